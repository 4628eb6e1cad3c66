package com.briberia.icontrol.web.command;

import CH.ifa.draw.framework.DrawingEditor;
import CH.ifa.draw.standard.AbstractCommand;

/**
 * A command with an on/off state, shown as a check box menu item: the item sets the state
 * before the command runs, and the command reads it.
 */
public abstract class AbstractStateCommand extends AbstractCommand {

	private boolean state;

	public AbstractStateCommand(String name, DrawingEditor editor, boolean defaultState) {
		super(name, editor);
		state = defaultState;
	}

	public boolean getState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}
}
