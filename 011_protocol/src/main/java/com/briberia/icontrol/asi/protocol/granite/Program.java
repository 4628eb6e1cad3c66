/*
 * Represents one monitored program and keeps its data current by sending XML requests through the
 * parent Programs object and handling the reply documents in documentUpdated, which dispatches on
 * the root tag. Periodic EPG and program/thumbnail requests run on GraniteProtocol timers, which
 * call requestEPG and requestProgram through reflective method handles. streamingOn and getLog are
 * blocking request/reply calls: each sends a request, then waits on the request's manager object
 * until documentUpdated stores the answer and notifies it, or a timeout passes. Program reports
 * refresh the video and audio tables in ProgramData, and rate and audio-level data are passed on
 * to the event handler.
 */
package com.briberia.icontrol.asi.protocol.granite;

import com.briberia.icontrol.asi.RateData;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import thalesbm.seagull.common.processing.MessageXmlManager;
import thalesbm.seagull.common.processing.event.DocumentEvent;
import thalesbm.seagull.common.processing.event.DocumentEventListener;

import thomcast.common.xml.Serializer;

public class Program extends com.briberia.icontrol.asi.protocol.Program implements DocumentEventListener
{
	private static final org.apache.log4j.Logger g_Log = org.apache.log4j.Logger.getLogger(Program.class);
	
	/**
	 * Handles for the no-argument timer callbacks; if the lookup fails they stay null and the
	 * error is only logged.
	 */
	private static java.lang.reflect.Method g_RequestProgram;
	private static java.lang.reflect.Method g_RequestEPG;
		
    /**
     * Time of the previous updateImage call, used to measure the interval between program reports.
     */
    private long t = System.currentTimeMillis();
	private thalesbm.seagull.common.processing.ProgramXmlManager m_ProgramXmlManager = new thalesbm.seagull.common.processing.ProgramXmlManager();
	private EpgXmlManager m_EpgXmlManager = new EpgXmlManager();
	private ComponentsXmlManager m_ComponentsXmlManager = new ComponentsXmlManager();
	/**
	 * Created lazily on the first streamingOn call, using the sid and PMT pid current at that
	 * moment.
	 */
	private StreamingXmlManager m_StartStream;
	private StreamingXmlManager m_StopStream;	
	/**
	 * Written by documentUpdated on a STREAMING reply and read by streamingOn, both under the
	 * m_StartStream lock.
	 */
	private String m_StreamURL = null;
	private MessageXmlManager m_MessageXmlManager = new MessageXmlManager();
	/**
	 * Serialized REPORT_MSG_LIST reply, handed from documentUpdated to getLog under the
	 * m_MessageXmlManager lock.
	 */
	private String m_Log;
	private URL m_ImageUrl = null;
	private int m_EPGPollPeriod = 60000;
	/**
	 * Null until the first updateProgramRate; while null, COMPONENTS_REPORT replies are ignored.
	 */
	private Vector	m_Rates;
	/**
	 * Nine-byte buffer passed to the handler's audioData; the constructor fills 0 to 5,
	 * updateSummary rewrites 4 to 7, and index 8 stays 0.
	 */
	private byte[]	 m_AudioData = new byte[9];
	
	/**
	 * Reusable download buffers for updateImage; oOutput is reset before each image is read.
	 */
	private int			iRead = 0;
	private static final int  iLength = 2048;
	private byte[]		abyBuf = new byte[iLength];
	private ByteArrayOutputStream oOutput = new ByteArrayOutputStream();
	
	// Static initializer to get reflection objects for 
	// Timer functions.
	static
	{
	    try
	    {
	        Class aClass = Program.class;
	        
	        g_RequestProgram = aClass.getDeclaredMethod("requestProgram", new Class[0]);
	        g_RequestEPG     = aClass.getDeclaredMethod("requestEPG", new Class[0]);
	    }
	    catch(Exception eError)
	    {
	        g_Log.error("Could not get methods.", eError);
	    }
	}
	
	public Program(Programs parent)
	{
		super(parent);
		
		// Registering this instance as listener is what routes every reply document to
		// documentUpdated.
		m_ProgramXmlManager.addDocumentEventListener(this);
		m_EpgXmlManager.addDocumentEventListener(this);
		m_ComponentsXmlManager.addDocumentEventListener(this);
		m_MessageXmlManager.setGlobalMsgLog(false);
		m_MessageXmlManager.setPanelName("PROGRAM");
		m_MessageXmlManager.addDocumentEventListener(this);
		
		// m_EPG and m_ProgramData are inherited fields; later code casts them back to EPG and
		// ProgramData.
		m_EPG = new EPG();
		m_ProgramData = new ProgramData();	
		m_AudioData[0] = -127;
		m_AudioData[1] = 0;
		m_AudioData[2] = 0;
		m_AudioData[3] = 0;		
		m_AudioData[4] = -100;
		m_AudioData[5] = -100;
	}
	
	/**
	 * Stops both timers before unregistering, so no timer callback sends a request after dispose.
	 * The streaming managers are unregistered only if they were ever created.
	 */
	public synchronized void dispose()
	{
		stop();			
		m_ProgramXmlManager.removeDocumentEventListener(this);
		m_EpgXmlManager.removeDocumentEventListener(this);
		m_ComponentsXmlManager.removeDocumentEventListener(this);
		m_MessageXmlManager.removeDocumentEventListener(this);
		if (m_StartStream != null) { m_StartStream.removeDocumentEventListener(this); }
		if (m_StopStream != null) { m_StopStream.removeDocumentEventListener(this); }
		m_ProgramXmlManager = null;
		m_EpgXmlManager = null;
		m_Parent = null;
		super.dispose();
	}
	
	/**
	 * A period of 0 is also how stop cancels the timer, so the old schedule is cleared before the
	 * new one is set. thumbnailOn passes seconds times 1000, so the period is in milliseconds
	 * (default 60000).
	 */
	public synchronized void setEPGPollPeriod(int pollPeriod)
	{
		m_EPGPollPeriod = pollPeriod;
        GraniteProtocol.setTimerMethod(g_RequestEPG, 0L, this);
        GraniteProtocol.setTimerMethod(g_RequestEPG, m_EPGPollPeriod, this);
	}
	
	public synchronized int getEPGPollPeriod()
	{
		return m_EPGPollPeriod;
	}
	
	public Object getParameter(String key)
	{
		// Only "EpgPollPeriod" is answered here, boxed as an Integer; every other key goes to the
		// superclass.
		if (key.equals("EpgPollPeriod")) { return new Integer(m_EPGPollPeriod); }
		return super.getParameter(key);
	}

	public String streamingOn(int bitRate)
	{
		synchronized (this)
		{
			// Creation happens under the instance lock so concurrent callers share one manager.
			if (m_StartStream == null)
			{
				m_StartStream = new StreamingXmlManager(m_ProgramData.sid,
									m_ProgramData.pmtPid, "localhost", "START");
				m_StartStream.addDocumentEventListener(this);			
			}
		}
		synchronized (m_StartStream)
		{
			// Cleared before sending so a URL from an earlier call is never returned. If the reply
			// is delivered on this thread during sendRequest, the URL is already set and the wait
			// is skipped. On another thread, documentUpdated blocks on this lock until wait
			// releases it.
			m_StreamURL = null;
			
			((Programs) m_Parent).sendRequest(m_StartStream);
			
			// Waits once, for at most 5 s. If no STREAMING document sets the URL in that time,
			// this returns null.
			if (m_StreamURL == null)
			{
				try { m_StartStream.wait(5000); } catch (Exception e) {}
			}
			return m_StreamURL;		
		}
	}
	
	/**
	 * Sends the STOP request and returns without waiting for a reply.
	 */
	public void streamingOff()
	{
		synchronized (this)
		{
			if (m_StopStream == null)
			{
				m_StopStream = new StreamingXmlManager(m_ProgramData.sid,
									m_ProgramData.pmtPid, "localhost", "STOP");
				m_StopStream.addDocumentEventListener(this);			
			}
			((Programs) m_Parent).sendRequest(m_StopStream);
		}
	}

	/**
	 * secPerFrame 2 sets a 2000 ms program-request timer. m_SecPerFrame is also the expected
	 * interval checked in updateImage, and m_IsStreaming lets PROGRAM_REPORT replies trigger image
	 * fetches.
	 */
	public synchronized void thumbnailOn(int secPerFrame)
	{
		m_SecPerFrame = secPerFrame;
        GraniteProtocol.setTimerMethod(g_RequestProgram, 0L, this);
		GraniteProtocol.setTimerMethod(g_RequestProgram, secPerFrame*1000, this);
		m_IsStreaming = true;
	}
	
	public synchronized void thumbnailOff()
	{
        GraniteProtocol.setTimerMethod(g_RequestProgram, 0L, this);
		m_IsStreaming = false;
	}
		
	/**
	 * Starts EPG polling at the configured period and thumbnails at one frame per second.
	 */
	public synchronized void start()
	{
        GraniteProtocol.setTimerMethod(g_RequestEPG, m_EPGPollPeriod, this);
		
		thumbnailOn(1);
	}
	
	public synchronized void stop()
	{
        GraniteProtocol.setTimerMethod(g_RequestEPG, 0L, this);
		thumbnailOff();
	}
	
	/**
	 * Applies the new program element, copies its sid and PMT pid into all three request managers,
	 * and asks for the EPG at once. Handler errors, including a null handler, are ignored. stop
	 * then start reschedules both timers from now.
	 */
	public void restart(Element current)
	{		
		updateData(current);		
		m_ProgramXmlManager.setSid(m_ProgramData.sid);
		m_ProgramXmlManager.setPmtPid(m_ProgramData.pmtPid);
		m_EpgXmlManager.set(m_ProgramData.sid, m_ProgramData.pmtPid); 
		m_ComponentsXmlManager.set(m_ProgramData.sid, m_ProgramData.pmtPid);
		((Programs) m_Parent).sendRequest(m_EpgXmlManager);
		try { m_EvtHdlr.programUpdate(this); } catch (Exception e) {}
		stop();
		start();
	}

	public thalesbm.seagull.common.processing.ProgramXmlManager getProgramXmlManager()
	{
		return m_ProgramXmlManager;
	} 

	public void requestEPG()
	{		
		((Programs) m_Parent).sendRequest(m_EpgXmlManager);
	}
	
	/**
	 * The first audio entry enumerated that has an empty bitrate becomes the audio pid of the
	 * program request; if there is none, the pid set earlier is kept.
	 */
	public void requestProgram()
	{
		Enumeration enumeration = getAudioDataList();
		while (enumeration.hasMoreElements())
		{
			AudioData audioData = (AudioData) enumeration.nextElement();
			if (audioData.bitrate.equals(""))
			{
				m_ProgramXmlManager.setAudioPid(audioData.pid);
				break;	
			}			
		}		
		((Programs) m_Parent).sendRequest(m_ProgramXmlManager);				
	}
		
	/**
	 * Named program logs map to ids held in ProgramData. Any other id must look like
	 * "Component/256/timingLogId": the middle part is the component key, and the last part picks
	 * repetitionLogId or timingLogId. A different prefix, too few parts or an unknown component
	 * returns null. Any other last part leaves logId as the full path.
	 */
	public String getLog(String logId)
	{				
		if (logId.equals("multiplexLogId")) { logId = m_ProgramData.multiplexLogId; }
		else if (logId.equals("repetitionLogId")) { logId = m_ProgramData.repetitionLogId; }
		else if (logId.equals("syntaxLogId")) { logId =  m_ProgramData.syntaxLogId; }
		else if (logId.equals("timingLogId")) { logId =  m_ProgramData.timingLogId; }
		else if (logId.equals("pcrLogId")) { logId =  m_ProgramData.pcrLogId; }
		else if (logId.equals("ptsLogId")) { logId =  m_ProgramData.ptsLogId; }
		else if (logId.equals("absenceLogId")) { logId =  m_ProgramData.absenceLogId; }
		else
		{
			String[] id = logId.split("/");

			try
			{
				ComponentData compData = null;
				if (!id[0].equals("Component")) { return null; }
				compData = (ComponentData) m_ProgramData.m_Components.get(id[1]);
				if (id[2].equals("repetitionLogId")) { logId = compData.repetitionLogId; }
				else if (id[2].equals("timingLogId")) { logId = compData.timingLogId; }
			}
			catch (Exception e) { return null; }
		}
		// Same handshake as streamingOn: clear, send, and wait at most 1 s if no reply has arrived
		// yet. Returns null on timeout.
		synchronized (m_MessageXmlManager)
		{
			m_MessageXmlManager.setLedId(logId);

			m_Log = null;
			((Programs) m_Parent).sendRequest(m_MessageXmlManager);

			if (m_Log == null)
			{
				try { m_MessageXmlManager.wait(1000); } catch (Exception e) {}
			}

		    return m_Log;
		}
	}

	/**
	 * Creation and deletion events are only logged.
	 */
	public void documentCreated(DocumentEvent evt)
	{
		Document doc = evt.getDocument();
		if (doc != null)
		{
			Element documentRoot = doc.getDocumentElement();
	        if (documentRoot == null) { return; }

	        g_Log.debug("Document Created: " + documentRoot);

		}
	}
	
	public void documentDeleted(DocumentEvent evt)
	{
		Document doc = evt.getDocument();
		if (doc != null)
		{
			Element documentRoot = doc.getDocumentElement();
	        if (documentRoot == null) { return; }
	        g_Log.debug("Document Deleted: " + documentRoot);
		}
	}	

	/**
	 * Root tags are compared case-insensitively. PROGRAM_REPORT refreshes program data (and the
	 * thumbnail while streaming), EPG_REPORT updates the EPG, and STREAMING and REPORT_MSG_LIST
	 * wake the waiting streamingOn or getLog. Any other tag is printed to stdout.
	 */
	public void documentUpdated(DocumentEvent evt)
	{
		Document doc = evt.getDocument();
		if (doc != null)
		{
			Element documentRoot = doc.getDocumentElement();
	        if (documentRoot == null) { return; }
			if (documentRoot.getTagName().equalsIgnoreCase("PROGRAM_REPORT"))
			{
				updateData(documentRoot);
				if (m_IsStreaming) { updateImageData(documentRoot); }
			}
			else if (documentRoot.getTagName().equalsIgnoreCase("EPG_REPORT"))
			{
				((EPG) m_EPG).update(documentRoot);
				if (m_EvtHdlr != null) { m_EvtHdlr.epgUpdate(this); }
			}
			else if (documentRoot.getTagName().equalsIgnoreCase("STREAMING"))
			{
				// A STREAMING reply that arrives before any streamingOn call has nothing to notify
				// and is dropped.
				if (m_StartStream != null)
				{
					synchronized (m_StartStream)
					{
						m_StreamURL = documentRoot.getAttribute("url");
						m_StartStream.notify();
					}
				}
			}		
			else if (documentRoot.getTagName().equalsIgnoreCase("COMPONENTS_REPORT"))
			{
				updateComponentsRate(documentRoot);
			}		
			else if (documentRoot.getTagName().equalsIgnoreCase("REPORT_MSG_LIST"))
			{
				synchronized (m_MessageXmlManager)
				{
					// The serialized reply document is what getLog returns.
					StringWriter writer = new StringWriter();
					// If serialization fails, m_Log holds whatever was written so far, possibly an
					// empty string.
					try { Serializer.serialize(doc, writer); } catch (Exception e) {}
					m_Log = writer.toString();
					m_MessageXmlManager.notify();
				}
			}
			else
			{
		
				System.out.println("Document Updated: " + documentRoot);
			}

		}
	}
		
	/**
	 * Each of the six attributes is parsed as a decimal int. A missing attribute yields "" from
	 * getAttribute, so parseInt throws NumberFormatException to the caller.
	 */
	static public RateData createRateData(Element rateElement)
	{
		RateData rateData = new RateData();
		rateData.max = Integer.parseInt(rateElement.getAttribute("max"));		
		rateData.min = Integer.parseInt(rateElement.getAttribute("min"));		
		rateData.current = Integer.parseInt(rateElement.getAttribute("current"));		
		rateData.percentage = Integer.parseInt(rateElement.getAttribute("percentage"));		
		rateData.maxThreshold = Integer.parseInt(rateElement.getAttribute("max_threshold"));		
		rateData.minThreshold = Integer.parseInt(rateElement.getAttribute("min_threshold"));		
		return rateData;
	}
	
	/**
	 * Adds the program-level rate (type 1) to the caller's ioRates and starts a fresh m_Rates for
	 * the component rates. The COMPONENTS_REPORT reply to the request sent here fills m_Rates in
	 * updateComponentsRate. sid and pmtPid must be decimal strings.
	 */
	public void updateProgramRate(Element rateElement, Vector ioRates, String name)
	{
		m_Rates = new Vector();
		RateData rateData = createRateData(rateElement);
		rateData.type = 1;
		rateData.io = m_Parent.getIONum();
		rateData.id = Integer.parseInt(m_ProgramData.sid);
		rateData.pid = Integer.parseInt(m_ProgramData.pmtPid);
		rateData.name = name;
		ioRates.add(rateData);
		((Programs) m_Parent).sendRequest(m_ComponentsXmlManager);		
	}
	
	/**
	 * Each COMPONENT is expected to carry a RATE child; only the first one is used. The entries
	 * are type 2 and keyed by the component's own pid, and the whole list goes to the handler
	 * after each report.
	 */
	public void updateComponentsRate(Element el)
	{   
		if (m_Rates == null) { return; }
		NodeList compList = el.getElementsByTagName("COMPONENT");
		int num = compList.getLength();
		
		for (int i = 0; i < num; i++)
		{
			Element component = (Element) compList.item(i);
			NodeList rateList = component.getElementsByTagName("RATE");
			RateData rateData = createRateData((Element) rateList.item(0));
			rateData.type = 2;
			rateData.io = m_Parent.getIONum();
			rateData.id = Integer.parseInt(m_ProgramData.sid);
			rateData.pid = Integer.parseInt(component.getAttribute("pid"));
			rateData.name = component.getAttribute("type");
			m_Rates.add(rateData);
		}
		if (m_EvtHdlr != null) { m_EvtHdlr.rateUpdate(this, m_Rates.toArray()); }
   }
   
   /**
    * A component not yet in m_Components is created by type. An AUDIO or VIDEO component missing
    * from its type list gets a new entry there, and its pid becomes the audio or video pid of the
    * program request. The component is then recorded in m_Components and refreshed from its
    * element.
    */
   public void updateTS(Element anElement)
   {
   		((ProgramData) m_ProgramData).updateTS(anElement);
        NodeList compList = anElement.getElementsByTagName("COMPONENT");
		int num = compList.getLength();
		for (int i = 0; i < num; i++)
		{
			Element component = (Element) compList.item(i);
			String pid = component.getAttribute("pid");
			if (pid == null) { continue; }
			Object compData = m_ProgramData.m_Components.get(pid);
			if (compData == null)
			{
				String compType = component.getAttribute("type");
				if (compType.equals("AUDIO") && (compData = m_ProgramData.m_AudioDataList.get(pid)) == null)
				{
					compData = new AudioData();
					m_ProgramXmlManager.setAudioPid(pid);
					m_ProgramData.m_AudioDataList.put(pid, compData);
				}
				else if (compType.equals("VIDEO") && (compData = m_ProgramData.m_VideoDataList.get(pid)) == null)
				{
					compData = new VideoData();
					m_ProgramXmlManager.setVideoPid(pid);
					m_ProgramData.m_VideoDataList.put(pid, compData);
				}
				else
				{
					compData = new ComponentData();
				}
				
				m_ProgramData.m_Components.put(pid, compData);
			}
			if (compData instanceof ComponentData)
			{
				((ComponentData) compData).updateTS(component);
			}
			else if (compData instanceof AudioData)
			{
				((AudioData) compData).updateTS(component);
			}
			else if (compData instanceof VideoData)
			{
				((VideoData) compData).updateTS(component);
			}
			// When several components are flagged as PCR, the last one processed sets the
			// program's PCR pid.
			if(compData instanceof ComponentData && ((ComponentData) compData).isPCR)
			{
				m_ProgramData.setPCRPId( ((ComponentData) compData).pid);
			}	
		}		
   }
   
    /**
     * Missing or unparsable levels stay at -100. Any channel other than "left" is treated as
     * right, so with several entries the last one of each side wins.
     */
    public void updateSummary(Element documentRoot)
    {
    	   
		NodeList nodeList = documentRoot.getElementsByTagName("AUDIO_LEVEL");
		int num = nodeList.getLength();
		int left = -100;
		int right = -100;
		for (int i = 0; i < num; i++)
		{    
			Element current = (Element) nodeList.item(i);
			try
			{
				int value = Integer.parseInt(current.getAttribute("value"));
				if (current.getAttribute("channel").equals("left"))
				{
					left = value;
				}
				else
				{
					right = value;
				}
			}
			catch (Exception e) {}
		}
		
		// Negative levels are stored as the magnitude plus 240, truncated to a byte. For example
		// -20 becomes 260, which is stored as 4. The default -100 becomes 340, stored as 84.
		// Non-negative values are stored unchanged.
		m_AudioData[6] = (byte) ((left<0) ? (-1*left)+240 : left);
		m_AudioData[7] = (byte) ((right<0) ? (-1*right)+240 : right);
		m_AudioData[4] = m_AudioData[6];
		m_AudioData[5] = m_AudioData[7];

		try { m_EvtHdlr.audioData(this, m_AudioData); } catch (Exception e) {}		
	}

	/**
	 * Video and audio entries are looked up by their pid attribute, reused or created, and
	 * refreshed. They are added to m_Components, keyed by their own pid field, only if absent. The
	 * handler is notified once at the end, and its errors are ignored.
	 */
	private void updateData(Element documentRoot)
	{
		((ProgramData) m_ProgramData).update(documentRoot);

		NodeList nodeList = documentRoot.getElementsByTagName("VIDEO");
		int num = nodeList.getLength();
		for (int i = 0; i < num; i++)
		{
    		Element doc = (Element) nodeList.item(i);
			String pid = doc.getAttribute("pid");
			
			VideoData videoData = (VideoData) m_ProgramData.m_VideoDataList.get(pid);
			if (videoData == null)
			{				
				videoData = new VideoData();
				m_ProgramData.m_VideoDataList.put(pid, videoData);	
			}
			videoData.update(doc);
			
			if (!m_ProgramData.m_Components.containsKey(videoData.pid))
			{
				m_ProgramData.m_Components.put(videoData.pid, videoData);
			}
		}

		nodeList = documentRoot.getElementsByTagName("AUDIO");
		num = nodeList.getLength();
		for (int i = 0; i < num; i++)
		{
	    	Element doc = (Element) nodeList.item(i);
			String pid = doc.getAttribute("pid");

			AudioData audioData = (AudioData) m_ProgramData.m_AudioDataList.get(pid);
			if (audioData == null)
			{				
				audioData = new AudioData();
				m_ProgramData.m_AudioDataList.put(pid, audioData);		
			}
			audioData.update(doc);

			if (!m_ProgramData.m_Components.containsKey(audioData.pid))
			{
				m_ProgramData.m_Components.put(audioData.pid, audioData);
			}

			// Each audio stream with an empty bitrate becomes the requested audio pid, so the last
			// such stream in the report wins.
			if (audioData.bitrate.equals(""))
			{
				m_ProgramXmlManager.setAudioPid(pid);
			}
		}		

		try { m_EvtHdlr.programUpdate(this); } catch (Exception e) {}		
	}
	
	/**
	 * Only the first VIDEO element that yields a valid URL is fetched per report.
	 */
	private void updateImageData(Element documentRoot)
	{
		NodeList videoList = documentRoot.getElementsByTagName("VIDEO");
		int num = videoList.getLength();
		for (int i = 0; i < num; i++)
		{
			if (getImageUrl((Element) videoList.item(i)))
			{	
				updateImage();
				break;
			}		
		}
    }

	/**
	 * Fetches only if the time since the previous call is within 200 ms of the frame period. With
	 * secPerFrame 1, gaps from 800 to 1200 ms fetch and others skip. t is updated on every call,
	 * so a skipped report still restarts the timing.
	 */
	public void updateImage()
	{
		if (m_ImageUrl == null || m_EvtHdlr == null) { return; }
		
                try
                {
                	long t1 = System.currentTimeMillis();
                	long elapsed = t1 - t;
                	t = t1;
                	if (Math.abs(elapsed - (m_SecPerFrame*1000)) <= 200)
                	{
                		URLConnection connection = m_ImageUrl.openConnection();
                		connection.setDefaultUseCaches(false);

		        	InputStream oInput = connection.getInputStream();
			        oOutput.reset();

               				// Copies the whole response in chunks of up to 2048 bytes. Empty
               				// responses are not passed to the handler.
               				while ((iRead = oInput.read(abyBuf, 0, iLength)) != -1)
				        {                
				                oOutput.write(abyBuf, 0, iRead);
				        }


				        if (oOutput.size() > 0){
   				            
				            m_EvtHdlr.imageData(this, oOutput.toByteArray());
				        }
				        oInput.close();
                	}                       
                }
                catch (Exception e) { g_Log.error(e); }   	
 	}
 	
 	/**
 	 * Builds an HTTP URL on the parent's server from the trimmed url attribute. For example,
 	 * "img/a.jpg" becomes path "/img/a.jpg". On any false return, m_ImageUrl keeps its previous
 	 * value.
 	 */
 	private boolean getImageUrl(Element p_XmlElement)
	{
		if(p_XmlElement == null || !p_XmlElement.getNodeName().equals("VIDEO")) { return false; }

        String sUrl = p_XmlElement.getAttribute("url");
        if (sUrl == null || sUrl.equals("")) { return false; }

        sUrl = "/" + sUrl.trim();

        try
        {
            m_ImageUrl = new URL("HTTP", ((Programs) m_Parent).getServer(), sUrl);
        }

        catch (MalformedURLException e)
        {
            return false;
        }
        return true;
    }
 	
	/**
	 * STREAMING request for a fixed sid and PMT pid. Unless the command is "ONLY_GET", cmd and
	 * hostname attributes are added to each generated request root.
	 */
	static class StreamingXmlManager extends ProgramXmlManager
	{
		String m_Hostname;
		String m_Cmd;
				
		public StreamingXmlManager(String sid, String pmtPid,
					String hostname, String aCmd)
		{
			super("STREAMING");
			m_Sid = sid;
			m_PmtPid = pmtPid;
			m_Hostname = hostname;
			m_Cmd = aCmd;		
		}
		public Document getXmlRequest()
		{
			Document doc = super.getXmlRequest();
			if (!m_Cmd.equals("ONLY_GET"))
			{
				Element root = doc.getDocumentElement();
				root.setAttribute("cmd", m_Cmd);			
				root.setAttribute("hostname", m_Hostname);			
			}
			return doc;
		} 
	}

	/**
	 * Fixed-tag request managers whose tag names match the COMPONENTS_REPORT and EPG_REPORT
	 * branches in documentUpdated.
	 */
	static class ComponentsXmlManager extends ProgramXmlManager
	{
		public ComponentsXmlManager()
		{
			super("COMPONENTS_REPORT");
		}
	}

	static class EpgXmlManager extends ProgramXmlManager
	{
		public EpgXmlManager()
		{
			super("EPG_REPORT");
		}
	}
}
