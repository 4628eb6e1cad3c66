package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTImageStatus;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.collapse.CollapsablelayoutListener;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuListener;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuProvider;
import com.briberia.icontrol.beans.tree.GenericTreeSelectionNodeListener;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.Slider3;
import com.briberia.icontrol.densite.interfaces.SCP1121_0031Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.densite.tools.ToggleSelectionListener;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/*
 * Builds the alarm and condition panels (enable checkboxes, duration and
 * occurrence sliders, and the CC and CC validity status controls) and wires
 * their listeners.
 */
public class SCP1121_31 extends MTGenericPanel implements SCP1121_0031Interface, CustomizedTextProvider, CollapsablelayoutListener, ItemListener, GenericTreePopupMenuListener, GenericTreePopupMenuProvider, GenericTreeSelectionNodeListener, ToggleSelectionListener, ActionListener {

  //=== alarm ========
  Slider3 spinDuration_E;
  Slider3 spinOcc_E;
  Slider3 spinInterval_E;
  CheckBox2[] chkMode_E;
  private static String formats[];

  RangeListenerImpl rangeListsner;
  SelectionListenerImpl selListener;
  JButton btnHelpCC;
  MTCheckBox detectCC;
  MTCheckBox detectCCValidity;
  MTImageStatus presenceCC;
  MTImageStatus presenceCC_V;
  MTSliderH sliderDurationCC;

  ImageIcon[] imagesStatusPresence;
  BeanValueChangeListenerImpl beanValueChangeListenerImpl;

  MTSliderH sldrDetectCCValidity;

  JCheckBox chkDIplayCC;
  JCheckBox chkDIplayXDS;

@SuppressWarnings("serial")
  class EdhPanel extends JPanel {
    EdhPanel() {
      this.setLayout(new MTGridLayout(12, 6));

      JPanel alm = new JPanel();

      // A null title color makes the border use the look-and-feel default.
      TitledBorder b = BorderFactory.createTitledBorder(
        BorderFactory.createEtchedBorder(),
        "Enable alarm",
        TitledBorder.DEFAULT_JUSTIFICATION,
        TitledBorder.DEFAULT_POSITION, MTBeanConstants.fnt10, null);

      alm.setBorder(b);
      // Axis 0 is BoxLayout.X_AXIS, so the inset panel is laid out horizontally.
      alm.setLayout(new BoxLayout(alm, 0));
      InsetPanel enablePanelInside = new InsetPanel(10, 0, 0, 0);
      alm.add(enablePanelInside);
      enablePanelInside.setLayout(new MTGridLayout(3, 2));
      // The loop at the end registers selListener on every entry of this array. A new mode
      // checkbox only gets the listener if the array is sized to hold it.
      chkMode_E = new CheckBox2[5];
      chkMode_E[0] = new CheckBox2("EDH", 1, 1, 0, 0, false, null);
      chkMode_E[1] = new CheckBox2("EDA", 1, 1, 0, 0, false, null);
      chkMode_E[2] = new CheckBox2("IDH", 1, 1, 0, 0, false, null);
      chkMode_E[3] = new CheckBox2("IDA", 1, 1, 0, 0, false, null);
      chkMode_E[4] = new CheckBox2("UES", 1, 1, 0, 0, false, null);

      enablePanelInside.add(chkMode_E[0], new MTGridLayoutConstraint(0, 0, 1, 1));
      enablePanelInside.add(chkMode_E[1], new MTGridLayoutConstraint(1, 0, 1, 1));
      enablePanelInside.add(chkMode_E[2], new MTGridLayoutConstraint(2, 0, 1, 1));
      enablePanelInside.add(chkMode_E[3], new MTGridLayoutConstraint(1, 1, 1, 1));
      enablePanelInside.add(chkMode_E[4], new MTGridLayoutConstraint(2, 1, 1, 1));

      add(alm, new MTGridLayoutConstraint(0, 0, 4, 6));

      JPanel ch1Panel = new JPanel();
      TitledBorder chBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Conditions", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, MTBeanConstants.fnt10, null);
      ch1Panel.setBorder(chBorder);
      add(ch1Panel, new MTGridLayoutConstraint(6, 0, 6, 6));
      ch1Panel.setLayout(new BoxLayout(ch1Panel, 0));
      InsetPanel ch1PanelInside = new InsetPanel(0, 0, 0, 0);
      ch1Panel.add(ch1PanelInside);
      ch1PanelInside.setLayout(new MTGridLayout(3, 1));

      JLabel lblErrorDuration1 = new JLabel("Error Duration(sec)");
      lblErrorDuration1.setFont(MTBeanConstants.fnt9);
      JLabel lblOcc1 = new JLabel("Occurrence");
      lblOcc1.setFont(MTBeanConstants.fnt9);
      JLabel lblDetWin1 = new JLabel("Detection Window");
      lblDetWin1.setFont(MTBeanConstants.fnt9);

      spinDuration_E = new Slider3(false, "", false, false, 4, 1, 1, 0, 3, 1);

      ch1PanelInside.add(spinDuration_E, new MTGridLayoutConstraint(0, 0, 1, 1));
      spinDuration_E.setFont(MTBeanConstants.fnt9);
      spinDuration_E.getInsidePanel().add(lblErrorDuration1, new MTGridLayoutConstraint(0, 0, 1, 1));

      spinOcc_E = new Slider3(false, "", false, false, 4, 1, 1, 0, 3, 1);

      ch1PanelInside.add(spinOcc_E, new MTGridLayoutConstraint(1, 0, 1, 1));
      spinOcc_E.setFont(MTBeanConstants.fnt9);
      spinOcc_E.getInsidePanel().add(lblOcc1, new MTGridLayoutConstraint(0, 0, 1, 1));

      spinInterval_E = new Slider3(false, "", false, false, 4, 1, 1, 0, 3, 1);

      ch1PanelInside.add(spinInterval_E, new MTGridLayoutConstraint(2, 0, 1, 1));
      spinInterval_E.setFont(MTBeanConstants.fnt9);
      spinInterval_E.getInsidePanel().add(lblDetWin1, new MTGridLayoutConstraint(0, 0, 1, 1));
      spinInterval_E.setSendModeOnly(true);
      spinInterval_E.showMinMax(false);
      // The outer panel supplies the text shown for the detection window slider.
      spinInterval_E.setCustomizedTextProvider(SCP1121_31.this);
      // The listener fields are read when this constructor runs. rangeListsner and selListener
      // must therefore be assigned before the panel is created, and a later assignment does not
      // reach these controls.
      spinDuration_E.addRangeControlledListener(rangeListsner);
      spinOcc_E.addRangeControlledListener(rangeListsner);
      spinInterval_E.addRangeControlledListener(rangeListsner);
      for (int i = 0; i < chkMode_E.length; i++) {
        chkMode_E[i].addSelectionListener(selListener);
      }

    };
  }

@SuppressWarnings("serial")
class CCPanel extends JPanel {
  CCPanel() {
    // Any exception in this block, including a failed cast from insertItem, ends construction at
    // that point. The controls after the failing line are then never added, and the panel is still
    // shown.
    try {
      this.setLayout(new MTGridLayout(11, 10));

      // formats must already hold at least one entry when this panel is built. Its first entry
      // prefixes the parameter ID, and the info ID is that same ID plus "_INFO".
      detectCC = (MTCheckBox)insertItem(this, formats[0] + "vCCExtract",
                                        formats[0] + "vCCExtract" +
                                        "_INFO",
                                        0, 0, 1, 3, 2);
      detectCC.setFramed(false);
      // beanValueChangeListenerImpl is read when this line runs, so it must be assigned before the
      // panel is created.
      detectCC.setBeanValueChangeListener(beanValueChangeListenerImpl);

      JLabel lblCCStatus = new JLabel("Immediate Status");
      lblCCStatus.setFont(MTBeanConstants.fnt10);
      add(lblCCStatus, new MTGridLayoutConstraint(0, 4, 1, 4));

      // This local array hides the field of the same name, so the field keeps whatever value it
      // already had. The images are in index order: gray, green, red.
      ImageIcon[] imagesStatusPresence =
          new ImageIcon[] {
          new ImageIcon(getClass().getResource(
                  "/com/briberia/icontrol/images/gray.gif")),
          new ImageIcon(getClass().getResource(
                  "/com/briberia/icontrol/images/green.gif")),
          new ImageIcon(getClass().getResource(
                  "/com/briberia/icontrol/images/red.gif"))
      };
      presenceCC = new MTImageStatus();
      presenceCC.setImages(imagesStatusPresence, 25, 5, 15, 15);
      presenceCC.setParamID("vCCPres");
      presenceCC.setParamIDInfo("vCCPres");
      components.add(presenceCC);
      add(presenceCC, new MTGridLayoutConstraint(0, 8, 1, 2));

      chkDIplayCC = new JCheckBox("Display CC");
      chkDIplayCC.setFont(MTBeanConstants.fnt10);
      add(chkDIplayCC, new MTGridLayoutConstraint(2, 0, 1, 4));
      chkDIplayCC.addItemListener(SCP1121_31.this);
      // Both display checkboxes start disabled, and nothing in this constructor enables them.
      // Their item events go to the outer panel.
      chkDIplayCC.setEnabled(false);

      chkDIplayXDS = new JCheckBox("Display XDS");
      chkDIplayXDS.setFont(MTBeanConstants.fnt10);
      add(chkDIplayXDS, new MTGridLayoutConstraint(3, 0, 1, 4));
      chkDIplayXDS.addItemListener(SCP1121_31.this);
      chkDIplayXDS.setEnabled(false);

      JPanel pnlCCAlarm = MTGenericPanel.createGroupPane(this, "Alarm Config",
          1, 1,
          4, 0,
          3, 10);
      sliderDurationCC = (MTSliderH)insertItem(pnlCCAlarm, formats[0] + "vCCTextAlarm_D", formats[0] + "vCCTextAlarm_D" + "_INFO", 0,
                                               0, 1, 1, 5);
      sliderDurationCC.setBeanValueChangeListener(beanValueChangeListenerImpl);

      btnHelpCC = new JButton("Param Info");
      btnHelpCC.setFont(MTBeanConstants.fnt10);
      btnHelpCC.addActionListener(SCP1121_31.this);
      add(btnHelpCC, new MTGridLayoutConstraint(9, 5, 1, 5));

    }
    catch (Exception ex) {}

  }
}

@SuppressWarnings("serial")
class CCValidityPanel extends JPanel {
  CCValidityPanel() {
    // As in CCPanel, an exception here stops construction and leaves the remaining controls out.
    try {
      this.setLayout(new MTGridLayout(11, 10));

      // Unlike CCPanel, these parameter IDs take no formats prefix.
      detectCCValidity = (MTCheckBox)insertItem(this, "vCCPresAlarm_M",
                                        "vCCPresAlarm_M" +
                                        "_INFO",
                                        0, 0, 1, 3, 2);
      detectCCValidity.setFramed(false);
      detectCCValidity.setBeanValueChangeListener(beanValueChangeListenerImpl);

      JLabel lblCCStatus = new JLabel("Immediate Status");
      lblCCStatus.setFont(MTBeanConstants.fnt10);
      add(lblCCStatus, new MTGridLayoutConstraint(0, 4, 1, 4));

      ImageIcon[] imagesStatusPresence =
          new ImageIcon[] {
          new ImageIcon(getClass().getResource(
                  "/com/briberia/icontrol/images/gray.gif")),
          new ImageIcon(getClass().getResource(
                  "/com/briberia/icontrol/images/green.gif")),
          new ImageIcon(getClass().getResource(
                  "/com/briberia/icontrol/images/red.gif"))
      };
      presenceCC_V = new MTImageStatus();
      presenceCC_V.setImages(imagesStatusPresence, 25, 5, 15, 15);
      presenceCC_V.setParamID("vCCValidityImmediate");
      presenceCC_V.setParamIDInfo("vCCValidityImmediate" + "_INFO");
      components.add(presenceCC_V);
      add(presenceCC_V, new MTGridLayoutConstraint(0, 8, 1, 2));


      JPanel pnlCCAlarm = MTGenericPanel.createGroupPane(this, "Alarm Config",
          1, 1,
          2, 0,
          3, 10);
      sldrDetectCCValidity = (MTSliderH)insertItem(pnlCCAlarm, "vCCValidity_D", "vCCValidity_D" + "_INFO", 0,
                                               0, 1, 1, 5);
      sldrDetectCCValidity.setBeanValueChangeListener(beanValueChangeListenerImpl);


    }
    catch (Exception ex) {}

  }
}


}
