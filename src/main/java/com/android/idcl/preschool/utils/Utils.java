/*
 * Static helpers shared by the app's screens: sizing of the character, animator, drawing and ball
 * areas from the screen size, handwriting checks with Tesseract OCR, a pixel test for whether
 * painting is finished, a stored alphanum mode and drawing sheet color, and a full-screen grid
 * dialog for picking a character. setApplicationItemSize writes shared static fields of Constants.
 * The grid dialog shows Constants.ALPHAPAINT_ALPHANUMERIC_LIST through GridAdapter and reports the
 * chosen index to the current screen as a Message. The preference and sizing helpers reach the app
 * through PreSchoolActivity.getInstance().
 */
package com.android.idcl.preschool.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.android.idcl.preschool.application.ViewController;
import com.googlecode.tesseract.android.TessBaseAPI;
import com.selrovel.preschool.PreSchoolActivity;
import com.selrovel.preschool.R;

public class Utils extends IDCLUtils {
	/**
	 * Keys in the default shared preferences; each getter and setter pair below uses the same key.
	 */
	static String PREF_NAME_ALPHANUM_MODE = "alphanum_mode";
	static String PREF_NAME_ALPHAPAINT_DRAWINGSHEET_COLOR = "alphapaint_drawingsheet_color";
	
	/**
	 * Picks the character cell size from the screen height, then derives the animator, drawing and
	 * ball sizes from that cell and the screen dimensions.
	 */
	public static void setApplicationItemSize() {
        // The small size is the default and stays for any height that no branch below matches.
        Constants.CHAR_WIDTH = IDCLConstants.CHAR_SMALL_WIDTH_120;
        Constants.CHAR_HEIGHT = IDCLConstants.CHAR_SMALL_HEIGHT_140;
        if(IDCLConstants.HEIGHT <= IDCLConstants.DEVICE_SCREEN_HEIGHT_480) {
        	Constants.CHAR_WIDTH = IDCLConstants.CHAR_SMALL_WIDTH_120;
            Constants.CHAR_HEIGHT = IDCLConstants.CHAR_SMALL_HEIGHT_140;
        }
        else if(IDCLConstants.HEIGHT <= IDCLConstants.DEVICE_SCREEN_HEIGHT_320) {
        	Constants.CHAR_WIDTH = IDCLConstants.CHAR_SMALL_WIDTH_120;
            Constants.CHAR_HEIGHT = IDCLConstants.CHAR_SMALL_HEIGHT_140;
        }
        else if(IDCLConstants.HEIGHT >= IDCLConstants.DEVICE_SCREEN_HEIGHT_2880) {
        	Constants.CHAR_WIDTH = IDCLConstants.CHAR_XXLARGE_WIDTH_1200;
            Constants.CHAR_HEIGHT = IDCLConstants.CHAR_XXLARGE_HEIGHT_1440;
        }
        else if(IDCLConstants.HEIGHT >= IDCLConstants.DEVICE_SCREEN_HEIGHT_1920) {
        	Constants.CHAR_WIDTH = IDCLConstants.CHAR_XLARGE_WIDTH_800;
            Constants.CHAR_HEIGHT = IDCLConstants.CHAR_XLARGE_HEIGHT_960;
        }
        else if(IDCLConstants.HEIGHT >= IDCLConstants.DEVICE_SCREEN_HEIGHT_1440) {
        	Constants.CHAR_WIDTH = IDCLConstants.CHAR_LARGE_WIDTH_600;
            Constants.CHAR_HEIGHT = IDCLConstants.CHAR_LARGE_HEIGHT_720;
        }
        else if(IDCLConstants.HEIGHT >= IDCLConstants.DEVICE_SCREEN_HEIGHT_960) {
        	Constants.CHAR_WIDTH = IDCLConstants.CHAR_BIG_WIDTH_400;
            Constants.CHAR_HEIGHT = IDCLConstants.CHAR_BIG_HEIGHT_480;
        }
        else if(IDCLConstants.HEIGHT >= IDCLConstants.DEVICE_SCREEN_HEIGHT_800) {
        	Constants.CHAR_WIDTH = IDCLConstants.CHAR_MEDIUM_WIDTH_300;
            Constants.CHAR_HEIGHT = IDCLConstants.CHAR_MEDIUM_HEIGHT_360;
        }
        else if(IDCLConstants.HEIGHT >= IDCLConstants.DEVICE_SCREEN_HEIGHT_600) {
        	Constants.CHAR_WIDTH = IDCLConstants.CHAR_NORMAL_WIDTH_200;
            Constants.CHAR_HEIGHT = IDCLConstants.CHAR_NORMAL_HEIGHT_240;
        }
        
        // Integer division: if CHAR_HEIGHT is 240, tempHeight is 24 and ANIMATOR_HEIGHT becomes
        // 216; the same 24 is taken off the screen width for ANIMATOR_WIDTH.
        int tempHeight = Constants.CHAR_HEIGHT / 10;
        Constants.ANIMATOR_HEIGHT = Constants.CHAR_HEIGHT - tempHeight;
        Constants.ANIMATOR_WIDTH = IDCLConstants.WIDTH - tempHeight;
        
        // for drawing with inner animation
        Constants.DRAWING_WIDTH = IDCLConstants.WIDTH;
        // The drawing area is whatever screen height is left after the animator strip and a band
        // of 50 converted by getHeightInDP.
        Constants.DRAWING_HEIGHT = IDCLConstants.HEIGHT - Constants.ANIMATOR_HEIGHT - PreSchoolActivity.getInstance().getHeightInDP(50);
        
        // for ball with inner animation
        Constants.BALL_WIDTH = IDCLConstants.WIDTH;
        // A quarter of the screen height, rounded down by integer division.
        Constants.BALL_HEIGHT = IDCLConstants.HEIGHT / 4;
    }
	
	/**
     * Verify whether stroke is matched or not.
     * @param bitmap - image to recognize
     * @param text - text to match with image
     * @param type - 0 uppercase, 1 digits, 2 lowercase
     * @param size - width the image is scaled to
     * @param height - unused
     * @param mode - 0 single character, otherwise single word
     * @return true if matched, false if not.
     */
    public static boolean isOCRmatched(Bitmap bitmap, String text, int type, int size, int height, int mode) {
    	boolean isMatched = false;
    	// A new engine is built here and released by end() on each call, so no recognizer state
    	// carries over between calls.
    	TessBaseAPI baseApi = new TessBaseAPI();
        baseApi.clear();
        
        // 10 = single character, 8 = single word
        if(mode == 0)
            baseApi.setPageSegMode(10);
        else
        	baseApi.setPageSegMode(8);

        baseApi.setDebug(true);
        // Loads English trained data from DATA_PATH + "/Common/". A type other than 0, 1 or 2 sets
        // no whitelist, so any character may be recognized.
        baseApi.init(DATA_PATH + "/Common/", "eng");
        // Restrict recognized characters
        if(type == 0)
        	baseApi.setVariable("tessedit_char_whitelist", "ABCDEFGHIJKLMNOPQRSTUVWXYZ");
        else if(type == 1)
	        baseApi.setVariable("tessedit_char_whitelist", "0123456789");
        else if(type == 2)
	        baseApi.setVariable("tessedit_char_whitelist", "abcdefghijklmnopqrstuvwxyz");
		// Keeps the aspect ratio: a 200x400 bitmap with size 100 is scaled to 100x200.
		float scaledHeight = (float)size * bitmap.getHeight() /bitmap.getWidth();
        baseApi.setImage(getScaledBitmap(bitmap, size, (int)scaledHeight));
        // Spaces are stripped from both strings, so a word read with gaps still matches the
        // expected text.
        String recognizedText = baseApi.getUTF8Text().replaceAll(" ", "");
        text = text.replaceAll(" ", "");
        // The result is read before end() releases the engine.
        baseApi.end();
        
        if(text.equals(recognizedText))
            isMatched = true;
        else if(type == 2) {
        	// Only for lowercase, these common misreads of a written a or i are also counted as
        	// matches.
        	if("a".equals(text) && ("fl".equals(recognizedText) || "cl".equals(recognizedText) || "il".equals(recognizedText)))
                isMatched = true;
            if("i".equals(text) && "l".equals(recognizedText))
                isMatched = true;
        }
        
        return isMatched;
    }
    
    /**
     * Stores alpha paint drawing sheet color
     * @param color
     */
    public static void setAlphaPaintDrawingSheetColor(int color) {
    	// commit() writes synchronously, so the value is stored when this method returns.
    	SharedPreferences pref = 
		        PreferenceManager.getDefaultSharedPreferences(PreSchoolActivity.getInstance().getApplicationContext());
		
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(PREF_NAME_ALPHAPAINT_DRAWINGSHEET_COLOR, color);
		editor.commit();
    }
    
    /**
     * get alpha paint drawing sheet color
     * @return color
     */
    public static int getAlphaPaintDrawingSheetColor() {
    	SharedPreferences pref = 
		        PreferenceManager.getDefaultSharedPreferences(PreSchoolActivity.getInstance().getApplicationContext());
		// Until a color is stored, the default comes from the drawingsheet_write_color resource.
		return pref.getInt(PREF_NAME_ALPHAPAINT_DRAWINGSHEET_COLOR, PreSchoolActivity.getInstance().getResources().getColor(R.color.drawingsheet_write_color));
    }
    
    /**
     * Stores alpha number mode in Preference
     * @param mode
     */
    public static void setAlphaNumMode(int mode) {
    	SharedPreferences pref = 
		        PreferenceManager.getDefaultSharedPreferences(PreSchoolActivity.getInstance().getApplicationContext());
		
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(PREF_NAME_ALPHANUM_MODE, mode);
		editor.commit();
    }
    
    /**
     * Get alpha number mode from Preference
     * @return mode
     */
    public static int getAlphaNumMode() {
    	SharedPreferences pref = 
		        PreferenceManager.getDefaultSharedPreferences(PreSchoolActivity.getInstance().getApplicationContext());
		// Returns 0 until setAlphaNumMode has stored a value.
		return pref.getInt(PREF_NAME_ALPHANUM_MODE, 0);
    }
    
    /**
     * Shows a grid dialog for alphpaint/numberpaint selection
     * @param mActivity An Activity context for the dialog
     * @param mainContext A context for the grid adapter
     * @param type Type - 0 - Alphapaint or 1 - Numberpaint
     */
    public static void showGridDialog(Activity mActivity, Context mainContext, final int type) {

    	// Six columns for any type except 1, which gets five.
    	int dimen = 6;
    	if(type == 1)
    		dimen = 5;
    	
    	final GridView mFinalGridView = new GridView(mActivity);
    	mFinalGridView.setNumColumns(dimen);
    	mFinalGridView.setAdapter(new GridAdapter(mainContext, type));
    	
    	// The grid becomes the content in onCreate, which runs when show() is first called below.
    	final AlertDialog finalDialog = new AlertDialog(mActivity, R.style.full_screen_dialog) {
    		protected void onCreate(Bundle savedInstanceState) {
    			super.onCreate(savedInstanceState);
    			setContentView(mFinalGridView);
    		}
    	};
    	
    	mFinalGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                int position, long id) {
            	// The current screen is looked up at tap time, not when the dialog opens.
            	ViewController currentViewController = PreSchoolActivity.getInstance().getCurrentScreen();
            	 // show alphabet
                Message msg = new Message();
                // button function message
                msg.what = 101;
                //send alphpaint select message
                msg.arg1 = 2;
                // The tapped position is sent as the index, which is the same position in
                // ALPHAPAINT_ALPHANUMERIC_LIST[type] that GridAdapter displays.
                Bundle b = new Bundle();
                b.putInt("index", position);
                msg.setData(b);
               
                // With no current screen the choice is dropped, but the dialog still closes.
                if(currentViewController != null)
                	currentViewController.sendMessage(msg);
                finalDialog.dismiss();                
            }
        });
    	
    	finalDialog.show();
    }
    
    /**
     * Adapter showing the alphanumeric characters of the selected type
     */
    public static class GridAdapter extends BaseAdapter {

    	private final Context mContext;
		private final int mType;
        public GridAdapter(Context context, int type) {    
        	mContext = context;
        	mType = type;
        }

		public int getCount() {
			// mType indexes the outer array, so it must be a valid row of
			// ALPHAPAINT_ALPHANUMERIC_LIST or this throws.
			return Constants.ALPHAPAINT_ALPHANUMERIC_LIST[mType].length;
		}

		public Object getItem(int position) {
			// Items are identified by position alone; getItem and getItemId both return it.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			TextView num;
			if (convertView == null) {  // if it's not recycled, initialize some attributes
				num = new TextView(mContext);
				num.setTextColor(Color.WHITE);
				num.setGravity(Gravity.CENTER);
				num.setTextSize(TypedValue.COMPLEX_UNIT_SP, 60);
			} else {
				// A recycled view keeps the white, centered 60sp styling; only its text is
				// replaced below.
				num = (TextView) convertView;
			}
			
			// The text is set on every call, so a recycled view never shows a stale character.
			num.setText(Constants.ALPHAPAINT_ALPHANUMERIC_LIST[mType][position]);
			
			return num;
		}
	}

    /**
     * This comparison is pixel by pixel comparison. Painting counts as finished unless
     * too many transparent pixels of drawMap are still white in drawLayout.
     */
    public static boolean checkPaintCompleted(Bitmap drawLayout,  Bitmap drawMap) {
    	// Up to 11 unpainted pixels are tolerated: length counts from 0 to 11, and the twelfth hit
    	// returns false.
    	final int CONDITION_FAIL_LENGTH = 10; // this detrmines sensitity of image checking process
    	
    	// The loops follow drawMap's size, so drawLayout must be at least as large in both
    	// dimensions or getPixel throws.
    	int width = drawMap.getWidth();
    	int height = drawMap.getHeight();
    	int length =0;
    	boolean lResult = true;
    	
    	for(int x = 0; x < width; x++) {
    		for(int y = 0; y < height; y++) {
    				// Only pixels transparent in the map are checked, and only exact opaque white
    				// in the layout counts as unpainted; any other color passes.
    				if(drawMap.getPixel(x, y) == Color.TRANSPARENT) {
    					if(drawLayout.getPixel(x, y) == Color.WHITE) {
    						if(length <= CONDITION_FAIL_LENGTH)
    							length = length + 1;
    						else {
    							lResult = false;
    							// Returns as soon as the limit is passed, without scanning the
    							// rest.
    							return lResult;
    						}
    					}	
    				}
    			}
    	}
    	
		return lResult;
    }
}
