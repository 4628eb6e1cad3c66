/*
 * Dialog that hosts the destination control strip above the destination button panel. The two
 * panels share a private PropertyChangeSupport created here, so events between them stay inside
 * this dialog. The caller's support is passed on to the button panel and used here to send
 * EnableDestinationFrameButton on close. A CloseDestWindowEvent on the private support closes the
 * dialog and tears down both panels.
 */
package com.briberia.icontrol.routers.common.gui.singlebus;

import com.briberia.common.gui.MirandaDialog;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Map;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class DestinationFrame extends MirandaDialog {

  private static final Logger log = Logger.getLogger(DestinationFrame.class);

  private JPanel m_contentPanel;
	private DestinationButtonPanel m_destButtonPanel;
	private DestinationControlPanel m_destControl;
	private Map m_map;
	private PropertyChangeSupport m_pcs;
	private PropertyChangeSupport m_parentPcs;

	private PropertyChangeListener m_closeDestWindowListener=new PropertyChangeListener(){
		public void propertyChange(PropertyChangeEvent e){
			closeWindow();
		}
	};

	public DestinationFrame(Map map, PropertyChangeSupport pcs) {
		// The parent is cast from the map before the try block, so a non-Frame under ParentWindow
		// throws from the constructor instead of being logged.
		super((Frame)map.get("ParentWindow"), "Destination/Group Selection");
    try
    {
      jbInit(map, pcs);
    }
    catch(Exception ex)
    {
      log.error("<init>", ex);
    }
	}
	private void jbInit(Map map, PropertyChangeSupport pcs) throws Exception {
		m_map=map;
		// A new support per dialog keeps these panel events apart from the caller's own listeners.
		m_pcs = new PropertyChangeSupport(this);
		m_parentPcs=pcs;

		m_pcs.addPropertyChangeListener("CloseDestWindowEvent", m_closeDestWindowListener);

		m_destButtonPanel=new DestinationButtonPanel(m_map, m_pcs, pcs);
		m_destControl=new DestinationControlPanel(m_map, m_pcs);

		m_contentPanel=(JPanel)this.getContentPane();
		m_contentPanel.setLayout(new BorderLayout());
		m_contentPanel.setOpaque(true);
		m_contentPanel.add(m_destControl, BorderLayout.NORTH);
		m_contentPanel.add(m_destButtonPanel, BorderLayout.CENTER);
		setSize(450,280);
		Point p=(Point)m_map.get("LocationOnScreen");
		// The dialog opens 100 pixels right of and below the stored screen point; without one it
		// keeps its default place.
		if (p!=null) setLocation(p.x+100,p.y+100);

		m_southPanel.setVisible(false);

		// The dialog is shown from inside construction, once both panels and listeners are in
		// place.
		showDialog(true);
	}

	private void closeWindow(){
		closeWindow(new ActionEvent(this,0,"close"));
	}

	@Override
	public void closeWindow(ActionEvent e){
		m_parentPcs.firePropertyChange("EnableDestinationFrameButton", true, false);
		this.dispose();
		m_destButtonPanel.removeAllComponents();
		m_destButtonPanel=null;
		m_destControl.removeAllComponents();
		m_destControl=null;
		m_contentPanel.removeAll();
		m_contentPanel=null;
		m_pcs.removePropertyChangeListener("CloseDestWindowEvent", m_closeDestWindowListener);
		m_closeDestWindowListener=null;
		m_map.remove("ParentWindow");
		m_pcs=null;
		m_parentPcs=null;
		m_map=null;
		super.closeWindow(e);
	}
}
