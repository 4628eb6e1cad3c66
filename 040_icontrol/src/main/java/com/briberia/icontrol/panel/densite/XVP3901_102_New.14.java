package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTOneImageStatus;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.DoubleRangeControlledListener;
import com.briberia.icontrol.beans.view.SpinButton;
import com.briberia.icontrol.common.gui.aspectratio.InputMonitor_AR;
import com.briberia.icontrol.common.gui.aspectratio.OutputMonitor_AR;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel2;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.densite.tools.ThumbnailPlayer;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.PresetNameDialog;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionPanelSMPTE;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.metal.MetalLabelUI;

public class XVP3901_102_New
    extends MultiMenuCollapsablePanel2
    implements XVP1801_0073Interface, XVP3901_0102Interface,
               ActionListener, OptionPanelListener,
               AudioScaleControlParent, DoubleRangeControlledListener,
               BeanValueChangeListener, YCbCrPaletteListener,
               MillisCountTimerClient, AFDSelectionPanelSMPTE.Listener,
               ItemListener, ChangeListener,
               PresetNameDialog.PresetNameDialogParent
{

    // player sizes indexed by [working format][thumbnail size]
    static final int[][] WIDTH_PLAYER_1;
    /**
     * Player size tables are indexed [working format][thumbnail size]. The _1 tables apply when
     * one thumbnail is shown and the _2 tables when both are.
     */
    static final int[][] HEIGHT_PLAYER_1;
    static final int[][] WIDTH_PLAYER_2;
    static final int[][] HEIGHT_PLAYER_2;
    /**
     * While true, layoutThumbnailWindows and refreshPlayerSize return at once, so layout and
     * sizing wait until this flag is cleared.
     */
    protected boolean allDataInProgress;
  private ThumbnailPlayer   thPlayer[];
  private CheckBox2       thChk[];
  private JPanel            pnlPlayerContainer;
  private int               activeThCount;
  private int               activeThIndex;
  private int               thChkVal[];
  /**
   * Per-input busy flag, 1 or 0. processThumbnailBusyState replaces this array with the one it is
   * given.
   */
  private int               thBusyState[];
  /**
   * A value of -1 means the input's format is not known yet, and no player size is applied for it.
   */
  private int               workingFormat[];
  /**
   * Starts at -1, so it must be set to a valid column of the size tables before setPlayerSize can
   * index them.
   */
  private int               thumbSize = -1;

  private JPanel             pnl_SD_ARC_1;
  private InputMonitor_AR inMonitor_SD;
  private OutputMonitor_AR outMonitor_SD;
  private SpinButton         spin_maskRight_SD;
  private SpinButton         spin_maskLeft_SD;
  private SpinButton         spin_maskTop_SD;
  private SpinButton         spin_maskBottom_SD;
  private int                mask_SD[] = {
      0, 0, 0, 0
  };
  private RangeControlledImpl rcImpl ;
  private MTSliderH sliderTimingH_SD;
  private MTSliderH sliderTimingV_SD;
  private MTComboBox hdFieldMode_SD;
  private JLabel lblTotalDelay_SD;

  private JTabbedPane 		pane_SD;
  private JButton btnBg_SD;
  private JLabel  lblSampleBg_SD;
  private JLabel  lblAFdInserted_SD;
  private JLabel  lblAFdDetected_SD;
  private JLabel  lblWarningMessage1;
  private JLabel  lblWarningMessage2;
  private JPanel    pnlAFD_SD;

  // label UI that fills the whole background before painting the label
  public class XLabelUI
      extends MetalLabelUI {

    public void paint(Graphics g, JComponent c){
      g.setColor(c.getBackground());
      g.fillRect(c.getX(), c.getY(), c.getWidth(), c.getHeight());
      super.paint(g, c);
    }
  }

  private void addAFDPanel_SD() throws Exception {
    pnlAFD_SD = new JPanel();
    pnlAFD_SD.setLayout(new MTGridLayout(12, 10));
    pane_SD.addTab("AFD", pnlAFD_SD);
    JPanel afpnl = createGroupPane(pnlAFD_SD, "Config", 5, 1, 2, 0, 8, 5);

    InsetPanel inset = new InsetPanel(0, 2, 0, 2);
    MTOneImageStatus onImageSt = new MTOneImageStatus();
    addInInset(afpnl, inset, onImageSt, "dAFDStatus", "dAFDStatus_INFO", new MTGridLayoutConstraint(0, 0, 1, 1));

    MTComboBox cmb = (MTComboBox)insertItem(afpnl,  "dAFDType", "dAFDType_INFO", 1, 0, 1, 1, 7);
    cmb.setFramed(false);cmb.setUseInset(true,false);cmb.setCellsForComponents(2, 1);

    cmb = (MTComboBox)insertItem(afpnl,  "dAFDInsertionLine_SD", "dAFDInsertionLine_SD_INFO", 2, 0, 1, 1, 7);
    cmb.setFramed(false);cmb.setCellsForComponents(2, 1);cmb.setUseInset(true,false);

    cmb = (MTComboBox)insertItem(afpnl,  "dAFDInsertion_SD", "dAFDInsertion_SD_INFO", 3, 0, 1, 1, 7);
    cmb.setFramed(false);cmb.setCellsForComponents(2, 1);cmb.setUseInset(true,false);


    afpnl = createGroupPane(pnlAFD_SD, "Flags", 2, 2, 2, 5, 3, 5);
    JLabel lbl = new JLabel(" Detected");
    lbl.setFont(MTBeanConstants.fnt10);
    afpnl.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 1));

    lblAFdDetected_SD= new JLabel();
    lblAFdDetected_SD.setBorder(BorderFactory.createLoweredBevelBorder());
    lblAFdDetected_SD.setFont(MTBeanConstants.fnt10);
    lblAFdDetected_SD.setHorizontalAlignment(JLabel.CENTER);
    afpnl.add(lblAFdDetected_SD, new MTGridLayoutConstraint(0, 1, 1, 1));

    lbl = new JLabel(" Inserted");
    lbl.setFont(MTBeanConstants.fnt10);
    afpnl.add(lbl, new MTGridLayoutConstraint(1, 0, 1, 1));

    lblAFdInserted_SD= new JLabel();
    lblAFdInserted_SD.setBorder(BorderFactory.createLoweredBevelBorder());
    lblAFdInserted_SD.setFont(MTBeanConstants.fnt10);
    lblAFdInserted_SD.setHorizontalAlignment(JLabel.CENTER);
    afpnl.add(lblAFdInserted_SD, new MTGridLayoutConstraint(1, 1, 1, 1));

    afpnl = createGroupPane(pnlAFD_SD, "Alternate ARC", 5, 1, 5, 5, 3, 5);
    cmb = (MTComboBox)insertItem(afpnl, "aAfdAlternateARC", "aAfdAlternateARC_INFO", 1, 0, 4, 1, 7);
    cmb.setFramed(false);


    lblWarningMessage2 = new JLabel();
    lblWarningMessage2.setHorizontalAlignment(JLabel.CENTER);
    // Spans rows 10 and 11 of the 12-row grid, below the three group panes.
    pnlAFD_SD.add(lblWarningMessage2, new MTGridLayoutConstraint(10, 0, 2, 10));
  }


  /**
   * All four spinners report to the shared rcImpl. Left/right take 256 as their second updateGui
   * argument and top/bottom take 150.
   */
  private void setupMasksTab_SD() {
    JPanel pane = createGroupPane( pnl_SD_ARC_1, "Masks", 1, 2, 1, 1, 1, 2);

    JPanel pane1 = createGroupPane(pane,"Horizontal", 2, 1, 0, 0, 1, 1);

    JPanel pane2 = createGroupPane(pane,"Vertical", 2, 1, 0, 1, 1, 1);
    spin_maskLeft_SD = new SpinButton(true, "Left (Pixels)", true, false, 1, 1, 0, 0, 1, 1);
    pane1.add( spin_maskLeft_SD, new MTGridLayoutConstraint(0,0, 1,1));
    spin_maskLeft_SD.addRangeControlledListener(rcImpl);
    spin_maskRight_SD = new SpinButton(true, "Right (Pixels)", true, false, 1, 1, 0, 0, 1, 1);
    pane1.add( spin_maskRight_SD, new MTGridLayoutConstraint(1,0, 1,1));
    spin_maskRight_SD.addRangeControlledListener(rcImpl);
    spin_maskTop_SD = new SpinButton(true, "Top (Lines)", true, false, 1, 1, 0, 0, 1, 1);
    pane2.add( spin_maskTop_SD, new MTGridLayoutConstraint(0,0, 1,1));
    spin_maskTop_SD.addRangeControlledListener(rcImpl);
    spin_maskBottom_SD = new SpinButton(true, "Bottom (Lines)", true, false, 1, 1, 0, 0, 1, 1);
    pane2.add( spin_maskBottom_SD, new MTGridLayoutConstraint(1,0, 1,1));
    spin_maskBottom_SD.addRangeControlledListener(rcImpl);

    spin_maskLeft_SD.updateGui(0.0, 256.0, 2.0, 4, 0.0, null, true);
    spin_maskTop_SD.updateGui(0.0, 150.0, 2.0, 4, 0.0, null, true);
    spin_maskRight_SD.updateGui(0.0, 256.0, 2.0, 4, 0.0, null, true);
    spin_maskBottom_SD.updateGui(0.0, 150.0, 2.0, 4, 0.0, null, true);
  }

  /**
   * Sends the current mask_SD values to the output monitor, then repaints the input monitor.
   */
  private void updateMask_SD() {

    outMonitor_SD.setMasks(mask_SD);
    inMonitor_SD.repaint();
  }



    private void setupAdvTab_SD() throws Exception{
    JPanel p1 = new JPanel();
    p1.setLayout(new MTGridLayout(7, 2));
    pane_SD.addTab("Advanced", p1);
    JPanel p0 =  createGroupPane(p1, "Image Processing", 6, 8, 0, 0, 5, 2);


	MTComboBox cmb = (MTComboBox)insertItem(p0, "vHDetailEnhancerMODE", "vHDetailEnhancerMODE_INFO", 0, 0, 1, 5, 7);
    cmb.setFramed(false);cmb.setCellsForComponents(3, 2);
    cmb = (MTComboBox)insertItem(p0, "vVDetailEnhancerMODE", "vVDetailEnhancerMODE_INFO", 1, 0, 1, 5, 7);
    cmb.setFramed(false);cmb.setCellsForComponents(3, 2);

    insertItem( p0, "vHDetailEnhancerSD", "vHDetailEnhancerSD_INFO", 2, 0, 2, 8, 5);
    insertItem( p0, "vVDetailEnhancer", "vVDetailEnhancer_INFO", 4, 0, 2, 8, 5);

    p0 =  createGroupPane(p1, "Background color", 10, 11, 5, 0, 2, 1);
    lblSampleBg_SD = new JLabel();
    lblSampleBg_SD.setOpaque(true);
    lblSampleBg_SD.setBorder(BorderFactory.createEtchedBorder());

    lblSampleBg_SD.setUI( new XLabelUI());
     lblSampleBg_SD.setFont( MTBeanConstants.fnt10);

    lblSampleBg_SD.setHorizontalAlignment(JLabel.CENTER);

    p0.add(lblSampleBg_SD, new MTGridLayoutConstraint(0, 0, 10, 5));
    btnBg_SD = new JButton("Change...");btnBg_SD.setFont(MTBeanConstants.fnt10);btnBg_SD.addActionListener(this);
    p0.add(btnBg_SD, new MTGridLayoutConstraint(2, 6, 6, 5));
  }


  private void addHDTiming_SD(){
    JPanel p1 = new JPanel();
    p1.setLayout(new MTGridLayout(20, 4));
    pane_SD.addTab("Timing", p1);

    lblTotalDelay_SD = new JLabel("Timing:");lblTotalDelay_SD.setFont( MTBeanConstants.fnt10);
    p1.add(lblTotalDelay_SD, new MTGridLayoutConstraint(0,0,2,4));

    sliderTimingV_SD = (MTSliderH) insertItem(p1, "vVTiming_SD", "vVTiming_SD_INFO", 2, 0, 4,4, 5);
    sliderTimingV_SD.setBeanValueChangeListener(this);
    sliderTimingH_SD = (MTSliderH) insertItem(p1, "vHTiming_SD", "vHTiming_SD_INFO", 6, 0, 4, 4, 5);
    sliderTimingH_SD.setBeanValueChangeListener(this);

    hdFieldMode_SD = (MTComboBox) insertItem(p1, "dFieldMode", "dFieldMode_INFO", 10, 0, 4, 3, 7);
    hdFieldMode_SD.setBeanValueChangeListener(this);
    // A failure to set the cell split is ignored, so the Timing tab is still built.
    try {
      hdFieldMode_SD.setCellsForComponents(1, 1);
    }
    catch (Exception ex){}

  }

  private void  addSDMetaPanel( ) throws Exception{
    JPanel p1 = new JPanel();
    p1.setLayout(new MTGridLayout(10, 1));
    pane_SD.addTab("Meta", p1);
    JTabbedPane mpane = new JTabbedPane();
    p1.add(mpane, new MTGridLayoutConstraint(0, 0, 8, 1));
    mpane.setFont(MTBeanConstants.fnt10);

    JPanel p = new JPanel();

    buildMetaPanel_SD( p);

    mpane.addTab("Meta", p);

    p = new JPanel();
   mpane.addTab("NameDropper", p);

    p.setLayout(new MTGridLayout(10, 5));
     JPanel ppane = createGroupPane( p, "", 1, 1, 0, 0, 2, 2);

    insertItem(ppane,  "vNameDropperPres", "vNameDropperPres_INFO", 0, 0, 1, 1, 0);

     lblWarningMessage1 = new JLabel();
	 lblWarningMessage1.setHorizontalAlignment(JLabel.CENTER);
     // Rows 8 and 9 of the outer panel, below the tabbed pane that takes rows 0 to 7.
     p1.add(lblWarningMessage1, new MTGridLayoutConstraint(8, 0, 2, 1));

	 p = new JPanel();
    buildMetaPanel_Timecode_SD(p);
     mpane.addTab("Timecode", p);

  }

  private void buildMetaPanel_SD(JPanel p) throws Exception{
	  //Closed Captions
	p.setLayout(new MTGridLayout(16, 8));
    JPanel pane = createGroupPane( p, "Closed Captions", 7, 1, 0, 0, 8, 4);
    InsetPanel inset = new InsetPanel(0, 2, 0, 2);
    MTOneImageStatus onImageSt = new MTOneImageStatus();
    addInInset(pane,inset,onImageSt,"dCCPresence","dCCPresence_INFO",new MTGridLayoutConstraint(0,0, 3,1));
    MTComboBox cmb = (MTComboBox) insertItem(pane,  "vCCInsert_SD", "vCCInsert_SD_INFO", 3, 0, 3, 1, 7);
    cmb.setFramed(false);

    //SD Input / Output Config

    pane = createGroupPane( p, "SD Input / Output Config.", 10, 1, 8, 0, 4, 4);
    cmb = (MTComboBox) insertItem(pane,  "vLine21Blank", "vLine21Blank_INFO", 1, 0, 9, 1, 7);
    cmb.setFramed(false);
    cmb.setUseInset( false, true);

    //Blanking
    pane = createGroupPane( p, "Blanking", 10, 1, 12, 0, 4, 4);
    cmb = (MTComboBox) insertItem(pane,  "vVBIInsert_SD", "vVBIInsert_SD_INFO", 1, 0, 9, 1, 7);
    cmb.setFramed(false);
    cmb.setUseInset( false, true);

   }


  private void buildMetaPanel_Timecode_SD(JPanel p) throws Exception{
	  //Timecode
	p.setLayout(new MTGridLayout(16, 8));
    JPanel pane = createGroupPane( p, "Timecode 1", 30, 1, 0, 0, 16, 4);
    InsetPanel inset = new InsetPanel(0, 2, 0, 2);
    MTOneImageStatus onImageSt = new MTOneImageStatus();
    addInInset(pane, inset, onImageSt, "vSdiTimecode", "vSdiTimecode_INFO", new MTGridLayoutConstraint(0,0, 5,1));

    // Rows are set explicitly: status 0, detect 6, insert line 12, duplicate 18, insert 24. The
    // order of these calls does not decide the layout.
    MTComboBox cmb = (MTComboBox)insertItem(pane,  "vTcDetectLine_SD", "vTcDetectLine_SD_INFO", 6, 0, 5, 1, 7);
    cmb.setFramed(false);cmb.setCellsForComponents(2, 1);

    cmb = (MTComboBox)insertItem(pane,  "vTCInsert_SD", "vTCInsert_SD_INFO", 24, 0, 5, 1, 7);
    cmb.setFramed(false);cmb.setCellsForComponents(2, 1);

    cmb = (MTComboBox)insertItem(pane,  "vTCInsertLine", "vTCInsertLine_INFO", 12, 0, 5, 1, 7);
    cmb.setFramed(false);cmb.setCellsForComponents(2, 1);

    cmb = (MTComboBox)insertItem(pane,  "dTCDuplicate", "dTCDuplicate_INFO", 18, 0, 5, 1, 7);
    cmb.setFramed(false);cmb.setCellsForComponents(2, 1);


    // Mirrors Timecode 1 with the same row numbers, starting at column 4.
    pane = createGroupPane( p, "Timecode 2", 30, 1, 0, 4, 16, 4);
    inset = new InsetPanel(0, 2, 0, 2);
    onImageSt = new MTOneImageStatus();
    addInInset(pane, inset, onImageSt, "vSdiTimecode2", "vSdiTimecode2_INFO", new MTGridLayoutConstraint(0,0, 5,1));

    cmb = (MTComboBox)insertItem(pane,  "vTcDetectLine2_SD", "vTcDetectLine2_SD_INFO", 6, 0, 5, 1, 7);
    cmb.setFramed(false);cmb.setCellsForComponents(2, 1);

    cmb = (MTComboBox)insertItem(pane,  "vTCInsert2_SD", "vTCInsert2_SD_INFO", 24, 0, 5, 1, 7);
    cmb.setFramed(false);cmb.setCellsForComponents(2, 1);

    cmb = (MTComboBox)insertItem(pane,  "vTCInsertLine2", "vTCInsertLine2_INFO", 12, 0, 5, 1, 7);
    cmb.setFramed(false);cmb.setCellsForComponents(2, 1);

    cmb = (MTComboBox)insertItem(pane,  "dTCDuplicate2", "dTCDuplicate2_INFO", 18, 0, 5, 1, 7);
    cmb.setFramed(false);cmb.setCellsForComponents(2, 1);
 }






  /**
   * Only handles a thumbnail going from checked (1) to unchecked (0). thChkVal is updated before
   * the layout so the layout counts the new state.
   */
  private void updateThCheck(int index, int value) {
    if (value == 0 && thChkVal[index] == 1) {
      thChkVal[index] = 0;
      layoutThumbnailWindows();
      refreshThChk(index);
    }
  }

  /**
   * The checkbox value decides the player: 0 stops it and anything else starts it.
   */
  private void refreshThChk(int index) {
    thChk[index].updateIndex(thChkVal[index]);

    if (thChkVal[index] == 0) {
      thPlayer[index].stop();
    }
    else {
      thPlayer[index].start();
    }
  }

  /**
   * The container is rebuilt only when the visible count crosses between one and not one, or drops
   * to zero. Going from 2 to 2 only records the count and repaints.
   */
  private void layoutThumbnailWindows() {
    if (allDataInProgress) {
      return;
    }
    int tmp = 0;
    int i;
    // Counts the checked thumbnails; only inputs 0 and 1 exist.
    for (i = 0; i < 2; i++) {
      if (thChkVal[i] == 1) {
        tmp++;
      }
    }
    if (  (tmp != 1 && activeThCount == 1)
        || (tmp == 1 && activeThCount != 1)
        || tmp == 0) {
      activeThCount = tmp;
      pnlPlayerContainer.removeAll();
      if (tmp != 0) {
        // With one thumbnail it takes the full 400x308 area at y=12.
        if (tmp == 1) {
          if (thChkVal[0] == 1) {
            activeThIndex = 0;
          }
          else {
            activeThIndex = 1;
          }
          thPlayer[activeThIndex].setBounds(0, 12, 400, 308);
          pnlPlayerContainer.add(thPlayer[activeThIndex]);
          thPlayer[activeThIndex].validate();
        }
        else {
          // With two thumbnails they stack vertically, each 200x148: one at y=12 and one at y=172
          // (160 + 12).
          int _w = 200;
          int _h = 160;
          thPlayer[0].setBounds(0, 12, _w, _h - 12);
          pnlPlayerContainer.add(thPlayer[0]);
          thPlayer[1].setBounds(0, _h + 12, _w, _h - 12);
          pnlPlayerContainer.add(thPlayer[1]);
          thPlayer[0].validate();
          thPlayer[1].validate();
        }
      }
      // validate and then invalidate, so the container is still marked for a later layout pass.
      pnlPlayerContainer.validate();
      pnlPlayerContainer.invalidate();
    }
    else {
      activeThCount = tmp;
    }
    pnlPlayerContainer.repaint();

    // Sizing runs after the layout so it can use the updated activeThCount and activeThIndex.
    refreshPlayerSize();
  }

  /**
   * input selects the row of the size tables through workingFormat[input]. playerIndex selects
   * which player gets the size.
   */
  private void setPlayerSize(int playerIndex, int input, int[][] w, int[][] h) {
   if( workingFormat[input] == -1) return;
    int wFormat = workingFormat[input];

    thPlayer[playerIndex].setPlayerSize(w[wFormat][thumbSize],
                                        h[wFormat][thumbSize]);
  }

  private void refreshPlayerSize() {
    // Nothing is sized until both inputs have a known format, even if only one thumbnail is shown.
    if (workingFormat[0] == -1 || workingFormat[1] == -1 || allDataInProgress) {
       return;
     }

    // Only a player that is checked and busy (1) gets a size; the others keep their current size.
    if (activeThCount > 1) {
      if (thChkVal[0] == 1 && thBusyState[0] == 1) {
        setPlayerSize(0, 0, WIDTH_PLAYER_2, HEIGHT_PLAYER_2);
      }
      if (thChkVal[1] == 1 && thBusyState[1] == 1) {
        setPlayerSize(1, 1, WIDTH_PLAYER_2, HEIGHT_PLAYER_2);
      }
    }
    else if (activeThCount == 1) {
      int input;
      // With one thumbnail shown, input 0 wins if it is checked. This matches how
      // layoutThumbnailWindows picks activeThIndex.
      if (thChkVal[0] == 1) {
        input = 0;
      }
      else {
        input = 1;
      }
      if (thBusyState[input] == 1) {
        setPlayerSize(activeThIndex, input, WIDTH_PLAYER_1, HEIGHT_PLAYER_1);
      }
    }
  }

  /**
   * Acts only on checked thumbnails and only on a change of state. Unchecked players are left to
   * refreshThChk.
   */
  private void checkPlayerState(int index, int state) {
    if (thChkVal[index] == 1) {
      if (state == 0 && thBusyState[index] != 0) {
        thPlayer[index].stop();
      }
      else if (state == 1 && thBusyState[index] != 1) {
        thPlayer[index].start();
      }
    }
  }

  /**
   * value must hold at least two entries. The start/stop checks compare against the old
   * thBusyState, so they must run before it is replaced.
   */
  private void processThumbnailBusyState(int[] value) {
    for (int i = 0; i < 2; i++) {
      checkPlayerState(i, value[i]);
    }
    if (thBusyState[0] != value[0] || thBusyState[1] != value[1]) {
      // Keeps the caller's array itself, not a copy, so later changes to that array show up here.
      thBusyState = value;

      refreshPlayerSize();
    }
  }

}
