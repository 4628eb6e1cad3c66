/*
 * Action that resets the client-side latch of the alarm linked to one figure, reading the alarm
 * descriptor from the figure's model when it runs.
 */
package com.briberia.icontrol.web.actions;

import com.briberia.icontrol.gsm.client.AlarmHelper;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.web.mvcFigures.model.FigureModel;
import com.briberia.icontrol.web.mvcFigures.view.GenericUI;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

public class ResetLatchAction extends AbstractAction
{
    private static final long serialVersionUID = 1L;

    private static final Logger log = Logger.getLogger(ResetLatchAction.class);
    
    private GenericUI ui;
    
    public ResetLatchAction(GenericUI ui)
    {
    	super( "Reset client latch" );
        this.ui = ui;
    }

    public void actionPerformed(ActionEvent e)
    {
        execute();
    }
 
    public void execute()
    {
        // The UI's model must be a FigureModel for this cast to succeed.
        FigureModel linkModel = (FigureModel)ui.getModel();
        try
        {
            AlarmDescriptor desc = linkModel.getAlarmDescriptor();

            log.debug( "execute - resetLatch(" + desc + ")");
            // A figure with no alarm descriptor is logged as null and then skipped without a
            // reset.
            if (desc != null)
            {
                AlarmHelper.resetLatch(desc);
            }
        }
        catch (Exception e)
        {
            // The descriptor is fetched again here because desc is scoped to the try block.
            log.error("execute - could not reset latch on " + linkModel.getAlarmDescriptor(), e);
        }
    }
}
