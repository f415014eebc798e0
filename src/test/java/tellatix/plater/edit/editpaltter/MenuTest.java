/*
 * Checks the options menu of the home screen: which items it shows for the stored language and
 * login state, the notification toggle, and the language switch that signs out and fetches again.
 * openHome stores isHindi before building the activity and waits for the pager's adapter. menu()
 * forces a rebuild so that each read reflects the current preferences, and firstTab reads titles
 * from whatever adapter the pager holds at that moment.
 */
package tellatix.plater.edit.editpaltter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tellatix.plater.edit.Utils.ConfigMain;

/** The options menu of the home screen (sign in, logout, My Platter actions are tested elsewhere). */
@RunWith(RobolectricTestRunner.class)
public class MenuTest extends AppTestSupport {

    private MainActivityMain home;
    private ViewPager pager;

    /**
     * The language is stored before the activity is built, so its first fetch uses it. Then it
     * waits until that fetch has given the pager an adapter.
     */
    private void openHome(String isHindi) throws Exception {
        prefs().edit().putString("isHindi", isHindi).commit();
        home = Robolectric.buildActivity(MainActivityMain.class).setup().get();
        pager = (ViewPager) home.findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null);
    }

    /** The menu as the toolbar holds it, rebuilt and prepared by the activity. */
    private Menu menu() {
        // invalidateOptionsMenu only schedules the rebuild, so the main looper is idled before the
        // toolbar's menu is read.
        home.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) home.findViewById(R.id.toolbar)).getMenu();
    }

    private boolean visible(Menu menu, int id) {
        return menu.findItem(id).isVisible();
    }

    private String firstTab() {
        // Titles come from the adapter, so they change once a language switch rebuilds it.
        return String.valueOf(pager.getAdapter().getPageTitle(0));
    }

    @Test
    public void notificationToggleAndVisibleItems() throws Exception {
        openHome("false");
        Menu menu = menu();
        // Preparing the menu stores "true" for notification when nothing was stored, and checks
        // the item.
        assertEquals("true", prefs().getString("notification", null));
        assertTrue(menu.findItem(R.id.notification).isChecked());
        // For a signed-out English user these items stay hidden, including the item for the
        // language already chosen.
        for (int hidden : new int[] {R.id.action_settings, R.id.open_browser, R.id.night_mood, R.id.move, R.id.logout, R.id.menu_language_English}) {
            assertFalse(visible(menu, hidden));
        }
        assertTrue(visible(menu, R.id.signin_reg));
        assertTrue(visible(menu, R.id.menu_language_Hindi));
        assertTrue(visible(menu, R.id.menu_myplatte));

        // Each tap flips both the stored string and the checked state, so two taps return to
        // "true".
        menu.performIdentifierAction(R.id.notification, 0);
        assertEquals("false", prefs().getString("notification", null));
        assertFalse(menu.findItem(R.id.notification).isChecked());
        menu.performIdentifierAction(R.id.notification, 0);
        assertEquals("true", prefs().getString("notification", null));

        // Writing the login to preferences is enough for the next prepare to swap sign in for
        // logout. Night mode stays hidden either way.
        prefs().edit().putString("isLogin", "true").putString("user_id", "7").commit();
        menu = menu();
        assertTrue(visible(menu, R.id.logout));
        assertFalse(visible(menu, R.id.signin_reg));
        assertFalse(visible(menu, R.id.night_mood));
    }

    @Test
    public void switchToHindiRefreshesFromHindiServerAndLogsOut() throws Exception {
        prefs().edit().putString("isLogin", "true").putString("user_id", "7").commit();
        openHome("false");
        assertEquals("Top Stories", firstTab());
        assertEquals("7", ConfigMain.user_id);

        // Switching to Hindi stores the choice, points SERVERIP at the Hindi server, signs out and
        // fetches again.
        menu().performIdentifierAction(R.id.menu_language_Hindi, 0);

        assertEquals("true", prefs().getString("isHindi", null));
        assertEquals(ConfigMain.SERVERIP_HINDI, ConfigMain.SERVERIP);
        assertEquals("false", prefs().getString("isLogin", null));
        assertEquals("0", ConfigMain.user_id);
        // The Hindi data has two platters, so the wait needs both the Hindi title and the count,
        // and not the old English adapter.
        waitFor(() -> "मुख्य समाचार".equals(firstTab()) && pager.getAdapter().getCount() == 2);
        assertEquals("व्यापार", String.valueOf(pager.getAdapter().getPageTitle(1)));
    }

    @Test
    public void withHindiStoredOnlyEnglishIsOfferedAndSwitchesBack() throws Exception {
        openHome("true");
        assertEquals("मुख्य समाचार", firstTab());
        Menu menu = menu();
        // With Hindi stored, the Hindi item is hidden and only English is offered.
        assertFalse(visible(menu, R.id.menu_language_Hindi));
        assertTrue(visible(menu, R.id.menu_language_English));

        menu.performIdentifierAction(R.id.menu_language_English, 0);

        assertEquals("false", prefs().getString("isHindi", null));
        assertEquals(ConfigMain.SERVERIP_ENGLISH, ConfigMain.SERVERIP);
        // The English data has four platters. The switch back needs no login state, so only the
        // language and the titles are checked.
        waitFor(() -> "Top Stories".equals(firstTab()) && pager.getAdapter().getCount() == 4);
    }
}
