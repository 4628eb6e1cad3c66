package com.briberia.icontrol.web.runtime.js;

import com.briberia.icontrol.service.MirandaLongID;
import com.briberia.icontrol.vtr.TimeCode;
import com.briberia.icontrol.web.mvcFigures.model.VTRModel;
import com.briberia.icontrol.web.mvcFigures.view.VTRUI;
import com.briberia.icontrol.web.runtime.ICWApplication;

import org.mozilla.javascript.ScriptableObject;

/**
 * A VTR object
 */
public class VTRControl extends ICWScriptable {
		
	/**
	 * Every script member delegates to this peer, so setPeer must run before any script call.
	 */
	private VTRUI ui;
	
	private VTRModel getModel() {
		// This assumes the peer's model is a VTRModel.
		return (VTRModel)ui.getModel();
	}
	
	//		Scriptable methods
	
	/**
	 * Set the UI we are attached to
	 *
	 * @param ui the peer UI for this VTR control
	 */
	public void setPeer(Object ui) {
		this.ui = (VTRUI)ui;
	}
	
	/**
	 * Get the UI we are attached to
	 *
	 * @return Object
	 */
	public Object getPeer() {
		return ui;
	}
	
	
		
	public void jsFunction_takeControl() {
		// Command names are plain strings handled by VTRUI. They must match exactly what the peer
		// expects.
		ui.sendCmd("takeControl");
	}
	
	public void jsFunction_giveUpControl() {
		ui.sendCmd("giveUpControl");
	}
	
	public void jsFunction_play() {
		ui.sendCmd("play");
	}
	
	public void jsFunction_stop() {
		ui.sendCmd("stop");
	}
	
	public void jsFunction_rewind() {
		ui.sendCmd("rewind");
	}
	
	public void jsFunction_fastForward() {
		// The command sent is "fastFwd", not the script-facing name "fastForward".
		ui.sendCmd("fastFwd");
	}
	
	public void jsFunction_record() {
		ui.sendCmd("record");		
	}
	
	public void jsFunction_eject() {
		ui.sendCmd("eject");
	}
	
	public void jsFunction_preroll() {
		ui.sendCmd("preroll");
	}
	
	public void jsFunction_mark() {
		ui.sendCmd("mark");
	}
	
	public void jsFunction_standby() {
		ui.sendCmd("standby");
	}
	
	/**
	 * @param aTimeCode String a custom TimeCode
	 */
	public void jsFunction_cue(String aTimeCode) {
		// The timecode text is parsed by the TimeCode constructor before the command is sent.
		ui.sendCmd("cue", new TimeCode(aTimeCode));
	}
	
	/**
	 * @param aTimeCode String a custom TimeCode
	 */
	public void jsFunction_cueToMark(String aTimeCode) {
		ui.sendCmd("cueToMark", new TimeCode(aTimeCode));
	}
	
	/**
	 * @return boolean
	 */
	public boolean jsGet_Connected() {
		// getCmd must return a Boolean. A null result throws NullPointerException on unboxing.
		Boolean b = (Boolean)ui.getCmd("isConnected");
		return b.booleanValue();
	}
	
	/**
	 * @return boolean
	 */
	public boolean jsGet_Local() {
		Boolean b = (Boolean)ui.getCmd("isLocal");
		return b.booleanValue();
	}
	
	/**
	 * @return boolean
	 */
	public boolean jsGet_StandBy() {
		Boolean b = (Boolean)ui.getCmd("isStandBy");
		return b.booleanValue();
	}
	
	/**
	 * @return String time Code
	 */
	public String jsGet_currentTime() {
		// A null timecode throws NullPointerException here. Otherwise the time is returned in
		// TimeCode's string form.
		TimeCode tc = (TimeCode)ui.getCmd("currentTime");
		return tc.toString();	
	}
	
	/**
	 * @return String time Code
	 */
	public String jsGet_currentMark() {
		TimeCode tc = (TimeCode)ui.getCmd("currentMark");
		return tc.toString();	
	}
	
	/*	Scriptable methods */
	
	/**
	 * Get the class name.
	 */
	public String getClassName() {
		return "VTRControl";
	}
	
	/** 
	 * @return Returns the global object
	 */
	public Window jsGet_window() {
		Zone parent = (Zone)get("parent", this);
		return (Window)ScriptableObject.getProperty(parent, "window");
	}
	
	public Document jsGet_document() {
		Zone buttonZone = (Zone)get("parent", this);
		return (Document)ScriptableObject.getProperty(buttonZone, "parent");
	}
	
	/**
	 * @param value the longID of the VTR service
	 * @throws Exception when no proxy can be found for the VTR
	 */
	public void jsSet_longID(String value) throws Exception {
		
		// The service ID is stored on the model before the proxy lookup. If the lookup fails, the
		// model keeps the new ID while control is never started.
		MirandaLongID longID = new MirandaLongID(value);
		getModel().setVtrServiceID(longID);

		Object proxy = ICWApplication.getVTRProxy(longID);
		
		if(proxy ==  null) {
			throw new Exception("Could not find proxy for VTR: '"  +value+ "'"); 
		}
		
		// Control starts only once a proxy has been found for the ID.
		ui.startsControl(proxy);
		
	}
	
	/**
	 * @return the longID of the VTR service
	 */
	public String jsGet_longID() {
		return getModel().getVtrServiceID().longId;
	}


}
