/*
 * Scales bitmaps and moves them between memory and the images folder under /sdcard/enterprise.
 * scaleBitmap keeps the aspect ratio for a requested width, and loadImage decodes a file from that
 * folder. saveImage writes a PNG there and records updateInfo under the "updatedate" key only
 * after the write succeeds. saveImage stores the file as "image" + filename, so loadImage finds it
 * only when given the name with that prefix.
 */
package com.lorsazo.enterprise.utils;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 包含了一些图片处理的功能
 */
public final class ImageUtil {

    /**
     * 缩放图片
     * 
     * @param bitmap 原图片
     * @param w 要缩放的宽度
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int w)
	{
		int ow = bitmap.getWidth();
		int oh = bitmap.getHeight();

		// Height keeps the aspect ratio with integer division. A 400x300 bitmap with w=200 gives
		// h=200*300/400=150, so both scale factors are 0.5.
		int h = w * oh / ow;

		Matrix matrix = new Matrix();
		matrix.postScale((float) w / (float) ow, (float) h / (float) oh);
		
		return Bitmap.createBitmap(bitmap, 0, 0, ow, oh, matrix, true);
	}
    
    /**
     * 从SD卡中加载图片
     * 
     * @param filename 要加载文件名
     */
	public static Bitmap loadImage(final String filename) {
		File f = new File("/sdcard/enterprise/images/" + filename);
		// A missing or unreadable file returns null without opening a stream, and null is also
		// returned when decoding fails.
		if (!f.exists() || !f.canRead())
			return null;

		Bitmap b = null;
		FileInputStream in = null;
		try {
			in = new FileInputStream(f);
			b = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) { // close the stream
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return b;
	}
    
	/**
	 * 保存图片到SD卡
	 * @param bmp 要图片
	 * @param filename 要保存的文件名
	 */
	public static synchronized boolean saveImage(Bitmap bmp, String filename, SharedPreferences.Editor editor, String updateInfo) {
		boolean success = true;
	    // De we have a SD card?
	    File sdcardRoot = new File("/sdcard/");
	    if (!sdcardRoot.exists() || !sdcardRoot.canWrite()) {
	      return false;
	    }

	    // Determine the directories
	    File enterpriseDir = new File(sdcardRoot.getAbsolutePath() + "/enterprise/images/");
	    // mkdir creates only the last folder level, so when /sdcard/enterprise is absent the check
	    // below fails and false is returned.
	    enterpriseDir.mkdir();
	    if (!enterpriseDir.exists() || !enterpriseDir.canWrite()) {
	      return false;
	    }

	    File f = new File(enterpriseDir.getAbsolutePath() + "/image" + filename);
	    // Any old file is removed and a fresh one is created. Errors from either step are ignored
	    // here and caught by the exists/canWrite check that follows.
	    if (f.exists()) {
	      try {
	        f.delete();
	      } catch (Exception e) {
	      }
	    }
	    try {
	      f.createNewFile();
	    } catch (IOException e) {
	    }

	    if (!f.exists() || !f.canWrite()) {
	      Log.e("ImageUtil", "error writing to file");
	      return false;
	    }

	    // Save
	    FileOutputStream fos = null;
	    try {
	      fos = new FileOutputStream(f);
	      if (!bmp.compress(Bitmap.CompressFormat.PNG, 50, fos)) throw new IOException();
	      // The update date is stored only after compress succeeds. On a failure the file is
	      // deleted and false is returned.
	      editor.putString("updatedate", updateInfo);
	      editor.commit();
	    } catch (Exception e) {
	      success = false;
	      try {
	        f.delete();
	      } catch (Exception e2) {
	      }
	    } finally {
	      if (fos != null) {
	        try {
	          fos.flush();
	          fos.close();
	        } catch (IOException e) {
	        }
	      }
	    }

	    return success;
	}
}
