/*
 * Maps an ad key to an int type code from 0 to 5. The key is first normalized through
 * SettingsStore, then tested in a fixed order against decoded prefix and exact-match strings. An
 * empty normalized key or no match gives 0.
 */
package app.ad;

import android.text.TextUtils;

public final class AdTypeResolver {
    private AdTypeResolver() {
    }

    public static int resolveAdType(String key) {
        String normalizeKey = normalizeKey(key);
        if (TextUtils.isEmpty(normalizeKey)) {
            return 0;
        }
        // This first prefix branch wins over the later ones. Inside it only exact matches count,
        // so a key with this prefix but no listed exact value returns 0 without trying the other
        // prefixes.
        if (normalizeKey.startsWith(StringDecoder.decode(""))) {
            if (StringDecoder.decode("").equals(normalizeKey)) {
                return 5;
            }
            if (StringDecoder.decode("").equals(normalizeKey) || StringDecoder.decode("").equals(normalizeKey) || StringDecoder.decode("").equals(normalizeKey) || StringDecoder.decode("").equals(normalizeKey) || StringDecoder.decode("").equals(normalizeKey) || StringDecoder.decode("").equals(normalizeKey) || StringDecoder.decode("").equals(normalizeKey) || StringDecoder.decode("").equals(normalizeKey) || StringDecoder.decode("").equals(normalizeKey) || StringDecoder.decode("").equals(normalizeKey)) {
                return 4;
            }
            return StringDecoder.decode("").equals(normalizeKey) ? 2 : 0;
        } else if (normalizeKey.startsWith(StringDecoder.decode(""))) {
            return 1;
        } else {
            if (normalizeKey.startsWith(StringDecoder.decode(""))) {
                return 3;
            }
            if (normalizeKey.startsWith(StringDecoder.decode(""))) {
                return 2;
            }
            if (normalizeKey.startsWith(StringDecoder.decode(""))) {
                return 4;
            }
            return 0;
        }
    }

    public static String normalizeKey(String key) {
        return SettingsStore.getInstance().toNormalized(key);
    }
}
