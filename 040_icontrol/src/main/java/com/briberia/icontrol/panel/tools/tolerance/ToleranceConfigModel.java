/*
 * Adapts a ServiceParameterToleranceGroup tree to a five-column tree table of tolerance settings,
 * keeping user edits apart from the values last read from the device. Groups form the inner rows
 * and MTParamInfo objects the leaves; for slider leaves every column but the name returns the
 * MTSliderInfo itself, and each column's renderer or editor picks its own field. The parameters
 * map holds the device values, while setValueAt stores edits in copies in changedParameters and
 * reports pending through the Listener. update overwrites the originals and drops every copy.
 * setJTable must be called before setupCellRenderers.
 */
package com.briberia.icontrol.panel.tools.tolerance;

import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.ServiceParameterToleranceGroup;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.apache.log4j.Logger;
import org.jdesktop.swing.treetable.AbstractTreeTableModel;

public class ToleranceConfigModel extends AbstractTreeTableModel
{
    private static final Logger log = Logger.getLogger(ToleranceConfigModel.class);
  
    // //////////////////////////////////////////////////////////////////////////
    private static final int IDX_NAME = 0;
    private static final int IDX_COLUMN_ENABLE = 1;
    private static final int IDX_COLUMN_TARGET = 2;
    private static final int IDX_COLUMN_DELTA_MINUS = 3;
    private static final int IDX_COLUMN_DELTA_PLUS = 4;
    /**
     * The static block puts each name at its IDX constant, so array positions match the model's
     * column indices; the last two headers are a delta sign followed by minus and plus.
     */
    private static final String[] COLUMN_NAMES = new String[5];
    static
    {
        COLUMN_NAMES[IDX_NAME] = "Supported Parameters";
        COLUMN_NAMES[IDX_COLUMN_ENABLE] = "Enabled";
        COLUMN_NAMES[IDX_COLUMN_TARGET] = "Default Value";
        COLUMN_NAMES[IDX_COLUMN_DELTA_MINUS] = "\u0394 -";
        COLUMN_NAMES[IDX_COLUMN_DELTA_PLUS] = "\u0394 +";
    }
    
    // //////////////////////////////////////////////////////////////////////////
    private JTable table;
    private int toleranceGroupCount;
    
    // //////////////////////////////////////////////////////////////////////////
    private List allList;
    private java.util.Map nameToRowMap = new java.util.HashMap ();
    /**
     * Edited copies keyed by MTSliderInfo.key; getChangedParameters hands out this same map, and
     * update clears it.
     */
    private java.util.Map changedParameters = new java.util.HashMap ();
    /**
     * Device values keyed by MTSliderInfo.key, filled once by the group's toMap in the constructor
     * and afterwards changed in place only by update.
     */
    private java.util.Map parameters;

    // //////////////////////////////////////////////////////////////////////////
    private Listener listener;
    
    // //////////////////////////////////////////////////////////////////////////
    /**
     * Constructor
     * 
     * @param toleranceGroup
     */
    public ToleranceConfigModel(ServiceParameterToleranceGroup toleranceGroup)
    {
        // The group becomes the tree root; the group count and the key map are taken from it once,
        // here.
        super( toleranceGroup );
        this.toleranceGroupCount = toleranceGroup.getGroupCount();
        parameters = new java.util.HashMap ();
        toleranceGroup.toMap (parameters);
    }
    
    // //////////////////////////////////////////////////////////////////////////
    /**
     * Notified when the pending state of the changes alters.
     */
    public interface Listener
    {
        /**
         * Receives true after each stored edit, and false when update discards all edits.
         */
        public void dataUpdated (boolean pending);
    }
    
    // //////////////////////////////////////////////////////////////////////////
    /**
     * Removes all references to allow for GC
     */
    public void cleanUp ()
    {
        // After this no edit or update may reach the model, since both call the listener without a
        // null check.
        listener = null;
    }
    
    // //////////////////////////////////////////////////////////////////////////
    /**
     * Sets the listener.
     * @param l
     */
    public void setListener (Listener l)
    {
        listener = l;
    }
    
    // //////////////////////////////////////////////////////////////////////////
    /**
     * Updates the model given a new map of data read from PC
     * @param newMap
     */
    public void update (Object newMap)
    {
        // INIT
        changedParameters.clear ();
        
        // Unsaved edits are discarded before the new values are applied, and the owner is told
        // that nothing is pending.
        listener.dataUpdated (false);

        // The argument must be a Map from keys to MTSliderInfo, and every key must already be in
        // parameters, or the cast or the field copy below throws.
        java.util.Map newCommandMap = (java.util.Map)newMap;
        
        // UPDATE
        for (java.util.Iterator it = newCommandMap.entrySet().iterator ();it.hasNext ();)
        {
            java.util.Map.Entry entry = (java.util.Map.Entry)it.next ();
            
            String key = (String)entry.getKey();
        
            MTSliderInfo infoNew = (MTSliderInfo)entry.getValue();
            // The stored object is changed in place rather than replaced, so every holder of it
            // sees the new tolerance fields and type; name, range and step are left as they were.
            MTSliderInfo infoOld = (MTSliderInfo)parameters.get (key);
            
            // UPDATE
            infoOld.enableTolerance = infoNew.enableTolerance;
            infoOld.targetValue = infoNew.targetValue;
            infoOld.toleranceDeltaMinus = infoNew.toleranceDeltaMinus;
            infoOld.toleranceDeltaPlus = infoNew.toleranceDeltaPlus;
            infoOld.type = infoNew.type;
        };
    }
    
    // //////////////////////////////////////////////////////////////////////////
    /**
     * Returns the updated data to be sent to the PC
     * @return java.util.Map
     */
    public java.util.Map getChangedParameters ()
    {
        // Returns the live map, so callers see later edits and the clear done by update.
        return changedParameters;
    }
    
    // //////////////////////////////////////////////////////////////////////////
    /**
     * Sets the JTable reference here as some post-setup config can only be done here
     * @param tbl
     */
    public void setJTable (JTable tbl)
    {
        // Stores the table for setupCellRenderers; the name and target columns get preferred
        // widths of 200 and 100, and the rest keep the table's default.
        table = tbl;

        // FIX PARAM NAME WIDTH
        table.getColumnModel ().getColumn (IDX_NAME).setPreferredWidth (200);
        table.getColumnModel ().getColumn (IDX_COLUMN_TARGET).setPreferredWidth (100);
    }
    
    // //////////////////////////////////////////////////////////////////////////
    /**
     * Setup the Cell Renderers
     */
    public void setupCellRenderers ()
    {
        // Each value column gets a renderer and an editor that read the MTSliderInfo returned by
        // getValueAt and pick their own field from it.
        TableColumnModel columnModel = table.getColumnModel ();
        
        // CHECKBOXES
        columnModel.getColumn (IDX_COLUMN_ENABLE).setCellRenderer (new BooleanRenderer ());
        columnModel.getColumn (IDX_COLUMN_ENABLE).setCellEditor (new BooleanEditor ());
        
        // SPINNER
        columnModel.getColumn (IDX_COLUMN_TARGET).setCellEditor (new SpinnerNumberEditor_Target ());
        columnModel.getColumn (IDX_COLUMN_TARGET).setCellRenderer (new DoubleValueRenderer_Target ());

        columnModel.getColumn (IDX_COLUMN_DELTA_MINUS).setCellEditor (new SpinnerNumberEditor_DeltaMinus ());
        columnModel.getColumn (IDX_COLUMN_DELTA_MINUS).setCellRenderer (new DoubleValueRenderer_DeltaMinus ());
        
        columnModel.getColumn (IDX_COLUMN_DELTA_PLUS).setCellEditor (new SpinnerNumberEditor_DeltaPlus ());
        columnModel.getColumn (IDX_COLUMN_DELTA_PLUS).setCellRenderer (new DoubleValueRenderer_DeltaPlus ());
    }
    
    // //////////////////////////////////////////////////////////////////////////
    /**
     * Returns the column class as given by the AbstractTreeTableModel we use to
     * tie in with JTreeTable.
     * 
     * @param column
     */
    public Class getColumnClass (int column)
    {
        return super.getColumnClass (column);
    }
    
    // //////////////////////////////////////////////////////////////////////////
    /**
     * Is node a leaf node (ie actual parameter)
     * @param node
     */
    public boolean isLeaf (Object node)
    {
        // Any node that is not an MTParamInfo is treated as a group, which getChild, getChildCount
        // and getIndexOfChild then cast to ServiceParameterToleranceGroup.
        return (node instanceof MTParamInfo);
    }
   
    // //////////////////////////////////////////////////////////////////////////
    /**
     * Fetch a child node
     * @param parent
     * @param index
     * @return child object
     */
    public Object getChild (Object parent, int index)
    {
        if (!isLeaf (parent))
        {
            ServiceParameterToleranceGroup group = (ServiceParameterToleranceGroup)parent;
            // The index goes straight to the subgroup list, so an out-of-range index throws from
            // the list.
            return group.getSubGroup ().get (index);
        }
        return null;
    }
    // //////////////////////////////////////////////////////////////////////////
    /**
     * get the amount of children this node supports (if leaf node then 0)
     * @param parent
     */
    public int getChildCount (Object parent)
    {
        if (!isLeaf (parent))
        {
            return ((ServiceParameterToleranceGroup)parent).getSubGroup ().size ();
        }
        return 0;
    }
    
    // //////////////////////////////////////////////////////////////////////////
    /**
     * Returns the amount of columns
     */
    public int getColumnCount()
    {
        return COLUMN_NAMES.length;
    }

    // //////////////////////////////////////////////////////////////////////////
    /**
     * Gets a Column Label
     */
    public String getColumnName(int column) 
    {
        // Columns 5 and above give null; a negative column throws from the array access.
        if (column >= COLUMN_NAMES.length)
            return null;
        
        return COLUMN_NAMES[column];
    }

    // //////////////////////////////////////////////////////////////////////////
    /**
     * Based on type of node determines if cell is editable (cant edit group
     * nodes and cant edit the name either) and for the MTSliderInfo object
     * checks its type bit. Anything else can be edited if not the name column.
     * 
     * @param node
     * @param column
     */
    public boolean isCellEditable(Object node, int column)
    {
        // Name cells and group rows are never editable; a slider row is editable in the other
        // columns unless the lowest bit of its type is set.
        if (column == IDX_NAME)
            return false;

        // GROUP
        if (node instanceof ServiceParameterToleranceGroup)
            return false;
        
        if (node instanceof MTSliderInfo)
        {
            return isToleranceParameterEnable ((MTSliderInfo)node);
        }
            
        return (column != IDX_NAME);
    }

    // //////////////////////////////////////////////////////////////////////////
    /**
     * Given an object Node and column determine the value to be returned:
     * the name (String) for the name column, otherwise the MTSliderInfo itself.
     * 
     * @param node
     * @param column
     */
    public Object getValueAt(Object node, int column)
    {
        if (node instanceof MTSliderInfo)
        {
            // The edited copy is shown when one exists, so the table reflects unsaved changes.
            MTSliderInfo info = selectSliderInfo ((MTSliderInfo)node);
            return getValueAt_MTParamInfo (info, column);
        }
        
        // Group rows and other non-slider nodes give null in every column.
        return null;
    }
    
    // //////////////////////////////////////////////////////////////////////////
    /**
     * Returns the changed copy of the info if there is one, else the original.
     * 
     * @param info
     */
    private MTSliderInfo selectSliderInfo (MTSliderInfo info)
    {
        // The lookup is by key, not identity, so it works whether info is the tree node, the
        // original or the copy; a key found in neither map gives null.
        MTSliderInfo updated = (MTSliderInfo)changedParameters.get (info.key);
        
        if( updated != null )
            return updated;
        
        return (MTSliderInfo)parameters.get (info.key);
    }

    // //////////////////////////////////////////////////////////////////////////
    /**
     * 
     * @param info
     * @param column
     */
    private Object getValueAt_MTParamInfo(MTSliderInfo info, int column)
    {
        if (column == IDX_NAME)
            return info.getName ();
        
        // RETURN THE OBJECT
        return info;
    }
    
    // /////////////////////////////////////////////////////////////////////////
    /**
     * 
     * @param parent
     * @param child
     */
    public int getIndexOfChild(Object parent, Object child)
    {
        // A leaf parent fails the cast; a child that is not in the list gives -1 from indexOf.
        ServiceParameterToleranceGroup group = (ServiceParameterToleranceGroup)parent;
        List lst = group.getSubGroup ();
        
        // RETURN IDX OF CHILD
        return lst.indexOf (child);
    }

    // /////////////////////////////////////////////////////////////////////////
    /**
     * Given an object node / value to set find out which node type it is and
     * call appropriate method to process.
     * @param aValue    for the enable column value is a Boolean else Double
     * @param node
     * @param column
     */
    public void setValueAt (Object aValue, Object node, int column)
    {
        // Values for any other node type are ignored.
        if (node instanceof MTSliderInfo)
            setValueAt_MTParamInfo (aValue, (MTSliderInfo)node, column);
    }
    
    // //////////////////////////////////////////////////////////////////////////
    /**
     * Stores the edited value in the map of changed parameters.
     * 
     * @param val
     * @param info
     * @param column
     */
    private void setValueAt_MTParamInfo(Object val, MTSliderInfo info, int column)
    {
		// A negative delta is dropped without storing anything or setting the pending flag; for
		// these columns the value must be a Double.
		if (column == IDX_COLUMN_DELTA_MINUS || column == IDX_COLUMN_DELTA_PLUS)
		{
			if ((Double) val < 0.0d)
				return;
		}
        
        MTSliderInfo existing = (MTSliderInfo)changedParameters.get (info.key);
        // On the first edit of a parameter the copy is built from the original in parameters,
        // whichever object was passed in; later edits then reuse that copy and leave the original
        // untouched until update.
        if (existing == null)
        {
            // LOOK FOR 'ORIG' VALUE THEN AS YOU SHOULD NEVER UPDATE
            info = (MTSliderInfo)parameters.get (info.key);
            existing = new MTSliderInfo (info.name,
                    info.min,
                    info.max,
                    info.step,
                    info.fstep,
                    info.nominal,
                    info.unit);
            existing.key = info.key;
            existing.enableTolerance = info.enableTolerance;
            existing.targetValue = info.targetValue;
            existing.toleranceDeltaMinus = info.toleranceDeltaMinus;
            existing.toleranceDeltaPlus = info.toleranceDeltaPlus;
        }

        // PUT INTO MAP
        changedParameters.put (existing.key, existing);

        // UPDATE SLIDER INFO - BASED ON COLUMN GET THE VALUE
        // TOLERANCE ENABLE
        if (column == IDX_COLUMN_ENABLE)
        {
            existing.enableTolerance = ((Boolean)val).booleanValue ();
        }
        
        // TARGET VALUE
        else if (column == IDX_COLUMN_TARGET)
        {
            // The value is snapped to a whole number of steps by truncating toward zero: with a
            // step of 0.5, 3.7 gives 7.4, cut to 7, so 3.5, and -1.3 gives -1.0; a step of 0 turns
            // any value into zero, and quotients outside the int range are clamped to it.
            double newVal = ((Double)val).doubleValue ();
            
            // CHECK ALSO ON STEP SIZE
            newVal = ((int)(newVal / info.step)) * info.step;
            existing.targetValue = newVal;
        }
        
        // DELTA MINUS
        else if (column == IDX_COLUMN_DELTA_MINUS)
        {
            // Same step truncation as the target, applied to the lower delta.
            double newVal = ((Double)val).doubleValue ();
            
            // CHECK ALSO ON STEP SIZE
            newVal = ((int)(newVal / info.step)) * info.step;
            existing.toleranceDeltaMinus = newVal;
        }
        
        // DELTA PLUS
        else if (column == IDX_COLUMN_DELTA_PLUS)
        {
            // Same step truncation, applied to the upper delta.
            double newVal = ((Double)val).doubleValue ();
            
            // CHECK ALSO ON STEP SIZE
            newVal = ((int)(newVal / info.step)) * info.step;
            existing.toleranceDeltaPlus = newVal;
        }

        // Reported for every column, including one that matched no branch, since the copy was
        // already stored above.
        listener.dataUpdated (true);
    }
    
    // //////////////////////////////////////////////////////////////////////////
    abstract static class SpinnerNumberEditor extends AbstractCellEditor implements TableCellEditor
    {
        /**
         * One spinner is reused for every cell this editor edits; subclasses set its bounds from
         * the row before showing it.
         */
        JSpinner spinner;  
        public SpinnerNumberEditor ()
        {
            // Default bounds of 0 to 100 in steps of 0.1, replaced by the setSpinnerInfo of each
            // subclass.
            SpinnerNumberModel model = new SpinnerNumberModel (0.0, 0.0, 100.0, 0.1); 
            spinner = new JSpinner (model); 
            JSpinner.NumberEditor editor = (JSpinner.NumberEditor) spinner.getEditor();
            editor.getTextField ().addActionListener (
                new ActionListener ()
                {
                    public void actionPerformed (ActionEvent ae)
                    {
                        // Pressing Enter in the text field commits the edit, so the spinner value
                        // reaches setValueAt as the cell's new value.
                        stopCellEditing ();
                    }
                }
            );
        }

        
        public Component getTableCellEditorComponent (JTable table, Object value, boolean isSelected, int row, int column)
        {
            return getSpinner (table, value, isSelected, row, column);
        }

        protected abstract Component getSpinner (JTable table, Object value, boolean isSelected, int row, int column);        
        
        public Object getCellEditorValue ()
        {
            // This value becomes the new cell value, which setValueAt_MTParamInfo casts to Double.
            return spinner.getValue ();
        }
        
        protected void setSpinnerInfo (MTSliderInfo info)
        {
            SpinnerNumberModel model = (SpinnerNumberModel)spinner.getModel ();
        }
    }
    
    // //////////////////////////////////////////////////////////////////////////
    static class SpinnerNumberEditor_Target extends SpinnerNumberEditor implements TableCellEditor
    {
        protected Component getSpinner (JTable table, Object value, boolean isSelected, int row, int column)
        {
            // value comes from getValueAt, so it is the edited copy when one exists and editing
            // starts from the latest value; for any other value the spinner stays as it was.
            if( value != null && value instanceof MTSliderInfo )
            {
                MTSliderInfo info = (MTSliderInfo)value;
                setSpinnerInfo (info);
                spinner.setValue (Double.valueOf (info.targetValue));
                
                // ONLY ENABLE WHEN YOU SHOULD
                spinner.setEnabled (ToleranceConfigModel.isToleranceParameterEnable (info));
                
                return spinner;
            }
            
            return spinner;
        }
        
        protected void setSpinnerInfo (MTSliderInfo info)
        {
            SpinnerNumberModel model = (SpinnerNumberModel)spinner.getModel ();
            // The target is bounded by the parameter's own min and max and moves by its step.
            model.setMinimum (Double.valueOf (info.min));
            model.setMaximum (Double.valueOf (info.max));
            model.setStepSize (Double.valueOf (info.step));
        }
    }
    
    // /////////////////////////////////////////////////////////////////////////
    /**
     * Clamps the plus delta so that it does not exceed the maximum.
     */
    private static void checkDeltaInRange (MTSliderInfo info)
    {
        if ((info.toleranceDeltaPlus) - info.targetValue > info.max)
        {
            info.toleranceDeltaPlus = (info.max - info.targetValue);
        }
    } 
    
    // //////////////////////////////////////////////////////////////////////////
    static class SpinnerNumberEditor_DeltaMinus extends SpinnerNumberEditor implements TableCellEditor
    {
        protected Component getSpinner (JTable table, Object value, boolean isSelected, int row, int column)
        {
            if( value != null && value instanceof MTSliderInfo )
            {
                MTSliderInfo info = (MTSliderInfo)value;
                setSpinnerInfo (info);
                
                // The spinner starts at the row's current lower delta, within the bounds set just
                // above.
                spinner.setValue (Double.valueOf (info.toleranceDeltaMinus));
                
                // ONLY ENABLE WHEN YOU SHOULD
                spinner.setEnabled (ToleranceConfigModel.isToleranceParameterEnable (info));
                
                return spinner;
            }
            
            return spinner;
        }
        
        protected void setSpinnerInfo (MTSliderInfo info)
        {
            SpinnerNumberModel model = (SpinnerNumberModel)spinner.getModel ();
            model.setMinimum (Double.valueOf (0));
            // The lower delta is capped at the distance from min to the target, taken as a
            // positive number. A min of 0 with a target of 30 gives 30.
            double mn = info.targetValue - info.min;
            model.setMaximum (Double.valueOf (mn < 0 ? -mn : mn));
            model.setStepSize (Double.valueOf (info.step));
        }    
    }
    
    // //////////////////////////////////////////////////////////////////////////
    static class SpinnerNumberEditor_DeltaPlus extends SpinnerNumberEditor implements TableCellEditor
    {
        protected Component getSpinner (JTable table, Object value, boolean isSelected, int row, int column)
        {
            if( value != null && value instanceof MTSliderInfo )
            {
                MTSliderInfo info = (MTSliderInfo)value;
                setSpinnerInfo (info);
                
                spinner.setValue (Double.valueOf (info.toleranceDeltaPlus));

                // ONLY ENABLE WHEN YOU SHOULD
                spinner.setEnabled (ToleranceConfigModel.isToleranceParameterEnable (info));
                
                return spinner;
            }
            
            return spinner;
        }
        
        protected void setSpinnerInfo (MTSliderInfo info)
        {
            SpinnerNumberModel model = (SpinnerNumberModel)spinner.getModel ();
            model.setMinimum (Double.valueOf (0));
            // The upper delta is capped at the distance from the target to max, taken as positive:
            // a max of 100 with a target of 30 gives 70, and a target of 120 gives 20.
            double mx = info.max - info.targetValue;
            model.setMaximum (Double.valueOf (mx < 0 ? -mx : mx));
            model.setStepSize (Double.valueOf (info.step));
        }    
    }    
    
    // //////////////////////////////////////////////////////////////////////////
    abstract static class DoubleValueRenderer extends JLabel implements TableCellRenderer
    {
        public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            // One label is shared by all cells of the column and set up again on each call;
            // non-slider rows such as groups get empty text.
            if( value != null && value instanceof MTSliderInfo )
            {
                MTSliderInfo info = (MTSliderInfo)value;
                setTextValue (info);
                // Greys out the text when the type bit locks the parameter.
                setEnabled (ToleranceConfigModel.isToleranceParameterEnable (info));
            }
            else
            {
                setText ((String)null);
            }
            return this;
        }
        
        protected abstract void setTextValue (MTSliderInfo info);
    }
        
    // ////////////////////////////////////////////////////////////////////////////////////////////////
    private static String pattern = "#.###";
    static class DoubleValueRenderer_Target extends DoubleValueRenderer implements TableCellRenderer
    {
        protected void setTextValue (MTSliderInfo info)
        { 
            // A new formatter is made for each paint from the default locale, so the decimal
            // separator follows that locale; the cast assumes the locale yields a DecimalFormat.
            DecimalFormat temp = (DecimalFormat)NumberFormat.getInstance ();
            temp.applyPattern (pattern); 
            setText (temp.format (info.targetValue));            
        }
    }
        
    // ////////////////////////////////////////////////////////////////////////////////////////////////
    static class DoubleValueRenderer_DeltaMinus extends DoubleValueRenderer implements TableCellRenderer
    {
        protected void setTextValue (MTSliderInfo info)
        {
            // Same formatting as the target renderer, applied to the lower delta.
            DecimalFormat temp = (DecimalFormat)NumberFormat.getInstance ();
            temp.applyPattern (pattern);            
            setText (temp.format (info.toleranceDeltaMinus));            
        }
    }
        
    // ////////////////////////////////////////////////////////////////////////////////////////////////
    static class DoubleValueRenderer_DeltaPlus extends DoubleValueRenderer implements TableCellRenderer
    {
        protected void setTextValue (MTSliderInfo info)
        {
            DecimalFormat temp = (DecimalFormat)NumberFormat.getInstance ();
            temp.applyPattern (pattern);            
            setText (temp.format (info.toleranceDeltaPlus));            
        }
    }
        
    // //////////////////////////////////////////////////////////////////////////
    static boolean isToleranceParameterEnable (MTSliderInfo info)
    {
        // IF THE LOWEST TYPE BIT IS SET THEN DO 'NOT' ENABLE
        if ((info.type & 1) == 1)
        {
            return false;
        }
        // An even type such as 0 or 2 leaves the parameter editable, while an odd type such as 3
        // locks it.
        return true;
    }
    
    // ////////////////////////////////////////////////////////////////////////////////////////////////
    class BooleanRenderer implements TableCellRenderer
    {
        /**
         * A checkbox for slider rows and an empty centred label for other rows such as groups;
         * both are reused for every cell.
         */
        JCheckBox    chkbox = new JCheckBox ();
        JLabel       label = new JLabel ();
          
        public BooleanRenderer ()
        {
            chkbox.setHorizontalAlignment (JCheckBox.CENTER);
            label.setHorizontalAlignment (JLabel.CENTER);
        }
          
        public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            if (value != null && value instanceof MTSliderInfo)
            {
                // Looks the entry up again by key, so the box shows the edited flag when an edit
                // exists.
                MTSliderInfo info = selectSliderInfo ((MTSliderInfo)value);
                chkbox.setSelected (info.enableTolerance);
                chkbox.setEnabled (ToleranceConfigModel.isToleranceParameterEnable (info));
                
                return chkbox;
            }
            
            return label;
        }
    }
    
    // ////////////////////////////////////////////////////////////////////////////////////////////////
    class BooleanEditor extends AbstractCellEditor implements TableCellEditor
    {
        JCheckBox chkbox = new JCheckBox ();
        boolean internalChange;
        
        public BooleanEditor ()
        {
            chkbox.setHorizontalAlignment (JCheckBox.CENTER);
            // Clicking the box ends editing at once, so each click is committed to setValueAt
            // without leaving the cell.
            chkbox.addActionListener (
                new ActionListener ()
                {
                    public void actionPerformed (ActionEvent ae)
                    {
                        stopCellEditing ();
                    }
                }
            );
        }
        
        public Object getCellEditorValue ()
        {
            // The Boolean matches the cast in setValueAt_MTParamInfo for the enable column.
            return new Boolean (chkbox.isSelected());
        }
        
        public Component getTableCellEditorComponent (JTable table, Object value, boolean isSelected, int row, int column)
        {
            if (value != null && value instanceof MTSliderInfo)
            {
                // Starts from the edited flag if there is one; for any other value the box keeps
                // its last state.
                MTSliderInfo info = selectSliderInfo ((MTSliderInfo)value);
                chkbox.setSelected (info.enableTolerance);
                chkbox.setEnabled (ToleranceConfigModel.isToleranceParameterEnable (info));
            }
            return chkbox;
        }
    } // Boolean Editor

    // ////////////////////////////////////////////////////////////////////////////////////////////////
    class NameRenderer extends DefaultTreeCellRenderer
    {
        public NameRenderer()
        {
        }
        
        public Component getTreeCellRendererComponent(
                JTree tree,
                Object value,
                boolean sel,
                boolean expanded,
                boolean leaf,
                int row,
                boolean hasFocus)
          {
            // Casts every node to MTSliderInfo, so this renderer fits only rows whose node is of
            // that type.
            setText (((MTSliderInfo)value).name);
                                
            return this;
          }
    }
  
}
