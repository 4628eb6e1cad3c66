/*
 * Holds the decoded tables of one transport stream. addTable files each parsed section under its
 * table id, keeps the PAT apart and takes tsId from it, and also indexes the services of SDT
 * sections for findService. The table getters return the map for one table id, or null when no
 * section with that id has arrived. isValid turns true once a PAT with a non-negative id has been
 * added, because tsId starts at -1. getRateData exposes the array read by the validators; it
 * starts empty.
 */
package com.briberia.icontrol.asi.mpegts;

import java.util.Enumeration;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class MpegTS 
{
	private static final Logger g_Log = Logger.getLogger(MpegTS.class);

	/**
	 * One slot for each possible 8-bit table id, 0 to 255.
	 */
	protected static final int NUM_TABLES = 256;
	public static final int UNKNOWN_TS_ID = -1;

	PATData m_PAT;

	/**
	 * Each slot maps a section's getKey value to that section; a later section with the same key
	 * replaces the earlier one.
	 */
	private HashMap[] m_Tables = new HashMap[NUM_TABLES];

	/**
	 * Integer service id to SDT service, filled from both actual and other SDTs; a repeated id
	 * keeps the last service seen.
	 */
	private HashMap m_ServiceMap = new HashMap();

	public int tsId = UNKNOWN_TS_ID;

	protected Object[] m_PIDDataArray = new Object[0];	// array of RateData

	public boolean isValid() {return tsId >= 0;}

	public Object[] getRateData(){return m_PIDDataArray;}

	/**
	 * Resets tsId, so isValid goes false, and drops every stored table by replacing the whole
	 * array.
	 */
	protected void clearTables()
	{
		tsId = UNKNOWN_TS_ID;
		m_Tables = new HashMap[NUM_TABLES];
	}

	protected void addTable(SectionData table) 
	{
		int tableId = table.tableId;
		// Ids outside 0 to 255 are dropped without a log entry.
		if(tableId < 0 || tableId > NUM_TABLES-1) return;

		if(tableId == MPEGTSTypes.PAT_TID)
		{
			// A PAT-id section of another class is logged and discarded, which leaves the previous
			// PAT and tsId in place.
			if(table instanceof PATData) 
				m_PAT = (PATData)table;
			else
			{
				g_Log.debug("PAT class expected, got " + table.getClass());
				return;
			}
			tsId = m_PAT.id;
			g_Log.debug(this + "] tsId=" + tsId);
		}
		else
		{
      HashMap curTable = m_Tables[tableId];

      if(curTable == null) {curTable = m_Tables[tableId] = new HashMap();}

      curTable.put(table.getKey(), table);
		}

		// 0x42 and 0x46 are SDT actual and SDT other; the loop follows nextSection, so services
		// from every chained section are indexed, not just the first.
		if(tableId == 0x42 || tableId == 0x46) 
		{
			SDTData sdt = (SDTData)table;
			do {
        Enumeration services = sdt.services.elements();
        while(services.hasMoreElements())
        {
          SDTData.Service aService = (SDTData.Service)services.nextElement();
          m_ServiceMap.put(new Integer(aService.serviceId), aService);
        }
        sdt = (SDTData) sdt.nextSection;
      }
			while(sdt != null);            
		}
	}

	public PATData getPAT(){return m_PAT;}
    
	public HashMap getTable(int index)
	{
		// An out-of-range index gives null, the same as an id with no sections.
		return index >= 0 && index < m_Tables.length ? m_Tables[index] : null;
	}
    
	public HashMap getCAT(){return getTable(MPEGTSTypes.CAT_TID);}
	public HashMap getPMT()
	{
		return getTable(MPEGTSTypes.PMT_TID);
	}

	public HashMap getSDTActual()
	{
		return getTable(MPEGTSTypes.SDT_ACTUAL_TID);
	}

	public HashMap getSDTOther()
	{
		return getTable(MPEGTSTypes.SDT_OTHER_TID);
	}

	public HashMap getNITActual()
	{
		return getTable(MPEGTSTypes.NIT_ACTUAL_TID);
	}

	public HashMap getNITOther()
	{
		return getTable(MPEGTSTypes.NIT_OTHER_TID);
	}

	public SDTData.Service findService(int theId)
	{
		SDTData.Service aService = (SDTData.Service)m_ServiceMap.get(new Integer(theId));
		return aService;
	}
    
}
