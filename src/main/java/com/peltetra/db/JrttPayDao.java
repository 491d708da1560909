/*
 * Keeps pay records in a private SQLite database, one row per orderId. saveJrttPayData copies a
 * bean's fields plus the current time into a row and overwrites any row with the same orderId.
 * deleteJrttPayData removes a row. Both methods open the writable database through the one shared
 * helper, and the helper creates the table the first time the database is opened.
 */
package com.peltetra.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.peltetra.utils.LogUtil;

/**
 * 等待上报的支付记录（SQLite），以游戏订单号 orderId 为键。
 */
public class JrttPayDao {
    private static final String DB_NAME = "ry_jrtt_pay.db";
    private static final String TABLE = "jrtt_pay";
    private final SQLiteOpenHelper helper;

    public JrttPayDao(Context context) {
        // The helper gets the application context, so it holds no Activity. The schema version is
        // 1 and onUpgrade is empty, so raising the version would leave the existing table as it
        // is.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (orderId TEXT PRIMARY KEY, goodDes TEXT, goodName TEXT, goodId TEXT,"
                        + " goodNum INTEGER, payType TEXT, payOrder TEXT, money INTEGER, time INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void saveJrttPayData(JrttPayBean bean) {
        ContentValues values = new ContentValues();
        values.put("orderId", bean.orderId);
        values.put("goodDes", bean.goodDes);
        values.put("goodName", bean.goodName);
        values.put("goodId", bean.goodId);
        values.put("goodNum", bean.goodNum);
        values.put("payType", bean.payType);
        // The bean field order is stored in column payOrder, and momey is stored in column money.
        values.put("payOrder", bean.order);
        values.put("money", bean.momey);
        // time records when the row was saved, in epoch milliseconds; it is not taken from the
        // bean.
        values.put("time", System.currentTimeMillis());
        SQLiteDatabase db = helper.getWritableDatabase();
        // CONFLICT_REPLACE means saving the same orderId twice replaces the first row, so there is
        // never more than one row per order.
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        LogUtil.d("保存支付记录 " + bean.orderId);
    }

    public void deleteJrttPayData(String orderId) {
        // A null orderId returns before the database is opened, so nothing is deleted.
        if (orderId == null) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete(TABLE, "orderId = ?", new String[]{orderId});
    }
}
