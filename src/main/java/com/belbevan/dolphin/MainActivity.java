/*
 * Home screen with a circular menu of six items, each tagged with its index. Items 0, 1 and 5 need
 * device status 3. Before that status arrives, a tap stores selectedIndex and calls connectDevice,
 * and onStatusChanged opens the stored item once status 3 comes in while the connecting dialog is
 * still showing. Items 2 to 4 open at once. onCreate also starts a Volley version check when a
 * network is available and registers updateReceiver, which onDestroy unregisters.
 */
package com.belbevan.dolphin;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.belbevan.dolphin.network.NetworkChecker;
import com.belbevan.dolphin.update.DensityUtil;
import com.belbevan.dolphin.update.SoftwareUpdateChecker;
import com.belbevan.dolphin.view.DashMenu;

import java.util.ArrayList;

public class MainActivity extends AppBaseActivity implements View.OnClickListener {
	/**
	 * Index into the three parallel candidate lists. It is reset to 0 for each music launch and
	 * advanced after each failed start.
	 */
	private int appIndex = 0;

	private DashMenu menu;
	private com.android.volley.RequestQueue requestQueue;
	private int selectedIndex = 0;
	/**
	 * Stays -1 until the first status callback, so early taps on items 0, 1 and 5 connect first.
	 */
	private int lastStatus = -1;
	/**
	 * actions, packageNames and classNames are index-aligned, and an empty string means that part
	 * is not set.
	 */
	private ArrayList<String> actions = new ArrayList<String>();
	private ArrayList<String> packageNames = new ArrayList<String>();
	private ArrayList<String> classNames = new ArrayList<String>();

	/**
	 * tips is not shown in the dialog; it goes only to the positive-button listener.
	 * setCancelable(false) stops back presses and outside taps from closing the dialog.
	 */
	void showUpdateDialog(String tips) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setTitle(getString(R.string.app_name));
		builder.setMessage(getString(R.string.updatenewversion));
		builder.setCancelable(false);
		builder.setPositiveButton(getString(R.string.yes),
				new UpdateConfirmListener(this, tips));
		builder.setNegativeButton(getString(R.string.no),
				new MainDialogListener(this));
		builder.create().show();
	}

	@Override
	public void onStatusChanged(int status) {
		// Status 3 opens the item tapped earlier while the status was not yet 3, if its connecting
		// dialog still waits. Status 0 shows the not-found toast.
		lastStatus = status;
		switch (status) {
		case 3:
			if (progressDialog.isShowing())
				launchMenuItem(selectedIndex);
			break;
		case 0:
			Toast.makeText(this, R.string.unicyclenotfind, Toast.LENGTH_SHORT)
					.show();
			break;
		default:
			break;
		}
	}

	public BroadcastReceiver updateReceiver = new SoftwareUpdateReceiver(this);

	protected void setupMenu() {
		menu = (DashMenu) findViewById(R.id.circularMenu);
		String[] items = getResources().getStringArray(R.array.myMenu);
		// The six icons set the item count, so the myMenu array needs at least six entries or
		// items[i] throws. Item 0 becomes the center item.
		int[] icons = new int[] { R.drawable.menu_mydevice,
				R.drawable.menu_setting, R.drawable.menu_yinyue,
				R.drawable.menu_lanya, R.drawable.menu_about,
				R.drawable.menu_update };
		for (int i = 0; i < icons.length; i++) {
			Button child = new Button(this);
			child.setBackgroundColor(Color.TRANSPARENT);
			// The negative padding pulls the icon 4 dp into the gap above the text.
			child.setCompoundDrawablePadding(-DensityUtil.dpToPx(this, 4.0F));
			child.setText(items[i]);
			child.setTextSize(13);
			child.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(icons[i]), null, null);
			child.setTag(i + "");
			if (i == 0) {
				menu.addCenterItem(child, this);
			} else {
				menu.addItem(child, this);
			}
		}
	}

	public void launchMenuItem(int index) {
		if (index == 0) {
			startActivity(new Intent(this, DashActivity.class));
		} else if (index == 1) {
			startActivity(new Intent(this, baseSettingActivity.class));
		} else if (index == 2) {
			appIndex = 0;
			launchMusicApp();
		} else if (index == 3) {
			// Bluetooth settings are opened by their action, and a failure to start is ignored.
			try {
				startActivity(new Intent("android.settings.BLUETOOTH_SETTINGS"));
			} catch (Exception e) {
			}
		} else if (index == 4) {
			startActivity(new Intent(this, MoreActivity.class));
		} else if (index == 5) {
			startActivity(new Intent(this, UpdateActivity.class));
		}
	}

	/**
	 * Tries the candidate at appIndex. If startActivity throws, the method recurses with the next
	 * index and stops quietly after the last one. For example, if nothing handles the first
	 * action, index 1 is tried next.
	 */
	public void launchMusicApp() {
		Intent intent;
		try {
			intent = new Intent();
			// A candidate with only an action is resolved by the system, while one with a package
			// and class targets that component directly.
			if (!actions.get(appIndex).isEmpty()) {
				intent.setAction(actions.get(appIndex));
			}
			if (!packageNames.get(appIndex).isEmpty()
					&& !classNames.get(appIndex).isEmpty()) {
				intent.setClassName(packageNames.get(appIndex),
						classNames.get(appIndex));
			}
			startActivity(intent);
		} catch (Exception e) {
			appIndex++;
			if (appIndex < actions.size())
				launchMusicApp();
		}
	}

	@Override
	public void onClick(View v) {
		String str = (String) v.getTag();
		// selectedIndex is kept so onStatusChanged can open the item after the device connects.
		selectedIndex = Integer.valueOf(str);
		switch (Integer.valueOf(str)) {
		case 0:
			if (lastStatus == 3) {
				launchMenuItem(selectedIndex);
			} else {
				connectDevice();
			}
			break;
		case 1:
			if (lastStatus == 3) {
				launchMenuItem(selectedIndex);
			} else {
				connectDevice();
			}
			break;
		case 2:
			launchMenuItem(selectedIndex);
			break;
		case 3:
			launchMenuItem(selectedIndex);
			break;
		case 4:
			launchMenuItem(selectedIndex);
			break;
		case 5:
			if (lastStatus == 3) {
				launchMenuItem(selectedIndex);
			} else {
				connectDevice();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		setupMenu();
		requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(this);
		if (NetworkChecker.isNetworkAvailable(this)) {
			// Clearing the Volley cache sends the version check to the network instead of a stored
			// response.
			requestQueue.getCache().clear();
			SoftwareUpdateChecker updateChecker = new SoftwareUpdateChecker(this);
			updateChecker.checkVersion(requestQueue);
		}
		IntentFilter updatefilter = new IntentFilter();
		updatefilter.addAction("android.intent.action.softwareupdate");
		registerReceiver(updateReceiver, updatefilter);
		
		// Seven candidates, tried in this order: two by action, then five by explicit component.
		actions.add("android.intent.action.MUSIC_PLAYER");
		packageNames.add("");
		classNames.add("");
		actions.add("android.intent.action.MIUI_MUSIC_PLAYER");
		packageNames.add("");
		classNames.add("");
		actions.add("");
		packageNames.add("com.duomi.android");
		classNames.add("com.duomi.android.DMLauncher");
		actions.add("");
		packageNames.add("com.sds.android.ttpod");
		classNames.add("com.sds.android.ttpod.EntryActivity");
		actions.add("");
		packageNames.add("cn.kuwo.player");
		classNames.add("cn.kuwo.player.activities.EntryActivity");
		actions.add("");
		packageNames.add("com.tencent.qqmusic");
		classNames.add("com.tencent.qqmusic.activity.AppStarterActivity");
		actions.add("");
		packageNames.add("com.kugou.android");
		classNames.add("com.kugou.android.app.splash.SplashActivity");
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(updateReceiver);
		super.onDestroy();
	}
}
