package com.briberia.icontrol.asi;

import com.briberia.icontrol.service.MTGenProxy;
import com.briberia.icontrol.service.MTGenericService_RI;

import java.rmi.RemoteException;
import java.util.Map;

import org.apache.log4j.Logger;

/** 
 * Client stub for ASI Control API.
 * <p>
 * The proxy simply hands off each RMI request, unmodified, to the backend. 
 */

public class AsiControlProxy extends MTGenProxy implements AsiControl
{    
	private final static long serialVersionUID = 300L;  
    
	private final static Logger log = Logger.getLogger(AsiControlProxy.class);
	
    /**
     * Every call below forwards here unchanged. If a null backend is passed to the constructor,
     * each call throws NullPointerException.
     */
    RemoteAsiControl m_AsiControl = null;
     
    /**
     * Construct a stub for the ASI control class on the given backend.
     * 
     * @param mt	Generic MT service stub on which to instantiate.
     * @param asi	Remote ASI control to which requests are handed off.
     * @param atts	Name list passed to the generic proxy.
     */    
    public AsiControlProxy( MTGenericService_RI mt, RemoteAsiControl asi, Map atts )
    {
    	// The generic service stub and the name map go to MTGenProxy. Only the ASI backend is held
    	// here.
    	super(mt,atts);
    	
    	m_AsiControl = asi;    	 
    }

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.asi.AsiControl#streamingOn(int, int, int)
	 */
	public String streamingOn(int asiSlot, int ts, int bitRate) throws RemoteException
	{ 
		// The backend's result string is returned as is. A RemoteException from the backend
		// reaches the caller unchanged.
		return m_AsiControl.streamingOn(asiSlot, ts, bitRate);
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.asi.AsiControl#streamingOff(int, int)
	 */
	public void streamingOff(int asiSlot, int ts) throws RemoteException
	{ 
		m_AsiControl.streamingOff(asiSlot, ts);
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.asi.AsiControl#thumbnailOn(int, int, int)
	 */
	public void thumbnailOn(int asiSlot, int ts, int secPerFrame) throws RemoteException
	{ 
		m_AsiControl.thumbnailOn(asiSlot, ts, secPerFrame);
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.asi.AsiControl#thumbnailOff(int, int)
	 */
	public void thumbnailOff(int asiSlot, int ts) throws RemoteException
	{ 
		m_AsiControl.thumbnailOff(asiSlot, ts);
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.asi.AsiControl#tsStatsOn(int, int)
	 */
	public void tsStatsOn(int asiSlot, int ts) throws RemoteException
	{ 
		m_AsiControl.tsStatsOn(asiSlot, ts);
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.asi.AsiControl#tsStatsOff(int, int)
	 */
	public void tsStatsOff(int asiSlot, int ts) throws RemoteException
	{ 
		m_AsiControl.tsStatsOff(asiSlot, ts);
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.asi.AsiControl#getLog(int, java.lang.String)
	 */
	public String getLog(int asiSlot, String logId) throws RemoteException
	{
		// Three getLog overloads are told apart by argument types: (slot, log id), (slot, ts, log
		// id) and (slot, panel, log id). Each maps to the backend call of the same shape.
		return m_AsiControl.getLog(asiSlot, logId);
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.asi.AsiControl#getLog(int, int, java.lang.String)
	 */
	public String getLog(int asiSlot, int ts, String logId) throws RemoteException
	{
		return m_AsiControl.getLog(asiSlot, ts, logId);
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.asi.AsiControl#getLog(int, java.lang.String, java.lang.String)
	 */
	public String getLog(int asiSlot, String panel, String logId) throws RemoteException
	{
		return m_AsiControl.getLog(asiSlot, panel, logId);
	}

}
