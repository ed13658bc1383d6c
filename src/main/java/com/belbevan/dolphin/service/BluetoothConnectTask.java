/*
 * Runs on its own thread to open the serial link to the unicycle, and reports each step as a
 * status broadcast through sendEvent. Candidate addresses are gathered without duplicates, saved
 * ones first and then paired devices, and are tried in that order. The first socket that connects
 * is stored in the service with its output stream, a read task is started on it, and status 3
 * follows. If none connect, a connect-failed toast event and status 1 are sent.
 */
package com.belbevan.dolphin.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import com.belbevan.dolphin.update.PrefsUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Connects to the unicycle: the saved addresses first, then the paired devices.
 */
final class BluetoothConnectTask implements Runnable {
    final BluetoothService service;

    BluetoothConnectTask(final BluetoothService service) {
        super();
        this.service = service;
    }

    @Override
    public void run() {
        if (service.socket != null) {
            // Already connected
            service.sendEvent(1, 3);
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        List<String> addresses = new ArrayList<String>();
        // With Bluetooth off or absent the list stays empty, so status 0 is reported and the
        // adapter is not used further.
        if (adapter != null && adapter.isEnabled()) {
            for (int i = 0; i < PrefsUtil.getBtCount(service); i++) {
                String address = PrefsUtil.getString(service, "deviceaddr" + i);
                if (address != null && !addresses.contains(address)) {
                    addresses.add(address);
                }
            }
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                if (!addresses.contains(device.getAddress())) {
                    addresses.add(device.getAddress());
                }
            }
        }
        if (addresses.isEmpty()) {
            service.sendEvent(1, 0);
            return;
        }
        service.sendEvent(1, 2);
        for (String address : addresses) {
            try {
                BluetoothSocket socket = adapter.getRemoteDevice(address)
                        .createRfcommSocketToServiceRecord(BluetoothService.SPP_UUID);
                socket.connect();
                // Set under the service lock, which write and close also hold, so they see socket
                // and out change together.
                synchronized (service) {
                    service.socket = socket;
                    service.out = socket.getOutputStream();
                }
                new Thread(new BluetoothReadTask(service, socket)).start();
                // Event 6 carries the address that connected.
                Intent intent = new Intent("android.intent.action.bt.service");
                intent.putExtra("bt_what", 6);
                intent.putExtra("btdeviceaddr", address);
                service.sendBroadcast(intent);
                service.sendEvent(1, 3);
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        service.sendEvent(5, 1);
        service.sendEvent(1, 1);
    }
}
