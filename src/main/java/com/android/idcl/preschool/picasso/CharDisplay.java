/*
 * Animates the tracing of a character shape onto an offscreen bitmap, advancing by one small step
 * each time the view draws. The shape is a table of segments, picked by view height, mType and
 * mItemIndex, where each row is either a straight line or an arc. onDraw copies the bitmap to the
 * screen and then calls paintChar, which draws the next piece and calls repaint to post another
 * invalidate, so the loop runs until the last row is finished. For a two-digit number with mType
 * 1, paintChar then shifts the canvas right and traces the second digit's shape. startPaintChar
 * shifts the canvas back before a replay.
 */
package com.android.idcl.preschool.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;

import com.android.idcl.preschool.utils.Constants;
import com.android.idcl.preschool.utils.IDCLConstants;
import com.android.idcl.preschool.utils.IDCLUtils;
import com.selrovel.preschool.PreSchoolActivity;
import com.selrovel.preschool.R;

public class CharDisplay extends View implements ColorPickerDialog.OnColorChangedListener {
	private Bitmap  mBitmap;
	int mWidth, mHeight;
    private Canvas  mCanvas;
    private Path    mPath;
    boolean startDrawing = false;
    private Paint   mBitmapPaint;
	private Paint   mPaint;
	private float mX, mY;//记住触手位置
	/**
	 * Index into the shape lists. With mType 1 and index lookup enabled, it comes from
	 * IDCLUtils.getIndexNumber for the current digit rather than from the raw number.
	 */
	int mItemIndex = 0;
	int mNumber = 0;
	/**
	 * True while the first digit of a two-digit number is still pending, so paintChar knows a
	 * second shape follows.
	 */
	boolean mTurn = false;
	int mType = 0;
	boolean mIsAnimator;
	/**
	 * Set when the canvas matrix was shifted for the second digit. The shift stays in mCanvas
	 * until startPaintChar undoes it.
	 */
	boolean mPleaseTranslateBack = false;
	float mTranslateWidth;

	/**
	 * Each row holds type, startX, startY, endX and endY. A line row then holds its step count. An
	 * arc row then holds sweep step, start angle, rotate and total angle.
	 */
	int[][] charShape;
	boolean mSkipIndexNumber;
	
	final Handler paintHandler = new Handler();
	Runnable paintRunnable;
	int startX = 0;
	int startY = 0;
	int endX = 0;
	int endY = 0;
	int count = 0;
	/**
	 * Subtracted from half the width to place the second digit of a two-digit number.
	 */
	int NUM_PADDING;

	/**
	 * Drawing progress; each CharDisplay keeps its own, so views animating at once do not disturb
	 * each other.
	 */
	int state = 0;
	/**
	 * Row of charShape currently being traced. state counts steps inside that row, starts at 0 and
	 * is forced to 99 once an arc is done.
	 */
	int lineIndex = 0;
	int type;
	static int TYPE_LINE = 0;
	static int TYPE_ARC = 1;
	int rotate;
	static int ROTATE_CLOCK = 0;
	/**
	 * Bounds used by drawArc for ROTATE_CLOCK arcs only. Other rotate values trace points on mPath
	 * instead.
	 */
	RectF oval;
	int startAngle;
	int sweep = 0;
	int totalAngle;
	/**
	 * Angle swept so far in the current arc row, grown by sweep on each frame.
	 */
	int mSweep;
	float ratio = 0.0f;
	
	/**
	 * number is zero-based, and mNumber stores it one-based. The constructor ends by allocating
	 * the bitmap and loading the first row, so width and height must be positive and the chosen
	 * shape must have at least one row.
	 */
	public CharDisplay(Context c, int width, int height, int number, int type, boolean skipIndexNumber, boolean isAnimator) {
		super(c);
		mType = type;
		mNumber = number + 1;
		mWidth = width;
		mHeight = height;
		mSkipIndexNumber = skipIndexNumber;
		mIsAnimator = isAnimator;
		// For example, number 11 gives mNumber 12, and the first digit's index comes from
		// getIndexNumber(12, 1).
		if (mType == 1 && !skipIndexNumber) {
			mTurn = true;
			mItemIndex = IDCLUtils.getIndexNumber(mNumber, 1);
		} else {
			mItemIndex = number;
		}
		
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		if (mIsAnimator) {
			mPaint.setColor(IDCLUtils.getAnimatorColor());
		} else {
			mPaint.setColor(c.getResources().getColor(R.color.chardisplay_paint_color));
		}
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		if (mIsAnimator) {
			mPaint.setStrokeJoin(Paint.Join.ROUND);
		} else {
			// Non-animating views draw a dashed guide: 5 px on, 15 px off.
			mPaint.setPathEffect(new DashPathEffect(new float[] { 5, 15 }, 0));
		}
		// Animating strokes are three times thicker, so at height 480 the width is 11 * 3 = 33.
		int  factor = 1;
		if (mIsAnimator) {
			factor = 3;
		} else {
			factor = 1;
		}
		// Heights are matched exactly. Any other height uses the default list and a base width of
		// 7.
		if (mHeight == IDCLConstants.CHAR_SMALL_HEIGHT_140) {
			mPaint.setStrokeWidth(6 * factor);
			charShape = IDCLConstants.GRID_ITEM_ALPHANUMERIC_SMALL_LIST[mType][mItemIndex];
		} else if (mHeight == IDCLConstants.CHAR_XXLARGE_HEIGHT_1440) {
			mPaint.setStrokeWidth(18 * factor);
			charShape = IDCLConstants.GRID_ITEM_ALPHANUMERIC_XXLARGE_LIST[mType][mItemIndex];
		} else if (mHeight == IDCLConstants.CHAR_XLARGE_HEIGHT_960) {
			mPaint.setStrokeWidth(16 * factor);
			charShape = IDCLConstants.GRID_ITEM_ALPHANUMERIC_XLARGE_LIST[mType][mItemIndex];
		} else if (mHeight == IDCLConstants.CHAR_LARGE_HEIGHT_720) {
			mPaint.setStrokeWidth(14 * factor);
			charShape = IDCLConstants.GRID_ITEM_ALPHANUMERIC_LARGE_LIST[mType][mItemIndex];
		}
		else if (mHeight == IDCLConstants.CHAR_BIG_HEIGHT_480) {
			mPaint.setStrokeWidth(11 * factor);
			charShape = IDCLConstants.GRID_ITEM_ALPHANUMERIC_BIG_LIST[mType][mItemIndex];
		} else if (mHeight == IDCLConstants.CHAR_MEDIUM_HEIGHT_360) {
			mPaint.setStrokeWidth(9 * factor);
			charShape = IDCLConstants.GRID_ITEM_ALPHANUMERIC_MEDIUM_LIST[mType][mItemIndex];
		} else {
			mPaint.setStrokeWidth(7 * factor);
			charShape = IDCLConstants.GRID_ITEM_ALPHANUMERIC_LIST[mType][mItemIndex];
		}
		
		if (mHeight == IDCLConstants.CHAR_SMALL_HEIGHT_140) {
			NUM_PADDING = Constants.NUM_PADDING_TWO_DIGIT[0];
		} else if (mHeight == IDCLConstants.CHAR_XXLARGE_HEIGHT_1440) {
			NUM_PADDING = Constants.NUM_PADDING_TWO_DIGIT[6];
		} else if (mHeight == IDCLConstants.CHAR_XLARGE_HEIGHT_960) {
			NUM_PADDING = Constants.NUM_PADDING_TWO_DIGIT[5];
		} else if (mHeight == IDCLConstants.CHAR_LARGE_HEIGHT_720) {
			NUM_PADDING = Constants.NUM_PADDING_TWO_DIGIT[4];
		} else if (mHeight == IDCLConstants.CHAR_BIG_HEIGHT_480) {
			NUM_PADDING = Constants.NUM_PADDING_TWO_DIGIT[3];
		} else if (mHeight == IDCLConstants.CHAR_MEDIUM_HEIGHT_360) {
			NUM_PADDING = Constants.NUM_PADDING_TWO_DIGIT[2];
		} else {
			NUM_PADDING = Constants.NUM_PADDING_TWO_DIGIT[1];
		}
		
		startPaintChar(true);
	}

	/**
	 * Same table choice as the constructor but leaves the stroke width alone. Call it after every
	 * change to mItemIndex, or charShape keeps the old shape.
	 */
	public void setCharShape() {
		if (mHeight == IDCLConstants.CHAR_SMALL_HEIGHT_140) {
			charShape = IDCLConstants.GRID_ITEM_ALPHANUMERIC_SMALL_LIST[mType][mItemIndex];
			NUM_PADDING = Constants.NUM_PADDING_TWO_DIGIT[0];
		} else if (mHeight == IDCLConstants.CHAR_XXLARGE_HEIGHT_1440) {
			charShape = IDCLConstants.GRID_ITEM_ALPHANUMERIC_XXLARGE_LIST[mType][mItemIndex];
			NUM_PADDING = Constants.NUM_PADDING_TWO_DIGIT[6];
		} else if (mHeight == IDCLConstants.CHAR_XLARGE_HEIGHT_960) {
			charShape = IDCLConstants.GRID_ITEM_ALPHANUMERIC_XLARGE_LIST[mType][mItemIndex];
			NUM_PADDING = Constants.NUM_PADDING_TWO_DIGIT[5];
		} else if (mHeight == IDCLConstants.CHAR_LARGE_HEIGHT_720) {
			charShape = IDCLConstants.GRID_ITEM_ALPHANUMERIC_LARGE_LIST[mType][mItemIndex];
			NUM_PADDING = Constants.NUM_PADDING_TWO_DIGIT[4];
		}
		else if (mHeight == IDCLConstants.CHAR_BIG_HEIGHT_480) {
			charShape = IDCLConstants.GRID_ITEM_ALPHANUMERIC_BIG_LIST[mType][mItemIndex];
			NUM_PADDING = Constants.NUM_PADDING_TWO_DIGIT[3];
		} else if (mHeight == IDCLConstants.CHAR_MEDIUM_HEIGHT_360) {
			charShape = IDCLConstants.GRID_ITEM_ALPHANUMERIC_MEDIUM_LIST[mType][mItemIndex];
			NUM_PADDING = Constants.NUM_PADDING_TWO_DIGIT[2];
		} else {
			charShape = IDCLConstants.GRID_ITEM_ALPHANUMERIC_LIST[mType][mItemIndex];
			NUM_PADDING = Constants.NUM_PADDING_TWO_DIGIT[1];
		}
	}
	
	public void startPaintChar() {
		startPaintChar(false);
	}
	
	/**
	 * The first call allocates the bitmap and canvas. Later calls clear the bitmap, and if a
	 * second digit was drawn, they also undo the shift and reload the first digit's shape before
	 * restarting from row 0.
	 */
	public void startPaintChar(boolean isFirstTime) {
		if (isFirstTime) {
			mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
	        mCanvas = new Canvas(mBitmap);
	        mBitmapPaint = new Paint(Paint.DITHER_FLAG);
		} else {
			if (mPleaseTranslateBack) {
				mCanvas.translate(-mTranslateWidth, 0);
				mPleaseTranslateBack = false;
				// The second digit was drawn last, so the first digit's shape comes back.
				mTurn = true;
				mItemIndex = IDCLUtils.getIndexNumber(mNumber, 1);
				setCharShape();
			}
			mBitmap.eraseColor(getContext().getResources().getColor(R.color.transparent));
		}
		startDrawing = true;
        initCordinate();
	}

	/**
	 * Resets progress to row 0 and loads that row the same way paintChar loads each later row.
	 */
	public void initCordinate() {
		mPath = new Path();
		state = 0;
		lineIndex = 0;
		mSweep = 0;
		type = charShape[0][0];
		startX = charShape[0][1];
		startY = charShape[0][2];
		endX = charShape[0][3];
		endY = charShape[0][4];
		if (type == TYPE_LINE) {
			count = charShape[0][5];
			ratio = 1.0f/count;
		} else if (type == TYPE_ARC) {
			sweep = charShape[0][5];
			startAngle = charShape[0][6];
			rotate = charShape[0][7];
			totalAngle = charShape[0][8];
			// The diameter is vertical when startY differs from endY, otherwise horizontal. For
			// start (100,50) and end (100,150), radius is 50 and oval is (50,50,150,150). If both
			// differences are zero, oval keeps its previous value.
			if (rotate == ROTATE_CLOCK) {
				int radius = (endY-startY)/2;
				if(radius > 0) {
					oval = new RectF(startX-radius,startY,startX+radius,endY);
				}else if(radius < 0) {
					radius = Math.abs(radius);
					oval = new RectF(endX-radius,endY,startX+radius,startY);
				}
				if(radius == 0) {
					radius = (endX-startX)/2;
					if(radius > 0) {
						oval = new RectF(startX,startY-radius,endX,endY+radius);
					}else if(radius < 0) {
						radius = Math.abs(radius);
						oval = new RectF(endX,endY-radius,startX,startY+radius);
					}
				}
			}
		}
	}
	
    public void showColor() {
    	new ColorPickerDialog(PreSchoolActivity.getInstance(), this,
                mPaint.getColor()).show();
    }
    
	@Override
	public void colorChanged(int color) {
		mPaint.setColor(color);
		if (mIsAnimator) {
			IDCLUtils.setAnimatorColor(color);
		}
	}
	
	/**
	 * Posts an invalidate 200 ms later for animating views and without delay otherwise. Only the
	 * newest runnable is kept in paintRunnable.
	 */
	public void repaint() {
		paintRunnable = new Runnable() {
			@Override
			public void run() {
				invalidate();
			}
		};

		paintHandler.postDelayed(paintRunnable, mIsAnimator ? 200 : 0);
	}
	
	public void cancelAnyRepaint() {
		// Every posted runnable goes, since a two-digit number posts two at its switch.
		paintHandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
    
    @Override
    protected void onDraw(Canvas canvas) {
        // The bitmap goes to the screen first, so strokes added by paintChar in this pass appear
        // on the next frame.
        canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
        paintChar();
    }
    
    private void paintChar() {
    	if (!startDrawing) {
    		return;
    	}
    	
    	// mNumber 100 draws nothing.
    	if (mNumber == 100) {
    		return;
    	}
    		
    	if (state == 0) {
    		touch_start(startX, startY);
    		state++;
    	} else {
    		// A line row runs for count steps after its start. An arc row runs until a step pushes
    		// state to 99.
    		if((type == TYPE_LINE && state <= count) || (type == TYPE_ARC && state != 99)) {
    			if(type == TYPE_LINE) {
    				// Linear interpolation. With start (0,0), end (100,0) and count 4, ratio is
    				// 0.25 and state 2 gives x = 50.
    				touch_move(startX+state*ratio*(endX-startX),startY+state*ratio*(endY-startY));
    				state++;
	    		}else if (type == TYPE_ARC) {    			
	    			if(rotate == ROTATE_CLOCK) {
	    				// Each frame redraws the whole arc from startAngle with the larger mSweep.
	    				// With sweep 30 and totalAngle 180, it draws 0, 30 and so on up to 180,
	    				// then mSweep becomes 210 and the row ends.
	    				mCanvas.drawArc(oval, startAngle, mSweep, false, mPaint); 
						mSweep += sweep;
						if(mSweep > totalAngle) {
							state = 99;
						}
	    			}else{
	    				// The center sits on a horizontal diameter when the x distance gives a
	    				// nonzero half, otherwise on a vertical one offset from startY or endY.
	    				int r = Math.abs((endX-startX)/2);
	    				int centerX = 0;
	    				int centerY = 0;
	    				if(r > 0) {
	    					r = Math.abs((endX-startX)/2);
	    					centerX = startX-r;
	    					centerY = startY;
	    					if(startX < endX) {
	    						centerX = startX+r;
	    					}
	    				}else{
	    					r = Math.abs((endY-startY)/2);
	    					centerX = endX;
	    					centerY = startY+r;
	    					if(startY > endY) {
	    						centerY = endY+r;
	    					}
	    				}
	    				// degrees to radians, with pi taken as 3.14
	    				double cosAngle = r*Math.cos(startAngle*(3.14/180));
	    				float cx = (float) (centerX+cosAngle);
	    				double sinAngle = r*Math.sin(startAngle*(3.14/180));
	    				float cy = (float) (centerY+sinAngle);
	    				// On the first step, the path starts at the computed point. Later steps
	    				// extend the path while startAngle steps down by sweep.
	    				if(mSweep == 0 && startX != cx && startY != cy) {					
	    					touch_start(cx,cy);
							startAngle -= sweep;
							mSweep += sweep;
	    				}else{
	    					touch_move(cx,cy);
	    					startAngle -= sweep;
		    				mSweep += sweep;
							if(mSweep > totalAngle) {
								state = 99;
							}
	    				}
	    			}
	    		}	    		
    		}else{
    			// Clockwise arcs are drawn straight onto the canvas and never use mPath, so only
    			// other rows flush the path.
    			if (type != TYPE_ARC || rotate != ROTATE_CLOCK) {
    				touch_up();
    			}
    			lineIndex++;
    			// The next row loads, and this branch returns after its own repaint, so the call
    			// at the end of paintChar is not reached.
    			if(lineIndex < charShape.length) {    				
    				state = 0;
    				mSweep = 0;
    				type = charShape[lineIndex][0];
    				startX = charShape[lineIndex][1];
    				startY = charShape[lineIndex][2];
    				endX = charShape[lineIndex][3];
    				endY = charShape[lineIndex][4];
    				if(type == TYPE_LINE) {
    					count = charShape[lineIndex][5];    			
    	    			ratio = 1.0f/count;
	    			} else if(type == TYPE_ARC) {
    					sweep = charShape[lineIndex][5];
    					startAngle = charShape[lineIndex][6];
    	    			rotate = charShape[lineIndex][7];
    	    			totalAngle = charShape[lineIndex][8];
    	    			if(rotate == ROTATE_CLOCK) {
    	        			int radius = (endY-startY)/2;
    	        			if(radius > 0) {
    	        				oval = new RectF(startX-radius,startY,startX+radius,endY);
    	        			}else if(radius < 0) {
    	        				radius = Math.abs(radius);
    	        				oval = new RectF(endX-radius,endY,startX+radius,startY);
    	        			}
    	        			if(radius == 0) {
    	        				radius = (endX-startX)/2;
    	        				if(radius > 0) {
        	        				oval = new RectF(startX,startY-radius,endX,endY+radius);
        	        			}else if(radius < 0) {
        	        				radius = Math.abs(radius);
        	        				oval = new RectF(endX,endY-radius,startX,startY+radius);
        	        			}
    	        			}
    	    			}
	    			}
    				repaint();
    				return;
	    		}else{
	    			// With width 400, the second digit is drawn 200 - NUM_PADDING px to the right.
	    			// Calling repaint twice posts two invalidates, which is why cancelAnyRepaint
	    			// clears every message.
	    			if (mType == 1 && mNumber > 9 && mNumber < 100 && mTurn) {
	    				mTranslateWidth = mWidth/2f - NUM_PADDING;
	    				mCanvas.translate(mTranslateWidth, 0);
	    				mPleaseTranslateBack = true;
	    				mTurn = false;
	    				mItemIndex = IDCLUtils.getIndexNumber(mNumber, 2);
	    				setCharShape();
	    				initCordinate();
	    				repaint();
	    				repaint();
	    				return;
	    			}
	    			// Drawing stops here. The repaint below still posts once, and that pass
	    			// returns at the startDrawing check.
	    			startDrawing = false;
    			}
    		}
    	}
    	repaint();
    }
    
    private void touch_start(float x, float y) {
        mPath.reset();
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
    }
    
    /**
     * Moves shorter than 4 px on both axes are ignored. Curving to the midpoint of the last point
     * and the new point smooths the stroke, and the whole path is redrawn onto the bitmap each
     * time.
     */
    private void touch_move(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        if (dx >= 4 || dy >= 4) {
            mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
            mX = x;
            mY = y;
            mCanvas.drawPath(mPath, mPaint);
        }
    }
    
    /**
     * Ends the stroke at the last point and clears the path for the next row.
     */
    private void touch_up() {
        mPath.lineTo(mX, mY);
        mCanvas.drawPath(mPath, mPaint);
        mPath.reset();
    }
    
    /**
     * Changes the shown number and shape but does not reset progress or clear the bitmap;
     * startPaintChar does both. Going up to 10 doubles the width and going down to 9 halves it.
     * The new canvas has no shift, so the pending translate-back is cleared.
     */
    public void updateChar(int number, int direction) {
		mNumber = number + 1;
		if (mType == 1 && !mSkipIndexNumber) {
			mTurn = true;
			mItemIndex = IDCLUtils.getIndexNumber(mNumber, 1);
		} else {
			mItemIndex = number;
		}
		setCharShape();
		if (mType == 1 && !mSkipIndexNumber) {
			if (direction > 0 && mNumber == 10) {
				mWidth = mWidth + mWidth;
				mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
				mCanvas = new Canvas(mBitmap);
				mPleaseTranslateBack = false;
			} else if (direction < 0 && mNumber == 9) {
				mWidth = mWidth / 2;
				mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
				mCanvas = new Canvas(mBitmap);
				mPleaseTranslateBack = false;
			}
		}
	}
    
    /**
     * Frees the bitmap's pixels. onDraw and startPaintChar still use mBitmap afterwards.
     */
    public void recycleBitmap() {
    	if (mBitmap != null) {
    		mBitmap.recycle();
    	}
    }
}
