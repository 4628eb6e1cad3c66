/*
 * Asks the streaming server's admin interface, over a plain socket, for every client session's
 * RTSP session ID and full URL, then stops each session whose URL matches the given one.
 * removeAllSessionsWithUrl serializes callers on a shared lock and lazily creates one instance.
 * That instance's doRemoves connects, sends one GET, half-closes the socket and parses the reply
 * line by line. Each match is stopped by opening an RTSPClient to the session URL, setting the
 * found session ID and calling stopRTPstream. The address, port and auth string are static, so a
 * change applies to every later call.
 */
package com.briberia.streaming.tools.rtsp;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;

import org.apache.log4j.Logger;

public class RTSPSessionRemover
{
    private static final Logger log = Logger.getLogger(RTSPSessionRemover.class);
	private static Object locker = new Object();
	private static RTSPSessionRemover rtspSessionRemover = null;

	/**
	 * Read timeout on the admin socket: a readLine blocked longer than this throws an IOException,
	 * and doRemoves then returns false.
	 */
	private static final int DSS_ADMIN_WAIT_TIME = 3000; // in miliseconds
	private final int DSS_SPACE = 0x20;
	private final int DSS_EQUAL = 0x3D;
	private final String DSS_CONTAINER_HEADER = "Container=";
	private final String DSS_CLI_SID_HEADER = "qtssCliSesRTSPSessionID=";
	private final String DSS_CLI_URL_HEADER = "qtssCliSesFullURL=";

	private static String addr = "localhost";  // Address to connect to QTSS Server
	private static String authString = "";
	private static int port = 554; // Port to connect to QTSS Server

	private Socket mySocket;
	private BufferedWriter os; // Socket output stream
	private BufferedReader is; // Socket input stream

    public static void setDssAccessParams(final String remoteAddr, final int remotePort)
    {
		if (addr == null)
			throw new IllegalArgumentException("Argument remoteAddr can not be null");
		if ((remotePort < 0) || (remotePort > 0xFFFF))
			throw new IllegalArgumentException("Argument remotePort out of range");

		addr = remoteAddr;
		port = remotePort;
    }

    public static void setDssAuthInfo(final String auth)
    {
		if (auth == null)
			throw new IllegalArgumentException("Argument auth can not be null");

		authString = auth;
    }

	public static boolean removeAllSessionsWithUrl(final String url)
	{
		if ((url == null) || (url.length() == 0))
			throw new IllegalArgumentException("Argument URL can not be null");

		// The single shared instance keeps its socket and streams in fields, so calls must not
		// overlap.
		synchronized(locker)
		{
			if(rtspSessionRemover == null)
				rtspSessionRemover = new RTSPSessionRemover();
			return rtspSessionRemover.doRemoves(url);
		}
	}

	protected boolean doRemoves(final String url)
	{
		try
		{
			String currSid = null;
			String currUrl = null;
			boolean hasPrevious = false;

			connect();

			//Send

			String str = "GET" + (char) DSS_SPACE +
						 "/modules/admin/server/qtssSvrClientSessions/*/*?command=get" + '+' +
						 "filter1=qtssCliSesRTSPSessionID" + '+' +
						 "filter1=qtssCliSesFullURL" + (char) DSS_SPACE +
						 "HTTP/1.1" + '\n' +
						 "User-Agent: Moi-meme" + '\n' +
						 "Accept: */*" + '\n' +
						 "Authorization: Basic " + authString +
						 '\n' + '\n';

			os.write(str);
			os.flush();

			// Ends the output side after the request while the input side stays open for the
			// reply.
			mySocket.shutdownOutput();

			// Receive

			boolean isHeader   = true;
			boolean isFirstStr = true;
			while ((str = is.readLine()) != null)
			{
				if (isHeader)
				{
					if (isFirstStr)
					{
						isFirstStr = false;
						// For a status line such as "HTTP/1.1 200 OK", the text after the first
						// space is "200 OK", and cutting at the next space leaves "200".
						final String resCode = str.substring(str.indexOf(DSS_SPACE) + 1);
						final String res = resCode.substring(0, resCode.indexOf(DSS_SPACE));
						if (!res.equals("200"))
							throw new IOException("Server returned error: " + res);
					}
					else
					{
						// A blank line ends the headers; the lines after it are session records.
						if (str.equals(""))
							isHeader = false;
					}
				}
				else
				{
					// Each Container= line starts a new session record. The first one only sets
					// hasPrevious; each later one handles the ID and URL gathered since the
					// previous Container line, then clears them.
					if (str.startsWith(DSS_CONTAINER_HEADER))
					{
						if (!hasPrevious)
						{
							hasPrevious = true;
							continue;
						}

						if (matchUrl(url, currUrl))
							killClient(currUrl, currSid);

						currSid = null;
						currUrl = null;
					}
					else if (str.startsWith(DSS_CLI_SID_HEADER))
					{
						// Values are quoted. qtssCliSesRTSPSessionID="123" skips the '=' and the
						// opening quote (+2) and drops the closing quote, leaving 123.
						currSid = str.substring(str.indexOf(DSS_EQUAL) + 2, str.length() - 1);
					}
					else if (str.startsWith(DSS_CLI_URL_HEADER))
					{
						currUrl = str.substring(str.indexOf(DSS_EQUAL) + 2, str.length() - 1);
					}
				}
			} // end while (str = is.readLine()) != null)

			// The last record has no Container line after it, so it is handled here once the reply
			// has been read.
			if (hasPrevious)
			{
				if (matchUrl(url, currUrl))
					killClient(currUrl, currSid);
			}

			close();
		}
		catch (IOException ioe)
		{
            log.error("RTSPSessionRemover.doRemoves: ", ioe);
			close();
			return false;
		}
		return true;
	}

	protected void killClient(final String currUrl, final String currSid) throws IOException
	{
		// The IOException reaches doRemoves, which stops scanning the remaining records and
		// returns false.
		if ((currSid == null) || (currUrl == null))
			throw new IOException("RTSPSessionRemover.killClient: internal error, incomplete info about clients");

        log.debug("killClient - Killing " + currSid + " for " + currUrl);

		RTSPClient clnt = null;
		try
		{
			clnt = new RTSPClient(currUrl, DefaultTrackSelectors.getAllTracksSelector());
			clnt.connect();
			clnt.setRtspSessionID(currSid);
			clnt.stopRTPstream();
			clnt.close();
		}
		catch (IOException ioe)
		{
            log.error("RTSPSessionRemover.killClient: ", ioe);
			try
			{
				if (clnt != null)
					clnt.close();
			}
			catch(Exception e) {}
		}
		clnt = null;
	}

	private static boolean matchUrl(String url1, String url2)
	{
		// remove trailing query parameters, if present
		int questionPos = -1;
		if ((questionPos = url2.indexOf('?')) != -1)
			url2 = url2.substring(0, questionPos);

		if (!url2.endsWith(".sdp"))
			url2 += ".sdp";

		if (!url1.endsWith(".sdp"))
			url1 += ".sdp";

		return url2.endsWith(url1);
	}

	public static void main(String[] args)
	{
		// Acts only with exactly one argument, using whatever address, port and auth values the
		// static fields hold.
		if (args.length == 1)
			removeAllSessionsWithUrl(args[0]);
	}

	protected RTSPSessionRemover() {}

	protected void connect() throws IOException
    {

		try
		{
			mySocket = new Socket(addr, port);
			mySocket.setSoTimeout(DSS_ADMIN_WAIT_TIME);

			os = new BufferedWriter(new OutputStreamWriter(mySocket.getOutputStream()));
			is = new BufferedReader(new InputStreamReader(mySocket.getInputStream()));
        }
		catch (IOException e)
		{
			// The socket may still be null if its constructor failed; any exception from closing
			// it is ignored before the original error is rethrown.
			try {mySocket.close();} catch (Exception ex) {}
            mySocket = null;
			os = null;
			is = null;
			throw e;
        }
	}

	protected void close()
    {
		try
		{
			if (mySocket != null)
				mySocket.close();
        }
		catch (IOException e)
		{
            mySocket = null;
			os = null;
			is = null;
        }
    }
}
