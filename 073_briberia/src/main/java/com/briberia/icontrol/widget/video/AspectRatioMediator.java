package com.briberia.icontrol.widget.video;

import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.VideoAspectRatio;
import com.briberia.monako.data.VideoFormat;
import com.briberia.monako.data.spi.URIManager;
import com.briberia.monako.data.types.AFD;
import com.briberia.monako.data.types.AspectRatio;
import com.briberia.monako.data.types.VideoFormats;
import com.briberia.monako.dsi.spi.DSIManager;
import com.briberia.monako.dsi.spi.DataServiceException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class tracks changes of the input video format and keeps a
 * {@link AspectRatioModel} up-to-date.
 */
public class AspectRatioMediator implements DataListener {
	/**
	 * Reacts to model changes; the model has already stored the new value when the event fires.
	 */
	private final class PropertyChangeListenerImpl implements
			PropertyChangeListener {
		public void propertyChange(final PropertyChangeEvent theEvent) {

			if (theEvent.getPropertyName().equals(
					AspectRatioModel.AUTOMATIC_ASPEC_RATIO_TAG)) {
				if (((AspectRatioModel.AUTOMATIC_ASPECT_RATIO) theEvent
						.getOldValue()) != AspectRatioModel.AUTOMATIC_ASPECT_RATIO.OFF) {
					unsubscribe();
				}
				if (((AspectRatioModel.AUTOMATIC_ASPECT_RATIO) theEvent
						.getNewValue()) != AspectRatioModel.AUTOMATIC_ASPECT_RATIO.OFF) {
					// Any change of mode unbinds and rebinds, so the aspect ratio binding follows
					// SLAVE_TO_AFD_CODED_FRAME.
					subscribe();
				}
			} else if (theEvent.getPropertyName().equals(
					AspectRatioModel.DEFAULT_HD_AFD_CODE_TAG)
					|| theEvent.getPropertyName().equals(
							AspectRatioModel.DEFAULT_SD_AFD_CODE_TAG)) {
				if (lastAspectRatioData != null) {
					// Reprocesses the last AFD data so a new default code takes effect without
					// waiting for new data.
					AspectRatioMediator.this.handle(lastAspectRatioData, null);
				}
			}

		}

	}

	/* ------------------------- static members -------------------------- */
	private static final Log log = LogFactory.getLog(AspectRatioMediator.class);

	/* ----------------------- instance members -------------------------- */

	/**
	 * The model that this instance keeps up-to-date
	 */
	private AspectRatioModel aspectRatioModel;

	/**
	 * The URI of the input format
	 */
	private URINode inputFormat;

	/**
	 * The URI of the standardized input format aspect ratio
	 */
	private URINode aspectRatio;

	/**
	 * The internal property change listener
	 */
	private PropertyChangeListener propertyChangeListener = new PropertyChangeListenerImpl();

	/**
	 * Most recent aspectRatio calculated from videoFormat
	 */
	private AspectRatio videoFormatAspectRatio = null;

	/**
	 * Most recent aspectRatio calculated from aspectRatio received from
	 * topology
	 */
	private AspectRatio afdCodedFrameAspectRatio = null;

	/** Wether we are bound to {@link #inputFormat} or not */
	private boolean bindToInputFormat = false;

	/** Wether we are bound to {@link #aspectRatio} or not */
	private boolean bindToAspectRatio = false;

	/** The {@link AspectRatio} that has been last applied (to the observed {@link AspectRatioModel} */
	private AspectRatio lastAppliedAspectRatio = null;

	/**
	 * Last {@link VideoAspectRatio}
	 */
	private VideoAspectRatio lastAspectRatioData = null;

	/**
	 * The instance of the DefaultAFDCodeHelper
	 */
	private DefaultAFDCodeHelper afdHelper;

	/* ----------------------- general methods ---------------------------- */

	/**
	 * Creates a new <code>AspectRatioMediator</code> based on the specified
	 * {@link AspectRatioModel} that is kept up-to-date.
	 * 
	 * @param aModel
	 *            model that is kept up-to-date
	 * @param aVideoSource
	 *            the URI-String to extract the input video format (e.g.
	 *            "VAR://Service/Synchronizer/filter_display_0"). Can be
	 *            <code>null</code> or empty when
	 *            aModel.getAutomaticAspectRatio() is
	 *            {@link com.briberia.icontrol.widget.video.AspectRatioModel.AUTOMATIC_ASPECT_RATIO#OFF}.
	 */
	public AspectRatioMediator(final AspectRatioModel aModel,
			final String aVideoSource) {
		// Nothing is bound here; init() adds the property listener and subscribes.
		this.setAspectRatioModel(aModel);
		this.setVideoSource(aVideoSource);
	}

	/** Exchanges the current model */
	public void setAspectRatioModel(final AspectRatioModel aModel) {
		this.aspectRatioModel = aModel;
		this.afdHelper = new DefaultAFDCodeHelper(this.aspectRatioModel);
	}

	/** Initializes the instance */
	public void init() {
		if (aspectRatioModel != null) {
			aspectRatioModel.addPropertyChangeListener(propertyChangeListener);

			if (aspectRatioModel.getAutomaticAspectRatio() != AspectRatioModel.AUTOMATIC_ASPECT_RATIO.OFF) {
				subscribe();
			}
		}
	}

	/** Cleans up the instance */
	public void clean() {
		if (aspectRatioModel != null) {
			aspectRatioModel
					.removePropertyChangeListener(propertyChangeListener);

			if (aspectRatioModel.getAutomaticAspectRatio() != AspectRatioModel.AUTOMATIC_ASPECT_RATIO.OFF) {
				unsubscribe();
			}
		}
	}

	/**
	 * Exchange the URI of the video root, from which input format will be
	 * extracted.
	 * <p/>
	 * Can be <code>null</code> or empty when
	 * aspectRatioModel.getAutomaticAspectRatio() returns
	 * {@link com.briberia.icontrol.widget.video.AspectRatioModel.AUTOMATIC_ASPECT_RATIO#OFF}.
	 * 
	 * @param aVideoSource
	 *            the URI-String to extract the input video format (e.g.
	 *            "VAR://Service/Synchronizer/filter_display_0")
	 */
	public void setVideoSource(final String aVideoSource) {
		// Null or empty clears both URIs, so subscribe() binds nothing.
		if (aVideoSource == null || aVideoSource.equals("")) {
			this.inputFormat = null;
			this.aspectRatio = null;
		} else {
			// "videoFormat" carries VIDEO_FORMAT data; "VAR" carries VIDEO_ASPECT_RATIO data.
			this.inputFormat = URIManager.getURIEncoder().encodeURIEntityId(
					URITreeNode.create(aVideoSource),
					"videoFormat");
			this.aspectRatio = URIManager.getURIEncoder().encodeURIEntityId(
					URITreeNode.create(aVideoSource),
					"VAR");
		}
	}

	/** Subscribes to the necessary data */
	private void subscribe() {
		try {
			if (inputFormat != null) {
				// The flag is set before binding, so after a failed bind unsubscribe() still tries
				// to unbind.
				bindToInputFormat = true;
				DSIManager.getDSIFactory().getDataService().bindListener(
						inputFormat, this, DataClassEnum.VIDEO_FORMAT);
			}
		} catch (final DataServiceException ex) {
			log
					.error("Unable to bind our InputFormat listener.", ex);
		}
		// Reads the model's mode, which during a property change already holds the new value.
		if (aspectRatioModel.getAutomaticAspectRatio() == AspectRatioModel.AUTOMATIC_ASPECT_RATIO.SLAVE_TO_AFD_CODED_FRAME) {
			try {
				if (aspectRatio != null) {
					bindToAspectRatio = true;
					DSIManager.getDSIFactory().getDataService().bindListener(
							aspectRatio, this, DataClassEnum.VIDEO_ASPECT_RATIO);
				}
			} catch (final DataServiceException ex) {
				log.error(
						"Unable to bind our AspectRatio listener.", ex);
			}
		}
	}

	/**
	 * Cancels any data subscription
	 */
	private void unsubscribe() {
		try {
			// Flags limit unbinding to what subscribe() bound.
			if (inputFormat != null && bindToInputFormat) {
				bindToInputFormat = false;
				DSIManager.getDSIFactory().getDataService().unBindListener(
						inputFormat, this);
				// Cleared so a ratio from before unbinding is never applied after rebinding.
				videoFormatAspectRatio = null;
			}
		} catch (final DataServiceException ex) {
			log.error(
					"Unable to unbind our InputFormat listener.", ex);
		}
		if (bindToAspectRatio) {
			try {
				if (aspectRatio != null) {
					bindToAspectRatio = false;
					DSIManager.getDSIFactory().getDataService().unBindListener(
							aspectRatio, this);
					afdCodedFrameAspectRatio = null;
				}
			} catch (final DataServiceException ex) {
				log.error(
						"Unable to unbind our AspectRatio listener.", ex);
			}
		}
	}

	/**
	 * Business logic.
	 * 
	 * @see com.briberia.monako.data.DataListener#handle(com.briberia.monako.data.Data,java.lang.Object)
	 */
	public void handle(final Data aTheData, Object aTheArgument) {
		// Both bindings deliver to this method; the data type tells which one.
		if (aTheData instanceof VideoFormat) {
			final VideoFormat format = (VideoFormat) aTheData;
			// For example, a format with ratios 16 and 9 gives AspectRatio 16:9.
			final int num = format.getCurrentFormat()
					.getHorizontalRatio();
			final int denom = format.getCurrentFormat()
					.getVerticalRatio();
			videoFormatAspectRatio = new AspectRatio(num, denom);
		} else if (aTheData instanceof VideoAspectRatio) {
			lastAspectRatioData = (VideoAspectRatio) aTheData;
			AFD afdCode = lastAspectRatioData.getAFD();
			final VideoFormats format = lastAspectRatioData.getVideoFormats();
			afdCode = afdHelper.checkAFDCode(format, afdCode);

			// Null marks "no usable AFD", which makes the coded-frame mode fall back to the video
			// format.
			if (afdCode == null || afdCode == AFD.AFD_NONE) {
				afdCodedFrameAspectRatio = null;
			} else {
				// Any usable code that does not indicate a 4:3 coded frame is taken as 16:9.
				afdCodedFrameAspectRatio = afdCode
						.codedFrameAspectRatioIs4_3() ? AspectRatio._4_3
						: AspectRatio._16_9;
			}
		}

		// Only the value for the active mode is applied; with OFF the model is left untouched.
		// Setting the ratio fires a change that AfdWssMediator recomputes on when following.
		if (aspectRatioModel.getAutomaticAspectRatio() == AspectRatioModel.AUTOMATIC_ASPECT_RATIO.SLAVE_TO_INPUT_FORMAT) {
			if (videoFormatAspectRatio != null) {
				aspectRatioModel.setCurrentAspectRatio(videoFormatAspectRatio);
			}
		} else if (aspectRatioModel.getAutomaticAspectRatio() == AspectRatioModel.AUTOMATIC_ASPECT_RATIO.SLAVE_TO_AFD_CODED_FRAME) {

			if (afdCodedFrameAspectRatio != null) {
				aspectRatioModel
						.setCurrentAspectRatio(afdCodedFrameAspectRatio);
			} else {
				// No usable AFD code: fall back to the video format
				if (videoFormatAspectRatio != null) {
					aspectRatioModel
							.setCurrentAspectRatio(videoFormatAspectRatio);
				}
			} 
		}
		// Read back from the model, so it holds the model's ratio even when nothing was applied or
		// an invalid one was ignored.
		lastAppliedAspectRatio = aspectRatioModel.getCurrentAspectRatio();

	}

	/**
	 * @see com.briberia.monako.data.DataListener#handleDataLoss(com.briberia.commons.util.URINode)
	 */
	public void handleDataLoss(URINode theLostData) {
		// ignore
	}

	/**
	 * Return the {@link AspectRatio} that has been last applied (to the observed {@link AspectRatioModel}).
	 * @return the {@link AspectRatio} that has been last applied (to the observed {@link AspectRatioModel}).
	 */
	public AspectRatio getLastAppliedAspectRatio() {
		return lastAppliedAspectRatio;
	}
}
