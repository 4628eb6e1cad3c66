/*
 * Destination-side variant of the logical router mapper pane. It supplies the parent
 * LogicalRouterEditMapperPane with the destination count, each level's destination mapping array,
 * the destination labels, and the physical outputs each level can map to. It also listens on the
 * shared PropertyChangeSupport for IMPORT_LABELS events and copies imported destination labels
 * into the first column of the table model. Editing the router size resizes the router and every
 * logical level, then reloads the pane.
 */
package com.briberia.icontrol.routers.configurator.client.gui;

import com.briberia.icontrol.routers.configurator.LevelData;
import com.briberia.icontrol.routers.configurator.LogicalLevelData;
import com.briberia.icontrol.routers.configurator.PhysicalPortData;
import com.briberia.icontrol.system.Equipment;
import com.briberia.icontrol.system.Output;
import com.briberia.icontrol.system.Port;
import com.briberia.icontrol.system.SystemGraph;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class LogicalRouterDestMappingPane extends LogicalRouterEditMapperPane {
	public LogicalRouterDestMappingPane(PropertyChangeSupport changer) {
		super(changer);

		// Setup the message listener
		m_changer.addPropertyChangeListener("IMPORT_LABELS",
				new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent ev) {
						// The event's new value is expected to be a LabelImport. A null value is
						// ignored by setLabels.
						LabelImport chooser = (LabelImport) ev.getNewValue();
                        setLabels(chooser);
					}

                    private void setLabels(LabelImport labelImport) {
                        if(labelImport != null) {
                            // Labels are requested for the router's current destination count.
                            // They are written only when the import's ID matches this router's ID,
                            // and null entries keep the existing label. For example, {"A", null,
                            // "C"} sets rows 0 and 2 and leaves row 1 as it was.
                            String[] dest = labelImport.getDestLabel(m_data.getNumberOfDestinations());
                            // Null or empty label arrays leave the table untouched
                            if(dest != null && dest.length != 0) {
                                for (int i = 0; i < dest.length; i++) {
                                    if (dest[i] != null) {
                                        if (m_data.getRouterId() == labelImport.getLabelImportId()) {
                                            m_tableModel.setValueAt(dest[i], i, 0);
                                        }
                                    }
                                }
                            }
                            labelImport = null;
                        }
                    }
				}
		);
	}

	protected String getType() {
		return "destinations";
	}

	/**
	 * Returns zero while no router data is loaded.
	 */
	protected int getNumberOfPorts() {
		return m_data == null ? 0 : m_data.getNumberOfDestinations();
	}

	/**
	 * Puts the current destination count back into the size field when the text is not a number or
	 * is zero or negative. A new positive value is applied to the router and to each of its
	 * logical levels. The change is then announced, and setRouterData reloads the pane with the
	 * resized data. For example, with 16 destinations, typing 32 resizes the router and its levels
	 * to 32, while typing 0 or "abc" puts 16 back.
	 */
	protected void checkNumberOfPorts() {
		try {
			// Get the number
			String text = routerSize.getText();
			int number = Integer.parseInt(text);

			// Check it
			if (number <= 0) {
				routerSize.setText(Integer.toString(m_data.getNumberOfDestinations()));
				return;
			}

			if (number != m_data.getNumberOfDestinations()) {
				// Now enlarge the level too
				m_data.setNumberOfDestinations(number);
				Iterator iter = m_data.getLevels().iterator();
				while (iter.hasNext()) {
					LogicalLevelData data = (LogicalLevelData) iter.next();
					data.setNumberOfDestinations(number);
				}
				repaint();
				sendModify();
				setRouterData(m_data);
			}
		} catch (NumberFormatException ex) {
			routerSize.setText(Integer.toString(m_data.getNumberOfDestinations()));
		}
	}

	/**
	 * Resolves a mapping to the output with the mapping's port ID on its equipment. Returns null
	 * when that equipment is not in the current system graph.
	 */
	protected Port getPort(PhysicalPortData data) {
		SystemGraph systemGraph = DataManager.getInstance().getCurrentSystemGraph();
		Equipment equipment = systemGraph.getEquipment(data.getEquipmentUID());
		if (equipment == null)
			return null;
		return equipment.getOutput(data.getPortID());
	}

	protected PhysicalPortData getPhysicalPortMapping(LogicalLevelData level, int portNumber) {
		return level.getDestMappings()[portNumber];
	}

	protected void setPortMapping(LogicalLevelData level, int portNumber, PhysicalPortData portData) {
		level.getDestMappings()[portNumber] = portData;
	}

	protected String[] getLabels(LevelData level) {
		return level.getDestLabels();
	}

	/**
	 * Builds a PhysicalPortData for every non-internal output of every equipment the level lists.
	 * getUnusedPorts later matches these against the stored mappings through PhysicalPortData
	 * equality.
	 */
	public Set getAllPorts(LogicalLevelData data) {
		Set allOutputs = new HashSet();
		String[] equipmentUUIDs = data.getEquipmentUUIDs();
		for (int x = 0; x < equipmentUUIDs.length; x++) {
			String equipmentUUID = equipmentUUIDs[x];
			Equipment equipment = DataManager.getInstance()
					.getCurrentSystemGraph().getEquipment(equipmentUUID);
			// The level may name equipment that is no longer in the current system graph.
			if (equipment == null)
				continue;
			Output[] outputs = equipment.getOutputs();
			for (int o = 0; o < outputs.length; o++) {
				Output output = outputs[o];
				if (!output.isInternalPort()) {
					String outputID = output.getID();
					PhysicalPortData portData = new PhysicalPortData(
							equipmentUUID, outputID);
					allOutputs.add(portData);
				}
			}
		}
		return allOutputs;
	}

	private Set getUsedPorts(LogicalLevelData data) {
		Set usedOutputs = new HashSet();
		// Null slots are unmapped destinations and are skipped.
		PhysicalPortData[] ports = data.getDestMappings();
		for (int x = 0; x < ports.length; x++) {
			if (ports[x] != null)
				usedOutputs.add(ports[x]);
		}
		return usedOutputs;
	}

	/**
	 * Unused outputs are the level's candidate outputs minus those already mapped to some
	 * destination. For example, outputs {o1, o2, o3} with o2 mapped give {o1, o3}.
	 */
	protected Set getUnusedPorts(LogicalLevelData data) {
		Set allOutputs = getAllPorts(data);
		Set usedOutputs = getUsedPorts(data);
		allOutputs.removeAll(usedOutputs);
		return allOutputs;
	}

	protected PhysicalPortData getCurrentMapping(LogicalLevelData level, int portNumber) {
		return level.getDestMappings()[portNumber];
	}
}
