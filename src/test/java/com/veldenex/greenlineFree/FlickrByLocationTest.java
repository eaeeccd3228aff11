/*
 * Robolectric tests that start the location photo activity with coordinates and a station name as
 * intent extras, run queued background work twice, and then check the image views added to its
 * linear layout.
 */
package com.veldenex.greenlineFree;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith( RobolectricTestRunner.class )
public class FlickrByLocationTest
{

    static LinearLayout photosNear( String parentName, String latitude, String longitude ) throws Exception
    {
        // The one name fills both stop_name and parent_name.
        Intent photos = new Intent().putExtra( "latitude", latitude ).putExtra( "longitude", longitude )
                .putExtra( "stop_name", parentName ).putExtra( "parent_name", parentName );
        flickrByLocation activity = Robolectric.buildActivity( flickrByLocation.class, photos ).setup().get();
        // The search finishes first, then the image downloads that it queued.
        BackgroundTasks.finish();
        BackgroundTasks.finish();
        // The layout is read only after both finish calls.
        return activity.findViewById( R.id.flickr_linear );
    }

    @Test
    public void stationPhotosAreShown() throws Exception
    {
        LinearLayout shown = photosNear( "Park Street", "42.35639457", "-71.0624242" );
        // Park Street expects exactly two children, and each must be an ImageView whose bitmap is
        // 80 pixels wide.
        assertEquals( 2, shown.getChildCount() );
        for ( int i = 0; i < 2; i++ )
        {
            ImageView photo = ( ImageView ) shown.getChildAt( i );
            assertEquals( 80, ( ( BitmapDrawable ) photo.getDrawable() ).getBitmap().getWidth() );
        }

        // The Aquarium coordinates must leave the layout with no children.
        assertEquals( 0, photosNear( "Aquarium", "42.359784", "-71.051652" ).getChildCount() );
    }
}
