package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.collapse.CollapsablelayoutListener;
import com.briberia.icontrol.beans.tree.GenericTreeNode;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuListener;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuProvider;
import com.briberia.icontrol.beans.tree.GenericTreeSelectionNodeListener;
import com.briberia.icontrol.common.gui.blockartifact.GraphRenderer;
import com.briberia.icontrol.densite.interfaces.HCP1801_0062Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.HashMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

public class HCP1801_62 extends MTGenericPanel
       implements HCP1801_0062Interface, CollapsablelayoutListener, 
                  GenericTreePopupMenuListener, GenericTreePopupMenuProvider, GenericTreeSelectionNodeListener,
                  AudioScaleControlParent, ActionListener, GraphRenderer.MousePointerInfoListener, 
		  OptionPanelListener
{
	static final String[] ALARM_STATUS_NAMES;

    static final Font fntStatus;
	static final BevelBorder brdr;
	static final String[] L_R;

	GenericTreeNode current;

	class DoubleAlarmDisplay extends JComponent implements AlarmDisplay {
		String[] statusKey = new String[2];
		int[] current = {0,0};
		int[] latch   = {0,0};
		JLabel[] lblCurrent = new JLabel[2];
		JLabel[] lblLatch   = new JLabel[2];

		DoubleAlarmDisplay (String txt, int aes, String key1, String key2) {
			statusKey[0] = key1;
			statusKey[1] = key2;
			for (int i=0; i<2; i++) {
				lblCurrent[i] = new JLabel ();
				lblLatch[i]   = new JLabel ();
				lblCurrent[i].setFont(fntStatus);
				lblCurrent[i].setBorder(brdr);
				lblLatch[i].setFont(fntStatus);
				lblLatch[i].setBorder(brdr);
				lblCurrent[i].setOpaque (true);
				lblLatch[i].setOpaque (true);
				lblCurrent[i].setBackground (getColor(current[i]));
				lblLatch[i].setBackground (getColor(latch[i]));
				lblCurrent[i].setForeground (Color.white);
				lblLatch[i].setForeground (Color.white);
				lblCurrent[i].setToolTipText ("Current["+txt+", AES"+aes+" "+L_R[i]+"]");
				lblLatch[i].setToolTipText ("Latch["+txt+", AES"+aes+" "+L_R[i]+"]");
			}
			// There is one row of four cells, ordered current L, current R, latch L, latch R, so
			// both current cells sit before both latch cells.
			setLayout (new MTGridLayout (1, 4));
			add(lblCurrent[0], new MTGridLayoutConstraint(0, 0, 1, 1));
			add(lblCurrent[1], new MTGridLayoutConstraint(0, 1, 1, 1));
			add(lblLatch [0],  new MTGridLayoutConstraint(0, 2, 1, 1));
			add(lblLatch [1],  new MTGridLayoutConstraint(0, 3, 1, 1));
		}

		public void processCurrentStatus(String key, int value) {
			int idx = 1;
			// Any key other than statusKey[0] selects channel 1, so an unknown key updates the
			// second channel rather than being ignored. A null key throws here.
			if (key.equals(statusKey[0])) idx = 0;
			current[idx] = value;
			lblCurrent[idx].setBackground (getColor(value));
			// A current value of 1 also forces the latch to 1, so the latch cannot miss an alarm
			// that only arrived as a current status.
			if (value == 1) {
				lblLatch[idx].setBackground (getColor(value));
				latch[idx] = value;
			}
		}

		public void processLatchStatus(String key, int value) {
			int idx = 1;
			if (key.equals(statusKey[0])) idx = 0;
			// Once the latch holds 1, latch updates are ignored. Only resetLatch can clear it.
			if (latch[idx] != 1) {
				latch[idx] = value;
				lblLatch[idx].setBackground (getColor(value));
			}
		}

		public void resetLatch() {
			// A channel whose current value is still 1 keeps its latch, so a reset cannot hide an
			// alarm that is still active. Each channel is checked on its own.
			if (current[0] != 1) {
				latch[0] = 0;
				lblLatch[0].setBackground (getColor(latch[0]));
			}
			if (current[1] != 1) {
				latch[1] = 0;
				lblLatch[1].setBackground (getColor(latch[1]));
			}
		}

		public int getIntLatch (String key) {
			int idx = 1;
			if (key.equals(statusKey[0])) idx = 0;
			// Only a latch of exactly 1 reports as 1. Every other status value reports as 0.
			return (latch[idx] == 1) ? 1 : 0;
		}
	}

	class SimpleAlarmDisplay_CC extends SimpleAlarmDisplay {
		SimpleAlarmDisplay_CC (String txt, int aes, String key) {
			super (txt, aes, key);
		}
		public void processCurrentStatus(String key, int value) {
			super.processCurrentStatus(key, value);
			// This runs after the colours are set. It passes true only for values 0 and 1, and
			// false for any other status value.
			processCCTextDependents(value == 0 || value == 1);
		}
	}

	class SimpleAlarmDisplay extends JComponent implements AlarmDisplay {
		String statusKey;
		int current = 0;
		int latch   = 0;
		JLabel lblCurrent;
		JLabel lblLatch;

		SimpleAlarmDisplay (String txt, int aes, String key) {
			statusKey = key;
			lblCurrent = new JLabel ();
			lblLatch   = new JLabel ();
			lblCurrent.setFont(fntStatus);
			lblCurrent.setBorder(brdr);
			lblLatch.setFont(fntStatus);
			lblLatch.setBorder(brdr);
			lblCurrent.setOpaque (true);
			lblLatch.setOpaque (true);
			setLayout (new MTGridLayout(1,2));
			add(lblCurrent, new MTGridLayoutConstraint(0, 0, 1, 1));
			add(lblLatch,   new MTGridLayoutConstraint(0, 1, 1, 1));
		 	lblCurrent.setBackground (getColor(current));
			lblLatch.setBackground (getColor(latch));
			// An aes of -1 leaves the AES number out of the tooltips.
			if (aes == -1) {
		 		lblCurrent.setToolTipText ("Current["+txt+"]");
				lblLatch.setToolTipText ("Latch["+txt+"]");
			}
			else {
		 		lblCurrent.setToolTipText ("Current["+txt+", AES"+aes+"]");
				lblLatch.setToolTipText ("Latch["+txt+", AES"+aes+"]");
			}
		}

		SimpleAlarmDisplay (String txt, String key) {
			this (txt, -1, key);
		}

		/**
		 * The key is ignored because this display tracks a single status. The latching rules match
		 * DoubleAlarmDisplay.
		 */
		public void processCurrentStatus(String key, int value) {
			current = value;
			lblCurrent.setBackground (getColor(value));
			if (value == 1) {
				lblLatch.setBackground (getColor(value));
				latch = value;
			}
		}

		public void processLatchStatus(String key, int value) {
			if (latch != 1) {
				latch = value;
				lblLatch.setBackground (getColor(value));
			}
		}

		/**
		 * The latch is only cleared when the current value is not 1.
		 */
		public void resetLatch() {
			if (current == 1) return;
			latch = 0;
			lblLatch.setBackground (getColor(latch));
		}

		public int getIntLatch (String key) {
			return (latch == 1) ? 1 : 0;
		}
	}

	static interface AlarmDisplay {
		public void processCurrentStatus (String key, int value);
		public void processLatchStatus   (String key, int value);
		public void resetLatch ();
		public int  getIntLatch (String key);
	}

	class AlarmPanel extends JPanel implements ProxyProcessorListener, ActionListener {
		/**
		 * There is one slot per PARAMS_ST entry.
		 */
		GenericProxyProcessor[] proxyProcs = new GenericProxyProcessor[PARAMS_ST.length];
		/**
		 * These maps go from a parameter name to the display that shows its status. The _V map is
		 * what getStatus_Video reads.
		 */
		HashMap proxyProcToModelMap_V   = new HashMap();
		HashMap proxyProcToModelMap_A   = new HashMap();
		HashMap proxyProcToModelMap_VBI = new HashMap();

		JPanel pnlVideo;
		JPanel pnlAudio;
		JPanel pnlVBI;
		JButton btnResetV;
		JButton btnResetA;
		JButton btnResetAll;
		JButton btnResetV_Latch;
		JButton btnResetA_Latch;
		JButton btnResetAll_Latch;

		GenericProxyProcessor vbiPP_CC_Validity;
		GenericProxyProcessor vbiPP_CC_Text;
		GenericProxyProcessor vbiPP_VITC;
		GenericProxyProcessor vbiPP_WSS;
		GenericProxyProcessor vbiPP_VLI;
		GenericProxyProcessor vbiPP_AFD;
        GenericProxyProcessor vbiPP_Dolby;
		GenericProxyProcessor[] vbiPP_WST = new GenericProxyProcessor[8];
		GenericProxyProcessor vbiPP_CCS;
		GenericProxyProcessor mdbAlarmPP;

		SimpleAlarmDisplay ccValidity_AD = new SimpleAlarmDisplay("CC Validity",   -1, null);
		SimpleAlarmDisplay ccText_AD     = new SimpleAlarmDisplay_CC("Closed Captions", -1, null);
		SimpleAlarmDisplay vitc_AD       = new SimpleAlarmDisplay("VITC",          -1, null);
		SimpleAlarmDisplay wss_AD        = new SimpleAlarmDisplay("WSS",           -1, null);
		SimpleAlarmDisplay vli_AD        = new SimpleAlarmDisplay("VLI",           -1, null);
		SimpleAlarmDisplay afd_AD        = new SimpleAlarmDisplay("AFD",           -1, null);
        SimpleAlarmDisplay dolby_AD      = new SimpleAlarmDisplay("Dolby-E",       -1, null);
		SimpleAlarmDisplay[] wst_AD      = new SimpleAlarmDisplay[8];
		SimpleAlarmDisplay[] ccs_AD      = new SimpleAlarmDisplay[6];
		SimpleAlarmDisplay mdbAlarm;

		JLabel lbl_CC_Validity;
		JLabel lbl_CC_Text;
		JLabel lbl_VITC;
		JLabel lbl_WSS;
		JLabel lbl_VLI;
		JLabel lbl_AFD;
        JLabel lbl_Dolby;
		JLabel [] lbl_WST = new JLabel[8];
		JLabel [] lbl_CCS = new JLabel[6];
		JLabel lbl_MDB;

		AlarmPanel () {
			int i, line;
			int startLine;

			// The video, audio and VBI panels and the reset buttons are built before any alarm
			// rows are added.
			initLayout ();

			// Audio rows start at row 3 of pnlAudio. Row 0 holds the AES labels and rows 1 and 2
			// hold the header. Eight rows then fill rows 3 to 10 of the 11-row grid.
			line = 3;
			addDouble(  16, "Silence",      line++);
			addDouble(   0, "Overload",     line++);
			addDouble(  32, "Min Level",    line++);
			addDouble(  48, "Max Level",    line++);
			addDouble(  64, "Dynamics",     line++);
			addSimple(  80, "Phase",        line++);
			addSimple(  88, "Stereo Width", line++);
			addSimple(  96, "Imbalance",    line++);

			// Video rows start at row 2, below the two-row header. The twelve entries fill rows 2
			// to 13, and pnlVBI starts at row 14. The last call omits the increment because no row
			// follows it.
			startLine = 2;
			addVideo(107, ALARM_STATUS_NAMES[0], startLine++);
			addVideo(104, ALARM_STATUS_NAMES[1], startLine++);
			addVideo(105, ALARM_STATUS_NAMES[2], startLine++);
			addVideo(106, ALARM_STATUS_NAMES[3], startLine++);
			addVideo(108, ALARM_STATUS_NAMES[4], startLine++);
			addVideo(109, ALARM_STATUS_NAMES[5], startLine++);
			addVideo(110, ALARM_STATUS_NAMES[6], startLine++);
			addVideo(111, ALARM_STATUS_NAMES[7], startLine++);
			addVideo(112, ALARM_STATUS_NAMES[8], startLine++);
			addVideo(113, ALARM_STATUS_NAMES[9], startLine++);
			addVideo(114, ALARM_STATUS_NAMES[10], startLine++);
			addVideo(115, ALARM_STATUS_NAMES[11], startLine);

			for (i=0; i<8; i++)
				wst_AD[i] = new SimpleAlarmDisplay(WST_PAGE_TXT[i], -1, null);
			for (i=0; i<6; i++)
				ccs_AD[i] = new SimpleAlarmDisplay(CC_SERVICES_TXT[i], -1, null);

			// VBI panel
            proxyProcToModelMap_VBI.put ("vCCValidity", ccValidity_AD);
            proxyProcToModelMap_VBI.put ("vCCPresAlarm", ccText_AD);
            proxyProcToModelMap_VBI.put ("vVITCPres", vitc_AD);
            proxyProcToModelMap_VBI.put ("vWSSPres", wss_AD);
            proxyProcToModelMap_VBI.put ("vVLIPres", vli_AD);
            proxyProcToModelMap_VBI.put ("vAFDPres", afd_AD);
            proxyProcToModelMap_VBI.put ("vDOLBYPres", dolby_AD);
			for (i=0; i<8; i++)
				proxyProcToModelMap_VBI.put(WST_PAGES_PRESENCE[i], wst_AD[i]);


            lbl_CC_Validity = createJLabel("CC Validity");
            lbl_CC_Text     = createJLabel("Closed Captions");
            lbl_VITC        = createJLabel("VITC");
            lbl_WSS         = createJLabel("WSS");
            lbl_VLI         = createJLabel("VLI");
            lbl_Dolby		= createJLabel("Dolby-E");
            lbl_AFD         = createJLabel("AFD");
			for (i=0; i<8; i++)
            	lbl_WST[i] = createJLabel(WST_PAGE_TXT[i]);
			for (i=0; i<6; i++)
				lbl_CCS[i] = createJLabel(CC_SERVICES_TXT[i]);
			lbl_MDB = createJLabel ("MBD");

            vbiPP_CC_Validity = new GenericProxyProcessor ("vCCValidity", this);
            vbiPP_CC_Text     = new GenericProxyProcessor ("vCCPresAlarm", this);
			vbiPP_VITC        = new GenericProxyProcessor ("vVITCPres", this);
			vbiPP_WSS         = new GenericProxyProcessor ("vWSSPres", this);
			vbiPP_VLI         = new GenericProxyProcessor ("vVLIPres", this);
			vbiPP_AFD         = new GenericProxyProcessor ("vAFDPres", this);
            vbiPP_Dolby       = new GenericProxyProcessor ("vDOLBYPres", this);
			for (i=0; i<8; i++)
                vbiPP_WST[i]  = new GenericProxyProcessor (WST_PAGES_PRESENCE[i], this);

			// CC services and WST pages are also subscribed as aggregate parameters.
			vbiPP_CCS         = new GenericProxyProcessor ("vCCServicePres_ALL", this);
            GenericProxyProcessor wstPP = new GenericProxyProcessor ("vWST_A_Pres_ALL", this);

			components.add (vbiPP_CC_Validity);
			components.add (vbiPP_CC_Text);
			components.add (vbiPP_VITC);
			components.add (vbiPP_WSS);
			components.add (vbiPP_VLI);
			components.add (vbiPP_AFD);
            components.add (vbiPP_Dolby);
			for (i=0; i<8; i++)
				components.add (vbiPP_WST[i]);

			components.add (vbiPP_CCS);
            components.add (wstPP);
			mdbAlarmPP = new GenericProxyProcessor ("vBAI_ST", this);
			components.add (mdbAlarmPP);
		}

		/**
		 * Until this is called, "vBAI_ST" has no display in the VBI map, even though mdbAlarmPP is
		 * already registered in the constructor.
		 */
		void addMDBAlarm () {
			mdbAlarm = new SimpleAlarmDisplay("MBD", -1, null);
			proxyProcToModelMap_VBI.put("vBAI_ST", mdbAlarm);
		}

		/**
		 * This removes the six listeners that initLayout adds. It assumes initLayout has run,
		 * because otherwise the buttons are null.
		 */
		void cleanUp () {
			btnResetV.removeActionListener(this);
			btnResetV_Latch.removeActionListener(this);
			btnResetA.removeActionListener(this);
			btnResetA_Latch.removeActionListener(this);
			btnResetAll_Latch.removeActionListener(this);
			btnResetAll.removeActionListener(this);
		}

		void initLayout () {
			setLayout (new MTGridLayout (16, 16));
			pnlVideo = addFrameToPanel (this, "Video", 0, 0, 16,  3);
			pnlVideo.setLayout (new MTGridLayout (26, 14));
			// The header spans rows 0 and 1 across all 14 columns of the video grid.
			pnlVideo.add(new CurrentLatchTopPanel_V (25d/28d), new MTGridLayoutConstraint(0, 0, 2, 14));

			pnlAudio = addFrameToPanel (this, "Audio", 0, 3, 10,  13);
			pnlAudio.setLayout (new MTGridLayout (11, 19));
			// The audio header sits at row 1 and spans two rows and all 19 columns.
			pnlAudio.add(new CurrentLatchTopPanel_A (3d/19d), new MTGridLayoutConstraint(1, 0, 2, 19));

			pnlVBI   = new JPanel ();
			pnlVBI.setLayout (new MTGridLayout (12, 14));
			// The VBI panel fills rows 14 to 25 of the 26-row video grid.
			pnlVideo.add(pnlVBI, new MTGridLayoutConstraint(14, 0, 12, 14));

			for (int i=1; i<9; i++) {
				JLabel lbl = new JLabel ("AES"+i);
				lbl.setFont (MTBeanConstants.fnt10);
				// Each AES label spans two columns starting at i*2+1. For example, AES1 covers
				// columns 3 and 4 and AES8 covers columns 17 and 18, the last of the 19 columns.
				pnlAudio.add(lbl, new MTGridLayoutConstraint(0, i*2+1, 1, 2));
			}

			// reset buttons
			btnResetV = new JButton ("Reset Video");
			// The left and right margins are dropped while the top and bottom are kept, so the
			// text fits a four-column cell.
			btnResetV.setMargin (new Insets(btnResetV.getMargin().top, 0, btnResetV.getMargin().bottom, 0));
			btnResetV.setFont (MTBeanConstants.fnt10);
			// The reset buttons occupy rows 14 and 15 of the 16x16 grid. Video uses columns 3 to
			// 6, audio uses 7 to 10, and "All" uses 11 to 15.
			add(btnResetV, new MTGridLayoutConstraint(14, 3, 1, 4));
			btnResetA = new JButton ("Reset Audio");
			btnResetA.setFont (MTBeanConstants.fnt10);
			add(btnResetA, new MTGridLayoutConstraint(14, 7, 1, 4));
			btnResetAll = new JButton ("Reset All");
			btnResetAll.setFont (MTBeanConstants.fnt10);
			add(btnResetAll, new MTGridLayoutConstraint(14, 11, 1, 5));
			btnResetV_Latch = new JButton ("Reset Video Latch");
			btnResetV_Latch.setMargin (new Insets(btnResetV_Latch.getMargin().top, 0, btnResetV_Latch.getMargin().bottom, 0));
			btnResetV_Latch.setFont (MTBeanConstants.fnt10);
			add(btnResetV_Latch, new MTGridLayoutConstraint(15, 3, 1, 4));
			btnResetA_Latch = new JButton ("Reset Audio Latch");
			btnResetA_Latch.setFont (MTBeanConstants.fnt10);
			add(btnResetA_Latch, new MTGridLayoutConstraint(15, 7, 1, 4));
			btnResetAll_Latch = new JButton ("Reset All Latch");
			btnResetAll_Latch.setFont (MTBeanConstants.fnt10);
			add(btnResetAll_Latch, new MTGridLayoutConstraint(15, 11, 1, 5));

      		btnResetV.addActionListener(this);
      		btnResetV_Latch.addActionListener(this);
      		btnResetA.addActionListener(this);
      		btnResetA_Latch.addActionListener(this);
      		btnResetAll.addActionListener(this);
      		btnResetAll_Latch.addActionListener(this);
		}

		/**
		 * This returns the current status of the video display mapped to PARAMS_ST[paramIdx], or
		 * -1 when no display is mapped.
		 */
		int getStatus_Video (int paramIdx) {
			SimpleAlarmDisplay display = (SimpleAlarmDisplay)proxyProcToModelMap_V.get (PARAMS_ST[paramIdx]);
			if (display != null) return display.current;
			else                 return -1;
		}
	}
}
