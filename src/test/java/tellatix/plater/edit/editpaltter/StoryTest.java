/*
 * Exercises the first list row of the home screen: tapping the other-story item and the featured
 * pager, MyWebViewDisplay's share and progress thread, and the like button when logged in and out.
 * The checks read the view and the Platters record stored through ConfigMain.dbController. The
 * like test also asks the stub server over HTTP, so a change must keep all three in agreement.
 * RAIN is the title the test expects for the other story with pid 103 under Top Stories.
 */
package tellatix.plater.edit.editpaltter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import edit.plater.util.ContentFormat;

import tellatix.plater.edit.Utils.ConfigMain;
import tellatix.plater.edit.bean.Platters;

/** Reading a story from the home screen; liking one. */
@RunWith(RobolectricTestRunner.class)
public class StoryTest extends AppTestSupport {
    private static final String RAIN = "Rainfall expected to ease across the north this week";

    /** Starts the home screen and returns row 0 of the first tab's list, laid out so its pager has pages. */
    private static View firstRow() throws Exception {
        // getChildAt only sees children that have been laid out, so this is the first visible row,
        // and it is null if the list has none.
        return ((ListView) tab(startHome().get(), 0).findViewById(R.id.list_view_one)).getChildAt(0);
    }

    private static Platters other(String title) {
        // findFirst().get() throws NoSuchElementException when no other story under Top Stories
        // has exactly this title, so a renamed fixture fails here rather than at an assertion.
        return ConfigMain.dbController.getAllOtherStories("Top Stories").stream().filter(p -> p.getOther_title().equals(title)).findFirst().get();
    }

    private static int icon(ImageView view) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so the icon
        // checks compare R.drawable ids, not pixels.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Whether the stub server lists story 103 in user 7's My Platter. */
    private boolean likedOnServer() throws Exception {
        // This is a plain substring test on the JSON text, and it relies on the server writing
        // "pid":"103" with no spaces, as org.json's toString does.
        return post("platter/myplatter/", "user_id=7&page=1").contains("\"pid\":\"103\"");
    }

    @Test
    public void tappingAStoryMarksItReadAndOpensItToShare() throws Exception {
        View row = firstRow();
        TextView text = (TextView) row.findViewById(R.id.other_story_text_View);
        // The click goes to layout_second_item; the TextView is fetched first so that its colour
        // after the click can be compared with R.color.gray.
        row.findViewById(R.id.layout_second_item).performClick();

        assertEquals("yes", other(RAIN).getRead());
        assertEquals(context().getResources().getColor(R.color.gray), text.getCurrentTextColor());
        Intent open = nextStarted();
        assertEquals(MyWebViewDisplay.class.getName(), open.getComponent().getClassName());
        assertEquals("http://localhost/story/103", open.getStringExtra("URL"));
        assertEquals(RAIN, open.getStringExtra("TITLE"));

        MyWebViewDisplay web = Robolectric.buildActivity(MyWebViewDisplay.class, open).setup().get();
        // The header is expected to hold only the first 30 characters of the title; substring
        // would throw if RAIN were ever made shorter than 30.
        assertEquals(RAIN.substring(0, 30), ((TextView) web.findViewById(R.id.title_text)).getText().toString());
        web.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Title and URL are joined by two spaces in the shared text.
        assertEquals(RAIN + "  http://localhost/story/103", share.getStringExtra(Intent.EXTRA_TEXT));

        ViewPager featured = (ViewPager) row.findViewById(R.id.pager);
        // Featured pages are looked up by tag with the boxed Integer 0, so the adapter must tag
        // its pages with Integer positions for findViewWithTag's equals to match.
        featured.findViewWithTag(0).performClick();
        assertEquals("yes", ConfigMain.dbController.getAllFeaturedStories("Top Stories").get(0).getRead());
        assertEquals("Parliament passes new data protection bill", nextStarted().getStringExtra("TITLE"));
    }

    @Test
    public void sharedTitlesLoseTheirImageTags() {
        assertEquals("Markets rally", ContentFormat.removerTags("<img src=\"up.png\" alt=\"\"> Markets  rally"));
    }

    @Test
    public void pageProgressPollingEndsWhenTheStoryCloses() throws Exception {
        Intent open = new Intent(context(), MyWebViewDisplay.class).putExtra("URL", "http://localhost/story/103").putExtra("TITLE", RAIN);
        ActivityController<MyWebViewDisplay> web = Robolectric.buildActivity(MyWebViewDisplay.class, open).setup();
        WebView view = (WebView) web.get().findViewById(R.id.webView);
        // Progress is static on MyThread, so it is reset before the chrome client reports 40.
        MyThread.setProgress(0);
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 40);
        // A progress report of 40 is expected to leave a MyThread running.
        assertTrue(polling());

        web.pause().stop().destroy();
        // Ending the activity must end the thread. Because polling scans every thread in the JVM,
        // a MyThread left alive by another test would also keep this wait open.
        waitFor(() -> !polling());
    }

    private static boolean polling() {
        // Scans all live threads instead of a handle held by the activity, so it finds any
        // MyThread no matter who started it.
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof MyThread && t.isAlive());
    }

    @Test
    public void likeWhileLoggedInFlipsStoreIconAndServer() throws Exception {
        // Login state is set in two places, the static ConfigMain.user_id and the isLogin/user_id
        // preferences, before the row is built; user 7 matches likedOnServer.
        ConfigMain.user_id = "7";
        prefs().edit().putString("isLogin", "true").putString("user_id", "7").commit();
        ImageView like = (ImageView) firstRow().findViewById(R.id.layout_second_item).findViewById(R.id.imgFeaturedLike);

        like.performClick();
        assertEquals("true", other(RAIN).getIsLike());
        assertEquals(R.drawable.like, icon(like));
        // The store and the icon are checked right after the click, but the server is only waited
        // on, because its update arrives later.
        waitFor(this::likedOnServer);

        // A second click undoes the like, so the server's My Platter list for user 7 must stop
        // listing pid 103.
        like.performClick();
        assertEquals("false", other(RAIN).getIsLike());
        assertEquals(R.drawable.dislike, icon(like));
        waitFor(() -> !likedOnServer());
    }

    @Test
    public void likeWhileLoggedOutOpensLoginInstead() throws Exception {
        ImageView like = (ImageView) firstRow().findViewById(R.id.layout_second_item).findViewById(R.id.imgFeaturedLike);
        like.performClick();

        Intent login = nextStarted();
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
        // isMenu is sent as the string "true", not as a boolean extra.
        assertEquals("true", login.getStringExtra("isMenu"));
        // When logged out nothing changes locally: the like stays "false" and the icon stays
        // dislike.
        assertEquals("false", other(RAIN).getIsLike());
        assertEquals(R.drawable.dislike, icon(like));
    }
}
