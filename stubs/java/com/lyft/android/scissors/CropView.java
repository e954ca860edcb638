// Stand-in for the Scissors image cropping library's CropView (com.lyft.android.scissors, not served):
// shows a bitmap scaled to cover a centred viewport, dims what lies outside, and crops to the viewport.
// A viewport width of 0 means the full width of the view.
package com.lyft.android.scissors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * No touch handling: the image stays scaled to cover and centred, where Scissors lets the user
 * drag and pinch-zoom it.
 */
public class CropView extends ImageView {

    private final Paint dimPaint = new Paint();

    private Bitmap bitmap;

    private int viewportWidth;

    private int viewportHeight;

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        dimPaint.setColor(0x99000000);
    }

    public void setViewportWidth(int width) {
        viewportWidth = width;
        updateMatrix();
    }

    public void setViewportHeight(int height) {
        viewportHeight = height;
        updateMatrix();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        updateMatrix();
    }

    /**
     * The viewport in view coordinates, centred in the view; before layout the view is taken as
     * exactly the viewport.
     */
    private RectF viewport() {
        float w = viewportWidth > 0 ? viewportWidth : getWidth();
        float h = viewportHeight > 0 ? viewportHeight : getHeight();
        if (w <= 0 && bitmap != null) {
            w = h * bitmap.getWidth() / bitmap.getHeight();
        }
        if (h <= 0 && bitmap != null) {
            h = w * bitmap.getHeight() / bitmap.getWidth();
        }
        float cx = getWidth() > 0 ? getWidth() / 2f : w / 2;
        float cy = getHeight() > 0 ? getHeight() / 2f : h / 2;
        return new RectF(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
    }

    /**
     * Scales the bitmap so that it covers the viewport and centres it on the viewport.
     */
    private Matrix imageMatrix() {
        RectF viewport = viewport();
        float scale = Math.max(viewport.width() / bitmap.getWidth(), viewport.height() / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(viewport.centerX() - bitmap.getWidth() * scale / 2,
                viewport.centerY() - bitmap.getHeight() * scale / 2);
        return matrix;
    }

    private void updateMatrix() {
        if (bitmap != null) {
            setImageMatrix(imageMatrix());
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            Path outside = new Path();
            outside.setFillType(Path.FillType.EVEN_ODD);
            outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            outside.addRect(viewport(), Path.Direction.CW);
            canvas.drawPath(outside, dimPaint);
        }
    }

    /**
     * The part of the bitmap under the viewport, at the bitmap's own resolution; null without a bitmap.
     */
    public Bitmap crop() {
        if (bitmap == null) {
            return null;
        }
        Matrix inverse = new Matrix();
        imageMatrix().invert(inverse);
        RectF source = viewport();
        inverse.mapRect(source);
        int left = Math.max(0, Math.round(source.left));
        int top = Math.max(0, Math.round(source.top));
        int right = Math.min(bitmap.getWidth(), Math.round(source.right));
        int bottom = Math.min(bitmap.getHeight(), Math.round(source.bottom));
        return Bitmap.createBitmap(bitmap, left, top, Math.max(1, right - left), Math.max(1, bottom - top));
    }
}
