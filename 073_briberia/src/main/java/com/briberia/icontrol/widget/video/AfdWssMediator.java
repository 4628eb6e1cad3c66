package com.briberia.icontrol.widget.video;

import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.VideoAspectRatio;
import com.briberia.monako.data.decoder.AbstractVideoRatioInfoProducer;
import com.briberia.monako.data.decoder.AfdWssDecoder;
import com.briberia.monako.data.decoder.VideoRatioInfo;
import com.briberia.monako.data.spi.URIManager;
import com.briberia.monako.data.types.AFD;
import com.briberia.monako.data.types.VideoFormats;
import com.briberia.monako.dsi.spi.DSIManager;
import com.briberia.monako.dsi.spi.DataServiceException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class listens to the AFD/WSS data of the input video and computes a
 * {@link VideoRatioInfo} based on the {@link AspectRatioModel}.
 * 
 * <p>
 * Being a {@link AbstractVideoRatioInfoProducer} it can be observed for new
 * {@link VideoRatioInfo} objects.
 * </p>
 */
public class AfdWssMediator extends AbstractVideoRatioInfoProducer implements
		DataListener {
	/**
	 * Reacts to model changes; the model has already stored the new value when the event arrives.
	 */
	private final class PropertyChangeListenerImpl implements
			PropertyChangeListener {
		public void propertyChange(final PropertyChangeEvent theEvent) {

			if (theEvent.getPropertyName().equals(
					AspectRatioModel.FOLLOW_AFD_WSS_TAG)) {
				if (((Boolean) theEvent.getOldValue())
						.booleanValue()) {
					unsubscribe();
				}
				if (((Boolean) theEvent.getNewValue()).booleanValue()) {
					// Unbinding for a true old value before binding for a true new value keeps the
					// listener bound at most once.
					subscribe();
				}
			} else if (theEvent.getPropertyName().equals(
					AspectRatioModel.CURRENT_ASPECT_RATIO_TAG)) {
				// After unsubscribing, lastData still holds the last received data, so a ratio
				// change only recomputes while following.
				if (aspectRatioModel.isFollowAfdWss()) {
					computeVideoRatioInfo();
				}
			} else if (theEvent.getPropertyName().equals(
					AspectRatioModel.DEFAULT_SD_AFD_CODE_TAG)
					|| theEvent.getPropertyName().equals(
							AspectRatioModel.DEFAULT_HD_AFD_CODE_TAG)) {

				// Default AFD codes may replace the received code, so a change to them recomputes
				// whether or not we follow.
				computeVideoRatioInfo();
			}
		}

	}

	/* ------------------------- static members -------------------------- */
	private static final Log log = LogFactory.getLog(AfdWssMediator.class);

	/* ----------------------- instance members -------------------------- */

	/**
	 * The model that this instance keeps up-to-date
	 */
	private AspectRatioModel aspectRatioModel;

	/**
	 * The URI of the source stream
	 */
	private URINode inputSource;

	/** The internal property change listener */
	private PropertyChangeListener propertyChangeListener = new PropertyChangeListenerImpl();

	/**
	 * Last {@link VideoAspectRatio}
	 */
	private VideoAspectRatio lastData = null;

	/**
	 * The instance of the DefaultAFDCodeHelper
	 */
	private DefaultAFDCodeHelper afdHelper;

	/* ----------------------- general methods ---------------------------- */

	/**
	 * Creates a new <code>AfdWssMediator</code> based on the specified
	 * {@link AspectRatioModel} that is kept up-to-date.
	 * 
	 * @param aModel
	 *            model that is kept up-to-date
	 * @param aVideoSource
	 *            the URI-String to extract the input video format (e.g.
	 *            "VAR://Service/Synchronizer/filter_display_0"). Can be
	 *            <code>null</code> or empty when aModel doesn't
	 *            {@link AspectRatioModel#isFollowAfdWss()}.
	 */
	public AfdWssMediator(final AspectRatioModel aModel,
			final String aVideoSource) {
		// Nothing is bound here; init() adds the property listener and subscribes.
		this.setAspectRatioModel(aModel);
		this.setVideoSource(aVideoSource);

		// init with an empty video ratio info
		updateVideoRatioInfo(new VideoRatioInfo());
	}

	/** Exchanges the current model */
	public void setAspectRatioModel(final AspectRatioModel aModel) {
		this.aspectRatioModel = aModel;
		// The helper is rebuilt so default AFD codes are read from the new model.
		afdHelper = new DefaultAFDCodeHelper(aspectRatioModel);
	}

	/** Initializes the instance */
	public void init() {
		if (aspectRatioModel != null) {
			aspectRatioModel.addPropertyChangeListener(propertyChangeListener);

			// clean() repeats this test, so bind and unbind pair up while the listener tracks the
			// flag in between.
			if (aspectRatioModel.isFollowAfdWss()) {
				subscribe();
			}
		}
	}

	/** Cleans up the instance */
	public void clean() {
		if (aspectRatioModel != null) {
			aspectRatioModel
					.removePropertyChangeListener(propertyChangeListener);

			if (aspectRatioModel.isFollowAfdWss()) {
				unsubscribe();
			}
		}
	}

	/**
	 * Exchange the URI of the video root, from which input format will be
	 * extracted.
	 * <p/>
	 * Can be <code>null</code> or empty when
	 * {@link AspectRatioModel#isFollowAfdWss()} returns <code>false</code>.
	 * 
	 * @param aVideoSource
	 *            the URI-String to extract the input video format (e.g.
	 *            "VAR://Service/Synchronizer/filter_display_0")
	 */
	public void setVideoSource(final String aVideoSource) {
		// Null or empty leaves inputSource null, which makes subscribe() and unsubscribe() do
		// nothing.
		if (aVideoSource == null || aVideoSource.equals("")) {
			this.inputSource = null;
		} else {
			inputSource = URIManager.getURIEncoder().encodeURIEntityId(
					URITreeNode.create(aVideoSource),
					"VAR");
		}
	}

	/** Subscribes to the necessary data */
	private void subscribe() {
		try {
			if (inputSource != null) {
				DSIManager.getDSIFactory().getDataService().bindListener(
						inputSource, this, DataClassEnum.VIDEO_ASPECT_RATIO);
			}
		} catch (final DataServiceException ex) {
			// A failed bind is only logged; no ratio info follows until a later subscribe
			// succeeds.
			log
					.error("Unable to bind our VideoAspectRatio listener.", ex);
		}
	}

	/**
	 * Cancels any data subscription
	 */
	private void unsubscribe() {
		try {
			if (inputSource != null) {
				DSIManager.getDSIFactory().getDataService().unBindListener(
						inputSource, this);
			}
		} catch (final DataServiceException ex) {
			log.error(
					"Unable to unbind our VideoAspectRatio listener.", ex);
		}
	}

	/**
	 * Business logic.
	 * 
	 * @see com.briberia.monako.data.DataListener#handle(com.briberia.monako.data.Data,java.lang.Object)
	 */
	public void handle(final Data aTheData, Object aTheArgument) {
		// Only VIDEO_ASPECT_RATIO is bound in subscribe(), so this cast holds for every delivery.
		this.lastData = (VideoAspectRatio) aTheData;
		computeVideoRatioInfo();

	}

	/**
	 * @see com.briberia.monako.data.DataListener#handleDataLoss(com.briberia.commons.util.URINode)
	 */
	public void handleDataLoss(URINode theLostData) {
		// ignore
	}

	/**
	 * Computes and updates the current {@link VideoRatioInfo}
	 */
	private synchronized void computeVideoRatioInfo() {
		// Nothing is published before the first VideoAspectRatio arrives; until then the empty
		// info from the constructor stands.
		if (lastData != null) {
			AFD afd = lastData.getAFD();
			final VideoFormats format = lastData.getVideoFormats();
		
			// The code can be replaced here according to the video format, before it is decoded.
			afd = afdHelper.checkAFDCode(format,afd);
			// Decoded against the current display ratio, so the same AFD code can give different
			// info on a 4:3 and a 16:9 display.
			final VideoRatioInfo info = AfdWssDecoder.decodeAFD(afd,
					aspectRatioModel.getCurrentAspectRatio());

			updateVideoRatioInfo(info);
		}
	}

}
