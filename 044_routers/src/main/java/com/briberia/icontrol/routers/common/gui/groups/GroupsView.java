package com.briberia.icontrol.routers.common.gui.groups;

import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.client.RouterClient;
import com.briberia.icontrol.routers.common.gui.RouterClientWindow;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;

//////////////////////////////////////////////////////////////////
//CLASS GROUPS WINDOW   				//
//////////////////////////////////////////////////////////////////

/**
 * Creates and displays the Crosspoint groups panel
 */
public class GroupsView extends RouterClientWindow{
	private static final long serialVersionUID = 300L;
    
    /**
     * Panel containing contained componenents.
     */
    GroupMainPanel m_groups = new GroupMainPanel();
    
    /**
     * Flag indicates that the router client has been set.
     */
    boolean m_routerClientSet = false;
    
    /**
     * Constructs the dialog.  
     */
    public GroupsView() {
        jbInit();
    }

    private void jbInit(){
        getContentPane().add(m_groups, BorderLayout.CENTER);
        // Initial window size is 480 x 300.
        setSize(new Dimension(480, 300));
    }
    
    /**
     * Installs the router client into this component.
     * 
     * @param client
     */
    public void setRouterClient(RouterClient client) {
        // The client is installed only once. Later calls are ignored, even with a different
        // client.
        if(!m_routerClientSet){
            m_routerClientSet=true;
            m_groups.setRouterClient(client);
        }
    }
    
    /**
     * Overrides method in the superclass. The router client will installed
     * the first time an event from a router client is received.
     */
    public void propertyChange(PropertyChangeEvent ev) {
        // The first event whose source is a RouterClient installs that client. Every event then
        // goes to the panel before the superclass sees it.
        if(ev.getSource() instanceof RouterClient){
                setRouterClient((RouterClient)ev.getSource());
        }        
        m_groups.propertyChange(ev);
        super.propertyChange(ev);
    }
    
    /**
     * The panel's own components are released first, then the panel is detached from the content
     * pane.
     */
    protected void cleanup(){
         m_groups.removeAllComponents();
         m_groups.removeAll();
         getContentPane().remove(m_groups);
    }
    
    /**
     * Overriden method from the superclass. Removes all components from the
     * container and its subcontainers prior to closing.
     */
    public void closeWindow(ActionEvent ev) {
        // Cleanup must run before the superclass closes the window.
        cleanup();
        super.closeWindow(ev);
    }
    
    /**
     * Sets the Router to be edited by this panel.
     * 
     * @param logicalRouter
     */
    public void setRouter(LogicalRouter logicalRouter){
        m_groups.setRouter(logicalRouter);
    }
}
