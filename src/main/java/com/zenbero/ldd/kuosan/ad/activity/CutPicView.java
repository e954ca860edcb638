/*
 * Shows a bitmap that the user drags with one finger and pinch-zooms with two, under a fixed
 * square frame centred in the view, and copies the part under the frame into a 100dp output
 * bitmap. setBitmap supplies the image and must be called before the first draw, which reads its
 * size and centres it. onTouch moves offset or rescales sourceBitmap from originalBitmap, then
 * invalidates. onDraw then recomputes cropRect from center and offset and paints the image, the
 * frame and a dark overlay. getCroppedBitmap copies the square as placed by the latest draw.
 */
package com.zenbero.ldd.kuosan.ad.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.quarevex.common.util.AppInitializer;

public class CutPicView extends View implements View.OnTouchListener {

	private int strokeWidth;// 边框粗线的宽度

	private Context context;
	// regions
	private RectF viewRect;
	private Rect cropRect;
	private Rect destRect;
	private RectF destRectF;
	/**
	 * Off-screen layer the size of the view where the shading is composed before it is laid over
	 * the image; created on the first onDraw.
	 */
	private Bitmap viewBitmap;
	/**
	 * Target of getCroppedBitmap, reused by every call, so a later call overwrites the result an
	 * earlier caller holds.
	 */
	private Bitmap cropBitmap;
	private Canvas viewCanvas;
	private Canvas cropCanvas;

	// Cropping
	private Paint cropPaint;
	private Paint borderPaint;// 边框
	private Paint frameStrokePaint;// 非阴影区域
	private Paint overlayPaint;// 阴影区域
	private Paint clearPaint;
	/**
	 * Also the frame's half side: on a 1080-pixel-wide screen it is 270, giving cropSize 540, a
	 * frame half the screen wide.
	 */
	private int halfSize;// 1/4 of screen width
	private int cropSize;
	private Bitmap sourceBitmap;

	// touch
	private final int modeDrag = 0;
	private final int modeZoom = 1;
	private int touchMode;

	// point
	private Point center;
	private PointF downPoint;
	private PointF secondPointer;
	private PointF lastPoint;
	private float startDistance;
	// preview area
	private int imageWidth;
	private int imageHeight;

	private float scale = 0;
	/**
	 * False until the first draw with a bitmap has placed it horizontally centred at the top.
	 */
	private boolean positioned;
	/**
	 * Unscaled image; each zoom step rescales from it rather than from the last scaled copy, so
	 * repeated steps do not compound resampling.
	 */
	private Bitmap originalBitmap;
	/**
	 * Top-left of sourceBitmap in view coordinates; subtracting it from a view point gives the
	 * matching bitmap pixel.
	 */
	private Point offset;
	private Paint srcInPaint;

	/**
	 * Set when a finger lifts mid-pinch, so the next drag move re-anchors lastPoint instead of
	 * jumping by the distance to the remaining finger.
	 */
	private boolean pendingAnchor;


	public CutPicView(Context context) {
		this(context, null);
	}

	public CutPicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initPaints();
	}

	private void initPaints() {
		halfSize = getScreenWidth() * 1 / 4;

		strokeWidth = 4;

		cropSize = halfSize * 2;

		borderPaint = new Paint();
		frameStrokePaint = new Paint();
		overlayPaint = new Paint();
		clearPaint = new Paint();
		srcInPaint = new Paint();

		// draw crop view border
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setAntiAlias(true);
		borderPaint.setARGB(255, 255, 225, 255);
		borderPaint.setStrokeWidth(strokeWidth);

		// draw crop view shader
		frameStrokePaint.setStrokeWidth(halfSize);
		frameStrokePaint.setAntiAlias(true);
		frameStrokePaint.setARGB(255, 0, 0, 0);

		overlayPaint.setAntiAlias(true);
		overlayPaint.setARGB(185, 0, 0, 0);
		// With XOR over the opaque frame square the alpha becomes 255 - 185 = 70, while outside it
		// keeps 185, so the frame area stays much lighter.
		overlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));

		srcInPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		center = new Point();

		offset = new Point();

		lastPoint = new PointF();
		downPoint = new PointF();
		secondPointer = new PointF();

		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

		// Runs while center and offset are still (0,0), so cropRect starts at
		// (-halfSize,-halfSize,halfSize,halfSize) until onDraw updates it.
		initCropCanvas();

		this.setOnTouchListener(this);
	}

	/**
	 * init bitmap and canvas
	 */
	private void initCropCanvas() {
		float dstLeft = center.x - offset.x - halfSize;
		float dstTop = center.y - offset.y - halfSize;
		float dstBottom = dstTop + cropSize;
		float dstRight = dstLeft + cropSize;
		float w = AppInitializer.dpToPx(100.0F);
		float h = AppInitializer.dpToPx(100.0F);

		// The output bitmap is a fixed 100dp square and destRect covers all of it, so the whole crop
		// square is scaled onto the bitmap.
		cropBitmap = Bitmap.createBitmap(AppInitializer.dpToPx(100.0F),
				AppInitializer.dpToPx(100.0F), Bitmap.Config.ARGB_8888);
		cropCanvas = new Canvas(cropBitmap);
		cropPaint = new Paint();
		// crop region
		cropRect = new Rect((int) dstLeft, (int) dstTop, (int) dstRight,
				(int) dstBottom);

		// destination rectangle
		destRect = new Rect(0, 0, (int) w, (int) h);
		destRectF = new RectF(destRect);
		cropPaint.setAntiAlias(true);
		cropPaint.setColor(Color.WHITE);

	}

	/**
	 * Maps the frame from view to bitmap coordinates; e.g. center (540,960), offset (140,0) and
	 * halfSize 270 give (130,690)-(670,1230).
	 */
	private void updateCropRect() {
		// crop region
		cropRect.set(
				center.x - offset.x - halfSize,
				center.y - offset.y - halfSize,
				center.x - offset.x - halfSize + cropSize,
				center.y - offset.y - halfSize + cropSize);
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// First draw only; sourceBitmap must already be set, as its size is read here.
		if (viewBitmap == null) {
			originalBitmap = sourceBitmap;
			imageWidth = sourceBitmap.getWidth();
			imageHeight = sourceBitmap.getHeight();
			// bitmap for drawing
			viewBitmap = Bitmap.createBitmap(getWidth(), getHeight(),
					Bitmap.Config.ARGB_8888);
			viewCanvas = new Canvas(viewBitmap);
			viewRect = new RectF(0, 0, getWidth(), getHeight());
			center.set(getWidth() / 2, getHeight() / 2);
		}

		updateCropRect();

		// Empties the layer so the shading is rebuilt from scratch on each draw.
		viewCanvas.drawPaint(clearPaint);
		if (sourceBitmap != null) {
			if (!positioned) {// 初始化位置
				scale = getHeight() / sourceBitmap.getHeight();

				// E.g. a 1080-wide view and an 800-wide bitmap give offset (140,0).
				offset.set((getWidth() - sourceBitmap.getWidth()) / 2, 0);

				positioned = true;
			}
			canvas.drawBitmap(sourceBitmap, offset.x, offset.y, borderPaint);

		}

		//画一个空心正方形
		//屏幕居中节点为x=center.x,y=center.y
		canvas.drawRect(center.x - halfSize,
				center.y - halfSize,
				center.x + halfSize,
				center.y + halfSize,
				borderPaint);
		// Opaque square on the layer, which the XOR overlay below turns into the lighter window.
		viewCanvas.drawRect(center.x - halfSize,
				center.y - halfSize,
				center.x + halfSize,
				center.y + halfSize,
				frameStrokePaint);

		viewCanvas.drawRect(viewRect, overlayPaint);
		canvas.drawBitmap(viewBitmap, null, viewRect, borderPaint);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (sourceBitmap != null) {
			int action = event.getAction();
			// Masking drops the pointer index so ACTION_POINTER_DOWN/UP match for any finger.
			switch ((action & MotionEvent.ACTION_MASK)) {

				case MotionEvent.ACTION_DOWN:
					touchMode = modeDrag;

					lastPoint.set(event.getX(), event.getY());
					downPoint.set(event.getX(), event.getY());

					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					touchMode = modeZoom;
					secondPointer.set(event.getX(), event.getY());
					startDistance = getSpacing(event);
					break;

				case MotionEvent.ACTION_MOVE:

					if (touchMode == modeZoom) {
						float spacing = getSpacing(event);
						if (spacing > 10f) {
							// Ratio to the spacing at pinch start; fingers going from 200 to 300
							// px apart give 1.5, so an 800-wide start becomes 1200.
							float scale = spacing / startDistance;
							int newWidth = (int) (this.imageWidth * scale);
							int newHeight = (int) (this.imageHeight * scale);
							// Shifts offset by half the size change so the image grows about its
							// own centre; a current width of 1000 growing to 1200 moves x by -100.
							int newX = (int) (offset.x + (sourceBitmap.getWidth() - this.imageWidth * scale) / 2.0F);
							int newY = (int) (offset.y + (sourceBitmap.getHeight() - this.imageHeight * scale) / 2.0F);
							sourceBitmap = scaleBitmap(originalBitmap, newWidth, newHeight);
							offset.set(newX, newY);
						}
					} else if (touchMode == modeDrag) {
						// First move after a finger lifted: take this point as the anchor so the
						// delta is zero.
						if (pendingAnchor) {
							lastPoint.set(event.getX(), event.getY());
							pendingAnchor = false;
						}

						offset.set(offset.x + (int) (event.getX() - lastPoint.x),
								offset.y + (int) (event.getY() - lastPoint.y));

						lastPoint.set(event.getX(), event.getY());
					}

					break;

				case MotionEvent.ACTION_UP:
					break;
				case MotionEvent.ACTION_POINTER_UP:

					imageWidth = sourceBitmap.getWidth();
					imageHeight = sourceBitmap.getHeight();

					touchMode = modeDrag;

					pendingAnchor = true;
					break;

				default:
					break;
			}

			this.requestLayout();
			this.invalidate();
		}

		// Consumes every event so the following MOVE and UP events keep arriving.
		return true;
	}

	public void setBitmap(Bitmap bitmap) {
		this.sourceBitmap = bitmap;
	}

	public Bitmap getCroppedBitmap() {
		// clear the last crop, so none of it stays where the square lies off the image
		cropCanvas.drawPaint(clearPaint);
		// draw source bitmap region to destination region
		cropCanvas.drawBitmap(sourceBitmap, cropRect, destRect, cropPaint);
		return cropBitmap;
	}

	private Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
		// A zero size returns the input bitmap itself, unscaled.
		if (newWidth == 0 || newHeight == 0)
			return origin;
		int width = origin.getWidth();
		int height = origin.getHeight();
		Matrix matrix = new Matrix();
		float scale;
		// Uniform scale taken from the height; e.g. 800x600 with newHeight 900 gives 1.5 and a
		// 1200x900 result.
		if(newHeight>0){
			scale = (float)newHeight/height;
		}else{
			scale = (float)newWidth/width;
		}
		// resize the bit map
		matrix.postScale(scale, scale);

		// recreate a new bitmap
		return Bitmap.createBitmap(origin, 0, 0, width, height, matrix,
				true);
	}

	/**
	 * Determine the space between the first two fingers.
	 *
	 * @param event touch event with at least two pointers
	 * @return float
	 */
	private float getSpacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}


	/**
	 * Get the width of the current screen.
	 */
	private int getScreenWidth() {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

}
