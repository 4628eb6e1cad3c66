/*
 * Creates a RepaintHandler for the given repaint manager, binds it to the status URI and registers
 * it as an MBean under RepaintHandlerMBean.MBEAN_NAME. A failed registration is only logged as a
 * warning, and the handler stays usable.
 */
package com.briberia.kaleido.app;

import com.briberia.commons.management.MBeanUtils;
import com.briberia.riverdance.RiverdanceRepaintManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RepaintHandlerAgent
{
    private Log logger = LogFactory.getLog(RepaintHandlerAgent.class);

    private final RepaintHandler handler;
    
    /**
     * Constructor
     * @param aRM riverdance repaint manager
     */
    public RepaintHandlerAgent(final RiverdanceRepaintManager aRM)
    {
        handler = new RepaintHandler(aRM);
        // This is the same URI as RepaintHandler.DEFAULT_BIND_NAME; the handler's fallback timer
        // is already running before this bind.
        handler.bind("miranda.monako.daq://local/DAQStatus");
        
        try
        {
            MBeanUtils.registerMBean(handler, RepaintHandlerMBean.MBEAN_NAME, RepaintHandlerMBean.class);
        }
        catch (Exception ex)
        {
            if (logger.isWarnEnabled())
            {
                logger.warn("Failed to register RepaintHandler MBean - " + RepaintHandlerMBean.MBEAN_NAME, ex);
            }
        }
    }
    
    /**
     * @return the repaint handler
     */
    public RepaintHandler getRepaintHandler()
    {
        return handler;
    }
}
