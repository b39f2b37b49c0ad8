/*
 * Wraps one SQLiteDatabase, opened through DBHelper, and turns every query, insert and update into
 * a DataResponseModel whose success flag is "1" or "0", with a return id and a message.
 * createOrUpdateDb (or setSqliteDatabase) must run before any query method, since each of them
 * works on the db field. SELECT results come back as a list of column-to-string maps built by
 * parseData. The cursor, the row list and instertedID are fields, so each call reads or overwrites
 * state left by the previous one.
 */
package com.teldavo.lib.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class DBManager {
    private DBHelper dbHelper;
    private Context cntx;

    /**
     * Stays null until setSqliteDatabase opens it; each query method dereferences it.
     */
    private SQLiteDatabase db = null;

    /**
     * Cursor of the last SELECT; getAllData closes it, and the insert methods also close it if it
     * is still open.
     */
    private Cursor c;

    private LinkedHashMap<String, Object> dataMap;
    /**
     * Replaced by parseData and returned as the response data by getAllData; rawQuery and
     * updateRecord reset it to an empty list.
     */
    private ArrayList<Object> cDataListForSelect;

    /**
     * Outcome of the last write: a row id, a row count or 1, depending on the method; a negative
     * value means failure.
     */
    private long instertedID = 0;

    /**
     * Passed to DBHelper and decides whether setSqliteDatabase copies the bundled database from
     * assets.
     */
    private final boolean isPreview;
    private long updatedID = 0;

    public DBManager(Context context, boolean isPreview) {
        this.cntx = context;
        this.isPreview = isPreview;
    }

    /**
     * Fills the three status fields on the given object and returns that same object.
     */
    private DataResponseModel getSuccessDetails(DataResponseModel response, String returnId, String strMessage, String strSuccess) {
        response.setSuccess(strSuccess);
        response.setReturnId(returnId);
        response.setMessage(strMessage);
        return response;
    }

    /**
     * Each row becomes a LinkedHashMap keyed by column name in column order, with every value held
     * as a String; a NULL, empty or literal "null" (any case) value becomes "". Any exception is
     * rethrown as a RuntimeException, which getAllData turns into a failure response.
     */
    private ArrayList<Object> parseData(Cursor c) {
        try {
            cDataListForSelect = new ArrayList<Object>();
            if (c != null && c.moveToFirst()) {
                String value = "";
                do {
                    dataMap = new LinkedHashMap<String, Object>();
                    int cols = c.getColumnCount();
                    for (int i = 0; i < cols; i++) {
                        // getString returns null for a NULL column, and TextUtils.isEmpty treats
                        // that as empty, so equalsIgnoreCase is never called on null.
                        value = TextUtils.isEmpty(c.getString(i)) ? "" : c.getString(i).equalsIgnoreCase("null") ? "" : c.getString(i);

                        switch (c.getType(i)) {
                            case Cursor.FIELD_TYPE_INTEGER:
                                // Integer columns are re-read with getLong, which replaces the
                                // string read above.
                                value = "" + c.getLong(i);
                                break;
                            // A REAL value is formatted through the double, so a stored 3 becomes
                            // "3.0"; the case falls through to default, which only breaks.
                            case Cursor.FIELD_TYPE_FLOAT:
                                value = "" + c.getDouble(i);
                            default:
                                break;
                        }

                        // With duplicate column names, as in a join with two "id" columns, the
                        // later column overwrites the earlier one.
                        dataMap.put(c.getColumnName(i), value);
                    }
                    cDataListForSelect.add(dataMap);
                } while (c.moveToNext());
            }
        } catch (Exception ee) {
            ee.printStackTrace();
            throw new RuntimeException(ee);
        }
        return cDataListForSelect;
    }

    /**
     * dbPath is a database name, or a full path in preview mode; failures are only logged and
     * leave db as it was.
     */
    public void createOrUpdateDb(String dbPath) {
        try {
            dbHelper = new DBHelper(cntx, dbPath, isPreview);

            setSqliteDatabase(dbHelper);
        } catch (Exception e) {
            Log.e("Error ", e.getMessage());
        }
    }

    /**
     * Success ("1", returnId "1") needs at least one row; zero rows gives "0" with "No Data
     * Found". The cursor is closed in finally on every path.
     */
    public DataResponseModel getAllData(String strQuery) throws Exception {
        DataResponseModel response = new DataResponseModel();
        try {
            if (!TextUtils.isEmpty(strQuery)) {
                // No selection arguments are passed, so any values must already be written into
                // the SQL text.
                c = db.rawQuery(strQuery, null);
                cDataListForSelect = parseData(c);
            }
            if (cDataListForSelect == null || cDataListForSelect.isEmpty()) {
                response = getSuccessDetails(response, "-1", "No Data Found", "0");
            } else {
                response = getSuccessDetails(response, "1", "Executed successfully!", "1");
            }
            response.setData(cDataListForSelect);
        } catch (Exception e) {
            e.printStackTrace();
            response = getSuccessDetails(response, "-1", "Operation failed " + e.getMessage(), "0");

        } finally {
            if (c != null && !c.isClosed()) c.close();
        }
        return response;
    }

    /**
     * Returns null when the SQL does not compile, which makes the keyed insertBatchData fall back
     * to the ContentValues path.
     */
    public SQLiteStatement getStatement(String strQuery) {
        try {
            return db.compileStatement(strQuery);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return null;
    }

    /**
     * All rows go into one transaction; the first failed insert (db.insert returns -1) stops the
     * loop, and the transaction then ends without being marked successful, so earlier rows are
     * rolled back. On success returnId is the row id of the last row.
     */
    public DataResponseModel insertBatchData(String tableName, List<ContentValues> listContentValues) throws Exception {
        DataResponseModel response = new DataResponseModel();
        try {
            if (listContentValues != null && listContentValues.size() > 0) {
                db.beginTransaction();
                for (ContentValues nameValues : listContentValues) {
                    instertedID = db.insert(tableName, null, nameValues);
                    if (instertedID < 0) break;
                }
                if (instertedID >= 0) db.setTransactionSuccessful();
                db.endTransaction();
            }

            // For a null or empty list no insert runs, and instertedID keeps its value from the
            // previous call.
            if (instertedID >= 0) {
                response = getSuccessDetails(response, String.valueOf(instertedID), "Executed successfully!", "1");
            } else {
                response = getSuccessDetails(response, "-1", "Data not inserted", "0");
            }
        } catch (Exception e) {
            if (c != null && !c.isClosed()) c.close();
            response = getSuccessDetails(response, "-1", "Operation failed " + e.getMessage(), "0");
        } finally {
            if (c != null && !c.isClosed()) c.close();
        }
        return response;
    }

    /**
     * returnId is the new row id as a string, for example "42"; -1 from db.insert becomes "Data
     * not inserted".
     */
    public DataResponseModel insertData(String tableName, ContentValues initialValues) throws Exception {
        DataResponseModel response = new DataResponseModel();
        try {
            instertedID = db.insert(tableName, null, initialValues);

            if (instertedID >= 0) {
                response = getSuccessDetails(response, String.valueOf(instertedID), "Executed successfully!", "1");
            } else {
                response = getSuccessDetails(response, "-1", "Data not inserted", "0");
            }
        } catch (Exception e) {
            if (c != null && !c.isClosed()) c.close();
            response = getSuccessDetails(response, "-1", "Operation failed " + e.getMessage(), "0");
        } finally {
            if (c != null && !c.isClosed()) c.close();
        }
        return response;
    }

    public DataResponseModel rawQuery(String strQuery) throws Exception {
        DataResponseModel response = new DataResponseModel();
        if (!TextUtils.isEmpty(strQuery)) {
            if (strQuery.trim().toUpperCase(Locale.US).startsWith("SELECT")) {
                response = getAllData(strQuery);
            } else {
                try {
                    db.execSQL(strQuery);
                    // execSQL yields no row id, so success always reports returnId "1".
                    instertedID = 1;
                } catch (Exception e) {
                    instertedID = -1;
                    e.printStackTrace();
                }

                if (instertedID >= 0) {
                    response = getSuccessDetails(response, String.valueOf(instertedID), "Executed successfully!", "1");
                } else {
                    response = getSuccessDetails(response, "-1", "Data not inserted", "0");
                }

                cDataListForSelect = new ArrayList<>();
            }
        }
        return response;
    }

    /**
     * The previous handle is closed before a writable one replaces it; errors are only printed.
     */
    public void setSqliteDatabase(DBHelper helper) {
        this.dbHelper = helper;
        try {
            if (!isPreview)
                helper.createDataBase();

            if (db != null) {
                db.close();
            }

            db = helper.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Success reports returnId "1" however many rows changed; only SQLException is caught, and an
     * empty query returns an empty response.
     */
    public DataResponseModel updateRecord(String strQuery) {
        DataResponseModel response = new DataResponseModel();

        if (!TextUtils.isEmpty(strQuery)) {
            cDataListForSelect = new ArrayList<Object>();

            try {
                db.execSQL(strQuery);

                response = getSuccessDetails(response, "1", "Updated successfully!", "1");
            } catch (SQLException sqle) {
                response = getSuccessDetails(response, "-1", "Error occurred on updating record " + sqle.getMessage(), "0");
                sqle.printStackTrace();
            }
        }
        return response;
    }

    /**
     * keyList gives, in order, the column whose value is bound to each ? of stmt. Every value is
     * bound as a string. On success returnId is the number of rows, for example "3" for three
     * ContentValues.
     */
    public DataResponseModel insertBatchData(String tableName, List<String> keyList, SQLiteStatement stmt, List<ContentValues> listContentValues) throws Exception {

        DataResponseModel response = new DataResponseModel();

        try {
            if (keyList == null || keyList.size() == 0 || stmt == null)
                return insertBatchData(tableName, listContentValues);

            try {
                // Any exception before the count is stored keeps this -1, so the response reports
                // "Data not inserted".
                instertedID = -1;
                db.beginTransaction();
                int length = keyList.size();
                for (ContentValues nameValues : listContentValues) {
                    String key;
                    for (int i = 0; i < length; i++) {
                        key = keyList.get(i);
                        // Placeholders are bound by key position, starting at 1. A key missing
                        // from a row is bound as NULL.
                        if (nameValues.containsKey(key))
                            stmt.bindString(i + 1, nameValues.getAsString(key));
                        else
                            stmt.bindNull(i + 1);
                    }
                    // Every position was rebound just above, so no value carries over from the
                    // previous row.
                    stmt.execute();
                }
                db.setTransactionSuccessful();
                instertedID = listContentValues.size();

            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // Commits only if setTransactionSuccessful was reached; otherwise every row of the
                // batch is rolled back.
                db.endTransaction();
            }

            if (instertedID >= 0) {
                response = getSuccessDetails(response, String.valueOf(instertedID), "Executed successfully!", "1");
            } else {
                response = getSuccessDetails(response, "-1", "Data not inserted", "0");
            }
        } catch (Exception e) {
            if (c != null && !c.isClosed()) c.close();
            response = getSuccessDetails(response, "-1", "Operation failed " + e.getMessage(), "0");
        } finally {
            if (c != null && !c.isClosed()) c.close();
        }
        return response;
    }
}
