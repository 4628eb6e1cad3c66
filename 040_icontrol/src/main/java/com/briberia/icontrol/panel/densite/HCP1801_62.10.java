package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTOneImageStatus;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.beans.collapse.CollapsablelayoutListener;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuListener;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuProvider;
import com.briberia.icontrol.beans.tree.GenericTreeSelectionNodeListener;
import com.briberia.icontrol.common.gui.blockartifact.GraphRenderer;
import com.briberia.icontrol.densite.interfaces.HCP1801_0062Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ActionListener;
import java.text.AttributedString;
import java.util.HashMap;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class HCP1801_62 extends MTGenericPanel implements HCP1801_0062Interface, CollapsablelayoutListener, 
									GenericTreePopupMenuListener, GenericTreePopupMenuProvider, GenericTreeSelectionNodeListener,
                                            		AudioScaleControlParent, ActionListener, GraphRenderer.MousePointerInfoListener, OptionPanelListener {

    static final String[]        imageNames;
    
    
    static final String[]                AFD_STR2;
    static HashMap mapImages;
    static final String[]        DOLBY_PROGRAM_NAMES;
    static final String[][]      DOLBY_PROGRAM_ASSIGNMENTS;
    
   
    static AttributedString      CURRENT_AS;
    static AttributedString      LATCH_AS;

    
    class VBIExtractDisplayPanel extends JPanel {
        /**
         * Panels start active, so the first data received is shown.
         */
        boolean    active = true;

        VBIExtractDisplayPanel(int lines, int cols) {
            setLayout(new MTGridLayout(lines, cols));
        }

        void setActive(boolean b) {
            active = b;
        }

        /**
         * The base class keeps no data. Subclasses store the bytes and redraw from them.
         */
        void setRawData(byte[] b) {
        }
    }

    class VLIDisplay extends VBIExtractDisplayPanel {
        byte[] data;
        JTextField  txtAspectRatio;

        VLIDisplay() {
            super(10, 10);
            JLabel lbl = new JLabel("Aspect Ratio:");
            lbl.setFont(MTBeanConstants.fnt10);
            add(lbl, new MTGridLayoutConstraint(2, 0, 1, 4));
            txtAspectRatio = new JTextField();
            txtAspectRatio.setEditable(false);
            add(txtAspectRatio, new MTGridLayoutConstraint(3, 0, 1, 6));
        }

        void setRawData(byte[] b) {
            super.setRawData(b);
            data = b;
            refresh();
        }

        void setActive(boolean b) {
            super.setActive(b);
            if (b) {
                refresh();
            } else {
                txtAspectRatio.setText("Not Applicable");
            }
        }

        void refresh() {
            // A missing array or 0xFF in the first byte means no data. Otherwise bit 2 alone
            // chooses 4:3 or 16:9, so one of the two is always shown.
            if (data == null || (data[0] == (byte)0xff)) {
                txtAspectRatio.setText("Not Available");
                
                return;
            }
            int idx = (data[0] >> 2) & 0x1;
            if (idx == 0)
                txtAspectRatio.setText("4:3");
            else if (idx == 1)
                txtAspectRatio.setText("16:9");
        }
    }

    class WSSDisplay extends VBIExtractDisplayPanel {
        byte[] data;
        JTextField  txtAspectRatio;

        WSSDisplay() {
            super(10, 10);
            JLabel lbl = new JLabel("Aspect Ratio:");
            lbl.setFont(MTBeanConstants.fnt10);

            add(lbl, new MTGridLayoutConstraint(2, 0, 1, 3));
            txtAspectRatio = new JTextField();
            txtAspectRatio.setEditable(false);

            add(txtAspectRatio, new MTGridLayoutConstraint(3, 0, 1, 10));
        }

        void setRawData(byte[] b) {
            super.setRawData(b);
            data = b;
            refresh();
        }

        void setActive(boolean b) {
            super.setActive(b);
            if (b) {
                refresh();
            } else {
                txtAspectRatio.setText("Not Applicable");
            }
        }

        void refresh() {
            int    idx;
            
            if (data == null || (data[0] == (byte)0xff)) {
                txtAspectRatio.setText("Not Available");

                return;
            }
            // The low nibble of the second byte picks an AFD_STR2 entry. When the first byte is
            // not 0xFF, the array must hold at least two bytes. Nibbles not listed show "Not
            // Available".
            idx = data[1] & 0x0F;
            if (idx == 0x8)
                txtAspectRatio.setText(AFD_STR2[0]);
            else if (idx == 0x1)
                txtAspectRatio.setText(AFD_STR2[2]);
            else if (idx == 0x2)
                txtAspectRatio.setText(AFD_STR2[7]);
            else if (idx == 0xB)
                txtAspectRatio.setText(AFD_STR2[1]);
            else if (idx == 0x4)
                txtAspectRatio.setText(AFD_STR2[6]);
            else if (idx == 0xD)
                txtAspectRatio.setText(AFD_STR2[5]);
            else if (idx == 0xE)
                txtAspectRatio.setText(AFD_STR2[4]);
            else if (idx == 0x7)
                txtAspectRatio.setText(AFD_STR2[8]);
            else
                txtAspectRatio.setText("Not Available");
        }
    }

    class AFDDisplay extends VBIExtractDisplayPanel {
        /**
         * -1 means no image to draw, and 0xFF means no AFD value received yet.
         */
        int        imgIndex = -1;
        boolean    is169;
        JTextField lblDesc = new JTextField();
        byte       data = (byte)0xFF;

        AFDDisplay() {
            super(10, 10);
            JLabel lbl = new JLabel(" AFD Value:");
            lbl.setFont(MTBeanConstants.fnt10);
            add(lbl, new MTGridLayoutConstraint(8, 0, 1, 2));
            lblDesc.setEditable(false);
            add(lblDesc, new MTGridLayoutConstraint(9, 0, 1, 10));
        }

        void setActive(boolean b) {
            super.setActive(b);
            if (!b) {
                lblDesc.setText("Not Applicable");
            } else {
                refresh();
            }
            repaint();
        }

        void setRawData(byte[] b) {
            super.setRawData(b);
            // Only the first byte is used. The array must hold at least one byte. While inactive
            // the value is only stored, and setActive(true) refreshes it later.
            data = b[0];
            if (active) {
                refresh();
            }
        }

        void refresh() {
            int afdValue;

            // 0xFF means no AFD value. Clearing imgIndex makes paint skip both images.
            if (data == (byte)0xff) {
                imgIndex = -1;
                lblDesc.setText("Not Available");
                repaint();
                return;
            }

            // bit 2 flags a 16:9 frame, bits 3..6 hold the AFD code
            is169    = (data & 0x04) != 0;
            // Example: data 0x5C has bit 2 set (0x5C & 0x04 = 4), so is169 is true, and (0x5C >>
            // 3) & 0x0F = 11, so imgIndex becomes 10. Bit 7 and the sign extension of the byte are
            // dropped by the 0x0F mask.
            afdValue = (data >> 3) & 0x0F;
            // In a 16:9 frame, codes 4 and 10 show only text and no image, so imgIndex stays -1
            // and the description is written directly.
            if (is169) {
                if (afdValue == 4) {
                    imgIndex = -1;
                    lblDesc.setText(">16:9 LB Center Image in a 16:9 Frame");
                }
                else if (afdValue == 8) imgIndex = 8;
                else if (afdValue == 9) imgIndex = 9;
                else if (afdValue == 10) {
                    imgIndex = -1;
                    lblDesc.setText("16:9 Image S&P 16:9 in a 16:9 Frame (note 4.1)");			   
                }
                else if (afdValue == 11) imgIndex = 10;
                else if (afdValue == 13) imgIndex = 12;
                else if (afdValue == 14) imgIndex = 11;
                else if (afdValue == 15) imgIndex = 13;
            } else {
                if (afdValue == 2) {
                    imgIndex = 6;
                } else if (afdValue == 3) {
                    imgIndex = 7;
                } else if (afdValue == 4) {
                    imgIndex = 5;
                } else if (afdValue == 8) {
                    imgIndex = 8;
                } else if (afdValue == 10) {
                    imgIndex = 1;
                } else if (afdValue == 11) {
                    imgIndex = 2;
                } else if (afdValue == 13) {
                    imgIndex = 3;
                } else if (afdValue == 14) {
                    imgIndex = 4;
                } else if (afdValue == 15) {
                    imgIndex = 14;
                }
            }

            // Only the branches that choose an image take their text from AFD_STR2, and imgIndex
            // is also the key into mapImages.
            if (imgIndex != -1) {
                lblDesc.setText(AFD_STR2[imgIndex]);
                repaint();
            }
        }

        public void paint(Graphics g) {
            int     left;

            super.paint(g);
            // The frame outline (img169 or img43) is centred across the panel at y 40. The AFD
            // image is then drawn 9 px right of the outline's left edge at y 63. If the map has no
            // image for imgIndex, nothing is drawn.
            if ((imgIndex != -1) && active) {

                Image img  = (Image)mapImages.get(new Integer(imgIndex));

                if (img == null)
                    return;
                left = getWidth();

                if (is169) {
                    // Example: a panel 200 px wide and an outline 120 px wide give left = 40, so
                    // the AFD image lands at x 49.
                    left = (left - img169.getWidth(null)) / 2;
                    g.drawImage(img169, left, 40, null);
                } else {
                    left = (left - img43.getWidth(null)) / 2;
                    g.drawImage(img43, left, 40, null);
                }
                g.drawImage(img, left + 9, 63, null);
            }
        }
    }

    class DolbyEDisplay extends VBIExtractDisplayPanel {
        JTextField[] txtProgDesc;
        JTextField   txtProgram;
        int          pgIndex;

        DolbyEDisplay() {
            super(7, 10);
            JLabel lbl = new JLabel("Program Configuration:");
            lbl.setFont(MTBeanConstants.fnt10);
            add(lbl, new MTGridLayoutConstraint(2, 0, 1, 4));
            txtProgram = new JTextField();
            txtProgram.setEditable(false);
            add(txtProgram, new MTGridLayoutConstraint(2, 4, 1, 6));

            txtProgDesc = new JTextField[8];
            // There are eight channels, one per column: the label is in row 3 and the text field
            // in row 4.
            for (int i = 0; i < 8; i++) {
                lbl = new JLabel("CH " + (i + 1));
                lbl.setFont(MTBeanConstants.fnt10);
                add(lbl, new MTGridLayoutConstraint(3, i, 1, 1));
                txtProgDesc[i] = new JTextField();
                txtProgDesc[i].setFont(MTBeanConstants.fnt10);
                txtProgDesc[i].setEditable(false);
                add(txtProgDesc[i], new MTGridLayoutConstraint(4, i, 1, 1));
            }
        }

        void setProgramIndex(int pg) {
            pgIndex = pg;
            refreshProgramIndex();
        }

        void setActive(boolean b) {
            super.setActive(b);
            if (b) {
                refreshProgramIndex();
            } else {
                txtProgram.setText("Not Available");
                for (int i = 0; i < 8; i++)
                    txtProgDesc[i].setText("N/A");
            }
        }

        void refreshProgramIndex() {
            // Valid indexes are 0..23. Both tables need 24 rows, and each assignment row needs 8
            // entries, one per channel field.
            if ((pgIndex < 0) || (pgIndex > 23)) {
                txtProgram.setText("Not Available");
                for (int i = 0; i < 8; i++)
                    txtProgDesc[i].setText("N/A");
            } else {
                txtProgram.setText(DOLBY_PROGRAM_NAMES[pgIndex]);
                for (int i = 0; i < 8; i++)
                    txtProgDesc[i].setText(DOLBY_PROGRAM_ASSIGNMENTS[pgIndex][i]);
            }
        }
    }


    class Combobox_VbiAlarmControl extends BasicVbiAlarmControl {
        MTComboBox combo = new MTComboBox();

        Combobox_VbiAlarmControl(boolean hasExtract) {
            super(1, hasExtract);

            add(combo, new MTGridLayoutConstraint(1, 0, 2, 4));
            components.add(combo);
        }

        void setKeys(String key_E, String key_Combo, String key_I_E, String key_I_Combo) {
            super.setKeys(key_E, key_I_E);
            assignParameter1(combo, key_Combo , key_I_Combo);
        }
    }

    class Slider_VbiAlarmControl extends BasicVbiAlarmControl {
        MTSliderH     slider = new MTSliderH();
        MTOneImageStatus status;

        Slider_VbiAlarmControl(boolean hasExtract, String stKey, String stKeyI) {
            super(1, hasExtract);

            add(slider, new MTGridLayoutConstraint(1, 0, 2, 4));
            components.add(slider);
        }

        void setKeys(String key_E, String key_Slider, String key_I_E, String key_I_Slider) {
            super.setKeys(key_E, key_I_E);
            assignParameter1(slider, key_Slider , key_I_Slider);
        }
    }

    class WST_VbiAlarmControl extends JPanel {
        WST_VbiAlarmControl() {
            JLabel      lbl;

            setLayout(new MTGridLayout(8, 3));
            lbl = new JLabel("   Enabled");
            lbl.setFont(MTBeanConstants.fnt10);
            add(lbl, new MTGridLayoutConstraint(0, 0, 1, 1));
            lbl = new JLabel(" Magazine");
            lbl.setFont(MTBeanConstants.fnt10);
            add(lbl, new MTGridLayoutConstraint(0, 1, 1, 1));
            lbl = new JLabel(" Page");
            lbl.setFont(MTBeanConstants.fnt10);
            add(lbl, new MTGridLayoutConstraint(0, 2, 1, 1));

            try {
                for (int i = 0; i < 4; i++) {
                    MTCheckBox chk;
                    MTComboBox cmb;

                    // Row 0 holds the headers. Each of the four pages uses row i + 1, with its
                    // enable box, magazine and page in columns 0 to 2.
                    chk = (MTCheckBox)insertItem(this, FORMAT_PREFIX[1] + WST_PAGES_E[i], FORMAT_PREFIX[1] + WST_PAGES_E_INFO[i], i + 1, 0, 1, 1, 2);
                    chk.setFramed(false);

                    cmb = (MTComboBox)insertItem(this, WST_MAGAZINE[i], WST_MAGAZINE_INFO[i], i + 1, 1, 1, 1, 7);
                    cmb.setCellsForComponents(0,1);
                    cmb.setFramed(false);

                    cmb = (MTComboBox)insertItem(this, WST_PAGE[i], WST_PAGE_INFO[i], i + 1, 2, 1, 1, 7);
                    cmb.setCellsForComponents(0,1);
                    cmb.setFramed(false);
                }
                // The duration control sits below the four page rows and spans 2 rows and all 3
                // columns.
                insertItem(this, FORMAT_PREFIX[1] + "vWST_Duration", FORMAT_PREFIX[1] + "vWST_Duration_INFO", 5, 0, 2, 3, 5);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    class BAI_AlarmControl extends JPanel {
        MTSliderH sliderDuration;
        MTSliderH sliderTreshold;
        
        BAI_AlarmControl() {
            MTCheckBox  chkEnable;
            MTComboBox  cmbo;
            
            
            try {
                setLayout(new MTGridLayout(10, 4));                                    
                // If any insertItem throws, the fields after it stay null. setKeys then skips them
                // through the null check in assignParameter1.
                chkEnable = (MTCheckBox)insertItem(this, "vBAI_E", "vBAI_E_INFO",0, 0, 1, 2, 2);
                chkEnable.setFramed(false);
                sliderTreshold = (MTSliderH)insertItem(this, FORMAT_PREFIX[0] + "vBAI_V", FORMAT_PREFIX[0] + "vBAI_V_INFO", 1, 0, 2, 4, 5);
                sliderDuration = (MTSliderH)insertItem(this, FORMAT_PREFIX[0] + "vBAI_D", FORMAT_PREFIX[0] + "vBAI_D_INFO", 3, 0, 2, 4, 5);
                cmbo = (MTComboBox)insertItem(this, "vBAI_Mode", "vBAI_Mode_INFO", 6, 0, 1, 2, 7);
                cmbo.setFramed(false);
                cmbo.setUseInset(true);
            } catch (Exception ex) {
            	log.error("BAI_AlarmControl.cinit", ex);
            }
        }
        
        
        void setKeys(String key_Duration, String key_Duration_I, String key_Threshold, String key_Threshold_I) {
            assignParameter1(sliderDuration, key_Duration , key_Duration_I);
            assignParameter1(sliderTreshold, key_Threshold , key_Threshold_I);
        }
        
        /**
         * The parameter is registered under both its key and its info key, so lookups by either
         * one reach the same bean. A null bean is skipped, which covers a slider left unset when
         * the constructor failed part way.
         */
        void assignParameter1(ProxyProcessor pp, String key, String keyInfo) {
            if (pp != null) {
                try {
                    pp.setParamID(key);
                    pp.setParamIDInfo(keyInfo);
                    // The IDs and the proxy are assigned before the two process calls, so the
                    // initial processing already uses them.
                    beans.put(key, pp);
                    beans.put(keyInfo, pp);
                    pp.setProxy(proxy);
                    pp.processAllData();
                    pp.processUpdate(key);
                } catch (Exception e) {
                    e.printStackTrace();
                } 
            }
        }
    } 

    class CurrentLatchTopPanel_A extends JPanel {
        double center;

        CurrentLatchTopPanel_A(double c) {
            center = c;
        }

        /**
         * The top half shows the latch label on a lighter fill. The bottom half shows the current
         * label left of split and eight blocks right of it.
         */
        public void paint(Graphics g) {
            int        w = getWidth();
            int        h = getHeight();
            int        split = (int)(w * center);
            // Rounding up keeps the two halves covering odd heights. For example, h = 25 gives h2
            // = 13.
            int        h2 = (int)Math.ceil(h / 2.0);
            int        rest;
            int        rest8;
            int        x;
            Color      c = MTBeanConstants.TEXTFIELD_BACKCOLOR.brighter();

            g.setColor(c);
            // This leaves a 1 px margin on the left and a 2 px margin on the right.
            g.fillRect(1, 1, w - 3, h);
            g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
            g.drawString(LATCH_AS.getIterator(), 1, h2 - 2);

            g.setColor(MTBeanConstants.TEXTFIELD_BACKCOLOR);
            g.fillRect(0, h2, split, h2);
            g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
            g.drawString(CURRENT_AS.getIterator(), 1, h - 3);

            g.setColor(MTBeanConstants.TEXTFIELD_BACKCOLOR);
            rest = w - split;
            // Example: w = 200 and center = 0.4 give split = 80, rest = 120 and rest8 = 15. Block
            // i then starts at 80 + 15i and is 7 px wide. Any remainder of rest / 8 stays
            // unpainted at the right.
            rest8 = (int)(rest / 8.00);
            for (int i = 0; i < 8; i++) {
                x = split + rest8 * i;
                g.fillRect(x, h2, rest8  / 2, h2);		
                // The last block has no connector to a following block.
                if (i >= 7)
                    break;
                x += rest8 / 4;

                // This draws a bridge 6 px high with a 4 px deep notch, spanning from this block
                // toward the next one.
                int   xP[] = new int[] { x - 2, x - 2, x + rest8 + 2, x + rest8 + 2, x + rest8 - 2, x + rest8 - 2, x + 2, x + 2 };
                int   yP[] = new int[] { h2, h2 - 6, h2 - 6, h2, h2, h2 - 2, h2 - 2, h2 };
                g.fillPolygon(xP, yP, 8);
            }
        }
    }

    /**
     * This has the same two-band layout as CurrentLatchTopPanel_A, but without the eight blocks.
     */
    class CurrentLatchTopPanel_V extends JPanel {
        double center;

        CurrentLatchTopPanel_V(double c) {
            center = c;
        }

        public void paint(Graphics g) {
            int        w = getWidth();
            int        h = getHeight();
            int        split = (int)(w * center);
            int        h2 = (int)Math.ceil(h / 2.0);
            Color      c = MTBeanConstants.TEXTFIELD_BACKCOLOR.brighter();

            g.setColor(c);
            g.fillRect(1, 1, w - 3, h);
            g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
            g.drawString(LATCH_AS.getIterator(), 1, h2 - 2);

            g.setColor(MTBeanConstants.TEXTFIELD_BACKCOLOR);
            g.fillRect(0, h2, split, h2);
            g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
            g.drawString(CURRENT_AS.getIterator(), 1, h - 3);
        }
    }

    ProfileTransferPanel profiler;
   
    private Image        img43;
    private Image        img169;



    static class ImageLoader extends Component {
        void loadImages() {
            // Image i is stored under key i, which is the imgIndex AFDDisplay uses. Each image is
            // waited for before the next one loads.
            for (int i = 0; i < imageNames.length; i++) {
                Integer      index = new Integer(i);
                // A new tracker with ID 0 for each image makes waitForID wait for this image only.
                MediaTracker tracker = new MediaTracker(this);
                ImageIcon    img = new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/afd/" + imageNames[i]));

                tracker.addImage(img.getImage(), 0);
                try {
                    tracker.waitForID(0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interrupt stops the loop, so later indexes stay absent from mapImages and
                    // paint skips them.
                    return;
                }
                mapImages.put(index, img.getImage());
            }
        }

    }
    
    class ProfileOwner implements ProfileOwnerWindow {

        /**
         * When no profile window is open, contents never compare equal.
         */
        public boolean isEquals(Object array, Object usedAsArraysUpdatedArray) {
            if (profiler == null) {return false;}
            return ProfileTransferPanel.isContentEquals(array, usedAsArraysUpdatedArray);
        }
        
        public void profileWIndowClosed() {
            // Clearing profiler makes isEquals return false after the window closes.
            profiler = null;
        }
    }
}
