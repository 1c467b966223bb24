/*
 * Creates the PRODUCT and LOGINID tables when the database file is first created; on a version
 * change onUpgrade only logs the two versions, so existing tables and rows are left as they are.
 */
package com.telvaren.Model.DatabaseHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class JuMiDatabaseHelper extends SQLiteOpenHelper {

    /**
     * VOUCHER matches none of SQLite's type-name rules, so these columns get NUMERIC affinity: a
     * stored text such as "12.50" is kept as a number and read back by getString as "12.5".
     */
    public static final String CREATE_PRODUCT = "CREATE TABLE PRODUCT(id integer primary key autoincrement,"
            + "BRAND_TYPE VOUCHER(10)," +
            "BRAND_NAME VOUCHER(20),"+
            "PRODUCT_ID VOUCHER(10)," +
            "WEIGHT VOUCHER(10)," +//商品重量
            "NAME VOUCHER(100)," +//商品名称
            "PRO_SPECIFICATION VOUCHER(30)," +//商品规格
            "SUNIT VOUCHER(30)," +//计量单位
            "OUT_UNIT VOUCHER(30)," +//出库单位
            "BASE_TYPE VOUCHER(10)," +//商品进销模式
            "PRICE VOUCHER(100)," +//商品价格
            "MAX_NUMBER VOUCHER(10)," +//商品单次购买最大数量
            "MIN_NUMBER VOUCHER(10)," +//商品单次购买最小数量
            "PRODUCT_IMG VOUCHER(150)," +
            "PRODUCT_DETAIL VOUCHER(150)," +
            "PRODUCT_ATTRIBUTES VOUCHER(500)," +
            "IS_POSTAGE VOUCHER(5)," +
            "NAME_DESCRIBE VOUCHER(500)," +
            "BRAND_IMG VOUCHER (50),"+
            "HOME_IMG VOUCHER (50))";
    /**
     * LOGINID has a single name column and no key.
     */
    public static final String LOGINID="CREATE TABLE LOGINID(LoginId VOUCHER(20))";
    private Context mContext;


    public JuMiDatabaseHelper(Context context, String name,
                               SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        mContext = context;

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.e("11111", "jijijiji");
        // Runs once, when getWritableDatabase first creates JUMI.db.
        db.execSQL(CREATE_PRODUCT);
        db.execSQL(LOGINID);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Log.e("11111", oldVersion + "");
        Log.e("11111", newVersion + "");

    }

}
