/*
 * Answers region picker queries against the SQLite file that DBManager copied. Every public method
 * goes through queryRegions or queryNames. Each of these opens the file read-only, binds its
 * arguments to ? placeholders, reads the rows and closes cursor and database in finally. Nothing
 * is cached, so each call reopens the file. A missing file, a failed open or a query error gives
 * an empty or partly filled list.
 */
package com.torvero.yiku.commonUtil.iosselect.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torvero.yiku.commonUtil.iosselect.RegionInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 读 DBManager 拷出的地区库（表 regions：id, parent_id, name, type；
 * type 1 省、2 市、3 区县，省的 parent_id 为空）。查不到或库不可用时返回空列表，不返回 null。
 */
public class RegionDAO {

    private static final String TAG = "RegionDAO";

    public static final int TYPE_PROVINCE = 1;
    public static final int TYPE_CITY = 2;
    public static final int TYPE_DISTRICT = 3;

    /**
     * 某一级的全部地区（1 省，2 市，3 区县）。
     */
    public static List<RegionInfo> getProvencesOrCity(int type) {
        // The type is bound as a string, because rawQuery takes only string arguments.
        return queryRegions("SELECT id, name FROM regions WHERE type = ? ORDER BY id",
                String.valueOf(type));
    }

    /**
     * 某地区的下一级（省的市，市的区县）。
     */
    public static List<RegionInfo> getProvencesOrCityOnParent(int parentId) {
        return queryRegions("SELECT id, name FROM regions WHERE parent_id = ? ORDER BY id",
                String.valueOf(parentId));
    }

    public static List<String> getProviceList() {
        return queryNames("SELECT name FROM regions WHERE type = ? ORDER BY id",
                String.valueOf(TYPE_PROVINCE));
    }

    /**
     * 按省名查它的市名。
     */
    public static List<String> getCityList(String provinceName) {
        // Joins each city row c to its parent p and keeps the children of the province with that
        // name, in city id order.
        return queryNames("SELECT c.name FROM regions c JOIN regions p ON c.parent_id = p.id"
                + " WHERE p.name = ? AND p.type = ? ORDER BY c.id", provinceName, String.valueOf(TYPE_PROVINCE));
    }

    /**
     * 按市名查它的区县名。
     */
    public static List<String> getAreaList(String cityName) {
        // The same join one level down: districts whose parent is the city with that name.
        return queryNames("SELECT d.name FROM regions d JOIN regions c ON d.parent_id = c.id"
                + " WHERE c.name = ? AND c.type = ? ORDER BY d.id", cityName, String.valueOf(TYPE_CITY));
    }

    private static ArrayList<RegionInfo> queryRegions(String sql, String... args) {
        ArrayList<RegionInfo> list = new ArrayList<>();
        SQLiteDatabase db = open();
        if (db == null) {
            return list;
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, args);
            while (cursor.moveToNext()) {
                RegionInfo info = new RegionInfo();
                info.setId(cursor.getInt(0));
                info.setName(cursor.getString(1));
                list.add(info);
            }
        } catch (Exception e) {
            // Rows read before the failure stay in the returned list.
            Log.e(TAG, "query failed: " + sql, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Closing in finally releases the database on every path, since each call opens its
            // own.
            db.close();
        }
        return list;
    }

    private static ArrayList<String> queryNames(String sql, String... args) {
        ArrayList<String> list = new ArrayList<>();
        for (String arg : args) {
            // rawQuery rejects null bind arguments, so a null name returns the empty list before
            // the file is opened.
            if (arg == null) {
                return list;
            }
        }
        SQLiteDatabase db = open();
        if (db == null) {
            return list;
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, args);
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } catch (Exception e) {
            Log.e(TAG, "query failed: " + sql, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return list;
    }

    /**
     * 以只读方式打开 DBManager 拷出的库文件；文件还不存在时返回 null。
     */
    private static SQLiteDatabase open() {
        String path = DBManager.DB_PATH + "/" + DBManager.DB_NAME;
        if (!new File(path).exists()) {
            Log.e(TAG, "regions database not found: " + path);
            return null;
        }
        try {
            return SQLiteDatabase.openDatabase(path, null,
                    SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (Exception e) {
            Log.e(TAG, "cannot open " + path, e);
            return null;
        }
    }
}
