// Stand-in for the app's servers, which can't be reached here: the MBTA realtime API v2 (routes,
// stopsbyroute) on 127.0.0.1:80, Flickr's REST API (flickr.photos.search) and Flickr's photo hosts
// on 127.0.0.1:443. Each answer is computed from the request and the data files routes.txt,
// stops.txt and photos.txt, and holds only the fields that the app reads.
// Run: java stubs/StandInServer.java DATA_FOLDER KEYSTORE PASSWORD (stubs/run.sh does).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer
{

    static final Pattern PHOTO = Pattern.compile( "/([^/]+)/([^/_]+)_([^/_]+)_c\\.jpg" );

    static List<String[]> routes, stops, photos;

    public static void main( String[] args ) throws Exception
    {
        System.setProperty( "java.awt.headless", "true" );
        routes = read( Path.of( args[0], "routes.txt" ) );
        stops = read( Path.of( args[0], "stops.txt" ) );
        photos = read( Path.of( args[0], "photos.txt" ) );

        HttpServer http = HttpServer.create( new InetSocketAddress( "127.0.0.1", 80 ), 0 );
        http.createContext( "/", StandInServer::mbta );
        http.start();

        char[] password = args[2].toCharArray();
        KeyStore keys = KeyStore.getInstance( "PKCS12" );
        keys.load( new FileInputStream( args[1] ), password );
        KeyManagerFactory kmf = KeyManagerFactory.getInstance( KeyManagerFactory.getDefaultAlgorithm() );
        kmf.init( keys, password );
        SSLContext ssl = SSLContext.getInstance( "TLS" );
        ssl.init( kmf.getKeyManagers(), null, null );
        HttpsServer https = HttpsServer.create( new InetSocketAddress( "127.0.0.1", 443 ), 0 );
        https.setHttpsConfigurator( new HttpsConfigurator( ssl ) );
        https.createContext( "/", StandInServer::flickr );
        https.start();
    }

    static List<String[]> read( Path file ) throws IOException
    {
        List<String[]> rows = new ArrayList<>();
        for ( String line : Files.readAllLines( file ) )
        {
            if ( !line.isBlank() )
            {
                rows.add( line.split( "\\|", -1 ) );
            }
        }
        return rows;
    }

    static void mbta( HttpExchange ex ) throws IOException
    {
        String path = ex.getRequestURI().getPath();
        if ( path.equals( "/developer/api/v2/routes" ) )
        {
            send( ex, 200, grouped( routes, "mode", "route", 1, "mode_name", "route_id", "route_name" ) );
        }
        else if ( path.equals( "/developer/api/v2/stopsbyroute" ) )
        {
            String route = query( ex ).get( "route" );
            List<String[]> rows = new ArrayList<>();
            for ( String[] stop : stops )
            {
                if ( stop[0].equals( route ) )
                {
                    rows.add( Arrays.copyOfRange( stop, 1, stop.length ) );
                }
            }
            if ( rows.isEmpty() )
            {
                send( ex, 404, "{\"error\":{\"message\":" + quote( "no route " + route ) + "}}" );
                return;
            }
            send( ex, 200, grouped( rows, "direction", "stop", 2, "direction_id", "direction_name", "stop_id",
                    "stop_name", "parent_station", "parent_station_name", "stop_lat", "stop_lon" ) );
        }
        else
        {
            send( ex, 404, "{\"error\":{\"message\":\"unknown path\"}}" );
        }
    }

    static void flickr( HttpExchange ex ) throws IOException
    {
        String path = ex.getRequestURI().getPath();
        if ( path.equals( "/services/rest/" ) )
        {
            // The method, api_key and format parameters are ignored, so every request here is
            // answered as a photo search in JSON, while Flickr checks the key and picks the method
            // from the method parameter.
            search( ex, query( ex ) );
            return;
        }
        Matcher m = PHOTO.matcher( path );
        String host = ex.getRequestHeaders().getFirst( "Host" );
        for ( String[] photo : photos )
        {
            if ( m.matches() && m.group( 1 ).equals( photo[2] ) && m.group( 2 ).equals( photo[0] )
                    && m.group( 3 ).equals( photo[1] ) && host.startsWith( "farm" + photo[3] + "." ) )
            {
                // Any listed photo comes back as the same 80 by 60 JPEG filled with one colour,
                // not the photo itself, whatever size the suffix names.
                BufferedImage image = new BufferedImage( 80, 60, BufferedImage.TYPE_INT_RGB );
                Graphics g = image.getGraphics();
                g.setColor( new Color( photo[0].hashCode() * 0x9E3779B1 & 0xFFFFFF ) );
                g.fillRect( 0, 0, 80, 60 );
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                ImageIO.write( image, "jpg", jpeg );
                send( ex, 200, "image/jpeg", jpeg.toByteArray() );
                return;
            }
        }
        send( ex, 404, "text/plain", "no such photo".getBytes( StandardCharsets.UTF_8 ) );
    }

    static void search( HttpExchange ex, Map<String, String> p ) throws IOException
    {
        double lat = Double.parseDouble( p.get( "lat" ) );
        double lon = Double.parseDouble( p.get( "lon" ) );
        double radius = Double.parseDouble( p.getOrDefault( "radius", "5" ) );
        int perPage = Integer.parseInt( p.getOrDefault( "per_page", "100" ) );
        Set<String> tags = new HashSet<>();
        for ( String tag : p.getOrDefault( "tags", "" ).split( "," ) )
        {
            tags.add( normalTag( tag ) );
        }
        StringJoiner found = new StringJoiner( ",", "{\"photos\":{\"photo\":[", "]},\"stat\":\"ok\"}" );
        int count = 0;
        for ( String[] photo : photos )
        {
            boolean tagged = false;
            // A photo matches when any of its tags matches, as with Flickr's default tag_mode of
            // any; a tag_mode parameter is ignored here.
            for ( String tag : photo[8].split( "," ) )
            {
                tagged |= tags.contains( normalTag( tag ) );
            }
            // The sort and page parameters are ignored, so matches keep the file's order and only
            // the first per_page come back, while Flickr sorts by posting date, newest first, by
            // default.
            if ( tagged && count < perPage && distanceKm( lat, lon, Double.parseDouble( photo[6] ),
                    Double.parseDouble( photo[7] ) ) <= radius )
            {
                found.add( "{" + fields( photo, new String[] { "id", "secret", "server", "farm", "title", "ispublic" }, 0, 6 ) + "}" );
                count++;
            }
        }
        send( ex, 200, found.toString() );
    }

    // Flickr keeps a tag's "clean" form: lower case, spaces removed.
    static String normalTag( String tag )
    {
        return tag.replaceAll( "\\s", "" ).toLowerCase();
    }

    static double distanceKm( double lat1, double lon1, double lat2, double lon2 )
    {
        double dLat = Math.toRadians( lat2 - lat1 );
        double dLon = Math.toRadians( lon2 - lon1 );
        double a = Math.pow( Math.sin( dLat / 2 ), 2 )
                + Math.cos( Math.toRadians( lat1 ) ) * Math.cos( Math.toRadians( lat2 ) ) * Math.pow( Math.sin( dLon / 2 ), 2 );
        return 6371 * 2 * Math.asin( Math.sqrt( a ) );
    }

    // Rows sharing their first groupEnd columns become one object of the list, holding an array
    // named items with the rest of each row.
    static String grouped( List<String[]> rows, String list, String items, int groupEnd, String... names )
    {
        StringBuilder out = new StringBuilder( "{" + quote( list ) + ":[" );
        String group = null;
        for ( String[] row : rows )
        {
            String key = String.join( "|", Arrays.copyOf( row, groupEnd ) );
            if ( !key.equals( group ) )
            {
                out.append( group == null ? "{" : "]},{" ).append( fields( row, names, 0, groupEnd ) );
                out.append( "," + quote( items ) + ":[" );
                group = key;
            }
            else
            {
                out.append( "," );
            }
            out.append( "{" ).append( fields( row, names, groupEnd, names.length ) ).append( "}" );
        }
        return out.append( group == null ? "]}" : "]}]}" ).toString();
    }

    static String fields( String[] row, String[] names, int from, int to )
    {
        StringJoiner out = new StringJoiner( "," );
        for ( int i = from; i < to; i++ )
        {
            out.add( quote( names[i] ) + ":" + quote( row[i] ) );
        }
        return out.toString();
    }

    static String quote( String s )
    {
        return "\"" + String.valueOf( s ).replace( "\\", "\\\\" ).replace( "\"", "\\\"" ) + "\"";
    }

    static Map<String, String> query( HttpExchange ex )
    {
        Map<String, String> p = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for ( String pair : raw == null ? new String[0] : raw.split( "&" ) )
        {
            String[] kv = pair.split( "=", 2 );
            p.put( URLDecoder.decode( kv[0], StandardCharsets.UTF_8 ),
                    kv.length > 1 ? URLDecoder.decode( kv[1], StandardCharsets.UTF_8 ) : "" );
        }
        return p;
    }

    static void send( HttpExchange ex, int status, String json ) throws IOException
    {
        send( ex, status, "application/json", json.getBytes( StandardCharsets.UTF_8 ) );
    }

    static void send( HttpExchange ex, int status, String type, byte[] body ) throws IOException
    {
        ex.getResponseHeaders().set( "Content-Type", type );
        ex.sendResponseHeaders( status, body.length );
        ex.getResponseBody().write( body );
        ex.close();
    }
}
