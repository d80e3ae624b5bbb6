package com.android.idcl.preschool.corelayout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.idcl.preschool.utils.IDCLUtils;
import com.android.idcl.preschool.utils.MediaPlayerUtil;
import com.selrovel.preschool.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

/**
 * Brain game: the target's name is spoken and the child picks its image among three. The right
 * one earns the clap screen and a new round; a wrong one is told so and the round stays.
 */
@SuppressWarnings("rawtypes")
public class CoreBrainGameViewLandscape extends CoreView {
	final ImageView[] mChoices = new ImageView[3];
	Vector mTarget;

	public CoreBrainGameViewLandscape() {
		mi_resID = R.layout.brain_screen;
	}

	/**
	 * A random card: [image resource, speech resource].
	 */
	protected Vector getRandomImageResource() {
		return null;
	}

	@Override
	public void InitView() {
		inflateMainView();
		ViewGroup choices = (ViewGroup) mMainView.findViewById(R.id.ChoiceLayout);
		for (int i = 0; i < mChoices.length; i++) {
			mChoices[i] = (ImageView) choices.getChildAt(i);
			mChoices[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v.getTag() == mTarget) {
						showClapScreen(new Runnable() {
							@Override
							public void run() {
								startRound();
							}
						});
					} else {
						mAppInstance.ShowToastInformation(mAppInstance.getString(R.string.wrong_answer), Toast.LENGTH_SHORT);
					}
				}
			});
		}
		mMainView.findViewById(R.id.speak).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MediaPlayerUtil.playAudio((Integer) mTarget.get(1));
			}
		});
		startRound();
		RestoreView();
	}

	/**
	 * Shows the target and two other different images in random order, and speaks the target.
	 */
	void startRound() {
		Vector[] cards = new Vector[mChoices.length];
		for (int i = 0; i < cards.length; i++) {
			cards[i] = getRandomImageResource();
			for (int j = 0; j < i; j++) {
				if (cards[j].get(0).equals(cards[i].get(0))) {
					i--;
					break;
				}
			}
		}
		mTarget = cards[0];
		Collections.shuffle(Arrays.asList(cards));
		for (int i = 0; i < cards.length; i++) {
			mChoices[i].setImageResource((Integer) cards[i].get(0));
			mChoices[i].setTag(cards[i]);
		}
		if (IDCLUtils.getSpeakStatus() == 1) {
			MediaPlayerUtil.playAudio((Integer) mTarget.get(1));
		}
	}

	@Override
	public void GoToPreviousScreen() {
		onBackButtonPressed(mAppInstance);
	}
}
