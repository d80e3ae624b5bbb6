/*
 * Builds one random card for the landscape match game. The card holds an image, a sound and a text
 * label, all read at the same index of three parallel Constants arrays.
 */
package com.android.idcl.preschool.application;

import com.android.idcl.preschool.corelayout.CoreMatchGameViewLandscape;
import com.android.idcl.preschool.utils.Constants;
import com.android.idcl.preschool.utils.IDCLUtils;

import java.util.Vector;

public class MatchGameView extends CoreMatchGameViewLandscape {

    protected Vector getRandomImageResource()
    {
        // The bound comes only from num_1to100's length, so SPK_NUMBER and STRING_NUMBER must be
        // at least as long, or a high index overruns them.
        int imageIndex = IDCLUtils.getRandom(Constants.num_1to100.length);
        Vector deck = new Vector();
        deck.add(Constants.num_1to100[imageIndex]);
        deck.add(Constants.SPK_NUMBER[imageIndex]);
        deck.add(Constants.STRING_NUMBER[imageIndex]);
        return deck;
    }

}
