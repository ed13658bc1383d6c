/*
 * Holds the state shared by the download task, monitor thread, binder and handler, and starts one
 * download for each start command. These run on different threads, so listeners sit in a
 * copy-on-write list and progress sits in an atomic integer.
 */
package com.belbevan.dolphin.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The background service that downloads hardware updates
 */
public class HardwareUpdateService extends Service {
    Handler handler = new HardwareUpdateHandler(this);
    HardwareProgressMonitorThread progressMonitor;
    List<UpdateListener> listeners = new CopyOnWriteArrayList<UpdateListener>();
    boolean cancelled = false;
    int notificationId = 0;
    /**
     * Percent done; any value of 100 or more is read by the monitor thread as completion.
     */
    AtomicInteger progress = new AtomicInteger(0);
    boolean notificationShown = false;
    private HardwareUpdateBinder binder = new HardwareUpdateBinder(this);
    Notification notification;
    String downloadUrl;
    NotificationManager notificationManager;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a restart by the system, starts nothing. The flag and progress are
        // reset and a new monitor is made before the task runs, since a stale 100 would end the
        // new run at once.
        if (intent != null) {
            downloadUrl = intent.getStringExtra("versionurl_string_key");
            cancelled = false;
            progressMonitor = new HardwareProgressMonitorThread(this);
            progress.set(0);
            HardwareDownloadTask task = new HardwareDownloadTask(this);
            task.execute(downloadUrl);
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
