/*
 * Keeps a folder status icon subscribed to alarm updates for its folder. When the model's selected
 * status changes to anything but -3, doRegister registers the shared consumer for the folder path
 * through the aggregator and keeps the returned descriptor. clean later deactivates that
 * descriptor on each GSM server.
 */
package com.briberia.icontrol.web.mvcFigures.view;

import com.briberia.icontrol.gsm.common.AlarmConsumer;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmFolder;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.web.mvcFigures.model.FolderIconModelLight;
import com.briberia.icontrol.web.mvcFigures.model.StatusIconModelLight;

import java.util.Iterator;

import net.jini.core.lookup.ServiceItem;

public class FolderAlarm extends StatusAlarm
{
    private AlarmConsumer ac;
    private AlarmDescriptor folderListener;
    /**
     * Set by doRegister so that later status changes do not register the same folder again.
     */
    boolean registered = false;

    public FolderAlarm(AlarmConsumer ac)
    {
        this.ac = ac;
    }

    public void containsSubAlarm(AlarmDescriptor folderListener) {}

    public void clean()
    {

        Iterator allGSMs = GSMAggregator.getInstance().getGSMServiceItems().iterator();

        while (allGSMs.hasNext())
        {
            // Deactivates the one descriptor from doRegister on every known server, not only the
            // server that accepted the registration.
            AlarmPanelUI.deactivateAlarm((GSMServer)((ServiceItem) allGSMs.next()).service, ac, folderListener);
        }
        // The consumer is cleared only after every server has been told to drop it.
        ac = null;
        super.clean();
    }

    public AlarmFolder getAlarmFolder()
    {
        return ((FolderIconModelLight) getModel()).getAlarmFolder();
    }

    protected void statusChanged()
    {
        // For example, a change from -3 to 10 registers, and a further change while registered
        // only clears the flag.
        if ( ((StatusIconModelLight) getModel()).getSelectedStatus() != -3 && !registered )
            doRegister();
        else if (registered)
            registered = false;
        super.statusChanged();

    }

    public synchronized void doRegister()
    {
        // With no folder in the model, nothing is registered and the flag stays false.
        if (getAlarmFolder() != null )
        {
            registered = true;
            folderListener = AlarmPanelUI.registerForFolderUpdates(GSMAggregator.getInstance(), getAlarmFolder().getPath(), ac);
        }
    }
}
