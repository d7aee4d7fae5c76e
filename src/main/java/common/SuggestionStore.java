/*
 * Builds a fresh set of package names to suggest for locking. It includes the default SMS app and,
 * on Android O and later, every installed app that declares the social or image category.
 */
package common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.provider.Telephony;

import com.app.booster.app.BoostApplication;

import java.util.HashSet;
import java.util.Set;

// Packages worth locking: the default SMS app and installed social or photo apps.
public class SuggestionStore {
    public static Set<String> getSuggestedPackages() {
        Context context = BoostApplication.getInstance();
        Set<String> result = new HashSet<>();
        String sms = Telephony.Sms.getDefaultSmsPackage(context);
        // With no default SMS app the value is null, and it is skipped.
        if (sms != null) {
            result.add(sms);
        }
        // ApplicationInfo.category exists only from API 26, so older devices get just the SMS app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Flags 0 asks for basic info only; on newer Android, package visibility rules can
            // shorten this list.
            for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
                if (info.category == ApplicationInfo.CATEGORY_SOCIAL || info.category == ApplicationInfo.CATEGORY_IMAGE) {
                    result.add(info.packageName);
                }
            }
        }
        return result;
    }
}
