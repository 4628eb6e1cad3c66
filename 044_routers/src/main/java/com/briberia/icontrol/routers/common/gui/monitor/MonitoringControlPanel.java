package com.briberia.icontrol.routers.common.gui.monitor;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * This object is considered as a main buton panel of this window.
 */
public class MonitoringControlPanel extends JPanel {

    private static final Logger log = 
        Logger.getLogger(MonitoringControlPanel.class);

    private TableObservable m_observable;
    private JButton m_save;
    private JButton m_delete;
    private JButton m_new;
    private JButton m_revert;

    /**
     * @param ob  - the observable element
     */
    public MonitoringControlPanel(TableObservable ob) {

        // A failure while building is only logged, so the panel can be left with some buttons
        // missing.
        try {
            jbInit(ob);
        } catch (Exception ex) {
            log.error("MonitoringControlPanel", ex);
        }

    }

    /**
     * jbInit initialise componenets on this panel
     * @param ob  - the observable element
     * @throws Exception
     */
    private void jbInit(TableObservable ob) throws Exception {
        
        m_observable = ob;

        // With no layout manager, each button is placed by its setBounds call and the panel sets
        // its own preferred size. The buttons are 100 wide at x = 10, 120, 230 and 340, which
        // leaves a 10-pixel gap between them; the last ends at 440, inside the 500 width.
        setLayout(null);
        setPreferredSize(new Dimension(500, 40));
        m_save = new JButton();
        m_delete = new JButton();
        m_new = new JButton();
        m_revert = new JButton();
        
        m_save.setText("Save");
        m_save.setBounds(10, 5, 100, 27);
        m_save.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    m_save_actionPerformed(event);
                }
            });
        
        m_delete.setText("Delete");
        m_delete.setBounds(120, 5, 100, 27);
        m_delete.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    m_delete_actionPerformed(event);
                }
            });
        
        m_new.setText("New");
        m_new.setBounds(230, 5, 100, 27);
        m_new.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    m_new_actionPerformed(event);
                }
            });
        
        m_revert.setText("Revert");
        m_revert.setBounds(340, 5, 100, 27);
        m_revert.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    m_revert_actionPerformed(event);
                }
            });
        
        // add compoennts to panel
        add(m_save, null);
        // The order of the add calls does not move anything, because the positions come from
        // setBounds.
        add(m_delete, null);
        add(m_revert, null);
        add(m_new, null);
    }

    
    /**
     * m_new_actionPerformed - add new row to the table action
     * @param event
     */
    public void m_new_actionPerformed(ActionEvent event) {
        
        // Every button uses the same four steps. It raises one action flag, marks the observable
        // changed, notifies the observers, then clears the changed mark. The observer that
        // performs the action resets the flag: the data model resets New, Delete and Save, and the
        // table resets Revert.
        m_observable.setCreateNew(true);
        m_observable.setChanged();
        m_observable.notifyObservers();
        m_observable.cleanChanged();
        
    }
    
    /**
     * m_delete_actionPerformed - delete selected row action
     * @param event
     */
    public void m_delete_actionPerformed(ActionEvent event) {
        
        m_observable.setDeleteRecord(true);
        m_observable.setChanged();
        m_observable.notifyObservers();
        m_observable.cleanChanged();
        
    }

    /**
     * m_revert_actionPerformed - revert to original table settings
     * according to levels and destinations changes
     * @param event
     */
    public void m_revert_actionPerformed(ActionEvent event) {
        
        m_observable.setRevert(true);
        m_observable.setChanged();
        m_observable.notifyObservers();
        m_observable.cleanChanged();
        
    }

    /**
     * m_save_actionPerformed - save changes to current monitoring router output
     * @param event
     */
    public void m_save_actionPerformed(ActionEvent event) {
        
        m_observable.setSave(true);
        m_observable.setChanged();
        m_observable.notifyObservers();
        m_observable.cleanChanged();
        
    }
    

}
