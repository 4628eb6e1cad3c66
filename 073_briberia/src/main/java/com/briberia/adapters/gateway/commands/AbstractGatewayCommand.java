package com.briberia.adapters.gateway.commands;

import org.apache.commons.lang.StringEscapeUtils;

import com.briberia.adapters.gateway.Command;

/**
 * Base of the gateway's commands. The Parser creates one for each XML element it reads and sets
 * its attributes as properties; the session then calls execute.
 */
public abstract class AbstractGatewayCommand implements Command {

    /**
     * Appends key="value" to an answer, the form in which the gateway's clients also write the
     * arguments of their commands; the value is escaped for XML.
     */
    protected void addKeyValue(StringBuffer buf, String key, String value) {
        buf.append(key).append("=\"").append(StringEscapeUtils.escapeXml(value)).append('"');
    }
}
