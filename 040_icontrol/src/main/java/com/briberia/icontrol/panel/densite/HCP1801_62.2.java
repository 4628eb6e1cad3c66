package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.collapse.CollapsablelayoutListener;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuListener;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuProvider;
import com.briberia.icontrol.beans.tree.GenericTreeSelectionNodeListener;
import com.briberia.icontrol.common.gui.blockartifact.GraphRenderer;
import com.briberia.icontrol.densite.interfaces.HCP1801_0062Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.MediaTracker;
import java.awt.RenderingHints;
import java.awt.event.ActionListener;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.util.HashMap;
import java.util.Map;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.border.BevelBorder;
import javax.swing.plaf.metal.MetalLabelUI;

public class HCP1801_62 extends MTGenericPanel implements
		HCP1801_0062Interface, CollapsablelayoutListener,
		GenericTreePopupMenuListener, GenericTreePopupMenuProvider, 
		GenericTreeSelectionNodeListener, AudioScaleControlParent, ActionListener,
		GraphRenderer.MousePointerInfoListener, OptionPanelListener {

	private static final String[] HOURS_OF_DAY;

	static {
		// Hours below 10 get a leading zero, so 7 gives "07:00" and 13 gives "13:00".
		HOURS_OF_DAY = new String[24];
		for (int i = 0; i < 10; i++)
			HOURS_OF_DAY[i] = new StringBuffer().append("0").append(i).append(
					":00").toString();
		for (int i = 10; i < 24; i++)
			HOURS_OF_DAY[i] = new StringBuffer().append(i).append(":00")
					.toString();
	}

	static final String[] CH_PAIRS = { "AES1", "AES2", "AES3", "AES4", "AES5",
			"AES6", "AES7", "AES8" };

	static final String[] CHANNEL_NAME = { "CH 1", "CH 2", "CH 3", "CH 4",
			"CH 5", "CH 6", "CH 7", "CH 8", "CH 9", "CH 10", "CH 11", "CH 12",
			"CH 13", "CH 14", "CH 15", "CH 16" };

	/**
	 * The 12 rows match the length of VIDEO_TOGGLE_NAMES_HD, the longest toggle list.
	 */
	static final MTGridLayout TOGGLE_GRID_LAYOUT = new MTGridLayout(12, 1);

	/**
	 * Row i covers CH 2i+1 and CH 2i+2, so row 2 reads "Enable CH 5 & 6". Both this table and
	 * TWO_CHANNEL have 8 rows, the same as CH_PAIRS.
	 */
	static final String[][] ONE_CHANNEL = { { "Enable CH 1 & 2" },
			{ "Enable CH 3 & 4" }, { "Enable CH 5 & 6" },
			{ "Enable CH 7 & 8" }, { "Enable CH 9 & 10" },
			{ "Enable CH 11 & 12" }, { "Enable CH 13 & 14" },
			{ "Enable CH 15 & 16" } };

	static final String[][] TWO_CHANNEL = { { "Enable CH 1", "Enable CH 2" },
			{ "Enable CH 3", "Enable CH 4" }, { "Enable CH 5", "Enable CH 6" },
			{ "Enable CH 7", "Enable CH 8" }, { "Enable CH 9", "Enable CH 10" },
			{ "Enable CH 11", "Enable CH 12" },
			{ "Enable CH 13", "Enable CH 14" },
			{ "Enable CH 15", "Enable CH 16" } };

	static final String[] ZONE_NAME = { "Zone 1", "Zone 2", "Zone 3", "Zone 4" };

	static final String[] VIDEO_TOGGLE_NAMES_525 = { "White Max",
			"Luma Min Exp.", "Luma Max Exp.", "Freeze", "Black",
			"CC Validity", "Closed Captions", "VLI", "VITC", "MBD" };


	static final String[] VIDEO_TOGGLE_NAMES_625 = { "White Max",
			"Luma Min Exp.", "Luma Max Exp.", "Freeze", "Black",
		    "WST", "VLI",  "WSS", "VITC", "MBD" };

	static final String[] VIDEO_TOGGLE_NAMES_HD = { "White Max",
		"Luma Min Exp.", "Luma Max Exp.", "Freeze", "Black",
		"CC Validity", "Closed Captions",  "CC Services", "VITC", "AFD", "Dolby-E", "MBD" };

	static int[] TOGGLES_VBI_525 = {0, 1, 2, 3, 8};
	static int[] TOGGLES_VBI_625 = {4, 2, 5, 3, 8};
	static int[] TOGGLES_VBI_HD  = {0, 1, 6, 3, 7, 8};
	
	static final int[] TOGGLE_IDX_V_TO_PARAM = { 
		104, 105, 106,
		108, /* "Freeze"            */
		112,
		0
	};

	static final String[] AUDIO_TOGGLE_NAMES = { "Silence", "Overload",
			"Min Level", "Max Level", "Dynamics", "Phase", "Stereo Width",
			"Imbalance" };

	/**
	 * This array is parallel to AUDIO_TOGGLE_NAMES. Entry i is the parameter for name i, for
	 * example "Phase" maps to 80.
	 */
	static final int[] TOGGLE_IDX_A_TO_PARAM = { 
		16,   /* "Silence"          */
				0, /* "Overload"         */
				32, /* "Min Level"        */
				48, /* "Max Level"        */
				64, /* "Dynamics"         */
				80, /* "Phase"            */
				88, /* "Stereo Width"     */
				96 /* "Imbalance"        */ 
	 };

	static final String[] ALARM_STATUS_NAMES = { "Signal", "White Max",
			"Luma Min Exp.", "Luma Max Exp", "Freeze Zone 1", "Freeze Zone 2",
			"Freeze Zone 3", "Freeze Zone 4", "Black Zone 1", "Black Zone 2",
			"Black Zone 3", "Black Zone 4" };

	static final Color[] STATUS_COLORS = { MTBeanConstants.ALARM_GREEN,
			MTBeanConstants.ALARM_RED, Color.BLACK, Color.GRAY };

	static String[] ALM_PLAYER_TXT = { "OFF", "RALM" };

	/**
	 * Rows share their index with FORMAT_LINES and FORMAT_PIXELS, and each row holds three sizes
	 * that roughly double. Rows keep the display aspect: row 0 is 320 by 240 (4:3) and row 2 is
	 * 480 by 270 (16:9).
	 */
	static final int[][] WIDTH_PLAYER = { { 80, 160, 320 },
			{ 80, 160, 320 }, { 120, 240, 480 }, { 106, 213, 426 } };

	static final int[][] HEIGHT_PLAYER = { { 60, 120, 240 },
			{ 60, 120, 240 }, { 67, 135, 270 }, { 60, 120, 240 } };

	static final int[] FORMAT_LINES = { 480, 576, 1080, 720 };

	static final int[] FORMAT_PIXELS = { 720, 720, 1920, 1280 };

	static final Color[] COLOR_ZONES = { new Color(0, 51, 255),
			new Color(102, 153, 255), new Color(153, 153, 255),
			new Color(204, 204, 255) };

	/**
	 * Both AttributedStrings below are built from this map. The static block that fills it must
	 * therefore run before they are created.
	 */
	static Map attrStringZoneMap = new HashMap();
	static {
		attrStringZoneMap.put(TextAttribute.SIZE, new Float(9.0f));
		attrStringZoneMap.put(TextAttribute.FAMILY, "SansSerif");
	}

	static int WIDTH_STATUS = 12;

	/**
	 * Position i here becomes the mapImages key. The array has 15 entries, the same count as
	 * AFD_STR2.
	 */
	static final String[] imageNames = new String[] {
			"00__4_3_FF_img_in_a_4_3_frm.gif",
			"01__16_9_LB_img_in_a_4_3_frm.gif",
			"02__14_9_LB_img_in_a_4_3_frm.gif",
			"03__4_3_img_S&P_14_9_in_a_4_3_frm.gif",
			"04__16_9_LB_img_S&P_14_9_in_a_4_3_frm.gif",
			"08__16_9_LB_center_img_in_a_4_3_frm.gif",
			"06__16_9_LB_top_img_in_a_4_3_frm.gif",
			"07__14_9_LB_top_img_in_a_4_3_frm.gif",
			"09__4_3_PB_img_in_a_16_9_frm.gif",
			"10__16_9_FF_img_in_a_16_9_frm.gif",
			"11__14_9_PB_img_in_a_16_9_frm.gif",
			"13__16_9_img_S&P_14_9_in_a_16_9_frm.gif",
			"12__4_3_PB_img_S&P_14_9_in_a_16_9_frm.gif",
			"14__16_9_img_S&P_4_3_in_a_16_9_frm.gif",
			"05__16_9_LB_img_S&P_4_3_in_a_4_3_frm.gif", };

	static final String[] AFD_STR2 = {
			"4:3 FF Image in a 4:3 Frame [4:3_8]",
			"16:9 LB Image in a 4:3 Frame [4:3_10]",
			"14:9 LB Image in a 4:3 Frame [4:3_11]",
			"4:3 Image S&P 14:9 in a 4:3 Frame [4:3_13]",
			"16:9 LB Image S&P 14:9 in a 4:3 Frame [4:3_14]",
			">16:9 LB Center Image in a 4:3 Frame [4:3_4]",
			"16:9 LB Top Image in a 4:3 Frame [4:3_2]",
			"14:9 LB Top Image in a 4:3 Frame [4:3_3]",
			"16:9 FF Image in a 16:9 Frame [16:9_8]",
			"4:3 PB Image in a 16:9 Frame [16:9_9]",
			"14:9 PB Image in a 16:9 Frame [16:9_11]",
			"16:9 Image S&P 14:9 in a 16:9 Frame [16:9_14]",
			"4:3 PB Image S&P 14:9 in a 16:9 Frame [16:9_13]",
			"16:9 Image S&P 4:3 in a 16:9 Frame [16:9_15]",
			"16:9 Image S&P 4:3 in a 4:3 Frame [4:3_8]" };

	static HashMap mapImages = new HashMap();

	static ImageLoader loader = new ImageLoader();
	static {
		// Static initializers run in textual order. loadImages reads imageNames and fills
		// mapImages, so both must stay declared above this block, or it would see them as null.
		loader.loadImages();
	}

	
	static final String[] DOLBY_PROGRAM_NAMES = { "5.1 + 2",
		"5.1 + 1 + 1", "4 + 4", "4 + 2 + 2", "4 + 2 + 1 + 1",
		"4 + 1 + 1 + 1 + 1", "2 + 2 + 2 + 2", "2 + 2 + 2 + 1 + 1",
		"2 + 2 + 1 + 1 + 1 + 1", "2 + 1 + 1 + 1 + 1 + 1 + 1",
		"1 + 1 + 1 + 1 + 1 + 1 + 1 + 1", "5.1", "4 + 2", "4 + 1 + 1",
		"2 + 2 + 2", "2 + 2 + 1 + 1", "2 + 1 + 1 + 1 + 1",
		"1 + 1 + 1 + 1 + 1 + 1", "4", "2 + 2", "2 + 1 + 1",
		"1 + 1 + 1 + 1", "7.1", "7.1 Screen"};	
	
	/**
	 * There is one row per DOLBY_PROGRAM_NAMES entry, 24 in each, and both arrays must be
	 * reordered together. Each row has 8 slots, and "None" marks a slot with no assignment.
	 */
	static final String[][] DOLBY_PROGRAM_ASSIGNMENTS = {
		{ "1L", "1R", "1C", "1LFE", "1Ls", "1Rs", "2L", "2R" },
		{ "1L", "1R", "1C", "1LFE", "1Ls", "1Rs", "2C", "3C" },
		{ "1L", "1R", "1C", "1S", "2C", "2S", "2L", "2R" },
		{ "1L", "1R", "1C", "1S", "3L", "3R", "2L", "2R" },
		{ "1L", "1R", "1C", "1S", "3C", "4C", "2L", "2R" },
		{ "1L", "1R", "1C", "1S", "4C", "5C", "2C", "3C" },
		{ "1L", "1R", "3L", "3R", "4L", "4R", "2L", "2R" },
		{ "1L", "1R", "3L", "3R", "4C", "5C", "2L", "2R" },
		{ "1L", "1R", "3C", "4C", "5C", "6C", "2L", "2R" },
		{ "1L", "1R", "4C", "5C", "6C", "7C", "2C", "3C" },
		{ "1C", "2C", "3C", "4C", "5C", "6C", "7C", "8C" },
		{ "1L", "1R", "1C", "1LFE", "1Ls", "1Rs", "None", "None" },
		{ "1L", "1R", "1C", "1S", "None", "None", "2L", "2R" },
		{ "1L", "1R", "1C", "1S", "None", "None", "2C", "3C" },
		{ "1L", "1R", "3L", "3R", "None", "None", "2L", "2R" },
		{ "1L", "1R", "3C", "4C", "None", "None", "2L", "2R" },
		{ "1L", "1R", "4C", "5C", "None", "None", "2C", "3C" },
		{ "1C", "2C", "3C", "4C", "5C", "6C", "None", "None" },
		{ "1L", "1R", "1C", "1S", "None", "None", "None", "None" },
		{ "1L", "1R", "None", "None", "None", "None", "2L", "2R" },
		{ "1L", "1R", "None", "None", "None", "None", "2C", "3C" },
		{ "1C", "2C", "3C", "4C", "None", "None", "None", "None" },
		{ "0L", "0R", "0C", "0LFE", "0Ls", "0Rs", "0BsL", "0BsR" },
		{ "0L", "0R", "0C", "0LFE", "0Ls", "0Rs", "0LE", "0RE" },
		};

	static class _LabelUI extends MetalLabelUI {
		/**
		 * Antialiasing is switched on only for this paint and then set back to default, so the
		 * shared Graphics is not left antialiased for later painting. The class holds no per-label
		 * state, so one LABEL_UI instance serves every label.
		 */
		public void paint(final Graphics g, final JComponent c) {
			Graphics2D g2D = (Graphics2D) g;
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
			super.paint(g, c);
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_DEFAULT);
		}
	}

	final static Font fntStatus = new Font("SansSerif", Font.PLAIN, 9);

	static final BevelBorder brdr = new _BevelBorder(new Color( 204, 204, 204), new Color(153, 153, 153));

	static final BevelBorder brdrLbl = new _BevelBorder();

	static final _LabelUI LABEL_UI = new _LabelUI();

	static AttributedString CURRENT_AS = new AttributedString("Current",
			attrStringZoneMap);

	static AttributedString LATCH_AS = new AttributedString("Latch",
			attrStringZoneMap);

	static final String[] L_R = { "L", "R" };

	/**
	 * Both zoom lists are indexed 0 to 2 and differ only in the middle entry.
	 */
	static final String[] ZOOM_60 = { "1 min / div", "10 sec / div",
			"1 sec / div" };

	static final String[] ZOOM_50 = { "1 min / div", "12 sec / div",
			"1 sec / div" };

	static final String[] SCALE_VALUES = { "0 to 16", "0 to 14", "0 to 12",
			"0 to 10", "0 to 8" };

	static class ImageLoader extends Component {

		/**
		 * Loads every AFD image and blocks until each one is decoded. Each image is stored in
		 * mapImages under its position in imageNames, so keys run from 0 to 14.
		 */
		void loadImages() {
			for (int i = 0; i < imageNames.length; i++) {
				Integer index = new Integer(i);
				// MediaTracker needs a Component to track against, which is why ImageLoader
				// extends Component.
				MediaTracker tracker = new MediaTracker(this);
				ImageIcon img = new ImageIcon(this.getClass().getResource(
						new StringBuffer().append(
								"/com/briberia/icontrol/images/afd/").append(
								imageNames[i]).toString()));
				tracker.addImage(img.getImage(), 0);
				try {
					tracker.waitForID(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
					// An interrupt stops the loop here, so mapImages keeps only the keys below i
					// and the later images are never loaded.
					return;
				}
				HCP1801_62.mapImages.put(index, img.getImage());
			}
		}

	}

}
