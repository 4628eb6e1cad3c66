/*
 * Embeds a streaming audio/video preview in a Swing panel, or in a separate window when the
 * requested player size exceeds the panel size. Callers set the source URIs and the player size,
 * then enablePreview or createPlayer builds a StreamPlayer with a video viewer, an audio viewer or
 * both, starts it and registers this object on each viewer model. When a stream-started event
 * arrives, audio is unmuted and the stored caption mode, text mode and VBI display flags are
 * reapplied to the video's VBI display, so these settings carry over across restarts. close stops
 * the player and hides any separate window, and restartPlayer chains close and createPlayer.
 */
package com.briberia.icontrol.panel.streaming;

import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.tools.ccparser2.VBIParser2;
import com.briberia.streaming.mediaplayer.core.MMPRegistry;
import com.briberia.streaming.mediaplayer.core.ViewerModel;
import com.briberia.streaming.mediaplayer.core.event.StreamStartedEvent;
import com.briberia.streaming.mediaplayer.core.event.ViewerModelEvent;
import com.briberia.streaming.mediaplayer.core.event.ViewerModelEventListener;
import com.briberia.streaming.mediaplayer.core.viewermodel.StreamingAudioViewerModel;
import com.briberia.streaming.mediaplayer.core.viewermodel.StreamingVideoViewerModel;
import com.briberia.streaming.mediaplayer.plaf.awt.AwtViewerUIFactory;
import com.briberia.streaming.mediaplayer.plaf.awt.viewerui.StreamingVideoViewerUI;
import com.briberia.streaming.mediaplayer.plaf.awt.viewerui.vbi.VBIDisplayUI;
import com.briberia.streaming.mediaplayer.plaf.icgw.ICGWViewerControlFactory;
import com.briberia.streaming.mediaplayer.player.AudioViewer;
import com.briberia.streaming.mediaplayer.player.StreamPlayer;
import com.briberia.streaming.mediaplayer.player.VideoViewer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

import javax.media.GainControl;
import javax.media.Manager;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class PanelPlayer extends JPanel implements ViewerModelEventListener
{

    /**
     * Cached Class of this player, loaded on first use.
     */
    static Class playerClass;

    /**
     * Record the interesting events.
     */
    private static final Logger log = Logger.getLogger(playerClass == null ? (playerClass = loadClass("com.briberia.icontrol.panel.streaming.PanelPlayer")) : playerClass);
    private static Image frameIconImage = null;
    /**
     * Single label shared by every instance; each constructor adds it. createPlayer shows it when
     * video goes to a separate window and hides it when the player sits in this panel.
     */
    private static JLabel videoLabel = null;

    private static final String IMAGES_DIRECTORY =
        "/com/briberia/icontrol/panel/streaming/images/";
    private static final String FRAME_ICON_NAME =
        "StreamLogo_SMALL.png";

     private StreamPlayer m_StreamPlayer;
    private VideoViewer m_VideoViewer;
    private AudioViewer m_AudioViewer;
    private String m_AudioURI = "";
    private String m_VideoURI = "";
    private String m_VBIURI = "";

    private JFrame separateFrame = null;
    private JPanel separateFramePanel = null;

    private int width;
    private int height;

    private boolean isEnabled = false;

    /**
     * ccOn, ccMode, textMode and vbiDisplay hold the caption settings across player restarts;
     * createPlayer and viewerModelEventUpdate reapply them to each new video viewer.
     */
    private boolean ccOn = false;
    private int ccMode = 1;
    private int textMode = 0;

    /**
     * Bit set of the DISPLAY_ flags below; for example, CC and XDS both shown gives 1 | 4 = 5.
     */
    private byte vbiDisplay = 0;

    private static final byte DISPLAY_CC = 1;
    private static final byte DISPLAY_VCHIP = 2;
    private static final byte DISPLAY_XDS = 4;

    /**
     * Preferred player size; createPlayer compares it with width and height to choose between
     * embedded and separate-window display.
     */
    private int playerWidth = 320;
    private int playerHeight = 240;

    static {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Class classe = playerClass == null ? (playerClass = loadClass("com.briberia.icontrol.panel.streaming.PanelPlayer")) : playerClass;

        if (toolkit != null && classe != null)
            frameIconImage  = toolkit.createImage(
                classe.getResource(IMAGES_DIRECTORY + FRAME_ICON_NAME));

        videoLabel = new JLabel("VIDEO DISPLAYED IN A SEPARATE WINDOW");
        videoLabel.setFont(MTBeanConstants.fnt12);
        videoLabel.setForeground(Color.BLACK);
        videoLabel.setHorizontalAlignment(SwingConstants.CENTER);

        // Registers the AWT viewer UI factory and the control factory through the static registry,
        // and asks JMF for lightweight renderers so video can be drawn inside Swing containers.
        MMPRegistry.setViewerUIFactory(new AwtViewerUIFactory());
        MMPRegistry.setViewerControlFactory(new ICGWViewerControlFactory());
        Manager.setHint(Manager.LIGHTWEIGHT_RENDERER, true);
    }

    public PanelPlayer(int width, int height)
    {
        super(new BorderLayout());

        this.width = width;
        this.height = height;

        add(videoLabel);
    }

    private void initSeparateFrame()
    {
        separateFrame = new JFrame();
        // The window's close button does nothing; the window is hidden only through close().
        separateFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        separateFrame.setResizable(false);
        separateFrame.setIconImage(frameIconImage);

        JPanel topPanel = new JPanel();

        topPanel.setLayout(new BorderLayout());

        separateFramePanel = new JPanel();
        topPanel.add(separateFramePanel, BorderLayout.CENTER);

        separateFramePanel.setLayout(null);

        separateFrame.getContentPane().add(topPanel);
    }

    // Implementation of ViewerModelEventListener
	public void viewerModelEventUpdate(ViewerModelEvent event)
    {
        Object source = event.getSource();

        // Only stream-started events are handled; every other event type is ignored.
        if (event instanceof StreamStartedEvent)
        {
            if (source instanceof StreamingAudioViewerModel)
            {
                setAudioMute(false);
            }

            if (source instanceof StreamingVideoViewerModel)
            {
                // Any failure while reapplying the caption settings is swallowed, so the event
                // callback never throws.
                try
                {
                    parseCC(ccMode);
                    parseText(textMode);

                    if ((vbiDisplay & DISPLAY_CC) == DISPLAY_CC)
                        displayCC(true);

                    if ((vbiDisplay & DISPLAY_VCHIP) == DISPLAY_VCHIP)
                        displayVChip(true);

                    if ((vbiDisplay & DISPLAY_XDS) == DISPLAY_XDS)
                        displayXDS(true);
                }
                catch (Exception e)
                {
                }
            }
        }
    }
    // End implementation of ViewerModelEventListener

    public void setAudioMute(boolean state)
    {
        try
        {
            // Any failure is caught, including a null m_AudioViewer when no audio URI was set, so
            // without audio the call does nothing.
            GainControl gc = m_AudioViewer.getGainControl();

            if (gc != null)
                gc.setMute(state);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * The URI setters only store their values; the values take effect at the next createPlayer or
     * restartPlayer.
     */
    public void setAudioURI(String uri)
    {
        m_AudioURI = uri;
    }

    public void setVideoURI(String uri)
    {
        m_VideoURI = uri;
    }

    public void setVBIURI(String uri)
    {
        m_VBIURI = uri;
    }

    public void connectCC(boolean on)
    {
        // Does nothing without a video viewer, and in that case ccOn is also left unchanged.
        // createPlayer calls this method with the stored ccOn to reopen the VBI stream.
        if (m_VideoViewer != null)
        {
            StreamingVideoViewerUI viewerUI = m_VideoViewer.getViewerUI();

            ccOn = on;

            if (on)
            {
                try
                {
                    viewerUI.openVBI(m_VBIURI, 1);
                }
                catch (Exception e)
                {
                    log.error("connectCC", e);
                }
            }
            else
            {
                try
                {
                    viewerUI.closeVBI();
                }
                catch (Exception e)
                {
                }
            }
        }
    }

    public void parseCC(int ccMode)
    {
        // Requires a video viewer: when m_VideoViewer is null, the chained call throws a
        // NullPointerException.
        VBIDisplayUI vbiDisplayUI = m_VideoViewer.getViewerUI().getVBIDisplayUI();
        VBIParser2 aParser= vbiDisplayUI.getVBIProcessor().getVBIParser2();

        this.ccMode = ccMode;

        // Caption display is switched off while the parser channel changes and switched on again
        // afterwards, whatever the DISPLAY_CC flag held.
        vbiDisplayUI.setDisplayCloseCaption(false);

        // Modes 1 to 4 each enable exactly one of the four parser flags; for example, ccMode 3
        // calls parseCC(false, false, true, false). Any other value, such as 0, disables all four.
        switch (ccMode)
        {
            case 1:
                aParser.parseCC(true, false, false, false); // CC1
                break;
            case 2:
                aParser.parseCC(false, true, false, false); // CC2
                break;
            case 3:
                aParser.parseCC(false, false, true, false); // CC3
                break;
            case 4:
                aParser.parseCC(false, false, false, true); // CC4
                break;
            default:
                aParser.parseCC(false, false, false, false); // none
                break;
        }

        vbiDisplayUI.setDisplayCloseCaption(true);
    }

    public void parseText(int textMode)
    {
        VBIDisplayUI vbiDisplayUI = m_VideoViewer.getViewerUI().getVBIDisplayUI();
        VBIParser2 aParser= vbiDisplayUI.getVBIProcessor().getVBIParser2();

        this.textMode = textMode;
        vbiDisplayUI.setDisplayCloseCaption(false);

        // Uses the same mapping as parseCC; the default textMode of 0 selects no text channel.
        switch (textMode)
        {
            case 1:
                aParser.parseText(true, false, false, false); // TEXT1
                break;
            case 2:
                aParser.parseText(false, true, false, false); // TEXT2
                break;
            case 3:
                aParser.parseText(false, false, true, false); // TEXT3
                break;
            case 4:
                aParser.parseText(false, false, false, true); // TEXT4
                break;
            default:
                aParser.parseText(false, false, false, false); // none
                break;
        }

        vbiDisplayUI.setDisplayCloseCaption(true);
    }

    public int getCCMode()
    {
        return ccMode;
    }

    public int getTextMode()
    {
        return textMode;
    }

    public void displayCC(boolean state)
    {
        VBIDisplayUI vbiDisplayUI = m_VideoViewer.getViewerUI().getVBIDisplayUI();

        vbiDisplayUI.setDisplayCloseCaption(state);

        // Records the choice in vbiDisplay so that the next stream start reapplies it.
        if (state)
            vbiDisplay |= DISPLAY_CC;
        else
            vbiDisplay &= ~DISPLAY_CC;
    }

    public boolean isDisplayCC()
    {
        return ((vbiDisplay & DISPLAY_CC) == DISPLAY_CC);
    }

    public boolean isDisplayVChip()
    {
        return ((vbiDisplay & DISPLAY_VCHIP) == DISPLAY_VCHIP);
    }

    public boolean isDisplayXDS()
    {
        return ((vbiDisplay & DISPLAY_XDS) == DISPLAY_XDS);
    }


    public void displayVChip(boolean state)
    {
        VBIDisplayUI vbiDisplayUI = m_VideoViewer.getViewerUI().getVBIDisplayUI();

        vbiDisplayUI.setDisplayVChip(state);

        if (state)
            vbiDisplay |= DISPLAY_VCHIP;
        else
            vbiDisplay &= ~DISPLAY_VCHIP;
    }

    public void displayXDS(boolean state)
    {
        // Unlike displayCC and displayVChip, this method updates the flag before the UI call, so
        // the flag changes even if that call throws.
        if (state)
            vbiDisplay |= DISPLAY_XDS;
        else
            vbiDisplay &= ~DISPLAY_XDS;

        VBIDisplayUI vbiDisplayUI = m_VideoViewer.getViewerUI().getVBIDisplayUI();

        vbiDisplayUI.setDisplayXDS(state);
    }


    public void enablePreview(boolean enable)
    {
        // A player is created only on a change from disabled to enabled, so calling again with
        // true does not rebuild it. isEnabled takes the requested value even when createPlayer
        // returns early because no URIs are set.
        if (enable && !isEnabled)
            createPlayer();
        else if (!enable && m_StreamPlayer != null)
            close();

        isEnabled = enable;
    }

    public void createPlayer()
    {
        if (m_StreamPlayer != null)
            close();

        // With both URIs empty, no player is built and m_StreamPlayer stays null.
        if(m_VideoURI.equals("") && m_AudioURI.equals(""))
            return ;

        m_StreamPlayer = new StreamPlayer();

        // If either preferred dimension exceeds the panel's, the player goes to a separate window
        // sized 110% wide and 107.5% high; for example, 320 x 240 gives 352 x 258.
        if (playerWidth > width || playerHeight > height)
        {
            initSeparateFrame();
            separateFrame.getContentPane().add(m_StreamPlayer, BorderLayout.CENTER);
            separateFrame.setSize((int)(playerWidth * 1.10), (int)(playerHeight * 1.075));
            separateFrame.setVisible(true);
            videoLabel.setVisible(true);
        }
        else
        {
            videoLabel.setVisible(false);
            add(m_StreamPlayer, BorderLayout.CENTER);
        }

        repaint();

        if(!m_VideoURI.equals(""))
        {
            m_VideoViewer = new VideoViewer("AllegroVideo", "SOUTHWEST", 0);
            m_VideoViewer.setDimension(playerWidth,playerHeight);
            // A negative value means the server delay could not be read, and the buffering
            // threshold is left unset.
            int delay=getBufferMinimumThreshold();
            if (delay>=0)
            {
                m_VideoViewer.bufferMinimumThreshold(delay);
            }
            m_StreamPlayer.addViewer(m_VideoViewer);
            m_VideoViewer.sourceURL(m_VideoURI);
        }

        if(!m_AudioURI.equals(""))
        {
            m_AudioViewer = new AudioViewer("AllegroAudio", "SOUTHEAST", 0);
            // The audio viewer gets a fixed width of 50 and the player height.
            m_AudioViewer.setDimension(50, playerHeight);
            m_StreamPlayer.addViewer(m_AudioViewer);
            m_AudioViewer.sourceURL(m_AudioURI);
        }

        m_StreamPlayer.start();

        // Reopens captions on the new video viewer if they were on before.
        connectCC(ccOn);

        try
        {
            if (m_VideoViewer != null)
            {
                ViewerModel vm = m_VideoViewer.getViewerModel();

                // Removing the listener before adding it keeps this object registered only once on
                // each model.
                vm.removeViewerModelEventListener(this);
                vm.addViewerModelEventListener(this);
            }

            if (m_AudioViewer != null)
            {
                ViewerModel vm = m_AudioViewer.getViewerModel();

                vm.removeViewerModelEventListener(this);
                vm.addViewerModelEventListener(this);
            }
        }
        catch (Exception e)
        {
            log.error("createPlayer", e);
        }
    }

    public void close()
    {
        if (m_StreamPlayer != null)
        {
            m_StreamPlayer.stop();
            m_StreamPlayer = null;
        }

        // Hides the separate window and drops the reference, so the next createPlayer builds a new
        // window.
        if (separateFrame != null)
        {
            separateFrame.setVisible(false);
            separateFrame = null;
        }
    }

    public boolean isEnabled()
    {
        return isEnabled;
    }

    public void setTopLevelFrame(JFrame topLevelFrame)
    {
        if(topLevelFrame == null)
            return ;
    }

    /**
     * Takes effect on the next createPlayer or restartPlayer.
     */
    public void setPlayerSize(Dimension newDim)
    {
        playerWidth = newDim.width;
        playerHeight = newDim.height;
    }

    public void restartPlayer()
    {
        close();
        createPlayer();
    }

    public double getVideoBitRate()
    {
        try
        {
            // Divides the control's bit rate by 1000, so 1500000 becomes 1500.0; any failure,
            // including a missing video viewer, returns 0.0.
            return m_VideoViewer.getBitrateControl().getBitRate() / 1000.0;
        }
        catch (Exception e)
        {
            return 0.0;
        }
    }

    public double getAudioBitRate()
    {
        try
        {
            return m_AudioViewer.getBitrateControl().getBitRate() / 1000.0;
        }
        catch (Exception e)
        {
            return 0.0;
        }
    }

    public double getFrameRate()
    {
        try
        {
            return m_VideoViewer.getFrameRateControl().getFrameRate();
        }
        catch (Exception e)
        {
            return 0.0;
        }
    }

    /**
     * Asks the video stream's host for its delay by sending an HTTP request to port 8080 on the
     * host parsed from m_VideoURI, reading the reply as a properties list and parsing its VDelay
     * entry as an int. Any failure is logged and leaves the result at -1, such as an unparseable
     * URI, a connection error, or a missing or non-numeric VDelay.
     */
    private int getBufferMinimumThreshold()
    {
         int delay = -1;

         try
         {
               URI uri = new URI(m_VideoURI);
               String host = uri.getHost();

               URL url = new URL("http://" + host + ":8080/mmplite/" + "delay");
               URLConnection connection = url.openConnection();
               connection.setDefaultUseCaches(false);
               InputStream oInput = connection.getInputStream();

               // get a property list
               Properties pr = new Properties();

               // load properties from the server response
               pr.load(oInput);

               delay = Integer.parseInt(pr.getProperty("VDelay"));
         }
         catch(Exception e)
         {
             log.error("getBufferMinimumThreshold", e);
         }

         return delay;
    } // getBufferMinimumThreshold()
    
    /**
     * Loads a Class, rethrowing a ClassNotFoundException as NoClassDefFoundError.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // Wraps the checked exception as the cause of an unchecked error, so the static
            // initializers that call this method need no try block.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

}
