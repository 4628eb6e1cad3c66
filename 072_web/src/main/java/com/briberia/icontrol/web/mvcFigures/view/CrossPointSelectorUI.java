/*
 * A figure whose image follows the model's selection status; it registers its own mouse listener
 * and removes it again in clean().
 */
package com.briberia.icontrol.web.mvcFigures.view;

import com.briberia.icontrol.web.mvcFigures.event.CrossPointSelectorUIListener;
import com.briberia.icontrol.web.mvcFigures.model.CrossPointSelectorModel;

import java.net.URL;

/**
 * @see FigureUI
 */
public class CrossPointSelectorUI extends FigureUI {
	
	protected CrossPointSelectorUIListener crossPointSelectorUIListener = new CrossPointSelectorUIListener();

	public CrossPointSelectorUI() {
		addMouseListener(crossPointSelectorUIListener);
		setOpaque(false);
	}

	public URL getImage2Display() {
		// The cast requires initialize() to have been given a CrossPointSelectorModel.
		CrossPointSelectorModel model = (CrossPointSelectorModel) this.model;
		switch (model.getSelectedStatus()) {
		case 10:
			return model.getSelectedImage();
		case 30:
			return model.getNonSelectedImage();
		// Any status other than 10 or 30 shows the non-responding image.
		default:
			return model.getNonRespondingImage();
		}
	}
	
	public void clean() {
		super.clean();
		removeMouseListener(crossPointSelectorUIListener);
	}
}
