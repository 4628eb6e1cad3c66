/*
 * Holds panel-wide state (AES source and destination, audio kill, DVB flag, card revision) and a
 * slot-keyed map of button models. Each change is announced through a PropertyChangeSupport that
 * listeners reach via getPropertyHandler. Setters and addModel/removeModel store the value, then
 * fire one named event. notifyAllProperties re-fires the current values so a newly attached
 * listener can catch up. Every event passes null as the old value.
 */
package com.briberia.icontrol.panel.densite.msb.model;

import com.briberia.icontrol.service.msb.MSBCommand;

import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Map;

public class ConfigModel
{
    public static final String AES_SOURCE_EVENT         = "AES_SOURCE_EVENT";
    public static final String AES_DESTINATION_EVENT    = "AES_DESTINATION_EVENT";
    public static final String SDI_AUDIO_KILL           = "SDI_AUDIO_KILL";

    public static final String NEW_MODEL                = "NEW_MODEL";
    public static final String REMOVE_MODEL             = "REMOVE_MODEL";
    public static final String ALL_MODELS               = "ALL_MODELS";

    public static final String SDI_DVB_ALL              = "SDI_DVB_ALL";
    public static final String CARD_REVISION            = "CARD_REVISION";

    /**
     * Because the old value is always null, PropertyChangeSupport delivers each event even when
     * the new value equals the previous one.
     */
    protected PropertyChangeSupport pcSupport     = new PropertyChangeSupport(this);

    protected MSBCommand msbCommand;

    protected int		src;
    protected int       dest;
    protected int       killAudio;
    protected boolean	dvb;

    /**
     * Starts at -1, so notifyRevision or notifyAllProperties before setCardRevision reports -1.
     */
    protected int 		rev = -1;

    /**
     * Keyed by the model's slot as an Integer, so adding a second model with the same slot
     * replaces the first.
     */
    protected Map map = new HashMap();

    public ConfigModel()
    {
    }

    /**
     * Leaves both the support and the map null, so the model must not be notified or given models
     * afterwards.
     */
    public void cleanup()
    {
        if(pcSupport != null)
            pcSupport = null;

        if(map != null)
        {
            map.clear();
            map = null;
        }
    }

    public PropertyChangeSupport getPropertyHandler()
    {
        return pcSupport;
    }

    protected void firePropertyChange(String property, Object oldValue, Object newValue)
    {
        pcSupport.firePropertyChange(property, oldValue, newValue);
    }

    /**
     * Fires in a fixed order: source, destination, the whole model map, kill audio, DVB, revision.
     */
    public void notifyAllProperties()
    {
        notifyAesSourceSlot();
        notifyAesDestinationSlot();
        notifyAllModels();
        notifyKillAudio();
        notifyDVB();
        notifyRevision();
    }

    protected void notifyAesSourceSlot()
    {
        firePropertyChange(AES_SOURCE_EVENT, null, new Integer(src));
    }

    protected void notifyAesDestinationSlot()
    {
        firePropertyChange(AES_DESTINATION_EVENT, null, new Integer(dest));
    }

    protected void notifyKillAudio()
    {
        firePropertyChange(SDI_AUDIO_KILL, null, new Integer(killAudio));
    }

    protected void notifyNewModel(MSBGenericButtonModel model)
    {
        firePropertyChange(NEW_MODEL, null, model);
    }

    protected void notifyRemoveModel(MSBGenericButtonModel model)
    {
        firePropertyChange(REMOVE_MODEL, null, model);
    }

    protected void notifyAllModels()
    {
        // Sends the map object itself, so listeners hold the same map that later addModel and
        // removeModel calls change.
        firePropertyChange(ALL_MODELS, null, map);
    }

    protected void notifyDVB()
    {
        firePropertyChange(SDI_DVB_ALL, null, dvb?Boolean.TRUE:Boolean.FALSE);
    }

    protected void notifyRevision()
    {
        firePropertyChange(CARD_REVISION, null, new Integer(rev));
    }

    public void addModel(MSBGenericButtonModel model)
    {
        // Holding the map lock keeps the insert and its NEW_MODEL event together against other add
        // or remove calls; listeners run while the lock is held.
        synchronized(map)
        {
            map.put(new Integer(model.getSlot()), model);
            notifyNewModel(model);
        }
    }

    public void removeModel(MSBGenericButtonModel model)
    {
        synchronized(map)
        {
            // Removes by slot, so whichever model currently holds that slot goes, and REMOVE_MODEL
            // fires even if no entry existed.
            map.remove(new Integer(model.getSlot()));
            notifyRemoveModel(model);
        }
    }

    public void setMSBCommand(MSBCommand msbCommand)
    {
        // Only killAudio is taken from the command, and the event fires only on a change: stored 0
        // with incoming 1 fires 1, and a second incoming 1 fires nothing.
        if(this.killAudio != msbCommand.killAudio)
        {
            this.killAudio = msbCommand.killAudio;
            notifyKillAudio();
        }
    }

    /**
     * Unlike setMSBCommand, this and setCardRevision fire on every call, even when the value is
     * unchanged.
     */
    public void setDVBEnabled(boolean dvb)
    {
        this.dvb = dvb;
        notifyDVB();
    }

    public void setCardRevision(int r)
    {
        this.rev = r;
        notifyRevision();
    }
}
