/*
 * Connects the controller's input selection to TR101290 priority data. The constructor registers
 * this object as a controller listener, and when the controller hands it the proxy connector, it
 * registers itself there for TR101290 data. When an input is selected or the transport stream
 * changes, it asks the controller for the "<input>:TR101290" parameter. Incoming data is used only
 * when its key parses to the selected input; event lists 0, 1 and 2 then go to the three panels on
 * the Swing event thread. setPriorityPanels must supply the panels before any data or stream
 * change arrives.
 */
package com.briberia.icontrol.panel.cdmp;

import com.briberia.icontrol.asi.IOData;
import com.briberia.icontrol.asi.ParserTool;
import com.briberia.icontrol.asi.TR101290Data;
import com.briberia.icontrol.asi.client.ProxyConnector;
import com.briberia.icontrol.asi.gui.CDMPController;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Requests TR101290 data for the selected input and passes the received
 * priority events to the priority panels.
 */
public class PriorityMessageProcessor implements
        CDMPController.Listener,
		ProxyConnector.TR101290DataListener {
	private static final Logger log = Logger.getLogger(PriorityMessageProcessor.class);

    /**
     * One panel per priority level; panel i receives data.getEvents(i), so the array needs at
     * least three elements.
     */
    private PriorityPanel[] panels;
	private CDMPController m_CDMPController;
	
    public PriorityMessageProcessor(CDMPController cdmpController) {
        m_CDMPController = cdmpController;
        // Registering here means the controller calls setProxyConnector and the selection
        // callbacks on this object.
        m_CDMPController.addListener(this);
    }

    /*
     *  (non-Javadoc)
     * 
     * @see com.briberia.icontrol.asi.gui.CDMPController.Listener#setProxyConnector(com.briberia.icontrol.asi.gui.CDMPController,
     *      com.briberia.icontrol.asi.client.ProxyConnector)
     */
	public void setProxyConnector(CDMPController cdmpController, ProxyConnector pConnector) {
		// Once this object is the connector's listener, TR101290 replies come back through
		// setTR101290Data.
		pConnector.setTR101290DataListener(this);
    }

    /**
     * Sets the data panels. The array should have three
     * elements.
     * 
     * @param panels The panels to set.
     */
    public void setPriorityPanels(PriorityPanel[] panels) {
        this.panels = panels;
    }

    /*
     *  (non-Javadoc)
     * 
     * @see com.briberia.icontrol.asi.gui.CDMPController.Listener#init(com.briberia.icontrol.asi.gui.CDMPController)
     */
    public void init(CDMPController cdmpController) {
    }

    /*
     *  (non-Javadoc)
     * 
     * @see com.briberia.icontrol.asi.gui.CDMPController.Listener#closing(com.briberia.icontrol.asi.gui.CDMPController)
     */
    public void closing(CDMPController cdmpController) {
    }

    /*
     *  (non-Javadoc)
     * 
     * @see com.briberia.icontrol.asi.gui.CDMPController.Listener#inputSelected(com.briberia.icontrol.asi.gui.CDMPController,
     *      int)
     */
    public void inputSelected(CDMPController cdmpController, int input) {
        // The request key is the input number followed by ":TR101290"; for example, input 2 gives
        // "2:TR101290".
        m_CDMPController.setGetParameter(input + ":TR101290");
    }

    /*
     *  (non-Javadoc)
     * 
     * @see com.briberia.icontrol.asi.gui.CDMPController.Listener#serviceSelected(com.briberia.icontrol.asi.gui.CDMPController,
     *      int, int)
     */
    public void serviceSelected(CDMPController controller, int input, int serviceID) {
    }

    /*
     *  (non-Javadoc)
     * 
     * @see com.briberia.icontrol.asi.client.ProxyConnector.TR101290DataListener#setTR101290Data(java.lang.String,
     *      com.briberia.icontrol.asi.TR101290Data)
     */
    public void setTR101290Data(String key, final TR101290Data data) {
        int input = ParserTool.getInputNumber(key);
        // Replies for an input other than the one selected now are dropped, so late data for a
        // previous input does not overwrite the panels.
        if (input != m_CDMPController.getSelectedInput()) {
            return;
        }
        // Copied to a final local so the runnable can capture it; the runnable uses the array held
        // at this moment, not a later one.
        final PriorityPanel[] panels = this.panels;
        Runnable update = new Runnable() {
            public void run() {
                panels[0].setTR101290PriorityData(data.getEvents(0));
                panels[1].setTR101290PriorityData(data.getEvents(1));
                panels[2].setTR101290PriorityData(data.getEvents(2));
            }
        };
        // The panels are Swing components, so the update is queued on the event dispatch thread
        // instead of running on the connector's calling thread.
        SwingUtilities.invokeLater(update);
    }

    /*
     *  (non-Javadoc)
     * 
     * @see com.briberia.icontrol.asi.gui.CDMPController.Listener#tsChanged(com.briberia.icontrol.asi.gui.CDMPController,
     *      com.briberia.icontrol.asi.IOData, com.briberia.icontrol.asi.IOData)
     */
    public void tsChanged(CDMPController controller, IOData oldIOData, IOData newIOData) {
        log.debug("tsChanged - " + oldIOData + " " + newIOData);

        // An empty array clears each panel, and in PriorityPanel the change of count rebuilds its
        // table with no rows; after that, fresh data is requested for the input that is still
        // selected.
        String [] empty = new String[0];
        panels[0].setTR101290PriorityData(empty);
        panels[1].setTR101290PriorityData(empty);
        panels[2].setTR101290PriorityData(empty);
        m_CDMPController.setGetParameter(
                m_CDMPController.getSelectedInput() + ":TR101290");
    }
}
