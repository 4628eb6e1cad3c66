/*
 * Builds the per-transport-stream cycling settings for an MTM400 device from startup arguments.
 * The settings can come from inline "cycle:" strings, from a text file with one such string per
 * line under the device's base directory, or from rows of an Excel worksheet. getCycleParams scans
 * every argument first and loads the file and the spreadsheet only afterwards, so the final
 * interface type applies to both of them, while an inline cycle string uses only an interface type
 * given before it. Each instance holds timings, a config name and a physical interface object made
 * for the interface type. tune() chooses one of three ways to tune: waiting for an outside caller
 * of setIsTuned, loading a config file through ConfigControl, or delegating to the physical
 * interface. setExternalCycling must run before setIsTuned, which synchronizes on the object it
 * creates.
 */
package com.briberia.icontrol.asi.protocol.MTM400;

import com.briberia.icontrol.asi.protocol.IOControl;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * Keeps the cycling and physical interface parameters of one transport stream for the MTM400.
 */
public class CycleParams {
    private static final Logger log = Logger.getLogger(CycleParams.class);

    /**
     * Implementations come from PhyIntParams.createPhysicalInterface; a spreadsheet row reaches
     * them through init(Vector), and each unrecognised key=value pair of a cycle string reaches
     * them through init(String, String).
     */
    static interface PhysicalInterface {
        void init(Vector v);
        void init(String param, String val);
        String toString();
        String xmlTuningNode(String stopIOName);
        void setIOControl(IOControl p_ioControl);
        boolean tune();
        void tune(SNMPProtocol snmpProtocol);
    }
    
    private PhysicalInterface m_PI;
    /**
     * Set only by setExternalCycling; otherwise it stays 0.
     */
    private int m_Index = 0;
    private Tuning m_Tuning;
    private String m_TSIdLabel = null;
    private int m_TSId = -1;
    private String m_Config = null;
    /**
     * Both times stay -1 when not given; the row constructor converts seconds to milliseconds,
     * while the string constructor stores the value as written.
     */
    private int m_CycleTime = -1;
    private int m_SettleTime = -1;
    private String m_Template = null;
    /**
     * A non-null value both marks external cycling and serves as the monitor shared by tune() and
     * setIsTuned().
     */
    private Object m_ExternalCycling = null;
    private boolean m_IsTuned = false;
    
    /**
     * Zero-based sheet index used when no sheet is named after the device; HEADER_ROWS is the
     * number of leading rows skipped.
     */
    private static final int TS_SHEET = 4;
    private static final int HEADER_ROWS = 2;
    
    /**
     * Column positions in a worksheet row, which are also the indexes into the vector passed to
     * the row constructor.
     */
    private static int STREAM_ID = 0;
    private static int CYCLING = 1;
    private static int CYCLING_TIME = 2;
    private static int INTEGRATION_TIME = 3;
    private static int MTM_CONFIG = 4;
    static int LAST_COLUMN = 4;
    private static int TEMPLATE = 10;
    static int LAST_NEW_COLUMN = 10;

    private ConfigControl m_ConfigControl;

    static class Result {
        CycleParams[] cycleParams;
        String intfType;
        boolean externalCycling = false;
        Result(CycleParams[] cycleParams, String intfType, boolean externalCycling) { 
            this.cycleParams = cycleParams; this.intfType = intfType; this.externalCycling = externalCycling; 
        }
    }

    /**
     * Arguments are matched by prefix: "file:<name>", "xls:<path>", "externalCycling",
     * "cycle:...", "interface:<type>", "worksheet:<n>", "startRow:<n>". A later file or xls
     * argument replaces an earlier one. A malformed argument such as "worksheet" without a colon
     * throws inside the try, is logged, and leaves the earlier value.
     */
    static Result getCycleParams(String deviceName, String deviceIP, String[] args) {
        int worksheet = TS_SHEET;
        int startRow = HEADER_ROWS;
        Vector v = new Vector();
        String file = null;
        String xlsFile = null;
        String intfType = "qam"; // default is qam.
        boolean externalCycling = false;  // default has no external cycling.
        for (int i=0; i<args.length; ++i) {
            String arg = args[i];
            log.debug(i + "] arg=" + arg);
            try {
                // Cycle params in a file.
                if (arg.startsWith("file")) {
                    file = arg;
                }
                else if (arg.startsWith("xls")) {
                    xlsFile = arg;
                }
                // When the MTM device is configured to handle the cycling.
                else if (arg.startsWith("externalCycling")) {
                    externalCycling = true;
                }
                // Static cycle parameters.
                else if (arg.startsWith("cycle")) {
                    // Uses the interface type seen so far, not the final one.
                    v.add(new CycleParams(arg, intfType));
                }
                // Physical interface type
                else if (arg.startsWith("interface")) {
                    String[] strs = arg.split(":");
                    intfType = strs[1];
                }
                else if (arg.startsWith("worksheet")) {
                    String[] strs = arg.split(":");
                    worksheet = Integer.parseInt(strs[1]);
                }
                else if (arg.startsWith("startRow")) {
                    String[] strs = arg.split(":");
                    startRow = Integer.parseInt(strs[1]);
                }
            }
            catch (Exception e) {
                log.error("getCycleParams - " + arg + " is invalid.");
            }
        }
        
        // Both sources may be used; file entries come before spreadsheet rows in the result.
        if (file != null) {
            loadFromFile(v, deviceIP, file, intfType);
        }
        if (xlsFile != null) {
            loadFromXLS(v, xlsFile, worksheet, startRow, intfType, deviceName);
        }

        CycleParams[] cycleParams = new CycleParams[v.size()];
        v.toArray(cycleParams);

        return new Result(cycleParams, intfType, externalCycling);
    }

    /**
     * The argument must split into exactly two parts on ':', so a path that itself contains a
     * colon loads nothing.
     */
    static void loadFromXLS(Vector v, String arg, int worksheet, int startRow, String intfType, String deviceName) {
        String[] strs = arg.split(":");
        if (strs.length != 2) {
            return;
        }
        try {
            String fname = strs[1];
            POIFSFileSystem fs = new POIFSFileSystem(new FileInputStream(fname));
            HSSFWorkbook wb = new HSSFWorkbook(fs);
            // A sheet named after the device takes precedence over the numbered worksheet.
            HSSFSheet sheet = wb.getSheet(deviceName); // try to get IO name worksheet first.
            if (sheet == null) {
                sheet = wb.getSheetAt(worksheet);
            }
            // getLastRowNum is zero-based, so adding 1 gives the row count to iterate up to.
            int nbRows = sheet.getLastRowNum() + 1;
            for (int i = startRow; i < nbRows; i++) {
                HSSFRow row = sheet.getRow(i);
                // Rows never written to the sheet come back null and are skipped.
                if (row != null) {
                    HSSFCell cellCycling = row.getCell((short)CYCLING);
                    if (cellCycling == null) {
                        continue; // something wrong, neglect this line, process the next line.
                    }
                    // A cycling cell that is not text makes POI throw here; the outer catch then
                    // stops loading the rest of the sheet.
                    String strCellCycl = cellCycling.getStringCellValue();
                    // Case and surrounding spaces are ignored, so " ON " passes.
                    if (!strCellCycl.toLowerCase().trim().equals("on")) {
                        log.debug("loadFromXLS - " + i + " - Cycling state is " + strCellCycl);
                        continue; // cycling is not 'on'.
                    }
                    if (strCellCycl.length()<=0) {
                        continue;
                    }
                    // cycle parameters
                    Vector vec = new Vector();
                    // Absent cells become empty strings, so vector positions stay aligned with the
                    // column constants.
                    int numCells = row.getLastCellNum();
                    for(int j=STREAM_ID; j<=numCells; j++) {
                        HSSFCell cell = row.getCell((short)j);
                        String strCellVal = "";
                        if (cell == null) {
                            strCellVal = "";
                        } else {
                            // Any non-string, non-blank cell is read as a number, and whole
                            // numbers lose ".0": 30.0 becomes "30", while 2.5 stays "2.5".
                            switch (cell.getCellType())
                            {
                            case HSSFCell.CELL_TYPE_STRING:
                              strCellVal = cell.getStringCellValue();
                              break;

                            case HSSFCell.CELL_TYPE_BLANK:
                              strCellVal = "";
                              break;

                            default:
                              strCellVal = Double.toString(cell.getNumericCellValue());
                              if (strCellVal.endsWith(".0")) {
                                  strCellVal = strCellVal.substring(0, strCellVal.length()-2);
                              }
                              break;
                            }
                        }
                        vec.add(strCellVal);
                    } // next cell
                    v.add(new CycleParams(vec, intfType));
                } // row is not null
            } // next worksheet row
        } catch (IOException ex) {
            log.error("loadFromXLS - IOException, arg=" + arg, ex);
        } catch (Exception e) {
            log.error("loadFromXLS - Failed to load from xls file " + arg, e);
        }
    }

    /**
     * The path is BASE_DIR/<device>/<name>, where device is the IP passed by getCycleParams. A
     * read error stops reading but keeps the lines already added; the reader is still closed.
     */
    static void loadFromFile(Vector v, String device, String arg, String intfType) {
        String[] strs = arg.split(":");
        if (strs.length != 2) {
            return;
        }
        try {
            String fname = ConfigControl.BASE_DIR + "/" + device + "/" + strs[1];
            FileReader fr = new FileReader(fname);
            BufferedReader bufR = new BufferedReader(fr);
            try {
                while (true) {
                    String s = bufR.readLine();
                    if (s == null) {
                        break; // exit from while - success.
                    }
                    // A line not starting with "cycle" still adds an instance, one that carries
                    // only a physical interface.
                    v.add(new CycleParams(s, intfType));
                }
            }
            catch (Exception e) {
                log.debug("loadFromFile - Reading file " + strs[1], e);
            }
            fr.close();
        }
        catch (Exception e) {
            log.error("loadFromFile - Failed to load from file " + arg, e);
        }
    }
    
    /**
     * Each field is parsed in its own try, so a missing or bad cell leaves just that field at its
     * default.
     */
    CycleParams(Vector vec, String intfType) {
        m_PI = PhyIntParams.createPhysicalInterface(intfType);
        try {
            // Spaces become underscores and the number after the first underscore is the stream
            // id: "TS 12" gives label "TS_12" and id 12.
            m_TSIdLabel = vec.get(STREAM_ID).toString().trim().replace(' ', '_');
            String[] str = m_TSIdLabel.split("_");
            m_TSId = Integer.parseInt(str[1]);
        } catch (Exception e) {
        }
        try {
            // "30" becomes 30000; a value such as "30.5" fails to parse and the field stays -1.
            m_CycleTime = Integer.parseInt(vec.get(CYCLING_TIME).toString()) * 1000; // milliseconds
        } catch (Exception e) {
        }
        try {
            m_SettleTime = Integer.parseInt(vec.get(INTEGRATION_TIME).toString()) * 1000; // milliseconds
        } catch (Exception e) {
        }
        try {
            m_Config = vec.get(MTM_CONFIG).toString().trim();
        } catch (Exception e) {
        }
        try {
            m_Template = vec.get(TEMPLATE).toString().trim();
        } catch (Exception e) {
        }
        m_PI.init(vec);
        log.debug("<init> - Params=\n" + this.toString());
    }
    
    /**
     * Expects "cycle:key=value:key=value...", with keys matched without regard to case. The stream
     * id and label are never set here. A pair without '=' throws, is logged and is skipped; for
     * "a=b=c" only "b" is kept.
     */
    CycleParams(String cycleParams, String intfType) {
        m_PI = PhyIntParams.createPhysicalInterface(intfType);
        // Any other text yields an instance with only its physical interface.
        if (!cycleParams.startsWith("cycle")) {
            return;
        }
        String[] params = cycleParams.split(":");
        // items start at 1 (0 is header).
        for(int i=1; i<params.length; ++i) {
            String param = null;
            try {
                String[] strs = params[i].split("=");
                param = strs[0].toLowerCase(); // neglect case.
                String val = strs[1];
                if (param.equals("config")) {
                    m_Config = val.trim();
                    log.debug("<init> - " + i + "] Config=" + m_Config);
                }
                else if (param.equals("cycletime")) {
                    m_CycleTime = Integer.parseInt(val);
                    log.debug("<init> - " + i + "] CycleTime=" + m_CycleTime);
                }
                else if (param.equals("settle")) {
                    m_SettleTime = Integer.parseInt(val);
                    log.debug("<init> - " + i + "] SettleTime=" + m_SettleTime);
                }
                else if (param.equals("template")) {
                    m_Template = val.trim();
                    log.debug("<init> - " + i + "] Template=" + m_Template);
                }
                else {
                    if (m_PI != null) {
                        m_PI.init(param, val);
                    }
                    else {
                        log.error("<init> - Unknown " + param + " val=" + val);
                    }
                }
            }
            catch (Exception e) {
                log.error("<init> - Cannot parse " + param, e);
            }
        }
    }
    
    PhysicalInterface getPhysicalInterface() {
        return m_PI;
    }

    void setConfigControl(ConfigControl configControl) {
       m_ConfigControl = configControl;
    }

    void setIOControl(IOControl ioControl) {
       if (m_PI != null) {
          m_PI.setIOControl(ioControl);
       }
    }

    static interface Tuning {
        void isTuned(boolean tuning);
    }
    /**
     * The callback is told the new state on every setIsTuned call, inside the lock.
     */
    void setTuning(Tuning tuning) {
        log.debug("setTuning");
        m_Tuning = tuning;
    }

    boolean isExternalCycling() {
        return m_ExternalCycling != null;
    }

    /**
     * Cuts the cycle time by one second, for example 30000 becomes 29000. Each call subtracts
     * again and installs a new monitor object.
     */
    void setExternalCycling(int i) {
        m_ExternalCycling = new Object();
        m_Index = i;
        m_CycleTime -= 1000; // Msec.
    }

    /**
     * Sets the tuned state of the TS when the cycling is handled externally.
     */
    void setIsTuned(boolean tuned) {
        synchronized (m_ExternalCycling) {
            m_IsTuned = tuned;
            if (m_Tuning != null) {
                m_Tuning.isTuned(m_IsTuned);
            }
            // Only a true state wakes a waiting tune(); false just records the state.
            if (m_IsTuned) {
                // notifying that the TS is tuned.
                m_ExternalCycling.notifyAll();
            }
            log.debug("setIsTuned - " + getTSIdLabel() + ": " + m_IsTuned);
        }
    }

    /**
     * Checked in order: external cycling, then a non-empty config with a ConfigControl, then the
     * physical interface.
     */
    boolean tune() {
        log.debug("tune - PhysicalInterface=" + m_PI);
        if (m_ExternalCycling != null) {
            boolean success = false;
            synchronized(m_ExternalCycling) {
                // Handled by a device outside.
                // Wait for the external device to call setIsTuned().
                if (!m_IsTuned) {
                    try {
                        log.debug("tune - Wait for external tuning " + getTSIdLabel());
                        m_ExternalCycling.wait(1000);
                    } catch(Exception e) {
                        log.error("tune - Interrupted while waiting to be tuned.", e);
                    }
                }
                log.debug("tune - External tuning " + getTSIdLabel() + " " + m_IsTuned);
                success = m_IsTuned;
                // Reset so that each cycle needs a fresh setIsTuned(true) report.
                m_IsTuned = false;
            }

            return success;
        }
        else if ((m_Config != null) && (!m_Config.equals("")) && m_ConfigControl != null) {
            try {
                return m_ConfigControl.setLoadFile(m_Config);
            } catch (Exception e) {
                log.error("tune - Failed to load file.", e);
                return false;
            }
        }
        else if (m_PI != null) {
            return m_PI.tune();
        }
        else {
            return false;
        }
    }

    /**
     * Tunes through the given SNMP protocol.
     */
    void tune(SNMPProtocol snmpProtocol) {
        // The parameter name is prefixed with the target's interface number, so interface 2 gives
        // "2:CONFIG:LoadFile". External cycling is not checked on this path.
        int intNum = snmpProtocol.getSNMPTarget().getIntNum();
        if ((m_Config != null) && (!m_Config.equals(""))) {
            snmpProtocol.setParameter(intNum + ":CONFIG:LoadFile", "SET",  m_Config);
        } else if (m_PI != null) {
           m_PI.tune(snmpProtocol);
        }
    }

    int getIndex() {
        return m_Index;
    }

    int getTSId() {
        return m_TSId;
    }

    String getTSIdLabel() {
        return m_TSIdLabel;
    }

    int getCycleTime() {
        return m_CycleTime;
    }
    
    int getSettleTime() {
        return m_SettleTime;
    }

    /**
     * With no template set, label "TS_12" gives "TemplateTS_12.xls", placed under the conf
     * directory when a ConfigControl is present.
     */
    String getTemplateFilename() {
        String fname = m_Template;
        if ((fname == null) || (fname.length()== 0)) {
            fname = "Template" + m_TSIdLabel + ".xls";
        }
        if (m_ConfigControl != null) {
            return m_ConfigControl.getConfDir() + "/" + fname;
        }
        else {
            return fname;
        }
    }

    public String toString() {
        return "TS=" + m_TSId +
               "\nConfig=[" + m_Config + "]" +
               "\nSettleTime=" + m_SettleTime +
               "\nCycleTime=" + m_CycleTime +
               "\nTemplate=" + m_Template +
               (m_PI != null?"\n" + m_PI.toString():"");
    }

    /**
     * Takes an xls argument, an interface type and a device name; fewer than three arguments throw
     * on array access. The external cycling configuration is written only with exactly three,
     * using the device name.
     */
    public static void main(String[] args) {
        Vector v = new Vector();
        String arg = args[0];
        String intfType = args[1];
        String deviceName = args[2];
        loadFromXLS(v, arg, TS_SHEET, HEADER_ROWS, intfType, deviceName);

        // make the MTM400 external cycling configuration.
        if (args.length == 3) {
            CycleParams[] cycleParams = new CycleParams[v.size()];
            v.toArray(cycleParams);
            try {
                PhyIntParams.createExternalCyclingConfig(args[2], new Result(cycleParams, intfType, true));
            }
            catch(Exception e) {
                log.error("main - Failed to create MTM configuration file.", e);
            }
        }
    }
}
