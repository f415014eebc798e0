/*
 * Follows the editors-take banner from start to end against the stub server. The home screen's
 * main data sets bannerAPI, and clicking the banner starts BannerDetailDisplay with the banner's
 * id and name. That screen stores and lists page 1, then loads page 2 after one failed attempt.
 * Each page's stories are kept in ConfigMain.dbController under its own key, "Banner1" and
 * "Banner2".
 */
package tellatix.plater.edit.editpaltter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tellatix.plater.edit.Utils.ConfigMain;

/** The editors-take banner on the home screen opens its paged stories. */
@RunWith(RobolectricTestRunner.class)
public class BannerTest extends AppTestSupport {

    /** A short screen, so that page 1 does not fill it and only the scroll to the end asks for page 2. */
    @Test
    @Config(qualifiers = "w320dp-h220dp")
    public void bannerOpensItsStoriesPagedOnScroll() throws Exception {
        MainActivityMain home = startHome().get();
        // AppTestSupport leaves bannerAPI empty, so this value can only come from the home
        // screen's main data.
        assertEquals("platter/banner/", ConfigMain.bannerAPI);

        home.findViewById(R.id.imgMainBanner).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(BannerDetailDisplay.class.getName(), intent.getComponent().getClassName());
        assertEquals("51", intent.getStringExtra("pos"));
        assertEquals("Editor's Take", intent.getStringExtra("pos_name"));

        BannerDetailDisplay screen = Robolectric.buildActivity(BannerDetailDisplay.class, intent).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.my_recycler_view);
        // Waits for both the count and a laid-out child, since the adapter can be filled before
        // any row is laid out.
        waitFor(() -> list.getAdapter().getItemCount() == 5 && list.getChildCount() > 0);
        assertEquals(5, ConfigMain.dbController.getAllOtherStories("Banner1").size());
        assertEquals("126", ConfigMain.dbController.getAllOtherStories("Banner1").get(0).getStorie_id());
        assertEquals("Inside the team that rebuilt the harbour",
                ((TextView) list.getChildAt(0).findViewById(R.id.other_story_text_View)).getText().toString());

        // Page 2 fails while the server is unreachable, and the next scroll asks again.
        failThenScrollAgain(list, screen.findViewById(R.id.pbrExtraData), 10000);
        // Seven rows are page 1's five plus the two stored under "Banner2" by the retry.
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        assertEquals(2, ConfigMain.dbController.getAllOtherStories("Banner2").size());
        // Scrolls to the very end, so the last laid-out child is the last story of page 2.
        list.scrollBy(0, 10000);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals("The chef who cooks only with leftovers",
                ((TextView) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.other_story_text_View)).getText().toString());
    }
}
