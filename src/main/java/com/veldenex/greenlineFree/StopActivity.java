/*
 * Shows one transit stop using the values carried by the starting Intent, and offers two actions:
 * saving the stop as a favorite through FavoritesSQLHelper, or opening flickrByLocation for photos
 * near it. onCreate copies every extra into fields once, and both click listeners read those
 * fields later, so they act on exactly what the Intent carried. Latitude and longitude stay
 * strings throughout and are passed on unparsed.
 */
package com.veldenex.greenlineFree;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows one stop. Its buttons save the stop to favorites or open the photos taken near it.
 */
public class StopActivity extends Activity
{

    String stopId;
    String stopName;
    String parentName;
    String parentStation;
    String stopLat;
    String stopLon;
    String routeId;
    boolean greenline;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_stop );

        // getExtras() gives null when the Intent carries no extras, so starting this activity
        // without any fails on the next line.
        Bundle b = getIntent().getExtras();
        stopId = b.getString( "stop_id" );
        stopName = b.getString( "stop_name" );
        parentName = b.getString( "parent_name" );
        parentStation = b.getString( "parent_station" );
        stopLat = b.getString( "stop_lat" );
        stopLon = b.getString( "stop_lon" );
        routeId = b.getString( "route_id" );
        // A missing greenline extra becomes false; a missing string extra becomes null, and that
        // null is then passed to the helper or the photo screen as it is.
        greenline = b.getBoolean( "greenline", false );

        ( ( TextView ) findViewById( R.id.stop_name ) ).setText( stopName );
        ( ( TextView ) findViewById( R.id.parent_name ) ).setText( parentName );

        ActionBar ab = getActionBar();
        ab.setTitle( "STOP" );

        findViewById( R.id.add_favorite ).setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View view )
            {
                // A new helper is built on every click, so each click calls insertToFavorites
                // again with the same values.
                FavoritesSQLHelper sqlHelper = new FavoritesSQLHelper( getApplicationContext() );
                sqlHelper.setStopId( stopId );
                sqlHelper.setStopName( stopName );
                sqlHelper.setParentName( parentName );
                sqlHelper.setParentStation( parentStation );
                sqlHelper.setLat( stopLat );
                sqlHelper.setLon( stopLon );
                sqlHelper.setRouteId( routeId );
                // The helper takes every value as text, so the flag is stored as "true" or
                // "false", as StopActivityTest checks.
                sqlHelper.setGreenline( String.valueOf( greenline ) );
                sqlHelper.insertToFavorites();
                Toast.makeText( getApplicationContext(), stopName + " saved to favorites", Toast.LENGTH_LONG ).show();
            }
        } );

        findViewById( R.id.photos ).setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View view )
            {
                Intent flickrIntent = new Intent( getApplicationContext(), flickrByLocation.class );
                // The photo screen gets the coordinates under the keys latitude and longitude
                // rather than stop_lat and stop_lon, and gets nothing about the route or the
                // greenline flag.
                Bundle b = new Bundle();
                b.putString( "latitude", stopLat );
                b.putString( "longitude", stopLon );
                b.putString( "stop_name", stopName );
                b.putString( "parent_name", parentName );
                flickrIntent.putExtras( b );
                startActivity( flickrIntent );
            }
        } );
    }
}
