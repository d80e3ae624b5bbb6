/*
 * Shows a portrait grid of number images for one of two grid types and opens a PlaygroundView for
 * the tapped cell. The image list comes from GRID_ITEM_IMG_LIST by type, and getFactorPosition
 * turns a cell position into the item index handed to the playground.
 */
package com.android.idcl.preschool.application;

import androidx.appcompat.widget.AppCompatImageView;

import com.android.idcl.preschool.corelayout.CoreGridViewPortrait;
import com.android.idcl.preschool.utils.Constants;
import com.android.idcl.preschool.utils.IDCLUtils;

/**
 * 
 * @see CoreGridViewPortrait
 * 
 */
public class GridView extends CoreGridViewPortrait {
	
	int mType = 0;

	/**
	 * @param type
	 */
	public GridView(int type) {
		super(false);
		mType=type;

		//..... Initialize images at screen creation
		mImgItemList=Constants.GRID_ITEM_IMG_LIST[type];
		
		// The 1-to-100 grid is laid out as a single column.
		if(mType == Constants.GRID_TYPE_1to100){
			mSingleCol=true;
		}
	}
	
	/**
	 * These constructors leave mType at 0 and do not set mImgItemList here.
	 */
	public GridView(){
		super(false);
	}
	
	public GridView(boolean enableZoom) {
		super(enableZoom);
	}

	@Override
	protected int getFactorPosition(int position) {
		// The 1-to-10 grid maps cells one to one. Any other type multiplies by ten, so cell 3
		// opens item 30.
		if(mType==Constants.GRID_TYPE_1to10){
			return position;
		}else{
			return position*10;
		}
	}

	protected void setGridImageItem(AppCompatImageView imageview, int position) {
		
		if(mType==Constants.GRID_TYPE_1to10){
			// 1-to-10 cells get a bitmap decoded at thumbnail size. Other types set the resource
			// as the background.
			imageview.setImageBitmap(IDCLUtils.decodeSampledBitmapFromResource(mResources, mImgItemList[position],
					mImageThumbWidth,
					mImageThumbHeight));
		}else{
			imageview.setBackgroundResource(mImgItemList[position]);
		}
	}

	@Override
	protected void onGridItemClick(int position, AppCompatImageView mPlaygroundimage) {
		mAppInstance.pushScreen(new PlaygroundView(getFactorPosition(position),mType));
	}
}
