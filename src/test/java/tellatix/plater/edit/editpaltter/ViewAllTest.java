/*
 * Follows the view-all footer of the first tab into ViewAllPlatterDetailDisplay and checks how
 * that screen pages editions. The walk covers the first page, a next page that fails while
 * SERVERIP points at an unreachable address, the retry, share and back navigation. Loaded editions
 * are held in the static ViewAllPlatterDetailDisplay.mArrKey, and their stories in
 * ConfigMain.dbController under keys like Top Stories1 plus the edition date, so the tests read
 * both. The rotation test checks that a configuration change during the first load does not add
 * the same editions twice.
 */
package tellatix.plater.edit.editpaltter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import tellatix.plater.edit.Utils.ConfigMain;
import tellatix.plater.edit.bean.Platters;

import java.util.List;

/** The "view all" footer of the first tab opens the dated editions of that platter. */
@RunWith(RobolectricTestRunner.class)
public class ViewAllTest extends AppTestSupport {

    @Test
    public void viewAllFooterShowsDatedEditionsWithPagingAndShare() throws Exception {
        MainActivityMain home = startHome().get();

        // The first tab's list ends with the footer holding txtViewAllPlatter.
        Fragment tab = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
        // The tag is the one FragmentPagerAdapter gives each page fragment,
        // android:switcher:<pager id>:<position>, so this lookup works only while the tabs use
        // that adapter.
        ListView tabList = (ListView) tab.getView().findViewById(R.id.list_view_one);
        HeaderViewListAdapter withFooter = (HeaderViewListAdapter) tabList.getAdapter();
        // Adding a footer wraps the list's adapter in HeaderViewListAdapter. Its last position is
        // the footer, which getCount() - 1 reaches.
        View footer = withFooter.getView(withFooter.getCount() - 1, null, tabList);
        TextView viewAll = (TextView) footer.findViewById(R.id.txtViewAllPlatter);
        assertEquals("View all Top Stories", viewAll.getText().toString());
        viewAll.performClick();

        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ViewAllPlatterDetailDisplay.class.getName(), intent.getComponent().getClassName());
        assertEquals("platter", intent.getStringExtra("type"));
        // The store keys used below are Top Stories1, which is this tab title followed by this id.
        assertEquals("1", intent.getStringExtra("platter_id"));
        assertEquals("Top Stories", intent.getStringExtra("pos_name"));

        ViewAllPlatterDetailDisplay viewAllScreen = Robolectric.buildActivity(ViewAllPlatterDetailDisplay.class, intent).setup().get();
        TextView date = (TextView) viewAllScreen.findViewById(R.id.title_textviewDate);
        ViewPager editions = (ViewPager) viewAllScreen.findViewById(R.id.viewpagerViewAll);
        // The edition pager is filled only after the first page arrives, so mArrKey and the date
        // label are read after this wait.
        waitFor(() -> editions.getAdapter() != null && editions.getChildCount() > 0);

        // Page 1 of the editions: two dates, stored by date.
        assertEquals(2, ViewAllPlatterDetailDisplay.mArrKey.size());
        // Page 1 holds two editions, and the date label shows the first of them.
        assertEquals("16 Dec 2026", date.getText().toString().trim());
        List<Platters> featured = ConfigMain.dbController.getViewAllFeaturedStories("Top Stories1", "16 Dec 2026");
        assertEquals(1, featured.size());
        assertEquals("101", featured.get(0).getStorie_id());
        assertEquals(2, ConfigMain.dbController.getViewAllOtherStories("Top Stories1", "16 Dec 2026").size());
        assertEquals("133", ConfigMain.dbController.getViewAllFeaturedStories("Top Stories1", "15 Dec 2026").get(0).getStorie_id());

        // The first edition's page lists its other stories (row 0 also carries the featured pager).
        Fragment page = viewAllScreen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpagerViewAll + ":0");
        ListView rows = (ListView) page.getView().findViewById(R.id.list_view_one);
        ListAdapter rowAdapter = rows.getAdapter();
        // The two rows match the two other stories stored for 16 Dec 2026 above.
        assertEquals(2, rowAdapter.getCount());
        assertEquals("City's metro line opens two months early", rowText(rows, 0));
        assertEquals("Rainfall expected to ease across the north this week", rowText(rows, 1));

        // Next selects the last loaded edition; page 2 fails while the server is unreachable.
        String base = ConfigMain.SERVERIP;
        // The base URL is kept so it can be restored before the retry.
        ConfigMain.SERVERIP = unreachable();
        viewAllScreen.findViewById(R.id.imgNext).performClick();
        waitFor(() -> "Please check internet".equals(ShadowToast.getTextOfLatestToast()));
        // The failed load adds nothing to mArrKey, which still holds the two editions from page 1.
        assertEquals(2, ViewAllPlatterDetailDisplay.mArrKey.size());

        // Selecting it again asks for page 2 again (3 editions in all).
        ConfigMain.SERVERIP = base;
        viewAllScreen.findViewById(R.id.imgPrevious).performClick();
        // Going back and then next again reselects edition index 1, which the test expects to
        // request page 2 again. The date label changes at once, before that load finishes.
        viewAllScreen.findViewById(R.id.imgNext).performClick();
        assertEquals("15 Dec 2026", date.getText().toString().trim());
        // At two per page, three editions give (3 + 2 - 1) / 2 = 2 pages, so page 2 adds the third
        // edition, 14 Dec 2026. The adapter count follows mArrKey after that.
        waitFor(() -> ViewAllPlatterDetailDisplay.mArrKey.size() == 3);
        waitFor(() -> editions.getAdapter().getCount() == 3);
        assertEquals("14 Dec 2026", ViewAllPlatterDetailDisplay.mArrKey.get(2).getTitle());
        assertEquals("105", ConfigMain.dbController.getViewAllFeaturedStories("Top Stories1", "14 Dec 2026").get(0).getStorie_id());
        // Appending the third edition leaves the current item at 1, and both arrows show because
        // index 1 is neither the first nor the last.
        assertEquals(1, editions.getCurrentItem());
        assertEquals(View.VISIBLE, viewAllScreen.findViewById(R.id.imgNext).getVisibility());
        assertEquals(View.VISIBLE, viewAllScreen.findViewById(R.id.imgPrevious).getVisibility());

        // Share sends the shown edition's url through a chooser.
        viewAllScreen.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(viewAllScreen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the url of the edition being shown (15 Dec), not the first edition's.
        assertEquals("http://localhost/platter/1/2026-12-15", send.getStringExtra(Intent.EXTRA_TEXT));

        // Previous goes back to the first edition.
        viewAllScreen.findViewById(R.id.imgPrevious).performClick();
        assertEquals(0, editions.getCurrentItem());
        assertEquals("16 Dec 2026", date.getText().toString().trim());
        // At index 0 the previous arrow is GONE, not merely INVISIBLE.
        assertEquals(View.GONE, viewAllScreen.findViewById(R.id.imgPrevious).getVisibility());
    }

    @Test
    public void rotatingWhileAPageLoadsKeepsOneCopyOfEachEdition() throws Exception {
        Intent intent = new Intent(context(), ViewAllPlatterDetailDisplay.class)
                .putExtra("type", "platter").putExtra("platter_id", "1").putExtra("pos_name", "Top Stories");
        // Only create runs before the configuration change, so the first page request is still
        // pending when the activity is recreated.
        ActivityController<ViewAllPlatterDetailDisplay> controller = Robolectric.buildActivity(ViewAllPlatterDetailDisplay.class, intent).create();
        Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // configurationChange recreates the activity unless it declares that it handles the
        // change, so controller.get() below may return a new instance.
        controller.configurationChange(landscape);

        ViewPager editions = (ViewPager) controller.get().findViewById(R.id.viewpagerViewAll);
        waitFor(() -> editions.getAdapter() != null);
        // The sleep and the main-looper idle give a late reply to the first instance time to land.
        // A count of two afterwards shows it was not appended again.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ViewAllPlatterDetailDisplay.mArrKey.size());
    }

    private static String rowText(ListView list, int i) {
        // getView builds a fresh row, so the text can be read for positions that are not on
        // screen.
        View row = list.getAdapter().getView(i, null, list);
        return ((TextView) row.findViewById(R.id.other_story_text_View)).getText().toString();
    }
}
