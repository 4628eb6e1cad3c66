/*
 * Models a switcher with two inputs and one output on a single video level. It caches the selected
 * input from service notifications and answers routing-switcher and UMD queries from that one
 * cached value. notificationFromTheService fills the cache from either a driver description (first
 * key element 1000) or a 60000/50246 event. String keys are stored in myParameters.
 * connectCrossPoint only validates and sends the request, so the cached selection changes only
 * when the service later reports it back.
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

public class HCO1821Proxy extends MTGenProxy implements
        HCO1821_0066Interface, RoutingSwitcherInterface, UMDInterface {

    private static final long serialVersionUID = -3704811831071164505L;
    private static final String VIDEO_LEVEL_NAME = "Video";
    private static final Logger log = Logger.getLogger(HCO1821Proxy.class);
    /**
     * Holds one cell, indexed [level][destination], that stores the selected source index; it
     * starts at 0, which is the first input.
     */
    private int[][] crosspointsStatus = new int[][] { { 0 } };
    /**
     * Static, so every instance shares these two labels; the single destination is labelled with
     * the first of them.
     */
    private static String[] srcLabels = { "Input 1", "Input 2" };
    /**
     * Stays null until a driver description containing rSwitcherName has been received.
     */
    private String switcherName;

    public HCO1821Proxy(MTGenericService_RI _backend, Map _nameList) {
        super(_backend, _nameList);
    }

    public void notificationFromTheService(HashMap hm) {
        HashMap tempTable = hm;

        Set keyset = tempTable.keySet();
        // The keys are copied into an array once, so the loop below walks a fixed snapshot indexed
        // by position.
        Object[] key = keyset.toArray();

        for (int i = 0; i < tempTable.size(); i++) {
            if (key[i] instanceof int[]) {// processing events on a
                                          // card/driver
                                          // property
                int[] eventType = (int[]) key[i];

                if (eventType[0] == 1000) {
                    Object value = hm.get(eventType);

                    if (value instanceof HashMap) {
                        // The whole driver description replaces myParameters, so later
                        // string-keyed updates are written into this map.
                        myParameters = (HashMap) value;

                        MTParameter mtParam;
                        mtParam = ((MTParameter) myParameters
                                .get("vManualSwitchRCP"));
                        // The cache is updated only when the parameter holds a non-null Integer; a
                        // null leaves the previous selection in place.
                        Integer x = (Integer) mtParam.getValue();
                                                if (x != null)
                                                {
                                                    this.updateCPCommand(x);
                                                }
                        mtParam = ((MTParameter) myParameters
                                .get("rSwitcherName"));
                        // Overwritten on every driver description, including with null if the
                        // parameter holds no value.
                        this.switcherName = (String) mtParam.getValue();
                    }
                }
                else
				if (eventType[0] == 60000
						&& eventType[1] == 50246) {
	                // For this event key, the map value itself is the selected source index.
	                Integer x = (Integer) hm.get(key[i]);
	                if (x != null)
	                {
	                    this.updateCPCommand(x);
	                }
				}
            }
            else
            if (key[i] instanceof String) {// processing events on a service
                                           // property
                myParameters.put(key[i], hm.get(key[i]));
            }
        } // end of processing fields of the property
    }

    private void updateCPCommand(Integer x) {

        // The value is stored as is, with no range check; getConnectedLabel later uses it as an
        // index into srcLabels.
        crosspointsStatus[0][0] = x.intValue();
    }

    public void connectCrossPoint(int[] level, int source, int[] destination)
            throws RemoteException, ParameterException {

        // An empty level array passes this check, {0} passes, and {1} or any longer array is
        // rejected.
        if ((level == null) || (level.length > 1))
            throw new ParameterException("Invalid levels.");

        for (int i = 0; i < level.length; i++) {
            if (level[i] != 0)
                throw new ParameterException("Invalid levels.");
        }

        // Only sources 0 and 1 exist, and the destination argument is ignored. After validation,
        // vManualSwitchRCP is set to the source without touching crosspointsStatus.
        if ((source < 0) || (source > 1))
            throw new ParameterException("Invalid source index.");

        // manual connection set only
        this
                .setParameter("vManualSwitchRCP", "SET", new Integer(
                        source));
    }

    public int[][] getAllCrossPointsStatus() {

        // Returns a fresh array, so callers cannot change the cached selection through it.
        int[][] result = new int[1][1];
        result[0][0] = crosspointsStatus[0][0];

        return result;
    }

    public int[] getConnectedDestinations(int level, int source)
            throws ParameterException {
        // There is one destination, so the answer is always {0} whatever the arguments.
        return new int[] { 0 };
    }

    public int getConnectedSource(int level, int destination)
            throws ParameterException {
        // Level and destination are ignored because only one crosspoint exists.
        return crosspointsStatus[0][0];
    }

    public String getDestinationLabel(int level, int index)
            throws ParameterException {
        if ((level == 0) && (index == 0))
            return srcLabels[0];

        throw new ParameterException(
                "getDestinationLabel - Invalid level/destination.");
    }

    public String[][] getDestinationLabels() {
        return new String[][] { { srcLabels[0] } };
    }

    public String[] getDestinationLabels(int level) throws ParameterException {
        return new String[] { srcLabels[0] };
    }

    public String getLevelLabel(int index) throws ParameterException {
        if (index == 0)
            return VIDEO_LEVEL_NAME;

        throw new ParameterException("getLevelLabel - Invalid level " + index);
    }

    public String[] getLevelLabels() {
        return new String[] { VIDEO_LEVEL_NAME };
    }

    public int[][] getMatrixLayout() {
        int[][] layout = new int[1][2];
        // Row 0 reads {sources, destinations}, here {2, 1}.
        layout[0][0] = 2;
        layout[0][1] = 1;

        return layout;
    }

    public String getRoutingSwitcherName() {
        return this.switcherName;
    }

    public String getSourceLabel(int level, int index)
            throws ParameterException {
        if ((level == 0) && (index >= 0) && (index < srcLabels.length))
            return srcLabels[index];

        throw new ParameterException(
                "getSourceLabel - Invalid level/source.");
    }

    public String[][] getSourceLabels() {
        // Returns the shared static array itself rather than a copy.
        return new String[][] { srcLabels };
    }

    public String[] getSourceLabels(int level) throws ParameterException {
        if (level == 0)
            return srcLabels;
        throw new ParameterException(
                "getSourceLabels: Invalid level " + level);
    }

    public boolean testCrossPointConnection(int level, int source,
            int destination) {
        // Level and destination are ignored. With input 1 cached, a call with source 1 returns
        // true and any other source returns false.
        return (crosspointsStatus[0][0] == source);
    }

    public String getConnectedLabel(int address, int level)
            throws ParameterException {
        // Both arguments are ignored. With 1 cached the result is "Input 2".
        return srcLabels[crosspointsStatus[0][0]];
    }

    public String[] getConnectedLabels(int level) throws ParameterException {
        return new String[] { getConnectedLabel(0, level) };
    }
    
    public String getDeviceStatus() {
        // A constant answer that does not depend on any cached state.
        return "OK";
    }
}
