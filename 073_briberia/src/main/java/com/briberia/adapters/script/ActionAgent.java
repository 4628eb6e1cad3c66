package com.briberia.adapters.script;

import com.briberia.adapter.gsmservice.GSMServerFactory;
import com.briberia.adapter.vroom.util.VroomConnector;
import com.briberia.adapters.agent.spi.AbstractAgent;
import com.briberia.adapters.inputmanager.js.JsInputManager;
import com.briberia.adapters.inputmanager.js.JsRouterSource;
import com.briberia.adapters.script.js.JsBackgroundActionContext;
import com.briberia.adapters.script.js.JsChannel;
import com.briberia.adapters.script.js.JsChannelManager;
import com.briberia.adapters.script.js.JsControlProperty;
import com.briberia.adapters.script.js.JsDSI;
import com.briberia.adapters.script.js.JsData;
import com.briberia.adapters.script.js.JsGPIManager;
import com.briberia.adapters.script.js.JsHead;
import com.briberia.adapters.script.js.JsKXNavigator;
import com.briberia.adapters.script.js.JsLevel;
import com.briberia.adapters.script.js.JsRoom;
import com.briberia.adapters.script.js.JsRoomManager;
import com.briberia.adapters.script.js.JsTimerManager;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.management.MBeanUtils;
import com.briberia.icontrol.gsm.server.core.js.GSM;
import com.briberia.icontrol.gsm.server.core.js.GSMAlarm;
import com.briberia.icontrol.gsm.server.core.js.GSMPlugin;
import com.briberia.icontrol.gsm.server.core.js.Navigator;
import com.briberia.icontrol.gsm.server.core.js.SNMPAgent;
import com.briberia.icontrol.gsm.server.core.js.SNMPPoller;
import com.briberia.icontrol.gsm.server.core.js.SNMPTrapReceiver;
import com.briberia.icontrol.gsm.server.core.js.SNMPVarbind;
import com.briberia.icontrol.gsm.server.core.js.ScriptedAlarmConsumerPlugin;
import com.briberia.icontrol.scripting.js.CDMP;
import com.briberia.icontrol.scripting.js.Cell;
import com.briberia.icontrol.scripting.js.Gateway;
import com.briberia.icontrol.scripting.js.JiniAttributes;
import com.briberia.icontrol.scripting.js.JiniServiceItem;
import com.briberia.icontrol.scripting.js.KaleidoAlto;
import com.briberia.icontrol.scripting.js.KaleidoK2;
import com.briberia.icontrol.scripting.js.KaleidoX;
import com.briberia.icontrol.scripting.js.NV5100MC;
import com.briberia.icontrol.scripting.js.RCP100;
import com.briberia.icontrol.scripting.js.RemoteScripting;
import com.briberia.icontrol.scripting.js.Router;
import com.briberia.icontrol.scripting.js.Row;
import com.briberia.icontrol.scripting.js.RowCells;
import com.briberia.icontrol.scripting.js.SerialDevice;
import com.briberia.icontrol.scripting.js.Spreadsheet;
import com.briberia.icontrol.scripting.js.SpreadsheetRows;
import com.briberia.icontrol.scripting.js.WorkBook;
import com.briberia.icontrol.scripting.js.XMLHttpRequest;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DAOManagerException;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.script.ActionBean;
import com.briberia.store.hibernatedb.event.DatabaseEvent;
import com.briberia.store.hibernatedb.event.DatabaseEventTypeEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.WrappedException;

/**
 * ActionAgent listens for gsmalarm events and executes javascript code.
 */
public class ActionAgent extends AbstractAgent implements Observer, ActionAgentMBean {
	private static final Log log = LogFactory.getLog(ActionAgent.class);
	
	private static final Context jsContext;
	private static final Scriptable actionAgentScope;
	private static final ActionAgent fINSTANCE;
	static {
		// Order matters here: the constructor reads jsContext and actionAgentScope, so both must
		// be assigned before fINSTANCE is created. Creating the instance first would hand null to
		// class registration.
		jsContext = Context.enter();
		// This is the one global scope for the agent, holding the standard JavaScript objects.
		// Every listener's context object and every fireAction context is created in it, so the
		// globals put here are seen by all actions.
		actionAgentScope = jsContext.initStandardObjects(null);
		fINSTANCE = new ActionAgent();
	}
	/**
	 * Static initialization runs once per class loader, so every caller gets the same agent.
	 */
	public static ActionAgent getInstance() {
		return fINSTANCE;
	}
	
	/**
	 * The alarm action listeners, keyed by the uuid of their ActionBean
	 */
	private final Map<String, ActionAlarmListener> actionAlarms = new HashMap<String, ActionAlarmListener>();

	/**
	 * creates the ActionAgent, sets up the scripting scope and registers the MBean
	 */
	protected ActionAgent() {
		// Classes must be registered before initializeScripting, which builds objects through
		// newObject by constructor name. Rhino can only construct a name that is already defined
		// in the scope.
		registerJavaScriptClasses(actionAgentScope);
		initializeScripting(jsContext, actionAgentScope);

		try {
			// A registration failure is only logged. The agent still works, but fireAction and
			// getActionNames are then unreachable over JMX.
			MBeanUtils.registerMBean(this, MBEAN_NAME, ActionAgentMBean.class);
		} catch (Exception e) {
			if (log.isWarnEnabled()) {
				log.warn("Failed to register ActionAgentMBean " + e.getMessage());
			}
		}
	}

	protected void registerJavaScriptClasses(Scriptable actionAgentScope) {
		// Each Context.enter must be matched by an exit on the same thread. The finally block
		// keeps that pairing even when registering a class throws.
		Context jsContext = Context.enter();
		
		try {
			// Disabling JIT means to use interpreter mode.
			jsContext.setOptimizationLevel(-1);
			
			// initializeScripting, fireAction and ActionAlarmListener create objects by names such
			// as "DSI", "GSM" and "BackgroundActionContextJs", so the classes behind those names
			// must stay in this list. The generic array is built from a raw one, which is why the
			// warning is suppressed.
			@SuppressWarnings("unchecked")
			Class<Scriptable>[] jsClasses = new Class[] {
					// JavaScript build-in classes
					JsKXNavigator.class,	// offers Java navigator() methods
					JsBackgroundActionContext.class,
					JsDSI.class,
					JsData.class,
					JsControlProperty.class,
					JsGPIManager.class,
					JsTimerManager.class,
					JsChannelManager.class,
					JsChannel.class,
					JsLevel.class,
					JsRoomManager.class,
					JsRoom.class,
					JsHead.class,
					
					//GSM JavaScript build-in classes
					Navigator.class,
					
					GSM.class,
					GSMAlarm.class,
					GSMPlugin.class,
					ScriptedAlarmConsumerPlugin.class,
					SNMPAgent.class,
					SNMPVarbind.class,
					SNMPPoller.class,
					SNMPPoller.SNMPResultEvent.class,
					SNMPTrapReceiver.class,
					SNMPTrapReceiver.SNMPTrapEvent.class,

					// ICS JavaScript build-in classes
					XMLHttpRequest.class,
					WorkBook.class,
					Spreadsheet.class,
					SpreadsheetRows.class,
					Row.class,
					RowCells.class,
					Cell.class,

					// ICS JavaScript build-in classes (Hardware devices)
					KaleidoAlto.class,
					KaleidoK2.class,
					KaleidoX.class,
					RCP100.class,
					Gateway.class,
					Router.class,
					CDMP.class,
					JiniAttributes.class,
					JiniServiceItem.class,
					RemoteScripting.class,
					SerialDevice.class,
					NV5100MC.class,

					// Input JavaScript build-in classes
					JsInputManager.class,
					JsRouterSource.class,
			};

			for (Class<Scriptable> jsClass : jsClasses) {
				ScriptUtil.registerJsClass(actionAgentScope, jsClass);
			}
		} finally {
			Context.exit();
		}
	}

	/**
	 * creates the scripting objects and puts them into the given scope
	 * @param jsContext context used to create the objects
	 * @param actionAgentScope global scope receiving the objects
	 */
	protected void initializeScripting(Context jsContext,
			Scriptable actionAgentScope) {
		//creates the navigator and puts it into the global scope
		log.info("Creating Rhino objects for background actions");

		//Register existing objects into actionAgentScope

		//First the old CORE objects
		Scriptable navigator = jsContext.newObject(actionAgentScope, "KXNavigator");
		((JsKXNavigator)navigator).setVroomConnector(VroomConnector.getInstance());
		// Scripts reach these objects as globals under the keys used here ("navigator", "dsi",
		// "channelManager" and so on). Renaming a key breaks every script that uses the old name.
		actionAgentScope.put("navigator", actionAgentScope, navigator);
		
		JsDSI dsi = (JsDSI)jsContext.newObject(actionAgentScope, "DSI");
		actionAgentScope.put("dsi", actionAgentScope, dsi);
		
		//the JsChannelManager gets the vroom connector too
		JsChannelManager channelManager = (JsChannelManager)jsContext.newObject(actionAgentScope, "ChannelManager");
		channelManager.setVroomConnector(VroomConnector.getInstance());
		actionAgentScope.put("channelManager", actionAgentScope, channelManager);
		
		JsGPIManager gpiManager = (JsGPIManager)jsContext.newObject(actionAgentScope, "GPIManager");
		actionAgentScope.put("gpiManager", actionAgentScope, gpiManager);

		JsTimerManager timerManager = (JsTimerManager)jsContext.newObject(actionAgentScope, "TimerManager");
		actionAgentScope.put("timerManager", actionAgentScope, timerManager);
		
		JsRoomManager roomManager = (JsRoomManager)jsContext.newObject(actionAgentScope, "RoomManager");
		actionAgentScope.put("roomManager", actionAgentScope, roomManager);
				
		//New ICONTROL part
		
		//this is the new navigator object. If you want the old navigator, use navigator.
		//Puts objects into scope
		
		Scriptable iControlNavigator = jsContext.newObject(actionAgentScope, "Navigator");
		actionAgentScope.put("inavigator", actionAgentScope, iControlNavigator);

		Scriptable inputManager = jsContext.newObject(actionAgentScope, "InputManager");
		actionAgentScope.put("inputManager", actionAgentScope, inputManager);

		//Creates the GSM object bound to the GSM server
		//puts it into the global scope
		Scriptable gsm = jsContext.newObject(actionAgentScope, "GSM");
		((GSM)gsm).initialize(GSMServerFactory.getInstance().getGSMServer());
		// The GSM object is bound to the server before it is published, so a script never sees an
		// uninitialized gsm.
		actionAgentScope.put("gsm", actionAgentScope, gsm);
		
		// A single plain object with gsm as its parent is published twice. gsm.snmpPlugins and
		// inavigator.snmpPlugins are the same instance, so an entry added through one name is
		// visible through the other.
		Scriptable snmpPlugins = jsContext.newObject(gsm, "Object");
		gsm.put("snmpPlugins", gsm , snmpPlugins);
		iControlNavigator.put("snmpPlugins", iControlNavigator , snmpPlugins);
	}

	/**
	 * Loads the configuration from the database if available <br>
	 * Registers the ActionAgent as listener on the ActionBean DAO.
	 */
	public synchronized void init(Map args) throws ServiceException {
		// Each stored bean gets a listener that enters actionAlarms before bindOnGsm. A
		// ServiceException from the constructor or from binding propagates, skipping the remaining
		// beans and the DAO listener binding. A listener that failed to bind is still in the map
		// and still gets a dispose attempt in stop.
		try {
			BeanDAO<ActionBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ACTION_BEAN);
			List<ActionBean> beans = dao.getAllBeans();
			
			for (ActionBean bean : beans) {
				ActionAlarmListener listener = new ActionAlarmListener(actionAgentScope, bean.getAlarmURI());
				updateActionAlarmListener(listener, bean);
				listener.bindOnGsm();
			}
			
			// This is bound after the initial load. Bean changes from here on reach the agent
			// through update().
			dao.bindDAOListener(this);
			log.debug("bound dao istener for BeanClassEnum.ACTION_BEAN");
		} catch (DAOException e) {
			throw new ServiceException(e);
		} catch (DAOManagerException e) {
			throw new ServiceException(e);
		}
	}
	
	/**
	 * Disposes all listeners and unbinds from the ActionBean DAO.
	 */
	@Override
	public synchronized void stop() {
		//dispose listeners
		for (Map.Entry<String, ActionAlarmListener> entry : actionAlarms.entrySet()) {
			// A failed dispose is only logged, so every remaining listener still gets its own
			// dispose attempt.
			try {
				entry.getValue().dispose();
			} catch (ServiceException e) {
				log.warn("Error disposing ActionAlarmListener with uuid '" + entry.getKey() + "'");
			}
		}
		
		// The map is emptied even for listeners whose dispose failed.
		actionAlarms.clear();
		
		try {
			BeanDAO<ActionBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ACTION_BEAN);
			dao.unbindDAOListener(this);
		} catch (DAOException e) {
			log.error("cannot unbind dao listener", e);
		} catch (DAOManagerException e) {
			log.error("cannot unbind dao listener", e);
		}
		
		super.stop();
	}
	
	/**
	 * Method to reload java listeners. Will stop the service and call start again.
	 * @param args arguments for start method
	 */
	public synchronized void reload(String[] args) throws ServiceException {
		// Java monitors are reentrant, so calling the synchronized stop from this synchronized
		// method does not block. Both steps run under the same lock, so no update() can interleave
		// between them.
		stop();
		start(args);
	}
	
	/**
	 * Called from the DAO when the ActionBeans have been modified. 
	 */
	public synchronized void update(Observable o, Object arg) {
		// The argument must be a List of DatabaseEvent; any other type throws ClassCastException
		// here. Op types other than ADD, UPDATE and DELETE are ignored.
		List<DatabaseEvent> events = (List<DatabaseEvent>)arg;
		for (DatabaseEvent event : events) {
			log.debug("update received event: " + event.getOptype());
			
			if (event.getOptype() == DatabaseEventTypeEnum.ADD) {
				createActionBean(event.getUuid());
			} else if (event.getOptype() == DatabaseEventTypeEnum.UPDATE) {
				ActionAlarmListener listener = actionAlarms.get(event.getUuid());
				if (listener != null) {
					try {
						ActionBean newBean = getActionBean(event.getUuid());
						// StringUtils.equals treats two nulls as equal. With the same URI, the
						// existing GSM binding is kept and only the scripts are replaced. A new
						// URI needs a fresh binding, so the old listener is disposed and a new one
						// is created.
						if (StringUtils.equals(newBean.getAlarmURI(), listener.getAlarmURI())) {
							updateActionAlarmListener(listener, getActionBean(event.getUuid()));
						} else {
							//different alarm uri, delete the listener and create a new one.
							deleteActionAlarmListener(event.getUuid());
							createActionBean(event.getUuid());
						}
					} catch (Exception e) {
						log.warn("Could not update action since bean with uuid '"+event.getUuid()+"' could not be retreived.", e);
						deleteActionAlarmListener(event.getUuid());
					}
				} else {
					// An UPDATE for a uuid that has no listener is handled like an ADD.
					log.warn("Trying to update an non existent alarm for uuid '" + event.getUuid() + "'. Creating it...");
					createActionBean(event.getUuid());
				}
			} else if (event.getOptype() == DatabaseEventTypeEnum.DELETE) {
				deleteActionAlarmListener(event.getUuid());
			}
		}
	}
	
	/**
	 * create the ActionAlarmListener for the ActionBean with the given uuid
	 * @param uuid uuid of ActionBean
	 */
	private void createActionBean(String uuid) {
		// Every failure is logged, not thrown, so one bad bean does not stop update() from
		// handling the remaining events.
		try {
			ActionBean bean = getActionBean(uuid);
			try {
				ActionAlarmListener listener = new ActionAlarmListener(actionAgentScope, bean.getAlarmURI());
				updateActionAlarmListener(listener, bean);
				listener.bindOnGsm();
			} catch (ServiceException e) {
				log.fatal("Could not create ActionAlarmListener for alarm '"+bean.getAlarmURI()+"'", e);
			}
		} catch (NotFoundException e) {
			log.warn("ActionBean with uuid '"+uuid+"' could not be found.");
		} catch (DAOException e) {
			log.fatal("Could not get ActionBean with uuid '"+uuid+"'", e);
		} catch (DAOManagerException e) {
			log.fatal("Could not get ActionBean with uuid '"+uuid+"'", e);
		}
	}
	
	/**
	 * retrieve the ActionBean with the given uuid from database
	 * @param uuid uuid of ActionBean
	 * @return ActionBean with given uuid
	 * @throws NotFoundException ActionBean with uuid could not be found
	 * @throws DAOException
	 * @throws DAOManagerException
	 */
	private ActionBean getActionBean(String uuid) throws NotFoundException, DAOException, DAOManagerException {
		BeanDAO<ActionBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ACTION_BEAN);
		return dao.retrieve(uuid);
	}
	
	/**
	 * update the ActionAlarmListener with the data from bean
	 * @param listener listener to update
	 * @param bean bean from database with the new version
	 */
	private void updateActionAlarmListener(ActionAlarmListener listener, ActionBean bean) {
		// This is the only place a listener enters actionAlarms, keyed by the bean's uuid.
		// Re-putting the same listener on an update leaves the map unchanged.
		actionAlarms.put(bean.getUUID(), listener);
		
		// Each setter clears that state's compiled function, so the new script text is compiled on
		// the next matching alarm. A null string leaves that state without an action.
		listener.setOnChangeAction(bean.getOnChangeAction().getString());
		listener.setOnCritical_ErrorAction(bean.getOnCritical_ErrorAction().getString());
		listener.setOnDisabledAction(bean.getOnDisabledAction().getString());
		listener.setOnMajorAction(bean.getOnMajorAction().getString());
		listener.setOnMinor_WarningAction(bean.getOnMinor_WarningAction().getString());
		listener.setOnNormal_OKAction(bean.getOnNormal_OKAction().getString());
	}
	
	/**
	 * deletes the ActionAlarmListener with given uuid
	 * @param uuid uuid of ActionBean
	 */
	private void deleteActionAlarmListener(String uuid) {
		// remove returns null for an unknown uuid, so a second delete of the same uuid does
		// nothing.
		ActionAlarmListener listener = actionAlarms.remove(uuid);
		if (listener != null) {
			try {
				listener.dispose();
			} catch (ServiceException e) {
				log.warn("Error disposing ActionAlarmListener with uuid '"+uuid+"'");
			}
		}
	}
	
	/**
	 * fires the onChange script of the action with the given friendly name
	 * @param actionName
	 */
	public void fireAction(String actionName) throws NotFoundException, Exception {
		// Only the onChange script runs here, with a null alarm, in a fresh context object rather
		// than any listener's. It is compiled on every call. A null script returns without running
		// anything and without an error.
		BeanDAO<ActionBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ACTION_BEAN);
		String uuid = dao.getUUIDForFriendlyName(actionName);
		ActionBean bean = dao.retrieve(uuid);
		
		String script = bean.getOnChangeAction().getString();
		Function function = null;
		
		//create a new Javascript Object, then execute the script in it
		Scriptable jsObject = null;
		try {
			Context cx = Context.enter();
			jsObject = cx.newObject(actionAgentScope, "BackgroundActionContextJs");
		} finally {
			Context.exit();
		}
		if (script != null) {
			function = ActionUtil.compile(jsObject, "onChange", script);
			try {
				ActionUtil.execute(jsObject, null, function);
			} catch (WrappedException e) {
				log.error("Error executing script '"+actionName+"'", e.getWrappedException());
				throw new Exception(e.getWrappedException());
			} catch (Exception e) {
				log.error("Error executing script '"+actionName+"'", e);
				throw e;
			}
		}
	}
	
	/**
	 * @return sorted list of the registered ActionBeans' friendly names
	 */
	public List<String> getActionNames() {
		List<String> list = new ArrayList<String>();
		
		BeanDAO<ActionBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ACTION_BEAN);
		List<ActionBean> actions = dao.getAllBeans();
		for (ActionBean action : actions) {
			list.add(action.getFriendlyName());
		}

		// Names sort by String natural order, which is case-sensitive, so uppercase letters sort
		// before lowercase. Duplicate friendly names are kept.
		Collections.sort(list);
		
		return list;
	}
}
