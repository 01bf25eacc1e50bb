/*
 * Starts MainActivity through the shared test steps, idles the main looper so server answers can
 * land, prints the visible texts, then draws the decor view into a PNG.
 */
package mp4.group.pishtaz.com.mp4;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The app's start (README): MainActivity as Android creates it, its texts printed and a screenshot saved. */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = TestSupport.startMain();
        // The start screen shows no single change to wait on, so this idles a fixed ten seconds.
        TestSupport.idleFor(10000);
        View root = activity.getWindow().getDecorView();
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file goes to the backend.dir system property, or to target when that property is
        // unset.
        FileOutputStream out = new FileOutputStream(System.getProperty("backend.dir", "target") + "/start-screen.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private static void print(View view) {
        // A hidden view returns before its children are visited, so a visible child inside it
        // prints nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
