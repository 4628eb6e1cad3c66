package com.briberia.icontrol.web.command;

import CH.ifa.draw.framework.DrawingEditor;
import CH.ifa.draw.standard.AbstractCommand;

import com.briberia.icontrol.web.creator.CreatorVariables;

/**
 * Copies the attributes of the first selected figure to the attribute clipboard.
 *
 */
public class CopyAttCommand extends AbstractCommand implements CreatorVariables {

    /**
     * Creates a new instance of CopyAttCommand.
     *
     * @param name the name of the command
     * @param app the drawing editor
     */
    public CopyAttCommand(String name, DrawingEditor app) {
        super(name, app);

    }

    /*
     * (non-Javadoc)
     *
     * @see CH.ifa.draw.framework.Command#execute()
     */
    public void execute() {

        // Only the first selected figure is copied. Nothing is copied when no figure is
        // selected.
        if (getDrawingEditor().view().selectionCount() == 0) {
            return;
        }
        copyAttClipboard.setContents(getDrawingEditor().view().selection().get(
                0));
    }

}
