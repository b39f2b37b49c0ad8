package com.teldavo.lib.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DBHelper extends SQLiteOpenHelper {

    public static int VERSION = 1;

    public static String DB_PATH = "data/data/com.renmetra.xxxxxxx/databases/";

    public static String dbName = "xxxx.sqlite";

    public Context cntx;

    /**
     * Calls the three-argument constructor first, so DB_PATH is set there and then overwritten
     * here depending on isPreview.
     */
    public DBHelper(Context context, String databaseName, boolean isPreview) {
        this(context, databaseName, VERSION);

        if (!isPreview) //  database lives in the app's databases folder
            DB_PATH = cntx.getDatabasePath(databaseName).getParent() + "/";
        else //  the given name is used as the path
            DB_PATH = databaseName;


    }

    /**
     * VERSION, dbName and DB_PATH are static, so the most recently constructed helper sets them
     * for every instance and for isDataBaseAlreadyExist and copyDataBaseFromAssets.
     */
    public DBHelper(Context context, String name, int version) {
        super(context, name, null, version);
        this.cntx = context;

        VERSION = version;
        DBHelper.dbName = name;

        DB_PATH = this.cntx.getDatabasePath(name).getParent() + "/";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


    public boolean isDataBaseAlreadyExist() {

        // The path is built from the static fields, so it reflects whichever helper was
        // constructed last.
        String myPath = DB_PATH + dbName;

        File dbFile = new File(myPath);
        if (dbFile.exists())
            return true;
        else
            return false;
    }

    /**
     * This method will make a call to copy database from assets
     * folder to databases folder ( if not exist ).
     */
    public void createDataBase() {
        if (!isDataBaseAlreadyExist()) {
            // Opening the database makes SQLite create the databases folder and an empty file. It
            // is closed before the copy so the asset bytes can overwrite that file.
            SQLiteDatabase db = getReadableDatabase();
            try {

                if (db != null && db.isOpen())
                    db.close();

                copyDataBaseFromAssets(); // this will copy database from assets
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            // If the file already exists, nothing is copied and any open connection held by this
            // helper is released.
            close();
        }
    }


    /**
     * This method will copy data base from assets
     * folder to databases folder.
     *
     * @throws IOException
     */

    public void copyDataBaseFromAssets() throws IOException {

        // The asset must have exactly the same name as dbName.
        InputStream myInput = cntx.getAssets().open(dbName);
        String outFileName = DB_PATH + dbName;
        OutputStream myOutput = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which ends the loop. Each pass writes only the bytes
        // actually read.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();


    }

    @Override
    public synchronized void close() {
        super.close();
    }
}
