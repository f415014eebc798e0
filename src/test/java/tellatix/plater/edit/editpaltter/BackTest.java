package tellatix.plater.edit.editpaltter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Leaving the app with two back presses within 2 s. */
@RunWith(RobolectricTestRunner.class)
public class BackTest extends AppTestSupport {

    private MainActivityMain home;
    private Field backPressed;

    @Before
    public void freshHome() throws Exception {
        // back_pressed is static and would carry a press over from an earlier test
        backPressed = MainActivityMain.class.getDeclaredField("back_pressed");
        backPressed.setAccessible(true);
        backPressed.setLong(null, 0L);
        home = Robolectric.buildActivity(MainActivityMain.class).setup().get();
    }

    @Test
    public void backTwiceWithinTwoSecondsFinishes() throws Exception {
        home.onBackPressed();
        assertEquals("Press once again to exit!", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        // the app reads the real clock: move the first press 1.9 s into the past
        backPressed.setLong(null, backPressed.getLong(null) - 1900);
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void pressAfterMoreThanTwoSecondsWarnsAgainAndRestartsTheWindow() throws Exception {
        home.onBackPressed();
        // the app reads the real clock: move the first press 2.1 s into the past
        backPressed.setLong(null, backPressed.getLong(null) - 2100);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());

        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
