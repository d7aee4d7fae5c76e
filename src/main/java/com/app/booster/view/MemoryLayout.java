/*
 * Compound view that inflates memory_relativelayout into itself and fills its label, size and unit
 * text views in one of two modes. setMemUsage shows a used-memory integer with the memory_used
 * label. setMemorySize shows a formatted size with the clean_up label.
 */
package com.app.booster.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.booster.R;

import app.ad.DebugFlags;
import app.ad.FileSizeFormatter;
import app.ad.StringDecoder;

public class MemoryLayout extends RelativeLayout {

    private TextView labelView;
    private TextView sizeView;
    private TextView unitView;
    private Context context;

    private static final String TAG = StringDecoder.decode("");

    public MemoryLayout(Context context) {
        super(context);
        initView(context);
    }

    public MemoryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MemoryLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflating with this as root attaches the layout's views directly to this layout, so
        // findViewById below finds them.
        RelativeLayout.inflate(getContext(), R.layout.memory_relativelayout, this);

        labelView = findViewById(R.id.textview);
        sizeView = findViewById(R.id.memory_size);

        // Same asset typeface for the number and its unit.
        final Typeface typeface = Typeface.createFromAsset(this.context.getAssets(), StringDecoder.decode(""));
        sizeView.setTypeface(typeface);
        unitView = findViewById(R.id.memory_unit);
        unitView.setTypeface(typeface);
    }

    /**
     * Logs only when DebugFlags.DEBUG is set. It also overwrites the unit text with a decoded
     * constant.
     */
    public void setMemUsage(int use) {
        if(DebugFlags.DEBUG) {
            Log.d(TAG, StringDecoder.decode("") + use);
        }
        sizeView.setText("" + use);
        unitView.setText(StringDecoder.decode(""));
        labelView.setText(R.string.memory_used);
    }

    /**
     * Leaves unitView untouched, so any unit text set by an earlier setMemUsage call stays
     * visible.
     */
    public void setMemorySize(int size) {
        String sizeText = FileSizeFormatter.format(size);
        sizeView.setText(sizeText);
        labelView.setText(R.string.clean_up);
    }

}
