package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.collapse.CollapsablelayoutListener;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuListener;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuProvider;
import com.briberia.icontrol.beans.tree.GenericTreeSelectionNodeListener;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.Slider2;
import com.briberia.icontrol.beans.view.Slider3;
import com.briberia.icontrol.densite.interfaces.SCP1121_0031Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.densite.tools.ChannelsPanel;
import com.briberia.icontrol.panel.densite.tools.ToggleSelectionListener;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class SCP1121_31 extends MTGenericPanel implements SCP1121_0031Interface,
        CustomizedTextProvider, CollapsablelayoutListener, ItemListener,
        GenericTreePopupMenuListener, GenericTreePopupMenuProvider,
        GenericTreeSelectionNodeListener, ToggleSelectionListener, ActionListener {
    /**
     * Both inner panels are non-static and write their controls into the outer fields below when
     * constructed. Building a second AudioPanel or VideoPanel replaces those references, so the
     * outer class then sees only the newest controls.
     */
    class AudioPanel extends JPanel {
        AudioPanel() {
            this.setLayout(new MTGridLayout(12, 6));

            int chkWidth = 2;

            JPanel enablePanelInside = MTGenericPanel.createGroupPane(this,
                    "Enable alarms", 1, chkWidth, 0, 0, 2, 3);

            chkCh1 = new CheckBox2(ch1Str, 1, 1, 0, 0, false, null);
            enablePanelInside.add(chkCh1, new MTGridLayoutConstraint(0, 0, 1, 1));

            chkCh2 = new CheckBox2(ch2Str, 1, 1, 0, 0, false, null);
            enablePanelInside.add(chkCh2, new MTGridLayoutConstraint(0, 1, 1, 1));

            chkLock = new CheckBox2("Lock Channels", 1, 1, 0, 0, false, null);
            // The lock box sits directly in this panel's grid rather than in the enable group, so
            // it stays outside the per-channel enable boxes.
            this.add(chkLock, new MTGridLayoutConstraint(1, 3, 1, 3));

            audioInsetPanel = new InsetPanel(15, 5, 5, 5);
            // The axis argument 0 is BoxLayout.X_AXIS, so the inset panel lays out its children
            // left to right, like the other BoxLayouts here.
            audioInsetPanel.setLayout(new javax.swing.BoxLayout(audioInsetPanel, 0));

            titledBorder = javax.swing.BorderFactory.createTitledBorder(
                    BorderFactory.createEtchedBorder(), "Threshold",
                    javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
                    javax.swing.border.TitledBorder.DEFAULT_POSITION, MTBeanConstants.fnt10, null);
            audioInsetPanel.setBorder(titledBorder);

            JPanel gapChannelPanel = new JPanel();
            channelsPanel = new ChannelsPanel();
            audioInsetPanel.add(gapChannelPanel);
            channelsPanel.setLayout(new MTGridLayout(2, 1));
            gapChannelPanel.add(channelsPanel);
            // The layout is set after the child is added, which BoxLayout accepts because it lays
            // out only when the container is validated. The BoxLayout must be built with the same
            // container it is installed on.
            gapChannelPanel.setLayout(new BoxLayout(gapChannelPanel, BoxLayout.X_AXIS));
            this.add(audioInsetPanel, new MTGridLayoutConstraint(2, 0, 4, 6));

            slider1 = new Slider2(false, null, false, false, 1, 1, 0, 0, 1, 1);
            channelsPanel.add(slider1, new MTGridLayoutConstraint(0, 0, 1, 1));

            slider2 = new Slider2(false, null, false, false, 1, 1, 0, 0, 1, 1);
            channelsPanel.add(slider2, new MTGridLayoutConstraint(1, 0, 1, 1));

            // The two threshold sliders are paired the same two-way way as the condition controls
            // below, once as destination and once as source.
            slider1.setValueLockDestination(slider2);
            slider2.setValueLockDestination(slider1);

            slider1.setValueLockSource(slider2);
            slider2.setValueLockSource(slider1);

            JPanel ch1Panel = new JPanel();

            ch1Border = javax.swing.BorderFactory.createTitledBorder(
                    BorderFactory.createEtchedBorder(), ch1Str_Condition,
                    TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
                    MTBeanConstants.fnt10, null);
            ch1Panel.setBorder(ch1Border);

            ch2Panel = new JPanel();
            javax.swing.border.TitledBorder ch2Border = javax.swing.BorderFactory.createTitledBorder(
                    BorderFactory.createEtchedBorder(), ch2Str_Condition,
                    TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
                    MTBeanConstants.fnt10, null);
            ch2Panel.setBorder(ch2Border);

            this.add(ch1Panel, new MTGridLayoutConstraint(6, 0, 6, 3));
            this.add(ch2Panel, new MTGridLayoutConstraint(6, 3, 6, 3));

            ch1Panel.setLayout(new BoxLayout(ch1Panel, BoxLayout.X_AXIS));
            ch2Panel.setLayout(new BoxLayout(ch2Panel, BoxLayout.X_AXIS));

            InsetPanel ch1PanelInside = new InsetPanel(0, 0, 0, 0);

            InsetPanel ch2PanelInside = new InsetPanel(0, 0, 0, 0);

            ch1Panel.add(ch1PanelInside);
            ch2Panel.add(ch2PanelInside);

            ch1PanelInside.setLayout(new MTGridLayout(3, 1));
            JLabel lblErrorDuration1 = new JLabel("Error Duration(sec)");
            lblErrorDuration1.setFont(MTBeanConstants.fnt9);
            // Each channel needs its own label instances because a Swing component has only one
            // parent; adding the same JLabel to the second panel would remove it from the first.
            JLabel lblErrorDuration2 = new JLabel("Error Duration(sec)");
            lblErrorDuration2.setFont(MTBeanConstants.fnt9);


            JLabel lblOcc1 = new JLabel("Occurrence");
            lblOcc1.setFont(MTBeanConstants.fnt9);
            JLabel lblOcc2 = new JLabel("Occurrence");
            lblOcc2.setFont(MTBeanConstants.fnt9);

            JLabel lblDetWin1 = new JLabel("Detection Window");
            lblDetWin1.setFont(MTBeanConstants.fnt9);
            JLabel lblDetWin2 = new JLabel("Detection Window");
            lblDetWin2.setFont(MTBeanConstants.fnt9);
            spin1Duration = new Slider3(false, "", false, false, 4, 1, 1, 0, 3, 1);
            ch1PanelInside.add(spin1Duration, new MTGridLayoutConstraint(0, 0, 1, 1));
            // The label goes inside the control's own inner panel at its first cell, so it is
            // placed and laid out together with that control.
            spin1Duration.getInsidePanel().add(lblErrorDuration1,
                    new MTGridLayoutConstraint(0, 0, 1, 1));

            spin1Occ = new Slider3(false, "", false, false, 4, 1, 1, 0, 3, 1);
            ch1PanelInside.add(spin1Occ, new MTGridLayoutConstraint(1, 0, 1, 1));
            spin1Occ.getInsidePanel().add(lblOcc1,
                    new MTGridLayoutConstraint(0, 0, 1, 1));

            spin1Interval = new Slider3(false, "", false, false, 4, 1, 1, 0, 3, 1);
            ch1PanelInside.add(spin1Interval, new MTGridLayoutConstraint(2, 0, 1, 1));
            spin1Interval.getInsidePanel().add(lblDetWin1,
                    new MTGridLayoutConstraint(0, 0, 1, 1));

            ch2PanelInside.setLayout(new MTGridLayout(3, 1));
            spin2Duration = new Slider3(false, "", false, false, 4, 1, 1, 0, 3, 1);
            ch2PanelInside.add(spin2Duration, new MTGridLayoutConstraint(0, 0, 1, 1));
            spin2Duration.getInsidePanel().add(lblErrorDuration2,
                    new MTGridLayoutConstraint(0, 0, 1, 1));


            spin2Occ = new Slider3(false, "", false, false, 4, 1, 1, 0, 3, 1);
            ch2PanelInside.add(spin2Occ, new MTGridLayoutConstraint(1, 0, 1, 1));
            spin2Occ.getInsidePanel().add(lblOcc2,
                    new MTGridLayoutConstraint(0, 0, 1, 1));

            spin2Interval = new Slider3(false, "", false, false, 4, 1, 1, 0, 3, 1);
            ch2PanelInside.add(spin2Interval, new MTGridLayoutConstraint(2, 0, 1, 1));
            spin2Interval.getInsidePanel().add(lblDetWin2,
                    new MTGridLayoutConstraint(0, 0, 1, 1));

            // Keep the CH 1 and CH 2 condition controls in step with each other
            spin1Duration.setValueLockDestination(spin2Duration);
            spin2Duration.setValueLockDestination(spin1Duration);

            spin1Duration.setValueLockSource(spin2Duration);
            spin2Duration.setValueLockSource(spin1Duration);

            spin1Occ.setValueLockDestination(spin2Occ);
            spin2Occ.setValueLockDestination(spin1Occ);

            spin1Occ.setValueLockSource(spin2Occ);
            spin2Occ.setValueLockSource(spin1Occ);

            spin1Interval.setValueLockDestination(spin2Interval);
            spin2Interval.setValueLockDestination(spin1Interval);

            spin1Interval.setValueLockSource(spin2Interval);
            spin2Interval.setValueLockSource(spin1Interval);

            // The interval controls differ from the other condition controls: send-mode only and
            // no min/max display, on both channels alike.
            spin1Interval.setSendModeOnly(true);
            spin2Interval.setSendModeOnly(true);
            spin1Interval.showMinMax(false);
            spin2Interval.showMinMax(false);

            // rangeListsner is read when the panel is built, so it must be assigned before this
            // constructor runs; otherwise every control gets whatever the field held then, null if
            // unset. One listener instance serves all eight controls, so it must tell them apart
            // itself.
            spin1Duration.addRangeControlledListener(rangeListsner);
            spin2Duration.addRangeControlledListener(rangeListsner);
            spin1Occ.addRangeControlledListener(rangeListsner);
            spin2Occ.addRangeControlledListener(rangeListsner);
            spin1Interval.addRangeControlledListener(rangeListsner);
            spin2Interval.addRangeControlledListener(rangeListsner);
            slider1.addRangeControlledListener(rangeListsner);
            slider2.addRangeControlledListener(rangeListsner);

            // Only the detection-window controls take their text from the outer class; duration
            // and occurrence keep their default text.
            spin1Interval.setCustomizedTextProvider(SCP1121_31.this);
            spin2Interval.setCustomizedTextProvider(SCP1121_31.this);


            // The same selListener instance handles the lock box and both channel boxes, and it
            // too must be assigned before the panel is built.
            chkLock.addSelectionListener(selListener);
            chkCh1.addSelectionListener(selListener);
            chkCh2.addSelectionListener(selListener);
        }
    }

    class VideoPanel extends JPanel {
        TitledBorder titledBorderV;


        /**
         * A null unit gives the plain title "Threshold"; for example "dB" gives "Threshold (dB)".
         * The repaint is needed because changing a border title alone does not redraw the panel.
         */
        void updateUnitOfVideoThresold(String s) {
            titledBorderV.setTitle(s == null ? "Threshold" : "Threshold ("
                    + s + ")");
            repaint();
        }

        VideoPanel() {
            this.setLayout(new MTGridLayout(12, 6));

            JPanel enablePanelInside = MTGenericPanel.createGroupPane(this,
                    "Enable alarm", 1, 2, 0, 0, 2, 3);

            // Unlike the audio panel, there is one enable box spanning two cells, since video has
            // a single set of conditions.
            chkMode = new CheckBox2("Enable", 1, 1, 0, 0, false, null);
            enablePanelInside.add(chkMode, new MTGridLayoutConstraint(0, 0, 1, 2));

            pnlVideoTreshold = new InsetPanel(15, 5, 5, 5);
            pnlVideoTreshold.setLayout(new javax.swing.BoxLayout(pnlVideoTreshold, 0));

            titledBorderV = javax.swing.BorderFactory.createTitledBorder(
                    BorderFactory.createEtchedBorder(), "Threshold",
                    TitledBorder.DEFAULT_JUSTIFICATION,
                    TitledBorder.DEFAULT_POSITION, MTBeanConstants.fnt10, null);
            pnlVideoTreshold.setBorder(titledBorderV);

            JPanel gapChannelPanel = new JPanel();
            videoPanelVal = new JPanel();
            pnlVideoTreshold.add(gapChannelPanel);
            videoPanelVal.setLayout(new MTGridLayout(2, 1));
            gapChannelPanel.add(videoPanelVal);
            gapChannelPanel.setLayout(new BoxLayout(gapChannelPanel, BoxLayout.X_AXIS));
            this.add(pnlVideoTreshold, new MTGridLayoutConstraint(2, 0, 4, 6));

            sliderV = new Slider2(false, null, false, false, 1, 1, 0, 0, 1, 1);
            videoPanelVal.add(sliderV, new MTGridLayoutConstraint(0, 0, 1, 1));

            JPanel ch1Panel = new JPanel();

            javax.swing.border.TitledBorder chBorder = javax.swing.BorderFactory.createTitledBorder(
                    BorderFactory.createEtchedBorder(), "Conditions",
                    TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
                    MTBeanConstants.fnt10, null);
            ch1Panel.setBorder(chBorder);

            // The single video conditions panel spans the full width of 6 columns, where the audio
            // panel splits it into two spans of 3 for CH 1 and CH 2.
            this.add(ch1Panel, new MTGridLayoutConstraint(6, 0, 6, 6));
            ch1Panel.setLayout(new BoxLayout(ch1Panel, BoxLayout.X_AXIS));

            InsetPanel ch1PanelInside = new InsetPanel(0, 0, 0, 0);

            ch1Panel.add(ch1PanelInside);
            ch1PanelInside.setLayout(new MTGridLayout(3, 1));
            JLabel lblErrorDuration1 = new JLabel("Error Duration(sec)");
            lblErrorDuration1.setFont(MTBeanConstants.fnt9);


            JLabel lblOcc1 = new JLabel("Occurrence");
            lblOcc1.setFont(MTBeanConstants.fnt9);

            JLabel lblDetWin1 = new JLabel("Detection Window");
            lblDetWin1.setFont(MTBeanConstants.fnt9);
            spinDuration = new Slider3(false, "", false, false, 4, 1, 1, 0, 3, 1);
            ch1PanelInside.add(spinDuration, new MTGridLayoutConstraint(0, 0, 1, 1));
            spinDuration.setFont(MTBeanConstants.fnt9);
            spinDuration.getInsidePanel().add(lblErrorDuration1,
                    new MTGridLayoutConstraint(0, 0, 1, 1));

            spinOcc = new Slider3(false, "", false, false, 4, 1, 1, 0, 3, 1);
            ch1PanelInside.add(spinOcc, new MTGridLayoutConstraint(1, 0, 1, 1));
            spinOcc.setFont(MTBeanConstants.fnt9);
            spinOcc.getInsidePanel().add(lblOcc1,
                    new MTGridLayoutConstraint(0, 0, 1, 1));

            spinInterval = new Slider3(false, "", false, false, 4, 1, 1, 0, 3, 1);
            ch1PanelInside.add(spinInterval, new MTGridLayoutConstraint(2, 0, 1, 1));
            spinInterval.setFont(MTBeanConstants.fnt9);
            spinInterval.getInsidePanel().add(lblDetWin1,
                    new MTGridLayoutConstraint(0, 0, 1, 1));
            cmbValueConstraint = new MTGridLayoutConstraint(0, 0, 1, 1);
            cmbValue = new MTComboBox();
            cmbValue.setFramed(false);
            // beanValueChangeListenerImpl is read here, so it must be assigned before the
            // VideoPanel is built.
            cmbValue.setBeanValueChangeListener(beanValueChangeListenerImpl);

            spinInterval.setSendModeOnly(true);
            spinInterval.showMinMax(false);
            spinInterval.setCustomizedTextProvider(SCP1121_31.this);

            // The video controls share the same range and selection listeners as the audio
            // controls, so those listeners see events from both panels.
            sliderV.addRangeControlledListener(rangeListsner);
            spinDuration.addRangeControlledListener(rangeListsner);
            spinOcc.addRangeControlledListener(rangeListsner);
            spinInterval.addRangeControlledListener(rangeListsner);
            chkMode.addSelectionListener(selListener);

        }

    }

    Slider2 slider1, slider2;

    Slider3 spin1Duration, spin2Duration, spin1Occ, spin2Occ, spin1Interval,
            spin2Interval;

    CheckBox2 chkCh1, chkCh2, chkLock;

    Slider2 sliderV;
    Slider3 spinDuration, spinOcc, spinInterval;
    CheckBox2 chkMode;

    /**
     * These strings are read once, as checkbox texts and border titles, when AudioPanel is
     * constructed. Changing them afterwards does not retitle controls that already exist.
     */
    static String ch1Str = "CH 1";
    static String ch2Str = "CH 2";
    static String ch1Str_Condition = "CH 1 Conditions";
    static String ch2Str_Condition = "CH 2 Conditions";
    RangeListenerImpl rangeListsner;
    SelectionListenerImpl selListener;

    InsetPanel audioInsetPanel;
    TitledBorder titledBorder;
    ChannelsPanel channelsPanel;
    TitledBorder ch1Border;
    JPanel ch2Panel;
    InsetPanel pnlVideoTreshold;
    JPanel videoPanelVal;
    MTComboBox cmbValue;
    MTGridLayoutConstraint cmbValueConstraint;
    BeanValueChangeListenerImpl beanValueChangeListenerImpl;

}
