/*
 * Holds a code string set through setCode and returns it trimmed; empty until set.
 */
package com.briberia.icontrol.gsm.server.plugins.providers.manager.parser;

public class UserDefinedFunctionParser {

	private String codePart = "";
	
	public void setCode(String code){
		this.codePart = code;
	}
	
	public String getUserFunction(){
		return codePart.trim();
	}
}
