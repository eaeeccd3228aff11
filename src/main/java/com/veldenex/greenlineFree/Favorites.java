/*
 * Lists the favorites saved in the local database and opens the stop screen for the one tapped.
 * onCreate reads each row of FavoritesSQLHelper's list cursor into a FavoriteItem, closes the
 * cursor and the helper, and hands the list to the adapter. onListItemClick turns the chosen item
 * back into the same extras RouteActivity sends, so StopActivity gets one format from both
 * screens. The options menu is the one the other screens use.
 */
package com.veldenex.greenlineFree;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public class Favorites extends ListActivity
{

    ArrayAdapter<FavoriteItem> adapter;

    @Override
    protected void onCreate( final Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        FavoritesSQLHelper sqlHelper = new FavoritesSQLHelper( getApplicationContext() );
        Cursor c = sqlHelper.getFavoritesList();
        ArrayList<FavoriteItem> favoriteArray = new ArrayList<FavoriteItem>();


        // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and the list stays empty.
        c.moveToFirst();
        while ( c.isAfterLast() == false )
        {
            FavoriteItem favItem = new FavoriteItem();
            // Indices follow the table's column order under SELECT *: 0 is id, then stop_id 1,
            // stop_name 2, parent_name 3, parent_station 4, stop_lat 5, stop_lon 6, route_id 7,
            // greenline 8.
            favItem.setStopId( c.getString( 1 ) );
            favItem.setStopName( c.getString( 2 ) );
            favItem.setParentName( c.getString( 3 ) );
            favItem.setParentStation( c.getString( 4 ) );
            favItem.setLat( c.getString( 5 ) );
            favItem.setLon( c.getString( 6 ) );
            favItem.setRouteId( c.getString( 7 ) );
            favItem.setGreenline( c.getString( 8 ) );
            favoriteArray.add( favItem );
            c.moveToNext();
        }
        // The cursor is closed before the helper closes its database; every value has already been
        // read into the list.
        c.close();
        sqlHelper.close();

        adapter = new FavoritesArrayAdapter( getApplicationContext(), favoriteArray );
        setListAdapter( adapter );

    }

    @Override
    protected void onListItemClick( ListView l, View v, int position, long id )
    {
        final FavoriteItem item = ( FavoriteItem ) getListAdapter().getItem( position );
        Toast.makeText( this, item.stopName + " selected", Toast.LENGTH_LONG ).show();

        String stopId = item.stopId;
        Intent stopIntent = new Intent( getApplicationContext(), StopActivity.class );
        Bundle b = new Bundle();
        b.putString( "stop_id", stopId );
        b.putString( "stop_name", item.stopName );
        b.putString( "parent_name", item.parentName );
        b.putString( "parent_station", item.parentStation );
        b.putString( "stop_lon", item.lon );
        b.putString( "stop_lat", item.lat );
        // The flag was stored as text, so only the exact string "true" gives true; any other text,
        // such as "null" from an unset flag, gives false.
        if ( item.greenline.equals( "true" ) )
        {
            b.putBoolean( "greenline", true );
        }
        else
        {
            b.putBoolean( "greenline", false );
        }
        b.putString( "route_id", item.routeId );
        stopIntent.putExtras( b );
        startActivity( stopIntent );
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu )
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate( R.menu.main, menu );
        return true;
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if ( id == R.id.action_settings )
        {
            return true;
        }

        if ( id == R.id.menu_pdf )
        {
            Intent pdfIntent = new Intent( getApplicationContext(), MapPdfActivity.class );
            startActivity( pdfIntent );

        }

        // menu_pdf opens the map and then reaches this test too; as it is not favorites, the
        // superclass result is returned.
        if ( id == R.id.favorites )
        {
            Intent favoritesIntent = new Intent( getApplicationContext(), Favorites.class );
            startActivity( favoritesIntent );
        }
        else
        {
            return super.onOptionsItemSelected( item );
        }
        return true;

    }
}
