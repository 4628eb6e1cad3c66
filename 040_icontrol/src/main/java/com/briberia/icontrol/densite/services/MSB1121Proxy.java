/*
 * Client-side view of a routing switcher with two levels (video 0, audio 1), 21 sources (0 to 20)
 * and a single destination, built on MTGenProxy. In this class, only notificationFromTheService
 * changes the known crosspoint state and the source labels. An event-1000 notification carries the
 * full parameter map and seeds the cached MSBCommand, the switcher name and the labels; later
 * events patch a single level or a single parameter. connectCrossPoint edits the cached command
 * and sends it whole through setParameter, so a command notification must arrive before any
 * connect or test call. Most query methods answer from the cached arrays.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.MSB1121_0036_SwitcherInterface;
import com.briberia.icontrol.service.MTGenProxy;
import com.briberia.icontrol.service.MTGenericService_RI;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.msb.MSBCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class MSB1121Proxy extends MTGenProxy implements MSB1121_0036_SwitcherInterface
{
    private static final long serialVersionUID = 3660113947752210720L;
	private static final String VIDEO_LEVEL_NAME = "Video";
    private static final String AUDIO_LEVEL_NAME = "Audio";
    public static final int VIDEO_LEVEL_NUMBER = 0;
    public static final int AUDIO_LEVEL_NUMBER = 1;
    private static final Logger log = Logger.getLogger(MSB1121Proxy.class);
    /**
     * One row per level, each holding the source routed to destination 0; the value is -1 until a
     * notification reports one.
     */
    private int[][] crosspointsStatus = {
                                            {-1},
                                            {-1}};
    /**
     * Source labels indexed by slot 0 to 20; slot 0 is preset, the others stay null until relation
     * data names them, and slot 20 also serves as the destination label.
     */
    private String[] srcLabels = new String[21];
    /**
     * Last command received from the service; connectCrossPoint edits it and sends it back whole.
     */
    private MSBCommand msbCommand;
    private String switcherName;

    public MSB1121Proxy(MTGenericService_RI _backend, Map _nameList)
    {
        super(_backend, _nameList);
        srcLabels[0] = "Black-Silence";
    }

    /**
     * Keys are either int[] event descriptors or String parameter names. Each value is looked up
     * with the same key object taken from the key set, which matters for int[] keys because arrays
     * hash by identity.
     */
    public void notificationFromTheService(HashMap hm)
    {
        HashMap tempTable = hm;
        Set keyset = tempTable.keySet();

        Object key[] = keyset.toArray();

        for (int i = 0; i < tempTable.size(); i++)
        {

            if (log.isDebugEnabled())
            {
                log.debug("notificationFromTheService - Key received " + key[i]);
            }

            if (key[i] instanceof int[])
            {
                int[] eventType = (int[]) key[i];
                // The event-1000 value replaces myParameters and must hold dMsbCmd and
                // rSwitcherName MTParameters; if either is absent, the lookup returns null and the
                // following call throws.
                if (eventType[0] == 1000)
                {
                    Object xxx = hm.get(eventType);
                    if (xxx instanceof HashMap)
                    {
                        myParameters = (HashMap) xxx;
                        MTParameter mtParam = (MTParameter) myParameters.get("dMsbCmd");
                        MSBCommand x = (MSBCommand) mtParam.getValue();
                        if (x != null)
                        {
                            updateMSBCommand(x);
                        }

                        mtParam = (MTParameter) myParameters.get("rSwitcherName");
                        switcherName = (String) mtParam.getValue();

                        // Each MSBRelationData value in the map writes its label into srcLabels at
                        // its slot, even when dMsbCmd carried no command.
                        Iterator it = myParameters.values().iterator();
                        while (it.hasNext())
                        {
                            Object obj = it.next();
                            if (obj instanceof MTParameter)
                            {
                                MTParameter param = (MTParameter) obj;
                                if (param.getValue() instanceof MSBRelationData)
                                {
                                    getSourceName((MSBRelationData) param.getValue());
                                }
                            }
                        }

                    }

                }
                else
                {
                    // detect and update local parameters
                    if ((eventType[0] == 60000) && (eventType.length == 4) && (eventType[1] == 50246))
                    {
                        // Only a 4-element event whose first two elements are 60000 and 50246
                        // reaches here. Element 2 is the level and the mapped Integer is the new
                        // source, so {60000,50246,1,n} mapped to 7 sets audio to source 7. Element
                        // 3 is not read.
                        Integer x = (Integer) hm.get(key[i]);
                        if (x != null)
                        {
                            // Update local parameter
                            updateMSBCommand(eventType[2], x.intValue());
                        }
                    }
                }
            }
            else
            {
                if (key[i] instanceof String)
                {
                    // Only a notification whose sole key is rAlarmCmdsKey is stored raw; in any
                    // other String-keyed notification every value is cast to MTParameter,
                    // including an rAlarmCmdsKey value that arrives alongside other keys.
                    if (key.length == 1 && key[0].equals("rAlarmCmdsKey"))
                    {
                        myParameters.put(key[i], hm.get(key[i]));
                    }
                    else
                    {
                        MTParameter param = (MTParameter) hm.get(key[i]);
                        if (param.getValue() instanceof MSBCommand)
                        {
                            updateMSBCommand((MSBCommand) param.getValue());
                        }
                        else
                        {
                            if (param.getValue() instanceof MSBRelationData)
                            {
                                getSourceName((MSBRelationData) param.getValue());
                            }
                        }

                        // The parameter is cached after its command or label effect has been
                        // applied.
                        myParameters.put(key[i], param);
                    }
                }
            }
        }
    }

    /**
     * Takes videoSlot and audio[0] as the two level states and keeps the result of clone() instead
     * of the received object.
     */
    private void updateMSBCommand(MSBCommand x)
    {
        crosspointsStatus[VIDEO_LEVEL_NUMBER][0] = x.videoSlot;
        crosspointsStatus[AUDIO_LEVEL_NUMBER][0] = x.audio[0];
        msbCommand = (MSBCommand) x.clone();
        log.debug("updateMSBCommand - " + x);
    }

    /**
     * Level 0 changes videoSlot and any other level changes audio[0]; a level outside 0..1 throws
     * on crosspointsStatus before msbCommand is touched, and msbCommand must already be set.
     */
    private void updateMSBCommand(int level, int src)
    {

        crosspointsStatus[level][0] = src;

        if (level == VIDEO_LEVEL_NUMBER)
        {
            msbCommand.videoSlot = src;
        }
        else
        {
            msbCommand.audio[0] = src;
        }
        
        if (log.isDebugEnabled()) {
            log.debug("updateMSBCommand - [" + level + ", 0]=" + crosspointsStatus[level][0]);
            log.debug("updateMSBCommand - " + msbCommand);
        }
    }

    /**
     * Stores data.getName() in srcLabels at data.getSlot(); a slot outside 0..20 throws.
     */
    private void getSourceName(MSBRelationData data)
    {
        int slot = data.getSlot();
        String name = data.getName();
        srcLabels[slot] = name;
        if (log.isDebugEnabled())
        {
            log.debug("getSourceName - " + slot + " " + name);
        }
    }

    public void connectCrossPoint(int[] level, int source, int[] destination) throws RemoteException, ParameterException
    {
        if (level == null)
        {
            throw new ParameterException("Levels cannot be null.");
        }

        // Every level is checked before any change, so an invalid entry leaves msbCommand
        // untouched; the destination argument is never read.
        for (int i = 0; i < level.length; i++)
        {
            if ((level[i] < VIDEO_LEVEL_NUMBER) || (level[i] > AUDIO_LEVEL_NUMBER))
            {
                throw new ParameterException("Level ID should be " + VIDEO_LEVEL_NUMBER + " or " + AUDIO_LEVEL_NUMBER + ", got " + level[i] + ".");
            }
        }

        if ((source < 0) || (source > 20))
        {
            throw new ParameterException("Invalid source index " + source + ", expected [0-20].");
        }

        // For example, levels {0,1} with source 5 set both videoSlot and audio[0] to 5 and send a
        // single SET. crosspointsStatus is not changed here; it changes only through
        // notificationFromTheService.
        for (int i = 0; i < level.length; i++)
        {
            updateCommand(level[i], source);
        }
        log.debug("connectCrossPoint - Sending msbCommand " + msbCommand);
        setParameter("dMsbCmdSwitcher", "SET", msbCommand);
    }

    /**
     * Levels other than 0 and 1 are ignored; connectCrossPoint has already rejected them.
     */
    private void updateCommand(int level, int src)
    {
        if (level == VIDEO_LEVEL_NUMBER)
        {
            msbCommand.videoSlot = src;
        }
        else
            if (level == AUDIO_LEVEL_NUMBER)
            {
                msbCommand.audio[0] = src;
            }

    }

    /**
     * Returns copies of the rows so callers cannot alter the cached state; each row has one entry,
     * for destination 0.
     */
    public int[][] getAllCrossPointsStatus()
    {
        int[][] result = new int[crosspointsStatus.length][];

        for (int i = 0; i < crosspointsStatus.length; i++)
        {
            result[i] = crosspointsStatus[i].clone();
        }

        return result;
    }

    public int[] getConnectedDestinations(int level, int source) throws ParameterException
    {
        throw new UnsupportedOperationException("getConnectedDestinations");
    }

    /**
     * Only destination 0 exists, so the answer is the cached entry, which is -1 before any command
     * notification.
     */
    public int getConnectedSource(int level, int destination) throws ParameterException
    {
        if ((level == VIDEO_LEVEL_NUMBER || level == AUDIO_LEVEL_NUMBER) && (destination == 0))
        {
            return crosspointsStatus[level][destination];
        }

        throw new ParameterException("getConnectedSource - Invalid level/destination.");
    }

    public String getDestinationLabel(int level, int index) throws ParameterException
    {
        // Both levels share the one destination, whose label is read from srcLabels[20].
        if (level >= VIDEO_LEVEL_NUMBER && level <= AUDIO_LEVEL_NUMBER && index == 0)
        {
            return srcLabels[20];
        }

        throw new ParameterException("getDestinationLabel - Invalid level/destination.");
    }

    public String[][] getDestinationLabels()
    {
        return new String[][] { { srcLabels[20]}, { srcLabels[20]}};
    }

    public String[] getDestinationLabels(int level) throws ParameterException
    {
        // The level argument is not checked here.
        return new String[] { srcLabels[20]};
    }

    public String getLevelLabel(int index) throws ParameterException
    {
        if (index == 0)
        {
            return VIDEO_LEVEL_NAME;
        }

        if (index == 1)
        {
            return AUDIO_LEVEL_NAME;
        }
        throw new ParameterException("getLevelLabel - Invalid level " + index);
    }

    public String[] getLevelLabels()
    {
        return new String[] { VIDEO_LEVEL_NAME, AUDIO_LEVEL_NAME };
    }

    public int[][] getMatrixLayout()
    {
        // Columns 2 and 3 of each row stay 0.
        int[][] layout = new int[2][4];

        layout[0][0] = 21; // video level : 1 destination only
        layout[0][1] = 1;
        layout[1][0] = 21; // audio level : 1 destination only
        layout[1][1] = 1;

        return layout;

    }

    public String getRoutingSwitcherName()
    {
        // Null until an event-1000 notification sets it.
        return switcherName;
    }

    public String getSourceLabel(int level, int index) throws ParameterException
    {
        // Valid indexes are 0..20, the bounds of srcLabels; the label returned is null for a slot
        // that was never named.
        if ((level == VIDEO_LEVEL_NUMBER || level == AUDIO_LEVEL_NUMBER) && index >= 0 && index < srcLabels.length)
        {
            return srcLabels[index];
        }

        throw new ParameterException("getSourceLabel: Invalid level/source " + level + "," + index);
    }

    public String[][] getSourceLabels()
    {
        // Both rows are the internal srcLabels array itself, so a caller writing to it changes the
        // labels seen by every later call.
        return new String[][] { srcLabels, srcLabels };
    }

    public String[] getSourceLabels(int level) throws ParameterException
    {
        if (level == VIDEO_LEVEL_NUMBER || level == AUDIO_LEVEL_NUMBER)
        {
            return srcLabels;
        }
        else
        {
            throw new ParameterException("getSourceLabels: Invalid level " + level);
        }
    }

    public boolean testCrossPointConnection(int level, int source, int destination) throws ParameterException
    {
        // Accepts sources 0..21 and only destination 0; msbCommand must already be set.
        if ((!((level == VIDEO_LEVEL_NUMBER) || (level == AUDIO_LEVEL_NUMBER))) || (source < 0) || (source > 21) || (destination != 0))
        {
            throw new ParameterException("testCrossPointConnection: Invalid level/source/destination");
        }

        // Compares against msbCommand, which connectCrossPoint updates before sending, so the
        // answer reflects the last requested source rather than crosspointsStatus.
        if (level == VIDEO_LEVEL_NUMBER)
        {
            return msbCommand.videoSlot == source;
        }

        return msbCommand.audio[0] == source;

    }

    /**
     * Resolves the connected source for the level and returns its label.
     */
    public String getConnectedLabel(int destinationIndex, int levelID) throws ParameterException
    {
        // Arguments run destination first, level second; while a level is still -1, getSourceLabel
        // rejects that index with a ParameterException.
        return getSourceLabel(levelID, getConnectedSource(levelID, destinationIndex));
    }

    public String[] getConnectedLabels(int level) throws ParameterException
    {
        // Only destination 0 exists, so the array holds exactly one label.
        return new String[] { getConnectedLabel(0, level)};
    }

    public int[] getLevels()
    {
        return new int[] { 0, 1};
    }

    public void setDestinationLabel(int level, int dest, String label)
    {
        log.warn("setDestinationLabel - not implemented");

    }

    public void setSourceLabel(int level, int source, String label)
    {
        log.warn("setSourceLabel - not implemented");
    }

    public String[] getDestAliases(int levelId, int dest)
    {
        log.error("getDestAliases - not implemented");
        // Callers always receive null.
        return null;
    }

    public String[] getSrcAliases(int levelId, int src)
    {
        log.error("getSrcAliases - not implemented");
        // Callers always receive null.
        return null;
    }

    public void connectFreeSource(int levelId, int dest)
    {
        log.error("connectFreeSource - not implemented");

    }

}
