/*
 * Downloads one file over HTTP into the APK directory on a background thread and drives the
 * service's shared state as it goes. onPreExecute builds the notification and tells listeners the
 * run began. download streams the body and publishes percentages, and updateProgress stores each
 * one in the service's progress counter for the monitor thread and passes it to listeners.
 * handleResult tears the run down on failure, while a successful run ends when the monitor thread
 * sees progress reach 100. The service must supply a fresh, unstarted monitor thread before
 * executing this task, since download starts it.
 */
package com.belbevan.dolphin.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.RemoteViews;

import com.belbevan.dolphin.R;
import com.belbevan.dolphin.HardwareUpdateActivity;
import com.belbevan.dolphin.network.NetworkChecker;
import com.belbevan.dolphin.update.CarStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the file at the given URL, preparing a notification in the
 * statusbar and informing listeners
 */
final class HardwareDownloadTask extends
        AsyncTask<String, Integer, Boolean> {
    final HardwareUpdateService service;

    HardwareDownloadTask(final HardwareUpdateService service) {
        super();
        this.service = service;
    }

    /**
     * Runs on the background thread through doInBackground and returns true only when the bytes
     * written match the expected size; only urls[0] is used. A non-200 response, an IOException,
     * or a cancel that stops the copy early returns false after disconnecting.
     */
    protected Boolean download(final String... urls) {
        HttpURLConnection connection = null;
        try {
            String url = urls[0];
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Both waits are 30 000 ms; a stalled connect or read throws an IOException and ends
            // the run as a failure.
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // getContentLength gives -1 when the server sends no length, which turns off
                // percentage updates during the copy.
                long totalSize = connection.getContentLength();
                File destFile = new File(CarStorage.getApkDir() + File.separator
                        + new File(url).getName());
                if (!destFile.exists()) {
                    destFile.createNewFile();
                }
                byte[] buf = new byte[4096];
                int len;
                long totalReceived = 0;
                // FileOutputStream truncates an existing file, so a file left by an earlier run is
                // overwritten.
                FileOutputStream fos = new FileOutputStream(destFile);
                InputStream is = connection.getInputStream();
                // The monitor begins polling just before the body is read; Thread.start throws
                // IllegalThreadStateException on a thread object that was already started, so each
                // run needs the fresh object onStartCommand creates.
                service.progressMonitor.start();
                while ((len = is.read(buf)) > 0) {
                    fos.write(buf, 0, len);
                    totalReceived += len;
                    if (totalSize > 0) {
                        // Multiplying before dividing keeps integer precision: 2048 of 8192 bytes
                        // gives 204800 / 8192 = 25. A value of 100 is what the monitor thread
                        // treats as completion.
                        publishProgress((int) ((totalReceived * 100) / totalSize));
                    }
                    // A cancel from the binder is seen between chunks; the partial file stays on
                    // disk and the size check below fails unless the whole body had already
                    // arrived.
                    if (service.cancelled) {
                        service.notificationManager
                                .cancel(service.notificationId);
                        break;
                    }
                }
                fos.close();
                is.close();
                // A cancelled run with unknown length keeps totalSize at -1, which can never equal
                // the received count, so it returns false.
                if (totalSize < 0 && !service.cancelled) {
                    // No length was given: the stream has ended, so the file is whole
                    totalSize = totalReceived;
                    publishProgress(100);
                }
                // With a known length, 5000 received of 5000 expected succeeds; a body that ends
                // short returns false.
                if (totalSize == totalReceived) {
                    connection.disconnect();
                    return true;
                }
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        if (connection != null) {
            connection.disconnect();
        }
        return false;

    }

    /**
     * Runs on the UI thread, and only the failure path acts: interrupting the monitor ends its
     * sleep-and-poll loop, the notification is removed and the service stops. On success nothing
     * happens here, because the monitor thread finishes the run once it reads progress 100.
     */
    protected void handleResult(Boolean result) {
        super.onPostExecute(result);
        if (!result) {
            // Failed or cancelled: the monitor and the notification stop with the service
            service.progressMonitor.interrupt();
            service.notificationManager.cancel(service.notificationId);
            service.stopSelf();
        }
    }

    @Override
    protected Boolean doInBackground(final String... params) {
        return download(params);
    }

    @Override
    protected void onPreExecute() {
    	// Cancelling here means the download does not run and onPostExecute, and so handleResult,
    	// is not called; no listener receives onStart.
    	if(!NetworkChecker.isNetworkAvailable(service)) {
    		cancel(true);
    	} else {
	        if (service.progressMonitor.isAlive()) {
	            service.progressMonitor.interrupt();
	        }
	        // Progress stays hidden until a client calls showProgress on the binder, because the
	        // monitor posts the notification only while this flag is true.
	        service.notificationShown = false;
	        service.notificationManager = (NotificationManager) service
	                .getSystemService(Context.NOTIFICATION_SERVICE);
	        service.notification = new Notification.Builder(service)
	                .setTicker(service.getString(R.string.app_name))
	                .setSmallIcon(R.drawable.ic_launcher)
	                .setWhen(System.currentTimeMillis()).build();
	        service.notification.flags = Notification.FLAG_AUTO_CANCEL;
	        RemoteViews contentView = new RemoteViews(
	                service.getPackageName(), R.layout.softwareupdate_notification);
	        service.notification.contentView = contentView;
	        Intent notificationIntent = new Intent(service, HardwareUpdateActivity.class);
	        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
	                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        // The request code is notificationId and FLAG_UPDATE_CURRENT updates a matching
	        // pending intent, so repeated runs reuse one intent that opens the update activity.
	        PendingIntent contentIntent = PendingIntent.getActivity(
	        		service, service.notificationId,
	                notificationIntent,
	                PendingIntent.FLAG_UPDATE_CURRENT);
	        service.notification.contentIntent = contentIntent;
	        // Inform listeners
	        for (UpdateListener listener : service.listeners) {
	            listener.onStart();
	        }
    	}
    }

    @Override
    protected void onPostExecute(final Boolean result) {
        handleResult(result);
    }

    /**
     * Called on the UI thread for each published percentage. The atomic store lets the monitor
     * thread read the latest value without locking; listeners get every value, while the
     * notification shows only what the monitor samples every 500 ms.
     */
    protected void updateProgress(final Integer... values) {
        // Store the progress for the monitor thread to show in the notification
        service.progress.set(values[0]);
        // Inform listeners
        for (UpdateListener listener : service.listeners) {
            listener.onProgress(values[0]);
        }
    }

    @Override
    protected void onProgressUpdate(final Integer... values) {
        updateProgress(values);
    }
}
