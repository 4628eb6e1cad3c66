/*
 * Runs a page as a widget. Its script scope is set up under the name "Widget" and exposed to the
 * parent scope as widget. When the widget model has a non-blank name, the scope is also stored
 * under that name on the parent's document. Cleanup removes widget from the parent again. release
 * and restore extend the page's steps by releasing or restoring a KXWidgetModel after them.
 */
package com.briberia.kaleido.app.view;

import com.briberia.icontrol.widget.js.Document;
import com.briberia.icontrol.widget.model.GenericModel;
import com.briberia.icontrol.widget.monitor.KXWidgetModel;
import com.briberia.icontrol.widget.monitor.WidgetModel;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class KxWidgetRuntimeUI extends KxPageRuntimeUI {

	/**
	 * getModel is cast to WidgetModel, so it must be one. A null or blank name skips the document
	 * registration. The parent scope then loses its document entry and gains widget, which points
	 * at this scope.
	 */
	public void initializeScripting(Scriptable parentScope) {
		super.initializeScripting(parentScope, "Widget");
		WidgetModel wm = (WidgetModel) getModel();

		if (wm.getName() != null && !wm.getName().trim().equals("")) {
			Document doc = (Document) parentScope.get("parent", parentScope);
			doc.put(wm.getName(), doc, getJsScope());
		}
		parentScope.delete("document");
        parentScope.put("widget", parentScope, getJsScope());
	}

    @Override
    public void cleanScripting() {
        // removing "widget" from the parent scope
        Scriptable parent = (Scriptable) ScriptableObject.getProperty (getJsScope (), "parent");
        super.cleanScripting();

        if (parent != null) {
            ScriptableObject.deleteProperty(parent, "widget");
        }
    }

    @Override
    public void release( ) {
        // The widget model is released only after the page's zones and scripting; restore below
        // follows the same order.
        super.release( );
        GenericModel model = getModel();
				if ((Object) model instanceof KXWidgetModel) {
					((KXWidgetModel) model).release();
				}
			}

	@Override
    public void restore( ) {
		super.restore();
        GenericModel model = getModel();
        if ((Object) model instanceof KXWidgetModel) {
			((KXWidgetModel) model).restore();
		}
	}
}
