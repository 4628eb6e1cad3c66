/*
 * Panel for building a composite service by picking tabs from the controls of services found
 * through lookup. The constructor fills the service list. Selecting a service lists its controls,
 * and selecting a control parses that control's "parameters" XML and lists each TAB element. The
 * ">" and "<" buttons copy chosen tabs into the composite list or remove them, and either lower
 * list shows the selected entry's full label in the read-only field. refreshData then groups the
 * chosen tabs by control and writes one new control per group into the shared MTCompositeData.
 */
package com.briberia.icontrol.panel.tools;

import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.jiniLookup.BrowserLookup;
import com.briberia.icontrol.jiniLookup.DirectoryNode;
import com.briberia.icontrol.service.CompositeControl;
import com.briberia.icontrol.service.VirtualControl;
import com.briberia.icontrol.service.composite.GenericCompositeControl;
import com.briberia.icontrol.service.composite.XMLParserTool;
import com.briberia.icontrol.tools.ServiceTypeLookupLocatorHelper;
import com.briberia.icontrol.virtual.data.MTCompositeData;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.xml.parsers.DocumentBuilderFactory;

import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceTemplate;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ComposedInitialization extends MTRefreshPanel
{
  private static final long serialVersionUID = 4017600273526062942L;
  private static final Logger log = Logger.getLogger(ProcampInitialization.class);
  public static final String SEPARATOR = "!@#$";
  
  MTCompositeData data = null;
  
  //GUI components
  //row 1
  DefaultListModel listOfServicesModel;
  JList listOfServices;
  
  DefaultListModel listOfControlsModel;
  JList listOfControls;
  
  //row 2
  DefaultListModel listOfControlItemsModel;
  JList listOfControlItems;
  
  DefaultListModel listOfSelectedControlsModel;
  JList listOfSelectedControls;
  //row 3
  JTextField lblLongName;
  //row 4
  JButton btnAddControl;
  JButton btnRemoveControl;
  
  //Listeners
  ListListenerImpl listListener = new ListListenerImpl();
  ActionListenerImpl actionListener = new ActionListenerImpl();
  
  //xml
  Document xmlDocBuilder;

 /** 
     * Instantiate the bean.
     */
    public ComposedInitialization(MTCompositeData _data)
    {
        data = _data;        
        // Components must exist before the lookup loop, since that loop adds to
        // listOfServicesModel.
        initComponents();
        
        try
        {
          Class[] types = {com.briberia.icontrol.service.VirtualControl.class}; 
          ServiceTemplate st = new ServiceTemplate(null, types, null);
          Collection c = ServiceTypeLookupLocatorHelper.getNodes(VirtualControl.class);
          Iterator it = c.iterator();
          while (it.hasNext()){
            ServiceItem si = (ServiceItem)it.next();
            DirectoryNode dn = BrowserLookup.constructDirectoryNode(si);
            
            // A null directory node ends the constructor at once, so services after it in the
            // lookup result are not listed.
            if (dn == null) return;
            
            listOfServicesModel.addElement(dn);
          }
        }
        catch(Exception exc)
        {
          // A lookup failure is only logged; the panel still opens with whatever services were
          // added before it.
          log.error("<init>", exc);
        }
        
    }

   /** 
     * Create the GUI.
     */
    private void initComponents()
    {    		
      //initialize components
      listOfServicesModel =   new DefaultListModel();
      listOfServices =        new JList(listOfServicesModel);
      listOfServices.setFont(MTBeanConstants.fnt10);
      listOfServices.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        
      listOfControlsModel =   new DefaultListModel();
      listOfControls =        new JList(listOfControlsModel);
      listOfControls.setFont(MTBeanConstants.fnt10);
      listOfControls.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
      
      listOfControlItemsModel =   new DefaultListModel();
      listOfControlItems =        new JList(listOfControlItemsModel);
      // No selection mode is set here, so this list keeps the JList default of multiple intervals,
      // which lets addSelectedControls copy several tabs at once.
      listOfControlItems.setFont(MTBeanConstants.fnt10);
      
      listOfSelectedControlsModel =   new DefaultListModel();
      listOfSelectedControls =        new JList(listOfSelectedControlsModel);
      listOfSelectedControls.setFont(MTBeanConstants.fnt10);
      listOfSelectedControls.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
          
      
      this.setLayout(new MTGridLayout(20,21));
      
      //row 1
      JLabel lbl = new JLabel("List of services");
      this.add(lbl, new MTGridLayoutConstraint(0,0,1,10));
      JScrollPane jsp = new JScrollPane();
      jsp.setViewportView(listOfServices);
      this.add(jsp, new MTGridLayoutConstraint(1,0,9,10));
      
      lbl = new JLabel("List of controls");
      this.add(lbl, new MTGridLayoutConstraint(0,11,1,10));
      jsp = new JScrollPane();
      jsp.setViewportView(listOfControls);
      this.add(jsp, new MTGridLayoutConstraint(1,11,9,10));
      
      //row 2
      lbl = new JLabel("Control sub-components");
      this.add(lbl, new MTGridLayoutConstraint(10,0,1,10));
      jsp = new JScrollPane();
      jsp.setViewportView(listOfControlItems);
      this.add(jsp, new MTGridLayoutConstraint(11,0,8,10));
      
      lbl = new JLabel("Composite service controls");
      this.add(lbl, new MTGridLayoutConstraint(10,11,1,10));
      jsp = new JScrollPane();
      jsp.setViewportView(listOfSelectedControls);
      this.add(jsp, new MTGridLayoutConstraint(11,11,8,10));

      
      //row 3   
      lblLongName = new JTextField();
      lblLongName.setEditable(false);
      lblLongName.setFont(MTBeanConstants.fnt10);
      this.add(lblLongName,             new MTGridLayoutConstraint(19,0,1,21));
      
      //row 4
      btnAddControl = new JButton(">");
      btnRemoveControl = new JButton("<");
      btnAddControl.setFont(MTBeanConstants.fnt10);
      btnRemoveControl.setFont(MTBeanConstants.fnt10);
      btnAddControl.setMargin(new Insets(0,0,0,0));
      btnRemoveControl.setMargin(new Insets(0,0,0,0));
      this.add(btnAddControl,   new MTGridLayoutConstraint(14,10,1,1));
      this.add(btnRemoveControl,new MTGridLayoutConstraint(16,10,1,1));
      
      //add listeners
      listOfServices.addListSelectionListener(listListener);
      listOfControls.addListSelectionListener(listListener);
      listOfControlItems.addListSelectionListener(listListener);
      listOfSelectedControls.addListSelectionListener(listListener);
      btnAddControl.addActionListener(actionListener);
      btnRemoveControl.addActionListener(actionListener);
    }
    
      private void serviceSelected()
  {
    // Cleared before the selection check so that deselecting a service also empties the control
    // list.
    listOfControlsModel.clear();
    int sel_index = listOfServices.getSelectedIndex();
    
    if (sel_index == -1) return;
    
    DirectoryNode dn = (DirectoryNode)listOfServicesModel.elementAt(sel_index);
    
    // The proxy is cast to VirtualControl, the type the constructor looked up; each of its
    // controls becomes one ControlListItem tied to this directory node.
    VirtualControl mtProcamp = (VirtualControl)dn.getProxy();
    CompositeControl cc[] = mtProcamp.getControls();
    for (int i = 0; i < cc.length; i++)
      listOfControlsModel.addElement(new ControlListItem(dn, cc[i]));
  }
  
  private void controlSelected()
  {
    listOfControlItemsModel.clear();
    int sel_index = listOfControls.getSelectedIndex();
    
    if (sel_index == -1) return;
    
    ControlListItem item = (ControlListItem)listOfControlsModel.elementAt(sel_index);
    
    // The control's tab layout arrives as an XML string stored under the "parameters" key.
    Map map = item.cc.getControlParameters();
    String xmlText = (String)map.get("parameters");
    ByteArrayInputStream bis = new ByteArrayInputStream(xmlText.getBytes());
    
    try
    {
      // the parameters come from a remote service, so external entities are not resolved
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      xmlDocBuilder = factory.newDocumentBuilder().parse(bis);
    }
    catch(Exception ex)
    {
      log.error("controlSelected", ex);
      // On a parse error the tab list stays empty, since it was cleared before parsing.
      return;
    }
    
    if (xmlDocBuilder == null) return;
      
    // getElementsByTagName finds TAB elements at any depth, in document order; a missing NAME or
    // TYPE attribute reads as an empty string.
    NodeList list = xmlDocBuilder.getElementsByTagName("TAB");
    int len = list.getLength();
    for (int i = 0; i < len; i++){
      //Get subitems
      Element node = (Element)list.item(i);
      String name = node.getAttribute("NAME");
      String type = node.getAttribute("TYPE");
 
      
      // The element itself is kept so refreshData can copy its XML into the new control later.
      ControlListUnit cItem = new ControlListUnit(item.dn, item.cc, name, type, node);
      
      listOfControlItemsModel.addElement(cItem);
      
    }
  }
  
  private void controlItemSelected(JList list)
  {
    int sel_index = list.getSelectedIndex();
    
    if (sel_index == -1) return;
    
    ControlListUnit clu = (ControlListUnit)list.getModel().getElementAt(sel_index);
    
    
    // Shows the long form of the entry, control name, tab name and directory id, for example
    // "Ctrl:Tab1 (svc)", which the narrow lists may cut off.
    lblLongName.setText(clu.toString());
    
  }
  
  private void addSelectedControls()
  {
    // getSelectedIndices returns an empty array when nothing is selected, so the loop then does
    // nothing.
    int sel_index[] = listOfControlItems.getSelectedIndices();
    
    if (sel_index == null) return;
    
    for (int i=0; i < sel_index.length; i++){
      ControlListUnit item = (ControlListUnit)listOfControlItemsModel.elementAt(sel_index[i]);
    
      // contains relies on ControlListUnit.equals, so a tab with the same directory id, control
      // name and tab name is added only once, even if selected again.
      if (!listOfSelectedControlsModel.contains(item))
        listOfSelectedControlsModel.addElement(item);
    }
  }
  
  
  private void removeSelectedControl()
  {
    // The list allows one contiguous interval, and getSelectedIndex gives its lowest index, so
    // each click removes only that one entry.
    int sel_index = listOfSelectedControls.getSelectedIndex();
    
    if (sel_index == -1) return;
    
    listOfSelectedControlsModel.remove(sel_index);
  }
  
  
   public void refreshData()
   {
     // Keys are the token followed by the control name, so several tabs of one control collapse to
     // one key; because this is a HashSet, the built controls need not follow the list order.
     Set orderList = new HashSet();
     List servicesList = new ArrayList();
       
     for (Enumeration en = listOfSelectedControlsModel.elements(); en.hasMoreElements();){
       ControlListUnit item = (ControlListUnit)en.nextElement();
       String key = item.cc.getToken() + item.cc.getName();
       orderList.add(key);
     }
     
     // Example: selected tabs A:Tab1, A:Tab2 and B:Tab1 give two keys; A's new control gets one
     // <TABS> document holding both of its tab elements, and B's holds one.
     for (Iterator it = orderList.iterator(); it.hasNext();){
       Map map = new HashMap();
       StringBuffer sb = new StringBuffer("<TABS>\n");
       String keyComposableControl = (String)it.next();
       
       ControlListUnit foundItem = null;
       
       for (Enumeration en = listOfSelectedControlsModel.elements(); en.hasMoreElements();){
         ControlListUnit item = (ControlListUnit)en.nextElement();
         String key = item.cc.getToken() + item.cc.getName();
         if (keyComposableControl.equals(key)){
           // Matching tabs are appended in list order; foundItem ends as the last match and
           // supplies the token, name, GUI builder class and device name for the new control.
           XMLParserTool.getAllNodes(item.node, sb);
           foundItem = item;
         }
       }
       
       sb.append("</TABS>\n");
       map.put("parameters", sb.toString());
       CompositeControl cc = new GenericCompositeControl(foundItem.cc.getToken(), foundItem.cc.getName(), foundItem.cc.getGUIBuilderClassName(), map);
       cc.setDeviceName(foundItem.cc.getDeviceName());
       servicesList.add(cc);
     }
      
     // An empty composite list yields an empty services list here.
     data.setServicesList(servicesList);
     
   } 
   
   
  protected String getLastPathComponent(String path)
  {
    // Returns the text after the last separator: in "a!@#$b!@#$c" the last match is at index 6, so
    // the substring starts at 6 + 4 = 10, giving "c".
    return path.substring(path.lastIndexOf(SEPARATOR) + SEPARATOR.length());
  }
   
  class ListListenerImpl implements ListSelectionListener
  {
    public void valueChanged(ListSelectionEvent evt)
    {
      // Runs on every selection event, including those still adjusting; both lower lists share
      // controlItemSelected so either one fills the long-name field.
      if (evt.getSource() == listOfServices) 
        serviceSelected();
      else if (evt.getSource() == listOfControls) 
        controlSelected();
      else if (evt.getSource() == listOfControlItems) 
        controlItemSelected(listOfControlItems);
      else if (evt.getSource() == listOfSelectedControls) 
        controlItemSelected(listOfSelectedControls);
    }
  }
  
   class ActionListenerImpl implements ActionListener
  {
    
    public void actionPerformed(ActionEvent ae)
    {
      if (ae.getSource() == btnAddControl) 
        addSelectedControls();
      else if (ae.getSource() == btnRemoveControl) 
        removeSelectedControl();
    }
  }
   
  /**
   * Entry of the controls list that pairs a control with the directory node it came from; it
   * displays the control name, and equals compares only that name.
   */
  class ControlListItem
  {
    DirectoryNode dn;
    CompositeControl cc;
    
    ControlListItem(DirectoryNode dn, CompositeControl cc)
    {
      this.dn = dn;
      this.cc = cc;
    }
    
    public String toString()
    {
      return cc.getName();
    }
    
    public boolean equals(Object o)
    {
      if (!(o instanceof ControlListItem)) return false;
      ControlListItem ot = (ControlListItem)o;
      return (ot.cc.getName().equals(cc.getName()));
    }
  }
  
  /**
   * Entry for one TAB element of a control; its label joins control name, tab name and directory
   * id, and equality needs all three to match.
   */
  class ControlListUnit{
    DirectoryNode dn;
    CompositeControl cc;
    String name;
    String type;
    Node node;
    
    ControlListUnit(DirectoryNode dn, CompositeControl cc, String name, String type, Node node)
    {
      this.dn = dn;
      this.cc = cc;
      this.name = name;
      this.type = type;
      this.node = node;
    }
    
    public String toString()
    {
      return cc.getName() + ":" + name + " (" + dn.id + ")";
    }
    
    public boolean equals(Object o)
    {
      if (!(o instanceof ControlListUnit)) return false;
      ControlListUnit ot = (ControlListUnit)o;
      return ( (ot.dn.id.equals(dn.id)) && (ot.cc.getName().equals(cc.getName())) && (ot.name.equals(name)));
    }
  }
}
