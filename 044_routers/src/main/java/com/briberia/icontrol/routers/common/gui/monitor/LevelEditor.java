package com.briberia.icontrol.routers.common.gui.monitor;

import javax.swing.JComboBox;

/**
 * This object is used as a cell editor, in case Levels. It is used to select
 * available levels.
 */
public class LevelEditor extends JComboBox {

    private TableObservable m_observable;

    /**
     * @param ob - the observable element
     */
    public LevelEditor(TableObservable ob) {
        m_observable = ob;
        prepareLevelsList();
    }

    /**
     * prepareLevelsList - fill up the list and set this object as the editor 
     * for a level in a table 
     */
    private void prepareLevelsList() {
        
        // remove all items from the list
        removeAllItems();
        // Each index into the names array is also passed to getLevelId, so the two lists are read
        // in step.
        String[] names = m_observable.getLevelsName();

        // add available levels name
        for (int i = 0; i < names.length; i++) {
            // The bracketed number is the level id, not the list position.
            // MonitoringDataModel.setInitialValue builds the same "[level] name" text, so loaded
            // cells read like the items offered here.
            addItem("[" + m_observable.getLevelId(i) + "] " + names[i]);
        }
        
        // update this object as the editor for a level in a table
        m_observable.setLevelEditor(this);
    }

}
