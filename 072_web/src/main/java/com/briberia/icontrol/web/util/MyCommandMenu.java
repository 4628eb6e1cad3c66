package com.briberia.icontrol.web.util;

import CH.ifa.draw.util.Command;

import com.briberia.icontrol.web.command.AbstractStateCommand;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.MenuShortcut;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Represents a menu of commands.
 */
public class MyCommandMenu extends JMenu implements ActionListener {

	private static final long serialVersionUID = 1L;
	
	/**
	 * One listener shared by every item: it repaints the whole menu when the pointer leaves an
	 * item. remove(CommandMenuItem) detaches it again.
	 */
	private MouseAdapter ma = new MouseAdapter(){
		public void mouseExited(MouseEvent e){
			repaint();
		}  
	};
	
	/**
	 * This blank icon can be used to assure that the MenuItems' texts always begin at the same level 
	 */
	public static final Icon BLANK_ICON = new Icon(){
		public int getIconHeight() {
			return 0;
		}
		public int getIconWidth() {
			return 20;
		}
		public void paintIcon(Component c, Graphics g, int x, int y) {}
	};
	
	
	/**
	 * The only types makeMenuItem handles; with any other value the add methods add nothing.
	 */
	public final static int STANDARD_MENU_ITEM_TYPE = 0;
	public final static int CHECK_MENU_ITEM_TYPE = 1;
	
	
	/**
	 * @param name the menu's name
	 */
	public MyCommandMenu(String name) {
		super(name);
	}

	/**
	 * @param command The command to be executed when the associated MenuItem is pressed
	 * @param type The type of MenuItem to create (only commands that need no state variable support this)
	 */
	public synchronized void add(Command command, int type) {
		// The cast picks the Icon overload; a bare null would be ambiguous between the Icon,
		// MenuShortcut and KeyStroke versions.
		add(command,(Icon)null,type);
	}
	
	/**
	 * @param command The command to be executed when the associated MenuItem is pressed
	 * @param icon The icon to use for the MenuItem
	 * @param type The type of MenuItem to create (only commands that need no state variable support this)
	 */
	public synchronized void add(Command command, Icon icon, int type) {
		JMenuItem m = null;
		// Null for an unknown type, in which case nothing is added.
		m = makeMenuItem(command, command.name(), type);
		if (m != null) {
			m.setIcon(icon);
			m.addActionListener(this);
			this.add(m);
			m.addMouseListener(ma);
		}
	}
	

	
	/**
	 * @param command The command to be executed when the associated MenuItem is pressed
	 * @param shortcut The Shortcut to be associated with the MenuItem
	 * @param type The type of MenuItem to create (only commands that need no state variable support this)
	 */
	public synchronized void add(Command command, MenuShortcut shortcut,int type) {
		JMenuItem m = null;
		m = makeMenuItem(command, command.name(), type);
		if (m != null) {
			// Only the shortcut's key becomes the mnemonic; its shift flag is not used. A null
			// shortcut throws NullPointerException.
			m.setMnemonic(shortcut.getKey());
			m.addActionListener(this);
			this.add(m);
			m.addMouseListener(ma);
		}
	}
	

	
	/**
	 * @param command The command to be executed when the associated MenuItem is pressed
	 * @param iKeyStroke The KeyStroke to be associated with the MenuItem
	 * @param type The type of MenuItem to create (only commands that need no state variable support this)
	 */
	public synchronized void add(Command command, KeyStroke iKeyStroke,int type) { 
		add(command, (Icon)null, iKeyStroke,type);
	}
	

	
	/**
	 * @param command The command to be executed when the associated MenuItem is pressed
	 * @param icon The icon to use
	 * @param iKeyStroke The KeyStroke to be associated with the MenuItem
	 * @param type The type of MenuItem to create (only commands that need no state variable support this)
	 */
	public synchronized void add(Command command, Icon icon, KeyStroke iKeyStroke,int type) {
		JMenuItem m = null;
		m = makeMenuItem(command, command.name(),type);
		if (m != null) {
			// Only this overload sets the component name to the command name.
			m.setName(command.name());
			m.setIcon(icon);
			m.addActionListener(this);
			m.setAccelerator(iKeyStroke);
			this.add(m);
			m.addMouseListener(ma);
		}
	}
	
	
	
	
	
	
	/**
	 * @param command The command to be executed when the associated MenuItem is pressed
	 * @param shortcut The Shortcut to be associated with the MenuItem
	 * @param iKeyStroke The KeyStroke to be associated with the MenuItem
	 * @param type The type of MenuItem to create (only commands that need no state variable support this)
	 */
	public synchronized void add(Command command, MenuShortcut shortcut, KeyStroke iKeyStroke,int type) {
		JMenuItem m = null;
		m = makeMenuItem(command, command.name(), type);
		if (m != null) {
			m.setMnemonic(shortcut.getKey());
			m.addActionListener(this);
			m.setAccelerator(iKeyStroke);
			this.add(m);
			m.addMouseListener(ma);
		}
	}
	
	/**
	 * Removes the specified item from the menu.
	 * @param item The item to remove
	 */
	public synchronized void remove(CommandMenuItem item) {
		// Detaches both listeners this class attached before removing the item.
		item.removeActionListener(this);
		item.removeMouseListener(ma);
		super.remove(item);
	}
	

	
	/**
	 * Enables (disables) the menu item with the given text.
	 * @param name the menu item's text
	 * @param state when true the menu item is enabled
	 * @param type WARNING: this parameter is NOT used yet
	 */
	public synchronized void enable(String name, boolean state,int type) {
		for (int i = 0; i < this.getItemCount(); i++) {
			// Only the first item with matching text changes. Positions that hold no JMenuItem,
			// such as separators, are skipped.
			JMenuItem item = this.getItem(i);
			if (item != null && name.equals(item.getText())) {
				(item).setEnabled(state);
				return;
			}
		}
	}
	

	
    

	
	/**
	 * Checks the command of the given menu item.
	 */
	public synchronized void checkEnabled() {
		// Walks into submenus recursively. For check items, getCommand first copies the check
		// state into the command before isExecutable is read.
		for (int i = 0; i < this.getMenuComponentCount(); i++) {
			if (getMenuComponent(i) instanceof AbstractMenuItem) {
				Command cmd = ((AbstractMenuItem)getMenuComponent(i)).getCommand();
				getMenuComponent(i).setEnabled(cmd.isExecutable());
			}
			else if (getMenuComponent(i) instanceof MyCommandMenu) {
				((MyCommandMenu)getMenuComponent(i)).checkEnabled();
			}
		}
	}
	
	/**
	 * Reacts to the selected menu item by executing its command.
	 * @param e the action event describing the menu action
	 */
	public void actionPerformed(ActionEvent e) {
		//Naive loop, should be optimized so that loop can be left at the right
		//place...
		Object source = e.getSource();
		// Runs a command only when the source is a direct item of this menu. A check item has
		// already toggled, and its getCommand passes the new state to the command before execute.
		for (int i = 0; i < getItemCount(); i++) {
			if (source == getItem(i)) {
				if (source instanceof AbstractMenuItem) {
					((AbstractMenuItem)getItem(i)).getCommand().execute();
				}
			}
		}
	}
	
	
	
	private JMenuItem makeMenuItem(Command command, String name, int type) {
		JMenuItem item = null;
		switch (type) {
		case STANDARD_MENU_ITEM_TYPE : 
			item = new CommandMenuItem(command, name);
			break;
			
		case CHECK_MENU_ITEM_TYPE :
			// CHECK_MENU_ITEM_TYPE requires an AbstractStateCommand; any other command throws
			// ClassCastException.
			item = new CheckBoxCommandMenuItem((AbstractStateCommand)command, name);
			break;
		}
		return item;
	}
	
	
	
	
	/**
	 * @param i index of item to get
	 * @return The type of MenuItem at the given index, according to the defined types 
	 */
	public int getTypeAt(int i) {
		// JMenuItem.getComponent returns the item itself. Items not built by this class give -1.
		Component item = this.getItem(i).getComponent();
		if (item instanceof CommandMenuItem) {
			return ((CommandMenuItem)item).getType();
		}
		else if (item instanceof CheckBoxCommandMenuItem) {
			return ((CheckBoxCommandMenuItem)item).getType();
		} else {
			return -1;
		}
	}
	
	
	/**
	 * Returns the specified item from the menu.
	 * @param i The item index
	 * @return JMenuItem
	 */
	public JMenuItem getMenuItem(int i) {
		// JMenu.getItem returns null when the component at i is not a JMenuItem, for example a
		// separator.
		return getItem(i);
	}
	
	
	/**
	 * Common view of both item kinds, used by checkEnabled, actionPerformed and getTypeAt.
	 */
	private interface AbstractMenuItem {
		public Command getCommand();
		public int getType();
	}

	
	/**
	 * A simple menuitem that knows its associated command
	 */
	private class CommandMenuItem extends JMenuItem implements AbstractMenuItem {
		private static final long serialVersionUID = 1L;
		Command command;
		
		/*
		 * (non-Javadoc)
		 * @see javax.swing.JMenuItem#JMenuItem(java.lang.String, javax.swing.Icon)
		 */
		public CommandMenuItem(Command aCommand) {
			super(null,(Icon)null);
			this.command = aCommand;
		}

		
		/**
		 * @param aCommand
		 * @param pic
		 */
		public CommandMenuItem(Command aCommand, Icon pic) {
			super(null,pic);
			this.command = aCommand;
		}

		
		/**
		 * @param aCommand
		 * @param text
		 */
		public CommandMenuItem(Command aCommand, String text) {
			super(text,(Icon)null);
			this.command = aCommand;
		}

		
		/**
		 * @param aCommand
		 * @param a
		 */
		public CommandMenuItem(Command aCommand, Action a) {
			super(a);
			this.command = aCommand;
		}

		
		/**
		 * @param aCommand
		 * @param text
		 * @param icon
		 */
		public CommandMenuItem(Command aCommand, String text, Icon icon) {
			super(text,icon);
			this.command = aCommand;
		}

		
		/**
		 * @param aCommand
		 * @param text
		 * @param mnemonic
		 */
		public CommandMenuItem(Command aCommand, String text, int mnemonic) {
			super(text,mnemonic);
			this.command = aCommand;
		}

		
		/**
		 * Sets the specified command for this menu item.
		 */
		public void setCommand(Command aCommand) {
			this.command = aCommand;
		}

		/**
		 * Gets the associated command
		 */
		public Command getCommand() {
			return command;
		}
		
		public int getType() {
			return STANDARD_MENU_ITEM_TYPE;
		}
		
	}

	
	
	
	/**
	 * The check mark and the command's state are kept in step: constructors read the state from
	 * the command, and getCommand writes it back.
	 */
	public class CheckBoxCommandMenuItem extends JCheckBoxMenuItem implements AbstractMenuItem {

		private static final long serialVersionUID = 1L;
		private AbstractStateCommand command;
		
		public CheckBoxCommandMenuItem(AbstractStateCommand aCommand) {
			super(null,(Icon)null);
			this.command = aCommand;
			this.setState(command.getState());
		}

		/**
		 * @param a
		 */
		public CheckBoxCommandMenuItem(AbstractStateCommand aCommand, Action a) {
			super(a);
			this.command = aCommand;
			this.setState(command.getState());
		}

		/**
		 * @param icon
		 */
		public CheckBoxCommandMenuItem(AbstractStateCommand aCommand, Icon icon) {
			super(icon);
			this.command = aCommand;
			this.setState(command.getState());
		}

		/**
		 * @param text
		 */
		public CheckBoxCommandMenuItem(AbstractStateCommand aCommand, String text) {
			super(text);
			this.command = aCommand;
			this.setState(command.getState());
		}

		/**
		 * @param text
		 * @param b
		 */
		public CheckBoxCommandMenuItem(AbstractStateCommand aCommand, String text, boolean b) {
			// The boolean given here is replaced right away by the command's state.
			super(text, b);
			this.command = aCommand;
			this.setState(command.getState());
		}

		/**
		 * @param text
		 * @param icon
		 */
		public CheckBoxCommandMenuItem(AbstractStateCommand aCommand,String text, Icon icon) {
			super(text, icon);
			this.command = aCommand;
			this.setState(command.getState());
		}

		/**
		 * @param text
		 * @param icon
		 * @param b
		 */
		public CheckBoxCommandMenuItem(AbstractStateCommand aCommand, String text, Icon icon, boolean b) {
			super(text, icon, b);
			this.command = aCommand;
			this.setState(command.getState());
		}
		
		
		/* (non-Javadoc)
		 * @see javax.swing.JCheckBoxMenuItem#setState(boolean)
		 */
		synchronized public void setState(boolean b) {
			// Only adds locking on the item around the inherited setState.
			super.setState(b);
		}
		
		
		/**
		 * Sets the command and takes over its state.
		 */
		public void setCommands(AbstractStateCommand aCommand) {
			this.command = aCommand;
			this.setState(command.getState());
		}
		
		/**
		 * Gets the associated command, after passing it the current check state.
		 */
		public Command getCommand() {
			// Every call, including the ones from checkEnabled, overwrites the command's state
			// with the current check mark.
			command.setState(getState());
			return command;
		}

		public int getType() {
			return CHECK_MENU_ITEM_TYPE;
		}
		
	}

}
