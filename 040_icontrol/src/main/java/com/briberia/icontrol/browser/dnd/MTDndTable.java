/*
 * Lets a user start dragging a device or group row out of a flat table; it accepts no drops. The
 * constructor installs a drag-gesture recognizer that reports back to this same object. When a
 * gesture starts on a row, the node in column 0 decides what is carried: a device node supplies
 * its DirectoryNode's transferable, and a group node is wrapped in a TransferableGroup. While the
 * drag runs, the DragSourceListener callbacks only switch the cursor, and nothing happens when it
 * ends. The dragged device's proxy or the dragged group stays in fields after the drag.
 */
package com.briberia.icontrol.browser.dnd;

import com.briberia.icontrol.browser.navigation.MTDeviceNode;
import com.briberia.icontrol.browser.navigation.MTGroupNode;
import com.briberia.icontrol.jiniLookup.DirectoryNode;

import java.awt.Point;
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

import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;
import org.jdesktop.swing.JXTable;

public class MTDndTable extends JXTable
  implements DragSourceListener, DragGestureListener {
	 
	private static final long serialVersionUID = 330L;
  private static final Logger log = Logger
			.getLogger(MTDndTable.class);

  private DragSource mDragSource = null;
  /**
   * Action bits used only for cursor feedback: dragEnter looks for any shared bit, while dragOver
   * requires exact equality.
   */
  private int dragAction = DnDConstants.ACTION_MOVE;
  public DropTarget mDropTarget;

  DefaultMutableTreeNode targetNode = null;
  /**
   * Group most recently dragged from this table; it is not cleared when the drag ends.
   */
  MTGroupNode group2Drop = null;

  /**
   * Proxy of the device most recently dragged from this table; set in dragGestureRecognized and
   * kept after the drag.
   */
  Object proxy = null;

  /**
   * Constructor for MTDndTable.
   */
  public MTDndTable(TableModel iTreeModel) {
    super(iTreeModel);
    setShowHorizontalLines(false);
    setShowVerticalLines(false);
    setRowMargin(0);
    mDragSource = new DragSource();

    // The recognizer calls back into this object's dragGestureRecognized, and the literal action
    // mask sets which drag actions it reports.
    mDragSource.createDefaultDragGestureRecognizer(this,
        3,
        this);
  } //End Constructor

  // //////////////////////////////////////////
  // /////////////// DragSource
  // ///////////////
  // //////////////////////////////////////////

  /**
   * @see java.awt.dnd.DragSourceListener#dragEnter(DragSourceDragEvent)
   */
  public void dragEnter(DragSourceDragEvent iEvent) {
    DragSourceContext context = iEvent.getDragSourceContext();
    int myaction = iEvent.getDropAction();

    // Any bit in common with the move action shows the drop cursor, so a drop action equal to
    // dragAction passes; one with no shared bit gets the no-drop cursor.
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
    context
        .setCursor(myaction == dragAction ? DragSource.DefaultMoveDrop
            : DragSource.DefaultMoveNoDrop);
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
  public void dragDropEnd(DragSourceDropEvent iEvent) {}

  /**
   * @see java.awt.dnd.DragGestureListener#dragGestureRecognized(DragGestureEvent)
   */
  public void dragGestureRecognized(DragGestureEvent iEvent) {
	  
    Point start = iEvent.getDragOrigin();
    // A gesture without an origin point starts no drag.
    if (start == null) {
    	return;
    }
    
    int row = rowAtPoint(start);
    // -1 means the press hit no row, for example below the last one, so no drag starts.
    if (row == -1) return;
    
    // Column 0 must hold DefaultMutableTreeNode values or this cast throws ClassCastException;
    // nodes that are neither devices nor groups fall through both branches and start no drag.
    DefaultMutableTreeNode lSelectedNode = (DefaultMutableTreeNode)getValueAt(row, 0);

    if (lSelectedNode instanceof MTDeviceNode) {
      log.debug("dragGestureRecognized - Drag a device");
      DirectoryNode iNode= ((MTDeviceNode) lSelectedNode).getDirectoryNode();
      Transferable lTransferable;
      lTransferable= iNode.createTransferable();
      proxy= iNode.getProxy();
      mDragSource.startDrag(iEvent,
          DragSource.DefaultMoveDrop,
          lTransferable,
          this);
    } else if (lSelectedNode instanceof MTGroupNode) {
      Transferable lTransferable;
      lTransferable= new TransferableGroup((MTGroupNode)lSelectedNode);
      group2Drop= (MTGroupNode)lSelectedNode;
      mDragSource.startDrag(iEvent,
          DragSource.DefaultMoveDrop,
          lTransferable,
          this);
      
    }
  } // End dragGestureRecognized

  /**
   * @see javax.swing.JComponent#updateUI()
   */
  public void updateUI() {
	// Refreshes the header's UI delegate before the table's own, so both follow a look-and-feel
	// change.
	getTableHeader().updateUI();
    super.updateUI();
  }
  
} //End Class
