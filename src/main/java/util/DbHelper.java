/*
 * Owns a SQLite file whose two tables are created and bulk-loaded from tab-separated assets the
 * first time the database is opened, and then answers read queries. onCreate creates the tables
 * before load inserts into them; the three query methods filter by the same main, sub and formula
 * ids, which args binds as text.
 */
package util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The formulas and their practice items. The database is created on first open and filled from
 * assets/formula.tsv and assets/practice.tsv, whose first line names the columns.
 */
public class DbHelper extends SQLiteOpenHelper {
    Context context;

    public DbHelper(Context context) {
        super(context, "math_formulas.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only when the database does not exist yet, so edits to the
        // asset files reach a device only with a fresh database.
        db.execSQL("CREATE TABLE formula (main_id INTEGER, sub_id INTEGER, formula_id INTEGER, formula TEXT)");
        db.execSQL("CREATE TABLE practice (main_id INTEGER, sub_id INTEGER, formula_id INTEGER, "
                + "question TEXT, answer TEXT)");
        load(db, "formula");
        load(db, "practice");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    void load(SQLiteDatabase db, String table) {
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(table + ".tsv"), "UTF-8"))) {
            // The header's names become ContentValues keys, so they must match the table's column
            // names; each data line needs at least as many tab-separated fields, and extra fields
            // are ignored.
            String[] columns = reader.readLine().split("\t");
            String line;
            while ((line = reader.readLine()) != null) {
                String[] values = line.split("\t");
                ContentValues row = new ContentValues();
                for (int i = 0; i < columns.length; i++) {
                    row.put(columns[i], values[i]);
                }
                // Every value is inserted as text; INTEGER column affinity stores numeric text
                // such as 2 as an integer, which the numeric filters and ORDER BY formula_id rely
                // on.
                db.insert(table, null, row);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public List getFormulas(int mainId, int subId) {
        List formulas = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT formula_id, formula FROM formula "
                + "WHERE main_id = ? AND sub_id = ? ORDER BY formula_id", args(mainId, subId))) {
            while (cursor.moveToNext()) {
                // Only formula_id and the text come from the row; the category ids are the
                // arguments passed through, and no match gives an empty list.
                formulas.add(new Formula(mainId, subId, cursor.getInt(0), cursor.getString(1)));
            }
        }
        return formulas;
    }

    public int countPractice(int mainCatId, int subCatId, int formulaId) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM practice "
                + "WHERE main_id = ? AND sub_id = ? AND formula_id = ?", args(mainCatId, subCatId, formulaId))) {
            // COUNT(*) always yields one row, so moveToFirst lands on it and a formula without
            // items gives 0.
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    /** Practice item number count (1-based) of one formula, as its question and answer. */
    public String[] getPractice(int mainCatId, int subCatId, int formulaId, int count) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT question, answer FROM practice "
                + "WHERE main_id = ? AND sub_id = ? AND formula_id = ? ORDER BY rowid LIMIT 1 OFFSET ?",
                args(mainCatId, subCatId, formulaId, count - 1))) {
            cursor.moveToFirst();
            return new String[] {cursor.getString(0), cursor.getString(1)};
        }
    }

    static String[] args(int... values) {
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            // rawQuery takes bound values as strings; compared with the INTEGER columns they get
            // numeric affinity, so "1" matches 1.
            args[i] = String.valueOf(values[i]);
        }
        return args;
    }
}
