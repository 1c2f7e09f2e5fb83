/*
 * Creates a local SQLite database with two tables: one for request records and one for recharge
 * records keyed by order id. It is at version 1 and has no upgrade steps.
 */
package com.ralrirex.mobile.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;

/**
 * 请求记录和充值记录的数据库
 */
@SuppressWarnings("FieldCanBeLocal")
public final class RechargeDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "swl.db";
    private static final int DATABASE_VERSION = 1;

    public RechargeDbHelper(@Nullable Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // SQLite does not enforce varchar lengths, so values longer than 20 characters are stored
        // whole.
        String createRequestTable = "create table request_table(id integer primary key autoincrement,url varchar(20),requestUir varchar(20),requestTime varchar(20),packageName varchar(20),deviceModel varchar(20),deviceOS varchar(20))";
        db.execSQL(createRequestTable);
        // These columns have no declared types. orderId is the primary key, so a second row with
        // the same order id conflicts with the first.
        String rechargeTable = "create table recharge_table(uid,money,orderId,PRIMARY KEY ('orderId'))";
        db.execSQL(rechargeTable);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
