package com.briberia.icontrol.tools.profilemanager;

import com.briberia.icontrol.browser.treetable.Bookmarks;
import com.briberia.icontrol.browser.treetable.BookmarksGeneralModel;
import com.briberia.icontrol.browser.treetable.NodeDirectory;
import com.briberia.icontrol.browser.treetable.NodeEntry;
import com.briberia.icontrol.jiniLookup.DirectoryNode;

/**
 * Application Specific (ProfileManager) bookmarks used by the ProfileManager.
 */

public class ProfileManagerBookmarks extends Bookmarks {
	private final ProfileManagerNavigatorPane browser;
	/** constructor
	 * @param name the bookmarks name
	 * @param model the model for the bookmarks tree
	 * @param browser the current browsing panel
	 */
	public ProfileManagerBookmarks(String name,BookmarksGeneralModel model, ProfileManagerNavigatorPane browser) {
		super(name,model);
		this.browser = browser;
	}

	/**
	 * @param node the bookmarked directory node
	 * @param model the model for the bookmarks tree
	 * @return a ProfileManagerNodeEntry bound to the current browsing panel
	 */
	protected NodeEntry getNodeEntry(DirectoryNode node, BookmarksGeneralModel model) {
		return new ProfileManagerNodeEntry(node, model, this.browser);
	}

	/**
	 * @param name the directory name
 	 * @return a ProfileManagerNodeDirectory bound to the current browsing panel
	 */
	protected NodeDirectory getNodeDirectory(String name) {
		return new ProfileManagerNodeDirectory(this.browser,((ProfileManagerBookmarksGeneralModel)super.getModel()),name,"Grouping Node");
	}


}
