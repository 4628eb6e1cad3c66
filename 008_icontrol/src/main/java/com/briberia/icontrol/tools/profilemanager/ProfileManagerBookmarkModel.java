package com.briberia.icontrol.tools.profilemanager;

import com.briberia.icontrol.browser.treetable.BookmarkModel;
import com.briberia.icontrol.browser.treetable.NodeDirectory;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class extends ProfileManagerBookmarksGeneralModel and implements BookmarkModel.
 */
public class ProfileManagerBookmarkModel extends ProfileManagerBookmarksGeneralModel implements BookmarkModel {
  private static final long serialVersionUID = 310;

  /** constructor */
	public ProfileManagerBookmarkModel() {
		super();
	}

 /** constructor passed the root directory */
	public ProfileManagerBookmarkModel(NodeDirectory root) {
		super(root);
	}

  /**
   * @param newChild the new child DefaultMutableTreeNode
   * @param parent the parent DefaultMutableTreeNode
   */
	// inserts the newChild into the list of children for parent,
	// keeping the children ordered by their user object text
	public void insertNode(DefaultMutableTreeNode newChild,DefaultMutableTreeNode parent) {
		int index = -1;
		if(parent.getChildCount()!=0) {
			int count = parent.getChildCount();
			String newUser = newChild.getUserObject().toString();

			for (int i=0; i < count; i++) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) parent.getChildAt(i);
				String siblingUser = node.getUserObject().toString();
				int ans = siblingUser.compareTo(newUser);
				if (ans >= 0) {
					parent.insert(newChild,i);
					index = i;
					break;
				}
			}// for

			if(index==-1) {
				parent.insert(newChild,count);
				index = count;
			}
		}//if
		else {
			parent.insert(newChild,0);
			index = 0;
		}
		nodesWereInserted(parent, new int[] {index});
	}

}
