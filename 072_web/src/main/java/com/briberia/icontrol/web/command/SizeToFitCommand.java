package com.briberia.icontrol.web.command;

import CH.ifa.draw.framework.DrawingEditor;
import CH.ifa.draw.framework.DrawingView;
import CH.ifa.draw.framework.FigureEnumeration;
import CH.ifa.draw.standard.AbstractCommand;
import CH.ifa.draw.standard.FigureEnumerator;
import CH.ifa.draw.util.UndoableAdapter;

import com.briberia.icontrol.web.view.AlarmPanelView;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Command for resizing the alarm panel to show all alarms.
 */
public class SizeToFitCommand extends AbstractCommand {

  /**
   * Constructor.
   * 
   * @param name
   *          Command name.
   * @param editor
   *          The drawing editor.
   */
  public SizeToFitCommand(String name, DrawingEditor editor) {
    super(name, editor);
  }

  /**
   * Executes the command. Sets the size of the panel to the preferredLayoutSize
   * of the panel.
   */
  public void execute() {
    // The activity records the box before and after the resize so that undo and redo can apply
    // either one.
    MyUndoActivity actv = createUndoActivity();
    // Relies on isExecutable having confirmed that the first selected element is an
    // AlarmPanelView.
    AlarmPanelView fig = (AlarmPanelView) getDrawingEditor().view().selection().firstElement();
    Rectangle rec = fig.displayBox();
    // The clone keeps the old box apart from the changes made to rec below.
    actv.setOldBox((Rectangle) rec.clone());

    JPanel ren = fig.getRenderer();
    // The layout is run before asking for the preferred size, so the size reflects the laid-out
    // alarms.
    ren.getLayout().layoutContainer(ren);
    Dimension d = ren.getLayout().preferredLayoutSize(ren);
    // Only the size changes. The x and y position stay where they were.
    rec.width = d.width;
    rec.height = d.height;
    fig.displayBox(rec);
    actv.setNewBox((Rectangle) rec.clone());
    actv.setUndoable(true);
    actv.setRedoable(true);
    Vector v = new Vector();
    v.add(fig);
    // Undo and redo act only on this one figure.
    actv.setAffectedFigures(new FigureEnumerator(v));
    setUndoActivity(actv);
  }

  /**
   * Checks if this command can be executed at the moment. To be able to execute
   * there must be something selected and that thing has to be a
   * AlarmPanelView.
   * 
   * @return if the command can be executed
   */
  public boolean isExecutable() {
    if (getDrawingEditor().view().selection().isEmpty())
      return false;
    Object o = getDrawingEditor().view().selection().firstElement();
    return o != null && o instanceof AlarmPanelView;
  }

  /**
   * Creates an activity to undo/redo this command.
   * 
   * @return new activity for undo/redo.
   */
  protected MyUndoActivity createUndoActivity() {
    return new MyUndoActivity(view());
  }

  /**
   * Undo activity restoring the display box of the resized figure.
   */
  public class MyUndoActivity extends UndoableAdapter {

    /**
     * The old bounding rectangle of the figure.
     */
    private Rectangle oldBox;

    /**
     * The new bounding rectangle of the figure.
     */
    private Rectangle newBox;

    /**
     * Constructor.
     * 
     * @param view
     *          The view.
     */
    public MyUndoActivity(DrawingView view) {
      super(view);
    }

    /**
     * Restores the oldBox in the undo case.
     */
    public boolean undo() {
      // Every affected figure gets the same box. This is correct here because the command records
      // a single figure.
      FigureEnumeration fe = getAffectedFigures();
      while (fe.hasMoreElements())
        fe.nextFigure().displayBox(oldBox);
      return true;
    }

    /**
     * Restores the newBox in the redo case.
     */
    public boolean redo() {
      FigureEnumeration fe = getAffectedFigures();
      while (fe.hasMoreElements())
        fe.nextFigure().displayBox(newBox);
      return true;
    }

    /**
     * Sets the new box.
     * 
     * @param newBox
     *          The newBox to set.
     */
    public void setNewBox(Rectangle newBox) {
      this.newBox = newBox;
    }

    /**
     * Sets the old box.
     * 
     * @param oldBox
     *          The oldBox to set.
     */
    public void setOldBox(Rectangle oldBox) {
      this.oldBox = oldBox;
    }

  }

}
