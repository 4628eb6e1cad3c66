package com.briberia.icontrol.log;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One logged parameter of a service: its value, whether it counts in the global status,
 * whether it latches, its level (INFO, WARNING or ERROR), and the name and path of the device
 * it is shown under.
 */
public class MTLogItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final Short INFO = new Short((short) 0);
    public static final Short WARNING = new Short((short) 1);
    public static final Short ERROR = new Short((short) 2);

    private MTVal val;
    private Boolean globalStatus;
    private Boolean latch;
    private Short errorWarn;
    private String serviceName;
    private String logicalPath;

    /**
     * @param paramID       the parameter's event id
     * @param globalStatus  whether the parameter counts in the global status
     * @param latch         whether the parameter latches
     * @param errorWarn     INFO, WARNING or ERROR
     * @param deviceID      the device's token
     * @param val           the value as text
     * @param serviceName   the device's name
     * @param logicalPath   the path the device is shown under
     */
    public MTLogItem(ArrayList paramID, Boolean globalStatus, Boolean latch, Short errorWarn, String deviceID,
            String val, String serviceName, String logicalPath) {
        this.val = new MTVal(paramID, deviceID, val);
        this.globalStatus = globalStatus;
        this.latch = latch;
        this.errorWarn = errorWarn;
        this.serviceName = serviceName;
        this.logicalPath = logicalPath;
    }

    public MTVal getVal() {
        return val;
    }

    public void setVal(MTVal val) {
        this.val = val;
    }

    public Boolean getGlobalStatus() {
        return globalStatus;
    }

    public void setGlobalStatus(Boolean globalStatus) {
        this.globalStatus = globalStatus;
    }

    public Boolean getLatch() {
        return latch;
    }

    public void setLatch(Boolean latch) {
        this.latch = latch;
    }

    public Short getErrorWarn() {
        return errorWarn;
    }

    public void setErrorWarn(Short errorWarn) {
        this.errorWarn = errorWarn;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getLogicalPath() {
        return logicalPath;
    }

    public void setLogicalPath(String logicalPath) {
        this.logicalPath = logicalPath;
    }

    public String toString() {
        return "MTLogItem[" + val + ", global=" + globalStatus + ", latch=" + latch + ", level=" + errorWarn + "]";
    }
}
