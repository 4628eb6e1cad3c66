/*
 * Builds the Swing control panel for one device card. It has tabs for audio processing, metadata,
 * AFD, input error, test, factory settings and user presets, a status dashboard, and a button that
 * opens a profiles window. Parameter values pushed by the proxy reach the shared
 * Status_Choice_Adapter, which updates two monitor panels: the detected input AFD and the inserted
 * output AFD. It also keeps the modal AFD selection dialog and the preset list in step. Choices
 * made in the dialog or preset panel go out through setParameter. A MillisCountTimer then calls
 * back on slot 0 to resync the dialog and on slot 1 to confirm a loaded preset. After all data has
 * arrived, setPanelExtra reads the firmware version, which decides whether normalized AFD labels
 * and the GPI embed mode control are used.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.DashItemInfo;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.common.gui.plaf.InsetsTabbedPaneUI;
import com.briberia.icontrol.densite.interfaces.AMX1881_0064Interface;
import com.briberia.icontrol.densite.interfaces.AMX1881_0071Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.InfoAES;
import com.briberia.icontrol.panel.tools.afd.AFD_ReplacementPanel_NBC;
import com.briberia.icontrol.panel.tools.preset.ParameterPresetManager;
import com.briberia.icontrol.panel.tools.preset.PresetPanel;
import com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.ParameterMap;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.apache.log4j.Logger;

/**
 * Listens for its own button presses, receives MillisCountTimer callbacks on slots 0 and 1, and
 * acts as the save, delete and load target of the AFD PresetPanel.
 */
public class AMX1881_64
	extends MultiMenuCollapsablePanel
	implements AMX1881_0071Interface, ActionListener, MillisCountTimerClient, PresetPanel.ParameterPresetListener {
	private static final Logger log = Logger.getLogger(AMX1881_64.class);

	/**
	 * One audio sub-tab title per AES pair; tab i holds the AES_TITLE entries 2i and 2i+1.
	 */
	public static final String[] CH_PAIRS =
		new String[] { "AES1-2", "AES3-4", "AES5-6", "AES7-8" };
	public static final String[] AES_TITLE =
		new String[] { "AES 1", "AES 2", "AES 3", "AES 4", "AES 5", "AES 6", "AES 7", "AES 8" };

	/**
	 * Loaded in this order into mapImages, so an image's key is its array position, not the number
	 * in its file name. Positions 0 to 7 are the 4:3 column and 8 to 13 the 16:9 column.
	 */
	private static final String[] imageNames =
		new String[] {
			"00__4_3_FF_img_in_a_4_3_frm.gif",
			"01__16_9_LB_img_in_a_4_3_frm.gif",
			"02__14_9_LB_img_in_a_4_3_frm.gif",
			"03__4_3_img_S&P_14_9_in_a_4_3_frm.gif",
			"04__16_9_LB_img_S&P_14_9_in_a_4_3_frm.gif",
			"08__16_9_LB_center_img_in_a_4_3_frm.gif",
			"06__16_9_LB_top_img_in_a_4_3_frm.gif",
			"07__14_9_LB_top_img_in_a_4_3_frm.gif",
			"10__16_9_FF_img_in_a_16_9_frm.gif",
			"09__4_3_PB_img_in_a_16_9_frm.gif",
			"11__14_9_PB_img_in_a_16_9_frm.gif",
			"13__16_9_img_S&P_14_9_in_a_16_9_frm.gif",
			"12__4_3_PB_img_S&P_14_9_in_a_16_9_frm.gif",
			"14__16_9_img_S&P_4_3_in_a_16_9_frm.gif" };

	/**
	 * Two-part captions in the same order as imageNames; ImagePanel.setText joins the two parts
	 * with a space under each dialog cell.
	 */
	public static final String[][] AFD_STR2 =
		new String[][] {
			new String[] { "4:3 FF Image", "in a 4:3 Frame" },
			new String[] { "16:9 LB Image", "in a 4:3 Frame" },
			new String[] { "14:9 LB Image", "in a 4:3 Frame" },
			new String[] { "4:3 Image S&P 14:9", "in a 4:3 Frame" },
			new String[] { "16:9 LB Image S&P 14:9", "in a 4:3 Frame" },
			new String[] { ">16:9 LB Center Image", "in a 4:3 Frame" },
			new String[] { "16:9 LB Top Image", "in a 4:3 Frame" },
			new String[] { "14:9 LB Top Image", "in a 4:3 Frame" },
			new String[] { "16:9 FF Image", "in a 16:9 Frame" },
			new String[] { "4:3 PB Image", "in a 16:9 Frame" },
			new String[] { "14:9 PB Image", "in a 16:9 Frame" },
			new String[] { "16:9 Image S&P 14:9", "in a 16:9 Frame" },
			new String[] { "4:3 PB Image S&P 14:9", "in a 16:9 Frame" },
			new String[] { "16:9 Image S&P 4:3", "in a 16:9 Frame" }};

	/**
	 * Inverse of AFD_IDX: AFD_ID[k] is the code whose AFD_IDX entry is k. For example, AFD_ID[7]
	 * is 13 and AFD_IDX[13] is 7.
	 */
	protected static final int[] AFD_ID =
		new int[] { 2, 3, 4, 8, 9, 10, 11, 13, 14, 15, 18, 19, 20, 24, 25, 26, 27, 29, 30, 31 };
	
	/**
	 * Positions into the 20-entry AFD_ID list; reading AFD_ID at these 14 positions gives exactly
	 * AFD_ID_2. For example, position 13 gives code 24.
	 */
	protected static final int[] AFD_IDX_SET = new int[] { 0, 1, 2, 3, 5, 6, 7, 8, 13, 14, 16, 17, 18, 19 };

	/**
	 * The 14 codes accepted by AFD_IDX_2, in ascending order; AFD_ID_2[k] is the code that
	 * AFD_IDX_2 maps to k.
	 */
	protected static final int[] AFD_ID_2 =	new int[] { 2, 3, 4, 8, 10, 11, 13, 14, 24, 25, 27, 29, 30, 31 };

	/**
	 * Maps a code from 0 to 31 to a dense index from 0 to 19, with -1 for codes outside AFD_ID.
	 * For example, code 18 maps to 10.
	 */
	protected static final int[] AFD_IDX = new int[] { -1,
	        -1,
	        0, 1, 2,
	        -1, -1, -1,
	        3, 4, 5, 6,
	        -1, 7, 8, 9,
	        -1, -1, 10, 11, 12,
	        -1, -1, -1, 13, 14, 15, 16,
	        -1, 17, 18, 19 };
	
	/**
	 * Maps a code from 0 to 31 to a dense index from 0 to 13, with -1 for codes not in AFD_ID_2.
	 * The dAFDReplace handler uses it, so code 27 becomes 10 and code 9 becomes -1. Any code above
	 * 31 would overflow the array.
	 */
	protected static final int[] AFD_IDX_2 = new int[] { -1,
			-1,
			0, 1, 2,
			-1, -1, -1,
			3, -1, 4, 5,
			-1, 6, 7, -1,
			-1, -1, -1, -1, -1, -1, -1,
			-1, 8, 9, -1, 10, -1, 11, 12, 13
			 };
	
	/**
	 * Same contents and order as AFD_ID.
	 */
	protected static final int[] AFD_DEFAULTS = new int[] { 2, 3, 4, 8, 9, 10, 11, 13, 14, 15, 18, 19, 20, 24, 25, 26, 27, 29, 30, 31 };

	/**
	 * Static, so it is filled once by the static block and shared by every panel instance; keys
	 * are Integer positions and values are the decoded images.
	 */
	private static HashMap mapImages = new HashMap();
	/**
	 * Fill colour behind unframed ImagePanels, that is, the cells of the AFD dialog.
	 */
	private static Color bg = new Color(175, 139, 189);

	/**
	 * AFDClickListener picks its action by comparing a button's text with these three strings, so
	 * the button labels and this dispatch must stay identical.
	 */
	private static final String TXT_APPLY = "Apply";
	private static final String TXT_OK = "OK";
	private static final String TXT_CLOSE = "Cancel";

	/**
	 * Pixel offsets of the picture area inside the frame images; ImagePanel.paint draws the AFD
	 * image, or blanks the area, starting at this point.
	 */
	private static final int MONITOR_TB_GAP = 23;
	private static final int MONITOR_LR_GAP = 9;
	private static final int MONITOR_HEIGHT = 90;
	/**
	 * Baseline y of the "Inserted"/"Detected" tail text on the monitor panels.
	 */
	private static final int TEXT_BOTTOM = 130;

	/**
	 * Row indices passed to insertTab and tabsPanel; LINE_INFO also goes to
	 * initCollapseableLayout.
	 */
	private static final int LINE_AP = 0, LINE_META = 1, LINE_AFD = 2, LINE_INPUT_ERROR = 5,
					LINE_TEST = 6, LINE_FACTORY = 12, LINE_INFO = 14,
					LINE_PRESET_MODE = 15;
	
	/**
	 * Text attributes: the first map (10 pt black) is for dialog cell captions, the second (12 pt)
	 * for monitor titles and tails.
	 */
	private static HashMap attStringMapProperty = new HashMap();
	private static HashMap attStringMapProperty_2 = new HashMap();

	/**
	 * Built once and shared, so both monitor panels of every instance draw the same title objects.
	 */
	private static AttributedString attrString_IN, attrString_OUT;
	
	static { // ---- static initialisations
		loadImages();

		attStringMapProperty.put(TextAttribute.FAMILY, "SansSerif");
		attStringMapProperty.put(TextAttribute.SIZE, new Float(10));
		attStringMapProperty.put(TextAttribute.FOREGROUND, Color.BLACK);

		attStringMapProperty_2.put(TextAttribute.FAMILY, "SansSerif");
		attStringMapProperty_2.put(TextAttribute.SIZE, new Float(12));
		attrString_IN = new AttributedString("Input AFD", attStringMapProperty_2);
		attrString_OUT = new AttributedString("Output AFD", attStringMapProperty_2);
	}

		//For the AFD selector
		static final String[] AFD_MODES = new String[] { LEX.GenericKeys[62],//$NON-NLS-1$
				LEX.GenericKeys[64], //$NON-NLS-1$
				LEX.GenericKeys[341],//$NON-NLS-1$
				LEX.GenericKeys[75]};//$NON-NLS-1$;
		/**
		 * Tail labels indexed by image position from 0 to 13; entry 14 ("N/A") is what
		 * refreshAfdOut shows when the index is out of range. Used while afdNormalized is false.
		 */
		static final String[] AFD_VALUES_1= 
			
			new String[] { 									
				"4:3_0",
				"4:3_1",
				"4:3_2",
				"4:3_3",
				"4:3_4",
				"4:3_5",
				"4:3_6",
				"4:3_7",
				"16:9_0",
				"16:9_1",
				"16:9_2",
				"16:9_3",
				"16:9_4",
				"16:9_5",
				"N/A" }; //$NON-NLS-1$
		
			/**
			 * Same positions as AFD_VALUES_1 but naming codes; the 4:3 and 16:9 code lists match
			 * NORMALIZED[0] and NORMALIZED[1]. Used once setPanelExtra sets afdNormalized.
			 */
			static final String[] AFD_VALUES_Normalized= 
				
				new String[] {
					"4:3_8", //$NON-NLS-1$
					"4:3_10", //$NON-NLS-1$
					"4:3_11", //$NON-NLS-1$
					"4:3_13", //$NON-NLS-1$
					"4:3_14", //$NON-NLS-1$
					"4:3_4", //$NON-NLS-1$
					"4:3_2", //$NON-NLS-1$
					"4:3_3", //$NON-NLS-1$
					"16:9_8", //$NON-NLS-1$
					"16:9_9", //$NON-NLS-1$
					"16:9_11", //$NON-NLS-1$
					"16:9_14", //$NON-NLS-1$
					"16:9_13", //$NON-NLS-1$
					"16:9_15", //$NON-NLS-1$
					"N/A" }; //$NON-NLS-1$
		
			
			/**
			 * A permutation of 0 to 13 whose inverse is IDX_IMG_TO_REPLACEMENT. For example,
			 * AFD_REPLACEMENTS[0] is 6 and IDX_IMG_TO_REPLACEMENT[6] is 0; 8, 9, 10 and 13 map to
			 * themselves.
			 */
			protected static final int[] AFD_REPLACEMENTS = new int[] { 6, 7, 5, 0, 1, 2, 3, 4, 8, 9, 10, 12, 11, 13};
			
			protected static final int[] IDX_IMG_TO_REPLACEMENT = new int[] { 3, 4, 5, 6, 7, 2, 0, 1, 8, 9, 10, 12, 11, 13};
			
			// AFD codes shown in the selection dialog: [0] for the 4:3 column, [1] for the 16:9 column
			private static final int[][] NORMALIZED = new int[][] {{ 8, 10, 11, 13, 14, 4, 2, 3},
			                                                        { 8, 9, 11, 14, 13, 15}};
			

	/**
	 * Setup order matters. The frame icons must exist before any ImagePanel paints, and the proxy
	 * processors and dashboard join components before the tabs are filled. A thrown exception is
	 * logged and leaves the rest of the panel unbuilt.
	 */
	protected void initComponents() {
		try {
			initCollapseableLayout(20, 21, 1, 3, 0, LINE_INFO, new double[] { 15, 20, 5, 80 }, new boolean[] { true, false, true, false });
			// -1 means "no image". processImage1 and processImage2 redraw only when the computed
			// index differs, so the first real AFD value always triggers a redraw.
			idxImage1 = idxImage2 = -1;

			 Class cl = getClass();
			 // A path set in UIManager under "frame_43" or "frame_169" overrides the packaged
			 // frame image.
			 String imagePathName = UIManager.getString("frame_43");
			 if (imagePathName == null)
			 imagePathName = "/com/briberia/icontrol/images/frame_43.png";
			 img43 = new ImageIcon(cl.getResource(imagePathName));
			 imagePathName = UIManager.getString("frame_169");
			 if (imagePathName == null)
			 imagePathName = "/com/briberia/icontrol/images/frame_169.png";
			 img169 = new ImageIcon(cl.getResource(imagePathName));
					
			// Sized 20, although the dAFDReplace handler writes only the first 14 slots.
			afdReplacements = new int[20];
			// Starts below the threshold of 11, so the AFD dialog opens in its reduced 16:9-only
			// form until avStatusIn reports 11 or more.
			inStatus = -1;
			tabName = new JLabel();
			this.addInsideRightPanel(tabName, new MTGridLayoutConstraint(2, 0, 1, 1));
			tabName.setHorizontalAlignment(JLabel.CENTER);
			setupDB();
			setupProxyProcessor();
			setupAudioProcPanel();
			setupMetaDataPanel();
			setupAFDPanel();
			setupInputErrorPanel();
			setupTestPanel();
			// Alarm controls sit on row 13 of tabsPanel, between the test and factory rows.
			this.addAlarmControl(tabsPanel, 13, 0, 1, 1, getBasicServiceTypeName());
			setupPresetsPanel();

			setupNameDropperPanel();

			// Registers this panel as a timer client; timeout handles slots 0 and 1.
			MillisCountTimer.register(this, 2);
			setSize(530, 530);
		} catch (Exception e) {
			log.error("initComponents", e);
		}
	}

    /**
     * Method getBasicServiceTypeName.
     * @return String
     */
    protected String getBasicServiceTypeName() {
    	// Subclasses override this to give their own service name to the alarm control.
    	return "AMX1881_64"; //$NON-NLS-1$
	}
    
   
    /**
	 * @function setupNameDropperPanel 
	 * empty method to be overided by specific panel 
     */
	protected void setupNameDropperPanel(){
        return;
    }
    
    
    /**
     * Each GenericProxyProcessor added to components watches one parameter key. All share one
     * adapter whose newVal picks its action by key string, so a key added here also needs a branch
     * there.
     */
    private void setupProxyProcessor() {    	
    	Status_Choice_Adapter adapter = new Status_Choice_Adapter();
    	GenericProxyProcessor afdMode_PP = new GenericProxyProcessor("dAFDMode",adapter);
    	super.components.add(afdMode_PP);
    	GenericProxyProcessor afdVal_PP = new GenericProxyProcessor("dAFDValue",adapter);
    	super.components.add(afdVal_PP);
    	GenericProxyProcessor afdPresence_PP = new GenericProxyProcessor("dAFDStatus", adapter);
    	super.components.add(afdPresence_PP);
    	GenericProxyProcessor afdStatusVal_PP = new GenericProxyProcessor("dAFDStatusValue", adapter);
    	super.components.add(afdStatusVal_PP);
    	GenericProxyProcessor inStatus_PP = new GenericProxyProcessor("avStatusIn", adapter);
    	super.components.add(inStatus_PP);
    	GenericProxyProcessor afdPresets = new GenericProxyProcessor("afdPresets", adapter);
    	super.components.add(afdPresets);
    	GenericProxyProcessor afdCurrentPreset = new GenericProxyProcessor("afdCurrentPreset", adapter);
    	super.components.add(afdCurrentPreset);
    	
    	GenericProxyProcessor pp = new GenericProxyProcessor("dShowIDMAP", adapter);
    	super.components.add(pp);
    	pp = new GenericProxyProcessor("dNameDropManInsert", adapter);
    	super.components.add(pp);
    	pp = new GenericProxyProcessor("dShowIDVal", adapter);
    	super.components.add(pp);
    	pp = new GenericProxyProcessor("dLogoIDMAP", adapter);
    	super.components.add(pp);
    	pp = new GenericProxyProcessor("dLogoIDDim", adapter);
    	super.components.add(pp);
    	
    	pp = new GenericProxyProcessor("dAFDReplace", adapter);
    	super.components.add(pp);
    	
    	pp = new GenericProxyProcessor("dAFDReplaceEnable", adapter);
    	super.components.add(pp);
    }

	private void setupAudioProcPanel() throws Exception {
		// x is the next free column of the audio tab; the detection items take columns 0 and 1,
		// and the tab pane starts at column 2.
		JPanel pnl = insertTab(LINE_AP, "Audio", 9, 5); //$NON-NLS-1$
		int x = 0;
		insertAESDetected(pnl, AUD_GRP, AUD_GRP_I, "Group Detected", x, 1, 1, 3); //$NON-NLS-1$
		insertAESDetected(
			pnl,
			AUD_PRESENCE,
			AUD_PRESENCE_INFO,
			"AES Detected",   //$NON-NLS-1$
			++x,
			1,
			1,
			3);

		x++;
		JTabbedPane audioPane = new JTabbedPane();
		audioPane.setUI(new InsetsTabbedPaneUI(new Insets(0, 0, 0, 0)));
		audioPane.setFont(MTBeanConstants.fnt10);
		pnl.add(audioPane, new MTGridLayoutConstraint(x, 0, 6, 5));
		// Tab i holds two AesProcPanels. For example, i = 2 puts AES 5 (index 4) and AES 6 (index
		// 5) under "AES5-6".
		for (int i = 0; i < 4; ++i) {
			JPanel pnlTmp = new JPanel();
			pnlTmp.setLayout(new MTGridLayout(11, 1));
			AesProcPanel aesPanel1 = new AesProcPanel(AES_TITLE[i * 2], i * 2);
			pnlTmp.add(aesPanel1, new MTGridLayoutConstraint(0, 0, 5, 1));
			AesProcPanel aesPanel2 = new AesProcPanel(AES_TITLE[i * 2 + 1], i * 2 + 1);
			pnlTmp.add(aesPanel2, new MTGridLayoutConstraint(6, 0, 5, 1));
			audioPane.addTab(CH_PAIRS[i], pnlTmp);
		}
		JPanel pnlDelay = createTab(audioPane, "Delay", 10, 5); //$NON-NLS-1$
		insertItem(pnlDelay, "aGlobalDelay", "aGlobalDelay_INFO", 0, 1, 2, 3, 7);
		JPanel pnlEmbedding = createTab(audioPane, "Embedding", 10, 5); //$NON-NLS-1$
		JPanel pnl2 = createGroupPane(pnlEmbedding, "Audio Insert", 4, 1, 0, 1, 6, 3);  //$NON-NLS-1$
		// Four group-assignment combos, one per audio group, stacked in rows 0 to 3 of the "Audio
		// Insert" pane.
		for (int i = 0; i < 4; ++i) {
			MTComboBox cmbo = (MTComboBox) insertItem(pnl2, AUD_ASSIGN_GRP[i], AUD_ASSIGN_GRP_I[i], i, 0, 1, 1, 7);
			cmbo.setFramed(false);
		}
		MTComboBox cmbo = (MTComboBox) insertItem(pnlEmbedding, "aEmbedType", "aEmbedType_INFO", 7, 1, 2, 3, 7);
		cmbo.setTitle("SD Embed bits"); //$NON-NLS-1$
		
		JPanel pnlSatus = createTab(audioPane, "Status", 10, 4); //$NON-NLS-1$
		JPanel pnlAESStatus = createGroupPane(pnlSatus, "AES In", 9, 1, 0, 0, 9, 4); //$NON-NLS-1$
		JPanel pnlTop = new JPanel();
		pnlTop.setLayout(new MTGridLayout(1, 30));
		JLabel lbl1 = new JLabel(" Bits"); //$NON-NLS-1$
		lbl1.setFont(MTBeanConstants.fnt10);
		lbl1.setHorizontalAlignment(JLabel.CENTER);
		pnlTop.add(lbl1, new MTGridLayoutConstraint(0, 5, 1, 5));
		JLabel lbl2 = new JLabel(" Mode");   //$NON-NLS-1$
		lbl2.setFont(MTBeanConstants.fnt10);
		lbl2.setHorizontalAlignment(JLabel.CENTER);
		pnlTop.add(lbl2, new MTGridLayoutConstraint(0, 10, 1, 5));
		JLabel lbl3 = new JLabel(" Emph");   //$NON-NLS-1$
		lbl3.setFont(MTBeanConstants.fnt10);
		lbl3.setHorizontalAlignment(JLabel.CENTER);
		pnlTop.add(lbl3, new MTGridLayoutConstraint(0, 15, 1, 5));
		JLabel lbl4 = new JLabel(" Use");   //$NON-NLS-1$
		lbl4.setFont(MTBeanConstants.fnt10);
		lbl4.setHorizontalAlignment(JLabel.CENTER);
		pnlTop.add(lbl4, new MTGridLayoutConstraint(0, 20, 1, 5));
		JLabel lbl5 = new JLabel(" Encd");  //$NON-NLS-1$
		lbl5.setFont(MTBeanConstants.fnt10);
		lbl5.setHorizontalAlignment(JLabel.CENTER);
		pnlTop.add(lbl5, new MTGridLayoutConstraint(0, 25, 1, 5));
		pnlAESStatus.add(pnlTop, new MTGridLayoutConstraint(0, 0, 1, 1));
		// One status row per AES input, below the header row at 0; each of its five widgets is
		// added to components, the same list that holds the proxy processors and dashboard.
		for (int i = 0; i < 8; ++i) {
			InfoAES info = new InfoAES("AES " + (i + 1), AUD_WORD_LEN_AES[i], AUD_Mode_Data_AES[i], AUD_EMPHASIS_AES[i], AUD_FORMAT_AES[i], AUD_ENCODING_AES[i]);
			pnlAESStatus.add(info, new MTGridLayoutConstraint(i + 1, 0, 1, 1));
			components.add(info.use);
			components.add(info.emph);
			components.add(info.mode);
			components.add(info.len);
			components.add(info.encod);
		}
	}

	private void setupMetaDataPanel() throws Exception {
		// Three sub-tabs (LTC, RS-422, GPI), each wrapping a panel built by its own create method.
		JPanel pnlMeta = insertTab(LINE_META, "Metadata", 1, 1); //$NON-NLS-1$
		JTabbedPane metaPane = new JTabbedPane();
		metaPane.setFont(MTBeanConstants.fnt10);
		pnlMeta.add(metaPane, new MTGridLayoutConstraint(0, 0, 1, 1));
		JPanel pnlLTC = new JPanel();
		pnlLTC.setLayout(new MTGridLayout(10, 1));
		pnlLTC.add(createLTCPanel(), new MTGridLayoutConstraint(1, 0, 5, 1));

		metaPane.addTab("LTC", pnlLTC);   //$NON-NLS-1$
		JPanel pnlRS422 = new JPanel();
		pnlRS422.setLayout(new MTGridLayout(10, 1));
		pnlRS422.add(createRS422Panel(), new MTGridLayoutConstraint(1, 0, 4, 1));
		metaPane.addTab("RS-422", pnlRS422);  //$NON-NLS-1$
		JPanel pnlGPI = new JPanel();
		pnlGPI.setLayout(new MTGridLayout(9, 1));
		pnlGPI.add(createGPIPanel(), new MTGridLayoutConstraint(1, 0, 3, 1));
		metaPane.addTab("GPI", pnlGPI);   //$NON-NLS-1$
	}

	/**
	 * @return JPanel
	 */
	private JPanel createLTCPanel() throws Exception {
		JPanel pnl = new JPanel();
		pnl.setLayout(new MTGridLayout(10, 10));
		JPanel pnl2 = createGroupPane(pnl, "LTC Timecode", 10, 1, 0, 2, 10, 6); //$NON-NLS-1$
		insertItem(pnl2, "dLTCMonitoring", "dLTCMonitoring_INFO", 0, 0, 1, 1, 0);

		MTComboBox cmbo = (MTComboBox) insertItem(pnl2, "dLtcEmbed", "dLtcEmbed_INFO", 1, 0, 2, 1, 7);
		cmbo.setFramed(false);
		cmbo = (MTComboBox) insertItem(pnl2, "dLtcAtcDelay", "dLtcAtcDelay_INFO", 3, 0, 2, 1, 7);
		cmbo.setFramed(false);
		JPanel pnl3 = createGroupPane(pnl2, "DVITC", 2, 1, 5, 0, 5, 1); //$NON-NLS-1$
		cmbo = (MTComboBox) insertItem(pnl3, "dDVITCLine", "dDVITCLine_INFO", 0, 0, 1, 1, 7);
		cmbo.setFramed(false);
		cmbo = (MTComboBox) insertItem(pnl3, "dVITCDuplicate", "dVITCDuplicate_INFO", 1, 0, 1, 1, 7);
		cmbo.setFramed(false);
		
		return pnl;
	}

	/**
	 * @return JPanel
	 */
	private JPanel createRS422Panel() throws Exception {
		JPanel pnl = new JPanel();
		pnl.setLayout(new MTGridLayout(4, 10));
		JPanel pnl2 = createGroupPane(pnl, "RS-422", 4, 1, 0, 2, 4, 6);   //$NON-NLS-1$
		MTComboBox cmbo = (MTComboBox) insertItem(pnl2, "aRs422Embed", "aRs422Embed_INFO", 0, 0, 1, 1, 7);
		cmbo.setFramed(false);
		cmbo = (MTComboBox) insertItem(pnl2, "aRs422BaudRate", "aRs422BaudRate_INFO", 1, 0, 1, 1, 7);
		cmbo.setFramed(false);
		cmbo = (MTComboBox) insertItem(pnl2, "aRs422Parity", "aRs422Parity_INFO", 2, 0, 1, 1, 7);
		cmbo.setFramed(false);
		cmbo = (MTComboBox) insertItem(pnl2, "aRs422MetaLine", "aRs422MetaLine_INFO", 3, 0, 1, 1, 7);
		cmbo.setFramed(false);
		return pnl;
	}
    
	/**
	 * Hook left empty here; createGPIPanel calls it after gpiPanel is set, so an override can add
	 * items to that pane.
	 */
	protected void createGpiModeItem() {}

	/**
	 * @return JPanel
	 */
	private JPanel createGPIPanel() throws Exception {
		JPanel pnl = new JPanel();
		pnl.setLayout(new MTGridLayout(3, 10));
		// Kept in a field because setPanelExtra later inserts the GPI embed mode combo into row 0
		// of this pane, which is left empty here.
		gpiPanel = createGroupPane(pnl, "GPI", 3, 1, 0, 2, 3, 6);   //$NON-NLS-1$
		MTComboBox cmbo = (MTComboBox) insertItem(gpiPanel, "dGPIEmbed1", "dGPIEmbed1_INFO", 1, 0, 1, 1, 7);
		cmbo.setFramed(false);
		cmbo = (MTComboBox) insertItem(gpiPanel, "dGPIEmbed2", "dGPIEmbed2_INFO", 2, 0, 1, 1, 7);
		cmbo.setFramed(false);
        
        createGpiModeItem();
		return pnl;
	}

	private void setupInputErrorPanel() throws Exception {
		JPanel pnlIR = insertTab(LINE_INPUT_ERROR, "Input Error", 12, 6); //$NON-NLS-1$
		MTCheckBox ch = (MTCheckBox) insertItem(pnlIR, "vAutoBlack", "vAutoBlack_INFO", 1, 2, 2, 2, 2);
		ch.setTitle("Video Output");
	}

    /**
     * Overridable so a subclass can change or drop the video test item on the Test tab.
     */
    protected void addVideoTest(JPanel pnlTest) throws Exception {
		MTCheckBox ch = (MTCheckBox) insertItem(pnlTest, "vTest", "vTest_INFO", 0, 2, 1, 2, 2);
		ch.setTitle("Video");
    }
    
	private void setupTestPanel() throws Exception {
		JPanel pnlTest = insertTab(LINE_TEST, "Test", 10, 6); //$NON-NLS-1$
        addVideoTest(pnlTest);
		JPanel pnl2 = createGroupPane(pnlTest, "Audio", 4, 2, 1, 2, 4, 2);  //$NON-NLS-1$
		// Fills a 4 by 2 grid; the key index is i*2+j, so row 1, column 1 uses AUD_TEST_AES[3].
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 2; j++) {
				MTCheckBox ch = (MTCheckBox) insertItem(pnl2, AUD_TEST_AES[i * 2 + j], AUD_TEST_AES_I[i * 2 + j], i, j, 1, 1, 2);
				ch.setFramed(false);
			}
		}
		JLabel lbl = new JLabel("<HTML>Note:<br>If an AES checkbox is enabled, the corresponding AES channel should be used as a source for embedding in an audio group (see the \"Audio Insert\" section of the \"Embedding\" tab found in the \"Audio\" panel)<HTML>"); //$NON-NLS-1$
		lbl.setFont(MTBeanConstants.fnt10);
		pnlTest.add(lbl, new MTGridLayoutConstraint(1,4,4,2));
		
		MTCheckBox ch = (MTCheckBox) insertItem(pnlTest, "aTCLoopTest", "aTCLoopTest_INFO", 5, 2, 1, 2, 2);
		ch.setTitle("Meta Data");
		lbl = new JLabel("<HTML>Note:<br>LTC timecode insertion parameter should be set to ON in \"Timecode\" panel for the LTC test-pattern to be embedded<HTML>"); //$NON-NLS-1$
		lbl.setFont(MTBeanConstants.fnt10);
		pnlTest.add(lbl, new MTGridLayoutConstraint(5,4,2,2));
	}

	/**
	 * The factory load button goes on its own tab, while the user preset block and the Profiles
	 * button are placed straight into tabsPanel at rows 15 and 19.
	 */
	private void setupPresetsPanel() throws Exception {
		JPanel pnl = insertTab(LINE_FACTORY, "Factory", 10, 6);  //$NON-NLS-1$
		insertItem(pnl, "dLoadFactory", "dLoadFactory_INFO", 1, 2, 1, 2, 18);
		JPanel x = new JPanel();
		x.setLayout(new MTGridLayout(3, 2));
		tabsPanel.add(x, new MTGridLayoutConstraint(LINE_PRESET_MODE, 0, 4, 1));
		JLabel lbl = new JLabel("User Presets");  //$NON-NLS-1$
		lbl.setFont(MTBeanConstants.fnt12);
		x.add(lbl, new MTGridLayoutConstraint(0,0,1,2));
		MTComboBox cmb = (MTComboBox) insertItem(x, "dUserMode", "dUserMode_INFO", 1, 0, 1, 2, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(0,1);
		insertItem(x, "dLoadConfig", "dLoadConfig_INFO", 2, 0, 1, 1, 18);
		insertItem(x, "dSaveConfig", "dSaveConfig_INFO", 2, 1, 1, 1, 18);
		 
		 btnProfiles = new JButton("Profiles");
		 	btnProfiles.setFont(MTBeanConstants.fnt10);
	        btnProfiles.addActionListener(this);
		 	tabsPanel.add(btnProfiles, new MTGridLayoutConstraint(19,0,1,1));
	}

	
	/**
	 * The dashboard has three categories: local config, input status with a 16-entry icon table,
	 * and test status with four icons and four matching status values. It is added to components
	 * so it gets updates like the other items.
	 */
	private void setupDB() throws Exception {
		MTDashBoard3 db = new MTDashBoard3();
		DashItemStatus lc = new DashItemStatus("dLocalConfig", "dLocalConfig_INFO", 69);
		int[] inputIcons =
			new int[] { 66, 66,
                        66, 66,
                        66, 66,
                        66, 66,
                        66, 66,
                        66, 6,
                        7, 0, 0, 0 };
		DashItemInfo dbInput = new DashItemInfo("avStatusIn", "avStatusIn_INFO", inputIcons); //$NON-NLS-1$ //$NON-NLS-2$

		int[] icons =
			new int[] {
				25,
				14,
				27,
				26};

		DashItemInfo testStatus = new DashItemInfo("dVidAudTest", "dVidAudTest_INFO", icons);
		testStatus.setChoicesStatus(new int[] { 1, 2, 2, 2 });
	    testStatus.setTitle("Audio/Video Test");

        db.setCategories(new DashItemInterface[] { lc, dbInput, testStatus });
        this.addInsideRightPanel(db, new MTGridLayoutConstraint(0, 0, 2, 1));
        super.components.add(db);
    }

	// panel with 2 images panels
	private void setupAFDPanel() throws Exception {
		// Input monitor at columns 0 to 13 and output monitor at columns 16 to 29; the config
		// group between them holds the mode combo and the two read-only text fields whose buttons
		// open the selection and preset windows.
		JPanel pnlAFD = insertTab(LINE_AFD, "AFD", 20, 30); //$NON-NLS-1$

		pnlMonitorContainer1 = new ImagePanel();
		pnlAFD.add(pnlMonitorContainer1, new MTGridLayoutConstraint(0, 0, 7, 14));
		pnlMonitorContainer1.attrStrTitle = attrString_IN;
		pnlMonitorContainer2 = new ImagePanel();
		pnlAFD.add(pnlMonitorContainer2, new MTGridLayoutConstraint(0, 16, 7, 14));
		pnlMonitorContainer2.attrStrTitle = attrString_OUT;

		JPanel pnlConfig = createGroupPane(pnlAFD, "Config", 12, 10, 7, 0, 5, 30);
		insertItem(pnlConfig, "dAFDStatus", "dAFDStatus_INFO", 0, 0, 3, 4, 0);
		MTComboBox cmbo = (MTComboBox) insertItem(pnlConfig, "dAFDMode", "dAFDMode_INFO", 3, 0, 3, 4, 7);
		cmbo.setFramed(false);
		cmbo.setUseInset(false);
			
		lblAFD = new JLabel("Default AFD"); //$NON-NLS-1$
		lblAFD.setFont(MTBeanConstants.fnt10);
			
		pnlConfig.add(lblAFD, new MTGridLayoutConstraint(6,0,3,2));
		txtAFDValue = new JTextField();
		txtAFDValue.setEditable(false);
		txtAFDValue.setFont(MTBeanConstants.fnt10);
		pnlConfig.add(txtAFDValue, new MTGridLayoutConstraint(6,2,3,3));
		btnSelect = new JButton("Change...");  //$NON-NLS-1$
		btnSelect.setMargin(new Insets(btnSelect.getMargin().top, 0, btnSelect.getMargin().bottom, 0));
		btnSelect.setFont(MTBeanConstants.fnt10);
		pnlConfig.add(btnSelect, new MTGridLayoutConstraint(6,5,3,3));
		btnSelect.addActionListener(this);
		JLabel lblCurrent = new JLabel("Current Preset");  //$NON-NLS-1$
		lblCurrent.setFont(MTBeanConstants.fnt10);
		
		pnlConfig.add(lblCurrent, new MTGridLayoutConstraint(9,0,3,2));
		txtCurrentAFDPreset = new JTextField();
		txtCurrentAFDPreset.setEditable(false);
		txtCurrentAFDPreset.setFont(MTBeanConstants.fnt10);
		pnlConfig.add(txtCurrentAFDPreset, new MTGridLayoutConstraint(9,2,3,3));
		btnAFD = new JButton("AFD Presets..."); //$NON-NLS-1$
		btnAFD.setMargin(new Insets(btnAFD.getMargin().top, 0, btnAFD.getMargin().bottom, 0));
		btnAFD.setFont(MTBeanConstants.fnt10);
		pnlConfig.add(btnAFD, new MTGridLayoutConstraint(9,5,3,3));
		btnAFD.addActionListener(this);
		
		// Hook left empty here; it receives the AFD tab so a subclass can add its own controls.
		buildSpecificAFD(pnlAFD);
	}

    /**
     * Method buildSpecificAFD.
     * @param pnlOutputAFD
     */
    protected void buildSpecificAFD(JPanel pnlOutputAFD) {
    }
    
	/**
	 * -1 clears the picture and marks the frame 16:9. Otherwise the image is looked up by its
	 * Integer key, and indexes 8 to 13 (the 16:9 column) get the 16:9 frame, so 9 draws in 16:9
	 * and 3 in 4:3. setImage only stores the values, hence the repaint.
	 */
	protected void showImage(int idx, ImagePanel pnl) {
		if (idx == -1) {
			pnl.setImage(null, true);
		} else {
			// Integer keys compare by value, so a new Integer finds the entry stored by
			// loadImages.
			pnl.setImage((Image) mapImages.get(new Integer(idx)), idx > 7);
		}
		pnl.repaint();
	}

	/**
	 * A mode below 2 shows no output image; otherwise afdValue2 is used directly as the image
	 * index. For example, mode 3 with value 10 sets idxImage2 to 10 and draws a 16:9 frame. The
	 * tail text is refreshed only when the index changes.
	 */
	protected void processImage2() {
		int tmp;
		if (afdMode2 < 2)
			tmp = -1;
		else
			tmp = afdValue2;
		if (idxImage2 != tmp) {
			idxImage2 = tmp;
			showImage(idxImage2, pnlMonitorContainer2);
			refreshAfdOut();
		}
	}

	/**
	 * Status 0 blanks the input monitor, otherwise afdStatusValue picks the image. The
	 * processImage2_2 hook runs on every call, even when nothing changed.
	 */
	private void processImage1() {
		int tmp;
		if (afdStatus == 0)
			tmp = -1;
		else
			tmp = afdStatusValue;
		
		if (idxImage1 != tmp) {
			idxImage1 = tmp;
			showImage(idxImage1, pnlMonitorContainer1);
			
			refreshAfdIn();
		}
		processImage2_2();
	}

    /**
     * Hook left empty here, run after every input AFD update and replacement change.
     */
    protected void processImage2_2()
    {
    }

    /**
     * Hook left empty here, run last on every dAFDMode update.
     */
    protected void processAFDMode()
    {
    }
    
	public String getPanelVersion() {
		return "1.00"; //$NON-NLS-1$
}

	/**
	 * Shows the chosen tab's text in the label above the right panel.
	 */
	protected void tabSelected(Toggle t) {
		tabName.setText(t.getText());
	}

	private void showAFDDialog() {
		// The full 14-cell dialog needs input status 11 or more; below that only the six 16:9
		// cells are shown. Width follows: 490 with the extra normalized code column, 460 without,
		// and 260 for the reduced form.
		boolean complete = (inStatus >= 11);
		dialog = new AFDDialog(this, complete);
		// Runs after the dialog exists so the 4:3 cells get the current enabled state.
		updateInStatusDependents();
		int w;
		if (complete)
			w = (afdNormalized) ? 490 : 460;
		else
			w = 260;
		// showDialog blocks until the modal window is disposed. afdClose may already have cleaned
		// up and cleared dialog by then, hence the null check.
		dialog.showDialog(this,"Select AFD", afdValue2 ,w, 560);		
		if (dialog != null) {
			dialog.cleanUp();
			dialog = null;
		}
	}

	/**
	 * Handles the Profiles, Change... and AFD Presets... buttons. The preset panel gets the cached
	 * preset list, the two parameter keys, and the choice labels that setPanelExtra chose.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == btnProfiles) {
			showProfile();
		} else
		if (e.getSource() == btnSelect) {
			showAFDDialog();
		} else {
			if (e.getSource() == btnAFD) {
				presetPanel = new PresetPanel(this, "AFD Presets");
				
				if (afdPresetsVector != null)
					presetPanel.setPresets(afdPresetsVector);
				presetPanel.setParameterPresetListener(this);
				presetPanel.setParameterNames(new String[] { "AFD Mode", "AFD Value" });
				presetPanel.setParameterKeys(new String[] { "dAFDMode", "dAFDValue" });
				presetPanel.setParameterValues(PARAMETER_VALUES);
				presetPanel.setVisible(true);
				// Once setVisible returns, the panel is cleaned up and the field cleared, so later
				// afdPresets pushes are no longer forwarded to it.
				if (presetPanel != null) {
					presetPanel.cleanUp();
					presetPanel = null;
				}   	
			}
		}
	}

	private void showProfile() {
		// Only one profile window at a time; ProfileOwner clears profiler when the window closes,
		// which lets a new one open.
		if (profiler != null) return;
		try {
			// The firmware record must be readable; if the proxy returns null, no window opens.
			MTFirmwareData fw = (MTFirmwareData)proxy.getParameter(new MTFirmwareData(100));
			if (fw != null) {
				profiler = new ProfileTransferPanel(super.proxy, "AMX1881", true,new ProfileOwner(), fw);
				profiler.setProfilesList(new Integer[]{
						MTProfileData.CURRENT_PROFILE,
						MTProfileData.USER1_PROFILE,
						MTProfileData.USER2_PROFILE,
						MTProfileData.USER3_PROFILE,
						MTProfileData.USER4_PROFILE,
						MTProfileData.USER5_PROFILE},
						new String[]{
							"Current",//$NON-NLS-1$
							"User1",//$NON-NLS-1$
							"User2",//$NON-NLS-1$
							"User3",//$NON-NLS-1$
							"User4",//$NON-NLS-1$
							"User5"});//$NON-NLS-1$
				profiler.setVisible(true);
				profiler.setResizable(false);
				profiler.pack();
			}
		} catch (Exception e) {
			log.error("showProfile",e);
		}
	}
    /**
     * Shared listener for every proxy processor created in setupProxyProcessor; newVal gets
     * parameter values and newInfo gets choice descriptions.
     */
    class Status_Choice_Adapter implements ProxyProcessorListener {
    
    	public void newVal(String key, Object val) {
			if (key != null) {
				// A mode below 2 closes any open selection dialog. The output image is then
				// recomputed before processCurrent, so a pending preset is compared with the new
				// mode.
				if (key.equals("dAFDMode")) {
					afdMode2 = ((Integer) val).intValue();
					if (afdMode2<2) {
						afdClose();
					}
					processImage2();
					processCurrent();
					processAFDMode();
				} else if (key.equals("dAFDValue")) {
					afdValue2 = ((Integer) val).intValue();
					// Value 14 also closes the dialog.
					if (afdValue2 == 14) afdClose();
					processImage2();
					updateAFDValue();
					// The device has confirmed a value, so the slot 0 refresh started by afdApply
					// is cancelled and the dialog moves its selection to the confirmed value.
					synchronized(AMX1881_64.this) {
						MillisCountTimer.stopCount(AMX1881_64.this, 0);
					}
					if (dialog != null) {
						dialog.setRealSelectedIndex(afdValue2);
					}
					if (afdValue2 == 14) ;
					processCurrent();
				} else if (key.equals("avStatusIn")) {
					// Only a real change updates the 4:3 cell state in an open dialog.
					if (inStatus != ((Integer) val).intValue()) {
						inStatus = ((Integer) val).intValue();
						updateInStatusDependents();
					}
				} else if (key.equals("dAFDStatus")) {
					
					afdStatus = ((Integer) val).intValue();
					
					processImage1();
				} else if (key.equals("dAFDStatusValue")) {
					afdStatusValue = ((Integer) val).intValue();
					processImage1();
				} else if (key.equals("afdPresets")) {
					// Cached for the next preset panel and pushed into one that is open.
					afdPresetsVector = ((Vector) val);
					if (presetPanel != null)
						presetPanel.setPresets(afdPresetsVector);
				} else if (key.equals("afdCurrentPreset")) {
					txtCurrentAFDPreset.setText((val == null) ? null : ((String) val));
				} else if (key.equals("dShowIDMAP")) {
					processShowIDMap((Vector)val);
				} else if (key.equals("dNameDropManInsert")) {
					processNDManInsertType(((Integer) val).intValue());
				} else if (key.equals("dShowIDVal")) {
					processShowIDVal(((Integer) val).intValue());
				} else if (key.equals("dLogoIDMAP")) {
					processLogoIDMap((Vector)val);
				} else if (key.equals("dLogoIDDim")) {
					processLogoIDDim((int[])val);
				} else if (key.equals("dAFDReplace")) { 
					// Takes the first 14 received codes and maps each through AFD_IDX_2; for
					// example, a received 13 is stored as 6 and a 9 as -1. The array must hold at
					// least 14 codes from 0 to 31.
					int[] v = (int[])val;
					for (int i=0;i<14;i++) {
						afdReplacements[i] = AFD_IDX_2[v[i]];
					}					
					if (afdRepPanel != null)
						afdRepPanel.setReplacement(afdReplacements);    
					processImage2_2();
				} else
				if (key.equals("dAFDReplaceEnable")) {
					afdReplaceEnable = ((Integer) val).intValue();
					processImage2_2();
				}
			}
		}

    	/**
    	 * Only choice info for dAFDValue is used; it supplies the labels shown in the Default AFD
    	 * field.
    	 */
    	public void newInfo(String key, Object val) {
    		if (key != null) {
				if ( val instanceof MTChoiceInfo) {
					if (key.equals("dAFDValue")) {
						MTChoiceInfo ch = (MTChoiceInfo)val;
						updateAFDValueInfo(ch);
					}
				}
			}
		}
    }

	/**
	 * Draws an AFD picture in one of two styles. Framed panels, used as monitors, paint a 4:3 or
	 * 16:9 frame image and place the picture in its screen area. Unframed panels, used as dialog
	 * cells, fill a coloured rectangle inset by gap.
	 */
	class ImagePanel extends JPanel {
		Image img;
		boolean is169;
		boolean drawFrame = false;
		AttributedString attrStr, attrStrTitle, attrStrTail;
		int gap = 0;
		boolean active = true;

		ImagePanel() {
			this(true,0);
		}
		ImagePanel(boolean drawFrame, int gap) {
			this.drawFrame = drawFrame;
			this.gap=gap;
			if (!drawFrame)
				gap += 3;
		}
		/**
		 * Read by AFDMouseListener, which ignores clicks on inactive cells; set43ImagePanelEnabled
		 * sets the flag.
		 */
		boolean isActive() {
			return active;
		}
		void setImage(Image img, boolean is169) {
			this.img = img;
			this.is169 = is169;
		}
		/**
		 * Expects at least two strings, joined with a space as the caption under the image.
		 */
		void setText(String[] desc) {
				attrStr = new AttributedString( desc[0]+" "+desc[1], attStringMapProperty);
		}
		void setTextTail(String  desc) {
			attrStrTail = new AttributedString(desc, attStringMapProperty_2); //$NON-NLS-1$
			}

		/**
		 * In framed mode the picture starts at (MONITOR_LR_GAP + gap, MONITOR_TB_GAP + gap). In
		 * unframed mode the fill starts at (gap, gap) and the picture at twice gap, so a dialog
		 * cell with gap 3 fills from (3,3) and draws at (6,6).
		 */
		public void paint(Graphics g) {
			super.paint(g);
			if (!drawFrame) {
				g.setColor(bg);
				g.fillRect(gap, gap, getWidth() - 2 * gap, getHeight() - 2 * gap);
			}
			if (img != null) {
				if (drawFrame) {
				    if (is169) {
						g.drawImage(img169.getImage(), 0, 0, null);
					} else {
						g.drawImage(img43.getImage(), 0, 0, null);
					}
				}
				
				g.drawImage(
				img,
				(drawFrame?MONITOR_LR_GAP:gap) + gap,
				(drawFrame?MONITOR_TB_GAP:gap) + gap,
				null);
				

				// The caption is drawn only when a picture exists, on a baseline 2*gap above the
				// bottom edge.
				if (attrStr != null) {
					g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
					((Graphics2D) g).drawString(attrStr.getIterator(), gap, getHeight() - 2 * gap);
				}
			}
			else if (drawFrame) {
					if (is169) {
							g.drawImage(img169.getImage(), 0, 0, null); 
							g.setColor(getBackground());
							g.fillRect(MONITOR_LR_GAP, MONITOR_TB_GAP, 160, 90);
					} else {
							g.drawImage(img43.getImage(), 0, 0, null); 
							g.setColor(getBackground());
							g.fillRect(MONITOR_LR_GAP, MONITOR_TB_GAP,120, 90);
					}
				}	
				Graphics2D g2D = (Graphics2D) g;
				g2D.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
				// Antialiasing is on only for the title and tail text and is reset afterwards, so
				// other drawing with this Graphics is not smoothed.
				g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				
				if (attrStrTitle != null) {	
				
					((Graphics2D)g).drawString(attrStrTitle.getIterator(),is169 ? 45+10 : 35+10,12+5);
				}	
				if (attrStrTail != null) {	
				
					g2D.drawString(attrStrTail.getIterator(),is169 ? 45 : 35, TEXT_BOTTOM);
				}	
				g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);  	
			
			}
	}

	/**
	 * A LineBorder whose colour shows the cell state: red when armed, else blue when selected,
	 * else the colour given to the constructor.
	 */
	class BorderPanel extends LineBorder {
		boolean isSelected, isArmed;
		Color unselectedColor = Color.darkGray;
		Color selectedColor = Color.blue;
		Color armedColor = Color.RED; 
		
		public BorderPanel(Color color, int thickness) {
			super(color, thickness);
			unselectedColor = color;
		}

		/**
		 * Acts only on a real change or while armed, and always clears armed; the last assignment
		 * gives the same colour refreshColor just set.
		 */
		void setSelected(boolean b) {
			if ((isSelected != b) || isArmed) {
				isArmed = false;
				isSelected = b;
				refreshColor();
				this.lineColor = (isSelected) ? selectedColor : unselectedColor;
			}
		}

		void refreshColor() {
			this.lineColor = isArmed ? armedColor : isSelected ? selectedColor : unselectedColor;  
		}
		void setArmed(boolean b) {
			isArmed = b;
			refreshColor();
		}
	}
	
	/**
	 * Content of the AFD selection window. In complete mode it has 14 cells, where cell index
	 * equals image index. Otherwise it has 6 cells, with cell i showing image i+8. That is why the
	 * index methods add or subtract 8.
	 */
	class AFDDialog	extends JPanel {
		private JPanel pnlControl, pnlImages;
		private ImagePanel[] pnlSelections;
		private AFDMouseListener mlistener = new AFDMouseListener();
		private AFDClickListener clistener = new AFDClickListener();
		private JButton btnClose, btnOK, btnApply;
		private boolean armed;
		private int selectedIndex = -1, armedIndex = -1;
		private boolean complete;
		
		public AFDDialog(AMX1881_64 parent, boolean complete) {
			this.complete = complete;
			initComponents();
		}

		/**
		 * Returns the image index of the selected cell; in reduced mode, cell 2 gives image 10.
		 */
		int getSelectedPanelIndex() {
			BorderPanel brdr;
			int sel = -1;
			for (int i=0;i<pnlSelections.length;i++) {
				brdr = (BorderPanel) pnlSelections[i].getBorder();
				if (brdr.isSelected) {
					sel = i;
					break;					
				}
			}
			return ((complete) ? sel : sel+8);
		}
		/**
		 * Returns the image index of the armed cell, or -1 when no cell is armed in either mode;
		 * in reduced mode, armed cell 1 gives image 9.
		 */
		int getArmedPanelIndex() {
			BorderPanel brdr;
			int sel = -1;
			for (int i=0;i<pnlSelections.length;i++) {
				brdr = (BorderPanel) pnlSelections[i].getBorder();
				if (brdr.isArmed) {
					sel = i;
					break;					
				}
			}
			return ((complete || sel == -1) ? sel : sel+8);
		}
		void setArmed(boolean b) {
			armed = b;
			armedIndex = getSelectedPanelIndex();
			((BorderPanel)pnlSelections[armedIndex].getBorder()).setArmed(armed);
		}
		
		/**
		 * Header or number cell in pnlImages at grid position (x, y), with a 2-pixel black border
		 * that is never armed or selected.
		 */
		JLabel addLabel(String lbl, int x, int y) {
			GridBagConstraints gridBagConstraints =	new GridBagConstraints();
			gridBagConstraints.gridx = x;
			gridBagConstraints.gridy = y;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			JLabel label = new JLabel(lbl);
			pnlImages.add(label, gridBagConstraints);
			label.setHorizontalAlignment(JLabel.CENTER);
			label.setBorder(new BorderPanel(Color.BLACK, 2));
			return label;
		}
		
		/**
		 * Grid layout: column 0 holds the row codes, column 1 the first image column and column 2
		 * the 16:9 column when complete. In complete mode, column 3 holds the 16:9 codes, with an
		 * "AFD" header only when normalized.
		 */
		private void initComponents() {

			pnlControl = new JPanel();
			pnlImages = new JPanel();
			
			
			pnlImages.setLayout(new GridBagLayout());
			pnlSelections = new ImagePanel[complete?14:6];
			addLabel("AFD", 0, 0).setPreferredSize(new Dimension(30,30)); //$NON-NLS-1$
			if (complete) {
				addLabel("4:3", 1,0).setPreferredSize(new Dimension(200,30)); //$NON-NLS-1$
			}
			addLabel("16:9", (complete)?2:1,0).setPreferredSize(new Dimension(200,30)); //$NON-NLS-1$
			if (complete && afdNormalized)
				addLabel("AFD", 3,0).setPreferredSize(new Dimension(30,30)); //$NON-NLS-1$
			
			if (complete) {
	
			// Rows 1 to 8 hold the 4:3 cells 0 to 7. Their code label is NORMALIZED[0][i] when
			// normalized, else the row number; for example, row 1 shows "8" or "0".
			for (int i=0; i <= 7; i++) {
			
				addLabel(String.valueOf(afdNormalized?NORMALIZED[0][i]:i), 0, i+1).setPreferredSize(new Dimension(30,120));
				pnlSelections[i] = new ImagePanel(false,3);
				pnlSelections[i].setPreferredSize(new Dimension(200,120));
				pnlSelections[i].setText(AFD_STR2[i]);
				pnlSelections[i].setImage((Image)mapImages.get(new Integer(i)), true);
				GridBagConstraints gridBagConstraints =	new GridBagConstraints();
				gridBagConstraints.gridx = 1;
				gridBagConstraints.gridy = i+1;
				gridBagConstraints.fill = GridBagConstraints.BOTH;
				pnlImages.add(pnlSelections[i], gridBagConstraints);
				pnlSelections[i].addMouseListener(mlistener);
				pnlSelections[i].setBorder(new BorderPanel(Color.BLACK, 2));
			}
			// i is the row and j the cell and image index, starting at 8, so row 1 of the 16:9
			// column holds image 8.
			for (int i=0, j=8; i < 6; i++,j++) {
				addLabel(String.valueOf(afdNormalized?NORMALIZED[1][i]:i), 3, i+1).setPreferredSize(new Dimension(30,120)); 
				pnlSelections[j] = new ImagePanel(false,3);
				pnlSelections[j].setPreferredSize(new Dimension(200,120));
				pnlSelections[j].setText(AFD_STR2[j]);
				pnlSelections[j].setImage((Image)mapImages.get(new Integer(j)), true);
				GridBagConstraints gridBagConstraints =	new GridBagConstraints();
				gridBagConstraints.gridx = 2;
				gridBagConstraints.gridy = i+1;
				gridBagConstraints.fill = GridBagConstraints.BOTH;
				pnlImages.add(pnlSelections[j], gridBagConstraints);
				pnlSelections[j].addMouseListener(mlistener);
				pnlSelections[j].setBorder(new BorderPanel(Color.BLACK, 3));
			}
			} else {
				// Reduced mode fills only column 1: cell i shows image and caption i+8, labelled
				// with the 16:9 code or with i.
				for (int i=0, j=8; i < 6; i++,j++) {
					addLabel(String.valueOf(afdNormalized?NORMALIZED[1][i]:i), 0, i+1).setPreferredSize(new Dimension(30,120)); 
					pnlSelections[i] = new ImagePanel(false,3);
					pnlSelections[i].setPreferredSize(new Dimension(200,120));
					pnlSelections[i].setText(AFD_STR2[j]);
					pnlSelections[i].setImage((Image)mapImages.get(new Integer(j)), true);
					GridBagConstraints gridBagConstraints =	new GridBagConstraints();
					gridBagConstraints.gridx = 1;
					gridBagConstraints.gridy = i+1;
					gridBagConstraints.fill = GridBagConstraints.BOTH;
					pnlImages.add(pnlSelections[i], gridBagConstraints);
					pnlSelections[i].addMouseListener(mlistener);
					pnlSelections[i].setBorder(new BorderPanel(Color.BLACK, 3));
				}
			
			}
			setLayout(new BorderLayout());
			JScrollPane scrollPane = new JScrollPane();
			add(scrollPane, BorderLayout.CENTER);
			scrollPane.setViewportView(pnlImages);

			add(pnlControl, BorderLayout.SOUTH);

			btnClose = new JButton(TXT_CLOSE);
			btnOK = new JButton(TXT_OK);
			btnApply = new JButton(TXT_APPLY);
			btnClose.addActionListener(clistener);
			btnOK.addActionListener(clistener);
			btnApply.addActionListener(clistener);
			btnClose.setFont(MTBeanConstants.fnt10);
			btnOK.setFont(MTBeanConstants.fnt10);
			btnApply.setFont(MTBeanConstants.fnt10);
			pnlControl.add(btnOK);
			pnlControl.add(btnClose);
			pnlControl.add(btnApply);
		}

		/**
		 * The incoming index is an image index and is turned into a cell index before the
		 * selection is drawn. setVisible on this modal dialog returns only after afdClose or the
		 * window is closed.
		 */
		void showDialog(Component parent, String title, int initialIndex, int w, int h) {
			selectedIndex = checkSelIdx(initialIndex);
			afdDialog = new AFDPanelDialog(parent, title, true, this);
			afdDialog.setSize(w,h);
			selectPanel();
			afdDialog.setVisible(true);
			parent = null;
			afdDialog = null;
		}

		
		/**
		 * Selects one cell and deselects all others. It also records that cell in the mouse
		 * listener, so the next click on another cell disarms correctly.
		 */
		void selectPanel() {
			BorderPanel brdr = (BorderPanel) pnlSelections[selectedIndex].getBorder();
			mlistener.lastSelected = pnlSelections[selectedIndex];
			brdr.setSelected(true);
			for (int i=0; i<selectedIndex; i++) {
				brdr = (BorderPanel) pnlSelections[i].getBorder();
				brdr.setSelected(false);
			}
			for (int i=selectedIndex+1; i<pnlSelections.length; i++) {
				brdr = (BorderPanel) pnlSelections[i].getBorder();
				brdr.setSelected(false);
			}
		}
		
		/**
		 * Takes an image index, as sent in a dAFDValue update, and redraws the selection.
		 */
		void setRealSelectedIndex(int idx) {
			selectedIndex = checkSelIdx(idx);	
			selectPanel();
			repaint();
		}
		
		/**
		 * Clamps to the cell range. In reduced mode, image 3 gives -5, raised to 0; in complete
		 * mode, 20 is lowered to 13.
		 */
		int checkSelIdx(int initial) {
			int ret = (complete) ? initial : initial-8;
			if (ret<0) ret = 0;
			if (ret >= pnlSelections.length) ret = pnlSelections.length - 1;
			return ret;
		}
			
		/**
		 * Returns the stored cell index as set by checkSelIdx.
		 */
		int getRealSelectedIndex() {
			return selectedIndex;
		}

		/**
		 * Called from timeout slot 0 to redraw the selection that was last set, dropping any armed
		 * cell.
		 */
		void refreshSelectedIndex() {
			selectPanel();
			repaint();
		}
		
		/**
		 * Only the complete dialog has 4:3 cells, which are 0 to 7; while inactive they ignore
		 * clicks.
		 */
		void set43ImagePanelEnabled(boolean b) {
			if (pnlSelections != null && complete) {
				for (int i=0; i < 8; i++) {
				    pnlSelections[i].active = b;
				}
				repaint();
			}
		}

		void cleanUp() {
			for (int i=0; i<pnlSelections.length; i++) {
				pnlSelections[i].removeMouseListener(mlistener);
			}
			btnClose.removeActionListener(clistener);
			btnOK.removeActionListener(clistener);
		}
	}

	/**
	 * A click on an unselected cell arms it and disarms the cell clicked before. A double click on
	 * an unselected cell applies the value and closes the dialog.
	 */
	class AFDMouseListener extends MouseAdapter {
		JPanel lastSelected;

		public void mouseClicked(MouseEvent e) {
			ImagePanel pnl = (ImagePanel)e.getSource();
			if (!pnl.isActive()) return;
			BorderPanel brdr = (BorderPanel)pnl.getBorder();
				if (!brdr.isSelected)
					brdr.setArmed(true);
				if (lastSelected != null && lastSelected != pnl) {
					if (((BorderPanel) lastSelected.getBorder()).isArmed)
						((BorderPanel) lastSelected.getBorder())
							.setArmed(false);
					lastSelected.repaint();

				}
				lastSelected = pnl;
				pnl.repaint();
				if (!brdr.isSelected) {
						if (e.getClickCount() > 1) {
							afdApply();
							afdClose();
						}
				}
		}
	}
	
	/**
	 * Finds the pressed button by its label, as set from the TXT_ constants.
	 */
	class AFDClickListener implements ActionListener {
		
		public void actionPerformed(ActionEvent e) {
						JButton btn = (JButton) e.getSource();
			if (btn != null) {
				if (btn.getText().equals(TXT_APPLY)) {
					afdApply();
				} else
				if (btn.getText().equals(TXT_CLOSE)) {
							afdClose();
				} else
				if (btn.getText().equals(TXT_OK)) {
						afdApply();
						afdClose();
				}
			}
		}
	}
	
	/**
	 * Sends the armed cell's image index as the new dAFDValue, but only when a cell is armed and
	 * its index differs from getRealSelectedIndex. Slot 0 then runs for 1000 ms; if no confirming
	 * dAFDValue stops it first, timeout redraws the old selection. An error from setParameter is
	 * not reported.
	 */
	private void afdApply() {
			int idx = dialog.getArmedPanelIndex();
			if ((idx != dialog.getRealSelectedIndex()) && (idx != -1)) {
				try {
					setParameter("dAFDValue", "SET", new Integer(idx));
				} catch (Exception e) {
				}
				synchronized(this) {
					MillisCountTimer.startCount(this, 0, 1000);
				}
			}
	}
	
	/**
	 * Acts only while the selection window is open; disposing it makes the blocked showDialog call
	 * return.
	 */
	private void afdClose() {
		if (afdDialog != null) {
			afdDialog.dispose();
			if (dialog != null) {
				dialog.cleanUp();
				dialog = null;
			}
		}
	}
		

	/**
	 * Slot 0 resyncs an open dialog after an unconfirmed apply; slot 1 checks a loaded preset
	 * again.
	 */
	public void timeout(int idx) {
		if (idx==0) {
			if (dialog != null)
				dialog.refreshSelectedIndex();
		} else
			if (idx==1) {
			processCurrent();
		}
	}

	/**
	 * Unregisters from the timer before closing the profile window, so no later timeout reaches
	 * the removed panel.
	 */
	public void removeConfigPanel() {
		super.removeConfigPanel();
		synchronized (this) {
			MillisCountTimer.unregister(this);
			if (profiler != null) {
				profiler.exit();
				profiler = null;
			}
			if (btnProfiles != null) {
				btnProfiles.removeActionListener(this);
				btnProfiles = null;
			}
		}
		if (afdRepPanel != null) {
			afdRepPanel.cleanUp();
			afdRepPanel = null;
		}
	}
	
	/**
	 * The 4:3 cells accept clicks only when input status is 11 or more, the same limit
	 * showAFDDialog uses for the complete layout.
	 */
	protected void updateInStatusDependents() {
		if (dialog != null) {
			boolean status = (inStatus >= 11);
			
			dialog.set43ImagePanelEnabled(status);
	    }
	}
	
    /**
     * These hooks are left empty here. The adapter feeds them from the logo and show-ID parameter
     * keys, and subclasses override them.
     */
    protected void processShowIDMap(Vector vector) {
    }

    protected void processNDManInsertType(int i) {
    }

    protected void processShowIDVal(int i) {
    }

    protected void processLogoIDVal(int i) {
    }

	protected void processLogoIDMap(Vector vector) {
    }

	protected void processLogoIDDim(int[] v) {
    }

	/**
	 * Modal window owned by the frame that contains c, holding the chooser panel. showDialog's
	 * setSize later replaces the size set by pack.
	 */
	class AFDPanelDialog extends JDialog {
		public AFDPanelDialog(Component c, String title, boolean modal, AFDDialog chooserPane) {
			super(JOptionPane.getFrameForComponent(c), title, modal);
			Container contentPane = getContentPane();
			contentPane.setLayout(new BorderLayout());
			contentPane.add(chooserPane);

			applyComponentOrientation((c == null ? getRootPane() : c).getComponentOrientation());
			
			setLocationRelativeTo(c);
			pack();
		}

	}

    /**
     * Copies each choice's label and active flag, then refreshes the Default AFD field with the
     * parameter name and the current value's label.
     */
    public void updateAFDValueInfo(MTChoiceInfo info) {
    	afdValueLabels = new String[info.choices.length];
    	afdValueStates = new boolean[info.choices.length];
    	for (int i=0; i<afdValueLabels.length; ++i) {
    		afdValueLabels[i] = info.choices[i].label;
    		afdValueStates[i] = info.choices[i].active;
    	}
    	afdValueName = info.name;
    	updateAFDValue();
    }

    /**
     * Null until newInfo brings choice info for dAFDValue; updateAFDValue does nothing until all
     * three are set.
     */
    String[] afdValueLabels = null;
    boolean[] afdValueStates = null;
	String afdValueName = null;
	
	private JLabel tabName;
    private JButton btnProfiles;
    private ProfileTransferPanel profiler;
    /**
     * True once firmware version 202 or later is read; it selects the normalized labels and the
     * extra code column in the dialog.
     */
    protected boolean afdNormalized;
    
    /**
     * A value with no matching label leaves the text field unchanged.
     */
    public void updateAFDValue() {
		if (afdValueLabels == null || afdValueStates == null || afdValueName == null )
		    return;
		lblAFD.setText(afdValueName);
		if (afdValue2 < afdValueLabels.length) {
				txtAFDValue.setText(afdValueLabels[afdValue2]);
	    }
    }
	
	private ImagePanel pnlMonitorContainer1;
	protected ImagePanel pnlMonitorContainer2;
	protected JLabel lblImg1;
	/**
	 * Latest input AFD state and the image index shown on the input monitor.
	 */
	protected int idxImage1, afdStatus, afdStatusValue;
	/**
	 * Latest output AFD mode and value and the image index shown on the output monitor.
	 */
	protected int idxImage2, afdValue2, afdMode2;
	private ImageIcon img43, img169;
	private JButton btnSelect;
	/**
	 * dialog is the chooser panel and afdDialog the window around it; afdDialog is set only while
	 * showDialog blocks.
	 */
	private AFDDialog dialog;
	private AFDPanelDialog afdDialog;
	protected int inStatus;
	private JButton btnAFD;
	private Vector afdPresetsVector;
	private PresetPanel presetPanel;
	private JTextField txtCurrentAFDPreset;
	/**
	 * The preset last sent by loadPreset, kept until the device reports the same mode and value.
	 */
	private ParameterMap presetCalled;
	/**
	 * Confirms a preset load. Once both afdMode2 and afdValue2 equal the called preset's values,
	 * only that preset is marked current, the list goes back to the device, and the pending preset
	 * is cleared. For example, a preset with mode 2 and value 9 is confirmed only after both
	 * updates arrive. With no match it stays pending.
	 */
	private void processCurrent() {
		synchronized (this) {
			MillisCountTimer.stopCount(this, 1);
		}
		if (presetCalled != null) {
			int mode = ((Integer)presetCalled.mapContents.get("dAFDMode")).intValue();
			int val = ((Integer)presetCalled.mapContents.get("dAFDValue")).intValue();
			if ((mode == afdMode2) && (val == afdValue2)) {
				if (afdPresetsVector != null) {
					for (int i=0; i<afdPresetsVector.size(); ++i) {
						ParameterMap pm = (ParameterMap)afdPresetsVector.get(i);
						pm.isCurrent = pm.name.equals(presetCalled.name);
					}
					try {
						setParameter("afdPresets", "SET", afdPresetsVector);
					} catch (Exception e) {
						log.error("processCurrent",e);
					}
				}
				presetCalled = null;
			}
		}
	}

    private JLabel lblAFD;
    private JTextField txtAFDValue;
    protected JPanel gpiPanel;
    /**
     * Dense replacement indexes from dAFDReplace, shared with subclasses and the replacement
     * panel.
     */
    protected int[] afdReplacements;
    protected AFD_ReplacementPanel_NBC afdRepPanel;
    protected int afdReplaceEnable;

    /**
     * Firmware-dependent setup runs first, so both tails are built with the final afdNormalized
     * setting.
     */
    protected void notifyAllDataArrived() {
        super.notifyAllDataArrived();
        setPanelExtra();
        refreshAfdOut();
        refreshAfdIn();
    }
    
    /**
     * Builds a version number as major*100 + middle*10 + minor, so version 1.0.2 gives 102 and
     * 2.0.2 gives 202. At 102 or above, or at 0, the GPI embed mode combo goes into row 0 of
     * gpiPanel. At 202 or above, the normalized labels become the preset value choices.
     */
    protected void setPanelExtra() {
        log.debug("AMX-10018_64 SET PANEL EXTRA");
        try {
            MTFirmwareData fwCard = (MTFirmwareData)proxy.getParameter(new MTFirmwareData(100));
            int x = fwCard.major * 100 + fwCard.middle * 10 + fwCard.minor;
            if (x >= 102 || x==0) {
                MTComboBox cmbo = (MTComboBox) insertItem_2(gpiPanel, "dGPIEmbedMode", "dGPIEmbedMode_INFO", 0, 0, 1, 1, 7);
                cmbo.setFramed(false);
                gpiPanel.validate();
                gpiPanel.invalidate();
            }
            afdNormalized = (x >= 202) ? true : false;
            if (afdNormalized) {
                PARAMETER_VALUES = new String[][] { AFD_MODES, AFD_VALUES_Normalized };
            } else {
                PARAMETER_VALUES = new String[][] { AFD_MODES, AFD_VALUES_1 };
            }
        } catch (Exception e) {
		    
		}
    }
    
    
    /**
     * An index outside 0 to 13 uses entry 14 ("N/A"). Mode 1 shows "None". Mode 0 leaves idxImage2
     * at -1 and so shows "Inserted:N/A".
     */
    protected void refreshAfdOut() {
        
		if ( pnlMonitorContainer2 == null)
			return;
		
		int tmp = idxImage2;
		if ((idxImage2 < 0) || (idxImage2 >= 14))
			tmp = 14;		
		
		if (afdMode2 == 1) {
			pnlMonitorContainer2.setTextTail("Inserted: None");
		} else if (afdNormalized) {
			pnlMonitorContainer2.setTextTail("Inserted:"+AFD_VALUES_Normalized[tmp]);
		} else {
			pnlMonitorContainer2.setTextTail("Inserted:"+AFD_VALUES_1[tmp]);
		}
    }

	/**
	 * Same lookup for the detected input AFD; for example, idxImage1 3 shows "Detected:4:3_3", or
	 * "Detected:4:3_13" when normalized.
	 */
	private void refreshAfdIn() {
	    
		if ( pnlMonitorContainer1 == null)
			return;
			
		if ((idxImage1 < 0) || (idxImage1 >= 14))
			pnlMonitorContainer1.setTextTail("Detected:N/A");
		else if (afdNormalized)
			pnlMonitorContainer1.setTextTail("Detected:"+AFD_VALUES_Normalized[idxImage1]);
		else
			pnlMonitorContainer1.setTextTail("Detected:"+AFD_VALUES_1[idxImage1]);
	}

	/**
	 * Controls for one AES input. Its two channels use indexes idxAes*2 and idxAes*2+1, so AES 4
	 * (idxAes 3) uses level and phase keys 6 and 7. Lock, mute, swap and sample-rate items use
	 * idxAes itself.
	 */
	class AesProcPanel extends JPanel {
		AesProcPanel(String title, int idxAes) {
			try {
				setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
				
				
				setBorder(
				BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(),
					title,
					TitledBorder.LEADING,
					TitledBorder.TOP,
					new Font("Lucida Sans", Font.PLAIN, 10),
					MetalLookAndFeel.getControlTextColor()));
				
				
				InsetPanel pnl = new InsetPanel(10,0,0,0);
				add(pnl);
				pnl.setLayout(new MTGridLayout(3,20));
								
				int idxCh1 = idxAes * 2, idxCh2 = idxAes * 2 + 1;
				JLabel lbl = new JLabel("LEFT"); //$NON-NLS-1$
				lbl.setHorizontalAlignment(JLabel.TRAILING);
				lbl.setFont(MTBeanConstants.fnt10);
				pnl.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 2));
				MTSliderH sl1 = (MTSliderH) insertItem(pnl, AMX1881_0064Interface.AUDIO_LVL_KEYS[idxCh1], AMX1881_0064Interface.AUDIO_LVL_KEYS_I[idxCh1], 0, 2, 1, 13, 5);
				sl1.setFramed(false);
				MTCheckBox chk = (MTCheckBox) insertItem(pnl, AMX1881_0064Interface.AUDIO_PHASE_KEYS[idxCh1], AMX1881_0064Interface.AUDIO_PHASE_KEYS_I[idxCh1], 0,15, 1, 5, 2);
				chk.setFramed(false);
				lbl = new JLabel("RIGHT"); //$NON-NLS-1$
				lbl.setHorizontalAlignment(JLabel.TRAILING);
				lbl.setFont(MTBeanConstants.fnt10);
				pnl.add(lbl, new MTGridLayoutConstraint(1, 0, 1, 2));

				sl1 = (MTSliderH) insertItem(pnl, AMX1881_0064Interface.AUDIO_LVL_KEYS[idxCh2], AMX1881_0064Interface.AUDIO_LVL_KEYS_I[idxCh2], 1, 2, 1, 13, 5);
				sl1.setFramed(false);
				chk = (MTCheckBox) insertItem(pnl, AMX1881_0064Interface.AUDIO_PHASE_KEYS[idxCh2], AMX1881_0064Interface.AUDIO_PHASE_KEYS_I[idxCh2], 1,15, 1, 5, 2);
				chk.setFramed(false);
				
				chk = (MTCheckBox) insertItem(pnl, AMX1881_0064Interface.AUDIO_LOCK_KEYS[idxAes], AMX1881_0064Interface.AUDIO_LOCK_KEYS_I[idxAes], 2, 0, 1, 4, 2);
				chk.setFramed(false);
				chk = (MTCheckBox) insertItem(pnl, AMX1881_0064Interface.AUD_MUTE_AES[idxAes], AMX1881_0064Interface.AUD_MUTE_AES_I[idxAes], 2, 4, 1, 4, 2);
				chk.setFramed(false);
				chk = (MTCheckBox) insertItem(pnl, AMX1881_0064Interface.AUD_SWAP_AES[idxAes], AMX1881_0064Interface.AUD_SWAP_AES_I[idxAes], 2, 8, 1, 4, 2);
				chk.setFramed(false);
				chk = (MTCheckBox) insertItem(pnl, AMX1881_0064Interface.AUD_SAMPLE_RATE_CONV_AES[idxAes], AMX1881_0064Interface.AUD_SAMPLE_RATE_CONV_AES_I[idxAes], 2, 12, 1, 8, 2);
				chk.setFramed(false);
			} catch (Exception e) {
				log.error("AesProcPanel.<init>", e); //$NON-NLS-1$
			}
		}
	}
	
    /**
     * Method loadImages.
     */
    static void loadImages() {
    	 for (int i = 0; i < imageNames.length; i++) {
            Integer index = new Integer(i);
            ImageIcon img =
                new ImageIcon(AMX1881_64.class.getResource("/com/briberia/icontrol/images/afd/" + imageNames[i])); //$NON-NLS-1$
            mapImages.put(index, img.getImage());
        }
    }

    /**
     * Builds a new list: existing presets with their current flags cleared, plus one named
     * presetName with the device's present mode and value, marked current. The whole list is sent
     * as afdPresets. An existing name is appended again, not replaced.
     */
    public void savePreset(ParameterPresetManager source, String presetName) {
		try {
			Vector v = new Vector();
			if (afdPresetsVector != null)
				for (int i=0; i<afdPresetsVector.size();++i) {
					ParameterMap pm = (ParameterMap)afdPresetsVector.get(i);
					pm.isCurrent = false;
					v.add(pm);
				}
			ParameterMap pm = new ParameterMap();
			pm.name = presetName;
			MTParameter p = (MTParameter)proxy.getParameter("dAFDMode");
			pm.mapContents.put("dAFDMode",p.getValue());
			p = (MTParameter)proxy.getParameter("dAFDValue");
			pm.mapContents.put("dAFDValue", p.getValue());
			pm.isCurrent = true;
			v.add(pm);
			setParameter("afdPresets","SET",v);
		} catch (Exception e) {
			log.error("savePreset",e);
		}
    }

	/**
	 * Removes the first preset with a matching name and sends the shortened list; an unknown name
	 * sends nothing.
	 */
	public void deletePreset(ParameterPresetManager source, String presetName) {
		try {
			if (afdPresetsVector != null) {
				int idx = -1;
				for (int i=0; i<afdPresetsVector.size();++i) {
					ParameterMap pm = (ParameterMap)afdPresetsVector.get(i);
					if (pm.name.equals(presetName)) {
						idx = i;
						break;
					}
				}
				if (idx != -1) {
					afdPresetsVector.remove(idx);
					setParameter("afdPresets","SET",afdPresetsVector);
				}
			}
		} catch (Exception e) {
			log.error("deletePreset", e);
		}
    }

    /**
     * Sends mode and value together under the "afdPreset" key and remembers the preset. Slot 1
     * then runs for 1000 ms so processCurrent checks again even if the value updates do not end in
     * a match.
     */
    public void loadPreset(ParameterPresetManager source, ParameterMap preset) {
		Integer mode = (Integer)preset.mapContents.get("dAFDMode");
		Integer val = (Integer)preset.mapContents.get("dAFDValue");
		try {
			presetCalled = preset;
			setParameter("afdPreset","SET", new int[] {mode.intValue(), val.intValue()});
			synchronized (this) {
				MillisCountTimer.startCount(this, 1, 1000);
			}
		} catch (Exception e) {
			log.error("loadPreset",e);
		}
	}
	
    /**
     * Links the profile window back to this panel: closing it clears profiler, and content
     * comparison reports false once no window is open.
     */
    class ProfileOwner implements ProfileOwnerWindow {

		
		public void profileWIndowClosed() {
			profiler = null;			
		}

		public boolean isEquals(Object outgoingData, Object incomingData) {
			if (profiler == null) return false;
			return ProfileTransferPanel.isContentEquals(outgoingData, incomingData);
		}
    }
    
    /**
     * Two rows of choice labels for the preset panel, mode then value; set only by setPanelExtra.
     */
    protected String[][] PARAMETER_VALUES;
    

}
