/*
 * Shows four rate tables for the selected input (Programs, Program, Others, Summary) plus a state
 * selector, and keeps them filled from rate data pushed by the proxy connector. When an input is
 * chosen, the panel registers an "<input>:MPEG:RateData" key with the controller, which passes the
 * collected keys to the proxy. Each incoming batch is checked against the selected input, split by
 * its type field into four lists, and handed to the table models on the event thread. Selecting
 * rows in Programs filters the Program table to matching rows, and a change of transport stream
 * clears every table before requesting rates again.
 */
package com.briberia.icontrol.asi.gui;

import com.briberia.icontrol.asi.IOData;
import com.briberia.icontrol.asi.RateData;
import com.briberia.icontrol.asi.State;
import com.briberia.icontrol.asi.client.ProxyConnector;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.log4j.Logger;
import org.jdesktop.swing.JXTable;
import org.jdesktop.swing.decorator.AlternateRowHighlighter;
import org.jdesktop.swing.decorator.Filter;
import org.jdesktop.swing.decorator.FilterPipeline;
import org.jdesktop.swing.decorator.Highlighter;
import org.jdesktop.swing.decorator.HighlighterPipeline;
import org.jdesktop.swing.decorator.PatternFilter;
import org.jdesktop.swing.decorator.Sorter;
import org.jdesktop.swing.table.TableColumnExt;

public class BWTable extends ControlInputPanel implements ProxyConnector.RateDataListener {
  private static final long serialVersionUID = 6785726858439608186L;
  
  private static final Logger log = Logger.getLogger(BWTable.class);
  
  private JXTable           m_Programs, m_Others, m_Program, m_Summary;
  /**
   * The selected index is passed as the state only to the Others and Program models.
   */
  private JComboBox         m_StateCB         = new JComboBox(RateDataTableModel.STATE_TYPE);

  private RateDataTableModel m_ProgramsTM = new ProgramsRDTableModel();
  private RateDataTableModel m_OthersTM   = new OthersRDTableModel();
  private RateDataTableModel m_ProgramTM  = new ProgramRDTableModel();
  private RateDataTableModel m_SummaryTM  = new SummaryRDTableModel();
  /**
   * Set on the first Programs selection so that the width-restoring listener is attached to the
   * Program model only once.
   */
  private boolean m_WidthListenerAdded = false;

  public BWTable(CDMPController cdmpController) {
    super(cdmpController);
    setLayout(new GridBagLayout());
    int row = 0;
    GridBagConstraints gbc = new GridBagConstraints();
    // Row 0 of the counter puts the combo box at grid row 0; each table then takes two grid rows,
    // label above and scroll pane below.
    gbc.gridy = row++ * 2;
    // Chosen before the listener is attached, so this initial selection reaches no model.
    m_StateCB.setSelectedIndex(1);
    m_StateCB.addActionListener(new ActionListener(){
   public void actionPerformed(ActionEvent evt) {
     if (evt.getSource()==m_StateCB) {
       int state = m_StateCB.getSelectedIndex();
       log.debug("state selected="+state);
       m_OthersTM.setSelectedState(state);
       m_ProgramTM.setSelectedState(state);
     }
   } 
    });
    add(m_StateCB, gbc);
    
    m_Programs = new JXTable(m_ProgramsTM);
    m_Others   = new JXTable(m_OthersTM);
    m_Summary  = new JXTable(m_SummaryTM);
    m_Program  = new JXTable(m_ProgramTM);
    
    // Counter values 1 to 4 give label/scroll rows 2/3, 4/5, 6/7 and 8/9; the fourth argument is
    // the column shown as a formatted, right-aligned number.
    configTable(m_Programs, "Programs", row++, 6, m_ProgramsTM.getSortingColumn());
    configTable(m_Program, "Program", row++, 6, m_ProgramTM.getSortingColumn());
    configTable(m_Others, "Others", row++, 5, m_OthersTM.getSortingColumn());
    configTable(m_Summary, "Summary", row++, 3, m_SummaryTM.getSortingColumn());
    
    m_Programs.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
     public void valueChanged(ListSelectionEvent e) {
       if ( e.getValueIsAdjusting() )
         return; // wait for the final selection
       FilterPipeline filters;
       int[] rows = m_Programs.getSelectedRows();
       if ( rows.length > 0 ) {
         int filterColumn = m_ProgramsTM.getFilterColumn();
         // Joins the filter-column values of all selected rows with '|', e.g. values 101 and 205
         // give the regular expression "101|205".
         StringBuffer pattern = new StringBuffer(String.valueOf(m_Programs.getValueAt(rows[0], filterColumn)));
         for ( int i = 1; i < rows.length; i++ ) {
           pattern.append('|');
           pattern.append(m_Programs.getValueAt(rows[i], filterColumn));
         }
         // The pattern is compiled with flags 0 and applied to the Program model's own filter
         // column, so only Program rows matching one of the selected values stay visible.
         filters = new FilterPipeline(new Filter[] { new PatternFilter(pattern.toString(), 0, m_ProgramTM.getFilterColumn()) });  
       } else {
         filters = null; // reset filters
       }
       m_Program.setFilters(filters);
       // From the first selection on, every change to the Program model reapplies the column
       // widths later on the event thread, since new data can otherwise reset them.
       if ( !m_WidthListenerAdded ) {
       m_WidthListenerAdded = true;
       m_Program.getModel().addTableModelListener(new TableModelListener() {
     public void tableChanged(TableModelEvent e) {
       EventQueue.invokeLater(new Runnable(){
          public void run() {
            setTableWidths(m_Program, getWidth()-10, 
                           m_ProgramTM.getColumnWidths()); 
          } 
      });
        }  
       });
       }
       // Widths are also reapplied right away because the new filter changes the visible rows.
       setTableWidths(m_Program, getWidth()-10, m_ProgramTM.getColumnWidths());
       log.info("Programs.ListSelectionListener.valueChanged - adjusted table column widths");
     }
    });
  }
  
  /**
   * Adds a label and a scroll pane for one table at grid rows row*2 and row*2+1; the scroll pane
   * takes the spare space. Rows alternate with black when the text is white, otherwise light gray.
   * The chosen column starts sorted ascending, and RateData, State and Integer cells get their own
   * renderers.
   */
  private void configTable(JXTable aTable, String name, int row, final int rateCol, int sortingCol) {
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.fill = GridBagConstraints.BOTH;
    gbc.gridy = row*2;
    add(new JLabel(name), gbc);
    JScrollPane scrollPane = new JScrollPane(aTable);
    gbc.weightx = gbc.weighty = 1;
    gbc.gridy++;
    add(scrollPane, gbc);
    // set up the table
    aTable.setHighlighters(new HighlighterPipeline(new Highlighter[] 
          { new AlternateRowHighlighter(
         Color.WHITE.equals(aTable.getForeground()) ? Color.BLACK : Color.LIGHT_GRAY, // alternate 
         aTable.getBackground(),
         aTable.getForeground()) 
                }));
    // Nothing is changed when getSorter returns null.
    Sorter sorter = aTable.getSorter(sortingCol);
    if ( sorter != null )
      sorter.setAscending(true);
    aTable.setDefaultRenderer(RateData.class, RateDataRenderer.getInstance());
    aTable.setDefaultRenderer(State.class, StateRenderer.getInstance());
    aTable.setDefaultRenderer(Integer.class, new DefaultTableCellRenderer() {
      private static final long serialVersionUID = -7551623986170807525L;
      NumberFormat format = new DecimalFormat("#,##0");
      public Component getTableCellRendererComponent(JTable table,
          Object value, boolean isSelected, boolean hasFocus, int row,
          int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Only the rate column is grouped with thousands separators, e.g. 1234567 shows as
        // "1,234,567"; every other Integer column is centered.
        if ( column == rateCol ) {
          setText(format.format(value));
          setHorizontalAlignment(SwingConstants.RIGHT);
        } else
          setHorizontalAlignment(SwingConstants.CENTER);
        setAlignmentX(JComponent.RIGHT_ALIGNMENT);
        return this;
      }
    });
  }
  
  // Using JXTable
  private void setTableWidths(JXTable aTable, int width, double perc[]) {
    // Turns off automatic resizing and gives each column a fixed, non-resizable width of
    // width*perc[i]; perc is indexed by column position, so it should not have more entries than
    // the table has columns.
    log.debug("setTableWidths");
    aTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    for ( int i = 0; i < perc.length; i++ ) {
      TableColumnExt tExt = aTable.getColumnExt(i);
      // The product is truncated, e.g. width 790 and 0.25 give 197 pixels.
      tExt.setPreferredWidth((int)(width*perc[i]));
      tExt.setResizable(false);
    }
    aTable.doLayout();
  }
  
  /**
   * Reapplies every table's widths from the panel width minus a 10-pixel margin.
   */
  private void configureWidths() {
    int width = getWidth()-10; // margin
    // Before the panel is laid out its width is 0, so the margin makes the value negative and
    // nothing is changed.
    if ( width <= 0 )
      return; // not set yet
    setTableWidths(m_Programs, width, m_ProgramTM.getColumnWidths());
    setTableWidths(m_Program,  width, m_ProgramTM.getColumnWidths());
    setTableWidths(m_Others,   width, m_OthersTM.getColumnWidths());
    setTableWidths(m_Summary,  width, m_SummaryTM.getColumnWidths());
  }

  /* (non-Javadoc)
   * @see java.awt.Component#getPreferredSize()
   */
  public Dimension getPreferredSize() {
    // When the grandparent container's class name ends with "ZoneUI", the panel asks for that
    // container's full size so it fills it; otherwise the normal layout size is used.
    Container container = getParent();
    if ( container != null ) {
      Container container2 = container.getParent();
      if ( container2 != null ) {
        if ( container2.getClass().getName().endsWith("ZoneUI") )
          return container2.getSize();
      }
    }
    return super.getPreferredSize();
  }

  /* (non-Javadoc)
   * @see com.briberia.icontrol.asi.gui.ControlInputPanel#setProxyConnector(com.briberia.icontrol.asi.gui.CDMPController, com.briberia.icontrol.asi.client.ProxyConnector)
   */
  public void setProxyConnector(CDMPController cdmpController, ProxyConnector pConnector) {
    // Only the connector is used; rate data then arrives through setRateData.
    pConnector.setRateDataListener(this);
  }

  /* (non-Javadoc)
   * @see com.briberia.icontrol.asi.gui.CDMPController.Listener#inputSelected(com.briberia.icontrol.asi.gui.CDMPController, int)
   */
  public synchronized void inputSelected(CDMPController controller, int input) {
    log.debug("setSelectedInput - i="+input);
    // Input 3 gives the key "3:MPEG:RateData"; the controller clears its keys before calling this
    // and sends the set to the proxy after every listener has run.
    String key = input+":MPEG:RateData";
    // notifies proxyConnector about services to obtain
    m_CDMPController.setGetParameter(key);
  }
  
  /* (non-Javadoc)
   * @see com.briberia.icontrol.asi.client.ProxyConnector.RateDataListener#setRateData(java.lang.String, java.lang.Object[])
   */
  public synchronized void setRateData(String key, Object[] data) {
    // Only the first element's io is compared with the selected input, so a batch left over from
    // another input is dropped whole.
    log.debug("setRateData - key="+key+" data length="+(data!=null?data.length:0));
    // Is it the right IO?
    int input = m_CDMPController.getSelectedInput();
    // A placeholder tagged with the selected input lets an empty or missing batch pass the IO
    // check, so the tables are refreshed instead of kept.
    if ( data == null || data.length == 0 ) {
      RateData rd = new RateData();
      rd.io = input;
      data = new RateData[] { rd };
    }
    RateData rateData = (RateData)data[0];
    log.debug("setRateData - ["+input+"] RateData "+rateData.toString2());
    if ( rateData.io != input )
      return; // wrong IO
    // Setup table widths
    configureWidths();
    final Vector programs = new Vector();
    final Vector others = new Vector();
    final Vector program = new Vector();
    final Vector summary = new Vector();
    // Types 1 to 4 go to Programs, Program, Others and Summary; any other type is ignored.
    for ( int i = 0; i < data.length; i++ ) {
      rateData = (RateData)data[i];
      switch ( rateData.type ) {
        case 1: programs.add(rateData); break;
        case 2: program.add(rateData);  break;
        case 3: others.add(rateData);   break;
        case 4: summary.add(rateData);  break;
      }
    }
    // The lists are built on the caller's thread, but the models are only changed on the Swing
    // event thread.
    Runnable update = new Runnable() {
      public void run() {
        m_ProgramsTM.setRates(programs);
        m_OthersTM.setRates(others);
        m_ProgramTM.setRates(program);
        m_SummaryTM.setRates(summary);
        m_Programs.repaint();
        m_Others.repaint();
        m_Program.repaint();
        m_Summary.repaint();
      }
    };
    EventQueue.invokeLater(update);
  }

  /* (non-Javadoc)
   * @see com.briberia.icontrol.asi.gui.CDMPController.Listener#tsChanged(com.briberia.icontrol.asi.gui.CDMPController, com.briberia.icontrol.asi.IOData, com.briberia.icontrol.asi.IOData)
   */
  public void tsChanged(CDMPController controller, IOData oldIOData, IOData newIOData) {
    // clear the old rates on the event thread
    Runnable update = new Runnable() {
      public void run() {
        clearTables();
      }
    };
    EventQueue.invokeLater(update);
    // Only request rate data for a valid transport stream
    if ( newIOData.tsId > 0 ) {
      // The controller calls this before passing its key set to the proxy, so this key is included
      // in that request.
      m_CDMPController.setGetParameter(m_CDMPController.getSelectedInput()+":MPEG:RateData");
    }
  }

  /**
   * Changes Swing models, so it must run on the event thread, as tsChanged arranges.
   */
  private void clearTables() {
    Vector data = new Vector();
    m_ProgramsTM.setRates(data);
    m_OthersTM.setRates(data);
    m_ProgramTM.setRates(data);
    m_SummaryTM.setRates(data);
    m_Programs.repaint();
    m_Others.repaint();
    m_Program.repaint();
    m_Summary.repaint();
  }

  
}
