package com.inet.base.service;

import com.inet.base.util.Assert;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Blob;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * This helper class manages the I/O operations like the read from a resource
 * stream or any file or url.
 *
 */
public abstract class IOService {

    /** One kilobyte count {@value}. */
    public static final int KILOBYTE = 1024;

    /** One megabyte count {@value}. */
    public static final int MEGABYTE = 1024 * KILOBYTE;

    /** ASCII character value {@value} as the carriage return. */
    public static final int CR = 13;

    /** ASCII character value {@value} as the line feed. */
    public static final int LF = 10;

    /** The prefix for a standard local file. */
    public static final String FILE_PROTOCOL = "file://";

    /** The prefix for a standard http protocol url. */
    public static final String HTTP_PROTOCOL = "http://";

    /** The prefix for a standard https protocol url. */
    public static final String HTTPS_PROTOCOL = "https://";

    /** The prefix for a placeholder entry. */
    public static final String PLACEHOLDER_PREFIX = "${";

    /** The suffix for a placeholder entry {@value}. */
    public static final String PLACEHOLDER_SURFIX = "}";

    /** The zip entry name {@value}. */
    public static final String ZIP_ENTRY_NAME = "zip-data";

    /** The default buffer size {@value}. */
    public static final int BUFFER_SIZE = 8 * KILOBYTE;

    /**
     * The value for the system line separator (OS depending): \r, \n or both.
     */
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /** The default file separator. */
    public static final String FILE_SEPARATOR = System.getProperty("file.separator");

    /** The tmp directory environment variable. */
    public static final String TMP_DIR = System.getProperty("java.io.tmpdir");

    /** The user directory environment variable. */
    public static final String USER_DIR = System.getProperty("user.home");

    /** The character set string for the default local configuration. */
    public static final String CHAR_SET = System.getProperty("file.encoding");

    /**
     * Generate a file object from the parent and the child path element
     * string.
     *
     * @param pabstract The directory element.
     * @param pchild The file to attach the system separator to.
     * @return The new file instance that wrapped both informations to a file
     *         instance.
     */
    public static final File getFile( File pabstract,
                                      String pchild )
    {
        // A null parent makes the child path resolve on its own.
        return new File( pabstract, pchild );
    }


    /**
     * Generate the create file operation out of the given parent and child
     * element path strings.
     *
     * @param pparent The parent directory path string.
     * @param pchild The file to attach the system separator to.
     * @return The create file string using the correct system separator.
     */
    public static final String getFile( String pparent,
                                        String pchild )
    {
        // The result is always absolute. A relative pparent is resolved against the current
        // working directory.
        return new File( pparent, pchild ).getAbsolutePath();
    }


    /**
     * Transform the given resource string to an URL and try to read the
     * content using an input stream object.
     *
     * @param presource The resource string.
     * @param pprotocol The protocol scheme, allowed is <code>null</code>,
     *            the {@link #FILE_PROTOCOL}, the {@link #HTTP_PROTOCOL} or the
     *            {@link #HTTPS_PROTOCOL}.
     * @return The url input stream object.
     */
    public static final InputStream openStream( String presource,
                                                String pprotocol )
    {
        try
        {
            // The caller owns the returned stream and must close it. Any failure to build or open
            // the URL is logged, and null is returned instead of an exception.
            URL urlObject = new URL( IOService.convert2URL( presource, pprotocol ) );
            return urlObject.openStream();
        }
        catch( MalformedURLException e )
        {
            ErrorService.logError( System.err, e.getMessage(), IOService.class, e );
        }
        catch( IOException e )
        {
            ErrorService.logError( System.err, e.getMessage(), IOService.class, e );
        }
        return null;
    }


    /**
     * Transform the given string into a URL format.
     *
     * @param presource The resource string.
     * @param pprotocol The protocol scheme, allowed is <code>null</code>,
     *            the {@value #FILE_PROTOCOL}, the {@link #HTTP_PROTOCOL} or the
     *            {@link #HTTPS_PROTOCOL}.
     * @return The resource url string.
     */
    public static final String convert2URL( String presource,
                                            String pprotocol )
    {
        // A null resource is logged and gives null instead of an exception.
        if( presource == null )
        {
            ErrorService.logError( System.err, "The given resource must not be null!", IOService.class, null );
            return null;
        }

        // Without a protocol the resource is returned as given, with no prefix.
        if( pprotocol == null )
        {
            return presource;
        }

        // check if the protocol is one of these known protocol, if not we add
        // the default FILE_PROTOCOL.
        if( !FILE_PROTOCOL.equals( pprotocol ) && !HTTP_PROTOCOL.equals( pprotocol ) && !HTTPS_PROTOCOL.equals( pprotocol ) )
        {
            pprotocol = FILE_PROTOCOL;
        }

        if( !presource.startsWith( pprotocol ) )
        {
            return pprotocol + presource;
        }

        return presource;
    }


    /**
     * Transform the given object into a byte array deep copy.
     *
     * @param pobject The object to transform to a byte array.
     * @return The byte array representation of the object.
     */
    public static final <T> byte[] getStream( T pobject )
    {
        ByteArrayOutputStream bytes;
        try
        {
            bytes = new ByteArrayOutputStream();
            // Every object reachable from pobject must be Serializable. Otherwise writeObject
            // throws NotSerializableException, an IOException, and null is returned.
            new ObjectOutputStream( bytes ).writeObject( pobject );
            return bytes.toByteArray();
        }
        catch( IOException e )
        {
            ErrorService.logError( System.err, e.getMessage(), IOService.class, e );
            return null;
        }
    }


    /**
     * Transform the given byte array into a deep copy object of type (T).
     *
     * @param pdata The byte array to transform into a deep copy object of
     *            type (T).
     * @return The new object deep copy instance of type (T).
     */
    public static final <T> T getObject( byte[] pdata,
                                         Class<T> pclass )
    {
        ByteArrayInputStream bytes;
        try
        {
            bytes = new ByteArrayInputStream( pdata );
            // Any failure is logged and turned into null: an unknown class, a type that pclass
            // cannot cast, or a null pdata. A null result therefore cannot be told apart from a
            // serialized null.
            return pclass.cast( new ObjectInputStream( bytes ).readObject() );
        }
        catch( Throwable e )
        {
            ErrorService.logError( System.err, e.getMessage(), IOService.class, e );
            return null;
        }
    }


    /**
     * Make a deep copy of the given object. All elements the object holds
     * needs to be serializable.
     *
     * @param pobject The object instance to copy.
     * @return The new deep copy of the object.
     */
    public static final <T> T makeNewObject( T pobject,
                                             Class<T> pclass )
    {
        // A null object is returned as null without serialization.
        if( pobject == null )
        {
            return null;
        }

        byte[] io = getStream( pobject );

        // If getStream fails it returns null, which getObject turns into another logged error and
        // null. The result is either a full copy or null.
        return IOService.getObject( io, pclass );
    }


    /**
     * Check if the given file string is an URL or a local file path.
     *
     * @param pfile The file path to check.
     * @return <code>true</code> if the path is an URL, this means it can
     *         be transfered into an URL instance without any issues.
     *         <code>false</code> if the path is a file on the local machine.
     */
    public static final boolean isUrl( String pfile )
    {
        if( pfile == null )
        {
            return false;
        }

        try
        {
            // The result is true only when java.net.URL accepts the string, which needs a protocol
            // it has a handler for: "file:/tmp/a" gives true, "/tmp/a" gives false. The URL is
            // never opened, so the target need not exist.
            new URL( pfile );
            return true;
        }
        catch( MalformedURLException e )
        {
            return false;
        }
    }


    /**
     * Resolve ${xxx} placeholders in the given URL or file path and put them
     * with the value of the static property. We ask first for the system
     * property and if its not then use the environment of the system.
     *
     * @param plocation The URL or file location to nalyse.
     * @return The string with the resolved placeholders.
     */
    public static final String resolvePlaceholders( String plocation )
    {
        // Placeholders are replaced left to right in a single pass. The name is everything between
        // "${" and the first following "}", looked up exactly as written. plocation must not be
        // null.
        StringBuffer result = new StringBuffer( plocation );

        int indexStartPlaceholder = plocation.indexOf( PLACEHOLDER_PREFIX );
        while( indexStartPlaceholder != -1 )
        {
            // The closing brace is searched in the current result, not in plocation, because
            // earlier replacements shift all later indices. A prefix with no closing brace ends
            // the scan and leaves the rest of the text unchanged.
            int indexEndPlaceholder = result.toString().indexOf( PLACEHOLDER_SURFIX,
                                                                 indexStartPlaceholder
                                                                                 + PLACEHOLDER_PREFIX.length() );
            if( indexEndPlaceholder != -1 )
            {
                String name = result.substring( indexStartPlaceholder + PLACEHOLDER_PREFIX.length(),
                                                indexEndPlaceholder );
                // For a name that cannot be resolved, the search resumes after its closing brace,
                // so the placeholder text is kept verbatim in the result.
                int nextStartIndex = indexEndPlaceholder + PLACEHOLDER_SURFIX.length();

                try
                {
                    // A system property wins over an environment variable of the same name.
                    String property = System.getProperty( name );
                    if( property == null )
                    {
                        property = System.getenv( name );
                    }

                    if( property != null )
                    {
                        result.replace( indexStartPlaceholder,
                                        indexEndPlaceholder + PLACEHOLDER_SURFIX.length(),
                                        property );
                        // After a replacement the search resumes just behind the inserted value,
                        // so text inside a resolved value is never scanned again, and a value that
                        // itself contains "${" stays as it is. Example: "${a}/x" with a = "/home"
                        // becomes "/home/x", and scanning restarts at index 5.
                        nextStartIndex = indexStartPlaceholder + property.length();
                    }
                    else
                    {
                        ErrorService.logWarn( System.err, "Could not resolve placeholder [" + name
                                                          + "] in location [" + plocation + "]", IOService.class, null );
                    }
                }
                catch( Throwable e )
                {
                    ErrorService.logWarn( System.err,
                                          "Could not resolve placeholder [" + name + "] in location [" + plocation + "]",
                                          IOService.class,
                                          e );
                }

                indexStartPlaceholder = result.toString().indexOf( PLACEHOLDER_PREFIX, nextStartIndex );
            }
            else
            {
                indexStartPlaceholder = -1;
            }
        }
        return result.toString();
    }


    /**
     * Read the stream and build a byte array.
     *
     * @param inStream the stream to read
     * @return a non null array
     */
    public static final byte[] readToBytes( InputStream inStream )
    {
        ByteArrayOutputStream lBaos = new ByteArrayOutputStream();
        // inStream is read to its end but not closed; that stays with the caller. A read error is
        // logged in pushBytes, so the array may hold only the bytes read before the error.
        pushBytes( inStream, lBaos );
        byte[] result = lBaos.toByteArray();
        try
        {
            // Closing a ByteArrayOutputStream has no effect; the result array has already been
            // copied out.
            lBaos.close();

        }
        catch( IOException e )
        {
            ErrorService.logError( System.err, e.getMessage(), IOService.class, e );
        }
        return result;
    }


    /**
     * Read the whole stream and build a byte array.
     *
     * @param inStream the stream to read
     * @param pbytesToRead the size of the read buffer
     * @return a non null array
     */
    public static final byte[] readToBytes( InputStream inStream,
                                            int pbytesToRead )
    {
        ByteArrayOutputStream lBaos = new ByteArrayOutputStream();
        // pbytesToRead is passed on as the read buffer size, so the whole stream is read whatever
        // its value.
        pushBytesSize( inStream, lBaos, pbytesToRead );
        byte[] result = lBaos.toByteArray();
        try
        {
            lBaos.close();

        }
        catch( IOException e )
        {
            ErrorService.logError( System.err, e.getMessage(), IOService.class, e );
        }
        return result;
    }


    /**
     * Read the whole stream and build a byte array. The output buffer will be
     * initialized with the value given by buffersize.
     *
     * @param inStream the stream to read
     * @param pbytesToRead the size of the read buffer
     * @param pbuffersize the initial buffer size
     * @return a non null array
     */
    public static final byte[] readToBytes( InputStream inStream,
                                            int pbytesToRead,
                                            int pbuffersize )
    {
        ByteArrayOutputStream lBaos = new ByteArrayOutputStream( pbuffersize );
        // pbytesToRead is the read chunk size, pbuffersize only the starting capacity of the
        // output buffer, which grows past it as needed.
        pushBytesSize( inStream, lBaos, pbytesToRead );
        byte[] result = lBaos.toByteArray();
        try
        {
            lBaos.close();

        }
        catch( IOException e )
        {
            ErrorService.logError( System.err, e.getMessage(), IOService.class, e );
        }
        return result;
    }


    /**
     * Read the whole file as bytes.
     *
     * @param fileIn the file to read
     * @return an non null array
     */
    public static final byte[] readToBytes( File fileIn )
    {
        FileInputStream lIs = null;
        try
        {
            lIs = new FileInputStream( fileIn );
        }
        catch( FileNotFoundException e )
        {
            ErrorService.logError( System.err, e.getMessage(), IOService.class, e );
            return new byte[ 0 ];
        }
        ByteArrayOutputStream lBaos = new ByteArrayOutputStream();
        pushBytes( lIs, lBaos );
        byte[] result = lBaos.toByteArray();
        try
        {
            lBaos.close();

        }
        catch( IOException e )
        {
            ErrorService.logError( System.err, e.getMessage(), IOService.class, e );
        }
        try
        {
            // The file stream is closed here because this method opened it.
            lIs.close();

        }
        catch( IOException e )
        {
            ErrorService.logError( System.err, e.getMessage(), IOService.class, e );
        }

        return result;
    }


    /**
     * Read the whole file as bytes with the given read buffer size.
     *
     * @param fileIn the file to read
     * @param pbytesToRead the size of the read buffer
     * @return an non null array
     */
    public static final byte[] readToBytes( File fileIn,
                                            int pbytesToRead )
    {
        FileInputStream lIs = null;
        try
        {
            lIs = new FileInputStream( fileIn );
        }
        catch( FileNotFoundException e )
        {
            ErrorService.logError( System.err, e.getMessage(), IOService.class, e );
            return new byte[ 0 ];
        }
        ByteArrayOutputStream lBaos = new ByteArrayOutputStream();
        pushBytesSize( lIs, lBaos, pbytesToRead );
        byte[] result = lBaos.toByteArray();
        try
        {
            lBaos.close();

        }
        catch( IOException e )
        {
            ErrorService.logError( System.err, e.getMessage(), IOService.class, e );
        }
        try
        {
            lIs.close();

        }
        catch( IOException e )
        {
            ErrorService.logError( System.err, e.getMessage(), IOService.class, e );
        }

        return result;
    }


    /**
     * Read the whole file as bytes with the given read buffer size and an
     * initial output buffer size.
     *
     * @param fileIn the file to read
     * @param pbytesToRead the size of the read buffer
     * @param pbuffersize the size of the buffer
     * @return an non null array
     */
    public static final byte[] readToBytes( File fileIn,
                                            int pbytesToRead,
                                            int pbuffersize )
    {
        FileInputStream lIs = null;
        try
        {
            lIs = new FileInputStream( fileIn );
        }
        catch( FileNotFoundException e )
        {
            ErrorService.logError( System.err, e.getMessage(), IOService.class, e );
            return new byte[ 0 ];
        }
        ByteArrayOutputStream lBaos = new ByteArrayOutputStream( pbuffersize );
        pushBytesSize( lIs, lBaos, pbytesToRead );
        byte[] result = lBaos.toByteArray();
        try
        {
            lBaos.close();

        }
        catch( IOException e )
        {
            ErrorService.logError( System.err, e.getMessage(), IOService.class, e );
        }
        try
        {
            lIs.close();

        }
        catch( IOException e )
        {
            ErrorService.logError( System.err, e.getMessage(), IOService.class, e );
        }

        return result;
    }


    /**
     * Gunzip a byte array.
     *
     * @param pdata the data
     * @return a new array
     */
    public static byte[] gunzip( byte[] pdata )
    {
        ByteArrayOutputStream lbaos = new ByteArrayOutputStream();
        InputStream lbais = null;
        try
        {
            // The GZIP header is read and checked already in this constructor. Input that is not
            // GZIP data fails here with an IOException, which is logged, and null is returned.
            lbais = new GZIPInputStream( new ByteArrayInputStream( pdata ) );
            pushBytes( lbais, lbaos );
            byte[] result = lbaos.toByteArray();
            try
            {
                lbaos.close();
            }
            catch( IOException l )
            {
                // ignore
            }
            try
            {
                lbais.close();
            }
            catch( IOException l )
            {
                // ignore
            }
            return result;
        }
        catch( IOException e )
        {
            ErrorService.logError( System.err, e.getMessage(), IOService.class, e );
        }

        return null;
    }


    /**
     * Gunzip a file.
     *
     * @param pdata the file
     * @return a new array
     */
    public static byte[] gunzip( File pdata )
    {
        ByteArrayOutputStream lbaos = new ByteArrayOutputStream();
        InputStream lbais = null;
        try
        {
            InputStream lfis = new FileInputStream( pdata );
            try
            {
                lbais = new GZIPInputStream( lfis );
            }
            finally
            {
                if( lbais == null )
                {
                    lfis.close();
                }
            }
            pushBytes( lbais, lbaos );
            byte[] result = lbaos.toByteArray();
            try
            {
                lbaos.close();
            }
            catch( IOException l )
            {
                // ignore
            }
            try
            {
                lbais.close();
            }
            catch( IOException l )
            {
                // ignore
            }
            return result;
        }
        catch( IOException e )
        {
            ErrorService.logError( System.err, e.getMessage(), IOService.class, e );
        }

        return null;
    }


    /**
     * gunzip the stream.
     *
     * @param pdata the stream be gunziped
     * @return non null byte array
     */
    public static byte[] gunzip( InputStream pdata )
    {
        ByteArrayOutputStream lbaos = new ByteArrayOutputStream();
        InputStream lbais = null;
        try
        {
            lbais = new GZIPInputStream( pdata );
            pushBytes( lbais, lbaos );
            byte[] result = lbaos.toByteArray();
            try
            {
                lbaos.close();
            }
            catch( IOException l )
            {
                // ignore
            }
            try
            {
                // Closing the GZIPInputStream also closes pdata, so this method consumes and
                // closes the caller's stream.
                lbais.close();
            }
            catch( IOException l )
            {
                // ignore
            }
            return result;
        }
        catch( IOException e )
        {
            ErrorService.logError( System.err, e.getMessage(), IOService.class, e );
        }

        return null;
    }


    /**
     * gzip the data.
     *
     * @param pdata the data be gzip
     * @return non null byte array
     */
    public static byte[] gzip( byte[] pdata )
    {
        // A null input is rejected before any stream is built.
        Assert.isNotNull( pdata, "The given input must be not null." );

        ByteArrayOutputStream lbaos = new ByteArrayOutputStream();
        OutputStream lbais = null;
        try
        {
            ByteArrayInputStream lin = new ByteArrayInputStream( pdata );
            lbais = new GZIPOutputStream( lbaos );
            pushBytes( lin, lbais );
            try
            {
                lin.close();
            }
            catch( IOException l )
            {
                // ignore
            }
            lbais.flush();
            try
            {
                lbais.close();
            }
            catch( IOException l )
            {
                // ignore
            }
            // The array is taken only after close, because closing the GZIP stream writes the
            // remaining compressed data and the trailer into lbaos. Taking it before close would
            // give incomplete GZIP data.
            byte[] result = lbaos.toByteArray();
            try
            {
                lbaos.close();
            }
            catch( IOException l )
            {
                // ignore
            }
            return result;
        }
        catch( IOException e )
        {
            ErrorService.logError( System.err, e.getMessage(), IOService.class, e );
        }

        return null;
    }


    /**
     * gzip the file.
     *
     * @param pdata the file be gzip
     * @return non null byte array
     */
    public static byte[] gzip( File pdata )
    {
        ByteArrayOutputStream lbaos = new ByteArrayOutputStream();
        OutputStream lbais = null;
        try
        {
            InputStream lin = new FileInputStream( pdata );
            lbais = new GZIPOutputStream( lbaos );
            pushBytes( lin, lbais );
            try
            {
                lin.close();
            }
            catch( IOException l )
            {
                // ignore
            }
            lbais.flush();
            try
            {
                lbais.close();
            }
            catch( IOException l )
            {
                // ignore
            }
            // As in the array overload, the bytes are read only after close has written the
            // trailer.
            byte[] result = lbaos.toByteArray();
            try
            {
                lbaos.close();
            }
            catch( IOException l )
            {
                // ignore
            }
            return result;
        }
        catch( IOException e )
        {
            ErrorService.logError( System.err, e.getMessage(), IOService.class, e );
        }

        return null;
    }


    /**
     * gzip the stream.
     *
     * @param pdata the stream be gzip
     * @return non null byte array
     */
    public static byte[] gzip( InputStream pdata )
    {
        ByteArrayOutputStream lbaos = new ByteArrayOutputStream();
        OutputStream lbais = null;
        try
        {
            lbais = new GZIPOutputStream( lbaos );
            // pdata is read to its end but not closed here; the caller keeps it.
            pushBytes( pdata, lbais );
            lbais.flush();
            try
            {
                lbais.close();
            }
            catch( IOException l )
            {
                // ignore
            }

            // As in the array overload, the bytes are read only after close has written the
            // trailer.
            byte[] result = lbaos.toByteArray();
            try
            {
                lbaos.close();
            }
            catch( IOException l )
            {
                // ignore
            }
            return result;
        }
        catch( IOException e )
        {
            ErrorService.logError( System.err, e.getMessage(), IOService.class, e );
        }

        return null;
    }


    /**
     * Unzip the input.
     *
     * @param pdata the zipped data.
     * @return the unzipped content.
     */
    public static byte[] unzip( byte[] pdata )
    {
        ByteArrayOutputStream lbaos = new ByteArrayOutputStream();
        ZipInputStream lbais = null;
        try
        {
            lbais = new ZipInputStream( new ByteArrayInputStream( pdata ) );
            // getNextEntry moves the stream to the data of the first entry. pushBytes then stops
            // at the end of that entry, so any further entries are ignored.
            lbais.getNextEntry();

            pushBytes( lbais, lbaos );
            try
            {
                lbais.close();
            }
            catch( IOException l )
            {
                // ignore
            }
            byte[] result = lbaos.toByteArray();
            try
            {
                lbaos.close();
            }
            catch( IOException l )
            {
                // ignore
            }
            return result;
        }
        catch( IOException e )
        {
            ErrorService.logError( System.err, e.getMessage(), IOService.class, e );
        }

        return null;
    }


    /**
     * Unzip the input.
     *
     * @param pdata the zipped file.
     * @return the unzipped content.
     */
    public static byte[] unzip( File pdata )
    {
        ByteArrayOutputStream lbaos = new ByteArrayOutputStream();
        ZipInputStream lbais = null;
        try
        {
            lbais = new ZipInputStream( new FileInputStream( pdata ) );
            try
            {
                lbais.getNextEntry();
            }
            catch( IOException e )
            {
                lbais.close();
                throw e;
            }

            pushBytes( lbais, lbaos );
            try
            {
                lbais.close();
            }
            catch( IOException l )
            {
                // ignore
            }
            byte[] result = lbaos.toByteArray();
            try
            {
                lbaos.close();
            }
            catch( IOException l )
            {
                // ignore
            }
            return result;
        }
        catch( IOException e )
        {
            ErrorService.logError( System.err, e.getMessage(), IOService.class, e );
        }

        return null;
    }


    /**
     * Unzip the input.
     *
     * @param pdata the zipped stream.
     * @return the unzipped content.
     */
    public static byte[] unzip( InputStream pdata )
    {
        ByteArrayOutputStream lbaos = new ByteArrayOutputStream();
        ZipInputStream lbais = null;
        try
        {
            lbais = new ZipInputStream( pdata );
            lbais.getNextEntry();

            pushBytes( lbais, lbaos );
            try
            {
                // Closing the ZipInputStream also closes pdata, so this method consumes and closes
                // the caller's stream.
                lbais.close();
            }
            catch( IOException l )
            {
                // ignore
            }
            byte[] result = lbaos.toByteArray();
            try
            {
                lbaos.close();
            }
            catch( IOException l )
            {
                // ignore
            }
            return result;
        }
        catch( IOException e )
        {
            ErrorService.logError( System.err, e.getMessage(), IOService.class, e );
        }

        return null;
    }


    /**
     * Zip the input.
     *
     * @param pdata the data
     * @return a new array
     */
    public static byte[] zip( byte[] pdata )
    {
        // A null input is rejected before any stream is built.
        Assert.isNotNull( pdata, "The given input must be not null." );

        ByteArrayOutputStream lbaos = new ByteArrayOutputStream();
        ZipOutputStream lbais = null;
        try
        {
            ByteArrayInputStream lin = new ByteArrayInputStream( pdata );
            lbais = new ZipOutputStream( lbaos );
            // The archive always holds exactly one entry named ZIP_ENTRY_NAME. unzip reads the
            // first entry whatever its name, so zip and unzip output round-trip.
            lbais.putNextEntry( new ZipEntry( ZIP_ENTRY_NAME ) );
            pushBytes( lin, lbais );
            try
            {
                lin.close();
            }
            catch( IOException l )
            {
                // ignore
            }
            lbais.flush();
            try
            {
                lbais.close();
            }
            catch( IOException l )
            {
                // ignore
            }
            // Closing the ZipOutputStream finishes the entry and writes the central directory, so
            // the bytes are read only after close.
            byte[] result = lbaos.toByteArray();
            try
            {
                lbaos.close();
            }
            catch( IOException l )
            {
                // ignore
            }
            return result;
        }
        catch( IOException e )
        {
            ErrorService.logError( System.err, e.getMessage(), IOService.class, e );
        }

        return null;
    }


    /**
     * Zip a file.
     *
     * @param pdata the file
     * @return a new array
     */
    public static byte[] zip( File pdata )
    {
        ByteArrayOutputStream lbaos = new ByteArrayOutputStream();
        ZipOutputStream lbais = null;
        try
        {
            InputStream lin = new FileInputStream( pdata );
            lbais = new ZipOutputStream( lbaos );
            lbais.putNextEntry( new ZipEntry( ZIP_ENTRY_NAME ) );
            pushBytes( lin, lbais );
            try
            {
                lin.close();
            }
            catch( IOException l )
            {
                // ignore
            }
            lbais.flush();
            try
            {
                lbais.close();
            }
            catch( IOException l )
            {
                // ignore
            }
            // As in the array overload, the archive is complete only after close.
            byte[] result = lbaos.toByteArray();
            try
            {
                lbaos.close();
            }
            catch( IOException l )
            {
                // ignore
            }
            return result;
        }
        catch( IOException e )
        {
            ErrorService.logError( System.err, e.getMessage(), IOService.class, e );
        }

        return null;
    }


    /**
     * Zip a stream with the default ZIP_ENTRY_NAME name.
     *
     * @param pdata the stream
     * @return a new byte array
     */
    public static byte[] zip( InputStream pdata )
    {
        ByteArrayOutputStream lbaos = new ByteArrayOutputStream();
        ZipOutputStream lbais = null;
        try
        {
            lbais = new ZipOutputStream( lbaos );
            lbais.putNextEntry( new ZipEntry( ZIP_ENTRY_NAME ) );
            // pdata is read to its end but not closed here; the caller keeps it.
            pushBytes( pdata, lbais );
            lbais.flush();
            try
            {
                lbais.close();
            }
            catch( IOException l )
            {
                // ignore
            }
            // As in the array overload, the archive is complete only after close.
            byte[] result = lbaos.toByteArray();
            try
            {
                lbaos.close();
            }
            catch( IOException l )
            {
                // ignore
            }
            return result;
        }
        catch( IOException e )
        {
            ErrorService.logError( System.err, e.getMessage(), IOService.class, e );
        }

        return null;
    }


    /**
     * Loads the content of this resource as a <code>inputStream</code>
     * from resource.
     * <p>
     * The <code>inputStream</code> must be closed by the programmer.
     *
     * @param presourceName The resource name to the resource file.
     * @return The content of this resource as a <code>inputStream</code>.
     */
    public static InputStream getResourceAsStream( String presourceName ) throws FileNotFoundException
    {
        // The resource is resolved through the default class loader from ClassService, not the
        // caller's. ClassLoader returns null when the resource is not found.
        return ClassService.getDefaultClassLoader().getResourceAsStream( presourceName );
    }


    /**
     * Loads the content of this resource as a <code>inputStream</code> from
     * resource.
     * <p>
     * The <code>inputStream</code> must be closed by the programmer.
     *
     * @param presourceName the resource name to the resource file.
     * @param pclass the class which ClassLoader will be used for get the file
     *            as a stream, mustn't be <code>null</code>.
     * @return the content of this resource as a <code>inputStream</code>.
     */
    public static InputStream getResourceAsStream( String presourceName,
                                                   Class<?> pclass ) throws FileNotFoundException
    {
        Assert.isNotNull( pclass, "The given class must not be null." );
        // pclass is checked first because its class loader does the lookup.
        return pclass.getClassLoader().getResourceAsStream( presourceName );
    }


    /**
     * Loads the content of this resource as a <code>properties</code>.
     * <p>
     * The <code>inputStream</code> will be closed by this resource.
     *
     * @param presourceName The resource name to the resource file.
     * @return The content of this resource as a <code>properties</code>.
     * @throws FileNotFoundException
     * @throws IOException
     */
    public static Properties getResourceAsProperties( String presourceName ) throws FileNotFoundException, IOException
    {
        Properties prop = new Properties();
        InputStream inputStream = getResourceAsStream( presourceName );
        if( inputStream == null )
        {
            throw new FileNotFoundException( presourceName );
        }
        try
        {
            prop.load( inputStream );
        }
        finally
        {
            // This method opens the stream, so it closes it after loading. Load errors propagate to
            // the caller.
            inputStream.close();
        }
        return prop;
    }


    /**
     * Loads the content of this resource as a <code>properties</code>.
     * <p>
     * The <code>inputStream</code> will be closed by this resource.
     *
     * @param presourceName The resource name to the resource file.
     * @param pclass The class which ClassLoader will be used for get the
     *            file as a stream.
     * @return The content of this resource as a <code>properties</code>.
     * @throws FileNotFoundException
     * @throws IOException
     */
    public static Properties getResourceAsProperties( String presourceName,
                                                      Class<?> pclass ) throws FileNotFoundException, IOException
    {
        Properties prop = new Properties();
        InputStream inputStream = getResourceAsStream( presourceName, pclass );
        if( inputStream == null )
        {
            throw new FileNotFoundException( presourceName );
        }
        try
        {
            prop.load( inputStream );
        }
        finally
        {
            // This method opens the stream, so it closes it after loading. Load errors propagate to
            // the caller.
            inputStream.close();
        }
        return prop;
    }


    /**
     * Loads the content of this input stream as a <code>properties</code>.
     * <p>
     * The <code>inputStream</code> will not be closed by this resource.
     *
     * @param pstream The property stream to read.
     * @return The content of this stream as a <code>properties</code>.
     * @throws IOException
     */
    public static Properties getStreamAsProperties( InputStream pstream ) throws IOException
    {
        Properties prop = new Properties();
        // The stream is left open; the caller keeps ownership and closes it.
        prop.load( pstream );
        return prop;
    }


    /**
     * Append the given bytes to the exist file or create a new file with the
     * given byte array data as the file content. If the <code>pappend</code>
     * is switched to true then we will append the content to the old.
     * Otherwise we will delete the file and replace the content.
     *
     * @param pfileName The file name to the file.
     * @param pdata The byte array.
     * @param pappend If <code>true</code> we append the data else we
     *            replace the old content.
     */
    public static void writeFile( String pfileName,
                                  byte[] pdata,
                                  boolean pappend )
    {
        Assert.isNotNull( pdata, "The data must not be null." );

        OutputStream lout = null;
        try
        {
            // With pappend false an existing file is truncated on open. With true the bytes go
            // after its current end. Errors are logged, not thrown, so the caller cannot tell that
            // a write failed.
            lout = new FileOutputStream( pfileName, pappend );
            lout.write( pdata );
        }
        catch( IOException e )
        {
            ErrorService.logError( System.err, "**** ERROR: " + e.getMessage(), IOService.class, e );
        }
        finally
        {
            // The stream is closed in finally, so the file handle is released even when the write
            // fails.
            if( lout != null )
            {
                try
                {
                    lout.close();
                }
                catch( IOException e )
                {
                    // Ignore the close problem
                }
            }
        }
    }


    /**
     * Append the given bytes to the exist file or create a new file with the
     * given byte array data as the file content. If the <code>pappend</code>
     * is switched to true then we will append the content to the old.
     * Otherwise we will delete the file and replace the content.
     *
     * @param pfileName The file name to the file.
     * @param pdata The byte array.
     * @param pswitchFrom Construct a file output stream starting at this
     *            positon in the data array.
     * @param psize The number of bytes to write, limited to the end of the
     *            data array.
     * @param pappend If <code>true</code> we append the data else we
     *            replace the old content.
     */
    public static void writeFile( String pfileName,
                                  byte[] pdata,
                                  int pswitchFrom,
                                  int psize,
                                  boolean pappend )
    {
        Assert.isNotNull( pdata, "The data must not be null." );

        OutputStream lout = null;
        try
        {
            lout = new FileOutputStream( pfileName, pappend );
            // The size is clamped so the write ends at the array end. Example: a 10-byte array
            // with pswitchFrom 6 and psize 8 writes 4 bytes. pswitchFrom must lie within the
            // array.
            if( pswitchFrom + psize > pdata.length )
            {
                psize = pdata.length - pswitchFrom;
            }
            lout.write( pdata,
                        pswitchFrom,
                        psize );
        }
        catch( IOException e )
        {
            ErrorService.logError( System.err, "**** ERROR: " + e.getMessage(), IOService.class, e );
        }
        finally
        {
            if( lout != null )
            {
                try
                {
                    lout.close();
                }
                catch( IOException e )
                {
                    // Ignore the close problem
                }
            }
        }
    }


    /**
     * Create a new file with the given byte array data as the file content
     * and overwrite the existing file.
     *
     * @param pfileName The file name to the file.
     * @param pdata The byte array.
     */
    public static void writeFile( String pfileName,
                                  byte[] pdata )
    {
        Assert.isNotNull( pdata, "The data must not be null." );

        OutputStream lout = null;
        try
        {
            // Opening without append truncates an existing file or creates a new one.
            lout = new FileOutputStream( pfileName );
            lout.write( pdata );
        }
        catch( IOException e )
        {
            ErrorService.logError( System.err, "**** ERROR: " + e.getMessage(), IOService.class, e );
        }
        finally
        {
            if( lout != null )
            {
                try
                {
                    lout.close();
                }
                catch( IOException e )
                {
                    // Ignore the close problem
                }
            }
        }
    }


    /**
     * Create a new file with the given byte array data as the file content
     * and overwrite the existing file.
     *
     * @param pfileName The file name to the file.
     * @param pdata The byte array.
     * @param psize Construct a file output stream up to this positon in the
     *            data array exclusive.
     */
    public static void writeFile( String pfileName,
                                  byte[] pdata,
                                  int psize )
    {
        Assert.isNotNull( pdata, "The data must not be null." );

        OutputStream lout = null;
        try
        {
            lout = new FileOutputStream( pfileName );
            // This overload does not clamp psize, so psize must not exceed pdata.length.
            lout.write( pdata,
                        0,
                        psize );
        }
        catch( IOException e )
        {
            ErrorService.logError( System.err, "**** ERROR: " + e.getMessage(), IOService.class, e );
        }
        finally
        {
            if( lout != null )
            {
                try
                {
                    lout.close();
                }
                catch( IOException e )
                {
                    // Ignore the close problem
                }
            }
        }
    }


    /**
     * Create a new file with the given byte array data as the file content
     * and overwrite the existing file.
     *
     * @param pfileName The file name to the file.
     * @param pdata The byte array.
     * @param pswitchFrom Construct a file output stream starting at this
     *            positon in the data array.
     * @param psize The number of bytes to write, limited to the end of the
     *            data array.
     */
    public static void writeFile( String pfileName,
                                  byte[] pdata,
                                  int pswitchFrom,
                                  int psize )
    {
        Assert.isNotNull( pdata, "The data must not be null." );

        OutputStream lout = null;
        try
        {
            lout = new FileOutputStream( pfileName );
            // The size is clamped here in the same way: 10 bytes from 6 with size 8 write 4 bytes.
            if( pswitchFrom + psize > pdata.length )
            {
                psize = pdata.length - pswitchFrom;
            }
            lout.write( pdata,
                        pswitchFrom,
                        psize );
        }
        catch( IOException e )
        {
            ErrorService.logError( System.err, "**** ERROR: " + e.getMessage(), IOService.class, e );
        }
        finally
        {
            if( lout != null )
            {
                try
                {
                    lout.close();
                }
                catch( IOException e )
                {
                    // Ignore the close problem
                }
            }
        }
    }


    /**
     * Generate a file name string for the given base name but based on the
     * given file type string.
     *
     * @param poldName The existing file name.
     * @param ptype The new type string.
     * @return The new file name with the correct type string extension.
     */
    @Deprecated
    public static String makeFile( String poldName,
                                   String ptype )
    {
        int lastIndexOfStart = poldName.lastIndexOf( '.' );
        // Only a dot after the first character counts as an extension, so ".profile" is treated as
        // having none. The dot itself is cut off here, and ptype is attached directly: ("a.txt",
        // ".pdf") gives "a.pdf".
        if( lastIndexOfStart > 0 )
        {
            return poldName
                               .substring( 0, lastIndexOfStart )
                   + ptype;
        }

        // Without an extension a dot is inserted: ("report", "pdf") gives "report.pdf".
        return poldName
                       + '.'
               + ptype;
    }


    /**
     * Splitting the byte array into several smaller arrays. Each array has
     * the same size without the last one. The last one hold the rest. The
     * number of new array depends on the splitting size.
     *
     * @param pdata The byte array to split.
     * @param psize The size of each new array.
     * @return The split arrays.
     */
    public static List<byte[]> split( byte[] pdata,
                                      int psize )
    {
        // A psize of zero or below returns null; psize is the divisor below.
        if( pdata == null || psize <= 0 )
        {
            return null;
        }

        // generate the number of new arrays
        int partCount = pdata.length / psize
                        + ( pdata.length % psize > 0 || pdata.length == 0 ? 1 : 0 );

        // Example: 10 bytes with psize 4 give partCount 2 + 1 = 3 and parts of 4, 4 and 2 bytes. 8
        // bytes give partCount 2 and two full parts of 4, because the last part then takes the
        // full size.
        List<byte[]> result = new ArrayList<byte[]>();
        // partCount - 1, because the last one is partly filled
        for( int i = 0; i < partCount - 1; i++ )
        {
            byte[] newpart = new byte[ psize ];
            System.arraycopy( pdata, i * psize, newpart, 0, psize );
            result.add( newpart );
        }
        // the last one
        byte[] newpart = new byte[ pdata.length
                                   - ( ( partCount - 1 ) * psize ) ];
        // The last part holds whatever remains after partCount - 1 full parts. For 10 bytes with
        // psize 4 that is 10 - 2 * 4 = 2 bytes copied from offset 8.
        System.arraycopy( pdata,
                          ( partCount - 1 ) * psize,
                          newpart,
                          0,
                          newpart.length );
        result.add( newpart );
        return result;
    }


    /**
     * Merge back the smaller arrays into one.
     *
     * @param pdata The array list to merge.
     * @return The merged single array.
     */
    public static byte[] merge( List<byte[]> pdata )
    {
        // Both a null and an empty list return null, not an empty array. Every element must be
        // non-null.
        if( pdata == null || pdata.size() == 0 )
        {
            return null;
        }

        // get the size of the new byte array
        int counter = 0;
        // The total length is summed first so the result is allocated only once. Parts may have
        // any length, so the output of split merges back to the original array: parts of 4, 4 and
        // 2 bytes give 10 bytes.
        for( int i = 0; i < pdata.size(); i++ )
        {
            counter += pdata.get( i ).length;
        }
        byte[] result = new byte[ counter ];
        // copy the orignial arrays in the new one.
        counter = 0;
        for( int i = 0; i < pdata.size(); i++ )
        {
            // counter is now the write offset into result, for example 0, 4 and 8 for parts of 4,
            // 4 and 2 bytes.
            System.arraycopy( pdata.get( i ), 0, result,
                              counter, pdata.get( i ).length );
            counter += pdata.get( i ).length;
        }

        return result;
    }


    /**
     * Transforms the blob to a byte array.
     *
     * @param pblob The blob to transform to a byte array.
     * @return The blob byte data. Can be an empty byte array.
     */
    public static byte[] convert2Bytes( Blob pblob )
    {
        Assert.isNotNull( pblob, "The blob instance must not be null." );

        try
        {
            // A null binary stream returns null, and SQL and I/O errors are logged and also return
            // null. The array is sized by the blob's length and read in full.
            InputStream inputStream = pblob.getBinaryStream();
            if( inputStream == null )
            {
                return null;
            }
            byte[] data = new byte[ (int) pblob.length() ];
            new DataInputStream( inputStream ).readFully( data );
            try
            {
                inputStream.close();
            }
            catch( IOException e )
            {
                // Ignore the close problem
            }

            return data;
        }
        catch( SQLException e )
        {
            ErrorService.logError( e.getMessage(), IOService.class, null );
        }
        catch( IOException e )
        {
            ErrorService.logError( e.getMessage(), IOService.class, null );
        }
        return null;
    }


    /**
     * Push the content of the input stream into the output stream. This
     * method reads the whole input stream. We do not close the streams in
     * this method. This need to manage by the caller.
     *
     * @param pin the stream to read
     * @param pout the stream to write
     * @return the size of the pushed bytes
     */
    public static int pushBytes( InputStream pin,
                                 OutputStream pout )
    {
        return pushBytes( pin, pout, -1 );
    }


    /**
     * Push the content of the input stream into the output stream. This
     * method reads the whole input stream or up to the maximum size. We do
     * not close the streams in this method. This need to manage by the
     * caller.
     *
     * @param pin the stream to read
     * @param pout the stream to write
     * @param pbytesToRead the maximum number of bytes to read or -1 for the
     *            whole stream.
     * @return the size of the pushed bytes
     */
    public static int pushBytes( InputStream pin,
                                 OutputStream pout,
                                 int pbytesToRead )
    {
        // Neither stream is closed here; both stay owned by the caller.
        Assert.isNotNull( pin, "InputStream must not be null." );
        Assert.isNotNull( pout, "OutputStream must not be null." );

        byte[] buffer = new byte[ BUFFER_SIZE ];
        int totalBytesRead = 0;
        int bytesRead;
        try
        {
            // Only -1 means "whole stream". Zero or any other negative value skips the copy loop
            // and returns 0.
            if( pbytesToRead == -1 )
            {
                while( ( bytesRead = pin.read( buffer ) ) != -1 )
                {
                    pout.write( buffer, 0, bytesRead );
                    totalBytesRead += bytesRead;
                }
            }
            else
            {
                // Each read asks for at most the remaining count, capped at the buffer length, so
                // the copy never passes pbytesToRead. Example: a limit of 10000 with the 8192-byte
                // buffer reads up to 8192 bytes, then up to 1808.
                while( pbytesToRead - totalBytesRead > 0 )
                {
                    bytesRead = pin.read( buffer,
                                          0,
                                          pbytesToRead - totalBytesRead >= buffer.length
                                                                                         ? buffer.length
                                                                                         : pbytesToRead - totalBytesRead );
                    if( bytesRead == -1 )
                    {
                        // end of stream reached before the requested size
                        break;
                    }
                    pout.write( buffer, 0, bytesRead );
                    totalBytesRead += bytesRead;
                }
            }
            // The result is the number of bytes actually copied. It is less than pbytesToRead if
            // the stream ended first.
            return totalBytesRead;
        }
        catch( IOException e )
        {
            // Read and write errors are logged, not thrown. The caller sees only a smaller count
            // and whatever was already written to pout.
            ErrorService.logError( System.err, e.getMessage(), IOService.class, e );
            return totalBytesRead;
        }
        finally
        {
            buffer = null;
        }
    }


    /**
     * Read the whole input stream and write it to the output stream using a
     * read buffer of the given size.
     *
     * @param pin the stream to read
     * @param pout the stream to write
     * @param pbuffersize the internal used buffer size
     * @return the size of the pushed bytes
     */
    private static int pushBytesSize( InputStream pin,
                                      OutputStream pout,
                                      int pbuffersize )
    {
        Assert.isNotNull( pin, "InputStream must not be null." );
        Assert.isNotNull( pout, "OutputStream must not be null." );

        // pbuffersize only sets the chunk size of each read, not a limit, so the whole stream is
        // always copied.
        byte[] buffer = new byte[ pbuffersize ];
        int totalBytesRead = 0;
        int bytesRead;

        try
        {
            while( ( bytesRead = pin.read( buffer ) ) != -1 )
            {
                pout.write( buffer, 0, bytesRead );
                totalBytesRead += bytesRead;
            }
            return totalBytesRead;
        }
        catch( IOException e )
        {
            ErrorService.logError( System.err, e.getMessage(), IOService.class, e );
            return totalBytesRead;
        }
        finally
        {
            buffer = null;
        }
    }
}
