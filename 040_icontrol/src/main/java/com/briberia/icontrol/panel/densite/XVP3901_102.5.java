package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTOneImageStatus;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.DoubleRangeControlledListener;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AlmPlayer;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControl;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.densite.tools.ThumbnailPlayer;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionPanelSMPTE;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.metal.MetalLabelUI;

public class XVP3901_102
    extends MultiMenuCollapsablePanel
    implements XVP1801_0073Interface,
        ActionListener,
        OptionPanelListener,
        AudioScaleControlParent,
        DoubleRangeControlledListener,
        BeanValueChangeListener,
        YCbCrPaletteListener,
        MillisCountTimerClient,
        AFDSelectionPanelSMPTE.Listener,
        ItemListener,
        ChangeListener
{
        /*
         *  DATA
    **/
    private boolean allDataInProgress;

    private boolean refPresence;

    private ThumbnailPlayer[] thPlayer;
    private CheckBox2 [] thChk;
    private JPanel pnlPlayerContainer;

    private SelectionListenerImpl selListener;

    private AudioScaleControl asc;
    private AlmPlayer [] vuMeters; // one meter per channel pair
    private CustomizedRadio[] mmAlmRadio;   // gang radio used for almm
    private int[]mmAlmDisplay;     // simulate  mm like function with radiogang
    private JButton[] btnReset;   // reset button

    private int[]                 meterStatus;

    private MTSliderH sliderTimingH_HD;
    private MTSliderH sliderTimingV_HD;
    private MTSliderH sliderTimingH_SD;
    private MTSliderH sliderTimingV_SD;
    private MTComboBox hdFieldMode;
    private MTComboBox hdFieldMode_SD;

    private JLabel lblTotalDelay_HD;
    private JLabel lblTotalDelay_SD;
    private JTabbedPane pane_HD;
    private JButton btnBg_HD;
    private JLabel lblSampleBg_HD;
    private JTabbedPane metaPane;

    private MTCheckBox chkThumbnail2;



    /**
     * Sets al label background, regardless the UI
     */
    public class XLabelUI extends MetalLabelUI
    {
      /**
       * @see javax.swing.plaf.ComponentUI#paint(Graphics, JComponent)
       */
      public void paint(Graphics g, JComponent c)
      {
        // Paints the component background first, so the chosen color shows even when the look and
        // feel would not paint the label.
        g.setColor(c.getBackground());
        g.fillRect(c.getX(), c.getY(), c.getWidth(), c.getHeight());
        super.paint(g, c);
      }

    }


    /**
     *  Uses: lblSampleBg_HD
     * @throws Exception
     */
    private void setupAdvTab_HD() throws Exception
    {
            JPanel pnl = new JPanel();
            pnl.setLayout(new MTGridLayout(7, 2));
            pane_HD.addTab("Advanced", pnl);

            JPanel pnlImageProc = createGroupPane(pnl, "Image Processing", 6, 8, 0, 0, 5, 2);

            MTComboBox cmb = (MTComboBox)insertItem(pnlImageProc, "vMPEGProcMode", "vMPEGProcMode_INFO", 0, 0, 1, 5, 7);
            cmb.setFramed(false);
            cmb.setCellsForComponents(3, 2);

            insertItem(pnlImageProc, "vHDetailEnhancerHD", "vHDetailEnhancerHD_INFO", 1, 0, 2, 8, 5);

            // Background panel
            JPanel pnlBG = createGroupPane(pnl, "Background color", 10, 11, 5, 0, 2, 1);
            lblSampleBg_HD = new JLabel();
            lblSampleBg_HD.setOpaque(true);
            lblSampleBg_HD.setBorder(BorderFactory.createEtchedBorder());
            // This label shows the chosen background color, so it needs the XLabelUI fill.
            lblSampleBg_HD.setUI(new XLabelUI());

            lblSampleBg_HD.setFont(MTBeanConstants.fnt10);
            lblSampleBg_HD.setHorizontalAlignment(SwingConstants.CENTER);

            pnlBG.add(lblSampleBg_HD, new MTGridLayoutConstraint(0, 0, 10, 5));

            btnBg_HD = new JButton("Change...");
            btnBg_HD.setFont(MTBeanConstants.fnt10);
            // Clicks are handled by this panel's actionPerformed.
            btnBg_HD.addActionListener(this);

            pnlBG.add(btnBg_HD, new MTGridLayoutConstraint(2, 6, 6, 5));

    }


    /**
     *
     * Uses: lblTotalDelay_HD
     */
    private void addHDTiming()
    {
        JPanel pnl = new JPanel();
        pnl.setLayout(new MTGridLayout(20, 4));
        pane_HD.addTab("Timing", pnl);

        // Must exist before updateTimingDelayTotal_HD runs, since the update writes into it.
        lblTotalDelay_HD = new JLabel("Timing:");
        lblTotalDelay_HD.setFont(MTBeanConstants.fnt10);

        pnl.add(lblTotalDelay_HD, new MTGridLayoutConstraint(0, 0, 2, 4));

        sliderTimingV_HD = (MTSliderH)(Object)insertItem(pnl, "vVTiming_HD", "vVTiming_HD_INFO", 2, 0, 4, 4, 5);
        // Slider changes come back to this panel through the bean listener, where the HD total can
        // be refreshed.
        sliderTimingV_HD.setBeanValueChangeListener(this);

        sliderTimingH_HD = (MTSliderH)(Object)insertItem(pnl, "vHTiming_HD", "vHTiming_HD_INFO", 6, 0, 4, 4, 5);
        sliderTimingH_HD.setBeanValueChangeListener(this);

        hdFieldMode = (MTComboBox) insertItem(pnl, "dFieldMode", "dFieldMode_INFO", 10, 0, 4, 3, 7);
        hdFieldMode.setBeanValueChangeListener(this);

        // If the cell layout cannot be applied, the combo keeps its default layout and building
        // the tab continues.
        try {hdFieldMode.setCellsForComponents(1, 1);}
          catch (Exception ex) { }
    }


    /**
     * Updates reference dependents label
     */
    private void updateRefDependents()
    {
      // refPresence feeds both totals, so a reference change must refresh HD and SD together.
      updateTimingDelayTotal_HD();
      updateTimingDelayTotal_SD();
    }


    /**
     * Refence timing delay start with frame value.
     *
     * @param f
     * @return
     */
    private int getFrameDelay(String f)
    {
      try
      {
        if(f==null||f.length()<=0)
          return 0;

        // Only the first two characters are read and trimmed, so "2 frames" gives 2. A
        // one-character or non-numeric value throws, is logged and counts as 0 frames.
        return Integer.parseInt(f.substring(0, 2).trim());
      }
      catch (Exception ex)
      {
        log.error("getFrameDelay", ex);
        return 0;
      }
    }


    /**
     * Update total delay label HD
     */
    private void updateTimingDelayTotal_HD()
    {
      // While a full data load is running the label is left as is, so the total is not rebuilt
      // from half-updated slider and combo values.
      if(allDataInProgress)
        return;

      String t = getTotalDelay(sliderTimingV_HD.getStringValue(), sliderTimingH_HD.getStringValue(), getFrameDelay(hdFieldMode.getStringValue()), refPresence);
      lblTotalDelay_HD.setText(t);
    }
    /**
     * Update total delay label SD
     */
    private void updateTimingDelayTotal_SD()
    {
      if(allDataInProgress)
        return;

      String t = getTotalDelay(sliderTimingV_SD.getStringValue(), sliderTimingH_SD.getStringValue(), getFrameDelay(hdFieldMode_SD.getStringValue()), refPresence);
      lblTotalDelay_SD.setText(t);
    }


    /**
     * Total delay calculation
     *
     * @param vTiming
     * @param hTiming
     * @param fr
     * @param withRef
     * @return  a total delay mesage
     */
    private String getTotalDelay(String vTiming, String hTiming, int fr, boolean withRef)
    {
      StringBuffer showText = new StringBuffer();
      if (withRef)
        showText.append(" Total Delay: processing delay ");
      else showText.append(" Total Delay: ");

      // without reference one more frame is added
      if(!withRef)
        fr++;

      if (fr != 0)
      {
        if (withRef)
          showText.append(" plus ");

        showText.append(fr).append(" frame");
        if (fr > 1)
          showText.append("s");
      }

      int vt = 0;
      try
      {
        // An unparsable value leaves vt at 0, so the line part is dropped rather than failing the
        // whole message.
        vt = Integer.parseInt(vTiming);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }

      if (vt != 0)
      {
        // The sign becomes the word and the magnitude is printed, so -2 reads " minus 2 lines";
        // the plural applies only when the magnitude is above 1.
        if (vt < 0)
          showText.append(" minus ").append( -vt).append(" line");
        else showText.append(" plus ").append(vt).append(" line");

        if (Math.abs(vt) > 1)
          showText.append("s");
      }

      double ht = 0;
      try
      {
        // A comma decimal separator is accepted: "1,5" parses as 1.5 and appends " plus 1.5 " with
        // the unit. A null or unparsable value leaves ht at 0, so no horizontal part is shown.
        hTiming = hTiming.replace(',','.');
        ht = Double.parseDouble(hTiming);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }

      if (ht != 0)
      {
        if (ht < 0)
          showText.append(" minus ").append( -ht).append(" ").append(LEX.GenericUnits[2]);
        else showText.append(" plus ").append(ht).append(" ").append(LEX.GenericUnits[2]);
      }

      return showText.toString();
    }

    /**
     * Meta pane with Meta and Dolby panels
     */
    private void addHDMetaPanel() throws Exception
    {
            JPanel pnl = new JPanel();
            pnl.setLayout(new MTGridLayout(1, 1));
            pane_HD.addTab("Meta", pnl);

            metaPane = new JTabbedPane();
            pnl.add(metaPane, new MTGridLayoutConstraint(0, 0, 1, 1));
            metaPane.setFont(MTBeanConstants.fnt10);

            // TOD metadata
            JPanel pnlMeta = new JPanel();
            // The Meta tab is added first and Dolby second, so Meta has index 0 in metaPane.
            buildMetaPanel(pnlMeta);
            metaPane.addTab("Meta", pnlMeta);

            // Dolby panel
            JPanel pnlDolby = new JPanel();
            buildDolbyPanel(pnlDolby);
            metaPane.addTab("Dolby", pnlDolby);
    }



    /**
     * Build Meta TOD panel
     */
    private void buildMetaPanel(JPanel pnl) throws Exception
    {
      pnl.setLayout(new MTGridLayout(20, 8));

      // CC
      JPanel ccPanel = createGroupPane(pnl, "Closed Captions", 7, 1, 0, 0, 8, 4);
      InsetPanel inset = new InsetPanel(0, 2, 0, 2);
      MTOneImageStatus onImageSt = new MTOneImageStatus();
      addInInset(ccPanel, inset, onImageSt, "dCCPresence", "dCCPresence_INFO", new MTGridLayoutConstraint(0, 0, 3, 1));
      // Placed after the 3-row presence indicator, at row 3 of the Closed Captions group.
      MTComboBox cmb = (MTComboBox)insertItem(ccPanel, "vCCInsert_HD", "vCCInsert_HD_INFO", 3, 0, 3, 1, 7);
      cmb.setFramed(false);

      // LINE21 Blanking SD content
      JPanel pnlSDInputConfig = createGroupPane(pnl, "SD Input / Output Config.", 10, 1, 8, 0, 4, 4);
      cmb = (MTComboBox)insertItem(pnlSDInputConfig, "vLine21Blank2", "vLine21Blank2_INFO", 1, 0, 9, 1, 7);
      cmb.setFramed(false);
      cmb.setUseInset(false, true);

      // VBI Blanking
      JPanel blPanel= createGroupPane(pnl, "Blanking", 10, 1, 12, 0, 4, 4);
      cmb = (MTComboBox)insertItem(blPanel, "vVBIInsert_HD", "vVBIInsert_HD_INFO", 1, 0, 9, 1, 7);
      cmb.setFramed(false);
      cmb.setUseInset(false, true);

      // Time code
      JPanel tcPanel = createGroupPane(pnl, "Timecode", 17, 1, 0, 4, 10, 4);
      inset = new InsetPanel(0, 2, 0, 2);
      onImageSt = new MTOneImageStatus();
      // The timecode status spans rows 0 to 4, and the two combos start at rows 6 and 12.
      addInInset(tcPanel, inset, onImageSt, "vSdiTimecode", "vSdiTimecode_INFO", new MTGridLayoutConstraint(0, 0, 5, 1));

      cmb = (MTComboBox)insertItem(tcPanel, "vTcDetectLine_HD", "vTcDetectLine_HD_INFO", 6, 0, 5, 1, 7);
      cmb.setFramed(false);
      cmb.setCellsForComponents(2, 1);

      cmb = (MTComboBox)insertItem(tcPanel, "vTCInsert_HD", "vTCInsert_HD_INFO", 12, 0, 5, 1, 7);
      cmb.setFramed(false);
      cmb.setCellsForComponents(2, 1);

    }


    /**
     * Build Meta Dolby panel
     */
    private void buildDolbyPanel(JPanel pnl) throws Exception
    {
      pnl.setLayout(new MTGridLayout(15, 8));

      JPanel dlbyPanel = createGroupPane(pnl, "", 5, 1, 0, 0, 11, 4);

      InsetPanel inset = new InsetPanel(0, 2, 0, 2);
      MTOneImageStatus onImageSt = new MTOneImageStatus();
      addInInset(dlbyPanel, inset, onImageSt, "vDOLBYPres", "vDOLBYPres_INFO", new MTGridLayoutConstraint(0, 0, 1, 1));

      MTComboBox cmb = (MTComboBox)insertItem(dlbyPanel, "aDolbyLineInsert_HD", "aDolbyLineInsert_HD_INFO", 1, 0, 1, 1, 7);
      cmb.setFramed(false);

      cmb = (MTComboBox)insertItem(dlbyPanel, "dMetaDataInsert_HD", "dMetaDataInsert_HD_INFO", 2, 0, 1, 1, 7);
      cmb.setFramed(false);

      cmb = (MTComboBox)insertItem(dlbyPanel, "dDolbyDialNorm_HD", "dDolbyDialNorm_HD_INFO", 3, 0, 1, 1, 7);
      cmb.setFramed(false);
    }


    /**
     * Setup thumbnail panel
     * Uses: pnlPlayerContainer;
     */
    private void setupThumbail()
    {
        try
        {
          // thumbnail section
          JPanel pnl = insertTab(13, "Thumbnail", 14, 2);
          // Tab 13 is the tab just inserted; in solo mode it is created but disabled.
          if(isSolo)
            pnlTabs[13].setEnabled(false);

          // players
          JPanel pnlPlayer = createGroupPane(pnl, "Player", 1, 4, 10, 0, 1, 2);

          pnlPlayerContainer = new JPanel();
          pnlPlayerContainer.setUI(new BackgroundPlayerPanelUI());
          pnl.add(pnlPlayerContainer, new MTGridLayoutConstraint(0, 0, 10, 2));
          // With a null layout, the players added to this container are shown only where their
          // bounds are set explicitly.
          pnlPlayerContainer.setLayout(null);

          thPlayer=new ThumbnailPlayer[2];
          // Player names end in the index, 0 for HD and 1 for SD.
          for (int i = 0; i < 2; i++)
            thPlayer[i] = new ThumbnailPlayer("XVP3901_"+i);

          JPanel pnlControl = createGroupPane(pnl, "Control", 4, 4, 11, 0, 3, 2);

          // mini switch
          thChk=new CheckBox2[2];
          // Index 0 is the HD output and index 1 the SD output, matching the two players.
          thChk[0] = new CheckBox2("HD Output", 1, 1, 0, 0, false, null);
          thChk[0].addSelectionListener(this.selListener);
          pnlPlayer.add(thChk[0], new MTGridLayoutConstraint(0, 0, 1, 1));
          thChk[1] = new CheckBox2("SD Output", 1, 1, 0, 0, false, null);
          thChk[1].addSelectionListener(this.selListener);
          pnlPlayer.add(thChk[1], new MTGridLayoutConstraint(0, 1, 1, 1));

          MTCheckBox ch = (MTCheckBox)(Object)insertItem(pnlControl, "dThumbnailInput1", "dThumbnailInput1_INFO", 0, 0, 1, 1, 2);
          ch.setFramed(false);

          chkThumbnail2 = (MTCheckBox)(Object)insertItem(pnlControl, "dThumbnailInput2", "dThumbnailInput2_INFO", 0, 1, 1, 1, 2);
          chkThumbnail2.setFramed(false);

          MTComboBox cmb = (MTComboBox)insertItem(pnlControl, "vThumb_Type", "vThumb_Type_INFO", 1, 0, 2, 1, 7);
          cmb.setTitle("Mode");
          cmb.setCellsForComponents(0, 1);
          cmb = (MTComboBox)insertItem(pnlControl, "vThumb_F", "vThumb_F_INFO", 1, 1, 2, 1, 7);
          cmb.setTitle("Format");
          cmb.setCellsForComponents(0, 1);
          cmb = (MTComboBox)insertItem(pnlControl, "vThumb_Q", "vThumb_Q_INFO", 1, 2, 2, 1, 7);
          cmb.setTitle("Quality");
          cmb.setCellsForComponents(0, 1);
          cmb = (MTComboBox)insertItem(pnlControl, "vThumb_R", "vThumb_R_INFO", 1, 3, 2, 1, 7);
          cmb.setTitle("Refresh Rate");
          cmb.setCellsForComponents(0, 1);
        } catch (Exception ex)
        {
          // A failure leaves the remaining thumbnail controls uncreated, and fields such as
          // chkThumbnail2 may stay null.
          ex.printStackTrace();
        }
    }



    /**
     * Setup RALM panel
     */
    private void setupALM()
    {
      // RALM section
      JPanel pnlALM = insertTab(14, "RALM", 12, 4);
      // -1 marks a channel pair whose state has not been received yet. It neither starts nor stops
      // a meter.
      meterStatus = new int[]{ -1, -1, -1, -1};
      this.mmAlmDisplay = new int[]{ -1, -1, -1, -1};
      mmAlmRadio = new CustomizedRadio[4];
      btnReset = new JButton[4];

      // panel with 4 meters
      JPanel pnlMeters = new JPanel();
      // One column per channel pair, in the same order as the radio groups and reset buttons.
      pnlMeters.setLayout(new GridLayout(1, 4));
      pnlALM.add(pnlMeters, new MTGridLayoutConstraint(0, 0, 7, 4));

      vuMeters = new AlmPlayer[4];
      vuMeters[0] = new AlmPlayer("XVP3901_0");
      vuMeters[0].setPlayerSize(90, 260);
      vuMeters[0].setHorizontalRendererAlignment(SwingConstants.CENTER);
      pnlMeters.add(vuMeters[0]);

      // meters 2, 3 and 4 share the audio scale of the first one
      for(int i=1; i<4; i++)
      {
        // Meters 2 to 4 reuse the first meter's audio scale, so a scale change through the first
        // meter applies to all four.
        vuMeters[i] = new AlmPlayer("XVP3901_"+i, vuMeters[0].getAudioScale());
        vuMeters[i].setPlayerSize(90, 260);
        vuMeters[i].setHorizontalRendererAlignment(SwingConstants.CENTER);
        pnlMeters.add(vuMeters[i]);
      }

      // add radiogroup to choose if the almm is:OFF, RALM
      String[] channels = new String[] { "CH 1&2", "CH 3&4", "CH 5&6", "CH 7&8" };
      // this one could be a box
      JPanel pnlClient = new JPanel();
      pnlClient.setLayout(new BoxLayout(pnlClient, BoxLayout.X_AXIS));

      JTabbedPane tabbedPane = new JTabbedPane();
      tabbedPane.setFont(MTBeanConstants.fnt10);
      pnlClient.add(tabbedPane);

      // Activation Panel
      JPanel pnlActivation = new JPanel();
      tabbedPane.addTab("RALM Connections", pnlActivation);
      pnlActivation.setLayout(new MTGridLayout( 1, 4));


      for (int i = 0; i < 4; i++)
      {
        // The cell positions place OFF at row 0 and RALM at row 1 of the radio's grid.
        mmAlmRadio[i] = new CustomizedRadio(channels[i], 4, 1, new int[][]
            {
            { 0, 0}, {1, 0}});
        String[] lbls = new String[]
            {
            "OFF", "RALM"
        };
        boolean[] stats = new boolean[]
            {
            true, true
        };

        // Option 0 is OFF and option 1 is RALM, matching the 0 and 1 handled in processAlmMMClick.
        mmAlmRadio[i].updateGui(lbls, stats, true);
        // Each pair starts on OFF until a value comes in.
        mmAlmRadio[i].updateValue(new int[]{0});
        mmAlmRadio[i].addSelectionListener(this.selListener);

        btnReset[i] = new JButton ("Reset counter");
        btnReset[i].setMargin(new Insets(0,0,0,0));

        btnReset[i].setFont(MTBeanConstants.fnt10);
        btnReset[i].addActionListener(this);

        // The reset button sits inside the radio's own panel, so each button stays aligned with
        // its channel pair.
        mmAlmRadio[i].getInsidePanel().add(btnReset[i], new MTGridLayoutConstraint(3, 0, 1, 1));

        pnlActivation.add(mmAlmRadio[i], new MTGridLayoutConstraint(0, i, 1, 1));
      }

      // add options panel
      this.asc = new AudioScaleControl(vuMeters[0].getAudioScale(), this, true);
      JPanel ppnl = new JPanel();
      ppnl.setLayout(new MTGridLayout(6, 1));
      ppnl.add(asc, new MTGridLayoutConstraint(0, 0, 5, 1));
      tabbedPane.addTab("Meter Balistics Config", ppnl);

      pnlALM.add(pnlClient, new MTGridLayoutConstraint(7, 0, 3, 4));

      // remote control
      JPanel pnlCardControl = createGroupPane(pnlALM, "RALM Remote Control", 3, 21, 10, 0, 2, 4);
      try
      {
        // The four enable combos form a 2 by 2 grid: indexes 0 and 1 in the left column, 2 and 3
        // at column 11. Each uses a 4000 ms timeout; the frequency combo below keeps the default.
        MTComboBox cmb = (MTComboBox) insertItem(pnlCardControl, IC_StringKeys.METER_ENABLED[0], IC_StringKeys.METER_ENABLED_INFO[0], 0, 0, 1, 10, 7);
        cmb.setFramed(false);
        cmb.setUseInset(false);
        cmb.setCellsForComponents(1, 3);
        cmb.setTimeoutMillis(4000);

        cmb = (MTComboBox) insertItem(pnlCardControl, IC_StringKeys.METER_ENABLED[1], IC_StringKeys.METER_ENABLED_INFO[1], 1, 0, 1, 10, 7);
        cmb.setFramed(false);
        cmb.setUseInset(false);
        cmb.setCellsForComponents(1, 3);
        cmb.setTimeoutMillis(4000);

        cmb = (MTComboBox) insertItem(pnlCardControl, IC_StringKeys.METER_ENABLED[2], IC_StringKeys.METER_ENABLED_INFO[2], 0, 11, 1, 10, 7);
        cmb.setFramed(false);
        cmb.setUseInset(false);
        cmb.setCellsForComponents(1, 3);
        cmb.setTimeoutMillis(4000);

        cmb = (MTComboBox) insertItem(pnlCardControl, IC_StringKeys.METER_ENABLED[3], IC_StringKeys.METER_ENABLED_INFO[3], 1, 11, 1, 10, 7);
        cmb.setFramed(false);
        cmb.setUseInset(false);
        cmb.setCellsForComponents(1, 3);
        cmb.setTimeoutMillis(4000);

        cmb = (MTComboBox) insertItem(pnlCardControl, "aMeter_freq", "aMeter_freq_INFO", 2, 0, 1, 10, 7);
        cmb.setFramed(false);
        cmb.setUseInset(false);
        cmb.setCellsForComponents(1, 3);
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }


    public void refreshScale()
    {
      // Needs setupALM to have run; vuMeters is null before then.
      for (int i = 0; i < 4; i++)
        this.vuMeters[i].refreshScale();
    }

    public void setAudioScaleIndex(int scaleIdx)
    {
      // Every meter gets the same index, matching the scale they share.
      vuMeters[0].setAudioScaleIndex(scaleIdx);
      for (int i = 1; i < 4; i++)
        this.vuMeters[i].setAudioScaleIndex(scaleIdx);
    }


   /**
    * Process an almMM click
    *
    * @param i
    */
   private void processAlmMMClick(int i)
   {
     this.mmAlmRadio[i].updateValue(new int[]{mmAlmDisplay[i]});

     // 0: off, 1: running
     if(mmAlmDisplay[i]==0)
       vuMeters[i].stop();
     else if(mmAlmDisplay[i]==1)
       vuMeters[i].start();
   }
}
