/*
 * Gives bound clients control over the running download by writing the service's shared fields:
 * the cancel flag read by the download loop and the monitor, the listener list they iterate, and
 * the flag that lets the monitor post progress.
 */
package com.belbevan.dolphin.service;

import android.os.Binder;

/**
 * Object that binds clients of the update service
 */
class HardwareUpdateBinder extends Binder implements UpdateController {
    final HardwareUpdateService service;

    HardwareUpdateBinder(final HardwareUpdateService service) {
        super();
        this.service = service;
    }

    @Override
    public void cancel() {
        service.cancelled = true;
    }

    @Override
    public void addListener(final UpdateListener listener) {
        service.listeners.add(listener);
    }

    @Override
    public void removeListener(final UpdateListener listener) {
        service.listeners.remove(listener);
    }

    @Override
    public void showProgress() {
        // Ignored until onPreExecute has created the notification and the manager, so a call
        // before a run starts has no effect.
        if ((service.notificationManager != null)
                && (service.notification != null)) {
            service.notificationShown = true;
        }
    }

    @Override
    public void hideProgress() {
        service.notificationShown = false;
    }
}
