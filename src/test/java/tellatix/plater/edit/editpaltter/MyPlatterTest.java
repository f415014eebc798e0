/*
 * Checks the My Platter screen, ExtraMenuDetailDisplay: the signed-in user's liked stories load a
 * page at a time into a RecyclerView, the next page is requested when scrolling reaches the end,
 * and the like icon on a row removes that row at once and on the server. Seven likes are made
 * through the stub server before launch, so page 1 holds five and page 2 the other two. A
 * signed-out tap on the menu item opens Login with isMenu "false" instead.
 */
package tellatix.plater.edit.editpaltter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** My Platter lists the signed-in user's likes, pages on scroll and removes with a dislike. */
@RunWith(RobolectricTestRunner.class)
public class MyPlatterTest extends AppTestSupport {

    /**
     * Measures and lays out the list at a fixed 480 by 800, so that view holders exist for the
     * current positions. It is called after each scroll or data change.
     */
    private static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
    }

    /**
     * Needs a bound view holder at that position, so callers lay the list out first.
     */
    private static String title(RecyclerView rv, int position) {
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.other_story_text_View)).getText().toString();
    }

    /** A short screen, so that page 1 does not fill it and only the scroll to the end asks for page 2. */
    @Test
    @Config(qualifiers = "w320dp-h220dp")
    public void myPlatterPagesTheLikesAndTheCloseIconDislikes() throws Exception {
        // Stories 101 to 107 are liked in order, so 107 is the newest and is listed first.
        for (int pid = 101; pid <= 107; pid++) {
            post("platter/like/", "user_id=7&pid=" + pid);
        }
        prefs().edit().putString("isLogin", "true").putString("user_id", "7").commit();
        MainActivityMain home = Robolectric.buildActivity(MainActivityMain.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.menu_myplatte);
        Intent intent = nextStarted();
        assertEquals(ExtraMenuDetailDisplay.class.getName(), intent.getComponent().getClassName());

        ExtraMenuDetailDisplay platter = Robolectric.buildActivity(ExtraMenuDetailDisplay.class, intent).setup().get();
        RecyclerView rv = (RecyclerView) platter.findViewById(R.id.my_recycler_view);
        // The first page has five likes. The wait also needs at least one child, so that rows are
        // bound before reading.
        waitFor(() -> rv.getAdapter().getItemCount() == 5 && rv.getChildCount() > 0);
        // Most recent like first.
        assertEquals("Small lenders report a jump in farm loans", title(rv, 0));

        // Page 2 fails while the server is unreachable, and the next scroll asks again.
        failThenScrollAgain(rv, platter.findViewById(R.id.pbrExtraData), 5000);
        // After the failed request is retried, page 2 brings the last two, for seven in all.
        waitFor(() -> rv.getAdapter().getItemCount() == 7);
        layout(rv);
        // Scrolling to the end and laying out again binds position 6, the oldest like, 101.
        rv.scrollToPosition(6);
        layout(rv);
        assertEquals("Parliament passes new data protection bill", title(rv, 6));

        rv.scrollToPosition(0);
        layout(rv);
        // Tapping the like icon on row 0 (story 107) dislikes it. The list drops to six at once
        // and the next story moves to the top.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgFeaturedLike).performClick();
        layout(rv);
        assertEquals(6, rv.getAdapter().getItemCount());
        assertEquals("Markets close higher as tech shares rally", title(rv, 0));
        // The server side is updated asynchronously, so its page 1 is polled until story 107 is
        // gone.
        waitFor(() -> !post("platter/myplatter/", "user_id=7&page=1").contains("\"107\""));
    }

    @Test
    public void myPlatterWhileLoggedOutOpensLogin() throws Exception {
        // No login is stored here, so the menu item sends the user to Login rather than to the
        // list.
        MainActivityMain home = Robolectric.buildActivity(MainActivityMain.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.menu_myplatte);
        Intent intent = nextStarted();
        assertEquals(Login.class.getName(), intent.getComponent().getClassName());
        assertEquals("false", intent.getStringExtra("isMenu"));
    }
}
