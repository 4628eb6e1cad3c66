package com.briberia.icontrol.widget.model;

import com.briberia.icontrol.widget.channel.Channelizable;
import com.briberia.icontrol.widget.util.ScriptableProperty;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Base for models that are read from and written back to DOM nodes. Holds the scriptable
 * properties and the channel URI, and reports changes through changeSupport.
 */
public abstract class GenericModel implements Serializable, Channelizable {

	private static final Logger log = Logger.getLogger(GenericModel.class);

	/**
	 * Used for firing property changes.
	 */
	public transient PropertyChangeSupport changeSupport;

	/** collection of scriptable properties, custom properties */
	private List<ScriptableProperty> scriptableProperties;

	private URI channelURI;

	/**
	 * Creates a new GenericModel object.
	 */
	public GenericModel() {
		// initialize() creates changeSupport, and every fire method needs it. A subclass override
		// of initialize runs here, before the subclass's own field initializers.
		this.initialize();
	}

	/**
	 * Contructor for unserialising this object instance. If the serialised
	 * representation is hierarchical then that hierarchy MUST be built before
	 * this method is called.
	 *
	 * @param aNode
	 *            Root serialised node for this object.
	 */
	public GenericModel(Node aNode) {
		this();
		// this() runs first so that changeSupport exists before processNode reaches setChannelURI
		// and fires. An override of processNode also runs before the subclass constructor body.
		this.processNode(aNode);
	}

	/**
	 * Chance for serialized objects to parse the information of a node. If you
	 * override this class you must be certain to call this superclass'
	 * processNode.
	 *
	 * @param aNode
	 *            The node we are parsing
	 */
	public void processNode(Node aNode) {
		// Scriptable properties are merged before the channel URI is read.
		this.processScriptableProperties(aNode);
		NamedNodeMap attrs = aNode.getAttributes();

		// create channelURI, a first class citizen
		Node channelURINode = attrs.getNamedItem("channelURI");
		// A missing attribute leaves channelURI as it was. A URI that fails to parse is logged and
		// also leaves it unchanged.
		if (channelURINode != null) {
			String rawUri = channelURINode.getNodeValue();
			try {
				URI uri = new URI(rawUri);
				this.setChannelURI(uri);
			} catch (URISyntaxException ex) {
				log.error("processNode - Cannot parse the channelURI [" + rawUri + "].", ex);
			}
		}
	}

	/**
	 * Merges by name. A property that already exists only takes the new default value; any other
	 * property is appended. A null result leaves the list untouched, and the list may stay null.
	 */
	public void processScriptableProperties(Node aNode) {
		List<ScriptableProperty> newProps = ScriptableProperty.processScriptableProperties(aNode);

		if (newProps != null) {
			if (this.scriptableProperties == null) {
				this.scriptableProperties = new ArrayList<ScriptableProperty>();
			}

			// check if it exists
			// if it does, just update the default value
			// else if it does not, then add it

			Map<String, ScriptableProperty> backing = new HashMap<String, ScriptableProperty>();

			// copy items to a local map
			for (ScriptableProperty scriptableProperty: this.scriptableProperties) {
				// If the existing list holds duplicate names, the map keeps the last one.
				backing.put(scriptableProperty.getName(), scriptableProperty);
			}
			// update or copy to current prop map
			for (ScriptableProperty scriptableProperty: newProps) {
				// Lookups only see the properties present before this call, so two new properties
				// with the same name are both appended.
				ScriptableProperty prop = backing.get(scriptableProperty.getName());
				if (prop != null) {
					prop.setDefaultValue(scriptableProperty.getDefaultValue());
				} else {
					this.scriptableProperties.add(scriptableProperty);
				}
			}
		}
	}

	/**
	 * Complete the document element that represents this.
	 *
	 * @param document
	 *            Document to use for element creation.
	 * @param element
	 *            Element to complete.
	 */
	public void completeElement(Document document, Element element) {
		// With a null document or element nothing is written.
		if (document == null || element == null) {
			return;
		}
		ScriptableProperty.writeScriptablePropertiesToElement(document, element, this.getScriptableProperties());
		// The attribute is written only when a channel is set, so a null channel reads back as
		// absent.
		if (this.getChannelURI() != null) {
			Attr channelURIAttr = document.createAttribute("channelURI");
			channelURIAttr.setValue(this.getChannelURI().toString());
			element.setAttributeNode(channelURIAttr);
		}
	}

	/**
	 * Initialize the runtime objects for this model.
	 */
	public void initialize() {
		// changeSupport is transient, so it is not restored by Java deserialization. This must run
		// again before listeners are added or events are fired.
		this.changeSupport = new PropertyChangeSupport(this);
	}

	/**
	 * Return a new instance of the element corresponding that can be used by
	 * this model.
	 *
	 * @param document
	 * @param uri
	 *            namespace for this element.
	 * @return A new instance of an element that can be used by this model.
	 */
	public abstract Element getElement(Document document, String uri);

	/**
	 * Get channelURI
	 *
	 * @return channelURI value
	 */
	public URI getChannelURI() {
		return this.channelURI;
	}

	/**
	 * Called when this instance is no longer being used. Used to release
	 * resources, and any other circular references.
	 */
	public void clean() {

	}

	/**
	 * Add the given PropertyChangeListener to this instace.
	 *
	 * @param listener
	 *            PropertyChangeListener to add.
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {

		// A null listener is only logged with its stack trace. PropertyChangeSupport ignores null
		// listeners.
		if (listener == null) {
			log.warn("addPropertyChangeListener - listener is null!", new Throwable());
		}

		this.changeSupport.addPropertyChangeListener(listener);

	}

	/**
	 * Remove the given PropertyChangeListener from this instance.
	 *
	 * @param listener
	 *            PropertyChangeListener to remove.
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		this.changeSupport.removePropertyChangeListener(listener);
	}

	/**
	 * Fire a property change event for the given propertyName, old value and
	 * new value.
	 *
	 * @param propertyName
	 * @param oldValue
	 * @param newValue
	 */
	public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		// PropertyChangeSupport sends no event when the old and new values are equal and non-null.
		// This overload lets exceptions propagate.
		this.changeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}

	/**
	 * Fire a property change event for the given propertyName, old value and
	 * new value.
	 *
	 * @param propertyName
	 * @param oldValue
	 * @param newValue
	 */
	public void firePropertyChange(String propertyName, int oldValue, int newValue) {
		// A NullPointerException, whether from a null changeSupport or from a listener, is logged
		// rather than thrown. Equal values send no event.
		try {
			this.changeSupport.firePropertyChange(propertyName, oldValue, newValue);
		} catch (NullPointerException xcpt) {
			log.error("firePropertyChange - Error changing value of " + propertyName + " from " + oldValue + " to " + newValue, xcpt);
		}
	}

	/**
	 * Fire a property change event for the given propertyName, old value and
	 * new value.
	 *
	 * @param propertyName
	 * @param oldValue
	 * @param newValue
	 */
	public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
		try {
			this.changeSupport.firePropertyChange(propertyName, oldValue, newValue);
		} catch (NullPointerException xcpt) {
			log.error("firePropertyChange - Error changing value of " + propertyName + " from " + oldValue + " to " + newValue, xcpt);
		}
	}

	/**
	 * Endpoint objects will pass changes into the model here.  This does nothing by defult.
	 */
	public void setLevelValue(String levelID, String value) {
	}

	/**
	 * Returns the live list, which may be null; it is not a copy.
	 */
	public List<ScriptableProperty> getScriptableProperties() {
		return this.scriptableProperties;
	}

	/**
	 * Keeps the given list reference as is; null is accepted.
	 */
	public void setScriptableProperties(List<ScriptableProperty> propertyPairs) {
		this.scriptableProperties = propertyPairs;
	}

	public void setChannelURI(URI aChannelURI) {
		URI oldUri = this.channelURI;
		this.channelURI = aChannelURI;
		// Setting an equal URI sends no event.
		this.firePropertyChange("channelURI", oldUri, this.channelURI);
	}
}
