/*
 * Shows a tree table whose device and group nodes can be dragged out and, when built with drops
 * enabled, dropped back in to move them. A drag starts from the tree path under the pointer and
 * carries either a device transferable or a TransferableGroup; the dragged group is remembered in
 * group2Drop. While something is dragged over the component, dragOver picks targetNode, moves the
 * tree selection onto it and scrolls the navigation viewport near its edges. drop then acts on the
 * lead selection. A dropped device gets its LogicalPath lookup attribute rewritten through its
 * JoinAdmin. A dropped group is moved in the BookmarksGeneralModel when it is empty; otherwise
 * every device under it has its path rewritten.
 */
package com.briberia.icontrol.browser.dnd;

import com.briberia.common.util.GeneralPathRep;
import com.briberia.icontrol.browser.MTInstanceRepository;
import com.briberia.icontrol.browser.navigation.MTDeviceNode;
import com.briberia.icontrol.browser.navigation.MTGroupNode;
import com.briberia.icontrol.browser.treetable.BookmarksGeneralModel;
import com.briberia.icontrol.browser.util.BrowserUtils;
import com.briberia.icontrol.client.MTTransferableService;
import com.briberia.icontrol.jiniLookup.DirectoryNode;
import com.briberia.icontrol.service.LogicalPath;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import net.jini.admin.Administrable;
import net.jini.admin.JoinAdmin;
import net.jini.core.entry.Entry;

import org.apache.log4j.Logger;
import org.jdesktop.swing.JXTreeTable;
import org.jdesktop.swing.treetable.TreeTableModel;

public class MTDndTreeTable extends JXTreeTable implements 
        DragSourceListener, DragGestureListener, DropTargetListener
    {
    	 
		private static final long serialVersionUID = 330L;
        private static final Logger log = Logger
		.getLogger(MTDndTreeTable.class);
    
        private DragSource mDragSource = null;
		/**
		 * Compared with drop actions only for the drag-source cursor: dragEnter looks for a shared
		 * bit, while dragOver requires exact equality.
		 */
		private int dragAction = DnDConstants.ACTION_MOVE;
		/**
		 * As a drop target only the move action is accepted, both in isDragOk and in drop, where
		 * it is also the action passed to acceptDrop.
		 */
		private int acceptableActions = DnDConstants.ACTION_MOVE;
        
        public DropTarget mDropTarget;
        
        /**
         * Node the next drop should land in; written only by dragOver and read by addElement for
         * services. It keeps its last value between drags.
         */
        DefaultMutableTreeNode targetNode = null;
        /**
         * Group most recently dragged from this component. drop and addElement(TransferableGroup)
         * act on this field, not on the transferred object, so the group moved is the one last
         * dragged from this same instance.
         */
        MTGroupNode group2Drop = null;
        /**
         * Set once by the constructor; when false, this component registers no DropTarget for
         * itself.
         */
        boolean drop = false;
        
        Object proxy = null;
        
        /**
         * Constructor for MTDndTreeTable.
         * @param iTreeModel the tree table model
         * @param _drop whether this component accepts drops
         */
        public MTDndTreeTable(TreeTableModel iTreeModel, boolean _drop) {
            super(iTreeModel);
            // The root row is shown, but dragGestureRecognized refuses to drag it.
            setRootVisible(true);
            setShowHorizontalLines(false);
            setRowMargin(0);
            mDragSource = new DragSource();
            
            // Gestures for both copy and move are reported to this object's dragGestureRecognized.
            mDragSource.createDefaultDragGestureRecognizer(this,
                DnDConstants.ACTION_COPY_OR_MOVE,
                this);
            
            drop = _drop;
            if (drop)
                 setDropTarget( this );  
        } //End Constructor
        
        public JTree getTree() {
        	
        	// Each column is asked for its renderer, using row 0 only as an argument, and the
        	// first renderer that is a JTree is returned as the tree.
        	for (int i=0; i< getColumnCount(); i++) {
        		TableCellRenderer cellRenderer = getCellRenderer(0,i);
        		if (cellRenderer instanceof JTree) {
        			return (JTree) cellRenderer;
        		}
        	}
        	// When no column renderer is a JTree, this cast throws ClassCastException instead of
        	// returning null.
        	return (JTree) getCellRenderer(0,0);
        }
        
        /**
         * Initialize the droptarget
         */
        private void setDropTarget( Component iComponent)
        {
            // new DropTarget(component, listener) attaches itself to the component, so drops on
            // this table reach the DropTargetListener methods below.
            mDropTarget= new DropTarget (iComponent,this);
        }
        
        ////////////////////////////////////////////
        ///////////////  DragSource   ///////////////
        ////////////////////////////////////////////
        
        /**
         * @see java.awt.dnd.DragSourceListener#dragEnter(DragSourceDragEvent)
         */
        public void dragEnter(DragSourceDragEvent iEvent) {
            DragSourceContext context = iEvent.getDragSourceContext();
            int myaction = iEvent.getDropAction();

			if ((myaction & dragAction) != 0) {
				context.setCursor(DragSource.DefaultCopyDrop);
			} else {
				context.setCursor(DragSource.DefaultCopyNoDrop);
			}        	        	
        }
        
        /**
         * @see java.awt.dnd.DragSourceListener#dragOver(DragSourceDragEvent)
         */
        public void dragOver(DragSourceDragEvent iEvent) {
            DragSourceContext context = iEvent.getDragSourceContext();
            int myaction = iEvent.getDropAction();
            context.setCursor( myaction== dragAction ?
                DragSource.DefaultMoveDrop : 
                    DragSource.DefaultMoveNoDrop);
        }
        
        /**
         * @see java.awt.dnd.DragSourceListener#dropActionChanged(DragSourceDragEvent)
         */
        public void dropActionChanged(DragSourceDragEvent iEvent) {
            DragSourceContext context = iEvent.getDragSourceContext();
            // A changed action always shows the no-drop cursor until dragOver next sets it.
            context.setCursor(DragSource.DefaultCopyNoDrop);
        }
        
        /**
         * @see java.awt.dnd.DragSourceListener#dragExit(DragSourceEvent)
         */
        public void dragExit(DragSourceEvent iEvent) {
            DragSourceContext context = iEvent.getDragSourceContext();
            context.setCursor(DragSource.DefaultMoveNoDrop);
        }
        
        /**
         * @see java.awt.dnd.DragSourceListener#dragDropEnd(DragSourceDropEvent)
         */
        public void dragDropEnd(DragSourceDropEvent iEvent)
        {
        }
        
        /**
         * @see java.awt.dnd.DragGestureListener#dragGestureRecognized(DragGestureEvent)
         */
        public void dragGestureRecognized(DragGestureEvent iEvent) {
        
        	Point start= iEvent.getDragOrigin();
			if (start == null) {
				return;
			}
			
	        JTree tree = getTree();
			// The drag origin's pixel coordinates go straight to the tree; a press outside every
			// node's bounds gives null and starts no drag.
			TreePath tp= tree.getPathForLocation(start.x, start.y);
			if (tp == null) {
				return;
			}
            
            DefaultMutableTreeNode lSelectedNode = (DefaultMutableTreeNode) tp.getLastPathComponent();
            
            if (lSelectedNode == null) {
                return;
            }
            
            // The root can never be dragged, as a group or otherwise.
            if (lSelectedNode.isRoot()) {
            	return;
            }
            
            if (lSelectedNode instanceof MTDeviceNode) {
                // The whole selection is walked only when debug logging is on; the drag itself
                // carries just the node under the pointer, not the other selected paths.
                if(log.isDebugEnabled()) {
                    log.debug("dragGestureRecognized - Drag a device");
                    
                    // Log every currently selected path.
                    TreePath[] allTreePaths=getTreeSelectionModel().getSelectionPaths();
                    for (int i=0;i<allTreePaths.length;i++)
                    {
						TreePath path = allTreePaths[i];
						log.debug("dragGestureRecognized - path="+path);
					}
                }

              DirectoryNode iNode= ((MTDeviceNode) lSelectedNode).getDirectoryNode();
              Transferable lTransferable;
              lTransferable= iNode.createTransferable();
              // The proxy of the device last dragged from this instance; a drop administers the
              // transferred service's own proxy instead.
              proxy= iNode.getProxy();
              mDragSource.startDrag(iEvent,
                  DragSource.DefaultMoveDrop,
                  lTransferable,
                  this);
            } else if (lSelectedNode instanceof MTGroupNode) {
            	Transferable lTransferable;
              lTransferable= new TransferableGroup((MTGroupNode)lSelectedNode);
              // Remembered so drop knows which group to move; the TransferableGroup is not read
              // back for that.
              group2Drop= (MTGroupNode)lSelectedNode;
              
            	mDragSource.startDrag(iEvent,
                DragSource.DefaultMoveDrop,
                lTransferable,
                this);
            }
        } // End dragGestureRecognized
        
        
        
        //////////////////////////////////////////
        ///////////  DropTargetListener   ////////
        //////////////////////////////////////////
        
        /**
         * Return a MTTransferableService or a TransferableGroup
         */
        private DataFlavor chooseDropFlavor(DropTargetDropEvent e) {
          // The service flavor is checked first, so an event offering both flavors is treated as a
          // service drop.
          if (e.isDataFlavorSupported(MTTransferableService.INFO_FLAVOR)) {
            return MTTransferableService.INFO_FLAVOR;
          }
          if (e.isDataFlavorSupported(TransferableGroup.INFO_FLAVOR)) {
            return TransferableGroup.INFO_FLAVOR;
          }
          // null makes drop reject the event before any selection or data is read.
          return null;
        }
        
        private boolean isDragFlavorSupported(DropTargetDragEvent e) {
          return e.isDataFlavorSupported(MTTransferableService.INFO_FLAVOR) ||
              e.isDataFlavorSupported(TransferableGroup.INFO_FLAVOR);
        }
        
        private boolean isDragOk(DropTargetDragEvent  e) {
        	  // Both tests must pass: a supported flavor, and a drop action sharing a bit with
        	  // acceptableActions. For example, a copy-only action has no move bit and is refused.
        	  if (!isDragFlavorSupported(e)) {
	              return false;
	          }
        	  
        	  int da = e.getDropAction();

        	  return (da & acceptableActions) != 0;
        }
        
        public void dragEnter(DropTargetDragEvent e) {
              if (isDragOk(e)) {
                    // Accepted with the user's own action, which isDragOk has already required to
                    // include the move bit.
                    e.acceptDrag(e.getDropAction());
              } else {
                    e.rejectDrag();
              }
        }
        
        
        public void dragOver(DropTargetDragEvent e){
        	
        	DefaultMutableTreeNode tempNode = null;
    	        
    	    if (!isDragOk(e)) {
    	          e.rejectDrag();
    	          return;
    	    }
    	        
    	    JTree tree = getTree();
    	    // The closest path and row are used rather than exact hits, so a pointer between or
    	    // below rows still names a target node.
    	    TreePath xt= tree.getClosestPathForLocation((int)e.getLocation().getX(), (int)e.getLocation().getY());
    	    int row = tree.getClosestRowForLocation ((int)e.getLocation().getX(), (int)e.getLocation().getY());
    	        
    		// getClosestPathForLocation gives null when the tree shows no rows; the resulting
    		// exception is logged, and the method returns without accepting or rejecting the drag.
    		try {
    			tempNode= (DefaultMutableTreeNode) xt.getLastPathComponent();
            } catch (Exception excp) {
    			log.error("dragOver", excp);
    			return;
            }
    		
            // A device leaf holds no children, so the target moves up to its parent group and the
            // selection follows; for example, hovering a device inside group A targets and
            // highlights A.
            if (tempNode.isLeaf() && tempNode instanceof MTDeviceNode) {
    			tempNode= (DefaultMutableTreeNode) tempNode.getParent();
                targetNode= tempNode;
                getTreeSelectionModel().setSelectionPath(xt.getParentPath());
                targetNode= tempNode;
            } else if (row>2) {
            	TreePath tp = tree.getPathForRow(row-2);
            	
            	if (tree.isVisible(tp)) {
                	targetNode= tempNode;
                    getTreeSelectionModel().setSelectionPath(xt);
            	}
            	else {
                	scrollRectToVisible(getCellRect(row-2,0,true));
            	}
            }
            else {
            	// Rows 0 to 2 are targeted directly, without looking at rows above.
            	targetNode= tempNode;
                getTreeSelectionModel().setSelectionPath(xt);
            }

    		// Scroll the navigation viewport when dragging near its top or bottom edge
            Point p= MTInstanceRepository.getInstance().mNavigationPane.sp.getViewport().getViewPosition();
			Rectangle r= MTInstanceRepository.getInstance().mNavigationPane.sp.getViewport().getViewRect();
            int y=e.getLocation().y;

           // Within 5 pixels of the visible top, and only if the view is more than 5 pixels down,
           // the view moves up 5; e.g. view y=100 and pointer y=103 give 3<5 and a new view y of
           // 95.
           if ((y-p.y < 5) && (p.y>5)) {
            	p.y-=5;
            	MTInstanceRepository.getInstance().mNavigationPane.sp.getViewport().setViewPosition( p );
            }
            else if ((r.height + p.y) - y < 5) {
            	p.y+=5;
            	MTInstanceRepository.getInstance().mNavigationPane.sp.getViewport().setViewPosition( p );
            }
            
            // Reached after a target was chosen or a scroll step was made; the drag is accepted
            // with the user's own drop action.
            e.acceptDrag(e.getDropAction());

            
        }
        
        public void dropActionChanged(DropTargetDragEvent  e) {
            // Re-runs the flavor and action check, so switching to an unacceptable action rejects
            // the drag at once.
            dragEnter(e);
        }
        
        public void dragExit(DropTargetEvent e) {

        	
        }

        
        /**
         * Drop.
         * @param iEvent DropTargetDropEvent
         */
        public void drop(DropTargetDropEvent iEvent) {
            
          DataFlavor chosen;
          chosen= chooseDropFlavor(iEvent);

          // Neither flavor is offered, so the drop is rejected before the selection or data is
          // read.
          if (chosen == null) {
            log.debug("No flavor match found");
            iEvent.rejectDrop();
            return;
          }
          
          // The lead selection is the node dragOver last selected, so the drop lands there rather
          // than at the drop location.
          DefaultMutableTreeNode lastSelectedPathComponent= (DefaultMutableTreeNode) getTreeSelectionModel().getLeadSelectionPath().getLastPathComponent();

          if(isGreatParent(lastSelectedPathComponent, group2Drop)) {
      	    iEvent.rejectDrop();
      	    JOptionPane.showMessageDialog(MTInstanceRepository.getInstance().mMainWindow, 
      	    		"You cannot move a group\ninto one of its sibling", 
      	    		"iControl Navigator", JOptionPane.WARNING_MESSAGE);
      	    return;
          }
            
          int sa = iEvent.getSourceActions();

          // Rejected unless the source allows the move action; this happens before any transfer
          // data is read.
          if ((sa & acceptableActions) == 0) {
            log.debug("drop - No action match found");
            iEvent.rejectDrop();
            return;
          }

          Object data;
          data= null;

          try {
            // acceptDrop must come before getTransferData, and accepting with acceptableActions
            // declares the drop a move.
            iEvent.acceptDrop(acceptableActions);

            Transferable tf = iEvent.getTransferable();
            data= tf.getTransferData(chosen);

            // A null payload is turned into an exception, so it takes the same dialog and
            // dropComplete(false) path as a failed transfer.
            if (data == null) {
                throw new NullPointerException();
            }
          } catch (Throwable t) {
            log.error("drop - Couldn't get transfer data", t);
    	    JOptionPane.showMessageDialog(MTInstanceRepository.getInstance().mMainWindow, 
				    		"The Service is not movable.\n Some Jars miss.", 
				    		"iControl Navigator", JOptionPane.WARNING_MESSAGE);
            iEvent.dropComplete(false);
            return;
          }
          
          try {

        	  
        	// Each payload type goes to its own addElement overload; any other type completes the
        	// drop as failed.
        	if (data instanceof MTTransferableService) {
              addElement((MTTransferableService) data);
            }
            else if ( data instanceof TransferableGroup) {
                addElement((TransferableGroup) data);
            }
        	else 
        	{
              log.debug("drop - rejecting: "+ data.getClass().getName());
              iEvent.dropComplete(false);
              return;
            }
          } catch (Exception ex) {
    	    // Failures inside addElement show the warning and are logged, but the drop is still
    	    // reported as successful below.
    	    JOptionPane.showMessageDialog(MTInstanceRepository.getInstance().mMainWindow, 
	    		"The Service is not movable.\n Some Jars miss.", 
	    		"iControl Navigator", JOptionPane.WARNING_MESSAGE);
        	  log.error("drop", ex);
          }

          iEvent.dropComplete(true);
          
        }
        
        /**
         * AddElement - To modify the Logical Path
         * 
         * @param group TransferableGroup
         */
        private void addElement(TransferableGroup group)
        {
        	// The selection path is the target that dragOver set, and it becomes the base of every
        	// rewritten logical path.
        	TreePath treePath = getTreeSelectionModel().getSelectionPath();

            DefaultMutableTreeNode lastSelectedPathComponent= (DefaultMutableTreeNode) getTreeSelectionModel().getLeadSelectionPath().getLastPathComponent();
            
            // The move is refused when BrowserUtils.hasChild reports a child of the target with
            // the dragged group's name; the tree and lookup attributes stay unchanged.
            if (BrowserUtils.hasChild(lastSelectedPathComponent, (String)group2Drop.getUserObject())) {
            		    JOptionPane.showMessageDialog(MTInstanceRepository.getInstance().mMainWindow, 
            		    	"A folder with the same name already exists.\nUnable to move folder.");
            	return;
            }
            else {
                	
            	GeneralPathRep path = new GeneralPathRep(treePath);
            	
            	// An empty group has no devices whose attributes carry its path, so it is moved
            	// purely in the tree model: removed, then inserted under the target at the rank
            	// BrowserUtils.getGroupRank gives for its name.
            	if (group2Drop.getChildCount() == 0) {
            		BookmarksGeneralModel myModel = MTInstanceRepository.getInstance().mNavigationPane.model;

            		myModel.removeNodeFromParent(group2Drop);
                	myModel.insertNodeInto(
                			group2Drop, 
                			lastSelectedPathComponent, 
                			BrowserUtils.getGroupRank(group2Drop.toString(), lastSelectedPathComponent));
                	
                	
                	myModel.nodeChanged(group2Drop);
            	}
            	else {
                
                	// A non-empty group is moved by rewriting the LogicalPath of every device
                	// below it. Only if all of them could be queued does the group node leave the
                	// model here, and this method does not reinsert it under the target.
                	if (renameAllPaths(group2Drop, path) ) 
                    {
                		BookmarksGeneralModel myModel = MTInstanceRepository.getInstance().mNavigationPane.model;

                		myModel.removeNodeFromParent(group2Drop);
                		myModel.nodeChanged(group2Drop);
                    }
            	}
            }
        }
        
        /**
         * AddElement - MTTransferableService.
         * 
         * @param service MTTransferableService
         */
        private void addElement(MTTransferableService service) {
            Object adminRoot = null;
            JoinAdmin jadmin=null;
            // The transferred service is looked up by its service id, so a device dragged from
            // another table is the one administered.
            DirectoryNode node = service.serviceID == null ? null
                : (DirectoryNode) MTInstanceRepository.getInstance().mReferenceDBManager.mDirectoryNodeTable.get(service.serviceID);
            Object proxy = node == null ? null : node.getProxy();
            
            // An unknown service id gives a null proxy, so it ends in the same not-administrable
            // dialog as a proxy that is not Administrable.
            if(proxy instanceof Administrable) {
                
              try {
                // Any failure here, including an admin that is not a JoinAdmin, leaves jadmin
                // null, so getLookupAttributes below throws, the outer catch logs it, and no
                // attribute changes.
                adminRoot = ((Administrable)proxy).getAdmin();
            	jadmin = (JoinAdmin) adminRoot;
              } catch (Exception exc) {
                log.error("addElement", exc);
              }
              
              final JoinAdmin localJadmin=jadmin;
            try {
                // A device leaf target ends the move silently, with no dialog.
                if (targetNode.isLeaf() && targetNode instanceof MTDeviceNode) {
                    return;
                }
                
                // The new logical path runs from the root down to targetNode.
                GeneralPathRep logicalPath=new GeneralPathRep(new TreePath(targetNode.getPath()));
                Entry[] allE = localJadmin.getLookupAttributes();
                Entry[] oldE = new Entry[1];
                Entry[] newE  = new Entry[1];
                
                boolean change=false;
                boolean isNew=true;
                // If several LogicalPath entries exist, the last one found is the one replaced.
                for (int i=0;i<allE.length;i++) {
                	String name1=allE[i].getClass().getName();
                	name1=name1.substring(name1.lastIndexOf('.')+1);
                	
                	if (allE[i] instanceof LogicalPath) {
                		isNew=false;
                		oldE[0]=allE[i];
                		newE[0]=allE[i];
                		if (!allE[i].equals(logicalPath)) { 
                			newE[0]=new LogicalPath(logicalPath.toString());
                			change=true;
                		}
                	}
                } 
                // With no LogicalPath attribute a new one is added; with one whose value differs,
                // that entry is swapped for the new path; otherwise nothing is sent.
                if (isNew) {
                	Entry[] path = {new LogicalPath(logicalPath.toString())};
                	MTInstanceRepository.getInstance().mReferenceDBManager.updateServiceInfo(localJadmin, null, path);
                }
                else if (change) {  
                	MTInstanceRepository.getInstance().mReferenceDBManager.updateServiceInfo(localJadmin, oldE, newE);
                }
            } catch (Exception e) {
            	log.error("addElement", e);
            }
            } else {
        	    JOptionPane.showMessageDialog(MTInstanceRepository.getInstance().mMainWindow, 
    		    	"The Service is not Administrable", 
    			    "iControl Navigator", JOptionPane.WARNING_MESSAGE);
                }
        }//End AddEelement
        
        private boolean renameAllPaths(DefaultMutableTreeNode node, GeneralPathRep newLogicalPath)
        {
            boolean notRemoved = true;
            
        	if (node instanceof MTGroupNode) {
                // Each child gets its own clone of the path extended by this group's name, so
                // siblings never see each other's additions; e.g. base P and dragged group G
                // holding subgroup S with device D give D the path P, G, S.
                for (int j=0;j<node.getChildCount(); j++) {
                    
                    DefaultMutableTreeNode sibblingNode = (DefaultMutableTreeNode)node.getChildAt(j);
                    GeneralPathRep tmp = (GeneralPathRep) newLogicalPath.clone();
                    tmp.addPath((String)node.getUserObject());
                    // A failed child marks the result false, but the loop still processes the
                    // remaining children.
                    if (!renameAllPaths(sibblingNode, tmp)) {
                        notRemoved = false;
                    }
                }
            }
            else if (node instanceof MTDeviceNode) {
                DirectoryNode service=((MTDeviceNode)node).getDirectoryNode();
                
                JoinAdmin jadmin=null;
                
                // A device whose proxy is not Administrable is logged and counts as a failure,
                // which keeps the group in the model.
                if (service.getProxy() instanceof Administrable) {
            		try {
            			Object adminRoot = ((Administrable)service.getProxy()).getAdmin();
            			jadmin = (JoinAdmin) adminRoot;
            		} catch (Exception exc) {
            			log.error("renameAllPaths", exc);
            		}
              
            		final JoinAdmin localJadmin=jadmin;
            
                try {
                    // Read failures, including a null jadmin after getAdmin failed, are caught
                    // below and count as a failure.
                    Entry[] allE = localJadmin.getLookupAttributes();
                    for (int i=0;i<allE.length;i++) {
                        // Fresh arrays for each entry, so each queued Runnable keeps its own old
                        // and new attribute.
                        Entry[] oldE = new Entry[1];
                        oldE[0]=allE[i];
                        
                        if (oldE[0] instanceof LogicalPath) {
                            Entry newE[] = new Entry[1];
                            newE[0]=new LogicalPath(newLogicalPath.toString());

                            // The attribute change is queued on the Swing event thread and runs
                            // after this method returns, so its outcome is only logged at debug
                            // level and never affects the returned flag.
                            SwingUtilities.invokeLater(new Runnable() {
                            	public void run() {
                            		try {
                            			localJadmin.modifyLookupAttributes(oldE, newE);
                            		} catch (Exception re) {
                            			log.debug("renameAllPaths", re);		
                            		}
                            	}
                            });
                        }
                    }
                } 
                catch (Exception e) {
                	log.error("renameAllPaths", e);
                	notRemoved = false;
                }
                }
                else {
                	log.debug("renameAllPaths - "+service.name+ " is not administrable");
                	
                	notRemoved = false;
                }
             }
            
            // True when the node is neither a group nor a device, or when every device below it
            // could be queued for renaming.
            return notRemoved;
        }
        
        // The ancestor check is disabled: every drop target is accepted.
        private boolean isGreatParent(DefaultMutableTreeNode nodeCible, DefaultMutableTreeNode node) {
        	return false;
        }
        
        /**
         * @see javax.swing.JComponent#updateUI()
         */
        public void updateUI() {
          // Refreshes the header's UI delegate before the table's own, so both follow a
          // look-and-feel change.
          getTableHeader().updateUI();
          super.updateUI();
        }
        
        
    } //End Class
