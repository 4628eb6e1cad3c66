/*
 * Shows and edits the delay and the list of excluded PIDs for one priority control. A private list
 * model holds the PIDs as strings and is shared by the Swing list, the Add and Remove handlers,
 * the XML loader and the apply step. parseXMLData refills the model and the delay field from an
 * XML message whose root id equals the inherited id. executeApply joins the model's PIDs with
 * commas and hands them, with the delay if it is an integer, to the parent as a parameter map.
 */
package com.briberia.icontrol.panel.cdmp.priority;

import com.briberia.icontrol.asi.ParserTool;
import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.panel.cdmp.PriorityControlPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Acts as its own listener for the Add and Remove buttons, so actionPerformed tells them apart by
 * event source.
 */
public class PidListPriorityControlPanel extends PriorityControlPanel
                   implements ActionListener
{
    private final static long serialVersionUID = 310L;
    private final static Logger log = Logger.getLogger(PidListPriorityControlPanel.class);

    private JTextField txtDelay;
    private JTextField txtPID;
    private JList list;

    private JButton btnAdd;
    private JButton btnRemove;

    /**
     * Single source of the PID entries: the JList draws from it, and actionPerformed, parseXMLData
     * and executeApply read or replace its contents.
     */
    private PIDListModel model;

    /**
     * listItems seeds the excluded-PID list, label names the delay row and value is the delay
     * field's starting text.
     */
    public PidListPriorityControlPanel(String[] listItems, String label, String title,
                                       String unit, String value)
    {
        JPanel pnlDelay = new InsetPanel(15, 5, 5 , 5);
        TitledBorder border = BorderFactory.createTitledBorder(
                                   BorderFactory.createEtchedBorder(),
                                   "Delay",
                                   TitledBorder.LEADING,
                                   TitledBorder.TOP,
                                   MTBeanConstants.fnt10);
        pnlDelay.setBorder(border);
        pnlDelay.setLayout(new MTGridLayout(4, 4));
       
        JLabel lbl1 = new JLabel(label);
        lbl1.setHorizontalAlignment(SwingConstants.LEFT);
        lbl1.setFont(MTBeanConstants.fnt10);

        txtDelay = new JTextField(value);
        txtDelay.setFont(MTBeanConstants.fnt10);

        pnlDelay.add(lbl1, new MTGridLayoutConstraint(1,0,2,3));
        pnlDelay.add(txtDelay, new MTGridLayoutConstraint(1,3,2,1));

        addComp(pnlDelay,0,0,30,50);

        JPanel pnlExcluded = new InsetPanel(15, 5, 5 , 5);
        border = BorderFactory.createTitledBorder(
                                   BorderFactory.createEtchedBorder(),
                                   "PID Excluded",
                                   TitledBorder.LEADING,
                                   TitledBorder.TOP,
                                   MTBeanConstants.fnt10);

        pnlExcluded.setBorder(border);
        pnlExcluded.setLayout(new MTGridLayout(20, 10));

        JLabel lbl2 = new JLabel("PID");
        lbl2.setFont(MTBeanConstants.fnt10);
        txtPID = new JTextField();
        txtPID.setFont(MTBeanConstants.fnt10);

        pnlExcluded.add(lbl2, new MTGridLayoutConstraint(0, 1, 2, 2));
        pnlExcluded.add(txtPID, new MTGridLayoutConstraint(0, 3, 2, 5));

        btnAdd = new JButton("Add");
        btnAdd.setFont(MTBeanConstants.fnt10);
        btnRemove = new JButton("Remove");
        btnRemove.setFont(MTBeanConstants.fnt10);

        pnlExcluded.add(btnAdd, new MTGridLayoutConstraint(3, 0, 2, 4));
        pnlExcluded.add(btnRemove, new MTGridLayoutConstraint(3, 5, 2, 5));

        // The model is built before the JList so the list shows the starting PIDs as soon as it is
        // created.
        model = new PIDListModel(listItems);
        list = new JList(model);

        pnlExcluded.add(list, new MTGridLayoutConstraint(6,0,14,10));

        addComp(pnlExcluded,0,50,100, 50);

        // Listeners are attached last, once every component actionPerformed touches already
        // exists.
        btnAdd.addActionListener(this);
        btnRemove.addActionListener(this);
    }

    /**
     * Expects a root whose id attribute equals this panel's id, a first child CONFIG carrying
     * pid_list, and under it a first child ITEM whose value becomes the delay. For example, <R
     * id="p"><CONFIG pid_list="100,200"><ITEM value="50"/></CONFIG></R> with id "p" gives the list
     * 100, 200 and delay 50. Returns false on a parse error or an id mismatch, and true otherwise.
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
            // A mismatched or absent id leaves the list and the delay untouched.
            if (theID == null || id == null || !theID.equals(id))
            {
                return false;
            }

            // Only the root's first child is checked, so a whitespace text node before CONFIG
            // makes its name "#text" and nothing is loaded.
            Node node = topElt.getFirstChild();
            if (node.getNodeName().equals("CONFIG"))
            {
                NamedNodeMap map = node.getAttributes();
                String[] lst = null;
                if (map != null && map.getLength() > 0)
                {
                    Attr attr = (Attr)map.getNamedItem("pid_list");
                    if (attr != null)
                    {
                        String pid_list = attr.getValue();
                        if (pid_list != null && pid_list.length() > 0)
                        {
                          // Entries are not trimmed here, so "100, 200" stores "100" and " 200".
                          lst = pid_list.split(",");
                          model.setListItems(lst);
                        }
                        else
                        {
                            model.setListItems(null);
                        }
                        // The delay is read only when CONFIG has a pid_list attribute.
                        node = node.getFirstChild();
                        if (node != null && node.getNodeName().equals("ITEM"))
                        {
                            map = node.getAttributes();
                            Node n = map.getNamedItem("value");
                            if (n != null)
                            {
                                try
                                {
                                    txtDelay.setText(n.getNodeValue());
                                }
                                catch (Exception ex)
                                {
                                    log.error("parseXMLData", ex);
                                }
                            }
                        }

                    }
                }
            }
            // Also reached when CONFIG is absent, so true does not mean anything was loaded.
            return true;
        }
        catch(Exception eX)
        {
            log.error("parseXMLData", eX);
            return false;
        }
    }

    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == btnAdd)
        {
            try
            {
                String txtVal = txtPID.getText();
                if (txtVal != null)
                {
                    txtVal = txtVal.trim();
                    // The duplicate test compares trimmed strings, not numbers, so "042" can be
                    // added beside "42". Input "  42 " is trimmed to "42", passes parseInt and is
                    // stored as text.
                    if (!model.isFound(txtVal))
                    {
                        // only numeric PIDs are accepted
                        Integer.parseInt(txtVal);
                        model.addPid(txtVal);
                        // The field is cleared only after a successful add, so rejected text stays
                        // for correction.
                        txtPID.setText(null);
                    }
                }
            }
            catch (Exception eX)
            {
                // invalid PID entries are ignored
            }
        }
        else
        if (e.getSource() == btnRemove)
        {
            // getSelectedIndex gives -1 when nothing is selected, and then nothing is removed.
            int selected = list.getSelectedIndex();
            if (selected >= 0)
            {
                model.removePid(selected);
            }
        }
    }

    /**
     * pidList is always put, as an empty string when the list is empty, while value is put only if
     * the trimmed delay parses as an int. With PIDs 100 and 200 and delay " 50 ", the map is
     * pidList="100,200", value="50".
     */
    public void executeApply()
    {
        Map map = new HashMap();

        map.put("pidList", model.getList());

        String txt = txtDelay.getText();
        if (txt != null)
        {
            txt = txt.trim();
            try
            {
                Integer.parseInt(txt);
                map.put("value", txt);
            }
            catch (Exception eX)
            {
                // a non-numeric delay is not sent
            }
        }
        parent.setParameter(map);
    }

    /**
     * Keeps the PID strings in insertion order in an ArrayList. Each mutator fires a
     * contents-changed event so the JList redraws.
     */
    private static class PIDListModel extends AbstractListModel
    {
        private final static long serialVersionUID = 310L;
        PIDListModel (String[] lst)
        {
            setListItems(lst);
        }

        /**
         * Replaces the whole contents; a null or empty array leaves the list empty.
         */
        void setListItems (String[] lst)
        {
            theList.clear();
            if (lst != null && lst.length > 0)
            {
                for (int i=0; i<lst.length; ++i)
                {
                    theList.add(lst[i]);
                }
            }
            fireContentsChanged(this, 0, theList.size());
        }

        public Object getElementAt (int index)
        {
          return theList.get(index);
        }

        public int getSize()
        {
          return theList.size();
        }

        private void addPid(String item)
        {
            theList.add(item);
            fireContentsChanged(this, 0, theList.size());
        }

        private void removePid(int index)
        {
            theList.remove(index);
            fireContentsChanged(this, 0, theList.size());
        }

        private boolean isFound(String item)
        {
            if (item != null)
            {
                Iterator it = theList.iterator();
                while (it.hasNext())
                {
                    String x = (String)it.next();
                    if (x.equals(item))
                    {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Declared below the methods, but instance initializers run before the constructor body,
         * so setListItems in the constructor already sees an empty list.
         */
        List theList = new ArrayList();

        /**
         * Joins the entries with a comma between each pair and none at the end: 100 and 200 give
         * "100,200", one entry gives "100", and no entries give "".
         */
        private String getList()
        {
            String list = "";
            for (int i=0; i<theList.size(); ++i)
            {
                list += theList.get(i);
                if (i + 1 < theList.size())
                {
                  list += ",";
                }
            }
            return list;
        }
    }
}
