/*
 * Gives the landscape brain game one random number: a vector with the num_1to100 entry and the
 * SPK_NUMBER entry at the same index.
 */
package com.android.idcl.preschool.application;

import com.android.idcl.preschool.corelayout.CoreBrainGameViewLandscape;
import com.android.idcl.preschool.utils.Constants;
import com.android.idcl.preschool.utils.IDCLUtils;

import java.util.Vector;

public class BrainGameView extends CoreBrainGameViewLandscape {
	
	@Override
	protected Vector getRandomImageResource(){
		int itemIndex = IDCLUtils.getRandom(Constants.num_1to100.length);
		Vector items=new Vector();
		
		items.add(Constants.num_1to100[itemIndex]);
		items.add(Constants.SPK_NUMBER[itemIndex]);
		
		return items;
	}

}
