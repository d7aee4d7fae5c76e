/*
 * Draws a downward-pointing arrow that fills the bounds: a vertical shaft from the top edge and
 * two diagonal arms meeting at the bottom center. The path is rebuilt only when the bounds size
 * changes and is drawn with the inherited paint.
 */
package app.ad;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import androidx.annotation.NonNull;

public class TriangleDrawable extends BaseDrawable {
    private int lastWidth = 0;

    private int lastHeight = 0;

    private Path path = new Path();

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();
        if ((lastWidth != width) || (lastHeight != height)) {
            // Stroke thickness is 30/225 of the width using integer division: width 225 gives 30,
            // width 100 gives 13. offset1 and offset2 scale that thickness by cos 45° and by its
            // inverse to place the arms' inner edges.
            int lineWidth = width * 30 / 225;
            path.reset();
            float offset1 = lineWidth * 0.70710677f;
            float offset2 = lineWidth / 0.70710677f;
            path.moveTo(width / 2.0f, height);
            path.lineTo(0, height / 2.0f);
            path.lineTo(offset1, height / 2.0f - offset1);
            path.lineTo(width / 2.0f - lineWidth / 2.0f, height - offset2 - lineWidth / 2.0f);
            path.lineTo(width / 2.0f - lineWidth / 2.0f, 0);
            path.lineTo(width / 2.0f + lineWidth / 2.0f, 0);
            path.lineTo(width / 2.0f + lineWidth / 2.0f, height - offset2 - lineWidth / 2.0f);
            path.lineTo(width - offset1, height / 2.0f - offset1);
            path.lineTo(width, height / 2.0f);
            path.close();
            lastWidth = width;
            lastHeight = height;
        }
        canvas.drawPath(path, paint);
    }
}
