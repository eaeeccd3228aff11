/*
 * Shows the stops of one route as buttons and opens the stop screen for the one tapped. onCreate
 * reads the route_id extra sent by MainActivity, decides from it whether the route is Green Line,
 * and starts StopsByRoute, which downloads the route's stops off the main thread and builds the
 * buttons in onPostExecute. Each button starts StopActivity with the same extras Favorites sends,
 * plus the greenline flag and route id held in this activity's fields. The options menu matches
 * the home screen's.
 */
package com.veldenex.greenlineFree;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

public class RouteActivity extends Activity
{

    String routeId;
    LinearLayout l;
    TextView top;
    /**
     * Set once in onCreate and read at click time by every stop button.
     */
    boolean greenline = false;
    String greenLineRouteUri;


    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.activity_route );

        Intent incoming = getIntent();
        // When the extras lack route_id, "default" is used; it is not all digits, so greenline
        // stays false.
        routeId = incoming.getExtras().getString( "route_id", "default" );
        // Ids that are not digits once underscores are removed, such as commuter rail's "CR-..."
        // and the ferries' "Boat-...", are never Green Line.
        if ( !routeId.replace( "_", "" ).matches( "[0-9]+" ) )
        {
            greenline = false;
        }
        else
        {
            // Example: "810_" becomes "810", parsed as 810, which lies inside the range, so
            // greenline is true; 800 and 900 themselves fall outside it.
            int routeIdInt = Integer.parseInt( routeId.replace( "_", "" ) );
            if ( routeIdInt > 800 && routeIdInt < 900 )
            {
                greenline = true;
            }
        }
        top = ( TextView ) findViewById( R.id.route_id_top );
        top.setText( "You Chose " + routeId );
        String apiKey = getString( R.string.api_key );
        // route_id goes in as received, so the request uses the same id MainActivity read from the
        // routes response.
        String routeUri = "http://realtime.mbta.com/developer/api/v2/stopsbyroute?api_key=" + apiKey + "&route=" + routeId + "&format=json";

        ActionBar ab = getActionBar();
        ab.setTitle( "ROUTES" );
        new StopsByRoute().execute( routeUri );
        // The ad is requested at once here, whether or not the stops load.
        AdView mAdView = ( AdView ) findViewById( R.id.adViewRoutes );
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd( adRequest );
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

        // menu_pdf starts the map and still returns the superclass result, because only the
        // favorites branch returns true.
        if ( id == R.id.menu_pdf )
        {
            Intent pdfIntent = new Intent( getApplicationContext(), MapPdfActivity.class );
            startActivity( pdfIntent );

        }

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

    private class StopsByRoute extends AsyncTask<String, Void, String>
    {
        @Override
        protected String doInBackground( String... strings )
        {
            // On a failed download the empty string is returned. new JSONObject("") then throws
            // JSONException, which is caught, and the top line tells of it.
            String s = "";
            try
            {
                String url = strings[0];
                // ignoreContentType lets Jsoup accept the JSON response, which it would otherwise
                // reject as not HTML.
                s = Jsoup.connect( url ).ignoreContentType( true ).execute().body();
                System.out.println( url );
            }
            catch ( IOException io )
            {
                System.out.println( io.getMessage() );
            }
            return s;
        }

        @Override
        protected void onPostExecute( String json )
        {
            super.onPostExecute( json );
            // Runs on the UI thread, so the stop buttons can be added to route_info directly.
            try
            {
                JSONObject jsonObj = new JSONObject( json );
                System.out.println( json );
                // Only the first direction's stop list is shown; a response with no direction
                // array throws JSONException and is reported on the top line.
                JSONArray dirArr = jsonObj.getJSONArray( "direction" ).getJSONObject( 0 ).getJSONArray( "stop" );
                final View l = findViewById( R.id.route_info );
                String s = "";
                for ( int i = 0; i < dirArr.length(); i++ )
                {
                    // s is reset for each stop, so each button shows only its own stop name.
                    s = "";
                    JSONObject stop = dirArr.getJSONObject( i );
                    System.out.println( "STOP:" + stop.getString( "stop_name" ) );
                    s += stop.getString( "stop_name" ) + "\n";
                    final String stopId = stop.getString( "stop_id" );
                    final String stopName = stop.getString( "stop_name" );
                    // Each of these keys must be present; getString throws for a missing one, the
                    // loop stops, and the buttons already added stay.
                    final String parentName = stop.getString( "parent_station_name" );
                    final String parentStation = stop.getString( "parent_station" );
                    final String stopLat = stop.getString( "stop_lat" );
                    final String stopLon = stop.getString( "stop_lon" );
                    Button btn = new Button( getApplicationContext() );
                    btn.setText( s );
                    btn.setGravity( Gravity.LEFT );
                    btn.setLayoutParams( new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.FILL_PARENT ) );
                    ( ( LinearLayout ) l ).addView( btn );
                    btn.setOnClickListener( new View.OnClickListener()
                    {
                        @Override
                        public void onClick( View view )
                        {
                            Intent stopIntent = new Intent( getApplicationContext(), StopActivity.class );
                            Bundle b = new Bundle();
                            b.putString( "stop_id", stopId );
                            b.putString( "stop_name", stopName );
                            b.putString( "parent_name", parentName );
                            b.putString( "parent_station", parentStation );
                            b.putString( "stop_lon", stopLon );
                            b.putString( "stop_lat", stopLat );
                            // greenline and routeId are read from the activity's fields at click
                            // time, so every stop of this route carries the same values.
                            b.putBoolean( "greenline", greenline );
                            b.putString( "route_id", routeId );
                            System.out.println( "STOP NAME::" + stopName + "  :: " + parentStation );
                            stopIntent.putExtras( b );
                            startActivity( stopIntent );
                        }
                    } );
                }
            }
            catch ( JSONException jse )
            {
                System.out.println( jse.getMessage() );
                top.setText( "could not load the stops of " + routeId );
            }
        }
    }
}
