package com.briberia.icontrol.gsm.device;

import com.briberia.icontrol.gsm.common.AlarmProducer;

/**
 * ManagedObject is an interface which represents managable objects. The main idea is that this object provides methods which
 * will inform the outside world of the object's alarm status.
 * 
 * This class is customized to the usage of the  Media Transport (MT) Domain. 
 */

public interface ManagedObject extends AlarmProducer
{
        
}
