package com.android.idcl.preschool.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import com.android.idcl.preschool.corelayout.CoreView;
import com.android.idcl.preschool.utils.IDCLConstants;
import com.selrovel.preschool.R;

/**
 * A sheet a finger draws on. Write mode paints in the brush colour and erase mode rubs out. A
 * sheet made while IDCLConstants.DRAWINGSHEET_SET_BG_COLOR is set is white, any other transparent.
 */
public class DrawingSheet extends View {
	private final Bitmap mBitmap;
	private final Canvas mCanvas;
	private final Path mPath = new Path();
	private final Paint mPaint = new Paint();
	private final Paint mErasePaint;
	private final Paint mBitmapPaint = new Paint(Paint.DITHER_FLAG);
	private final int mBackgroundColor;
	private final CoreView mListener;
	private boolean mEraseMode;
	private float mX, mY;

	public DrawingSheet(Context context, int width, int height) {
		this(context, width, height, 5);
	}

	public DrawingSheet(Context context, int width, int height, int brush) {
		this(context, width, height, brush, null, false);
	}

	/**
	 * @param brush the stroke width in steps of 4 dp
	 * @param listener told through onTouchUp when a stroke ends
	 * @param eraseMode whether the sheet starts in erase mode
	 */
	public DrawingSheet(Context context, int width, int height, int brush, CoreView listener, boolean eraseMode) {
		super(context);
		mListener = listener;
		mBackgroundColor = IDCLConstants.DRAWINGSHEET_SET_BG_COLOR ? Color.WHITE : Color.TRANSPARENT;
		mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mBitmap);
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeWidth(brush * 4 * context.getResources().getDisplayMetrics().density);
		mPaint.setColor(context.getResources().getColor(R.color.drawingsheet_write_color));
		// Erasing puts the sheet's own background back under the stroke.
		mErasePaint = new Paint(mPaint);
		mErasePaint.setColor(mBackgroundColor);
		mErasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		mEraseMode = eraseMode;
		clearPainting();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(mBitmap.getWidth(), mBitmap.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mPath.reset();
			mPath.moveTo(x, y);
			mX = x;
			mY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// The curve runs through the midpoints, which smooths the stroke.
			mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			mX = x;
			mY = y;
			mCanvas.drawPath(mPath, mEraseMode ? mErasePaint : mPaint);
			break;
		case MotionEvent.ACTION_UP:
			mPath.lineTo(mX, mY);
			mCanvas.drawPath(mPath, mEraseMode ? mErasePaint : mPaint);
			mPath.reset();
			if (mListener != null) {
				mListener.onTouchUp();
			}
			break;
		default:
			break;
		}
		invalidate();
		return true;
	}

	public void enableWriteMode() {
		mEraseMode = false;
	}

	public void enableEraseMode() {
		mEraseMode = true;
	}

	/**
	 * Empties the sheet back to its background.
	 */
	public void clearPainting() {
		mBitmap.eraseColor(mBackgroundColor);
		invalidate();
	}

	public int getColor() {
		return mPaint.getColor();
	}

	public void colorChanged(int color) {
		mPaint.setColor(color);
	}

	/**
	 * What has been drawn, on the sheet's background.
	 */
	public Bitmap getBitmap() {
		return mBitmap;
	}

	public void recycleBitmap() {
		mBitmap.recycle();
	}
}
