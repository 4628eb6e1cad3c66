package com.briberia.streaming.tools;

import com.briberia.streaming.tools.rtsp.TrackInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.Vector;

import javax.media.rtp.SessionAddress;

import org.apache.log4j.Logger;

/**
 * Utility/Holder class that parses an SDP (Session Description Protocol) file
 * and contains the results.
 */
public class SdpFile
{
    private final static Logger log = Logger.getLogger(SdpFile.class);

	protected InetAddress m_InetAddress;
	protected InetAddress m_LocalHost;

    // Track array contains the ServerIpAddr, ServerPort number and trackID for
	// each track.
	protected TrackInfo[] m_Tracks;
	// Raw content of sdp file
	protected String m_Content;

	/**
	 * Constructor
	 *
	 * @param str the filename or url address of the sdp file
	 */
	public SdpFile(String str) {
		// an sdp file may contain multiple tracks
		// each track has a different port number and a control id.
		// parse the sdp file to find out this info.
		BufferedReader aReader = null;
		try {		
			if (str.startsWith("file://")) {
				String filename = str.substring(7);
				aReader = new BufferedReader(new FileReader(filename));
			}
			else if (str.startsWith("http://")) {
				URL url = new URL(str);
				URLConnection connection = url.openConnection();		
				connection.setDefaultUseCaches(false);		
				InputStream is = connection.getInputStream();
				aReader = new BufferedReader(new InputStreamReader(is));		
			}
		} catch (Exception e) {
			log.error("<init>", e);
		}
		// Runs even if opening failed, so every failure ends here as a logged exception rather
		// than propagating out of the constructor.
		try {
			m_Tracks = parseSDP(aReader, 0);
		} catch (Exception e) {
			log.error("<init>", e);
		}
	}
	
	/**
	 * Constructor
	 *
	 * @param aReader the buffered reader that contains the SDP
	 */
	public SdpFile(BufferedReader aReader, int num, InetAddress localHost) {
		try {
			// Set before parsing so getLocalSessionAddress uses this address and skips the socket
			// probe in computeLocalHost.
			m_LocalHost = localHost;
			m_Tracks = parseSDP(aReader, num);
		} catch (Exception e) {
			log.error("<init>", e);
		}
	}
	
	/**
	 * Get the information about the tracks
	 *
	 * @return the track information
	 */
	public TrackInfo[] getTrackInfo()
	{
		return m_Tracks;
	}
	
	/**
	 * Compute the SessionAddress of the remote source for a particular track.
	 * 
	 * @param trackNb the index of the track (between 0 and <code>getTrackInfo().length</code>
	 * @return the SessionAddress
	 */
	public SessionAddress getServerSessionAddress(int trackNb)
	{
		try
        {
			// A bad index, null m_Tracks or any other exception yields null instead of throwing.
			// m_InetAddress comes from the "o=" line and is null if there was none.
			return new SessionAddress(m_InetAddress, m_Tracks[trackNb].getServerPort());
		}
        catch (Exception e)
        {
			log.error("getServerSessionAddress", e);
		}
		
		return null;
	}

	public SessionAddress getLocalSessionAddress(int trackNb)
	{
		try
        {
			// Resolved lazily, once, because the probe opens TCP connections to the server.
			if (m_LocalHost == null)
				m_LocalHost = computeLocalHost(m_InetAddress);
			
			int localPort = m_Tracks[trackNb].getLocalPort();
			if (localPort <= 0)
			{
				// One track has exactly two ports allocated (RTP and RTCP) in the range (between min and max ports)
				// We chose to only use the even port number
				int range = (MTRtpHelper.getMaxRTPPort() - MTRtpHelper.getMinRTPPort() - 1) >> 1;
				// Math.random() is below 1, so pick runs from 0 to range-1. A range of 0 always
				// yields the minimum port.
				int pick = (int) (Math.random() * range);
				localPort = MTRtpHelper.getMinRTPPort() + (pick << 1);
			}
			
			log.debug("getLocalSessionAddress - Opening ports: " + localPort + ", " + (localPort+1));
			return new SessionAddress(m_LocalHost, localPort);
        }
		catch (Throwable e)
		{
			log.debug("getLocalSessionAddress - Failed to open ports", e);
		}
		
		return null;
	}
	
	/**
	 * Get the IP address of the server for this session
	 *
	 * @return the InetAddress
	 */
	public InetAddress getInetAddress()
	{
		return m_InetAddress;
	}
	
	/**
	 * Get the content of the sdp file
	 *
	 * @return the content of the file
	 */
	public String getContent()
	{
		return m_Content;
	}
	
	/**
	 * Parse the SDP to find out the RTP ports to use
	 *
	 * @param aReader the buffered reader that contains the SDP
	 * @return a list of tracks in the SDP
	 * @throws IOException
	 */
	private TrackInfo[] parseSDP(BufferedReader aReader, int num) throws IOException
	{
		// The raw text is kept in m_Content and then re-read line by line below, so getContent()
		// returns exactly what was parsed.
		m_Content = readSdpFile(aReader, num);
		
		Vector vecAllTracks = new Vector();
		Vector vecAttributes = new Vector();
		
		String media = null;
		String codec = null;
		String trackID = null;
		
		BufferedReader r = new BufferedReader(new StringReader(m_Content));

        boolean inTrack = false;
        int serverPort = 0;
		
		String tmp;
		while( (tmp=r.readLine()) != null )
        {
			// Each "m=" line starts a new track. The previous one is flushed first because its
			// attributes end here.
			if( tmp.startsWith("m=") )
            {
				if( inTrack )
                {
					addNewTrackInfo(vecAllTracks, media, codec, trackID, vecAttributes, serverPort);

                    // Now we prepare for next m line
                    // i.e. reset our variables
                    media = null;
                    codec = null;
                    trackID = null;
                    vecAttributes = new Vector();
				}

                // Split the line with space as a separator; the first token
                // holds m=<media>, the second the port.
                String[] strs = tmp.split(" ");

                // Takes the text between "m=" and the first space, e.g. "m=video 5004 RTP/AVP 96"
                // gives "video".
                media = tmp.substring(2, strs[0].length());

                try {
                    serverPort = Integer.parseInt(strs[1]);
                } catch (Exception e) { }

                inTrack = true;
			}
            else if (tmp.startsWith("o="))
            {
                String[] strs = tmp.split(" ");
                try {
                    // In SDP the sixth field of "o=" is the origin's unicast address. A short or
                    // unresolvable line is ignored.
                    m_InetAddress = InetAddress.getByName(strs[5]);
                } catch (Exception e) { }
            }
            else if( inTrack )
            {
				if (tmp.startsWith("a=control:trackID="))
                {
                    // Keeps everything after the first ':', so "a=control:trackID=1" gives
                    // "trackID=1", prefix included.
                    trackID = tmp.substring(tmp.indexOf(':') + 1).trim();
				}
                else if (tmp.startsWith("a=rtpmap:"))
                {
                    // Drops the payload type, e.g. "a=rtpmap:96 H264/90000" gives "H264/90000".
                    codec = tmp.substring(tmp.indexOf(' ') + 1).trim();
				}
				else if( tmp.startsWith("a=") )
                {
					// Removes  leading 'a='
					tmp = tmp.substring(2).trim();

					// if some data
					if (tmp.length() > 0)
                    {
						vecAttributes.add(tmp);
					}
				}
			}
		}

        r.close();

		// The last track has no following "m=" to flush it, so it is added here. Input with no
		// "m=" line is rejected.
		if( inTrack )
        {
			addNewTrackInfo(vecAllTracks, media, codec, trackID, vecAttributes, serverPort);

			return (TrackInfo[]) vecAllTracks.toArray(new TrackInfo [vecAllTracks.size()]);
		} else {
			throw new IOException("Session description contains no tracks at all");
		}
	}

    /**
     * Add a track info to the given Vector assuring having each
     * required data is provided, otherwise an IOException is thrown.
     *
     * @param  target        The target vector complying with TrackInfos
     * @param  media         The media description
     * @param  codec         The codec used for this media
     * @param  trackID       The track identifier as transmitted by server
     * @param  vecAttributes The associated attributes
     * @param  serverPort    The server port
     * @throws IOException   If media, codec or trackID is null
     */
    private void addNewTrackInfo(Vector target, String media,
                                 String codec, String trackID,
                                 Vector vecAttributes, int serverPort)
            throws IOException
    {
        // A track missing its control, rtpmap or media line makes the whole description fail, not
        // just that track.
        if (trackID == null || media == null || codec == null)
            throw new IOException("Invalid session description");

        // With no attributes, null is passed rather than an empty array.
        String[] attrs = null;
        int nbrAttrs = vecAttributes.size();
        if( nbrAttrs > 0)
        {
            attrs = new String[nbrAttrs];
            vecAttributes.toArray(attrs);
        }

        TrackInfo trackInfo = new TrackInfo(media, codec, trackID, attrs, 0, serverPort);
        target.add(trackInfo);

        if (log.isDebugEnabled())
            log.debug("addNewTrackInfo - Adding " + trackInfo);
    }
	
	 /**
     * Load the content of the file for the sdp
     * 
     * @param aReader the buffered reader that contains the SDP
     * @return the content of the sdp file
     */
    private String readSdpFile(BufferedReader aReader, int num)
    {
        String sdp = null;
        
        try
        {
            if( aReader != null )
            {
	            // With num > 0 a single block of num chars is read instead of lines. Otherwise
	            // every line ending becomes '\n'.
	            if (num > 0)
	            {
	                char[] buff = new char[num];
	                int total = 0;
	                int n;
	                while (total < num && (n = aReader.read(buff, total, num - total)) != -1)
	                    total += n;
	            	sdp = new String(buff, 0, total);
	            }
	            else
	            {
	                // Create a writer for sdp file
	                StringWriter aWriter = new StringWriter();
	                
	                String line;
	                
	                while ((line = aReader.readLine()) != null)
                    {
	                    aWriter.write(line);
	                    aWriter.write('\n');
	                }
	                
	                sdp = aWriter.toString();
	            }
            }
        }
        catch (Exception e)
        {
            log.error("readSdpFile - cFailed to read sdp file", e);
        }
        
        if (log.isDebugEnabled())
            log.debug("readSdpFile - contentSDP:\n" + sdp);
        
        // Null when the reader is null or reading failed. parseSDP then fails on the StringReader.
        return sdp;
    }

	private static InetAddress computeLocalHost(InetAddress destAddr) throws UnknownHostException
	{
		InetAddress localHost = null;

		// Tried in order. The first port that accepts a TCP connection decides the local address.
		int[] tryThesePorts = {554, 80, 8080, 9, 22};

		for (int i = 0; i < tryThesePorts.length && localHost == null; i++)
		{
			localHost = getLocalHostForThisConnection(destAddr, tryThesePorts[i]);
		}

        if( localHost == null )
        {
            // try the java.rtsp.server.hostname to find a ip address
            String ipAddrString = System.getProperty("java.rtsp.server.hostname");
            // Consulted only when no probe connection succeeded.
            if (ipAddrString != null)
                localHost = InetAddress.getByName(ipAddrString);
        }

		if (localHost == null)
			localHost = InetAddress.getLocalHost();
	
		return localHost;
	}
	
	private static InetAddress getLocalHostForThisConnection(InetAddress addr, int port)
	{
		try
		{
			// The wildcard address cannot be connected to, so probing is skipped.
			if( addr.getHostAddress().equals("0.0.0.0") )
                return null;

			log.debug("getLocalHostForThisConnection - Try to open socket on " + addr + " on port " + port);

			Socket so = new Socket(addr, port);
			// A connected socket's local address is the interface the system routes to addr
			// through, which is what RTP should bind to.
			InetAddress local = so.getLocalAddress();
			so.close();
			
			return local;
		}
		catch (Exception e) { }
		
		return null;
	}
}
