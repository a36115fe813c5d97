/*
 * Draws the drawable through one Matrix that holds both the fit-to-view scale and the user's zoom
 * and pan. fitImage rebuilds that matrix when the drawable or the view size changes; pinch and
 * double tap go through zoomBy, drags translate it in onTouchEvent, and both of these then call
 * keepInside before setImageMatrix. The scale field tracks the zoom alone, so MIN_SCALE is the
 * fitted image.
 */
package com.sylarel.snappy.imageviewer;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that fits its image and lets the user zoom it (pinch, or double tap to toggle)
 * and pan the zoomed image, kept inside the view's bounds.
 */
public class TouchImageView extends AppCompatImageView {
    /**
     * Zoom limits relative to the fitted image: the image can be enlarged up to four times but
     * never shrunk below fitting.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;
    /**
     * A double tap at the fitted size jumps to this zoom; at any higher zoom it returns to
     * MIN_SCALE.
     */
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];
    private final PointF last = new PointF();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    /** Zoom relative to the fitted image. */
    private float scale = 1f;
    /**
     * Set from ACTION_DOWN until a finger lifts or the gesture is cancelled; moves pan only while
     * it is set.
     */
    private boolean dragging = false;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // At scale 1 the target is 2.5 and zoomBy gets factor 2.5; at scale 3 it gets 1/3,
                // applied about the tap point.
                float target = scale > MIN_SCALE ? MIN_SCALE : DOUBLE_TAP_SCALE;
                zoomBy(target / scale, e.getX(), e.getY());
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /** Shows the whole image centred in the view, unzoomed. */
    private void fitImage() {
        Drawable drawable = getDrawable();
        // Also called from the super constructor (an android:src), before the fields exist.
        if (matrix == null || drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = drawable.getIntrinsicWidth();
        float dh = drawable.getIntrinsicHeight();
        // The smaller ratio fits the whole image: 2000x1000 in a 1080x1920 view gives min(0.54,
        // 1.92) = 0.54, so it is drawn 1080x540 and moved down (1920-540)/2 = 690.
        float fitScale = Math.min(getWidth() / dw, getHeight() / dh);
        // A new image or a resize drops the user's zoom.
        scale = 1f;
        matrix.reset();
        matrix.postScale(fitScale, fitScale);
        matrix.postTranslate((getWidth() - dw * fitScale) / 2f, (getHeight() - dh * fitScale) / 2f);
        setImageMatrix(matrix);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // Clamps the zoom to 1..4 and recomputes the factor from it, so at scale 3 a pinch factor
        // of 2 applies only 4/3.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
        factor = target / scale;
        scale = target;
        matrix.postScale(factor, factor, focusX, focusY);
        // Zooming about a focus point can open a gap at an edge, which is corrected before the
        // matrix is applied.
        keepInside();
        setImageMatrix(matrix);
    }

    /** Centres an image smaller than the view and keeps a larger one covering it. */
    private void keepInside() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        matrix.getValues(values);
        // The matrix scale is fit scale times zoom, so these are the image's drawn size in pixels.
        float width = drawable.getIntrinsicWidth() * values[Matrix.MSCALE_X];
        float height = drawable.getIntrinsicHeight() * values[Matrix.MSCALE_Y];
        float dx = correction(values[Matrix.MTRANS_X], width, getWidth());
        float dy = correction(values[Matrix.MTRANS_Y], height, getHeight());
        matrix.postTranslate(dx, dy);
    }

    /**
     * Returns the shift for one axis. Smaller content is centred: view 1000, content 600, trans 50
     * gives 150. Larger content may show no gap: trans 100 gives -100; content 2000 at trans -1200
     * ends at 800, so 200 is added.
     */
    private static float correction(float trans, float content, float view) {
        if (content <= view) {
            return (view - content) / 2f - trans;
        }
        if (trans > 0) {
            return -trans;
        }
        if (trans + content < view) {
            return view - (trans + content);
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                dragging = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging && !scaleDetector.isInProgress() && scale > MIN_SCALE) {
                    // Pans by the finger's movement since the previous event, only when zoomed in
                    // and not pinching.
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    keepInside();
                    setImageMatrix(matrix);
                }
                last.set(event.getX(), event.getY());
                break;
            // Lifting any finger ends the drag; panning resumes only at the next ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Whether the zoomed image can still pan in that direction (negative: towards its left edge),
     * so ExtendedViewPager turns the page only at the edge.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        Drawable drawable = getDrawable();
        if (drawable == null || scale <= MIN_SCALE) {
            return false;
        }
        matrix.getValues(values);
        float x = values[Matrix.MTRANS_X];
        float width = drawable.getIntrinsicWidth() * values[Matrix.MSCALE_X];
        if (width <= getWidth()) {
            return false;
        }
        if (direction < 0) {
            // The 1px margin counts an edge missed only by rounding as reached.
            return x < -1f;
        }
        return x + width > getWidth() + 1f;
    }
}
