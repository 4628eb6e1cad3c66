/*
 * Script object "Cropping" that holds four edge values in a Cropping instance: the JavaScript
 * constructor sets left, top, right and bottom as floats, and the getters read them back.
 * setCropping stores a clone instead of the caller's instance, while getCropping returns the held
 * instance itself.
 */
package com.briberia.icontrol.widget.js;

import com.briberia.monako.data.decoder.Cropping;

import org.mozilla.javascript.ScriptableObject;

public class JsCropping extends ScriptableObject {
	
	private Cropping cropping = new Cropping();

	public void setCropping(Cropping cropping) {
		this.cropping = (Cropping) cropping.clone();
	}

	public Cropping getCropping() {
		return cropping;
	}
	
	public void jsConstructor(double left, double top, double right, double bottom) {
		cropping.setCropping((float) left, (float) top, (float) right, (float) bottom);
	}
	
	public float jsGet_left() {
		return cropping.getLeft();
	}
	
	public float jsGet_top() {
		return cropping.getTop();
	}

	public float jsGet_right() {
		return cropping.getRight();
	}

	public float jsGet_bottom() {
		return cropping.getBottom();
	}
	
	public String getClassName() {
		return "Cropping";
	}
}
