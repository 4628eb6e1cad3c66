package com.briberia.icontrol.gsm.server.core;

import com.briberia.icontrol.gsm.common.scheduling.ClientScheduleRequest;
import com.briberia.icontrol.scheduling.ScheduleRequest;
import com.briberia.icontrol.scheduling.management.ScheduleManager;

/** This interface will declare methods used by the scheduling delegate implemented in the server side of the GSM.
 *  
 * 
 */
public interface GSMSchedulerDelegateInterface {
   
   public AlarmManager.AlarmDecorator getAlarmDecorator();
   
   public ScheduleManager getManager();
   
   /**
    * Server and client requests are handled by separate methods. Each one returns a request of the
    * same type it was given.
    */
   public ScheduleRequest handleRequest(ScheduleRequest request);
   
   public ClientScheduleRequest handleClientRequest(ClientScheduleRequest request);
   
   public void begin();

   public long getGracePeriod();

}
