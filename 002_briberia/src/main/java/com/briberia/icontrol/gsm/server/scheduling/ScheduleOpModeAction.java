package com.briberia.icontrol.gsm.server.scheduling;

import com.briberia.icontrol.gsm.client.AlarmHelper;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.server.util.AlarmUtils;

import java.rmi.RemoteException;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;

/**
 * A schedule action which dispatches an operational mode change
 * for its target devices.
 */
public class ScheduleOpModeAction extends AlarmScheduleAction
{
    private static final long serialVersionUID = 320l;

    private static final Logger log = Logger.getLogger(ScheduleOpModeAction.class);
    
    public static final String TYPE_PREFIX = "mode.";
    
    /**
     * getDescription names modes 1, 2, 4 and 8, but any other value is still encoded and
     * dispatched.
     */
    private byte mode;
    private boolean selected;
    
    /**
     * Leaves mode 0 and gsm and descriptors unset; execute fails validation until gsm and
     * descriptors are set.
     */
    public ScheduleOpModeAction()
    {
    }
    
    public ScheduleOpModeAction(GSMServer gsm, AlarmDescriptor[] descs, byte mode, boolean selected)
    {
        super(gsm, descs);
        this.mode = mode;
        this.selected = selected;
    }
    
    /* (non-Javadoc)
     * @see com.briberia.icontrol.gsm.server.scheduling.AlarmScheduleAction#doExecute()
     */
    @Override
    protected synchronized void doExecute()
        throws RemoteException
    {
        // Mode and the set or clear flag are combined into one action code, using the encoding
        // defined by AlarmHelper.
        int action = AlarmHelper.encodeModeChange(mode, selected);
        GSMServer gsm = getGsm();

        AlarmDescriptor[] descs = getAlarmDescriptors();
        // One alarm per target descriptor; an empty array dispatches an empty batch.
        Alarm[] alarms = new Alarm[descs.length];
        
        if (log.isDebugEnabled())
            log.debug("doExecute - " + (selected ? mode : -mode) + " : " +
                ArrayUtils.toString(descs));
        
        for (int i=0; i<descs.length; i++)
        {
            // The principal and timestamp are taken per alarm, so timestamps within a batch may
            // differ slightly.
            alarms[i] = new AlarmImpl(descs[i], 0, action,
                getPrincipal(), System.currentTimeMillis());
        }

        // All targets go in a single call. A RemoteException propagates, and execute reports the
        // run as failed.
        gsm.dispatchAlarms(alarms);
    }

    public String getType()
    {
        // For example, mode 2 gives "mode.2".
        return TYPE_PREFIX + mode;
    }
    
    public String getDescription()
    {
        String label;
        switch (mode)
        {
        case 2:
            label = "Maintenance";
            break;
        
        case 1:
            label = "Offline";
            break;

        case 8:
            label = "Inverse";
            break;
        
        case 4:
            label="Snooze";
            break;

        default:
            label = "an unsupported operational mode (" + mode + ")";
            break;
        }
        
        // For example, "Set Maintenance" or "Clear Snooze".
        return (selected ? "Set " : "Clear ") + label;
    }
    
    /**
     * @return the operational mode set or cleared by the execution.
     */
    public byte getMode()
    {
        return mode;
    }
    
    /**
     * @param mode the operational mode to be set or cleared by the execution.
     */
    public void setMode(byte mode)
    {
        this.mode = mode;
    }
    
    /**
     * @return a boolean constant indicating if the {@link #getMode() mode} is to be set or
     * cleared.
     */
    public boolean isSelected()
    {
        return selected;
    }
    
    /**
     * @param selected a boolean constant indicating if the {@link #getMode() mode} is to be set or
     * cleared.
     */
    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public boolean isStateAltering()
    {
        return AlarmUtils.hasStateAlteringMode(mode);
    }
}
