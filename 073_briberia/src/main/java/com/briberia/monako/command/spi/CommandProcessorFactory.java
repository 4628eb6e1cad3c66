/*
 * Picks and caches one process-wide CommandProcessor, chosen from system properties.
 */
package com.briberia.monako.command.spi;

import com.briberia.monako.command.spi.local.LocalCommandProcessor;
import com.briberia.monako.command.spi.remote.RemoteCommandProcessor;

import org.apache.commons.lang.UnhandledException;

public abstract class CommandProcessorFactory {

    private static CommandProcessor    processor;

    private CommandProcessorFactory() {}

  /**
   * On the first call, a class named by the CommandProcessorClass property is loaded and built
   * with its no-argument constructor. Without that property, boolean properties select, in
   * priority order, dummy, remote, then remote broadcast, with local as the default. Later calls
   * return the cached instance without rereading properties, and any failure loading the named
   * class is wrapped in UnhandledException.
   */
  public static CommandProcessor getCommandProcessor() {
    if (processor == null) {
        String className =
            System.getProperty("com.briberia.monako.command.CommandProcessorClass");
        if (className != null) {
            try {
                Class klass = Class.forName(className);
                Object object = klass.newInstance();
                if (object instanceof CommandProcessor) {
                    processor = (CommandProcessor)object;
                }
            } catch (Exception e) {
                throw new UnhandledException(e);
            }
        } else { // use default factory
        	// Boolean.getBoolean is true only when the property's value equals "true", ignoring
        	// case.
        	if (Boolean.getBoolean("com.briberia.monako.command.useDummyCommandProcessor")) {
        		processor = new DummyCommandProcessor();		
        		return processor;
        	}
        	
        	if (Boolean.getBoolean("com.briberia.monako.command.useRemoteCommandProcessor")) {
        		processor = RemoteCommandProcessor.createRemoteCommandProcessor();
        	} else if (Boolean.getBoolean("com.briberia.monako.command.useRemoteBroadcastCommandProcessor")) {
        		processor = RemoteBroadcastCommandProcessor.createRemoteBroadcastCommandProcessor();
        		
        	} else {
        		processor = new LocalCommandProcessor();
        	}
        	
        }
    }
    return processor;
  }

}
