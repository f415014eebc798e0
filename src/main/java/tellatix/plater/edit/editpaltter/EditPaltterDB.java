/*
 * Stores story rows in a local SQLite database with five tables: other, featured and category
 * lists, plus dated "view all" copies of the other and featured lists. Callers use the insert
 * methods to add a row, the getAll and getViewAll methods to read rows back as Platters beans, the
 * CheckIsDataAlreadyInDBorNot methods to test whether a row exists, and the update methods to
 * change the read and isLike flags. Every column except the primary key is TEXT, so flags such as
 * read and isLike are stored and compared as strings. The insert and bulk-delete methods close the
 * database after writing, while the read, update, check and deleteOtherData methods leave it open;
 * each call first gets the helper's writable handle.
 */
package tellatix.plater.edit.editpaltter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import tellatix.plater.edit.bean.Platters;

import java.util.ArrayList;

/**
 * Owns the single database file and its schema; all methods here go through getWritableDatabase,
 * so a caller never handles the SQLiteDatabase directly.
 */
public class EditPaltterDB extends SQLiteOpenHelper
{


    /**
     * Opens the database under a fixed file name with no custom cursor factory and schema version
     * 1; the tables are only built when onCreate runs for a new file.
     */
    public EditPaltterDB(Context context) {
        super(context, "editpaltterdatabase", null, 1);

    }

    /**
     * Runs once, when the database file is first created, and builds all five tables; on an
     * existing file none of these statements run again.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {


        // productprimaryId is an INTEGER PRIMARY KEY, so SQLite fills it in when the insert
        // methods leave it out. The column order here fixes the cursor indexes used by the
        // readers: 0 is the id, 1 is main_title, 2 is title and 8 is isLike.
        String CREATE_OTHER_STORIES_TABLE = "CREATE TABLE other_stories ( " +
                "productprimaryId INTEGER PRIMARY KEY, main_title TEXT, title TEXT, image TEXT, url TEXT, read TEXT, other_source TEXT, stories_id TEXT, isLike TEXT)";

        db.execSQL(CREATE_OTHER_STORIES_TABLE);

        String CREATE_FEATURED_STORIES_TABLE = "CREATE TABLE featured_stories ( " +
                "productprimaryId INTEGER PRIMARY KEY, main_title TEXT, title TEXT, image TEXT, url TEXT, read TEXT, other_source TEXT, stories_id TEXT, isLike TEXT)";

        db.execSQL(CREATE_FEATURED_STORIES_TABLE);

        String CREATE_CATEGORY_STORIES_TABLE = "CREATE TABLE category_stories ( " +
                "productprimaryId INTEGER PRIMARY KEY, c_id TEXT, title TEXT, image TEXT, url TEXT, read TEXT, other_source TEXT, stories_id TEXT, isLike TEXT)";

        db.execSQL(CREATE_CATEGORY_STORIES_TABLE);

        // The two view tables add stories_date between other_source and stories_id, which shifts
        // stories_id to index 8 and isLike to index 9 in getViewAllOtherStories and
        // getViewAllFeaturedStories.
        String CREATE_OTHER_VIEW_ALL_STORIES_TABLE = "CREATE TABLE view_other_stories ( " +
                "productprimaryId INTEGER PRIMARY KEY, main_title TEXT, title TEXT, image TEXT, url TEXT, read TEXT, other_source TEXT, stories_date TEXT, stories_id TEXT, isLike TEXT)";

        db.execSQL(CREATE_OTHER_VIEW_ALL_STORIES_TABLE);

        String CREATE_FEATURED_VIEW_ALL_STORIES_TABLE = "CREATE TABLE view_featured_stories ( " +
                "productprimaryId INTEGER PRIMARY KEY, main_title TEXT, title TEXT, image TEXT, url TEXT, read TEXT, other_source TEXT, stories_date TEXT, stories_id TEXT, isLike TEXT)";

        db.execSQL(CREATE_FEATURED_VIEW_ALL_STORIES_TABLE);

    }

    /**
     * Called only when the version passed to the constructor is higher than the stored one; the
     * body leaves the existing tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    /**
     * Adds one row to other_stories. Nothing here checks for an existing row, so calling it twice
     * with the same main_title and title stores two rows.
     */
    public void insertPlatterOther(String main_title, String title, String image, String url, String read, String source, String stories_id, String isLike) {

        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("main_title", main_title);
        values.put("title", title);
        values.put("image", image);
        values.put("url", url);
        values.put("read", read);
        values.put("other_source", source);
        values.put("stories_id", stories_id);
        values.put("isLike", isLike);

        // insert returns the new row id, or -1 if the insert fails; that result is discarded, so a
        // failed insert is silent.
        database.insert("other_stories", null, values);
        // Closing here means the next call must reopen the database through getWritableDatabase.
        database.close();
    }

    public void insertPlatterFeatured(String main_title, String title, String image, String url, String read, String source,String stories_id, String isLike) {

        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("main_title", main_title);
        values.put("title", title);
        values.put("image", image);
        values.put("url", url);
        values.put("read", read);
        values.put("other_source", source);
        values.put("stories_id", stories_id);
        values.put("isLike", isLike);

        database.insert("featured_stories", null, values);
        database.close();
    }

    /**
     * Same shape as the other inserts, but the row is keyed by c_id instead of main_title and goes
     * to category_stories.
     */
    public void insertCategoryStories(String c_id, String title, String image, String url, String read, String source,String stories_id, String isLike) {

        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("c_id", c_id);
        values.put("title", title);
        values.put("image", image);
        values.put("url", url);
        values.put("read", read);
        values.put("other_source", source);
        values.put("stories_id", stories_id);
        values.put("isLike", isLike);

        database.insert("category_stories", null, values);
        database.close();
    }

    /**
     * Stores a dated copy of an other story; viewAllDate is written to stories_date, which
     * getViewAllOtherStories and the matching update and check methods use as part of the row key.
     */
    public void insertViewAllOtherStories(String main_title, String title, String image, String url, String read, String source, String viewAllDate,String stories_id, String isLike) {

        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("main_title", main_title);
        values.put("title", title);
        values.put("image", image);
        values.put("url", url);
        values.put("read", read);
        values.put("other_source", source);
        values.put("stories_date", viewAllDate);
        values.put("stories_id", stories_id);
        values.put("isLike", isLike);

        database.insert("view_other_stories", null, values);
        database.close();
    }


    /**
     * Dated counterpart for featured stories, writing to view_featured_stories with viewAllDate in
     * stories_date.
     */
    public void insertViewAllFeaturedStories(String main_title, String title, String image, String url, String read, String source, String viewAllDate, String stories_id, String isLike) {

        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("main_title", main_title);
        values.put("title", title);
        values.put("image", image);
        values.put("url", url);
        values.put("read", read);
        values.put("other_source", source);
        values.put("stories_date", viewAllDate);
        values.put("stories_id", stories_id);
        values.put("isLike", isLike);

        database.insert("view_featured_stories", null, values);
        database.close();
    }

    /**
     * Returns every other_stories row whose main_title equals the argument, in the order the query
     * yields them; with no match the list is empty, not null.
     */
    public ArrayList<Platters> getAllOtherStories(String title) {
        ArrayList<Platters> wordList = new ArrayList<Platters>();
        // The ? placeholder binds title as a value, so quotes or other SQL characters in a title
        // cannot change the query.
        String selectQuery = "Select * from other_stories where main_title = ?";
        SQLiteDatabase database = this.getWritableDatabase();
        // String.valueOf turns a null title into the text "null", so a null argument searches for
        // that literal string instead of failing.
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(title)});
        // moveToFirst returns false on an empty result, which skips the do-while loop; without
        // this check the loop body would read from an empty cursor.
        if (cursor.moveToFirst()) {
            do {
                Platters bean = new Platters();
                // The indexes follow the CREATE TABLE order: index 1 holds main_title and goes to
                // setTitle, while index 2 holds the story title and goes to setOther_title.
                bean.setP_id(cursor.getString(0));
                bean.setTitle(cursor.getString(1));
                bean.setOther_title(cursor.getString(2));
                bean.setOther_image(cursor.getString(3));
                bean.setOther_url(cursor.getString(4));
                bean.setRead(cursor.getString(5));
                bean.setOther_source(cursor.getString(6));
                bean.setStorie_id(cursor.getString(7));
                bean.setIsLike(cursor.getString(8));
                wordList.add(bean);
            }

            while (cursor.moveToNext());

        }
        // The cursor is closed but the database handle stays open for later calls.
        cursor.close();

        return wordList;
    }

    /**
     * Reads featured_stories for one main_title; the loop is the same as getAllOtherStories but
     * fills the Featured setters.
     */
    public ArrayList<Platters> getAllFeaturedStories(String title) {
        ArrayList<Platters> wordList = new ArrayList<Platters>();
        String selectQuery = "Select * from featured_stories where main_title = ?";
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(title)});
        if (cursor.moveToFirst()) {
            do {
                Platters bean = new Platters();
                bean.setP_id(cursor.getString(0));
                bean.setTitle(cursor.getString(1));
                // Index 2 is the row's title column, stored in the bean as the featured title;
                // index 1, main_title, goes to setTitle.
                bean.setFeatured_title(cursor.getString(2));
                bean.setFeatured_image(cursor.getString(3));
                bean.setFeatured_url(cursor.getString(4));
                bean.setRead(cursor.getString(5));
                bean.setFeatured_source(cursor.getString(6));
                bean.setStorie_id(cursor.getString(7));
                bean.setIsLike(cursor.getString(8));
                wordList.add(bean);
            }

            while (cursor.moveToNext());

        }
        cursor.close();

        return wordList;
    }

    /**
     * Returns featured rows that match both the main_title and the exact stories_date string, so a
     * date written in a different format matches nothing.
     */
    public ArrayList<Platters> getViewAllFeaturedStories(String title, String date) {
        ArrayList<Platters> wordList = new ArrayList<Platters>();
        // Both conditions are joined with AND; a row stored under the right title but another date
        // is not returned.
        String selectQuery = "Select * from view_featured_stories where main_title = ? and stories_date = ?";
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(title), String.valueOf(date)});
        if (cursor.moveToFirst()) {
            do {
                Platters bean = new Platters();
                bean.setP_id(cursor.getString(0));
                bean.setTitle(cursor.getString(1));
                bean.setFeatured_title(cursor.getString(2));
                bean.setFeatured_image(cursor.getString(3));
                bean.setFeatured_url(cursor.getString(4));
                bean.setRead(cursor.getString(5));
                bean.setFeatured_source(cursor.getString(6));
                // Index 7 is stories_date in the view tables, so stories_id and isLike sit one
                // index later than in the non-dated tables.
                bean.setViewAllDate(cursor.getString(7));
                bean.setStorie_id(cursor.getString(8));
                bean.setIsLike(cursor.getString(9));
                wordList.add(bean);
            }

            while (cursor.moveToNext());

        }
        cursor.close();

        return wordList;
    }
    /**
     * Same lookup as getViewAllFeaturedStories but on view_other_stories, filling the Other
     * setters of each bean.
     */
    public ArrayList<Platters> getViewAllOtherStories(String title, String date) {
        ArrayList<Platters> wordList = new ArrayList<Platters>();
        String selectQuery = "Select * from view_other_stories where main_title = ? and stories_date = ?";
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(title), String.valueOf(date)});
        if (cursor.moveToFirst()) {
            do {
                Platters bean = new Platters();
                bean.setP_id(cursor.getString(0));
                bean.setTitle(cursor.getString(1));
                bean.setOther_title(cursor.getString(2));
                bean.setOther_image(cursor.getString(3));
                bean.setOther_url(cursor.getString(4));
                bean.setRead(cursor.getString(5));
                bean.setOther_source(cursor.getString(6));
                bean.setViewAllDate(cursor.getString(7));
                bean.setStorie_id(cursor.getString(8));
                bean.setIsLike(cursor.getString(9));
                wordList.add(bean);
            }

            while (cursor.moveToNext());

        }
        cursor.close();

        return wordList;
    }


    /**
     * Returns all category_stories rows with the given c_id.
     */
    public ArrayList<Platters> getAllCategoryStories(String c_id) {
        ArrayList<Platters> wordList = new ArrayList<Platters>();
        String selectQuery = "Select * from category_stories where c_id = ?";
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(c_id)});
        if (cursor.moveToFirst()) {
            do {
                Platters bean = new Platters();
                bean.setP_id(cursor.getString(0));
                // Index 1 is c_id in this table, so it goes to setC_id; the remaining columns fill
                // the Featured setters, as in getAllFeaturedStories.
                bean.setC_id(cursor.getString(1));
                bean.setFeatured_title(cursor.getString(2));
                bean.setFeatured_image(cursor.getString(3));
                bean.setFeatured_url(cursor.getString(4));
                bean.setRead(cursor.getString(5));
                bean.setFeatured_source(cursor.getString(6));
                bean.setStorie_id(cursor.getString(7));
                bean.setIsLike(cursor.getString(8));
                wordList.add(bean);
            }

            while (cursor.moveToNext());

        }
        cursor.close();

        return wordList;
    }

    /**
     * Deletes rows from featured_stories whose main_title matches and whose stories_id is not in
     * the pid list, so only the listed ids stay under that title.
     */
    public boolean deleteOtherData(String main_title, String pid) {
        boolean result = false;
        SQLiteDatabase sqldb = getWritableDatabase();
        // pid is a comma separated id list for the NOT IN clause
        String[] ids = pid.trim().isEmpty() ? new String[0] : pid.split(",");
        StringBuilder placeholders = new StringBuilder();
        // Slot 0 holds main_title for the first placeholder, and slots 1..n hold the ids, matching
        // the order of the ? marks in the query.
        Object[] args = new Object[ids.length + 1];
        args[0] = String.valueOf(main_title);
        for (int i = 0; i < ids.length; i++) {
            String id = ids[i].trim();
            // Strips one pair of surrounding single quotes, so the list 'a','b' binds the plain
            // values a and b. An id of length 1, or one quoted on only one side, is bound
            // unchanged.
            if (id.length() >= 2 && id.startsWith("'") && id.endsWith("'")) {
                id = id.substring(1, id.length() - 1);
            }
            // A comma goes before every placeholder but the first, so three ids build "?,?,?".
            if (i > 0) {
                placeholders.append(",");
            }
            placeholders.append("?");
            args[i + 1] = id;
        }
        // Only the placeholder text is joined into the SQL; each id is bound as a value through
        // args.
        String Query = "Delete from featured_stories where main_title = ? and stories_id Not In (" + placeholders + ")";
        // execSQL returns nothing about how many rows were deleted, so result is set to true
        // whenever this call returns without throwing.
        sqldb.execSQL(Query, args);
        result = true;
        return result;
    }

    /**
     * Sets read and isLike on other_stories rows that match both title and main_title, and returns
     * how many rows changed. main_title and title are written back with the same values the WHERE
     * clause matched, so they stay unchanged.
     */
    public int updateOtherStories(String main_title, String title, String read, String isLike) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("main_title", main_title);
        values.put("title", title);
        values.put("read", read);
        values.put("isLike", isLike);

        // Every row with this title and main_title is updated, so duplicate rows left by repeated
        // inserts all get the new flags; 0 means no row matched.
        return db.update("other_stories", values, new String("title=? and main_title=?"),
                new String[]{title, main_title});
    }


    /**
     * Overload with no read argument: only isLike changes, and read keeps its stored value.
     */
    public int updateOtherStories(String main_title, String title, String isLike) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("main_title", main_title);
        values.put("title", title);
        values.put("isLike", isLike);
        return db.update("other_stories", values, new String("title=? and main_title=?"),
                new String[]{title, main_title});
    }

    /**
     * Updates read on the dated other copy; the stories_date argument is both a filter and a value
     * written back, so it must match the stored date exactly or 0 rows change.
     */
    public int updateViewOtherStories(String main_title, String title, String read, String date) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("main_title", main_title);
        values.put("title", title);
        values.put("read", read);
        values.put("stories_date", date);
        // Three keys are required here because the same title can be stored under several dates.
        return db.update("view_other_stories", values, new String("title=? and main_title=? and stories_date=?"),
                new String[]{title, main_title, date});
    }

    /**
     * Like updateViewOtherStories but changes isLike instead of read, leaving read as stored.
     */
    public int updateViewOtherStoriesLike(String main_title, String title, String date, String isLike) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("main_title", main_title);
        values.put("title", title);
        values.put("isLike", isLike);
        values.put("stories_date", date);
        return db.update("view_other_stories", values, new String("title=? and main_title=? and stories_date=?"),
                new String[]{title, main_title, date});
    }
    /**
     * Changes isLike on a dated featured row matched by title, main_title and stories_date; read
     * keeps its stored value.
     */
    public int updateViewFeaturedStoriesLike(String main_title, String title, String date, String isLike) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("main_title", main_title);
        values.put("title", title);
        values.put("isLike", isLike);
        values.put("stories_date", date);
        return db.update("view_featured_stories", values, new String("title=? and main_title=? and stories_date=?"),
                new String[]{title, main_title, date});
    }

    /**
     * Changes read on a dated featured row; 0 is returned when the title, main_title and date do
     * not all match one stored row.
     */
    public int updateViewFeaturedStories(String main_title, String title, String read, String date) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("main_title", main_title);
        values.put("title", title);
        values.put("read", read);
        values.put("stories_date", date);
        return db.update("view_featured_stories", values, new String("title=? and main_title=? and stories_date=?"),
                new String[]{title, main_title, date});
    }


    /**
     * Sets both read and isLike on featured_stories rows matched by title and main_title and
     * returns the number of rows changed.
     */
    public int updateFeaturedStories(String main_title, String title, String read, String isLike) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("main_title", main_title);
        values.put("title", title);
        values.put("read", read);
        values.put("isLike", isLike);
        return db.update("featured_stories", values, new String("title=? and main_title=?"),
                new String[]{title, main_title});
    }


    /**
     * Overload that changes only isLike on featured_stories, leaving read as stored.
     */
    public int updateFeaturedStories(String main_title, String title, String isLike) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("main_title", main_title);
        values.put("title", title);
        values.put("isLike", isLike);

        return db.update("featured_stories", values, new String("title=? and main_title=?"),
                new String[]{title, main_title});
    }


    /**
     * Category rows are matched by title and c_id instead of main_title; this version writes read,
     * and updateCategoryStoriesLike writes isLike.
     */
    public int updateCategoryStories(String c_id, String title, String read) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("c_id", c_id);
        values.put("title", title);
        values.put("read", read);
        return db.update("category_stories", values, new String("title=? and c_id=?"),
                new String[]{title, c_id});
    }
    /**
     * Changes isLike on category rows matched by title and c_id; read keeps its stored value.
     */
    public int updateCategoryStoriesLike(String c_id, String title, String isLike) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("c_id", c_id);
        values.put("title", title);
        values.put("isLike", isLike);
        return db.update("category_stories", values, new String("title=? and c_id=?"),
                new String[]{title, c_id});
    }

    /**
     * Returns true when at least one other_stories row has this main_title and title; the cursor
     * is only counted, never read.
     */
    public boolean CheckIsDataAlreadyInDBorNotOther(String main_title, String title) {
        boolean result = false;
        SQLiteDatabase sqldb = getWritableDatabase();
        String Query = "Select * from other_stories where main_title = ? and title = ?";
        Cursor cursor = sqldb.rawQuery(Query, new String[]{String.valueOf(main_title), String.valueOf(title)});

        // getCount of 0 or less gives false; any positive count, including duplicates, gives true.
        // The cursor is closed on both branches before returning.
        if (cursor.getCount() <= 0) {
            result = false;
            cursor.close();
        } else {
            result = true;
            cursor.close();
        }
        return result;
    }

    /**
     * Existence test on view_other_stories that also requires the same stories_date, so one title
     * can be stored once per date.
     */
    public boolean CheckIsDataAlreadyInDBorNotViewOther(String main_title, String title, String date) {
        boolean result = false;
        SQLiteDatabase sqldb = getWritableDatabase();
        String Query = "Select * from view_other_stories where main_title = ? and title = ? and stories_date = ?";
        Cursor cursor = sqldb.rawQuery(Query, new String[]{String.valueOf(main_title), String.valueOf(title), String.valueOf(date)});

        if (cursor.getCount() <= 0) {
            result = false;
            cursor.close();
        } else {
            result = true;
            cursor.close();
        }
        return result;
    }

    /**
     * Existence test on view_featured_stories keyed by main_title, title and stories_date.
     */
    public boolean CheckIsDataAlreadyInDBorNotViewFeatured(String main_title, String title, String date) {
        boolean result = false;
        SQLiteDatabase sqldb = getWritableDatabase();
        String Query = "Select * from view_featured_stories where main_title = ? and title = ? and stories_date = ?";
        Cursor cursor = sqldb.rawQuery(Query, new String[]{String.valueOf(main_title), String.valueOf(title), String.valueOf(date)});

        if (cursor.getCount() <= 0) {
            result = false;
            cursor.close();
        } else {
            result = true;
            cursor.close();
        }
        return result;
    }

    /**
     * Existence test on featured_stories keyed by main_title and title.
     */
    public boolean CheckIsDataAlreadyInDBorNotFeatures(String main_title, String title) {
        boolean result = false;
        SQLiteDatabase sqldb = getWritableDatabase();
        String Query = "Select * from featured_stories where main_title = ? and title = ?";
        Cursor cursor = sqldb.rawQuery(Query, new String[]{String.valueOf(main_title), String.valueOf(title)});

        if (cursor.getCount() <= 0) {
            result = false;
            cursor.close();
        } else {
            result = true;
            cursor.close();
        }
        return result;
    }

    /**
     * Existence test on category_stories keyed by c_id and title.
     */
    public boolean CheckIsDataAlreadyInDBorNotCategory(String c_id, String title) {
        boolean result = false;
        SQLiteDatabase sqldb = getWritableDatabase();
        String Query = "Select * from category_stories where c_id = ? and title = ?";
        Cursor cursor = sqldb.rawQuery(Query, new String[]{String.valueOf(c_id), String.valueOf(title)});

        if (cursor.getCount() <= 0) {
            result = false;
            cursor.close();
        } else {
            result = true;
            cursor.close();
        }
        return result;
    }

    /**
     * Empties all five tables but keeps them and their schema. New rows still get ids from
     * SQLite's rowid, which starts again after the largest id left in the table.
     */
    public void deleteAll() {
        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL("delete from " + "other_stories");
        database.execSQL("delete from " + "featured_stories");
        database.execSQL("delete from " + "category_stories");
        database.execSQL("delete from " + "view_other_stories");
        database.execSQL("delete from " + "view_featured_stories");
        database.close();
    }

    /**
     * Empties only category_stories, leaving the other, featured and dated tables untouched.
     */
    public void deleteAllTemp() {
        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL("delete from " + "category_stories");
        database.close();
    }
}
