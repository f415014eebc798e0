/*
 * Checks that pull-to-refresh, the timed refresh and a direct refreshData call fetch again and
 * rebuild the pager, which is detected by a new adapter object. It also checks that a response
 * arriving after stop schedules no timer until resume, and that a broken response does not block
 * the next one. The last test covers the daily clean: when the stored autoClean date is not today,
 * launch empties the story tables before storing the fresh data and records today. Tests read
 * stored stories through ConfigMain.dbController.
 */
package tellatix.plater.edit.editpaltter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import tellatix.plater.edit.Utils.ConfigMain;

/** Pull-to-refresh and the timed refresh fetch again and rebuild the tabs; the daily clean. */
@RunWith(RobolectricTestRunner.class)
public class RefreshTest extends AppTestSupport {
    /**
     * An other story of Top Stories in the default data. The like of pid 103 below changes its
     * flag, so it is story 103.
     */
    private static final String RAIN = "Rainfall expected to ease across the north this week";

    private static void logIn() {
        prefs().edit().putString("isLogin", "true").putString("user_id", "7").commit();
    }

    /**
     * Returns the stored like flag of the first other story with that title in the platter. get()
     * throws if no story matches.
     */
    private static String isLike(String platter, String title) {
        return ConfigMain.dbController.getAllOtherStories(platter).stream().filter(p -> p.getOther_title().equals(title)).findFirst().get().getIsLike();
    }

    @Test
    public void pullToRefreshFetchesAgainAndRebuildsTabs() throws Exception {
        logIn();
        MainActivityMain home = startHome().get();
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
        PagerAdapter before = pager.getAdapter();
        assertEquals("false", isLike("Top Stories", RAIN));
        // The like is made on the server after the first load, so only a fresh fetch can change
        // the stored flag.
        post("platter/like/", "user_id=7&pid=103");

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) tab(home, 0).findViewById(R.id.activity_main_swipe_refresh_layout);
        // SwipeRefreshLayout keeps its listener in a private field. Calling onRefresh runs what a
        // pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // A rebuild gives the pager a new adapter object, so a change of identity marks the
        // refresh as done.
        waitFor(() -> pager.getAdapter() != before);

        assertEquals("true", isLike("Top Stories", RAIN));
        assertEquals(4, pager.getAdapter().getCount());
        View row = ((ListView) tab(home, 0).findViewById(R.id.list_view_one)).getChildAt(0);
        // After the refetch, the like icon in the second layout of the first row is drawn from
        // R.drawable.like.
        ImageView icon = (ImageView) row.findViewById(R.id.layout_second_item).findViewById(R.id.imgFeaturedLike);
        assertEquals(R.drawable.like, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void timedRefreshRunsAfterTheServersRefreshSeconds() throws Exception {
        logIn();
        MainActivityMain home = startHome().get();
        // The refresh interval comes from the server response, in seconds.
        assertEquals(300, ConfigMain.refreshTime);
        // Nothing is due before the 300 s have passed.
        assertTrue(shadowOf(getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis() >= 290_000);
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
        PagerAdapter before = pager.getAdapter();
        post("platter/like/", "user_id=7&pid=104");

        // Advancing the main looper's clock by 300 s runs the scheduled refresh, which fetches
        // again.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(300));
        waitFor(() -> pager.getAdapter() != before);
        assertEquals("true", isLike("Top Stories", "Hospital trial shows faster stroke recovery"));
    }

    @Test
    public void aResponseAfterStopSchedulesNoRefreshUntilTheScreenResumes() throws Exception {
        ActivityController<MainActivityMain> controller = startHome();
        MainActivityMain home = controller.get();
        String data = post("platter/main/", "user_id=0");
        // Stopping first, then delivering a response, checks that onPostExecute does not schedule
        // the timer while the screen is stopped. Resuming schedules it.
        controller.pause().stop();

        home.new AsyncData(false).onPostExecute(data);
        assertFalse(home.handler_AutoRefresh.hasCallbacks(home.m_Runnable_AutoRefresh));
        controller.restart().resume();
        assertTrue(home.handler_AutoRefresh.hasCallbacks(home.m_Runnable_AutoRefresh));
    }

    @Test
    public void aBrokenResponseDoesNotDropTheNextOne() throws Exception {
        MainActivityMain home = startHome().get();
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
        PagerAdapter before = pager.getAdapter();

        // A non-JSON body comes first, and the valid response right after must still rebuild the
        // pager. No wait is needed, because both calls run on the test thread.
        home.new AsyncData(false).onPostExecute("<html>Bad gateway</html>");
        home.new AsyncData(false).onPostExecute(post("platter/main/", "user_id=0"));
        assertTrue(pager.getAdapter() != before);
    }

    @Test
    public void dailyCleanEmptiesTheTablesFirstOnlyOnANewDay() throws Exception {
        // Today's date in the MM/dd/yyyy form compared with the stored autoClean value.
        String today = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
        // A past date makes the next launch clean. The row stored under Old Platter proves whether
        // the tables were emptied.
        prefs().edit().putString("autoClean", "01/15/2020").commit();
        new EditPaltterDB(context()).insertPlatterOther("Old Platter", "Old story", "", "http://localhost/old", "no", "", "999", "false");
        ActivityController<MainActivityMain> first = startHome();
        // The old row is gone, yet Top Stories holds its three fresh stories, so the clean ran
        // before the new data was stored.
        assertTrue(ConfigMain.dbController.getAllOtherStories("Old Platter").isEmpty());
        assertEquals(3, ConfigMain.dbController.getAllOtherStories("Top Stories").size());
        assertEquals(today, prefs().getString("autoClean", null));

        // A later refresh of the same day keeps what is stored.
        new EditPaltterDB(context()).insertPlatterOther("Old Platter", "Old story", "", "http://localhost/old", "no", "", "999", "false");
        ViewPager pager = (ViewPager) first.get().findViewById(R.id.viewpager);
        PagerAdapter before = pager.getAdapter();
        // A same-day refresh does not clean, so the row inserted just above survives the rebuild.
        first.get().refreshData(false);
        waitFor(() -> pager.getAdapter() != before);
        assertEquals(1, ConfigMain.dbController.getAllOtherStories("Old Platter").size());
        first.pause().stop().destroy();

        // Already cleaned today: the next start keeps what is stored too.
        startHome();
        // The new start sees today's date and keeps both the old row and the three stories of Top
        // Stories.
        assertEquals(1, ConfigMain.dbController.getAllOtherStories("Old Platter").size());
        assertEquals(3, ConfigMain.dbController.getAllOtherStories("Top Stories").size());
    }
}
