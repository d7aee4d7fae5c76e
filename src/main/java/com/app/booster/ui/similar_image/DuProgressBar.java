/*
 * Draws an indeterminate spinner: a coloured arc that keeps rotating while its length swings
 * between a short minimum and a long maximum. onDraw hands each frame to ProgressArcDrawer and
 * then invalidates, so redraws continue for as long as the view is drawn. The drawer turns the
 * time since the last frame into rotation and, through advanceSweep, into sweep growth or
 * shrinkage, with a pause between phases. The style attribute picks small or large stroke and
 * size, onMeasure asks for that size plus padding, and onSizeChanged fits a square arc into
 * whatever size the view finally gets.
 */
package com.app.booster.ui.similar_image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.app.booster.R;

import app.ad.DimenUtil;

public class DuProgressBar extends View {
    private static final String TAG = DuProgressBar.class.getSimpleName();
    private static final boolean DEBUG = false;

    /**
     * Values of the dpb_style attribute. Any value other than STYLE_LARGE gives the small style.
     */
    private static final int STYLE_SMALL = 2;
    private static final int STYLE_LARGE = 1;
    private boolean isLarge = false;

    /**
     * Passed to the drawer as its arc range, so the arc never sweeps more than this.
     */
    public static final float MAX_SWEEP = 300f;

    /**
     * Draws a rotating arc whose sweep grows and shrinks over time.
     */
    public static class ProgressArcDrawer {
        public static final int SWEEP_DURATION_MS = 1000;
        /**
         * 200 ms pause before each grow or shrink phase. HALF_CYCLE_MS below makes each phase last
         * 500 ms.
         */
        public static final int HEAD_DELAY_MS = SWEEP_DURATION_MS / 5;
        public static final int HALF_CYCLE_MS = SWEEP_DURATION_MS / 2;
        public static final float MAX_SWEEP_ANGLE = 300f;
        public static final float FULL_CIRCLE_ANGLE = 360f;

        /**
         * Sizes in dp. initDrawer truncates them to int before converting, so 1.33 becomes 1, 3.33
         * becomes 3 and 19.66 becomes 19.
         */
        public static final float STROKE_WIDTH_SMALL = 1.33f;
        public static final float STROKE_WIDTH_LARGE = 3.33f;
        public static final float SIZE_SMALL = 19.66f;
        public static final float SIZE_LARGE = 46f;

        private Paint frontPaint;
        private Paint backPaint;
        private int frontColor = 0xff5b73ac;
        private int backColor = 0x0dffffff;

        public RectF arcBounds;
        /**
         * Rotation in degrees per millisecond: 0.3 means 300 degrees per second, or 4.8 degrees
         * over a 16 ms frame.
         */
        public float speed;
        public float startAngle;
        /**
         * Room the sweep can grow beyond minSweep. With the default range of 300 this is 284, so
         * the arc spans 16 to 300 degrees.
         */
        public float sweepRange;
        public float minSweep;
        public float extraSweep;
        public boolean growing;
        /**
         * Milliseconds into the current grow or shrink phase.
         */
        public int cycleElapsed;
        /**
         * Starts at 0, so the first draw measures its delay from uptime zero.
         */
        public long lastFrameTime;

        /**
         * Milliseconds spent in the pause before the current phase. Once it reaches HEAD_DELAY_MS,
         * the phase runs.
         */
        public long pendingTime;
        private float strokeWidth;
        private boolean showBackground;
        private Interpolator interpolator;

        public ProgressArcDrawer(float strokeWidth, float arcRange) {
            this(strokeWidth, arcRange, false);
        }

        public ProgressArcDrawer(float strokeWidth, float arcRange, boolean showBackground) {
            arcBounds = new RectF();
            speed = 0.3f;
            startAngle = 0;
            minSweep = 16f;
            extraSweep = 0f;
            growing = true;
            cycleElapsed = 0;
            lastFrameTime = 0;
            pendingTime = 0;

            interpolator = new AccelerateDecelerateInterpolator();

            this.strokeWidth = strokeWidth;
            this.sweepRange = arcRange - this.minSweep;
            this.showBackground = showBackground;
        }

        /**
         * @param time milliseconds elapsed since the previous frame
         */
        public void advanceSweep(long time) {
            // During the pause only pendingTime grows, so the arc rotates at a fixed length. After
            // the pause, cycleElapsed is fed through the interpolator. Past 500 ms it wraps and
            // the direction flips: 480 + 40 gives 20 in the new phase and restarts the pause.
            // Shrinking moves startAngle forward by the amount cut, so the arc's end stays put.
            // For example, extra 284 with output 0.5 gives a new extra of 142 and a start 142
            // degrees further on.
            if (pendingTime >= HEAD_DELAY_MS) {
                cycleElapsed += time;
                if (cycleElapsed > HALF_CYCLE_MS) {
                    cycleElapsed -= HALF_CYCLE_MS;
                    pendingTime = 0;
                    growing = !growing;
                }
                float input = 1f * cycleElapsed / HALF_CYCLE_MS;
                float output = interpolator.getInterpolation(input);
                if (growing) {
                    extraSweep = output * sweepRange;
                } else {
                    // 减小多余的角度，同时前移起始角度，使结束角保持不变
                    float newSweepRange = sweepRange * (1f - output);
                    startAngle += (extraSweep - newSweepRange);
                    extraSweep = newSweepRange;
                }

            } else {
                pendingTime += time;
            }
        }

        /**
         * Both paints draw outlines only, at the same stroke width, and differ just in colour.
         */
        public void createPaints() {
            frontPaint = new Paint();
            frontPaint.setColor(frontColor);
            frontPaint.setAntiAlias(true);
            frontPaint.setStyle(Paint.Style.STROKE);
            frontPaint.setStrokeWidth(strokeWidth);

            backPaint = new Paint();
            backPaint.setColor(backColor);
            backPaint.setAntiAlias(true);
            backPaint.setStyle(Paint.Style.STROKE);
            backPaint.setStrokeWidth(strokeWidth);
        }

        public void draw(Canvas canvas) {
            long uptime = SystemClock.uptimeMillis();
            long frameDelay = uptime - lastFrameTime;
            lastFrameTime = SystemClock.uptimeMillis();

            // Adds frame time × speed and wraps once past 360.
            startAngle += frameDelay * speed;
            if (startAngle > FULL_CIRCLE_ANGLE) {
                startAngle -= FULL_CIRCLE_ANGLE;
            }

            // Taken before advanceSweep, which may move startAngle during a shrink step.
            float arcStart = startAngle;
            advanceSweep(frameDelay);
            float sweep = minSweep + extraSweep;
            // Covers a draw that arrives before onSizeChanged has built the paints.
            if (frontPaint == null || backPaint == null) {
                createPaints();
            }
            canvas.drawArc(arcBounds, arcStart, sweep, false, frontPaint);
            if (showBackground) {
                // Full 360-degree ring behind the arc, drawn only when the background was
                // requested.
                canvas.drawArc(arcBounds, FULL_CIRCLE_ANGLE, FULL_CIRCLE_ANGLE, false, backPaint);
            }
        }
    }

    private ProgressArcDrawer drawer;
    /**
     * Target spinner size in pixels, before padding, used by onMeasure and updateArcBounds.
     */
    private int sizePx;

    public DuProgressBar(Context context) {
        this(context, (AttributeSet) null);
    }

    public DuProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before initDrawer, because isLarge chooses the stroke and size values.
        readStyleAttributes(context.obtainStyledAttributes(attrs, R.styleable.DuProgressBar));
        initDrawer(context);
    }

    private void initDrawer(Context context) {
        float arcRange = MAX_SWEEP;
        float strokeDp = isLarge ? ProgressArcDrawer.STROKE_WIDTH_LARGE : ProgressArcDrawer.STROKE_WIDTH_SMALL;

        int strokeWidth = (int) strokeDp;
        strokeWidth = DimenUtil.dp2px(context, strokeWidth);

        // Only the small style gets the faint background ring.
        drawer = new ProgressArcDrawer(strokeWidth, arcRange, !isLarge);

        // The same locals are reused to turn the size constant into pixels.
        strokeDp = isLarge ? ProgressArcDrawer.SIZE_LARGE : ProgressArcDrawer.SIZE_SMALL;
        strokeWidth = (int) strokeDp;
        strokeWidth = DimenUtil.dp2px(context, strokeWidth);

        sizePx = strokeWidth;
    }

    private void readStyleAttributes(TypedArray attrsArray) {
        int style = attrsArray.getInt(R.styleable.DuProgressBar_dpb_style, STYLE_SMALL);
        isLarge = style == STYLE_LARGE;
        // The TypedArray is recycled as soon as the style has been read.
        attrsArray.recycle();
    }

    /**
     * Fits a square, centred in the padded content area and capped at sizePx × 2 − stroke × 2,
     * then insets it by the stroke width on every side. For example, a stroke of 2, sizePx 38 and
     * a 100×60 view with no padding give size 60, blanks of 20 and 0, a square of 20,0,80,60, and
     * bounds of 22,2,78,58.
     */
    private void updateArcBounds(int w, int h) {
        float strokeWidth = drawer.strokeWidth;
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        int contentWidth = w - paddingLeft - paddingRight;
        int contentHeight = h - paddingTop - paddingBottom;

        float size = Math.min(contentWidth, contentHeight);
        size = Math.min(size, sizePx * 2 - strokeWidth * 2);
        // always square
        float horizontalBlank = (contentWidth - size) / 2;
        float verticalBlank = (contentHeight - size) / 2;

        float arcLeft = horizontalBlank + paddingLeft;
        float arcTop = verticalBlank + paddingTop;
        float arcRight = arcLeft + size;
        float arcBottom = arcTop + size;

        arcLeft += strokeWidth;
        arcTop += strokeWidth;
        arcRight -= strokeWidth;
        arcBottom -= strokeWidth;

        drawer.arcBounds = new RectF(arcLeft, arcTop, arcRight, arcBottom);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawer.draw(canvas);
        // Calling invalidate from onDraw schedules the next frame, which is what keeps the arc
        // moving.
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int expectedWidth = sizePx;
        int expectedHeight = sizePx;
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        expectedWidth += paddingLeft + paddingRight;
        expectedHeight += paddingTop + paddingBottom;

        int measureWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int measuredWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int measureHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int measuredHeightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (measureWidthMode == MeasureSpec.EXACTLY) {
            expectedWidth = measuredWidthSize;
        } else if (measureWidthMode == MeasureSpec.AT_MOST) {
            expectedWidth = Math.min(expectedWidth, measuredWidthSize);
        }

        if (measureHeightMode == MeasureSpec.EXACTLY) {
            expectedHeight = measuredHeightSize;
        } else if (measureHeightMode == MeasureSpec.AT_MOST) {
            expectedHeight = Math.min(expectedHeight, measuredHeightSize);
        }

        setMeasuredDimension(expectedWidth, expectedHeight);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        drawer.createPaints();
        updateArcBounds(w, h);
        invalidate();
    }

}
