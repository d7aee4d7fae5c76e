/*
 * Draws three small dots in a row, centred in a square area, and lights them one by one when
 * startPulse is called. The view measures itself, and on each size change the nested DotRenderer
 * gets new paints and new bounds. The renderer holds all drawing state: bounds, dot radius, the
 * two paints and one lit flag per dot. startPulse posts three delayed tasks that set those flags
 * and redraw, so onDraw shows whichever dots are lit so far.
 */
package com.app.booster.ui.wifi.security;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.ad.DimenUtil;

public class ProcessPoints extends View {
    /**
     * Created in the constructor, but its paints and bounds are set only in onSizeChanged.
     */
    private DotRenderer renderer;
    /**
     * Default content side in pixels, converted from DotRenderer.DOT_SIZE_DP; used both as the
     * wrap size in onMeasure and as the square limit in updateBounds.
     */
    private int fullSize;
    private boolean highlighted = true;

    public ProcessPoints(Context context) {
        this(context, null);
    }

    public ProcessPoints(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimens(context);
    }

    public static DotRenderer getRenderer(ProcessPoints points) {
        return points.renderer;
    }

    private void initDimens(Context context) {
        float dotRadius = DimenUtil.dpToPx(context, DotRenderer.DOT_RADIUS_DP);
        renderer = new DotRenderer(dotRadius);
        fullSize = DimenUtil.dpToPx(context, DotRenderer.DOT_SIZE_DP);
    }

    /**
     * Fits the largest square the padded area allows, capped at 2 * fullSize minus the dot
     * diameter, centres it, then insets it by the radius. At density 2 (fullSize 92, radius 4) on
     * a 200x100 view with no padding: side = min(100, 176) = 100, left = 50, top = 0, so bounds
     * become (54, 4, 146, 96).
     */
    private void updateBounds(int width, int height) {
        float dotRadius = DotRenderer.getRadius(renderer);
        int availableWidth = width - getPaddingLeft() - getPaddingRight();
        int availableHeight = height - getPaddingTop() - getPaddingBottom();
        // Square side limited by the available space and by the default size minus the dot radius
        float side = Math.min(Math.min(availableWidth, availableHeight), 2 * fullSize - dotRadius * 2);
        float left = (availableWidth - side) / 2;
        float top = (height - getPaddingTop() - getPaddingBottom()
                - side) / 2;
        left += getPaddingLeft();
        top += getPaddingTop();
        renderer.bounds = new RectF(left + dotRadius, top + dotRadius,
                left + side - dotRadius, top + side - dotRadius);
    }

    // Lights the three dots one after another within the given duration
    public void startPulse(long duration) {
        highlighted = true;
        // Integer division: with a duration of 100 ms the dots light at 33, 66 and 100 ms, so the
        // last one always lands exactly on the duration.
        final long interval = duration / 3;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each task only sets its flag to true; this class never clears a flag, so a later
                // pulse redraws dots that are already lit.
                DotRenderer.getLit(getRenderer(ProcessPoints.this))[0] = true;
                // The flag change alone does not repaint; invalidate schedules onDraw so the new
                // dot shows.
                invalidate();
            }
        }, interval);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                DotRenderer.getLit(getRenderer(ProcessPoints.this))[1] = true;
                invalidate();
            }
        }, interval * 2);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                DotRenderer.getLit(getRenderer(ProcessPoints.this))[2] = true;
                invalidate();
            }
        }, duration);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // When highlighted, each dot uses its lit flag; otherwise all three are drawn inactive.
        if (highlighted) {
            renderer.drawDots(canvas, true);
        } else {
            renderer.drawDots(canvas, false);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Wrap size is the default side plus padding; a spec size only replaces it when the parent
        // gives one.
        int w = fullSize + getPaddingLeft() + getPaddingRight();
        int h = fullSize + getPaddingTop() + getPaddingBottom();
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int width, height;
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            width = widthSpecSize;
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            // AT_MOST takes the smaller value: with fullSize 92 and an AT_MOST limit of 60, the
            // width is 60.
            width = Math.min(w, widthSpecSize);
        } else {
            width = w;
        }
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            height = heightSpecSize;
        } else if (heightSpecMode == MeasureSpec.AT_MOST) {
            height = Math.min(h, heightSpecSize);
        } else {
            height = h;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Paints are made here rather than in the constructor, so drawDots relies on a size change
        // having happened first.
        renderer.initPaints();
        updateBounds(w, h);
    }

    public static class DotRenderer {
        public static final float DOT_SIZE_DP = 46f;
        public static final float DOT_RADIUS_DP = 2f;

        public RectF bounds = new RectF();
        private float radius;
        private Paint activePaint, inactivePaint;
        private int activeColor = 0xFF00E4E8;
        /**
         * Alpha 0x77 makes unlit dots partly see-through, while the active colour is fully opaque.
         */
        private int inactiveColor = 0x7700A9F9;

        public DotRenderer(float dotRadius) {
            this.radius = dotRadius;
        }

        public static float getRadius(DotRenderer dotRenderer) {
            return dotRenderer.radius;
        }

        /**
         * One flag per dot, left to right, read by drawDots and written through getLit.
         */
        private boolean[] lit = new boolean[]{
                false,
                false,
                false
        };

        public static boolean[] getLit(DotRenderer dotRenderer) {
            return dotRenderer.lit;
        }

        public void drawDots(Canvas canvas, boolean draw) {
            float centerX = bounds.centerX();
            float centerY = bounds.centerY();
            // The outer dots sit one diameter inside the bounds edges. With bounds (54, 4, 146,
            // 96) and radius 4: centre x 100, width 92, so left = 62 and right = 138, all at y =
            // 50.
            float left = centerX - bounds.width() / 2 + 2 * radius;
            float right = centerX + bounds.width() / 2 - 2 * radius;
            if (draw) {
                canvas.drawCircle(left, centerY, radius,
                        lit[0] ? activePaint : inactivePaint);
                canvas.drawCircle(centerX, centerY, radius,
                        lit[1] ? activePaint : inactivePaint);
                canvas.drawCircle(right, centerY, radius,
                        lit[2] ? activePaint : inactivePaint);
            } else {
                canvas.drawCircle(left, centerY, radius, inactivePaint);
                canvas.drawCircle(centerX, centerY, radius, inactivePaint);
                canvas.drawCircle(right, centerY, radius, inactivePaint);
            }
        }

        public void initPaints() {
            activePaint = new Paint();
            activePaint.setColor(activeColor);
            activePaint.setAntiAlias(true);
            activePaint.setStyle(Paint.Style.FILL);
            inactivePaint = new Paint();
            inactivePaint.setColor(inactiveColor);
            inactivePaint.setAntiAlias(true);
            inactivePaint.setStyle(Paint.Style.FILL);
        }
    }
}
