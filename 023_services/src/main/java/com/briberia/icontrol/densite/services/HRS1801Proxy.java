/*
 * Models a video routing switcher with four destinations whose source count, names, crosspoints,
 * lock/protect table and inhibit matrix come from service notifications.
 * notificationFromTheService fills this state either from a whole driver description (key starting
 * with 1000), from per-destination events (60000/50246), or from individual string-keyed parameter
 * updates. connectCrossPoint checks the level, source range, inhibit matrix and lock/protect
 * table, then sends either one dCrosspoint pair or a four-entry dExecutePreset. It does not change
 * the cache, which follows later notifications. Connecting needs a prior driver description:
 * numberOfInputs is 0 until dRouterSize arrives, so every source is rejected, and inhibitMatrix
 * and lockProtect start null.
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

public class HRS1801Proxy extends MTGenProxy implements 
RoutingSwitcherInterface, UMDInterface {

    private static final long serialVersionUID = -4044419971877657618L;
    private static final String VIDEO_LEVEL_NAME = "Video";
    private static final Logger log = Logger.getLogger(HRS1801Proxy.class);

    private int numberOfInputs;
    /**
     * One row of four destinations, each holding its connected source index; -1 means no source is
     * known yet.
     */
    private int[][] crosspointsStatus = new int[][] { { -1, -1, -1, -1 } };

    private String[] srcLabels;
    private String[] destLabels = new String[4];
    /**
     * Indexed by destination. Element 0 is the mode (1 locked, 2 protected), and for mode 2
     * element 1 is the protecting device, with -1 meaning none.
     */
    private int[][] lockProtect;
    private String switcherName;
    /**
     * Indexed [destination][source]; 1 marks an excluded crosspoint
     */
    private int[][] inhibitMatrix;

    public HRS1801Proxy(MTGenericService_RI _backend, Map _nameList) {
        super(_backend, _nameList);
    }

    /**
     * Any RemoteException is logged and not passed on, so callers cannot tell that the send
     * failed.
     */
    private void sendProxyMessage(String st, Object destld) {
        try {
            setParameter(st, "SET", 
                    destld);
        } catch (RemoteException rex) {
            log.error("sendProxyMessage", rex);
        }

    }

    public void notificationFromTheService(HashMap hm) {
        HashMap tempTable = hm;

        Set keyset = tempTable.keySet();
        Object[] key = keyset.toArray();

        for (int i = 0; i < tempTable.size(); i++) {
            if (key[i] instanceof int[]) {// processing events on a
                                          // card/driver
                                          // property
                int[] eventType = (int[]) key[i];

                // The fourth key element is the destination. For example, key {60000, 50246, x, 2}
                // with value 5 sets destination 2 to source 5.
                if (eventType[0] == 60000
                        && eventType.length == 4 && eventType[1] == 50246) {
                    int index = eventType[3];
                    Integer x = (Integer) hm.get(key[i]);
                    if (x != null) 
                    {
                        crosspointsStatus[0][index] = x.intValue();
                    }

                    // The raw value is recorded even when it is null, although a null leaves the
                    // cached crosspoint unchanged.
                    myParameters.put(key[i], x);
                }
                else
                if (eventType[0] == 1000) {// processing the driver -
                                           // special property
                    Object value = hm.get(eventType);

                    if (value instanceof Map) {// driver description
                        // The whole description replaces myParameters, and each part is then
                        // decoded. Parts that are absent are skipped by the null checks in the
                        // process methods.
                        myParameters = (Map) value;

                        this.processRouterSize((MTParameter) myParameters
                                .get("dRouterSize"));
                        this.processSourceNames((MTParameter) myParameters
                                .get("dSourceNames"));
                        this.processDestNames((MTParameter) myParameters
                                .get("dDestNames"));
                        this.processCP((MTParameter) myParameters
                                .get("dCrosspoint"));
                        this.processLockProtect((MTParameter) myParameters
                                .get("dLockProtectMode"));
                        this.processInhibitMatrix((MTParameter) myParameters.get("dInhibitMode"));
                        MTParameter mtParam = ((MTParameter) myParameters.get("rSwitcherName"));
                        this.switcherName = (String)mtParam.getValue();
                    }
                }
            }
            else
            {
                Object x = hm.get(key[i]);
                // Values that are not MTParameter are not decoded, but they are still stored into
                // myParameters below.
                if ( (x instanceof MTParameter) == false) 
                {
                    // no parameter value to process
                }
                else
                {
                    MTParameter param = (MTParameter)x;
                    // Only these five keys update cached state. Any other key, including
                    // dCrosspoint, is only stored.
                    if ( key[i].equals("dSourceNames") ) {
                        this.processSourceNames(param);
                    }
                    else
                    if ( key[i].equals("dDestNames") ) {
                        this.processDestNames(param);
                    }
                    else
                    if ( key[i].equals("dRouterSize") ) {
                        this.processRouterSize(param);
                    }
                    else
                    if ( key[i].equals("dLockProtectMode") ) {
                        this.processLockProtect(param);
                    }
                    else
                    if ( key[i].equals("dInhibitMode") ) {
                        this.processInhibitMatrix(param);
                    }
                }
                myParameters.put(key[i], x);
            }
        } // end of processing fields of the property

    }

    private void processInhibitMatrix(MTParameter param) {
        // Like the other process methods, a null parameter keeps the previous value.
        if ( param != null)
            inhibitMatrix = (int[][])param.getValue();
        
    }

    private void processLockProtect(MTParameter param) {
        if ( param != null)
            lockProtect = (int[][]) param.getValue();
    }

    private void processRouterSize(MTParameter param) {
        if ( param != null) {
            int x = ((Integer) param.getValue()).intValue();
            // The driver reports the size in units of ten inputs: a value of 2 gives 20 sources.
            numberOfInputs = x*10;
        }
        
    }

    private void processSourceNames(MTParameter param) {
        if ( param != null) {
            this.srcLabels = (String[])param.getValue();
        }
    }

    private void processDestNames(MTParameter param) {
        if ( param != null) {
            this.destLabels = (String[])param.getValue();
        }
    }

    private void processCP(MTParameter param) {
        if ( param != null) {
            int[] cp = (int[])param.getValue();
            // The received array becomes row 0 directly, so its length sets how many destinations
            // getAllCrossPointsStatus reports.
            crosspointsStatus[0] = cp;
        }
    }

    public void connectCrossPoint(int[] level, int source, int[] destination)
            throws RemoteException, ParameterException {
        // Exactly one level is accepted, and it must be 0.
        if ((level == null) || (level.length != 1) || (level[0] != 0))
            throw new ParameterException("Invalid Levels.");

        if ((source < 0) || (source >= numberOfInputs))
            throw new ParameterException("Invalid source index.");

        // Several destinations are sent as one preset built on the current routing. For example,
        // cache {3,1,-1,0}, destinations {0,2} and source 5 give {5,1,5,0}. Destinations outside
        // 0..3 are skipped, and a failed check throws before anything is sent.
        if (destination.length>1) // send pre/exec
        {
            // start from the current crosspoints
            int[] cmd = new int[4];
            // Copying keeps the cache unchanged; the cached row must hold at least four entries.
            System.arraycopy(this.crosspointsStatus[0], 0, cmd, 0, 4);
            for (int i = 0; i < destination.length; i++) {
                if ((destination[i] >= 0) && (destination[i] <= 3)) {
                    checkLockProtectCP(destination[i],source);
                    cmd[destination[i]] = source;
                }
            }
            this.setParameter("dExecutePreset", "SET", cmd);
        } else // single destination
        {
            // An empty destination array, or one out of range, sends nothing and raises no error.
            if ( (destination.length == 1) && (destination[0] >= 0)
                    && (destination[0] <= 3)) {
                checkLockProtectCP(destination[0], source);
                setParameter("dCrosspoint", "SET", new int[] {
                        destination[0], source });   
            }
        }

    }
    
    
    private void checkLockProtectCP(int dst, int src) throws ParameterException
    {
        // Inhibition is checked before locking. For example, inhibitMatrix[2][5] == 1 rejects
        // routing source 5 to destination 2.
        if (inhibitMatrix[dst][src] == 1)
        {
            String msg = "Crosspoint [origin, dest]"+src+","+dst+" is excluded"; 
            throw new ParameterException(msg);
        };
        
        // Mode 1 rejects any source. Mode 2 rejects only while a protecting device is recorded,
        // and any other mode allows the connection.
        if (lockProtect[dst][0] == 1)
        {
            String msg = "Crosspoint [origin, dest]"+src+","+dst+" is locked"; 
            throw new ParameterException(msg);
        }
        else if (lockProtect[dst][0] == 2)
        {
            if (lockProtect[dst][1] != -1)
            {
                String msg = "Crosspoint [origin, dest]"+src+","+dst+" is "+
                        " protected by device "+lockProtect[dst][1];
                throw new ParameterException(msg);
            }
        }
    }

    public int[][] getAllCrossPointsStatus() {

        // A deep copy, so callers cannot alter the cached rows.
        int[][] result = new int[crosspointsStatus.length][];

        for (int i = 0; i < crosspointsStatus.length; i++)
            result[i] = crosspointsStatus[i].clone();

        return result;
    }

    public int[] getConnectedDestinations(int level, int source)
            throws ParameterException {
        // Throws an unchecked exception rather than the declared ParameterException.
        throw new UnsupportedOperationException("getConnectedDestinations");
    }

    public int getConnectedSource(int level, int destination )
            throws ParameterException {
        if ( (level == 0) && (destination>=0) && (destination<=3))
            return this.crosspointsStatus[level][destination];
        throw new ParameterException("getConnectedSource - Invalid level/destination.");
    }

    public String getDestinationLabel(int level, int index)
            throws ParameterException {
        if ( (level == 0) && (index>=0) && (index<=3))
        {
            // The label is the name of the source connected to this destination, not a destination
            // name. It is "N/A" when the source is unknown or has no label.
            if ( (this.crosspointsStatus[0][index] == -1) || (this.crosspointsStatus[0][index]>=srcLabels.length))
                return "N/A";
            return this.srcLabels[this.crosspointsStatus[0][index]];
        }
        throw new ParameterException("getDestinationLabel - Invalid level/destination.");
    }

    public String[][] getDestinationLabels() {
        return new String[][] { this.getDestLabels() };
    }

    public String[] getDestinationLabels(int level) throws ParameterException {
        if (level == 0) {
            return this.getDestLabels();
        }

        throw new ParameterException("Invalid level, must be (0).");
    }

    /**
     * Collects the names of the sources connected to each destination,
     * "N/A" when none is known
     */
    private String[] getDestLabels() {
        // The four destinations are fixed here, whatever length the cached row has.
        String[] ret = new String[4];
        for (int i=0;i<4;i++)
        {
            if ( (this.crosspointsStatus[0][i] == -1) || (this.crosspointsStatus[0][i]>=srcLabels.length))
                ret[i]= "N/A";
            else
                ret[i]= this.srcLabels[this.crosspointsStatus[0][i]];   
        }
        return ret;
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
        // rows and columns
        int[][] layout = new int[2][4];
        // Row 0 reads {sources, destinations}, for example {20, 4}. Row 1 stays all zeros.
        layout[0][0] = this.numberOfInputs;
        layout[0][1] = 4;

        return layout;
    }

    public String getRoutingSwitcherName() {
        return this.switcherName;
    }

    public String getSourceLabel(int level, int index)
            throws ParameterException {
        // Validity depends on numberOfInputs, but the label list may be shorter. With 20 inputs
        // and 16 labels, index 17 returns "N/A".
        if ( (level != 0) || (index<0) || (index>=this.numberOfInputs))
            throw new ParameterException(
                    "getSourceLabel: Invalid (level, input} crosspoint  ("+
                    level+","+index+")");
        if (index >= this.srcLabels.length)
            return "N/A";
        return this.srcLabels[index];
    }

    public String[][] getSourceLabels() {
        // Returns the cached label array itself, not a copy.
        return new String[][] { this.srcLabels };
    }

    public String[] getSourceLabels(int level) throws ParameterException {
        if (level == 0)
            return this.srcLabels;
        throw new ParameterException(
                "getSourceLabels: Invalid level " + level);
    }

    public boolean testCrossPointConnection(int level, int source,
            int destination) throws ParameterException {
        // The check order means a bad level or an out-of-range source or destination throws,
        // instead of returning false.
        if (((level == 0) && (source >= 0) && (source < this.numberOfInputs) && ((destination >= 0) && (destination < 4)))) {
            return (this.crosspointsStatus[0][destination]==source);
        }

        throw new ParameterException(
                "testCrossPointConnection: Invalid level/source/destination");
    }

    public String getConnectedLabel(int address, int level)
            throws ParameterException {
        // The address is used as a destination index. If that destination holds -1, getSourceLabel
        // throws ParameterException.
        return this.getSourceLabel(0, this.crosspointsStatus[0][address]);
    }

    public String[] getConnectedLabels(int level) throws ParameterException {
        // The level is not checked; every level gets the four connected-source labels.
        return this.getDestLabels();
    }
    
    public String getDeviceStatus() {
        // A constant answer that does not depend on any cached state.
        return "OK";
    }
}
