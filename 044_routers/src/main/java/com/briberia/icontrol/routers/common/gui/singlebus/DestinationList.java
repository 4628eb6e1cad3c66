/*
 * Combo box of the router's destinations on its first level: one "router-label" entry for each
 * destination that is not a monitoring output, followed by a FOLLOW_ACTIVE entry. Item positions
 * are the destination numbers shifted down by the monitor destinations below them. toItemIndex
 * does this shift, both for the first selection and for live label updates from the router client.
 * Any action on the box is passed on as DEST_LIST_SELECT_EVENT on the router client's support.
 */
package com.briberia.icontrol.routers.common.gui.singlebus;

import com.briberia.common.Resource;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.MonitoringOutput;
import com.briberia.icontrol.routers.common.client.RouterClient;
import com.briberia.icontrol.routers.common.commands.DestLabelCommand;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComboBox;

public class DestinationList extends JComboBox{

  private LogicalRouter m_router;
  private PropertyChangeSupport m_rpcs;
  private Map m_map;
  /**
   * Destination numbers of the monitoring outputs, as Integer values; rebuilt by
   * setMonitorDestinations.
   */
  protected Vector m_monitorDest=new Vector();

  private ActionListener m_thisListener= new ActionListener(){
    public void actionPerformed(ActionEvent e){
      this_actionPerformed(e);
    }
  };

  private PropertyChangeListener m_destLabelListener=new PropertyChangeListener(){
    public void propertyChange(PropertyChangeEvent e){
      if (e.getNewValue() instanceof DestLabelCommand){
        updateDestLabel(e);
      }
    }
  };

  public DestinationList(Map map){
    jbInit(map);
  }

  private void jbInit(Map map){
    m_map=map;
    m_router=(LogicalRouter)m_map.get("LOGICAL_ROUTER");
    m_rpcs=((RouterClient)m_map.get("PROPERTIES_SUPPORT")).getPropertyHandler();
    m_rpcs.addPropertyChangeListener(m_router.getRouterName()+"ROUTER_CLIENT_DEST_LABEL_EVENT", m_destLabelListener);

    setMonitorDestinations();

    prepareList();

    addItem(Resource.getString("FOLLOW_ACTIVE"));

    addActionListener(m_thisListener);
  }

  private void prepareList(){
    for (int i=0; i<m_router.getNumberOfDestinations();i++){
      if (!isMonitorDestination(i))addItem(m_router.getRouterName()+"-"+m_router.getDestLabel(m_router.getLevelIds()[0], i));
    }
    // Needs a non-empty int array under SelectedDestinations whenever the router has destinations;
    // only its first entry picks the starting item.
    if (m_router.getNumberOfDestinations()>0) setSelectedIndex(toItemIndex(((int[])m_map.get("SelectedDestinations"))[0]));
  }

  /**
   * Subtracts the number of monitor destinations below dest. Example: with monitors {2,5},
   * destination 7 maps to item 5.
   */
  private int toItemIndex(int dest){
    int index=dest;
    for (int k=0; k<m_monitorDest.size(); k++)
      if (((Integer)m_monitorDest.get(k)).intValue()<dest) index--;
    return index;
  }

  private void setMonitorDestinations() {
    Iterator iter=m_router.getMonitors();
    m_monitorDest.removeAllElements();
    while(iter.hasNext()){
      MonitoringOutput monitor=(MonitoringOutput)iter.next();
        m_monitorDest.addElement(new Integer(monitor.getDest()));
    }
    sortVector(m_monitorDest);
  }

  /**
   * Sorts ascending in place. For each position it carries the smallest value seen while scanning
   * the rest, swapping larger ones back. Example: {5,2,8} becomes {2,5,8}.
   */
  private void sortVector(Vector vec){
    int el;
    for (int i=0; i< vec.size()-1;i++){
      el=((Integer)vec.get(i)).intValue();
      for(int j=i; j<vec.size(); j++){
	int temp=((Integer)vec.get(j)).intValue();
	if (el > temp) {
	  vec.set(j,new Integer(el));
	  el=temp;
	}
      }
      vec.set(i,new Integer(el));
    }
  }

  private boolean isMonitorDestination(int dest){
    return m_monitorDest.contains(new Integer(dest));
  }

  protected void addNewItemToList(String name){
    addItem(name);
  }

  protected void removeItemFromList(String name) {
    removeItem(name);
  }
  public void this_actionPerformed(ActionEvent e){
    m_rpcs.firePropertyChange("DEST_LIST_SELECT_EVENT",false,true);
  }

  /**
   * Handles only label commands for the first level. Each non-monitor entry whose text changed is
   * replaced by a remove and insert at its mapped position. The earlier index is then selected
   * again, because the remove can move the selection.
   */
  private void updateDestLabel(PropertyChangeEvent evt) {
    int selected=getSelectedIndex();
    boolean removed=false;
    DestLabelCommand command=(DestLabelCommand)evt.getNewValue();
    if (command.getLevelId()==m_router.getLevelIds()[0]){
      int dest[]=command.getDestIds();
      String labels[]=command.getLabels();
      for (int j=dest.length - 1; j >= 0;j--){
        if (!isMonitorDestination(dest[j])){
          int i=toItemIndex(dest[j]);
          if (!getItemAt(i).equals(m_router.getRouterName()+"-"+labels[j])){
            removeItemAt(i);
            insertItemAt(m_router.getRouterName()+"-"+labels[j],i);
            removed=true;
          }
        }
      }
    }
    if (selected >=0 && removed) setSelectedIndex(selected);
  }

  protected void removeMonitor(String item){
    setMonitorDestinations();
    removeItem(item);
  }

  /**
   * The count of old destination entries uses the monitor count before the refresh, so the removal
   * must happen before setMonitorDestinations. Example: 10 destinations with 2 old monitors
   * removes items 7 down to 0 and keeps FOLLOW_ACTIVE. The entries are then rebuilt from index 0,
   * and the earlier selection is restored by its text.
   */
  protected void addMonitor(){
    String selected=(String)getSelectedItem();

    for (int j=m_router.getNumberOfDestinations()-m_monitorDest.size()-1; j>=0;j--)
      removeItemAt(j);

    setMonitorDestinations();

    int i=0;
    for (int j=0;j<m_router.getNumberOfDestinations();j++){
      if (!isMonitorDestination(j)){
        insertItemAt(m_router.getRouterName()+"-"+m_router.getDestLabel(m_router.getLevelIds()[0], j),i);
        i++;
      }
    }
    setSelectedItem(selected);
  }
}
