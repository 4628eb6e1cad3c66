/*
 * Second step of the add-component wizard for a DvStation. It keeps the data object it is given
 * but asks for nothing and only shows a message telling the user to click Next. refreshData is
 * empty, so this step writes nothing into that data.
 */
package com.briberia.icontrol.panel.tools;

import com.briberia.icontrol.virtual.data.MTDvStationData;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DvStationConfiguration extends MTRefreshPanel {

    
    MTDvStationData data = null;
    
    /**
     * @param _data The DvStation data to configure
     */
    
    public DvStationConfiguration(MTDvStationData _data) {
        data = _data;
        initComponents();
        // The 200x150 size matches the preferred size of the wizard's step area (tempPanel in
        // InternalPanel).
        setPreferredSize(new Dimension(200, 150));
        setVisible(true);
    }

    /* (non-Javadoc)
     * @see com.briberia.icontrol.panel.tools.MTRefreshPanel#refreshData()
     */
    public void refreshData() {
    }
    
    private void initComponents() {
        setLayout(new BorderLayout());
        JPanel msgPanel = new JPanel();
        msgPanel.setLayout(new BoxLayout(msgPanel,BoxLayout.X_AXIS));
        
        JLabel label = new JLabel("No configuration needed, click Next");
        msgPanel.add(label);
        
        add(msgPanel);
    }
}
