package com.briberia.adapters.script.js;

import com.briberia.adapters.agent.calibration.comm.CalibrationClient;
import com.briberia.adapters.agent.gpi1501.Gpi1501MBean;
import com.briberia.adapters.agent.gpi1501.GpiState;
import com.briberia.adapters.agent.gpi1501.uri.Gpi1501UriHelper;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.management.JmxConnectionManager;
import com.briberia.commons.management.MBeanUtils;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.SetDeviceRegister;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.GPI_Line;
import com.briberia.monako.data.State;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.device.DeviceBean;
import com.briberia.monako.data.entity.GPI_LineData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.dsi.spi.DSIManager;
import com.briberia.monako.dsi.spi.DataServiceException;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.management.remote.JMXServiceURL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.mozilla.javascript.ScriptableObject;

/**
 * This class represents the property / method abstraction of the
 * GPI Manager.
 *
 */
public class JsGPIManager extends ScriptableObject {

	public static final String MODE_LATCH = "latch";

	public static final String MODE_PULSE = "pulse";

	public static final String VALUE_ON = "on";

	public static final String VALUE_OFF = "off";

	public static final String VALUE_TOGGLE = "toggle";

	private static final Log log = LogFactory.getLog(JsGPIManager.class);

	/**
	 * Creates the JsGPIManager.
	 */
	public JsGPIManager() {
		// Touching the singleton starts the calibration connection thread early, so a connection
		// may already be up when the first GPI action runs.
		CalibrationClientManager.getInstance();
	}

    /**
     * Change the GPI state on the ESE of the user's choice.
     * 
     * @param gpiURI The URI of the GPI To change
     * @param mode of the change: Pulse or Latch
     * @param value to set: On, Off or Toggle
     * @param pulseTimeStr the time of the pulse if needed.
     */
    public void jsFunction_changeValue(
            final String gpiURI, final String mode, final String value,
            final String pulseTimeStr) {
        if (log.isDebugEnabled()) {
            log.debug("GPI action called with GPIUri='" + gpiURI + "' "
                    + "mode='" + mode + "' value='" + value + "' pulseTime='" + pulseTimeStr + "'");
        }

        // If this gpi is for GPI-1501 ESE
        if (gpiURI.startsWith("agent.24000")) {
            // URIs starting with "agent.24000" are set through the GPI-1501 MBean over JMX. All
            // other URIs go through the data service and the calibration client.
            changeValueOfGpi1501(gpiURI, mode, value, pulseTimeStr);
            return;
        }

        // If this is for another type of GPI ESE
        URINode uri = URITreeNode.create(gpiURI);
        try {
            // The cast assumes that the data at this URI is a GPI_LineData.
            GPI_LineData gpi = (GPI_LineData) DSIManager.getDSIFactory()
                .getDataService().getCurrentData(uri);

            // Either the value is ON or Off and we can set it straight or we have to toggle
            if (value.equals(VALUE_ON)) {
                // The target state comes first, then the state restored after a pulse.
                applyGPIOut(gpi, mode, GPI_Line.ON, GPI_Line.OFF,
                        pulseTimeStr);
            } else if (value.equals(VALUE_OFF)) {
                applyGPIOut(gpi, mode, GPI_Line.OFF, GPI_Line.ON,
                        pulseTimeStr);
            } else if (value.equals(VALUE_TOGGLE)) {
                // I need to register a listener on the GPI, because I can't toggle if I don't know the current state
                DataListener toggleListener = new DataListener() {

                    @Override
                    public void handle(final Data data, final Object hint) {
                        GPI_LineData updatedGPI = (GPI_LineData) data;

                        // We toggle
                        StatusState outState = updatedGPI.getOutState();
                        // Compared by identity with the shared status constants.
                        if (outState == GPI_Line.ON_STATUS) {
                            applyGPIOut(updatedGPI, mode, GPI_Line.OFF,
                                    GPI_Line.ON, pulseTimeStr);
                        } else if (outState == GPI_Line.OFF_STATUS) {
                            applyGPIOut(
                                    updatedGPI, mode, GPI_Line.ON,
                                    GPI_Line.OFF, pulseTimeStr);
                        } else {
                            log.warn(
                                    "Cannot toggle: unknown current state: "
                                            + outState.toString());
                        }
                    }

                    @Override
                    public void handleDataLoss(final URINode lostUri) {
                        // Well, that's pretty bad. Cannot proceed with the toggle, the data has disappeared
                    }

                };
                // The listener is passed to getData. If current data is returned, the toggle is
                // applied right away through the same handle method.
                Data data = DSIManager.getDSIFactory().getDataService().getData(toggleListener, uri);
                if (data != null) {
                    toggleListener.handle(data, null);
                }
            } else {
                log.warn("Unknown value '" + value + "'");
            }

        } catch (DataServiceException e) {
            log.error("Cannot get GPI line", e);
        }
    }

    /**
     * Change the GPI state on the ESE of the user's choice (GPI-1501 flavour).
     * 
     * @param gpiURI The URI of the GPI To change
     * @param mode of the change: Pulse or Latch
     * @param value to set: On, Off or Toggle
     * @param pulseTimeString the time of the pulse if needed.
     */
    private void changeValueOfGpi1501(
            final String gpiURI, final String mode, final String value,
            final String pulseTimeString) {

        try {
            Gpi1501MBean gpi1501MBean = getGpi1501MBean(gpiURI);
            // The output index is taken from the URI itself.
            int gpioIndex = Gpi1501UriHelper.getInstance().getGpioIndexFromUri(gpiURI);

            // Either the value is ON or Off and we can set it straight or we have to toggle
            if (value.equals(VALUE_ON)) {
                applyGpi1501Out(gpi1501MBean, gpioIndex, mode, GpiState.ON, GpiState.OFF, pulseTimeString);

            } else if (value.equals(VALUE_OFF)) {
                applyGpi1501Out(gpi1501MBean, gpioIndex, mode, GpiState.OFF, GpiState.ON, pulseTimeString);

            } else if (value.equals(VALUE_TOGGLE)) {
                // We need to toggle. We need to get the current GPI state.
                GpiState state = gpi1501MBean.getGpioOutState(gpioIndex);

                if (state == GpiState.ON) {
                    applyGpi1501Out(gpi1501MBean, gpioIndex, mode, GpiState.OFF, GpiState.ON, pulseTimeString);
                } else if (state == GpiState.OFF) {
                    applyGpi1501Out(gpi1501MBean, gpioIndex, mode, GpiState.ON, GpiState.OFF, pulseTimeString);
                } else {
                    log.warn("Cannot toggle GPI-1501 out.  Unknown current state: " + state.toString());
                }

            } else {
                log.warn("Unknown GPI value: " + value);
            }
        } catch (IllegalArgumentException e) {
            // NumberFormatException from a bad pulse time is an IllegalArgumentException, so it
            // lands here and is logged as a failure to set the IO. By then the trigger state has
            // already been applied.
            log.error("Unable to set GPI IO: " + gpiURI, e);
        } catch (ServiceException e) {
            // Logged without a stack trace.
            log.warn("changeValueOfGpi1501 - Unable to connect to GPI-1501 MBean, check system interconnect.");
        } catch (Exception e) {
            log.error("Unable to get the GPI-1501 MBean for: " + gpiURI, e);
        }
    }

    /**
     * Sets the state of a GPI-1501 output.
     * 
     * @param gpi1501MBean the mbean to output to.
     * @param gpioIndex the GPIO number within the GPI-1501 physical device.
     * @param mode pulse or latch.
     * @param triggerState trigger On/Off state to apply.
     * @param afterPulseState after pulse On/Off state to apply.
     * @param pulseTimeString the duration of the pulse in milliseconds.
     */
    private void applyGpi1501Out(
            final Gpi1501MBean gpi1501MBean, final int gpioIndex,
            final String mode, final GpiState triggerState, final GpiState afterPulseState,
            final String pulseTimeString) {
        // Apply the triggering state
        gpi1501MBean.setGpioOutState(gpioIndex, triggerState);

        // Latch mode leaves the trigger state in place. In pulse mode, for example, "500" applies
        // the trigger state now and the after-pulse state 500 ms later, on a new Timer's thread.
        if (mode.equals(MODE_PULSE) && (afterPulseState != null)) {
            long pulseTime = Long.parseLong(pulseTimeString);
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    gpi1501MBean.setGpioOutState(gpioIndex, afterPulseState);
                }
            }, pulseTime);
        }
    }

    /**
     * Gets the Gpi1501MBean for a given URI.
     *
     * @param gpiURI the URI of the desired MBean.
     * @return the MBean, notnull.
     * @throws ServiceException if unable
     * @throws DAOException if unable
     * @throws NotFoundException if unable
     */
    private Gpi1501MBean getGpi1501MBean(final String gpiURI) throws ServiceException, DAOException, NotFoundException {
        // Extract the device UUID from the GPI URI
        String uuid = Gpi1501UriHelper.getInstance().parseDeviceBeanUuid(gpiURI);

        // Get the device bean and from it get the device name
        BeanDAO<DeviceBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.DEVICE);
        // A missing device raises NotFoundException, which falls to the generic handler in
        // changeValueOfGpi1501.
        DeviceBean deviceBean = dao.retrieve(uuid);
        String deviceName = deviceBean.getFriendlyName();

        // Bind the MBean proxy using the device name
        String mbeanName = "com.briberia.adapters.agent.gpi1501.handler:name=" + deviceName;
        // The MBean name includes the device's friendly name. The proxy is obtained from the frame
        // agent at gpi1501JmxUrl.
        return JmxConnectionManager.getInstance().getMBeanProxy(gpi1501JmxUrl, mbeanName, Gpi1501MBean.class, 2000);
    }

    /**
     * @param gpi to set state for
     * @param mode pulse of latch
     * @param targetstate to reach
     * @param afterPulseState to reach
     * @param pulseTimeStr of the pulse
     */
    private void applyGPIOut(
            final GPI_LineData gpi, final String mode, final State targetstate, final State afterPulseState, final String pulseTimeStr) {
        // A null gpi does nothing.
        if (gpi != null) {
            try {
                // Create the PCODE
                SetDeviceRegister pcode = gpi.buildSetDeviceRegister("outControl", targetstate.getKey());
                // A send failure is only logged, so a pulse reversion is still scheduled after it.
                sendPCode(pcode);

                // In case of pulse, register the 'from on to off' or 'from off to on' scheduler which will apply after pulseTime milliseconds
                if (mode.equals(MODE_PULSE) && (afterPulseState != null)) {
                    // Only DataException is caught in this method. A non-numeric pulse time
                    // therefore escapes after the trigger state has already been sent.
                    long pulseTime = Long.parseLong(pulseTimeStr);
                    Timer timer = new Timer("JsGPIManager Timer");
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            try {
                                // The register command is rebuilt from the gpi captured when the
                                // pulse was scheduled.
                                SetDeviceRegister pcode = gpi.buildSetDeviceRegister("outControl",
                                        afterPulseState.getKey());
                                sendPCode(pcode);
                            } catch (DataException e) {
                                log.error(
                                        "Cannot create SetDeviceRegister to change GPI out (post pulse)", e);
                            }
                        }
                    }, pulseTime);
                }

            } catch (DataException e) {
                log.error("Cannot create SetDeviceRegister to change GPI out", e);
            }
        }
    }

    /**
     * Effectively send data to the communication server: the PCode data to apply.
     *
     * @param pcode to send.
     */
    private void sendPCode(final PCode pcode) {
        // When not connected, isConnected has already tried to reconnect, but this send is still
        // reported as failed and dropped.
        if (!CalibrationClientManager.getInstance().isConnected()) {
            log.error("GPI out set failed: System not ready");
        } else {
            byte[] rawPCode = pcode.getBinary().array();
            try {
                CalibrationClient client = CalibrationClientManager.getInstance().getCalibrationClient();
                // The second argument depends on NativeInfo.isFR4().
                client.calibrate(rawPCode, NativeInfo.isFR4() ? "47" : "48");
            } catch (IOException e) {
                log.warn("GPI out set failed, will retry once: "
                        + e.getMessage());
                // Some problem has arised, try again before giving up
                CalibrationClientManager.getInstance().invalidateClient();
                // There is only one retry. invalidateClient reconnects synchronously, and a null
                // client here means that reconnect failed while the background thread keeps
                // retrying.
                CalibrationClient client = CalibrationClientManager.getInstance().getCalibrationClient();
                if (client == null) {
                    log.error("GPI out set failed: System not ready");
                } else {
                    try {
                        client.calibrate(rawPCode, NativeInfo.isFR4() ? "47" : "48");
                    } catch (IOException e1) {
                        log.error("GPI out set failed.", e1);
                    }
                }
            }
        }
    }

	/** this is not special, usual hardcoded non-sense */
	@Override
	public String getClassName() {
		return "GPIManager";
	}


    /**
     * Set in the instance initializer below, which runs before the constructor body.
     */
    private final JMXServiceURL gpi1501JmxUrl;
    /**
     * Creates the JMX URL of the device agent.
     */
    {
        // Resolved for each instance at construction, using the frame's address and the fixed port
        // "8086".
        String address = NativeInfo.getFrameIPAddress();
        gpi1501JmxUrl = MBeanUtils.getURL(address, "8086");
    }

}
