/*
 * Holds one saved favorite stop as plain strings; Favorites fills it from a database row through
 * the setters and reads the package-private fields directly when building the stop screen's
 * extras.
 */
package com.veldenex.greenlineFree;

public class FavoriteItem
{

    String stopId;
    String stopName;
    String lat;
    String lon;
    String parentName;
    String parentStation;
    /**
     * Holds the text "true" for a Green Line stop; Favorites compares it to that exact string.
     */
    String greenline;
    String routeId;

    public void setRouteId(String s)
    {
        this.routeId = s;
    }

    public void setStopId(String s)
    {
        this.stopId = s;
    }

    public void setStopName(String s)
    {
        this.stopName = s;
    }

    public void setLat(String s)
    {
        this.lat = s;
    }

    public void setLon(String s)
    {
        this.lon = s;
    }

    public void setParentName(String s)
    {
        this.parentName = s;
    }

    public void setParentStation(String s)
    {
        this.parentStation = s;
    }

    public void setGreenline(String s)
    {
        this.greenline = s;
    }


}
