package com.belbevan.dolphin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.Switch;

import com.belbevan.dolphin.update.CarStorage;
import com.belbevan.dolphin.update.PrefsUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.Unicycle;
import stubs.UpdateServer;

public class DeviceUpdateTest extends AppTestBase {
	private static final String SERIAL = "18765432112345678";

	/** A D1 with firmware 6.2, serial SERIAL, unlocked, password 1234. */
	private Unicycle unicycle() {
		Unicycle unicycle = host.pair(ADDRESS);
		unicycle.set(1, 0x0602, 2);
		unicycle.set(2, new byte[] { 0x78, 0x56, 0x34, 0x12, 0x21, 0x43, 0x65, (byte) 0x87, 1, 0, 0, 0 });
		unicycle.set(4, 0, 1);
		unicycle.set(21, 1234, 2);
		unicycle.set(27, 0x3E81, 2);
		return unicycle;
	}

	private UpdateActivity openUpdate() {
		UpdateActivity update = (UpdateActivity) open(5);
		assertTrue(host.until(() -> SERIAL.equals(text(update, R.id.updatesn))));
		host.run(400);
		return update;
	}

	private static void type(UpdateActivity update, int id, String text) {
		((EditText) update.findViewById(id)).setText(text);
	}

	@Test
	public void screenShowsVersionSerialAndLockAndKeepsTheSerial() {
		Unicycle unicycle = unicycle();
		unicycle.set(4, 1, 1);
		UpdateActivity update = openUpdate();
		assertTrue(text(update, R.id.updatediscover).endsWith("6.2"));
		assertTrue(((Switch) update.findViewById(R.id.updatelock)).isChecked());
		assertEquals(update.getString(R.string.unlock), text(update, R.id.lock));
		assertFalse(shows(update.findViewById(R.id.updatesn)));

		// belbevan-d1 asks the unicycle to show its serial: the serial line toggles
		click(update, "2");
		type(update, R.id.edsn, "belbevan-d1");
		click(update, "3");
		assertTrue(host.until(() -> shows(update.findViewById(R.id.updatesn))));

		update.finish();
		unicycle.set(2, new byte[] { 9 });
		assertEquals(SERIAL, text(host.launch(UpdateActivity.class), R.id.updatesn));
	}

	@Test
	public void newerFirmwareIsDownloadedThenUploadedByYModem() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Unicycle unicycle = unicycle();
		try (UpdateServer server = new UpdateServer()) {
			UpdateActivity update = openUpdate();
			// 5 s after start the model code is read and the firmware server asked
			assertTrue(host.until(() -> dialogSays("6.3")));
			assertEquals(update.getString(R.string.newsoftversion) + "6.3", update.newVersionText.getText().toString());
			assertTrue(shows(update.updateButton));
			dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			assertTrue(host.until(() -> host.showing() instanceof HardwareUpdateActivity));
			assertTrue(host.until(() -> host.showing() == update));
			File firmware = new File(CarStorage.getApkDir(), "D1_6.3.bin");
			assertEquals(firmware.getPath(), PrefsUtil.getHardwarePath(update));

			click(update, "5");
			assertTrue(host.until(() -> unicycle.firmware() != null && !update.downloading));
			byte[] served = Files.readAllBytes(new File(UpdateServer.WWW, "app/hardware/holphin/D1/D1_6.3.bin").toPath());
			assertArrayEquals(served, unicycle.firmware());
			assertFalse(shows(update.hwProgressBar));
		}
	}

	@Test
	public void hiddenCodeStartsTheFirmwareDownload() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		try (UpdateServer server = new UpdateServer(UpdateServer.WWW, 2000)) {
			UpdateActivity update = host.launch(UpdateActivity.class);
			click(update, "2");
			type(update, R.id.edsn, "download-d1");
			click(update, "3");
			assertTrue(host.until(() -> dialogSays("6.3")));
			assertTrue(shows(update.updateButton));
			// Update with no firmware file yet: the button comes back
			click(update, "5");
			assertTrue(toasted(R.string.nofirmware));
			assertTrue(shows(update.updateButton) && !update.downloading);

			// A file served without a length, in the background: the notification leads back to it
			server.chunked = true;
			dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			assertTrue(host.until(() -> host.showing() instanceof HardwareUpdateActivity));
			host.run(50);
			host.showing().findViewById(R.id.softwareupdate_btn_backgroundrun).performClick();
			NotificationManager notifications = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
			assertTrue(host.until(() -> shadowOf(notifications).size() == 1));
			shadowOf(notifications).getAllNotifications().get(0).contentIntent.send();
			assertTrue(host.until(() -> host.showing() instanceof HardwareUpdateActivity));
			String firmware = new File(CarStorage.getApkDir(), "D1_6.3.bin").getPath();
			assertTrue(host.until(() -> firmware.equals(PrefsUtil.getHardwarePath(update))));
		}
	}

	@Test
	public void lockAndUnlockNeedTheRightPassword() {
		Unicycle unicycle = unicycle();
		UpdateActivity update = openUpdate();
		Switch lock = update.findViewById(R.id.updatelock);
		type(update, R.id.password, "1234");
		click(update, "1");
		assertTrue(host.until(() -> lock.isChecked() && unicycle.get(4) == 1));

		type(update, R.id.password, "1111");
		click(update, "1");
		host.run(800);
		assertTrue(lock.isChecked());
		assertEquals(1, unicycle.get(4));

		type(update, R.id.password, "1234");
		click(update, "1");
		assertTrue(host.until(() -> !lock.isChecked() && unicycle.get(4) == 0));
	}

	@Test
	public void resetPasswordChecksItsInputThenWritesTheNewPassword() {
		Unicycle unicycle = unicycle();
		UpdateActivity update = openUpdate();
		click(update, "2");
		assertTrue(shows(update.findViewById(R.id.lllockreset)));
		type(update, R.id.edsn, "1876543211234");
		click(update, "3");
		assertTrue(toasted(R.string.inputnewpassword));
		type(update, R.id.newpassword, "12");
		click(update, "3");
		assertTrue(toasted(R.string.inputnew4password));
		type(update, R.id.edsn, "9999");
		type(update, R.id.newpassword, "4321");
		click(update, "3");
		assertTrue(toasted(R.string.reinputunicycleid));

		type(update, R.id.edsn, "1876543211234");
		click(update, "3");
		assertTrue(host.until(() -> unicycle.get(21) == 4321));
		assertTrue(shows(update.findViewById(R.id.lllock)));
		type(update, R.id.password, "4321");
		click(update, "1");
		assertTrue(host.until(() -> unicycle.get(4) == 1));
	}

	private byte[] reply(UpdateActivity update, List<byte[]> sent, int... bytes) {
		byte[] raw = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			raw[i] = (byte) bytes[i];
		}
		update.onDeviceData(-1, raw);
		host.run(10);
		return sent.get(sent.size() - 1);
	}

	private static void assertBlock(byte[] block, int seq, byte[] data) {
		assertEquals(133, block.length);
		assertArrayEquals(new byte[] { 1, (byte) seq, (byte) ~seq }, Arrays.copyOfRange(block, 0, 3));
		assertArrayEquals(data, Arrays.copyOfRange(block, 3, 131));
		assertEquals(Unicycle.crc16(data), ((block[131] & 0xFF) << 8) | (block[132] & 0xFF));
	}

	@Test
	public void ymodemBlocksAsSent() {
		UpdateActivity update = host.launch(UpdateActivity.class);
		List<byte[]> sent = new ArrayList<>();
		update.handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				sent.add((byte[]) msg.obj);
			}
		};
		byte[] file = new byte[300];
		for (int i = 0; i < file.length; i++) {
			file[i] = (byte) i;
		}
		update.firmwareBytes = file;
		update.fileName = "fw.bin";
		update.fileLength = file.length;
		update.downloading = true;

		byte[] header = Arrays.copyOf("fw.bin\u0000300".getBytes(StandardCharsets.US_ASCII), 128);
		assertBlock(reply(update, sent, 'C'), 0, header);
		byte[] first = reply(update, sent, 0x06, 'C');
		assertBlock(first, 1, Arrays.copyOfRange(file, 0, 128));
		assertArrayEquals(first, reply(update, sent, 0x15));
		assertBlock(reply(update, sent, 0x06), 2, Arrays.copyOfRange(file, 128, 256));
		byte[] last = Arrays.copyOfRange(file, 256, 384);
		Arrays.fill(last, 44, 128, (byte) 0x1A);
		assertBlock(reply(update, sent, 0x06), 3, last);
		assertArrayEquals(new byte[] { 4 }, reply(update, sent, 0x06));
		assertArrayEquals(new byte[] { 4 }, reply(update, sent, 0x15));
		assertBlock(reply(update, sent, 0x06, 'C'), 0, new byte[128]);
		assertEquals(8, sent.size());
		reply(update, sent, 0x06);
		assertFalse(update.downloading);
		assertFalse(shows(update.hwProgressBar));
	}
}
