package com.android.idcl.preschool.corelayout;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.idcl.preschool.utils.IDCLConstants;
import com.android.idcl.preschool.utils.IDCLUtils;
import com.android.idcl.preschool.utils.MediaPlayerUtil;
import com.selrovel.preschool.R;

/**
 * ZigZag game: ten items at a time along a zigzag path, tapped in order. The next item, tapped,
 * speaks and is marked done; any other tap is ignored. After the tenth the clap screen shows and
 * the next ten follow, starting again at the first item after the list's last.
 */
public class CoreZigZagView extends CoreView {
	static final int ITEMS_SHOWN = 10;
	LinearLayout mPath;
	int mStart;
	int mNext;

	/**
	 * The subclass sets mImgItemList and mSpkItemList, same index, after this constructor.
	 */
	public CoreZigZagView(int type) {
		mi_resID = R.layout.zigzag_screen;
	}

	@Override
	public void InitView() {
		inflateMainView();
		mPath = (LinearLayout) mMainView.findViewById(R.id.ZigZagLayout);
		int size = IDCLConstants.WIDTH / ITEMS_SHOWN;
		for (int i = 0; i < ITEMS_SHOWN; i++) {
			final int position = i;
			ImageView item = new ImageView(mContext);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemClick(position);
				}
			});
			// Items alternate between the top and the bottom of the path.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, size, 1);
			params.gravity = (i % 2 == 0) ? Gravity.TOP : Gravity.BOTTOM;
			mPath.addView(item, params);
		}
		showItems();
		RestoreView();
	}

	void showItems() {
		mNext = 0;
		for (int i = 0; i < ITEMS_SHOWN; i++) {
			ImageView item = (ImageView) mPath.getChildAt(i);
			item.setImageResource(mImgItemList[(mStart + i) % mImgItemList.length]);
			item.setAlpha(1f);
		}
	}

	void onItemClick(int position) {
		if (position != mNext) {
			return;
		}
		if (IDCLUtils.getSpeakStatus() == 1) {
			MediaPlayerUtil.playAudio(mSpkItemList[(mStart + position) % mSpkItemList.length]);
		}
		mPath.getChildAt(position).setAlpha(0.3f);
		if (++mNext == ITEMS_SHOWN) {
			showClapScreen(new Runnable() {
				@Override
				public void run() {
					mStart = (mStart + ITEMS_SHOWN) % mImgItemList.length;
					showItems();
				}
			});
		}
	}

	@Override
	public void GoToPreviousScreen() {
		onBackButtonPressed(mAppInstance);
	}
}
