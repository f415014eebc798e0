/*
 * Checks that with no active network the home screen, the drawer rows and the banner each show a
 * toast and start nothing. goOffline clears the active network through the ConnectivityManager
 * shadow. The first test goes offline before launch. The second launches online so that the drawer
 * fills, and then goes offline before tapping.
 */
package tellatix.plater.edit.editpaltter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Without a connection the app shows a message and fetches nothing. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest extends AppTestSupport {

    private static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void homeOfflineShowsMessageAndFetchesNothing() {
        prefs().edit().putString("isHindi", "false").commit();
        goOffline();

        MainActivityMain home = Robolectric.buildActivity(MainActivityMain.class).setup().get();
        // Idling the main looper runs anything posted during startup, so the toast and the empty
        // state are final before they are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Please check internet.", ShadowToast.getTextOfLatestToast());
        // No pager adapter and an empty static platter list show that no fetch ran.
        assertNull(((ViewPager) home.findViewById(R.id.viewpager)).getAdapter());
        assertTrue(MainActivityMain.mArrPlatters.isEmpty());
        // no push registration is asked for either
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void drawerRowAndBannerOfflineShowMessageAndOpenNothing() throws Exception {
        prefs().edit().putString("isHindi", "false").commit();
        MainActivityMain home = Robolectric.buildActivity(MainActivityMain.class).setup().get();
        ListView drawer = (ListView) home.findViewById(R.id.list_slidermenu);
        // The drawer is filled while still online. Going offline afterwards tests the tap
        // handlers' own connectivity checks.
        waitFor(() -> drawer.getAdapter() != null && drawer.getAdapter().getCount() > 0);
        goOffline();
        // Drains the intents started during launch, so the final null check sees only what the
        // taps started.
        while (nextStarted() != null) { }

        drawer.performItemClick(null, 0, 0);
        assertEquals("Please check internet", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.imgMainBanner).performClick();
        assertEquals("Please check internet.", ShadowToast.getTextOfLatestToast());
        // The two messages differ only by the trailing full stop. Exactly two toasts means the
        // online launch showed none.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(nextStarted());
    }
}
