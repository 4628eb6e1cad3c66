/*
 * Asks the page maker to prompt for a new page, and is enabled only while a site is open.
 */
package com.briberia.icontrol.web.command;

import CH.ifa.draw.standard.AbstractCommand;

import com.briberia.icontrol.web.creator.MirandaPageMaker;

public class NewPageCommand extends AbstractCommand {

    public NewPageCommand(String name, MirandaPageMaker app) {
        super(name, app);
    }

    public void execute() {
        ((MirandaPageMaker) getDrawingEditor()).promptNew();
    }

    public boolean isExecutable() {
        // No site loaded means no page can be created.
        return (MirandaPageMaker.getSite()!=null);
    }

}
