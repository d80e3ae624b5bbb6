/*
 * Runs a paint screen where a child traces one item of a list, either over an animated glyph (mode
 * 0) or freely under the item's text (mode 1). The constructor stores the start index and list
 * row. InitView inflates the layout, sizes the glyph, restores the saved mode through switchMode
 * and wires the buttons. The arrows, grid picks in sendMessage and clap-screen dismissal all
 * change mItemIndex, then call updateScreen to redraw and updateArrowStatus to hide arrows at the
 * ends. In mode 0 each touch-up compares painting and glyph on a worker thread. clearData nulls
 * the views on leaving, so later callbacks test for null.
 */
package com.android.idcl.preschool.application;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.android.idcl.preschool.corelayout.CoreView;
import com.android.idcl.preschool.picasso.AdHandler;
import com.android.idcl.preschool.picasso.CharAnimator;
import com.android.idcl.preschool.picasso.ColorPlatterDialog;
import com.android.idcl.preschool.picasso.DrawingSheet;
import com.android.idcl.preschool.utils.Constants;
import com.android.idcl.preschool.utils.IDCLConstants;
import com.android.idcl.preschool.utils.IDCLUtils;
import com.android.idcl.preschool.utils.MediaPlayerUtil;
import com.android.idcl.preschool.utils.Utils;
import com.selrovel.preschool.PreSchoolActivity;
import com.selrovel.preschool.R;

import me.grantland.widget.AutofitTextView;

public class AlphaPaintView extends CoreView implements ColorPlatterDialog.OnColorChangedListener{

	/**
	 * Row index into the Constants lists ALPHAPAINT_SPEAK_LIST and ALPHAPAINT_ALPHANUMERIC_LIST,
	 * fixed for the life of the screen.
	 */
	int mType = 0;
	/**
	 * mItemIndex is the position within that row, kept between 0 and the row length minus one by
	 * the navigation methods. CharWidth and CharHeight are chosen in InitView and reused for the
	 * mode 0 sheet and the animator.
	 */
	int mItemIndex, CharHeight = 0, CharWidth = 0;
	/**
	 * Holds this so the anonymous click listener can hand the screen to ColorPlatterDialog as its
	 * color listener.
	 */
	AlphaPaintView mListener;
	/**
	 * isApplauded stops a second clap screen for the same item. Each real change of item sets it
	 * back to false.
	 */
	public boolean isSlideshow = false, isApplauded = false;

	RelativeLayout mDrawingSheetLayout;
	RelativeLayout.LayoutParams drawLp;
	CharAnimator charAnimator;
	DrawingSheet drawingSheetPM0, drawingSheetPM1; // drawingSheetPM0:
													// character draw mode,
													// drawingSheetPM1:
													// alphanumeric draw mode
	int paintMode;    // 0: character draw mode, 1: alphanumeric draw mode

	// alphanumeric related fields
	AutofitTextView mCharTextView;

	// Buttons
	ImageButton speak, showGrid, switchMode, changeColor, clearPaint, leftArrow, rightArrow;

	/**
	 * Only stores state; no view exists until InitView runs, which is why updateScreen and
	 * updateArrowStatus test for null views.
	 */
	public AlphaPaintView(int itemIndex, int type) {
		super();
		mAppInstance = PreSchoolActivity.getInstance();
		mContext = PreSchoolActivity.getInstance().getApplicationContext();
		
		mi_resID = R.layout.alphapaint_screen;

		mItemIndex = itemIndex;
		mType = type;

		// ..... Initialize the default options
		mListener = this;
	}

	/**
	 * Only grid-dialog picks (what 101, arg1 2) are handled. Choosing the item already shown is
	 * ignored so its painting is not cleared; another item can earn applause again.
	 */
	@Override
	public void sendMessage(Message msg) {
		// Item selected from the grid dialog
		if(msg.what== 101){
			if(msg.arg1==2){
				Bundle data=msg.getData();
				int itemSelected=data.getInt("index");
				if(mItemIndex!=itemSelected){
					mItemIndex=itemSelected;
					isApplauded = false;
					updateScreen(0);
					updateArrowStatus();
				}
			}
		}
	}
	
	@Override
	public void GoToPreviousScreen(){
		super.GoToPreviousScreen();
		
		onBackButtonPressed(mAppInstance);
	}
	
	@Override
	protected void goBack(){
		// The screen is popped before its data is cleared. In the free build an interstitial is
		// shown only when IDCLUtils.getRandom(10) returns 0.
		mAppInstance.popScreen();
		
		clearData();
		
		if(IDCLUtils.isFreeApp()){
			if(IDCLUtils.getRandom(10)==0){
				AdHandler.getInstance().showInterstitialAd(true);
			}
		}
	}
	
	@Override
	public void clearData(){
		speak=null;
		showGrid=null;
		switchMode=null;
		changeColor=null;
		clearPaint=null;
		leftArrow=null;
		rightArrow=null;
		charAnimator=null;
		drawingSheetPM0=null;
		drawingSheetPM1=null;
		drawLp=null;
		// Removing the children detaches both sheets and the animator from the layout before the
		// references are dropped.
		if(mDrawingSheetLayout !=null)
			mDrawingSheetLayout.removeAllViews();
		mDrawingSheetLayout=null;
		
		super.clearData();
	}

	@Override
	public void InitView() {
		// Inflate the layout for this function
		mMainView = mAppInstance.getLayoutInflater().inflate(mi_resID, null, false);
		mBannerAdViewParent=(RelativeLayout)mMainView.findViewById(R.id.ADLayout);

		mDrawingSheetLayout = (RelativeLayout)mMainView.findViewById(R.id.DrawingSheetLayout);
		// The drawing area takes the full screen width and height, placed below the image strip.
		drawLp = new RelativeLayout.LayoutParams(IDCLConstants.WIDTH, IDCLConstants.HEIGHT);
		drawLp.addRule(RelativeLayout.BELOW, R.id.ScreenImageLayout);
		mDrawingSheetLayout.setLayoutParams(drawLp);

		/*
		 * Pick the largest character size whose height fits within 60% of
		 * the screen height.
		 */
		CharWidth = IDCLConstants.CHAR_SMALL_WIDTH_120;
		CharHeight = IDCLConstants.CHAR_SMALL_HEIGHT_140;
		// Integer math, so the limit is truncated: a height of 801 gives 480. Each check overrides
		// the one before, so the last size that fits wins. If no size fits, the small size set
		// above stays even though it is too tall.
		int requiredReferenceSize = (IDCLConstants.HEIGHT * 60) / 100;
		if (IDCLConstants.CHAR_SMALL_HEIGHT_140 <= requiredReferenceSize) {
			CharWidth = IDCLConstants.CHAR_SMALL_WIDTH_120;
			CharHeight = IDCLConstants.CHAR_SMALL_HEIGHT_140;
		}
		if (IDCLConstants.CHAR_NORMAL_HEIGHT_240 <= requiredReferenceSize) {
			CharWidth = IDCLConstants.CHAR_NORMAL_WIDTH_200;
			CharHeight = IDCLConstants.CHAR_NORMAL_HEIGHT_240;
		}
		if (IDCLConstants.CHAR_MEDIUM_HEIGHT_360 <= requiredReferenceSize) {
			CharWidth = IDCLConstants.CHAR_MEDIUM_WIDTH_300;
			CharHeight = IDCLConstants.CHAR_MEDIUM_HEIGHT_360;
		}
		if (IDCLConstants.CHAR_BIG_HEIGHT_480 <= requiredReferenceSize) {
			CharWidth = IDCLConstants.CHAR_BIG_WIDTH_400;
			CharHeight = IDCLConstants.CHAR_BIG_HEIGHT_480;
		}
		if (IDCLConstants.CHAR_LARGE_HEIGHT_720 <= requiredReferenceSize) {
			CharWidth = IDCLConstants.CHAR_LARGE_WIDTH_600;
			CharHeight = IDCLConstants.CHAR_LARGE_HEIGHT_720;
		}
		if (IDCLConstants.CHAR_XLARGE_HEIGHT_960 <= requiredReferenceSize) {
			CharWidth = IDCLConstants.CHAR_XLARGE_WIDTH_800;
			CharHeight = IDCLConstants.CHAR_XLARGE_HEIGHT_960;
		}
		if (IDCLConstants.CHAR_XXLARGE_HEIGHT_1440 <= requiredReferenceSize) {
			CharWidth = IDCLConstants.CHAR_XXLARGE_WIDTH_1200;
			CharHeight = IDCLConstants.CHAR_XXLARGE_HEIGHT_1440;
		}

		// The animator is built here but added to the layout only by switchMode in mode 0. It must
		// exist before switchMode(true) runs below, since both modes set its visibility.
		charAnimator = new CharAnimator(mAppInstance.getApplicationContext(), CharWidth, CharHeight, mItemIndex, mType, true, true, Constants.ALPHAPAINT_SPEAK_LIST, true);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(CharWidth, CharHeight);
		lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
		charAnimator.setLayoutParams(lp1);

		// alphanumeric related fields
		mCharTextView = (AutofitTextView)mMainView.findViewById(R.id.CharTextView);
		
		// restore the last used paint mode
		switchMode(true);

		// update buttons
		leftArrow = (ImageButton)mMainView.findViewById(R.id.left_arrow);
		leftArrow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goToPrevious();
			}
		});
		rightArrow = (ImageButton)mMainView.findViewById(R.id.right_arrow);
		rightArrow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goToNext();
			}
		});
		switchMode = (ImageButton)mMainView.findViewById(R.id.switch_mode);
		switchMode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switchMode(false);
			}
		});
		clearPaint = (ImageButton)mMainView.findViewById(R.id.clear_paint);
		clearPaint.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the sheet of the active mode is cleared. The other sheet keeps its painting
				// for when the mode is switched back.
				if (paintMode == 0) {
					drawingSheetPM0.clearPainting();
				}
				else {
					drawingSheetPM1.clearPainting();
				}
			}
		});
		changeColor = (ImageButton)mMainView.findViewById(R.id.change_color);
		changeColor.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog opens with the active sheet's current color and reports the choice
				// back through colorChanged.
				new ColorPlatterDialog(mAppInstance, mListener,
						((paintMode == 0)?drawingSheetPM0.getColor():drawingSheetPM1.getColor())).show();
			}
		});
		showGrid = (ImageButton)mMainView.findViewById(R.id.show_grid);
		showGrid.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Utils.showGridDialog(mAppInstance, mContext, mType);
			}
		});
		speak = (ImageButton)mMainView.findViewById(R.id.speak);
		speak.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Plays the sound at the same row and index as the item on screen.
				MediaPlayerUtil.playAudio(Constants.ALPHAPAINT_SPEAK_LIST[mType][mItemIndex]);
			}
		});
		// updateArrowStatus returns early while leftArrow is null, so the earlier switchMode call
		// left the arrows alone. This sets their first state.
		updateArrowStatus();
		
		if(IDCLUtils.isFreeApp()){
			if(mAdHandler==null){
				mAdHandler=new AdHandler(this, mBannerAdViewParent);
			}
			
			mAdHandler.requestBannerAd();
		}
		
		// The view is shown only after every part is built and wired.
		mAppInstance.setContentView(mMainView);
	}
	
	@Override
	public boolean CanRestoreView() {
		// True once InitView has inflated mMainView.
		return (mMainView != null);
	}
	
	@Override
	public void RestoreView() {
		
	}

	@Override
	public void colorChanged(int color) {
		// The color is saved first because switchMode reads the saved value whenever it shows a
		// sheet. It is then applied to the active sheet only.
		Utils.setAlphaPaintDrawingSheetColor(color);
		if(paintMode == 0) {
			drawingSheetPM0.colorChanged(color);
		}
		else {
			drawingSheetPM1.colorChanged(color);
		}
	}

	private void switchMode(boolean isViewInitialization) {
		// A toggle computes the opposite of the saved mode (0 gives 1, anything else gives 0). On
		// initialization the saved mode is used as it is.
		paintMode = (Utils.getAlphaNumMode() == 0)?1:0;
		if (isViewInitialization) {
			paintMode = Utils.getAlphaNumMode();
		}

		switch (paintMode) {
		case 0:
			// Each sheet is created once and then reused, so switching back and forth keeps both
			// paintings.
			if(drawingSheetPM0 == null) {
				drawingSheetPM0 = new DrawingSheet(mAppInstance, CharWidth, CharHeight, 5, this, false);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(CharWidth, CharHeight);
				lp.addRule(RelativeLayout.CENTER_IN_PARENT);
				drawingSheetPM0.setLayoutParams(lp);
			}
			drawingSheetPM0.colorChanged(Utils.getAlphaPaintDrawingSheetColor());
			charAnimator.setVisibility(View.VISIBLE);
			mCharTextView.setVisibility(View.GONE);
			// The sheet is added before the animator, so the glyph is drawn on top of the
			// painting.
			mDrawingSheetLayout.removeAllViews();
			mDrawingSheetLayout.addView(drawingSheetPM0);
			mDrawingSheetLayout.addView(charAnimator);
			break;
		case 1:
			if(drawingSheetPM1 == null) {
				// The mode 1 sheet covers the whole screen size rather than the glyph size.
				drawingSheetPM1 = new DrawingSheet(mAppInstance.getApplicationContext(), IDCLConstants.WIDTH, IDCLConstants.HEIGHT, 5);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(IDCLConstants.WIDTH, IDCLConstants.HEIGHT);
				lp.addRule(RelativeLayout.CENTER_IN_PARENT);
				drawingSheetPM1.setLayoutParams(lp);
			}
			drawingSheetPM1.colorChanged(Utils.getAlphaPaintDrawingSheetColor());
			charAnimator.setVisibility(View.GONE);
			mCharTextView.setVisibility(View.VISIBLE);
			mDrawingSheetLayout.removeAllViews();
			mDrawingSheetLayout.addView(drawingSheetPM1);
			break;
		}
		// Saving the mode lets the next InitView restore it and the next toggle flip it.
		Utils.setAlphaNumMode(paintMode);
		// Direction 0 with no clearing refreshes the glyph or text for the current item without
		// erasing paint.
		updateScreen(0, false);
	}

	/**
	 * This stops at the first item. It passes direction -1 to the animator. Like goToNext, only a
	 * real move resets isApplauded.
	 */
	private void goToPrevious(){
		mItemIndex--;
		if(mItemIndex < 0){
			mItemIndex=0;
			updateArrowStatus();
		}else{
			isApplauded = false;
			updateScreen(-1);
			updateArrowStatus();
		}
	}

    /**
     * Public so the clap-screen dismiss listener can advance. At the last item the index is pinned
     * back: with 26 items, index 25 becomes 26, then 25 again, and only the arrows are refreshed.
     */
    public void goToNext(){
		mItemIndex++;
		if(mItemIndex >= Constants.ALPHAPAINT_ALPHANUMERIC_LIST[mType].length){
			mItemIndex=Constants.ALPHAPAINT_ALPHANUMERIC_LIST[mType].length-1;
			updateArrowStatus();
		}else{
			isApplauded = false;
			updateScreen(1);
			updateArrowStatus();
		}
	}

	private void updateScreen(int direction) {
		updateScreen(direction, true);
	}

	/**
	 * Without isClearing the sheet keeps its painting, as a mode switch does.
	 */
	private void updateScreen(int direction, boolean isClearing) {
		// Each branch returns early when its sheet is null, which is the case before switchMode
		// creates it and after clearData.
		if(paintMode == 0) {
			if (drawingSheetPM0 == null) {
				return;
			}
			if (isClearing) {
				drawingSheetPM0.clearPainting();
			}
			// The new item is loaded with its direction (-1, 0 or 1). Any pending repaint is
			// cancelled before the paint animation restarts and a repaint is requested.
			charAnimator.updateChar(mItemIndex,direction);
			charAnimator.cancelAnyRepaint();
			charAnimator.startPaintChar();
			charAnimator.repaint();
		}
		else {
			if (drawingSheetPM1 == null) {
				return;
			}
			if (isClearing) {
				drawingSheetPM1.clearPainting();
			}
			// Mode 1 has no glyph and shows the item's text from the alphanumeric row.
			mCharTextView.setText(Constants.ALPHAPAINT_ALPHANUMERIC_LIST[mType][mItemIndex]);
		}
	}

	private void updateArrowStatus(){
		// leftArrow is null before InitView wires the buttons and again after clearData.
		if(leftArrow == null) 
			return;
		if(mItemIndex==0){
			leftArrow.setVisibility(View.INVISIBLE);
		}else{
			leftArrow.setVisibility(View.VISIBLE);
		}
		// A row with one item hides both arrows.
		if(mItemIndex==Constants.ALPHAPAINT_ALPHANUMERIC_LIST[mType].length-1){
			rightArrow.setVisibility(View.INVISIBLE);
		}else{
			rightArrow.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onTouchUp() {
		super.onTouchUp();
		
		// Only mode 0 has a glyph to compare against, so mode 1 never earns applause.
		if (paintMode == 1) {
			return;
		}
		
		if(isApplauded)
			return;
		
		// The bitmap comparison runs off the UI thread. Only a successful result is posted back to
		// show the clap screen. The bitmaps are taken here, since leaving the screen nulls the
		// sheet and the animator.
		final Bitmap painting = drawingSheetPM0.getBitmap(), glyph = charAnimator.getBitmap();
		// A new thread is started for each touch-up.
		Thread tEdge = new Thread(new Runnable() {
			
			@Override
			public void run() {
				boolean isOk = Utils.checkPaintCompleted(painting, glyph);
				if (isOk) {
					mAppInstance.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// Several touch-ups can each start a check that succeeds. Checking
							// again here on the UI thread means only the first one shows the clap
							// screen, and none once the screen has been left.
							if(isApplauded || drawingSheetPM0 == null){
								return;
							}
							isApplauded = true;
							
							// showClapScreen may return null. In that case no dismiss listener is
							// set and the screen does not advance by itself.
							Dialog d=IDCLUtils.showClapScreen();
							if(d !=null){
								d.setOnDismissListener(new DialogInterface.OnDismissListener() {
									
									@Override
									public void onDismiss(DialogInterface dialog) {
										//..... Stop Audio playback;
										MediaPlayerUtil.stopAudio();
										// Advancing on dismiss resets isApplauded through
										// goToNext. At the last item the index stays put and
										// isApplauded stays true.
										AlphaPaintView.this.goToNext();
									}
								});
							}
						}
					});
				}
			}
		});
		tEdge.start();
	}
}
