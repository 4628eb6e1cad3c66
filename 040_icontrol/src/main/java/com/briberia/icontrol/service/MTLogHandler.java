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
 * Log handler - implementation
 */

public class MTLogHandler implements MTLogSource
{
	private static final Logger log = Logger.getLogger( MTLogHandler.class );

	/**
	 * Information log item.
	 */
	public static final short MTLOGITEM_INFO	= 0;
	/**
	 * Warning log item - represents 1st level info.
	 */
	public static final short MTLOGITEM_WARNING = 1;
	/**
	 * Error log item - represents error condition.
	 */
	public static final short MTLOGITEM_ERROR	= 2;


	/**
	 * Error state per log item ID (items with the global status flag only).
	 */
	private Map						jiniGlobalStatus_Error						= new HashMap( 10 );
	/**
	 * Warning state per log item ID (items with the global status flag only).
	 */
	private Map						jiniGlobalStatus_Warning					= new HashMap( 10 );

	private MTInfoWrapper			mtInfoWrapper								= new MTInfoWrapper();
	private MTSpaceWriter			logSpace									= null;
	private HashMap					paramVal									= new HashMap( 5 );
	/**
	 * URL-encoded form of the proxy token; it is used as the device URI and as the prefix of every
	 * alarm ID.
	 */
	private String					enc_token;
	private String					serviceType									= "unknown";
	private File					logInfoFile									= null;
	private String					logFileName									= null;
	/**
	 * Maps event ID to friendly name. A null map makes buildDescriptorsList build nothing.
	 */
	private Map						names										= new HashMap();
	private String					device_path									= "";

	private boolean					descriptorsWritten							= false;
	/**
	 * Guards the rebuild of descriptors and alarms, and the snapshot taken in getAlarms.
	 */
	private Object					lock										= new Object();
	/**
	 * The token associated with this handler for GSM.
	 */
	private String gsm_token;


	private Map alarms = new HashMap();
	private List descriptors = new ArrayList();
	/**
	 * Current (old) overall status<br>
	 */
	private int old_overall_status 						= -1;

	/**
	 * Returns true if there is some error (at this moment) on the log items
	 * that have the global status flag set to true <br>
	 * The list of items is managed internally.
	 *
	 */
	public boolean hasGlobalError() {
		// Values are the Booleans stored by checkMTLog and setMTLog, so one raised item is enough.
		return jiniGlobalStatus_Error.containsValue(Boolean.TRUE);
	}

	/**
	 * Returns true if there is some warning (at this moment) on the log items
	 * that have the global status flag set to true <br>
	 * The list of items is managed internally.
	 *
	 */
	public boolean hasGlobalWarning() {
		return jiniGlobalStatus_Warning.containsValue(Boolean.TRUE);
	}

	/**
	 * Returns true only when an existing log file holds exactly the item IDs in names. A null or
	 * empty token returns false and changes nothing.
	 */
	public boolean initMTLog(String proxyToken, MTSpaceWriter space)
	{
		boolean result = false;
		if ( (proxyToken == null) || (proxyToken.length() <= 0) )
			return result;

		logSpace = space;

		try{
			// If encoding fails, the error is only logged and enc_token keeps its previous value.
			enc_token = URLEncoder.encode( proxyToken , "UTF-8" );
		}catch( Exception exc ){
			log.error("initMTLog", exc);
		}

		//register with the GSM writer so it can call cleanup,
		//getAlarms & getDescriptors on this handler
		if ( logSpace != null ) {
			// The GSM key is made once per handler, so a repeated init registers under the same
			// key.
			if ( gsm_token == null )
				gsm_token = enc_token + System.currentTimeMillis();
			log.info( "initMTLog - registered to GSM writer: " + gsm_token );
			logSpace.register( gsm_token,  this );
		}

		// This is a relative path, so the file is resolved against the process working directory.
		logFileName = proxyToken + "_LOG";
		logInfoFile = new File(logFileName);

		try {
			// A fresh file is created empty and only gets content from saveLogInfo. This branch
			// writes no descriptors.
			if ( !logInfoFile.exists() ) {
				logInfoFile.createNewFile();
				if(mtInfoWrapper == null)
					mtInfoWrapper = new MTInfoWrapper();
				mtInfoWrapper.setComment( null );
				mtInfoWrapper.setStatus( null );
				mtInfoWrapper.enable();
				//set the proxy token as device ID of every log item
				HashMap tempLogList = mtInfoWrapper.getLogList();
				Set keyListSet = tempLogList.keySet();
				Object[] keyListArray = keyListSet.toArray();
				for ( int i = 0; i < keyListSet.size(); ++i ) {
						MTLogItem tempItem = (MTLogItem)( tempLogList.get(keyListArray[i]) );
						MTVal tempVal = tempItem.getVal();
						tempVal.setDeviceID( proxyToken );
						tempItem.setVal( tempVal );
						tempLogList.put( keyListArray[i], tempItem );
						mtInfoWrapper.setLogList( tempLogList );
				}
			}
			else {
				//intializing from the file contents
				mtInfoWrapper = readLogInfoFile();
				if(mtInfoWrapper == null)
					mtInfoWrapper = new MTInfoWrapper();

				//now we work on the names
				/*
				 *	basic algorithm - diff the 2 maps - the log items that are
				 * 	not in the names map are removed
				*/
				if ( names != null ) {
					HashMap logList = mtInfoWrapper.getLogList();
					if ( logList != null ) {
						Set nms = names.keySet();
						Set keyListSet = logList.keySet();
						// Equal size plus containment both ways means the two key sets are equal.
						if ( logList.size() == names.size() && nms.containsAll( keyListSet ) && keyListSet.containsAll( nms ) ) {
							log.info( "initMTLog - perfect fit ... " );
							result = true;
						} else {
							//we need to remove all discrepancies
							Object[] keyListArray = keyListSet.toArray();
							// Keys were copied to an array first so entries can be removed from
							// logList while looping.
							for ( int i = 0; i < keyListArray.length; i++ )
								if ( !nms.contains(keyListArray[i]) ) {
									logList.remove( keyListArray[i] );
								}
						}
					}
				}

				if ( logSpace != null ) {
					buildDescriptorsList();
					// Descriptors go to the space at most once per handler.
					if ( !descriptorsWritten ) {
						if ( descriptors != null && descriptors.size() > 0 ) {
							logSpace.write( descriptors );
							descriptorsWritten = true;
						}
					}
				}
			}
		} catch (Exception ioe) {
			log.error("initMTLog - initialization problem", ioe);
		}

		return result;
	}//end initMTLog

	public Object getMTLog(){
		return mtInfoWrapper;
	}

	/**
	 * Adds a new item to the log list.<br>
	 * The action is performed only if there not exist already an item with the same eventID.<br>
	 */
	public void addLogItem(MTLogItem item) {
		String strPath = item.getServiceName();
		String strName = item.getLogicalPath();
		Object paramID = item.getVal().getEventID();
		// device_path is updated even when the item is then rejected as a duplicate or for a
		// missing wrapper.
		device_path = (strPath != null && strPath.length() > 0)? (strPath + strName) : strName;
		if (mtInfoWrapper == null ) {
			log.warn("addLogItem - mtInfoWrapper is null");
			return;
		}
		if ( mtInfoWrapper.getLogList() == null ) {
			log.warn("addLogItem - mtInfoWrapper.logList null");
			return;
		}

		// Duplicate event IDs are ignored. The 0 entry in paramVal lets setMTLog find a value for
		// every added ID.
		if(!mtInfoWrapper.getLogList().containsKey(paramID)){
			mtInfoWrapper.addLogItem(item);
			paramVal.put(paramID, new MirandaInt(0));
		}
	}

	/**
	 * Adds a new item to the log list.<br>
	 * The action is performed only if there not exist already an item with the same eventID.<br>
	 */
	public void addMTLogItem( ArrayList paramID, Boolean gs, Boolean latch, Short errorWarning, String deviceID, String val, String strName, String strPath){
		addLogItem(new MTLogItem(paramID, gs, latch, errorWarning, deviceID, val, strName, strPath) );
	}


	/**
	 * Update the log list<br>
	 *
	 * @param infoWrapper Object should be instance of MTInfoWrapper
	 */
	public void setMTLog(Object infoWrapper) throws ParameterException
	{
		// A null wrapper is ignored. Global flags are recomputed only for items whose global
		// status or error/warning level differs from the old list. An item counts as raised when
		// its last stored value is at least 1.
		if ( infoWrapper != null ) {
			HashMap oldLogList = mtInfoWrapper.getLogList();

			mtInfoWrapper = (MTInfoWrapper)infoWrapper;

			HashMap newLogList = mtInfoWrapper.getLogList();
			Set keyListSet = newLogList.keySet();
			Object[] keyListArray = keyListSet.toArray();

			// No need to recalculate alarms when each log item is added!
			MTLogItem newItem, oldItem;
			Object key, pval;
			int val;
			boolean baseValue;
			short newItemErrorWarn;

			for ( int i = 0; i < keyListSet.size(); ++i ) {
				key = keyListArray[i];
				newItem = (MTLogItem)( newLogList.get(key) );
				oldItem = (MTLogItem)( oldLogList.get(key) );
				// be careful checking this, there may be null pointer exceptions...
				newItemErrorWarn = newItem.getErrorWarn();
				if ( key != null ) {
					pval = paramVal.get(key);
					if ( pval != null ) {
						val = ((MirandaInt)pval).val;
						// this is to ensure the base case consistency (global status...)
						baseValue = ( newItem.getGlobalStatus() && (val >= 1) );
						if(  oldItem == null || !newItem.getGlobalStatus().equals(oldItem.getGlobalStatus()) || ! newItem.getErrorWarn().equals(oldItem.getErrorWarn())  ) {
							jiniGlobalStatus_Error.put(key, (baseValue && ( newItemErrorWarn == MTLOGITEM_ERROR )) );
							jiniGlobalStatus_Warning.put(key, (baseValue && ( newItemErrorWarn == MTLOGITEM_WARNING)) );
						}
					}
					else
						log.error( "setMTLog - value is null" );
				}
				else
					log.error( "setMTLog - key is null" );
			}
			// The overall status is updated once after the loop, then the new wrapper is saved to
			// the file.
			processOverallStatus();
			saveLogInfo();
		}
	}//end setMTLog

	/**
	 * Stores the new value of a log item, updates its alarm and the
	 * global error/warning states.
	 *
	 * @return the latch flag of the log item - false if there is no such item
	 */
	public boolean checkMTLog(ArrayList paramID, int _paramVal, String strName, String strPath)
	{
		String new_device_path = (strPath != null && strPath.length() > 0)? (strPath + strName) : strName ;
		// A changed path rewrites the path of every descriptor and resends them.
		if(new_device_path != null && new_device_path.equals(device_path) == false){
			device_path = new_device_path;
			syncDevicePath();
		}

		//make sure the alarm descriptors were written at least once
		if (!descriptorsWritten) {
			try {
				if ( descriptors.size() <= 0 )
					buildDescriptorsList();
				if ( (logSpace != null) && (descriptors.size() > 0) ) {
					log.warn( "checkMTLog - The descriptors were written by rescue code" );
					logSpace.write( descriptors );
					descriptorsWritten = true;
				}
				else
					log.error( "checkMTLog - cannot write the alarm descriptors - names missing or logSpace null" );
			} catch ( Exception exc ) {
				log.error( "checkMTLog - problems while trying to write the alarm descriptors", exc );
			}
		}

		synchronized(paramVal) {
			// Keys are ArrayLists, so lookups match by list content.
			paramVal.put(paramID, new MirandaInt(_paramVal));
		}
		MTLogItem logItem = mtInfoWrapper.getLogItem(paramID);
		AlarmImpl tmp = (AlarmImpl)alarms.get(paramID);
		if (tmp != null){
			String desc = (String)names.get(paramID);
			// Maps the reported value to an alarm state: 0 gives 10, 1 gives 30, -1 gives -1, and
			// anything else (e.g. 2) gives 40.
			int gsmAlaramVal = 0;
			if( _paramVal == 0 )
				gsmAlaramVal = 10;
			else if(_paramVal == 1 )
				gsmAlaramVal = 30;
			else if(_paramVal == -1){
				gsmAlaramVal = -1;
			}
			else
				gsmAlaramVal = 40;

			// The alarm is resent only when its state or friendly name changed.
			if ( updateAlarm(tmp, gsmAlaramVal, desc, device_path) && logSpace != null )
				logSpace.write(tmp);
		}

		if (logItem == null)
			// no log item for this ID - nothing more to update
			return false;

		// An item is raised only for a value of 1 or more with the global status flag set. E.g. 2
		// on an error item sets the error flag and clears the warning flag.
		boolean shouldLog = ( (_paramVal >= 1) && logItem.getGlobalStatus() );
		Short logItemErrorWarn = logItem.getErrorWarn();
		jiniGlobalStatus_Error.put(paramID, (shouldLog && ( logItemErrorWarn.intValue() == MTLOGITEM_ERROR )) );
		jiniGlobalStatus_Warning.put(paramID, (shouldLog && ( logItemErrorWarn.intValue() == MTLOGITEM_WARNING)) );

		MTVal logVal = logItem.getVal();
		logVal.setVal( String.valueOf(_paramVal) );
		logItem.setVal( logVal );

		logItem.setServiceName(strName);
		logItem.setLogicalPath(strPath);

		processOverallStatus();

		return (logItem.getLatch());
	} //end checkMTLog




	/**
	 * Returns true if the state or the friendly name changed; a path change alone returns false.
	 * The name is replaced only when the descriptor already has one.
	 */
	private final static boolean updateAlarm(AlarmImpl alarm /* required */, int status/** 40 if undetermined **/ ,String name/** friendly name **/, String path){
		boolean ret = false;
		if(status != alarm.getState()){
			ret = true;
			alarm.updateState(status);
		}

		AlarmDescriptorImpl alarmDescriptor = (AlarmDescriptorImpl)(alarm.getDescriptor());
		if(alarmDescriptor != null){
			if(name != null && alarmDescriptor.getFriendlyName(null) != null){
				if((name.equals(alarmDescriptor.getFriendlyName(null)) == false)){
					alarmDescriptor.setFriendlyName(null, name);
					if(ret == false){
						// A name change alone still refreshes the timestamp once.
						alarm.updateTimestamp();
						ret = true;
					}
				}
			}

			if(path != null && path.length() > 0){
				// Splits on the literal "!@#$"; the $ is escaped because split takes a regex. E.g.
				// "A!@#$B" with device URI u gives {"iControl", "A", "B ( u )"}.
				String[] _path = path.split("!@#\\$");
				int len =_path.length+1;
				String[] newPath = new String[len];
				//insert the global path header
				newPath[0] = "iControl";
				System.arraycopy(_path, 0, newPath, 1, len-1);

				StringBuffer buffer = new StringBuffer();
				newPath[len-1] = buffer.append(newPath[len-1]).append(" ( ").append(alarmDescriptor.getDeviceURI()).append(" )").toString();
				alarmDescriptor.setPath(newPath);
			}
		}

		return ret;
	}


	/**
	 * Write the descriptors to the GSM.
	 * Each item in the descriptors list will be reset
	 * with the new device_path.
	 */
	protected void syncDevicePath()
	{
		log.info( "syncDevicePath - with " + device_path );

		// Every descriptor, the overall one included, gets the same path built from device_path.
		int elm_nb = descriptors.size();
		if ( elm_nb > 0 ) {
			synchronized ( lock ) {
				AlarmDescriptorImpl bad;
				for (int i = 0; i < elm_nb; i++) {
					bad = (AlarmDescriptorImpl)descriptors.get(i);
					bad.setPath(toGSMPath( device_path, enc_token ));
				}
			}
			try {
				logSpace.write( descriptors );
				descriptorsWritten = true;
			} catch ( Exception exc ) {
				log.error( "syncDevicePath", exc );
			}
		}
	}//end syncDevicePath


	public void setServiceType( String sType )
	{
		this.serviceType = sType;
	}


	/**
	 * Sets the map of event IDs to friendly names.<br>
	 * Should be called before the initMTLog and setMTLog methods.
	 */
	public void setListName( Map _names )
	{
		log.info( "setListName" );
		names = _names;
	}//end setListName

	/**
	 * Save mtInfoWrapper object in file.
	 */
	public void saveLogInfo() {
		log.debug( "saveLogInfo - called" );

		if ( logInfoFile == null ) {
			if ( this.logFileName == null ) {
				log.info("saveLogInfo - bad filename (null)");
				return;
			}
			logInfoFile = new File(logFileName);
		}
		try {
			ObjectOutputStream out = new ObjectOutputStream( new FileOutputStream(logInfoFile) );
			out.writeObject(mtInfoWrapper);
			out.flush();
			out.close();
		} catch ( FileNotFoundException fe ){
			log.error("saveLogInfo", fe);
		} catch ( IOException ioe ){
			log.error("saveLogInfo", ioe);
		}
		if ( logSpace != null ) {
			// Each save rebuilds descriptors and alarms from the current wrapper, so every alarm
			// is replaced by a new one at state 40. The descriptors are still written only once.
			buildDescriptorsList();
			if ( (!descriptorsWritten) && (descriptors.size() > 0) ) {
				logSpace.write( descriptors );
				descriptorsWritten = true;
			}
			old_overall_status = -1;
			processOverallStatus();
		}
	}//end saveLogInfo


	/**
	 * Returns null on any failure; initMTLog then falls back to an empty wrapper.
	 */
	private MTInfoWrapper readLogInfoFile(){
		if ( logInfoFile == null ) {
			logInfoFile = new File(this.logFileName);
		}
		try {
			ObjectInputStream in = new ObjectInputStream( new FileInputStream(logInfoFile) );
			MTInfoWrapper _log = (MTInfoWrapper)(in.readObject());
			in.close();

			return _log;
		} catch ( FileNotFoundException fe ){
			log.error("readLogInfoFile - file not found", fe);
		} catch ( ClassNotFoundException ce ){
			log.error("readLogInfoFile - class not found", ce);
		} catch ( IOException ioe ){
			log.error("readLogInfoFile - io exception", ioe);
		} catch( Exception exc ){
			log.error("readLogInfoFile - ignored exception", exc );
		}

		return null;
	}//end readLogInfoFile


	/**
	 * Builds enc_token + "@" + the ID elements with no separator. E.g. token "cam" and ["a", "b"]
	 * give "cam@ab". A null enc_token makes the StringBuffer constructor throw, which yields
	 * "unknownid".
	 */
	private String buildID(ArrayList paramID){
		try{
			StringBuffer ret = new StringBuffer(this.enc_token);
			ret.append( '@' );
			if ( paramID == null )
				ret.append( "<null>" );
			else
				for(int i = 0; i < paramID.size(); i++)
					ret.append(paramID.get(i));

			return ret.toString();
		}catch( Exception exc ){
			log.error( "buildID", exc );
			return "unknownid";
		}
	}//end buildID


	/**
	 * Build the descriptors list. The list is sent to GSM
	 * then at initialisation and when the log info file is saved
	 * by the service. The list is built upon mtInfoWrapper which keeps
	 * the status of the device at the moment (latest).
	 */
	private void buildDescriptorsList()
	{
		// Without names, no descriptors or alarms are built and the previous lists are kept.
		if ( names == null )
		return;

		synchronized (lock) {
			log.info("buildDescriptorsList");
			descriptors.clear();
			alarms.clear();
			HashMap tempLogList = mtInfoWrapper.getLogList();

			Set keyListSet = tempLogList.keySet();
			Object[] keyListArray = keyListSet.toArray();

			try{
				// Must match the key processOverallStatus uses to find this alarm.
				String overallAlarmURI = new StringBuffer().append(enc_token).append("@")
				.append("overall_status").toString();
				// An invalid overall URI also skips every per-item alarm, since the loop sits in
				// the same try.
				AlarmDescriptor osd = new AlarmDescriptorImpl(new URI(overallAlarmURI),
						"Overall status",
						toGSMPath(device_path, enc_token),
						serviceType,
						new URI(enc_token) );
				if(log.isDebugEnabled())
					log.debug( new StringBuffer().append("buildDescriptorsList - alarm - ").append(osd.getFriendlyName(null)).toString() );
				descriptors.add(osd);
				// Alarms start at state 40 until a value arrives.
				alarms.put(overallAlarmURI, new AlarmImpl(osd,
						(byte) 40,
						(byte) 40,
						System.currentTimeMillis() ));

				for ( int i = 0; i < keyListSet.size(); ++i ){
					addBasicAlarmItem((MTLogItem)( tempLogList.get(keyListArray[i]) ));
				}
			}catch(URISyntaxException xcpt){
				log.error("buildDescriptorsList - invalid URI", xcpt);
			}
		}

	}//end buildDescriptorsList



	/**
	 * Adds a new alarm item to the descriptors and alarms lists.<br>
	 * <i>Note</i> - Expects a valid alarm and desciptors lists.<br>
	 * <i>Note</i> - This method does not check if the the AlarmItem stored in tempItem
	 * alredy exists in the alarms list.
	 *
	 *@param tempItem a valid MTLogItem
	 */
	protected void addBasicAlarmItem(MTLogItem tempItem){
		MTVal tempVal = tempItem.getVal();

		// A handling exception in the event that a LogItem does not exist in the
		// "names" list.
		String desc = (String)names.get(tempVal.getEventID());
		// Falls back to the first event ID element, or to "unknown" if that element is not a
		// String.
		if ( desc == null ) {
			try {
				ArrayList tp = tempVal.getEventID();
				if ( ( tp != null ) && ( tp.size() > 0 ) )
					desc = (String) tp.get(0);
			} catch ( Exception exc ) {
				desc = "unknown";
			}
		}

		String lp = tempItem.getLogicalPath();
		String sname = tempItem.getServiceName();
		String d_path = (lp != null && lp.length() > 0)? (lp + sname) : sname ;

		try{
			/*
			 *  Create the descriptor, wrap it in an AlarmImpl and place both
			 *  into the lists of the log handler.
			 */
			AlarmDescriptor stat = new AlarmDescriptorImpl( new URI( buildID(tempVal.getEventID()) ),
					desc,
					toGSMPath(d_path, enc_token),
					this.serviceType,
					new URI(this.enc_token) );
			log.debug( new StringBuffer().append("addBasicAlarmItem - alarm - ").append(stat.getFriendlyName(null)).toString() );
			descriptors.add(stat);
			alarms.put(tempVal.getEventID(), new AlarmImpl(stat, (byte) 40, (byte) 40, System.currentTimeMillis()));
		} catch(URISyntaxException e){
			log.error("addBasicAlarmItem - Invalid URI", e);
		}
	}//end addBasicAlarmItem



	/**
	 * A null or empty path gives {"iControl", deviceURI}. Otherwise the segments follow "iControl"
	 * and " ( deviceURI )" is appended to the last one.
	 */
	public String[] toGSMPath(String __path , String deviceURI){

		String[] path;

		if(__path != null && __path.length() > 0){
			String[] _path = __path.split("!@#\\$");
			int len = _path.length;
			path = new String[len+1];
			path[0] = "iControl";
			System.arraycopy(_path, 0, path, 1, len);
			// path has len + 1 slots, so index len holds the last segment.
			path[len] = new StringBuffer().append(path[len]).append(" ( ").append(deviceURI).append(" )").toString();
		}else{
			path = new String[2];
			path[0] = "iControl";
			path[1] = deviceURI;
		}
		return path;
	}//end toGSMPath



	/**
	 * @see com.briberia.icontrol.log.MTLogSource#cleanup()
	 */
	public void cleanup(){

		// Removes the key registered in initMTLog.
		logSpace.unregister( this.gsm_token );
		log.info( new StringBuffer().append("cleanup - enc_token: ").append(enc_token)
				.append("; gsm_token: ").append(gsm_token).toString() );

	}//end cleanup


	/**
	 * Return the active alarms on from a specific proxy.
	 * Multiple alarms may appear in the return list.
	 */
	public List getAlarms() {
		log.info( new StringBuffer().append("getAlarms - from ").append(enc_token).toString() );

		List list;
		synchronized ( lock ){
			// Copied under the lock so callers get a snapshot that a rebuild cannot clear.
			list = new ArrayList(alarms.values());
		}

		return list;
	}//end getAlarms


	/**
	 * Returns the alarm descriptors(name, path) of the alarms
	 * managed by this handler
	 */
	public List getDescriptors() {
		log.info( new StringBuffer().append("getDescriptors - from ").append(enc_token).toString() );
		// Returns the internal list itself, which buildDescriptorsList clears and refills.
		return descriptors;
	}//end getDescriptors


	protected void processOverallStatus(){
		int os = getOverallStatus();
		// old_overall_status starts at -1, so the first call always sends. It is updated only once
		// the overall alarm exists, so otherwise the change is retried on a later call.
		if(os != old_overall_status){
			AlarmImpl ba = (AlarmImpl)alarms.get(new StringBuffer().append(this.enc_token).append("@").append("overall_status").toString());
			if(ba != null){
				updateAlarm(ba, os, null, this.device_path);
				old_overall_status = os;
				if(logSpace != null)
					logSpace.write(ba);
			}
		}
	}//end processOverallStatus


	protected int getOverallStatus(){
		// Error wins over warning: 30 for error, 20 for warning, 10 for neither.
		if ( jiniGlobalStatus_Error.containsValue(Boolean.TRUE) )
			return 30;
		if ( jiniGlobalStatus_Warning.containsValue(Boolean.TRUE) )
			return 20;
		return 10;
	}//end getOverallStatus
}
