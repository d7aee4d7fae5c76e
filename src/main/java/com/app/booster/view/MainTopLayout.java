/*
 * Paints a large value with its unit, a status line, a subtitle and a bottom progress bar straight
 * onto the canvas, on top of the layout's own children. Callers push state through updateProgress,
 * setProgressRange, setValueText and setProgressAlpha. Each setter stores fields and invalidates,
 * and draw reads all of them on the next frame. The progress step, clamped to maxProgress, drives
 * a shrink-and-slide animation in which each text size and offset moves by progress*k/62 pixels. A
 * progressRatio of exactly 1 switches the bar to full width and the status to a fixed resource
 * string.
 */
package com.app.booster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.app.booster.R;

import app.ad.ScreenUtils;
import app.ad.StringDecoder;

public class MainTopLayout extends RelativeLayout {

    private Paint valuePaint;
    private Paint unitPaint;
    private Paint statusPaint;
    private Paint subtitlePaint;
    private Rect valueBounds , unitBounds , statusBounds , subtitleBounds;
    /**
     * Fraction of the view width the bar fills. Only the exact value 1 selects the completed
     * drawing branch.
     */
    private float progressRatio = 0f;
    private Paint progressPaint;
    private Paint trackPaint;
    /**
     * Applied to the track, bar and subtitle paints only in the completed branch of draw; paint
     * alpha then stays set for later frames.
     */
    private int alpha = 255;
    private String valueText = StringDecoder.decode("");
    private String detailText = StringDecoder.decode("");
    /**
     * progress is the animation step; draw caps it at maxProgress before scaling sizes and offsets
     * by progress/62.
     */
    private int progress , maxProgress;

    private String unitText = StringDecoder.decode("");
    /**
     * Non-null starting texts let draw measure them with length() before any setter has run.
     */
    private String statusText = " ";
    private String subtitleText = "";
    private int valueWidth;
    private int screenWidth;
    private Context context;

    public MainTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    private void initPaints() {

        valuePaint = new Paint();
        // Only a starting size; draw resets it every frame from the progress step.
        valuePaint.setTextSize(ScreenUtils.spToPx(context, 72.0F));
        // The same asset typeface is shared by the value and unit paints.
        final Typeface typeface = Typeface.createFromAsset(context.getAssets(), StringDecoder.decode(""));
        valuePaint.setTypeface(typeface);
        valuePaint.setColor(getResources().getColor(R.color.colorWhite));
        valuePaint.setTextAlign(Paint.Align.LEFT);
        valuePaint.setAntiAlias(true);

        unitPaint = new Paint();
        unitPaint.setColor(getResources().getColor(R.color.colorWhite));
        unitPaint.setTextSize(ScreenUtils.spToPx(context, 18.0F));
        unitPaint.setAntiAlias(true);
        unitPaint.setTypeface(typeface);

        statusPaint = new Paint();
        statusPaint.setTextSize(ScreenUtils.spToPx(context, 16.0F));
        statusPaint.setColor(getResources().getColor(R.color.colorWhite));
        statusPaint.setAntiAlias(true);

        subtitlePaint = new Paint();
        subtitlePaint.setTextSize(ScreenUtils.spToPx(context, 10.0F));
        subtitlePaint.setColor(getResources().getColor(R.color.colorBlack));

        trackPaint = new Paint();
        trackPaint.setColor(getResources().getColor(R.color.colorProgressOld));
        progressPaint = new Paint();

        valueBounds = new Rect();
        unitBounds = new Rect();
        statusBounds = new Rect();
        subtitleBounds = new Rect();
        valuePaint.getTextBounds(StringDecoder.decode(""), 0, StringDecoder.decode("").length(), valueBounds);

        valueWidth = valueBounds.width();

        // Read once here; all horizontal centring in draw uses this screen width, not the view's
        // measured width.
        screenWidth = ScreenUtils.getScreenWidth(context);
    }

    /**
     * A null subtitle keeps the previous one. A ratio of exactly 1.0 ignores the status argument
     * and shows the trash_found string instead.
     */
    public void updateProgress(float progressRatio, String subtitle, String status) {
        this.progressRatio = progressRatio;
        if (subtitle != null) {
            this.subtitleText = "" + subtitle;
        }

        if (progressRatio == 1.0) {
            statusText = getResources().getString(R.string.trash_found);
        }else{
            statusText = status;
        }

        invalidate();
        requestLayout();
    }

    /**
     * Only invalidates, since the step changes drawing but not layout size.
     */
    public void setProgressRange(int progress, int maxProgress) {
        this.progress = progress;
        this.maxProgress = maxProgress;

        invalidate();
    }

    /**
     * Concatenation with "" turns null arguments into the text "null". The unit is always
     * replaced; the value is kept unchanged when it equals the decoded constant.
     */
    public void setValueText(String value, String unit) {
        value = "" + value;
        unitText = "" + unit;

        if (!value.equals(StringDecoder.decode(""))) {
            valueText = "" + value;
        }
        invalidate();
        requestLayout();
    }

    @Override
    public void draw(Canvas canvas) {
        // Children draw first, so the custom text and bar end up on top of them.
        super.draw(canvas);

        // Caps the step so the size and offset terms below never go past their full-progress
        // values.
        if (progress > maxProgress) {
            progress = maxProgress;
        }

        // Integer math shrinks the size by progress*38/62 px. For example, progress 31 gives
        // 1178/62 = 19 px smaller, and progress 62 gives 38 px smaller.
        valuePaint.setTextSize(ScreenUtils.dpToPx(context, 72) - progress * 38 / 62);
        Paint.FontMetrics valuefontMetrics = valuePaint.getFontMetrics();

        valuePaint.getTextBounds(valueText, 0, valueText.length(), valueBounds);

        //整个文案开头的位置
        float mainTextStartX;
        // The value and unit bounds are re-measured only while the size equals the 72sp size;
        // otherwise unitBounds keeps its last measured width.
        if (valuePaint.getTextSize() == ScreenUtils.spToPx(context, 72.0F)) {
            valuePaint.getTextBounds(valueText, 0, valueText.length(), valueBounds);
            unitPaint.getTextBounds(unitText, 0, unitText.length(), unitBounds);
        }
        // Centres value, unit and a 12dp gap as one block. For example, screen 1080, value 300,
        // unit 60 and gap 36 give (1080-396)/2 = 342.
        mainTextStartX = (screenWidth - valueBounds.width() - unitBounds.width() - ScreenUtils.dpToPx(context, 12)) / 2;
        // At full progress the value moves 120 px left and 10 px down; its font top starts 2dp
        // below the view top.
        canvas.drawText(valueText, mainTextStartX - progress * 120 / 62, ScreenUtils.dpToPx(context, 2) - valuefontMetrics.top + progress * 10 / 62, valuePaint);

        Paint.FontMetrics unitfontMetrics = unitPaint.getFontMetrics();
        // The unit starts 14dp right of the value's measured width and, at full progress, moves
        // 125 px left and 21 px up.
        float unitStartX = mainTextStartX + valueBounds.width() + ScreenUtils.dpToPx(context, 14);
        canvas.drawText(unitText, unitStartX - progress * 125 / 62, ScreenUtils.dpToPx(context, 48) - unitfontMetrics.top - progress * 21 / 62, unitPaint);

        Paint.FontMetrics fontMetricsForSW = statusPaint.getFontMetrics();
        statusPaint.setTextSize(ScreenUtils.dpToPx(context, 16) + progress * 2 / 62);
        statusPaint.getTextBounds(statusText, 0, statusText.length(), statusBounds);
        // The variable is reused to centre the status line alone on the screen width.
        mainTextStartX = (screenWidth - statusBounds.width()) / 2;
        canvas.drawText(statusText, mainTextStartX - progress * 22 / 62, ScreenUtils.dpToPx(context, 80) - fontMetricsForSW.top - progress * 54 / 62, statusPaint);

        Paint.FontMetrics stfontMetrics = subtitlePaint.getFontMetrics();
        subtitlePaint.getTextBounds(subtitleText, 0, subtitleText.length(), subtitleBounds);

        // Exact comparison: every ratio other than 1 draws the partial bar.
        if (progressRatio != 1) {
            // Grey track is a full-width strip 16dp tall, lying between 17dp and 1dp above the
            // bottom edge.
            canvas.drawRect(0, getHeight() - ScreenUtils.dpToPx(context, 17), getWidth(), getHeight() - ScreenUtils.dpToPx(context, 1), trackPaint);

            // The gradient ends where the fill ends, so the full colour ramp is visible at every
            // ratio.
            Shader progressShader = new LinearGradient(0, getHeight() - ScreenUtils.dpToPx(context, 17), getWidth() * progressRatio, getHeight() - ScreenUtils.dpToPx(context, 1), getResources().getColor(R.color.colorWhite), getResources().getColor(R.color.color_scan_progress_end_color), Shader.TileMode.MIRROR);
            progressPaint.setShader(progressShader);
            canvas.drawRect(0, getHeight() - ScreenUtils.dpToPx(context, 17), getWidth() * progressRatio, getHeight() - ScreenUtils.dpToPx(context, 1), progressPaint);

            PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.ADD);
            // Subtitle is centred on the screen width with its font top 132dp below the view top.
            canvas.drawText(subtitleText, (screenWidth - subtitleBounds.width()) / 2, ScreenUtils.dpToPx(context, 132) - stfontMetrics.top, subtitlePaint);
        } else {
            // Fading here lets the completed bar and subtitle be faded out through
            // setProgressAlpha.
            trackPaint.setAlpha(alpha);
            progressPaint.setAlpha(alpha);
            subtitlePaint.setAlpha(alpha);
            canvas.drawRect(0, getHeight() - ScreenUtils.dpToPx(context, 17), getWidth(), getHeight() - ScreenUtils.dpToPx(context, 1), trackPaint);

            Shader progressShader = new LinearGradient(0, getHeight() - ScreenUtils.dpToPx(context, 17), getWidth() * progressRatio, getHeight() - ScreenUtils.dpToPx(context, 1), getResources().getColor(R.color.colorWhite), getResources().getColor(R.color.color_scan_progress_end_color), Shader.TileMode.MIRROR);
            progressPaint.setShader(progressShader);
            // The filled rectangle spans the whole width, not width*ratio.
            canvas.drawRect(0, getHeight() - ScreenUtils.dpToPx(context, 17), getWidth(), getHeight() - ScreenUtils.dpToPx(context, 1), progressPaint);

            PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.ADD);
            canvas.drawText(subtitleText, (screenWidth - subtitleBounds.width()) / 2, ScreenUtils.dpToPx(context, 132) - stfontMetrics.top, subtitlePaint);
        }
    }

    /**
     * The effect shows only while progressRatio is exactly 1, since the partial branch never
     * applies alpha.
     */
    public void setProgressAlpha(int alpha) {
        this.alpha = alpha;
        invalidate();
    }

}
