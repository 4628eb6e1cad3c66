/*
 * Holds the settings of an audio meter widget, reads them from and writes them to a DOM element,
 * and turns the source URI that a user or script assigns into the URI the meter actually reads. A
 * source passes through up to two stages. First, setSrc either sends a router URI to the
 * InputManagerClient and waits for the reply on the Swing event thread, or passes an aes/vanc URI
 * straight to setRouterResolvedSrc. That method then hands the result to a fresh SourceListener,
 * which may bind to channel lineup data and pick an AES URI, format and channel for the chosen
 * Dolby program. Resolved values are published on the event thread through firePropertyChange, and
 * clean drops the router destination and the data binding when the widget is discarded.
 */
package com.briberia.icontrol.widget.audio;

import com.briberia.adapters.inputmanager.KXDestination;
import com.briberia.adapters.inputmanager.MonitorWallDestination;
import com.briberia.adapters.inputmanager.RouterSource;
import com.briberia.adapters.inputmanager.remote.InputManagerClient;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.icontrol.common.gui.ColorUtils;
import com.briberia.icontrol.widget.MouseActionModel;
import com.briberia.icontrol.widget.SourceAssignable;
import com.briberia.icontrol.widget.types.OnClickScript;
import com.briberia.icontrol.widget.types.Transparency;
import com.briberia.icontrol.widget.util.UIUtils;
import com.briberia.miro.audio.AudioChannelEnum;
import com.briberia.monako.data.ChannelLineupProvider;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.spi.URIManager;
import com.briberia.monako.data.types.dolby.AudioChannelSpaceLocation;
import com.briberia.monako.data.types.dolby.DiscreteChannelIdentifier;
import com.briberia.monako.dsi.spi.DSIManager;
import com.briberia.monako.dsi.spi.DataServiceException;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.net.URISyntaxException;

import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Fields come in pairs: user-set values such as receivedUnresolvedSrc, unresolvedAudioFormat and
 * audioChannel are what getElement saves, while resolvedSrc, resolvedAudioFormat and
 * audioSourceChannelOverride are recomputed at run time and only announced through property
 * changes.
 */
public class AudioMeterModel extends MouseActionModel implements SourceAssignable {
	private static final Log log = LogFactory.getLog(AudioMeterModel.class);

	/*
	 * On click handle
	 */

	//@formatter:off
	public final static String onClick =
		"templateName=\"/com/briberia/medit/plugins/action/onClickScript.js\";\n" +
		"if( event.detail == 1  && event.button == 1) {\n" +
		"//START_BLOCK\n" +
		"blockName=\"Single Click\";\n" +
		"//START\n" +
		"name=\"com.briberia.medit.plugins.action.audio.MonitorAudioActionModel\";\n" +
			"navigator.connectAudioOut(src);\n" +
		"//END\n"+
		"//END_BLOCK\n" +
		"}\n" +
		"if( event.detail == 2  && event.button == 1) {\n" +
		"//START_BLOCK\n" +
		"blockName=\"Double Click\";\n" +
		"//END_BLOCK\n" +
		"}";
	//@formatter:on

	private SourceListener sourceListener;

	/**
	 * If a router URI has been sent to this model (via setSrc()), this field
	 * contains the requested URI.
	 */
	private String requestedRouterSrc = "";

	/**
	 * URI of the media after router resolution. It is further resolved by the
	 * SourceListener.
	 */
	private String unresolvedSrc = "";


	/**
	 * The last value passed to setSrc, used to skip repeated identical calls and saved by getElement.
	 */
	private String receivedUnresolvedSrc = "";

	/**
	 * Result of the URI source resolution (may be null).
	 */
	private transient String resolvedSrc = "";

	/**
	 * Attribute name for the saved source, and also the property name fired when the resolved
	 * source changes, so views listening for SRC_TAG receive resolved values only.
	 */
	public static final String SRC_TAG = "src";
	/**
	 * setAliasValue reacts only to this alias name; all other aliases are ignored.
	 */
	private static final String SRC_ALIAS_VALUE = "src";

	/**
	 * Read with Float.parseFloat; an unparsable attribute is logged and leaves this default of 90.
	 */
	private float orientation = 90f;
	public static final String ORIENTATION_TAG = "orientation";

	/**
	 * Saved with toString and read back with Transparency.valueOf; a NumberFormatException from
	 * valueOf keeps this default.
	 */
	private Transparency transparency = new Transparency(30);
	public static final String TRANSPARENCY_TAG = "transparency";

	/**
	 * Starts with an empty URI; getElement writes its URI with null turned into an empty string.
	 */
	private AudioScaleURI audioScaleUri = new AudioScaleURI("");

	public static final String AUDIO_SCALE_TAG = "audioScaleUri";

	/**
	 * AUTO lets lineup data decide, and resolution sets PCM whenever it finds a matching AES.
	 * DOLBY_E is never judged compatible with lineup data, so a DOLBY_E source is always used as
	 * given.
	 */
	public enum AudioSourceFormat {
		AUTO, PCM, DOLBY_E, DOLBY_VANC,
	}

	/**
	 * User-set format. Changes fire UNRESOLVED_AUDIO_FORMAT_TAG, a name distinct from
	 * AUDIO_FORMAT_TAG, so the SourceListener re-resolves on user changes but not on its own
	 * published result.
	 */
	private AudioSourceFormat unresolvedAudioFormat = AudioSourceFormat.PCM;

	/**
	 * Resolved audio source format/type.
	 * 
	 * Defaults to PCM; when the source is resolved from the channel lineup data,
	 * the format is determined by that resolution.
	 */
	private transient AudioSourceFormat resolvedAudioFormat = AudioSourceFormat.PCM;

	/**
	 * Used both as the saved attribute name for the user format and as the event name for the
	 * resolved format.
	 */
	public static final String AUDIO_FORMAT_TAG = "audioFormat";
	private static final String UNRESOLVED_AUDIO_FORMAT_TAG = "unresolvedAudioFormat";

	/**
	 * If the uri source if VANC, it can contains several dolby program,
	 * dolbyProgram specifies the wanted program (0 == first).
	 */
	private int dolbyProgram = 0;
	public static final String DOLBY_PROGRAM_TAG = "dolbyProgram";

	/**
	 * Audio channel for which you want to extract the audio level inside the aes
	 * of the src URI: Left (1), Right(2) of Stereo(1 + 2).
	 */
	private AudioChannelEnum audioChannel = AudioChannelEnum.STEREO;
	public static final String AUDIO_CHANNEL_TAG = "audioChannel";

	/**
	 * Audio channel resolved from the channel lineup data. Overrides the
	 * audioChannel setting. Null if not applicable.
	 */
	private AudioChannelEnum audioSourceChannelOverride = null; // Set together with the resolved aes uri, so the
																															// channel found during resolution is kept.
	public static final String AUDIO_CHANNEL_OVERRIDE_TAG = "audioChannelOverride";

	private boolean ticksEnabled = true;
	public static final String TICKS_TAG = "ticksEnabled";

	private boolean labelsEnabled = false;
	public static final String LABELS_TAG = "labelsEnabled";

	private Color labelsColor = Color.white;
	public static final String LABELS_COLOR_TAG = "labelsColor";

	private boolean phasemeterEnabled = false;
	public static final String PHASEMETER_ENABLED_TAG = "phasemeterEnabled";

	private float phaseZoneLimit = -0.125f;
	public static final String PHASE_ZONE_LIMIT_TAG = "phaseZoneLimit";

	private Color inPhaseColor = new Color(200, 40, 200);
	public static final String IN_PHASE_COLOR_TAG = "inPhaseColor";

	private Color outOfPhaseColor = Color.red;
	public static final String OUT_OF_PHASE_COLOR_TAG = "outOfPhaseColor";

	/**
	 * Saved and reloaded like the other flags, but changed through enableMonitoring rather than a
	 * setter named after the field.
	 */
	private boolean monitoringEnabled = true;
	public static final String MONITORING_ENABLED_TAG = "monitoringEnabled";

	/** The room the meter is built in: encoded on the building thread by its head. */
	private final String roomUUID = UIUtils.decodeRoomUUID();

	public AudioMeterModel() {
		super();
	}

	/**
	 * Creates the model from a DOM Node
	 */
	public AudioMeterModel(Node node) throws URISyntaxException {
		// The superclass reads its own attributes first; this constructor then overrides its
		// onClick when the saved value is the bare "javascript:" placeholder.
		super(node);
		NamedNodeMap attribs = node.getAttributes();
		Node onClickNode = attribs.getNamedItem("onClick");
		if (onClickNode != null) {
			String script = onClickNode.getNodeValue();
			// A bare "javascript:" value is replaced with the default script above unless the
			// superclass marks the click action as deleted, so the new script is always created
			// with isDeleted false.
			if (script.equals("javascript:")) {
				boolean isDeleted = getOnClick().isDeleted();
				if (!isDeleted) {
					super.setOnClick(new OnClickScript(onClick, isDeleted));
				}
			}
		}

		// Each attribute below is optional: a missing one keeps the field's initializer value, and
		// numeric parse errors are logged rather than thrown.
		Node attributeNode;

		attributeNode = attribs.getNamedItem(AUDIO_FORMAT_TAG);
		if (attributeNode != null) {
			String val = attributeNode.getNodeValue();
			if (val != null && val.equals("DOLBY")) { // Backward-compatibility
				val = AudioSourceFormat.DOLBY_E.name();
			}
			// valueOf needs an exact constant name such as PCM or DOLBY_VANC; unlike the numeric
			// parses, its IllegalArgumentException is not caught here.
			unresolvedAudioFormat = AudioSourceFormat.valueOf(val);
		}

		attributeNode = attribs.getNamedItem(DOLBY_PROGRAM_TAG);
		if (attributeNode != null) {
			try {
				// An unparsable program id is logged and leaves the default of 0, the first
				// program.
				dolbyProgram = Integer.parseInt(attributeNode.getNodeValue());
			} catch (NumberFormatException e) {
				log.warn("Invalid dolby program id:" + attributeNode.getNodeValue(), e);
			}
		}

		attributeNode = attribs.getNamedItem(AUDIO_CHANNEL_TAG);
		if (attributeNode != null) {
			// getEnum maps the saved name back, the reverse of the getName call in getElement.
			audioChannel = AudioChannelEnum.getEnum(attributeNode.getNodeValue());
		}

		attributeNode = attribs.getNamedItem(ORIENTATION_TAG);
		if (attributeNode != null) {
			try {
				orientation = Float.parseFloat(attributeNode.getNodeValue());
			} catch (NumberFormatException ex) {
				log.warn("Orientation cannot be parsed: " + attributeNode.getNodeValue(), ex);
			}
		}

		attributeNode = attribs.getNamedItem(TRANSPARENCY_TAG);
		if (attributeNode != null) {
			try {
				transparency = Transparency.valueOf(attributeNode.getNodeValue());
			} catch (NumberFormatException ex) {
				log.warn("Transparency cannot be parsed: " + attributeNode.getNodeValue(), ex);
			}
		}

		attributeNode = attribs.getNamedItem(AUDIO_SCALE_TAG);
		if (attributeNode != null) {
			audioScaleUri = new AudioScaleURI(attributeNode.getNodeValue());
		}

		attributeNode = attribs.getNamedItem(TICKS_TAG);
		if (attributeNode != null) {
			// Boolean.valueOf yields true only for "true" in any letter case; any other text gives
			// false.
			ticksEnabled = Boolean.valueOf(attributeNode.getNodeValue());
		}

		attributeNode = attribs.getNamedItem(LABELS_TAG);
		if (attributeNode != null) {
			labelsEnabled = Boolean.valueOf(attributeNode.getNodeValue());
		}
		attributeNode = attribs.getNamedItem(LABELS_COLOR_TAG);
		if (attributeNode != null) {
			labelsColor = ColorUtils.textToColor(attributeNode.getNodeValue());
		}

		attributeNode = attribs.getNamedItem(PHASEMETER_ENABLED_TAG);
		if (attributeNode != null) {
			phasemeterEnabled = Boolean.valueOf(attributeNode.getNodeValue());
		}

		attributeNode = attribs.getNamedItem(PHASE_ZONE_LIMIT_TAG);
		if (attributeNode != null) {
			try {
				phaseZoneLimit = Float.parseFloat(attributeNode.getNodeValue());
			} catch (NumberFormatException ex) {
				log.warn("Phase zone limit cannot be parsed: " + attributeNode.getNodeValue(), ex);
			}
		}

		attributeNode = attribs.getNamedItem(IN_PHASE_COLOR_TAG);
		if (attributeNode != null) {
			inPhaseColor = ColorUtils.textToColor(attributeNode.getNodeValue());
		}

		attributeNode = attribs.getNamedItem(OUT_OF_PHASE_COLOR_TAG);
		if (attributeNode != null) {
			outOfPhaseColor = ColorUtils.textToColor(attributeNode.getNodeValue());
		}

		attributeNode = attribs.getNamedItem(MONITORING_ENABLED_TAG);
		if (attributeNode != null) {
			monitoringEnabled = Boolean.parseBoolean(attributeNode.getNodeValue());
		}
	}

	public String getDescription() {
		return null;
	}

	/**
	 * Writes every setting as an attribute of a new element. The region is stored as given, and
	 * the three colours are written only when non-null, so a null colour reloads as its field
	 * default.
	 */
	@Override
	public Element getElement(Document document, String region) {
		/*
		 * Create the element and add the populated attributes
		 */
		Element element = document.createElement("miranda:audio");

		/*
		 * Complete the attributes
		 */
		super.completeElement(document, element);

		/*
		 * Create Attributes
		 */
		Attr attr = document.createAttribute("region");
		attr.setValue(region);
		element.setAttributeNode(attr);

		attr = document.createAttribute(SRC_TAG);
		// For a router URI this is the router URI itself, not the URI the router resolved to.
		attr.setValue(StringUtils.defaultString(receivedUnresolvedSrc)); // not getSrc(), to only save user-provided URIs
		element.setAttributeNode(attr);

		attr = document.createAttribute(ORIENTATION_TAG);
		attr.setValue(String.valueOf(getOrientation()));
		element.setAttributeNode(attr);

		attr = document.createAttribute(AUDIO_FORMAT_TAG);
		attr.setValue(unresolvedAudioFormat.name()); // not resolvedAudioFormat, to only save user-set values
		element.setAttributeNode(attr);

		attr = document.createAttribute(DOLBY_PROGRAM_TAG);
		attr.setValue(Integer.toString(getDolbyProgram()));
		element.setAttributeNode(attr);

		attr = document.createAttribute(AUDIO_CHANNEL_TAG);
		// Saves the user's channel, not the override produced by resolution.
		attr.setValue(getAudioChannel().getName());
		element.setAttributeNode(attr);

		attr = document.createAttribute(AUDIO_SCALE_TAG);
		attr.setValue(StringUtils.defaultString(getAudioScaleUri().getUri()));
		element.setAttributeNode(attr);

		attr = document.createAttribute(TICKS_TAG);
		attr.setValue(String.valueOf(isTicksEnabled()));
		element.setAttributeNode(attr);

		attr = document.createAttribute(LABELS_TAG);
		attr.setValue(String.valueOf(isLabelsEnabled()));
		element.setAttributeNode(attr);

		if (getLabelsColor() != null) {
			attr = document.createAttribute(LABELS_COLOR_TAG);
			attr.setValue(ColorUtils.colorToText(getLabelsColor()));
			element.setAttributeNode(attr);
		}

		attr = document.createAttribute(PHASEMETER_ENABLED_TAG);
		attr.setValue(String.valueOf(isPhasemeterEnabled()));
		element.setAttributeNode(attr);

		attr = document.createAttribute(PHASE_ZONE_LIMIT_TAG);
		attr.setValue(String.valueOf(getPhaseZoneLimit()));
		element.setAttributeNode(attr);

		if (getInPhaseColor() != null) {
			attr = document.createAttribute(IN_PHASE_COLOR_TAG);
			attr.setValue(ColorUtils.colorToText(getInPhaseColor()));
			element.setAttributeNode(attr);
		}

		if (getOutOfPhaseColor() != null) {
			attr = document.createAttribute(OUT_OF_PHASE_COLOR_TAG);
			attr.setValue(ColorUtils.colorToText(getOutOfPhaseColor()));
			element.setAttributeNode(attr);
		}

		attr = document.createAttribute(TRANSPARENCY_TAG);
		attr.setValue(getTransparency().toString());
		element.setAttributeNode(attr);

		attr = document.createAttribute(MONITORING_ENABLED_TAG);
		attr.setValue(String.valueOf(isMonitoringEnabled()));
		element.setAttributeNode(attr);

		return element;
	}

	public AudioScaleURI getAudioScaleUri() {
		return audioScaleUri;
	}

	/**
	 * Replaces the scale and fires AUDIO_SCALE_TAG with the old and new values; the String
	 * overload below wraps the text in a new AudioScaleURI first.
	 */
	public void setAudioScaleUri(AudioScaleURI aAudioScaleNme) {
		AudioScaleURI oldAudioScaleName = audioScaleUri;
		audioScaleUri = aAudioScaleNme;
		firePropertyChange(AUDIO_SCALE_TAG, oldAudioScaleName, audioScaleUri);
	}

	public void setAudioScaleUri(String aAudioScaleNme) {
		setAudioScaleUri(new AudioScaleURI(aAudioScaleNme));
	}

	public Color getInPhaseColor() {
		return inPhaseColor;
	}

	public void setInPhaseColor(Color aInPhaseColor) {
		Color oldInPhaseColor = inPhaseColor;
		inPhaseColor = aInPhaseColor;
		firePropertyChange(IN_PHASE_COLOR_TAG, oldInPhaseColor, inPhaseColor);
	}

	public Color getLabelsColor() {
		return labelsColor;
	}

	public void setLabelsColor(Color aLabelColor) {
		Color oldLabelColor = labelsColor;
		labelsColor = aLabelColor;
		firePropertyChange(LABELS_COLOR_TAG, oldLabelColor, labelsColor);
	}

	public boolean isLabelsEnabled() {
		return labelsEnabled;
	}

	public void setLabelsEnabled(boolean aLabelsEnabled) {
		boolean oldLabelEnabled = labelsEnabled;
		labelsEnabled = aLabelsEnabled;
		firePropertyChange(LABELS_TAG, oldLabelEnabled, labelsEnabled);
	}

	public Color getOutOfPhaseColor() {
		return outOfPhaseColor;
	}

	public void setOutOfPhaseColor(Color aOutOfPhaseColor) {
		Color oldOutOfPhaseColor = outOfPhaseColor;
		outOfPhaseColor = aOutOfPhaseColor;
		firePropertyChange(OUT_OF_PHASE_COLOR_TAG, oldOutOfPhaseColor, outOfPhaseColor);
	}

	public boolean isPhasemeterEnabled() {
		return phasemeterEnabled;
	}

	public void setPhasemeterEnabled(boolean aPhaseMeterEnabled) {
		boolean oldPhaseMeterEnabled = phasemeterEnabled;
		phasemeterEnabled = aPhaseMeterEnabled;
		firePropertyChange(PHASEMETER_ENABLED_TAG, oldPhaseMeterEnabled, phasemeterEnabled);
	}

	public float getPhaseZoneLimit() {
		return phaseZoneLimit;
	}

	public void setPhaseZoneLimit(float aPhaseZoneLimit) {
		float oldPhaseZoneLimit = phaseZoneLimit;
		phaseZoneLimit = aPhaseZoneLimit;
		// The float is boxed as Double for the event, so listeners must cast the old and new
		// values to Double, not Float.
		firePropertyChange(PHASE_ZONE_LIMIT_TAG, new Double(oldPhaseZoneLimit), new Double(phaseZoneLimit));
	}

	public boolean isMonitoringEnabled() {
		return monitoringEnabled;
	}

	/**
	 * Fires MONITORING_ENABLED_TAG with old and new values, in the same way as the setters.
	 */
	public void enableMonitoring(boolean enabled) {
		boolean oldValue = monitoringEnabled;
		monitoringEnabled = enabled;
		firePropertyChange(MONITORING_ENABLED_TAG, oldValue, monitoringEnabled);
	}

	/**
	 * Returns the resolved URI source.
	 */
	public String getSrc() {
		// Starts as an empty string. It becomes null after a listener is cleaned, and stays null
		// while lineup data is pending for a bound URI.
		return resolvedSrc;
	}

	/**
	 * Returns the URI source after router resolution, before it is resolved from
	 * the channel lineup data.
	 */
	public String getUnresolvedSrc() {
		return unresolvedSrc;
	}

	/**
	 * Sets the "unresolved" URI source, i.e. the uri set by the script/user (which
	 * may be aes:// vanc:// or routersources/virtualdevices).
	 */
	public synchronized void setSrc(String unresolvedSrc) {
		// Repeated calls with the same text, including two nulls, do nothing. Scripts may
		// therefore call this on every refresh without tearing down the current binding.
		if (!StringUtils.equals(unresolvedSrc, receivedUnresolvedSrc)) {

			this.receivedUnresolvedSrc = unresolvedSrc;

			// The old listener is cleaned first, which queues a null resolution on the event
			// thread. Because invokeLater runs tasks in order, any result from the new listener
			// lands after it.
			if (sourceListener != null) {
				sourceListener.clean();
				sourceListener = null;
			}

			// Removed even for non-router URIs, so a previous router request stops reporting here;
			// replies already queued are filtered by requestedRouterSrc.
			InputManagerClient.getInstance().removeDestination(destination);

			// Router URIs have the host "local" or a dotted IPv4 address, followed by a path with
			// level, source and video segments, for example .../level2/source14/video.
			boolean isRouterUri = unresolvedSrc != null
					&& unresolvedSrc.matches("agent.9000://(?:local|\\d+\\.\\d+\\.\\d+\\.\\d+)/(.*?)/level(\\d+)/source(\\d+)/video(.*)");
			if (isRouterUri) {
				try {
					this.requestedRouterSrc = unresolvedSrc; // Required to determine if the response IS
																										// for us
					destination.setRequestedRouterUri(unresolvedSrc);
					InputManagerClient.getInstance().addDestination(destination);
				} catch (RouterSource.InvalidRouterURIException e) {
					log.error("Invalid router uri.", e);
				}
			} else { // aes:// or vanc://
				// Null here matches the null requestedURI passed on the next line, so
				// setRouterResolvedSrc accepts the direct URI. A router reply arriving later
				// carries a non-null URI and is dropped.
				this.requestedRouterSrc = null;
				setRouterResolvedSrc(null, unresolvedSrc);
			}
		}
	}

	/**
	 * Runs either directly from setSrc or on the event thread from the destination callbacks;
	 * StringUtils.equals treats two nulls as equal.
	 */
	private synchronized void setRouterResolvedSrc(final String requestedURI, final String resolvedURI) {
		if (!StringUtils.equals(requestedURI, requestedRouterSrc)) {
			return; // disregard, we're listening to another router
		}

		// Stored even when null (router unassigned), so getUnresolvedSrc reflects the cleared
		// value.
		this.unresolvedSrc = resolvedURI;

		if (sourceListener != null) {
			sourceListener.clean();
			sourceListener = null;
		}

		// A null or empty result leaves no listener. The clean of the previous listener, here or
		// in setSrc, has already queued a null resolved source.
		if (!StringUtils.isEmpty(unresolvedSrc)) {
			sourceListener = new SourceListener(unresolvedSrc);
		}
	}

	/**
	 * The destination that listens to router resolution.
	 */
	private final MonitorWallDestination destination = new MonitorWallDestination() {
		// Router callbacks are reposted to the Swing event thread before touching the model, so
		// every router-driven change runs there in arrival order.
		@Override
		public void onInputAssigned(final String requestedURI, final String resolvedURI) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					setRouterResolvedSrc(requestedURI, resolvedURI);
				}
			});
		}

		@Override
		public void onInputUnassigned(final String requestedURI) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// Unassignment resolves to null, which cleans the listener and clears the
					// resolved source.
					setRouterResolvedSrc(requestedURI, null);
				}
			});
		}

		public void onError(KXDestination.ErrorStatus errorStatus) {
			// Can do nothing with this information anyway
		}
	};

	/**
	 * This class is always bound to the 'unresolvedSrc' URI.
	 * 
	 * It can analyze this URI to resolve it to a valid aes://, and update the
	 * resolvedUri of the parent Model.
	 */
	private class SourceListener implements DataListener, Serializable, PropertyChangeListener {
		private static final long serialVersionUID = 2L;
		/**
		 * The data URI this listener is bound to. It stays null for URIs used as given, which
		 * resolve() relies on to tell the two cases apart.
		 */
		private URINode uri;
		/**
		 * True while a binding is meant to be active. handle ignores data when it is false, and
		 * unbind skips the service call.
		 */
		private boolean binded;
		/**
		 * Most recent lineup data; null until the first accepted handle call, and resolve falls
		 * back without any lineup lookup while it is null.
		 */
		private ChannelLineupProvider lastData = null;

		public SourceListener(String unresolvedSrc) {
			// Registered on the model itself, so later user changes of format, channel or program
			// trigger resolve(); clean removes it again.
			addPropertyChangeListener(this);

			if (StringUtils.isNotBlank(unresolvedSrc)) {

				// A DAQ URI ending in an ea segment needs lineup lookup: the last path segment is
				// cut off to get the card's video URI, and the DolbyVanc entity derived from it is
				// what gets bound.
				if (unresolvedSrc.matches("miranda\\.monako\\.daq://(?:local|\\d+\\.\\d+\\.\\d+\\.\\d+)/data/(master|slave)/(\\d+)/card/av(\\d+)/ea\\d+")) { // Will need to resolve VANC
																																									// url to audio source
					try {
						String videoUri = StringUtils.substringBeforeLast(unresolvedSrc, "/");
						this.uri = URITreeNode.create(videoUri);

						// Derive the DolbyVanc entity URI from the video URI
						uri = URIManager.getURIEncoder().encodeURIEntityId(uri, "DolbyVanc");

						// Set before bindListener so that data delivered during the bind call
						// passes the check in handle.
						binded = true;
						DSIManager.getDSIFactory().getDataService().bindListener(uri, this, DataClassEnum.DOLBY_VANC);
					} catch (DataServiceException e) {
						binded = false;
						log.error("Could not bind to DolbyVanc '" + uri + "' (deduced from the aes uri '"
												+ unresolvedSrc + "').", e);
						// On a bind failure the resolved source becomes null, while the user
						// format and channel are still published.
						setResolvedSrc(null, unresolvedAudioFormat, getAudioChannel());
					}
				} else if (unresolvedSrc.matches("miranda\\.monako\\.daq://(?:local|\\d+\\.\\d+\\.\\d+\\.\\d+)/data/(master|slave)/(\\d+)/card/av(\\d+)/LEQ\\d+") ||
										unresolvedSrc.matches("miranda\\.monako\\.daq://(?:local|\\d+\\.\\d+\\.\\d+\\.\\d+)/data/(master|slave)/(\\d+)/card/LEQ\\d+")) { // LEQ input
					try {
						// LEQ URIs, with or without an av segment, are bound as given for loudness
						// data, so uri equals unresolvedSrc here.
						this.uri = URITreeNode.create(unresolvedSrc);
						binded = true;
						DSIManager.getDSIFactory().getDataService().bindListener(uri, this,
																																		 DataClassEnum.LOUDNESS_MEASUREMENT);
					} catch (DataServiceException e) {
						binded = false;
						log.error("Could not bind to LEQ '" + uri, e);
						setResolvedSrc(null, unresolvedAudioFormat, getAudioChannel());
					}
				} else { // No resolution required
					// Any other non-blank URI is published unchanged with the user format and
					// channel; uri stays null, so later resolve calls keep returning it.
					setResolvedSrc(unresolvedSrc, unresolvedAudioFormat, getAudioChannel());
				}

			} else {
				// A blank URI goes through resolve, which, with no data and a blank source,
				// publishes null.
				resolve();
			}
		}

		/**
		 * Only the three user inputs to resolution trigger it. The events fired by setResolvedSrc
		 * use other names, so publishing a result does not loop back here.
		 */
		public synchronized void propertyChange(PropertyChangeEvent evt) {
			if (evt.getPropertyName().equals(UNRESOLVED_AUDIO_FORMAT_TAG) || evt.getPropertyName().equals(AUDIO_CHANNEL_TAG) ||
					evt.getPropertyName().equals(DOLBY_PROGRAM_TAG)) {
				resolve();
			}
		}

		/**
		 * Called when the bound data changes.
		 */
		public synchronized void handle(Data data, Object arg) {
			// Assertion only; with assertions disabled, a wrong type fails at the cast below
			// instead.
			assert data instanceof ChannelLineupProvider : "The data received is not a ChannelLineupProvider data ("
																											+ data + ")";

			// Data arriving after a failed bind or after unbind is ignored.
			if (!binded) {
				return;
			}

			this.lastData = (ChannelLineupProvider)data;
			resolve();

		}

		public void handleDataLoss(URINode theLostData) {
			// Do nothing for now
		}

		/**
		 * Uses lastData, unresolvedAudioFormat & audioChannel.
		 */
		private void resolve() {
			// Lookup needs both lineup data and a format that the lineup source accepts. Otherwise
			// the unresolved source is published, or null while data for a bound URI is still
			// pending.
			if (lastData != null) {
				if (isAudioFormatCompatibleWithChannelLineup(lastData, unresolvedAudioFormat)) {

					// Stereo needs the LEFT and RIGHT of the chosen program on one AES. If both
					// map to the same AES URI, that URI is published as PCM with channel STEREO.
					// If they map to different AES URIs, or either is missing, the bound data URI
					// is published with the user format.
					if (getAudioChannel().equals(AudioChannelEnum.STEREO)) { // Need to resolve 2 AES!!
						DiscreteChannelIdentifier channelLeft =
								lastData.getInputChannel(getDolbyProgram(), AudioChannelSpaceLocation.LEFT);
						DiscreteChannelIdentifier channelRight =
								lastData.getInputChannel(getDolbyProgram(), AudioChannelSpaceLocation.RIGHT);

						if (channelLeft == null || channelRight == null) {
							// Not enough info
							setResolvedSrc(uri.toString(), unresolvedAudioFormat, getAudioChannel());
						} else {
							String leftAes = lastData.getAesURI(channelLeft.getAes()).toString();
							String rightAes = lastData.getAesURI(channelRight.getAes()).toString();

							if (leftAes.equals(rightAes)) {
								setResolvedSrc(leftAes, AudioSourceFormat.PCM, getAudioChannel());
							} else {
								log.warn("resolve - The Vanc data received (" + uri +
												 ") does not have its Left and Right channel on the same AES (left=" + leftAes +
												 ", right=" + rightAes +
												 "). We won't be able to resolve it for our Stereo Audiometer.");
								setResolvedSrc(uri.toString(), unresolvedAudioFormat, getAudioChannel());
							}
						}

					} else { // Only need one AES! -- LEFT or RIGHT
						// Mono looks up the single speaker location of the chosen program. The
						// side within the AES pair becomes the override, so a left speaker carried
						// on an AES's right side is read as RIGHT.
						DiscreteChannelIdentifier channel =
								lastData.getInputChannel(getDolbyProgram(), AudioMeterUI.convertToSpaceLocation(getAudioChannel()));

						if (channel != null) {
							String aesUri = lastData.getAesURI(channel.getAes()).toString();
							// Any side other than LEFT is treated as RIGHT.
							AudioChannelEnum resolvedChannel = channel.getSide().equals(DiscreteChannelIdentifier.Side.LEFT) ?
									AudioChannelEnum.LEFT :
									AudioChannelEnum.RIGHT;

							setResolvedSrc(aesUri, AudioSourceFormat.PCM, resolvedChannel);
						} else {
							// Not enough info
							setResolvedSrc(uri.toString(), unresolvedAudioFormat, getAudioChannel());
						}

					}
				} else {
					// CANT resolve
					setResolvedSrc(unresolvedSrc, unresolvedAudioFormat, getAudioChannel());
				}
			} else {
				// Until lineup data arrives, the resolved source stays null, except for a direct URI
				// that needs no lineup resolution.
				setResolvedSrc(uri == null && StringUtils.isNotBlank(unresolvedSrc) ? unresolvedSrc : null,
											 unresolvedAudioFormat, getAudioChannel());
			}
		}

		/**
		 * DolbyVanc lineup accepts DOLBY_VANC, or AUTO when a program config is present; user
		 * lineup accepts AUTO or PCM. DOLBY_E matches neither, and an unknown lineup source
		 * returns false, so resolve then uses the unresolved source unchanged.
		 */
		private boolean isAudioFormatCompatibleWithChannelLineup(ChannelLineupProvider lineupProvider,
																														 AudioSourceFormat unresolvedAudioFormat) {
			switch (lineupProvider.getChannelLineupProviderSource()) {
				case DOLBY_VANC_PROGRAM_CONFIG:
					return (unresolvedAudioFormat.equals(AudioSourceFormat.DOLBY_VANC) ||
									(lastData.isProgramConfigPresent() && unresolvedAudioFormat.equals(AudioSourceFormat.AUTO)));
				case USER_CONFIGURATION:
					return unresolvedAudioFormat.equals(AudioSourceFormat.AUTO) ||
								 unresolvedAudioFormat.equals(AudioSourceFormat.PCM);
				default:
					log.error("Coding error: unhandled channel lineup provider source: " +
										lineupProvider.getChannelLineupProviderSource());
					return false;
			}
		}

		/**
		 * Calls the data service only when bound; if unbinding fails, binded stays true.
		 */
		private void unbind() {
			if (!binded) {
				return;
			}

			try {
				DSIManager.getDSIFactory().getDataService().unBindListener(uri, this);
				binded = false;
			} catch (DataServiceException e) {
				log.error("Could not unbind from '" + uri + "'", e);
			}
		}

		/**
		 * The property listener is removed first so that no event re-resolves during teardown. The
		 * final null resolution is queued, so the model changes on the event thread afterwards.
		 */
		public void clean() {
			removePropertyChangeListener(this);
			unbind();

			synchronized (this) {
				setResolvedSrc(null, unresolvedAudioFormat, getAudioChannel());
			}
		}
	}

	/**
	 * Captures the three values and applies them together in one event-thread task: source first,
	 * then format, then override. A listener for SRC_TAG therefore still sees the previous format
	 * and override.
	 */
	private void setResolvedSrc(final String resolvedSrc, final AudioSourceFormat format,
															final AudioChannelEnum channel) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				setResolvedSrcAWT(resolvedSrc);
				setResolvedAudioFormatAWT(format);
				setAudioSourceChannelOverrideAWT(channel);
			}
		});
	}

	/**
	 * Receives the user channel whenever resolution found no channel of its own, so the override
	 * usually mirrors audioChannel.
	 */
	private void setAudioSourceChannelOverrideAWT(final AudioChannelEnum ch) {
		AudioChannelEnum oldAudioChannel = audioSourceChannelOverride;
		audioSourceChannelOverride = ch;
		firePropertyChange(AUDIO_CHANNEL_OVERRIDE_TAG, oldAudioChannel, audioSourceChannelOverride);
	}

	private void setResolvedSrcAWT(final String aSrc) {
		// Reached only through the task posted by setResolvedSrc, which runs on the event thread.
		assert SwingUtilities.isEventDispatchThread() : "Must run in EDT!";
		String oldSrc = resolvedSrc;
		resolvedSrc = aSrc;
		firePropertyChange(SRC_TAG, oldSrc, resolvedSrc);
	}

	private void setResolvedAudioFormatAWT(final AudioSourceFormat format) {
		AudioSourceFormat oldValue = resolvedAudioFormat;
		resolvedAudioFormat = format;
		firePropertyChange(AUDIO_FORMAT_TAG, oldValue, resolvedAudioFormat);
	}

	public boolean isTicksEnabled() {
		return ticksEnabled;
	}

	public void setTicksEnabled(boolean aTicksEnabled) {
		boolean oldTicksEnabled = ticksEnabled;
		ticksEnabled = aTicksEnabled;
		firePropertyChange(TICKS_TAG, oldTicksEnabled, ticksEnabled);
	}

	public float getOrientation() {
		return orientation;
	}

	public void setOrientation(float aOrientation) {
		// Boxed as Float for the event, unlike phaseZoneLimit, which is boxed as Double.
		Float oldOrientation = new Float(orientation);
		orientation = aOrientation;
		firePropertyChange(ORIENTATION_TAG, oldOrientation, new Float(orientation));
	}

	public Transparency getTransparency() {
		return transparency;
	}

	public void setTransparency(Transparency aTransparency) {
		Transparency oldTransparency = transparency;
		transparency = aTransparency;
		firePropertyChange(TRANSPARENCY_TAG, oldTransparency, transparency);
	}

	/**
	 * Gets the actual audio format of the source, which may differ from the
	 * unresolved source format if set to AUTO.
	 */
	public AudioSourceFormat getAudioFormat() {
		return resolvedAudioFormat;
	}

	/**
	 * Gets the audio source format as set by the user or virtualdevice script (used
	 * for uri resolution). May be AUTO.
	 */
	public AudioSourceFormat getUnresolvedAudioFormat() {
		return unresolvedAudioFormat;
	}

	/**
	 * Fires UNRESOLVED_AUDIO_FORMAT_TAG, which makes an active SourceListener re-resolve; the
	 * resolved format follows later on the event thread.
	 */
	public void setAudioFormat(final AudioSourceFormat audioFormat) {
		AudioSourceFormat oldValue = this.unresolvedAudioFormat;
		this.unresolvedAudioFormat = audioFormat;
		firePropertyChange(UNRESOLVED_AUDIO_FORMAT_TAG, oldValue, this.unresolvedAudioFormat);
	}

	public void setAudioFormat(final String audioFormat) {
		try {
			// An unknown name is logged and leaves the format unchanged.
			setAudioFormat(AudioSourceFormat.valueOf(audioFormat));
		} catch (IllegalArgumentException e) {
			log.error("setAudioFormat - Invalid AudioSourceFormatName provided: '" + audioFormat + "'", e);
		}
	}

	public String getRoomUUID() {
		return roomUUID;
	}

	public int getDolbyProgram() {
		return dolbyProgram;
	}

	/**
	 * Fires DOLBY_PROGRAM_TAG, which makes an active SourceListener look up the new program's
	 * channels.
	 */
	public void setDolbyProgram(int dolbyProgram) {
		final int oldDolbyProgram = this.dolbyProgram;
		this.dolbyProgram = dolbyProgram;
		firePropertyChange(DOLBY_PROGRAM_TAG, oldDolbyProgram, this.dolbyProgram);
	}

	/**
	 * Gets the audio channel set by the user.
	 * 
	 * See also getAudioSourceChannel().
	 */
	public AudioChannelEnum getAudioChannel() {
		return audioChannel;
	}

	/**
	 * Gets the actual audio channel provided by the data source.
	 */
	public AudioChannelEnum getAudioSourceChannel() { // Returns the resolved channel, i.e. the channel that provides
																										// the audio level.
		if (audioSourceChannelOverride != null) {
			return audioSourceChannelOverride;
		} else {
			return audioChannel;
		}
	}

	/**
	 * Fires AUDIO_CHANNEL_TAG; an active SourceListener re-resolves and publishes a new override.
	 */
	public void setAudioChannel(AudioChannelEnum aAudioChannel) {
		AudioChannelEnum oldAudioChannel = audioChannel;
		audioChannel = aAudioChannel;
		firePropertyChange(AUDIO_CHANNEL_TAG, oldAudioChannel, audioChannel);
	}

	@Override
	public void clean() {
		// Removes the router destination so later router replies no longer reach this model, then
		// releases the listener's binding.
		InputManagerClient.getInstance().removeDestination(destination);

		super.clean();
		if (sourceListener != null) {
			sourceListener.clean();
			sourceListener = null;
		}
	}

	@Override
	public void setAliasValue(String aliasValue, String newValue) {
		// Only the "src" alias is handled. It goes through setSrc, so a repeated identical value
		// is ignored.
		if (StringUtils.equals(aliasValue, SRC_ALIAS_VALUE)) {
			setSrc(newValue);
		}
	}
}
