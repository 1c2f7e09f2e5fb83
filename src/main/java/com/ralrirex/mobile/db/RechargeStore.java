/*
 * Saves recharge records into the recharge table through one lazily created shared instance, which
 * owns the database helper.
 */
package com.ralrirex.mobile.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 充值记录的本地存储
 *
 */
@SuppressWarnings("FieldCanBeLocal")
public final class RechargeStore {
    private static RechargeStore instance;
    private RechargeDbHelper mSqLiteHelper;

    /**
     * The context from the first call builds the helper; later calls return the same instance and
     * ignore their argument.
     */
    public static RechargeStore getInstance(Context context) {
        if(null == instance) {
            instance = new RechargeStore(context);
        }
        return instance;
    }
    private RechargeStore(Context context) {
        this.mSqLiteHelper = new RechargeDbHelper(context);
    }

    /**
     * 保存充值的记录
     * @param uid
     * @param money
     * @param orderId
     */
    public final void saveRecharge(String uid, String money, String orderId) {
        SQLiteDatabase database = mSqLiteHelper.getWritableDatabase();
        // REPLACE deletes any row with the same orderId before inserting, so saving one order
        // twice keeps only the latest uid and money.
        String sql = "replace into recharge_table(uid,money,orderId) values(?,?,?)";
        Object[] bindArgs = new String[] {uid, money, orderId};
        database.execSQL(sql, bindArgs);
        // Each save opens the writable database and then closes it again.
        database.close();
    }
}
