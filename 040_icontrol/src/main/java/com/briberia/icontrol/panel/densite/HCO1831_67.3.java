package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.MTBChoice;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.RangeControlledListener;
import com.briberia.icontrol.beans.view.RangeControlledObject;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.beans.view.Slider2;
import com.briberia.icontrol.beans.view.ToggleGroup;
import com.briberia.icontrol.common.gui.plaf.LCDUI;
import com.briberia.icontrol.densite.interfaces.HCO1821_0066Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.densite.tools.ThumbnailPlayer;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.SlateOverlayPanel;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.PanelUI;
import javax.swing.plaf.metal.MetalButtonUI;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class HCO1831_67 extends MultiMenuCollapsablePanel
		implements HCO1821_0066Interface, OptionPanelListener,
		ActionListener,	SelectionListener,
		AudioScaleControlParent, CustomizedTextProvider, ChangeListener,
		YCbCrPaletteListener, SlateOverlayPanel.Listener  {

	private JLabel lblTIming1, lblTIming2;
	private JPanel pnlDisplay;
	private JPanelSwitch pnlSwitch;
	private ToggleGroup tglSwitch;
	private JButton btnTake;
	private JLabel lblTake;

	private BeanConfirmationListenerImpl confirmationListener;

	private MTBChoice chOpMode;

	private SelectionListenerImpl selListener;

	private Slider2 spin1Interval;

	private ThumbnailPlayer[] thPlayer;

	private CheckBox2[] thChk;

	private JPanel pnlPlayerContainer;

	private TakeTimer takeTimer;

	private ControlButton tglIn1, tglIn2, tglSlate, tglOverlay;
	private JPanel so_previewPanel;
	private JLabel so_lblPreview;
	private JPanel pnlManual;
	private JPanel pnlOpMode;



    // Counts down from 10, one tick per second, refreshing the display on each tick
    class TakeTimer implements MillisCountTimerClient {
        volatile boolean stopped;
        int counter = 10;

        TakeTimer() {
            MillisCountTimer.register(this,1);
        }

        public void timeout(int idx) {
            // A tick that arrives after stopCount() or stop() has set the flag is ignored, so it
            // neither changes the count nor re-arms the timer.
            if (stopped)
            	return;

            counter--;
            // Each tick re-arms a single 1000 ms count, so after startCount() the display is
            // refreshed ten times and the timer stops itself when the counter reaches 0.
            if (counter == 0) {
            	stopCount();
            	display();
            }
            else {
            	display();
                MillisCountTimer.startCount(this,0,1000);
            }
        }

        synchronized void startCount() {
        	// Restarting always resets the counter to 10, even if a countdown is already running.
        	counter = 10;
        	stopped = false;
            MillisCountTimer.startCount(this,0,1000);
        }

        synchronized void stopCount() {
            // A second call does nothing, so the timer is only cancelled once and counter is
            // forced to 0 only on the first call.
            if (!stopped) {
            	stopped = true;
            	counter = 0;
                MillisCountTimer.stopCount(this,0);
            }
        }

        void stop() {
        	MillisCountTimer.unregister(this);
        	stopped = true;
        }
    }

	class ControlBasicPanelUI extends MetalButtonUI {
		public void paint(Graphics g, JComponent c) {
			// This UI casts every component it paints to ControlButton, so it must only be
			// installed on ControlButton instances or painting throws ClassCastException.
			ControlButton btn = (ControlButton) c;
			// State 3 adds a blue raised square over the middle three fifths; for a 50x25 button
			// that is a 30x15 rectangle at (10,5). It is drawn before the normal painting so the
			// label lands on top.
			if (btn.state == 3) {
				int w = btn.getWidth()/5;
				int h = btn.getHeight()/5;
				// Buttons narrower or shorter than 5 pixels give a zero step from the integer
				// division, so the square is skipped.
				if (w != 0 && h != 0) {
					g.setColor(Color.BLUE);
					g.fill3DRect(w,h,w*3,h*3,true);
				}
			}
			super.paint(g,c);
		}
	}

	class ControlButton extends JButton {
		int state;
		boolean unselectableState;
		boolean focrceEn;

		ControlButton(String txt) {
			super(txt);
		}

		void setUnselectableState(boolean b) {
			unselectableState = b;
			// The current state is re-applied so the new mode shows at once.
			setState(state);
		}

		void setState(int val) {
			this.state = val;

			// Colours change only while the button is force-enabled; otherwise the stored state is
			// kept and the background stays as last set.
			if (focrceEn) {
				// In the unselectable mode only state 2 shows blue and every other state shows
				// gray.
				if (unselectableState) {
					if (this.state == 2)
						this.setBackground(Color.BLUE);
					else
						this.setBackground(Color.GRAY);
				}
				else {
					// Normal mode maps 0 to gray, 1 and 3 to green and 2 to blue; any other value
					// leaves the previous background.
					if (this.state == 0)
						this.setBackground(Color.GRAY);
					else if (this.state == 1 || this.state == 3)
						this.setBackground(Color.GREEN);
					else if (this.state == 2)
						this.setBackground(Color.BLUE);
				}
			}
			
			repaint();
		}

		boolean canArm() {
			return true;
		}
		
		void forceEnable(boolean x) {
			focrceEn = x;
			// Disabling forces gray but keeps state, so enabling again restores the matching
			// colour.
			if (!x)
				setBackground(Color.GRAY);
			else
				setState(state);
		}
	}

	class RangeListenerImpl implements RangeControlledListener {
		public void valueSelected(RangeControlledObject source, int value) {
			if (source == spin1Interval) {
				sendProxyMessage("dSwitchToRet_D",new Integer((int)value));
			}
		}
		
		public int getLastReceivedValue(RangeControlledObject source) {
			if (source == spin1Interval) {
				return spin1IntervalValue;
			}
			// Any source other than spin1Interval reports -1.
			return -1;
		}
	}


	class LCDPanelUI extends PanelUI {
		LCDUI lcdUI = new LCDUI();

		public void paint(Graphics g, JComponent c) {
			// While allDataInProgress is set nothing is painted, not even the LCD background.
			if (allDataInProgress)
				return;

		    lcdUI.paint(g, c);
		    super.paint(g, c);
		}
	}

	private static final String[] CH_PAIRS = {"CH 1-4","CH 5-8","CH 9-12", "CH 13-16"};
	private static final String[] CH_PAIRS2 = {"CH 1-2","CH 3-4","CH 5-6","CH 7-8","CH 9-10","CH 11-12","CH 13-14", "CH 15-16"};

	private void setupAudioProcPanel() {
		JPanel pnl = insertTab(7,"Audio Processing",10,4);
		JTabbedPane audioProcPane = new JTabbedPane();
		audioProcPane.setFont(MTBeanConstants.fnt10);
		pnl.add(audioProcPane, new MTGridLayoutConstraint(0,0,9,4));

		JPanel[] audioProcTabs = new JPanel[4];
		for (int i = 0; i < 4; ++i) {
			audioProcTabs[i] = createTab(audioProcPane, CH_PAIRS[i], 1,1);
			JTabbedPane tabPane = new JTabbedPane();
			tabPane.setFont(MTBeanConstants.fnt10);
			audioProcTabs[i].add(tabPane, new MTGridLayoutConstraint(0,0,1,1));
			
			{
				JPanel pnlAudioLevels = createTab(tabPane,"Levels",8,4);
				{
					// Each tab covers two channel pairs and four channels: for i = 2, pairs 4 and
					// 5 ("CH 9-10", "CH 11-12") use level keys 8 to 11. AUDIO_LVL_KEYS needs 16
					// entries and AUDIO_LOCK_KEYS 8.
					int pair = i * 2;
					JPanel pnlA = 
						createGroupPane(pnlAudioLevels, CH_PAIRS2[pair], 3, 4,0,0,4,4);
					int ch = pair*2;
					insertItem(pnlA, AUDIO_LVL_KEYS[ch], AUDIO_LVL_KEYS_I[ch],0,0,1,4,5);
					ch++;
					insertItem(pnlA, AUDIO_LVL_KEYS[ch], AUDIO_LVL_KEYS_I[ch],1,0,1,4,5);
					try {
						MTCheckBox chkBox = (MTCheckBox) (Object) insertItem(pnlA, AUDIO_LOCK_KEYS[pair], AUDIO_LOCK_KEYS_I[pair],2,0,1,1,2);
						chkBox.setFramed(false);
					}catch(Exception e) {
						log.error("fillAudioLevelPanel",e);
					}
				}
				{
					int pair = i*2+1;
					JPanel pnlA = createGroupPane(pnlAudioLevels, CH_PAIRS2[pair], 3, 4,4,0,4,4);
					int ch = pair*2;
					insertItem(pnlA, AUDIO_LVL_KEYS[ch], AUDIO_LVL_KEYS_I[ch],0,0,1,4,5);
					ch++;
					insertItem(pnlA, AUDIO_LVL_KEYS[ch], AUDIO_LVL_KEYS_I[ch],1,0,1,4,5);
					try {
						MTCheckBox chkBox = (MTCheckBox) (Object) insertItem(pnlA, AUDIO_LOCK_KEYS[pair], AUDIO_LOCK_KEYS_I[pair],2,0,1,1,2);
						chkBox.setFramed(false);
					}catch(Exception e) {
						log.error("fillAudioLevelPanel",e);
					}
				}
			}
			
		}
				
		
		// Audio Embed panel
		try {
			JPanel pnlAudioEmbed = createTab(audioProcPane, "Audio Embed",9,5);
			insertItem(pnlAudioEmbed, "aWordLenOut1L", "aWordLenOut1L_INFO", 1, 1,1,3,7);
			insertItem(pnlAudioEmbed, "aWordLenOut2L", "aWordLenOut2L_INFO", 2, 1,1,3,7);
		}
		catch(Exception ex) {}
	}

	private void setupThumbail() {

		try {
			JPanel pnl = insertTab(12, "Thumbnail", 14, 2);
			if (isSolo) {
				// The Thumbnail tab is still built in solo mode, only disabled; the index must
				// match the one given to insertTab above.
				pnlTabs[12].setEnabled(false);
			}
			
			JPanel pnlPlayer = createGroupPane(pnl, "Player", 1, 4, 10, 0, 1, 2);
			pnlPlayerContainer = new JPanel();
			pnlPlayerContainer.setUI(new BackgroundPlayerPanelUI());

			pnl.add(pnlPlayerContainer, new MTGridLayoutConstraint(0, 0, 10, 2));
			pnlPlayerContainer.setLayout(null);

			thPlayer = new ThumbnailPlayer[2];
			{
				for (int i = 0; i < 2; ++i) {
					thPlayer[i] =
						new ThumbnailPlayer("HCO1821_" + i);
				}
			}

			JPanel pnlControl = createGroupPane(pnl, "Control", 4, 4, 11, 0, 3, 2);

			thChk = new CheckBox2[2];
			for (int i = 0; i < 2; ++i) {
				thChk[i] =
					new CheckBox2(TH_GRP[i], 1, 1, 0, 0, false, null);
				// selListener must already be assigned when this runs, since each checkbox gets
				// the reference it holds at this moment.
				thChk[i].addSelectionListener(selListener);
				pnlPlayer.add(thChk[i], new MTGridLayoutConstraint(0, i, 1, 1));
			}

			MTCheckBox ch = (MTCheckBox) (Object) insertItem(pnlControl, "dThumbnailInput1", "dThumbnailInput1_INFO",0,0,1,1,2);
			ch.setFramed(false);
			ch = (MTCheckBox) (Object) insertItem(pnlControl, "dThumbnailInput2", "dThumbnailInput2_INFO",0,1,1,1,2);
			ch.setFramed(false);

			{
				{
					MTComboBox cmb = (MTComboBox)insertItem(pnlControl, "vThumb_Type", "vThumb_Type_INFO",1,0,2,1,7);
					cmb.setTitle("Mode");
					cmb.setCellsForComponents(0, 1);
				}

				{
					MTComboBox cmb = (MTComboBox)insertItem(pnlControl, "vThumb_F", "vThumb_F_INFO",1,1,2,1,7);
					cmb.setTitle("Format");
					cmb.setCellsForComponents(0, 1);
				}

				{
					MTComboBox cmb = (MTComboBox)insertItem(pnlControl, "vThumb_Q", "vThumb_Q_INFO",1,2,2,1,7);
					cmb.setTitle("Quality");
					cmb.setCellsForComponents(0, 1);
				}

				{
					MTComboBox cmb = (MTComboBox)insertItem(pnlControl, "vThumb_R", "vThumb_R_INFO",1,3,2,1,7);
					cmb.setTitle("Refresh Rate");
					cmb.setCellsForComponents(0, 1);
				}
			}

			chkTakeControl =
				new CheckBox2("Streaming Priority Control - Take Control From Slot [N/A]", 1, 1, 0, 0, false, null);
			chkTakeControl.addSelectionListener(selListener);
			pnlControl.add(chkTakeControl, new MTGridLayoutConstraint(3, 0, 1, 4));
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	CheckBox2 chkTakeControl;


	private void setupPresetsPanel() {
		JPanel pnl = insertTab(17,"Factory / Presets",10,6);
		insertItem(pnl,"dLoadFactory","dLoadFactory_INFO",1,2,1,2,18);

		JPanel x = new JPanel();
		x.setLayout(new MTGridLayout(4,2));
		pnl.add(x,new MTGridLayoutConstraint(2,2,2,2));

		// user presets panel
		{
			JLabel lbl = new JLabel("User Presets");
			lbl.setFont(MTBeanConstants.fnt12);
			x.add(lbl,new MTGridLayoutConstraint(0,0,1,2));

			MTComboBox cmb = (MTComboBox) insertItem(x,"dUserMode","dUserMode_INFO",1,0,1,2,7);
			try {
				cmb.setFramed(false);
				cmb.setCellsForComponents(0,1);
				cmb.setUseInset(false);
			}catch(Exception e) {}
			insertItem(x,"dLoadConfig","dLoadConfig_INFO",2,0,1,1,18);
			insertItem(x,"dSaveConfig","dSaveConfig_INFO",2,1,1,1,18);
			btnProfiles = new JButton("Profiles");
			btnProfiles.setFont(MTBeanConstants.fnt10);
			btnProfiles.addActionListener(this);
			x.add(btnProfiles,new MTGridLayoutConstraint(3,0,1,2));
		}
	}

	JButton btnProfiles;

	private void setupOpModePanel() {
		pnlOpMode = insertTab(3,"Operation Mode",12,8);
		chOpMode = (MTBChoice) (Object) insertItem(pnlOpMode, "vFormatTypeIn", "vFormatTypeIn_INFO", 2,2,2,4,4);
		// Changes to the operation mode pass through confirmationListener, which must be created
		// before this method runs.
		chOpMode.setBeanConfirmationListener(confirmationListener);
	}


	private void setupSwitchPanel() {
		JPanel pnl = insertTab(0,"Switch",12,20);
		try {

			// The timer is created first so it exists even when a later step in this block fails.
			takeTimer = new TakeTimer();

			pnlSwitch = new JPanelSwitch();

			pnlSwitch.setUI(new LCDPanelUI());
			pnl.add(pnlSwitch, new MTGridLayoutConstraint(0, 0, 5, 20));

			JTabbedPane pane = new JTabbedPane();
			pane.setFont(MTBeanConstants.fnt10);
			pnl.add(pane, new MTGridLayoutConstraint(5, 0, 7, 20));

			{
				JPanel pnlSelect = new JPanel();
				pane.addTab("Select", pnlSelect);

				pnlSelect.setLayout(new MTGridLayout(16, 6));

				JPanel pnlProgOut = createGroupPane(pnlSelect, "Program Output", 18, 6, 0, 0, 11, 6);
				tglSwitch = new ToggleGroup(null, 3, false, true);
				tglSwitch.addSelectionListener(this);
				pnlProgOut.add(tglSwitch, new MTGridLayoutConstraint(0, 0, 5, 3));
				

				pnlManual = createGroupPane(pnlProgOut, "Manual switch", 11, 6, 5, 0, 13, 3);
				
				// One UI instance is shared by all four manual buttons.
				ControlBasicPanelUI btnUI = new ControlBasicPanelUI();

				{
					tglIn1 = createButton("1");
					tglIn1.setUI(btnUI);
					
					tglIn2 = createButton("2");
					tglIn2.setUI(btnUI);

					tglSlate = createButton("<html>&nbsp;&nbsp;&nbsp;Service &nbsp;&nbsp;&nbsp;Slate</html>");
					tglSlate.setUI(btnUI);

					tglOverlay = createButton("Overlay");
					tglOverlay.setUI(btnUI);
					
					{
						pnlManual.add(tglIn1,new MTGridLayoutConstraint(0,0,3,2));
						pnlManual.add(tglIn2,new MTGridLayoutConstraint(3,0,3,2));
						pnlManual.add(tglSlate,new MTGridLayoutConstraint(6,0,5,2));
						pnlManual.add(tglOverlay,new MTGridLayoutConstraint(0,2,6,2));
					}
				}
				
				{
					btnTake = new JButton("Take");
					btnTake.setBackground(MetalLookAndFeel.getPrimaryControl());
					// Only the left and right margins are cleared, keeping the look and feel's top
					// and bottom margins.
					btnTake.setMargin(new Insets(btnTake.getMargin().top, 0, btnTake.getMargin().bottom, 0));
					btnTake.addActionListener(this);
					pnlManual.add(btnTake, new MTGridLayoutConstraint(0, 4, 6, 2));
				}

				lblTake = new JLabel();
				pnlManual.add(lblTake, new MTGridLayoutConstraint(6, 2, 5, 4));

				so_lblPreview = new JLabel();
				so_lblPreview.setFont(MTBeanConstants.fnt10);
				so_lblPreview.setHorizontalAlignment(SwingConstants.CENTER);
				pnlProgOut.add(so_lblPreview, new MTGridLayoutConstraint(0, 3, 2, 3));

				{
					so_previewPanel = new JPanel();
					pnlProgOut.add(so_previewPanel, new MTGridLayoutConstraint(2, 3, 16, 3));
					so_previewPanel.setLayout(null);
				}

			}

			{
				JPanel pnlAuto = new JPanel();
				pane.addTab("Config Auto", pnlAuto);

				pnlAuto.setLayout(new MTGridLayout(10, 4));

				{
					insertItem(pnlAuto, "vSwitchMode", "vSwitchMode_INFO", 0, 1, 3, 2, 4);
					spin1Interval = new Slider2(true, "Switch Return Duration (0 sec - 10 mn)", true,

												false, 1, 1, 0, 0, 1, 1);
					pnlAuto.add(spin1Interval, new MTGridLayoutConstraint(3, 0, 2, 4));

					spin1Interval.setSendModeOnly(true);
					spin1Interval.showMinMax(false);
					// The value is set only through the slider and shown through the text provider
					// on this panel.
					spin1Interval.getTextField().setEditable(false);
					RangeListenerImpl rangeListsner = new RangeListenerImpl();
					spin1Interval.addRangeControlledListener(rangeListsner);
					spin1Interval.setCustomizedTextProvider(this);

				}
			}

			{
				JPanel pnlPreview = new JPanel();
				pane.addTab("Preview Output", pnlPreview);

				pnlPreview.setLayout(new MTGridLayout(10, 4));

				insertItem(pnlPreview, "vPreviewOutput", "vPreviewOutput_INFO", 0, 1, 5, 2, 4);
			}

		}
		catch(Exception ex) {
		}
	}

	private ControlButton createButton(String x) {
		ControlButton btn = new ControlButton(x);
		btn.setFont(MTBeanConstants.fnt10);
		// Left and right margins are cleared for the same reason as the Take button, and every
		// button reports to this panel's actionPerformed.
		btn.setMargin(new Insets(btn.getMargin().top, 0, btn.getMargin().bottom, 0));
		btn.addActionListener(this);
		return btn;
	}

	private void setupReferencePanel() {
		try {
			JPanel pnl = insertTab(4,"Reference",10,6);
			insertItem(pnl,"avRefOrigin","avRefOrigin_INFO",1,1,3,4,4);
			insertItem(pnl,"dUrsType","dUrsType_INFO",4,1,2,4,4);
		}
		catch(Exception ex) {
		}
	}

	private void setupTimingPanel() {
		JPanel pnl = insertTab(2,"Timing",10,8);

		JLabel lblT1 = new JLabel("Input 1 timing:");
		lblTIming1 = new JLabel();
		pnl.add(lblT1,new MTGridLayoutConstraint(0,0,1,2));
		pnl.add(lblTIming1,new MTGridLayoutConstraint(0,2,1,3));

		JLabel lblT2 = new JLabel("Input 2 timing:");
		lblTIming2 = new JLabel();
		pnl.add(lblT2,new MTGridLayoutConstraint(1,0,1,2));
		pnl.add(lblTIming2,new MTGridLayoutConstraint(1,2,1,3));

		MTComboBox cmb = (MTComboBox) insertItem(pnl,"vVTiming", "vVTiming_INFO", 8,2,1,4 ,7);
		// Cell layout is set before the title, and a failed title is only logged so the combo box
		// is still added.
		cmb.setCellsForComponents(2,2);
		try {
			cmb.setTitle("Output Timing");
		}catch(Exception ex) {
			log.error("setupTimingPanel",ex);
		}
		pnlDisplay = new JPanel();
		pnl.add(pnlDisplay, new MTGridLayoutConstraint(2,1,5,6));
		pnlDisplay.setUI(new TimingDiaplyUI());
	}
}
