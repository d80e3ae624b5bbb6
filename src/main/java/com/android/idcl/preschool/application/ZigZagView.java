/*
 * Sets up the zigzag game with number items, taking sounds from SPK_NUMBER and images from
 * num_1to100, and passes the type to the parent.
 */
package com.android.idcl.preschool.application;

import com.android.idcl.preschool.corelayout.CoreZigZagView;
import com.android.idcl.preschool.utils.Constants;

public class ZigZagView extends CoreZigZagView {

    public ZigZagView(int type) {
        super(type);
        mSpkItemList = Constants.SPK_NUMBER;
        mImgItemList = Constants.num_1to100;

    }

}
