package tellatix.plater.edit.editpaltter;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubApiServer;
import tellatix.plater.edit.Utils.ConfigMain;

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
}
