/*
 * Checks the home drawer against the stub server's menu. It covers seven rows in order with their
 * dividers and a category row that opens MenuDetailDisplay and pages on scroll. It also covers a
 * platter row that opens ViewAllPlatterDetailDisplay with its editions, and a page row that opens
 * AboutDetailDisplay with its text free of markup. click builds each row through the adapter,
 * matches the title, performs the item click and returns the intent started by it.
 */
package tellatix.plater.edit.editpaltter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The drawer's rows, its dividers and where each kind of row leads. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest extends AppTestSupport {

    private MainActivityMain home;
    private ListView drawer;

    private void openHome() throws Exception {
        home = startHome().get();
        drawer = (ListView) home.findViewById(R.id.list_slidermenu);
    }

    /** Clicks the drawer row with this title and returns the activity it starts. */
    private Intent click(String title) {
        // Rows are built fresh from the adapter rather than taken from the ListView, so rows
        // outside the visible area are found too.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            View row = drawer.getAdapter().getView(i, null, drawer);
            if (title.equals(((TextView) row.findViewById(R.id.title)).getText().toString())) {
                // Runs the drawer's item listener as a tap would, with the position as id, which
                // matches the adapter's getItemId.
                drawer.performItemClick(row, i, i);
                return shadowOf(home).getNextStartedActivity();
            }
        }
        throw new AssertionError("no drawer row " + title);
    }

    @Test
    public void drawerRowsInOrderWithDividersOnFirstCustomSecondaryAndPage() throws Exception {
        openHome();
        String[] titles = {"World", "Morning Briefing", "Technology", "Local News", "Opinion", "About us", "Privacy"};
        // True where the stub menu gives menu_devider "1"; the adapter hides the divider in every
        // other row.
        boolean[] divider = {false, false, false, true, true, true, false};
        assertEquals(titles.length, drawer.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            View row = drawer.getAdapter().getView(i, null, drawer);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.title)).getText().toString());
            // The title is the failure message, so a failing check names its row.
            assertEquals(titles[i], divider[i] ? View.VISIBLE : View.GONE, row.findViewById(R.id.menu_divider).getVisibility());
        }
    }

    /** A short screen, so that page 1 does not fill it and only the scroll to the end asks for page 2. */
    @Test
    @Config(qualifiers = "w320dp-h280dp")
    public void categoryRowOpensCategoryStoriesPagedOnScroll() throws Exception {
        openHome();
        Intent intent = click("World");
        assertEquals(MenuDetailDisplay.class.getName(), intent.getComponent().getClassName());
        assertEquals("11", intent.getStringExtra("id"));
        assertEquals("World", intent.getStringExtra("pos_name"));

        MenuDetailDisplay screen = Robolectric.buildActivity(MenuDetailDisplay.class, intent).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.list_view_one);
        waitFor(() -> list.getAdapter().getItemCount() == 5 && list.getChildCount() > 0);
        assertEquals("Leaders meet for climate summit in Lisbon",
                ((TextView) list.getChildAt(0).findViewById(R.id.other_story_text_View)).getText().toString());

        // Page 12 of category "1" is stored first; none of it joins page 2 of category "11".
        MenuDetailDisplay other = Robolectric.buildActivity(MenuDetailDisplay.class, new Intent().putExtra("id", "1").putExtra("pos_name", "Other")).setup().get();
        // onPostExecute is called directly with a literal reply, so no request is sent and the
        // call runs on the test thread. Joined as text, "1" with "12" reads the same as "11" with
        // "2", both "112". The seven-row count and the last title below show that this page's one
        // story stays out of category "11".
        other.new AsyncViewExtraData(12).onPostExecute("{\"status\":\"ok\",\"max_pages\":\"12\",\"per_page\":\"1\",\"stories\":"
                + "[{\"pid\":\"900\",\"title\":\"A story of another category\",\"image\":\"\",\"url\":\"http://localhost/story/900\",\"liked\":\"false\"}]}");

        // The first scroll to the end asks for page 2, and seven rows are page 1's five plus two.
        list.scrollBy(0, 10000);
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        // The second scroll brings the added rows into view, so the last child is the final story.
        list.scrollBy(0, 10000);
        waitFor(() -> list.getChildCount() > 0);
        View last = list.getChildAt(list.getChildCount() - 1);
        assertEquals("Island nation declares a vast marine reserve",
                ((TextView) last.findViewById(R.id.other_story_text_View)).getText().toString());
    }

    @Test
    public void platterRowOpensEditionsAndPageRowOpensItsContent() throws Exception {
        openHome();
        Intent editions = click("Morning Briefing");
        assertEquals(ViewAllPlatterDetailDisplay.class.getName(), editions.getComponent().getClassName());
        assertEquals("category", editions.getStringExtra("type"));
        assertEquals("12", editions.getStringExtra("platter_id"));
        ViewAllPlatterDetailDisplay screen = Robolectric.buildActivity(ViewAllPlatterDetailDisplay.class, editions).setup().get();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpagerViewAll);
        // The pager fills only after the background request, so waitFor keeps idling the main
        // looper until a page exists.
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so this
        // fetches the first edition's fragment.
        Fragment page = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpagerViewAll + ":0");
        assertTrue(page instanceof MenuDetailFragment);
        ListView rows = (ListView) page.getView().findViewById(R.id.list_view_one);
        assertEquals(2, rows.getAdapter().getCount());
        // Row 1 is the second of the first edition's two stories.
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("Markets close higher as tech shares rally",
                ((TextView) row.findViewById(R.id.other_story_text_View)).getText().toString());

        Intent about = click("About us");
        assertEquals(AboutDetailDisplay.class.getName(), about.getComponent().getClassName());
        assertEquals("41", about.getStringExtra("pos"));
        AboutDetailDisplay aboutScreen = Robolectric.buildActivity(AboutDetailDisplay.class, about).setup().get();
        TextView text = (TextView) aboutScreen.findViewById(R.id.txtDetail_aboutus);
        // The text arrives after the background request, so the test waits for it to be non-empty.
        waitFor(() -> text.getText().length() > 0);
        // The page title and a newline open the text, and no "<" remains, so the markup is
        // rendered rather than shown raw.
        assertTrue(text.getText().toString(), text.getText().toString().startsWith("About us\n"));
        assertTrue(text.getText().toString().contains("A small, independent newsroom"));
        assertTrue(!text.getText().toString().contains("<"));
    }
}
