/*
 * Offers a single editable value under a titled border, with a wrapped text area that shows the
 * label followed by the unit in parentheses. The constructor sets the description and the starting
 * value. parseXMLData can later replace the field text from a CONFIG child's ITEM or INTEGER
 * element. executeApply sends the field text as value, and only when it parses as a double.
 */
package com.briberia.icontrol.panel.cdmp.priority;

import com.briberia.icontrol.asi.ParserTool;
import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.view.TextField2;
import com.briberia.icontrol.panel.cdmp.PriorityControlPanel;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class TextPriorityControlPanel extends PriorityControlPanel
                   implements TextField2.Listener
{
    private final static long serialVersionUID = 310L;
    private final static Logger log = Logger.getLogger(TextPriorityControlPanel.class);

    /**
     * Created at field initialization so the constructor can configure it and attach its listener
     * before layout.
     */
    private TextField2 txtField = new TextField2(false,0, 1, null, null);

    /**
     * title labels the border. A label of "Delay" and a unit of "ms" give the description text
     * "Delay( ms )", and a null label or unit appears as the text null.
     */
    public TextPriorityControlPanel(String label, String title, String unit, String value)
    {
       txtField.setTextFocusLostEnabled(false);
       txtField.setListener(this);

       JTextArea txtArea = new JTextArea();
       txtArea.setWrapStyleWord(true);
       txtArea.setLineWrap(true);

       JPanel pnlInside = new InsetPanel(15, 5, 5 , 5);
            TitledBorder border = BorderFactory.createTitledBorder(
                                           BorderFactory.createEtchedBorder(),
                                           title,
                                           TitledBorder.LEADING,
                                           TitledBorder.TOP,
                                           MTBeanConstants.fnt10);
            pnlInside.setBorder(border);
            pnlInside.setLayout(new MTGridLayout(3, 10));
            pnlInside.add(txtArea, new MTGridLayoutConstraint(0,0,2,10));
            pnlInside.add(txtField, new MTGridLayoutConstraint(2,4,1,2));

            addComp(pnlInside, 30, 0, 40, 100);

       txtArea.setText(new StringBuffer().append(label).append("( ").
           append(unit).append(" )").toString());
       txtField.setText(value);
    }

    /**
     * Typing is not acted on here; executeApply reads the field when the value is applied.
     */
    public void selectText(TextField2 source, String text)
    {
    }

    /**
     * parseDouble accepts forms such as "2.5" or "1e3" and ignores surrounding whitespace. The raw
     * text, not the parsed number, is put in the map. Text that does not parse is logged and
     * nothing is sent.
     */
    public void executeApply()
    {
        try
        {
            // only numeric values are sent
            Double.parseDouble(txtField.getTextField().getText());
            Map map = new HashMap();
            map.put("value", txtField.getTextField().getText());

            parent.setParameter(map);
        }
        catch (NumberFormatException nEx)
        {
            log.error("executeApply", nEx);
        }
    }

    /**
     * Returns false only when there is no root or parsing throws. An id mismatch or an unexpected
     * structure still returns true, with the field unchanged.
     */
    public boolean parseXMLData(String xml)
    {
        try
        {
            InputSource is = new InputSource(
                new StringReader(xml));

            Document doc = ParserTool.getDocumentBuilderFactory()
                .newDocumentBuilder().parse(is);

            Element topElt = doc.getDocumentElement();
            if (topElt == null)
            {
                return false;
            }
            String theID = topElt.getAttribute("id");
            if (theID != null && id != null && theID.equals(id))
            {
                Node node = topElt.getFirstChild();
                if (node != null && node.getNodeName().equals("CONFIG"))
                {
                    node = node.getFirstChild();
                    // Both ITEM and INTEGER elements are read the same way, through their value
                    // attribute.
                    if (node != null && (node.getNodeName().equals("ITEM") ||
                        node.getNodeName().equals("INTEGER")))
                    {
                        NamedNodeMap map = node.getAttributes();

                        Node n = map.getNamedItem("value");
                        if (n != null)
                        {
                            try
                            {
                                txtField.setText(n.getNodeValue());
                            }
                            catch (Exception ex)
                            {
                                log.error("parseXMLData", ex);
                            }
                        }
                    }
                }
            }
            return true;
        }
        catch(Exception eX)
        {
            log.error("parseXMLData", eX);
            return false;
        }
    }
}
