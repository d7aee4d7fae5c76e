/*
 * Finds camera ids by scanning each camera's facing, and opens a camera just long enough to read
 * its largest supported picture size. getBackCameraId and getFrontCameraId both go through
 * findCamera. getCameraPixels accepts any id they return; a -1 makes Camera.open fail, which ends
 * in an empty string.
 */
package app.ad;

import android.hardware.Camera;

import java.util.Locale;

/**
 * Camera ids by facing, and the largest picture size of a camera in megapixels.
 */
public class CameraUtil {

    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Returns the first matching id, or -1 when no camera has that facing, which includes a
        // device with no cameras.
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                return id;
            }
        }
        return -1;
    }

    public static int getBackCameraId() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    public static int getFrontCameraId() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public static String getCameraPixels(int cameraId) {
        Camera camera = null;
        try {
            // Camera.open throws a RuntimeException when the camera is busy or missing, and the
            // catch below turns that into "".
            camera = Camera.open(cameraId);
            long max = 0;
            for (Camera.Size size : camera.getParameters().getSupportedPictureSizes()) {
                // The cast comes before the multiply so the product is computed in long: 4000 x
                // 3000 gives 12,000,000.
                max = Math.max(max, (long) size.width * size.height);
            }
            // Decimal megapixels with one digit, so 12,000,000 becomes "12.0 MP"; Locale.ENGLISH
            // keeps the dot separator. An empty size list gives "0.0 MP".
            return String.format(Locale.ENGLISH, "%.1f MP", max / 1000000f);
        } catch (RuntimeException e) {
            return "";
        } finally {
            // Release runs in finally, so the camera is freed on every path, including the
            // empty-string return.
            if (camera != null) {
                camera.release();
            }
        }
    }
}
