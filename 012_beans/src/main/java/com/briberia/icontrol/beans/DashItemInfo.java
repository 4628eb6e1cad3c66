package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatusInfo;

import java.beans.PropertyVetoException;

import javax.swing.Icon;

/**
 * Dashboard item for one paramID and one paramIDInfo. Icons are kept per category slot, and the
 * current index picks both the slot and the status entry.
 */
public class DashItemInfo implements DashItemInterface{
    private String paramID;
    private String paramIDInfo;
    private int[] categories;
    private MTGenericAccess proxy = null;
    private MTStatusInfo stInfo;
    private MTChoiceInfo chInfo;
    private int actualIndex;
    private boolean ready = false;
    private boolean isStatus = false;

    private int myIndex;
    DashListener dashBoard;
    private int[] status;
    private Icon[] imgNone;
    private Icon[] imgOK;
    private Icon[] imgWarning;
    private Icon[] imgError;

    private boolean beanEnabled=true;

    public static final int CH_DISABLED = -1;
    public static final int CH_NONE = 0;
    public static final int CH_OK = 1;
    public static final int CH_WARNING = 2;
    public static final int CH_ERROR = 3;

    private boolean titleFromOutside = false;
    private String title;

    public DashItemInfo(){
    }

    public void setTitle(String t){
        titleFromOutside = true;
        title = t;
    }

    /**
     * The four icon arrays are sized from categories, so categories must not be null. Indexes
     * passed to setNone/setOK/setWarning/setError must stay below its length.
     */
    public DashItemInfo(String paramID, String paramIDInfo, int[] categories) {
        this.paramID = paramID;
        this.paramIDInfo = paramIDInfo;
        this.categories = categories;
        imgNone = new Icon[categories.length];
        imgOK = new Icon[categories.length];
        imgWarning = new Icon[categories.length];
        imgError = new Icon[categories.length];
    }

    /**
     * Return the icon of the actual category
     * @return the icon
     */
    public Icon getActiveIconCategory(){
        // A disabled item shows the none icon without reading any status info.
        if(beanEnabled==false)
            return imgNone[actualIndex];

        Icon ret = null;
        // In status mode the level comes from the server's status info. Otherwise it comes from
        // the array given to setChoicesStatus, which must then be set and cover the current index.
        // Levels outside -1..3 leave ret null.
        if(isStatus){
            switch(stInfo.status[actualIndex].status ){
                case CH_DISABLED:
                    ret = imgNone[actualIndex];
                    break;
                case CH_NONE:
                    ret = imgNone[actualIndex];
                    break;
                case CH_OK:
                    ret = imgOK[actualIndex];
                    break;
                case CH_WARNING:
                    ret = imgWarning[actualIndex];
                    break;
                case CH_ERROR:
                    ret = imgError[actualIndex];
                    break;
            }
        }else{
            switch(status[actualIndex]){
                case CH_DISABLED:
                    ret = imgNone[actualIndex];
                    break;
                case CH_NONE:
                    ret = imgNone[actualIndex];
                    break;
                case CH_OK:
                    ret = imgOK[actualIndex];
                    break;
                case CH_WARNING:
                    ret = imgWarning[actualIndex];
                    break;
                case CH_ERROR:
                    ret = imgError[actualIndex];
                    break;
            }
        }
        return ret;
    }

    /**
     * Return if this argument is in an error or warning state.
     * Use to known whether to jump or not to this argument.
     * @return  true if arg is in an error or warning state.
     */
    public boolean isInErrorOrWarning(){
        // A disabled item never counts as warning or error, so it is never jumped to.
        if(beanEnabled==false)
            return false;

        boolean ret = false;
        if(isStatus){
            switch(stInfo.status[actualIndex].status ){
                case CH_DISABLED:
                    ret = false;
                    break;
                case CH_NONE:
                    ret = false;
                    break;
                case CH_OK:
                    ret = false;
                    break;
                case CH_WARNING:
                    ret = true;
                    break;
                case CH_ERROR:
                    ret = true;
                    break;
            }
        }else{
            switch(status[actualIndex]){
                case CH_DISABLED:
                    ret = false;
                    break;
                case CH_NONE:
                    ret = false;
                    break;
                case CH_OK:
                    ret = false;
                    break;
                case CH_WARNING:
                    ret = true;
                    break;
                case CH_ERROR:
                    ret = true;
                    break;
            }
        }
        return ret;
    }

    /**
     * Return the none icon of the actual category
     * @return the icon
     */
    public Icon getSelectionIconCategory(){
        return imgNone[actualIndex];
    }

    /**
     * Return the actual status message
     */
    public String[] getMessageString(boolean forceIt){
        if(beanEnabled==false)
            return new String[]{"DISABLED"};

        // Returns null when the state is OK and forceIt is false, so callers must accept null. The
        // status text is joined with ":" and the choice text with ": ".
        if(isStatus){
            if(forceIt==false && stInfo.status[actualIndex].status == CH_OK )
                return null;
            if(titleFromOutside ==true)
                return new String[]{title+":"+stInfo.status[actualIndex].message};
            else{
                return new String[]{stInfo.name +":"+ stInfo.status[actualIndex].message};
           }
        }else{
            if(forceIt==false && status[actualIndex] == CH_OK)
                return null;
            if(titleFromOutside ==true)
                return new String[]{title+":"+ chInfo.choices[actualIndex].label};
            else{
                return new String[]{chInfo.name+": " + chInfo.choices[actualIndex].label};
            }
        }
    }

    /**
     * Set by hand the status of each choice
     * @param choiceStatus
     */
    public void setChoicesStatus(int[] choiceStatus){
        // Only read when paramIDInfo holds a choice info (type 22). Entry i gives the level for
        // choice index i.
        status = choiceStatus;
    }

    /**
     * get all the categories of this item
     * @return thr categories
     */
    public int[] getIconsCategories(){
        return categories;
    }

    /**
     * Set the main proxy that will be use to query the server
     * @param proxy main proxy
     */
    public void setProxy(MTGenericAccess proxy){
        this.proxy = proxy;
    }

    /**
     * Says if this item need the proxy connexion or not
     * @return true or false
     */
    public boolean isProxyRequired(){
        return true;
    }

    /**
     * Get the paramID reference
     * @return paramID reference
     */
    public String getParamID(){
        return paramID;
    }

    /**
     * Get the paramIDInfo reference
     * @return paramIDInfo reference
     */
    public String getParamIDInfo(){
        return paramIDInfo;
    }

    /**
     * <p>Retrive all the information that the paramIDInfo gives, e.g The number of choiche,
     * label names, possible status, etc..</p>
     */
    public void processAllData(){
        MTParameter param = null;
        try{
            // Type 23 is cast to a status info and type 22 to a choice info. For any other type
            // both stay unset, yet ready still becomes true. Any exception, such as a missing
            // proxy, leaves ready false.
            param = (MTParameter)proxy.getParameter(paramIDInfo);
            if(param!=null){
                if(param.getType()==23){
                    this.stInfo = (MTStatusInfo)param.getValue();
                    isStatus = true;
                }else if (param.getType()==22){
                    this.chInfo = (MTChoiceInfo)param.getValue();
                    isStatus = false;
                }
                // Reads the current index only after the info is stored, so the listener never
                // sees an index without its info.
                processUpdate(paramID);
                ready = true;
            }
        }catch(Exception e){}
    }

    /**
     * Called when a param of this item has changed. Reads the actual choice
     * index of the paramID.
     * @param id the id of the new param that has changed.
     */
    public void processUpdate(String id){
        MTParameter param = null;
        try{
            // The id argument is ignored; this item always re-reads its own paramID.
            param = (MTParameter)proxy.getParameter(paramID);
            if(param!=null){
                if(param.getType()==1){
                    int x=((Integer)param.getValue()).intValue();
                    // The listener is notified only on a real change. A first read of 0 matches
                    // the default and sends nothing.
                    if(actualIndex != x){
                        actualIndex = x;
                        if(dashBoard!=null)
                            dashBoard.itemStatusChanged(myIndex);
                    }
                }
            }
        }catch(Exception e){}
    }

    /**
     * Some item need to test if the init of the item are done. (Mostly because in
     * the processUpdate, there is no warranty that the send item have a status info,
     * in case it's just a choice.)
     * @return true if the item init is done. false if not.
     */
    public boolean isReady(){
        return ready;
    }

    //-----------Setters/Getters
    public void setNone(int index, Icon icon){
        imgNone[index] = icon;
    }
    public void setOK(int index, Icon icon){
        imgOK[index] = icon;
    }
    public void setWarning(int index, Icon icon){
        imgWarning[index] = icon;
    }
    public void setError(int index, Icon icon){
        imgError[index] = icon;
    }
   public void setParamID( String paramID )
       throws PropertyVetoException {
       // paramID and paramIDInfo are fixed by the constructor; these setters always veto.
       throw new PropertyVetoException(null,null);
    }
    public void setParamIDInfo(String paramID)
        throws PropertyVetoException{
        throw new PropertyVetoException(null,null);
    }
    public void killIt(){

    }

    public void setListener(DashListener dl, int itemIndex){
        this.myIndex = itemIndex;
        this.dashBoard = dl;
    }

    public void setBeanEnabled(boolean t){
        // Re-enabling reloads everything from the server; disabling keeps the last loaded state.
        beanEnabled=t;
        if(beanEnabled==true)
            processAllData();
    }
}
