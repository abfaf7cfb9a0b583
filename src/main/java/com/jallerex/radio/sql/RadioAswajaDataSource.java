/*
 * Wraps the "radio" table defined in Sql. open gets a writable database, saveRadio inserts rows,
 * deleteAll clears the table, and the query methods read rows back into RadioAswaja objects sorted
 * by station name. open must be called before any other method, because db stays null until then.
 * The class can be built from a plain Context or from the splash task, which supplies its
 * activity.
 */
package com.jallerex.radio.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.jallerex.radio.SplashActivity;

import java.util.ArrayList;

public class RadioAswajaDataSource
{

private SQLiteDatabase db;
private Sql dbHelper;


/**
 * The order here is the index order cursorToMajelis reads: 0 is _id, 1 is id_radio, and so on up
 * to 5, which is deskripsi. Changing one without the other mixes up the fields.
 */
private static String allColumns[] = {Sql.TABLE_RADIO_id,Sql.TABLE_RADIO_id_radio, Sql.TABLE_RADIO_nama_radio, Sql.TABLE_RADIO_url, Sql.TABLE_RADIO_path_image, Sql.TABLE_RADIO_deskripsi};

public RadioAswajaDataSource(Context context)
{
dbHelper = new Sql(context);

}


    private Context context;

    public RadioAswajaDataSource(SplashActivity.loadUrl loadUrl) {
               context = loadUrl.getContext();
               dbHelper = new Sql(context);
    }

    public void open() throws SQLiteException
{
// On first use this may create the file and run Sql.onCreate. It throws SQLiteException if the
// database cannot be opened.
db=dbHelper.getWritableDatabase();
}

public void close()
{
// Needs open to have been called first, since db is read here.
if(db.isOpen())
{
dbHelper.close();
}

}

public void saveRadio(ArrayList<RadioAswaja> radioList)
{

for(RadioAswaja mj: radioList)
{
ContentValues cv = new ContentValues();
cv.put(Sql.TABLE_RADIO_id_radio, mj.getId_radio());
cv.put(Sql.TABLE_RADIO_nama_radio, mj.getNama_radio());
cv.put(Sql.TABLE_RADIO_url, mj.getUrl());
cv.put(Sql.TABLE_RADIO_path_image, mj.getPath_image());
cv.put(Sql.TABLE_RADIO_deskripsi, mj.getDeskripsi());

// Each row is a separate insert outside any transaction. SQLite assigns _id, and category is not
// stored.
db.insert(Sql.TABLE_RADIO, null, cv);
}

}


public int deleteAll()
{
// A null where clause deletes every row, and the return value is the number of rows removed.
return  db.delete(Sql.TABLE_RADIO, null, null);

}

public ArrayList<RadioAswaja> getAllMajelis(){
ArrayList<RadioAswaja> majelisS = new ArrayList<RadioAswaja>();

Cursor cursor = db.query(Sql.TABLE_RADIO, allColumns,
null, null, null, null,Sql.TABLE_RADIO_nama_radio + " asc");

// On an empty result, moveToFirst leaves the cursor past the end, so the loop never runs and an
// empty list is returned.
cursor.moveToFirst();
while (!cursor.isAfterLast())
{
RadioAswaja majelis = cursorToMajelis(cursor);
majelisS.add(majelis);
cursor.moveToNext();
}
cursor.close();
return majelisS;
}

/**
 * Runs the same unfiltered, name-sorted query as getAllMajelis, so it returns every row.
 */
public ArrayList<RadioAswaja> getThisDayMajelis(){
ArrayList<RadioAswaja> majelisS = new ArrayList<RadioAswaja>();

Cursor cursor = db.query(Sql.TABLE_RADIO, allColumns,
null, null, null, null, Sql.TABLE_RADIO_nama_radio + " asc");
cursor.moveToFirst();
while (!cursor.isAfterLast())
{
RadioAswaja majelis = cursorToMajelis(cursor);
majelisS.add(majelis);
cursor.moveToNext();
}

cursor.close();
return majelisS;
}

/**
 * Also the same unfiltered query, so it returns every row sorted by name.
 */
public ArrayList<RadioAswaja> getThisDayMajelis_1(){
ArrayList<RadioAswaja> majelisS = new ArrayList<RadioAswaja>();

Cursor cursor = db.query(Sql.TABLE_RADIO, allColumns,
null, null, null, null, Sql.TABLE_RADIO_nama_radio + " asc");
cursor.moveToFirst();
while (!cursor.isAfterLast())
{
RadioAswaja majelis = cursorToMajelis(cursor);
majelisS.add(majelis);
cursor.moveToNext();
}

cursor.close();
return majelisS;     
} 
 

public ArrayList<RadioAswaja> getSearchMajelis(String q_search){
ArrayList<RadioAswaja> majelisS = new ArrayList<RadioAswaja>();


// q_search is bound as a parameter and wrapped in %, so it matches the text anywhere in the name;
// "fm" matches "Radio FM" because SQLite LIKE ignores ASCII case. A % or _ inside q_search also
// acts as a wildcard.
Cursor cursor = db.query(Sql.TABLE_RADIO, allColumns,
Sql.TABLE_RADIO_nama_radio + " like ?", new String[] {"%" + q_search + "%"}, null, null, Sql.TABLE_RADIO_nama_radio + " asc");
cursor.moveToFirst();
while (!cursor.isAfterLast())
{
RadioAswaja majelis = cursorToMajelis(cursor);
majelisS.add(majelis);
cursor.moveToNext();
}

cursor.close();
return majelisS;
}
private RadioAswaja cursorToMajelis(Cursor cursor)
{
RadioAswaja majelis = new RadioAswaja();
// For a null cursor the method returns a RadioAswaja with every field at its default.
if(cursor != null)
{		
majelis.setId(cursor.getInt(0));
majelis.setId_radio(cursor.getString(1));
majelis.setNama_radio(cursor.getString(2));
majelis.setUrl(cursor.getString(3));
majelis.setPath_image(cursor.getString(4));
majelis.setDeskripsi(cursor.getString(5));
}

return majelis;
}
}
