/*
 * Configures a video window through two command objects, each with its own modified flag. A
 * SetWindowLayout carries geometry, cropping, source, deinterlacing and stereo mode. A
 * SetWindowAttributes carries dynamic range, chroma kill, detail enhancer, cut-off frequencies and
 * hide-at-lost. A setter writes its field and raises the matching flag only when the value differs
 * from what the command holds. applyWindowLayout and applyWindowAttributes send their command
 * through the Writer and clear the flag on success. The constructor stamps id and head, loads
 * defaults with reset and sends the attributes at once, while the layout waits for
 * applyWindowLayout.
 */
package com.briberia.monako.config.local;

import com.briberia.monako.command.dictionary.SetWindowAttributes;
import com.briberia.monako.command.dictionary.SetWindowLayout;
import com.briberia.monako.command.spi.CommandExecutorException;
import com.briberia.monako.command.spi.InvalidCommandClassInterface;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.config.DeinterlacerModeEnum;
import com.briberia.monako.config.VideoWindowConfig;
import com.briberia.monako.config.WindowConfigType;
import com.briberia.monako.data.decoder.Cropping;
import com.briberia.monako.data.spi.Writer;

import java.awt.Dimension;
import java.awt.Rectangle;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LocalVideoWindowConfig extends LocalWindowConfig implements VideoWindowConfig {

    private static final Log log = LogFactory.getLog(LocalVideoWindowConfig.class);
    private Rectangle widgetBound;
    private Dimension sandboxDimension;
    /**
     * Holds the clone of the last cropping set. The layout command holds the same values as
     * rounded 1/512 units.
     */
    private Cropping cropping;
    private Cropping fullCropping;
    private Dimension fullVideoDimension;
    /**
     * Raised by any layout change and cleared only by a successful applyWindowLayout.
     */
    private boolean windowLayoutPCodeModified;
    private final SetWindowLayout windowLayoutPCode;
    /**
     * A separate flag lets the layout and the attributes be sent independently; a change to one
     * never resends the other.
     */
    private boolean windowAttributesPCodeModified;
    private final SetWindowAttributes windowAttributesPCode;

    private final Writer writer;

    public LocalVideoWindowConfig(final Writer aWriter, final byte headNumber, final byte aId) {
        super(aWriter, headNumber, aId);
        this.writer = aWriter;
        try {
            // Both commands must exist before setHeadNumber and reset write into them. Their flags
            // start true, so each command goes out at least once.
            windowLayoutPCode = (SetWindowLayout)PCodeFactory.getInstance().newPCode(SetWindowLayout.class);
            windowLayoutPCodeModified = true;
            windowAttributesPCode = (SetWindowAttributes)PCodeFactory.getInstance().newPCode(SetWindowAttributes.class);
            windowAttributesPCodeModified = true;
        } catch (InvalidCommandClassInterface ex) {
            throw new RuntimeException();
        }
        windowLayoutPCode.setId_no(aId);
        windowAttributesPCode.setId_no(aId);
        // The overridden setHeadNumber writes the head into the priority command, the layout
        // command and the attributes command.
        this.setHeadNumber(headNumber);
        this.reset();
        // This sends the attributes command filled with the reset defaults. The layout command
        // stays pending.
        this.applyWindowAttributes();
    }

    public WindowConfigType getWindowConfigType() {
        return WindowConfigType.VIDEO_WINDOW_CFG;
    }

    @Override
    public void setHeadNumber(byte headNumber) {
        super.setHeadNumber(headNumber);
        windowLayoutPCode.setHead_no(headNumber);
        windowLayoutPCodeModified = true;
        windowAttributesPCode.setHead_no(headNumber);
        windowAttributesPCodeModified = true;
    }

    @Override
    public void reset() {
        super.reset();
        // On the first reset every stored field is null, so each value here is always stored.
        // Command values are written only where the fresh command holds something else.
        this.setVideoCropping(new Cropping());
        this.setFullVideoCropping(new Cropping());
        this.setSandboxDimension(new Dimension());
        this.setWidgetBound(new Rectangle());
        this.setHideAtLost(false);
        this.setFullVideoDimension(new Dimension());
        // The defaults are a deinterlacer factor of 1024, automatic mode, zero range and enhancer,
        // chroma kill off, and cut-offs of 4 in each direction.
        this.setDeinterlacerFactor(1024);
        this.setDeinterlacerMode(DeinterlacerModeEnum.AUTOMATIC);
        this.setDynamicRange((byte)0);
        this.setKillChroma(false);
        this.setDetailEnhancer((byte)0);
        this.setHCutOffFrequency((byte)4);
        this.setVCutOffFrequency((byte)4);
    }

    public int getHeadId() {
        return windowLayoutPCode.getHead_no();
    }

    public int getId() {
        return windowLayoutPCode.getUnsignedId_no();
    }

    public int getSlotId() {
        return windowLayoutPCode.getSource_slot_id();
    }

    @Override
    protected synchronized void setSlotId(int aSlotId) {
        if (this.getSlotId() == aSlotId) {
            return;
        }
        windowLayoutPCode.setSource_slot_id((byte)aSlotId);
        windowLayoutPCodeModified = true;
    }

    /**
     * Returns the stored clone itself. A caller that mutates it changes what later equality checks
     * see, but does not update the command.
     */
    public Cropping getVideoCropping() {
        return cropping;
    }

    public synchronized void setVideoCropping(final Cropping aVideoCropping) {
        if ((getVideoCropping() != null) && (getVideoCropping().equals(aVideoCropping))) {
            return;
        }
        // The argument must be non-null, since clone is called on it. The clone detaches the
        // stored value from the caller's object.
        this.cropping = (Cropping)aVideoCropping.clone();
        // Each side is multiplied by 512 and rounded before the cast. For example, a left of 0.25
        // gives 128, and 0.1 gives 51.2, stored as 51.
        windowLayoutPCode.setIn_h_crop_start((short)Math.round(aVideoCropping.getLeft()*512));
        windowLayoutPCode.setIn_h_crop_end((short)Math.round(aVideoCropping.getRight()*512));
        windowLayoutPCode.setIn_v_crop_start((short)Math.round(aVideoCropping.getTop()*512));
        windowLayoutPCode.setIn_v_crop_end((short)Math.round(aVideoCropping.getBottom()*512));
        windowLayoutPCodeModified = true;
    }

    public Cropping getFullVideoCropping() {
        return fullCropping;
    }

    public synchronized void setFullVideoCropping(final Cropping aVideoCropping) {
        if ((getFullVideoCropping() != null) && (getFullVideoCropping().equals(aVideoCropping))) {
            return;
        }
        this.fullCropping = (Cropping)aVideoCropping.clone();
        // Uses the same 512 scaling as setVideoCropping, but writes the separate full-crop fields.
        windowLayoutPCode.setIn_h_full_crop_start((short)Math.round(aVideoCropping.getLeft()*512));
        windowLayoutPCode.setIn_h_full_crop_end((short)Math.round(aVideoCropping.getRight()*512));
        windowLayoutPCode.setIn_v_full_crop_start((short)Math.round(aVideoCropping.getTop()*512));
        windowLayoutPCode.setIn_v_full_crop_end((short)Math.round(aVideoCropping.getBottom()*512));
        windowLayoutPCodeModified = true;
    }

    public int getPortId() {
        return windowLayoutPCode.getInput_no();
    }

    @Override
    protected synchronized void setPortId(int aPortId) {
        if (this.getPortId() == aPortId) {
            return;
        }
        windowLayoutPCode.setInput_no((byte)aPortId);
        windowLayoutPCodeModified = true;
    }

    public synchronized void setVideoBound(final Rectangle aWindowBound) {
        if ((getVideoBound() != null) && (getVideoBound().equals(aWindowBound))) {
            return;
        }
        // A copy is stored; the caller's rectangle stays independent.
        this.videoBound = new Rectangle(aWindowBound);

        // Coordinates are narrowed to short, so values outside the short range wrap.
        windowLayoutPCode.setOut_h_position((short)aWindowBound.x);
        windowLayoutPCode.setOut_v_position((short)aWindowBound.y);
        windowLayoutPCode.setOut_h_dimension((short)aWindowBound.width);
        windowLayoutPCode.setOut_v_dimension((short)aWindowBound.height);
        windowLayoutPCodeModified = true;
    }

    public int getDeinterlacerFactor() {
        return windowLayoutPCode.getDe_interlace_factor();
    }

	public synchronized void setDeinterlacerFactor(int aDeinterlacerFactor) {
        if (getDeinterlacerFactor() == aDeinterlacerFactor) {
            return;
        }
        windowLayoutPCode.setDe_interlace_factor((short)aDeinterlacerFactor);
        windowLayoutPCodeModified = true;
    }

    public DeinterlacerModeEnum getDeinterlacerMode() {
        // The mode is decoded from the stored byte each time. The setter therefore compares
        // against this decoded enum.
        return DeinterlacerModeEnum.getEnum(windowLayoutPCode.getDe_interlace());
    }

	public synchronized void setDeinterlacerMode(DeinterlacerModeEnum aDeinterlacerMode) {
        if (getDeinterlacerMode() == aDeinterlacerMode) {
            return;
        }
        // The enum is stored as the byte cast of its getValue.
        windowLayoutPCode.setDe_interlace((byte)aDeinterlacerMode.getValue());
        windowLayoutPCodeModified = true;
    }

    /**
     * Returns false when nothing is pending, and true once a send was attempted.
     */
    public synchronized boolean applyWindowLayout() {
        // Capture the status for sending and updating afterward fields.
        final boolean needToSendPCode = windowLayoutPCodeModified;
        if (! needToSendPCode) {
            return false;
        }
        try {
            // Check if we really need to send it.
            if (windowLayoutPCodeModified) {
                writer.execute(windowLayoutPCode.getClonedBinary());
                // Cleared only after execute returns. When the writer throws, the error is logged,
                // the flag stays set so a later call retries, and true is still returned.
                windowLayoutPCodeModified = false;
            }
        } catch (CommandExecutorException e) {
            log.error("Cannot set window attributes", e);
        }
        return true;
    }

    /**
     * Follows the same contract as applyWindowLayout, but for the attributes command. The
     * constructor calls it once, so the defaults are sent at creation.
     */
    public synchronized boolean applyWindowAttributes() {
        if (! windowAttributesPCodeModified) {
            return false;
        }
        try {
            writer.execute(windowAttributesPCode.getClonedBinary());
            windowAttributesPCodeModified = false;
        } catch (CommandExecutorException e) {
            log.error("Cannot set window attributes", e);
        }
        return true;
    }

    public synchronized void setDynamicRange(final byte aRange) {
        if (this.getDynamicRange() == aRange) {
            return;
        }
        windowAttributesPCode.setFull_dynamic_range(aRange);
        windowAttributesPCodeModified = true;
    }

    public byte getDynamicRange() {
        return windowAttributesPCode.getFull_dynamic_range();
    }

    public synchronized void setKillChroma(final boolean aKill) {
        if (this.isKillChroma() == aKill) {
            return;
        }
        windowAttributesPCode.setKill_chroma(aKill ? (byte)1 : (byte)0);
        windowAttributesPCodeModified = true;
    }

    public boolean isKillChroma() {
        // Only a stored value of exactly 1 reads as true. The setter writes 1 or 0.
        return windowAttributesPCode.getKill_chroma() == (byte)1;
    }

    public synchronized void setDetailEnhancer(final byte aDetailEnhancer) {
        if (this.getDetailEnhancer() == aDetailEnhancer) {
            return;
        }
        windowAttributesPCode.setDetail_enhancer(aDetailEnhancer);
        windowAttributesPCodeModified = true;
    }

    public byte getDetailEnhancer() {
        return windowAttributesPCode.getDetail_enhancer();
    }

    public synchronized void setHCutOffFrequency(final byte aHfreq) {
        if (this.getHCutOffFrequency() == aHfreq) {
            return;
        }
        windowAttributesPCode.setH_cutoff_freq(aHfreq);
        windowAttributesPCodeModified = true;
    }

    public byte getHCutOffFrequency() {
        return windowAttributesPCode.getH_cutoff_freq();
    }

    public synchronized void setVCutOffFrequency(final byte aVfreq) {
        if (this.getVCutOffFrequency() == aVfreq) {
            return;
        }
        windowAttributesPCode.setV_cutoff_freq(aVfreq);
        windowAttributesPCodeModified = true;
    }

    public byte getVCutOffFrequency() {
        return windowAttributesPCode.getV_cutoff_freq();
    }

    public Dimension getSandboxDimension() {
        // Returns the field itself, unlike getWidgetBound, which copies.
        return sandboxDimension;
    }

    public Dimension getFullVideoDimension() {
        return fullVideoDimension;
    }

    public Rectangle getWidgetBound() {
        return widgetBound == null ? null : new Rectangle(widgetBound);
    }

    public synchronized void setSandboxDimension(final Dimension dimension) {
        // Comparison is by value. The first call, from reset, always stores.
        if ((getSandboxDimension() != null) &&
            (getSandboxDimension().equals(dimension))) {
            return;
        }
        this.sandboxDimension = new Dimension(dimension);
        // Width and height are narrowed to short in the layout command.
        windowLayoutPCode.setSandbox_h_dimension((short)sandboxDimension.width);
        windowLayoutPCode.setSandbox_v_dimension((short)sandboxDimension.height);
        windowLayoutPCodeModified = true;
    }

    public synchronized void setWidgetBound(final Rectangle bound) {
        if ((getWidgetBound() != null) &&
            (getWidgetBound().equals(bound))) {
            return;
        }
        // The copy is made before narrowing, so the stored bound keeps the full int values even if
        // the command wraps them.
        this.widgetBound = new Rectangle(bound);
        windowLayoutPCode.setWidget_h_position((short)widgetBound.x);
        windowLayoutPCode.setWidget_v_position((short)widgetBound.y);
        windowLayoutPCode.setWidget_h_dimension((short)widgetBound.width);
        windowLayoutPCode.setWidget_v_dimension((short)widgetBound.height);
        windowLayoutPCodeModified = true;
    }

    public synchronized void setFullVideoDimension(final Dimension dimension) {
        if ((getFullVideoDimension() != null) &&
            (getFullVideoDimension().equals(dimension))) {
            return;
        }
        this.fullVideoDimension = new Dimension(dimension);
        // These are the full-video output sizes, kept apart from the window's own output bound.
        windowLayoutPCode.setOut_full_h_dimension((short)fullVideoDimension.width);
        windowLayoutPCode.setOut_full_v_dimension((short)fullVideoDimension.height);
        windowLayoutPCodeModified = true;
    }

    public boolean isHideAtLost() {
        // Hide-at-lost lives only in the attributes command, so changing it needs
        // applyWindowAttributes, not applyWindowLayout.
        return windowAttributesPCode.isHideAtLost();
    }

    public synchronized void setHideAtLost(final boolean hideAtLost) {
        if (this.isHideAtLost() == hideAtLost) {
            return;
        }
        windowAttributesPCode.setHideAtLost(hideAtLost);
        windowAttributesPCodeModified = true;
    }

    public synchronized void setStereoMode(SetWindowLayout.StereoMode stereoMode) {
        // The stereo mode is an enum, so an identity check is enough to skip unchanged values.
        if (getStereoMode() == stereoMode) {
            return;
        }
        windowLayoutPCode.setStereoMode(stereoMode);
        windowLayoutPCodeModified = true;
    }

    public SetWindowLayout.StereoMode getStereoMode() {
        return windowLayoutPCode.getStereoMode();
    }
}
