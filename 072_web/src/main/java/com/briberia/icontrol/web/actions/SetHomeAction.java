/*
 * Makes the frame's current page its home page and then adjusts the related actions. It disables
 * itself, enables clearing the home page and disables opening it. On a standard-mode frame it also
 * disables the home-page menu item.
 */
package com.briberia.icontrol.web.actions;

import com.briberia.icontrol.web.runtime.ICWFrame;
import com.briberia.icontrol.web.runtime.StandardModeFrame;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class SetHomeAction extends AbstractAction 
{
    ICWFrame app = null;
    ClearHomeAction cha;
    OpenHomeAction oha;
    
    public SetHomeAction( ICWFrame app, ClearHomeAction clearHomeAction, OpenHomeAction openHomeAction )
    {
    	this.app = app;
    	// The action starts disabled; nothing in this class enables it again.
    	setEnabled( false );
    	cha = clearHomeAction;
    	oha = openHomeAction;
    }

    public void actionPerformed(ActionEvent e)
    {
        execute();
    }
    
    public void execute()
    {
    	// With no page loaded, nothing happens and no action states change.
    	if( app.getPage() != null )
    	{
        	app.setCurrentPageAsHome();
        	
        	setEnabled( false );
        	cha.setEnabled( true );
        	oha.setEnabled( false );
        	
        	if( app instanceof StandardModeFrame )
        	{
        		((StandardModeFrame)app).enableHomePageItem( false );
        	}
    	}
    }
}
