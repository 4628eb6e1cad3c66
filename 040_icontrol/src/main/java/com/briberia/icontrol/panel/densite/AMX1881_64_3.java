/*
 * Adds an AFD substitution-table editor and a second-monitor image choice to AMX1881_64.
 * buildSpecificAFD creates an edit button and an enable checkbox, and processAFDMode enables the
 * button only in AFD mode 3. The button opens one replacement dialog at a time, tracked in
 * afdRepPanel until the dialog reports it closed. Applying or resetting the table writes the
 * dAFDReplace parameter. processImage2_2 picks the image index shown in the second monitor from
 * the AFD mode, status and table.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.panel.tools.afd.AFD_ReplacementPanel_NBC;

import org.apache.log4j.Logger;

public class AMX1881_64_3 extends AMX1881_64
implements AFD_ReplacementPanel_NBC.Listener
{

  private static final Logger log = Logger.getLogger(AMX1881_64_3.class);

  private javax.swing.JButton btnEdit;



  protected void buildSpecificAFD(javax.swing.JPanel pnlAFD)
  {
    javax.swing.JPanel pnlConfig = 
        createGroupPane(pnlAFD, "AFD Substitution Table", 10, 5, 12, 0, 3, 15);
    btnEdit = new javax.swing.JButton("Edit Table...");
    btnEdit.setFont(MTBeanConstants.fnt10);
    pnlConfig.add(btnEdit, new MTGridLayoutConstraint(5, 0, 5, 3));
    btnEdit.addActionListener(this);
    com.briberia.icontrol.beans.MTCheckBox chk = (com.briberia.icontrol.beans.MTCheckBox)
        insertItem(pnlConfig, "dAFDReplaceEnable", "dAFDReplaceEnable_INFO", 0, 0, 4, 5, 2);
    try {
      chk.setFramed(false);
    }
    catch (Exception ex) {
      log.error("buildSpecificAFD", ex);
    }
  }



  protected void processAFDMode()
  {
    // Mode 3 is also the only mode where processImage2_2 applies substitutions.
    btnEdit.setEnabled(afdMode2 == 3);
  }


  public void actionPerformed(java.awt.event.ActionEvent e)
  {
    if (e.getSource() == btnEdit) {
      // A second click is ignored while a dialog is open; replacementPanelClosed clears the field
      // so the next click opens a new one.
      if (afdRepPanel != null)
        return;
      afdRepPanel = new AFD_ReplacementPanel_NBC();
      afdRepPanel.setListener(this);
      afdRepPanel.setReplacement(afdReplacements);
      afdRepPanel.showDialog(this, "AFD Substitution Table", 420, 300);
    } else
      super.actionPerformed(e);
  }


  public void replacementApply_NBC(AFD_ReplacementPanel_NBC source, int[] replacements)
  {
    try
    {
      // The defaults are copied rather than used directly, so AFD_DEFAULTS is left unchanged and
      // slots not listed in AFD_IDX_SET keep their default. If replacements is longer than
      // AFD_IDX_SET, the exception is caught and logged and nothing is set.
      int[] toSet = new int[AFD_DEFAULTS.length];
      System.arraycopy(AFD_DEFAULTS, 0, toSet, 0, toSet.length);
      for (int i = 0; i < replacements.length; i++)
        toSet[AFD_IDX_SET[i]] = AFD_ID_2[replacements[i]];
      setParameter("dAFDReplace", "SET", toSet);
    }
    catch (Exception e) {
      log.error("replacementApply", e);
    }
  }


  public void replacementDefault_NBC(AFD_ReplacementPanel_NBC source)
  {
    try
    {
      setParameter("dAFDReplace", "SET", AFD_DEFAULTS);
    }
    catch (Exception e) {
      log.error("replacementApply", e);
    }
  }


  public void replacementPanelClosed(AFD_ReplacementPanel_NBC source)
  {
    afdRepPanel = null;
  }



  protected void processImage2()
  {
    processImage2_2();
  }


  protected void processImage2_2() {
    // The index stays -1 when no case selects an image, for example in mode 0 when afdStatus is
    // not 1, or in a mode other than 0, 2 or 3.
    int tmp = -1;
    if (afdMode2 == 0) {
      if ((afdStatus == 1) && (idxImage1 >= 0) && (idxImage1 <= 13)) {
        tmp = idxImage1;
      }

    }
    else if (afdMode2 == 2) {
      tmp = afdValue2;

    }
    else if (afdMode2 == 3) {
      if (afdStatus == 1) {
        if ((idxImage1 >= 0) && (idxImage1 <= 13)) {
          tmp = idxImage1;
          if ((afdReplaceEnable == 1) && (afdReplacements != null)) {
            // A table entry of -1 keeps the detected index; any other value x shows
            // AFD_REPLACEMENTS[x].
            int x = afdReplacements[IDX_IMG_TO_REPLACEMENT[idxImage1]];
            if (x != -1) {
              tmp = AFD_REPLACEMENTS[x];
            }
          }
        }
      } else tmp = afdValue2;
    }
    // The monitor is redrawn and the AFD output refreshed only when the chosen index changes.
    if (idxImage2 != tmp) {
      idxImage2 = tmp;
      showImage(idxImage2, pnlMonitorContainer2);
      refreshAfdOut();
    }
  }

  public void removeConfigPanel() {
    // btnEdit is null until buildSpecificAFD runs and after an earlier removal, so the listener is
    // detached only once.
    if (btnEdit != null) {
      btnEdit.removeActionListener(this);
      btnEdit = null;
    }
    super.removeConfigPanel();
  }
}
