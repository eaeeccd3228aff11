/*
 * Keeps favorite stops in a local SQLite table and gives them back as a cursor. Callers stage one
 * stop in the fields through the setters, then call insertToFavorites, which writes them as one
 * row. getFavoritesList returns a cursor the caller must close along with this helper. drop and
 * truncate clear the table, each opening and closing its own database.
 */
package com.veldenex.greenlineFree;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FavoritesSQLHelper extends SQLiteOpenHelper
{

    /**
     * Raising this makes onUpgrade drop and recreate the table, which deletes every saved
     * favorite.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_NAME = "mbta";

    String stopId;
    String stopName;
    String lat;
    String lon;
    String parentName;
    String parentStation;
    String greenline;
    String routeId;

    public FavoritesSQLHelper( Context context )
    {
        // The name passed is an absolute path in the /sdcard directory rather than a bare database
        // name.
        super( context, "/sdcard/" + DATABASE_NAME, null, DATABASE_VERSION );
    }

    @Override
    public void onCreate( SQLiteDatabase db )
    {

        String CREATE_FAVORITES_TABLE = "CREATE TABLE favorites ( "
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, stop_id TEXT, stop_name TEXT ,parent_name TEXT ,parent_station TEXT ,stop_lat TEXT ,stop_lon TEXT ,route_id TEXT ,greenline TEXT )";
        db.execSQL( CREATE_FAVORITES_TABLE );

    }

    @Override
    public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion )
    {
        db.execSQL( "DROP TABLE IF EXISTS favorites" );

        onCreate( db );
    }

    public void setRouteId( String s )
    {
        this.routeId = s;
    }

    public void setStopId( String s )
    {
        this.stopId = s;
    }

    public void setStopName( String s )
    {
        this.stopName = s;
    }

    public void setLat( String s )
    {
        this.lat = s;
    }

    public void setLon( String s )
    {
        this.lon = s;
    }

    public void setParentName( String s )
    {
        this.parentName = s;
    }

    public void setParentStation( String s )
    {
        this.parentStation = s;
    }

    public void setGreenline( String s )
    {
        this.greenline = s;
    }

    /**
     * Reads the staged fields, which are not cleared afterwards, so a later call without new
     * setter calls writes the same values again.
     */
    public void insertToFavorites()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // IF NOT EXISTS brings the table back after drop(); the database stays at version 1, so
        // onCreate does not run again.
        String CREATE_FAVORITES_TABLE = "CREATE TABLE IF NOT EXISTS favorites ( "
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, stop_id TEXT, stop_name TEXT ,parent_name TEXT ,parent_station TEXT ,stop_lat TEXT ,stop_lon TEXT ,route_id TEXT ,greenline TEXT )";
        System.out.println( "SQL: " + CREATE_FAVORITES_TABLE );
        db.execSQL( CREATE_FAVORITES_TABLE );
        // Columns are listed in a different order from the table; the args array below follows
        // this list, not the table.
        String sql = "INSERT INTO favorites (stop_id ,stop_name, route_id, "
                + "greenline, parent_name, parent_station, stop_lat, stop_lon )"
                + "VALUES (?,?,?,?,?,?,?,?)";
        // Values are bound as text; missing values are stored as "null"
        Object[] args = new Object[] { String.valueOf( stopId ), String.valueOf( stopName ),
                String.valueOf( routeId ), String.valueOf( greenline ), String.valueOf( parentName ),
                String.valueOf( parentStation ), String.valueOf( lat ), String.valueOf( lon ) };

        String s = "SELECT * FROM favorites WHERE stop_id = \"" + stopId + "\"";


        // Log the query
        System.out.println( "QUERY: " + sql );
        db.execSQL( sql, args );


        db.close();
    }

    /**
     * After this, getFavoritesList's query has no table to read until insertToFavorites creates it
     * again.
     */
    public void drop()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL( "DROP TABLE IF EXISTS favorites" );
        db.close();
    }

    public void truncate()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL( "DELETE FROM favorites" );
        // VACUUM rebuilds the file so the space freed by the delete is given back.
        db.execSQL( "VACUUM" );
        db.close();
    }


    public Cursor getFavoritesList()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // "null" is the text insertToFavorites stores for an unset parent name, so such rows are
        // left out; GROUP BY stop_id returns a single row per stop even when it was saved more
        // than once.
        String selectQuery = "SELECT * FROM favorites WHERE parent_name <> \"null\" GROUP BY stop_id";
        Cursor c = db.rawQuery( selectQuery, null );
        return c;
    }


}
