package com.belbevan.dolphin.service;

import android.os.Handler;
import android.os.Message;

/**
 * Hands each frame from the unicycle to the showing screen on the UI thread
 */
class BluetoothDataHandler extends Handler {
    final BluetoothService service;

    BluetoothDataHandler(final BluetoothService service) {
        super();
        this.service = service;
    }

    @Override
    public void handleMessage(final Message msg) {
        if (service.activity != null) {
            service.activity.onDeviceData(msg.what, msg.obj);
        }
    }
}
