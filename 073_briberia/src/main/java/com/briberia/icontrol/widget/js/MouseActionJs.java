/*
 * Script base for widgets that react to the mouse: setPeer stores the widget UI and compiles the
 * model's onClick, onMouseOver and onMouseOut script text into functions with those names on this
 * object. A Rhino context is entered for the compilation and always exited, and empty scripts
 * produce no function.
 */
package com.briberia.icontrol.widget.js;

import com.briberia.icontrol.widget.KaleidoWidgetUI;
import com.briberia.icontrol.widget.MouseActionModel;

import org.mozilla.javascript.Context;

public abstract class MouseActionJs extends WidgetJs {
	
	public void setPeer(Object ui) {
		this.ui = (KaleidoWidgetUI) ui;
		// The peer's model must be a MouseActionModel, or a ClassCastException is thrown here.
		MouseActionModel model = (MouseActionModel) this.ui.getModel();
		try {
			Context cx = Context.enter();
			compileAndAdd(cx, "onClick", model.getOnClick().getScript());
			compileAndAdd(cx, "onMouseOver", model.getOnMouseOver().getScript());
			compileAndAdd(cx, "onMouseOut", model.getOnMouseOut().getScript());			
		} finally {
			Context.exit();
		}
	}

}
