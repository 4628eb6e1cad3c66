/*
 * Action that asks its frame to show the log viewer; it keeps only the frame reference and is
 * enabled from construction.
 */
package com.briberia.icontrol.web.actions;

import com.briberia.icontrol.web.runtime.ICWFrame;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ShowLogViewerAction extends AbstractAction
{
    private ICWFrame frame;
    
    public ShowLogViewerAction( ICWFrame frame )
    {
        this.frame = frame;
        setEnabled( true );
    }
    
    public void actionPerformed(ActionEvent e)
    {
        execute();
    }
    
    public void execute()
    {
        frame.showLogViewer();
    }
}
