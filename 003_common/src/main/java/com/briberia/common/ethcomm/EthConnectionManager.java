/*
 * Manages a set of TCP-connected frames for one communication channel, whose frame list is loaded
 * from and saved to an XML file named after the channel. Each FrameData runs its own state-machine
 * thread that connects a socket and creates a protocol object by reflection. A ReceptionDataThread
 * pushes socket bytes into a queue for the protocol, and the state machine writes the protocol's
 * outgoing bytes to the socket. ManagerService registers with Jini, publishes the frame list under
 * "frameNames" and applies add, remove, standby and online requests. The frameData and
 * frameDevices lists are kept in step and matched by device name.
 */
package com.briberia.common.ethcomm;

import com.briberia.common.util.XmlUtil;
import com.briberia.icontrol.security.PrivilegeManager;
import com.briberia.icontrol.service.MTGenProxy;
import com.briberia.icontrol.service.MTGenericService;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTUpdateInterface;
import com.briberia.icontrol.service.MirandaLongID;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.MirandaShortID;
import com.briberia.icontrol.service.device.IPDeviceData;
import com.briberia.icontrol.tools.Log4JHelper;
import com.briberia.icontrol.tools.MTQueue;
import com.briberia.icontrol.tools.ServerPrivilegeManager;
import com.briberia.streaming.tools.media.MTRegisterTask;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.rmi.RemoteException;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.security.auth.login.LoginException;
import javax.xml.parsers.DocumentBuilderFactory;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Starts an instance of the  <code>EthConnectionManager</code> service.
 * <p>
 */
public class EthConnectionManager {

	private static Logger log = Logger.getLogger(EthConnectionManager.class);

	private final static String XML_FRAME_TAG = "Frame";
	private final static String ROOT_XML_TAG = "EthManager";
	/**
	 * Wait between reconnect checks in doWaitReconnect, in milliseconds; three waits give about 9
	 * seconds before a reconnect attempt.
	 */
	private final static int WAIT_PERIOD = 3000;
	private final static String TRY_TO_CONNECT = "Trying to establish connection to address";
	private final static String CONNECTION_ERROR = "Unable to establish connection to address, will retry automatically";
	private ManagerService managerService;
	/**
	 * FrameData entries; each holds the same IPDeviceData object that is also stored in
	 * frameDevices, so state changes made through one list show in the other.
	 */
	private List frameData = new ArrayList();
	/**
	 * IPDeviceData entries, published as "frameNames" and saved to the XML file.
	 */
	private List frameDevices = new ArrayList();
	private String commID;
	private String commName;
	/**
	 * Default port, given to frames added with port 0.
	 */
	private int portNumber=-1;

	private String protocolClassName;

	/** 
	 * Creates a new <code>EthConnectionManager</code> instance.
	 *
	 */
	public EthConnectionManager(String commName, String commID, int portNumber, String protocolClassName) {

		this.commName = commName;
		this.commID = commID;
		this.portNumber = portNumber;
		this.protocolClassName = protocolClassName;
		// If the service cannot be created, the constructor returns without loading data or
		// starting any frame.
		try {
			managerService = new ManagerService();
		} catch (Exception ex) {
			log.error("Unable to start EthConnectionManager "+commName, ex);
			return;
		}
		init();

	}

	
	/**
	 * The list must be loaded before it is published, and published before the state machines
	 * start; otherwise the state machines' status updates would go out with an incomplete list.
	 */
	private void init() {
	
		loadData();
		managerService.sendMessage("frameNames", frameDevices);
		initFrameData();
		
		//adds a hook on the shutdown
		try {
			// The hook only logs the shutdown time; it does not disconnect frames or save data.
			Runtime.getRuntime().addShutdownHook(
				new Thread(
					"EthConnectionManager shutdown hook") {
					public void run() {
										
						log.info("EthConnectionManager: SHUTDOWN HOOK : " + (new Date()).toString());
					}
				});
		} catch (Exception exc) {
			log.error("MTDensiteStarter shutdown hook", exc);
		}
		
	}
	
	
	/**
	 * Starts the state machine only for frames whose saved state is online.
	 */
	private void initFrameData() {

		FrameData fData;
		Iterator it = frameData.iterator();
		while(it.hasNext()) {
			fData = (FrameData)it.next();
			fData.initFrameData();
		}
	}

	
	/**
	 * Reads "<commName><commID>.xml" from the working directory; if the file is absent nothing is
	 * loaded and both lists stay empty. The root's id and name attributes replace commID and
	 * commName, and its clazz attribute replaces the protocol class only when it has more than one
	 * character. Any parse failure is logged and leaves whatever frames were added before it.
	 */
	private void loadData() {

		String filename = commName+commID+".xml";
		File f = null;

		try {
			f = new File(filename);
			if (f.exists()) {
				BufferedInputStream bis = new BufferedInputStream(new FileInputStream(f));
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// Rejects documents that contain a DOCTYPE declaration.
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				Document doc = factory.newDocumentBuilder().parse(bis);
				Element root = doc.getDocumentElement();
				String clazzName = root.getAttribute("clazz");
				if ((clazzName!=null)&&(clazzName.length() > 1)) {
					this.protocolClassName = clazzName;
				}
				this.commID = root.getAttribute("id");
				this.commName = root.getAttribute("name");
				NodeList list = doc.getElementsByTagName(XML_FRAME_TAG);
				int len = list.getLength();
				Element node;
				IPDeviceData dd;
				int port;
				FrameData fData;
				for(int i=0; i<len; i++) {
					node = (Element)list.item(i);
					dd = new IPDeviceData();
					dd.address = node.getAttribute("address");
					dd.name = node.getAttribute("name");
					// A missing or non-numeric port is stored as -1 and the frame is still loaded.
					port = -1;
					try {
						port = Integer.parseInt(node.getAttribute("port"));
					}catch(Exception ex) {
						log.error("loadData. Port number is not an integer");
					}
					dd.portNumber = port;
					dd.userState = convertToState(node.getAttribute("state"));
					fData = new FrameData(dd);
					frameData.add(fData);
					frameDevices.add(dd);
				}
				
				bis.close();
			}

		} catch (Exception ex) {
			log.error("loadData", ex);
		}
		f = null;
	}


	/**
	 * Writes the same format that loadData reads, with one Frame element per frameData entry. Only
	 * the name attribute is XML-encoded here, and the bytes use the platform default charset. A
	 * write failure is logged and the file may be left partial.
	 */
	private void saveData() {

		String fileName = commName+commID+".xml";
		BufferedOutputStream bos = null;

		try {
			StringBuffer sb = new StringBuffer();
			sb.append("<");
			sb.append(ROOT_XML_TAG);
			sb.append(" name=\"");
			sb.append(XmlUtil.encodeXMLAttribute(commName));
			sb.append("\" id=\"");
			sb.append(commID);
			sb.append("\" clazz=\"");
			sb.append(protocolClassName);

			sb.append("\">");
			FrameData fd;
			Iterator it = frameData.iterator();
			while(it.hasNext()) {
				fd = (FrameData)it.next();
				fd.toXML(sb);
			}
			
			sb.append("</");
			sb.append(ROOT_XML_TAG);
			sb.append(">");

		    bos = new BufferedOutputStream(new FileOutputStream(fileName));
			bos.write(sb.toString().getBytes());
			bos.flush();
			bos.close();
			bos = null;
		} catch (Exception ex) {
			log.error("storeData", ex);
		} finally {
			bos = null;
		}

	}


	/**
	 * The starter entry point. The expected arguments order is <commName> <commID> <portNumber><class>
	 *
	 * @param args command-line arguments. 
	 */
	public static void main(String[] args) {
		
		PrivilegeManager.initProperties(null);
		ServerPrivilegeManager pm = new ServerPrivilegeManager();
		PrivilegeManager.setInstance(pm);
		Log4JHelper.configureEx();
		Log4JHelper.redirectStandardOutputs();

		try {
			MTRegisterTask.doRegister(MTRegisterTask.RTPClass);
		} catch (Exception exc) {
			log.error("main 0- " + exc.getMessage());
		}
				
		// Arguments are commName, commID, portNumber and protocol class name; a non-numeric port
		// makes parseInt throw before any manager is built.
		if (args.length != 4) {
			log.error("Error starting EthConnectionManager");
			return;
		}

		final String commName = args[0];
		final String commID = args[1];
		final int portNumber = Integer.parseInt(args[2]);
		final String protocolClassName = args[3];

		PrivilegedAction action = new PrivilegedAction() {

			public Object run() {
				PrivilegeManager pm = PrivilegeManager.getInstance();						
				log.info("Logged in as user " + pm.getUID());
				try {
					new EthConnectionManager(commName, commID, portNumber, protocolClassName);
				} catch (Exception exc) {
					log.error("main", exc);
				}
				return null;
			}
		};

		// The manager is normally created inside the login; if login fails, security is switched
		// off and the same action is run directly.
		try {
			pm.login(action, null);
		} catch (LoginException le) {
			log.error("Could not login", le);
			log.error("Will start the server anyway, but with security disabled");
			PrivilegeManager.getInstance().enableSecurity(false);
			action.run();
		}
			
			
	}
	
	
	
	// user state: 1 = online, 0 = standby
	private static final int convertToState(String value) {
	
		// Any value other than "online", including null, maps to standby (0).
		if ((value!=null)&&(value.equals("online"))) {
			return 1;
		} else {
			return 0;
		}
	}

	private static final String convertToString(int state) {
	
		// Only 0 becomes "standby"; any other value, for example 2, is written as "online".
		if (state==0) {
			return "standby";
		} else {
			return "online";
		}
	}

	
	/**
	 * Copies as many bytes as fit: growing 100 to 150 keeps all 100 and zero-fills the rest,
	 * shrinking 100 to 60 keeps the first 60.
	 */
	private static byte[] resizeArray(byte[] array, int newSize){
        byte[] result = new byte[newSize];
        System.arraycopy(array, 0, result, 0, (array.length < newSize) ? array.length : newSize);
        return result;
    }
	
	class ManagerService extends MTGenericService {
	
		private String host;
		
		/**
		 * Registration happens in the constructor, so the service is visible on Jini before init
		 * loads the frames.
		 */
		public ManagerService() throws RemoteException {
				
			parameters = new HashMap();
			registerToJini();
		}
	
		public Object getServiceDataObject() {

			System.out.println("getServiceDataObject "+parameters);

			return parameters;				
		}

		public void addUpdateListener(MTUpdateInterface x) {
		}
		
		
		void registerToJini() {

			// The host name comes from the icontrol.server.hostname property, falling back to the
			// local host name. With commName "a", commID "1" and port 5000 on host "h", the token
			// is "h_EthConnectionManager_a_1_5000". Failures are logged and the service is then
			// not joined.
			String t, n="";
			try {
				host = System.getProperty("icontrol.server.hostname");
				if (host == null) {
					host = InetAddress.getLocalHost().getHostName();
				}
				
				t = host +"_EthConnectionManager_" + commName + "_" + commID+ "_"+ portNumber; 
				n = "EthConnectionManager_"+commName + "_" + commID+ "_"+host; 
				this.proxyToken = t;

				Entry[] atrib = new Entry[6];
				atrib[0] = new Name(n);
				atrib[1] = new BasicServiceType("tools.manager." + commName);
				atrib[2] = new MirandaLongID(t);
				atrib[3] = new MirandaShortID(t);
				atrib[4] = new MirandaServiceStatus("OK");
				atrib[5] = new ServiceInfo(commName, "Miranda Technologies Inc.", "Miranda Technologies Inc.", "1.00", commName, "0");
				
				
				Object proxy = new MTGenProxy(this, new HashMap());
				super.joinJiniCommunity(atrib, proxy);
				
			} catch (Exception exc) {
				log.error("registerToJini", exc);
			}
		}

		
		/**
		 * Stores the value in the inherited ServiceStateTable under its lock, notifies proxy
		 * listeners, then copies the whole table into parameters, which getServiceDataObject
		 * returns.
		 */
		private void sendMessage(String key, Object val) {
								
			synchronized (ServiceStateTable) {
				
				ServiceStateTable.put(key, new MTParameter( val, 1, true, 1));
			}

			notifyProxyListeners();
			parameters.putAll(ServiceStateTable);
			return;
		}
		
		
		/**
		 * Matches by name and removes only the first match from each list, stopping its connection
		 * and state machine. The list is published and saved even when nothing matched.
		 */
		private void removeFrame(IPDeviceData val) {
			
			FrameData fData;
			Iterator it = frameData.iterator();
			while(it.hasNext()) {
				fData = (FrameData)it.next();
				if (fData.deviceData.name.equals(val.name)) {
					fData.doDisconnect();
					fData.stopStateMachine();
					fData = null;
					it.remove();
					break;
				}
			}
			
			IPDeviceData fData2;
			it = frameDevices.iterator();
			while(it.hasNext()) {
				fData2 = (IPDeviceData)it.next();
				if (fData2.name.equals(val.name)) {
					it.remove();
					break;
				}
			}

			sendMessage("frameNames", frameDevices);
			saveData();
		}
		
		
		/**
		 * Only the user state is changed; the running state machine sees it and disconnects. A
		 * name with no matching frame makes findFrameData return null.
		 */
		private void standbyFrame(IPDeviceData val) {

			FrameData fData = findFrameData(val);
			fData.deviceData.userState = 0;
			sendMessage("frameNames", frameDevices);
			saveData();

		}

		
		/**
		 * startStateMachine does nothing if the thread is already running, so a frame that is on
		 * standby simply resumes connecting.
		 */
		private void onlineFrame(IPDeviceData val) {

			FrameData fData = findFrameData(val);
			fData.deviceData.userState = 1;
			fData.startStateMachine();
			sendMessage("frameNames", frameDevices);
			saveData();
		}

		
		/**
		 * Returns the first frame whose device name equals the given name, or null.
		 */
		private FrameData findFrameData(IPDeviceData val) {
			
			FrameData fData;
			Iterator it = frameData.iterator();
			while(it.hasNext()) {
				fData = (FrameData)it.next();
				if (fData.deviceData.name.equals(val.name)) {
					return fData;
				}
			}
			return null;
		}
		
		
		/**
		 * Same lookup by name as findFrameData, over frameDevices.
		 */
		private IPDeviceData findIPDeviceData(IPDeviceData val) {
			
			IPDeviceData dData;
			Iterator it = frameDevices.iterator();
			while(it.hasNext()) {
				dData = (IPDeviceData)it.next();
				if (dData.name.equals(val.name)) {
					return dData;
				}
			}
			
			return null;
		}
		
		
		/**
		 * Keys other than "add", "remove", "standby" and "online" are ignored. For "add", port 0
		 * is replaced by the manager's default port, the frame is stored, published and saved,
		 * then marked online and started.
		 */
		public void setParameter(Object key, String type, Object val) {
			
			FrameData fData;
			if (key.equals("add")) {
				IPDeviceData dd = (IPDeviceData)val;
				if (dd.portNumber==0) {
					dd.portNumber = portNumber;
				}
				fData = new FrameData(dd);
				frameData.add(fData);
				frameDevices.add(dd);
				sendMessage("frameNames", frameDevices);
				saveData();
				fData.deviceData.userState = 1;
				fData.startStateMachine();
			} else if (key.equals("remove")) {
				removeFrame((IPDeviceData)val);
			} else if (key.equals("standby")) {
				standbyFrame((IPDeviceData)val);
			} else if (key.equals("online")) {
				onlineFrame((IPDeviceData)val);
			}
		}		
	}
	
	
	/**
	 * Lets a protocol tell its frame that communication has timed out; the state machine then
	 * drops the connection.
	 */
	public interface EthLayerControl {
		void communicationTimeout(boolean timedOut);
	}
	
	public interface EthConnectionProtocol {

		/**
		 * fromFrame receives the bytes read from the socket, and whatever byte arrays the protocol
		 * puts into toFrame are written to the socket. The token is the local host name, an
		 * underscore and the frame address.
		 */
		void init(String token, MTQueue fromFrame, MTQueue toFrame, EthLayerControl ethConnectionManager) ;
		
		void cleanUp() ;
	}
	
	
	/**
	 * Reads the frame's socket input stream until cleanUp sets running to false or an error
	 * occurs.
	 */
	class ReceptionDataThread extends Thread {
		
		FrameData fData;
		InputStream inputStream;
		boolean running;
				
		ReceptionDataThread(FrameData fData) throws Exception {
						
			this.fData = fData;
			inputStream = fData.socket.getInputStream();
		}
		
		
		/**
		 * With no data the loop sleeps 100 ms, retries once, then sleeps 1 s, so an idle stream is
		 * polled about once per 1.1 s. Any read or send error is handed to notifyStreamError,
		 * which calls cleanUp and ends the loop.
		 */
		public void run() {
										
			if (inputStream==null) return;
						
			running = true;
			
			byte[] data;
			
			while(running&&inputStream!=null) {
				try {
				
					data = readData();
					if (data==null) {
						try { 
							Thread.sleep(100);
							data = readData();
							if (data==null) {
								Thread.sleep(1000);
							}
						} catch(Exception ex) {
							log.error("run", ex);
						}
					}
				
					if (data!=null) {
						fData.frameToProtocol.send(data);
					}
				} catch(Exception ex) {
					fData.notifyStreamError();
				}
			}
		}
		
		
		/**
		 * Reads what is available and keeps growing the buffer while more arrives. Example: 100
		 * bytes available are read; after a 20 ms pause 50 more are available, so the buffer grows
		 * to 150 and those are read. Reading stops when one byte or none is pending, so a last
		 * single byte is left for the next call. Reading also stops once more than 10 KB has been
		 * collected.
		 */
		private byte[] readData() throws Exception {
			
			synchronized (inputStream) {

				if (inputStream.available()<=0) return null;
					
				byte[] result = new byte[inputStream.available()];
				int currentPos = 0;
					
				while(true) {
					int len = result.length - currentPos;
					int read = inputStream.read(result, currentPos, len);
					// A short read shrinks the buffer to the bytes actually received, keeping
					// currentPos equal to the data length.
					if (read != len) {
						result = resizeArray(result, result.length - len + read);
					}
					currentPos = result.length;
					if (inputStream.available()<=0) {
						try { Thread.sleep(20);} 
						catch(InterruptedException ex) { 
							System.out.println("ReadData "+result);
							break;
						}
					}
					if (result.length>10*1024) {
						log.error("Too many data received, time to reset..");
						break;
					}
				
					if (inputStream.available()<=1) {
						break;
					}
					result = resizeArray(result, result.length + inputStream.available());
					
				}
				return result;
			}
		}
	
		
		/**
		 * Closing the stream makes a blocked read fail, and clearing running ends the run loop.
		 */
		void cleanUp() {
			
			fData = null;
			try {
				if (inputStream!=null) {
					inputStream.close();
				}
			} catch(Exception ex) {
				log.error("ReceptionDataThread.cleanUp", ex);
			} finally {
				inputStream = null;
				running = false;
				fData = null;
			}			
		}
	}
	
	
	/**
	 * Holds one frame's socket, queues, protocol and reception thread, and runs the connection
	 * state machine as a Runnable on its own thread.
	 */
	class FrameData implements Runnable, EthLayerControl {
	
		Socket socket;
		OutputStream outStream;
		/**
		 * Volatile because it is set by the service thread and read by the state-machine thread.
		 */
		volatile boolean stateMachineRunning;
		MTQueue frameToProtocol;
		MTQueue protocolToFrame;
		ReceptionDataThread receptionThread;
		IPDeviceData deviceData;
		/**
		 * Set by the protocol through communicationTimeout and cleared on each new connection.
		 */
		boolean timeout=false;
		EthConnectionProtocol protocol;
		
		FrameData(){
		}
		
		
		void toXML(StringBuffer sb) {
			
			sb.append("<");
			sb.append(XML_FRAME_TAG);
			sb.append(" name=\"");
			sb.append(deviceData.name == null ? null : XmlUtil.encodeXMLAttribute(deviceData.name));
			sb.append("\" address=\"");
			sb.append(deviceData.address == null ? null : XmlUtil.encodeXMLAttribute(deviceData.address));
			sb.append("\" port=\"");
			sb.append(deviceData.portNumber);
			sb.append("\" state=\"");
			sb.append(convertToString(deviceData.userState));
			sb.append("\"/>");			
		}
		
		FrameData(IPDeviceData dd){
		
			this();
			deviceData = dd;
		}
		
		
		/**
		 * New queues are made on each connect. If the class cannot be loaded or does not implement
		 * EthConnectionProtocol, protocol stays null and received data still goes into
		 * frameToProtocol.
		 */
		private void initProtocol() {
			
			// try reflection to create the protocol
			frameToProtocol = new MTQueue();
			protocolToFrame = new MTQueue();

			try {
				
				String token = buildToken();
				Class protocolClass = getClass().getClassLoader().loadClass(protocolClassName);
				Object cls = protocolClass.newInstance();
				if (cls instanceof EthConnectionProtocol) {
					protocol = (EthConnectionProtocol)cls;
					protocol.init(token, frameToProtocol, protocolToFrame, this);
				}
								
			} catch(Exception ex) {
				log.error("FrameData.cinit", ex);
			}
			
		}
		
		
		/**
		 * Queues are closed only when a protocol was created.
		 */
		private void cleanUpProtocol() {
			if (protocol!=null) {
				protocol.cleanUp();
				protocol = null;
				frameToProtocol.close();
				protocolToFrame.close();
				frameToProtocol = null;
				protocolToFrame = null;
			}
		}
		
		
		private String buildToken() throws Exception {
			return InetAddress.getLocalHost().getHostName()+"_"+deviceData.address;
		}
		
		
		void initFrameData() {			
			if (deviceData.userState==1) {
				startStateMachine();			
			}
		}
		
		
		private void startStateMachine() {
			if (!stateMachineRunning) {
				stateMachineRunning = true;
				new Thread(this).start();
			}
		}
		
		
		private void stopStateMachine() {
			stateMachineRunning = false;
		}
		
		
		/**
		 * Publishes the frame list only when the status actually changes, so repeated identical
		 * results send nothing.
		 */
		private void checkStatus(int nStatus) {
			if (deviceData.status!=nStatus) {
				deviceData.status=nStatus;
				managerService.sendMessage("frameNames", frameDevices);
			}
		}
		
		
		public void communicationTimeout(boolean timedOut) {
			timeout = timedOut;
		}
		
		
		// status: 0 = disconnected, 1 = connected, 2 = error, 3/4 = (re)connect pending
		public void run(){

			// Status 0 with the frame online moves to 3, otherwise it waits 1 s. Status 3 or 4
			// connects: success gives 1 and sets up protocol, output stream and reception thread,
			// and failure gives 2. Status 1 forwards outgoing messages until a timeout or write
			// error. Status 2 waits up to about 9 s and then returns to 3. When the frame is on
			// standby, states 1, 2, 3 and 4 disconnect to 0.
			while(stateMachineRunning) {
				
				// A status outside 0 to 4 matches no case, so the loop spins without waiting.
				switch(deviceData.status){
				case 0:
					if (deviceData.userState==1) {
						checkStatus(3);
					} else {
						synchronized(this) {
							try { wait(1000); } catch(Exception ex) {
								log.error("FrameData.run", ex);
							}
						}
					}
					break;
				case 1:
					if (timeout) {
						notifyStreamError();
					} else if (deviceData.userState==1) {
						checkStatus(doCheckNewMessage());
						if (deviceData.status==2) {
							notifyStreamError();
						}
					} else {
						checkStatus(doDisconnect());
					}
					break;
				case 2:
					if (deviceData.userState==1) {
						checkStatus(doWaitReconnect());
					} else {
						checkStatus(doDisconnect());
					}
					break;
				case 3:
				case 4:
					if (deviceData.userState==1) {
						int nStatus = doConnect();
						checkStatus(nStatus);
						if (deviceData.status==1) {
							initProtocol();
							try {
								outStream = socket.getOutputStream();
							} catch(Exception ex) {
								log.error("run "+deviceData.address, ex);
								checkStatus(2);
							} 
							if (deviceData.status==1) {
								try {
								
									receptionThread = new ReceptionDataThread(this);
									
						        } catch (Exception e) {
						        	log.error("run "+deviceData.address, e);
						        	checkStatus(2);
								}
							}
							
							if (deviceData.status==1) {
								receptionThread.start();
							}
						}
					} else {
						checkStatus(doDisconnect());
					}
					break;
				}
			}
		
			System.out.println("STATE MACHINE EXIT "+deviceData.address);
		}
		
		
		/**
		 * Sets status 2 before closing so the state machine takes the reconnect path.
		 */
		private void notifyStreamError() {
			checkStatus(2);
			forceStopConnection();
			receptionThread.cleanUp();
		}
		
		
		/**
		 * The protocol is cleaned up in finally, so it is released even if closing the stream or
		 * socket fails.
		 */
		private void forceStopConnection() {
				
			try {				
				if (outStream!=null) {
					outStream.close();
				}
				if (socket!=null) {
					try {
						socket.close();
					} catch(IOException ex) {
						log.error("doDisconnect "+deviceData.name, ex);
					}
				}
			} catch(Exception ex) {
				log.error("forceStopConnection", ex);
			} finally {			
				outStream = null;
				socket = null;
				cleanUpProtocol();
			}
			System.out.println("Disconnected");
				
		}
		
		
		/**
		 * The 10 s socket timeout bounds blocking reads; the timeout flag is reset for the new
		 * connection.
		 */
		private int doConnect(){
				
			try {
				socket = new Socket(deviceData.address, deviceData.portNumber);
				socket.setSoTimeout(10000);
				timeout = false;
				return 1;
				
			} catch(Exception ex) {
				log.error("doConnect", ex);
				return 2;
			}
		}
		
		
		/**
		 * Returns early once the frame is put on standby; either way the result 3 leads to a
		 * reconnect attempt or, on standby, a disconnect.
		 */
		private int doWaitReconnect(){

			synchronized(this) {
				try {
					for (int i = 0; i < 3; i++) {
						wait(WAIT_PERIOD);
						if (deviceData.userState==0) break;
					}
				} catch (Exception ex) {
					log.error("doWaitReconnect "+deviceData.name, ex);
				} 
			}

			return 3;
		}
		
		
		private int doDisconnect() {

			forceStopConnection();
			
			if (receptionThread!=null) receptionThread.cleanUp();

			return 0;
			
		}
		
		
		/**
		 * Takes one item from protocolToFrame with get(1000); items that are null or not byte
		 * arrays are ignored. A write failure returns 2, which the state machine turns into
		 * notifyStreamError.
		 */
		private int doCheckNewMessage(){

			try {
							
				Object data = protocolToFrame.get(1000);
				if ((data!=null)&&(data instanceof byte[])) {
					outStream.write((byte[])data);		
					outStream.flush();
				}
	
				return 1;
				
			} catch(Exception ex) {
				log.error("doCheckNewMessage "+deviceData.name, ex);
				return 2;
			}
		}
		
	}

}
