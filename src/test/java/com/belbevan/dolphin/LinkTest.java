/*
 * Checks the screens that talk to a stub unicycle paired at ADDRESS through host: connecting from
 * the menu, losing the link, the dashboard, settings, lights, the saved address list and the
 * clamping of out-of-range frames. Tests seed the unicycle's values by frame type with set, open a
 * screen, then wait with host.until until the screen's text or the unicycle's written value
 * matches. Values written by a screen are read back with get, so each check spans the whole link
 * in both directions.
 */
package com.belbevan.dolphin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.CompoundButton;

import com.belbevan.dolphin.update.PrefsUtil;
import com.belbevan.dolphin.view.ClockView;

import org.junit.Test;

import stubs.Unicycle;

public class LinkTest extends AppTestBase {

	@Test
	public void menuConnectsThenOpensDashboardAndTellsWhenTheLinkDrops() throws Exception {
		Unicycle unicycle = host.pair(ADDRESS);
		MainActivity main = host.launch(MainActivity.class);
		host.run(50);
		click(main, "0");
		// The dialog must show at once on the tap and be dismissed by the time the dashboard is
		// showing.
		assertTrue(main.progressDialog.isShowing());
		assertTrue(host.until(() -> host.showing() instanceof DashActivity));
		assertFalse(main.progressDialog.isShowing());
		// A successful connect stores the address once, as the first saved entry.
		assertEquals(1, PrefsUtil.getBtCount(main));
		assertEquals(ADDRESS, PrefsUtil.getString(main, "deviceaddr0"));

		// Back on the menu, a connected status with no tap waiting opens nothing
		host.showing().finish();
		main.sendBroadcast(new Intent("android.intent.action.bt.service").putExtra("bt_what", 1).putExtra("bt_arg1", 3));
		host.run(50);
		assertTrue(host.showing() == main);

		// Closing the stub ends the read loop, so the service's linkLost broadcasts event 5 with
		// arg 2 and then status 1, which the menu turns into the connection-lost toast.
		unicycle.close();
		assertTrue(toasted(R.string.bt_connect_lost));
	}

	@Test
	public void connectWithNothingPairedSaysNoUnicycle() {
		click(host.launch(MainActivity.class), "5");
		assertTrue(toasted(R.string.unicyclenotfind));
	}

	@Test
	public void refusedConnectSaysConnectFailed() throws Exception {
		// A refused connect must toast the failure, hide the progress dialog and leave the menu in
		// front.
		host.pair(ADDRESS).refuse();
		MainActivity main = host.launch(MainActivity.class);
		host.run(50);
		click(main, "1");
		assertTrue(toasted(R.string.bt_connect_failed));
		assertFalse(main.progressDialog.isShowing());
		assertTrue(host.showing() == main);
	}

	@Test
	public void dashboardShowsPollsAndKeepsItsOdometerBaseline() {
		Unicycle unicycle = host.pair(ADDRESS);
		unicycle.set(5, 100, 2);
		unicycle.set(13, 87, 1);
		unicycle.set(10, 12345, 4);
		unicycle.set(19, 7, 2);
		unicycle.set(12, 30, 1);
		unicycle.set(11, 5, 1);
		DashActivity dash = (DashActivity) open(0);
		// The dashboard scales what it reads: speed 100 shows 36.00km/h, odometer 12345 shows
		// 1234.5, battery and temperature show with their units.
		assertTrue(host.until(() -> "36.00km/h".equals(text(dash, R.id.crrentspeed))
				&& "87%".equals(text(dash, R.id.batterytext)) && "1234.5".equals(text(dash, R.id.totlekm))
				&& "7".equals(text(dash, R.id.todaykm)) && "30℃".equals(text(dash, R.id.temperaturetext))));
		unicycle.set(5, 200, 2);
		assertTrue(host.until(() -> "72.00km/h".equals(text(dash, R.id.crrentspeed))));
		// The first odometer reading is kept as the stored total and is not moved by later
		// readings.
		assertEquals(1234.5f, PrefsUtil.getTotalKm(dash), 0.01f);

		dash.finish();
		host.run(50);
		// Finishing the dashboard must stop its polling.
		assertFalse(dash.running);
		unicycle.set(10, 13000, 4);
		DashActivity again = host.launch(DashActivity.class);
		assertTrue(host.until(() -> "1300.0".equals(text(again, R.id.totlekm))));
		// After relaunch the odometer shows the new reading, 13000 as 1300.0, while the stored
		// total stays 1234.5.
		assertEquals(1234.5f, PrefsUtil.getTotalKm(again), 0.01f);
	}

	@Test
	public void settingsShowAndWriteTheUnicycleValues() {
		Unicycle unicycle = host.pair(ADDRESS);
		unicycle.set(1, 0x0602, 2);
		unicycle.set(27, 16001, 2);
		unicycle.set(7, 120, 1);
		unicycle.set(9, 200, 2);
		unicycle.set(15, 0, 1);
		unicycle.set(17, 1, 1);
		click(open(1), "0");
		assertTrue(host.until(() -> host.showing() instanceof SettingActivity));
		SettingActivity setting = (SettingActivity) host.showing();
		// Angle 120 and alarm 200 show in tenths, as 12.0 and 20.0.
		assertTrue(host.until(() -> "12.0".equals(text(setting, R.id.settingangletext))
				&& "20.0".equals(text(setting, R.id.settingalarmtext))
				&& ((CompoundButton) setting.findViewById(R.id.settingtwo)).isChecked()
				&& ((CompoundButton) setting.findViewById(R.id.settingsmall)).isChecked()));
		assertTrue(shows(setting.findViewById(R.id.settingalarm)));
		assertFalse(shows(setting.findViewById(R.id.linearLevel)));

		// A touch left of the dial's centre: 0 degrees plus the 405 offset gives 45, angle 2.5
		ClockView dial = setting.findViewById(R.id.settingangle);
		dial.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
				dial.getWidth() / 2 - 10, dial.getHeight() / 2, 0));
		assertEquals("2.5", text(setting, R.id.settingangletext));
		click(setting, "12");
		click(setting, "1");
		// The 2.5 on the dial is written back in tenths, as 25, and the unchanged alarm stays 200.
		assertTrue(host.until(() -> unicycle.get(7) == 25 && unicycle.get(9) == 200 && unicycle.get(15) == 2
				&& unicycle.get(17) == 1));
		assertTrue(toasted(R.string.success));

		click(setting, "0");
		// The button tagged 0 writes one fixed set of values whatever was shown before.
		assertTrue(host.until(() -> unicycle.get(7) == 150 && unicycle.get(9) == 140 && unicycle.get(15) == 1
				&& unicycle.get(17) == 0));
	}

	@Test
	public void lightSwitchesFollowAndWriteTheUnicycle() {
		Unicycle unicycle = host.pair(ADDRESS);
		unicycle.set(23, 0, 1);
		unicycle.set(25, 2, 1);
		click(open(1), "1");
		assertTrue(host.until(() -> host.showing() instanceof LightSettingActivity));
		LightSettingActivity light = (LightSettingActivity) host.showing();
		CompoundButton power = light.findViewById(R.id.switch1);
		CompoundButton mid = light.findViewById(R.id.switch3);
		CompoundButton high = light.findViewById(R.id.switch4);
		assertTrue(host.until(() -> mid.isChecked()));
		assertFalse(power.isChecked());

		power.performClick();
		high.performClick();
		// Turning the power on and picking the top level writes both switches, and the middle
		// level is no longer checked.
		assertTrue(host.until(() -> unicycle.get(23) == 1 && unicycle.get(25) == 3));
		assertFalse(mid.isChecked());
		power.performClick();
		assertTrue(host.until(() -> unicycle.get(23) == 0));
	}

	@Test
	public void savedAddressListKeepsEachAddressOnce() {
		MainActivity main = host.launch(MainActivity.class);
		// Event 6 carries an address to save; the repeated address must not add a third entry.
		for (String address : new String[] { ADDRESS, "66:77:88:99:AA:BB", ADDRESS }) {
			main.sendBroadcast(new Intent("android.intent.action.bt.service").putExtra("bt_what", 6)
					.putExtra("btdeviceaddr", address));
		}
		host.run(50);
		assertEquals(2, PrefsUtil.getBtCount(main));
		assertFalse(PrefsUtil.getString(main, "deviceaddr0").equals(PrefsUtil.getString(main, "deviceaddr1")));
	}

	@Test
	public void deviceDataIsClampedToWhatTheScreensShow() {
		DashActivity dash = host.launch(DashActivity.class);
		// Out-of-range bytes are clamped before showing: battery 200 shows 0%, temperature 120
		// shows 100℃.
		dash.onDeviceData(13, new byte[] { (byte) 200 });
		assertEquals("0%", text(dash, R.id.batterytext));
		dash.onDeviceData(12, new byte[] { 120 });
		assertEquals("100℃", text(dash, R.id.temperaturetext));

		SettingActivity setting = host.launch(SettingActivity.class);
		// Angle 200 shows as 15.0 and alarm 50 as 14.0, while mode bytes 9 and -3 check the high
		// and one buttons.
		setting.onDeviceData(7, new byte[] { (byte) 200 });
		assertEquals("15.0", text(setting, R.id.settingangletext));
		setting.onDeviceData(9, new byte[] { 50, 0 });
		assertEquals("14.0", text(setting, R.id.settingalarmtext));
		setting.onDeviceData(15, new byte[] { 9 });
		assertTrue(((CompoundButton) setting.findViewById(R.id.settinghigh)).isChecked());
		setting.onDeviceData(17, new byte[] { -3 });
		assertTrue(((CompoundButton) setting.findViewById(R.id.settingone)).isChecked());
	}
}
