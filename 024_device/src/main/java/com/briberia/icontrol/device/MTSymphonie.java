/*
 * Models a frame of eighteen MTSlot objects, addressed 0 to 17 and marked as frame type 3.
 * MTRefConfig.parseFile builds one for each frame number using the three-argument constructor.
 */
package com.briberia.icontrol.device;

import com.briberia.icontrol.log.MTSpaceWriter;
import com.briberia.icontrol.tools.MTMessageWrapper;
import com.briberia.icontrol.tools.MTWriter;

public class MTSymphonie extends MTFrame {
  
  public MTSymphonie(MTMessageWrapper _mw, String _comName, MTSpaceWriter _space, String _ip, MTWriter _incom_w) {
    super(_mw, _comName, _space, _ip, _incom_w);
    for(int i=0; i<18; i++)
      vectSlots.addElement(new MTSlot(i));
    // Type 3 selects the SYMPHONIE key prefix in insertEntry and removeEntry.
    iFrameType = 3;   
  } 
  
  public MTSymphonie(String _comName, String _ip, int frameAddress) {
    super(_comName, _ip, frameAddress);
    for(int i=0; i<18; i++)
      vectSlots.addElement(new MTSlot(i));
    iFrameType = 3;   
  } 

} // MTSymphonie
