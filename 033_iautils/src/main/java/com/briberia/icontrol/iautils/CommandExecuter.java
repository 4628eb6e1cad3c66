package com.briberia.icontrol.iautils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Runs a command line, hands it the given input, and keeps what it wrote to its output and to
 * its error stream.
 */
public class CommandExecuter
{
    private final String command;
    private final String input;
    private String commandOutput = "";
    private String commandError = "";

    /**
     * @param command the command line
     * @param input   the text sent to the command's input, or null for none
     */
    public CommandExecuter( String command, String input )
    {
        this.command = command;
        this.input = input;
    }

    /**
     * Runs the command and waits for it to end.
     * @return the command's exit value
     */
    public int executeCommand() throws IOException, InterruptedException
    {
        Process process = Runtime.getRuntime().exec( command );
        OutputStream stdin = process.getOutputStream();
        if ( input != null )
        {
            stdin.write( input.getBytes() );
        }
        stdin.close();
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        Thread errReader = copyInBackground( process.getErrorStream(), err );
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy( process.getInputStream(), out );
        errReader.join();
        int exitValue = process.waitFor();
        commandOutput = out.toString();
        commandError = err.toString();
        return exitValue;
    }

    public String getCommandOutput()
    {
        return commandOutput;
    }

    public String getCommandError()
    {
        return commandError;
    }

    private static Thread copyInBackground( final InputStream in, final OutputStream out )
    {
        Thread t = new Thread( "CommandExecuter stderr" )
        {
            public void run()
            {
                try
                {
                    copy( in, out );
                }
                catch ( IOException e )
                {
                    // the command ended
                }
            }
        };
        t.start();
        return t;
    }

    private static void copy( InputStream in, OutputStream out ) throws IOException
    {
        byte[] buf = new byte[4096];
        int n;
        while ( ( n = in.read( buf ) ) >= 0 )
        {
            out.write( buf, 0, n );
        }
    }
}
