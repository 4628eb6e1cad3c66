/*
 * Keeps a local picture of a routing switcher with two levels (video and audio), 21 source slots
 * and a single destination, and sends crosspoint changes to it. notificationFromTheService takes
 * whole parameter sets, selective source-change events and single named parameters. It passes them
 * to updateMSBCommand and getSourceName, which fill crosspointsStatus, msbCommand and srcLabels.
 * connectCrossPoint edits the cached msbCommand and sends it whole as "dMsbCmdSwitcher". The query
 * methods answer only from these cached fields. msbCommand stays null until a notification carries
 * a command, so methods that read or edit it depend on one arriving first.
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

/**
 * DenSite proxy
 */


public class MSB1121Proxy extends MTGenProxy implements MSB1121_0036_SwitcherInterface{

    //CONST
    private static final long serialVersionUID = 3660113947752210720L;
    private static final String VIDEO_LEVEL_NAME = "Video";
    private static final String AUDIO_LEVEL_NAME = "Audio";
    /**
     * Level numbers are also row indexes into crosspointsStatus and pick which msbCommand field a
     * level maps to: videoSlot for 0, audio[0] for 1.
     */
    public static final int VIDEO_LEVEL_NUMBER = 0;
    public static final int AUDIO_LEVEL_NUMBER = 1;

    //STATIC
    private static final Logger log = Logger.getLogger(MSB1121Proxy.class);

    //INSTANCE
	private int[][] crosspointsStatus;
    /**
     * Indexed by source slot 0..20 and filled by getSourceName; slot 20 also serves as the
     * destination label for both levels.
     */
    private String[] srcLabels;
    /**
     * Private clone of the last full command received; selective events and connectCrossPoint
     * change it in place before it is sent back.
     */
    private MSBCommand msbCommand;
    /**
     * Taken from the rSwitcherName parameter of a full parameter set.
     */
    private String switcherName;

    public MSB1121Proxy(MTGenericService_RI _backend, Map _nameList){
		super(_backend, _nameList);

        // One column per level because there is one destination; -1 marks a level whose source is
        // not yet known.
        crosspointsStatus = new int[2][1];
        crosspointsStatus[VIDEO_LEVEL_NUMBER][0] = -1;
        crosspointsStatus[AUDIO_LEVEL_NUMBER][0] = -1;

        srcLabels = new String[21]; //Il ya 20 sources et le rang 0 est reserve
        srcLabels[0] = "Black-Silence";
    }




	// -----------------------------------------------------------------
	// Methode permettant de gerer
	// la notification et la notification selective des parametres
	// -----------------------------------------------------------------
	public void notificationFromTheService(HashMap hm){

        // Keys are either int arrays (event identifiers) or String parameter names, and each kind
        // is handled differently below.
        HashMap tempTable = null;
		tempTable = hm ;
        Set keyset = tempTable.keySet();
        Object key[] = keyset.toArray();
        for(int i=0;i<tempTable.size();i++){
        	if (key[i] instanceof int[]){
        		int[] eventType = (int[])key[i];
                // A full process replaces myParameters with the map found under this key, then
                // rebuilds command, name and labels from it.
                if (eventType[0] == 1000){	//Poor process/full process
        	        Object xxx = hm.get(eventType);
        	        if (xxx instanceof HashMap){
        	        	myParameters = (HashMap) xxx;
        	        	MTParameter mtParam = (MTParameter) myParameters.get("dMsbCmd");
            	        MSBCommand x = (MSBCommand) mtParam.getValue();
                        // A null command leaves the previous status and msbCommand untouched.
                        if(x != null)
                            updateMSBCommand(x);

                        mtParam = (MTParameter) myParameters.get("rSwitcherName");
                        switcherName = (String)mtParam.getValue();

            	        //Find the labels : relational values
            	        Iterator it = myParameters.values().iterator();
            	        // Any parameter whose value is MSBRelationData carries one source label,
            	        // so every value is scanned to refill srcLabels.
            	        while (it.hasNext()){
            	        	Object obj = it.next();
            	        	if (obj instanceof MTParameter){
            	        		MTParameter param = (MTParameter) obj;
            	        		if (param.getValue() instanceof MSBRelationData){
                                    getSourceName((MSBRelationData)param.getValue());
            	        		}
            	        	}
            	        }
        	        }
        		}
                else if (eventType[0] == 60000 && eventType.length == 4 && eventType[1] == 50246){ //Selective event 50246
					// The new source is read from hm under the same array key.
					Integer x = (Integer) hm.get(key[i]);
					if (x!= null){
                        // eventType[2] is the level; e.g. key {60000, 50246, 1, n} with value 5
                        // sets crosspointsStatus[1][0] and msbCommand.audio[0] to 5.
                        updateMSBCommand(eventType[2], x.intValue());
					}
                }
        	}
        	else if (key[i] instanceof String){
				// Only a map holding exactly the single key rAlarmCmdsKey is stored raw; its value
				// is not cast to MTParameter.
				if (key.length == 1 && key[0].equals("rAlarmCmdsKey")){
					myParameters.put(key[i], hm.get(key[i]));
				}
				else{
					// Any other String key is one parameter update: its value is routed by type to
					// the command or label cache, then stored.
					MTParameter param = (MTParameter) hm.get(key[i]);
                    if (param.getValue() instanceof MSBCommand){
                        updateMSBCommand((MSBCommand)param.getValue());
                    }
                    else if (param.getValue() instanceof MSBRelationData){
                        getSourceName((MSBRelationData)param.getValue());
                    }
					myParameters.put(key[i], param);
				}
        	}
        }
	}

    private void updateMSBCommand(MSBCommand x){
        // Only videoSlot and audio[0] are tracked, matching the single destination.
        crosspointsStatus[VIDEO_LEVEL_NUMBER][0] = x.videoSlot;
        crosspointsStatus[AUDIO_LEVEL_NUMBER][0] = x.audio[0];
        msbCommand = (MSBCommand)x.clone();
        log.debug("updateMSBCommand - "+x);
    }

    /**
     * The level is not checked here; a level outside 0..1 fails on the array index before
     * msbCommand is touched.
     */
    private void updateMSBCommand(int level, int src){
        crosspointsStatus[level][0] = src;
        if(level == VIDEO_LEVEL_NUMBER)
            msbCommand.videoSlot = src;
        else
            msbCommand.audio[0] = src;
        if(log.isDebugEnabled()){
            log.debug("updateMSBCommand - ["+level+", 0]="+crosspointsStatus[level][0]);
            log.debug("updateMSBCommand - "+msbCommand);
        }
    }

    private void getSourceName(MSBRelationData data){
        int slot = data.getSlot();
        String name = data.getName();
        // The slot comes straight from the relation data, so a slot outside 0..20 raises an index
        // exception.
        srcLabels[slot] = name;
    }

    /**
     * The destination argument is not used. Only msbCommand changes here, and crosspointsStatus
     * waits for the service to notify the new state. E.g. level {0,1} with source 3 sets videoSlot
     * and audio[0] to 3, then sends the whole command.
     */
    public void connectCrossPoint(int[] level, int source, int[] destination) throws RemoteException, ParameterException {
         //Error checks
        if(level == null || level.length > 2)
            throw new ParameterException("Invalid Levels.");
        for(int i = 0; i < level.length; i++){
            if(level[i] < 0 || level[i] > 1)
                throw new ParameterException("Invalid Levels.");
        }

        //Source index
        if(source < 0 || source > 20)
            throw new ParameterException("Invalid source index.");

        // A duplicated level such as {0,0} simply writes the same field twice.
        if(level.length == 1){
            updateCommand(level[0], source);
        }
        else if(level.length == 2) {
            updateCommand(level[0], source);
            updateCommand(level[1], source);
        }
        log.debug("\nSending msbCommand "+msbCommand);
        setParameter("dMsbCmdSwitcher", "SET", msbCommand);
    }

    /**
     * Levels other than 0 and 1 are ignored silently; connectCrossPoint has already rejected them.
     */
    private void updateCommand(int level, int src){
        if(level == VIDEO_LEVEL_NUMBER)
            msbCommand.videoSlot = src;
        else if(level == AUDIO_LEVEL_NUMBER)
            msbCommand.audio[0] = src; //NO multi audio support
    }

    public int[][] getAllCrossPointsStatus() {
        // Each row is cloned so callers cannot change the cached status.
        int[][] result = new int[crosspointsStatus.length][];
        for(int i = 0; i < crosspointsStatus.length; i++)
           result[i] = (int[])crosspointsStatus[i].clone();
        return result;
    }

    public int[] getConnectedDestinations(int level, int source) throws ParameterException {
        throw new UnsupportedOperationException("getConnectedDestinations");
    }

    public int getConnectedSource(int level, int destination) throws ParameterException {
        // destination is compared with 0, the only destination index, here written as
        // VIDEO_LEVEL_NUMBER.
        if((level == VIDEO_LEVEL_NUMBER || level == AUDIO_LEVEL_NUMBER) && destination == VIDEO_LEVEL_NUMBER)
            return crosspointsStatus[level][destination];
        else
            throw new ParameterException("getConnectedSource - Invalid level/destination.");
    }

    public String getDestinationLabel(int level, int index) throws ParameterException {
        // Both levels report the label stored in source slot 20 as the destination label.
        if((level >= VIDEO_LEVEL_NUMBER && level <= AUDIO_LEVEL_NUMBER) && index == 0)
            return srcLabels[20];
        else
            throw new ParameterException("getDestinationLabel - Invalid level/destination.");
    }

    public String[][] getDestinationLabels() {
       return(new String[][]{{srcLabels[20]},{srcLabels[20]}});
    }

    public String[] getDestinationLabels(int level) throws ParameterException {
        return(new String[]{srcLabels[20]});
    }

    public String getLevelLabel(int index) throws ParameterException {
        if(index == VIDEO_LEVEL_NUMBER)
            return VIDEO_LEVEL_NAME;
        else if(index == AUDIO_LEVEL_NUMBER)
            return AUDIO_LEVEL_NAME;
        else
           throw new ParameterException("getLevelLabel - Invalid level "+index);
    }

    public String[] getLevelLabels() {
        return new String[]{VIDEO_LEVEL_NAME,AUDIO_LEVEL_NAME};
    }

    public int[][] getMatrixLayout() {
        // Only columns 0 (source count) and 1 (destination count) are set; columns 2 and 3 stay 0.
        int[][] layout = new int[2][4];
        layout[0][0] = 21; //# of sources
        layout[0][1] = 1; //# dest
        layout[1][0] = 21; //# of sources
        layout[1][1] = 1; //# dest
        return layout;
    }

    public String getRoutingSwitcherName() {
        return switcherName;
    }

    public String getSourceLabel(int level, int index) throws ParameterException {
        // The index range follows srcLabels, i.e. 0..20.
        if((level == VIDEO_LEVEL_NUMBER || level == AUDIO_LEVEL_NUMBER) && index >= 0 && index < srcLabels.length)
            return srcLabels[index];
        else
            throw new ParameterException("getSourceLabel: Invalid level/source "+level+","+index);
    }

    public String[][] getSourceLabels() {
        // Both rows are the live srcLabels array itself, not copies.
        return(new String[][]{srcLabels,srcLabels});
    }

    public String[] getSourceLabels(int level) throws ParameterException {
        if(level == VIDEO_LEVEL_NUMBER || level == AUDIO_LEVEL_NUMBER)
            return(srcLabels);
        else
          throw new ParameterException("getSourceLabels: Invalid level "+level);
    }

    public boolean testCrossPointConnection(int level, int source, int destination) throws ParameterException {
        // The answer comes from msbCommand, not crosspointsStatus, so it includes a connection
        // sent by connectCrossPoint before any notification confirms it.
        if(!(level == VIDEO_LEVEL_NUMBER || level == AUDIO_LEVEL_NUMBER) || source < 0 || source > 21
           || destination != 0)
                throw new ParameterException("testCrossPointConnection: Invalid level/source/destination");

        if(level == VIDEO_LEVEL_NUMBER)
            return msbCommand.videoSlot == source;
        else
            return msbCommand.audio[0] == source;
    }

    public String getConnectedLabel(int address, int level) throws ParameterException {
         // address is the destination index, so only 0 passes getConnectedSource; the source found
         // there is then mapped to its label.
         return(getSourceLabel(level, getConnectedSource(level, address)));
    }

    public String[] getConnectedLabels(int level) throws ParameterException {
        // One element because there is a single destination.
        return(new String[] {getConnectedLabel(0,level)});
    }

    public int[] getLevels(){
        return new int[]{VIDEO_LEVEL_NUMBER,AUDIO_LEVEL_NUMBER};
    }
}
