/*
 * Gives timer gateway commands one shared accessor for the timer manager, obtained from
 * TimerFactory; lookup failures surface as ServiceException.
 */
package com.briberia.adapters.gateway.commands;

import com.briberia.adapters.agent.timer.service.TimerFactory;
import com.briberia.adapters.agent.timer.service.TimerManagerMBean;
import com.briberia.commons.lang.ServiceException;

public abstract class AbstractTimerCommand extends AbstractGatewayCommand
{
    protected TimerManagerMBean getTimerManager() throws ServiceException
    {
        return TimerFactory.getInstance();
    }
}
