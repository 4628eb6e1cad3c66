/*
 * Reads the current text of the alarm at a gateway address and returns it inside a kDynamicText
 * element. The address must be set before execute runs; without it the reply is "<nack/>".
 */
package com.briberia.adapters.gateway.commands;

import com.briberia.adapter.vroom.util.VroomConnector;
import com.briberia.adapters.gateway.Gateway;
import com.briberia.adapters.gateway.GatewaySession;
import com.briberia.adapters.gateway.GatewayURIGenerator;
import com.briberia.commons.net.URIEncoder;
import com.briberia.icontrol.gsm.common.Alarm;

import java.net.URI;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class GetKDynamicText extends AbstractGatewayCommand 
{
    private final static Log log = LogFactory.getLog(GetKDynamicText.class);
    
	private String address = null;
	

	public GetKDynamicText()
    {
    }


    public void setText(String text)
    {
    }


    public void setAddress(String address)
    {
        this.address = address;
    }

    
    public String execute(Gateway gw, GatewaySession session, VroomConnector vroomConnector)
    {
        if (address == null) {
            log.warn("Missing parameter address");
            return "<nack/>";
        }
        
        // The URI is built from the base, the address and "text", then encoded before URI.create,
        // which rejects characters not legal in a URI.
        String uri = GatewayURIGenerator.getInstance().getURI("agent.gateway://local/", address, "text");
        uri = URIEncoder.encodeURI(uri);
        
        Alarm alarm = gw.getGSMProxy().getAlarm(URI.create(uri));
        
        String text = alarm.getText();
        // A null alarm text becomes an empty element rather than the word "null".
        return "<kDynamicText>" + (text == null ? "" : text) + "</kDynamicText>";
    }    
}
