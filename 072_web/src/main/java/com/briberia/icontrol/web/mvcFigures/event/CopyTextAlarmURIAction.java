/*
 * Menu action that copies the string form of a figure's text alarm descriptor to the system
 * clipboard through the frame's toolkit.
 */
package com.briberia.icontrol.web.mvcFigures.event;

import com.briberia.icontrol.gsm.client.ActionableFigure;
import com.briberia.icontrol.web.runtime.ICWFrame;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class CopyTextAlarmURIAction extends AbstractAction {
	
	private String modelAlarmTextURI;
	private ICWFrame parent;
	
	public CopyTextAlarmURIAction(ActionableFigure figureModel, ICWFrame  parent) {
		super("Copy text alarm URI");
		this.parent = parent ; 
		// This takes toString of the descriptor itself rather than a URI object, and the text is
		// fixed when the action is built.
		this.modelAlarmTextURI = figureModel.getTextAlarmDescriptor().toString();
	}

	public void actionPerformed(ActionEvent e) {
		execute();
	}
	
	public void execute(){
		Clipboard clipboard;
		clipboard = parent.getToolkit().getSystemClipboard();
		clipboard.setContents(new StringSelection(modelAlarmTextURI),
				null);	
	}	
}
