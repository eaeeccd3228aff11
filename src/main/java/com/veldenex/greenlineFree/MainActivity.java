/*
 * Shows the home screen: it downloads the list of transit routes from the MBTA realtime API and
 * builds one header per mode and one button per route. onCreate starts the MBTA task, whose
 * doInBackground fetches the JSON off the main thread and whose onPostExecute parses it on the UI
 * thread and adds the views to the info layout. Each route button starts RouteActivity with its
 * route_id. The options menu opens the map PDF or the favorites list, the same menu RouteActivity
 * and Favorites handle.
 */
package com.veldenex.greenlineFree;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;

public class MainActivity extends Activity
{

    /**
     * Sent as the api_key query parameter of the routes request; RouteActivity takes its key from
     * a string resource instead.
     */
    String apiKey = "YOUR_API_KEY";

    TextView gpsStatus, msg;
    Boolean gpsOn = false;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_main );

        // The fragment is added only on first creation. When state is restored, the
        // FragmentManager brings it back, while the route buttons, made at runtime, are fetched
        // and built again.
        if ( savedInstanceState == null )
        {
            getFragmentManager().beginTransaction().add( R.id.container, new PlaceholderFragment() ).commit();
        }

        // execute runs doInBackground off the main thread and then onPostExecute on it, which is
        // where the views are added.
        new MBTA().execute( "http://realtime.mbta.com/developer/api/v2/routes?api_key=" + apiKey + "&format=json" );
        ActionBar ab = getActionBar();
        ab.setTitle( "MBTA CONDUCTAH" );

    }

    @Override
    public void onRestart()
    {
        super.onRestart();
        // This instance is already on top, so the flags hand the intent to it: no second home
        // screen is stacked, and the routes it shows stay.
        startActivity( new Intent( this, MainActivity.class ).addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP ) );
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu )
    {
        // Inflate the menu; this adds items to the action bar if present.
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

        // menu_pdf starts the map and then falls to the else branch, returning the superclass
        // result; only favorites returns true from here.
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

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment
    {

        /**
         * Android recreates fragments through a public no-argument constructor when restoring
         * state, which is why the class is static and keeps this constructor.
         */
        public PlaceholderFragment()
        {
        }

        @Override
        public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
        {
            View rootView = inflater.inflate( R.layout.fragment_main, container, false );
            return rootView;
        }
    }


    private class MBTA extends AsyncTask<String, Void, String>
    {

        public MBTA()
        {
        }

        @Override
        protected String doInBackground( String... strings )
        {
            String s;
            try
            {
                String url = strings[0];
                // ignoreContentType is needed because Jsoup otherwise refuses a response that is
                // not HTML or XML, and this one is JSON.
                s = Jsoup.connect( url ).ignoreContentType( true ).execute().body();
            }
            catch ( IOException io )
            {
                System.out.println( io.getMessage() );
                // On failure the URL itself is returned. It is not JSON, so parsing in
                // onPostExecute throws, is caught, and the failure is shown in msg.
                s = strings[0];
            }
            return s;
        }

        @Override
        protected void onPostExecute( final String json )
        {
            super.onPostExecute( json );
            // Runs on the UI thread, so views can be looked up and added here.
            msg = ( TextView ) findViewById( R.id.msg );
            msg.setText( "loading stops" );
            // Cast to LinearLayout below; each header and button is appended in the order of the
            // response.
            final View l = findViewById( R.id.info );
            String s = "";
            try
            {
                JSONObject resp = new JSONObject( json );
                System.out.println( json );
                // Expected shape: a mode array, each entry with mode_name and a route array whose
                // entries hold route_id and route_name; a missing key throws and lands in the
                // catch.
                JSONArray modes = resp.getJSONArray( "mode" );
                for ( int i = 0; i < modes.length(); i++ )
                {
                    JSONObject mode = modes.getJSONObject( i );
                    s += mode.getString( "mode_name" ) + " | " + "\n";

                    final TextView header = new TextView( getApplicationContext() );
                    // Each mode gets a full-width header in large capitals on a green band above
                    // its route buttons.
                    header.setBackgroundColor( Color.GREEN );
                    header.setTextColor( Color.BLACK );
                    header.setGravity(Gravity.CENTER);
                    header.setAllCaps( true );
                    header.setTextSize( 30 );
                    header.setText( mode.getString( "mode_name" ) );
                    header.setLayoutParams( new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.FILL_PARENT ) );
                    ( ( LinearLayout ) l ).addView( header );

                    JSONArray route = mode.getJSONArray( "route" );
                    for ( int r = 0; r < route.length(); r++ )
                    {
                        Button routeButton = new Button( getApplicationContext() );
                        final String routeId = route.getJSONObject( r ).getString( "route_id" );
                        String routeName = route.getJSONObject( r ).getString( "route_name" );
                        s += "\t" + routeName + " : " + routeId + "\n";
                        routeButton.setLayoutParams( new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.FILL_PARENT,
                                LinearLayout.LayoutParams.FILL_PARENT ) );
                        routeButton.setText( routeName + " " + routeId );
                        // matches takes a regular expression that must cover the whole name; these
                        // names hold no special characters, so each check is an exact comparison.
                        if ( routeName.matches( "Green Line" ) )
                        {
                            routeButton.setTextColor( Color.GREEN );
                            if ( routeId.equals( "810_" ) || routeId.equals( "813_" ) || routeId.equals( "823_" ))
                            {
                                routeButton.setText( "B Line" );
                            }
                            if ( routeId.equals( "830_" ) || routeId.equals( "831_" ))
                            {
                                routeButton.setText( "C Line" );
                            }
                            if ( routeId.equals( "840_" ) || routeId.equals( "842_" )  || routeId.equals( "851_" ) || routeId.equals( "852_" ))
                            {
                                routeButton.setText( "D Line" );
                            }
                            if ( routeId.equals( "880_" ) || routeId.equals( "882_" ))
                            {
                                routeButton.setText( "E Line" );
                            }

                        }
                        if ( routeName.matches( "Red Line" ) )
                        {
                            routeButton.setTextColor( Color.RED );
                        }
                        if ( routeName.matches( "Blue Line" ) )
                        {
                            routeButton.setTextColor( Color.BLUE );
                        }
                        if ( routeName.matches( "Orange Line" ) )
                        {
                            routeButton.setTextColor( Color.YELLOW );
                        }
                        // routeId is final and local to this pass of the loop, so each button's
                        // listener sends its own id.
                        routeButton.setOnClickListener( new View.OnClickListener()
                        {

                            @Override
                            public void onClick( View arg0 )
                            {
                                System.out.println( "button " + routeId );
                                Intent routeIntent = new Intent( getApplicationContext(), RouteActivity.class );
                                Bundle bun = new Bundle();
                                // RouteActivity reads this key, falling back to "default" when it
                                // is absent.
                                bun.putString( "route_id", routeId );
                                routeIntent.putExtras( bun );
                                startActivity( routeIntent );


                            }
                        } );
                        routeButton.setGravity( Gravity.LEFT );
                        ( ( LinearLayout ) l ).addView( routeButton );
                        // Cleared once the first button is added, so the loading text stays only
                        // while no route has been shown.
                        msg.setText( "" );

                        // The ad is requested from inside the route loop, so it loads only once at
                        // least one route button exists.
                        AdView mAdView = ( AdView ) findViewById( R.id.adView );
                        AdRequest adRequest = new AdRequest.Builder().build();
                        mAdView.loadAd( adRequest );

                    }
                }
            }
            catch ( Throwable t )
            {
                // Views added before the failure stay on screen. Later modes and routes are not
                // shown, and msg says so.
                System.out.println( t.getMessage() );
                msg.setText( "could not load routes" );
            }
        }
    }
}
