package com.briberia.icontrol.web.command;

import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.creator.MyMDI_DrawApplication;
import com.briberia.icontrol.web.creator.MyMDI_InternalFrame;
import com.briberia.icontrol.web.figures.BackgroundFigure;
import com.briberia.icontrol.web.util.Properties;

/**
 * Show/hide the background image of a page.
 */
public class ShowBackgroundCommand extends AbstractStateCommand implements
    Properties {

  /**
   * Constructor.
   * 
   * @param newTitle
   *          Title.
   * @param newMpm
   *          Master application.
   * @param newDefaultState
   *          Default state of this command on creation.
   */
  public ShowBackgroundCommand(String newTitle, MirandaPageMaker newMpm,
      boolean newDefaultState) {
    // newDefaultState goes to the superclass, but the state is then forced to true, so the
    // background always starts out shown.
    super(newTitle, newMpm, newDefaultState);

    // The background is shown initially
    setState(true);
  }

  /**
   * Executes the command. <br>
   * Shows/hides the background image.
   */
  public void execute() {
    MirandaPageMaker mpm = (MirandaPageMaker) getDrawingEditor();
    BackgroundFigure bg = MyMDI_DrawApplication.getCurrentFrame()
        .getBackgroundFigure();
    // A frame with no background figure makes this a no-op. Otherwise the current state is
    // applied, and the view and menus are refreshed.
    if (bg != null) {
      bg.setVisible(getState());
      mpm.view().checkDamage();
      mpm.checkMenu();
    }
  }

  /**
   * Checks if this command can be executed at the moment. <br>
   * The command can be executed when the current frame is visible and has a
   * background figure.
   * 
   * @return if the command can be executed
   */
  public boolean isExecutable() {
    MyMDI_InternalFrame frame = MyMDI_DrawApplication.getCurrentFrame();
    // Disabled when there is no frame, the frame is hidden, or it has no background.
    return (frame != null) && frame.isVisible()
        && frame.getBackgroundFigure() != null;
  }

}
