/*
 * Keeps customer records per store in a single SQLite file, plus a table holding each store's last
 * update time. Each store's customers live in a table named "customer" followed by the store id.
 * That table is created on demand with CREATE TABLE IF NOT EXISTS after a tableIsExist check,
 * because SqlLiteHelper's onCreate and onUpgrade are empty. Writes pass through ContentValues from
 * getCustomerContentValues. Reads map columns back by position in cursorToCustomer, so the column
 * order in getCustomerTableString must stay in step with it. The database is opened writable once
 * in init and shared through the getInstance singleton.
 */
package com.jalnetro.market.db

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log

import com.google.gson.Gson
import com.jalnetro.market.common.utils.LogUtils
import com.jalnetro.market.common.utils.StringUtils
import com.jalnetro.market.common.utils.TextUtills
import com.jalnetro.market.view.helper.custom.bean.Customer

class DBHelper(context: Context) {
    private val helper: SqlLiteHelper
    /**
     * Prefix only: the real table name is this plus the store id, e.g. store "12" gives
     * "customer12".
     */
    val TB_CUSTOMER = "customer"
    /**
     * onUpgrade does nothing, so raising this number leaves existing tables as they are.
     */
    val DB_VERSION = 4
    val DB_NAME = "ckj.db"
    /**
     * One row per store id, holding a time string; setLastUpdateTime updates or inserts, so it
     * never keeps two rows for one id.
     */
    val UPDATE_TIME_DB = "lastupdatetimedb"
    val UPDATE_TIME_STORE_ID = "store_id"
    val UPDATE_TIME_UNIX = "time"
    /**
     * Column 0 of every customer table; the customer id is column 1, which is why cursorToCustomer
     * starts reading at index 1.
     */
    val ID = "_id"
    val CUSTOMER_ID = "id"
    val PHONE = "phone"
    val INITIALS = "initials"
    val ROAD_TIME = "road_time"
    val CAR_SORT_FULL_NAME = "car_sort_full_name"
    val NAME = "name"
    val ENGINEID = "engineId"
    val DRIVING_RANGE = "driving_range"
    val CAR_NUMBER = "car_number"
    val TIRE = "tire"

    /**
     * Opened once in init and used by every method; after close() it refers to a closed database.
     */
    var db: SQLiteDatabase


    private var gson: Gson? = null


    init {
        helper = SqlLiteHelper(context)
        // Creates the database file if it is absent; no tables exist until a method creates them.
        db = helper.getWritableDatabase()

    }


    /**
     * getInstance keeps returning this same object after the call, so callers must not use it once
     * it is closed.
     */
    fun close() {
        helper.close()
    }

    /**
     * Counts rows in sqlite_master with the name bound as a parameter. Returns false for a null
     * name, for no match, or when the query throws, since the exception is only printed.
     */
    fun tableIsExist(tableName: String?): Boolean {
        Log.e("tableName", tableName)
        if (tableName == null) {
            return false
        }
        var c: Cursor? = null
        var result = false
        try {
            val sql = "select count(*) as c from Sqlite_master  where type ='table' and name = ?"
            Log.e("sql", sql)
            c = db.rawQuery(sql, arrayOf(tableName.trim()))
            if (c!!.moveToNext()) {
                val count = c.getInt(0)
                if (count > 0) {
                    result = true
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Closed outside the try so the cursor is released whether the count succeeded or threw.
        if (c != null) {
            c.close()
        }
        return result
    }

    /**
     * Runs raw DDL; unlike tableIsExist, any SQL error propagates to the caller.
     */
    private fun CreateTable(sql: String) {
        Log.e("sql", "" + sql)
        db.execSQL(sql)
    }

    /**
     * targetId is appended unquoted to the table name, so it must form a valid identifier together
     * with "customer". Column order fixes the indexes: 0 _id, 1 id, 2 phone, and so on up to 10
     * tire.
     */
    private fun getCustomerTableString(targetId: String?): String {
        var createString = "";
        //targetId 为门店的Id
        createString = "CREATE TABLE IF NOT EXISTS " + TB_CUSTOMER + targetId + "(" +
                ID + " integer primary key," +
                CUSTOMER_ID + " integer, " +
                PHONE + " varchar, " +
                INITIALS + " varchar, " +
                ROAD_TIME + " varchar, " +
                CAR_SORT_FULL_NAME + " varchar, " +
                NAME + " varchar, " +
                ENGINEID + " integer, " +
                DRIVING_RANGE + " integer," +
                CAR_NUMBER + " varchar," +
                TIRE + " varchar" +
                ");"
        Log.e("createString", "" + createString)

        return createString
    }

    /**
     * Inserts every customer inside one transaction, creating the table first if needed. Rows are
     * always inserted and never matched against existing ids. The initials of the passed objects
     * are rewritten in place.
     */
    fun saveCustomers(targetId: String, customers: Array<Customer>?) {
        if (!tableIsExist(TB_CUSTOMER + targetId)) {
            CreateTable(getCustomerTableString(targetId))
        }
        db.beginTransaction()
        if (customers != null && customers.isNotEmpty()) {
            val length = customers.size
            for (i in 0 until length) {
                // Customers without initials are dropped entirely, not stored with an empty value.
                if (customers[i].initials == null || customers[i].initials.equals("")) {
                    continue
                }
                // When TextUtills.isEnglish accepts the initials, e.g. "z", they become "Z"; any
                // other initials are stored as "#".
                if (TextUtills.isEnglish(customers[i].initials)) {
                    customers[i].initials = customers[i].initials.toUpperCase()
                } else {
                    customers[i].initials = "#"
                }
                insertCustomer(targetId, customers[i])
            }
        }
        db.setTransactionSuccessful()
        db.endTransaction()
    }

    /**
     * Updates the row when the customer id is already present, otherwise inserts it. Does not
     * create the table; if it is missing, the insert fails inside SQLiteDatabase.insert, which
     * returns -1.
     */
    fun saveCusotmer(targetId: String, customer: Customer) {
        if (isCustomerExsit(targetId, customer.customerId)) {
            updateCustomer(targetId, customer)
        } else {
            insertCustomer(targetId, customer)
        }
    }

    /**
     * Returns "0" in three cases: the table was just created, the store has no row, or the stored
     * time is blank.
     */
    fun getLastUpdateTime(storeId: String): String {
        if (!tableIsExist(UPDATE_TIME_DB)) {
            CreateTable("CREATE TABLE IF NOT EXISTS " + UPDATE_TIME_DB + "(" +
                    UPDATE_TIME_STORE_ID + " varchar," +
                    UPDATE_TIME_UNIX + " varchar" +
                    ");")
            return "0"
        }
        val cursor = db.rawQuery("select * from " + UPDATE_TIME_DB + " where " + UPDATE_TIME_STORE_ID + " = ?", arrayOf(storeId))
        if (cursor != null) {
            if (cursor.getCount() < 1) {
                cursor.close()
                return "0"
            }
            cursor.moveToFirst()
            // Column 1 is the time column, because the table has only store_id and time.
            val time = if (StringUtils.isBlank(cursor.getString(1))) "0" else cursor.getString(1)
            cursor.close()
            LogUtils.e(time)
            return time
        }

        return "0"
    }

    /**
     * A null storeId is stored under the id "0". The count decides between an update and an
     * insert, which keeps one row per store.
     */
    fun setLastUpdateTime(storeId: String?, unix: String) {
        var id = "0";
        if (!tableIsExist(UPDATE_TIME_DB)) {
            CreateTable("CREATE TABLE IF NOT EXISTS " + UPDATE_TIME_DB + "(" +
                    UPDATE_TIME_STORE_ID + " varchar," +
                    UPDATE_TIME_UNIX + " varchar" +
                    ");")
        }

        if (storeId != null) {
            id = storeId
        }
        val countSql = "SELECT COUNT(*) FROM " + UPDATE_TIME_DB + " WHERE " + UPDATE_TIME_STORE_ID + " = ?"
        LogUtils.e(countSql)
        val cursor = db.rawQuery(countSql, arrayOf(id))
        cursor.moveToFirst()
        val count = cursor.getLong(0)
        cursor.close()
        val cv = ContentValues()
        if (count > 0) {
            cv.put(UPDATE_TIME_UNIX, unix)
            db.update(UPDATE_TIME_DB, cv, UPDATE_TIME_STORE_ID + "=?", arrayOf<String>(id))
        } else {
            cv.put(UPDATE_TIME_STORE_ID, id)
            cv.put(UPDATE_TIME_UNIX, unix)
            db.insert(UPDATE_TIME_DB, null, cv)
        }

    }

    private fun getQuarySql(targetId: String?): String {
        val quarySql = "select * from " + TB_CUSTOMER + targetId
        Log.e("sql", quarySql)
        return quarySql
    }

    /**
     * Builds a LIKE search over name and phone with the key as given, and over initials with the
     * uppercased key. Car number is added only for keys longer than one character; for "ab" it
     * adds car_number like '%AB%'. Quotes are doubled, so O'N becomes O''N, but % and _ in the key
     * still act as wildcards.
     */
    private fun getQuarySql(targetId: String?, key: String): String {
        val keyUpper = if (TextUtills.isEnglish(key)) key.toUpperCase() else key
        // single quotes are doubled so the key stays inside the SQL literals
        val escapedKey = key.replace("'", "''")
        val escapedKeyUpper = keyUpper.replace("'", "''")
        var quarySql = "select * from " + TB_CUSTOMER + targetId + "  where " + NAME + " like '%" + escapedKey + "%' or " + INITIALS + " like '%" + escapedKeyUpper + "%' or " + PHONE + " like '%" + escapedKey + "%'";
        if (keyUpper.length > 1) {
            quarySql = quarySql + " or " + CAR_NUMBER + " like '%" + escapedKeyUpper + "%'";
        }
        Log.e("sql", quarySql)
        return quarySql
    }

    /**
     * Returns 0 when the store's table does not exist.
     */
    fun getCount(targetId: String): Long {
        if (tableIsExist(TB_CUSTOMER + targetId)) {
            val cursor = db.rawQuery("select count(*)from " + TB_CUSTOMER + targetId, null);
            cursor.moveToFirst()
            val count = cursor.getLong(0)
            cursor.close()
            Log.e("count", count.toString() + "")
            return count
        }
        return 0
    }

    /**
     * Same upsert as saveCusotmer, but it first creates the store's table when it is missing.
     */
    fun saveCusotmerWithCheckTableExist(targetId: String, customer: Customer) {
        if (!tableIsExist(TB_CUSTOMER + targetId)) {
            CreateTable(getCustomerTableString(targetId))
        }
        if (isCustomerExsit(targetId, customer.customerId)) {
            updateCustomer(targetId, customer)
        } else {
            insertCustomer(targetId, customer)
        }
    }

    /**
     * Maps the Customer fields to columns; returns null for a null customer.
     */
    private fun getCustomerContentValues(customer: Customer?): ContentValues? {
        if (customer == null)
            return null
        val cv = ContentValues()
        cv.put(CUSTOMER_ID, customer.customerId)
        cv.put(PHONE, customer.telephone)
        cv.put(INITIALS, customer.initials)
        cv.put(ROAD_TIME, customer.roadTime)
        cv.put(CAR_SORT_FULL_NAME, customer.carSortFullName)
        cv.put(NAME, customer.name)
        cv.put(ENGINEID, customer.carEnginesId)
        cv.put(DRIVING_RANGE, customer.drivingRange)
        cv.put(CAR_NUMBER, customer.carNumber)
        cv.put(TIRE, customer.cartTire)

        return cv
    }

    private fun insertCustomer(targetId: String?, customer: Customer?) {
        Log.e("dbHelper", "insertCustomer")
        // CUSTOMER_ID serves as the null-column hack, so a null value set inserts a row whose only
        // value is a NULL id.
        db.insert(TB_CUSTOMER + targetId, CUSTOMER_ID, getCustomerContentValues(customer))

    }

    private fun updateCustomer(targetId: String?, customer: Customer) {
        Log.e("dbHelper", "updateCustomer")
        // Matches on the customer id column, so every row carrying that id is overwritten.
        db.update(TB_CUSTOMER + targetId, getCustomerContentValues(customer), CUSTOMER_ID + "=?", arrayOf<String>(customer.customerId.toString()))
    }

    /////////////////////////////////////////客户表/////////////////////////////////////////////////////
    private fun deleteCusotmer(targetId: String?, customer: Customer) {
        db.delete(TB_CUSTOMER + targetId, CUSTOMER_ID + "=?", arrayOf<String>(customer.customerId.toString()))
    }

    private fun isCustomerExsit(targetId: String?, id: Int): Boolean {
        if (tableIsExist(TB_CUSTOMER + targetId)) {
            // The id is an Int concatenated directly, so it needs no quoting.
            val cursor = db.rawQuery("SELECT " + CUSTOMER_ID + " FROM " + TB_CUSTOMER + targetId + " WHERE " + CUSTOMER_ID + " = " + id, null)
            if (cursor.moveToFirst()) {
                cursor.close()
                return true
            }
            cursor.close()
        }
        return false
    }

    /**
     * Returns null when the table is missing or empty. Otherwise returns an array sized to the row
     * count and filled in cursor order.
     */
    fun getAllCustomer(storeId: String): Array<Customer?>? {
        if (tableIsExist(TB_CUSTOMER + storeId) && getCount(storeId) > 0) {
            db.beginTransaction()
            var result: Array<Customer?>? = null
            val customerList = ArrayList<Customer>()
            val cursor = db.rawQuery(getQuarySql(storeId), null)
            // Given the count check above, this branch normally runs; result stays null only if
            // the query returns no rows.
            if (cursor != null && cursor.getCount() > 0) {
                Log.e("查询结果", cursor!!.getCount().toString() + "")
                result = arrayOfNulls(cursor!!.count)
            }
            while (cursor!!.moveToNext()) {
                val customer = cursorToCustomer(cursor)
                customerList.add(customer)
            }
            cursor!!.close()
            db.setTransactionSuccessful()
            db.endTransaction()
            Log.e("customerList", customerList.size.toString() + "")

            if (result != null) {
                val length = customerList.size
                for (i in 0 until length) {
                    result[i] = customerList[i]
                    Log.e("intanails", result[i]?.initials + "")
                }
            }
            return result
        }
        return null
    }

    /**
     * Returns null, not an empty array, when the table is missing or empty, or when no row matches
     * the key.
     */
    fun getCustomersByKey(storeId: String, key: String): Array<Customer?>? {
        if (tableIsExist(TB_CUSTOMER + storeId) && getCount(storeId) > 0) {

            var result: Array<Customer?>? = null
            val customerList = ArrayList<Customer>()
            db.beginTransaction()
            val cursor = db.rawQuery(getQuarySql(storeId, key), null)
            if (cursor != null && cursor.count > 0) {
                result = arrayOfNulls(cursor.count)
            }
            while (cursor!!.moveToNext()) {
                val customer = cursorToCustomer(cursor)
                customerList.add(customer)
            }
            cursor.close()
            db.setTransactionSuccessful()
            db.endTransaction()

            if (result != null) {
                val length = customerList.size
                for (i in 0 until length) {
                    result[i] = customerList[i]
                }
            }
            return result
        }
        return null
    }

    /**
     * Reads by position and depends on select * returning columns in the order they were created;
     * index 0 (_id) is skipped.
     */
    private fun cursorToCustomer(cursor: Cursor): Customer {

        var customer = Customer()
        customer.customerId = cursor.getInt(1)
        customer.telephone = cursor.getString(2)
        customer.initials = cursor.getString(3)
        customer.roadTime = cursor.getString(4)
        customer.carSortFullName = cursor.getString(5)
        customer.name = cursor.getString(6)
        customer.carEnginesId = cursor.getInt(7)
        customer.drivingRange = cursor.getInt(8)
        customer.carNumber = cursor.getString(9)
        customer.cartTire = cursor.getString(10)
        return customer
    }

    /**
     * Drops the whole table rather than deleting its rows; getCount then returns 0, and the next
     * save recreates the table.
     */
    fun clearTableDatas(storeId: String) {
        clearDatas(TB_CUSTOMER + storeId)
    }

    fun clearDatas(tableName: String) {
        if (tableIsExist(tableName))
            db.execSQL("DROP TABLE " + tableName)
    }

    /**
     * Schema is never created here; customer and update-time tables are built lazily by the outer
     * class.
     */
    private inner class SqlLiteHelper : SQLiteOpenHelper {

        constructor(context: Context) : super(context, DB_NAME, null, DB_VERSION)

        override fun onCreate(db: SQLiteDatabase) {
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        }

    }

    companion object {
        var dbHelper: DBHelper? = null
        /**
         * Lazily creates one shared instance under the companion's lock. Only the context from the
         * first call is used; later contexts are ignored.
         */
        @Synchronized
        fun getInstance(context: Context): DBHelper {

            if (dbHelper == null) {
                dbHelper = DBHelper(context)
            }
            return dbHelper as DBHelper
        }
    }
}
