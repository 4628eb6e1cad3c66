/*
 * Shows the logical routers of the current router manager in a list with add and remove buttons,
 * and keeps that data and the rest of the GUI in step through a shared PropertyChangeSupport. A
 * "DATA_MANAGER_CURRENT_MANAGER" event passes in a new RouterManagerData, and setRouterManagerData
 * copies it into the list model. Add and remove change the manager's logical router collection
 * directly, mark it modified, fire events on the same changer and then rebuild the list from that
 * collection. The remove button is enabled only while every selected router is deletable.
 */
package com.briberia.icontrol.routers.configurator.client.gui;

import com.briberia.icontrol.routers.configurator.LogicalRouterData;
import com.briberia.icontrol.routers.configurator.RouterData;
import com.briberia.icontrol.routers.configurator.RouterManagerData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Panel in the client GUI where all the routers of a given
 * RouterManager are displayed.
 *
 */
public class LogicalRoutersList extends JPanel {

  private static final long serialVersionUID = 807038308488460385L;

  /** PropertyChange support */
  private PropertyChangeSupport m_changer;
  /** RouterManagerData object */
  private RouterManagerData m_data = null;

  /** Controls */
  JScrollPane jScrollPane1 = new JScrollPane();
  /**
   * The model must stay a DefaultListModel, because setRouterManagerData casts getModel() to that
   * type to clear and refill it.
   */
  JList m_routersList = new JList(new DefaultListModel());
  JPanel jPanel3 = new JPanel();
  JButton m_addRouter = new JButton();
  JButton m_removeRouter = new JButton();

  /** Constructor */
  public LogicalRoutersList(PropertyChangeSupport changer) {
    m_changer = changer;
    m_changer.addPropertyChangeListener(
          "DATA_MANAGER_CURRENT_MANAGER",
          new PropertyChangeListener()
          {
               public void propertyChange(PropertyChangeEvent ev )
               {
                  setRouterManagerData( (RouterManagerData) ev.getNewValue() );
               }
          }
    );
    jbInit();
  }

  private void jbInit() {

    this.setLayout(new BorderLayout());

    JPanel jPanelWest = new JPanel();
    jPanelWest.setLayout(new BorderLayout());
    jPanelWest.add(jScrollPane1,BorderLayout.CENTER);

    jPanelWest.setPreferredSize(new Dimension(260, 24));

    jPanel3.setLayout(new BorderLayout());
    jPanel3.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

    m_addRouter.setText("Add router");
    m_addRouter.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          addRouter(e);
        }
      });

    m_removeRouter.setToolTipText("");
    m_removeRouter.setText("Remove router");
    m_removeRouter.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        removeRouter(e);
      }
    });

    this.add(jPanelWest,BorderLayout.CENTER);
    this.add(jPanel3,BorderLayout.EAST);
   
    JPanel jPanel2 = new JPanel();
    // Zero rows and one column stack the buttons vertically at equal size with a 10 pixel gap, and
    // placing the grid NORTH in jPanel3 keeps it at the top at its preferred height.
    jPanel2.setLayout(new GridLayout(0,1, 0, 10));
    jPanel2.add( m_addRouter );
    jPanel2.add( m_removeRouter );
    
    jPanel3.add(jPanel2,BorderLayout.NORTH);

    jScrollPane1.setViewportView(m_routersList);
    m_routersList.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        // An empty selection disables removal, and so does any single router that is not
        // deletable; for example, selecting two routers where only the second is not deletable
        // leaves the button disabled.
        Object[] selection = m_routersList.getSelectedValues();
        if( selection.length == 0 ) {
          m_removeRouter.setEnabled( false );
          return;
        }
        for(int i=0;i<selection.length;i++) {
          RouterData router = (RouterData)selection[i];
          if( ! router.isDeletable() ) { 
            m_removeRouter.setEnabled( false ); 
            return;
          }
        }
        m_removeRouter.setEnabled( true );
      }
    });

  }

  /**
   * Fills the list with the routers in the RouterManagerData object
   */
  protected void setRouterManagerData(RouterManagerData data) {
    // The model is rebuilt from scratch each time, so it matches the collection exactly and drops
    // the selection; a null manager leaves the list empty.
    m_data = data;
    DefaultListModel model = (DefaultListModel)m_routersList.getModel();
    model.removeAllElements();
    if ( data != null ) {
      for (Iterator iter =  m_data.getLogicalRouters().iterator();iter.hasNext();) {
        LogicalRouterData rdata = (LogicalRouterData)iter.next();
        model.addElement(rdata);
      }
    }
  }

  /**
   * m_data must already be set, because the new router is added straight into its collection. With
   * a unique ID of 7 the router is named "Router 7", and it is flagged new and modified with
   * automatic label updates on.
   */
  void addRouter(ActionEvent e) {
    int routerID = getUniqueLogicalRouterMatrixID();
    LogicalRouterData newRouter = new LogicalRouterData("Router " + routerID , 16, 16, routerID);
    newRouter.setNew(true);
    newRouter.setModified(true);
    newRouter.setAutoUpdateLabels(true);
    m_data.getLogicalRouters().add(newRouter);
    m_data.setModified(true);
    // The added, changed and selected events fire in that order, each carrying the new router,
    // before the list is refreshed.
    m_changer.firePropertyChange("MAIN_FRAME_LOGICAL_ROUTER_ADDED",null,newRouter);
    m_changer.firePropertyChange("MAIN_FRAME_ROUTER_CHANGED",null,newRouter);
    m_changer.firePropertyChange("MAIN_FRAME_ROUTER_SELECTED",null,newRouter);

    setRouterManagerData(m_data); 
  }

  /**
   * The ID comes from the DataManager's current router manager, not from m_data.
   */
  protected int getUniqueLogicalRouterMatrixID() {
    return DataManager.getInstance().getCurrentRouterManager().getUniqueLogicalRouterMatrixID();
  }

  void removeRouter(ActionEvent e) {
    Object[] selection = m_routersList.getSelectedValues();
    // Each selected router is removed and announced with its own removed event; after that the
    // list is rebuilt and a single data-changed event carries the whole manager.
    Collection routers = m_data.getLogicalRouters();
    for(int i=0;i<selection.length;i++) {
      routers.remove(selection[i]);
      m_changer.firePropertyChange("MAIN_FRAME_LOGICAL_ROUTER_REMOVED",null,selection[i]);
    }
    m_data.setModified(true);
    setRouterManagerData(m_data);
    m_changer.firePropertyChange(
            "MAIN_FRAME_DATA_CHANGED",
            null,
            m_data
    );
  }

}
