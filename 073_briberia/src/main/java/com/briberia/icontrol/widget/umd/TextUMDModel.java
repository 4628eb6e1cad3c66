package com.briberia.icontrol.widget.umd;

import com.briberia.icontrol.widget.region.EdgeAngleEnum;
import com.briberia.icontrol.widget.text.HorizontalTextPosition;
import com.briberia.icontrol.widget.types.CycleType;
import com.briberia.icontrol.widget.types.Transparency;

import java.net.URISyntaxException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Class <code>TextUMDModel</code> represents a generic data model for the
 * no-tally text UMD widget.
 */
public class TextUMDModel extends UMDModel {
    private static final Log log = LogFactory.getLog(TextUMDModel.class);

    public TextUMDModel() {
        super();
        // Only the no-arg constructor applies defaults; the Node constructor takes its values from
        // the node.
        setDefaults();
    }

    public TextUMDModel(Node aNode) {
        super(aNode);
    }

    /**
     * Sets default state to this model.
     * <li> src - Text.
     * <li> spacing - 0%.
     * <li> width 100%.
     * <li> angle vertical.
     * <li> cycle type - cycle.
     * <li> cycle period 2000 ms.
     * <li> widgetWithTallies - false.
     * <li> transparency 31.
     * <li> alignment left.
     * <li> latch color follows background.
     */
    private void setDefaults() {
        try {
            // A data URI whose content is the word Text. If setSrc throws, the exception is
            // swallowed and src keeps whatever value it had.
            setSrc("data:,Text");
        } catch (URISyntaxException ex) {
        }
        setSpacing("0%");
        setWidth("100%");
        setAngle(EdgeAngleEnum.VERTICAL);
        setCycleType(CycleType.CYCLE);
        setCyclePeriod(2000);
        setWithTallies(false);
        setTransparency(new Transparency(31));
        setHorizontalPos(HorizontalTextPosition.LEFT);
        // The text UMD latch color follows the background rather than a separate latch color.
        getStatusAlarm().setLatchColorMode(UMDAlarmModel.LatchColorMode.FOLLOW_BACKGROUND);
    }

    public Element getElement(Document aDocument, String aRegion) {
        Element e = super.getElement(aDocument, aRegion);
        // The base element's action attribute is rewritten to textUMD. Nothing changes when the
        // element has no attributes or no action attribute.
        NamedNodeMap map = e.getAttributes();
        if(map != null) {
            Node n = map.getNamedItem("action");
            if(n != null) {
                n.setNodeValue("textUMD");
            }
        }
        return e;
    }

    /**
     * Creates default alarm model.
     *
     * @return Text UMD Alarm model.
     */
    protected UMDAlarmModel createAlarmModel() {
        try {
            // Returns null after logging when construction fails, so callers must handle a null
            // alarm model.
            return new TextUMDAlarmModel();
        } catch (Exception ex) {
            log.error("createAlarmModel - could not create the model.", ex);
            return null;
        }
    }

    /**
     * Creates Text UMD Alarm model.
     *
     * @param node <code>Node</code> representing the model.
     * @return Text UMD Alarm model.
     */
    protected UMDAlarmModel createAlarmModel(Node node) {
        try {
            return new TextUMDAlarmModel(node);
        } catch (Exception ex) {
            log.error("createAlarmModel - could not create the model.", ex);
            return null;
        }
    }

}
