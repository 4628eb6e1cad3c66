/*
 * Three-step wizard that adds a component through an MTGenericAccess. Step 1 picks a type, step 2
 * configures it and step 3 initializes it. step holds the current step. The Next and Back handlers
 * change it, and refreshDetails redraws the step list, the title, the hosted step panel and the
 * button states to match. On leaving step 1, Next creates a new data object for the selected type
 * and a step-2 panel bound to it. On leaving step 2, Next flushes that panel and builds a step-3
 * panel for the same object. Add flushes the step-3 panel and sends the data to the proxy.
 */
package com.briberia.icontrol.panel.tools;

import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.virtual.data.MTCompositeData;
import com.briberia.icontrol.virtual.data.MTDvStationData;
import com.briberia.icontrol.virtual.data.MTProcampData;
import com.briberia.icontrol.virtual.data.MTVirtualData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class InternalPanel extends JPanel {
    
    private static final Logger log = Logger.getLogger(InternalPanel.class);
    private static final boolean SKIP_STEP1 = false;
    /**
     * Upper bound for step. Next never raises step beyond this value.
     */
    static int MAX_STEPS = 3;
    /**
     * May be null, in which case Add only flushes the step-3 panel and sends nothing.
     */
    MTGenericAccess proxy = null;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel stepsPanel;
    private JPanel jPanel11;
    private JLabel jLabel2;
    private JSeparator jSeparator3;
    private JPanel jPanel10;
    private JLabel step1;
    private JLabel step2;
    private JLabel step3;
    private JLabel jLabel8;
    private JPanel detailsPanel;
    private JPanel jPanel13;
    private JLabel stepName;
    private JSeparator jSeparator2;
    private JPanel tempPanel;
    private JPanel confirmationPanel;
    private JPanel confirmationButtons;
    private JButton back;
    private JButton next;
    private JButton finish;
    private JButton cancel;
    private JPanel jPanel9;
    private JSeparator jSeparator4;
    
    /** The steps counter */
    int step = 1;
    SelectionPanel firstStepPanel = new SelectionPanel();
    /**
     * Steps 2 and 3 start as placeholders. They are replaced with type-specific panels when Next
     * leaves step 1 and step 2.
     */
    MTRefreshPanel secondStepPanel = new MTDefaultPanel();
    MTRefreshPanel thirdStepPanel = new MTDefaultPanel();
    
    // The data of the component being added
    MTVirtualData data = null;
    
    
    /**
     * @param _proxy The access used to add the new component
     */
    
    public InternalPanel(MTGenericAccess _proxy) {
        proxy = _proxy;
        initComponents();
        
        // Shows step 1 at once, so the first panel and the right button states are in place before
        // the user acts.
        refreshDetails();
    }
    
    /**
     * Builds the fixed frame: a west column listing the three steps, a center area with a title
     * row above tempPanel, and a south row of buttons. tempPanel is the only part whose content
     * changes later, when refreshDetails swaps it.
     */
    private void initComponents() {
        jPanel5 = new JPanel();
        jPanel6 = new JPanel();
        stepsPanel = new JPanel();
        jPanel11 = new JPanel();
        jLabel2 = new JLabel();
        jSeparator3 = new JSeparator();
        jPanel10 = new JPanel();
        step1 = new JLabel();
        step2 = new JLabel();
        step3 = new JLabel();
        jLabel8 = new JLabel();
        detailsPanel = new JPanel();
        jPanel13 = new JPanel();
        stepName = new JLabel();
        jSeparator2 = new JSeparator();
        tempPanel = new JPanel();
        confirmationPanel = new JPanel();
        confirmationButtons = new JPanel();
        back = new JButton();
        next = new JButton();
        finish = new JButton();
        cancel = new JButton();
        jPanel9 = new JPanel();
        jSeparator4 = new JSeparator();
        
        setLayout(new BorderLayout());
        
        setBackground(new Color(204, 204, 204));
        jPanel5.setLayout(new GridLayout(1, 1, 0, 20));
        
        jPanel5.setPreferredSize(new Dimension(800, 500));
        jPanel6.setLayout(new BorderLayout(10, 20));
        
        stepsPanel.setLayout(new BorderLayout());
        
        stepsPanel.setBackground(new Color(204, 204, 255));
        stepsPanel.setPreferredSize(new Dimension(100, 500));
        // Because the panel is not opaque, the background color set above is not painted.
        stepsPanel.setOpaque(false);
        jPanel11.setLayout(new GridLayout(2, 1));
        
        jPanel11.setBackground(new Color(204, 204, 255));
        jLabel2.setText("Steps");
        
        jLabel2.setForeground(Color.black);
        jPanel11.add(jLabel2);
        
        jSeparator3.setBackground(Color.lightGray);
        jPanel11.add(jSeparator3);
        
        stepsPanel.add(jPanel11, BorderLayout.NORTH);
        
        jPanel10.setLayout(new BoxLayout(jPanel10, BoxLayout.Y_AXIS));
        
        jPanel10.setBackground(new Color(204, 204, 255));
        step1.setText("1. Type");
        step1.setForeground(Color.black);
        jPanel10.add(step1);
        
        step2.setText("2. Configuration");
        step2.setForeground(Color.black);
        jPanel10.add(step2);
        
        step3.setText("3. Initialization");
        step3.setForeground(Color.black);
        jPanel10.add(step3);
        
        stepsPanel.add(jPanel10, java.awt.BorderLayout.CENTER);
        
        jLabel8.setBackground(new Color(204, 204, 255));
        jLabel8.setHorizontalAlignment(JLabel.RIGHT);
        jLabel8.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
        jLabel8.setOpaque(true);
        stepsPanel.add(jLabel8, BorderLayout.SOUTH);
        
        jPanel6.add(stepsPanel, BorderLayout.WEST);
        
        detailsPanel.setLayout(new BorderLayout());
        
        // Two rows: the step title, then a separator under it.
        jPanel13.setLayout(new GridLayout(2, 0));
        
        stepName.setText("Component selection");

        jPanel13.add(stepName);
        
        jSeparator2.setBackground(Color.lightGray);
        jPanel13.add(jSeparator2);
        
        detailsPanel.add(jPanel13, BorderLayout.NORTH);
        tempPanel.setLayout(new BorderLayout());
        
        tempPanel.setPreferredSize(new Dimension(200, 150));
        
        
        detailsPanel.add(tempPanel, BorderLayout.CENTER);
        jPanel6.add(detailsPanel, BorderLayout.CENTER);
        jPanel5.add(jPanel6);
        add(jPanel5, BorderLayout.CENTER);
        
        confirmationPanel.setLayout(new BorderLayout(10, 10));
        // A single row with as many columns as there are buttons and a 5-pixel gap between them.
        confirmationButtons.setLayout(new GridLayout(1, 0, 5, 0));
        back.setText("< Back");
        
        back.setMargin(new Insets(2, 5, 2, 5));
        back.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                backActionPerformed(evt);
            }
        });
        
        confirmationButtons.add(back);
        
        next.setText("Next >");
        next.setMargin(new Insets(2, 5, 2, 5));
        next.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                nextActionPerformed(evt);
            }
        });
        
        confirmationButtons.add(next);
        
        finish.setText("Add");
        
        finish.setMargin(new Insets(2, 5, 2, 5));
        finish.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                finishActionPerformed(evt);
            }
        });
        
        confirmationButtons.add(finish);
        
        cancel.setText("Cancel");
        
        cancel.setMargin(new Insets(2, 5, 2, 5));
        cancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelActionPerformed(evt);
            }
        });
        
        confirmationPanel.add(confirmationButtons, BorderLayout.EAST);
        
        jPanel9.setLayout(new GridLayout(1, 0));
        
        jPanel9.add(jSeparator4);
        
        confirmationPanel.add(jPanel9, java.awt.BorderLayout.NORTH);
        
        add(confirmationPanel, java.awt.BorderLayout.SOUTH);
        
    }
    
    /**
     * Each branch bolds the current step's label and resets the other two to plain Dialog 12. It
     * then puts the step's panel into tempPanel and sets the buttons. Step 1 enables only Next,
     * step 2 enables Back and Next, and step 3 enables Back and Add.
     */
    private void refreshDetails() {
        if (step == 1) { 
           log.debug("refreshDetails - step 1");
            stepName.setText("Component");
            Font font = step1.getFont();
            font = font.deriveFont(Font.BOLD);
            
            step1.setFont(font);
            step2.setFont(new Font("Dialog", Font.PLAIN, 12));
            step3.setFont(new Font("Dialog", Font.PLAIN, 12));
            // tempPanel uses BorderLayout, whose CENTER holds one component, so the old step panel
            // is removed before the new one is added.
            tempPanel.removeAll();
            tempPanel.add(firstStepPanel, BorderLayout.CENTER);
            // updateUI reinstalls the look-and-feel delegate, which also revalidates and repaints,
            // so the swapped panel appears.
            tempPanel.updateUI();
            
            finish.setEnabled(false);
            back.setEnabled(false);
            next.setEnabled(true);
        }
        else {
           if (step == 2) {
                log.debug("refreshDetails - step 2");
                stepName.setText("Configuration");
                Font font = step2.getFont();
                font = font.deriveFont(Font.BOLD);
                
                step2.setFont(font);
                step1.setFont(new Font("Dialog", Font.PLAIN, 12));
                step3.setFont(new Font("Dialog", Font.PLAIN, 12));
                
                tempPanel.removeAll();
                tempPanel.add(secondStepPanel, BorderLayout.CENTER);
                tempPanel.updateUI();
                
                finish.setEnabled(false);
                back.setEnabled(true);
                next.setEnabled(true);
            }
            else {
                if (step == 3) {
                    log.debug("refreshDetails - step 3");
                    stepName.setText("Initialization");
                    Font font = step3.getFont();
                    font = font.deriveFont(Font.BOLD);
                    
                    step3.setFont(font);
                    step1.setFont(new Font("Dialog", Font.PLAIN, 12));
                    step2.setFont(new Font("Dialog", Font.PLAIN, 12));
                    
                    tempPanel.removeAll();
                    tempPanel.add(thirdStepPanel, BorderLayout.CENTER);
                    tempPanel.updateUI();
                    
                    finish.setEnabled(true);
                    back.setEnabled(true);
                    next.setEnabled(false);
                }
                else { 
                    // Only reached if step is outside 1..3. Nothing on screen changes.
                    log.debug("refreshDetails - No more steps available");
                }
            }
        }
    }
    
    private void cancelActionPerformed(ActionEvent evt) {
    }
    
    /**
     * The step-3 panel is flushed first, so data carries the values on screen when Add is pressed.
     * step is not changed, so the wizard stays on step 3 after success or failure.
     */
    private void finishActionPerformed(ActionEvent evt) {
        thirdStepPanel.refreshData();
        // finishes the process
        if (proxy != null) {
            try {
                // Sends the data built during the wizard under the names "add" and "set". Any
                // exception is logged and not shown to the user.
                proxy.setParameter("add", "set", data);
            }
            catch (Exception exc) {
                log.error("finishActionPerformed", exc);
            }
        }
    }
    
    /**
     * Going back keeps data and the built panels. For example, going back from 3 to 2 and pressing
     * Next again reuses the same step-3 panel with its edits. Only leaving step 1 again creates
     * new data.
     */
    private void backActionPerformed(ActionEvent evt) {
        if (step > 1) {
            step = step - 1;
            refreshDetails();
        }
    }
    
    private void nextActionPerformed(ActionEvent evt) {
        // At step 3 Next is disabled, and this check also keeps step from passing MAX_STEPS.
        if (step < MAX_STEPS) {
            if (step == 1) {
                // selection panel used
                // Each pass through step 1 creates a new data object, so panels bound to an
                // earlier object are dropped and built again for the new one.
                secondStepPanel = null;
                thirdStepPanel = null;
                // Selections 0, 1 and 4 map to Procamp, DvStation and composite. Any other value
                // returns before step is incremented, so the wizard stays on step 1.
                if (firstStepPanel.getSelection() == 0) {
                    // PROCAMP card
                    data = new MTProcampData();
                    // A step-2 panel is built when none is present or the current one is not of
                    // the class for the chosen type.
                    if ((secondStepPanel == null) || (!(secondStepPanel instanceof ProcampConfiguration))) {
                        secondStepPanel = new ProcampConfiguration((MTProcampData) data);
                    }
                }
                else if (firstStepPanel.getSelection() == 4) {
                    // Composited Module
                    data = new MTCompositeData();
                    if ((secondStepPanel == null) || (!(secondStepPanel instanceof ComposedConfiguration))) {
                        secondStepPanel = new ComposedConfiguration((MTCompositeData) data);
                    }
                }
                else if (firstStepPanel.getSelection() == 1) {
                    // DvStation Module
                    data = new MTDvStationData();
                    if ((secondStepPanel == null) || (!(secondStepPanel instanceof DvStationConfiguration))) {
                        secondStepPanel = new DvStationConfiguration((MTDvStationData) data);
                    }
                }
                else {
                    return;
                }
            }
            else {
                if (step == 2) {
                    // The selection is read again here. The step-1 panel is hidden at step 2, so
                    // it still matches the type of data, which the casts below rely on.
                    if (firstStepPanel.getSelection() == 0) {
                        // PROCAMP card + second step panel
                        secondStepPanel.refreshData();
                        
                        // As in step 1, the step-3 panel is built when none is present or its
                        // class does not match the chosen type.
                        if ((thirdStepPanel == null) || (!(thirdStepPanel instanceof ProcampInitialization))) {
                            thirdStepPanel = new ProcampInitialization((MTProcampData) data);
                        }
                    }
                    else if (firstStepPanel.getSelection() == 4) {
                        // Composited Module
                        secondStepPanel.refreshData();
                        
                        if ((thirdStepPanel == null) || (!(thirdStepPanel instanceof ComposedInitialization))) {
                            thirdStepPanel = new ComposedInitialization((MTCompositeData) data);
                        }
                    }
                    else if (firstStepPanel.getSelection() == 1) {
                        // DvStation Module
                        secondStepPanel.refreshData();
                        
                        // Example: go 1→2→3, back to 2, then Next. thirdStepPanel is already a
                        // DvStationInitialization, so it is kept rather than rebuilt.
                        if ((thirdStepPanel == null) || (!(thirdStepPanel instanceof DvStationInitialization))) {
                            thirdStepPanel = new DvStationInitialization((MTDvStationData) data);
                        }
                    }
                    else {
                        return;
                    }
                }
            }
            // Incremented only after the next step's panel exists, so refreshDetails can show it.
            step = step + 1;
            refreshDetails();
        }
    }
}
