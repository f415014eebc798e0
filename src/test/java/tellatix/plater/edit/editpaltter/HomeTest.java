/*
 * Drives the home screen under Robolectric against the stub server, and checks what one fetched
 * response builds: the tab strip, the rows of the first tab, the featured pager with its
 * indicator, the banner, the ad view and the no-data view of an empty tab. The tests share state
 * through the superclass's server and preferences, and through the static
 * MainActivityMain.mArrPlatters and ConfigMain.dbController, so each one reads that state only
 * after startHome has run. The second test feeds an edited copy of the server's own response back
 * through AsyncData.onPostExecute. The third restarts the server on a temporary data file before
 * launching.
 */
package tellatix.plater.edit.editpaltter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.stream.Collectors;

import stubserver.StubApiServer;

import tellatix.plater.edit.Utils.ConfigMain;
import tellatix.plater.edit.bean.Platters;

/** The home screen shows one tab per platter, built from the stories stored in SQLite. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestSupport {

    @Test
    public void homeShowsOneTabPerPlatterWithPagerRowsBannerAndAd() throws Exception {
        MainActivityMain home = startHome().get();
        // The first launch stores the day mode that it shows, so the next launch shows it too.
        assertEquals("false", prefs().getString("isNightMood", null));

        // The strip's first child holds one TextView per tab, so reading its children in order
        // gives the tab titles in pager order.
        ViewGroup strip = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tabs_info)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            titles.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        assertEquals("[Top Stories, Business, Science, Readers' Picks]", titles.toString());

        // Tab 0 is Top Stories. Its first row holds the featured block as well as an other story,
        // so row 0 is checked for both.
        ListView list = (ListView) tab(home, 0).findViewById(R.id.list_view_one);
        View row0 = list.getChildAt(0);
        assertEquals(View.VISIBLE, row0.findViewById(R.id.layout_first_item).getVisibility());
        ViewPager featured = (ViewPager) row0.findViewById(R.id.pager);
        // The default data gives Top Stories two featured stories. The page view tagged 0 is the
        // first one's page.
        assertEquals(2, featured.getAdapter().getCount());
        assertEquals("Parliament passes new data protection bill",
                ((TextView) featured.findViewWithTag(0).findViewById(R.id.pager_text_view)).getText().toString());
        // The indicator keeps its pager in a private field, read here by reflection to prove that
        // it is bound to this row's pager and not to one in another tab.
        Field attached = CirclePageIndicator.class.getDeclaredField("mViewPager");
        attached.setAccessible(true);
        assertSame(featured, attached.get(row0.findViewById(R.id.view_pager_indicator)));
        List<String> others = new ArrayList<>();
        // Rows 0 to 2 each show one other story, in the order the stories were stored.
        for (int i = 0; i < 3; i++) {
            others.add(((TextView) list.getChildAt(i).findViewById(R.id.other_story_text_View)).getText().toString());
        }
        assertEquals("[Rainfall expected to ease across the north this week, Hospital trial shows faster stroke recovery, "
                + "Schools to add coding lessons from next year]", others.toString());

        assertEquals(View.VISIBLE, home.findViewById(R.id.imgMainBanner).getVisibility());
        ViewGroup ads = (ViewGroup) home.findViewById(R.id.llAds);
        // Exactly one child is added to the ad container, and it is an AdView.
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof AdView);

        // Tab 3, Readers' Picks, has no stories in the default data, so its list is gone and the
        // no-data view shows instead.
        View empty = tab(home, 3);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.datanoavailable).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.list_view_one).getVisibility());
    }

    @Test
    public void aPlatterMissingAFieldIsSkippedAndTheOthersStillShow() throws Exception {
        MainActivityMain home = startHome().get();
        // Reads the same response the home screen loaded, then removes heading_color from index 1,
        // the Business platter.
        JSONObject data = new JSONObject(post("platter/main/", "user_id=0"));
        data.getJSONArray("platters").getJSONObject(1).remove("heading_color");

        // onPostExecute is called directly, so the edited response is applied at once on the test
        // thread, with no request.
        home.new AsyncData(false).onPostExecute(data.toString());

        // Only the platter that lacks the field is dropped. The other three keep their order, and
        // the pager is rebuilt with three tabs.
        assertEquals("[Top Stories, Science, Readers' Picks]",
                MainActivityMain.mArrPlatters.stream().map(Platters::getTitle).collect(Collectors.toList()).toString());
        assertEquals(3, ((ViewPager) home.findViewById(R.id.viewpager)).getAdapter().getCount());
    }

    @Test
    public void tabColourFallsBackAndStoriesAreStoredUnderTheStrippedTitle() throws Exception {
        // The same data, but the platter "Readers' Picks" gets stories.
        JSONObject data = new JSONObject(new Scanner(getClass().getResourceAsStream("/stub-data.json"), "UTF-8").useDelimiter("\\A").next());
        // Index 3 under english is Readers' Picks. Story 111 is added as featured and story 112 as
        // other.
        JSONObject picks = data.getJSONObject("english").getJSONArray("platters").getJSONObject(3);
        picks.put("featured", new JSONArray("[\"111\"]")).put("other", new JSONArray("[\"112\"]"));
        // The edited data is written to a temporary file, because StubApiServer is built from a
        // file path.
        File file = File.createTempFile("stub-data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes("UTF-8"));
        // The running server is stopped and a new one started on the edited file. Its base URL is
        // read back into ConfigMain.SERVERIP_ENGLISH before the home screen starts.
        server.stop();
        server = new StubApiServer(0, file.getPath());
        server.start();
        ConfigMain.SERVERIP_ENGLISH = server.baseUrl("english");
        MainActivityMain home = startHome().get();

        // "#ffffff" (white) and "#fff" (wrong length) fall back; 7-char colours are kept.
        assertEquals("[#1A73E8, #F58D17, #F58D17, #8E24AA]",
                MainActivityMain.mArrPlatters.stream().map(Platters::getTab_color).collect(Collectors.toList()).toString());

        // Index 1 of the featured list of Top Stories. Joining with pipes checks title, url,
        // source, id, read flag and like flag in one assertion: a story liked by no one is stored
        // with read "no" and like "false".
        Platters f = ConfigMain.dbController.getAllFeaturedStories("Top Stories").get(1);
        assertEquals("City's metro line opens two months early|http://localhost/story/102|Metro Herald|102|no|false",
                String.join("|", f.getFeatured_title(), f.getFeatured_url(), f.getFeatured_source(), f.getStorie_id(), f.getRead(), f.getIsLike()));
        // Stored and read back under the title without its apostrophe.
        assertEquals("112", ConfigMain.dbController.getAllOtherStories("Readers Picks").get(0).getStorie_id());
        // Now that Readers' Picks has stories, tab 3 shows its list instead of the no-data view.
        ListView list = (ListView) tab(home, 3).findViewById(R.id.list_view_one);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("Ceasefire talks resume after a two-week pause",
                ((TextView) list.getChildAt(0).findViewById(R.id.other_story_text_View)).getText().toString());
    }
}
