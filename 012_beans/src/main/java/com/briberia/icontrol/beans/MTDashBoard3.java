/*
 * Shows a row of status icons, one per dash item, with a message line beside them, and keeps both
 * current from a background thread. Each category index names four icon paths, one each for OK,
 * warning, error and none, and sometimes a short caption. processAllData gives each item the icons
 * for its categories, builds the labels and starts ScanThread. That thread refreshes every icon,
 * then either idles, shows the hovered item's messages, or steps through the items in error or
 * warning. The Swing mouse listeners and the thread share the state fields; setCategories, and
 * setGaps if used, must be called before processAllData.
 */
package com.briberia.icontrol.beans;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Rectangle2D;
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
 * Items call this panel back through the listener interface with their index, so an item's
 * position in items is also the position of its label in lblImages.
 */
public class MTDashBoard3 extends ProxyProcessorImplPanel implements MultipleProxyProcessor, DashListener 
{
	private static final Logger log = Logger.getLogger(MTDashBoard3.class);
	
	private static final long serialVersionUID = 4077004894629802503L;
    /**
     * initComponents assigns a new panel here on every build, so the instance created by this
     * initializer is never added to the layout.
     */
    JPanel pnlImages = new JPanel(); 
    /**
     * Created in initComponents; _setText needs it to exist, so nothing may set text before the
     * first build.
     */
    JLabel lblMessages;
    /**
     * One label per item, at the same index as in items; it stays null until initComponents runs,
     * which is why itemStatusChanged and killIt test it for null.
     */
    MyJLabel[ ] lblImages;
    
	/**
	 * One painter shared by every panel that initComponents builds, so a message set through
	 * addStatusMessage survives a rebuild.
	 */
	BPUI pnlUI = new BPUI();

	///////////////////////////////////////////////////////////////////////////
	// ALL POSSIBLE STATUSES
	public static final int ST_INPUT		= 0;
	/**
	 * Every ST_ value and MEM_STATE is an index into the static path tables below; the values run
	 * from 0 with no gaps, and NUMBER_OF_CATS is taken from the last one.
	 */
	public static final int ST_INPUT_4Fsc	= 1;
	public static final int ST_INPUT_NTSC	= 2;
	public static final int ST_INPUT_PAL	= 3;
	public static final int ST_INPUT_PALm	= 4;
	public static final int ST_INPUT_PALn	= 5;
	public static final int ST_INPUT_525	= 6;
	public static final int ST_INPUT_625	= 7;
	public static final int ST_INPUT_AES1	= 8;
	public static final int ST_INPUT_AES2	= 9;
	public static final int ST_INPUT_AES3	= 10;
	public static final int ST_INPUT_AES4	= 11;
	public static final int ST_OUTPUT		= 12;
	public static final int ST_REFERENCE	= 13;
	public static final int ST_TEST			= 14;
	public static final int ST_EDH			= 15;
	public static final int ST_TIME_CODE	= 16;
	public static final int ST_TIMING		= 17;
	public static final int ST_POWER_SUPPLY	= 18;
	public static final int ST_TEMPERATURE	= 19;
	public static final int ST_FAN			= 20;
	public static final int ST_DOOR			= 21;
	public static final int ST_COMM			= 22;
	public static final int ST_FREEZE		= 23;
	public static final int ST_BYPASS		= 24;
	public static final int ST_PROCESS		= 25;
	public static final int ST_BAR_TONE		= 26;
	public static final int ST_TONE			= 27;
	public static final int ST_SECAM		= 28;
	public static final int ST_525BW		= 29;
	public static final int ST_625BW		= 30;

	/**
	 * The physical, transport, elementary and video groups each use six indexes in a row, one per
	 * colour; the colour is chosen by picking the index, because the static block gives all four
	 * states of such an index the same image.
	 */
	public static final int ST_PHYSICAL_GREEN	= 31;
	public static final int ST_PHYSICAL_GRAY	= 32;
	public static final int ST_PHYSICAL_YELLOW	= 33;
	public static final int ST_PHYSICAL_ORANGE	= 34;
	public static final int ST_PHYSICAL_RED		= 35;
	public static final int ST_PHYSICAL_DARK_RED= 36;

	public static final int ST_TRANSPORT_GREEN	= 37;
	public static final int ST_TRANSPORT_GRAY	= 38;
	public static final int ST_TRANSPORT_YELLOW	= 39;
	public static final int ST_TRANSPORT_ORANGE	= 40;
	public static final int ST_TRANSPORT_RED	= 41;
	public static final int ST_TRANSPORT_DARK_RED= 42;

	public static final int ST_ELEMENTARY_GREEN	= 43;
	public static final int ST_ELEMENTARY_GRAY	= 44;
	public static final int ST_ELEMENTARY_YELLOW= 45;
	public static final int ST_ELEMENTARY_ORANGE= 46;
	public static final int ST_ELEMENTARY_RED	= 47;
	public static final int ST_ELEMENTARY_DARK_RED= 48;

	public static final int ST_VIDEO_GREEN		= 49;
	public static final int ST_VIDEO_GRAY		= 50;
	public static final int ST_VIDEO_YELLOW		= 51;
	public static final int ST_VIDEO_ORANGE		= 52;
	public static final int ST_VIDEO_RED		= 53;
	public static final int ST_VIDEO_DARK_RED	= 54;

	/**
	 * As with the colour groups, each bandwidth index maps all four states to one image, so the
	 * step shown depends only on which index an item asks for.
	 */
	public static final int ST_BANDWIDTH_1		= 55;
	public static final int ST_BANDWIDTH_2		= 56;
	public static final int ST_BANDWIDTH_3		= 57;
	public static final int ST_BANDWIDTH_4		= 58;
	public static final int ST_BANDWIDTH_5		= 59;
	public static final int ST_BANDWIDTH_6		= 60;
	
	public static final int ST_BLACK_SCREEN_1	= 61;
	public static final int ST_BLACK_SCREEN_2	= 62;
	
	public static final int ST_COMPTIBILITY_IS	= 63;
	public static final int ST_CC				= 64;
	public static final int ST_COLOR_ICON		= 65;
	
	/**
	 * Categories added after this point follow the same scheme, and a new one needs a constant,
	 * all four path entries and, if it is beyond ST_INPUT_D, a larger NUMBER_OF_CATS.
	 */
	public static final int ST_INPUT_HD							= 66;
	public static final int ST_OUTPUT_HD						= 67;
	public static final int ST_TELETEXT							= 68;
	public static final int ST_REMOTE_LOCAL						= 69;
	public static final int ST_INPUT_AES						= 70;
	public static final int ST_CARD_SYSTEM						= 71;
	public static final int ST_INPUT_AES5						= 72;
	public static final int ST_INPUT_AES6						= 73;
	public static final int ST_INPUT_AES7						= 74;
	public static final int ST_INPUT_AES8						= 75;
	public static final int ST_HEALTH_MONTORING					= 76;
	public static final int ST_SCAN								= 77;
	public static final int ST_PLAY								= 78;
	public static final int ST_STOP								= 79;
	public static final int ST_PAUSE							= 80;
	public static final int ST_CUE								= 81;
	public static final int ST_AUD_LOCK							= 82;
	public static final int ST_LIMIT							= 83;
	public static final int ST_PICTURE							= 84;
	public static final int ST_PICTURE_LOCK						= 85;
	public static final int ST_RECORD							= 86;
	public static final int ST_POST_RECORD						= 87;
	public static final int MEM_STATE							= 88;
	public static final int ST_INPUT_1							= 89;
	public static final int ST_INPUT_2							= 90;
	public static final int ST_INPUT_3							= 91;
	public static final int ST_INPUT_4							= 92;
	public static final int ST_INPUT_5							= 93;
	public static final int ST_INPUT_6							= 94;
	public static final int ST_INPUT_7							= 95;
	public static final int ST_INPUT_8							= 96;
	public static final int ST_OUTPUT_1							= 97;
	public static final int ST_OUTPUT_2							= 98;
	/**
	 * From here to ST_INPUT_D the categories mostly share generic images and are told apart by the
	 * caption stored in allIconName.
	 */
	public static final int ST_UTP								= 99;
	public static final int ST_SFP								= 100;
	public static final int ST_ASI1								= 101;
	public static final int ST_ASI2								= 102;
	public static final int ST_ASI1_GA							= 103;
	public static final int ST_ASI2_GA							= 104;
	public static final int ST_INPUT_RX							= 105;
	public static final int ST_INPUT_RX_A						= 106;
	public static final int ST_INPUT_RX_B						= 107;
	public static final int ST_IN								= 108;
	public static final int ST_INPUT_A							= 109;
	public static final int ST_INPUT_B							= 110;
	public static final int ST_INPUT_3G							= 111;
	public static final int ST_INPUT_C							= 112;
	/**
	 * Highest index; NUMBER_OF_CATS is derived from it, so it must stay the largest value.
	 */
	public static final int ST_INPUT_D							= 113;

	/**
	 * With ST_INPUT_D at 113 this is 114, so every table holds indexes 0 through 113.
	 */
	private static final int NUMBER_OF_CATS = 1+ST_INPUT_D;
	/**
	 * Filled by the static block below with one boxed value per index, from 0 to NUMBER_OF_CATS-1.
	 */
	private static Integer[ ] allCategories = new Integer[NUMBER_OF_CATS];
	/**
	 * Four parallel tables of resource paths indexed by category: OK, warning, error and none. A
	 * category whose entries were never filled stays null here.
	 */
	private static String[ ] allOK_I = new String[NUMBER_OF_CATS];
	private static String[ ] allWarning_I = new String[NUMBER_OF_CATS];
	private static String[ ] allError_I = new String[NUMBER_OF_CATS];
	private static String[ ] allNONE_I = new String[NUMBER_OF_CATS];
	/**
	 * Null for every category except ST_UTP through ST_INPUT_D; a non-null entry is drawn as a
	 * caption under the icon.
	 */
	private static String[ ] allIconName = new String[NUMBER_OF_CATS]; // Only items with name will show it

	static {
		// Runs once when the class loads, before any instance exists.
		for ( int i=0; i<NUMBER_OF_CATS; i++ ) { allCategories[i] = new Integer(i); }
	}
	/**
	 * The leading slash makes Class.getResource look these paths up from the classpath root
	 * instead of relative to this class's package.
	 */
	private static final String DIR = "/com/briberia/icontrol/images/png/status/";
	private static final String DIR_DV = "/com/briberia/icontrol/images/png/dvstation/";

	/////////////////////////////////////////////////////////////////////////////////////////
	//  TEXT DRAWN UNDER THE ICON OF SOME CATEGORIES
	private static final String UTP_ICON_NAME     = "UTP";
	/**
	 * Captions drawn under 24-pixel-wide icons and centred there; anything wider than the icon
	 * spills past its edges.
	 */
	private static final String SFP_ICON_NAME     = "SFP";
	private static final String AS1_ICON_NAME     = "ASI1";
	private static final String AS2_ICON_NAME     = "ASI2";
	private static final String RX_ICON_NAME      = "Rx";
	private static final String RX_A_ICON_NAME    = "Rx A";
	private static final String RX_B_ICON_NAME    = "Rx B";
	private static final String IN_ICON_NAME      = "IN";
	private static final String INPUT_A_ICON_NAME    = "IN A";
	private static final String INPUT_B_ICON_NAME    = "IN B";
	private static final String INPUT_C_ICON_NAME    = "IN C";
	private static final String INPUT_D_ICON_NAME    = "IN D";
	private static final String INPUT_3G_ICON_NAME   = "3G";

	static {
		// Each category sets all four state arrays. A category left out keeps null paths and
		// cannot be loaded by loadImagesForThisCategory.
		allOK_I[ST_INPUT] = DIR+"InputStatus_OK.png"; 
		allWarning_I[ST_INPUT] = DIR+ "InputStatus_WARNING.png";
		allError_I[ST_INPUT] = DIR+ "InputStatus_ERROR.png";
		allNONE_I[ST_INPUT] = DIR+ "InputStatus_NONE.png";

		allOK_I[ST_INPUT_4Fsc] = DIR+"InputStatus_4Fsc_OK.png"; 
		allWarning_I[ST_INPUT_4Fsc] = DIR+ "InputStatus_4Fsc_WARNING.png";
		allError_I[ST_INPUT_4Fsc] = DIR+ "InputStatus_4Fsc_ERROR.png";
		allNONE_I[ST_INPUT_4Fsc] = DIR+ "InputStatus_4Fsc_NONE.png";

		allOK_I[ST_INPUT_NTSC] = DIR+"InputStatus_NTSC_OK.png"; 
		allWarning_I[ST_INPUT_NTSC] = DIR+ "InputStatus_NTSC_WARNING.png";
		allError_I[ST_INPUT_NTSC] = DIR+ "InputStatus_NTSC_ERROR.png";
		allNONE_I[ST_INPUT_NTSC] = DIR+ "InputStatus_NTSC_NONE.png";

		allOK_I[ST_INPUT_PAL] = DIR+"InputStatus_PAL_OK.png"; 
		allWarning_I[ST_INPUT_PAL] = DIR+ "InputStatus_PAL_WARNING.png";
		allError_I[ST_INPUT_PAL] = DIR+ "InputStatus_PAL_ERROR.png";
		allNONE_I[ST_INPUT_PAL] = DIR+ "InputStatus_PAL_NONE.png";

		allOK_I[ST_INPUT_PALm] = DIR+"InputStatus_PALm_OK.png"; 
		allWarning_I[ST_INPUT_PALm] = DIR+ "InputStatus_PALm_WARNING.png";
		allError_I[ST_INPUT_PALm] = DIR+ "InputStatus_PALm_ERROR.png";
		allNONE_I[ST_INPUT_PALm] = DIR+ "InputStatus_PALm_NONE.png";

		allOK_I[ST_INPUT_PALn] = DIR+"InputStatus_PALn_OK.png"; 
		allWarning_I[ST_INPUT_PALn] = DIR+ "InputStatus_PALn_WARNING.png";
		allError_I[ST_INPUT_PALn] = DIR+ "InputStatus_PALn_ERROR.png";
		allNONE_I[ST_INPUT_PALn] = DIR+ "InputStatus_PALn_NONE.png";

		allOK_I[ST_INPUT_525] = DIR+"InputStatus_525_OK.png"; 
		allWarning_I[ST_INPUT_525] = DIR+ "InputStatus_525_WARNING.png";
		allError_I[ST_INPUT_525] = DIR+ "InputStatus_525_ERROR.png";
		allNONE_I[ST_INPUT_525] = DIR+ "InputStatus_525_NONE.png";

		allOK_I[ST_INPUT_625] = DIR+"InputStatus_625_OK.png"; 
		allWarning_I[ST_INPUT_625] = DIR+ "InputStatus_625_WARNING.png";
		allError_I[ST_INPUT_625] = DIR+ "InputStatus_625_ERROR.png";
		allNONE_I[ST_INPUT_625] = DIR+ "InputStatus_625_NONE.png";

		allOK_I[ST_INPUT_AES1] = DIR+"InputStatus_AES1_OK.png"; 
		allWarning_I[ST_INPUT_AES1] = DIR+ "InputStatus_AES1_WARNING.png";
		allError_I[ST_INPUT_AES1] = DIR+ "InputStatus_AES1_ERROR.png";
		allNONE_I[ST_INPUT_AES1] = DIR+ "InputStatus_AES1_NONE.png";

		allOK_I[ST_INPUT_AES2] = DIR+"InputStatus_AES2_OK.png"; 
		allWarning_I[ST_INPUT_AES2] = DIR+ "InputStatus_AES2_WARNING.png";
		allError_I[ST_INPUT_AES2] = DIR+ "InputStatus_AES2_ERROR.png";
		allNONE_I[ST_INPUT_AES2] = DIR+ "InputStatus_AES2_NONE.png";

		allOK_I[ST_INPUT_AES3] = DIR+"InputStatus_AES3_OK.png"; 
		allWarning_I[ST_INPUT_AES3] = DIR+ "InputStatus_AES3_WARNING.png";
		allError_I[ST_INPUT_AES3] = DIR+ "InputStatus_AES3_ERROR.png";
		allNONE_I[ST_INPUT_AES3] = DIR+ "InputStatus_AES3_NONE.png";

		allOK_I[ST_INPUT_AES4] = DIR+"InputStatus_AES4_OK.png"; 
		allWarning_I[ST_INPUT_AES4] = DIR+ "InputStatus_AES4_WARNING.png";
		allError_I[ST_INPUT_AES4] = DIR+ "InputStatus_AES4_ERROR.png";
		allNONE_I[ST_INPUT_AES4] = DIR+ "InputStatus_AES4_NONE.png";

		allOK_I[ST_OUTPUT] = DIR+"OutputStatus_OK.png"; 
		allWarning_I[ST_OUTPUT] = DIR+ "OutputStatus_WARNING.png";
		allError_I[ST_OUTPUT] = DIR+ "OutputStatus_ERROR.png";
		allNONE_I[ST_OUTPUT] = DIR+ "OutputStatus_NONE.png";

		allOK_I[ST_REFERENCE] = DIR+"ReferenceStatus_OK.png"; 
		allWarning_I[ST_REFERENCE] = DIR+ "ReferenceStatus_WARNING.png";
		allError_I[ST_REFERENCE] = DIR+ "ReferenceStatus_ERROR.png";
		allNONE_I[ST_REFERENCE] = DIR+ "ReferenceStatus_NONE.png";

		allOK_I[ST_TEST] = DIR+"TestStatus_OK.png"; 
		allWarning_I[ST_TEST] = DIR+ "TestStatus_WARNING.png";
		allError_I[ST_TEST] = DIR+ "TestStatus_ERROR.png";
		allNONE_I[ST_TEST] = DIR+ "TestStatus_NONE.png";

		allOK_I[ST_EDH] = DIR+"EDHStatus_OK.png"; 
		allWarning_I[ST_EDH] = DIR+ "EDHStatus_WARNING.png";
		allError_I[ST_EDH] = DIR+ "EDHStatus_ERROR.png";
		allNONE_I[ST_EDH] = DIR+ "EDHStatus_NONE.png";

		allOK_I[ST_TIME_CODE] = DIR+"TimecodeStatus_OK.png"; 
		allWarning_I[ST_TIME_CODE] = DIR+ "TimecodeStatus_WARNING.png";
		allError_I[ST_TIME_CODE] = DIR+ "TimecodeStatus_ERROR.png";
		allNONE_I[ST_TIME_CODE] = DIR+ "TimecodeStatus_NONE.png";

		allOK_I[ST_TIMING] = DIR+"TimingStatus_OK.png"; 
		allWarning_I[ST_TIMING] = DIR+ "TimingStatus_WARNING.png";
		allError_I[ST_TIMING] = DIR+ "TimingStatus_ERROR.png";
		allNONE_I[ST_TIMING] = DIR+ "TimingStatus_NONE.png";

		allOK_I[ST_POWER_SUPPLY] = DIR+"PowerSupplyStatus_OK.png"; 
		allWarning_I[ST_POWER_SUPPLY] = DIR+ "PowerSupplyStatus_WARNING.png";
		allError_I[ST_POWER_SUPPLY] = DIR+ "PowerSupplyStatus_ERROR.png";
		allNONE_I[ST_POWER_SUPPLY] = DIR+ "PowerSupplyStatus_NONE.png";

		allOK_I[ST_TEMPERATURE] = DIR+"TemperatureStatus_OK.png"; 
		allWarning_I[ST_TEMPERATURE] = DIR+ "TemperatureStatus_WARNING.png";
		allError_I[ST_TEMPERATURE] = DIR+ "TemperatureStatus_ERROR.png";
		allNONE_I[ST_TEMPERATURE] = DIR+ "TemperatureStatus_NONE.png";

		allOK_I[ST_FAN] = DIR+"FanStatus_OK.png"; 
		allWarning_I[ST_FAN] = DIR+ "FanStatus_WARNING.png";
		allError_I[ST_FAN] = DIR+ "FanStatus_ERROR.png";
		allNONE_I[ST_FAN] = DIR+ "FanStatus_NONE.png";

		allOK_I[ST_DOOR] = DIR+"DoorStatus_OK.png"; 
		allWarning_I[ST_DOOR] = DIR+ "DoorStatus_WARNING.png";
		allError_I[ST_DOOR] = DIR+ "DoorStatus_ERROR.png";
		allNONE_I[ST_DOOR] = DIR+ "DoorStatus_NONE.png";

		allOK_I[ST_COMM] = DIR+"CommunicationStatus_OK.png"; 
		allWarning_I[ST_COMM] = DIR+ "CommunicationStatus_WARNING.png";
		allError_I[ST_COMM] = DIR+ "CommunicationStatus_ERROR.png";
		allNONE_I[ST_COMM] = DIR+ "CommunicationStatus_NONE.png";

		allOK_I[ST_FREEZE] = DIR+"Freeze_OK.png"; 
		allWarning_I[ST_FREEZE] = DIR+ "Freeze_WARNING.png";
		allError_I[ST_FREEZE] = DIR+ "Freeze_ERROR.png";
		allNONE_I[ST_FREEZE] = DIR+ "Freeze_NONE.png";

		allOK_I[ST_BYPASS] = DIR+"ByPassStatus_OK.png"; 
		allWarning_I[ST_BYPASS] = DIR+ "ByPassStatus_WARNING.png";
		allError_I[ST_BYPASS] = DIR+ "ByPassStatus_ERROR.png";
		allNONE_I[ST_BYPASS] = DIR+ "ByPassStatus_NONE.png";

		allOK_I[ST_PROCESS] = DIR+"ProcessStatus_OK.png"; 
		allWarning_I[ST_PROCESS] = DIR+ "ProcessStatus_WARNING.png";
		allError_I[ST_PROCESS] = DIR+ "ProcessStatus_ERROR.png";
		allNONE_I[ST_PROCESS] = DIR+ "ProcessStatus_NONE.png";

		allOK_I[ST_TONE] = DIR+"ToneStatus_OK.png"; 
		allWarning_I[ST_TONE] = DIR+ "ToneStatus_WARNING.png";
		allError_I[ST_TONE] = DIR+ "ToneStatus_ERROR.png";
		allNONE_I[ST_TONE] = DIR+ "ToneStatus_NONE.png";

		allOK_I[ST_BAR_TONE] = DIR+"ToneTestStatus_OK.png"; 
		allWarning_I[ST_BAR_TONE] = DIR+ "ToneTestStatus_WARNING.png";
		allError_I[ST_BAR_TONE] = DIR+ "ToneTestStatus_ERROR.png";
		allNONE_I[ST_BAR_TONE] = DIR+ "ToneTestStatus_NONE.png";

		allOK_I[ST_SECAM] = DIR+"InputStatus_SECAM_OK.png"; 
		allWarning_I[ST_SECAM] = DIR+ "InputStatus_SECAM_WARNING.png";
		allError_I[ST_SECAM] = DIR+ "InputStatus_SECAM_ERROR.png";
		allNONE_I[ST_SECAM] = DIR+ "InputStatus_SECAM_NONE.png";

		allOK_I[ST_525BW] = DIR+"InputStatus_525BW_OK.png"; 
		allWarning_I[ST_525BW] = DIR+ "InputStatus_525BW_WARNING.png";
		allError_I[ST_525BW] = DIR+ "InputStatus_525BW_ERROR.png";
		allNONE_I[ST_525BW] = DIR+ "InputStatus_525BW_NONE.png";

		allOK_I[ST_625BW] = DIR+"InputStatus_625BW_OK.png"; 
		allWarning_I[ST_625BW] = DIR+ "InputStatus_625BW_WARNING.png";
		allError_I[ST_625BW] = DIR+ "InputStatus_625BW_ERROR.png";
		allNONE_I[ST_625BW] = DIR+ "InputStatus_625BW_NONE.png";

		///////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// 	ALL DV STATUSES

		allOK_I[ST_PHYSICAL_GREEN] = DIR_DV+"physicalStatus_green.png"; 
		// Each colour category uses one image for all four states, so an item's state does not
		// change how it looks.
		allWarning_I[ST_PHYSICAL_GREEN] = DIR_DV+"physicalStatus_green.png";
		allError_I[ST_PHYSICAL_GREEN] = DIR_DV+"physicalStatus_green.png";
		allNONE_I[ST_PHYSICAL_GREEN] = DIR_DV+"physicalStatus_green.png";

		allOK_I[ST_PHYSICAL_GRAY] = DIR_DV+"physicalStatus_gray.png"; 
		allWarning_I[ST_PHYSICAL_GRAY] = DIR_DV+"physicalStatus_gray.png";
		allError_I[ST_PHYSICAL_GRAY] = DIR_DV+"physicalStatus_gray.png";
		allNONE_I[ST_PHYSICAL_GRAY] = DIR_DV+"physicalStatus_gray.png";

		allOK_I[ST_PHYSICAL_YELLOW] = DIR_DV+"physicalStatus_yellow.png"; 
		allWarning_I[ST_PHYSICAL_YELLOW] = DIR_DV+"physicalStatus_yellow.png";
		allError_I[ST_PHYSICAL_YELLOW] = DIR_DV+"physicalStatus_yellow.png";
		allNONE_I[ST_PHYSICAL_YELLOW] = DIR_DV+"physicalStatus_yellow.png";

		allOK_I[ST_PHYSICAL_ORANGE] = DIR_DV+"physicalStatus_orange.png"; 
		allWarning_I[ST_PHYSICAL_ORANGE] = DIR_DV+"physicalStatus_orange.png";
		allError_I[ST_PHYSICAL_ORANGE] = DIR_DV+"physicalStatus_orange.png";
		allNONE_I[ST_PHYSICAL_ORANGE] = DIR_DV+"physicalStatus_orange.png";

		allOK_I[ST_PHYSICAL_RED] = DIR_DV+"physicalStatus_red.png"; 
		allWarning_I[ST_PHYSICAL_RED] = DIR_DV+"physicalStatus_red.png";
		allError_I[ST_PHYSICAL_RED] = DIR_DV+"physicalStatus_red.png";
		allNONE_I[ST_PHYSICAL_RED] = DIR_DV+"physicalStatus_red.png";

		allOK_I[ST_PHYSICAL_DARK_RED] = DIR_DV+"physicalStatus_darkred.png"; 
		allWarning_I[ST_PHYSICAL_DARK_RED] = DIR_DV+"physicalStatus_darkred.png";
		allError_I[ST_PHYSICAL_DARK_RED] = DIR_DV+"physicalStatus_darkred.png";
		allNONE_I[ST_PHYSICAL_DARK_RED] = DIR_DV+"physicalStatus_darkred.png";

		allOK_I[ST_TRANSPORT_GREEN] = DIR_DV+"transportStatus_green.png"; 
		allWarning_I[ST_TRANSPORT_GREEN] = DIR_DV+"transportStatus_green.png";
		allError_I[ST_TRANSPORT_GREEN] = DIR_DV+"transportStatus_green.png";
		allNONE_I[ST_TRANSPORT_GREEN] = DIR_DV+"transportStatus_green.png";

		allOK_I[ST_TRANSPORT_GRAY] = DIR_DV+"transportStatus_gray.png"; 
		allWarning_I[ST_TRANSPORT_GRAY] = DIR_DV+"transportStatus_gray.png";
		allError_I[ST_TRANSPORT_GRAY] = DIR_DV+"transportStatus_gray.png";
		allNONE_I[ST_TRANSPORT_GRAY] = DIR_DV+"transportStatus_gray.png";

		allOK_I[ST_TRANSPORT_YELLOW] = DIR_DV+"transportStatus_yellow.png"; 
		allWarning_I[ST_TRANSPORT_YELLOW] = DIR_DV+"transportStatus_yellow.png";
		allError_I[ST_TRANSPORT_YELLOW] = DIR_DV+"transportStatus_yellow.png";
		allNONE_I[ST_TRANSPORT_YELLOW] = DIR_DV+"transportStatus_yellow.png";

		allOK_I[ST_TRANSPORT_ORANGE] = DIR_DV+"transportStatus_orange.png"; 
		allWarning_I[ST_TRANSPORT_ORANGE] = DIR_DV+"transportStatus_orange.png";
		allError_I[ST_TRANSPORT_ORANGE] = DIR_DV+"transportStatus_orange.png";
		allNONE_I[ST_TRANSPORT_ORANGE] = DIR_DV+"transportStatus_orange.png";

		allOK_I[ST_TRANSPORT_RED] = DIR_DV+"transportStatus_red.png"; 
		allWarning_I[ST_TRANSPORT_RED] = DIR_DV+"transportStatus_red.png";
		allError_I[ST_TRANSPORT_RED] = DIR_DV+"transportStatus_red.png";
		allNONE_I[ST_TRANSPORT_RED] = DIR_DV+"transportStatus_red.png";

		allOK_I[ST_TRANSPORT_DARK_RED] = DIR_DV+"transportStatus_darkred.png"; 
		allWarning_I[ST_TRANSPORT_DARK_RED] = DIR_DV+"transportStatus_darkred.png";
		allError_I[ST_TRANSPORT_DARK_RED] = DIR_DV+"transportStatus_darkred.png";
		allNONE_I[ST_TRANSPORT_DARK_RED] = DIR_DV+"transportStatus_darkred.png";

		allOK_I[ST_ELEMENTARY_GREEN] = DIR_DV+"elementaryStatus_green.png"; 
		allWarning_I[ST_ELEMENTARY_GREEN] = DIR_DV+"elementaryStatus_green.png";
		allError_I[ST_ELEMENTARY_GREEN] = DIR_DV+"elementaryStatus_green.png";
		allNONE_I[ST_ELEMENTARY_GREEN] = DIR_DV+"elementaryStatus_green.png";

		allOK_I[ST_ELEMENTARY_GRAY] = DIR_DV+"elementaryStatus_gray.png"; 
		allWarning_I[ST_ELEMENTARY_GRAY] = DIR_DV+"elementaryStatus_gray.png";
		allError_I[ST_ELEMENTARY_GRAY] = DIR_DV+"elementaryStatus_gray.png";
		allNONE_I[ST_ELEMENTARY_GRAY] = DIR_DV+"elementaryStatus_gray.png";

		allOK_I[ST_ELEMENTARY_YELLOW] = DIR_DV+"elementaryStatus_yellow.png"; 
		allWarning_I[ST_ELEMENTARY_YELLOW] = DIR_DV+"elementaryStatus_yellow.png";
		allError_I[ST_ELEMENTARY_YELLOW] = DIR_DV+"elementaryStatus_yellow.png";
		allNONE_I[ST_ELEMENTARY_YELLOW] = DIR_DV+"elementaryStatus_yellow.png";

		allOK_I[ST_ELEMENTARY_ORANGE] = DIR_DV+"elementaryStatus_orange.png"; 
		allWarning_I[ST_ELEMENTARY_ORANGE] = DIR_DV+"elementaryStatus_orange.png";
		allError_I[ST_ELEMENTARY_ORANGE] = DIR_DV+"elementaryStatus_orange.png";
		allNONE_I[ST_ELEMENTARY_ORANGE] = DIR_DV+"elementaryStatus_orange.png";

		allOK_I[ST_ELEMENTARY_RED] = DIR_DV+"elementaryStatus_red.png"; 
		allWarning_I[ST_ELEMENTARY_RED] = DIR_DV+"elementaryStatus_red.png";
		allError_I[ST_ELEMENTARY_RED] = DIR_DV+"elementaryStatus_red.png";
		allNONE_I[ST_ELEMENTARY_RED] = DIR_DV+"elementaryStatus_red.png";

		allOK_I[ST_ELEMENTARY_DARK_RED] = DIR_DV+"elementaryStatus_darkred.png"; 
		allWarning_I[ST_ELEMENTARY_DARK_RED] = DIR_DV+"elementaryStatus_darkred.png";
		allError_I[ST_ELEMENTARY_DARK_RED] = DIR_DV+"elementaryStatus_darkred.png";
		allNONE_I[ST_ELEMENTARY_DARK_RED] = DIR_DV+"elementaryStatus_darkred.png";

		allOK_I[ST_VIDEO_GREEN] = DIR_DV+"videoStatus_green.png"; 
		allWarning_I[ST_VIDEO_GREEN] = DIR_DV+"videoStatus_green.png";
		allError_I[ST_VIDEO_GREEN] = DIR_DV+"videoStatus_green.png";
		allNONE_I[ST_VIDEO_GREEN] = DIR_DV+"videoStatus_green.png";

		allOK_I[ST_VIDEO_GRAY] = DIR_DV+"videoStatus_gray.png"; 
		allWarning_I[ST_VIDEO_GRAY] = DIR_DV+"videoStatus_gray.png";
		allError_I[ST_VIDEO_GRAY] = DIR_DV+"videoStatus_gray.png";
		allNONE_I[ST_VIDEO_GRAY] = DIR_DV+"videoStatus_gray.png";

		allOK_I[ST_VIDEO_YELLOW] = DIR_DV+"videoStatus_yellow.png"; 
		allWarning_I[ST_VIDEO_YELLOW] = DIR_DV+"videoStatus_yellow.png";
		allError_I[ST_VIDEO_YELLOW] = DIR_DV+"videoStatus_yellow.png";
		allNONE_I[ST_VIDEO_YELLOW] = DIR_DV+"videoStatus_yellow.png";

		allOK_I[ST_VIDEO_ORANGE] = DIR_DV+"videoStatus_orange.png"; 
		allWarning_I[ST_VIDEO_ORANGE] = DIR_DV+"videoStatus_orange.png";
		allError_I[ST_VIDEO_ORANGE] = DIR_DV+"videoStatus_orange.png";
		allNONE_I[ST_VIDEO_ORANGE] = DIR_DV+"videoStatus_orange.png";

		allOK_I[ST_VIDEO_RED] = DIR_DV+"videoStatus_red.png"; 
		allWarning_I[ST_VIDEO_RED] = DIR_DV+"videoStatus_red.png";
		allError_I[ST_VIDEO_RED] = DIR_DV+"videoStatus_red.png";
		allNONE_I[ST_VIDEO_RED] = DIR_DV+"videoStatus_red.png";

		allOK_I[ST_VIDEO_DARK_RED] = DIR_DV+"videoStatus_darkred.png"; 
		allWarning_I[ST_VIDEO_DARK_RED] = DIR_DV+"videoStatus_darkred.png";
		allError_I[ST_VIDEO_DARK_RED] = DIR_DV+"videoStatus_darkred.png";
		allNONE_I[ST_VIDEO_DARK_RED] = DIR_DV+"videoStatus_darkred.png";

		// As with the colour groups, the bandwidth categories repeat one image in every state.
		allOK_I[ST_BANDWIDTH_1] = DIR_DV+"bandwidthStatus1.png"; 
		allWarning_I[ST_BANDWIDTH_1] = DIR_DV+"bandwidthStatus1.png";
		allError_I[ST_BANDWIDTH_1] = DIR_DV+"bandwidthStatus1.png";
		allNONE_I[ST_BANDWIDTH_1] = DIR_DV+"bandwidthStatus1.png";

		allOK_I[ST_BANDWIDTH_2] = DIR_DV+"bandwidthStatus2.png"; 
		allWarning_I[ST_BANDWIDTH_2] = DIR_DV+"bandwidthStatus2.png";
		allError_I[ST_BANDWIDTH_2] = DIR_DV+"bandwidthStatus2.png";
		allNONE_I[ST_BANDWIDTH_2] = DIR_DV+"bandwidthStatus2.png";

		allOK_I[ST_BANDWIDTH_3] = DIR_DV+"bandwidthStatus3.png"; 
		allWarning_I[ST_BANDWIDTH_3] = DIR_DV+"bandwidthStatus3.png";
		allError_I[ST_BANDWIDTH_3] = DIR_DV+"bandwidthStatus3.png";
		allNONE_I[ST_BANDWIDTH_3] = DIR_DV+"bandwidthStatus3.png";

		allOK_I[ST_BANDWIDTH_4] = DIR_DV+"bandwidthStatus4.png"; 
		allWarning_I[ST_BANDWIDTH_4] = DIR_DV+"bandwidthStatus4.png";
		allError_I[ST_BANDWIDTH_4] = DIR_DV+"bandwidthStatus4.png";
		allNONE_I[ST_BANDWIDTH_4] = DIR_DV+"bandwidthStatus4.png";

		allOK_I[ST_BANDWIDTH_5] = DIR_DV+"bandwidthStatus5.png"; 
		allWarning_I[ST_BANDWIDTH_5] = DIR_DV+"bandwidthStatus5.png";
		allError_I[ST_BANDWIDTH_5] = DIR_DV+"bandwidthStatus5.png";
		allNONE_I[ST_BANDWIDTH_5] = DIR_DV+"bandwidthStatus5.png";

		allOK_I[ST_BANDWIDTH_6] = DIR_DV+"bandwidthStatus6.png"; 
		allWarning_I[ST_BANDWIDTH_6] = DIR_DV+"bandwidthStatus6.png";
		allError_I[ST_BANDWIDTH_6] = DIR_DV+"bandwidthStatus6.png";
		allNONE_I[ST_BANDWIDTH_6] = DIR_DV+"bandwidthStatus6.png";

		// These categories return to the general status folder and have a separate image for each
		// state.
		allOK_I[ST_BLACK_SCREEN_1] = DIR+"Blackscreen_plan1_OK.png"; 
		allWarning_I[ST_BLACK_SCREEN_1] = DIR+ "Blackscreen_plan1_WARNING.png";
		allError_I[ST_BLACK_SCREEN_1] = DIR+ "Blackscreen_plan1_ERROR.png";
		allNONE_I[ST_BLACK_SCREEN_1] = DIR+ "Blackscreen_plan1_NONE.png";

		allOK_I[ST_BLACK_SCREEN_2] = DIR+"Blackscreen_plan2_OK.png"; 
		allWarning_I[ST_BLACK_SCREEN_2] = DIR+ "Blackscreen_plan2_WARNING.png";
		allError_I[ST_BLACK_SCREEN_2] = DIR+ "Blackscreen_plan2_ERROR.png";
		allNONE_I[ST_BLACK_SCREEN_2] = DIR+ "Blackscreen_plan2_NONE.png";

		allOK_I[ST_COMPTIBILITY_IS] = DIR+"Compatibility-IS_OK.png"; 
		allWarning_I[ST_COMPTIBILITY_IS] = DIR+ "Compatibility-IS_WARNING.png";
		allError_I[ST_COMPTIBILITY_IS] = DIR+ "Compatibility-IS_ERROR.png";
		allNONE_I[ST_COMPTIBILITY_IS] = DIR+ "Compatibility-IS_NONE.png";

		allOK_I[ST_CC] = DIR+"Close_captionning_OK.png"; 
		allWarning_I[ST_CC] = DIR+ "Close_captionning_WARNING.png";
		allError_I[ST_CC] = DIR+ "Close_captionning_ERROR.png";
		allNONE_I[ST_CC] = DIR+ "Close_captionning_NONE.png";

		// Plain coloured icons with no symbol, one for each state.
		allOK_I[ST_COLOR_ICON] = DIR+"icon_blank_ok.png"; 
		allWarning_I[ST_COLOR_ICON] = DIR+ "icon_blank_warning.png";
		allError_I[ST_COLOR_ICON] = DIR+ "icon_blank_error.png";
		allNONE_I[ST_COLOR_ICON] = DIR+ "icon_blank_none.png";

		allOK_I[ST_INPUT_HD] = DIR+"InputStatus_hd_ok.png"; 
		allWarning_I[ST_INPUT_HD] = DIR+ "InputStatus_hd_warning.png";
		allError_I[ST_INPUT_HD] = DIR+ "InputStatus_hd_error.png";
		allNONE_I[ST_INPUT_HD] = DIR+ "InputStatus_hd_none.png";

		allOK_I[ST_OUTPUT_HD] = DIR+"OutputStatus_hd_ok.png"; 
		allWarning_I[ST_OUTPUT_HD] = DIR+ "utputStatus_hd_warning.png";
		allError_I[ST_OUTPUT_HD] = DIR+ "OutputStatus_hd_error.png";
		allNONE_I[ST_OUTPUT_HD] = DIR+ "OutputStatus_hd_none.png";
		
		allOK_I[ST_TELETEXT] = DIR+"Teletext_OK.png"; 
		allWarning_I[ST_TELETEXT] = DIR+ "Teletext_WARNING.png";
		allError_I[ST_TELETEXT] = DIR+ "Teletext_ERROR.png";
		allNONE_I[ST_TELETEXT] = DIR+ "Teletext_NONE.png";

		// Only OK has its own image; warning, error and none all reuse the second image, so this
		// category shows just two looks.
		allOK_I[ST_REMOTE_LOCAL] = DIR+"Remote_LocalStatus_ok-rem.png"; 
		allWarning_I[ST_REMOTE_LOCAL] = DIR+"Remote_LocalStatus_warn-loc.png"; 
		// Copies the path string that was just set, so this entry always matches the warning
		// entry.
		allError_I[ST_REMOTE_LOCAL] = allWarning_I[ST_REMOTE_LOCAL];
		allNONE_I[ST_REMOTE_LOCAL] = allWarning_I[ST_REMOTE_LOCAL];

		allOK_I[ST_INPUT_AES] = DIR+"InputStatus_AES_O.png"; 
		allWarning_I[ST_INPUT_AES] = DIR+ "InputStatus_AES_W.png";
		allError_I[ST_INPUT_AES] = DIR+ "InputStatus_AES_E.png";
		allNONE_I[ST_INPUT_AES] = DIR+ "InputStatus_AES_N.png";

		// Uses its own suffixes instead of the OK, WARNING, ERROR and NONE pattern; state is still
		// told apart by which array is used.
		allOK_I[ST_CARD_SYSTEM] = DIR+"Cardsystem_G.png"; 
		allWarning_I[ST_CARD_SYSTEM] = DIR+ "Cardsystem_Y.png";
		allError_I[ST_CARD_SYSTEM] = DIR+ "Cardsystem_E.png";
		allNONE_I[ST_CARD_SYSTEM] = DIR+ "Cardsystem_D.png";

		allOK_I[ST_INPUT_AES5] = DIR+"InputStatus_AES5_OK.png"; 
		allWarning_I[ST_INPUT_AES5] = DIR+ "InputStatus_AES5_WARNING.png";
		allError_I[ST_INPUT_AES5] = DIR+ "InputStatus_AES5_ERROR.png";
		allNONE_I[ST_INPUT_AES5] = DIR+ "InputStatus_AES5_NONE.png";

		allOK_I[ST_INPUT_AES6] = DIR+"InputStatus_AES6_OK.png"; 
		allWarning_I[ST_INPUT_AES6] = DIR+ "InputStatus_AES6_WARNING.png";
		allError_I[ST_INPUT_AES6] = DIR+ "InputStatus_AES6_ERROR.png";
		allNONE_I[ST_INPUT_AES6] = DIR+ "InputStatus_AES6_NONE.png";

		allOK_I[ST_INPUT_AES7] = DIR+"InputStatus_AES7_OK.png"; 
		allWarning_I[ST_INPUT_AES7] = DIR+ "InputStatus_AES7_WARNING.png";
		allError_I[ST_INPUT_AES7] = DIR+ "InputStatus_AES7_ERROR.png";
		allNONE_I[ST_INPUT_AES7] = DIR+ "InputStatus_AES7_NONE.png";

		allOK_I[ST_INPUT_AES8] = DIR+"InputStatus_AES8_OK.png"; 
		allWarning_I[ST_INPUT_AES8] = DIR+ "InputStatus_AES8_WARNING.png";
		allError_I[ST_INPUT_AES8] = DIR+ "InputStatus_AES8_ERROR.png";
		allNONE_I[ST_INPUT_AES8] = DIR+ "InputStatus_AES8_NONE.png";

		allOK_I[ST_HEALTH_MONTORING] = DIR+"Health_Monitoring_OK.png"; 
		allWarning_I[ST_HEALTH_MONTORING] = DIR+ "Health_Monitoring_WARNING.png";
		allError_I[ST_HEALTH_MONTORING] = DIR+ "Health_Monitoring_ERROR.png";
		allNONE_I[ST_HEALTH_MONTORING] = DIR+ "Health_Monitoring_NONE.png";

		allOK_I[ST_SCAN] = DIR+"scan_ok.png"; 
		allWarning_I[ST_SCAN] = DIR+ "scan_warning.png";
		allError_I[ST_SCAN] = DIR+ "scan_error.png";
		allNONE_I[ST_SCAN] = DIR+ "scan_none.png";

		// OK, warning and error share one image and only none differs, so the play, stop, pause,
		// cue and record categories each show two looks.
		allOK_I[ST_PLAY] = DIR+"play_up.png"; 
		allWarning_I[ST_PLAY] = DIR+ "play_up.png";
		allError_I[ST_PLAY] = DIR+ "play_up.png";
		allNONE_I[ST_PLAY] = DIR+ "play.png";

		allOK_I[ST_STOP] = DIR+"stop_up.png"; 
		allWarning_I[ST_STOP] = DIR+ "stop_up.png";
		allError_I[ST_STOP] = DIR+ "stop_up.png";
		allNONE_I[ST_STOP] = DIR+ "stop.png";

		allOK_I[ST_PAUSE] = DIR+"pause_up.png"; 
		allWarning_I[ST_PAUSE] = DIR+ "pause_up.png";
		allError_I[ST_PAUSE] = DIR+ "pause_up.png";
		allNONE_I[ST_PAUSE] = DIR+ "pause.png";

		allOK_I[ST_CUE] = DIR+"cue_up.png"; 
		allWarning_I[ST_CUE] = DIR+ "cue_up.png";
		allError_I[ST_CUE] = DIR+ "cue_up.png";
		allNONE_I[ST_CUE] = DIR+ "cue.png";

		allOK_I[ST_AUD_LOCK] = DIR+"Audio_lock_ok.png"; 
		allWarning_I[ST_AUD_LOCK] = DIR+ "Audio_lock_warning.png";
		allError_I[ST_AUD_LOCK] = DIR+ "Audio_lock_error.png";
		allNONE_I[ST_AUD_LOCK] = DIR+ "Audio_lock_none.png";

		allOK_I[ST_LIMIT] = DIR+"limits_ok.png"; 
		allWarning_I[ST_LIMIT] = DIR+ "limits_warning.png";
		allError_I[ST_LIMIT] = DIR+ "limits_error.png";
		allNONE_I[ST_LIMIT] = DIR+ "limits_none.png";

		allOK_I[ST_PICTURE] = DIR+"picture_ok.png"; 
		allWarning_I[ST_PICTURE] = DIR+ "picture_warning.png";
		allError_I[ST_PICTURE] = DIR+ "picture_error.png";
		allNONE_I[ST_PICTURE] = DIR+ "picture_none.png";

		allOK_I[ST_PICTURE_LOCK] = DIR+"picture_lock_ok.png"; 
		allWarning_I[ST_PICTURE_LOCK] = DIR+ "picture_lock_warning.png";
		allError_I[ST_PICTURE_LOCK] = DIR+ "picture_lock_error.png";
		allNONE_I[ST_PICTURE_LOCK] = DIR+ "picture_lock_none.png";

		allOK_I[ST_RECORD] = DIR+"rec_up.png"; 
		allWarning_I[ST_RECORD] = DIR+ "rec_up.png";
		allError_I[ST_RECORD] = DIR+ "rec_up.png";
		allNONE_I[ST_RECORD] = DIR+ "rec.png";

		// The same image in every state.
		allOK_I[ST_POST_RECORD] = DIR+"rec_war.png"; 
		allWarning_I[ST_POST_RECORD] = DIR+ "rec_war.png";
		allError_I[ST_POST_RECORD] = DIR+ "rec_war.png";
		allNONE_I[ST_POST_RECORD] = DIR+ "rec_war.png";

		// Warning and error share one image here, so only OK and none look distinct.
		allOK_I[MEM_STATE] = DIR+"mem_ok.png"; 
		allWarning_I[MEM_STATE] = DIR+ "mem_error.png";
		allError_I[MEM_STATE] = DIR+ "mem_error.png";
		allNONE_I[MEM_STATE] = DIR+ "mem_none.png";

		allOK_I[ST_INPUT_1] = DIR+"InputStatus_IN1_OK.png"; 
		allWarning_I[ST_INPUT_1] = DIR+ "InputStatus_IN1_WARNING.png";
		allError_I[ST_INPUT_1] = DIR+ "InputStatus_IN1_ERROR.png";
		allNONE_I[ST_INPUT_1] = DIR+ "InputStatus_IN1_NONE.png";

		allOK_I[ST_INPUT_2] = DIR+"InputStatus_IN2_OK.png"; 
		allWarning_I[ST_INPUT_2] = DIR+ "InputStatus_IN2_WARNING.png";
		allError_I[ST_INPUT_2] = DIR+ "InputStatus_IN2_ERROR.png";
		allNONE_I[ST_INPUT_2] = DIR+ "InputStatus_IN2_NONE.png";

		allOK_I[ST_INPUT_3] = DIR+"InputStatus_IN3_OK.png"; 
		allWarning_I[ST_INPUT_3] = DIR+ "InputStatus_IN3_WARNING.png";
		allError_I[ST_INPUT_3] = DIR+ "InputStatus_IN3_ERROR.png";
		allNONE_I[ST_INPUT_3] = DIR+ "InputStatus_IN3_NONE.png";

		allOK_I[ST_INPUT_4] = DIR+"InputStatus_IN4_OK.png"; 
		allWarning_I[ST_INPUT_4] = DIR+ "InputStatus_IN4_WARNING.png";
		allError_I[ST_INPUT_4] = DIR+ "InputStatus_IN4_ERROR.png";
		allNONE_I[ST_INPUT_4] = DIR+ "InputStatus_IN4_NONE.png";

		allOK_I[ST_INPUT_5] = DIR+"InputStatus_IN5_OK.png"; 
		allWarning_I[ST_INPUT_5] = DIR+ "InputStatus_IN5_WARNING.png";
		allError_I[ST_INPUT_5] = DIR+ "InputStatus_IN5_ERROR.png";
		allNONE_I[ST_INPUT_5] = DIR+ "InputStatus_IN5_NONE.png";

		allOK_I[ST_INPUT_6] = DIR+"InputStatus_IN6_OK.png"; 
		allWarning_I[ST_INPUT_6] = DIR+ "InputStatus_IN6_WARNING.png";
		allError_I[ST_INPUT_6] = DIR+ "InputStatus_IN6_ERROR.png";
		allNONE_I[ST_INPUT_6] = DIR+ "InputStatus_IN6_NONE.png";

		allOK_I[ST_INPUT_7] = DIR+"InputStatus_IN7_OK.png"; 
		allWarning_I[ST_INPUT_7] = DIR+ "InputStatus_IN7_WARNING.png";
		allError_I[ST_INPUT_7] = DIR+ "InputStatus_IN7_ERROR.png";
		allNONE_I[ST_INPUT_7] = DIR+ "InputStatus_IN7_NONE.png";

		allOK_I[ST_INPUT_8] = DIR+"InputStatus_IN8_OK.png"; 
		allWarning_I[ST_INPUT_8] = DIR+ "InputStatus_IN8_WARNING.png";
		allError_I[ST_INPUT_8] = DIR+ "InputStatus_IN8_ERROR.png";
		allNONE_I[ST_INPUT_8] = DIR+ "InputStatus_IN8_NONE.png";

		allOK_I[ST_OUTPUT_1] = DIR+"picture_op1_ok.png"; 
		allWarning_I[ST_OUTPUT_1] = DIR+ "picture_op1_warning.png";
		allError_I[ST_OUTPUT_1] = DIR+ "picture_op1_error.png";
		allNONE_I[ST_OUTPUT_1] = DIR+ "picture_op1_none.png";

		allOK_I[ST_OUTPUT_2] = DIR+"picture_op2_ok.png"; 
		allWarning_I[ST_OUTPUT_2] = DIR+ "picture_op2_warning.png";
		allError_I[ST_OUTPUT_2] = DIR+ "picture_op2_error.png";
		allNONE_I[ST_OUTPUT_2] = DIR+ "picture_op2_none.png";
		
		// Uses the shared default images, and the caption set on the last line of the block is
		// what sets it apart from the categories that follow.
		allOK_I[ST_UTP] = DIR+"InputStatus_Default_OK.png"; 
		allWarning_I[ST_UTP] = DIR+ "InputStatus_Default_WARNING.png";
		allError_I[ST_UTP] = DIR+ "InputStatus_Default_ERROR.png";
		allNONE_I[ST_UTP] = DIR+ "InputStatus_Default_NONE.png";
		allIconName[ST_UTP] = UTP_ICON_NAME;

		allOK_I[ST_SFP] = DIR+"InputStatus_Default_OK.png"; 
		allWarning_I[ST_SFP] = DIR+ "InputStatus_Default_WARNING.png";
		allError_I[ST_SFP] = DIR+ "InputStatus_Default_ERROR.png";
		allNONE_I[ST_SFP] = DIR+ "InputStatus_Default_NONE.png";
		allIconName[ST_SFP] = SFP_ICON_NAME;

		allOK_I[ST_ASI1] = DIR+"InputStatus_Default_OK.png"; 
		allWarning_I[ST_ASI1] = DIR+ "InputStatus_Default_WARNING.png";
		allError_I[ST_ASI1] = DIR+ "InputStatus_Default_ERROR.png";
		allNONE_I[ST_ASI1] = DIR+ "InputStatus_Default_NONE.png";
		allIconName[ST_ASI1] = AS1_ICON_NAME;

		allOK_I[ST_ASI2] = DIR+"InputStatus_Default_OK.png"; 
		allWarning_I[ST_ASI2] = DIR+ "InputStatus_Default_WARNING.png";
		allError_I[ST_ASI2] = DIR+ "InputStatus_Default_ERROR.png";
		allNONE_I[ST_ASI2] = DIR+ "InputStatus_Default_NONE.png";
		allIconName[ST_ASI2] = AS2_ICON_NAME;

		// Uses the blank default images but the same ASI1 and ASI2 captions as ST_ASI1 and
		// ST_ASI2, so only the artwork differs between those pairs.
		allOK_I[ST_ASI1_GA] = DIR+"icon_blank_default_ok.png"; 
		allWarning_I[ST_ASI1_GA] = DIR+"icon_blank_default_warning.png";
		allError_I[ST_ASI1_GA] = DIR+"icon_blank_default_error.png";
		allNONE_I[ST_ASI1_GA] = DIR+ "icon_blank_default_none.png";
		allIconName[ST_ASI1_GA] = AS1_ICON_NAME;

		allOK_I[ST_ASI2_GA] = DIR+"icon_blank_default_ok.png"; 
		allWarning_I[ST_ASI2_GA] = DIR+"icon_blank_default_warning.png";
		allError_I[ST_ASI2_GA] = DIR+"icon_blank_default_error.png";
		allNONE_I[ST_ASI2_GA] = DIR+ "icon_blank_default_none.png";
		allIconName[ST_ASI2_GA] = AS2_ICON_NAME;

		allOK_I[ST_INPUT_RX] = DIR+"InputStatus_Default_OK.png";
		allWarning_I[ST_INPUT_RX] = DIR+ "InputStatus_Default_WARNING.png";
		allError_I[ST_INPUT_RX] = DIR+ "InputStatus_Default_ERROR.png";
		allNONE_I[ST_INPUT_RX] = DIR+ "InputStatus_Default_NONE.png";
		allIconName[ST_INPUT_RX] = RX_ICON_NAME;
		
		allOK_I[ST_INPUT_RX_A] = DIR+"InputStatus_Default_OK.png";
		allWarning_I[ST_INPUT_RX_A] = DIR+ "InputStatus_Default_WARNING.png";
		allError_I[ST_INPUT_RX_A] = DIR+ "InputStatus_Default_ERROR.png";
		allNONE_I[ST_INPUT_RX_A] = DIR+ "InputStatus_Default_NONE.png";
		allIconName[ST_INPUT_RX_A] = RX_A_ICON_NAME;
		
		allOK_I[ST_INPUT_RX_B] = DIR+"InputStatus_Default_OK.png";
		allWarning_I[ST_INPUT_RX_B] = DIR+ "InputStatus_Default_WARNING.png";
		allError_I[ST_INPUT_RX_B] = DIR+ "InputStatus_Default_ERROR.png";
		allNONE_I[ST_INPUT_RX_B] = DIR+ "InputStatus_Default_NONE.png";
		allIconName[ST_INPUT_RX_B] = RX_B_ICON_NAME;

		allOK_I[ST_IN] = DIR+"InputStatus_Default_OK.png"; 
		allWarning_I[ST_IN] = DIR+ "InputStatus_Default_WARNING.png";
		allError_I[ST_IN] = DIR+ "InputStatus_Default_ERROR.png";
		allNONE_I[ST_IN] = DIR+ "InputStatus_Default_NONE.png";
		allIconName[ST_IN] = IN_ICON_NAME;

		allOK_I[ST_INPUT_A] = DIR+"InputStatus_Default_OK.png"; 
		allWarning_I[ST_INPUT_A] = DIR+ "InputStatus_Default_WARNING.png";
		allError_I[ST_INPUT_A] = DIR+ "InputStatus_Default_ERROR.png";
		allNONE_I[ST_INPUT_A] = DIR+ "InputStatus_Default_NONE.png";
		allIconName[ST_INPUT_A] = INPUT_A_ICON_NAME;

		allOK_I[ST_INPUT_B] = DIR+"InputStatus_Default_OK.png"; 
		allWarning_I[ST_INPUT_B] = DIR+ "InputStatus_Default_WARNING.png";
		allError_I[ST_INPUT_B] = DIR+ "InputStatus_Default_ERROR.png";
		allNONE_I[ST_INPUT_B] = DIR+ "InputStatus_Default_NONE.png";
		allIconName[ST_INPUT_B] = INPUT_B_ICON_NAME;

		allOK_I[ST_INPUT_3G] = DIR+"InputStatus_Default_OK.png"; 
		allWarning_I[ST_INPUT_3G] = DIR+ "InputStatus_Default_WARNING.png";
		allError_I[ST_INPUT_3G] = DIR+ "InputStatus_Default_ERROR.png";
		allNONE_I[ST_INPUT_3G] = DIR+ "InputStatus_Default_NONE.png";
		allIconName[ST_INPUT_3G] = INPUT_3G_ICON_NAME;

		allOK_I[ST_INPUT_C] = DIR+"InputStatus_Default_OK.png"; 
		allWarning_I[ST_INPUT_C] = DIR+ "InputStatus_Default_WARNING.png";
		allError_I[ST_INPUT_C] = DIR+ "InputStatus_Default_ERROR.png";
		allNONE_I[ST_INPUT_C] = DIR+ "InputStatus_Default_NONE.png";
		allIconName[ST_INPUT_C] = INPUT_C_ICON_NAME;

		allOK_I[ST_INPUT_D] = DIR+"InputStatus_Default_OK.png"; 
		allWarning_I[ST_INPUT_D] = DIR+ "InputStatus_Default_WARNING.png";
		allError_I[ST_INPUT_D] = DIR+ "InputStatus_Default_ERROR.png";
		allNONE_I[ST_INPUT_D] = DIR+ "InputStatus_Default_NONE.png";
		allIconName[ST_INPUT_D] = INPUT_D_ICON_NAME;
		
	}
	///////////////////////////////////////////////////////////////////////////////////////////

	/////////////////////////////////////////////////////////////////////////////////////////
	// LOCAL INSTANCE DATA

	private DashItemInterface[] items;
	/**
	 * Set and cleared by the label mouse listeners on the Swing thread and read by ScanThread,
	 * which cuts its pauses short once the pointer is over an icon.
	 */
	private boolean mouseIn=false;
	/**
	 * Index of the label the pointer last entered, or -1 before any hover. It is kept after the
	 * pointer leaves, and the round-robin scans start just after it.
	 */
	private int categoryMouseIndex=-1;
	/**
	 * Cleared by killIt: ScanThread's loop stops at its next check, and MyJLabel stops drawing
	 * icons.
	 */
	private volatile boolean activated = true;
	/**
	 * True until the end of ScanThread's first pass; meanwhile the message loops skip their
	 * pauses, so every icon is drawn at once.
	 */
	private boolean firstTime = true;
	/**
	 * Set by statusChanged only when exactly one ready item is in error or warning; the run loop
	 * then shows that item's messages again and again instead of cycling.
	 */
	private boolean oneStatusInE_W = false;
	/**
	 * Index of the single item in error or warning, or -1 when none is tracked. The run loop sets
	 * it back to -1 after un-highlighting the item once the single-item case ends.
	 */
	private int indexE_W = -1;
	/**
	 * Number of ready items in error or warning at the last statusChanged; zero, after the first
	 * pass and with the pointer away, sends the run loop into its idle wait.
	 */
	private int e_w_counter;
	/**
	 * Set when the pointer leaves a label and cleared when it enters one; statusChanged also
	 * clears it when the same single item is still the only one in error or warning.
	 */
	private boolean mouseInOut = false;
	/**
	 * One entry per item; a zero puts a spacer before that item's icon. When not null it needs at
	 * least items.length entries, and it only takes effect at the next initComponents.
	 */
	private int[ ] gaps;

	/**
	 * Sized to NUMBER_OF_CATS in the constructor but filled only for the categories some item asks
	 * for, by loadImagesForThisCategory.
	 */
	private ImageIcon allOK[ ];
	private ImageIcon allWarning[ ];
	private ImageIcon allError[ ];
	private ImageIcon allNone[ ];
	/**
	 * Kept so that killIt can remove the exact listener objects it added to each label.
	 */
	MouseListener[ ] listeners;

	/**
	 * Started once by allItemsCreated; later builds reuse the running thread.
	 */
	private ScanThread scanThread;

	/**
	 * The board has no parameter of its own; both IDs are null, and the matching setters further
	 * down always veto.
	 */
	public String getParamID() { return null; }
	public String getParamIDInfo() { return null; }
	/**
	 * Returns the array passed to setCategories as is, or null if it was never called.
	 */
	public DashItemInterface[ ] getItems() { return items; }
	/**
	 * Must come before processAllData, which reads items. Each item is told its index here, and
	 * that index is what it later passes back to itemStatusChanged.
	 */
	public void setCategories(DashItemInterface[ ] items) {
		this.items = items;
		for ( int i=0; i<items.length; i++ ) items[i].setListener(this, i);
	}
	
	/**
	 * Replaces the caption under one label; an index past the end of lblImages is ignored. A
	 * category outside 0 to 113 clears the caption, and a category with no name also ends up null;
	 * for example category 100 (ST_SFP) gives "SFP" and -1 gives null. lblImages must already be
	 * built.
	 */
	public void setItemText(int category, int index) {
		if (index < lblImages.length) {
			if (category >= 0 && category < allIconName.length) {
				lblImages[index].setIconText(allIconName[category]);
			} else {
				lblImages[index].setIconText(null);
			}
		}
	}
	
	/**
	 * Only stored; the spacing changes at the next call to initComponents.
	 */
	public void setGaps(int[ ] gaps) {
		this.gaps = gaps;
	}

	/**
	 * Always true for this panel.
	 */
	public boolean isProxyRequired() { return true; }

	/**
	 * Entry point once data is ready: gives the items their icons, builds the panel and starts the
	 * scan thread if it is not running.
	 */
	public void processAllData() {
		allItemsCreated();
	}
	
	/**
	 * Left empty; changes arrive through the items' callbacks to statusChanged and
	 * itemStatusChanged.
	 */
	public void processUpdate(String id) {}

	/**
	 * Maps each item's two parameter IDs to that item, and merges in the map of an item that holds
	 * several. The key DASH_BOARD maps to this board. Hashtable accepts no null keys, so every ID
	 * must be non-null, and a repeated ID keeps the item put last. The size passed in is only the
	 * starting capacity.
	 */
	public Hashtable getBeans() {
		Hashtable x = new Hashtable(items.length);
		for ( int i=0; i<items.length; i++ ) {
			if (items[i] instanceof DashMultiItemInterface) { // Handle multi icons 
				x.putAll(((DashMultiItemInterface) items[i]).getBeans());
			} else { 
				x.put(items[i].getParamID(), items[i]);
				x.put(items[i].getParamIDInfo(), items[i]);
			}
		}
		x.put("DASH_BOARD", this);
		return x;
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	// LOCAL METHODS
	private void loadImagesForThisCategory(int i) {
		// Reloads all four icons for one category each time it is called, replacing the entries in
		// this instance's arrays. getResource returns null for a path with no resource, so every
		// path in the tables must exist on the classpath.
		Class cls = getClass();
		allOK[i] = new ImageIcon(cls.getResource(allOK_I[i]));
		allWarning[i] = new ImageIcon(cls.getResource(allWarning_I[i]));
		allError[i] = new ImageIcon(cls.getResource(allError_I[i]));
		allNone[i] = new ImageIcon(cls.getResource(allNONE_I[i]));
	}
	//////////////////////////////////////////////////////////////////////////////////////////
	
	
	private void allItemsCreated() {
		// Here we go and for every item we set the icons that we want to have for it
		for ( int i=0; i<items.length; i++ ) {
			// Position j in this array is the item's icon slot and the value is the category; an
			// item with {ST_SFP, ST_UTP} gets the SFP images in slot 0 and the UTP images in slot
			// 1. A null array gives the item no icons.
			int[ ] indexIcons = items[i].getIconsCategories();
			if (indexIcons != null) {
				for ( int j=0; j<indexIcons.length; j++ ) {
					int index = indexIcons[j];
					// Loading comes first so the item gets the icons just built; two items asking
					// for the same category each trigger a reload, and the later load replaces the
					// array entries.
					loadImagesForThisCategory(index); // First we load image for that category
					items[i].setOK(j, allOK[index]);
					items[i].setWarning(j, allWarning[index]);
					items[i].setError(j, allError[index]);
					items[i].setNone(j, allNone[index]);
				}
			}
		}
		// Here we create the panels which hold these icons
		initComponents();
		// Only the first call starts the thread, so calling processAllData again rebuilds the
		// labels without starting a second scanner.
		if (scanThread == null) {
			scanThread = new ScanThread();
			scanThread.start();
		}
	}

	private void initComponents() {
		// Clears any earlier build, so calling this again does not add the panels twice.
		removeAll();
		// The 11 here matches 8 + 3, the third values in the two constraints used below, so a
		// change to one of these needs the others changed too.
		setLayout(new MTGridLayout(11, 1));
		pnlImages = new JPanel();
		// The shared painter is installed on each new panel, so the logo and any status message
		// show up again after a rebuild.
		pnlImages.setUI(pnlUI);
		// cBak is the background taken from this panel at construction, which is also the off
		// colour of every label.
		pnlImages.setBackground(cBak);
        pnlImages.setBorder(new BevelBorder(BevelBorder.RAISED));
        pnlImages.setLayout(new BoxLayout(pnlImages, BoxLayout.X_AXIS));
		// Both arrays are reallocated at items.length on each build, so their indexes always line
		// up with items.
		lblImages = new MyJLabel[items.length];
		// 24 pixels wide; the top 24 rows hold the icon and the rows below hold the caption that
		// drawItG paints.
		Dimension dim = new Dimension(24, 36);
		listeners = new MouseAdapter[items.length];
		for ( int i=0; i<items.length; i++ ) {

			// A zero gap puts a spacer label in front of this icon
			if (gaps != null) {
				// Only a zero adds the two-space spacer; any other value adds nothing.
				if (gaps[i] == 0) {
					pnlImages.add(new JLabel("  "));
				}
			}

			lblImages[i] = new MyJLabel();
			lblImages[i].setMaximumSize(dim);
			lblImages[i].setMinimumSize(dim);
			lblImages[i].setPreferredSize(dim);
			// The label shows the name of the last category of this item that has one
			int[ ] indexIcons = items[i].getIconsCategories();
			if ( indexIcons != null ) {
				for ( int j=0; j<indexIcons.length; j++ ) {
					// When several categories of an item have a name, the last one wins; {ST_UTP,
					// ST_SFP} ends up showing "SFP".
					if ( allIconName[indexIcons[j]] != null ) lblImages[i].setIconText(allIconName[indexIcons[j]]);
				}
			}
			
			pnlImages.add(lblImages[i]);
			lblImages[i].validate();
			lblImages[i].invalidate();
			// The anonymous listener needs a final copy, because the loop variable changes on each
			// pass.
			final int index = i;
			// Entering a label points categoryMouseIndex at it so ScanThread shows that item next.
			// Leaving keeps the index, so the next cycle starts just after the item hovered last.
			lblImages[i].addMouseListener( listeners[i] = new MouseAdapter() {
				public void mouseEntered(MouseEvent me)  { mouseIn = true; categoryMouseIndex = index; mouseInOut = false; }
				public void mouseExited(MouseEvent me)   { mouseIn = false; mouseInOut = true; }
			} );
		}
		lblMessages = new JLabel();
		// The message label is created before _setText below, which needs it to exist.
		lblMessages.setFont(MTBeanConstants.fnt10);
		add(pnlImages, new MTGridLayoutConstraint(0, 0, 8, 1));
		pnlImages.validate();
		pnlImages.invalidate();
		// Placeholder text that stays until ScanThread first writes or clears the line.
		_setText("Status messages");
		add(lblMessages, new MTGridLayoutConstraint(8, 0, 3, 1));
		validate();
		invalidate();
		repaint();
	}

	/**
	 * Called both during the build and from ScanThread to show or clear one message.
	 */
	private void _setText(String x) {
		lblMessages.setText(x);
	}

	/**
	 * Scan Thread
	 * 
	 */
	private class ScanThread extends Thread 
	{
		/**
		 * The last message array fetched, shared by showIconAndMessage and
		 * showIconAndMessageMouseInn.
		 */
		String[ ] messages;
		/**
		 * The thread name shows up in logs and thread dumps.
		 */
		ScanThread() {
			super( "MTDashBoard3.ScanThread" );
		}
		/**
		 * Each pass refreshes every icon through statusChanged and then picks one mode: idle when
		 * nothing is in error or warning, hover when the pointer is on an icon, the single error
		 * or warning item, or a cycle through all failing items. An exception anywhere ends the
		 * loop and the thread; it is logged, and the loop is not restarted.
		 */
		public void run() {
			try {
				while ( activated ) {
					statusChanged();
					// No longer a single item in error/warning: reset the one that was highlighted
					if ( !oneStatusInE_W && indexE_W != -1) {
						// The highlight is cleared only if the item is ready, but the index is
						// reset either way, so that item is not handled here again.
						if (items[indexE_W].isReady()) {
							lblImages[indexE_W].fore = items[indexE_W].getActiveIconCategory();
							lblImages[indexE_W].drawIt(false);
						}
						indexE_W = -1; 
					}
			
					// The first pass never idles, so every icon is drawn once. The wait is up to
					// ten steps of 100 ms, about one second, and each step is skipped once the
					// pointer enters, so hovering takes effect within about 100 ms.
					if (!firstTime && e_w_counter == 0 && !mouseIn) {
						_setText("");
						// Let's wait for something to happen
						for (int k=0; k<10; k++) {
							if (!mouseIn) Thread.sleep(100); // If Mouse is in we won't wait
						}
					} else if ( mouseIn ) {
						// Here we have to check icon for which MOUSE is in
						// And we loop through it's messages all the while MOUSE is here
						int indx = categoryMouseIndex;
						// indx keeps the hovered index from before the call, so the check below
						// can tell whether the pointer moved to another icon while the messages
						// were showing.
						showIconAndMessageMouseInn(categoryMouseIndex);
						// If the pointer is still on the same icon, there is a further pause of up
						// to 3 × 100 ms before the next pass shows its messages again; a move
						// skips it at once.
						if ( indx == categoryMouseIndex ) {
							for ( int i=0; i<3; i++ )  {
								if ( mouseIn && indx == categoryMouseIndex ) Thread.sleep(100);
							} 
						}
					} else {
						if ( oneStatusInE_W ) {
							// Shows only the single item's messages and then waits up to one
							// second; continue skips the first-pass repaint at the end of this
							// pass.
							showE_WItem();
							for (int k=0; k<10; k++) {
								if (!mouseIn) Thread.sleep(100); // If Mouse is in we won't wait
							}
							continue;
						} else {
							// Here we have a cycle
							int counter = 0;
							// Round-robin start just after the last hovered index. With 5 items
							// and categoryMouseIndex -1 it visits 0, 1, 2, 3, 4; with index 3 it
							// visits 4, 0, 1, 2, 3. It always takes items.length steps unless the
							// pointer enters.
							int i = categoryMouseIndex;
							do {
								i++;
								i = i % items.length;
								// Only ready items in error or warning are shown; the boolean that
								// showIconAndMessage returns is not used here.
								if ( items[i].isReady() && items[i].isInErrorOrWarning() ) {
									showIconAndMessage(i);
									if (mouseIn) { // If mouse happens in the area of Icons - let's go and show it's state
										break;
									}
								}
								counter++;
							} while (counter != items.length);
						}
					}

					// Ends the first pass: the panel is repainted once, and from now on the
					// message loops pause between messages.
					if (firstTime) { pnlImages.repaint(); firstTime = false; }
				}
			} catch ( Exception e ) { log.error("ScanThread.run", e); }
			// Reached after killIt clears activated, or after an exception.
			log.debug("ScanThread.run - FINISHED");
		}
		
		/**
		 * Passes false to getMessageString. For a null array it only updates and un-highlights the
		 * icon, returning true only when the board has one item. Otherwise each message is
		 * highlighted and shown for up to one second, then un-highlighted and cleared, with up to
		 * one more second before the next one. Three messages with the pointer away take about
		 * five seconds: shown, gap, shown, gap, shown. An exception is logged and gives true.
		 */
		private boolean showIconAndMessage(int i) {
			try {
				if (items[i].isReady()) {
					messages = items[i].getMessageString(false);
					if ( messages == null) {
						// paint later sets the label's icon back to null and draws fore itself, so
						// fore is what actually shows.
						lblImages[i].setIcon(items[i].getActiveIconCategory());
						lblImages[i].fore = items[i].getActiveIconCategory();
						lblImages[i].drawIt(false);
						return (items.length == 1);
					}
					for ( int k=0; k<messages.length; k++ ) {
						lblImages[i].fore = items[i].getActiveIconCategory();
						lblImages[i].drawIt(true);
						_setText(messages[k]);
						if ( !firstTime ) {
							// If the pointer arrives during a message, the highlight is removed
							// and the method returns at once, so the run loop can switch to hover
							// mode.
							if ( mouseIn ) {
								lblImages[i].fore = items[i].getActiveIconCategory();
								lblImages[i].drawIt(false);
								return true;
							}
							for (int j=0; j<10; j++) {
								if (!mouseIn) Thread.sleep(100); // If Mouse is in we won't wait
							}
						}
						lblImages[i].fore = items[i].getActiveIconCategory();
						lblImages[i].drawIt(false);
						_setText("");
						// No pause follows the last message, so the next item's first message
						// comes straight after it.
						if ( !firstTime && messages.length != k+1 ) {
							for (int j=0; j<10; j++) {
								if (!mouseIn) Thread.sleep(100); // If Mouse is in we won't wait
							}
						}
					}
				}
			} catch ( Exception e ) { log.error("ScanThread.showIconAndMessage", e); }
			return true;
		}
		
		/**
		 * Passes true to getMessageString and draws in hover mode, so the highlight follows
		 * mouseInState instead of on. Each message stays for up to one second, but only while the
		 * pointer stays on this same icon. The last message is left on the message line.
		 */
		private void showIconAndMessageMouseInn(int i) {
			try {
				if (items[i].isReady()) {
					messages = items[i].getMessageString(true);
					for ( int k=0; k<messages.length; k++ ) {
						lblImages[i].fore = items[i].getActiveIconCategory();
						lblImages[i].drawItMouseIn(true);
						_setText(messages[k]);
						if ( !firstTime ) {
							for (int j=0; j<10; j++) {
								if (mouseIn && categoryMouseIndex == i) Thread.sleep(100); // Wait only while the mouse stays on this icon
							}
						}
						lblImages[i].fore = items[i].getActiveIconCategory();
						lblImages[i].drawItMouseIn(false);
					}
				}
			} catch ( Exception e ) { log.error("ScanThread.showIconAndMessageMouseInn", e); }
		}
		
		/**
		 * Uses a local array, so the shared messages field is not changed. Each message is
		 * highlighted for up to one second, ending early once the pointer enters. The highlight is
		 * cleared only when the pointer is in; otherwise it stays until the run loop or
		 * itemStatusChanged draws the label again without it.
		 */
		private void showE_WItem() {
			try {
				int i = indexE_W;
				if (items[i].isReady()) {
					String[ ] messages = items[i].getMessageString(true);
					for ( int k=0; k<messages.length; k++ ) {
						lblImages[i].fore = items[i].getActiveIconCategory();
						lblImages[i].drawIt(true);
						_setText(messages[k]);
						for (int j=0; j<10; j++) {
							if (!mouseIn) Thread.sleep(100); // If Mouse is in we won't wait
							else break;
						}
						if ( mouseIn ) {
							lblImages[i].fore = items[i].getActiveIconCategory();
							lblImages[i].drawIt(false);
						}
					}
				}
			} catch ( Exception e ) {}
		}
		
	}
	
	/**
	 * Field initializers run before the constructor body, so this captures the background the
	 * panel has at that moment. The value is used for the images panel, the label off colour and
	 * the idle image.
	 */
	Color cBak = getBackground();
	
	/**
	 * Drawn by BPUI against the right edge of the images panel.
	 */
	private Image logo;
	/**
	 * Both are 24 × 32 images filled pixel by pixel in the constructor, one solid yellow and one
	 * in the panel background colour.
	 */
	private BufferedImage background, idle;
	
	/**
	 * Loads the logo, builds the two solid images and allocates the icon arrays; the icons
	 * themselves load later, in allItemsCreated.
	 */
	public MTDashBoard3()
	{
		Class cls = getClass();
		// UIManager.getString gives null when the key is not set, and the built-in resource path
		// below is used instead.
		String imageName = UIManager.getString("miranda.logo");
		if (imageName == null) {
			imageName = "/com/briberia/icontrol/images/png/general/Miranda_logo_transp.png";
		}
		logo = new ImageIcon(cls.getResource(imageName)).getImage();
		background = new BufferedImage(24, 32, BufferedImage.TYPE_INT_RGB);
		for ( int i=0; i<24; i++ ) {
			for ( int j=0; j<32; j++ ) {
				background.setRGB(i, j, Color.yellow.getRGB());
			}
		}
		// Read once here so the loop below does not call getRGB for every pixel.
		int cBakRGB = cBak.getRGB();
				
		idle = new BufferedImage(24, 32, BufferedImage.TYPE_INT_RGB);
		for ( int i=0; i<24; i++ ) {
			for ( int j=0; j<32; j++ ) {
				idle.setRGB(i, j, cBakRGB);
			}
		}
		
		// One slot per category; allItemsCreated fills only the categories that the items list.
		allOK = new ImageIcon[NUMBER_OF_CATS];
		allWarning = new ImageIcon[NUMBER_OF_CATS];
		allError = new ImageIcon[NUMBER_OF_CATS];
		allNone = new ImageIcon[NUMBER_OF_CATS];
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////////
	// MY JLABEL - I NEED TO BUILD IT MY WAY
	class MyJLabel extends JLabel 
	{
		private static final long serialVersionUID = -9177827851292447931L;
        
		/**
		 * Null means no caption; otherwise drawItG centres this text under the icon.
		 */
		String iconText; // If we have special names - we are showing them on this Bean
		/**
		 * fore is the icon drawItG paints; ScanThread, statusChanged and itemStatusChanged set it
		 * directly before asking for a repaint.
		 */
		Icon back, fore;
        /**
         * on is the highlight used in normal mode, mouseInState the one used in hover mode, and
         * mouseInAsk selects which of the two drawItG reads.
         */
        boolean on;
        boolean mouseInAsk;
        boolean mouseInState;
        
        /**
         * cON fills behind a highlighted icon; cOFF is the panel background, taken when the label
         * is built.
         */
        Color cON = new Color(205, 181, 219);
        Color cOFF = cBak;
        
        void setIconText(String iconText) { this.iconText = iconText; }
        
        /**
         * drawIt and drawItMouseIn only set flags and ask Swing to repaint; each one also switches
         * mouseInAsk, so the most recent call decides which flag the paint reads.
         */
        void drawIt(boolean on) { mouseInAsk = false; this.on = on; repaint(); }
        void drawItMouseIn(boolean on) { mouseInState = on; mouseInAsk = true; repaint(); }
        /**
         * Repaints with the flags as they are, after statusChanged swaps fore.
         */
        void drawItAsItIs() { repaint(); }

        /**
         * Fills the 24 × 24 icon box with the on or off colour and paints fore at the origin. When
         * there is a caption, it clears the strip below and draws the text centred at baseline 31.
         * A text 18 pixels wide starts at x = (24 - 18) / 2 = 3, and one wider than 24 starts at a
         * negative x.
         */
        void drawItG(Graphics g) {
        	
            // Draws nothing when no icon has been assigned yet or after killIt, leaving just what
            // super.paint drew.
            if (fore == null || !activated) { return; }
            if (mouseInAsk) {
            	g.setColor(mouseInState ? cON : cOFF);
            } else {
            	g.setColor(on ? cON : cOFF);
            }
            g.fillRect(0, 0, 24, 24);
            fore.paintIcon(this, g, 0, 0);
            if (iconText != null) {
            	g.setColor(cOFF);
            	g.fillRect(0, 25, 24, 36);
            	
	            g.setColor(Color.BLACK);
	            // A 10-point plain font is built anew on every paint.
	            Font f = new Font("Arial Unicode MS", Font.PLAIN, 10);
	            g.setFont(f);
	            FontMetrics fm = g.getFontMetrics(f);
	            Rectangle2D rect = fm.getStringBounds(iconText, g);
	            int textWidth = (int) rect.getWidth();
	            int x = (24 - textWidth) / 2;
	            g.drawString(iconText, x, 31);
            }
        }

        /**
         * super.paint draws the standard label first; clearing the icon then drops anything set
         * through setIcon, so from here on only fore is drawn, over the top.
         */
        public void paint(Graphics g) { super.paint(g); setIcon(null); drawItG(g); }
	}
	///////////////////////////////////////////////////////////////////////////////////////////////////
	
	
	///////////////////////////////////////////////////////////////////////////////////////////
	// PROXY
	public void setParamID(String paramID) throws PropertyVetoException { throw new PropertyVetoException(null,null); }
	/**
	 * Both parameter setters always veto, because the board has no parameter of its own.
	 */
	public void setParamIDInfo(String paramID) throws PropertyVetoException { throw new PropertyVetoException(null,null); }
	///////////////////////////////////////////////////////////////////////////////////////////
	
	
	///////////////////////////////////////////////////////////////////////////////////////////
	// ITEMS
	public void killIt() {
		// The flag is cleared first, so the scan thread leaves its loop at its next check and the
		// labels stop drawing icons even before the items are detached.
		activated = false;
		// Each item loses this panel as its listener before it is killed; the null checks cover a
		// board that was never given items or never built.
		if ( items != null ) {
			for ( int i=0; i<items.length; i++ ) {
				items[i].setListener(null, i);
				items[i].killIt();
			}
		}
		if (lblImages != null && lblImages.length > 0) {
			for (int i=0; i<lblImages.length; i++) {
				// Removes the listeners kept in listeners, which share indexes with lblImages.
				lblImages[i].removeMouseListener(listeners[i]);
			}
		}
	}
	
	/**
	 * Called on every ScanThread pass and possibly by items as listener. It visits each item once,
	 * starting just after categoryMouseIndex. For each ready item it updates fore, counts error or
	 * warning, notes the index and repaints. Only an exact count of one sets single-item mode; for
	 * example, items 1 and 3 failing give a count of 2 and no single mode, while only item 2
	 * failing gives indexE_W = 2.
	 */
	public void statusChanged() {
		
		int counter, errWarningCounter, idx;
		counter = 0;
		errWarningCounter = 0;
		idx = -1;
		
		int i = categoryMouseIndex;
		do {
			i++;
			i = i % items.length;
			if (items[i].isReady()) {
				lblImages[i].fore = items[i].getActiveIconCategory();
				if ( items[i].isInErrorOrWarning() ) {  errWarningCounter++; idx = i; } 
				lblImages[i].drawItAsItIs();
			}
			counter++;
		} while (counter != items.length);

		// Zero, or two or more, clear single mode; indexE_W itself is left for the run loop to
		// reset.
		if ( errWarningCounter != 1 ) {
			oneStatusInE_W = false;
		} else {
			oneStatusInE_W = true;
			// A new single item replaces the stored index; the same item again only clears
			// mouseInOut.
			if (indexE_W != idx) { indexE_W = idx; } else {
				if (mouseInOut) { mouseInOut = false; }
			}
		}
		
		// The run loop compares this count with zero to decide whether to idle.
		e_w_counter = errWarningCounter;
	}
	
	/**
	 * Called by an item with its own index. It does nothing before the labels are built, for an
	 * index past their end, or when the item has no active icon. Otherwise it sets the icon and
	 * draws it un-highlighted, which also clears any highlight a message loop left.
	 */
	public void itemStatusChanged(int index) {
		if (lblImages != null && lblImages.length > index && items[index] != null) {
			Icon imIcon = items[index].getActiveIconCategory();
			if (imIcon != null) {
				lblImages[index].fore = imIcon;
				lblImages[index].drawIt(false);
			}
		}
	}
	
	/**
	 * SetBeanEnabled
	 */
	public void setBeanEnabled(boolean t) {}


	/**
	 * Paints the logo against the right edge at y = 7, and once a message has been added, its icon
	 * 2 pixels to the left of the logo. With a panel 400 wide, a logo 100 wide and an icon 24
	 * wide, the logo starts at 300 and the icon at 274. msg is only tested for null; its text is
	 * never drawn.
	 */
	class BPUI extends BasicPanelUI
	{
		String msg = null;
		ImageIcon icon;
		public void paint(Graphics g, JComponent c)
        {
            int logo_width = logo.getWidth(null);
            int panel_width = c.getWidth();
            g.drawImage(logo, panel_width - logo_width, 7, null);
            if (msg != null) {
            	Image ima = icon.getImage();
            	int X = panel_width - logo_width - ima.getWidth(null)- 2;
            	g.drawImage(ima, X, 0, null);
            }
        }
		
		/**
		 * Loads the warning image of the given category on each call, so idxIcon must be a valid
		 * index from 0 to 113. Repainting the outer board redraws the images panel with the new
		 * icon.
		 */
		public void addMessage(String msg, int idxIcon)
		{
			icon = new ImageIcon(MTDashBoard3.class.getResource(allWarning_I[idxIcon]));
			this.msg = msg;
			MTDashBoard3.this.repaint();
		}
	}
	
	/**
	 * Passes the text and category straight to the shared painter, so it works before and after
	 * any rebuild.
	 */
	public void addStatusMessage(String msg, int iconType) {pnlUI.addMessage(msg, iconType);};

}
