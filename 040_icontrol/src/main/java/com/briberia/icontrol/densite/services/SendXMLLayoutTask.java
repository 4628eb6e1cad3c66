package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.KMV3901_0111Interface;

/**
 * Sets the current layout of a room through the gateway
 */
class SendXMLLayoutTask implements Runnable
{
    /**
     * String roomName
     */
    private final String roomName;
    
    /**
     * String layName
     */
    private final String layName;

    /**
     * MTDensiteService_111 service
     */
    private final MTDensiteService_111 service;
    
    // CONSTRUCT
    /**
     * Constructor SendXMLLayoutTask creates a new SendXMLLayoutTask instance.
     */
    SendXMLLayoutTask(MTDensiteService_111 service, String roomNameVal, String layNameVal)
    {
        this.service = service;
        this.roomName = roomNameVal;
        this.layName = layNameVal;
    }
    
    /**
     * Method run
     */
    public void run()
    {
        byte[] msg = null;
        try
        {
            // wait while running is set
            while (service.running) 
                Thread.sleep(100);
            
            // set xmlLayoutStarting
            service.xmlLayoutStarting = true;
            
            // wait for xmlCmdStarting == false
            while (service.xmlCmdStarting)
                Thread.sleep(100);
            
            // Abandon if the pipe cannot be emptied before opening the ID; finally still sends
            // closeID and clears the flag.
            if (!service.G_cleanGatePipe())
            {
                MTDensiteService_111.log.error("sendXMLLayout-initial gateway pipe cleanup: NACK or TIMEOUT received, abandon quering the gateway!");
                return;
            }
            
            //0. OPEN THE ID
            // create a command for card
            msg = service.createCommand("<openID/>\r\n");
            if (msg != null)
            {
                // send the command to the card
                service.setCommand(4096, msg, "dSetGateway", true, false);
            }
            
            if (!service.G_cleanGatePipe(0))
            {
                MTDensiteService_111.log.error("sendXMLLayout-initial gateway pipe cleanup: NACK or TIMEOUT received, abandon quering the gateway!");
                return;
            }
            
            //1. SET THE LAYOUT
            // create the layout set cmd string
            String xmlCmd = KMV3901_0111Interface.SET_K_CURRENT_LAYOUT[0] + "set " + roomName +
                            '/' + layName + ".kg2" + KMV3901_0111Interface.SET_K_CURRENT_LAYOUT[1];
            
            // set the layout
            msg = service.createCommand(xmlCmd);
            if (msg != null)
            {
                // send the command to the card
                service.setCommand(4096, msg, "dSetGateway", true, false);
            }
            // Failure here aborts without a log entry; finally still closes the ID.
            if (!service.G_cleanGatePipe(0))
            {
                return;
            }
                
            //2. CLOSE THE ID
            // create a command for card
            msg = service.createCommand("<closeID/>\r\n");
            if (msg != null)
            {
                // send the command to the card
                service.setCommand(4096, msg, "dSetGateway", true, false);
            }
            if (!service.G_cleanGatePipe(0))
            {
                MTDensiteService_111.log.error("sendXMLLayout-initial gateway pipe cleanup: NACK or TIMEOUT received, abandon quering the gateway!");
                return;
            }
                
        } catch(Exception ex) {
            MTDensiteService_111.log.error("sendXMLLayout-", ex);
        } finally {
            // force closeID
            String xCmd = "<closeID/>\r\n";
            byte[] m = service.createCommand(xCmd);
            if (m != null)
            {
                MTDensiteService_111.log.info("sendXMLLayout-" +
                                             "SENT XML COMMAND:" + xCmd);
                
                // send the command to the card
                service.setCommand(4096, m, "dSetGateway", true, false);
                // clean up the gateway pipe
                service.G_cleanGatePipe();
            }
            
            // reset xmlLayoutStarting
            service.xmlLayoutStarting = false;
            
        }//end finally
    }//end method
    
}//end class
