/*
 * Holds one logical router destination as a name, level, output number and frame reference. It
 * reads these from a DOM node's attributes and writes them back onto an element under the same
 * four attribute names, so written values parse back to the same fields. Equality, hashing and
 * cloning all cover the same four fields. The mediator in this package passes name, level and
 * output to the system graph lookup and uses the output number as the cache key.
 */
package com.briberia.icontrol.widget;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class MonitorWallRouterDestination implements Serializable, Cloneable {

    /**
     * A shared instance built by the no-argument constructor, so both strings are null and level
     * and output are -1.
     */
    public static final MonitorWallRouterDestination NULL =
        new MonitorWallRouterDestination();

    private static final long serialVersionUID = -629110008310685276L;

    public static final String LOGICAL_ROUTER_NAME_TAG = "logicalRouterName";

    public static final String LOGICAL_ROUTER_LEVEL_TAG = "logicalRouterLevel";

    public static final String LOGICAL_ROUTER_OUTPUT_TAG = "logicalRouterOutput";

    public static final String FRAME_REFERENCE_TAG = "frameReference";

    private String logicalRouterName;

    /**
     * -1 stays in place when the node has no level attribute, because parsing sets the field only
     * when the attribute exists.
     */
    private int logicalRouterLevel = -1;

    private int logicalRouterOutput = -1;

    private String frameReference;

    public MonitorWallRouterDestination() {
    }

    /**
     * Class constructor
     * @param node the node
     */
    public MonitorWallRouterDestination(Node node) {
        NamedNodeMap nodeAttributes = node.getAttributes();

        // The parameter is reused to hold each attribute node in turn; a missing attribute leaves
        // the matching field at its default.
        node = nodeAttributes.getNamedItem(LOGICAL_ROUTER_NAME_TAG);
        if (node != null) {
            setLogicalRouterName(node.getNodeValue());
        }

        node = nodeAttributes.getNamedItem(LOGICAL_ROUTER_LEVEL_TAG);
        if (node != null) {
            // Integer.parseInt throws NumberFormatException for a value such as "abc", and
            // construction fails with it.
            setLogicalRouterLevel(Integer.parseInt(node.getNodeValue()));
        }

        node = nodeAttributes.getNamedItem(LOGICAL_ROUTER_OUTPUT_TAG);
        if (node != null) {
            setLogicalRouterOutput(Integer.parseInt(node.getNodeValue()));
        }

        node = nodeAttributes.getNamedItem(FRAME_REFERENCE_TAG);
        if (node != null) {
            setFrameReference(node.getNodeValue());
        }
    }

    /**
     * Updates the element with the inner XML.
     * @param doc the DOM document
     * @param element the DOM element to populate
     */
    public void completeElement(Document doc, Element element) {
        Attr attr = doc.createAttribute(LOGICAL_ROUTER_NAME_TAG);
        attr.setValue(getLogicalRouterName());
        element.setAttributeNode(attr);

        attr = doc.createAttribute(LOGICAL_ROUTER_LEVEL_TAG);
        // Numbers are written as decimal text, so an unset level is written as "-1" and reads back
        // as -1.
        attr.setValue("" + getLogicalRouterLevel());
        element.setAttributeNode(attr);

        attr = doc.createAttribute(LOGICAL_ROUTER_OUTPUT_TAG);
        attr.setValue("" + getLogicalRouterOutput());
        element.setAttributeNode(attr);

        attr = doc.createAttribute(FRAME_REFERENCE_TAG);
        attr.setValue(getFrameReference());
        element.setAttributeNode(attr);
    }

    public String getLogicalRouterName() {
        return logicalRouterName;
    }

    public void setLogicalRouterName(String logicalRouterName) {
        this.logicalRouterName = logicalRouterName;
    }

    public int getLogicalRouterLevel() {
        return logicalRouterLevel;
    }

    public void setLogicalRouterLevel(int logicalLevel) {
        this.logicalRouterLevel = logicalLevel;
    }

    public int getLogicalRouterOutput() {
        return logicalRouterOutput;
    }

    public void setLogicalRouterOutput(int logicalOutputNo) {
        this.logicalRouterOutput = logicalOutputNo;
    }

    public String getFrameReference() {
        return frameReference;
    }

    public void setFrameReference(String frameReference) {
        this.frameReference = frameReference;
    }

    /**
     * Compare this instance with a specified source.
     * @param obj the other instance to be compared
     * @return true if the other instance is equal to this, false otherwise
     * @see Object#equals
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof MonitorWallRouterDestination))
            return false;

        MonitorWallRouterDestination o = (MonitorWallRouterDestination) obj;

        // EqualsBuilder compares the strings with equals and treats two nulls as equal, so two
        // instances built with the no-argument constructor are equal.
        return new EqualsBuilder().append(logicalRouterName, o.logicalRouterName)
                .append(logicalRouterLevel, o.logicalRouterLevel)
                .append(logicalRouterOutput, o.logicalRouterOutput)
                .append(frameReference, o.frameReference)
                .isEquals();
    }

    /**
     * Implements the Java hashCode contract.
     * @return the code for this instance
     * @see Object#hashCode()
     */
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal instances give equal hash
        // codes.
        int hashCode = new HashCodeBuilder()
                .append(logicalRouterName)
                .append(logicalRouterLevel)
                .append(logicalRouterOutput)
                .append(frameReference).toHashCode();
        return hashCode;
    }

    public MonitorWallRouterDestination clone() {
        // Copies through a new instance and the setters rather than super.clone; every field is a
        // String or an int, so this copy covers the whole state.
        MonitorWallRouterDestination clone = new MonitorWallRouterDestination();
        clone.setFrameReference(frameReference);
        clone.setLogicalRouterLevel(logicalRouterLevel);
        clone.setLogicalRouterName(logicalRouterName);
        clone.setLogicalRouterOutput(logicalRouterOutput);
        return clone;
    }

}
