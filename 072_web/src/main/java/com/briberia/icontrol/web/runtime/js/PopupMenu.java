/*
 * Builds a Swing popup menu from a JavaScript object tree when a script constructs a PopupMenu,
 * then shows it over the application view. jsConstructor creates the JPopupMenu, optionally gives
 * it a grid layout, and hands the script structure to initMenuFromScriptable. That method walks
 * the structure recursively: items with an action become commands that call a script function,
 * items with a menu become nested JMenus, and items with a separator add separators. The add and
 * addSeparator helpers handle both the top popup and nested submenus, and jsFunction_show relies
 * on the constructor having set menu.
 */
package com.briberia.icontrol.web.runtime.js;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.common.gui.VerticalGridLayout;
import com.briberia.icontrol.web.runtime.ICWApplication;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.EcmaError;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.WrappedException;

/**
 * A popup menu
 */
public class PopupMenu extends ScriptableObject {
	private static final Logger log = Logger.getLogger(PopupMenu.class);

	/** 
	 * The Swing peer
	 */
	private JPopupMenu menu;

	/**
	 * Get the class name.
	 */
	public String getClassName() {
		return "PopupMenu";
	}

	/**
	 *  PopupMenu constructor
	 */
	public void jsConstructor(Scriptable structure, int rows) {
		// The peer is created here, when a script calls new PopupMenu(...), rather than in a Java
		// constructor, so menu stays null until then.
		this.menu = new JPopupMenu();
		// A rows value of zero or less keeps the popup's default layout; a count such as 5 becomes
		// VerticalGridLayout(5, 0).
		if (rows > 0) {
			VerticalGridLayout menuGrid = new VerticalGridLayout(rows, 0);
			menu.setLayout(menuGrid);
		}
		initMenuFromScriptable(menu, structure);
	}

	/**
	 * Show the popup menu at position x/y relative
	 * to the origin of the application window
	 *
	 * @param x int value for x coordinate
	 * @param y int value for y coordinate
	 */
	public void jsFunction_show(int x, int y) {
		// The coordinates are relative to the application frame's view, because that component is
		// passed to show as the invoker.
		menu.show(ICWApplication.icwFrame.getView(), x, y);
		log.info("jsFunction_show - done");
	}

	// initMenuFromScriptable /////////////////////////////////////////////////

	/**
	 * Try to recursively create menu items from the JavaScript object
	 */
	private void initMenuFromScriptable(final MenuElement menu, final Scriptable structure) {
		// getIds yields string ids for named properties and Integer ids for array indexes, so the
		// structure can be a JS array or a plain object, and items appear in getIds order.
		Object[] ids = structure.getIds();
		for (int i = 0; i < ids.length; i++) {
			final Scriptable item;
			if (ids[i] instanceof String)
				item = (Scriptable)structure.get((String)ids[i], structure);
			else
				item = (Scriptable)structure.get(((Integer)ids[i]).intValue(), structure);

			// The checks run in the order action, menu, separator, so an item with both action and
			// menu becomes a command. An item with none of the three is logged and skipped, and
			// every item must be a Scriptable or the cast fails.
			if (item.has("action", item)) { // a menu command
				final Function action = (Function)item.get("action", item);
				final String label = (String)item.get("label", item);
				add(menu, new AbstractAction(label) {
					public void actionPerformed(ActionEvent event) {
						try {
							// The Swing event thread has no Rhino context, so one is entered here
							// and exited in finally. The function gets this PopupMenu as its
							// scope, the item object as this, and no arguments.
							Context cx = Context.enter();
							action.call(cx, PopupMenu.this, item, new Object[0]);
						} catch(Throwable t) {
							log.error("jsConstructor.<menu>.actionPerformed - JavaScript error", t);

							// An EcmaError is shown with its script position. A WrappedException
							// is unwrapped to show the Java cause. Any other Throwable is only
							// logged.
							if (t instanceof EcmaError) {
								EcmaError xcpt = (EcmaError)t;
								ErrorDialog.reportEcmaError((Frame)null, "JavaScript error",
									xcpt.details()+" in pop-up "+ "menu handler script on line "+
									xcpt.lineNumber()+", column "+ xcpt.columnNumber()+ ":\n"+
									xcpt.lineSource(), xcpt);
							} else if (t instanceof WrappedException) {
								Throwable wx = ((WrappedException)t).getWrappedException();
								log.error("jsConstructor.<menu>.actionPerformed - Java exception", wx);
								ErrorDialog.showErrorDialog((Frame)null, "JavaScript error",
									"Error evaluating menu handler", wx);
							}
						} finally {
							// In finally, the popup closes whether or not the handler failed. For
							// an item inside a submenu, menu is the JMenu, so nothing is hidden
							// here.
							if (menu instanceof JPopupMenu) {
								((JPopupMenu)menu).setVisible(false);
							}

							Context.exit();
						}
					}
				});
			} else if (item.has("menu", item)) { // a submenu
				Scriptable subStructure = (Scriptable)item.get("menu", item);
				String label = (String)item.get("label", item);
				Object rows = item.get("rows", item);
				JMenu subMenu = new JMenu(label);
				// Script numbers arrive as Double, so rows 3.0 gives a three-row grid on the
				// submenu's popup. A missing, zero or non-numeric rows keeps the default layout.
				if (rows != null && rows instanceof Double && ((Double)rows).intValue() > 0) {
					VerticalGridLayout menuGrid = new VerticalGridLayout(((Double)rows).intValue(), 0);
					subMenu.getPopupMenu().setLayout(menuGrid);
				}
				// The submenu is filled recursively before it is attached to its parent.
				initMenuFromScriptable(subMenu, subStructure);
				add(menu, subMenu);
			} else if (item.has("separator", item)) {
				addSeparator(menu);
			} else {
				log.error("jsConstructor - Badly formatted menu item "+ids[i]);
			}
		}
	}

	/**
	 * Add a sub-menu to a menu
	 */
	private void add(MenuElement menu, JMenu subMenu) {
		// The target is either the top JPopupMenu or a nested JMenu. Any other MenuElement is
		// logged and the item is dropped.
		if (menu instanceof JPopupMenu) {
			((JPopupMenu)menu).add(subMenu);
		} else if (menu instanceof JMenu) {
			((JMenu)menu).add(subMenu);
		} else {
			log.error("add - Can't add action to "+menu);
		}
	}
	
	/**
	 * Add an action to a menu
	 */
	private void add(MenuElement menu, Action action) {
		if (menu instanceof JPopupMenu) {
			((JPopupMenu)menu).add(action);
		} else if (menu instanceof JMenu) {
			((JMenu)menu).add(action);
		} else {
			log.error("add - Can't add action to "+menu);
		}
	}
	
	/**
	 * Add a separator to a menu
	 */
	private void addSeparator(MenuElement menu) {
		if (menu instanceof JPopupMenu) {
			((JPopupMenu)menu).addSeparator();
		} else if (menu instanceof JMenu) {
			((JMenu)menu).addSeparator();
		} else {
			log.error("addSeparator - Can't add separator to "+menu);
		}
	}

}
