package com.android.idcl.preschool.corelayout;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.idcl.preschool.utils.IDCLUtils;
import com.android.idcl.preschool.utils.MediaPlayerUtil;
import com.selrovel.preschool.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * Match game: three images in one column, their labels shuffled in the other. The child picks an
 * image, then its label; a pair that matches is done, a wrong label clears the pick. Three pairs
 * earn the clap screen and a new round.
 */
@SuppressWarnings("rawtypes")
public class CoreMatchGameViewLandscape extends CoreView {
	ViewGroup mImageColumn, mLabelColumn;
	Vector mSelected;
	int mMatched;

	public CoreMatchGameViewLandscape() {
		mi_resID = R.layout.match_screen;
	}

	/**
	 * A random card: [image resource, speech resource, label text].
	 */
	protected Vector getRandomImageResource() {
		return null;
	}

	@Override
	public void InitView() {
		inflateMainView();
		mImageColumn = (ViewGroup) mMainView.findViewById(R.id.ImageColumn);
		mLabelColumn = (ViewGroup) mMainView.findViewById(R.id.LabelColumn);
		for (int i = 0; i < mImageColumn.getChildCount(); i++) {
			mImageColumn.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mSelected = (Vector) v.getTag();
					markSelection();
					if (IDCLUtils.getSpeakStatus() == 1) {
						MediaPlayerUtil.playAudio((Integer) mSelected.get(1));
					}
				}
			});
			mLabelColumn.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onLabelClick(v);
				}
			});
		}
		startRound();
		RestoreView();
	}

	/**
	 * Deals three cards with different images.
	 */
	void startRound() {
		int count = mImageColumn.getChildCount();
		List<Vector> cards = new ArrayList<Vector>();
		while (cards.size() < count) {
			Vector card = getRandomImageResource();
			boolean isNew = true;
			for (Vector dealt : cards) {
				isNew &= !dealt.get(0).equals(card.get(0));
			}
			if (isNew) {
				cards.add(card);
			}
		}
		List<Vector> labels = new ArrayList<Vector>(cards);
		Collections.shuffle(labels);
		for (int i = 0; i < count; i++) {
			ImageView image = (ImageView) mImageColumn.getChildAt(i);
			image.setImageResource((Integer) cards.get(i).get(0));
			image.setTag(cards.get(i));
			TextView label = (TextView) mLabelColumn.getChildAt(i);
			label.setText((String) labels.get(i).get(2));
			label.setTag(labels.get(i));
			for (View view : Arrays.asList(image, label)) {
				view.setEnabled(true);
				view.setBackgroundColor(Color.TRANSPARENT);
			}
		}
		mSelected = null;
		mMatched = 0;
	}

	/**
	 * The picked image's own label makes a done pair; any other label clears the pick.
	 */
	void onLabelClick(View label) {
		if (mSelected == null) {
			return;
		}
		if (label.getTag() == mSelected) {
			for (View view : Arrays.asList(label, mImageColumn.findViewWithTag(mSelected))) {
				view.setEnabled(false);
				view.setBackgroundResource(R.color.match_done);
			}
			if (++mMatched == mImageColumn.getChildCount()) {
				showClapScreen(new Runnable() {
					@Override
					public void run() {
						startRound();
					}
				});
			}
		}
		mSelected = null;
		markSelection();
	}

	/**
	 * Marks the picked image and unmarks the others that are not done.
	 */
	void markSelection() {
		for (int i = 0; i < mImageColumn.getChildCount(); i++) {
			View image = mImageColumn.getChildAt(i);
			if (image.isEnabled()) {
				image.setBackgroundColor(Color.TRANSPARENT);
			}
		}
		if (mSelected != null) {
			mImageColumn.findViewWithTag(mSelected).setBackgroundResource(R.color.match_selected);
		}
	}

	@Override
	public void GoToPreviousScreen() {
		onBackButtonPressed(mAppInstance);
	}
}
