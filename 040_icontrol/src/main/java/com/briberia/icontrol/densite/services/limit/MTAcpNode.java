/*
 * Acts as the traffic-control node for one slot, watching requests to the device and responses
 * from it to track whether streaming is on. A SET_STREAMING_CONFIG request that turns streaming on
 * must first get full bandwidth from the processor. If that is refused, the node answers the
 * service itself with an acknowledgement and a streaming-off configuration, and returns false. A
 * STREAMING_CONFIG response with a leading zero clears the state and hands the bandwidth back. MP3
 * traffic arriving while streaming is off makes the node send the device a stop command;
 * streaming_on is volatile and is also read by test.
 */
package com.briberia.icontrol.densite.services.limit;

import com.briberia.icontrol.densite.tools.MTDensiteMW;

public class MTAcpNode implements MTTrafficControl
{
    /**
     * Command type that marks MP3 responses in analyzeResponse.
     */
    public static final int MP3                    = 0x4d5033;

    public static final int  GET_STREAMING_CONFIG  = 0x1050;
    public static final int  STREAMING_CONFIG      = 0x1051;
    public static final int  SET_STREAMING_CONFIG  = 0x1052;

    private  MTTrafficProcessor processor = null;
    private byte slot = -1;
    /**
     * bandwidthType is 100 while full bandwidth is held and -1 otherwise.
     */
    int bandwidthType = -1;
    /**
     * Holds bytes 2 to 6 of the last accepted SET_STREAMING_CONFIG request; all zero until one
     * arrives.
     */
    byte[] streaming_config_wanted = new byte[5];
    volatile boolean streaming_on = false;
    int count = 0;
    public MTAcpNode(byte sn, MTTrafficProcessor proc)
    {
        this.slot = sn;
        this.processor = proc;
    }
    public byte getSlotNumber()
    {
        return slot;
    }

    public     int getSlotType()
    {
        // Always 30; ImageScope stores this value as its node type.
        return 30;
    }
    public boolean analyzeRequest(MTDensiteMW densiteMW)
    {
        boolean yonet = true;

        // Messages of command type 100 pass through without inspection
        if(densiteMW.getCommandType() == 100)
        {
            return true;
        }

        byte[] message = densiteMW.getMessage();
        if(message == null || message.length < 2)
        {
            return yonet;
        }
        // The command is the first two bytes read high byte first, e.g. 0x10, 0x52 give 0x1000 +
        // 0x52 = 0x1052, which is SET_STREAMING_CONFIG.
        int command  = (message[0] & 0xff);
            command <<= 8;
            command += message[1];

        switch(command)
        {
            case SET_STREAMING_CONFIG:
                // Locked on this node so that storing the wanted config and switching streaming on
                // do not interleave with analyzeResponse handling STREAMING_CONFIG.
                synchronized(this)
                {
                    // Fewer than seven bytes cannot carry the five config bytes, so the result is
                    // false and nothing is stored.
                    if(message.length < 7)
                    {
                        yonet = false;
                        break;
                    }
                    System.out.println("SET_STREAMING_CONFIG" + message[2] +" " + message[3] + " "+ message[4]+" "+message[5]+" "+message[6]);
                    streaming_config_wanted[0] = message[2]; streaming_config_wanted[1] = message[3];
                    streaming_config_wanted[2] = message[4]; streaming_config_wanted[3] = message[5];
                    streaming_config_wanted[4] = message[6];

                    // Byte 2 above zero asks to start streaming; zero or a negative byte only
                    // stores the config and leaves the flag and bandwidth untouched.
                    if(message[2]>0)
                    {
                        if(processor.getFullBandwidth(slot))
                        {
                            bandwidthType = 100;
                            streaming_on = true;
                        }
                        else
                        {
                            // On refusal the service gets an acknowledgement, then the stored
                            // config with streaming off, and the result becomes false.
                            send_ACK_ToSevice();
                            sendNoStreamingToService();
                            yonet = false;
                        }
                    }
                    break;
                }

            default:
            break;
        }
        return yonet;
    }
    public void analyzeResponse(MTDensiteMW densiteMW)
    {
        int command = densiteMW.getCommandType();
        switch(command)
        {
            case STREAMING_CONFIG:
                synchronized(this)
                {
                    System.out.println("streaming config ... slot : "+ slot);
                    byte[] config = densiteMW.getMessage();
                    // A leading zero byte means streaming is off: the flag and bandwidth type are
                    // reset, and the slot's full bandwidth is handed back to the processor.
                    if(config != null && config.length > 0 && config[0]==0)
                    {
                        streaming_on = false;
                        bandwidthType = -1;
                        processor.removeFromFullBandwidth(slot);
                    }

                }
            break;

            case MP3:
                // Each MP3 response that arrives while streaming is off triggers one stop request
                // to the device.
                if(!streaming_on){
                    sendStopMP3();
                }
            break;

            default:
            break;
        }
    }
    public void work()
    {

    }

    protected void send_ACK_ToSevice()
    {
        MTDensiteMW densiteMW = new MTDensiteMW();
        densiteMW.setSource(slot);
        // The acknowledgement is command type 0 with a two-byte zero body, sent with this slot as
        // its source.
        byte[] message = new byte[2];
        message[0] = 0;
        message[1] = 0;
        densiteMW.setMessage(message);
        densiteMW.setCommandType(0);
        processor.sendMessageToService(densiteMW);
    }

    /**
     * It sends a STREAMING_CONFIG message to the service, with streaming
     * switched off and the rest of the requested configuration.
     */
    protected void sendNoStreamingToService()
    {
        MTDensiteMW densiteMW = new MTDensiteMW();
        densiteMW.setSource(slot);

        byte[] message = new byte[5];
        message[0] = 0;
        // Byte 0 is forced to zero while bytes 1 to 4 echo the stored config, so before any
        // request is stored they are all zero.
        message[1] = streaming_config_wanted[1];
        message[2] = streaming_config_wanted[2];
        message[3] = streaming_config_wanted[3];
        message[4] = streaming_config_wanted[4];
        densiteMW.setCommandType(STREAMING_CONFIG);
        densiteMW.setMessage(message);
        processor.sendMessageToService(densiteMW);
    }

    protected void sendStopMP3()
    {
        MTDensiteMW densiteMW = new MTDensiteMW();
        densiteMW.setDestination(slot);

        // The body is a SET_STREAMING_CONFIG (0x10 0x52) with byte 2 at zero, meaning streaming
        // off; command type 100 is the type analyzeRequest lets through uninspected.
        byte[] message = new byte[7];
        message[0] = 0x10;
        message[1] = 0x52;
        message[2] = 0;
        message[3] = 0;
        message[4] = 0x03;
        message[5] = 0;
        message[6] = 0;

        densiteMW.setCommandType(100);
        densiteMW.setMessage(message);
        processor.sendMessageToDevice(densiteMW);
    }
    /**
     * Sends the device a SET_STREAMING_CONFIG opposite to the current flag: byte 2 is 0 while
     * streaming is on and 1 while it is off. The code argument is not read, so both panel buttons
     * send the same message.
     */
    public void test(int code)
    {
        if(streaming_on)
        {
            MTDensiteMW densiteMW = new MTDensiteMW();
            densiteMW.setDestination(slot);

            byte[] message = new byte[7];
            message[0] = 0x10;
            message[1] = 0x52;
            message[2] = 0;
            message[3] = 0;
            message[4] = 0x03;
            message[5] = 0;
            message[6] = 0;
            densiteMW.setMessage(message);
            processor.sendMessageToDevice(densiteMW);

        }else
        {
            MTDensiteMW densiteMW = new MTDensiteMW();
            densiteMW.setDestination(slot);

            byte[] message = new byte[7];
            message[0] = 0x10;
            message[1] = 0x52;
            message[2] = 1;
            message[3] = 0;
            message[4] = 0x03;
            message[5] = 0;
            message[6] = 0;
            densiteMW.setMessage(message);
            processor.sendMessageToDevice(densiteMW);
        }

    }
}
