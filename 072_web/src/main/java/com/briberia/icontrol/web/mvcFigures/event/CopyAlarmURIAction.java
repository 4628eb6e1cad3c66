/*
 * Menu action that puts a figure's alarm descriptor URI on the system clipboard of the given
 * frame's toolkit.
 */
package com.briberia.icontrol.web.mvcFigures.event;

import com.briberia.icontrol.gsm.client.ActionableFigure;
import com.briberia.icontrol.web.runtime.ICWFrame;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class CopyAlarmURIAction  extends AbstractAction {
	
	private String modelAlarmDescriptorURI;
	private ICWFrame parent;

	public CopyAlarmURIAction(ActionableFigure figureModel, ICWFrame  parent) {
		super("Copy alarm URI");
		this.parent = parent ; 
		// The URI text is captured once here, so later changes to the figure's descriptor do not
		// show when the action runs.
		this.modelAlarmDescriptorURI = figureModel.getAlarmDescriptor().getURI().toString();
	}

	public void actionPerformed(ActionEvent e) {
		execute();
	}
	
	public void execute(){
		Clipboard clipboard;
		
		clipboard = parent.getToolkit().getSystemClipboard();
		clipboard.setContents(new StringSelection(modelAlarmDescriptorURI),
				null);	
	}	


}
