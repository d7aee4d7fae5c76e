/*
 * Builds a one-screen device report: CPU, RAM and storage usage bars, build and root facts, CPU
 * details, RAM and storage sizes in megabytes, screen size and density, multi-touch and sensor
 * support. onCreate sets the layout, tints the status bar and reads an ad type extra. refreshAll
 * then fills every section once in a fixed order, and nothing refreshes afterwards. The data comes
 * from helpers such as DeviceInfoManager, ProcessMonitor, CameraUtil and DimenUtil; this class
 * only formats it and hides rows that have nothing to show.
 */
package com.app.booster.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;

import java.util.Map;

import app.ad.AppMemoryManager;
import app.ad.BitmapUtils;
import app.ad.CameraUtil;
import app.ad.DebugFlags;
import app.ad.DeviceInfoManager;
import app.ad.DimenUtil;
import app.ad.FileSizeFormatter;
import app.ad.ProcessMonitor;
import app.ad.StringDecoder;

/**
 * 我的设备-设备配置 Activity
 */
public class MyDeviceStatusActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key read in onCreate into adType; it is public so that callers can set it on
     * the launching intent.
     */
    public static final String ADKEY = StringDecoder.decode("");
    private static final String logTag = MyDeviceStatusActivity.class.getSimpleName();
    /**
     * Set by updateStorageUsage only when external storage is in the expected state, and null
     * otherwise. The code below treats index 0 as total, index 1 as free and index 2 as used, all
     * in bytes.
     */
    private long[] storageSizes;
    private ImageView iconView;
    /**
     * Stays 0 when there is no intent or the intent lacks the extra.
     */
    private int adType = 0;

    /**
     * Looks up a dimension resource by name and returns its pixel size, or 0 when getIdentifier
     * returns 0 because no such resource exists. The lookup runs twice: once to test the id and
     * once to fetch it.
     */
    public static int getNavigationHeight(Context context) {
        int result = 0;
        if (context.getResources().getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")) != 0) {
            int resourceId = context.getResources().getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            Log.d(logTag, StringDecoder.decode("") + resourceId);
            Log.d(logTag, StringDecoder.decode("") + context.getResources().getDimensionPixelSize(resourceId));
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 更新CPU使用率
     */
    private void updateCpuUsage() {
        ProgressBar cpuBar = findViewById(R.id.cpu_progress);
        TextView cpuUsage = findViewById(R.id.cpu_usage);

        // The value is treated as a 0 to 1 fraction and scaled to a whole percent. The cast
        // truncates rather than rounds, so 0.376 becomes 37.
        float cpuFloat = ProcessMonitor.getInstance().getCpuUsage();

        int cpuInt = (int) (cpuFloat * 100);

        //CPU使用率低于50%与不低于50%时使用不同的进度条样式
        if (cpuInt < 50) {
            // Below 50 percent the bar uses the cpu_usage drawable, otherwise memory_usage. The
            // RAM and storage bars use the same split.
            cpuBar.setProgressDrawable(getResources().getDrawable(R.drawable.cpu_usage));
        } else {
            cpuBar.setProgressDrawable(getResources().getDrawable(R.drawable.memory_usage));
        }

        cpuBar.setProgress(cpuInt);
        cpuUsage.setText(cpuInt + StringDecoder.decode(""));
    }

    /**
     * 更新CPU信息
     */
    private void updateCpuInfo() {
        LinearLayout cpuHardwareLayout = findViewById(R.id.cpu_hardware_layout);
        TextView cpuHardwareText = findViewById(R.id.cpu_hardware);

        TextView cpuModelText = findViewById(R.id.cpu_model);
        TextView cpuCoresText = findViewById(R.id.cpu_cores);
        TextView cpuFreqText = findViewById(R.id.cpu_frequency);

        // Logs all four CPU getters. getCpuInfo and getCpuFrequency are called again below, so
        // each is read twice per refresh.
        Log.d(logTag, StringDecoder.decode("") + DeviceInfoManager.getInstance(BoostApplication.getInstance()).getCpuInfo() +
                StringDecoder.decode("") + DeviceInfoManager.getInstance(BoostApplication.getInstance()).getCpuDescription() +
                StringDecoder.decode("") + DeviceInfoManager.getInstance(BoostApplication.getInstance()).getCpuFrequency() +
                StringDecoder.decode("") + DeviceInfoManager.getInstance(BoostApplication.getInstance()).getCpuDetails());

        // The Map is untyped, so each value is cast to CharSequence or String as it is read.
        Map cpuInfo = DeviceInfoManager.getInstance(BoostApplication.getInstance()).getCpuInfo();
        cpuModelText.setText((CharSequence) cpuInfo.get(StringDecoder.decode("")));
        // If the core count entry is null, string concatenation turns it into the text null
        // followed by the suffix.
        cpuCoresText.setText((String) cpuInfo.get(StringDecoder.decode("")) + StringDecoder.decode(""));

        if (DebugFlags.DEBUG) {
            Log.d(logTag, StringDecoder.decode("") + (String) cpuInfo.get(StringDecoder.decode("")));
        }

        // The hardware row is hidden when its entry is null or empty, instead of showing a blank
        // value.
        if (!TextUtils.isEmpty((CharSequence) cpuInfo.get(StringDecoder.decode("")))) {
            cpuHardwareText.setText((CharSequence) cpuInfo.get(StringDecoder.decode("")));
        } else {
            cpuHardwareLayout.setVisibility(View.GONE);
        }
        cpuFreqText.setText(DeviceInfoManager.getInstance(BoostApplication.getInstance()).getCpuFrequency());
    }

    /**
     * Both divisions are integer divisions, so the result is truncated: 1,572,864 bytes gives 1,
     * and anything below 1,048,576 gives 0.
     */
    private long bytesToMb(long bytes) {
        return bytes / 1024 / 1024;
    }


    /**
     * 更新设备信息
     */
    private void updateDeviceInfo() {
        TextView phoneBrand = findViewById(R.id.phone_brand);

        TextView androidVersion = findViewById(R.id.android_version);
        TextView rootState = findViewById(R.id.root_state);
        TextView firmwareText = findViewById(R.id.firmware);

        // The brand is upper-cased and joined to the model with one space; a manufacturer value
        // abc with model X1 shows ABC X1.
        String model = Build.MODEL;
        String brand = Build.MANUFACTURER;
        String release = Build.VERSION.RELEASE;
        String firmVersion = Build.DISPLAY;

        boolean debug = DebugFlags.DEBUG;

        androidVersion.setText(StringDecoder.decode("") + release);
        phoneBrand.setText(brand.toUpperCase() + " " + model);
        firmwareText.setText(firmVersion);

        LinearLayout imeiLayout = findViewById(R.id.imei_layout);
        // The IMEI row is hidden on every run.
        imeiLayout.setVisibility(View.GONE);

        if (DeviceInfoManager.getInstance(BoostApplication.getInstance()).isRooted()) {
            rootState.setText(getString(R.string.rooted));
        } else {
            rootState.setText(getString(R.string.not_rooted));
        }

        // Camera rows are filled only when the permission check passes. Otherwise both rows are
        // hidden, so getCameraPixels is never reached without the permission.
        if (ContextCompat.checkSelfPermission(MyDeviceStatusActivity.this, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
            getCameraPixels();
        } else {
            View backCamera = findViewById(R.id.back_camera_layout);
            View frontCamera = findViewById(R.id.front_camera_layout);
            backCamera.setVisibility(View.GONE);
            frontCamera.setVisibility(View.GONE);
        }
    }

    /**
     * 更新屏幕信息
     */
    private void updateScreenInfo() {
        TextView screenResolutionText = findViewById(R.id.screen_resolution);
        TextView screenDensityText = findViewById(R.id.screen_density);

        String resolutionFormater = getString(R.string.screen_resolution_data);

        // Adds the height from getNavigationHeight to DimenUtil's screen height, so 2200 plus 144
        // shows 2344.
        int height = DimenUtil.getScreenHeight() + getNavigationHeight(this);

        // Both numbers are passed as strings, so screen_resolution_data must use string
        // placeholders.
        screenResolutionText.setText(String.format(resolutionFormater, "" + DimenUtil.getScreenWidth(this), "" + height));

        screenDensityText.setText(DimenUtil.getScreenDensity() + StringDecoder.decode(""));
    }

    /**
     * 更新传感器信息
     */
    private void updateSensorStatus() {
        // Each sensor below follows one pattern: ask DeviceInfoManager about one Sensor type
        // constant and show either the supported or the not-supported string.
        TextView acceSensorText = findViewById(R.id.accelerometer_sensor);
        TextView megFieldSensorText = findViewById(R.id.magnetic_field_sensor);
        TextView oriSensorText = findViewById(R.id.orientation_sensor);
        TextView gyroSensorText = findViewById(R.id.gyroscope_sensor);
        TextView lightSensorText = findViewById(R.id.light_sensor);
        TextView distanceSenSorText = findViewById(R.id.distance_sensor);
        TextView tempSensorText = findViewById(R.id.temperature_sensor);

        //检测加速度传感器
        if (DeviceInfoManager.getInstance(BoostApplication.getInstance()).isSensorSupported(Sensor.TYPE_ACCELEROMETER)) {
            acceSensorText.setText(getString(R.string.supported));
        } else {
            acceSensorText.setText(getString(R.string.not_supported));
        }
        //检测磁场传感器
        if (DeviceInfoManager.getInstance(BoostApplication.getInstance()).isSensorSupported(Sensor.TYPE_MAGNETIC_FIELD)) {
            megFieldSensorText.setText(getString(R.string.supported));
        } else {
            megFieldSensorText.setText(getString(R.string.not_supported));
        }
        //检测方向传感器
        if (DeviceInfoManager.getInstance(BoostApplication.getInstance()).isSensorSupported(Sensor.TYPE_ORIENTATION)) {
            oriSensorText.setText(getString(R.string.supported));
        } else {
            oriSensorText.setText(getString(R.string.not_supported));
        }
        //检测陀螺仪传感器
        if (DeviceInfoManager.getInstance(BoostApplication.getInstance()).isSensorSupported(Sensor.TYPE_GYROSCOPE)) {
            gyroSensorText.setText(getString(R.string.supported));
        } else {
            gyroSensorText.setText(getString(R.string.not_supported));
        }
        //检测光线传感器
        if (DeviceInfoManager.getInstance(BoostApplication.getInstance()).isSensorSupported(Sensor.TYPE_LIGHT)) {
            lightSensorText.setText(getString(R.string.supported));
        } else {
            lightSensorText.setText(getString(R.string.not_supported));
        }
        //检测温度传感器
        if (DeviceInfoManager.getInstance(BoostApplication.getInstance()).isSensorSupported(Sensor.TYPE_TEMPERATURE)) {
            tempSensorText.setText(getString(R.string.supported));
        } else {
            tempSensorText.setText(getString(R.string.not_supported));
        }
    }

    /**
     * 刷新全部信息
     */
    private void refreshAll() {
        // Wires the title back button to onClick, which calls finish with its exit animation, and
        // starts the Lottie animation.
        ImageView backBtn = findViewById(R.id.main_title_left_button);
        backBtn.setOnClickListener(this);
        LottieAnimationView animation = findViewById(R.id.optimize_animation);
        animation.playAnimation();

        RelativeLayout adContainer = findViewById(R.id.optimize_ad_container);
        //更新cpu使用率
        updateCpuUsage();
        //更新Ram使用率
        updateRamUsage();
        //更新存储空间信息
        updateStorageUsage();
        //更新设备信息
        updateDeviceInfo();
        //更新cpu信息
        updateCpuInfo();
        // Must run after updateStorageUsage, which sets storageSizes. If that array is still null,
        // getStorageParams returns right after writing the RAM line.
        getStorageParams();
        //更新屏幕信息
        updateScreenInfo();
        // Despite their getter-style names, getStorageParams and isSupportMultipleTouch return
        // nothing and write straight into their text views.
        isSupportMultipleTouch();
        //更新传感器信息
        updateSensorStatus();
    }

    /**
     * 更新Ram使用空间
     */
    private void updateRamUsage() {
        ProgressBar ramBar = findViewById(R.id.ram_progress);
        TextView ramUsage = findViewById(R.id.ram_usage);

        String ramFormat = getString(R.string.ram_usage);

        // Used RAM is total minus available, both in bytes, and feeds the text. The bar percent
        // comes separately from getMemoryUsage, so the text and the bar come from different
        // readings.
        long totalRam = DeviceInfoManager.getInstance(BoostApplication.getInstance()).getTotalMemory();
        long freeRam = DeviceInfoManager.getInstance(BoostApplication.getInstance()).getAvailableMemory();
        long usedRam = totalRam - freeRam;

        String totalSizeStr = FileSizeFormatter.formatSize(totalRam);
        String usedSizeStr = FileSizeFormatter.formatSize(usedRam);

        String ramText = String.format(ramFormat, usedSizeStr, totalSizeStr);
        // Same fraction-to-percent truncation as the CPU bar.
        int ramInt = (int) (DeviceInfoManager.getInstance(BoostApplication.getInstance()).getMemoryUsage() * 100);

        ramUsage.setText(ramText);

        //判断当前使用的ram占用比
        if (ramInt < 50) {
            ramBar.setProgressDrawable(getResources().getDrawable(R.drawable.cpu_usage));
        } else {
            ramBar.setProgressDrawable(getResources().getDrawable(R.drawable.memory_usage));
        }
        ramBar.setProgress(ramInt);
    }

    /**
     * 更新存储空间信息
     */
    private void updateStorageUsage() {
        // Compares the external storage state with a decoded constant. Any other state hides the
        // whole storage row and leaves storageSizes null.
        if (!Environment.getExternalStorageState()
                .equals(StringDecoder.decode(""))) {
            RelativeLayout rl = findViewById(R.id.storage_layout);
            rl.setVisibility(View.GONE);
        } else {
            storageSizes = DeviceInfoManager.getInstance(BoostApplication.getInstance()).getStorageSizes();
            ProgressBar storageBar = findViewById(R.id.storage_progress);
            TextView storageUsage = findViewById(R.id.storage_usage);
            String storageFormat = getString(R.string.storage_usage);

            String storageText = String.format(storageFormat, FileSizeFormatter.formatSize(storageSizes[2]),
                    FileSizeFormatter.formatSize(storageSizes[0]));
            // The float cast avoids integer division. For example, 32 GB used of 128 GB gives
            // 0.25, which is shown as 25 and drawn with the below-50 style.
            float usedRatio = (float) storageSizes[2] / storageSizes[0];
            storageUsage.setText(storageText);
            int spaceInt = (int) (usedRatio * 100);
            //判断当前使用的存储空间占用比
            if (spaceInt < 50) {
                storageBar.setProgressDrawable(getResources().getDrawable(R.drawable.cpu_usage));
            } else {
                storageBar.setProgressDrawable(getResources().getDrawable(R.drawable.memory_usage));
            }
            storageBar.setProgress(spaceInt);
            if (DebugFlags.DEBUG) {
                Log.d(logTag, StringDecoder.decode("") + storageSizes[0] +
                        StringDecoder.decode("") + storageSizes[1] +
                        StringDecoder.decode("") + storageSizes[2]);
            }
        }
    }

    @Override
    public void finish() {
        // Every exit through finish, including the title back button, plays the left-enter and
        // right-exit animation pair.
        super.finish();
        overridePendingTransition(R.anim.activity_left_enter, R.anim.activity_right_exit);
    }

    /**
     * 获取摄像头像素
     */
    public void getCameraPixels() {
        TextView backCamera = findViewById(R.id.back_camera_pixel);
        TextView frontCamera = findViewById(R.id.front_camera_pixel);

        // Each camera row is filled only when CameraUtil reports the id matching the index passed
        // to getCameraPixels, 0 for back and 1 for front. Otherwise that row is hidden.
        if (CameraUtil.getBackCameraId() == 0) {
            String backCameraStr = CameraUtil.getCameraPixels(0);
            backCamera.setText(backCameraStr);
        } else {
            LinearLayout camera = findViewById(R.id.back_camera_layout);
            camera.setVisibility(View.GONE);
        }
        if (CameraUtil.getFrontCameraId() == 1) {
            String frontCameraStr = CameraUtil.getCameraPixels(1);
            frontCamera.setText(frontCameraStr);
        } else {
            LinearLayout frontCameraLayout = findViewById(R.id.front_camera_layout);
            frontCameraLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 获取内存设置
     */
    public void getStorageParams() {
        TextView ramSpaceText = findViewById(R.id.ram_space);
        TextView romSpaceText = findViewById(R.id.rom_space);
        TextView sdSpaceText = findViewById(R.id.sd_space);

        long ramUse;
        long romUse;

        // Both RAM values are converted to whole megabytes first. The first placeholder receives
        // ramUse, which holds the available amount, and the second receives the total with a
        // decoded suffix.
        long totalRam = bytesToMb(DeviceInfoManager.getInstance(BoostApplication.getInstance()).getTotalMemory());
        long freeRam = bytesToMb(DeviceInfoManager.getInstance(BoostApplication.getInstance()).getAvailableMemory());
        ramUse = freeRam;
        String ramParam = String.format(getString(R.string.ram_use), ramUse + "",
                totalRam + StringDecoder.decode(""));
        ramSpaceText.setText(ramParam);

        if (storageSizes == null) {
            // external storage not mounted: updateStorageUsage read no sizes
            return;
        }
        // Storage indexes 0 and 1 are shown as total and free megabytes, and the same text goes to
        // both the ROM and SD rows.
        long totalRom = bytesToMb(storageSizes[0]);
        long freeRom = bytesToMb(storageSizes[1]);
        romUse = freeRom;
        String romParameter = String.format(getString(R.string.rom_use), romUse + "",
                totalRom + StringDecoder.decode(""));
        romSpaceText.setText(romParameter);
        sdSpaceText.setText(romParameter);
    }

    /**
     * 是否支持多点触控
     */
    public void isSupportMultipleTouch() {
        TextView touch = findViewById(R.id.screen_multi_touch);
        if (DeviceInfoManager.getInstance(BoostApplication.getInstance()).isMultiTouchSupported(this)) {
            touch.setText(getString(R.string.supported));
        } else {
            touch.setText(getString(R.string.not_supported));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.main_title_left_button) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppMemoryManager.register(this);

        setContentView(R.layout.activity_optimize);
        // setStatusBarColor exists only from Lollipop on, so older versions keep the default bar
        // color. The tint matches the darkened blue used by the tools page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(BitmapUtils.darkenColor(getResources().getColor(R.color.color_FF4278F8)));
        }
        Intent intent = getIntent();
        if (intent != null) {
            adType = intent.getIntExtra(ADKEY, 0);
        }
        // Every section is filled once here. The layout must already be set, since each update
        // method looks up its views by id.
        refreshAll();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Counterpart of finish: activities started from here slide in from the right.
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }
}
