package com.briberia.icontrol.gsm.server.ui.swing;

import com.briberia.icontrol.gsm.client.AlarmDescriptorPicker;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.service.ServiceHost;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.rmi.RemoteException;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import net.jini.core.lookup.ServiceItem;

/**
 * A JDialog containing a AlarmTreePanel.
 * The dialog's title is {@link #TITLE}, and it wraps the behavior of the aforementioned
 * AlarmTreePanel. The dialog must be created from the event dispatch thread.
 **/
public class AlarmTreeDialog extends JDialog implements AlarmDescriptorPicker {
    /**
     * Version Id.
     */
    private static final long serialVersionUID = 8316544413765112625L;
    /**
     * Title of this dialog.
     */
    public static final String TITLE = "Alarm browser";

    /**
     * Ctor. Create a dialog.
     * This method must be called from the event dispatch thread.
     * @param gsm gsm service
     * @param owner A frame that owns this dialog
     * @param modal Is modal
     * @throws RemoteException
     */
    public AlarmTreeDialog(GSMServer gsm, Frame owner, boolean modal) throws RemoteException {
        // Each constructor calls the matching initialize overload right after super, so the title,
        // content and buttons exist before the caller can show the dialog.
        super(owner, TITLE, modal);
        initialize(gsm);
    }
    /**
     * Ctor. Create a dialog.
     * This method must be called from the event dispatch thread.
     * @param gsm gsm service
     * @param owner A dialog that owns this dialog
     * @param modal Is modal
     * @throws RemoteException
     */
    public AlarmTreeDialog(GSMServer gsm, Dialog owner, boolean modal) throws RemoteException {
        super(owner, TITLE, modal);
        initialize(gsm);
    }

    /**
     * Ctor. Create a dialog.
     * This method must be called from the event dispatch thread.
     * @param si service item
     * @param owner A frame that owns this dialog
     * @param modal Is modal
     * @throws RemoteException
     */
    public AlarmTreeDialog(ServiceItem si, Frame owner, boolean modal) throws RemoteException {
        super(owner, TITLE, modal);
        initialize(si);
    }

    /**
     * Ctor. Create a dialog.
     * This method must be called from the event dispatch thread.
     * @param si service item
     * @param owner A dialog that owns this dialog
     * @param modal Is modal
     * @throws RemoteException
     */
    public AlarmTreeDialog(ServiceItem si, Dialog owner, boolean modal) throws RemoteException {
        super(owner, TITLE, modal);
        initialize(si);
    }

    private void initialize(GSMServer gsm) throws RemoteException {
        initialize((ServiceItem)null, gsm);
    }

    private void initialize(ServiceItem si) throws RemoteException {
        // Requires a non-null service item whose service is a GSMServer, or the cast fails.
        initialize(si, (GSMServer)si.service);
    }

    /**
     * Shared setup for all constructors. Only one source is used: the service item when it is
     * non-null, otherwise gsm.
     */
    private void initialize(ServiceItem si, GSMServer gsm) throws RemoteException {
        assert SwingUtilities.isEventDispatchThread() == true; // must be edt

        if (si != null) {
            // Only the first ServiceHost attribute gives its address to the title; with no such
            // attribute the title stays TITLE.
            for (int i = 0; i < si.attributeSets.length; i++) {
                if (si.attributeSets[i] instanceof ServiceHost) {
                    setTitle(TITLE + " - " + ((ServiceHost) si.attributeSets[i]).address);
                    break;
                }
            }
        }

        // Disposing on close is what raises windowClosed below, so closing by the frame, OK or
        // Cancel all reach the panel cleanup.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        treePanel = si != null ? new AlarmTreePanel(si) : new AlarmTreePanel(gsm);
        getContentPane().add(treePanel);
        // cleanup
        addWindowListener(new WindowAdapter(){
            public void windowClosed(WindowEvent e) {
                treePanel.clean();
            }
            });


        JButton okButton = new JButton("OK");
        okButton.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent e) {
                // The selection is read before dispose, which leads to windowClosed and the panel
                // cleanup.
                selectedAlarmDescriptors = treePanel.getSelectedAlarmDescriptors();
                dispose();
            }

        });
        // The strut separates OK and Cancel from the panel's own edit and remove buttons and check
        // box in the same horizontal row.
        treePanel.topButtons.add(Box.createHorizontalStrut(32));
        treePanel.topButtons.add(okButton);

        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                // Cancel leaves selectedAlarmDescriptors as it was: null unless it was set earlier
                // or chosen with OK.
                dispose();
            }
        });
        treePanel.topButtons.add(cancelButton);
    }

    private AlarmTreePanel treePanel;

    AlarmDescriptor[] selectedAlarmDescriptors;
    /**
     * From AlarmDescriptorPicker.
     */
    public AlarmDescriptor[] getAlarmDescriptors() {
        // Null until OK is pressed or setAlarmDescriptors is given a non-empty array.
        return selectedAlarmDescriptors;
    }

    /**
     * Null or empty descriptors are ignored.
     * From AlarmDescriptorPicker.
     */
    public void setAlarmDescriptors(AlarmDescriptor[] descriptors) {
        if (descriptors != null && descriptors.length > 0) {
            selectedAlarmDescriptors = descriptors;
        }
    }

    /**
     * This method will not do anything (i.e., cannot enable the action)
     * From AlarmDescriptorPicker.
     */
    public void setActionEnabled(boolean b) {
    }

    /**
     * From AlarmDescriptorPicker.
     * @return false
     * @see #setActionEnabled(boolean)
     */
    public boolean isActionEnabled() {
        return false;
    }

    /**
     * From AlarmDescriptorPicker.
     */
    public void expandPath(AlarmDescriptor ad) {
        treePanel.expandPath(ad);
    }
}
