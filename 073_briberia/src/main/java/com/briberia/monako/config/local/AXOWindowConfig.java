/*
 * Keeps the settings of one video window locally and mirrors each change onto an optional attached
 * VideoWindowConfig, the scaler. Every setter stores its value and then forwards it when a scaler
 * is attached, and attachToScaler replays the stored values onto a newly attached scaler, so the
 * scaler catches up however the calls were ordered. The apply methods, reset and isVisible only
 * delegate, and do nothing or return false while no scaler is attached. Most methods lock the
 * instance, and the listener list has its own lock. Listeners hear about a change only when a
 * scaler is attached or detached, on a separate thread.
 */
package com.briberia.monako.config.local;

import com.briberia.commons.util.URINode;
import com.briberia.monako.command.dictionary.SetWindowLayout;
import com.briberia.monako.config.DeinterlacerModeEnum;
import com.briberia.monako.config.InvalidSourceException;
import com.briberia.monako.config.VideoWindowConfig;
import com.briberia.monako.config.WindowConfig;
import com.briberia.monako.config.WindowConfigListener;
import com.briberia.monako.config.WindowConfigType;
import com.briberia.monako.data.Probing;
import com.briberia.monako.data.Video;
import com.briberia.monako.data.WindowConfigSource;
import com.briberia.monako.data.decoder.Cropping;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * Provides a non-persistent configuration for video window. This class is used when video is configured via Shared Memory AXO.
 */
public class AXOWindowConfig implements VideoWindowConfig {

	/**
	 * Count of all instances, wrapped to one byte.
	 */
	private static int count;

	/**
	 * ScaledWindowConfig connected to this object.
	 */
	private VideoWindowConfig attachedScaler;

	/**
	 * Listeners that will be notified when this configuration is changed.
	 */
	private List<WindowConfigListener> listeners;

	/**
	 * The number of the head referenced by this config.
	 */
	private final int headNumber;

	/**
	 * Local ID for config, used while no scaler is attached.
	 */
	private final int id;

	/**
	 * Factor used for temporal deinterlacing. The weight of past field influences the displayed image
	 */
	private int deinterlacerFactor;

	/**
	 * Deinterlacer mode.
	 */
	private DeinterlacerModeEnum deinterlacerMode;

	/**
	 * Detail enhancer value.
	 */
	private byte detailEnhancer;

	/**
	 * Dynamic range.
	 */
	private byte dynamicRange;

	/**
	 * Horizontal cutoff frequency for brightness component.
	 */
	private byte hCutOffFrequency;

	/**
	 * Flag - should hide the window when library recognized that there is no video to display.
	 */
	private boolean hideAtLoss;

	/**
	 * Kills chroma image
	 */
	private boolean killChroma;

	/**
	 * Tells the size of the sandbox zone which effective video output management is to be initiated. The field intersection between the
	 * "Sandbox dimension" and the bounding rectangle of the window is used to tell to which extent video output is actually managed.
	 */
	private Dimension sandboxDimension;

	/**
	 * Video object bound to this config.
	 */
	private Video source;

	/**
	 * Holds the priority of the widget till this one is registered on the head.
	 */
	private String unprocessedWindowPriority;

	/**
	 * Vertical cutoff frequency for brightness component.
	 */
	private byte vCutOffFrequency;

	/**
	 * Video rectangle.
	 */
	private Rectangle videoBound;

	/**
	 * Video cropping in the Program mode (RTP500/ HD SDI High quality)
	 */
	private Cropping videoCropping;

	/**
	 * Video cropping in the full mode (RTP500/ HD SDI High quality)
	 */
	private Cropping fullVideoCropping;

	/**
	 * Size in pixels of the widget associated to the video
	 */
	private Rectangle widgetbound;

	/**
	 * Stereo mode flag.<br>
	 */
	private SetWindowLayout.StereoMode stereoMode;

	/**
	 * Size of the video (according to the displayed image).
	 */
	private Dimension fullVideoDimension;

	/**
	 * Builds a new AXOWindowConfig object.
	 * 
	 * @param headNumber
	 *            number of the head to associate with the configuration
	 */
	public AXOWindowConfig(final int headNumber) {
		// The head number is fixed here, which is why setHeadNumber refuses changes.
		this.headNumber = headNumber;
		// The shared counter wraps within one byte: the 255th instance gets id -255, the 256th
		// gets 0, and the cycle then starts again at -1, so local ids repeat every 256
		// constructions.
		count = (count + 1) & 0x000000FF;
		this.id = -count;
	}

	/**
	 * @see com.briberia.monako.config.WindowConfig#getWindowConfigType()
	 */
	@Override
	public WindowConfigType getWindowConfigType() {
		return WindowConfigType.VIDEO_WINDOW_CFG;
	}

	/**
	 * Returns the scaler that the setters forward to, or null while detached.
	 */
	public synchronized WindowConfig getAttachedScaler() {
		return attachedScaler;
	}

	/**
	 * Has side effects. Config should be "re-applied".
	 * 
	 * @param scaler
	 *            window config to which copy our updates
	 */
	public void attachToScaler(final WindowConfig scaler) {
		// Notification happens only when attachment flips between none and some scaler; swapping
		// one scaler for another, or detaching twice, sends nothing.
		boolean shouldNotify = false;

		synchronized (this) {
			if ((scaler == null && this.attachedScaler != null) || (scaler != null && this.attachedScaler == null)) {
				shouldNotify = true;
			}

			// The assert is checked only when assertions are enabled; otherwise a scaler that is
			// not a VideoWindowConfig fails at the cast with ClassCastException.
			assert scaler == null || scaler instanceof VideoWindowConfig : "Wrong window configuration in AXO";
			attachedScaler = (VideoWindowConfig) scaler;

			// Replays the stored state so the new scaler starts from this config. Null object
			// fields are skipped so the scaler keeps its own value, while primitives, stereoMode
			// and source are copied even when null or zero.
			if (attachedScaler != null) {
				attachedScaler.setDeinterlacerFactor(getDeinterlacerFactor());
				if (getDeinterlacerMode() != null) {
					attachedScaler.setDeinterlacerMode(getDeinterlacerMode());
				}
				attachedScaler.setDetailEnhancer(getDetailEnhancer());
				attachedScaler.setDynamicRange(getDynamicRange());
				attachedScaler.setHCutOffFrequency(getHCutOffFrequency());
				attachedScaler.setHideAtLost(isHideAtLost());
				attachedScaler.setKillChroma(isKillChroma());
				attachedScaler.setStereoMode(stereoMode);
				if (getSandboxDimension() != null) {
					attachedScaler.setSandboxDimension(getSandboxDimension());
				}
				// An InvalidSourceException from the scaler is dropped so that the remaining
				// properties are still copied.
				try {
					attachedScaler.setSource(source);
				} catch (InvalidSourceException e) {

				}
				attachedScaler.setVCutOffFrequency(getVCutOffFrequency());
				if (getVideoBound() != null) {
					attachedScaler.setVideoBound(getVideoBound());
				}
				if (getVideoCropping() != null) {
					attachedScaler.setVideoCropping(getVideoCropping());
				}
				if (getFullVideoCropping() != null) {
					attachedScaler.setFullVideoCropping(getFullVideoCropping());
				}
				if (getWidgetBound() != null) {
					attachedScaler.setWidgetBound(getWidgetBound());
				}
				if (getFullVideoDimension() != null) {
					attachedScaler.setFullVideoDimension(getFullVideoDimension());
				}
				if (getUnprocessedWindowPriority() != null) {
					attachedScaler.setUnprocessedWindowPriority(getUnprocessedWindowPriority());
				}
				// The head id is narrowed to a byte, so a head number above 127 reaches the scaler
				// as a negative value.
				attachedScaler.setHeadNumber((byte) getHeadId());
			}
		}

		// Listeners are notified after the instance lock is released, and on their own thread, so
		// they can call back into this config without blocking the attach.
		if (shouldNotify) {
			notifyListeners();
		}
	}

	@Override
	public synchronized void applyWindowPriority(byte priority) {
		// Reads the scaler through the getter; the lock is reentrant, so calling it from this
		// synchronized method is allowed.
		final WindowConfig attachedScaler = getAttachedScaler();
		if (attachedScaler != null) {
			attachedScaler.applyWindowPriority(priority);
		}
	}

	@Override
	public synchronized boolean applyWindowAttributes() {
		// Reports false while detached, because nothing is applied without a scaler.
		boolean pcodeApplied = false;
		if (attachedScaler != null) {
			pcodeApplied = attachedScaler.applyWindowAttributes();
		}
		return pcodeApplied;
	}

	@Override
	public synchronized boolean applyWindowLayout() {
		boolean pcodeApplied = false;
		if (attachedScaler != null) {
			pcodeApplied = attachedScaler.applyWindowLayout();
		}
		return pcodeApplied;
	}

	public synchronized boolean isDisplayable() {
		// A window counts as displayable only with a source, a cropping and a video bound, and
		// only if the cropped, halved nominal 720x486 frame still has a positive size.
		if (source == null || getVideoCropping() == null || getVideoBound() == null) {
			return false;
		}
		Dimension originalVideoSize = new Dimension(720, 486);
		final Cropping crop = getVideoCropping();
		// Crop values are taken as percentages of each side. For example, left 10 and right 20
		// give 720*70/100 = 504 wide, and top and bottom 0 keep 486. Crops that add up to 100 or
		// more on an axis leave no positive size.
		originalVideoSize.setSize(originalVideoSize.getWidth() * (100.0F - crop.getLeft() - crop.getRight()) / 100.0,
				originalVideoSize.getHeight() * (100.0F - crop.getTop() - crop.getBottom()) / 100.0);
		// Halving 504x486 gives 252x243; a positive size with a non-empty bound yields true.
		originalVideoSize.setSize(originalVideoSize.getWidth() / 2.0, originalVideoSize.getHeight() / 2.0);
		final Rectangle videoBound = getVideoBound();
		if (originalVideoSize.getWidth() <= 0 || originalVideoSize.getHeight() <= 0 || videoBound.isEmpty()) {
			return false;
		}
		return true;
	}

	@Override
	public synchronized void reset() {
		// Only the scaler is reset; the local values stay and are replayed on the next attach.
		if (attachedScaler != null) {
			attachedScaler.reset();
		}
	}

	// Setters for configurable properties

	@Override
	public synchronized void setDeinterlacerFactor(int factor) {
		// Like every setter below, this stores the value before forwarding it, so a scaler
		// attached later still receives the latest value.
		deinterlacerFactor = factor;
		if (attachedScaler != null) {
			attachedScaler.setDeinterlacerFactor(factor);
		}
	}

	@Override
	public synchronized void setDeinterlacerMode(DeinterlacerModeEnum mode) {
		deinterlacerMode = mode;
		if (attachedScaler != null) {
			attachedScaler.setDeinterlacerMode(mode);
		}
	}

	@Override
	public synchronized void setDetailEnhancer(byte detailEnhancer) {
		this.detailEnhancer = detailEnhancer;
		if (attachedScaler != null) {
			attachedScaler.setDetailEnhancer(detailEnhancer);
		}
	}

	@Override
	public synchronized void setDynamicRange(byte range) {
		dynamicRange = range;
		if (attachedScaler != null) {
			attachedScaler.setDynamicRange(range);
		}
	}

	@Override
	public synchronized void setHCutOffFrequency(byte hfreq) {
		hCutOffFrequency = hfreq;
		if (attachedScaler != null) {
			attachedScaler.setHCutOffFrequency(hfreq);
		}
	}

	@Override
	public synchronized void setHeadNumber(byte headNumbe) {
		// Always throws, because the head number comes only from the constructor.
		throw new IllegalStateException("setHeadNumber is not supported on AXOWindowConfig objects.");
	}

	@Override
	public synchronized void setHideAtLost(boolean hideAtLost) {
		hideAtLoss = hideAtLost;
		if (attachedScaler != null) {
			attachedScaler.setHideAtLost(hideAtLost);
		}
	}

	@Override
	public synchronized void setKillChroma(boolean kill) {
		killChroma = kill;
		if (attachedScaler != null) {
			attachedScaler.setKillChroma(kill);
		}
	}

	/**
	 * Does nothing; this config keeps no DVB state.
	 */
	public void setDvbUsed(boolean isDvbUsed) {
	}

	@Override
	public synchronized void setSandboxDimension(Dimension dimension) {
		sandboxDimension = dimension;
		if (attachedScaler != null) {
			attachedScaler.setSandboxDimension(dimension);
		}
	}

	@Override
	public synchronized void setSource(WindowConfigSource source) throws InvalidSourceException {
		// Accepts null, which clears the source, or a source whose hard slot id is set; any other
		// source is rejected and the current one is kept.
		if (source == null || source.getHardSlotId() != null) {
			// The Video type is asserted only when assertions are enabled; otherwise a wrong type
			// fails at the cast.
			assert source == null || source instanceof Video : "Invalid video source";
			this.source = (Video) source;
			if (attachedScaler != null) {
				attachedScaler.setSource(source);
			}
		} else {
			throw new InvalidSourceException("The Hard slot Id for the video [" + source.getURI() + "] is null. It means that the card is not present.");
		}
	}

	/**
	 * Does nothing; subtitling sources are not kept, matching the constant subtitling getters.
	 */
	public synchronized void setSubtitlingSource(Probing source) throws InvalidSourceException {
	}

	@Override
	public synchronized void setUnprocessedWindowPriority(String priority) {
		unprocessedWindowPriority = priority;
		if (attachedScaler != null) {
			attachedScaler.setUnprocessedWindowPriority(priority);
		}
	}

	@Override
	public synchronized void setVCutOffFrequency(byte vfreq) {
		vCutOffFrequency = vfreq;
		if (attachedScaler != null) {
			attachedScaler.setVCutOffFrequency(vfreq);
		}
	}

	@Override
	public synchronized void setVideoBound(Rectangle bound) {
		videoBound = bound;
		if (attachedScaler != null) {
			attachedScaler.setVideoBound(bound);
		}
	}

	@Override
	public synchronized void setVideoCropping(Cropping crop) {
		videoCropping = crop;
		if (attachedScaler != null) {
			attachedScaler.setVideoCropping(crop);
		}
	}

	@Override
	public synchronized void setFullVideoCropping(Cropping crop) {
		fullVideoCropping = crop;
		if (attachedScaler != null) {
			attachedScaler.setFullVideoCropping(crop);
		}
	}

	@Override
	public synchronized void setWidgetBound(Rectangle bound) {
		widgetbound = bound;
		if (attachedScaler != null) {
			attachedScaler.setWidgetBound(bound);
		}
	}

	@Override
	public void setFullVideoDimension(Dimension fullVideoDim) {
		// Stores the value and forwards it like the other setters, but without taking the instance
		// lock.
		fullVideoDimension = fullVideoDim;
		if (attachedScaler != null) {
			attachedScaler.setFullVideoDimension(fullVideoDim);
		}
	}

	@Override
	public synchronized void setStereoMode(SetWindowLayout.StereoMode stereoMode) {
		this.stereoMode = stereoMode;
		if (attachedScaler != null) {
			attachedScaler.setStereoMode(stereoMode);
		}
	}

	@Override
	public SetWindowLayout.StereoMode getStereoMode() {
		return stereoMode;
	}

	@Override
	public void addWindowConfigListener(WindowConfigListener listener) {
		// The list is created on the first add, so removing or notifying before any add does
		// nothing.
		if (listeners == null) {
			listeners = new ArrayList<WindowConfigListener>();
		}
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	@Override
	public synchronized int getDeinterlacerFactor() {
		return deinterlacerFactor;
	}

	@Override
	public synchronized DeinterlacerModeEnum getDeinterlacerMode() {
		return deinterlacerMode;
	}

	@Override
	public synchronized byte getDetailEnhancer() {
		return detailEnhancer;
	}

	@Override
	public synchronized byte getDynamicRange() {
		return dynamicRange;
	}

	@Override
	public synchronized byte getHCutOffFrequency() {
		return hCutOffFrequency;
	}

	@Override
	public synchronized int getHeadId() {
		return headNumber;
	}

	@Override
	public synchronized int getId() {
		// Returns the scaler's id while attached and the local id otherwise, so the id a caller
		// sees changes when attachment changes.
		if (attachedScaler != null) {
			return attachedScaler.getId();
		} else {
			return id;
		}
	}

	@Override
	public synchronized Dimension getSandboxDimension() {
		return sandboxDimension;
	}

	@Override
	public synchronized int getSlotId() {
		// Gives 0 without a source; otherwise the source's hard slot id, which setSource requires
		// to be non-null.
		return (source != null) ? source.getHardSlotId() : 0;
	}

	@Override
	public synchronized URINode getSourceURI() {
		return (source != null) ? source.getURI() : null;
	}

	public synchronized int getSubtitlingSlotId() {
		// Subtitling is not handled here, so the slot is always 0.
		return 0;
	}

	public synchronized int getSubtitlingPortId() {
		// Subtitling is not handled here, so the port is always 0.
		return 0;
	}

	public synchronized URINode getSubtitlingSourceURI() {
		// Subtitling is not handled here, so there is never a subtitling URI.
		return null;
	}

	@Override
	public synchronized String getUnprocessedWindowPriority() {
		return unprocessedWindowPriority;
	}

	@Override
	public synchronized byte getVCutOffFrequency() {
		return vCutOffFrequency;
	}

	@Override
	public synchronized Rectangle getVideoBound() {
		return videoBound;
	}

	@Override
	public synchronized Cropping getVideoCropping() {
		return videoCropping;
	}

	@Override
	public synchronized Cropping getFullVideoCropping() {
		return fullVideoCropping;
	}

	public synchronized int getPortId() {
		// The port id is the source's signal number, or 0 without a source.
		return (source != null) ? source.getSignalNumber() : 0;
	}

	@Override
	public synchronized Rectangle getWidgetBound() {
		return widgetbound;
	}

	public Dimension getFullVideoDimension() {
		return fullVideoDimension;
	}

	@Override
	public synchronized boolean isHideAtLost() {
		return hideAtLoss;
	}

	@Override
	public synchronized boolean isKillChroma() {
		return killChroma;
	}

	@Override
	public synchronized boolean isVisible() {
		// Visibility is decided by the scaler; a detached config is never visible.
		return attachedScaler != null ? attachedScaler.isVisible() : false;
	}

	@Override
	public void removeWindowConfigListener(WindowConfigListener listener) {
		if (listeners != null) {
			synchronized (listeners) {
				listeners.remove(listener);
			}
		}
	}

	// Utility

	private void notifyListeners() {
		if (listeners != null) {
			// Each notification runs on a fresh thread that holds the listener lock while every
			// updateWindowVisibility call runs, so add and remove wait until the loop ends.
			Thread t = new Thread(new Runnable() {
				public void run() {
					synchronized (listeners) {
						for (WindowConfigListener listener : listeners) {
							listener.updateWindowVisibility();
						}
					}
				}
			}, "AXOWindowConfig notification thread.");
			t.start();
		}
	}
}
