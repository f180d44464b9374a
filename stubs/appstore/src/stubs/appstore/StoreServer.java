package stubs.appstore;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app store server (ServerUrls.BASE_URL) and its stat server (STAT_URL): a JDK
 * HTTP server on 127.0.0.1 and a free port that answers from catalog.tsv and hotwords.txt with
 * ranks, categories, category lists, search, apps by package names, app details (an app's id is
 * its package name, a category's its list URL), related apps,
 * hot words, placeholder icons, screenshots and APK bytes, and records stat reports. Lists are
 * {errno, errmsg, total, data:[...]}, paged by start and count.
 */
public class StoreServer
{
    private final HttpServer server;
    private final List<String[]> cats = new ArrayList<>();
    private final List<String[]> apps = new ArrayList<>();
    private final List<String> hotwords;
    /** Decoded stat reports, in arrival order. */
    public final List<String> stats = new ArrayList<>();

    public StoreServer( Path dir ) throws IOException
    {
        for ( String line : Files.readAllLines( dir.resolve( "catalog.tsv" ) ) )
        {
            String[] f = line.split( "\t" );
            if ( f[0].equals( "cat" ) ) cats.add( f );
            else if ( f[0].equals( "app" ) ) apps.add( f );
        }
        hotwords = Files.readAllLines( dir.resolve( "hotwords.txt" ) );
        server = HttpServer.create( new InetSocketAddress( InetAddress.getLoopbackAddress(), 0 ), 0 );
        server.createContext( "/", this::handle );
        server.start();
    }

    public String baseUrl()
    {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public String statUrl()
    {
        return baseUrl() + "index.php?para=";
    }

    public void stop()
    {
        server.stop( 0 );
    }

    private void handle( HttpExchange ex ) throws IOException
    {
        String path = ex.getRequestURI().getPath();
        String q = ex.getRequestURI().getRawQuery();
        try
        {
            if ( path.startsWith( "/icon/" ) || path.startsWith( "/shot/" ) )
            {
                send( ex, "image/png", png( path ) );
                return;
            }
            if ( path.startsWith( "/apk/" ) )
            {
                send( ex, "application/vnd.android.package-archive", path.getBytes( StandardCharsets.UTF_8 ) );
                return;
            }
            String json;
            switch ( path )
            {
            case "/mintf/getRankSoft":
            case "/mintf/getRankGame":
                json = list( q, a -> a[1].equals( param( q, "cid" ) ), true );
                break;
            case "/mintf/getAppsByCategory":
                json = list( q, a -> a[1].equals( param( q, "cid" ) ) && a[2].equals( param( q, "csid" ) ),
                        "download".equals( param( q, "order" ) ) );
                break;
            case "/mintf/search":
                String kw = URLDecoder.decode( param( q, "kw" ), "GB2312" ).toLowerCase( Locale.ROOT );
                json = list( q, a -> a[3].toLowerCase( Locale.ROOT ).contains( kw ) || a[11].toLowerCase( Locale.ROOT ).contains( kw ), true );
                break;
            case "/mintf/getAppsByPackNames":
                List<String> names = params( q, "ks[]" );
                json = list( q, a -> names.contains( a[4] ), false );
                break;
            case "/mintf/getAppInfoByIds":
                json = list( q, a -> a[4].equals( param( q, "id" ) ), false );
                break;
            case "/AppStore/getRelateAppsByImei":
                // apps of the category the device id falls in, best rated first
                String[] cat = cats.get( Math.floorMod( String.valueOf( param( q, "imei" ) ).hashCode(), cats.size() ) );
                json = list( q, a -> a[2].equals( cat[2] ), false );
                break;
            case "/mintf/getcategorytagsinfobycid":
                json = categories( q );
                break;
            case "/mintf/getHotWordsOfSearch":
                json = hotwords( q );
                break;
            case "/index.php":
                stats.add( new String( Base64.getDecoder().decode( param( q, "para" ) ), StandardCharsets.UTF_8 ) );
                json = "{\"errno\":0,\"errmsg\":\"\"}";
                break;
            default:
                ex.sendResponseHeaders( 404, -1 );
                ex.close();
                return;
            }
            send( ex, "application/json; charset=utf-8", json.getBytes( StandardCharsets.UTF_8 ) );
        }
        catch ( RuntimeException e )
        {
            send( ex, "application/json", ( "{\"errno\":5,\"errmsg\":" + str( String.valueOf( e ) ) + "}" ).getBytes( StandardCharsets.UTF_8 ) );
        }
    }

    private String list( String q, Predicate<String[]> filter, boolean byDownloads )
    {
        List<String[]> hits = new ArrayList<>();
        for ( String[] a : apps ) if ( filter.test( a ) ) hits.add( a );
        hits.sort( byDownloads ? Comparator.comparingInt( ( String[] a ) -> -Integer.parseInt( a[8] ) )
                : Comparator.comparingInt( ( String[] a ) -> -Integer.parseInt( a[9] ) ) );
        List<String> out = new ArrayList<>();
        for ( String[] a : page( q, hits ) ) out.add( app( a ) );
        return reply( hits.size(), out );
    }

    private String app( String[] a )
    {
        StringBuilder shots = new StringBuilder();
        for ( int i = 0; i < Integer.parseInt( a[17] ); i++ )
            shots.append( i > 0 ? "|" : "" ).append( baseUrl() ).append( "shot/" ).append( a[4] ).append( '/' ).append( i ).append( ".png" );
        return "{\"type\":1,\"id\":" + str( a[4] ) + ",\"name\":" + str( a[3] ) + ",\"apkid\":" + str( a[4] )
                + ",\"version_code\":" + a[5] + ",\"version_name\":" + str( a[6] ) + ",\"size\":" + a[7]
                + ",\"download_times\":" + a[8] + ",\"rating\":" + a[9] + ",\"pick\":" + a[10]
                + ",\"brief\":" + str( a[11] ) + ",\"corp\":" + str( a[12] ) + ",\"publictime\":" + str( a[13] )
                + ",\"update_time\":" + str( a[13] ) + ",\"os_version\":" + str( a[14] ) + ",\"language\":" + str( a[15] )
                + ",\"update_info\":" + str( a[16] ) + ",\"thumb_path\":" + str( shots.toString() )
                + ",\"logo_url\":" + str( baseUrl() + "icon/" + a[4] + ".png" )
                + ",\"down_url\":" + str( baseUrl() + "apk/" + a[4] + ".apk" ) + "}";
    }

    private String categories( String q )
    {
        List<String[]> hits = new ArrayList<>();
        for ( String[] c : cats ) if ( c[1].equals( param( q, "cid" ) ) ) hits.add( c );
        List<String> out = new ArrayList<>();
        for ( String[] c : page( q, hits ) )
        {
            int n = 0;
            for ( String[] a : apps ) if ( a[2].equals( c[2] ) ) n++;
            String url = baseUrl() + "mintf/getAppsByCategory?cid=" + c[1] + "&csid=" + c[2];
            out.add( "{\"type\":0,\"id\":" + str( url ) + ",\"name\":" + str( c[3] ) + ",\"brief\":" + str( c[4] )
                    + ",\"download_times\":" + n + ",\"url\":" + str( url ) + "}" );
        }
        return reply( hits.size(), out );
    }

    private String hotwords( String q )
    {
        List<String> out = new ArrayList<>();
        for ( String w : page( q, hotwords ) ) out.add( "{\"hotword\":" + str( w ) + "}" );
        return reply( hotwords.size(), out );
    }

    private static <T> List<T> page( String q, List<T> all )
    {
        String s = param( q, "start" ), c = param( q, "count" );
        int start = s == null ? 0 : Integer.parseInt( s );
        int count = c == null ? all.size() : Integer.parseInt( c );
        return all.subList( Math.min( start, all.size() ), Math.min( start + count, all.size() ) );
    }

    private static String reply( int total, List<String> data )
    {
        return "{\"errno\":0,\"errmsg\":\"\",\"total\":" + total + ",\"data\":[" + String.join( ",", data ) + "]}";
    }

    private static String param( String q, String name )
    {
        List<String> v = params( q, name );
        return v.isEmpty() ? null : v.get( 0 );
    }

    private static List<String> params( String q, String name )
    {
        List<String> v = new ArrayList<>();
        for ( String kv : q == null ? new String[0] : q.split( "&" ) )
        {
            int i = kv.indexOf( '=' );
            if ( i > 0 && kv.substring( 0, i ).equals( name ) ) v.add( kv.substring( i + 1 ) );
        }
        return v;
    }

    private static String str( String s )
    {
        return "\"" + s.replace( "\\", "\\\\" ).replace( "\"", "\\\"" ) + "\"";
    }

    /** A plain image in a colour taken from the path. */
    private static byte[] png( String path ) throws IOException
    {
        boolean shot = path.startsWith( "/shot/" );
        BufferedImage img = new BufferedImage( shot ? 160 : 48, shot ? 210 : 48, BufferedImage.TYPE_INT_RGB );
        int rgb = Color.HSBtoRGB( ( path.hashCode() & 0xff ) / 255f, 0.6f, 0.8f );
        for ( int y = 0; y < img.getHeight(); y++ )
            for ( int x = 0; x < img.getWidth(); x++ )
                img.setRGB( x, y, rgb );
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write( img, "png", out );
        return out.toByteArray();
    }

    private static void send( HttpExchange ex, String type, byte[] body ) throws IOException
    {
        ex.getResponseHeaders().set( "Content-Type", type );
        ex.sendResponseHeaders( 200, body.length );
        try ( OutputStream os = ex.getResponseBody() )
        {
            os.write( body );
        }
    }
}
