/*
 * Builds the top strip of the destination dialog, which sets how the selection is made: a single
 * destination, an anonymous group, or a named group picked from a list. The shared map holds the
 * selection. At construction the code reads SelectedDestName, SelectedGroupName and
 * SelectedDestinations from it to choose which toggles are shown and pressed. Pressing OK writes
 * the result back into the map. Other panels on the same PropertyChangeSupport drive this one
 * through DestSelectEvent, SetSelectedNameEvent and SetTextEvent. This panel in turn fires
 * SetSelectAllText, SelectButtonsEvent, SetGroupEvent, SetSingleEvent and DestOkEvent.
 * removeAllComponents must be the last call, because it unregisters the listeners and nulls every
 * field it touches.
 */
package com.briberia.icontrol.routers.common.gui.singlebus;

import com.briberia.common.Resource;
import com.briberia.common.gui.MirandaSoundFactory;
import com.briberia.icontrol.routers.common.DestGroup;
import com.briberia.icontrol.routers.common.LogicalRouter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class DestinationControlPanel extends JPanel{

  private static final Logger log = Logger.getLogger(DestinationControlPanel.class);

	/**
	 * Read from the map under LOGICAL_ROUTER; used for the destination count and the list of
	 * defined groups.
	 */
	private LogicalRouter m_router;
	private PropertyChangeSupport m_pcs;

	private GroupDestinationList m_groupDestList;

	private JButton m_buttonOk;
	/**
	 * Anonymous-group mode: any set of destinations chosen button by button, saved under the
	 * ANONYMOUS group name.
	 */
	private JToggleButton m_anonymousGroup;
	private JToggleButton m_buttonSelectGroup;
	private JToggleButton m_selectAll;

	private JPanel m_backDestListPanel;

	/**
	 * Owned by the caller and shared with the other panels; OK changes it in place.
	 */
	private Map m_map;

	/**
	 * Name of the single destination to store on OK. It starts from the map and then follows
	 * SetSelectedNameEvent.
	 */
	private String m_selectedDestName=null;

	private ActionListener m_okListener=
		new java.awt.event.ActionListener(){
		public void actionPerformed(ActionEvent e) {
			ok_actionPerformed(e);
		}
	};

	private ActionListener m_anonymousListener= new java.awt.event.ActionListener(){
		public void actionPerformed(ActionEvent e) {
			anonymous_actionPerformed(e);
		}
	};

	private ActionListener m_selectGroupListener= new java.awt.event.ActionListener(){
		public void actionPerformed(ActionEvent e) {
			selectGroup_actionPerformed(e);
		}
	};

	private ActionListener m_selectAllListener= new java.awt.event.ActionListener(){
		public void actionPerformed(ActionEvent e) {
			selectAll_actionPerformed(e);
		}
	};

	/**
	 * Only a true new value switches the panel into anonymous-group mode; a false value is
	 * ignored.
	 */
	private PropertyChangeListener m_destSelectListener= new PropertyChangeListener(){
		public void propertyChange(PropertyChangeEvent e){
			if ((Boolean)e.getNewValue()) setAnonymousGroup();
		}
	};

	private PropertyChangeListener m_setSelectedNameListener= new PropertyChangeListener(){
		public void propertyChange(PropertyChangeEvent e){
			m_selectedDestName=(String)e.getNewValue();
		}
	};
	
	/**
	 * The Select All toggle counts as pressed whenever its new label differs from the
	 * GROUP_SELECT_ALL text. Label and state therefore stay in step when another panel changes the
	 * label.
	 */
	private PropertyChangeListener m_setTextListener =new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent evt) {
			m_selectAll.setText((String) evt.getNewValue());
			m_selectAll.setSelected(!((String) evt.getNewValue()).equals(Resource.getString("GROUP_SELECT_ALL")));
			m_selectAll.revalidate();
		}};



	/**
	 * Any exception during setup is only logged. The panel may then be left half-built, with some
	 * fields still null.
	 */
	public DestinationControlPanel(Map map, PropertyChangeSupport pcs) {
    try
    {
		 jbInit(map, pcs);
    }
    catch(Exception ex)
    {
      log.error("<init>", ex);
    }
	}

	/**
	 * Components initialization.
	 */
	private void jbInit(Map map, PropertyChangeSupport pcs) throws Exception {
		m_map=map;
		m_router=(LogicalRouter)m_map.get("LOGICAL_ROUTER");
		m_pcs=pcs;
		
		m_pcs.addPropertyChangeListener("DestSelectEvent", m_destSelectListener);
		m_pcs.addPropertyChangeListener("SetSelectedNameEvent", m_setSelectedNameListener);
		m_pcs.addPropertyChangeListener("SetTextEvent", m_setTextListener);

		m_selectedDestName=(String)m_map.get("SelectedDestName");

		m_groupDestList = new GroupDestinationList(m_map, m_pcs);
		m_buttonOk = new JButton();
		m_anonymousGroup = new JToggleButton();
		m_buttonSelectGroup = new JToggleButton();
		m_selectAll= new JToggleButton();
		m_backDestListPanel = new JPanel();
		setPreferredSize(new Dimension(3200, 50));
		setMaximumSize(new Dimension(3200, 50));
		setMinimumSize(new Dimension(3200, 50));
		// A null layout means every child is placed by its setBounds values, so the fixed 3200x50
		// size keeps the strip at one height inside the frame's BorderLayout.
		setLayout(null);

		m_buttonOk.setHorizontalAlignment(SwingConstants.CENTER);
		m_buttonOk.setText(Resource.getString("OK"));
		m_buttonOk.setBackground(Resource.getColor("ColorGreenButton"));
		m_buttonOk.setFont(new java.awt.Font("Dialog", 0, 12));
		m_buttonOk.setBounds(380, 10, 40, 28);
		m_buttonOk.setMargin(new Insets(0, 0, 0, 0));
		m_buttonOk.setToolTipText(Resource.getString("CONF_SELECT"));
		m_buttonOk.setForeground(Color.white);
		m_buttonOk.addActionListener(m_okListener);
		m_buttonOk.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));


		m_anonymousGroup.setHorizontalAlignment(SwingConstants.CENTER);
		m_anonymousGroup.setText(Resource.getString("ANONYMOUS_GROUP"));
		m_anonymousGroup.setBackground(Resource.getColor("ColorGreenButton"));
		m_anonymousGroup.setFont(new java.awt.Font("Dialog", 0, 12));
		m_anonymousGroup.setBounds(20, 10, 120, 28);
		m_anonymousGroup.setMargin(new Insets(0, 0, 0, 0));
		m_anonymousGroup.setToolTipText(Resource.getString("SELECT_AN_GR"));
		m_anonymousGroup.setForeground(Color.white);
		m_anonymousGroup.addActionListener(m_anonymousListener);
		m_anonymousGroup.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

		m_buttonSelectGroup.setHorizontalAlignment(SwingConstants.CENTER);
		m_buttonSelectGroup.setText(Resource.getString("SELECT_GROUP"));
		m_buttonSelectGroup.setBackground(Resource.getColor("ColorGreenButton"));
		m_buttonSelectGroup.setFont(new java.awt.Font("Dialog", 0, 12));
		m_buttonSelectGroup.setBounds(150, 10, 100, 28);
		m_buttonSelectGroup.setMargin(new Insets(0, 0, 0, 0));
		m_buttonSelectGroup.setToolTipText(Resource.getString("SELECT_FROM_LIST"));
		m_buttonSelectGroup.setForeground(Color.white);
		m_buttonSelectGroup.addActionListener(m_selectGroupListener);
		m_buttonSelectGroup.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

		m_selectAll.setHorizontalAlignment(SwingConstants.CENTER);
		m_selectAll.setBackground(Resource.getColor("ColorGreenButton"));
		m_selectAll.setFont(new java.awt.Font("Dialog", 0, 12));
		// Select All and the group list panel below take almost the same area. The mode handlers
		// always remove one before adding the other, so only one of them is shown at a time.
		m_selectAll.setBounds(265, 10, 100, 28);
		m_selectAll.setMargin(new Insets(0, 0, 0, 0));
		m_selectAll.setToolTipText(Resource.getString("SELECT_ALL"));
		m_selectAll.setForeground(Color.white);
		m_selectAll.addActionListener(m_selectAllListener);
		m_selectAll.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

		m_backDestListPanel.setLayout(new BorderLayout());
		m_backDestListPanel.setBounds(260, 14, 110, 20);
		m_backDestListPanel.setBackground(Color.white);
		m_backDestListPanel.add(m_groupDestList, BorderLayout.CENTER);

		// OK and Select Group are always shown. The anonymous toggle, Select All and the group
		// list are added only for the modes chosen below.
		add(m_buttonOk, null);
		add(m_buttonSelectGroup, null);

		// With no single destination but a stored group name, the mode follows that name: the
		// ANONYMOUS text gives anonymous mode, and any other name gives group mode with the list
		// shown.
		if ((m_map.get("SelectedDestName")==null)&&(m_map.get("SelectedGroupName")!=null)){
			if ((m_map.get("SelectedGroupName")!=null)&&
					(m_map.get("SelectedGroupName").equals(Resource.getString("ANONYMOUS")))) {
				add(m_anonymousGroup, null);
				add(m_selectAll, null);
				m_pcs.firePropertyChange("SetSelectAllText",false,true);
				m_anonymousGroup.setSelected(true);
			} else {
				m_buttonSelectGroup.setSelected(true);
				add(m_backDestListPanel, null);
				add(m_anonymousGroup, null);
			}
		}
		// With neither name stored, the mode is derived from the selected destination array. If
		// every destination is selected, the panel opens in anonymous mode. If 2 to n-1 are
		// selected, a group defined with exactly that array is looked up. Null or a single
		// destination leaves only the single-destination buttons.
		if ((m_map.get("SelectedDestName")==null)&& (m_map.get("SelectedGroupName")==null)){
			if ((((int[]) m_map.get("SelectedDestinations")) != null)
					&& (((int[]) m_map.get("SelectedDestinations")).length == m_router.getNumberOfDestinations())){
				add(m_anonymousGroup, null);
				add(m_selectAll, null);
				m_pcs.firePropertyChange("SetSelectAllText",false,true);
				m_anonymousGroup.setSelected(true);
			}
			if ((((int[]) m_map.get("SelectedDestinations")) != null)
					&& (((int[]) m_map.get("SelectedDestinations")).length > 1)
					&& (((int[]) m_map.get("SelectedDestinations")).length < m_router.getNumberOfDestinations())) {
				// Example: on a 16-destination router with {3,4,5} selected, the length 3 lies
				// strictly between 1 and 16, so this looks for a group whose array equals {3,4,5}.
				String groupName = getGroupName((int[]) m_map.get("SelectedDestinations"));
				if (groupName == null) {
					add(m_anonymousGroup, null);
					add(m_selectAll, null);
					m_pcs.firePropertyChange("SetSelectAllText",false,true);
					m_anonymousGroup.setSelected(true);
				} else {
					m_buttonSelectGroup.setSelected(true);
					m_groupDestList.setSelectedGroupName(groupName);
					add(m_backDestListPanel, null);
					add(m_anonymousGroup, null);
				}
			}
		}
	}

	/**
	 * Walks the router's groups for the "." argument and returns the first name whose destination
	 * array equals the given one element by element, in the same order. It returns null if no
	 * group matches.
	 */
	private String getGroupName(int[] selectedDestinations) {
		Iterator groupIter=m_router.getDestGroups(".");
		while (groupIter.hasNext()){
			DestGroup destGr=(DestGroup)groupIter.next();
			if (Arrays.equals(destGr.getDests(),selectedDestinations)){
				return destGr.getGroupName();
			}
		}
		return null;
	}

	/**
	 * Stores the result of the current mode. Anonymous stores the ANONYMOUS text as the group
	 * name. Group mode stores the list's chosen name, but only if it is non-empty; otherwise the
	 * map is left unchanged. Single mode drops the group name and stores the tracked destination
	 * name when it is non-empty. In every case a stored group name and a stored destination name
	 * are never left side by side. DestOkEvent is fired in every case, even if nothing was stored.
	 */
	private void ok_actionPerformed(ActionEvent e) {
		MirandaSoundFactory.play("ClickSound");
		if (m_anonymousGroup.isSelected()){
			m_selectedDestName=Resource.getString("ANONYMOUS");
			m_map.put("SelectedGroupName", m_selectedDestName);
			m_map.remove("SelectedDestName");
		} else {
			if (m_buttonSelectGroup.isSelected()){
				m_selectedDestName=(String)m_groupDestList.getSelectedItem();
				if ((m_selectedDestName!=null)&&(m_selectedDestName.length()!=0)){
					m_map.put("SelectedGroupName", m_selectedDestName);
					m_map.remove("SelectedDestName");
				}
			} else {
				m_map.remove("SelectedGroupName");
				if ((m_selectedDestName!=null)&&(m_selectedDestName.length()!=0))
					m_map.put("SelectedDestName",m_selectedDestName);
			}
		}
		m_pcs.firePropertyChange("DestOkEvent",true, false);
	}

	/**
	 * The button's new pressed state picks which SelectButtonsEvent value is sent and which label
	 * it shows next.
	 */
	private void selectAll_actionPerformed(ActionEvent e) {
		if (m_selectAll.isSelected()){
			m_pcs.firePropertyChange("SelectButtonsEvent",false, true);
			m_selectAll.setText(Resource.getString("GROUP_UNSELECT_ALL"));
		}else{
			m_pcs.firePropertyChange("SelectButtonsEvent",true, false);
			m_selectAll.setText(Resource.getString("GROUP_SELECT_ALL"));
		}
	}

	/**
	 * Entering group mode clears anonymous mode and swaps Select All for the group list. It then
	 * announces the list's current group. Leaving group mode hides the list and the anonymous
	 * toggle and returns to single-destination mode.
	 */
	private void selectGroup_actionPerformed(ActionEvent e) {
		MirandaSoundFactory.play("ClickSound");
		if (((JToggleButton)e.getSource()).isSelected()){
			m_anonymousGroup.setSelected(false);
			this.remove(m_selectAll);
			this.add(m_backDestListPanel, null);
			this.add(m_anonymousGroup, null);
			repaint();
			// PropertyChangeSupport skips events whose old and new values are equal and non-null,
			// so the old value here is an Integer that differs from the group passed as the new
			// value.
			m_pcs.firePropertyChange("SetGroupEvent", new Integer(-100), m_groupDestList.getSelectedGroup());
			revalidate();
		} else {
			this.remove(m_backDestListPanel);
			this.remove(m_anonymousGroup);
			m_pcs.firePropertyChange("SetSingleEvent", false, true);
			repaint();
		}
	}

	/**
	 * Entering anonymous mode drops group mode and swaps the list for Select All. Leaving it
	 * returns to single-destination mode only when group mode is not pressed.
	 */
	private void anonymous_actionPerformed(ActionEvent e) {
		MirandaSoundFactory.play("ClickSound");
		if (((JToggleButton)e.getSource()).isSelected()){
			m_buttonSelectGroup.setSelected(false);
			this.remove(m_backDestListPanel);
			m_backDestListPanel.setEnabled(false);
			this.add(m_selectAll,null);
			m_pcs.firePropertyChange("SetSelectAllText",false,true);
			repaint();
		} else {
			if (!m_buttonSelectGroup.isSelected()){
				this.remove(m_anonymousGroup);
				this.remove(m_selectAll);
				m_pcs.firePropertyChange("SetSingleEvent", false, true);
				repaint();
			}
		}
	}

	/**
	 * Unregisters each action and property listener and clears the child group list before the
	 * fields are nulled. Any later event or call on this panel would meet null fields.
	 */
	public void removeAllComponents(){
		m_buttonOk.removeActionListener(m_okListener);
		m_anonymousGroup.removeActionListener(m_anonymousListener);
		m_buttonSelectGroup.removeActionListener(m_selectGroupListener);
		m_selectAll.removeActionListener(m_selectAllListener);
		m_groupDestList.removeAllComponents();
		m_backDestListPanel.removeAll();

		m_buttonOk = null;
		m_anonymousGroup = null;
		m_buttonSelectGroup = null;
		m_okListener=null;
		m_anonymousListener=null;
		m_selectGroupListener=null;
		m_backDestListPanel=null;
		m_groupDestList = null;
		m_selectAllListener=null;
		m_selectAll=null;

		m_pcs.removePropertyChangeListener("DestSelectEvent", m_destSelectListener);
		m_pcs.removePropertyChangeListener("SetSelectedNameEvent", m_setSelectedNameListener);
		m_pcs.removePropertyChangeListener("SetTextEvent", m_setTextListener);
		m_setTextListener=null;
		m_destSelectListener=null;
		m_setSelectedNameListener=null;
		m_pcs=null;
		this.removeAll();
	}
	
	/**
	 * Puts the panel into anonymous mode in the same way as pressing the anonymous toggle, but
	 * without sound or a check of the toggle's earlier state.
	 */
	private void setAnonymousGroup(){
		this.remove(m_backDestListPanel);
		this.add(m_selectAll,null);
		m_buttonSelectGroup.setSelected(false);
		m_anonymousGroup.setSelected(true);
		m_pcs.firePropertyChange("SetSelectAllText",false,true);
		repaint();
	}
}
