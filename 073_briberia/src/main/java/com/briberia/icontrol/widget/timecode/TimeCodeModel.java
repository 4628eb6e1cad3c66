/*
 * Holds a time-code widget's display settings (colors, expired colors, bevel, transparency, frame
 * display, controllability, tool) and its video source. It loads them from XML attributes, writes
 * them back, and most setters fire a property-change event. The source keeps two values:
 * requestedSrc, which is what was asked for and what gets saved, and src, which is what the view
 * uses. A router-style URI is registered with the shared InputManagerClient through an inner
 * destination whose callbacks set src on the Swing event thread. A separate text alarm model
 * receives the textSrc alias.
 */
package com.briberia.icontrol.widget.timecode;

import com.briberia.adapters.inputmanager.KXDestination;
import com.briberia.adapters.inputmanager.MonitorWallDestination;
import com.briberia.adapters.inputmanager.RouterSource;
import com.briberia.adapters.inputmanager.remote.InputManagerClient;
import com.briberia.commons.converter.CSS2ColorConverter;
import com.briberia.icontrol.common.gui.ColorUtils;
import com.briberia.icontrol.widget.MouseActionModel;
import com.briberia.icontrol.widget.SourceAssignable;
import com.briberia.icontrol.widget.alarm.TextAlarmModel;
import com.briberia.icontrol.widget.types.BevelType;
import com.briberia.icontrol.widget.types.Transparency;

import java.awt.Color;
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
 * Model for the TimeCode component.
 * <p>
 * A source matching a router URI is resolved through the input manager;
 * any other source is used directly.
 * <p>
 * Overriding restore to reset the source.
 */

public class TimeCodeModel extends MouseActionModel implements SourceAssignable {
	private static Log logger = LogFactory.getLog(TimeCodeModel.class);

	public static final Color DARK_BLUE = new Color(0, 0, 30);
	/**
	 * Resolved source used for display; null while a router URI waits for assignment, after it is
	 * unassigned, or when it was rejected as invalid.
	 */
	private String src = "";
	/**
	 * Holds the source as last requested, router URI included. This is the value that is saved.
	 */
	private String requestedSrc = "";
	/**
	 * Stays null unless the loading node had a src attribute, in which case restore calls
	 * setSrc(null) and both source values become null.
	 */
	private String initSrc;
	/**
	 * Alias names accepted by setAliasValue; "src" is also the property name fired when src
	 * changes.
	 */
	private static final String SRC_ALIAS_VALUE = "src";
	private static final String TEXT_SRC_ALIAS_VALUE = "textSrc";
	public static final String SRC_TAG = "src";
	private Transparency transparency = Transparency.OPAQUE;
	public static final String TRANSPARENCY_TAG = "transparency";
	private boolean displayFrames = false;
	public static final String DISPLAY_FRAMES_TAG = "displayFrames";
	private Color foregroundColor = Color.WHITE;
	public static final String FOREGROUND_COLOR_TAG = "foregroundColor";
	private Color backgroundColor = Color.BLACK;
	public static final String BACKGROUND_COLOR_TAG = "backgroundColor";
	private Color expiredForegroundColor = Color.RED;
	public static final String EXPIRED_FOREGROUND_COLOR_TAG = "expiredForegroundColor";
	private Color expiredBackgroundColor = Color.BLACK;
	public static final String EXPIRED_BACKGROUND_COLOR_TAG = "expiredBackgroundColor";
	private BevelType bevel = BevelType.NONE;
	public static final String BEVEL_TAG = "bevel";
	private boolean controlable = false;
	public static final String CONTROLABLE_TAG = "controlable";
    /**
     * Saved and loaded under the "action" attribute, not "tool".
     */
    public String tool ="timecode";
    public static final String    TOOL_TAG= "action";

	/**
	 * The associated text alarm model
	 */
	private final TextAlarmModel textTimecodeModel = new TimecodeTextAlarmModel();

 	/**
 	 * A single destination object per model, removed and re-registered by setSrc. The callbacks
 	 * ignore requestedURI and use invokeLater, so src changes and their listeners run on the Swing
 	 * event thread. onError leaves src untouched.
 	 */
 	private final MonitorWallDestination destination = new MonitorWallDestination() {

		public void onInputAssigned(final String requestedURI,
				final String resolvedURI) {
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
		
		public void onError(KXDestination.ErrorStatus errorStatus) {
		}
	};

	/**
	 * Defaults for a new widget differ from the field initializers: dark blue background, raised
	 * bevel, frames shown and transparency 50.
	 */
	public TimeCodeModel() {
		setBackgroundColor(DARK_BLUE);
		setBevel(BevelType.RAISED);
		setDisplayFrames(true);
		setTransparency(new Transparency(50));
	}

	/**
	 * Only attributes present override values, and the field initializers fill the rest (black
	 * background, no bevel, frames off, opaque), not the no-argument constructor's defaults. A
	 * router src is registered with the input manager during construction.
	 */
	public TimeCodeModel(Node node) {
		super(node);
		NamedNodeMap attribs = node.getAttributes();
		Node attribNode = attribs.getNamedItem(SRC_TAG);
		if (attribNode != null) {
			// Kept so that restore can return to the loaded source.
			initSrc = attribNode.getNodeValue();
			setSrc(initSrc);
		}

		attribNode = attribs.getNamedItem(TRANSPARENCY_TAG);
		if (attribNode != null)
			setTransparency(Transparency.valueOf(attribNode.getNodeValue()));

		attribNode = attribs.getNamedItem(DISPLAY_FRAMES_TAG);
		if (attribNode != null)
			setDisplayFrames(Boolean.valueOf(attribNode.getNodeValue())
					.booleanValue());

		attribNode = attribs.getNamedItem(BEVEL_TAG);
		if (attribNode != null)
			setBevel(BevelType.getEnum(attribNode.getNodeValue()));

		attribNode = attribs.getNamedItem(FOREGROUND_COLOR_TAG);
		if (attribNode != null)
			setForegroundColor(ColorUtils.textToColor(attribNode.getNodeValue()));

		attribNode = attribs.getNamedItem(BACKGROUND_COLOR_TAG);
		if (attribNode != null)
			setBackgroundColor(ColorUtils.textToColor(attribNode.getNodeValue()));

		attribNode = attribs.getNamedItem(EXPIRED_FOREGROUND_COLOR_TAG);
		if (attribNode != null)
			setExpiredForegroundColor(ColorUtils.textToColor(attribNode
					.getNodeValue()));

		attribNode = attribs.getNamedItem(EXPIRED_BACKGROUND_COLOR_TAG);
		if (attribNode != null)
			setExpiredBackgroundColor(ColorUtils.textToColor(attribNode
					.getNodeValue()));

		attribNode = attribs.getNamedItem(CONTROLABLE_TAG);
		if (attribNode != null)
			setControlable(Boolean.valueOf(attribNode.getNodeValue())
					.booleanValue());
         
//      Action
        attribNode = attribs.getNamedItem(TOOL_TAG);
        // The tool is stored directly, without a property-change event.
        if (attribNode != null)
            setTool(attribNode.getNodeValue());   

		}
	
	@Override
	public Element getElement(Document document, String region) {
		// src is written as the last requested value, so a router URI is kept. A null value is
		// written as "".
		Element element = document.createElement("miranda:timecode");
		// The superclass writes its shared attributes first; this method then adds the time-code
		// ones.
		super.completeElement(document, element);
		Attr attr = document.createAttribute("region");
		attr.setValue(region);

		element.setAttributeNode(attr);

//      Action
        attr = document.createAttribute(TOOL_TAG);
        attr.setNodeValue(getTool());
        element.setAttributeNode(attr);
        
		attr = document.createAttribute(SRC_TAG);
		attr.setValue(StringUtils.defaultString(requestedSrc));
		element.setAttributeNode(attr);

		attr = document.createAttribute(DISPLAY_FRAMES_TAG);
		attr.setValue(String.valueOf(isDisplayFrames()));
		element.setAttributeNode(attr);

		attr = document.createAttribute(BEVEL_TAG);
		attr.setNodeValue(getBevel().getName());
		element.setAttributeNode(attr);

		// A null color is left out, so on reload the field initializer applies; a null background,
		// for example, comes back black.
		if (getBackgroundColor() != null) {
			attr = document.createAttribute(BACKGROUND_COLOR_TAG);
			attr.setValue(ColorUtils.colorToText(getBackgroundColor()));
			element.setAttributeNode(attr);
		}

		if (getForegroundColor() != null) {
			attr = document.createAttribute(FOREGROUND_COLOR_TAG);
			attr.setValue(ColorUtils.colorToText(getForegroundColor()));
			element.setAttributeNode(attr);
		}

		if (getExpiredBackgroundColor() != null) {
			attr = document.createAttribute(EXPIRED_BACKGROUND_COLOR_TAG);
			attr.setValue(ColorUtils.colorToText(getExpiredBackgroundColor()));
			element.setAttributeNode(attr);
		}

		if (getExpiredForegroundColor() != null) {
			attr = document.createAttribute(EXPIRED_FOREGROUND_COLOR_TAG);
			attr.setValue(ColorUtils.colorToText(getExpiredForegroundColor()));
			element.setAttributeNode(attr);
		}

		attr = document.createAttribute(TRANSPARENCY_TAG);
		// Written with toString and read with Transparency.valueOf, so the two formats must match
		// for the value to survive a save and reload.
		attr.setNodeValue(getTransparency().toString());
		element.setAttributeNode(attr);

		attr = document.createAttribute(CONTROLABLE_TAG);
		attr.setValue(String.valueOf(isControlable()));
		element.setAttributeNode(attr);

		return element;
	}

	public Color getBackgroundColor() {
		return backgroundColor;
	}

	/**
	 * Setter for the backgroundColor
	 */
	public void setBackgroundColor(String backgroundColor) {
		// Text is parsed with CSS2ColorConverter here, whereas XML loading uses
		// ColorUtils.textToColor.
		setBackgroundColor(CSS2ColorConverter.textToColor(backgroundColor));
	}

	public void setBackgroundColor(Color backgroundColor) {
		Color oldBackgroundColor = this.backgroundColor;
		this.backgroundColor = backgroundColor;
		firePropertyChange("backgroundColor", oldBackgroundColor,
				this.backgroundColor);
	}

	public boolean isDisplayFrames() {
		return displayFrames;
	}

	/**
	 * Setter for the displayFrames
	 */
	public void setDisplayFrames(String displayFrames) {
		setDisplayFrames(Boolean.parseBoolean(displayFrames));
	}

	public void setDisplayFrames(boolean displayFrames) {
		boolean oldDisplayFrames = this.displayFrames;
		this.displayFrames = displayFrames;
		firePropertyChange("displayFrames", oldDisplayFrames,
				this.displayFrames);
	}

	public Color getForegroundColor() {
		return foregroundColor;
	}

	public void setForegroundColor(Color foregroundColor) {
		Color oldForegroundColor = this.foregroundColor;
		this.foregroundColor = foregroundColor;
		firePropertyChange("foregroundColor", oldForegroundColor,
				this.foregroundColor);
	}

	public Color getExpiredForegroundColor() {
		return expiredForegroundColor;
	}

	public void setExpiredForegroundColor(Color expiredForegroundColor) {
		Color oldColor = this.expiredForegroundColor;
		this.expiredForegroundColor = expiredForegroundColor;
		firePropertyChange("expiredForegroundColor", oldColor,
				this.expiredForegroundColor);
	}

	public Color getExpiredBackgroundColor() {
		return expiredBackgroundColor;
	}

	/**
	 * Set the expiredBackgroundColor as Color
	 */
	public void setExpiredBackgroundColor(Color expiredBackgroundColor) {
		Color oldColor = this.expiredBackgroundColor;
		this.expiredBackgroundColor = expiredBackgroundColor;
		firePropertyChange("expiredBackgroundColor", oldColor,
				this.expiredBackgroundColor);
	}

	public String getSrc() {
		return src;
	}

	/**
	 * Setter for the source, resetting old uri subscription corresponding to the
	 * destination and looking if the newuri is a router or not, and acting in
	 * consecuence
	 */
	public void setSrc(final String source) {
		// Recorded before any validation, so even a rejected router URI is still what getElement
		// saves.
		requestedSrc = source;

		// Remove old uri
		InputManagerClient.getInstance().removeDestination(destination);

		// Verify if it's a router or not, then performing in consecuence
		// This validation is taking the local case into consideration
		final boolean isRouterUri = (source != null)
				&& source.matches("agent.9000://(?:local|\\d+\\.\\d+\\.\\d+\\.\\d+)/(.*?)/level(\\d+)/source(\\d+)/video(.*)");

		if (isRouterUri) {
			try {
				// src is cleared first, so the view shows nothing until onInputAssigned supplies
				// the resolved URI.
				setRouterResolvedSrc(null);
				destination.setRequestedRouterUri(source);
				InputManagerClient.getInstance().addDestination(destination);
			} catch (RouterSource.InvalidRouterURIException e) {
				logger.error("Invalid router uri.", e);
			}
		} else {
			// Covers null and empty sources too; they become src with no input manager
			// registration.
			setRouterResolvedSrc(source);
		}
	}

	/**
	 * Setter for the resolved router source
	 * @param resolvedSrc the resolved source for the router
	 */
	public void setRouterResolvedSrc(String resolvedSrc) {
		// Changes only the displayed source; requestedSrc and the input manager registration are
		// left as they are.
		final String oldSrc = src;
		this.src = resolvedSrc;
		firePropertyChange(SRC_ALIAS_VALUE, oldSrc, this.src);
	}

	/**
	 * Setter for the TextTimecode Model uri
	 * @param textAlarmSrc the src to associate
	 */
	public void setTextSrc(String textAlarmSrc) {
		// A malformed URI is logged and not rethrown, so an alias update never propagates this
		// exception.
		try {
			textTimecodeModel.setSrc(textAlarmSrc);
		} catch (URISyntaxException e) {
			logger.error("setTextSrc - Unable to set the textAlarm source.", e);
		}
	}

	/**
	 * Getter to get the textAlarmModel
	 * @return the text alarm model
	 */
	public TextAlarmModel getTextAlarmModel() {
		return textTimecodeModel;
	}

	public Transparency getTransparency() {
		return transparency;
	}

	public void setTransparency(String transparency) {
		setTransparency(Transparency.valueOf(transparency));
	}

	public void setTransparency(Transparency transparency) {
		Transparency oldTransparency = this.transparency;
		this.transparency = transparency;
		firePropertyChange("transparency", oldTransparency, this.transparency);
	}

	public BevelType getBevel() {
		return bevel;
	}

	/**
	 * Setter for the bevel
	 */
	public void setBevel(String bevel) {
		setBevel(BevelType.getEnum(bevel));
	}

	public void setBevel(BevelType bevel) {
		BevelType oldBevelOption = this.bevel;
		this.bevel = bevel;
		firePropertyChange("bevel", oldBevelOption, this.bevel);
	}

	public void setControlable(boolean controlable) {
		boolean oldControlable = this.controlable;
		this.controlable = controlable;
		firePropertyChange("controlable", oldControlable, this.controlable);
	}

	public void setControlable(String controlable) {
		setControlable(Boolean.parseBoolean(controlable));
	}

	public boolean isControlable() {
		return controlable;
	}

	@Override
	public void clean() {
		// Unregistering first stops the input manager from starting new src updates. The
		// superclass and the text alarm model are then cleaned in turn.
		InputManagerClient.getInstance().removeDestination(destination);
		super.clean();
		textTimecodeModel.clean();
	}

	/**
	 * Overriding restore to reset the source to its initial value
	 */
	@Override
	public void restore() {
		// Re-applies the initial source, including router registration, before the superclass
		// restores its own state.
		setSrc(initSrc);
		super.restore();
	}

	@Override
	public void setAliasValue(String aliasValue, String newValue) {
		// StringUtils.equals is null-safe, and alias names other than src and textSrc are silently
		// ignored.
		if (StringUtils.equals(aliasValue, SRC_ALIAS_VALUE)) {
			setSrc(newValue);
		} else if (StringUtils.equals(aliasValue, TEXT_SRC_ALIAS_VALUE)) {
			setTextSrc(newValue);
		}
	}

    public String getTool() {
        return tool;
    }

    public void setTool(String tool) {
        // Unlike the other setters, this fires no property-change event.
        this.tool = tool;
    }
}
