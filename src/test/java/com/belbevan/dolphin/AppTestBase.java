/*
 * Shared base of the app's Robolectric tests. It holds the Host rule and small helpers that tap
 * views by tag, read text, and check the latest dialog and toast. click taps the first view in the
 * whole window that carries the tag, so tests rely on tags being unique on screen.
 */
package com.belbevan.dolphin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Host;

/** The host and the steps that the tests share. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	static final String ADDRESS = "00:11:22:33:44:55";

	@Rule
	public final Host host = new Host();

	/** Taps a menu item on a new main menu and waits until another screen shows. */
	Activity open(int item) {
		MainActivity main = host.launch(MainActivity.class);
		host.run(50);
		click(main, item + "");
		assertTrue(host.until(() -> host.showing() != main));
		return host.showing();
	}

	static void click(Activity activity, String tag) {
		activity.getWindow().getDecorView().findViewWithTag(tag).performClick();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static boolean shows(View view) {
		return view.getVisibility() == View.VISIBLE;
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	static boolean dialogSays(String text) {
		// True only while the latest dialog is still showing and its message contains the text. No
		// dialog at all gives false.
		return dialog() != null && dialog().isShowing() && shadowOf(dialog()).getMessage().toString().contains(text);
	}

	boolean toasted(int id) {
		// Waits until the latest toast reads the string resource with this id.
		return host.until(() -> host.app.getString(id).equals(ShadowToast.getTextOfLatestToast()));
	}
}
