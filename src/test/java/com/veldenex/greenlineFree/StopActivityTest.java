/*
 * Tests StopActivity's two buttons under Robolectric, starting it with a fixed Park Street
 * outbound stop. assertOpensStop is shared with the route and favorites tests to check that an
 * Intent targets StopActivity and carries the seven string extras.
 */
package com.veldenex.greenlineFree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith( RobolectricTestRunner.class )
public class StopActivityTest
{

    static StopActivity openParkStreet()
    {
        Intent stop = new Intent().putExtra( "stop_id", "70075" ).putExtra( "stop_name", "Park Street - Outbound" )
                .putExtra( "parent_name", "Park Street" ).putExtra( "parent_station", "place-pktrm" )
                .putExtra( "stop_lat", "42.35639457" ).putExtra( "stop_lon", "-71.0624242" )
                .putExtra( "route_id", "931_" ).putExtra( "greenline", false );
        return Robolectric.buildActivity( StopActivity.class, stop ).setup().get();
    }

    /**
     * extras must list the values in the order of names below; a shorter array throws
     * ArrayIndexOutOfBoundsException, and greenline is left to the caller because it is a boolean.
     */
    static void assertOpensStop( Intent stop, String... extras )
    {
        assertEquals( StopActivity.class.getName(), stop.getComponent().getClassName() );
        String[] names = { "stop_id", "stop_name", "parent_name", "parent_station", "stop_lat", "stop_lon", "route_id" };
        for ( int i = 0; i < names.length; i++ )
        {
            assertEquals( names[i], extras[i], stop.getStringExtra( names[i] ) );
        }
    }

    @Test
    public void addToFavoritesSavesTheStop()
    {
        // Deleting the database first keeps the later check for exactly one row independent of
        // earlier tests.
        SQLiteDatabase.deleteDatabase( new File( "/sdcard/mbta" ) );
        StopActivity activity = openParkStreet();
        activity.findViewById( R.id.add_favorite ).performClick();

        Cursor c = new FavoritesSQLHelper( activity ).getFavoritesList();
        assertEquals( 1, c.getCount() );
        c.moveToFirst();
        List<String> saved = new ArrayList<>();
        // Columns 1 to 8 hold the values in setter order, greenline coming back as the text
        // "false"; column 0 is not checked.
        for ( int i = 1; i <= 8; i++ )
        {
            saved.add( c.getString( i ) );
        }
        c.close();
        assertEquals( Arrays.asList( "70075", "Park Street - Outbound", "Park Street", "place-pktrm", "42.35639457",
                "-71.0624242", "931_", "false" ), saved );
        // ShadowToast records the latest toast, so its text can be checked without a screen.
        assertEquals( "Park Street - Outbound saved to favorites", ShadowToast.getTextOfLatestToast() );
    }

    @Test
    public void photosOpensFlickrForTheStop()
    {
        StopActivity activity = openParkStreet();
        activity.findViewById( R.id.photos ).performClick();

        Intent photos = shadowOf( activity ).getNextStartedActivity();
        assertEquals( flickrByLocation.class.getName(), photos.getComponent().getClassName() );
        assertEquals( "42.35639457", photos.getStringExtra( "latitude" ) );
        assertEquals( "-71.0624242", photos.getStringExtra( "longitude" ) );
        assertEquals( "Park Street - Outbound", photos.getStringExtra( "stop_name" ) );
        assertEquals( "Park Street", photos.getStringExtra( "parent_name" ) );
    }
}
