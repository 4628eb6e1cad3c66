package com.briberia.icontrol.gsm.server.plugins.providers.scheduall;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.text.StrBuilder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Base class for SchedALL data elements, built from an XML element.
 * 
 * Where 
 * <li> {@link #getType} retrieves the element name
 * <li> {@link #getAttributeValue} is used to retrieve the element's attributes
 * <li> {@link #getParamValue} is used to retrieve child element values like 'Path'

 * <p>
 * 
 */
public abstract class NmsData
{

    /**
     * Both properties are read once when the class loads, so changing them later has no effect.
     */
    public final static String TIME_PATTERN = System.getProperty("icontrol.gsm.scheduall.timePattern", "yyyy/MM/dd HH:mm:ss");

    // If we don't set an explicit Time Zone, the system default will be used
    public final static String TIME_ZONE = System.getProperty("icontrol.gsm.scheduall.timeZone", "GMT-0");

    /**
     * One shared formatter is used by every parse and format call in all subclasses.
     */
    public final static SimpleDateFormat TIME_FORMATTER = new SimpleDateFormat(TIME_PATTERN);

    static {
        // Applies the configured zone so parsed and formatted times do not depend on the JVM
        // default zone.
        TIME_FORMATTER.setTimeZone(TimeZone.getTimeZone(TIME_ZONE)); 
    }

    private final static String ATTRIB_USER = "user";

    public final static String PARAM_PATH = "Path";
    public final static String PARAM_NODE = "Node";
    public final static String PARAM_TIMESTAMP = "TimeStamp";

    // ----------------------------------------------------
    // instance data
    // ----------------------------------------------------

    private final Map<String, String> attribMap = new TreeMap<String, String>();
    /**
     * TreeMap keeps names sorted. As a result, getParamNames, toString and toXmlElement list
     * parameters alphabetically rather than in document order.
     */
    private final Map<String, String> paramMap = new TreeMap<String, String>();

    // ----------------------------------------------------
    // accessors
    // ----------------------------------------------------

    /**
     * Returns data item type
     * 
     * @return
     */
    public abstract String getType ();

    /**
     * Looks-up attributes
     * 
     * @param name Attribute name (without @)
     * @return Attribute value or null
     */
    public String getAttributeValue (String name) {
        return attribMap.get(name);
    }

    /**
     * Stores value for specified attribute
     * 
     * @param name Attribute name (without @)
     * @param value Attribute value
     */
    public void setAttributeValue (String name, String value) {
        attribMap.put(name, value);
    }

    /**
     * Allows access to all attribute names
     * 
     * @return List of all attribute names
     */
    public Collection<String> getAttributeNames () {
        // Returns a copy, so the caller can change the list without affecting this object.
        return new ArrayList<String>(attribMap.keySet());
    }

    /**
     * Looks-up parameters
     * 
     * @param name Parameter name
     * @return Parameter value
     */
    public String getParamValue (String name) {
        return paramMap.get(name);
    }

    /**
     * Stores parameter value
     * 
     * @param name
     * @param value
     */
    public void setParamValue (String name, String value) {
        paramMap.put(name, value);
    }

    /**
     * Stores parameter value
     * 
     * @param name
     * @param value
     */
    public void setParamValue (String name, Object value) {
        // Non-null values are stored as their toString text, for example Integer 490 becomes
        // "490". Null stays null, and toXmlElement then leaves the element out.
        String strValue = (value != null) ? ObjectUtils.toString(value) : null;
        setParamValue(name, strValue);
    }

    /**
     * List all available parameter names
     * 
     * @return
     */
    public Collection<String> getParamNames () {
        return new ArrayList<String>(paramMap.keySet());
    }

    /**
     * Retrieves parameter representing time
     * 
     * @param name
     * @return
     */
    public Date getTimeParamValue (String name) {
        String value = getParamValue(name);
        if (value == null) {
            return null;
        }

        try {
            // A malformed value becomes an unchecked RuntimeException here, whereas getTimestamp
            // throws the checked ParseException.
            synchronized (TIME_FORMATTER) {
                return TIME_FORMATTER.parse(value);
            }
        }
        catch (ParseException x) {
            throw new RuntimeException(x);
        }
    }

    /**
     * Returns timestamp parameter
     * 
     * @return
     * @throws ParseException
     */
    public Date getTimestamp () throws ParseException {
        String value = getParamValue(PARAM_TIMESTAMP);
        if (value == null) {
            return null;
        }

        synchronized (TIME_FORMATTER) {
            return TIME_FORMATTER.parse(value);
        }
    }

    public void setTimestamp (long time) {
        // DateFormat.format(Object) treats the boxed long as epoch milliseconds and writes it in
        // the TIME_PATTERN layout.
        String value;
        synchronized (TIME_FORMATTER) {
            value = TIME_FORMATTER.format(time);
        }
        setParamValue(PARAM_TIMESTAMP, value);
    }

    /**
     * Returns user ID attribute
     * 
     * @return
     */
    public String getUser () {
        return attribMap.get(ATTRIB_USER);
    }

    /**
     * Stores user ID attribute
     * 
     * @param value
     */
    public void setUser (String value) {
        attribMap.put(ATTRIB_USER, value);
    }

    // ----------------------------------------------------
    // public methods
    // ----------------------------------------------------

    public String toString () {
        return toString("\n");
    }

    /**
     * Attributes, including user, are left out of this text.
     */
    public String toString (String sep) {
        StrBuilder str = new StrBuilder(getClass().getName()).append(sep);

        // show params only
        for (String name : paramMap.keySet()) {
            str.append(name).append('=').append(paramMap.get(name)).append(sep);
        }

        return str.toString();
    }

    /**
     * Populates this object from XML element
     * 
     * @param node
     * @return
     */
    public NmsData populate (Element node) {
        // Every attribute is copied under its exact name, which includes any prefix.
        NamedNodeMap nodeMap = node.getAttributes();
        int n = nodeMap.getLength();
        for (int i = 0; i < n; i++) {
            Node attNode = nodeMap.item(i);

            String name = attNode.getNodeName();
            String value = attNode.getNodeValue();
            setAttributeValue(name, value);
        }

        NodeList childNodes = node.getChildNodes();
        int count = childNodes.getLength();
        for (int i = 0; i < count; i++) {
            Node subNode = childNodes.item(i);
            // Only element children become parameters; text, whitespace and comment nodes are
            // ignored. If a name repeats, the later element overwrites the earlier one.
            if (subNode.getNodeType() == Node.ELEMENT_NODE) {
                String name = subNode.getNodeName();
                // Subclasses can override toParamValue to turn a structured child into text, as
                // CircuitSetup does for Path.
                String value = toParamValue((Element)subNode);
                setParamValue(name, value);
            }
        }

        return this;
    }

    /**
     * Parses Path element
     * 
     * @param node
     * @param separator
     * @return
     */
    public static String parsePath (Node node, String separator) {
        // Children other than Node are ignored. For example, Node texts "a", "  " and " b " joined
        // with "/" give "a/b", because blank entries are dropped and the rest are trimmed.
        ArrayList<String> list = new ArrayList<String>();

        // extract all Node XML elements
        NodeList children = node.getChildNodes();
        int count = children.getLength();
        for (int i = 0; i < count; i++) {
            Node subNode = children.item(i);
            if (subNode.getNodeType() == Node.ELEMENT_NODE) {
                String name = subNode.getNodeName();
                if (PARAM_NODE.equals(name)) {
                    String dir = StringUtils.trimToNull(subNode.getTextContent());
                    if (dir != null) {
                        list.add(dir);
                    }
                }
            }
        }

        // build path string
        return StringUtils.join(list.iterator(), separator);
    }

    /**
     * Builds an XML document element from this object's parameters
     * 
     * @param doc Document to populate
     * @return
     */
    public Element toXmlElement (Document doc) {
        // create main element
        Element main = doc.createElement(getType());

        // construct command parameters
        Collection<String> nameList = getParamNames();
        for (String name : nameList) {
            // skip empty elements
            String value = StringUtils.trimToNull(getParamValue(name));
            if (value == null) {
                continue;
            }

            Element node = doc.createElement(name);
            node.setTextContent(value);

            main.appendChild(node);
        }

        return main;
    }

    /**
     * Converts param XML element to param content
     * 
     * @param subNode
     * @return
     */
    protected String toParamValue (Element subNode) {
        return subNode.getTextContent();
    }
}
