/*
 * Extends the generic widget model with a string map of custom properties that is read from and
 * written back to the widget's XML node. It keeps the channel URI first read from that node, so
 * restore() can put it back after release() empties it. It also keeps alias names mapped to value
 * sets, rebuilt whenever the scriptable properties change, which setLevelValue uses to forward a
 * level change to the setAliasValue hook.
 */
package com.briberia.icontrol.widget;

import com.briberia.icontrol.widget.model.GenericModel;
import com.briberia.icontrol.widget.util.ScriptableProperty;
import com.briberia.icontrol.widget.util.SystemFlags;
import com.briberia.monako.data.spi.URIManager;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class CustomizableModel extends GenericModel implements Releasable {
    
    /**
     * Element and attribute names shared by the XML constructor and completeElement, so a written
     * model reads back the same map.
     */
    private static final String VALUE_TAG = "value";

    private static final String KEY_TAG = "key";

    private static final String CUSTOM_PROPERTIES_TAG = "miranda:customProperties";

    private static final String CUSTOM_PROPERTY_TAG = "miranda:customProperty";

    /** Map to save the custom properties */
    private Map<String, String> customProperties = new HashMap<String, String>();
    
    /**
     * Null when the node had no channelURI attribute, when it failed to parse, for models built
     * without a node, and after deserialization.
     */
    private transient URI firstChannel = null;
    
    /**
     * Created lazily by updateAliasesMap; stays null while scripting is skipped, which
     * setLevelValue treats as no aliases.
     */
    private transient Map<String, Set<String>> aliasesMap;
    
    /** Creates a new instance of CustomizableModel */
    public CustomizableModel() {
        super();
        // Runs after super() so a channel URI the superclass already set is kept; only a null one
        // is replaced.
        initChannelUriIfNull();
    }

    /**
     * Create a new model from an xml node.
     * @param aNode the node attached to this model.
     */
    public CustomizableModel(Node aNode) {
        super(aNode);
        initChannelUriIfNull();
        
        NodeList children = aNode.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            // Only direct children with the custom-properties tag are read, and within them only
            // custom-property elements; an entry lacking the key or value attribute is skipped,
            // and a repeated key keeps the last value.
            if (child.getNodeName().equals(CUSTOM_PROPERTIES_TAG)) {
                NodeList properties = child.getChildNodes();
                for (int j = 0; j < properties.getLength(); j++) {
                    Node prop = properties.item(j);
                    if (prop.getNodeName().equals(CUSTOM_PROPERTY_TAG)) {
                        NamedNodeMap attributes = prop.getAttributes();
                        Node key = attributes.getNamedItem(KEY_TAG);
                        Node value = attributes.getNamedItem(VALUE_TAG);
                        if (key != null && value != null) {
                            customProperties.put(key.getNodeValue(), value.getNodeValue());
                        }
                    }
                }
            }
        }
        
        // remember the initial channelURI attribute
        NamedNodeMap attrs = aNode.getAttributes();
        Node node = attrs.getNamedItem("channelURI");
        if (node != null) {
            String rawUri = node.getNodeValue();
            try {
                // A malformed value leaves firstChannel null, so restore() would later pass null
                // to setChannelURI.
                this.firstChannel = new URI(rawUri);
            } catch (URISyntaxException ex) {
                // keep first channel null
            }
        }
    }

    /**
     * if channelURI is null, we initialize it with the empty URI
     * It's to prevent NPE
     *
     */
    private void initChannelUriIfNull() {
        if (getChannelURI() == null) {
            URI uri;
            try {
                uri = new URI("");
                setChannelURI(uri);
            } catch (URISyntaxException e) {
                // will never happen !
            }
        }
    }

     public void putCustomProperty(String key, String value) {
        // The assertion runs only with assertions enabled; otherwise a null reaches the map, and
        // completeElement skips it when writing.
        assert key != null && value != null : "The key and value must not be null!";
        String oldValue = customProperties.put(key, value);
        // The event name is the custom-property prefix plus the key; oldValue is null when the key
        // is new.
        firePropertyChange("miranda:customProperty:" + key, oldValue, value);
    }
    
    public String removeCustomProperty(String key) {
        // Removal fires no property change, unlike putCustomProperty.
        return customProperties.remove(key);
    }
    
    public String getCustomProperty(String key) {
        return customProperties.get(key);
    }
    
    public Set<String> getCustomPropertiesName() {
        // Returns the map's live key view, so removing from it removes the property and later puts
        // show up in it.
        return customProperties.keySet();
    }
    
    
     /**
     * Prepares custom properties for the XML representation.
     *
     */
    public void completeElement(Document document, Element element) {
        // The superclass runs even when an argument is null; only this class's part is skipped.
        super.completeElement(document, element);
        if (document == null || element == null) {
            return;
        }
        
        // sets the customProperties if any
        if (!customProperties.isEmpty()) {
            Element properties = document.createElement(CUSTOM_PROPERTIES_TAG);
            Set<String> keys = customProperties.keySet();
            for (String key : keys) {
                String value = customProperties.get(key);
                if (key != null && value != null) {
                    Attr keyAttr = document.createAttribute(KEY_TAG);
                    keyAttr.setNodeValue(key);
                    Attr valueAttr = document.createAttribute(VALUE_TAG);
                    valueAttr.setNodeValue(value);
                    Element property = document.createElement(CUSTOM_PROPERTY_TAG);
                    property.setAttributeNode(keyAttr);
                    property.setAttributeNode(valueAttr);
                    properties.appendChild(property);
                }
            }
            element.appendChild(properties);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Since we are re-implementing the read object process, we must call the defaultReadObject
        // method to restore reference values.
        in.defaultReadObject();
        initialize();
    }
    
    public void copyCustomProperties(CustomizableModel sourceModel) {
        // Replaces the map with a copy, so later changes to either model stay separate; no change
        // events fire and a null source throws NullPointerException.
        customProperties = new HashMap<String, String>(sourceModel.customProperties);
    }

    /**
     * Restores the channel URI read from the XML node.
     */
    public void restore() {
        // Calls the GenericModel setter directly, bypassing any subclass override of
        // setChannelURI.
        super.setChannelURI(firstChannel);
    }
    
    /**
     * Detaches the model by assigning the empty channel URI.
     */
    public void release() {
        setChannelURI(URIManager.EMPTY);
    }
   
    public void processScriptableProperties(Node aNode) {
        super.processScriptableProperties(aNode);
        // The alias map is rebuilt after the superclass has replaced the scriptable properties, so
        // it mirrors the new list.
        updateAliasesMap();
    }

    public void setScriptableProperties(List<ScriptableProperty> newScriptableProperties) {
        super.setScriptableProperties(newScriptableProperties);
        updateAliasesMap();
    }

    private void updateAliasesMap() {

        if (SystemFlags.SKIP_SCRIPTING) {
            //no aliases without scripting
            return;
        }

        if (aliasesMap == null) {
            aliasesMap = new HashMap<String, Set<String>>();
        }
        synchronized (aliasesMap) {
            // Clear the current one.
            aliasesMap.clear();

            // Then alias the new ones.
            List<ScriptableProperty> props = getScriptableProperties();
            if (props != null) {
                for (ScriptableProperty prop : props) {
                    // Only alias properties count, grouped by name into value sets; e.g. alias
                    // pairs (level1, gain) and (level1, mute) give level1 -> {gain, mute}, and a
                    // repeated pair is stored once.
                    if (prop.isAlias()) {
                        Set<String> aliasValues = aliasesMap.get(prop.getName());
                        if (aliasValues == null) {
                            aliasValues = new HashSet<String>();
                            aliasesMap.put(prop.getName(), aliasValues);
                        }
                        aliasValues.add(prop.getValue());
                    }
                }
            }
        }
    }
    
    private Map<String, Set<String>> getAliasesMap() {
        return aliasesMap;
    }

    /**
     * Looks up the alias values registered for levelID and passes newValue to setAliasValue once
     * per non-null value; with no map or no entry nothing happens.
     */
    public void setLevelValue(String levelID, String newValue) {
        Map<String, Set<String>> aliases = getAliasesMap();
        Set<String> aliasValues = aliases == null ? null : aliases.get(levelID);
        if (aliasValues != null) {
            for (String aliasValue : aliasValues) {
                if (aliasValue != null) {
                    setAliasValue(aliasValue, newValue);
                }
            }
        }
    }

    /**
     * Override to set the value to the alias.
     * @param aAlias the alias id. Usually, the property name.
     * @param aValue the new value of the alias
     */
    protected void setAliasValue(String aAlias, String aValue) {
    }
}
