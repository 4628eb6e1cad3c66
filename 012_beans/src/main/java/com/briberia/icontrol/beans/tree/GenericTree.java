/*
 * Wraps a non-editable, single-selection JTree over a DefaultTreeModel in a scroll pane and fills
 * it through addDirectory (NODE) and addNode (LEAF). The panel is also its own
 * GenericCellRendered: getCellState tells GenericTreeRenderer to show the opened or closed folder
 * icon or which leaf icon index to use. A left press on a leaf, and selectRow, pass the selected
 * leaf to the selection listener. A right press selects the row under the pointer and shows that
 * node's popup menu, with the items the provider names disabled.
 */
package com.briberia.icontrol.beans.tree;

import java.awt.GridLayout;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class GenericTree extends JPanel implements GenericCellRendered{

    protected GenericTreeNode rootNode;
    protected DefaultTreeModel treeModel;
    protected JTree tree;
    GenericTreePopupMenuProvider ppMenuProvider; 
    GenericTreeSelectionNodeListener treeSelectionListener;
    GenericTreeRenderer renderer;
    JScrollPane scrollPane;

    public GenericTree(String rootLabel, 
                       String[] iconsFileNames,
                       String[] iconsFileNamesS,
                       GenericTreePopupMenuProvider ppMenuProvider,
                       GenericTreeSelectionNodeListener treeSelectionListener){

        this.ppMenuProvider = ppMenuProvider;
        this.treeSelectionListener = treeSelectionListener;
       
	    rootNode = new GenericTreeNode(rootLabel);
        rootNode.setRoot(true);
        treeModel = new DefaultTreeModel(rootNode);
        tree = new JTree(treeModel);
        tree.setEditable(false); 
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION); 
        // Runs before the renderer is installed, so the first refresh uses the default cell
        // renderer.
        structureChanged(rootNode);

        // The position of a file name sets the icon index: iconsFileNames[i] becomes leaf icon i
        // and iconsFileNamesS[i] becomes selected icon i. Each name is loaded as an absolute
        // classpath resource under the images folder.
        ImageIcon leafIcons[] = new ImageIcon[iconsFileNames.length];
        ImageIcon leafIconsS[] = new ImageIcon[iconsFileNamesS.length];
        
        Class cls = getClass();
        ImageIcon openedIcon = new ImageIcon(cls.getResource("/com/briberia/icontrol/beans/tree/images/op.gif"));
        ImageIcon closedIcon = new ImageIcon(cls.getResource("/com/briberia/icontrol/beans/tree/images/cl.gif"));
        
        for(int i=0; i<iconsFileNames.length; i++){
            leafIcons[i] = new ImageIcon(cls.getResource("/com/briberia/icontrol/beans/tree/images/" + iconsFileNames[i]));
        }

        for(int i=0; i<iconsFileNamesS.length; i++){
            leafIconsS[i] = new ImageIcon(cls.getResource("/com/briberia/icontrol/beans/tree/images/" + iconsFileNamesS[i]));
        }
    
        renderer = new GenericTreeRenderer(this, openedIcon, closedIcon, leafIcons, leafIconsS);
        tree.setCellRenderer(renderer);

        tree.setRootVisible(true);

        tree.addMouseListener(new MouseAdapter(){ 
            public void mousePressed(MouseEvent me){
                // Modifiers are compared for equality, so a press with a modifier key held, such
                // as shift with the right button, matches neither branch.
                if(me.getModifiers() == InputEvent.BUTTON3_MASK) 
                    processRightClick(me);
                else if (me.getModifiers() == InputEvent.BUTTON1_MASK){
                    // update selection listener if any
                    TreePath currentSelection = tree.getSelectionPath();
                    // Only LEAF selections are reported; selecting a directory does not notify the
                    // listener.
                    if (currentSelection != null) {
                        GenericTreeNode currentNode = (GenericTreeNode) (currentSelection.getLastPathComponent());
                        if (currentNode.type == GenericTreeNode.LEAF)
                            updateNodeSelectionListener(currentNode);
                    } 
                }
            } 
        });

        scrollPane = new JScrollPane(tree);
        setLayout(new GridLayout(1,0));
        add(scrollPane);
        createPopupMenus();
    }

    /**
     * Drops both callbacks, so later right clicks show menus with nothing disabled and selections
     * notify no one.
     */
    public void cleanUp(){
        if (ppMenuProvider != null){
            ppMenuProvider = null;
        }
        if (treeSelectionListener != null){
            treeSelectionListener = null;
        }
    }

    private void updateNodeSelectionListener(GenericTreeNode node){
       if (treeSelectionListener != null){
            treeSelectionListener.nodeSelected(node);
        }
    }
    public  GenericTreeNode getRoot(){
        return rootNode;
    }
   
    /**
     * Appends a NODE-type child as the parent's last child and refreshes the parent's subtree.
     */
    public GenericTreeNode addDirectory(String label, GenericTreeNode parent){
        GenericTreeNode directory = new GenericTreeNode(label);
	    treeModel.insertNodeInto(directory, parent, parent.getChildCount());
        treeModel.nodeStructureChanged(parent);
        return directory;
    } 
 
    public GenericTreeNode addNode(String label, int idxIcon, int idxIconS, GenericTreeNode parent){
        // Returns null when the parent is a leaf, so this method never hangs children under a
        // leaf.
        if (parent.type != GenericTreeNode.NODE) return null;
        GenericTreeNode node = new GenericTreeNode(label, idxIcon, idxIconS);
	    treeModel.insertNodeInto(node, parent, parent.getChildCount());
        treeModel.nodeStructureChanged(parent);
        return node;
    }
   
    /**
     * getRowForLocation needs an x inside a row's bounds, so x is tried at 20, 40 and so on up to
     * 180 at the pointer's y until one hits. If none does, idx is left at -1, no path is found and
     * the handler stops at the null check.
     */
    private void processRightClick(MouseEvent me){
         
        int y = me.getY();
        boolean found = false;
        int idx = 0;
        for (int x=20; !found && x!=200; x+=20){
            idx = tree.getRowForLocation(x, y);
            if (idx != -1) found=true;             
        }
           
        tree.setSelectionRow(idx);
        TreePath currentSelection = tree.getPathForRow(idx);
        if (currentSelection == null) return;
        
        GenericTreeNode currentNode = (GenericTreeNode) (currentSelection.getLastPathComponent());
        if (currentNode.isPopupable()){
                // ask menu provider which menu item to disable
                int[] idxDisable = null;
                if (ppMenuProvider != null){
                    idxDisable = ppMenuProvider.getDisabledPPMenu(currentNode);
                }
                // Subtracting the scroll offsets turns tree coordinates into visible positions. A
                // click at tree y 350 with the view scrolled down 100 shows the menu at 250.
                int diffy = scrollPane.getVerticalScrollBar().getValue();
                int diffx = scrollPane.getHorizontalScrollBar().getValue();
                currentNode.ppmenu.show(this, me.getX()-diffx, y-diffy, idxDisable);
        }
    }
  
    /**
     * Collapses from the bottom row up, so collapsing a row removes only rows below it and the
     * indexes still to be visited stay valid. Row 0, the root, is never collapsed. The expand
     * indexes are applied in order against the current tree, so for {1, 3}, row 3 is counted with
     * row 1's children already visible.
     */
    public void selectRow(int[] expand, int row){
        // close all rows...
        for (int i=tree.getRowCount()-1; i>0;i--){
            tree.collapseRow(i);
        }
        // expand rows
        if (expand != null){
            for (int i=0; i<expand.length; i++){
                tree.expandRow(expand[i]);
            }
        }
       // select row
        tree.setSelectionRow(row);
        //update selection listener if any
        TreePath currentSelection = tree.getSelectionPath();
        if (currentSelection != null) {
            GenericTreeNode currentNode = (GenericTreeNode) (currentSelection.getLastPathComponent());
            if (currentNode.type == GenericTreeNode.LEAF)
                updateNodeSelectionListener(currentNode);
        }             
    }

    private void createPopupMenus(){

    }
 
    public void structureChanged(GenericTreeNode parent) {
        treeModel.nodeStructureChanged(parent);
    }

    /**
     * Directory nodes give OPENED when selected and CLOSED otherwise, whatever the expanded flag
     * says. Leaves give their selected or normal icon index, and other values give -1. A leaf
     * index equal to 1001 or 1002 would be read as a folder state.
     */
    public   int getCellState(Object value, boolean selected, boolean expanded, boolean leaf) {

        if (value instanceof GenericTreeNode){
            GenericTreeNode node = (GenericTreeNode) value;
        

	        if (node.type == GenericTreeNode.NODE) {
		        if (selected) { 
		            return OPENED;
		        }
		        else  {  
		            return CLOSED;
		        }
            }
	        else  {
		        if (selected) {
		            return node.idxIconS;
		        }
		        else  {
		            return node.idxIcon;
		        }
            }
        }
        return -1;
    }


}
