package com.briberia.icontrol.web.runtime.js;

import com.briberia.icontrol.web.mvcFigures.view.PlayerUI;

import org.apache.log4j.Logger;
import org.mozilla.javascript.ScriptableObject;

/**
 * A player object (!)
 */
public class Player extends ICWScriptable {
	private static final Logger log = Logger.getLogger(Player.class);

	/** 
	 * The UI attached to this player. 
	 */
	private PlayerUI ui;

	/**
	 * Set the UI we are attached to
	 */
	public void setPeer(Object ui) {
		// The cast throws ClassCastException unless the peer is a PlayerUI. Every other member
		// dereferences ui, so the peer must be set before any script touches this player.
		this.ui = (PlayerUI) ui;
	}

	/**
	 * Get the UI we are attached to
	 */
	public Object getPeer() {
		return ui;
	}

	/**
	 * Get the class name.
	 */
	public String getClassName() {
		return "Player";
	}

	/**
	 * Set the assignment for this player
	 */
	public void jsSet_assignment(Object value) {
		ui.setAssignment(value);
	}

	/**
	 * Get the assignment for this player
	 */
	public Object jsGet_assignment() {
		return ui.getAssignment();
	}

	/**
	 * Play the player
	 */
	public void jsFunction_play() {
		ui.sendSequenceCommands(PlayerUI.SEQUENCE_COMMAND_START);
	}

	/**
	 * Stop the player
	 */
	public void jsFunction_stop() {
		ui.sendSequenceCommands(PlayerUI.SEQUENCE_COMMAND_STOP);
	}

	/**
	 * Mute or unmute a player
	 */
	public void jsSet_audioMute(boolean state) {
		ui.setAudioMute(state);
	}

	/**
	 * Get the mute state for this player
	 */
	public boolean jsGet_audioMute() {
		return ui.getAudioMute();
	}
	
	/** 
	 * Set the aspect ratio of the player
	 */
	public void jsSet_aspectRatio(String ar) {
		log.debug("jsSet_aspectRatio - "+ar);
		// Script passes the ratio as text and it is parsed as a decimal integer, so "4" becomes 4.
		// Non-numeric text throws NumberFormatException.
		ui.setAspectRatio(Integer.parseInt(ar));
	}
	
	/**
	 * Get the aspect ratio of the player
	 */
	public int jsGet_aspectRatio() {
		return ui.getAspectRatio();
	}

	/** 
	 * Get whether this player is visible
	 */
	public boolean jsGet_visible() {
		return ui.isVisible();
	}

	/**
	 * Set the visible state
	 */
	public void jsSet_visible(boolean flag) {
		// XOR is true only when the requested state differs from the current one, so setting the
		// same state twice sends no commands.
		if (flag ^ ui.isVisible()) {
			if (flag) {
				// On show, start is sent before the player becomes visible. On hide, the order is
				// reversed and stop and dispose go together as one OR-ed command mask.
				ui.sendSequenceCommands(PlayerUI.SEQUENCE_COMMAND_START);
				ui.setVisible(flag);
			} else {
				ui.setVisible(flag);
				ui.sendSequenceCommands(PlayerUI.SEQUENCE_COMMAND_STOP | PlayerUI.SEQUENCE_COMMAND_DISPOSE);
			}
		}
	}

	/** 
	 * Returns the global object
	 */
	public Window jsGet_window() {
		// This assumes the "parent" property holds a Zone whose "window" property is a Window.
		Zone parent = (Zone)get("parent", this);
		return (Window)ScriptableObject.getProperty(parent, "window");
	}

	/**
	 * The document is the parent of the zone that contains this player.
	 */
	public Document jsGet_document() {
		Zone buttonZone = (Zone)get("parent", this);
		return (Document)ScriptableObject.getProperty(buttonZone, "parent");
	}

}
