package com.briberia.icontrol.common.gui.treetable;

import com.briberia.common.util.EventListenerList;

import java.util.EventListener;

import javax.swing.tree.TreeNode;

import org.jdesktop.swing.treetable.DefaultTreeTableModel;

/**
 * Default implementation of DynaTreeTableModel. It just provides new listener handling besides the base class.
 */
public class DynaTreeTableModelImpl extends DefaultTreeTableModel implements DynaTreeTableModel {
    /** Class of objects to access the registered listeners the faster way. */
    private final static Class LISTENER_CLASS = DynaTreeTableModelListener.class;
    
    /** List of listeners which are notified about model events. */
    private final EventListenerList observers = new EventListenerList();

    /**
     * See {@link DefaultTreeTableModel#DefaultTreeTableModel}.
     */
    public DynaTreeTableModelImpl() {
        super();
    }

    /**
     * See {@link DefaultTreeTableModel#DefaultTreeTableModel(TreeNode)}.
     * 
     * @param root
     */
    public DynaTreeTableModelImpl(final TreeNode root) {
        super(root);
    }

    /**
     * See {@link DefaultTreeTableModel#DefaultTreeTableModel(TreeNode, boolean)}.
     * 
     * @param root
     * @param asksAllowsChildren
     */
    public DynaTreeTableModelImpl(final TreeNode root, final boolean asksAllowsChildren) {
        super(root, asksAllowsChildren);
    }

    /** {@inheritDoc} */
    public void addDynaTreeTableModelListener(final DynaTreeTableModelListener lis) {
        // The same class key is used to add, remove and fire, so all listeners are kept under one
        // entry.
        observers.add(LISTENER_CLASS, lis);
    }

    /** {@inheritDoc} */
    public void removeDynaTreeTableModelListener(final DynaTreeTableModelListener lis) {
        observers.remove(LISTENER_CLASS, lis);
    }

    /** {@inheritDoc} */
    public DynaTreeTableModelListener[] getDynaTreeTableModelListeners() {
        // The cast relies on getListeners returning an array of the requested listener type.
        return observers.getListeners(DynaTreeTableModelListener.class);
    }

    /**
     * Triggers a model event to be dispatched to all model listeners.
     * 
     * @param type
     *        event type
     */
    protected void fireDynaModelEvent(final int type) {
        // One event instance is shared by all listeners. It is final so that the anonymous
        // callback can capture it.
        final DynaTreeTableModelEvent e = new DynaTreeTableModelEvent(this, type);
        
        // notify all listeners
        observers.fireEvent(LISTENER_CLASS, new EventListenerList.Callback() {
            public void invoke(final EventListener listener) {
                ((DynaTreeTableModelListener) listener).handleDynaModelEvent(e);
            } // handle
        }); // callback
    }
} // class
