/*
 * Parses a section header through SectionData and accepts only table ids 78 and 79; any other id
 * is logged as an error, while the fields already read are kept.
 */
package com.briberia.icontrol.asi.mpegts;

import org.apache.log4j.Logger;

public class EITData extends SectionData
{
	private static final Logger log;

	public EITData()
	{
	}

	public EITData(BitStreamReader bsr)
	{
		parse(bsr);
	}

	public void parse(BitStreamReader bsr)
	{
		super.parse(bsr);
		if(tableId != 78 && tableId != 79)
		{
			log.error((new StringBuffer()).append("parse - Not an eit table=").append(tableId).toString());
			return;
		}
	}

	
	static
	{
		log = Logger.getLogger(com.briberia.icontrol.asi.mpegts.EITData.class);
	}
}
