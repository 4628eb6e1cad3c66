/*
 * Third step of the add-component wizard for a DvStation. It holds text and check-box widgets for
 * the station IP, emulation mode and verbose mode. The widgets keep their own state while the step
 * is shown. Only refreshData copies that state into the shared MTDvStationData. InternalPanel
 * builds this panel at step 2 with the data object created at step 1, and calls refreshData when
 * Add is pressed.
 */
package com.briberia.icontrol.panel.tools;

import com.briberia.icontrol.virtual.data.MTDvStationData;

import java.awt.GridLayout;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class DvStationInitialization extends MTRefreshPanel {

    
    /**
     * The same object that InternalPanel later passes to the proxy, so setters called here change
     * what gets added.
     */
    MTDvStationData data = null;
    
    JLabel ipLabel = new JLabel("DVStation Ip : ");
    JTextField ipValue = new JTextField("10.3.1.249");

    JLabel emulationLabel = new JLabel("Emulation : ");
    JCheckBox emulationValue = new JCheckBox();

    JLabel verboseLabel = new JLabel("Verbose : ");
    JCheckBox verboseValue = new JCheckBox();
    
    /**
     * @param _data The DvStation data filled by this panel
     */
    
    public DvStationInitialization(MTDvStationData _data) {
        data = _data;
        initComponents();
    }

    /* (non-Javadoc)
     * @see com.briberia.icontrol.panel.tools.MTRefreshPanel#refreshData()
     */
    public void refreshData() {
        // The text is copied exactly as typed. An empty field gives an empty IP string.
        data.setDvStationIp(ipValue.getText());
        data.setVerboseMode(verboseValue.isSelected());
        data.setEmulationMode(emulationValue.isSelected());
    }
    
    private void initComponents() {
        
        // Border		
        setBorder(new EmptyBorder(30, 30, 0, 30));	
        
        JPanel innerPanel = new JPanel();
        // Three rows with a 10-pixel vertical gap: IP, emulation and verbose, in the order they
        // are added below.
        innerPanel.setLayout(new GridLayout(3,1, 0, 10));
        
        // Each row is a horizontal BoxLayout panel that wraps a 1x2 grid, so the label and its
        // control get equal halves of the row's width.
        JPanel ipPanel = new javax.swing.JPanel();
        JPanel ipGrid = new javax.swing.JPanel();
        ipPanel.setLayout(new BoxLayout(ipPanel,BoxLayout.X_AXIS));
        ipGrid.setLayout(new GridLayout(1,2));
        ipPanel.add(ipGrid);
        
        JPanel emulationPanel = new javax.swing.JPanel();
        JPanel emulationGrid = new javax.swing.JPanel();
        emulationPanel.setLayout(new BoxLayout(emulationPanel,BoxLayout.X_AXIS));
        emulationGrid.setLayout(new GridLayout(1,2));
        emulationPanel.add(emulationGrid);
        
        JPanel verbosePanel = new javax.swing.JPanel();
        JPanel verboseGrid = new javax.swing.JPanel();
        verbosePanel.setLayout(new BoxLayout(verbosePanel,BoxLayout.X_AXIS));
        verboseGrid.setLayout(new GridLayout(1,2));
        verbosePanel.add(verboseGrid);
        
        ipGrid.add(ipLabel);
        ipGrid.add(ipValue);

        emulationGrid.add(emulationLabel);
        emulationGrid.add(emulationValue);
        
        verboseGrid.add(verboseLabel);
        verboseGrid.add(verboseValue);
        
        // The order of these adds sets the top-to-bottom order of the three rows.
        innerPanel.add(ipPanel);
        innerPanel.add(emulationPanel);
        innerPanel.add(verbosePanel);
        
        add(innerPanel);
        
    }
}
