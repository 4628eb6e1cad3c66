/*
 * Holds a loudness widget's configuration: scale URI, label and tick flags, labels colour,
 * transparency, orientation and the momentary flag. It reads these from XML attributes and writes
 * them back in getElement, and each setter fires a property change. setSrc keeps the requested
 * source, which is the value saved. Router URIs are registered with InputManagerClient and
 * resolved later through the destination callbacks on the Swing thread; other sources are resolved
 * at once. setRouterResolvedSrc accepts only empty values, LEQ acquisition URIs or rewritten
 * streaming URIs, and getSrc returns that resolved value. clean unregisters the destination.
 */
package com.briberia.icontrol.widget.audio.loudness;

import com.briberia.adapters.inputmanager.KXDestination;
import com.briberia.adapters.inputmanager.MonitorWallDestination;
import com.briberia.adapters.inputmanager.RouterSource;
import com.briberia.adapters.inputmanager.remote.InputManagerClient;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.icontrol.common.gui.ColorUtils;
import com.briberia.icontrol.widget.MouseActionModel;
import com.briberia.icontrol.widget.SourceAssignable;
import com.briberia.icontrol.widget.audio.AudioScaleURI;
import com.briberia.icontrol.widget.types.Transparency;
import com.briberia.monako.data.spi.URIManager;

import java.awt.Color;
import java.net.URISyntaxException;

import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Loudness Widget model
 */
public class LoudnessModel extends MouseActionModel implements SourceAssignable {

    private static final Logger log = Logger.getLogger(LoudnessModel.class);

    public static final String MOMENTARY_ENABLED_TAG = "momentaryEnabled";
    public static final String ORIENTATION_TAG = "orientation";
	public static final String AUDIO_SCALE_TAG = "loudnessScaleUri";
	public static final String LABELS_COLOR_TAG = "labelsColor";
	public static final String LABELS_TAG = "labelsEnabled";
    public static final String SM_LABELS_TAG = "smLabelsEnabled";
    public static final String TICKS_TAG = "ticksEnabled";
	public static final String TRANSPARENCY_TAG = "transparency";
    public static final String SRC_TAG = "src";
    public static final String SRC_ALIAS_VALUE = "src";
    public static final String SHORT_TERM_ALARM_TAG = "shortTermAlarm";

    /**
     * Matches any URI with the streaming scheme. setRouterResolvedSrc turns such URIs into an LEQ1
     * entity URI instead of dropping them.
     */
    private static final String STREAMING_URI_PATTERN = "miranda\\.streaming://.*";

	/**
	 * Declared as LoudnessScaleURI, which is assignable to AudioScaleURI, as setAudioScaleUri
	 * relies on. It stays null until an attribute or a setter provides it.
	 */
	private LoudnessScaleURI audioScaleUri;
    private Color labelsColor = Color.white;
    private boolean labelsEnabled = true;
    private boolean smLabelsEnabled = true;
    private boolean ticksEnabled = true;
	/**
	 * Defaults apply whenever the matching XML attribute is absent: transparency 30, orientation
	 * 90, and all flags true.
	 */
	private Transparency transparency = new Transparency(30);

    private float orientation = 90;

    private boolean momentaryEnabled = true;

    // Router info
    private String resolvedSrc = "";
    /**
     * The source as last requested, router URI included. This is the value that is saved.
     */
    private String requestedSrc = "";
    /**
     * Router callbacks are re-posted with invokeLater, so the resolved source and its property
     * change are applied on the Swing event thread. Unassignment resolves to null. Errors are
     * ignored and leave the current resolved source unchanged.
     */
    private final MonitorWallDestination destination = new MonitorWallDestination() {
        public void onInputAssigned(String requestedURI, final String resolvedURI) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setRouterResolvedSrc(resolvedURI);
                }
            });
        }
        public void onInputUnassigned(String requestedURI) {
            SwingUtilities.invokeLater(new Runnable() {
               public void run() {
                   setRouterResolvedSrc(null);
               }
           });
        }
        public void onError(KXDestination.ErrorStatus errorStatus) {}
    };

    /**
     * Keeps every field at its declared default.
     */
    public LoudnessModel() {}

    /**
     * Reads each attribute only if present, so any missing attribute keeps its default. An
     * unparsable transparency is logged and the default of 30 is kept.
     */
    public LoudnessModel(Node node) throws URISyntaxException {
        super(node);

        NamedNodeMap attribs = node.getAttributes();
        Node offsetNode = attribs.getNamedItem(TRANSPARENCY_TAG);
        if (offsetNode != null) {
            try {
                transparency = Transparency.valueOf(offsetNode.getNodeValue());
            } catch (NumberFormatException ex) {
                log.warn("Transparency cannot be parsed: " + offsetNode.getNodeValue(), ex);
            }
        }
        offsetNode = attribs.getNamedItem(AUDIO_SCALE_TAG);
        if(offsetNode != null) {
            audioScaleUri = new LoudnessScaleURI(offsetNode.getNodeValue());
        }
        offsetNode = attribs.getNamedItem(TICKS_TAG);
        if(offsetNode != null) {
            // Boolean.valueOf yields true only for "true" in any letter case, so any other text
            // turns the flag off.
            ticksEnabled = Boolean.valueOf(offsetNode.getNodeValue());
        }
        offsetNode = attribs.getNamedItem(LABELS_TAG);
        if(offsetNode != null) {
            labelsEnabled = Boolean.valueOf(offsetNode.getNodeValue());
        }
        offsetNode = attribs.getNamedItem(SM_LABELS_TAG);
        if(offsetNode != null) {
            smLabelsEnabled = Boolean.valueOf(offsetNode.getNodeValue());
        }
        offsetNode = attribs.getNamedItem(LABELS_COLOR_TAG);
        if(offsetNode != null) {
            labelsColor = ColorUtils.textToColor(offsetNode.getNodeValue());
        }
        offsetNode = attribs.getNamedItem(ORIENTATION_TAG);
        if(offsetNode!= null){
            orientation = Float.valueOf(offsetNode.getNodeValue());
        }
        offsetNode = attribs.getNamedItem(MOMENTARY_ENABLED_TAG);
        if(offsetNode != null){
            momentaryEnabled = Boolean.valueOf(offsetNode.getNodeValue());
        }
    }

    /**
     * Saves requestedSrc rather than the resolved source, so a router URI is stored as typed and
     * is resolved again on load. A null source or a null scale is written as an empty string.
     */
    public Element getElement(Document document, String region) {
		Element element = document.createElement( "miranda:loudness" );
		super.completeElement(document, element);
		Attr attribute = document.createAttribute("region");
		attribute.setValue(region);
	 	element.setAttributeNode(attribute);


	    attribute = document.createAttribute(TRANSPARENCY_TAG);
	 	attribute.setValue(getTransparency().toString());
	 	element.setAttributeNode(attribute);

        attribute = document.createAttribute(SRC_TAG);
	 	attribute.setValue(StringUtils.defaultString(requestedSrc));
        element.setAttributeNode(attribute);

	    attribute = document.createAttribute(AUDIO_SCALE_TAG);
	 	attribute.setValue(StringUtils.defaultString(getLoudnessScaleUri() != null ? getLoudnessScaleUri().getUri() : null));
	 	element.setAttributeNode(attribute);

	    attribute = document.createAttribute(TICKS_TAG);
	 	attribute.setValue(String.valueOf(isTicksEnabled()));
	 	element.setAttributeNode(attribute);

	    attribute = document.createAttribute(LABELS_TAG);
	 	attribute.setValue(String.valueOf(isLabelsEnabled()));
	 	element.setAttributeNode(attribute);

        attribute = document.createAttribute(SM_LABELS_TAG);
	 	attribute.setValue(String.valueOf(isSmLabelsEnabled()));
	 	element.setAttributeNode(attribute);

        attribute = document.createAttribute(ORIENTATION_TAG);
	 	attribute.setValue(String.valueOf(getOrientation()));
	 	element.setAttributeNode(attribute);

        attribute = document.createAttribute(MOMENTARY_ENABLED_TAG);
	 	attribute.setValue(String.valueOf(isMomentaryEnabled()));
	 	element.setAttributeNode(attribute);

	    // The labels colour attribute is written only when a colour is set.
	    if(getLabelsColor() != null){
	 	    attribute = document.createAttribute(LABELS_COLOR_TAG);
	 	    attribute.setValue(ColorUtils.colorToText(getLabelsColor()));
	 	    element.setAttributeNode(attribute);
	    }
		return element;
	}

    /**
     * Gets the LoudnessScaleURI. Can be null.
     */
    public LoudnessScaleURI getLoudnessScaleUri() {
        return audioScaleUri;
    }

    /**
     * Fires AUDIO_SCALE_TAG with the old and new objects, so listeners see the change even when
     * both hold the same URI string.
     */
    public void setLoudnessScaleUri(LoudnessScaleURI aAudioScaleNme) {
        LoudnessScaleURI oldAudioScaleName = audioScaleUri;
        this.audioScaleUri = aAudioScaleNme;
        firePropertyChange(AUDIO_SCALE_TAG, oldAudioScaleName, this.audioScaleUri);
    }

    /**
     * Sets the scale from an AudioScaleURI.
     */
    public void setAudioScaleUri(AudioScaleURI aAudioScaleNme) {
        // Copies only the URI string into a new LoudnessScaleURI, so the model never keeps the
        // caller's object.
        AudioScaleURI oldAudioScaleName = audioScaleUri;
        this.audioScaleUri = new LoudnessScaleURI(aAudioScaleNme.getUri());
        firePropertyChange(AUDIO_SCALE_TAG, oldAudioScaleName, this.audioScaleUri);
    }

    public void setLoudnessScaleUri(String aAudioScaleNme) {
        this.setLoudnessScaleUri(new LoudnessScaleURI(aAudioScaleNme));
    }

    public Color getLabelsColor() {
        return labelsColor;
    }

    public void setLabelsColor(Color aLabelColor) {
        Color oldLabelColor = labelsColor;
        this.labelsColor = aLabelColor;
        firePropertyChange(LABELS_COLOR_TAG, oldLabelColor, this.labelsColor);
    }

    public boolean isLabelsEnabled() {
        return labelsEnabled;
    }

    public boolean isSmLabelsEnabled() {
        return smLabelsEnabled;
    }

    public void setLabelsEnabled(boolean aLabelsEnabled) {
        boolean oldLabelEnabled = labelsEnabled;
        this.labelsEnabled = aLabelsEnabled;
        firePropertyChange(LABELS_TAG, oldLabelEnabled, this.labelsEnabled);
    }

    public void setSmLabelsEnabled(boolean aSmLabelsEnabled) {
        boolean oldSmLabelEnabled = smLabelsEnabled;
        this.smLabelsEnabled = aSmLabelsEnabled;
        firePropertyChange(SM_LABELS_TAG, oldSmLabelEnabled, this.smLabelsEnabled);
    }

    public boolean isTicksEnabled() {
        return ticksEnabled;
    }

    public void setTicksEnabled(boolean aTicksEnabled) {
        boolean oldTicksEnabled = ticksEnabled;
        this.ticksEnabled = aTicksEnabled;
        firePropertyChange(TICKS_TAG, oldTicksEnabled, this.ticksEnabled);
    }

    public Transparency getTransparency() {
		return transparency;
	}

	public void setTransparency(Transparency aTransparency) {
		Transparency oldTransparency = transparency;
		this.transparency = aTransparency;
		firePropertyChange(TRANSPARENCY_TAG, oldTransparency, this.transparency);
	}

    public float getOrientation() {
        return orientation;
    }

    public void setOrientation(float orientation) {
        float oldOrientation = this.orientation;
        this.orientation = orientation;
        firePropertyChange(LoudnessModel.ORIENTATION_TAG, oldOrientation, this.orientation);
    }

    public boolean isMomentaryEnabled() {
        return momentaryEnabled;
    }

    public void setMomentaryEnabled(boolean momentaryEnabled) {
        boolean oldMomentaryEnabled = this.momentaryEnabled;
        this.momentaryEnabled = momentaryEnabled;
        firePropertyChange(LoudnessModel.MOMENTARY_ENABLED_TAG, oldMomentaryEnabled, this.momentaryEnabled);
    }

    /**
     * Synchronized because it is reached both from setSrc and from callbacks posted to the Swing
     * thread. Null or empty values, and LEQ acquisition URIs under either the av-card or the card
     * path, are stored unchanged. Streaming URIs are rewritten. Anything else returns early,
     * keeping the previous resolved source.
     */
    private synchronized void setRouterResolvedSrc(String resolvedURI) {
        if (StringUtils.isNotEmpty(resolvedURI) &&
                !resolvedURI.matches("miranda\\.monako\\.daq://(?:local|\\d+\\.\\d+\\.\\d+\\.\\d+)/data/(master|slave)/(\\d+)/card/av(\\d+)/LEQ\\d+") &&
                !resolvedURI.matches("miranda\\.monako\\.daq://(?:local|\\d+\\.\\d+\\.\\d+\\.\\d+)/data/(master|slave)/(\\d+)/card/LEQ\\d+")) {
            // Try with streaming uri
            if (resolvedURI.matches(STREAMING_URI_PATTERN)) {
                // No standard streaming URI
                URINode uri = URITreeNode.create(resolvedURI);
                // Example: a streaming URI gets the entity id LEQ1 encoded into it, and the
                // resulting string becomes the resolved source.
                uri = URIManager.getURIEncoder().encodeURIEntityId(uri, "LEQ1");
                resolvedURI = uri.getURIString();
            } else {
                return;
            }
        }
        String oldSrc = this.resolvedSrc;
        this.resolvedSrc = resolvedURI;
        // Fires SRC_TAG on every accepted value, including null, so listeners can reset when the
        // source is cleared.
        firePropertyChange(SRC_TAG, oldSrc, this.resolvedSrc);
    }

    public String getSrc() {
        return this.resolvedSrc;
    }

    /**
     * Trace: setSrc with an http URI stores it as requested, clears the resolved source to null,
     * matches neither router nor LEQ patterns, and so getSrc stays null.
     */
    public void setSrc(String source) {
        log.debug("Setting SRC: " + source);
        requestedSrc = source;
        // Any earlier router registration is removed first, so callbacks for an old router URI
        // stop before the new source is applied.
        InputManagerClient.getInstance().removeDestination(destination);
        setRouterResolvedSrc(null);
        if(StringUtils.isNotEmpty(source)) {
            // Check if routerUri and register
            boolean isRouterUri = source.matches("agent.9000://(?:local|\\d+\\.\\d+\\.\\d+\\.\\d+)/(.*?)/level(\\d+)/source(\\d+)/video(.*)");
            // For router URIs the resolved source stays null until onInputAssigned arrives. An
            // invalid router URI is only logged, and the source stays unresolved.
            if(isRouterUri) {
                try {
                    destination.setRequestedRouterUri(source);
                    InputManagerClient.getInstance().addDestination(destination);
                } catch (RouterSource.InvalidRouterURIException e) {
                   log.error("Invalid router uri.", e);
                }
            } else {
                setRouterResolvedSrc(source);
            }
        }
    }

    public void clean() {
        // Unregistering before super.clean keeps router callbacks from updating a model that is
        // being cleaned.
        InputManagerClient.getInstance().removeDestination(destination);
        super.clean();
    }

    /**
     * Only the "src" alias is handled. Any other alias value is ignored.
     */
    public void setAliasValue(String aliasValue, String newValue) {
        if (StringUtils.equals(aliasValue, SRC_ALIAS_VALUE)) {
            setSrc(newValue);
        }
    }
}
