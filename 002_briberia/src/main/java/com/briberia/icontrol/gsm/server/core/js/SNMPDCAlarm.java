/*
 * Script-visible SNMP alarm definition that maps polled values and traps onto a GSMAlarm. publish
 * must run first, since it creates the GSMAlarm that the handlers later update, building its URI
 * and path from the package-private fields. Poll results and traps go to a script function set
 * with setAlarmMap or setTrapMap when one is present, otherwise to built-in defaults; a throwing
 * script handler sets the alarm status to 40.
 */
package com.briberia.icontrol.gsm.server.core.js;

import com.briberia.icontrol.scripting.js.JSUtils;

import java.rmi.RemoteException;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class SNMPDCAlarm extends ScriptableObject
{
	private static final long serialVersionUID = 400L;

	private static final Logger log = Logger.getLogger(SNMPDCAlarm.class);

	String				mib;
	String				variable;
	String				index;
	String				shortname;
	String				description;

	int					alarmType;
	int					mode;
	GSMAlarm			gsmAlarm;
	String				OID;
	String				subpath;
	String				alarmBrowserPath;

	public String getClassName() { return ("SNMPDCAlarm"); }

	boolean				alternateURI		= false;

	private Function	trapHandler;
	private Function	handler;

	/**
	 * publish() is used to create GSM alarm in specified alarm tree
	 */
	public GSMAlarm publish(GSM gsm, String deviceURI, String devicePath, String deviceclass)
	{
		if (log.isDebugEnabled())
			log.debug("publish - OID: " + OID);

		// The URI is deviceURI/variable, with the index appended unless it is "0"; e.g. variable v
		// and index ".3" give deviceURI/v.3 and a description suffix of " 3".
		String URI = deviceURI + '/' + variable;

		// subpath and then alarmBrowserPath are appended as extra path levels below the device
		// path.
		if (subpath != null)
			devicePath += '/' + subpath;

		if (alarmBrowserPath != null)
			devicePath += '/' + alarmBrowserPath;

		String indexedDescription = description;
		if (!"0".equals(index))
		{
			URI += index;
			indexedDescription += index.replace('.', ' ');
		}

		gsmAlarm = (GSMAlarm)gsm.jsFunction_addAlarm(URI, indexedDescription, devicePath, deviceclass, deviceURI, alarmType);

		return (gsmAlarm);
	}

    public void jsFunction_handler(String result) throws RemoteException	{ handlePoll(result); }

	public void handlePoll(String result) throws RemoteException
	{
        Context cx = Context.enter();
        try
		{
        	if (handler != null)
			{
                try { handler.call(cx, this, this, new Object[] { result }); }
                catch (Exception xcpt)
				{ 
					log.error("handlePoll - " + result, xcpt);
					gsmAlarm.jsSet_status(40);
				}
        	}
			else
				defaultPollHandler(result);
        }
        finally { Context.exit(); }
    }

	private void defaultPollHandler(String result) throws RemoteException
	{
		if (gsmAlarm == null)
		{
			log.warn("defaultPollHandler - GSM alarm is null for " + OID);
			return;
		}

		// Status 10 is written only when it differs, and when bit 4 of alarmType is set the polled
		// text is also copied into the alarm.
		if (gsmAlarm.jsGet_status() != 10)
			gsmAlarm.jsSet_status(10);

		if ((alarmType & 4) == 4)
			gsmAlarm.jsSet_text(result);
	}

    public void handleTrap(SNMPTrapReceiver.SNMPTrapEvent result) throws RemoteException
	{
        Context cx = Context.enter();
        try
		{
        	if (trapHandler != null)
			{
                try { trapHandler.call(cx, this, this, new Object[] { result }); }
                catch (Exception xcpt)
				{ 
					log.error("handleTrap - " + result, xcpt);
					gsmAlarm.jsSet_status(40);
				}
        	}
			else
				defaultTrapHandler(result);
        }
        finally { Context.exit(); }
    }

	private void defaultTrapHandler(final SNMPTrapReceiver.SNMPTrapEvent trap)
	{
        Context cx = Context.enter();
        try
		{
            Scriptable variables = trap.jsGet_variables();
            for (Object key : JSUtils.keys(variables))
			{
            	if (OID.equals(key) || OID.substring(0, OID.lastIndexOf('.')).equals(trap.jsGet_trapOID()))
				{
                    try { handlePoll("Trap received"); }
                    catch (RemoteException xcpt) { log.error("defaultTrapHandler - " + OID, xcpt); }
                    return;
				}
            }
        }
        finally { Context.exit(); }
	}

	public String jsGet_OID() { return (OID); }

	public GSMAlarm jsGet_gsmAlarm() { return (gsmAlarm); }

	public void jsFunction_setAlarmMap(Function handler) { this.handler = handler; }

	public void jsFunction_setTrapMap(Function trapHandler) { this.trapHandler = trapHandler; }

	public void jsFunction_setSubPath(String subpath) { this.subpath = subpath; }

	public void jsFunction_setAlarmBrowserPath(String subpath) { alarmBrowserPath = subpath; }

	public void jsFunction_lostComm() { }

	public String toString()
	{
		StringBuilder str = new StringBuilder();
		str.append(mib).append("::").append(variable);

		// A dot separator is added unless the index already starts with one, so the result reads
		// mib::variable.index either way.
		if ((index == null) || !index.startsWith("."))
			str.append('.');

		str.append(index);

		return (str.toString());
	}
}
