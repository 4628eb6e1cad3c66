/*
 * Shows a system configuration dialog with several tabs and applies its changes, which need a
 * restart. The first call to show builds the panel and dialog on a worker thread. Later calls only
 * show the dialog again, until cleanup drops it. OK runs actionSaveChanges, which validates, asks
 * to restart, saves the panel, closes the dialog and then calls saveChanges, which applies the
 * changes on another thread. Cancel and every OK path that closes go through cleanup, so the next
 * show rebuilds the panel and reloads it.
 */
package com.briberia.kaleido.app.config.ui;

import com.briberia.adapter.vroom.VroomException;
import com.briberia.adapters.vroom.config.ConfigurationFacade;
import com.briberia.adapters.vroom.config.ConfigurationFacadeFactory;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.icontrol.widget.util.KXDialog;
import com.briberia.icontrol.widget.util.KXDialog.Option;
import com.briberia.icontrol.widget.util.UIUtils;
import com.briberia.kaleido.app.HeadFrame;
import com.briberia.monako.data.types.CursorSize;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ConfigurationDialog {
    private static final Log log = LogFactory.getLog(ConfigurationDialog.class);
    private static final String TITLE = "System Configuration";
    private final ConfigurationFacade configuration;
    private final HeadFrame headFrame;
    private KXDialog dialog;
    private ConfigurationPanel configurationPanel;
    /**
     * Static, so every instance shares it. A failed apply sets it and a successful apply clears
     * it, so a later OK with no new edits still goes on to prompt and apply again.
     */
    private static boolean dataChangedButHaveNotBeenSavedSuccessfully = false;

    public ConfigurationDialog(HeadFrame headFrame) {
        this.headFrame = headFrame;
        // The facade is initialised here and again in each first-time build in show. The dialog is
        // built only if isReady is true after that second init.
        this.configuration = ConfigurationFacadeFactory.getInstance();
        this.configuration.init();
    }

    public synchronized void show() {
        // Read on the calling thread and passed to encodeCursorSize in the worker, and again
        // before each error prompt in saveChanges.
        final CursorSize cursorSize = UIUtils.decodeCursorSize();

        new Thread(new Runnable() {
            public void run() {
                Thread.currentThread().setName("LoadSystemConfigurationPanel");
                UIUtils.encodeCursorSize(cursorSize);

                // A non-null dialog has not been through cleanup yet. It is only made visible
                // again on the event thread, and its panel keeps whatever the fields last held.
                if (dialog != null) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            dialog.setVisible(true);
                        }
                    });

                    return;
                }

                configuration.init();

                // When the facade is not ready nothing is built and dialog stays null, so the next
                // show runs init and the check again.
                if (!configuration.isReady()) {
                    KXDialog.showMessageDialog(headFrame,
                            "<html>Sorry, the system configuration panel is currently unavailable.</html>",
                            "Error", KXDialog.Type.ERROR, KXDialog.ERROR_ICON);

                    return;
                }

                configurationPanel = new ConfigurationPanel(configuration);

                JButton okButton = KXDialog.Option.OK.createButton();
                JButton cancelButton = KXDialog.Option.CANCEL.createButton();

                dialog = new KXDialog(headFrame, TITLE, false, KXDialog.Type.NORMAL,
                        configurationPanel, new JButton[] { okButton, cancelButton });
                // The panel is loaded only after the dialog wraps it, and both listeners are
                // attached before showDialog.
                configurationPanel.load();
                
                cancelButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        cleanup();
                    }
                });
                
                okButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        actionSaveChanges();
                    }
                });

                dialog.showDialog();
            }
        }).start();
    }

    private synchronized void cleanup() {
        if (dialog != null) {
            dialog.dispose();
            dialog = null;
            configurationPanel = null;
        }
    }

    private synchronized void actionSaveChanges() {
        // A null panel means cleanup has already run, so there is nothing left to save.
        if (configurationPanel == null) {
            return;
        }
        
        if (!configurationPanel.validateData()) {
            return;
        }

        // For example, with no edits and the flag false the dialog just closes. With no edits but
        // a failed earlier apply, it goes on to the restart prompt.
        if (!configurationPanel.isModified() && !dataChangedButHaveNotBeenSavedSuccessfully) {
            cleanup();
            return;
        }

        Option answer = KXDialog.showModalDialog(dialog,
                "<html>For the configuration changes to take effect,<br>the system must restart.<br>Do you want the system to restart now?</html>",
                "Restart System", KXDialog.Type.WARNING, KXDialog.WARNING_ICON,
                new Option[] { Option.YES, Option.NO });

        // Only NO keeps the dialog open with nothing saved. Any other answer carries on to save.
        if (answer == Option.NO) {
            return;
        }

        // The panel must save before cleanup drops it. The apply itself starts afterwards on its
        // own thread.
        configurationPanel.save();
        cleanup();
        saveChanges(false);
    }

    /**
     * The first call passes false. Only the error-code-2 branch below calls back with true, which
     * selects forceApplyChanges.
     */
    private void saveChanges(final boolean force) {
        final CursorSize cursorSize = UIUtils.decodeCursorSize();
        final KXDialog pleaseWaitDialog = KXDialog.showDialog(headFrame,
                "<html>The system will restart soon.<br>Please wait...</html>",
                "Applying Changes", KXDialog.Type.WARNING, KXDialog.LOAD_ICON,
                new Option[] { Option.HIDE });

        new Thread() {
            @Override
            public void run() {
                try {
                    // On a development system nothing is applied and the flag keeps its value.
                    if (NativeInfo.isDevelopmentSystem()) {
                        log.info("Can't apply changes on Development System.");
                    } else {
                        if (force) {
                            configuration.forceApplyChanges();
                        } else {
                            configuration.applyChanges();
                        }
                                                
                        dataChangedButHaveNotBeenSavedSuccessfully = false;
                    }
                } catch (Exception e) {
                    dataChangedButHaveNotBeenSavedSuccessfully = true;
                    log.error("Unable to apply changes.", e);

                    boolean forceApplyChangesAmongAllMultiviewers = false;

                    // Only a non-forced attempt that fails with a VroomException of error code 2
                    // offers the force prompt. A forced retry that fails again gets the plain
                    // error dialog instead.
                    if (!force && e instanceof VroomException) {
                        VroomException vroomException = (VroomException) e;

                        if (vroomException.getErrorCode() == 2) {
                            forceApplyChangesAmongAllMultiviewers = true;
                        }
                    }

                    if (forceApplyChangesAmongAllMultiviewers) {
                        pleaseWaitDialog.dispose();
                        UIUtils.encodeCursorSize(cursorSize);
                        
                        Option answer = KXDialog.showModalDialog(headFrame,
                                "<html>Some multiviewers in this cluster are not responding.<br>Forcing this action will break the cluster configuration.<br>If it is possible, make sure all multiviewers are online before proceeding.<br>Are you sure you want to force these changes?<br><font color='red'>(If you click OK, then you will need to rebuild the cluster configuration.)</font></html>",
                                "Force Changes", KXDialog.Type.ERROR, KXDialog.ERROR_ICON,
                                new Option[] { Option.OK, Option.CANCEL });

                        if (answer == KXDialog.Option.OK) {
                            // The retry opens a new wait dialog and a new worker thread. CANCEL
                            // leaves the changes unapplied and the flag still set.
                            saveChanges(true);
                        }
                    } else {
                        pleaseWaitDialog.dispose();
                        UIUtils.encodeCursorSize(cursorSize);
                        KXDialog.showDialog(headFrame,
                                "<html>Unable to apply your changes.<br>" + e.getMessage() + "</html>",
                                "Unable to Apply Changes", KXDialog.Type.ERROR, KXDialog.ERROR_ICON,
                                new Option[] { Option.OK });
                    }
                }
            }
        }.start();
    }
}
