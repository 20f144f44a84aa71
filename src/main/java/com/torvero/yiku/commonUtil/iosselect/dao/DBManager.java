/*
 * Opens the bundled region SQLite database, copying it from the raw resource regions into the app
 * data folder the first time. Call openDatabase before using the database, and call closeDatabase
 * to release it. A failed copy or open leaves the handle null.
 */
package com.torvero.yiku.commonUtil.iosselect.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.torvero.yiku.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DBManager {

    private Context context;

    private SQLiteDatabase database;

    public static final String DB_NAME = "regions.db"; //保存的数据库文件名
    public static final String PACKAGE_NAME = "com.torvero.yiku";//APP包名
    /**
     * Environment.getDataDirectory() is normally /data, which gives /data/data/com.torvero.yiku.
     */
    public static final String DB_PATH = "/data"
            + Environment.getDataDirectory().getAbsolutePath() + "/"
            + PACKAGE_NAME;  //在手机里存放数据库的位置

    public DBManager(Context context) {
        this.context = context;
    }

    public void openDatabase() {
        this.database = this.openDatabase(DB_PATH + "/" + DB_NAME);
    }

    /**
     * Returns the open database, or null when the copy fails. The copy happens only when no file
     * exists, so a file already present is opened as it is.
     */
    private SQLiteDatabase openDatabase(String dbfile) {

        try {
            if(!(new File(dbfile).exists())){//判断数据库文件是否存在，若不存在则执行导入，否则直接打开数据库
                InputStream is = this.context.getResources().openRawResource(R.raw.regions); //欲导入的数据库
                FileOutputStream fos = new FileOutputStream(dbfile);
                byte[] buffer = new byte[BUFFER_SIZE];
                int count = 0;
                // read returns -1 at the end of the stream, which also ends this loop.
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.close();
                is.close();
            }

            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
            return db;
        } catch (FileNotFoundException e) {
            Log.e("Database", "File not found");
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("Database", "IO exception");
            e.printStackTrace();
            // Deletes a partly written file so the next call copies again instead of opening a
            // broken database.
            new File(dbfile).delete();
        }
        return null;
    }

    public void closeDatabase() {
        // Does nothing if openDatabase was never called or failed, because database is then null.
        if (this.database != null) {
            this.database.close();
        }
    }

    /**
     * Size in bytes of each chunk copied from the resource to the file.
     */
    private final int BUFFER_SIZE = 400000;

}
