package com.briberia.adapters.gateway;

import com.briberia.adapter.vroom.util.VroomConnector;

/**
 * Base class for all gateway commands. Specific command will implements actual
 * logic to perform real job.
 */
public interface Command {

	public String execute(Gateway aGateway, GatewaySession theGSThread, VroomConnector connector)
			throws GatewayException;
}
