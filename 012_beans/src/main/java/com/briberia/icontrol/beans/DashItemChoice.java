/*
 * Shows the state of one choice parameter on a dashboard as an icon and a message. processAllData
 * reads the info parameter named by paramIDInfo to get the choice list and the enabled flag.
 * processUpdate then reads the value parameter to learn which choice is selected. That index picks
 * an entry of the status array given to setChoicesStatus, which decides the icon and whether the
 * item is alarming. When the enabled flag changes after the first full read, the DashListener is
 * told the item's index. While inactive or bean-disabled, the item shows imgNone, no alarm and a
 * "name: DISABLED" message.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MTParameter;

import java.beans.PropertyVetoException;

public class DashItemChoice implements DashItemInterface {
    private static final org.apache.log4j.Logger log = org.apache.log4j.Logger.getLogger(DashItemChoice.class);
    private String paramID;
    private String paramIDInfo;

    private int category;
    private MTGenericAccess proxy = null;

    private MTChoiceInfo chInfo;
    
    /**
     * Index of the selected choice as last read by processUpdate; it indexes both status and
     * chInfo.choices, so each needs an entry at that position.
     */
    private int actualIndex;
    
    /**
     * Must be set through setChoicesStatus before an enabled item is asked for its icon, alarm
     * state or message.
     */
    private int[] status;
    /**
     * Becomes true after the first processAllData that finds the info parameter; until then,
     * changes to the enabled flag are not reported to the dashboard.
     */
    private boolean ready = false;
    private boolean active = true;
    private javax.swing.Icon imgNone;
    private javax.swing.Icon imgOK;
    private javax.swing.Icon imgWarning;
    private javax.swing.Icon imgError;
    
    public final static int CH_DISABLED = -1;
    public final static int CH_NONE = 0;
    public final static int CH_OK = 1;
    public final static int CH_WARNING = 2;
    public final static int CH_ERROR = 3;
    
    public DashItemChoice() {
    }
    
    public DashItemChoice(String paramID, String paramIDInfo, int categories) {
        this.paramID = paramID;
        this.paramIDInfo = paramIDInfo;
        this.category = categories;
    }

    public javax.swing.Icon getActiveIconCategory() {
        if (!active || !beanEnabled) {
            return imgNone;
        }

        // Example: with status {CH_OK, CH_ERROR} and choice 1 selected this returns imgError;
        // CH_NONE, CH_DISABLED or any other value gives imgNone.
        switch (status[actualIndex]) {
            case CH_OK:
                return imgOK;
            case CH_WARNING:
                return imgWarning;
            case CH_ERROR:
                return imgError;
            default:
                return imgNone;
        }
    }
    
    public boolean isInErrorOrWarning() {
        if (!active || !beanEnabled) {
            return false;
        }
        
        switch (status[actualIndex]) {
            case CH_WARNING:
            case CH_ERROR:
                return true;
            default:
                return false;
        }
    }

    public javax.swing.Icon getSelectionIconCategory() {
        return imgNone;
    }

    public String[] getMessageString(boolean forceIt) {
        if (!active || !beanEnabled) {
            return new String[] {chInfo.name + ": DISABLED"};
        }

        // With forceIt false, an item whose selected choice is OK returns null, so only items
        // needing attention produce text; forceIt true returns "name: label" for any enabled item.
        if (!forceIt && (status[actualIndex] == CH_OK)) {
            return null;
        }
        return new String [] {chInfo.name + ": " +  chInfo.choices[actualIndex].label};
    }


    public void setChoicesStatus(int[] choiceStatus) {
        status = choiceStatus;
    }        


    /**
     * One category per item, fixed at construction.
     */
    public int[] getIconsCategories() {
            return new int[] {category};
    }

    public void setProxy(MTGenericAccess proxy) {
       this.proxy = proxy;
    }

    public boolean isProxyRequired() {
       return true;
    }

    public String getParamID() {
        return paramID;
    }   

    public String getParamIDInfo() {
        return paramIDInfo;
    }   
    
    public void processAllData() {
        MTParameter param = null;
            try {
                // Any exception here, such as one from an unset proxy, is caught and only logged
                // at debug level.
                param = (MTParameter)proxy.getParameter(paramIDInfo);
                if (param != null) {
                    // type 22: choice info
                    if (param.getType() == 22) {
                        chInfo = (MTChoiceInfo)param.getValue();
                        // The dashboard is told only when the flag actually flips after an earlier
                        // complete read, so the first read never calls itemStatusChanged.
                        if (active != param.isEnabled()) {
                            active = param.isEnabled();
                            if (ready && dashBoard != null) {
                                dashBoard.itemStatusChanged(myIndex);
                            }
                        }
                    }

                    // Runs whenever the info parameter exists, even if its type is not choice
                    // info, and ready is set only afterwards.
                    processUpdate(paramID);
                    ready = true;
                }
            
            } catch (Exception e) {
                log.debug("processAllData", e);
            }
    }


    /**
     * The id argument is not checked; the item always rereads its own paramID.
     */
    public void processUpdate(String id) {
       MTParameter param = null;
            try {
                param = (MTParameter)proxy.getParameter(paramID);
                // type 1: integer
                if (param != null && param.getType() == 1) {
                    // Values of other types leave actualIndex at its previous setting.
                    int x = ((Integer)param.getValue()).intValue();
                    actualIndex = x;
                }
            } catch (Exception e) {
                log.debug("processUpdate", e);
            }
            
    }


    public boolean isReady() {
        return ready;
    }

    /**
     * The index argument is ignored, so one icon per state serves the whole item.
     */
    public void setNone(int index, javax.swing.Icon icon) {
        imgNone= icon;
    }

    public void setOK(int index, javax.swing.Icon icon) {
        imgOK = icon;
    }

    public void setWarning(int index, javax.swing.Icon icon) {
        imgWarning = icon;
    }

    public void setError(int index, javax.swing.Icon icon) {
        imgError = icon;
    }

    /**
     * Parameter IDs are fixed by the constructor; any attempt to change them is vetoed.
     */
    public void setParamID(String paramID)  throws PropertyVetoException{ throw new PropertyVetoException(null,null);}
    public void setParamIDInfo(String paramID)  throws PropertyVetoException{ throw new PropertyVetoException(null,null);}
    
    public void killIt() {
        
    }
    private int myIndex;

    DashListener dashBoard;
    public void setListener(DashListener dl, int itemIndex) {
        myIndex = itemIndex;
        this.dashBoard = dl;
    }

    private boolean beanEnabled = true;
    /**
     * Re-enabling triggers a full reread so the item's state is current; disabling only sets the
     * flag.
     */
    public void setBeanEnabled(boolean t) {
        this.beanEnabled = t;
        if (beanEnabled) processAllData();
    }
}
