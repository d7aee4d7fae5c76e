/*
 * Draws a white pie wedge and, over it, a white circle with an optional drop shadow. Both are
 * centred on half the screen width and half the measured height. Callers animate the view through
 * setters that store a value and invalidate. startAngle and sweepAngle shape the wedge, and
 * setIsPressed removes the shadow to give a pressed look.
 */
package com.app.booster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.app.booster.R;

import app.ad.ScreenUtils;

public class MainpageAnimationView extends View {
    private final static String TAG = MainpageAnimationView.class.getSimpleName();

    private Paint shadowPaint;
    private Paint arcPaint;
    private Paint radarPaint;

    /**
     * In Android's convention 0 degrees points to 3 o'clock and angles grow clockwise, so 270 is
     * 12 o'clock.
     */
    private float startAngle = 270;
    private float sweepAngle;

    private float radarRadius = 111;
    private int radarAlpha = 255;
    private Context context;
    private boolean pressed = false;

    public MainpageAnimationView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public MainpageAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public MainpageAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    private void initPaints() {
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        radarPaint = new Paint();
        radarPaint.setAntiAlias(true);
        radarPaint.setStyle(Paint.Style.STROKE);
        radarPaint.setStrokeWidth(ScreenUtils.dpToPx(context, 1));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Forces software rendering so the shadow layer set on the circle below is drawn; hardware
        // canvases on older API levels ignore shadow layers on shapes.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        arcPaint.setColor(getResources().getColor(R.color.colorWhite));
        // The bounding square has side turbo_png_size. The negative sweep goes counter-clockwise,
        // and useCenter true closes a pie slice; for example start 270 with sweep 90 fills 12
        // o'clock back to 9 o'clock.
        canvas.drawArc(
                new RectF(
                        ScreenUtils.getScreenWidth(context) / 2 - getResources().getDimension(R.dimen
                                .turbo_png_size) / 2f,
                        getMeasuredHeight() / 2 - getResources().getDimension(R.dimen
                                .turbo_png_size) / 2f,
                        ScreenUtils.getScreenWidth(context) / 2 + getResources().getDimension(R.dimen
                                .turbo_png_size) / 2f,
                        getMeasuredHeight() / 2 + getResources().getDimension(R.dimen
                                .turbo_png_size) / 2f),
                startAngle,
                -sweepAngle,
                true,
                arcPaint
        );

        if(!pressed) {
            // Blur radius 20 with a 10 px downward offset.
            shadowPaint.setShadowLayer(20, 0, 10, getResources().getColor(R.color.color_33000000));
        }else{
            // A zero radius with a transparent colour clears the shadow set by an earlier frame.
            shadowPaint.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
        }
        shadowPaint.setColor(getResources().getColor(R.color.colorWhite));
        // Drawn after the arc so the circle covers the wedge's centre, leaving only the ring
        // between middle_circle_size and turbo_png_size visible.
        canvas.drawCircle(
                ScreenUtils.getScreenWidth(context) / 2,
                getMeasuredHeight() / 2,
                getResources().getDimension(R.dimen.middle_circle_size) / 2f,
                shadowPaint
        );
    }

    /**
     * Each setter only stores its value and requests a redraw; the drawing happens in onDraw.
     */
    public void setIsPressed(boolean isPressed){
        this.pressed = isPressed;
        invalidate();
    }

    public void setRadarAlpha(int radarAlpha) {
        this.radarAlpha = radarAlpha;
        invalidate();
    }

    public void setRadarColor(int radarColor) {
        radarPaint.setColor(radarColor);
        invalidate();
    }

    public void setRadarRadius(float radarRadius) {
        this.radarRadius = radarRadius;
        invalidate();
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
        invalidate();
    }

    public void setSweepAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
        invalidate();
    }
}
