/*
 * Toggles the device torch once per start command, then saves the new state through
 * PreferenceStore and asks ChannelManager to refresh. On API 23 and up it calls
 * CameraManager.setTorchMode with a fixed camera id. Below that it opens the legacy Camera, sets a
 * flash mode and starts preview, and a later command stops preview and releases it. The on/off
 * state lives only in this instance and is reset to off in onCreate.
 */
package com.app.booster.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.IBinder;

import com.app.booster.app.BoostApplication;

import app.ad.ChannelManager;
import app.ad.PreferenceStore;
import app.ad.StringDecoder;

public class FlashLightService extends Service {
    private final static String LOG_TAG = StringDecoder.decode("");
    private CameraManager cameraManager;
    /**
     * Holds the last requested state. It is flipped once at the end of every onStartCommand, even
     * when the camera call threw and was only printed.
     */
    private boolean torchOn;
    private Camera camera = null; // camera object
    private Context context;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is start-only, so any attempt to bind fails with this exception.
        throw new UnsupportedOperationException(StringDecoder.decode(""));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        cameraManager = getSystemService(CameraManager.class);
        torchOn = false;
        context = BoostApplication.getInstance();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final int version = Build.VERSION.SDK_INT;

        if (torchOn) {
            if (version >= Build.VERSION_CODES.M) {
                try {
                    // On API 23 and up, switching off needs no held camera object, only the id
                    // passed to setTorchMode.
                    cameraManager.setTorchMode(StringDecoder.decode(""), false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The null check lets an off request that arrives without an open camera pass
                // without touching the legacy API.
                if(camera != null) {
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                }
            }
        } else {
            if (version >= Build.VERSION_CODES.M) {
                try {
                    cameraManager.setTorchMode(StringDecoder.decode(""), true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Before API 23 the flash is driven only when the package manager lists a system
                // feature whose name equals the decoded name. Without such a feature the camera is
                // never opened, yet torchOn still flips below.
                FeatureInfo[] features = getPackageManager().getSystemAvailableFeatures();
                for (FeatureInfo info : features) {
                    if (StringDecoder.decode("").equals(info.name)) {
                        if (camera == null) {
                            camera = Camera.open();
                        } else {
                            torchOn = true;
                        }
                        Camera.Parameters parameters = camera.getParameters();
                        parameters.setFlashMode(StringDecoder.decode(""));
                        camera.setParameters(parameters);
                        camera.startPreview();
                    }
                }

            }
        }
        torchOn = !torchOn;
        // The saved preference and the refresh follow the flipped field, not the actual hardware
        // result.
        PreferenceStore.getInstance().setTorchOn(torchOn);
        ChannelManager.getInstance().refresh();
        return super.onStartCommand(intent, flags, startId);
    }

}
