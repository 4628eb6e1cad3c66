/*
 * Serves as the shared base for the local window configurations. It owns a SetWindowPriority
 * command, the source URI, the video bound and the unprocessed priority text. setSource turns a
 * WindowConfigSource into a slot and a port, which subclasses store in their own layout command
 * through the abstract setSlotId and setPortId. reset restores an empty bound, no source and an
 * empty priority string. The constructor does not call reset, so subclasses call it once their own
 * commands exist. Priority is not staged: applyWindowPriority writes it and sends it on each call.
 */
package com.briberia.monako.config.local;

import com.briberia.commons.util.URINode;
import com.briberia.monako.command.dictionary.SetWindowPriority;
import com.briberia.monako.command.spi.CommandExecutorException;
import com.briberia.monako.command.spi.InvalidCommandClassInterface;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.config.InvalidSourceException;
import com.briberia.monako.config.WindowConfig;
import com.briberia.monako.config.WindowConfigListener;
import com.briberia.monako.data.WindowConfigSource;
import com.briberia.monako.data.spi.Writer;

import java.awt.Rectangle;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class LocalWindowConfig implements WindowConfig {

    private static final Log log = LogFactory.getLog(LocalWindowConfig.class);
	private URINode sourceURI;
	/**
	 * Raw priority text, stored as given. It is not parsed here and does not change the priority
	 * command.
	 */
	private String windowPriority;
    /**
     * Protected so that subclasses can store their own copy from setVideoBound.
     */
    protected Rectangle videoBound;
    private final SetWindowPriority priorityPCode;

    private final Writer writer;

    /**
     * Stamps only the window id here. The head number arrives through setHeadNumber, which
     * subclass constructors call.
     */
    public LocalWindowConfig(final Writer aWriter, final byte headNumber, final byte aId) {
        this.writer = aWriter;
        try {
            priorityPCode = (SetWindowPriority)PCodeFactory.getInstance().newPCode(SetWindowPriority.class);
        } catch (InvalidCommandClassInterface ex) {
            throw new RuntimeException();
        }
        priorityPCode.setWin_id(aId);
    }

    public void setHeadNumber(byte headNumber) {
        // Writes the head into the priority command only. Nothing is sent until
        // applyWindowPriority.
        priorityPCode.setHead_no(headNumber);
    }

    public void reset() {
        // setVideoBound is supplied by the subclass, which also writes the bound into its layout
        // command.
        this.setVideoBound(new Rectangle());
        try {
            this.setSource(null);
        } catch (InvalidSourceException ex) {
            // Impossible: source is null
        }
		this.setUnprocessedWindowPriority("");
    }

	protected abstract void setSlotId(int aSlotId);

	public URINode getSourceURI() {
		return this.sourceURI;
	}

    public void setSource(final WindowConfigSource aSource) throws InvalidSourceException {
        if (aSource != null) {
			// The URI is stored before the hard slot check. If that check throws, sourceURI names
			// the new source while the slot and port keep their previous values.
			this.sourceURI = aSource.getURI();
			if (aSource.getHardSlotId() == null) {
				throw new InvalidSourceException(
						"The Hard slot Id for the video [" + this.sourceURI + "] is null. It means that the card is not present.");
			}
			// The hard slot id is unboxed here, which is why the null check above must run first.
			this.setSlotId(aSource.getHardSlotId());
			this.setPortId(aSource.getSignalNumber());
		} else {
			this.sourceURI = null;
			// A null source maps to slot 0 and port 0 in the subclass command.
			this.setSlotId(0);
			this.setPortId(0);
		}
    }

    public byte getWindowPriority() {
        return priorityPCode.getWin_priority();
    }

	protected abstract void setPortId(int aPortId);

    public Rectangle getVideoBound() {
        return videoBound;
    }

	public String getUnprocessedWindowPriority() {
		return this.windowPriority;
	}

	public synchronized void setUnprocessedWindowPriority(String aWindowPriority) {
		this.windowPriority = aWindowPriority;
	}

    /**
     * Writes the priority and sends it on every call, even if it is unchanged. A writer failure is
     * logged, not thrown, so callers get no error signal.
     */
    public synchronized void applyWindowPriority(byte priority) {
        try {
            priorityPCode.setWin_priority(priority);
            writer.execute(priorityPCode.getClonedBinary());
        } catch (CommandExecutorException e) {
            log.error("Cannot set window attributes", e);
        }
    }

    /**
     * Listeners are ignored, so no change is ever reported to them.
     */
    public void addWindowConfigListener(WindowConfigListener listener) {
        // nothing to do
    }

    public void removeWindowConfigListener(WindowConfigListener listener) {
        // nothing to do
    }

    /**
     * Always reports visible.
     */
    public boolean isVisible(){
        return true;
    }
}
