/*
 * Swing action that opens a non-modal alarm browser dialog owned by the runtime frame, built from
 * the GSM service items held by the aggregator and preset to a default URI. The dialog hosts a
 * multi-GSM browser panel above a Close button. It repacks whenever the panel announces a new tree
 * through its serviceUI property, and after it is disposed it hands the panel's clean-up to the
 * thread pool.
 */
package com.briberia.icontrol.web.mvcFigures.event;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.gsm.client.AlarmTree;
import com.briberia.icontrol.gsm.client.MultiGSMAlarmBrowserPanel;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.web.runtime.ICWFrame;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Each invocation creates a new dialog, so several browsers can be open at once.
 */
public class OpenAlarmBrowser extends AbstractAction {
    private ICWFrame parent;
    /**
     * Passed to each new dialog as the panel's default URI.
     */
    private String aURI;

    public OpenAlarmBrowser(String name, String uri, ICWFrame parent) {
        super(name);

        this.parent = parent;
        aURI = uri;
    }

    public void actionPerformed(ActionEvent event) {
        // The dialog is not modal and asks the panel to disable its buttons; the service items are
        // fetched again on each action.
        MultiGSMAlarmDisplayDialog diag = new MultiGSMAlarmDisplayDialog(GSMAggregator.getInstance().getGSMServiceItems(), parent, false, true, aURI);
        diag.pack();
        diag.setVisible(true);
    }

    /**
     * Also a ListSelectionListener, but valueChanged here only refits and repaints the dialog.
     */
    private class MultiGSMAlarmDisplayDialog extends JDialog implements ListSelectionListener {

        MultiGSMAlarmBrowserPanel mgabp;

        /**
         * The two constructors differ only in the owner type, Frame or Dialog, and both finish in
         * initialize.
         */
        public MultiGSMAlarmDisplayDialog(Collection serviceItems, Frame owner, boolean modal, boolean disableButtons, String defaultURI) {
            super(owner, "Alarm browser", modal);
            initialize(serviceItems, disableButtons, defaultURI);
        }

        public MultiGSMAlarmDisplayDialog(Collection serviceItems, Dialog owner, boolean modal, boolean disableButtons, String defaultURI) {
            super(owner, "Alarm browser", modal);
            initialize(serviceItems, disableButtons, defaultURI);
        }

        private void initialize(Collection serviceItems, boolean disableButtons, String defaultURI) {
            // The panel receives the dialog itself, the button flag and the default URI.
            mgabp = new MultiGSMAlarmBrowserPanel(this, disableButtons, defaultURI);

            // the panel lists the GSMs it discovers itself, and tells of a new tree by "serviceUI"
            mgabp.addPropertyChangeListener("serviceUI", new java.beans.PropertyChangeListener() {
                public void propertyChange(java.beans.PropertyChangeEvent evt) {
                    // A null event is fine, because valueChanged ignores its argument.
                    valueChanged(null);
                }
            });

            JButton closeButton = new JButton("Close");
            closeButton.addActionListener( new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    // Disposing, rather than hiding, fires windowClosed, which starts the
                    // clean-up.
                    dispose();
                }
            });
            JPanel buttonPanel = new JPanel();
            buttonPanel.setLayout(new FlowLayout());
            buttonPanel.add(closeButton);
            getContentPane().setLayout(new BorderLayout());
            getContentPane().add(mgabp, BorderLayout.CENTER);
            getContentPane().add(buttonPanel, BorderLayout.SOUTH);
            // Centres the dialog over its owner.
            setLocationRelativeTo(getOwner());

            //dispose on close so that windowClosed() gets called
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);

            //add a clean up listener
            addWindowListener(
                new WindowAdapter() {
                    public void windowClosed(WindowEvent e) {
                        //clean the alarm trees on a pooled thread
                        ThreadPool.start(
                            new Runnable() {
                                public void run() {
                                    // The clean-up runs on a pooled thread named for disabling
                                    // status updates, so closing does not wait for it.
                                    mgabp.clean();
                                }
                            },
                            "Disable Status Updates Thread");
                    }
                }
            );
        }

        /**
         * Synchronized on the dialog; it repacks to fit the panel's new content and then repaints.
         */
        public synchronized void valueChanged(ListSelectionEvent e) {
            pack();
            repaint();
        }
    }
}
