/*
 * Turns a list of FavoriteItem objects into one-line list rows, reusing the platform's
 * simple_list_item_1 layout and showing only each item's stopName.
 */
package com.veldenex.greenlineFree;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One row per saved favorite, showing the stop's name.
 */
public class FavoritesArrayAdapter extends ArrayAdapter<FavoriteItem>
{

    public FavoritesArrayAdapter( Context context, ArrayList<FavoriteItem> favorites )
    {
        super( context, android.R.layout.simple_list_item_1, favorites );
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent )
    {
        // The cast holds because that layout's root is a single TextView; super.getView fills it
        // with the item's toString(), which the next line replaces.
        TextView row = ( TextView ) super.getView( position, convertView, parent );
        row.setText( getItem( position ).stopName );
        return row;
    }
}
