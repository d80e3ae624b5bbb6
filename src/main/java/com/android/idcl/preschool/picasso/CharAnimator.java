/*
 * A custom View that animates a letter or number being traced stroke by stroke into an off-screen
 * bitmap. Each stroke comes from a row of a shape table chosen by height, type and item index. A
 * stroke is either a straight line walked in a fixed number of steps or an arc swept in fixed
 * angle steps. onDraw copies the bitmap to the screen and calls paintChar, which adds one step and
 * calls repaint to post a delayed invalidate, so drawing and stepping keep driving each other
 * until the last stroke ends or cancelAnyRepaint clears the handler. For two-digit numbers the
 * first digit is drawn, then the canvas is shifted right and the second digit's shape is loaded;
 * startPaintChar undoes that shift before a replay. The spoken name can play at the start and end,
 * and an erase mode clears strokes out of a black background instead of painting them.
 */
package com.android.idcl.preschool.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;

import com.android.idcl.preschool.utils.Constants;
import com.android.idcl.preschool.utils.IDCLConstants;
import com.android.idcl.preschool.utils.IDCLUtils;
import com.android.idcl.preschool.utils.MediaPlayerUtil;
import com.selrovel.preschool.PreSchoolActivity;
import com.selrovel.preschool.R;

public class CharAnimator extends View implements ColorPickerDialog.OnColorChangedListener{
    
    /**
     * The stroke being drawn; each CharAnimator keeps its own.
     */
    int lineIndex;
    /**
     * Stroke table for the current character, one row per stroke. Index 0 is TYPE_LINE or TYPE_ARC
     * and 1..4 are the start and end x and y. A line adds its step count at 5; an arc adds its
     * angle step, start angle, direction and total angle at 5..8.
     */
    int[][] charShape;
    private Paint mPaint;
    private Paint mErasePaint;
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private Path mPath;
    private Paint mBitmapPaint;
    
    /**
     * Pixel amount taken off half the width when the second digit of a two-digit number is shifted
     * right; picked from Constants.NUM_PADDING_TWO_DIGIT by the height bucket.
     */
    int NUM_PADDING;
    boolean startDrawing = false;
    int mWidth;
    int mHeight;
    /**
     * One-based item number (item index plus one); for numbers it selects the spoken clip and
     * decides whether a second digit follows.
     */
    int mNumber;
    /**
     * Index into the shape tables; for type 1 without mSkipIndexNumber it holds the per-digit
     * index from IDCLUtils.getIndexNumber rather than the item index.
     */
    int mItemIndex = 0;
    boolean mSkipIndexNumber;
    boolean mIsAnimator;
    /**
     * True while the first digit of a number is being drawn, so the second digit is still due when
     * the strokes run out.
     */
    boolean mTurn = false;
    int backgroundColor;
    int mType = 0;
    boolean mIsAlphaPaint = false;
    /**
     * Horizontal shift applied to mCanvas for the second digit, kept so the same amount can be
     * undone.
     */
    float mTranslateWidth;
    
    /**
     * Set while mCanvas is shifted for the second digit; startPaintChar clears it by translating
     * back, and updateChar clears it when it replaces the canvas.
     */
    boolean mPleaseTranslateBack = false; 
    public int[][] GRID_ITEM_SPEAK_LIST;

    /**
     * Handler for drawing/repainting the animated characters.
     */
    final Handler paintHandler = new Handler();
    Runnable paintRunnable;
    static int TYPE_LINE = 0;
    static int TYPE_ARC = 1;
    static int ROTATE_CLOCK = 0;
    /**
     * Step within the current stroke: 0 means the path is not yet started, 1..count are line
     * steps, and 99 marks an arc whose sweep is complete.
     */
    int state;
    int type;
    int startX = 0;
    int startY = 0;
    int endX = 0;
    int endY = 0;
    int count = 0;
    private float mX, mY;
    /**
     * Angle added per frame for an arc stroke; mSweep is the running total compared with
     * totalAngle.
     */
    int sweep = 0;
    /**
     * Fraction of a line stroke covered per step, 1/count; for example count 4 gives 0.25.
     */
    float ratio = 0;
    /**
     * Bounding box for a clockwise arc, rebuilt for each arc stroke from its start and end points.
     */
    RectF oval;
    int rotate;
    int startAngle;
    int totalAngle;
    int mSweep;

    /**
     * Builds the view for item _mItemIndex of shape type _mType and readies its animation state;
     * stepping begins on the first onDraw.
     */
    public CharAnimator(Context context, int _mWidth, int _mHeight, int _mItemIndex, int _mType, boolean _mSkipIndexNumber, boolean _mIsAnimator, int[][] GRID_ITEM_SPEAK_LIST) {
        super(context);
        mType = _mType;
        this.GRID_ITEM_SPEAK_LIST = GRID_ITEM_SPEAK_LIST;
        mNumber = _mItemIndex+1;
        mWidth = _mWidth;
        mHeight = _mHeight;
        mSkipIndexNumber = _mSkipIndexNumber;
        mIsAnimator = _mIsAnimator;
        // Type 1 is treated as a number: unless digit splitting is skipped, mTurn marks the first
        // digit and the shape index comes from the per-digit lookup for position 1.
        if( mType == 1 && ! _mSkipIndexNumber ) {
            mTurn = true;
            mItemIndex = IDCLUtils.getIndexNumber(mNumber,1);
        }
        else {
            mItemIndex = _mItemIndex;
        }
        
        initConstructor(context);
    }

    /**
     * Same as the other constructor, optionally drawing with an erasing paint on a black background.
     */
    public CharAnimator(Context context, int _mWidth, int _mHeight, int _mItemIndex, int _mType, boolean _mSkipIndexNumber, boolean _mIsAnimator, int[][] GRID_ITEM_SPEAK_LIST, boolean _mIsAlphaPaint) {
        super(context);
        mType = _mType;
        this.GRID_ITEM_SPEAK_LIST = GRID_ITEM_SPEAK_LIST;
        mNumber = _mItemIndex+1;
        mWidth = _mWidth;
        mHeight = _mHeight;
        mSkipIndexNumber = _mSkipIndexNumber;
        mIsAnimator = _mIsAnimator;
        mIsAlphaPaint = _mIsAlphaPaint;
        if( mType == 1 && ! _mSkipIndexNumber ) {
            mTurn = true;
            mItemIndex = IDCLUtils.getIndexNumber(mNumber,1);
        }
        else {
            mItemIndex = _mItemIndex;
        }

        // The erase paint is built before initConstructor runs, because initConstructor sets its
        // stroke width in every height branch when mIsAlphaPaint is true.
        if( mIsAlphaPaint ) {
            //Set up the erasing paint
            mErasePaint = new Paint();
            // CLEAR mode turns every pixel under the stroke transparent, so strokes cut through
            // the black background rather than adding color.
            mErasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            mErasePaint.setAntiAlias(true);
            mErasePaint.setDither(true); 
            mErasePaint.setStyle(Paint.Style.STROKE);
            // An interval pattern of 15 on and 0 off leaves the stroke unbroken.
            mErasePaint.setPathEffect(new DashPathEffect(new float[]{15, 0}, 0));
            mErasePaint.setStrokeCap(Paint.Cap.ROUND);
        }

        initConstructor(context);
    }
    
    /**
     * Sets up the main paint and picks stroke width, shape table and NUM_PADDING by exact match of
     * mHeight against the known heights; any other height uses the default tables. It then starts
     * a fresh animation with a new bitmap.
     */
    public void initConstructor(Context context) {

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        if( mIsAnimator ) 
            mPaint.setColor(IDCLUtils.getAnimatorColor());
        else
            mPaint.setColor(context.getResources().getColor(R.color.chardisplay_paint_color));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // Animators draw a solid line; other views draw dots 5 long with gaps of 15.
        if( mIsAnimator )
            mPaint.setPathEffect(new DashPathEffect(new float[]{15, 0}, 0));
        else
            mPaint.setPathEffect(new DashPathEffect(new float[]{5, 15}, 0));
        // Width multiplier: 1 normally, 3 for animators, 5 for erase mode, which wins if both
        // flags are set; for example height 480 as an animator gives 11 × 3 = 33.
        int resizeFactor = 1;
        if( mIsAnimator )
            resizeFactor = 3;
        if( mIsAlphaPaint)
            resizeFactor = 5;
        if( mHeight == IDCLConstants.CHAR_SMALL_HEIGHT_140 ) {
            if( mIsAlphaPaint )
                mErasePaint.setStrokeWidth(4 * resizeFactor);
            mPaint.setStrokeWidth(6 * resizeFactor);
            charShape = IDCLConstants.GRID_ITEM_ALPHANUMERIC_SMALL_LIST[mType][mItemIndex];
        }
        else if( mHeight == IDCLConstants.CHAR_XXLARGE_HEIGHT_1440 ) {
            if( mIsAlphaPaint )
                mErasePaint.setStrokeWidth(18 * resizeFactor);
            mPaint.setStrokeWidth(18 * resizeFactor);
            charShape = IDCLConstants.GRID_ITEM_ALPHANUMERIC_XXLARGE_LIST[mType][mItemIndex];
        }
        else if( mHeight == IDCLConstants.CHAR_XLARGE_HEIGHT_960 ) {
            if( mIsAlphaPaint )
                mErasePaint.setStrokeWidth(16 * resizeFactor);
            mPaint.setStrokeWidth(16 * resizeFactor);
            charShape = IDCLConstants.GRID_ITEM_ALPHANUMERIC_XLARGE_LIST[mType][mItemIndex];
        }
        else if( mHeight == IDCLConstants.CHAR_LARGE_HEIGHT_720 ) {
            if( mIsAlphaPaint )
                mErasePaint.setStrokeWidth(14 * resizeFactor);
            mPaint.setStrokeWidth(14 * resizeFactor);
            charShape = IDCLConstants.GRID_ITEM_ALPHANUMERIC_LARGE_LIST[mType][mItemIndex];
        }
        else if( mHeight == IDCLConstants.CHAR_BIG_HEIGHT_480 ) {
            if( mIsAlphaPaint )
                mErasePaint.setStrokeWidth(11 * resizeFactor);
            mPaint.setStrokeWidth(11 * resizeFactor);
            charShape = IDCLConstants.GRID_ITEM_ALPHANUMERIC_BIG_LIST[mType][mItemIndex];
        }
        else if( mHeight == IDCLConstants.CHAR_MEDIUM_HEIGHT_360 ) {
            if( mIsAlphaPaint )
                mErasePaint.setStrokeWidth(9 * resizeFactor);
            mPaint.setStrokeWidth(9 * resizeFactor);
            charShape = IDCLConstants.GRID_ITEM_ALPHANUMERIC_MEDIUM_LIST[mType][mItemIndex];
        }
        else {
            if( mIsAlphaPaint )
                mErasePaint.setStrokeWidth(7 * resizeFactor);
            mPaint.setStrokeWidth(7 * resizeFactor);
            charShape = IDCLConstants.GRID_ITEM_ALPHANUMERIC_LIST[mType][mItemIndex];
        }
        // Black fill that startPaintChar lays down before the erase strokes clear it.
        if( mIsAlphaPaint )
            backgroundColor = context.getResources().getColor(R.color.black);

        // This ladder repeats the choice made in setCharShape; the two must stay in step.
        if( mHeight == IDCLConstants.CHAR_SMALL_HEIGHT_140 ) {
            NUM_PADDING = Constants.NUM_PADDING_TWO_DIGIT[0];
        }
        else if( mHeight == IDCLConstants.CHAR_XXLARGE_HEIGHT_1440 ) {
            NUM_PADDING = Constants.NUM_PADDING_TWO_DIGIT[6];
        }
        else if( mHeight == IDCLConstants.CHAR_XLARGE_HEIGHT_960 ) {
            NUM_PADDING = Constants.NUM_PADDING_TWO_DIGIT[5];
        }
        else if( mHeight == IDCLConstants.CHAR_LARGE_HEIGHT_720 ) {
            NUM_PADDING = Constants.NUM_PADDING_TWO_DIGIT[4];
        }
        else if( mHeight == IDCLConstants.CHAR_BIG_HEIGHT_480 ) {
            NUM_PADDING = Constants.NUM_PADDING_TWO_DIGIT[3];
        }
        else if( mHeight == IDCLConstants.CHAR_MEDIUM_HEIGHT_360 ) {
            NUM_PADDING = Constants.NUM_PADDING_TWO_DIGIT[2];
        }
        else {
            NUM_PADDING = Constants.NUM_PADDING_TWO_DIGIT[1];
        }
        // isFirstTime true allocates the bitmap and canvas that every later step draws into.
        startPaintChar(true);
    }
    
    /**
     * Reloads charShape and NUM_PADDING for the current mType, mItemIndex and mHeight; call it
     * after either index changes and before initCordinate reads row 0.
     */
    public void setCharShape() {
        if( mHeight == IDCLConstants.CHAR_SMALL_HEIGHT_140 ) {
            charShape = IDCLConstants.GRID_ITEM_ALPHANUMERIC_SMALL_LIST[mType][mItemIndex];
            NUM_PADDING = Constants.NUM_PADDING_TWO_DIGIT[0];
        }
        else if( mHeight == IDCLConstants.CHAR_XXLARGE_HEIGHT_1440 ) {
            charShape = IDCLConstants.GRID_ITEM_ALPHANUMERIC_XXLARGE_LIST[mType][mItemIndex];
            NUM_PADDING = Constants.NUM_PADDING_TWO_DIGIT[6];
        }
        else if( mHeight == IDCLConstants.CHAR_XLARGE_HEIGHT_960 ) {
            charShape = IDCLConstants.GRID_ITEM_ALPHANUMERIC_XLARGE_LIST[mType][mItemIndex];
            NUM_PADDING = Constants.NUM_PADDING_TWO_DIGIT[5];
        }
        else if( mHeight == IDCLConstants.CHAR_LARGE_HEIGHT_720 ) {
            charShape = IDCLConstants.GRID_ITEM_ALPHANUMERIC_LARGE_LIST[mType][mItemIndex];
            NUM_PADDING = Constants.NUM_PADDING_TWO_DIGIT[4];
        }
        else if( mHeight == IDCLConstants.CHAR_BIG_HEIGHT_480 ) {
            charShape = IDCLConstants.GRID_ITEM_ALPHANUMERIC_BIG_LIST[mType][mItemIndex];
            NUM_PADDING = Constants.NUM_PADDING_TWO_DIGIT[3];
        }
        else if( mHeight == IDCLConstants.CHAR_MEDIUM_HEIGHT_360 ) {
            charShape = IDCLConstants.GRID_ITEM_ALPHANUMERIC_MEDIUM_LIST[mType][mItemIndex];
            NUM_PADDING = Constants.NUM_PADDING_TWO_DIGIT[2];
        }
        else {
            charShape = IDCLConstants.GRID_ITEM_ALPHANUMERIC_LIST[mType][mItemIndex];
            NUM_PADDING = Constants.NUM_PADDING_TWO_DIGIT[1];
        }
    }
    
    /**
     * Start painting the character pattern.
     */
    public void startPaintChar() {
        startPaintChar(false);
    }
    /**
     * Restarts the animation from the first stroke. Later calls reuse the bitmap: they undo any
     * second-digit shift, restore the first digit's shape and wipe the bitmap.
     */
    public void startPaintChar(boolean isFirstTime) {
        // The spoken name is queued with a 300 ms delay only for animators outside erase mode when
        // speech is on. Numbers look up the clip by mNumber-1 because mItemIndex then holds a
        // digit index.
        if( IDCLUtils.getSpeakStatus() == 1 && ! mIsAlphaPaint && mIsAnimator ) {
            if( mType == 1 ) {// number
                IDCLUtils.mMediaPlayerHandler.playAudio(300L, GRID_ITEM_SPEAK_LIST[mType][mNumber-1]);
            }
            else {
                IDCLUtils.mMediaPlayerHandler.playAudio(300L, GRID_ITEM_SPEAK_LIST[mType][mItemIndex]);
            }
        }
        if( isFirstTime ) {
            //Create the memory-backed bitmap and canvas
            mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
            mBitmapPaint = new Paint(Paint.DITHER_FLAG);
        }
        else {
            // A finished two-digit run leaves the canvas shifted and the second digit loaded; both
            // are undone here so a replay starts at the first digit in place.
            if( mPleaseTranslateBack ) {
                mCanvas.translate(-1*mTranslateWidth,0);
                mPleaseTranslateBack = false;
                // The second digit was drawn last, so the first digit's shape comes back.
                mTurn = true;
                mItemIndex = IDCLUtils.getIndexNumber(mNumber,1);
                setCharShape();
            }
            // eraseColor fills every pixel, including any area the shifted canvas drew on.
            mBitmap.eraseColor(getContext().getResources().getColor(R.color.transparent));
        }
        if( mIsAlphaPaint ) {
            mCanvas.drawColor(backgroundColor);
        }
        startDrawing = true;        
        // Resets path, stroke counter and state to row 0; paintChar takes over on the next onDraw.
        initCordinate();
    }
    
    /**
     * Loads row 0 of charShape into the stroke fields, exactly as paintChar loads each later row;
     * the two copies must agree.
     */
    public void initCordinate() {
        mPath = new Path();
        lineIndex = 0;
        state = 0;
        mSweep= 0;
        type = charShape[0][0];
        startX = charShape[0][1];
        startY = charShape[0][2];
        endX = charShape[0][3];
        endY = charShape[0][4];
        if( type == TYPE_LINE ) {
            count = charShape[0][5];
            ratio =(1f/count); 
        }
        else if( type == TYPE_ARC ) {
            sweep = charShape[0][5];
            startAngle = charShape[0][6];
            rotate = charShape[0][7];
            totalAngle = charShape[0][8];
            // Only clockwise arcs need an oval for drawArc; other arcs are traced point by point
            // in paintChar.
            if( rotate ==  ROTATE_CLOCK ) {
                // Half the vertical distance is the radius when the stroke runs top to bottom; for
                // example start (100,50) and end (100,150) give dy 50 and oval (50,50,150,150).
                // Integer division drops odd pixels.
                int dy = (endY-startY)/2;
                if( dy > 0 ) {
                    oval = new RectF(startX-dy, startY, startX+dy, endY);
                }
                else if ( dy < 0 ) {
                    dy = Math.abs(dy);
                    oval = new RectF(endX-dy, endY, startX+dy, startY);
                }
                // A horizontal stroke falls back to half the x distance, with the circle centered
                // vertically on the stroke; for example start (50,100) and end (150,100) give oval
                // (50,50,150,150).
                if( dy == 0 ) {
                    int dx = (endX-startX)/2;
                    if( dx > 0 ) {
                        oval = new RectF(startX, startY-dx, endX, endY+dx);
                    }
                    else if ( dx < 0 ) {
                        dx = Math.abs(dx);
                        oval = new RectF(endX, endY-dx, startX, startY+dx);
                    }
                }
            }
        }
    }
    
    /**
     * Opens the color picker on the activity instance with this view as listener and the current
     * stroke color preselected.
     */
    public void showColor() {
        new ColorPickerDialog(PreSchoolActivity.getInstance(), this, mPaint.getColor()).show();
    }

    /**
     * The new color applies to later strokes; pixels already drawn keep theirs. For animators the
     * color is also stored through IDCLUtils, which initConstructor reads when the next animator
     * is built.
     */
    @Override
    public void colorChanged(int color) {
        this.mPaint.setColor(color);
        if( mIsAnimator){
            IDCLUtils.setAnimatorColor(color);
        }
    }

    /**
     * Each call posts a new runnable that invalidates the view. The onDraw that follows runs
     * paintChar, which calls this again, so this is the frame clock. Animators step every 200 ms;
     * other views and erase mode step as soon as the looper allows.
     */
    public void repaint() {
       paintRunnable = new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        };
        if( mIsAlphaPaint )
            paintHandler.postDelayed(paintRunnable, 0);
        else
            paintHandler.postDelayed(paintRunnable, mIsAnimator ? 200: 0);
    }

    public void cancelAnyRepaint(){
        // Every posted runnable is removed, since a two-digit number posts two at its switch.
        paintHandler.removeCallbacksAndMessages(null);
    }
        
    /**
     * Size changes are ignored: the bitmap keeps the width and height given to the constructor or
     * updateChar.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Copies the finished part first, then lets paintChar add the next step to the bitmap; that
     * step appears on the following frame.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        //Draw what has been made so far from the memory-backed canvas
        canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
        paintChar();
    }
    
    /**
     * Paints the Char on "mBitmap" canvas (backed up by mCanvas object).
     * 
     * We don't draw on the main canvas directly -- instead, we pass the paint
     * object to methods that draw on the memory-backed canvas "mCanvas".
     * Separately, in onDraw, we draw the mBitmap canvas on to the main canvas.
     */
    private void paintChar() {
        // Nothing is stepped before startPaintChar or after the last stroke.
        if (!startDrawing) 
            return;
        
        //number 100 is not animated
        if( mNumber == 100 )
            return;
        
        // The first frame of a stroke only moves the path to the start point.
        if( state == 0 ) {
            touch_start(startX, startY);
            state++;
        }
        else if( ( type != TYPE_LINE ||  state > count ) && ( type != TYPE_ARC || state == 99 ) ) {
            // Clockwise arcs are drawn straight to mCanvas with drawArc and have no path to flush.
            if( type != TYPE_ARC || rotate != ROTATE_CLOCK )
                touch_up(); 
            lineIndex++;
            // The next row is loaded the same way initCordinate loads row 0, and the loop
            // continues.
            if( lineIndex < charShape.length ) {
                state = 0;
                mSweep = 0;
                type = charShape[lineIndex][0];
                startX = charShape[lineIndex][1];
                startY = charShape[lineIndex][2];
                endX = charShape[lineIndex][3];
                endY = charShape[lineIndex][4];
                if( type == TYPE_LINE ) {
                    count = charShape[lineIndex][5];
                    ratio =(1f/count);
                }
                else if( type == TYPE_ARC ) {
                    sweep = charShape[lineIndex][5];
                    startAngle = charShape[lineIndex][6];
                    rotate = charShape[lineIndex][7];
                    totalAngle = charShape[lineIndex][8];
                    if( rotate ==  ROTATE_CLOCK ) {
                        int dy = (endY-startY)/2;
                        if( dy > 0 ) {
                            oval = new RectF(startX-dy, startY, startX+dy, endY);
                        }
                        else if ( dy < 0 ) {
                            dy = Math.abs(dy);
                            oval = new RectF(endX-dy, endY, startX+dy, startY);
                        }
                        if( dy == 0 ) {
                            int dx = (endX-startX)/2;
                            if( dx > 0 ) {
                                oval = new RectF(startX, startY-dx, endX, endY+dx);
                            }
                            else if ( dx < 0 ) {
                                dx = Math.abs(dx);
                                oval = new RectF(endX, endY-dx, startX, startY+dx);
                            }
                        }
                    }
                }
                repaint();
                return;
            }
            //two-digit number: draw the second digit shifted to the right
            if (mType == 1 && mNumber > 9 && mNumber < 100 && mTurn) {
                // The shift is half the view width minus NUM_PADDING; for example width 480 with
                // padding 20 moves the second digit 220 px right. Canvas translations add up, so
                // mPleaseTranslateBack records that this one must be undone.
                mTranslateWidth = (mWidth / 2f) - NUM_PADDING;
                mCanvas.translate(mTranslateWidth, 0);
                mPleaseTranslateBack = true;
                mTurn = false;
                // Position 2 of the per-digit lookup gives the second digit's shape; clearing
                // mTurn stops a third pass.
                mItemIndex = IDCLUtils.getIndexNumber(mNumber, 2);
                setCharShape();
                initCordinate();
                repaint();
                repaint();
                return;
            }
            
            // With startDrawing false, later onDraw calls only copy the bitmap and no further
            // repaint is posted.
            startDrawing = false;       //animation over.
            // The end-of-animation clip plays at once through MediaPlayerUtil and, unlike the
            // start clip, is not limited to non-erase mode.
            if( mIsAnimator && IDCLUtils.getSpeakStatus() == 1 ) {
                if( mType == 1 )
                    MediaPlayerUtil.playAudio(GRID_ITEM_SPEAK_LIST[mType][mNumber-1]);
                else 
                    MediaPlayerUtil.playAudio(GRID_ITEM_SPEAK_LIST[mType][mItemIndex]);
            }
        }
        else {
            if( type == TYPE_LINE ) {
                // Linear interpolation: with start (0,0), end (100,40) and count 4, state 2 gives
                // (50,20).
                float x = startX + (state * ratio * (endX - startX));
                float y = startY + (state * ratio * (endY - startY));
                touch_move(x, y);
                state++;
            }
            else if( type == TYPE_ARC ) {
                if( rotate ==  ROTATE_CLOCK ) {
                    if( mIsAlphaPaint )
                        mCanvas.drawArc(oval, startAngle, mSweep, false, mErasePaint);
                    else
                        mCanvas.drawArc(oval, startAngle, mSweep, false, mPaint);
                    // Each frame redraws the arc from startAngle with a larger sweep; for example
                    // sweep 30 and totalAngle 180 draw 0, 30 and so on up to 180 degrees, and
                    // after the 180 frame mSweep is 210, so the stroke ends.
                    mSweep = mSweep + sweep;
                    if( mSweep > totalAngle ) {
                        state = 99;
                    }
                }
                else {
                    //compute the arc center and radius
                    int dx = Math.abs((endX-startX)/2);
                    int newStartX;
                    int newStartY;
                    // For a horizontal stroke the center is its midpoint and the radius half its
                    // width; otherwise the radius is half its height and the center lies on endX,
                    // halfway between the two y values.
                    if( dx > 0 ) { 
                        newStartY = startY;
                        if( startX < endX )
                            newStartX = startX + dx;
                        else
                            newStartX = startX - dx;
                        
                    }
                    else {
                        dx = Math.abs((endY-startY)/2);
                        newStartX = endX;
                        if( startY > endY )
                            newStartY = endY + dx;
                        else
                            newStartY = startY + dx;
                    }
                    
                    // Converts degrees to radians using 3.14 for pi, then places the point on the
                    // circle by cosine and sine.
                    double rad = startAngle*(3.14/180);
                    float x = (float) (newStartX + dx * Math.cos(rad));
                    float y = (float) (newStartY + dx * Math.sin(rad));
                    // On the first arc frame the path restarts at the computed point when it
                    // differs from the stroke start in both x and y; otherwise it keeps the path
                    // begun at the start point.
                    if( mSweep == 0 && startX != x && startY != y ) {
                        touch_start(x, y);
                        // Lowering the angle each frame moves the point counterclockwise on
                        // screen, since y grows downward; the field is reloaded from charShape for
                        // the next stroke.
                        startAngle = startAngle - sweep;
                        mSweep = mSweep + sweep;
                    }
                    else {
                        touch_move(x, y);
                        startAngle = startAngle - sweep;
                        mSweep = mSweep + sweep;
                        if( mSweep > totalAngle ) {
                            state = 99;
                        }
                    }
                }
            }
        }
        repaint();
    }
    
    /**
     * Begins a new path at (x, y) and records it as the last accepted point.
     */
    private void touch_start(float x, float y) {
        mPath.reset();
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
    }
    private void touch_move(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        // Moves under 4 px on both axes are skipped, so mX and mY can lag the target. The curve
        // runs to the midpoint of the last and new points, which smooths corners, and the whole
        // path is redrawn after each accepted point.
        if (dx >= 4 || dy >= 4) {
            mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            mX = x;
            mY = y;
            if( mIsAlphaPaint )
                mCanvas.drawPath(mPath, mErasePaint);
            else 
                mCanvas.drawPath(mPath, mPaint);
        }
    }
    /**
     * Extends the path to the last accepted point, finishing the segment the midpoint curve left
     * short, and draws it once more.
     */
    private void touch_up() {
        mPath.lineTo(mX, mY);
        // draw the path on the extraBitMap
        if( mIsAlphaPaint ) 
            mCanvas.drawPath(mPath, mErasePaint);
        else
            mCanvas.drawPath(mPath, mPaint);
        
        // kill this so we don't double draw
        mPath.reset();
    }

    /**
     * Switches to item _mItemIndex without restarting; _mDirection gives the step sign. For
     * numbers, crossing between 9 and 10 doubles or halves mWidth and replaces the bitmap and
     * canvas, which drops any translation, so the back-translate flag is cleared.
     */
    public void updateChar(int _mItemIndex, int _mDirection) {
        mNumber = _mItemIndex+1;
        if( mType == 1 && ! mSkipIndexNumber ) {
            mTurn = true;
            mItemIndex = IDCLUtils.getIndexNumber(mNumber,1);
        }
        else {
            mItemIndex = _mItemIndex;
        }
        setCharShape();
        if( mType == 1 && ! mSkipIndexNumber ) {
            if( _mDirection > 0 && mNumber == 10 ) {
                mWidth = mWidth + mWidth;
                mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
                mCanvas = new Canvas(mBitmap);
                mPleaseTranslateBack = false;
            }
            else if( _mDirection < 0 && mNumber == 9 ) {
                mWidth = mWidth/2;
                mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
                mCanvas = new Canvas(mBitmap);
                mPleaseTranslateBack = false;
            }
        }
    }

    /**
     * Only stores the type; charShape stays unchanged until setCharShape or updateChar runs.
     */
    public void setCharType(int _mType) {
        mType = _mType;
    }
    
    public Bitmap getBitmap() {
        return mBitmap;
    }
    
    /**
     * A recycled bitmap cannot be drawn, so this view must not draw again afterward.
     */
    public void recycleBitmap()
    {
        if(mBitmap != null){
            mBitmap.recycle();
        }
        
    }
}
