/*
 * A cell renderer that lets DefaultTreeCellRenderer set up the text and colours, then replaces the
 * icon using GenericCellRendered.getCellState. CLOSED and OPENED pick the folder icons, and any
 * other value is used as an index into the selected or normal leaf icon array.
 */
package com.briberia.icontrol.beans.tree;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

class GenericTreeRenderer extends DefaultTreeCellRenderer{    

    public ImageIcon leafIcons[];
    public ImageIcon leafIconsS[];
    public ImageIcon openedIcon;
    public ImageIcon closedIcon;
    GenericCellRendered ccr;

    GenericTreeRenderer(GenericCellRendered        ccr, 
                        ImageIcon                  openedIcon,
                        ImageIcon                  closedIcon,
                        ImageIcon                  leafIcons[], 
                        ImageIcon                  leafIconsS[] ){
        this.ccr = ccr;
        this.openedIcon = openedIcon;
        this.closedIcon = closedIcon;
        this.leafIcons  = leafIcons;
        this.leafIconsS = leafIconsS;
        // Requires at least one leaf icon; the first one is the default leaf icon.
        setLeafIcon(leafIcons[0]);
        setOpenIcon(openedIcon);
        setClosedIcon(closedIcon);
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus){
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
    
        int idx = ccr.getCellState(value, sel, expanded, leaf);

        switch(idx){ 
            case GenericCellRendered.CLOSED:
                setIcon(closedIcon);
                break;
            case GenericCellRendered.OPENED:
                setIcon(openedIcon);
                break;
            default:
                // For -1 or an index outside the chosen array, the icon set by the superclass
                // stays. For example, index 5 with three leaf icons keeps the default icon.
                if (sel && idx!=-1){ 
                    if (idx >=0 && idx < leafIconsS.length)
                        setIcon(leafIconsS[idx]);
                } else{
                    if (idx >=0 && idx < leafIcons.length)
                        setIcon(leafIcons[idx]);
                }
        }
        return this;
    }

}
