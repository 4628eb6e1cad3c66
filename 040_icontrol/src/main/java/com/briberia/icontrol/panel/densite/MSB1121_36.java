/*
 * Wraps one SingleMSBPanel that fills a single-cell grid. Most PanelInterface and
 * DirectoryNodeListener calls are forwarded to that inner panel; only the version string is
 * answered here.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.jiniLookup.DirectoryNode;
import com.briberia.icontrol.panel.DirectoryNodeListener;
import com.briberia.icontrol.panel.PanelInterface;
import com.briberia.icontrol.panel.densite.msb.client.SingleMSBPanel;

import javax.swing.JPanel;

public class MSB1121_36 extends JPanel implements PanelInterface, DirectoryNodeListener {

    SingleMSBPanel msbPanel;

    public MSB1121_36() {
        super();
        setLayout(new MTGridLayout(1,1));
        msbPanel = new SingleMSBPanel();
        add(msbPanel, new MTGridLayoutConstraint(0,0,1,1));
        // Sets a fixed size of 980 by 255 pixels.
        setSize(490*2, 255);
    }

    public void init(Object p) {
        msbPanel.init(p);
    }

    /**
     * Removes the children before releasing the inner panel. After this msbPanel is null, so any
     * later forwarded call would throw NullPointerException and this must be the last call made.
     */
    public void removeConfigPanel() {
        removeAll();
        msbPanel.removeConfigPanel();
        msbPanel = null;
    }

    public void addInfoTab(JPanel pnl, String tabName) {
        msbPanel.addInfoTab(pnl, tabName);
    }

    public void showInfoTab() {
        msbPanel.showInfoTab();
    }

    public String getPanelVersion() {
        return "1.0";
    }

    public void setDirectoryNode(DirectoryNode dn) {
        msbPanel.setDirectoryNode(dn);
    }


}
