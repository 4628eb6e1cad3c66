/*
 * Holds the IP input settings of one monitored stream and writes them into an XML configuration.
 * init(Vector) reads a table row: three required columns after CycleParams.LAST_COLUMN, plus
 * optional source address, source port and link type columns. Each value goes through init(String,
 * String), which parses and stores it. The static xmlConfigurationNode walks a CycleParams array,
 * picks the entries whose physical interface is a GigEParams, and emits one Setting element per
 * entry from those fields inside a fixed card/input wrapper. Fields keep their defaults when a
 * column is absent or a value fails to parse.
 */
package com.briberia.icontrol.asi.protocol.MTM400;

import com.briberia.icontrol.asi.protocol.CommonControl;
import com.briberia.icontrol.asi.protocol.IOControl;

import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import org.apache.log4j.Logger;

class GigEParams extends PhyIntParams
{
    private static Logger log       = Logger.getLogger(GigEParams.class);

    /**
     * Column indexes are offsets past the last CycleParams column, so a row keeps the CycleParams
     * layout and appends these fields after it.
     */
    private static int BOARD_IP = CycleParams.LAST_COLUMN + 1;
    private static int DEST_IP = CycleParams.LAST_COLUMN + 2;
    private static int DEST_PORT = CycleParams.LAST_COLUMN + 3;

    private static int SRC_IP = CycleParams.LAST_COLUMN + 4;
    private static int SRC_PORT = CycleParams.LAST_COLUMN + 5;

    /**
     * The link type column is placed after the newer CycleParams column range, not after the
     * address columns.
     */
    private static int LINK_TYPE = CycleParams.LAST_NEW_COLUMN + 1;

    /**
     * Link type codes; the stored value is written as a plain integer into the CLS parameter.
     */
    public static final int LINK_TYPE_FORCE_10_COPPER = 0;
    public static final int LINK_TYPE_FORCE_100_COPPER = 1;
    public static final int LINK_TYPE_FORCE_1000_COPPER = 2;
    public static final int LINK_TYPE_FORCE_1000_OPTICAL = 3;
    public static final int LINK_TYPE_FORCE_1000_OPTICAL_RX = 4;
    public static final int LINK_TYPE_AUTO_10_100_1000_COPPER = 5;
    public static final int LINK_TYPE_AUTO_1000_OPTICAL = 6;

    public static final int LINK_TYPE_DEFAULT = LINK_TYPE_AUTO_10_100_1000_COPPER;

    
    private String boardIP = "192.168.0.1";
    private String destinationIP = "192.168.0.1";
    private int destinationPort = 1234;

    /**
     * An all-zero source IP and port 0 stay in effect when the optional columns are absent or
     * blank; they select "2" for the IPM and PTM parameters in the XML.
     */
    private String sourceIP = "0.0.0.0";
    private int sourcePort = 0;

    private int linkType = LINK_TYPE_DEFAULT;

    private CommonControl m_Control;


    public String getType() {
        return "Common";
    }

    public String getBoardIP() {
    	return boardIP;
    }
    
    public String getDestIP() {
    	return destinationIP;
    }
    
    public int getDestPort() {
    	return destinationPort;
    }

    public void setIOControl(IOControl ioControl) { 
        // Any other IOControl is ignored and the previous control, if any, is kept.
        if (ioControl instanceof CommonControl) {
          m_Control = (CommonControl) ioControl;
        }

    }

    public void init(Vector vec)
    {
        // boardIP,destIP,destPort
        init("boardIP", vec.get(BOARD_IP).toString());
        // These three columns are read without a size check, so a row with fewer than DEST_PORT +
        // 1 entries makes vec.get throw.
        init("destIP", vec.get(DEST_IP).toString());
        init("destPort", vec.get(DEST_PORT).toString());

        // Les parametres suivants sont optionels
        int vecSize = vec.size();
        // Each optional column is used only when the row reaches that index and its text is not
        // blank; otherwise the field keeps its current value.
        if (vecSize > SRC_IP) { 
            String sourceIP = vec.get(SRC_IP).toString();
            if (sourceIP.trim().length() > 0)
                init("srcIP", sourceIP);
        }
        if (vecSize > SRC_PORT) { 
            String sourcePort = vec.get(SRC_PORT).toString();
            if (sourcePort.trim().length() > 0)
                init("srcPort", sourcePort);
        }
        if (vecSize > LINK_TYPE) { 
            String linkType = vec.get(LINK_TYPE).toString();
            if (linkType.trim().length() > 0)
                init("linkType", linkType);
        }

    }

    public void init(String param, String val)
    {
        log.debug("init - param=" + param + " val=" + val);
        // A number that fails to parse is logged and leaves its field unchanged; unknown parameter
        // names are ignored without a log entry.
        try {
            if ("boardIP".equals(param)) {
                boardIP = val;
            } else if ("destIP".equals(param)) {
                destinationIP = val;
            } else if ("destPort".equals(param)) {
                destinationPort = Integer.parseInt(val);
            } else if ("srcIP".equals(param)) {
                sourceIP  = val;
            } else if ("srcPort".equals(param)) {
                sourcePort = Integer.parseInt(val);
            } else if ("linkType".equals(param)) {
                linkType = Integer.parseInt(val);
            }
        } catch(Exception e) {
            log.error("init - Failed to set param=" + param + " val=" + val, e);
        }
    }

    public boolean tune()
    {
        return false;
    }

    public void tune(SNMPProtocol snmpProtocol)
    {
    }

    public String toString()
    {
        // Lists only board IP, destination IP and port; source settings and link type are left
        // out.
        return "Board IP=" + boardIP + "\nIP=" + destinationIP + "\nPort=" + destinationPort;
    }

    public String xmlTuningNode(String name) {
        // Refers to the named setting under instance 1 and input 1, the single card and input
        // index that xmlConfigurationNode writes.
        return "<Tuning type=\"cip\" instance=\"1\" itf=\"ip\" input=\"1\" setting=\"" + name + "\"/>";
    }

    static void xmlConfigurationNode(Writer aWriter, CycleParams[] cycleParams)
    throws IOException
    {
        // Null or empty input writes nothing at all, not even the wrapper.
        if (cycleParams == null || cycleParams.length == 0)
            return;

        String xmlString =
            "      <CIPConfiguration>\n" +
            "         <Selected>1</Selected>\n" +
            "         <Cards Update=\"Absolute\">\n" +
            "            <Card Index=\"1\">\n" +
            "               <Selected>1</Selected>\n" +
            "               <Type>NU</Type>\n" +
            "               <Inputs Update=\"Absolute\">\n" +
            "                  <Input Index=\"1\">\n"
            ;

        aWriter.write(xmlString);

        // The first entry's label becomes the selected setting even if that entry is later skipped
        // as non-GigE.
        CycleParams cp = cycleParams[0];

        xmlString = 
            "                     <Selected>" + cp.getTSIdLabel() + "</Selected>\n" +
            "                     <Settings Update=\"Absolute\">\n";

        aWriter.write(xmlString);

        for (int i = 0; i < cycleParams.length; ++i) {
            cp = cycleParams[i];
            
                
            GigEParams gige = null;
            try {
                // A non-GigE interface makes the cast throw ClassCastException, caught here; a
                // null interface casts to null; the check below skips both.
                gige = (GigEParams) cp.getPhysicalInterface();
            } catch (Exception e) {
                log.debug("xmlConfigurationNode - Skipped non-GigE interface");
            }
            
            if (gige == null)
                continue;
            
            xmlString = 
                "                        <Setting Name=\"" + cp.getTSIdLabel() + "\">\n" +
                "                           <Gating>2</Gating>\n" +
                "                           <Parameters Update=\"Absolute\">\n" +
                "                              " + xmlParamNode("CLS", Integer.toString(gige.linkType)) +
                "                              " + xmlParamNode("BIP", "0i" + gige.boardIP) + 
                "                              " + xmlParamNode("ASI", "1") + 
                "                              " + xmlParamNode("BMP", "1") + 
                "                              " + xmlParamNode("ESR", "0") + 
                "                              " + xmlParamNode("RTP", "0") + 
                "                              " + xmlParamNode("VLN", "0") + 
                "                              " + xmlParamNode("VIF", "0x0") + 
                "                              " + xmlParamNode("IGA", "1") + 
                "                              " + xmlParamNode("IGB", "0i0.0.0.0") + 
                "                              " + xmlParamNode("IGC", "0i0.0.0.0") + 
                "                              " + xmlParamNode("IPM", "0.0.0.0".equals(gige.sourceIP) ? "2":"3") + 
                "                              " + xmlParamNode("SIP", "0i" + gige.sourceIP) + 
                "                              " + xmlParamNode("DIP", "0i" + gige.destinationIP) + 
                "                              " + xmlParamNode("MAC", "0") + 
                "                              " + xmlParamNode("SMC", "0m00-00-00-00-3f-ff") + 
                "                              " + xmlParamNode("DMC", "0m00-00-00-00-3f-ff") + 
                "                              " + xmlParamNode("PTM", gige.sourcePort == 0 ? "2" : "3") + 
                "                              " + xmlParamNode("SPT", Integer.toString(gige.sourcePort)) + 
                "                              " + xmlParamNode("DPT", Integer.toString(gige.destinationPort)) + 
                "                              " + xmlParamNode("PMU", "0") + 
                "                              " + xmlParamNode("PIP", "0i192.0.0.255") + 
                "                              " + xmlParamNode("GTW", "0i192.0.0.255") + 
                "                              " + xmlParamNode("SMK", "0i255.255.255.0") + 
                "                           </Parameters>\n" +
                "                        </Setting>\n"
                ;

            aWriter.write(xmlString);
        }

        xmlString = 
            "                     </Settings>\n" +
            "                  </Input>\n" +
            "               </Inputs>\n" +
            "            </Card>\n" +
            "         </Cards>\n" +
            "      </CIPConfiguration>\n"
            ;

        // The closing tags mirror the opening block, so the output stays balanced even when every
        // entry was skipped.
        aWriter.write(xmlString);
    }
}
