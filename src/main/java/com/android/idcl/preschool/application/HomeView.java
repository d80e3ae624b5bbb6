/*
 * Runs the home screen: two decorative base images, seven bouncing ball images that each push a
 * game or paint screen, and two options that open number grids. InitView wires everything after
 * super.InitView has inflated mMainView. RestoreView restarts the bounce on return and resets the
 * DRAWINGSHEET_SET_BG_COLOR flag that both paint launchers set. clearData drops the ball
 * references before the base clears its own.
 */
package com.android.idcl.preschool.application;

import android.view.View;
import android.widget.ImageView;

import com.android.idcl.preschool.corelayout.CoreHomeViewPortrait;
import com.android.idcl.preschool.utils.Constants;
import com.android.idcl.preschool.utils.IDCLConstants;
import com.android.idcl.preschool.utils.IDCLUtils;
import com.selrovel.preschool.R;

/**
 * 
 * @see CoreHomeViewPortrait
 * 
 */
public class HomeView extends CoreHomeViewPortrait {

	ImageView mBallAlphaPaint,mBallAlphaObjectPaint,mBallBalloon,mBallBrain,mBallZigZag,mBallMatch,mBallFill;
	
	@Override
	protected void clearData(){
		mBallAlphaPaint=null;
		mBallAlphaObjectPaint=null;
		mBallBalloon=null;
		mBallBrain=null;
		mBallZigZag=null;
		mBallMatch=null;
		mBallFill=null;

		super.clearData();
	}

	@Override
	public void InitView() {
		
		// mMainView is used right after, so the base setup must run first.
		super.InitView();

		//..... Make visible 'base_left_image' and 'base_right_image' components
		ImageView mBaseLeftImage=(ImageView)mMainView.findViewById(R.id.base_left_image);
		mBaseLeftImage.setVisibility(View.VISIBLE);
		mBaseLeftImage.setImageResource(R.drawable.home_base_left);
		ImageView mBaseRightImage=(ImageView)mMainView.findViewById(R.id.base_right_image);
		mBaseRightImage.setVisibility(View.VISIBLE);
		mBaseRightImage.setImageResource(R.drawable.home_base_right);
		
		mBallAlphaPaint=(ImageView)mMainView.findViewById(R.id.ball_alpha_paint);
		mBallAlphaPaint.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The global flag is set before the paint screen is built. RestoreView sets it
				// back to false when home returns.
				IDCLConstants.DRAWINGSHEET_SET_BG_COLOR = true;
				// Opens painting at the first item of list row 1.
				mAppInstance.pushScreen(new AlphaPaintView(0, 1));
			}
		});
		mBallAlphaObjectPaint=(ImageView)mMainView.findViewById(R.id.ball_alpha_object_paint);
		mBallAlphaObjectPaint.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				IDCLConstants.DRAWINGSHEET_SET_BG_COLOR = true;
				mAppInstance.pushScreen(new ObjectPaintView());
			}
		});
		mBallBalloon=(ImageView)mMainView.findViewById(R.id.ball_balloon);
		mBallBalloon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadBalloonGameView();
			}
		});
		mBallBrain=(ImageView)mMainView.findViewById(R.id.ball_brain);
		mBallBrain.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadBrainGameView();
			}
		});
		mBallZigZag=(ImageView)mMainView.findViewById(R.id.ball_zigzag);
		mBallZigZag.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the zigzag screen with type 1.
				mAppInstance.pushScreen(new ZigZagView(1));
			}
		});
		mBallMatch=(ImageView)mMainView.findViewById(R.id.ball_match);
		mBallMatch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadMatchGameView();
			}
		});
		mBallFill=(ImageView)mMainView.findViewById(R.id.ball_fill);
		mBallFill.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadFillBlankGameView();
			}
		});

		// All seven balls share one animation object.
		mBallAlphaPaint.startAnimation(myBounceAnim);
		mBallAlphaObjectPaint.startAnimation(myBounceAnim);
		mBallBalloon.startAnimation(myBounceAnim);
		mBallBrain.startAnimation(myBounceAnim);
		mBallZigZag.startAnimation(myBounceAnim);
		mBallMatch.startAnimation(myBounceAnim);
		mBallFill.startAnimation(myBounceAnim);
	}
	
	@Override
	public void RestoreView() {
		super.RestoreView();

		// Each ball is checked because RestoreView can run after clearData has nulled them.
		if(mBallAlphaPaint !=null)
			mBallAlphaPaint.startAnimation(myBounceAnim);
		if(mBallAlphaObjectPaint !=null)
			mBallAlphaObjectPaint.startAnimation(myBounceAnim);
		if(mBallBalloon !=null)
			mBallBalloon.startAnimation(myBounceAnim);
		if(mBallBrain !=null)
			mBallBrain.startAnimation(myBounceAnim);
		if(mBallZigZag !=null)
			mBallZigZag.startAnimation(myBounceAnim);
		if(mBallMatch !=null)
			mBallMatch.startAnimation(myBounceAnim);
		if(mBallFill !=null)
			mBallFill.startAnimation(myBounceAnim);
		
		// Cleared here so the flag stays true only while a paint screen opened from home is on
		// top.
		IDCLConstants.DRAWINGSHEET_SET_BG_COLOR = false;
	}
	
	@Override
	protected void setTaskOnStoragePermissionGranted(){
		// Once storage permission is granted, the Tesseract data path is set up.
		IDCLUtils.initTessDataPath(mAppInstance);
	}
	
	@Override
	protected void loadBrainGameView(){
		mAppInstance.pushScreen(new BrainGameView());
	}
	
	@Override
	protected void loadMatchGameView(){
		mAppInstance.pushScreen(new MatchGameView());
	}
	
	@Override
	protected void loadFillBlankGameView(){
		mAppInstance.pushScreen(new FillBlankGameView());
	}
	
	protected void loadBalloonGameView(){
		mAppInstance.pushScreen(new BalloonGameView(1));
	}
	
	// Launch grid view of type 0
	@Override
	protected void onOption1Click() {
		mAppInstance.pushScreen(new GridView(Constants.GRID_TYPE_1to10));
	}
	// Launch grid view of type 1
	@Override
	protected void onOption2Click() {
		mAppInstance.pushScreen(new GridView(Constants.GRID_TYPE_1to100));
	}
}
