package com.briberia.icontrol.routers.common.listeners;

import com.briberia.icontrol.routers.common.commands.TextMessageCommand;

import java.util.EventListener;

/**
 *
 * Implemented by listeners of {@linkplain LogicalRouter} text message commands.
 */
public interface TextMessageCommandListener extends EventListener {
    /**
     * Takes a command object, unlike RouterMessageListener, which takes a plain string.
     */
    public void handleTextMessageCommand(TextMessageCommand cmd);
}
