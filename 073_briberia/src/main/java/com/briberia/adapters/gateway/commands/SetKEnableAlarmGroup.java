/*
 * Enables an alarm group by name through the gateway's GSM proxy and mirrors
 * SetKDisableAlarmGroup. The session must be open and the name non-empty. The proxy's boolean
 * result maps to "<ack/>" or "<nack/>".
 */
package com.briberia.adapters.gateway.commands;

import com.briberia.adapter.vroom.util.VroomConnector;
import com.briberia.adapters.gateway.Gateway;
import com.briberia.adapters.gateway.GatewayException;
import com.briberia.adapters.gateway.GatewaySession;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This Gateway command enables an alarmGroup. The symmetric command to disable the alarmGroup is SetKDisableAlarmGroup
 * 
 */
public final class SetKEnableAlarmGroup extends AbstractGatewayCommand  {

	private static final Log log = LogFactory.getLog(SetKEnableAlarmGroup.class);

	private String name = null;
	
	@Override
	public String execute(Gateway gw, GatewaySession session, VroomConnector vroomConnector) throws GatewayException {
		
		// An unopened session throws instead of answering nack.
		if (!session.isOpened()){
			throw new GatewayException("invalid state. Session not opened ");
		}	

		// Null and empty names are both rejected by StringUtils.isEmpty.
		if (StringUtils.isEmpty(name)) {
			log.warn("<name> parameter missing or empty");
			return "<nack/>";
		}	
		
		try {
			boolean success = gw.getGSMProxy().enableAlarmGroup(name); 
			if(success) {
				return "<ack/>";
			}
			else {
				return "<nack/>";
			}
		} catch (Exception e) {
			// Every proxy failure, including runtime exceptions, becomes a GatewayException with
			// an empty message.
			throw new GatewayException("", e);
		}
	}
	
	public void setName(String name) {
		this.name = name;
	}
}
