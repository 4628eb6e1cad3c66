package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.KMV3901_0111Interface;

/**
 * List of xml commands
 */
class SendXMLCmdListTask implements Runnable
{
    /**
     * MTDensiteService_111 service
     */
    private final MTDensiteService_111 service;
    
    // CONSTRUCT
    /**
     * Constructor SendXMLCmdListTask creates a new SendXMLCmdListTask instance.
     */
    SendXMLCmdListTask(MTDensiteService_111 service)
    {
        this.service = service;
    }
    
    /**
     * Method run
     */
    public void run()
    {
        byte[] msg = null;
        try
        {
            // wait for xmlCmdStarting value false
            while (service.xmlCmdStarting) 
            {
                MTDensiteService_111.log.info("sendXMLCmdList-xmlCmdStarting == true, WAIT 100 ms");
                Thread.sleep(100);
            }
            // wait while a layout task has xmlLayoutStarting set
            while (service.xmlLayoutStarting) 
            {
                MTDensiteService_111.log.info("sendXMLCmdList-xmlLayoutStarting == true, WAIT 100 ms");
                Thread.sleep(100);
            }
            // set xmlCmdStarting
            service.xmlCmdStarting = true;
            
            // wait while running is set
            while (service.running) 
            {
                MTDensiteService_111.log.info("sendXMLCmdList-xmlLayoutStarting == true, WAIT 100 ms");
                Thread.sleep(100);
            }
            
            if (!service.G_cleanGatePipe())
            {
                MTDensiteService_111.log.error("sendXMLCmdList-initial gateway pipe cleanup: NACK or TIMEOUT received, abandon quering the gateway!");
                return;
            }
                
            //0. OPEN THE ID
            // create a command for card
            msg = service.createCommand("<openID/>\r\n");
            if (msg != null)
            {
                MTDensiteService_111.log.info("sendXMLCmdList-SENT XML COMMAND:" + "<openID/>\r\n");
                // send the command to the card
                service.setCommand(4096, msg, "dSetGateway", true, false);
                if (!service.G_cleanGatePipe(0))
                {
                    MTDensiteService_111.log.error("sendXMLCmdList-initial gateway pipe cleanup: NACK or TIMEOUT received, abandon quering the gateway!");
                    return;
                }
            }
                
            //1. GET THE SOFTWARE VERSION
            if (!service.isFirmwareRetrieveRequest())
            {
                String xmlCmd = KMV3901_0111Interface.GET_K_SOFTWARE_VERSION[0] + '"' + "softwareVersion" + '"' +
                                KMV3901_0111Interface.GET_K_SOFTWARE_VERSION[1];
                msg = service.createCommand(xmlCmd);
                if (msg != null)
                {
                    MTDensiteService_111.log.info("sendXMLCmdList-" + "SENT XML COMMAND:" + xmlCmd);
                    // send the command to the card
                    service.setCommand(4096, msg, "dSetGateway", true, false);
                    if (!service.G_cleanGatePipe(13))
                    {
                        MTDensiteService_111.log.error("sendXMLCmdList-initial gateway pipe cleanup: NACK or TIMEOUT received, abandon quering the gateway!");
                        return;
                    }
                }
            }
            
            //2. GET 1ST PAGE ROOMLIST
            msg = service.createCommand("<getKRoomList/>\r\n");
            if (msg != null)
            {
                MTDensiteService_111.log.info("sendXMLCmdList-" + "SENT XML COMMAND:" + "<getKRoomList/>\r\n");
                // send the command to the card
                service.setCommand(4096, msg, "dSetGateway", true, false);
                if (!service.G_cleanGatePipe(10))
                {
                    MTDensiteService_111.log.error("sendXMLCmdList-initial gateway pipe cleanup: NACK or TIMEOUT received, abandon quering the gateway!");
                    return;
                }
            }
            
            //3. CLOSE THE ID
            msg = service.createCommand("<closeID/>\r\n");
            if (msg != null)
            {
                MTDensiteService_111.log.info("sendXMLCmdList-" + "SENT XML COMMAND:" + "<closeID/>\r\n");
                // send the command to the card
                service.setCommand(4096, msg, "dSetGateway", true, false);
                if (!service.G_cleanGatePipe(0))
                {
                    MTDensiteService_111.log.error("sendXMLCmdList-initial gateway pipe cleanup: NACK or TIMEOUT received, abandon quering the gateway!");
                    return;
                }
            }
            
            // nothing more to do without a room list
            if (service.roomList == null)
            {
                return;
            }
            for (int idx=0; idx < service.roomList.length; idx++)
            {
                // 1. OPEN THE ID
                // request the layout list for roomList[idx]
                if (service.roomList[idx] != null && 
                    service.roomList[idx].length() > 0)
                {   // open the ID to communicate with the gateway card
                    String xmlCmd = KMV3901_0111Interface.OPEN_ID_LONG[0] + service.roomList[idx] + KMV3901_0111Interface.OPEN_ID_LONG[1];
                    msg = service.createCommand(xmlCmd);
                    if (msg != null)
                    {
                        MTDensiteService_111.log.info("sendXMLCmdList - SENT XML COMMAND:" + xmlCmd);
                        // send the command to the card
                        service.setCommand(4096, msg, "dSetGateway", true, false);
                        if (!service.G_cleanGatePipe(0))
                        {
                            MTDensiteService_111.log.error("sendXMLCmdList-initial gateway pipe cleanup: NACK or TIMEOUT received, abandon quering the gateway!");
                            return;
                        }
                    }
                    
                    // remember the index of the room being queried
                    service.roomIdx = idx;
                
                    // 2. GET 1ST PAGE LAYOUT LIST of current room
                    xmlCmd = "<getKLayoutList/>\r\n";
                    msg = service.createCommand(xmlCmd);
                    if (msg != null)
                    {
                        // Reset before asking for the first page; dLayoutList_partial must have at
                        // least as many entries as roomList.
                        service.dLayoutList_partial[idx] = false;
                        MTDensiteService_111.log.info("sendXMLCmdList-" + "SENT XML COMMAND:" + xmlCmd);
                        // send the command to the card
                        service.setCommand(4096, msg, "dSetGateway", true, false);
                        if (!service.G_cleanGatePipe(11))
                        {
                            MTDensiteService_111.log.error("sendXMLCmdList-initial gateway pipe cleanup: NACK or TIMEOUT received, abandon quering the gateway!");
                            return;
                        }
                    }
                    
                    // GET THE CURRENT LAYOUT
                    xmlCmd = "<getKCurrentLayout/>\r\n";
                    msg = service.createCommand(xmlCmd);
                    if (msg != null)
                    {
                        MTDensiteService_111.log.info("sendXMLCmdList-" + "SENT XML COMMAND:" + xmlCmd);
                        // send the command to the card
                        service.setCommand(4096, msg, "dSetGateway", true, false);
                    }
                    
                    // CLEAR FIRST THE BYTES REMAINING in the pipe
                    int ret = 0;
                    // No pipe cleanup follows getKCurrentLayout; this loop drains the reply
                    // instead.
                    do
                    {
                        service.setCommand(4097, KMV3901_0111Interface.GET_GATEWAY,
                                            "dGetGateway", false, false);
                        ret = service.sync_sendXMLCmd();
                        MTDensiteService_111.log.info("cleanGatePipe- ret=" + ret);
                    } while (ret != 12 &&
                             ret != 1  &&
                             ret == -1);
                                                        
                    // save the layout list once the gateway acknowledged
                    if (ret == 1)
                    {
                        // save the xmllayout list    
                        service.updateLayoutList(service.roomIdx);
                    }
                    
                    // 3. CLOSE THE ID
                    xmlCmd = "<closeID/>\r\n";
                    msg = service.createCommand(xmlCmd);
                    if (msg != null)
                    {
                        MTDensiteService_111.log.info("sendXMLCmdList-" + "SENT XML COMMAND:" + xmlCmd);
                        // send the command to the card
                        service.setCommand(4096, msg, "dSetGateway", true, false);
                        if (!service.G_cleanGatePipe(0))
                        {
                            MTDensiteService_111.log.error("sendXMLCmdList-initial gateway pipe cleanup: NACK or TIMEOUT received, abandon quering the gateway!");
                            return;
                        }
                    }
                }
            }//end for
            
        } catch(Exception ex) {
            MTDensiteService_111.log.error("sendXMLCmdList-", ex);
        } finally {
            // force closeID
            String xCmd = "<closeID/>\r\n";
            byte[] m = service.createCommand(xCmd);
            if (m != null)
            {
                MTDensiteService_111.log.info("sendXMLCmdList-" +
                                             "SENT XML COMMAND:" + xCmd);
                
                // send the command to the card
                service.setCommand(4096, m, "dSetGateway", true, false);
                // clean up the gateway pipe
                service.G_cleanGatePipe();
            }
            
            // reset xmlCmdStarting
            service.xmlCmdStarting = false;
        }//end finally
    }//end method
    
}//end class
