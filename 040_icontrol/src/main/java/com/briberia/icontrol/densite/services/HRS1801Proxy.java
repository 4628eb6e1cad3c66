/*
 * Mirrors a video router with four destinations and a source count taken from the device, and
 * turns route requests into device commands. notificationFromTheService fills the shared state:
 * per-destination crosspoints, source and destination names, router size, lock/protect and inhibit
 * matrices. It does this either from a full snapshot (event 1000) or from single named parameters
 * and crosspoint events. connectCrossPoint checks each requested route against the inhibit and
 * lock/protect matrices before sending it. The label and status getters read the same fields,
 * reporting "N/A" where a destination has no usable source.
 */
package com.briberia.icontrol.densite.services;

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

public class HRS1801Proxy extends MTGenProxy implements RoutingSwitcherInterface, UMDInterface {

	private static final long serialVersionUID = -4044419971877657618L;
	
    private static final String VIDEO_LEVEL_NAME = "Video";

    private static final Logger log = Logger.getLogger(HRS1801Proxy.class);
	
	/**
	 * Set from "dRouterSize" as ten inputs per size unit, so a size of 2 gives 20 inputs. It stays
	 * 0 until that parameter arrives, and until then every source index is rejected.
	 */
	private int numberOfInputs;
	/**
	 * Indexed by destination 0-3. Each entry holds the source routed there, and -1 means no known
	 * source.
	 */
	private int[] crosspointsStatus = {-1, -1, -1, -1};
	private String[] srcLabels;
	private String[] destLabels = new String[4];
    /**
     * Per destination: [0] is the mode (1 = locked, 2 = protected) and [1] is the device that
     * protects it.
     */
    private int[][] lockProtect;
    private String switcherName;
    /**
     * Indexed [destination][source]. A value of 1 marks a route that may not be made.
     */
    private int[][] inhibitMatrix;
	
	public HRS1801Proxy(MTGenericService_RI _backend, Map _nameList) {
		super(_backend,_nameList);
    }

	/**
	 * Sends a SET for one key. A RemoteException is logged instead of being thrown.
	 */
	private void sendProxyMessage(String key, Object val) {
		try {
			setParameter(key, "SET", val);
		
		} catch (RemoteException rex) {
			log.error("sendProxyMessage", rex);
		}
	}
	
	public void notificationFromTheService(HashMap hm) {

		HashMap tempTable = hm;

		Set keyset = tempTable.keySet(); // all the keys in the Map
		Object[] key = keyset.toArray();
		
		for (int i = 0; i < tempTable.size(); i++) {
			if (key[i] instanceof int[]) {
				int[] eventType = (int[])key[i];
				// The crosspoint event key's fourth element is the destination index. For example,
				// {60000, 50246, _, 2} with value 5 means destination 2 now takes source 5.
				if (eventType[0] == 60000 && eventType.length == 4 && eventType[1] == 50246) {
					Integer x = (Integer)hm.get(key[i]); // x = current source for this destination
					if (x != null) {
						crosspointsStatus[eventType[3]] = x.intValue();
					}
					myParameters.put(key[i], x);
				} else if (eventType[0] == 1000) {
					Object xxx = hm.get(eventType);
                    if (xxx instanceof Map) {
						myParameters = (Map)xxx;
						
						// Each process method skips a missing parameter, so a partial snapshot
						// keeps older values. The switcher name is read directly and must be
						// present.
						processRouterSize((MTParameter)myParameters.get("dRouterSize"));
						processSourceNames((MTParameter)myParameters.get("dSourceNames"));
						processDestNames((MTParameter)myParameters.get("dDestNames"));
                        processCP((MTParameter)myParameters.get("dCrosspoint"));
                        processLockProtect((MTParameter)myParameters.get("dLockProtectMode"));
                        processInhibitMatrix((MTParameter)myParameters.get("dInhibitMode"));
                        MTParameter mtParam = (MTParameter) myParameters.get("rSwitcherName");
                        switcherName = (String) mtParam.getValue();

					}
				}
			} else {
				Object x = hm.get(key[i]);
				if (x instanceof MTParameter) {
					MTParameter param = (MTParameter)x;
					if (key[i].equals("dSourceNames")) {
						processSourceNames(param);
                    } else if (key[i].equals("dDestNames")) {
						processDestNames(param);
                    } else if (key[i].equals("dRouterSize")) {
						processRouterSize(param);
                    } else if (key[i].equals("dLockProtectMode")) {
                        processLockProtect(param);
                    } else if (key[i].equals("dInhibitMode")) {
                        processInhibitMatrix(param);
                    }
				}
				// Every non-int[] entry is stored, including values that are not MTParameter and
				// names that none of the process methods handle.
				myParameters.put(key[i], x);
			}
		}

	}
	
    private void processInhibitMatrix(MTParameter p) {
        if (p == null) {
            return;
        }

        inhibitMatrix = (int[][]) p.getValue();
    }
    
    private void processLockProtect(MTParameter p) {
        if (p == null) {
            return;
        }

        lockProtect = (int[][]) p.getValue();
    }

    private void processRouterSize(MTParameter p) {
        if (p == null) {
            return;
        }

        int x = ((Integer) p.getValue()).intValue();
        numberOfInputs = x * 10;
    }
    
    private void processSourceNames(MTParameter p) {
        if (p == null) {
            return;
        }

        srcLabels = (String[]) p.getValue();
    }
    
    private void processDestNames(MTParameter p) {
        if (p == null) {
            return;
        }

        destLabels = (String[]) p.getValue();
    }
    
    private void processCP(MTParameter p) {
    	if (p == null) {
    		return;
    	}
    	
    	int[] cp = (int[])p.getValue();
    	
    	// The device's array replaces the field outright, not copied element by element.
    	crosspointsStatus = cp;
    }
    
    //****************************************************************************************************
    //Proxy methods ...
    //****************************************************************************************************
    

	public void connectCrossPoint(int[] level, int source, int[] destination) throws RemoteException, ParameterException {
		// Only the single level 0 is accepted.
		if (level == null || level.length != 1 || level[0] != 0) {
			throw new ParameterException("Invalid Levels.");
		}
		if (source < 0 || source >= numberOfInputs) {
			throw new ParameterException("Invalid source index.");
        }
        if (destination.length > 1) {
            int[] cmd = new int[4];
            // Starts from the current routes so a preset leaves untouched destinations as they
            // are. For example, with status {3,-1,5,7}, source 2 and destinations {1,3}, the
            // preset is {3,2,5,2}.
            System.arraycopy(crosspointsStatus, 0, cmd, 0, 4);

            for (int i = 0; i < destination.length; i++) {
                // Destinations outside 0-3 are skipped without an error. If any check throws, the
                // method exits before anything is sent.
                if (destination[i] >= 0 && destination[i] <= 3) {
                    checkLockProtectCP(destination[i], source);
                    cmd[destination[i]] = source;
                }
            }

            setParameter("dExecutePreset", "SET", cmd);
        } else if ((destination.length == 1) && (destination[0] >= 0) && (destination[0] <= 3)) {
            checkLockProtectCP(destination[0], source);
            setParameter("dCrosspoint", "SET", new int[] { destination[0], source });
        }
	}

    /**
     * @param dst
     * @param src
     * @throws ParameterException if the crosspoint is excluded, locked or protected
     */
    private void checkLockProtectCP(int dst, int src) throws ParameterException {
        // Reads both matrices, so they must already have arrived through a notification. The
        // inhibit check runs first, then lock, then protect.
        if (inhibitMatrix[dst][src] == 1) {
            throw new ParameterException("Crosspoint [origin, dest]" + src + "," + dst + " is excluded");
        }
        if (lockProtect[dst][0] == 1) {
            throw new ParameterException("Crosspoint [origin, dest]" + src + "," + dst + " is locked");
        }

        if (lockProtect[dst][0] == 2) {
            // Protection blocks the route only when an owning device is recorded. An owner of -1
            // lets it through.
            if (lockProtect[dst][1] != -1) {
                throw new ParameterException("Crosspoint [origin, dest]" + src + "," + dst + " is protected by device " +  lockProtect[dst][1]);        
            }
        }
    }

	public int[][] getAllCrossPointsStatus() {
		// The clone keeps callers from writing into the internal status array.
		return new int[][]{crosspointsStatus.clone()};
	}

	public int[] getConnectedDestinations(int level, int source) throws ParameterException {
		throw new UnsupportedOperationException("getConnectedDestinations");
	}

	public int getConnectedSource(int level, int destination) throws ParameterException {
		if (destination < 0 || destination > 3) {
			throw new ParameterException("getConnectedSource - Invalid level/destination.");
		}

		return crosspointsStatus[destination];
	}

	public String getDestinationLabel(int level, int index) throws ParameterException {
		if (index < 0 || index > 3) {
			throw new ParameterException("getDestinationLabel - Invalid destination (" + index + "; expected 0-3)");
		}
		
		return destLabels[index];
	}

	@Override
	public String[][] getDestinationLabels() {
		return new String[][]{getDestLabels()};
	}

	@Override
	public String[] getDestinationLabels(int level) throws ParameterException {
		return getDestLabels();
	}

	private String[] getDestLabels() {
		String[] ret = new String[4];
		
		for (int i=0; i<4; i++) {
			// A destination with no source, or a source beyond the received names, is shown as
			// "N/A" instead of its own name.
			if (crosspointsStatus[i] == -1 || crosspointsStatus[i] >= srcLabels.length) {
				ret[i] = "N/A";
			} else {
				ret[i] = destLabels[i];
			}
		}
		
		return ret;
	}

	@Override
	public String getLevelLabel(int index) {
    	return VIDEO_LEVEL_NAME;
	}

	@Override
	public String[] getLevelLabels() {
		return new String[]{VIDEO_LEVEL_NAME};
	}

	@Override
	public int[][] getMatrixLayout() {
		int[][] layout = new int[1][2];
    	
    	layout[0][0] = numberOfInputs;
    	layout[0][1] = 4;
    	
    	return layout;
	}

	@Override
	public String getRoutingSwitcherName() {
		return switcherName;
	}

	@Override
	public String getSourceLabel(int level, int index) throws ParameterException {
		if (index < 0 || index >= numberOfInputs) {
			throw new ParameterException("getSourceLabel: Invalid source " + index + ", expected [0 - " + (numberOfInputs-1) + "]");
		}
		// An index below numberOfInputs that the name list does not cover, such as 17 with 20
		// inputs and 16 names, gives "N/A".
		if (index >= srcLabels.length) {
			return "N/A";
		}
		return srcLabels[index];
	}

	@Override
	public String[][] getSourceLabels() {
		return new String[][]{srcLabels};
	}

	@Override
	public String[] getSourceLabels(int level) throws ParameterException {
		return srcLabels;
	}

	@Override
	public boolean testCrossPointConnection(int level, int source, int destination) throws ParameterException {
		if (source < 0 || source >= numberOfInputs || destination < 0 || destination >= 4) {
			throw new ParameterException("testCrossPointConnection: Invalid level/source/destination");
		}
		
		return crosspointsStatus[destination] == source;
	}

	public String getConnectedLabel(int address, int level) throws ParameterException {
		// An unrouted destination (-1) makes getSourceLabel throw ParameterException. address must
		// be 0-3 to index the status array.
		return getSourceLabel(0, crosspointsStatus[address]);
	}

	public String[] getConnectedLabels(int level) throws ParameterException {
		String[] ret = new String[4];

		for (int i = 0; i < 4; i++) {
			// Same "N/A" rule as getDestLabels, but it returns the source name routed to each
			// destination.
			if (crosspointsStatus[i] == -1 || crosspointsStatus[i] >= srcLabels.length) {
				ret[i] = "N/A";
			} else {
				ret[i] = srcLabels[crosspointsStatus[i]];
			}
		}

		return ret;
	}

	public String getDeviceStatus() {
		return "OK";
	}

	public void setDestinationLabel(int level, int dest, String label) {
		log.warn("setDestinationLabel - not implemented"); 
	}

	public void setSourceLabel(int level, int source, String label) {
		log.warn("setSourceLabel - not implemented"); 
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
