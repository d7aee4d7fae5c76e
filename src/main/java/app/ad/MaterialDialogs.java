/*
 * Computes the dialog background insets from theme attributes and wraps a background drawable in
 * them. getDialogBackgroundInsets reads the start, top, end and bottom insets from the
 * MaterialAlertDialog style and falls back to the library's dimension resources. It then turns
 * start and end into left and right by layout direction. insetDrawable applies the resulting Rect.
 */
package app.ad;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.google.android.material.R;
import com.google.android.material.internal.ThemeEnforcement;

/**
 * A class to calculate and generate background inset drawables for AlertDialog.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class MaterialDialogs {

  private MaterialDialogs() {}

  @NonNull
  public static Rect getDialogBackgroundInsets(
      @NonNull Context context, @AttrRes int defaultStyleAttribute, int defaultStyleResource) {
    // Calculate inset values.
    TypedArray a =
        ThemeEnforcement.obtainStyledAttributes(
            context, null, R.styleable.MaterialAlertDialog, defaultStyleAttribute, defaultStyleResource);
    // Each inset falls back to a library dimension when the style leaves the attribute unset.
    int inset =
        a.getDimensionPixelSize(
            R.styleable.MaterialAlertDialog_backgroundInsetStart,
            context
                .getResources()
                .getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_start));
    int insetTop =
        a.getDimensionPixelSize(
            R.styleable.MaterialAlertDialog_backgroundInsetTop,
            context
                .getResources()
                .getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_top));
    int insetEnd =
        a.getDimensionPixelSize(
            R.styleable.MaterialAlertDialog_backgroundInsetEnd,
            context
                .getResources()
                .getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_end));
    int insetBottom =
        a.getDimensionPixelSize(
            R.styleable.MaterialAlertDialog_backgroundInsetBottom,
            context
                .getResources()
                .getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_bottom));
    // The TypedArray must be recycled after use, and all reads are done before this point.
    a.recycle();

    // Effective inset values.
    int effectiveInsetStart;
    int effectiveInsetEnd;
    // Layout direction exists from API 17, so earlier versions treat start as left.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      boolean isRtl = context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
      // The Rect's sides are absolute. In right-to-left layouts start maps to right, so with start
      // 8 and end 24 the left becomes 24 and the right 8.
      effectiveInsetStart = isRtl ? insetEnd : inset;
      effectiveInsetEnd = isRtl ? inset : insetEnd;
    } else {
      effectiveInsetStart = inset;
      effectiveInsetEnd = insetEnd;
    }
    return new Rect(effectiveInsetStart, insetTop, effectiveInsetEnd, insetBottom);
  }

  @NonNull
  public static InsetDrawable insetDrawable(
      @Nullable Drawable backgroundDrawable, @NonNull Rect insets) {
    return new InsetDrawable(
        backgroundDrawable, insets.left, insets.top, insets.right, insets.bottom);
  }
}
