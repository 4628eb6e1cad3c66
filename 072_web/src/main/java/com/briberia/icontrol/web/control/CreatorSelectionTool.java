/*
 * Selection tool for a page editor: it turns mouse presses into handle resizing, figure dragging
 * or area selection, opens property dialogs on a double-click or Alt+Enter, shows a context menu
 * on a right click, and moves the selection with the arrow keys. For the mouse, mouseDown picks a
 * child tracker in privateMouseDown, mouseDrag forwards to it, and mouseUp finishes and clears it.
 * The view stays frozen between the press and the release. For the keys, the first arrow keyDown
 * of a held key records the start point in a KeyPressedUndoable, each repeat calls handleKey, and
 * keyUp stores the end point and resets the key state. The popup menu is built once, and its two
 * optional items are added or removed on every show to match the first selected figure.
 */
package com.briberia.icontrol.web.control;

import CH.ifa.draw.framework.DrawingView;
import CH.ifa.draw.framework.Figure;
import CH.ifa.draw.framework.FigureEnumeration;
import CH.ifa.draw.framework.Handle;
import CH.ifa.draw.framework.Tool;
import CH.ifa.draw.standard.DragTracker;
import CH.ifa.draw.standard.SelectionTool;
import CH.ifa.draw.util.Command;
import CH.ifa.draw.util.RedoCommand;
import CH.ifa.draw.util.UndoCommand;
import CH.ifa.draw.util.UndoableAdapter;
import CH.ifa.draw.util.UndoableCommand;
import CH.ifa.draw.util.UndoableHandle;

import com.briberia.icontrol.web.command.MyBringToFrontCommand;
import com.briberia.icontrol.web.command.MyCopyCommand;
import com.briberia.icontrol.web.command.MyCutCommand;
import com.briberia.icontrol.web.command.MyDeleteCommand;
import com.briberia.icontrol.web.command.MyDuplicateCommand;
import com.briberia.icontrol.web.command.MyGroupCommand;
import com.briberia.icontrol.web.command.MyPasteCommand;
import com.briberia.icontrol.web.command.MySendToBackCommand;
import com.briberia.icontrol.web.command.MyUngroupCommand;
import com.briberia.icontrol.web.command.PagePropertiesCommand;
import com.briberia.icontrol.web.command.SizeToFitCommand;
import com.briberia.icontrol.web.command.WidgetEditMode;
import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.figures.BackgroundFigure;
import com.briberia.icontrol.web.ui.MySelectAreaTracker;
import com.briberia.icontrol.web.util.MyUndoableTool;
import com.briberia.icontrol.web.util.Properties;
import com.briberia.icontrol.web.view.AlarmPanelView;
import com.briberia.icontrol.web.view.DropableDrawingView;
import com.briberia.icontrol.web.view.GenericView;
import com.briberia.icontrol.web.view.GroupFigureView;
import com.briberia.icontrol.web.view.WebCreatorDrawingView;
import com.briberia.icontrol.web.view.WidgetView;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JViewport;

public class CreatorSelectionTool extends SelectionTool implements Properties {
	/**
	 * Tracker that receives drag and release events between a mouse press and release; while it is
	 * non-null a gesture is in progress and privateMouseDown ignores further presses.
	 */
	private Tool fChild = null;
	private JPopupMenu mPopupMenu = null;
		
	/**
	 * determines if any key is Pressed
	 */
	private boolean keyIsPressedFlag = false;
	/**
	 * Key tracker created on the first arrow press of a held key; keyUp deactivates and clears it.
	 */
	private Tool toolHandle = null;

	/**
	 * specifies the original starting point before any keyPress event occurs
	 */
	private Point startPoint = null;

	/**
	 * specifies the step moves for the keyboard event
	 */
	private int stepX = 1;
	
	/**
	 * Both steps are 1, so a short press moves the selection 1 pixel and a press held for at least
	 * one second moves it MOVING_FACTOR (10) pixels.
	 */
	private int stepY = 1;

	/**
	 * Event timestamp of the first keyDown in a held-key sequence; -1 means no sequence is
	 * running, and keyUp sets it back to -1.
	 */
	private long keyPressStartTime = -1;

	/**
	 * specifies how many times the step moves when a key is Pressed for more
	 * than one second
	 */
	private final int MOVING_FACTOR = 10;

	/**
	 * Editor used to refresh the selection count after mouse and delete actions and to run page
	 * properties.
	 */
	private MirandaPageMaker pageMakerApp = null;

	/**
	 * Drawing coordinates where the popup was opened; the Properties entry looks up the figure at
	 * this spot rather than using the selection.
	 */
	private Point currentPopupLocation;

	/**
	 * Built in createPopupMenu and kept so getPopupMenu can add or remove them depending on the
	 * first selected figure.
	 */
	private JMenuItem editWidget;
	private JMenuItem sizeToFit;

	public CreatorSelectionTool(MirandaPageMaker app) {
		super(app);
		this.pageMakerApp = app;

	}

	protected Tool createAreaTracker() {
		return new MySelectAreaTracker(editor());
	}

	/**
	 * Order of choice: a handle under the cursor wins, then a figure; empty space or the
	 * background starts an area selection, which clears the old selection unless Ctrl is down.
	 */
	public void privateMouseDown(MouseEvent e, int x, int y) {
		if (fChild != null)
			return;
		// Frozen here and unfrozen in mouseUp; when a child already exists the method returns
		// before this, so no second freeze happens.
		view().freezeView();

		// normal processing if no CTRL and SHIFT mask
		Handle handle = view().findHandle(e.getX(), e.getY());
		if (handle != null) {
			fChild = createHandleTracker(view(), handle);
		} else {
			Figure figure = drawing().findFigure(e.getX(), e.getY());
			// if a figure is selected and not the whiteboard (enclosing panel)
			if (figure == null || figure instanceof BackgroundFigure) {
				if (!e.isControlDown())
					view().clearSelection();
				fChild = createAreaTracker();
			} else {
				fChild = createDragTracker(figure);
			}
		}
		// The child gets the press before activate, so its start point is set when it starts.
		fChild.mouseDown(e, x, y);
		fChild.activate();
	}

	public void mouseDown(MouseEvent e, int x, int y) {

		// consider double click
		if (e.getModifiers() == MouseEvent.BUTTON1_MASK) {
			// Double-click: a wait cursor is shown, and if a properties dialog opens the press
			// ends here without a tracker; otherwise the default cursor comes back and the normal
			// press follows.
			if (e.getClickCount() == 2) {

				// launching properties
				Figure figure = drawing().findFigure(e.getX(), e.getY());
				editor().view().setCursor(
						Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// A null figure also passes this test, but invokePropertiesWindow returns false
				// for it.
				if (!(figure instanceof BackgroundFigure))
					if (invokePropertiesWindow(figure)) {
						return;
					}
				editor().view().setCursor(
						Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
			privateMouseDown(e, x, y);
		}

		// embed the figure selection of the right button
		// consider the right mouse button as well
		if (e.getModifiers() == MouseEvent.BUTTON3_MASK) {
			Figure figure = drawing().findFigure(e.getX(), e.getY());
			if (figure != null && !(figure instanceof BackgroundFigure)) {
				if (!view().isFigureSelected(figure)) {
					view().clearSelection();
					view().addToSelection(figure);
				}
			} else {
				view().clearSelection();
			}
			showPopupMenu(e.getComponent(), x, y);
		}
		// Add or remove figures to/from selection vector when CTRL + left
		// button is Pressed.
		else if (e.getModifiers() == (InputEvent.CTRL_MASK | MouseEvent.BUTTON1_MASK)) {
			Figure figure = drawing().findFigure(e.getX(), e.getY());
			if (figure != null && !(figure instanceof BackgroundFigure)) {
				boolean found = false;
				FigureEnumeration enumeration = view().selectionElements();
				while (enumeration.hasMoreElements()) {
					// Membership is tested by equal display boxes, not identity, so another
					// selected figure with the same bounds also counts as found.
					if (enumeration.nextFigure().displayBox().equals(
							figure.displayBox())) {
						found = true;
						break;
					}
				}
				if (found) {
					view().removeFromSelection(figure);
				} else {
					view().addToSelection(figure);
				}
			}
		}
		pageMakerApp.displayFigureSelectionCount();
	}

	/**
	 * Returns true only when the figure is a GenericView that supplies a non-null dialog; the
	 * dialog is centered on the screen and the cursor is reset before it is shown.
	 */
	public boolean invokePropertiesWindow(Figure figure) {
		if (figure != null && figure instanceof GenericView) {
			GenericView view = (GenericView) figure;
			JDialog frame = view.getPropertiesFrame((MirandaPageMaker) editor());
			if (frame == null) {
				return false;
			} else {
				frame.setResizable(true);
				frame.pack();
				frame.setLocationRelativeTo(null);
				editor().view().setCursor(
						Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				frame.setVisible(true);
				return true;
			}

		} else {
			return false;
		}
	}

	public void mouseMove(MouseEvent evt, int x, int y) {
		Figure figure = view().drawing().findFigure(x, y);
		// Over the background the default cursor is set instead of the superclass's cursor
		// handling.
		if (figure instanceof BackgroundFigure) {
			view().setCursor(Cursor.getDefaultCursor());
		} else
			super.mouseMove(evt, x, y);
	}

	public void mouseDrag(MouseEvent e, int x, int y) {
		if (fChild != null) {
			fChild.mouseDrag(e, x, y);
		}
	}

	public void mouseUp(MouseEvent e, int x, int y) {
		// Unfrozen on every release, even when no child tracker was started.
		view().unfreezeView();
		if (fChild != null) {
			fChild.mouseUp(e, x, y);
			fChild.deactivate();
			fChild = null;
		}
		pageMakerApp.displayFigureSelectionCount();
	}

	protected Tool createHandleTracker(DrawingView view, Handle h) {
		// The handle is wrapped in UndoableHandle so a resize can be undone.
		return new MyHandleTracker(editor(), new UndoableHandle(h, view));
	}

	protected Tool createDragTracker(Figure f) {
		MyUndoableTool undoable = new MyUndoableTool(new DragTracker(editor(), f));
		return undoable;
	}

	/**
	 * Adjusts point coordinates by adding up offsets until coming to the panel
	 * where the drawingView is located. <br>
	 * It stops when it comes to the modelhandle between the background pane and
	 * the drawingView (instance of DropableDrawingView).
	 * 
	 * @param comp -
	 *            the component to begin with
	 * @param pt
	 *            the point to correct
	 */
	private void adjustOffsets(Component comp, Point pt) {
		// Walks up the parent chain: a viewport subtracts its scroll position, a
		// DropableDrawingView adds nothing, and any other component adds its location. Example:
		// (100,50) under a viewport scrolled to (0,30) becomes (100,20), then a parent panel at
		// (10,40) makes it (110,60).
		if (comp != null) {
			if (comp instanceof JViewport) {
				pt.x -= ((JViewport) comp).getViewPosition().x;
				pt.y -= ((JViewport) comp).getViewPosition().y;
			} else if (!(comp instanceof DropableDrawingView)) {
				Point offset = comp.getLocation();
				pt.translate(offset.x, offset.y);
			}
			adjustOffsets(comp.getParent(), pt);
		}
	}

	/**
	 * Shows the popup menu at the given location of the component
	 * 
	 * @param comp
	 *            the invoking component
	 * @param x
	 *            the horizontal position
	 * @param y
	 *            the vertical position
	 */
	protected void showPopupMenu(Component comp, int x, int y) {
		JPopupMenu menu = getPopupMenu();
		// Enabling is refreshed from the commands' isExecutable before every show.
		checkEnabled(menu);
		currentPopupLocation = new Point(x, y);
		Point topLeft = new Point(x, y);
		// Offsets start at the invoker's parent, so the invoker's own location is not added.
		adjustOffsets(comp.getParent(), topLeft);
		menu.setLocation(topLeft);
		menu.setInvoker(comp);
		menu.setVisible(true);
	}

	public JPopupMenu getPopupMenu() {
		if (mPopupMenu == null) {
			// Built lazily on the first call and reused afterwards.
			mPopupMenu = createPopupMenu();
		}

		Vector selectionVector = view().selection();
		Object selectedObject = null;
		if (selectionVector.size() > 0) {
			selectedObject = selectionVector.firstElement();
		}

		if (selectedObject instanceof AlarmPanelView) {
			// Swing's add moves an item that is already present to the end, and remove does
			// nothing if the item is absent, so repeated calls leave at most one copy of each
			// optional item.
			mPopupMenu.add(sizeToFit);
		} else {
			mPopupMenu.remove(sizeToFit);
		}
		if (selectedObject instanceof WidgetView) {
			mPopupMenu.add(editWidget);
		} else {
			mPopupMenu.remove(editWidget);
		}

		return mPopupMenu;
	}

	/**
	 * Command entries go through getPopupMenuAction, so each one runs inside an UndoableCommand
	 * and is enabled by its command's isExecutable.
	 */
	private JPopupMenu createPopupMenu() {
		JPopupMenu popup = new JPopupMenu();
		final MirandaPageMaker editor = (MirandaPageMaker) editor();

		popup.add(getPopupMenuAction("Cut", "cut.gif", new MyCutCommand("Cut",
				editor)));
		popup.add(getPopupMenuAction("Copy", "copy.gif", new MyCopyCommand(
				"Copy", editor)));
		popup.add(getPopupMenuAction("Paste", "paste.gif", new MyPasteCommand(
				"Paste", editor)));
		popup.add(getPopupMenuAction("Duplicate", "blank.gif",
				new MyDuplicateCommand("Duplicate", editor)));

		popup.addSeparator();
		// add the undo and redo commands
		popup.add(getPopupMenuAction("Undo", "undo.gif", new UndoCommand("Undo",
				editor)));
		popup.add(getPopupMenuAction("Redo", "redo.gif", new RedoCommand("Redo",
				editor)));
		popup.addSeparator();

		popup.add(getPopupMenuAction("Group", "group.gif", new MyGroupCommand(
				"Group", editor)));

		popup.add(getPopupMenuAction("Ungroup", "ungroup.gif",
				new MyUngroupCommand("Ungroup", editor)));

		popup.addSeparator();

		popup.add(getPopupMenuAction("Send to back", "back.gif",
				new MySendToBackCommand("Send to back", editor)));

		popup.add(getPopupMenuAction("Bring to front", "front.gif",
				new MyBringToFrontCommand("Bring to front", editor)));

		popup.addSeparator();

		popup.add(new PopupAction("Properties...") {
			public void actionPerformed(ActionEvent e) {

				Figure figure = drawing().findFigure(currentPopupLocation.x,
						currentPopupLocation.y);

				// in case of clicking onto the whiteboard
				// fall back to the drawing itself
				if (figure instanceof BackgroundFigure || figure == null) {
					// With no figure or the background at the popup spot, the drawing itself is
					// tried and gets a dialog only if it is a GenericView.
					figure = (Figure) drawing();
				}

				if (figure instanceof GenericView) {
					invokePropertiesWindow(figure);
				}
			}

			// disabled only for figure groups
			public boolean isExecutable() {
				// Only the first selected figure is checked: groups disable the entry, and an
				// empty selection leaves it enabled; the WidgetView test comes first, so a figure
				// that is both is enabled.
				Figure figure = null;
				FigureEnumeration figs = view().selectionElements();
				if (figs.hasMoreElements()) {
					figure = (figs.nextFigure());
				}
				if (figure instanceof WidgetView) {
					return true;
				} else if (figure instanceof GroupFigureView) {
					return false;
				} else {
					return true;
				}
			}
		});
		sizeToFit = new JMenuItem(getPopupMenuAction("Size to fit contents",
				"blank.gif", new SizeToFitCommand("Size to fit contents",
						editor)));
		popup.add(sizeToFit);
		editWidget = new JMenuItem(getPopupMenuAction("Edit widget",
				"blank.gif", new WidgetEditMode("Edit widget", editor)));
		popup.add(editWidget);
		popup.setLightWeightPopupEnabled(true);
		return popup;
	}

	public PopupAction getPopupMenuAction(String title, String nifcon,
			final Command cmd) {
		// The icon is loaded from the classpath folder of shortcut icons, using the given file
		// name.
		ImageIcon icon = new ImageIcon(
				getClass()
						.getResource(
								"/com/briberia/icontrol/web/images/shortcutIcons/" + nifcon));
		return new PopupAction(title, icon) {

			public void actionPerformed(ActionEvent e) {

				// A new UndoableCommand wraps the shared command on each run.
				new UndoableCommand(cmd).execute();
			}

			public boolean isExecutable() {
				return cmd.isExecutable();

			}

		};
	}

	public synchronized void checkEnabled(JPopupMenu menu) {
		for (int i = 0; i < menu.getComponentCount(); i++) {
			if (menu.getComponent(i) instanceof JMenuItem) {
				JMenuItem mi = (JMenuItem) menu.getComponent(i);
				// Only items whose action is a PopupAction are touched; other entries keep their
				// enabled state.
				if (mi.getAction() instanceof PopupAction) {
					PopupAction action = (PopupAction) mi.getAction();
					mi.setEnabled(action.isExecutable());
				}

			}
		}
	}

	/**
	 * Handles delete and arrow keys
	 */
	public void keyDown(KeyEvent evt, int key) {
		if ((key == KeyEvent.VK_DELETE) || (key == KeyEvent.VK_BACK_SPACE)) {
			// Delete and Backspace both remove the selection through an undoable command.
			Command cmd = new UndoableCommand(new MyDeleteCommand("Delete",
					editor()));
			cmd.execute();
			pageMakerApp.displayFigureSelectionCount();

		} else if ((key == KeyEvent.VK_DOWN) || (key == KeyEvent.VK_UP)
				|| (key == KeyEvent.VK_RIGHT) || (key == KeyEvent.VK_LEFT)) {
			// The arrow branch runs only when no modifier bits outside CTRL_DOWN_MASK are set.
			if ((evt.getModifiers() & (~InputEvent.CTRL_DOWN_MASK)) == 0) {
				boolean faster = false;

				if (keyPressStartTime == -1)
					keyPressStartTime = evt.getWhen();

				// Example: first event at time t, a repeat at t+1200 ms gives faster, so the step
				// grows from 1 to 10.
				if ((evt.getWhen() - keyPressStartTime) >= 1000)
					faster = true;

				// Only the first event of a held key creates the tracker and records the start
				// point; repeats only move the selection.
				if (!keyIsPressedFlag) {
					toolHandle = createKeyTracker();
					toolHandle.activate();
					privateKeyDown(evt, key);

					keyIsPressedFlag = true;
				}
				handleKey(key, faster);
			}
		}
	}

	protected Tool createKeyTracker() {
		// Wraps this tool for undo, with activate overridden to do nothing, so the activate call
		// in keyDown has no effect on it.
		return new MyUndoableTool(this) {
			public void activate() {
			}
		};
	}

	/**
	 * Freezes the view and marks the initial point before keyboard event
	 */
	private void privateKeyDown(KeyEvent e, int key) {
		view().freezeView();
		startPoint = getMinimumValuePoint();

		// With an empty selection getMinimumValuePoint returns MAX_VALUE in both coordinates, and
		// then no undo activity is created.
		if ((startPoint.x < Integer.MAX_VALUE)
				&& (startPoint.y < Integer.MAX_VALUE)) {
			setUndoActivity(new KeyPressedUndoable(view(), startPoint));
			getUndoActivity().setAffectedFigures(view().selectionElements());
		}
	}

	public void keyUp(KeyEvent e) {
		int key = e.getKeyCode();
		view().unfreezeView();

		if ((key == KeyEvent.VK_DOWN) || (key == KeyEvent.VK_UP)
				|| (key == KeyEvent.VK_RIGHT) || (key == KeyEvent.VK_LEFT)) {
			Point endPoint = getMinimumValuePoint();

			// The end point is stored on the undo activity so undo and redo know how far the
			// selection moved.
			if (getUndoActivity() != null)
				((KeyPressedUndoable) getUndoActivity()).setEndPoint(endPoint);

			// the key tracker only exists if keyDown accepted the key
			if (toolHandle != null)
				toolHandle.deactivate();
			toolHandle = null;
			startPoint = null;
			keyIsPressedFlag = false;
			keyPressStartTime = -1;
		}else if(key == KeyEvent.VK_ENTER && e.getModifiers() == KeyEvent.ALT_MASK){
			Vector selectedFigures = ((WebCreatorDrawingView)view()).selection();
			if(selectedFigures.size() >0){
				Figure firstFigure = (Figure)selectedFigures.get(0);
				invokePropertiesWindow(firstFigure);
			}else{
				PagePropertiesCommand pageProperties = new PagePropertiesCommand(
						"Page properties", pageMakerApp);
				pageProperties.execute();
			}
		}

	}

	/**
	 * @return minimum position (x,y) of the selected figures.
	 */
	private Point getMinimumValuePoint() {
		// Example: display boxes at (10,40) and (30,20) give (10,20); x and y are minimized
		// separately, so the point may be no figure's corner.
		FigureEnumeration fe = view().selectionElements();
		int x = Integer.MAX_VALUE;
		int y = Integer.MAX_VALUE;

		while ((fe != null) && fe.hasMoreElements()) {
			Figure figure = fe.nextFigure();
			int tempX = (int) figure.displayBox().getMinX();
			int tempY = (int) figure.displayBox().getMinY();
			x = ((tempX < x) ? tempX : x);
			y = ((tempY < y) ? tempY : y);
		}
		Point minPoint = new Point(x, y);

		return minPoint;
	}

	protected void handleKey(int key, boolean fasterFlag) {
		int dx = 0, dy = 0;

		// Example: RIGHT held for a second gives dx = 1 * 10 = 10; UP with a short press gives dy
		// = -1.
		switch (key) {
		case KeyEvent.VK_RIGHT:
			dx = (fasterFlag) ? (stepX * MOVING_FACTOR) : stepX;
			break;

		case KeyEvent.VK_LEFT:

			dx = (fasterFlag) ? (-stepX * MOVING_FACTOR) : -stepY;
			break;
		case KeyEvent.VK_UP:
			dy = (fasterFlag) ? (-stepY * MOVING_FACTOR) : -stepY;
			break;

		case KeyEvent.VK_DOWN:

			dy = (fasterFlag) ? (stepY * MOVING_FACTOR) : stepY;
			break;
		}
		moveSelection(dx, dy);
	}

	/**
	 * This method is used by the key-moving mechanism. It performs the move on
	 * the DrawingView, by changing the position of selected figures and
	 * checking the damaged area of the view.
	 * 
	 * 
	 * @param dx
	 *            the horizontal value to be added to the figure's current
	 *            position
	 * @param dy
	 *            the vertical value to be added to the figure's current
	 *            position
	 */
	private void moveSelection(int dx, int dy) {
		WebCreatorDrawingView wc = (WebCreatorDrawingView) view();
		FigureEnumeration figures = (wc).selectionElements();

		while (figures.hasMoreElements()) {
			figures.nextFigure().moveBy(dx, dy);
		}
		((WebCreatorDrawingView) view()).checkDamage();
	}

	/**
	 * Popup menu action that tells whether it can be executed.
	 */
	private abstract class PopupAction extends AbstractAction implements
			ExecutableAction {
		public PopupAction(String title) {
			super(title);
		}

		public PopupAction(String title, Icon icon) {
			super(title, icon);
		}
	}

	/**
	 * Lets checkEnabled ask a popup action whether it can run.
	 */
	private interface ExecutableAction {
		public boolean isExecutable();
	}

	/**
	 * To handle the undoable parts of the key pressed command.
	 */
	private static class KeyPressedUndoable extends UndoableAdapter {
		/**
		 * Top-left of the selection at the first arrow press; endPoint is taken at release.
		 * Example: start (10,20), end (15,20): undo moves by (-5,0), redo by (5,0).
		 */
		private Point originalPt;

		private Point endPoint;

		/**
		 * True after an undo and false after a redo, so redo is only offered right after an undo.
		 */
		private boolean redoable;

		public KeyPressedUndoable(DrawingView newDrawingView,
				Point originalPoint) {
			super(newDrawingView);
			this.originalPt = originalPoint;
			redoable = false;
		}

		public boolean isUndoable() {
			// Compares references, not coordinates; getMinimumValuePoint builds a new Point on
			// each call, so this is true whenever the two points are separate objects.
			return (originalPt != endPoint);
		}

		public boolean isRedoable() {
			return redoable;
		}

		public boolean undo() {
			if (!super.undo()) {
				return false;
			}

			moveAffectedFigures(originalPt, endPoint);
			redoable = true;
			return true;
		}

		public boolean redo() {
			if (!super.redo()) {
				return false;
			}

			moveAffectedFigures(endPoint, originalPt);
			redoable = false;
			return true;
		}

		public void setEndPoint(Point p) {
			this.endPoint = p;
		}

		public void moveAffectedFigures(Point startPoint, Point endPoint) {
			// Moves each affected figure by startPoint minus endPoint; undo and redo pass the two
			// points in opposite order.
			FigureEnumeration f = getAffectedFigures();

			while (f.hasMoreElements()) {
				f.nextFigure().moveBy(startPoint.x - endPoint.x,
						startPoint.y - endPoint.y);
			}
		}
	}
}
