package com.android.idcl.preschool.corelayout;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.idcl.preschool.utils.IDCLUtils;
import com.android.idcl.preschool.utils.MediaPlayerUtil;
import com.selrovel.preschool.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * Fill-the-blank game: a picture and its name, one box per letter, with one letter left blank,
 * and three letters to choose from. The right one fills the blank and earns the clap screen and a
 * new round; a wrong one is refused.
 */
@SuppressWarnings("rawtypes")
public class CoreFillBlankGameViewLandscape extends CoreView {
	/**
	 * The view that frames the picture.
	 */
	protected ImageView mFrame;
	ViewGroup mWordLayout, mChoiceLayout;
	String mName;
	int mBlank;

	public CoreFillBlankGameViewLandscape() {
		mi_resID = R.layout.fillblank_screen;
	}

	/**
	 * A random card: [image resource, speech resource, name of at most 10 letters A-Z].
	 */
	protected Vector getRandomImageResource() {
		return null;
	}

	@Override
	public void InitView() {
		inflateMainView();
		mFrame = (ImageView) mMainView.findViewById(R.id.Frame);
		mWordLayout = (ViewGroup) mMainView.findViewById(R.id.WordLayout);
		mChoiceLayout = (ViewGroup) mMainView.findViewById(R.id.ChoiceLayout);
		for (int i = 0; i < mChoiceLayout.getChildCount(); i++) {
			mChoiceLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onChoiceClick(((TextView) v).getText().toString());
				}
			});
		}
		startRound();
		RestoreView();
	}

	/**
	 * Shows a new card with a random letter blank, and as choices that letter and two other
	 * different ones, shuffled.
	 */
	void startRound() {
		Vector card = getRandomImageResource();
		mName = (String) card.get(2);
		mBlank = IDCLUtils.getRandom(mName.length());
		mFrame.setImageResource((Integer) card.get(0));
		mWordLayout.removeAllViews();
		for (int i = 0; i < mName.length(); i++) {
			TextView box = new TextView(mContext);
			box.setText((i == mBlank) ? "" : mName.substring(i, i + 1));
			box.setTextSize(32);
			box.setGravity(Gravity.CENTER);
			box.setBackgroundResource(R.color.letter_box);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
			params.setMargins(2, 2, 2, 2);
			mWordLayout.addView(box, params);
		}
		List<String> letters = new ArrayList<String>();
		letters.add(mName.substring(mBlank, mBlank + 1));
		while (letters.size() < mChoiceLayout.getChildCount()) {
			String letter = String.valueOf((char) ('A' + IDCLUtils.getRandom(26)));
			if (!letters.contains(letter)) {
				letters.add(letter);
			}
		}
		Collections.shuffle(letters);
		for (int i = 0; i < letters.size(); i++) {
			((TextView) mChoiceLayout.getChildAt(i)).setText(letters.get(i));
		}
		if (IDCLUtils.getSpeakStatus() == 1) {
			MediaPlayerUtil.playAudio((Integer) card.get(1));
		}
	}

	void onChoiceClick(String letter) {
		if (!letter.equals(mName.substring(mBlank, mBlank + 1))) {
			mAppInstance.ShowToastInformation(mAppInstance.getString(R.string.wrong_answer), Toast.LENGTH_SHORT);
			return;
		}
		((TextView) mWordLayout.getChildAt(mBlank)).setText(letter);
		showClapScreen(new Runnable() {
			@Override
			public void run() {
				startRound();
			}
		});
	}

	@Override
	public void GoToPreviousScreen() {
		onBackButtonPressed(mAppInstance);
	}
}
