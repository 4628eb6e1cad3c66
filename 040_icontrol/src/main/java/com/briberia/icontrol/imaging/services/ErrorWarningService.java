/*
 * Publishes a card's global error and warning bits as "avError" and "avWarning", each tied to an
 * overall-status alarm. When the module sends page 0, the old page is kept and the new bytes are
 * stored in pageBuf. Each parameter whose bit field changed, or every one on the first message, is
 * then read through getParam, which calls getError or getWarning. These raise the alarm when the
 * value differs from the last one seen, and return the value for the client table. Subclasses set
 * the card's names and sizes before calling initializeServicParam.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

public class ErrorWarningService extends ImagingCardService implements ErrorWarningInterface
{
  private static final long serialVersionUID = 4014917239423810386L;
	private static final Logger log = Logger.getLogger(ErrorWarningService.class);
	
	private static Map staticMap = new HashMap();
	private int errorStatus = -1;
	private int warningStatus = -1;
	private OverallStatusSupportedAlarm logID_Error;
	private OverallStatusSupportedAlarm logID_Warning;
	private boolean serviceInitialized = false;

	public ErrorWarningService() throws RemoteException 
	{
		createServiceAlarmHandler();
	}
	
	protected void initializeServicParam()
	{
		// Must come before the parent call, which runs fillParamsParameters and writes params[0].
		params = new HashMap[1];
		super.initializeServicParam();
		// Runs after the parent call, so jini_bst holds the subclass's service type.
		logID_Error = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avError", "Global Error", jini_bst, mapAccessAlarms);
		logID_Warning = ServiceAlarmHandler.createOverallStatusAlarm_Minor("avWarning", "Global Warning", jini_bst, mapAccessAlarms);
		
		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", jini_bst);
		alarmGrp.addLeafAlarm(logID_Error);
		alarmGrp.addLeafAlarm(logID_Warning);
		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm( jini_bst));
		mapAccessAlarms.put(cardLedAlarm.getKey(),cardLedAlarm);
	}
	
	protected void fillParamsParameters()
	{
		params[0] = new HashMap();
		params[0].put("avError",new pItem("avError", "getError", null, 0, 10, 10, 0, 1, 0));
		params[0].put("avWarning", new pItem("avWarning", "getWarning", null, 0, 11, 11, 0, 1, 0));
	}
	
	public void notificationFromTheModule(String token, byte[] data, int messagetype)
	{
		// The 3-bit field at bit 16 names the page; only page 0 is handled, and other pages are
		// ignored.
		int pageID = DataParser.getValueFromBitStream(data, 16, 3); 
		
		if (pageID != 0)
		{
			return;
		}
		
		Object obj = null;
		boolean updateClient = false;
		byte currentPage[] = new byte[10];
        ServiceStateTable.clear();
		// Snapshot of the previous page, taken before it is overwritten, so each field can be
		// compared old against new; pageBuf[0] must hold at most 10 bytes.
		System.arraycopy(pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length);
		synchronized (pageBuf)
		{
			System.arraycopy(data, 0, pageBuf[pageID], 0, data.length);
		}
		
		for (Iterator it = params[pageID].values().iterator(); it.hasNext();)
		{
			pItem item = (pItem) it.next();
			int size = (item.msb - item.lsb +1);
	
			// Before the first message every item is read, so the client gets the full state and
			// the alarms are set once.
			if (!serviceInitialized || (DataParser.getValueFromBitStream(data,item.lsb,size) != 
										DataParser.getValueFromBitStream(currentPage, item.lsb, size)))
			{
				obj = getParam(item.key);
				if (obj != null)
				{
					ServiceStateTable.put(item.key, obj);
					updateClient = true;
				}
			}
		}
		
		serviceInitialized = true;
		if (updateClient || (ServiceStateTable.size() != 0))
		{
		    notifyProxyListeners();
		}
	}
	
	public Object getError( Object item)
	{
		MTParameter ret = null;
		Integer tmp;
		pItem pi = (pItem) item;

		try
		{
			int stat = doGet(pi.page, pi.lsb , pi.msb , pi.min , pi.max);
						
			// errorStatus starts at -1, so the first read always dispatches the alarm; later reads
			// dispatch it only when the value changes.
			if (errorStatus != stat)
			{
				errorStatus = stat;
				dispatchAlarm(logID_Error,stat);
			}
						
			tmp = new Integer(stat);
			ret = new MTParameter(tmp, 1, true, 2);
		}
		catch (ParameterException ex)
		{
			log.error("getError" ,ex );
		}
		return ret;
	}
	
	public Object getWarning( Object item)
	{
		MTParameter ret = null;
		Integer tmp;
		pItem pi = (pItem) item;

		try
		{
			int stat = doGet(pi.page, pi.lsb , pi.msb , pi.min , pi.max);
			
			if (warningStatus != stat)
			{
				warningStatus = stat;
				dispatchAlarm(logID_Warning,stat);
			}
			
			tmp = new Integer(stat);
			ret = new MTParameter(tmp, 1, true, 2);
		}
		catch (ParameterException ex)
		{
			log.error("getWarning" ,ex );
		}
		return ret;
	}
	
	public Object getServiceDataObject()
	{
		// Adds the class-wide INFO descriptions and the alarm group to the parameters collected by
		// the parent.
		Map map = (Map) super.getServiceDataObject();
        if (map != null) 
        {
            map.putAll(staticMap);
            map.put("dServiceAlarmGroup", alarmGrp);
        }		
        return map;
	}

	private static void initStaticMap()
	{
		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = "General Error";
		MTStatus status[] = new MTStatus[2];
		status[0] = new MTStatus("OK", "OK", 0x1);
		status[1] = new MTStatus("ERROR", "ERR", 0x3);
		stInfo.status = status;
		staticMap.put("avError_INFO", new MTParameter(stInfo,23,true,1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "General Warning";
		status = new MTStatus[2];
		status[0] = new MTStatus("OK", "OK", 0x1);
		status[1] = new MTStatus("WARNING", "WARN", 0x2);
		stInfo.status = status;
		staticMap.put("avWarning_INFO", new MTParameter(stInfo,23,true,1));
	}
	
	/**
	 * Built once at class load; every instance puts these same entries into its map.
	 */
	static
	{
		initStaticMap();
	}
}
