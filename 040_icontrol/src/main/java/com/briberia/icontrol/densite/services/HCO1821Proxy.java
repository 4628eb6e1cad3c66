/*
 * Presents a two-input, one-output video switch as a one-level routing matrix. The only live state
 * is the index of the selected source. notificationFromTheService sets it from either a full
 * parameter snapshot (event 1000) or a crosspoint event (60000/50246), and it stores the switcher
 * name. The routing and label getters all answer from that one index plus fixed or in-memory
 * labels. connectCrossPoint only sends the request to the device, so the local status changes when
 * the resulting notification arrives.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.HCO1821_0066Interface;
import com.briberia.icontrol.generalAVInterfaces.RoutingSwitcherInterface;
import com.briberia.icontrol.generalAVInterfaces.UMDInterface;
import com.briberia.icontrol.service.MTGenProxy;
import com.briberia.icontrol.service.MTGenericService_RI;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.ParameterException;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class HCO1821Proxy extends MTGenProxy implements HCO1821_0066Interface,RoutingSwitcherInterface, UMDInterface {

	private static final long serialVersionUID = -3704811831071164505L;
	private static final String VIDEO_LEVEL_NAME = "Video";
	private static final Logger log = Logger.getLogger(HCO1821Proxy.class);
    
    /**
     * Index of the source feeding the single output, 0 or 1. Only updateCPCommand writes it, and
     * only notifications call that method.
     */
    private int crosspointStatus = 0;
    
    /**
     * Label edits through setSourceLabel go into this array and are not saved anywhere else.
     * getSourceLabels returns this same array.
     */
    private String[] sourceLabels = {"Input 1", "Input 2"};
    private String destinationLabel = "Output 1";
    private String switcherName;
    
    public HCO1821Proxy(MTGenericService_RI _backend, Map _nameList) {
    	super(_backend,_nameList);
    }

    public void notificationFromTheService(HashMap hm) {

        HashMap tempTable = hm;

        Set keyset = tempTable.keySet(); // all the keys in the Map
        Object[] key = keyset.toArray();
        for (int i = 0; i < tempTable.size(); i++) {
            if (key[i] instanceof int[]) {
                int[] eventType = (int[]) key[i];
                if (eventType[0] == 1000) {
                    // The int[] key matches here only by identity, because it is the same object
                    // taken from hm's key set.
                    Object xxx = hm.get(eventType);
                    if (xxx instanceof HashMap) {
                        myParameters = (HashMap) xxx;
                        // Both the snapshot map and the "vManualSwitchRCP" and "rSwitcherName"
                        // entries must be present, because mtParam is dereferenced without a null
                        // check. A null Integer value leaves the current status unchanged.
                        MTParameter mtParam = (MTParameter) myParameters.get("vManualSwitchRCP");
                        Integer x = (Integer) mtParam.getValue();
                        if (x != null) {
                            updateCPCommand(x);
                        }
                        mtParam = (MTParameter) myParameters.get("rSwitcherName");
                        switcherName = (String) mtParam.getValue();
                    }
                } else if (eventType[0] == 60000 && eventType[1] == 50246) {
                    Integer x = (Integer) hm.get(key[i]); // x = current source for this destination
                    if (x != null) {
                        updateCPCommand(x);
                    }
                }
            } else if (key[i] instanceof String) {
                // Single-parameter updates are stored for later use by the base class. They do not
                // change crosspointStatus.
                myParameters.put(key[i], hm.get(key[i]));
            }
        }

    }

    /**
     * Utility method to update the crosspoint status.
     * 
     * @param x the currently selected source
     */
    private void updateCPCommand(Integer x) {
    	crosspointStatus = x.intValue();
    }
    
    //****************************************************************************************************
    //Proxy methods ...
    //****************************************************************************************************


    public void connectCrossPoint(int[] level, int source, int[] destination) throws RemoteException, ParameterException {
        // Level and destination are ignored because there is only one of each. Only sources 0 and
        // 1 exist.
        if (source < 0 || source > 1) {
            throw new ParameterException("Invalid source index " + source + ".");
        }

        setParameter("vManualSwitchRCP", "SET", new Integer(source));
    }

    public int[][] getAllCrossPointsStatus() {
    	int[][] result = new int[1][1];
    	
    	// A 1x1 matrix: the row is the one level, and the entry is the source on the one
    	// destination.
    	result[0][0] = crosspointStatus;
    	
    	return result;
    }

    public int[] getConnectedDestinations(int level, int source) {
    	if (source == crosspointStatus) {
    		// new int[1] holds a single 0, the only destination index. A source that is not
    		// selected gets an empty array.
    		return new int[1];
    	} else {
    		return new int[0];
    	}
    }

    public int getConnectedSource(int level, int destination) {
    	return crosspointStatus;
    }

    public String getDestinationLabel(int level, int index) {
        return destinationLabel;
    }

    public String[][] getDestinationLabels() {
    	return new String[][]{{destinationLabel}};
    }

    public String[] getDestinationLabels(int level) {
    	return new String[]{destinationLabel};
    }

    public String getLevelLabel(int index) {
    	return VIDEO_LEVEL_NAME;
    }

    public String[] getLevelLabels() {
        return new String[]{VIDEO_LEVEL_NAME};
    }

    public int[][] getMatrixLayout() {
    	// Each row is one level, given as {sources, destinations}: here 2 inputs and 1 output.
    	int[][] layout = new int[1][2];
    	
    	layout[0][0] = 2;
    	layout[0][1] = 1;
    	
    	return layout;
    }

    public String getRoutingSwitcherName() {
        return switcherName;
    }

    public String getSourceLabel(int level, int index) {
        // index is not range-checked. Any value other than 0 or 1 throws
        // ArrayIndexOutOfBoundsException.
        return sourceLabels[index];
    }

    public String[][] getSourceLabels() {
        return new String[][]{sourceLabels};
    }

    public String[] getSourceLabels(int level) {
        return sourceLabels;
    }

    public boolean testCrossPointConnection(int level, int source, int destination) {
    	return crosspointStatus == source;
    }
    
    //****************************************************************************************************
    //API methods ...
    //****************************************************************************************************
    
	public String getConnectedLabel(int destination, int levelID) {
		// The destination argument plays no part, since there is one output. The label is the one
		// for the currently selected source.
		return getSourceLabel(levelID, crosspointStatus);
	}
	
	public String[] getConnectedLabels(int levelID) {
		return new String[]{getConnectedLabel(0, levelID)};
	}
	
	public String getDeviceStatus() {
		return "OK";
	}

	public void setDestinationLabel(int level, int dest, String label) {
		log.warn("setDestinationLabel - not persisted"); 
		destinationLabel = label;
	}

	public void setSourceLabel(int level, int source, String label) {
		log.warn("setSourceLabel - not persisted"); 
		// A source outside 0-1 throws ArrayIndexOutOfBoundsException.
		sourceLabels[source] = label;
	}

	@Override
	public String[] getDestAliases(int levelId, int dest) {
		log.error("getDestAliases - not implemented"); 
		return null;
	}

	@Override
	public String[] getSrcAliases(int levelId, int src) {
		log.error("getSrcAliases - not implemented"); 
		return null;
	}

	@Override
	public void connectFreeSource(int levelId, int dest) {
		log.error("connectFreeSource - not implemented"); 
	}

}
