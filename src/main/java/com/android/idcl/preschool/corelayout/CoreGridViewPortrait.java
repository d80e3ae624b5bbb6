/*
 * Shows a grid of picture thumbnails, in two columns by default or in one column when mSingleCol
 * is set before InitView. A tap either opens a PlaygroundView at an index from getFactorPosition,
 * or, when choosing favourites, toggles the favourite flag and redraws the red frame. InitView
 * inflates the layout and builds a RecyclerView whose layout manager and spacing decoration share
 * one column count, then calls RestoreView to show the screen and, in free builds, request a
 * banner ad. The inner ImageAdapter reads the inherited image and name lists per position, loading
 * either a drawable resource or a sampled bitmap depending on a constant.
 */
package com.android.idcl.preschool.corelayout;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.idcl.preschool.application.PlaygroundView;
import com.android.idcl.preschool.picasso.AdHandler;
import com.android.idcl.preschool.utils.IDCLConstants;
import com.android.idcl.preschool.utils.IDCLUtils;
import com.selrovel.preschool.PreSchoolActivity;
import com.selrovel.preschool.R;

public class CoreGridViewPortrait extends CoreView {
	protected ImageButton homeBtn;
	protected int mImageThumbSpacing;
	protected int mImageThumbWidth;
	protected int mImageThumbHeight;
	/**
	 * Read only in InitView, so it must be set before InitView to get a one-column grid.
	 */
	protected boolean mSingleCol = false;
	boolean mChoosingFav = false;
	/**
	 * Width of the red frame that marks a favourite; it is applied as padding so the red
	 * background shows around the image.
	 */
	final int mSelectionPad = PreSchoolActivity.getInstance().getHeightInDP(5);
	protected Resources mResources;
	protected RecyclerView mGridView;
	int mGridNoCol;
	public CoreGridViewPortrait(boolean isChoosingFav) {
		mChoosingFav = isChoosingFav;
		mAppInstance = PreSchoolActivity.getInstance();
		mi_resID = R.layout.core_grid_screen;
		mContext = PreSchoolActivity.getInstance();
		mResources = mAppInstance.getResources();
		mImageThumbSpacing = mResources.getDimensionPixelSize(R.dimen.image_thumbnail_spacing);
		mGridNoCol = 2;
		// Square thumbnails sized for two columns: WIDTH 1000 and spacing 10 give 490 by 490. This
		// runs before InitView reads mSingleCol, so the size stays the two-column one.
		mImageThumbHeight = mImageThumbWidth = IDCLConstants.WIDTH/mGridNoCol - mImageThumbSpacing;
	}

	@Override
	public void GoToPreviousScreen() {
		super.GoToPreviousScreen();
		goBack();
	}

	@Override
	protected void goBack() {
		mAppInstance.popScreen();
		clearData();
		// Free builds may show an interstitial ad after leaving, but only when the random draw
		// comes out 0.
		if (IDCLUtils.isFreeApp()) {
			if (IDCLUtils.getRandom(10) == 0) {
				AdHandler.getInstance().showInterstitialAd(true);
			}
		}
	}

	public void clearData() {
		if (mGridView != null)
			mGridView.removeAllViewsInLayout();
		homeBtn = null;
		super.clearData();
	}

	@Override
	public void InitView() {
		mMainView = mAppInstance.getLayoutInflater().inflate(this.mi_resID, null, false);
		mBannerAdViewParent = (RelativeLayout) mMainView.findViewById(R.id.ADLayout);

		// mGridNoCol feeds both the layout manager and the spacing decoration, so the two always
		// agree on the column count.
		if (mSingleCol)
			mGridNoCol = 1;

		GridLayoutManager gridLayoutManager = new GridLayoutManager(mAppInstance, mGridNoCol);

		mGridView = (RecyclerView) mMainView.findViewById(R.id.Grid);
		mGridView.setHasFixedSize(true);
		mGridView.setLayoutManager(gridLayoutManager);

		mGridView.addItemDecoration(new GridSpacingItemDecoration(mGridNoCol, mImageThumbSpacing, true));

		ImageAdapter imageAdapter = new ImageAdapter(mContext);
		mGridView.setAdapter(imageAdapter);

		// InitView ends by showing the screen; a later return only needs RestoreView.
		RestoreView();

	}

	@Override
	public void RestoreView() {
		mAppInstance.setContentView(mMainView);
		if (IDCLUtils.isFreeApp()) {
			// The ad handler is created once and reused; each restore only asks for a new banner.
			if (mAdHandler == null) {
				mAdHandler = new AdHandler(this, mBannerAdViewParent);
			}
			mAdHandler.requestBannerAd();
		}
	}

	@Override
	public boolean CanRestoreView() {
		// True once InitView has inflated the layout, so a caller can restore this screen instead
		// of rebuilding it.
		return (mMainView != null);
	}

	protected class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyViewHolder> {
		private Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

			public AppCompatImageView mPhotoImageView;

			public MyViewHolder(AppCompatImageView v) {
				super(v);
				mPhotoImageView = v;
				mPhotoImageView.setOnClickListener(this);
			}

			@Override
			public void onClick(View view) {
				final int position = getAdapterPosition(); // gets item position
				if (position != RecyclerView.NO_POSITION) { // Check if an item was deleted, but the user clicked it before the UI removed it
					onGridItemClick(position, (AppCompatImageView) view);
				}
			}
		}

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// AppCompatImageView is used, so setImageResource can load vector drawables on the
			// vector-image path.
			AppCompatImageView v = new AppCompatImageView(mContext);
			setGridImageItemLayout(v);
			return new MyViewHolder(v);
		}

		// Replace the contents of a view (invoked by the layout manager)
		@Override
		public void onBindViewHolder(MyViewHolder holder, final int position) {
			// - get element from your dataset at this position
			// - replace the contents of the view with that element
			final AppCompatImageView photoImageView = holder.mPhotoImageView;
			setGridImageItem(photoImageView, position);
		}

		// Return the size of your dataset (invoked by the layout manager)
		@Override
		public int getItemCount() {
			// The count comes from the image list, and mStrItemList is read at the same positions,
			// so in favourite mode it must be at least as long.
			return mImgItemList.length;
		}
	}

	protected void onGridItemClick(final int position, final AppCompatImageView view) {
		if (mChoosingFav) {
			// A result of 0 is drawn as not favourite and any other value as favourite, matching
			// the check in setGridImageItem.
			int result = IDCLUtils.setFavourite(mAppInstance, mStrItemList[position]);
			if (result == 0) {
				view.setBackgroundColor(Color.TRANSPARENT);
				view.setPadding(0, 0, 0, 0);
			} else {
				view.setBackgroundColor(Color.RED);
				view.setPadding(mSelectionPad, mSelectionPad, mSelectionPad, mSelectionPad);
			}
		} else {
			// The grid position goes through getFactorPosition before it reaches PlaygroundView.
			mAppInstance.pushScreen(new PlaygroundView(getFactorPosition(position)));
		}
	}

	protected void setGridImageItemLayout(AppCompatImageView imageView) {
		imageView.setAdjustViewBounds(true);
		// CENTER_CROP fills the square cell and crops the overflow, keeping the image's aspect
		// ratio.
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	protected void setGridImageItem(AppCompatImageView imageView, int position) {
		// The vector path hands the resource id straight to the view. The other path decodes a
		// bitmap sampled toward the thumbnail size.
		if(IDCLConstants.USE_VECTOR_IMAGE){
			imageView.setImageResource(mImgItemList[position]);
		}
		else {
			Bitmap bitmap = IDCLUtils.decodeSampledBitmapFromResource(mResources, mImgItemList[position], mImageThumbWidth, mImageThumbHeight);
			imageView.setImageBitmap(bitmap);
		}
		// Both branches set the background and the padding because RecyclerView reuses views;
		// otherwise a recycled holder would keep an earlier item's red frame.
		if (mChoosingFav) {
			int result = IDCLUtils.isFavourite(mAppInstance, mStrItemList[position]);
			if (result == 0) {
				imageView.setBackgroundColor(Color.TRANSPARENT);
				imageView.setPadding(0, 0, 0, 0);
			} else {
				imageView.setBackgroundColor(Color.RED);
				imageView.setPadding(mSelectionPad, mSelectionPad, mSelectionPad, mSelectionPad);
			}
		}
	}

	/**
	 * Returns the position unchanged; a subclass that overrides it changes which index
	 * PlaygroundView receives.
	 */
	protected int getFactorPosition(final int position) {
		return position;
	}

	public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

		private int spanCount;
		private int spacing;
		private boolean includeEdge;

		public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
			this.spanCount = spanCount;
			this.spacing = spacing;
			this.includeEdge = includeEdge;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			int position = parent.getChildAdapterPosition(view); // item position
			int column = position % spanCount; // item column

			if (includeEdge) {
				// For spanCount 2 and spacing 8, column 0 gets left 8 and right 4, and column 1
				// gets left 4 and right 8. With one column, left and right are both 8.
				outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
				outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

				if (position < spanCount) { // top edge
					outRect.top = spacing;
				}
				outRect.bottom = spacing; // item bottom
			} else {
				// For spanCount 2 and spacing 8, column 0 gets left 0 and right 4, and column 1
				// gets left 4 and right 0, so only the inner gap is spaced.
				outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
				outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
				if (position >= spanCount) {
					outRect.top = spacing; // item top
				}
			}
		}
	}
}
