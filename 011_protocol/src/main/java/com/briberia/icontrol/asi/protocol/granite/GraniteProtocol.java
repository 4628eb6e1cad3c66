/*
 * Drives a Granite monitoring unit over AWP. Requests go into a FIFO and are sent one at a time by
 * a communication thread, and the XML managers turn replies into document events. Those events
 * rebuild the per-input Programs list or deliver a fetched log. open creates the client, starts
 * the thread and queues the first status request. When a call fails, the thread disconnects,
 * closes and passes open to setTimerMethod with a 5000 ms delay. getLog callers block on the
 * message manager's monitor until documentUpdated stores the reply or one second passes.
 */
package com.briberia.icontrol.asi.protocol.granite;

import com.briberia.icontrol.asi.protocol.AsiProtocol;

import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import thalesbm.seagull.awpprotocol.XmlAwpClient;
import thalesbm.seagull.common.communication.XmlCommand;
import thalesbm.seagull.common.processing.AwpStatusXmlManager;
import thalesbm.seagull.common.processing.MessageXmlManager;
import thalesbm.seagull.common.processing.event.DocumentEvent;
import thalesbm.seagull.common.processing.event.DocumentEventListener;

import thomcast.common.xml.Serializer;

public final class GraniteProtocol extends AsiProtocol
									implements 	DocumentEventListener,
												Runnable,
												GraniteParameters {
	private static final Logger log = Logger.getLogger(GraniteProtocol.class);
	/**
	 * Reflective handle to open that is given to setTimerMethod. It stays null if the lookup
	 * fails, and that failure is only logged.
	 */
	private static Method g_Open;
	static {
		try {
		    Class aClass = GraniteProtocol.class;
	        g_Open = aClass.getDeclaredMethod("open", null);
		} catch (Exception e) {
			log.error("<clinit> - Could not get methods.", e);
		}
	}
	/**
	 * Carries Request objects from any caller to the communication thread, which alone performs
	 * the network calls.
	 */
	private Queue m_FIFO = new Queue();
	private AwpStatusXmlManager m_AwpStatusXmlManager = new AwpStatusXmlManager();
	private MessageXmlManager m_MessageXmlManager = new MessageXmlManager();
	private String m_Log;
	private Thread m_CommunicationThread;
	private AwpClient m_AwpClient;

	public GraniteProtocol(String server) {
		super(server);
	}

	public String protocolInfo() {
		StringBuffer strbuf = new StringBuffer();
		strbuf.append("http://");
		strbuf.append(m_Server);
		return strbuf.toString();
	}

	/**
	 * Does nothing while m_IsRunning is set, so a repeated call starts no second client or thread.
	 * The status request, which has no io, is queued last.
	 */
	public synchronized void open() {
		if (!m_IsRunning) {
			m_AwpClient = new AwpClient(m_Server, "IO1");
			m_MessageXmlManager.addDocumentEventListener(this);
			m_AwpStatusXmlManager.addDocumentEventListener(this);
			m_CommunicationThread = new Thread(this, "GraniteProtocol: Communication thread");
			m_CommunicationThread.start();
			m_FIFO.open();
			try {
				sendRequest(m_AwpClient, m_AwpStatusXmlManager, null);
			} catch (Exception e) {
				log.error("open", e);
			}
		}
	}
	public synchronized void close() {
		m_FIFO.close();
		m_FIFO.addObject(null);
		m_AwpStatusXmlManager.removeDocumentEventListener(this);
		m_MessageXmlManager.removeDocumentEventListener(this);
		m_AwpClient = null;
		super.close();
	}

	/**
	 * Asks for the global message list of input io with the given LED id, then waits up to one
	 * second. wait releases the monitor, so documentUpdated can store m_Log and notify. On timeout
	 * the result is null.
	 */
	public String getLog(int io, String logId) {
		synchronized (m_MessageXmlManager) {
			m_MessageXmlManager.setGlobalMsgLog(true);
			m_MessageXmlManager.setPanelName("IO"+io);
			m_MessageXmlManager.setLedId(logId);
			m_Log = null;
			sendRequest(m_AwpClient, m_MessageXmlManager, null);
			if (m_Log == null) {
			try {
				m_MessageXmlManager.wait(1000);
				} catch (Exception e) {
				}
			}
		}
		return m_Log;
	}

	/**
	 * io is one-based, so io 1 selects m_Programs[0]. When there is no status yet, or io is out of
	 * range, nothing is sent and m_Log is returned as it stands.
	 */
	public String getLog(int io, String panel, String logId) {
		synchronized (m_MessageXmlManager) {
			io--;
			if (m_Programs != null &&  io >= 0 && io < m_Programs.length) {
				m_MessageXmlManager.setGlobalMsgLog(false);
				m_MessageXmlManager.setPanelName(panel);
				m_MessageXmlManager.setLedId(logId);
				m_Log = null;
				((Programs)m_Programs[io]).sendRequest(m_MessageXmlManager);
				if (m_Log == null) {
					try {
						m_MessageXmlManager.wait(1000);
						} catch (Exception e) {
						}
				}
			}
		}
		return m_Log;
	}

	public void sendRequest(AwpClient aClient, XmlCommand aXmlCommand, String io) {
		m_FIFO.addObject(new Request(aClient, aXmlCommand, io));
	}

	public void documentCreated(DocumentEvent evt) {
		Element documentRoot;
		Document doc = evt.getDocument();
		if (doc != null) {
			documentRoot = doc.getDocumentElement();
			if (documentRoot == null) {
				return;
			}
			log.debug("Document Created: " + documentRoot);
		}
	}

	public void documentDeleted(DocumentEvent evt) {
		Element documentRoot;
		Document doc = evt.getDocument();
		if (doc != null) {
			documentRoot = doc.getDocumentElement();
			if (documentRoot == null) {
				return;
			}
			log.debug("Document Deleted: " + documentRoot);
		}
	}

	public void documentUpdated(DocumentEvent evt) {
		Element documentRoot;
		Document doc = evt.getDocument();
		if (doc != null) {
			documentRoot = doc.getDocumentElement();
			if (documentRoot == null) {
				return;
			}
			log.debug("Document Updated: " + documentRoot);
			// AWP_MONITOR_STATUS rebuilds the inputs, and REPORT_MSG_LIST answers a pending
			// getLog; tag names match in any case.
			if (documentRoot.getTagName().equalsIgnoreCase("AWP_MONITOR_STATUS")) {
				updateAwpStatus(documentRoot);
			} else if (documentRoot.getTagName().equalsIgnoreCase("REPORT_MSG_LIST")) {
				// Notifying under the same monitor getLog waits on ensures the woken caller reads
				// the stored m_Log.
				synchronized (m_MessageXmlManager) {
					m_Log = displayXmlDocument(doc);
					m_MessageXmlManager.notify();
				}
			}
		}
	}

	/**
	 * Old Programs are closed before the array is replaced with one entry per IO element, in
	 * document order. Listeners then receive the new array and a communication-up signal.
	 */
	private void updateAwpStatus(Element element) {
		NodeList list = element.getElementsByTagName("IO");
		int num = list.getLength();
		closePrograms();
		m_Programs = new Programs[num];
		for (int i=0; i<num; i++) {
			m_Programs[i] = new Programs(this, (Element)list.item(i));
		}
		if (m_EvtHdlr != null)  {
			m_EvtHdlr.updatePrograms(m_Programs);
			m_EvtHdlr.commState(true);
		}
	}

	/**
	 * Serialization errors are swallowed; whatever was written so far, possibly an empty string,
	 * is logged and returned.
	 */
	public String displayXmlDocument(Document doc) {
		String str = "";
		StringWriter writer = new StringWriter();
		try {
			Serializer.serialize(doc, writer);
		} catch (Exception e) {
		} finally {
			str = writer.toString();
			log.debug(str);
		}
		return str;
	}

	public String streamingOn(int io, int sid, int bitRate) {
		String url = super.streamingOn(io, sid, bitRate);
		if (url != null) {
			StringBuffer strbuf = new StringBuffer();
			strbuf.append("http://");
			strbuf.append(m_Server);
			strbuf.append('/');
			strbuf.append(url);
			return strbuf.toString();
		}
		return null;
	}

	public void tsStatsOn(int io, int sid) {
	}

	public void tsStatsOff(int io, int sid) {
	}

	/**
	 * Only SET requests are handled. The All poll-period keys are tried first, then input-prefixed
	 * keys, and anything left goes to the base class.
	 */
	public void setParameter(Object key, String type, Object val) {
		log.debug("Granite SET Key="+key+" type="+type+" val="+val);
		if (!type.equals("SET")) return;
		if (setProgramParameter(key, type, val)) return;
		if (setGraniteParameter(key, type, val)) return;
        super.setParameter(key, type, val);		
	}

	/**
	 * A key such as "2:x" asks m_Programs[1]. A non-string key, a bad number, missing status or an
	 * out-of-range input all fall through to the base class.
	 */
	public Object getParameter(Object key) {
	    try {
		    String[] strs = ((String)key).split(":");
			int io = Integer.parseInt(strs[0])-1;
			return m_Programs[io].getParameter(strs);
		} catch (Exception e) {
		}
		return super.getParameter(key);		
	}

	private boolean setProgramParameter(Object key, String type, Object val) {
	    // Both All keys return true even when no inputs exist yet or val is not an Integer, so the
	    // request goes no further.
	    if (key.equals(ALL_IOPOLLPERIOD)) {
	        if (m_Programs != null && val instanceof Integer) {
	            int pollPeriod = ((Integer)val).intValue();
	            for (int i=0; i<m_Programs.length; i++) {
	                Programs aPrograms = (Programs)m_Programs[i];
	                aPrograms.setIOPollPeriod(pollPeriod);
	            }
	        }
	        return true;
	    } else if (key.equals(ALL_EPGPOLLPERIOD)) {
            if (m_Programs != null && val instanceof Integer) {
	            int pollPeriod = ((Integer)val).intValue();
		        for (int i=0; i<m_Programs.length; i++) {
		            Programs aPrograms = (Programs)m_Programs[i];
		            Iterator iter = aPrograms.getPrograms().iterator();
		            while (iter.hasNext()) {
		                Program aProgram = (Program)iter.next();
		                aProgram.setEPGPollPeriod(pollPeriod);
		            }
		        }
	        }
            return true;
	    }
	    return false;
	}

	private boolean setGraniteParameter(Object key, String type, Object val) {
		if (!(key instanceof String)) return false;
		// "1:IOPollPeriod" splits into two parts and passes val as is, while "1:1:EPGPollPeriod"
		// gives three parts and needs a String val. The parse is outside the try, so a non-numeric
		// first part throws NumberFormatException out of setParameter.
		String []params = ((String)key).split(":");
		if (params.length < 2) return false;
		int i = Integer.parseInt(params[0])-1;
		try {
			if (val instanceof String && params.length == 3) {
				return ((Programs)m_Programs[i]).setParameter(params[1], params[2], (String)val);
			} else if (params.length == 2) {
				return ((Programs)m_Programs[i]).setParameter(params[1], val);
			}
		} catch (Exception e) {
			log.error(e);
		}
		return false;
	}

	public void run() {
		synchronized (this) {
			m_IsRunning = true;
			setTimerMethod(g_Open, 0, this);
		}
		while(m_IsRunning) {
		    Request aRequest = (Request)m_FIFO.getNextObject(); // blocking method
			if (aRequest != null) {
				XmlAwpClient aClient = aRequest.m_Client;
				XmlCommand aCommand = aRequest.m_XmlCommand;
				if (aClient != null && aCommand != null) {
					Document response = null;
					try {
						Document doc = aCommand.getXmlRequest();
						Element root = doc.getDocumentElement();
						// Every request carries the client's current connection id. io is added
						// except for LEDS and GLOBAL_MSG_LIST documents.
						root.setAttribute("connexion_id", aClient.getCnxId());
						if (aRequest.m_IO != null
						    && !root.getAttribute("docname").equals("LEDS")
						    && !root.getAttribute("docname").equals("GLOBAL_MSG_LIST")) {
							root.setAttribute("io", aRequest.m_IO);
						}
						displayXmlDocument(doc);
						response = aClient.call(doc);
						aCommand.setXmlResponse(response);
					} catch (Exception e) {
						// On any failure the link is dropped, listeners hear the outage, the queue
						// is closed and open is rescheduled after 5000 ms.
						aClient.disconnect();
						if (m_EvtHdlr != null) {
						    m_EvtHdlr.commState(false);
						}
						close();
						setTimerMethod(g_Open, 5000, this);
						log.error("run", e);
					}
				}
			}
		}
		m_CommunicationThread = null;
	}

	private static class Request {
		public AwpClient m_Client;
		public XmlCommand    m_XmlCommand;
		public String m_IO;

		public Request(AwpClient aClient, XmlCommand aCommand, String io) {
			m_Client = aClient;
			m_XmlCommand = aCommand;
			m_IO = io;
		}
	}

	/**
	 * Blocking FIFO that uses the Vector's own monitor. While closed, additions are dropped and an
	 * empty queue returns null instead of waiting.
	 */
	private static class Queue extends Vector {
		private static final long serialVersionUID = 311;
		private boolean m_IsOpen = true;
		public Queue() {
		}
		public synchronized void addObject(Object obj) {
			if (m_IsOpen) {
				super.add(obj);
			}
			notifyAll();
		}
		public Object getNextObject() {
			synchronized (this) {
				while (isEmpty()) {
					if (!m_IsOpen) {
						return null;
					}
					try {
						wait();
					} catch (Exception e) {
						log.error("Queue.getNextObject", e);
					}
				}
			}
			return super.remove(0);
		}
		public synchronized void open() {
			m_IsOpen = true;
		}
		public synchronized void close() {
			m_IsOpen = false;
			super.clear();
			notifyAll();
		}
	}
}
