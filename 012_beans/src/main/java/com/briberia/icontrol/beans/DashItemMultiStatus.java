package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatusInfo;

import java.beans.PropertyVetoException;
import java.util.Hashtable;

import javax.swing.Icon;

/**
 * One icon for a group of paramID/paramIDInfo pairs, showing the worst status among them. Entry i
 * of every array belongs to paramsID[i]. The icon setters ignore their index.
 */
public class DashItemMultiStatus implements DashMultiItemInterface{
    private String[] paramsID;
    private String[] paramsIDInfo;
    private int category;
    private MTGenericAccess proxy = null;
    private MTStatusInfo[] stInfo;
    private MTChoiceInfo[] chInfo;
    private int[] actualIndex;
    private boolean[] isStatus;
    private boolean[] active;
    private boolean ready = false;

    private Icon imgNone;
    private Icon imgOK;
    private Icon imgWarning;
    private Icon imgError;
    private String okMessage = "";

    private int indexBadest;
    private int worst;

    private int myIndex;
    DashListener dashBoard;
    private boolean beanEnabled=true;

    //This item needs MTStatusInfo. This will never ask only for choice.
    public DashItemMultiStatus(){

    }

    public DashItemMultiStatus(String[] paramsID, String[] paramsIDInfo, int category)
    throws Exception{
        // Every parallel array is sized from paramsID, so a length mismatch would break indexing.
        if (paramsID.length != paramsIDInfo.length)
            throw new Exception("Lengths of paramsID and paramsIDInfo must be equals");

        this.paramsID = paramsID;
        this.paramsIDInfo = paramsIDInfo;
        this.category = category;
        actualIndex = new int[paramsID.length];
        isStatus = new boolean[paramsID.length];
        stInfo = new MTStatusInfo[paramsID.length];
        chInfo = new MTChoiceInfo[paramsID.length];
        active = new boolean[paramsID.length];
    }

    /**
     * Return the icon of the actual category
     * @return the icon
     */
    public Icon getActiveIconCategory(){
        if(beanEnabled==false)
            return imgNone;

        Icon ret = null;
        // worst is reset here and then kept; isInErrorOrWarning reads the value left by the last
        // call of this method.
        worst = -1;

        //This item needs stInfo, not chInfo.
        if(isStatus[0])
        {
            // Keeps the highest level, and the strict > keeps the first index among equals. It
            // stops early at 3, the highest level. Example: levels {1,2,2} give worst 2 and
            // indexBadest 1.
            for(int i=0; i<stInfo.length; i++){
                if(stInfo[i].status[actualIndex[i]].status > worst ){
                    worst = stInfo[i].status[actualIndex[i]].status;
                    indexBadest = i;
                    if(worst == 3) break;
                }
            }
            // Only the worst entry's enabled flag is checked. If that entry is disabled, the icon
            // falls back to none.
            if(active[indexBadest] == false)
                worst = -1;

            switch(worst ){
                case -1:
                    ret = imgNone;
                    break;
                case 0:
                    ret = imgNone;
                    break;
                case 1:
                    ret = imgOK;
                    break;
                case 2:
                    ret = imgWarning;
                    break;
                case 3:
                    ret = imgError;
                    break;
            }
        }else{
            ret = imgOK;
        }
        return ret;
    }

    public void setOKMessage(String message){
        okMessage = message;
    }

    /**
     * Return if this argument is in an error or warning state.
     * Use to known whether to jump or not to this argument.
     * @return  true if arg is in an error or warning state.
     */
    public boolean isInErrorOrWarning(){
        if(beanEnabled==false)
            return false;

        boolean ret = false;

        // Before any icon request, worst is 0, which gives false.
        switch(worst ){
            case -1:
                ret = false;
                break;
            case 0:
                ret = false;
                break;
            case 1:
                ret = false;
                break;
            case 2:
                ret = true;
                break;
            case 3:
                ret = true;
                break;
        }
        return ret;
    }

    public Icon getSelectionIconCategory(){
        return imgNone;
    }

    public String[] getMessageString(boolean forceIt){
        if(beanEnabled==false)
            return new String[]{"DISABLED"};

        int numberOfErrorWarningMessages = 0;

        // The first pass counts lines so the array is sized exactly. It must use the same
        // conditions as the filling pass below. Each disabled entry counts once and yields "name:
        // DISABLED".
        for(int i=0; i<stInfo.length; i++){
            if(stInfo[i]==null)
                continue;
            if(active[i] ==true){
                if(stInfo[i].status[actualIndex[i]].status == 2 ||
                        stInfo[i].status[actualIndex[i]].status == 3)
                    numberOfErrorWarningMessages++;
            }else{
                numberOfErrorWarningMessages++;
            }
        }
        // When all entries are OK and enabled, a forced call returns okMessage, which starts
        // empty.
        if(numberOfErrorWarningMessages==0){
            if(forceIt==true)
                return new String[]{okMessage};
            else
                return null;
        }

        String[] ret = new String[numberOfErrorWarningMessages];
        int indexCounter = 0;
        for(int i=0; i < stInfo.length; i++){
            if(stInfo[i]==null)
                continue;
            if(active[i] ==true){
                if(stInfo[i].status[actualIndex[i]].status == 2 ||
                        stInfo[i].status[actualIndex[i]].status == 3){
                    ret[indexCounter++] = stInfo[i].name + ":"+stInfo[i].status[actualIndex[i]].message;
                }
            }else{
                ret[indexCounter++] = stInfo[i].name + ": DISABLED";
            }
        }
        return ret;
    }


    /**
     * get all allowed categories of this item
     * @return thr categories
     */
    public int[] getIconsCategories(){
        return new int[] {category};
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
     * <p>This component is particular: it has no paramID set. The refence that you have
     * is the status of all arrayos of paramID arguments. Here, just return null.</p>
     * @return null
     */
    public String getParamID(){
        return null;
    }

    /**
     *<p> This component is particular: it has no paramIDInfo set. The refence that you have
     * is the status of all arrayos of paramIDInfo arguments. Here, just return null.</p>
     * @return null
     */
    public String getParamIDInfo(){
        return null;
    }

    /**
     * This component will hold all the multipleParamsID
     * @return Hashtable
     */
    public Hashtable getBeans(){
        // Maps every paramID and paramIDInfo to this item, so an update on any of them reaches it.
        // Duplicate ids collapse into one key.
        Hashtable x = new Hashtable(paramsID.length*2);
        for(int i=0; i<paramsID.length; i++){
            x.put(paramsID[i],this);
            x.put(paramsIDInfo[i],this);
        }
        return x;
    }

    /**
     * Retrive all the information that the paramIDInfo gives, e.g The number of choiche,
     * label names, possible status, etc..
     */
    public void processAllData(){
        MTParameter param = null;
        try{
            // ready is set only after every entry loads. An exception on any entry skips the rest
            // and leaves ready false.
            for(int i=0; i<paramsIDInfo.length; i++){
                param = (MTParameter)proxy.getParameter(paramsIDInfo[i]);
                if(param!=null){
                    if(param.getType()==23){
                        // active comes from the enabled flag of the paramIDInfo parameter, not the
                        // paramID.
                        active[i] = param.isEnabled();
                        stInfo[i] = (MTStatusInfo)param.getValue();
                        isStatus[i] = true;
                    }else if (param.getType()==22){
                        chInfo[i] = (MTChoiceInfo)param.getValue();
                        active[i] = param.isEnabled();
                        isStatus[i] = false;
                    }
                    processUpdate(paramsID[i]);
                    }
            }
            ready = true;
        }catch(Exception e){}
    }

    /**
     * Called when a param of this item has changed. Reads the actual choice
     * index of the given paramID.
     * @param id String
     */
    public void processUpdate(String id){
        MTParameter param = null;
        int index=0;
        try{
            // An id not in paramsID falls back to index 0, while the value is still read from that
            // id.
            for(int i=0; i< paramsID.length; i++){
                if(paramsID[i].equals(id)){
                    index = i;
                    break;
                }
            }
            param = (MTParameter)proxy.getParameter(id);
            if(param!=null){
                if(param.getType()==1){
                    int x=((Integer)param.getValue()).intValue();
                    // The listener is notified only when this entry's index actually changes.
                    if(actualIndex[index] != x){
                        actualIndex[index] = x;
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
