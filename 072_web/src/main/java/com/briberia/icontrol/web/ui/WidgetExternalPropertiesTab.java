package com.briberia.icontrol.web.ui;

import com.briberia.icontrol.web.creator.WebSiteCreator;
import com.briberia.icontrol.web.model.MyWidgetDrawing;

import java.awt.GridBagConstraints;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This widget extends the <i>ScriptablePropertiesTab</i> to also accept user defined
 * readable text and script text.
 */

public class WidgetExternalPropertiesTab extends ScriptablePropertiesTab {
    
    /** The text field that holds the user readable text */
    private JTextField readableName;
    
    /** The field that holds the script name */
    private JTextField scriptName;
    
    /** 
     * Builds the WidgetExternalPropertiesTab with the specified parameters.
     * Note that the readable and script text fields are initialized to the
     * values found in the drawing.
     *
     * @param creator The reference to the creator.
     * @param drawing The drawing currently selected.
     * @param owner The dialog owning this panel.
     */
    public WidgetExternalPropertiesTab(WebSiteCreator creator, 
            MyWidgetDrawing drawing, JDialog owner) {
        // The readable and script fields are used right after super returns, so buildTab must have
        // run during super construction. They carry no initializer; one such as = null would run
        // after super and wipe them.
        super(creator, drawing.getScriptableProperties(), owner, true);
        readableName.setText(drawing.getReadableName());
        scriptName.setText(drawing.getScriptName());
    }
    
    /**
     * Builds the widget and returns it.  This panel has the script and 
     * readable text fields as well as the custom properties table.
     *
     * @return The widget.
     */
    public JPanel buildTab() {
        // Created here rather than at declaration, since this runs before any subclass field
        // initializer.
        readableName = new JTextField();
        scriptName = new JTextField();
        
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.gridx = 0;
        // y is the shared row counter; these two rows take rows y and y+1.
        constraints.gridy = y;
        
        mainPanel.add(new JLabel("User readable name: "), constraints);
        
        constraints.weightx = 0.1;
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridx = 1;
        mainPanel.add(readableName, constraints);
        
        ++y;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.NONE; 
        constraints.gridx = 0;
        constraints.gridy = y;
        constraints.anchor = GridBagConstraints.EAST; 
        mainPanel.add(new JLabel("Script name: "), constraints);
        
        constraints.anchor = GridBagConstraints.CENTER; 
        constraints.weightx = 0.1;
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.HORIZONTAL; 
        constraints.gridx = 1;
        mainPanel.add(scriptName, constraints);
        
        // Leaves y on the next free row before super.buildTab adds its own content.
        ++y;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.anchor = GridBagConstraints.NORTHWEST; 
        constraints.gridy = 0;
        constraints.gridx = 0;
        
        // Called last so the superclass content lands below the two name rows.
        super.buildTab();
        return mainPanel; 
    }
    
    /**
     * Returns the Vector containing the properties of this object
     *
     * @return The Vector of properties
     */ 
    public Vector getExposedProperties() {
        // Returns the superclass's property list.
        return properties.getProperties();
    }
    
    /**
     * Returns the readable text of this widget.
     *
     * @return The readable text.
     */
    public String getReadableText() {
        return readableName.getText();
    }
    
    /**
     * Returns the script name of this widget.
     *
     * @return The script name.
     */
    public String getScriptText() {
        return scriptName.getText();
    }
}
