/*
 * Base for widget script objects whose peer is a KaleidoWidgetUI. compileAndAdd turns handler text
 * into a named function with one `event` parameter and stores it on this object. getWindow and
 * getDocument reach the window and page through `parent` properties, and subclasses supply the
 * window, document and channel URI getters.
 */
package com.briberia.icontrol.widget.js;

import com.briberia.icontrol.widget.KaleidoWidgetUI;
import com.briberia.icontrol.widget.model.GenericModel;

import java.net.URI;
import java.net.URISyntaxException;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public abstract class WidgetJs extends ICWScriptable {
	
	protected KaleidoWidgetUI ui;

	protected Function compileAndAdd(Context cx, String name, String script) {
		if (script == null || script.equals("")) return null;
		// E.g. name "onClick" and script "go()" compile to "function onClick(event) {\n go()\n}",
		// so the script can use `event` and `this`.
		String src = "function " + name + "(event) {\n" + script + "\n}";
		Function f = cx.compileFunction(this, src, name, 1, null);
		this.put(name, this, f);
		return f;
	}
	
	public Object getPeer() {
		return this.ui;
	}
	
	public abstract String getClassName();
	
	public abstract Window jsGet_window();
	
	protected Window getWindow() {
		Scriptable parent = (Scriptable) get("parent", this);
		return (Window) ScriptableObject.getProperty(parent, "window");
	}
	
	public abstract Document jsGet_document();
	
	protected Document getDocument() {
		// Expects the parent to be a Zone whose own parent is the Document; any other parent fails
		// on the cast.
		Zone parent = (Zone) get("parent", this);
		return (Document) ScriptableObject.getProperty(parent, "parent");
	}
	
	public void jsSet_channelUri(String uri) throws URISyntaxException {
		GenericModel model = ui.getModel();
		// The text goes straight to the URI constructor, so a malformed value throws
		// URISyntaxException; without a model nothing changes.
		if(model!=null) 
			model.setChannelURI(new URI(uri));
	}
	
	public abstract String jsGet_channelUri();
	
}
