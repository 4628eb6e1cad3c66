/*
 * Marker interface naming a CommandExecutor as a processor; it adds no methods.
 */
package com.briberia.monako.command.spi;

public interface CommandProcessor extends CommandExecutor {

}
