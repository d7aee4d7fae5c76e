/*
 * Inflates the memory boost layout and looks up each of its views once, exposing them as final
 * fields. The included title bar is wrapped in its own TitleBarBinding. Callers use inflate, then
 * attach getRoot to their window.
 */
package common;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;
import com.app.booster.view.AppsIconsView;

/**
 * View binding of the memory boost screen (R.layout.mem_boost).
 */
public final class MemBoostBinding {
    private final View rootView;
    public final AppsIconsView appsIconsView;
    public final LottieAnimationView boostAnimation;
    public final View boostLayout;
    public final TextView closeCountText;
    public final View resultLayout;
    public final LottieAnimationView scanAnimation;
    public final View scanLayout;
    public final TextView scanPercentText;
    public final TextView scanUnitText;
    public final TitleBarBinding titleBar;

    private MemBoostBinding(View root) {
        rootView = root;
        // findViewById returns null for an id that is missing from the layout, so a field would be
        // null here rather than failing.
        appsIconsView = root.findViewById(R.id.apps_icons_view);
        boostAnimation = root.findViewById(R.id.boost_animation);
        boostLayout = root.findViewById(R.id.boost_layout);
        closeCountText = root.findViewById(R.id.close_count_text);
        resultLayout = root.findViewById(R.id.result_layout);
        scanAnimation = root.findViewById(R.id.scan_animation);
        scanLayout = root.findViewById(R.id.scan_layout);
        scanPercentText = root.findViewById(R.id.scan_percent_text);
        scanUnitText = root.findViewById(R.id.scan_unit_text);
        // The view with this id must have a RelativeLayout root, because TitleBarBinding.bind
        // casts it.
        titleBar = TitleBarBinding.bind(root.findViewById(R.id.title_bar));
    }

    public static MemBoostBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the root's XML layout params aren't applied until a caller
        // attaches the root somewhere.
        return new MemBoostBinding(inflater.inflate(R.layout.mem_boost, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
