package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.beans.view.Slider2;
import com.briberia.icontrol.beans.view.ToggleGroup;
import com.briberia.icontrol.densite.interfaces.HCO1821_0066Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AlmPlayer;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControl;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.densite.tools.ThumbnailPlayer;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.tools.MTQueue;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

public class HCO1821_66 extends MultiMenuCollapsablePanel
		implements HCO1821_0066Interface,
		OptionPanelListener,
		ActionListener,
		SelectionListener, AudioScaleControlParent, CustomizedTextProvider {

	static final Color STATUS_COLORS[] = {
			MTBeanConstants.ALARM_GREEN, MTBeanConstants.ALARM_RED, Color.BLACK, Color.GRAY };

	private static String[] ALM_PLAYER_TXT;

	static final String[] INPUT_NAMES_VID;
	static final int[] INPUT_TGL_TO_PARAM_CONV;
	static final String[] INPUT_NAMES_AUD;

	CheckBox2 chkTakeControl;
	AudioScaleControl asc;
	AlmPlayer[] vuMeters;
	CustomizedRadio[] mmAlmRadio;
	JLabel mmAlmRadioLabels[];
	int mmAlmDisplay[];
	JButton[] btnReset;
	int[] meterStatus;
	JButton btnProfiles;


	ProfileTransferPanel profiler;
	private AlarmsPanel pnlVideo;
	private AlarmsPanel pnlAudio;

	// used by tab video alarm panel
	private LevelAlarmPanel basicPanel1_V;
	private LevelAlarmPanel basicPanel2_V;
	private LevelAlarmPanel levelPanel1_V;
	private LevelAlarmPanel levelPanel2_V;
	private FormatSelectionParameterPanel formatPanel1;
	private FormatSelectionParameterPanel formatPanel2;
	private DurationAlarmPanel durationPanel1_V;
	private DurationAlarmPanel durationPanel2_V;
	private DurationAlarmPanel2 durationPanelCustom1_V;
	private DurationAlarmPanel2 durationPanelCustom2_V;
	private ThresholdDuration thDurationPanel1_V;
	private ThresholdDuration thDurationPanel2_V;
	private JPanel pnlAlarmControlContainer1;
	private JPanel pnlAlarmControlContainer2;
	private CardLayout cl_AlarmConfig1;
	private CardLayout cl_AlarmConfig2;


	private int selectedAlarmVideo, selectedAlarmAudio;
	private int[] workingFormat;
	private OptionPanel csOptionPanel;
	private ToggleGroup tglSwitch;
	private JButton btnTake;
	private SelectionListenerImpl selListener;
	private JLabel[] lblPairs;
	private JLabel lblStatus;

	/**
	 * Maps a video alarm toggle index to its card in both alarm containers. The first container
	 * gets parameter slot 0 and the second slot 1, so both groups always show the same alarm.
	 * Indices 0 to 5 (after any shift) switch a card; other values change no card.
	 */
	private void refreshAlarmControl_V(int index) {

		// Above firmware 100 the caller's index is shifted up by one, so index 0 is reached only
		// at 100 or below. selectedAlarmVideo and the alarm name both use the shifted value.
		if( fwVersion > 100 ) {
			// firmware above 100 shifts the alarm index by one
			index++;
		}

		if (index == 3) {
			basicPanel1_V.setParamIndex(0, INPUT_TGL_TO_PARAM_CONV[index]);
			cl_AlarmConfig1.show(pnlAlarmControlContainer1, "BASIC_PANEL");

			basicPanel2_V.setParamIndex(1, INPUT_TGL_TO_PARAM_CONV[index]);
			cl_AlarmConfig2.show(pnlAlarmControlContainer2, "BASIC_PANEL");

			// On the basic card the enable, colour and level controls are always locked.
			basicPanel1_V.chkEnable.setBeanEnabled(false);
			basicPanel1_V.cmbLedColor.setBeanEnabled(false);
			basicPanel1_V.rbLevel.setBeanEnabled(false);

			basicPanel2_V.chkEnable.setBeanEnabled(false);
			basicPanel2_V.cmbLedColor.setBeanEnabled(false);
			basicPanel2_V.rbLevel.setBeanEnabled(false);

		} else if (index == 1 || index == 0) {
			durationPanelCustom1_V.setParamIndex(0, INPUT_TGL_TO_PARAM_CONV[index]);
			cl_AlarmConfig1.show(pnlAlarmControlContainer1, "DURATION_PANEL_CUSTOM");

			durationPanelCustom2_V.setParamIndex(1, INPUT_TGL_TO_PARAM_CONV[index]);
			cl_AlarmConfig2.show(pnlAlarmControlContainer2, "DURATION_PANEL_CUSTOM");

			// This first pass sets all three controls; the pass below overrides enable and colour
			// only, so level keeps this value.
			boolean b = index == 1;

			durationPanelCustom1_V.chkEnable.setBeanEnabled( b );
			durationPanelCustom1_V.cmbLedColor.setBeanEnabled(b);
			durationPanelCustom1_V.rbLevel.setBeanEnabled(b);

			durationPanelCustom2_V.chkEnable.setBeanEnabled(b);
			durationPanelCustom2_V.cmbLedColor.setBeanEnabled(b);
			durationPanelCustom2_V.rbLevel.setBeanEnabled(b);

			// Worked cases: index 0 at firmware up to 100 gives enable and colour on, level off.
			// Index 1 at firmware up to 100 gives all three on. Index 1 above 100 gives enable and
			// colour off, level on.
			b = !( fwVersion > 100 && index == 1 );
			durationPanelCustom1_V.chkEnable.setBeanEnabled( b );
			durationPanelCustom2_V.chkEnable.setBeanEnabled( b );

			durationPanelCustom1_V.cmbLedColor.setBeanEnabled(b);
			durationPanelCustom2_V.cmbLedColor.setBeanEnabled(b);

			// The duration slider shows only above firmware 100, whatever the index.
			b = fwVersion >100;

			durationPanelCustom1_V.sldrDuration.setVisible(b);
			durationPanelCustom2_V.sldrDuration.setVisible(b);

		} else if (index == 2) {
			formatPanel1.setParamIndex(0, INPUT_TGL_TO_PARAM_CONV[index]);
			cl_AlarmConfig1.show(pnlAlarmControlContainer1, "FORMAT_PANEL");

			formatPanel2.setParamIndex(1, INPUT_TGL_TO_PARAM_CONV[index]);
			cl_AlarmConfig2.show(pnlAlarmControlContainer2, "FORMAT_PANEL");

		} else if( index == 4 || index == 5 ) {
			thDurationPanel1_V.setParamIndex(0, INPUT_TGL_TO_PARAM_CONV[index]);
			cl_AlarmConfig1.show(pnlAlarmControlContainer1, "THRESHOLD_DURATION_PANEL");
			thDurationPanel2_V.setParamIndex(1, INPUT_TGL_TO_PARAM_CONV[index]);
			cl_AlarmConfig2.show(pnlAlarmControlContainer2, "THRESHOLD_DURATION_PANEL");
		}
		selectedAlarmVideo = index;
		pnlVideo.setAlarmName( INPUT_NAMES_VID[index] );
	}

	/**
	 * Audio alarms reuse the same two containers and card layouts as video, so the most recent
	 * refresh of either kind decides which card is shown. Indices 0 to 3 map to parameters 7 to
	 * 10. Any other index maps to 11 + index - 4, e.g. 4 gives 11 and 5 gives 12.
	 */
	private void refreshAlarmControl_A(int index) {
		if (index >= 0 && index <= 3) {
			durationPanel1_V.setParamIndex(0, 7 + index);
			cl_AlarmConfig1.show(pnlAlarmControlContainer1, "DURATION_PANEL");
			durationPanel2_V.setParamIndex(1, 7 + index);
			cl_AlarmConfig2.show(pnlAlarmControlContainer2, "DURATION_PANEL");
		} else {
			thDurationPanel1_V.setParamIndex(0, 11 + index - 4);
			cl_AlarmConfig1.show(pnlAlarmControlContainer1, "THRESHOLD_DURATION_PANEL");
			thDurationPanel2_V.setParamIndex(1, 11 + index - 4);
			cl_AlarmConfig2.show(pnlAlarmControlContainer2, "THRESHOLD_DURATION_PANEL");
		}

		selectedAlarmAudio = index;
		pnlAudio.setAlarmName(INPUT_NAMES_AUD[index]);
	}

	/**
	 * val must be 0 to 3: green, red, black, gray.
	 */
	static Color getColor(int val) {
		return STATUS_COLORS[val];
	}

	/**
	 * Returns the latched status for the corresponding parameter types
	 */
	static int getLatchOfStatus(int c, int l, int value) {
		// Types 1 and 2 pass the value through. Any other type reports 1 when the latch is 1, else
		// 0. For example (3, 1, 5) gives 1 and (1, 0, 5) gives 5.
		if (c == 2 || c == 1)
			return value;

		if (l == 1)
			return l;

		return 0;
	}

	static String getInputTextStatus(int inStatus, int workingFrmt) {
		// A status inside the format table always wins, so the check for 14 runs only for statuses
		// past that table.
		if (inStatus < VALID_FORMATS.length)
			return VALID_FORMATS[inStatus];

		if (inStatus == 14) {
			return VALID_OTHER_INPUT_STATUS[1];
		}

		// Outside the table, the text comes from the working format, with 13 mapped to the first
		// other-status text.
		if (workingFrmt == 13)
			return VALID_OTHER_INPUT_STATUS[0];

		return VALID_FORMATS[workingFrmt];
	}

	/**
	 * Returns null whenever val is a plain format index. Past the table, offsets 0, 1, 5 and 8
	 * also give null. Otherwise the text comes from this input's working format, with 31 mapped to
	 * the first other-status text. A working format of -1 gives null.
	 */
	String getInputSignalType(int in, int val) {
		String str = null;

		if (val >= VALID_FORMATS.length) {

			int idx = val - VALID_FORMATS.length;

			if (idx == 0 || idx == 1 ||
					idx == 5 || idx == 8) {
				str = null;
			} else if (workingFormat[in] != -1 && workingFormat[in] < VALID_FORMATS.length) {
				str = VALID_FORMATS[workingFormat[in]];
			} else if( workingFormat[in] == 31 ) {
				str = VALID_OTHER_INPUT_STATUS[0];
			}
		}

		return str;
	}

	@Override
	public void removeConfigPanel() {

		// Every failure is logged here and never reaches the caller.
		try {
			super.removeConfigPanel();

			// All teardown runs under the panel lock, after the superclass has removed its own
			// part.
			synchronized (this) {

				if( profiler != null )
					profiler.exit();

				// thPlayer always holds four slots. Each is nulled after cleanup so a second call
				// skips it.
				for( int i=0; i< 4; i++ ) {
					if( thPlayer[i] != null ) {
						thPlayer[i].cleanUp();
						thPlayer[i] = null;
					}
				}

				// Listeners are detached from each widget so released widgets no longer report
				// selections to this panel.
				if (mmAlmRadio != null) {
					for (int i = 0; i < mmAlmRadio.length; i++) {
						if (mmAlmRadio[i] != null) {
							mmAlmRadio[i].addSelectionListener(null);
							mmAlmRadio[i].killIt();
						}
					}
				}

				if( asc != null ) {
					asc.cleanUp();
					asc = null;
				}

				if (vuMeters != null) {
					for (int i = 0; i < vuMeters.length; i++) {
						if (vuMeters[i] != null) {
							vuMeters[i].cleanUp();
							vuMeters[i] = null;
						}
					}
				}

				if( btnReset != null ) {
					for( int i=0; i< btnReset.length; i++ ) {
						if( btnReset[i] != null )
							btnReset[i].removeActionListener(this);
					}
				}

				if (btnProfiles != null) {
					btnProfiles.removeActionListener(this);
				}

				if( tglSwitch != null ) {
					tglSwitch.addSelectionListener(null);
					tglSwitch.killIt();
				}

				if( csOptionPanel != null ) {
					csOptionPanel.setOptionPanelListener(null);
					csOptionPanel = null;
				}

				if (spin1Interval != null) {
					spin1Interval.killIt();
					spin1Interval = null;
				}

				if (chkTakeControl != null) {
					chkTakeControl.addSelectionListener(null);
					chkTakeControl.killIt();
				}

				// clean up alarm panels for video and audio
				if (pnlVideo != null)
					pnlVideo.listener = null;
				if (pnlAudio != null) {
					pnlAudio.listener = null;
				}

				// alarm panels used
				if( basicPanel1_V != null ) basicPanel1_V.cleanUp();
				if( basicPanel2_V != null ) basicPanel2_V.cleanUp();

				if( levelPanel1_V != null ) levelPanel1_V.cleanUp();
				if( levelPanel2_V != null ) levelPanel2_V.cleanUp();

				if( formatPanel1 != null ) formatPanel1.cleanUp();
				if( formatPanel2 != null ) formatPanel2.cleanUp();

				if( durationPanel1_V != null ) durationPanel1_V.cleanUp();
				if( durationPanel2_V != null ) durationPanel2_V.cleanUp();

				if( thDurationPanel1_V != null )
					thDurationPanel1_V.cleanUp();

				if( thDurationPanel2_V != null )
					thDurationPanel2_V.cleanUp();

				if( durationPanelCustom1_V != null ) durationPanelCustom1_V.cleanUp();
				if( durationPanelCustom2_V != null ) durationPanelCustom2_V.cleanUp();

				if( btnTake != null )
					btnTake.removeActionListener( this );

				if( thChk != null ) {
					for( int i=0; i< thChk.length; i++ ) {
						if( thChk[i] != null ) {
							thChk[i].killIt();
							thChk[i].addSelectionListener(null);
							thChk[i] = null;
						}
					}
				}

				// Solo panels skip this block. The flag is cleared before the interrupt, and this
				// block has its own catch so a failure here is logged on its own.
				if( ! isSolo ) {
					try {
						running = false;
						if( playerStateThread != null)
							playerStateThread.interrupt();
						if (playerStateQueue != null)
							playerStateQueue.close();
					} catch (Exception ex) {
						log.error("removeConfigPanel",ex);
					};
				}
			}
		}
		catch (Exception ex) {
			log.error("removeConfigPanel",ex);
		};
	}


	/**
	 * Builds tab 9 as a 14-row by 4-column grid. It holds the pair labels in row 0, the meters in
	 * rows 1 to 7, the tabbed client in rows 8 to 10 and the remote control group in rows 11 to
	 * 13.
	 */
	private void setupALM() {

		JPanel pnlALM = insertTab( 9, "RALM", 14, 4);

		// In solo mode the tab is built but disabled.
		if( isSolo )
			pnlTabs[9].setEnabled(false);

		// Sixteen entries start at -1, a value getColor cannot index.
		meterStatus = new int[] {
				-1,-1,-1,-1,
				-1,-1,-1,-1,
				-1,-1,-1,-1,
				-1,-1,-1,-1
		};

		mmAlmDisplay = new int[] { 0,0,0,0 };
		mmAlmRadio = new CustomizedRadio[4];
		btnReset = new JButton[4];
		
		lblPairs = new JLabel[2];

		lblPairs[0] = new JLabel( "N/A" );
		lblPairs[1] = new JLabel( "N/A" );

		lblPairs[0].setHorizontalAlignment(JLabel.CENTER);
		lblPairs[1].setHorizontalAlignment(JLabel.CENTER);

		lblPairs[0].setBorder( BorderFactory.createEtchedBorder() );
		lblPairs[1].setBorder( BorderFactory.createEtchedBorder() );

		pnlALM.add( lblPairs[0], new MTGridLayoutConstraint(0,0,1,2));
		pnlALM.add( lblPairs[1], new MTGridLayoutConstraint(0,2,1,2));

		// meters panel
		JPanel pnlMeters = new JPanel( );
		pnlMeters.setLayout( new GridLayout(1,4));

		pnlALM.add( pnlMeters, new MTGridLayoutConstraint(1,0,7,4));

		vuMeters = new AlmPlayer[4];

		// Meter 0 must be built first: the other three share its audio scale, and so does asc
		// below. A scale change therefore applies to all four meters.
		vuMeters[0] = new AlmPlayer("HCO1821_0");
		vuMeters[0].setPlayerSize( 98, 220 );
		vuMeters[0].setHorizontalRendererAlignment(SwingConstants.CENTER);
		pnlMeters.add( vuMeters[ 0 ] );

		for( int i=1; i < 4; i++ ) {
			vuMeters[ i ] = new AlmPlayer("HCO1821_" + i, vuMeters[0].getAudioScale() );
			vuMeters[ i ].setPlayerSize( 98, 220 );
			vuMeters[ i ].setHorizontalRendererAlignment(SwingConstants.CENTER);
			pnlMeters.add( vuMeters[ i ] );
		}

		JPanel pnlClient = new JPanel();
		pnlClient.setLayout( new BoxLayout(pnlClient, BoxLayout.X_AXIS) );

		JTabbedPane tabbedPane  = new JTabbedPane();
		tabbedPane.setFont( MTBeanConstants.fnt10 );
		pnlClient.add( tabbedPane );

		JPanel pnlActivation = new JPanel( );
		tabbedPane.addTab( "RALM Connections", pnlActivation);

		pnlActivation.setLayout(new MTGridLayout(4,4));

		mmAlmRadioLabels = new JLabel[ 4 ];

		for( int i=0; i<4; i++ ) {

			// A 3-by-1 radio with two options in cells 0 and 1. Its third cell takes this meter's
			// reset button below.
			mmAlmRadio[ i ] = new CustomizedRadio(3,1, new int[][] { {0,0}, {1,0 } });
			boolean[] stats = new boolean[] { true,true };

			mmAlmRadio[i].updateGui(ALM_PLAYER_TXT, stats, true);
			mmAlmRadio[i].updateValue(new int[] { 0 });
			mmAlmRadio[i].addSelectionListener(selListener);

			btnReset[i] = new JButton("Reset counter");
			btnReset[i].setMargin(new Insets(0,0,0,0));
			btnReset[i].setFont( MTBeanConstants.fnt10 );
			btnReset[i].addActionListener(this);

			mmAlmRadio[i].getInsidePanel().add( btnReset[ i ], new MTGridLayoutConstraint(2,0,1,1) );

			// Column i holds meter i: its label in row 0 and its radio in rows 1 to 3.
			pnlActivation.add(mmAlmRadio[i], new MTGridLayoutConstraint(1,i,3,1));

			mmAlmRadioLabels[i] = new JLabel("--");
			mmAlmRadioLabels[i].setFont( MTBeanConstants.fnt10 );
			pnlActivation.add(mmAlmRadioLabels[i],new MTGridLayoutConstraint(0,i,1,1));
		}

		asc = new AudioScaleControl( vuMeters[0].getAudioScale(), this, true );
		tabbedPane.addTab( "Meter Balistics Config", asc);

		pnlALM.add( pnlClient, new MTGridLayoutConstraint(8,0,3,4));

		JPanel pnlCardControl = createGroupPane( pnlALM, "RALM Remote Control ( Max 2 groups )", 4,2,11,0,3,4);

		JPanel pnlInput1 = createGroupPane( pnlCardControl, "Input 1 (AESx)", 2,4,0,0,3,1);
		JPanel pnlInput2 = createGroupPane(pnlCardControl, "Input 2 (AESx)", 2, 4, 0, 1, 3, 1);

		try {

			// Casts go through Object, so a widget of the wrong type fails only at run time. The
			// catch below then logs it, and the remaining items of both groups are not built.
			MTCheckBox ch = (MTCheckBox) (Object) insertItem( pnlInput1, METER_ENABLED[ 0], METER_ENABLED_INFO[ 0], 0,0,1,1,2);
			ch.setFramed( false );
			ch = (MTCheckBox) (Object) insertItem( pnlInput1, METER_ENABLED[ 1], METER_ENABLED_INFO[ 1], 0,1,1,1,2);
			ch.setFramed( false );
			ch = (MTCheckBox) (Object) insertItem( pnlInput1, METER_ENABLED[ 2], METER_ENABLED_INFO[ 2], 0,2,1,1,2);
			ch.setFramed( false );
			ch = (MTCheckBox) (Object) insertItem( pnlInput1, METER_ENABLED[ 3], METER_ENABLED_INFO[ 3], 0,3,1,1,2);
			ch.setFramed( false );
			ch = (MTCheckBox) (Object) insertItem( pnlInput1, METER_ENABLED[ 4], METER_ENABLED_INFO[ 4], 1,0,1,1,2);
			ch.setFramed( false );
			ch = (MTCheckBox) (Object) insertItem( pnlInput1, METER_ENABLED[ 5], METER_ENABLED_INFO[ 5], 1,1,1,1,2);
			ch.setFramed( false );
			ch = (MTCheckBox) (Object) insertItem( pnlInput1, METER_ENABLED[ 6], METER_ENABLED_INFO[ 6], 1,2,1,1,2);
			ch.setFramed( false );
			ch = (MTCheckBox) (Object) insertItem( pnlInput1, METER_ENABLED[ 7], METER_ENABLED_INFO[ 7], 1,3,1,1,2);
			ch.setFramed( false );

			// Entries 0 to 7 belong to input 1 and 8 to 15 to input 2, each laid out as two rows
			// of four.
			ch = (MTCheckBox) (Object) insertItem(pnlInput2, METER_ENABLED[8], METER_ENABLED_INFO[8], 0, 0, 1, 1, 2);
			ch.setFramed(false);
			ch = (MTCheckBox) (Object) insertItem(pnlInput2, METER_ENABLED[9], METER_ENABLED_INFO[9], 0, 1, 1, 1, 2);
			ch.setFramed(false);
			ch = (MTCheckBox) (Object) insertItem(pnlInput2, METER_ENABLED[10], METER_ENABLED_INFO[10], 0, 2, 1, 1, 2);
			ch.setFramed(false);
			ch = (MTCheckBox) (Object) insertItem(pnlInput2, METER_ENABLED[11], METER_ENABLED_INFO[11], 0, 3, 1, 1, 2);
			ch.setFramed(false);
			ch = (MTCheckBox) (Object) insertItem(pnlInput2, METER_ENABLED[12], METER_ENABLED_INFO[12], 1, 0, 1, 1, 2);
			ch.setFramed(false);
			ch = (MTCheckBox) (Object) insertItem(pnlInput2, METER_ENABLED[13], METER_ENABLED_INFO[13], 1, 1, 1, 1, 2);
			ch.setFramed(false);
			ch = (MTCheckBox) (Object) insertItem(pnlInput2, METER_ENABLED[14], METER_ENABLED_INFO[14], 1, 2, 1, 1, 2);
			ch.setFramed(false);
			ch = (MTCheckBox) (Object) insertItem(pnlInput2, METER_ENABLED[15], METER_ENABLED_INFO[15], 1, 3, 1, 1, 2);
			ch.setFramed(false);

			MTComboBox cmb = (MTComboBox) insertItem( pnlCardControl, "aMeter_freq", "aMeter_freq_INFO", 3,0,1,1,7);
			cmb.setFramed( false );
			cmb.setUseInset( false );
			
			lblStatus = new JLabel();
			lblStatus.setForeground(Color.RED);
			pnlCardControl.add(lblStatus, new MTGridLayoutConstraint(3, 1, 1, 1));

		} catch( Exception e ) {
			log.error("setupALM",e);
		} ;

	}

	@Override
	public void refreshScale() {
		for( int i=0; i<4;i++ )
			vuMeters[i].refreshScale();
	}

	private Slider2 	spin1Interval;
	private ThumbnailPlayer[] thPlayer;
	private CheckBox2[] thChk;

	private MTQueue playerStateQueue;
	private PlayerStateUpdaterThread playerStateThread;
	private boolean running;
	private int fwVersion;

}
