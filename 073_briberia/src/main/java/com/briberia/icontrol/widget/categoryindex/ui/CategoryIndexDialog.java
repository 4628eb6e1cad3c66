/*
 * Abstract dialog that lets the user pick one value of type T from a category tree built from a
 * list of choices; subclasses supply the title, the path text for a value and what take does. show
 * builds the tree, registers the instance in a static per-room map (cleaning up any dialog already
 * open for that room), then builds the panel and the KXDialog. It also wires closing to clear the
 * result and clean up, and the Take button to store the panel's selection before calling take. The
 * room name comes from the root component by reflection; when it is null, the dialog is not
 * registered.
 */
package com.briberia.icontrol.widget.categoryindex.ui;

import com.briberia.icontrol.widget.categoryindex.CategoryIndexNode;
import com.briberia.icontrol.widget.categoryindex.PathNormalizer;
import com.briberia.icontrol.widget.util.KXDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class CategoryIndexDialog<T> implements PathNormalizer<T> {

    protected static final Log log = LogFactory.getLog(CategoryIndexDialog.class);

    // dialogs can be opened on a per room basis.
    // we need to ensure that we can only open one of 
    // each dialog per room.
    private static final Map<String, CategoryIndexDialog<?>> dialogMap = Collections.synchronizedMap(new HashMap<String, CategoryIndexDialog<?>>());

    /**
     * Non-null only between show and cleanup; setSource and setDestination depend on the panel
     * being present.
     */
    private KXDialog dialog;
    private CategoryIndexPanel<T> categoryIndexPanel;

    private final Component component;
    /**
     * Stays null until Take is pressed, and is reset to null when the dialog is closed.
     */
    private T result;

    public CategoryIndexDialog(Component component) {
        this.component = component;
    }

    /**
     * Called after result has been set, so getResult inside take returns the chosen value, or null
     * when the selected node has no value.
     */
    public abstract void take();

    public abstract String getTitle();

    public abstract String getNormalizedPath(T path);

    public synchronized void show(List<T> choices, String destination, T source) {

        log.debug("Building category index nodes...");
        CategoryIndexNode<T> root = CategoryIndexNode.createCategoryIndex(this, choices);
        log.debug("Category index nodes builded.");

        // Without a room name the dialog is not put in the map, so hide(String) and
        // isDialogOpenForThisRoom cannot find it.
        String roomName = getRoomName(component);
        if (roomName != null) {
            CategoryIndexDialog<?> oldDialog = dialogMap.get(roomName);
            // The dialog that was open for the same room is disposed before its map entry is
            // replaced, so only one is shown per room.
            if (oldDialog != null) {
                oldDialog.cleanup();
            }
            dialogMap.put(roomName, this);
        }

        categoryIndexPanel = new CategoryIndexPanel<T>(this, root, destination, source);

        dialog = new KXDialog(component, getTitle(), false, KXDialog.Type.NORMAL, categoryIndexPanel);

        categoryIndexPanel.initDialog(dialog);
        dialog.setOffsetDialogFromParent(true);
        dialog.setDefaultButton(categoryIndexPanel.getTakeButton());
        // Called once the dialog exists, to set the preset label, the visible category page and
        // the enabled state of each button for the starting node.
        categoryIndexPanel.updateSelection();

        dialog.setCloseAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                result = null;
                cleanup();
            }
        });

        categoryIndexPanel.getTakeButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // getSelection may first move into the child whose name matches the typed digits,
                // so the stored value can belong to a node one level deeper than the one shown.
                result = categoryIndexPanel.getSelection();
                CategoryIndexDialog.this.take();
            }
        });

        dialog.showDialog();
    }

    public void hide() {
        boolean open;
        synchronized (this) {
            // The instance lock is released before hide(String) takes the class lock; that
            // method's cleanup call then takes an instance lock, so the two locks are never taken
            // in the opposite order.
            open = dialog != null;
        }
        if (open) {
            hide(getRoomName(component));
        }
    }

    /**
     * Being static, this locks the class rather than the instance.
     */
    public static synchronized void hide(String roomName) {
        // An unknown room is a no-op; otherwise the registered dialog, which may not be this one,
        // is disposed and its entry removed.
        log.debug("Closing CategoryIndexDialog for room: " + roomName);
        CategoryIndexDialog<?> dialog = dialogMap.get(roomName);
        if (dialog != null) {
            log.debug("The dialog was open.");
            dialog.cleanup();

            dialogMap.remove(roomName);
        }
    }

    public static boolean isDialogOpenForThisRoom(Component component) {
        // False when the room name cannot be found or no dialog is registered for it; otherwise it
        // reflects whether that dialog's window is showing.
        String roomName = getRoomName(component);
        if (roomName == null) {
            return false;
        }

        CategoryIndexDialog<?> dialog = dialogMap.get(roomName);
        if (dialog == null) {
            return false;
        }

        return dialog.isVisible();
    }

    public static String getRoomName(Component component) {
        // The room name is read only when the root's class is named HeadFrame, by calling its
        // getRoomFriendlyName method reflectively; any failure is logged and null is returned.
        Component headFrame = SwingUtilities.getRoot(component);
        String roomName = null;
        if (headFrame.getClass().getSimpleName().equals("HeadFrame")) { // it's a bit of an hack.
            try {
                roomName = (String) headFrame.getClass().getMethod("getRoomFriendlyName").invoke(headFrame);
            } catch (Exception e) {
                log.error("Unable to get the room name.", e);
            }
        } else {
            log.error("Unable to get the room name: the root component is not the HeadFrame.");
        }
        return roomName;
    }

    public T getResult() {
        return result;
    }

    public synchronized void cleanup() {
        // Calling it a second time does nothing, because dialog is already null.
        if (dialog != null) {
            dialog.dispose();
            dialog = null;
            categoryIndexPanel = null;
        }
    }

    public synchronized void setSource(T source) {
        // Needs show to have run with no cleanup since, because the panel is nulled by cleanup.
        categoryIndexPanel.setSource(source);
    }

    public void setDestination(String destination) {
        categoryIndexPanel.setDestination(destination);
    }

    public boolean isVisible() {
        // False before show and after cleanup.
        return dialog != null && dialog.isVisible();
    }
}
