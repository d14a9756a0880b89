package com.tech.dairycattle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Base of the app's tests: starts the stand-in server once per JVM and points AppConstant at it
 * before any app class loads; drives screens as a user does and waits for Volley's replies.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** AppConstant's changeable fields as a new app process has them. */
    private static final java.util.Map<java.lang.reflect.Field, Object> FRESH = new java.util.HashMap<>();

    static {
        try {
            StubServer.startForTests();
            // A device's HTTP stack percent-encodes a space in a URL; the JVM's sends it raw, and
            // the server cuts the request line there. The factory can be set once per JVM.
            if (System.getProperty("test.http.handler") == null) {
                System.setProperty("test.http.handler", "set");
                java.net.URL.setURLStreamHandlerFactory(protocol -> !"http".equals(protocol) ? null : new sun.net.www.protocol.http.Handler() {
                    @Override
                    protected java.net.URLConnection openConnection(java.net.URL u, java.net.Proxy p) throws java.io.IOException {
                        // A test can hold back one path's requests while test.http.hold names it.
                        while (u.getPath().equalsIgnoreCase(System.getProperty("test.http.hold", "")))
                            java.util.concurrent.locks.LockSupport.parkNanos(10_000_000);
                        return super.openConnection(new java.net.URL(u.toExternalForm().replace(" ", "%20")), p);
                    }
                });
            }
            for (java.lang.reflect.Field f : com.tech.dairycattle.utils.AppConstant.class.getFields())
                if (!java.lang.reflect.Modifier.isFinal(f.getModifiers())) FRESH.put(f, f.get(null));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Each test starts as a new app process would: the app's static flags at their first values. */
    @org.junit.Before
    public void freshProcess() throws IllegalAccessException {
        for (java.util.Map.Entry<java.lang.reflect.Field, Object> e : FRESH.entrySet()) e.getKey().set(null, e.getValue());
        System.clearProperty("test.http.hold");
        // FileProvider keeps the folders it resolved, and each test has folders of its own.
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
    }

    /** Runs the main looper until the condition holds; Volley answers on its own threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets replies still on their way land: runs the main looper for a second of real time. */
    public static void settle() {
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Lets the main looper's clock run, e.g. past the splash's delay. */
    public static void idleFor(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The text a TextView (or EditText) of the screen or row shows. */
    public static String text(View v, int id) {
        return ((android.widget.TextView) v.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    /** The rows of a list. */
    public static int count(View rv) {
        return ((androidx.recyclerview.widget.RecyclerView) rv).getAdapter().getItemCount();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("no view " + a.getResources().getResourceEntryName(id), v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps a picker field until its dialog shows rows, as a user does while the list it shows is
     * still on its way from the server: an empty dialog is closed and the field tapped again.
     */
    public static android.app.Dialog openPicker(Activity a, int field) {
        android.app.Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        waitFor(() -> {
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (d != null && d != before && d.isShowing()) {
                if (count(d.findViewById(R.id.recycler_view)) > 0) return true;
                d.dismiss();
            }
            click(a, field);
            return false;
        });
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /** Waits until a toast with this text shows. */
    public static void waitForToast(String text) {
        try {
            waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError("no toast \"" + text + "\"; the latest: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Waits until the activity starts another one, and returns that intent. */
    public static Intent waitForNext(Activity a) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Builds and shows the activity the intent names, as Android would for startActivity. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Answers the camera intent a screen sent, as the camera app would: the picture goes to its file. */
    public static void answerCamera(Activity a, Intent camera, byte[] picture) throws java.io.IOException {
        try (java.io.OutputStream out = cameraOutput(a, camera)) {
            out.write(picture);
        }
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the picture a camera request asks for as the camera app can: through a content Uri it was given permission to write. */
    public static java.io.OutputStream cameraOutput(Activity a, Intent camera) throws java.io.IOException {
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        android.net.Uri out = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        assertEquals("content", out.getScheme());
        org.junit.Assert.assertTrue((camera.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        return a.getContentResolver().openOutputStream(out);
    }

    /** Taps Crop on the crop screen a screen started and hands its result back; returns the cropped file. */
    public static java.io.File crop(Activity a, Intent toCrop) {
        Activity crop = start(toCrop);
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        android.widget.Button button = (android.widget.Button) root.getChildAt(1);
        assertEquals("Crop", button.getText().toString());
        button.performClick();
        org.junit.Assert.assertTrue(crop.isFinishing());
        Intent result = shadowOf(crop).getResultIntent();
        shadowOf(a).receiveResult(toCrop, shadowOf(crop).getResultCode(), result);
        shadowOf(Looper.getMainLooper()).idle();
        return new java.io.File(((android.net.Uri) result.getParcelableExtra(
                com.theartofdev.edmodo.cropper.CropImage.CROP_IMAGE_EXTRA_RESULT)).getPath());
    }

    /** Taps row pos of a list, laying the list out first as the screen would. */
    public static View row(androidx.recyclerview.widget.RecyclerView rv, int pos) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    public static void clickRow(androidx.recyclerview.widget.RecyclerView rv, int pos) {
        row(rv, pos).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new login id: a ten-digit phone number no other test uses. */
    public static String newLoginId() {
        return "9" + String.format("%09d", (System.nanoTime() / 1000) % 1000000000L);
    }

    /** Calls the stand-in server directly, for set-up a test is not about; returns the body. */
    public static String http(String method, String path, String body) {
        return http(method, path, null, body);
    }

    /** The same as the user of a bearer token (none when null). */
    public static String http(String method, String path, String token, String body) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection)
                    new java.net.URL(StubServer.baseUrl() + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Content-Type", "application/json");
            if (token != null) c.setRequestProperty("Authorization", "bearer " + token);
            if (body != null) {
                c.setDoOutput(true);
                c.getOutputStream().write(body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
            java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signs an owner up on the server (set-up) and returns the login id. */
    public static String signUpOwner(String password) {
        String loginId = newLoginId();
        String reply = http("POST", "api/AccountAPI", "{\"userId\":0,\"loginId\":\"" + loginId + "\",\"password\":\""
                + password + "\",\"rePassword\":\"" + password + "\",\"firstName\":\"Asha\",\"lastName\":\"Patil\","
                + "\"ownerTypeId\":\"1\",\"empTypeId\":0}");
        org.junit.Assert.assertTrue(reply, reply.contains("\"status\":true"));
        return loginId;
    }

    /** A key's value in a JSON reply (the first, as text). */
    public static String field(String json, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"" + key + "\":\"?([^\",}]*)").matcher(json);
        org.junit.Assert.assertTrue(json, m.find());
        return m.group(1);
    }

    /** A bearer token for that login, from the server's token endpoint (set-up). */
    public static String token(String loginId, String password) {
        return http("POST", "token", "grant_type=password&username=" + loginId + "&password=" + password)
                .replaceAll(".*\"access_token\":\"([^\"]+)\".*", "$1");
    }

    /** Saves English as the chosen language, as the first start would. */
    public static void chooseEnglish() {
        new com.tech.dairycattle.utils.AppPreferences(org.robolectric.RuntimeEnvironment.getApplication()).setAppLanguage("en-gb");
    }

    /**
     * Starts the app at the splash, logs in through LoginActivity and returns the dashboard it
     * opens, once the dashboard has loaded its lists.
     */
    public static com.tech.dairycattle.activity.DashboardActivity login(String loginId, String password) {
        chooseEnglish();
        Activity splash = Robolectric.buildActivity(com.tech.dairycattle.activity.SplashActivity.class).setup().get();
        idleFor(3000);
        Activity login = start(waitForNext(splash));
        type(login, R.id.edt_username, loginId);
        type(login, R.id.edt_password, password);
        click(login, R.id.btn_login);
        com.tech.dairycattle.activity.DashboardActivity dashboard = start(waitForNext(login));
        com.tech.dairycattle.utils.AppPreferences prefs = new com.tech.dairycattle.utils.AppPreferences(dashboard);
        waitFor(() -> prefs.getUnits() != null && prefs.getAllowedAnimalTypeList() != null);
        return dashboard;
    }

    public static void assertNext(Activity a, Class<? extends Activity> expected) {
        assertEquals(expected.getName(), waitForNext(a).getComponent().getClassName());
    }
}
