package tellatix.plater.edit.editpaltter;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tellatix.plater.edit.Utils.ConfigMain;
import tellatix.plater.edit.Utils.Utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/** Utility.printDifference and the daily auto-clean of the home screen that rests on it. */
@RunWith(RobolectricTestRunner.class)
public class UtilityTest extends AppTestSupport {

    @Test
    public void printDifferenceCountsWholeDays() {
        assertEquals("0", Utility.printDifference("05/20/2026", "05/20/2026"));
        assertEquals("1", Utility.printDifference("12/31/2025", "01/01/2026"));
        assertEquals("29", Utility.printDifference("01/31/2026", "03/01/2026"));
        assertEquals("0", Utility.printDifference("2026-05-20", "05/20/2026"));
        TimeZone saved = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
            assertEquals("1", Utility.printDifference("03/08/2026", "03/09/2026")); // a 23-hour day
            assertEquals("2", Utility.printDifference("03/07/2026", "03/09/2026"));
            assertEquals("1", Utility.printDifference("11/01/2026", "11/02/2026")); // a 25-hour day
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void autoCleanEmptiesTheTablesOnlyOnANewDay() throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("MM/dd/yyyy");
        Calendar c = Calendar.getInstance();
        String today = day.format(c.getTime());
        c.add(Calendar.DATE, -1);
        String yesterday = day.format(c.getTime());
        SharedPreferences prefs = context().getSharedPreferences("EDITPALTTER_ANDROID", 0);
        EditPaltterDB db = new EditPaltterDB(context());

        db.insertPlatterOther("Old Platter", "Stale story", "", "", "no", "", "1", "false");
        prefs.edit().putString("isHindi", "false").putString("autoClean", today).commit();
        loadHome();
        assertEquals(1, ConfigMain.dbController.getAllOtherStories("Old Platter").size());

        prefs.edit().putString("autoClean", yesterday).commit();
        loadHome();
        assertEquals(0, ConfigMain.dbController.getAllOtherStories("Old Platter").size());
        assertEquals(3, ConfigMain.dbController.getAllOtherStories("Top Stories").size());
        assertEquals(today, prefs.getString("autoClean", null));
    }

    private static void loadHome() throws Exception {
        MainActivityMain.mArrPlatters.clear();
        MainActivityMain home = Robolectric.buildActivity(MainActivityMain.class).setup().get();
        ViewPager tabs = (ViewPager) home.findViewById(R.id.viewpager);
        waitFor(() -> tabs.getAdapter() != null && tabs.getChildCount() > 0);
    }
}
