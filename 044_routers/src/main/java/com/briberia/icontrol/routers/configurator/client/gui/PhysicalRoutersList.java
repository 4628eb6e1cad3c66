/*
 * Shows the physical routers of the current router manager data in a Swing list, with buttons to
 * add a router, remove the selected routers and import a configuration through a dialog. It
 * listens on a shared PropertyChangeSupport for manager switches, config-service availability and
 * router add/remove events, and rebuilds the list from its data on each. It also fires events on
 * that same support after every edit it makes. Imported data is merged through
 * updateRouterManagerData, which merges frame types and asks before replacing a router of the same
 * name. For each router it accepts, it creates one equipment per level in the current system graph
 * and a logical router whose levels map port by port onto those equipments. The data reference
 * stays null until a current-manager event arrives, and the add, remove and import paths all work
 * on that reference directly.
 */
package com.briberia.icontrol.routers.configurator.client.gui;

import com.briberia.common.Resource;
import com.briberia.icontrol.common.gui.DialogUtils;
import com.briberia.icontrol.routers.common.FrameType;
import com.briberia.icontrol.routers.configurator.LogicalLevelData;
import com.briberia.icontrol.routers.configurator.LogicalRouterData;
import com.briberia.icontrol.routers.configurator.PhysicalLevelData;
import com.briberia.icontrol.routers.configurator.PhysicalPortData;
import com.briberia.icontrol.routers.configurator.PhysicalRouterData;
import com.briberia.icontrol.routers.configurator.RouterManagerData;
import com.briberia.icontrol.routers.configurator.RouterManagerSystemGraphData;
import com.briberia.icontrol.routers.system.PhysicalRouterLevelConfiguratorEquipment;
import com.briberia.icontrol.system.SystemGraph;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class PhysicalRoutersList extends JPanel {
	private static final long serialVersionUID = 4616692751024276394L;
	private static final Logger log = Logger.getLogger(PhysicalRoutersList.class);
	
	/**
	 * Supplied by the caller and shared with other views. The panel both registers listeners on it
	 * and fires its own change events through it.
	 */
	private PropertyChangeSupport m_changer;
	/**
	 * Refreshed after an import creates a logical router, so the logical view shows the new
	 * router.
	 */
	private LogicalRoutersList m_logicalRoutersList;	
    /**
     * The data being edited. Every change is written straight into this object, and the list holds
     * its router objects rather than copies.
     */
    private RouterManagerData m_data = null;
	
    private final JScrollPane jScrollPane1 = new JScrollPane();
    /**
     * setRouterManagerData casts the model to DefaultListModel, and the selection listener casts
     * each element to PhysicalRouterData.
     */
    private final JList m_routersList = new JList(new DefaultListModel());
    private final JPanel jPanel2 = new JPanel();
    private final JButton m_addRouter = new JButton();
    private final JButton m_removeRouter = new JButton();
    private final JButton m_importConfig = new JButton();

    
	public PhysicalRoutersList(PropertyChangeSupport changer, LogicalRoutersList logicalRotuerList) {
		m_logicalRoutersList = logicalRotuerList;
		m_changer = changer;
		
		// On a manager switch, the list is rebuilt from the new value, and the import button
		// follows whether the config service is available.
		m_changer.addPropertyChangeListener("DATA_MANAGER_CURRENT_MANAGER", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent ev) {
				setRouterManagerData((RouterManagerData) ev.getNewValue());
				
            	if (DataManager.getInstance().isKxConfigServiceAvailable()) {
            		m_importConfig.setEnabled(true);
            	} else {
            		m_importConfig.setEnabled(false);
            	}
			}
		});
		
		m_changer.addPropertyChangeListener("DATA_MANAGER_CONFIG_SERVICE_AVAILABLE", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent ev) {
				if (DataManager.getInstance().isKxConfigServiceAvailable()) {
            		m_importConfig.setEnabled(true);
            	} else {
            		m_importConfig.setEnabled(false);
            	}
			}
		});

		// This panel fires this event itself after adding or generating a router, so that path
		// rebuilds the list a second time.
		m_changer.addPropertyChangeListener("MAIN_FRAME_NEW_PHYSICAL_ROUTER", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent ev) {
				setRouterManagerData(m_data);
			}
		});

		// The remove handler fires this once per selected router, so the list is rebuilt once for
		// each router removed.
		m_changer.addPropertyChangeListener("MAIN_FRAME_PHYSICAL_ROUTER_REMOVED", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent ev) {
				setRouterManagerData(m_data);
			}
		});
		
		// m_data is still null at this point, so this call only clears the model.
		setRouterManagerData(m_data);
		
		jbInit();
	}

	private void jbInit() {
		this.setLayout(new BorderLayout());

		JPanel jPanelWest = new JPanel();
		jPanelWest.setLayout(new BorderLayout());
		jPanelWest.add(jScrollPane1, BorderLayout.CENTER);
		jPanelWest.setPreferredSize(new Dimension(260,24));

        jPanel2.setLayout(new BorderLayout());
        jPanel2.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        
        m_addRouter.setText("Add router");
        m_addRouter.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_addRouter_actionPerformed(e);
            }
        });
        m_removeRouter.setToolTipText("");
        m_removeRouter.setText("Remove router");
        m_removeRouter.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_removeRouter_actionPerformed(e);
            }
        });
        m_importConfig.setToolTipText("");
        m_importConfig.setText("Import NVISION config");
                
                m_importConfig.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        importConfig(e);
                    }
                });

        this.add(jPanelWest, BorderLayout.CENTER);
        this.add(jPanel2, BorderLayout.EAST);

        JPanel jPanel3 = new JPanel();
        // Gives one column with any number of rows and a 10-pixel vertical gap. Placing the grid
        // at NORTH keeps the buttons at their natural height at the top.
        jPanel3.setLayout(new GridLayout(0,1,0,10));
        jPanel3.add(m_addRouter, null);
        jPanel3.add(m_removeRouter, null);
        jPanel3.add(m_importConfig, null);
        jPanel2.add(jPanel3, BorderLayout.NORTH);

		jScrollPane1.setViewportView(m_routersList);
		
		// Remove is enabled only when the selection is not empty and every selected router is
		// deletable. For example, selecting one deletable router and one that is not disables the
		// button.
		m_routersList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				Object[] selection = m_routersList.getSelectedValues();
				if (selection.length == 0) {
					m_removeRouter.setEnabled(false);
					return;
				}

				for (int i=0; i<selection.length; i++) {
					PhysicalRouterData router = (PhysicalRouterData) selection[i];
					if (!router.isDeletable()) {
						m_removeRouter.setEnabled(false);
						return;
					}
				}
				m_removeRouter.setEnabled(true);
			}});
	}
	
    /**
     * Replaces the current data and refills the model from its physical routers. A null value
     * leaves the list empty.
     */
    private void setRouterManagerData(RouterManagerData data) {  
    	m_data = data;
    	
    	DefaultListModel model = (DefaultListModel) m_routersList.getModel();

    	model.removeAllElements();
    	
    	if (data != null) {
    		 Iterator<PhysicalRouterData> iter = m_data.getPhysicalRouters().iterator();
    		 while (iter.hasNext()) {
    			 PhysicalRouterData rdata = iter.next();
    			model.addElement(rdata);
    		}
    	}
    }
    
    /**
     * Merges imported data into the current data, and null input is ignored. The method reads
     * m_data without a check, so a current manager must already be set.
     */
    void updateRouterManagerData(RouterManagerData data) {
		if (data == null) {
			return;
		}
		
		updateFrameTypes(data);
		
		Iterator<PhysicalRouterData> physicalRouterDataIterator = data.getPhysicalRouters().iterator();
		boolean routerImported = false;
		// The ID is read once and then incremented for each router generated, so routers accepted
		// in one import get consecutive IDs, such as 7, 8 and 9.
		int routerID = DataManager.getInstance().getCurrentRouterManager().getUniqueLogicalRouterMatrixID();
		while(physicalRouterDataIterator.hasNext()) {			
			PhysicalRouterData physicalRouterData = physicalRouterDataIterator.next();
			physicalRouterData.setNew(true);
			
			String newRouterName = physicalRouterData.getRouterName();
						
			PhysicalRouterData tempPhysicalRouterData = m_data.getPhysicalRouter(newRouterName);
			
			Object params[] = new Object[] { newRouterName };
			String format = Resource.getString("CONF_ROUTER_EXIST");
			String message = MessageFormat.format(format, params);
			
			if (tempPhysicalRouterData != null) {
				// A result of 0 is taken as consent. The existing physical router and the logical
				// router with the same name are removed, and the imported one is then added. Any
				// other answer skips this imported router.
				int result = DialogUtils.showConfirmation(this, message, 0);
				
				if (result == 0) {
					m_data.getPhysicalRouters().remove(tempPhysicalRouterData);
					
					LogicalRouterData tempLogicalRouter = m_data.getLogicalRouter(newRouterName);
					m_data.getLogicalRouters().remove(tempLogicalRouter);
					
					tempPhysicalRouterData = null;
				}
			}
			
			if (tempPhysicalRouterData == null) {
				generateEquipmentAndLogicalRouter(physicalRouterData, routerID++);
				routerImported = true;
			}			
		}
		// A single imported event is fired, and only if at least one router was added.
		if (routerImported) {
			m_changer.firePropertyChange("MAIN_FRAME_PHYSICAL_ROUTER_IMPORTED", null, m_data);
		}
    	
    }
    
    
    /**
     * Adds the router, numbers its levels and builds one equipment and one logical level per
     * physical level. It then wraps those levels in a new logical router and notifies the views.
     */
    private void generateEquipmentAndLogicalRouter(PhysicalRouterData physicalRouterData, int routerID) {
    	m_data.addPhysicalRouter(physicalRouterData);
    	
    	// Physical level IDs continue from a value unique across the data. Logical level IDs
    	// restart at 0 within each new logical router.
    	int physicalLevelID = m_data.getUniquePhysicalLevelID();
    	int logicalLevelID = 0;
    	
    	
		Iterator<PhysicalLevelData> iterator = physicalRouterData.getLevels().iterator();
		
		// A first pass finds the largest source and destination counts over all levels, so every
		// logical level gets the same size. Levels with 16 and 32 sources give sourceMax 32.
		int sourceMax = 0;
		int destMax = 0;
		
		while(iterator.hasNext()) {
			PhysicalLevelData physicalLevelData = iterator.next();
			int tempSourceMax = physicalLevelData.getSourceLabels().length;
			int tempDestMax = physicalLevelData.getDestLabels().length;
			
			if (sourceMax < tempSourceMax) {
				sourceMax = tempSourceMax;
			}
			
			if (destMax < tempDestMax) {
				destMax = tempDestMax;
			}			
		}
		
		
		SystemGraph systemGraphTemp = DataManager.getInstance().getCurrentSystemGraph();
		
		Collection<PhysicalRouterLevelConfiguratorEquipment> equipments = new Vector<PhysicalRouterLevelConfiguratorEquipment>();
		iterator = physicalRouterData.getLevels().iterator();

		Collection<LogicalLevelData> logicalLevels = new Vector<LogicalLevelData>();
		while(iterator.hasNext()) {
			PhysicalLevelData physicalLevelData = iterator.next();
			physicalLevelData.setLevelId(physicalLevelID);
			physicalLevelData.setNew(true);
			physicalLevelID++;
			PhysicalRouterLevelConfiguratorEquipment equipment = new PhysicalRouterLevelConfiguratorEquipment(physicalRouterData, physicalLevelData);

			systemGraphTemp.addEquipment(equipment);
			equipments.add(equipment);
			
			// Labels are padded to the maximum size. A 16-source level in a 32-wide router gets
			// its 16 labels followed by 16 empty strings.
			String[] sourceLabels = new String[sourceMax];
			String[] destLabels = new String[destMax];
			
			fillStringArrayWithValues(sourceLabels, physicalLevelData.getSourceLabels());
			fillStringArrayWithValues(destLabels, physicalLevelData.getDestLabels());
						
			PhysicalPortData[] sourceMappings = new PhysicalPortData[sourceMax];
			PhysicalPortData[] destMappings = new PhysicalPortData[destMax];
			// Every slot, padded ones included, maps to a zero-based port on this level's
			// equipment, named "IN.0", "IN.1" and so on.
			for (int i=0; i<sourceLabels.length; i++) {
				sourceMappings[i] = new PhysicalPortData(equipment.getUUID(), "IN." + i);
			}
			for (int i=0; i<destLabels.length; i++) {
				destMappings[i] = new PhysicalPortData(equipment.getUUID(), "OUT." + i);
			}

			LogicalLevelData logicalLevelData = new LogicalLevelData(physicalLevelData.getLevelName(), logicalLevelID, sourceLabels, destLabels, 
					sourceMappings, destMappings, new String[]{equipment.getUUID()}, true, true);
			logicalLevelData.setNew(true);
			logicalLevels.add(logicalLevelData);
			logicalLevelID++;
		}
	
		// The logical router carries the physical router's name. The replace step in
		// updateRouterManagerData relies on that name to find the logical router to remove.
		LogicalRouterData newLogicalRouter = new LogicalRouterData(physicalRouterData.getRouterName(), sourceMax, destMax, routerID);
		newLogicalRouter.setAutoUpdateLabels(true);
		Iterator<LogicalLevelData> iter = logicalLevels.iterator();

		while(iter.hasNext()) {
			LogicalLevelData tempLogicalLevel = iter.next();

			newLogicalRouter.addLevel(tempLogicalLevel);
		}
		newLogicalRouter.setNew(true);
		m_data.addLogicalRouter(newLogicalRouter);
		
		m_data.setModified(true);

		// Only system-graph data stores the graph, taken after this router's equipments were added
		// to it.
		if (m_data instanceof RouterManagerSystemGraphData) {
			((RouterManagerSystemGraphData)m_data).setM_systemGraphData(systemGraphTemp.getSystemGraphData());
		}
		
		// Both lists are refreshed before the events are fired, so listeners see the finished
		// data.
		m_logicalRoutersList.setRouterManagerData(m_data);
		
		this.setRouterManagerData(m_data);
		m_changer.firePropertyChange("MAIN_FRAME_NEW_PHYSICAL_ROUTER", null, physicalRouterData);	
		m_changer.firePropertyChange("MAIN_FRAME_ROUTER_CHANGED", null, physicalRouterData);
    }
    
    
    /**
     * Copies values into the array and fills any remaining slots with empty strings; extra values
     * are dropped. A 4-slot array given ["a","b"] becomes ["a","b","",""].
     */
    private void fillStringArrayWithValues(String[] stringArray, String[] values) {
    	int length = Math.min(stringArray.length, values.length);
    	for (int i=0; i<length; i++) {
    		stringArray[i] = values[i];
    	}
    	for (int i=length; i<stringArray.length; i++) {
    		stringArray[i] = "";
    	}
    }
    
    /**
     * Adds each imported frame type whose name is not yet in the current data. An existing type
     * with the same name is kept unchanged.
     */
    private void updateFrameTypes(RouterManagerData data) {
    	Iterator<FrameType> frameTypesIter = data.getFrameTypes().values().iterator();
    	
    	while(frameTypesIter.hasNext()){
    		  FrameType tempFrameType = frameTypesIter.next();
    		
    		if (m_data.getFrameType(tempFrameType.getFrameTypeName()) == null) {
    			m_data.addFrameType(tempFrameType);
    		}
    	}
    }

    /**
     * Appends a new router with a generated name, fires the new, changed and selected events, and
     * then rebuilds the list.
     */
    void m_addRouter_actionPerformed(ActionEvent e) {
    	String routerName = getUniqueRouterName();
    	PhysicalRouterData data = new PhysicalRouterData(routerName, "");
    	data.setNew(true);
    	data.setModified(true);
    	
    	m_data.getPhysicalRouters().add(data);
    	m_data.setModified(true);
    	
		m_changer.firePropertyChange("MAIN_FRAME_NEW_PHYSICAL_ROUTER", null, data);	
		m_changer.firePropertyChange("MAIN_FRAME_ROUTER_CHANGED", null, data);
		m_changer.firePropertyChange("MAIN_FRAME_ROUTER_SELECTED", null, data);
		
		setRouterManagerData(m_data);
    }
    
    /**
     * The search starts at the router count plus one. With three routers it tries "Router 4"
     * first.
     */
    private String getUniqueRouterName() {
    	int id = m_data.getPhysicalRouters().size() + 1;
    	return getUniqueRouterName(id);
    }
    
    /**
     * Checks the name against every router and retries with the next number on a clash. For
     * example, if "Router 4" exists, "Router 5" is tried next. The search ends because the router
     * collection is finite.
     */
    private String getUniqueRouterName(int routerID) {
    	String name = "Router " + routerID;
    	
    	Iterator<PhysicalRouterData> iter = m_data.getPhysicalRouters().iterator();
    	boolean found = false;
    	while (iter.hasNext()) {
    		PhysicalRouterData data = iter.next();
    		if (name.equals(data.getRouterName())) {
    			found = true;
    			break;
    		}
    	}
    	
    	if (!found) {
    		return name;
    	} else {
    		return getUniqueRouterName(routerID + 1);
    	}
    }

    /**
     * Each selected router is removed from the data's collection, with one removed event per
     * router. The data is then marked modified and a single data-changed event follows.
     */
    void m_removeRouter_actionPerformed(ActionEvent e) {
    	Object[] selection = m_routersList.getSelectedValues();
    	
    	Collection<PhysicalRouterData> routers = m_data.getPhysicalRouters();
    	for (int i=0; i<selection.length; i++) {
    		routers.remove(selection[i]);
    		
    		m_changer.firePropertyChange("MAIN_FRAME_PHYSICAL_ROUTER_REMOVED", null, selection[i]);
    	}
    	m_data.setModified(true);
    	this.setRouterManagerData(m_data);
    	m_changer.firePropertyChange("MAIN_FRAME_DATA_CHANGED", null, m_data);    	
    }
    
    /**
     * The dialog's owner is the panel's top-level window, which must be a Frame or a Dialog for
     * the cast to succeed. The panel itself is passed to the dialog.
     */
    void importConfig(ActionEvent e) {
    	if(log.isInfoEnabled()) {
    		log.info("importConfig - ");
    	}    	
    	
    	Window window =  (Window) this.getTopLevelAncestor();

		ImportRouterDialog dialog = (window instanceof Frame) ?  new ImportRouterDialog(((Frame)window), this) : new ImportRouterDialog(((Dialog)window), this);
	
		dialog.showDialog();
    }

}
