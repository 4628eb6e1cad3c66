/*
 * Shows a one-page display resolution dialog. OK writes the page's settings directly, with no
 * restart prompt or background apply. The first show builds the page and dialog on a worker
 * thread, and later calls only show the dialog again until cleanup clears it. cleanup also stops
 * the page's EDID connector, so each rebuild starts a new connector along with its new page.
 */
package com.briberia.kaleido.app.config.ui;

import com.briberia.icontrol.widget.util.KXDialog;
import com.briberia.icontrol.widget.util.UIUtils;
import com.briberia.kaleido.app.HeadFrame;
import com.briberia.monako.data.types.CursorSize;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

public class DisplayConfigurationDialog {
    private static final String TITLE = "Display Resolution";
    private final HeadFrame headFrame;
    private KXDialog dialog;
    private DisplayConfigurationPage displayConfigurationPage;

    public DisplayConfigurationDialog(HeadFrame headFrame) {
        this.headFrame = headFrame;
    }

    public synchronized void show() {
        final CursorSize cursorSize = UIUtils.decodeCursorSize();

        new Thread(new Runnable() {
            public void run() {
                Thread.currentThread().setName("LoadDisplayConfigurationPanel");
                UIUtils.encodeCursorSize(cursorSize);

                if (dialog != null) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            dialog.setVisible(true);
                        }
                    });

                    return;
                }

                displayConfigurationPage = new DisplayConfigurationPage(headFrame);

                JButton okButton = KXDialog.Option.OK.createButton();
                JButton cancelButton = KXDialog.Option.CANCEL.createButton();

                dialog = new KXDialog(headFrame, TITLE, false, KXDialog.Type.NORMAL,
                        displayConfigurationPage, new JButton[] { okButton, cancelButton });
                displayConfigurationPage.load();

                cancelButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        cleanup();
                    }
                });

                okButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        saveChanges();
                    }
                });

                // showDialog is queued on the event thread rather than called from the worker
                // thread.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        dialog.showDialog();
                    }
                });
            }
        }).start();
    }

    private synchronized void cleanup() {
        if (dialog != null) {
            dialog.dispose();
            dialog = null;
            // The page's connector has to be stopped here, before the reference is dropped and the
            // page can no longer be reached.
            displayConfigurationPage.cleanup();
            displayConfigurationPage = null;
        }
    }

    private synchronized void saveChanges() {
        if (displayConfigurationPage == null) {
            return;
        }
        
        if (!displayConfigurationPage.validateData()) {
            return;
        }

        // When neither the resolution nor the detection flag has changed, the dialog closes
        // without writing anything. This page's validateData always passes.
        if (!displayConfigurationPage.isModified()) {
            cleanup();
            return;
        }

        // save logs its own failures, so the dialog closes even when writing the settings failed.
        displayConfigurationPage.save();
        cleanup();
    }
}
