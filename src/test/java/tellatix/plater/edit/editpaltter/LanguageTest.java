/*
 * Exercises LanguageScreen. A tap on a language button stores isHindi, points ConfigMain.SERVERIP
 * at that language's server, starts MainActivityMain and finishes the screen. Once isHindi is
 * stored, a later launch forwards in setup without any tap. assertStartsHome checks both the
 * started intent and the finish.
 */
package tellatix.plater.edit.editpaltter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tellatix.plater.edit.Utils.ConfigMain;

/** Choosing a language on first launch, and later launches forwarding straight on. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest extends AppTestSupport {

    /**
     * Reads the next intent the screen started, which must exist, since getComponent is called on
     * it.
     */
    private static void assertStartsHome(LanguageScreen screen) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivityMain.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void firstLaunchTapEnglishStoresItAndOpensHome() {
        // SERVERIP is static and carries over between tests. It is first set to a value that
        // matches neither server, so the later equality proves that the tap set it.
        ConfigMain.SERVERIP = "unset";
        LanguageScreen screen = Robolectric.buildActivity(LanguageScreen.class).setup().get();
        // Nothing is stored before the tap, and the screen stays open waiting for a choice.
        assertFalse(prefs().contains("isHindi"));
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.btnlanguageEnglish).performClick();

        assertEquals("false", prefs().getString("isHindi", null));
        assertEquals(ConfigMain.SERVERIP_ENGLISH, ConfigMain.SERVERIP);
        assertStartsHome(screen);
    }

    @Test
    public void tapHindiStoresHindiAndLaterLaunchForwardsStraightOn() {
        LanguageScreen screen = Robolectric.buildActivity(LanguageScreen.class).setup().get();
        screen.findViewById(R.id.btnlanguageHindi).performClick();

        assertEquals("true", prefs().getString("isHindi", null));
        assertEquals(ConfigMain.SERVERIP_HINDI, ConfigMain.SERVERIP);
        assertStartsHome(screen);

        // a later launch: the stored choice forwards to the home screen without a tap
        LanguageScreen again = Robolectric.buildActivity(LanguageScreen.class).setup().get();
        // The second screen, still holding isHindi "true", forwards and finishes during setup
        // alone, and the stored choice stays unchanged.
        assertStartsHome(again);
        assertEquals("true", prefs().getString("isHindi", null));
    }
}
