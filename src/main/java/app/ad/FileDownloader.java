/*
 * Downloads a URL into a local file on a background thread and reports the result on the main
 * thread. start() spawns a thread that runs download(), which opens an HttpURLConnection and
 * streams a 200 response body into targetFile in 4 KB chunks. On success it posts finishDownload;
 * on any other status it posts notifyHttpError; on an IOException it posts notifyFailure. Every
 * callback casts the listener to UpgradeDownloadCallback, and finishDownload renames the finished
 * file to that callback's apkFile before opening the upgrade screen.
 */
package app.ad;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fun.report.sdk.AppUpgradeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {

    public interface DownloadListener { //下载回调
    }

    /**
     * Bound to the main looper, so the three notify methods run on the UI thread even though
     * download() posts them from a worker thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper()); //主线程Handler

    private void finishDownload() { //收到主线程通知下载成功
        // The cast requires the listener given to the constructor to be an
        // UpgradeDownloadCallback. That callback supplies the final apk path, the context and the
        // version data.
        UpgradeDownloadCallback callback = (UpgradeDownloadCallback) listener;
        if (SdkSettings.instance.isLogEnabled()) {
            String msg = StringDecoder.decode("") + callback.apkFile.getPath();
            Log.e(StringDecoder.decode(""), msg);
        }
        // When renameTo returns false, nothing further runs: no error callback fires and the data
        // stays in targetFile.
        if (targetFile.renameTo(callback.apkFile)) { //重命名成功后打开升级页面
            AppUpgradeActivity.a(callback.context, callback.versionInfo, callback.extra, callback.apkFile.getPath());
        }
    }

    /**
     * errorCode is the HTTP status that was not 200, for example 404.
     */
    private void notifyHttpError(int errorCode) { //收到主线程通知下载失败
        ((UpgradeDownloadCallback) listener).onError(errorCode, StringDecoder.decode(""));
    }

    /**
     * Passes 0 as the code, which is never an HTTP status, so the listener can tell I/O failures
     * from HTTP errors.
     */
    private void notifyFailure(IOException e) { //收到主线程通知下载失败
        ((UpgradeDownloadCallback) listener).onError(0, e.getMessage());
    }


    public final String url; //下载地址
    public final File targetFile; //保存的目标文件
    public final DownloadListener listener; //自定义回调

    /**
     * download() blocks on network I/O, so it is run here on a new thread rather than on the
     * caller's thread. Each call starts another thread.
     */
    public void start() { //开始工作线程
        new Thread(this::download).start(); //在工作线程中开始下载
    }

    //在工作线程中开始下载
    public final void download() {
        InputStream in = null;
        FileOutputStream out = null;
        try {
            URL url = new URL(this.url); //解析下载地址
            HttpURLConnection conn = (HttpURLConnection) url.openConnection(); //打开http连接
            // Both values are in milliseconds. The read timeout limits each single read, not the
            // whole transfer, so a slow but steady download can take longer than 10 s.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000); //设置下载超时的时间间隔
            conn.connect(); //连接下载地址

            int code = conn.getResponseCode(); //收到http响应码
            // Only exactly 200 counts as success; any other code, such as 206 or 304, is reported
            // through notifyHttpError.
            if (code == HttpURLConnection.HTTP_OK) { //http响应码为200则下载成功
                in = conn.getInputStream(); //准备接收特定数据流
                // Creates targetFile or truncates it, so a partial file from an earlier attempt is
                // overwritten.
                out = new FileOutputStream(targetFile); //准备将接收到的数据流写入文件

                byte[] buffer = new byte[1024 * 4]; //4K
                int len; //单次循环实际接收到的数据大小
                // read returns -1 at the end of the stream and may fill less than the 4096-byte
                // buffer, so only len bytes are written each time.
                while ((len = in.read(buffer)) != -1) { //循环读取数据流
                    out.write(buffer, 0, len); //将接收到的数据流写入文件
                    if (SdkSettings.instance.isLogEnabled()) {
                        Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                }

                out.flush(); //刷写文件

                conn.disconnect();
                mainHandler.post(this::finishDownload); //通知主线程下载成功
            } else {
                conn.disconnect();
                mainHandler.post(() -> notifyHttpError(code)); //通知主线程下载失败
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (SdkSettings.instance.isLogEnabled()) {
                Log.e(StringDecoder.decode(""), StringDecoder.decode("") + url + StringDecoder.decode("") + e.getMessage());
            }
            // e is effectively final, which lets the lambda capture it for the main-thread
            // callback.
            mainHandler.post(() -> notifyFailure(e)); //通知主线程下载失败
        } finally {
            // Runs on both success and failure. Close errors are only printed and never reach the
            // listener.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public FileDownloader(String url, File targetFile, DownloadListener listener) { //使用下载地址和自定义回调创建下载器
        this.url = url;
        this.targetFile = targetFile;
        this.listener = listener;
    }

}
