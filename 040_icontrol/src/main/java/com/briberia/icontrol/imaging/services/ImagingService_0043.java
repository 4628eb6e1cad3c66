/*
 * Extends the ImagingService_0026 service with a frame-delay setting. It adds one page-0 parameter
 * that is read and written through getGenInt and setGenInt, and a dynamic choice descriptor whose
 * active flag follows vMezzMem. The superclass values are set first, so the Jini strings assigned
 * afterwards override them.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;

import java.rmi.RemoteException;

public class ImagingService_0043 extends ImagingService_0026 implements FRS101i_0043Interface {
  public ImagingService_0043() throws RemoteException {}

  protected void fillParamsParameters() {
    super.fillParamsParameters();
    params[0].put("vFrameDelayTiming", new pItem("vFrameDelayTiming", "getGenInt", "setGenInt", 0, 78, 78, 0, 1, 67));
    infoDynamic.put("vFrameDelayTiming_INFO",new pItem("vFrameDelayTiming_INFO", "getFrameDelay_I", null, 0, 0, 0, 0, 0, 0));
  }

  protected void initializeServicParam() {
    super.initializeServicParam();
    jini_name = "FRS-101i ID 43";
    jini_comment = "4:2:2 Frame Synchronizer";
    jini_bst = "FRS-101i_43";
    jini_serviceVersion = "1.00";
    jini_wo = "065-9900-402";
  }
  
  public Object getFrameDelay_I(Object item) {
    MTChoiceInfo   chInfo=new MTChoiceInfo();
    chInfo.name="Frame Delay";
    MTChoice []choice=new MTChoice[2];
    
    choice[0]=new MTChoice("OFF","0FRM",true);
    choice[1]=new MTChoice("Add 1 FRM","1FRM",true);    
    
    chInfo.choices = choice;
    // The choice list is active only when vMezzMem is exactly 1; any other value marks the
    // descriptor inactive.
    chInfo.isActive = (vMezzMem==1);
    return (new MTParameter(chInfo, 22, chInfo.isActive,2));
  }
  
  protected void processVideoFrameDelay() {
    // Stores a fresh descriptor in ServiceStateTable so listeners see a changed active state;
    // getFrameDelay_I ignores its argument, so null is passed.
    ServiceStateTable.put("vFrameDelayTiming_INFO", getFrameDelay_I(null));
  }
  
  /**
   * getDeviceName
   * 
   * @return String
   */
  protected String getDeviceName() {
    return "FRS-101i_43";
  }
}
