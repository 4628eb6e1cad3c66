package com.briberia.icontrol.service;

import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.log.MTInfoWrapper;
import com.briberia.icontrol.log.MTLogItem;
import com.briberia.icontrol.log.MTLogSource;
import com.briberia.icontrol.log.MTSpaceWriter;
import com.briberia.icontrol.log.MTVal;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Contains log information about a control panel.
 * <p><em>Responsibility:</em> contains a {@link MTInfoWrapper} and publishes the matching alarm descriptors and
 * alarms through a {@link MTSpaceWriter}.
 * <p> Scheme for Panel handling (on start):<ul>
 * <li>Initiate the log - initMTLog.
 * <li>use getMTLog to obtain the MTInfoWrapper.
 * <li>use setMTLog to update the log items; the log info is then saved to file.
 * <li>use checkMTLog to register parameter value changes.
 * <li>use cleanup to unregister from the space writer.
 * </ul>
 * <p />
 * Note: Throughout this class "paramID" is the ArrayList object which identifies a specific parameter.
 */
@Deprecated
public class MTLogHandler implements MTLogSource
{
    /**
     * Class-wide logger. None of this class's failures are thrown to callers; they are only
     * logged.
     */
    private static final Logger log = Logger.getLogger(MTLogHandler.class);

    /**
     * Severity codes kept in a log item's errorWarn. checkMTLog also compares the raw parameter
     * value against them when it picks a GSM alarm state.
     */
    public static final short MTLOGITEM_INFO = 0;
    public static final short MTLOGITEM_WARNING = 1;
    public static final short MTLOGITEM_ERROR = 2;

    /**
     * Flags per paramID. An entry is TRUE while that parameter's value is at least 1, its global
     * status is set and its errorWarn is ERROR (or WARNING for the second map). One TRUE entry is
     * enough to raise the overall status.
     */
    private final Map jiniGlobalStatus_Error = new HashMap(10);
    private final Map jiniGlobalStatus_Warning = new HashMap(10);

    /**
	 * Contains the log items of the panel.
	 */
    
    private MTInfoWrapper mtInfoWrapper = new MTInfoWrapper();
    /**
     * Space writer that receives descriptors and alarms. It is null until initMTLog, and every
     * write checks for null first.
     */
    private MTSpaceWriter logSpace = null;

    // Last value per parameter ID:
    private final HashMap paramVal = new HashMap(5);

    /**
     * URL-encoded proxy token. It prefixes every alarm ID and is the device URI of every
     * descriptor.
     */
    private String enc_token;

    private String serviceType = "unknown";

    private File logInfoFile = null;

    private String logFileName = null;

    /**
     * The list with the names for each element
     */
    private Map names = new HashMap();

    private String device_path = "";
    /**
     * Becomes true once the descriptor list has reached the space. checkMTLog retries the write on
     * every call until then.
     */
    private boolean descriptorsWritten = false;

    /**
     * Guards descriptors and alarms while they are rebuilt, re-pathed or copied.
     */
    private final Object lock = new Object();
    /**
     * Registration key with the space writer: the encoded token followed by the current time in
     * milliseconds. It is built once and reused by later initMTLog calls and by cleanup.
     */
    private String gsm_token;

    public boolean hasGlobalError()
    {
        return jiniGlobalStatus_Error.containsValue(Boolean.TRUE);
    }

    public boolean hasGlobalWarning()
    {
        return jiniGlobalStatus_Warning.containsValue(Boolean.TRUE);
    }

    /**
     * Initiates the log: registers to the space writer and creates or reads the log info file.
     * 
     * @param proxyToken
     *            token of the panel, also used to build the log info filename. Nothing is done if it is null or empty.
     * @param space
     *            the space writer the alarms are written to (may be null)
     * @return <code>true</code> if the stored log items match the names exactly, <code>false</code> otherwise.
     *  
     */
    public boolean initMTLog(String proxyToken, MTSpaceWriter space)
    {
        boolean result = false;

        // Without a token there is no file name and no alarm ID, so nothing is set up and false is
        // returned.
        if (proxyToken == null || proxyToken.length() <= 0) { return result; }

        this.logSpace = space;

        try
        {
            // URL-encode the token
            this.enc_token = URLEncoder.encode(proxyToken, "UTF-8");
        }
        catch (Exception exc)
        {
            log.error("initMTLog", exc);
        }
        if (this.logSpace != null)
        {
            // The first key is kept, so a repeated initMTLog registers under the same key and
            // cleanup can unregister it.
            if (gsm_token == null) gsm_token = enc_token + System.currentTimeMillis();
            log.info("initMTLog - registered to GSM writer: " + gsm_token);
            this.logSpace.register(gsm_token, this);
        }

        // The file is relative to the working directory and uses the raw, not the encoded, token.
        // For example, "panel1" gives "panel1_LOG".
        this.logFileName = proxyToken + "_LOG";
        this.logInfoFile = new File(this.logFileName);

        try
        {
            // If it is the 1st time initMTLog is called the logInfoFile doesn't
            // exist and we have to create it
            //
            if (!this.logInfoFile.exists())
            {
                // For a new file, the in-memory list is reset to enabled with no comment or
                // status, and each item gets the token as device ID. The file stays empty until
                // saveLogInfo.
                this.logInfoFile.createNewFile();
                // make sure there is a MTInfoWrapper to avoid NullPointerExceptions
                //
                if (this.mtInfoWrapper == null)
                {
                    this.mtInfoWrapper = new MTInfoWrapper();
                }
                this.mtInfoWrapper.setComment(null);
                this.mtInfoWrapper.setStatus(null);
                this.mtInfoWrapper.enable();
                HashMap tempLogList = this.mtInfoWrapper.getLogList();

                Set keyListSet = tempLogList.keySet();
                Object[] keyListArray = keyListSet.toArray();

                for (int i = 0; i < keyListSet.size(); i++)
                {
                    MTLogItem tempItem = (MTLogItem) tempLogList.get(keyListArray[i]);
                    MTVal tempVal = tempItem.getVal();
                    String tempDeviceID = proxyToken;
                    tempVal.setDeviceID(tempDeviceID);
                    tempItem.setVal(tempVal);
                    tempLogList.put(keyListArray[i], tempItem);
                    this.mtInfoWrapper.setLogList(tempLogList);
                }
            }

            else
            {
                //Restore the MTInfoWrapper object from the file
                //
                this.mtInfoWrapper = this.readLogInfoFile();
                // If the mtInfoWrapper read from the logInfoFile is null then
                // there was an error reading the file
                //
                if (this.mtInfoWrapper == null)
                {
                    // An unreadable file falls back to a fresh wrapper instead of failing.
                    this.mtInfoWrapper = new MTInfoWrapper();
                }

                // Check if the stored log list matches the names.
                // Here we have to delete all elements from the logList of
                // mtInfoWrapper, that are not in the names Map!
                
                if (this.names != null)
                {
                    // Remove all elements that are in logList but not in names
                    //
                    HashMap logList = mtInfoWrapper.getLogList();
                    if (logList != null)
                    {
                        Set nms = names.keySet();
                        Set keyListSet = logList.keySet();
                        // A perfect fit needs the same key sets in both directions. Only then is
                        // true returned.
                        if (logList.size() == names.size() && nms.containsAll(keyListSet) && keyListSet.containsAll(nms))
                        {
                            // perfect fit
                            log.info("initMTLog - perfect fit ... ");
                            result = true;
                        } else
                        {
                            // mismatch between the stored log list and the names
                            Object[] keyListArray = keyListSet.toArray();
                            for (int i = 0; i < keyListArray.length; i++)
                            {
                                if (!nms.contains(keyListArray[i]))
                                {
                                    logList.remove(keyListArray[i]);
                                }
                            }
                            result = false;
                        }
                    }
                    else
                    {
                        result = false;
                    }
                } else
                {
                    result = false;
                }

                // write the descriptors (if we have them)
                if (logSpace != null)
                {
                    // Descriptors are built and written here only when a file was restored. For a
                    // new file they wait for saveLogInfo or checkMTLog.
                    buildDescriptorsList();
                    if (!descriptorsWritten && descriptors.size() > 0)
                    {
                        logSpace.write(descriptors);
                        descriptorsWritten = true;
                    }
                }
            }
        }
        catch (Exception ioe)
        {
            // Any failure, including file creation, is only logged, and whatever result was
            // reached is returned.
            log.error("initMTLog - initialization problem", ioe);
        }
        return result;
    }


    public Object getMTLog()
    {
        return this.mtInfoWrapper;
    }

    public void addLogItem(MTLogItem item)
    {
        String strPath = item.getServiceName();
        String strName = item.getLogicalPath();
        Object paramID = item.getVal().getEventID();
        // device_path is overwritten before the null checks, so it changes even when the item is
        // then not added.
        this.device_path = strPath != null && strPath.length() > 0 ? strPath + strName : strName;

        if (this.mtInfoWrapper == null)
        {
            log.warn("addLogItem - mtInfoWrapper is null");
            return;
        }
        else if (this.mtInfoWrapper.getLogList() == null)
        {
            log.warn("addLogItem - mtInfoWrapper.logList null");
            return;
        }

        // add the log item if there is no element with the same key!!!
        if (!this.mtInfoWrapper.getLogList().containsKey(paramID)) 
        {
            this.mtInfoWrapper.addLogItem(item);
            // A new parameter starts at value 0, which counts as inactive for the global flags
            // because active needs at least 1.
            this.paramVal.put(paramID, new Integer(0));
        }
    }

    /**
     * Adds a new log item to the private field "mtInfoWrapper", if there is no item with the same paramID yet.
     * 
     * @param paramID
     * @param gs
     * @param latch
     * @param errorWarning
     * @param deviceID
     *  
     */
    public void addMTLogItem(ArrayList paramID, Boolean gs, Boolean latch, Short errorWarning, String deviceID,
            String val, String strName, String strPath)
    {
        addLogItem(new MTLogItem(paramID, gs, latch, errorWarning, deviceID, val, strName, strPath));
    }

    /**
     * A null argument does nothing. Otherwise the whole wrapper is replaced, and the flags are
     * recomputed only for keys whose globalStatus or errorWarn differ from the previous wrapper.
     * Keys with no value in paramVal are skipped with an error log. Afterwards the overall alarm
     * is refreshed and the file rewritten.
     */
    public void setMTLog(Object infoWrapper) throws ParameterException
    {
        if (infoWrapper != null)
        {
            HashMap oldLogList = this.mtInfoWrapper.getLogList();
            this.mtInfoWrapper = (MTInfoWrapper) infoWrapper;
            HashMap newLogList = this.mtInfoWrapper.getLogList();

            // refill jiniGlobalStatus_Error and jiniGlobalStatus_Warning
            // according
            // to the new parameters.
            Set keyListSet = newLogList.keySet();
            Object[] keyListArray = keyListSet.toArray();
            boolean baseValue;
            for (int i = 0; i < keyListSet.size(); i++)
            {
                Object key = keyListArray[i];
                MTLogItem newItem = (MTLogItem) newLogList.get(key);
                MTLogItem oldItem = (MTLogItem) oldLogList.get(key);
                
                short newItemErrorWarn = newItem.getErrorWarn().shortValue();
                if (key != null)
                {
                    Object pval = paramVal.get(key);
                    if (pval != null)
                    {
                        int val = ((Integer) pval).intValue();
                        // Active needs global status plus a last value of 1 or more. For example,
                        // value 2 with errorWarn ERROR sets the error flag.
                        baseValue = newItem.getGlobalStatus().booleanValue() && val >= 1;
                        // the errorWarn and globalStatus must be updated
                        // only if they have changed!
                        //
                        if (oldItem == null || !newItem.getGlobalStatus().equals(oldItem.getGlobalStatus()) || !newItem.getErrorWarn().equals(oldItem.getErrorWarn()))
                        {
                            this.jiniGlobalStatus_Error.put(key, baseValue && newItemErrorWarn == MTLOGITEM_ERROR);
                            this.jiniGlobalStatus_Warning.put(key, baseValue && newItemErrorWarn == MTLOGITEM_WARNING);
                        }
                    }
                    else
                        log.error("setMTLog - value is null");
                }
                else
                {
                    log.error("setMTLog - key is null");
                }
            }
            processOverallStatus();
            saveLogInfo();
        }
    }

    /**
     * Updates the value of the MTLogItem identified by paramID, the matching alarm and the global error/warning
     * status. The latch property of this item is returned.
     * 
     * @param paramID
     *            - the id of the param to change
     * @param newValue
     *            - the new value to set
     * @return latch - the latch of the log item, <code>false</code> if there is none.
     *  
     */
    public boolean checkMTLog(ArrayList paramID, int newValue, String strName, String strPath)
    {
        // The path is strPath followed by strName. When it differs from the stored one, every
        // descriptor is re-pathed and written again.
        final String new_device_path = strPath != null && strPath.length() > 0 ? strPath + strName : strName;
        if (new_device_path != null && !new_device_path.equals(this.device_path))
        {
            this.device_path = new_device_path;
            this.syncDevicePath();
        }

        // the descriptors were not written -> check again (if they could be written)
        if (!descriptorsWritten)
        {
            try
            {
                if (descriptors.size() <= 0) buildDescriptorsList();

                if (logSpace != null && descriptors.size() > 0)
                {
                    log.warn("checkMTLog - The descriptors were written by rescue code");
                    logSpace.write(descriptors);
                    descriptorsWritten = true;
                }
                else
                {
                    log.error("checkMTLog - cannot write the alarm descriptors - names missing or logSpace null");
                }
            }
            catch (Exception exc)
            {
                log.error("checkMTLog - problems while trying to write the alarm descriptors", exc);
            }

        }

        synchronized (paramVal)
        {
            this.paramVal.put(paramID, new Integer(newValue));
        }
        MTLogItem logItem = this.mtInfoWrapper.getLogItem(paramID);

        // send the value to this alarm:
        AlarmImpl tmp = (AlarmImpl) this.alarms.get(paramID);
        if (tmp != null)
        {
            final String desc = (String) this.names.get(paramID);
            // Convert the internal representations to GSM alarm states.

            int gsmAlaramVal = 0;
            // Value to GSM state: 0 gives 10, 1 gives 30, -1 gives -1, and anything else (for
            // example 2) gives 40. The alarm is written only when updateAlarm reports a change.
            if (newValue == MTLogHandler.MTLOGITEM_INFO) gsmAlaramVal = 10;
            else if (newValue == MTLogHandler.MTLOGITEM_WARNING) gsmAlaramVal = 30;
            else if (newValue == -1) gsmAlaramVal = -1;
            else gsmAlaramVal = 40; // default ...
            
            // update
            if (updateAlarm(tmp, gsmAlaramVal, desc, device_path) && logSpace != null) logSpace.write(tmp);
        }

        if (logItem != null)
        {
            // The flags use the raw value, independent of the state mapping above, so 0 or -1
            // clears both flags.
            boolean shouldLog = newValue >= 1 && logItem.getGlobalStatus().booleanValue();
            Short logItemErrorWarn = logItem.getErrorWarn();
            // Set the new accessible value in the jiniGlobalStatus_Error and
            // jiniGlobalStatus_Warning.
            this.jiniGlobalStatus_Error.put(paramID, shouldLog
                    && logItemErrorWarn.intValue() == MTLOGITEM_ERROR);
            this.jiniGlobalStatus_Warning.put(paramID, shouldLog
                    && logItemErrorWarn.intValue() == MTLOGITEM_WARNING);

            // set the value of the MTLogItem to "newValue"
            MTVal logVal = logItem.getVal();
            logVal.setVal(String.valueOf(newValue));
            logItem.setVal(logVal);
            logItem.setServiceName(strName);
            logItem.setLogicalPath(strPath);
            processOverallStatus();
            // Only a known paramID returns its latch. An unknown one still updates paramVal and
            // the alarm, but returns false and leaves the overall status untouched.
            return logItem.getLatch(); // return the latch of the log item
        }
        return false;
    }

    /**
     * Updates the status, friendly names and path of the alarm. Doesn't write the alarm in GSM.
     * @param alarm the Alarm to update
     * @param status 
     * @param name the friendly name
     * @param path 
     * @return true if the alarm was modified
     */
    static private final boolean updateAlarm(AlarmImpl alarm, int status, String name, String path)
    {
        // Only a state change or a friendly-name change sets the return value. A path change alone
        // does not.
        boolean ret = false;

        // update status
        if (status != alarm.getState())
        {
            ret = true;
            alarm.updateState(status);
        }
        
        AlarmDescriptorImpl alarmDescriptor = (AlarmDescriptorImpl) alarm.getDescriptor();

        // The name is replaced only when the descriptor already has one. A name change without a
        // state change refreshes the timestamp so it still counts as modified.
        if (alarmDescriptor != null)
        {
            // new name
            if (   name != null 
                && alarmDescriptor.getFriendlyName(null) != null 
                && !name.equals(alarmDescriptor.getFriendlyName(null)) )
            {
                alarmDescriptor.setFriendlyName(null, name);
                if (ret == false)
                {
                    alarm.updateTimestamp();
                    ret = true;
                }
            }
            
            // new path
            if (path != null && path.length() > 0)
            {
                // Parts are split on the literal "!@#$", with the $ escaped for the regex. For
                // example, "A!@#$B" with device URI u becomes {"iControl", "A", "B ( u )"}.
                String[] parts = path.split("!@#\\$");
                int len = parts.length + 1;
                String[] newPath = new String[len]; // 1 extra level for the root
                newPath[0] = "iControl";
                System.arraycopy(parts, 0, newPath, 1, len - 1);
                // build device path:
                newPath[len - 1] += " ( " + alarmDescriptor.getDeviceURI() + " )";
                alarmDescriptor.setPath(newPath);
            }
        }
        return ret;
    }

    /**
     * Synchronize the device paths in the descriptors after the device path changed and write them again.
     */ 
    protected void syncDevicePath()
    {
        // Every descriptor, including the per-item ones, gets the same path built from
        // device_path. This replaces the per-item paths set in addBasicAlarmItem.
        log.info("syncDevicePath - with " + this.device_path);
        int elm_nb = descriptors.size();
        if (elm_nb > 0)
        {
            synchronized (lock)
            {
                for (int i = 0; i < elm_nb; i++)
                {
                    AlarmDescriptorImpl bad = (AlarmDescriptorImpl) descriptors.get(i);
                    // build the path for the descriptor
                    bad.setPath(toGSMPath(device_path, enc_token));
                }
            }
            // write them to the space ...
            try
            {
                if (logSpace != null)
                {
                    logSpace.write(descriptors);
                }
                descriptorsWritten = true;
            }
            catch (Exception exc)
            {
                log.error("syncDevicePath", exc);
            }
        }
    }

    /**
     * Stores the service/device type.
     * @param sType
     */
    public void setServiceType(String sType)
    {
        this.serviceType = sType;
    }

    /**
     * Stores the names that are displayed instead of the parameter IDs.
     * 
     * @param newNames
     *            map from parameter ID to name.
     */
    public void setListName(Map newNames)
    {
        // Names decide which stored items survive initMTLog and supply alarm descriptions. Null
        // makes buildDescriptorsList do nothing.
        log.info("setListName");
        names = newNames;
    }

    /**
     *Save the MTInfoWrapper object contained in mtInfoWrapper to a file named
     * logFileName
     */
    public void saveLogInfo()
    {
        log.debug("saveLogInfo - called");

        if (this.logInfoFile == null)
        {
            if (this.logFileName == null)
            {
                log.info("saveLogInfo - bad filename (null)");
                return;
            }
            this.logInfoFile = new File(this.logFileName);
        }

        try
        {
            // The file is overwritten with the whole serialized wrapper. Write errors are only
            // logged.
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(this.logInfoFile));
            out.writeObject(this.mtInfoWrapper);
            out.flush();
            out.close();
        }
        catch (FileNotFoundException fe)
        {
            log.error("saveLogInfo", fe);
        }
        catch (IOException ioe)
        {
            log.error("saveLogInfo", ioe);
        }
        
        // write the descriptors (if we have them)
        if (this.logSpace != null)
        {
            // Rebuilding clears every alarm and recreates it at state 40, so states set earlier by
            // checkMTLog do not survive a save.
            buildDescriptorsList();
            if (!descriptorsWritten && descriptors.size() > 0)
            {
                logSpace.write(descriptors);
                descriptorsWritten = true;
            }
            old_overall_status = -1;
            processOverallStatus();
        }

    }

    /**
     * Read the MTInfoWrapper object from the file named logFileName
     */
    private MTInfoWrapper readLogInfoFile()
    {
        // Returns null on any failure, and callers fall back to a fresh wrapper.
        if (logInfoFile == null)
        {
            logInfoFile = new File(logFileName);
        }

        try
        {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(logInfoFile));
            MTInfoWrapper wrapper = (MTInfoWrapper) in.readObject();
            in.close();
            return wrapper;
        }

        catch (FileNotFoundException fe)
        {
            log.error("readLogInfoFile - file not found", fe);
        }
        catch (ClassNotFoundException ce)
        {
            log.error("readLogInfoFile - class not found", ce);
        }
        catch (IOException ioe)
        {
            log.error("readLogInfoFile - io exception", ioe);
        }
        catch (Exception exc)
        {
            log.error("readLogInfoFile - ignored exception", exc);
        }

        return null;
    }

    /**
     * Construct a GSM id for identification of the alarm:
     * <enc_token>@<paramID>
     * 
     * @param paramID
     * @return the id, or "unknownid" on error
     */
    private String buildID(ArrayList paramID)
    {
        try
        {
            // The ID is enc_token, '@', then the paramID elements joined with no separator. For
            // example, token "p1" and [a, 7] give "p1@a7". A null enc_token ends in "unknownid".
            StringBuffer ret = new StringBuffer(this.enc_token);
            ret.append('@');
            if (paramID == null)
            {
                ret.append("<null>");
            }
            else
            {
                for (int i = 0; i < paramID.size(); i++)
                    ret.append(paramID.get(i));
            }
            return ret.toString();
        }
        catch (Exception exc)
        {
            log.error("buildID", exc);
        }
        return "unknownid";
    }

    /**
     * Builds the descriptor list and the alarms (overall status and one per log item), in order to be written
     * to the space for GSM.
     */
    private void buildDescriptorsList()
    {
        if (this.names == null) return;
        synchronized (lock)
        {
            log.info("buildDescriptorsList");
            // Both lists are cleared and rebuilt under the lock, so earlier alarm objects and
            // their states are dropped.
            descriptors.clear();
            this.alarms.clear();
            HashMap tempLogList = this.mtInfoWrapper.getLogList();

            Set keyListSet = tempLogList.keySet();
            Object[] keyListArray = keyListSet.toArray();

           
            try
            {
                // 1. set the global status of this device
                String overallAlarmURI = this.enc_token + '@' + "overall_status";
                AlarmDescriptor osd = new AlarmDescriptorImpl(new URI(overallAlarmURI), "Overall status", toGSMPath(device_path, enc_token),
                        this.serviceType, new URI(this.enc_token));
                if (log.isDebugEnabled()) log.debug("buildDescriptorsList - alarm - " + osd.getFriendlyName(null));
                descriptors.add(osd);
                // New alarms start at 40 for both state arguments.
                alarms.put(overallAlarmURI, new AlarmImpl(osd, (byte) 40, (byte) 40, 
                					System.currentTimeMillis()));

                // 2. add the other items
                for (int i = 0; i < keyListSet.size(); i++)
                {
                    this.addBasicAlarmItem((MTLogItem) tempLogList.get(keyListArray[i]));
                }

            }
            catch (URISyntaxException xcpt)
            {
                log.error("buildDescriptorsList - invalid URI", xcpt);
            }
        }
    }

    protected void addBasicAlarmItem(MTLogItem tempItem)
    {
        // populate the descriptors - the description is taken from the names
        final MTVal tempVal = tempItem.getVal();
        // The description falls back to the first element of the event ID, or to "unknown" if
        // reading it throws. It stays null for an empty ID.
        String desc = (String) this.names.get(tempVal.getEventID());
        if(desc==null)
        {
            // 1st element:
            try{
                ArrayList tp = tempVal.getEventID();
                if(tp!=null && tp.size()>0)
                    desc = (String) tp.get(0);
            }
            catch (Exception exc)
            {
                desc = "unknown";
            }
        }
        String lp = tempItem.getLogicalPath();
        String sname = tempItem.getServiceName();
        String d_path = lp!=null && lp.length()>0?lp+sname:sname;

        try
        {
            // URI id, String name, String[] path, String deviceType,
            // URI deviceURI
            AlarmDescriptor stat = new AlarmDescriptorImpl(new URI(buildID(tempVal.getEventID())), desc,
                    toGSMPath(d_path, enc_token), this.serviceType, new URI(this.enc_token));

            log.debug("addBasicAlarmItem - alarm - " + stat.getFriendlyName(null));

            descriptors.add(stat);
            this.alarms.put(tempVal.getEventID(), new AlarmImpl(stat, (byte) 40, (byte) 40, 
					System.currentTimeMillis()));
        }
        catch (URISyntaxException e)
        {
            log.error("addBasicAlarmItem - Invalid URI", e);
        }

    }

    /**
     * Generate a path in the format accepted by GSM: "iControl" followed by the parts of the device path
     * (separated by "!@#$"); the device URI is appended to the last part.
     * 
     * @param devicePath
     *            the device path
     * @param deviceURI
     *            the encoded device URI
     * @return the GSM compatible path
     */
    public String[] toGSMPath(String devicePath, String deviceURI)
    {
        final String[] path;
        // A null or empty path gives {"iControl", deviceURI}.
        if (devicePath != null && devicePath.length() > 0)
        {
            final String[] parts = devicePath.split("!@#\\$");
            final int len = parts.length;
            path = new String[len + 1]; // 1 extra level for the root
            path[0] = "iControl";
            System.arraycopy(parts, 0, path, 1, len);
            path[len] += " ( " + deviceURI + " )";
        }
        else
        {
            path = new String[2];
            path[0] = "iControl";
            path[1] = deviceURI;
        }
        return path;
    }

    /**
     * Cleanup - unregisters from the space writer.
     *  
     */
    public void cleanup()
    {
        // Unregisters with the key from initMTLog. Without a prior registration gsm_token is null.
        if (logSpace != null) logSpace.unregister(gsm_token);
        log.info("cleanup - enc_token: " + enc_token + "; gsm_token: " + gsm_token);
    }

    /*
     * *************************************************************************
     * MTLogSource Methods for GSM
     * ************************************************************************
     * .
     */

    public List getAlarms()
    {
        log.info("getAlarms - from " + enc_token);
		ArrayList list;
		synchronized (lock)
		{
			// Returns a copy taken under the lock, while getDescriptors returns the live list.
			list = new ArrayList(this.alarms.values());
		}
        return list;
    }

    public List getDescriptors()
    {
        log.info("getDescriptors - from " + enc_token);
        return descriptors;
    }

    /**
     * Used to update the overall status alarm
     */
    protected void processOverallStatus()
    {
        int os = getOverallStatus();
        // The alarm is written only on change. old_overall_status starts at -1, so the first call
        // writes once the overall alarm exists. If that alarm is missing, the old value is kept
        // and a later call retries.
        if (os != old_overall_status)
        {
            AlarmImpl ba = (AlarmImpl) this.alarms.get(enc_token + '@' + 
            												"overall_status");
            if (ba != null)
            {
                updateAlarm(ba, os, null, this.device_path);
				old_overall_status = os;
				if (this.logSpace != null)
                {
                    this.logSpace.write(ba);
                }
            }
        }
    }

    /**
     * Computes the overall status from the global error and warning states
     */
    protected int getOverallStatus()
    {
        // Any error gives 30, otherwise any warning gives 20, otherwise 10. These differ from the
        // item states produced in checkMTLog.
        if (jiniGlobalStatus_Error.containsValue(Boolean.TRUE))
        {
            return 30;
        }
        else if (jiniGlobalStatus_Warning.containsValue(Boolean.TRUE))
        {
            return 20;
        }
        else
        {
            return 10;
        }
    }
    
    private final Map alarms = new HashMap();
    private final List descriptors = new ArrayList();
	private int old_overall_status = -1;
}
