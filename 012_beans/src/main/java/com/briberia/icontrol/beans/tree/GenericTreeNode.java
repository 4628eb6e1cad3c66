/*
 * A tree node tagged NODE (the label-only constructor) or LEAF (with normal and selected icon
 * indexes). It can own a popup menu built from a list of labels and registers itself as that
 * menu's action listener. When an item is chosen, it reports itself and the item's label to its
 * own popup listener.
 */
package com.briberia.icontrol.beans.tree;

import javax.swing.tree.DefaultMutableTreeNode;

public class GenericTreeNode extends DefaultMutableTreeNode implements MenuActionListener{

	static final int NODE = 100;
	static final int LEAF = 200;

    int type;
    int seq=1;
    boolean isRoot=false;
    int idxIcon;
    int idxIconS;

    GenericTreePopupMenuListener listener; 
    GenericTreePopupMenu ppmenu;


    GenericTreeNode(Object o){
        super(o);
        type = NODE;
    }
    
    GenericTreeNode(Object o, int idxIcon, int idxIconS){
        super(o);
        this.idxIcon = idxIcon;
        this.idxIconS = idxIconS;
        type = LEAF;
    }

    public void setIdxIcons(int _idxIcon, int _idxIconS){
        idxIcon = _idxIcon;
        idxIconS = _idxIconS;
    }

    void setRoot(boolean val){
        isRoot = val;
    }

    boolean isPopupable(){
         return (ppmenu!= null? true : false);
    }

    /**
     * A null label adds a separator, which uses no item slot. The menu is sized to labels.length,
     * so every slot after the last real item stays empty.
     */
    public GenericTreePopupMenu addPopupMenuItems(String[] labels, GenericTreePopupMenuListener listener){
        this.listener = listener;
        ppmenu = new GenericTreePopupMenu(labels.length);
        for (int i=0; i< labels.length; i++){
            if (labels[i] == null){
                ppmenu.addSeperator();
            } else {
               ppmenu.addItem(labels[i]);
            }
        }
        ppmenu.addMenuActionListener(this);
        return ppmenu;
     }

    /**
     * Passes this node as the source of the chosen item.
     */
    public void menuActionPerfomed(String label){
        listener.ppMenuSelected(this, label);
    }

    public void cleanUp(){
        if (listener != null){
            listener = null;
        }
    }

}
