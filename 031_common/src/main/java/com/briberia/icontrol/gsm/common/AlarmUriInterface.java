/*
 * Defines how the program builds and parses alarm URIs. Implementations supply the scheme, the
 * text labels, the alarm levels, compiled patterns and group extractors. Callers match a URI with
 * one of the patterns, then pass the Matcher to the group getters.
 */
package com.briberia.icontrol.gsm.common;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmldb.api.modules.XMLResource;

public interface AlarmUriInterface {
	/**
	 * Overloads differ by argument shape. Two ints give a crosspoint URI, an int plus a type gives
	 * a text URI, and three ints plus a type give an alias URI.
	 */
	String getUri( String baseURI,String router, int dest, int src, int levelId );
	String getUri( String baseURI,String router, int dest, int level, String type );
	String getUri( String baseURI,String router, int dest, int aliasId, int level, String type );
	
	String getTextLabelOfSourceAtDestination();
	String getTextLabelOfCrosspointStatus();
	String getTextLabelOfDestination();
	String getTextLabelOfDestinationAlias();
	String getTextLabelOfSource();
	
	String getTextLabelOfSourceAlias();
	
	String getAliasLabelOfSourceConnectedToDest();
	
	byte getNormalLevel();
	byte getCriticalLevel();

	String getScheme();
	boolean isTextAlarm( String uriString );

	Pattern getStatusPattern();
	Pattern getSourceAtDestinationPattern();
	Pattern getCrosspointStatusPattern();
	Pattern getRouterNamePattern();
	Pattern getLevelPattern();
	Pattern getDestPattern();
	Pattern getDestAliasPattern();
	Pattern getSrcPattern();
	Pattern getSourcePattern();
	Pattern getSourceAliasPattern();
	Pattern getSourceDestAliasPattern();
	Pattern getDestinationPattern();


	/**
	 * Each getter reads a fixed group number, so the Matcher must already have matched one of this
	 * interface's patterns.
	 */
	String getLevelGroup( Matcher matcher );
	String getTextLevelGroup( Matcher matcher );
	String getOuputGroup( Matcher matcher );
	String getAliasGroup( Matcher matcher );
	String getInputGroup( Matcher matcher );
	String getLongIdGroup( Matcher matcher );
	
	void setPersistentData( Object plugin, XMLResource persistentData );
}
