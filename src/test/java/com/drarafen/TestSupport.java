package com.drarafen;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarafen.server.ApiServer;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** Helpers the tests share: other users acting through the API server, waiting for answers, reading screens. */
public class TestSupport {

    /** Posts a JSON body to a path of the API server, as another client would. */
    public static JSONObject post(String path, JSONObject body, String session) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.demoapp.example/V2/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        if (session != null) {
            c.setRequestProperty("Cookie", "auth=" + session);
        }
        OutputStream out = c.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        InputStream in = c.getInputStream();
        String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        return new JSONObject(text);
    }

    /** Logs a user in at the server (creating the account) and returns the answer. */
    public static JSONObject login(String mobile) throws Exception {
        return post("User/login", new JSONObject().put("mobile", mobile).put("password", "pw" + mobile), null);
    }

    /** A small JPEG of one colour, base64 as the app sends it. */
    public static String jpeg(int color) {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** Publishes a picture as the user of the given login answer; labels are name, type, x, y quadruples. */
    public static JSONObject publish(JSONObject user, String title, String topicName, String... labels) throws Exception {
        org.json.JSONArray array = new org.json.JSONArray();
        for (int i = 0; i + 3 < labels.length; i += 4) {
            array.put(new JSONObject().put("name", labels[i]).put("type", labels[i + 1])
                    .put("loc_x", labels[i + 2]).put("loc_y", labels[i + 3]));
        }
        JSONObject body = new JSONObject().put("user_id", user.getString("user_id")).put("title", title)
                .put("topic_id", topicName == null ? "0" : "").put("topic_name", topicName == null ? "" : topicName)
                .put("labels", array).put("pic", jpeg(Color.RED));
        return post("Pic/photo", body, user.getString("session_id"));
    }

    /** Runs the main looper until the condition holds (Volley answers arrive there). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out waiting");
    }

    /** Gives the host device OpenGL ES 2.0, which GPUImage asks for. */
    public static void giveOpenGlEs2() {
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = 0x20000;
        shadowOf(am).setDeviceConfigurationInfo(info);
    }

    /** The texts of the shown text views under a view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    public static ApiServer startServer() throws Exception {
        return ApiServer.start();
    }
}
