/*
 * Stand-in for tess-two's TessBaseAPI, whose native libraries are Android's and can't run here:
 * it hands the image to Debian's tesseract command (packages tesseract-ocr and tesseract-ocr-eng).
 */
package com.googlecode.tesseract.android;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TessBaseAPI {
	private final Map<String, String> mVariables = new LinkedHashMap<String, String>();
	private int mPageSegMode = 3;
	private String mDataPath;
	private String mLanguage;
	private File mImage;

	public void clear() {
		if (mImage != null) {
			mImage.delete();
		}
		mImage = null;
	}

	public void setPageSegMode(int mode) {
		mPageSegMode = mode;
	}

	public void setDebug(boolean debug) {
	}

	/**
	 * @param dataPath the folder that holds tessdata/
	 */
	public boolean init(String dataPath, String language) {
		mDataPath = dataPath;
		mLanguage = language;
		return new File(dataPath, "tessdata/" + language + ".traineddata").exists();
	}

	public boolean setVariable(String name, String value) {
		mVariables.put(name, value);
		return true;
	}

	/**
	 * Keeps the image as a greyscale PGM file, its transparent parts on white.
	 */
	public void setImage(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		byte[] grey = new byte[pixels.length];
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i];
			int luminance = (((c >> 16) & 0xFF) * 299 + ((c >> 8) & 0xFF) * 587 + (c & 0xFF) * 114) / 1000;
			int alpha = c >>> 24;
			grey[i] = (byte) (255 - alpha * (255 - luminance) / 255);
		}
		try {
			clear();
			mImage = File.createTempFile("ocr", ".pgm");
			OutputStream out = new FileOutputStream(mImage);
			out.write(("P5\n" + width + " " + height + "\n255\n").getBytes("US-ASCII"));
			out.write(grey);
			out.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * What tesseract reads in the image, with the page segmentation mode and variables set.
	 */
	public String getUTF8Text() {
		List<String> command = new ArrayList<String>(Arrays.asList("tesseract", mImage.getPath(), "stdout",
				"--psm", String.valueOf(mPageSegMode), "--tessdata-dir", mDataPath + "tessdata", "-l", mLanguage));
		for (Map.Entry<String, String> variable : mVariables.entrySet()) {
			command.add("-c");
			command.add(variable.getKey() + "=" + variable.getValue());
		}
		try {
			Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
			String text = new String(process.getInputStream().readAllBytes(), "UTF-8").trim();
			process.waitFor();
			return text;
		} catch (IOException | InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	public void end() {
		clear();
	}
}
