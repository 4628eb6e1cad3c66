/*
 * Holds the exclusions being edited for one router, serves them to the matrix table and toggles
 * them on cell clicks. setValueAt adds, selects or removes an exclusion and announces the change
 * through the model's own PropertyChangeSupport, which ExclusionManager listens to. The selected
 * exclusion is the one the comment field edits. initExclusions loads the list from the router, and
 * saveExclusions writes it back.
 */
package com.briberia.icontrol.routers.common.gui.matrix;

import com.briberia.icontrol.routers.common.Exclusion;
import com.briberia.icontrol.routers.exceptions.CrosspointExistsException;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class ExclusionMatrixModel extends GenericMatrixModel {    
    public final static String EXCLUSION_REMOVED = 
        "EXCLUSION_MATRIX_MODEL_REMOVED";
    public final static String EXCLUSION_ADDED = 
        "EXCLUSION_MATRIX_MODEL_ADDED";
    public final static String EXCLUSION_UPDATED = 
        "EXCLUSION_MATRIX_MODEL_UPDATED";

    /**
     * Holds at most one exclusion per source/destination pair: initExclusions skips duplicates,
     * and setValueAt adds only when the cell is empty.
     */
    protected Vector m_exclusions = new Vector ();
    /**
     * Currently selected exclusion, or null when none is selected; the comment field edits this
     * one.
     */
    protected Exclusion m_last = null;
    protected PropertyChangeSupport m_changer = new PropertyChangeSupport (this);
    /**
     * The router client's handler, set by ExclusionManager; save errors are dropped while it is
     * null.
     */
    protected PropertyChangeSupport m_messageChanger = null;

    public ExclusionMatrixModel () {
        super ();
    }

    public Collection getExclusions () {
        return m_exclusions;
    }
        
    public void addPropertyListener (PropertyChangeListener l) {
        m_changer.addPropertyChangeListener (l);
    }

    public void removePropertyListener (PropertyChangeListener l) {
        m_changer.removePropertyChangeListener (l);
    }

    public Exclusion getCurrentExclusion () {
        return m_last;
    }

    public void setMessageSupport (PropertyChangeSupport support) {
        m_messageChanger = support;
    }

    /**
     * Reloads from the router and keeps the first exclusion found for each pair. With no router,
     * the list is left empty, the NullPointerException is swallowed and no table event fires.
     */
    public void initExclusions () {
        try {
            m_exclusions.clear ();

            Iterator it = m_router.getExclusions ();
            while (it.hasNext ()) {
                Exclusion ex = (Exclusion)it.next ();

                if (getExclusion (ex.getCrosspoint().getSource(), 
                                  ex.getCrosspoint().getDest()) == null) {
                    m_exclusions.add (ex);
                }
            }
            fireTableDataChanged();
        } catch (NullPointerException e) {}
    }

    public void saveExclusions () {       
        // A single try surrounds the whole loop, so the first CrosspointExistsException ends the
        // save and the remaining exclusions are not written.
        try {
            Iterator it = m_exclusions.iterator();
            while (it.hasNext ()) {
                Exclusion ex = (Exclusion)it.next ();
                
                m_router.setExclusion (ex.getCrosspoint().getSource(),
                                       ex.getCrosspoint().getDest(),
                                       ex.getCrosspoint().getLevels(),
                                       ex.getComment ());
            }
        } catch (CrosspointExistsException e) {
            if (m_messageChanger != null)
                m_messageChanger.firePropertyChange
                    (m_router.getRouterName () + "ROUTER_CLIENT_ERROR_MESSAGE",
                     null, e.getMessage());
        }
    }

    public void clearExclusions () {
        m_exclusions.clear ();
    }

    /**
     * The value is used only when the cell is empty. Clicking an empty cell adds and selects the
     * new exclusion. Clicking the selected exclusion's cell removes it. Clicking any other
     * excluded cell only selects it, so removing an unselected exclusion takes two clicks.
     */
    public void setValueAt(Object value, int row, int col) {
        Exclusion excl = getExclusion (col, row);

        if (excl == null) {
            m_exclusions.add (value);
            m_last = (Exclusion)value;
            m_changer.firePropertyChange (EXCLUSION_ADDED, null, value);
        } else if (m_last != null && m_last.equals (excl)) {
            m_exclusions.remove (excl);
            m_last = null;
            m_changer.firePropertyChange (EXCLUSION_REMOVED, excl, null);
        } else {
            m_last = excl;
            m_changer.firePropertyChange (EXCLUSION_UPDATED, null, excl);
        }
        // Model column col + 1 matches getValueAt, where column 0 holds the destination label.
        fireTableCellUpdated (row, col + 1);
    }

    public Object getValueAt (int row, int col) {
        if (m_router == null)
            return null;

        // Column 0 is the destination label on the router's first level, and column c shows the
        // crosspoint of source c - 1; for example, column 1 is source 0.
        if (col == 0) {
            return m_router.getDestLabel
                (m_router.getLevelIds()[0], row);
        }
        Exclusion ex = getExclusion (col - 1, row);
        if (ex != null) {
            return ex.getCrosspoint();
        }
        return null;
    }

    /**
     * Linear scan that returns the first exclusion on the pair, or null if there is none.
     */
    protected Exclusion getExclusion (int src, int dst) {
        Iterator it = m_exclusions.iterator ();
        while (it.hasNext ()) {
            Exclusion e = (Exclusion)it.next();
            if (e.getCrosspoint().getSource() == src &&
                e.getCrosspoint().getDest() == dst) {
                return e;
            }
        }
        return null;
    }
}
