/*
 * Opens the app's SQLite file through SQLiteOpenHelper and creates the messagelog table the first
 * time the file is created. One instance is kept for the whole process and handed out by
 * getInstance; DataAccess calls getWritableDatabase on it, which reopens the file after a caller
 * has closed it. The schema version is 2 and onUpgrade does no work, so a database created under
 * an older version keeps the columns it already has.
 */
package com.lorsazo.enterprise.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public final class DatabaseHelper extends SQLiteOpenHelper
{
    private static String storageDir;
    private static String dbName;
    private static DatabaseHelper instance;
    File dbFile;
    Context context;
    private SQLiteDatabase database;
    
    static
    {
        storageDir = Environment.getExternalStorageDirectory() + "/zbcs/";
        dbName = "zbcs.db";
        instance = null;
    }
    
    private DatabaseHelper(Context context, String name)
    {
        super(context, name, null, 2);
        dbFile = new File(storageDir + dbName);
        database = null;
        this.context = context;
    }
    
    /**
     * The first call's context and name build the instance; the arguments of later calls are
     * ignored.
     */
    public static DatabaseHelper getInstance(Context context, String name)
    {
        if(instance == null)
            instance = new DatabaseHelper(context, name);
        return instance;
    }
    
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }
    
    public final synchronized void close()
    {
        if(database != null)
            database.close();
        super.close();
    }
    
    public final void onCreate(SQLiteDatabase db)
    {
        try
        {
            // Every value column except askid, actiontype, groupid, acceptorrefused and the emptyN
            // columns is NOT NULL; insertMessage turns nulls into the text "null" so its inserts
            // meet this.
            db.execSQL("create table if not exists messagelog (_id  INTEGER  PRIMARY KEY AUTOINCREMENT NOT NULL,askid VARCHAR(50)  NULL,cornet VARCHAR(50)  NOT NULL,name VARCHAR(50)  NOT NULL,messagetype VARCHAR(50)  NOT NULL,messagecontent VARCHAR(100)  NOT NULL,time VARCHAR(50)  NOT NULL,actiontype VARCHAR(50)  NULL,isread VARCHAR(50)  NOT NULL,groupid VARCHAR(50)   NULL,acceptorrefused VARCHAR(50)   NULL,empty2 VARCHAR(50)   NULL,empty3 VARCHAR(50)   NULL,empty4 VARCHAR(50)   NULL,empty5 VARCHAR(50)   NULL,empty6 VARCHAR(50)   NULL,empty7 VARCHAR(50)   NULL,empty8 VARCHAR(50)   NULL,empty9 VARCHAR(50)   NULL)");
            Log.v("MyDataBaseHelper", "Create Table messagelog ok");
        }
        catch(Exception exception)
        {
            // A failure is only logged; the helper still opens, and later queries on messagelog
            // then fail inside DataAccess's own catch blocks.
            exception.printStackTrace();
            Log.v("MyDataBaseHelper", "Create Table messagelog fail");
        }
    }
}
