/*
 * Draws the assigned image clipped to a circle, with an optional ring around it. Every image
 * setter turns the drawable into a bitmap and calls updateShader. updateShader builds a clamped
 * BitmapShader and works out the ring and fill radii from the view size and border width. It then
 * has updateMatrix scale and center the bitmap so it covers the inner circle. onSizeChanged and
 * setBorderWidth rerun the same path, while onDraw only paints two circles with the prepared
 * paints; setupComplete and pendingSetup defer that work while the superclass constructor is still
 * running.
 */
package com.quarevex.common.view.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quarevex.common.AppResources;

/**
 * 圆形ImageView，可以直接在xml中配置，也可以在代码中配置
 */
public class CircleImageView extends ImageView {

    /**
     * getScaleType reports this value and setScaleType accepts no other; the shader matrix, not
     * ImageView's scale type, decides how the image fills the circle.
     */
    private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_INSIDE;

    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    private static final int ANTI_ALIAS_FLAG = 1;

	private static final int DEFAULT_BORDER_WIDTH = 0;
    private static final int DEFAULT_BORDER_COLOR = 0;

    private final RectF imageBounds = new RectF();
    private final RectF viewBounds = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private final Paint imagePaint = new Paint();
    private final Paint borderPaint = new Paint();

    private int borderColor = DEFAULT_BORDER_COLOR;
    private int borderWidth = DEFAULT_BORDER_WIDTH;

    /**
     * sourceBitmap and pendingSetup can be assigned while the ImageView constructor runs, before
     * this class's field initializers; giving either an initializer would overwrite that value
     * afterwards.
     */
    private Bitmap sourceBitmap;
    private boolean setupComplete;
    private boolean pendingSetup;
    private float borderRadius;
    private float fillRadius;
    private BitmapShader shader;
    private int bitmapHeight;
    private int bitmapWidth;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The parent setter is called directly because the override below only validates and never
        // stores the type.
        super.setScaleType(DEFAULT_SCALE_TYPE);
        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.styleable.CircleImageView, defStyle, 0);
        
        this.borderWidth = a.getDimensionPixelSize(AppResources.styleable.CircleImageView_border_width, DEFAULT_BORDER_WIDTH);
        this.borderColor = a.getColor(AppResources.styleable.CircleImageView_border_color, DEFAULT_BORDER_COLOR);
        
        a.recycle();
        // Border settings are known only now, so an image set during super(...) left pendingSetup
        // true and gets its shader built here once.
        setupComplete = true;
        if (pendingSetup) {
        	updateShader();
            pendingSetup = false;
        }
    }

    @Override
    public ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType != DEFAULT_SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // With no drawable, nothing is drawn, the ring included.
        if (getDrawable() == null) {
            return;
        }

	    // Integer halves of width and height give the center; the ring is drawn after the fill so
	    // it lies on top of the fill's edge.
	    canvas.drawCircle(getWidth() / 2, getHeight() / 2, fillRadius, imagePaint);
	    canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius, borderPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShader();
    }

    public int getBorderColor() {
    	return borderColor;
    }
    
    public void setBorderColor(int borderColor) {
        if (borderColor == this.borderColor) {
            return;
        }

        this.borderColor = borderColor;
        // A color change needs only the paint updated and a redraw; a width change alters radii
        // and the matrix, so setBorderWidth goes through updateShader instead.
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    public int getBorderWidth() {
    	return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }

        this.borderWidth = borderWidth;
        updateShader();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        sourceBitmap = bm;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        sourceBitmap = drawableToBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Converted from getDrawable() because super has only now loaded the resource.
        sourceBitmap = drawableToBitmap(getDrawable());
        updateShader();
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
    	if (drawable == null) {
    		return null;
    	} else if (drawable instanceof BitmapDrawable) {
    		// A BitmapDrawable is used through its getBitmap() without drawing anything.
    		return ((BitmapDrawable)drawable).getBitmap();
    	}

		Bitmap bitmap = null;
		
	    try {
	        Bitmap created;
	        if (drawable instanceof ColorDrawable) {
	            // A ColorDrawable becomes a single pixel, and the CLAMP shader then spreads that
	            // color across the whole circle.
	            created = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
	        } else {
	            created = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
	        }
	
	        Canvas canvas = new Canvas(created);
	        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
	        drawable.draw(canvas);
	        bitmap = created;
	    } catch (Exception | OutOfMemoryError e) {
	    	// 内存不足或没有固有尺寸（宽高为-1）时返回null
	    }
        
        return bitmap;
    }

    private void updateShader() {
        // Reached from super(...) before borders are read; the request is remembered and replayed
        // at the end of the constructor.
        if (!setupComplete) {
            pendingSetup = true;
            return;
        }

        // Nothing is rebuilt when there is no bitmap to shade.
        if (sourceBitmap == null) {
            return;
        }

        shader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        imagePaint.setAntiAlias(true);
        imagePaint.setShader(shader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        bitmapHeight = sourceBitmap.getHeight();
        bitmapWidth = sourceBitmap.getWidth();

        viewBounds.set(0, 0, getWidth(), getHeight());
	    // The stroke is centered on its radius, so subtracting the width keeps the ring's outer
	    // edge inside the view. Example: a 100x80 view with width 4 gives min(38, 48) = 38.
	    borderRadius = Math.min((viewBounds.height() - borderWidth) / 2, (viewBounds.width() - borderWidth) / 2);

        imageBounds.set(borderWidth, borderWidth, viewBounds.width() - borderWidth, viewBounds.height() - borderWidth);
	    // Same example: imageBounds (4, 4, 96, 76) is 92x72, so fillRadius is 36, meeting the
	    // ring's inner edge at 38 - 2.
	    fillRadius = Math.min(imageBounds.height() / 2, imageBounds.width() / 2);

        updateMatrix();
        invalidate();
    }

    private void updateMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;

        shaderMatrix.set(null);

        // Cross-multiplied aspect test. A bitmap relatively wider than the bounds is scaled to the
        // bounds' height and centered horizontally; otherwise it is scaled to the width and
        // centered vertically, so it covers the bounds. Example: 200x100 into 92x72 gives 14400 >
        // 9200, scale 0.72, scaled width 144 and dx -26.
        if (bitmapWidth * imageBounds.height() > imageBounds.width() * bitmapHeight) {
            scale = imageBounds.height() / bitmapHeight;
            dx = (imageBounds.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = imageBounds.width() / bitmapWidth;
            dy = (imageBounds.height() - bitmapHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        // Offsets are cast to int after adding 0.5 and shifted by borderWidth, so the image starts
        // at imageBounds' corner.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);

        shader.setLocalMatrix(shaderMatrix);
    }
}
