package com.belbevan.dolphin.service;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Reads the unicycle's bytes, splits them into frames (AA 55 type length payload) and hands each
 * to the service's handler; bytes outside a frame go as type -1.
 */
final class BluetoothReadTask implements Runnable {
    final BluetoothService service;
    final BluetoothSocket socket;
    // Start of a frame that has not fully arrived yet
    private byte[] pending = new byte[0];

    BluetoothReadTask(final BluetoothService service, final BluetoothSocket socket) {
        super();
        this.service = service;
        this.socket = socket;
    }

    @Override
    public void run() {
        byte[] buf = new byte[1024];
        try {
            InputStream in = socket.getInputStream();
            int len;
            while ((len = in.read(buf)) > 0) {
                onBytes(buf, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        service.linkLost(socket);
    }

    void onBytes(byte[] buf, int len) {
        byte[] data = Arrays.copyOf(pending, pending.length + len);
        System.arraycopy(buf, 0, data, pending.length, len);
        int i = 0;
        int rawStart = 0;
        while (i < data.length) {
            if ((data[i] & 0xFF) != 0xAA || (i + 1 < data.length && data[i + 1] != 0x55)) {
                i++;
                continue;
            }
            if (i + 4 > data.length || i + 4 + (data[i + 3] & 0xFF) > data.length) {
                // Wait for the rest of the frame
                break;
            }
            deliver(-1, Arrays.copyOfRange(data, rawStart, i));
            int end = i + 4 + (data[i + 3] & 0xFF);
            deliver(data[i + 2], Arrays.copyOfRange(data, i + 4, end));
            i = end;
            rawStart = end;
        }
        deliver(-1, Arrays.copyOfRange(data, rawStart, i));
        pending = Arrays.copyOfRange(data, i, data.length);
    }

    private void deliver(int type, byte[] payload) {
        if (type != -1 || payload.length > 0) {
            service.handler.obtainMessage(type, payload).sendToTarget();
        }
    }
}
