package tellatix.plater.edit.editpaltter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import tellatix.plater.edit.Utils.Utility;

import java.util.TimeZone;

/** Utility.printDifference, which the daily auto-clean rests on. */
public class UtilityTest {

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
}
