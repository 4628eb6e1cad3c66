/*
 * Shows a row of status icons, one per dashboard item, beside a message line that steps through
 * the messages of items in warning or error. Static tables map each category index to four image
 * resource paths (OK, warning, error, none) and an optional caption. processAllData loads the
 * images for the categories each item asks for, hands them to the items, builds the labels, and
 * starts one background scan thread. That thread loops on statusChanged, then shows messages for
 * the hovered item, the single failing item, or each failing item in turn, waiting in 100 ms
 * steps. Mouse listeners write the shared fields mouseIn and categoryMouseIndex, which the thread
 * polls, and killIt clears activated to end the loop.
 */
package com.briberia.icontrol.beans;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyVetoException;
import java.util.Hashtable;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.plaf.basic.BasicPanelUI;

import org.apache.log4j.Logger;

/**
 * Graphical object that displays the overall health status of the device.
 * Elements in warning or error are shown one by one together with their messages;
 * when the mouse is over a status element, that element's messages are shown instead.
 *
 * @see com.briberia.icontrol.beans.DashListener
 */
public class MTDashBoard3 extends ProxyProcessorImplPanel implements MultipleProxyProcessor, DashListener {
    /**
     * Records the exception that ends the scan loop and the thread's final debug line.
     */
    private static final Logger log = Logger.getLogger(MTDashBoard3.class);
    private static final long serialVersionUID = 4077004894629802503L;
    /**
     * Replaced by a new panel each time initComponents runs; after its first full pass the scan
     * thread repaints whichever panel is current.
     */
    JPanel pnlImages = new JPanel();
    /**
     * Created in initComponents, so _setText works only after processAllData has run.
     */
    JLabel lblMessages;
    /**
     * Parallel to items: lblImages[i] draws items[i], and listeners[i] is attached to it.
     */
    MyJLabel[] lblImages;
    /**
     * One UI delegate, installed on every new image panel, so a message added with
     * addStatusMessage survives a rebuild by initComponents.
     */
    BPUI pnlUI = new BPUI();
    /**
     * Category indices into the static path tables below, from 0 to 104; items return these values
     * from getIconsCategories.
     */
    public final static int
            ST_INPUT = 0,
            ST_INPUT_4Fsc = 1,
            ST_INPUT_NTSC = 2,
            ST_INPUT_PAL = 3,
            ST_INPUT_PALm = 4,
            ST_INPUT_PALn = 5,
            ST_INPUT_525 = 6,
            ST_INPUT_625 = 7,
            ST_INPUT_AES1 = 8,
            ST_INPUT_AES2 = 9,
            ST_INPUT_AES3 = 10,
            ST_INPUT_AES4 = 11,
            ST_OUTPUT = 12,
            ST_REFERENCE = 13,
            ST_TEST = 14,
            ST_EDH = 15,
            ST_TIME_CODE = 16,
            ST_TIMING = 17,
            ST_POWER_SUPPLY = 18,
            ST_TEMPERATURE = 19,
            ST_FAN = 20,
            ST_DOOR = 21,
            ST_COMM = 22,
            ST_FREEZE = 23,
            ST_BYPASS = 24,
            ST_PROCESS = 25,
            ST_BAR_TONE = 26,
            ST_TONE = 27,
            ST_SECAM = 28,
            ST_525BW = 29,
            ST_625BW = 30,
            ST_PHYSICAL_GREEN = 31,
            ST_PHYSICAL_GRAY = 32,
            ST_PHYSICAL_YELLOW = 33,
            ST_PHYSICAL_ORANGE = 34,
            ST_PHYSICAL_RED = 35,
            ST_PHYSICAL_DARK_RED = 36,
            ST_TRANSPORT_GREEN = 37,
            ST_TRANSPORT_GRAY = 38,
            ST_TRANSPORT_YELLOW = 39,
            ST_TRANSPORT_ORANGE = 40,
            ST_TRANSPORT_RED = 41,
            ST_TRANSPORT_DARK_RED = 42,
            ST_ELEMENTARY_GREEN = 43,
            ST_ELEMENTARY_GRAY = 44,
            ST_ELEMENTARY_YELLOW = 45,
            ST_ELEMENTARY_ORANGE = 46,
            ST_ELEMENTARY_RED = 47,
            ST_ELEMENTARY_DARK_RED = 48,
            ST_VIDEO_GREEN = 49,
            ST_VIDEO_GRAY = 50,
            ST_VIDEO_YELLOW = 51,
            ST_VIDEO_ORANGE = 52,
            ST_VIDEO_RED = 53,
            ST_VIDEO_DARK_RED = 54,
            ST_BANDWIDTH_1 = 55,
            ST_BANDWIDTH_2 = 56,
            ST_BANDWIDTH_3 = 57,
            ST_BANDWIDTH_4 = 58,
            ST_BANDWIDTH_5 = 59,
            ST_BANDWIDTH_6 = 60,
            ST_BLACK_SCREEN_1 = 61,
            ST_BLACK_SCREEN_2 = 62,
            ST_COMPTIBILITY_IS = 63,
            ST_CC = 64,
            ST_COLOR_ICON = 65,
            ST_INPUT_HD = 66,
            ST_OUTPUT_HD = 67,
            ST_TELETEXT = 68,
            ST_REMOTE_LOCAL = 69,
            ST_INPUT_AES = 70,
            ST_CARD_SYSTEM = 71,
            ST_INPUT_AES5 = 72,
            ST_INPUT_AES6 = 73,
            ST_INPUT_AES7 = 74,
            ST_INPUT_AES8 = 75,
            ST_HEALTH_MONTORING = 76,
            ST_SCAN = 77,
            ST_PLAY = 78,
            ST_STOP = 79,
            ST_PAUSE = 80,
            ST_CUE = 81,
            ST_AUD_LOCK = 82,
            ST_LIMIT = 83,
            ST_PICTURE = 84,
            ST_PICTURE_LOCK = 85,
            ST_RECORD = 86,
            ST_POST_RECORD= 87,
            MEM_STATE=88,

    ST_INPUT_1 = 89,
            ST_INPUT_2 = 90,
            ST_INPUT_3 = 91,
            ST_INPUT_4 = 92,
            ST_INPUT_5 = 93,
            ST_INPUT_6 = 94,
            ST_INPUT_7 = 95,
            ST_INPUT_8 = 96,
            ST_OUTPUT_1 = 97,
            ST_OUTPUT_2 = 98,

    ST_UTP = 99,
            ST_SFP = 100,
            ST_ASI1 = 101,
            ST_ASI2 = 102,
            ST_ASI1_GA = 103,
            ST_ASI2_GA = 104;

    /**
     * Must be one more than the highest category constant (104), so every constant is a valid
     * index into the tables; adding a constant means raising this.
     */
    private final static int NUMBER_OF_CATS = 105;

    /**
     * Boxed copies of each index 0 to NUMBER_OF_CATS - 1, filled at the top of the static block.
     */
    private static Integer[] allCategories = new Integer[NUMBER_OF_CATS];
    /**
     * Resource path of the OK image per category; together with the three arrays below, each
     * category 0 to 104 gets all four paths in the static block.
     */
    private static String[] allOK_I = new String[NUMBER_OF_CATS];
    private static String[] allWarning_I = new String[NUMBER_OF_CATS];
    private static String[] allError_I = new String[NUMBER_OF_CATS];
    private static String[] allNONE_I = new String[NUMBER_OF_CATS];
    /**
     * Caption drawn under an icon; only categories 99 to 104 set it, and every other entry stays
     * null, so those icons have no caption.
     */
    private static String[] allIconName = new String[NUMBER_OF_CATS];

    /**
     * Base resource folders; the table entries below spell out full paths rather than joining
     * these.
     */
    private static final String DIR = "/com/briberia/icontrol/images/png/status/";
    private static final String DIR_DV = "/com/briberia/icontrol/images/png/dvstation/";

    /**
     * Captions for categories 99 to 104; the plain and the suffixed ASI categories share the same
     * two captions.
     */
    private final static String
            UTP_ICON_NAME = "UTP",
            SFP_ICON_NAME = "SFP",
            AS1_ICON_NAME = "ASI1",
            AS2_ICON_NAME = "ASI2";

    static {
        // Fills allCategories with one boxed index per category.
        for (int i = 0; i < NUMBER_OF_CATS; i++) {
            allCategories[i] = new Integer(i);
        }


        // Only paths are stored here; the images are loaded per instance and only for categories
        // an item asks for, in loadImagesForThisCategory.
        allOK_I[ST_INPUT] = "/com/briberia/icontrol/images/png/status/InputStatus_OK.png";
        allWarning_I[ST_INPUT] = "/com/briberia/icontrol/images/png/status/InputStatus_WARNING.png";
        allError_I[ST_INPUT] = "/com/briberia/icontrol/images/png/status/InputStatus_ERROR.png";
        allNONE_I[ST_INPUT] = "/com/briberia/icontrol/images/png/status/InputStatus_NONE.png";

        allOK_I[ST_INPUT_4Fsc] = "/com/briberia/icontrol/images/png/status/InputStatus_4Fsc_OK.png";
        allWarning_I[ST_INPUT_4Fsc] = "/com/briberia/icontrol/images/png/status/InputStatus_4Fsc_WARNING.png";
        allError_I[ST_INPUT_4Fsc] = "/com/briberia/icontrol/images/png/status/InputStatus_4Fsc_ERROR.png";
        allNONE_I[ST_INPUT_4Fsc] = "/com/briberia/icontrol/images/png/status/InputStatus_4Fsc_NONE.png";

        allOK_I[ST_INPUT_NTSC] = "/com/briberia/icontrol/images/png/status/InputStatus_NTSC_OK.png";
        allWarning_I[ST_INPUT_NTSC] = "/com/briberia/icontrol/images/png/status/InputStatus_NTSC_WARNING.png";
        allError_I[ST_INPUT_NTSC] = "/com/briberia/icontrol/images/png/status/InputStatus_NTSC_ERROR.png";
        allNONE_I[ST_INPUT_NTSC] = "/com/briberia/icontrol/images/png/status/InputStatus_NTSC_NONE.png";

        allOK_I[ST_INPUT_PAL] = "/com/briberia/icontrol/images/png/status/InputStatus_PAL_OK.png";
        allWarning_I[ST_INPUT_PAL] = "/com/briberia/icontrol/images/png/status/InputStatus_PAL_WARNING.png";
        allError_I[ST_INPUT_PAL] = "/com/briberia/icontrol/images/png/status/InputStatus_PAL_ERROR.png";
        allNONE_I[ST_INPUT_PAL] = "/com/briberia/icontrol/images/png/status/InputStatus_PAL_NONE.png";

        allOK_I[ST_INPUT_PALm] = "/com/briberia/icontrol/images/png/status/InputStatus_PALm_OK.png";
        allWarning_I[ST_INPUT_PALm] = "/com/briberia/icontrol/images/png/status/InputStatus_PALm_WARNING.png";
        allError_I[ST_INPUT_PALm] = "/com/briberia/icontrol/images/png/status/InputStatus_PALm_ERROR.png";
        allNONE_I[ST_INPUT_PALm] = "/com/briberia/icontrol/images/png/status/InputStatus_PALm_NONE.png";

        allOK_I[ST_INPUT_PALn] = "/com/briberia/icontrol/images/png/status/InputStatus_PALn_OK.png";
        allWarning_I[ST_INPUT_PALn] = "/com/briberia/icontrol/images/png/status/InputStatus_PALn_WARNING.png";
        allError_I[ST_INPUT_PALn] = "/com/briberia/icontrol/images/png/status/InputStatus_PALn_ERROR.png";
        allNONE_I[ST_INPUT_PALn] = "/com/briberia/icontrol/images/png/status/InputStatus_PALn_NONE.png";

        allOK_I[ST_INPUT_525] = "/com/briberia/icontrol/images/png/status/InputStatus_525_OK.png";
        allWarning_I[ST_INPUT_525] = "/com/briberia/icontrol/images/png/status/InputStatus_525_WARNING.png";
        allError_I[ST_INPUT_525] = "/com/briberia/icontrol/images/png/status/InputStatus_525_ERROR.png";
        allNONE_I[ST_INPUT_525] = "/com/briberia/icontrol/images/png/status/InputStatus_525_NONE.png";

        allOK_I[ST_INPUT_625] = "/com/briberia/icontrol/images/png/status/InputStatus_625_OK.png";
        allWarning_I[ST_INPUT_625] = "/com/briberia/icontrol/images/png/status/InputStatus_625_WARNING.png";
        allError_I[ST_INPUT_625] = "/com/briberia/icontrol/images/png/status/InputStatus_625_ERROR.png";
        allNONE_I[ST_INPUT_625] = "/com/briberia/icontrol/images/png/status/InputStatus_625_NONE.png";

        allOK_I[ST_INPUT_AES1] = "/com/briberia/icontrol/images/png/status/InputStatus_AES1_OK.png";
        allWarning_I[ST_INPUT_AES1] = "/com/briberia/icontrol/images/png/status/InputStatus_AES1_WARNING.png";
        allError_I[ST_INPUT_AES1] = "/com/briberia/icontrol/images/png/status/InputStatus_AES1_ERROR.png";
        allNONE_I[ST_INPUT_AES1] = "/com/briberia/icontrol/images/png/status/InputStatus_AES1_NONE.png";

        allOK_I[ST_INPUT_AES2] = "/com/briberia/icontrol/images/png/status/InputStatus_AES2_OK.png";
        allWarning_I[ST_INPUT_AES2] = "/com/briberia/icontrol/images/png/status/InputStatus_AES2_WARNING.png";
        allError_I[ST_INPUT_AES2] = "/com/briberia/icontrol/images/png/status/InputStatus_AES2_ERROR.png";
        allNONE_I[ST_INPUT_AES2] = "/com/briberia/icontrol/images/png/status/InputStatus_AES2_NONE.png";

        allOK_I[ST_INPUT_AES3] = "/com/briberia/icontrol/images/png/status/InputStatus_AES3_OK.png";
        allWarning_I[ST_INPUT_AES3] = "/com/briberia/icontrol/images/png/status/InputStatus_AES3_WARNING.png";
        allError_I[ST_INPUT_AES3] = "/com/briberia/icontrol/images/png/status/InputStatus_AES3_ERROR.png";
        allNONE_I[ST_INPUT_AES3] = "/com/briberia/icontrol/images/png/status/InputStatus_AES3_NONE.png";

        allOK_I[ST_INPUT_AES4] = "/com/briberia/icontrol/images/png/status/InputStatus_AES4_OK.png";
        allWarning_I[ST_INPUT_AES4] = "/com/briberia/icontrol/images/png/status/InputStatus_AES4_WARNING.png";
        allError_I[ST_INPUT_AES4] = "/com/briberia/icontrol/images/png/status/InputStatus_AES4_ERROR.png";
        allNONE_I[ST_INPUT_AES4] = "/com/briberia/icontrol/images/png/status/InputStatus_AES4_NONE.png";

        allOK_I[ST_OUTPUT] = "/com/briberia/icontrol/images/png/status/OutputStatus_OK.png";
        allWarning_I[ST_OUTPUT] = "/com/briberia/icontrol/images/png/status/OutputStatus_WARNING.png";
        allError_I[ST_OUTPUT] = "/com/briberia/icontrol/images/png/status/OutputStatus_ERROR.png";
        allNONE_I[ST_OUTPUT] = "/com/briberia/icontrol/images/png/status/OutputStatus_NONE.png";

        allOK_I[ST_REFERENCE] = "/com/briberia/icontrol/images/png/status/ReferenceStatus_OK.png";
        allWarning_I[ST_REFERENCE] = "/com/briberia/icontrol/images/png/status/ReferenceStatus_WARNING.png";
        allError_I[ST_REFERENCE] = "/com/briberia/icontrol/images/png/status/ReferenceStatus_ERROR.png";
        allNONE_I[ST_REFERENCE] = "/com/briberia/icontrol/images/png/status/ReferenceStatus_NONE.png";

        allOK_I[ST_TEST] = "/com/briberia/icontrol/images/png/status/TestStatus_OK.png";
        allWarning_I[ST_TEST] = "/com/briberia/icontrol/images/png/status/TestStatus_WARNING.png";
        allError_I[ST_TEST] = "/com/briberia/icontrol/images/png/status/TestStatus_ERROR.png";
        allNONE_I[ST_TEST] = "/com/briberia/icontrol/images/png/status/TestStatus_NONE.png";

        allOK_I[ST_EDH] = "/com/briberia/icontrol/images/png/status/EDHStatus_OK.png";
        allWarning_I[ST_EDH] = "/com/briberia/icontrol/images/png/status/EDHStatus_WARNING.png";
        allError_I[ST_EDH] = "/com/briberia/icontrol/images/png/status/EDHStatus_ERROR.png";
        allNONE_I[ST_EDH] = "/com/briberia/icontrol/images/png/status/EDHStatus_NONE.png";

        allOK_I[ST_TIME_CODE] = "/com/briberia/icontrol/images/png/status/TimecodeStatus_OK.png";
        allWarning_I[ST_TIME_CODE] = "/com/briberia/icontrol/images/png/status/TimecodeStatus_WARNING.png";
        allError_I[ST_TIME_CODE] = "/com/briberia/icontrol/images/png/status/TimecodeStatus_ERROR.png";
        allNONE_I[ST_TIME_CODE] = "/com/briberia/icontrol/images/png/status/TimecodeStatus_NONE.png";

        allOK_I[ST_TIMING] = "/com/briberia/icontrol/images/png/status/TimingStatus_OK.png";
        allWarning_I[ST_TIMING] = "/com/briberia/icontrol/images/png/status/TimingStatus_WARNING.png";
        allError_I[ST_TIMING] = "/com/briberia/icontrol/images/png/status/TimingStatus_ERROR.png";
        allNONE_I[ST_TIMING] = "/com/briberia/icontrol/images/png/status/TimingStatus_NONE.png";

        allOK_I[ST_POWER_SUPPLY] = "/com/briberia/icontrol/images/png/status/PowerSupplyStatus_OK.png";
        allWarning_I[ST_POWER_SUPPLY] = "/com/briberia/icontrol/images/png/status/PowerSupplyStatus_WARNING.png";
        allError_I[ST_POWER_SUPPLY] = "/com/briberia/icontrol/images/png/status/PowerSupplyStatus_ERROR.png";
        allNONE_I[ST_POWER_SUPPLY] = "/com/briberia/icontrol/images/png/status/PowerSupplyStatus_NONE.png";

        allOK_I[ST_TEMPERATURE] = "/com/briberia/icontrol/images/png/status/TemperatureStatus_OK.png";
        allWarning_I[ST_TEMPERATURE] = "/com/briberia/icontrol/images/png/status/TemperatureStatus_WARNING.png";
        allError_I[ST_TEMPERATURE] = "/com/briberia/icontrol/images/png/status/TemperatureStatus_ERROR.png";
        allNONE_I[ST_TEMPERATURE] = "/com/briberia/icontrol/images/png/status/TemperatureStatus_NONE.png";

        allOK_I[ST_FAN] = "/com/briberia/icontrol/images/png/status/FanStatus_OK.png";
        allWarning_I[ST_FAN] = "/com/briberia/icontrol/images/png/status/FanStatus_WARNING.png";
        allError_I[ST_FAN] = "/com/briberia/icontrol/images/png/status/FanStatus_ERROR.png";
        allNONE_I[ST_FAN] = "/com/briberia/icontrol/images/png/status/FanStatus_NONE.png";

        allOK_I[ST_DOOR] = "/com/briberia/icontrol/images/png/status/DoorStatus_OK.png";
        allWarning_I[ST_DOOR] = "/com/briberia/icontrol/images/png/status/DoorStatus_WARNING.png";
        allError_I[ST_DOOR] = "/com/briberia/icontrol/images/png/status/DoorStatus_ERROR.png";
        allNONE_I[ST_DOOR] = "/com/briberia/icontrol/images/png/status/DoorStatus_NONE.png";

        allOK_I[ST_COMM] = "/com/briberia/icontrol/images/png/status/CommunicationStatus_OK.png";
        allWarning_I[ST_COMM] = "/com/briberia/icontrol/images/png/status/CommunicationStatus_WARNING.png";
        allError_I[ST_COMM] = "/com/briberia/icontrol/images/png/status/CommunicationStatus_ERROR.png";
        allNONE_I[ST_COMM] = "/com/briberia/icontrol/images/png/status/CommunicationStatus_NONE.png";

        allOK_I[ST_FREEZE] = "/com/briberia/icontrol/images/png/status/Freeze_OK.png";
        allWarning_I[ST_FREEZE] = "/com/briberia/icontrol/images/png/status/Freeze_WARNING.png";
        allError_I[ST_FREEZE] = "/com/briberia/icontrol/images/png/status/Freeze_ERROR.png";
        allNONE_I[ST_FREEZE] = "/com/briberia/icontrol/images/png/status/Freeze_NONE.png";

        allOK_I[ST_BYPASS] = "/com/briberia/icontrol/images/png/status/ByPassStatus_OK.png";
        allWarning_I[ST_BYPASS] = "/com/briberia/icontrol/images/png/status/ByPassStatus_WARNING.png";
        allError_I[ST_BYPASS] = "/com/briberia/icontrol/images/png/status/ByPassStatus_ERROR.png";
        allNONE_I[ST_BYPASS] = "/com/briberia/icontrol/images/png/status/ByPassStatus_NONE.png";

        allOK_I[ST_PROCESS] = "/com/briberia/icontrol/images/png/status/ProcessStatus_OK.png";
        allWarning_I[ST_PROCESS] = "/com/briberia/icontrol/images/png/status/ProcessStatus_WARNING.png";
        allError_I[ST_PROCESS] = "/com/briberia/icontrol/images/png/status/ProcessStatus_ERROR.png";
        allNONE_I[ST_PROCESS] = "/com/briberia/icontrol/images/png/status/ProcessStatus_NONE.png";


        allOK_I[ST_TONE] = "/com/briberia/icontrol/images/png/status/ToneStatus_OK.png";
        allWarning_I[ST_TONE] = "/com/briberia/icontrol/images/png/status/ToneStatus_WARNING.png";
        allError_I[ST_TONE] = "/com/briberia/icontrol/images/png/status/ToneStatus_ERROR.png";
        allNONE_I[ST_TONE] = "/com/briberia/icontrol/images/png/status/ToneStatus_NONE.png";

        allOK_I[ST_BAR_TONE] = "/com/briberia/icontrol/images/png/status/ToneTestStatus_OK.png";
        allWarning_I[ST_BAR_TONE] = "/com/briberia/icontrol/images/png/status/ToneTestStatus_WARNING.png";
        allError_I[ST_BAR_TONE] = "/com/briberia/icontrol/images/png/status/ToneTestStatus_ERROR.png";
        allNONE_I[ST_BAR_TONE] = "/com/briberia/icontrol/images/png/status/ToneTestStatus_NONE.png";

        allOK_I[ST_SECAM] = "/com/briberia/icontrol/images/png/status/InputStatus_SECAM_OK.png";
        allWarning_I[ST_SECAM] = "/com/briberia/icontrol/images/png/status/InputStatus_SECAM_WARNING.png";
        allError_I[ST_SECAM] = "/com/briberia/icontrol/images/png/status/InputStatus_SECAM_ERROR.png";
        allNONE_I[ST_SECAM] = "/com/briberia/icontrol/images/png/status/InputStatus_SECAM_NONE.png";

        allOK_I[ST_525BW] = "/com/briberia/icontrol/images/png/status/InputStatus_525BW_OK.png";
        allWarning_I[ST_525BW] = "/com/briberia/icontrol/images/png/status/InputStatus_525BW_WARNING.png";
        allError_I[ST_525BW] = "/com/briberia/icontrol/images/png/status/InputStatus_525BW_ERROR.png";
        allNONE_I[ST_525BW] = "/com/briberia/icontrol/images/png/status/InputStatus_525BW_NONE.png";

        allOK_I[ST_625BW] = "/com/briberia/icontrol/images/png/status/InputStatus_625BW_OK.png";
        allWarning_I[ST_625BW] = "/com/briberia/icontrol/images/png/status/InputStatus_625BW_WARNING.png";
        allError_I[ST_625BW] = "/com/briberia/icontrol/images/png/status/InputStatus_625BW_ERROR.png";
        allNONE_I[ST_625BW] = "/com/briberia/icontrol/images/png/status/InputStatus_625BW_NONE.png";

        // From here through the bandwidth levels, each category uses one image for all four
        // states, so the state never changes the picture; the colour is chosen by which category
        // the item uses.
        allOK_I[ST_PHYSICAL_GREEN] = "/com/briberia/icontrol/images/png/dvstation/physicalStatus_green.png";
        allWarning_I[ST_PHYSICAL_GREEN] = "/com/briberia/icontrol/images/png/dvstation/physicalStatus_green.png";
        allError_I[ST_PHYSICAL_GREEN] = "/com/briberia/icontrol/images/png/dvstation/physicalStatus_green.png";
        allNONE_I[ST_PHYSICAL_GREEN] = "/com/briberia/icontrol/images/png/dvstation/physicalStatus_green.png";

        allOK_I[ST_PHYSICAL_GRAY] = "/com/briberia/icontrol/images/png/dvstation/physicalStatus_gray.png";
        allWarning_I[ST_PHYSICAL_GRAY] = "/com/briberia/icontrol/images/png/dvstation/physicalStatus_gray.png";
        allError_I[ST_PHYSICAL_GRAY] = "/com/briberia/icontrol/images/png/dvstation/physicalStatus_gray.png";
        allNONE_I[ST_PHYSICAL_GRAY] = "/com/briberia/icontrol/images/png/dvstation/physicalStatus_gray.png";

        allOK_I[ST_PHYSICAL_YELLOW] = "/com/briberia/icontrol/images/png/dvstation/physicalStatus_yellow.png";
        allWarning_I[ST_PHYSICAL_YELLOW] = "/com/briberia/icontrol/images/png/dvstation/physicalStatus_yellow.png";
        allError_I[ST_PHYSICAL_YELLOW] = "/com/briberia/icontrol/images/png/dvstation/physicalStatus_yellow.png";
        allNONE_I[ST_PHYSICAL_YELLOW] = "/com/briberia/icontrol/images/png/dvstation/physicalStatus_yellow.png";

        allOK_I[ST_PHYSICAL_ORANGE] = "/com/briberia/icontrol/images/png/dvstation/physicalStatus_orange.png";
        allWarning_I[ST_PHYSICAL_ORANGE] = "/com/briberia/icontrol/images/png/dvstation/physicalStatus_orange.png";
        allError_I[ST_PHYSICAL_ORANGE] = "/com/briberia/icontrol/images/png/dvstation/physicalStatus_orange.png";
        allNONE_I[ST_PHYSICAL_ORANGE] = "/com/briberia/icontrol/images/png/dvstation/physicalStatus_orange.png";

        allOK_I[ST_PHYSICAL_RED] = "/com/briberia/icontrol/images/png/dvstation/physicalStatus_red.png";
        allWarning_I[ST_PHYSICAL_RED] = "/com/briberia/icontrol/images/png/dvstation/physicalStatus_red.png";
        allError_I[ST_PHYSICAL_RED] = "/com/briberia/icontrol/images/png/dvstation/physicalStatus_red.png";
        allNONE_I[ST_PHYSICAL_RED] = "/com/briberia/icontrol/images/png/dvstation/physicalStatus_red.png";

        allOK_I[ST_PHYSICAL_DARK_RED] = "/com/briberia/icontrol/images/png/dvstation/physicalStatus_darkred.png";
        allWarning_I[ST_PHYSICAL_DARK_RED] = "/com/briberia/icontrol/images/png/dvstation/physicalStatus_darkred.png";
        allError_I[ST_PHYSICAL_DARK_RED] = "/com/briberia/icontrol/images/png/dvstation/physicalStatus_darkred.png";
        allNONE_I[ST_PHYSICAL_DARK_RED] = "/com/briberia/icontrol/images/png/dvstation/physicalStatus_darkred.png";

        allOK_I[ST_TRANSPORT_GREEN] = "/com/briberia/icontrol/images/png/dvstation/transportStatus_green.png";
        allWarning_I[ST_TRANSPORT_GREEN] = "/com/briberia/icontrol/images/png/dvstation/transportStatus_green.png";
        allError_I[ST_TRANSPORT_GREEN] = "/com/briberia/icontrol/images/png/dvstation/transportStatus_green.png";
        allNONE_I[ST_TRANSPORT_GREEN] = "/com/briberia/icontrol/images/png/dvstation/transportStatus_green.png";

        allOK_I[ST_TRANSPORT_GRAY] = "/com/briberia/icontrol/images/png/dvstation/transportStatus_gray.png";
        allWarning_I[ST_TRANSPORT_GRAY] = "/com/briberia/icontrol/images/png/dvstation/transportStatus_gray.png";
        allError_I[ST_TRANSPORT_GRAY] = "/com/briberia/icontrol/images/png/dvstation/transportStatus_gray.png";
        allNONE_I[ST_TRANSPORT_GRAY] = "/com/briberia/icontrol/images/png/dvstation/transportStatus_gray.png";

        allOK_I[ST_TRANSPORT_YELLOW] = "/com/briberia/icontrol/images/png/dvstation/transportStatus_yellow.png";
        allWarning_I[ST_TRANSPORT_YELLOW] = "/com/briberia/icontrol/images/png/dvstation/transportStatus_yellow.png";
        allError_I[ST_TRANSPORT_YELLOW] = "/com/briberia/icontrol/images/png/dvstation/transportStatus_yellow.png";
        allNONE_I[ST_TRANSPORT_YELLOW] = "/com/briberia/icontrol/images/png/dvstation/transportStatus_yellow.png";

        allOK_I[ST_TRANSPORT_ORANGE] = "/com/briberia/icontrol/images/png/dvstation/transportStatus_orange.png";
        allWarning_I[ST_TRANSPORT_ORANGE] = "/com/briberia/icontrol/images/png/dvstation/transportStatus_orange.png";
        allError_I[ST_TRANSPORT_ORANGE] = "/com/briberia/icontrol/images/png/dvstation/transportStatus_orange.png";
        allNONE_I[ST_TRANSPORT_ORANGE] = "/com/briberia/icontrol/images/png/dvstation/transportStatus_orange.png";

        allOK_I[ST_TRANSPORT_RED] = "/com/briberia/icontrol/images/png/dvstation/transportStatus_red.png";
        allWarning_I[ST_TRANSPORT_RED] = "/com/briberia/icontrol/images/png/dvstation/transportStatus_red.png";
        allError_I[ST_TRANSPORT_RED] = "/com/briberia/icontrol/images/png/dvstation/transportStatus_red.png";
        allNONE_I[ST_TRANSPORT_RED] = "/com/briberia/icontrol/images/png/dvstation/transportStatus_red.png";

        allOK_I[ST_TRANSPORT_DARK_RED] = "/com/briberia/icontrol/images/png/dvstation/transportStatus_darkred.png";
        allWarning_I[ST_TRANSPORT_DARK_RED] = "/com/briberia/icontrol/images/png/dvstation/transportStatus_darkred.png";
        allError_I[ST_TRANSPORT_DARK_RED] = "/com/briberia/icontrol/images/png/dvstation/transportStatus_darkred.png";
        allNONE_I[ST_TRANSPORT_DARK_RED] = "/com/briberia/icontrol/images/png/dvstation/transportStatus_darkred.png";

        allOK_I[ST_ELEMENTARY_GREEN] = "/com/briberia/icontrol/images/png/dvstation/elementaryStatus_green.png";
        allWarning_I[ST_ELEMENTARY_GREEN] = "/com/briberia/icontrol/images/png/dvstation/elementaryStatus_green.png";
        allError_I[ST_ELEMENTARY_GREEN] = "/com/briberia/icontrol/images/png/dvstation/elementaryStatus_green.png";
        allNONE_I[ST_ELEMENTARY_GREEN] = "/com/briberia/icontrol/images/png/dvstation/elementaryStatus_green.png";

        allOK_I[ST_ELEMENTARY_GRAY] = "/com/briberia/icontrol/images/png/dvstation/elementaryStatus_gray.png";
        allWarning_I[ST_ELEMENTARY_GRAY] = "/com/briberia/icontrol/images/png/dvstation/elementaryStatus_gray.png";
        allError_I[ST_ELEMENTARY_GRAY] = "/com/briberia/icontrol/images/png/dvstation/elementaryStatus_gray.png";
        allNONE_I[ST_ELEMENTARY_GRAY] = "/com/briberia/icontrol/images/png/dvstation/elementaryStatus_gray.png";

        allOK_I[ST_ELEMENTARY_YELLOW] = "/com/briberia/icontrol/images/png/dvstation/elementaryStatus_yellow.png";
        allWarning_I[ST_ELEMENTARY_YELLOW] = "/com/briberia/icontrol/images/png/dvstation/elementaryStatus_yellow.png";
        allError_I[ST_ELEMENTARY_YELLOW] = "/com/briberia/icontrol/images/png/dvstation/elementaryStatus_yellow.png";
        allNONE_I[ST_ELEMENTARY_YELLOW] = "/com/briberia/icontrol/images/png/dvstation/elementaryStatus_yellow.png";

        allOK_I[ST_ELEMENTARY_ORANGE] = "/com/briberia/icontrol/images/png/dvstation/elementaryStatus_orange.png";
        allWarning_I[ST_ELEMENTARY_ORANGE] = "/com/briberia/icontrol/images/png/dvstation/elementaryStatus_orange.png";
        allError_I[ST_ELEMENTARY_ORANGE] = "/com/briberia/icontrol/images/png/dvstation/elementaryStatus_orange.png";
        allNONE_I[ST_ELEMENTARY_ORANGE] = "/com/briberia/icontrol/images/png/dvstation/elementaryStatus_orange.png";

        allOK_I[ST_ELEMENTARY_RED] = "/com/briberia/icontrol/images/png/dvstation/elementaryStatus_red.png";
        allWarning_I[ST_ELEMENTARY_RED] = "/com/briberia/icontrol/images/png/dvstation/elementaryStatus_red.png";
        allError_I[ST_ELEMENTARY_RED] = "/com/briberia/icontrol/images/png/dvstation/elementaryStatus_red.png";
        allNONE_I[ST_ELEMENTARY_RED] = "/com/briberia/icontrol/images/png/dvstation/elementaryStatus_red.png";

        allOK_I[ST_ELEMENTARY_DARK_RED] = "/com/briberia/icontrol/images/png/dvstation/elementaryStatus_darkred.png";
        allWarning_I[ST_ELEMENTARY_DARK_RED] = "/com/briberia/icontrol/images/png/dvstation/elementaryStatus_darkred.png";
        allError_I[ST_ELEMENTARY_DARK_RED] = "/com/briberia/icontrol/images/png/dvstation/elementaryStatus_darkred.png";
        allNONE_I[ST_ELEMENTARY_DARK_RED] = "/com/briberia/icontrol/images/png/dvstation/elementaryStatus_darkred.png";

        allOK_I[ST_VIDEO_GREEN] = "/com/briberia/icontrol/images/png/dvstation/videoStatus_green.png";
        allWarning_I[ST_VIDEO_GREEN] = "/com/briberia/icontrol/images/png/dvstation/videoStatus_green.png";
        allError_I[ST_VIDEO_GREEN] = "/com/briberia/icontrol/images/png/dvstation/videoStatus_green.png";
        allNONE_I[ST_VIDEO_GREEN] = "/com/briberia/icontrol/images/png/dvstation/videoStatus_green.png";

        allOK_I[ST_VIDEO_GRAY] = "/com/briberia/icontrol/images/png/dvstation/videoStatus_gray.png";
        allWarning_I[ST_VIDEO_GRAY] = "/com/briberia/icontrol/images/png/dvstation/videoStatus_gray.png";
        allError_I[ST_VIDEO_GRAY] = "/com/briberia/icontrol/images/png/dvstation/videoStatus_gray.png";
        allNONE_I[ST_VIDEO_GRAY] = "/com/briberia/icontrol/images/png/dvstation/videoStatus_gray.png";

        allOK_I[ST_VIDEO_YELLOW] = "/com/briberia/icontrol/images/png/dvstation/videoStatus_yellow.png";
        allWarning_I[ST_VIDEO_YELLOW] = "/com/briberia/icontrol/images/png/dvstation/videoStatus_yellow.png";
        allError_I[ST_VIDEO_YELLOW] = "/com/briberia/icontrol/images/png/dvstation/videoStatus_yellow.png";
        allNONE_I[ST_VIDEO_YELLOW] = "/com/briberia/icontrol/images/png/dvstation/videoStatus_yellow.png";

        allOK_I[ST_VIDEO_ORANGE] = "/com/briberia/icontrol/images/png/dvstation/videoStatus_orange.png";
        allWarning_I[ST_VIDEO_ORANGE] = "/com/briberia/icontrol/images/png/dvstation/videoStatus_orange.png";
        allError_I[ST_VIDEO_ORANGE] = "/com/briberia/icontrol/images/png/dvstation/videoStatus_orange.png";
        allNONE_I[ST_VIDEO_ORANGE] = "/com/briberia/icontrol/images/png/dvstation/videoStatus_orange.png";

        allOK_I[ST_VIDEO_RED] = "/com/briberia/icontrol/images/png/dvstation/videoStatus_red.png";
        allWarning_I[ST_VIDEO_RED] = "/com/briberia/icontrol/images/png/dvstation/videoStatus_red.png";
        allError_I[ST_VIDEO_RED] = "/com/briberia/icontrol/images/png/dvstation/videoStatus_red.png";
        allNONE_I[ST_VIDEO_RED] = "/com/briberia/icontrol/images/png/dvstation/videoStatus_red.png";

        allOK_I[ST_VIDEO_DARK_RED] = "/com/briberia/icontrol/images/png/dvstation/videoStatus_darkred.png";
        allWarning_I[ST_VIDEO_DARK_RED] = "/com/briberia/icontrol/images/png/dvstation/videoStatus_darkred.png";
        allError_I[ST_VIDEO_DARK_RED] = "/com/briberia/icontrol/images/png/dvstation/videoStatus_darkred.png";
        allNONE_I[ST_VIDEO_DARK_RED] = "/com/briberia/icontrol/images/png/dvstation/videoStatus_darkred.png";

        // Six bandwidth levels, one image each, identical in every state.
        allOK_I[ST_BANDWIDTH_1] = "/com/briberia/icontrol/images/png/dvstation/bandwidthStatus1.png";
        allWarning_I[ST_BANDWIDTH_1] = "/com/briberia/icontrol/images/png/dvstation/bandwidthStatus1.png";
        allError_I[ST_BANDWIDTH_1] = "/com/briberia/icontrol/images/png/dvstation/bandwidthStatus1.png";
        allNONE_I[ST_BANDWIDTH_1] = "/com/briberia/icontrol/images/png/dvstation/bandwidthStatus1.png";

        allOK_I[ST_BANDWIDTH_2] = "/com/briberia/icontrol/images/png/dvstation/bandwidthStatus2.png";
        allWarning_I[ST_BANDWIDTH_2] = "/com/briberia/icontrol/images/png/dvstation/bandwidthStatus2.png";
        allError_I[ST_BANDWIDTH_2] = "/com/briberia/icontrol/images/png/dvstation/bandwidthStatus2.png";
        allNONE_I[ST_BANDWIDTH_2] = "/com/briberia/icontrol/images/png/dvstation/bandwidthStatus2.png";

        allOK_I[ST_BANDWIDTH_3] = "/com/briberia/icontrol/images/png/dvstation/bandwidthStatus3.png";
        allWarning_I[ST_BANDWIDTH_3] = "/com/briberia/icontrol/images/png/dvstation/bandwidthStatus3.png";
        allError_I[ST_BANDWIDTH_3] = "/com/briberia/icontrol/images/png/dvstation/bandwidthStatus3.png";
        allNONE_I[ST_BANDWIDTH_3] = "/com/briberia/icontrol/images/png/dvstation/bandwidthStatus3.png";

        allOK_I[ST_BANDWIDTH_4] = "/com/briberia/icontrol/images/png/dvstation/bandwidthStatus4.png";
        allWarning_I[ST_BANDWIDTH_4] = "/com/briberia/icontrol/images/png/dvstation/bandwidthStatus4.png";
        allError_I[ST_BANDWIDTH_4] = "/com/briberia/icontrol/images/png/dvstation/bandwidthStatus4.png";
        allNONE_I[ST_BANDWIDTH_4] = "/com/briberia/icontrol/images/png/dvstation/bandwidthStatus4.png";

        allOK_I[ST_BANDWIDTH_5] = "/com/briberia/icontrol/images/png/dvstation/bandwidthStatus5.png";
        allWarning_I[ST_BANDWIDTH_5] = "/com/briberia/icontrol/images/png/dvstation/bandwidthStatus5.png";
        allError_I[ST_BANDWIDTH_5] = "/com/briberia/icontrol/images/png/dvstation/bandwidthStatus5.png";
        allNONE_I[ST_BANDWIDTH_5] = "/com/briberia/icontrol/images/png/dvstation/bandwidthStatus5.png";

        allOK_I[ST_BANDWIDTH_6] = "/com/briberia/icontrol/images/png/dvstation/bandwidthStatus6.png";
        allWarning_I[ST_BANDWIDTH_6] = "/com/briberia/icontrol/images/png/dvstation/bandwidthStatus6.png";
        allError_I[ST_BANDWIDTH_6] = "/com/briberia/icontrol/images/png/dvstation/bandwidthStatus6.png";
        allNONE_I[ST_BANDWIDTH_6] = "/com/briberia/icontrol/images/png/dvstation/bandwidthStatus6.png";


        // The categories from here on go back to separate images per state.
        allOK_I[ST_BLACK_SCREEN_1] = "/com/briberia/icontrol/images/png/status/Blackscreen_plan1_OK.png";
        allWarning_I[ST_BLACK_SCREEN_1] = "/com/briberia/icontrol/images/png/status/Blackscreen_plan1_WARNING.png";
        allError_I[ST_BLACK_SCREEN_1] = "/com/briberia/icontrol/images/png/status/Blackscreen_plan1_ERROR.png";
        allNONE_I[ST_BLACK_SCREEN_1] = "/com/briberia/icontrol/images/png/status/Blackscreen_plan1_NONE.png";


        allOK_I[ST_BLACK_SCREEN_2] = "/com/briberia/icontrol/images/png/status/Blackscreen_plan2_OK.png";
        allWarning_I[ST_BLACK_SCREEN_2] = "/com/briberia/icontrol/images/png/status/Blackscreen_plan2_WARNING.png";
        allError_I[ST_BLACK_SCREEN_2] = "/com/briberia/icontrol/images/png/status/Blackscreen_plan2_ERROR.png";
        allNONE_I[ST_BLACK_SCREEN_2] = "/com/briberia/icontrol/images/png/status/Blackscreen_plan2_NONE.png";


        allOK_I[ST_COMPTIBILITY_IS] = "/com/briberia/icontrol/images/png/status/Compatibility-IS_OK.png";
        allWarning_I[ST_COMPTIBILITY_IS] = "/com/briberia/icontrol/images/png/status/Compatibility-IS_WARNING.png";
        allError_I[ST_COMPTIBILITY_IS] = "/com/briberia/icontrol/images/png/status/Compatibility-IS_ERROR.png";
        allNONE_I[ST_COMPTIBILITY_IS] = "/com/briberia/icontrol/images/png/status/Compatibility-IS_NONE.png";


        allOK_I[ST_CC] = "/com/briberia/icontrol/images/png/status/Close_captionning_OK.png";
        allWarning_I[ST_CC] = "/com/briberia/icontrol/images/png/status/Close_captionning_WARNING.png";
        allError_I[ST_CC] = "/com/briberia/icontrol/images/png/status/Close_captionning_ERROR.png";
        allNONE_I[ST_CC] = "/com/briberia/icontrol/images/png/status/Close_captionning_NONE.png";


        allOK_I[ST_COLOR_ICON] = "/com/briberia/icontrol/images/png/status/icon_blank_ok.png";
        allWarning_I[ST_COLOR_ICON] = "/com/briberia/icontrol/images/png/status/icon_blank_warning.png";
        allError_I[ST_COLOR_ICON] = "/com/briberia/icontrol/images/png/status/icon_blank_error.png";
        allNONE_I[ST_COLOR_ICON] = "/com/briberia/icontrol/images/png/status/icon_blank_none.png";


        allOK_I[ST_INPUT_HD] = "/com/briberia/icontrol/images/png/status/InputStatus_hd_ok.png";
        allWarning_I[ST_INPUT_HD] = "/com/briberia/icontrol/images/png/status/InputStatus_hd_warning.png";
        allError_I[ST_INPUT_HD] = "/com/briberia/icontrol/images/png/status/InputStatus_hd_error.png";
        allNONE_I[ST_INPUT_HD] = "/com/briberia/icontrol/images/png/status/InputStatus_hd_none.png";


        allOK_I[ST_OUTPUT_HD] = "/com/briberia/icontrol/images/png/status/OutputStatus_hd_ok.png";
        allWarning_I[ST_OUTPUT_HD] = "/com/briberia/icontrol/images/png/status/utputStatus_hd_warning.png";
        allError_I[ST_OUTPUT_HD] = "/com/briberia/icontrol/images/png/status/OutputStatus_hd_error.png";
        allNONE_I[ST_OUTPUT_HD] = "/com/briberia/icontrol/images/png/status/OutputStatus_hd_none.png";


        allOK_I[ST_TELETEXT] = "/com/briberia/icontrol/images/png/status/Teletext_OK.png";
        allWarning_I[ST_TELETEXT] = "/com/briberia/icontrol/images/png/status/Teletext_WARNING.png";
        allError_I[ST_TELETEXT] = "/com/briberia/icontrol/images/png/status/Teletext_ERROR.png";
        allNONE_I[ST_TELETEXT] = "/com/briberia/icontrol/images/png/status/Teletext_NONE.png";


        allOK_I[ST_REMOTE_LOCAL] = "/com/briberia/icontrol/images/png/status/Remote_LocalStatus_ok-rem.png";
        allWarning_I[ST_REMOTE_LOCAL] = "/com/briberia/icontrol/images/png/status/Remote_LocalStatus_warn-loc.png";
        // This category has only two images; error and none reuse the warning image.
        allError_I[ST_REMOTE_LOCAL] = allWarning_I[ST_REMOTE_LOCAL];
        allNONE_I[ST_REMOTE_LOCAL] = allWarning_I[ST_REMOTE_LOCAL];


        allOK_I[ST_INPUT_AES] = "/com/briberia/icontrol/images/png/status/InputStatus_AES_O.png";
        allWarning_I[ST_INPUT_AES] = "/com/briberia/icontrol/images/png/status/InputStatus_AES_W.png";
        allError_I[ST_INPUT_AES] = "/com/briberia/icontrol/images/png/status/InputStatus_AES_E.png";
        allNONE_I[ST_INPUT_AES] = "/com/briberia/icontrol/images/png/status/InputStatus_AES_N.png";


        allOK_I[ST_CARD_SYSTEM] = "/com/briberia/icontrol/images/png/status/Cardsystem_G.png";
        allWarning_I[ST_CARD_SYSTEM] = "/com/briberia/icontrol/images/png/status/Cardsystem_Y.png";
        allError_I[ST_CARD_SYSTEM] = "/com/briberia/icontrol/images/png/status/Cardsystem_E.png";
        allNONE_I[ST_CARD_SYSTEM] = "/com/briberia/icontrol/images/png/status/Cardsystem_D.png";


        allOK_I[ST_INPUT_AES5] = "/com/briberia/icontrol/images/png/status/InputStatus_AES5_OK.png";
        allWarning_I[ST_INPUT_AES5] = "/com/briberia/icontrol/images/png/status/InputStatus_AES5_WARNING.png";
        allError_I[ST_INPUT_AES5] = "/com/briberia/icontrol/images/png/status/InputStatus_AES5_ERROR.png";
        allNONE_I[ST_INPUT_AES5] = "/com/briberia/icontrol/images/png/status/InputStatus_AES5_NONE.png";


        allOK_I[ST_INPUT_AES6] = "/com/briberia/icontrol/images/png/status/InputStatus_AES6_OK.png";
        allWarning_I[ST_INPUT_AES6] = "/com/briberia/icontrol/images/png/status/InputStatus_AES6_WARNING.png";
        allError_I[ST_INPUT_AES6] = "/com/briberia/icontrol/images/png/status/InputStatus_AES6_ERROR.png";
        allNONE_I[ST_INPUT_AES6] = "/com/briberia/icontrol/images/png/status/InputStatus_AES6_NONE.png";


        allOK_I[ST_INPUT_AES7] = "/com/briberia/icontrol/images/png/status/InputStatus_AES7_OK.png";
        allWarning_I[ST_INPUT_AES7] = "/com/briberia/icontrol/images/png/status/InputStatus_AES7_WARNING.png";
        allError_I[ST_INPUT_AES7] = "/com/briberia/icontrol/images/png/status/InputStatus_AES7_ERROR.png";
        allNONE_I[ST_INPUT_AES7] = "/com/briberia/icontrol/images/png/status/InputStatus_AES7_NONE.png";


        allOK_I[ST_INPUT_AES8] = "/com/briberia/icontrol/images/png/status/InputStatus_AES8_OK.png";
        allWarning_I[ST_INPUT_AES8] = "/com/briberia/icontrol/images/png/status/InputStatus_AES8_WARNING.png";
        allError_I[ST_INPUT_AES8] = "/com/briberia/icontrol/images/png/status/InputStatus_AES8_ERROR.png";
        allNONE_I[ST_INPUT_AES8] = "/com/briberia/icontrol/images/png/status/InputStatus_AES8_NONE.png";


        allOK_I[ST_HEALTH_MONTORING] = "/com/briberia/icontrol/images/png/status/Health_Monitoring_OK.png";
        allWarning_I[ST_HEALTH_MONTORING] = "/com/briberia/icontrol/images/png/status/Health_Monitoring_WARNING.png";
        allError_I[ST_HEALTH_MONTORING] = "/com/briberia/icontrol/images/png/status/Health_Monitoring_ERROR.png";
        allNONE_I[ST_HEALTH_MONTORING] = "/com/briberia/icontrol/images/png/status/Health_Monitoring_NONE.png";


        allOK_I[ST_SCAN] = "/com/briberia/icontrol/images/png/status/scan_ok.png";
        allWarning_I[ST_SCAN] = "/com/briberia/icontrol/images/png/status/scan_warning.png";
        allError_I[ST_SCAN] = "/com/briberia/icontrol/images/png/status/scan_error.png";
        allNONE_I[ST_SCAN] = "/com/briberia/icontrol/images/png/status/scan_none.png";


        // The transport categories share one image for OK, warning and error and use another for
        // none.
        allOK_I[ST_PLAY] = "/com/briberia/icontrol/images/png/status/play_up.png";
        allWarning_I[ST_PLAY] = "/com/briberia/icontrol/images/png/status/play_up.png";
        allError_I[ST_PLAY] = "/com/briberia/icontrol/images/png/status/play_up.png";
        allNONE_I[ST_PLAY] = "/com/briberia/icontrol/images/png/status/play.png";


        allOK_I[ST_STOP] = "/com/briberia/icontrol/images/png/status/stop_up.png";
        allWarning_I[ST_STOP] = "/com/briberia/icontrol/images/png/status/stop_up.png";
        allError_I[ST_STOP] = "/com/briberia/icontrol/images/png/status/stop_up.png";
        allNONE_I[ST_STOP] = "/com/briberia/icontrol/images/png/status/stop.png";


        allOK_I[ST_PAUSE] = "/com/briberia/icontrol/images/png/status/pause_up.png";
        allWarning_I[ST_PAUSE] = "/com/briberia/icontrol/images/png/status/pause_up.png";
        allError_I[ST_PAUSE] = "/com/briberia/icontrol/images/png/status/pause_up.png";
        allNONE_I[ST_PAUSE] = "/com/briberia/icontrol/images/png/status/pause.png";


        allOK_I[ST_CUE] = "/com/briberia/icontrol/images/png/status/cue_up.png";
        allWarning_I[ST_CUE] = "/com/briberia/icontrol/images/png/status/cue_up.png";
        allError_I[ST_CUE] = "/com/briberia/icontrol/images/png/status/cue_up.png";
        allNONE_I[ST_CUE] = "/com/briberia/icontrol/images/png/status/cue.png";


        allOK_I[ST_AUD_LOCK] = "/com/briberia/icontrol/images/png/status/Audio_lock_ok.png";
        allWarning_I[ST_AUD_LOCK] = "/com/briberia/icontrol/images/png/status/Audio_lock_warning.png";
        allError_I[ST_AUD_LOCK] = "/com/briberia/icontrol/images/png/status/Audio_lock_error.png";
        allNONE_I[ST_AUD_LOCK] = "/com/briberia/icontrol/images/png/status/Audio_lock_none.png";


        allOK_I[ST_LIMIT] = "/com/briberia/icontrol/images/png/status/limits_ok.png";
        allWarning_I[ST_LIMIT] = "/com/briberia/icontrol/images/png/status/limits_warning.png";
        allError_I[ST_LIMIT] = "/com/briberia/icontrol/images/png/status/limits_error.png";
        allNONE_I[ST_LIMIT] = "/com/briberia/icontrol/images/png/status/limits_none.png";


        allOK_I[ST_PICTURE] = "/com/briberia/icontrol/images/png/status/picture_ok.png";
        allWarning_I[ST_PICTURE] = "/com/briberia/icontrol/images/png/status/picture_warning.png";
        allError_I[ST_PICTURE] = "/com/briberia/icontrol/images/png/status/picture_error.png";
        allNONE_I[ST_PICTURE] = "/com/briberia/icontrol/images/png/status/picture_none.png";


        allOK_I[ST_PICTURE_LOCK] = "/com/briberia/icontrol/images/png/status/picture_lock_ok.png";
        allWarning_I[ST_PICTURE_LOCK] = "/com/briberia/icontrol/images/png/status/picture_lock_warning.png";
        allError_I[ST_PICTURE_LOCK] = "/com/briberia/icontrol/images/png/status/picture_lock_error.png";
        allNONE_I[ST_PICTURE_LOCK] = "/com/briberia/icontrol/images/png/status/picture_lock_none.png";


        allOK_I[ST_RECORD] = "/com/briberia/icontrol/images/png/status/rec_up.png";
        allWarning_I[ST_RECORD] = "/com/briberia/icontrol/images/png/status/rec_up.png";
        allError_I[ST_RECORD] = "/com/briberia/icontrol/images/png/status/rec_up.png";
        allNONE_I[ST_RECORD] = "/com/briberia/icontrol/images/png/status/rec.png";


        // One image for all four states.
        allOK_I[ST_POST_RECORD] = "/com/briberia/icontrol/images/png/status/rec_war.png";
        allWarning_I[ST_POST_RECORD] = "/com/briberia/icontrol/images/png/status/rec_war.png";
        allError_I[ST_POST_RECORD] = "/com/briberia/icontrol/images/png/status/rec_war.png";
        allNONE_I[ST_POST_RECORD] = "/com/briberia/icontrol/images/png/status/rec_war.png";


        // Warning and error share one image here.
        allOK_I[MEM_STATE] = "/com/briberia/icontrol/images/png/status/mem_ok.png";
        allWarning_I[MEM_STATE] = "/com/briberia/icontrol/images/png/status/mem_error.png";
        allError_I[MEM_STATE] = "/com/briberia/icontrol/images/png/status/mem_error.png";
        allNONE_I[MEM_STATE] = "/com/briberia/icontrol/images/png/status/mem_none.png";

        allOK_I[ST_INPUT_1] = "/com/briberia/icontrol/images/png/status/InputStatus_IN1_OK.png";
        allWarning_I[ST_INPUT_1] = "/com/briberia/icontrol/images/png/status/InputStatus_IN1_WARNING.png";
        allError_I[ST_INPUT_1] = "/com/briberia/icontrol/images/png/status/InputStatus_IN1_ERROR.png";
        allNONE_I[ST_INPUT_1] = "/com/briberia/icontrol/images/png/status/InputStatus_IN1_NONE.png";

        allOK_I[ST_INPUT_2] = "/com/briberia/icontrol/images/png/status/InputStatus_IN2_OK.png";
        allWarning_I[ST_INPUT_2] = "/com/briberia/icontrol/images/png/status/InputStatus_IN2_WARNING.png";
        allError_I[ST_INPUT_2] = "/com/briberia/icontrol/images/png/status/InputStatus_IN2_ERROR.png";
        allNONE_I[ST_INPUT_2] = "/com/briberia/icontrol/images/png/status/InputStatus_IN2_NONE.png";

        allOK_I[ST_INPUT_3] = "/com/briberia/icontrol/images/png/status/InputStatus_IN3_OK.png";
        allWarning_I[ST_INPUT_3] = "/com/briberia/icontrol/images/png/status/InputStatus_IN3_WARNING.png";
        allError_I[ST_INPUT_3] = "/com/briberia/icontrol/images/png/status/InputStatus_IN3_ERROR.png";
        allNONE_I[ST_INPUT_3] = "/com/briberia/icontrol/images/png/status/InputStatus_IN3_NONE.png";

        allOK_I[ST_INPUT_4] = "/com/briberia/icontrol/images/png/status/InputStatus_IN4_OK.png";
        allWarning_I[ST_INPUT_4] = "/com/briberia/icontrol/images/png/status/InputStatus_IN4_WARNING.png";
        allError_I[ST_INPUT_4] = "/com/briberia/icontrol/images/png/status/InputStatus_IN4_ERROR.png";
        allNONE_I[ST_INPUT_4] = "/com/briberia/icontrol/images/png/status/InputStatus_IN4_NONE.png";

        allOK_I[ST_INPUT_5] = "/com/briberia/icontrol/images/png/status/InputStatus_IN5_OK.png";
        allWarning_I[ST_INPUT_5] = "/com/briberia/icontrol/images/png/status/InputStatus_IN5_WARNING.png";
        allError_I[ST_INPUT_5] = "/com/briberia/icontrol/images/png/status/InputStatus_IN5_ERROR.png";
        allNONE_I[ST_INPUT_5] = "/com/briberia/icontrol/images/png/status/InputStatus_IN5_NONE.png";

        allOK_I[ST_INPUT_6] = "/com/briberia/icontrol/images/png/status/InputStatus_IN6_OK.png";
        allWarning_I[ST_INPUT_6] = "/com/briberia/icontrol/images/png/status/InputStatus_IN6_WARNING.png";
        allError_I[ST_INPUT_6] = "/com/briberia/icontrol/images/png/status/InputStatus_IN6_ERROR.png";
        allNONE_I[ST_INPUT_6] = "/com/briberia/icontrol/images/png/status/InputStatus_IN6_NONE.png";

        allOK_I[ST_INPUT_7] = "/com/briberia/icontrol/images/png/status/InputStatus_IN7_OK.png";
        allWarning_I[ST_INPUT_7] = "/com/briberia/icontrol/images/png/status/InputStatus_IN7_WARNING.png";
        allError_I[ST_INPUT_7] = "/com/briberia/icontrol/images/png/status/InputStatus_IN7_ERROR.png";
        allNONE_I[ST_INPUT_7] = "/com/briberia/icontrol/images/png/status/InputStatus_IN7_NONE.png";

        allOK_I[ST_INPUT_8] = "/com/briberia/icontrol/images/png/status/InputStatus_IN8_OK.png";
        allWarning_I[ST_INPUT_8] = "/com/briberia/icontrol/images/png/status/InputStatus_IN8_WARNING.png";
        allError_I[ST_INPUT_8] = "/com/briberia/icontrol/images/png/status/InputStatus_IN8_ERROR.png";
        allNONE_I[ST_INPUT_8] = "/com/briberia/icontrol/images/png/status/InputStatus_IN8_NONE.png";

        allOK_I[ST_OUTPUT_1] = "/com/briberia/icontrol/images/png/status/picture_op1_ok.png";
        allWarning_I[ST_OUTPUT_1] = "/com/briberia/icontrol/images/png/status/picture_op1_warning.png";
        allError_I[ST_OUTPUT_1] = "/com/briberia/icontrol/images/png/status/picture_op1_error.png";
        allNONE_I[ST_OUTPUT_1] = "/com/briberia/icontrol/images/png/status/picture_op1_none.png";

        allOK_I[ST_OUTPUT_2] = "/com/briberia/icontrol/images/png/status/picture_op2_ok.png";
        allWarning_I[ST_OUTPUT_2] = "/com/briberia/icontrol/images/png/status/picture_op2_warning.png";
        allError_I[ST_OUTPUT_2] = "/com/briberia/icontrol/images/png/status/picture_op2_error.png";
        allNONE_I[ST_OUTPUT_2] = "/com/briberia/icontrol/images/png/status/picture_op2_none.png";



        // Categories 99 to 102 all point at the same default images and differ only by the caption
        // set in allIconName.
        allOK_I[ST_UTP] = "/com/briberia/icontrol/images/png/status/InputStatus_Default_OK.png";
        allWarning_I[ST_UTP] = "/com/briberia/icontrol/images/png/status/InputStatus_Default_WARNING.png";
        allError_I[ST_UTP] = "/com/briberia/icontrol/images/png/status/InputStatus_Default_ERROR.png";
        allNONE_I[ST_UTP] = "/com/briberia/icontrol/images/png/status/InputStatus_Default_NONE.png";
        allIconName[ST_UTP] = UTP_ICON_NAME;

        allOK_I[ST_SFP] = "/com/briberia/icontrol/images/png/status/InputStatus_Default_OK.png";
        allWarning_I[ST_SFP] = "/com/briberia/icontrol/images/png/status/InputStatus_Default_WARNING.png";
        allError_I[ST_SFP] = "/com/briberia/icontrol/images/png/status/InputStatus_Default_ERROR.png";
        allNONE_I[ST_SFP] = "/com/briberia/icontrol/images/png/status/InputStatus_Default_NONE.png";
        allIconName[ST_SFP] = SFP_ICON_NAME;

        allOK_I[ST_ASI1] = "/com/briberia/icontrol/images/png/status/InputStatus_Default_OK.png";
        allWarning_I[ST_ASI1] = "/com/briberia/icontrol/images/png/status/InputStatus_Default_WARNING.png";
        allError_I[ST_ASI1] = "/com/briberia/icontrol/images/png/status/InputStatus_Default_ERROR.png";
        allNONE_I[ST_ASI1] = "/com/briberia/icontrol/images/png/status/InputStatus_Default_NONE.png";
        allIconName[ST_ASI1] = AS1_ICON_NAME;

        allOK_I[ST_ASI2] = "/com/briberia/icontrol/images/png/status/InputStatus_Default_OK.png";
        allWarning_I[ST_ASI2] = "/com/briberia/icontrol/images/png/status/InputStatus_Default_WARNING.png";
        allError_I[ST_ASI2] = "/com/briberia/icontrol/images/png/status/InputStatus_Default_ERROR.png";
        allNONE_I[ST_ASI2] = "/com/briberia/icontrol/images/png/status/InputStatus_Default_NONE.png";
        allIconName[ST_ASI2] = AS2_ICON_NAME;

        // Blank default images, told apart only by their caption.
        allOK_I[ST_ASI1_GA] = "/com/briberia/icontrol/images/png/status/icon_blank_default_ok.png";
        allWarning_I[ST_ASI1_GA] = "/com/briberia/icontrol/images/png/status/icon_blank_default_warning.png";
        allError_I[ST_ASI1_GA] = "/com/briberia/icontrol/images/png/status/icon_blank_default_error.png";
        allNONE_I[ST_ASI1_GA] = "/com/briberia/icontrol/images/png/status/icon_blank_default_none.png";
        allIconName[ST_ASI1_GA] = AS1_ICON_NAME;

        allOK_I[ST_ASI2_GA] = "/com/briberia/icontrol/images/png/status/icon_blank_default_ok.png";
        allWarning_I[ST_ASI2_GA] = "/com/briberia/icontrol/images/png/status/icon_blank_default_warning.png";
        allError_I[ST_ASI2_GA] = "/com/briberia/icontrol/images/png/status/icon_blank_default_error.png";
        allNONE_I[ST_ASI2_GA] = "/com/briberia/icontrol/images/png/status/icon_blank_default_none.png";
        allIconName[ST_ASI2_GA] = AS2_ICON_NAME;
    }


    /**
     * Per-instance icons indexed by category, created by the constructor and filled by
     * loadImagesForThisCategory; entries for categories no item uses stay null.
     */
    private ImageIcon[] allOK;
    private ImageIcon[] allWarning;
    private ImageIcon[] allError;
    private ImageIcon[] allNone;


    /**
     * Set by setCategories; an item's position here is also the position of its label and mouse
     * listener and the index it reports back through itemStatusChanged.
     */
    private DashItemInterface[] items;

    /**
     * Written by the label mouse listeners on the event thread; the scan thread reads it to cut
     * its waits short and switch to showing the hovered item.
     */
    private boolean mouseIn = false;
    /**
     * Index of the last label the mouse entered; it is kept after the mouse leaves. statusChanged
     * and the scan loop start from the item after it, so the initial -1 makes the first walk start
     * at item 0.
     */
    private int categoryMouseIndex = -1;
    /**
     * Volatile because killIt clears it from another thread; the scan loop checks it each pass,
     * and drawItG paints nothing once it is false.
     */
    private volatile boolean activated = true;
    /**
     * True until the scan loop finishes its first pass; while it is true, message display skips
     * its waits and the idle branch that clears the text is skipped.
     */
    private boolean firstTime = true;
    /**
     * Set by statusChanged when exactly one item is in error or warning.
     */
    private boolean oneStatusInE_W = false;
    /**
     * Index of that single failing item, or -1; the scan thread redraws it unhighlighted and
     * resets it to -1 once the count is no longer one.
     */
    private int indexE_W = -1;
    /**
     * Number of failing items found by the last statusChanged; zero lets the scan thread clear the
     * message line and idle.
     */
    private int e_w_counter;
    /**
     * Set when the mouse leaves a label and cleared when it enters one, or by statusChanged when
     * the same single item is still failing.
     */
    private boolean mouseInOut = false;
    /**
     * Optional, parallel to items; when set it needs at least items.length entries, because
     * initComponents reads gaps[i] for every item.
     */
    private int[] gaps;

    /**
     * Kept so killIt can remove exactly the listeners that initComponents added.
     */
    MouseListener[] listeners;
    /**
     * Created and started once by allItemsCreated; the null check keeps later calls to
     * processAllData from starting a second thread.
     */
    private ScanThread scanThread;


    /**
     * 24 by 32 image, filled entirely with yellow in the constructor.
     */
    private BufferedImage background;
    /**
     * 24 by 32 image filled with the panel's background colour in the constructor.
     */
    private BufferedImage idle;
    /**
     * Drawn by BPUI at the top right of the image panel.
     */
    private Image logo;

    /**
     * Read during field initialisation, before the constructor body runs; it serves as the label
     * OFF colour and the image panel background.
     */
    Color cBak = getBackground();

    /**
     * Not used.
     *
     * @return String
     */

    public String getParamID() {
        return null;
    }

    /**
     * Not used.
     *
     * @return String
     */

    public String getParamIDInfo() {
        return null;
    }


    /**
     * Returns all items currently associated with this component
     *
     * @return DashItemInterface[]
     */
    public DashItemInterface[] getItems() {
        // Returns the array passed to setCategories itself, or null before that call.
        return items;
    }

    /**
     * Sets the items of the component and registers this component
     * as the listener of each item.
     *
     * @param items DashItemInterface[]
     */
    public void setCategories(DashItemInterface[] items) {
        // items must not be null. Each item gets this dashboard and its position as its listener,
        // and the position comes back later through itemStatusChanged. This must be called before
        // processAllData, which reads items.
        this.items = items;
        for (int i = 0; i < items.length; i++) {
            items[i].setListener(this, i);
        }
    }




    /**
     * This method is optional. A gap is added before every icon whose entry is 0.
     * @param gaps int[]
     */
    public void setGaps(int[] gaps){
        // Keeps the array as given; it is read only when initComponents next builds the labels.
        this.gaps = gaps;
    }

    /**
     * Returns if proxy is required to process parameters
     *
     * @return boolean
     */

    public boolean isProxyRequired() {
        return true;
    }

    /**
     * Does internal processing required for the component.
     * This method is called when all required beans are instantiated
     */

    public void processAllData() {
        // May run more than once; each call reloads the icons and rebuilds the components, but
        // only the first starts the scan thread.
        allItemsCreated();
    }

    /**
     * Optional for the component; does nothing here.
     *
     * @param id the ParamId which was updated.
     */

    public void processUpdate(String id) {
    }

    /**
     * Returns all the beans of the component
     *
     * @return Hashtable
     */
    public Hashtable getBeans() {
        // Builds a map from parameter IDs to the items that own them. Multi-items add their own
        // map; any other item is stored under both its IDs. A later item with the same ID replaces
        // an earlier one, and Hashtable throws on a null ID or value, so plain items must return
        // non-null IDs.
        Hashtable x = new Hashtable(this.items.length);
        for (int i = 0; i < items.length; i++) {
            if (items[i] instanceof DashMultiItemInterface) {
                x.putAll(((DashMultiItemInterface) items[i]).getBeans());
            }
            else {
                x.put(items[i].getParamID(), items[i]);
                x.put(items[i].getParamIDInfo(), items[i]);
            }
        }

        // The dashboard itself is exposed under a fixed key so callers can find it in the same
        // map.
        x.put("DASH_BOARD", this);
        return x;
    }

    /**
     * Loads the four state icons of one category into this instance's arrays, replacing any icons
     * already there. The leading slash in every path makes getResource resolve from the classpath
     * root, whichever class it is called on.
     */
    private void loadImagesForThisCategory(int index) {
        Class cl = getClass();

        allOK[index] = new ImageIcon(cl.getResource(allOK_I[index]));
        allWarning[index] = new ImageIcon(cl.getResource(allWarning_I[index]));
        allError[index] = new ImageIcon(cl.getResource(allError_I[index]));
        allNone[index] = new ImageIcon(cl.getResource(allNONE_I[index]));
    }

    /**
     * j is the slot within the item's own category list, and index is the global category from the
     * ST_ constants. Every index returned by getIconsCategories must lie in 0 to NUMBER_OF_CATS -
     * 1.
     * Synchronized: the progress bar thread (showProgressBar) and the event thread
     * (notifyAllDataArrived) may both call processAllData at once.
     */
    private synchronized void allItemsCreated() {
        // For each item, each slot j of its category list gets the icons of the category found
        // there. Example: an item returning {ST_INPUT, ST_OUTPUT} gets the category 0 icons in
        // slot 0 and the category 12 icons in slot 1. The same category used by two items is
        // loaded twice, and the second load replaces the array entries.
        for (int i = 0; i < items.length; i++) {
            int[] indexIcons = items[i].getIconsCategories();
            if (indexIcons != null) {
                for (int j = 0; j < indexIcons.length; j++) {
                    int index = indexIcons[j];
                    loadImagesForThisCategory(index);
                    items[i].setOK(j, allOK[index]);
                    items[i].setWarning(j, allWarning[index]);
                    items[i].setError(j, allError[index]);
                    items[i].setNone(j, allNone[index]);
                }
            }
        }

        // Labels are built before the thread starts, because the thread reads lblImages from its
        // first pass.
        initComponents();
        if (scanThread == null) {
            scanThread = new ScanThread();
            scanThread.start();
        }
    }

    private void initComponents() {
        // Clears the previous panels, so a repeated call does not stack a second set of icons.
        removeAll();
        // The two constraints below use 0 with 8 and 8 with 3, which together cover the 11 given
        // here.
        setLayout(new MTGridLayout(11, 1));
        pnlImages = new JPanel();
        // BPUI replaces the default panel painting so the logo and the optional message icon are
        // drawn behind the labels.
        pnlImages.setUI(pnlUI);
        pnlImages.setBackground(cBak);
        pnlImages.setBorder(new BevelBorder(BevelBorder.RAISED));
        pnlImages.setLayout(new BoxLayout(pnlImages, BoxLayout.X_AXIS));

        // Filled locally and published once complete, since the scan thread reads the field.
        final MyJLabel[] lblImages = new MyJLabel[items.length];
        // 24 pixels wide for the 24 by 24 icon area, and 36 high so a caption drawn below the
        // icon, from y 25, still fits.
        final Dimension dim = new Dimension(24, 36);

        // One listener slot per item, at the same index as its label.
        listeners = new MouseAdapter[items.length];
        for (int i = 0; i < items.length; i++) {
            // spacer before icons marked with 0
            if(gaps!=null && gaps[i]==0){
                pnlImages.add(new JLabel("  "));
            }

            lblImages[i] = new MyJLabel();
            lblImages[i].setMaximumSize(dim);
            lblImages[i].setMinimumSize(dim);
            lblImages[i].setPreferredSize(dim);
            int[] indexIcons = items[i].getIconsCategories();
            if (indexIcons != null) {
                for (int j = 0; j < indexIcons.length; j++) {
                    // When several of an item's categories carry a caption, the last one in its
                    // list wins.
                    if (allIconName[indexIcons[j]] != null) {
                        lblImages[i].setIconText(allIconName[indexIcons[j]]);
                    }
                }
            }


            pnlImages.add(lblImages[i]);
            lblImages[i].validate();
            lblImages[i].invalidate();

            // Final copy of the loop index so the anonymous listener can record which label it
            // belongs to.
            final int index = i;

            lblImages[i].addMouseListener(listeners[i] = new MouseAdapter() {
                // Tells the scan thread which item to show; it switches to that item on its next
                // check of mouseIn.
                public void mouseEntered(MouseEvent me) {
                    mouseIn = true;
                    categoryMouseIndex = index;
                    mouseInOut = false;
                }

                // categoryMouseIndex is left as it was, so the next walk over failing items starts
                // just after the item last hovered.
                public void mouseExited(MouseEvent me) {
                    mouseIn = false;
                    mouseInOut = true;
                }


            });
        }
        // Published only once every label and listener exists, since the scan thread reads this
        // field.
        this.lblImages = lblImages;

        lblMessages = new JLabel();
        lblMessages.setFont(MTBeanConstants.fnt10);

        add(pnlImages, new MTGridLayoutConstraint(0, 0, 8, 1));
        pnlImages.validate();
        pnlImages.invalidate();
        // Placeholder text, shown until the scan thread writes its first message; lblMessages must
        // exist first, which is why this comes after its creation.
        _setText("Status messages");
        add(lblMessages, new MTGridLayoutConstraint(8, 0, 3, 1));

        validate();
        invalidate();
        repaint();
    }



    /**
     * Called from the scan thread as well as from here, with the new text replacing the old one.
     */
    private void _setText(String x) {
        lblMessages.setText(x);
    }

    /**
     * Creates a new DashBoard
     */
    public MTDashBoard3() {
        // The logo resource comes from a look-and-feel key when one is set, and otherwise from a
        // built-in path.
        Class cl = getClass();
        String imageName = UIManager.getString("miranda.logo");
        if (imageName == null) {
            imageName = "/com/briberia/icontrol/images/png/general/Miranda_logo_transp.png";
        }

        logo = new ImageIcon(cl.getResource(imageName)).getImage();

        // Fills every pixel of the 24 by 32 image with yellow, one setRGB call per pixel.
        background = new BufferedImage(24, 32, BufferedImage.TYPE_INT_RGB);
        for (int j = 0; j < 24; j++) {
            for (int k = 0; k < 32; k++) {
                background.setRGB(j, k, Color.yellow.getRGB());
            }
        }


        // cBak was set by the field initialiser before this body runs, so its colour is already
        // available here.
        int cBakRGB = cBak.getRGB();
        idle = new BufferedImage(24, 32, BufferedImage.TYPE_INT_RGB);
        for (int j = 0; j < 24; j++) {
            for (int k = 0; k < 32; k++) {
                idle.setRGB(j, k, cBakRGB);
            }
        }

        // Sized to cover every category; entries are filled only when allItemsCreated loads a
        // category.
        allOK = new ImageIcon[NUMBER_OF_CATS];
        allWarning = new ImageIcon[NUMBER_OF_CATS];
        allError = new ImageIcon[NUMBER_OF_CATS];
        allNone = new ImageIcon[NUMBER_OF_CATS];
    }



    /**
     * Not used.
     *
     * @param paramID String
     * @throws PropertyVetoException
     */
    public void setParamID(String paramID) throws PropertyVetoException {
        // Rejects every ID with a veto carrying no property name or value, so callers must handle
        // the exception.
        throw new PropertyVetoException(null, null);
    }

    /**
     * Not used
     *
     * @param paramID String
     * @throws PropertyVetoException
     */
    public void setParamIDInfo(String paramID) throws PropertyVetoException {
        throw new PropertyVetoException(null, null);
    }


    /**
     * Clearing activated first makes the scan thread leave its loop at its next check, though it
     * may still finish the current wait or message. Each item is detached from this dashboard
     * before it is told to stop, so it can no longer call itemStatusChanged.
     */
    public void killIt() {
        activated = false;
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                items[i].setListener(null,i);
                items[i].killIt();
            }
        }

        // lblImages is null until initComponents has run, and then listeners has the same length,
        // so the indices match.
        if(lblImages!=null && lblImages.length>0){
            for (int i = 0; i < lblImages.length; i++) {
                lblImages[i].removeMouseListener(listeners[i]);
            }
        }

    }

    /**
     * Refreshes the icons of all ready items and counts the items in error or warning.
     * Called repeatedly by the scan thread.
     */

    public void statusChanged() {
        // Walks every item exactly once, starting after categoryMouseIndex and wrapping around.
        // Example: 4 items with categoryMouseIndex 2 visit 3, 0, 1, 2; with -1 they visit 0 to 3.
        // idx ends as the last failing item visited. items must not be empty, since the modulo
        // would divide by zero.
        int counter = 0;
        int errWarningCounter = 0;
        int idx = -1;
        int i = categoryMouseIndex;
        do {
            i++;
            i %= items.length;
            // Items that are not ready keep their old icon and are not counted as failing.
            if(items[i].isReady()) {
                // The label paints from fore, so this is what makes a new state visible.
                lblImages[i].fore = items[i].getActiveIconCategory();
                if (items[i].isInErrorOrWarning()) {
                    errWarningCounter++;
                    idx = i;
                }
                lblImages[i].drawItAsItIs();
            }
            counter++;
        }
        while (counter != items.length);

        // With exactly one failing item its index is stored; a new index replaces the old one,
        // while the same index only clears a pending mouse-exit flag. Any other count clears
        // oneStatusInE_W, and the scan thread then redraws and resets indexE_W.
        if (errWarningCounter == 1) {
            oneStatusInE_W = true;
            if (indexE_W != idx) {
                indexE_W = idx;
            }
            else if (mouseInOut) {
                mouseInOut = false;
            }
        }
        else {
            oneStatusInE_W = false;
        }
        // Published last, after the walk, for the scan thread's idle check.
        e_w_counter = errWarningCounter;
    }

    /**
     * Redraws the icon of the given item with its active icon.
     */
    public void itemStatusChanged(int index) {
        // Callback from an item using the index given in setCategories. It is ignored before the
        // labels exist or for an index beyond them, and a null active icon leaves the label's
        // current icon in place.
        if (lblImages != null && lblImages.length > index) {
            if (items[index] != null) {
                Icon imIcon = items[index].getActiveIconCategory();
                if (imIcon != null) {
                    lblImages[index].fore = imIcon;
                    // Redraws without the highlight, so a status change shows at once even outside
                    // the scan thread's cycle.
                    lblImages[index].drawIt(false);
                }
            }
        }
    }

    /**
     * Does nothing.
     *
     * @param t boolean
     */
    public void setBeanEnabled(boolean t) {
    }

    /**
     * iconType is a category index; the warning image of that category is painted beside the logo.
     */
    public void addStatusMessage(String msg, int iconType) {
        pnlUI.addMessage(msg, iconType);
    }

    /**
     * Panel UI delegate that paints the logo at the top right and, once a message has been added,
     * the chosen warning icon just left of it.
     */
    class BPUI extends BasicPanelUI {
        String msg = null;
        ImageIcon icon;

        /**
         * Example: a panel 300 wide, a logo 80 wide and an icon 24 wide place the icon at x = 300
         * - 80 - 24 - 2 = 194. Only the presence of msg matters here, since its text is not drawn.
         */
        public void paint(Graphics g, JComponent c) {
            final int logoWidth = logo.getWidth(null);
            final int panelWidth = c.getWidth();
            g.drawImage(logo, panelWidth - logoWidth, 0, null);
            if (msg != null) {
                Image ima = icon.getImage();
                int X = (panelWidth - logoWidth - ima.getWidth(null) - 2);
                g.drawImage(ima, X, 0, null);
            }
        }

        /**
         * Loads the category's warning image on each call and repaints; repaint here is the
         * dashboard's own, since the UI delegate has none.
         */
        public void addMessage(String msg, int idxIcon) {
            icon = new ImageIcon(MTDashBoard3.class.getResource(allWarning_I[idxIcon]));
            this.msg = msg;
            repaint();
        }
    }

    /**
     * Label that paints itself: a 24 by 24 square in the highlight colour or the background
     * colour, the item's current icon on top, and an optional caption below.
     */
    class MyJLabel extends JLabel {
        private static final long serialVersionUID = -9177827851292447931L;
        String iconText;
        Icon back;
        Icon fore;

        /**
         * Highlight flag used in normal mode; in hover mode, set by drawItMouseIn through
         * mouseInAsk, mouseInState decides the colour instead.
         */
        boolean on;
        boolean mouseInAsk;
        boolean mouseInState;

        /**
         * Highlight colour behind an icon whose message is being shown; cOFF uses the dashboard
         * background so an unhighlighted icon blends in.
         */
        Color cON = new Color(205, 181, 219);
        Color cOFF = cBak;


        void setIconText(String text) {
            iconText = text;
        }

        /**
         * Leaves hover mode and sets the normal highlight.
         */
        void drawIt(boolean on) {
            mouseInAsk = false;
            this.on = on;
            repaint();
        }

        /**
         * Switches to hover mode, where mouseInState alone picks the highlight colour.
         */
        void drawItMouseIn(boolean on) {
            mouseInState = on;
            mouseInAsk = true;
            repaint();
        }

        /**
         * Repaints with whatever fore and flags are current; statusChanged uses this to refresh
         * icons without changing the highlight.
         */
        void drawItAsItIs() {
            repaint();
        }

        void drawItG(Graphics g) {
            // Draws nothing until an icon has been assigned or after killIt has run.
            if (fore != null && activated) {

                if (mouseInAsk) g.setColor((mouseInState ? cON : cOFF));
                else g.setColor((on ? cON : cOFF));

                // Covers the icon area first, so a transparent icon shows the highlight through
                // it.
                g.fillRect(0, 0, 24, 24);

                fore.paintIcon(this, g, 0, 0);

                if (iconText != null) {
                    g.setColor(cOFF);
                    // Clears the area below the icon before drawing the caption, whose baseline is
                    // at y 31.
                    g.fillRect(0, 25, 24, 36);


                    g.setColor(Color.BLACK);
                    g.setFont(new Font("Arial Unicode MS",Font.PLAIN,10));
                    g.drawString(iconText, 2, 31);
                }
            }
        }

        /**
         * Clears any icon set through setIcon, such as the one in showIconAndMessage, so the
         * JLabel's own painting shows no icon on later passes; the visible icon always comes from
         * fore.
         */
        public void paint(Graphics g) {
            super.paint(g);
            setIcon(null);
            drawItG(g);
        }

    }

    /**
     * Background loop that refreshes icons and shows status messages until activated is cleared.
     * Each wait is made of 100 ms sleeps that are skipped once the mouse enters a label, so
     * hovering takes effect within about 100 ms.
     */
    private class ScanThread extends Thread{
        String[] messages;
        ScanThread(){
            // Named so its entries can be told apart in logs and thread dumps.
            super("MTDashBoard3.ScanThread");
        }

        /**
         * Each pass refreshes every icon, then takes exactly one branch: idle, hovered item,
         * single failing item, or a walk over all failing items.
         */
        public void run() {
            try {
                while (activated) {
                    statusChanged();

                    // The count is no longer exactly one, so the item shown alone before is
                    // redrawn unhighlighted and forgotten.
                    if (!oneStatusInE_W && indexE_W != -1) {
                        if (items[indexE_W].isReady()) {
                            lblImages[indexE_W].fore = items[indexE_W].getActiveIconCategory();
                            lblImages[indexE_W].drawIt(false);
                        }
                        indexE_W = -1;
                    }
                    // Nothing is failing and nothing is hovered, so the text is cleared and the
                    // loop waits up to one second before checking again.
                    if (!firstTime && e_w_counter == 0 && !mouseIn) {
                        _setText("");
                        for (int k = 0; k < 10; k++) {
                            if (!mouseIn) Thread.sleep(100);
                        }
                        continue;
                    }

                    // Shows the hovered item's messages, then waits up to 300 ms more, only while
                    // the same label stays hovered.
                    if (mouseIn) {
                        int indx = categoryMouseIndex;
                        showIconAndMessageMouseInn(categoryMouseIndex);
                        if (indx == categoryMouseIndex) {
                            for (int i = 0; i < 3; i++) {
                                if (mouseIn && indx == categoryMouseIndex) Thread.sleep(100);
                            }
                        }
                    }
                    else {
                        // With one failing item its messages are shown alone, followed by a wait
                        // of up to one second.
                        if (oneStatusInE_W) {
                            showE_WItem();
                            for (int k = 0; k < 10; k++) {
                                if (!mouseIn) Thread.sleep(100);
                            }
                            continue;
                        }
                        // Shows every failing item in turn, starting after the last hovered index,
                        // and stops early once the mouse enters a label.
                        int counter = 0;
                        int i = categoryMouseIndex;

                        do {
                            i++;
                            i %= items.length;
                            if(items[i].isReady()) {
                                if (items[i].isInErrorOrWarning()) {
                                    showIconAndMessage(i);
                                    if (mouseIn) break;
                                }
                            }
                            counter++;
                        }
                        while (counter != items.length);
                    }

                    // After the first full pass the image panel is repainted once, and firstTime
                    // is cleared so later displays use their waits.
                    if (firstTime) {
                        pnlImages.repaint();
                        firstTime = false;
                    }

                }
            }
            catch (Exception e) {
                // Any exception, including an interrupt during a sleep, ends the loop and with it
                // the thread.
                log.error("ScanThread.run",e);
            }

            log.debug("ScanThread.run - FINISHED");
        }

        /**
         * Shows each of the item's messages with the icon highlighted for up to one second, then
         * clears the text and pauses up to a second between messages but not after the last.
         * Example: two messages give highlight, first text, wait, clear, gap, highlight, second
         * text, wait, clear. A hover during a message returns at once with the icon unhighlighted.
         */
        private boolean showIconAndMessage(int i) {
            try {
                if(items[i].isReady()) {
                    messages = items[i].getMessageString( false );
                    // With no messages the icon is simply refreshed, and the result is true only
                    // when this is the sole item.
                    if ( messages == null ) {
                    lblImages[ i ].setIcon( items[ i ].getActiveIconCategory()  );
                    lblImages[ i ].fore = items[ i ].getActiveIconCategory();
                    lblImages[ i ].drawIt( false );
                    return items.length == 1;
                }
                    for (int k = 0; k < messages.length; k++) {
                        lblImages[i].fore = items[i].getActiveIconCategory();
                        lblImages[i].drawIt(true);
                        _setText(messages[k]);
                        // During the first pass the waits are skipped, so messages flash by
                        // without pausing.
                        if (!firstTime) {
                            if (mouseIn) {
                                lblImages[i].fore = items[i].getActiveIconCategory();
                                lblImages[i].drawIt(false);
                                return true;
                            }
                            for (int j = 0; j < 10; j++) {
                                if (!mouseIn) Thread.sleep(100);
                            }
                        }

                        lblImages[i].fore = items[i].getActiveIconCategory();
                        lblImages[i].drawIt(false);
                        _setText("");
                        if (!firstTime && messages.length != (k + 1)) {
                            for (int j = 0; j < 10; j++) {
                                if (!mouseIn) Thread.sleep(100);
                            }
                        }
                    }
                }
                // Every path other than the null-message one, including a caught exception,
                // returns true.
                return true;
            }
            catch ( Exception e ) {
                log.error("ScanThread.showIconAndMessage",e);
            }

            return true;

        }

        /**
         * Shows the hovered item's messages, each highlighted in hover mode for up to one second
         * while the same label stays hovered, then unhighlights the icon after each message.
         */
        private void showIconAndMessageMouseInn(int i) {
            try {
                if(items[i].isReady()) {
                    // Passing true asks the item for its hover variant of the messages, unlike the
                    // false used when cycling through failing items.
                    messages = items[i].getMessageString( true );
                    for (int k = 0; k < messages.length; k++) {
                        lblImages[i].fore = items[i].getActiveIconCategory();
                        lblImages[i].drawItMouseIn(true);
                        _setText(messages[k]);
                        if (!firstTime) {
                            for (int j = 0; j < 10; j++) {
                                if (mouseIn && categoryMouseIndex == i) Thread.sleep(100);
                            }
                        }

                        lblImages[i].fore = items[i].getActiveIconCategory();
                        lblImages[i].drawItMouseIn(false);
                    }
                }
            }
            catch ( Exception e ) {
               log.error("ScanThread.showIconAndMessageMouseInn",e);
            }
        }

        /**
         * Shows the messages of the single failing item, each for up to one second; entering a
         * label ends the wait at once and drops the highlight. Any exception, including an
         * interrupt, is ignored, and the run loop carries on.
         */
        private void showE_WItem() {
            try {
                // Reads the shared index once, so one message display uses a single item
                // throughout.
                int i = indexE_W;
                if(items[i].isReady()) {
                    String[] messages = items[ i ].getMessageString( true );
                    for ( int k = 0; k < messages.length; k++ ) {
                        lblImages[ i ].fore = items[ i ].getActiveIconCategory();
                        lblImages[ i ].drawIt( true );
                        _setText( messages[ k ] );
                        for ( int j = 0; j < 10; j++ ) {
                            if ( mouseIn ) break;
                            Thread.sleep( 100 );
                        }
                        if ( mouseIn ) {
                            lblImages[ i ].fore = items[ i ].getActiveIconCategory();
                            lblImages[ i ].drawIt( false );
                        }
                    }
                }
            }
            catch ( Exception e ) {
            }
        }
    }
}
