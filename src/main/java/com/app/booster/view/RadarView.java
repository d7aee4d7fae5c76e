/*
 * Draws a pulsing radar effect from stacked circle views centered in this layout, each one grown
 * and faded over and over by its own animators. init reads the XML attributes and builds one
 * shared Paint. It then adds rippleCount child views with three infinitely repeating, staggered
 * animators each, all in one AnimatorSet. start and stop switch that set and the running flag on
 * and off.
 */
package com.app.booster.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.app.booster.R;

import java.util.ArrayList;

import app.ad.StringDecoder;

public class RadarView extends RelativeLayout {

    /**
     * Draws a circle centered in the square of the view's smaller side, its radius cut by the
     * stroke width so a ring stays inside the bounds; a 132 px view with a 2 px stroke gives
     * center 66 and radius 64.
     */
    public class RippleView extends View {

        public RippleView(Context context) {
            super(context);
            // Hidden until start() shows it, so the stacked circles stay invisible before the
            // animation runs.
            setVisibility(View.INVISIBLE);
        }

        @Override
        public void onDraw(Canvas canvas) {
            int viewWidthHalf = Math.min(getWidth(), getHeight()) / 2;
            canvas.drawCircle(viewWidthHalf, viewWidthHalf,
                    viewWidthHalf - RadarView.getStrokeWidth(RadarView.this),
                    RadarView.getPaint(RadarView.this));
        }
    }

    private static final int DEFAULT_DURATION = 3000;
    private static final int DEFAULT_RIPPLE_COUNT = 6;
    private static final float DEFAULT_SCALE = 6.0f;
    private static final int DEFAULT_STYLE = 0;// fill

    private AnimatorSet animatorSet;
    private ArrayList<Animator> animators;

    private Paint paint;
    private float radius;
    private float strokeWidth;
    private int color;

    private int duration;
    private int delay;
    private int rippleCount;
    private float scale;
    private int style;

    private RelativeLayout.LayoutParams layoutParams;
    private ArrayList<RippleView> rippleViews = new ArrayList<>();

    private boolean running = false;

    /**
     * These static accessors let the inner RippleView read the outer instance's stroke width and
     * paint.
     */
    public static float getStrokeWidth(RadarView view) {
        return view.strokeWidth;
    }

    public static Paint getPaint(RadarView view) {
        return view.paint;
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        if (!isRunning()) {
            for (RippleView rippleView : rippleViews) {
                rippleView.setVisibility(VISIBLE);
            }
            animatorSet.start();
            running = true;
        }
    }


    public void stop() {
        if (isRunning()) {
            animatorSet.end();
            running = false;
        }
    }

    /**
     * Changes only the shared paint, not the stored color field; invalidating each child makes it
     * redraw in the new color.
     */
    public void setRadarColor(int color) {
        paint.setColor(color);
        for (RippleView rippleView : rippleViews) {
            rippleView.invalidate();
        }
    }

    public RadarView(Context context) {
        super(context);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // In the layout editor the view stops here and builds no paint, ripples or animators.
        if (isInEditMode()) {
            return;
        }

        // The setup below is read from XML attributes, so construction fails without them.
        if (null == attrs) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RippleBackground);
        color = typedArray.getColor(R.styleable.RippleBackground_rb_color,
                getResources().getColor(R.color.rippelColor));
        strokeWidth = typedArray.getDimension(R.styleable.RippleBackground_rb_strokeWidth,
                getResources().getDimension(R.dimen.rippleStrokeWidth));
        radius = typedArray.getDimension(R.styleable.RippleBackground_rb_radius,
                getResources().getDimension(R.dimen.rippleRadius));
        duration = typedArray.getInt(R.styleable.RippleBackground_rb_duration, DEFAULT_DURATION);
        rippleCount = typedArray.getInt(R.styleable.RippleBackground_rb_rippleAmount,
                DEFAULT_RIPPLE_COUNT);
        scale = typedArray.getFloat(R.styleable.RippleBackground_rb_scale, DEFAULT_SCALE);
        style = typedArray.getInt(R.styleable.RippleBackground_rb_type, DEFAULT_STYLE);
        typedArray.recycle();

        // Spreads the ripples evenly over one cycle: with the defaults of 3000 ms and 6 ripples,
        // delay is 500 ms, so ripple i starts i*500 ms late (0, 500, ... 2500).
        delay = duration / rippleCount;

        paint = new Paint();
        paint.setAntiAlias(true);
        // Style 0 draws filled circles, so strokeWidth is set to zero to keep it out of the size
        // and radius math; any other value draws rings with the configured stroke width.
        if (style == DEFAULT_STYLE) {
            strokeWidth = 0;
            paint.setStyle(Paint.Style.FILL);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
        }

        paint.setColor(color);

        // Every ripple shares these params: a square of 2*(radius+strokeWidth) pixels, truncated
        // to int and centered in the parent; radius 64 with stroke 2 gives 132.
        layoutParams = new RelativeLayout.LayoutParams((int) (2 * (radius + strokeWidth)),
                (int) (2 * (radius + strokeWidth)));
        layoutParams.addRule(CENTER_IN_PARENT, TRUE);

        animatorSet = new AnimatorSet();
        // The duration and interpolator set here apply to every child animator, while each one
        // keeps its own start delay.
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

        animators = new ArrayList<>();


        for (int i = 0; i < rippleCount; i++) {
            RippleView rippleView = new RippleView(getContext());
            addView(rippleView, layoutParams);
            rippleViews.add(rippleView);

            // Each animator runs a value from 1.0 up to scale and restarts forever, delayed by the
            // ripple's index times delay.
            final ObjectAnimator scaleXAnimator =
                    ObjectAnimator.ofFloat(rippleView, StringDecoder.decode(""),
                            1.0f, scale);
            scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleXAnimator.setRepeatMode(ObjectAnimator.RESTART);
            scaleXAnimator.setStartDelay(i * delay);
            animators.add(scaleXAnimator);
            final ObjectAnimator scaleYAnimator =
                    ObjectAnimator.ofFloat(rippleView, StringDecoder.decode(""),
                            1.0f, scale);
            scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleYAnimator.setRepeatMode(ObjectAnimator.RESTART);
            scaleYAnimator.setStartDelay(i * delay);
            animators.add(scaleYAnimator);
            // The third animator runs its property from 1.0 down to 0.0 on the same timing.
            final ObjectAnimator alphaAnimator =
                    ObjectAnimator.ofFloat(rippleView, StringDecoder.decode(""), 1.0f,
                            0.0f);
            alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            alphaAnimator.setRepeatMode(ObjectAnimator.RESTART);
            alphaAnimator.setStartDelay(i * delay);
            animators.add(alphaAnimator);
        }

        // playTogether starts all animators at once, so the per-animator start delays alone create
        // the stagger.
        animatorSet.playTogether(animators);
    }
}
