package com.briberia.icontrol.web.creator;

import CH.ifa.draw.framework.Drawing;
import CH.ifa.draw.framework.DrawingEditor;
import CH.ifa.draw.framework.DrawingView;
import CH.ifa.draw.framework.FigureEnumeration;
import CH.ifa.draw.framework.Tool;
import CH.ifa.draw.standard.NullDrawingView;
import CH.ifa.draw.standard.SelectionTool;
import CH.ifa.draw.util.Iconkit;
import CH.ifa.draw.util.PaletteButton;
import CH.ifa.draw.util.PaletteListener;
import CH.ifa.draw.util.StandardStorageFormat;
import CH.ifa.draw.util.UndoManager;

import com.briberia.icontrol.web.model.MyStandardDrawing;
import com.briberia.icontrol.web.site.Site;
import com.briberia.icontrol.web.util.MyCommandMenu;
import com.briberia.icontrol.web.util.MyStandardStorageFormat;
import com.briberia.icontrol.web.view.DropableDrawingView;
import com.briberia.icontrol.web.view.WebCreatorDrawingView;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.MenuElement;

/**
 * The main window of the creator: it holds the current view, the current tool and the tool
 * palette, the status line, and the site being edited. Subclasses lay the window out (open),
 * and add the menus and tools.
 */
public abstract class MyDrawApplication extends JFrame implements DrawingEditor, PaletteListener {

	/** The site being edited; one per program. */
	public static Site site;

	private static MyDrawApplication application;

	protected Iconkit fIconkit;
	protected DrawingView fView;
	protected JTextField fStatusLine;
	protected JTextField cursorPosition;
	protected StandardStorageFormat fStorageFormatManager;
	protected MyToolButton fDefaultToolButton;

	private Tool fTool;
	private MyToolButton fSelectedToolButton;
	private UndoManager fUndoManager = new UndoManager();
	private String fApplicationName;

	public MyDrawApplication(String title) {
		super(title);
		fApplicationName = title;
		application = this;
		fView = createInitialDrawingView();
	}

	public static Site getSite() {
		return site;
	}

	/** The view of the creator's current page, or null when no page is open. */
	public static WebCreatorDrawingView getView() {
		if (application == null || !(application.view() instanceof WebCreatorDrawingView)) {
			return null;
		}
		return (WebCreatorDrawingView) application.view();
	}

	public String getApplicationName() {
		return fApplicationName;
	}

	protected DrawingView createInitialDrawingView() {
		return NullDrawingView.getManagedDrawingView(this);
	}

	protected Drawing createDrawing() {
		return new MyStandardDrawing();
	}

	/** A view for a page (".mpf") or a widget (".mwf"), as large as the screen. */
	protected DropableDrawingView createDrawingView(String pageType) {
		Dimension d = getToolkit().getScreenSize();
		return new DropableDrawingView(this, d.width, d.height);
	}

	/** The view in a scroll pane. */
	public JComponent createContents(DropableDrawingView view) {
		JScrollPane sp = new JScrollPane(view);
		sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		sp.getVerticalScrollBar().setUnitIncrement(16);
		sp.getHorizontalScrollBar().setUnitIncrement(16);
		return sp;
	}

	/** Starts with no page: the null view, and the selection tool. */
	protected void initDrawing() {
		setView(createInitialDrawingView());
		toolDone();
	}

	protected Rectangle defaultBounds() {
		return new Rectangle(0, 0, 1024, 768);
	}

	protected StandardStorageFormat createStorageFormatManager() {
		return new MyStandardStorageFormat();
	}

	protected JToolBar createToolPalette() {
		JToolBar palette = new JToolBar();
		palette.setBackground(Color.lightGray);
		return palette;
	}

	/** Adds the selection tool, the default tool to which every other tool returns. */
	protected void createTools(JToolBar palette) {
		fDefaultToolButton = createToolButton("/com/briberia/icontrol/web/images/toolbarIcons/arrow", "Selection tool", createSelectionTool());
		palette.add(fDefaultToolButton);
	}

	protected Tool createSelectionTool() {
		return new SelectionTool(this);
	}

	protected MyToolButton createToolButton(String iconName, String toolName, Tool tool) {
		return new MyToolButton(this, iconName, toolName, tool);
	}

	protected JTextField createStatusLine() {
		JTextField field = new JTextField("No page");
		field.setEditable(false);
		return field;
	}

	protected JTextField createCursorPosition() {
		JTextField field = new JTextField(14);
		field.setEditable(false);
		return field;
	}

	/** Shows how many figures are selected in the current view. */
	public void displayFigureSelectionCount() {
		if (cursorPosition != null) {
			int n = view() == null ? 0 : view().selectionCount();
			cursorPosition.setText(n + (n == 1 ? " figure selected" : " figures selected"));
		}
	}

	protected void addListeners() {
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent event) {
				exit();
			}
		});
	}

	/** Ends the program. */
	public void exit() {
		setVisible(false);
		dispose();
		System.exit(0);
	}

	/** Prints the current view on one page. */
	public void print() {
		if (view() == null || !view().isInteractive()) {
			return;
		}
		PrintJob printJob = getToolkit().getPrintJob(this, getApplicationName(), null);
		if (printJob != null) {
			Graphics pg = printJob.getGraphics();
			if (pg != null) {
				((Component) view()).printAll(pg);
				pg.dispose();
			}
			printJob.end();
		}
	}

	/** A menu of colours that sets the attribute (such as FillColor) of the selected figures. */
	protected JMenu createColorMenu(String title, final String attribute) {
		JMenu menu = new JMenu(title);
		String[] names = { "Black", "Blue", "Gray", "Green", "Red", "White", "Yellow" };
		Color[] colors = { Color.black, Color.blue, Color.gray, Color.green, Color.red, Color.white, Color.yellow };
		for (int i = 0; i < names.length; i++) {
			final Color color = colors[i];
			JMenuItem item = new JMenuItem(names[i]);
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					FigureEnumeration fe = view().selectionElements();
					while (fe.hasMoreElements()) {
						fe.nextFigure().setAttribute(attribute, color);
					}
					view().checkDamage();
				}
			});
			menu.add(item);
		}
		return menu;
	}

	public DrawingView view() {
		return fView;
	}

	public DrawingView[] views() {
		return new DrawingView[] { view() };
	}

	protected void setView(DrawingView newView) {
		fView = newView;
		figureSelectionChanged(newView);
	}

	public Tool tool() {
		return fTool;
	}

	/** The current tool is done: the default tool takes over. */
	public void toolDone() {
		if (fDefaultToolButton != null) {
			setTool(fDefaultToolButton.tool(), fDefaultToolButton.name());
			setSelected(fDefaultToolButton);
		}
	}

	private void setTool(Tool t, String name) {
		if (fTool == t) {
			return;
		}
		if (fTool != null) {
			fTool.deactivate();
		}
		fTool = t;
		if (fTool != null) {
			showStatus(name);
			fTool.activate();
		}
	}

	private void setSelected(MyToolButton button) {
		if (fSelectedToolButton != null) {
			fSelectedToolButton.setSelected(false);
		}
		fSelectedToolButton = button;
		if (fSelectedToolButton != null) {
			fSelectedToolButton.setSelected(true);
		}
	}

	public void paletteUserSelected(PaletteButton button) {
		MyToolButton toolButton = (MyToolButton) button;
		setTool(toolButton.tool(), toolButton.name());
		setSelected(toolButton);
	}

	public void paletteUserOver(PaletteButton button, boolean inside) {
		MyToolButton toolButton = (MyToolButton) button;
		if (inside) {
			showStatus(toolButton.name());
		}
		else if (fSelectedToolButton != null) {
			showStatus(fSelectedToolButton.name());
		}
	}

	/** The selection changed: the menus and the selection count follow. */
	public void figureSelectionChanged(DrawingView view) {
		if (view == view()) {
			checkMenu();
			displayFigureSelectionCount();
		}
	}

	/** Enables each menu command that can run now. */
	public void checkMenu() {
		JMenuBar mb = getJMenuBar();
		if (mb == null) {
			return;
		}
		MenuElement[] ms = mb.getSubElements();
		for (int i = 0; i < ms.length; i++) {
			if (ms[i] instanceof MyCommandMenu) {
				((MyCommandMenu) ms[i]).checkEnabled();
			}
		}
	}

	/** Hook: a view was created (a page opened). */
	protected void fireViewCreatedEvent(DrawingView view) {
		view.setEditor(this);
	}

	/** Hook: a view is about to go (its page closes); it leaves the selection listeners. */
	protected void fireViewDestroyingEvent(DrawingView view) {
		view.clearSelection();
	}

	public void showStatus(String string) {
		if (fStatusLine != null) {
			fStatusLine.setText(string);
		}
	}

	public UndoManager getUndoManager() {
		return fUndoManager;
	}
}
