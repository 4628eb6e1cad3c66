package com.briberia.streaming.mediaplayer.plaf.awt.viewerui.vbi;

import com.briberia.icontrol.tools.ccparser2.VBIClientInterface2;
import com.briberia.icontrol.tools.vbiprocessor.CCSnapshot;
import com.briberia.icontrol.tools.vbiprocessor.VBIEventListener;
import com.briberia.icontrol.tools.vbiprocessor.VBIProcessor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.media.Buffer;
import javax.media.Format;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.Processor;
import javax.media.Renderer;
import javax.media.control.TrackControl;
import javax.media.format.VideoFormat;
import javax.swing.JComponent;

import org.apache.log4j.Logger;

/**
 * Transparent layer over a video that reads the VBI (line 21) stream of the video and draws what
 * its VBIProcessor decodes: the closed caption screen, the V-Chip rating and the XDS program
 * name, each when its display is on.
 */
public class VBIDisplayUI extends JComponent implements VBIEventListener {

    private static final long serialVersionUID = 1L;

    private static final Logger log = Logger.getLogger(VBIDisplayUI.class);

    private VBIProcessor vbiProcessor = new VBIProcessor();
    private CCSnapshot snapshot = vbiProcessor.createCCSnapshot();
    private Processor vbiPlayer;

    private boolean displayCloseCaption;
    private boolean displayVChip;
    private boolean displayXDS;
    private int minFontSize = 8;

    public VBIDisplayUI() {
        setOpaque(false);
        vbiProcessor.addVBIEventListener(this);
    }

    public VBIProcessor getVBIProcessor() {
        return vbiProcessor;
    }

    public void setDisplayCloseCaption(boolean b) {
        displayCloseCaption = b;
        repaint();
    }

    public void setDisplayVChip(boolean b) {
        displayVChip = b;
        repaint();
    }

    public void setDisplayXDS(boolean b) {
        displayXDS = b;
        repaint();
    }

    public void setVBIMinFontSize(int size) {
        minFontSize = size;
        repaint();
    }

    /**
     * Reads the VBI stream at url through the processor, in the given parser mode.
     */
    public synchronized void open(String url, int mode) throws Exception {
        close();
        vbiProcessor.setVBIParserMode(mode);
        Processor p = Manager.createProcessor(new MediaLocator(url));
        p.configure();
        waitFor(p, Processor.Configured);
        TrackControl[] tracks = p.getTrackControls();
        for (int i = 0; i < tracks.length; i++)
            tracks[i].setRenderer(new VBIRenderer());
        p.setContentDescriptor(null);
        p.realize();
        waitFor(p, Processor.Realized);
        p.start();
        vbiPlayer = p;
    }

    public synchronized void close() {
        if (vbiPlayer != null) {
            vbiPlayer.stop();
            vbiPlayer.close();
            vbiPlayer = null;
        }
        vbiProcessor.clearCCScreen();
        repaint();
    }

    private static void waitFor(Processor p, int state) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (p.getState() < state) {
            if (System.currentTimeMillis() > end)
                throw new Exception("VBI stream did not reach state " + state);
            Thread.sleep(50);
        }
    }

    // VBIEventListener
    public void ccNotify(Object source) {
        repaint();
    }

    public void vchipNotify(Object source, int oldRating, int newRating) {
        repaint();
    }

    public void xdsNotify(Object source, int xdsType, Object oldVal, Object newVal) {
        repaint();
    }

    protected void paintComponent(Graphics g) {
        int w = getWidth(), h = getHeight();
        Dimension screen = vbiProcessor.getScreenSize();
        int fontSize = Math.max(minFontSize, screen.height > 0 ? h / (screen.height + 2) : minFontSize);
        g.setFont(new Font("Monospaced", Font.PLAIN, fontSize));
        FontMetrics fm = g.getFontMetrics();
        if (displayCloseCaption && screen.width > 0) {
            vbiProcessor.updateCCSnapshot(snapshot);
            char[] text = snapshot.getTextBuffer();
            int cw = Math.max(1, Math.min(fm.charWidth('M'), w / screen.width));
            int x0 = (w - cw * screen.width) / 2;
            int y0 = (h - fm.getHeight() * screen.height) / 2;
            for (int row = 0; row < screen.height; row++) {
                String line = new String(text, row * screen.width, screen.width);
                if (line.trim().length() == 0)
                    continue;
                int y = y0 + row * fm.getHeight();
                g.setColor(Color.black);
                g.fillRect(x0, y, cw * screen.width, fm.getHeight());
                g.setColor(Color.white);
                g.drawString(line, x0, y + fm.getAscent());
            }
        }
        g.setColor(Color.yellow);
        if (displayVChip)
            g.drawString("V-Chip " + vbiProcessor.getRating(), 4, fm.getAscent() + 2);
        if (displayXDS) {
            Object name = vbiProcessor.getXDSParameter(VBIClientInterface2.XDS_PROGRAM_NAME);
            if (name != null)
                g.drawString(name.toString(), 4, h - fm.getDescent() - 2);
        }
    }

    /** Hands the line 21 data of the VBI stream to the VBI processor. */
    class VBIRenderer implements Renderer {

        public Format[] getSupportedInputFormats() {
            return new Format[] { new VideoFormat("line21") };
        }

        public Format setInputFormat(Format format) {
            return format;
        }

        public int process(Buffer buffer) {
            Object data = buffer.getData();
            if (data instanceof byte[] && buffer.getLength() > 0) {
                byte[] bytes = new byte[buffer.getLength()];
                System.arraycopy(data, buffer.getOffset(), bytes, 0, bytes.length);
                try {
                    vbiProcessor.process(bytes);
                } catch (RuntimeException e) {
                    log.debug("process - bad VBI data", e);
                }
            }
            return BUFFER_PROCESSED_OK;
        }

        public void start() {
        }

        public void stop() {
        }

        public String getName() {
            return "VBI display";
        }

        public void open() {
        }

        public void close() {
        }

        public void reset() {
        }

        public Object[] getControls() {
            return new Object[0];
        }

        public Object getControl(String type) {
            return null;
        }
    }
}
