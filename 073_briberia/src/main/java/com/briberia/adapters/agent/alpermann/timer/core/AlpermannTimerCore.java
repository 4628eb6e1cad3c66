/*
 * Runs the device protocol. The constructor looks up the device's friendly name from the agent's
 * base URI, then starts a ResponseProcessor whose thread parses lines and calls handleReply.
 * handleReply walks a handshake: a Hello moves the state from NOT_CONNECTED to CONNECTED and sends
 * the format, the format reply sends the refresh interval and moves to CONFIGURING, and the
 * refresh reply moves to INITIALIZED and subscribes to every timer. Once initialized, status and
 * timer replies become alarm dispatches addressed by the base URI plus a fragment. reset and stop
 * both return to NOT_CONNECTED and stop the processor; reset then starts a new one.
 */
package com.briberia.adapters.agent.alpermann.timer.core;

import com.briberia.adapters.agent.alpermann.timer.AlpermannTimerAgent;
import com.briberia.adapters.agent.alpermann.timer.configuration.TimerFormat;
import com.briberia.adapters.agent.alpermann.timer.protocol.Command;
import com.briberia.adapters.agent.alpermann.timer.protocol.SubCommand;
import com.briberia.adapters.agent.alpermann.timer.protocol.TimerCommand;
import com.briberia.adapters.agent.alpermann.timer.protocol.TimerName;
import com.briberia.adapters.agent.alpermann.timer.protocol.commands.SetFormat;
import com.briberia.adapters.agent.alpermann.timer.protocol.commands.SetRefresh;
import com.briberia.adapters.agent.alpermann.timer.protocol.commands.Subscribe;
import com.briberia.adapters.agent.alpermann.timer.protocol.commands.Unsuscribe;
import com.briberia.adapters.generic.UriResolver;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.util.URINode;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.device.DeviceBean;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class AlpermannTimerCore {

    private static final String URI_FRAGMENT_SEPARATOR = "#";
    private static final String URI_STATUS_SUFFIX = "Status";
    private static final String URI_TEXT_SUFFIX = "Txt";

    private static final Logger log = Logger.getLogger(AlpermannTimerCore.class);

    /** Separator between a command and its subcommand */
    public static final String SUBCOMMAND_SEPARATOR = ".";
    /** Separator between the command and its values */
    public static final String COMMAND_VALUES_SEPARATOR = ":";
    /** Separator for the list of values */
    public static final String VALUE_SEPARATOR = ",";

    private static final String ALPERMANN_TIMER_SCHEME = "agent.26000://";
    // agent.26000://local/GUID#fragment
    private static final Pattern ALPERMANN_TIMER_URI_PATTERN = Pattern.compile(ALPERMANN_TIMER_SCHEME + "local/([^#/]*).*");

    private final UriResolver resolver = new UriResolver();
    private final AlpermannTimerAgent agent;
    private final TimerFormat format;
    private final String deviceName;
    /**
     * Replaced on every startConnection, so processResponse always feeds the current processor
     * thread.
     */
    private ResponseProcessor responseProcessor;
    private CoreState coreState = CoreState.NOT_CONNECTED;

    public AlpermannTimerCore(AlpermannTimerAgent agent, TimerFormat format) {
        this.agent = agent;
        this.format = format;

        // retrieve device name
        BeanDAO<DeviceBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.DEVICE);
        DeviceBean bean;
        try {
            // Any failure, whether a bad base URI or a missing bean, becomes an
            // IllegalArgumentException, so the agent's init fails while building the core.
            bean = dao.retrieve(parseDeviceBeanUuid(agent.getBaseURI()));
            deviceName= bean.getFriendlyName();
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot create data handler because the DeviceBean can't be found: " + agent.getBaseURI());
        }

        // The processor starts only after deviceName is set, because dispatches read it.
        startConnection();
    }

    public void processResponse(String response) {
        // Empty lines are dropped before they reach the queue.
        if (StringUtils.isEmpty(response)) {
            return;
        }
        responseProcessor.offer(response);
    }

    /**
     * Runs on the processor thread. A reply that is not the one expected in the current state is
     * ignored; for example, a Status that arrives during CONFIGURING is dropped. Any exception,
     * such as a bad status value, is logged and the next reply is still handled.
     */
    void handleReply(TimerCommand replyCommand) {
        if (log.isDebugEnabled()) {
            log.debug("Handling command: " + replyCommand.getCommandString());
        }

        Command command = replyCommand.getCommand();
        synchronized (coreState) {
            try {
                switch (coreState) {
                    case NOT_CONNECTED:
                        if (command == Command.Hello) {
                            setCoreState(CoreState.CONNECTED);
                            // The next step waits for the Setting reply with the Format
                            // subcommand.
                            agent.sendCommand(new SetFormat(format));
                        }
                        break;
                    case CONNECTED:
                        if (command == Command.Setting && replyCommand.getSubCommand() == SubCommand.Format) {
                            agent.sendCommand(new SetRefresh(AlpermannTimerAgent.REFRESH_INTERVAL));
                            setCoreState(CoreState.CONFIGURING);
                        }
                        break;
                    case CONFIGURING:
                        if (command == Command.Setting && replyCommand.getSubCommand() == SubCommand.Refresh) {
                            setCoreState(CoreState.INITIALIZED);
                            subscribeToAllTimers();
                        }
                        break;
                    case INITIALIZED:
                        // Other commands, such as Subscribing or Error, are ignored once
                        // initialized.
                        switch (command) {
                            case Status:
                                dispatchStatusToGsm(replyCommand);
                                break;
                            case Timer:
                                dispatchTextToGsm(replyCommand);
                                break;

                        }
                        break;
                }

            } catch (Exception e) {
                log.warn("handleReply-Error while handling: " + replyCommand.getCommandString(), e);
            }
        }
    }

    private void dispatchTextToGsm(TimerCommand replyCommand) throws URISyntaxException, ServiceException {
        if (replyCommand == null) {
            return;
        }
        String[] values = replyCommand.getValues();
        // Needs at least one value and sends values[0] as the text, at the fixed Green level and
        // alarm type 4. Subcommand X gives the fragment "#XTxt".
        if (values != null && values.length > 0) {
            // fragment is the subcommand name followed by the text suffix
            URI uri = new URI(agent.getBaseURI() + URI_FRAGMENT_SEPARATOR +
                    replyCommand.getSubCommand().name() + URI_TEXT_SUFFIX);
            URINode uriNode = resolver.getResolvedURI(uri);
            if (log.isDebugEnabled()) {
                log.debug("Dispatching timer text: " + uriNode.getURIString() + " text: " + values[0]);
            }
            String textName = replyCommand.getSubCommand().getFriendlyName();
            dispatch(uriNode, textName, StatusValue.Green.getGsmAlarmLevel(), values[0], new String[]{deviceName, "Timer"}, 4);
        }
    }

    private void dispatchStatusToGsm(TimerCommand replyCommand) throws URISyntaxException, ServiceException {
        if (replyCommand == null) {
            return;
        }
        String[] values = replyCommand.getValues();
        // Needs at least two values, and values[1] must name a StatusValue exactly or valueOf
        // throws. The fragment is "#<subcommand>Status", sent with empty text and alarm type 1.
        if (values != null && values.length > 1) {
            StatusValue status = StatusValue.valueOf(values[1]);
            // fragment is the subcommand name followed by the status suffix
            URI uri = new URI(agent.getBaseURI() + URI_FRAGMENT_SEPARATOR +
                    replyCommand.getSubCommand().name() + URI_STATUS_SUFFIX);
            URINode uriNode = resolver.getResolvedURI(uri);
            if (log.isDebugEnabled()) {
                log.debug("Dispatching timer status: " + uriNode.getURIString() + " level: " + status.getGsmAlarmLevel());
            }
            String alarmName = replyCommand.getSubCommand().getFriendlyName();
            dispatch(uriNode, alarmName, status.getGsmAlarmLevel(), "", new String[]{deviceName, "Timer status"}, 1);
        }
    }

    /**
     * Passes everything to the agent's alarm dispatcher with a fixed source label and the agent's
     * base URI.
     */
    private void dispatch(URINode uri, String name, byte alarmState, String text, String[] path, int alarmType) throws ServiceException {
        agent.getAlarmDispatcher().dispatch(
                uri.toString(),
                name,
                alarmState,
                text,
                path,
                "Alpermann+Velte timer",
                agent.getBaseURI(),
                alarmType);
    }

    /**
     * Queues one Subscribe with SubCommand.All for each TimerName constant, once the refresh
     * setting is confirmed.
     */
    private void subscribeToAllTimers() {
        for (TimerName timerName : TimerName.values()) {
            subscribeToTimer(timerName);
        }
    }

    private void subscribeToTimer(TimerName timerName) {
        if (timerName != null) {
            agent.sendCommand(new Subscribe(SubCommand.All, timerName));
        }
    }

    /**
     * Used by stop to queue one Unsuscribe for each TimerName constant.
     */
    private void unsubscribeToAllTimers() {
        for (TimerName timerName : TimerName.values()) {
            unsubscribeToTimer(timerName);
        }
    }

    private void unsubscribeToTimer(TimerName timerName) {
        if (timerName != null) {
            agent.sendCommand(new Unsuscribe(SubCommand.All, timerName));
        }
    }

    /**
     * Logs and assigns only when the state actually changes.
     */
    private void setCoreState(CoreState newState) {
        synchronized (coreState) {
            if (coreState != newState) {
                log.debug("Changing core state from: " + coreState + " to: " + newState);
                coreState = newState;
            }
        }
    }

    /**
     * The unsubscribe commands go onto the agent's output queue before the processor thread is
     * stopped.
     */
    public void stop() {
        unsubscribeToAllTimers();
        stopConnection();
    }

    /**
     * Lines queued but not yet processed are cleared by stopConnection, so the new processor
     * starts empty.
     */
    public void reset() {
        stopConnection();
        startConnection();
    }

    private void stopConnection() {
        setCoreState(CoreState.NOT_CONNECTED);
        responseProcessor.stop();
    }

    private void startConnection() {
        responseProcessor = new ResponseProcessor(this);
        responseProcessor.init();
    }

    /**
     * A null or empty URI is rejected first; otherwise the URI must match the full pattern,
     * including the scheme and "local/" prefix.
     */
    private String parseDeviceBeanUuid(String baseUri) {
        if (StringUtils.isEmpty(baseUri)) {
            throw new IllegalArgumentException("baseUri cannot be empty");
        }

        Matcher m = ALPERMANN_TIMER_URI_PATTERN.matcher(baseUri);
        if (m.matches()) {
            return m.group(1);
        } else {
            throw new IllegalArgumentException("parseDeviceBeanUuid - invalid baseUri: " + baseUri);
        }
    }

}//end AlpermannTimerCore
