/*
 * Robolectric tests of the app's update flow against a local UpdateServer stub. They cover the
 * main menu's version check, the dialog that accepts a new version, the progress screen and its
 * notification, the downloaded package and the install prompt. Each test closes its server with
 * try-with-resources. served writes a version.json and an optional package into a temporary folder
 * for the server to serve. acceptTheUpdate opens the menu and taps the dialog's positive button
 * once the dialog names version 1.1.
 */
package com.belbevan.dolphin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.Button;
import android.widget.ProgressBar;

import com.belbevan.dolphin.service.SoftwareUpdateService;
import com.belbevan.dolphin.update.CarStorage;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.UpdateServer;

public class AppUpdateTest extends AppTestBase {
	private static final String APK = "app/android/dolphin/dolphin-1.1.apk";

	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void mount() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** A server folder with its own version.json and a package of this size. */
	private File served(int versionCode, int packageSize) throws Exception {
		File json = new File(folder.getRoot(), "app/android/dolphin/version.json");
		json.getParentFile().mkdirs();
		// versionCode is written as a quoted number, and app_url points at the same APK path under
		// the server root.
		Files.write(json.toPath(), ("{\"versionCode\": \"" + versionCode + "\", \"versionName\": \"1.1\", "
				+ "\"app_url\": \"http://updates.example/" + APK + "\"}").getBytes());
		// Size 0 leaves the package out, so the server has version.json but no file to download.
		if (packageSize > 0) {
			Files.write(new File(folder.getRoot(), APK).toPath(), new byte[packageSize]);
		}
		return folder.getRoot();
	}

	/** Opens the menu and accepts the new version that its check offers. */
	private void acceptTheUpdate() {
		host.launch(MainActivity.class);
		// Waits for the dialog that the menu's check opens, recognised by the version name 1.1 in
		// its message.
		assertTrue(host.until(() -> dialogSays("1.1")));
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
	public void newVersionIsDownloadedThenOpenedForInstall() throws Exception {
		// Serves the folder UpdateServer.WWW, which the test later reads the expected package
		// from.
		try (UpdateServer server = new UpdateServer(UpdateServer.WWW, 200)) {
			acceptTheUpdate();
			assertTrue(host.until(() -> host.showing() instanceof SoftwareUpdateActivity));
			SoftwareUpdateActivity progress = (SoftwareUpdateActivity) host.showing();
			for (int id : new int[] { R.id.softwareupdate_btn_backgroundrun, R.id.softwareupdate_btn_cancel }) {
				Button button = (Button) progress.findViewById(id); // its label shows whole
				// Compares the label's text layout height with the button's inner height between
				// top and bottom padding.
				assertTrue(button.getLayout().getHeight() <= button.getHeight() - button.getPaddingTop() - button.getPaddingBottom());
			}

			assertTrue(host.until(() -> dialogSays(host.app.getString(R.string.updatenewversion))));
			// By the time the install prompt shows, the progress has reached 100% and the progress
			// screen is gone.
			assertEquals("100%", progress.percentText.getText().toString());
			assertTrue(progress.isDestroyed());
			File apk = new File(CarStorage.getApkDir(), "dolphin-1.1.apk");
			// The saved package must equal the served one byte for byte.
			assertArrayEquals(Files.readAllBytes(new File(UpdateServer.WWW, APK).toPath()), Files.readAllBytes(apk.toPath()));

			dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			host.run(10);
			Intent install = host.external.get(0);
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			// Accepting the prompt sends a view intent for that exact file path.
			assertEquals(apk.getAbsolutePath(), install.getData().getPath());
		}
	}

	@Test
	public void noDialogForTheSameVersionOrWithoutNetwork() throws Exception {
		// A served code of 1 is not newer than the app, so no dialog appears.
		try (UpdateServer server = new UpdateServer(served(1, 0), 0)) {
			host.launch(MainActivity.class);
			host.run(1500);
			assertNull(dialog());
		}
		try (UpdateServer server = new UpdateServer()) {
			// With the active network cleared, the menu shows no dialog either, even with a server
			// running.
			shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE))
					.setActiveNetworkInfo(null);
			host.launch(MainActivity.class);
			host.run(1500);
			assertNull(dialog());
		}
	}

	@Test
	public void backgroundShowsTheNotificationAndCancelDropsIt() throws Exception {
		// A 40 KiB package with version code 2, which the check offers as new.
		try (UpdateServer server = new UpdateServer(served(2, 40 * 1024), 100)) {
			acceptTheUpdate();
			assertTrue(host.until(() -> host.showing() instanceof SoftwareUpdateActivity));
			SoftwareUpdateActivity progress = (SoftwareUpdateActivity) host.showing();
			// Waits for the first progress before sending the screen to the background.
			assertTrue(host.until(() -> progress.progressBar.getProgress() > 0));
			progress.findViewById(R.id.softwareupdate_btn_backgroundrun).performClick();
			assertTrue(host.until(() -> progress.isDestroyed()));

			NotificationManager notifications = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
			assertTrue(host.until(() -> shadowOf(notifications).size() == 1));
			Notification shown = shadowOf(notifications).getAllNotifications().get(0);
			ProgressBar bar = shown.contentView.apply(host.app, null).findViewById(R.id.softwareupdate_ProgressBar);
			// The notification's own layout carries a progress bar that is partway, neither empty
			// nor full.
			assertTrue(bar.getProgress() > 0 && bar.getProgress() < 100);

			// The notification reopens the screen; cancel closes it and drops the notification
			shown.contentIntent.send();
			assertTrue(host.until(() -> host.showing() instanceof SoftwareUpdateActivity && host.showing() != progress));
			host.run(50);
			host.showing().findViewById(R.id.softwareupdate_btn_cancel).performClick();
			assertTrue(host.until(() -> host.showing() instanceof MainActivity && shadowOf(notifications).size() == 0));
			// and the download stops short
			assertTrue(host.until(() -> shadowOf(host.service(SoftwareUpdateService.class)).isStoppedBySelf()));
			assertTrue(new File(CarStorage.getApkDir(), "dolphin-1.1.apk").length() < 40 * 1024);
			host.run(1000);
			// After a further wait, no install prompt appears for the cancelled download.
			assertFalse(dialogSays(host.app.getString(R.string.updatenewversion)));
		}
	}

	@Test
	public void packageServedWithoutALengthIsOfferedForInstall() throws Exception {
		try (UpdateServer server = new UpdateServer()) {
			// chunked makes the server send the package without a length, and the download must
			// still reach the install prompt.
			server.chunked = true;
			acceptTheUpdate();
			assertTrue(host.until(() -> dialogSays(host.app.getString(R.string.updatenewversion))));
		}
	}

	@Test
	public void lostServerStopsTheDownload() throws Exception {
		try (UpdateServer server = new UpdateServer(served(2, 40 * 1024), 100)) {
			acceptTheUpdate();
			assertTrue(host.until(() -> host.showing() instanceof SoftwareUpdateActivity
					&& ((SoftwareUpdateActivity) host.showing()).progressBar.getProgress() > 0));
			// Closing the server mid-download must make the update service stop itself.
			server.close();
			assertTrue(host.until(() -> shadowOf(host.service(SoftwareUpdateService.class)).isStoppedBySelf()));
		}
	}

	@Test
	public void missingPackageOnTheServerGivesNoInstallPrompt() throws Exception {
		// Deletes any package left by an earlier test, so the final check sees only this run's
		// result.
		new File(CarStorage.getApkDir(), "dolphin-1.1.apk").delete();
		// version.json offers version 2, but no package file is served.
		try (UpdateServer server = new UpdateServer(served(2, 0), 0)) {
			acceptTheUpdate();
			assertTrue(host.until(() -> host.showing() instanceof SoftwareUpdateActivity));
			host.run(1500);
			assertFalse(dialogSays(host.app.getString(R.string.updatenewversion)));
			assertFalse(new File(CarStorage.getApkDir(), "dolphin-1.1.apk").exists());
		}
	}
}
