package com.belbevan.dolphin.service;

import android.os.Binder;

import com.belbevan.dolphin.BaseActivity;

/**
 * Object that binds the screens to the Bluetooth service
 */
public class BluetoothBinder extends Binder {
    final BluetoothService service;

    BluetoothBinder(final BluetoothService service) {
        super();
        this.service = service;
    }

    /** Connects to the unicycle in the background; the result comes as status broadcasts. */
    public void connect() {
        new Thread(new BluetoothConnectTask(service)).start();
    }

    public void write(int type, byte[] data) {
        service.write(type, data);
    }

    /** The showing screen, which gets the unicycle's frames; null for none. */
    public void setActivity(BaseActivity activity) {
        service.activity = activity;
    }
}
