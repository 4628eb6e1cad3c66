package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.beans.collapse.CollapsablePanel;
import com.briberia.icontrol.beans.collapse.CollapsablelayoutListener;
import com.briberia.icontrol.beans.tree.GenericTree;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuListener;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuProvider;
import com.briberia.icontrol.beans.tree.GenericTreeSelectionNodeListener;
import com.briberia.icontrol.common.gui.blockartifact.BlockArtifactModel;
import com.briberia.icontrol.common.gui.blockartifact.GraphRenderer;
import com.briberia.icontrol.densite.interfaces.HCP1801_0062Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.densite.tools.MultiZoneDisplay;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import java.awt.Color;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Main panel for module type HCP1801 CLR PAL NTSC A
 */
public class HCP1801_62 extends MTGenericPanel implements HCP1801_0062Interface, CollapsablelayoutListener, GenericTreePopupMenuListener,
    GenericTreePopupMenuProvider, GenericTreeSelectionNodeListener,  AudioScaleControlParent, ActionListener, GraphRenderer.MousePointerInfoListener,
    OptionPanelListener
{
    private final static String [] DAYS_OF_WEEK = new String[] { "Sunday","Monday","Tuesday","Wednesday","Thursday","Friday","Saturday" };
    private final static String [] HOURS_OF_DAY = new String[24];
    JLabel [] LABEL_SCALE;
    final static String [] ZOOM_60;
    final static String [] ZOOM_50;
    final static String [] SCALE_VALUES;

    ItemListener itemListener;
    JTabbedPane tabbedPaneMedia;
    JPanel pnlParams;

    CollapsablePanel collapsablePanel;

    GenericTree tree;

    JToggleButton [] tglVideo_525;
    JToggleButton [] tglVideo_625;
    JToggleButton [] tglVideo_HD;
    JToggleButton tglThumb;
    JToggleButton tglALM;
    AlarmPanel alarmPanel;

    private int validVideoFormat;
    private int treeNodeFormatIndex;


    JPanel pnlThumbnail;
    JPanel pnlALM;

    ZoneDisplayModelImpl freezeModel;
    ZoneDisplayModelImpl blackModel;
    MultiZoneDisplay pnlFreezeZones;
    MultiZoneDisplay pnlBlackZones;

    boolean allDataInProgress;

    // common resources
    private Image img43;
    private Image img169;
    private int frameRate;
    // BAI
    private JComboBox cmbZoom;
    private JComboBox cmbScale;
    private GraphRenderer view;


    private JLabel lblBAIValue;
    private BlockArtifactModel baiModel;
    private javax.swing.JPanel pnlVerticalScale;

    private boolean baiOptEnabled;
    private int mbdOption;
    private javax.swing.JButton btnOpenMBD;

    private JComboBox cmbBackupDay;
    private JComboBox cmbBackupHour;
    private JTextField txtBackupFileNamePrefix;
    private javax.swing.JButton btnApply;
    private JCheckBox cmbBackupEnabled;
    private boolean refreshBackupInprogress;


    protected void initComponents()
    {
        // There are 17 labels because the largest grid height is 16, at scale index 0, and the
        // scale shows gridHeight + 1 labels, from 0 to 16.
        LABEL_SCALE = new JLabel[17];
        for (int i = 0; i < LABEL_SCALE.length; i++)
        {
            LABEL_SCALE[i] = new JLabel(String.valueOf(i));
            LABEL_SCALE[i].setFont(MTBeanConstants.fnt10);
        }
        mbdOption = -1;
        // -1 means no tree format is selected yet. Zone colors stay blue while this differs from
        // validVideoFormat.
        treeNodeFormatIndex = -1;
        validVideoFormat = USED_FORMATS_IDX[0];

        Class myClass = this.getClass();
        String imagePathName;
        //	 initialize application common resources
        imagePathName=UIManager.getString("frame_43");
        // A UIManager entry can override the image path. Without one, the bundled resource is
        // used.
        if (imagePathName==null)
            imagePathName="/com/briberia/icontrol/images/frame_43.png";
        img43 = new ImageIcon( myClass.getResource(imagePathName)).getImage();
        imagePathName=UIManager.getString("frame_169");
        if (imagePathName==null)
            imagePathName="/com/briberia/icontrol/images/frame_169.png";
        img169 = new ImageIcon( myClass.getResource(imagePathName)).getImage();


        setupProxyProcessors();

        this.setLayout(new MTGridLayout(1,1));

        itemListener = new ItemListenerImpl();
        tabbedPaneMedia = new JTabbedPane();
        tabbedPaneMedia.setFont(MTBeanConstants.fnt10);
        this.pnlThumbnail = new JPanel();
        JPanel pnlThumbnailPlayer = new JPanel();
        pnlThumbnailPlayer.setLayout(new BoxLayout(pnlThumbnailPlayer, BoxLayout.X_AXIS));
        setupThumbnailPanel(pnlThumbnailPlayer);
        pnlALM = new JPanel();
        JPanel pnlAlmPlayer = new JPanel();
        setupALM(pnlAlmPlayer);
        alarmPanel = new AlarmPanel();
        MTDashBoard3 db = createDashboard();
        tabbedPaneMedia.addTab("Status", alarmPanel);
        if (isSolo)
        {
            new FeatureDisabledPanel().setupTab(tabbedPaneMedia, "Thumbnail");
            new FeatureDisabledPanel().setupTab(tabbedPaneMedia, "ALM");
        }
        else
        {
            tabbedPaneMedia.addTab("Thumbnail", pnlThumbnailPlayer);
            tabbedPaneMedia.addTab("ALM", pnlAlmPlayer);
        }
        freezeModel = new FreezeZoneModel(ZONES_FREEZE);
        // This index and the 108 used in FreezeZoneModel.getZoneColor must match. Zone n reads
        // alarm status 108 + n, so zone 2 reads 110.
        freezeModel.setParamIndex(108);
        pnlFreezeZones = new MultiZoneDisplay(freezeModel);
        pnlFreezeZones.setBackgroundImageRefreshDelay(5);
        tabbedPaneMedia.addTab("Freeze Zones", pnlFreezeZones);
        blackModel = new BlackZoneModel(ZONES_BLACK);
        // This index and the 112 used in BlackZoneModel.getZoneColor must match. Zone n reads
        // alarm status 112 + n.
        blackModel.setParamIndex(112);
        pnlBlackZones = new MultiZoneDisplay(blackModel);
        pnlBlackZones.setBackgroundImageRefreshDelay(5);
        tabbedPaneMedia.addTab("Black Zones", pnlBlackZones);
        tabbedPaneMedia.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                int tab = tabbedPaneMedia.getSelectedIndex();
                // These indexes follow the addTab order above: 0 Status, 1 Thumbnail, 2 ALM, 3
                // Freeze Zones, 4 Black Zones. Reordering or inserting tabs means updating every
                // index tested here.
                if (tab == 3 || tab == 4)
                {
                    checkZonesSelectionTab(true);
                }
                //Setup Thumnail and ALM
                else if (tab == 1)
                {
                    // In solo mode, selecting tabs 1 and 2 changes neither the tree nor the
                    // toggles.
                    if (!isSolo)
                    {
                        tree.selectRow(new int[]{0, 1}, 8);
                        tglThumb.setSelected(true);
                    }
                }
                else if (tab == 2)
                {
                    if (!isSolo)
                    {
                        tree.selectRow(new int[]{0, 1}, 8);
                        tglALM.setSelected(true);
                    }
                }
                else if (tab == 5)
                {
                    if (baiOptEnabled)
                    {
                        // The tree row is validVideoFormat + 3. The toggle chosen is the last one
                        // of the matching group: format 0 uses the 525 group, 1 uses 625, and any
                        // other value uses HD.
                        tree.selectRow(new int[]{0, 1}, validVideoFormat + 3);

                        if (validVideoFormat == 0)
                        {
                            tglVideo_525[tglVideo_525.length-1].setSelected(true);
                        }
                        else if (validVideoFormat == 1)
                        {
                            tglVideo_625[tglVideo_625.length-1].setSelected(true);
                        }
                        else
                        {
                            tglVideo_HD[tglVideo_HD.length-1].setSelected(true);
                        }
                    }
                }
            }
        });

        initParams();


        collapsablePanel = new CollapsablePanel(new JComponent[] {db, tabbedPaneMedia, pnlParams},
                                                new double[] {10d, 50d, 40d}, 1, this);
        this.add(collapsablePanel ,new MTGridLayoutConstraint(0,0, 1,1));
        this.setSize(520, 660);
    }

    private void buildArtifactPanel(JPanel pnl)
    {

        pnl.setLayout(null);
        baiModel = new BlockArtifactModel(300,30);
        view = new GraphRenderer(baiModel);
        view.setMousePointerInfoListener(this);
        pnl.add(view);
        view.setBounds(200, 0, 300, 300);

        view.setAlarmLineHeight(0.0714f);
        JPanel pnlControls = new JPanel();
        pnlControls.setLayout(new MTGridLayout(20,10));

        pnl.add(pnlControls);
        pnlControls.setBounds(0, 20, 200,280);
        JLabel lbl = new JLabel("Reported Errors");
        lbl.setBounds(110, 0, 100, 20);
        lbl.setFont(MTBeanConstants.fnt10);
        pnl.add(lbl);

        pnlVerticalScale = new JPanel();

        pnlControls.add(pnlVerticalScale, new MTGridLayoutConstraint(0,9,20,1));
        pnlVerticalScale.setOpaque(true);


        // BAI enabled
        MTCheckBox chkBAIEnabled = new MTCheckBox();
        // The same object is registered under both parameter IDs, so updates for either one reach
        // this checkbox.
        ProxyProcessor pp = chkBAIEnabled;
        try
        {
            chkBAIEnabled.setParamID("vBAIEnabled");
            chkBAIEnabled.setParamIDInfo("vBAIEnabled_INFO");
            chkBAIEnabled.setFramed(false);
        }
        catch(Exception exception)
        {
            // A failure here is only logged. The checkbox is still registered and added.
            log.error(exception);
        }
        beansCloned.put("vBAIEnabled", pp);
        beansCloned.put("vBAIEnabled_INFO", pp);
        // The proxy must be set before processAllData so the checkbox shows the current values.
        pp.setProxy(proxy);

        pnlControls.add(chkBAIEnabled, new MTGridLayoutConstraint(0,0,2,8));
        pp.processAllData();


        JPanel pnlScale = createGroupPane(pnlControls, "Graph Scale", 13,3,2,0,7, 8);
        JLabel lblBAI2 = new JLabel(" BAI:");
        lblBAI2.setFont(MTBeanConstants.fnt10);
        pnlScale.add(lblBAI2, new MTGridLayoutConstraint(0, 0,4,1));
        JLabel lblTime2 = new JLabel(" Time:");
        lblTime2.setFont(MTBeanConstants.fnt10);
        pnlScale.add(lblTime2, new MTGridLayoutConstraint(5, 0,4,1));

        lblBAI2 = new JLabel(" BAI:");
        lblBAI2.setFont(MTBeanConstants.fnt10);
        pnlScale.add(lblBAI2, new MTGridLayoutConstraint(10, 0,3,1));
        lblBAIValue = new JLabel();
        lblBAIValue.setFont(MTBeanConstants.fnt10);
        pnlScale.add(lblBAIValue, new MTGridLayoutConstraint(10, 1,3,2));

        cmbScale = new JComboBox(SCALE_VALUES);
        cmbScale.setFont(MTBeanConstants.fnt10);
        // An item listener fires for both the deselected and the selected item, so scale() runs
        // twice per change. It fully rebuilds the panel, so the second run gives the same result.
        cmbScale.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent e)
            {
                scale();
            }
        });

        pnlScale.add(cmbScale, new MTGridLayoutConstraint(1,1, 4,2));
        cmbZoom = new JComboBox(ZOOM_60);
        cmbZoom.setFont(MTBeanConstants.fnt10);
        cmbZoom.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent e)
            {
                zoom();
            }
        });

        pnlScale.add(cmbZoom, new MTGridLayoutConstraint(5,1, 4,2));


        // backup panel
        JPanel pnlBackup = createGroupPane(pnlControls, "Backup", 6,3,9,0,9,8);



        cmbBackupDay = new JComboBox(DAYS_OF_WEEK);
        cmbBackupHour = new JComboBox(HOURS_OF_DAY);
        txtBackupFileNamePrefix = new JTextField();

        cmbBackupDay.setFont(MTBeanConstants.fnt10);
        cmbBackupHour.setFont(MTBeanConstants.fnt10);
        txtBackupFileNamePrefix.setFont(MTBeanConstants.fnt10);

        lbl = new JLabel("Prefix file:");
        lbl.setFont(MTBeanConstants.fnt10);
        pnlBackup.add(lbl, new MTGridLayoutConstraint(1,0,1,3));
        pnlBackup.add(txtBackupFileNamePrefix, new MTGridLayoutConstraint(2,0,1,3));


        cmbBackupEnabled = new JCheckBox("Enable backup files");
        cmbBackupEnabled.setFont(MTBeanConstants.fnt10);
        pnlBackup.add(cmbBackupEnabled, new MTGridLayoutConstraint(0,0,1,3));

        lbl = new JLabel("Day:");
        lbl.setFont(MTBeanConstants.fnt10);
        pnlBackup.add(lbl, new MTGridLayoutConstraint(3,0,1,1));
        pnlBackup.add(cmbBackupDay, new MTGridLayoutConstraint(3,1,1,2));
        lbl = new JLabel("Hour:");
        lbl.setFont(MTBeanConstants.fnt10);
        pnlBackup.add(lbl, new MTGridLayoutConstraint(4,0,1,1));
        pnlBackup.add(cmbBackupHour, new MTGridLayoutConstraint(4,1,1,2));

        btnApply = new JButton("Apply");
        btnApply.setFont(MTBeanConstants.fnt10);
        pnlBackup.add(btnApply, new MTGridLayoutConstraint(5,1,1,2));
        btnApply.addActionListener(this);

        // open 7-days Viewer button
        btnOpenMBD = new JButton("7-days Viewer...");
        btnOpenMBD.setFont(MTBeanConstants.fnt10);
        pnlControls.add(btnOpenMBD, new MTGridLayoutConstraint(18,0,2,8));

        btnOpenMBD.addActionListener(this);


        // The combo listeners fire only on later changes, so the view and vertical scale are set
        // up once here for the initial selections.
        zoom();
        scale();
        // The backup controls are filled and Apply is disabled before the change listeners below
        // are registered. That way the initial values never enable Apply.
        refreshBackup();
        btnApply.setEnabled(false);

        txtBackupFileNamePrefix.addKeyListener(new KeyAdapter()
        {
            // Any key press counts, including keys that do not change the text, so Apply can
            // become enabled with the prefix unchanged.
            public void keyPressed(KeyEvent keyEvent)
            {
                mbdBackupChange();
            }
        });
        cmbBackupDay.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent ev)
            {
                mbdBackupChange();
            }
        });
        cmbBackupHour.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent ev)
            {
                mbdBackupChange();
            }
        });
        cmbBackupEnabled.addItemListener(new ItemListener()
         {
             public void itemStateChanged(ItemEvent ev)
             {
                 mbdBackupChange();
             }
         });
    }

    private void mbdBackupChange()
    {
        // Changes made while refreshBackup fills the controls must not count as user edits.
        // Otherwise Apply would be enabled without any edit.
        if (refreshBackupInprogress)
        {
            return;
        }
        btnApply.setEnabled(true);

    }

    public void mousePointerInfo(float value, String tc) {
        // A null time code clears the cursor readout. Otherwise the BAI value under the pointer is
        // shown.
        if (tc == null) {
            this.clearCursorValues();
        }
        else {
            this.lblBAIValue.setText(String.valueOf(value));
        }
    }
    private void updateFrameRateDep()
    {
        // While a full data load is in progress, or the BAI option is off, the zoom list is not
        // rebuilt.
        if (allDataInProgress || !baiOptEnabled)
        {
            return;
        }
        this.setArtifactMode();
    }

    public void setArtifactMode()
    {
        cmbZoom.removeAllItems();
        // Frame rate 0 takes the ZOOM_60 entries, any other value takes ZOOM_50. Only the first
        // three entries are used, so both arrays need at least three.
        if (frameRate == 0)
        {
            for (int i=0; i<3; i++)
            {
                cmbZoom.addItem(ZOOM_60[i]);
            }
        }
        else
        {
            for (int i=0; i<3; i++)
            {
                cmbZoom.addItem(ZOOM_50[i]);
            }
        }
        // Removing and re-adding items can fire the zoom listener while the selection is still
        // changing. The explicit zoom() afterwards leaves the view matching index 0.
        cmbZoom.setSelectedIndex(0);
        zoom();
    }

    private void zoom()
    {
        final int index = cmbZoom.getSelectedIndex();
        // Zoom index 0 uses sampling 30, and the grid width follows the frame rate: 60 for rate 0,
        // 50 otherwise. Any index other than 0 or 1, including -1 with an empty combo, takes the
        // last branch.
        if (index == 0)
        {
            view.setSampling(30);
            view.setMaxScroll(0, 1);
            view.setGridWidth(frameRate == 0 ? 60f : 50f);
        }
        else
        {
            if (index == 1)
            {
                view.setSampling(6);
                if (this.frameRate == 0)
                {
                    view.setMaxScroll(30, 6);
                }
                else
                {
                    view.setMaxScroll(30, 6);
                }
                view.setGridWidth(frameRate == 0 ? 50f : 50f);
            }
            else
            {
                view.setSampling(1);
                // This test is on rate 1, unlike the others, which test rate 0. Rate 1 gives 12
                // and every other rate gives 10.
                if (frameRate == 1)
                {
                    view.setMaxScroll(300, 12);
                }
                else
                {
                    view.setMaxScroll(300, 10);
                }


                view.setGridWidth(frameRate == 0 ? 30f : 25f);
            }
        }
        // The scroll limit and frame rate are pushed after sampling, scroll and grid width are
        // set, on every branch.
        view.setScrollMax();
        view.setFrameRate(frameRate);
    }
    private void scale()
    {
        // The shared LABEL_SCALE labels are re-added on every call, so the old ones must be
        // removed first. Otherwise labels from a taller previous scale would remain.
        pnlVerticalScale.removeAll();
        // Each scale step removes two rows. Index 0 gives 16, 1 gives 14, 2 gives 12 and 3 gives
        // 10. The height stays non-negative only up to index 8.
        int gridHeight = 16 - (2* cmbScale.getSelectedIndex());

        view.setGridHeight(gridHeight);

        if (cmbScale.getSelectedIndex() < 3)
        {
            // For the first three scales the grid gets two extra rows and labels shift down one
            // row. With height 16 that makes 36 rows, with label 0 at row 33 and label 16 at row
            // 1.
            pnlVerticalScale.setLayout(new MTGridLayout(2 * (gridHeight+1) + 2,1));
            for (int i=0; i<gridHeight+1 ; i++)
            {
                pnlVerticalScale.add(LABEL_SCALE[i], new MTGridLayoutConstraint(1 + 2*(gridHeight-i) ,0,1,1));
            }
        }
        else
        {
            // With height 10 this makes 22 rows, with label 0 at row 20 and label 10 at row 0.
            pnlVerticalScale.setLayout(new MTGridLayout(2 * (gridHeight+1),1));
            for (int i=0; i<gridHeight+1 ; i++)
            {
                pnlVerticalScale.add(LABEL_SCALE[i], new MTGridLayoutConstraint(2*(gridHeight-i) ,0,1,1));
            }
        }
        pnlVerticalScale.validate();
        pnlVerticalScale.invalidate();
        pnlVerticalScale.repaint();
    }



    /**
     * Zone model for the freeze tab. Clicking a zone selects toggle 3 and the matching zone tab.
     */
    class FreezeZoneModel extends ZoneDisplayModelImpl
    {
        FreezeZoneModel(String[] zonenNames_) {
            super(zonenNames_);
        }

        public void setSelectedZone(int zone, boolean moveToTop) {
            selectToggle(3);
            zoneContainer.tabbedPane_Zones.setSelectedIndex(zone);
        }

        public void setMovedZone(int zone, Rectangle rect) {
        }

        public Color getZoneColor(int zoneNumber) {
            // A zone turns red only when the selected tree format equals the valid video format
            // and its status is 1. In every other case it stays blue.
            if (treeNodeFormatIndex == validVideoFormat)
            {
                int status = alarmPanel.getStatus_Video(108 + zoneNumber);
                if (status == 1)
                {
                    return Color.RED;
                }
            }
            return Color.BLUE;
        }
    }

    /**
     * Zone model for the black tab. Clicking a zone selects toggle 4 and the matching zone tab.
     */
    class BlackZoneModel extends ZoneDisplayModelImpl
    {
        BlackZoneModel(String[] zonenNames_) {
            super(zonenNames_);
        }

        public void setSelectedZone(int zone, boolean moveToTop) {
            selectToggle(4);
            zoneContainer.tabbedPane_Zones.setSelectedIndex(zone);
        }
        public Color getZoneColor(int zone) {
            // Same rule as the freeze model, with 112 as the status base.
            if (treeNodeFormatIndex == validVideoFormat)
            {
                int status = alarmPanel.getStatus_Video(112 + zone);
                if (status == 1)
                {
                    return Color.RED;
                }
            }
            return Color.BLUE;
        }

        public void setMovedZone(int zone, Rectangle rect) {
        }
    }
}
