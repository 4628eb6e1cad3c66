/*
 * Base for the channel popup states kept by ChannelPopupMenuManager. It holds the manager that
 * created the state, a map from component to popup menu, and one shared way to open the channel
 * category index dialog. Subclasses check getCurrentPopupMenu before they call showChannelPopup.
 */
package com.briberia.kaleido.app.channel;

import com.briberia.commons.swing.JLongPopupMenu;
import com.briberia.icontrol.widget.categoryindex.ui.ChannelCategoryIndexDialog;
import com.briberia.icontrol.widget.model.GenericModel;
import com.briberia.icontrol.widget.ui.GenericUI;
import com.briberia.icontrol.widget.util.UIUtils;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public abstract class AbstractChannelPopupState implements ChannelPopupState {

    /**
     * Popup menu that starts with a header: the title in a flow panel with no vertical gap, then a
     * separator, so any items added later sit below it.
     */
    public static class ChannelPopupMenu extends JLongPopupMenu {

        public ChannelPopupMenu(String title, Insets insets, Rectangle rect) {
            super(title, insets, rect);

            UIUtils.adjustFontSize(this);

            FlowLayout flowLayout = new FlowLayout();
            flowLayout.setVgap(0);

            JPanel titlePanel = new JPanel(flowLayout);
            JLabel titleLabel = new JLabel(title);
            UIUtils.adjustFontSize(titleLabel);

            titlePanel.add(titleLabel);
            add(titlePanel);
            add(new JSeparator());
        }
    }

    private ChannelPopupMenuManager manager;
    private Map<Component, ChannelPopupMenu> currentPopupMenuMap;

    public AbstractChannelPopupState(ChannelPopupMenuManager manager) {
        currentPopupMenuMap = new HashMap<Component, ChannelPopupMenu>();
        this.manager = manager;
    }

    /**
     * Final so every state opens the same dialog; the target is cast to Component, so a GenericUI
     * that is not a Component throws ClassCastException.
     */
    public final void showChannelPopup(GenericUI target, GenericModel model) {
        ChannelCategoryIndexDialog.show((Component) target, model);
    }

    public ChannelPopupMenuManager getManager() {
        return manager;
    }

    /**
     * The map is keyed by the manager's root frame; this returns null when no menu is stored for
     * it.
     */
    public ChannelPopupMenu getCurrentPopupMenu() {
        return currentPopupMenuMap.get(manager.getRootFrame());
    }
}
