/*
 * Runs a painting screen. A DrawingSheet canvas sits in a fixed 3:2 frame with an ImageView of the
 * current picture added above it, and a Gallery strip lets the user pick pictures from
 * Constants.number_bg_object. mItemIndex is the shared state: gallery clicks and goToNext change
 * it, and updateScreen then clears the paint and loads that picture. After each touch-up a
 * background thread compares the painting with the picture; a match shows the clap screen, and
 * dismissing it moves to the next picture. InitView must run before the other methods, since it
 * creates drawingSheet and mScreenImage, and clearData releases them.
 */
package com.android.idcl.preschool.application;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.idcl.preschool.corelayout.CoreView;
import com.android.idcl.preschool.picasso.AdHandler;
import com.android.idcl.preschool.picasso.ColorPlatterDialog;
import com.android.idcl.preschool.picasso.DrawingSheet;
import com.android.idcl.preschool.picasso.RecyclingImageView;
import com.android.idcl.preschool.utils.Constants;
import com.android.idcl.preschool.utils.IDCLConstants;
import com.android.idcl.preschool.utils.IDCLUtils;
import com.android.idcl.preschool.utils.MediaPlayerUtil;
import com.android.idcl.preschool.utils.Utils;
import com.selrovel.preschool.PreSchoolActivity;
import com.selrovel.preschool.R;

public class ObjectPaintView extends CoreView implements ColorPlatterDialog.OnColorChangedListener {

    /**
     * Set once the current picture counts as complete, so later touch-ups skip the check until
     * updateScreen resets it.
     */
    public boolean isApplauded = false;
    RelativeLayout.LayoutParams drawLp;

    ImageButton changeColor;
    ImageButton clearPaint;

    RelativeLayout mDrawingSheetLayout;

    DrawingSheet drawingSheet;

    Gallery mOptionItem;
    ImageView mScreenImage;

    /**
     * Holds this view so the anonymous click listener can pass it as the color callback, because
     * inside that listener this is the listener itself.
     */
    ObjectPaintView mListener;

    int mItemIndex;

    OptionItemAdapter mSliderAdapter;
    int mFramePadding;

    protected int mFrameWidth;
    protected int mFrameHeight;

    private int SLIDER_ITEM_HEIGHT;
    private int SLIDER_ITEM_WIDTH;

    public ObjectPaintView() {
        super();
        mAppInstance = PreSchoolActivity.getInstance();
        mContext = PreSchoolActivity.getInstance().getApplicationContext();
        mi_resID = R.layout.objectpaint_screen;

        mListener = this;
        mItemIndex = 0;

        // The padding also becomes the slider item height, with a larger value on tablets.
        mFramePadding = mAppInstance.getHeightInDP(70);
        if (IDCLUtils.isTablet(mAppInstance.getApplicationContext())) {
            mFramePadding = mAppInstance.getHeightInDP(90);
        }

        mFrameWidth = IDCLConstants.WIDTH;
        // The frame keeps a 3:2 ratio: a width of 900 gives a height of 600.
        mFrameHeight = mFrameWidth * 2 / 3;

        SLIDER_ITEM_HEIGHT = mFramePadding;
        // Slider items are half again as wide as they are tall: a height of 70 gives a width of
        // 105.
        SLIDER_ITEM_WIDTH = (int) (SLIDER_ITEM_HEIGHT * 1.5);
    }

    public void sendMessage(Message msg) {

        switch (msg.what) {

            case 100:
                break;
        }
    }

    public void GoToPreviousScreen() {
        super.GoToPreviousScreen();
        onBackButtonPressed(mAppInstance);
    }

    /**
     * The screen is popped before its views are released. In the free build, an interstitial is
     * shown only when IDCLUtils.getRandom(10) returns 0.
     */
    public void goBack() {
        mAppInstance.popScreen();
        clearData();
        if (IDCLUtils.isFreeApp() && IDCLUtils.getRandom(10) == 0) {
            AdHandler.getInstance().showInterstitialAd(true);
        }
    }

    public void clearData() {
        changeColor = null;
        clearPaint = null;
        drawLp = null;
        if (mDrawingSheetLayout != null) {
            mDrawingSheetLayout.removeAllViews();
        }
        mDrawingSheetLayout = null;
        mOptionItem = null;
        // drawingSheet is dereferenced here, so clearData must follow InitView. The null it leaves
        // behind is what the completion callback in onTouchUp checks before showing anything.
        drawingSheet.recycleBitmap();
        drawingSheet = null;
        super.clearData();
    }

    // Initialize View
    public void InitView() {
        mMainView = mAppInstance.getLayoutInflater().inflate(mi_resID, null, false);

        mBannerAdViewParent = (RelativeLayout) mMainView.findViewById(R.id.ADLayout);
        mDrawingSheetLayout = (RelativeLayout) mMainView.findViewById(R.id.DrawingSheetLayout);

        drawLp = new RelativeLayout.LayoutParams(mFrameWidth, mFrameHeight);
        // The free build centres the frame in its parent, while the other build centres it only
        // horizontally.
        if (IDCLUtils.isFreeApp()) {
            drawLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        else {
            drawLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }

        mDrawingSheetLayout.setLayoutParams(drawLp);

        drawingSheet = new DrawingSheet(mAppInstance, mFrameWidth, mFrameHeight, 5, this, false);

        // Starts with the last color saved by colorChanged, so the chosen color carries over
        // between visits.
        drawingSheet.colorChanged(Utils.getAlphaPaintDrawingSheetColor());
        RelativeLayout.LayoutParams drawingSheetLP = new RelativeLayout.LayoutParams(mFrameWidth, mFrameHeight);
        drawingSheetLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        drawingSheet.setLayoutParams(drawingSheetLP);

        mDrawingSheetLayout.addView(drawingSheet);

        // Added after the drawing sheet, so the picture is drawn above the painting in the same
        // frame.
        mScreenImage = new ImageView(mContext);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(mFrameWidth, mFrameHeight);
        mScreenImage.setLayoutParams(params);
        mDrawingSheetLayout.addView(mScreenImage);
        // updateScreen uses both drawingSheet and mScreenImage, so it can only run once both
        // exist.
        updateScreen();

        clearPaint = (ImageButton) mMainView.findViewById(R.id.clear_paint);
        clearPaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawingSheet.clearPainting();
            }
        });

        changeColor = (ImageButton) mMainView.findViewById(R.id.change_color);
        changeColor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog opens with the sheet's current color and reports the new choice
                // through colorChanged on mListener.
                new ColorPlatterDialog(mAppInstance, mListener, drawingSheet.getColor()).show();
            }
        });

        mOptionItem = (Gallery) mMainView.findViewById(R.id.OptionItem);
        mSliderAdapter = new OptionItemAdapter(mContext);
        mOptionItem.setAdapter(mSliderAdapter);

        mOptionItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click picks the picture directly; updateScreen then wipes the paint and resets
                // the applause flag.
                mItemIndex = position;
                updateScreen();

            }
        });

        mOptionItem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selection only refreshes the strip's item views and does not change mItemIndex.
                mSliderAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The banner is requested only in the free build, and an existing handler is reused.
        if (IDCLUtils.isFreeApp()) {
            if (mAdHandler == null) {
                mAdHandler = new AdHandler(this, mBannerAdViewParent);
            }
            mAdHandler.requestBannerAd();
        }
        mAppInstance.setContentView(mMainView);

    }

    // Restore View from scratch
    public void RestoreView() {
        // Restoring keeps the inflated mMainView (CanRestoreView requires it) and only refreshes
        // the strip.
        if (mSliderAdapter != null) {
            mSliderAdapter.notifyDataSetChanged();
        }
    }

    public boolean CanRestoreView() {
        return mMainView != null;
    }

    /**
     * Shows one thumbnail per entry of number_bg_object, and uses the position as both item and
     * id.
     */
    public class OptionItemAdapter extends BaseAdapter {
        private final Context mContext;

        public OptionItemAdapter(Context c) {
            mContext = c;
        }

        @Override
        public int getCount() {
            return Constants.number_bg_object.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            // Only new views get their size and scale type. Recycled ones keep them, but every
            // call decodes a bitmap sampled to the slider item size.
            if (convertView == null) {
                imageView = new RecyclingImageView(mContext);
                imageView.setLayoutParams(new Gallery.LayoutParams(SLIDER_ITEM_WIDTH, SLIDER_ITEM_HEIGHT));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            else {
                imageView = (ImageView) convertView;
            }

            imageView.setId(position);
            imageView.setImageBitmap(IDCLUtils.decodeSampledBitmapFromResource(mAppInstance.getResources(),
                    Constants.number_bg_object[position], SLIDER_ITEM_WIDTH, SLIDER_ITEM_HEIGHT));
            return imageView;
        }
    }

    public void colorChanged(int color) {
        // The color is stored first, so the next InitView restores it into the new sheet.
        Utils.setAlphaPaintDrawingSheetColor(color);
        drawingSheet.colorChanged(color);

    }

    /**
     * Stops at the last picture without refreshing. With 10 pictures at index 9, the index becomes
     * 10, is reset to 9 and the method returns, so the painting stays.
     */
    public void goToNext() {
        mItemIndex++;
        if (mItemIndex >= Constants.number_bg_object.length) {
            mItemIndex = Constants.number_bg_object.length - 1;
            return;
        }
        updateScreen();
    }

    private void updateScreen() {
        // Each picture change starts with no applause and an empty painting.
        isApplauded = false;
        drawingSheet.clearPainting();

        IDCLUtils.setScaledImage(mAppInstance.getResources(), mScreenImage, Constants.number_bg_object[mItemIndex],
                mFrameWidth, mFrameHeight);
    }

    public void onTouchUp() {
    	
    	super.onTouchUp();
        // Once a picture has been applauded, further strokes start no new comparison.
        if (isApplauded) {
            return;
        }

        // Both bitmaps are taken here, on the UI thread, and the painting as a copy: leaving the
        // screen nulls drawingSheet and recycles its bitmap while the check may still run. The cast
        // expects mScreenImage to hold a BitmapDrawable.
        final Bitmap painting = drawingSheet.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
        final Bitmap picture = ((BitmapDrawable) mScreenImage.getDrawable()).getBitmap();
        // The comparison runs off the UI thread, and only its positive result returns to the UI
        // thread.
        Thread completedThread = new Thread(new Runnable() {

            public void run() {
                boolean isCompleted = Utils.checkPaintCompleted(painting, picture);

                if (isCompleted) {
                    mAppInstance.runOnUiThread(new Runnable() {

                        public void run() {
                            // Checked again on the UI thread because several strokes can start
                            // threads that all report completion; only the first shows the clap
                            // screen, and none once the screen has been left.
                            if (isApplauded || drawingSheet == null) {
                                return;
                            }
                            isApplauded = true;

                            // If no dialog is returned, no dismiss listener is attached and the
                            // screen does not advance.
                            Dialog d = IDCLUtils.showClapScreen();
                            if (d != null) {
                                d.setOnDismissListener(new DialogInterface.OnDismissListener() {

                                    @Override
                                    public void onDismiss(DialogInterface dialog) {

                                        MediaPlayerUtil.stopAudio();
                                        goToNext();
                                        // The gallery selection follows the new index; on the last
                                        // picture, goToNext leaves it unchanged.
                                        mOptionItem.setSelection(mItemIndex);
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
        completedThread.start();

    }

}
