/*
 * Tests RouteActivity, the list of stops for one route, under Robolectric. A route is opened
 * either by clicking a route button on MainActivity or by an Intent holding only route_id; open
 * and firstStopOf wrap the second way and wait for background work before the screen is read.
 * Clicking a stop Button must start StopActivity carrying that stop's values.
 */
package com.veldenex.greenlineFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith( RobolectricTestRunner.class )
public class RouteActivityTest
{

    @Test
    public void routeButtonListsEveryStopOfTheFirstDirection() throws Exception
    {
        MainActivity home = Robolectric.buildActivity( MainActivity.class ).setup().get();
        BackgroundTasks.finish();
        LinearLayout info = home.findViewById( R.id.info );
        // Child 1 is the Red Line button, because child 0 is the Subway heading.
        info.getChildAt( 1 ).performClick();
        Intent route = shadowOf( home ).getNextStartedActivity();
        assertEquals( RouteActivity.class.getName(), route.getComponent().getClassName() );

        RouteActivity activity = Robolectric.buildActivity( RouteActivity.class, route ).setup().get();
        BackgroundTasks.finish();
        assertEquals( "You Chose 931_", ( ( TextView ) activity.findViewById( R.id.route_id_top ) ).getText().toString() );
        LinearLayout stops = activity.findViewById( R.id.route_info );
        // Only the first direction is listed: five stop buttons, the last of them, index 4, being
        // South Station.
        assertEquals( 5, stops.getChildCount() );
        Button terminus = ( Button ) stops.getChildAt( 4 );
        // A stop button's text is the stop name followed by a newline.
        assertEquals( "South Station - Outbound\n", terminus.getText().toString() );

        terminus.performClick();
        Intent stop = shadowOf( activity ).getNextStartedActivity();
        StopActivityTest.assertOpensStop( stop, "70079", "South Station - Outbound", "South Station", "place-sstat",
                "42.352271", "-71.055242", "931_" );
        assertFalse( stop.getBooleanExtra( "greenline", true ) );
    }

    @Test
    public void greenlineIsSetForGreenLineRoutesOnly() throws Exception
    {
        // Each check uses the opposite default, so a missing greenline extra fails it: 810_ must
        // give true and CR-Fairmount false.
        assertTrue( firstStopOf( "810_" ).getBooleanExtra( "greenline", false ) );
        assertFalse( firstStopOf( "CR-Fairmount" ).getBooleanExtra( "greenline", true ) );
    }

    @Test
    public void unknownRouteShowsNoStops() throws Exception
    {
        // Setup throwing would fail the test, so these also check that a route with no stops opens
        // to an empty list.
        RouteActivity activity = open( "999_" );
        assertEquals( 0, ( ( LinearLayout ) activity.findViewById( R.id.route_info ) ).getChildCount() );
        assertEquals( 0, ( ( LinearLayout ) open( "Boat-F4" ).findViewById( R.id.route_info ) ).getChildCount() );
    }

    static RouteActivity open( String routeId ) throws Exception
    {
        Intent route = new Intent().putExtra( "route_id", routeId );
        RouteActivity activity = Robolectric.buildActivity( RouteActivity.class, route ).setup().get();
        BackgroundTasks.finish();
        return activity;
    }

    /**
     * Opens the route, clicks its first stop and returns the Intent that the click started, or
     * null if nothing was started.
     */
    static Intent firstStopOf( String routeId ) throws Exception
    {
        RouteActivity activity = open( routeId );
        ( ( LinearLayout ) activity.findViewById( R.id.route_info ) ).getChildAt( 0 ).performClick();
        return shadowOf( activity ).getNextStartedActivity();
    }
}
