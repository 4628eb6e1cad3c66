/*
 * Keeps the layout of a DVB subtitling window in one SetDvbWindowLayout command that is edited in
 * place and sent through the Writer on demand. Each setter compares the new value with what the
 * command already holds. Only when the value differs does it write the field and raise
 * windowDvbLayoutPCodeModified. applyWindowLayout sends the command's binary and clears the flag
 * once the send succeeds. The base class routes head number, source, video bound and reset here
 * through setHeadNumber, setSlotId, setPortId and setVideoBound. This type has no attributes
 * command, so applyWindowAttributes never sends anything.
 */
package com.briberia.monako.config.local;

import com.briberia.monako.command.dictionary.SetDvbWindowLayout;
import com.briberia.monako.command.spi.CommandExecutorException;
import com.briberia.monako.command.spi.InvalidCommandClassInterface;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.config.DvbSubtitlingWindowConfig;
import com.briberia.monako.config.WindowConfigType;
import com.briberia.monako.data.spi.Writer;

import java.awt.Rectangle;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LocalDvbSubtitlingWindowConfig extends LocalWindowConfig implements DvbSubtitlingWindowConfig {

    private static final Log log = LogFactory.getLog(LocalDvbSubtitlingWindowConfig.class);
    private Rectangle widgetBound;
    /**
     * True while the command holds changes that have not been sent. It starts true, so the first
     * applyWindowLayout after construction always sends.
     */
    private boolean windowDvbLayoutPCodeModified;
    /**
     * One command instance is kept for the life of the object. Head, id, slot, port, raster,
     * colour and the flag getters all read straight from it.
     */
    private final SetDvbWindowLayout windowDvbLayoutPCode;

    private final Writer writer;

    public LocalDvbSubtitlingWindowConfig(final Writer aWriter, final byte headNumber, final byte aId) {
        super(aWriter, headNumber, aId);
        this.writer = aWriter;
        try {
            windowDvbLayoutPCodeModified = true;
            // The command must exist before setHeadNumber and reset run, because both write into
            // it. The super constructor calls neither of them, so creating it here is early
            // enough.
            windowDvbLayoutPCode = (SetDvbWindowLayout)PCodeFactory.getInstance().newPCode(SetDvbWindowLayout.class);
        } catch (InvalidCommandClassInterface ex) {
            // A factory that cannot build the command ends construction with an unchecked
            // exception.
            throw new RuntimeException();
        }
        windowDvbLayoutPCode.setId_no(aId);
        this.setHeadNumber(headNumber);
        // Through the base reset this stores a zero video bound, sets a null source (slot 0, port
        // 0) and an empty priority string. It then stores a zero widget bound.
        this.reset();
        this.applyWindowAttributes();
    }

    public WindowConfigType getWindowConfigType() {
        return WindowConfigType.DVB_SUBTITLING_WINDOW_CFG;
    }

    @Override
    public void setHeadNumber(byte headNumber) {
        super.setHeadNumber(headNumber);
        windowDvbLayoutPCode.setHead_no(headNumber);
        windowDvbLayoutPCodeModified = true;
    }

    @Override
    public void reset() {
        super.reset();
        this.setWidgetBound(new Rectangle());
    }

    public int getHeadId() {
        return windowDvbLayoutPCode.getHead_no();
    }

    public int getId() {
        return windowDvbLayoutPCode.getId_no();
    }

    public int getSlotId() {
        return windowDvbLayoutPCode.getSource_slot_id();
    }

    @Override
    protected synchronized void setSlotId(int aSlotId) {
        // Writing only on a real change keeps the flag from being raised by calls that repeat the
        // current value.
        if (this.getSlotId() == aSlotId) {
            return;
        }
        // The cast to byte keeps only the low 8 bits of the slot id.
        windowDvbLayoutPCode.setSource_slot_id((byte)aSlotId);
        windowDvbLayoutPCodeModified = true;
    }

    public int getPortId() {
        return windowDvbLayoutPCode.getInput_no();
    }

    @Override
    protected synchronized void setPortId(int aPortId) {
        if (this.getPortId() == aPortId) {
            return;
        }
        windowDvbLayoutPCode.setInput_no((byte)aPortId);
        windowDvbLayoutPCodeModified = true;
    }

    public synchronized void setVideoBound(final Rectangle aWindowBound) {
        // The stored bound is null only on the first call, which comes from reset, so that first
        // bound is always stored. An equal rectangle is ignored and raises no flag.
        if ((getVideoBound() != null) && (getVideoBound().equals(aWindowBound))) {
            return;
        }
        // A copy is stored, so later changes to the caller's rectangle do not reach this object.
        // Note that getVideoBound in the base class hands out the field itself.
        this.videoBound = new Rectangle(aWindowBound);

        // Each coordinate is narrowed to short. For example, a width of 40000 becomes -25536 in
        // the command.
        windowDvbLayoutPCode.setOut_h_position((short)aWindowBound.x);
        windowDvbLayoutPCode.setOut_v_position((short)aWindowBound.y);
        windowDvbLayoutPCode.setOut_h_dimension((short)aWindowBound.width);
        windowDvbLayoutPCode.setOut_v_dimension((short)aWindowBound.height);
        windowDvbLayoutPCodeModified = true;
    }

    /**
     * Returns false when nothing is pending. Returns true when a send was attempted, even if it
     * failed.
     */
    public synchronized boolean applyWindowLayout() {
        // Capture the status for sending and updating afterward fields.
        final boolean needToSendPCode = windowDvbLayoutPCodeModified;
        if (! needToSendPCode) {
            return false;
        }
        try {
            // Check if we really need to send it.
            if (windowDvbLayoutPCodeModified) {
                writer.execute(windowDvbLayoutPCode.getClonedBinary());
                // The flag is cleared only after execute returns. When the writer throws, the
                // error is logged and the flag stays set, so the next call tries the send again.
                windowDvbLayoutPCodeModified = false;
            }
        } catch (CommandExecutorException e) {
            log.error("Cannot set window attributes", e);
        }
        return true;
    }

    /**
     * Returning false tells the caller that no command went out.
     */
    public synchronized boolean applyWindowAttributes() {
        //Nothing to do
        return false;
    }

    public Rectangle getWidgetBound() {
        // Hands out a copy, so the stored bound can change only through setWidgetBound.
        return widgetBound == null ? null : new Rectangle(widgetBound);
    }

    public synchronized void setWidgetBound(final Rectangle bound) {
        // getWidgetBound makes a fresh copy on each call, so the test compares by value.
        if ((getWidgetBound() != null) &&
            (getWidgetBound().equals(bound))) {
            return;
        }
        this.widgetBound = new Rectangle(bound);
        // Widget fields are narrowed to short, the same way as the output bound.
        windowDvbLayoutPCode.setWidget_h_position((short)widgetBound.x);
        windowDvbLayoutPCode.setWidget_v_position((short)widgetBound.y);
        windowDvbLayoutPCode.setWidget_h_dimension((short)widgetBound.width);
        windowDvbLayoutPCode.setWidget_v_dimension((short)widgetBound.height);
        windowDvbLayoutPCodeModified = true;
    }

    public int getXRaster() {
        return windowDvbLayoutPCode.getX_raster();
    }

    public synchronized void setXRaster(int xRaster) {
        if (this.getXRaster() == xRaster) {
            return;
        }
        windowDvbLayoutPCode.setX_raster(xRaster);
        windowDvbLayoutPCodeModified = true;
    }

    public int getYRaster() {
        return windowDvbLayoutPCode.getY_raster();
    }

    public synchronized void setYRaster(int yRaster) {
        if (this.getYRaster() == yRaster) {
            return;
        }
        windowDvbLayoutPCode.setY_raster(yRaster);
        windowDvbLayoutPCodeModified = true;
    }

    public int getBckgColor() {
        return windowDvbLayoutPCode.getBackground_color();
    }

    public synchronized void setBckgColor(int color) {
        if (this.getBckgColor() == color) {
            return;
        }
        windowDvbLayoutPCode.setBackground_color(color);
        windowDvbLayoutPCodeModified = true;
    }

    public boolean isDvbWidget() {
        // Any nonzero stored byte reads as true. The setters only ever write 1 or 0.
        return windowDvbLayoutPCode.getIs_dvb_widget() != 0;
    }

    public synchronized void setIsDvbWidget(boolean isDvbWidget) {
        if (this.isDvbWidget() == isDvbWidget) {
            return;
        }
        windowDvbLayoutPCode.setIs_dvb_widget(isDvbWidget ? (byte)1 : (byte)0);
        windowDvbLayoutPCodeModified = true;
    }

    public boolean getCropFromTop() {
        return windowDvbLayoutPCode.getCrop_from_top() != 0;
    }

    public synchronized void setCropFromTop(boolean cropFromTop) {
        if (this.getCropFromTop() == cropFromTop) {
            return;
        }
        windowDvbLayoutPCode.setCrop_from_top(cropFromTop ? (byte)1 : (byte)0);
        windowDvbLayoutPCodeModified = true;
    }

    public boolean getCropFromRight() {
        return (windowDvbLayoutPCode.getCrop_from_right() != 0);
    }

    public synchronized void setCropFromRight(boolean cropFromRight) {
        if (this.getCropFromRight() == cropFromRight) {
            return;
        }
        windowDvbLayoutPCode.setCrop_from_right(cropFromRight ? (byte)1 : (byte)0);
        windowDvbLayoutPCodeModified = true;
    }

}
