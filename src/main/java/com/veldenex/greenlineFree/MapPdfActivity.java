/*
 * Shows the transit system map, a PDF, in a WebView by loading it through the Google Docs viewer;
 * the menu handles only the settings item itself.
 */
package com.veldenex.greenlineFree;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

public class MapPdfActivity extends Activity
{


    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_map_pdf );
        WebView wv = ( WebView ) findViewById( R.id.map_pdf_webview );
        // The viewer page renders the document with scripts, so JavaScript must be on.
        wv.getSettings().setJavaScriptEnabled( true );
        String pdf = "http://www.mbta.com/uploadedfiles/Documents/Schedules_and_Maps/Rapid%20Transit%20w%20Key%20Bus.pdf";

        // WebView has no built-in PDF renderer, so the PDF's address is passed as the viewer's url
        // parameter instead of being loaded directly.
        wv.loadUrl( "http://docs.google.com/viewer?url=" + pdf );
    }


    @Override
    public boolean onCreateOptionsMenu( Menu menu )
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate( R.menu.menu_map_pdf, menu );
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
        else
        {
            return super.onOptionsItemSelected( item );
        }

    }

}
