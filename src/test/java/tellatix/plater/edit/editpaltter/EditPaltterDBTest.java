/*
 * Exercises EditPaltterDB directly, opened on Robolectric's application before each test. It
 * checks which table and keys each duplicate check matches and how deleteOtherData prunes one
 * title's featured stories. It also checks that the view-all tables keep a row per date and that
 * updates touch only that date, and that the like-only updateOtherStories overload leaves read
 * alone. Update calls return the number of rows changed, as the 1 and 0 results show.
 */
package tellatix.plater.edit.editpaltter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tellatix.plater.edit.bean.Platters;

import java.util.ArrayList;
import java.util.List;

/** The storage rules the home, view-all, category and banner screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class EditPaltterDBTest {
    private EditPaltterDB db;

    @Before
    public void openDb() {
        db = new EditPaltterDB(RuntimeEnvironment.getApplication());
    }

    @Test
    public void duplicateChecksMatchTheirKeys() {
        // One row goes into each of five tables, so each check meets a row it must match and rows
        // it must not.
        db.insertPlatterOther("Top Stories", "Other A", "img", "http://o/a", "no", "Desk", "103", "true");
        db.insertPlatterFeatured("Top Stories", "Featured A", "img", "http://f/a", "no", "", "101", "false");
        db.insertCategoryStories("111", "Cat A", "img", "http://c/a", "no", "World Wire", "111", "false");
        db.insertViewAllOtherStories("Top Stories1", "View A", "img", "http://v/a", "no", "", "16 Dec 2026", "102", "true");
        db.insertViewAllFeaturedStories("Top Stories1", "View F", "img", "http://v/f", "no", "", "16 Dec 2026", "101", "false");

        assertTrue(db.CheckIsDataAlreadyInDBorNotOther("Top Stories", "Other A"));
        assertFalse(db.CheckIsDataAlreadyInDBorNotOther("Business", "Other A"));
        // The other-stories check does not see a featured story, and the reverse holds below: each
        // check reads only its own table.
        assertFalse(db.CheckIsDataAlreadyInDBorNotOther("Top Stories", "Featured A"));
        assertTrue(db.CheckIsDataAlreadyInDBorNotFeatures("Top Stories", "Featured A"));
        assertFalse(db.CheckIsDataAlreadyInDBorNotFeatures("Top Stories", "Other A"));
        assertTrue(db.CheckIsDataAlreadyInDBorNotCategory("111", "Cat A"));
        // The category check matches on the id passed first, so the same story under "112" is not
        // found.
        assertFalse(db.CheckIsDataAlreadyInDBorNotCategory("112", "Cat A"));
        assertTrue(db.CheckIsDataAlreadyInDBorNotViewOther("Top Stories1", "View A", "16 Dec 2026"));
        // The view-all checks also match the date, so the same story a day earlier counts as new.
        assertFalse(db.CheckIsDataAlreadyInDBorNotViewOther("Top Stories1", "View A", "15 Dec 2026"));
        assertTrue(db.CheckIsDataAlreadyInDBorNotViewFeatured("Top Stories1", "View F", "16 Dec 2026"));
        assertFalse(db.CheckIsDataAlreadyInDBorNotViewFeatured("Business2", "View F", "16 Dec 2026"));
    }

    @Test
    public void deleteOtherDataKeepsOnlyListedFeaturedStoriesOfThatTitle() {
        for (String pid : new String[] {"12", "13", "14"}) {
            db.insertPlatterFeatured("Top Stories", "Story " + pid, "", "", "no", "", pid, "false");
        }
        db.insertPlatterFeatured("Business", "Story 15", "", "", "no", "", "15", "false");

        // The second argument lists the ids to keep, separated by commas: 14 goes, 12 and 13 stay.
        db.deleteOtherData("Top Stories", "12,13");
        assertEquals(ids(db.getAllFeaturedStories("Top Stories")), "[12, 13]");

        // An empty keep-list removes every featured story of that title, while "Business" rows
        // stay.
        db.deleteOtherData("Top Stories", "");
        assertEquals(0, db.getAllFeaturedStories("Top Stories").size());
        assertEquals(ids(db.getAllFeaturedStories("Business")), "[15]");
    }

    @Test
    public void viewTablesKeepOneRowPerDateAndUpdatesTouchOnlyThatDate() {
        // The same title and story on two dates gives two rows, which the per-date reads below
        // tell apart.
        db.insertViewAllOtherStories("Top Stories1", "Same story", "", "", "no", "", "16 Dec 2026", "104", "false");
        db.insertViewAllOtherStories("Top Stories1", "Same story", "", "", "no", "", "15 Dec 2026", "104", "false");
        db.insertViewAllFeaturedStories("Top Stories1", "Same featured", "", "", "no", "", "16 Dec 2026", "133", "false");
        db.insertViewAllFeaturedStories("Top Stories1", "Same featured", "", "", "no", "", "15 Dec 2026", "133", "false");

        // Each update returns 1, and the reads below show that only the given date's row changed.
        assertEquals(1, db.updateViewOtherStories("Top Stories1", "Same story", "yes", "15 Dec 2026"));
        assertEquals(1, db.updateViewFeaturedStoriesLike("Top Stories1", "Same featured", "16 Dec 2026", "true"));

        assertEquals("yes", db.getViewAllOtherStories("Top Stories1", "15 Dec 2026").get(0).getRead());
        assertEquals("no", db.getViewAllOtherStories("Top Stories1", "16 Dec 2026").get(0).getRead());
        assertEquals("true", db.getViewAllFeaturedStories("Top Stories1", "16 Dec 2026").get(0).getIsLike());
        assertEquals("false", db.getViewAllFeaturedStories("Top Stories1", "15 Dec 2026").get(0).getIsLike());
    }

    @Test
    public void likeOnlyUpdateOfOtherStoriesLeavesReadUntouched() {
        db.insertPlatterOther("Top Stories", "Read story", "", "", "no", "", "103", "false");
        // The four-argument form sets read "yes" and like "false"; the three-argument call then
        // changes only the like.
        db.updateOtherStories("Top Stories", "Read story", "yes", "false");
        assertEquals(1, db.updateOtherStories("Top Stories", "Read story", "true"));
        Platters row = db.getAllOtherStories("Top Stories").get(0);
        assertEquals("yes", row.getRead());
        assertEquals("true", row.getIsLike());
        // No row has this title under "Business", so nothing changes and 0 is returned.
        assertEquals(0, db.updateOtherStories("Business", "Read story", "false"));
    }

    /**
     * Joins the story ids as text in returned order, such as "[12, 13]", so the assertions also
     * check order.
     */
    private static String ids(List<Platters> rows) {
        List<String> out = new ArrayList<String>();
        for (Platters p : rows) {
            out.add(p.getStorie_id());
        }
        return out.toString();
    }
}
