/*
 * Fills in the hooks of LogicalRouterEditMapperPane for the source side of a logical router: each
 * hook reads or writes the levels' source mappings, source labels or source count. Ports are
 * resolved to equipment inputs in the current system graph held by DataManager. The ports offered
 * for a level are its equipment's reachable external inputs minus those already mapped. An
 * IMPORT_LABELS event copies imported source labels into the first table column.
 */
package com.briberia.icontrol.routers.configurator.client.gui;

import com.briberia.icontrol.routers.configurator.LevelData;
import com.briberia.icontrol.routers.configurator.LogicalLevelData;
import com.briberia.icontrol.routers.configurator.PhysicalPortData;
import com.briberia.icontrol.system.AllowAllSystemGraphFilter;
import com.briberia.icontrol.system.Connection;
import com.briberia.icontrol.system.Equipment;
import com.briberia.icontrol.system.Input;
import com.briberia.icontrol.system.Port;
import com.briberia.icontrol.system.SystemGraph;
import com.briberia.icontrol.system.SystemGraphAnalyser;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class LogicalRouterSourceMappingPane
    extends LogicalRouterEditMapperPane {

  public LogicalRouterSourceMappingPane(PropertyChangeSupport changer) {
    super(changer);
    // The event's new value must be a LabelImport. A null value leaves the table unchanged.
    m_changer.addPropertyChangeListener("IMPORT_LABELS",
                                        new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent ev) {
        LabelImport chooser = (LabelImport) ev.getNewValue();
        setLabels(chooser);
      }

      private void setLabels(LabelImport labelImport) {
        if (labelImport != null) {
          // Asks for as many labels as the router has sources, so m_data must be set before labels
          // are imported.
          String[] source = labelImport.getSourceLabel(m_data.getNumberOfSources());

          if (source != null && source.length != 0) {
            for (int i = 0; i < source.length; i++) {
              if (source[i] != null) {

                // Row i, column 0 receives the label for source i. A null entry is skipped and
                // keeps the existing text.
                m_tableModel.setValueAt(source[i], i, 0);
              }
            }
          }
          labelImport = null;
        }
      }
    });
  }

  @Override
  protected String getType() {
    return "sources";
  }

  @Override
  protected int getNumberOfPorts() {
    // Reports zero ports when no router data has been loaded yet.
    return m_data == null ? 0 : m_data.getNumberOfSources();
  }

  @Override
  protected void checkNumberOfPorts() {
    // For example, "0" or "-3" resets the field to the current count, and "abc" does the same
    // through the catch block. Entering "16" when the count is 8 sets 16 on the router and on
    // every level, sends the change and reloads the view. An unchanged number does nothing.
    try {
      String text = routerSize.getText();
      int number = Integer.parseInt(text);

      if (number <= 0) {
        // set number to current value
        routerSize.setText(Integer.toString(m_data.getNumberOfSources()));
        return;
      }
      if (number != m_data.getNumberOfSources()) {
        m_data.setNumberOfSources(number);
        // change the level data
        Iterator iter = m_data.getLevels().iterator();
        while (iter.hasNext()) {
          LogicalLevelData data = (LogicalLevelData) iter.next();
          data.setNumberOfSources(number);
        }
        this.repaint();
        sendModify();
        // Reloading the same data rebuilds the table for the new port count.
        setRouterData(m_data);
      }
    }
    catch (NumberFormatException ex) {
      // restore the current value
      routerSize.setText(Integer.toString(m_data.getNumberOfSources()));
    }
  }

  @Override
  protected Port getPort(PhysicalPortData data) {
    SystemGraph systemGraph = DataManager.getInstance().getCurrentSystemGraph();
    Equipment equipment = systemGraph.getEquipment(data.getEquipmentUID());

    // A mapping whose equipment is not in the current graph resolves to no port.
    if (equipment == null) return null;

    return equipment.getInput(data.getPortID());
  }

  @Override
  protected PhysicalPortData getPhysicalPortMapping(LogicalLevelData level,
      int portNumber) {
    // portNumber must be within the level's source-mapping array. A null slot means that port is
    // unmapped.
    return level.getSourceMappings()[portNumber];
  }

  @Override
  protected void setPortMapping(LogicalLevelData level, int portNumber, PhysicalPortData portData) {
    level.getSourceMappings()[portNumber] = portData;
  }

  @Override
  protected String[] getLabels(LevelData level) {
    return level.getSourceLabels();
  }

  @Override
  public Set getAllPorts(LogicalLevelData data) {
    // Collects candidate inputs across all of the level's equipment, so an input reachable from
    // several pieces of equipment is held once.
    Set allAccesibleInputs = new HashSet();
    SystemGraph systemGraph = DataManager.getInstance().getCurrentSystemGraph();
    String[] equipmentUUIDs = data.getEquipmentUUIDs();
    for (int x = 0; x < equipmentUUIDs.length; x++) {
      Equipment equipment = systemGraph.getEquipment(equipmentUUIDs[x]);
      if (equipment != null) {
        // get all the accessible inputs from the equipment
        Input[] accessibleInputs = SystemGraphAnalyser.getReachableInputs(equipment,
            new AllowAllSystemGraphFilter() {
          // The filter passes only internal connections, so the search follows wiring inside the
          // equipment.
          public boolean allow(Connection connection) {
            return connection.isInternalConnection();
          }
        });

        // and then convert them to PhysicalPort objects.
        Set equipmentAccessibleInputs = new HashSet(accessibleInputs.length);

        for (int y = 0; y < accessibleInputs.length; y++) {
          Input input = accessibleInputs[y];
          // Internal ports are skipped, so only external inputs become candidates.
          if (!input.isInternalPort()) {
            PhysicalPortData portData = new PhysicalPortData(input.getEquipment().
                getUUID(),
                input.getID());
            equipmentAccessibleInputs.add(portData);
          }
        }

        allAccesibleInputs.addAll(equipmentAccessibleInputs);
      }
    }

    return allAccesibleInputs;
  }

  private Set getUsedPorts(LogicalLevelData data) {
    // A LinkedHashSet keeps the mapping order. Null slots, which are unmapped ports, are left out.
    Set usedInputs = new LinkedHashSet();

    PhysicalPortData[] ports = data.getSourceMappings();

    for (int x = 0; x < ports.length; x++) {
      if (ports[x] != null) {
        usedInputs.add(ports[x]);
      }
    }
    return usedInputs;
  }

  @Override
  protected Set getUnusedPorts(LogicalLevelData data) {
    Set allInputs = getAllPorts(data);
    Set usedInputs = getUsedPorts(data);

    // removeAll matches by equality. For example, if the inputs are {A, B, C} and {B} is used, the
    // result is {A, C}.
    allInputs.removeAll(usedInputs);

    return allInputs;
  }

  @Override
  protected PhysicalPortData getCurrentMapping(LogicalLevelData level,
                                               int portNumber) {
    // Reads the same array slot as getPhysicalPortMapping, under the same bounds rule.
    return level.getSourceMappings()[portNumber];
  }
}
