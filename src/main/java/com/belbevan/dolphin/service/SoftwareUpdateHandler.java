/*
 * Acts for the service on the looper of the thread that created it. Message 0 finishes a completed
 * download: it announces an APK's path by broadcast, then stops the service. Message 1 opens the
 * downloaded APK with the system installer and then stops the service.
 */
package com.belbevan.dolphin.service;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.belbevan.dolphin.update.CarStorage;

import java.io.File;

/**
 * Handles background processes that interact with the UI thread
 */
class SoftwareUpdateHandler extends Handler {
    final SoftwareUpdateService service;

    SoftwareUpdateHandler(final SoftwareUpdateService service) {
        super();
        this.service = service;
    }

    @Override
    public void handleMessage(final Message msg) {
        // Any other what value is ignored.
        switch (msg.what) {
        case 0:
            // Broadcast the path of a downloaded APK
            if (new File(service.downloadUrl).getName().contains("apk")) {
                // The extra carries the full saved path, built the same way the download task
                // named the file.
                Intent intent = new Intent("android.intent.action.softwareupdate");
                intent.putExtra(
                        "softwareupdate_what",
                        CarStorage.getApkDir()
                                + File.separator
                                + new File(service.downloadUrl).getName());
                service.sendBroadcast(intent);
            }
            service.stopSelf();
            break;
        case 1:
        	// the downloaded package needs to be installed
            Uri apkLocation = Uri.fromFile(new File(CarStorage.getApkDir()
                    + File.separator + new File(service.downloadUrl).getName()));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is required to start an activity from a service context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(apkLocation,
                    "application/vnd.android.package-archive");
            service.startActivity(intent);
            service.stopSelf();
            break;
        }
    }
}
