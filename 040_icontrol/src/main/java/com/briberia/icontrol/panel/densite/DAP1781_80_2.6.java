package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.TextField2;
import com.briberia.icontrol.densite.interfaces.DAP1781_0080Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class DAP1781_80_2
    extends MultiMenuCollapsablePanel
    implements DAP1781_0080Interface, AudioScaleControlParent,
    ActionListener, TextField2.Listener, ChangeListener, OptionPanelListener, CustomizedTextProvider
{
    /**
     * The index matches chSrc, chDst and the per-channel parameter arrays used in the loop below.
     */
    private static final String[] CHANNEL_ST_NAMES = new String[]
        {
            "AES OUT 1L", "AES OUT 1R", "AES OUT 2L", "AES OUT 2R",
            "AES OUT 3L", "AES OUT 3R", "AES OUT 4L", "AES OUT 4R"
        };
    TextField2[] chSrc;
    TextField2[] chDst;
    JLabel[] lblUSE;
    JLabel[] lblPCM;
    JLabel[] lblEmphasis;
    JLabel[] lblFREQ_MODE;
    JLabel[] lblSAMP_FREQ;
    JLabel[] lblMODE;
    JLabel[] lblUSER_BIT;
    JLabel[] lblAUX_BITS;
    JLabel[] lblWORD_LEN;
    JLabel[] lblWORD_REF;
    JLabel[] lblSrc;
    JLabel[] lblDst;
    private int[] aesStatus;
    private Object[] aesChStatus;

    // Document that accepts at most 4 characters (source/destination ID).
    class SrcDestChannelDocument extends PlainDocument {
        public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
            if (str == null) {
                return;
            }
            int len = getLength();
            // The whole insert is rejected when the result would exceed 4 characters; nothing is
            // truncated. Pasting "ABCDE" into an empty field inserts nothing, and typing into a
            // field that already holds "ABCD" is ignored. Null text is also ignored.
            if (len > 4 || (len + str.length()) > 4) {
                return;
            }
            super.insertString(offs, str, a);
        }
    }


    private void setupChannelStatus() throws Exception {
        JPanel pnl = insertTab(9, "Channel Status", 12, 4);
        JTabbedPane audioPane;

        audioPane = new JTabbedPane();
        audioPane.setFont(MTBeanConstants.fnt10);
        pnl.add(audioPane, new MTGridLayoutConstraint(0, 0, 12, 4));

        // All label arrays hold 8 channels, split across the two status tabs. updateChannelStatus
        // indexes them by channel, so it needs setupChannelStatus to have run first.
        lblUSE = new JLabel[8];
        lblPCM = new JLabel[8];
        lblEmphasis = new JLabel[8];
        lblFREQ_MODE = new JLabel[8];
        lblSAMP_FREQ = new JLabel[8];
        lblMODE = new JLabel[8];
        lblUSER_BIT = new JLabel[8];
        lblAUX_BITS = new JLabel[8];
        lblWORD_LEN = new JLabel[8];
        lblWORD_REF = new JLabel[8];
        lblSrc = new JLabel[8];
        lblDst = new JLabel[8];

        JPanel pnlStatus;
        JLabel lbl;
        int i;

        pnlStatus = createTab(audioPane, "Status AES1-2", 15, 5);

        // Channels 0-3 go on the first tab at rows 1-4. Row 0 is left for the column headings
        // added after the loop.
        i = 0;
        while (i < 4) {
            lbl = createLabel(BevelBorder.RAISED, SwingConstants.CENTER);
            lbl.setText(CH_NAME[i]);
            pnlStatus.add(lbl, new MTGridLayoutConstraint(0, 1 + i, 1, 1));

            lblUSE[i] = createLabel(BevelBorder.LOWERED, SwingConstants.CENTER);
            pnlStatus.add(lblUSE[i], new MTGridLayoutConstraint(1, 1 + i, 1, 1));

            lblPCM[i] = createLabel(BevelBorder.LOWERED, SwingConstants.CENTER);
            pnlStatus.add(lblPCM[i], new MTGridLayoutConstraint(2, 1 + i, 1, 1));

            lblEmphasis[i] = createLabel(BevelBorder.LOWERED, SwingConstants.CENTER);
            pnlStatus.add(lblEmphasis[i], new MTGridLayoutConstraint(3, 1 + i, 1, 1));

            lblFREQ_MODE[i] = createLabel(BevelBorder.LOWERED, SwingConstants.CENTER);
            pnlStatus.add(lblFREQ_MODE[i], new MTGridLayoutConstraint(4, 1 + i, 1, 1));

            lblSAMP_FREQ[i] = createLabel(BevelBorder.LOWERED, SwingConstants.CENTER);
            pnlStatus.add(lblSAMP_FREQ[i], new MTGridLayoutConstraint(5, 1 + i, 1, 1));

            lblMODE[i] = createLabel(BevelBorder.LOWERED, SwingConstants.CENTER);
            pnlStatus.add(lblMODE[i], new MTGridLayoutConstraint(6, 1 + i, 1, 1));

            lblUSER_BIT[i] = createLabel(BevelBorder.LOWERED, SwingConstants.CENTER);
            pnlStatus.add(lblUSER_BIT[i], new MTGridLayoutConstraint(7, 1 + i, 1, 1));

            lblAUX_BITS[i] = createLabel(BevelBorder.LOWERED, SwingConstants.CENTER);
            pnlStatus.add(lblAUX_BITS[i], new MTGridLayoutConstraint(8, 1 + i, 1, 1));

            lblWORD_LEN[i] = createLabel(BevelBorder.LOWERED, SwingConstants.CENTER);
            pnlStatus.add(lblWORD_LEN[i], new MTGridLayoutConstraint(9, 1 + i, 1, 1));

            lblWORD_REF[i] = createLabel(BevelBorder.LOWERED, SwingConstants.CENTER);
            pnlStatus.add(lblWORD_REF[i], new MTGridLayoutConstraint(10, 1 + i, 1, 1));

            lblSrc[i] = createLabel(BevelBorder.LOWERED, SwingConstants.CENTER);
            pnlStatus.add(lblSrc[i], new MTGridLayoutConstraint(11, 1 + i, 1, 1));

            lblDst[i] = createLabel(BevelBorder.LOWERED, SwingConstants.CENTER);
            pnlStatus.add(lblDst[i], new MTGridLayoutConstraint(12, 1 + i, 1, 1));

            i++;
        }

        lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
        lbl.setText("USE");
        pnlStatus.add(lbl, new MTGridLayoutConstraint(1, 0, 1, 1));

        lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
        lbl.setText("PCM");
        pnlStatus.add(lbl, new MTGridLayoutConstraint(2, 0, 1, 1));

        lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
        lbl.setText("Emphasis");
        pnlStatus.add(lbl, new MTGridLayoutConstraint(3, 0, 1, 1));

        lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
        lbl.setText("Freq. Mode");
        pnlStatus.add(lbl, new MTGridLayoutConstraint(4, 0, 1, 1));

        lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
        lbl.setText("Samp. Freq.");
        pnlStatus.add(lbl, new MTGridLayoutConstraint(5, 0, 1, 1));

        lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
        lbl.setText("Chan. Mode");
        pnlStatus.add(lbl, new MTGridLayoutConstraint(6, 0, 1, 1));

        lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
        lbl.setText("User Bits");
        pnlStatus.add(lbl, new MTGridLayoutConstraint(7, 0, 1, 1));

        lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
        lbl.setText("Aux Bits");
        pnlStatus.add(lbl, new MTGridLayoutConstraint(8, 0, 1, 1));

        lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
        lbl.setText("Word Len.");
        pnlStatus.add(lbl, new MTGridLayoutConstraint(9, 0, 1, 1));

        lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
        lbl.setText("Reference");
        pnlStatus.add(lbl, new MTGridLayoutConstraint(10, 0, 1, 1));

        lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
        lbl.setText("Source ID");
        pnlStatus.add(lbl, new MTGridLayoutConstraint(11, 0, 1, 1));

        lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
        lbl.setText("Destination ID");
        pnlStatus.add(lbl, new MTGridLayoutConstraint(12, 0, 1, 1));

        JPanel pnlStatus2;

        pnlStatus2 = createTab(audioPane, "Status AES3-4", 15, 5);

        i = 0;
        // i counts grid rows 0-3 while j is the channel index 4-7. The loop ends on i, so j must
        // start at 4 to fill the second half of the shared arrays.
        for (int j = 4; i < 4; j++) {
            lbl = createLabel(BevelBorder.RAISED, SwingConstants.CENTER);
            lbl.setText(CH_NAME[j]);
            pnlStatus2.add(lbl, new MTGridLayoutConstraint(0, 1 + i, 1, 1));

            lblUSE[j] = createLabel(BevelBorder.LOWERED, SwingConstants.CENTER);
            pnlStatus2.add(lblUSE[j], new MTGridLayoutConstraint(1, 1 + i, 1, 1));

            lblPCM[j] = createLabel(BevelBorder.LOWERED, SwingConstants.CENTER);
            pnlStatus2.add(lblPCM[j], new MTGridLayoutConstraint(2, 1 + i, 1, 1));

            lblEmphasis[j] = createLabel(BevelBorder.LOWERED, SwingConstants.CENTER);
            pnlStatus2.add(lblEmphasis[j], new MTGridLayoutConstraint(3, 1 + i, 1, 1));

            lblFREQ_MODE[j] = createLabel(BevelBorder.LOWERED, SwingConstants.CENTER);
            pnlStatus2.add(lblFREQ_MODE[j], new MTGridLayoutConstraint(4, 1 + i, 1, 1));

            lblSAMP_FREQ[j] = createLabel(BevelBorder.LOWERED, SwingConstants.CENTER);
            pnlStatus2.add(lblSAMP_FREQ[j], new MTGridLayoutConstraint(5, 1 + i, 1, 1));

            lblMODE[j] = createLabel(BevelBorder.LOWERED, SwingConstants.CENTER);
            pnlStatus2.add(lblMODE[j], new MTGridLayoutConstraint(6, 1 + i, 1, 1));

            lblUSER_BIT[j] = createLabel(BevelBorder.LOWERED, SwingConstants.CENTER);
            pnlStatus2.add(lblUSER_BIT[j], new MTGridLayoutConstraint(7, 1 + i, 1, 1));

            lblAUX_BITS[j] = createLabel(BevelBorder.LOWERED, SwingConstants.CENTER);
            pnlStatus2.add(lblAUX_BITS[j], new MTGridLayoutConstraint(8, 1 + i, 1, 1));

            lblWORD_LEN[j] = createLabel(BevelBorder.LOWERED, SwingConstants.CENTER);
            pnlStatus2.add(lblWORD_LEN[j], new MTGridLayoutConstraint(9, 1 + i, 1, 1));

            lblWORD_REF[j] = createLabel(BevelBorder.LOWERED, SwingConstants.CENTER);
            pnlStatus2.add(lblWORD_REF[j], new MTGridLayoutConstraint(10, 1 + i, 1, 1));

            lblSrc[j] = createLabel(BevelBorder.LOWERED, SwingConstants.CENTER);
            pnlStatus2.add(lblSrc[j], new MTGridLayoutConstraint(11, 1 + i, 1, 1));

            lblDst[j] = createLabel(BevelBorder.LOWERED, SwingConstants.CENTER);
            pnlStatus2.add(lblDst[j], new MTGridLayoutConstraint(12, 1 + i, 1, 1));

            i++;
        }

        lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
        lbl.setText("USE");
        pnlStatus2.add(lbl, new MTGridLayoutConstraint(1, 0, 1, 1));

        lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
        lbl.setText("PCM");
        pnlStatus2.add(lbl, new MTGridLayoutConstraint(2, 0, 1, 1));

        lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
        lbl.setText("Emphasis");
        pnlStatus2.add(lbl, new MTGridLayoutConstraint(3, 0, 1, 1));

        lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
        lbl.setText("Freq. Mode");
        pnlStatus2.add(lbl, new MTGridLayoutConstraint(4, 0, 1, 1));

        lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
        lbl.setText("Samp. Freq.");
        pnlStatus2.add(lbl, new MTGridLayoutConstraint(5, 0, 1, 1));

        lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
        lbl.setText("Chan. Mode");
        pnlStatus2.add(lbl, new MTGridLayoutConstraint(6, 0, 1, 1));

        lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
        lbl.setText("User Bits");
        pnlStatus2.add(lbl, new MTGridLayoutConstraint(7, 0, 1, 1));

        lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
        lbl.setText("Aux Bits");
        pnlStatus2.add(lbl, new MTGridLayoutConstraint(8, 0, 1, 1));

        lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
        lbl.setText("Word Len.");
        pnlStatus2.add(lbl, new MTGridLayoutConstraint(9, 0, 1, 1));

        lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
        lbl.setText("Reference");
        pnlStatus2.add(lbl, new MTGridLayoutConstraint(10, 0, 1, 1));

        lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
        lbl.setText("Source ID");
        pnlStatus2.add(lbl, new MTGridLayoutConstraint(11, 0, 1, 1));

        lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
        lbl.setText("Destination ID");
        pnlStatus2.add(lbl, new MTGridLayoutConstraint(12, 0, 1, 1));

        JPanel pnlSrcDest;
        JPanel pnlSrcDestID;
        JLabel lblSrc, lblDest;
        JLabel lblCH;
        MTCheckBox chBox;

        pnlSrcDestID = createTab(audioPane, "Src/Dest ID", 12, 4);

        chSrc = new TextField2[8];
        chDst = new TextField2[8];

        pnlSrcDest = createGroupPane(pnlSrcDestID, "Channels", 50, 20, 0, 0, 10, 4);

        lblCH = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
        lblCH.setText("Channel");
        pnlSrcDest.add(lblCH, new MTGridLayoutConstraint(0, 0, 4, 4));

        lblSrc = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
        lblSrc.setText("Source");
        pnlSrcDest.add(lblSrc, new MTGridLayoutConstraint(0, 5, 4, 7));

        lblDest = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
        lblDest.setText("Destination");
        pnlSrcDest.add(lblDest, new MTGridLayoutConstraint(0, 13, 4, 7));

        for(int i1 = 0; i1 < 8; i1++) {
            // The first grid coordinate steps by 5 per channel: channel 0 at 5, channel 7 at 40.
            // Each block is 4 wide, leaving a one-unit gap, and 0-4 is taken by the heading labels
            // placed above.
            int line = i1*5 + 5;

            lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
            lbl.setText(CHANNEL_ST_NAMES[i1]);
            pnlSrcDest.add(lbl, new MTGridLayoutConstraint(line, 0, 4, 4));

            // Each field gets its own document instance, so the 4-character limit is counted per
            // field.
            chSrc[i1] = new TextField2(false, 0, 1, null, null, new SrcDestChannelDocument());
            chSrc[i1].setListener(this);
            pnlSrcDest.add(chSrc[i1], new MTGridLayoutConstraint(line, 5, 4, 3));
            chSrc[i1].setKeyTypeColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
            // The loop index changes on each pass, so each listener captures its own final copy.
            // Selecting the whole text on focus lets typing replace a full 4-character ID. Without
            // this, the length check would reject every keystroke.
            final int srcIndex = i1;

            chSrc[i1].getTextField().addFocusListener(new FocusAdapter() {
                public void focusGained(FocusEvent e) {
                    selectSrcText(srcIndex);
                }
            });

            // The overwrite check boxes are picked by the same channel index as the ID fields
            // beside them.
            chBox = (MTCheckBox) insertItem(pnlSrcDest, 
                MIXER_OUT_SRC_ID_OVERWRITE[i1],
                MIXER_OUT_SRC_ID_OVERWRITE_INFO[i1],
                line, 8, 4, 4, 2);
            chBox.setFramed(false);

            chDst[i1] = new TextField2(false, 0, 1, null, null, new SrcDestChannelDocument());
            chDst[i1].setListener(this);
            pnlSrcDest.add(chDst[i1], new MTGridLayoutConstraint(line, 13, 4, 3));
            chDst[i1].setKeyTypeColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
            final int dstIndex = i1;

            chDst[i1].getTextField().addFocusListener(new FocusAdapter() {
                public void focusGained(FocusEvent e) {
                    selectDstText(dstIndex);
                }
            });

            chBox = (MTCheckBox) insertItem(pnlSrcDest,
                MIXER_OUT_DST_ID_OVERWRITE[i1],
                MIXER_OUT_DST_ID_OVERWRITE_INFO[i1],
                line, 16, 4, 4, 2);
            chBox.setFramed(false);
        }
    }

    private void selectSrcText(int index) {
        chSrc[index].getTextField().selectAll();
    }

    private void selectDstText(int index) {
        chDst[index].getTextField().selectAll();
    }


    private void updateChannelStatus(int ch) {
        // -1 means no status is known, and the labels keep their previous text. Values above 2
        // blank the whole row to "N/A". Any other value goes on to read the byte record.
        if (aesStatus[ch] == -1) {
            return;
        }

        if (aesStatus[ch] > 2) {
            lblUSE[ch].setText("N/A");
            updateChannelStatus_NA(ch);
        } else {
            int val = -1;
            byte[] data = null;

            if (aesChStatus[ch] == null) {
                return;
            }

            data = (byte[])aesChStatus[ch];

            // The status record is 19 bytes. Index 1 is the use value, 2 to 10 are table codes,
            // 11-14 are the source ID and 15-18 the destination ID (11 + 4 = 15, 15 + 4 = 19). Any
            // other length leaves every label for this channel as it was.
            if (data.length != 19) {
                return;
            }

            // This is a signed byte. 0 fills the row. 1 or 2 show the use text and blank the rest.
            // -1 shows "N/A" for use as well. Other values leave the use label unchanged and blank
            // the rest.
            val = data[1];

            if (val >= 0 && val <= 2) {
                setLabelText(lblUSE[ch], val, CH_USE);
            }

            if (val == 0) {
                setLabelText(lblPCM[ch], data[2], CH_PCM);
                // Codes from index 3 on are 1-based, so byte 1 shows table entry 0 and byte 0
                // becomes -1, which setLabelText shows as "N/A". The PCM code at index 2 is used
                // as is.
                setLabelText(lblEmphasis[ch], data[3] -1, CH_Emphasis);
                setLabelText(lblFREQ_MODE[ch], data[4] -1, CH_FREQ_MODE);
                setLabelText(lblSAMP_FREQ[ch], data[5] -1, CH_SAMP_FREQ);
                setLabelText(lblMODE[ch], data[6] -1, CH_MODE);
                setLabelText(lblUSER_BIT[ch], data[7] -1, CH_USER_BIT);
                setLabelText(lblAUX_BITS[ch], data[8] -1, CH_AUX_BITS);
                setLabelText(lblWORD_LEN[ch], data[9] -1, CH_WORD_LEN);
                setLabelText(lblWORD_REF[ch], data[10] -1, CH_WORD_REF);
                // Each ID is 4 bytes decoded with the platform default charset, so it is shown
                // without trimming.
                lblSrc[ch].setText(new String(data, 11, 4));
                lblDst[ch].setText(new String(data, 15, 4));
            } else {
                if (val == -1) {
                    lblUSE[ch].setText("N/A");
                }
                updateChannelStatus_NA(ch);
            }
        }
    }

    /**
     * The use label is not touched here. Each caller sets it first, according to why the row is
     * blank.
     */
    private void updateChannelStatus_NA(int ch) {
        lblPCM[ch].setText("N/A");
        lblEmphasis[ch].setText("N/A");
        lblFREQ_MODE[ch].setText("N/A");
        lblSAMP_FREQ[ch].setText("N/A");
        lblMODE[ch].setText("N/A");
        lblUSER_BIT[ch].setText("N/A");
        lblAUX_BITS[ch].setText("N/A");
        lblWORD_LEN[ch].setText("N/A");
        lblWORD_REF[ch].setText("N/A");
        lblSrc[ch].setText("N/A");
        lblDst[ch].setText("N/A");
    }


    /**
     * Any index outside the table, including the -1 from a zero code, shows "N/A" instead of
     * throwing.
     */
    private void setLabelText(JLabel lbl, int val, String[] values) {
        if (val >= 0 && val < values.length) {
            lbl.setText(values[val]);
        } else {
            lbl.setText("N/A");
        }
    }

    /**
     * Raised borders mark headings and lowered borders mark value cells throughout this panel.
     */
    private JLabel createLabel(int bevelBorder, int align) {
        JLabel lbl = new JLabel();
        lbl.setBorder(BorderFactory.createBevelBorder(bevelBorder));
        lbl.setFont(MTBeanConstants.fnt10);
        lbl.setHorizontalAlignment(align);
        return lbl;
    }

    private JLabel createSmallLabel(String txt, int align) {
        JLabel lbl = new JLabel(txt);
        lbl.setHorizontalAlignment(align);
        lbl.setFont(MTBeanConstants.fnt9);
        return lbl;
    }



    /**
     * This is the TextField2 listener callback. The field is found by identity among the source
     * fields first, then the destination fields, and only the first match sends a parameter. If no
     * field matches, nothing is sent. Failures from setParameter are logged and not rethrown.
     */
    public void selectText(TextField2 source, String text) {
        try {
            for(int i = 0; i < 8; i++) {
                if (chSrc[i] == source) {
                    // Source IDs are sent as exactly 4 characters, padded with spaces
                    String txt;
                    if (text.length() < 4) {
                        txt = text + "    ".substring(0, 4- text.length());
                    } else {
                        txt = text.substring(0, 4);
                    }
                    setParameter(MIXER_SRC_ID[i], "SET", txt.getBytes());
                    return;
                }                
            }
            for(int i = 0; i < 8; i++) {
                if (chDst[i] == source) {
                    setParameter(MIXER_DST_ID[i], "SET", text.getBytes());
                    return;
                }                
            }
        } catch (Exception e) {
            log.error("selectText", e);
        }
    }





}
