/*
 * Holds the class named by a ui element and builds view instances with that class's no-argument
 * constructor. The result must implement InitializableUI or the cast fails.
 */
package com.briberia.icontrol.web.mvcFigures.config;

import com.briberia.icontrol.web.mvcFigures.view.InitializableUI;

import org.w3c.dom.Node;

public class UIConfig extends ClassRefConfig {

	public UIConfig(Node aNode) throws InvalidConfigException {
		super(aNode);
	}

	public InitializableUI createContentUI() throws ClassNotFoundException, InstantiationException,
			IllegalAccessException {

		InitializableUI result = null;
		Class contentClass = getClassRef();

		result = (InitializableUI) contentClass.newInstance();

		return result;
	}

}
