/*
 * Asks the WebSiteCreator editor to prompt for a new widget page, and is enabled only while a site
 * is loaded.
 */
package com.briberia.icontrol.web.command;

import CH.ifa.draw.framework.DrawingEditor;
import CH.ifa.draw.standard.AbstractCommand;

import com.briberia.icontrol.web.creator.WebSiteCreator;

/**
 * Command to create a new widget page.
 */
public class NewWidgetPageCommand extends AbstractCommand {

    public NewWidgetPageCommand(String newName, DrawingEditor newDrawingEditor) {
        super(newName, newDrawingEditor);
    }

    public NewWidgetPageCommand(String newName, DrawingEditor newDrawingEditor,
                                boolean newIsViewRequired) {
        // The extra flag is passed to AbstractCommand to state whether the command needs a drawing
        // view.
        super(newName, newDrawingEditor, newIsViewRequired);
    }

    /**
     * The cast requires the editor to be a WebSiteCreator.
     */
    public void execute() {
        ((WebSiteCreator)getDrawingEditor()).promptNewWidget();
    }

    public boolean isExecutable() {
        // Uses the site held statically by WebSiteCreator; null disables the command.
        return (WebSiteCreator.getSite() != null);
    }


}
