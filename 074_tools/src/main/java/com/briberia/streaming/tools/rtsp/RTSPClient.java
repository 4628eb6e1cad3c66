/*
 * Drives one RTSP/1.0 session over a single TCP socket: connect opens the socket to the host and
 * port in the rtsp URL, initRTPstream sends DESCRIBE and picks tracks from the SDP reply through
 * the TrackSelector, startRTPstream sends one SETUP per picked track and then PLAY, and the pause,
 * play and stop methods send PAUSE, PLAY and TEARDOWN on that session. Every request bumps the
 * shared CSeq counter numSeq, is written by sendMessage, and has its reply read line by line
 * through readLine with TIMEOUT_SR as socket timeout, up to the blank line ending the headers. The
 * session id learned from SETUP, or given to setRtspSessionID, is needed by PLAY, PAUSE and
 * TEARDOWN, so calls must run in the order connect, initRTPstream, startRTPstream; close releases
 * the reader and socket.
 */
package com.briberia.streaming.tools.rtsp;

import com.briberia.icontrol.tools.ConsoleChannel;
import com.briberia.streaming.tools.SdpFile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;

import org.apache.log4j.Logger;

class RTSPClient {
    private static final Logger logger = Logger.getLogger(RTSPClient.class);
    /**
     * Messages written through log also reach any listener added with addConsoleListener.
     */
    private ConsoleChannel log = new ConsoleChannel(logger);

    /**
     * Empty body, so every event passed here is ignored.
     */
    public void onConsoleEvent(int EventType, Object in_obj, Throwable in_trw) {
    }

    public void addConsoleListener(ConsoleChannel.ConsoleChannelListener in_Listener) {
        log.addConsoleListener(in_Listener);
    }

    //----------------------------------------------------------------------------
    //fields

    private TrackSelector selector;

    // Rtsp connection
    // -------------------------------------------
    private Socket rtspSocket = null;
    private BufferedReader is = null;

    /**
     * CSeq counter, reset to 0 by connect and incremented before each request is built, so the
     * first DESCRIBE after connecting carries CSeq 1.
     */
    private int numSeq;

    //-------------------------------------------------------------------------------------
    //properties general

    private String sURL; //URL du flux RTSP
    /**
     * Null until a SETUP reply carries a Session header or setRtspSessionID is called; PLAY, PAUSE
     * and TEARDOWN throw while it is null.
     */
    private String numSession; // session id obtenu au serveur
    /**
     * Holds one of the three RTSP_CLIENT_STATE values; connect sets CONNECTED and close sets
     * CLOSED, and the request methods throw unless it is CONNECTED.
     */
    private int clientState;

    /**
     * Tracks chosen by the selector, kept in SDP order; null before initRTPstream and after
     * clearTrackInfo.
     */
    private TrackInfo[] selectedTracks;
    private SdpFile sdpFile;

    //-------------------------------------------------------------------------------------
//protocol rtsp //arec le serveur
    private static final String ConstVerbeDescribe = "DESCRIBE ";
    private static final String ConstVerbeSetup = "SETUP ";
    private static final String ConstVerbePlay = "PLAY ";
    private static final String ConstVerbePause = "PAUSE ";
    private static final String ConstVerbeTeardown = "TEARDOWN ";
    private static final String ConstRtspVersion = "RTSP/1.0";
    /**
     * A reply's status line must equal this text exactly, so any other status line, including
     * other 2xx codes, is treated as a failure.
     */
    private static final String ConstRtspServerOk = "RTSP/1.0 200 OK";
    private static final String ConstCSeq = "CSeq: ";
    private static final String ConstAccept = "Accept: application/sdp";
    private static final String ConstUserAgent = "User-Agent: Miranda RTSP client";
    /**
     * Lowercase because it is compared against a lowercased header line, so Content-Length matches
     * in any letter case.
     */
    private static final String ConstContentLength = "content-length: ";
    private static final String ConstTransport = "Transport: ";
    private static final String ConstSession = "Session: ";
    private static final String ConstRange = "Range: ";
    /**
     * Searched inside the Transport header of each SETUP reply to find the server's RTP port.
     */
    private static final String ConstServerPort = "server_port=";

    private static final int DefaultRTSPport = 554;

    //Etats du client RTSP
    private static final int RTSP_CLIENT_STATE_INIT = 0;
    private static final int RTSP_CLIENT_STATE_CONNECTED = 1;
    private static final int RTSP_CLIENT_STATE_CLOSED = 2;

    //TimeOut en MS
    private static int TIMEOUT_SR = 5000; //TimeOut du SR du serveur RTSP

    //----------------------------------------------------------------------------
    //Constructor
    protected RTSPClient(String sURL) throws MalformedURLException {
        this(sURL, DefaultTrackSelectors.getAllTracksSelector());
    }

    /**
     * Only the scheme prefix is checked here; host and port are parsed in connect, so a bad
     * address surfaces there rather than at construction.
     */
    protected RTSPClient(String sURL, TrackSelector selector) throws MalformedURLException {
        //forme de l'url:
        //rtsp://ip:port/file

        if (!sURL.startsWith("rtsp://"))
            throw new MalformedURLException("Invalid RTSP request: " + sURL);

        if (selector == null) {
            throw new IllegalArgumentException("TrackSelector not specified");
        }

        this.sURL = sURL;
        this.selector = selector;
        numSession = null;
        sdpFile = null;
        clientState = RTSP_CLIENT_STATE_INIT;
    }

    //***************************************************************************
//* Methodes
//***************************************************************************
    public String getRtspSessionID() {
        return numSession;
    }

    public String getContentSDP() {
        return sdpFile.getContent();
    }

    public SdpFile getSdpFile() {
        return sdpFile;
    }

    public TrackInfo[] getSelectedTracks() {
        return selectedTracks;
    }


    /**
     * Setting an id drops the selected tracks and SDP, so initRTPstream must run again before
     * startRTPstream can send SETUP.
     */
    public void setRtspSessionID(String id) {
	this.numSession = id;
	//clear track info
	clearTrackInfo();
    }

    /**
     * Socket activation
     * @throws IOException
     */
    public void connect() throws IOException {
        // A second connect while connected does nothing; after close the state is CLOSED, so a
        // later connect opens a new socket.
        if (clientState == RTSP_CLIENT_STATE_CONNECTED) {
            return;
        }
        /////////////////////////////////////////////////////////
        //socket connexion with the RTSP server
        /////////////////////////////////////////////////////////
        {
            String substr7ofURL = sURL.substring(7);

            //extraction du port du serveur
            URL tmp;
            tmp = new URL("http://" + substr7ofURL);
            int rtsp_port = tmp.getPort();
            if (rtsp_port == -1) {
                rtsp_port = DefaultRTSPport;
            }
            //extraction de l'adresse du serveur
            String ipAddrString = tmp.getHost();
            // The host must be a dotted four-part numeric IPv4 address; a host name makes parseInt
            // throw. Casting keeps the low eight bits, so 192 becomes byte -64, which getByAddress
            // still reads as 192.
            String[] ipAddrElement = ipAddrString.split("\\.");
            byte[] ipAddr = new byte[4];
            ipAddr[0] = (byte) Integer.parseInt(ipAddrElement[0]);
            ipAddr[1] = (byte) Integer.parseInt(ipAddrElement[1]);
            ipAddr[2] = (byte) Integer.parseInt(ipAddrElement[2]);
            ipAddr[3] = (byte) Integer.parseInt(ipAddrElement[3]);

            InetAddress serverIP = InetAddress.getByAddress(ipAddr);


            //setup socket
            if (Boolean.getBoolean("RTSPClient.useOldSocketCtor")) {
                //JDK old way to create socket
                //
                rtspSocket = new Socket(serverIP, rtsp_port);
            } else {
                //create/connect socket with timeout
                //
                rtspSocket = new Socket();
                try {
                    // The connect timeout comes from the RTSPClient.connectTimeout system property
                    // in milliseconds, defaulting to 2000.
                    rtspSocket.connect(new InetSocketAddress(serverIP, rtsp_port),
                            Integer.getInteger("RTSPClient.connectTimeout", 2000).intValue());
                    InetAddress local = rtspSocket.getLocalAddress();
                    // Publishes the local interface address as a process-wide system property,
                    // overwritten by each timed connect; the old-constructor path never sets it.
                    System.setProperty("java.rtsp.server.hostname", local.getHostAddress());
                } catch (IOException e) {
                    //cleanup
                    rtspSocket.close();
                    // The socket is closed before rethrowing so a failed connect does not leave an
                    // open socket behind.
                    throw e;
                }
            }// end old ways
            //
        }
        /////////////////////////////////////////////////////////////////
        //set input stream (is)
        is = new BufferedReader(new InputStreamReader(rtspSocket.getInputStream()));

        //////////////////////
        // init of the number sequence
        numSeq = 0;

        // Set last, so a failure above leaves the state unchanged and connect can be retried.
        clientState = RTSP_CLIENT_STATE_CONNECTED;
    }

    public void initRTPstream() throws IOException {
        if (clientState != RTSP_CLIENT_STATE_CONNECTED) {
            throw new RTSPErrorException("Not connected to RTSP server");
        }
        numSeq++;
        final boolean DEBUG = log.isDebugEnabled();
        if(DEBUG)
            log.debug("initRTPstream - DESCRIBE");

        //seding  DESCRIBE
        String msg = ConstVerbeDescribe + sURL + " " + ConstRtspVersion + "\r\n"
                + ConstCSeq + numSeq + "\r\n"
                + ConstAccept + "\r\n"
                + ConstUserAgent + "\r\n";
        //end request
        msg += "\r\n";
        //Send DESCRIBE
        sendMessage(msg);
        // reading the response of the server
        String servRes = readLine(TIMEOUT_SR);
        if (DEBUG  ) {
            log.debug( "initRTPstream - SR > " +  servRes);
        }
        // The first reply line is the status line and must match exactly, otherwise it becomes the
        // exception message.
        if (!servRes.equals(ConstRtspServerOk)) {
            throw new RTSPErrorException(servRes);
        }

        //multiple strings
        //reading of SDP file
        String sl;
        int contLen = 0;
        // Headers are read up to the blank line; only Content-Length is kept, and if it appears
        // twice the last value wins.
        while ( !(sl = readLine(TIMEOUT_SR)).equals("")) {
            if (DEBUG)
                log.debug( "initRTPstream - SR > " +  sl);
            String slo = sl.toLowerCase();
            if (slo.startsWith(ConstContentLength))
                contLen = Integer.parseInt(slo.substring(ConstContentLength.length())); //content len
        }

        //this must be trackInfo(image+audio+muxe+file..)
        //verfications
        if (contLen == 0) {
            // Without a Content-Length, or with 0, the SDP body cannot be delimited, so DESCRIBE
            // fails here.
            throw new RTSPErrorException("SDP file size unknown");
        }
        // SdpFile gets the reader positioned just after the blank line, along with the local
        // address of the socket.
        sdpFile = new SdpFile(is, contLen, rtspSocket.getLocalAddress());
        TrackInfo[] allTracks = sdpFile.getTrackInfo();

        boolean[] selection = new boolean[allTracks.length];
        // The selector marks tracks by setting entries of the parallel boolean array, which all
        // start false.
        selector.select(allTracks, selection);

        int selected = 0;
        for (int i = 0; i < selection.length; ++i) {
            if (selection[i])
                ++selected;
        }

        if (selected == 0)
            throw new RTSPErrorException("TrackSelector didn't select any track");

        selectedTracks = new TrackInfo[selected];
        // Copies the marked tracks in order: a selection of {true, false, true} gives selected 2
        // and selectedTracks {allTracks[0], allTracks[2]}.
        for (int i = 0, sel = 0; i < selection.length; ++i) {
            if (selection[i])
                selectedTracks[sel++] = allTracks[i];
        }
    }

    public void startRTPstream()  throws IOException {
	final boolean DEBUG = log.isDebugEnabled();
        if(DEBUG)
            log.debug( "startRTPstream - SETUP");

        //////////////////////////////////////////////////////////////////
        //	Send Setup
        //////////////////////////////////////////////////////////
        if(selectedTracks==null)
            throw(new RTSPErrorException("startRTPstream - no selected tracks found"));

        // Needs initRTPstream to have filled selectedTracks, and any ports set through
        // setListenningPort are advertised in these requests.
        for(int i = 0; i < selectedTracks.length; i++) {
            // send a SETUP request to the server
            numSeq++;
            if(DEBUG)
                log.debug( "startRTPstream - Track " + selectedTracks[i].getTrackID());

            String msg;
            // The first SETUP carries no Session header because the server assigns the id in its
            // reply; later SETUPs send numSession so every track joins the same session.
            if(i==0)
                msg = ConstVerbeSetup + sURL + "/trackID=" + selectedTracks[i].getTrackID() + " " + ConstRtspVersion + "\r\n"
                        + ConstCSeq + numSeq + "\r\n"
                        + ConstTransport + "RTP/AVP;unicast;client_port="
                        + selectedTracks[i].localPort + "-" + (selectedTracks[i].localPort + 1) + "\r\n"
                        + ConstUserAgent + "\r\n";

            else //second time
                msg = ConstVerbeSetup + sURL + "/trackID=" + selectedTracks[i].getTrackID() + " " + ConstRtspVersion + "\r\n"
                        + ConstCSeq + numSeq + "\r\n"
                        + ConstTransport + "RTP/AVP;unicast;client_port="
                        + selectedTracks[i].localPort + "-" + (selectedTracks[i].localPort + 1) + "\r\n"
                        + ConstSession + numSession + "\r\n"
                        + ConstUserAgent + "\r\n";

            //To finish request
            msg += "\r\n";

            sendMessage(msg);
            // reading of the server response
            String servRes = readLine(TIMEOUT_SR);
            if (DEBUG ) {
                log.debug( "startRTPstream - SR > " +  servRes);
            }
            if (!servRes.equals(ConstRtspServerOk)) {
                throw new RTSPErrorException("Server NOK: " + servRes);
            }
            //and other string


            int serverPort;
            String sl; //string received
            while ( !(sl = readLine(TIMEOUT_SR)).equals("")) {
                if (DEBUG)
                    log.debug( "startRTPstream - SR > " +  sl);

                if (sl.startsWith(ConstSession)) {
                    // The header value is stored as received, including anything after the id, and
                    // is sent back as is in later requests; this match is case-sensitive, unlike
                    // the Content-Length match.
                    numSession = sl.substring(ConstSession.length());
                } else if (sl.startsWith(ConstTransport)) {
                    // For "Transport:
                    // RTP/AVP;unicast;client_port=5000-5001;server_port=6970-6971", ib lands after
                    // "server_port=", no ';' follows so ie is the line end, the dash trims it, and
                    // sp is "6970"; without server_port the port is 0.
                    int ib = sl.indexOf(ConstServerPort);
                    if (ib == -1) {
                        serverPort = 0;
                    } else {
                        ib += ConstServerPort.length();
                        int ie = sl.indexOf(';', ib);
                        if (ie == -1)
                            ie = sl.length();
                        int dash = sl.indexOf('-', ib);
                        if (dash != -1 && dash < ie)
                            ie = dash;
                        String sp = sl.substring(ib, ie);
                        if (DEBUG)
                            log.debug( "startRTPstream - server port is " + sp);
                        serverPort = Integer.parseInt(sp);
                    }
                    selectedTracks[i].serverPort = serverPort;
                }
            }
        }

        ///////////////////////////////////////////////////////////////////
        //	Send Play
        ///////////////////////////////////////////////////////
        playRTPstream();
    }

    /**
     * Sends TEARDOWN to the server
     */
    public void stopRTPstream() throws IOException {
        if (clientState != RTSP_CLIENT_STATE_CONNECTED) {
            throw new RTSPErrorException("Not connected to RTSP server");
        }
        // TEARDOWN needs the session id; after a success the track info is cleared, but the socket
        // stays open for a new initRTPstream.
        if (numSession == null) {
            throw new RTSPErrorException("No RTP session ID");
        }

        // send a new TEARDOWN request to the server
        numSeq++;
        log.info("stopRTPstream - TEARDOWN");
        String msg = ConstVerbeTeardown + sURL +  " " + ConstRtspVersion + "\r\n"
                + ConstCSeq + numSeq + "\r\n"
                + ConstSession + numSession + "\r\n"//add real id session
                + ConstUserAgent + "\r\n";

        //end request
        msg += "\r\n";

        sendMessage(msg);
        String servRes = readLine(TIMEOUT_SR);
        log.debug( "stopRTPstream - SR > " +  servRes);
        if (!servRes.equals(ConstRtspServerOk)) {
            throw new RTSPErrorException("Server NOK: " + servRes);
        }

        //on lit jusqu'a la ligne vide
        while (!(servRes = readLine(TIMEOUT_SR)).equals("")) {
            log.debug("stopRTPstream - SR > " + servRes);
        }
	clearTrackInfo();
    }


    /**
     * Sends PLAY to the server
     */
    public void playRTPstream() throws IOException {
        if (clientState != RTSP_CLIENT_STATE_CONNECTED) {
            throw new RTSPErrorException("Not connected to RTSP server");
        }
        if (numSession == null) {
            throw new RTSPErrorException("No RTP session ID");
        }

        // increment numSeq
        numSeq++;

        final boolean DEBUG = log.isDebugEnabled();

        // send a new message PLAY to the server
        //------------------------------------------------------------
        if(DEBUG)
            log.debug( "playRTPstream - PLAY");

        String msg = ConstVerbePlay + sURL +  " " + ConstRtspVersion + "\r\n"
                + ConstCSeq + numSeq + "\r\n"
                + ConstSession + numSession + "\r\n"//add real id session
                + ConstUserAgent + "\r\n";

        //end request
        msg += "\r\n";

        sendMessage(msg);

        if(DEBUG)
            log.debug( "playRTPstream - Done sending RTSP command");

        //chech the reply of the server
        //----------------------------------------------------------------------------------
        //send done

        String servRes = readLine(TIMEOUT_SR);
        if (DEBUG ) {
            log.debug( "playRTPstream - SR > " +  servRes);
        }
        if (!servRes.equals(ConstRtspServerOk)) {
            // A failed PLAY raises RTSPSessionLostException, whereas a failed DESCRIBE or SETUP
            // raises RTSPErrorException.
            throw new RTSPSessionLostException("Server NOK: " + servRes);
        }

        //lire toutes les ligne jusqu'à une ligne vide
        while ( (servRes = readLine(TIMEOUT_SR)).length() > 0) {
            if (DEBUG) {
                log.debug( "playRTPstream - SR > " +  servRes);
            }
        }

        if(DEBUG)
            log.debug( "playRTPstream - Done receiving from server");
    }

    /**
     * Sends PAUSE to the server
     */
    public void pauseRTPstream() throws IOException {
        if (clientState != RTSP_CLIENT_STATE_CONNECTED) {
            throw new RTSPErrorException("Not connected to RTSP server");
        }
        if (numSession == null) {
            throw new RTSPErrorException("No RTP session ID");
        }

        // send a new message PAUSE to the server
        //------------------------------------------------------------
        // increment numSeq
        numSeq++;
        log.debug( "pauseRTPstream - PAUSE");

        String msg = ConstVerbePause + sURL +  " " + ConstRtspVersion + "\r\n"
                + ConstCSeq + numSeq + "\r\n"
                + ConstSession + numSession + "\r\n"//add real id session
                + ConstUserAgent + "\r\n";

        //end request
        msg += "\r\n";

        sendMessage(msg);

        log.debug( "pauseRTPstream - Done sending RTSP command");

        //chech the reply of the server
        //----------------------------------------------------------------------------------
        //send done

        String servRes = readLine(TIMEOUT_SR);
        log.debug("pauseRTPstream - SR > " + servRes);
        if (!servRes.equals(ConstRtspServerOk)) {
            throw new RTSPSessionLostException("Server NOK: " + servRes);
        }

        //lire toutes les ligne jusqu'à une ligne vide
        while ( !(servRes = readLine(TIMEOUT_SR)).equals("")) {
            log.debug("pauseRTPstream - SR > " + servRes);
        }

        log.debug( "pauseRTPstream - Done receiving from server");
    }

    /**
     * Closes the reader and the socket
     */
    public synchronized void close() throws IOException {
        if (is != null) {
            is.close();
            is = null;
        }
        if (rtspSocket != null) {
            rtspSocket.close();
            rtspSocket = null;
        }
        clientState = RTSP_CLIENT_STATE_CLOSED;
        logger.debug("RTSPClient.close");
    }

    // convert the object into string
    public String toString() {
        // Gives the class name and session id, for example
        // com.briberia.streaming.tools.rtsp.RTSPClient[null] before any SETUP.
        StringBuffer sb = new StringBuffer();
        sb.append(getClass().getName());
        sb.append('[');
        sb.append(this.numSession);
        sb.append(']');
        return sb.toString();
    }

    public void setListenningPort(int i, int listenningPort) {
        // i indexes selectedTracks, so this works only after initRTPstream and must precede
        // startRTPstream for SETUP to advertise the port.
        selectedTracks[i].localPort = listenningPort;
    }

    //-------------------------------------------
    //services
    private String readLine(int timeout) throws IOException {
        // The timeout is set before every read; a read blocking longer throws
        // SocketTimeoutException, which is an IOException.
        rtspSocket.setSoTimeout(timeout);
        return is.readLine();
    }

    private void clearTrackInfo() {
        selectedTracks = null;
        sdpFile = null;
    }

    public static void setRtspTimeout(int timeout) {
        TIMEOUT_SR = timeout;
    }

    /**
     * A write IOException is caught and reported only by the false return; the request methods go
     * straight to reading the reply, so a failed write shows up when that read fails or times out.
     * Bytes use the platform default charset.
     */
    public boolean sendMessage(String message) {
        boolean success = false;
        try {
            OutputStream out = rtspSocket.getOutputStream();
            logger.debug( "RTSPClient.sendData ->\n" + message);
            out.write(message.getBytes());
            out.flush();
            success = true;
        } catch (IOException e) {
            //do nothing
            //success = false by default
        }
        return success;
    }
}
