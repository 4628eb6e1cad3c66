/*
 * Singleton registry that picks channel providers once, when the class is loaded, and routes
 * element URIs to them. The provider set depends on ChannelManagerFactory.XEDIT_IS_RUNNING and,
 * otherwise, on NativeInfo.isRainbow. Providers are loaded reflectively by class name. Lookups ask
 * each provider in registration order, and the first one that claims the URI handles it.
 */
package com.briberia.adapters.channelprovider;

import com.briberia.adapters.channelmanager.ChannelManagerFactory;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.store.ProgressMonitorInterface;
import com.briberia.monako.data.bean.channel.ChannelBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ChannelProviderFactory
{
	private static final Log log = LogFactory.getLog(ChannelProviderFactory.class);	
	
    private static final String XEDIT_ROUTER_CHANNEL_PROVIDER_CLASS = "com.briberia.medit.plugins.system.model.XEditRouterChannelProvider";
    private static final String KXS_ROUTER_CHANNEL_PROVIDER_CLASS = "com.briberia.adapters.channelprovider.router.KXSRouterChannelProvider";
    private static final String PHYSICAL_CHANNEL_PROVIDER_CLASS = "com.briberia.medit.plugins.system.model.XEditPhysicalChannelProvider";
    private static final String PROGRAM_CHANNEL_PROVIDER_CLASS = "com.briberia.adapters.channelprovider.ProgramChannelProvider";

    /**
     * Created eagerly, so the constructor's class loading runs on first use of this class.
     */
    private static final ChannelProviderFactory instance = new ChannelProviderFactory();

    public static ChannelProviderFactory getInstance() { return instance; }
	    
	/**
	 * Registration order sets priority in getChannelProvider when more than one provider claims a
	 * URI.
	 */
	private final List<ChannelProvider> channelProviders = new ArrayList<ChannelProvider>();
	
	private ChannelProviderFactory()
	{
		if(ChannelManagerFactory.XEDIT_IS_RUNNING)
		{
			addChannelProviderByName(XEDIT_ROUTER_CHANNEL_PROVIDER_CLASS);
			addChannelProviderByName(PHYSICAL_CHANNEL_PROVIDER_CLASS);
			addChannelProviderByName(PROGRAM_CHANNEL_PROVIDER_CLASS);
		}
		else 
		{
			addChannelProviderByName(KXS_ROUTER_CHANNEL_PROVIDER_CLASS);
			if(NativeInfo.isRainbow()) {
				addChannelProviderByName(PROGRAM_CHANNEL_PROVIDER_CLASS);
			}
		}
	}
	
	private void addChannelProviderByName(String channelProviderName)
	{
		if(StringUtils.isEmpty(channelProviderName))
			return;
		try{
			// Needs a public no-argument constructor and a class implementing ChannelProvider. A
			// missing class, a failed construction or a failed cast is logged and skipped, so the
			// list can hold fewer providers than were named.
			channelProviders.add((ChannelProvider)getClass().getClassLoader().loadClass(channelProviderName).newInstance());
		}
		catch (Exception e){
			log.error("Unable to initialize the channel provider: "+channelProviderName, e);
		}
	}
	
	/**
	 * Returns null for a null URI or when no provider claims it.
	 */
	public ChannelProvider getChannelProvider(String elementUri)
	{
		if(elementUri == null)
			return null;
		for(ChannelProvider channelProvider : channelProviders)
			if(channelProvider.isOwner(elementUri))
				return channelProvider;
		return null;
	}
	
	public List<ChannelBean> createChannels(String elementUri, ProgressMonitorInterface monitor)
		throws Exception
	{
		ChannelProvider channelProvider = getChannelProvider(elementUri);
		// With no owning provider the caller gets an empty list rather than null.
		if(channelProvider == null)
			return new ArrayList<ChannelBean>();
		return channelProvider.createChannels(elementUri, monitor);
	}
}
