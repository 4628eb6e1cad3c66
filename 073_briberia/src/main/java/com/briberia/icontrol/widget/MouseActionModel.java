package com.briberia.icontrol.widget;

import com.briberia.common.util.XmlUtil;
import com.briberia.icontrol.widget.types.OnClickScript;
import com.briberia.icontrol.widget.types.OnMouseOutScript;
import com.briberia.icontrol.widget.types.OnMouseOverScript;
import com.briberia.icontrol.widget.types.ScriptType;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Adds onClick, onMouseOver and onMouseOut scripts to a named widget model, stored in XML as
 * encoded attributes.
 */
public abstract class MouseActionModel extends NamedModel {

    /**
     * Every stored script value starts with this header. Its length of 11 is what parseScriptValue
     * strips.
     */
    private static final String JAVASCRIPT_HEADER = "javascript:";

    public static final String ON_CLICK = "onClick";

    /**
     * Stored as "true" or "false" next to the onClick script.
     */
    public static final String ON_CLIK_DELETED = "onClickDeleted";

    private OnClickScript onClick = new OnClickScript("", false);

    public static final String ON_MOUSE_OVER = "onMouseOver";

    private OnMouseOverScript onMouseOver = new OnMouseOverScript("");

    public static final String ON_MOUSE_OUT = "onMouseOut";

    private OnMouseOutScript onMouseOut = new OnMouseOutScript("");

    /**
     * This constructor creates a default widget model.
     */
    public MouseActionModel() {
        super();
    }

    /**
     * Class constructor.
     * @param aNode the node
     */
    public MouseActionModel(Node aNode) {
        // The superclass reads its own attributes before the script attributes are read.
        super(aNode);
        NamedNodeMap nodeAttributes = aNode.getAttributes();

        // onClick script together with its deleted flag
        setOnClick(new OnClickScript(
            parseScriptValue(nodeAttributes
                .getNamedItem(MouseActionModel.ON_CLICK)), parseScriptDeleted(nodeAttributes
            .getNamedItem(MouseActionModel.ON_CLIK_DELETED))));

        setOnMouseOver(new OnMouseOverScript(
            parseScriptValue(nodeAttributes
                .getNamedItem(MouseActionModel.ON_MOUSE_OVER))));

        setOnMouseOut(new OnMouseOutScript(
            parseScriptValue(nodeAttributes
                .getNamedItem(MouseActionModel.ON_MOUSE_OUT))));

    }

    /**
     * Updates the element with the generic model's inner XML.
     *
     * @param doc the DOM document
     * @param element the DOM element to populate
     */
    public void completeElement(Document doc, Element element) {
        super.completeElement(doc, element);
        // The superclass is always called, even when doc or element is null.
        if (doc == null || element == null) {
            return;
        }

        // onClick script together with its deleted flag
        Attr attr = doc.createAttribute(MouseActionModel.ON_CLICK);
        // The deleted flag is written separately because encodeScript keeps only the script text.
        attr.setValue(encodeScript(getOnClick()));
        element.setAttributeNode(attr);
        attr = doc.createAttribute(MouseActionModel.ON_CLIK_DELETED);
        attr.setValue(String.valueOf(getOnClick().isDeleted()));
        element.setAttributeNode(attr);

        attr = doc.createAttribute(MouseActionModel.ON_MOUSE_OUT);
        attr.setValue(encodeScript(getOnMouseOut()));
        element.setAttributeNode(attr);

        attr = doc.createAttribute(MouseActionModel.ON_MOUSE_OVER);
        attr.setValue(encodeScript(getOnMouseOver()));
        element.setAttributeNode(attr);
    }

    /**
     * Reads the deleted flag of a script attribute; false when the attribute is missing.
     */
    protected boolean parseScriptDeleted(Node node) {
        if (node == null) {
            return false;
        }
        // Any text other than "true", in any case, reads as false.
        return Boolean.valueOf(node.getNodeValue());
    }

    /**
     * Decodes a script attribute and strips its "javascript:" header.
     */
    private String parseScriptValue(Node node) {
        // a missing attribute yields an empty script
        if (node == null) {
            return "";
        }
        String decodedXML = XmlUtil.decodeXMLAttribute(node.getNodeValue());
        // The first 11 characters are dropped without checking them. For "javascript:alert(1)"
        // this returns "alert(1)".
        return decodedXML.substring(JAVASCRIPT_HEADER.length());
    }

    /**
     * Encodes a script as an XML attribute value prefixed with "javascript:".
     */
    private String encodeScript(ScriptType script) {
        String rawScript = script.getScript();

        String encodedScript = XmlUtil.encodeXMLAttribute(rawScript);

        // If encoding yields null, the attribute holds just the header, which parses back to an
        // empty script.
        return JAVASCRIPT_HEADER + StringUtils.defaultString(encodedScript);
    }

    /**
     * Accessor for onClick property.
     * @return the widget action executed when it is activated
     */
    public OnClickScript getOnClick() {
        return this.onClick;
    }

    /**
     * Indirect accessor to allow specializations to fire the change event.
     * @param onClickScript the new value
     */
    public void setOnClick(OnClickScript onClickScript) {
        OnClickScript oldValue = this.onClick;
        this.onClick = onClickScript;
        // Fires with the previous script so listeners see both old and new values.
        firePropertyChange("onClick", oldValue, onClickScript);
    }

    /**
     * Accessor for onMouseOut property.
     * @return the widget action executed when the mouse leaves it
     */
    public OnMouseOutScript getOnMouseOut() {
        return onMouseOut;
    }

    /**
     * Accessor for onMouseOut property.
     * @param mouseOut the new value of the onMouseOut property.
     */
    public void setOnMouseOut(OnMouseOutScript mouseOut) {
        OnMouseOutScript oldValue = this.onMouseOut;
        this.onMouseOut = mouseOut;
        firePropertyChange("onMouseOut", oldValue, this.onMouseOut);
    }

    /**
     * Accessor for onMouseOver property.
     * @return the widget action executed when mouse is over it
     */
    public OnMouseOverScript getOnMouseOver() {
        return onMouseOver;
    }

    /**
     * Accessor for onMouseOver property.
     * @param mouseOver the new value of onMouseOver property
     */
    public void setOnMouseOver(OnMouseOverScript mouseOver) {
        OnMouseOverScript oldValue = this.onMouseOver;
        this.onMouseOver = mouseOver;
        firePropertyChange("onMouseOver", oldValue, this.onMouseOver);
    }


}
