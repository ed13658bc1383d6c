package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.belbevan.dolphin.MainActivity;
import com.belbevan.dolphin.WelcomeActivity;

import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start example: runs the app with Robolectric as its host. It pairs the unicycle stand-in,
 * runs the update-server stand-in, launches the splash, runs past it to the main menu, prints
 * which activity shows and the message of the update dialog that the start-time version check
 * opens, and saves a PNG of the main menu as target/main-menu.png.
 * Run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Rule
    public final Host host = new Host();

    @Test
    public void start() throws Exception {
        host.pair("00:11:22:33:44:55");
        Activity menu;
        try (UpdateServer server = new UpdateServer()) {
            host.launch(WelcomeActivity.class);
            System.out.println("Showing: " + host.showing().getClass().getSimpleName());
            host.until(() -> host.showing() instanceof MainActivity);
            host.until(() -> ShadowAlertDialog.getLatestDialog() != null);
            menu = host.showing();
            System.out.println("Showing: " + menu.getClass().getSimpleName());
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            System.out.println("Update dialog: " + shadowOf(dialog).getMessage());
        }

        View decor = menu.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-menu.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/main-menu.png");
    }
}
