/*
 * Wraps one SQLiteDatabase and one current cursor. open creates or opens the file named by the two
 * static fields, which must be set first, and reloads the bank from the script whenever the stored
 * user version differs from the one given to the constructor. Callers fill a Query, run execute,
 * read rows with the cursor getters and moveToNext, then call finishQuery. Only one select can be
 * read at a time, since each select replaces the cursor field.
 */
package com.bridemex.drivingtest.quiz;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The question bank on Android's SQLite. A missing file is built from the SQL script shipped in
 * the assets' db folder.
 */
public class Database {
    public static String databaseName;
    public static String databasePath;

    private final int version;
    private SQLiteDatabase sqlite;
    private Cursor cursor;

    public Database(Context context, int version) {
        this.version = version;
    }

    public boolean open(Context context) {
        try {
            // databasePath is joined to databaseName with no separator, so it must end with one.
            File file = new File(databasePath + databaseName);
            file.getParentFile().mkdirs();
            sqlite = SQLiteDatabase.openOrCreateDatabase(file, null);
            // A new file has version 0
            if (sqlite.getVersion() != version) {
                // Any mismatch, higher or lower, runs the whole script again on the same file.
                loadBank(context);
            }
            return true;
        } catch (SQLException | IOException e) {
            // Any SQL or asset failure is reported only as false, and the error is dropped.
            return false;
        }
    }

    /** Runs the shipped script, one statement per line ending with ';' */
    private void loadBank(Context context) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(QuizDatabase.dbPath("bank.sql")), "UTF-8"));
        // One transaction makes the load all or nothing: if a statement throws, endTransaction
        // runs without setTransactionSuccessful, everything rolls back, the version stays as it
        // was, and the next open tries again.
        sqlite.beginTransaction();
        try {
            StringBuilder statement = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                statement.append(line).append('\n');
                // A statement may span several lines and runs once a line ends with ';' after
                // trimming; text after the last ';' is never executed.
                if (line.trim().endsWith(";")) {
                    sqlite.execSQL(statement.toString());
                    statement.setLength(0);
                }
            }
            // Set inside the transaction, so the new version is stored only together with a
            // complete load.
            sqlite.setVersion(version);
            sqlite.setTransactionSuccessful();
        } finally {
            sqlite.endTransaction();
            reader.close();
        }
    }

    /**
     * Runs the query. A select leaves the cursor on its first row; its where and order texts are
     * taken as given. Update and insert values are bound as parameters.
     */
    public boolean execute(Query q) {
        try {
            // Builds the text from the first columnCount select expressions; columns id and name
            // on table t with where x=1 give "SELECT id, name FROM t WHERE x=1", with GROUP BY and
            // ORDER BY appended in the order SQL requires.
            if (q.action == 100) {
                StringBuilder sql = new StringBuilder("SELECT ");
                for (int i = 0; i < q.columnCount; i++) {
                    sql.append(i > 0 ? ", " : "").append(q.columns[i].select);
                }
                sql.append(" FROM ").append(q.table);
                if (q.where != null) sql.append(" WHERE ").append(q.where);
                if (q.groupBy != null) sql.append(" GROUP BY ").append(q.groupBy);
                if (q.orderBy != null) sql.append(" ORDER BY ").append(q.orderBy);
                cursor = sqlite.rawQuery(sql.toString(), null);
                // On an empty result moveToFirst returns false and the getters have no row to
                // read, so callers check getCount first.
                cursor.moveToFirst();
                return true;
            }
            ContentValues values = new ContentValues();
            for (int i = 0; i < q.columnCount; i++) {
                QueryColumn c = q.columns[i];
                // The ContentValues overload is chosen by the value's runtime type; setInt stores
                // a boxed Integer, and anything that is neither Integer nor Float is cast to
                // String.
                if (c.value instanceof Integer) values.put(c.name, (Integer) c.value);
                else if (c.value instanceof Float) values.put(c.name, (Float) c.value);
                else values.put(c.name, (String) c.value);
            }
            if (q.action == 101) {
                // The number of rows changed is not checked, so an update that matches no row
                // still returns true.
                sqlite.update(q.table, values, q.where, null);
                return true;
            }
            // Insert returns -1 on failure; an action other than 100, 101 or 102 also ends here
            // and returns false.
            return q.action == 102 && sqlite.insert(q.table, null, values) != -1;
        } catch (SQLException e) {
            return false;
        }
    }

    /**
     * The getters below read the current row of the last select; column indexes follow the order
     * of the select expressions.
     */
    public int getCount() {
        return cursor.getCount();
    }

    public boolean moveToNext() {
        return cursor.moveToNext();
    }

    public int getInt(int column) {
        return cursor.getInt(column);
    }

    public String getString(int column) {
        return cursor.getString(column);
    }

    public double getDouble(int column) {
        return cursor.getDouble(column);
    }

    /**
     * Closes and forgets the current cursor, so a second call does nothing.
     */
    public void finishQuery(Query q) {
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
    }

    public void execSql(String sql) {
        sqlite.execSQL(sql);
    }

    /** Releases the cursor and commits a transaction left open */
    public void flush() {
        finishQuery(null);
        // Marking the open transaction successful before ending it makes endTransaction commit it
        // rather than roll it back.
        if (sqlite.inTransaction()) {
            sqlite.setTransactionSuccessful();
            sqlite.endTransaction();
        }
    }

    public void close() {
        sqlite.close();
    }
}
