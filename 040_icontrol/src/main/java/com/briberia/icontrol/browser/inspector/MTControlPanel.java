/*
 * Builds a frame that shows a control UI for one device node and keeps the frame icon in step with
 * that node's overall alarm. The constructor subscribes to the alarm first and then looks for a
 * Swing UI supplied by the service in its lookup attributes. If there is none, it builds a class
 * name from the node's type, creates that panel by reflection and starts it through
 * PanelInterface; if that fails, an error label is shown instead. Dispatched alarm states are
 * mapped to status strings that select the icon. Closing the window unsubscribes the alarm, tears
 * down the panel, and removes the frame from the main window's menu and the navigation pane's
 * opened-panel collection.
 */
package com.briberia.icontrol.browser.inspector;

import com.briberia.icontrol.browser.MTInstanceRepository;
import com.briberia.icontrol.browser.MTMainWindow;
import com.briberia.icontrol.browser.navigation.MTDeviceNode;
import com.briberia.icontrol.gsm.client.AlarmTree;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmConsumer;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.jiniLookup.DirectoryNode;
import com.briberia.icontrol.panel.DirectoryNodeListener;
import com.briberia.icontrol.panel.PanelInterface;
import com.briberia.icontrol.service.MirandaProxy_I;
import com.briberia.icontrol.service.ui.JoinAdminUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.rmi.MarshalledObject;
import java.rmi.RemoteException;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceID;
import net.jini.lookup.entry.UIDescriptor;
import net.jini.lookup.ui.factory.JComponentFactory;

import org.apache.log4j.Logger;

/**
 * Both listener roles land here: "SizeChanged" events from the embedded panel, and alarm
 * dispatches from the aggregator.
 */
public class MTControlPanel extends JFrame
    implements PropertyChangeListener, AlarmConsumer {
  private static final long serialVersionUID = -8097540575500196307L;
  private static final Logger log = Logger.getLogger(MTControlPanel.class);

  private String mTitle;
  private ServiceID mServiceID;
  /**
   * Used to subscribe, to match dispatched alarms and to unsubscribe. It is replaced by the
   * matching dispatched descriptor, so the descriptor unsubscribed on close may differ from the
   * one subscribed.
   */
  private AlarmDescriptor mAlarmDescriptor;
  /**
   * Holds a service UI component, a reflectively created panel, or an error label; it is set to
   * null once the window has closed.
   */
  private Container mActionPanel;

  /**
   * Constructor
   * @param iNode MTDeviceNode
   */
  public MTControlPanel(MTDeviceNode iNode) {
  	this.setIconImage(MTInstanceRepository.mFrameIcon);
    DirectoryNode directoryNode = iNode.getDirectoryNode();
    mServiceID = directoryNode.getServiceID();
    mAlarmDescriptor = new AlarmDescriptorImpl(
        directoryNode.getOverallAlarm().alarmURI);
    // Alarm registration runs before any UI is built, so it happens even when panel creation later
    // fails; it needs mAlarmDescriptor to be set just above.
    activateAlarm();

    String lType = directoryNode.type;
    String lServiceNameInfo = directoryNode.serviceNameInfo;
    Integer slt = directoryNode.slot; //slot number
    // The slot takes precedence over the service name info: slot 3 gives "node [ SLOT : 3]" even
    // if a name info is present.
    if (slt != null) {
      mTitle = iNode + " [ SLOT : " + slt + "]";
    } else if (lServiceNameInfo != null) {
      mTitle = iNode + " [" + lServiceNameInfo + "]";
    } else {
      mTitle = iNode.toString();
    }
    // A service UI takes priority; only when none is found does the reflective path run, and only
    // that path makes the frame non-resizable.
    mActionPanel = getServerUIComponent(directoryNode);

    if (mActionPanel == null) {
    ClassLoader lClassLoader = getClass().getClassLoader();
    String lClassName = "";
    try { // figure out class name
      // A null proxy is only logged; the condition below still accepts it, so a class name is
      // still built from the type.
      if (directoryNode.getProxy() == null) {
        log.error("<init> - No proxy for "+directoryNode+"?! Something is wrong!");
        log.error("<init> - Node: "+directoryNode.toString2());
      }
      else log.info("<init> - Type="+lType+" Directory="+directoryNode.getProxy().getClass().getName());
      // A null type, or a proxy that is not a MirandaProxy_I, leaves the class name empty for the
      // load below.
      if (lType != null &&
        (directoryNode.getProxy() == null || directoryNode.getProxy() instanceof MirandaProxy_I)) {
        // An undotted type loses its first dash, e.g. "ab-cd" gives
        // com.briberia.icontrol.panel.imaging.abcd. A type with no dash makes substring throw, the
        // catch logs it, and the name stays empty.
        if (lType.indexOf('.') == -1) {
          int dashIndex = lType.indexOf('-');
          lClassName = "com.briberia.icontrol.panel.imaging." +
            lType.substring(0, dashIndex) +
            lType.substring(dashIndex + 1);
          }
        else {
          // A dotted type is appended as is, e.g. "x.Y" gives com.briberia.icontrol.panel.x.Y.
          lClassName = "com.briberia.icontrol.panel."+lType;
        }
      }
    }
    catch (Exception excp) {
      log.error("<init> - Finding class name", excp);
    }

    log.debug("<init> - lClassName="+lClassName);
        try {
       // Any failure here, such as a missing class, a class that is not a JPanel, or one that is
       // not a PanelInterface, lands in the catch below and replaces the panel with a label
       // showing the exception text.
       Class panelClass = lClassLoader.loadClass(lClassName);
        mActionPanel = (JPanel) panelClass.newInstance();
        // setDirectoryNode runs before init, so the panel already has the node when it receives
        // the proxy; an exception from it is logged and construction continues.
        try { //some control panels do not implement DirectoryNodeListener
        if (mActionPanel instanceof DirectoryNodeListener) {
          ( (DirectoryNodeListener) mActionPanel).setDirectoryNode(directoryNode);
        }
        }
        catch (Exception e) {
          log.warn("<init> - Ignored exception from "+mActionPanel.getClass().getName()+".setDirectoryNode()", e);
        }
        ( (PanelInterface) mActionPanel).init(directoryNode.getProxy());
        // Lets the panel resize this frame through propertyChange.
        mActionPanel.addPropertyChangeListener("SizeChanged", this);
        String panelVersion = ((PanelInterface) mActionPanel).getPanelVersion();
        JPanel panel = new JoinAdminUI(directoryNode.si, panelVersion);
        ((PanelInterface)mActionPanel).addInfoTab(panel, "Info");
        // Sets the icon from the node's current status; this happens only when panel creation
        // succeeds.
        updateStatus(iNode.getStatus());
      }
      catch (Exception excp) {
      	JLabel llabel = new JLabel(
                "<html>Control panel not available.<p><p>Details:<p><pre>"+excp+"</pre></html>");
              llabel.setHorizontalTextPosition(JLabel.CENTER);
              llabel.setVerticalTextPosition(JLabel.CENTER);
              mActionPanel = llabel;
        log.error("<init> - Problem creating panel of type '"+lClassName+'\'', excp);
      }
      setResizable(false);
    }
    // Failures in jbInit are only logged, so the frame can end up without a title or content.
    try {
      jbInit();
    }
    catch (Exception exc) {
      log.warn("<init> - Ignored exception from jbInit()",exc);
    }
  }

  // Check if there is a MainUI and/or an AdminUI User interface component.
  private static JComponent getServerUIComponent(DirectoryNode directoryNode) {
    // Both roles are looked up each time; only the presence of an AdminUI decides whether a tabbed
    // pane is built.
    JComponent adminPanel = getServerUIComponent(directoryNode, "net.jini.lookup.ui.AdminUI");
    JComponent mainPanel = getServerUIComponent(directoryNode, "net.jini.lookup.ui.MainUI");
    // With no AdminUI the result is the MainUI, or null, which sends the constructor down the
    // reflective path.
    if (adminPanel == null) {
      return mainPanel;
    } else { // We have both a MainUI and a AdminUI!
      JTabbedPane tabs = new JTabbedPane();
      tabs.addTab("Main", mainPanel);
      tabs.addTab("Admin", adminPanel);
      Dimension size = tabs.getPreferredSize();
      // Adds 20 pixels to the preferred height, so 400 becomes 420.
      size.height += 20;
      tabs.setPreferredSize(size);
      return tabs;
    }
  }
  private static JComponent getServerUIComponent(DirectoryNode directoryNode, String role) {
    JComponent result = null;
    // Attribute sets are scanned in order; the first UIDescriptor whose role matches and whose
    // toolkit is "javax.swing" wins, and the loop stops there.
    Entry[] attributes = directoryNode.si.attributeSets; // get attributes
    for (int i = 0; i < attributes.length; i++) {
      Entry attribute = attributes[i];
      if (attribute instanceof UIDescriptor) {
        try {
          UIDescriptor uiDesc = (UIDescriptor) attribute;
          if (uiDesc.role.equals(role) && uiDesc.toolkit.equals("javax.swing")) {
            MarshalledObject marshalledFactory = uiDesc.factory;
            // Unmarshalling the factory can fail with ClassNotFoundException or IOException; both
            // are logged and the scan continues with later attributes.
            JComponentFactory componentFactory = (JComponentFactory)marshalledFactory.get();
            result = componentFactory.getJComponent(directoryNode.si);
            break;
          }
        } catch (ClassNotFoundException e) {
          log.error("getServerUIComponent",e);
        } catch (IOException ioxcpt) {
          log.error("getServerUIComponent",ioxcpt);
        }
      }
    }
    return result; // Cannot find a UIDescriptor
  }

  /**
   * Update the status icon
   * @param status String
   */
  public void updateStatus(String status) {
    MTInstanceRepository instance = MTInstanceRepository.getInstance();
    // The icon is chosen from the "Device" node type and the status string passed in, such as "OK"
    // or "ERROR".
    ImageIcon lIcon = instance.getTreeNodeIcon("Device", status, false);
    this.setIconImage(lIcon.getImage());
  }//end of method


  /**
 * Select the Info tab in the panel (if it exists)
 */
public void selectInfoTab() {
	// Only PanelInterface panels have an Info tab; for any other content this call does nothing.
	if (mActionPanel instanceof PanelInterface)
		((PanelInterface)mActionPanel).showInfoTab();
}

  /**
   * GUI initialization
   */
  private void jbInit() throws Exception {
    this.setTitle(mTitle);
    // Closing disposes the frame; the resulting windowClosed event then runs the cleanup in
    // windowClosed().
    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
          MTControlPanel.this.dispose();
      }
      public void windowClosed(WindowEvent e) {
          MTControlPanel.this.windowClosed();
      }
    });
    if (mActionPanel != null) {
      this.getContentPane().setLayout(new BorderLayout());
      this.getContentPane().add(mActionPanel);
    }
    // The frame is centred using its packed size: a 400-pixel-wide frame on a 1280-pixel screen
    // gets x = (1280 - 400) / 2 = 440.
    pack();
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    int x = (((int) d.getWidth()) - this.getWidth()) / 2;
    int y = (((int) d.getHeight()) - this.getHeight()) / 2;
    this.setLocation(x, y);
  }

  /**
   * Action whenever the window is closed
   */
  public void windowClosed() {
    // Unsubscribes the single descriptor held now, which may be the updated copy stored by
    // dispatchAlarms.
    AlarmDescriptor[] sd = new AlarmDescriptor[1];
    sd[0] = mAlarmDescriptor;
    GSMAggregator.getInstance().deactivateAlarms(this, sd);
    // Branch order matters: a PanelInterface is disconnected; an AlarmTree, whether bare or a
    // direct child of a tabbed pane, has its subscriptions cleaned. Deeper nesting is not
    // searched.
    if (mActionPanel instanceof PanelInterface) {
      try {
        //Call disconnect properly:
        ( (PanelInterface) mActionPanel).removeConfigPanel();
      }
      catch (Exception xcpt) {
        log.error("windowClosed - exception closing panel", xcpt);
      }
    }
    else if (mActionPanel instanceof AlarmTree) {
      ((AlarmTree)mActionPanel).clean();
    }
    else if (mActionPanel instanceof JTabbedPane) {
      // search for AlarmTree and cancel any subscriptions
      Component[] components = mActionPanel.getComponents();
      for (int i=0; i<components.length; i++) {
        if (components[i] instanceof AlarmTree) {
          ((AlarmTree)components[i]).clean();
        }
      }
    }

    MTInstanceRepository instanceRepository = MTInstanceRepository.getInstance();
    Object frame = instanceRepository.mMainWindow;
    // A main window that is not an MTMainWindow, or a null one, skips the menu removal.
    if (frame instanceof MTMainWindow) {
      MTMainWindow mainWindow = (MTMainWindow) frame;
      mainWindow.removeViewMenuItem(mServiceID, this);
    }
    // Drops this service's entry from the navigation pane's collection of opened control panels.
    instanceRepository.mNavigationPane.getOpenedControlPanels().remove(mServiceID);
    mActionPanel = null;

    // Boolean.getBoolean reads the system property "icontrol.solo" and is true only if it equals
    // "true", ignoring case.
    if (Boolean.getBoolean("icontrol.solo")) {
      //Try to have the closed panel garbage collected
      log.info("windowClosed - trying to garbage collect");
      System.gc();
    }
  }//end of method

  /**
   * @param evt PropertyChangeEvent
   */
  public void propertyChange(PropertyChangeEvent evt) {
    // Only "SizeChanged" is handled; its new value must be a Dimension, and the frame is set to
    // exactly that size and then validated.
    if ("SizeChanged".equals(evt.getPropertyName())) {
      Dimension d = (Dimension) evt.getNewValue();
      this.setSize(d);
      this.validate();
    }
  }

  /**
   * activate alarms for this service
   */
  private void activateAlarm() {
    AlarmDescriptor[] sd = new AlarmDescriptor[1];
    sd[0] = mAlarmDescriptor;
    GSMAggregator.getInstance().activateAlarms(this, sd, null);
  }

  /**
   * Method that is called when alarms are dispatched
   * @param signal Alarm[]
   * @throws RemoteException
   */
  public void dispatchAlarms(Alarm[] signal) throws RemoteException {
    // Null entries are skipped; the others are matched to this frame's alarm with equals.
    for (int i = 0; i < signal.length; i++) {
      if (signal[i] == null)
        continue;
      AlarmDescriptor descriptor = signal[i].getDescriptor();
      if (descriptor.equals(mAlarmDescriptor)) {
        //update descriptor to one that contains new state
        mAlarmDescriptor = signal[i].getDescriptor();
        int state = signal[i].getState();
        String newStatus;
        // Maps state 10 to "OK", 20 to "WARNING", 25 and 30 to "ERROR", and anything else to
        // "NONE". For example, state 25 leads updateStatus to pick the Device "ERROR" icon.
        switch (state) {
          case 10:
            newStatus = "OK";
            break;
          case 20:
            newStatus = "WARNING";
            break;
          case 25:
          case 30:
            newStatus = "ERROR";
            break;
          default:
            newStatus = "NONE";
        }
        updateStatus(newStatus);
      }
    }
  }
}
