package com.belbevan.dolphin.service;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Host;

@RunWith(RobolectricTestRunner.class)
public class BluetoothReadTaskTest {
	@Rule
	public final Host host = new Host();

	@Test
	public void framesSplitAcrossReadsAndRawBytesBetweenThem() {
		BluetoothService service = host.service(BluetoothService.class);
		List<String> got = new ArrayList<>();
		service.handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got.add(msg.what + " " + Arrays.toString((byte[]) msg.obj));
			}
		};
		BluetoothReadTask task = new BluetoothReadTask(service, null);
		byte[] bytes = { 0x43, (byte) 0xAA, 0x55, 5, 2, 100, 0, 0x06, (byte) 0xAA, 0x55, 13, 1, 87, (byte) 0xAA };
		// The first frame is cut in its payload, the last one before its 0x55
		task.onBytes(Arrays.copyOfRange(bytes, 0, 5), 5);
		task.onBytes(Arrays.copyOfRange(bytes, 5, 14), 9);
		task.onBytes(new byte[] { 0x55, 4, 1, 1, 0x15 }, 5);
		host.run(10);
		assertEquals(Arrays.asList("-1 [67]", "5 [100, 0]", "-1 [6]", "13 [87]", "4 [1]", "-1 [21]"), got);
	}
}
