/*
 * Menu action that copies a figure's text value to the system clipboard, whether it is triggered
 * as a Swing action or through execute.
 */
package com.briberia.icontrol.web.mvcFigures.event;

import com.briberia.icontrol.gsm.client.ActionableFigure;
import com.briberia.icontrol.web.runtime.ICWFrame;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class CopyLabelAction  extends AbstractAction  {
	
	private String label;
	private ICWFrame parent;

	public CopyLabelAction(ActionableFigure figureModel, ICWFrame  parent) {
		super("Copy label");
		this.parent = parent ; 
		this.label = figureModel.getTextValue();
	}

	public void actionPerformed(ActionEvent e) {
		execute();
		
	}
	
	public void execute(){
		Clipboard clipboard;
		clipboard = parent.getToolkit().getSystemClipboard();
		// No clipboard owner is registered, so nothing is told when other content later replaces
		// this label.
		clipboard.setContents(new StringSelection(label),
				null);	
	}	
}
