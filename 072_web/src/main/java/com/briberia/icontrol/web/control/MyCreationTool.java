package com.briberia.icontrol.web.control;

import CH.ifa.draw.framework.DrawingEditor;
import CH.ifa.draw.framework.Figure;
import CH.ifa.draw.framework.JHotDrawRuntimeException;
import CH.ifa.draw.standard.AbstractTool;
import CH.ifa.draw.standard.SingleFigureEnumerator;
import CH.ifa.draw.util.Undoable;

import com.briberia.icontrol.web.command.MyPasteCommand;
import com.briberia.icontrol.web.model.MyStandardDrawing;
import com.briberia.icontrol.web.view.ClockView;
import com.briberia.icontrol.web.view.DropableDrawingView;
import com.briberia.icontrol.web.view.GenericView;
import com.briberia.icontrol.web.view.PlayerView;
import com.briberia.icontrol.web.view.VTRView;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

/**
 * Clones a prototype on mouse down, sizes it by dragging with a dashed XOR outline, and hands
 * control back to the editor on mouse up.
 */
public class MyCreationTool extends AbstractTool {
	// shows the anchor point
	private Point fAnchorPoint;

	// the last created figure
	private Figure fCreatedFigure;

	/**
	 * Figure returned by view().add, which may differ from the clone. Later display box changes
	 * and removal use this one.
	 */
	private Figure myAddedFigure;

	// the prototype that is added to the drawing on mouse down
	private Figure fPrototype;

	private Rectangle figureRect = null;

	public MyCreationTool(DrawingEditor newDrawingEditor,
			Figure prototype) {
		super(newDrawingEditor);
		fPrototype = prototype;
	}

	protected MyCreationTool(DrawingEditor newDrawingEditor) {
		super(newDrawingEditor);
		fPrototype = null; // clients must instantiate one themselves
	}

	/**
	 * Activates the tool for the given view. Sets the cursor to the crosshair
	 * Cursor.
	 */
	public void activate() {
		super.activate();
		if (isUsable()) {
			view().setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		}
	}

	public void mouseDown(MouseEvent e, int x, int y) {
		// Any press other than a plain left click ends the tool without creating a figure.
		if (e.getModifiers() == MouseEvent.BUTTON1_MASK) {
			fAnchorPoint = new Point(x, y);
			setCreatedFigure(createFigure());
			setAddedFigure(view().add(getCreatedFigure()));
			// Starts zero-sized at the anchor. mouseUp sets the real box.
			getAddedFigure().displayBox(fAnchorPoint, fAnchorPoint);
			view().checkDamage();
			getCreatedFigure().draw(editor().view().getGraphics());
		} else {
			editor().toolDone();
		}
	}

	/**
	 * Creates a new instance of a figure that is added to the drawing. Use this
	 * operation to change the objects that are added to the drawing.
	 */
	protected Figure createFigure() {
		if (fPrototype == null) {
			throw new JHotDrawRuntimeException("No protoype defined");
		}

		// The clone gets a free ID from the drawing, which is then registered so later figures do
		// not reuse it.
		Figure f = (Figure) fPrototype.clone();
		MyStandardDrawing.setID(f,((MyStandardDrawing)editor().view().drawing()).getAvailableID(f));
		((MyStandardDrawing)editor().view().drawing()).addID(f);
		return f;

	}

	/**
	 * This is called to signal a mouse drag operation. Dragging the cursor
	 * defines the size of the new figure
	 */
	public void mouseDrag(MouseEvent e, int x, int y) {
		DropableDrawingView view = (DropableDrawingView) e.getSource();
		float[] dash = { 3 };
		BasicStroke dashed = new BasicStroke(1, BasicStroke.CAP_BUTT,
				BasicStroke.JOIN_MITER, 3, dash, 0);
		Graphics2D g2 = (Graphics2D) view.getGraphics();
		// XOR mode makes a second drawing of the same outline erase it. The repaint also clears
		// earlier outlines.
		g2.setXORMode(view().getBackground());
		g2.setColor(Color.black);
		g2.setStroke(dashed);

		// Player, VTR and clock views keep their default aspect ratio, so height follows width. A
		// 200x150 default dragged 100 wide gets height 75.
		if (fCreatedFigure instanceof PlayerView
				|| fCreatedFigure instanceof VTRView
				|| fCreatedFigure instanceof ClockView) {
			GenericView player = (GenericView) fCreatedFigure;
			Dimension d = player.getDefaultSize();
			figureRect = new Rectangle(fAnchorPoint.x, fAnchorPoint.y, x
					- fAnchorPoint.x, (d.height * (x - fAnchorPoint.x))
					/ d.width);

		} else {

			// Width and height are negative when dragging up or left of the anchor.
			figureRect = new Rectangle(fAnchorPoint.x, fAnchorPoint.y, x
					- fAnchorPoint.x, y - fAnchorPoint.y);

		}

		g2.drawRect(figureRect.x, figureRect.y, figureRect.width,
				figureRect.height);
		view.repaint();
	}

	/**
	 * This is called to signal a mouse up operation. Graphic objects add their
	 * content always beginning from the left upper corner of the drawn space
	 * i.e regardless of whether the mouse was dragged the left upper corner or
	 * the lower upper corner
	 */
	public void mouseUp(MouseEvent e, int x, int y) {
		Point place = new Point(x, y);
		// Only GenericView figures are sized here. Others keep the zero-size box from mouseDown.
		if (fCreatedFigure instanceof GenericView) {
			GenericView player = (GenericView) fCreatedFigure;
			// A click without movement uses the default size from the anchor.
			if (place.equals(fAnchorPoint)) {
				// default width and height
				Dimension d = player.getDefaultSize();
				getAddedFigure().displayBox(fAnchorPoint,
						new Point(fAnchorPoint.x + d.width,
								fAnchorPoint.y + d.height));
			} else {
				int width = 0;
				int height = 0;
				figureRect = new Rectangle(
						Math.min(figureRect.x, figureRect.x + figureRect.width),
						Math.min(figureRect.y, figureRect.y + figureRect.height),
						Math.abs(figureRect.width), Math.abs(figureRect.height));
				// setting the width of the figure being dragged
				if (figureRect.width < player.getMinimumSize().width) {
					width = player.getMinimumSize().width;
				} else {
					width = figureRect.width;
				}
				// setting the height of the figure being dragged
				if (figureRect.height < player.getMinimumSize().height) {
					height = player.getMinimumSize().height;
				} else {
					height = figureRect.height;
				}
				getAddedFigure().displayBox(figureRect.getLocation(),
						new Point(figureRect.x + width, figureRect.y + height));
			}
			view().checkDamage();
			getCreatedFigure().draw(editor().view().getGraphics());
		}

		// An empty figure is removed and leaves no undo entry. Otherwise the added figure is
		// recorded so its creation can be undone.
		if (getCreatedFigure().isEmpty()) {
			drawing().remove(getAddedFigure());
			setUndoActivity(null);
		} else {
			setUndoActivity(createUndoActivity());
			getUndoActivity().setAffectedFigures(
					new SingleFigureEnumerator(getAddedFigure()));
		}
		// Cleared before toolDone, so the tool holds no figure once the editor takes over.
		setCreatedFigure(null);
		setAddedFigure(null);
		editor().toolDone();
	}

	protected Figure getCreatedFigure() {
		return fCreatedFigure;
	}

	private void setCreatedFigure(Figure newCreatedFigure) {
		fCreatedFigure = newCreatedFigure;
	}

	protected Figure getAddedFigure() {
		return myAddedFigure;
	}

	private void setAddedFigure(Figure newAddedFigure) {
		myAddedFigure = newAddedFigure;
	}

	protected Undoable createUndoActivity() {
		// Creation is undone with the same activity the paste command uses.
		return new MyPasteCommand.UndoActivity(view());
	}

	protected Point getAnchorPoint() {
		return fAnchorPoint;
	}
}
