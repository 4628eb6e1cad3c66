/*
 * Holds the state of a vchip widget: a data source path, a transparency and a rating. Each setter
 * fires a property change so listeners such as the UI can react. The model is built either empty
 * with defaults or from an XML node, where only the transparency attribute is read here.
 * getElement writes the widget back with region, src and transparency attributes; the rating is
 * neither read nor written in that XML.
 */
package com.briberia.icontrol.widget.vchip;

import com.briberia.icontrol.widget.MouseActionModel;
import com.briberia.icontrol.widget.SourceAssignable;
import com.briberia.icontrol.widget.types.Transparency;
import com.briberia.monako.data.types.XDSDataModel;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class VChipModel extends MouseActionModel implements SourceAssignable {
    /**
     * Attribute for the src in the xml
     */
    public static final String SRC_TAG = "src";

    private String src;

    /**
     * This is the value of the key.
     */
    private static final String SRC_ALIAS_VALUE = "src";

    private Transparency transparency = Transparency.OPAQUE;

    public static final String TRANSPARENCY_TAG = "transparency";

    private XDSDataModel.VChipRating vchipRating = XDSDataModel.VChipRating.DEFAULT;
    public static final String VCHIP_TAG = "vchipRating";

    /**
     * Default empty constructor, which sets the internal values to the default
     * ones.
     */
    public VChipModel() {
    }


    /**
     * 
     * @see com.briberia.icontrol.widget.MouseActionModel#MouseActionModel(org.w3c.dom.Node)
     */
    public VChipModel(Node aNode) {
        super(aNode);
        // Runs after the superclass has handled the node, so a transparency attribute found here
        // replaces the OPAQUE default.
        initialize(aNode);
    }


    private void initialize(Node aNode) {
        NamedNodeMap attribs = aNode.getAttributes();
        Node attribNode = attribs.getNamedItem(TRANSPARENCY_TAG);

        if (attribNode != null) {
            // The attribute text goes through Transparency.valueOf, while getElement writes it
            // with toString, so those two must agree for a read and write to round-trip.
            setTransparency(Transparency.valueOf(attribNode.getNodeValue()));
        }
    }


    public Element getElement(Document aDocument, String aRegion) {
        Element element = aDocument.createElement("miranda:vchip");

        // The superclass adds its own attributes before the vchip-specific ones below.
        super.completeElement(aDocument, element);

        Attr attr = aDocument.createAttribute("region");
        attr.setValue(aRegion);
        element.setAttributeNode(attr);

        attr = aDocument.createAttribute(SRC_TAG);
        // A null src is written as an empty attribute rather than left out.
        attr.setValue(StringUtils.defaultString(getSrc()));
        element.setAttributeNode(attr);

        attr = aDocument.createAttribute(TRANSPARENCY_TAG);
        attr.setNodeValue(getTransparency().toString());
        element.setAttributeNode(attr);

        return element;
    }


    public String getSrc() {
        return src;
    }


    public void setSrc(String src) {
        String old = this.src;
        this.src = src;
        // The UI listens for this event to unbind from the old source and bind to the new one.
        firePropertyChange(SRC_TAG, old, this.src);
    }


    /**
     * @return Returns the transparency.
     */
    public Transparency getTransparency() {
        return transparency;
    }


    /**
     * @param transparency The transparency to set.
     */
    public void setTransparency(Transparency transparency) {
        Transparency old = this.transparency;
        this.transparency = transparency;
        firePropertyChange(TRANSPARENCY_TAG, old, this.transparency);
    }


    public void setAliasValue(String aliasValue, String newValue) {
        // Only the alias key src is handled; any other key, including null, is ignored.
        if (StringUtils.equals(aliasValue, SRC_ALIAS_VALUE)) {
            setSrc(newValue);
        }
    }


    /**
     * @return the vchipRating
     */
    public XDSDataModel.VChipRating getVchipRating() {
        return vchipRating;
    }


    /**
     * @param vchipRating the vchipRating to set
     */
    public void setVchipRating(XDSDataModel.VChipRating vchipRating) {
        XDSDataModel.VChipRating old = this.vchipRating;
        this.vchipRating = vchipRating;
        // The UI redraws for this event only when MBeanConnectors.XEDIT_IS_RUNNING is true.
        firePropertyChange(VCHIP_TAG, old, this.vchipRating);
    }
}
