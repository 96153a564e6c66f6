/*
 * Frames a child image with a square progress bar. The image fills the layout, and dispatchDraw
 * strokes a bar on top of it once the children have drawn. The bar is a closed rectangular path
 * that starts at the top centre and runs clockwise, and only the leading fraction set by progress
 * is stroked. The setters change the shared paint, the corner rounding or the progress, then ask
 * for a redraw; progress is clamped to 0..100 before it is stored.
 */
package SquareTurnAnimation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * An image framed by a square bar that runs clockwise from the top centre as the progress goes
 * from 0 to 100.
 */
public class SquareProgressBar extends FrameLayout {
    private final ImageView image;
    /**
     * The one stroke style for the bar: setWidth and setColor change it, and dispatchDraw reads
     * its width to inset the frame.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double progress;
    private float cornerRadius;

    public SquareProgressBar(Context context) {
        super(context);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
        paint.setColor(Color.GREEN);
        setWillNotDraw(false);
    }

    public void setImage(int resId) {
        image.setImageResource(resId);
    }

    public void setRoundedCorners(boolean roundedCorners, int radius) {
        // A radius of 0 turns rounding off, because dispatchDraw installs a CornerPathEffect only
        // when the radius is positive.
        cornerRadius = roundedCorners ? radius : 0;
        invalidate();
    }

    /** The stroke width of the bar, in pixels. */
    public void setWidth(int width) {
        paint.setStrokeWidth(width);
        // Half the stroke goes into the image's padding, the same inset dispatchDraw gives the
        // frame, so the bar lies around the image and not over it. Width 10 pads 5 on each side;
        // integer division makes width 7 pad 3.
        int inset = width / 2;
        image.setPadding(inset, inset, inset, inset);
        invalidate();
    }

    public void setColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it can't parse, and the
        // paint keeps its old colour.
        paint.setColor(Color.parseColor(color));
        invalidate();
    }

    public void setProgress(double progress) {
        // Out-of-range values are clamped: -5 stores 0 and 150 stores 100. postInvalidate, unlike
        // invalidate, may be called off the UI thread.
        this.progress = Math.max(0, Math.min(100, progress));
        postInvalidate();
    }

    public void setProgress(int progress) {
        // Widens to the double overload so both setters share the clamping.
        setProgress((double) progress);
    }

    public double getProgress() {
        return progress;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // At zero progress only the image is drawn.
        if (progress <= 0) return;
        float half = paint.getStrokeWidth() / 2;
        // The frame is inset by half the stroke so the whole stroke width stays inside the view's
        // bounds.
        RectF frame = new RectF(half, half, getWidth() - half, getHeight() - half);
        Path square = new Path();
        // Starting at the top centre makes the bar grow clockwise from there: it runs to the
        // top-right corner, down, across the bottom, up the left, and close() brings it back along
        // the top-left half.
        square.moveTo(frame.centerX(), frame.top);
        square.lineTo(frame.right, frame.top);
        square.lineTo(frame.right, frame.bottom);
        square.lineTo(frame.left, frame.bottom);
        square.lineTo(frame.left, frame.top);
        square.close();
        PathMeasure measure = new PathMeasure(square, true);
        Path done = new Path();
        // getSegment takes a distance along the path. For a 100x100 frame the length is 400, so
        // progress 30 strokes the first 120: 50 along the top to the corner, then 70 down the
        // right side.
        measure.getSegment(0, (float) (measure.getLength() * progress / 100), done, true);
        // The effect is reset to null when there is no rounding, so an earlier radius doesn't stay
        // on the shared paint.
        paint.setPathEffect(cornerRadius > 0 ? new android.graphics.CornerPathEffect(cornerRadius) : null);
        canvas.drawPath(done, paint);
    }
}
