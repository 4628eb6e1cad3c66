package com.briberia.icontrol.ndac.router.protocol.nvision;

import com.briberia.icontrol.ndac.router.common.RouterCommandHandler;
import com.briberia.icontrol.socket.ClientWorkerInterface;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;

public class NvisionNP0016UDPProtocolParser extends NvisionNP0016ProtocolParser{
	
    private static final Logger log = Logger.getLogger(NvisionNP0016UDPProtocolParser.class);
	
    /**
     * Goes into the second header int of each broadcast request and grows by one per request
     * built.
     */
    private int sequenceNumber = 0;
    
	/**
     * Constructor
     * @param matrixID
     * @param commandHandler
     * @param worker
     */
    public NvisionNP0016UDPProtocolParser(int matrixID, RouterCommandHandler commandHandler, ClientWorkerInterface worker) {
    	super(matrixID, commandHandler, worker);
    }
    
    
    
    /**
     * Check the command at the beginning of buf. When buf holds more bytes than
     * the length given in the header, only the announced length is checked.
     * 
     * @return true when no length is given in the header, otherwise the result of the parent check
     */
    @Override
    protected boolean checkOneCommand(byte []buf ){
        //the third header int holds the length of the command, -1 when unknown
        byte[] nextCommand = null;
        int headerInt[] = getHeaderInt(buf);
        if(log.isDebugEnabled()){
        	log.debug("checkOneCommand - headerInt: " + ArrayUtils.toString(headerInt));
        }
        if(headerInt[2] != -1){
            //header int is length of the finaldata when != -1
            int expectedLength = headerInt[2];
            // Only a longer buffer is trimmed to the announced length; a buffer of equal or
            // shorter length goes to the parent check unchanged.
            if(buf.length>expectedLength)
            {
                //invalid message size: keep only the announced length
                log.debug("checkOneCommand - invalid message size for command " + headerInt[3]);
                nextCommand = ArrayUtils.subarray(buf, 0, expectedLength);
                return super.checkOneCommand(nextCommand);
            }    
            return super.checkOneCommand(buf);
        }else{
        	//no length known in the header
            return true;
        }
    }

    public String getCommandId(byte []command, boolean incomingMessage){
        int headerInt[] = getHeaderInt(command);
        // The second header int is returned as the id only when the first is 12. Incoming messages
        // must also carry a supported command, while outgoing ones skip that check. Anything else
        // yields NONE.
        if(headerInt[0] == 12 
        		&&( (incomingMessage && isCommandSupported(headerInt[3]))||(incomingMessage == false)  )){
            return "" + headerInt[1];
        }
        return "NONE";
    }
    
    
    
    protected boolean isCommandSupported(int commandID){
    	boolean commandSupp = true;
        // Only these values in header slot 3 let an incoming message get an id; every other value
        // is rejected.
        switch(commandID)
        {
            case 80:
            case 81:
            case 82:
            case 89:
            case 94:
            case 16384:
            case 20480:
        		commandSupp=true;
        		break;
        	default:
	    		commandSupp=false;
	    		break;
        }
        return commandSupp;
    }
    
    
    
    public byte[] getUDPBroadcastCommand(int matrixID){

		final int[] levelIDs = router.getLevelIds(matrixID);
    	// Only the first level is used; an empty level array throws
    	// ArrayIndexOutOfBoundsException.
    	final int numbOutputs = router.getNumberOfOutputs(matrixID, levelIDs[0]);
        final int[] statusOuputsCmd = new int[8];
        statusOuputsCmd[0] = 12;
        statusOuputsCmd[1] = sequenceNumber++;
        statusOuputsCmd[2] = 0x20;
        // 82 is in the isCommandSupported list, so a message with this value in header slot 3
        // passes the incoming check.
        statusOuputsCmd[3] = 82;
        statusOuputsCmd[4] = 2;//request type
        statusOuputsCmd[5] = levelIDs[0];
        statusOuputsCmd[6] = 1;
        statusOuputsCmd[7] = numbOutputs;
        final byte[] finalCmd = getByteFromInt(statusOuputsCmd);
        
    	return finalCmd;
    	
    }

}
