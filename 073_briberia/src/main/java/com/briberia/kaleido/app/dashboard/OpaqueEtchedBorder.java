/*
 * Extends Swing's EtchedBorder and keeps all four of its constructors, so it can stand in for any
 * EtchedBorder. It overrides both overloads of each color getter, with and without a component, so
 * callers of either form see the same adjusted color. Each override first asks the superclass for
 * its color and then adjusts only that value.
 */
package com.briberia.kaleido.app.dashboard;

import com.briberia.commons.ui.TransparencyHelper;

import java.awt.Color;
import java.awt.Component;

import javax.swing.border.EtchedBorder;

/**
 * Etched border whose highlight and shadow colors are passed through
 * TransparencyHelper before being returned.
 */
public class OpaqueEtchedBorder extends EtchedBorder {
	public OpaqueEtchedBorder() {
		super();
	}

	public OpaqueEtchedBorder(Color highlight, Color shadow) {
		super(highlight, shadow);
	}

	public OpaqueEtchedBorder(int etchType, Color highlight, Color shadow) {
		super(etchType, highlight, shadow);
	}

	public OpaqueEtchedBorder(int etchType) {
		super(etchType);
	}

	@Override
	public Color getShadowColor() {
		Color color = super.getShadowColor();
		return TransparencyHelper.computeTransparency(color, 0);
	}

	@Override
	public Color getShadowColor(Component aC) {
		Color color = super.getShadowColor(aC);
		return TransparencyHelper.computeTransparency(color, 0);
	}

	@Override
	public Color getHighlightColor() {
		Color color = super.getHighlightColor();
		return TransparencyHelper.computeTransparency(color, 0);
	}

	@Override
	public Color getHighlightColor(Component aC) {
		Color color = super.getHighlightColor(aC);
		return TransparencyHelper.computeTransparency(color, 0);
	}
}
