/*
 * Builds a Swing panel that shows an error message, plain or HTML, above OK and Details buttons,
 * with a lower panel holding the details in a read-only scrolling text area and a Hide button.
 * Both constructors go through init, which builds the components first, then fills in the text and
 * hides the lower panel. Button clicks toggle that panel and are reported as action events
 * carrying the ACTION_ constants to listeners in the inherited listenerList. attachToDialog uses
 * these events to hide its window on OK and to re-pack it when details are shown or hidden.
 */
package com.briberia.kaleido.app.util;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.RootPaneContainer;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

public class ErrorReportPane extends JPanel {

    /**
     * Action command sent when OK button is selected.
     */
    public static final String ACTION_OK = "OK";
    /**
     * Action command sent when Details button is selected.
     */
    public static final String ACTION_DETAILS = "DETAILS";
    /**
     * Action command sent when Hide button is selected.
     */
    public static final String ACTION_HIDE = "HIDE";

    private JButton btnOK;
    protected JPanel panel2BeHidden;
    protected JEditorPane msgPanel;
    protected JTextArea errorPanel;
    protected JScrollPane scrollPane;

    public ErrorReportPane(String msg, Throwable t) {
        super(new BorderLayout());
        init(msg, t);
    }

    public ErrorReportPane(String msg, String details) {
        super(new BorderLayout());
        init(msg, details);
    }

    /**
     * Converts the provided Throwable to a stack trace and initializes the panel.
     */
    protected void init(String msg, Throwable t) {
        // The stack trace is printed into an in-memory writer so that its text can go to the
        // String overload.
        StringWriter stringWriter = new StringWriter();
        PrintWriter writer = new PrintWriter(stringWriter);
        t.printStackTrace(writer);
        init(msg, stringWriter.toString());
    }

    /**
     * Initializes the panel.
     */
    private void init(String msg, String details) {
        // msgPanel, errorPanel and panel2BeHidden are created in initComponents, so it must run
        // before any text is set.
        initComponents();
        // If message uses HTML, set the editor kit
        if (msg.startsWith("<html>")) {
            // The content type is set before setText so the text is parsed as HTML. The prefix
            // test is case sensitive, so "<HTML>" is shown as plain text.
            msgPanel.setContentType("text/html");
        }
        msgPanel.setText(msg);
        errorPanel.setText(details);
        // Details start hidden, so the first pack in attachToDialog sizes the window for the
        // message and buttons only.
        panel2BeHidden.setVisible(false);
    }

    /**
     * Constructs the dialog panel. Components are created and laid out.
     */
    protected void initComponents() {

        JPanel contentPanel = new JPanel();
        msgPanel = new JTextPane();
        JPanel buttonPanel = new JPanel();
        btnOK = new JButton();
        final JButton btnDetails = new JButton();
        panel2BeHidden = new JPanel();
        JPanel hidePanel = new JPanel();
        final JButton btnHide = new JButton();
        scrollPane = new JScrollPane();
        errorPanel = new JTextArea();
        contentPanel.setLayout(new BorderLayout());

        contentPanel.setBorder(new EtchedBorder());
        msgPanel.setBackground(
                (Color)UIManager.getDefaults().get("Button.background"));
        msgPanel.setEditable(false);
        msgPanel.setFont(new Font("Default", Font.PLAIN, 12));
        msgPanel.setMargin(new Insets(10, 10, 10, 10));
        contentPanel.add(msgPanel, BorderLayout.CENTER);

        btnOK.setText("OK");
        btnOK.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                fireActionPerformed2(ACTION_OK);
            }
        });

        buttonPanel.add(btnOK);

        btnDetails.setText("Details ...");
        btnDetails.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // The panel is shown before listeners are told, so a listener that packs the
                // window, as attachToDialog's does, measures it with the details included.
                btnHide.setEnabled(true);
                btnDetails.setEnabled(false);
                panel2BeHidden.setVisible(true);
                fireActionPerformed2(ACTION_DETAILS);
            }
        });

        buttonPanel.add(btnDetails);

        contentPanel.add(buttonPanel, BorderLayout.SOUTH);

        add(contentPanel, BorderLayout.NORTH);

        panel2BeHidden.setLayout(new BorderLayout());
        panel2BeHidden.setBorder(new EtchedBorder());

        btnHide.setText("Hide");
        btnHide.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // This mirrors the Details handler: the panel is hidden first, so a pack in a
                // listener shrinks the window back.
                btnHide.setEnabled(false);
                btnDetails.setEnabled(true);
                panel2BeHidden.setVisible(false);
                fireActionPerformed2(ACTION_HIDE);
            }
        });

        hidePanel.add(btnHide);

        panel2BeHidden.add(hidePanel, BorderLayout.SOUTH);

        scrollPane.setMaximumSize(new Dimension(320, 240));

        errorPanel.setEditable(false);
        scrollPane.setViewportView(errorPanel);

        // When the details are visible, pack uses this 320 by 240 size for them.
        panel2BeHidden.setPreferredSize(new Dimension(320, 240));
        panel2BeHidden.add(scrollPane, BorderLayout.CENTER);

        add(panel2BeHidden, BorderLayout.CENTER);

    }

    public void selectInitialValue() {
        // The panel must already be inside a root pane, because the root pane is used here without
        // a check; attachToDialog adds the panel before calling this.
        super.getRootPane().setDefaultButton(btnOK);
    }

    /**
     * Attaches this dialog panel to the provided dialog. Adds an action
     * listener to react to panel events: the OK button hides the dialog,
     * the Details and Hide buttons resize it.
     *
     * @param owner component relative to which the dialog is located
     * @param dialog new dialog to which this panel is added
     */
    protected void attachToDialog(final Component owner, final Window dialog) {
        ((RootPaneContainer) dialog).getContentPane().add(this);
        selectInitialValue();
        // The window is sized before setLocationRelativeTo, so it is centred at its final size.
        dialog.pack();

        dialog.setLocationRelativeTo(owner);

        addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Commands are compared by reference. This matches because every button handler
                // passes these same constants to fireActionPerformed2.
                if (e.getActionCommand() == ErrorReportPane.ACTION_OK) {
                    dialog.setVisible(false);
                } else if (e.getActionCommand() == ErrorReportPane.ACTION_HIDE
                        || e.getActionCommand() == ErrorReportPane.ACTION_DETAILS) {
                    dialog.pack();
                }
            }
        });
    }

    public void addActionListener(ActionListener l) {
        listenerList.add(ActionListener.class, l);
    }

    public void removeActionListener(ActionListener l) {
        listenerList.remove(ActionListener.class, l);
    }

    /**
     * Notifies all registered action listeners with the given command.
     */
    protected void fireActionPerformed2(String command) {
        // Class and listener alternate in this array, so the loop steps by two from the end,
        // notifying the most recently added listener first.
        Object[] listeners = listenerList.getListenerList();
        long mostRecentEventTime = EventQueue.getMostRecentEventTime();
        int modifiers = 0;
        // Modifiers are copied from the event being dispatched, such as a click with Shift held.
        // When there is no current event they stay zero.
        AWTEvent currentEvent = EventQueue.getCurrentEvent();
        if (currentEvent instanceof InputEvent) {
            modifiers = ((InputEvent) currentEvent).getModifiers();
        } else if (currentEvent instanceof ActionEvent) {
            modifiers = ((ActionEvent) currentEvent).getModifiers();
        }

        ActionEvent e = null;
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ActionListener.class) {
                // A single event is built lazily and shared by all listeners, so none is created
                // when no action listener is registered.
                if (e == null) {
                    e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                            command, mostRecentEventTime, modifiers);
                }
                ((ActionListener)listeners[i + 1]).actionPerformed(e);
            }
        }
    }
}
