package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.panel.MTGenericPanel;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Panel for the HRS1801 card; it only shows that no controls are available.
 */
public class HRS1801_69 extends MTGenericPanel
{
   
    /**
     * CTOR
     */
    public HRS1801_69()
    {
    }

    /**
     * Builds the single "Card" tab with its notice label.
     */
    protected void initComponents()
    {
        // The outer grid has ten rows and one column, and the tabbed pane is created with the
        // arguments 0, 0, 10, 1.
        setLayout(new MTGridLayout(10,1));

        JTabbedPane tabPanel = createTabbedPane(0, 0, 10, 1);
       
        JPanel pnlStatuses = createTab(tabPanel, "Card", 10, 4);
       
        JLabel lbl = new JLabel("No controls available on this card.");
        // The label is the tab's only child, so the card shows this notice and no controls.
        pnlStatuses.add(lbl, new MTGridLayoutConstraint(4,0, 1,4));
    }
    
    /**
     * 
     * @return the panel version
     */
    public String getPanelVersion()
    {
        return "1.00";
    }
    
}
