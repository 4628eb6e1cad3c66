/*
 * Shows radio buttons for the proc amp and composite panel choices in a vertical box and reports
 * the checked one through getSelection as a SEL_ constant. Both buttons share one ButtonGroup, so
 * checking one unchecks the other.
 */
package com.briberia.icontrol.panel.tools;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class SelectionPanel extends JPanel {
        
    private ButtonGroup selectionGroup;
    private JPanel firstStepPanel;
    private JRadioButton procamp;
    private JRadioButton dvstation;
    private JRadioButton composed;
    private JRadioButton new_type;

    /**
     * Return codes of getSelection. The composite choice maps to SEL_VITUAL_PANEL, value 4, not to
     * the next number in order.
     */
    public static final int SEL_PROCAMP_PANEL = 0;
    public static final int SEL_DVSTATION_PANEL = 1;
    public static final int SEL_NEW_TYPE_PANEL = 2;
    public static final int SEL_LAST_PANEL = 3;
    public static final int SEL_VITUAL_PANEL = 4;
    
    public SelectionPanel() {
        super();
        
        initComponents();
    }

    private void initComponents() {
        selectionGroup = new ButtonGroup();
        firstStepPanel = new JPanel();
        procamp = new JRadioButton();
        composed    = new JRadioButton();
        dvstation = new JRadioButton();
        new_type = new JRadioButton();

        setLayout(new BorderLayout());

        // Vertical BoxLayout stacks the buttons and the limit note one per row.
        firstStepPanel.setLayout(new BoxLayout(firstStepPanel, BoxLayout.Y_AXIS));
        // Fixes the preferred size, so the center area asks for 250 by 200 in the BorderLayout.
        firstStepPanel.setPreferredSize(new Dimension(250, 200));
        procamp.setFont(new java.awt.Font("Dialog", 0, 12));
        procamp.setText("Proc Amp (used for old proc amp)");
        
        
        
        selectionGroup.add(procamp);
        firstStepPanel.add(procamp);


        composed.setFont(new java.awt.Font("Dialog", 0, 12));
        composed.setText("Composite Panel (used for cards that support A/V proc, audio delay, and mixer)");
        selectionGroup.add(composed);
        firstStepPanel.add(composed);
        
        JLabel lbl = new JLabel("[Each Application Server will support up to 50 composite services]");
        lbl.setFont(new java.awt.Font("Dialog", Font.BOLD, 14));
        firstStepPanel.add(lbl);
        

        add(firstStepPanel, BorderLayout.CENTER);
    }
    
    /**
     * Tests the buttons in a fixed order and returns the first selected one. No button is
     * preselected, so it returns SEL_LAST_PANEL (3) until the user checks one.
     */
    public int getSelection(){
    	if (procamp.isSelected())
    		return SEL_PROCAMP_PANEL;
    	if (composed.isSelected())
    		return SEL_VITUAL_PANEL;
    	if (dvstation.isSelected())
    		return SEL_DVSTATION_PANEL;
    	if (new_type.isSelected())
    		return SEL_NEW_TYPE_PANEL;
    	return SEL_LAST_PANEL;
    }
}
