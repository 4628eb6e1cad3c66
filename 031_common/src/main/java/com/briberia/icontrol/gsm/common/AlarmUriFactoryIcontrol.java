package com.briberia.icontrol.gsm.common;

import com.briberia.icontrol.gsm.server.plugins.providers.RouterPlugin;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.xmldb.api.base.XMLDBException;
import org.xmldb.api.modules.XMLResource;

/**
 * This class is responsible for encoding/decoding alarm URIs for router alarms.
 * Each method only generates/parses a URI for one specific alarm type.
 *
 */
public class AlarmUriFactoryIcontrol implements AlarmUriInterface {

	private static final Logger log = Logger.getLogger( AlarmUriFactoryIcontrol.class );

	/**
	 * The seven TEXT_ suffixes end text-alarm URIs; isTextAlarm recognises a URI only by a
	 * trailing "/" plus one of them, so a new suffix must be added there as well as to a pattern.
	 */
	private static final String TEXT_SOURCE_AT_DESTINATION = "label";
	private static final String TEXT_CROSSPOINT_STATUS = "src-dest";
	private static final String TEXT_DESTINATION = "DEST";
	private static final String TEXT_SOURCE = "SRC";
	
	private static final String TEXT_SOURCE_ALIAS = "src-alias";
	private static final String TEXT_DESTINATION_ALIAS = "dest-alias";
	private static final String TEXT_SOURCE_DESTINATION_ALIAS = "src-dest-alias";

	/**
	 * Every generated URI and every URI pattern starts with this scheme, so changing it keeps both
	 * sides in step.
	 */
	private static final String SCHEME = "routerXpoint";

	/**
	 * Capture-group numbers in the URI patterns: group 1 is the origin, 2 the level and 3 the
	 * destination. In statusPattern, group 4 is the source. ALIAS shares 4 with INPUT because in
	 * the alias patterns the fourth segment holds the alias id instead.
	 */
	private static final int LONG_ID = 1;
	private static final int LEVEL = 2;
	private static final int OUTPUT = 3;
	private static final int INPUT = 4;
	private static final int ALIAS = 4;



/******************************************************************************
 * Patterns for matching on existing URIs
 ******************************************************************************/
	/**
	 * Matches any crosspoint alarm URI, and has groups for the destination/output and source/input of the crosspoint.
	 */
	private static final Pattern statusPattern =
									Pattern.compile( SCHEME + "://(.+)/(\\d+)/(\\d+)/(\\d+)");

	/**
	 * Matches URIs from the five-argument getUri whose type is "label"; groups 1 to 3 are origin,
	 * level and destination.
	 */
	private static final Pattern sourceAtDestinationPattern =
					Pattern.compile( SCHEME + "://(.+)/(\\d+)/(\\d+)/" + TEXT_SOURCE_AT_DESTINATION);

	private static final Pattern crosspointStatusPattern =
					Pattern.compile( SCHEME + "://(.+)/(\\d+)/(\\d+)/" + TEXT_CROSSPOINT_STATUS);

	private static final Pattern destPattern =
			Pattern.compile( SCHEME + "://(.+)/(\\d+)/(\\d+)/" + TEXT_DESTINATION);

	/**
	 * Alias patterns carry one more numeric segment, the alias id, as written by the six-argument
	 * getUri before its type.
	 */
	private static final Pattern destAliasPattern =
			Pattern.compile( SCHEME + "://(.+)/(\\d+)/(\\d+)/(\\d+)/" + TEXT_DESTINATION_ALIAS);
	
	private static final Pattern sourcePattern =
			Pattern.compile( SCHEME + "://(.+)/(\\d+)/(\\d+)/" + TEXT_SOURCE);
	
	private static final Pattern sourceAliasPattern =
			Pattern.compile( SCHEME + "://(.+)/(\\d+)/(\\d+)/(\\d+)/" + TEXT_SOURCE_ALIAS);
	
	private static final Pattern sourceDestAliasPattern =
			Pattern.compile( SCHEME + "://(.+)/(\\d+)/(\\d+)/(\\d+)/" + TEXT_SOURCE_DESTINATION_ALIAS);

	/**
	 * Matches string of type "Mirage (8x8)"
	 */
	private static final Pattern routerNamePattern = Pattern.compile( "(.+) \\((\\d+)x(\\d+)\\)");

	/**
	 * Matches string of type "level 3 (Video)"
	 */
	private static final Pattern levelPattern = Pattern.compile( "level (\\d+) \\((.+)\\)");

	/**
	 * Matches string of type "destination 15"
	 */
	private static final Pattern destinationPattern = Pattern.compile( "destination (\\d+)" );

	/**
	 * Matches string of type "source 15"
	 */
	private static final Pattern srcPattern = Pattern.compile( "source (\\d+)" );

	/**
	 * Generated URIs will be of the form routerXpoint://RouterName/2/5/9
	 */
	public String getUri( String baseURI, String origin, int dest, int src, int levelId ) {
		StringBuilder sb = new StringBuilder();
		sb.append( SCHEME );
		sb.append( "://" );
		sb.append( origin );
		sb.append( "/" );
		sb.append( levelId );
		sb.append( "/" );
		sb.append( dest );
		sb.append( "/" );
		sb.append( src );

		return sb.toString();
	}

	public Pattern getDestinationPattern() { return destinationPattern; }

	public Pattern getSourceAtDestinationPattern() { return sourceAtDestinationPattern; }

	public Pattern getLevelPattern() { return levelPattern; }

	public Pattern getRouterNamePattern() { return routerNamePattern; }

	public Pattern getCrosspointStatusPattern() { return crosspointStatusPattern; }

	public Pattern getStatusPattern() { return statusPattern; }

	public Pattern getSourcePattern() { return sourcePattern; }

	public String getInputGroup( Matcher matcher ) {
		// Group 4 is the source only for statusPattern; on an alias pattern the same index returns
		// the alias id.
		return matcher.group( INPUT );
	}

	public String getLevelGroup( Matcher matcher ) {
		return matcher.group( LEVEL );
	}

	public String getLongIdGroup( Matcher matcher ) {
		// The origin group is URL-decoded as UTF-8, so "%20" becomes a space. If that charset is
		// unavailable, the warning is logged and the undecoded text is returned.
		String encodedLongID = matcher.group( LONG_ID );
		try {
			return URLDecoder.decode( encodedLongID, "UTF-8" );
		}
		catch ( UnsupportedEncodingException xcpt ) {
			log.warn( "getLongIdGroup - couldn't find UTF-8 encoding!" );
		}
		return encodedLongID;
	}

	public String getOuputGroup( Matcher matcher ) {
		// Group 3 is the destination in every URI pattern here, crosspoint, text or alias.
		return matcher.group( OUTPUT );
	}

	/**
	 * Only generates the output (actually destination) part of a URI, for non-crosspoint alerts.
	 * The format is routerXpoint://RouterName/2/5/label
	 */
	public String getUri( String baseURI, String origin, int dest, int level, String type ) {
		StringBuilder sb = new StringBuilder();
		sb.append( SCHEME );
		sb.append( "://" );
		sb.append( origin );
		sb.append( "/" );
		sb.append( level );
		sb.append( "/" );
		sb.append( dest );
		sb.append( "/" );
		sb.append( type );

		return sb.toString();
	}
	
	public String getUri( String baseURI, String origin, int dest, int aliasId, int level, String type ) {
		StringBuilder sb = new StringBuilder();
		sb.append( SCHEME );
		sb.append( "://" );
		sb.append( origin );
		sb.append( "/" );
		sb.append( level );
		sb.append( "/" );
		sb.append( dest );
		sb.append( "/" );
		sb.append( aliasId );
		sb.append( "/" );
		sb.append( type );

		return sb.toString();
	}

	public String getScheme() {
		return SCHEME;
	}

	public boolean isTextAlarm( String uriString ) {
		return uriString.endsWith( "/" + TEXT_SOURCE_AT_DESTINATION )
			|| uriString.endsWith( "/" + TEXT_CROSSPOINT_STATUS )
			|| uriString.endsWith( "/" + TEXT_DESTINATION )
			|| uriString.endsWith( "/" + TEXT_SOURCE )
			|| uriString.endsWith( "/" + TEXT_SOURCE_ALIAS )
			|| uriString.endsWith( "/" + TEXT_DESTINATION_ALIAS )
			|| uriString.endsWith( "/" + TEXT_SOURCE_DESTINATION_ALIAS );
	}

	public String getTextLevelGroup( Matcher matcher ) {
		// Text URIs keep the level in group 2 just as status URIs do, so this returns the same
		// group as getLevelGroup.
		return matcher.group( LEVEL );
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.gsm.common.AlarmUriInterface#getCriticalLevel()
	 */
	public byte getCriticalLevel() {
		return Alarm.LEVEL_CRITICAL;
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.gsm.common.AlarmUriInterface#getNormalLevel()
	 */
	public byte getNormalLevel() {
		return Alarm.LEVEL_NORMAL;
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.gsm.common.AlarmUriInterface#getTextLabelOfSourceAtDestination()
	 */
	public String getTextLabelOfSourceAtDestination() {
		return AlarmUriFactoryIcontrol.TEXT_SOURCE_AT_DESTINATION;
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.gsm.common.AlarmUriInterface#getTextLabelOfCrosspointStatus()
	 */
	public String getTextLabelOfCrosspointStatus() {
		return AlarmUriFactoryIcontrol.TEXT_CROSSPOINT_STATUS;
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.gsm.common.AlarmUriInterface#getTextLabelOfDestination()
	 */
	public String getTextLabelOfDestination() {
		return AlarmUriFactoryIcontrol.TEXT_DESTINATION;
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.gsm.common.AlarmUriInterface#getTextLabelOfSource()
	 */
	public String getTextLabelOfSource() {
		return AlarmUriFactoryIcontrol.TEXT_SOURCE;
	}

	public Pattern getDestPattern() {
		return AlarmUriFactoryIcontrol.destPattern;
	}
	
	public Pattern getSrcPattern() {
		return AlarmUriFactoryIcontrol.srcPattern;
	}

	public void setPersistentData( Object plugin, XMLResource persistentData ) {
		//store configuration
		try {
			// The plugin is cast to RouterPlugin, so any other object throws ClassCastException,
			// which the catch below does not handle. The stored content looks like <routers
			// logging="true" />.
			persistentData.setContent(
				"<routers logging=\"" + ((RouterPlugin)plugin).isLoggingAlarms() + "\" />"
			);
		} catch (XMLDBException e) {
			// A database failure is logged and not rethrown, so callers cannot tell that the write
			// failed.
			log.error( "setPersistentData - creating persistent data", e );
		}
	}

	public String getTextLabelOfDestinationAlias()
	{
		return AlarmUriFactoryIcontrol.TEXT_DESTINATION_ALIAS;
	}

	public String getTextLabelOfSourceAlias()
	{
		return AlarmUriFactoryIcontrol.TEXT_SOURCE_ALIAS;
	}
	
	public Pattern getDestAliasPattern() {
		return AlarmUriFactoryIcontrol.destAliasPattern;
	}	
	
	public Pattern getSourceAliasPattern() {
		return AlarmUriFactoryIcontrol.sourceAliasPattern;
	}

	@Override
	public String getAliasGroup( Matcher matcher )
	{
		// Only meaningful on the three alias patterns, where the fourth group is the numeric alias
		// id.
		return matcher.group( AlarmUriFactoryIcontrol.ALIAS );
	}

	@Override
	public String getAliasLabelOfSourceConnectedToDest()
	{
		return AlarmUriFactoryIcontrol.TEXT_SOURCE_DESTINATION_ALIAS;
	}

	@Override
	public Pattern getSourceDestAliasPattern()
	{
		return AlarmUriFactoryIcontrol.sourceDestAliasPattern;
	}
}
