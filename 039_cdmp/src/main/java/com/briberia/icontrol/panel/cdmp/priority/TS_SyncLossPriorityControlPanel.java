/*
 * Lets the user pick two counts from fixed choices: sync from 3, 5 or 7, and unsync from 1, 3, 5
 * or 7. Each is shown in a combo box next to a wrapped explanatory text. setSync and setUnsync
 * store the given string and move the matching combo box to that value's position in its choice
 * array. parseXMLData feeds those setters from the root element's sync and unsync attributes.
 * executeApply sends whatever the combo boxes currently show as synchro and unsynchro.
 */
package com.briberia.icontrol.panel.cdmp.priority;

import com.briberia.icontrol.asi.ParserTool;
import com.briberia.icontrol.beans.view.ComboBox2;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.panel.cdmp.PriorityControlPanel;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTextArea;

import org.apache.log4j.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class TS_SyncLossPriorityControlPanel extends PriorityControlPanel
                   implements SelectionListener
{
    private final static long serialVersionUID = 311L;
    private final static Logger log = Logger.getLogger(TS_SyncLossPriorityControlPanel.class);
    final static String MSG1 ="Number of consecutive correct synchronisation items to test indicating that the synchronization has been found";
    final static String MSG2 = "Number of consecutive correct synchronisation items to test indicating that the synchronization has been lost";
    /**
     * A value's index in this array is the index given to cmbSync, so "5" maps to 1.
     */
    final static String[] VALS_SYNC =
    {
	"3", "5", "7"
    };

    final static String[] VALS_UNSYNC =
    {
	"1", "3", "5", "7"
    };

    private ComboBox2 cmbSync = new ComboBox2(
	false,
	0,
	5,
	null, null);

    private ComboBox2 cmbUnsync;

    /**
     * Holds the last value passed to setSync. It is not updated from the combo box, so getSync can
     * differ from what executeApply sends.
     */
    private String sync;

    private String async;

    public TS_SyncLossPriorityControlPanel()
    {
	cmbSync.setAutoSetEnabled(false);
	cmbSync.addSelectionListener(this);
	cmbSync.updateGui(TS_SyncLossPriorityControlPanel.VALS_SYNC, null, true);

	cmbUnsync = new ComboBox2(
	    false,
	    0,
	    5,
	    null, null);

	cmbUnsync.setAutoSetEnabled(false);
	cmbUnsync.addSelectionListener(this);
	cmbUnsync.updateGui(TS_SyncLossPriorityControlPanel.VALS_UNSYNC, null, true);

	JTextArea txtAreaSync = new JTextArea(MSG1);
	txtAreaSync.setWrapStyleWord(true);
	txtAreaSync.setLineWrap(true);

        JTextArea txtAreaunSync = new JTextArea(MSG2);
        txtAreaunSync.setWrapStyleWord(true);
        txtAreaunSync.setLineWrap(true);

	addComp(txtAreaSync, 5, 5, 20, 80);
	addComp(cmbSync, 5, 85, 10, 15);
	addComp(txtAreaunSync, 35, 5, 20, 80);
	addComp(cmbUnsync, 35, 85, 10, 15);
    }

    public void setSync(String sync)
    {
	this.sync = sync;
	if (cmbSync != null)
	{
	    // ParserTool.indexOf finds the position of the text in VALS_SYNC, and that position
	    // selects the combo entry.
	    cmbSync.updateIndex(ParserTool.indexOf(sync, VALS_SYNC));
        }
    }

    public String getSync()
    {
        return sync;
    }

    public void setUnsync(String async)
    {
	this.async = async;
	if (cmbUnsync != null)
	{
	    cmbUnsync.updateIndex(ParserTool.indexOf(async, VALS_UNSYNC));
	}
    }

    public String getUnsync()
    {
        return async;
    }

    /**
     * Selections are not acted on here; executeApply reads the combo boxes directly.
     */
    public void select(SelectableObject source, int selectedIndex)
    {
    }

    /**
     * If the combo boxes show "7" and "1", the parent receives synchro="7" and unsynchro="1".
     */
    public void executeApply()
    {
	send(cmbSync.getComboBox().getSelectedItem().toString(),
             cmbUnsync.getComboBox().getSelectedItem().toString());
    }

    private void send(String syn, String asyn)
    {
	    Map map = new HashMap();
	    map.put("synchro", syn);
	    map.put("unsynchro", asyn);
	    parent.setParameter(map);
    }

    /**
     * Updates sync and unsync only when the root's id equals this panel's id and a sync attribute
     * exists. It returns true on an id match even without sync. Both combo boxes are refreshed on
     * every return path.
     */
    public boolean parseXMLData(String xml)
    {
        if (log.isDebugEnabled())
            log.debug(new StringBuffer().append("parseXMLData - ").append(xml).toString());

        try
        {
            InputSource is = new InputSource(
                new StringReader(xml));

            Document doc = ParserTool.getDocumentBuilderFactory().
                newDocumentBuilder().parse(is);

            Element topElt = doc.getDocumentElement();
            if (topElt != null)
            {
                String theID = topElt.getAttribute("id");
                if (theID != null && id != null && theID.equals(id))
                {
                    Attr sync = topElt.getAttributeNode("sync");
                    if (sync != null)
                    {
                        // unsync is read alongside sync and not on its own, so a root carrying
                        // only unsync changes nothing.
                        String async = topElt.getAttribute("unsync");
                        setSync(sync.getValue());
                        setUnsync(async);
                    }

                    cmbUnsync.refresh();
                    cmbSync.refresh();

                    return true;
                }
            }
        }
        catch(Exception eX)
        {
            log.error("parseXMLData", eX);
        }

        // Reached after a parse error, a missing root or an id mismatch.
        cmbUnsync.refresh();
        cmbSync.refresh();
        return false;
    }
}
