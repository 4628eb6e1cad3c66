/*
 * Builds and shows undecorated, always-on-top Swing windows with a colored title bar, a content
 * panel and a row of option buttons, either through the static show factories or from content and
 * buttons supplied by the caller. The factories turn Option constants into buttons whose listeners
 * store the chosen Option in result and dispose the window. showDialog packs, positions and
 * displays the window on the event thread and, for modal dialogs, blocks the caller on the
 * dialog's monitor until the window-closed handler calls notifyAll. Dragging, sizing and placement
 * are all clamped to the display bounds of the head number resolved from the parent at
 * construction. Static helpers walk component trees to restyle components and attach key
 * listeners, and Escape triggers a Cancel or Close button or the optional close action.
 */
package com.briberia.icontrol.widget.util;

import com.briberia.common.cursor.CustomCursorFactory;
import com.briberia.commons.scaling.ScalerManager;
import com.briberia.icontrol.widget.categoryindex.ui.GrayButton;
import com.briberia.monako.data.bean.head.HeadBean;
import com.briberia.monako.data.types.CursorSize;

import foxtrot.ConcurrentWorker;
import foxtrot.Job;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.metal.MetalCheckBoxIcon;
import javax.swing.plaf.metal.MetalScrollBarUI;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A dialog used in KX console.
 * it is used by  modal dialog boxes, non-modal dialog boxes, timed dialogs.
 * uses either instant creation via static methods <tt>showXXX()</tt> or customization with
 * external content panel and buttons.
 * lets to customize dialog look and feel
 */

public class KXDialog extends JWindow implements HeadNumberProvider {
    private static final Log log = LogFactory.getLog(KXDialog.class);

    /**
     * Animated icon loaded from a resource next to this class; the four icons below instead choose
     * a small or big image by cursor size.
     */
    public static final Icon LOAD_ICON = new ImageIcon(KXDialog.class.getResource("load.gif"));
    public static final Icon WARNING_ICON = new KXDialogIcon("warning", "png");
    public static final Icon ERROR_ICON = new KXDialogIcon("error", "png");
    public static final Icon INFO_ICON = new KXDialogIcon("info", "png");
    public static final Icon QUESTION_ICON = new KXDialogIcon("question", "png");

    /**
     * Padding in pixels around the message and the icon in the default content panel.
     */
    private static final int GAP = 10;

    /**
     * Screen positions captured when the title is pressed; each drag computes the new window
     * position as the starting window location plus the mouse movement since then.
     */
    private final Point initialMouseDraggingLocation = new Point();
    private final Point initialDialogDraggingLocation = new Point();

    private final JPanel titlePanel;
    private final JLabel titleLabel;
    private final JButton closeButton;
    private final Component parent;
    private final JComponent content;
    private final JButton[] buttons;
    private final boolean modal;
    /**
     * Option of the button that closed the dialog; it stays null when the window closes another
     * way, such as the timer in showTimedDialog.
     */
    private Option result;
    /**
     * When true and a component is given, setLocationRelativeTo places the dialog beside the
     * component instead of centered over it.
     */
    private boolean offsetDialogFromParent = false;
    /**
     * Display identifiers resolved from the parent; headNumber selects the display bounds that
     * limit size and position, and all three are exposed through the getters.
     */
    private int headNumber;
    private int headId;
    private int slotNumber;

    /**
     * a preconfigured color scheme for the KXDialog dialog boxes (error, warning, etc.).
     * in order to support new type of the dialog is sufficient to add new constant inside.
     */
    public static class Type {
        /**
         * Each type sets the inner border line and the title label colors; the outer border is
         * black for every type.
         */
        public static final Type NORMAL = new Type(Colors.WHITE, Colors.WHITE, Colors.BLACK);
        public static final Type ERROR = new Type(Colors.RED, Colors.RED, Colors.WHITE);
        public static final Type WARNING = new Type(Colors.ORANGE, Colors.ORANGE, Colors.BLACK);

        private final Color borderColor;
        private final Color titleBackgroundColor;
        private final Color titleForegroundColor;

        public Color getBorderColor() {
            return borderColor;
        }

        public Color getTitleBackgroundColor() {
            return titleBackgroundColor;
        }

        public Color getTitleForegroundColor() {
            return titleForegroundColor;
        }

        private Type(Color borderColor, Color titleBackgroundColor, Color titleForegroundColor) {
            this.borderColor = borderColor;
            this.titleBackgroundColor = titleBackgroundColor;
            this.titleForegroundColor = titleForegroundColor;
        }
    }

    /**
     * enumeration of options available in the standard dialog boxes.
     * if you want to add some new option, add new constant inside.
     */
    public static class Option {
        /**
         * Button captions; createButton uses the text as the label and its first character as the
         * mnemonic, and the Escape handler matches buttons by the Cancel and Close texts.
         */
        public static final Option YES = new Option("Yes");
        public static final Option NO = new Option("No");
        public static final Option OK = new Option("OK");
        public static final Option CANCEL = new Option("Cancel");
        public static final Option HIDE = new Option("Hide");
        public static final Option CLOSE = new Option("Close");
        public static final Option TAKE = new Option("Take");

        private final String text;

        public String getText() {
            return text;
        }

        private Option(String text) {
            this.text = text;
        }

        /**
         * Creates a new button on each call, so one Option can back buttons in several dialogs;
         * YES, for example, gives a button labeled Yes with mnemonic Y.
         */
        public JButton createButton() {
            JButton button = new JButton(text);
            button.setMnemonic(text.charAt(0));
            return button;
        }
    }

    /**
     * Lays out the title bar, the given content and the buttons, then applies styling and
     * handlers; the first button becomes the root pane's default button, so Enter activates it.
     * The buttons passed here get no listeners from the constructor: the static factories add the
     * ones that set result and dispose.
     */
    public KXDialog(Component parent, String title, boolean modal, Type type, JComponent content, JButton... buttons) {
        // The owner is the nearest Frame among the parent and its ancestors, or null if the chain
        // contains none.
        super(getParentFrame(parent));

        setAlwaysOnTop(true);
        this.parent = parent;
        this.content = content;
        this.buttons = buttons;
        this.modal = modal;

        // If DisplayProperties throws, the slot and head numbers fall back to -1 and the head id
        // is derived from those values.
        try {
            headNumber = DisplayProperties.getHeadNumber(parent);
            slotNumber = DisplayProperties.getSlotNumber(parent);
            headId = DisplayProperties.getHeadId(parent);

        } catch (Exception e) {
            headNumber = -1;
            slotNumber = -1;
            headId = HeadBean.getHeadID(slotNumber, headNumber);
            log.error("Can't resolve headNumber.");
        }
        getRootPane().setWindowDecorationStyle(JRootPane.NONE);

        titlePanel = new JPanel();
        titlePanel.setLayout(new BorderLayout());

        titleLabel = new JLabel(title, SwingConstants.CENTER);
        titleLabel.setOpaque(true);
        titleLabel.setFont(titleLabel.getFont().deriveFont(14f).deriveFont(Font.BOLD));
        titlePanel.add(titleLabel, BorderLayout.CENTER);

        // Hidden until setCloseAction gives it a listener; the Escape handler falls back to it
        // only while it is visible.
        closeButton = new GrayButton(" X ");

        closeButton.setVisible(false);

        titlePanel.add(closeButton, BorderLayout.EAST);
        // Dragging is attached to the title label only, so presses on the content or on the
        // buttons do not move the window.
        installMoveHandler();

        JPanel dialogPanel = new JPanel();
        setContentPane(dialogPanel);
        dialogPanel.setLayout(new BorderLayout());
        dialogPanel.add(titlePanel, BorderLayout.NORTH);
        dialogPanel.add(content, BorderLayout.CENTER);

        // Outer black line scaled for the screen, inner one-pixel line in the type's border color.
        int borderThickness = ScalerManager.getProvider().getScaled(3);
        dialogPanel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(Colors.BLACK, borderThickness),
                BorderFactory.createLineBorder(type.getBorderColor())));

        // The button row is added only when there are buttons, so a dialog without options shows
        // just the title and the content.
        if (buttons.length != 0) {
            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
            dialogPanel.add(buttonPanel, BorderLayout.SOUTH);
            for (JButton button : buttons) {
                buttonPanel.add(button);
            }
        }

        if (buttons.length >= 1) {
            setDefaultButton(buttons[0]);
        }

        // These run after all children are added because installKeyListener attaches only to the
        // components present at call time; a component added later would not receive Escape
        // presses.
        installEscapeHandler();
        installCloseHandler();

        // customizeUI paints every component that is not HasFixedColors black, the title label
        // included, so the type's title colors are set afterwards to override it.
        customizeUI(this);
        titleLabel.setBackground(type.getTitleBackgroundColor());
        titleLabel.setForeground(type.getTitleForegroundColor());

    }

    public void setDefaultButton(JButton button) {
        getRootPane().setDefaultButton(button);
    }

    /**
     * A press records the start points and shows the move cursor; drag and release both move the
     * window through updatePanelLocation, and release restores the default cursor.
     */
    private void installMoveHandler() {
        titleLabel.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseDragged(MouseEvent e) {
                updatePanelLocation(e);
            }
        });

        titleLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                initialMouseDraggingLocation.setLocation(e.getX(), e.getY());
                // Converted to screen coordinates so the delta is not affected by the label moving
                // along with the window during the drag.
                SwingUtilities.convertPointToScreen(initialMouseDraggingLocation, titleLabel);
                initialDialogDraggingLocation.setLocation(getLocation());
                titleLabel.setCursor(CustomCursorFactory.getInstance().getPredefinedCursor(Cursor.MOVE_CURSOR));
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                updatePanelLocation(e);
                titleLabel.setCursor(CustomCursorFactory.getInstance().getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        });
    }

    /**
     * Moves the window by the mouse delta since the press and clamps it to the display of
     * headNumber. Example: display x 0 and width 1920, window width 400, computed newX 1700;
     * 1700+400 exceeds 1920, so newX becomes 1520.
     */
    private void updatePanelLocation(MouseEvent e) {
        Point newMouseLocation = new Point(e.getX(), e.getY());
        SwingUtilities.convertPointToScreen(newMouseLocation, titleLabel);
        int deltaX = newMouseLocation.x - initialMouseDraggingLocation.x;
        int deltaY = newMouseLocation.y - initialMouseDraggingLocation.y;
        int newX = initialDialogDraggingLocation.x + deltaX;
        int newY = initialDialogDraggingLocation.y + deltaY;

        // Display rectangle of this dialog's head, used as the allowed area.
        Rectangle displayBounds = DisplayProperties.getDisplayBounds(headNumber);

        if (newX < displayBounds.x) newX = displayBounds.x;
        if (newY < displayBounds.y) newY = displayBounds.y;


        // The right and bottom clamps run after the left and top ones, so a window larger than the
        // display ends up aligned to the right or bottom edge.
        if ((newX + getSize().width) > (displayBounds.x + displayBounds.width)) {
            newX = displayBounds.x + displayBounds.width - getSize().width;
        }
        if ((newY + getSize().height) > (displayBounds.y + displayBounds.height)) {
            newY = displayBounds.y + displayBounds.height - getSize().height;
        }


        setLocation(newX, newY);
    }

    /**
     * shows the dialog in UI thread.
     */
    public void showDialog() {
        // Cursor size is read on the calling thread and passed to UIUtils.encodeCursorSize inside
        // the runnable, before packing.
        final CursorSize cursorSize = UIUtils.decodeCursorSize();

        // pack computes the layout, then setSize applies the preferred size capped to the display
        // by getPreferredSize; positioning needs that final size, so it comes after.
        final Runnable showDialogRunnable = new Runnable() {
            public void run() {
                UIUtils.encodeCursorSize(cursorSize);
                pack();
                setSize(getPreferredSize());
                setLocationRelativeTo(parent);
                setVisible(true);
                // A modal dialog disables the nearest KXDialog at or above its parent, so that
                // dialog ignores input until this one closes.
                KXDialog parent = getParentDialog();
                if (modal && parent != null) parent.setEnabled(false);
            }
        };

        // On the event thread the runnable runs directly; otherwise invokeAndWait blocks until the
        // window is shown, and a failure there is only logged.
        if (SwingUtilities.isEventDispatchThread()) {
            showDialogRunnable.run();
        } else try {
            SwingUtilities.invokeAndWait(showDialogRunnable);
        } catch (Exception e) {
            log.error("Error calling showDialog.", e);
        }

        // Modal dialogs block the caller until the window is hidden; dispose makes isVisible
        // false, and the notifyAll in the window-closed handler wakes the loop, which then checks
        // the condition again.
        if (modal) {
            Runnable waitDialogRunnable = new Runnable() {
                public void run() {
                    // isVisible is checked again after each wake-up, so spurious or interrupted
                    // wake-ups simply resume waiting.
                    synchronized (KXDialog.this) {
                        while (isVisible()){
                            try {
                                wait();
                            } catch (InterruptedException ignored) {

                            }
                        }
                    }
                }
            };

            // Off the event thread the caller waits directly; on it, Foxtrot's
            // ConcurrentWorker.post runs the wait on another thread and returns once that job
            // ends.
            if (!SwingUtilities.isEventDispatchThread()) {
                waitDialogRunnable.run();
            } else {
                // wait off the EDT so that events keep being dispatched while the dialog is shown
                ConcurrentWorker.post(new Job() {
                    public Object run() {
                        waitDialogRunnable.run();
                        return null;
                    }
                });
            }

            // Re-enables the enclosing dialog that was disabled when showing; queued on the event
            // thread after the wait ends.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    KXDialog parent = getParentDialog();
                    if (parent != null) parent.setEnabled(true);
                }
            });

        }
    }

    /**
     * Side placement applies only when offsetDialogFromParent is set and a component is given;
     * otherwise the dialog is centered over the component, or over the display when the component
     * is null.
     */
    @Override
    public void setLocationRelativeTo(Component component) {
        if (component != null && offsetDialogFromParent) {
            setLocationRelativeToSideOfComponent(component);
        } else {
            setLocationRelativeToCenterOfComponent(component);
        }
    }

    /**
     * Tries right of, left of, below and above the component, in that order, and uses the first
     * position that fits inside the display; the other axis keeps the centered and clamped
     * coordinate. If none fits, it falls back to centering. The component must not be null, since
     * its location and size are read.
     */
    public void setLocationRelativeToSideOfComponent(Component component) {
        assert component != null;
        Component componentToResolveDisplay = component;
        if (componentToResolveDisplay == null) {
            componentToResolveDisplay = this;
        }
        Rectangle displayBounds = DisplayProperties.getDisplayBounds(headNumber);

        Dimension paneSize = getSize();

        // choose the best location:
        // 1st: right
        // 2nd: left
        // 3rd: down
        // 4th: up
        // 5th: center over
        int x = 0;
        int y = 0;

        // Screen position of the component's top-left corner.
        Point componentLocation = new Point(0, 0);
        SwingUtilities.convertPointToScreen(componentLocation, component);

        int componentX = componentLocation.x;
        int componentY = componentLocation.y;
        int componentCenterX = componentLocation.x + component.getWidth() / 2;
        int componentCenterY = componentLocation.y + component.getHeight() / 2;

        // Starts from the centered position clamped to the display, so the axis not changed by the
        // chosen side stays centered where room allows.
        x = componentCenterX - paneSize.width / 2;
        y = componentCenterY - paneSize.height / 2;

        if (x < displayBounds.x) x = displayBounds.x;
        if (y < displayBounds.y) y = displayBounds.y;


        if ((x + paneSize.width) > (displayBounds.x + displayBounds.width)) {
            x = displayBounds.x + displayBounds.width - paneSize.width;
        }
        if ((y + paneSize.height) > (displayBounds.y + displayBounds.height)) {
            y = displayBounds.y + displayBounds.height - paneSize.height;
        }

        // Example: component at x 100 with width 200, dialog width 400, display from 0 to 1920;
        // 100+200+400=700 fits, so x becomes 300 and y stays centered.
        if ((componentX + component.getWidth()) + paneSize.width <= (displayBounds.x + displayBounds.width)) {
            x = componentX + component.getWidth();
        } else if (componentX - paneSize.width >= displayBounds.x) {
            x = componentX - paneSize.width;

        } else if ((componentY + component.getHeight() + paneSize.height) <= (displayBounds.y + displayBounds.height)) {
            // Below or above changes only y; x keeps the centered, clamped value.
            y = componentY + component.getHeight();
        } else if (componentY - paneSize.height >= displayBounds.y) {
            y = componentY - paneSize.height;
        } else {
            // No side has room, so the dialog is centered over the component and overlaps it.
            setLocationRelativeToCenterOfComponent(component);
            return;
        }
        // set as new location
        setLocation(x, y);
    }

    /**
     * Centers the dialog on the component's screen center and clamps it to the display; without a
     * component it centers on the display itself. Example: a 1920x1080 display at 0,0 and a
     * 400x200 dialog give 760,440.
     */
    public void setLocationRelativeToCenterOfComponent(Component component) {
        Component componentToResolveDisplay = component;
        if (componentToResolveDisplay == null) {
            componentToResolveDisplay = this;
        }
        Rectangle displayBounds = DisplayProperties.getDisplayBounds(headNumber);

        Dimension paneSize = getSize();
        int x = 0;
        int y = 0;
        if (component == null) {
            x = displayBounds.x + (displayBounds.width - paneSize.width) / 2;
            y = displayBounds.y + (displayBounds.height - paneSize.height) / 2;
        } else {

            Point componentLocation = new Point(0, 0);
            SwingUtilities.convertPointToScreen(componentLocation, component);

            int componentCenterX = componentLocation.x + component.getWidth() / 2;
            int componentCenterY = componentLocation.y + component.getHeight() / 2;

            x = componentCenterX - paneSize.width / 2;
            y = componentCenterY - paneSize.height / 2;

            if (x < displayBounds.x) x = displayBounds.x;
            if (y < displayBounds.y) y = displayBounds.y;


            if ((x + paneSize.width) > (displayBounds.x + displayBounds.width)) {
                x = displayBounds.x + displayBounds.width - paneSize.width;
            }
            if ((y + paneSize.height) > (displayBounds.y + displayBounds.height)) {
                y = displayBounds.y + displayBounds.height - paneSize.height;
            }
        }
        setLocation(x, y);
    }

    /**
     * Caps the packed size to getMaximumSize, so the setSize in showDialog does not exceed the
     * display; a preferred 2500x300 on a 1920x1080 display yields 1920x300.
     */
    @Override
    public Dimension getPreferredSize() {
        Dimension preferred = super.getPreferredSize();
        Dimension max = getMaximumSize();
        preferred.height = Math.min(preferred.height, max.height);
        preferred.width = Math.min(preferred.width, max.width);
        return preferred;
    }

    /**
     * Limits the maximum size to the width and height of the display of headNumber.
     */
    @Override
    public Dimension getMaximumSize() {
        Dimension max = super.getMaximumSize();
        Rectangle displayBounds = DisplayProperties.getDisplayBounds(headNumber);
        max.width = Math.min(max.width, displayBounds.width);
        max.height = Math.min(max.height, displayBounds.height);
        return max;
    }

    /**
     * Walks from the parent up the container chain, starting with the parent itself, and returns
     * the first KXDialog, or null when there is none.
     */
    private KXDialog getParentDialog() {
        Component parent = this.parent;
        while (parent != null && !(parent instanceof KXDialog)) {
            parent = parent.getParent();
        }
        return (KXDialog) parent;
    }

    /**
     * Applies the console look recursively: default cursor on dialogs, black background except on
     * HasFixedColors components, font adjustment, and special UI for check boxes, combo boxes,
     * scroll bars and text fields. Recursion continues only into containers of none of those four
     * kinds, so their inner children are left unchanged.
     */
    public static void customizeUI(Component component) {
        if (component == null) {
            return;
        }
        if (component instanceof KXDialog) {
            component.setCursor(CustomCursorFactory.getInstance().getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }

        if (!(component instanceof HasFixedColors)) {
            component.setBackground(Colors.BLACK);
        }

        UIUtils.adjustFontSize(component);

        if (component instanceof JCheckBox) {
            customizeJCheckBoxUI((JCheckBox) component);
        } else if (component instanceof JComboBox) {
            customizeJComboBoxUI((JComboBox) component);
        } else if (component instanceof JScrollBar) {
            customizeJScrollBarUI((JScrollBar) component);
        } else if (component instanceof JTextField) {
            customizeJTextField((JTextField) component);
        } else if (component instanceof Container) {
            Container container = (Container) component;
            for (Component comp : container.getComponents()) {
                customizeUI(comp);
            }
        }
    }

    /**
     * Gives text fields the text cursor; any error is logged and the field is left as it was.
     */
    private static void customizeJTextField(JTextField comp) {
        try {
            comp.setCursor(CustomCursorFactory.getInstance().getPredefinedCursor(Cursor.TEXT_CURSOR));
        } catch (Exception ex) {
            log.error("Unable to customize the JTextField UI.", ex);
        }
    }

    /**
     * Reads the popup field declared by BasicComboBoxUI through reflection to give the drop-down a
     * black and white border and the default cursor. If the combo box UI is not a BasicComboBoxUI
     * or the field cannot be read, the exception is logged and nothing changes.
     */
    public static void customizeJComboBoxUI(JComboBox comboBox) {
        try {
            Field popupField = BasicComboBoxUI.class.getDeclaredField("popup");
            popupField.setAccessible(true);
            final BasicComboPopup basicComboPopup = (BasicComboPopup) popupField.get(comboBox.getUI());
            basicComboPopup.setBorder(
                    BorderFactory.createCompoundBorder(
                            BorderFactory.createLineBorder(Colors.BLACK),
                            BorderFactory.createLineBorder(Colors.WHITE)
                    )
            );
            basicComboPopup.setCursor(CustomCursorFactory.getInstance().getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        } catch (Exception e) {
            log.error("Unable to customize the JComboBox UI.", e);
        }
    }

    /**
     * Replaces the check box icon with a Metal icon whose side is the scaled value of 10, or of 20
     * with a large cursor size, and at least 10 pixels.
     */
    public static void customizeJCheckBoxUI(JCheckBox checkBox) {

        final int checkBoxSize;
        if (UIUtils.decodeCursorSize() == CursorSize.LARGE) {
            checkBoxSize = Math.max(ScalerManager.getProvider().getScaled(20), 10);
        } else {
            checkBoxSize = Math.max(ScalerManager.getProvider().getScaled(10), 10);

        }
        checkBox.setIcon(new MetalCheckBoxIcon() {
            @Override
            protected int getControlSize() {
                return checkBoxSize;
            }
        });
    }

    /**
     * Installs a Metal scroll bar UI whose width is doubled for a large cursor size, then scaled,
     * and kept at least 10 pixels; the change sits in installDefaults, so it applies whenever this
     * UI installs its defaults.
     */
    public static void customizeJScrollBarUI(JScrollBar bar) {
        bar.setUI(new MetalScrollBarUI() {
            @Override
            protected void installDefaults() {
                super.installDefaults();
                if (UIUtils.decodeCursorSize() == CursorSize.LARGE) {
                    scrollBarWidth *= 2;
                }
                scrollBarWidth = Math.max(
                        ScalerManager.getProvider().getScaled(scrollBarWidth), 10);
            }
        });
    }

    /**
     * Climbs the parent chain to the first Frame; returns null if the top of the chain is not a
     * Frame.
     */
    private static Frame getParentFrame(Component parent) {
        while (!(parent instanceof Frame) && parent.getParent() != null) {
            parent = parent.getParent();
        }

        if (parent instanceof Frame) {
            return (Frame) parent;
        } else {
            return null;
        }
    }

    /**
     * Blocks until the user presses OK or the dialog closes some other way.
     */
    public static void showMessageDialog(Component parent, String message, String title, Type type, Icon icon) {
        showModalDialog(parent, message, title, type, icon, Option.OK);
    }

    /**
     * Blocks until the dialog closes and returns the Option pressed, or null if it closed without
     * a button.
     */
    public static Option showModalDialog(Component parent, String message, String title, KXDialog.Type type, Icon icon, Option... options) {
        final KXDialog dialog = createDialog(parent, message, title, true, type, icon, options);
        dialog.showDialog();
        return dialog.result;
    }

    /**
     * Non-modal: returns the visible dialog right after showing it, so the caller can dispose it
     * or read its state later.
     */
    public static KXDialog showDialog(Component parent, String message, String title, KXDialog.Type type, Icon icon, Option... options) {
        final KXDialog dialog = createDialog(parent, message, title, false, type, icon, options);
        dialog.showDialog();
        return dialog;
    }

    /**
     * Same as the message variant, but shows the given component in place of the default message
     * panel.
     */
    public static Option showModalDialog(Component parent, JComponent contentPane, String title, KXDialog.Type type, Option... options) {
        final KXDialog dialog = createDialog(parent, contentPane, title, true, type, options);
        dialog.showDialog();
        return dialog.result;
    }

    /**
     * Modal dialog that closes itself after timeout seconds unless a button is pressed first,
     * returning null in that case. In the message, $time becomes the remaining seconds and $s
     * becomes an s while more than one remains; 'Closing in $time second$s' with timeout 5 shows
     * 'Closing in 5 seconds' and at the end 'Closing in 1 second'.
     */
    public static Option showTimedDialog(final Component parent, final String message, String title, Type type, Icon icon, final int timeout, Option... options) {

        // Computed here so the first layout already shows the full timeout value.
        String initialText = message.replaceAll("\\$time", String.valueOf(timeout));
        initialText = initialText.replaceAll("\\$s", timeout > 1 ? "s" : "");
        final KXDialog dialog = createDialog(parent, initialText, title, true, type, icon, options);
        final KXDialog.KXDialogDefaultPanel panel = dialog.getContent();

        // The timer thread rewrites the label once per second and counts down, stops early once a
        // button has set result, and disposes the dialog in both cases.
        new Thread() {
            @Override
            public void run() {
                setName("DialogTimer");
                int time = timeout;
                // A button press sets result, which ends the loop at its next check.
                while (time > 0 && dialog.result == null) {
                    String newText = message.replaceAll("\\$time", String.valueOf(time));
                    newText = newText.replaceAll("\\$s", time > 1 ? "s" : "");
                    panel.setText(newText);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {

                    }
                    time--;
                }
                // Disposing ends the modal wait in showDialog through the window-closed handler,
                // after which result, still null on timeout, is returned.
                dialog.dispose();
            }
        }.start();

        dialog.showDialog();
        return dialog.result;
    }

    /**
     * Wraps the message and icon in the default content panel.
     */
    private static KXDialog createDialog(Component parent, String message, String title, boolean modal, Type type, Icon icon, Option... options) {
        KXDialogDefaultPanel contentPane = new KXDialogDefaultPanel(message, icon);
        return createDialog(parent, contentPane, title, modal, type, options);
    }

    /**
     * Builds one button per option in the given order, so the first option becomes the default
     * button.
     */
    private static KXDialog createDialog(Component parent, JComponent contentPane, String title, boolean modal, Type type, Option... options) {
        List<JButton> buttons = new ArrayList<JButton>();
        for (final Option option : options) {
            buttons.add(option.createButton());
        }

        final KXDialog dialog = new KXDialog(parent, title, modal, type, contentPane, buttons.toArray(new JButton[buttons.size()]));

        // Listeners are added after construction because they need the dialog reference; each
        // stores its own option as result before disposing, so the modal caller sees which button
        // was chosen.
        for (int i = 0; i < options.length; i++) {
            JButton button = buttons.get(i);
            final Option option = options[i];
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    dialog.result = option;
                    dialog.dispose();
                }
            });
        }

        return dialog;
    }

    /**
     * Default content: the message in a scroll pane that fills the center, and the icon, if one is
     * given, on the left.
     */
    public static class KXDialogDefaultPanel extends JPanel {
        private final JLabel messageLabel;
        private final JLabel iconLabel;
        private final JScrollPane scrollPane;

        public KXDialogDefaultPanel(String message, Icon icon) {
            super(new BorderLayout());

            messageLabel = new JLabel(message);
            messageLabel.setOpaque(true);
            messageLabel.setDoubleBuffered(true);
            messageLabel.setBorder(BorderFactory.createEmptyBorder(GAP, GAP, GAP, GAP));


            // Scroll bars appear only when the message exceeds the space left by the dialog's
            // display-capped size.
            scrollPane = new JScrollPane(messageLabel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
            add(scrollPane, BorderLayout.CENTER);

            if (icon != null) {
                iconLabel = new JLabel(icon);
                iconLabel.setOpaque(true);
                iconLabel.setBorder(BorderFactory.createEmptyBorder(GAP, GAP, GAP, GAP));
                add(iconLabel, BorderLayout.WEST);
            } else {
                iconLabel = null;
            }
        }

        /**
         * Replaces the message; showTimedDialog uses it to update the countdown.
         */
        public void setText(String text) {
            messageLabel.setText(text);
        }
    }

    /**
     * Loads a small and a big image and chooses between them by the cursor size read when the icon
     * was created; the reported width and height and the painted image follow the same choice.
     */
    private static class KXDialogIcon implements Icon {
        private static final int SMALL_ICON_SIDE = ScalerManager.getProvider().getScaled(32);
        private static final int BIG_ICON_SIDE = ScalerManager.getProvider().getScaled(64);
        /**
         * Resource names embed the scaled side; if the scaler returns 32, the name warning becomes
         * warning_32x32.png.
         */
        private static final String SMALL_SUFFIX = "_" + SMALL_ICON_SIDE + "x" + SMALL_ICON_SIDE;
        private static final String BIG_SUFFIX = "_" + BIG_ICON_SIDE + "x" + BIG_ICON_SIDE;

        private final Icon small;
        private final Icon big;
        private final CursorSize cursorSize;

        public KXDialogIcon(String name, String extension) {
            small = new ImageIcon(KXDialog.class.getResource(name + SMALL_SUFFIX + "." + extension));
            big = new ImageIcon(KXDialog.class.getResource(name + BIG_SUFFIX + "." + extension));

            // Read once per icon; the static icons are built when KXDialog is first loaded, so
            // later cursor size changes do not affect them.
            cursorSize = UIUtils.decodeCursorSize();
        }

        private int getSide() {
            if (cursorSize == CursorSize.LARGE) {
                return BIG_ICON_SIDE;
            } else {
                return SMALL_ICON_SIDE;
            }
        }

        public int getIconHeight() {
            return getSide();
        }

        public int getIconWidth() {
            return getSide();
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            if (cursorSize == CursorSize.LARGE) {
                big.paintIcon(c, g, x, y);
            } else {
                small.paintIcon(c, g, x, y);
            }
        }
    }

    /**
     * Returns the content as a default panel, or null when the dialog was built with other
     * content.
     */
    public KXDialogDefaultPanel getContent() {
        if (!(this.content instanceof KXDialogDefaultPanel)) {
            return null;
        }
        return (KXDialogDefaultPanel) this.content;
    }

    /**
     * On Escape, fires the listeners of the first button whose text is Cancel or Close, ignoring
     * case; without such a button it fires the close button's listeners if setCloseAction has made
     * that button visible. The listeners receive a null event.
     */
    private void installEscapeHandler() {
        KeyListener keyListener = new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent keyEvent) {
                if (keyEvent.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    for (JButton button : buttons) {
                        if (Option.CANCEL.getText().equalsIgnoreCase(button.getText()) ||
                                Option.CLOSE.getText().equalsIgnoreCase(button.getText())) {
                            for (ActionListener listener : button.getActionListeners()) {
                                listener.actionPerformed(null);
                            }
                            return;
                        }
                    }
                    if (closeButton.isVisible()) {
                        for (ActionListener listener : closeButton.getActionListeners()) {
                            listener.actionPerformed(null);
                        }
                    }
                }
            }
        };
        installKeyListener(this, keyListener);
    }

    /**
     * Adds the listener to the component and to every descendant present now, so key presses reach
     * it wherever focus is; a null component or listener does nothing.
     */
    public static void installKeyListener(Component component, KeyListener keyListener) {
        if (component == null) {
            return;
        }
        if (keyListener == null) {
            return;
        }

        component.addKeyListener(keyListener);
        if (component instanceof Container) {
            Container container = (Container) component;
            for (Component comp : container.getComponents()) {
                installKeyListener(comp, keyListener);
            }
        }

    }

    /**
     * Makes every component in the tree unfocusable except KXDialog instances, which are set
     * focusable.
     */
    public static void removeFocusable(Component comp) {
        if (comp == null) {
            return;
        }
        comp.setFocusable(comp instanceof KXDialog);

        if (comp instanceof Container) {
            Container container = (Container) comp;
            for (Component c : container.getComponents()) {
                removeFocusable(c);
            }
        }
    }


    /**
     * windowClosed fires after dispose; it returns focus to the parent and wakes any thread
     * waiting in the modal loop of showDialog.
     */
    private void installCloseHandler() {
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                parent.requestFocus();
                // notifyAll requires holding the dialog's monitor, the same one the modal wait
                // uses.
                synchronized (KXDialog.this) {
                    KXDialog.this.notifyAll();
                }
            }
        });
    }

    public boolean isOffsetDialogFromParent() {
        return offsetDialogFromParent;
    }

    public void setOffsetDialogFromParent(boolean offsetDialogFromParent) {
        this.offsetDialogFromParent = offsetDialogFromParent;
    }

    /**
     * Resolved in the constructor, or -1 if resolution failed.
     */
    public int getHeadNumber() {
        return headNumber;
    }

    public int getHeadId() {
        return headId;
    }


    public int getSlotNumber() {
        return slotNumber;
    }


    /**
     * Shows the title bar's close button and makes the given listener its only one, replacing any
     * set earlier; Escape uses it when there is no Cancel or Close button.
     */
    public void setCloseAction(ActionListener newActionListener) {
        closeButton.setVisible(true);
        ActionListener[] oldActionListeners = closeButton.getActionListeners();
        for (ActionListener old : oldActionListeners) {
            closeButton.removeActionListener(old);
        }
        closeButton.addActionListener(newActionListener);
    }

}
