/*
 * Sets a dynamic text slot by dispatching the text to a local gateway URI built from the address.
 * Both address and text must be set, otherwise the command logs the first missing one and answers
 * "<nack/>".
 */
package com.briberia.adapters.gateway.commands;

import com.briberia.adapter.vroom.util.VroomConnector;
import com.briberia.adapters.gateway.Gateway;
import com.briberia.adapters.gateway.GatewaySession;
import com.briberia.adapters.gateway.GatewayURIGenerator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This Gateway command sets the content of a dynamic text slot.
 * 
 */
public final class SetKDynamicText extends AbstractGatewayCommand {
	
	private static final Log log = LogFactory.getLog(SetKDynamicText.class);

	private String address = null;
	private String text = null;
	
	@Override
	public String execute(Gateway gw, GatewaySession session, VroomConnector vroomConnector){
		if (address != null && text != null) {
			
			String uri = GatewayURIGenerator.getInstance().getURI("agent.gateway://local/", address,"text");
			// The dispatch key is derived from the address, so address "A1" gives key "text_A1".
			gw.dispatch(uri, "text_" + address, 10, text, 4);	
		
			return "<ack/>";
		}else{
			// When both values are null, only "address" is reported.
			log.warn("Missing parameter "+(address == null? "address" : "text"));	
			return "<nack/>";
		}
	}
	
	public void setAddress(String address){
		this.address = address;
	}
	
	public void setText(String text){
		this.text = text;		
	}

}
