package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.color.YCbCrPaletteBasic;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.color.YCbCrPaletteSource;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.common.gui.DynamicALMDisplay;
import com.briberia.icontrol.common.gui.DynamicRALMDisplay;
import com.briberia.icontrol.densite.interfaces.HCO1821_0066Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.SlateOverlayPanel;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.metal.MetalLabelUI;

public class HCO1831_67 extends MultiMenuCollapsablePanel implements HCO1821_0066Interface, OptionPanelListener, ActionListener, SelectionListener, AudioScaleControlParent, CustomizedTextProvider, ChangeListener, YCbCrPaletteListener, SlateOverlayPanel.Listener {

	private int[] workingFormat;
	private int[] lastWorkingFormat;
	private boolean allDataInProgress;

	/**
	 * 0 in1 to out
	 * 1 in2 to out
	 */
	private int inToOut;

	private JButton btnTake;

	private int payLoad;

    private DynamicALMDisplay dynaAlmDisplay1;
    private DynamicALMDisplay dynaAlmDisplay2;

    private DynamicRALMDisplay dynaRalmDisplay1;
    private DynamicRALMDisplay dynaRalmDisplay2;


    private JButton btnStartAlm18;
    private JButton btnStartAlm916;

    private SlateOverlayPanel slate;
    private SlateOverlayPanel overlay;
    private SlateOverlayPanel fail;

    private static final int[] WIDTH_SCREEN;
    private static final int[] HEIGHT_SCREEN;

    private static final double[] GAP;
    private static final double[] GAPIN;

    private static final Font FDiaolg;
    private static final Font FInside;

    private JButton btnBg_Slate;
    private JLabel lblSampleBg_Slate;

    private JButton btnBg_Fail;
    private JLabel lblSampleBg_Fail;

    private YCbCrPaletteBasic yCbCrSelector_Slate;
    private YCbCrPaletteBasic yCbCrSelector_Fail;

    /**
     * [y, cb, cr] as sent by the device.
     */
    private int[] yCbCrColor_Slate = {16, 0, 0};
    private int[] yCbCrColor_Fail = {16, 0, 0};

    private int overlayPosition;

    private JButton btnShowSlate;
    private JButton btnShowFail;
    private JButton btnShowOveraly;

    private String slateText;
    private String overlayText;
    private String failText;

    private SlateOverlayPanel.SlateOverlayDialog slateDialog;
    private SlateOverlayPanel.SlateOverlayDialog overlayDialog;
    private SlateOverlayPanel.SlateOverlayDialog failDialog;

    public static final int[] BASIC_FORMATS;


    private ControlButton tglIn1;
    private ControlButton tglIn2;
    private ControlButton tglSlate;
    private ControlButton tglOverlay;

    private int overlayEnable;
    private int slateEnable;

    /**
     * Splits the 32-byte meter message into the ALM and RALM display data
     * @param data
     */
    private void refreshMeter(byte[] data) {
        // Only an exact 32-byte message is used; anything else is ignored. Bytes 16-31 feed the
        // two ALM displays (8 bytes each). Bytes 0-7 feed RALM display 1 and bytes 8-15 feed RALM
        // display 2, as 4 rows of 2 bytes each.
        if (data.length != 32) {
            return;
        }

        byte[] bComp = new byte[16];

        System.arraycopy(data, 16, bComp, 0, 16);

        byte[] displayData1 = new byte[8];
        System.arraycopy(bComp, 0, displayData1, 0, 8);

        byte[] displayData2 = new byte[8];
        System.arraycopy(bComp, 8, displayData2, 0, 8);

        dynaAlmDisplay1.setData(displayData1);
        dynaAlmDisplay2.setData(displayData2);

        // Every row starts with the same constant bytes; only bytes 4, 5 and 8 carry meter data.
        byte[][] contents = new byte[4][9];

        int msgIdx = 0;
        for (int i = 0; i < 4; i++) {
            contents[i][0] = (byte) 0x89;
            contents[i][1] = 0x01;
            contents[i][2] = (byte) 0x98;
            contents[i][3] = 0x00;
            // The low 6 bits of each byte of a pair become the two values; the top 2 bits of both
            // are packed into byte 8, the first byte's into bits 3-2 and the second's into bits
            // 1-0. For example, 0xC5 and 0x42 give values 0x05 and 0x02, and byte 8 becomes 0x0C |
            // 0x01 = 0x0D.
            contents[i][4] = (byte) (data[msgIdx] & 0xFF & 0x3F);
            contents[i][5] = (byte) (data[msgIdx + 1] & 0xFF & 0x3F);
            contents[i][6] = 0x00;
            contents[i][7] = 0x00;
            contents[i][8] =
                    (byte) (
                            (((data[msgIdx] & 0xFF & 0xC0) >> 4)
                                    |
                                    (data[msgIdx + 1] & 0xFF & 0xC0) >> 6)
                    );  // color
            msgIdx += 2;
        }

        dynaRalmDisplay1.setData(contents);

        // Right
        contents = new byte[4][9];

        // msgIdx continues from 8 here, so the right display reads bytes 8-15.
        for (int i = 0; i < 4; i++) {
            contents[i][0] = (byte) 0x89;
            contents[i][1] = 0x01;
            contents[i][2] = (byte) 0x98;
            contents[i][3] = 0x00;
            contents[i][4] = (byte) (data[msgIdx] & 0xFF & 0x3F);
            contents[i][5] = (byte) (data[msgIdx + 1] & 0xFF & 0x3F);
            contents[i][6] = 0x00;
            contents[i][7] = 0x00;
            contents[i][8] =
                    (byte) (
                            (((data[msgIdx] & 0xFF & 0xC0) >> 4)
                                    |
                                    (data[msgIdx + 1] & 0xFF & 0xC0) >> 6)
                    );  // color
            msgIdx += 2;
        }

        dynaRalmDisplay2.setData(contents);

    }


    /**
     * dezactiveaza sau activeaza controlul alarmei din instrument
     * @param en
     */
    private void processDynamicAlmEnabled(int en) {
        // The alarm buttons are enabled only when en is 0. All displays are reset to idle either
        // way.
        btnStartAlm18.setEnabled(en == 0);
        btnStartAlm916.setEnabled(en == 0);

        dynaAlmDisplay1.setIdle();
        dynaAlmDisplay2.setIdle();

        dynaRalmDisplay1.setIdle();
        dynaRalmDisplay2.setIdle();
    }


    /**
     * Label UI that fills the whole label with its background color
     */
    public class XLabelUI extends MetalLabelUI {

        @Override
        public void paint(Graphics g, JComponent c) {
            // The whole label is filled with its background before the normal paint, so the text
            // is drawn over the chosen color.
            g.setColor(c.getBackground());
            g.fillRect(c.getX(), c.getY(), c.getWidth(), c.getHeight());

            super.paint(g, c);
        }

    }


    private void setupSlateOverlay() throws Exception {

        final JPanel pnl = insertTab(10, "Slate / Overlay", 3, 1);

        final JPanel pnlSSlate = createGroupPane(pnl, "Service Slate", 1, 2, 0, 0, 1, 1);
        final JPanel pnlFSlate = createGroupPane(pnl, "Failure Slate", 1, 2, 1, 0, 1, 1);
        final JPanel pnlOverlay = createGroupPane(pnl, "Overlay", 1, 2, 2, 0, 1, 1);

        slate = new SlateOverlayPanel(1, GAPIN, FInside);
        overlay = new SlateOverlayPanel(0, GAPIN, FInside);
        fail = new SlateOverlayPanel(1, GAPIN, FInside);

        slate.setSlateBackgroundColor(Color.BLUE);
        fail.setSlateBackgroundColor(Color.BLUE);

        pnlSSlate.add(slate, new MTGridLayoutConstraint(0, 1, 1, 1));
        pnlFSlate.add(fail, new MTGridLayoutConstraint(0, 1, 1, 1));
        pnlOverlay.add(overlay, new MTGridLayoutConstraint(0, 1, 1, 1));

        final JPanel pnlSlateControls = new JPanel();
        pnlSlateControls.setLayout(new MTGridLayout(10, 10));
        pnlSSlate.add(pnlSlateControls, new MTGridLayoutConstraint(0, 0, 1, 1));

        // One UI instance is shared by both color sample labels.
        final XLabelUI ui = new XLabelUI();

        JPanel pnlBG = createGroupPane(pnlSlateControls, "Background color", 10, 11, 0, 0, 4, 10);

        lblSampleBg_Slate = createColorLabel(ui);
        pnlBG.add(lblSampleBg_Slate, new MTGridLayoutConstraint(0, 0, 10, 5));

        btnBg_Slate = new JButton("Change...");
        btnBg_Slate.setFont(MTBeanConstants.fnt10);
        btnBg_Slate.addActionListener(this);
        pnlBG.add(btnBg_Slate, new MTGridLayoutConstraint(0, 6, 10, 5));

        btnShowSlate = new JButton("Edit Text..");
        btnShowSlate.setFont(MTBeanConstants.fnt10);
        btnShowSlate.addActionListener(this);
        pnlSlateControls.add(btnShowSlate, new MTGridLayoutConstraint(4, 2, 2, 6));

        final JPanel pnlFailControls = new JPanel();
        pnlFailControls.setLayout(new MTGridLayout(10, 10));
        pnlFSlate.add(pnlFailControls, new MTGridLayoutConstraint(0, 0, 1, 1));

        // vFailEnabled
        MTComboBox cmb = (MTComboBox)insertItem(pnlFailControls, "vFailEnabled", "vFailEnabled_INFO", 7, 0, 2, 9, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(3, 2);

        JPanel pnlBGFail = createGroupPane(pnlFailControls, "Background color", 10, 11, 0, 0, 4, 10);

        lblSampleBg_Fail = createColorLabel(ui);
        pnlBGFail.add(lblSampleBg_Fail, new MTGridLayoutConstraint(0, 0, 10, 5));

        btnBg_Fail = new JButton("Change...");
        btnBg_Fail.setFont(MTBeanConstants.fnt10);
        btnBg_Fail.addActionListener(this);
        pnlBGFail.add(btnBg_Fail, new MTGridLayoutConstraint(0, 6, 10, 5));

        btnShowFail = new JButton("Edit Text..");
        btnShowFail.setFont(MTBeanConstants.fnt10);
        btnShowFail.addActionListener(this);
        pnlFailControls.add(btnShowFail, new MTGridLayoutConstraint(4, 2, 2, 6));

        final JPanel pnlOverlayControls = new JPanel();
        pnlOverlayControls.setLayout(new MTGridLayout(10, 10));
        pnlOverlay.add(pnlOverlayControls, new MTGridLayoutConstraint(0, 0, 1, 1));

        btnShowOveraly = new JButton("Edit Text..");
        btnShowOveraly.setFont(MTBeanConstants.fnt10);
        btnShowOveraly.addActionListener(this);
        pnlOverlayControls.add(btnShowOveraly, new MTGridLayoutConstraint(4, 2, 2, 6));

        // vOverlayPosition
        cmb = new MTComboBox();
        cmb.setParamID("vOverlayPosition");
        cmb.setParamIDInfo("vOverlayPosition_INFO");
        cmb.setCellsForComponents(0, 1);
        cmb.setFramed(true);
        pnlOverlayControls.add(cmb, new MTGridLayoutConstraint(6, 2, 3, 6));
        cmb.setTitle("Overlay Position");
        super.components.add(cmb);

        overlay.init("");
        slate.init("");
        fail.init("");

        // The embedded previews are read-only; text is edited through the dialogs opened by the
        // Edit Text buttons.
        slate.getTextComponent().setEditable(false);

        fail.getTextComponent().setEditable(false);

        overlay.getTextComponent().setEditable(false);

    }

    private JLabel createColorLabel(XLabelUI ui) {
        final JLabel lbl = new JLabel();
        lbl.setOpaque(true);
        lbl.setBorder(BorderFactory.createEtchedBorder());

        lbl.setUI(ui);

        lbl.setFont(MTBeanConstants.fnt10);
        lbl.setHorizontalAlignment(SwingConstants.CENTER);

        return lbl;
    }

    /**
     * Height follows the screen aspect ratio of the current format and is truncated to int. With a
     * 1920x1080 entry, a width of 395 gives 395 / 1.777... = 222.
     */
    private Dimension getDim(double initialWidth) {
        final Dimension d = new Dimension();
        int idxFormat = getFormatIdx();
        double hvFactor = (WIDTH_SCREEN[idxFormat] * 1.0) / HEIGHT_SCREEN[idxFormat];

        int w = (int)initialWidth;
        int h = (int)(w / hvFactor);

        d.width = w;
        d.height = h;

        return d;
    }

    private void openBGDialog_Slate() {
        int wFormat = getWorkingFormat();
        // This field is non-null only while showDialog runs. processBGColor_Slate relies on that
        // to push colors coming from the device into the open palette.
        yCbCrSelector_Slate = new YCbCrPaletteBasic(new int[]{-16,  239, -128, 127, -128, 127}, new int[]{1, 254, 1, 254, 1, 254}, wFormat <= 1 ? 3 : 2);
        yCbCrSelector_Slate.setStep(1);
        yCbCrSelector_Slate.setYCbCrPaletteListener(this);
        yCbCrSelector_Slate.showDialog(this, "Background Colors", yCbCrColor_Slate);
        yCbCrSelector_Slate = null;
    }

    void bgColorUpdate_Slate(Object val) {
        // The value is always stored. During a full data load, applying it to the display is
        // deferred.
        yCbCrColor_Slate = (int[])(int[])val;  //[y, cb, cr]
        if (allDataInProgress) {
            return;
        }

        processBGColor_Slate();

    }

    void processBGColor_Slate() {
        int[] rgb = getSlateBGColor(yCbCrColor_Slate);
        // rgb[3] == 1 marks a valid conversion. Otherwise each component is clamped with
        // checkRange before building the Color, because Color rejects values outside 0-255, and
        // the sample label reports the problem.
        if (rgb[3] == 1) {

            //  set up
            Color c = new Color(rgb[0], rgb[1], rgb[2]);
            slate.setSlateBackgroundColor(c);

            lblSampleBg_Slate.setBackground(c);
            lblSampleBg_Slate.setText(null);

        } else {

            //  set up
            Color c = new Color(YCbCrPaletteBasic.checkRange(rgb[0]), YCbCrPaletteBasic.checkRange(rgb[1]), YCbCrPaletteBasic.checkRange(rgb[2]));
            slate.setSlateBackgroundColor(c);

            lblSampleBg_Slate.setBackground(c);
            lblSampleBg_Slate.setText("Invalid RGB");
        }
        if (yCbCrSelector_Slate != null) {
            yCbCrSelector_Slate.setYCbCrColor(yCbCrColor_Slate);
        }
    }

    private void openBGDialog_Fail() {
        int wFormat = getWorkingFormat();
        // This field is non-null only while showDialog runs. processBGColor_Fail relies on that to
        // push colors coming from the device into the open palette.
        yCbCrSelector_Fail = new YCbCrPaletteBasic(new int[]{-16,  239, -128, 127, -128, 127}, new int[]{1, 254, 1, 254, 1, 254}, wFormat <= 1 ? 3 : 2);
        yCbCrSelector_Fail.setStep(1);
        yCbCrSelector_Fail.setYCbCrPaletteListener(this);
        yCbCrSelector_Fail.showDialog(this, "Background Colors", yCbCrColor_Fail);
        yCbCrSelector_Fail = null;
    }

    void bgColorUpdate_Fail(Object val) {
        // The value is always stored. During a full data load, applying it to the display is
        // deferred.
        yCbCrColor_Fail = (int[])(int[])val;  //[y, cb, cr]
        if (allDataInProgress) {
            return;
        }

        processBGColor_Fail();

    }

    void processBGColor_Fail() {
        int[] rgb = getSlateBGColor(yCbCrColor_Fail);    //  get RGB
        // rgb[3] == 1 marks a valid conversion. Otherwise each component is clamped with
        // checkRange before building the Color, because Color rejects values outside 0-255, and
        // the sample label reports the problem.
        if (rgb[3] == 1) {

            //  set up
            Color c = new Color(rgb[0], rgb[1], rgb[2]);
            fail.setSlateBackgroundColor(c);

            lblSampleBg_Fail.setBackground(c);
            lblSampleBg_Fail.setText(null);

        } else {

            //  set up
            Color c = new Color(YCbCrPaletteBasic.checkRange(rgb[0]), YCbCrPaletteBasic.checkRange(rgb[1]), YCbCrPaletteBasic.checkRange(rgb[2]));
            fail.setSlateBackgroundColor(c);

            lblSampleBg_Fail.setBackground(c);
            lblSampleBg_Fail.setText("Invalid RGB");
        }
        if (yCbCrSelector_Fail != null) {
            yCbCrSelector_Fail.setYCbCrColor(yCbCrColor_Fail);
        }
    }

    private int[] getSlateBGColor(int[] yCbCr) {

        // With no stored color, a valid blue is returned, which matches the initial slate
        // background.
        if (yCbCr == null) {
            return new int[]{0, 0, 255, 1};
        }

        int wFormat = getWorkingFormat();
        // Y is offset by 16 and Cb/Cr by 128 before conversion. The default {16, 0, 0} becomes (0,
        // -128, -128).
        int[] rgb = YCbCrPaletteBasic.getRGB(yCbCr[0] - 16, yCbCr[1] - 128, yCbCr[2] - 128, 1, wFormat <= 1 ? 3 : 2);
        return rgb;
    }

    public void updateYCbCr(YCbCrPaletteSource src, int[] yCbCr) {
        // The source is matched by identity with the open palette. Exceptions are swallowed, so a
        // failed set leaves the previous color on the device.
        if (src == yCbCrSelector_Slate) {
            try {
                setParameter("vBG_COLOR", "SET", yCbCr);
            } catch (Exception ex) {
            }
        } else if (src == yCbCrSelector_Fail) {
            try {
                setParameter("vBG_COLOR_Fail", "SET", yCbCr);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * When the working format of the selected input is 0x0D, the last working format is used
     * instead. The result is then remapped through BASIC_FORMATS, so it must be a valid index into
     * that table.
     */
    private int getWorkingFormat() {
        int wFormat = 0;
        if (workingFormat[inToOut] == 0x0D) {
            wFormat = lastWorkingFormat[inToOut];
        } else {
            wFormat = workingFormat[inToOut];
        }
        wFormat = BASIC_FORMATS[wFormat];       //  re map formats
        return wFormat;
    }

    private void showSlate() {
        final SlateOverlayPanel slate = new SlateOverlayPanel(1, GAP, FDiaolg);

        int[] x = getSlateBGColor(yCbCrColor_Slate);
        slate.setSlateBackgroundColor(new Color(x[0], x[1], x[2]));

        Dimension d = getDim(395.0);
        // Width adds the frame on both sides; height adds the title bar and one frame. The extra
        // 30 pixels are added on top of that.
        int w = d.width + 2 * MTBeanConstants.WIDTH_FRAME;
        int h = d.height + MTBeanConstants.TITLE_BAR_HEIGHT + MTBeanConstants.WIDTH_FRAME;
        slate.init(slateText);

        // The dialog reference stays set while the dialog is shown, so setText and the refresh
        // methods can recognise it. It is cleared once setVisible returns.
        slateDialog = new SlateOverlayPanel.SlateOverlayDialog(this, slate, "Slate", true, this);
        slate.setBounds(MTBeanConstants.WIDTH_FRAME, MTBeanConstants.TITLE_BAR_HEIGHT, d.width, d.height);

        slateDialog.setSize(w, h + 30);
        slateDialog.setVisible(true);

        slate.cleanUp();
        slateDialog = null;
    }

    private void showFail() {
        final SlateOverlayPanel fail = new SlateOverlayPanel(1, GAP, FDiaolg);

        int[] x = getSlateBGColor(yCbCrColor_Fail);
        fail.setSlateBackgroundColor(new Color(x[0], x[1], x[2]));

        Dimension d = getDim(395.0);
        int w = d.width + 2 * MTBeanConstants.WIDTH_FRAME;
        int h = d.height + MTBeanConstants.TITLE_BAR_HEIGHT + MTBeanConstants.WIDTH_FRAME;
        fail.init(failText);

        failDialog = new SlateOverlayPanel.SlateOverlayDialog(this, fail, "Failure slate", true, this);
        fail.setBounds(MTBeanConstants.WIDTH_FRAME, MTBeanConstants.TITLE_BAR_HEIGHT, d.width, d.height);

        failDialog.setSize(w, h + 30);
        failDialog.setVisible(true);

        fail.cleanUp();
        failDialog = null;


        fail.getTextComponent().repaint();
    }

    private void showOverlay() {
        final SlateOverlayPanel overlay = new SlateOverlayPanel(0, GAP, FDiaolg);

        Dimension d = getDim(395.0);
        int w = d.width + 2 * MTBeanConstants.WIDTH_FRAME;
        int h = d.height + MTBeanConstants.TITLE_BAR_HEIGHT + MTBeanConstants.WIDTH_FRAME;
        overlay.init(overlayText);

        // The parameter value 1 maps to panel position 0, and any other value maps to 1.
        // refreshOverlayPosition uses the same mapping.
        overlay.setOverlayPosition(overlayPosition == 1 ? 0 : 1);

        overlayDialog = new SlateOverlayPanel.SlateOverlayDialog(this, overlay, "Overlay", true, this);
        overlay.setBounds(MTBeanConstants.WIDTH_FRAME, MTBeanConstants.TITLE_BAR_HEIGHT, d.width, d.height);

        overlayDialog.setSize(w, h + 30);
        overlayDialog.setVisible(true);

        overlay.cleanUp();
        overlayDialog = null;

        overlay.getTextComponent().repaint();
    }

    /**
     * called by dialog to send the text
     * @param source
     * @param text
     */
    public void setText(SlateOverlayPanel.SlateOverlayDialog source, String text) {
        // The text is trimmed of trailing CR/LF, then every remaining CR is dropped while LFs are
        // kept, and a 0x00 terminator is added. For example, "AB\r\nC\r\n" (7 bytes) becomes A B
        // \n C 0x00 (5 bytes). Empty text sends a single 0x00. The bytes use the platform default
        // charset.
        byte[] b = text.getBytes();
        int count = 0;

        for (int i = b.length - 1; i >= 0 && (b[i] == 0x0D || b[i] == 0x0A); i--) { //  EOM
            count++;
        }

        byte[] nb = new byte[b.length - count];
        System.arraycopy(b, 0, nb, 0, nb.length);

        // count the CRs to drop
        count = 0;
        for (int i = 0; i < nb.length; i++) {
            if (nb[i] == 0x0D) {
                count++;
            }
        }

        byte[] toSend = new byte[nb.length - count + 1];    // +1 to include the trailer

        int idx = 0;
        for (int i = 0; i < nb.length; i++) {
            if (nb[i] != 0x0D) {
                toSend[idx++] = nb[i];
            }
        }

        toSend[toSend.length - 1] = 0x00;
        String key = null;
        // The dialog is matched by identity against the one currently open, which decides the
        // parameter key. Text from any other source is dropped.
        if (source == slateDialog) {
            key = "vSlateText";
        } else if (source == failDialog) {
            key = "vFailText";
        } else if (source == overlayDialog) {
            key = "vOverlayText";
        }
        if (key != null) {
            try {
                setParameter(key, "SET", toSend);
            } catch (Exception ex) {
                log.error("setText", ex);
            }
        }

    }

    private void refreshSlateText() {
        // Skipped during a full data load; the open dialog, if any, is updated along with the tab
        // preview.
        if (allDataInProgress) {
            return;
        }

        slate.getTextComponent().setText(slateText);
        slate.refreshText();
        if (slateDialog != null) {
            slateDialog.getSlateOverlayPanel().getTextComponent().setText(slateText);
            slateDialog.getSlateOverlayPanel().refreshText();
        }
    }


    /**
     * controleza textura din campul "Failure Slate"
     */
    private void refreshFailText() {
        if (allDataInProgress) {
            return;

        }

        fail.getTextComponent().setText(failText);
        if (failDialog != null) {
            failDialog.getSlateOverlayPanel().getTextComponent().setText(failText);
            failDialog.getSlateOverlayPanel().refreshText();
        }


    }

    private void refreshOverlayPosition() {

        if (allDataInProgress) {
            return;
        }

        overlay.setOverlayPosition(overlayPosition == 1 ? 0 : 1);
        if (overlayDialog != null) {
            overlayDialog.getSlateOverlayPanel().setOverlayPosition(overlayPosition == 1 ? 0 : 1);
        }
    }

    private void refreshOverlayText() {
        if (allDataInProgress) {
            return;
        }

        overlay.getTextComponent().setText(overlayText);
        overlay.refreshText();
        overlay.repaint();
        if (overlayDialog != null) {
            overlayDialog.getSlateOverlayPanel().getTextComponent().setText(overlayText);
            overlayDialog.getSlateOverlayPanel().refreshText();
        }
    }

    private void processControlButtons() {
        if (allDataInProgress) {
            return;
        }

        // Exactly one input button is on when inToOut is 0 or 1. Any other value leaves both off.
        tglIn1.setState(inToOut == 0 ? 1 : 0);
        tglIn2.setState(inToOut == 1 ? 1 : 0);

        processPreview();
    }

    private void activeControlButton() {
        // All routing controls are usable only when payLoad is 0.
        boolean act = payLoad == 0; // OK

        tglIn1.setEnabled(act);
        tglIn2.setEnabled(act);
        tglSlate.setEnabled(act);
        tglOverlay.setEnabled(act);

        btnTake.setEnabled(act);

        tglIn1.forceEnable(act);
        tglIn2.forceEnable(act);
        tglSlate.forceEnable(act);
        tglOverlay.forceEnable(act);

        // The slate button is also greyed by color, in addition to being disabled.
        tglSlate.setForeground(act ? MTBeanConstants.TEXTFIELD_FORECOLOR : Color.GRAY.brighter());

    }

    private void processOverlayButton() {
        // Any nonzero overlayEnable turns the button on.
        tglOverlay.setState(overlayEnable == 0 ? 0 : 1);
        tglOverlay.repaint();
        processPreview();
    }

    private void processSlateButton() {
        // Only 1 turns the slate on. While it is on, the input buttons cannot be selected.
        boolean b = slateEnable == 1;
        tglSlate.setState(b ? 1 : 0);
        tglIn1.setUnselectableState(b);
        tglIn2.setUnselectableState(b);
        // This call returns early during a full data load, so the input buttons and preview are
        // not refreshed then.
        processControlButtons();
    }
}
