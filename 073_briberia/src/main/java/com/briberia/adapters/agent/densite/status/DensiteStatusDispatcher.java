/*
 * Forwards data-service changes and configuration events to the controller's session as
 * unsolicited status messages, and feeds status levels to the alarm/LED manager. init must run
 * first. It binds this object as listener on each active registry URI, hooks DAO listeners for
 * resolution settings (plus room and layout when the frame model lacks S06 support) and attaches
 * to the resolution manager. handle then sends a status for enabled URIs and caches the derived
 * StatusState per URI. The inner listeners send a 24-bit status ID built from 22 or 23, or one
 * resolution message per active head, each with 0x18 as the first send argument.
 */
package com.briberia.adapters.agent.densite.status;

import com.briberia.adapter.vroom.proxy.mbeans.X11HeadInfo;
import com.briberia.adapter.vroom.resolution.ResolutionManager;
import com.briberia.adapters.agent.densite.DensiteAddress;
import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.messages.AbstractStatusMessage;
import com.briberia.adapters.agent.densite.messages.DensiteMessageFactory;
import com.briberia.adapters.agent.densite.messages.SendHeadResolutionMessage;
import com.briberia.adapters.agent.densite.messages.SendStatusMessage;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;
import com.briberia.adapters.agent.densite.service.MainDensiteThread;
import com.briberia.commons.observer.Observer;
import com.briberia.commons.observer.Subject;
import com.briberia.commons.util.URINode;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmConsumer;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.LowPriorityDataListener;
import com.briberia.monako.data.Status;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.head.ResolutionSettingsBean;
import com.briberia.monako.data.bean.layout.MultiHeadLayoutBean;
import com.briberia.monako.data.bean.room.RoomBean;
import com.briberia.monako.data.entity.GPI_LineData;
import com.briberia.monako.data.entity.ProbingPrimitivePropertyData;
import com.briberia.monako.data.entity.VideoFormatData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.dsi.spi.DSIManager;
import com.briberia.monako.dsi.spi.DataServiceException;
import com.briberia.monako.dsi.spi.DataServiceInterface;
import com.briberia.monako.resources.FrameModelFactory;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.Logger;

/**
 * A single eagerly created instance serves as data listener, alarm consumer and, when the blast
 * property is set, a background sender thread.
 */
public class DensiteStatusDispatcher extends Thread implements DataListener, 
																AlarmConsumer, LowPriorityDataListener {
	/**
	 * The singleton.
	 */
	private static DensiteStatusDispatcher fINSTANCE = new DensiteStatusDispatcher();
	/**
	 * The logging agency.
	 */
	private Log log = LogFactory.getLog(DensiteStatusDispatcher.class);
	/**
	 * The set of URI the adapter is listening to.
	 */
	private Set<URINode> uris;
	/**
	 * The status mapper registry.
	 */
	private DensiteStatusMapperRegistry registry;
	/**
	 * The data service reference.
	 */
	private DataServiceInterface dsi;
	/**
	 * Singleton retrieval.
	 * @return
	 */
	public static DensiteStatusDispatcher getInstance() {
		// The instance exists from class load, but its registry, data service and listeners stay
		// unset until init is called.
		return fINSTANCE;
	}
	/**
	 * The led manager reference.
	 */
	private DensiteAlarmAndReportManager ledManager = DensiteAlarmAndReportManager.getInstance();
	/**
	 * The current states.
	 */
	private HashMap<URINode, StatusState> states = new HashMap<URINode, StatusState>();
	/**
	 * The DAO listener.
	 */
	private ResolutionDAOListener resolutionDAOListener = new ResolutionDAOListener();
	/**
	 * The DAO listener.
	 */
	private LayoutDAOListener layoutDAOListener = new LayoutDAOListener();
	/**
	 * The resolution listener.
	 */
	private ResolutionListener resolutionListener = new ResolutionListener();
	/**
	 * The resolution manager proxy.
	 */
	private ResolutionManager resolutionManager;
	
   /**
    * The UTF-8 charset.
    */
   protected final static Charset charset = Charset.forName("UTF-8");
	/**
	 * The constructor.
	 */
	private DensiteStatusDispatcher() {
		super();
	}
	/**
	 * Initialize the dispatcher
	 */
	public void init() {
		// handle reads registry, so init must run before any data reaches this listener.
		registry = DensiteStatusMapperRegistry.getInstance();
		uris = DensiteStatusMapperRegistry.getInstance().getURIs();
		dsi = DSIManager.getDSIFactory().getDataService();
		
		for (URINode uri : uris) {
			if (registry.isActive(uri)) {
				// A null URI is skipped even when the registry reports it active.
				if (uri != null) {
					try {
						// The alarm is registered before binding so the catch can remove it again
						// when binding fails, leaving no alarm for an unbound URI.
						ledManager.addManagedAlarm(uri, StatusState.LEVEL_NORMAL);
						dsi.bindListener(uri, this, null);
					} catch (DataServiceException e) {
						ledManager.removeManagedAlarm(uri);
						log.error("could not bind uri " + uri.getURIString(), e);
					}
				}
			}
		}
		// Listen to resolution modification
		BeanDAO<ResolutionSettingsBean> resDao = 
			DAOManager.getFactory().getBeanDAO(com.briberia.monako.data.bean.BeanClassEnum.RESOLUTION);
		resDao.bindDAOListener(resolutionDAOListener);
		// Room and layout listeners are hooked only when the frame model does not support S06
		// messages.
		if(!FrameModelFactory.getModel().isS06MessageSupported()){
			BeanDAO<RoomBean> roomDao = 
			DAOManager.getFactory().getBeanDAO(com.briberia.monako.data.bean.BeanClassEnum.ROOM);
			roomDao.bindDAOListener(layoutDAOListener);
			BeanDAO<MultiHeadLayoutBean> layoutDao = 
			DAOManager.getFactory().getBeanDAO(com.briberia.monako.data.bean.BeanClassEnum.LAYOUT);
			layoutDao.bindDAOListener(layoutDAOListener);
		}
		// Listen to resolution changed
		resolutionManager = ResolutionManager.getInstance();
		resolutionManager.attach(resolutionListener);
		
		// Boolean.getBoolean is true only when the system property holds "true"; otherwise the
		// thread is never started and run stays idle.
		if(Boolean.getBoolean("com.briberia.adapters.densite.status.BLAST_DENSITE_ALARMS")){
			start();
		}
	}
	/**
	 * Loops forever, with no exit condition; an interrupt only cuts one sleep short.
	 */
	public void run(){
		while(true){
			// Sends a fixed status word about every 50 ms to the controller session.
			sendUnsolicited(0x1234);
			try {
				sleep(50);
			} catch (InterruptedException e) {
			}
			
		}
	}
	/* (non-Javadoc)
	 * @see com.briberia.monako.data.DataListener#handle(com.briberia.monako.data.Data, java.lang.Object)
	 */
	public void handle(Data theData, Object theArgument) {
		URINode uri = theData.getURI();
		
		// Sending depends on isEnable, while the state cache and alarm update below happen for
		// every URI that delivers data.
		if (registry.isEnable(uri)) {
			sendUnsolicited(theData);
		} 
		
		StatusState statusState = getStatusState(theData);
		// A null state is still stored, so getStatusState(URINode) returns null for such URIs
		// rather than an older value.
		states.put(uri, statusState);
		if (statusState != null) {
			ledManager.updateManagedAlarm(uri, statusState);
		}
	}

	public void handleDataLoss(URINode arg0) {
	}
	/**
	 * Send the head resolutions to the controller.
	 */
	public void sendResolutionUpdate() {
		// The listener ignores its Subject argument, so passing null is enough to resend all head
		// resolutions.
		resolutionListener.update(null);
	}
	/**
	 * Send an unsolicited status to the controller.
	 * @param resp
	 */
	private void sendUnsolicited(int resp) {
		// Five bytes: byte 0 is 1, bytes 1–4 hold resp in ByteBuffer's default big-endian order.
		// For resp 0x1234 the payload is 01 00 00 12 34. The absolute puts leave the position
		// unchanged, and array() returns the whole backing array.
		ByteBuffer parameters = ByteBuffer.allocate(5);
		parameters.put(0, (byte)1);
		parameters.putInt(1, resp);
		DensiteSession session = MainDensiteThread.getSession(DensiteAddress.CTRL.getValue());
		// Without a controller session the status is dropped silently, with no queueing or retry.
		if (session != null) {
			try {
				session.sendMsg(0x18, DensiteOpcode.STATUS.getValue(), parameters.array());
			} catch (IOException e) {
				log.warn("could not update densite controler");
			}
		}
	}
	/**
	 * 
	 * @param theData
	 */
	private void sendUnsolicited(Data theData) {
		DensiteSession session = MainDensiteThread.getSession(DensiteAddress.CTRL.getValue());
		if (session != null) {
			SendStatusMessage sendMessage = DensiteMessageFactory.createStatusMessage(theData.getURI());
			// The factory can return null for a URI with no mapped message, and then nothing is
			// sent.
			if (sendMessage != null) {
				sendMessage.send(session, theData, 0x18);
			}
		}
	}
	/**
	 * 
	 * @param theData
	 * @return
	 */
	public int getValue(Data theData) {
		URINode uri = theData.getURI();

        // 0 is returned for unhandled types, unknown GPI directions and a DataException.
        int value = 0;
        if (theData instanceof Status) {
            Status sd = (Status) theData;

            // The probing subtype is tested inside the Status branch so that its numeric value
            // replaces the generic state value.
            if (theData instanceof ProbingPrimitivePropertyData) {
                ProbingPrimitivePropertyData pd = (ProbingPrimitivePropertyData) theData;
                value = pd.getValue().intValue();
            } else {
                value = sd.getStateValue();
            }

        } else if (theData instanceof VideoFormatData) {
            VideoFormatData vd = (VideoFormatData) theData;
            // Video format data reports the state value of its "videoFormat" status.
            value = vd.getStatus("videoFormat").getStateValue();

        } else if (theData instanceof GPI_LineData) {
        	GPI_LineData line = (GPI_LineData) theData;
			try {
				com.briberia.monako.data.State state = line.getDirectionState().getCurrentState();
				// The GPI direction decides which line state is read: the input state when the
				// direction is "input", the output state when it is "output".
				if (state.getName().equals("input")) {
					value = line.getInState().getValue();
				} else if (state.getName().equals("output")) {
					value = line.getOutState().getValue();
				} else {
					log.error("invalid GPI direction state");
				}
			} catch (DataException e) {
				log.error("cannot getDirectionControl", e);
			}

        } else {
            log.error("unprocessed data type " + theData.getClass() + "  " + uri.getURIString());
        }

        return value;
    }
	/**
	 * 
	 * @param theData
	 * @return
	 */
	public StatusState getStatusState(Data theData) {
		URINode uri = theData.getURI();
        StatusState result = null;
        if (theData instanceof Status) {
            Status sd = (Status) theData;
            // Probing property data deliberately leaves result null, so handle caches null and
            // skips the alarm update for it.
            if (theData instanceof ProbingPrimitivePropertyData) {
                ;
            } else {
                result = sd.getStatusState();
            }

        } else if (theData instanceof GPI_LineData) {
        	GPI_LineData line = (GPI_LineData) theData;
			try {
				com.briberia.monako.data.State state = line.getDirectionState().getCurrentState();
				if (state.getName().equals("input")) {
					result = line.getInState();
				} else if (state.getName().equals("output")) {
					result = line.getOutState();
				} else {
					log.error("invalid GPI direction state");
				}
			} catch (DataException e) {
				log.error("cannot getDirectionControl", e);
			}

        } else {
            // Logged at debug level, unlike getValue, because types without a state are an
            // expected case here.
            log.debug("unprocessed data type " + theData.getClass() + "  " + uri.getURIString());
        }
		
        return result;
    }
	/**
	 * 
	 * @param uri
	 * @return
	 */
	public StatusState getStatusState(URINode uri) {
		// Returns the state cached by the last handle call for this URI, or null if none arrived.
		return states.get(uri);
	}
	
	/* (non-Javadoc)
	 * @see com.briberia.icontrol.gsm.common.AlarmConsumer#dispatchAlarms(com.briberia.icontrol.gsm.common.Alarm[])
	 */
	public void dispatchAlarms(Alarm[] arg0) throws RemoteException {
		
	}
	/**
	 * Listen to resolution settings changes and notify the controller.
	 *
	 */
	private class ResolutionDAOListener implements java.util.Observer {
		private final Logger log = Logger.getLogger(ResolutionDAOListener.class);
		
		public synchronized void update(Observable theSource, Object theArgument) {
			try {
				// 22 equals RESOLUTION_CHANGED_VALUE (0x16). The int constructor keeps only the
				// low 24 bits, and the status value sent with it is 0.
				DensiteStatusID statusID = new DensiteStatusIDImpl(22);
				int resp = AbstractStatusMessage.buildStatusIdAndValue(statusID, 0);
				sendUnsolicited(resp);
			} catch (Exception e) {
				this.log.error("unknown statusID", e);
			}
		}
	}
	/**
	 * Listen to room and layout changes and notify the controller.
	 *
	 */
	private class LayoutDAOListener implements java.util.Observer {
		private final Logger log = Logger.getLogger(LayoutDAOListener.class);
		public synchronized void update(Observable theSource, Object theArgument) {
			try {
				// 23 equals LAYOUT_ROOM_CHANGED_VALUE (0x17). Room and layout DAO events both map
				// to this one status.
				DensiteStatusID statusID = new DensiteStatusIDImpl(23);
				int resp = AbstractStatusMessage.buildStatusIdAndValue(statusID, 0);
				sendUnsolicited(resp);
			} catch (Exception e) {
				this.log.error("unknown statusID", e);
			}
		}
	}
	/**
	 * Listen to resolution changed. Send the head resolutions to the
	 * controller.
	 *
	 */
	private class ResolutionListener implements Observer {
		private final Logger log = Logger.getLogger(ResolutionListener.class);
		/**
		 * Synchronized on this listener, so a resolution-manager callback and sendResolutionUpdate
		 * cannot interleave their message sequences.
		 */
		public synchronized void update(Subject arg0) {
			log.debug("ResolutionListener update invoked");
			DensiteSession session = MainDensiteThread.getSession(DensiteAddress.CTRL.getValue());
			if (session == null) {
				log.debug("ResolutionListener update : no session to controller");
				return;
			}
			try {
				SendHeadResolutionMessage headResolutionMessage =  
					DensiteMessageFactory.createHeadResolutionMessage();
				if (headResolutionMessage != null) {
					// One message is sent per head in the active configuration, keyed by head
					// number.
					List<X11HeadInfo> headInfos = ResolutionManager.getInstance().getActiveConfig();
					// The loop sits inside the try, so an IOException on one head skips the
					// remaining heads without logging.
					for (X11HeadInfo headInfo : headInfos) {
						headResolutionMessage.send(session, 0x18, headInfo.getHeadNumber());
					}
				}
			} catch (IOException e) {
			}
			
		}		
	}
}
