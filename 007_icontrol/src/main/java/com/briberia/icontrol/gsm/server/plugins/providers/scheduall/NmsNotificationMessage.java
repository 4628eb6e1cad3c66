/*
 * Collects status notifications of one data type into a batch and writes them out as one XML text.
 * Adding, removing and reading items lock on the message itself, and toXmlText copies the list
 * under that lock before building the document. Root name, optional wrapper element, indentation
 * and whether to omit the XML declaration come from system properties, read once when the class
 * loads. An item that fails to convert is logged and left out, and the rest of the batch is still
 * written.
 */
package com.briberia.icontrol.gsm.server.plugins.providers.scheduall;

import com.briberia.common.util.XmlUtil;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Represents a batch of SchedALL notifications
 * <p>
 * 
 */
public class NmsNotificationMessage
{
    // ----------------------------------------------------
    // static data
    // ----------------------------------------------------

    private final static Logger log = Logger.getLogger(NmsNotificationMessage.class);

    /**
     * Blank or unset gives null, and then notifications are placed directly under the root.
     */
    private static final String RESPONSE_ELEMENT_NAME = StringUtils.trimToNull(System.getProperty(
        "icontrol.gsm.scheduall.notification.responseElementName", null));

    /**
     * The text is passed straight to XmlUtil; the default is "yes".
     */
    private static final String OMIT_XML_DECLARATION = //
    System.getProperty("icontrol.gsm.scheduall.notification.omitXmlDeclaration", "yes");

    /**
     * Defaults to 3 when the property is unset or not a valid integer.
     */
    private static final int INDENT_SIZE = Integer.getInteger("icontrol.gsm.scheduall.notification.indentSize", 3);

    private static final String ROOT_NAME = System.getProperty("icontrol.gsm.scheduall.notification.rootName", "SchedNMSListener");

    // ----------------------------------------------------
    // instance data
    // ----------------------------------------------------

    private final String dataType;
    /**
     * Guarded by this object's monitor in every method except getNotifications.
     */
    private final ArrayList<NmsNotificationData> itemList = new ArrayList<NmsNotificationData>();

    // ----------------------------------------------------
    // constructors
    // ----------------------------------------------------

    public NmsNotificationMessage (String dataType) {
        super();

        this.dataType = dataType;
    }

    // ----------------------------------------------------
    // accessors
    // ----------------------------------------------------

    public String getDataType () {
        return dataType;
    }

    /**
     * Returns the live list itself rather than a copy, and the read takes no lock.
     */
    public List<NmsNotificationData> getNotifications () {
        return itemList;
    }

    public int getNotificationCount () {
        // Locks on this, the same monitor toXmlText uses for its snapshot.
        synchronized (this) {
            return itemList.size();
        }
    }

    public NmsNotificationData getNotificationAt (int index) {
        synchronized (this) {
            return itemList.get(index);
        }
    }

    public void addNotifications (List<NmsNotificationData> items) {
        synchronized (this) {
            itemList.addAll(items);
        }
    }

    public void addNotification (NmsNotificationData item) {
        synchronized (this) {
            itemList.add(item);
        }
    }

    public void removeNotification (NmsNotificationData item) {
        synchronized (this) {
            itemList.remove(item);
        }
    }

    // ----------------------------------------------------
    // public methods
    // ----------------------------------------------------

    /**
     * Converts notification list to XML text
     * 
     * @return XML text containing the notifications
     * @throws ParserConfigurationException
     * @throws TransformerException
     */
    public String toXmlText () throws ParserConfigurationException, TransformerException {
        // create XML structure
        Document doc = XmlUtil.createDomDocument();

        // create root element
        Element root = doc.createElement(ROOT_NAME);
        doc.appendChild(root);

        // add optional body element between root and notifications
        Element midNode;
        // With a wrapper name set, the document nests root, then the wrapper, then the
        // notifications; without one, the notifications go straight under the root.
        if (RESPONSE_ELEMENT_NAME != null) {
            midNode = doc.createElement(RESPONSE_ELEMENT_NAME);
            root.appendChild(midNode);
        }
        else {
            midNode = root;
        }

        // package notifications
        List<NmsNotificationData> all;
        synchronized (this) {
            // The snapshot lets conversion run outside the lock, so adds and removes made during
            // serialisation do not touch the list being iterated.
            all = new ArrayList<NmsNotificationData>(getNotifications());
        }
        for (NmsNotificationData item : all) {
            // Catching per item keeps one bad notification from dropping the whole batch; the
            // failed item is simply missing from the output.
            try {
                Element node = item.toXmlElement(doc);
                midNode.appendChild(node);
            }
            catch (Exception x) {
                log.warn("toXmlText - failed for " + item, x);
            }
        }

        // An empty batch still yields the root element, plus the wrapper when one is configured.
        return XmlUtil.toXmlText(doc, INDENT_SIZE, OMIT_XML_DECLARATION);
    }

    public String toString () {
        return ROOT_NAME + ':' + getNotifications();
    }
}
