/*
 * Builds and drives a Swing control panel for an audio card with two inputs and one output, with
 * tabs for switching, alarms, reference, status, test signals, meters, presets and options. Card
 * values arrive through proxy processors: setupProxyProcessors maps each parameter key to a public
 * process_* method, and invokeMethod calls that method by reflection. User actions go back to the
 * card as SET calls on the proxy. While notifyAllDataArrived runs, allDataInProgress makes
 * refreshes and painting return early, so the switch drawing is rebuilt once at the end. Shared
 * fields such as inToOut, payLoad, testPgm, testStatus and cr_revMode_val feed
 * JPanelSwitch.processOutputPCM, which works out what each output AES carries; alarm editing
 * reuses one pair of editor decks that are rebound to new keys whenever a table row is picked.
 */
package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.BeanConfirmationListener;
import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTButtonChoice;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.beans.view.Slider2;
import com.briberia.icontrol.beans.view.ToggleGroup;
import com.briberia.icontrol.densite.interfaces.DCO17x1_0099Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AlmPlayer;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControl;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.event.ActionListener;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

import org.apache.log4j.Logger;
import com.briberia.icontrol.beans.DashItemInfo;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTSliderInfo;
import javax.swing.SwingUtilities;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTOneImageStatus;
import com.briberia.icontrol.beans.MTStatusLabel;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.service.MTParameter;
import java.awt.event.ActionEvent;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTProfileData;
import java.awt.Insets;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import javax.swing.JFileChooser;
import javax.swing.SwingConstants;
import javax.swing.plaf.metal.MetalLookAndFeel;
import java.awt.Component;
import java.util.ArrayList;
import javax.swing.DefaultCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import com.briberia.icontrol.panel.MTGenericPanel;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicPanelUI;
import com.briberia.icontrol.beans.AbstractProxyProcessor;
import com.briberia.icontrol.beans.view.Slider3;
import java.awt.geom.Line2D;
import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.view.RangeControlledListener;
import com.briberia.icontrol.beans.view.RangeControlledObject;
import com.briberia.icontrol.common.gui.plaf.LCDUI;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import javax.swing.ListSelectionModel;
import javax.swing.plaf.PanelUI;
import javax.swing.table.JTableHeader;

/**
 * The panel for the DCO1781/99 card.
 *
 * <p>Supervision et contrôle </p>
 */
public class DCO1781_99 extends MultiMenuCollapsablePanel implements DCO17x1_0099Interface, SelectionListener, ActionListener, CustomizedTextProvider, OptionPanelListener, BeanValueChangeListener
        , AudioScaleControlParent{

    /** Counts down ten seconds, refreshing the display every second. */
    class TakeTimer implements MillisCountTimerClient {
        /**
         * timeout ignores ticks once this is set, so a tick that arrives after stopCount or stop
         * changes nothing.
         */
        volatile boolean stopped;
        /**
         * Seconds left before an armed manual take cancels itself. display shows it and treats 0
         * as cancelled; startCount resets it to 10 and stopCount forces it to 0.
         */
        int counter = 10;
        TakeTimer () {
            // Registration happens once, for the lifetime of the panel; the count itself starts
            // only in startCount, and stop unregisters the client.
            MillisCountTimer.register(this, 1);
        }

        /**
         * Each tick takes one second off. At 3 it drops to 2, the label is redrawn and another
         * 1000 count is started. At 1 it drops to 0, so stopCount and display end the arming, and
         * display reverts the manual buttons through cancel.
         */
        public void timeout(int timerID) {
            if (!stopped) {
                counter--;
                if (counter == 0) {
                    stopCount();
                    display();
                } else {
                    display();
                    MillisCountTimer.startCount(this, 0, 1000);
                }
            }
        }

          /**
           * Re-arms a fresh ten-second window: the counter goes back to 10 and the stop flag is
           * cleared before the count starts, so the first tick is not ignored. arm calls this each
           * time a button is armed, which restarts the window rather than extending it.
           */
          synchronized void startCount(){
              counter = 10;
              stopped = false;
              MillisCountTimer.startCount(this, 0, 1000);
              return;
          }

          /**
           * Guarded by stopped, so a second call, for example disarm after the counter already
           * reached zero, does not stop the timer twice. Forcing counter to 0 makes the next
           * display call clear the label and cancel.
           */
          synchronized void stopCount(){
            if (!stopped) {
                stopped = true;
                counter = 0;
                MillisCountTimer.stopCount(this, 0);
            }
        }

        /**
         * Final teardown: unregisters from the timer and, unlike stopCount, leaves counter as it
         * is.
         */
        void stop() {
            MillisCountTimer.unregister(this);
            stopped = true;
        }
    }

    /** Toggles the armed state of a button every 500 ms until stopped. */
    class BlinckerThread extends Thread {
        /**
         * The button whose armed colour alternates; toggleArmedState acts only while that button's
         * state is 2.
         */
        ControlButton btn;
        /**
         * Cleared by stopBlinking under this object's lock; run reads it after every wait.
         */
        boolean running;

		BlinckerThread(ControlButton btn) { this.btn = btn; }

		/**
		 * Takes the lock and notifies, so a run loop sleeping in wait(500) wakes at once instead
		 * of finishing its half second.
		 */
		void stopBlinking() {
			synchronized(this) {
				running = false;
				this.notify();
			}
		}

        /**
         * The first toggle happens at once, so the button changes colour as soon as it is armed;
         * after that it flips every 500 ms until stopBlinking. A toggle that lands after the
         * button left state 2 is ignored by toggleArmedState.
         */
        public void run() {
            running = true;

            btn.toggleArmedState();
            while (running) {
                synchronized (this) {
                    try {
                        // Waits on this object's monitor, the same one stopBlinking notifies, so a
                        // stop request cuts the wait short.
                        wait(500);
                    } catch (Exception e) {
                        log.error("BlinckerThread", e);
                    }
                }
                // Re-checked after waking so a stop during the wait causes no extra toggle.
				// Checks running again after waking, so a stop request causes no extra toggle.
                if (running) {
                    btn.toggleArmedState();
                }
            }
            // refreshColor() runs after the loop, so the button ends in its normal colour
            // whichever armed state the last toggle left.
			// Paints the button's final state after the blinking ends.
            btn.refreshColor();
        }
    }

    /**
     * Alarm editor for a single-threshold alarm: the enable, level, duration and LED controls
     * inherited from BasicAlarmPanel plus one threshold slider bound to the PARAMS_V key of the
     * selected alarm. The level and dynamics families both use it.
     */
    class ThresholdAlarmPanel extends BasicAlarmPanel {
        MTSliderH sldrThreshold = new MTSliderH();

        ThresholdAlarmPanel() {
            super();
            add(sldrThreshold, new MTGridLayoutConstraint(1, 0, 3, 5));
        }

        /**
         * The common controls are rebound first because getMyKey reads idxParam and in, which
         * super.setParamIndex sets; only then can the threshold key be built. For example input 1,
         * index 21 binds INPUT_PREFIX[1] + PARAMS_V[21].
         */
        void setParamIndex(int input, int index) {
            super.setParamIndex(input, index);
            assignParameter1(sldrThreshold, getMyKey(DCO17x1_0099Interface.PARAMS_V),
                    getMyKey(DCO17x1_0099Interface.PARAMS_V_INFO));
        }

        protected void setBeanEnabled(boolean b) {
            super.setBeanEnabled(b);
            sldrThreshold.setBeanEnabled(b);
        }

        protected void cleanUp() {
            super.cleanUp();
            cleanUp(sldrThreshold);
        }
    }

  /**
   * Supplies the title and message shown before a bean sends its value; null is returned for any
   * source other than the two handled here.
   */
  class BeanConfirmationListenerImpl implements BeanConfirmationListener
  {
    public String[] getConfirmationMessage(ProxyProcessor source, Object valueToSend)
    {
      if (source == chkAlarmMode) {
        return new String[]{ "Confirmation", "<html><font size=3>" +
                                             "Are You sure you want to change this parameter?"+
                                             "</font></html>" };
      }
      else
      if (source == btnUserLoad) {
        // getValue returns -1 when dUserMode is missing, not an Integer or unreadable, and -1
        // fails the range test below.
        int x = getValue("dUserMode");

        // Only user modes 0 to 5 have a warning text; mode 3 shows LEX.LOAD_USERS_WARNING_MSG[3],
        // and any other value falls through to null.
        if (x >= 0 && x <= 5) {
          return new String[]{ "Load User Settings Confirmation", LEX.LOAD_USERS_WARNING_MSG[x]};
        }
      }

      return null;
    }
  }

    /**
     * Called by AlarmsPanel.clickEvent with the selected table row; the row is a position in that
     * panel's list, not a parameter index.
     */
    public interface AlarmSelectListener {
        void alarmSelected(AlarmsPanel panel, int index);
    }

    private static Logger log = Logger.getLogger(DCO1781_99.class);
    /**
     * Small font for the coloured status cells of both alarm tables.
     */
    private static final Font fntStatus = new Font("SansSerif", Font.PLAIN, 9);
    private static final BevelBorder ALARM_BORDER = new _BevelBorder(new Color(204, 204, 204), new Color(153, 153, 153));
    private static final String TXT_ACTIVATION_1 = "Silent Switch activation";
    private static final String TXT_OPTION_1 = "DCO-17x1-OPT-SS(Silent Switch Option).\nDCO-17x1-OPT-SS enables the Silent Switch option on the DCO-17x1. It allows clean transitions between two audio sources.\nFor additional details, please consult our Web site at http://www.vendor.example.\n\nTo activate the option on this card, please contact Example Vendor Customer Service at +1-555-010-0100, and specify card serial number: ";
    private static final String BE_CAREFUL_1 = "Warning: If you disable the Silent Switch option, you will need to enter the license key again to reactivate it.";
    private static final String OPTION_ACT_1 = "Silent Switch is Activated";
    private static final String OPTION_NACT_1 = "Silent Switch is not Activated";
  /**
   * Text for an alarm level value: 0 shows OFF, 1 and 2 show their number. AlarmCellRenderer
   * leaves the label empty for anything outside 0 to 2.
   */
  private static String[] LEVEL_VALUES={"  OFF", "  1", "  2"};
    /**
     * Row titles for the AES carrier alarms, one per AES stream; only the first mxAES are added to
     * the table.
     */
    private static final String[] INPUT_NAMES_AES = new String[] {
        "AES1 Carrier",
        "AES2 Carrier",
        "AES3 Carrier",
        "AES4 Carrier"
    };
    /**
     * Eight titles, two channels per AES stream, so 2 * mxAES rows are shown: 8 on four-AES cards,
     * 4 on two-AES cards.
     */
    private static final String[] INPUT_NAMES_DATATYPES = new String[] {
        "Audio Type CH1",
        "Audio Type CH2",
        "Audio Type CH3",
        "Audio Type CH4",
        "Audio Type CH5",
        "Audio Type CH6",
        "Audio Type CH7",
        "Audio Type CH8"
    };
    private static final String[] INPUT_NAMES_Overload = new String[] {
        "Overload CH1",
        "Overload CH2",
        "Overload CH3",
        "Overload CH4",
        "Overload CH5",
        "Overload CH6",
        "Overload CH7",
        "Overload CH8",
    };
    static final String[] INPUT_NAMES_MAXLEVELS = new String[] {
        "Max Level CH1",
        "Max Level CH2",
        "Max Level CH3",
        "Max Level CH4",
        "Max Level CH5",
        "Max Level CH6",
        "Max Level CH7",
        "Max Level CH8"
    };
    private static final String[] INPUT_NAMES_MINLEVELS = new String[] {
        "Min Level CH1",
        "Min Level CH2",
        "Min Level CH3",
        "Min Level CH4",
        "Min Level CH5",
        "Min Level CH6",
        "Min Level CH7",
        "Min Level CH8",
    };
    static final String[] INPUT_NAMES_SILENCE = new String[] {
        "Silence CH1",
        "Silence CH2",
        "Silence CH3",
        "Silence CH4",
        "Silence CH5",
        "Silence CH6",
        "Silence CH7",
        "Silence CH8",
    };
    private static final String[] INPUT_NAMES_DYNAMICS = new String[] {
        "Low Dynamics CH1",
        "Low Dynamics CH2",
        "Low Dynamics CH3",
        "Low Dynamics CH4",
        "Low Dynamics CH5",
        "Low Dynamics CH6",
        "Low Dynamics CH7",
        "Low Dynamics CH8"
    };
    private static final String[] INPUT_NAMES_IMBALANCE = new String[] {
        "Imbalance AES1",
        "Imbalance AES2",
        "Imbalance AES3",
        "Imbalance AES4"
    };
    private static final String[] INPUT_NAMES_PHASE = new String[] {
        "Phase AES1",
        "Phase AES2",
        "Phase AES3",
        "Phase AES4"
    };
    private static final String[] INPUT_NAMES_STW = new String[] {
        "Stereo Width AES1",
        "Stereo Width AES2",
        "Stereo Width AES3",
        "Stereo Width AES4"
    };
    private static final String[] INPUT_NAMES_PROG = new String[] {
        "Program Config AES1",
        "Program Config AES2",
        "Program Config AES3",
        "Program Config AES4"
    };
    private static final String[] INPUT_NAMES_DIALNORM = new String[] {
        "Dialnorm AES1",
        "Dialnorm AES2",
        "Dialnorm AES3",
        "Dialnorm AES4"
    };
    private static final String[] GLOBAL_NAMES = new String[] {
            "Backup Input",
            "Bypass Mode",
            "GPI Power Box",
            "Card System",
            "Test Signal"
    };
    /**
     * Parallel to GLOBAL_NAMES: position i gives the parameter number for name i. "Card System",
     * at index 3, maps to 72. The numbers are not in ascending order, so both arrays must be
     * reordered together.
     */
    // parameter index of each row of the global alarms table
    private static final int[] GLOBAL_TGL_TO_PARAM_CONV = new int[] {
            73,
            74,
            75,
            72,
            76
    };
    /**
     * Column titles of the Global table. The column number also selects behaviour in
     * GlobalAlarmsTableModel: 1 is an editable Boolean, 2 an LED colour picked from a combo box, 3
     * the coloured status cell.
     */
    private static final String[] GLOBAL_ALARMS_TABLE_NAME = {
        "Parameter",
        "Enable",
        "LED Color",
        "Status"
    };
    /**
     * Tab positions passed to insertTab and used to index pnlTabs; process_APOLOGY_Progress uses
     * them to disable the other tabs while a file transfer runs.
     */
    private static final int LINE_SWITCH = 0;
    private static final int LINE_ALARMS = 1;
    private static final int LINE_REF = 4;
    private static final int LINE_STATUS = 5;
    private static final int LINE_TEST = 6;
    private static final int LINE_ABUS = 7;
    private static final int LINE_OPTIONS = 16;
    private static final int LINE_INFO = 20;
    private static final int LINE_REAR = 13;
    private static final int LINE_FACTORY = 15;
    private static final int LINE_ALARM_CONFIG = 19;
    private static final int LINE_ALM = 11;
    /**
     * Indexed by an alarm status value through getColor: 0 green, 1 red, 2 black, 3 grey.
     * PanelLevelUI maps negative levels to 3 before the lookup.
     */
    private static final Color[] STATUS_COLORS = new Color[] {
        MTBeanConstants.ALARM_GREEN,
        MTBeanConstants.ALARM_RED,
        Color.BLACK,
        Color.GRAY
    };
    /**
     * Cyclic gradients with a five-pixel period. The _H ones vary along y and paint horizontal
     * bars, the _V ones vary along x and paint vertical bars; green marks the path that feeds the
     * output and black the idle one, in PanelLevelUI and ConnectionPanelUI.
     */
    private GradientPaint BLACK_PAINT_H = new GradientPaint(0, 0, Color.BLACK, 0, 5, Color.GRAY,
			true);
	private GradientPaint GREEN_PAINT_H = new GradientPaint(0, 0, Color.GREEN.darker(), 0, 5, Color.GREEN,
			true);
	private GradientPaint BLACK_PAINT_V = new GradientPaint(0, 0, Color.BLACK, 5, 0, Color.GRAY,
			true);
	private GradientPaint GREEN_PAINT_V = new GradientPaint(0, 0, Color.GREEN.darker(), 5, 0, Color.GREEN,
			true);
    /**
     * Formats the transfer percentage: progress 2550 becomes 25.50 and 500 becomes 05.00.
     */
    private static final DecimalFormat NOMBER_FORMAT_2D = new DecimalFormat("00.00");
    /**
     * Text attributes built in the static block: 15 pt bold Dialog for the switch box titles and
     * lamp captions, 10 pt bold for the format lines under each box.
     */
    private static Map mapText15;
    private static Map mapText10;
    /**
     * Captions that InputTableHeader paints under each input title, in 10 pt Dialog.
     */
    private static AttributedString atProbing;
    private static AttributedString atLevel;
    private static AttributedString atStatus;
    private static final String AES_PANEL = "AES_PANEL";
    private static final String DATATYPE_PANEL = "DATATYPE_PANEL";
    private static final String THRESHOLD_PANEL = "THRESHOLD_PANEL";
    private static final String DBLTHRESHOLD_PANEL = "DBLTHRESHOLD_PANEL";
    private static final String COMBOBOX_PANEL = "COMBOBOX_PANEL";
    /**
     * Parallel arrays filled in the static block: one format code from 0 to 4 picks both a label's
     * text and its background, and code 4 gives N/A.
     */
    private static final Color[] PCM_COLOR;
    private static final String[] PCM_STR;
    static final int METER_W = 50;
    static final int METER_H = 224;
    /** True while super.notifyAllDataArrived() is running */
    private boolean allDataInProgress; // while set, painting is skipped
    /** Maps the panel's trigger lists */
    private HashMap methodMap;
    /** Panel for switching */
    private JPanelSwitch pnlSwitch;
    /**
     * Input routed to the output as reported by vOutput1: 0 is input 1 and any other value input
     * 2. It drives the manual buttons, the connection drawing and which input's formats
     * processOutputPCM copies.
     */
    private int inToOut;
    /** Groups the switch command buttons */
    private ToggleGroup tglSwitch;
    /** Button used to take a source */
    private JButton btnTake;
    /**
     * Switch configuration from aSwitchConfig. The manual buttons and Take are enabled only at 0;
     * at 2 processOutputPCM shows the routed input's formats without test or reversion overrides.
     */
    private int payLoad;
    /**
     * Take state from vTakeStatus; 1 with Take enabled paints the button red and shows the card's
     * countdown.
     */
    private int takeStatus;
    /**
     * Elapsed count from vTakeCounter; the label shows 10 minus this value.
     */
    private int takeCounter;
    private JLabel lblTake;
    /** Interval slider */
    private Slider2 spin1Interval;
    /**
     * Last return duration received; RangeListenerImpl hands it back to the slider, and a range
     * update re-applies it.
     */
    private int spin1IntervalValue;
    /**
     * Tabs AES, Levels, Dynamics, Metadata, Global and IN1 -> IN2 in that order; the change
     * listener relies on indexes 0 to 3 being the four families.
     */
    private JTabbedPane paneAlarms;
    /** The panel for AES track info */
    private AlarmsPanel pnlAES;
    /** The panel for levels and alarm control */
    private AlarmsPanel pnlLevels;
    /** The panel for dynamic range and alarm control */
    private AlarmsPanel pnlDYN;
    /** The panel for metadata and alarm control */
    private AlarmsPanel pnlMeta;
    /**
     * Shared by the four family panels; it sends a row click to the refreshAlarmControl method of
     * that family.
     */
    private AlarmSelectListener alarmClickListener;
    /**
     * CardLayout decks holding the editors for input 1 and input 2. Each deck exists once, so
     * showAlarms moves both into whichever family tab is being shown.
     */
    private JPanel pnlAlarmControlContainer1;
    private JPanel pnlAlarmControlContainer2;
    private CardLayout cl_AlarmConfig1;
    private CardLayout cl_AlarmConfig2;
    /**
     * Last selected row per family, so returning to a tab restores its row; -1 means none yet, and
     * showAlarms turns it into 0.
     */
    private int selectedAlarmAES;
    private int selectedAlarmLevels;
    private int selectedAlarmDYN;
    private int selectedAlarmMeta;
    /**
     * From dAlarmMode: 0 keeps separate alarm settings for input 1 and input 2; any other value
     * edits both inputs through the input 1 editor and hides the input 2 one.
     */
    private int alarmMode;
    /**
     * Goes through confirmationListener, which asks the user before the alarm mode changes.
     */
    private MTCheckBox chkAlarmMode;
    private BeanConfirmationListenerImpl confirmationListener;
    /** First AES alarm panel */
    private AESAlarmPanel aesAlarmPanel1;
    /** Second AES alarm panel */
    private AESAlarmPanel aesAlarmPanel2;
    /** First data type alarm panel */
    private DataTypelarmPanel datatypeAlarmPanel1;
    /** Second data type alarm panel */
    private DataTypelarmPanel datatypeAlarmPanel2;
    /** First level alarm panel */
    private ThresholdAlarmPanel levelAlarmPanel1;
    /** Second level alarm panel */
    private ThresholdAlarmPanel levelAlarmPanel2;
    /** First double threshold alarm panel */
    private DoubleThresholdAlarmPanel doubleThresholdPanel1;
    /** Second double threshold alarm panel */
    private DoubleThresholdAlarmPanel doubleThresholdPanel2;
    /** First combo box alarm panel */
    private ComboBoxAlarmPanel comboBoxPanel1;
    /** Second combo box alarm panel */
    private ComboBoxAlarmPanel comboBoxPanel2;
    /** Radio for the automatic reference */
    private CustomizedRadio chkRefAuto;
    /**
     * Handles the reference radios, reversion radios and meter radios; it is created in
     * initComponents before any of those controls.
     */
    private SelectionListenerImpl selListener;
    /** Radio button group to set ref type */
    private CustomizedRadio refTypeRadio;
    /**
     * Four lamps, one per reference row; process_REF_ORIGIN lights the reported row green and
     * turns the others grey.
     */
    private JLabel[] lblRefUsedImage;
    private ImageIcon imgGray;
    private ImageIcon ImgGreen;
  // BUTTONS for User setting
    private MTButtonChoice btnUserLoad;
    /** Button to enter the global profile panel */
    private JButton btnProfiles;
    /** The global profile panel for all sub profiles */
    private ProfileTransferPanel profiler;
    /** Label for status display */
    private JLabel[] lblPcm;
    /**
     * One entry per input and AES stream, at index input * 4 + aes; for example, input 2, AES3 is
     * index 6. Slots for AES3 and AES4 stay null when is4Aes is false.
     */
    // Audio presence for AES 1 - 8.
    private JLabel[] lblAesStatus;
    // Metadata status for audio progs 1 to 8.
    private JLabel[] lblMDStatus;
    // Metadata dialnorm values.
    private JLabel[] lblMDDialnorm;
    /**
     * Reversion choice per AES. There are always four slots, but only the first mxAES are built,
     * so the handlers skip null entries.
     */
    private CustomizedRadio[] cr_revMode;
    /**
     * Status icon per AES, chosen from SMALL_ICONS by the REV_CONFIG_STATUS value.
     */
    private JLabel[] lblRC_Status;
    /**
     * Index 0 is OK, 1 error and 2 none, matching the status values received in
     * process_REV_CONFIG_STATUS.
     */
    private ImageIcon[] SMALL_ICONS;
    /**
     * Sends slider picks to the card and gives each slider the last value the card reported.
     */
    private RangeListenerImpl rangeListsner;
    /** Slider for audio apology file */
	// apologise values
    private Slider2 sldrApology1;
    /** Slider for audio apology file */
    private Slider2 sldrApology2;
    /**
     * Last repeat interval received for each apology slider, kept so that a later range update can
     * re-apply it.
     */
    private int sldrApoloy1Value;
    private int sldrApoloy2Value;
    /**
     * Read-only fields showing each apology file's sample rate and mode as the texts FREQ and MODE
     * give for the card's codes.
     */
    private JTextField[] lblApology_Freq;
    private JTextField[] lblApology_Mode;
    /** Label displaying the name of the selected tab */
    private JLabel tabName;
    /** The button simulating a vu meter toggle */
    private ControlButton tglIn1;
    /** The button simulating a vu meter toggle */
    private ControlButton tglIn2;
    /** The button simulating a vu meter toggle */
    private ControlButton tglIn3;
    /** Thread blinking the control buttons */
    private BlinckerThread blinkerThread;
    /**
     * dTestProg value, where 0 means the test program is off; the Test button and processOutputPCM
     * both read it.
     */
    private int testProgVal;
    /**
     * Local ten-second countdown for buttons armed in this panel, separate from the card's own
     * take counter.
     */
    private TakeTimer takeTimer;
    /** The option pane for the silent switch */
    private OptionPanel csOptionPanel;
    private GlobalAlarmsPanel globalAlarms;
    /**
     * The same button aborts while apologyMode is 1; processApologyButton sets its text.
     */
    private JButton btnLoadApology;
    private JComboBox cmbApology;
    private JProgressBar progressApologyProgress;
    private int apologyMode; // 0-not started
                             // 1-in progress
    private JLabel txtEstimatedTime;
    /**
     * Transfer start time in ms, fetched from dAPOLOGY_FILE_START_TIME on the first progress
     * update; 0 means it has not been fetched yet.
     */
    private long startApologyWrite;
    /** Last received levels */
	private int levels[][];
    /** Last received test pgm */
	private int testPgm[];
	/**
	 * REV_CONFIG_STATUS per AES; a 0 makes processOutputPCM show the reversion source for that
	 * AES.
	 */
	private int testStatus[];
	/**
	 * Reversion program type per AES as last received; processOutputPCM shows type 0 as Silence.
	 */
	private int cr_revMode_val[];
    /**
     * Read by processOutputPCM: while true, the output box keeps the routed input's formats
     * unchanged.
     */
    boolean audioPathPassive;
    /**
     * One check box shared by the four family tabs; refreshApplyAll moves it into the tab being
     * shown.
     */
    private MTCheckBox chkApplyAll;
    /** Audio scale bar parents all the other meters */
    private AudioScaleControl asc;
    /** Scope of audio level meters */
    private AlmPlayer[] vuMeters;
    /** Alarm checkbox radios */
    private CheckBox2[] mmAlmRadio;
    /** Currently selected item in mulitmeters choice list */
    private int[] mmAlmDisplay;
    /** Resets g1 values */
    private JButton btnResetG1;
    /** Resets g2 values */
    private JButton btnResetG2;
    /** Stores the enable/disable value of all the meters */
    private int[] meterStatus;
    /** True when the card has 4 AES */
    /** True when the AES3 and AES4 inputs are shown */
    protected boolean is4Aes;
    /**
     * 4 when is4Aes is true, else 2. It sets how many AES rows, radios and labels are built and
     * how many format lines drawButton draws.
     */
    private int mxAES;
    /**
     * Stream enable box per meter, bound to METER_ENABLED. On two-AES cards boxes 2, 3, 6 and 7
     * are hidden with their meters when the group input is 3 or less.
     */
    private MTCheckBox[] chBoxStreamControl;
    /** Store the metadata enum config */
    private int[] metadataStatus;
    /** Titles for the dolby streams */
    private JLabel[] lblRalmChannel;
    /** First 2 meter enabled value */
    private int meterEnable1;
    /** Last 2 meter enabled value */
    private int meterEnable2;
	static final String TEST_AES_OUT[];
    static final String[] REV_MODE_TITLES;
    static final int BTN_READY = 0;
    static final int BTN_SELECTED = 1;
    static final int BTN_ARMED = 2;
    static final int BTN_ARMED_OFF = 0;
    static final int BTN_ARMED_ON = 1;
    private static final String UNABLE_TO_OPEN_FILE_MSG = "<HTML>Unable to open specified file</HTML>";
    private static final String FILE_TOO_LONG_MSG = "<HTML>File size should be less than 2 162 688 bytes</HTML>";
    private static final String ERR_MSG_RIFF = " - is not a RIFF file.";
    private static final String ERR_MSG_WAVE = " - is not a WAVE file.";
    private static final String ERR_MSG_FMT = " - does not have a <fmt> chunk.";
    private static final String ERR_MSG_CHANNEL = " - should be mono or stereo.";
    private static final String ERR_MSG_NOT_PCM = " - should be PCM/uncompressed.";
    private static final String ERR_MSG_RATE = " - sample rate should be 24K or 48K.";
    private static final int FORMAT_24000 = 24000;
    private static final int FORMAT_48000 = 48000;
    private static final int MAX_FILE_LEN = 2162688;

    static {
        // Attribute maps and captions for custom painting, plus lookup arrays whose order the
        // handlers rely on.
        Map mapText1 = new HashMap<>();
        mapText1.put(TextAttribute.FAMILY, "Dialog");
        mapText1.put(TextAttribute.SIZE, new Float(10.0F));
        atStatus = new AttributedString("Status", mapText1);
        atProbing = new AttributedString("Alarm", mapText1);
        atLevel = new AttributedString("Level", mapText1);
        mapText15 = new HashMap<>();
        mapText15.put(TextAttribute.FAMILY, "Dialog");
        mapText15.put(TextAttribute.SIZE, new Float(15.0F));
        mapText15.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
        mapText10 = new HashMap<>();
        mapText10.put(TextAttribute.FAMILY, "Dialog");
        mapText10.put(TextAttribute.SIZE, new Float(10.0F));
        mapText10.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
        // Index order must match the aPCMStatus codes, since process_PCM_STATUS uses one code to
        // index both arrays; 0 is PCM, 1 NPCM and 4 N/A.
        PCM_COLOR = new Color[]{MTBeanConstants.PCM_PCM_COLOR, MTBeanConstants.PCM_NPCM_COLOR,
                MTBeanConstants.PCM_DOLBYE_COLOR, MTBeanConstants.PCM_AC3_COLOR, MTBeanConstants.PCM_NA};
        PCM_STR = new String[]{"PCM", "NPCM", "DolbyE", "AC3", "N/A"};
        // What processOutputPCM shows for an AES carrying a test or reversion signal. A test
        // program p above 0 shows entry p - 1, so 1 gives EBU; reversion types 1 and 2 give the
        // apology entries, and type 0 gives Silence at index 3.
        TEST_AES_OUT = new String[]{"EBU", "Apology #1", "Apology #2", "Silence"};
        // Column headers of the Reversion Mode grid, left to right.
        REV_MODE_TITLES = new String[]{"<HTML><Font size=2>Enable</Font></HTML>",
                "<HTML><Font size=2>Silence</Font></HTML>", "<HTML><Font size=2>Apology<BR>#1</Font></HTML>",
                "<HTML><Font size=2>Apology<BR>#2</Font></HTML>", "<HTML><Font size=2>Status</Font></HTML>",
                "<HTML><Font size=2>Program<BR>Outputs</Font></HTML>"};
    }

    /**
     * Hook read once at the start of initComponents; a subclass returning false gets a two-AES
     * panel. It must not rely on fields that initComponents sets later.
     */
    protected boolean is4AesSupported() {
        return true;
    }

    /**
     * Order matters here: is4Aes and mxAES, the state arrays, listeners and icons must exist
     * before the setup methods that read them. setupProxyProcessors runs before any tab is built.
     * An exception anywhere is logged and ends construction, leaving later tabs unbuilt.
     */
    protected void initComponents() {
        is4Aes = is4AesSupported();
        mxAES = is4Aes ? 4 : 2;
        startApologyWrite = 0L;
        spin1IntervalValue = 0;
        selectedAlarmAES = -1;
        selectedAlarmLevels = -1;
        // Four slots each regardless of mxAES, because processOutputPCM always walks four AES.
        testPgm = new int[]{0, 0, 0, 0};
        testStatus = new int[]{0, 0, 0, 0};
        cr_revMode_val = new int[]{0, 0, 0, 0};
        confirmationListener = new BeanConfirmationListenerImpl();
        rangeListsner = new RangeListenerImpl();
        metadataStatus = new int[8];
        try {
            imgGray = new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/gray.gif"));
            ImgGreen = new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/green.gif"));
            // The slots are filled out of order, but each index matches a status value: 0 OK, 1
            // error, 2 none.
            SMALL_ICONS = new ImageIcon[3];
            SMALL_ICONS[2] = new ImageIcon(getClass()
                    .getResource("/com/briberia/icontrol/images/png/status/Led_NONE.png"));
            SMALL_ICONS[0] = new ImageIcon(getClass()
                    .getResource("/com/briberia/icontrol/images/png/status/Led_OK.png"));
            SMALL_ICONS[1] = new ImageIcon(getClass()
                    .getResource("/com/briberia/icontrol/images/png/status/Led_ERROR.png"));
            selListener = new SelectionListenerImpl();
            // A registered handler name with no matching public method throws here and skips the
            // rest of the setup.
            setupProxyProcessors();
            initCollapseableLayout(21, 21, 1, 3, 0, LINE_INFO, new double[]{15.0, 20.0, 5.0, 80.0},
                    new boolean[]{true, false, true, false});
            tabName = new JLabel();
            addInsideRightPanel(tabName, new MTGridLayoutConstraint(2, 0, 1, 1));
            tabName.setHorizontalAlignment(JLabel.CENTER);
            setupDB();
            setupSwitchPanel();
            setupAlarmsPanel();
            setupRefPanel();
            setupAbusPanel();
            setupALM();
            setupRearPanel();
            setupPresetsPanel();
            setupStatusPanel();
            setupReversionConfigPanel();
            setupOptionPanel();
            addAlarmControl(tabsPanel, LINE_ALARM_CONFIG, 0, 1, 1, getCardName2());
            setSize(530, 530);
        } catch (Exception e) {
            log.error("initComponents", e);
        }
    }

    protected String getCardName2() {
        return "DCO1781_99";
    }



    /**
     * Builds the Switch tab: the switch display, the program output selection with the manual
     * switch (inputs 1 and 2, test program, Take), the automatic switch settings and the preview
     * output.
     */
    private void setupSwitchPanel() {
        // The tab holds the drawn switch and, next to it, tabs for manual selection, automatic
        // settings and the preview output.
        JPanel pnl = insertTab(LINE_SWITCH, "Switch", 12, 20);
        try {
            // Created before the buttons, so arm and disarm always have a timer to drive.
            takeTimer = new TakeTimer();

            pnlSwitch = new JPanelSwitch();
            // LCDPanelUI skips painting while allDataInProgress is set.
            pnlSwitch.setUI(new LCDPanelUI());
            pnl.add(pnlSwitch, new MTGridLayoutConstraint(0, 0, 5, 20));

            JTabbedPane pane = new JTabbedPane();
            pane.setFont(MTBeanConstants.fnt10);
            pnl.add(pane, new MTGridLayoutConstraint(5, 0, 7, 20));

            JPanel pnlSelect = new JPanel();
            pane.addTab("Select", pnlSelect);
            pnlSelect.setLayout(new MTGridLayout(16, 6));

            JPanel pnlProgOut = createGroupPane(pnlSelect, "Program Output", 18, 6, 0, 0, 11, 6);
            // Selecting a switch configuration calls select, which confirms before sending
            // aSwitchConfig.
            tglSwitch = new ToggleGroup(null, 3, false, true);
            tglSwitch.addSelectionListener(this);
            pnlProgOut.add(tglSwitch, new MTGridLayoutConstraint(0, 0, 5, 3));

            JPanel pnlManual = createGroupPane(pnlProgOut, "Manual switch", 11, 6, 5, 0, 13, 3);
            tglIn1 = new ControlButton("1");
            tglIn2 = new ControlButton("2");
            tglIn3 = new ControlButton("Test");
            ControlButton[] buttons = {tglIn1, tglIn2, tglIn3};
            for (int i = 0; i < buttons.length; i++) {
                buttons[i].setFont(MTBeanConstants.fnt10);
                // Left and right margins are set to 0 so the labels fit the narrow grid cells.
                buttons[i].setMargin(new Insets(buttons[i].getMargin().top, 0, buttons[i].getMargin().bottom, 0));
                buttons[i].addActionListener(this);
            }
            pnlManual.add(tglIn1, new MTGridLayoutConstraint(0, 0, 3, 2));
            pnlManual.add(tglIn2, new MTGridLayoutConstraint(3, 0, 3, 2));
            pnlManual.add(tglIn3, new MTGridLayoutConstraint(6, 0, 5, 2));

            btnTake = new JButton("Take");
            btnTake.setBackground(MetalLookAndFeel.getPrimaryControl());
            btnTake.setMargin(new Insets(btnTake.getMargin().top, 0, btnTake.getMargin().bottom, 0));
            btnTake.addActionListener(this);
            pnlManual.add(btnTake, new MTGridLayoutConstraint(0, 4, 6, 2));

            lblTake = new JLabel();
            pnlManual.add(lblTake, new MTGridLayoutConstraint(6, 2, 5, 4));

            JPanel pnlAuto = new JPanel();
            pane.addTab("Config Auto", pnlAuto);
            pnlAuto.setLayout(new MTGridLayout(10, 4));
            // The mode combo reports changes to valueChanged, which redraws the switch.
            MTComboBox cmbMode = (MTComboBox) insertItem(pnlAuto, AUD_SWITCH_MODE, AUD_SWITCH_MODE + "_INFO", 0, 1, 3, 2, COMBO_BOX);
            if (cmbMode != null) {
                cmbMode.setBeanValueChangeListener(this);
            }
            // Slider values are steps, not seconds: getCustomizedText in mode 0 shows 0 to 59 as
            // seconds and 60 upwards as minutes, so 65 reads 6mn.
            spin1Interval = new Slider2(true, "Switch Return Duration (0 sec - 10 mn)", true, false, 1, 1, 0, 0, 1, 1);
            pnlAuto.add(spin1Interval, new MTGridLayoutConstraint(3, 0, 2, 4));
            // Picks go out through rangeListsner.valueSelected; the value shown comes back through
            // process_SWITCH_TO_RET_D.
            spin1Interval.setSendModeOnly(true);
            spin1Interval.showMinMax(false);
            spin1Interval.getTextField().setEditable(false);
            spin1Interval.addRangeControlledListener(rangeListsner);
            spin1Interval.setCustomizedTextProvider(this);

            JPanel pnlPreview = new JPanel();
            pane.addTab("Preview Output", pnlPreview);
            pnlPreview.setLayout(new MTGridLayout(10, 4));
            insertItem(pnlPreview, AUD_PREVIEW_OUT, AUD_PREVIEW_OUT + "_INFO", 0, 1, 5, 2, COMBO_BOX);
        } catch (Exception ex) {
            log.error("setupSwitchPanel", ex);
        }
    }

    /**
     * Builds the Alarms tab: one table of alarms per family (AES, levels, dynamics, metadata), the
     * two input containers that show the settings of the selected alarm, the global alarms and the
     * alarm mode. The alarm indexes follow the refreshAlarmControl_* methods.
     */
    private void setupAlarmsPanel() {
        JPanel pnl = insertTab(LINE_ALARMS, "Alarms", 1, 1);

        paneAlarms = new JTabbedPane();
        pnl.add(paneAlarms, new MTGridLayoutConstraint(0, 0, 1, 1));
        paneAlarms.setFont(MTBeanConstants.fnt10);

        alarmClickListener = new AlarmSelectListenerImpl();
        pnlAlarmControlContainer1 = new JPanel();
        pnlAlarmControlContainer2 = new JPanel();
        // Each deck holds the five editor kinds; the refreshAlarmControl methods show the one the
        // selected alarm needs.
        pnlAlarmControlContainer1.setLayout(cl_AlarmConfig1 = new CardLayout());
        pnlAlarmControlContainer2.setLayout(cl_AlarmConfig2 = new CardLayout());

        // Each family adds rows from fixed parameter bases, so an alarm keeps the same parameter
        // index on two- and four-AES cards: AES 0, data types 4, overload 12, max 20, min 28,
        // silence 36, low dynamics 44, imbalance 52, phase 56, stereo width 60, program 64,
        // dialnorm 68. With mxAES 2 only the lower slots of each group exist, for example data
        // types 4 to 7.
        pnlAES = new AlarmsPanel(alarmClickListener);
        for (int i = 0; i < mxAES; i++) {
            pnlAES.model.addAlarm(i, INPUT_NAMES_AES[i]);
        }
        for (int i = 0; i < 2 * mxAES; i++) {
            pnlAES.model.addAlarm(4 + i, INPUT_NAMES_DATATYPES[i]);
        }

        pnlLevels = new AlarmsPanel(alarmClickListener);
        for (int i = 0; i < 2 * mxAES; i++) {
            pnlLevels.model.addAlarm(12 + i, INPUT_NAMES_Overload[i]);
        }
        for (int i = 0; i < 2 * mxAES; i++) {
            pnlLevels.model.addAlarm(20 + i, INPUT_NAMES_MAXLEVELS[i]);
        }
        for (int i = 0; i < 2 * mxAES; i++) {
            pnlLevels.model.addAlarm(28 + i, INPUT_NAMES_MINLEVELS[i]);
        }
        for (int i = 0; i < 2 * mxAES; i++) {
            pnlLevels.model.addAlarm(36 + i, INPUT_NAMES_SILENCE[i]);
        }

        pnlDYN = new AlarmsPanel(alarmClickListener);
        for (int i = 0; i < 2 * mxAES; i++) {
            pnlDYN.model.addAlarm(44 + i, INPUT_NAMES_DYNAMICS[i]);
        }
        for (int i = 0; i < mxAES; i++) {
            pnlDYN.model.addAlarm(52 + i, INPUT_NAMES_IMBALANCE[i]);
        }
        for (int i = 0; i < mxAES; i++) {
            pnlDYN.model.addAlarm(56 + i, INPUT_NAMES_PHASE[i]);
        }
        for (int i = 0; i < mxAES; i++) {
            pnlDYN.model.addAlarm(60 + i, INPUT_NAMES_STW[i]);
        }

        pnlMeta = new AlarmsPanel(alarmClickListener);
        for (int i = 0; i < mxAES; i++) {
            pnlMeta.model.addAlarm(64 + i, INPUT_NAMES_PROG[i]);
        }
        for (int i = 0; i < mxAES; i++) {
            pnlMeta.model.addAlarm(68 + i, INPUT_NAMES_DIALNORM[i]);
        }

        paneAlarms.addTab("AES", pnlAES);
        paneAlarms.addTab("Levels", pnlLevels);
        paneAlarms.addTab("Dynamics", pnlDYN);
        paneAlarms.addTab("Metadata", pnlMeta);
        // The Global rows bind bare keys without an input prefix: PARAMS_ST, PARAMS_E and
        // PARAMS_LED at indexes 72 to 76.
        paneAlarms.addTab("Global", globalAlarms = new GlobalAlarmsPanel());
        try {
            JPanel pnlMode = new JPanel();
            pnlMode.setLayout(new MTGridLayout(10, 6));
            paneAlarms.addTab("IN1 -> IN2", pnlMode);
            chkAlarmMode = (MTCheckBox) insertItem(pnlMode, ALARM_MODE, ALARM_MODE_INFO, 1, 1, 1, 4, CHECK_BOX);
            chkAlarmMode.setBeanConfirmationListener(confirmationListener);

            // The apply-all box is not placed in a panel here; it is registered in components and
            // later moved by refreshApplyAll into the family tab being shown.
            chkApplyAll = new MTCheckBox();
            chkApplyAll.setFramed(false);
            chkApplyAll.setParamID(APPLY_TO_ALL);
            chkApplyAll.setParamIDInfo(APPLY_TO_ALL_INFO);
            components.add(chkApplyAll);
        } catch (Exception ex) {
            log.error("setupAlarmsPanel", ex);
        }

        paneAlarms.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent ch) {
                // Indexes follow the addTab order above; tab 4 (Global) and tab 5 (IN1 -> IN2)
                // fall through, so the decks stay in the last family tab shown.
                int idx = paneAlarms.getSelectedIndex();
                // The input containers and the apply-all box have one parent each: they move to
                // the family now shown, which shows its selected row (the first one at first).
                if (idx == 0) {
                    selectedAlarmAES = showAlarms(pnlAES, selectedAlarmAES);
                    refreshAlarmControl_AES(selectedAlarmAES);
                } else if (idx == 1) {
                    selectedAlarmLevels = showAlarms(pnlLevels, selectedAlarmLevels);
                    refreshAlarmControl_Level(selectedAlarmLevels);
                } else if (idx == 2) {
                    selectedAlarmDYN = showAlarms(pnlDYN, selectedAlarmDYN);
                    refreshAlarmControl_DYN(selectedAlarmDYN);
                } else if (idx == 3) {
                    selectedAlarmMeta = showAlarms(pnlMeta, selectedAlarmMeta);
                    refreshAlarmControl_Meta(selectedAlarmMeta);
                }
            }
        });

        // Two of each editor kind, one per input, because each deck needs its own instance of
        // every card.
        aesAlarmPanel1 = new AESAlarmPanel();
        aesAlarmPanel2 = new AESAlarmPanel();
        datatypeAlarmPanel1 = new DataTypelarmPanel();
        datatypeAlarmPanel2 = new DataTypelarmPanel();
        levelAlarmPanel1 = new ThresholdAlarmPanel();
        levelAlarmPanel2 = new ThresholdAlarmPanel();
        doubleThresholdPanel1 = new DoubleThresholdAlarmPanel();
        doubleThresholdPanel2 = new DoubleThresholdAlarmPanel();
        comboBoxPanel1 = new ComboBoxAlarmPanel();
        comboBoxPanel2 = new ComboBoxAlarmPanel();

        pnlAlarmControlContainer1.add(aesAlarmPanel1, "AES_PANEL");
        pnlAlarmControlContainer1.add(datatypeAlarmPanel1, "DATATYPE_PANEL");
        pnlAlarmControlContainer1.add(levelAlarmPanel1, "THRESHOLD_PANEL");
        pnlAlarmControlContainer1.add(doubleThresholdPanel1, "DBLTHRESHOLD_PANEL");
        pnlAlarmControlContainer1.add(comboBoxPanel1, "COMBOBOX_PANEL");

        pnlAlarmControlContainer2.add(aesAlarmPanel2, "AES_PANEL");
        pnlAlarmControlContainer2.add(datatypeAlarmPanel2, "DATATYPE_PANEL");
        pnlAlarmControlContainer2.add(levelAlarmPanel2, "THRESHOLD_PANEL");
        pnlAlarmControlContainer2.add(doubleThresholdPanel2, "DBLTHRESHOLD_PANEL");
        pnlAlarmControlContainer2.add(comboBoxPanel2, "COMBOBOX_PANEL");

        // The AES tab is shown first, so it receives the decks and the apply-all box before any
        // tab change happens.
        pnlAES.addPanels(pnlAlarmControlContainer1, pnlAlarmControlContainer2);
        if (chkApplyAll != null) {
            refreshApplyAll(pnlAES);
        }
    }

    /**
     * Moves the input containers and the apply-all box to the alarms panel and selects its row
     * (the first one when none was selected yet); returns the selected row.
     */
    private int showAlarms(AlarmsPanel alarms, int row) {
        // An AWT component has only one parent, so adding the decks here takes them out of the
        // previous family tab.
        alarms.addPanels(pnlAlarmControlContainer1, pnlAlarmControlContainer2);
        if (chkApplyAll != null) {
            refreshApplyAll(alarms);
        }
        // Row clamp: -1 (none yet) or a row past the end of this family's list becomes 0.
        if (row < 0 || row >= alarms.model.list.size()) {
            row = 0;
        }
        // A programmatic selection does not fire clickEvent, which listens for mouse releases
        // only, so callers rebind the editors themselves.
        alarms.table.setRowSelectionInterval(row, row);
        return row;
    }

    /**
     * Redraws the switch once all data is in or the output changed: the manual buttons follow the
     * card's output and test program.
     */
    private void refreshSwitchPanel() {
        // Skipped while the bulk update runs; notifyAllDataArrived calls it once afterwards.
        if (allDataInProgress) return;
        processControlButtons();
        pnlSwitch.processOutputPCM();
        pnlSwitch.repaint();
    }

    /**
     * Take is possible only when payLoad is 0. While the card reports a pending take, the label
     * counts down from 10, so a counter of 3 shows 7 seconds.
     */
    private void processTakeStatus() {
        // Take needs payLoad 0. With payLoad 1 the button is disabled, so the else branch also
        // clears the label and restores the normal colour.
        btnTake.setEnabled(payLoad == 0);
        if (btnTake.isEnabled() && takeStatus == 1) {
            btnTake.setBackground(Color.RED);
            lblTake.setText(new StringBuffer().append("Take will cancel in ").append(10 - takeCounter).append(" seconds").toString());
        } else {
            btnTake.setBackground(MetalLookAndFeel.getPrimaryControl());
            lblTake.setText(null);
        }
    }

    /**
     * A change of the switch mode redraws the switch.
     */
    public void valueChanged(com.briberia.icontrol.beans.ValueGetSupported source, int newVal) {
        refreshSwitchPanel();
    }

    /**
     * Configures {@link OptionPanel}.
     *
     */
    private void setupOptionPanel() {
        JPanel pnlOptions = insertTab(LINE_OPTIONS, "Options", 1, 1);

        JTabbedPane pane = new JTabbedPane();
        pnlOptions.add(pane, new MTGridLayoutConstraint(0, 0, 1, 1));
        pane.setFont(MTBeanConstants.fnt10);

        JPanel option1 = createTab(pane, "Silent Switch", 13, 1);

        // Arguments are the title, the description ending with the serial-number prompt, the
        // warning shown before disabling and the two status texts; process_SERIAL_NUMBER later
        // supplies the serial number.
        csOptionPanel = new OptionPanel(10, 4, "Silent Switch activation",
                                        "DCO-17x1-OPT-SS(Silent Switch Option).\n" +
                                        "DCO-17x1-OPT-SS enables the Silent Switch option on the DCO-17x1. It allows clean transitions between two audio sources.\n" +
                                        "For additional details, please consult our Web site at http://www.vendor.example.\n\n" +
                                        "To activate the option on this card, please contact Customer Service at +1-555-555-0100, and specify card serial number: ",
                                        "Warning: If you disable the Silent Switch option, you will need to enter the license key again to reactivate it.",
                                        "Silent Switch is Activated", "Silent Switch is not Activated");
        csOptionPanel.setOptionPanelListener(this);
        option1.add(csOptionPanel, new MTGridLayoutConstraint(0, 0, 8, 1));
    } //setupOptionPanel
    /**
     * Sends command dSilentSwitchKeys with the entered key.
     *
     * @param    source              a  OptionPanel
     * @param    key                 a  String
     */
    public void sendOptionKeyMessage(OptionPanel source, String key) {
        if (source == csOptionPanel) {
            sendProxyMessage("dSilentSwitchKeys", key);
        } // if (source == csOptionPanel)
    } //sendOptionKeyMessage
    /**
     * Sends command dSilentSwitchCancel 1
     *
     * @param    source              a  OptionPanel
     */
    public void cancelOption(OptionPanel source) {
        if (source == csOptionPanel) {
            sendProxyMessage("dSilentSwitchCancel", new Integer(1));
        } // if (source == csOptionPanel)
    } //cancelOption
    /**
     * Updates the title label when a new tab is selected.
     *
     * @param    t                   a  Toggle
     */
    protected void tabSelected(MultiMenuCollapsablePanel.Toggle t) {
        tabName.setText(t.getText());
    } //tabSelected
    /**
     * Cleans up this panel.
     */
    public void removeConfigPanel() {
        // Superclass cleanup runs first. Each later block is null-guarded because construction may
        // have stopped early after an exception in initComponents.
        super.removeConfigPanel();
        if (chkRefAuto != null) {
            chkRefAuto.killIt();
            chkRefAuto = null;
        } // if (chkRefAuto != null)

        if (refTypeRadio != null) {
            refTypeRadio.killIt();
            refTypeRadio = null;
        } // if (refTypeRadio != null)

        if (btnProfiles != null) {
            btnProfiles.removeActionListener(this);
        } // if (btnProfiles != null)

        if (profiler != null) {
            profiler.exit();
        } // if (profiler != null)

        if (sldrApology1 != null) {
            sldrApology1.killIt();
        } // if (sldrApology1 != null)

        if (sldrApology2 != null) {
            sldrApology2.killIt();
        } // if (sldrApology2 != null)

        if (spin1Interval != null) {
            spin1Interval.killIt();
        } // if (spin1Interval != null)

        if (csOptionPanel != null) {
            csOptionPanel.setOptionPanelListener(null);
            csOptionPanel = null;
        } // if (csOptionPanel != null)

        if (tglSwitch != null) {
            tglSwitch.addSelectionListener(null);
            tglSwitch.killIt();
        } // if (tglSwitch != null)

        if (pnlAES != null) {
            // With the listener cleared, table clicks still select rows but no longer rebind the
            // editors.
            pnlAES.listener = null;
        } // if (pnlAES != null)

        if (pnlLevels != null) {
            pnlLevels.listener = null;
        } // if (pnlLevels != null)

        if (pnlDYN != null) {
            pnlDYN.listener = null;
        } // if (pnlDYN != null)

        if (pnlMeta != null) {
            pnlMeta.listener = null;
        } // if (pnlMeta != null)

        if (aesAlarmPanel1 != null) {
            aesAlarmPanel1.cleanUp();
        } // if (aesAlarmPanel1 != null)

        if (aesAlarmPanel2 != null) {
            aesAlarmPanel2.cleanUp();
        } // if (aesAlarmPanel2 != null)

        if (datatypeAlarmPanel1 != null) {
            datatypeAlarmPanel1.cleanUp();
        } // if (datatypeAlarmPanel1 != null)

        if (datatypeAlarmPanel2 != null) {
            datatypeAlarmPanel2.cleanUp();
        } // if (datatypeAlarmPanel2 != null)

        if (levelAlarmPanel1 != null) {
            levelAlarmPanel1.cleanUp();
        } // if (levelAlarmPanel1 != null)

        if (levelAlarmPanel2 != null) {
            levelAlarmPanel2.cleanUp();
        } // if (levelAlarmPanel2 != null)

        if (doubleThresholdPanel1 != null) {
            doubleThresholdPanel1.cleanUp();
        } // if (doubleThresholdPanel1 != null)

        if (doubleThresholdPanel2 != null) {
            doubleThresholdPanel2.cleanUp();
        } // if (doubleThresholdPanel2 != null)

        if (comboBoxPanel1 != null) {
            comboBoxPanel1.cleanUp();
        } // if (comboBoxPanel1 != null)

        if (comboBoxPanel2 != null) {
            comboBoxPanel2.cleanUp();
        } // if (comboBoxPanel2 != null)

        if (btnTake != null) {
            btnTake.removeActionListener(this);
        } // if (btnTake != null)

        if (tglIn1 != null) {
            tglIn1.removeActionListener(this);
        } // if (tglIn1 != null)

        if (tglIn2 != null) {
            tglIn2.removeActionListener(this);
        } // if (tglIn2 != null)

        if (tglIn3 != null) {
            tglIn3.removeActionListener(this);
        } // if (tglIn3 != null)

        // Stops the shared blinker so no thread keeps toggling a button of a removed panel.
        if (blinkerThread != null) {
            blinkerThread.stopBlinking();
            blinkerThread = null;
        } // if (blinkerThread != null)

        if (spin1Interval != null) {
            spin1Interval.killIt();
            spin1Interval = null;
        } // if (spin1Interval != null)

        if (asc != null) {
            asc.cleanUp();
        } // if (asc != null)

        // Each meter is cleaned and its slot nulled; process_RTSP_STRING_AUDIO, refreshScale and
        // setAudioScaleIndex skip null slots.
        for (int i = 0; i < vuMeters.length; ++i) {
            if (vuMeters[i] != null) {
                vuMeters[i].cleanUp();
            } // if (vuMeters[i] != null)

            vuMeters[i] = null;
        } // for (int i = 0; i < vuMeters.length; ++i)

        if (btnResetG1 != null) {
            btnResetG1.removeActionListener(this);
        } // if (btnResetG1 != null)

        if (btnResetG2 != null) {
            btnResetG2.removeActionListener(this);
        } // if (btnResetG2 != null)

        if (mmAlmRadio != null) {
            for (int i = 0; i < mmAlmRadio.length; ++i) {
                if (mmAlmRadio[i] != null) {
                    mmAlmRadio[i].killIt();
                    mmAlmRadio[i] = null;
                } // if (mmAlmRadio[i] != null)
            } // for (int i = 0; i < mmAlmRadio.length; ++i)
        } // if (mmAlmRadio != null)
    } //removeConfigPanel
    /**
     * Enables all the gui items and finishes initialization.
     */
    protected void notifyAllDataArrived() {
        // While the flag is set, refreshSwitchPanel, processControlButtons, processAlarmMode, the
        // apology progress handler and the switch painters return early, so the burst of values
        // handled by super leads to one redraw below instead of one per value.
        allDataInProgress = true;
        super.notifyAllDataArrived();
        allDataInProgress = false;

        refreshSwitchPanel();
        processAlarmMode();
        // Shows the first AES alarm in the editors; the selection is programmatic, so the editors
        // are rebound explicitly on the next line.
        pnlAES.table.setRowSelectionInterval(0, 0);
        refreshAlarmControl_AES(0);
    } //notifyAllDataArrived
    /**
     * Builds the dashboard in the right panel.
     *
     */
    private void setupDB() {

        try {
            // Dashboard items in display order: local config, the audio presence items of input 1,
            // then those of input 2, then the operation mode. The gaps array has one entry per
            // item, 10 for four AES and 6 for two, so both arrays must change together.
            MTDashBoard3 dBoard = new MTDashBoard3();

            DashItemStatus refStatus1 = new DashItemStatus(AUD_PRESENCE_AES2[0],
                AUD_PRESENCE_AES_I2[0],
                8);
            DashItemStatus refStatus2 = new DashItemStatus(AUD_PRESENCE_AES2[1],
                AUD_PRESENCE_AES_I2[1],
                9);

            DashItemStatus refStatus3 = null;
            DashItemStatus refStatus4 = null;
            // The AES3 and AES4 items exist only on four-AES cards and stay null otherwise; the
            // two-AES category list leaves them out.
            if (is4Aes) {
                refStatus3 = new DashItemStatus(AUD_PRESENCE_AES2[2],
                    AUD_PRESENCE_AES_I2[2],
                    10);
                refStatus4 = new DashItemStatus(AUD_PRESENCE_AES2[3],
                    AUD_PRESENCE_AES_I2[3],
                    11);
            } // if(is4Aes)

            DashItemStatus refStatus5 = new DashItemStatus(AUD_PRESENCE_AES2[4],
                AUD_PRESENCE_AES_I2[4],
                8);
            DashItemStatus refStatus6 = new DashItemStatus(AUD_PRESENCE_AES2[5],
                AUD_PRESENCE_AES_I2[5],
                9);

            DashItemStatus refStatus7 = null;
            DashItemStatus refStatus8 = null;
            if (is4Aes) {
                refStatus7 = new DashItemStatus(AUD_PRESENCE_AES2[6],
                    AUD_PRESENCE_AES_I2[6],
                    10);
                refStatus8 = new DashItemStatus(AUD_PRESENCE_AES2[7],
                    AUD_PRESENCE_AES_I2[7],
                    11);
            } // if(is4Aes)

            DashItemStatus lc = new DashItemStatus("dLocalConfig",
                                                   "dLocalConfig_INFO", 69);

            int[] cat = {
                25,
                25,
                24,
                24,
                24,
                24};
            DashItemInfo audPath = new DashItemInfo("dBypassStatus",
                                                      "dBypassStatus_INFO",
                                                      cat);
            // Six choice statuses, in the same order as the six entries of cat.
            audPath.setChoicesStatus(new int[] {1, 1, 2, 2, 2, 2});
            audPath.setTitle("Operation Mode");

            if (is4Aes) {
                dBoard.setGaps(new int[] {1, 0, 1, 1, 1, 0, 1, 1, 1, 0});
                dBoard.setCategories(new DashItemInterface[] { lc, refStatus1,
                                     refStatus2, refStatus3, refStatus4,
                                     refStatus5, refStatus6, refStatus7, refStatus8,
                                     audPath });
            } else {
                dBoard.setGaps(new int[] {1, 0, 1, 0, 1, 0 });
                dBoard.setCategories(new DashItemInterface[] { lc, refStatus1,
                                     refStatus2,
                                     refStatus5, refStatus6, audPath });
            }

            addInsideRightPanel(dBoard, new MTGridLayoutConstraint(0, 0, 2, 1));
            super.components.add(dBoard);
        } //try
        catch (Exception e) {
            log.error("setupDB", e);
        } //catch
    } //setupDB
    /**
     * Registers the handler method of each proxy key.
     */
    private void setupProxyProcessors() throws Exception {
        // One adapter serves every key: its newVal passes the key to invokeMethod, which looks the
        // handler up in methodMap. A key and its _INFO key may share a handler, which tells them
        // apart by the value's type: an Integer value versus slider or choice info.
        Status_Choice_Adapter adapter = new Status_Choice_Adapter();
        // Every handler takes a single Object, so getMethod is asked for that one parameter type.
        Class[] params = {
            Class.forName("java.lang.Object")};

        methodMap = new HashMap();

        addProxyProcessor("dSwitchToRet_D", adapter, params, "process_SWITCH_TO_RET_D");
        addProxyProcessor("dSwitchToRet_D_INFO", adapter, params, "process_SWITCH_TO_RET_D");

        addProxyProcessor("aSwitchConfig", adapter, params, "process_SWITCH_CONFIG");
        addProxyProcessor("aSwitchConfig_INFO", adapter, params, "process_SWITCH_CONFIG");
        addProxyProcessor("vTakeStatus", adapter, params, "process_TAKE_STATUS");
        addProxyProcessor("vTakeCounter", adapter, params, "process_TAKE_COUNTER");
        addProxyProcessor("vOutput1", adapter, params, "process_VID_OUTPUT1");
        addProxyProcessor("dAlarmMode", adapter, params, "process_ALARM_MODE");
        addProxyProcessor("vRefType", adapter, params, "process_REF_TYPE");
        addProxyProcessor("avRefOrigin", adapter, params, "process_REF_ORIGIN");
        addProxyProcessor("aPCMStatus", adapter, params, "process_PCM_STATUS");
        // Eight keys per family, so the handler names end in _0 to _7, and each forwards to a
        // shared method with its index.
        for (int i = 0; i < 8; ++i) {
            addProxyProcessor(AUD_PRESENCE_AES[i], adapter, params,
                              "process_AUD_PRESENCE_AES_" + i);
            addProxyProcessor(METADATA_PROGS[i], adapter, params,
                              "process_METADATA_PROGS_" + i);
            addProxyProcessor(METADATA_DIALNORM[i], adapter, params,
                              "process_METADATA_DIALNORM_" + i);
        } // for (int i = 0; i < 8; ++i)

        // Four reversion slots regardless of mxAES; handlers for slots that were not built find
        // null controls and do nothing.
        for (int i = 0; i < 4; ++i) {
            addProxyProcessor(REV_CONFIG_PROG_TYPE[i], adapter, params,
                              "process_REV_CONFIG_PROG_TYPE_" + i);
            addProxyProcessor(REV_CONFIG_STATUS[i], adapter, params,
                              "process_REV_CONFIG_STATUS_" + i);
        } // for (int i = 0; i < 4; ++i)

        addProxyProcessor("dRevConfig_Rep_1", adapter, params,
                          "process_REV_CONFIG_REPEAT1");
        addProxyProcessor("dRevConfig_Rep_1_INFO", adapter, params,
                          "process_REV_CONFIG_REPEAT1");
        addProxyProcessor("dRevConfig_Rep_2", adapter, params,
                          "process_REV_CONFIG_REPEAT2");
        addProxyProcessor("dRevConfig_Rep_2_INFO", adapter, params,
                          "process_REV_CONFIG_REPEAT2");
        addProxyProcessor(APOLOGY_FREQ[0], adapter, params,
                          "process_APOLOGY_FREQ_0");
        addProxyProcessor(APOLOGY_FREQ[1], adapter, params,
                          "process_APOLOGY_FREQ_1");
        addProxyProcessor(APOLOGY_MODE[0], adapter, params,
                          "process_APOLOGY_MODE_0");
        addProxyProcessor(APOLOGY_MODE[1], adapter, params,
                          "process_APOLOGY_MODE_1");
        addProxyProcessor(APOLOGY_FILESIZE[0], adapter, params,
                          "process_APOLOGY_FILESIZE_0");
        addProxyProcessor(APOLOGY_FILESIZE[1], adapter, params,
                          "process_APOLOGY_FILESIZE_1");
        addProxyProcessor("dTestProg", adapter, params, "process_TEST_PROG");
        addProxyProcessor("vManualSwitchRCP", adapter, params, "process_VID_MANUAL_SWITCH_RCP");
        addProxyProcessor("serialNumber", adapter, params, "process_SERIAL_NUMBER");
        addProxyProcessor("dSilentSwitchStatus", adapter, params,
                          "process_SSO");
        addProxyProcessor("dAplologyFile_Progress", adapter, params,
                          "process_APOLOGY_Progress");
        addProxyProcessor("dLEVELS", adapter, params, "process_LEVELS");

        // Each index needs a public process_TEST_PGM_i; only 0 to 3 are defined in this class.
        for (int i = 0; i < TEST_PGM.length; ++i) {
            addProxyProcessor(TEST_PGM[i], adapter, params,
                              "process_TEST_PGM_" + i);
        } // for (int i = 0; i < TEST_PGM.length; ++i)

        for (int i = 0; i < 8; ++i) {
            addProxyProcessor(METER_ENABLED[i], adapter, params,
                              "process_METER_ENABLED_" + i);
        } // for (int i = 0; i < 8; ++i)

        addProxyProcessor("rtspURL_Audio", adapter, params,
                          "process_RTSP_STRING_AUDIO");
        addProxyProcessor(METER_INPUT_ENABLED[0], adapter, params,
                          "process_METER_INPUT_ENABLED_0");
        addProxyProcessor(METER_INPUT_ENABLED[1], adapter, params,
                          "process_METER_INPUT_ENABLED_1");

    } //setupProxyProcessors
    /**
     * Gives each of the 8 meters its stream URL.
     *
     * @param    val                 a  String[]
     */
    public void process_RTSP_STRING_AUDIO(Object val) {
        // Expects at least eight URLs, one per meter in meter order.
        String[] rtspStrings = (String[]) val;

        for (int i = 0; i < 8; ++i) {
            if (vuMeters[i] != null) {
                vuMeters[i].setURL(rtspStrings[i]);
            }
        } // for (int i = 0; i < 8; ++i)

    } //process_RTSP_STRING_AUDIO
    /**
     * Sets the channel titles of the meters, from the dolby program assignment
     * when the meter input is an AES, or the channel number otherwise.
     */
    private void processRalmTitle() {
        // First 2 meters.
        if (meterEnable1 > 3) {
            // Input values above 3 name an AES stream: value 5 selects AES index 1, and that
            // stream's program config picks the four channel titles from the program assignment
            // table. Configs outside 0 to 26 blank the titles, and input values 0 to 3 simply
            // number the meters 1 to 4.
            int aes = meterEnable1 - 4;
            if ((metadataStatus[aes] >= 0) && (metadataStatus[aes] <= 26)) {
                for (int i = 0; i < 4; ++i) {
                    lblRalmChannel[i].setText(DOLBY_PROGRAM_ASSIGNMENTS[metadataStatus[aes]][i]);
                }
            }
            else {
                for (int i = 0; i < 4; ++i) {
                    lblRalmChannel[i].setText("");
                }
            }
        } // if (meterEnable1 > 3)
        else {
            for (int i = 0; i < 4; ++i) {
                lblRalmChannel[i].setText(String.valueOf(i + 1));
            }
        }

        // Last 2 meters.
        if (meterEnable2 > 3) {
            int aes = meterEnable2 - 4;
            if ((metadataStatus[aes] >= 0) && (metadataStatus[aes] <= 26)) {
                for (int i = 0; i < 4; ++i) {
                    // Group 2 fills labels 4 to 7 by the same rule, based on meterEnable2.
                    lblRalmChannel[4 + i].setText(DOLBY_PROGRAM_ASSIGNMENTS[metadataStatus[aes]][i]);
                }
            }
            else {
                for (int i = 0; i < 4; ++i) {
                    lblRalmChannel[4 + i].setText("");
                }
            }
        } // if (meterEnable2 > 3)
        else {
            for (int i = 0; i < 4; ++i) {
                lblRalmChannel[4 + i].setText(String.valueOf(i + 1));
            }
        }

    } //processRalmTitle
    /**
     * Shows or hides meters 3 and 4 depending on the input of the first meters.
     *
     * @param    val                 an Integer
     */
    public void process_METER_INPUT_ENABLED_0(Object val) {
        // On four-AES cards all four meters of group 1 stay visible whatever the input; only the
        // titles change.
        meterEnable1 = ( (Integer) val).intValue();
        if (is4Aes == false) {
            // On two-AES cards meters 3 and 4, slots 2 and 3, appear only for inputs above 3:
            // input 5 shows them, input 2 hides them.
            boolean vis = meterEnable1 > 3;
            vuMeters[2].setVisible(vis);
            mmAlmRadio[2].setVisible(vis);
            chBoxStreamControl[2].setVisible(vis);
            lblRalmChannel[2].setVisible(vis);
            vuMeters[3].setVisible(vis);
            mmAlmRadio[3].setVisible(vis);
            chBoxStreamControl[3].setVisible(vis);
            lblRalmChannel[3].setVisible(vis);

            // Stops the hidden meters that are still enabled.
            if (meterEnable1 <= 3) {
                if (meterStatus[2] == 1) {
                    stopAlm(2);
                }
                if (meterStatus[3] == 1) {
                    stopAlm(3);
                }
            }
        } // if(is4Aes == false)

        // Titles depend on the new input, so they are rebuilt on every change.
        processRalmTitle();
    } //process_METER_INPUT_ENABLED_0
    /**
     * Disables the given meter on the card.
     *
     * @param    idx                 an int
     */
    private void stopAlm(int idx) {
        try {
            // Sends 0 to the meter's enable key; meterStatus is changed only by
            // process_METER_ENABLED, not here.
            setParameter(METER_ENABLED[idx], "SET", new Integer(0));
        } // try
        catch (Exception ex) {
            log.error("stopAlm", ex);
        } // catch

    } //stopAlm
    /**
     * Shows or hides meters 7 and 8 depending on the input of the last meters.
     *
     * @param    val                 an Integer
     */
    public void process_METER_INPUT_ENABLED_1(Object val) {
        meterEnable2 = ( (Integer) val).intValue();
        if (is4Aes == false) {
            // Same rule for group 2: slots 6 and 7 are shown only for inputs above 3.
            boolean vis = meterEnable2 > 3;
            vuMeters[6].setVisible(vis);
            mmAlmRadio[6].setVisible(vis);
            chBoxStreamControl[6].setVisible(vis);
            lblRalmChannel[6].setVisible(vis);
            vuMeters[7].setVisible(vis);
            mmAlmRadio[7].setVisible(vis);
            chBoxStreamControl[7].setVisible(vis);
            lblRalmChannel[7].setVisible(vis);

            // Stops the hidden meters that are still enabled.
            if (meterEnable2 <= 3) {
                if (meterStatus[6] == 1) {
                    stopAlm(6);
                }
                if (meterStatus[7] == 1) {
                    stopAlm(7);
                }
            }
        } // if(is4Aes == false)

        processRalmTitle();
    } //process_METER_INPUT_ENABLED_1
    /**
     * Registered per index by setupProxyProcessors; each of these eight methods forwards to
     * process_METER_ENABLED with its meter index.
     */
    public void process_METER_ENABLED_0(Object val) {
        process_METER_ENABLED(0, val);
    } //process_METER_ENABLED_0
    public void process_METER_ENABLED_1(Object val) {
        process_METER_ENABLED(1, val);
    } //process_METER_ENABLED_1
    public void process_METER_ENABLED_2(Object val) {
        process_METER_ENABLED(2, val);
    } //process_METER_ENABLED_2
    public void process_METER_ENABLED_3(Object val) {
        process_METER_ENABLED(3, val);
    } //process_METER_ENABLED_3
    public void process_METER_ENABLED_4(Object val) {
        process_METER_ENABLED(4, val);
    } //process_METER_ENABLED_4
    public void process_METER_ENABLED_5(Object val) {
        process_METER_ENABLED(5, val);
    } //process_METER_ENABLED_5
    public void process_METER_ENABLED_6(Object val) {
        process_METER_ENABLED(6, val);
    } //process_METER_ENABLED_6
    public void process_METER_ENABLED_7(Object val) {
        process_METER_ENABLED(7, val);
    } //process_METER_ENABLED_7
    /**
     * Stores the enabled state of a meter and updates its radio.
     *
     * @param    index               an int
     * @param    val                 an Integer
     */
    private void process_METER_ENABLED(int index, Object val) {
        // Ignored once the panel has been cleaned up.
        if (mmAlmRadio[index] != null) {
            // 1 means enabled, and any other value is drawn unchecked. At 0 the display choice is
            // reset to 0, so processAlmMMClick unticks the radio and stops the player.
            int v = ( (Integer) val).intValue();
            meterStatus[index] = v;
            mmAlmRadio[index].updateGui(null, null, v == 1);
            if (meterStatus[index] == 0) {
                mmAlmDisplay[index] = 0;
                processAlmMMClick(index);
            } // if(meterStatus[index] == 0)
        } // if(mmAlmRadio[index] != null)

    } //process_METER_ENABLED
    public void process_TEST_PGM_0(Object val) {
        process_TEST_PGM(0, val);
    } //process_TEST_PGM_0
    public void process_TEST_PGM_1(Object val) {
        process_TEST_PGM(1, val);
    } //process_TEST_PGM_1
    public void process_TEST_PGM_2(Object val) {
        process_TEST_PGM(2, val);
    } //process_TEST_PGM_2
    public void process_TEST_PGM_3(Object val) {
        process_TEST_PGM(3, val);
    } //process_TEST_PGM_3
    /**
     * Stores the test pgm and refreshes the switch panel.
     *
     * @param    idx                 an int
     * @param    val                 an Integer
     */
    public void process_TEST_PGM(int idx, Object val) {
        // A testPgm value p above 0 sends test output entry p - 1 to that AES while the test
        // program is on; see processOutputPCM.
        testPgm[idx] = ( (Integer) val).intValue();
        pnlSwitch.processOutputPCM();
    } //process_TEST_PGM
    /**
     * Stores the levels and passes them to the switch panel.
     *
     * @param    val                 an int[][]
     */
    public void process_LEVELS(Object val) {
        // levels[0] and levels[1] are the arrays of input 1 and input 2; JLevelPanel reads entries
        // 0 and 1 of each.
        levels = (int[][]) val;
        pnlSwitch.setLevels(levels);
    } //process_LEVELS
    /**
     * Forwards new proxy values to the registered handler method.
     */
    class Status_Choice_Adapter
        implements ProxyProcessorListener {
        public void newVal(String key, Object val) {
            // Values arriving with a null key are dropped.
			// Null keys are dropped before dispatch.
            if (key != null) {
                // Looks up the registered method and calls it on the panel; keys with no
                // registered method are ignored.
                invokeMethod(key, val);
            } //if(key)
        } //newVal

        public void newInfo(String key, Object val) {
        } //newInfo

    } //Status_Choice_Adapter


    /**
     * Drives the transfer display from dAplologyFile_Progress. Progress values are hundredths of a
     * percent, so 2550 shows 25.50 % and fills a quarter of the 0 to 10000 bar.
     */
    public void process_APOLOGY_Progress(Object val) {
        if (allDataInProgress) return;
        // 0 .. 10000 progress of transmission
        // 110 finished && succession
        // 120 finished && failed
        // 130 aborted
        int v = ((Integer) val).intValue();
        // Each end code sets apologyMode back to 0, and processApologyButton then turns the button
        // back to Load and hides the bar.
        if (v == 110) {
            progressApologyProgress.setString("Succceded");
            progressApologyProgress.setValue(10000);
            showEstimatedTime(10000);
            apologyMode = 0;
        } else if (v == 120) {
            progressApologyProgress.setString("Failed");
            apologyMode = 0;
        } else if (v == 130) {
            progressApologyProgress.setString("Aborted");
            apologyMode = 0;
        } else {
            progressApologyProgress.setValue(v);
            progressApologyProgress.setString(NOMBER_FORMAT_2D.format(v / 100.0) + " %");
            // A progress value that arrives while the Test Signals tab is not selected selects it
            // and sets apologyMode to 1.
            if (!pnlTabs[LINE_TEST].isSelected()) {
                pnlTabs[LINE_TEST].setSelected(true);
                apologyMode = 1;
            }
            showEstimatedTime(v);
        }
        processApologyButton();
        // The other tabs are enabled only when no transfer runs. The Switch tab's enabled state
        // stands for the last state applied, so the set is touched only on a change; Test Signals
        // and C-LINK are left alone.
        boolean active = apologyMode == 0;
        if (pnlTabs[LINE_SWITCH].isEnabled() != active) {
            pnlTabs[LINE_SWITCH].setEnabled(active);
            pnlTabs[LINE_ALARMS].setEnabled(active);
            pnlTabs[LINE_REF].setEnabled(active);
            pnlTabs[LINE_STATUS].setEnabled(active);
            pnlTabs[LINE_OPTIONS].setEnabled(active);
            pnlTabs[LINE_REAR].setEnabled(active);
            pnlTabs[LINE_FACTORY].setEnabled(active);
            pnlTabs[LINE_REAR].setEnabled(active);
            pnlTabs[LINE_ALM].setEnabled(active);
        }
    }
    public void process_SERIAL_NUMBER(Object val) {
        csOptionPanel.setSerialNumber((String) val);
    }
    public void process_SSO(Object val) {
        // 1 means the option is active.
        csOptionPanel.setOptionEnabled(((Integer) val).intValue() == 1);
    }
    public void process_APOLOGY_FREQ_0(Object val) {
        process_APOLOGY_FREQ(0, val);
    }
    public void process_APOLOGY_FREQ_1(Object val) {
        process_APOLOGY_FREQ(1, val);
    }
    private void process_APOLOGY_FREQ(int idx, Object val) {
        // The card's code indexes FREQ to get the text shown; MODE is used the same way below.
        lblApology_Freq[idx].setText(FREQ[((Integer) val).intValue()]);
    }
    public void process_APOLOGY_MODE_0(Object val) {
        process_APOLOGY_MODE(0, val);
    }
    public void process_APOLOGY_MODE_1(Object val) {
        process_APOLOGY_MODE(1, val);
    }
    private void process_APOLOGY_MODE(int idx, Object val) {
        lblApology_Mode[idx].setText(MODE[((Integer) val).intValue()]);
    }
    public void process_APOLOGY_FILESIZE_0(Object val) {
        process_APOLOGY_FILESIZE(0, val);
    }
    public void process_APOLOGY_FILESIZE_1(Object val) {
        process_APOLOGY_FILESIZE(1, val);
    }
    private void process_APOLOGY_FILESIZE(int idx, Object val) {
    }
    public void process_AUD_PRESENCE_AES_0(Object val) {
        process_AUD_PRESENCE_AES(0, val);
    }
    public void process_AUD_PRESENCE_AES_1(Object val) {
        process_AUD_PRESENCE_AES(1, val);
    }
    public void process_AUD_PRESENCE_AES_2(Object val) {
        process_AUD_PRESENCE_AES(2, val);
    }
    public void process_AUD_PRESENCE_AES_3(Object val) {
        process_AUD_PRESENCE_AES(3, val);
    }
    public void process_AUD_PRESENCE_AES_4(Object val) {
        process_AUD_PRESENCE_AES(4, val);
    }
    public void process_AUD_PRESENCE_AES_5(Object val) {
        process_AUD_PRESENCE_AES(5, val);
    }
    public void process_AUD_PRESENCE_AES_6(Object val) {
        process_AUD_PRESENCE_AES(6, val);
    }
    public void process_AUD_PRESENCE_AES_7(Object val) {
        process_AUD_PRESENCE_AES(7, val);
    }
    /**
     * The index is input * 4 + AES; on two-AES cards the AES3 and AES4 slots are null and skipped.
     * The value picks the carrier text from AES_Errors.
     */
    private void process_AUD_PRESENCE_AES(int idx, Object val) {
        if (lblAesStatus[idx] != null) {
            lblAesStatus[idx].setText("Carrier: " + AES_Errors[((Integer) val).intValue()]);
        }
    }
    public void process_METADATA_PROGS_0(Object val) {
        process_METADATA_PROGS(0, val);
    }
    public void process_METADATA_PROGS_1(Object val) {
        process_METADATA_PROGS(1, val);
    }
    public void process_METADATA_PROGS_2(Object val) {
        process_METADATA_PROGS(2, val);
    }
    public void process_METADATA_PROGS_3(Object val) {
        process_METADATA_PROGS(3, val);
    }
    public void process_METADATA_PROGS_4(Object val) {
        process_METADATA_PROGS(4, val);
    }
    public void process_METADATA_PROGS_5(Object val) {
        process_METADATA_PROGS(5, val);
    }
    public void process_METADATA_PROGS_6(Object val) {
        process_METADATA_PROGS(6, val);
    }
    public void process_METADATA_PROGS_7(Object val) {
        process_METADATA_PROGS(7, val);
    }
    /**
     * The program config is stored even when its label is absent, because the meter titles read
     * it.
     */
    public void process_METADATA_PROGS(int idx, Object val) {
        metadataStatus[idx] = ((Integer) val).intValue();
        if (lblMDStatus[idx] != null) {
            lblMDStatus[idx].setText(METADATA_PROG[metadataStatus[idx]]);
        }
        processRalmTitle();
    }
    public void process_METADATA_DIALNORM_0(Object val) {
        process_METADATA_DIALNORM(0, val);
    }
    public void process_METADATA_DIALNORM_1(Object val) {
        process_METADATA_DIALNORM(1, val);
    }
    public void process_METADATA_DIALNORM_2(Object val) {
        process_METADATA_DIALNORM(2, val);
    }
    public void process_METADATA_DIALNORM_3(Object val) {
        process_METADATA_DIALNORM(3, val);
    }
    public void process_METADATA_DIALNORM_4(Object val) {
        process_METADATA_DIALNORM(4, val);
    }
    public void process_METADATA_DIALNORM_5(Object val) {
        process_METADATA_DIALNORM(5, val);
    }
    public void process_METADATA_DIALNORM_6(Object val) {
        process_METADATA_DIALNORM(6, val);
    }
    public void process_METADATA_DIALNORM_7(Object val) {
        process_METADATA_DIALNORM(7, val);
    }
    public void process_METADATA_DIALNORM(int idx, Object val) {
        if (lblMDDialnorm[idx] != null) {
            lblMDDialnorm[idx].setText("Dialnorm: " + METADATA_DIALNORM[((Integer) val).intValue()]);
        }
    }
    public void process_REV_CONFIG_PROG_TYPE_0(Object val) {
        process_REV_CONFIG_PROG_TYPE(0, val);
    }
    public void process_REV_CONFIG_PROG_TYPE_1(Object val) {
        process_REV_CONFIG_PROG_TYPE(1, val);
    }
    public void process_REV_CONFIG_PROG_TYPE_2(Object val) {
        process_REV_CONFIG_PROG_TYPE(2, val);
    }
    public void process_REV_CONFIG_PROG_TYPE_3(Object val) {
        process_REV_CONFIG_PROG_TYPE(3, val);
    }
    /**
     * Slots not built on two-AES cards are null and ignored. The value selects the radio and is
     * kept in cr_revMode_val for the output display.
     */
    private void process_REV_CONFIG_PROG_TYPE(int idx, Object val) {
        if (cr_revMode[idx] != null) {
            cr_revMode_val[idx] = ((Integer) val).intValue();
            cr_revMode[idx].updateIndex(cr_revMode_val[idx]);
            pnlSwitch.processOutputPCM();
        }
    }
    /**
     * Sixteen codes, two per AES, at 2 * (input * 4 + aes) and the one after, so input 2 AES1 uses
     * 8 and 9. Codes outside 0 to 4 leave their label as it was.
     */
    public void process_PCM_STATUS(Object val) {
        int[] pcmStatus = (int[]) val;
        for (int i = 0; i < lblPcm.length; i++) {
            if (pcmStatus[i] < 0 || pcmStatus[i] > 4) continue;
            if (lblPcm[i] == null) continue;
            lblPcm[i].setText(PCM_STR[pcmStatus[i]]);
            lblPcm[i].setBackground(PCM_COLOR[pcmStatus[i]]);
        }
        // The switch boxes show the first code of each AES pair: 0, 2, 4 and 6 for input 1, and 8,
        // 10, 12 and 14 for input 2.
        String[] f1 = {PCM_STR[pcmStatus[0]], PCM_STR[pcmStatus[2]], PCM_STR[pcmStatus[4]], PCM_STR[pcmStatus[6]]};
        String[] f2 = {PCM_STR[pcmStatus[8]], PCM_STR[pcmStatus[10]], PCM_STR[pcmStatus[12]], PCM_STR[pcmStatus[14]]};
        pnlSwitch.setFormat(0, f1, false);
        pnlSwitch.setFormat(1, f2, false);
        pnlSwitch.processOutputPCM();
    }
    public void process_REV_CONFIG_STATUS_0(Object val) {
        process_REV_CONFIG_STATUS(0, val);
    }
    public void process_REV_CONFIG_STATUS_1(Object val) {
        process_REV_CONFIG_STATUS(1, val);
    }
    public void process_REV_CONFIG_STATUS_2(Object val) {
        process_REV_CONFIG_STATUS(2, val);
    }
    public void process_REV_CONFIG_STATUS_3(Object val) {
        process_REV_CONFIG_STATUS(3, val);
    }
    /**
     * A status of 0 makes the output show the reversion source for that AES; the value also picks
     * the icon: 0 OK, 1 error, 2 none.
     */
    public void process_REV_CONFIG_STATUS(int idx, Object val) {
        if (lblRC_Status[idx] != null) {
            int v = ((Integer) val).intValue();
            testStatus[idx] = v;
            lblRC_Status[idx].setIcon(SMALL_ICONS[v]);
            pnlSwitch.processOutputPCM();
        }
    }
    public void process_REF_TYPE(Object val) {
        // vRefType 0 selects Auto and clears the other radio with -1. Otherwise value - 1 is
        // remapped to a radio row: 1 gives row 1, 2 row 2, 3 row 0, and 4 or more row 3.
        // SelectionListenerImpl applies the inverse, so picking row 0 sends 3.
        int v = ((Integer) val).intValue();
        chkRefAuto.updateIndex(v == 0 ? 0 : -1);
        v = v == 0 ? -1 : v - 1;
        if (v != -1) {
            if (v == 0) v = 1;
            else if (v == 1) v = 2;
            else if (v == 2) v = 0;
            else v = 3;
        }
        refTypeRadio.updateIndex(v);
    }
    /**
     * v must be 0 to 3; it lights the lamp of that reference row.
     */
    public void process_REF_ORIGIN(Object val) {
        int v = ((Integer) val).intValue();
        for (int i = 0; i < lblRefUsedImage.length; i++)
            lblRefUsedImage[i].setIcon(imgGray);
        lblRefUsedImage[v].setIcon(ImgGreen);
    }
    /**
     * The value key brings an Integer and the _INFO key an MTSliderInfo. After a range update the
     * cached value is re-applied, so the text shows getIntervalStr in mode 0 rather than a raw
     * number.
     */
    public void process_SWITCH_TO_RET_D(Object val) {
        if (val instanceof Integer) {
            spin1Interval.updateValue(((Integer) val).intValue());
            spin1IntervalValue = ((Integer) val).intValue();
            refreshSlider2(spin1Interval, spin1IntervalValue, 0);
        } else {
            MTSliderInfo sl = (MTSliderInfo) val;
            spin1Interval.updateGui(sl.min, sl.max, sl.step, sl.fstep, sl.nominal, sl.unit, sl.isActive);
            if (spin1IntervalValue != -1) {
                refreshSlider2(spin1Interval, spin1IntervalValue, 0);
            }
        }
    }
    /**
     * Same pattern for the first apology slider, using interval mode 1.
     */
    public void process_REV_CONFIG_REPEAT1(Object val) {
        if (val instanceof Integer) {
            sldrApoloy1Value = ((Integer) val).intValue();
            refreshSlider2(sldrApology1, sldrApoloy1Value, 1);
        } else {
            MTSliderInfo sl = (MTSliderInfo) val;
            sldrApology1.updateGui(sl.min, sl.max, sl.step, sl.fstep, sl.nominal, sl.unit, sl.isActive);
            if (sldrApoloy1Value != -1)
                refreshSlider2(sldrApology1, sldrApoloy1Value, 1);
        }
    }
    /**
     * Sets the position and the text together: mode 0 for the return duration, mode 1 for apology
     * repeats; value 59 in mode 1 reads 1mn.
     */
    public void refreshSlider2(Slider2 slider, int val, int mn) {
        slider.updateValue(val);
        slider.setStringValue(getIntervalStr(val, mn));
    }
    public void process_REV_CONFIG_REPEAT2(Object val) {
        if (val instanceof Integer) {
            sldrApoloy2Value = ((Integer) val).intValue();
            refreshSlider2(sldrApology2, sldrApoloy2Value, 1);
        } else {
            MTSliderInfo sl = (MTSliderInfo) val;
            sldrApology2.updateGui(sl.min, sl.max, sl.step, sl.fstep, sl.nominal, sl.unit, sl.isActive);
            if (sldrApoloy2Value != -1)
                refreshSlider2(sldrApology2, sldrApoloy2Value, 1);
        }
    }
    /**
     * An Integer is the current configuration; an MTChoiceInfo carries the choice labels for
     * tglSwitch. After new labels arrive, the known payLoad is applied to the group again.
     */
    public void process_SWITCH_CONFIG(Object val) {
        if (val instanceof Integer) {
            payLoad = ((Integer) val).intValue();
            // Enables the manual buttons and Take only for configuration 0.
            activeControlButton();
            tglSwitch.updateValue(new int[]{payLoad});
            pnlSwitch.processOutputPCM();
        } else {
            MTChoiceInfo chInfo = (MTChoiceInfo) val;
            String[] labels = new String[chInfo.choices.length];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = chInfo.choices[i].label;
            }
            tglSwitch.updateGui(labels, null, true);
            if (payLoad != -1) {
                tglSwitch.updateValue(new int[]{payLoad});
                pnlSwitch.processOutputPCM();
            }
        }
        // Both branches end by re-evaluating Take, whose enabled state depends on payLoad.
        processTakeStatus();
    }
    public void process_TAKE_STATUS(Object val) {
        takeStatus = ((Integer) val).intValue();
        processTakeStatus();
    }
    public void process_TAKE_COUNTER(Object val) {
        takeCounter = ((Integer) val).intValue();
        processTakeStatus();
    }
    /**
     * The route decides which level panel is highlighted and which input's formats the output box
     * copies; the manual buttons then follow the new route.
     */
    public void process_VID_OUTPUT1(Object val) {
        inToOut = ((Integer) val).intValue();
        pnlSwitch.setOutput(inToOut);
        pnlSwitch.processOutputPCM();
        processControlButtons();
        refreshSwitchPanel();
    }
    public void process_ALARM_MODE(Object val) {
        alarmMode = ((Integer) val).intValue();
        processAlarmMode();
    }
    /**
     * Mode 0 shows separate input 1 and input 2 editors. Any other mode hides the input 2 panel of
     * every family and titles input 1 as Input 1&2.
     */
    private void processAlarmMode() {
        if (allDataInProgress) return;
        boolean in1In2 = alarmMode == 0;
        pnlAES.borderPanel2.setVisible(in1In2);
        pnlLevels.borderPanel2.setVisible(in1In2);
        pnlDYN.borderPanel2.setVisible(in1In2);
        pnlMeta.borderPanel2.setVisible(in1In2);
        pnlAES.borderPanel1.setBorderTitle(in1In2 ? "Input 1" : "Input 1&2");
        pnlLevels.borderPanel1.setBorderTitle(in1In2 ? "Input 1" : "Input 1&2");
        pnlDYN.borderPanel1.setBorderTitle(in1In2 ? "Input 1" : "Input 1&2");
        pnlMeta.borderPanel1.setBorderTitle(in1In2 ? "Input 1" : "Input 1&2");
    }
    /**
     * Deferred to the event queue, so it runs after the current event. Adding the box to a new
     * parent removes it from the old one, and every family panel uses the same grid cell (8, 1).
     */
    private void refreshApplyAll(final JPanel p) {
        // re-adds the apply-all check box to the panel and refreshes it
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                p.add(chkApplyAll, new MTGridLayoutConstraint(8, 1, 1, 1));
                chkApplyAll.validate();
                p.validate();
                p.invalidate();
                p.repaint();
            }
        });
    }


    /**
     * Creates the processor that receives values for key and records which method handles them.
     * getMethod sees only public methods of the runtime class, so each named handler must be
     * public; a missing one throws NoSuchMethodException.
     */
    private void addProxyProcessor(String key, ProxyProcessorListener proxyListener, Class[] parameterTypes, String mthdName)
        throws NoSuchMethodException {
        GenericProxyProcessor pp = new GenericProxyProcessor(key, proxyListener);
        super.components.add(pp);
        Class c = getClass();
        Method method = c.getMethod(mthdName, parameterTypes);
        methodMap.put(key, method);
    }
    /**
     * Supplies slider text: the apology sliders use mode 1, the return-duration slider mode 0, and
     * any other source gets an empty string.
     */
    public String getCustomizedText(Object source, int valueToCustomize) {
        if (source == sldrApology1 || source == sldrApology2) {
            return getIntervalStr(valueToCustomize, 1);
        } else if (source == spin1Interval) {
            return getIntervalStr(valueToCustomize, 0);
        }
        return "";
    }
    /**
     * Mode 0: 0 to 59 are seconds and 60 upwards are minutes counted from 1, so 45 reads 45sec and
     * 62 reads 3mn. Mode 1: 0 to 58 read one second more (0 gives 1sec), 59 to 68 give 1mn to
     * 10mn, and 69 upwards gives no rep. Any other mode returns null.
     */
    private static String getIntervalStr(int value, int mode) {
        if (mode == 0) {
            if (value <= 59) {
                return new StringBuffer().append(value).append("sec").toString();
            } else {
                return new StringBuffer().append(value - 59).append("mn").toString();
            }
        } else if (mode == 1) {
            if (value <= 58) {
                return new StringBuffer().append(value + 1).append("sec").toString();
            } else if (value <= 68) {
                return new StringBuffer().append(value - 58).append("mn").toString();
            } else {
                return "no rep";
            }
        } else {
            return null;
        }
    }
    static Color getColor(int val) {
        return STATUS_COLORS[val];
    }
    /**
     * Only the switch configuration group reports here. OK sends the picked index as
     * aSwitchConfig; Cancel sends nothing and calls updateValue(null) on the group.
     */
    public void select(SelectableObject source, int selectedIndex) {
        try {
            if (source == tglSwitch) {
                if (JOptionPane.showConfirmDialog(this,
                                                  "<html><font size=3>Are You sure you want to change this parameter?</font></html>",
                                                  "Confirmation", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
                    proxy.setParameter("aSwitchConfig", "SET", new Integer(selectedIndex));
                } else {
                    tglSwitch.updateValue(null);
                }
            }
        } catch (Exception ex) {
            log.error("select", ex);
        }
    }
    /**
     * Routes every button this panel listens to. The apology button loads while apologyMode is 0
     * and aborts otherwise; the reset buttons clear the counters of meters 0 to 3 or 4 to 7.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == btnTake) {
            take();
        } else if (e.getSource() == btnProfiles) {
            showProfile();
        } else if (e.getSource() == tglIn1) {
            ap_tglIn1();
        } else if (e.getSource() == tglIn2) {
            ap_tglIn2();
        } else if (e.getSource() == tglIn3) {
            ap_tglIn3();
        } else if (e.getSource() == btnLoadApology) {
            if (apologyMode == 0) {
                // The combo index chooses which apology key receives the file.
                openApologyFile(APOLOGY_FILE[cmbApology.getSelectedIndex()]);
            } else {
                abortApology();
            }
        } else if (e.getSource() == btnResetG1) {
            for (int i = 0; i < 4; i ++) {
                vuMeters[i].resetCounter();
            }
        } else if (e.getSource() == btnResetG2) {
            for (int i = 4; i < 8; i ++) {
                vuMeters[i].resetCounter();
            }
        }
    }
    /**
     * Sends a SET and logs a RemoteException instead of passing it on; callers get no signal of a
     * failed send, only the log records it.
     */
    private void sendProxyMessage(String key, Object val) {
        try {
            proxy.setParameter(key, "SET", val);
        } catch (RemoteException rex) {
            log.error("sendProxyMessage", rex);
        }
    }
    /**
     * Runs under methodMap's lock, so handlers dispatched through here never overlap. A handler
     * exception is printed and dropped, and later values still reach their handlers.
     */
    private void invokeMethod(String key, Object val) {
        synchronized (methodMap) {
            Object x = methodMap.get(key);
            if (x != null) {
                Method m = (Method) x;
                try {
                    m.invoke(this, val);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Maps an AES-tab row to a parameter index. Rows below mxAES are carrier alarms whose index
     * equals the row; the next 2 * mxAES rows are data types from base 4. On a two-AES card row 3
     * is data type 1, index 3 - 2 + 4 = 5; on a four-AES card row 5 also gives 5. Rows beyond that
     * change nothing.
     */
    private void refreshAlarmControl_AES(int index) {//up to 12
        int[] max;
        if (is4Aes) {
            max = new int[] {4, 12};
        } else {
            max = new int[] {2, 6};
        }
        if (index < max[0]) {//AES
            aesAlarmPanel1.setParamIndex(0, index);
            aesAlarmPanel2.setParamIndex(1, index);
            cl_AlarmConfig1.show(pnlAlarmControlContainer1, "AES_PANEL");
            cl_AlarmConfig2.show(pnlAlarmControlContainer2, "AES_PANEL");
            pnlAES.setAlarmName(INPUT_NAMES_AES[index]);
        } else if (index < max[1]) {//datatypes
            pnlAES.setAlarmName(INPUT_NAMES_DATATYPES[index - max[0]]);
            index = index - mxAES + 4;
            datatypeAlarmPanel1.setParamIndex(0, index);
            datatypeAlarmPanel2.setParamIndex(1, index);
            cl_AlarmConfig1.show(pnlAlarmControlContainer1, "DATATYPE_PANEL");
            cl_AlarmConfig2.show(pnlAlarmControlContainer2, "DATATYPE_PANEL");
        }
    }
    /**
     * Groups of 2 * mxAES rows map to bases 12, 20, 28 and 36. On a two-AES card the bounds are 4,
     * 8, 12 and 16, so row 5 is Max Level CH2: 5 - 4 = 1, giving index 21.
     */
    private void refreshAlarmControl_Level(int index) {//up to 32
        int[] max;
        if (is4Aes) {
            max = new int[] {8, 16, 24, 32};
        } else {
            max = new int[] {4, 8, 12, 16};
        }
        if (index < max[0]) {//Overload
            pnlLevels.setAlarmName(INPUT_NAMES_Overload[index]);
            index = index + 12;
        } else if (index < max[1]) {//Max
            index = index - max[0];
            pnlLevels.setAlarmName(INPUT_NAMES_MAXLEVELS[index]);
            index = index + 20;
        } else if (index < max[2]) {//Min
            index = index - max[1];
            pnlLevels.setAlarmName(INPUT_NAMES_MINLEVELS[index]);
            index = index + 28;
        } else if (index < max[3]) {//Silence
            index = index - max[2];
            pnlLevels.setAlarmName(INPUT_NAMES_SILENCE[index]);
            index = index + 36;
        }
        levelAlarmPanel1.setParamIndex(0, index);
        levelAlarmPanel2.setParamIndex(1, index);
        cl_AlarmConfig1.show(pnlAlarmControlContainer1, "THRESHOLD_PANEL");
        cl_AlarmConfig2.show(pnlAlarmControlContainer2, "THRESHOLD_PANEL");
    }
    /**
     * Low dynamics rows, 2 * mxAES of them, map from 44; then mxAES rows each for imbalance from
     * 52, phase from 56 and stereo width from 60. On a two-AES card row 4 is Imbalance AES1, index
     * 52. These alarms use the same threshold editors as the level family.
     */
    private void refreshAlarmControl_DYN(int index) {
        int[] max;
        if (is4Aes) {
            max = new int[] {8, 12, 16, 20};
        } else {
            max = new int[] {4, 6, 8, 10};
        }
        if (index < max[0]) {//Low Dynamics
            pnlDYN.setAlarmName(INPUT_NAMES_DYNAMICS[index]);
            index = index + 44;
        } else if (index < max[1]) {//Imbalance
            index = index - max[0];
            pnlDYN.setAlarmName(INPUT_NAMES_IMBALANCE[index]);
            index = index + 52;
        } else if (index < max[2]) {//Phase
            index = index - max[1];
            pnlDYN.setAlarmName(INPUT_NAMES_PHASE[index]);
            index = index + 56;
        } else if (index < max[3]) {//Stereo Width
            index = index - max[2];
            pnlDYN.setAlarmName(INPUT_NAMES_STW[index]);
            index = index + 60;
        }
        levelAlarmPanel1.setParamIndex(0, index);
        levelAlarmPanel2.setParamIndex(1, index);
        cl_AlarmConfig1.show(pnlAlarmControlContainer1, "THRESHOLD_PANEL");
        cl_AlarmConfig2.show(pnlAlarmControlContainer2, "THRESHOLD_PANEL");
    }
    /**
     * Program config rows map from 64 and use the combo editor; dialnorm rows map from 68 and use
     * the double threshold editor. On a two-AES card row 3 is Dialnorm AES2, index 69.
     */
    private void refreshAlarmControl_Meta(int index) {
        int[] max;
        if (is4Aes) {
            max = new int[] {4, 8};
        } else {
            max = new int[] {2, 4};
        }
        if (index < max[0]) {//Prog Config
            pnlMeta.setAlarmName(INPUT_NAMES_PROG[index]);
            index = index + 64;
            comboBoxPanel1.setParamIndex(0, index);
            comboBoxPanel2.setParamIndex(1, index);
            cl_AlarmConfig1.show(pnlAlarmControlContainer1, "COMBOBOX_PANEL");
            cl_AlarmConfig2.show(pnlAlarmControlContainer2, "COMBOBOX_PANEL");
        } else if (index < max[1]) {//Dialnorm
            index = index - max[0];
            pnlMeta.setAlarmName(INPUT_NAMES_DIALNORM[index]);
            index = index + 68;
            doubleThresholdPanel1.setParamIndex(0, index);
            doubleThresholdPanel2.setParamIndex(1, index);
            cl_AlarmConfig1.show(pnlAlarmControlContainer1, "DBLTHRESHOLD_PANEL");
            cl_AlarmConfig2.show(pnlAlarmControlContainer2, "DBLTHRESHOLD_PANEL");
        }
    }
    /**
     * Reads a cached proxy parameter as an int; -1 stands for missing, non-Integer or any error,
     * so callers must read -1 as unknown.
     */
    private int getValue(String key) {
        try {
            MTParameter param = (MTParameter) proxy.getParameter(key);
            if (param == null) {
                return -1;
            }
            return ((Integer) param.getValue()).intValue();
        } catch (Exception e) {
            return -1;
        }
    }
    private void setupRefPanel() {
        JPanel pnlRef = insertTab(LINE_REF, "Reference", 18, 10);

        JPanel pnl = createGroupPane(pnlRef, "Reference", 5, 6, 1, 1, 6, 8);

        JLabel lbl = createLabel(BevelBorder.RAISED, JLabel.CENTER);
        lbl.setText("Current");
        pnl.add(lbl, new MTGridLayoutConstraint(0, 2, 1, 1));

        lbl = createLabel(BevelBorder.RAISED, JLabel.CENTER);
        lbl.setText("Presence");
        pnl.add(lbl, new MTGridLayoutConstraint(0, 3, 1, 1));

        JPanel pnlDesired = new JPanel();
        pnlDesired.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        pnlDesired.setLayout(new MTGridLayout(1, 2));
        lbl = new JLabel("Desired");
        lbl.setFont(MTBeanConstants.fnt10);
        lbl.setHorizontalAlignment(JLabel.CENTER);
        pnlDesired.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 1));
        pnl.add(pnlDesired, new MTGridLayoutConstraint(0, 4, 1, 2));

        // A single-choice radio holding only Auto; picking it sends vRefType 0 through
        // selListener.
        chkRefAuto = new CustomizedRadio(1, 1, new int[][] {
                                         {0, 0}
        });
        chkRefAuto.addSelectionListener(selListener);
        pnlDesired.add(chkRefAuto, new MTGridLayoutConstraint(0, 1, 1, 1));
        chkRefAuto.updateGui(new String[] {
                             "Auto"
        }, new boolean[] {
                             true
        }, true);

        lbl = createLabel(BevelBorder.RAISED, JLabel.LEFT);
        lbl.setText("URS - Slot 10");
        pnl.add(lbl, new MTGridLayoutConstraint(2, 0, 1, 2));
        lbl = createLabel(BevelBorder.RAISED, JLabel.LEFT);
        lbl.setText("URS - Slot 20");
        pnl.add(lbl, new MTGridLayoutConstraint(3, 0, 1, 2));
        lbl = createLabel(BevelBorder.RAISED, JLabel.LEFT);
        lbl.setText("48 kHz AES Input");
        pnl.add(lbl, new MTGridLayoutConstraint(1, 0, 1, 2));
        lbl = createLabel(BevelBorder.RAISED, JLabel.LEFT);
        lbl.setText("Free-Run");
        pnl.add(lbl, new MTGridLayoutConstraint(4, 0, 1, 2));

        // Four rows, one per reference kind; indexes go through the remap in process_REF_TYPE and
        // SelectionListenerImpl rather than straight to vRefType.
        refTypeRadio = new CustomizedRadio(4, 1, new int[][] {
                                           {0, 0},
                                           {1, 0},
                                           {2, 0},
                                           {3, 0}
        });
        refTypeRadio.setOpaque(false);
        refTypeRadio.addSelectionListener(selListener);

        JPanel pnlRefInside = new JPanel();
        pnlRefInside.setLayout(new MTGridLayout(4, 4));
        pnlRefInside.add(refTypeRadio, new MTGridLayoutConstraint(0, 3, 4, 1));

        MTOneImageStatus oneImg = (MTOneImageStatus) insertItem(pnlRefInside, "vUrsRefPresSlot10",
            "vUrsRefPresSlot10_INFO", 1, 1, 1, 1, 0);
        oneImg.setShowImageOnly(true);
        oneImg.setOpaque(false);
        oneImg = (MTOneImageStatus) insertItem(pnlRefInside, "vUrsRefPresSlot20",
                                               "vUrsRefPresSlot20_INFO", 2, 1, 1, 1, 0);
        oneImg.setShowImageOnly(true);
        oneImg.setOpaque(false);
        oneImg = (MTOneImageStatus) insertItem(pnlRefInside, "dAES1RefPresence",
                                               "dAES1RefPresence_INFO", 0, 1, 1, 1, 0);
        oneImg.setShowImageOnly(true);
        oneImg.setOpaque(false);

        // Column 0 of the inner grid holds the in-use lamps, all grey until process_REF_ORIGIN
        // reports.
        lblRefUsedImage = new JLabel[4];
        for (int i = 0; i < lblRefUsedImage.length; i++) {
            lblRefUsedImage[i] = new JLabel();
            lblRefUsedImage[i].setHorizontalAlignment(JLabel.CENTER);
            pnlRefInside.add(lblRefUsedImage[i], new MTGridLayoutConstraint(i, 0, 1, 1));
            lblRefUsedImage[i].setIcon(imgGray);
        }
        pnl.add(pnlRefInside, new MTGridLayoutConstraint(1, 2, 4, 4));

        // RefPanelUI draws the row separators behind the lamps and radios.
        pnlRefInside.setUI(new RefPanelUI());

        try {
            MTStatusLabel stLabel = (MTStatusLabel) insertItem(pnlRef, URS_REF_TYPES[0],
                URS_REF_TYPES_I[0], 8, 1, 1, 6, 11);
            stLabel.setFramed(false);
            stLabel.setCellsForComponents(1, 2);

            stLabel = (MTStatusLabel) insertItem(pnlRef, URS_REF_TYPES[1], URS_REF_TYPES_I[1], 9, 1, 1,
                                                 6, 11);
            stLabel.setFramed(false);
            stLabel.setCellsForComponents(1, 2);
        } catch (Exception ex) {
            log.error("setupRefPanel", ex);
        }
    }
    /**
     * setupStatusPanel passes 0, which is BevelBorder.RAISED.
     */
    private JLabel createLabel(int bevelBorder, int align) {
        JLabel lbl = new JLabel();
        lbl.setBorder(BorderFactory.createBevelBorder(bevelBorder));
        lbl.setFont(MTBeanConstants.fnt10);
        lbl.setHorizontalAlignment(align);
        return lbl;
    }
    private void setupAbusPanel() {
        JPanel pnlAbus = insertTab(LINE_ABUS, "C-LINK", 10, 8);
        // The C-LINK tab is built but starts disabled.
        pnlTabs[LINE_ABUS].setEnabled(false);
        try {
            insertItem(pnlAbus, "aBusOUTCfg", "aBusOUTCfg_INFO", 1, 1, 5, 6, 4);
        } catch (Exception e) {
            log.error("setupAbusPanel", e);
        }
    }
    private void setupRearPanel() {
        JPanel pnlRef = insertTab(LINE_REAR, "Rear Type", 10, 8);
        insertItem(pnlRef, "dRearType", "dRearType_INFO", 1, 1, 3, 6, 1);
    }
    private void setupPresetsPanel() {
        JPanel pnl = insertTab(LINE_FACTORY, "Factory / Presets", 30, 6);
        insertItem(pnl, "dLoadFactory", "dLoadFactory_INFO", 3, 2, 2, 2, 18);
        
        // dUserMode picks the user preset. Load asks for confirmation through confirmationListener
        // with a warning for that mode; Save sends without asking.
        JPanel framePresets = createGroupPane(pnl, "User Presets", 11, 10, 5, 1, 6, 4);
        MTComboBox cmbUserConfig = (MTComboBox) insertItem(framePresets, "dUserMode", "dUserMode_INFO",
                                                           1, 2, 5, 6, 7);
        cmbUserConfig.setUseInset(false);

        cmbUserConfig.setFramed(false);
        cmbUserConfig.setCellsForComponents(0, 1);

        btnUserLoad = (MTButtonChoice) insertItem(framePresets, "dLoadConfig", "dLoadConfig_INFO", 7, 0, 4, 5,
                                                  18);
        btnUserLoad.setOpaque(false);
        btnUserLoad.setBeanConfirmationListener(confirmationListener);

        MTButtonChoice btnUserSave = (MTButtonChoice) insertItem(framePresets, "dSaveConfig", "dSaveConfig_INFO",
                                                                 7, 5, 4, 5, 18);
        btnUserSave.setOpaque(false);
        btnProfiles = new JButton("Profiles");
        btnProfiles.setFont(MTBeanConstants.fnt10);
        btnProfiles.addActionListener(this);
        pnl.add(btnProfiles, new MTGridLayoutConstraint(21, 2, 2, 2));
    }


    /**
     * Builds a grid of 13 rows by 7 columns: a header row, then one three-row band per AES.
     * Columns 1 to 3 belong to input 1 (enable, status) and 4 to 6 to input 2; StatusPanelUI draws
     * the lines between them.
     */
    private void setupStatusPanel() throws Exception {
        JPanel pnl = insertTab(LINE_STATUS, "Status", 10, 10);
        JPanel pnl2;

        JPanel pnlStatus = new JPanel();
        pnl.add(pnlStatus, new MTGridLayoutConstraint(1, 0, 8, 10));
        pnlStatus.setUI(new StatusPanelUI());
        pnlStatus.setLayout(new MTGridLayout(13, 7));

        JLabel lbl = new JLabel("  AES1");
        pnlStatus.add(lbl, new MTGridLayoutConstraint(2, 0, 1, 1));
        lbl = new JLabel("  AES2");
        pnlStatus.add(lbl, new MTGridLayoutConstraint(5, 0, 1, 1));

        if (is4Aes) {
            lbl = new JLabel("  AES3");
            pnlStatus.add(lbl, new MTGridLayoutConstraint(8, 0, 1, 1));
            lbl = new JLabel("  AES4");
            pnlStatus.add(lbl, new MTGridLayoutConstraint(11, 0, 1, 1));
        }

        JPanel pnlTopIn1 = new JPanel();
        pnlTopIn1.setOpaque(false);
        pnlStatus.add(pnlTopIn1, new MTGridLayoutConstraint(0, 1, 1, 3));
        pnlTopIn1.setLayout(new MTGridLayout(2, 3));
        lbl = new JLabel("Input 1");
        lbl.setHorizontalAlignment(JLabel.CENTER);
        pnlTopIn1.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 3));
        lbl = createLabel(0, JLabel.LEFT);
        lbl.setText("Enable");
        lbl.setHorizontalAlignment(JLabel.CENTER);
        pnlTopIn1.add(lbl, new MTGridLayoutConstraint(1, 0, 1, 1));
        lbl = createLabel(0, JLabel.LEFT);
        lbl.setText("Status");
        lbl.setHorizontalAlignment(JLabel.CENTER);
        pnlTopIn1.add(lbl, new MTGridLayoutConstraint(1, 1, 1, 2));

        pnlTopIn1 = new JPanel();
        pnlTopIn1.setOpaque(false);
        pnlStatus.add(pnlTopIn1, new MTGridLayoutConstraint(0, 4, 1, 3));
        pnlTopIn1.setLayout(new MTGridLayout(2, 3));
        lbl = new JLabel("Input 2");
        lbl.setHorizontalAlignment(JLabel.CENTER);
        pnlTopIn1.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 3));
        lbl = createLabel(0, JLabel.LEFT);
        lbl.setText("Enable");
        lbl.setHorizontalAlignment(JLabel.CENTER);
        pnlTopIn1.add(lbl, new MTGridLayoutConstraint(1, 0, 1, 1));
        lbl = createLabel(0, JLabel.LEFT);
        lbl.setText("Status");
        lbl.setHorizontalAlignment(JLabel.CENTER);
        pnlTopIn1.add(lbl, new MTGridLayoutConstraint(1, 1, 1, 2));

        // AES_ENABLED 0 to 3 belong to input 1 and 4 to 7 to input 2; the AES3 and AES4 boxes
        // exist only on four-AES cards.
        MTCheckBox ch = ((MTCheckBox) insertItem(pnlStatus, AES_ENABLED[0], AES_ENABLED_INFO[0], 2, 1, 1, 1,
            2));
        ch.setTextVisible(false);
        ch.setFramed(false);
        ch = ((MTCheckBox) insertItem(pnlStatus, AES_ENABLED[1], AES_ENABLED_INFO[1], 5, 1, 1, 1,
            2));
        ch.setTextVisible(false);
        ch.setFramed(false);
        if (is4Aes) {
            ch = ((MTCheckBox) insertItem(pnlStatus, AES_ENABLED[2], AES_ENABLED_INFO[2], 8, 1, 1, 1,
                2));
            ch.setTextVisible(false);
            ch.setFramed(false);
            ch = ((MTCheckBox) insertItem(pnlStatus, AES_ENABLED[3], AES_ENABLED_INFO[3], 11, 1, 1, 1,
                2));
            ch.setTextVisible(false);
            ch.setFramed(false);
        }

        ch = ((MTCheckBox) insertItem(pnlStatus, AES_ENABLED[4], AES_ENABLED_INFO[4], 2, 4, 1, 1,
            2));
        ch.setTextVisible(false);
        ch.setFramed(false);
        ch = ((MTCheckBox) insertItem(pnlStatus, AES_ENABLED[5], AES_ENABLED_INFO[5], 5, 4, 1, 1,
            2));
        ch.setTextVisible(false);
        ch.setFramed(false);
        if (is4Aes) {
            ch = ((MTCheckBox) insertItem(pnlStatus, AES_ENABLED[6], AES_ENABLED_INFO[6], 8, 4, 1, 1,
                2));
            ch.setTextVisible(false);
            ch.setFramed(false);
            ch = ((MTCheckBox) insertItem(pnlStatus, AES_ENABLED[7], AES_ENABLED_INFO[7], 11, 4, 1, 1,
                2));
            ch.setTextVisible(false);
            ch.setFramed(false);
        }

        // Sized for four AES on both inputs; on two-AES cards the AES3 and AES4 slots stay null
        // and the handlers skip them.
        lblPcm = new JLabel[16];
        lblAesStatus = new JLabel[8];
        lblMDStatus = new JLabel[8];
        lblMDDialnorm = new JLabel[8];

        pnl2 = new JPanel();
        pnl2.setOpaque(false);
        pnlStatus.add(pnl2, new MTGridLayoutConstraint(1, 2, 3, 2));
        pnl2.setLayout(new MTGridLayout(20, 21));

        // Each block holds both PCM labels of one AES side by side, then the carrier, metadata and
        // dialnorm lines below.
        lblPcm[0] = createLabelStatus();
        pnl2.add(lblPcm[0], new MTGridLayoutConstraint(1, 1, 3, 9));
        lblPcm[1] = createLabelStatus();
        pnl2.add(lblPcm[1], new MTGridLayoutConstraint(1, 11, 3, 9));
        lblAesStatus[0] = createLabelStatus();
        pnl2.add(lblAesStatus[0], new MTGridLayoutConstraint(5, 1, 3, 19));
        lblMDStatus[0] = createLabelStatus();
        pnl2.add(lblMDStatus[0], new MTGridLayoutConstraint(9, 1, 3, 19));
        lblMDDialnorm[0] = createLabelStatus();
        pnl2.add(lblMDDialnorm[0], new MTGridLayoutConstraint(14, 1, 3, 19));

        pnl2 = new JPanel();
        pnl2.setOpaque(false);
        pnlStatus.add(pnl2, new MTGridLayoutConstraint(4, 2, 3, 2));
        pnl2.setLayout(new MTGridLayout(20, 21));

        lblPcm[2] = createLabelStatus();
        pnl2.add(lblPcm[2], new MTGridLayoutConstraint(1, 1, 3, 9));
        lblPcm[3] = createLabelStatus();
        pnl2.add(lblPcm[3], new MTGridLayoutConstraint(1, 11, 3, 9));
        lblAesStatus[1] = createLabelStatus();
        pnl2.add(lblAesStatus[1], new MTGridLayoutConstraint(5, 1, 3, 19));
        lblMDStatus[1] = createLabelStatus();
        pnl2.add(lblMDStatus[1], new MTGridLayoutConstraint(9, 1, 3, 19));
        lblMDDialnorm[1] = createLabelStatus();
        pnl2.add(lblMDDialnorm[1], new MTGridLayoutConstraint(14, 1, 3, 19));

        if (is4Aes) {
            pnl2 = new JPanel();
            pnl2.setOpaque(false);
            pnlStatus.add(pnl2, new MTGridLayoutConstraint(7, 2, 3, 2));
            pnl2.setLayout(new MTGridLayout(20, 21));

            lblPcm[4] = createLabelStatus();
            pnl2.add(lblPcm[4], new MTGridLayoutConstraint(1, 1, 3, 9));
            lblPcm[5] = createLabelStatus();
            pnl2.add(lblPcm[5], new MTGridLayoutConstraint(1, 11, 3, 9));
            lblAesStatus[2] = createLabelStatus();
            pnl2.add(lblAesStatus[2], new MTGridLayoutConstraint(5, 1, 3, 19));
            lblMDStatus[2] = createLabelStatus();
            pnl2.add(lblMDStatus[2], new MTGridLayoutConstraint(9, 1, 3, 19));
            lblMDDialnorm[2] = createLabelStatus();
            pnl2.add(lblMDDialnorm[2], new MTGridLayoutConstraint(14, 1, 3, 19));

            pnl2 = new JPanel();
            pnl2.setOpaque(false);
            pnlStatus.add(pnl2, new MTGridLayoutConstraint(10, 2, 3, 2));
            pnl2.setLayout(new MTGridLayout(20, 21));

            lblPcm[6] = createLabelStatus();
            pnl2.add(lblPcm[6], new MTGridLayoutConstraint(1, 1, 3, 9));
            lblPcm[7] = createLabelStatus();
            pnl2.add(lblPcm[7], new MTGridLayoutConstraint(1, 11, 3, 9));
            lblAesStatus[3] = createLabelStatus();
            pnl2.add(lblAesStatus[3], new MTGridLayoutConstraint(5, 1, 3, 19));
            lblMDStatus[3] = createLabelStatus();
            pnl2.add(lblMDStatus[3], new MTGridLayoutConstraint(9, 1, 3, 19));
            lblMDDialnorm[3] = createLabelStatus();
            pnl2.add(lblMDDialnorm[3], new MTGridLayoutConstraint(14, 1, 3, 19));
        }

        pnl2 = new JPanel();
        pnl2.setOpaque(false);
        pnlStatus.add(pnl2, new MTGridLayoutConstraint(1, 5, 3, 2));
        pnl2.setLayout(new MTGridLayout(20, 21));

        lblPcm[8] = createLabelStatus();
        pnl2.add(lblPcm[8], new MTGridLayoutConstraint(1, 1, 3, 9));
        lblPcm[9] = createLabelStatus();
        pnl2.add(lblPcm[9], new MTGridLayoutConstraint(1, 11, 3, 9));
        lblAesStatus[4] = createLabelStatus();
        pnl2.add(lblAesStatus[4], new MTGridLayoutConstraint(5, 1, 3, 19));
        lblMDStatus[4] = createLabelStatus();
        pnl2.add(lblMDStatus[4], new MTGridLayoutConstraint(9, 1, 3, 19));
        lblMDDialnorm[4] = createLabelStatus();
        pnl2.add(lblMDDialnorm[4], new MTGridLayoutConstraint(14, 1, 3, 19));

        pnl2 = new JPanel();
        pnl2.setOpaque(false);
        pnlStatus.add(pnl2, new MTGridLayoutConstraint(4, 5, 3, 2));
        pnl2.setLayout(new MTGridLayout(20, 21));

        lblPcm[10] = createLabelStatus();
        pnl2.add(lblPcm[10], new MTGridLayoutConstraint(1, 1, 3, 9));
        lblPcm[11] = createLabelStatus();
        pnl2.add(lblPcm[11], new MTGridLayoutConstraint(1, 11, 3, 9));
        lblAesStatus[5] = createLabelStatus();
        pnl2.add(lblAesStatus[5], new MTGridLayoutConstraint(5, 1, 3, 19));
        lblMDStatus[5] = createLabelStatus();
        pnl2.add(lblMDStatus[5], new MTGridLayoutConstraint(9, 1, 3, 19));
        lblMDDialnorm[5] = createLabelStatus();
        pnl2.add(lblMDDialnorm[5], new MTGridLayoutConstraint(14, 1, 3, 19));

        if (is4Aes) {
            pnl2 = new JPanel();
            pnl2.setOpaque(false);
            pnlStatus.add(pnl2, new MTGridLayoutConstraint(7, 5, 3, 2));
            pnl2.setLayout(new MTGridLayout(20, 21));

            lblPcm[12] = createLabelStatus();
            pnl2.add(lblPcm[12], new MTGridLayoutConstraint(1, 1, 3, 9));
            lblPcm[13] = createLabelStatus();
            pnl2.add(lblPcm[13], new MTGridLayoutConstraint(1, 11, 3, 9));
            lblAesStatus[6] = createLabelStatus();
            pnl2.add(lblAesStatus[6], new MTGridLayoutConstraint(5, 1, 3, 19));
            lblMDStatus[6] = createLabelStatus();
            pnl2.add(lblMDStatus[6], new MTGridLayoutConstraint(9, 1, 3, 19));
            lblMDDialnorm[6] = createLabelStatus();
            pnl2.add(lblMDDialnorm[6], new MTGridLayoutConstraint(14, 1, 3, 19));

            pnl2 = new JPanel();
            pnl2.setOpaque(false);
            pnlStatus.add(pnl2, new MTGridLayoutConstraint(10, 5, 3, 2));
            pnl2.setLayout(new MTGridLayout(20, 21));

            lblPcm[14] = createLabelStatus();
            pnl2.add(lblPcm[14], new MTGridLayoutConstraint(1, 1, 3, 9));
            lblPcm[15] = createLabelStatus();
            pnl2.add(lblPcm[15], new MTGridLayoutConstraint(1, 11, 3, 9));
            lblAesStatus[7] = createLabelStatus();
            pnl2.add(lblAesStatus[7], new MTGridLayoutConstraint(5, 1, 3, 19));
            lblMDStatus[7] = createLabelStatus();
            pnl2.add(lblMDStatus[7], new MTGridLayoutConstraint(9, 1, 3, 19));
            lblMDDialnorm[7] = createLabelStatus();
            pnl2.add(lblMDDialnorm[7], new MTGridLayoutConstraint(14, 1, 3, 19));
        }

    }


    /**
     * Callback from the profile window: closing clears profiler so showProfile can open a new one,
     * and comparisons return false once the window is gone.
     */
    class ProfileOwner implements ProfileOwnerWindow {
        public void profileWIndowClosed() {
            profiler = null;
        }
		public boolean isEquals(Object outgoingData, Object incomingData) {
            if (profiler == null) return false;
            return ProfileTransferPanel.isContentEquals(outgoingData, incomingData);
        }     
    }
    /**
     * Builds the Test Signals tab: per-AES reversion enable, reversion type and status; test
     * program and monitor selections; and the apology section with repeat sliders, the load or
     * abort button, the progress bar and the time estimate.
     */
    private void setupReversionConfigPanel() throws Exception {
        JPanel pnl = insertTab(LINE_TEST, "Test Signals", 8, 1);
        
        //Reversion mode:
        JPanel revModePanel = createGroupPane(pnl, "Reversion Mode",6, 6, 0, 0, 2, 1);        
        // first row
        for (int i = 0; i < 6; i++){
            // Header row: Enable, Silence, Apology #1, Apology #2, Status and the program outputs
            // label.
            JLabel lbl = new JLabel(REV_MODE_TITLES[i]);
            revModePanel.add(lbl, new MTGridLayoutConstraint(0, i, 2, 1));            
        };
        
        for (int i = 0; i < mxAES; i++){
            MTCheckBox ch = (MTCheckBox)insertItem(revModePanel,
                                REV_CONFIG_ENABLED[i],
                                REV_CONFIG_ENABLED_I[i], i + 2, 0, 1, 1, 2);
            ch.setFramed(false);
            ch.setTextVisible(false);
        };
        
        cr_revMode = new CustomizedRadio[4];
        for (int i = 0; i < mxAES; i++){
            // Three choices in one row under the Silence, Apology #1 and Apology #2 columns;
            // SelectionListenerImpl sends the picked index unchanged as REV_CONFIG_PROG_TYPE.
            cr_revMode[i] = new CustomizedRadio(1, 3, new int[][]{{0,0}, {0,1}, {0,2}});
            cr_revMode[i].addSelectionListener(selListener);
            revModePanel.add(cr_revMode[i], new MTGridLayoutConstraint(i + 2, 1, 1, 3));
            
        };
        lblRC_Status = new JLabel[4];
        for (int i = 0; i < mxAES; i++){
            lblRC_Status[i] = new JLabel();
            lblRC_Status[i].setHorizontalAlignment(SwingConstants.LEADING);
            revModePanel.add(lblRC_Status[i], new MTGridLayoutConstraint(i + 2, 4, 1, 1));
            // Every status icon starts as OK until the card reports a status.
            lblRC_Status[i].setIcon(SMALL_ICONS[0]);
        };

        for (int i = 0; i < mxAES; i++){
            JLabel lbl = new JLabel("AES" + (i + 1));
            lbl.setFont(MTBeanConstants.fnt10);
            lbl.setHorizontalAlignment(SwingConstants.LEADING);
            revModePanel.add(lbl, new MTGridLayoutConstraint(i + 2, 5, 1, 1));
        };
        
       //-------------------------------------------------------------- 
        //Test Channel selection
        JPanel pnlTest = this.createGroupPane(pnl, "Test Channels Selection", 4,
                                             15, 2, 0, 3, 1);
        //Program out
        JPanel pnlTestP = createGroupPane(pnlTest, "Program Outputs", 4, 6, 0, 1, 4, 6);
        //Monitor out
        JPanel pnlTestMntr = createGroupPane(pnlTest, "Monitor Outputs", 4, 6, 0, 8, 4, 6);
        // Program outputs use the TEST_PGM keys, which feed testPgm and the output display;
        // monitor outputs use the TEST_MONTR keys, which have no handler in this class.
        for (int i = 0; i < mxAES; i++){
            JLabel lbl = new JLabel(" AES" + (i + 1));
            lbl.setFont(MTBeanConstants.fnt10);
            pnlTestP.add(lbl, new MTGridLayoutConstraint(i, 0, 1, 2));
            MTComboBox cmb = (MTComboBox)insertItem(pnlTestP, TEST_PGM[i],
                                TEST_PGM_I[i], i, 2, 1, 4, 7);
            cmb.setFramed(false); 
            cmb.setCellsForComponents(0, 1);

            lbl = new JLabel(" AES" + (i + 1));
            lbl.setFont(MTBeanConstants.fnt10);
            pnlTestMntr.add(lbl, new MTGridLayoutConstraint(i, 0, 1, 2));
            cmb = (MTComboBox)insertItem(pnlTestMntr, TEST_MONTR[i],
                                TEST_MONTR_I[i], i, 2, 1, 4, 7);
            cmb.setFramed(false); 
            cmb.setCellsForComponents(0, 1);
        };
        
        //-------------------------------------------------------------- 
        //Apology
        JPanel pnlApology = createGroupPane(pnl, "Apology Signals", 19, 20, 5, 0, 3, 1);
        //Two group Apology
        JLabel lbl = new JLabel(" #1");
        lbl.setFont(MTBeanConstants.fnt10);
        pnlApology.add(lbl, new MTGridLayoutConstraint(4, 0, 3, 1));

        lbl = new JLabel(" #2");
        lbl.setFont(MTBeanConstants.fnt10);
        pnlApology.add(lbl, new MTGridLayoutConstraint(10, 0, 3, 1));

        lbl = new JLabel("Samp. Freq.");
        lbl.setFont(MTBeanConstants.fnt10);
        pnlApology.add(lbl, new MTGridLayoutConstraint(0, 1, 3, 4));

        lbl = new JLabel("Mode");
        lbl.setFont(MTBeanConstants.fnt10);
        pnlApology.add(lbl, new MTGridLayoutConstraint(0, 6, 3, 2));
        
        lbl = new JLabel("Repeat Interval");
        lbl.setFont(MTBeanConstants.fnt10);
        pnlApology.add(lbl, new MTGridLayoutConstraint(0, 10, 3, 10));

        //repeat interval
        sldrApology1 = new Slider2(false, null, false, false, 1, 1, 0, 0, 1, 1);
        // Both repeat sliders report through rangeListsner and take their text from
        // getCustomizedText in mode 1.
        pnlApology.add(sldrApology1, new MTGridLayoutConstraint(3, 9, 4, 11));
        sldrApology1.setSendModeOnly(true);
        sldrApology1.showMinMax(false);
        sldrApology1.getTextField().setEditable(false);
        sldrApology1.addRangeControlledListener(rangeListsner);
        sldrApology1.setCustomizedTextProvider(this);
        
        sldrApology2 = new Slider2(false, null, false, false, 1, 1, 0, 0, 1, 1);
        pnlApology.add(sldrApology2, new MTGridLayoutConstraint(9, 9, 4, 11));
        sldrApology2.setSendModeOnly(true);
        sldrApology2.showMinMax(false);
        sldrApology2.getTextField().setEditable(false);
        sldrApology2.addRangeControlledListener(rangeListsner);
        sldrApology2.setCustomizedTextProvider(this);
        
        lblApology_Freq = new JTextField[2];
        lblApology_Freq[0] = new JTextField();
        lblApology_Freq[0].setEditable(false);
        lblApology_Freq[0].setFont(MTBeanConstants.fnt10);
        lblApology_Freq[0].setHorizontalAlignment(SwingConstants.CENTER);
        
        lblApology_Freq[1] = new JTextField();
        lblApology_Freq[1].setEditable(false);
        lblApology_Freq[1].setFont(MTBeanConstants.fnt10);
        lblApology_Freq[1].setHorizontalAlignment(SwingConstants.CENTER);
        
        lblApology_Mode = new JTextField[2];
        lblApology_Mode[0] = new JTextField();
        lblApology_Mode[0].setEditable(false);
        lblApology_Mode[0].setFont(MTBeanConstants.fnt10);
        lblApology_Mode[0].setHorizontalAlignment(SwingConstants.CENTER);

        lblApology_Mode[1] = new JTextField();
        lblApology_Mode[1].setEditable(false);
        lblApology_Mode[1].setFont(MTBeanConstants.fnt10);
        lblApology_Mode[1].setHorizontalAlignment(SwingConstants.CENTER);
         
        pnlApology.add(lblApology_Freq[0], new MTGridLayoutConstraint(4, 1, 3, 3));
        pnlApology.add(lblApology_Freq[1], new MTGridLayoutConstraint(10, 1, 3, 3));
        pnlApology.add(lblApology_Mode[0], new MTGridLayoutConstraint(4, 5, 3, 3));
        pnlApology.add(lblApology_Mode[1], new MTGridLayoutConstraint(10, 5, 3, 3));

        btnLoadApology = new JButton("Load..");
        btnLoadApology.addActionListener(this);
        pnlApology.add(btnLoadApology, new MTGridLayoutConstraint(14, 7, 3, 3));
        btnLoadApology.setFont(MTBeanConstants.fnt10);
        btnLoadApology.setMargin(new Insets(0, 0, 0, 0));
        
        
        // Index 0 or 1 chooses APOLOGY_FILE[0] or APOLOGY_FILE[1] as the key for the next upload.
        cmbApology = new JComboBox(new String[]{"Apology 1", "Apology 2"});
        pnlApology.add(cmbApology, new MTGridLayoutConstraint(14, 1, 3, 5));
        cmbApology.setFont(MTBeanConstants.fnt10);
        
        // The range 0 to 10000 matches the progress values, so each value can be set as received.
        progressApologyProgress = new JProgressBar(0, 10000);
        progressApologyProgress.setStringPainted(true);
        pnlApology.add(progressApologyProgress, new MTGridLayoutConstraint(14, 11, 3, 8));

                
        txtEstimatedTime = new JLabel();
        txtEstimatedTime.setFont(MTBeanConstants.fnt10);
        txtEstimatedTime.setHorizontalAlignment(SwingConstants.LEFT);
        pnlApology.add(txtEstimatedTime, new MTGridLayoutConstraint(17, 1, 2, 19));

        // Sets the button to Load and hides the bar before any transfer starts.
        this.processApologyButton();
    }
    /**
     * Opaque so the background colours set by process_PCM_STATUS show.
     */
    JLabel createLabelStatus(){
        JLabel lbl = new JLabel();
        lbl.setFont(MTBeanConstants.fnt10);
        lbl.setOpaque(true);
        return lbl;
    }
    /**
     * Card name handed to ProfileTransferPanel; getCardName2 gives the name used for the alarm
     * control.
     */
    protected String getCardName(){
        return "DCO1781";
    }    
    /**
     * Only one profile window at a time: profiler stays set until ProfileOwner reports the window
     * closed. Nothing opens if the firmware data cannot be read.
     */
    private void showProfile(){
        try{
            if (profiler != null) return;

            MTFirmwareData fw = (MTFirmwareData)super.proxy.getParameter(new MTFirmwareData(100));
            if (fw == null) return;

            profiler = new ProfileTransferPanel(super.proxy,
                            getCardName(), true, new ProfileOwner(), fw);
            
            profiler.setProfilesList(
                    new Integer[]{MTProfileData.ALL_PROFILE,
                                  MTProfileData.CURRENT_PROFILE,
                                  MTProfileData.USER1_PROFILE,
                                  MTProfileData.USER2_PROFILE,
                                  MTProfileData.USER3_PROFILE,
                                  MTProfileData.USER4_PROFILE,
                                  MTProfileData.USER5_PROFILE},
                    new String[]{"ALL", "Current", "User1", "User2", "User3", "User4", "User5"});
            profiler.setVisible(true);
            profiler.setResizable(false);
            profiler.setCompare(false);
            profiler.pack();

        }catch (Exception e){
            log.error("showProfile", e);
        }
    }
     //--------------------------------------------------------------
    
    private void arm(){
        // The countdown runs while any manual button is armed (state 2); if none is armed any
        // more, arming ends at once.
        if (tglIn1.state == 2 || tglIn2.state == 2 || tglIn3.state == 2){
            takeTimer.startCount();
            display();
        }else{
            disarm();
        }
    }
    /**
     * stopCount zeroes the counter, so display clears the label and cancel restores the buttons
     * from the card's state.
     */
    private void disarm(){
        takeTimer.stopCount();
        display();
    }
    /**
     * A positive counter shows the countdown and paints Take red; zero clears both and reverts the
     * buttons.
     */
    private void display(){
        if (takeTimer.counter > 0){
            lblTake.setText("<html>Take will cancel in " + takeTimer.counter +
                            " seconds</html>");
            btnTake.setBackground(Color.red);
        }else{
            lblTake.setText("");
            btnTake.setBackground(MetalLookAndFeel.getPrimaryControl());
            cancel();
        }
    }
    private void cancel() {
        processControlButtons();
    }
    /**
     * Any non-zero value marks the Test button selected (green) through updateState, which also
     * stops a running blinker.
     */
    public void process_TEST_PROG(Object val){
        int v = ((Integer)val).intValue();
        testProgVal = v;
        tglIn3.updateState(v == 0 ? 0 : 1);
        pnlSwitch.processOutputPCM();
    }
    /**
     * 0 lights input 1 and 1 lights input 2; any other value leaves both buttons as they are.
     */
    public void process_VID_MANUAL_SWITCH_RCP(Object val){
        int v = ((Integer)val).intValue();
        if (v == 0){
            tglIn1.updateState(1); tglIn2.updateState(0);
        }else if (v == 1){
            tglIn1.updateState(0); tglIn2.updateState(1);
        }
    }
    /**
     * Redraws the buttons from the card's state: the routed input is selected and Test follows
     * testProgVal.
     */
    private void processControlButtons(){
        if (allDataInProgress) return;

        tglIn1.setState(inToOut == 0 ? 1 : 0); 
        tglIn2.setState(inToOut == 1 ? 1 : 0);
        tglIn3.setState(testProgVal == 0 ? 0 : 1);

    }
    /**
     * Manual control is enabled only with configuration 0.
     */
    private void activeControlButton(){
        boolean act = payLoad == 0;
        
        tglIn1.setEnabled(act); 
        tglIn2.setEnabled(act); 
        tglIn3.setEnabled(act); 
        btnTake.setEnabled(act);
    }
    /**
     * A click toggles arming: an armed button goes back to ready and ends the countdown; otherwise
     * it is armed and the ten-second window restarts.
     */
    private void ap_tglIn1(){
        if (tglIn1.state == 2){
            tglIn1.setState(0); disarm();
        }else{
            tglIn1.setState(2);   arm();
        }
    }
    private void ap_tglIn2(){
        if (tglIn2.state == 2){
            tglIn2.setState(0); disarm();
        }else{
            tglIn2.setState(2);   arm();
        }
    }
    private void ap_tglIn3(){
        // Test cannot be armed while input 1 or input 2 is armed. A selected Test (state 1) is
        // switched off at once by sending dTestProg 0, without Take.
        if (tglIn3.state == 0 && (tglIn1.state == 2 || tglIn2.state == 2))return;
        
        if (tglIn3.state == 0){
            tglIn3.setState(2);   arm();
        }else if (tglIn3.state == 2){
            tglIn3.setState(0); disarm();
        }else{
            this.sendProxyMessage("dTestProg", new Integer(0)); 
        }
    }
    /**
     * Sends one command per armed button: input 1 and input 2 as vManualSwitchRCP 0 or 1, Test as
     * dTestProg 1. With nothing armed the buttons are restored. Arming ends in every case, even
     * after an error.
     */
    private void take(){
        try{
            boolean sent = false;
            
            if (tglIn1.state == 2){
                sendProxyMessage("vManualSwitchRCP", new Integer(0));
                sent = true;
            }
            if (tglIn2.state == 2){
                sendProxyMessage("vManualSwitchRCP", new Integer(1));
                sent = true;
            }
            if (tglIn3.state == 2){
                sendProxyMessage("dTestProg", new Integer(1));
                sent = true;
            }
            if (!sent)processControlButtons(); //Revert
        }catch (Exception ex){
            log.error("take", ex);
        };
        disarm();
    }
    //--------------------------------------------------------------
    private void openApologyFile(String key){
        // Reads the chosen file into a fixed buffer, checks the WAV header, rounds the length up
        // to a multiple of 33 bytes and sends it with the current time under key, then marks the
        // transfer as running.
        JFileChooser fc = new JFileChooser();
        int returnVal = fc.showOpenDialog(this);

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            int totalLen = 0;
            byte[] fileData = new byte[2162688]; // 2162688 - max acceptable size
            File file = null;
            int errorCode = 0;
            
            try{
                file = fc.getSelectedFile();
                BufferedInputStream fis = new BufferedInputStream(
                                              new FileInputStream(file));

                boolean finished = false;
                byte[] buffer = new byte[1024];

                // Reads 1 KB blocks; a short read, including -1 at end of file, ends the loop. The
                // total must stay below 2 162 688 bytes, otherwise error 2 is set.
                do{
                    int ret = fis.read(buffer);
                    if (ret < buffer.length){
                        if (ret > 0){
                            if ((totalLen + ret) < fileData.length){
                                System.arraycopy(buffer, 0, fileData, totalLen, ret); 
                            }else{
                                errorCode = 2; 
                            };
                            totalLen += ret;
                        };
                        finished = true;
                    }else{
                        if ((totalLen + ret) < fileData.length){
                            System.arraycopy(buffer, 0, fileData, totalLen, ret);
                            totalLen += buffer.length;
                        }else{
                            errorCode = 2; 
                            finished = true;
                        };
                    };
                }while(!finished);
                fis.close();
            }catch(FileNotFoundException e){
                errorCode = 1;
            }catch(IOException ioeX){
                errorCode = 1;
            };
            // Error 1 is an open or read failure and error 2 an oversized file; both show a dialog
            // and send nothing.
            if (errorCode == 1){
                showDialogInfo("<HTML>Unable to open specified file</HTML>");
                return;
            }else if (errorCode == 2){
                showDialogInfo("<HTML>File size should be less than 2 162 688 bytes</HTML>");
                return;
            };

            // verify WAV
            //
            if (totalLen > 36){
                // Checks follow the RIFF layout: RIFF at byte 0, WAVE at byte 8, then a fmt chunk
                // searched from byte 12. These checks run only when more than 36 bytes were read.
                boolean isMatch = "RIFF".equals(new String(fileData, 0, 4));
                if (!isMatch){
                    //Not RIFF
                    this.showDialogInfo("The file " + file.getName() + " - is not a RIFF file.");
                    return;
                };                    

                isMatch = "WAVE".equals(new String(fileData, 8, 4));
                if (!isMatch){
                    //Not WAVE
                    this.showDialogInfo("The file " + file.getName() + " - is not a WAVE file.");
                    return;
                };                    

                int idxFmt = -1;
                // The scan has no break, so the last fmt id found in the buffer is used.
                for (int i = 12; i < fileData.length; i++){
                    if (fileData[i] == (byte)'f' &&
                        fileData[i + 1] == (byte)'m' &&
                        fileData[i + 2] == (byte)'t' &&
                        fileData[i + 3] == (byte)' '){
                        idxFmt = i;
                    };
                };
                if (idxFmt == -1){
                    //Not <fmt> chunk
                    this.showDialogInfo("The file " + file.getName() + " - does not have a <fmt> chunk.");
                    return;
                };
                
                // Fields are little-endian after the 4-byte chunk id and 4-byte size: format tag
                // at +8 (1 is PCM), channel count at +10, sample rate at +12. They are read only
                // when more than 40 bytes follow the chunk id.
                if ((totalLen - idxFmt) > 40){
                    //<FMT> chunk found
                    //Compression
                    int comprMode = ((fileData[idxFmt + 9 ] & 0xFF) << 8) | 
                                    ((fileData[idxFmt + 8 ] & 0xFF));
                    isMatch = comprMode == 1;
                    if (!isMatch){
                        //not PCM
                        this.showDialogInfo("The file " + file.getName() + " - should be PCM/uncompressed.");
                        return;
                    };
                    //Nbr.Channels
                    int nbrCh = ((fileData[idxFmt + 11 ] & 0xFF) << 8) | 
                                ((fileData[idxFmt + 10 ] & 0xFF));
                    isMatch = nbrCh <= 2;
                    if (!isMatch){
                        //not mono or stereo
                        this.showDialogInfo("The file " + file.getName() + " - should be mono or stereo.");
                        return;
                    };

                    //Sample Rate
                    int format =
                        ((fileData[idxFmt + 15] & 0xFF) << 24) |
                        ((fileData[idxFmt + 14] & 0xFF) << 16) |
                        ((fileData[idxFmt + 13] & 0xFF) << 8) |
                        (fileData[idxFmt + 12] & 0xFF);
                    isMatch = format == 24000 || format == 48000;
                    if (!isMatch){
                        //unsupported sample rate
                        this.showDialogInfo("The file " + file.getName() + " - sample rate should be 24K or 48K.");
                        return;
                    };
                };
            };
            
            //Round the length up to a multiple of 33 bytes
            int div33 = totalLen/33;
            // For 100 bytes, 100 / 33 = 3 with remainder 1, so 4 * 33 = 132 bytes are sent. Since
            // 2 162 688 is 33 times 65 536 and totalLen stays below it, newLen never passes the
            // end of fileData.
            int newLen = 33*(totalLen % 33 == 0 ? div33 : div33 + 1);
            byte[] data = new byte[newLen];
            Arrays.fill(data, (byte)0xFF);
            System.arraycopy(fileData, 0, data, 0, newLen); 
            
            // Cleared so the first progress update fetches the new start time.
            startApologyWrite = 0;
            // Sends the data and the send time as a two-element array; progress then arrives
            // through process_APOLOGY_Progress.
            sendProxyMessage(key, new Object[]{data, new Long(System.currentTimeMillis())});
            apologyMode = 1;
            processApologyButton();
        };
    }
    private void abortApology(){
        // showConfirmDialog with no option type offers Yes, No and Cancel; Yes returns 0, the same
        // value as OK_OPTION, so Yes confirms. Aborting resets the local state without waiting for
        // the card's aborted code.
        if (JOptionPane.showConfirmDialog(this, "Are you sure you want to abort Apology File loading") == 
                                             JOptionPane.OK_OPTION){
            sendProxyMessage("dAPOLOGY_FILE_ABORT", new Integer(0));
            apologyMode = 0;
            startApologyWrite = 0;
            processApologyButton();
        }
    }
    /**
     * The bar is visible only in mode 1; going back to mode 0 also empties it and clears the time
     * text.
     */
    private void processApologyButton(){
        btnLoadApology.setText( apologyMode == 0 ? "Load.." : "Abort..");
        progressApologyProgress.setVisible(apologyMode == 1);
        if (apologyMode == 0){
            progressApologyProgress.setValue(0);
            txtEstimatedTime.setText("");
            
        };
    }
    private void showDialogInfo(String msg){
        JOptionPane.showMessageDialog(this,
                    msg,"Audio File Write Error",
                    JOptionPane.ERROR_MESSAGE);
    }
    /**
     * Estimates from the fraction done: with x out of 10000 after timeSec seconds, total = 10000 *
     * timeSec / x. For 30 s at x = 2500, total is 120 and left 90, shown as Elapsed: 30 s Left: 1
     * m, 30 s Total: 2 m, . The first call with progress only fetches the start time.
     */
    private void showEstimatedTime(int x){
        if (apologyMode == 1){
            if (x > 0){
                if (startApologyWrite == 0){
                    initStartApologyWrite();
                }else{
                    StringBuffer  sb = new StringBuffer();
                    sb.append("Time estimation. ");
                    sb.append("Elapsed: ");
                    int timeSec = (int)(System.currentTimeMillis() - startApologyWrite)/1000;
                    getTimeString(timeSec, sb);
                    int total = 10000*timeSec/x;
                    int left = total - timeSec;
                    sb.append(" Left: ");
                    getTimeString(left, sb);
                    sb.append(" Total: ");
                    getTimeString(total, sb);
                    txtEstimatedTime.setText(sb.toString());
                    
                };
            };
        }else{
            txtEstimatedTime.setText("");
        }
    }
    /**
     * Reads the start time from the cached dAPOLOGY_FILE_START_TIME parameter; on failure the
     * field stays 0, and the next progress update tries again.
     */
    private void initStartApologyWrite(){
        try{
            Long val = (Long)this.proxy.getParameter(
                                    "dAPOLOGY_FILE_START_TIME");
            this.startApologyWrite = val.longValue();

            
        }catch (Exception ex){
            log.error("initStartApologyWrite", ex);
        };
    }
    /**
     * Appends hours, minutes and seconds, leaving out zero parts: 3725 gives 1 h, 2 m, 5 s; 120
     * gives 2 m, ; and 0 gives 0 s.
     */
    private static void getTimeString(int sec, StringBuffer sb){
        if (sec == 0){
            sb.append("0 s");
        }else{
            int h = sec/3600;
            if (h > 0){
                sb.append(h);
                sb.append(" h");
                sb.append(", ");
            };
            int mn = sec - h*3600;
            mn /= 60;
            if (mn > 0){
                sb.append(mn);
                sb.append(" m");
                sb.append(", ");
            };
            int sc = sec - h*3600 - mn*60;
            if (sc > 0){
                sb.append(sc);
                sb.append(" s");
            };
        };        
    }


    /**
     * Builds the RALM tab: eight meters on black sharing meter 0's audio scale; two groups of four
     * with a player radio, a stream enable box and an input combo each; reset buttons; and the
     * meter frequency, view type and ballistics controls.
     */
    private void setupALM() throws Exception {
        // build the RALM panel
        JPanel pnlALM = insertTab(LINE_ALM, "RALM", 15, 10);
        if (isSolo)
            pnlTabs[LINE_ALM].setEnabled(false);

        // -1 marks a meter whose state has not been reported yet; process_METER_ENABLED replaces
        // it with the card's value.
        meterStatus = new int[] {
                -1,
                -1,
                -1,
                -1,
                -1,
                -1,
                -1,
                -1
        };
        
        // Display choice per meter: 0 stops the player, 1 starts it, and -1 does neither.
        mmAlmDisplay = new int[] {
                -1,
                -1,
                -1,
                -1,
                -1,
                -1,
                -1,
                -1
        };

        mmAlmRadio = new CheckBox2[8];

        {
            JPanel pnlMeters = new JPanel();
            pnlMeters.setLayout(new MTGridLayout(15, 8));
            pnlALM.add(pnlMeters, new MTGridLayoutConstraint(0, 0, 8, 10));
            pnlMeters.setOpaque(true);
            pnlMeters.setBackground(Color.black);
            
            // =================
            // display setup start
            // =================
            
            vuMeters = new AlmPlayer[8];

            // Meter 0 owns the audio scale; meters 1 to 7 are built with it, so setAudioScaleIndex
            // and refreshScale reach all of them.
            vuMeters[0] = new AlmPlayer("DCO17x1_0");
            vuMeters[0].setPlayerSize(50, 224);
            vuMeters[0].setHorizontalRendererAlignment(0);
            pnlMeters.add(vuMeters[0],
                    new MTGridLayoutConstraint(0, 0, 14, 1));
            
            lblRalmChannel = new JLabel[8];
            lblRalmChannel[0] = new JLabel();
            lblRalmChannel[0].setFont(MTBeanConstants.fnt10);
            lblRalmChannel[0].setForeground(Color.WHITE);
            lblRalmChannel[0].setOpaque(false);
            lblRalmChannel[0].setHorizontalAlignment(SwingConstants.CENTER);
            pnlMeters.add(lblRalmChannel[0], new MTGridLayoutConstraint(14, 0, 1, 1));
            for (int i = 1; i < 8; i++) {
                vuMeters[i] = new AlmPlayer(
                        "DCO17x1_" + i, vuMeters[0].getAudioScale());
                vuMeters[i].setPlayerSize(50, 224);
                vuMeters[i].setHorizontalRendererAlignment(0);
                pnlMeters.add(vuMeters[i],
                            new MTGridLayoutConstraint(0, i, 14, 1));
                
                lblRalmChannel[i] = new JLabel();
                lblRalmChannel[i].setFont(MTBeanConstants.fnt10);
                lblRalmChannel[i].setForeground(Color.WHITE);
                lblRalmChannel[i].setOpaque(false);
                lblRalmChannel[i].setHorizontalAlignment(SwingConstants.CENTER);
                pnlMeters.add(lblRalmChannel[i], new MTGridLayoutConstraint(14, i, 1, 1));
            }

            // ====================
            // display setup end
            // ====================
        }

        // build the Meters panel / start
        {
            final String[] str = new String[] {
                "1", "2", "3", "4"
            };
            JTabbedPane tabbedPane = new JTabbedPane();
            tabbedPane.setFont(MTBeanConstants.fnt10);
            pnlALM.add(tabbedPane,
                    new MTGridLayoutConstraint(8, 0, 6, 10));
            
            // -- pnlActivation - starts
            JPanel pnlActivation = new JPanel();
            tabbedPane.addTab(
                    "RALM",
                    pnlActivation
            );
            pnlActivation.setLayout(new MTGridLayout(10, 2));
            JPanel pnlRALMIn1 = createGroupPane(
                    pnlActivation, "Group 1",
                    10, 10,
                    0, 0, 10, 1
            );
            JPanel pnlRALMIn2 = createGroupPane(
                    pnlActivation, "Group 2",
                    10, 10,
                    0, 1, 10, 1
            );
            
            // -- pnlRALMInx - starts
            {
                JPanel pnlRALMIn1Player = createGroupPane(
                        pnlRALMIn1, "Player (AES x)",
                        2, 4,
                        0, 0, 4, 10
                );
                // Meters 0 to 3 form group 1 and 4 to 7 group 2; each radio's index in mmAlmRadio
                // equals its meter's index, which SelectionListenerImpl relies on.
                mmAlmRadio[0] = new CheckBox2(str[0], 1, 1, 0, 0, false, null);
                mmAlmRadio[0].addSelectionListener(selListener);
                pnlRALMIn1Player.add(mmAlmRadio[0],
                        new MTGridLayoutConstraint(0, 0, 1, 1));
                mmAlmRadio[1] = new CheckBox2(str[1], 1, 1, 0, 0, false, null);
                mmAlmRadio[1].addSelectionListener(selListener);
                pnlRALMIn1Player.add(mmAlmRadio[1],
                        new MTGridLayoutConstraint(0, 1, 1, 1));
                mmAlmRadio[2] = new CheckBox2(str[2], 1, 1, 0, 0, false, null);
                mmAlmRadio[2].addSelectionListener(selListener);
                pnlRALMIn1Player.add(mmAlmRadio[2],
                        new MTGridLayoutConstraint(0, 2, 1, 1));
                mmAlmRadio[3] = new CheckBox2(str[3], 1, 1, 0, 0, false, null);
                mmAlmRadio[3].addSelectionListener(selListener);
                pnlRALMIn1Player.add(mmAlmRadio[3],
                        new MTGridLayoutConstraint(0, 3, 1, 1));
                btnResetG1 = new JButton("Reset counters");
                btnResetG1.setFont(MTBeanConstants.fnt10);
                btnResetG1.addActionListener(this);
                pnlRALMIn1Player.add(btnResetG1,
                        new MTGridLayoutConstraint(1, 0, 1, 3));
                JPanel pnlRALMIn2Player = createGroupPane(
                        pnlRALMIn2, "Player (AES x)",
                        2, 4,
                        0, 0, 4, 10
                );
                
                mmAlmRadio[4] = new CheckBox2(str[0], 1, 1, 0, 0, false, null);
                mmAlmRadio[4].addSelectionListener(selListener);
                pnlRALMIn2Player.add(mmAlmRadio[4],
                        new MTGridLayoutConstraint(0, 0, 1, 1));
                mmAlmRadio[5] = new CheckBox2(str[1], 1, 1, 0, 0, false, null);
                mmAlmRadio[5].addSelectionListener(selListener);
                pnlRALMIn2Player.add(mmAlmRadio[5],
                        new MTGridLayoutConstraint(0, 1, 1, 1));
                mmAlmRadio[6] = new CheckBox2(str[2], 1, 1, 0, 0, false, null);
                mmAlmRadio[6].addSelectionListener(selListener);
                pnlRALMIn2Player.add(mmAlmRadio[6],
                        new MTGridLayoutConstraint(0, 2, 1, 1));
                mmAlmRadio[7] = new CheckBox2(str[3], 1, 1, 0, 0, false, null);
                mmAlmRadio[7].addSelectionListener(selListener);
                pnlRALMIn2Player.add(mmAlmRadio[7],
                        new MTGridLayoutConstraint(0, 3, 1, 1));
                btnResetG2 = new JButton("Reset counters");
                btnResetG2.setFont(MTBeanConstants.fnt10);
                btnResetG2.addActionListener(this);
                pnlRALMIn2Player.add(btnResetG2,
                        new MTGridLayoutConstraint(1, 0, 1, 3));
                
                // Group 1 input selection; process_METER_INPUT_ENABLED_0 reacts to its value by
                // showing meters and setting the channel titles.
                MTComboBox cmb = (MTComboBox) insertItem(
                        pnlRALMIn1,
                        METER_INPUT_ENABLED[0], METER_INPUT_ENABLED_INFO[0],
                        4, 0, 3, 10, 7
                );
                cmb.setCellsForComponents(0, 1);
                cmb.setTitle(str[0] + " to " + str[str.length - 1]);
                
                cmb = (MTComboBox) insertItem(
                        pnlRALMIn2,
                        METER_INPUT_ENABLED[1], METER_INPUT_ENABLED_INFO[1],
                        4, 0, 3, 10, 7
                );
                cmb.setCellsForComponents(0, 1);
                cmb.setTitle("5 to 8");
            }
            // -- pnlRALMInx - ends
            
            // -- pnlRALMInxStreams - starts
            {
                JPanel pnlRALMIn1Streams = createGroupPane(
                        pnlRALMIn1, "Streams (AES x)",
                        1, 4,
                        7, 0, 3, 10
                );
                JPanel pnlRALMIn2Streams = createGroupPane(
                        pnlRALMIn2, "Streams (AES x)",
                        1, 4,
                        7, 0, 3, 10
                );
                // Box i binds METER_ENABLED[i], the same key that process_METER_ENABLED_i listens
                // to.
                chBoxStreamControl = new MTCheckBox[8];
                chBoxStreamControl[0] = (MTCheckBox) insertItem(
                        pnlRALMIn1Streams,
                        METER_ENABLED[0], METER_ENABLED_INFO[0],
                        0, 0, 1, 1, 2
                        );
                chBoxStreamControl[0].setFramed(false);
                chBoxStreamControl[1] = (MTCheckBox) insertItem(
                        pnlRALMIn1Streams,
                        METER_ENABLED[1], METER_ENABLED_INFO[1],
                        0, 1, 1, 1, 2
                        );
                chBoxStreamControl[1].setFramed(false);
                chBoxStreamControl[2] = (MTCheckBox) insertItem(
                        pnlRALMIn1Streams,
                        METER_ENABLED[2], METER_ENABLED_INFO[2],
                        0, 2, 1, 1, 2
                        );
                chBoxStreamControl[2].setFramed(false);
                chBoxStreamControl[3] = (MTCheckBox) insertItem(
                        pnlRALMIn1Streams,
                        METER_ENABLED[3], METER_ENABLED_INFO[3],
                        0, 3, 1, 1, 2
                        );
                chBoxStreamControl[3].setFramed(false);
                
                chBoxStreamControl[4] = (MTCheckBox) insertItem(
                        pnlRALMIn2Streams,
                        METER_ENABLED[4], METER_ENABLED_INFO[4],
                        0, 0, 1, 1, 2
                        );
                chBoxStreamControl[4].setFramed(false);
                chBoxStreamControl[5] = (MTCheckBox) insertItem(
                        pnlRALMIn2Streams,
                        METER_ENABLED[5], METER_ENABLED_INFO[5],
                        0, 1, 1, 1, 2
                        );
                chBoxStreamControl[5].setFramed(false);
                chBoxStreamControl[6] = (MTCheckBox) insertItem(
                        pnlRALMIn2Streams,
                        METER_ENABLED[6], METER_ENABLED_INFO[6],
                        0, 2, 1, 1, 2
                        );
                chBoxStreamControl[6].setFramed(false);
                chBoxStreamControl[7] = (MTCheckBox) insertItem(
                        pnlRALMIn2Streams,
                        METER_ENABLED[7], METER_ENABLED_INFO[7],
                        0, 3, 1, 1, 2
                        );
                chBoxStreamControl[7].setFramed(false);
                
            }
            // -- pnlRALMInxStreams - ends
            
            // -- pnlActivation - ends
            
            MTComboBox cmb = (MTComboBox) insertItem(
                    pnlALM, "aMeter_freq", "aMeter_freq_INFO", 
                    14, 0, 1, 4, 7);
            cmb.setFramed(false);
            cmb.setCellsForComponents(2, 3);
            
            cmb = (MTComboBox) insertItem(
                    pnlALM, "aMeter_viewType", "aMeter_viewType_INFO", 
                    14, 5, 1, 5, 7);
            cmb.setFramed(false);
            cmb.setCellsForComponents(1, 3);
            
            // The scale control edits meter 0's scale and receives this panel as its
            // AudioScaleControlParent.
            asc = new AudioScaleControl(vuMeters[0].getAudioScale(), this, false);
            JPanel pnlBalistics = new JPanel();
            pnlBalistics.setLayout(new MTGridLayout(10, 1));
            pnlBalistics.add(asc, new MTGridLayoutConstraint(0, 0, 6, 1));
            tabbedPane.addTab("Meter Balistics Config", pnlBalistics);
            
        }
        // build the Meters panel / end
    }
    /**
     * Parent callback; slots emptied by cleanup are skipped.
     */
    public void refreshScale() {
        for (int i = 0; i < vuMeters.length; i++)
            if (vuMeters[i] != null)
                vuMeters[i].refreshScale();
    }
    /**
     * Meter 0 is updated first; the other meters are null-checked.
     */
    public void setAudioScaleIndex(int scaleIdx) {
        vuMeters[0].setAudioScaleIndex(scaleIdx);
        for (int i = 1; i < vuMeters.length; i++)
            if (vuMeters[i] != null)
                vuMeters[i].setAudioScaleIndex(scaleIdx);
    }
    /**
     * Shows the choice on the meter's radio, then stops or starts the player; values other than 0
     * and 1 only update the radio.
     */
    private void processAlmMMClick(int i) {
        mmAlmRadio[i].updateValue(new int [] {
                mmAlmDisplay[i]
        });
        if (mmAlmDisplay[i] == 0) {
            vuMeters[i].stop();
        } else if (mmAlmDisplay[i] == 1) {
            vuMeters[i].start();
        }

    }
    /**
     * Status cell of the Global table: one renderer instance serves every row and is recoloured
     * from the row's current1 before each paint.
     */
    private class GlobalAlarmCellRenderer extends JPanel implements TableCellRenderer {

        JLabel lblCurrent;

        GlobalAlarmCellRenderer() {
            lblCurrent = new JLabel();
            setLayout(new MTGridLayout(1, 10));
            lblCurrent.setFont(fntStatus);
            lblCurrent.setBorder(ALARM_BORDER);
            lblCurrent.setOpaque(true);
            add(lblCurrent, new MTGridLayoutConstraint(0, 4, 1, 2));
        }

        public Component getTableCellRendererComponent(
                JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column)
        {
            // Column 3 receives the GlobalStatusItem itself from getValueAt.
            GlobalStatusItem stItem = (GlobalStatusItem) value;
            if (column == 3) {
                lblCurrent.setBackground(DCO1781_99.getColor(stItem.current1));
            }
            return this;
        }
    }
    /**
     * One Global row: current status, enable and LED colour, updated from the bare PARAMS_ST,
     * PARAMS_E and PARAMS_LED keys of alarmIndex.
     */
    private class GlobalStatusItem {
        
        int current1;
        String title;
        int alarmIndex;
        int enable1;
        int ledColor;

        GlobalStatusItem(String title, int alarmIndex) {
            this.title = title;
            this.alarmIndex = alarmIndex;
        }

        /**
         * Keys are compared in the order status, enable, LED; a key that matches none is ignored.
         */
        void processMsg(String key, int value) {
            if (key.equals(PARAMS_ST[alarmIndex])) {
                current1 = value;
            } else if (key.equals(PARAMS_E[alarmIndex])) {
                enable1 = value;
            } else if (key.equals(PARAMS_LED[alarmIndex])) {
                ledColor = value;
            }
        }
    }
    /**
     * Table of the global alarms with an editable enable box, an LED colour combo and a status
     * cell.
     */
    class GlobalAlarmsPanel extends JPanel {

        JTable table;
        GlobalAlarmsTableModel model;

        GlobalAlarmsPanel() {
            setLayout(new MTGridLayout(20, 2));
            model = new GlobalAlarmsTableModel();
            table = new JTable(model);
            table.getTableHeader().setReorderingAllowed(false);

            JComboBox comboBox = new JComboBox();
            comboBox.setFont(MTBeanConstants.fnt10);
            for (int i = 0; i < LED_COLORS.length; i++)
                comboBox.addItem(LED_COLORS[i]);

            // Column 2 edits through a combo of LED_COLORS; setValueAt turns the picked text back
            // into its index.
            table.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(comboBox));
            JScrollPane scrollPane = new JScrollPane(table);
            add(scrollPane, new MTGridLayoutConstraint(0, 0, 6, 2));

            // Rows are added in GLOBAL_NAMES order, so a row number is also the index into
            // GLOBAL_TGL_TO_PARAM_CONV used by setValueAt.
            for (int i = 0; i < GLOBAL_NAMES.length; i++) {
                model.addAlarm(GLOBAL_TGL_TO_PARAM_CONV[i], GLOBAL_NAMES[i]);
            }
            
            GlobalAlarmCellRenderer cellRenderer = new GlobalAlarmCellRenderer();
            table.getColumnModel().getColumn(3).setCellRenderer(cellRenderer);
        }
    }
    /**
     * list keeps the rows in display order; acessMap maps each of a row's three keys to that row.
     */
    class GlobalAlarmsTableModel extends AbstractTableModel implements ProxyProcessorListener {

        ArrayList list = new ArrayList();
        HashMap acessMap = new HashMap();

        public int getColumnCount() {
            return GLOBAL_ALARMS_TABLE_NAME.length;
        }

        public int getRowCount() {
            return list.size();
        }

        public String getColumnName(int col) {
            return GLOBAL_ALARMS_TABLE_NAME[col];
        }

        /**
         * Column 1 is a Boolean from enable1, column 2 the LED colour text, and column 3 the item
         * itself for the renderer.
         */
        public Object getValueAt(int row, int col) {
            GlobalStatusItem stItem = (GlobalStatusItem) list.get(row);
            if (stItem == null)
                return null;

            if (col == 0)
                return stItem.title;
            else if (col == 1)
                return stItem.enable1 == 1 ? Boolean.TRUE : Boolean.FALSE;
            else if (col == 2)
                return LED_COLORS[stItem.ledColor];
            return stItem;
        }

        /**
         * Edits are sent to the card, not stored, so the table shows a change only when the value
         * comes back through newVal. An LED text not found in LED_COLORS sends nothing.
         */
        public void setValueAt(Object value, int row, int col) {
            try {
                if (col == 1) {
                    String key = PARAMS_E[GLOBAL_TGL_TO_PARAM_CONV[row]];
                    sendProxyMessage(key, ((Boolean) value).booleanValue() ? new Integer(1) : new Integer(0));
                } else if (col == 2) {
                    int idx = -1;
                    for (int i = 0; i < LED_COLORS.length; i++)
                        if (LED_COLORS[i].equals(value)) {
                            idx = i;
                            break;
                        }
                    if (idx != -1) {
                        String key = PARAMS_LED[GLOBAL_TGL_TO_PARAM_CONV[row]];
                        sendProxyMessage(key, new Integer(idx));
                    }
                    return;
                }
            } catch (Exception eX) {
            	log.error("setValueAt", eX);
            }
        }

        public boolean isCellEditable(int row, int col) {
            return col == 1 || col == 2;
        }

        /**
         * Reporting Boolean makes JTable draw and edit column 1 as a check box.
         */
        public Class getColumnClass(int col) {
            if (col == 1)
                return Boolean.class;
            return super.getColumnClass(col);
        }

        /**
         * Updates the row that owns key and repaints only that row.
         */
        public void newVal(String key, Object val) {
            GlobalStatusItem stItem = (GlobalStatusItem) acessMap.get(key);
            if (stItem != null) {
            	int value = ((Integer) val).intValue();
                stItem.processMsg(key, value);
                int row = list.indexOf(stItem);
                if (row != -1)
                    fireTableRowsUpdated(row, row);
            }
        }

        public void newInfo(String key, Object val) {
            // not used
        }

        /**
         * Registers three processors per global alarm: the status one goes to components, the
         * enable and LED ones to beansCloned, and all three keys map to the new row.
         */
        void addAlarm(int alarmIndex, String title) {
            GlobalStatusItem stItem = new GlobalStatusItem(title, alarmIndex);
            list.add(stItem);
            GenericProxyProcessor pp = new GenericProxyProcessor(PARAMS_ST[alarmIndex], this);
            components.add(pp);
            acessMap.put(PARAMS_ST[alarmIndex], stItem);

            pp = new GenericProxyProcessor(PARAMS_E[alarmIndex], this);
            beansCloned.put(PARAMS_E[alarmIndex], pp);
            acessMap.put(PARAMS_E[alarmIndex], stItem);

            pp = new GenericProxyProcessor(PARAMS_LED[alarmIndex], this);
            beansCloned.put(PARAMS_LED[alarmIndex], pp);
            acessMap.put(PARAMS_LED[alarmIndex], stItem);
        }
    }


	/**
	 * Draws separators under four equal rows. Height 80 gives a row height of 20 and lines at 20,
	 * 41, 61 and 82.
	 */
	class RefPanelUI extends BasicPanelUI {
		public void paint(Graphics g, JComponent c) {
			Graphics2D g2D = (Graphics2D)g;
			int w = c.getWidth();
			int h = c.getHeight();

			// Nothing is drawn before the panel has a size.
			if (w == 0 || h == 0) return;

			h /= 4;

			g2D.setPaint(MetalLookAndFeel.getControlTextColor());
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			// draw grid
			g2D.drawLine(0, h, w, h);
			g2D.drawLine(0, h * 2 + 1, w, h * 2 + 1);
			g2D.drawLine(0, h * 3 + 1, w, h * 3 + 1);
			g2D.drawLine(0, h * 4 + 2, w, h * 4 + 2);

			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		}
	}
	/**
	 * Draws the status grid to match setupStatusPanel's 13 by 7 layout: a line under the header at
	 * 1/13, then one every 3/13 for the AES bands. Lines at 1/7 and 4/7 run full height and split
	 * off the input groups; those at 2/7 and 5/7 start below the header and split Enable from
	 * Status.
	 */
	class StatusPanelUI extends BasicPanelUI {
		public void paint(Graphics g, JComponent c) {
			Graphics2D g2D = (Graphics2D)g;
			int w = c.getWidth();
			int h = c.getHeight();

			if (w == 0 || h == 0) return;

			float h13 = h / 13f;

			g2D.setPaint(MetalLookAndFeel.getControlTextColor());
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			// draw grid
			g2D.drawLine(0, 0, w, 0);
			g2D.drawLine(0, (int)(h13 * 1), w, (int)(h13 * 1));
			
			float h3 = h13*3f;
			g2D.drawLine(0, (int)(h13 * 1+h3), w, (int)(h13 * 1+h3));
			g2D.drawLine(0, (int)(h13 * 1+h3+h3), w, (int)(h13 * 1+h3+h3));
			g2D.drawLine(0, (int)(h13 * 1+h3+h3+h3), w, (int)(h13 * 1+h3+h3+h3));
			// The header line plus four bands of 3/13 reach exactly the height, so -1 keeps the
			// last line inside the panel.
			g2D.drawLine(0, (int)(h13 * 1+h3+h3+h3+h3-1), w, (int)(h13 * 1+h3+h3+h3+h3-1));

			float w7 = w / 7f;

			g2D.drawLine(0, 0, 0, h);

			g2D.drawLine((int)w7 - 1, 0, (int)w7 - 1, h);
			g2D.drawLine((int)(w7 * 2), (int)(h13), (int)(w7 * 2), h);

			g2D.drawLine((int)(w7 * 4) - 1, 0, (int)(w7 * 4) - 1, h);
			g2D.drawLine((int)(w7 * 5), (int)(h13), (int)(w7 * 5), h);

			g2D.drawLine((int)(w7 * 7) - 1, 0, (int)(w7 * 7) - 1, h);

			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		}
	}
	/**
	 * Manual switch button with three states: 0 ready (grey), 1 selected (green) and 2 armed
	 * (blinking red and dark grey).
	 */
	class ControlButton extends JButton {
		int state;
		/**
		 * Blink phase while armed, flipped by toggleArmedState: 1 red, 0 dark grey.
		 */
		int toggleArmed;

		/**
		 * While true, setState leaves a selected button (state 1) as it is; updateState does not
		 * read this flag.
		 */
		boolean isSelectedAbort = true;

		ControlButton(String txt) {
			super(txt);
		}

		void toggleArmedState() {
			if (state == 2) {//ARM
				toggleArmed = (toggleArmed == 1) ? 0 : 1;
				refreshColor();
			}
		}

		/**
		 * Entering 0 stops the blinker, whose run then repaints the button; entering 2 starts one
		 * only if none is running. blinkerThread is a single field for all three buttons, so at
		 * most one blinker exists.
		 */
		void setState(int val) {
			if (isSelectedAbort && state == 1) return;

			if (state != val) {
				state = val;
				// check for arm
				if (val == 0) {
					if (blinkerThread != null) {
						blinkerThread.stopBlinking();
						blinkerThread = null;
						state = 0;
					}
				}
				else if (val == 2) {
					if (blinkerThread == null) {
						state = 2;
						blinkerThread = new BlinckerThread(this);
						blinkerThread.start();
					}
				}
			}
		}

		void disarm() { setState(0); }

		/**
		 * State reported by the card: always applied, stops any blinker and repaints at once.
		 */
		void updateState(int val) {
			state = val;
			if (blinkerThread != null) {
				blinkerThread.stopBlinking();
				blinkerThread = null;
			}
			refreshColor();
		}

		/**
		 * Colours the button by state; called by the blinker and by updateState.
		 */
		void refreshColor() {
			if (state == 2) setBackground(toggleArmed == 1 ? Color.RED : Color.DARK_GRAY);
			else if (state == 1) setBackground(Color.GREEN);
			else setBackground(Color.GRAY);

			repaint();
		}
	}
	/**
	 * Editor for AES carrier alarms: the common controls plus five condition boxes (no lock,
	 * parity, CRCC, validity, not 48 kHz), each bound to the input-prefixed key of the selected
	 * AES.
	 */
	class AESAlarmPanel extends BasicAlarmPanel {
		MTCheckBox chkNoLock = new MTCheckBox();
		MTCheckBox chkParity;
		MTCheckBox chkCRC;
		MTCheckBox chkValidity;
		MTCheckBox chkNot48;

		AESAlarmPanel() {
			super();

			add(chkNoLock, new MTGridLayoutConstraint(1, 0, 1, 2));

			chkParity = new MTCheckBox();
			add(chkParity, new MTGridLayoutConstraint(2, 0, 1, 2));
			
			chkCRC = new MTCheckBox();
			add(chkCRC, new MTGridLayoutConstraint(3, 0, 1, 2));

			chkValidity = new MTCheckBox();
			add(chkValidity, new MTGridLayoutConstraint(4, 0, 1, 2));

			chkNot48 = new MTCheckBox();
			add(chkNot48, new MTGridLayoutConstraint(5, 0, 1, 2));
			
			try {
				chkNoLock.setFramed(false);
				chkParity.setFramed(false);
				chkCRC.setFramed(false);
				chkValidity.setFramed(false);
				chkNot48.setFramed(false);
				// Enable and no-lock start disabled; a later setBeanEnabled call sets all the
				// boxes together.
				chkEnable.setBeanEnabled(false);
				chkNoLock.setBeanEnabled(false);
			} catch(Exception ex) {

			}

		}

		/**
		 * index is the carrier alarm row 0 to 3 and is used directly as the AES index into each
		 * key array.
		 */
		void setParamIndex(int input, int index) {
			super.setParamIndex(input, index);

			//No lock
			assignParameter1(chkNoLock, INPUT_PREFIX[input] + AES_NO_LOCK[index], INPUT_PREFIX[input] + AES_NO_LOCK_INFO[index]);
			// parity
			assignParameter1(chkParity, INPUT_PREFIX[input] + AES_PARITY[index], INPUT_PREFIX[input] + AES_PARITY_INFO[index]);
			//CRCC
			assignParameter1(chkCRC, INPUT_PREFIX[input] + AES_CRCC[index], INPUT_PREFIX[input] + AES_CRCC_INFO[index]);
			//Validity
			assignParameter1(chkValidity, INPUT_PREFIX[input] + AES_VALIDITY[index], INPUT_PREFIX[input] + AES_VALIDITY_INFO[index]);
			//Sample rate
			assignParameter1(chkNot48, INPUT_PREFIX[input] + AES_NOT_48[index], INPUT_PREFIX[input] + AES_NOT_48_INFO[index]);
		}

		protected void setBeanEnabled(boolean b) {
			super.setBeanEnabled(b);
			chkNoLock.setBeanEnabled(b);
			chkParity.setBeanEnabled(b);
			chkCRC.setBeanEnabled(b);
			chkValidity.setBeanEnabled(b);
			chkNot48.setBeanEnabled(b);
		}

		protected void cleanUp() {
			super.cleanUp();
			cleanUp(chkNoLock);
			cleanUp(chkParity);
			cleanUp(chkCRC);
			cleanUp(chkValidity);
			cleanUp(chkNot48);
		}
	}
	/**
	 * Editor for audio type alarms, with one box each for PCM, the two encoded types and non-PCM.
	 */
	class DataTypelarmPanel extends BasicAlarmPanel {
		MTCheckBox chkpcm = new MTCheckBox();
		MTCheckBox chkDE;
		MTCheckBox chkDD;
		MTCheckBox chknpcm;

		DataTypelarmPanel() {
			super();

			add(chkpcm, new MTGridLayoutConstraint(1, 0, 1, 3));

			chkDE = new MTCheckBox();
			add(chkDE, new MTGridLayoutConstraint(2, 0, 1, 3));

			chkDD = new MTCheckBox();
			add(chkDD, new MTGridLayoutConstraint(3, 0, 1, 3));

			chknpcm = new MTCheckBox();
			add(chknpcm, new MTGridLayoutConstraint(4, 0, 1, 3));

			try {
				chkpcm.setFramed(false);
				chkDE.setFramed(false);
				chkDD.setFramed(false);
				chknpcm.setFramed(false);
			} catch(Exception ex) {

			}
		}

		void setParamIndex(int input, int index) {
			super.setParamIndex(input, index);
			// Data type alarms use parameter indexes 4 to 11 while the DATA_TYPE arrays start at
			// 0, so index 5 selects entry 1.
			index-=4;
			//pcm
			assignParameter1(chkpcm, INPUT_PREFIX[input] + DATA_TYPE_PCM[index], INPUT_PREFIX[input] + DATA_TYPE_PCM_INFO[index]);
			// Dolby E
			assignParameter1(chkDE, INPUT_PREFIX[input] + DATA_TYPE_DE[index], INPUT_PREFIX[input] + DATA_TYPE_DE_INFO[index]);
			// Dolby D
			assignParameter1(chkDD, INPUT_PREFIX[input] + DATA_TYPE_DD[index], INPUT_PREFIX[input] + DATA_TYPE_DD_INFO[index]);

			//Non PCM
			assignParameter1(chknpcm, INPUT_PREFIX[input] + DATA_TYPE_NPCM[index], INPUT_PREFIX[input] + DATA_TYPE_NPCM_INFO[index]);
		}

		protected void setBeanEnabled(boolean b) {
			super.setBeanEnabled(b);
			chkpcm.setBeanEnabled(b);
			chkDE.setBeanEnabled(b);
			chkDD.setBeanEnabled(b);
			chknpcm.setBeanEnabled(b);
		}

		protected void cleanUp() {
			super.cleanUp();
			cleanUp(chkpcm);
			cleanUp(chkDE);
			cleanUp(chkDD);
			cleanUp(chknpcm);
		}
	}
	/**
	 * Editor for program config alarms: the combo is bound to PARAMS_V of the selected alarm.
	 */
	class ComboBoxAlarmPanel extends BasicAlarmPanel {
		MTComboBox cmb;

		ComboBoxAlarmPanel() {
			super();

			JPanel pnl = MTGenericPanel.createGroupPane(this, "Program", 3, 8, 2, 0, 4, 5);
			JLabel lbl = new JLabel("Dolby-E Program Config OR");
			lbl.setFont(MTBeanConstants.fnt10);
			pnl.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 8));

			lbl = new JLabel("AC-3 Channel Mode:");
			lbl.setFont(MTBeanConstants.fnt10);
			pnl.add(lbl, new MTGridLayoutConstraint(1, 0, 1, 8));

			cmb = new MTComboBox();
			pnl.add(cmb, new MTGridLayoutConstraint(2, 1, 1, 7));

			try {
				cmb.setFramed(false);
				cmb.setUseInset(false);
				cmb.setCellsForComponents(0, 1);
			} catch(Exception ex) {

			}

		}

		void setParamIndex(int input, int index) {
			super.setParamIndex(input, index);

			assignParameter1(cmb, getMyKey(DCO17x1_0099Interface.PARAMS_V), getMyKey(DCO17x1_0099Interface.PARAMS_V_INFO));

		}

		protected void setBeanEnabled(boolean b) {
			super.setBeanEnabled(b);
			cmb.setBeanEnabled(b);
		}

		protected void cleanUp() {
			super.cleanUp();
			cleanUp(cmb);
		}
	}
	/**
	 * Editor for dialnorm alarms with two thresholds; sldrThreshold2 sits in the first row, above
	 * sldrThreshold.
	 */
	class DoubleThresholdAlarmPanel extends BasicAlarmPanel {
		MTSliderH sldrThreshold;
		MTSliderH sldrThreshold2; //dialnorm

		DoubleThresholdAlarmPanel() {
			super();

			JPanel pnl = new JPanel();
			pnl.setLayout(new MTGridLayout(2, 1));
			add(pnl, new MTGridLayoutConstraint(1, 0, 5, 5));

			sldrThreshold = new MTSliderH();
			pnl.add(sldrThreshold, new MTGridLayoutConstraint(1, 0, 1, 1));

			sldrThreshold2 = new MTSliderH();
			pnl.add(sldrThreshold2, new MTGridLayoutConstraint(0, 0, 1, 1));
		}

		void setParamIndex(int input, int index) {
			super.setParamIndex(input, index);

			// PARAMS_V uses the global alarm index, while the upper dialnorm array starts at 0, so
			// 68 is taken off: 69 gives entry 1.
			assignParameter1(sldrThreshold, getMyKey(DCO17x1_0099Interface.PARAMS_V), getMyKey(DCO17x1_0099Interface.PARAMS_V_INFO));

			index -= 68;
			assignParameter1(sldrThreshold2, INPUT_PREFIX[input] + DIALNORM_UPPER[index], INPUT_PREFIX[input] + DIALNORM_UPPER_INFO[index]);
		}

		protected void setBeanEnabled(boolean b) {
			super.setBeanEnabled(b);
			sldrThreshold.setBeanEnabled(b);
			sldrThreshold2.setBeanEnabled(b);
		}

		protected void cleanUp() {
			super.cleanUp();
			cleanUp(sldrThreshold);
			cleanUp(sldrThreshold2);
		}
	}
	/**
	 * Routes radio picks: Auto sends vRefType 0, reference rows go through the remap, reversion
	 * radios send their index, and meter radios start or stop the local player without telling the
	 * card.
	 */
	class SelectionListenerImpl implements SelectionListener {
		public void select(SelectableObject source, int selectedIndex) {
			if (source == chkRefAuto) {
				try {
					setParameter("vRefType", "SET", new Integer(0));
				} catch(Exception ex) {
					log.error("SelectionListenerImpl.select REF_TYPE ", ex);
				}
			}
			else if (source == refTypeRadio) {
				try {
					// map the radio index to the reference type value
					if (selectedIndex == 0) selectedIndex = 2;
					else if (selectedIndex == 1) selectedIndex = 0;
					else if (selectedIndex == 2) selectedIndex = 1;
					else selectedIndex = 3;
					// Row 0 becomes 3, row 1 becomes 1, row 2 becomes 2 and anything else 4, the
					// inverse of the mapping in process_REF_TYPE.
					selectedIndex++;

					setParameter("vRefType", "SET", new Integer(selectedIndex));
				} catch(Exception ex) {
					log.error("SelectionListenerImpl.select REF_TYPE", ex);
				}
			}
			else {
				int idx = -1;
				// Identity search over the four reversion slots; null slots never match a real
				// source.
				for(int i = 0; i < 4; i++) if (source == cr_revMode[i]) { idx = i; break; }
				if (idx != -1) {
					try {
						setParameter(REV_CONFIG_PROG_TYPE[idx], "SET", new Integer(selectedIndex));
					} catch(Exception ex) {
						log.error("SelectionListenerImpl.select " + REV_CONFIG_PROG_TYPE[idx], ex);
					}
				}
				else {
					for(int i = 0; i < 8; i++) if (source == mmAlmRadio[i]) { idx = i; break; }
					if (idx != -1) {
						mmAlmDisplay[idx] = selectedIndex;
						processAlmMMClick(idx);
					}
				}
			}
		}
	}


  /**
   * Base of the alarm editors: enable, level, duration and LED colour bound to the selected
   * alarm's keys. setParamIndex must run before getMyKey, because idxParam starts at -1.
   * Subclasses add controls and extend setParamIndex, setBeanEnabled and cleanUp, calling super
   * first.
   */
  class BasicAlarmPanel extends JPanel
  {
    MTCheckBox chkEnable;

    // index in DCO17x1_0099Interface.PARAMS_XXX
    int idxParam = -1;

    // index in DCO17x1_0099Interface.INPUT_PREFIX
    int in = -1;

    MTComboBox cmbLedColor;
    MTComboBox cmbLevel;
    MTSliderH sldrDuration;
    int durationValue;

    BasicAlarmPanel()
    {
      setLayout(new MTGridLayout(10,5));

      this.chkEnable = new MTCheckBox();
      add(chkEnable, new MTGridLayoutConstraint(0, 0, 1, 2));
      this.cmbLevel = new MTComboBox();
      add(cmbLevel, new MTGridLayoutConstraint(0, 2, 1, 3));
      this.sldrDuration = new MTSliderH();
      add(sldrDuration, new MTGridLayoutConstraint(6, 0, 3, 5));
      this.cmbLedColor = new MTComboBox();
      add(cmbLedColor, new MTGridLayoutConstraint(9, 0, 1, 5));

      try {
        this.chkEnable.setDescription("Enable");
        this.chkEnable.setFramed(false);
        this.cmbLevel.setCellsForComponents(2, 3);
        this.cmbLevel.setFramed(false);
        this.cmbLevel.setUseInset(false);
        this.cmbLedColor.setCellsForComponents(1, 2);
        this.cmbLedColor.setFramed(false);
        this.cmbLedColor.setUseInset(false);
      }
      catch (Exception ex) {
      }
    }

    /**
     * Stores the input and alarm index, then rebinds the four common controls; input 0, index 20
     * binds INPUT_PREFIX[0] + PARAMS_E[20] and its _INFO key to the enable box.
     */
    void setParamIndex(int input, int index)
    {
      idxParam = index;
      in = input;

      assignParameter1(this.chkEnable,
                       getMyKey(DCO17x1_0099Interface.PARAMS_E),
                       getMyKey(DCO17x1_0099Interface.PARAMS_E_INFO));
      assignParameter1(this.cmbLedColor,
                       getMyKey(DCO17x1_0099Interface.PARAMS_LED),
                       getMyKey(DCO17x1_0099Interface.PARAMS_LED_INFO));
      assignParameter1(this.cmbLevel,
                       getMyKey(DCO17x1_0099Interface.PARAMS_LEVEL),
                       getMyKey(DCO17x1_0099Interface.PARAMS_LEVEL_INFO));
      assignParameter1(this.sldrDuration,
                       getMyKey(DCO17x1_0099Interface.PARAMS_D),
                       getMyKey(DCO17x1_0099Interface.PARAMS_D_INFO));


      refreshAlarmMode();
    }

    /**
     * Rebinds one bean to a new key: sets both IDs, registers the bean in beans under both keys,
     * attaches the proxy and pulls the current data so it shows the new alarm's value at once.
     * Errors are logged and the bean keeps whatever binding it had reached.
     */
    protected void assignParameter1(ProxyProcessor pp, String key, String keyInfo)
    {
      if (pp != null) {
        try {
          pp.setParamID(key);
          pp.setParamIDInfo(keyInfo);

          beans.put(key, pp);
          beans.put(keyInfo, pp);

          pp.setProxy(proxy);
          pp.processAllData();
          pp.processUpdate(key);
        }
        catch (Exception ex) {
          log.error("assignParameter1", ex);
        }
      }
    }

    protected void assignParameter2(AbstractProxyProcessor pp, String key, String keyInfo)
    {
      if (pp != null) {
        pp.setParameterID(key);

        beans.put(key, pp);
        beans.put(keyInfo, pp);

        pp.setProxy(proxy);
        pp.processAllData();
        pp.processUpdate(key);
      }
    }

    /**
     * Input 0 or 1 adds that input's prefix; any other value of in, such as the initial -1, gives
     * the bare key.
     */
    protected String getMyKey(String[] params)
    {
      if (in == 0 || in == 1)
        return (DCO17x1_0099Interface.INPUT_PREFIX[in] + params[idxParam]);

      return params[idxParam];
    }

    protected boolean isCorrectKey(String[] params, String key)
    {
      if (params[idxParam]!= null) {
        String myKey = getMyKey(params);

        return key.equals(myKey);
      }

      return false;
    }

    /**
     * Empty hook called at the end of setParamIndex.
     */
    protected void refreshAlarmMode()
    {
    }

    protected void setBeanEnabled(boolean b)
    {
      this.chkEnable.setBeanEnabled(b);
      this.cmbLedColor.setBeanEnabled(b);
      this.cmbLevel.setBeanEnabled(b);
      this.sldrDuration.setBeanEnabled(b);
    }

    protected void cleanUp()
    {
      cleanUp(this.chkEnable);
      cleanUp(this.cmbLedColor);
      cleanUp(this.cmbLevel);
      cleanUp(this.sldrDuration);
    }

    /**
     * Kills the bean when one is given.
     */
    protected void cleanUp(ProxyProcessor pp)
    {
      if (pp != null) {
        pp.killIt();
        pp = null;
      }
    }

    protected void cleanUp(Slider2 slider)
    {
      if (slider != null) {
        slider.killIt();
        slider = null;
      }
    }

    protected void cleanUp(Slider3 slider)
    {
      if (slider != null) {
        slider.killIt();
        slider = null;
      }
    }

  }
  /**
   * Raised bevel drawn with antialiased half-pixel lines for the alarm status cells; its insets
   * are 2 on top, 1 on each side and 0 at the bottom.
   */
  static class _BevelBorder extends BevelBorder
  {
    _BevelBorder(Color c1, Color c2)
    {
      super(BevelBorder.RAISED, c1, c2);
    }

    protected void paintRaisedBevel(Component c,
                                    Graphics g,
                                    int x,
                                    int y,
                                    int width,
                                    int height)
    {
      // The colour is saved here and restored at the end; antialiasing is set back to its default
      // after drawing.
      Color oldColor = g.getColor();
      Graphics2D g2D = (Graphics2D)g;
      g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                         RenderingHints.VALUE_ANTIALIAS_ON);

      int h = height;
      int w = width;

      // Translates so the lines are drawn in border coordinates; the translation is undone before
      // returning.
      g.translate(x, y);

      g.setColor(getHighlightOuterColor(c));
      Line2D.Double l1    = new Line2D.Double(0, 0, 0.5, h-1);
      Line2D.Double l2    = new Line2D.Double(0.5, 0.0, w, 0.5);

      g2D.draw(l1);
      g2D.draw(l2);

      g.setColor(getHighlightInnerColor(c));

      l1 = new Line2D.Double(0.5, 0.5, 0.5, h - 1);
      g2D.draw(l1);

      g.setColor(getShadowOuterColor(c));
      l1 = new Line2D.Double(0, h-0.5, w-0.5, h-0.5);
      l2 = new Line2D.Double(w-0.5, 0.5, w-0.5, h-1);

      g2D.draw(l1);
      g2D.draw(l2);

      g.setColor(getShadowInnerColor(c));
      l1 = new Line2D.Double(0.5, h - 1, w - 0.5, h - 1);
      l2 = new Line2D.Double(w - 1, 0.5, w - 0.5, h - 2);

      g2D.draw(l1);
      g2D.draw(l2);

      g.translate(-x, -y);
      g.setColor(oldColor);

      g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                         RenderingHints.VALUE_ANTIALIAS_DEFAULT);

    }

    public Insets getBorderInsets(Component c)
    {
      return new Insets(2, 1, 0, 1);
    }

  }
  /**
   * One renderer for both input columns: the alarm ON or OFF text, the level text and a coloured
   * status cell. Column 1 shows input 1. Column 2 always uses input 2's status colour; its enable
   * and level are input 2's in mode 0, or input 1's in brackets otherwise, because other modes
   * edit both inputs through input 1.
   */
  class AlarmCellRenderer extends JPanel implements TableCellRenderer
  {
    JLabel lblProbing;
    JLabel lblLevel;
    JLabel lblCurrent;

    AlarmCellRenderer()
    {
      lblProbing = new JLabel();
      lblLevel = new JLabel();
      lblCurrent = new JLabel();

      setLayout(new MTGridLayout(1,10));

      lblProbing.setFont(MTBeanConstants.fnt10);
      add(lblProbing, new MTGridLayoutConstraint(0, 0, 1, 4));
      lblLevel.setFont(MTBeanConstants.fnt10);
      add(lblLevel, new MTGridLayoutConstraint(0, 4, 1, 3));

      lblCurrent.setFont(fntStatus);

      lblCurrent.setBorder(ALARM_BORDER);
      lblCurrent.setOpaque(true);
      add(lblCurrent, new MTGridLayoutConstraint(0, 7, 1, 2));
    }

    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column)
    {
      StatusItem stItem = (StatusItem)value;

      if (column == 1) {
        lblCurrent.setBackground(getColor(stItem.current1));
        lblProbing.setText(getEnableText(stItem.enable1));
        lblLevel.setText(getLevelText(stItem.level1));
        // The level text is greyed while the alarm is off.
        lblLevel.setEnabled(stItem.enable1 == 1);
      }
      else {
        lblCurrent.setBackground(getColor(stItem.current2));

        if (alarmMode == 0) {
          lblProbing.setText(getEnableText(stItem.enable2));
          lblLevel.setText(getLevelText(stItem.level2));
          lblLevel.setEnabled(stItem.enable2 == 1);
        }
        else {
          lblProbing.setText("[" + getEnableText(stItem.enable1) + "]");
          lblLevel.setText("[" + getLevelText(stItem.level1) + "]");
          lblLevel.setEnabled(stItem.enable1 == 1);
        }
      }

      return this;
    }

    private String getEnableText(int enableValue)
    {
      return (enableValue == 1) ? " ON" : " OFF";
    }

    /**
     * Out-of-range levels give null, which leaves the label empty.
     */
    private String getLevelText(int levelValue)
    {
      if ((levelValue < 0) || levelValue >= LEVEL_VALUES.length)
        return null;

      return LEVEL_VALUES[levelValue];
    }

  }
  /**
   * Sub-header under each input title: the width is split into 11 parts, 4 for Alarm, 3 for Level
   * and 4 for Status, each painted as a raised 3D box with its caption near the bottom.
   */
  class InputTableHeader extends JPanel
  {
    public void paint(Graphics g)
    {
      int w = getWidth();
      int h = getHeight();

      double wid = w/11.0;

      g.setColor(MTBeanConstants.TEXTFIELD_BACKCOLOR);
      g.fill3DRect(2, 0, (int)(wid*4-2), h, true);
      g.fill3DRect((int)(wid*4+2), 0, (int)(wid*3-2), h, true);
      g.fill3DRect((int)(wid*7+2), 0, (int)(wid*4-2), h, true);
      g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
      g.drawString(atProbing.getIterator(), 5, h - 2);
      g.drawString(atLevel.getIterator(), (int)(wid*4+5), h - 2);
      g.drawString(atStatus.getIterator(), (int)(wid*7+5), h - 2);
    }
  }
  /**
   * One alarm row for both inputs: status, enable, level and LED per input, updated from the
   * prefixed keys of alarmIndex.
   */
  class StatusItem {
    int current1;
    int current2;

    String title;
    int alarmIndex;

    int enable1;
    int level1;
    int enable2;
    int level2;

    int led1;
    int led2;

    StatusItem(String title, int alarmIndex)
    {
      this.title = title;
      this.alarmIndex = alarmIndex;
    }

    /**
     * Tries the input 1 keys, then the input 2 keys; a key matching none is ignored.
     */
    void processMsg(String key, int value)
    {
      if (key.equals(INPUT_PREFIX[0] + DCO17x1_0099Interface.PARAMS_ST[alarmIndex])) {
        current1 = value;
      }
      else
      if (key.equals(INPUT_PREFIX[0] + DCO17x1_0099Interface.PARAMS_E[alarmIndex])) {
        enable1 = value;
      }
      else
      if (key.equals(INPUT_PREFIX[0] + DCO17x1_0099Interface.PARAMS_LEVEL[alarmIndex])) {
        level1 = value;
      }
      else
      if (key.equals(INPUT_PREFIX[1] + DCO17x1_0099Interface.PARAMS_ST[alarmIndex])) {
        current2 = value;
      }
      else
      if (key.equals(INPUT_PREFIX[1] + DCO17x1_0099Interface.PARAMS_E[alarmIndex])) {
        enable2 = value;
      }
      else
      if (key.equals(INPUT_PREFIX[1] + DCO17x1_0099Interface.PARAMS_LEVEL[alarmIndex])) {
        level2 = value;
      }
      else
      if (key.equals(INPUT_PREFIX[0] + DCO17x1_0099Interface.PARAMS_LED[alarmIndex])) {
        led1 = value;
      }
      else
      if (key.equals(INPUT_PREFIX[1] + DCO17x1_0099Interface.PARAMS_LED[alarmIndex])) {
        led2 = value;
      }
    }

    public String toString()
    {
      return "StatusItem " + current1 + ", " + current2 + ", " + enable1 + ", " +
             enable2 + ", " + level1 + ", " + level2;
    }
  }
  /**
   * Header of an input column: the input name above the painted sub-header. The same panel is
   * returned for every call.
   */
  class TitleTableHeaderRenderer implements TableCellRenderer
  {
    JPanel pnl;

    TitleTableHeaderRenderer(String input)
    {
      pnl = new JPanel();
      pnl.setLayout(new MTGridLayout(2, 1));

      JLabel lblInput1 = new JLabel(input);
      lblInput1.setHorizontalAlignment(SwingConstants.CENTER);
      lblInput1.setFont(MTBeanConstants.fnt10);
      pnl.add(lblInput1, new MTGridLayoutConstraint(0, 0, 1, 1));

      JPanel pnlEL1 = new InputTableHeader();
      pnl.add(pnlEL1, new MTGridLayoutConstraint(1, 0, 1, 1));
    }

    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column)
    {
      return pnl;
    }
  }
  /**
   * Rows of one alarm family. Column 0 is the title; columns 1 and 2 return the StatusItem, which
   * AlarmCellRenderer reads per input. acessMap maps each of a row's eight keys to it.
   */
  class AlarmsTableModel extends AbstractTableModel implements ProxyProcessorListener
  {
    ArrayList list = new ArrayList();
    HashMap acessMap = new HashMap();

    public int getColumnCount()
    {
      return 3;
    }

    public int getRowCount()
    {
      return list.size();
    }

    /**
     * Only column 0 has a text title; the input columns get their headers from
     * TitleTableHeaderRenderer.
     */
    public String getColumnName(int col)
    {
      if (col == 0) {
        return "Parameter";
      }

      return null;
    }

    public Object getValueAt(int row, int col)
    {
      StatusItem stItem = (StatusItem)list.get(row);

      if (stItem == null) {
        return null;
      }

      if (col == 0) {
        return stItem.title;
      }


      return stItem;
    }

    /**
     * Updates the row that owns key and repaints only that row; unknown keys are ignored.
     */
    public void newVal(String key, Object val)
    {
      StatusItem stItem = (StatusItem)acessMap.get(key);

      if (stItem != null) {
        int value = ((Integer)val).intValue();

        stItem.processMsg(key, value);
        int row = list.indexOf(stItem);

        if (row != -1) {
          fireTableRowsUpdated(row, row);
        }
      }
    }

    public void newInfo(String key, Object val)
    {
    }

    /**
     * Registers eight processors per row, status, enable, level and LED for each input prefix: the
     * status processors go to components, the others to beansCloned.
     */
    void addAlarm(int alarmIndex, String title)
    {
      StatusItem stItem = new StatusItem(title, alarmIndex);
      list.add(stItem);

      GenericProxyProcessor pp = new GenericProxyProcessor(INPUT_PREFIX[0] + DCO17x1_0099Interface.PARAMS_ST[alarmIndex], this);
      components.add(pp);
      acessMap.put(INPUT_PREFIX[0] + DCO17x1_0099Interface.PARAMS_ST[alarmIndex], stItem);

      pp = new GenericProxyProcessor(INPUT_PREFIX[1] + DCO17x1_0099Interface.PARAMS_ST[alarmIndex], this);
      components.add(pp);
      acessMap.put(INPUT_PREFIX[1] + DCO17x1_0099Interface.PARAMS_ST[alarmIndex], stItem);
      
      pp = new GenericProxyProcessor(INPUT_PREFIX[0] + DCO17x1_0099Interface.PARAMS_E[alarmIndex], this);
      beansCloned.put(INPUT_PREFIX[0] + DCO17x1_0099Interface.PARAMS_E[alarmIndex], pp);
      acessMap.put(INPUT_PREFIX[0] + DCO17x1_0099Interface.PARAMS_E[alarmIndex], stItem);

      pp = new GenericProxyProcessor(INPUT_PREFIX[1] + DCO17x1_0099Interface.PARAMS_E[alarmIndex], this);
      beansCloned.put(INPUT_PREFIX[1] + DCO17x1_0099Interface.PARAMS_E[alarmIndex], pp);
      acessMap.put(INPUT_PREFIX[1] + DCO17x1_0099Interface.PARAMS_E[alarmIndex], stItem);

      pp = new GenericProxyProcessor(INPUT_PREFIX[0] + DCO17x1_0099Interface.PARAMS_LEVEL[alarmIndex], this);
      beansCloned.put(INPUT_PREFIX[0] + DCO17x1_0099Interface.PARAMS_LEVEL[alarmIndex], pp);
      acessMap.put(INPUT_PREFIX[0] + DCO17x1_0099Interface.PARAMS_LEVEL[alarmIndex], stItem);

      pp = new GenericProxyProcessor(INPUT_PREFIX[1] + DCO17x1_0099Interface.PARAMS_LEVEL[alarmIndex], this);
      beansCloned.put(INPUT_PREFIX[1] + DCO17x1_0099Interface.PARAMS_LEVEL[alarmIndex], pp);
      acessMap.put(INPUT_PREFIX[1] + DCO17x1_0099Interface.PARAMS_LEVEL[alarmIndex], stItem);


      pp = new GenericProxyProcessor(INPUT_PREFIX[0] + DCO17x1_0099Interface.PARAMS_LED[alarmIndex], this);
      beansCloned.put(INPUT_PREFIX[0] + DCO17x1_0099Interface.PARAMS_LED[alarmIndex], pp);
      acessMap.put(INPUT_PREFIX[0] + DCO17x1_0099Interface.PARAMS_LED[alarmIndex], stItem);

      pp = new GenericProxyProcessor(INPUT_PREFIX[1] + DCO17x1_0099Interface.PARAMS_LED[alarmIndex], this);
      beansCloned.put(INPUT_PREFIX[1] + DCO17x1_0099Interface.PARAMS_LED[alarmIndex], pp);
      acessMap.put(INPUT_PREFIX[1] + DCO17x1_0099Interface.PARAMS_LED[alarmIndex], stItem);
    }
  }


	/**
	 * One family tab: the alarm table on top, the selected alarm's name, and two bordered slots
	 * that receive the shared editor decks.
	 */
	class AlarmsPanel extends JPanel {

		JTable table;
		AlarmsTableModel model;
		JLabel lblAlarmControlName;
		AlarmSelectListener listener;
		MTGenericPanel.InsetBorderedPanel borderPanel1;
		MTGenericPanel.InsetBorderedPanel borderPanel2;

		AlarmsPanel(AlarmSelectListener listener) {
			this.listener = listener;
			setLayout(new MTGridLayout(20, 2));
			model = new AlarmsTableModel();
			table = new JTable(model);
			table.getTableHeader().setReorderingAllowed(false);
			table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			JTableHeader th = table.getTableHeader();
			// A header height of 30 fits the two-row input header.
			th.setPreferredSize(new Dimension(th.getPreferredSize().width, 30));
			TitleTableHeaderRenderer tableHeadRend = new TitleTableHeaderRenderer(
					"INPUT 1");
			table.getColumnModel().getColumn(1).setHeaderRenderer(
					tableHeadRend);
			TitleTableHeaderRenderer tableHeadRend2 = new TitleTableHeaderRenderer(
					"INPUT 2");
			table.getColumnModel().getColumn(2).setHeaderRenderer(
					tableHeadRend2);
			AlarmCellRenderer cellRenderer = new AlarmCellRenderer();
			table.getColumnModel().getColumn(1).setCellRenderer(cellRenderer);
			table.getColumnModel().getColumn(2).setCellRenderer(cellRenderer);
			JScrollPane scrollPane = new JScrollPane(table);
			add(scrollPane, new MTGridLayoutConstraint(0, 0, 8, 2));
			// Selection is reported on mouse release; the listener maps the row to parameter keys.
			table.addMouseListener(new MouseAdapter() {

				public void mouseReleased(MouseEvent me) {
					clickEvent();
				}
			});
			lblAlarmControlName = new JLabel();
			add(lblAlarmControlName, new MTGridLayoutConstraint(8, 0, 1, 1));
			lblAlarmControlName.setHorizontalAlignment(SwingConstants.CENTER);
			borderPanel1 = new MTGenericPanel.InsetBorderedPanel(15, 5, 5, 5, "Input 1");
			borderPanel2 = new MTGenericPanel.InsetBorderedPanel(15, 5, 5, 5, "Input 2");
			borderPanel1.setLayout(new MTGridLayout(1, 1));
			borderPanel2.setLayout(new MTGridLayout(1, 1));
			add(borderPanel1, new MTGridLayoutConstraint(9, 0, 11, 1));
			add(borderPanel2, new MTGridLayoutConstraint(9, 1, 11, 1));
		}

		void setAlarmName(String txt) {
			lblAlarmControlName.setText(txt);
		}

		/**
		 * Places the shared decks in this tab, which takes them out of the tab that held them,
		 * then lays the panels out again.
		 */
		void addPanels(JPanel panel1, JPanel panel2) {
			borderPanel1.add(panel1, new MTGridLayoutConstraint(0, 0, 1, 1));
			borderPanel2.add(panel2, new MTGridLayoutConstraint(0, 0, 1, 1));
			borderPanel1.validate();
			borderPanel1.invalidate();
			borderPanel2.validate();
			borderPanel2.invalidate();
			panel1.validate();
			panel2.validate();
		}

		void clickEvent() {
			int row = table.getSelectedRow();
			// With no selected row (-1) a click does nothing.
			if (row != -1) {
				if (listener != null) {
					listener.alarmSelected(this, row);
				}
				if (pnlAES == this) {
					// the second input panel is only shown when alarmMode is 0
					borderPanel2.setVisible(alarmMode == 0);
				}
			}
		}
	}
	/**
	 * Picks the refresh method by which family panel sent the click.
	 */
	class AlarmSelectListenerImpl implements AlarmSelectListener {

		public void alarmSelected(AlarmsPanel source, int row) {
			if (source == pnlAES) {
				refreshAlarmControl_AES(row);
			} else if (source == pnlLevels) {
				refreshAlarmControl_Level(row);
			} else if (source == pnlDYN) {
				refreshAlarmControl_DYN(row);
			} else if (source == pnlMeta) {
				refreshAlarmControl_Meta(row);
			}
		}
	}
	/**
	 * Sends slider picks as SET on the slider's key and answers getLastReceivedValue from the
	 * cached values, or -1 for any other source.
	 */
	class RangeListenerImpl implements RangeControlledListener {

		public void valueSelected(RangeControlledObject source, int value) {
			if (source == spin1Interval) {
				try {
					proxy.setParameter("dSwitchToRet_D",
							"SET",
							new Integer(value));
				} catch (RemoteException rex) {
					log.error("sendProxyMessage", rex);
				}
			} else if (source == sldrApology1) {
				try {
					proxy.setParameter("dRevConfig_Rep_1",
							"SET",
							new Integer(value));
				} catch (RemoteException rex) {
					log.error("sendProxyMessage", rex);
				}
			} else if (source == sldrApology2) {
				try {
					proxy.setParameter("dRevConfig_Rep_2",
							"SET",
							new Integer(value));
				} catch (RemoteException rex) {
					log.error("sendProxyMessage", rex);
				}
			}
		}

		public int getLastReceivedValue(RangeControlledObject source) {
			if (source == spin1Interval) {
				return spin1IntervalValue;
			} else if (source == sldrApology1) {
				return sldrApoloy1Value;
			} else if (source == sldrApology2) {
				return sldrApoloy2Value;
			}
			// unknown source
			return -1;
		}
	}
	/**
	 * Paints the switch background with LCDUI; skipped during the bulk update.
	 */
	class LCDPanelUI extends PanelUI {

		LCDUI lcdUI = new LCDUI();

		public void paint(Graphics g, JComponent c) {
			if (allDataInProgress) {
				return;
			}
			lcdUI.paint(g, c);
			super.paint(g, c);
		}
	}
	/**
	 * Shared by the three switch boxes: paints the LCD background, then the box name and its
	 * format lines, in red when inError.
	 */
	class PanelSwitchUI extends PanelUI {

		LCDUI lcdUI = new LCDUI();

		public void paint(Graphics g, JComponent c) {
			if (allDataInProgress) {
				return;
			}
			lcdUI.paint(g, c);
			JButtonPanel btnPanel = (JButtonPanel) c;
			int w = c.getWidth();
			int h = c.getHeight();
			if (w > 0 && h > 0) {
				FontRenderContext frc = new FontRenderContext(null, true, true);
				Graphics2D g2D = (Graphics2D) g;
				g2D.setRenderingHint(
						RenderingHints.KEY_ANTIALIASING,
						RenderingHints.VALUE_ANTIALIAS_ON);
				drawButton(g2D, 0, 1, w, h - 2, btnPanel.input,
						btnPanel.format, btnPanel.inError, frc);
				g2D.setRenderingHint(
						RenderingHints.KEY_ANTIALIASING,
						RenderingHints.VALUE_ANTIALIAS_DEFAULT);
			}
		}

		/**
		 * The name is centred one gap below y + 5, and formats follow in steps of hGap = h / 5 -
		 * 2, at most mxAES lines. A 102-pixel box gives h 100 and hGap 18, a name baseline at 24
		 * and lines at 36, 54, 72 and 90. Null entries leave a blank line.
		 */
		void drawButton(Graphics2D g, int x, int y, int w, int h,
				String name, String text[], boolean inError,
				FontRenderContext frc) {
			g.setColor(inError ? Color.RED : Color.WHITE);
			int hGap = h / 5 - 2;
			y += 5;
			TextLayout tName = new TextLayout(name, mapText15, frc);
			AttributedString as = new AttributedString(name, mapText15);
			Rectangle2D r = tName.getBounds();
			g.drawString(as.getIterator(),
					(int) (x + (w - r.getWidth()) / 2.0), y + hGap);
			y += 12;
			if (text != null) {
				int mx = mxAES;
				if (text.length < mx) {
					mx = text.length;
				}
				for (int i = 0; i < mx; ++i) {
					if (text[i] != null) {
						TextLayout tl = new TextLayout(text[i], mapText10, frc);
						as = new AttributedString(text[i], mapText10);
						r = tl.getBounds();
						g.drawString(as.getIterator(), (int) (x + (w - r.getWidth()) / 2.0),
								y + (i + 1) * hGap);
					}
				}
			}
		}
	}
	/**
	 * Draws two level lamps and the horizontal bar leading from this input; the bars are green
	 * when this input feeds the output.
	 */
	class PanelLevelUI extends PanelUI {

		public void paint(Graphics g, JComponent c) {
			if (allDataInProgress) {
				return;
			}
			JLevelPanel btnPanel = (JLevelPanel) c;
			int w = c.getWidth();
			int h = c.getHeight();
			if (w > 0 && h > 0) {
				FontRenderContext frc = new FontRenderContext(null, true, true);
				Graphics2D g2D = (Graphics2D) g;
				g2D.setRenderingHint(
						RenderingHints.KEY_ANTIALIASING,
						RenderingHints.VALUE_ANTIALIAS_ON);
				drawLevels(g2D, btnPanel, frc);
				g2D.setRenderingHint(
						RenderingHints.KEY_ANTIALIASING,
						RenderingHints.VALUE_ANTIALIAS_DEFAULT);
			}
		}

		void drawLevels(Graphics2D g, JLevelPanel c,
				FontRenderContext frc) {
			// Lamp diameter is half the height minus 10: height 60 gives 20, lamps at y 5 and 35,
			// and the bar at y 27.
			int hLevel = c.getHeight() / 2 - 10;
			if (c.levels != null) {
				// Negative levels are replaced by 3 (grey) in the received array itself, so the
				// change stays for later paints.
				if (c.levels[0] < 0) {
					c.levels[0] = 3;
				}
				g.setColor(getColor(c.levels[0]));
				drawCircle(g, "Level 1", 2, 5, hLevel, frc);
				if (c.levels[1] < 0) {
					c.levels[1] = 3;
				}
				g.setColor(getColor(c.levels[1]));
				drawCircle(g, "Level 2", 2, c.getHeight() - hLevel - 5, hLevel, frc);
			}
			g.setPaint(c.selected ? GREEN_PAINT_H : BLACK_PAINT_H);
			int w2 = 2 * c.getWidth() / 3;
			g.fillRect(0, hLevel + 7, w2, 6);
			g.setPaint(c.selected ? GREEN_PAINT_V : BLACK_PAINT_V);
			// Input 0's vertical bar runs from its horizontal bar to the bottom edge, input 1's
			// from the top edge down to it.
			if (c.input == 0) {
				g.fillRect(w2, hLevel + 7, 6, c.getHeight());
			} else {
				g.fillRect(w2, 0, 6, hLevel + 7 + 6);
			}
		}

		void drawCircle(Graphics2D g, String text, int startX, int startY, int rad,
				FontRenderContext frc) {
			// The caption baseline is centred on the lamp at startY + (rad + text height) / 2.
			g.fillOval(startX, startY, rad, rad);
			AttributedString as = new AttributedString(text, mapText15);
			TextLayout tl = new TextLayout(text, mapText15, frc);
			Rectangle2D r = tl.getBounds();
			g.drawString(as.getIterator(), startX + rad + 2, (int) (startY + (rad + r.getHeight()) / 2.0));
		}
	}
	/**
	 * Middle joint of the switch drawing: the half of the vertical bar on the routed input's side
	 * is green, the other half black, and a green horizontal stub leaves from the middle. inToOut
	 * 0 lights the upper half.
	 */
	class ConnectionPanelUI extends PanelUI {

		public void paint(Graphics g, JComponent c) {
			if (allDataInProgress) {
				return;
			}
			int w = c.getWidth();
			int h = c.getHeight();
			if (w > 0 && h > 0) {
				Graphics2D g2D = (Graphics2D) g;
				g2D.setRenderingHint(
						RenderingHints.KEY_ANTIALIASING,
						RenderingHints.VALUE_ANTIALIAS_ON);
				int w2 = 2 * c.getWidth() / 3;
				int h2 = c.getHeight() / 2;
				if (inToOut == 0) {
					g2D.setPaint(BLACK_PAINT_V);
					g2D.fillRect(w2, h2, 6, h2 + 10);
					g2D.setPaint(GREEN_PAINT_V);
					g2D.fillRect(w2, 0, 6, h2);
					g2D.setPaint(GREEN_PAINT_H);
					g2D.fillRect(w2, h2, w2, 6);
				} else {
					g2D.setPaint(BLACK_PAINT_V);
					g2D.fillRect(w2, 0, 6, h2);
					g2D.setPaint(GREEN_PAINT_V);
					g2D.fillRect(w2, h2, 6, h2 + 10);
					g2D.setPaint(GREEN_PAINT_H);
					g2D.fillRect(w2, h2, w2, 6);
				}
				g2D.setRenderingHint(
						RenderingHints.KEY_ANTIALIASING,
						RenderingHints.VALUE_ANTIALIAS_DEFAULT);
			}
		}
	}
	/**
	 * Data for one switch box; it starts with two N/A lines until process_PCM_STATUS supplies
	 * four.
	 */
	class JButtonPanel extends JPanel {

		String input;
		String format[] = new String[]{"N/A", "N/A"};
		boolean inError;

		JButtonPanel(String input) {
			this.input = input;
		}

		void setFormat(String[] f, boolean inError) {
			format = f;
			this.inError = inError;
		}
	}
	class JLevelPanel extends JPanel {

		int levels[];
		boolean selected;
		int input;

		JLevelPanel(int input) {
			this.input = input;
		}

		void setLevels(int[] l) {
			levels = l;
			repaint();
		}

		void setSelected(boolean b) {
			selected = b;
		}
	}
	/**
	 * Switch drawing: the input 1 and input 2 boxes, the output box, the level panels and the
	 * connection between them. processOutputPCM works out what the output box lists.
	 */
	class JPanelSwitch extends InsetPanel {

		JButtonPanel btnIn1;
		JButtonPanel btnIn2;
		JButtonPanel btnOut;
		JLevelPanel lvlPanel1;
		JLevelPanel lvlPanel2;
		JPanel conPanel;
		PanelSwitchUI ui = new PanelSwitchUI();
		PanelLevelUI lvlUI = new PanelLevelUI();
		ConnectionPanelUI conPanelUI = new ConnectionPanelUI();
		int output;

		JPanelSwitch() {
			super(10, 10, 10, 10);
			setOpaque(true);
			setLayout(new MTGridLayout(3, 3));
			btnIn1 = new JButtonPanel("Input 1");
			btnIn2 = new JButtonPanel("Input 2");
			btnOut = new JButtonPanel("Output");
			JPanel pnlLeft = new JPanel();
			pnlLeft.setOpaque(false);
			add(pnlLeft, new MTGridLayoutConstraint(0, 0, 3, 1));
			pnlLeft.setLayout(new MTGridLayout(2, 1));
			pnlLeft.add(btnIn1, new MTGridLayoutConstraint(0, 0, 1, 1));
			pnlLeft.add(btnIn2, new MTGridLayoutConstraint(1, 0, 1, 1));
			JPanel pnlRight = new JPanel();
			pnlRight.setOpaque(false);
			add(pnlRight, new MTGridLayoutConstraint(0, 2, 3, 1));
			pnlRight.setLayout(new MTGridLayout(4, 1));
			pnlRight.add(btnOut, new MTGridLayoutConstraint(1, 0, 2, 1));
			btnIn1.setUI(ui);
			btnIn2.setUI(ui);
			btnOut.setUI(ui);

			lvlPanel1 = new JLevelPanel(0);
			lvlPanel2 = new JLevelPanel(1);
			lvlPanel1.setUI(lvlUI);
			lvlPanel2.setUI(lvlUI);
			add(lvlPanel1, new MTGridLayoutConstraint(0, 1, 1, 1));
			add(lvlPanel2, new MTGridLayoutConstraint(2, 1, 1, 1));
			conPanel = new JPanel();
			conPanel.setUI(conPanelUI);
			add(conPanel, new MTGridLayoutConstraint(1, 1, 1, 1));
			btnIn1.setOpaque(false);
			btnIn2.setOpaque(false);
			btnOut.setOpaque(false);
			lvlPanel1.setOpaque(false);
			lvlPanel2.setOpaque(false);
			conPanel.setOpaque(false);
		}

		void setFormat(int in, String[] format, boolean inError) {
			if (in == 0) {
				btnIn1.setFormat(format, inError);
			} else if (in == 1) {
				btnIn2.setFormat(format, inError);
			}
		}

		/**
		 * levels must hold at least two arrays, input 1 then input 2.
		 */
		void setLevels(int[][] levels) {
			lvlPanel1.setLevels(levels[0]);
			lvlPanel2.setLevels(levels[1]);
		}

		void setOutput(int out) {
			output = out;
			lvlPanel1.setSelected(output == 0);
			lvlPanel2.setSelected(output == 1);
		}

		/**
		 * Starts from the routed input's formats. Unless audioPathPassive is set or payLoad is 2,
		 * each of four AES may be overridden: status 0 shows its reversion source (type 0 Silence,
		 * 1 or 2 an apology); otherwise, with payLoad 0, the test program on and testPgm p above
		 * 0, it shows entry p - 1, so testPgm 2 shows Apology #1. drawButton draws only mxAES of
		 * the four lines.
		 */
		private void processOutputPCM() {
			String out[] = new String[4];
			if (inToOut == 0) {
				System.arraycopy(btnIn1.format, 0, out, 0,
						btnIn1.format.length);
			} else {
				System.arraycopy(btnIn2.format, 0, out, 0,
						btnIn2.format.length);
			}
			if (!audioPathPassive && payLoad != 2) {
				for (int i = 0; i < 4; ++i) {
					if (testStatus[i] == 0) {
						// cr_revMode_val = reverse mode
						out[i] = TEST_AES_OUT[cr_revMode_val[i] == 0 ? 3 : cr_revMode_val[i]];
					} else if (payLoad == 0 && testProgVal == 1 && testPgm[i] > 0) {
						out[i] = TEST_AES_OUT[testPgm[i] - 1];
					}
				}
			}
			btnOut.setFormat(out, false);
			repaint();
		}
	}

}
