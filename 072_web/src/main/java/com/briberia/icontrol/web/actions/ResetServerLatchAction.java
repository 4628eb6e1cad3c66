/*
 * Resets a figure's alarm latch on the server and then announces the reset as a new alarm event. A
 * click only starts a pooled thread that runs this object, so the remote work stays off the Swing
 * event thread. run reads the figure's alarm descriptor and resets the server latch. It then
 * builds an event descriptor and an event that carries the current user, and dispatches the event
 * through the application.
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
import java.security.Principal;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

/**
 * Action to be wired up to a client side device figure UI.
 */
public class ResetServerLatchAction extends AbstractAction implements Runnable
{
    private static final long serialVersionUID = 1L;
    
    private static final Logger log = Logger.getLogger(ResetServerLatchAction.class);
    
    /**
     * Read inside run, so the descriptor and text come from the figure at the moment the thread
     * runs.
     */
    private ActionableFigure linkModel;
    
    public ResetServerLatchAction( ActionableFigure figureModel )
    {
        super("Reset server latch");
        
        this.linkModel = figureModel;
    }

    public void actionPerformed(ActionEvent e)
    {
        ThreadPool.start( this, "Reset server latch action" );
    }
 
    public void run()
    {
        try
        {
            AlarmDescriptor desc = linkModel.getAlarmDescriptor();
            // One timestamp is shared by the server reset and the event, so both record the same
            // instant.
            long timestamp = System.currentTimeMillis();
            
            AlarmHelper.resetServerLatch( desc, timestamp );

            String text = "Latch reset " + linkModel.getTextValue();
            
            Principal user = PrivilegeManager.getInstance().getPrincipal();
            // The event's URI is the alarm URI's text with "latch" in front of it, which keeps it
            // distinct from the alarm's own URI. The remaining fields are copied from the source
            // descriptor.
            AlarmDescriptor eventDesc = new AlarmDescriptorImpl( URI.create( "latch" + desc.getURI() ),
                    desc.getFriendlyName(null), desc.getPath(), desc.getDeviceClass(), 
                    desc.getDeviceURI(), 2 );
            
            AlarmImpl event = new AlarmImpl( eventDesc, text, timestamp );
            event.setPrincipal( user );
            
            ICWApplication.dispatchAlarm(event);
        }
        catch (Exception e)
        {
            // Any failure, including one while building or dispatching the event after the reset
            // has succeeded, is only logged; the user sees no dialog.
            log.error("execute - could not reset server latch for " + linkModel.getAlarmDescriptor(), e);
        }
    }
}
