/*
 * Builds a property dialog with one row per GSM service item known to the aggregator. Each row
 * starts as "Connecting...". For each GSM, a pool thread activates the single given descriptor on
 * that GSM, then posts the resulting icon and text to the row's label on the Swing thread. All
 * rows are added on the calling thread before any result arrives, so the dialog can show before
 * every GSM has answered.
 */
package com.briberia.icontrol.gsm.client;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.common.gui.dialogs.GenericPropertyDialog;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmProducer;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.service.ServiceHost;

import java.awt.Window;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceItem;

import org.apache.log4j.Logger;

/**
 * Show the status on all available GSMs for a particular AlarmDescriptor.
 * This descriptor is "activated" on each GSM that we find.
 */

public class MultiGSMStatusDialog extends GenericPropertyDialog
{
    private static final Logger log = Logger.getLogger(MultiGSMStatusDialog.class);
    private static final long serialVersionUID = 1L;

    public static final String TITLE = "Multi GSM Status";

    public MultiGSMStatusDialog(Window owner,
                                boolean in_modal,
                                AlarmDescriptor in_alarmDesc)
    {
        super(owner, TITLE, 1, in_modal);

        // The rows are added in customizeView, and only after that does finalizeView run.
        customizeView(in_alarmDesc);
        finalizeView();
    }

    protected void customizeView(final AlarmDescriptor alarmDesc)
    {
        // activateAlarms takes an array, so the one descriptor is wrapped in an array; exactly one
        // status is expected back.
        final AlarmDescriptor[] ads = { alarmDesc };

        // Allocate as many labels as we have GSMs
        Collection gsms = GSMAggregator.getInstance().getGSMServiceItems();
        Iterator iter = gsms.iterator();
        while(iter.hasNext())
        {
            ServiceItem si = (ServiceItem)iter.next();
            final GSMServer gsm = (GSMServer)si.service;
            final JLabel label = new JLabel("Connecting...");
    
            // Which GSM did we come from
            final String inetAddress = getInetAddress(si);
    
            ThreadPool.start(new Runnable()
            {
                public void run()
                {
                    final AlarmRenderer.TriStateIcon triStateIcon = AlarmRenderer.getInstance().new TriStateIcon();
                    // These are single-element arrays because the inner runnable cannot assign to
                    // local variables. The worker fills them in and the Swing-thread runnable
                    // reads them.
                    final String text[] = new String[] { "" };
    
                    // We don't want to show an icon until we actually get an Alarm
                    final boolean wantIcon[] = new boolean[1];
    
                    try
                    {
                        AlarmProducer.SubscriptionResult result = gsm.activateAlarms(null, ads, null);
                        // A null result, or anything other than exactly one current status, is
                        // treated as a failure.
                        if(result == null || result.currentStatus == null || result.currentStatus.length != 1)
                        {
                            text[0] = "Problem getting the status";
                            // Returning here still runs the finally block, so the label shows the
                            // problem text with no icon.
                            return;
                        }
                        Alarm alarm = result.currentStatus[0];
                        triStateIcon.setStates(alarm.getCurrentStates());
                        wantIcon[0] = true;
    
                        // Textual alarms also show their text
                        if((alarm.getDescriptor().getType() & 4) != 0)
                            text[0] = alarm.getText();
                    }
                    catch (RemoteException re)
                    {
                        log.error("<init>", re);
                        // On a remote failure, the exception's own message replaces
                        // "Connecting...".
                        text[0] = re.getMessage();
                        return;
                    }
                    finally
                    {
                        // The finally block runs on every path out of the try, so every label gets
                        // updated. The update is posted with invokeLater because Swing components
                        // are changed only on the event dispatch thread. If the alarm is not
                        // textual, its label gets the icon and empty text.
                        SwingUtilities.invokeLater(new Runnable()
                        {
                            public void run()
                            {
                                if(wantIcon[0])
                                    label.setIcon(triStateIcon);
                                label.setText(text[0]);
                            }
                        });
                    }
                }
            }, "Obtaining status for GSM " + inetAddress);

            // The row is titled by the host address; GSMs that have no ServiceHost attribute all
            // share the title "GSM: ".
            this.addProperty(inetAddress + ": ", label);
        }
    }

    /**
     * Returns the address of the first ServiceHost attribute found, and "GSM" when there is none.
     */
    private static String getInetAddress(ServiceItem si)
    {
        // EASY GSM ADDRESS FOR DIAG
        Entry[] entry = si.attributeSets;
        for(int i = 0; i < entry.length; i++)
        {
            if(entry[i] instanceof ServiceHost)
            {
                return ((ServiceHost)entry[i]).address.toString();
            }
        }
        return "GSM";
    }

}
