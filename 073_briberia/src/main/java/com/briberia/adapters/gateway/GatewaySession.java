package com.briberia.adapters.gateway;

import com.briberia.adapters.security.UserRoomContext;

import java.net.URI;

/**
 * Represents the current gateway session used
 * for communication between a third
 * party application and this application.
 */
public interface GatewaySession {
	
	public final static String MIRANDA_GATEWAY = "mirandagateway".toLowerCase();
	
	public UserRoomContext getContext();
	
	public void setContext(UserRoomContext context);
	
	public UserRoomContext getContextFromUri(URI uri) throws GatewayException;
	
	public boolean isOpened();
	
	public void setOpened(boolean opened);
	
	public String getAudioOutUri() throws GatewayException;		
}
