package tellatix.plater.edit.editpaltter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubApiServer;
import tellatix.plater.edit.Utils.ConfigMain;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * Starts the stub API server on a free port, points ConfigMain at it and resets the app's
 * static state, as a fresh process would have it.
 */
public abstract class AppTestSupport {
    protected StubApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubApiServer(0);
        server.start();
        ConfigMain.SERVERIP_ENGLISH = server.baseUrl("english");
        ConfigMain.SERVERIP_HINDI = server.baseUrl("hindi");
        ConfigMain.SERVERIP = ConfigMain.SERVERIP_ENGLISH;
        ConfigMain.GCM_REG_ID = "";
        ConfigMain.user_id = "0";
        ConfigMain.bannerId = ConfigMain.bannerTitle = ConfigMain.bannerURL = ConfigMain.bannerAPI = "";
        ConfigMain.refreshTime = 0;
        MainActivityMain.mArrPlatters.clear();
        MainActivityMain.mArrCategory.clear();
        MainActivityMain.posPlatterCurrent = 0;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds: background tasks finish on real threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static SharedPreferences prefs() {
        return context().getSharedPreferences("EDITPALTTER_ANDROID", Context.MODE_PRIVATE);
    }

    /** Starts the home screen in English and waits until its tabs are built. */
    protected static ActivityController<MainActivityMain> startHome() throws Exception {
        prefs().edit().putString("isHindi", "false").commit();
        ActivityController<MainActivityMain> controller = Robolectric.buildActivity(MainActivityMain.class).setup();
        ViewPager pager = (ViewPager) controller.get().findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        return controller;
    }

    /** The root view of tab i, laid out at 480x800 so that its list rows exist. */
    protected static View tab(MainActivityMain home, int i) {
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(i);
        View root = home.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i).getView();
    }

    /** A base URL on this machine where nothing listens, so requests to it fail. */
    protected static String unreachable() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://localhost:" + socket.getLocalPort() + "/";
        }
    }

    /**
     * Scrolls to the end while the server is unreachable, so that the next page fails with a
     * message and a hidden bar, then scrolls there again with the server back.
     */
    protected static void failThenScrollAgain(RecyclerView list, View bar, int by) throws Exception {
        String base = ConfigMain.SERVERIP;
        ConfigMain.SERVERIP = unreachable();
        list.scrollBy(0, by);
        waitFor(() -> "Please check internet".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, bar.getVisibility());
        ConfigMain.SERVERIP = base;
        list.scrollBy(0, -100);
        list.scrollBy(0, by);
    }

    /** Posts the form to the stub server's English section and returns the response body. */
    protected String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl("english") + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        assertEquals(200, c.getResponseCode());
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }
}
