package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatusInfo;

import java.beans.PropertyVetoException;

import javax.swing.Icon;

import org.apache.log4j.Logger;

/**
 * Single-parameter item that requires a status info (type 23) for its paramIDInfo. Icon setters
 * ignore their index.
 */
public class DashItemStatus implements DashItemInterface{
    private static final Logger log = Logger.getLogger(DashItemStatus.class);

    private String paramID;
    private String paramIDInfo;
    private int category;
    private MTGenericAccess proxy = null;
    private MTStatusInfo stInfo;
    private int actualIndex;
    private boolean ready = false;
    private boolean active = true;
    private Icon imgNone;
    private Icon imgOK;
    private Icon imgWarning;
    private Icon imgError;
    private int myIndex;
    private boolean beanEnabled=true;    
    DashListener dashBoard;

    //This item needs MTStatusInfo. This will never ask only for choice.
    public DashItemStatus(){

    }



    private boolean titleFromOutside = false;
    private String title;
    public void setTitle(String t){
        titleFromOutside = true;
        title = t;
    }

    //Just to be compatible
    public DashItemStatus(String paramID, String paramIDInfo, int categories) {
        this.paramID = paramID;
        this.paramIDInfo = paramIDInfo;
        category = categories;
    }


    public DashItemStatus(String paramID, String paramIDInfo) {
        this.paramID = paramID;
        this.paramIDInfo = paramIDInfo;
        // -1 means no category, and then getIconsCategories returns null.
        category = -1;
    }

    /**
     * Return the icon of the actual category
     * @return the icon
     */
    public Icon getActiveIconCategory(){
        // Disabled or inactive items return before stInfo is read. Levels outside -1..3 return
        // null.
        if(beanEnabled==false||active ==false)
            return imgNone;

        switch(stInfo.status[actualIndex].status){
            case -1: return imgNone;
            case 0: return imgNone;
            case 1: return imgOK;
            case 2: return imgWarning;
            case 3: return imgError;
        }
        return null;
    }

    /**
     * Return if this argument is in an error or warning state.
     * Use to known whether to jump or not to this argument.
     * @return  true if arg is in an error or warning state.
     */
    public boolean isInErrorOrWarning(){
        if(beanEnabled==false||active ==false)
            return false;

        switch(stInfo.status[actualIndex].status){
            case -1: return false;
            case 0: return false;
            case 1: return false;
            case 2: return true;
            case 3: return true;
        }
        return false;
    }

    public Icon getSelectionIconCategory(){
        return imgNone;
    }

    public String[] getMessageString(boolean forceIt){
        // Without a title from setTitle, the disabled text still needs a loaded stInfo for its
        // name.
        if(active ==false||beanEnabled==false){
            if(titleFromOutside==true){
                return new String[]{title + ": DISABLED"};
            }else{
                return new String[]{stInfo.name + ": DISABLED"};
            }
        }else{
            // Returns null when the status is OK and forceIt is false.
            if(forceIt==false&&stInfo.status[actualIndex].status==1)
                return null;

            if(titleFromOutside ==true){
                return new String[]{title+": "+ stInfo.status[actualIndex].message};
            } else if (stInfo.name == null || stInfo.name.trim().length() == 0) {
                return new String[]{stInfo.status[actualIndex].message};
            } else {
                return new String[]{stInfo.name + ": " + stInfo.status[actualIndex].message};
            }
        }
    }


    /**
     * get all the categories that this item could take
     * @return thr categories
     */
    public int[] getIconsCategories(){
        if(category==-1)
            return null;
        else
            return new int[]{category};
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
            param = (MTParameter)proxy.getParameter(paramIDInfo);
            if(param!=null){
                if(param.getType()==23){
                    this.stInfo = (MTStatusInfo)param.getValue();
                    // active follows the enabled flag of the parameter on every load.
                    if(active != param.isEnabled())
                        active = param.isEnabled();
                }

                //Forced call to processUpdate, so that switching the bean on
                //again gets the actual status instead of the old one.
                processUpdate(paramID);
                // Ready needs either a category or a none icon; either one is enough.
                if(category!=-1||imgNone!=null){
                    ready = true;
                }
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
            param = (MTParameter)proxy.getParameter(paramID);
            if(param!=null){
                if(param.getType()==1){
                    int x=((Integer)param.getValue()).intValue();
                    // Unlike the other items, this always assigns and notifies, even when the
                    // index is unchanged. That is how re-enabling refreshes the listener.
                    actualIndex = x;
                    if(dashBoard!=null)
                        dashBoard.itemStatusChanged(myIndex);

                }
            }
        }catch(Exception e){
            // Failures here are logged, while failures in processAllData are dropped silently.
            log.warn("processUpdate",e);
        }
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
        imgNone = icon;
    }
    public void setOK(int index, Icon icon){
        imgOK = icon;
    }
    public void setWarning(int index, Icon icon){
        imgWarning = icon;
    }
    public void setError(int index, Icon icon){
        imgError = icon;
    }

   public void setParamID( String paramID )
       throws PropertyVetoException {
       throw new PropertyVetoException(null,null);
    }
    public void setParamIDInfo(String paramID)
        throws PropertyVetoException{
        throw new PropertyVetoException(null,null);
    }

    public void killIt(){
        // After this, processUpdate fails on the null proxy and only logs the failure.
        proxy = null;
        dashBoard = null;
    }
    public void setListener(DashListener dl, int itemIndex){
        this.myIndex = itemIndex;
        this.dashBoard = dl;
    }
    
    public void setBeanEnabled(boolean t){
        beanEnabled=t;
        if(beanEnabled==true)
            processAllData();
    }
}
