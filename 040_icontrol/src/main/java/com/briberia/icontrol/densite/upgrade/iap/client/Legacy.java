package com.briberia.icontrol.densite.upgrade.iap.client;

/**
 * Class Description: This Class stores For Legacy Purpose all the number 
 * and names of cards.
 *
 * IMPORTANT - Warning Class
 */

public class Legacy
{

    /**
     * Column indexes into each row of ext: the APP, FPGA, FPGA2 and DATA modes, each with an id, a
     * page size and a message size.
     */
    public final static int CARD_NAME = 0; // Card name
    public final static int APPLICATION_PROG_MODE_ID = 1; // Application programming mode id
    public final static int APPLICATION_PAGE_SIZE = 2; // Application page size
    public final static int APPLICATION_MSG_SIZE = 3; // Application message size
    public final static int FPGA_PROG_MODE_ID = 4; // FPGA programming mode id
    public final static int FPGA_PAGE_SIZE = 5; // FPGA page size
    public final static int FPGA_MSG_SIZE = 6; // FPGA message size
    public final static int FPGA2_PROG_MODE_ID = 7; // FPGA 2 programming mode id
    public final static int FPGA2_PAGE_SIZE = 8; // FPGA 2 page size
    public final static int FPGA2_MSG_SIZE = 9; // FPGA 2 message size
    public final static int DATA_PROG_MODE_ID = 10; // Data programming mode id
    public final static int DATA_PAGE_SIZE = 11; // Data page size
    public final static int DATA_MSG_SIZE = 12; // Data message size

    /**
     * Every row must hold all 13 entries, or indexing by DATA_MSG_SIZE throws. Values are strings
     * that callers must parse. null means the card has no such mode. The APP columns are always
     * filled, FPGA is absent on some rows, FPGA2 is filled only for SCP-1121, and DATA is never
     * filled.
     */
    public final static String[][] ext = 
    {
        // Matrix containing the Card name and the Card Number Id for APP / FPGA then FPGA2 prog modes
        {"ACP-1721", "0B", "128", "32", "0F", "264", "33", null, null, null, null, null, null},
        {"DCP-1721", "0B", "128", "32", "0F", "264", "33", null, null, null, null, null, null},
        {"DEC-1001", "0B", "128", "32", "0D", "264", "33", null, null, null, null, null, null},
        {"DEC-1021", "0B", "128", "32", "0D", "264", "33", null, null, null, null, null, null},
        {"ENC-1101", "0B", "128", "32", "0D", "264", "33", null, null, null, null, null, null},
        {"FRS-1101", "0B", "128", "32", "0D", "264", "33", null, null, null, null, null, null},
        {"HDA-1822", "0B", "64", "32", null, null, null, null, null, null, null, null, null},
        {"HDA-1832", "0B", "64", "32", null, null, null, null, null, null, null, null, null},
        {"HDC-1801", "0B", "128", "32", "0D", "264", "33", null, null, null, null, null, null},
        {"HDC-1861", "0B", "128", "32", "0D", "264", "33", null, null, null, null, null, null},
        {"MSB-1121", "0B", "128", "32", "0D", "128", "32", null, null, null, null, null, null},
        {"SCP-1121", "0B", "128", "32", "0D", "264", "33", "0F", "264", "33", null, null, null},
        {"SDA-1102", "0B", "64", "32", null, null, null, null, null, null, null, null, null},
        {"SDA-1112", "0B", "64", "32", null, null, null, null, null, null, null, null, null},
        {"SDA-1142", "0B", "64", "32", null, null, null, null, null, null, null, null, null},
        {"SDA-1162", "0B", "128", "32", null, null, null, null, null, null, null, null, null},
        {"VCP-1021", "0B", "128", "32", "0D", "128", "32", null, null, null, null, null, null}
    };
}
