/*
 * Shows a permission guide panel pinned to the bottom of a full-screen container, with title and
 * message chosen by an int extra and a looping switch animation. onCreate must set the layout and
 * find the container before initViews, which adds the panel to it. After the title's first layout,
 * the animation's top margin is set from how many lines the title wraps to. The guide closes on
 * the close icon, on a touch outside the panel, or after TIME_LIMIT; onDestroy stops the
 * animation.
 */
package com.app.booster.ui;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;
import com.app.booster.base.BaseActivity;

import app.ad.BackgroundManager;
import app.ad.DebugFlags;
import app.ad.DimenUtil;
import app.ad.StringDecoder;

public class GuideDialogActivity extends BaseActivity  {
    public static final int NOTIFY_TYPE = 1;
    public static final int AUTO_TYPE = 2;
    public static final int APP_INFO_TYPE = 3;
    public static final int LOCK_APP_TYPE = 4;
    /**
     * Intent extra key holding one of the type constants above; read in initViews with a default
     * of 0.
     */
    public static final String PERMISSION_EXTRA = StringDecoder.decode("");
    /**
     * Delay in milliseconds before the guide finishes itself, so 6000 is six seconds.
     */
    public static final int TIME_LIMIT = 6000;
    private LottieAnimationView guideSwitch;
    private RelativeLayout container;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initViews() {
        // A missing extra gives 0, which matches no case and takes the default text; LOCK_APP_TYPE
        // (4) has no case either, so it also ends in default.
        int permissionType = this.getIntent().getIntExtra(PERMISSION_EXTRA, 0);

        View notificationGuideView = LayoutInflater.from(this).inflate(R.layout.notification_permission_guide_layout, null, false);
        RelativeLayout.LayoutParams guideParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        guideParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The fixed 182dp height replaces the WRAP_CONTENT height given to the constructor.
        guideParams.height = DimenUtil.dpToPx(this, 182);
        notificationGuideView.setLayoutParams(guideParams);
        container.addView(notificationGuideView);
        setContentView(container);
        // Consuming every touch on the panel keeps it from reaching the container's listener,
        // which would close the guide.
        notificationGuideView.setOnTouchListener((v, event) -> true);
        TextView titleTV = notificationGuideView.findViewById(R.id.notification_guide_dialog_title);
        TextView messageTV = notificationGuideView.findViewById(R.id.notification_guide_dialog_info);
        ImageView closeIV = notificationGuideView.findViewById(R.id.iv_close);
        String title = this.getString(R.string.notification_guide_dialog_title);
        switch(permissionType) {
            case NOTIFY_TYPE:
                title = StringDecoder.decode("");
                messageTV.setText(StringDecoder.decode(""));
                break;
            case AUTO_TYPE:
                title = StringDecoder.decode("");
                messageTV.setText(StringDecoder.decode(""));
                break;
            case APP_INFO_TYPE:
                title = StringDecoder.decode("");
                messageTV.setText(StringDecoder.decode(""));
                break;
            default:
                title = StringDecoder.decode("");
                messageTV.setText(StringDecoder.decode(""));
                break;
        }

        titleTV.setText(title);
        this.guideSwitch = notificationGuideView.findViewById(R.id.notification_permission_guide_switch);
        // The line count is only known once the title has been laid out, so the margin is set from
        // a layout callback rather than here.
        titleTV.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // once: the margin it sets lays the screen out again
                titleTV.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                GuideDialogActivity.this.adjustAnimationMargin(titleTV);
            }
        });
        // Loops until onDestroy cancels it.
        this.guideSwitch.setRepeatCount(ValueAnimator.INFINITE);
        this.guideSwitch.playAnimation();
        // Only touches that the panel does not consume reach here, so tapping outside the panel
        // finishes the activity.
        container.setOnTouchListener((v, event) -> this.onContainerTouch(v, event));
        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuideDialogActivity.this.finish();
            }
        });
        // Close the guide automatically after the time limit
        BackgroundManager.postDelayed(this::finish, TIME_LIMIT);
    }

    // Moves the animation below the title depending on how many lines the title takes
    private void adjustAnimationMargin(TextView titleTV) {
        // Only 1 or 2 lines change the margin; any other count, such as 3, keeps the margin from
        // the layout file.
        int lines = titleTV.getLineCount();
        RelativeLayout.LayoutParams animationParams = (RelativeLayout.LayoutParams) this.guideSwitch.getLayoutParams();
        if (DebugFlags.DEBUG) {
            Log.d(GuideDialogActivity.class.getSimpleName(), StringDecoder.decode("") + lines);
        }
        if (lines == 2) {
            animationParams.topMargin = (int) this.getResources().getDimension(R.dimen.dimen_125dp);
        } else if(lines == 1){
            animationParams.topMargin = (int) this.getResources().getDimension(R.dimen.dimen_110dp);
        }
        this.guideSwitch.setLayoutParams(animationParams);

    }

    private boolean onContainerTouch(View v, MotionEvent event) {
        this.finish();
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_permission_guide_dialog);
        // initViews adds the panel to this container, so it must be found before that call.
        this.container = this.findViewById(R.id.dialog_container);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check skips the cleanup when guideSwitch was never set; clearing the field
        // afterwards drops the activity's reference to the view.
        if (this.guideSwitch != null) {
            this.guideSwitch.cancelAnimation();
            this.guideSwitch = null;
        }
    }
}
