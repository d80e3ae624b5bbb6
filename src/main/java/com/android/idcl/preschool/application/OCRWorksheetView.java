/*
 * Handwriting practice over one list of items. The constructor picks lists[type], and InitView
 * builds the sheet and buttons, then shows item 0. Every move goes through goToItem, which keeps
 * mItemIndex, the text, the cleared sheet and the arrows in step. Check passes the sheet's bitmap,
 * the current item and mType to Utils.isOCRmatched; on a match the image dialog opens, and its
 * request for the next item comes back through dismissDrawingScreenAndGoToNext. clearData recycles
 * the sheet's bitmap before the base releases the views.
 */
package com.android.idcl.preschool.application;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.idcl.preschool.corelayout.CoreView;
import com.android.idcl.preschool.picasso.DrawingSheet;
import com.android.idcl.preschool.utils.Constants;
import com.android.idcl.preschool.utils.IDCLUtils;
import com.android.idcl.preschool.utils.Utils;
import com.selrovel.preschool.R;

/**
 * Handwriting worksheet: shows the items of lists[type] one at a time over a writing sheet; check
 * reads the writing and moves on when it matches.
 */
public class OCRWorksheetView extends CoreView {
	int mType;
	int mItemIndex;
	String[] mList;
	DrawingSheet drawingSheet;
	TextView mItemText;
	View leftArrow, rightArrow;

	/**
	 * An empty list leaves goToItem(0) with nothing to show, and a later check then fails into the
	 * error toast.
	 */
	public OCRWorksheetView(int type, String[][] lists) {
		mi_resID = R.layout.worksheet_screen;
		mType = type;
		mList = lists[type];
	}

	@Override
	public void InitView() {
		inflateMainView();
		mItemText = (TextView) mMainView.findViewById(R.id.worksheet_text);
		drawingSheet = new DrawingSheet(mContext, Constants.DRAWING_WIDTH, Constants.DRAWING_HEIGHT);
		((ViewGroup) mMainView.findViewById(R.id.DrawingSheetLayout)).addView(drawingSheet);
		mMainView.findViewById(R.id.clear_paint).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				drawingSheet.clearPainting();
			}
		});
		mMainView.findViewById(R.id.check).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				processCheckButton();
			}
		});
		leftArrow = mMainView.findViewById(R.id.left_arrow);
		leftArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToItem(mItemIndex - 1);
			}
		});
		rightArrow = mMainView.findViewById(R.id.right_arrow);
		rightArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToItem(mItemIndex + 1);
			}
		});
		// goToItem needs mItemText, drawingSheet and both arrows, so it runs only after all of
		// them are found; RestoreView then shows the screen.
		goToItem(0);
		RestoreView();
	}

	/**
	 * Shows the item at index with an empty sheet; an index outside the list is ignored.
	 */
	private void goToItem(int index) {
		if (index < 0 || index >= mList.length) {
			return;
		}
		mItemIndex = index;
		mItemText.setText(mList[index]);
		drawingSheet.clearPainting();
		// Example: with 5 items, index 0 hides the left arrow and index 4 hides the right, so the
		// arrows never offer a move that goToItem would ignore.
		leftArrow.setVisibility(index == 0 ? View.INVISIBLE : View.VISIBLE);
		rightArrow.setVisibility(index == mList.length - 1 ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * Reads the sheet; a match shows what was written and offers the next item.
	 */
	void processCheckButton() {
		try {
			// The path is set up only while it is still empty, so later checks skip this step.
			if (IDCLUtils.DATA_PATH.isEmpty()) {
				IDCLUtils.initTessDataPath(mAppInstance);
			}
			Bitmap bitmap = drawingSheet.getBitmap();
			String text = mList[mItemIndex];
			if (Utils.isOCRmatched(bitmap, text, mType, 300, 300, 0)) {
				// The dialog is told whether a next item exists (false on the last one) and gets
				// this screen, so it can ask for the next item.
				IDCLUtils.showImageDialog(bitmap, mAppInstance, this, mItemIndex != mList.length - 1, true, text, mType);
				mAppInstance.ShowToastInformation(mAppInstance.getResources().getString(R.string.char_matched), Toast.LENGTH_SHORT);
			} else {
				mAppInstance.ShowToastInformation(mAppInstance.getResources().getString(R.string.char_not_matched), Toast.LENGTH_SHORT);
			}
		} catch (Exception e) {
			// Any failure in setup or reading, such as indexing an empty list, ends in this toast
			// rather than leaving the screen.
			mAppInstance.ShowToastInformation(mAppInstance.getResources().getString(R.string.ocr_exception), Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void dismissDrawingScreenAndGoToNext() {
		// On the last item the new index is out of range, so goToItem ignores it and the screen
		// stays.
		goToItem(mItemIndex + 1);
	}

	@Override
	public void GoToPreviousScreen() {
		onBackButtonPressed(mAppInstance);
	}

	@Override
	protected void clearData() {
		if (drawingSheet != null) {
			// The bitmap is recycled before the reference is dropped; the base clearData then
			// releases the views.
			drawingSheet.recycleBitmap();
		}
		drawingSheet = null;
		super.clearData();
	}
}
