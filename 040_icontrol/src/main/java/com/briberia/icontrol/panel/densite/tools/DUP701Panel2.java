/*
 * Builds a Swing panel for one module's upmix processing. The constructor registers a proxy
 * processor whose Adapter tracks the dDUPCurrentProc parameter, and init() then lays out the
 * controls through the owner panel: input selectors, output channel labels, mode, level and LFE
 * controls. The current processing state, plus the dDUPUpMixEnable value when upmaxType is 1,
 * decides which preloaded images ImagePanelUI paints in pnlUpMax. Combo changes arrive through
 * valueChanged and refresh either the output labels or the images. Call setUpMaxType before init,
 * and call setModuleVersion or setMinSupportedModuleVersion only after init, because init creates
 * the labels they write.
 */
package com.briberia.icontrol.panel.densite.tools;

import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.ValueGetSupported;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.MTGenericPanelInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTParameter;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.plaf.PanelUI;

import org.apache.log4j.Logger;

public class DUP701Panel2 extends JPanel implements BeanValueChangeListener {

    private static final Logger log = Logger.getLogger(DUP701Panel2.class);


    /**
     * Parameter suffixes for the six input selector combos, each prefixed by the module name.
     * CMB_KEYS_I holds the matching info keys at the same index, so both arrays must keep the same
     * length and order.
     */
    static final String[] CMB_KEYS = {
        "dDUPLSelect",
        "dDUPRSelect",
        "dDUPCSelect",
        "dDUPLFESelect",
        "dDUPLsSelect",
        "dDUPRsSelect"
    };

    static final String[] CMB_KEYS_I = {
        "dDUPLSelect_INFO",
        "dDUPRSelect_INFO",
        "dDUPCSelect_INFO",
        "dDUPLFESelect_INFO",
        "dDUPLsSelect_INFO",
        "dDUPRsSelect_INFO"
    };

    /**
     * Image files are loaded once into mapImages under their index in this array, and the IDX_IMG
     * constants below are positions in it.
     */
    private static final String[] imageNames = {
        "DUP-Off.PNG",
        "DUP-Pass.PNG",
        "DUP-Upmix.PNG",
        "DUP-Automax-I.PNG",
        "DUP-label-auto.PNG",
        "meta.PNG"

    };

    private static final int IDX_IMG_OFF = 0;
    private static final int IDX_IMG_PASS = 1;
    private static final int IDX_IMG_UPMIX = 2;
    private static final int IDX_IMG_AUTO = 3;
    private static final int IDX_IMG_SMALL_AUTO = 4;
    private static final int IDX_IMG_SMALL_META = 5;

    /**
     * Shared by all instances and filled by the static initializer when the class loads, before
     * any panel is constructed.
     */
    private static HashMap mapImages = new HashMap();
    private static ImageLoader loader = new ImageLoader();

    private MTGenericPanelInterface owner;
    private int module;
    private JPanel pnlUpMax;
    /**
     * Last known dDUPCurrentProc value. 0, 1 and 2 select the off, pass and upmix images, and any
     * other value selects the AutoMAX image.
     */
    private int dupImage;
    private JLabel lblVersion;
    private JLabel lblDolbyVersionSupported;
    /**
     * A value of 1 adds the AutoMAX-II controls and enables the small mode image. It is read by
     * init and refreshImage, so set it before init.
     */
    private int upmaxType;
    private boolean outChannelsConfigurable = false;
    private JLabel[] lblOut;
    private MTComboBox cmbOutChannels;
    private MTComboBox cmbUpmixMode;
    private int idxMainImage;
    /**
     * Key into mapImages for the overlay image, or -1 for no overlay.
     */
    private int idxSmallImage;


    static {
        loader.loadImages();
    }


    public DUP701Panel2(MTGenericPanelInterface ownerPanel, int moduleIdx, boolean outChannelsConfigurable) {
        try {
            owner = ownerPanel;

            module = moduleIdx;
            this.outChannelsConfigurable = outChannelsConfigurable;

            setLayout(new MTGridLayout(60, 72));

            Adapter deAdapter = new Adapter();
            // Registers the current-processing parameter so that Adapter.newVal updates the image
            // whenever it changes.
            addPP(XVP1801_0073Interface.MODULES[module] + "dDUPCurrentProc", XVP1801_0073Interface.MODULES[module] + "dDUPCurrentProc_INFO", deAdapter);

            // Seeds dupImage from the proxy. A result of -1 (missing or unreadable), or a value at
            // or beyond LEX.DOLBY_PROGRAM_ASSIGNMENTS.length, leaves it at 0, which is the off
            // image.
            int tmp = getProxyParam(XVP1801_0073Interface.MODULES[module] + "dDUPCurrentProc");

            if (tmp != -1 && tmp < LEX.DOLBY_PROGRAM_ASSIGNMENTS.length) {
                dupImage = tmp;
            }

        } catch (Exception ex) {
            // Construction errors are only logged, so the panel can exist without its proxy
            // processor registered.
            log.error("DUP701Panel2.cinit", ex);
        }
    }
    
    public DUP701Panel2(MTGenericPanelInterface ownerPanel, int moduleIdx) {
        this(ownerPanel, moduleIdx, false);
    }
    
    public void setUpMaxType(int type) {
        upmaxType = type;
    }

    public void setModuleVersion(String moduleVersion) {
        lblVersion.setText(moduleVersion);
    }

    public void setMinSupportedModuleVersion(String moduleVersion) {
        lblDolbyVersionSupported.setText("Minimum Ver. Required: " + moduleVersion);
    }

    /**
     * Reads an integer parameter from the owner's proxy. It returns -1 when the parameter is
     * absent or when any exception occurs, such as a non-Integer value or a null owner after
     * cleanUp.
     */
    private int getProxyParam(String key) {
        try {
            MTParameter p = (MTParameter) owner.getProxy().getParameter(key);
            if (p == null)
                return -1;

            return ((Integer) p.getValue()).intValue();
        } catch (Exception ex) {
            log.error("getProxyParam", ex);
        }

        return -1;
    }

    /**
     * Creates a GenericProxyProcessor bound to key that reports to deAdapter. It puts the
     * processor into the owner's cloned beans map under key and, when keyI is non-null, also under
     * keyI.
     */
    private void addPP(String key, String keyI, Adapter deAdapter) throws Exception {

        GenericProxyProcessor pp = new GenericProxyProcessor(key, deAdapter);
        pp.setParameterID(key);
        pp.setProxy(owner.getProxy());

        // add component
        owner.getBeansCloned().put(key, pp);

        if (keyI != null) {
            owner.getBeansCloned().put(keyI, pp);
        }
    }

    public void init() throws Exception {
        // Order matters here: the basic setup creates pnlUpMax and the output labels that
        // refreshOutChannels and refreshImage later use.
        initBasicDUP();

        // AutoMAX-II adds threshold and transition speed controls
        if (upmaxType == 1) {
            initDUP2();
        }

        if (this.outChannelsConfigurable) {
            refreshOutChannels();
        }

        refreshImage();
    }

    /**
     * Adds the dDUPThresh control and a group pane holding the up-to-pass and pass-to-up speed
     * combos.
     */
    private void initDUP2() throws Exception {

        // dDUPThresh
        owner.insertItem_2(this, XVP1801_0073Interface.MODULES[module] + "dDUPThresh", XVP1801_0073Interface.MODULES[module] + "dDUPThresh_INFO", 39, 0, 6, 36, 5);

        JPanel pnlTransition = MTGenericPanel.createGroupPane(this, "AutoMAX-II Transition Speed", 10, 10, 46, 0, 10, 36);

        MTComboBox cmb;

        cmb = (MTComboBox) owner.insertItem_2(pnlTransition, XVP1801_0073Interface.MODULES[module] + "dDUPUpPassSpeed", XVP1801_0073Interface.MODULES[module] + "dDUPUpPassSpeed_INFO", 0, 0, 5, 10, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(1, 1);

        cmb = (MTComboBox) owner.insertItem_2(pnlTransition, XVP1801_0073Interface.MODULES[module] + "dDUPPassUpSpeed", XVP1801_0073Interface.MODULES[module] + "dDUPPassUpSpeed_INFO", 5, 0, 5, 10, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(1, 1);

    }

    private void initBasicDUP() throws Exception {
        MTComboBox cmb;

        // add up max panel
        pnlUpMax = new JPanel();
        // The custom UI paints the selected images rather than any child components.
        pnlUpMax.setUI(new DUP701Panel2.ImagePanelUI());
        add(pnlUpMax, new MTGridLayoutConstraint(2, 14, 22, 46));

        JPanel pnlInSel = new JPanel();
        add(pnlInSel, new MTGridLayoutConstraint(2, 0, 21, 14));
        pnlInSel.setLayout(new MTGridLayout(50, 1));

        JPanel pnlOut = new JPanel();
        add(pnlOut, new MTGridLayoutConstraint(2, 60, 21, 11));

        // start takes the values 8, 15, 22, 29, 36 and 43 for the six selectors. The output labels
        // below reuse the same values, so each selector is placed like its channel label.
        int start = 8;

        // create left side selection
        for (int i = 0; i < DUP701Panel2.CMB_KEYS.length; i++) {
            cmb = (MTComboBox) owner.insertItem_2(pnlInSel, XVP1801_0073Interface.MODULES[module] + DUP701Panel2.CMB_KEYS[i],
                    XVP1801_0073Interface.MODULES[module] + DUP701Panel2.CMB_KEYS_I[i],
                    start, 0, 7, 1, 7);
            cmb.setFramed(false);
            cmb.setCellsForComponents(0, 1);
            cmb.setUseInset(false);
            start += 7;
        }

        // create right side labels

        pnlOut.setLayout(new MTGridLayout(50, 1));

        lblOut = new JLabel[6];

        start = 8;
        // Default labels number channels from 17 for module 0 and from 25 otherwise; for example,
        // module 1 gives CH 25 through CH 30. refreshOutChannels may replace these texts.
        int startCh = module == 0 ? 17 : 25;
        for (int i = 0; i < lblOut.length; i++) {
            lblOut[i] = new JLabel("CH " + String.valueOf(startCh++));
            lblOut[i].setFont(MTBeanConstants.fnt10);
            lblOut[i].setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
            lblOut[i].setHorizontalAlignment(SwingConstants.CENTER);
            pnlOut.add(lblOut[i], new MTGridLayoutConstraint(start, 0, 7, 1));
            start += 7;
        }

        // add out channels combo
        if (this.outChannelsConfigurable) {
            // Created only when output channels are configurable, and its changes reach
            // valueChanged.
            cmbOutChannels = (MTComboBox) owner.insertItem_2(this, XVP1801_0073Interface.MODULES[module] + "dOutChannel", XVP1801_0073Interface.MODULES[module] + "dOutChannel_INFO", 25, 40, 3, 32, 7);
            cmbOutChannels.setFramed(false);
            cmbOutChannels.setUseInset(false);

            // add value change listener
            cmbOutChannels.setBeanValueChangeListener(this);

        }

        JPanel pnlMode = MTGenericPanel.createGroupPane(this, "Config", 10, 10, 29, 0, 10, 36);

        // upmix mode

        cmbUpmixMode = (MTComboBox) owner.insertItem_2(pnlMode, XVP1801_0073Interface.MODULES[module] + "dDUPUpMixEnable", XVP1801_0073Interface.MODULES[module] + "dDUPUpMixEnable_INFO", 0, 0, 5, 10, 7);
        cmbUpmixMode.setFramed(false);
        cmbUpmixMode.setCellsForComponents(2, 5);

        // add value change listener
        cmbUpmixMode.setBeanValueChangeListener(this);

        // reversion mode
        cmb = (MTComboBox) owner.insertItem_2(pnlMode, XVP1801_0073Interface.MODULES[module] + "dDUPReversionMode", XVP1801_0073Interface.MODULES[module] + "dDUPReversionMode_INFO", 5, 0, 5, 10, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(2, 5);

        // Center width
        // dDUPCWidth
        owner.insertItem_2(this, XVP1801_0073Interface.MODULES[module] + "dDUPCWidth", XVP1801_0073Interface.MODULES[module] + "dDUPCWidth_INFO", 29, 36, 6, 36, 5);

        // Surr depth
        // dDUPSurrDepth
        owner.insertItem_2(this, XVP1801_0073Interface.MODULES[module] + "dDUPSurrDepth", XVP1801_0073Interface.MODULES[module] + "dDUPSurrDepth_INFO", 35, 36, 6, 36, 5);

        //LFE output channel
        JPanel pnlLFE = MTGenericPanel.createGroupPane(this, "LFE Output Channel", 10, 10, 41, 36, 15, 36);

        // dDUPLFEEnable
        MTCheckBox chk = (MTCheckBox) owner.insertItem_2(pnlLFE, XVP1801_0073Interface.MODULES[module] + "dDUPLFEEnable", XVP1801_0073Interface.MODULES[module] + "dDUPLFEEnable_INFO", 0, 0, 5, 10, 2);
        chk.setFramed(false);

        // dDUPLFELevel
        owner.insertItem_2(pnlLFE, XVP1801_0073Interface.MODULES[module] + "dDUPLFELevel", XVP1801_0073Interface.MODULES[module] + "dDUPLFELevel_INFO", 5, 0, 5, 10, 5);

        lblVersion = new JLabel();
        lblVersion.setHorizontalAlignment(SwingConstants.LEFT);
        add(lblVersion, new MTGridLayoutConstraint(0, 4, 2, 18));
        lblVersion.setFont(MTBeanConstants.fnt10);

        lblDolbyVersionSupported = new JLabel();
        lblDolbyVersionSupported.setHorizontalAlignment(SwingConstants.LEFT);
        add(lblDolbyVersionSupported, new MTGridLayoutConstraint(0, 26, 2, 40));
        lblDolbyVersionSupported.setFont(MTBeanConstants.fnt10);

    }

    /**
     *  Picks the main and small images from the current processing state and repaints.
     */
    private void refreshImage() {
        // pnlUpMax
        if (dupImage == 0) {
            idxMainImage = IDX_IMG_OFF;
        }else if (dupImage == 1) {
            idxMainImage = IDX_IMG_PASS;
        }else if (dupImage == 2) {
            idxMainImage = IDX_IMG_UPMIX;
        } else {
            idxMainImage = IDX_IMG_AUTO;
        }

        // The overlay is used only for upmaxType 1. A dDUPUpMixEnable value of 3 picks the auto
        // label and 4 picks the meta image; any other value, including -1 from a failed read,
        // shows none.
        idxSmallImage = -1;
        if (upmaxType == 1) {
            // get it
            int dupConfig = getProxyParam(XVP1801_0073Interface.MODULES[module] + "dDUPUpMixEnable");

            if (dupConfig == 3) {
                idxSmallImage = IDX_IMG_SMALL_AUTO;
            }else if (dupConfig == 4) {
                idxSmallImage = IDX_IMG_SMALL_META;
            }
        }

        pnlUpMax.repaint();
    }


    /**
     * Drops the owner reference. After this, getProxyParam calls fail, are logged and return -1.
     */
    public void cleanUp() {
        owner = null;
    }


    /**
     *
     * @param source ValueGetSupported
     * @param changedType int
     */
    public void valueChanged(ValueGetSupported source, int changedType) {
        // Dispatches by object identity on which combo fired, and ignores any other source.
        if (source == cmbOutChannels) {
            refreshOutChannels();
        }else if (source == cmbUpmixMode) {
            refreshImage();
        }
    }

    private void refreshOutChannels() {
        // The output channel value indexes OUTPUT_CHANNEL_NAMES, and the chosen row must hold at
        // least six names, one per label. A result of -1 leaves the current texts unchanged.
        int outChannels = getProxyParam(XVP1801_0073Interface.MODULES[module] + "dOutChannel");

        if (outChannels != -1) {
            String[] names = XVP1801_0073Interface.OUTPUT_CHANNEL_NAMES[outChannels];

            for (int i = 0; i < lblOut.length; i++) {
                lblOut[i].setText(names[i]);
            }
        }
    }


    /**
     *  Loads the panel images into the shared image map.
     */
    static class ImageLoader extends Component {
        /**
         * MediaTracker needs a Component, which is why this loader extends Component. Each image
         * is waited for before the next one is added. An interrupt ends the loop, which leaves the
         * later images out of mapImages.
         */
        void loadImages() {
            MediaTracker tracker = new MediaTracker(this);
            for (int i = 0; i < imageNames.length; i++) {
                Integer index = new Integer(i);
                ImageIcon img = new ImageIcon(this.getClass().getResource("/com/briberia/icontrol/images/" + imageNames[i]));
                tracker.addImage(img.getImage(), 0);
                try {
                    tracker.waitForID(0);
                } catch (InterruptedException e) {
                    log.error("ImageLoader.loadImages", e);
                    return;
                }
                mapImages.put(index, img.getImage());
            } // for
        } // loadImages
    }

    /**
     *  Paints the selected main image and optional small image.
     */
    class ImagePanelUI extends PanelUI {
        /**
         *
         * @param g Graphics
         * @param c JComponent
         */
        public void paint(Graphics g, JComponent c) {
            // A zero-sized panel is not painted at all.
            if (c.getWidth() == 0 || c.getHeight() == 0) {
                return;
            }

            // The main image goes at (0, 4). The overlay is drawn after it at (140, 35), so it
            // appears on top.
            drawImage(DUP701Panel2.this.idxMainImage, 0, 4, g);

            // draw small image
            if (DUP701Panel2.this.idxSmallImage != -1) {
                drawImage(DUP701Panel2.this.idxSmallImage, 140, 35, g);
            }
        }

        void drawImage(int idx, int x, int y, Graphics g) {
            // Images missing from the map, for example after an interrupted load, are simply not
            // drawn.
            Image image = (Image) mapImages.get(new Integer(idx));
            if (image != null) {
                g.drawImage(image, x, y, null);
            }
        }

    }


    /**
     *  Updates the image when the current processing parameter changes.
     */
    class Adapter implements ProxyProcessorListener {

        public void newVal(String key, Object val) {
            // Only the current-processing key is handled, and newInfo ignores info updates. The
            // value is cast to Integer without the constructor's range check, so any value above 2
            // shows the AutoMAX image.
            if (key.equals(XVP1801_0073Interface.MODULES[module] + "dDUPCurrentProc")) {
                dupImage = ((Integer) val).intValue();
                refreshImage();
                pnlUpMax.repaint();
            }
        }

        public void newInfo(String key, Object val) {}
    }

}
