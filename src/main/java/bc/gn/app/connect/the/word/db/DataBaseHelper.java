/*
 * Uses version 1 with an empty onUpgrade, so the SQL asset runs only when the database file is
 * first created.
 */
package bc.gn.app.connect.the.word.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Opens the game database. On first start it is created from the statements in the asset
 * words.sql: the categories with their colours, scores and times, and the words of each.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "wordsearch.db";
    private static final String SQL_ASSET = "words.sql";

    private final Context context;

    public DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
        this.context = context;
    }

    /** Creates the database when it does not exist yet. */
    public static void manageDatabase(Context context) {
        // Opening the database is what triggers onCreate. Closing it right away leaves later reads
        // to DatabaseAccessor's own connection.
        new DataBaseHelper(context).getWritableDatabase().close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String script;
        try (InputStream in = context.getAssets().open(SQL_ASSET)) {
            script = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Failing to read the asset aborts creation. SQLiteOpenHelper's transaction then
            // leaves the version unset, so the next open runs onCreate again.
            throw new IllegalStateException("Cannot read " + SQL_ASSET, e);
        }
        // Splits on every ';' and skips blank pieces. For example, 'CREATE ...; INSERT ...;\n'
        // gives two statements plus a trailing newline, which is dropped.
        for (String statement : script.split(";")) {
            if (!statement.trim().isEmpty()) {
                db.execSQL(statement);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
