/*
 * Keeps one static writable connection opened by initDB. Every other method uses it, so initDB,
 * directly or through Utils.initDatabaseIfNotInit, must run first.
 */
package bc.gn.app.connect.the.word.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import bc.gn.app.connect.the.word.model.Category;

import java.util.ArrayList;

/**
 * Reads and writes the categories, their words and the best score and time of each.
 */
public class DatabaseAccessor {

    private static SQLiteDatabase database;

    public static void initDB(Context context) {
        database = new DataBaseHelper(context).getWritableDatabase();
    }

    public static boolean isInit() {
        return database != null && database.isOpen();
    }

    public static ArrayList<Category> getCategory() {
        ArrayList<Category> categories = new ArrayList<>();
        // rowid order keeps the order in which words.sql inserted the rows; columns are read by
        // index in the SELECT's order.
        Cursor cursor = database.rawQuery("SELECT name, color, score, time FROM category ORDER BY rowid", null);
        while (cursor.moveToNext()) {
            categories.add(new Category(cursor.getString(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3)));
        }
        cursor.close();
        return categories;
    }

    public static ArrayList<String> getWordList(String category) {
        ArrayList<String> words = new ArrayList<>();
        // The category is bound as a parameter; a name with no words gives an empty list.
        Cursor cursor = database.rawQuery("SELECT word FROM word WHERE category = ? ORDER BY rowid", new String[]{category});
        while (cursor.moveToNext()) {
            words.add(cursor.getString(0));
        }
        cursor.close();
        return words;
    }

    /** Keeps the lower time in seconds; 0 means the category has no time yet. */
    public static void updateTime(String category, int time) {
        // Example: stored 0 and time 45 stores 45; stored 45 and time 60 changes nothing; stored
        // 45 and time 30 stores 30.
        database.execSQL("UPDATE category SET time = ? WHERE name = ? AND (time = 0 OR time > ?)",
                new Object[]{time, category, time});
    }

    /** Keeps the higher score. */
    public static void updateScore(String category, int score) {
        // Example: stored 700 and score 650 changes nothing; a name with no row changes nothing
        // either.
        database.execSQL("UPDATE category SET score = ? WHERE name = ? AND score < ?",
                new Object[]{score, category, score});
    }

    /** Clears the score and time of every category; true when that succeeded. */
    public static boolean resetTime() {
        try {
            database.execSQL("UPDATE category SET score = 0, time = 0");
            return true;
        } catch (SQLException e) {
            return false;
        }
    }
}
