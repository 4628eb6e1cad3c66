/*
 * Builds and splits URIs whose fragment joins a type and an address with an underscore, through
 * one shared instance that holds no state. getURI with base "b", address "12" and type "state"
 * returns "b#state_12", and getType and getAddress read that fragment back as "state" and "12".
 */
package com.briberia.adapters.gateway;

import java.net.URI;

public class GatewayURIGenerator {

	public static final String STATUS = "state";
	public static final String DYNAMIC_TEXT = "text";
	private static final GatewayURIGenerator fINSTANCE = new GatewayURIGenerator();
	
	private GatewayURIGenerator(){}

	public static final GatewayURIGenerator getInstance() {
		return fINSTANCE;
	}
	
	public String getURI(String baseURI, String address, String type){
		StringBuffer buf = new StringBuffer();
		buf.append(baseURI).append("#").append(getURIFragment(address, type));	
		return buf.toString();		
	}
	
	public String getURIFragment(String address, String type){
		return new StringBuffer(type).append("_").append(address).toString();
	}	
	
	public String getType(String suri){
		URI uri = URI.create(suri);
		String fragment = uri.getFragment();
		return fragment.substring(0, fragment.indexOf('_'));
	}
	
	public String getAddress(String suri){
		URI uri = URI.create(suri);
		String fragment = uri.getFragment();
		// Only the first underscore splits the fragment, so an address may itself contain
		// underscores; with no underscore at all, the whole fragment is returned here.
		return fragment.substring(fragment.indexOf('_') + 1);
	}
	
	public boolean isGatewayURI(String uri){
		return uri.startsWith("agent.gateway://local/");
	}
}
