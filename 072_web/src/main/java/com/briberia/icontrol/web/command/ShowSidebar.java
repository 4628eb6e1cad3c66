package com.briberia.icontrol.web.command;

import CH.ifa.draw.framework.DrawingEditor;

import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.util.Properties;

/**
 * Show the sidebar in MirandaPageMaker
 */
public class ShowSidebar extends AbstractStateCommand implements Properties {

  /**
   * Constructor.
   * 
   * @param newName
   *          Command name.
   * @param newDrawingEditor
   *          Handle to the application.
   * @param defaultState
   *          Default state of the command.
   */
  public ShowSidebar(String newName, DrawingEditor newDrawingEditor, boolean defaultState) {
    super(newName, newDrawingEditor, defaultState);
  }

  /**
   * Executes the command. <br>
   * Shows or hides the sidebar depending on the state.
   */
  public void execute() {
    MirandaPageMaker frame = (MirandaPageMaker) getDrawingEditor();
    // The current state decides the action: true shows the sidebar and false hides it.
    if (getState()) {
      frame.showSidebar();
    } else {
      frame.hideSideBar();
    }
  }

  /**
   * Checks if this command can be executed at the moment. <br>
   * The command can be executed when a site is open.
   * 
   * @return if the command can be executed
   */
  public boolean isExecutable() {
    // Enabled only while a site is open.
    return MirandaPageMaker.getSite() != null;
  }
}
