/*
 * Reads the required class attribute of a configuration element, failing with
 * InvalidConfigException when it is absent, and resolves that name to a Class whenever asked.
 */
package com.briberia.icontrol.web.mvcFigures.config;

import org.w3c.dom.Node;

public class ClassRefConfig {

	private static final String CLASS_ATTRIB = "class";

	private String className;

	public ClassRefConfig(Node aNode) throws InvalidConfigException {

		Node classNode = aNode.getAttributes().getNamedItem(CLASS_ATTRIB);

		if (classNode == null) {
			throw new InvalidConfigException("Attribute class not found");
		}
		className = classNode.getNodeValue();
	}

	public String getClassName() {
		return className;
	}

	public Class getClassRef() throws ClassNotFoundException {
		// Class.forName looks the name up through this class's own loader on every call.
		return Class.forName(className);
	}

}
