/*
 * Inflates the CPU cooler layout and keeps references to its views, including a nested title bar
 * binding. inflate is the only way to get an instance, and each field is looked up once in the
 * constructor.
 */
package app.ad;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;

import common.TitleBarBinding;

/**
 * View binding of the CPU cooler screen (R.layout.cpu_cool).
 */
public final class CpuCoolBinding {
    private final View rootView;
    public final ImageView appIcon;
    public final LottieAnimationView coolAnimation;
    public final View resultLayout;
    public final LottieAnimationView scanAnimation;
    public final TextView statusText;
    public final TitleBarBinding titleBar;

    private CpuCoolBinding(View root) {
        rootView = root;
        appIcon = root.findViewById(R.id.app_icon);
        coolAnimation = root.findViewById(R.id.cool_animation);
        resultLayout = root.findViewById(R.id.result_layout);
        scanAnimation = root.findViewById(R.id.scan_animation);
        statusText = root.findViewById(R.id.status_text);
        // The title bar is a nested binding, built from the view whose id is title_bar.
        titleBar = TitleBarBinding.bind(root.findViewById(R.id.title_bar));
    }

    public static CpuCoolBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the layout_ attributes on the layout's root are not applied
        // until whoever adds the root gives it layout params.
        return new CpuCoolBinding(inflater.inflate(R.layout.cpu_cool, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
