package com.briberia.icontrol.routers.common.gui.monitor;

import com.briberia.icontrol.routers.common.MonitoringOutput;

import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * This object contains monitoring router data and is responsible for data
 * bindings to components that uses this data. This object also, cooperates 
 * with cell editors, which handle with displaying and manipulation of data 
 * on the panel.
 */
public class MonitoringTable extends JScrollPane implements Observer {

    private static final Logger log = 
        Logger.getLogger(MonitoringTable.class);

    private MonitoringDataModel m_monitoringModel;
    private TableObservable m_observable;
    protected JTable m_table;

    private LevelEditor m_levelEditor;
    private DestinationEditor m_destinationEditor;

    protected TableColumn m_tc_0;
    protected TableColumn m_tc_1;
    protected TableColumn m_tc_2;
    protected TableColumn m_tc_3;

    /**
     * @param ob
     */
    public MonitoringTable(TableObservable ob) {

        try {
            jbInit(ob);
        } catch (Exception e) {
            log.error("MonitoringTable", e);
        }

    }

    /**
     * jbInit initialize table and set some properties and listeners
     * @param ob - the observable element
     * @throws Exception
     */
    public void jbInit(TableObservable ob) throws Exception {

        m_observable = ob;
        // The table observes the same observable as its data model. Revert and label changes are
        // handled here, while New, Delete, Save and monitor events are handled by the model.
        m_observable.addObserverListener(this);
        // set up data model for the table
        m_monitoringModel = new MonitoringDataModel(m_observable);
        m_table = new JTable(m_monitoringModel);
        // The data model reaches the m_tc_ columns through getTable to stop editing. Those columns
        // are assigned just below, before any Delete or Save can be pressed.
        m_observable.setTable(this);

        // prepare cell editors 
        m_levelEditor = new LevelEditor(m_observable);
        // Each editor registers itself with the observable while it is being built.
        m_destinationEditor = new DestinationEditor(m_observable);

        m_table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent event) {
                    this_valueChanged(event);
                }
            });

        // bind table's columns with some data and cell editors
        m_tc_0 = m_table.getColumn(m_monitoringModel.getColumnName(0));
        m_tc_1 = m_table.getColumn(m_monitoringModel.getColumnName(1));
        m_tc_2 = m_table.getColumn(m_monitoringModel.getColumnName(2));
        m_tc_3 = m_table.getColumn(m_monitoringModel.getColumnName(3));

        m_tc_0.setCellEditor(new DefaultCellEditor(m_levelEditor));
        // The combo boxes are wrapped in DefaultCellEditor, so the selected item string becomes
        // the cell value passed to setValueAt.
        m_tc_1.setCellEditor(new DefaultCellEditor(m_destinationEditor));
        m_tc_2.setCellEditor(new DefaultCellEditor(new JTextField()));
        m_tc_3.setCellEditor(new DefaultCellEditor(new JTextField()));

        // set columns width
        m_tc_0.setMaxWidth(200);
        m_tc_0.setMinWidth(100);
        m_tc_0.setPreferredWidth(150);

        m_tc_1.setMaxWidth(150);
        m_tc_1.setMinWidth(100);
        m_tc_1.setPreferredWidth(100);

        m_tc_2.setMaxWidth(200);
        m_tc_2.setMinWidth(100);
        m_tc_2.setPreferredWidth(150);

        m_tc_3.setMaxWidth(700);
        m_tc_3.setMinWidth(100);
        m_tc_3.setPreferredWidth(300);

        m_table.setRowHeight(25);
        getViewport().add(m_table);

    }

    /**
     * this_valueChanged holds selected row number
     * @param event
     */
    public void this_valueChanged(ListSelectionEvent event) {

        // JTable gives -1 when no row is selected, and the model's Delete handling relies on that
        // value.
        m_observable.setSelectedRow(m_table.getSelectedRow());

    }


    /**
     * setInitialValue sets up initial settings
     */
    public void setInitialValue() {

        // get vector with init values from logical router
        Vector vector = m_observable.getMonitoring();

        // fill data model with initial data
        for (int i = 0; i < vector.size(); i++) {
            
            String levelName = m_observable.getLevelName(((MonitoringOutput)vector.get(i)).getLevel());
            String destName = m_observable.getDestinationName(((MonitoringOutput)vector.get(i)).getDest());
            String url = ((MonitoringOutput)vector.get(i)).getURL();
            String comments = ((MonitoringOutput)vector.get(i)).getComment();

            // This writes into existing rows only, so the model must already have at least
            // vector.size() rows. Null values are skipped by setValueAt, and the destination still
            // passes the duplicate check.
            m_monitoringModel.setValueAt(levelName, i, 0);
            m_monitoringModel.setValueAt(destName, i, 1);
            m_monitoringModel.setValueAt(url, i, 2);
            m_monitoringModel.setValueAt(comments, i, 3);

        }
    }

    // implement observable

    /**
     * update implement observable's method
     * @param observ
     * @param ob
     */
    public void update(Observable observ, Object ob) {

        /////////////////////////////////////////////
        //                                         //
        //                 Revert                  //
        //                                         //
        /////////////////////////////////////////////

        if (m_observable.isRevert()) {

            // A reload happens only when the row count differs from the monitoring list. With
            // equal counts, the current cells are kept and only repainted.
            if (m_monitoringModel.getRowCount() != 
                m_observable.getMonitoring().size()) {
                m_monitoringModel.setInitialValue();
            }
            repaint();
            m_observable.setRevert(false);
        }

        /////////////////////////////////////////////
        //                                         //
        //              Label was changed          //
        //                                         //
        /////////////////////////////////////////////

        if (m_observable.isChangedLabel()) {
            
            // The destination list is rebuilt before the model reloads, so both show the new
            // labels.
            m_destinationEditor.updateDestList();
            m_monitoringModel.setInitialValue();
            repaint();
            m_observable.setChangedLabel(false);
        }


    }

}
