/*
 * Renders MainActivity's home list as text on standard output once its background work has
 * finished. Headings print as plain lines and Buttons in square brackets, under the action bar
 * title.
 */
package com.veldenex.greenlineFree;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: opens the home screen under Robolectric and prints what it shows. The README's start
 * command runs it; the normal test run leaves it out.
 */
@RunWith( RobolectricTestRunner.class )
public class StartApp
{

    @Test
    public void start() throws Exception
    {
        MainActivity activity = Robolectric.buildActivity( MainActivity.class ).setup().get();
        BackgroundTasks.finish();
        StringBuilder screen = new StringBuilder( "\n== " + activity.getActionBar().getTitle() + " ==\n" );
        LinearLayout info = activity.findViewById( R.id.info );
        // With no rows, the msg view's text is printed in place of the list.
        if ( info.getChildCount() == 0 )
        {
            screen.append( ( ( TextView ) activity.findViewById( R.id.msg ) ).getText() ).append( "\n" );
        }
        for ( int i = 0; i < info.getChildCount(); i++ )
        {
            TextView view = ( TextView ) info.getChildAt( i );
            screen.append( view instanceof Button ? "  [" + view.getText() + "]\n" : view.getText() + "\n" );
        }
        System.out.println( screen );
    }
}
