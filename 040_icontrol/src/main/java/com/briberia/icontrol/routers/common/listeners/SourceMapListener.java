package com.briberia.icontrol.routers.common.listeners;

import com.briberia.icontrol.routers.common.commands.SourceMapCommand;

/**
 * This listens to local or remote source map commands
 */
public interface SourceMapListener 
{
	/**
	 * perform the given source map operation
	 * @param smcCommand
	 */
	public void handleSourceMap(SourceMapCommand smcCommand);
}
