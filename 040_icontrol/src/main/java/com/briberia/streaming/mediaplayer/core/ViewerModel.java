package com.briberia.streaming.mediaplayer.core;

import com.briberia.streaming.mediaplayer.core.event.StreamStartedEvent;
import com.briberia.streaming.mediaplayer.core.event.ViewerModelEvent;
import com.briberia.streaming.mediaplayer.core.event.ViewerModelEventListener;
import com.briberia.streaming.tools.MTRtpHelper;
import com.briberia.streaming.tools.SdpFile;
import com.briberia.streaming.tools.rtsp.DefaultTrackSelectors;
import com.briberia.streaming.tools.rtsp.RTSPManager;
import com.briberia.streaming.tools.rtsp.TrackInfo;
import com.briberia.streaming.tools.rtsp.TrackSelector;

import java.awt.Component;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.media.Control;
import javax.media.Controller;
import javax.media.ControllerErrorEvent;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.Player;
import javax.media.Processor;
import javax.media.control.BufferControl;
import javax.media.protocol.DataSource;
import javax.media.rtp.RTPManager;
import javax.media.rtp.ReceiveStreamListener;
import javax.media.rtp.SessionAddress;
import javax.media.rtp.event.NewReceiveStreamEvent;
import javax.media.rtp.event.ReceiveStreamEvent;

import org.apache.log4j.Logger;

/**
 * The model of one viewer: the JMF player of one stream (a source URL such as
 * rtp://host:port/video or rtsp://host/c1) and the listeners told when the stream starts and stops. start() opens
 * the stream in a thread of its own, since a JMF player only realizes once data arrives.
 */
public abstract class ViewerModel {

    private static final Logger log = Logger.getLogger(ViewerModel.class);

    /** How long a processor may take to reach a state, in ms. */
    protected static final long STATE_TIMEOUT = 30000;

    /** The buffer of an rtp:// stream, in ms. */
    private static final long RTP_BUFFER_LENGTH = 500;

    private final String mediaType;
    private final List listeners = new ArrayList();
    private String sourceURL;
    private Player player;
    private Thread opener;
    /** The session of an rtp:// stream, or null. */
    private RTPManager rtpManager;
    /** The RTSPManager's session of an rtsp:// stream, or -1. */
    private int rtspSession = -1;

    protected ViewerModel(String mediaType) {
        this.mediaType = mediaType;
    }

    /** @return the kind of stream, such as "StreamingVideo" or "StreamingAudio" */
    public String getMediaType() {
        return mediaType;
    }

    public String getSourceURL() {
        return sourceURL;
    }

    public void setSourceURL(String url) {
        sourceURL = url;
    }

    /** Opens the source URL and starts playing it; does nothing without a source. */
    public synchronized void start() {
        if (sourceURL == null || sourceURL.length() == 0 || opener != null || player != null)
            return;
        final String url = sourceURL;
        opener = new Thread("ViewerModel " + mediaType + " " + url) {
            public void run() {
                open(url, this);
            }
        };
        opener.setDaemon(true);
        opener.start();
    }

    private void open(String url, Thread me) {
        Player p = null;
        try {
            p = createPlayer(new MediaLocator(url));
            synchronized (this) {
                if (opener != me) {
                    // stopped while opening
                    p.close();
                    return;
                }
                opener = null;
                player = p;
            }
            p.start();
            log.debug("open - playing " + url);
            fireViewerModelEvent(new StreamStartedEvent(this));
        } catch (Exception e) {
            log.warn("open - cannot play " + url + ": " + e);
            synchronized (this) {
                if (opener == me)
                    opener = null;
            }
            if (p != null)
                p.close();
        }
    }

    /** Stops and closes the stream. */
    public void stop() {
        Player p;
        RTPManager m;
        synchronized (this) {
            opener = null;
            p = player;
            player = null;
            m = rtpManager;
            rtpManager = null;
        }
        if (m != null) {
            m.removeTargets("viewer stopped");
            m.dispose();
        }
        closeRtspSession();
        if (p != null) {
            p.stop();
            p.close();
            fireViewerModelEvent(new ViewerModelEvent(this));
        }
    }

    /** Creates the realized player of the stream. */
    protected Player createPlayer(MediaLocator locator) throws Exception {
        return Manager.createRealizedPlayer(createDataSource(locator));
    }

    /**
     * The data of the stream. An rtp://host:port/media stream is received in an RTP session that
     * knows the payload numbers the project's senders use (MPEG-4 on 96 and the custom payloads of
     * MTRtpHelper), which JMF's own rtp:// handler does not; it waits up to STATE_TIMEOUT for the
     * first stream of the session. An rtsp://host[:port]/name stream is asked of the streaming
     * server with the project's RTSP client: the track that getTrackSelector picks is sent to a
     * port of this machine and received the same way.
     */
    protected DataSource createDataSource(MediaLocator locator) throws Exception {
        if ("rtsp".equalsIgnoreCase(locator.getProtocol())) {
            try {
                SessionAddress[] addresses = setUpRtspSession(locator);
                return receive(locator, addresses[0], addresses[1]);
            } catch (Exception e) {
                closeRtspSession();
                throw e;
            }
        }
        if (!"rtp".equalsIgnoreCase(locator.getProtocol()))
            return Manager.createDataSource(locator);
        String address = locator.getRemainder();
        while (address.startsWith("/"))
            address = address.substring(1);
        int slash = address.indexOf('/');
        if (slash >= 0)
            address = address.substring(0, slash);
        int colon = address.lastIndexOf(':');
        SessionAddress session = new SessionAddress(InetAddress.getByName(address.substring(0, colon)),
            Integer.parseInt(address.substring(colon + 1)));
        return receive(locator, session, session);
    }

    /** Receives the first stream that reaches local in an RTP session whose reports go to target. */
    private DataSource receive(MediaLocator locator, SessionAddress local, SessionAddress target) throws Exception {
        final DataSource[] received = new DataSource[1];
        RTPManager m = RTPManager.newInstance();
        MTRtpHelper.registerCustomPayloads(m);
        m.addReceiveStreamListener(new ReceiveStreamListener() {
            public void update(ReceiveStreamEvent ev) {
                if (ev instanceof NewReceiveStreamEvent) {
                    synchronized (received) {
                        if (received[0] == null)
                            received[0] = ev.getReceiveStream().getDataSource();
                        received.notifyAll();
                    }
                }
            }
        });
        synchronized (this) {
            rtpManager = m;
        }
        try {
            BufferControl bc = (BufferControl) m.getControl("javax.media.control.BufferControl");
            if (bc != null)
                bc.setBufferLength(RTP_BUFFER_LENGTH);
            m.initialize(local);
            m.addTarget(target);
            long end = System.currentTimeMillis() + STATE_TIMEOUT;
            synchronized (received) {
                while (received[0] == null && System.currentTimeMillis() < end && getRTPManager() == m)
                    received.wait(500);
                if (received[0] != null)
                    return received[0];
            }
            throw new Exception("no RTP stream received on " + locator);
        } catch (Exception e) {
            synchronized (this) {
                if (rtpManager == m)
                    rtpManager = null;
            }
            m.dispose();
            throw e;
        }
    }

    /**
     * Opens an RTSP session on the stream (DESCRIBE, then SETUP and PLAY of the selected track to a
     * port of ours, as the project's RTSP client does them).
     * @return the local address that the server sends the track to, and the server's address of it
     */
    private SessionAddress[] setUpRtspSession(MediaLocator locator) throws Exception {
        RTSPManager rtsp = RTSPManager.getInstance();
        int id = rtsp.createRTSPSession(locator.toExternalForm(), getTrackSelector());
        synchronized (this) {
            rtspSession = id;
        }
        rtsp.initSession(id);
        TrackInfo[] tracks = rtsp.getTrackInfos(id);
        if (tracks == null)
            throw new Exception("no " + mediaType + " track at " + locator);
        SdpFile sdp = rtsp.getSdpFile(id);
        SessionAddress local = sdp.getLocalSessionAddress(Arrays.asList(sdp.getTrackInfo()).indexOf(tracks[0]));
        rtsp.setListenningPort(id, 0, local.getDataPort());
        rtsp.startSession(id);
        if (!rtsp.isStreaming(id))
            throw new Exception("the streaming server does not stream " + locator);
        return new SessionAddress[] { local, new SessionAddress(
            InetAddress.getByName(new URI(locator.toExternalForm()).getHost()), tracks[0].getServerPort()) };
    }

    private void closeRtspSession() {
        int id;
        synchronized (this) {
            id = rtspSession;
            rtspSession = -1;
        }
        if (id >= 0) {
            try {
                RTSPManager.getInstance().removeSession(id);
            } catch (IOException e) {
                log.debug("closeRtspSession - " + e);
            }
        }
    }

    /** The track of an rtsp:// stream that this viewer plays: the first video track. */
    protected TrackSelector getTrackSelector() {
        return DefaultTrackSelectors.getFirstVideoTrackSelector();
    }

    private synchronized RTPManager getRTPManager() {
        return rtpManager;
    }

    /** @return the playing player, or null */
    public synchronized Player getPlayer() {
        return player;
    }

    /** @return the component that shows the stream, or null while it does not play */
    public Component getVisualComponent() {
        Player p = getPlayer();
        return p != null ? p.getVisualComponent() : null;
    }

    /** @return the controls of the playing stream (gain, bit rate, frame rate, ...) */
    public Object[] getControls() {
        Player p = getPlayer();
        return p != null ? p.getControls() : new Object[0];
    }

    /** @return the control of the playing stream that is an instance of the named class, or null */
    public Control getControl(String controlType) {
        Object[] cs = getControls();
        try {
            Class c = Class.forName(controlType);
            for (int i = 0; i < cs.length; i++)
                if (c.isInstance(cs[i]))
                    return (Control) cs[i];
        } catch (ClassNotFoundException e) {
            log.debug("getControl - unknown control " + controlType);
        }
        return null;
    }

    public void addViewerModelEventListener(ViewerModelEventListener l) {
        synchronized (listeners) {
            listeners.add(l);
        }
    }

    public void removeViewerModelEventListener(ViewerModelEventListener l) {
        synchronized (listeners) {
            listeners.remove(l);
        }
    }

    protected void fireViewerModelEvent(ViewerModelEvent event) {
        Object[] ls;
        synchronized (listeners) {
            ls = listeners.toArray();
        }
        for (int i = 0; i < ls.length; i++) {
            try {
                ((ViewerModelEventListener) ls[i]).viewerModelEventUpdate(event);
            } catch (RuntimeException e) {
                log.error("fireViewerModelEvent", e);
            }
        }
    }

    /**
     * Takes a player to the given state (Processor.Configured or Controller.Realized).
     * @throws Exception when it fails or does not get there in STATE_TIMEOUT
     */
    protected static void waitForState(Player p, int state) throws Exception {
        final Object lock = new Object();
        final boolean[] failed = { false };
        ControllerListener l = new ControllerListener() {
            public void controllerUpdate(ControllerEvent ev) {
                synchronized (lock) {
                    if (ev instanceof ControllerErrorEvent)
                        failed[0] = true;
                    lock.notifyAll();
                }
            }
        };
        p.addControllerListener(l);
        try {
            if (state == Processor.Configured)
                ((Processor) p).configure();
            else
                p.realize();
            long end = System.currentTimeMillis() + STATE_TIMEOUT;
            synchronized (lock) {
                while (p.getState() < state && !failed[0]) {
                    long left = end - System.currentTimeMillis();
                    if (left <= 0)
                        break;
                    lock.wait(Math.min(left, 500));
                }
            }
            if (p.getState() < state)
                throw new Exception("player did not reach state " + state);
        } finally {
            p.removeControllerListener(l);
        }
    }
}
