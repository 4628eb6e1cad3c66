/*
 * Shows stream bit-rate statistics in a pie chart by polling a bound service. bindTo stores the
 * service item and its proxy, picks the parameter key and starts a fresh polling thread. That
 * thread waits 1 s, then calls refreshBW every 2 s until unbind sets done or a newer thread
 * replaces it. Each poll fetches an array from the proxy and hands it to the chart, or clears the
 * chart when nothing comes back.
 */
package com.briberia.icontrol.beans.view;

import com.briberia.icontrol.asi.gui.BWPieChart;
import com.briberia.icontrol.asi.gui.CDMPController;
import com.briberia.icontrol.scripting.js.JiniServiceItem;
import com.briberia.icontrol.service.MTGenericAccess;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.rmi.RemoteException;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class BitRate extends JComponent {
    private static final long serialVersionUID = 201008231703001L;
    private static final Logger log = Logger.getLogger(BitRate.class);
    public static final String VERSION = "1.0.0";
    private static final int DEFAULT_WIDTH = 800;
    private static final int DEFAULT_HEIGHT = 290;

    private static final Border INNER_BORDER = new EmptyBorder(1, 2, 1, 2);

    private JiniServiceItem serviceItem;

    private BWPieChart pieChart;
    private CDMPController cdmpController;
    private MTGenericAccess proxy;
    private String paramKey;
    private Thread updateThread;
    
    /**
     * Shared stop flag between unbind/bindTo and the polling thread; bindTo resets it to false
     * before starting a new thread.
     */
    private boolean done = false;
    
    public static final String BITRATE_DEFAULT_PARAM_KEY = "0:tsStats";

    public BitRate() {
        super();
        log.debug("Creating a BitRate (v" + VERSION + ")");
        
        // Boolean.getBoolean is true only when the system property "rcp200" is set to "true".
        // Otherwise the component is pinned to 800x290.
        if (!Boolean.getBoolean("rcp200")) {
            log.debug("Using desktop!");
            final Dimension d = new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT);
            setMinimumSize(d);
            setMaximumSize(d);
            setPreferredSize(d);
        } else {
            log.debug("Using RCP-200!");
        }

        initWidget();        
    }

    /**
     * The thread created here is never started; polling begins only when bindTo creates and starts
     * its own thread.
     */
    protected void initWidget() {
        setLayout(new BorderLayout());

        cdmpController = new CDMPController();
        pieChart = new BWPieChart(cdmpController, 0, 1, 1);
        
        add(pieChart, BorderLayout.CENTER);
        
        // Create the update thread.
        updateThread = createUpdateThread();
    }

    private Thread createUpdateThread() {
        return new Thread(new Runnable() {
            public void run() {
                try {
                    // Wait until the panel is drawn
                    Thread.sleep(1000);
                    // The identity check stops an old thread even after done is reset. After a
                    // rebind, a thread that is no longer updateThread leaves the loop instead of
                    // polling alongside the new one.
                    while (!done && Thread.currentThread() == updateThread) {
                        log.debug("Refreshing data...");
                        refreshBW();
                        
                        Thread.sleep(2000);
                    }
                } catch (Exception e) {
                    // An interrupt from unbind during either sleep ends the thread here, so a
                    // normal stop is also logged as an error.
                    log.error("updateThread", e);
                }
            }
        });
    }

    private void refreshBW() {
        Object[]      x  = null;
        
        try {
            // Get the bandwidth value
            if (proxy != null) {
                // The fetch always uses the fixed default key, and the result is cast to an array.
                // While no proxy is set, x stays null and the chart is cleared.
                x = (Object[]) proxy.getParameter(BITRATE_DEFAULT_PARAM_KEY);
            }

            if (x != null) {
                log.debug("Setting pie chart data...");
                pieChart.setRateData2(paramKey, x, true);
            } else {
                log.debug("Clearing pie chart data...");
                pieChart.clearAllPieChartData();
            }
        } catch (Exception ex) {
            // Output message to the console
            log.error("refreshBW_call", ex);
        }
    }

    /**
     * @param jsi
     * @param key
     * @param value
     * @throws RemoteException
     * @throws InterruptedException
     */
    public void bindTo(Object jsi, String key, String value) throws RemoteException, InterruptedException {
        log.debug("Binding to name '" + key + "', value '" + value + "'");
        // Polling always stops first. unbind clears serviceItem, so a new service is taken and
        // polling restarted with a fresh thread.
        unbind();
        
        // unbind has just set serviceItem to null, so this only requires a non-null jsi. Every
        // bind therefore replaces the service and restarts polling.
        if (jsi != null && this.serviceItem == null) {
            this.serviceItem = (JiniServiceItem)jsi;
            this.proxy = (MTGenericAccess)serviceItem.getService();
            
            log.debug(">>>> LONG ID: " + this.serviceItem.getLongID());
            // Only the key "ParamKey" with a non-null value is honoured. For example, bindTo(item,
            // "ParamKey", " 1:tsStats ") stores "1:tsStats"; any other pair falls back to the
            // default key.
            if ("ParamKey".equals(key) && value != null) {
                paramKey = value.trim();
            } else {
                
                // Invalid key | value
                log.warn("Key '" + key + "', value '" + value + "' is unknown, using default paramKey!");
                paramKey = BITRATE_DEFAULT_PARAM_KEY;
            }

            done = false;
            
            // Start the update thread.
            updateThread = createUpdateThread();
            updateThread.start();

        }
        
        this.repaint();
    }

    /**
     * @throws RemoteException
     * @throws InterruptedException
     */
    public void unbind() throws RemoteException, InterruptedException {
        log.debug("Completed cleanup!");

        // Setting done and interrupting together stops a thread that is sleeping or between polls.
        // The proxy is left set.
        done = true;

        if (updateThread != null) {
            updateThread.interrupt();
        }
        serviceItem = null;

    }

    /**
     * Stand-alone test that configures log4j from a fixed file and shows an unbound component in a
     * frame.
     */
    public static void main(String[] args) {

        PropertyConfigurator.configure("c:\\miranda\\resources\\config\\log4j.conf");

        BitRate pbs = new BitRate();

        JFrame frame = new JFrame("IPAddress Test");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setLayout(new FlowLayout());
        frame.add(pbs);
        frame.setSize(800, 400);
        frame.setVisible(true);

    }

}
