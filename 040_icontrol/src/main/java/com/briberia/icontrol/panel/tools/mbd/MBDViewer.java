/*
 * Shows a horizontally scrollable graph of one-byte samples with per-sample alarm bits, read from
 * an MbdDataPacket whose data array is a circular buffer with insertPosition marking where the
 * next sample goes. Packets come at three resolutions: frame, second and minute. In online mode a
 * PanelOwner lists files and returns packets by name and resolution; in offline mode a local file
 * is read through MbdUtil. setData and updatePosition reset the scroll bar to the newest samples,
 * and processRenderer cuts a window of rendererW samples out of the ring. processTime then works
 * out the wall-clock time of that window and passes tick spacing to TimeTable and GraphRenderer.
 * The minute view is built from second data, and a timer rebuilds it every 60 s. Pausing freezes
 * the insert position and time, and one Calendar in the selected time zone formats every displayed
 * time.
 */
package com.briberia.icontrol.panel.tools.mbd;

import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.service.mbd.MbdDataPacket;
import com.briberia.icontrol.service.mbd.MbdUtil;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Calendar;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.border.TitledBorder;

/**
 * Viewer panel for MBD graph data
 */
public class MBDViewer extends JPanel implements AdjustmentListener
										, GraphRenderer.MousePointerInfoListener {
	
	public static String CURRENT_MBD = "Current";

	/**
	 * appMode values: MODE_OFFLINE shows only the local-file button, while MODE_ONLINE adds the
	 * file combo, the Load button, the status label and the pause checkbox.
	 */
	public static final int MODE_OFFLINE			= 0;
	public static final int MODE_ONLINE				= 1;	
	
	static final int TIME_BASE_H = 60;	
		
	/**
	 * Index i selected in cmbScale gives a grid height of 16 - 2*i lines, so "0 to 12" at index 2
	 * gives 12.
	 */
	static final String SCALE_VALUES[] = new String[] {
		"0 to 16", "0 to 14", "0 to 12", "0 to 10", "0 to 8",
	};

	/**
	 * Compared against MbdDataPacket.pixelType. The values also equal the cmbType indices, so
	 * setSelectedIndex(TYPE_SEC) selects "1 min / div" (second pixels with a tick every 60
	 * pixels).
	 */
	static final int TYPE_FRAME		= 0;
	static final int TYPE_SEC		= 1;
	static final int TYPE_MINUTE	= 2;

	
	/**
	 * Status texts written to lblFileStatus through showMessage; in offline mode that label is
	 * null and the messages are dropped.
	 */
	final String MSG_FILE_NOT_LOADED			= "File Not Loaded";
	final String MSG_LOADING_FILE				= "Loading.. Please wait";
	final String MSG_FILE_LOADED				= "File Loaded";
	
	final Color MSG_FILE_LOADED_COLOR			= Color.BLUE;
	final Color MSG_LOADING_FILE_COLOR			= Color.RED;	
	final Color MSG_FILE_NOT_LOADED_COLOR		= Color.BLUE;
	
	/**
	 * Index 0 shows frame data with one-second ticks, index 1 shows second data with one-minute
	 * ticks, and index 2 shows minute data with one-hour ticks.
	 */
	static final String COMBO_TYPE_STR[] = new String[] {
		"1 sec / div", "1 min / div", "1 hour / div"
	};
	
	static JLabel LABEL_SCALE[] = new JLabel[17];

    
    static {
		// One right-aligned label is built per value 0..16, which covers the largest grid height
		// in SCALE_VALUES.
		for(int i=0; i<LABEL_SCALE.length; i++) {
			LABEL_SCALE[i] = new JLabel(String.valueOf(i));
			LABEL_SCALE[i].setFont(MTBeanConstants.fnt10);
			LABEL_SCALE[i].setHorizontalAlignment(JLabel.RIGHT);
		}
    }

    /**
     * Shared calendar whose time zone follows cmbTz. The cursor label and every TimeTable label
     * set its time just before formatting, so all displayed times are in the selected zone.
     */
    private Calendar cal;


	// GUI ELEMENTS
	private GraphRenderer renderer;
	/**
	 * The scroll value is an offset from the oldest sample in the ring, with maximum data.length
	 * and visible amount rendererW.
	 */
	private JScrollBar scroll;

	// SYSTEM CONTROL
	private long currentInsertPosition;
	/**
	 * Snapshot of the packet's insertPosition and insertTime taken when pause is checked;
	 * processRenderer and processTime use these instead of the live values while paused.
	 */
	private long currentInsertTime;
	
	// RENDERER AND DATA CONTROLS
	private MbdDataPacket currentData;
	/**
	 * One cached packet per resolution: setData fills the one matching pixelType so that switching
	 * cmbType can reuse it, and load clears all three.
	 */
	private MbdDataPacket currentData_SEC;
	private MbdDataPacket currentData_FRAME;
	private MbdDataPacket currentData_MINUTE;	
	
	/**
	 * Graph width in pixels reported through displayAreaChanged; one sample is drawn per pixel, so
	 * it is also the window length, and zero means nothing is drawn.
	 */
	private int rendererW;
	private int initialRendererW = -1;
	private TimeTable timeTable;
		
	
	private MBDDialog dialog;
	private PanelOwner parent;
	
	private JCheckBox chkPause;
	private ScalePanel pnlVerticalScale;
	private JComboBox cmbScale;
	private JComboBox cmbType;
	/**
	 * Set around programmatic cmbType selections so that its listener does not fetch data.
	 */
	private boolean cmbType_LocalChange;
	/**
	 * Resolution currently shown; -1 means none, so any combo selection counts as a change.
	 */
	private int type = -1;
 	/**
 	 * Created with the panel and registered with MillisCountTimer at construction; it only counts
 	 * after startCount.
 	 */
 	private RefreshMinuteTimer timerRefreshMinutes = new RefreshMinuteTimer();
	
	private JButton btnOpen;
	private JButton btnLoad;
	
	private JLabel lblMouseInfo;
	private JLabel lblTime;
	

	//
	// REFRESH CURRENT TIME AND MOUSE CURSOR INFO
	//
	private int cursorPosition = -1;
	//
	private long startTime;
	/**
	 * Index in currentData.data of the first sample shown at pixel 0.
	 */
	private int start;	
	//	
	
    
	private JComboBox cmbTz;
	
	private int appMode;
	
	private JComboBox cmbBackupFiles;
	/**
	 * Raised while setPanelOwner fills cmbBackupFiles.
	 */
	private boolean cmbBackupFilesLocalChange;
	
	/**
	 * Name passed to PanelOwner.getViewData for every resolution fetched for the loaded file.
	 */
	private String fileName;
	/**
	 * The cmbType listener ignores selections until this is true; setData sets it.
	 */
	private boolean fileDataLoaded;
	/**
	 * True when the selected name ends in ".mbd"; refreshView redraws only in that case.
	 */
	private boolean currentFileInProgress;	
	private JLabel lblFileStatus;




	
    /** 
     * Creates a new instance of Panel 
     */
	public MBDViewer(int appMode) {		
		this.appMode = appMode;		

		setLayout(new MTGridLayout(1, 10));

		JPanel pnlMiddle = new JPanel();		
		pnlMiddle.setLayout(new BorderLayout());		

		renderer = new GraphRenderer(this);		
		renderer.setMousePointerInfoListener(this);
		pnlMiddle.add(renderer, BorderLayout.CENTER);		
		
		// The range starts as 0..0 so nothing scrolls until updatePosition sets the maximum from a
		// packet.
		scroll = new JScrollBar(JScrollBar.HORIZONTAL);
		scroll.setMinimum(0);
		scroll.setMaximum(0);
		scroll.addAdjustmentListener(this);

		JPanel pnlBottom = new JPanel();
		pnlBottom.setLayout(new BorderLayout());		
		pnlBottom.add(scroll, BorderLayout.SOUTH);
		
		
		timeTable = new TimeTable();
		
		timeTable.setBackground(Color.GRAY);
		pnlBottom.add(timeTable, BorderLayout.CENTER);		
		pnlMiddle.add(pnlBottom, BorderLayout.SOUTH);		
		pnlBottom.setPreferredSize(new Dimension(100, 60));		
		add(pnlMiddle, new MTGridLayoutConstraint(0, 2, 1, 8));		
		

		//
		// BEGIN TIME ZONES
		//
		String tzs[] = new String[26];
		// Builds 26 zone IDs from GMT-12 to GMT+13, with array index j = i + 12, so index 12 is
		// GMT+0.
		for(int i=-12, j=0; i<=13; i++, j++) {
			if(i < 0) {
				tzs[j] = TimeZone.getTimeZone("GMT" + i).getID();
			} else {
				tzs[j] = TimeZone.getTimeZone("GMT+" + i).getID();
			}
		}
				
		cmbTz = new JComboBox(tzs);	
		cal = Calendar.getInstance();		
		int offset = cal.getTimeZone().getRawOffset();
		int numOfHoursToGMT = offset / (1000 * 60 * 60);
		// Preselects the local raw offset, which excludes daylight saving. For example, +1 h gives
		// 3600000 / 3600000 = 1, which is index 13; a +5:30 offset truncates to 5.
		cmbTz.setSelectedIndex(12 + numOfHoursToGMT);
		
		cmbTz.addItemListener(new java.awt.event.ItemListener() {
			@SuppressWarnings("synthetic-access")
			public void itemStateChanged(java.awt.event.ItemEvent e) {
				// The forced update repaints tick labels and the cursor time in the new zone, even
				// while paused.
				cal.setTimeZone(TimeZone.getTimeZone(cmbTz.getSelectedItem().toString()));

				updatePosition(true);					
			}
		});
				
		//
		// END TIME ZONES
		//
		
		JPanel pnlControls = new JPanel();
		MTGridLayoutConstraint cons = new MTGridLayoutConstraint(
			0, 0            
			, 1, 2            
		);
		add(pnlControls, cons);		

		pnlControls.setLayout(new MTGridLayout(20, 10));
		

		if(appMode == MODE_OFFLINE) {
			// LOCAL FILES MODE
			btnOpen = new JButton("Open Local File...");
			btnOpen.setFont(MTBeanConstants.fnt10);
			btnOpen.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					openFile();
				}
			});
			
			pnlControls.add(btnOpen, new MTGridLayoutConstraint(15, 0, 1, 8));		
		} else {
			// SERVER MODE
			
			//
			// BACKUP FILES CONTROLS MODE
			// 
			JLabel lbl = new JLabel("Files (Current and backups):");
			lbl.setFont(MTBeanConstants.fnt10);
			pnlControls.add(lbl, new MTGridLayoutConstraint(
				15, 0
				, 1, 8
			));


			// IMPORTANT: THE NAME OF THE FILE IS USED TO LOAD DATA
			cmbBackupFiles = new JComboBox();
			cmbBackupFiles.setFont(MTBeanConstants.fnt10);
			// Selecting an item does not load anything by itself; data is read only when Load is
			// pressed.
			cmbBackupFiles.addItemListener(new java.awt.event.ItemListener() {
				@SuppressWarnings("synthetic-access")
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					if(cmbBackupFilesLocalChange) {
						return;
					}
				}
			});
			pnlControls.add(cmbBackupFiles, new MTGridLayoutConstraint(16, 0, 1, 8));
			
            btnLoad = new JButton("Load Selected File");
            btnLoad.setFont(MTBeanConstants.fnt10);			
            btnLoad.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    load();
                }
            });
            pnlControls.add(btnLoad, new MTGridLayoutConstraint(17, 0, 1, 8));
			
			lblFileStatus = new JLabel();
			lblFileStatus.setHorizontalAlignment(JLabel.CENTER);
			pnlControls.add(lblFileStatus, new MTGridLayoutConstraint(18, 0, 1, 8));	        
		}
		

		
		chkPause = new JCheckBox("Pause Scrolling");
		chkPause.setFont(MTBeanConstants.fnt10);		
		chkPause.setOpaque(false);		
        pnlControls.add(chkPause, new MTGridLayoutConstraint(1, 0, 1, 8));
		chkPause.addItemListener(new java.awt.event.ItemListener() {
			@SuppressWarnings("synthetic-access")
			public void itemStateChanged(java.awt.event.ItemEvent e) {
				if(e.getSource() == chkPause) {
					processPause();
				}
			}
		});		
		
		// Offline, the box stays hidden and unchecked, so the packet's own insertPosition is
		// always used.
		chkPause.setVisible(appMode == MODE_ONLINE);			
		
		
		//
		// COMBOS
		//
		cmbType = new JComboBox(COMBO_TYPE_STR);
		cmbType.setFont(MTBeanConstants.fnt10);		
		cmbType.addItemListener(new java.awt.event.ItemListener() {
			@SuppressWarnings("synthetic-access")
			public void itemStateChanged(java.awt.event.ItemEvent e) {
				if(cmbType_LocalChange) {
					return;
				}
				
				// Nothing to switch until an owner exists and a file has been loaded.
				if(parent == null || !fileDataLoaded) {					
					return;
				}
				
				// Each branch acts only when the chosen resolution differs from type, so
				// reselecting the current view does nothing.
				if(cmbType.getSelectedIndex() == 0 && type != TYPE_FRAME) {
					type = TYPE_FRAME;
					
					// Frame data is fetched from the owner only the first time; setData then
					// caches it in currentData_FRAME.
					if(currentData_FRAME == null) {
						showMessage(MSG_LOADING_FILE, MSG_LOADING_FILE_COLOR);
						MbdDataPacket data = parent.getViewData(fileName, TYPE_FRAME);						
						if(data != null) {
							// Pause is cleared so processRenderer uses the new packet's live
							// position, and then restored. When restored as checked, processPause
							// takes a fresh snapshot from the new packet instead of keeping the
							// old packet's position.
							boolean sel = chkPause.isSelected();
							chkPause.setSelected(false);
							setData(data);
							chkPause.setSelected(sel);
						}
					} else {
						boolean sel = chkPause.isSelected();
						chkPause.setSelected(false);
						setData(currentData_FRAME);						
						chkPause.setSelected(sel);
					}
				} else if(cmbType.getSelectedIndex() == 1 && type != TYPE_SEC) {
					type = TYPE_SEC;
					
					if(currentData_SEC == null) {
						showMessage(MSG_LOADING_FILE, MSG_LOADING_FILE_COLOR);
						MbdDataPacket data = parent.getViewData(fileName, TYPE_SEC);						
							if(data != null) {
								boolean sel = chkPause.isSelected();
								chkPause.setSelected(false);
								setData(data);
								chkPause.setSelected(sel);
							}
						} else {
							boolean sel = chkPause.isSelected();
							chkPause.setSelected(false);
							setData(currentData_SEC);						
							chkPause.setSelected(sel);
						}
					} else if(cmbType.getSelectedIndex() == 2 && type != TYPE_MINUTE) {
						boolean sel = chkPause.isSelected();
						chkPause.setSelected(false);
						refreshMinuteType();
						chkPause.setSelected(sel);
						timerRefreshMinutes.startCount();
					}					
				}
			});
		JPanel pnlScale = new JPanel();
		pnlScale.setLayout(
			new MTGridLayout(
				10, 4
			)
		);
		TitledBorder border = new TitledBorder(
			BorderFactory.createEtchedBorder(), "Graph Scale", TitledBorder.LEADING
			, TitledBorder.TOP, MTBeanConstants.fnt10
		);		
		pnlScale.setBorder(border);		
		pnlScale.setOpaque(false);
		pnlControls.add(pnlScale, new MTGridLayoutConstraint(2, 0, 4, 8));
			
		cmbScale = new JComboBox(SCALE_VALUES);
		cmbScale.setFont(MTBeanConstants.fnt10);		
		cmbScale.addItemListener(new java.awt.event.ItemListener() {
			@SuppressWarnings("synthetic-access")
			public void itemStateChanged(java.awt.event.ItemEvent e) {
				// For example, index 3 gives 16 - 6 = 10 grid lines; ScalePanel repeats the same
				// formula for its labels.
				int gridHeight = 16 - 2 * cmbScale.getSelectedIndex();
				renderer.setGridHeight(gridHeight);
			}
		});
		
		JLabel lbl = new JLabel("BAI:");
		lbl.setFont(MTBeanConstants.fnt10);		
		pnlScale.add(lbl, new MTGridLayoutConstraint(
			1, 0
			, 4, 1
		));		
		pnlScale.add(cmbScale, new MTGridLayoutConstraint(
			1, 1
			, 4, 3
		));
		lbl = new JLabel("Time:");
		lbl.setFont(MTBeanConstants.fnt10);		
		pnlScale.add(lbl, new MTGridLayoutConstraint(
			6, 0
			, 4, 1
		));		
		pnlScale.add(cmbType, new MTGridLayoutConstraint(
			6, 1
			, 4, 3
		));		

	
		JPanel pnlCursor = new JPanel();
		pnlCursor.setLayout(
			new MTGridLayout(
				7, 4
			)
		);
		border = new TitledBorder(
			BorderFactory.createEtchedBorder(), "Cursor", TitledBorder.LEADING
			, TitledBorder.TOP, MTBeanConstants.fnt10
		);		
		pnlCursor.setBorder(border);		
		pnlCursor.setOpaque(false);
		pnlControls.add(pnlCursor, new MTGridLayoutConstraint(7, 0, 4, 8));
		

		lbl = new JLabel("BAI:");
		lbl.setFont(MTBeanConstants.fnt10);
		pnlCursor.add(lbl, new MTGridLayoutConstraint(
			1, 0
			, 3, 1
		));		
		
		lblMouseInfo = new JLabel();
		lblMouseInfo.setFont(MTBeanConstants.fnt10);		
		pnlCursor.add(lblMouseInfo, new MTGridLayoutConstraint(
			1, 1
			, 3, 3
		));
		
		lbl = new JLabel("Time:");
		lbl.setFont(MTBeanConstants.fnt10);
		pnlCursor.add(lbl, new MTGridLayoutConstraint(
			4, 0
			, 3, 1
		));		
		
		lblTime = new JLabel();
		lblTime.setFont(MTBeanConstants.fnt10);		
		pnlCursor.add(lblTime, new MTGridLayoutConstraint(
			4, 1
			, 3, 3
		));
		
		lbl = new JLabel("TimeZone:");
		lbl.setFont(MTBeanConstants.fnt10);		
		pnlControls.add(lbl, new MTGridLayoutConstraint(
			12, 0
			, 1, 3
		));
		pnlControls.add(cmbTz, new MTGridLayoutConstraint(
			12, 3
			, 1, 5
		));
		cmbTz.setFont(MTBeanConstants.fnt10);		
		
		
		pnlVerticalScale =  new ScalePanel();
		pnlControls.add(pnlVerticalScale, new MTGridLayoutConstraint(
			0, 8
            , 20, 2
		));
		
		pnlVerticalScale.setOpaque(true);
		
		// Online, the status label starts as not loaded.
		showMessage(MSG_FILE_NOT_LOADED, MSG_FILE_NOT_LOADED_COLOR);
	}

	
    /**
     * Loads the data of the file selected in the files combo
     */
    private void load() {
    	
        showMessage(MSG_LOADING_FILE, MSG_LOADING_FILE_COLOR);            
		
        // Set data initially null
		currentData_FRAME = null;			
        // All three caches are dropped so every resolution of the newly selected file is fetched
        // again.
        currentData_SEC = null;
        currentData_MINUTE = null;
        
        // Set type unknown to trigger notification
        type = -1;
				
		// Resets the combo to the second view without triggering its listener; the
		// second-resolution packet is then fetched directly.
		cmbType_LocalChange = true;
		cmbType.setSelectedIndex(TYPE_SEC);
		cmbType_LocalChange = false;

		String fileSelected = cmbBackupFiles.getSelectedItem().toString();
		
		// indexOf finds the first ".mbd". For "x.mbd", 1 == 5 - 4, so it is treated as the current
		// file; for "x.mbd.1", 1 != 3, so it is treated as a backup.
		if(fileSelected.indexOf(".mbd") == fileSelected.length()-4) {
			// Initially load the current .mbd file. 
			currentFileInProgress = true;
		} else {
			// This is a backup file
			currentFileInProgress = false;
		}
		
		if(currentFileInProgress) {			
			fileName = (String)cmbBackupFiles.getSelectedItem();
			if(currentData_SEC == null) {
				// Stays false if the owner returns null, which keeps the type combo inert.
				fileDataLoaded = false;
				MbdDataPacket data = parent.getViewData(fileName, TYPE_SEC);
				if(data != null) {
					setData(data);	
				}    			
			} else {
				setData(currentData_SEC);
			}
						
			if(fileName != null && parent != null) { 
				fileDataLoaded = false;

				MbdDataPacket data = parent.getViewData(fileName, TYPE_SEC);
				if(data != null) {
					setData(data);	
				}
			}        			
		} else {			
			// Backup file
			fileName = (String)cmbBackupFiles.getSelectedItem();			
			
			if(fileName != null && parent != null) { 
				fileDataLoaded = false;
				
				MbdDataPacket data = parent.getViewData(fileName, TYPE_SEC);
				if(data != null) {
					setData(data);	
				}
			}        				
		}		
	}	

	
	
	public void initWithInitializedProxy() {
	}
    
	
	public void initWithNewProxy() {
	}	
	
	
	public void initView() {
		load();		        
	}	

	
	/**
	 * Derives minute data from the cached second data: each 60 input samples become one output
	 * sample, and with no second data the view falls back to seconds.
	 */
	private void refreshMinuteType() {
		type = TYPE_MINUTE;
		
		if(currentData_SEC != null) {
			// Change type
			currentData_MINUTE = new MbdDataPacket();
			
			// Init arrays				
			byte data[] = new byte[currentData_SEC.data.length / 60];
			// One alarm bit per minute, packed eight per byte; for example, 86400 seconds give
			// 1440 minutes and 180 alarm bytes.
			byte alarms[] = new byte[data.length / 8];

			// DATA 1: Over data
			int i=0;
			// Each output sample is the largest unsigned value in its 60-sample block; for
			// example, 3, 200 and 7 give 200, with & 0xFF turning byte -56 back into 200.
			for(int idxOut=0; i<currentData_SEC.data.length; idxOut++) {
				int worst = 0;					
				for(int j=0; j<60; j++) {
					int idx = i+j;
					int v = currentData_SEC.data[idx] & 0xFF;
					if(worst < v) {																				
						worst = v;
					}
				}
				data[idxOut] = (byte)worst;
				i += 60;
			}

			// DATA 2: Alarms
			i = 0;
			for(int idxOut=0; i<currentData_SEC.data.length; idxOut++) {
				int idxByte, idxBit, worst = 0;				
				for(int j=0; j<60; j++) {
					int idx = i+j;
					idxByte = idx / 8;
					idxBit = idx % 8;
					// Alarm bits are stored most-significant bit first: sample 10 is byte 1, bit 7
					// - 2 = 5.
					worst = ((currentData_SEC.alarms[idxByte] >> (7-idxBit)) & 0x01);
					// A minute is flagged if any second in its block is flagged; the scan stops at
					// the first hit.
					if(worst == 1) {
						idxByte = idxOut / 8;
						idxBit = idxOut % 8;
						// Set data bit in position
						alarms[idxByte] |= (1 << (7-idxBit));
						break;
					}
				}
				
				i += 60;
			}
									
			currentData_MINUTE.data = data;
			currentData_MINUTE.alarms = alarms;
			// Scales the ring position, so second 7260 becomes minute 121.
			currentData_MINUTE.insertPosition = currentData_SEC.insertPosition / 60; // We do calculus according to one minute per packet of data
			currentData_MINUTE.insertTime = currentData_SEC.insertTime; // same time
			currentData_MINUTE.pixelType = TYPE_MINUTE;
			setData(currentData_MINUTE);		
		} else {
			// type is already TYPE_MINUTE here, so the listener sees a change and loads the second
			// view.
			cmbType.setSelectedIndex(TYPE_SEC);
		}        			
	}
	

	/**
	 * Any scroll-bar move re-slices the ring and redraws.
	 */
	public void adjustmentValueChanged(AdjustmentEvent e) {
		processRenderer();
	}
	
	
	public int getType() {
		return type;
	}
	
	
	/**
	 * Copies the visible window of samples and alarm flags out of the circular buffer and passes
	 * them on with the distance from the window start to the insert position.
	 */
	private void processRenderer() {
		// While paused, the snapshot position is used, so new samples do not shift the view.
		long insPos = chkPause.isSelected() ? currentInsertPosition : currentData.insertPosition;
		
		if(rendererW != 0 && currentData != null) {
			// insertPosition marks the oldest sample, so scroll value 0 starts there. For example,
			// with length 1000, insPos 300 and value 500, start = 800.
			start = (int) ((scroll.getValue() + insPos) % currentData.data.length);					

			int tmp = currentData.data.length - scroll.getValue();			

			// When fewer than rendererW samples remain after the scroll value, start moves back so
			// that the window ends at the newest sample, wrapping below zero into the ring.
			if(tmp < rendererW) {
				start -= rendererW - tmp;					
				if(start < 0) {
					start = (start + currentData.data.length) % currentData.data.length;						
				}					
			}


			// Samples from start up to the insert position. For example, with length 1000 and
			// insPos 300, the maximum value of 800 gives start 100 and a distance of 200.
			long numberOfBytesToCurrentPos = ((insPos - start) + currentData.data.length) % currentData.data.length;
			// Special case: We cannot let our program believe that we are displaying nothing... There is a full chart to display
			if(numberOfBytesToCurrentPos == 0) { 
				// Start equal to the insert position means the window begins at the oldest sample,
				// with the whole buffer behind it.
				numberOfBytesToCurrentPos = currentData.data.length;
			}

			byte data[] = new byte[rendererW];					
			int alarms[] = new int[rendererW];

			// Visible data wraps around the end of the buffer
			if(start + rendererW > currentData.data.length) {
				int p1 = currentData.data.length - start;
				System.arraycopy(
					currentData.data, start, data, 0, p1
				);

				// Alarms copy
				for(int i=0; i<p1; i++) {
					int idxByte = (start + i) / 8;
					int idxBit = (start + i) % 8;

					// Same most-significant-bit-first order as refreshMinuteType uses.
					alarms[i] = (currentData.alarms[idxByte] >> (7-idxBit)) & 0x01;
				}

				System.arraycopy(
					currentData.data, 0, data, p1, data.length - p1
				);

				// Alarms copy
				for(int i=p1, idxAlarmIn=0; i<alarms.length; i++, idxAlarmIn++) {
					int idxByte = idxAlarmIn / 8;
					int idxBit = idxAlarmIn % 8;

					alarms[i] = (currentData.alarms[idxByte] >> (7-idxBit)) & 0x01;
				}						
			} else {
				System.arraycopy(
					currentData.data, start, data, 0, data.length
				);

				// Alarms copy
				for(int i=0; i<alarms.length; i++) {
					int idxByte = (start + i) / 8;
					int idxBit = (start + i) % 8;

					alarms[i] = (currentData.alarms[idxByte] >> (7-idxBit)) & 0x01;
				}
			}
			processTime(numberOfBytesToCurrentPos, data, alarms);
		}
	}
	
	
	/**
	 * Works out the time of the first displayed pixel into startTime, plus the first tick pixel,
	 * pixels per tick and that tick's time, and sends the same tick data to TimeTable and the
	 * renderer.
	 */
	private void processTime(long numberOfBytesToCurrentPos, byte data[], int alarms[]) {
		long insertionTime = chkPause.isSelected() ? currentInsertTime : currentData.insertTime;
		
		if(currentData.pixelType == TYPE_SEC) {
			// Second view: insertion time plus one minute, minus one second per sample back. For
			// example, 12:00:30 with 200 samples gives 11:58:10, firstTimeMinute is 11:58:00 and
			// startMinutePixel is 50.
			startTime = insertionTime + 60000;
			startTime -= numberOfBytesToCurrentPos * 1000;
			long firstTimeMinute = (startTime / 60000) * 60000;
			
			int startMinutePixel;
			if(firstTimeMinute == startTime) {
				startMinutePixel = 0;
			} else {
				startMinutePixel = (int)(((firstTimeMinute + 60000) - startTime) / 1000);
			}
			
			timeTable.setTicks(startMinutePixel, 60, firstTimeMinute);
			renderer.setData(data, alarms, startMinutePixel, 60, firstTimeMinute);
		} else if(currentData.pixelType == TYPE_FRAME) {
			if(currentData.frameRate == 0) {
				// Set start time
				startTime = insertionTime - (int)(((numberOfBytesToCurrentPos) * 1000) / 30.0);					
				long firstTimeSec = (startTime / 1000) * 1000;
				
				int startSecPixel;
				if(firstTimeSec == startTime) {
					startSecPixel = 0;
				} else {
					startSecPixel = (int)((((firstTimeSec + 1000) - startTime) * 30) / 1000);
					firstTimeSec += 1000;
				}
				
				timeTable.setTicks(startSecPixel, 30, firstTimeSec);
				renderer.setData(data, alarms, startSecPixel, 30, firstTimeSec);
			} else {
				// Set start time
				startTime = insertionTime - (int)(((numberOfBytesToCurrentPos) * 1000) / 25.0);					
				long firstTimeSec = (startTime / 1000) * 1000;
				
				int startSecPixel;
				if(firstTimeSec == startTime) {
					startSecPixel = 0;
				} else {
					startSecPixel = (int)((((firstTimeSec + 1000) - startTime) * 25) / 1000);
					firstTimeSec += 1000;
				}
				
				timeTable.setTicks(startSecPixel, 25, firstTimeSec);
				renderer.setData(data, alarms, startSecPixel, 25, firstTimeSec);
			}				
		} else if(currentData.pixelType == TYPE_MINUTE) {
			// Minute view: insertion time plus one hour, minus one minute per sample, aligned to
			// whole hours.
			startTime = insertionTime + 3600000;
			startTime -= numberOfBytesToCurrentPos * 60000;
			long firstTimeHour = (startTime / 3600000) * 3600000;
			
			int startHourPixel;
			if(firstTimeHour == startTime) {
				startHourPixel = 0;
			} else {
				startHourPixel = (int)(((firstTimeHour + 3600000) - startTime) / 60000);
			}
			
			timeTable.setTicks(startHourPixel, 60, firstTimeHour);
			renderer.setData(data, alarms, startHourPixel, 60, firstTimeHour);						
		}
		
		// startTime has just changed, so the cursor time is recomputed.
		refreshCurrentCursorPosition();	
	}
	
	
    /**
     * Does nothing offline, where lblFileStatus is never created.
     */
    void showMessage(String msg, Color fg) {
        if(lblFileStatus != null) {
		    lblFileStatus.setText(msg);
            lblFileStatus.setForeground(fg);
        }
	}	

	
	/**
	 * Makes a packet current, caches it under its pixelType and jumps to the newest samples even
	 * while paused. A packet with any other pixelType still becomes current but is not cached.
	 */
	public void setData(MbdDataPacket d) {		
		showMessage(MSG_FILE_LOADED, MSG_FILE_LOADED_COLOR);
		fileDataLoaded = true;
		
		if(d.pixelType == TYPE_FRAME)
			currentData_FRAME = d;
		else if(d.pixelType == TYPE_SEC)
			currentData_SEC = d;
		else if(d.pixelType == TYPE_MINUTE)
			currentData_MINUTE = d;
		
		currentData = d;			
		type = d.pixelType;
		updatePosition(true);
	}
	

	/**
	 * None of the arguments are read; the redraw uses currentData, and the call is skipped while
	 * paused.
	 */
	public void setNewData(byte d[], byte worst, byte alarm, long insertPosition, long newInsertPosition, long time) {
		// Only update chart if type is NOT minute if it is minute we'll wait until the next data pack is loaded to calculate the worst value
		if(type != TYPE_MINUTE) {
			updatePosition(false);						
		}		
	}
	
	
	public void replaceData(byte d[], byte worst[], long insertPosition, long newInsertPosition, long time) {}
	
	
	/**
	 * Width changes resize the sample window; the scale panel is repainted because the renderer's
	 * line height may change with it.
	 */
	public void displayAreaChanged(int w, int h) {
		this.rendererW = w;
		updatePosition(false);
		
		if(initialRendererW == -1) {
			initialRendererW = w;
		}
		
		pnlVerticalScale.repaint();
	}
	
	
	/**
	 * Only the current file gets new samples, so backup files are not redrawn.
	 */
	public void refreshView() {
		if(currentFileInProgress) {
			updatePosition(false);
		}
	}	
	

	/**
	 * Resets the scroll bar to the current packet and redraws at the newest samples. It returns
	 * early without a width or data, and while paused unless forced.
	 */
	private void updatePosition(boolean forceRefresh) {
        if(rendererW == 0) {
            return;
        }            
        
        if(currentData == null) {
            return;
        }            
        
        if(chkPause.isSelected() && !forceRefresh) {
            return;
        }            
		
		
		scroll.setMaximum(currentData.data.length);
		scroll.setVisibleAmount(rendererW);
		scroll.setBlockIncrement(rendererW);
		
		// renderer.width is valid to make all other calculations
		initialRendererW = rendererW;
			
		if(currentData.pixelType == TYPE_FRAME) {
			// One unit step is one tick interval: 30 or 25 frames are one second, 60 seconds are
			// one minute, and 60 minutes are one hour.
			scroll.setUnitIncrement(currentData.frameRate == 0 ? 30 : 25);
		} else if(currentData.pixelType == TYPE_SEC) {
			scroll.setUnitIncrement(60);
		} else if(currentData.pixelType == TYPE_MINUTE) {
			scroll.setUnitIncrement(60);
		}

		// JScrollBar clamps the value to maximum minus visible amount, for example 1000 - 200 =
		// 800. The listener fires only if the value changes, hence the direct processRenderer call
		// below.
		scroll.setValue(scroll.getMaximum());
			
			
		processRenderer();        			
	}
	

	
	/**
	 * SYSTEM ENTRY FOR DEMOS
	 */
	public static void main(String args[]) {
	
		// Demo window in offline mode.
		JFrame frm = new JFrame();
        MBDViewer gd = new MBDViewer(MODE_OFFLINE);
		frm.getContentPane().add(gd);
		frm.setSize(1000, 500);
		frm.setVisible(true);
	}
	

	/**
	 * Hosts this panel in a non-modal dialog titled with the given name.
	 */
	public void showDialog(Component parent, String title) {
		this.dialog = new MBDDialog(parent, "MBD[" + title + "]", false, this);
        dialog.setSize(new Dimension(920, 500));
        dialog.setLocationRelativeTo(parent);
		dialog.setVisible(true);		
	}
	
	
	class MBDDialog extends JDialog {
	    private static final long serialVersionUID = 310;
	
	    public MBDDialog (Component c, String title, boolean modal, JPanel pnl) {
	        super(JOptionPane.getFrameForComponent(c), title, modal);
	        Container contentPane=getContentPane();
	        
	        contentPane.setLayout(new BorderLayout());
	        contentPane.add(pnl, BorderLayout.CENTER);
	        
	        setLocationRelativeTo(c);
	
			// The window close button is routed to close(), which also notifies the owner and
			// releases the timer and renderer.
			setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
			addWindowListener (new WindowAdapter() {
					public void windowClosing(WindowEvent evt) {
						formWindowClosed(evt);
					}
				});
		} 
	}
	
	
	private void formWindowClosed(WindowEvent evt) {
		close();
	}
	
	
	/**
	 * Releases everything tied to this panel. parent is cleared after notifying, so a second call
	 * does not notify again.
	 */
	public void close() {
		// Notify owner
		if(parent != null) {
			parent.panelWindowClosed(this);
			parent = null;
		}
		
		// Close dialog
		if(dialog != null) {
			dialog.setVisible(false);
			dialog.dispose();
		}
		
		if(timerRefreshMinutes != null) {
			timerRefreshMinutes.cleanUp();
		}		
		
		if(scroll != null) {
			scroll.removeAdjustmentListener(this);
		}
		
		if(renderer != null) {
			renderer.cleanUp();
		}		
	}
	

	/**
	 * Must be called before load or the type combo can fetch data. Online, it fills the file combo
	 * with the owner's list, and a null list leaves the combo empty.
	 */
	public void setPanelOwner(PanelOwner listener) {
		parent = listener;
			
		if(appMode == MODE_ONLINE) {
			String files[] = parent.getFileList();
			if(files != null) {
				cmbBackupFilesLocalChange = true;
				for(int i=0; i<files.length; i++) {
					cmbBackupFiles.addItem(files[i]);
				}
				cmbBackupFilesLocalChange = false;
			}
		}
	}
	

	/**
	 * A snapshot is taken only when pause becomes checked; unchecking leaves the live packet
	 * values in use again.
	 */
	private void processPause() {
		if(currentData == null) {
			return;
		}
		
		if(chkPause.isSelected()) {
			currentInsertPosition = currentData.insertPosition;
			currentInsertTime = currentData.insertTime;
		}
	}
	
	
	//
	// SCALE PANEL
	//
	class ScalePanel extends JPanel {
		/**
		 * Draws values 0..gridHeight up from 60 px above the bottom, one renderer line apart. For
		 * example, height 400 gives base 340, and line height 20 puts i = 3 at y = 285. Two-digit
		 * labels start further left (20 px instead of 13 px).
		 */
		public void paint(Graphics g) {
			super.paint(g);
			
			int h = getHeight();
			if(h > 0) {
				h -= 60; // forth it is the y position of the grid
				int w = getWidth();					
				int h16 = renderer.getLineHeight();
				if(h16 > 0) {
					int gridHeight = 16 - 2 * cmbScale.getSelectedIndex();
					for(int i=0; i<=gridHeight; i++) {
						int y = h - h16 * i + 5;
						int x = i < 10 ? 13 : 20;
						
						g.drawString("" + i, w - x, y);
					} 
				}
			}
		}
	}
	
	
	/**
	 * Reads the chosen file into a frame packet and a second packet, installs a LocalParent that
	 * serves them, and shows the second view. On an exception, the trace is printed and the view
	 * is left unchanged.
	 */
	private void openFile() {
		JFileChooser fc = new JFileChooser();
		int returnVal = fc.showOpenDialog(this);
		if(returnVal == JFileChooser.APPROVE_OPTION) {        
			File f = fc.getSelectedFile();
			if(f != null) {
				LocalParent p = new LocalParent();
				try {					
					p.dFrame = new MbdDataPacket();
					p.dSec = new MbdDataPacket();					
					this.parent = p;
					MbdUtil.readDataFromFile(
						null
						, f.getCanonicalPath() 
						, p.dFrame, p.dSec
					);
					
					currentData_FRAME = p.dFrame;
					currentData_SEC = p.dSec;
					currentData = currentData_SEC;					
					type = TYPE_SEC;
					fileDataLoaded = true;
					
					updatePosition(true);		
				} catch(Exception ex) {
					ex.printStackTrace();
				}
			}
			
			// type is already TYPE_SEC after a successful read, so the listener does not refetch.
			cmbType.setSelectedIndex(TYPE_SEC);
		}	
	}
	
	
	/**
	 * In-memory owner for offline use: it returns the two packets read from the file, gives null
	 * for minute data (built locally instead) and has no file list.
	 */
	class LocalParent implements PanelOwner {
		MbdDataPacket dFrame;
		MbdDataPacket dSec;
		
		public void panelWindowClosed(MBDViewer source) {
		}					

		public MbdDataPacket getViewData(String fileDataName, int type) {
			if(type == TYPE_SEC) return dSec;
			if(type == TYPE_FRAME) return dFrame;
			return null;
		}
		
		public String[] getFileList() {
			return null;
		}
	}	
	
	
	//
	// Refresh current time and mouse cursor info
	//
	public void mousePointerInfo(float value, int position) {
		lblMouseInfo.setText(String.valueOf(value));
		cursorPosition = position;
		
		refreshCurrentCursorPosition();
	}
	
	
	/**
	 * -1 means the mouse has not reported a position yet.
	 */
	private void refreshCurrentCursorPosition() {
		if(cursorPosition != -1) {
			long p = timeTable.getTimeAtPosition(startTime, cursorPosition);
			cal.setTimeInMillis(p);							
			lblTime.setText(getDisplayTime());
		}
	}	
	
	
	/**
	 * Formats cal as yyyy/MM/dd HH:mm:ss; Calendar.MONTH is zero-based, hence the increment.
	 */
	private String getDisplayTime() {
		StringBuffer sb = new StringBuffer();
		sb.append(cal.get(Calendar.YEAR));
		sb.append('/');
		int tmp = cal.get(Calendar.MONTH);
		tmp++;
		if(tmp < 10) sb.append('0');
		sb.append(tmp);
		sb.append('/');
		tmp = cal.get(Calendar.DAY_OF_MONTH);
		if(tmp < 10) sb.append('0');
		sb.append(tmp);
		sb.append(' ');
		tmp = cal.get(Calendar.HOUR_OF_DAY);
		if(tmp < 10) sb.append('0');
		sb.append(tmp);
		sb.append(':');
		tmp = cal.get(Calendar.MINUTE);
		if(tmp < 10) sb.append('0');
		sb.append(tmp);
		sb.append(':');
		tmp = cal.get(Calendar.SECOND);
		if(tmp < 10) sb.append('0');
		sb.append(tmp);
		return sb.toString();
	}
	


	/**
	 * Time axis under the graph. setTicks stores the first tick pixel, the pixels between ticks
	 * and that tick's time, then the paint methods label every tick from them.
	 */
	class TimeTable extends JPanel {
		int startPixel;
		int gapPixels;
		long startTime;
		long timePicker;
		int positionPicker;

		public void setTicks(int startPixel, int gapPixels, long startTime) {
			this.startPixel = startPixel;
			this.gapPixels = gapPixels;
			this.startTime = startTime;

			repaint();
		}
		
		//
		// Refresh current time and mouse cursor info
		//
		long getTimeAtPosition(long sTime, int position) {
			if(currentData != null && gapPixels > 0) {
				if(currentData.pixelType == TYPE_FRAME) {
					if(currentData.frameRate == 0) {
						// Frame rate 0 uses 29.97 pixels per second here; any other frame rate
						// uses 25.
						return (long)(sTime + (position * 1000) / 29.97);
					} else {
						return sTime + (position * 1000) / 25;
					}
				} else if(currentData.pixelType == TYPE_SEC) {
					return sTime + (position * 1000) - 60000;
				} else if(currentData.pixelType == TYPE_MINUTE) {
					return sTime + (position * 60000) - 3600000;
				}
			}
			
			// Before data or ticks exist, the result is 0.
			return 0;
		}		

		/**
		 * Reads cal, so callers must set its time first.
		 */
		String getHourMin() {
			StringBuffer sb = new StringBuffer();

			int h = cal.get(Calendar.HOUR_OF_DAY);
			if(h < 10) {
				sb.append('0');
			}
			sb.append(h);

			sb.append(':');

			int mn = cal.get(Calendar.MINUTE);
			if(mn < 10) {
				sb.append('0');
			}
			sb.append(mn);

			return sb.toString();
		}

		String getHourMinSec() {
			StringBuffer sb = new StringBuffer();
			int mn = cal.get(Calendar.MINUTE);
			if(mn < 10) sb.append('0');
			sb.append(mn);
			sb.append(':');
			int sec = cal.get(Calendar.SECOND);
			if(sec < 10) sb.append('0');
			sb.append(sec);

			return sb.toString();
		}

		/**
		 * Picks the tick style from the current packet's resolution; antialiasing is turned off
		 * again afterwards.
		 */
		public void paint(Graphics g) {
			super.paint(g);

			((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

			g.setFont(MTBeanConstants.fnt9);

			if(currentData != null && gapPixels > 0) {
				if(currentData.pixelType == TYPE_SEC) {
					paint_min(g);
				} else if(currentData.pixelType == TYPE_FRAME) {
					paint_sec(g);
				} else if(currentData.pixelType == TYPE_MINUTE) {
					paint_hour(g);
				}
			}

			((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);           
		}

		/**
		 * Ticks every gapPixels seconds, labelled hh:mm. When the minute is a multiple of 10, a
		 * longer marker and the full date-time are drawn as well. With startPixel 0, the label
		 * times start one gap earlier.
		 */
		void paint_min(Graphics g) {
			g.setColor(Color.BLACK);

			// Ok. In this case we must use  startTime as minute 0. And current time drawn is in incrementes of 10 minutes
			// Check: The rest between startTime and the minute pixel. If it is 0 then we must print minutes 0, 10 , 20. Otherwise 10, 20, ...
			if(startPixel == 0) {
				long _startTime = startTime - (gapPixels * 1000); // Consider that it is start pixel -1
				for(int i=startPixel, iter=0; i<rendererW; i+=gapPixels, iter++) {
					long time = _startTime + (iter * gapPixels * 1000);
					cal.setTimeInMillis(time);                
					if(cal.get(Calendar.MINUTE) % 10 == 0) {
						g.drawLine(i, 0, i, 10);
						g.drawString(getHourMin(), i - 11, 22);
						g.drawLine(i, 25, i, 35);
						g.drawLine(i, 35, i+10, 35);

						// Show Time
						String str = getDisplayTime();
						g.drawString(str, i + 12, 40);
					} else {
						g.drawString(getHourMin(), i - 11, 22);
						g.drawLine(i, 0, i, 10);                
					}                        
				}
			} else {
				for(int i=startPixel, iter=0; i<rendererW; i+=gapPixels, iter++) {
					long time = startTime + (iter * gapPixels * 1000);
					cal.setTimeInMillis(time);                
					if(cal.get(Calendar.MINUTE) % 10 == 0) {
						// y = 0
						g.drawLine(i, 0, i, 10);
						g.drawString(getHourMin(), i - 11, 22);

						// time                
						g.drawLine(i, 25, i, 35);
						g.drawLine(i, 35, i+10, 35);

						// Show Time
						// Center pixel to show the numbers: A character of this font is a very small rectangle, approximately of 8x9 pixels
						String str = getDisplayTime();
						g.drawString(str, i + 12, 40);
					} else {
						g.drawString(getHourMin(), i - 11, 22);
						g.drawLine(i, 0, i, 10);
					}
				}
			}
		}

		/**
		 * Each gap of 30 or 25 frames is one second; ticks whose second is a multiple of 10 get
		 * the long marker and full date-time.
		 */
		void paint_sec(Graphics g) {
			g.setColor(Color.BLACK);

			int i=startPixel;
			for(int iter=0; i<rendererW; i+=gapPixels, iter++) {
				long time;
				if(currentData.frameRate == 0) {
					time = (long)(startTime + (iter * gapPixels * 1000.0) / 30.0);                
				} else {
					time = (long)(startTime + (iter * gapPixels * 1000.0) / 25.0);
				}

				cal.setTimeInMillis(time);
				if(cal.get(Calendar.SECOND) % 10 == 0) {
					// y = 0
					g.drawLine(i, 0, i, 10);
					g.drawString(getHourMinSec(), i - 11, 22);

					// time                
					g.drawLine(i, 25, i, 35);
					g.drawLine(i, 35, i+10, 35);

					// Show Time
					// Center pixel to show the numbers: A character of this font is a very small rectangle, approximately of 8x9 pixels
					String str = getDisplayTime();
					g.drawString(str, i + 12, 40);                                        
				} else {
					g.drawString(getHourMinSec(), i - 11, 22);
					g.drawLine(i, 0, i, 10);                    
				}
			}
		}

		/**
		 * Ticks every gapPixels minutes; every fourth tick counted from the left edge gets the
		 * long marker, whatever the clock hour.
		 */
		void paint_hour(Graphics g) {
			g.setColor(Color.BLACK);

			// In this case startTime is used as hour 0 and ticks are drawn in increments of 60 minutes
			if(startPixel == 0) {
				long _startTime = startTime - (gapPixels * 60000); // Consider that it is start pixel -1				
				for(int i=startPixel, iter=0; i<rendererW; i+=gapPixels, iter++) {
					long time = _startTime + (iter * gapPixels * 60000);
					cal.setTimeInMillis(time);				
					if(iter % 4 == 0) {
						g.drawLine(i, 0, i, 10);
						g.drawString(getHourMin(), i - 11, 22);
						g.drawLine(i, 25, i, 35);
						g.drawLine(i, 35, i+10, 35);

						// Show Time
						String str = getDisplayTime();
						g.drawString(str, i + 12, 40);
					} else {
						g.drawString(getHourMin(), i - 11, 22);
						g.drawLine(i, 0, i, 10);                
					}                        
				}
			} else {
				for(int i=startPixel, iter=0; i<rendererW; i+=gapPixels, iter++) {
					long time = startTime + (iter * gapPixels * 60000);
					cal.setTimeInMillis(time);
					if(iter % 4 == 0) {
						// y = 0
						g.drawLine(i, 0, i, 10);
						g.drawString(getHourMin(), i - 11, 22);

						// time                
						g.drawLine(i, 25, i, 35);
						g.drawLine(i, 35, i+10, 35);

						// Show Time
						// Center pixel to show the numbers: A character of this font is a very small rectangle, approximately of 8x9 pixels
						String str = getDisplayTime();
						g.drawString(str, i + 12, 40);                        
					} else {
						g.drawString(getHourMin(), i - 11, 22);
						g.drawLine(i, 0, i, 10);
					}
				}
			}
		}
	}
	
	
	//
	// REFRESH THE MINUTE TYPE WHEN NEW DATA COMES
	//
	class RefreshMinuteTimer implements MillisCountTimerClient {
		RefreshMinuteTimer() {
			MillisCountTimer.register(this, 1);
		}
		
		/**
		 * The timer restarts itself, so it keeps firing every 60 s. It only rebuilds while the
		 * minute view is shown and scrolling is not paused.
		 */
		public void timeout(int idx) {
			if(type == TYPE_MINUTE && !chkPause.isSelected()) {
				refreshMinuteType();
			}
			startCount();
		}

		/**
		 * Arms timer index 0 for 60000 ms; timeout rearms it.
		 */
		void startCount() {
			MillisCountTimer.startCount(this, 0, 60000);
		}
		
		void stopCount() {
			MillisCountTimer.stopCount(this, 0);
		}		

		/**
		 * Unregisters from MillisCountTimer so that no further timeouts reach this panel.
		 */
		void cleanUp() {
			MillisCountTimer.unregister(this);
		}
	}
	
	
	/**
	 * Supplies data to the viewer: the file list for the combo, a packet per file name and
	 * resolution (null when unavailable), and a notice when the panel closes.
	 */
	public interface PanelOwner {
		public void panelWindowClosed(MBDViewer source);
		//
		public MbdDataPacket getViewData(String fileDataName, int type);
		//
		public String[] getFileList();
	}	
}
