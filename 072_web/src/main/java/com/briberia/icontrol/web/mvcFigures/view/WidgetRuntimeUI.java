/*
 * Specialises the page runtime view for widgets: its script object is built from the Widget
 * constructor, published in the page Document under the widget's name, and exposed in the parent
 * scope as widget in place of document.
 */
package com.briberia.icontrol.web.mvcFigures.view;

import com.briberia.icontrol.web.mvcFigures.model.WidgetModel;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class WidgetRuntimeUI extends PageRuntimeUI {
	
	@Override
	public void initializeScripting(Scriptable parentScope) {
		super.initializeScripting(parentScope, "Widget");
		WidgetModel wm = (WidgetModel)this.getModel();
		// A null or blank name skips publishing in the Document; the widget variable is set either
		// way.
		if (wm.getName() != null && !wm.getName().trim().equals(""))//$NON-NLS-1$
		{
			com.briberia.icontrol.web.runtime.js.Document doc = (com.briberia.icontrol.web.runtime.js.Document)parentScope.get("parent", parentScope);
			doc.put(wm.getName(), doc, getJsScope());
		}
		parentScope.delete("document");
		parentScope.put("widget", parentScope, this.getJsScope());
	}

	@Override
	public void cleanScripting() {
		// The parent scope is read before the superclass cleanup runs, so the widget variable can
		// be removed from it afterwards.
		Scriptable parentScope = (Scriptable)ScriptableObject.getProperty(this.getJsScope(), "parent");
		super.cleanScripting();
		if (parentScope != null)
		{
			ScriptableObject.deleteProperty(parentScope, "widget");
		}
	}
}
