/*
 * Builds the Swing control panel for a card with four AES pairs. initComponents first sets up the
 * collapsible layout and the header label, then fills the dashboard and the audio, metadata, test,
 * alarm, factory and preset sections in a fixed order. Most controls are created by insertItem
 * from a key name and its "_INFO" key and are placed by MTGridLayoutConstraint positions. Widgets
 * built outside insertItem, the InfoAES fields and the dashboard, are appended by hand to the
 * inherited components collection. The inner AesProcPanel builds the per-pair level, phase, lock,
 * mute and swap controls from the key arrays of ADX1842_0059Interface.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.densite.interfaces.ADX1842_0059Interface;
import com.briberia.icontrol.densite.interfaces.ADX1852_0058Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.InfoAES;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class ADX1842_59 extends MultiMenuCollapsablePanel implements ADX1852_0058Interface
{
    /**
     * Titles of the four audio subtabs. Index i is also passed to AesProcPanel as the pair index,
     * so this order must match the order of the per-pair key arrays.
     */
    public static final String [] CH_PAIRS = {"AES1","AES2","AES3", "AES4"};
    /**
     * Row positions in tabsPanel for each section. Rows 14 and 16 are used differently: 14 is
     * passed as a literal to addAlarmControl, and LINE_PRESET_MODE is used with tabsPanel.add
     * instead of insertTab.
     */
    private static final int LINE_AP = 0;
    private static final int LINE_META = 1;
    private static final int LINE_TEST = 6;
    private static final int LINE_FACTORY = 13;
    private static final int LINE_INFO = 15;
    private static final int LINE_PRESET_MODE = 16;
    /**
     * Header label that shows the selected section's name. It is created in initComponents before
     * any tab, because tabSelected writes to it.
     */
    private JLabel tabName;

    protected void initComponents()
    {
        try
        {
            // Called before anything is added, so the later addInsideRightPanel and insertTab
            // calls have the inherited layout to add into.
            initCollapseableLayout(20, 21, 1, 3, 0, 15,
                                    new double[] {15, 20, 5, 80},
                                    new boolean[] {true, false, true, false});
            tabName = new JLabel();
            // Row 2 of the right panel sits just below the dashboard, which setupDB places at row
            // 0 spanning two rows.
            addInsideRightPanel(tabName, new MTGridLayoutConstraint (2, 0, 1, 1));
            tabName.setHorizontalAlignment(SwingConstants.CENTER);

            setupDB();
            setupAudioProcPanel();
            setupMetaDataPanel();
            setupMntrPanel();
            setupTestPanel();
            // The alarm control goes at row 14 of tabsPanel. That is between the Factory tab at
            // row 13 and the user preset block at row 16.
            addAlarmControl(tabsPanel, 14, 0, 1, 1, getBasicServiceTypeName());

            setupPresetsPanel();
            this.setSize(530, 530);
        }
        catch (Exception e)
        {
            // An exception from any setup step is printed and swallowed. The steps after it are
            // then skipped and the panel stays partly built.
            e.printStackTrace();
        }
    }

    /**
     * Passed to addAlarmControl in initComponents as the service type name.
     */
    protected String getBasicServiceTypeName()
    {
        return "ADX1842_59";
    }

    private void setupAudioProcPanel() throws Exception
    {
        JPanel pnl = this.insertTab(LINE_AP, "Audio", 9, 5);

        // One detection key and one _INFO key per group. The trailing comma in the first literal
        // adds no element, so both arrays hold four entries.
        insertAESDetected(pnl,
        				  new String [] {"aDetectGrp1","aDetectGrp2","aDetectGrp3","aDetectGrp4",},
        				  new String [] {"aDetectGrp1_INFO","aDetectGrp2_INFO","aDetectGrp3_INFO",
        				  				 "aDetectGrp4_INFO"}, "Group Detected", 0, 1, 1, 3); 

        JTabbedPane audioPane = new JTabbedPane();
        audioPane.setFont(MTBeanConstants.fnt10);
        pnl.add(audioPane, new MTGridLayoutConstraint(2, 0, 6, 5)); 
        // One subtab per pair. AES1 gets pair index 0 (channels 0 and 1), and AES4 gets index 3
        // (channels 6 and 7).
        for (int i=0;i<4;i++)
        {
            AesProcPanel aesPanel = new AesProcPanel(CH_PAIRS[i], i);

            // The wrapper has its own 10-row grid, and the processing panel takes only rows 0 to 4
            // of it.
            JPanel pnlTmp = new JPanel();
            pnlTmp.setLayout(new MTGridLayout(10, 1));

            pnlTmp.add(aesPanel, new MTGridLayoutConstraint (0, 0, 5, 1));
            audioPane.addTab(CH_PAIRS[i], pnlTmp);
        }  

        // These three subtabs are added after the loop. The tab order is therefore AES1 to AES4,
        // then Delay, Disembedding and Status.
        JPanel pnlDelay = this.createTab(audioPane, "Delay", 10, 5);
        insertItem(pnlDelay, "aGlobalDelay", "aGlobalDelay_INFO", 0, 1, 2, 3, 7);

        JPanel pnlEmbedding   = this.createTab(audioPane, "Disembedding", 10, 5);
        JPanel pnl2 = this.createGroupPane(pnlEmbedding, "Audio Extract", 4, 1, 0, 1, 6, 3);
        // The cast relies on this key producing a combo box. In this class the last insertItem
        // argument is 7 for every combo, 2 for checkboxes, 5 for sliders, 18 for the load, save
        // and factory items, and 0 for status items.
        MTComboBox cmbo = (MTComboBox)insertItem(pnl2,"aAssignAES12", "aAssignAES12_INFO", 0, 0, 1, 1, 7);
        cmbo.setFramed(false);
        cmbo = (MTComboBox)insertItem(pnl2,"aAssignAES34", "aAssignAES34_INFO", 1, 0, 1, 1, 7);         
        cmbo.setFramed(false); 

        JPanel pnlSatus   = this.createTab(audioPane, "Status", 10, 4);
        JPanel pnlAESStatus = this.createGroupPane(pnlSatus, "AES Out", 5, 1,  0, 0, 5, 4);

        // All five arrays are read with the same index in the loop below, so entry k in each must
        // name pair k+1.
        String aesUse [] = {"aFormatAES1", "aFormatAES2", "aFormatAES3", "aFormatAES4"};
        String aesEmp [] = {"aEmphAES1", "aEmphAES2","aEmphAES3","aEmphAES4"};
        String aesMode[] = {"aModeDataAES1", "aModeDataAES2","aModeDataAES3","aModeDataAES4"};
        String aesLen [] = {"aWordLenAES1", "aWordLenAES2","aWordLenAES3","aWordLenAES4"};
        String aesEncod [] = {"aEncodingAES1", "aEncodingAES2","aEncodingAES3","aEncodingAES4"}; 

        // Header row on a 30-column grid. The five labels sit at columns 5, 10, 15, 20 and 25,
        // each five wide, and columns 0 to 4 stay empty.
        JPanel pnlTop = new JPanel();
        pnlTop.setLayout(new MTGridLayout(1, 30));

        JLabel lbl1 = new JLabel("Bits");
        lbl1.setHorizontalAlignment(SwingConstants.CENTER);
        lbl1.setFont(MTBeanConstants.fnt10);
        pnlTop.add(lbl1, new MTGridLayoutConstraint (0, 5, 1, 5));

        JLabel lbl2 = new JLabel("Mode");
        lbl2.setHorizontalAlignment(SwingConstants.CENTER);
        lbl2.setFont(MTBeanConstants.fnt10);
        pnlTop.add(lbl2, new MTGridLayoutConstraint (0, 10, 1, 5));

        JLabel lbl3 = new JLabel("Emphasis");
        lbl3.setHorizontalAlignment(SwingConstants.CENTER);
        lbl3.setFont(MTBeanConstants.fnt10);
        pnlTop.add(lbl3, new MTGridLayoutConstraint (0, 15, 1, 5));

        JLabel lbl4 = new JLabel("Use");
        lbl4.setHorizontalAlignment(SwingConstants.CENTER);
        lbl4.setFont(MTBeanConstants.fnt10);
        pnlTop.add(lbl4, new MTGridLayoutConstraint (0, 20, 1, 5)); 

        JLabel lbl5 = new JLabel("Encoding");
        lbl5.setHorizontalAlignment(SwingConstants.CENTER);
        lbl5.setFont(MTBeanConstants.fnt10);
        pnlTop.add(lbl5, new MTGridLayoutConstraint (0, 25, 1, 5)); 

        // The header takes row 0 of the five-row group pane, and the loop puts pairs 1 to 4 in
        // rows 1 to 4.
        pnlAESStatus.add(pnlTop, new MTGridLayoutConstraint (0, 0, 1, 1));

        for (int i=0;i<4;i++)
        {
            // Arguments go in the order word length, mode, emphasis, use, encoding, matching the
            // header columns Bits, Mode, Emphasis, Use, Encoding.
            InfoAES info = new InfoAES("AES " +(i+1),aesLen[i], aesMode[i], aesEmp[i], aesUse[i],
                                       aesEncod[i]);

            pnlAESStatus.add(info,new MTGridLayoutConstraint (i+1, 0, 1, 1));

            // These fields are not created through insertItem, so they are added to components
            // here: five per pair, twenty in all.
            components.add(info.use);
            components.add(info.emph);
            components.add(info.mode);
            components.add(info.len);
            components.add(info.encod);
        }
    }

    private void setupMetaDataPanel() throws Exception
    {
        // The Metadata tab is at row LINE_META and holds two subtabs, LTC and Status, each wrapped
        // in a 10-row grid.
        JPanel pnlMeta = this.insertTab(LINE_META, "Metadata", 1, 1);    

        JTabbedPane metaPane = new JTabbedPane();
        metaPane.setFont(MTBeanConstants.fnt10);
        pnlMeta.add(metaPane, new MTGridLayoutConstraint (0, 0, 1, 1));

        JPanel pnlLTC = new JPanel();
        pnlLTC.setLayout(new MTGridLayout (10, 1));
        pnlLTC.add(createLTCPanel(), new MTGridLayoutConstraint (0, 0, 5, 1));
        metaPane.addTab("LTC", pnlLTC);   

        JPanel pnlRS422 = new JPanel();
        pnlRS422.setLayout(new MTGridLayout (10, 1));
        // The Status content takes rows 0 to 2 of its wrapper, while the LTC content takes rows 0
        // to 4.
        pnlRS422.add(createStatusPanel(), new MTGridLayoutConstraint (0, 0, 3, 1));
        metaPane.addTab("Status", pnlRS422); 
    }

    private JPanel createLTCPanel() throws Exception
    {
        JPanel pnl = new JPanel();
        pnl.setLayout(new MTGridLayout (10, 10));
        JPanel pnl2 = this.createGroupPane(pnl, "LTC Output",  10, 1, 0, 2, 10, 6);
        // The three LTC combos sit at rows 1, 3 and 5 of the ten-row group pane, each two rows
        // tall.
        MTComboBox cmbo = (MTComboBox)insertItem(pnl2, "dLtcConfig", "dLtcConfig_INFO", 1, 0, 2, 1, 7); 
        cmbo.setFramed(false);

        cmbo = (MTComboBox)insertItem(pnl2, "dDVITCLine", "dDVITCLine_INFO", 3, 0, 2, 1, 7);
        cmbo.setFramed(false);

        cmbo = (MTComboBox)insertItem(pnl2, "dLtcAtcDelay", "dLtcAtcDelay_INFO", 5, 0, 2, 1, 7);
        cmbo.setFramed(false);
        return pnl;
    }

    private JPanel createStatusPanel() throws Exception
    {
        JPanel pnl = new JPanel();
        pnl.setLayout(new MTGridLayout (10, 10));
        JPanel pnl2 = this.createGroupPane(pnl, "Status",  4, 1, 0, 2, 10, 6);

        // The four status items fill rows 0 to 3 of the four-row group pane, each with type
        // argument 0.
        insertItem(pnl2, "dTcPresence", "dTcPresence_INFO", 0, 0, 1, 1, 0);
        insertItem(pnl2, "aEmbRS422", "aEmbRS422_INFO", 1, 0, 1, 1, 0);
        insertItem(pnl2, "aEmbGpi1", "aEmbGpi1_INFO", 2, 0, 1, 1, 0);
        insertItem(pnl2, "aEmbGpi2", "aEmbGpi2_INFO", 3, 0, 1, 1, 0); 
        return pnl;
    }

    /**
     * Protected and still called from initComponents, so a subclass can add monitoring controls by
     * overriding it.
     */
    protected void setupMntrPanel() throws Exception
    {
        // this card has no monitoring controls
    }

    private void setupTestPanel() throws Exception
    {
        JPanel pnlTest = this.insertTab(LINE_TEST, "Test", 12, 6);
        JPanel pnl2 = this.createGroupPane(pnlTest, "Audio", 4, 1,  1, 2, 5, 2);

        // Each of the four per-pair test keys gets one row of the four-row Audio group pane, from
        // row 0 to row 3.
        for (int i=0;i<4;i++)
        {
            MTCheckBox ch = (MTCheckBox)insertItem(pnl2, AUD_TEST_AES[i], AUD_TEST_AES_I[i],
                                                    i, 0, 1, 1, 2);   
            ch.setFramed(false);
        }

        // The timecode loop test sits directly in the Test tab at row 6, outside the Audio group.
        // Its title is replaced with "Meta Data".
        MTCheckBox ch = (MTCheckBox)insertItem(pnlTest, "aTCLoopTest", "aTCLoopTest_INFO", 6, 2, 2, 2, 2);
        ch.setTitle("Meta Data");
    }

    private void setupPresetsPanel() throws Exception
    {
        JPanel pnl = this.insertTab(LINE_FACTORY, "Factory", 10, 6);
        insertItem(pnl, "dLoadFactory", "dLoadFactory_INFO", 1, 2, 1, 2, 18);

        // Preset block on a 3x2 grid: the title spans row 0, the mode combo spans row 1, and the
        // load and save items sit side by side in row 2.
        JPanel x = new JPanel ();
        x.setLayout(new MTGridLayout (3, 2));
        tabsPanel.add(x, new MTGridLayoutConstraint (LINE_PRESET_MODE, 0, 4, 1));

        JLabel lbl = new JLabel("User Presets");
        lbl.setFont(MTBeanConstants.fnt12);
        x.add(lbl,new MTGridLayoutConstraint (0, 0, 1, 2));
        
        MTComboBox cmb = (MTComboBox)insertItem(x, "dUserMode", "dUserMode_INFO", 1, 0, 1, 2, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(0, 1);
        insertItem(x, "dLoadConfig", "dLoadConfig_INFO", 2, 0, 1, 1, 18);
        insertItem(x, "dSaveConfig", "dSaveConfig_INFO", 2, 1, 1, 1, 18);
    }

    private void setupDB() throws Exception
    {
        // The dashboard holds three categories in this order: local config, input status and test.
        MTDashBoard3 db = new MTDashBoard3 ();
        DashItemStatus lc = new DashItemStatus("dLocalConfig", "dLocalConfig_INFO",
                                               69);
        DashItemStatus dbInput = new DashItemStatus("avStatusIn", "avStatusIn_INFO",0);
        DashItemStatus dbTest = new DashItemStatus("aTest", "aTest_INFO", 27);

        db.setCategories(new  DashItemInterface [] {lc, dbInput, dbTest});
        addInsideRightPanel(db, new MTGridLayoutConstraint (0, 0, 2, 1));
        // The dashboard is not made through insertItem, so it is appended to components by hand,
        // like the InfoAES fields.
        super.components.add(db);
    }

    public String getPanelVersion()
    {
        // Fixed version string for this panel.
        return "1.00";
    }

    /**
     * Copies the chosen toggle's text into the header label. This relies on tabName already being
     * created in initComponents.
     */
    protected void tabSelected(MultiMenuCollapsablePanel.Toggle t)
    {
        tabName.setText(t.getText());
    }
    
    /**
     * Non-static inner class, so its constructor can call the enclosing panel's insertItem.
     */
    class AesProcPanel extends JPanel
    {
        AesProcPanel (String title, int idxAes)
        {
           try
           {
                setLayout (new BoxLayout(this, BoxLayout.LINE_AXIS));  
                setBorder (BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), title, TitledBorder.LEADING,
                                                            TitledBorder.TOP,
                                                            new Font("Lucida Sans", 0, 10),
                                                            MetalLookAndFeel.getControlTextColor()));
                InsetPanel pnl = new InsetPanel(10, 0, 0, 0);
                add (pnl);
                pnl.setLayout(new MTGridLayout (3, 20));
                // Each pair covers two consecutive channel indices. For example, idxAes 2 gives
                // left channel 4 and right channel 5.
                int idxCh1 = idxAes * 2; //index of left channel
                int idxCh2 = (idxAes *2) + 1; //index of right channel
                MTSliderH sl1;

                JLabel lbl = new JLabel("LEFT");
                lbl.setHorizontalAlignment(SwingConstants.TRAILING);
                lbl.setFont(MTBeanConstants.fnt10);
                pnl.add(lbl, new MTGridLayoutConstraint (0, 0, 1, 2));
                
                MTCheckBox chk;
                // On the 20-column grid, each level slider spans columns 2 to 14 and each phase
                // checkbox spans columns 15 to 19. Per-channel arrays are indexed from 0 to 7,
                // while the lock, mute and swap arrays below use idxAes from 0 to 3.
                sl1 = (MTSliderH)insertItem(pnl, ADX1842_0059Interface.AUDIO_LVL_KEYS[idxCh1], ADX1842_0059Interface.AUDIO_LVL_KEYS_I[idxCh1],
                                            0, 2, 1, 13, 5);
                sl1.setFramed(false); 
                chk = (MTCheckBox)insertItem(pnl, ADX1842_0059Interface.AUDIO_PHASE_KEYS[idxCh1], ADX1842_0059Interface.AUDIO_PHASE_KEYS_I[idxCh1],
                                             0, 15, 1, 5, 2);
                chk.setFramed(false); 
                
                lbl = new JLabel("RIGHT");
                lbl.setHorizontalAlignment(SwingConstants.TRAILING);
                lbl.setFont(MTBeanConstants.fnt10);
                pnl.add(lbl, new MTGridLayoutConstraint (1, 0, 1, 2));
                 
                sl1 = (MTSliderH)insertItem(pnl, ADX1842_0059Interface.AUDIO_LVL_KEYS[idxCh2], ADX1842_0059Interface.AUDIO_LVL_KEYS_I[idxCh2],
                                            1, 2, 1, 13, 5);
                sl1.setFramed(false); 
                
                chk = (MTCheckBox)insertItem(pnl, ADX1842_0059Interface.AUDIO_PHASE_KEYS[idxCh2], ADX1842_0059Interface.AUDIO_PHASE_KEYS_I[idxCh2], 
                                              1, 15, 1, 5, 2);
                chk.setFramed(false); 

                // Row 2 holds lock, mute and swap for the whole pair, each four columns wide, at
                // columns 0, 4 and 8.
                chk = (MTCheckBox)insertItem(pnl, ADX1842_0059Interface.AUDIO_LOCK_KEYS[idxAes], ADX1842_0059Interface.AUDIO_LOCK_KEYS_I[idxAes],
                                             2, 0, 1, 4, 2);
                chk.setFramed(false); 
                chk = (MTCheckBox)insertItem(pnl, ADX1842_0059Interface.AUD_MUTE_AES[idxAes], ADX1842_0059Interface.AUD_MUTE_AES_I[idxAes],
                                             2, 4, 1, 4, 2);
                chk.setFramed(false); 
                chk = (MTCheckBox)insertItem(pnl, ADX1842_0059Interface.AUD_SWAP_AES[idxAes], ADX1842_0059Interface.AUD_SWAP_AES_I[idxAes],
                                             2, 8, 1, 4, 2);
                chk.setFramed(false); 
           }
           catch (Exception e)
           {
               // A failure is printed and not rethrown. The subtab then keeps whatever controls
               // were added before it.
               e.printStackTrace();
           }
        }
    }
}
