package com.briberia.icontrol.web.ui;

import com.briberia.icontrol.web.creator.WebSiteCreator;
import com.briberia.icontrol.web.model.MyStandardDrawing;
import com.briberia.icontrol.web.util.Properties;
import com.briberia.icontrol.web.view.WidgetView;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * This dialog is used to set the external properties for widgets. 
 */

public class WidgetPropertiesFrame extends JDialog implements Properties, PropertyPanels {   
    
    /**
     * Holds the reference to the tabbed pane.
     */
    private JTabbedPane tabbedPane = null;
    
    protected WebSiteCreator creator;
    
    /**
     * Holds the reference to the propertyPairs.
     */
    private Vector propertyPairs;
    
    /**
     * Holds the scriptPropertyPanel defined for 
     * the Widget External properties
     */
    private ScriptPropertyPanel spp;
    
    private String id = new String();
    
    public JTextField newId = new JTextField();
    
    private WidgetView wv;
    
    /**
     * Creates the dialog for the given widget.
     * @param owner the creator owning this dialog
     * @param wv the widget whose properties are edited
     */
    public WidgetPropertiesFrame(final WebSiteCreator owner, WidgetView wv) {
        // Modal: the caller waits until OK or Cancel disposes it.
        super(owner, true);
        
        final WidgetView w = wv;
        this.wv = wv;
        creator = owner;
        propertyPairs = wv.getScriptableProperties();
        // Seeds the script name field built in buildTabbedPanel, so it must be set before that
        // call.
        id = wv.getScriptID();
        setTitle("Widget Properties");
        // Needs propertyPairs and id assigned before this call.
        tabbedPane = buildTabbedPanel();
        
        JButton okButton = new JButton();
        okButton.setText("OK");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // currentID comes from the widget, so an unchanged ID passes the check even though
                // the drawing already holds it.
                String currentID = w.getScriptID();
                String newID = newId.getText().trim();

                MyStandardDrawing drawing =
                    (MyStandardDrawing) owner.view().drawing();
                    
                // the new ID used to be different and is now a currently used id
                if (!newID.equals(currentID) && drawing.containsID(newID)) {
                    JOptionPane.showMessageDialog(owner,
                        "The specified ID already exists within this page.  Please " +
                        "specify another ID.");    
                }

                // we can save
                else {
                    // doApply runs only when the ID is unchanged or unused on the page; the dialog
                    // then closes.
                    doApply();
                    dispose();
                }
            }
        });
        
        JButton applyButton = new JButton();
        applyButton.setText("Apply");
        applyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Same check as OK, but the dialog stays open.
                String currentID = w.getScriptID();
                String newID = newId.getText().trim();

                MyStandardDrawing drawing =
                    (MyStandardDrawing) owner.view().drawing();
                    
                // the new ID used to be different and is now a currently used id
                if (!newID.equals(currentID) && drawing.containsID(newID)) {
                    JOptionPane.showMessageDialog(owner,
                        "The specified ID already exists within this page.  Please " +
                        "specify another ID." );    
                }
                // we can save
                else {
                    doApply();
                }
            }
        });
        
        JButton cancelButton = new JButton();
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });
        
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.add(okButton);
        buttonPanel.add(applyButton);
        buttonPanel.add(cancelButton);
        buttonPanel.setBorder(BorderFactory.createEtchedBorder());
        
        tabbedPane.setBorder(BorderFactory.createEtchedBorder());
 
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(tabbedPane, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
                
        applyButton.setDefaultCapable(true);
        // Enter applies without closing the dialog.
        this.getRootPane().setDefaultButton(applyButton);
        pack();
    }
    
    /**
     * Builds the tabbed panel which contains the script name field
     * and the external properties of the widget.
     * @return javax.swing.JTabbedPane
     */
    protected JTabbedPane buildTabbedPanel() {
        JTabbedPane pane = new JTabbedPane();
        pane.setSize(800,600);
        
        JPanel centerPanel = new JPanel();
        // Fixes the tab at 800x600, which pack then uses to size the dialog.
        centerPanel.setPreferredSize(new Dimension (800,600));
        centerPanel.setLayout(new GridBagLayout());
        
        // add the script name field
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridy = 0;
        gc.gridx = 0;
        gc.anchor = GridBagConstraints.EAST;
        centerPanel.add(new JLabel("Script name:"), gc);
        gc.anchor = GridBagConstraints.NORTHEAST;
        
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.gridx = 1;
        gc.weightx = 0.1;
        gc.insets.right = 5;
        gc.insets.top = 2;    
        // Trimming happens only on save; the field shows the stored ID as it is.
        newId.setText(id);
        centerPanel.add(newId, gc);
        
        // add the ScriptPropertyPanel to the grid
        if (propertyPairs.size() == 0) {
            // With no properties, spp stays null. getValuesEntered then returns null, and doApply
            // passes null to the widget.
            gc.gridy = 1;
            gc.gridx = 1;
            centerPanel.add(new JLabel("No properties defined."), gc);
        }
        else {
            // Sorting needs the pairs to be mutually Comparable, and it reorders propertyPairs
            // itself.
            Collections.sort(propertyPairs);
            spp = new ScriptPropertyPanel(
                creator,
                propertyPairs,
                this,
                new boolean[] {false, false, false, true},
                new boolean[] {true, true, false, true},
                false);
                
            gc.fill = GridBagConstraints.BOTH;
            gc.weightx = 1.0;
            gc.weighty = 1.0;
            gc.insets.right = 0;
            gc.insets.top = 0;
            gc.gridx = 1;
            gc.gridy = 1;
            
            centerPanel.add(spp, gc);
        }
        pane.addTab("External properties", centerPanel);
        
        return pane;
    }
    
    /**
     * A method to access the values entered in the
     * WidgetPropertiesTab.
     * @return Vector - Collection of Property objects, or null if no properties are defined
     */
    public java.util.Vector getValuesEntered() {
        if (spp == null)
           return null;
        else
           return spp.getProperties();
    }
    
   /**
    * Returns the proper component to display depending on the property
    * type passed in.
    *
    * @param	aType	The type of property.
    * @param	aValue	The value of the property.
    * @return	The customized editor for this particular property.
    */
    public RetrieveValueComponent getPropertyComponent(String aType, String aValue,
            JDialog diaLogOwner, boolean isAlia) {

        RetrieveValueComponent jc = null;

        // Types are matched exactly and case-sensitively. Any other text gets a DefaultField, and
        // a null type throws NullPointerException. diaLogOwner is used only by the service-type
        // editors.
        if (aType.equals("URI"))
            jc = new URIField();

        else if (aType.equals("Action Script"))
            jc = new ActionField(creator);

        else if (aType.equals("Router identification") ||
                aType.equals("Service") ||
                aType.equals("Audio stream") ||
                aType.equals("Scope stream") ||
                aType.equals("VBI stream") ||
                aType.equals("Video stream") ||
                aType.equals("VTR service"))
            jc = new GenericServiceField(aType, creator, diaLogOwner);

        else
            jc = new DefaultField();

        // Every editor, whatever its type, receives the raw value.
        jc.setValue(aValue);
        return jc;
    }
    
    private void doApply() {
        MyStandardDrawing drawing =
            (MyStandardDrawing) creator.view().drawing();
        
        wv.setScriptableProperties( getValuesEntered() );
        // Removed under the old ID before the rename and added back after, so the drawing's ID set
        // follows the change. An empty ID leaves the widget unregistered.
        drawing.removeID(wv);
        wv.setScriptID(newId.getText().trim());
        if (!wv.getScriptID().equals(""))
            drawing.addID(wv);
    }
}
