package com.briberia.icontrol.web.creator;

import CH.ifa.draw.framework.Drawing;
import CH.ifa.draw.util.UndoManager;

import com.briberia.icontrol.web.figures.BackgroundFigure;
import com.briberia.icontrol.web.view.WebCreatorDrawingView;

import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;

/**
 * The internal frame of one page of the creator: it holds the page's view, its own undo history
 * and the page's background figure.
 */
public class MyMDI_InternalFrame extends JInternalFrame {

	private WebCreatorDrawingView drawingView;
	private UndoManager undoManager;
	private BackgroundFigure backgroundFigure;

	/**
	 * @param icon class path resource of the frame icon; no icon is set when it is missing
	 */
	public MyMDI_InternalFrame(String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable, String icon) {
		super(title, resizable, closable, maximizable, iconifiable);
		if (icon != null) {
			URL url = getClass().getResource(icon);
			if (url != null) {
				setFrameIcon(new ImageIcon(url));
			}
		}
	}

	public void setDrawingView(WebCreatorDrawingView view) {
		drawingView = view;
	}

	public WebCreatorDrawingView getDrawingView() {
		return drawingView;
	}

	public Drawing getDrawing() {
		return drawingView == null ? null : drawingView.drawing();
	}

	public void setUndoManager(UndoManager manager) {
		undoManager = manager;
	}

	public UndoManager getUndoManager() {
		return undoManager;
	}

	public void setBackgroundFigure(BackgroundFigure figure) {
		backgroundFigure = figure;
	}

	public BackgroundFigure getBackgroundFigure() {
		return backgroundFigure;
	}
}
