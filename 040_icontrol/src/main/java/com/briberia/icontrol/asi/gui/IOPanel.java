/*
 * Shows the state of the selected input in four framed groups: a TR 101 290 priority summary, the
 * physical report, transport stream figures and the probing status. Selecting an input only
 * requests the IO data and probing time parameters. The answers arrive later through the proxy
 * listeners registered in setProxyConnector, which drop anything keyed to another input. Status
 * strings become state icons set on the event dispatch thread, and the pair of probing times fills
 * the two probing labels.
 */
package com.briberia.icontrol.asi.gui;

import com.briberia.icontrol.asi.IOData;
import com.briberia.icontrol.asi.ParserTool;
import com.briberia.icontrol.asi.State;
import com.briberia.icontrol.asi.client.ProxyConnector;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.gsm.client.AlarmRenderer;
import com.briberia.icontrol.panel.MTGenericPanel;

import java.awt.EventQueue;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Panel showing the status summary, physical report, transport stream and probing status of the selected IO.
 */
public class IOPanel extends ControlInputPanel 
    implements ProxyConnector.IODataListener, ProxyConnector.UpdateListener {

    /** Generated serial version UID */
    private static final long serialVersionUID = -180682613139657764L;
    
    private static final Logger log = Logger.getLogger(IOPanel.class);
    
    /**
     * Short date with long time, used for the last probing time.
     */
    private static DateFormat g_DateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.LONG);

    /**
     * Status labels keep fixed text and show their state only by icon; the other labels below show
     * values as text.
     */
    JLabel m_PR1Status = new JLabel("1st priority");
    JLabel m_PR2Status = new JLabel("2nd priority");
    JLabel m_PR3Status = new JLabel("3rd priority");
    JLabel m_OtherStatus = new JLabel("Other");
    JPanel m_PriorityPanel;
    
    JLabel m_IOType = new JLabel();
    JLabel m_AnalysisType = new JLabel();
    JLabel m_CarrierStatus = new JLabel("Carrier");
    JLabel m_DataStatus = new JLabel("Data");
    JLabel m_SyncStatus = new JLabel("Sync");
    JPanel m_PhysicalPanel;
    
    JLabel m_TSId = new JLabel();
    JLabel m_TSBitRate = new JLabel();
    JLabel m_PacketSize = new JLabel();
    JPanel m_TSPanel;
    
    JLabel m_TimeToProbe = new JLabel();
    JLabel m_LastProbeTime = new JLabel();
    JPanel m_CyclePanel;

    public IOPanel(CDMPController cdmpController) {
        super(cdmpController);
        // Each of the four frame builders asserts it runs on the event dispatch thread, so with
        // assertions enabled the panel must be constructed there.
        setLayout(new MTGridLayout(3,5));
        
        createPriorityPanel();
        createPhysicalPanel();
        createTSPanel();
        createCyclePanel();
    }

    public void setProxyConnector(
        CDMPController cdmpController,
        ProxyConnector pConnector) {
        log.debug("setProxyConnector");
        pConnector.setIODataListener(this);
        pConnector.setUpdateListener(this);
    }

    public void inputSelected(final CDMPController controller, final int input) {
        // Keys carry the input number, such as "2:IOData" and "2:MPEG:ProbingTime" for input 2.
        // The replies come back through setIOData and update.
        String key = input+":IOData";
        m_CDMPController.setGetParameter(key);
        key = input+":MPEG:ProbingTime";
        m_CDMPController.setGetParameter(key);
    }

    public void refreshTimes(final long[] times) {
        // Only a pair is used: element 0 is the time to probe in milliseconds, and element 1 is
        // the last probing time in epoch milliseconds. Any other length is ignored.
        if (times.length == 2) {
            EventQueue.invokeLater(new Runnable(){
                public void run() {
                    m_TimeToProbe.setText( 
                        NumberFormat.getIntegerInstance().format(times[0])+"ms");
                    // A last probing time of zero or less means there is none yet and shows a
                    // placeholder.
                    m_LastProbeTime.setText(times[1]>0 ? g_DateFormat.format(new Date(times[1])) : "~~~~~~");
                }
            });
        }
    }

    public void refresh(final IOData ioData) {
        // Status fields are comma-separated strings; only the first field decides the icon.
        setStatus(m_PR1Status, ioData.pr1Status);
        setStatus(m_PR2Status, ioData.pr2Status);
        setStatus(m_PR3Status, ioData.pr3Status);
        setStatus(m_OtherStatus, ioData.otherStatus);
        m_IOType.setText(ioData.ioType);
        m_AnalysisType.setText(ioData.analysisType);
        setStatus(m_CarrierStatus, ioData.carrierStatus);
        setStatus(m_DataStatus, ioData.dataStatus);
        setStatus(m_SyncStatus, ioData.syncStatus);
        m_TSId.setText(Integer.toString(ioData.tsId));
        m_TSBitRate.setText(Integer.toString(ioData.transRate));
        m_PacketSize.setText(Integer.toString(ioData.packetSize));
    }
    
    public void setIOData(final String key, final IOData ioData) {
        if (log.isDebugEnabled()) {
            log.debug("setIOData - ["+key+"]: "+ioData);
        }
        // The input number is parsed from the key. Data for any other input is discarded, so
        // switching inputs does not mix values.
        final int io = ParserTool.getInputNumber( key);
        if (io != m_CDMPController.getSelectedInput()) {
            return;
        }
        refresh(ioData);    
    } // eof setIOData()

    
    public void update(String key, Object data) {
        final int io = ParserTool.getInputNumber( key);
        // Only long[] values for the selected input count; other updates on this listener are
        // ignored.
        if (io == m_CDMPController.getSelectedInput() 
                && data != null && data instanceof long[]) {
            final long[] times = (long[]) data;
            refreshTimes(times);
        }    
    } // eof update()

    
    private void setStatus(final JLabel label, final String status) {
        // The part before the first comma is parsed into a State; a string with no comma is used
        // whole.
        String[] attr = status.split(",");
        State state = new State(attr[0]);
        setStatus( label, state.getState());
    }
    
    private void setStatus(final JLabel label, final int status) {
        // Icons are set through invokeLater, so IO data arriving on another thread changes them
        // only on the event dispatch thread.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                // An index outside the icon table, such as a negative state, falls back to icon 3,
                // the same icon every status label starts with.
                if (status>=0 && status < StateRenderer.g_Icon.length) {
                    label.setIcon(StateRenderer.g_Icon[status]);
                } else {
                    label.setIcon(StateRenderer.g_Icon[3]);
                }
            }
        });
        
    }

    private void createPriorityPanel() {
        assert EventQueue.isDispatchThread();
        m_PriorityPanel = MTGenericPanel.addFrameToPanel(this, "TR 101 290 summary", 0,0, 3,1);
        m_PriorityPanel.setLayout(new MTGridLayout(5,1));  
        // Every priority label shows icon 3 until the first IO data arrives.
        AlarmRenderer.TriStateIcon icon = StateRenderer.g_Icon[3];
        m_PR1Status.setIcon(icon);
        m_PriorityPanel.add(m_PR1Status, new MTGridLayoutConstraint(0,0,1,1));
        m_PR2Status.setIcon(icon);
        m_PriorityPanel.add(m_PR2Status, new MTGridLayoutConstraint(1,0,1,1));
        m_PR3Status.setIcon(icon);
        m_PriorityPanel.add(m_PR3Status, new MTGridLayoutConstraint(2,0,1,1));
        m_OtherStatus.setIcon(icon);
        m_PriorityPanel.add( m_OtherStatus, new MTGridLayoutConstraint(3,0,1,1));   
    }

    private void createPhysicalPanel() {
        assert EventQueue.isDispatchThread();
        m_PhysicalPanel = MTGenericPanel.addFrameToPanel(this, "Physical report", 0,1, 3,2);
        m_PhysicalPanel.setLayout(new MTGridLayout(5,2)); 
        // row is used for the label and incremented with its value, so each label and value pair
        // shares one row.
        int row = 0;
        m_PhysicalPanel.add( new JLabel("IO type:"), new MTGridLayoutConstraint(row,0,1,1));
        m_PhysicalPanel.add( m_IOType, new MTGridLayoutConstraint(row++,1,1,1));
        m_PhysicalPanel.add( new JLabel("Analysis type:"), new MTGridLayoutConstraint(row,0,1,1));
        m_PhysicalPanel.add( m_AnalysisType, new MTGridLayoutConstraint(row++,1,1,1));
        AlarmRenderer.TriStateIcon icon = StateRenderer.g_Icon[3];
        m_CarrierStatus.setIcon(icon);
        // The three state labels take one row each below the two text rows.
        m_PhysicalPanel.add(m_CarrierStatus, new MTGridLayoutConstraint(row++,0,1,1));
        m_DataStatus.setIcon(icon);
        m_PhysicalPanel.add( m_DataStatus, new MTGridLayoutConstraint(row++,0,1,1));   
        m_SyncStatus.setIcon(icon);
        m_PhysicalPanel.add( m_SyncStatus, new MTGridLayoutConstraint(row++,0,1,1));   
    }

    private void createTSPanel() {
        assert EventQueue.isDispatchThread();
        m_TSPanel = MTGenericPanel.addFrameToPanel(this, "Transport stream", 0,3, 2,2);
        m_TSPanel.setLayout(new MTGridLayout(3,2));       
        int row = 0;
        m_TSPanel.add(new JLabel("TS Id:"), new MTGridLayoutConstraint(row,0,1,1));
        m_TSPanel.add(m_TSId, new MTGridLayoutConstraint(row++,1,1,1));
        m_TSPanel.add(new JLabel("TS bit rate:"), new MTGridLayoutConstraint(row,0,1,1));
        m_TSPanel.add(m_TSBitRate, new MTGridLayoutConstraint(row++,1,1,1));
        m_TSPanel.add(new JLabel("Packet size:"), new MTGridLayoutConstraint(row,0,1,1));
        m_TSPanel.add(m_PacketSize, new MTGridLayoutConstraint(row++,1,1,1));
    }

    private void createCyclePanel() {
        assert EventQueue.isDispatchThread();
        m_CyclePanel = MTGenericPanel.addFrameToPanel(this, "Probing status", 2,3, 1,2);
        m_CyclePanel.setLayout(new MTGridLayout(2,2));  
        int row = 0;
        // The value labels in this frame are filled by refreshTimes.
        m_CyclePanel.add( new JLabel("Time to probe:"), new MTGridLayoutConstraint(row,0,1,1));
        m_CyclePanel.add( m_TimeToProbe, new MTGridLayoutConstraint(row++,1,1,1));
        m_CyclePanel.add( new JLabel("Last probing time:"), new MTGridLayoutConstraint(row,0,1,1));
        m_CyclePanel.add( m_LastProbeTime, new MTGridLayoutConstraint(row++,1,1,1));
    }


} // eof class IOPanel
