package com.briberia.icontrol.web.command;

import CH.ifa.draw.standard.AbstractCommand;

import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.creator.scripteditor.ScriptEditor;

/**
 * Command to launch a script editor
 */
public class ScriptCommand extends AbstractCommand {

  /**
   * Constructor.
   * 
   * @param name
   *          Command name.
   * @param newMpm
   *          Handle to the application.
   */
  public ScriptCommand(String name, MirandaPageMaker newMpm) {
    super(name, newMpm);
  }

  /**
   * Executes the command. <br>
   * Opens the script editor.
   */
  public void execute() {
    // Each run builds a new ScriptEditor. Nothing stops several from being open at once.
    super.execute();
    MirandaPageMaker mpm = (MirandaPageMaker) getDrawingEditor();
    new ScriptEditor(mpm);
  }

  /**
   * Checks if this command can be executed at the moment. A site must be open.
   * 
   * @return if the command can be executed
   */
  public boolean isExecutable() {
    // Enabled only while a site is open.
    return MirandaPageMaker.getSite() != null;
  }

}
