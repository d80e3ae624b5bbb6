/*
 * Balloon game screen that passes its type straight to CoreBalloonGameView and adds nothing.
 */
package com.android.idcl.preschool.application;

import com.android.idcl.preschool.corelayout.CoreBalloonGameView;

@SuppressWarnings("rawtypes")
public class BalloonGameView extends CoreBalloonGameView {

	public BalloonGameView(int type) {
		super(type);
	}
}
