/*
 * Subclasses the bookmark tree so that every entry it builds for a directory node is a
 * ProfileManagerNodeEntry tied to the navigator pane passed to the constructor.
 */
package com.briberia.icontrol.tools.profilemanager;

import com.briberia.icontrol.browser.treetable.BookmarksAll;
import com.briberia.icontrol.browser.treetable.BookmarksGeneralModel;
import com.briberia.icontrol.browser.treetable.NodeEntry;
import com.briberia.icontrol.jiniLookup.DirectoryNode;

public class ProfileManagerBookmarksAll extends BookmarksAll {
    private final ProfileManagerNavigatorPane browser;

    public ProfileManagerBookmarksAll(String name, BookmarksGeneralModel myModel, ProfileManagerNavigatorPane browser) {
        super(name, myModel);
        this.browser = browser;
    }

    /**
     * Called by the base class for each directory node it wraps; the stored browser pane is passed
     * on so every created entry refers back to the same navigator.
     */
    protected NodeEntry getNodeEntry(DirectoryNode node, BookmarksGeneralModel model) {
        return new ProfileManagerNodeEntry(node, model, browser);
    }
}
