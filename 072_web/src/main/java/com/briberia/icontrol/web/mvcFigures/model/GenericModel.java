package com.briberia.icontrol.web.mvcFigures.model;

import com.briberia.icontrol.web.channel.Channelizable;
import com.briberia.icontrol.web.util.ScriptableProperty;
import com.briberia.icontrol.web.util.Utils;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Base model holding scriptable properties, a channel URI and change notification. Subclasses
 * produce the DOM element for production.
 */
public abstract class GenericModel
	implements Serializable, Channelizable {

    /**
     * The standard Log4j fascination
     */
    private static final Logger log = 
    	Logger.getLogger(GenericModel.class);

    
	//////////////////////////////////////////////////
    //////////// MODEL INFORMATION SECTION ///////////
    //////////////////////////////////////////////////

    /**
     * The list which contains all the scriptable properties. 
     * Each of them are represented via an instance of 
     * com.briberia.icontrol.web.util.ScriptableProperty. 
     */

    private Vector scriptableProperties;

    //////////////////////////////////////////////////
    //////////////////////////////////////////////////
    //////////////////////////////////////////////////
    

	//////////////////////////////////////////////////
    //////////// CHANNEL MECHANISM SECTION ///////////
    //////////////////////////////////////////////////

    
    /**
     * The uri which is to be put in a channel.
     * Other interested parties can be notified that the channel changed by registering
     * a listener to this object and reading the new and old values for channelURI.  
     */
    private URI channelURI;

	//////////////////////////////////////////////////
    //////////////////////////////////////////////////
    //////////////////////////////////////////////////


	/**
	 * Fires when some of the properties changes. 
	 * 
	 * @see #initialize() 
	 */
	public transient PropertyChangeSupport changeSupport;

    
	
    
    public GenericModel() {
        super();
        // changeSupport is transient, so it is not restored by deserialization. initialize() must
        // run again before listeners are added or events are fired.
        this.initialize();
    }

    public GenericModel(Node aNode) {
    	// this() runs first so that changeSupport exists before processNode may fire a channelURI
    	// change.
    	this();
        this.processNode(aNode);
    }
    
    /**
     * Process the node: reads the scriptable properties and the channelURI attribute.
     */
    public void processNode(Node aNode) {
    	this.processScriptableProperties(aNode);	//default handling for a scriptable type properties.

    	// Get the channelURI attribute, if any
    	NamedNodeMap attrs = aNode.getAttributes();
    	// getAttributes() returns null for DOM nodes that are not elements, so aNode is expected
    	// to be an element.
    	Node channelUriNode = attrs.getNamedItem("channelURI");
    	if (channelUriNode != null) {
    		String rawUri = channelUriNode.getNodeValue();
    		try {
    			URI uri = new URI(rawUri);
    			this.setChannelURI(uri);
    		} catch (URISyntaxException ex) {
				// An unparsable URI is only logged, and the previous channel URI is kept.
				log.error(
    			"processNode - Cannot parse the channelURI [" + rawUri + "].",
				ex);
    		}
    	}
    }

    /*
     * Merges the scriptable properties of the node into the existing ones;
     * known properties only get their default value replaced.
     */
    public void processScriptableProperties(Node aNode) {
        // A null result leaves the existing list untouched, and it may still be null.
        Vector newProps = Utils.processScriptableProperties(aNode);
        
        if (newProps != null) {
        	if (this.scriptableProperties == null) {
        		this.scriptableProperties = new Vector();
        	}
	        // Indexed by name so that only properties present before this call are matched.
	        Hashtable backing = new Hashtable();
	        Enumeration anEnum = this.scriptableProperties.elements();
	        while (anEnum.hasMoreElements()) {
	            ScriptableProperty sp = (ScriptableProperty) anEnum.nextElement();
	            backing.put(sp.getName(), sp);
	        }

	        ScriptableProperty sp;
	        anEnum = newProps.elements();
	
	        while(anEnum.hasMoreElements()) {
	            sp = (ScriptableProperty)anEnum.nextElement();
	            ScriptableProperty prop = (ScriptableProperty) backing.get(sp.getName());
	            if (prop != null) {
	                // Only the default value is replaced. The existing object, and anything else
	                // it holds, stays in the list.
	                prop.setDefaultValue(sp.getDefaultValue());
	            }
	            else {
	                this.scriptableProperties.add(sp);
	            }
	        }
        }
    }

    public void completeElement(Document document, Element element) {
        // If either the document or the element is null, nothing is written.
        if (document != null && element != null) {
            Utils.writeScriptablePropertiesToElement(document, element, this.getScriptableProperties());

            // The attribute is written only when a channel URI is set, so reading the element back
            // leaves it null.
            if (this.getChannelURI() != null) {
                Attr a1 = document.createAttribute("channelURI");
                a1.setValue(this.getChannelURI().toString());
                element.setAttributeNode(a1);
            }
        }
    }

    public void initialize() {
        this.changeSupport = new PropertyChangeSupport(this);
    }


    
    
    //////////////////////////////////////////////////
    //////////// PRODUCTION SECTION //////////////////
    //////////////////////////////////////////////////

    /**
     * Builds the DOM element describing this model.
     */
    public abstract Element getElement(Document document, String region);

    //////////////////////////////////////////////////
    //////////////////////////////////////////////////
    //////////////////////////////////////////////////


    /**
     * Return the location where the data for this object can be bought.
     * @return the URI
     */
    public URI getChannelURI()  {     
        return this.channelURI;
    }

    /**
     * Delegates to {@link PropertyChangeSupport}. 
     * @param aListener
     */
    public void addPropertyChangeListener(PropertyChangeListener aListener) {
    	// A null listener is only logged with a stack trace. PropertyChangeSupport then ignores
    	// it.
    	if (aListener == null) {
    		log.warn(
    		"addPropertyChangeListener - listener is null!", new Throwable());
    	}
        this.changeSupport.addPropertyChangeListener(aListener);
    }

    /**
     * Delegates to {@link PropertyChangeSupport}.
     * @param aListener
     */
    public void removePropertyChangeListener(PropertyChangeListener aListener) {
        this.changeSupport.removePropertyChangeListener(aListener);
    }
    
    

    /**
     * Delegates to {@link PropertyChangeSupport}. 
     */
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        // PropertyChangeSupport fires nothing when the old and new values are equal and non-null.
        this.changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * Delegates to {@link PropertyChangeSupport}. 
     */
    public void firePropertyChange(String propertyName, int oldValue, int newValue) {
    	// A NullPointerException, whether from a null changeSupport or from a listener, is logged
    	// instead of propagated. The Object overload has no such guard.
    	try {
            this.changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    	} catch (NullPointerException xcpt) {
    		log.error(
    		"firePropertyChange - Error changing value of "
    		+ propertyName
    		+ " from " + oldValue 
    		+ " to " + newValue
    		, xcpt);
    		
    	}
    }

    
    /**
     * Delegates to {@link PropertyChangeSupport}. 
     */
    public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
    	try {
	        this.changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    	} catch (NullPointerException xcpt) {
    		log.error(
    		"firePropertyChange - Error changing value of "
    		+ propertyName
    		+ " from " + oldValue
    		+ " to " + newValue
    		, xcpt);
    	}
    }
    
    public void clean() {
    }


    
    public Vector getScriptableProperties() {
        return this.scriptableProperties;
    }

    public void setScriptableProperties(Vector propertyPairs) {
        this.scriptableProperties = propertyPairs;
    }

    /**
     * Set the URI where the channel subscribes itself to get the value.
     * This action is also triggering all those who are interested on the change.
     * This is done via {@link #firePropertyChange(String, Object, Object)}.
     * 
     * @param aChannelURI the new URI.
     */
    public void setChannelURI(URI aChannelURI) {
    	URI oldUri = channelURI ;
        this.channelURI = aChannelURI;
        // No event reaches listeners when the new URI equals the old one.
        this.firePropertyChange("channelURI", oldUri,channelURI );
    }

    public void setLevelValue(String id, String value) {
    }
    
    
}
