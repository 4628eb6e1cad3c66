/*
 * Shows and edits the cycling settings of the selected input, with one text field per
 * settling/probing time and a checkbox that pauses cycling. When an input is selected, the cycling
 * data and the paused IO are read as parameters on the event thread. The first data builds both
 * framed sub-panels, and later data only rewrites the field texts. The checkbox shows whether the
 * paused IO equals the selected input, both on selection and when the proxy pushes a CyclingIO
 * update. A click on it sends a pause or resume parameter.
 */
package com.briberia.icontrol.asi.gui;

import com.briberia.icontrol.asi.CyclingData;
import com.briberia.icontrol.asi.client.ProxyConnector;
import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.ValueGetSupported;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.beans.view.TextField2;
import com.briberia.icontrol.panel.MTGenericPanel;

import java.awt.EventQueue;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Panel for the cycling settings: settling/probing times and pausing of the cycling.
 */
public class CyclingConfigPanel extends ControlInputPanel
    implements SelectionListener, TextField2.Listener, BeanValueChangeListener, ProxyConnector.UpdateListener {
    /** Generated serial version UID */
    private static final long serialVersionUID = 5355331850968232102L;
    
    private static final Logger log = Logger.getLogger(CyclingConfigPanel.class);

    /**
     * Holds one field per time label, in the order of the data. It stays null until the first
     * CyclingData arrives, and its length is fixed from then on.
     */
    private TextField2[] m_SettleTimes;
    private CheckBox2 m_IsCyclingPaused;
    private JPanel m_TimePanel;
    private JPanel m_OtherPanel;
    
    public CyclingConfigPanel(CDMPController cdmpController) {
        super( cdmpController);
        setLayout(new MTGridLayout(1,2));
    }

    public void setProxyConnector(CDMPController cdmpController, ProxyConnector pConnector) {
        // Only the update listener is registered, so the proxy delivers CyclingIO changes through
        // update().
        pConnector.setUpdateListener(this);
    }

    public void inputSelected(CDMPController controller, int input) {
        log.debug("inputSelected - "+input);
        Runnable update = new Runnable() {
            public void run() {
                // Keys are prefixed with the input number, so input 3 reads "3:MPEG:CyclingData".
                // The paused IO is read only when the cycling data is valid.
                Object o = getParameter(input+":MPEG:CyclingData");
                if (o instanceof CyclingData) {
                    create((CyclingData) o);
                    o = getParameter("PausedCyclingIO");
                    if (o instanceof Integer) {
                        setCyclingIO((Integer) o);
                    } else {
                        log.error("inputSelected - Expected Integer for CyclingIO");
                    }
                } else {
                    log.error("inputSelected - Expected CyclingData");
                }
            }
        };
        // Building and refreshing run on the event dispatch thread because create adds Swing
        // components.
        EventQueue.invokeLater(update);
    }

    private void create(CyclingData data) {
        if (data == null) {
            return;
        }
        // Panels are built only once. Any later data, even for another input, goes through refresh
        // and keeps the labels of the first build.
        if (m_TimePanel != null) {
            refresh(data);
            return;
        }
        String[] labels = data.timeLabels;
        int[] values = data.timeValues;
        int num = labels.length;
        m_TimePanel = MTGenericPanel.addFrameToPanel(this, "Settling/Probing times", 0, 0, 1, 1);
        m_TimePanel.setLayout(new MTGridLayout(num*2,2));
        m_SettleTimes = new TextField2[num];
        for (int i=0; i<num; i++) {
            TextField2 tf = new TextField2(false, 1, 1, null, labels[i]);
            tf.setListener(this);
            tf.setText(Integer.toString(values[i]));
            m_SettleTimes[i] = tf;
            m_TimePanel.add(tf, new MTGridLayoutConstraint(i,0,1,2));
        }
        m_OtherPanel = MTGenericPanel.addFrameToPanel(this, "Other", 0, 1, 1, 1);
        m_OtherPanel.setLayout(new MTGridLayout(num*2,2));
        m_IsCyclingPaused = new CheckBox2("Pause cycling", 1, 2, 0, 1, false, null); 
        m_IsCyclingPaused.addSelectionListener(this);
        m_IsCyclingPaused.setBeanValueChangeListener(this);
        m_OtherPanel.add(m_IsCyclingPaused, new MTGridLayoutConstraint(0,0,1,2));
    }
    
    private void refresh(CyclingData data) {
        int[] values = data.timeValues;
        int num = values.length;
        for (int i=0; i<num; i++){
            try {
                // Each field is set on its own. If new data holds more values than there are
                // fields, the extra indexes are logged and the rest still update.
                m_SettleTimes[i].setText(Integer.toString(values[i]));
            } catch (Exception e) {
                log.error("Failed to refresh field at "+i, e);
            }
        }
    }
    
    public void update(String key, Object data) {
        // Only an Integer under the exact key "CyclingIO" is acted on; other keys pushed by the
        // proxy are ignored here.
        if (key.equals("CyclingIO") && (data instanceof Integer)) {
            setCyclingIO((Integer)data);
        }
    } // eof update()

    /* (non-Javadoc)
     * @see com.briberia.icontrol.beans.BeanValueChangeListener#valueChanged(
            com.briberia.icontrol.beans.ValueGetSupported, int)
     */
    public void valueChanged(ValueGetSupported source, int type) {
        log.debug("valueChanged: source="+source+" value="+source.getIntValue());
    }

    /* (non-Javadoc)
     * @see com.briberia.icontrol.beans.view.SelectionListener#select(
            com.briberia.icontrol.beans.view.SelectableObject, int)
     */
    public void select(SelectableObject source, int selectedIndex) {
        log.debug("select: source="+source+" idx="+selectedIndex);
        // When the checkbox reads 1, ResumeCycling is sent with no value; any other reading sends
        // PauseCycling with the selected input number.
        if (source == m_IsCyclingPaused) {
            final boolean isPaused = m_IsCyclingPaused.getIntValue()==1;
            if (isPaused) {
                setParameter("ResumeCycling", null);
            } else {
                setParameter("PauseCycling", new Integer(getSelectedInput_SET()));
            }
        }
    }
    
    /* (non-Javadoc)
     * @see com.briberia.icontrol.beans.view.TextField2.Listener#selectText(com.briberia.icontrol.beans.view.TextField2, java.lang.String)
     */
    public void selectText(TextField2 source, String text) {
        log.debug("selectText: source="+source+" text="+text);
    }

    private void setCyclingIO(Integer i) {
        log.debug("setCyclingIO "+i);
        // Returns early until create has built the checkbox, so a CyclingIO that arrives before
        // the first data is dropped.
        if (m_IsCyclingPaused == null) {
            return;
        }
        int val = i.intValue();
        // The checkbox is ticked only when the paused IO is the selected one: paused IO 2 with
        // input 2 selected gives 1, and with input 4 selected gives 0.
        final boolean isPaused = val == getSelectedInput_SET();
        m_IsCyclingPaused.updateValue(new int[]{ (isPaused? 1: 0) });
    }
    
} // eof class CyclingConfigPanel
