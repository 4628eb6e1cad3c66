/*
 * Builds a panel that shows an error message, plain or HTML, above OK and Details buttons, with a
 * collapsible details area holding a stack trace or caller-supplied text. Each button press fires
 * an ActionEvent to the listeners registered on the pane, with the command OK, DETAILS or HIDE;
 * Details and Hide also show or hide the details area themselves. attachToDialog puts the pane
 * into a dialog and registers a listener that disposes the dialog on OK and repacks it on the
 * other two, so the window grows and shrinks with the details. The constructors must finish,
 * creating the components and filling the texts, before attachToDialog runs.
 */
package com.briberia.icontrol.common.gui;

import com.briberia.common.util.EventListenerList;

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
import java.util.EventListener;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.RootPaneContainer;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

/**
 * Panel showing an error message with hideable details.
 */
public class ErrorReportPane extends JPanel {
    private static final long serialVersionUID = 7545962839239695365L;


    /**
     * Commands fired to listeners; attachToDialog compares them by identity, which matches because
     * fireActionPerformed2 is called with equal string literals and Java interns those, so a
     * command string built at runtime would match none of them.
     */
    public final static String ACTION_OK = "OK"; 
    public final static String ACTION_DETAILS = "DETAILS"; 
    public final static String ACTION_HIDE = "HIDE"; 
    
    
    /**
     * Details text: the formatted exception chain or the details string given to the constructor.
     */
    protected JTextArea errorPanel;
    protected JEditorPane msgPanel;
    /**
     * Details area together with its Hide button; hidden once init finishes and toggled by the
     * Details and Hide buttons.
     */
    protected JPanel panel2BeHidden;
    protected JScrollPane scrollPane;
    private JButton btnOK;
    
    /**
     * Creates new ErrorReportPane.
     */
    public ErrorReportPane(String msg, Throwable t) {
        super(new BorderLayout());
        init(msg, t);
    }

    /**
     * Creates new ErrorReportPane.
     */
    public ErrorReportPane(String msg, String details) {
        super(new BorderLayout());
        init(msg, details);
    }
    
    
    protected void init(String msg, Throwable t) {
        initComponents();
        if (msg == null) {
            msg = "<empty message>";
        }
        // Setting the content type before setText makes the editor parse the message as HTML; a
        // message without the "<html>" prefix stays plain text.
        if (msg.startsWith("<html>")) {
            msgPanel.setContentType("text/html");
        }
        msgPanel.setText(msg);
        
        // Build the stack trace text, including the chain of causes.
        StringBuffer text = new StringBuffer();
        Throwable exception = t;
        // For an exception with one cause this yields "Name: msg", one "\n\tat frame" per stack
        // element, then "\n\nCaused by:\n" and the same block for the cause; a null throwable
        // leaves the details empty.
        while (exception != null) {
            text.append(exception.getClass().getName()).append(": ").append(exception.getMessage());
            StackTraceElement[] trace = exception.getStackTrace();
            for (int j = 0; j < trace.length; j++) { 
                text.append("\n\tat ").append(trace[j]);
            }
            exception = exception.getCause();
            if (exception != null) {
                text.append("\n\nCaused by:\n");
            }
        }
        errorPanel.setText(text.toString());
        
        // Starts collapsed so the dialog first packs to just the message and the buttons.
        panel2BeHidden.setVisible(false);
    }

    private void init(String msg, String details) {
        initComponents();
        if (msg == null) {
            msg = "<empty message>";
        }
        if (msg.startsWith("<html>")) {
            msgPanel.setContentType("text/html");
        }
        msgPanel.setText(msg);
        // Shown exactly as given, without the exception formatting used by the other init.
        errorPanel.setText(details);
        panel2BeHidden.setVisible(false);
    }

    protected void initComponents() {

        JPanel jPanel1 = new JPanel();
        msgPanel = new JTextPane();
        JPanel jPanel3 = new JPanel();
        btnOK = new JButton();
        JButton btnDetails = new JButton();
        panel2BeHidden = new JPanel();
        JPanel jPanel4 = new JPanel();
        JButton btnHide = new JButton();
        scrollPane = new JScrollPane();
        errorPanel = new JTextArea();

        jPanel1.setLayout(new BorderLayout());

        jPanel1.setBorder(new EtchedBorder());
        msgPanel.setBackground((Color)UIManager.getDefaults().get("Button.background"));
        msgPanel.setEditable(false);
        msgPanel.setFont(new Font("Default", 0, 12));
        msgPanel.setMargin(new Insets(10, 10, 10, 10));
        jPanel1.add(msgPanel, BorderLayout.CENTER);

        btnOK.setText("OK");
        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fireActionPerformed2("OK");
            }
        });

        jPanel3.add(btnOK);

        btnDetails.setText("Details...");
        btnDetails.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The Details and Hide buttons are kept in opposite enabled states, so only the
                // button that changes the current view can be pressed.
                btnHide.setEnabled(true);
                btnDetails.setEnabled(false);
                panel2BeHidden.setVisible(true);
                fireActionPerformed2("DETAILS");
            }
        });

        jPanel3.add(btnDetails);

        jPanel1.add(jPanel3, BorderLayout.SOUTH);

        add(jPanel1, BorderLayout.NORTH);

        panel2BeHidden.setLayout(new BorderLayout());

        panel2BeHidden.setBorder(new EtchedBorder());
        btnHide.setText("Hide");
        btnHide.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnHide.setEnabled(false);
                btnDetails.setEnabled(true);
                panel2BeHidden.setVisible(false);
                fireActionPerformed2("HIDE");
            }
        });

        jPanel4.add(btnHide);

        panel2BeHidden.add(jPanel4, BorderLayout.SOUTH);

        scrollPane.setMaximumSize(new Dimension(320, 240));
        errorPanel.setEditable(false);
        scrollPane.setViewportView(errorPanel);

        panel2BeHidden.add(scrollPane, BorderLayout.CENTER);

        add(panel2BeHidden, BorderLayout.CENTER);
    }
    

    /**
     * Makes the OK button the default button of the enclosing root pane.
     */
    public void selectInitialValue() {
        // Needs an enclosing root pane, so it works only after the pane sits in a root pane
        // container, as attachToDialog arranges; pressing Enter then triggers OK.
        super.getRootPane().setDefaultButton(btnOK);
    }

    /**
     * Attach to a dialog.
     * 
     * @param dialog
     */
    protected void attachToDialog(final Component owner, final Window dialog) {
        
        ((RootPaneContainer)dialog).getContentPane().add(this);
        this.selectInitialValue();
        // Packs while the details are still hidden, then centres on the owner using that packed
        // size.
        dialog.pack();
        dialog.setLocationRelativeTo(owner);

        // Listener through which the dialog reacts to the pane's own commands; it stays registered
        // for as long as the pane exists.
        this.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (e.getActionCommand() == ACTION_OK) {
                    dialog.dispose();
                } else if (e.getActionCommand() == ACTION_HIDE || e.getActionCommand() == ACTION_DETAILS) {
                    // Repacking on Details or Hide resizes the dialog to include or drop the
                    // details panel.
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

    protected void fireActionPerformed2(final String command) {
        listenerList.getListenerList();
        // Copies the modifier keys of the event being dispatched, such as the click on a button,
        // into the fired event; when no event is being dispatched the modifiers stay zero.
        long mostRecentEventTime = EventQueue.getMostRecentEventTime();
        int modifiers = 0;
        AWTEvent currentEvent = EventQueue.getCurrentEvent();

        if (currentEvent instanceof InputEvent) {
            modifiers = ((InputEvent) currentEvent).getModifiers();
        } else if (currentEvent instanceof ActionEvent) {
            modifiers = ((ActionEvent) currentEvent).getModifiers();
        }
        final int modifiers2 = modifiers;

        EventListenerList.fireEvent(listenerList, ActionListener.class, new EventListenerList.Callback() {
            ActionEvent e = null;

            public void invoke(EventListener listener) {
                // One ActionEvent is built on the first invoke and reused for each later listener,
                // so every listener receives the same instance.
                if (e == null) {
                    e = new ActionEvent(ErrorReportPane.this, ActionEvent.ACTION_PERFORMED, command, mostRecentEventTime, modifiers2);
                }
                ((ActionListener)listener).actionPerformed(e);
            }
        });
    }

}
