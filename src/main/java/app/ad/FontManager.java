/*
 * Negative font types give null, and others go to Typeface.defaultFromStyle; the Context overload
 * ignores its context.
 */
package app.ad;

import android.content.Context;
import android.graphics.Typeface;

/** Typefaces by font type (a Typeface style); the app ships no custom font. */
public class FontManager {

    public static Typeface getTypeface(int fontType) {
        return fontType < 0 ? null : Typeface.defaultFromStyle(fontType);
    }

    public static Typeface getTypeface(Context context, int fontType) {
        return getTypeface(fontType);
    }

    public static boolean isCustomFontEnabled(Context context) {
        return false;
    }
}
