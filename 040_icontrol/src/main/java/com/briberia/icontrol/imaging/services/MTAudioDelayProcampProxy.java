package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.service.MTGenProxy;
import com.briberia.icontrol.service.MTGenericService_RI;

import java.util.Map;

/**
 * Proxy of an imaging card service with audio delay processing blocks.
 */
public class MTAudioDelayProcampProxy extends MTGenProxy
{
	private static final long serialVersionUID = 1L;

	/**
	 * How many times the card repeats its processing block (audio pairs), as in its ProcampType
	 * entry.
	 */
	protected int repetFactor;

	public MTAudioDelayProcampProxy(MTGenericService_RI backend, Map nameList, int repetFactor)
	{
		super(backend, nameList);
		this.repetFactor = repetFactor;
	}
}
