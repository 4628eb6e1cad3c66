/*
 * Shows a table of scriptable properties with controls to add a name and delete the selected row,
 * laid out in a titled GridBag panel. The constructor sorts the supplied vector in place and then
 * calls buildTab once, which creates the ScriptPropertyPanel over that vector and wires the add
 * and delete listeners to its table. New rows go straight into the table model rather than into
 * exposedProperties. getExposedProperties therefore asks the panel for its current properties
 * instead of returning the field.
 */
package com.briberia.icontrol.web.ui;

import com.briberia.icontrol.web.creator.CreatorVariables;
import com.briberia.icontrol.web.creator.WebSiteCreator;
import com.briberia.icontrol.web.site.SiteVariables;
import com.briberia.icontrol.web.util.Properties;
import com.briberia.icontrol.web.util.ScriptableProperty;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

public class ScriptablePropertiesTab extends JPanel implements CreatorVariables, Properties, SiteVariables, PropertyPanels
{
/**
 * Properties given at construction, or an empty Vector when null was passed. The add button checks
 * new names against these.
 */
protected Vector exposedProperties;
protected JDialog owner;
protected WebSiteCreator creator;
protected ScriptPropertyPanel properties;
/**
 * GridBag row counter: buildTab places its first row at 0 and its second at 1, so it ends at 1
 * after the constructor.
 */
protected int y = 0;
protected JPanel mainPanel;
private boolean isDocument;

  public ScriptablePropertiesTab(WebSiteCreator creator, Vector exposedProperties, JDialog owner, boolean isDocument)
  {
    if( exposedProperties == null )
      this.exposedProperties = new Vector();
    else {
      this.exposedProperties = exposedProperties;
      // Sorts the caller's vector in place, so its elements must be mutually Comparable or this
      // throws.
      Collections.sort( this.exposedProperties );
    }

    this.owner = owner;
    this.creator = creator;
    this.isDocument = isDocument;
    this.setLayout( new BorderLayout() );
    mainPanel = new JPanel();
    mainPanel.setLayout( new GridBagLayout() );
    // buildTab needs owner, creator, isDocument and mainPanel, so it must run after they are set.
    this.add( buildTab(), 0 );
  }

  public JPanel buildTab()
  {
    properties = new ScriptPropertyPanel(creator, exposedProperties, owner,
                               new boolean[]{true,true,true,true},
                               new boolean[]{true,true,true,true}, isDocument);
    final JTable allExtProps = properties.getTable();

    final JLabel enLabel = new JLabel("Add new property: ");
    final JTextField externalName = new JTextField();
    final JButton addName = new JButton("Add");
    externalName.addKeyListener( new KeyAdapter() {
      public void keyPressed(KeyEvent e)
      {
        // Pressing Enter in the name field triggers the same handler as clicking Add.
        if( e.getKeyChar() == '\n' )
          addName.doClick();
      }
    });

    addName.addActionListener( new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
         // An empty name adds nothing. Whitespace-only names are not trimmed and are accepted.
         if( externalName.getText().equals("") )
           return;

         // Ignore names that are already exposed.
         Enumeration anEnum = ScriptablePropertiesTab.this.exposedProperties.elements();
         while( anEnum.hasMoreElements() ) {
           ScriptableProperty anElement = (ScriptableProperty)anEnum.nextElement();
           if ( anElement.getName().equals(externalName.getText()) )
             return;
         }

         // Builds a row of four cells: type "String", the typed name, a non-alias AliasType with
         // an empty value, and an empty fourth cell.
         java.util.Vector v = new java.util.Vector();
         v.add( "String" );
         v.add( externalName.getText() );
         ScriptPropertyPanel.AliasType aliasType = new ScriptPropertyPanel.AliasType();
         aliasType.isAlias = false;
         aliasType.value = "";
         v.add( aliasType );
         v.add( "" );
         ((DefaultTableModel)allExtProps.getModel()).addRow( v );
         // Selects the new last row; with three rows already present, the new row is index 3 and
         // the selection becomes 3 to 3.
         allExtProps.setRowSelectionInterval( allExtProps.getRowCount()-1,
                                              allExtProps.getRowCount()-1 );

         // The scroll is deferred to a later event so that the cell rectangle is read after the
         // table has handled the added row.
         SwingUtilities.invokeLater( new Runnable() {
           public void run() {
              properties.setViewPosition(
                        allExtProps.getCellRect( allExtProps.getRowCount()-1, 0, false ).getLocation() );
           }
         });
      }

    });



    JButton delName = new JButton("Delete");
    delName.addActionListener( new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        // getSelectedRow is -1 when nothing is selected, so Delete then does nothing.
        if( allExtProps.getSelectedRow() > -1 ) {
          properties.saveLastEdit();
          ((DefaultTableModel)allExtProps.getModel()).removeRow( allExtProps.getSelectedRow() );
        }
      }
    });





    GridBagConstraints constraints = new GridBagConstraints();
    // First row: fixed-size label, then the text field, which takes the only horizontal weight
    // (0.1), then the Add button.
    constraints.weightx = 0;
    constraints.weighty = 0;
    constraints.fill = GridBagConstraints.NONE;
    constraints.gridx = 0;
    constraints.gridy = y;
    mainPanel.add( enLabel, constraints );

    constraints.weightx = 0.1;
    constraints.weighty = 0;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.gridx = 1;
    mainPanel.add( externalName, constraints );

    constraints.weightx = 0;
    constraints.weighty = 0;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.gridx = 2;
    mainPanel.add( addName, constraints );

    y++;
    // Second row: the label and Delete button sit at the top, and the property panel takes all
    // spare width and height (weight 1 in both directions).
    constraints.anchor = GridBagConstraints.NORTH;
    constraints.weightx = 0;
    constraints.weighty = 0;
    constraints.fill = GridBagConstraints.NONE;
    constraints.gridx = 0;
    constraints.gridy = y;
    mainPanel.add( new JLabel("Current properties: "), constraints );


    constraints.anchor = GridBagConstraints.CENTER;
    constraints.weightx = 1;
    constraints.weighty = 1;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.gridx = 1;
    mainPanel.add( properties, constraints );

    constraints.weightx = 0.0;
    constraints.weighty = 0.0;
    constraints.fill = GridBagConstraints.NONE;
    constraints.gridx = 2;
    constraints.anchor = GridBagConstraints.NORTH;
    mainPanel.add( delName, constraints );


    constraints.anchor = GridBagConstraints.CENTER;
    constraints.weightx = 1;
    constraints.weighty = 1;
    constraints.anchor = GridBagConstraints.NORTHWEST;
    constraints.gridy = 0;
    constraints.gridx = 0;
    mainPanel.setBorder( BorderFactory.createTitledBorder("Properties") );
    return mainPanel;
  }

    /**
     * Reads the properties back from the panel, so rows added or deleted in the table are
     * included.
     */
    public Vector getExposedProperties() {
      return properties.getProperties();
    }
}
