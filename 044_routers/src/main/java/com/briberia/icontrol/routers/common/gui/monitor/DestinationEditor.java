package com.briberia.icontrol.routers.common.gui.monitor;

import java.util.Vector;

import javax.swing.JComboBox;

/**
 * This object is used as a cell editor, in case Destination. It is used to select
 * available destination's name.
 */
public class DestinationEditor extends JComboBox {

    /**
     * The observable supplies the destination names and is told, on every rebuild, that this combo
     * box is its destination editor.
     */
    private TableObservable m_observable;

    /**
     * @param ob - the observable element
     */
    public DestinationEditor(TableObservable ob) {
        
        m_observable = ob;
        prepareLevelsList();
        
    }

    /**
     * prepareLevelsList - fill up the list and set this object as the editor 
     * for a destination in a table 
     */
    private void prepareLevelsList() {

        // remove all items from the list
        removeAllItems();
        Vector names = m_observable.getDestinationsName();
        
        // add available destination's name
        for (int i = 0; i < names.size(); i++) {
            
            // Each item is "[position] name", with the position in the names vector as the number.
            // For example, the third name "B" becomes "[2] B".
            addItem("[" + i + "] " + names.get(i));
            
        }
        
        // This registration is repeated on every rebuild, so the observable always holds this
        // instance after updateDestList.
        m_observable.setDestEditor(this);
    }
    
    /**
     * updateDestList - rebuild the list from the current destinations name
     */
    protected void updateDestList() {
        
        prepareLevelsList();
        
    }

}
