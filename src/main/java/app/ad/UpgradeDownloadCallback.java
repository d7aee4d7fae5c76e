/*
 * A download listener base carrying context, version text, an extra string and the apk file, with
 * an abstract error callback taking a code and message.
 */
package app.ad;

import android.content.Context;

import java.io.File;

// What an upgrade download needs to open the upgrade screen, and where it reports failure.
public abstract class UpgradeDownloadCallback implements FileDownloader.DownloadListener {
    public Context context;
    public String versionInfo;
    public String extra;
    public File apkFile;

    public abstract void onError(int code, String message);
}
