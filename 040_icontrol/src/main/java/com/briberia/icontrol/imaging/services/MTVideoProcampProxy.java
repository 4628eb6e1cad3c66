package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.service.MTGenProxy;
import com.briberia.icontrol.service.MTGenericService_RI;

import java.util.Map;

/**
 * Proxy of an imaging card service with a video processing amplifier.
 */
public class MTVideoProcampProxy extends MTGenProxy
{
	private static final long serialVersionUID = 1L;

	public MTVideoProcampProxy(MTGenericService_RI backend, Map nameList)
	{
		super(backend, nameList);
	}
}
