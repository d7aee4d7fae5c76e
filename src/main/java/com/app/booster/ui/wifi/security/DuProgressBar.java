/*
 * Draws a ring that sweeps clockwise from the top as a timed progress indicator. start(duration)
 * stamps the start time. While running, onDraw redraws and invalidates, and the inner ProgressArc
 * recomputes its sweep from elapsed time and stops the run at a full turn. onMeasure wants
 * ringSize plus padding, and onSizeChanged rebuilds the paints and arc bounds.
 */
package com.app.booster.ui.wifi.security;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.ad.DimenUtil;

public class DuProgressBar extends View {


    private long startTime;
    private ProgressArc arc;
    /**
     * Sweep length in ms; updateSweep divides elapsed time by it.
     */
    private long duration = 0L;

    /**
     * True while the sweep animates; ProgressArc.draw reads it and sets it false once the sweep
     * reaches 360.
     */
    private boolean running = false;
    /**
     * Preferred diameter in px, converted from DEFAULT_SIZE dp; it is the wanted size in onMeasure
     * and a cap in updateArcBounds.
     */
    private int ringSize;


    public static final float MAX_ANGLE = 360.0F;

    public DuProgressBar(Context context) {
        this(context, null);
    }

    public DuProgressBar(Context context, AttributeSet attr) {
        super(context, attr);
        initArc(context);
    }

    private void initArc(Context context) {
        float stroke = DimenUtil.dpToPx(context, ProgressArc.DEFAULT_STROKE);
        arc = new ProgressArc(stroke, DuProgressBar.MAX_ANGLE);
        ringSize = DimenUtil.dpToPx(context, ProgressArc.DEFAULT_SIZE);
    }


    /**
     * re-calculate the arc bounds for the given size
     *
     * @param w
     * @param h
     */

    private void updateArcBounds(int w, int h) {

        float stroke = arc.strokeWidth;
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int contentWidth = w - paddingLeft - paddingRight;
        float size = Math.min(contentWidth, h - paddingBottom - paddingTop);

        // Caps the square at twice ringSize minus two strokes. Example: with ringSize 92 px,
        // stroke 6 px and a 200x200 view without padding, size is min(200, 172) = 172 and left =
        // top = 14, giving bounds 20..180 on both axes after the inset.
        size = Math.min(size, ringSize * 2 - stroke * 2);

        float left = paddingLeft + (contentWidth - size) / 2f;
        float top = paddingTop + (h - paddingTop - paddingBottom - size) / 2f;
        // Insets by a full stroke on each side so the stroke, which is centred on the path, stays
        // inside the square.
        arc.arcBounds = new RectF(
                left + stroke,
                top + stroke,
                left + size - stroke,
                top + size - stroke
        );
    }

    /**
     * Stops time-based updates and forces a full circle; the redraw then takes the non-running
     * branch of onDraw.
     */
    public void completeProgress() {
        running = false;
        arc.sweepAngle = DuProgressBar.MAX_ANGLE;
        invalidate();
    }

    /**
     * start the sweep animation
     *
     * @param duration unit : ms
     */
    public void start(long duration) {
        this.duration = duration;
        running = true;
        startTime = System.currentTimeMillis();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // invalidate after each draw requests the next frame, which is what animates the sweep.
        if (running) {
            arc.draw(canvas);
            invalidate();
        } else {
            arc.draw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize;
        int heightSize;


        // Wanted size is ringSize plus padding. UNSPECIFIED keeps it, EXACTLY replaces it and
        // AT_MOST caps it; for example, ringSize 92 with AT_MOST 60 gives 60.
        int width = ringSize + getPaddingLeft() + getPaddingRight();
        int height = ringSize + getPaddingTop() + getPaddingBottom();

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            // Must be this size
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            // Can't be bigger than...
            width = Math.min(width, widthSize);
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            // Must be this size
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            // Can't be bigger than...
            height = Math.min(height, heightSize);
        }


        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        arc.initPaints();
        updateArcBounds(w, h);
    }

    /**
     * Non-static inner class: it reads the outer startTime, duration and running fields and clears
     * running itself.
     */
    public class ProgressArc {

        public static final float DEFAULT_STROKE = 3;
        public static final float DEFAULT_SIZE = 46;

        private int progressColor = 0xFF00E4E8;
        private int trackColor = 0x0DFFFFFF;
        private Paint progressPaint;
        private Paint trackPaint;
        public float sweepAngle = 0f;
        public RectF arcBounds = new RectF();
        private float strokeWidth;
        public float fullAngle;

        public ProgressArc(float strokeWidth, float fullAngle) {
            super();
            this.strokeWidth = strokeWidth;
            this.fullAngle = fullAngle;
        }

        public void draw(Canvas canvas) {
            if (progressPaint == null || trackPaint == null) {
                initPaints();
            }


            if (DuProgressBar.this.running) {
                updateSweep();
            }

            // Once the sweep reaches a full turn the run stops. The sweep is not clamped, so it
            // can pass 360 by one frame's worth.
            if (sweepAngle >= DuProgressBar.MAX_ANGLE) {
                DuProgressBar.this.running = false;
            }
            canvas.drawArc(arcBounds, -90, sweepAngle, false, progressPaint);
        }

        // initialize Paint
        public void initPaints() {
            progressPaint = new Paint();
            progressPaint.setColor(progressColor);
            progressPaint.setAntiAlias(true);
            progressPaint.setStyle(Paint.Style.STROKE);
            progressPaint.setStrokeWidth(strokeWidth);

            trackPaint = new Paint();
            trackPaint.setColor(trackColor);
            trackPaint.setAntiAlias(true);
            trackPaint.setStyle(Paint.Style.STROKE);
            trackPaint.setStrokeWidth(strokeWidth);
        }

        public void updateSweep() {
            long now = System.currentTimeMillis();
            // Elapsed fraction of duration times 360. For example, 500 ms into a 2000 ms run gives
            // 0.25 * 360 = 90 degrees.
            sweepAngle = (float) (now - startTime) / duration * DuProgressBar.MAX_ANGLE;
        }
    }
}
