/*
 * Panel with two text fields, one for a logical path using "/" as separator and one for the
 * composite service name; refreshData copies their current text into the shared MTCompositeData.
 */
package com.briberia.icontrol.panel.tools;

import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.virtual.data.MTCompositeData;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class ComposedConfiguration extends MTRefreshPanel
{
    MTCompositeData data = null;
    
    //GUI components
    private JTextField txtProcompName;
    private JTextField txtServiceName;

    
 /** 
     * Instantiate the bean.
     */
    public ComposedConfiguration(MTCompositeData _data)
    {
        data = _data;        
        initComponents();
    }

    /**
     * Writes whatever the fields hold, so the defaults "CompositeService" and "CompositeServices"
     * are stored if the user edits nothing.
     */
    public void refreshData()
    {
        data.setName(txtServiceName.getText());
        // The field named txtProcompName sits beside the logical path label, so its text feeds
        // setLogicalPath rather than the name.
        data.setLogicalPath(txtProcompName.getText());
    }
    
    
   /** 
     * Create the GUI.
     */
    private void initComponents()
    {    		
      
	JLabel lblProcamp = new JLabel("Logical path: (use \"/\" as separator)");
	lblProcamp.setHorizontalAlignment(JTextField.LEFT);
	// Style 0 is Font.PLAIN, so the labels use a plain 12-point Dialog font.
	lblProcamp.setFont(new Font("Dialog", 0, 12));

	JLabel lblProcampName = new JLabel("Composite service name:");
	lblProcampName.setFont(new Font("Dialog", 0, 12));
		
	txtProcompName = new JTextField();
	txtProcompName.setText("CompositeServices");
	txtProcompName.setHorizontalAlignment(JTextField.LEFT);
	txtProcompName.setPreferredSize(new Dimension(180, 21));

	txtServiceName = new JTextField();
	txtServiceName.setText("CompositeService");
	txtServiceName.setPreferredSize(new Dimension(180, 21));

	this.setLayout(new MTGridLayout(20,10));
      
        // Within each pair the label and field share the first constraint value, 0 for the path
        // and 1 for the name.
        this.add(lblProcamp, new MTGridLayoutConstraint(0,0,1,3));
	this.add(txtProcompName,      new MTGridLayoutConstraint(0,3,1,5));
        
	this.add(lblProcampName, new MTGridLayoutConstraint(1,0,1,3));
	this.add(txtServiceName, new MTGridLayoutConstraint(1,3,1,5));
    
    }       
}
