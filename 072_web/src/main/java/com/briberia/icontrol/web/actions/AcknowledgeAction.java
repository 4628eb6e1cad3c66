/*
 * Acknowledges a figure's alarm away from the triggering call and then dispatches a matching event
 * alarm that records who acknowledged it and when.
 */
package com.briberia.icontrol.web.actions;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.gsm.client.ActionableFigure;
import com.briberia.icontrol.gsm.client.AlarmHelper;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.security.PrivilegeManager;
import com.briberia.icontrol.web.runtime.ICWApplication;

import java.awt.event.ActionEvent;
import java.net.URI;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

/**
 * Creates an 'acknowledge' event and dispatches the event.
 */
public class AcknowledgeAction extends AbstractAction implements Runnable {

    private static final long serialVersionUID = 1L;
    
    private static final Logger log = Logger.getLogger(AcknowledgeAction.class);
    
    private ActionableFigure model;

    public AcknowledgeAction(ActionableFigure figureModel) {
        super("Acknowledge");
        model = figureModel;
    }
        
    public void actionPerformed(ActionEvent e) {
        // Hands the work to ThreadPool, so the acknowledgement and dispatch run in run() rather
        // than inside the listener call.
        ThreadPool.start(this, "Acknowledge action");
    }

    public void run() {
        try {
            AlarmDescriptor desc = model.getAlarmDescriptor();
            // The acknowledgement and the event share one timestamp, so both carry the same time.
            long timestamp = System.currentTimeMillis();
            AlarmHelper.acknowledge(desc, timestamp);
            String text = "Acknowledged " + model.getTextValue();
            AlarmDescriptor eventDesc =
                new AlarmDescriptorImpl(
                    URI.create("event" + desc.getURI()),
                    desc.getFriendlyName(null),
                    desc.getPath(),
                    desc.getDeviceClass(),
                    desc.getDeviceURI(),
                    2
                );
            
            AlarmImpl event = new AlarmImpl(eventDesc, text, timestamp);
            // Tags the event with the current principal from the global privilege manager.
            event.setPrincipal(PrivilegeManager.getInstance().getPrincipal());
            ICWApplication.dispatchAlarm(event);
        } catch (Exception e) {
            log.error("run - could not acknowledge " + model.getAlarmDescriptor(), e);
        }
    }

}
