/*
 * Shows one priority level of TR101290 events as a table with one row per data string, and lets
 * the user open a setup panel for a row. setTR101290PriorityData stores the strings and calls
 * display. When the number of strings differs from the number of controls, display rebuilds the
 * PriorityControl objects, a model sorted by ID, and a new JXTable in a scroll pane. Otherwise it
 * pushes each string into the existing control by index and fires a row update. A click in the
 * Control column shows that row's PriorityControlPanel below the table, with
 * OK/Apply/Cancel/Refresh buttons above it that forward to the open panel. A hide request from a
 * control, or a rebuild, removes the panel again.
 */
package com.briberia.icontrol.panel.cdmp;

import com.briberia.icontrol.asi.State;
import com.briberia.icontrol.asi.gui.CDMPController;
import com.briberia.icontrol.asi.gui.ControlInputPanel;
import com.briberia.icontrol.asi.gui.StateRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;
import org.jdesktop.swing.JXTable;
import org.jdesktop.swing.decorator.AlternateRowHighlighter;
import org.jdesktop.swing.decorator.Highlighter;
import org.jdesktop.swing.decorator.HighlighterPipeline;
import org.jdesktop.swing.table.TableColumnExt;

/**
 *  Handles the display of TR101290 priority data.
 */
public class PriorityPanel extends ControlInputPanel 
    implements PriorityControl.PriorityControlPanelHideListener {
    private static final Logger log = Logger.getLogger(PriorityPanel.class);

    /** Received priority data strings */
    protected String[] m_Data = new String[0];

    /**
     * The controls for the priority data. Each control
     * corresponds to a string element in m_Data.
     */
    protected ArrayList controls = new ArrayList();
    
    /** Table which this panel uses to present data. */
    protected JTable table;
    
    /** Model used by JTable. */
    protected PriorityTableModel model;
    
    /** The controls in model row order, that is sorted by ID, as given to the model. */
    private PriorityControl[] sortedControls;
    
    /**
     * One renderer instance serves every Control cell; for each row it returns either itself or an
     * empty label.
     */
    private ButtonCellRenderer cellRenderer;

    /** Panel to hold table which this panel uses to present data. */
    private JPanel pnlTop = new JPanel();
    
    /** Panel to hold control panel for this panel. */
    private JPanel pnlBottom = new JPanel();
    
    /**
     * The setup panel currently shown in pnlBottom, or null when none is open; the button bar acts
     * only while this is set.
     */
    private PriorityControlPanel panel;
    
    private JScrollPane scrollPane;
    
    /**
     * Button bar in the north area, shown only while a setup panel is open.
     */
    private PanelControls pnlControls = new PanelControls();
    
    /**
     * Constructor.
     */
    public PriorityPanel(CDMPController cdmpController) {
        super(cdmpController);
        setLayout(new BorderLayout());
        pnlTop.setLayout(new BoxLayout(pnlTop, BoxLayout.X_AXIS));
        add(pnlTop, BorderLayout.CENTER);
        pnlBottom.setLayout(new BorderLayout());
        add(pnlBottom, BorderLayout.SOUTH);
        add(pnlControls, BorderLayout.NORTH);
        // Created once here and attached to column 4 on each table rebuild, so every new table
        // reuses it.
        cellRenderer = new ButtonCellRenderer();
    }
    
    /**
     * Display the control.
     */
    private void display() {
        // Read once into a local so that a null can be replaced by an empty array without changing
        // m_Data.
        String[] data = m_Data;

        if (data == null) {
            data = new String[0];
        }
        // A rebuild happens only when the count of strings differs from the count of controls. If
        // 5 strings arrive again after 5 were shown, the existing controls are kept and only their
        // data is refreshed.
        if (controls == null || controls.size() != data.length) {
            if (scrollPane != null) {
                // The old scroll pane must go before the new one is added; otherwise the
                // horizontal box in pnlTop would hold two tables side by side.
                pnlTop.remove(scrollPane);
            }
            buildControls(data);
            
            // Provide a model.
            model = new PriorityTableModel();
            // The sort works on a copy, so the controls list stays in data order, which the update
            // branch relies on, while the model and sortedControls use ID order.
            PriorityControl[] c = new PriorityControl[controls.size()];
            controls.toArray(c);
            Arrays.sort(c, new Comparator() {
                    public int compare(Object arg0, Object arg1) {
                        PriorityControl pc1 = (PriorityControl) arg0;
                        PriorityControl pc2 = (PriorityControl) arg1;
                        return pc1.getID().compareTo(pc2.getID());
                    }
                }
            );
            model.setControls(c);
            // Kept so that row clicks and the Control-column renderer can map a model row back to
            // its control.
            sortedControls = c;
            
            // Present a table.
            table = new JXTable(model);
            ((org.jdesktop.swing.JXTable) table).setHighlighters(new HighlighterPipeline(
                    new Highlighter[] {
                        new AlternateRowHighlighter(
                                Color.WHITE.equals(table.getForeground()) ? Color.BLACK : Color.LIGHT_GRAY,
                    		    table.getBackground(), table.getForeground())
                    }
                ));
            // Prototype values let JXTable size each column from a sample: short text for State
            // and Control, a long ID and a long name for columns 1 and 2, and Boolean.TRUE for the
            // checkbox column.
            TableColumnExt column = ((org.jdesktop.swing.JXTable) table).getColumnExt(0);
            column.setPrototypeValue("State");
            column = ((org.jdesktop.swing.JXTable) table).getColumnExt(1);
            column.setPrototypeValue("2.3.a PCR Discontinuity");
            column = ((org.jdesktop.swing.JXTable) table).getColumnExt(2);
            column.setPrototypeValue("Determines whether all reference PIDs found (DVB test 1.6)");
            column = ((org.jdesktop.swing.JXTable) table).getColumnExt(3);
            column.setPrototypeValue(Boolean.TRUE);
            column = ((org.jdesktop.swing.JXTable) table).getColumnExt(4);
            column.setPrototypeValue("Control");
            // State cells use the shared state renderer, and Boolean cells use the centred
            // checkbox renderer defined below.
            table.setDefaultRenderer(State.class, StateRenderer.getInstance());
            table.setDefaultRenderer(Boolean.class, new BooleanRenderer());
            // tableMouseClicked takes no event; it reads the clicked cell from the table's current
            // selection.
            table.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    tableMouseClicked();
                }
            });
            scrollPane = new JScrollPane(table);
            pnlTop.add(scrollPane);
            // Validating and repainting lays out and shows the newly added scroll pane straight
            // away.
            pnlTop.validate();
            scrollPane.validate();
            scrollPane.invalidate();
            pnlTop.repaint();
            ((org.jdesktop.swing.JXTable) table).getColumnExt(4).setCellRenderer(cellRenderer);
            // Any open setup panel belonged to a control from the replaced set, so it is removed
            // together with the button bar.
            removePanel();
        } else {
            // Data string i goes to control i, in the order buildControls created them; the data
            // is the selected input's, which may have changed since the build.
            for (int i = 0; i < data.length; i++) {
                ((PriorityControl) controls.get(i)).setData(data[i]);
                ((PriorityControl) controls.get(i)).setInput(m_CDMPController.getSelectedInput() - 1);
            }
            // On a first call with an empty array, the list and the data both have size 0, so this
            // branch runs before any model exists; the guard skips the event in that case.
            if (model != null) {
                model.fireTableRowsUpdated(0, data.length - 1);
            }
        }
    }

    /**
     * Setup new priority data and update the panel to
     * reflect this.
     * 
     * @param data An array of strings representing the
     * priority data.
     */
    public void setTR101290PriorityData(String[] data) {
        // Replaces the stored array and redraws at once; null is accepted and shown as a table
        // with no rows.
        m_Data = data;
        display();
    }

    /**
     * Build the individual controls.
     * 
     * @param data Data to base the controls on.
     */
    private synchronized void buildControls(String[] data) {
        // Controls are rebuilt from scratch in data order. Each gets this panel as hide listener,
        // the controller's proxy connector, and the input as a zero-based index (selected input
        // minus one); for example, selected input 1 becomes input 0.
        controls.clear();
        for (int i = 0; i < data.length; i++) {
            PriorityControl c = new PriorityControl(data[i]);
            c.setPriorityControlPanelHideListener(this);
            c.setInput(m_CDMPController.getSelectedInput() - 1);
            controls.add(c);
            c.setProxyConnector(m_CDMPController.getProxyConnector());
        }
    }

    /*
     *  (non-Javadoc)
     * 
     * @see java.awt.Component#getPreferredSize()
     */
    public Dimension getPreferredSize() {
        // When the grandparent container's class name ends with "ZoneUI", the panel asks for that
        // container's full current size; otherwise the normal preferred size applies.
        Container container = getParent();
        if (container != null) {
            container = container.getParent();
            if (container != null && container.getClass().getName().endsWith("ZoneUI")) {
                return container.getSize();	
            }
        }
        return super.getPreferredSize();
    }

    /**
     * Handle a mouse click on the table this panel uses to 
     * present data.
     */
    public void tableMouseClicked() {
        // Clicks are ignored when no row is selected or when the selected column is not 4, the
        // Control column.
        int row = table.getSelectedRow();
        if (row == -1) {
            return;
        }
        int col = table.getSelectedColumn();
        if (col != 4) {
            return;
        }
        // The selected row, turned into the model's row, indexes the controls sorted by ID.
        PriorityControl c = sortedControls[table.convertRowIndexToModel(row)];
        if (c == null) {
            return;
        }
        // Only one setup panel is shown at a time, so the previous one is removed before the new
        // one is added.
        if (this.panel != null) {
            this.pnlBottom.remove(this.panel);
            pnlBottom.validate();
            pnlBottom.repaint();
        }
        // The button bar stays hidden unless the clicked control actually returns a panel; a null
        // panel leaves the bottom area empty.
        pnlControls.setVisible(false);
        this.panel = c.getPriorityControlPanel();
        if (this.panel != null) {
            this.pnlBottom.add(this.panel);
            this.pnlBottom.validate();
            pnlBottom.invalidate();
            this.panel.validate();
            this.panel.invalidate();
            pnlBottom.repaint();
            this.panel.repaint();
            pnlControls.setVisible(true);
        }
    }

    /*
     *  (non-Javadoc)
     * 
     * @see com.briberia.icontrol.panel.cdmp.PriorityControl.PriorityControlPanelHideListener#hidePriorityControlPanel()
     */
    public void hidePriorityControlPanel() {
        removePanel();
    }

    /**
     * Shared by hide requests and table rebuilds: it drops the open setup panel, if there is one,
     * and in every case hides the button bar.
     */
    private void removePanel() {
        if (this.panel != null) {
            this.pnlBottom.remove(this.panel);
            pnlBottom.validate();
            pnlBottom.repaint();
            this.panel = null;
        }
        pnlControls.setVisible(false);
    }

    /**
     * Draws Boolean cells as a centred checkbox that is ticked only for a non-null TRUE, using the
     * table's selection or normal colours.
     */
    static class BooleanRenderer extends JCheckBox implements TableCellRenderer {
        
        public BooleanRenderer() {
            super();
            setHorizontalAlignment(JLabel.CENTER);
        }
        
        public Component getTableCellRendererComponent(JTable table, 
                Object value, 
                boolean isSelected, 
                boolean hasFocus, 
                int row, 
                int column) { 
    		   if (isSelected) { 
    		      setForeground(table.getSelectionForeground()); 
    		      super.setBackground(table.getSelectionBackground()); 
    		   } 
    		   else { 
    		      setForeground(table.getForeground()); 
    		      setBackground(table.getBackground()); 
    		   } 
    		   // A null value shows as unticked instead of failing on the cast.
    		   setSelected((value != null && ((Boolean)value).booleanValue()));
    		   return this; 
        }
        
    }
    
    /**
     * The four buttons share one listener that forwards the press to the open setup panel.
     */
    class PanelControls extends JPanel implements ActionListener {
        private JButton		btnOK		= new JButton("OK");
        private JButton		btnApply	= new JButton("Apply");
        private JButton		btnCancel	= new JButton("Cancel");
        private JButton		btnRefresh	= new JButton("Refresh");
        
        PanelControls() {
            super();
            add(btnRefresh);
            add(btnCancel);
            add(btnApply);
            add(btnOK);
            btnRefresh.addActionListener(this);
            btnCancel.addActionListener(this);
            btnApply.addActionListener(this);
            btnOK.addActionListener(this);
        }
        
        /*
         *  (non-Javadoc)
         * 
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent e) {
            // With no setup panel open, every button press is ignored.
            if (PriorityPanel.this.panel == null)
                return;
            if (e.getSource() == btnOK)
                PriorityPanel.this.panel.executeOK();
            else if (e.getSource() == btnCancel)
                PriorityPanel.this.panel.executeCancel();
            else if (e.getSource() == btnApply)
                PriorityPanel.this.panel.executeApply();
            else if (e.getSource() == btnRefresh)
                PriorityPanel.this.panel.executeRefresh();
        }
    }

    /**
     * Rows whose control supports setup show a "->" button; other rows get a blank opaque label in
     * matching colours, so only setup-capable rows show a button.
     */
    class ButtonCellRenderer extends JButton implements TableCellRenderer {
        
        JLabel emptyLabel = new JLabel();
        
        ButtonCellRenderer() {
            super("->");
        }

        public Component getTableCellRendererComponent(
                JTable table, 
                Object value, 
                boolean isSelected, 
                boolean hasFocus, 
                int row, 
                int column) {

            if (sortedControls != null) {
                // The view row is converted to the model row, so that a re-sorted table still
                // finds the right control in ID order.
                PriorityControl pC = sortedControls[table.convertRowIndexToModel(row)];
                if (pC != null && pC.isSetupSupported()) {
                    if (isSelected) { 
                        setForeground(table.getSelectionForeground()); 
                        super.setBackground(table.getSelectionBackground()); 
                    } else { 
                        setForeground(table.getForeground()); 
                        setBackground(table.getBackground()); 
                    }
                    return this;
                }
            }
            // The label is made opaque so its background colour is painted and matches the row's
            // selection state.
            emptyLabel.setOpaque(true);
            if (isSelected) { 
                emptyLabel.setForeground(table.getSelectionForeground()); 
                emptyLabel.setBackground(table.getSelectionBackground()); 
            } else { 
                emptyLabel.setForeground(table.getForeground()); 
                emptyLabel.setBackground(table.getBackground()); 
            }
            return emptyLabel;
        }
        
    }
}
