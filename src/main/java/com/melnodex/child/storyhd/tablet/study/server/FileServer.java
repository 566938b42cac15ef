/*
 * Runs an embedded NanoHTTPD server on a fixed local port that serves files from the game-server
 * storage directory. serve first swaps a requested .png or .jpg path for a same-named .dd file
 * when that file exists under the root. It then hands the path to serveFile2, which strips the
 * query string, refuses paths that leave the root, redirects or indexes directories, picks a MIME
 * type from the extension and answers a single byte range. Each response that serveFile2 builds
 * ends with CORS and Accept-Ranges headers. Building an instance starts the listener, so the
 * constructor is what brings the server up.
 */
package com.melnodex.child.storyhd.tablet.study.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;
import java.util.StringTokenizer;

import com.melnodex.base.log.Logger;
import com.melnodex.video.storage.StorageManager;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.Response.Status;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;

public class FileServer extends NanoHTTPD {
    private final String TAG = FileServer.class.getSimpleName();
    /**
     * Port handed to NanoHTTPD in the constructor; the startup log message spells the same number
     * out, so change both together.
     */
    public static final int GAME_SERVER_PORT = 10422;

    public static final String MIME_PLAINTEXT = "text/plain";
    public static final String MIME_HTML = "text/html";
    public static final String MIME_DEFAULT_BINARY = "application/octet-stream";
    public static final String MIME_XML = "text/xml";

    /**
     * Hashtable mapping (String)FILENAME_EXTENSION -> (String)MIME_TYPE
     */
    private static Hashtable MIME_TYPES = new Hashtable();
    static {
        // The default StringTokenizer delimiters are whitespace, so tabs and spaces alike split
        // this text into alternating extension and type tokens, with extensions in lower case and
        // without the dot.
        StringTokenizer st = new StringTokenizer(
                "css\t\ttext/css " +
                "js\t\t\ttext/javascript " +
                "htm\t\ttext/html " +
                "html\t\ttext/html " +
                "txt\t\ttext/plain " +
                "asc\t\ttext/plain " +
                "gif\t\timage/gif " +
                "jpg\t\timage/jpeg " +
                "jpeg\t\timage/jpeg " +
                "png\t\timage/png " +
                "mp3\t\taudio/mpeg " +
                "m3u\t\taudio/mpeg-url " +
                "pdf\t\tapplication/pdf " +
                "doc\t\tapplication/msword " +
                "ogg\t\tapplication/x-ogg " +
                "zip\t\tapplication/octet-stream " +
                "exe\t\tapplication/octet-stream " +
                "class\t\tapplication/octet-stream ");
        // Tokens are read in pairs, so an entry missing its type would make the second nextToken
        // throw NoSuchElementException during class initialisation.
        while (st.hasMoreTokens())
            MIME_TYPES.put(st.nextToken(), st.nextToken());
    }


    public FileServer() throws IOException {
        super(GAME_SERVER_PORT);
        // start takes a socket read timeout in milliseconds and a daemon flag; false keeps the
        // listener thread non-daemon, and a failed bind surfaces as the constructor's IOException.
        start(5000, false);
        Logger.debug(TAG,
                "\nRunning! Point your browsers to http://localhost:10422/ \n");
    }

    @Override
    public Response serve(IHTTPSession session) {
        try {
            String uri = session.getUri();
            // The root is looked up on every request, so it follows whatever directory
            // StorageManager returns at that moment.
            File wwwRoot = new File(StorageManager.getOrCreateDir(StorageManager.DIR_GAME_SERVER));
            // Prefer a ".dd" file in place of a requested .png/.jpg, if one exists
            if(uri.endsWith(".png")||uri.endsWith(".jpg")){
                // Cuts the last three characters and appends dd, so /img/a.png and /img/a.jpg both
                // become /img/a.dd.
                uri = uri.substring(0,uri.length()-3)+"dd";
            }
            // If no such file exists under the root, the URI as received is restored; the check
            // runs for every URI, so a non-image path is only compared against itself.
            if(!new File(wwwRoot,uri).exists()){
                uri = session.getUri();
            }
            Logger.debug("uri",uri);
            return serveFile2(uri, session.getHeaders(),wwwRoot, false);
        } catch (Exception ex){
            // Any exception, including an IOException that isInsideDir throws outside serveFile2's
            // try block, ends as an empty 200 HTML response without the CORS headers.
            return newFixedLengthResponse(Status.OK, MIME_HTML,"");
        }
    }


    /**
     * Serves file from homeDir and its' subdirectories (only). Uses the URI and the range header.
     */
    public Response serveFile2(String uri, Map<String, String> header, File homeDir, boolean allowDirectoryListing ) throws Exception
    {
        // res stays null while the request is still serviceable; each later step runs only when no
        // earlier one has set it, so the first refusal decides the answer.
        Response res = null;

        // Make sure we won't die of an exception later
        if ( !homeDir.isDirectory())
            res = newFixedLengthResponse(Status.INTERNAL_ERROR, MIME_PLAINTEXT,
                    "INTERNAL ERRROR: serveFile(): given homeDir is not a directory.");

        if ( res == null )
        {
            // Remove URL arguments
            uri = uri.trim().replace( File.separatorChar, '/' );
            // The platform separator has just been turned into '/', so the dot-dot test that
            // follows sees a single separator style.
            if ( uri.indexOf( '?' ) >= 0 )
                uri = uri.substring(0, uri.indexOf( '?' ));

            // Prohibit getting out of current directory
            if ( uri.startsWith( ".." ) || uri.endsWith( ".." ) || uri.indexOf( "../" ) >= 0 )
                res = newFixedLengthResponse( Status.FORBIDDEN, MIME_PLAINTEXT, "FORBIDDEN: Won't serve ../ for security reasons." );
        }

        // The text test above refuses forms such as /a/../b and /..; isInsideDir then compares
        // canonical paths as a second barrier. f is built even when res is already set, but the
        // res guard keeps a refused URI from being canonicalised.
        File f = new File( homeDir, uri );
        if ( res == null && !isInsideDir( homeDir, f ))
            res = newFixedLengthResponse( Status.FORBIDDEN, MIME_PLAINTEXT, "FORBIDDEN: Won't serve ../ for security reasons." );

        if ( res == null && !f.exists())
            res = newFixedLengthResponse(Status.NOT_FOUND, MIME_PLAINTEXT, "Error 404, file not found.");

        // Redirect directory requests to a path ending in '/'.
        if ( res == null && f.isDirectory() && !uri.endsWith( "/" ))
        {
            // A directory named without a trailing slash, such as /docs, gets a redirect to /docs/
            // with a matching Location header instead of content.
            uri += "/";
            res = newFixedLengthResponse(Status.REDIRECT, MIME_HTML,"<html><body>Redirected: <a href=\"" + uri + "\">" +
                            uri + "</a></body></html>");
            res.addHeader( "Location", uri );
        }

        // Reached only with a URI ending in '/', since the redirect above takes the rest. When an
        // index file is found, the path built for it holds a doubled slash, such as
        // /docs//index.html, which java.io.File collapses; f then names a file and is served by
        // the try block below.
        if ( res == null && f.isDirectory() )
        {
            // First try index.html and index.htm
            if ( f.isDirectory() && new File( f, "index.html").exists() )
                f = new File( homeDir, uri + "/index.html" );
            else if ( f.isDirectory() && new File( f, "index.htm").exists() )
                f = new File( homeDir, uri + "/index.htm" );
                // No index file, list the directory if it is readable
            else if ( f.isDirectory() && allowDirectoryListing && f.canRead() )
            {
                // serve passes false for allowDirectoryListing, so a directory reached from serve
                // with no index file gets the 403 in the else branch.
                String[] files = f.list();
                String msg = "<html><body><h1>Directory " + uri + "</h1><br/>";

                if ( uri.length() > 1 )
                {
                    // Builds the parent link: for /a/b/, u is /a/b, the last slash is at 2, and
                    // the link points to /a/.
                    String u = uri.substring( 0, uri.length()-1 );
                    int slash = u.lastIndexOf( '/' );
                    if ( slash >= 0  &&  slash  < u.length())
                        msg += "<b><a href=\"" + uri.substring(0, slash+1) + "\">..</a></b><br/>";
                }

                if (files != null)
                {
                    for ( int i=0; i<files.length; ++i )
                    {
                        File curFile = new File( f, files[i] );
                        boolean dir = curFile.isDirectory();
                        if ( dir )
                        {
                            msg += "<b>";
                            // Appending '/' makes both the link target and the shown name of a
                            // subdirectory end with a slash.
                            files[i] += "/";
                        }

                        msg += "<a href=\""+ encodeUri( uri + files[i] ) + "\">" +
                                files[i] + "</a>";

                        // Show file size
                        if ( curFile.isFile())
                        {
                            long len = curFile.length();
                            msg += " &nbsp;<font size=2>(";
                            // The fraction is the remainder divided by 10, then taken mod 100:
                            // 1536 bytes leaves remainder 512, and 512/10 is 51, so it shows 1.51
                            // KB.
                            if ( len < 1024 )
                                msg += len + " bytes";
                            else if ( len < 1024 * 1024 )
                                msg += len/1024 + "." + (len%1024/10%100) + " KB";
                            else
                                msg += len/(1024*1024) + "." + len%(1024*1024)/10%100 + " MB";

                            msg += ")</font>";
                        }
                        msg += "<br/>";
                        if ( dir )
                            msg += "</b>";
                    }
                }
                msg += "</body></html>";
                res = newFixedLengthResponse(Status.OK, MIME_HTML, msg);
            }
            else
            {
                res = newFixedLengthResponse(Status.FORBIDDEN, MIME_PLAINTEXT, "FORBIDDEN: No directory listing.");
            }
        }

        try
        {
            if ( res == null )
            {
                // Get MIME type from file name extension, if possible
                String mime = null;
                // The extension comes from the canonical path, so a symbolic link uses its
                // target's extension; lower-casing it before the lookup lets PNG match png, and
                // unknown extensions fall back to application/octet-stream.
                int dot = f.getCanonicalPath().lastIndexOf( '.' );
                if ( dot >= 0 )
                    mime = (String)MIME_TYPES.get( f.getCanonicalPath().substring( dot + 1 ).toLowerCase());
                if ( mime == null )
                    mime = MIME_DEFAULT_BINARY;

                // Support (simple) skipping:
                long startFrom = 0;
                long endAt = -1;
                // The header is looked up by its lower-case name, as NanoHTTPD stores request
                // header names.
                String range = header.get("range");
                if ( range != null )
                {
                    if ( range.startsWith( "bytes=" ))
                    {
                        range = range.substring( "bytes=".length());
                        // Only the start-end form with a non-empty start is parsed: bytes=100-199
                        // gives startFrom 100 and endAt 199. For bytes=100- the second parse
                        // throws after startFrom is set, leaving endAt at -1, and bytes=-500 has
                        // minus at 0, so nothing is parsed.
                        int minus = range.indexOf( '-' );
                        try {
                            if ( minus > 0 )
                            {
                                startFrom = Long.parseLong( range.substring( 0, minus ));
                                endAt = Long.parseLong( range.substring( minus+1 ));
                            }
                        }
                        catch ( NumberFormatException nfe ) {}
                    }
                }

                long fileLen = f.length();
                // Any Range header that is present enters this branch, even one that failed to
                // parse, in which case startFrom is still 0.
                if ( range != null && startFrom >= 0 )
                {
                    // A start at or past the end, such as 5000 on a 4000-byte file, gets 416 with
                    // an empty body.
                    if ( startFrom >= fileLen)
                    {
                        res = newFixedLengthResponse( Status.RANGE_NOT_SATISFIABLE, MIME_PLAINTEXT, "" );
                        res.addHeader( "Content-Range", "bytes 0-0/" + fileLen);
                    }
                    else
                    {
                        // An open or unparsed end runs to the last byte; with startFrom 100 and
                        // endAt 199, newLen is 100.
                        if ( endAt < 0 )
                            endAt = fileLen-1;
                        long newLen = endAt - startFrom + 1;
                        // An end before the start, such as bytes=200-100, gives -99, which is
                        // clamped to 0.
                        if ( newLen < 0 ) newLen = 0;

                        final long dataLen = newLen;
                        // The stream reports dataLen as available, skip moves it to startFrom, and
                        // the fixed-length response sends dataLen bytes from that point.
                        FileInputStream fis = new RangeFileInputStream(FileServer.this, f, dataLen);
                        fis.skip( startFrom );

                        res = newFixedLengthResponse( Status.PARTIAL_CONTENT, mime, fis, dataLen);
                        res.addHeader( "Content-Length", "" + dataLen);
                        res.addHeader( "Content-Range", "bytes " + startFrom + "-" + endAt + "/" + fileLen);
                    }
                }
                else
                {
                    // Without a Range header the whole file is sent with status 200.
                    res = newFixedLengthResponse( Status.OK, mime, new FileInputStream( f ), f.length() );
                    res.addHeader( "Content-Length", ""+fileLen);
                }
            }
        }
        catch( IOException ioe )
        {
            // An IOException from canonicalising, opening or skipping the file becomes a 403.
            res = newFixedLengthResponse(Status.FORBIDDEN, MIME_PLAINTEXT, "FORBIDDEN: Reading file failed." );
        }

        // Added after every branch, so errors, redirects and listings carry these headers too.
        res.addHeader("Access-Control-Allow-Origin", "*");
        res.addHeader("Accept-Ranges", "bytes");
        return res;
    }
    /**
     * Returns true if the canonical path of file lies within the canonical path of dir.
     */
    private static boolean isInsideDir( File dir, File file ) throws IOException
    {
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        if ( path.equals( base ))
            return true;
        // The separator is appended so that a sibling such as /root2 is not taken as inside /root;
        // a base that already ends in a separator, such as the filesystem root, is used as it is.
        String prefix = base.endsWith( File.separator ) ? base : base + File.separator;
        return path.startsWith( prefix );
    }

    /**
     * URL-encodes everything between "/"-characters.
     * Encodes spaces as '%20' instead of '+'.
     */
    private String encodeUri ( String uri )
    {
        String newUri = "";
        // Slashes and spaces come back as separate tokens and are emitted directly; every other
        // run goes through the one-argument URLEncoder.encode, which uses the platform default
        // charset and escapes characters such as '&'.
        StringTokenizer st = new StringTokenizer( uri, "/ ", true );
        while ( st.hasMoreTokens())
        {
            String tok = st.nextToken();
            if ( tok.equals( "/" ))
                newUri += "/";
            else if ( tok.equals( " " ))
                newUri += "%20";
            else
                newUri += URLEncoder.encode( tok );
        }
        return newUri;
    }

}
