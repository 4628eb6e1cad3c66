package com.briberia.icontrol.widget.alarm;

import com.briberia.icontrol.widget.SourceAssignable;
import com.briberia.icontrol.widget.text.TextModel;
import com.briberia.icontrol.widget.util.MBeanConnectors;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URISyntaxException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Label whose text is either static or driven by an alarm channel. The src prefix decides which;
 * alarm status events update the text only while the src is dynamic.
 */
public abstract class TextAlarmModel extends TextModel implements PropertyChangeListener, SourceAssignable
{

    private static final long serialVersionUID = 1L;
    private static Log logger = LogFactory.getLog(TextAlarmModel.class);

    /**
     * name for the tag in the XML file identifying the src attribute
     */
    public static final String SRC_TAG = "src";

    /**
     * the src of the alarm model or the literal text if static
     */
    private String src;

    /**
     * the reference to the SRC attribute
     */
    private String initSrc;
    
    /**
     * used to maintain the status as a text label. The label can either be static or can be assigned to a channel for dynamic coloring and
     * setting of the text.
     *
     */
    private com.briberia.icontrol.widget.alarm.AlarmModel alarm;
    /**
     * Prefix marking literal text. For example, "data:,UMD" shows UMD with no alarm binding, and
     * "data:," alone shows empty text.
     */
    public static final String STATIC_DATA_SRC = "data:,";


    /**
     * constructs the TextAlarmModel with default values.
     */
    public TextAlarmModel()
    {
        // The alarm must exist before setSrc, which forwards to it; status events from it drive
        // the dynamic text.
        alarm = new AlarmModel();
        alarm.addPropertyChangeListener(this);
        try
        {
            this.setSrc(STATIC_DATA_SRC + "UMD");
        }
        catch (URISyntaxException e)
        {

        }
    }

    /**
     * constructs the TextAlarmModel from the given XML Node.
     * 
     * @param aNode
     */
    public TextAlarmModel(Node aNode)
    {

        super(aNode);
        initialize(aNode);

    }

    /**
     * Inside XEdit any src from the XML is applied. Outside XEdit only a static src is applied; a
     * channel src leaves src null and initSrc empty.
     */
    private void initialize(Node aNode)
    {
        alarm = new AlarmModel();
        alarm.addPropertyChangeListener(this);
        NamedNodeMap nodeAttributes = aNode.getAttributes();
        Node attribNode = nodeAttributes.getNamedItem(SRC_TAG);
        if (attribNode != null)
        {
            String attributeValue = attribNode.getNodeValue();
            if (MBeanConnectors.XEDIT_IS_RUNNING || attributeValue.startsWith(STATIC_DATA_SRC))
            {
                try
                {
                    initSrc = attributeValue;
                   setSrc(initSrc);
                }
                catch (URISyntaxException use)
                {
                    logger.error("initialize - The src attribute is not a valid URI.", use);
                }
            }
            else
            {
                //
                // Outside of XEdit, a non-static src from the XML file is blanked.
                
                initSrc = "";
            }
        }
    }

    /**
     * A null src, for example after a blanked channel src, is written as an empty attribute.
     */
    public void completeElement(Document aDocument, Element element)
    {
        super.completeElement(aDocument, element);

        String src = getSrc();

        Attr attrib = aDocument.createAttribute(SRC_TAG);
        attrib.setNodeValue(StringUtils.defaultString(src));
        element.setAttributeNode(attrib);

    }

    /**
     * @return value of src attribute of the alarm
     */
    public String getSrc()
    {
        return src;
    }

    /**
     * Sets the src attribute of the alarm
     * 
     * @param src
     */
    public void setSrc(String src) throws URISyntaxException
    {
        // A blank src becomes the static prefix, so it shows empty text and unbinds the alarm. The
        // change event carries the stored value, e.g. "data:," for "  ".
        String oldSrc = this.src;
        
        // No change event fires in this case.
        if (MBeanConnectors.XEDIT_IS_RUNNING && src.trim().length() == 0 && 
            (getChannelURI() != null && getChannelURI().toString().trim().length() == 0))
        {
            //
            // In XEdit, an empty src with an empty channel URI leaves the
            // current src unchanged.
            
            return;
        }
        
        if (src.trim().length() == 0)
        {
            src = STATIC_DATA_SRC;
        }
        this.src = src;

        if (logger.isDebugEnabled())
        {
            logger.debug("setting alarm src to '" + src + "'");
        }
        // A static src detaches the alarm with null and shows only the text after the prefix.
        if (this.src.startsWith(STATIC_DATA_SRC))
        {
            alarm.setSrc(null);
            super.setTextValue(StringUtils.substringAfter(this.src, STATIC_DATA_SRC));
        }
        else
        {

            //
            // To display the text at design time when XEdit is running.
            if (MBeanConnectors.XEDIT_IS_RUNNING)
            {
                super.setTextValue(this.src);
            }
            alarm.setSrc(src);
        }

        firePropertyChange(SRC_TAG, oldSrc, this.src);
    }

    /**
     * Determines whether the text is static
     * 
     * @return true if the text is static
     */
    public boolean isStaticText()
    {

        // A null src counts as dynamic.
        return (src != null && src.startsWith(STATIC_DATA_SRC)) ? true : false;
    }

    /**
     * @return true or false depending on if the label is bound to a channel for which it colors and changes the text.
     */
    public boolean isDynamicText()
    {
        return !isStaticText();
    }

    /**
     * Removes the listener so the alarm no longer pushes text into this model.
     */
    public void clean()
    {
        super.clean();
        if (alarm != null)
        {
            alarm.clean();
            alarm.removePropertyChangeListener(this);
        }
    }

    /**
     * Only "status" events change the text, and only while bound to a channel. Static text ignores
     * them.
     */
    public void propertyChange(PropertyChangeEvent aEvt)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("got property change name='" + aEvt.getPropertyName() + "'  isDynamicText=" + isDynamicText());
        }

        String propertyName = aEvt.getPropertyName();
        if (propertyName.equals("status"))
        {
            if (isDynamicText())
            {
                if (logger.isDebugEnabled())
                {
                    logger.debug("new text='" + alarm.getText() + "'");
                }
                setTextValue(alarm.getText());
            }
        }
    }

    /**
     * Applies a channel level given to the "src" alias (the src of the widget's script object).
     */
    @Override
    public void setAliasValue(String aliasValue, String newValue)
    {
        if (StringUtils.equals(aliasValue, SRC_TAG))
        {
            try
            {
                setSrc(newValue);
            }
            catch (URISyntaxException e)
            {
                logger.error("setAliasValue - The src to set is invalid.", e);
            }
        }
    }

    /**
     * Reapplies the src read from XML. An empty initSrc becomes static empty text outside XEdit.
     */
    public void restore()
    {
        try
        {
            if (initSrc != null)
            {
                setSrc(initSrc);
            }
        }
        catch (URISyntaxException e)
        {
        }
        super.restore();
    }

}
