/*
 * Forwards every call to a statically held CommandProcessor, so the real processor can be swapped
 * after CommandProcessorFactory has created this class by name. initDelegateCommandProcessor sets
 * the property that makes the factory build it, and setCommandProcessor installs the target. Until
 * a target is set, execute and close silently do nothing.
 */
package com.briberia.monako.command.spi;

import com.briberia.monako.command.PCode;
import com.briberia.monako.command.PCodeScript;

import java.nio.ByteBuffer;

public class DelegateCommandProcessor implements CommandProcessor {

   /**
    * Static, so all instances share one target.
    */
   private static CommandProcessor commandProcessor = null;

    public static void initDelegateCommandProcessor() {
    	System.setProperty("com.briberia.monako.command.CommandProcessorClass",
    		"com.briberia.monako.command.spi.DelegateCommandProcessor");   	
    }
    
    public static void setCommandProcessor(CommandProcessor commandProcessor) {
	DelegateCommandProcessor.commandProcessor = commandProcessor;
    }

    public DelegateCommandProcessor() {
		super();
	}

	public void close() {
		if (commandProcessor != null) {
			commandProcessor.close();
		}
	}

    public void execute(PCode aPCode) throws CommandExecutorException {
        if (commandProcessor != null) {
        	commandProcessor.execute(aPCode);
        }
    }

    public void execute(ByteBuffer aBinary) throws CommandExecutorException {
        if (commandProcessor != null) {
        	commandProcessor.execute(aBinary);
        }
    }

    public void execute(PCodeScript aScript) throws CommandExecutorException {
        if (commandProcessor != null) {
        	commandProcessor.execute(aScript);
        }
    }
}
