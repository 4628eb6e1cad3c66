/*
 * Static helpers for copying streams through a byte buffer and for writing or deleting whole
 * files. GetMemoryInfo uses createFile and deleteFile around its script run. The copy variant
 * without a buffer argument shares one 64 KiB buffer, and copies through it hold its lock, so they
 * run one at a time.
 */
package com.briberia.icontrol.iautils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * Miscellaneous Java Functions
 */

public class OtherUtils
{
	// Faster stream copy functions
	private final static int BUFFER_SIZE = 65536;
	private static byte[] BUFFER = null;

	public static long bufStreamCopy( InputStream in, OutputStream out, int bufferSize )
		throws IOException
	{
		byte[] buffer = new byte[ bufferSize ];
		return bufStreamCopy( in, out, buffer );
	}

	public static long bufStreamCopy( InputStream in, OutputStream out )
        throws IOException
	{
		if ( BUFFER == null )
			BUFFER = new byte[ BUFFER_SIZE ];

		long count;

		synchronized ( BUFFER )
		{
			count = bufStreamCopy( in, out, BUFFER );
		}

		return count;
	}

    /**
     * Reads until read returns -1, writing each chunk as it arrives, and returns the byte total.
     * It flushes out but closes neither stream.
     */
    public static long bufStreamCopy( InputStream in, OutputStream out, byte[] buf )
        throws IOException
	{
		long count = 0;

		int read = in.read(buf, 0, buf.length);
		while ( read != -1 )
		{
			out.write( buf, 0, read );
			count += read;
			read = in.read(buf, 0, buf.length);
		}

		out.flush();

		return count;
    }

    /**
     * Overwrites any existing file, and PrintWriter encodes the text with the platform default
     * charset.
     */
    public static void createFile( String filename, String content )
        throws FileNotFoundException
    {
        PrintWriter pw = new PrintWriter( new FileOutputStream( filename ) );

        pw.print( content );
        pw.close();
    }

    public static void deleteFile( String filename )
    {
        File deleteFile = new File( filename );

        if ( deleteFile.exists() )
            deleteFile.delete();
    }
}
