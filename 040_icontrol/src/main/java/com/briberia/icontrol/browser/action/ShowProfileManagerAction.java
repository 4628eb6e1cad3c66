/*
 * Menu action that opens a new profile management tool window, giving it the icon of the frame
 * that holds the supplied component when one can be found.
 */
package com.briberia.icontrol.browser.action;

import com.briberia.icontrol.tools.profilemanager.ProfileManagementTool;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

public class ShowProfileManagerAction extends AbstractAction {

    /**
     * Component used to find the owning frame's icon.
     */
    private final Component parent;
    
    public ShowProfileManagerAction(Component parent) {
        super("Manage device profiles...");
        this.parent = parent;
    }

    public void actionPerformed(ActionEvent e) {
        Image icon = null;
        
        Window win;
        // A Frame parent is used as is; otherwise the enclosing window is looked up. The icon
        // stays null when that window is not a Frame.
        if (parent instanceof Frame) {
            win = (Window) parent;
        } else {
            win = SwingUtilities.windowForComponent(parent);
        }
        
        if (win instanceof Frame) {
            icon = ((Frame) win).getIconImage();
        }
        
        // Each invocation creates a separate tool instance; the view index is synchronised only
        // after its frame has been shown.
        final ProfileManagementTool tool = new ProfileManagementTool();
        tool.showFrame(icon);
        tool.synchAllViewIndexWithParent();
    }

    public static JMenuItem createMenuItem(Component parent) {
        final ShowProfileManagerAction a = new ShowProfileManagerAction(parent);
        
        final JMenuItem menuItem = new JMenuItem(a);
        menuItem.setMnemonic('M');
        
        return menuItem;
    }
}
