/*
 * Bridges a native SQLite client to Android's SQLiteOpenHelper. SQL strings passed to execute and
 * query run on a dedicated HandlerThread. Each outcome is posted to the main thread and delivered
 * to a native callback, together with the handle given at construction. Query rows are serialized
 * to a JSON array of objects. The database is version 1 and its create and upgrade hooks are
 * empty, so the schema comes from the statements callers execute. destroy drops queued work, stops
 * the worker thread and closes the database.
 */
package com.tencent.cloud.tuikit.engine.atomic.internal;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.tencent.liteav.base.ContextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AtomicSQLiteDBHelper extends SQLiteOpenHelper {
    private static final String TAG = "AtomicSQLiteDBHelper";
    /**
     * Opaque value passed back unchanged to both native callbacks, so native code can match
     * results to its caller.
     */
    private final long                          mNativeSqlite;
    private final Handler                       mSQLiteDBHandler;
    private final Handler                       mMainHandler;

    public AtomicSQLiteDBHelper(long nativeSqlite, String dbName) {
        super(ContextUtils.getApplicationContext(), dbName, null, 1);
        mNativeSqlite = nativeSqlite;
        HandlerThread sqliteDBThread = new HandlerThread(TAG);
        sqliteDBThread.start();
        mSQLiteDBHandler = new Handler(sqliteDBThread.getLooper());
        mMainHandler = new Handler(Looper.getMainLooper());
        // Posted as the worker's first message, so the database is opened (and created if missing)
        // before any statement queued later by execute or query.
        mSQLiteDBHandler.post(new Runnable() {
            @Override
            public void run() {
                getWritableDatabase();
            }
        });
    }

    /**
     * Left empty: tables exist only through SQL sent to execute. With the version fixed at 1,
     * onUpgrade is not triggered.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Each row becomes one object keyed by column name: INTEGER maps to long, FLOAT to double,
     * NULL to JSON null, and any other type is read with getString. For example, a row id=1,
     * name='a', score=NULL yields [{"id":1,"name":"a","score":null}], and no rows yield "[]". A
     * repeated column name overwrites the earlier value in the same object. A column whose put
     * throws, such as a non-finite double, is logged and left out, and its row is still added.
     */
    private String convertCursorToJson(Cursor cursor) {
        JSONArray jsonArray = new JSONArray();
        while(cursor.moveToNext() ) {
            JSONObject jsonObject = new JSONObject();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                try {
                    String columnName = cursor.getColumnName(i);
                    switch (cursor.getType(i)) {
                        case Cursor.FIELD_TYPE_NULL :
                            jsonObject.put(columnName, JSONObject.NULL);
                            break;
                        case Cursor.FIELD_TYPE_INTEGER :
                            jsonObject.put(columnName, cursor.getLong(i));
                            break;
                        case Cursor.FIELD_TYPE_FLOAT :
                            jsonObject.put(columnName, cursor.getDouble(i));
                            break;
                        default:
                            jsonObject.put(columnName, cursor.getString(i));
                            break;
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "convert cursor to json error");
                }
            }

            jsonArray.put(jsonObject);
        }

        return jsonArray.toString();
    }

    /**
     * Clearing the worker's queue discards statements not yet run. Clearing the main handler drops
     * results not yet delivered, so native code gets no callback for them. The database is then
     * closed on the calling thread.
     */
    public void destroy() {
        if (mSQLiteDBHandler != null) {
            mSQLiteDBHandler.removeCallbacksAndMessages(null);
            mSQLiteDBHandler.getLooper().quitSafely();
        }

        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
        }
        try {
            // getWritableDatabase opens the database if it is not already open, only so that it
            // can be closed; any error is just logged.
            SQLiteDatabase db = getWritableDatabase();
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "close database error");
        }
    }

    /**
     * Results are posted to the main looper, so native callbacks always arrive on the main thread
     * in the order they were posted.
     */
    private void onExecute(boolean result, String message) {
        if (mMainHandler != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    nativeOnExecute(mNativeSqlite, result, message);
                }
            });
        }
    }

    private void onQuery(boolean result, String message, String dataJson) {
        if (mMainHandler != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    nativeOnQuery(mNativeSqlite, result, message, dataJson);
                }
            });
        }
    }

    /**
     * On the worker thread the task runs inline instead of being queued behind later messages. Any
     * other thread posts it, and the worker runs posted tasks in FIFO order.
     */
    private void runOnSQLiteDatabaseThread(Runnable runnable) {
        Handler sqliteDBHandler = mSQLiteDBHandler;
        if (sqliteDBHandler == null) {
            return;
        }
        boolean runOnCurrentThread = sqliteDBHandler.getLooper() == Looper.myLooper();
        if (runOnCurrentThread) {
            runnable.run();
        } else {
            sqliteDBHandler.post(runnable);
        }
    }

    /**
     * execSQL runs a single statement that returns no rows. An SQLException is reported as a
     * failure with a fixed message that does not include the statement text.
     */
    public void execute(final String sqlStr) {
        runOnSQLiteDatabaseThread(new Runnable() {
            @Override
            public void run() {
                try {
                    SQLiteDatabase db = getWritableDatabase();
                    db.execSQL(sqlStr);
                    onExecute(true, "success");
                } catch (SQLException except) {
                    onExecute(false, "failed to execute SQL statement");
                }
            }
        });
    }

    /**
     * rawQuery is called without bind arguments, so any values must already be in sqlStr. The
     * failure paths report "[]", so native code always receives valid JSON array text. The finally
     * block closes the cursor after both success and error.
     */
    public void query(final String sqlStr) {
        runOnSQLiteDatabaseThread(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = null;
                try {
                    SQLiteDatabase db = getReadableDatabase();
                    cursor = db.rawQuery(sqlStr, null);
                    if (cursor == null) {
                        onQuery(false, "query returned null cursor", "[]");
                        return;
                    }
                    onQuery(true, "success", convertCursorToJson(cursor));
                } catch (SQLException except) {
                    onQuery(false, "sql query error", "[]");
                } finally {
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception e) {
                            Log.e(TAG, "cursor close error");
                        }
                    }
                }
            }
        });
    }

    private static native void nativeOnExecute(long nativeSqliteExecuteCallback, boolean result, String message);
    private static native void nativeOnQuery(long nativeSqliteQueryCallback, boolean result, String message, String dataJson);
}
