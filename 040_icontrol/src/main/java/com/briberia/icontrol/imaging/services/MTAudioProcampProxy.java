package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.service.MTGenProxy;
import com.briberia.icontrol.service.MTGenericService_RI;

import java.util.Map;

/**
 * Proxy of an imaging card service with audio processing amplifiers.
 */
public class MTAudioProcampProxy extends MTGenProxy
{
	private static final long serialVersionUID = 1L;

	/**
	 * How many times the card repeats its processing block (audio pairs), as in its ProcampType
	 * entry.
	 */
	protected int repetFactor;

	public MTAudioProcampProxy(MTGenericService_RI backend, Map nameList, int repetFactor)
	{
		super(backend, nameList);
		this.repetFactor = repetFactor;
	}
}
