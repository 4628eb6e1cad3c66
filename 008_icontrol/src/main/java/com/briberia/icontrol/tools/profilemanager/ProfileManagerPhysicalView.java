/*
 * Plugs the profile manager node types into the generic physical view, so leaf entries, groups and
 * virtual frames built by this view are the profile manager classes and all receive the same
 * navigator pane.
 */
package com.briberia.icontrol.tools.profilemanager;

import com.briberia.icontrol.browser.navigation.MTGroupNode;
import com.briberia.icontrol.browser.navigation.MTVirtualFrameNode;
import com.briberia.icontrol.browser.treetable.BookmarksGeneralModel;
import com.briberia.icontrol.browser.treetable.NodeEntry;
import com.briberia.icontrol.browser.treetable.PhysicalView;
import com.briberia.icontrol.jiniLookup.DirectoryNode;

public class ProfileManagerPhysicalView extends PhysicalView
{
	private final ProfileManagerNavigatorPane browser;

    public ProfileManagerPhysicalView(
  	    String         name,
    	BookmarksGeneralModel myModel,
        ProfileManagerNavigatorPane browser)
    {
		super(name, myModel);
		this.browser = browser;    	
    }

	public NodeEntry getNodeEntry(
		DirectoryNode dn,
        BookmarksGeneralModel model)
	{
		return new ProfileManagerNodeEntry(dn, model, browser);
	}

	public MTGroupNode getNodeDirectory(
		String            name)
	{    	
		// Both group factories cast the view's model, so it must be a
		// ProfileManagerBookmarksGeneralModel; groups get no descriptor.
		return new ProfileManagerNodeDirectory(browser, (ProfileManagerBookmarksGeneralModel)super.getModel(), name, null);
	}

	public MTVirtualFrameNode getVirtualFrameNode(
		DirectoryNode dn)
	{    	
		return new ProfileManagerVirtualFrameNode(dn, this, browser, (ProfileManagerBookmarksGeneralModel)super.getModel());
	}
}
