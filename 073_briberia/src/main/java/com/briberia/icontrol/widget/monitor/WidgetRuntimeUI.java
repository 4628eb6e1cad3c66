/*
 * Runtime UI for a widget page that exposes the widget's script scope to its containing page's
 * scripts in place of a document object.
 */
package com.briberia.icontrol.widget.monitor;

import com.briberia.icontrol.widget.js.Document;
import com.briberia.icontrol.widget.page.PageRuntimeUI;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class WidgetRuntimeUI
    extends PageRuntimeUI {

    public void initializeScripting(Scriptable parentScope) {
        super.initializeScripting(parentScope, "Widget");

        // Associate the document with a client-accessible name
        WidgetModel wm = (WidgetModel) this.getModel();
        // A non-blank model name also publishes the scope on the parent document under that name.
        // The model must be a WidgetModel, or the cast fails.
        if ((wm.getName() != null) && (!wm.getName().trim().equals(""))) {
            Document doc = (Document) parentScope.get("parent", parentScope);
            doc.put(wm.getName(), doc, this.getJsScope());
        }
        // delete the document object, the widget replaces it
        parentScope.delete("document");
        parentScope.put("widget", parentScope, this.getJsScope());
    }

    public void cleanScripting() {
        // The parent scope is read before the superclass cleanup runs, and then only the widget
        // property is removed from it.
        Scriptable parentScope = (Scriptable) ScriptableObject.getProperty(this.getJsScope(), "parent");
        super.cleanScripting();
        if (parentScope != null) {
            ScriptableObject.deleteProperty(parentScope, "widget");
        }
    }
}
