package com.briberia.icontrol.web.command;

import CH.ifa.draw.framework.DrawingEditor;
import CH.ifa.draw.standard.CopyCommand;

import com.briberia.icontrol.common.gui.ClipboardManager;
import com.briberia.icontrol.web.util.CreatorUtils;
import com.briberia.icontrol.web.view.WebCreatorDrawingView;

import org.apache.log4j.Logger;

/**
 * Copy command that also puts the selection on the application clipboard.
 */
public class MyCopyCommand extends CopyCommand {
	private static final Logger log = Logger.getLogger(MyCopyCommand.class);

	/**
	 * Creates a new MyCopy command.
	 * 
	 * @param name
	 * @param newDrawingEditor
	 */
	public MyCopyCommand(String name, DrawingEditor newDrawingEditor) {
		super(name, newDrawingEditor);
	}

	/** {@inheritDoc} */
	public void execute() {
		WebCreatorDrawingView view = (WebCreatorDrawingView) getDrawingEditor().view();

		// Records the top-left selected element and puts the z-ordered selection on the
		// application clipboard before the framework copy.
		view.setLastCopiedElt(CreatorUtils.getTopLeft(view().selectionElements()));

		try {
			// A clipboard failure is only logged and does not stop the framework copy.
			ClipboardManager.get().setContent(view().selectionZOrdered());
		} catch (Exception e) {
			log.error("execute() - Could not copy", e);
		}

		super.execute();
	}
}
