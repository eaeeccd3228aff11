/*
 * Drives MainActivity under Robolectric; its route list is filled by background tasks, so each
 * test calls BackgroundTasks.finish before reading the screen. The tests check the list of modes
 * and routes, that it survives recreation and a stop-and-restart cycle, and that the menu starts
 * the map and favorites screens.
 */
package com.veldenex.greenlineFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith( RobolectricTestRunner.class )
public class MainActivityTest
{

    @Test
    public void homeListsRoutesByMode() throws Exception
    {
        MainActivity activity = Robolectric.buildActivity( MainActivity.class ).setup().get();
        BackgroundTasks.finish();

        assertEquals( "MBTA CONDUCTAH", activity.getActionBar().getTitle() );
        assertEquals( "", ( ( TextView ) activity.findViewById( R.id.msg ) ).getText().toString() );
        LinearLayout info = activity.findViewById( R.id.info );
        List<String> shown = new ArrayList<>();
        for ( int i = 0; i < info.getChildCount(); i++ )
        {
            shown.add( ( ( TextView ) info.getChildAt( i ) ).getText().toString() );
        }
        assertEquals( Arrays.asList( "Subway", "Red Line 931_", "Orange Line 903_", "Blue Line 946_", "B Line",
                "C Line", "D Line", "E Line", "Commuter Rail", "Fairmount Line CR-Fairmount", "Bus", "1 01" ), shown );
        // Index 0 is the Subway heading, index 1 the Red Line button, which must be red, and index
        // 4 the B Line button, which must be green.
        assertFalse( info.getChildAt( 0 ) instanceof Button );
        assertEquals( Color.RED, ( ( Button ) info.getChildAt( 1 ) ).getCurrentTextColor() );
        assertEquals( Color.GREEN, ( ( Button ) info.getChildAt( 4 ) ).getCurrentTextColor() );
    }

    @Test
    public void homeKeepsRoutesAfterRotationAndReturn() throws Exception
    {
        ActivityController<MainActivity> controller = Robolectric.buildActivity( MainActivity.class ).setup();
        BackgroundTasks.finish();
        // recreate() rebuilds the activity as a rotation would, and the twelve rows must come back
        // after the background work reruns.
        controller.recreate();
        BackgroundTasks.finish();
        MainActivity activity = controller.get();
        assertEquals( "MBTA CONDUCTAH", activity.getActionBar().getTitle() );
        assertEquals( 12, ( ( LinearLayout ) activity.findViewById( R.id.info ) ).getChildCount() );

        // Going through pause, stop, restart and resume must make the activity start an Intent
        // that has FLAG_ACTIVITY_SINGLE_TOP set.
        controller.pause().stop().restart().start().resume();
        Intent home = shadowOf( activity ).getNextStartedActivity();
        assertTrue( ( home.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP ) != 0 );
    }

    @Test
    public void menuOpensMapAndFavorites() throws Exception
    {
        MainActivity activity = Robolectric.buildActivity( MainActivity.class ).setup().get();
        BackgroundTasks.finish();

        shadowOf( activity ).clickMenuItem( R.id.menu_pdf );
        Intent map = shadowOf( activity ).getNextStartedActivity();
        assertEquals( MapPdfActivity.class.getName(), map.getComponent().getClassName() );
        // The Intent from the menu is fed to a fresh MapPdfActivity to check which URL its WebView
        // loads.
        MapPdfActivity pdf = Robolectric.buildActivity( MapPdfActivity.class, map ).setup().get();
        WebView webView = pdf.findViewById( R.id.map_pdf_webview );
        assertEquals( "http://docs.google.com/viewer?url=http://www.mbta.com/uploadedfiles/Documents/"
                + "Schedules_and_Maps/Rapid%20Transit%20w%20Key%20Bus.pdf", shadowOf( webView ).getLastLoadedUrl() );

        shadowOf( activity ).clickMenuItem( R.id.favorites );
        assertEquals( Favorites.class.getName(), shadowOf( activity ).getNextStartedActivity().getComponent().getClassName() );
    }
}
