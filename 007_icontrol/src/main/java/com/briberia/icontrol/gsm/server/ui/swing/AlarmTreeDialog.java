/*
 * Wraps an AlarmTreePanel in a dialog that lets the user pick alarm descriptors. The constructors
 * take either a GSMServer or a Jini ServiceItem, and initialize then adds the panel along with OK
 * and Cancel buttons. OK copies the panel's selection into selectedAlarmDescriptors before
 * disposing the dialog, while Cancel only disposes it. Closing the window always calls clean on
 * the panel. Callers read the result through getAlarmDescriptors once the dialog is gone.
 */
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

public class AlarmTreeDialog extends JDialog implements AlarmDescriptorPicker {
    
    private static final long serialVersionUID = 8316544413765112625L;

    public static final String TITLE = "Alarm Browser";
    
    /**
     * Created in initialize and used by the buttons, the close listener and expandPath, so it must
     * not be null after construction.
     */
    private AlarmTreePanel treePanel;
    
    /** This is the array of alarm descriptors selected by the user */
    AlarmDescriptor[] selectedAlarmDescriptors;

    public AlarmTreeDialog(GSMServer gsm, Frame owner, boolean modal)
            throws RemoteException {
        super(owner, TITLE, modal);
        initialize(gsm);
    }
    
    public AlarmTreeDialog(GSMServer gsm, Dialog owner, boolean modal)
            throws RemoteException {
        super(owner, TITLE, modal);
        initialize(gsm);
    }
    
    public AlarmTreeDialog(ServiceItem si, Frame owner, boolean modal) 
            throws RemoteException {
        super(owner, TITLE, modal);
        initialize(si);
    }
    
    public AlarmTreeDialog(ServiceItem si, Dialog owner, boolean modal) 
            throws RemoteException {
        super(owner, TITLE, modal);
        initialize(si);
    }
        
    /**
     * With no ServiceItem there is no ServiceHost attribute to read, so the title stays plain
     * TITLE.
     */
    private void initialize(GSMServer gsm) throws RemoteException {
        initialize(null, gsm);
    }
    
    /**
     * Uses the item's service object as the server, which must be a GSMServer or the cast fails.
     */
    private void initialize(ServiceItem si) throws RemoteException {
        initialize(si, (GSMServer) si.service);
    }
    
    /**
     * Must run on the Swing event thread, although the assert only checks this when assertions are
     * enabled.
     */
    private void initialize(ServiceItem si, GSMServer gsm) throws RemoteException {
        assert SwingUtilities.isEventDispatchThread();
        // Only the first ServiceHost attribute found supplies the address that is added to the
        // title.
        if (si != null)
            for (int i = 0; i < si.attributeSets.length; i++) {
                if (si.attributeSets[i] instanceof ServiceHost) {
                    setTitle(TITLE + " - " + ((ServiceHost)si.attributeSets[i]).address);
                    break;
                }
            }
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        treePanel = (si != null ? new AlarmTreePanel(si) : new AlarmTreePanel(gsm));
        getContentPane().add(treePanel);
        // windowClosed runs after dispose, so both OK and Cancel, as well as the window's close
        // button, end up calling clean on the panel.
        addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
               treePanel.clean();
            }
        });
        JButton okButton = new JButton("OK");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The selection is read before dispose, while the panel is still intact; Cancel
                // skips this and keeps whatever was stored earlier.
                selectedAlarmDescriptors = treePanel.getSelectedAlarmDescriptors();
                dispose();
            }
        });
        // The 32-pixel strut separates OK and Cancel from the buttons the panel already has.
        treePanel.topButtons.add(Box.createHorizontalStrut(32));   
        treePanel.topButtons.add(okButton);
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        treePanel.topButtons.add(cancelButton);
    }

    
    /**
     * Returns null until OK is pressed or setAlarmDescriptors stores a non-empty array.
     */
    public AlarmDescriptor[] getAlarmDescriptors() {
        return selectedAlarmDescriptors;
    }

    /**
     * A null or empty array is ignored, so it never clears a selection that is already stored.
     */
    public void setAlarmDescriptors(AlarmDescriptor[] descriptors) {
        if (descriptors != null && descriptors.length > 0) {
            selectedAlarmDescriptors = descriptors;
        }
    }
    
    public void setActionEnabled(boolean enabled) {
        // Nothing to do
    }
    
    /**
     * Always false, and setActionEnabled has no effect, so there is no action state to toggle.
     */
    public boolean isActionEnabled() {
        return false;
    }
    
    public void expandPath(AlarmDescriptor ad) {
        treePanel.expandPath(ad);
    }

}
