/*
 * SQLiteOpenHelper for the Radio.db database, which holds one table, radio. The table and column
 * names are public constants so RadioAswajaDataSource can build its queries from them. onCreate
 * runs only when the database file does not exist yet.
 */
package com.jallerex.radio.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Sql extends SQLiteOpenHelper
{

public static final String DATABASE_NAME = "Radio.db";

/**
 * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing database instead of
 * onCreate.
 */
static int SQL_LITE_DATABASE_VERSION = 1;
public static final String TABLE_RADIO = "radio";
public static final String TABLE_RADIO_id = "_id";
public static final String TABLE_RADIO_id_radio = "id_radio";
public static final String TABLE_RADIO_nama_radio = "nama_radio";
public static final String TABLE_RADIO_url = "url";
public static final String TABLE_RADIO_path_image = "path_image";
public static final String TABLE_RADIO_deskripsi = "deskripsi";



/**
 * _id is an autoincrementing integer key and every other column is text. There is no category
 * column.
 */
private static final String CREATE_TABLE_RADIO = "create table "
+ TABLE_RADIO + "(" + TABLE_RADIO_id
+ " integer primary key autoincrement, " +
TABLE_RADIO_id_radio + " text, " +
TABLE_RADIO_nama_radio + " text,"+
TABLE_RADIO_url + " text,"+
TABLE_RADIO_path_image + " text,"+
TABLE_RADIO_deskripsi + " text);";

public Sql(Context context)
{
super(context, DATABASE_NAME, null, SQL_LITE_DATABASE_VERSION);

}

@Override
public void onCreate(SQLiteDatabase db)
{
db.execSQL(CREATE_TABLE_RADIO);

}

@Override
public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
{

}

}
