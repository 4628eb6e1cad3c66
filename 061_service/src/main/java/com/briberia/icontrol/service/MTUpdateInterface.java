/*
 * Receives change notices, either as one container and parameter name or a map.
 */
package com.briberia.icontrol.service;

import java.util.HashMap;

public interface MTUpdateInterface {

	public void update(Object containerName, Object parameterName);

	public void update(HashMap updates);
}
