/*
 * Robolectric tests of screens that need no unicycle, driven through the shared Host rule. They
 * cover the splash leading to the main menu, saving a screenshot, menu items that open outside
 * apps or other screens, and the settings screen's two buttons. Views are tapped by their tags
 * through click, and host.until waits for the showing screen to change.
 */
package com.belbevan.dolphin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.Button;

import com.belbevan.dolphin.share.ScreenshotShare;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

public class AppTest extends AppTestBase {

	@Test
	public void splashOpensTheMenuWithSixItems() {
		WelcomeActivity welcome = host.launch(WelcomeActivity.class);
		assertTrue(host.until(() -> host.showing() instanceof MainActivity));
		assertTrue(welcome.isDestroyed());
		MainActivity main = (MainActivity) host.showing();
		ViewGroup ring = main.findViewById(R.id.item_layout);
		ViewGroup center = main.findViewById(R.id.center_layout);
		// Five ring items plus the centre button make up the six menu items.
		assertEquals(5, ring.getChildCount());
		assertEquals("Dashboard", ((Button) center.getChildAt(0)).getText().toString());
		assertEquals("Update", ((Button) ring.getChildAt(4)).getText().toString());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void screenshotIsSavedAsJpeg() throws Exception {
		Uri saved = ScreenshotShare.saveScreenshot(host.launch(MainActivity.class));
		byte[] jpeg = Files.readAllBytes(new File(saved.getPath()).toPath());
		// A JPEG file starts with the bytes FF D8.
		assertEquals(0xFFD8, ((jpeg[0] & 0xFF) << 8) | (jpeg[1] & 0xFF));
	}

	@Test
	public void menuItemsThatNeedNoUnicycle() {
		MainActivity main = host.launch(MainActivity.class);
		click(main, "3");
		host.run(10);
		// Tag 3 opens the system Bluetooth settings, and host.external holds the intents that left
		// the app.
		assertEquals("android.settings.BLUETOOTH_SETTINGS", host.external.get(0).getAction());

		// Only the sixth candidate player is installed: the first five fail to start
		ComponentName player = new ComponentName("com.tencent.qqmusic",
				"com.tencent.qqmusic.activity.AppStarterActivity");
		shadowOf(host.app.getPackageManager()).addActivityIfNotPresent(player);
		// checkActivities(true) makes starting an unregistered activity throw, and that is what
		// makes the first five candidates fail.
		shadowOf(host.app).checkActivities(true);
		click(main, "2");
		host.run(10);
		assertEquals(player, host.external.get(1).getComponent());

		click(main, "4");
		assertTrue(host.until(() -> host.showing() instanceof MoreActivity));
	}

	@Test
	public void settingsScreenLeadsToSettingsAndLights() {
		baseSettingActivity settings = host.launch(baseSettingActivity.class);
		click(settings, "0");
		assertTrue(host.until(() -> host.showing() instanceof SettingActivity));
		host.showing().finish();
		// Finishing the page returns to the very same settings instance.
		assertTrue(host.until(() -> host.showing() == settings));
		click(settings, "1");
		assertTrue(host.until(() -> host.showing() instanceof LightSettingActivity));
	}
}
