/*
 * Runs the number fill-in-the-blank game. It hides the base frame after the base setup and gives
 * each round a vector of image, sound and name taken at one shared index.
 */
package com.android.idcl.preschool.application;

import android.view.View;

import com.android.idcl.preschool.corelayout.CoreFillBlankGameViewLandscape;
import com.android.idcl.preschool.utils.Constants;
import com.android.idcl.preschool.utils.IDCLUtils;

import java.util.Vector;

@SuppressWarnings("rawtypes")
public class FillBlankGameView extends CoreFillBlankGameViewLandscape {

	@Override
	public void InitView(){
		super.InitView();
		
		mFrame.setVisibility(View.GONE);
	}

	/*
	* Picks a random number whose name is a single short word.
	*/
	@Override
	protected Vector getRandomImageResource(){
		int itemIndex = IDCLUtils.getRandom(Constants.num_1to100.length);
		Vector items = new Vector();
		
		String name= Constants.STRING_NUMBER[itemIndex];
		// Redraws until the name has at most 10 characters and no hyphen, space or apostrophe. At
		// least one entry within num_1to100's length must pass, or the loop does not end.
		while(name.length()>10 || name.contains("-") || name.contains(" ") || name.contains("'")){
			itemIndex = IDCLUtils.getRandom(Constants.num_1to100.length);
			name= Constants.STRING_NUMBER[itemIndex];
		}
		items.add(Constants.num_1to100[itemIndex]);
		items.add(Constants.SPK_NUMBER[itemIndex]);
		items.add(Constants.STRING_NUMBER[itemIndex]);
		
		return items;
	}
}
