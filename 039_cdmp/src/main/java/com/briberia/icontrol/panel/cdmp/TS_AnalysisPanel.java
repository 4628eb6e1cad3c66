/*
 * Shows transport stream rate data for the selected input in a tree table whose root is labelled
 * with that input. Selecting an input requests "<input>:MPEG:RateData" and swaps in a fresh model.
 * Replies arrive through setRateData, which keeps only data for the selected input and hands it to
 * the model on the Swing event thread. The model is given the inner adapter, whose setCommand
 * sends a non-empty map as an "<input>:ThresholdSetup" set request.
 */
package com.briberia.icontrol.panel.cdmp;

import com.briberia.icontrol.asi.RateData;
import com.briberia.icontrol.asi.State;
import com.briberia.icontrol.asi.client.ProxyConnector;
import com.briberia.icontrol.asi.gui.CDMPController;
import com.briberia.icontrol.asi.gui.ControlInputPanel;
import com.briberia.icontrol.asi.gui.StateRenderer;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.panel.cdmp.ts.TS_AnalysisInputModel;
import com.briberia.icontrol.panel.cdmp.ts.TS_SetCommandListener;

import java.awt.Color;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.jdesktop.swing.JXTreeTable;
import org.jdesktop.swing.decorator.AlternateRowHighlighter;
import org.jdesktop.swing.decorator.Highlighter;
import org.jdesktop.swing.decorator.HighlighterPipeline;

public class TS_AnalysisPanel extends ControlInputPanel 
    implements 
        TS_AnalysisTableColumns, 
        ProxyConnector.RateDataListener {
	private static final Logger log = Logger.getLogger(TS_AnalysisPanel.class);

    private TS_AnalysisInputModel 	model;
	private JXTreeTable	            treeTable;
	private TS_SetCommandAdapter    tsCommandAdapter;
	private JScrollPane 		    scrollPane;
	
	public TS_AnalysisPanel(CDMPController cdmpController) {
		super(cdmpController);
		// A one-by-one grid whose single cell holds the scroll pane.
		setLayout(new MTGridLayout(1, 1));
		tsCommandAdapter = new TS_SetCommandAdapter();
		// The first model is labelled just "Input "; inputSelected replaces it with one that
		// includes the input number.
		model = new TS_AnalysisInputModel("Input ", tsCommandAdapter);
		treeTable = new JXTreeTable(model);
		treeTable.setHighlighters(new HighlighterPipeline(
            new Highlighter[] {
                new AlternateRowHighlighter(
                        Color.WHITE.equals(treeTable.getForeground()) ? Color.BLACK : Color.LIGHT_GRAY,
                		treeTable.getBackground(), treeTable.getForeground())
                }));
		scrollPane = new JScrollPane(treeTable);
		add(scrollPane, new MTGridLayoutConstraint(0, 0, 1 ,1));
		initTreeTable();
	}

    /* (non-Javadoc)
     * @see com.briberia.icontrol.asi.gui.CDMPController.Listener#inputSelected(com.briberia.icontrol.asi.gui.CDMPController, int)
     */
    public void inputSelected(CDMPController controller, int input) {
        new StringBuffer().append(input).append(":MPEG:RateData").toString();
        m_CDMPController.setGetParameter(
                new StringBuffer().append(input)
                .append(":MPEG:RateData").toString()); 
        // A new model per input drops rows from the previous input; the same adapter is reused
        // because it reads the selected input each time it sends.
        model = new TS_AnalysisInputModel("Input " + input, tsCommandAdapter);
		treeTable.setTreeTableModel(model);
		// Widths, renderers and the expanded root are set again after each model swap.
		initTreeTable();
	}

    /**
	 * Sets the column widths and renderers of the tree table.
	 */
	private void initTreeTable() {
		treeTable.getColumnExt(IDX_NAME).setMinWidth(100);
		treeTable.getColumnExt(IDX_STATE).setMinWidth(15);
		treeTable.getColumnExt(IDX_PID).setMinWidth(75);
		treeTable.getColumnExt(IDX_CURRENT).setMinWidth(75);
		treeTable.getColumnExt(IDX_MIN_LIMIT).setMinWidth(75);
		treeTable.getColumnExt(IDX_MAX_LIMIT).setMinWidth(75);
		treeTable.getColumnExt(IDX_MIN).setMinWidth(75);
		treeTable.getColumnExt(IDX_MAX).setMinWidth(75);
		// The root is shown and its first row expanded, so the children appear without a click.
		treeTable.setRootVisible(true);
		treeTable.expandRow(0);
        // Column 1 is IDX_STATE; its prototype sizes it to the width of the "State" text.
        treeTable.getColumnExt(1).setPrototypeValue("State");
		treeTable.setDefaultRenderer(State.class, StateRenderer.getInstance());
        scrollPane.validate();
		scrollPane.invalidate();
	}

    /*
     *  (non-Javadoc)
     * 
     * @see com.briberia.icontrol.asi.gui.CDMPController.Listener#setProxyConnector(com.briberia.icontrol.asi.gui.CDMPController,
     *      com.briberia.icontrol.asi.client.ProxyConnector)
     */
    public void setProxyConnector(CDMPController cdmpController, ProxyConnector pConnector) {
        if (pConnector != null) {
            pConnector.setRateDataListener(this);
        }
    }
	
    /* (non-Javadoc)
     * @see com.briberia.icontrol.asi.client.ProxyConnector.RateDataListener#setRateData(java.lang.String, java.lang.Object[])
     */
    public void setRateData(String key, Object[] data) {
        // An empty or null reply is replaced by one blank RateData tagged with the selected input,
        // so it passes the io check and the model still receives a list.
        int input = m_CDMPController.getSelectedInput();
        if (data == null || data.length == 0) {
            RateData rd = new RateData();
            rd.io = input;
            data = new RateData[] {rd};
        }
        // Only the first entry's io is compared; replies for any other input are dropped.
        if (((RateData)data[0]).io != input) {
            return;
        }
        // The runnable reads the model field when it runs, so a model swapped in before then
        // receives this data.
        final Object[] newData = data;
        Runnable update = new Runnable() {
            public void run() {
                model.setRateDataList(newData);
            }
        };
        SwingUtilities.invokeLater(update);
    }

    /**
     * Sends set parameter commands to the current CDMP device.
     */
    class TS_SetCommandAdapter implements TS_SetCommandListener {
        /* (non-Javadoc)
         * @see com.briberia.icontrol.panel.cdmp.ts.TS_SetCommandListener#setCommand(java.util.Map)
         */
        public void setCommand(Map map) {
            try {
                // A null or empty map sends nothing, and any exception from the send is logged
                // instead of reaching the caller.
                if (map == null || map.size() <= 0) {
                    return;
                }
                // The key uses the input selected at send time; for example, input 3 gives
                // "3:ThresholdSetup".
                String key = m_CDMPController.getSelectedInput() + ":ThresholdSetup";
                m_CDMPController.setParameter(key, map);
            } catch (Exception eX) {
                log.error("TS_SetCommandAdapter.setCommand", eX);
            }
        }
    }
}
