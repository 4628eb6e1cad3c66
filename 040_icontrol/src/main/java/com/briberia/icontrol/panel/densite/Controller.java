/*
 * Builds a Swing status panel for a controller device: a dashboard strip at the top, a tabbed pane
 * with Status, Power supply, CPU and Alarms tabs, and a CPU Immediate readout below the tabs. Live
 * values arrive through GenericProxyProcessor objects, one per key, that all share a single
 * Status_Choice_Adapter, whose newVal dispatches on the key to update labels or fields. Bit-rate
 * samples add to a running byteCount, which showTotalBitRate renders after the startup text;
 * notifyAllDataArrived renders it again. An LED value of 3 starts a LedFlashingThread that swaps
 * two icons while running stays true, so ledVal, running and threadFinished are shared between the
 * adapter and that thread.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.densite.services.MTDensiteFrameInterface;
import com.briberia.icontrol.densite.tools.DensiteBitRate;
import com.briberia.icontrol.panel.MTGenericPanel;

import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class Controller extends MTGenericPanel implements MTDensiteFrameInterface {
    private static final long serialVersionUID = 2472560041428210393L;
    ImageIcon[] images;
    JLabel lblImage;
    /**
     * Last LED value applied; values 0 to 2 index images directly and 3 means flashing.
     */
    int ledVal;
    /**
     * Cleared when a flashing thread starts and set when it leaves its loop; newVal polls it
     * before showing a steady colour. It starts false, so a steady colour that arrives before any
     * thread has run waits the full ten polls.
     */
    boolean threadFinished;
    /**
     * Volatile so the flashing thread sees a stop written by another thread.
     */
    volatile boolean running;
    JLabel lblBitRateValue;
    /**
     * Running byte total: dbitCountTotal replaces it outright, and each dBitRate sample adds to
     * it.
     */
    long byteCount;
    DecimalFormat decimalFormatter;
    DecimalFormat decimalFormatter2;
    JLabel lblTotalBitRateDesc;
    JLabel lblTotalBitRate;
    /**
     * Prefix built from the dStartUp value; it stays null until that key arrives.
     */
    StringBuffer strByteCount;
    JLabel lblMsgPerSecValue;
    JLabel lblCpuMainLoop;
    JLabel lblPeak;
    JLabel lblCpuImmediate;

    {
        // Instance initializer, run before the constructor body.
        running = true;
    }

    public Controller() {
        super();
    }

    protected void initComponents() {
        // 13 rows by 4 columns: the dashboard sits at row 0, the tabbed pane starts at row 2, and
        // the CPU Immediate readout is on row 12, the last row.
        setLayout(new MTGridLayout(13, 4));

        // Controller
        JTabbedPane tabPanel = createTabbedPane(2, 0, 10, 4);

        // -1 matches no LED value, so the first dLedColor always counts as a change.
        ledVal = -1;
        // An exception anywhere in this block is swallowed and ends the setup, so any label not
        // yet built stays null.
        try {
        	decimalFormatter = (DecimalFormat)DecimalFormat.getInstance();
        	// Up to three decimals with no trailing zeros, e.g. 42.5 gives "42.5"; getInstance
        	// makes the decimal separator depend on the default locale.
        	decimalFormatter.applyPattern("#.###");

        	decimalFormatter2 = (DecimalFormat)DecimalFormat.getInstance();
        	// Two-decimal format, used only for the received total.
        	decimalFormatter2.applyPattern("#.##");

            MTDashBoard3 board = new MTDashBoard3();
            add(board, new MTGridLayoutConstraint(0, 0, 2, 4));
            components.add(board);

            DashItemStatus ps1 = new DashItemStatus("dPs1Status", "dPs1Status_INFO", 18);
            DashItemStatus ps2 = new DashItemStatus("dPs2Status", "dPs2Status_INFO", 18);

            board.setCategories(new DashItemInterface[]{ps1, ps2});

            // Status
            JPanel pnlStatus = createTab(tabPanel, "Status", 10, 4);

            JPanel pnlGenStatus = createGroupPane(pnlStatus, "General", 5, 4, 0, 0, 5, 4);

            JLabel lbl = new JLabel("Front Led Color");
            lbl.setFont(MTBeanConstants.fnt10);
            lblImage = new JLabel();
            lblImage.setHorizontalAlignment(JLabel.CENTER);
            pnlGenStatus.add(lbl, new MTGridLayoutConstraint(1, 0, 1, 3));
            pnlGenStatus.add(lblImage, new MTGridLayoutConstraint(1, 3, 1, 1));
            // Order matters: index 0 to 2 is picked directly by ledVal, and the flashing thread
            // alternates indices 2 and 3.
            images = new ImageIcon[]{new ImageIcon(this.getClass().getResource("/com/briberia/icontrol/images/green.gif")), new ImageIcon(
                    this.getClass().getResource("/com/briberia/icontrol/images/yellow.gif")),
                    new ImageIcon(this.getClass().getResource("/com/briberia/icontrol/images/red.gif")),
                    new ImageIcon(this.getClass().getResource("/com/briberia/icontrol/images/gray.gif"))};
            // One listener serves every processor below, and each key string must match a branch
            // in its newVal.
            Status_Choice_Adapter adapter = new Status_Choice_Adapter();

            GenericProxyProcessor ledColor_PP = new GenericProxyProcessor("dLedColor", adapter);
            super.components.add(ledColor_PP);
            GenericProxyProcessor bitRate_PP = new GenericProxyProcessor("dBitRate", adapter);
            super.components.add(bitRate_PP);
            
            GenericProxyProcessor bitRate_Startup = new GenericProxyProcessor("dStartUp", adapter);
            super.components.add(bitRate_Startup);
            GenericProxyProcessor bitRate_Total = new GenericProxyProcessor("dbitCountTotal", adapter);
            super.components.add(bitRate_Total);
            
            GenericProxyProcessor mainLoop_PP = new GenericProxyProcessor("dCPUAverageUse", adapter);
            super.components.add(mainLoop_PP);
            GenericProxyProcessor nbMessages_PP = new GenericProxyProcessor("dMsgPerSec", adapter);
            super.components.add(nbMessages_PP);
            GenericProxyProcessor cpuPeak_PP = new GenericProxyProcessor("dCPUPeakUse", adapter);
            super.components.add(cpuPeak_PP);
            GenericProxyProcessor cpuImmediate_PP = new GenericProxyProcessor("dCPUImmediate", adapter);
            super.components.add(cpuImmediate_PP);

            // dCPUStatus is inserted here and again on the CPU tab.
            insertItem(pnlGenStatus, "dCPUStatus", "dCPUStatus_INFO", 0, 0, 1, 4, 0);
            
            insertItem(pnlGenStatus, "dGPI", "dGPI_INFO", 2, 0, 1, 4, 0);

            insertItem(pnlGenStatus, "dFan1Status", "dFan1Status_INFO", 3, 0, 1, 4, 0);
            insertItem(pnlGenStatus, "dFan2Status", "dFan2Status_INFO", 4, 0, 1, 4, 0);

            // Bit rate
            JPanel pnlBitRate = createGroupPane(pnlStatus, "Bit Rate", 3, 2, 6, 0, 3, 4);

            JLabel lblBitRate = new JLabel("Now Receiving");
            lblBitRate.setFont(MTBeanConstants.fnt10);
            pnlBitRate.add(lblBitRate, new MTGridLayoutConstraint(0, 0, 1, 1));

            lblBitRateValue = new JLabel();
            lblBitRateValue.setFont(MTBeanConstants.fnt10);
            pnlBitRate.add(lblBitRateValue, new MTGridLayoutConstraint(0, 1, 1, 1));
            lblBitRateValue.setHorizontalAlignment(JLabel.CENTER);

            // Description...
            lblTotalBitRateDesc = new JLabel();
            lblTotalBitRateDesc.setFont(MTBeanConstants.fnt10);
            pnlBitRate.add(lblTotalBitRateDesc, new MTGridLayoutConstraint(1, 0, 1, 2));

            // Power Supply
            JPanel pnlPs = createTab(tabPanel, "Power supply", 10, 4);

            insertItem(pnlPs, "dPs1Type", "dPs1Type_INFO", 0, 0, 4, 4, 1);

            insertItem(pnlPs, "dPs2Type", "dPs2Type_INFO", 4, 0, 4, 4, 1);
            // SD
            JPanel pnlSD = createGroupPane(pnlPs, "", 2, 1, 8, 0, 2, 4);
            insertItem(pnlSD, "dFanPs1Status", "dFanPs1Status_INFO", 0, 0, 1, 1, 0);
            insertItem(pnlSD, "dFanPs2Status", "dFanPs2Status_INFO", 1, 0, 1, 1, 0);

            // CPU
            JPanel pnlCPU = createTab(tabPanel, "CPU", 10, 4);

            JPanel pnlAvg = createGroupPane(pnlCPU, "CPU usage", 5, 4, 0, 0, 5, 4);

            insertItem(pnlAvg, "dCPUStatus", "dCPUStatus_INFO", 0, 0, 1, 4, 0);
            JLabel lblCpuMainLoop_lbl = new JLabel("Average");
            lblCpuMainLoop_lbl.setFont(MTBeanConstants.fnt10);
            pnlAvg.add(lblCpuMainLoop_lbl, new MTGridLayoutConstraint(1, 0, 1, 3));
            lblCpuMainLoop = new JLabel();
            lblCpuMainLoop.setHorizontalAlignment(JLabel.CENTER);
            lblCpuMainLoop.setBorder(BorderFactory.createEtchedBorder());
            lblCpuMainLoop.setFont(MTBeanConstants.fnt10);
            pnlAvg.add(lblCpuMainLoop, new MTGridLayoutConstraint(1, 3, 1, 1));

            insertItem(pnlAvg, "dCPUAverageThreshold", "dCPUAverageThreshold_INFO", 2, 0, 2, 4, 5);

            JLabel lblPeak_lbl = new JLabel("Peak Usage");
            lblPeak_lbl.setFont(MTBeanConstants.fnt10);
            pnlAvg.add(lblPeak_lbl, new MTGridLayoutConstraint(4, 0, 1, 3));
            lblPeak = new JLabel();
            lblPeak.setHorizontalAlignment(JLabel.CENTER);
            lblPeak.setBorder(BorderFactory.createEtchedBorder());
            lblPeak.setFont(MTBeanConstants.fnt10);
            pnlAvg.add(lblPeak, new MTGridLayoutConstraint(4, 3, 1, 1));

            // Mainloop timing
            JPanel pnlLoad = createGroupPane(pnlCPU, "Processing load", 3, 4, 5, 0, 3, 4);

            JLabel lblMsgPerSec = new JLabel("Messages/sec");
            lblMsgPerSec.setFont(MTBeanConstants.fnt10);
            pnlLoad.add(lblMsgPerSec, new MTGridLayoutConstraint(0, 0, 1, 3));

            lblMsgPerSecValue = new JLabel();
            lblMsgPerSecValue.setHorizontalAlignment(JLabel.CENTER);
            lblMsgPerSecValue.setBorder(BorderFactory.createEtchedBorder());
            lblMsgPerSecValue.setFont(MTBeanConstants.fnt10);
            pnlLoad.add(lblMsgPerSecValue, new MTGridLayoutConstraint(0, 3, 1, 1));
            // Fixed text only; no threshold is compared against the message rate in this code.
            JLabel lblMsgPerSec_warning = new JLabel("> 300 Warning");
            lblMsgPerSec_warning.setFont(MTBeanConstants.fnt10);
            pnlLoad.add(lblMsgPerSec_warning, new MTGridLayoutConstraint(1, 1, 1, 3));
            JLabel lblMsgPerSec_critical = new JLabel("> 400 Critical");
            lblMsgPerSec_critical.setFont(MTBeanConstants.fnt10);
            pnlLoad.add(lblMsgPerSec_critical, new MTGridLayoutConstraint(2, 1, 1, 3));

            insertItem(pnlCPU, "dCPURefresh_D", "dCPURefresh_D_INFO", 8, 0, 2, 4, 5);

            // CPU immediate, below the tabs
            JLabel lblCpuImmediate_lbl = new JLabel("CPU Immediate");
            lblCpuImmediate_lbl.setFont(MTBeanConstants.fnt10);
            add(lblCpuImmediate_lbl, new MTGridLayoutConstraint(12, 0, 1, 3));
            lblCpuImmediate = new JLabel();
            lblCpuImmediate.setHorizontalAlignment(JLabel.CENTER);
            lblCpuImmediate.setBorder(BorderFactory.createEtchedBorder());
            lblCpuImmediate.setFont(MTBeanConstants.fnt10);
            add(lblCpuImmediate, new MTGridLayoutConstraint(12, 3, 1, 1));

            // Alarms
            JPanel alarms = createTab(tabPanel, "Alarms", 10, 4);
            
            addAlarmControl(alarms, 1, 1, 1, 2, "Controller", 0);
        } catch (Exception ex) {
        }
    }

    /**
     * Redraws the total after a batch of data, because a dbitCountTotal value only sets the field
     * and does not refresh the label.
     */
    protected void notifyAllDataArrived() {
        super.notifyAllDataArrived();
        showTotalBitRate();
    }

    /**
     * Sets the flag before starting so the new thread enters its loop; each call starts a separate
     * thread.
     */
    private void startThread() {
        running = true;

        new LedFlashingThread().start();
    }

    /**
     * Only clears the flag; the thread notices it after its current 750 ms sleep.
     */
    private void stopThread() {
        running = false;
    }

    class Status_Choice_Adapter implements ProxyProcessorListener {
        public void newVal(String key, Object data) {
            if (key != null) {
                if (key.equals("dLedColor")) {
                    // The value is expected to be an Integer; any other type throws here.
                    int val = ((Integer) data).intValue();
                    if (ledVal != val) {
                        // Leaving 3 stops flashing and entering 3 starts it; a change between
                        // steady colours touches no thread.
                        if (ledVal == 3) // Flashing ...
                            stopThread();
                        else if (val == 3)
                            startThread();

                        ledVal = val;
                        // Only 0 to 2 set a steady icon; 3 leaves the icon to the flashing thread.
                        if (ledVal <= 2) {
                            try {
                                // Give the flashing thread up to a second to stop
                                int count = 0;
                                // Polls every 100 ms, up to ten times, so a thread mid-sleep (at
                                // most 750 ms) usually finishes first and cannot overwrite the
                                // steady icon afterwards.
                                for (; !threadFinished & count < 10; count++) Thread.sleep(100);
                                lblImage.setIcon(images[ledVal]);
                            } catch (Exception ex) {
                            }
                        }
                    }
                } else if (key.equals("dBitRate")) {
                    countBitRate((DensiteBitRate) data);
                }
                else if (key.equals("dStartUp")) {
                    // For example, a value X gives the prefix "Received Since X : ", to which
                    // showTotalBitRate appends the size.
                    strByteCount = new StringBuffer("Received Since ");
                    strByteCount.append(data);
                    strByteCount.append(" : ");
                }
                else if (key.equals("dbitCountTotal")) {
                	// The label is not redrawn here; notifyAllDataArrived or the next bit-rate
                	// sample shows the new total.
                	byteCount = ((Long) data).longValue();  
                }
                else if (key.equals("dCPUAverageUse")) {
                    StringBuffer sb = new StringBuffer();
                    
                    // The raw integer is scaled down by 100000, e.g. 4250000 becomes 42.5 and is
                    // shown as "42.5 %".
                    double value = ((Integer) data).intValue() / 100000.0; 
                    sb.append(decimalFormatter.format(value));
                    sb.append(" %");
                    lblCpuMainLoop.setText(sb.toString());
                }
                else if (key.equals("dMsgPerSec")) {
                	lblMsgPerSecValue.setText(data.toString());
                }
                else if (key.equals("dCPUPeakUse")) {
                	// Same scaling and format as the average, e.g. 9900000 becomes "99 %".
                	lblPeak.setText(new StringBuffer().append(decimalFormatter.format((((Integer) data).intValue()) / 100000.0)).append(" %").toString());
                }
                else if (key.equals("dCPUImmediate")) {
                    int val = ((Integer) data).intValue();
                    // Zero is shown as "< 1 ms" instead of "0 ms".
                    if (val == 0)
                        lblCpuImmediate.setText("< 1 ms");
                    else {
                        StringBuffer sb = new StringBuffer();
                        sb.append(val);
                        sb.append(" ms");
                        lblCpuImmediate.setText(sb.toString());
                    }
                }
            }
        }

        public void newInfo(String key, Object val) {
        }
    }

    /**
     * Does nothing while byteCount is zero or less. Below 1024*1024 bytes it shows kilobytes, e.g.
     * 1536 becomes "1.5 Kb". From there up it shows megabytes, e.g. 3145728 becomes "3 Mb".
     */
    private void showTotalBitRate() {
        if (byteCount > 0) {
            StringBuffer sb = new StringBuffer();
            sb.append(strByteCount);
            if (byteCount < 1024 * 1024) {
                double kb = byteCount / 1024.0;
                sb.append(decimalFormatter2.format(kb));
                sb.append(" Kb");
            }
            else {
                double mb = byteCount / (1024.0 * 1024.0);
                sb.append(decimalFormatter2.format(mb));
                sb.append(" Mb");
            }
            lblTotalBitRateDesc.setText(sb.toString());
        }
    }

    private void countBitRate(DensiteBitRate bitRate) {
        // A non-positive period skips the whole sample, so there is no division by zero and no
        // change to the total.
        if (bitRate.period > 0) {
            StringBuffer sb = new StringBuffer();

            // Integer arithmetic with period treated as milliseconds, e.g. 5120 bytes over 2000
            // gives 2560, shown as "2.5 Kb per second"; 1000 bytes over 3000 truncates to 333.
            int bps = (1000 * bitRate.byteCount) / bitRate.period;
            if (bps < 1024) {
                sb.append(bps);
                sb.append(" bytes per second");
            }
            else {
                String vv = decimalFormatter.format(bps / 1024.0);
                sb.append(vv);
                sb.append(" Kb per second");
            }

            lblBitRateValue.setText(sb.toString());

            // Adds the sample to the running total before redrawing it.
            byteCount += bitRate.byteCount;

            showTotalBitRate();
        }
    }

    /**
     * Alternates the LED icon until running is cleared, then sets threadFinished.
     */
    class LedFlashingThread extends Thread {
        boolean on;

        LedFlashingThread() {
            // Gives the thread a fixed name, which is what appears in thread dumps.
            super("com.briberia.icontrol.panel.densite.Controller.LedFlashingThread");
        }

        public void run() {
            threadFinished = false;

            while (running) {
                try {
                    // Sleeps before each toggle, so the first change appears 750 ms after start
                    // and the stop flag is checked only between sleeps.
                    sleep(750);

                    // on starts false, so the first toggle shows images[2].
                    on = !on;

                    lblImage.setIcon((on) ? images[2] : images[3]);
                } catch (Exception e) {
                }
            }

            // Set only after the loop exits, which the adapter's wait loop watches for.
            threadFinished = true;
        }
    }

    public String getPanelVersion() {
        return "1.00";
    }

    /**
     * Clearing running also ends any flashing thread on its next loop check.
     */
    public void removeConfigPanel() {
        super.removeConfigPanel();
        running = false;
    }
}
