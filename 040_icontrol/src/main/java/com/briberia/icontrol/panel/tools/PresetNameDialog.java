package com.briberia.icontrol.panel.tools;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/*
 * PresetNameDialog
 * This dialog is used to set the names for the presets of 
 * one unit.
 */
public class PresetNameDialog extends JDialog
  implements ActionListener
{

  private static final long serialVersionUID = 595686933932445163L;
  private JButton btnCancel;
  private JButton btnOK;
  private JTable table;
  private PresetsListingTableModel model;
  private PresetNameDialogParent parent;
  private String [] presetNames;
  private String[] presetNames_tmp;
  private int presetCount;
  private JTextField txtEditor;
  private DefaultCellEditor editor;
  private int maxCharLen;
  
  /** 
   * Constructor
   */
  public PresetNameDialog (Component c,
                           boolean modal,
                           int presetCount,
                           int maxCharLen)
  {
    super (JOptionPane.getFrameForComponent (c),
           "Presets",
           modal);
    setLocationRelativeTo (c);
    this.presetCount = presetCount;
    // Two arrays are kept: presetNames holds the values given to setData for comparison, and
    // presetNames_tmp holds the edits shown in the table.
    presetNames = new String[presetCount];
    presetNames_tmp = new String[presetCount];
    this.maxCharLen = maxCharLen; 
    initComponents ();
    
    addWindowListener (new WindowAdapter ()
    {
      public void windowClosing (WindowEvent we)
      {
        exit ();
      }
    });
  }
  /**
   * This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents ()
  {
    table = new JTable ();
    JScrollPane scrollPane = new JScrollPane (table);
    // Twenty pixels per preset, capped at 400. For example, 5 presets give 100, and 20 or more
    // give 400, beyond which the table scrolls.
    int hei = presetCount<20 ? presetCount*20:400;
    scrollPane.setPreferredSize (new Dimension (250, hei));
    JPanel jPanel1 = new JPanel ();

    btnCancel = new JButton ("Cancel");
    btnCancel.addActionListener (this); 
    jPanel1.add (btnCancel);

    btnOK = new JButton ("OK");
    btnOK.addActionListener (this); 
    jPanel1.add (btnOK);

    
    getContentPane ().add (scrollPane,
                           java.awt.BorderLayout.CENTER);
    model = new PresetsListingTableModel ();
    table.setModel (model);
    table.getColumnModel ().getColumn (0).setPreferredWidth (50);
    table.getColumnModel ().getColumn (0).setMaxWidth (50);
    getContentPane ().add (jPanel1,
                           java.awt.BorderLayout.SOUTH);
    
    txtEditor = new JTextField ();
    // limits the length of the edited preset name
    txtEditor.setDocument (new PlainDocument ()
    {
      private static final long serialVersionUID = 1L;
      @Override
      public void insertString (int offs,
                                String _str,
                                AttributeSet a)
          throws BadLocationException
      {
        // Text that would make the name longer than maxCharLen is dropped. With maxCharLen 8, a
        // ninth character typed anywhere is ignored.
        if(getLength ()+_str.length ()<=maxCharLen)
          super.insertString (offs, _str, a);
      }    
    });

    editor = new DefaultCellEditor (txtEditor);
    // AbstractTableModel reports Object.class for every column, so this editor is registered for
    // both. Only the label column is editable anyway.
    table.setDefaultEditor (table.getColumnClass (1), editor);
    pack ();
  }
  
  public void setPresetNameDialogParent (PresetNameDialogParent l)
  {
    parent = l;
  }
  public void actionPerformed (ActionEvent e)
  {
    if (e.getSource () == btnCancel)
      exit ();
    else
      if (e.getSource () == btnOK)
      {
        /*
         *  Stop the current editing so that the value being edited is
         *  stored in the model before the names are compared.
         */
        editor.stopCellEditing ();
        // A change is reported when the original exists, the edit is not blank, and the trimmed
        // texts differ. "Intro" edited to " Intro " is not reported, and a blank edit never
        // replaces an existing name. When there was no original, any non-null edit is reported,
        // blank included.
        for (int i = 0; i < presetNames.length; i++)
        {
          if (presetNames[i] != null
            && presetNames_tmp[i] != null
            && presetNames_tmp[i].trim ().length () > 0
            && !presetNames_tmp[i].trim ().equals (presetNames[i].trim ()))
          {
            // they are different so there is a change
            parent.setPresetName (i, presetNames_tmp[i]);
          }
          else
            if (presetNames[i] == null
              && presetNames_tmp[i] != null)
            {
              parent.setPresetName (i,
                                    presetNames_tmp[i]);
            }
        }
        exit ();
      }
  }
  
  /**
   * Method to invoke when user want to close the dialog and exit the change of
   * the names of presets. In this method we do the
   * clean up of the dialog and notify the parent that the dialog
   * is not more visible.
   */
  public void exit ()
  {
    // After exit the buttons no longer respond and parent is null, so this instance is not reused.
    // A parent must have been set before exit runs.
    btnCancel.removeActionListener (this);
    btnOK.removeActionListener (this);
    this.setVisible (false);
    parent.panelClosed (this);
    parent = null;
  }
  
  /**
   * Set the preset names in the table. 
   * @param values
   */
  public void setData (String [] values)
  {
    // values must hold at least presetCount entries. Both arrays receive the same references, and
    // edits replace entries of presetNames_tmp only.
    System.arraycopy (values, 0, presetNames, 0, presetNames.length);
    System.arraycopy (values, 0, presetNames_tmp, 0, presetNames_tmp.length);
  }

  private static final String [] columnNames = new String[] {
                                                             "Preset",
                                                             "Label"                                                    
  };

  class PresetsListingTableModel extends AbstractTableModel
  {
    private static final long serialVersionUID = -601400553223143251L;

    public int getColumnCount ()
    {
      return columnNames.length;
    }
    public int getRowCount ()
    {
      return presetCount;
    }
    public String getColumnName (int col)
    {
      return columnNames[col];
    }
    public Object getValueAt (int row,
                              int col)
    {
      if (col == 0)
        return String.valueOf (row + 1);
      return (presetNames_tmp != null && presetNames_tmp.length >= row) ? 
        presetNames_tmp[row] : "";
    }
    public void setValueAt (Object value, int row, int col)
    {
      // A null value leaves the current name unchanged.
      if(value != null)
        presetNames_tmp[row] = value.toString ();
    }
    public boolean isCellEditable (int row, int col)
    {
      return col == 1;
    }
  }
  
  public interface PresetNameDialogParent
  {
    /**
     * If the label of one preset has been modified, this method is called.
     * 
     * 
     * @param presetNumber
     * @param presetName
     */
    public void setPresetName (int presetNumber, String presetName);

    /**
     * Method that is called when the preset dialog is closed.
     */
    public void panelClosed (PresetNameDialog dlg);

  }

}
