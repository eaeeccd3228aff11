/*
 * Checks the favorites flow under Robolectric: rows are written directly through
 * FavoritesSQLHelper, then the Favorites activity is started and its list and click handling are
 * inspected. The database file is deleted first, so rows left by earlier tests cannot change the
 * counts.
 */
package com.veldenex.greenlineFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith( RobolectricTestRunner.class )
public class FavoritesTest
{

    /**
     * Writes one favorite whose values are fixed apart from the names; with a null parentName,
     * setParentName is never called on the helper.
     */
    static void save( Context context, String stopName, String parentName )
    {
        FavoritesSQLHelper sqlHelper = new FavoritesSQLHelper( context );
        sqlHelper.setStopId( "70200" );
        sqlHelper.setStopName( stopName );
        if ( parentName != null )
        {
            sqlHelper.setParentName( parentName );
        }
        sqlHelper.setParentStation( "place-pktrm" );
        sqlHelper.setLat( "42.35639457" );
        sqlHelper.setLon( "-71.0624242" );
        sqlHelper.setRouteId( "810_" );
        sqlHelper.setGreenline( "true" );
        sqlHelper.insertToFavorites();
    }

    @Test
    public void favoritesListsEachSavedStopOnceAndOpensIt()
    {
        SQLiteDatabase.deleteDatabase( new File( "/sdcard/mbta" ) );
        Context context = RuntimeEnvironment.getApplication();
        save( context, "Park Street - Green Line", "Park Street" );
        save( context, "Park Street - Green Line", "Park Street" );
        // Three inserts, two identical and one with no parent name, must still show as a single
        // list row, as the count check below asserts.
        save( context, "No parent", null );

        Favorites favorites = Robolectric.buildActivity( Favorites.class ).setup().get();
        ListView list = favorites.getListView();
        assertEquals( 1, list.getAdapter().getCount() );
        TextView row = ( TextView ) list.getAdapter().getView( 0, null, list );
        assertEquals( "Park Street - Green Line", row.getText().toString() );

        // Clicking row 0 must start StopActivity with every stored value as an extra, with the
        // stored text "true" turned back into a boolean greenline extra.
        shadowOf( list ).performItemClick( 0 );
        Intent stop = shadowOf( favorites ).getNextStartedActivity();
        StopActivityTest.assertOpensStop( stop, "70200", "Park Street - Green Line", "Park Street", "place-pktrm",
                "42.35639457", "-71.0624242", "810_" );
        assertTrue( stop.getBooleanExtra( "greenline", false ) );
    }
}
