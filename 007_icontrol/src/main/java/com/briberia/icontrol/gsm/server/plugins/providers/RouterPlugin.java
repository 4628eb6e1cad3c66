/*
 * Publishes the state of discovered video routers to the GSM alarm server, both as crosspoint
 * status alarms (one per destination/source pair) and as text alarms carrying source labels,
 * destination labels, aliases and the source currently routed to each destination. The init method
 * records the server, registers a health alarm, loads the URI factory and the router discovery
 * service, and subscribes to router and crosspoint events. Discovery callbacks then push alarms:
 * routerAdded sends a full snapshot and hooks label/alias listeners, changeCrosspoint sends one
 * destination's batch, and routerRemoved or routerError drops the router's folder. The server also
 * pulls data through getChildren, resolveAlarm, getAlarmState and getAlarmText, which parse alarm
 * URIs with the factory's regex patterns and look the router up again on each call. Every method
 * except the configuration and UI methods relies on the gsm, discovery and uriFactory fields, so
 * init has to run first.
 */
package com.briberia.icontrol.gsm.server.plugins.providers;

import com.briberia.icontrol.generalAVInterfaces.RoutingSwitcherInterface;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmFolder;
import com.briberia.icontrol.gsm.common.AlarmFolderImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.AlarmUriInterface;
import com.briberia.icontrol.gsm.common.AlarmUriLoaderIcontrol;
import com.briberia.icontrol.gsm.common.AlarmUriLoaderInterface;
import com.briberia.icontrol.gsm.common.CrosspointListener;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.common.RouterDicoveryLoaderInterface;
import com.briberia.icontrol.gsm.common.RouterDiscoveryFactoryIcontrol;
import com.briberia.icontrol.gsm.common.RouterDiscoveryInterface;
import com.briberia.icontrol.gsm.common.RouterDiscoveryListener;
import com.briberia.icontrol.gsm.common.RouterInterface;
import com.briberia.icontrol.gsm.common.Visitor;
import com.briberia.icontrol.gsm.server.core.ExtendedAlarmProviderPlugin;
import com.briberia.icontrol.gsm.server.core.GSMServer;
import com.briberia.icontrol.gsm.server.core.SingleInstancePlugin;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.commands.DestAliasCommand;
import com.briberia.icontrol.routers.common.commands.DestLabelCommand;
import com.briberia.icontrol.routers.common.commands.SourceAliasCommand;
import com.briberia.icontrol.routers.common.commands.SourceLabelCommand;
import com.briberia.icontrol.routers.common.listeners.DestAliasListener;
import com.briberia.icontrol.routers.common.listeners.DestLabelListener;
import com.briberia.icontrol.routers.common.listeners.SourceAliasListener;
import com.briberia.icontrol.routers.common.listeners.SourceLabelListener;
import com.briberia.icontrol.service.MirandaLongID;
import com.briberia.icontrol.service.ParameterException;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xmldb.api.base.XMLDBException;
import org.xmldb.api.modules.XMLResource;

/**
 * Implements four roles at once: the single-instance plugin that the server loads and saves, the
 * provider that answers alarm queries, and the listener for router discovery and crosspoint
 * events. The same instance is registered with the discovery service in init and removed from it
 * in destroy.
 */
public class RouterPlugin implements SingleInstancePlugin, 
									 ExtendedAlarmProviderPlugin, 
									 RouterDiscoveryListener,
									 CrosspointListener {

	private static final Logger log = Logger.getLogger(RouterPlugin.class);

	public static final boolean BROADCAST_INITIAL_STATE_FOR_TEXT_ALARMS_ONLY = true;

	public static final boolean BROADCAST_INITIAL_STATE = false;
	
	/*
	 * Magic number used within this class to indicate that we do not have an alias.
	 */
	private static final int UNDEFINED_ALIAS = -1;
	
	/**
	 * The plugin's own health alarm, held in a one-element array because the server's add/remove
	 * calls take arrays. It is registered in init, removed in destroy, and recognised by equality
	 * in ownsAlarm, resolveAlarm and getAlarmState, which returns 10 for it.
	 */
	private static final AlarmDescriptor[] HEALTH = { new AlarmDescriptorImpl( URI.create( "router://health" ), 
																			   "Router plug-in running", 
																			   new String[]{"Router"}, 
																			   "Router plug-in", 
																			   URI.create("router://plugin")) };

	/**
	 * Server handle stored by init. It is used for every dispatch, folder change and save request
	 * afterwards.
	 */
	private GSMServer gsm;
    /**
     * Discovery service obtained in init. It supplies routers by long ID, by name, or through
     * forEachRouter during destroy.
     */
    private RouterDiscoveryInterface discovery;
	
	/**
	 * Supplies the alarm URIs, the regex patterns that parse them back, the text alarm type names
	 * and the normal/critical levels. Every URI built or parsed in this class goes through it, so
	 * its build and parse formats have to agree.
	 */
	private AlarmUriInterface uriFactory;

	/**
	 * Set only in destroy. Being volatile, the write is seen by threads that later call ownsAlarm
	 * or isLive, and both then report the plugin as gone.
	 */
	private volatile boolean destroyed = false;

	/**
	 * Defaults to true. init may override it from the stored "logging" attribute, and
	 * setConfiguration may change it. Each descriptor built while it is false gets 16 OR'd into
	 * its flag value.
	 */
	private boolean logAlarms = true;
    
    /**
     * The key is ignored. Each call returns a new Config object whose logged field copies the
     * current flag, so changing the returned object does not affect the plugin.
     */
    public synchronized Object getConfiguration(Object key) {
		RouterPluginUIFactory.Config config = new RouterPluginUIFactory.Config();
		config.logged = logAlarms;
		return config;
	}

	/**
	 * Only the null key is handled, and the configuration must then be a
	 * RouterPluginUIFactory.Config or the cast throws. A save is requested only when the flag
	 * actually changes. Descriptors built earlier keep the flag value they were created with.
	 */
	public synchronized void setConfiguration(Object key, Object configuration) {
		if( key == null ) {
			RouterPluginUIFactory.Config config = (RouterPluginUIFactory.Config) configuration;
			if( this.logAlarms != config.logged ) {
				this.logAlarms = config.logged;
				gsm.requestSave( this );
			}
		}
	}

	/**
	 * Only the "javax.swing" toolkit is supported and the role is ignored. Any other toolkit,
	 * including null, is logged and gets null.
	 */
	public Object getUIFactory(String toolkit, String role, PluginHandle pluginHandle) {
		if( !"javax.swing".equals(toolkit) ) {
			log.info( "getUIFactory - toolkit '" + toolkit + "' not supported." );
			return null;
		}
		return new RouterPluginUIFactory(pluginHandle);
	}

	/**
	 * Returns true only on first start, when the stored resource has no content and is saved at
	 * once. Every later start returns false after reading the logging flag, and so does a start
	 * where the stored data could not be read.
	 */
	public boolean init( XMLResource persistentData, GSMServer gsm ) {
	    log.info( "init" );
		this.gsm = gsm;
		
		final long now = System.currentTimeMillis();
		gsm.addAlarmDescriptors( HEALTH, this, now );
		try {
			// The health alarm's timestamp is one millisecond after the descriptor registration,
			// so the state arrives later than the descriptor it refers to.
			gsm.dispatchAlarms( new Alarm[]{ new AlarmImpl( HEALTH[0], (byte) -4, 
															(byte) 10, now+1 ) }, this );
		} catch (GSMServer.PluginNotOwnerException e) {
			log.error( "init - publishing health alarm status", e );
		}
		
		// Loaded before the listeners are registered because every discovery and crosspoint
		// callback reads uriFactory.
		this.uriFactory = loadAlarmUriFactoryLoader();
		RouterDiscoveryInterface routerDiscovery = loadRouterDiscoveryFactory();
        this.discovery = routerDiscovery;
		this.discovery.addListener(this);
		this.discovery.addCrosspointListener(this);
		try {
			// No stored content means a first start. save hands the resource to the URI factory,
			// and the method reports the first start by returning true without reading any
			// attributes.
			if( persistentData.getContent() == null ) { // First time
				save(persistentData);
				return true;
			} else {
				// Reads the "logging" attribute of the stored document's root element. Any value
				// other than exactly "false" turns logging on, and a missing attribute leaves the
				// default of true.
				Node root = persistentData.getContentAsDOM().getFirstChild();
				NamedNodeMap attributes = root.getAttributes();
				if( attributes != null ) {
					Node attr = attributes.getNamedItem("logging"); // Note: to be set as boolean
					if( attr != null ) {
						this.logAlarms = !"false".equals(attr.getNodeValue());
					}
				}
			}
		} catch( XMLDBException xcpt ) {
			log.error( "init", xcpt );
		}
		return false;
	}

	/**
	 * Persistence is delegated entirely to the URI factory, which receives this plugin together
	 * with the resource to fill.
	 */
	public void save(XMLResource persistentData) {
	    uriFactory.setPersistentData( this, persistentData );
	}

	/**
	 * Tears down in a fixed order. First each known router's extended folder is removed, then
	 * destroyed is set so that ownsAlarm starts refusing, then the two listeners are unsubscribed,
	 * and last the health descriptor is withdrawn.
	 */
	public void destroy(XMLResource persistentData) {
	    log.debug( "destroy" );
		discovery.forEachRouter( new Visitor() {

			public boolean visit( RouterInterface router ) {
				log.debug( "destroy - removing " + router.getRouterName() );
				deregisterAlarms( router );
				return true;
			}
			
		});
		// From here on ownsAlarm returns false, so alarms still in flight are no longer claimed by
		// this plugin.
		destroyed = true;
		discovery.removeCrosspointListener(this);
		discovery.removeListener(this);
		log.debug( "destroy - removing router plug-in health alarm" );
		gsm.removeAlarmDescriptors(HEALTH, this, System.currentTimeMillis() );
	}

	/**
	 * Builds and dispatches a single batch for one destination whose source changed. The batch
	 * holds the alias alarms of the new source, the crosspoint alarms of the old and new input,
	 * and the source-label, crosspoint-status and destination-label text alarms. An oldInput or
	 * newInput of -1 means no source was or is routed.
	 */
	public void changeCrosspoint( RouterInterface router, int level, int output, int oldInput, int newInput, long timestamp ) {
		log.info("changeCrosspoint - Alarms for SINGLE destination updated"+
				 " (level "+level+", destination "+output+", oldInput "+oldInput+", newInput "+newInput+")" );
		String sourceLabel = null, destLabel = null;
		String[] connectedSourceAliases;
		
		// The lookups run in order, so if getSourceLabel throws, destLabel also stays null. A
		// ParameterException for newInput -1 is expected and is not logged. An AbstractMethodError
		// means the proxy implementation lacks the alias method; labels read before it keep their
		// values.
		try {
			RoutingSwitcherInterface proxy = router.getProxy();
			
			sourceLabel = proxy.getSourceLabel( level, newInput );
			destLabel = proxy.getDestinationLabel( level, output );
			
			connectedSourceAliases = proxy.getSrcAliases(level, newInput);
		} catch( ParameterException xcpt ) {
			if (newInput != -1)
				log.error( "changeCrosspoint - getting source label for source=" +
						   newInput + " level=" + level, xcpt );
			sourceLabel = null;
			connectedSourceAliases = null;
		} catch (AbstractMethodError e) {
			log.debug( "changeCrosspoint - aliases not supported", e );
			connectedSourceAliases = null;
		}
		
		// The event carries a level ID, but descriptors are built from the level's index in the
		// router.
		final int index = router.levelIDToIndex(level); // Note: level index on which cross point has changed
		
		// Five slots cover the old-input, new-input, source-at-destination, crosspoint-status and
		// destination-label alarms, or four when there is no old input. One more slot is added per
		// alias of the newly connected source, and those alias alarms fill the front of the array.
		final Alarm[] alarmArray = new Alarm[(oldInput == -1 ? 4 : 5) + (connectedSourceAliases == null 
														? 0 
														: connectedSourceAliases.length)];
		final byte NORMAL_LEVEL = uriFactory.getNormalLevel();
		final byte CRITICAL_LEVEL = uriFactory.getCriticalLevel();
		// i is shared by every section below. For example, oldInput 3 with two aliases of the new
		// source gives seven slots: aliases at 0 and 1, old input at 2, new input at 3, then
		// source label, crosspoint status and destination label at 4, 5 and 6.
		int i=0;
		if( connectedSourceAliases != null ) {
			final String CONNECTED_ALIAS = uriFactory.getAliasLabelOfSourceConnectedToDest();
			for( ; i < connectedSourceAliases.length; i++ ) {
				String alias = connectedSourceAliases[i];
				// The alias alarm is keyed by its position i in the alias array, so alias 0 of the
				// new source becomes alias 1 of the source connected to this destination.
				alarmArray[i] = new AlarmImpl( getTextAlarmDescriptor( router, index, output, i, CONNECTED_ALIAS ), 
											   NORMAL_LEVEL, NORMAL_LEVEL, alias, timestamp );
			}
		} else {
			log.debug( "changeCrosspoint - connectedSourceAliases is null" );
		}
		// The old and new crosspoint alarms pass the normal and critical levels in opposite order,
		// so the two alarms move in opposite directions. When there was no old input, this alarm
		// is skipped and the array is one slot shorter.
		if( oldInput != -1 )
			alarmArray[i++] = new AlarmImpl( getAlarmDescriptor(router, index, output, oldInput), 
											 NORMAL_LEVEL,
											 CRITICAL_LEVEL, timestamp );
		
		alarmArray[i++] = new AlarmImpl( getAlarmDescriptor(router, index, output, newInput),
										 CRITICAL_LEVEL,
										 NORMAL_LEVEL, 
										 timestamp );

		// A null label selects the critical level and is sent as null text. An empty label is
		// replaced by the 1-based source number, so newInput 4 with label "" is shown as "5".
		alarmArray[i++] = new AlarmImpl( getTextAlarmDescriptor( router, index, output, 
																 uriFactory.getTextLabelOfSourceAtDestination() ), 
										 (byte) 40, 
										 sourceLabel != null ? NORMAL_LEVEL : CRITICAL_LEVEL, 
										 "".equals(sourceLabel) ? String.valueOf(newInput+1) : sourceLabel, 
										 timestamp );
		// Shows the new pairing as 1-based numbers, e.g. newInput 2 to output 7 gives "3/8".
		alarmArray[i++] = new AlarmImpl( getTextAlarmDescriptor( router, index, output, 
																 uriFactory.getTextLabelOfCrosspointStatus() ), 
  										 NORMAL_LEVEL, 
 										 NORMAL_LEVEL, 
 									     getSourceDestinationText(newInput, output), 
 									     timestamp );
		alarmArray[i++] = new AlarmImpl( getTextAlarmDescriptor( router, index, output, 
																 uriFactory.getTextLabelOfDestination() ), 
										 NORMAL_LEVEL, 
										 NORMAL_LEVEL, 
										 destLabel, 
										 timestamp );
		
		// Dispatch is attempted once. If the server rejects ownership, the batch is only logged
		// and is not retried.
		try {
			gsm.dispatchAlarms(alarmArray, this);
		} catch (GSMServer.PluginNotOwnerException e) {
			log.error("changeCrosspoint",e);
		}
	}

	/**
	 * Builds the status descriptor for one destination/source pair. Its name is the 1-based source
	 * and its folder path is Router, router name with size, level, destination. For router "R1"
	 * with 16 inputs and 8 outputs, level ID 2 named "Video", output 0 and input 3, the name is
	 * "source 4" and the path is ["Router", "R1 (16x8)", "level 2 (Video)", "destination 1"]. The
	 * flag value is 1, or 17 while logging is off. It returns null when the level index is out of
	 * range or the built URI does not parse.
	 */
	private final AlarmDescriptor getAlarmDescriptor( RouterInterface router, 
													  int levelIndex, 
													  int output, 
													  int input ) {
		try{
			final int levelID = router.getLevelID( levelIndex );
			String uriString = uriFactory.getUri( router.getBaseURI(), 
												  router.getLongId(), 
												  output, 
												  input, 
												  levelID );
			return new AlarmDescriptorImpl( new URI(uriString), 
											"source " + (input+1), 
											new String[]{ "Router", 
														  router.getRouterName()
														   + " (" + router.getNumInputs() 
														   + "x" + router.getNumOutputs()
														   + ")",
														  "level " + levelID 
														    + " (" + router.getLevelName(levelID) + ')',
														  "destination " + (output + 1) }, 
										    router.routerType(), 
										    router.getRouterURI(), 
										    1 | (logAlarms ? 0 : 16) );
		} catch( ArrayIndexOutOfBoundsException xcpt ) {
			log.error( "getAlarmDescriptor - Invalid index", xcpt );
		} catch( URISyntaxException xcpt ) {
			log.error( "getAlarmDescriptor - Invalid URI (shouldn't happen!)", xcpt );
		}
		return null;
	}
	
	/**
	 * Create a text alarm descriptor with the given types 
	 * and outputOrInput or outputOrInputAlias.
	 *
	 * @param router
	 * @param level
	 * @param outputOrInput
	 * @param outputOrInputAlias
	 * @param type
	 * @return AlarmDescriptor
	 */
	private final AlarmDescriptor getTextAlarmDescriptor( RouterInterface router, 
														  int level, 
														  int outputOrInput,
														  int outputOrInputAlias,
														  String type ) {
		try {
			final int levelID = router.getLevelID( level );
			
			final String uriString;
			// The alias number selects which URI overload is used, so alias and non-alias text
			// alarms for the same source or destination get different URIs.
			if (outputOrInputAlias == UNDEFINED_ALIAS)
				/* 
				 * Source/destination
				 */
				uriString = uriFactory.getUri( router.getBaseURI(), 
											   router.getLongId(), 
											   outputOrInput, 
											   levelID, 
											   type );
			else
				/* 
				 * Source/destination alias alarm
				 */
				uriString = uriFactory.getUri( router.getBaseURI(), 
											   router.getLongId(), 
											   outputOrInput, 
											   outputOrInputAlias,
											   levelID, 
											   type );									    
			String name;
			final int outputOrInputPlus1 = outputOrInput+1;
			boolean isSource = false;
			// The type string is compared against each factory label in turn, and any type that
			// matches none of them is named as a destination alias. Only the source label and
			// source alias types set isSource, which makes the last path element "source n"
			// instead of "destination n". Alias numbers are shown 1-based, e.g. alias 0 of source
			// 4 is "alias 1 of source 5".
			if( uriFactory.getTextLabelOfSourceAtDestination().equals( type ) )
				name = "label of source connected to destination " + outputOrInputPlus1;
			else if( uriFactory.getTextLabelOfCrosspointStatus().equals( type ) )
				name = "source/destination " + outputOrInputPlus1;
			else if( uriFactory.getTextLabelOfDestination().equals( type ))
				name = "label of destination " + outputOrInputPlus1;
			else if(uriFactory.getTextLabelOfSource().equals( type )) {
				name = "label of source " + outputOrInputPlus1;
				isSource = true;
			} else if(uriFactory.getTextLabelOfSourceAlias().equals( type )) {
				name = "alias " + (outputOrInputAlias+1) + " of source " + outputOrInputPlus1;
				isSource = true;
			} else if(uriFactory.getAliasLabelOfSourceConnectedToDest().equals( type )) {
				name = "alias " + (outputOrInputAlias+1) + " of source connected to destination " + outputOrInputPlus1;
			} else { // Dest alias
				name = "alias " + (outputOrInputAlias+1) + " of destination " + outputOrInputPlus1;
			}
			
			// Same four-level path as the status descriptors, but the flag value is 4, or 20 while
			// logging is off.
			return new AlarmDescriptorImpl( new URI(uriString), 
											name, 
											new String[]{ "Router", 
														  router.getRouterName()
														   + " (" + router.getNumInputs() 
														   + "x" + router.getNumOutputs()
														   + ")",
														  "level " + levelID 
														    + " (" + router.getLevelName(levelID) + ')',
														  isSource ? "source " + outputOrInputPlus1 
																	: "destination " + outputOrInputPlus1}, 
											router.routerType(), 
											router.getRouterURI(), 
											4 | (logAlarms ? 0 : 16) );
		} catch( ArrayIndexOutOfBoundsException xcpt ) {
			log.error( "getTextAlarmDescriptor - Invalid index", xcpt );
		} catch( URISyntaxException xcpt ) {
			log.error( "getTextAlarmDescriptor - Invalid URI (shouldn't happen!)", xcpt );
		}
		return null;
	}
	
	/**
	 * Create a text alarm descriptor of the given types.
	 *
	 * @param router
	 * @param level
	 * @param outputOrInput
	 * @param type
	 * @return AlarmDescriptor 
	 */
	private final AlarmDescriptor getTextAlarmDescriptor( RouterInterface router, 
														  int level, 
														  int outputOrInput,
														  String type ) {
		// Passing UNDEFINED_ALIAS makes the main builder use the URI form without an alias number.
		return getTextAlarmDescriptor(router, level, outputOrInput, UNDEFINED_ALIAS, type);
	}
	
	/**
	 * Gives the same first two path elements that both descriptor builders produce. The folder
	 * added in routerAdded and removed in deregisterAlarms therefore has the same name as the
	 * router level of the alarm paths.
	 */
	private String[] getPathForRouter( RouterInterface router ) {
		return new String[]{ "Router", 
							  router.getRouterName()
							   + " (" + router.getNumInputs() 
							   + "x" + router.getNumOutputs() + ")"
		};
	}

	/**
	 * A null router is logged with a fresh Throwable to record the caller's stack, and then
	 * ignored.
	 */
	private void deregisterAlarms( RouterInterface router ) {
		if( router == null ) {
			log.error( "deregisterAlarms - router is null", new Throwable() );
			return;
		}
		gsm.removeExtendedFolder( this, 
								  getPathForRouter(router), 
								  System.currentTimeMillis() );
	}
	
	/**
	 * Registers the router's folder, attaches live label and alias listeners when the proxy
	 * supports them, and then dispatches one batch with the current text state of every level,
	 * source and destination.
	 */
	public void routerAdded( final RouterInterface router ) {
		gsm.addExtendedFolder(this, getPathForRouter(router), System.currentTimeMillis() );
		final RoutingSwitcherInterface proxy = router.getProxy();
		// Only LogicalRouter proxies receive live label and alias updates. Other proxies get only
		// this initial snapshot and later crosspoint changes.
		if (proxy instanceof LogicalRouter) { // Proxy = alias labels implementation
			((LogicalRouter) proxy).addDestLabelListener(new DestLabelListener(){
				// The command carries parallel arrays, with destIds[i] labelled labels[i]. Each
				// pair becomes one destination-label alarm at the normal level, and all of them
				// are sent together.
				public void handleDestLabel(DestLabelCommand cmd) {
					final int levelId = cmd.getLevelId();
					final int level = router.levelIDToIndex(levelId);
					final int[] destIds = cmd.getDestIds();
					final String[] labels = cmd.getLabels();
					final int count = destIds.length;
					Alarm[] alarms = new Alarm[count];
					long timestamp = System.currentTimeMillis();
					final byte NORMAL = uriFactory.getNormalLevel();
					final String DEST = uriFactory.getTextLabelOfDestination();
					for (int i=0; i < count; i++) {
						alarms[i] = new AlarmImpl(getTextAlarmDescriptor(router, level, destIds[i], DEST), 
								NORMAL,
								NORMAL,
								labels[i],
								timestamp 
						);
					}
					try {
						gsm.dispatchAlarms( alarms, RouterPlugin.this );
					} catch( GSMServer.PluginNotOwnerException xcpt ) {
						log.error( "routerAdded.<DestLabelListener>.handleDestLabel", xcpt );
					}
				}
				// A null or empty collection does nothing. Otherwise each command is handled and
				// dispatched on its own, so one collection leads to one dispatch per command.
				public void handleDestLabel(Collection<DestLabelCommand> labelCommands) {
					if (null == labelCommands || labelCommands.size() < 1) return;
					for (DestLabelCommand cmd : labelCommands) {
						handleDestLabel(cmd);
					}
				}
			});

			((LogicalRouter) proxy).addSourceLabelListener(new SourceLabelListener(){
				// For each relabelled source, sends the source-label alarm and also refreshes the
				// source-at-destination alarm of every output currently routed from that source.
				// For example, source 2 routed to outputs 0 and 5 yields three alarms. A null
				// label selects the critical level.
				public void handleSourceLabel(SourceLabelCommand cmd) { 
					if( log.isDebugEnabled() )
						log.debug( "handleSourceLabel - cmd: " + ArrayUtils.toString(cmd.getLabels()) );
					
					final int levelId = cmd.getLevel();
					final int level = router.levelIDToIndex(levelId);
					final int numOuputs = router.getNumOutputs();
					List<Alarm> alarmList = new ArrayList<Alarm>();
					final long now = System.currentTimeMillis();
					
					// Statuses are read once per command. If they are null, the whole command is
					// abandoned and nothing is dispatched.
					final int[][] routerStatuses = router.getRouterStatuses();
					if( routerStatuses == null ) {
						log.error("routerAdded.<SourceLabelListener>.handleSourceLabel - Router error; statuses not available anymore; aborting");
						return;
					}
					
					final byte NORMAL = uriFactory.getNormalLevel();
					final byte CRITICAL = uriFactory.getCriticalLevel();
					final String CONNECTED_SOURCE = uriFactory.getTextLabelOfSourceAtDestination();
					final String SOURCE = uriFactory.getTextLabelOfSource();
					final String[] sourceLabels = cmd.getLabels();
					// The loop is bounded by the label array, so sourceIds must be at least as
					// long as it.
					final int length = sourceLabels.length;
					final int[] sourceIds = cmd.getSourceIds();
					// Source label alarm plus one alarm per destination the source is connected to
					for( int t = 0; t < length; t++ ) {
						final int sourceId = sourceIds[t];
						final String sourceLabel = sourceLabels[t];
						alarmList.add(new AlarmImpl(getTextAlarmDescriptor(router, level, sourceId, SOURCE), 
								(byte) -3,
								sourceLabel != null ? NORMAL : CRITICAL, 
										sourceLabel,
										now 
						) );
						// routerStatuses[level][output] holds the source routed to each output,
						// indexed by level index rather than level ID.
						for( int output = 0; output < numOuputs; output++ ) {
							final int connectedSource = routerStatuses[level][output];
							if( connectedSource == sourceId )
								alarmList.add( new AlarmImpl( getTextAlarmDescriptor( router, level, output, CONNECTED_SOURCE ), 
															  (byte) -3,
															  sourceLabel != null ? NORMAL : CRITICAL, 
															  sourceLabel,
															  now ) );
						}
					}
					Alarm[] alarms = alarmList.toArray( new Alarm[alarmList.size()] );
					try {
						gsm.dispatchAlarms(alarms, RouterPlugin.this);
					} catch (GSMServer.PluginNotOwnerException e) {
						log.error("routerAdded.<SourceLabelListener>.handleSourceLabel",e);
					}
				}
				public void handleSourceLabel(Collection<SourceLabelCommand> labelCommands) {
					if (null==labelCommands||labelCommands.size()<1) return;
					for (SourceLabelCommand cmd : labelCommands) {
						handleSourceLabel(cmd);
					}
				}
			});
			
			((LogicalRouter) proxy).addSourceAliasListener(new SourceAliasListener(){
				// A command concerns one source. Each entry of the parallel arrays sourceAliasIds
				// and aliases becomes one source-alias alarm at the normal level, keyed by that
				// alias ID.
				public void handleSourceAlias(SourceAliasCommand cmd) {
					if( log.isDebugEnabled() )
						log.debug( "handleSourceAlias - cmd: " + ArrayUtils.toString(cmd.getSourceAliases()) );
					
					final int levelId = cmd.getLevelId();
					final int level = router.levelIDToIndex(levelId);
					final int sourceId = cmd.getSourceId();
					final int[] sourceAliasIds = cmd.getSourceAliasIds();
					final String[] aliases = cmd.getSourceAliases();
					final int count = sourceAliasIds.length;
					Alarm[] alarms = new Alarm[count];
					long timestamp = System.currentTimeMillis();
					final byte NORMAL = uriFactory.getNormalLevel();
					final String textLabelOfSourceAlias = uriFactory.getTextLabelOfSourceAlias();
					if (aliases != null) {
						for (int i=0; i < count; i++) {
							alarms[i] = new AlarmImpl(
									getTextAlarmDescriptor(router, level, sourceId, sourceAliasIds[i], textLabelOfSourceAlias), 
									NORMAL,
									NORMAL,
									aliases[i],
									timestamp
							);
						}
					}
					try {
						gsm.dispatchAlarms(alarms, RouterPlugin.this);
					} catch (GSMServer.PluginNotOwnerException e) {
						log.error("routerAdded.<DestLabelListener>.handleDestLabel",e);
					}
				}
				public void handleSourceAlias(Collection<SourceAliasCommand> aliasCommands) {
					if (null==aliasCommands||aliasCommands.size()<1) return;
					for (SourceAliasCommand cmd : aliasCommands) {
						handleSourceAlias(cmd);
					}
				}
			});
			
			((LogicalRouter) proxy).addDestAliasListener(new DestAliasListener(){
				// Mirrors the source alias handler for one destination. Each dest alias ID with
				// its text becomes one destination-alias alarm at the normal level.
				public void handleDestAlias(DestAliasCommand cmd) {
					if( log.isDebugEnabled() )
						log.debug( "handleSourceAlias - cmd: " + ArrayUtils.toString(cmd.getDestAliases()) );
					
					final int levelId = cmd.getLevelId();
					final int level = router.levelIDToIndex(levelId);
					final int destId = cmd.getDestId();
					final int[] destAliasIds = cmd.getDestAliasIds();
					final String[] aliases = cmd.getDestAliases();
					final int count = destAliasIds.length;
					final Alarm[] alarms = new Alarm[count];
					long timestamp = System.currentTimeMillis();
					final byte NORMAL = uriFactory.getNormalLevel();
					final String textLabelOfDestAlias = uriFactory.getTextLabelOfDestinationAlias();
					if (aliases != null) {
						for (int i=0; i < count; i++) {
							alarms[i] = new AlarmImpl(
									getTextAlarmDescriptor(router, level, destId, destAliasIds[i], textLabelOfDestAlias), 
									NORMAL,
									NORMAL,
									aliases[i],
									timestamp
							);
						}
					}
					try {
						gsm.dispatchAlarms(alarms, RouterPlugin.this);
					} catch (GSMServer.PluginNotOwnerException e) {
						log.error("routerAdded.<DestLabelListener>.handleDestLabel",e);
					}
				}
				public void handleDestAlias(Collection<DestAliasCommand> aliasCommands) {
					if (null==aliasCommands||aliasCommands.size()<1) return;
					for (DestAliasCommand cmd : aliasCommands) {
						handleDestAlias(cmd);
					}
				}
			});
		}
		final long now = System.currentTimeMillis();
		// Dispatch all alarms:
		List<Alarm> alarmList = new ArrayList<Alarm>();
		// Without statuses the snapshot is abandoned before anything is dispatched, while the
		// folder and any listeners added above stay in place.
		final int[][] routerStatuses = router.getRouterStatuses();
		if( routerStatuses == null ) {
			log.error("routerAdded - Router error; statuses not available anymore; aborting");
			return;
		}
		
		final byte NORMAL = uriFactory.getNormalLevel();
		final byte CRITICAL = uriFactory.getCriticalLevel();
		int levelID;
		// Label and alias lookups on the proxy take the level ID, while descriptors and the
		// statuses array take the level index; both are carried through the loops.
		for( int level = 0; level < router.getNumLevels(); level++ ) {
			levelID = router.getLevelID(level);
			// Note: input -> source		
			for( int input = 0; input < router.getNumInputs(); input++ ) {
				String sourceLabel = null;
				String [] srcAliases = null;
				// If the label lookup throws, srcAliases stays null and no alias alarms are sent
				// for this source. If only the alias method is missing, the label already read is
				// kept.
				try {
					sourceLabel = proxy.getSourceLabel( levelID, input );
					srcAliases = proxy.getSrcAliases(levelID, input);
				} catch( ParameterException xcpt ) {
					log.error( "routerAdded - getting source label for level=" + levelID + " source=" + input, xcpt );
				} catch (AbstractMethodError e) {
					log.debug("routerAdded - source aliases not supported for level="+levelID+" source="+input,e);
				}
				// Sent at the critical level when no label could be read, otherwise at the normal
				// level.
				alarmList.add(new AlarmImpl( getTextAlarmDescriptor( router, level, input, 
																	 uriFactory.getTextLabelOfSource() ), 
						(byte) -3,
						sourceLabel != null ? NORMAL : CRITICAL, 
						sourceLabel,
						now 
				) );
				if( srcAliases != null ) {
					// Alias alarms are keyed by their array position. A null entry is sent at the
					// critical level with null text.
					for (int i=0; i< srcAliases.length; i++) {
						String alias = srcAliases[i];
						alarmList.add(new AlarmImpl( getTextAlarmDescriptor( router, level, input, i,
																			 uriFactory.getTextLabelOfSourceAlias() ), 
								(byte) -3,
								alias != null ? NORMAL : CRITICAL, 
								alias,
								now
						));
					}
				} else {
					log.debug( "routerAdded - srcAliases is null" );
				}
			}
			// connectedSource is -1 when nothing is routed to the output. The ParameterException
			// that follows is then expected and is not logged. The lookups run in sequence, so an
			// exception leaves every later value null.
			for( int output = 0; output < router.getNumOutputs(); output++ ) {
				int connectedSource = routerStatuses[level][output];
				String sourceLabel = null;
				String destLabel = null;
				String[] destAliases = null, connectedSourceAliases = null;
				try {
					sourceLabel = proxy.getSourceLabel( levelID, connectedSource );
					destLabel = proxy.getDestinationLabel( levelID, output );
					destAliases = proxy.getDestAliases(levelID, output);
					connectedSourceAliases = proxy.getSrcAliases(levelID, connectedSource);
				} catch( ParameterException xcpt ) {
					if (connectedSource != -1)
						log.error( "routerAdded - getting source label for level=" + levelID + " source=" + connectedSource, xcpt );
				} catch (AbstractMethodError e) {
					log.debug( "routerAdded - aliases not supported", e );
				}
				// Each output always gets three text alarms: the label of its connected source,
				// the source/destination pair, and its own label. Alias alarms follow when they
				// are available.
				alarmList.add(new AlarmImpl( getTextAlarmDescriptor( router, level, output, 
																	 uriFactory.getTextLabelOfSourceAtDestination() ), 
						(byte) -3,
						sourceLabel != null ? NORMAL : CRITICAL, 
						sourceLabel,
						now 
				) );
				alarmList.add(new AlarmImpl( getTextAlarmDescriptor( router, level, output, 
																	 uriFactory.getTextLabelOfCrosspointStatus() ), 
						(byte) -3,
						NORMAL, 
						getSourceDestinationText(connectedSource, output),
						now 
				) );
				alarmList.add(new AlarmImpl( getTextAlarmDescriptor( router, level, output, 
																	 uriFactory.getTextLabelOfDestination() ), 
						(byte) -3,
						NORMAL, 
						destLabel,
						now 
				) );
				if( destAliases != null ) {
					for( int i = 0; i < destAliases.length; i++ ) {
						String alias = destAliases[i];
						alarmList.add( new AlarmImpl( getTextAlarmDescriptor( router, level, output, i, 
																			  uriFactory.getTextLabelOfDestinationAlias() ),
								(byte) -3,
								alias != null ? NORMAL : CRITICAL,
								alias,
								now ) );
					}
				} else {
					log.debug( "routerAdded - destAliases is null" );
				}
				if( connectedSourceAliases != null ) {
					for( int i = 0; i < connectedSourceAliases.length; i++ ) {
						String alias = connectedSourceAliases[i];
						alarmList.add( new AlarmImpl( getTextAlarmDescriptor( router, level, output, i, 
																			  uriFactory.getAliasLabelOfSourceConnectedToDest() ),
								(byte) -3,
								alias != null ? NORMAL : CRITICAL,
								alias,
								now ) );
					}
				} else {
					log.debug( "routerAdded - connectedSourceAliases is null" );
				}
			}
		}

        
		// All levels go out in a single dispatch. For example, one level with two inputs of one
		// alias each and two outputs, each with one dest alias and a connected source having one
		// alias, gives 2×2 + 2×5 = 14 alarms.
		Alarm[] alarms = alarmList.toArray( new Alarm[alarmList.size()] );
		try {
			gsm.dispatchAlarms( alarms, this );
		} catch (GSMServer.PluginNotOwnerException e) {
			log.error("routerAdded",e);
		}
	}
	
	/**
	 * Only the router's folder is removed. No alarms are dispatched.
	 */
	public void routerRemoved( RouterInterface router ) {
		log.info( "routerRemoved - router=" + router );
		deregisterAlarms(router);
	}
	
	/**
	 * Only logged. Labels and folders stay as they were until the router is removed or added
	 * again.
	 */
	public void routerChanged( RouterInterface router ) {
	    if( log.isInfoEnabled() )
	        log.info( "routerChanged - router=" + router );
	}
	
	/**
	 * Treated like a removal: the router's folder is dropped.
	 */
	public void routerError( RouterInterface router ) {
		this.deregisterAlarms(router);
	}
	
	@Override
	public String toString() {
		return "Router plug-in";
	}
	
	/**
	 * Lazily lists folder contents for a path below a router folder. One element lists level
	 * folders, two list source and destination folders, three return the descriptors of one source
	 * or destination, and longer paths return an empty array. For example ["R1 (16x8)", "level 2
	 * (Video)", "destination 3"] returns the descriptors for output index 2 on level ID 2.
	 */
	public Object[] getChildren(AlarmFolder folder, String[] path) {
		final Pattern routerNamePattern = uriFactory.getRouterNamePattern();
		final Pattern levelPattern = uriFactory.getLevelPattern();
		final Pattern destinationPattern = uriFactory.getDestinationPattern();
		final Pattern sourcePattern = uriFactory.getSrcPattern();
        
		// path[0] is read without a length check, so the path must have at least one element.
		// Group 1 of the router-name pattern has to yield the name that discovery.getRouter
		// accepts.
		Matcher matcher = routerNamePattern.matcher(path[0]);
		if( !matcher.matches() ) {
			log.warn( "getChildren - Invalid path[0] - " + path[0] );
			return new Object[0];
		}
		
		final String routerName = matcher.group(1);
        final RouterInterface router = discovery.getRouter( routerName );
		if( router == null ) {
			log.warn( "getChildren - router is null" );
			return new Object[0];
		}
		if( path.length == 1 ) {
			Object[] folders = new Object[router.getNumLevels()];
			for( int levelIndex = 0; levelIndex < router.getNumLevels(); levelIndex++ ) {
				int levelID = router.getLevelID(levelIndex);
				folders[levelIndex] = new AlarmFolderImpl(folder, "level " + levelID
																   + " (" + router.getLevelName(levelID) + ')');
			}
			return folders; 
		} else {
			matcher = levelPattern.matcher(path[1]);
			if( !matcher.matches() ) {
				log.warn( "getChildren - Invalid path[1] - " + path[1] );
				return new Object[0];
			}
			// The level ID is parsed here but not checked. It is converted to an index only when
			// the descriptors are built.
			final int levelID = Integer.parseInt( matcher.group(1) );
			if( path.length == 2 ) {
				List<AlarmFolder> folderList = new ArrayList<AlarmFolder>();
				// Sources come first, then destinations, all numbered from 1. A router with 2
				// inputs and 3 outputs lists source 1, source 2, destination 1, destination 2,
				// destination 3.
				for( int input = 0; input < router.getNumInputs(); input++ ) 
					folderList.add( new AlarmFolderImpl( folder, "source " + (input+1)) );
				for( int output = 0; output < router.getNumOutputs(); output++ ) 
					folderList.add( new AlarmFolderImpl( folder, "destination " + (output+1)) );
				Object[] folders = folderList.toArray(new Object[folderList.size()]);
				return folders;
			} else {
				final int output, input;
				final boolean source;
				// The destination pattern is tried first. The matched folder number is 1-based and
				// is converted to a 0-based index.
				matcher = destinationPattern.matcher(path[2]);
				final Matcher matcherSource = sourcePattern.matcher(path[2]);
				
				if( matcher.matches() ) {
					output = Integer.parseInt( matcher.group(1) )-1;
					input = -1;
					source = false;
				} else if( matcherSource.matches() ) {
					input = Integer.parseInt( matcherSource.group(1) )-1;
					output = -1;
					source = true;
				} else {
					log.warn( "getChildren - Invalid path[2] - " + path[2] );
					return new Object[0];
				}
				
				if( path.length == 3 ) { // Last level
					Object[] alarms;
					int level = router.levelIDToIndex(levelID);
					// A source folder holds its label descriptor and one descriptor per alias. The
					// alias lookup takes the level ID, while the builders take the index.
					if( source ) {
						List<AlarmDescriptor> alarmList = new ArrayList<AlarmDescriptor>();
						alarmList.add( getTextAlarmDescriptor( router, level, input, uriFactory.getTextLabelOfSource() ) );
						String[] srcAliases;
						try {
							srcAliases = router.getProxy().getSrcAliases(levelID, input);
						} catch (AbstractMethodError ame) {
							log.debug( "getChildren", ame );
							srcAliases = null;
						}
						if( srcAliases != null ) {
							for( int i = 0; i < srcAliases.length; i++ ) {
								alarmList.add( getTextAlarmDescriptor(router, level, input, i, uriFactory.getTextLabelOfSourceAlias() ) );
							}
						} else {
							log.debug( "getChildren - srcAliases is null" );
						}
						alarms = alarmList.toArray( new Object[alarmList.size()] );
					} else {
						// A destination folder holds one status descriptor per input, then its
						// three text descriptors, then its own aliases, then the aliases of the
						// source currently routed to it. If statuses are null, everything built so
						// far is discarded and an empty array is returned.
						List<AlarmDescriptor> alarmList = new ArrayList<AlarmDescriptor>();
						for( int i = 0; i < router.getNumInputs(); i++ ) {
							alarmList.add( getAlarmDescriptor(router, level, output, i) );
						}
						alarmList.add( getTextAlarmDescriptor( router, level, output,
															   uriFactory.getTextLabelOfSourceAtDestination() ) );
						alarmList.add( getTextAlarmDescriptor(router, level, output, 
															  uriFactory.getTextLabelOfCrosspointStatus() ) );
						alarmList.add( getTextAlarmDescriptor( router, level, output, 
															   uriFactory.getTextLabelOfDestination() ) );
						String[] destAliases;
						try {
							destAliases = router.getProxy().getDestAliases(levelID, output);
						} catch (AbstractMethodError ame) {
							log.debug( "getChildren", ame );
							destAliases = null;
						}
						if( destAliases != null ) {
							for( int i = 0; i < destAliases.length; i++ ) {
								alarmList.add( getTextAlarmDescriptor( router, level, output, i, 
																	   uriFactory.getTextLabelOfDestinationAlias() ) );
							}
						} else {
							log.info( "getChildren - destAliases is null" );
						}
						
						final int[][] routerStatuses = router.getRouterStatuses();
		                if( routerStatuses == null ) {
		                	log.error("routerAdded - Router error; statuses not available anymore; aborting");
		                	return new Object[0];
		                }
		                int connectedSource = routerStatuses[level][output];
		                
		                String[] srcAliases;
						try {
							srcAliases = router.getProxy().getSrcAliases(levelID, connectedSource);
						} catch (AbstractMethodError ame) {
							log.debug( "getChildren", ame );
							srcAliases = null;
						}
						if( srcAliases != null ) {
							for( int i = 0; i < srcAliases.length; i++ ) {
								alarmList.add( getTextAlarmDescriptor(router, level, output, i, 
																	  uriFactory.getAliasLabelOfSourceConnectedToDest() ) );
							}
						} else {
							log.info( "getChildren - srcAliases is null" );
						}
						
						alarms = alarmList.toArray( new Object[alarmList.size()] );
					}
					return alarms;
				} else {
					log.error( "getChildren - Path too long (" + path.length + ")" );
					return new Object[0];
				}
			}
		}
	}

    /**
     * Refuses everything after destroy. Otherwise it claims the health descriptor and any
     * descriptor whose URI scheme equals the factory's scheme.
     */
    public boolean ownsAlarm(AlarmDescriptor desc) {
    	if( destroyed ) {
    		if( log.isDebugEnabled() )
    			log.debug( "ownsAlarm - destroyed, skipping " + desc );
    		return false;
    	}
    	
    	if( HEALTH[0].equals(desc) )
    		return true;
    	
		final String uriScheme = uriFactory.getScheme();
		final URI uri = desc.getURI();
		return uriScheme.equals( uri.getScheme() );
	}
    
	/**
	 * Rebuilds a current descriptor from a stored one by parsing its URI, so names and paths
	 * reflect the router as it is now. It returns null when the alarm is not owned, the URI
	 * matches no pattern, or the router or level no longer exists.
	 */
	public AlarmDescriptor resolveAlarm(AlarmDescriptor desc) {
		final boolean DEBUG = log.isDebugEnabled();
		if( DEBUG )
			log.debug( "resolveAlarm - " + desc );
		if( !ownsAlarm(desc) ) {
			if( DEBUG )
				log.debug( "resolveAlarm - " + desc + " not owned" );
			return null;
		}
		if( HEALTH[0].equals( desc ) ) {
			if( DEBUG )
				log.debug( "resolveAlarm - " + desc + " is HEALTH" );
			return HEALTH[0];
		}
    	
		final URI uri = desc.getURI();
		
		final Pattern sourceAtDestinationPattern = uriFactory.getSourceAtDestinationPattern();
		final Pattern destPattern = uriFactory.getDestPattern();
		final Pattern destAliasPattern = uriFactory.getDestAliasPattern();
		final Pattern crosspointStatusPattern = uriFactory.getCrosspointStatusPattern();
		final Pattern statusPattern = uriFactory.getStatusPattern();
		final Pattern sourcePattern = uriFactory.getSourcePattern();
		final Pattern sourceAliasPattern = uriFactory.getSourceAliasPattern();
		final Pattern sourceDestAliasPattern = uriFactory.getSourceDestAliasPattern();
		
		final String uriString = uri.toString();
		if( uriFactory.isTextAlarm(uriString) ) {
			Matcher matcher;
			final String textAlarmType;
			
			// The patterns are tried in a fixed order and the first match wins, so a URI that
			// could match two patterns is resolved as the earlier type. The matcher kept is the
			// one used for the group lookups below.
			if( (matcher=sourceAtDestinationPattern.matcher(uriString)).matches() ) { // Source of destination label
				textAlarmType = uriFactory.getTextLabelOfSourceAtDestination();
			} else if( (matcher=crosspointStatusPattern.matcher(uriString)).matches() ) { // Crosspoint status
				textAlarmType = uriFactory.getTextLabelOfCrosspointStatus();
			} else if( (matcher=destPattern.matcher(uriString)).matches() ) { // Destination label
				textAlarmType = uriFactory.getTextLabelOfDestination();
			} else if( (matcher=sourcePattern.matcher(uriString)).matches()) { // Source label
				textAlarmType = uriFactory.getTextLabelOfSource();
			} else if( (matcher=sourceAliasPattern.matcher(uriString)).matches()) { // Source alias label
				textAlarmType = uriFactory.getTextLabelOfSourceAlias();
			} else if( (matcher=destAliasPattern.matcher(uriString)).matches()) { // Dest alias label
				textAlarmType = uriFactory.getTextLabelOfDestinationAlias();
			} else if( (matcher=sourceDestAliasPattern.matcher(uriString)).matches()) { // Source alias label of destination
				textAlarmType = uriFactory.getAliasLabelOfSourceConnectedToDest();
			} else {
				log.error( "resolveAlarm - URI has incorrect pattern: " + uriString );
				return null;
			}
			
			// Routers are looked up by the long ID held in the URI here, not by name as in
			// getChildren.
			final MirandaLongID longID = new MirandaLongID( uriFactory.getLongIdGroup( matcher ) );
			final int levelID = Integer.parseInt( uriFactory.getTextLevelGroup( matcher ) ); 
			final int output = Integer.parseInt( uriFactory.getOuputGroup( matcher ) );
			int outputOrInputAlias = UNDEFINED_ALIAS;
			// Only the three alias types carry an alias group. The other types keep
			// UNDEFINED_ALIAS, which selects the non-alias URI form again.
			if( textAlarmType.equals( uriFactory.getTextLabelOfSourceAlias() ) 
					|| textAlarmType.equals( uriFactory.getTextLabelOfDestinationAlias() ) 
					|| textAlarmType.equals( uriFactory.getAliasLabelOfSourceConnectedToDest() ) ) {
				outputOrInputAlias = Integer.parseInt( uriFactory.getAliasGroup( matcher ) );
			}
			
			final RouterInterface router = discovery.getRouter(longID);
			if( router == null ) {
				if( DEBUG )
					log.debug( "resolveAlarm - router not found " + longID );
				return null;
			}
			final int levelIndex = router.levelIDToIndex(levelID);
			// A level missing from the router maps to index -1 and yields null instead of a
			// descriptor.
			if (levelIndex==-1) { //this level does not exist anymore
				return null;
			}
			return getTextAlarmDescriptor(router, levelIndex, output, outputOrInputAlias, textAlarmType);
		} else { // Status alarms
			// Any URI that is not a text alarm has to match the status pattern, whose groups give
			// the level, output and input.
			final Matcher matcher = statusPattern.matcher(uriString);
			if( !matcher.matches() ) {
				log.error( "resolveAlarm - URI has incorrect pattern: " +uriString,
						   log.isDebugEnabled() ? new Throwable() : null );
				return null;
			}
			
			final MirandaLongID longID = new MirandaLongID( uriFactory.getLongIdGroup( matcher ) );
			final int levelID = Integer.parseInt( uriFactory.getLevelGroup( matcher ) );
			final int output = Integer.parseInt( uriFactory.getOuputGroup( matcher ) );
			final int input = Integer.parseInt( uriFactory.getInputGroup( matcher ) );
			
			final RouterInterface router = discovery.getRouter(longID);
			if( router == null ) {
				if( DEBUG )
					log.debug( "resolveAlarm - router not found " + longID );
				return null;
			}
			final int levelIndex = router.levelIDToIndex(levelID);
			if (levelIndex==-1) { //this level does not exist anymore
				return null;
			}
			return getAlarmDescriptor(router, levelIndex, output, input);
		}
    }

    /**
     * Returns a level for the given descriptor. The health alarm always gets 10. Status URIs are
     * tried first, then each text pattern. URIs matching nothing, unknown routers, levels or
     * destinations get -3. Text alarms that still exist are always at the normal level. Status
     * alarms are normal when their input is the one currently routed, and critical otherwise.
     */
    public byte getAlarmState(AlarmDescriptor desc) {
    	if( HEALTH[0].equals(desc) ) {
    		return 10;
    	}
    	
    	final String uriString = desc.getURI().toString();
    	final Pattern labelPattern = uriFactory.getSourceAtDestinationPattern();
    	final Pattern srcDestPattern = uriFactory.getCrosspointStatusPattern();
    	final Pattern destAliasPattern = uriFactory.getDestAliasPattern();
    	final Pattern statusPattern = uriFactory.getStatusPattern();
    	final Pattern destPattern = uriFactory.getDestPattern();
    	final Pattern sourcePattern = uriFactory.getSourcePattern();
    	final Pattern sourceAliasPattern = uriFactory.getSourceAliasPattern();
    	final Pattern sourceDestAliasPattern = uriFactory.getSourceDestAliasPattern();
        boolean source = false;
    	Matcher matcher = statusPattern.matcher(uriString);
    	// The nested checks set source only for the source-label and source-alias patterns. For
    	// those, the output group actually carries the source number.
    	if( !matcher.matches() ) {
    		matcher = labelPattern.matcher(uriString);
    		if( !matcher.matches() ) {
    			matcher = srcDestPattern.matcher(uriString);
    			if( !matcher.matches() ) {
    				matcher = destPattern.matcher(uriString);
    				if( !matcher.matches() ) {
    					matcher = sourcePattern.matcher(uriString);
    					if( !matcher.matches() ) {
    						matcher = sourceAliasPattern.matcher(uriString);
    						if( !matcher.matches() ) {
    							matcher = destAliasPattern.matcher(uriString);
    							if( !matcher.matches() ) {
    								matcher = sourceDestAliasPattern.matcher(uriString);
    								if( !matcher.matches() ) {
	    								log.error( "getAlarmState - URI has incorrect pattern: " + uriString );
	    								return -3;
    								}
    							}
    						} else {
    							source = true;
    						}
    					} else {
    						source = true;
    					}
    				}
    			}
    		}
			// Text alarms take their level from the text level group, while status alarms below
			// use the plain level group.
			final MirandaLongID longID = new MirandaLongID( uriFactory.getLongIdGroup( matcher ) );
			final int levelID = Integer.parseInt( uriFactory.getTextLevelGroup( matcher ) );
			final int output = Integer.parseInt( uriFactory.getOuputGroup( matcher ) );
			
			final RouterInterface router = discovery.getRouter(longID);
			if( router == null ) {
				log.debug( "getAlarmState - router not found " + longID );
				return -3;
			}
			
			final int levelIndex = router.levelIDToIndex(levelID);
			if (levelIndex==-1) { //this level does not exist anymore
				log.warn( "getAlarmState - level not found " + levelID );
				return -3;
			}
			// Source text alarms are checked against the input count. With 16 inputs, source index
			// 16 gets -3 and index 15 gets the normal level.
			if( source ) {
				if( router.getNumInputs() <= output ) {
					return -3;
				} else {
					return uriFactory.getNormalLevel(); // Input label always OK
				}
			}
			final int[][] routerStatuses = router.getRouterStatuses();
			if( routerStatuses == null ) {
				log.warn( "getAlarmState - router error for " + longID );
				return -3;
			}
			// Destination text alarms must fall within the level's statuses row, whose length is
			// the number of outputs.
			if( routerStatuses[levelIndex].length <= output ) {
				log.warn( "getAlarmState - destination not found " + output );
				return -3;
			}
			if( log.isDebugEnabled() )
				log.debug( "getAlarmState - valid text alarm: " + uriString );
			return uriFactory.getNormalLevel();
    	}
    	final MirandaLongID longID = new MirandaLongID( uriFactory.getLongIdGroup( matcher ) );
    	final int levelID = Integer.parseInt( uriFactory.getLevelGroup( matcher ) );
		final int output = Integer.parseInt( uriFactory.getOuputGroup( matcher ) );
		final int input = Integer.parseInt( uriFactory.getInputGroup( matcher ) );
		
    	final RouterInterface router = discovery.getRouter(longID);
    	if( router == null ) {
			log.debug( "getAlarmState - router not found " + longID );
			return -3;
		}
    	
    	final int levelIndex = router.levelIDToIndex(levelID);
    	if (levelIndex==-1) { //this level does not exist anymore
			log.warn( "getAlarmState - level not found " + levelID );
			return -3;
		}
    	// Unlike the text branch, missing statuses give 40 here rather than -3.
    	final int[][] routerStatuses = router.getRouterStatuses();
    	if( routerStatuses == null ) {
    		log.warn( "getAlarmState - router error for " + longID );
    		return 40;
    	}
		
    	if( routerStatuses[levelIndex].length <= output ) {
			log.warn( "getAlarmState - destination not found " + output );
			return -3;
		}
		final int connectedInput = routerStatuses[levelIndex][output];
		if( log.isDebugEnabled() )
			log.debug( "getAlarmState - valid alarm: " + uriString + " ... " + (input == connectedInput));
		// For example, if output 5 currently carries input 3, the status alarm for input 3 is
		// normal and the alarms for every other input on output 5 are critical.
		return input == connectedInput 
					 ? uriFactory.getNormalLevel() 
					 : uriFactory.getCriticalLevel(); 
    }

    /**
     * Returns the live text of a text alarm by matching its URI and asking the router's proxy.
     * Source labels and aliases are answered before statuses are read, while the remaining types
     * depend on the source currently routed. Unmatched URIs, lost routers and unknown levels get
     * fixed English strings, and lookup failures give null.
     */
    public String getAlarmText(AlarmDescriptor desc) {
    	final String uriString = desc.getURI().toString();

    	final Pattern sourceAtDestinationPattern = uriFactory.getSourceAtDestinationPattern();
    	final Pattern crosspointStatusPattern = uriFactory.getCrosspointStatusPattern();
    	final Pattern destPattern = uriFactory.getDestPattern();
    	final Pattern sourcePattern = uriFactory.getSourcePattern();
    	final Pattern destAliasPattern = uriFactory.getDestAliasPattern();
    	final Pattern sourceAliasPattern = uriFactory.getSourceAliasPattern();
    	final Pattern sourceDestAliasPattern = uriFactory.getSourceDestAliasPattern();
    	Matcher matcher;
    	final String textAlarmType;
    	if( (matcher=sourceAtDestinationPattern.matcher(uriString)).matches() ) {// Source of destination label
    		textAlarmType = uriFactory.getTextLabelOfSourceAtDestination();
	    } else if( (matcher=crosspointStatusPattern.matcher(uriString)).matches() ) {// Crosspoint status
	    	textAlarmType = uriFactory.getTextLabelOfCrosspointStatus();
		} else if( (matcher=destPattern.matcher(uriString)).matches() ) { // Destination label
			textAlarmType = uriFactory.getTextLabelOfDestination();
		} else if( (matcher=sourcePattern.matcher(uriString)).matches()) { // Source label
			textAlarmType = uriFactory.getTextLabelOfSource();
		} else if( (matcher=sourceAliasPattern.matcher(uriString)).matches()) { // Source alias label
			textAlarmType = uriFactory.getTextLabelOfSourceAlias();
		} else if( (matcher=destAliasPattern.matcher(uriString)).matches()) { // Dest alias label
			textAlarmType = uriFactory.getTextLabelOfDestinationAlias();
		} else if( (matcher=sourceDestAliasPattern.matcher(uriString)).matches()) { // Source alias label of destination
			textAlarmType = uriFactory.getAliasLabelOfSourceConnectedToDest();
		} else {
			log.error( "getAlarmText - URI has incorrect pattern: " + uriString );
			return "Unknown output";
		}
    	final MirandaLongID longID = new MirandaLongID( uriFactory.getLongIdGroup( matcher ) );
    	final int levelID = Integer.parseInt( uriFactory.getTextLevelGroup( matcher ) );
    	final int output = Integer.parseInt( uriFactory.getOuputGroup( matcher ) );
    	
    	final RouterInterface router = discovery.getRouter(longID);
    	if( router == null ) {
			log.debug( "getAlarmText - router not found " + longID );
			return "Lost router";
		}

    	final int levelIndex = router.levelIDToIndex( levelID );
    	if( levelIndex == -1 ) {
			log.warn( "getAlarmText - level not found " + levelID );
			return "Unknown level";
		}
    	
    	// For source types the output group holds the source index, which is passed straight to
    	// the label lookup.
    	if( uriFactory.getTextLabelOfSource().equals(textAlarmType) ) {
    		try {
    			return router.getProxy().getSourceLabel( levelID, output );
			} catch( ParameterException xcpt ) {
				log.error( "getAlarmText - getting source label for source = " + output + " levelID = " + levelID, xcpt );
				return null;
			}
    	} else if( uriFactory.getTextLabelOfSourceAlias().equals(textAlarmType) ) {
    		final int aliasId = Integer.parseInt( uriFactory.getAliasGroup( matcher ) );
    		final String[] srcAliases = router.getProxy().getSrcAliases(levelID, output);
    		if( srcAliases != null ) {
    			// aliasId indexes the alias array directly, so it must be below the array's
    			// length. A null entry gives null text.
    			if( srcAliases[aliasId] != null ) {
    				return srcAliases[aliasId];
    			} else {
    				if( log.isDebugEnabled() )
    					log.debug( "getAlarmText - getting alias of source : " + output + " levelID = " + levelID + " alias = " + aliasId + " longid = " + longID );
    				return null;
    			}
    		} else {
				log.warn( "getAlarmText - getting alias of source = " + output + " levelID = " + levelID + " alias = " + aliasId + " longid = " + longID );
				return null;
			}
    	} else if( uriFactory.getTextLabelOfDestinationAlias().equals(textAlarmType) ) {
    		final int aliasId = Integer.parseInt( uriFactory.getAliasGroup( matcher ) );
    		final String[] destAliases = router.getProxy().getDestAliases(levelID, output);
    		if( destAliases != null ) {
    			if( destAliases[aliasId] != null ) {
    				return destAliases[aliasId];
    			} else {
    				if( log.isDebugEnabled() )
    					log.debug( "getAlarmText - getting alias of destination : " + output + " levelID = " + levelID + " alias = " + aliasId + " longid = " + longID );
    				return null;
    			}
    		} else {
				log.warn( "getAlarmText - getting alias of destination = " + output + " levelID = " + levelID + " alias = " + aliasId + " longid = " + longID );
				return null;
			}
    	}
    	
    	// Statuses are read once and used by all remaining types, including the alias of the
    	// connected source.
    	final int[][] routerStatuses = router.getRouterStatuses();
    	if( uriFactory.getAliasLabelOfSourceConnectedToDest().equals(textAlarmType) ) {
			final int aliasId = Integer.parseInt( uriFactory.getAliasGroup( matcher ) );
			if( routerStatuses == null ) {
				log.error("getAlarmText - Router error; statuses not available anymore; aborting");
				return null;
			}
			// The text follows the source routed now. After a crosspoint change, the same URI
			// returns the new source's alias at that position.
			final int connectedSource = routerStatuses[levelIndex][output];
			final String[] srcAliases = router.getProxy().getSrcAliases(levelID, connectedSource);
			if( srcAliases != null ) {
				return srcAliases[aliasId];
			} else {
				log.warn( "getAlarmText - getting alias of source = " + output + " levelID = " + levelID + " alias = " + aliasId );
				return null;
			}
    	}
    	
    	if( routerStatuses == null ) {
			log.warn( "getAlarmText - router error for " + longID );
			return "Router error";
		}
    	
    	if( routerStatuses[levelIndex].length <= output ) {
			log.warn( "getAlarmText - destination not found " + output );
			return "Unknown output";
		}
		// input is the source currently routed to the output, or -1 when none is.
		final int input = routerStatuses[levelIndex][output];
		if( uriFactory.getTextLabelOfSourceAtDestination().equals(textAlarmType) ) {
			try {
				return router.getProxy().getSourceLabel(levelID, input);
			} catch( ParameterException xcpt ) {
				// Compares with -1, the value used when no source is routed, so the expected
				// failure for an empty output is not logged.
				if ( input != UNDEFINED_ALIAS )
					log.error( "getAlarmText - getting source label for source=" + input 
							   + " levelID=" + levelID, xcpt );
				return null;
			}
		} else if( uriFactory.getTextLabelOfCrosspointStatus().equals(textAlarmType) ) {
			return getSourceDestinationText(input, output);
		}
		// Any text type not handled above ends here and is answered with the destination label.
		try {
			return router.getProxy().getDestinationLabel( levelID, output );
		} catch( ParameterException xcpt ) {
			if (input != UNDEFINED_ALIAS)
				log.error( "getAlarmText - getting destination label for source=" + input 
						   + " levelID=" + levelID, xcpt);
			return null;
		}
    }

	/**
	 * Gives the 1-based "source/destination" pair, with a space in place of the source when none
	 * is routed. For example (4, 9) gives "5/10" and (-1, 0) gives " /1".
	 */
	private static String getSourceDestinationText( int source, int destination ) {
		return (source == -1 ? " " : String.valueOf(source+1)) + "/" + (destination+1);
	}    
	
    /**
     * The system property "router.dicovery.factory" may name a class that implements
     * RouterDicoveryLoaderInterface and has a public no-argument constructor. Without it the
     * default factory singleton is used. Class loading and instantiation failures are logged as
     * warnings and give null.
     */
    private RouterDiscoveryInterface loadRouterDiscoveryFactory() {
    	final String classToLoad = System.getProperty("router.dicovery.factory");
    	RouterDiscoveryInterface routerDiscovery = null;
        try{
        	if(classToLoad != null){
                Class factoryClass = Class.forName(classToLoad);
                RouterDicoveryLoaderInterface routerDicoveryFactoryInterface = (RouterDicoveryLoaderInterface) factoryClass.newInstance();
                routerDiscovery = routerDicoveryFactoryInterface.getRouterDiscovery();
        	} else {
        		RouterDiscoveryFactoryIcontrol factory = RouterDiscoveryFactoryIcontrol.getInstance();
        		routerDiscovery = factory.getRouterDiscovery();        		
        	}
        }
        catch(ClassNotFoundException e){
        	log.warn("loadRouterDiscoveryFactory", e);
        }
        catch(InstantiationException e){
        	log.warn("loadRouterDiscoveryFactory", e);
        }
        catch(IllegalAccessException e){
        	log.warn("loadRouterDiscoveryFactory", e);
        }
        catch(SecurityException e){
        	log.warn("loadRouterDiscoveryFactory", e);
        }
        return routerDiscovery;
    }
	    
    /**
     * Works the same way with the "router.alarm.uri.factory" property and AlarmUriLoaderInterface,
     * falling back to the default loader singleton. Loading failures give null.
     */
    private AlarmUriInterface loadAlarmUriFactoryLoader() {
    	final String classToLoad = System.getProperty("router.alarm.uri.factory");
    	AlarmUriInterface alarmUriInterface = null;
        try{
        	if(classToLoad != null){
                Class factoryClass = Class.forName(classToLoad);
                AlarmUriLoaderInterface alarmUriFactoryLoaderInterface = (AlarmUriLoaderInterface) factoryClass.newInstance();
                alarmUriInterface = alarmUriFactoryLoaderInterface.getUriFactory();
        	} else {
        		AlarmUriLoaderIcontrol alarmUriLoaderIcontrol = AlarmUriLoaderIcontrol.getInstance();
        		alarmUriInterface = alarmUriLoaderIcontrol.getUriFactory();
        	}
        }
        catch(ClassNotFoundException e){
        	log.warn("loadAlarmUriFactoryLoader", e);
        }
        catch(InstantiationException e){
        	log.warn("loadAlarmUriFactoryLoader", e);
        }
        catch(IllegalAccessException e){
        	log.warn("loadAlarmUriFactoryLoader", e);
        }
        catch(SecurityException e){
        	log.warn("loadAlarmUriFactoryLoader", e);
        }
        return alarmUriInterface;
    }

	/**
	 * Reports the current value of the logging flag without synchronisation.
	 */
	public boolean isLoggingAlarms() {
		return logAlarms;
	}

	/**
	 * True from construction until destroy sets destroyed.
	 */
	public boolean isLive() {
		return !destroyed;
	}

}
