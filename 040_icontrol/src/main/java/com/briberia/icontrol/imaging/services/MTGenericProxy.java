package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.service.MTGenProxy;
import com.briberia.icontrol.service.MTGenericService_RI;

import java.util.Map;

/**
 * Proxy of an imaging card service with no processing block of its own: the generic proxy.
 */
public class MTGenericProxy extends MTGenProxy
{
	private static final long serialVersionUID = 1L;

	public MTGenericProxy(MTGenericService_RI backend, Map nameList)
	{
		super(backend, nameList);
	}
}
