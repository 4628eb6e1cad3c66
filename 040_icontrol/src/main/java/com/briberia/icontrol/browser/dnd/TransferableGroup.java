package com.briberia.icontrol.browser.dnd;

import com.briberia.icontrol.browser.navigation.MTGroupNode;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Only the node label crosses a drag-and-drop or serialization; the receiving side rebuilds a node
 * from that label alone.
 */
public class TransferableGroup implements Transferable, Serializable {
  /**
   * serial ID
   */
  private static final long serialVersionUID = -5027569603816349269L;

  /**
   * Unique id for the object node
   */
  public static DataFlavor INFO_FLAVOR = new DataFlavor(
      MTGroupNode.class,
      "Transferable MTGroup node");

  /**
   * All data flavours
   */
  public static DataFlavor[] mFlavors = {INFO_FLAVOR};

  /**
   * Default label
   */
  public String mNodeLabel = "Default Group Label";

  /**
   * Constructor
   */
  public TransferableGroup(MTGroupNode iNode) {
    // The label is captured once here, so renaming the source node later does not change what is
    // transferred.
    mNodeLabel = iNode.toString();
  }//end of constructor

  /**
   * Gets group node created from this transferable
   */
  public MTGroupNode toGroupeNode() {
    // Builds a new node on every call from the label only; children and any other state of the
    // dragged node are not carried over.
    MTGroupNode lNode = new MTGroupNode(mNodeLabel);
    return lNode;
  }//end of method

  /**
   * Get the transfer object
   * @param iDataFlavor DataFlavor
   * @throws UnsupportedFlavorException
   * @throws IOException
   * @return Object
   */
  public Object getTransferData(DataFlavor iDataFlavor) throws
      UnsupportedFlavorException, IOException {
    if (iDataFlavor.equals(INFO_FLAVOR)) {
      // Returns this transferable, not a node; receivers call toGroupeNode to obtain one.
      return this;
    } else {
      throw new UnsupportedFlavorException(iDataFlavor);
    }
  }//end of method

  /**
   * Check if a data flavour is supported
   * @param iDataFlavor DataFlavor
   * @return boolean
   */
  public boolean isDataFlavorSupported(DataFlavor iDataFlavor) {
    if (iDataFlavor.equals(INFO_FLAVOR)) {
      return true;
    } else {
      return false;
    }
  }//end of method

  /**
   * Get trasfer data flavours
   * @return DataFlavor[]
   */
  public DataFlavor[] getTransferDataFlavors() {
    // Returns the shared static array, so changing its contents affects every instance.
    return mFlavors;
  }//end of method

  /**
   * Serialization for the transferable object
   * @param out ObjectOutputStream
   * @throws IOException
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    out.defaultWriteObject();
  }//end of method

  /**
   * Serialization for the transferable object
   * @param in ObjectInputStream
   * @throws IOException
   * @throws ClassNotFoundException
   */
  private void readObject(ObjectInputStream in) throws IOException,
      ClassNotFoundException {
    in.defaultReadObject();
  }//end of method
}//end of class
