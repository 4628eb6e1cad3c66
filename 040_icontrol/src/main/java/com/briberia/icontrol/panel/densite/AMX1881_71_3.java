/*
 * Adds an editable AFD substitution table to the AFD configuration and applies it to the second
 * monitored image. buildSpecificAFD builds a group with an enable checkbox and an edit button. The
 * button opens one replacement dialog, whose listener callbacks write the table as the
 * "dAFDReplace" parameter. The close callback clears the dialog reference so the button can open a
 * new dialog. processImage2_2 works out the second image index from the AFD mode, the status and
 * the substitution table, and redraws the image only when that index changes.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.panel.tools.afd.AFD_ReplacementPanel_NBC;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class AMX1881_71_3 extends AMX1881_71_2 implements AFD_ReplacementPanel_NBC.Listener {

    private static final Logger log = Logger.getLogger(AMX1881_71_3.class);
    private JButton btnEdit;

    protected void buildSpecificAFD(JPanel pnlAFD) {
        JPanel pnlConfig = createGroupPane(pnlAFD, "AFD Substitution Table", 10, 5, 12, 0, 3, 15);
        btnEdit = new JButton("Edit Table...");
        btnEdit.setFont(MTBeanConstants.fnt10);
        pnlConfig.add(btnEdit, new MTGridLayoutConstraint(5, 0, 5, 3));
        btnEdit.addActionListener(this);

        MTCheckBox chk = (MTCheckBox) insertItem(pnlConfig,
                "dAFDReplaceEnable", "dAFDReplaceEnable_INFO", 0, 0, 4, 5, 2);
        try {
            chk.setFramed(false);
        } catch (Exception ex) {
            log.error("buildSpecificAFD", ex);
        }
    }

    protected void processAFDMode() {
        // The table can be edited only in mode 3, the one mode where processImage2_2 reads
        // afdReplacements.
        btnEdit.setEnabled(afdMode2 == 3);
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == btnEdit) {
            // Only one dialog may be open at a time; replacementPanelClosed resets this field to
            // null.
            if (afdRepPanel != null) {
                return;
            }
            afdRepPanel = new AFD_ReplacementPanel_NBC();
            afdRepPanel.setListener(this);
            afdRepPanel.setReplacement(afdReplacements);
            afdRepPanel.showDialog(this, "AFD Substitution Table", 420, 300);
        } else {
            super.actionPerformed(e);
        }
    }

    public void replacementApply_NBC(AFD_ReplacementPanel_NBC source, int[] replacements) {
        try {
            // The defaults are copied first, so positions the panel does not cover keep their
            // default value. Each entry i is an index into AFD_ID_2, written at position
            // AFD_IDX_SET[i]. For example, replacements {2} writes AFD_ID_2[2] into
            // toSet[AFD_IDX_SET[0]].
            int[] toSet = new int[AFD_DEFAULTS.length];
            System.arraycopy(AFD_DEFAULTS, 0, toSet, 0, toSet.length);
            for (int i = 0; i < replacements.length; i++) {
                toSet[AFD_IDX_SET[i]] = AFD_ID_2[replacements[i]];
            }
            setParameter("dAFDReplace", "SET", toSet);
        } catch (Exception e) {
            log.error("replacementApply", e);
        }
    }

    public void replacementDefault_NBC(AFD_ReplacementPanel_NBC source) {
        try {
            // A reset sends the whole default array unchanged.
            setParameter("dAFDReplace", "SET", AFD_DEFAULTS);
        } catch (Exception e) {
            log.error("replacementApply", e);
        }
    }

    public void replacementPanelClosed(AFD_ReplacementPanel_NBC source) {
        afdRepPanel = null;
    }

    protected void processImage2() {
        processImage2_2();
    }

    protected void processImage2_2() {
        // -1 means no image; it stays -1 for modes other than 0, 2 and 3, and when the status or
        // the index fails the checks below.
        int tmp = -1;
        if (afdMode2 == 0) {
            if (afdStatus == 1 && this.idxImage1 >= 0 && this.idxImage1 <= 13) {
                tmp = this.idxImage1;
            }
        } else if (afdMode2 == 2) {
            tmp = afdValue2;
        } else if (afdMode2 == 3) {
            if (afdStatus == 1) {
                if (idxImage1 >= 0 && idxImage1 <= 13) {
                    tmp = idxImage1;
                    // check substitution
                    if (afdReplaceEnable == 1 && afdReplacements != null) {
                        // The detected index is first mapped to its slot in the table. A slot
                        // value of -1 keeps the detected image; any other value selects from
                        // AFD_REPLACEMENTS.
                        int x = afdReplacements[IDX_IMG_TO_REPLACEMENT[idxImage1]];
                        if (x != -1) {
                            tmp = AFD_REPLACEMENTS[x];
                        }
                    }
                }
            } else {
                tmp = afdValue2;
            }
        }
        // The redraw and the output refresh happen only when the chosen index changes.
        if (idxImage2 != tmp) {
            idxImage2 = tmp;
            showImage(idxImage2, pnlMonitorContainer2);
            refreshAfdOut();
        }
    }

    public void removeConfigPanel() {
        // The listener is detached before the parent tears the panel down, so the button no longer
        // calls back into this panel.
        if (this.btnEdit != null) {
            this.btnEdit.removeActionListener(this);
            this.btnEdit = null;
        }
        super.removeConfigPanel();
    }
}
