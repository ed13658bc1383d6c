package com.belbevan.dolphin.service;

import android.app.Service;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.belbevan.dolphin.BaseActivity;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * The background service that holds the Bluetooth serial link to the unicycle. Frames are
 * AA 55 type length payload in both directions.
 */
public class BluetoothService extends Service {
    static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    Handler handler = new BluetoothDataHandler(this);
    BaseActivity activity;
    BluetoothSocket socket;
    OutputStream out;
    private BluetoothBinder binder = new BluetoothBinder(this);

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Broadcasts an event: 1 status (arg 0 no unicycle, 1 not connected, 2 connecting,
     * 3 connected), 5 toast (arg 1 connect failed, 2 connection lost).
     */
    void sendEvent(int what, int arg1) {
        Intent intent = new Intent("android.intent.action.bt.service");
        intent.putExtra("bt_what", what);
        intent.putExtra("bt_arg1", arg1);
        sendBroadcast(intent);
    }

    /**
     * Sends a read request (no data), a write (data), or raw bytes (type -1).
     */
    synchronized void write(int type, byte[] data) {
        if (out == null) {
            return;
        }
        byte[] frame = data;
        if (type != -1) {
            int length = data == null ? 0 : data.length;
            frame = new byte[4 + length];
            frame[0] = (byte) 0xAA;
            frame[1] = 0x55;
            frame[2] = (byte) type;
            frame[3] = (byte) length;
            if (length > 0) {
                System.arraycopy(data, 0, frame, 4, length);
            }
        }
        try {
            out.write(frame);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the reader when the link ends; reports the loss unless the link was closed here.
     */
    synchronized void linkLost(BluetoothSocket lost) {
        if (socket != lost) {
            return;
        }
        close();
        sendEvent(5, 2);
        sendEvent(1, 1);
    }

    synchronized void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        socket = null;
        out = null;
    }

    @Override
    public void onDestroy() {
        close();
        super.onDestroy();
    }
}
