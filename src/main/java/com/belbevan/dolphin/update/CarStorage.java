/*
 * Builds directory paths under a car folder on external storage, creating each directory on demand
 * and returning its absolute path. getShareDir falls back to the app's private files directory
 * when external storage is not mounted. getApkDir always uses external storage.
 */
package com.belbevan.dolphin.update;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** 管理汽车业务所需要的sdcard读写 */
public class CarStorage {
	// sd card
	private static final String	externalRoot	= Environment.getExternalStorageDirectory().getAbsolutePath();
	private static final String	photosDir		= externalRoot + File.separator + "car" + File.separator + "photos";
	private static final String	apkDir			= externalRoot + File.separator + "car" + File.separator + "apk";

	/**
	 * 
	 * @return apk文件下载路径
	 */
	public static String getApkDir() {
		File apkFileDir = new File(apkDir);
		if (!apkFileDir.exists())
			apkFileDir.mkdirs();
		return apkFileDir.getAbsolutePath();
	}

	/**
	 * 
	 * @param ctx
	 * @return 分享图片文件路径
	 */
	public static String getShareDir(Context ctx) {

		File imgdir;
		// Checked on every call, so the returned path can change between calls as storage is
		// mounted or removed.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			imgdir = new File(photosDir + File.separator + "share");
		} else {
			imgdir = new File(ctx.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "photos" + File.separator
					+ "share");
		}
		// Missing directories, parents included, are created here. The path is returned whatever
		// mkdirs reports.
		if (!imgdir.exists())
			imgdir.mkdirs();

		return imgdir.getAbsolutePath();
	}
}
