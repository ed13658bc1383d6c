/*
 * Polls the service's shared progress about every 500 ms on its own thread, redraws the
 * notification while it is shown, and ends the run once progress reaches 100. Completion cancels
 * the notification, gives listeners the saved file's path and sends message 0 to the handler,
 * which broadcasts an APK path and stops the service. An interrupt or the cancelled flag ends the
 * loop without calling listeners.
 */
package com.belbevan.dolphin.service;

import android.widget.RemoteViews;

import com.belbevan.dolphin.R;
import com.belbevan.dolphin.update.CarStorage;

import java.io.File;

/**
 * Monitors the progress of the download task and updates the notification if
 * needed.
 */
final class SoftwareProgressMonitorThread extends Thread {
    final SoftwareUpdateService service;

    SoftwareProgressMonitorThread(final SoftwareUpdateService service) {
        super();
        this.service = service;
    }

    @Override
    public void run() {
        while (true) {
            int progress = service.progress.get();
            if (progress >= 100) {
                // Download is complete
                service.notificationManager.cancel(service.notificationId);
                // Inform listeners
                for (UpdateListener listener : service.listeners) {
                    // Listeners are called on this thread, not the UI thread, with the path built
                    // the same way the download task named the file.
                    listener.onComplete(CarStorage.getApkDir() + File.separator
                            + new File(service.downloadUrl).getName());
                }
                service.handler.sendEmptyMessage(0);
                break;
            }
            if (service.notificationShown) {
                // Show the progress if we're supposed to
                RemoteViews contentView = service.notification.contentView;
                contentView.setProgressBar(R.id.softwareupdate_ProgressBar, 100,
                        progress, false);
                contentView.setTextViewText(R.id.softwareupdate_txt_percent,
                        progress + "%");
                service.notificationManager.notify(service.notificationId,
                        service.notification);
            }
            try {
                // Cancellation is checked only after the sleep, so a cancel may take up to half a
                // second to clear the notification here.
                Thread.sleep(500);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
            if (service.cancelled) {
                service.notificationManager.cancel(service.notificationId);
                break;
            }
        }
    }
}
