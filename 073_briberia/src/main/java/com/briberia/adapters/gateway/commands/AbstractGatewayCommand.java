package com.briberia.adapters.gateway.commands;

import com.briberia.adapters.gateway.Command;

/**
 * Base of the gateway's commands. The Parser creates one for each XML element it reads and sets
 * its attributes as properties; the session then calls execute.
 */
public abstract class AbstractGatewayCommand implements Command {
}
