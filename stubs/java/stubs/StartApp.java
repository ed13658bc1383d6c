package stubs;

import android.app.Activity;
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

/**
 * The start example: runs the app with Robolectric as its host. It pairs the unicycle stand-in,
 * launches the splash, runs past it to the main menu, prints which activity shows and saves a
 * PNG of the main menu as target/main-menu.png. Run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Rule
    public final Host host = new Host();

    @Test
    public void start() throws Exception {
        host.pair("00:11:22:33:44:55");
        host.launch(WelcomeActivity.class);
        System.out.println("Showing: " + host.showing().getClass().getSimpleName());
        host.until(() -> host.showing() instanceof MainActivity);
        host.run(500);
        Activity menu = host.showing();
        System.out.println("Showing: " + menu.getClass().getSimpleName());

        View decor = menu.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-menu.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/main-menu.png");
    }
}
