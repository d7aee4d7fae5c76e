/*
 * TextView that applies a typeface from FontManager, chosen by an integer type given in XML
 * attributes. The attributes are read once in the constructor, which then calls setFontType.
 * setFontType applies a font only when the view's useCustomFont attribute is true or FontManager
 * reports custom fonts enabled.
 */
package com.app.booster.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.app.booster.R;

import app.ad.FontManager;

/**
 *
 * Description: Font style
 */

public class NBTextView extends AppCompatTextView {

    /**
     * -1 means no type applied yet, so the first setFontType call with any real type goes past the
     * same-type check.
     */
    private int fontType = -1;

    private int sizeMin = 50;
    private int sizeMax = 70;

    private boolean bold = false;

    private boolean useCustomFont = false;

    public NBTextView(Context context) {
        this(context, null, 0);
    }

    public NBTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NBTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet set) {
        // Views created without attributes skip setFontType entirely and keep the default
        // typeface.
        if (null == set) {
            return;
        }
        TypedArray array = context.obtainStyledAttributes(set, R.styleable.NBTextView);
        int count = array.getIndexCount();

        // Type 1 is used when the XML sets no nb_type.
        int defType = 1;

        // getIndexCount covers only attributes actually present, so unset ones keep their field
        // defaults.
        for (int i = 0; i < count; i++) {
            int index = array.getIndex(i);
            if (index == R.styleable.NBTextView_nb_type) {
                defType = array.getInteger(index, 1);
            } else if (index == R.styleable.NBTextView_nb_bold) {
                bold = array.getBoolean(index, bold);
            } else if (index == R.styleable.NBTextView_nb_sizeMin) {
                sizeMin = array.getDimensionPixelSize(index, sizeMin);
            } else if (index == R.styleable.NBTextView_nb_sizeMax) {
                sizeMax = array.getDimensionPixelSize(index, sizeMax);
            } else if (index == R.styleable.NBTextView_nb_useCustomFont) {
                useCustomFont = array.getBoolean(index, false);
            }
        }
        // Recycled before setFontType; the array isn't read after this point.
        array.recycle();
        setFontType(defType);
    }

    public int getFontType() {
        return fontType;
    }

    /**
     * When custom fonts are off, it returns before recording the type, so a later call with the
     * same type is tried again. A null typeface still records the type but leaves the current
     * font.
     */
    public void setFontType(int fontType) {
        if (fontType == this.fontType) {
            return;
        }

        if (!useCustomFont && !FontManager.isCustomFontEnabled(getContext())) {
            return;
        }

        this.fontType = fontType;
        Typeface typeface = FontManager.getTypeface(fontType);
        if (typeface != null) {
            setTypeface(typeface);
        }
    }

}
