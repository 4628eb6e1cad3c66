/*
 * Runs one monitored input of a remote analyser over an AwpClient connection. It polls the device
 * with XML GET requests on three timers and receives XML reports through the DocumentEventListener
 * callbacks, since this object listens on every request manager it owns. Reports are dispatched by
 * root tag into the program table, IO data, TR101290 data and config data, and each change is
 * forwarded to the inherited event handler. Parameter reads and writes become XML requests built
 * by the nested XmlManager subclasses. The expected order is construct, connect, then the
 * connected callback arms the timers, disconnected cancels them, and dispose releases everything.
 */
package com.briberia.icontrol.asi.protocol.granite;

import com.briberia.icontrol.asi.RateData;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import thalesbm.seagull.common.processing.AsiXmlManager;
import thalesbm.seagull.common.processing.ProgramsXmlManager;
import thalesbm.seagull.common.processing.ServicesXmlManager;
import thalesbm.seagull.common.processing.SummaryDataXmlManager;
import thalesbm.seagull.common.processing.SummaryServiceXmlManager;
import thalesbm.seagull.common.processing.XmlManager;
import thalesbm.seagull.common.processing.event.DocumentEvent;
import thalesbm.seagull.common.processing.event.DocumentEventListener;

import thomcast.common.xml.DocumentFactory;

public class Programs extends com.briberia.icontrol.asi.protocol.Programs
    implements DocumentEventListener, AwpClient.EventHandler
{
    private static final Logger log = Logger.getLogger(Programs.class);
    /**
     * Carries both the device event stream and every request this class sends; it is null after
     * dispose.
     */
    private AwpClient m_AwpClient;

    /**
     * Each of these managers builds one GET request and has this object as its document listener,
     * so the reports it produces arrive in documentUpdated.
     */
    private ProgramsXmlManager m_ProgramsXmlManager = new ProgramsXmlManager();
    private SummaryServiceXmlManager m_SummaryServiceXmlManager = new SummaryServiceXmlManager();
    private SummaryDataXmlManager m_SummaryDataXmlManager = new SummaryDataXmlManager();
    private AsiXmlManager m_AsiXmlManager = new AsiXmlManager();
    /**
     * Used in three ways: get() for the periodic request, get(id) for one item in getParameter,
     * and set(...) for writes in setParameter.
     */
    private Tr101290Config m_Tr101290Config = new Tr101290Config();
    /**
     * Only used to build write requests in setParameter, so it is not registered as a document
     * listener.
     */
    private ThresholdSetup m_ThresholdSetup = new ThresholdSetup();
    private ServicesXmlManager m_SXmlManager = new ServicesXmlManager();
    private ConfigXmlManager m_ConfigXmlManager = new ConfigXmlManager();
    private MpegTS m_MpegTS = new MpegTS();

    private GraniteProtocol m_Proto;
    /**
     * The IO timer period handed to GraniteProtocol.setTimerMethod, the same way the fixed periods
     * of 1000 and 10000 are handed over in connected.
     */
    private int m_IOPollPeriod = 20000;
    /**
     * Monitor that guards m_HasResponse and m_Response. sendSynchRequest waits on it, and the
     * TR_101_290_CONFIG_ITEM branch of documentUpdated fills both fields and notifies it.
     */
    private Object m_SynchCallMtx = new Object();
    private boolean m_HasResponse = false;
    private String m_Response = "";

    /**
     * Reflective handles to the three request methods, so the protocol timers can invoke them on
     * this instance.
     */
    private static Method g_RequestIO;
    private static Method g_RequestStats;
    private static Method g_RequestConfig;

    /**
     * The lookup runs once per class. If it fails, the error is logged and the handles stay null.
     */
    static
	{
	try
	    {
	    Class aClass = Programs.class;
	    // A null parameter-type array selects the no-argument overload.
	    g_RequestIO = aClass.getDeclaredMethod("requestIO",null);
	    g_RequestStats = aClass.getDeclaredMethod("requestStats",null);
	    g_RequestConfig = aClass.getDeclaredMethod("requestConfig",null);
	    }
	catch (Exception ex)
	    {
	    if(log.isEnabledFor(Level.ERROR))
		log.error("<clinit> - Could not get methods.",ex);
	    }
	}

    /**
     * The input name comes from the element's "name" attribute, and the same element seeds the IO
     * data. The client is created before the listeners are registered, and it gets this object as
     * its event handler so the connected and disconnected callbacks reach it.
     */
    public Programs(GraniteProtocol proto, Element element)
	{
	super(element.getAttribute("name"));

	if(log.isDebugEnabled())
	    log.debug("<init> - ("+proto.getServer()+") :"+element);

	m_Proto = proto;
        m_ConfigData = new ConfigData();
	// m_IOData must exist before updateIO, and the later IOData casts in documentUpdated depend on
	// this concrete type.
	m_IOData = new IOData();
	((IOData)m_IOData).updateIO(element);
	// The casts of getTR101290Data() elsewhere in this class expect a TR101290Data, so the object
	// installed here must be of that type.
	super.setEventData(new TR101290Data(),null,null);

	// create the AWP class to monitor the events (synch. requests are sent through it too)
	m_AwpClient = new AwpClient(proto.getServer(),m_IO);
	m_AwpClient.setEventHandler(this);

	// setup the document event structs
	m_ProgramsXmlManager.addDocumentEventListener(this);
	m_SummaryServiceXmlManager.addDocumentEventListener(this);
	m_SummaryDataXmlManager.addDocumentEventListener(this);
	m_AsiXmlManager.addDocumentEventListener(this);
	m_MpegTS.addDocumentEventListener(this);
	m_Tr101290Config.addDocumentEventListener(this);
	m_SXmlManager.addDocumentEventListener(this);
	m_ConfigXmlManager.addDocumentEventListener(this);
	}

    /**
     * A failure to connect is only logged and not rethrown. Polling does not start here but in
     * connected, once the client reports the link is up.
     */
    public synchronized void connect()
	{
	try
	    {
	    m_AwpClient.connect();
	    }
	catch (Exception ex)
	    {
	    if(log.isEnabledFor(Level.ERROR))
		log.error("connect",ex);
	    }
	}

    /**
     * Listeners are removed before the client is disconnected, so reports that are still in flight
     * are no longer dispatched. Afterwards m_AwpClient and m_Proto are null, and no request may be
     * sent through this object.
     */
    public synchronized void dispose()
	{
	// remove the document event listeners
	m_ProgramsXmlManager.removeDocumentEventListener(this);
	m_SummaryServiceXmlManager.removeDocumentEventListener(this);
	m_SummaryDataXmlManager.removeDocumentEventListener(this);
	m_AsiXmlManager.removeDocumentEventListener(this);
	m_MpegTS.removeDocumentEventListener(this);
	m_Tr101290Config.removeDocumentEventListener(this);
	m_SXmlManager.removeDocumentEventListener(this);
	m_ConfigXmlManager.removeDocumentEventListener(this);

	m_AwpClient.disconnect();
	m_AwpClient = null;

	m_Proto = null;
	super.dispose();
	}

    public synchronized void setIOPollPeriod(int pollPeriod)
	{
	m_IOPollPeriod = pollPeriod;
	// A period of 0 cancels the timer, just as in disconnected. Cancelling first and then
	// re-arming replaces the old schedule with the new period.
	GraniteProtocol.setTimerMethod(g_RequestIO,0,this);
	GraniteProtocol.setTimerMethod(g_RequestIO,m_IOPollPeriod,this);
	}

    public synchronized int getIOPollPeriod()
	{
	return m_IOPollPeriod;
	}

    /**
     * Requests the IO documents right away and sets up timers
     * to send requests for the various XML documents.
     */
    public synchronized void connected(AwpClient aClient)
	{
	// Runs on the client's callback once the link is up.
	if(log.isDebugEnabled())
	    log.debug("AwpClient connected");

	// request for the IO stuff
	requestIO();
	// The IO documents were already requested above, so the first timed request comes one full
	// period later.
	GraniteProtocol.setTimerMethod(g_RequestIO,m_IOPollPeriod,this);

	// request for the stats
	GraniteProtocol.setTimerMethod(g_RequestStats,1000,this);

	// request for the config
	GraniteProtocol.setTimerMethod(g_RequestConfig,10000,this);
	}

    /**
     * Cancels all three timers with a period of 0. A later connected callback re-arms them.
     */
    public synchronized void disconnected(AwpClient aClient)
	{
	if(log.isDebugEnabled())
	    log.debug("AwpClient disconnected");

	GraniteProtocol.setTimerMethod(g_RequestIO,0,this);
	GraniteProtocol.setTimerMethod(g_RequestStats,0,this);
	GraniteProtocol.setTimerMethod(g_RequestConfig,0,this);
	}

    /**
     * Sends a general XmlManager request through the awp client.
     * @param xmlManager XmlManager instance to get the actual XML request from.
     */
    public void sendRequest(XmlManager xmlManager)
	{
	// m_IO tags the request with this input on the shared protocol object.
	m_Proto.sendRequest(m_AwpClient,xmlManager,m_IO);
	}

    /**
     * Sends a general XmlManager request through the awp client and
     * waits synchronously for a response.
     * @param xmlManager XmlManager instance to get the actual XML request from.
     */
    public String sendSynchRequest(XmlManager xmlManager)
	{
	synchronized (m_SynchCallMtx)
	    {
	    // Clearing the slot first keeps a response from an earlier call from being returned by
	    // this one.
	    m_HasResponse = false;
	    m_Response = "";
	    }
	m_Proto.sendRequest(m_AwpClient,xmlManager,m_IO);
	synchronized (m_SynchCallMtx)
	    {
	    // If the response was already delivered between the send and this block, the wait is
	    // skipped. The notify has then already happened, and waiting would block for the full
	    // timeout.
	    if(!m_HasResponse)
		try
		    {
		    m_SynchCallMtx.wait(10000);
		    }
		catch (Exception ex) {}
	    }
	return m_Response;
	}

    /**
     * Called once from connected and then by the IO timer through g_RequestIO.
     */
    public void requestIO()
	{
	sendRequest(m_AsiXmlManager);
	sendRequest(m_SummaryDataXmlManager);
	sendRequest(m_MpegTS);
	sendRequest(m_ProgramsXmlManager);
	sendRequest(m_Tr101290Config.get());
	}

    /**
     * Fired by the 1000-period timer that connected arms.
     */
    public void requestStats()
	{
	sendRequest(m_SummaryServiceXmlManager);
	sendRequest(m_SXmlManager);
	}

    /**
     * Fired by the 10000-period timer. Its CONFIG_REPORT reply refreshes m_ConfigData, which the
     * write builders use as defaults.
     */
    public void requestConfig()
	{
	sendRequest(m_ConfigXmlManager);
	}

    public String getServer()
	{
	return m_Proto.getServer();
	}

    public AwpClient getAwpClient()
	{
	return m_AwpClient;
	}

    // -------------------------------------------------------------------------
    // IMPLEMENTATION DocumentEventListener
    // -------------------------------------------------------------------------

    public void documentCreated(DocumentEvent evt)
	{
	Element documentRoot;
	Document doc = evt.getDocument();
	if(doc!=null && (documentRoot = doc.getDocumentElement())!=null)
	    {
	    if(log.isDebugEnabled())
		log.debug("Document Created: " + documentRoot);
	    }
	}

    public void documentDeleted(DocumentEvent evt)
	{
	Element documentRoot;
	Document doc = evt.getDocument();
	if(doc!=null && (documentRoot = doc.getDocumentElement())!=null)
	    {
	    if(log.isDebugEnabled())
		log.debug("Document Deleted: " + documentRoot);
	    }
	}

    /**
     * Dispatches on the root tag name, ignoring case. The handler is notified only where m_EvtHdlr
     * is non-null, and tags that match no branch are just logged.
     */
    public void documentUpdated(DocumentEvent evt)
	{
	Element documentRoot;
	Document doc = evt.getDocument();
	if(doc!=null && (documentRoot = doc.getDocumentElement())!=null)
	    {
	    String tag = documentRoot.getTagName();
	    if(tag.equalsIgnoreCase("PROGRAMS_REPORT"))
		{
		// A full programs report, so programs that are not streaming are restarted.
		updateProgramTable(documentRoot,true);
		}
	    else if(tag.equalsIgnoreCase("SUMMARY_SERVICE_REPORT"))
		{
		// A summary report only refreshes the summaries of programs that are already known.
		updateProgramTable(documentRoot,false);
		}
	    else if(tag.equalsIgnoreCase("MPEG_STRUCTURE_REPORT"))
		{
		// Creates and updates programs from the PAT, and sends no handler event.
		updateFromTS(documentRoot);
		}
	    else if(tag.equalsIgnoreCase("PHYSICAL_REPORT"))
		{
		((IOData)m_IOData).updatePhysical(documentRoot);
		if(m_EvtHdlr!=null)
		    m_EvtHdlr.ioDataUpdated(this);
		}
	    else if(tag.equalsIgnoreCase("SUMMARY_DATA_REPORT"))
		{
		((IOData)m_IOData).updateSummaryData(documentRoot);
		if(m_EvtHdlr!=null)
		    m_EvtHdlr.ioDataUpdated(this);
		}
	    else if(tag.equalsIgnoreCase("MPEG_TR_101_290_REPORT"))
		{
		((TR101290Data)getTR101290Data()).update(documentRoot);
		if(m_EvtHdlr!=null)
		    m_EvtHdlr.tr101290DataUpdated(this);
		}
	    else if(tag.equalsIgnoreCase("SERVICES_STAT_REPORT"))
		{
		updateStats(documentRoot);
		}
	    else if(tag.equalsIgnoreCase("CONFIG_REPORT"))
		{
		((ConfigData)m_ConfigData).update(documentRoot);
		if(m_EvtHdlr!=null)
		    m_EvtHdlr.configDataUpdated(this,m_ConfigData);
		}
	    else if(tag.equalsIgnoreCase("TR_101_290_CONFIG_ITEM"))
		{
		if(log.isInfoEnabled())
		    log.info("documentUpdated - " + documentRoot);
		// Completes the wait in sendSynchRequest. notify wakes a single waiter.
		synchronized (m_SynchCallMtx)
		    {
		    m_HasResponse = true;
		    m_Response = m_Proto.displayXmlDocument(doc);
		    m_SynchCallMtx.notify();
		    }
		}
	    else
		{
		if(log.isInfoEnabled())
		    log.info("documentUpdated - " + documentRoot);
		}
	    }
	}

    /**
     * For each SERVICE, its first RATE child is used. A known program updates its own rate and may
     * add to ioRates. An unknown sid becomes a new RateData whose id and pid both come from the
     * parsed sid. For example, sid "-1" goes into ioRates and an unknown sid "257" goes into
     * otherRates with id=pid=257. A sid that is not numeric makes Integer.parseInt throw out of
     * this method.
     */
    private void updateStats(Element element)
	{
	NodeList serviceList = element.getElementsByTagName("SERVICE");
	int num = serviceList.getLength();
	Vector ioRates = new Vector();
	Vector otherRates = new Vector();
	for(int i=0;i<num;i++)
	    {
	    Element service = (Element)serviceList.item(i);
	    String name = service.getAttribute("name");
	    // For the io we have -1 as the sid.
	    String sid = service.getAttribute("sid");
	    if(sid!=null)
		{
		Program aProgram = (Program)m_ProgramTable.get(sid);
		NodeList rateList = service.getElementsByTagName("RATE");
		// This is null when the service has no RATE child, and it is passed on unchanged.
		Element rateElement = (Element)rateList.item(0);
		RateData rateData;
		if(aProgram!=null)
		    {
		    aProgram.updateProgramRate(rateElement,ioRates,name);
		    }
		else
		    {
		    rateData = Program.createRateData(rateElement);
		    rateData.type = 3;
		    rateData.name = name;
		    rateData.io = m_IONum;
		    rateData.id = rateData.pid = Integer.parseInt(sid);
		    if(rateData.id==-1)
			ioRates.add(rateData);
		    else
			otherRates.add(rateData);
		    }
		}
	    }
	try
	    {
	    // Empty batches are not sent. Any exception from the handler, including a missing handler,
	    // is swallowed, so the second batch is skipped if the first one fails.
	    if(ioRates.size()>0)
		m_EvtHdlr.rateUpdate(this,ioRates.toArray());
	    if(otherRates.size()>0)
		m_EvtHdlr.rateUpdate(this,otherRates.toArray());
	    }
	catch (Exception ex) {}
	}

    /**
     * getElementsByTagName searches all descendants. The outer list therefore also holds nested
     * TABLE elements, but only those with type "PAT" are processed. The inner search then yields
     * the program entries of that PAT, keyed by their service_id attribute.
     */
    private void updateFromTS(Element p_XmlElement)
        {
        NodeList tsList = p_XmlElement.getElementsByTagName("TRANSPORT_STREAM");
        int numTS = tsList.getLength();
	for(int i=0;i<numTS;i++)
	    {
            Element ts = (Element)tsList.item(i);
            NodeList tableList = ts.getElementsByTagName("TABLE");
            int numTables = tableList.getLength();
	    for (int j=0;j<numTables;j++)
		{
                Element aTable = (Element)tableList.item(j);
                String type = aTable.getAttribute("type");
                if(type.equals("PAT"))
		    {
                    NodeList programList = aTable.getElementsByTagName("TABLE");
                    int numPrgms = programList.getLength();
                    for (int k=0;k<numPrgms;k++)
			{
                        Element program = (Element)programList.item(k);
                        String sid = program.getAttribute("service_id");
                        Program aProgram = (Program)m_ProgramTable.get(sid);
                        if(aProgram==null)
			    {
                            aProgram = new Program(this);
                            // The new program is stored without a handler event. The handler first
                            // hears of it when updateProgramTable reports it through programAdded.
                            m_ProgramTable.put(sid,aProgram);
			    }
                        aProgram.updateTS(program);
			}
		    }
		}
	    }
        }

    /**
     * Only programs already in the table are touched, so a SERVICE with an unknown sid is ignored.
     * Every listed program is reported through programAdded on every report. Table entries that
     * are not listed are removed and reported. For example, with a table of {1,2,3} and a report
     * listing 1 and 3, program 2 is dropped. The work runs while holding the lock on this object.
     */
    private void updateProgramTable(Element p_XmlElement, boolean restart)
	{
	NodeList srvcList = p_XmlElement.getElementsByTagName("SERVICE");
	int num = srvcList.getLength();
	synchronized (this)
	    {
	    Hashtable foundPrgms = new Hashtable();
	    for(int i=0;i<num;i++)
		{
		Element current = (Element)srvcList.item(i);
		String sid = current.getAttribute("sid");
		Program aProgram = (Program)m_ProgramTable.get(sid);
		if(aProgram!=null)
		    {
		    // With restart true, a program that is streaming is neither restarted nor updated, but
		    // it is still reported and kept.
		    if(aProgram.isStreaming()==false && restart)
			{
			aProgram.restart(current);
			}
		    else if(restart==false)
			{
			aProgram.updateSummary(current);
			}
		    try
			{
			m_EvtHdlr.programAdded(this,aProgram);
			}
		    catch (Exception ex)
			{
			System.out.println(ex);
			}
		    // mark this program as found.
		    foundPrgms.put(sid,aProgram);
		    }
		}
	    // any program which was not found, needs to be removed.
	    Iterator iter = m_ProgramTable.keySet().iterator();
	    while(iter.hasNext())
		{
		Object key = iter.next();
		if(!foundPrgms.containsKey(key))
		    {
		    Program aProgram = (Program)m_ProgramTable.get(key);
		    iter.remove();
		    try
			{
			m_EvtHdlr.programRemoved(this,aProgram);
			}
		    catch (Exception ex) {}
		    }
		}
	    }
	}

    /**
     * strs[1] holds the key. For "TR101290", exactly three elements are needed, and otherwise the
     * superclass answers. A third element of "all" queries every item whose setup flag is "true"
     * and joins the replies with newlines. Any other third element queries that one item. Any
     * exception yields "failed".
     */
    public Object getParameter(String[] strs)
	{
	String key = strs[1];
        String response = "";
	if (key.equals("IOPollPeriod"))
	    return new Integer(m_IOPollPeriod);
	else if(key.equals("TR101290"))
	    {
	    if(strs.length!=3)
		return super.getParameter(strs);
	    else
		{
		try
		    {
		    if(strs[2].equals("all"))
			{
			TR101290Data tr101290Data = (TR101290Data)getTR101290Data();
			// Event counts are read for indexes 0 to 2, while the loop below passes indexes 1 to 3
			// to getAttributes.
			int[] numArray = new int[] {
				tr101290Data.getEvents(0).length,
				tr101290Data.getEvents(1).length,
				tr101290Data.getEvents(2).length
			    };
			for (int pi=1;pi<=3;pi++)
			    {
			    int num = numArray[pi-1];
			    for(int i=0;i<num;i++)
				{
				String[] attrs = tr101290Data.getAttributes(pi,i);
				if(attrs!=null)
				    {
				    // Both attributes are expected in "name=value" form. For example, an entry
				    // whose first attribute is "x=7" and whose seventh is "y=true" sends get("7").
				    String[] id = attrs[0].split("=");
				    String[] setup = attrs[6].split("=");
				    if(setup[1].equals("true"))
					response=response+sendSynchRequest(m_Tr101290Config.get(id[1]))+"\n";
				    }
				}
			    }
			return response;
			}
		    else
			return sendSynchRequest(m_Tr101290Config.get(strs[2]));
		    }
		catch (Exception ex)
		    {
		    return "failed";
	            }
	        }
	    }
	return super.getParameter(strs);
	}

    /**
     * Only HashMap values are handled, and keyClass selects the builder. True means a request was
     * sent, not that the device accepted it. An unknown key or any other value type returns false.
     */
    public boolean setParameter(String keyClass, Object val)
	{
	if (log.isDebugEnabled())
	    log.debug("SET Key="+keyClass+" val="+val);
	XmlManager xmlRequest = null;
	if (val instanceof HashMap)
	    {
	    if(keyClass.equals("TR101290"))
		xmlRequest = m_Tr101290Config.set((HashMap)val,getTR101290Data());
	    else
		if(keyClass.equals("ThresholdSetup"))
		    xmlRequest = m_ThresholdSetup.set((HashMap)val);
		else
		    if(keyClass.equals("AnalysisOptions"))
		    xmlRequest = new AnalysisOptions((HashMap)val,(ConfigData)m_ConfigData);
		else
		    if(keyClass.equals("DataBroadcastOptions"))
		    xmlRequest = new DataBroadcastOptions((HashMap)val,(ConfigData)m_ConfigData);
		else
		    if(keyClass.equals("StreamCapture"))
		    xmlRequest = new StreamCapture((HashMap)val,(ConfigData)m_ConfigData);
		else
		    if(keyClass.equals("EIT_Analysis"))
		    xmlRequest = new EIT_Analysis((HashMap)val,(ConfigData)m_ConfigData);
		else
		    if(keyClass.equals("LogConfig"))
		    xmlRequest = new LogConfig((HashMap)val,(ConfigData)m_ConfigData);
		else
		    if(keyClass.equals("Streaming"))
		    xmlRequest = new Streaming((HashMap)val,(ConfigData)m_ConfigData);
		else
		    if(keyClass.equals("MessageConfig"))
		    xmlRequest = new MessageConfig((HashMap)val,(ConfigData)m_ConfigData);
	    }
	if(xmlRequest!=null)
	    {
	    sendRequest(xmlRequest);
	    return true;
	    }
	return false;
	}

    /**
     * valueType names the single field to change. The other fields are taken from the last config
     * report.
     */
    public boolean setParameter(String keyClass, String valueType, String val)
	{
	if(log.isDebugEnabled())
	    log.debug("##### SET Key="+keyClass+" valueType="+valueType+" val="+val);
	XmlManager xmlRequest = null;
	// If the analysis type equals the current one, no request is built. The other branches cannot
	// match "AnalysisConfig", so the call returns false.
	if(keyClass.equals("AnalysisConfig") && !val.equals(m_ConfigData.analysis_type))
	    xmlRequest = new AnalysisConfig(val);
	else if(keyClass.equals("AnalysisOptions"))
	    xmlRequest = new AnalysisOptions(valueType,val,(ConfigData)m_ConfigData);
	else if(keyClass.equals("DataBroadcastOptions"))
	    xmlRequest = new DataBroadcastOptions(valueType,val,(ConfigData)m_ConfigData);
	else if(keyClass.equals("StreamCapture"))
	    xmlRequest = new StreamCapture(valueType,val,(ConfigData)m_ConfigData);
	else if(keyClass.equals("EIT_Analysis"))
	    xmlRequest = new EIT_Analysis(valueType,val,(ConfigData)m_ConfigData);
	else if(keyClass.equals("LogConfig"))
	    xmlRequest = new LogConfig(valueType,val,(ConfigData)m_ConfigData);
	else if(keyClass.equals("Streaming"))
	    xmlRequest = new Streaming(valueType,val,(ConfigData)m_ConfigData);
	else if(keyClass.equals("MessageConfig"))
	    xmlRequest = new MessageConfig(valueType,val,(ConfigData)m_ConfigData);
	if(xmlRequest!=null)
	    {
	    sendRequest(xmlRequest);
	    return true;
	    }
	return false;
	}

    /**
     * The device answers with a CONFIG_REPORT document, which documentUpdated merges into
     * m_ConfigData.
     */
    private static class ConfigXmlManager extends XmlManager
	{

	public ConfigXmlManager()
	    {
	    }

	public Document getXmlRequest()
	    {
	    Document doc = DocumentFactory.newDocument();
	    Element root = doc.createElement("GET");
	    doc.appendChild(root);
	    root.setAttribute("docname","CONFIG_REPORT");
	    return doc;
	    }

	}

    /**
     * Sends only the requested analysis type. setParameter already skipped the unchanged case.
     */
    private static class AnalysisConfig extends XmlManager
	{

	private String m_Type;

	public AnalysisConfig(String type)
	    {
	    m_Type = type;
	    }

	public Document getXmlRequest()
	    {
	    Document doc = DocumentFactory.newDocument();
	    Element root = doc.createElement("SET");
	    doc.appendChild(root);
	    root.setAttribute("docname","ANALYSIS_CONFIG");
	    root.setAttribute("analysis_type",m_Type);
	    return doc;
	    }

	}

    /**
     * Both constructors fill all three fields, so the SET always carries the full option set.
     * Values that are not given keep what the last config report held. For example, type "ac3"
     * with val "on" sets m_AC3 to "on" and copies dvbt and motorola from configData.
     */
    private static class AnalysisOptions extends XmlManager
	{

	private String m_DVBT;
	private String m_AC3;
	private String m_Motorola;

	/**
	 * The type must match exactly. A type that matches none of the names sends the current values
	 * unchanged.
	 */
	public AnalysisOptions(String type, String val, ConfigData configData)
	    {
	    m_DVBT = type.equals("dvbt") ? val : configData.analysis_dvbt;
	    m_AC3 = type.equals("ac3") ? val : configData.analysis_ac3;
	    m_Motorola = type.equals("motorola") ? val : configData.analysis_motorola;
	    }

	/**
	 * Keys missing from the map fall back to the current config values.
	 */
	public AnalysisOptions(HashMap map, ConfigData configData)
	    {
	    String val = (String)map.get("dvbt");
	    m_DVBT  = (val!=null ? val : configData.analysis_dvbt);
	    val = (String)map.get("ac3");
	    m_AC3  = (val!=null ? val : configData.analysis_ac3);
	    val = (String)map.get("motorola");
	    m_Motorola  = (val!=null ? val : configData.analysis_motorola);
	    }

	public Document getXmlRequest()
	    {
	    Document doc = DocumentFactory.newDocument();
	    Element root = doc.createElement("SET");
	    doc.appendChild(root);
	    root.setAttribute("docname","ANALYSIS_OPTIONS");
	    root.setAttribute("dvbt",m_DVBT);
	    root.setAttribute("ac3",m_AC3);
	    root.setAttribute("motorola",m_Motorola);
	    return doc;
	    }

	}

    /**
     * Built the same way as AnalysisOptions, using the three broadcast fields.
     */
    private static class DataBroadcastOptions extends XmlManager
	{

	private String m_MHP;
	private String m_MPE;
	private String m_DataCarousel;

	public DataBroadcastOptions(String type, String val, ConfigData configData)
	    {
	    m_MHP = type.equals("mhp") ? val : configData.broadcast_mhp;
	    m_MPE = type.equals("mpe") ? val : configData.broadcast_mpe;
	    m_DataCarousel = type.equals("data_carousel") ? val : configData.broadcast_data_carousel;
	    }

	public DataBroadcastOptions(HashMap map, ConfigData configData)
	    {
	    String val = (String)map.get("mhp");
	    m_MHP  = (val!=null ? val : configData.broadcast_mhp);
	    val = (String)map.get("mpe");
	    m_MPE  = (val!=null ? val : configData.broadcast_mpe);
	    val = (String)map.get("data_carousel");
	    m_DataCarousel  = (val!=null ? val : configData.broadcast_data_carousel);
	    }

	public Document getXmlRequest()
	    {
	    Document doc = DocumentFactory.newDocument();
	    Element root = doc.createElement("SET");
	    doc.appendChild(root);
	    root.setAttribute("docname","DATA_BROADCAST_OPTIONS");
	    root.setAttribute("mhp",m_MHP);
	    root.setAttribute("mpe",m_MPE);
	    root.setAttribute("data_carousel",m_DataCarousel);
	    return doc;
	    }

	}

    /**
     * The type name "capture_cleanup_delay" is used both as the map key and as the XML attribute
     * name.
     */
    private static class StreamCapture extends XmlManager
	{

	private String m_TotalSize;
	private String m_EventPos;
	private String m_NbMaxCapture;
	private String m_CleanupDelay;

	public StreamCapture(String type, String val, ConfigData configData)
	    {
	    m_TotalSize = type.equals("total_size") ? val : configData.capture_total_size;
	    m_EventPos = type.equals("event_pos") ? val : configData.capture_event_pos;
	    m_NbMaxCapture = type.equals("nb_max_capture") ? val : configData.capture_nb_max_capture;
	    m_CleanupDelay = type.equals("capture_cleanup_delay") ? val : configData.capture_cleanup_delay;
	    }

	public StreamCapture(HashMap map, ConfigData configData)
	    {
	    String val = (String)map.get("total_size");
	    m_TotalSize  = (val!=null ? val : configData.capture_total_size);
	    val = (String)map.get("event_pos");
	    m_EventPos  = (val!=null ? val : configData.capture_event_pos);
	    val = (String)map.get("nb_max_capture");
	    m_NbMaxCapture  = (val!=null ? val : configData.capture_nb_max_capture);
	    val = (String)map.get("capture_cleanup_delay");
	    m_CleanupDelay  = (val!=null ? val : configData.capture_cleanup_delay);
	    }

	public Document getXmlRequest()
	    {
	    Document doc = DocumentFactory.newDocument();
	    Element root = doc.createElement("SET");
	    doc.appendChild(root);
	    root.setAttribute("docname","STREAM_CAPTURE");
	    root.setAttribute("total_size",m_TotalSize);
	    root.setAttribute("event_pos",m_EventPos);
	    root.setAttribute("nb_max_capture",m_NbMaxCapture);
	    root.setAttribute("capture_cleanup_delay",m_CleanupDelay);
	    return doc;
	    }

	}

    /**
     * Carries both EIT settings. Any field that is not given keeps the value from the last config
     * report.
     */
    private static class EIT_Analysis extends XmlManager
	{

	private String m_NbEIT;
	private String m_EmptyEIT;

	public EIT_Analysis(String type, String val, ConfigData configData)
	    {
	    m_NbEIT = type.equals("nb_eit") ? val : configData.eit_analysis_nb_eit;
	    m_EmptyEIT = type.equals("empty_eit") ? val : configData.eit_analysis_empty_eit;
	    }

	public EIT_Analysis(HashMap map, ConfigData configData)
	    {
	    String val = (String)map.get("nb_eit");
	    m_NbEIT = (val!=null ? val : configData.eit_analysis_nb_eit);
	    val = (String)map.get("empty_eit");
	    m_EmptyEIT = (val!=null ? val : configData.eit_analysis_empty_eit);
	    }

	public Document getXmlRequest()
	    {
	    Document doc = DocumentFactory.newDocument();
	    Element root = doc.createElement("SET");
	    doc.appendChild(root);
	    root.setAttribute("docname","EIT_ANALYSIS");
	    root.setAttribute("nb_eit",m_NbEIT);
	    root.setAttribute("empty_eit",m_EmptyEIT);
	    return doc;
	    }

	}

    /**
     * Carries all three log settings, so any setting that is not given is resent with its current
     * value.
     */
    private static class LogConfig extends XmlManager
	{

	private String m_BitratesCleanupDelay;
	private String m_ReportCleanupDelay;
	private String m_SamplingFreq;

	public LogConfig(String type, String val, ConfigData configData)
	    {
	    m_BitratesCleanupDelay = type.equals("bitrates_cleanup_delay") ? val : configData.logs_bitrates_cleanup_delay;
	    m_ReportCleanupDelay = type.equals("report_cleanup_delay") ? val : configData.logs_report_cleanup_delay;
	    m_SamplingFreq = type.equals("sampling_freq") ? val : configData.logs_sampling_freq;
	    }

	public LogConfig(HashMap map, ConfigData configData)
	    {
	    String val = (String)map.get("bitrates_cleanup_delay");
	    m_BitratesCleanupDelay = (val!=null ? val : configData.logs_bitrates_cleanup_delay);
	    val = (String)map.get("report_cleanup_delay");
	    m_ReportCleanupDelay = (val!=null ? val : configData.logs_report_cleanup_delay);
	    val = (String)map.get("sampling_freq");
	    m_SamplingFreq = (val!=null ? val : configData.logs_sampling_freq);
	    }

	public Document getXmlRequest()
	    {
	    Document doc = DocumentFactory.newDocument();
	    Element root = doc.createElement("SET");
	    doc.appendChild(root);
	    root.setAttribute("docname","LOG_CONFIG");
	    root.setAttribute("bitrates_cleanup_delay",m_BitratesCleanupDelay);
	    root.setAttribute("report_cleanup_delay",m_ReportCleanupDelay);
	    root.setAttribute("sampling_freq",m_SamplingFreq);
	    return doc;
	    }

	}

    /**
     * The incoming type or map key is "rate", but the XML attribute written is "streaming_rate".
     */
    private static class Streaming extends XmlManager
	{

	private String m_Rate;

	public Streaming(String type, String val, ConfigData configData)
	    {
	    m_Rate = type.equals("rate") ? val : configData.streamingrate;
	    }

	public Streaming(HashMap map, ConfigData configData)
	    {
	    String val = (String)map.get("rate");
	    m_Rate = (val!=null ? val : configData.streamingrate);
	    }

	public Document getXmlRequest()
	    {
	    Document doc = DocumentFactory.newDocument();
	    Element root = doc.createElement("SET");
	    doc.appendChild(root);
	    root.setAttribute("docname","STREAMING_RATE");
	    root.setAttribute("streaming_rate",m_Rate);
	    return doc;
	    }

	}

    /**
     * Unlike the other builders, it puts its three values on a nested MESSAGE element instead of
     * on the root.
     */
    private static class MessageConfig extends XmlManager
	{

	private String m_Name;
	private String m_Active;
	private String m_Log;

	public MessageConfig(String type, String val, ConfigData configData)
	    {
	    m_Name = type.equals("name") ? val : configData.message_config_name;
	    m_Active = type.equals("active") ? val : configData.message_config_active;
	    m_Log = type.equals("log") ? val : configData.message_config_log;
	    }

	public MessageConfig(HashMap map, ConfigData configData)
	    {
	    String val = (String)map.get("name");
	    m_Name  = (val!=null ? val : configData.message_config_name);
	    val = (String)map.get("active");
	    m_Active  = (val!=null ? val : configData.message_config_active);
	    val = (String)map.get("log");
	    m_Log  = (val!=null ? val : configData.message_config_log);
	    }

	public Document getXmlRequest()
	    {
	    Document doc = DocumentFactory.newDocument();
	    Element root = doc.createElement("SET");
	    doc.appendChild(root);
	    root.setAttribute("docname","MESSAGE_CONFIG");
	    Element msg = doc.createElement("MESSAGE");
	    root.appendChild(msg);
	    msg.setAttribute("name",m_Name);
	    msg.setAttribute("active",m_Active);
	    msg.setAttribute("log",m_Log);
	    return doc;
	    }

	}

}
