/*
 * Creates model instances by reflection from the class named in a model element, using its
 * no-argument constructor, a Node constructor, or a Node and Site constructor. Each call resolves
 * the class again and returns a fresh object.
 */
package com.briberia.icontrol.web.mvcFigures.config;

import com.briberia.icontrol.web.mvcFigures.model.GenericModel;
import com.briberia.icontrol.web.site.Site;

import java.lang.reflect.Constructor;

import org.w3c.dom.Node;

public class ContentConfig extends ClassRefConfig {

	public ContentConfig(Node aNode) throws InvalidConfigException {
		super(aNode);
	}

	public GenericModel createContentModel() throws Exception {

		GenericModel result = null;
		Class contentClass = getClassRef();

		// Needs a no-argument constructor, and the class must be a GenericModel or the cast
		// throws.
		result = (GenericModel) contentClass.newInstance();

		return result;
	}

	public GenericModel createContentModel(Node aNode) throws Exception {

		GenericModel result = null;
		Class contentClass = getClassRef();
		Constructor constructor = contentClass.getDeclaredConstructor(new Class[] {Node.class});
		
		result = (GenericModel) constructor.newInstance(new Object[] {aNode});

		return result;
	}

	public GenericModel createContentModel(Node aNode, Site aSite) throws Exception {

		GenericModel result = null;
		Class contentClass = getClassRef();
		// getDeclaredConstructor needs exactly these parameter types, else NoSuchMethodException
		// reaches the caller.
		Constructor constructor = contentClass.getDeclaredConstructor(new Class[] {Node.class, Site.class});
		result = (GenericModel) constructor.newInstance(new Object[] {aNode, aSite});

		return result;
	}

}
