/*
 * Keeps hardware video windows, an optional right-eye window and a DVB/SCTE27 subtitling window in
 * step with where a video widget sits on its display head and with its model's settings. Model
 * property changes, view move, resize and hierarchy events, video ratio updates from an observed
 * subject, calibration data, and resolved video or subtitling data from the data service all end
 * in updateWindowResource. That method computes head-relative visible, widget and cropping
 * rectangles, acquires or releases windows from the head's window layout manager, and pushes
 * parameters into them. It then updates the view's video position and applies the head layout. No
 * events reach the mediator until init registers its listeners; clean removes them and releases
 * every held window.
 */
package com.briberia.icontrol.widget.video;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.observer.Observer;
import com.briberia.commons.observer.Subject;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.icontrol.widget.alarm.OverridableTransparencyColor;
import com.briberia.icontrol.widget.util.DisplayProperties;
import com.briberia.miro.video.VideoWidget;
import com.briberia.monako.command.dictionary.SetWindowLayout;
import com.briberia.monako.config.DvbSubtitlingWindowConfig;
import com.briberia.monako.config.InvalidSourceException;
import com.briberia.monako.config.OutOfConfigureableObjectException;
import com.briberia.monako.config.VideoWindowConfig;
import com.briberia.monako.config.WindowConfigListener;
import com.briberia.monako.config.WindowConfigType;
import com.briberia.monako.config.spi.HardwareLayoutManager;
import com.briberia.monako.config.spi.HardwareWindowLayoutManager;
import com.briberia.monako.config.spi.HardwareWindowLayoutManagerFactory;
import com.briberia.monako.data.DVB;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.LowPriorityDataListener;
import com.briberia.monako.data.Video;
import com.briberia.monako.data.VideoCalibration;
import com.briberia.monako.data.bean.streaming.ElementaryStreamType;
import com.briberia.monako.data.decoder.Cropping;
import com.briberia.monako.data.decoder.VideoRatioInfo;
import com.briberia.monako.data.spi.URIManager;
import com.briberia.monako.data.types.AspectRatio;
import com.briberia.monako.dsi.spi.DSIManager;
import com.briberia.monako.dsi.spi.DataServiceException;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Holds at most one left, one right and one subtitling window at a time; each field is null until
 * updateWindowResource acquires it and is reset to null when released.
 */
public class VideoPositionMediator implements Observer, WindowConfigListener {

	/**
	 * Reacts to model changes that affect calibration binding or window parameters; binding to the
	 * video sources themselves is handled by the VideoDataListener instances registered alongside
	 * it.
	 */
	private final class PropertyChangeListenerImpl implements PropertyChangeListener {

		public void propertyChange(PropertyChangeEvent evt) {
			
			// On a source change the calibration listener moves from the old source's
			// videoCalibration entity to the new one; an empty old or new value skips that half,
			// so a first assignment only registers and clearing the source only unregisters.
			if (evt.getPropertyName().equals("src")) {
				if (log.isDebugEnabled()) {
					log.debug("propertyChange - receive new Video src (" + evt.getNewValue() + ") for " + VideoPositionMediator.this);
				}
				if (StringUtils.isNotEmpty((String) evt.getOldValue())) {
					final URINode oldURI = URITreeNode.create((String) evt.getOldValue());
					unRegisterVideoCalibration(oldURI);
				}
				
				if (StringUtils.isNotEmpty((String) evt.getNewValue())) {
					final URINode newURI = URITreeNode.create((String) evt.getNewValue());
					registerVideoCalibration(newURI);
				}
				
			} else if (evt.getPropertyName().equals("detailEnhancer") || evt.getPropertyName().equals("dynamicRange")
					|| evt.getPropertyName().equals("horizontalSharpness") || evt.getPropertyName().equals("killChroma")
					|| evt.getPropertyName().equals("verticalSharpness") || evt.getPropertyName().equals("hideWhenLoss") 
					|| evt.getPropertyName().equals("subtitlingBackgroundColor")) {
				// These values are read straight from the model during the update, so a full
				// recomputation is enough to push them to the windows.
				updateWindowResource();
			}
		}
	}

	private static final Log log = LogFactory.getLog(VideoPositionMediator.class);
	
	/**
	 * Shared zero-size rectangle sent to windows in place of any empty bound; it is static and
	 * shared by every mediator, so it must not be mutated.
	 */
	private static final Rectangle EMPTY_RECT=new Rectangle();

	/**
	 * Display head of the widget; -1 means no hardware managers are created, and
	 * updateWindowResource then returns at once.
	 */
	private final  int headNumber;
	private final HardwareWindowLayoutManager hardwareWindowLayoutManager;

	private final HardwareLayoutManager hardwareLayoutManager;
	private final VideoModel model;
	private final VideoWidget view;
	private final VideoUI ui;


	private final PropertyChangeListener propertyChangeListener = new PropertyChangeListenerImpl();
	private final ComponentBoundsListener componentListener = new ComponentBoundsListener();

	/**
	 * The left tracker follows the src property; the right one follows rightSrc and only feeds the
	 * right-eye window in stereoscopic mode.
	 */
	private final VideoDataListener leftVideoDataListener = new VideoDataListener("src");
	private final VideoDataListener rightVideoDataListener = new VideoDataListener("rightSrc");
	/**
	 * Stays null unless NativeInfo.isRainbow() is true at construction; every subtitling path
	 * tests it before use.
	 */
	private SubtitlingDataListener subtitlingDataListener = null;

	/**
	 * Hardware windows currently held; null until acquired and set back to null after release.
	 */
	private transient VideoWindowConfig windowVideoLeft;
	private transient VideoWindowConfig windowVideoRight;
	private transient DvbSubtitlingWindowConfig windowDvbSubtitling;

	/**
	 * Passed unchanged to each held window as its unprocessed priority on every update.
	 */
	private String priority = StringUtils.EMPTY;

	/**
	 * Screen bounds of the view used by the last full update; checkViewBounds compares against it
	 * to skip redundant updates, and updateWindowVisibility uses it to turn head coordinates back
	 * into view coordinates.
	 */
	private Rectangle lastViewScreenBound;
	
    /**
     * Replaced by update(Subject); supplies the visible and full video rectangles and the base
     * cropping.
     */
    private VideoRatioInfo videoRatioInfo = new VideoRatioInfo();
	
    private final VideoCalibrationListener videoCalibrationListener = new VideoCalibrationListener();
	/**
	 * Calibration defaults, overwritten by VideoCalibrationListener and used only when the model
	 * does not override detail enhancer or dynamic range.
	 */
	private int detailEnhancer = 0;
	private int dynamicRange = 1;

	public VideoPositionMediator(VideoModel aModel, VideoUI ui, VideoWidget aView) {
		
		// Both managers are per head (the layout manager also per slot), so a widget without a
		// head never touches hardware.
		headNumber = aModel.getHeadNumber();
		if (headNumber != -1) {
			hardwareWindowLayoutManager = HardwareWindowLayoutManagerFactory.getInstance(headNumber);
			hardwareLayoutManager = HardwareLayoutManager.getInstance(aModel.getSlotNumber(), headNumber);
		} else {
			hardwareWindowLayoutManager = null;
			hardwareLayoutManager = null;
		}

		model = aModel;
		view = aView;
		this.ui = ui;
		if (NativeInfo.isRainbow()) {
			this.subtitlingDataListener = new SubtitlingDataListener();
		}
		
	}

	/**
	 * Registers all listeners and performs the initial binds; it must be called before the
	 * mediator can react, and clean reverses it.
	 */
	public void init() {
		if (log.isDebugEnabled()) {
			log.debug("Initialize our VideoPositionMediator [" + this + "]");
		}
		
		// We need to listen to component modifications for automatically update 
		// of Window Layout manager
        if (view != null) {
    		// The same listener receives component, ancestor-bounds and hierarchy events, all of
    		// which lead to a bounds check.
    		view.addComponentListener(componentListener);
    		view.addHierarchyBoundsListener(componentListener);
    		view.addHierarchyListener(componentListener);
        }
		// Model modifications
        if (model != null) {
    		model.addPropertyChangeListener(propertyChangeListener);
    		model.addPropertyChangeListener(leftVideoDataListener);
    		model.addPropertyChangeListener(rightVideoDataListener);

    		// The initial bind also sets oldUriValue, so the next change or clean() can unbind it.
    		leftVideoDataListener.bind(model.getSrc());
    		leftVideoDataListener.oldUriValue = model.getSrc();
    		rightVideoDataListener.bind(model.getRightSrc());
    		rightVideoDataListener.oldUriValue = model.getRightSrc();
    		// Calibration for the initial source is registered here because the property listener
    		// only sees later src changes.
    		if (StringUtils.isNotEmpty(model.getSrc())) {
    			registerVideoCalibration(URITreeNode.create(model.getSrc()));
    		}
    		
    		// The subtitling listener also watches the aspect ratio model because the subtitle Y
    		// raster is computed from it.
    		if (this.subtitlingDataListener != null) {
	    		model.addPropertyChangeListener(subtitlingDataListener);
	    		model.getAspectRatioModel().addPropertyChangeListener(subtitlingDataListener);
	    		this.subtitlingDataListener.bind(model.getSubtitlingSrc());
	    		this.subtitlingDataListener.oldUriValue = model.getSubtitlingSrc();
    		}
        }
	}

	/**
	 * Binds the calibration listener to the source's videoCalibration entity; any failure,
	 * including the rethrown bind error, is logged here and swallowed, so the defaults for
	 * detailEnhancer and dynamicRange stay in use.
	 */
	private void registerVideoCalibration(final URINode source) {
		try {
			final URINode  uri = URIManager.getURIEncoder().encodeURIEntityId(source, "videoCalibration");
			try {
				DSIManager.getDSIFactory().getDataService().bindListener(uri, this.videoCalibrationListener, DataClassEnum.VIDEO_CALIBRATION);
			} catch (DataServiceException e) {
				log.error("Unable to bind to "+uri, e);
				throw e;
			}
		}catch (Exception e) {
			log.error("Unable to initialize Video Calibrations", e);			
		}
	}

	/**
	 * Entry point taking a raw URI string; null or empty strings are ignored.
	 */
	public void unRegisterVideoCalibration(final String uriString) {
		if (StringUtils.isEmpty(uriString)) {
			return;
		}
		final URINode videoUri = URITreeNode.create(uriString);
		unRegisterVideoCalibration(videoUri);
	}

	/**
	 * Removes the calibration listener from the encoded entity; failures are only logged.
	 */
	private void unRegisterVideoCalibration(final URINode source) {
		try {
			final URINode  uri = URIManager.getURIEncoder().encodeURIEntityId(source, "videoCalibration");
			DSIManager.getDSIFactory().getDataService().unBindListener(uri, this.videoCalibrationListener);
		} catch(DataServiceException e) {
			log.error("Unable to unRegister from the data source: "+source, e);
		}
	}

	/**
	 * Package-level hook that runs the same bounds check as move and resize events.
	 */
	void checkViewBounds() {
		componentListener.checkViewBounds();
	}
	
	

	/**
	 * Clean this mediator.
	 * <p/>
	 * This operation should lead to every needed cleaning operation
	 */
	public void clean() {

		if (log.isDebugEnabled()) {
			log.debug("clean - called for " + this);
		}
		
		// Windows are released before listeners are removed, so the layout is applied once with
		// all windows gone.
		releaseWindow(true, true);

		model.removePropertyChangeListener(propertyChangeListener);
		model.removePropertyChangeListener(leftVideoDataListener);
		model.removePropertyChangeListener(rightVideoDataListener);
		// Uses the model's current src, which is the source whose calibration the property
		// listener registered last.
		this.unRegisterVideoCalibration(model.getSrc());
		
		// Each tracker unbinds the URI recorded in its oldUriValue.
		this.leftVideoDataListener.unBind();
		this.rightVideoDataListener.unBind();
		
		if (this.subtitlingDataListener != null) {
			model.getAspectRatioModel().removePropertyChangeListener(subtitlingDataListener);
			model.removePropertyChangeListener(subtitlingDataListener);
			this.subtitlingDataListener.unBind();
		}

		if (view != null) {
			view.removeComponentListener(componentListener);
			view.removeHierarchyBoundsListener(componentListener);
			view.removeHierarchyListener(componentListener);
		}
	}

	/**
	 * Releases the selected windows back to the head's manager and clears their fields; called
	 * with both flags when offscreen or on clean, and with only the right flag when stereo is
	 * turned off.
	 */
	protected synchronized void releaseWindow(final boolean releaseLeft, final boolean releaseRight) {
	
		boolean applyLayout = false;

		// The subtitling window follows the left flag. Its release alone also sets applyLayout.
		if (releaseLeft && windowDvbSubtitling != null) {
			hardwareWindowLayoutManager.release(windowDvbSubtitling);
			windowDvbSubtitling = null;
			applyLayout = true;
		}

		if (releaseLeft && windowVideoLeft != null) {
			windowVideoLeft.removeWindowConfigListener(this);
			hardwareWindowLayoutManager.release(windowVideoLeft);	
			windowVideoLeft = null;
			applyLayout = true;
		}
		
		if (releaseRight && windowVideoRight != null) {
			windowVideoRight.removeWindowConfigListener(this);
			hardwareWindowLayoutManager.release(windowVideoRight);
			windowVideoRight = null;
			applyLayout = true;
		}

		// The layout is applied only if a window was actually released.
		if (applyLayout) {
			hardwareLayoutManager.applyLayout();
		}
	}

	/**
	 * Called when the observed video ratio information changes
	 *
	 * @param aTheSubject the source of this update
	 */
	public void update(Subject aTheSubject) {
		//INFO - The subject at this stage is a VideoRatioInfo
		videoRatioInfo=(VideoRatioInfo) aTheSubject.getState();
		if(log.isDebugEnabled()){
			log.debug("update - received VideoRatioInfo "+videoRatioInfo+" for "+this);
		}
		// A ratio change alters the visible bound and cropping, so the whole window set is
		// recomputed.
		updateWindowResource();
	}
	
	public void setPriority(String priority){
		if(log.isDebugEnabled()){
			log.debug("setPriority - priority set to "+priority + " for " + this);
		}
		this.priority=priority;
		// A new priority takes effect at once through a full recomputation.
		updateWindowResource();
	}

	
	/**
	 * Update the position of the resource if it has been created
	 */
	private void updateWindowResource() {

		// Exit for two cases
		// 1) HardwareWindowManager is not available (pure software)
		// 2) Widgets has not been instantiate (issue in construct phase)
		if (hardwareWindowLayoutManager == null || view == null || videoRatioInfo==null || ui == null || !ui.isDisplayable()) {
			// Also returns when the ratio info is null or the UI is not displayable, since no
			// screen coordinates can be computed then.
			return;
		}
		
		// Holding the AWT tree lock keeps component bounds stable while the screen rectangles are
		// read.
		synchronized (view.getTreeLock()) {
			final Rectangle uiScreenBounds = getScreenBounds(ui);
			final Rectangle screenBounds = DisplayProperties.getDisplayBounds(headNumber);
			// Clipping the whole UI to the head's display tells whether any part of it is on this
			// head.
			final Rectangle clippedUiScreenBounds = uiScreenBounds.intersection(screenBounds);
			if (clippedUiScreenBounds.isEmpty()) {
				log.debug("updateWindowResources - UI (" + this + ") is offscreen.");
				// Fully offscreen: all windows are released, and releaseWindow applies the layout
				// only if one was held.
				releaseWindow(true, true);
				
			} else {

				// Subtitling is used if it is globally enabled and if there is a source selected for it.
				final boolean isDvbUsed = (this.subtitlingDataListener != null) &&
					model.isTextEnabled() && (!StringUtils.isEmpty(model.getSrc())) &&
					((model.getComputedTextMode() == VideoModel.TextMode.DVB) || (model.getComputedTextMode() == VideoModel.TextMode.SCTE27));
				// Video is used if the mode is not DVB only.
				final boolean isVideoUsed = !model.isSubtitlingOnly();
				
				final boolean stereoscopic = this.model.isStereoscopic();
				Cropping cropping=videoRatioInfo.getCropping();
				// fullCropping keeps the ratio-derived cropping even when head clipping below
				// replaces cropping.
				final Cropping fullCropping= cropping;
				
				
				lastViewScreenBound = getScreenBounds(view);
				// visibleBound is the area of the view where the picture appears;
				// fullVisibleDimension records its size before any clipping to the head.
				Rectangle visibleBound = videoRatioInfo.retrieveVisibleVideoBound(lastViewScreenBound);
				
				
				Dimension fullVisibleDimension = new Dimension();
				if (!visibleBound.isEmpty()) {
					fullVisibleDimension = visibleBound.getSize();
				}
				
				// When the visible picture extends past the head's display, the part off the head
				// is cropped, expressed as percentages of the full video rectangle.
				if(!screenBounds.contains(visibleBound)) {
					Rectangle videoBound = videoRatioInfo.retrieveFullVideoBound(lastViewScreenBound);
					
					//ok we need to calculate the cropping required by the head;
					visibleBound = screenBounds.intersection(visibleBound);
					
					// An empty intersection leaves the ratio cropping unchanged.
					if (!visibleBound.isEmpty()) {
						// Example: full video x=0 width 1000 and clipped visible x=100 width 800
						// give left=(100-0)/1000*100=10 and right=(0+1000-900)/1000*100=10; top
						// and bottom work the same on the vertical axis.
						float left = (visibleBound.x - videoBound.x) / (float) videoBound.width * 100;
						float right = (videoBound.x + videoBound.width - (visibleBound.x + visibleBound.width)) / (float) videoBound.width * 100;
						float top = (visibleBound.y - videoBound.y) / (float) videoBound.height * 100;
						float bottom = (videoBound.y + videoBound.height - (visibleBound.y + visibleBound.height)) / (float) videoBound.height * 100;
						// Each percentage is rounded to five decimal places, e.g. 12.3456789
						// becomes 12.34568.
						left = Math.round(left * 100000)/100000f;
						right = Math.round(right * 100000)/100000f;
						top = Math.round(top * 100000)/100000f;
						bottom = Math.round(bottom * 100000)/100000f;
						
						cropping=new Cropping(left,top,right,bottom);
						
					}
				}
				
				//apply the translation to the visible bound.
				visibleBound.translate(-screenBounds.x, -screenBounds.y);
				
				
				// widgetBounds is the whole view clipped to the head and made head-relative, taken
				// from the view itself rather than the ratio info.
				final Rectangle widgetBounds=screenBounds.intersection(lastViewScreenBound);
				widgetBounds.translate(-screenBounds.x, -screenBounds.y);
				
				if (isDvbUsed) {
					// The subtitling window is acquired lazily on the first update that needs it.
					if (windowDvbSubtitling == null) {
						try {
							windowDvbSubtitling = (DvbSubtitlingWindowConfig) hardwareWindowLayoutManager.getWindowConfig(WindowConfigType.DVB_SUBTITLING_WINDOW_CFG);
							windowDvbSubtitling.addWindowConfigListener(this);
						} catch (OutOfConfigureableObjectException ex) {
							// Without a subtitling window the update stops here: no video window
							// is configured, visibility is not updated and the layout is not
							// applied.
							log.warn("No more DVB/SCTE27 subtitling window resource available to acquire. The Video widget [" + model.getName() + "] left will not be able to display its subtitlings.");
							windowDvbSubtitling = null;
							return;
						}
					}
					
					try {
						assert this.subtitlingDataListener != null : "Invalid subtitling data listener object.";
						// If the window rejects the DVB source it is cleared with null, and a
						// second rejection is ignored.
						windowDvbSubtitling.setSource(this.subtitlingDataListener.getSubtitlingSource());
					} catch (InvalidSourceException e) {
						try {
							windowDvbSubtitling.setSource(null);
						} catch (InvalidSourceException e1) {
							//source can not be null
						}
					}
					
					// Set the associated data, setup background color.
					final OverridableTransparencyColor color = model.getBackgroundColor();
					// Transparency is a percentage turned into an 8-bit alpha: 40 gives
					// 255-(40*255)/100 = 255-102 = 153.
					final int bckgColorAlpha = 255 - ((color.getTransparency() * 255) / 100);
					// Packs the colour with red in the lowest byte, then green, then blue, and
					// alpha in the top byte.
					final int subtitlingBckgColorInt = (color.getColor().getRed()) + (color.getColor().getGreen() << 8) + (color.getColor().getBlue() << 16) + (bckgColorAlpha << 24);
					windowDvbSubtitling.setBckgColor(subtitlingBckgColorInt);
					
					// Update the subtitling widget type
					windowDvbSubtitling.setIsDvbWidget(model.isSubtitlingOnly());
					
					windowDvbSubtitling.setUnprocessedWindowPriority(priority);
					// We do not manage Scaling at x axys, so that value is constant over time.
					windowDvbSubtitling.setXRaster(100000);
					
					// A subtitling-only widget places subtitles over the full widget area and
					// scales Y from the model aspect ratio; otherwise subtitles follow the visible
					// video with a raster of 100000.
					if (model.isSubtitlingOnly()) {
						// Set the full widgetBounds, then compute the YRaster for non squared pixel case.
						windowDvbSubtitling.setVideoBound(widgetBounds.isEmpty()? EMPTY_RECT:widgetBounds);
						final double realWidth = widgetBounds.getWidth();
						final AspectRatio aspectRatio = model.getAspectRatioModel().getCurrentAspectRatio();
						final double realHeight = widgetBounds.getHeight();
						// Example: widget 800x600 with aspect 16/9 gives 600*16*100000/(800*9) =
						// 133333 after the int cast.
						final double yRaster = (realHeight * aspectRatio.getNumerator() * 100000.0) / (realWidth * aspectRatio.getDenominator());
						windowDvbSubtitling.setYRaster((int) (yRaster));
					} else {
						windowDvbSubtitling.setVideoBound(visibleBound.isEmpty()? EMPTY_RECT:visibleBound);
						windowDvbSubtitling.setYRaster(100000);
					}
					
					windowDvbSubtitling.setCropFromTop(true);
					windowDvbSubtitling.setCropFromRight(false);
				} else {
					// If the resource has been reserved, release it.
					if (windowDvbSubtitling != null) {
						// Subtitling is no longer used; the window is released here, and the
						// layout is applied at the end of this update.
						hardwareWindowLayoutManager.release(windowDvbSubtitling);
						windowDvbSubtitling = null;
					}
				}

				if (isVideoUsed) {
					if (windowVideoLeft == null) {
						try {
							// Lazy acquisition; an exhausted pool ends the update before
							// visibility and layout are applied.
							windowVideoLeft = (VideoWindowConfig) hardwareWindowLayoutManager.getWindowConfig(WindowConfigType.VIDEO_WINDOW_CFG);
							windowVideoLeft.addWindowConfigListener(this);
						} catch (OutOfConfigureableObjectException ex) {
							log.warn("No more Window resource to acquire. The Video widget [" + model.getName() + "] left will not be able to display its video.");
							windowVideoLeft = null;
							return;
						}
					} 
					
					// The left window serves as the left eye in stereo and as the only window
					// otherwise.
					windowVideoLeft.setStereoMode(stereoscopic? SetWindowLayout.StereoMode.LEFT_EYE: SetWindowLayout.StereoMode.MONOSCOPIC);
					if (stereoscopic) {
						if (windowVideoRight == null) {
							try {
								// The right-eye mode is set once, when the window is acquired.
								windowVideoRight = (VideoWindowConfig) hardwareWindowLayoutManager.getWindowConfig(WindowConfigType.VIDEO_WINDOW_CFG);
								windowVideoRight.setStereoMode(SetWindowLayout.StereoMode.RIGHT_EYE);
								windowVideoRight.addWindowConfigListener(this);
							} catch (OutOfConfigureableObjectException ex) {
								log.warn("No more Window resource to acquire. The Video widget [" + model.getName() + "] right will not be able to display its video.");
								windowVideoRight = null;
								return;
							}
						}
					} else {
						// Leaving stereo releases only the right window; releaseWindow applies the
						// layout if it was held.
						releaseWindow(false, true);
					}
					
					
					try{
						// The source stays null until the tracker has resolved a Video with a
						// hardware slot.
						windowVideoLeft.setSource(this.leftVideoDataListener.getVideoSource());
					} catch (InvalidSourceException e) {
						try {
							windowVideoLeft.setSource(null);
						} catch (InvalidSourceException e1) {
							//source can not be null
						}
					}
		
					
					try {
						if (windowVideoRight != null) {
							windowVideoRight.setSource(this.rightVideoDataListener.getVideoSource());
						}
					}catch (InvalidSourceException e) {
						try {
							windowVideoRight.setSource(null);
						} catch (InvalidSourceException e1) {
							//source can not be null
						}
					}
		
					
					// update the video parameter for the left window.
					windowVideoLeft.setDynamicRange(model.isOverrideDynamicRange() ? ((byte) model.getDynamicRange().getValue()) : (byte)dynamicRange);
					windowVideoLeft.setKillChroma(model.isKillChroma());
					// Model overrides win; otherwise the calibration values from
					// VideoCalibrationListener are used, each narrowed to a byte.
					windowVideoLeft.setDetailEnhancer(model.isOverrideDetailEnhancer() ? ((byte) model.getDetailEnhancer()) : (byte)detailEnhancer);
					windowVideoLeft.setHCutOffFrequency((byte) model.getHorizontalSharpness());
					windowVideoLeft.setVCutOffFrequency((byte) model.getVerticalSharpness());
					windowVideoLeft.setHideAtLost(model.isHideWhenLoss());
					
					// The right eye gets exactly the same picture parameters as the left.
					if (windowVideoRight != null) {
						// update the video parameter for the right window.
						windowVideoRight.setDynamicRange(model.isOverrideDynamicRange() ? ((byte) model.getDynamicRange().getValue()) : (byte) dynamicRange);
						windowVideoRight.setKillChroma(model.isKillChroma());
						windowVideoRight.setDetailEnhancer(model.isOverrideDetailEnhancer() ? ((byte) model.getDetailEnhancer()) : (byte) detailEnhancer);
						windowVideoRight.setHCutOffFrequency((byte) model.getHorizontalSharpness());
						windowVideoRight.setVCutOffFrequency((byte) model.getVerticalSharpness());
						windowVideoRight.setHideAtLost(model.isHideWhenLoss());
					}
		
					windowVideoLeft.setUnprocessedWindowPriority(priority);
					if (windowVideoRight != null) {
						windowVideoRight.setUnprocessedWindowPriority(priority);
					}
		
					// Empty rectangles are replaced by the shared EMPTY_RECT before being sent.
					windowVideoLeft.setVideoBound(visibleBound.isEmpty()? EMPTY_RECT:visibleBound);
					windowVideoLeft.setFullVideoDimension(fullVisibleDimension);
					// The sandbox is the full UI size, not clipped to the head.
					windowVideoLeft.setSandboxDimension(uiScreenBounds.isEmpty()? EMPTY_RECT.getSize():uiScreenBounds.getSize());
					windowVideoLeft.setWidgetBound(widgetBounds.isEmpty()? EMPTY_RECT:widgetBounds);
					// cropping includes any head clipping, while fullCropping carries only the
					// ratio cropping.
					windowVideoLeft.setVideoCropping(cropping);
					windowVideoLeft.setFullVideoCropping(fullCropping);
					if (windowVideoRight != null) {
						windowVideoRight.setVideoBound(visibleBound.isEmpty()? EMPTY_RECT:visibleBound);
						windowVideoRight.setFullVideoDimension(fullVisibleDimension);
						windowVideoRight.setSandboxDimension(uiScreenBounds.isEmpty()? EMPTY_RECT.getSize():uiScreenBounds.getSize());
						windowVideoRight.setWidgetBound(widgetBounds.isEmpty()? EMPTY_RECT:widgetBounds);
						windowVideoRight.setVideoCropping(cropping);
						windowVideoRight.setFullVideoCropping(fullCropping);
					}
					
					if (log.isDebugEnabled()) {
						log.debug("Update the Window [" + windowVideoLeft.getId() + "] VideoBound to " + windowVideoLeft.getVideoBound());
						log.debug("Update the Window [" + windowVideoLeft.getId() + "] Sandboxdimension to " + windowVideoLeft.getSandboxDimension());
						log.debug("Update the Window [" + windowVideoLeft.getId() + "] WidgetBound to " + windowVideoLeft.getWidgetBound());
						log.debug("Update the Window [" + windowVideoLeft.getId() + "] cropping to " + windowVideoLeft.getVideoCropping());
						log.debug("Update the Window [" + windowVideoLeft.getId() + "] full cropping to " + windowVideoLeft.getFullVideoCropping());
					}
					
				}
				// Visibility is derived from the windows just configured, then the head layout is
				// applied once.
				updateWindowVisibility();
				hardwareLayoutManager.applyLayout();
			}
		}
	}
	
	/**
	 * Builds the component's screen rectangle by converting its local origin to screen coordinates
	 * and keeping its own size.
	 */
	private Rectangle getScreenBounds(final Component comp) {
		final Point origin = new Point(0, 0);
    	SwingUtilities.convertPointToScreen(origin, comp);
    	return new Rectangle(origin, comp.getSize());
	}
	
	@Override
	public String toString() {
		// Used in the log messages; the hash code tells mediators with the same source apart.
		String buff= "videoPositionMediator [" +
				this.hashCode()+
				" - for video source '"+model.getSrc()+"']";

		return buff;
	}

	/**
	 * Feeds calibration values for the current source into the picture parameters.
	 */
	private class VideoCalibrationListener implements DataListener {
	

		public void handle(Data data, Object arg1) {
			assert data instanceof VideoCalibration : "The received data is not a VideoCalibration!";
			final VideoCalibration videoCalibration = (VideoCalibration)data;
			// Stores the calibration values and recomputes, so they reach the windows unless the
			// model overrides them.
			VideoPositionMediator.this.detailEnhancer = videoCalibration.getDetailEnhancer();
			VideoPositionMediator.this.dynamicRange = videoCalibration.getDynamicRange();
			VideoPositionMediator.this.updateWindowResource();
		}

		/**
		 * A lost calibration keeps the last received values.
		 */
		public void handleDataLoss(URINode theLostData) {
			
		}
		
	}
	
	/**
	 * Tracks one model source property and resolves it to a Video with a hardware slot, either at
	 * once or later through the data service.
	 */
	private class VideoDataListener implements DataListener, PropertyChangeListener {

		private final String sourceProperty;
		private Video videoSource = null;
		/**
		 * URI last bound; unBind() relies on it, so it is set after every bind.
		 */
		private String oldUriValue = null;
		
		public VideoDataListener(String sourceProperty) {
			this.sourceProperty = sourceProperty;
		}

		/**
		 * @return the videoSource
		 */
		public Video getVideoSource() {
			return videoSource;
		}

		/**
		 * Only a Video with a hardware slot id is usable: it is stored and the listener unbinds
		 * from its URI because the data is resolved; a Video without a slot clears any stored
		 * source. The update runs only when the stored source changed.
		 */
		public void handle(Data theData, Object theArgument) {
			assert theData instanceof Video : "The received data is not a Video!";
			final Video video = (Video) theData;
			boolean hasChanged = false;
			if (video.getHardSlotId() != null) {
				// Identity comparison, so a new instance with equal content still counts as a
				// change.
				if (theData != videoSource) {
					videoSource = (Video) theData;
					hasChanged = true;
				}
				unBind(videoSource.getURI());
			} else if (videoSource != null) {
				videoSource = null;
				hasChanged = true;
			}
			if (hasChanged) {
				updateWindowResource();
			}	
		}

		/**
		 * Lost data clears the source; the next update passes that null source to the window.
		 */
		public void handleDataLoss(URINode theLostData) {
			videoSource = null;
			updateWindowResource();
		}

		public void propertyChange(final PropertyChangeEvent evt) {
			// Source changes are ignored while the model is subtitling only.
			if (VideoPositionMediator.this.model.isSubtitlingOnly() == false) {
				if (evt.getPropertyName().equals(sourceProperty)) {
					// The previous URI is unbound first and the state cleared, so a failed bind
					// leaves no stale source.
					unBind();
					oldUriValue = null;
					videoSource = null;
					final String newValue = (String) evt.getNewValue();
					bind(newValue);
					oldUriValue = newValue;
					VideoPositionMediator.this.updateWindowResource();
				}
			}
		}

		/**
		 * Reads the current data directly for other URIs; a resolved Video with a hardware slot is
		 * used at once, otherwise a listener is bound and handle() completes the resolution later.
		 */
		public void bind(final String uriString) {
			if (StringUtils.isEmpty(uriString)) {
				return;
			}
			final URINode videoUri = URITreeNode.create(uriString);
			try {
				Data data = null;
				// URIs matching this streaming scheme are never read directly and always go
				// through the listener.
				if (!uriString.matches("miranda\\.streaming://.*")) {
					data = DSIManager.getDSIFactory().getDataService().getCurrentData(videoUri);
				}
				if ((data instanceof Video) && (((Video) data).getHardSlotId() != null)) {
					videoSource = (Video)data;
				} else {
					DSIManager.getDSIFactory().getDataService().bindListener(videoUri, this, DataClassEnum.VIDEO);
				}
			} catch (DataServiceException e) {
				log.error("Unable to bind to "+videoUri, e);
			}
		}

		public void unBind() {
			if (StringUtils.isEmpty(oldUriValue)) {
				return;
			}
			final URINode videoUri = URITreeNode.create(oldUriValue);
			unBind(videoUri);
		}
		
		/**
		 * Failures to unbind are only logged.
		 */
		public void unBind(final URINode videoUri) {
			try {
				DSIManager.getDSIFactory().getDataService().unBindListener(videoUri, this);
			} catch (DataServiceException e) {
				log.error("Unable to unbind from " + videoUri, e);
			}
		}
		
	}


	/**
	 * Tracks the model's subtitling source and resolves it to DVB data with a hardware slot, in
	 * the same way as VideoDataListener.
	 */
	private class SubtitlingDataListener implements LowPriorityDataListener, PropertyChangeListener {

		private DVB subtitlingSource = null;
		private String oldUriValue = null;
		
		public SubtitlingDataListener() {
		}

		public void propertyChange(final PropertyChangeEvent evt) {
			// Any change that can alter which subtitle source is wanted rebinds from scratch; the
			// new URI comes from getSubtitlingSrc rather than from the event.
			if (evt.getPropertyName().equals("src") || evt.getPropertyName().equals("textEnabled") 
					|| evt.getPropertyName().equals("textMode") 
					|| evt.getPropertyName().equals(VideoModel.getLanguageTag(ElementaryStreamType.SCTE27_SUBTITLING))
					|| evt.getPropertyName().equals(VideoModel.getLanguageTag(ElementaryStreamType.DVB_SUBTITLING)) ) {
				unBind();
				oldUriValue = null;
				subtitlingSource = null;
				
				// Binds only when text is enabled in DVB or SCTE27 mode; otherwise oldUriValue and
				// the source stay cleared.
				if (VideoPositionMediator.this.model.isTextEnabled() && (VideoPositionMediator.this.model.getComputedTextMode() == VideoModel.TextMode.DVB || VideoPositionMediator.this.model.getComputedTextMode() == VideoModel.TextMode.SCTE27)) {
					final String newValue = VideoPositionMediator.this.model.getSubtitlingSrc();
					bind(newValue);
					oldUriValue = newValue;
				}
				VideoPositionMediator.this.updateWindowResource();
			} else if (evt.getPropertyName().equals("currentAspectRatio")) {
				// An aspect ratio change affects only the subtitle Y raster, so no rebinding is
				// needed.
				VideoPositionMediator.this.updateWindowResource();
			}
						
		}

		public DVB getSubtitlingSource() {
			return this.subtitlingSource;
		}

		@Override
		public void handle(Data data, Object parameter) {
			boolean hasChanged = false;
			// Data that is not DVB is ignored.
			if (data instanceof DVB) {
				final DVB dvbData = (DVB) data;
				if (dvbData.getHardSlotId() != null) {
					if (dvbData != subtitlingSource) {
						subtitlingSource = dvbData;
						hasChanged = true;
					}
					unBind(subtitlingSource.getURI());
				} else if (subtitlingSource != null) {
					subtitlingSource = null;
					hasChanged = true;
				}
				if (hasChanged) {
					VideoPositionMediator.this.updateWindowResource();
				}
			}
		}

		@Override
		public void handleDataLoss(URINode theLostData) {
			// Only clears the source; no window update is triggered here.
			subtitlingSource = null;
		}

		public void bind(final String uriString) {
			if (StringUtils.isEmpty(uriString)) {
				return;
			}
			final URINode subtitlingUri = URITreeNode.create(uriString);
			try {
				Data data = null;
				if (!uriString.matches("miranda\\.streaming://.*")) {
					data = DSIManager.getDSIFactory().getDataService().getCurrentData(subtitlingUri);
				}

				if ((data instanceof DVB) && (((DVB) data).getHardSlotId() != null)) {
					subtitlingSource = (DVB) data;
				} else {
					DSIManager.getDSIFactory().getDataService().bindListener(subtitlingUri, this, DataClassEnum.DVB);
				}
			} catch (DataServiceException e) {
				log.error("Unable to bind to " + subtitlingUri, e);
			}
		}

		public void unBind() {
			if (StringUtils.isEmpty(oldUriValue)) {
				return;
			}
			final URINode subtitlingUri = URITreeNode.create(oldUriValue);
			unBind(subtitlingUri);
		}

		public void unBind(final URINode subtitlingUri) {
			try {
				DSIManager.getDSIFactory().getDataService().unBindListener(subtitlingUri, this);
			} catch (DataServiceException e) {
				log.error("Unable to unbind from " + subtitlingUri, e);
			}
		}

	}
	
	/**
	 * Tells the view where the picture is, in view coordinates, or passes an empty rectangle when
	 * no held window is visible; in stereo both eye windows must be held and visible.
	 */
	public void updateWindowVisibility() {
		 final boolean isValidMonoscopic = model.isMonoscopic() && (windowVideoLeft != null) && windowVideoLeft.isVisible();
		 final boolean isValidStereoscopic = model.isStereoscopic() && (windowVideoLeft != null) && windowVideoLeft.isVisible() && (windowVideoRight != null) && windowVideoRight.isVisible();
		 if (isValidMonoscopic || isValidStereoscopic) {
		  final Rectangle visibleBoundInComponent=new Rectangle(windowVideoLeft.getVideoBound());
		  final Rectangle screenBounds = DisplayProperties.getDisplayBounds(headNumber);
		  // Turns the head-relative bound back into view-local coordinates: head at x=1920, view
		  // at screen x=2020 and bound x=150 give 150+1920-2020=50.
		  visibleBoundInComponent.translate(-lastViewScreenBound.x+screenBounds.x, -lastViewScreenBound.y + screenBounds.y);
		  view.setVideoPosition(visibleBoundInComponent);
		  
		 } else {
		  view.setVideoPosition(new Rectangle());
		 }

		 // When subtitling is active, the view position is set again from the subtitling window
		 // bound, after the video call.
		 final boolean isDvbUsed = (this.subtitlingDataListener != null) &&
		 model.isTextEnabled() &&
		 ((model.getComputedTextMode() == VideoModel.TextMode.DVB) || (model.getComputedTextMode() == VideoModel.TextMode.SCTE27)) &&
		 (windowDvbSubtitling != null);

		 if (isDvbUsed) {
		 final Rectangle visibleBoundInComponent=new Rectangle(windowDvbSubtitling.getVideoBound());
		 final Rectangle screenBounds = DisplayProperties.getDisplayBounds(headNumber);
		 visibleBoundInComponent.translate(-lastViewScreenBound.x+screenBounds.x, -lastViewScreenBound.y + screenBounds.y);
		 view.setVideoPosition(visibleBoundInComponent);
		 }

		}

	

/**
 * This class listens to the resize and move of the view component.
 */
private class ComponentBoundsListener extends ComponentAdapter implements HierarchyListener, HierarchyBoundsListener {

	/**
	 * Moves and resizes of the view or its ancestors, and hierarchy changes, all lead to the same
	 * bounds check.
	 */
	@Override
	public void componentResized(ComponentEvent e) {
		checkViewBounds();
	}

	@Override
	public void componentMoved(ComponentEvent e) {
		checkViewBounds();
	}

	public void hierarchyChanged(HierarchyEvent e) {
		checkViewBounds();
	}

	/**
	 * an ancestor of the component was moved
	 */
	public void ancestorMoved(HierarchyEvent e) {
		checkViewBounds();
	}

	/**
	 * an ancestor of the component was resized
	 */
	public void ancestorResized(HierarchyEvent e) {
		checkViewBounds();
	}
	
	/**
	 * This method checks the component bounds on screen.
	 */
	private void checkViewBounds() {
		// A view that is not displayable has no screen position yet.
		if (!view.isDisplayable()) {
			return;
		}

		final Rectangle newBound = getScreenBounds(view);

		// Only bounds that differ from those of the last update trigger a recomputation;
		// lastViewScreenBound is refreshed only inside updateWindowResource.
		if (newBound != null && (!newBound.equals(lastViewScreenBound))) {
	        log.debug("checkViewbounds ("+VideoPositionMediator.this+") - new screen bounds = " + newBound);
	        updateWindowResource();
		}
	}

}

}
