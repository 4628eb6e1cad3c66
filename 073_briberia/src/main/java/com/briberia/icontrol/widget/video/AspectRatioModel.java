package com.briberia.icontrol.widget.video;

import com.briberia.icontrol.widget.CustomizableModel;
import com.briberia.monako.data.types.AFD;
import com.briberia.monako.data.types.AspectRatio;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Model that encapsulates current display aspect ratio, the custom aspect ratio
 * and the automatic aspect ratio.
 */
public class AspectRatioModel extends CustomizableModel {

	/* ---------------------------- static ----------------------------- */

	/**
	 * The Log for this class and all nested classes
	 */
	private static final Log log = LogFactory.getLog(AspectRatioModel.class);

	/**
	 * The tag used to store the current aspect ratio (=the display aspect ratio)
	 */
	public static final String CURRENT_ASPECT_RATIO_TAG = "currentAspectRatio";

	/**
	 * The tag used to store the default aspect ratio, when user chooses "Custom" display aspect ratio
	 */
	public static final String CUSTOM_ASPECT_RATIO_TAG = "customAspectRatio";

	/**
	 * {@link AspectRatio AspectRatio&nbsp;4&nbsp;:&nbsp;3}
	 */
	public static final AspectRatio ASPECT_4_3 = new AspectRatio(
			4, 3);

	/**
	 * {@link AspectRatio AspectRatio&nbsp;16&nbsp;:&nbsp;9}
	 */
	public static final AspectRatio ASPECT_16_9 = new AspectRatio(
			16, 9);


	/**
	 * Invalid aspect ratio; it is never applied as current aspect ratio
	 */
	public static final AspectRatio INVALID_ASPECT_RATIO = new AspectRatio(-1, -1);

	/* ------------------------- instance ----------------------------- */

	/**
	 * The custom aspect ratio to be used when current display aspect ratio is
	 * "Custom".
	 */
	private AspectRatio customAspectRatio = ASPECT_16_9;

	/**
	 * The current Display Aspect Ratio
	 */
	private AspectRatio currentAspectRatio = ASPECT_16_9;

	/**
	 * The tag for the followAfdWss property
	 */
	public static final String FOLLOW_AFD_WSS_TAG = "followAfdWss";

	/**
	 * Defines wether we follow the AFD/WSS data automatically or not.
	 */
	private boolean followAFD_WSS = false;

	/**
	 * Legacy XML tag that serialized {@link #defaultSDAfdCode} and
	 * {@link #defaultHDAfdCode} with a single defaultAfdCode field
	 */
	private static final String DEFAULT_AFD_CODE_LEGACY_TAG = "defaultAfdCode";

	/**
	 * XML tag to serialize {@link #defaultSDAfdCode}
	 */
	public static final String DEFAULT_SD_AFD_CODE_TAG = "defaultSDAfdCode";

	/**
	 * XML tag to serialize {@link #defaultHDAfdCode}
	 */
	public static final String DEFAULT_HD_AFD_CODE_TAG = "defaultHDAfdCode";

	/**
	 * A default AFD code to be used when needed.
	 *
	 * <p>
	 * Used when a SD format is received.
	 * </p>
	 */
	private AFD defaultSDAfdCode = AFD.AFD_NONE;

	/**
	 * A default AFD code to be used when needed.
	 *
	 * <p>
	 * Used when a HD format is received.
	 * </p>
	 */
	private AFD defaultHDAfdCode = AFD.AFD_NONE;

	/**
	 * Enumeration for automatic Aspect Ratio update
	 */
	public enum AUTOMATIC_ASPECT_RATIO {
		/** No automatic setting (&ndash;&gt;manual) */
		OFF,
		/**
		 * Take input video format.
		 */
		SLAVE_TO_INPUT_FORMAT,
		/**
		 * Take coded frame size indicated by AFD code.
		 * The coded frame <i>is</i> the aspect ratio.
		 */
		SLAVE_TO_AFD_CODED_FRAME
	};

	/**
	 * The tag used to store the value of the automatic Aspect Ratio update property.
	 */
	public static final String AUTOMATIC_ASPEC_RATIO_TAG = "automaticAspectRatio";

	/** The value of the automatic Aspect Ratio update property. */
	private AUTOMATIC_ASPECT_RATIO automaticAspectRatio = AUTOMATIC_ASPECT_RATIO.OFF;




	/**
	 * Legacy XML tag that serialized {@link #automaticAspectRatio} as a boolean.
	 */
	private static final String SLAVE_TO_INPUT_FORMAT_LEGACY_TAG = "slaveToInputFormat";

	/* ------------------------ public ------------------------------ */

	/**
	 * Default constructor
	 */
	public AspectRatioModel() {
	}

	/**
	 * De-serialization constructor
	 * 
	 * @param aNode
	 *            node to de-serialize from
	 */
	public AspectRatioModel(final Node aNode) {
		// Setters are used below so loaded values go through the same asserts and filtering as
		// runtime changes.
		super(aNode);
		NamedNodeMap nodeAttributes = aNode.getAttributes();
		Node attribNode;

		attribNode = nodeAttributes.getNamedItem(FOLLOW_AFD_WSS_TAG);

		if (attribNode != null) {
			// Any value other than "true", ignoring case, gives false.
			this.setFollowAfdWss(Boolean.valueOf(
					attribNode.getNodeValue()).booleanValue());
		}

		// The legacy code is read first so that the SD and HD tags read below override it.
		attribNode = nodeAttributes.getNamedItem(DEFAULT_AFD_CODE_LEGACY_TAG);
		if (attribNode != null) {
			// An unparsable value, or one outside -128..127, throws NumberFormatException out of
			// the constructor, unlike the ratio attributes below.
			final AFD legacyAFDCode = AFD.getEnumFromAFDCode(Byte
					.parseByte(attribNode.getNodeValue()));
			// Copy the legacy AFD code to SD and HD
			this.setDefaultSDAfdCode(legacyAFDCode);
			this.setDefaultHDAfdCode(legacyAFDCode);
		}

		attribNode = nodeAttributes.getNamedItem(DEFAULT_SD_AFD_CODE_TAG);
		if (attribNode != null) {
			this.setDefaultSDAfdCode(AFD.getEnumFromAFDCode(Byte.parseByte(attribNode
					.getNodeValue())));
		}

		attribNode = nodeAttributes.getNamedItem(DEFAULT_HD_AFD_CODE_TAG);
		if (attribNode != null) {
			this.setDefaultHDAfdCode(AFD.getEnumFromAFDCode(Byte.parseByte(attribNode
					.getNodeValue())));
		}

		attribNode = nodeAttributes.getNamedItem(CURRENT_ASPECT_RATIO_TAG);
		if (attribNode != null) {
			final String ratio = attribNode.getNodeValue();
			try {

				final AspectRatio currentRatio = AspectRatio.valueOf(ratio);
				// An INVALID_ASPECT_RATIO read here is ignored by the setter, keeping 16:9.
				this.setCurrentAspectRatio(currentRatio);
			} catch (final NumberFormatException ex) {
				// On a parse failure the default 16:9 is kept.
				log.warn(CURRENT_ASPECT_RATIO_TAG
						+ " cannot be parsed.", ex);
			}
		}

		attribNode = nodeAttributes.getNamedItem(CUSTOM_ASPECT_RATIO_TAG);
		if (attribNode != null) {
			final String ratio = attribNode.getNodeValue();
			try {
				this.setCustomAspectRatio(AspectRatio.valueOf(ratio));
			} catch (final NumberFormatException ex) {
				log.warn(CUSTOM_ASPECT_RATIO_TAG + " cannot be parsed.", ex);
			}
		}

		// Support re-loading of old configurations.
		attribNode = nodeAttributes.getNamedItem(SLAVE_TO_INPUT_FORMAT_LEGACY_TAG);
		// Read before the new tag so that the new tag wins when both are present, as getElement
		// writes both.
		if (attribNode != null) {
			final boolean legacyValue = Boolean.valueOf(
					attribNode.getNodeValue()).booleanValue();
			// A legacy true maps to SLAVE_TO_INPUT_FORMAT; any other value maps to OFF.
			setAutomaticAspectRatio(legacyValue ? AUTOMATIC_ASPECT_RATIO.SLAVE_TO_INPUT_FORMAT
					: AUTOMATIC_ASPECT_RATIO.OFF);
		}

		attribNode = nodeAttributes.getNamedItem(AUTOMATIC_ASPEC_RATIO_TAG);
		if (attribNode != null) {
			// An unknown name throws IllegalArgumentException from Enum.valueOf, which is not
			// caught here.
			this.setAutomaticAspectRatio(AUTOMATIC_ASPECT_RATIO.valueOf(attribNode
					.getNodeValue()));
		}

	}

	/**
	 * Returns the state of the model as xml Element.
	 *
	 * @param aDocument The document that allows to create xml nodes
	 * @param aRegion the region (not used)
	 *
	 * @return Element - contains the state of the model
	 */
	@Override
	public Element getElement(
			final Document aDocument,
			final String aRegion
			) {
		// aRegion is not used; the element always gets this name.
		Element element = aDocument.createElement("miranda:aspectRatio");
		super.completeElement(aDocument, element);

		Attr attribute = aDocument.createAttribute(FOLLOW_AFD_WSS_TAG);
		attribute.setValue(String.valueOf(this.isFollowAfdWss()));
		element.setAttributeNode(attribute);

		attribute = aDocument.createAttribute(DEFAULT_SD_AFD_CODE_TAG);
		// Written as the decimal information byte so the constructor can read it back with
		// Byte.parseByte and getEnumFromAFDCode.
		attribute.setValue(String.valueOf(getDefaultSDAfdCode().getAFDInformationByte()));
		element.setAttributeNode(attribute);
		
		attribute = aDocument.createAttribute(DEFAULT_HD_AFD_CODE_TAG);
		attribute.setValue(String.valueOf(getDefaultHDAfdCode().getAFDInformationByte()));
		element.setAttributeNode(attribute);

		attribute = aDocument.createAttribute(CURRENT_ASPECT_RATIO_TAG);
		// The constructor reads this back with AspectRatio.valueOf, so toString output must stay
		// parseable by it.
		attribute.setValue(getCurrentAspectRatio().toString());
		element.setAttributeNode(attribute);

		attribute = aDocument.createAttribute(CUSTOM_ASPECT_RATIO_TAG);
		attribute.setValue(customAspectRatio.toString());
		element.setAttributeNode(attribute);

		attribute = aDocument.createAttribute(AUTOMATIC_ASPEC_RATIO_TAG);
		attribute.setValue(getAutomaticAspectRatio().name());
		element.setAttributeNode(attribute);

		// serialize legacy tag to keep compatibility of XML files,
		// see above de-serialization constructor
		attribute = aDocument.createAttribute(SLAVE_TO_INPUT_FORMAT_LEGACY_TAG);
		// Any mode other than OFF is written as true, so a reader that only knows this tag sees
		// input-format slaving.
		attribute.setValue(String.valueOf(getAutomaticAspectRatio() != AUTOMATIC_ASPECT_RATIO.OFF));
		element.setAttributeNode(attribute);

		return element;
	}

	/**
	 * Checks wether the AFD/WSS data is followed automatically or not
	 * @return wether the AFD/WSS data is followed automatically or not
	 */
	public boolean isFollowAfdWss() {
		return this.followAFD_WSS;
	}

	/** Exchanges the state of "followAfdWss" */
	public void setFollowAfdWss(final boolean follow) {
		final boolean oldValue = this.followAFD_WSS;
		this.followAFD_WSS = follow;
		// Listeners get both values; the mediators unbind on the old one before binding on the new
		// one.
		firePropertyChange(FOLLOW_AFD_WSS_TAG, oldValue, followAFD_WSS);
	}

	/**
	 * @return the current Display Aspect Ratio
	 */
	public AspectRatio getCurrentAspectRatio() {
		return this.currentAspectRatio;
	}

	/**
	 * Set the current Display Aspect Ratio; {@link #INVALID_ASPECT_RATIO} is ignored
	 * @param aDefaultAspectRatio the new current aspect ratio
	 */
	public void setCurrentAspectRatio(final AspectRatio aDefaultAspectRatio) {
		// The invalid ratio never becomes current and fires no event.
		if (!INVALID_ASPECT_RATIO.equals(aDefaultAspectRatio)) {
			final AspectRatio oldValue = this.currentAspectRatio;
			this.currentAspectRatio = aDefaultAspectRatio;
			// The fired event makes AfdWssMediator recompute when following AFD/WSS.
			firePropertyChange(CURRENT_ASPECT_RATIO_TAG, oldValue, this.currentAspectRatio);
		}
	}

	/**
	 * @return gets the custom aspect ratio
	 */
	public AspectRatio getCustomAspectRatio() {
		return this.customAspectRatio;
	}

	/**
	 * Set the custom aspect ratio
	 * @param aCustomAspectRatio the aspect ratio
	 */
	public void setCustomAspectRatio(final AspectRatio aCustomAspectRatio) {
		final AspectRatio oldValue = this.customAspectRatio;
		this.customAspectRatio = aCustomAspectRatio;
		firePropertyChange(CUSTOM_ASPECT_RATIO_TAG, oldValue, this.customAspectRatio);
	}

	/**
	 * Checks equivalence of this and <code>aObj</code>. All the properties
	 * must be <b>identical</b> in both instances.
	 * 
	 * @param aObj
	 *            other object to compare with to compare for equivalence
	 * @return wether <code>aObj</code> and this are equivalent
	 */
	@Override
	public boolean equals(final Object aObj) {
		// Compares every non-transient field by reflection, inherited ones included; a null
		// argument gives false.
		return EqualsBuilder.reflectionEquals(aObj, this);
	}

	/**
	 * @return the value of the automatic Aspect Ratio update
	 */
	public AUTOMATIC_ASPECT_RATIO getAutomaticAspectRatio() {
		return automaticAspectRatio;
	}

	/**
	 * @param newVal the new value of the automatic Aspect Ratio update
	 */
	public void setAutomaticAspectRatio(AUTOMATIC_ASPECT_RATIO newVal) {
		AUTOMATIC_ASPECT_RATIO oldVal = automaticAspectRatio;
		automaticAspectRatio = newVal;
		// The mediators unbind on the old mode and rebind on the new one.
		firePropertyChange(AUTOMATIC_ASPEC_RATIO_TAG, oldVal,
				automaticAspectRatio);
	}

	/**
	 * @return the default AFD code used for SD formats
	 */
	public AFD getDefaultSDAfdCode() {
		return defaultSDAfdCode;
	}

	/**
	 * Set defaultSDAfdCode, the default AFD code used for SD formats.
	 * Must be a non-<code>null</code> AFD code that is not a WSS code.
	 * 
	 * @param defaultAfdCode AFD Code to set
	 */
	public void setDefaultSDAfdCode(AFD defaultAfdCode) {
		// Checked only when assertions are enabled; otherwise a null or WSS code is stored.
		assert (defaultAfdCode != null && !defaultAfdCode
				.isWSS()) : "defaultSDAfdCode (" + defaultAfdCode
						+ ") specified is not an AFD code"
						+ " which is not supported!";
		AFD oldValue = this.defaultSDAfdCode;
		this.defaultSDAfdCode = defaultAfdCode;
		firePropertyChange(DEFAULT_SD_AFD_CODE_TAG, oldValue,
				this.defaultSDAfdCode);
	}
	
	/**
	 * @return the default AFD code used for HD formats
	 */
	public AFD getDefaultHDAfdCode() {
		return defaultHDAfdCode;
	}

	/**
	 * Set defaultHDAfdCode, the default AFD code used for HD formats.
	 * Must be a non-<code>null</code> AFD code that is not a WSS code.
	 * 
	 * @param defaultAfdCode AFD Code to set
	 */
	public void setDefaultHDAfdCode(AFD defaultAfdCode) {
		// Checked only when assertions are enabled; otherwise a null or WSS code is stored.
		assert (defaultAfdCode != null && !defaultAfdCode
				.isWSS()) : "defaultHDAfdCode (" + defaultAfdCode
						+ ") specified is not an AFD code"
						+ " which is not supported!";
		AFD oldValue = this.defaultHDAfdCode;
		this.defaultHDAfdCode = defaultAfdCode;
		firePropertyChange(DEFAULT_HD_AFD_CODE_TAG, oldValue,
				this.defaultHDAfdCode);
	}

}
