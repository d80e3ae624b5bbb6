/*
 * Shows one number from a counting grid as digit images, a spoken word and a written word, and
 * moves between numbers by swipes, arrow buttons or a slideshow timer. For the 1-to-10 grid it
 * adds a ball animation area. For the other grid types it adds a drawing sheet over a dotted guide
 * character, and an OCR check of what the child wrote. InitView must run after the two-argument
 * constructor, which supplies the activity, resources and item index that every later method
 * reads. goToNext and goToPrevious change mItemIndex first and then reload images, the guide
 * character, text and audio for the new index. clearData is the teardown step, and nothing that
 * touches views may run after it.
 */
package com.android.idcl.preschool.application;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.android.idcl.preschool.corelayout.CoreView;
import com.android.idcl.preschool.picasso.AdHandler;
import com.android.idcl.preschool.picasso.BallAnimation;
import com.android.idcl.preschool.picasso.CharDisplay;
import com.android.idcl.preschool.picasso.DrawingSheet;
import com.android.idcl.preschool.picasso.TextAnimation;
import com.android.idcl.preschool.utils.Constants;
import com.android.idcl.preschool.utils.IDCLConstants;
import com.android.idcl.preschool.utils.IDCLUtils;
import com.android.idcl.preschool.utils.MediaPlayerUtil;
import com.android.idcl.preschool.utils.Utils;
import com.selrovel.preschool.PreSchoolActivity;
import com.selrovel.preschool.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * mItemIndex is zero-based into the Constants tables, so the number shown is mItemIndex + 1. Index
 * 9 is the number 10 and index 99 is the number 100.
 */
public class PlaygroundView extends CoreView {
	PlaygroundView mCurrentView;
	/**
	 * Current zero-based position. It is always changed before any reload, and callers keep it
	 * inside the bounds that the arrows and swipe checks enforce.
	 */
	int mItemIndex; 
	/**
	 * Grid type, compared against Constants.GRID_TYPE_1to10 and GRID_TYPE_1to100. Any other value
	 * gets the drawing-sheet layout but no swipe-left navigation.
	 */
	int mType = 0;
	RelativeLayout mbuttonLayout;
	RelativeLayout mDrawingSheetLayout;
	ImageButton drawing_close, drawing_erase, drawing_write, dot_switch;
	ImageButton mSlideShowBtn;
	Resources mResources;
	
	//Areas
	RelativeLayout mNumberCharLayout;
	RelativeLayout mBallLayout;
	RelativeLayout mNumberOuterLayout;
	TextView mNumberCharTextView;
	
	/**
	 * Layout params are kept as fields only so that clearData can drop them together with their
	 * views.
	 */
	RelativeLayout.LayoutParams lpoutanim, lpanim, drawLp, lpchar;
	BallAnimation mBallAnim;
	TextAnimation mTextAnim;
	DrawingSheet drawingSheet;
	CharDisplay charDisplay;
	ImageView mCharImage1,  mCharImage2,  mCharImage3;
	/**
	 * Decoded digit bitmaps owned by this view. unloadCharBitmap recycles them before each reload.
	 */
	Bitmap mCharImage1Bitmap,  mCharImage2Bitmap,  mCharImage3Bitmap;
	/**
	 * Milliseconds passed to playAudio: mDelay for automatic speech, mSmallDelay when the child
	 * taps the number.
	 */
	int mDelay  = 1000, mSmallDelay = 200;
	/**
	 * Chosen once in InitView from the drawing width. goToNext and goToPrevious reuse them when
	 * they resize the guide character between one and two digits.
	 */
	int CharHeight = 0, CharWidth = 0;
	LinearLayout mNumberLayout;
	LinearLayout mNumberLayout1;
	RelativeLayout mMainScreenLayout;
	ImageButton leftArrow, rightArrow;
	
	/**
	 * While true, every swipe and tap handler returns at once, and updateArrowStatus leaves the
	 * arrows alone. It is public, and when it is already true as InitView ends, the slideshow
	 * starts automatically.
	 */
	public boolean isSlideshow  = false;
	Timer mGoToNextTimer;
	Handler mGoToNextHandler;
	Runnable mGoToNext;
	
	/**
	 * Timer delay and repeat period in milliseconds for setGoToNextTimer. The constructor and
	 * InitView overwrite them per grid type and slideshow state.
	 */
	int delay      = 5000; 
    int period     = 8000;

	/**
	 * The no-argument and one-argument constructors leave mAppInstance, mi_resID and mItemIndex
	 * unset here. InitView reads all of them, so only the two-argument constructor prepares a view
	 * that can be shown.
	 */
	public PlaygroundView() {
	}

	public PlaygroundView(int type) {
		this.mType = type;
	}
	
	/**
	 * Sets up the activity, layout, index and resources used by InitView. The OCR data path is
	 * only initialised when the stored storage-permission status is 1, the value
	 * onStoragePermissionsGranted records.
	 */
	public PlaygroundView(int itemIndex, int type) {
		mAppInstance = PreSchoolActivity.getInstance();
		this.mi_resID = R.layout.playground_screen;
		this.mType = type;
		this.mItemIndex = itemIndex;
		this.mContext = mAppInstance.getApplicationContext();
		mResources = mAppInstance.getResources();
		mCurrentView = this;
		if(IDCLUtils.getStoragePermission() == 1) {
			IDCLUtils.initTessDataPath(mAppInstance);
		}
		
		// The 1-to-10 grid advances once after 3000 ms instead of repeating, so it needs no
		// period.
		if(mType == Constants.GRID_TYPE_1to10) {
			delay      = 3000; 
			period     = 0;
		}
	}

    @Override
    public void sendMessage(Message msg) {
        // Message code 100 is accepted and ignored; other codes are ignored as well.
        if(msg.what == 100) {
            //Nothing for now.
        }
    }

    @Override
    public void GoToPreviousScreen() {
        // The base handling always runs first. A back press during a slideshow then only ends the
        // slideshow, and the screen stays open.
        super.GoToPreviousScreen();
        if(isSlideshow) {
            stopSlideshow();
            return;
        }

		onBackButtonPressed(mAppInstance);
    }

    @Override
    protected void goBack() {
        if(isSlideshow) {
            stopSlideshow();
            return;
        }
        mAppInstance.popScreen();
        stopAnimateSpeakWord();
        clearData();
    }
	
	@Override
	public void OnPause() {
		super.OnPause();

		stopSlideshow();
		stopAnimateSpeakWord();
	}
	
	@Override
	public void clearData() {
		if(mDrawingSheetLayout != null) {
			mDrawingSheetLayout.removeAllViews();
		}
		mDrawingSheetLayout = null;
		drawLp = null;
		leftArrow = null;
		rightArrow = null;
		
		if(mBallLayout != null) {
			mBallLayout.removeAllViews();
		}
		mBallLayout = null;
		mBallAnim = null;
		mTextAnim = null;
		lpoutanim = null;
		
		if(mNumberOuterLayout != null) {
			mNumberOuterLayout.removeAllViews();
		}
		mNumberOuterLayout = null;
		lpanim = null;

		if(mNumberLayout != null) {
			mNumberLayout.removeAllViews();
		}
		mNumberLayout = null;

		if(mNumberLayout1 != null) {
			mNumberLayout1.removeAllViews();
		}
		mNumberLayout1 = null;

		if(mbuttonLayout != null) {
			mbuttonLayout.removeAllViews();
		}
		mbuttonLayout = null;

		drawing_close = null;
		drawing_erase = null;
		drawing_write = null;
		dot_switch = null;
		mSlideShowBtn = null;

		if(charDisplay != null) {
			charDisplay.recycleBitmap();
		}
		charDisplay = null;

		if(drawingSheet != null) {
			drawingSheet.recycleBitmap();
		}
		drawingSheet = null;
		super.clearData();
	}
		
	@Override
	public void InitView() {
		mMainView = mAppInstance.getLayoutInflater().inflate(mi_resID, null, false);
        mBannerAdViewParent = (RelativeLayout)mMainView.findViewById(R.id.ADLayout);
        
		mMainScreenLayout = (RelativeLayout) mMainView.findViewById(R.id.MainScreenLayout);
		// The whole screen swipes between numbers. A right swipe goes back unless at index 0, and
		// a left swipe goes forward unless at the last index of the grid: 9 for 1-to-10 and 99 for
		// 1-to-100.
		mMainScreenLayout.setOnTouchListener(new OnSwipeTouchListener() {
			
			@Override
			public boolean onSwipeRight() {
				if(isSlideshow) {
					return true;
				}
				if(mItemIndex != 0) {
					goToPrevious();
				}
				return true;
			}
			
			@Override
			public boolean onSwipeLeft() {
				if(isSlideshow) {
					return true;
				}
				if((mType == Constants.GRID_TYPE_1to10 && mItemIndex!= 9) 
						|| (mType == Constants.GRID_TYPE_1to100 && mItemIndex!= 99)) {
					goToNext();
				}
				return true;
			}
			
			@Override
			public boolean onSwipeTop() {
				return true;
			}
			
			@Override
			public boolean onSwipeBottom() {
				return true;
			}
			
			@Override
			public boolean onClickItem() {
				return true;
			}
		});
		
		// Number layout
		mNumberOuterLayout = (RelativeLayout) mMainView.findViewById(R.id.NumberOuterLayout);
		mNumberLayout = (LinearLayout) mMainView.findViewById(R.id.NumberLayout);
		mNumberLayout1 = (LinearLayout) mMainView.findViewById(R.id.NumberLayout1);
		// Fixes the number area to the animator size, centred at the top, so the ball or character
		// areas below can anchor to it.
		lpoutanim = new RelativeLayout.LayoutParams(Constants.ANIMATOR_WIDTH, Constants.ANIMATOR_HEIGHT);
		lpoutanim.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
		lpoutanim.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
		mNumberOuterLayout.setLayoutParams(lpoutanim);
		
		// The same swipe rules apply on the number area, and a tap here speaks the number.
		mNumberOuterLayout.setOnTouchListener(new OnSwipeTouchListener() {
			@Override
			public boolean onSwipeRight() {
				if(isSlideshow) {
					return true;
				}
				if(mItemIndex != 0) {
					goToPrevious();
				}
				return true;
			}
			@Override
			public boolean onSwipeLeft() {
				if(isSlideshow) {
					return true;
				}
				if((mType == Constants.GRID_TYPE_1to10 && mItemIndex!= 9) 
						|| (mType == Constants.GRID_TYPE_1to100 && mItemIndex!= 99)) {
					goToNext();
				}
				return true;
			}
			@Override
			public boolean onSwipeTop() {
				return true;
			}
			@Override
			public boolean onSwipeBottom() {
				return true;
			}
			@Override
			public boolean onClickItem() {
				if(isSlideshow) {
					return true;
				}
				// The tap is ignored unless either the 1-to-100 grid is idle in text animation, or
				// the 1-to-10 grid has neither ball nor text animation running. For 1-to-100 the
				// first clause is false when idle, so mBallAnim, which is null for that grid, is
				// never read.
				if((mType != Constants.GRID_TYPE_1to100 || mTextAnim.isTimerOn())
				&& (mType != Constants.GRID_TYPE_1to10 || mBallAnim.isTimerOn() || mTextAnim.isTimerOn())) {
					return true;
				}		
				mMediaPlayerHandler.playAudio(mSmallDelay, Constants.SPK_NUMBER[mItemIndex]);
				return true;
			}
		});
		
		//Image
		mCharImage1 = (ImageView) mMainView.findViewById(R.id.image1);
		mCharImage2 = (ImageView) mMainView.findViewById(R.id.image2);
		mCharImage3 = (ImageView) mMainView.findViewById(R.id.image3);

		//Text Area
		mNumberCharTextView = (TextView) mMainView.findViewById(R.id.NumberCharTextView);
		mNumberCharTextView.setTextColor(0xFFCF2919);
		// Tapping the word replays its letter animation. 1-to-100 always allows it, while 1-to-10
		// waits until neither animation is running.
		mNumberCharTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isSlideshow) {
					return;
				}
				if (mType == Constants.GRID_TYPE_1to100 || 
						(mType == Constants.GRID_TYPE_1to10 && (!mBallAnim.isTimerOn() && !mTextAnim.isTimerOn()))) {
					animateText();
				}
			}
		});
		TextView animTextView = (TextView) mMainView.findViewById(R.id.AnimTextView);
		// Spaces are stripped from the word before animating, and animateText repeats the same
		// stripping for later numbers.
		mTextAnim = new TextAnimation(mContext, Constants.STRING_NUMBER[mItemIndex].replace(" ", ""), animTextView, this);
		// Needs the three image views and the text view found above, since it fills both.
		loadCharBitmap();
		
		// Ball Layout
		if (mType == Constants.GRID_TYPE_1to10) {
			mNumberCharTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 80);
			mNumberCharTextView.setTypeface(null, Typeface.BOLD);
			
			mBallLayout = (RelativeLayout) mMainView.findViewById(R.id.BallLayout);
			lpanim = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Constants.BALL_HEIGHT);
			lpanim.addRule(RelativeLayout.BELOW, R.id.NumberOuterLayout);
			mBallLayout.setLayoutParams(lpanim);
			mBallLayout.setOnTouchListener(new OnSwipeTouchListener() {
				@Override
				public boolean onSwipeRight() {
					if(isSlideshow) {
						return true;
					}
					if (mType == Constants.GRID_TYPE_1to10 && (!mTextAnim.isTimerOn() && !mBallAnim.isTimerOn())) {
						animateSpeakWord();
					}
					return true;
				}

				@Override
				public boolean onSwipeLeft() {
					if(isSlideshow) {
						return true;
					}
					if (mType == Constants.GRID_TYPE_1to10 && (!mTextAnim.isTimerOn() && !mBallAnim.isTimerOn())) {
						animateSpeakWord();
					}
					return true;
				}

				@Override
				public boolean onSwipeTop() {
					return true;
				}

				@Override
				public boolean onSwipeBottom() {
					return true;
				}

				@Override
				public boolean onClickItem() {
					if(isSlideshow) {
						return true;
					}
					if (mType == Constants.GRID_TYPE_1to10 && (!mTextAnim.isTimerOn() && !mBallAnim.isTimerOn())) {
						animateSpeakWord();
					}
					return true;
				}
			});
			// The ball animation is sized to the ball area and is told the index and type.
			// RestoreView and animateSpeakWord update its index later.
			mBallAnim = new BallAnimation(mContext, Constants.BALL_WIDTH, Constants.BALL_HEIGHT, mItemIndex, mType, mBallLayout, this);
		} else {
			// Grid types other than 1-to-10 get a grey character strip and visible previous and
			// next arrows instead of the ball area.
			mNumberCharLayout = (RelativeLayout) mMainView.findViewById(R.id.NumberCharLayout);
			lpchar = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lpchar.addRule(RelativeLayout.BELOW, R.id.NumberOuterLayout);
			mNumberCharLayout.setLayoutParams(lpchar);
			mNumberCharLayout.setBackgroundColor(0xFFAAAAAA);

			//Goto Previous button
			leftArrow = (ImageButton) mMainView.findViewById(R.id.left_arrow);
			leftArrow.setVisibility(View.VISIBLE);
			leftArrow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goToPrevious();
				}
			});
			//Goto Next button
			rightArrow = (ImageButton) mMainView.findViewById(R.id.right_arrow);
			rightArrow.setVisibility(View.VISIBLE);
			rightArrow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goToNext();
				}
			});
		}
		
		// The tracing area shows a drawing sheet over a dotted guide character, plus clear, write,
		// erase, dot and check buttons.
		if (mType != Constants.GRID_TYPE_1to10) {
			//Drawing sheet
			mDrawingSheetLayout = (RelativeLayout) mMainView.findViewById(R.id.DrawingSheetLayout);
			mDrawingSheetLayout.setVisibility(View.VISIBLE);
			drawLp = new RelativeLayout.LayoutParams(
					Constants.DRAWING_WIDTH, Constants.DRAWING_HEIGHT);
			drawLp.addRule(RelativeLayout.BELOW, R.id.NumberCharLayout);
			mDrawingSheetLayout.setLayoutParams(drawLp);
			drawingSheet = new DrawingSheet(mAppInstance.getApplicationContext(), Constants.DRAWING_WIDTH, Constants.DRAWING_HEIGHT);
			mDrawingSheetLayout.removeAllViews();
			mDrawingSheetLayout.addView(drawingSheet);
	        
			//Calculate Image height and width for character display
			int thresholdHeight = Constants.DRAWING_WIDTH * 60 / 100;

			// The small size is the fallback when no size fits the threshold.
			CharWidth = IDCLConstants.CHAR_SMALL_WIDTH_120;
			CharHeight = IDCLConstants.CHAR_SMALL_HEIGHT_140;

			// Each later check overrides the earlier ones, so the largest size whose height is
			// within thresholdHeight wins.
			if(IDCLConstants.CHAR_SMALL_HEIGHT_140 <= thresholdHeight) {
				CharWidth = IDCLConstants.CHAR_SMALL_WIDTH_120;
				CharHeight = IDCLConstants.CHAR_SMALL_HEIGHT_140;
			}

			if(IDCLConstants.CHAR_NORMAL_HEIGHT_240 <= thresholdHeight) {
				CharWidth = IDCLConstants.CHAR_NORMAL_WIDTH_200;
				CharHeight = IDCLConstants.CHAR_NORMAL_HEIGHT_240;
			}

			if(IDCLConstants.CHAR_MEDIUM_HEIGHT_360 <= thresholdHeight) {
				CharWidth = IDCLConstants.CHAR_MEDIUM_WIDTH_300;
				CharHeight = IDCLConstants.CHAR_MEDIUM_HEIGHT_360;
			}

			if(IDCLConstants.CHAR_BIG_HEIGHT_480 <= thresholdHeight) {
				CharWidth = IDCLConstants.CHAR_BIG_WIDTH_400;
				CharHeight = IDCLConstants.CHAR_BIG_HEIGHT_480;
			}

			if(IDCLConstants.CHAR_LARGE_HEIGHT_720 <= thresholdHeight) {
				CharWidth = IDCLConstants.CHAR_LARGE_WIDTH_600;
				CharHeight = IDCLConstants.CHAR_LARGE_HEIGHT_720;
			}

			if(IDCLConstants.CHAR_XLARGE_HEIGHT_960 <= thresholdHeight) {
				CharWidth = IDCLConstants.CHAR_XLARGE_WIDTH_800;
				CharHeight = IDCLConstants.CHAR_XLARGE_HEIGHT_960;
			}

			if(IDCLConstants.CHAR_XXLARGE_HEIGHT_1440 <= thresholdHeight) {
				CharWidth = IDCLConstants.CHAR_XXLARGE_WIDTH_1200;
				CharHeight = IDCLConstants.CHAR_XXLARGE_HEIGHT_1440;
			}

			int usedCharWidth = CharWidth;
			// Numbers from 10 upward have two digits, so the guide gets twice the single width.
			// Index 9, the number 10, gives 2 × CharWidth.
			if((mItemIndex+1) >= 10) {
				usedCharWidth += usedCharWidth;
			}
			charDisplay = new CharDisplay(mAppInstance.getApplicationContext(), usedCharWidth, CharHeight, mItemIndex, mType, false, false);
		
			RelativeLayout.LayoutParams charDispLp = new RelativeLayout.LayoutParams(usedCharWidth, CharHeight);
			charDispLp.addRule(RelativeLayout.CENTER_IN_PARENT);
			charDisplay.setLayoutParams(charDispLp);
			
			// Starts hidden so that the performClick below flips it to visible and attaches it
			// under the sheet.
			charDisplay.setVisibility(View.GONE);
			
			//Clear the entire drawing Sheet
			drawing_close = (ImageButton) mMainView.findViewById(R.id.drawing_close);
			drawing_close.setVisibility(View.VISIBLE);
			// Clearing also returns the buttons to write mode, matching the sheet state after
			// clearPainting.
			drawing_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					drawing_write.setBackgroundResource(R.drawable.write_selected);
					drawing_erase.setBackgroundResource(R.drawable.erase);
					drawingSheet.clearPainting();
				}
			});

			drawing_erase = (ImageButton) mMainView.findViewById(R.id.drawing_erase);
			drawing_erase.setVisibility(View.VISIBLE);
			
			//Enable write mode
			drawing_write = (ImageButton) mMainView.findViewById(R.id.drawing_write);
			drawing_write.setVisibility(View.VISIBLE);
			drawing_write.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					drawing_write.setBackgroundResource(R.drawable.write_selected);
					drawing_erase.setBackgroundResource(R.drawable.erase);
					drawingSheet.enableWriteMode();
				}
			});
			
			//Enable erase mode
			drawing_erase.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					drawing_write.setBackgroundResource(R.drawable.write);
					drawing_erase.setBackgroundResource(R.drawable.erase_selected);
					drawingSheet.enableEraseMode();
				}
			});
			
			//Show Dot into drawing sheet
			dot_switch = (ImageButton) mMainView.findViewById(R.id.dot_switch);
			dot_switch.setVisibility(View.VISIBLE);
			dot_switch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggles the dotted guide. The sheet is then re-added last in both branches,
					// so it always sits above the guide and receives the strokes, and the painting
					// is cleared to start fresh.
					if(charDisplay.getVisibility() == View.VISIBLE){
						charDisplay.setVisibility(View.GONE);
						dot_switch.setBackgroundResource(R.drawable.dot_switch);
						mDrawingSheetLayout.removeAllViews();
					}
					else{
						charDisplay.setVisibility(View.VISIBLE);
						dot_switch.setBackgroundResource(R.drawable.dot_switch_selected);
						mDrawingSheetLayout.removeAllViews();
						mDrawingSheetLayout.addView(charDisplay);
					}
					mDrawingSheetLayout.addView(drawingSheet);
					drawing_write.setBackgroundResource(R.drawable.write_selected);
					drawing_erase.setBackgroundResource(R.drawable.erase);
					drawingSheet.clearPainting();
				}
			});	
			// Runs the toggle once so that the screen opens with the guide visible and the sheet
			// attached.
			dot_switch.performClick();
			
			ImageButton check = (ImageButton) mMainView.findViewById(R.id.check);
			check.setVisibility(View.VISIBLE);
			check.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Status 1 means permission is stored as granted. Otherwise the request result
					// arrives in onRequestPermissionsResult, which runs the check on success.
					if (IDCLUtils.getStoragePermission() == 1) {
						processCheckButton();
					} else {
						IDCLUtils.requestStoragePermission(mAppInstance);
					}
				}
			});
		}
		
		//Slideshow
		mSlideShowBtn = (ImageButton) mMainView.findViewById(R.id.btn_slideshow);
		mSlideShowBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startSlideshow();
			}
		});
		
		//Update arrows
		updateArrowStatus();
		// Show Banner Ad
		if(IDCLUtils.isFreeApp()) {
			if(mAdHandler == null) {
				mAdHandler = new AdHandler(this, mBannerAdViewParent);
			}
			mAdHandler.requestBannerAd();
		}
		
		//Animate
		RestoreMainView();
		// A slideshow flagged before InitView restarts here with a longer first delay: 8000 ms, or
		// 3000 ms for the 1-to-10 grid.
		if(isSlideshow ) {
			delay      = 8000;
			if (mType == Constants.GRID_TYPE_1to10) {
				delay      = 3000; 
			}
			startSlideshow();
		}
	}

	@Override
	public void RestoreView() {
		// Only the 1-to-10 grid has something to resume: the ball animation at the current index.
		if(mType == Constants.GRID_TYPE_1to10) {
			mBallAnim.setItemIndex(mItemIndex);
			mBallAnim.startLinearAnimation();
		}
	}
	
	public void RestoreMainView() {
		mAppInstance.setContentView(mMainView);
		animateSpeakWord();
	}
	
	@Override
	public boolean CanRestoreView() {
		return (mMainView != null);
	}
	
	/**
	 * OCR-checks the child's drawing against the expected text for the current index. A match
	 * opens the image dialog, whose flag says whether a next item exists; the last index passes
	 * false. Any exception during the check, including bitmap or OCR failures, becomes a single
	 * error toast.
	 */
	public void processCheckButton() {
        try {
            if(IDCLUtils.DATA_PATH == "") {
                IDCLUtils.initTessDataPath(mAppInstance);
            }

            Bitmap bitmap = drawingSheet.getBitmap();

			if(Utils.isOCRmatched(bitmap,
                    Constants.WORKSHEET_CHECK_LIST[mItemIndex], 1, 300, 300, 0)) {
				IDCLUtils.showImageDialog(bitmap, mAppInstance, mCurrentView,
						(mItemIndex != Constants.WORKSHEET_CHECK_LIST.length-1), true,
					Constants.WORKSHEET_CHECK_LIST[mItemIndex], 1);
                mAppInstance.ShowToastInformation(mAppInstance.getResources().getString(R.string.char_matched), Toast.LENGTH_SHORT);
            }
            else {
                mAppInstance.ShowToastInformation(mAppInstance.getResources().getString(R.string.char_not_matched), Toast.LENGTH_SHORT);
            }
        }
        catch(Exception e) {
            mAppInstance.ShowToastInformation(mAppInstance.getResources().getString(R.string.ocr_exception), Toast.LENGTH_SHORT);
        }
	}
	
	private void hideAllButtons() {
		// Arrows exist only on the 1-to-100 layout; for 1-to-10 they are never looked up and stay
		// null.
		if(mType == Constants.GRID_TYPE_1to100) {
			leftArrow.setVisibility(View.INVISIBLE);
			rightArrow.setVisibility(View.INVISIBLE);
		}
		
		mSlideShowBtn.setVisibility(View.INVISIBLE);
	}
	
	private void showAllButtons() {
		// Must run after isSlideshow is cleared, because updateArrowStatus returns early during a
		// slideshow.
		updateArrowStatus();
		
		mSlideShowBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * Steps back one number. The caller must ensure mItemIndex > 0; the swipe checks for that, and
	 * the left arrow is hidden at index 0.
	 */
	private void goToPrevious() {
		mItemIndex --;
		stopAnimateSpeakWord();
		unloadCharBitmap();
		
		// Leaving 100 for 99 switches back to the two-digit image row, and the image fields are
		// rebound before loadCharBitmap fills them.
		if (mItemIndex == 98) { // from 99 to 98
			mNumberLayout1.setVisibility(View.GONE);
			mNumberLayout.setVisibility(View.VISIBLE);
			mCharImage1 = (ImageView) mMainView.findViewById(R.id.image1);
			mCharImage2 = (ImageView) mMainView.findViewById(R.id.image2);
			mCharImage3 = (ImageView) mMainView.findViewById(R.id.image3);
		}	
		loadCharBitmap();
		
		if(mType != Constants.GRID_TYPE_1to10) {
		//Clear the entire drawing Sheet
			drawingSheet.clearPainting();
			// Landing on index 8 (number 9) from 10 shrinks the guide back to single width.
			if((mItemIndex+1) == 9) {
				RelativeLayout.LayoutParams charDispLp = new RelativeLayout.LayoutParams(CharWidth, CharHeight);
				charDispLp.addRule(RelativeLayout.CENTER_IN_PARENT);
				charDisplay.setLayoutParams(charDispLp);
			}
			
			// The second argument gives the direction of travel: -1 here and 1 in goToNext. The
			// repaint is restarted after cancelling any pending one.
			charDisplay.updateChar(mItemIndex, -1);
			charDisplay.cancelAnyRepaint();
			charDisplay.startPaintChar();
			charDisplay.repaint();
		}
		mNumberCharTextView.setText(Constants.STRING_NUMBER[mItemIndex]);
		updateArrowStatus();
		animateSpeakWord();
	}

	/**
	 * Steps forward one number. Callers check the last index first, except
	 * dismissDrawingScreenAndGoToNext and the right arrow, which updateArrowStatus hides at the
	 * end.
	 */
	public void goToNext() {
		mItemIndex ++;
		stopAnimateSpeakWord();
		unloadCharBitmap();
		
		// Reaching 100 switches to the three-image row and rebinds the image fields to its views.
		if (mItemIndex == 99) { // from 98 to 99
			mNumberLayout.setVisibility(View.GONE);
			mNumberLayout1.setVisibility(View.VISIBLE);
			mCharImage1 = (ImageView) mMainView.findViewById(R.id.image11);
			mCharImage2 = (ImageView) mMainView.findViewById(R.id.image21);
			mCharImage3 = (ImageView) mMainView.findViewById(R.id.image31);
		}	
		loadCharBitmap();
		
		if(mType != Constants.GRID_TYPE_1to10) {
		//Clear the entire drawing Sheet
			drawingSheet.clearPainting();
			// Reaching index 9 (number 10) doubles the guide width for two digits.
			if((mItemIndex+1) == 10) {
				RelativeLayout.LayoutParams charDispLp = new RelativeLayout.LayoutParams(CharWidth * 2, CharHeight);
				charDispLp.addRule(RelativeLayout.CENTER_IN_PARENT);
				charDisplay.setLayoutParams(charDispLp);
			}
			charDisplay.updateChar(mItemIndex, 1);
			charDisplay.cancelAnyRepaint();
			charDisplay.startPaintChar();
			charDisplay.repaint();
		}
		mNumberCharTextView.setText(Constants.STRING_NUMBER[mItemIndex]);
		updateArrowStatus();
		animateSpeakWord();
	}
	
	private void updateArrowStatus() {
		if(isSlideshow) {
			return;
		}
		// The 1-to-10 layout has no arrows, so there is nothing to update.
		if(mType==Constants.GRID_TYPE_1to10) { // Do nothing for now because we dont have arrows
			return;
		}
		if (mItemIndex == 0) {
			leftArrow.setVisibility(View.GONE);
		} else {
			leftArrow.setVisibility(View.VISIBLE);
		}
		
		// The last index is taken from the length of the image table, which also indexes the words
		// and audio.
		if (mItemIndex == Constants.IMAGE_NUMBER.length - 1) {
			rightArrow.setVisibility(View.GONE);
		} else {
			rightArrow.setVisibility(View.VISIBLE);
		}
	}
	
	public void showMenuSlider() {
		if(mSlideShowBtn != null) {
			mSlideShowBtn.setVisibility(View.VISIBLE);
		}
	}

	private void animateSpeakWord() {
        // Speech is played on a new thread only when the speak setting is 1, after mDelay ms.
        if(IDCLUtils.getSpeakStatus() == 1) {
            new Thread(new Runnable() {
			    @Override
			    public void run() {
                    mMediaPlayerHandler.playAudio(mDelay, Constants.SPK_NUMBER[mItemIndex]);
			    }
		    }).start();
        }
		// Only the 1-to-10 grid runs the ball animation, and the slideshow button is hidden while
		// it plays.
		if (mType == Constants.GRID_TYPE_1to10) {
			mBallAnim.setItemIndex(mItemIndex);
			//Do not start linear animation
			mBallAnim.startBreakAnimation();
			
			mSlideShowBtn.setVisibility(View.INVISIBLE);
		}
	}
	private void animateText() {
		// Refreshes the animated word for the current index before starting, since mTextAnim was
		// built for the first index only.
		mTextAnim.setItemText(Constants.STRING_NUMBER[mItemIndex].replace(" ", ""), mItemIndex);
		mTextAnim.startTextAnimation();
		mSlideShowBtn.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Safe to call before InitView or after clearData because of the null checks. Audio is stopped
	 * here only for the 1-to-10 grid.
	 */
	public void stopAnimateSpeakWord() {
		if (mType == Constants.GRID_TYPE_1to10) {
			MediaPlayerUtil.stopAudio();
			if(mBallAnim != null) {
				mBallAnim.stopTimer();
			}
		}
		if(mTextAnim != null) {
			mTextAnim.stopTextAnimation();
		}
	}

	/**
	 * Fills one digit image per digit of the number: image 1 always, image 2 from index 9 (two
	 * digits), image 3 only at index 99 (three digits). Each row of Constants.IMAGE_NUMBER holds
	 * one raw resource per digit.
	 */
	public void loadCharBitmap() {
		mCharImage1.setVisibility(View.VISIBLE);
		try (InputStream in = mResources.openRawResource(Constants.IMAGE_NUMBER[mItemIndex][0])) {
			mCharImage1Bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			// Only closing the stream can throw, once the image is decoded.
		}
		mCharImage1.setImageDrawable(new BitmapDrawable(mCharImage1Bitmap));
		if (mItemIndex >= 9) {
			mCharImage2.setVisibility(View.VISIBLE);
			try (InputStream in = mResources.openRawResource(Constants.IMAGE_NUMBER[mItemIndex][1])) {
				mCharImage2Bitmap = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
			}
			mCharImage2.setImageDrawable(new BitmapDrawable(mCharImage2Bitmap));
		} 
		if (mItemIndex >= 99) {
			mCharImage3.setVisibility(View.VISIBLE);
			try (InputStream in = mResources.openRawResource(Constants.IMAGE_NUMBER[mItemIndex][2])) {
				mCharImage3Bitmap = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
			}
			mCharImage3.setImageDrawable(new BitmapDrawable(mCharImage3Bitmap));
		} 
		mNumberCharTextView.setText(Constants.STRING_NUMBER[mItemIndex]);
	}

	public void unloadCharBitmap() {
		// Drawables are detached before their bitmaps are recycled, so no image view can draw a
		// recycled bitmap.
		if(mCharImage1 != null) {
			mCharImage1.setImageDrawable(null);
		}
		if(mCharImage2 != null) {
			mCharImage2.setImageDrawable(null);
		}
		if(mCharImage3 != null) {
			mCharImage3.setImageDrawable(null);
		}
		mCharImage1.setVisibility(View.GONE);
		mCharImage2.setVisibility(View.GONE);
		mCharImage3.setVisibility(View.GONE);
		if(mCharImage1Bitmap != null) {
    		mCharImage1Bitmap.recycle();
		}
		mCharImage1Bitmap = null;
		if(mCharImage2Bitmap != null) {
			mCharImage2Bitmap.recycle();
		}
		mCharImage2Bitmap = null;
		if(mCharImage3Bitmap != null) {
			mCharImage3Bitmap.recycle();
		}
		mCharImage3Bitmap = null;
	}
	
	//Slider functions
	@Override
	public void startSlideshow() {
		isSlideshow = true;
		hideAllButtons();
		startTimer();
	}
	/**
	 * Ignored unless a slideshow is running. Clears the flag before showAllButtons so the arrows
	 * are refreshed.
	 */
	private void stopSlideshow() {
		if(!isSlideshow) {
			return;
		}
		isSlideshow = false;
		if(mGoToNextTimer != null) {
			mGoToNextTimer.cancel();
		}
		showAllButtons();
	}
	
	private void startTimer() {
		// Each tick advances one number. At the last index of either grid it ends the slideshow
		// and restores the arrows instead.
		mGoToNext = new Runnable() {
            public void run() {
            	if((mType == Constants.GRID_TYPE_1to10 && mItemIndex!= 9) 
						|| (mType == Constants.GRID_TYPE_1to100 && mItemIndex!= 99)) {
            		goToNext();	
				} else {
					stopSlideshow();
					updateArrowStatus();
				}
            }
        };
        
        // Restarts speech so the current item plays at the start of the slideshow.
        stopAnimateSpeakWord();
		animateSpeakWord();
     // Schedule repeated moves to the next item for the 1-100 screen
		if (mType == Constants.GRID_TYPE_1to100) {
			setGoToNextTimer();
		}
	}
	
	public void setGoToNextTimer() {
        // The Handler is bound to the calling thread, normally the UI thread. Timer tasks run on
        // the Timer's own thread, so they only post mGoToNext there rather than touching views.
        mGoToNextHandler = new Handler();
        mGoToNextTimer = new Timer();
        // 1-to-10 fires once after delay. Otherwise the first move comes after delay ms and then
        // one every period ms, for example 5000 then every 8000. Each call creates a new Timer,
        // and stopSlideshow cancels only the one stored last.
        if(mType == Constants.GRID_TYPE_1to10) {
    		mGoToNextTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                	mGoToNextHandler.post(mGoToNext);
                }
            }, delay);

        } else {
        mGoToNextTimer.scheduleAtFixedRate(new TimerTask() {
        	@Override
        	public void run() {
        		mGoToNextHandler.post(mGoToNext);
        	}
        }, delay, period);
         }
    }

	@Override
	public void dismissDrawingScreenAndGoToNext() {
		goToNext();
	}

	@Override
	public void onStoragePermissionsGranted() {
		IDCLUtils.setStoragePermission(1);
		IDCLUtils.initTessDataPath(mAppInstance);
		processCheckButton();
	}
	
	//Swipe libs
	public class OnSwipeTouchListener implements View.OnTouchListener {
	    /**
	     * Created once per listener; the enclosing view's swipe and tap overrides are reached
	     * through GestureListener.
	     */
	    private final GestureDetector gestureDetector = new GestureDetector(new GestureListener());

	    @Override
	    public boolean onTouch(View v, MotionEvent event) {
	        return gestureDetector.onTouchEvent(event);
	    }
	    
	    public boolean onSwipeRight() {
	        return false;
	    }

	    public boolean onSwipeLeft() {
	        return false;
	    }
	    
	    public boolean onClickItem() {
	        return false;
	    }

	    public boolean onSwipeTop() {
	        return false;
	    }

	    public boolean onSwipeBottom() {
	        return false;
	    }

	    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
	        private static final int SWIPE_THRESHOLD = 50;
	        private static final int SWIPE_VELOCITY_THRESHOLD = 70;

	        @Override
	        public boolean onDown(MotionEvent e) {
	            return true;
	        }

	        @Override
	        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			    if(isSlideshow) {
					return false;
				}
	            boolean result = false;
	            try {
	                float diffY = e2.getY() - e1.getY();
	                float diffX = e2.getX() - e1.getX();
	                if (Math.abs(diffX) > Math.abs(diffY)) {
	                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
	                        if (diffX > 0) {
	                            result = onSwipeRight();
	                        } else {
	                            result = onSwipeLeft();
	                        }
	                    }
	                } else {
	                    if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
	                        if (diffY > 0) {
	                            result = onSwipeBottom();
	                        } else {
	                            result = onSwipeTop();
	                        }
	                    }
	                }
	            } catch (Exception exception) {
	                exception.printStackTrace();
	            }
	            return result;
	        }
	        
	        @Override
	        public boolean onSingleTapConfirmed(MotionEvent e) {
	            // The click callback's result is discarded, and the base single-tap-up result is
	            // returned.
	            onClickItem();
	            return super.onSingleTapUp(e);
	        }
	        
	    }
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 1: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0) {
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						onStoragePermissionsGranted();
					} else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
						if (!ActivityCompat.shouldShowRequestPermissionRationale(mAppInstance, permissions[0])) {
							// Permission Denied & User choose "Never ask again"
							IDCLUtils.setStoragePermission(2);
						}
					}	
				}
				break;
			}
		}
	}
}
