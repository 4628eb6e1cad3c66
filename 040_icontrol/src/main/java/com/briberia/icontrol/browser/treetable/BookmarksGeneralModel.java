/*
 * Configures the tree-table model shared by Bookmarks and BookmarksAll: nine columns described by
 * parallel arrays of names, getter names, setter names and classes, indexed by the COL_ constants,
 * plus a rule for which cells may be edited.
 */
package com.briberia.icontrol.browser.treetable;

import javax.swing.tree.DefaultMutableTreeNode;

import org.jdesktop.swing.treetable.TreeTableModel;

public class BookmarksGeneralModel extends DynamicTreeTableModel {
	private static final long serialVersionUID = 330L;

  public static final int COL_TREE = 0;
  public static final int COL_SHORT_LABEL = 1;
  public static final int COL_SERVICE_NAME = 2;
  public static final int COL_COMMENTS = 3;
  public static final int COL_SOURCE_ID = 4;
  public static final int COL_CONFIG_STATUS = 5;
  public static final int COL_FRAME = 6;
  public static final int COL_SLOT = 7;
  public static final int COL_CUSTOM_INFO = 8;


  // Names of the columns.
    static private final String[]  columnNames = {
      "Label*",
      "Short label*",
      "Type",
      "Comments*",
      "Source ID*",
      "Config status", 
      "Frame",
      "Slot",
      "Custom info*"
    };

    /**
     * Each name matches a getter on NodeEntry in COL_ order; getConfigStatus is read from the
     * device at each call rather than from a stored field.
     */
    static private final String[] methodNames = {
      "getName",
      "getShortLabel",
      "getServiceNameInfo",
      "getComments",
      "getSourceID",
      "getConfigStatus",
      "getFrame",
      "getSlot",
      "getCustomInfo"
    };

  /**
   * A null entry marks a column with no setter; the non-null ones are exactly the columns
   * isCellEditable allows.
   */
  static private final String[] setterMethodNames = {
      null,
      "setShortLabel",
      null,
      "setComments",
      "setSourceID",
      null,
      null,
      null,
      "setCustomInfo"
  };


  // Types of the columns.
    static private final Class[]  classes = {
        TreeTableModel.class,
        String.class,
        String.class,
        String.class,
        String.class,
        String.class,
        String.class,
        String.class,
        String.class
    };

  public BookmarksGeneralModel(NodeDirectory root) {
    super(root,columnNames, methodNames, setterMethodNames, classes);
  }

  /**
   * Bookmarks and BookmarksAll call setRoot right after this, so the initial root node does not
   * stay.
   */
  public BookmarksGeneralModel() {
    super(new DefaultMutableTreeNode("test"),columnNames, methodNames, setterMethodNames, classes);
  }


      /**
       * Only NodeEntry rows are editable, and only in the four columns that have a setter;
       * grouping nodes, the root and the tree column never are.
       */
      public boolean isCellEditable(Object node, int column)
        {
        switch(column)
            {
            case COL_TREE :
                return false;
            case COL_SHORT_LABEL :
            case COL_SOURCE_ID :
                return node instanceof NodeEntry;
            case COL_COMMENTS :
                return node instanceof NodeEntry;
            case COL_CUSTOM_INFO :
                return node instanceof NodeEntry;
            default :
                return false;
            }
        }
}
