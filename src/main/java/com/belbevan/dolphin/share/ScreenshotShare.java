/*
 * Captures the current activity window as a bitmap, crops off the status bar and writes the result
 * as share_pic.jpg in the share directory that CarStorage returns. saveScreenshot runs
 * captureWindow, then writeJpeg, then builds a file Uri from the same directory and name. The name
 * is passed to writeJpeg but repeated in the Uri, so the two must stay the same.
 */
package com.belbevan.dolphin.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;

import com.belbevan.dolphin.update.CarStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenshotShare {

	// 屏幕截图分享
	public static Uri saveScreenshot(Activity act) {
		// Stays null only if the capture or the directory lookup throws. Write errors are caught
		// inside writeJpeg, so a Uri can still be returned for a file that was not written.
		Uri path = null;
		try {
			Bitmap bitmap = captureWindow(act);// bitmap即为截屏结果
			writeJpeg(act, bitmap, "share_pic.jpg");
			path = Uri.fromFile(new File(CarStorage.getShareDir(act)
					+ File.separator + "share_pic.jpg"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}

	private static void writeJpeg(Activity act, Bitmap bitmap, String name) {

		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(CarStorage.getShareDir(act)
					+ File.separator + name));
			if (out != null) {
				// JPEG at quality 70; each call overwrites the same file.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
				out.flush();
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private static Bitmap captureWindow(Activity act) {
		View decorView = act.getWindow().getDecorView();
		// The drawing cache must be enabled and built before getDrawingCache can return the
		// window's bitmap.
		decorView.setDrawingCacheEnabled(true);
		decorView.buildDrawingCache();
		Bitmap fullScreenBmp = decorView.getDrawingCache();
		// 状态栏高度
		Rect frame = new Rect();
		act.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top of the visible frame is taken as the status bar height, and that many rows are
		// cut from the top of the capture.
		int statusBarHeight = frame.top;
		Point outSize = new Point();
		act.getWindowManager().getDefaultDisplay().getSize(outSize);
		// Size comes from the display. For example, a 1080x1920 display with a 72-pixel bar gives
		// a 1080x1848 bitmap starting at row 72.
		Bitmap acBmp = Bitmap.createBitmap(
				fullScreenBmp, 0, statusBarHeight, outSize.x, outSize.y
						-statusBarHeight);
		// The crop is made before the cache is destroyed, because it is cut from the cached
		// bitmap.
		decorView.destroyDrawingCache();
		return acBmp;
	}
}
