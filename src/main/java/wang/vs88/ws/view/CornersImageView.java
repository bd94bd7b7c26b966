/*
 * An ImageView that clips its drawing to a rounded rectangle the size of the view, with a default
 * radius of 10 that setCornerRadius can change.
 */
package wang.vs88.ws.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CornersImageView extends ImageView {

    private Float mCornerRadius = 10f;


    public CornersImageView(Context context) {
        super(context);
    }

    public CornersImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerRadius(float cornerRadius) {
        // This does not invalidate the view, so the new radius applies from the next redraw.
        this.mCornerRadius = cornerRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path clipPath = new Path();
        int w = getWidth();
        int h = getHeight();
        // The same radius is used on both axes, so each corner is a circular arc. The clip is
        // applied before super.onDraw so that the image drawing stays inside it.
        clipPath.addRoundRect(new RectF(0, 0, w, h), mCornerRadius, mCornerRadius, Path.Direction.CW);
        canvas.clipPath(clipPath);

        super.onDraw(canvas);
    }
}
