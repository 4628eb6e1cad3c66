package com.briberia.icontrol.web.mvcFigures.model;

import java.io.Serializable;
import java.net.URLDecoder;

import org.apache.log4j.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Model class for standard SVG alarm browser.
 * 
 */
public class AlarmBrowserModel extends GenericModel implements Serializable {
    private static final Logger log = Logger.getLogger(WebBrowserModel.class);

    /** The default URI for this Alarms Browser. */
    private String defaultURI;

    /**
     * Default constructor that initializes an empty {@link AlarmBrowserModel}.
     */
    public AlarmBrowserModel() {
        super();
    }

    /**
     * Constructor for this {@link AlarmBrowserModel} that initializes a model from
     * the given {@link Node}.
     * 
     * @param node The {@link Node} for initialization.
     */
    public AlarmBrowserModel(Node node) {
        super(node);
        NamedNodeMap attrs = node.getAttributes();
        // A missing or empty href leaves defaultURI null.
        Node n = attrs.getNamedItem("xlink:href");
        if (n != null) {
            String uri = n.getNodeValue();
            try {
                if ((uri != null) && !uri.equals("")) {
                    // The stored URI is percent-decoded, so "a%20b" becomes "a b" and "+" becomes
                    // a space. A decoding failure is logged and leaves defaultURI unchanged.
                    setDefaultURI(URLDecoder.decode(uri, "UTF-8"));
                }
            } catch (Exception e) {
                log.error("<init> - Could not initialize", e);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public Element getElement(Document doc, String id) {
        Element elt = doc.createElement("miranda:alarm_browser");

        Attr attr = doc.createAttribute("region");
        // The region attribute carries the caller's id, not anything stored in this model.
        attr.setValue(id);
        elt.setAttributeNode(attr);

        // A null or whitespace-only URI is left out, so the element then carries only region.
        // Otherwise the stored value is written as it is.
        if ((defaultURI != null) && !defaultURI.trim().equals("")) {
            attr = doc.createAttribute("URI");
            attr.setValue(defaultURI);
            elt.setAttributeNode(attr);
        }
        return elt;
    }

    /**
     * Getter for default URI.
     * 
     * @return The default URI.
     */
    public String getDefaultURI() {
        return defaultURI;
    }

    /**
     * Setter for default URI.
     * 
     * @param defaultURI The URI to set as default.
     */
    public void setDefaultURI(String defaultURI) {
        this.defaultURI = defaultURI;
    }
}
