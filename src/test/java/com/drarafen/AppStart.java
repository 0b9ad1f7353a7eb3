/*
 * Runs the app end to end under Robolectric with native graphics. A local API server is started,
 * and two logged-in users each publish one picture. MainActivity is then built, its feed list is
 * awaited, and the whole window is laid out at 480 by 800. Finally its texts are printed and a PNG
 * is written to target/start.png.
 */
package com.drarafen;

import static com.drarafen.TestSupport.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.drarafen.activity.MainActivity;
import com.drarafen.server.ApiServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part of starting the app (README): starts the API server stand-in, where two users
 * publish a picture each, opens MainActivity, lets the feed load, prints what the screen shows and
 * writes a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start();
        JSONObject ann = login("13800000001"), bob = login("13800000002");
        publish(ann, "晨跑", "跑步", "耐克", "1", "0.3", "0.4");
        publish(bob, "深蹲一百个", null, "私教", "2", "0.6", "0.5");
        giveOpenGlEs2();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        // Waits, via idleUntil, until the feed adapter holds both published pictures; the count 2
        // matches the two publish calls.
        idleUntil(() -> list.getAdapter().getCount() == 2);
        View decor = activity.getWindow().getDecorView();
        // The decor view is laid out by hand at a fixed size, so the printed texts and the
        // screenshot use the same geometry.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        for (String text : texts(decor)) {
            System.out.println(text);
        }
        // Native graphics mode makes draw produce real pixels for the PNG.
        Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        File file = new File("target/start.png").getAbsoluteFile();
        FileOutputStream out = new FileOutputStream(file);
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screenshot: " + file);
        server.stop();
    }
}
