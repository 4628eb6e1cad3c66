/*
 * Keeps line reading apart from reply handling. offer queues raw lines, and one thread started by
 * init takes them in order, parses each into a reply command and passes it to the core's
 * handleReply. A line has the form COMMAND[.SUB]:v1,v2,..., and one pair of surrounding double
 * quotes is stripped from each value. Parse errors are logged and the thread moves on to the next
 * line. stop clears the pending lines and interrupts the thread, which then ends; the core builds
 * a new processor instead of restarting this one.
 */
package com.briberia.adapters.agent.alpermann.timer.core;

import com.briberia.adapters.agent.alpermann.timer.protocol.Command;
import com.briberia.adapters.agent.alpermann.timer.protocol.SubCommand;
import com.briberia.adapters.agent.alpermann.timer.protocol.TimerCommand;
import com.briberia.adapters.agent.alpermann.timer.protocol.TimerName;
import com.briberia.adapters.agent.alpermann.timer.protocol.exception.FormatException;
import com.briberia.adapters.agent.alpermann.timer.protocol.replies.Hello;
import com.briberia.adapters.agent.alpermann.timer.protocol.replies.Setting;
import com.briberia.adapters.agent.alpermann.timer.protocol.replies.Status;
import com.briberia.adapters.agent.alpermann.timer.protocol.replies.Subscribing;
import com.briberia.adapters.agent.alpermann.timer.protocol.replies.Timer;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ResponseProcessor {

    private static final Logger log = Logger.getLogger(ResponseProcessor.class);
    private final BlockingQueue<String> responseQueue = new LinkedBlockingQueue<String>();

    private final AlpermannTimerCore core;
    private Thread commandProcessor;

    public ResponseProcessor(AlpermannTimerCore core) {
        this.core = core;
    }

    public void init() {
        commandProcessor = new Thread(new CommandProcessor(), "Command processor");
        commandProcessor.start();
    }

    public void stop() {
        // The queue is cleared before the interrupt, so lines left over are never handled.
        responseQueue.clear();
        commandProcessor.interrupt();
    }

    public void offer(String response) {
        if (response == null) {
            return;
        }
        responseQueue.offer(response);
    }

    /**
     * Example: "Setting.Refresh:10" gives reply "Setting", subReply "Refresh" and values ["10"].
     */
    private TimerCommand parseResponse(String response) throws FormatException {
        // everything after the "first" colon (if exists)
        String[] responseElements = StringUtils.split(response, AlpermannTimerCore.COMMAND_VALUES_SEPARATOR, 2);
        if (responseElements.length != 2) {
            // No separators found
            throw new FormatException("Invalid response format received: " + response);
        }

        // The dot is escaped because String.split takes a regex. Only exactly two parts set a
        // subcommand, so "A.B.C" leaves subReply null.
        String[] commandElements = responseElements[0].split("\\" + AlpermannTimerCore.SUBCOMMAND_SEPARATOR);

        String reply = commandElements[0];
        String subReply = commandElements.length == 2 ? commandElements[1] : null;

        // String.split drops trailing empty strings, so a value part of only commas gives an empty
        // array and is rejected below.
        String[] values = responseElements[1].split(AlpermannTimerCore.VALUE_SEPARATOR);

        if (values.length < 1) {
            throw new FormatException("Invalid response format received, missing value(s): " + response);
        }

        for (int i = 0; i < values.length; i++) {
            String value = values[i];
            // A value wrapped in double quotes loses them, so "\"abc\"" becomes "abc".
            if (value.charAt(0) == '"' && value.charAt(value.length() - 1) == '"') {
                values[i] = value.substring(1, value.length() - 1);
            }
        }

        return buildReplyCommand(reply, subReply, values);
    }

    private TimerCommand buildReplyCommand(String reply, String subReply, String[] values) {
        TimerCommand replyCommand = null;
        // valueOf throws for unknown command or subcommand names; the processor loop logs this as
        // an error.
        Command command = Command.valueOf(reply);
        SubCommand subCommand = null;
        if (StringUtils.isNotEmpty(subReply)) {
            subCommand = SubCommand.valueOf(subReply);
        }

        switch (command) {
            case Error:
                replyCommand = new com.briberia.adapters.agent.alpermann.timer.protocol.replies.Error(subCommand, values);
                break;
            case Hello:
                replyCommand = new Hello(values);
                break;
            case Setting:
                replyCommand = new Setting(subCommand, values);
                break;
            case Status:
                replyCommand = new Status(subCommand, values);
                break;
            case Subscribing:
                // Subscribing replies carry the timer name as their first value.
                TimerName timerName = TimerName.valueOf(values[0]);
                replyCommand = new Subscribing(subCommand, timerName);
                break;
            case Timer:
                replyCommand = new Timer(subCommand, values);
                break;
        }
        return replyCommand;
    }

    private class CommandProcessor implements Runnable {

        public void run() {
            String response;
            try {
                // take blocks until a line arrives; the loop ends only when stop interrupts the
                // thread.
                while ((response = responseQueue.take()) != null) {
                    if (log.isDebugEnabled()) {
                        log.debug("Processing: " + response);
                    }
                    try {
                        TimerCommand replyCommand = parseResponse(response);
                        if (replyCommand != null) {
                            core.handleReply(replyCommand);
                        } else {
                            log.warn("Unknown response received from device: " + response);
                        }

                    } catch (FormatException e) {
                        log.warn("Unable to parse response.", e);
                    } catch (Exception e) {
                        log.error("Error occurred while parsing a response from the Timer System: " + response, e);
                    }
                }
            } catch (InterruptedException e) {
                log.debug("commandProcessor-got interrupted, thread is ending.", e);
            }
        }
    }

}//end ResponseProcessor
