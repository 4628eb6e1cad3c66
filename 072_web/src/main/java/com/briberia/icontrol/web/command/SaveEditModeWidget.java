package com.briberia.icontrol.web.command;

import CH.ifa.draw.framework.DrawingEditor;
import CH.ifa.draw.framework.DrawingView;
import CH.ifa.draw.framework.FigureEnumeration;
import CH.ifa.draw.standard.FigureEnumerator;
import CH.ifa.draw.util.Undoable;
import CH.ifa.draw.util.UndoableAdapter;

import com.briberia.common.util.FileUtilities;
import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.model.MyWidgetDrawing;
import com.briberia.icontrol.web.site.WidgetFileManager;
import com.briberia.icontrol.web.ui.TaskProgressDialog;
import com.briberia.icontrol.web.util.CreatorUtils;
import com.briberia.icontrol.web.view.WidgetView;

import java.io.File;
import java.util.Vector;

import javax.swing.JFrame;

import org.apache.log4j.Logger;

/**
 * This class is an EditorCommand which saves the widget after being edited, stores it and refreshes (without reloading) the page.
 */
public class SaveEditModeWidget extends SaveWidgetAsCommand
{
    private static final Logger log = Logger.getLogger(SaveEditModeWidget.class);

    /**
     * This is built in a field initializer, which runs after the super constructor has set the
     * drawing editor.
     */
    private TaskProgressDialog  privateWaitDialog = new TaskProgressDialog((JFrame)getDrawingEditor(), "Saving page ...", SAVE_TASKS);

    private MyWidgetDrawing     drawingToSave;
    private WidgetView          oldWidget;
    private DrawingView         oldView;
    private DrawingView         newView;

    private Undoable            myUndoableActivity;

    public SaveEditModeWidget(String newName, DrawingEditor newDrawingEditor)
    {
        super(newName, (MirandaPageMaker)newDrawingEditor);
    }

    /**
     * Sets the edited drawing view, the widget it replaces and the view that contains that widget.
     */
    public void setData(DrawingView newView, WidgetView oldWidget, DrawingView oldView)
    {
        // This must be called before execute(). Without it drawingToSave is null, and execute()
        // only logs the resulting exception.
        this.newView = newView;
        drawingToSave = (MyWidgetDrawing)newView.drawing();
        this.oldWidget = oldWidget;
        this.oldView = oldView;
    }

    /**
     * Performs the underlying action.
     */
    public void execute()
    {
        try {
            File sourceFile = new File(drawingToSave.getWidgetFileLocation().getFile());
            // The versioned file sits next to the source. For example, with version sequence 7 and
            // source dir/w.mwf, the destination is dir/7.mwf.
            String tempFilename = drawingToSave.getVersionSequence() + ".mwf";
            File destination = new File(sourceFile.getParentFile(), tempFilename);
            try {
                // An existing version file is kept as is. Copy failures are ignored.
                if (!destination.exists())
                    FileUtilities.copy(sourceFile, destination);
            }
            catch (Exception exp) {}

            // This is the parent directory name plus the file name, for example "dir/7.mwf".
            String finalFilename = sourceFile.getParentFile().getName() + "/" + tempFilename;

            // init variables for message dialog
            privateWaitDialog.reset();
            privateWaitDialog.pack();
            if (!privateWaitDialog.isVisible()) {
                privateWaitDialog.setLocationRelativeTo(null);
                privateWaitDialog.setVisible(true);
            }
            privateWaitDialog.setFileNameText(finalFilename);
            privateWaitDialog.setNextTaskCompleted();

            try {
                drawingToSave.setWidgetFileLocation(null);

                save(finalFilename, newView, privateWaitDialog);
            } catch (Exception e) {
                log.error("save - could not save page " + tempFilename, e);
                ErrorDialog.showErrorDialog(privateWaitDialog, "iControlWeb", "Could not save page " + tempFilename, e);
                // Returning here still runs the finally block, which hides and disposes the
                // dialog.
                return;
            }

            // convert to Widget & show it now ...
            File subWidget = destination;
            // The replacement widget is restored from the versioned copy, not from the source
            // file.
            String subFileName = WidgetFileManager.getInstance().extractWidgetName(subWidget.getName());
            WidgetView newWid = CreatorUtils.restoreWidget(subWidget, subFileName);
            // Shifts the restored widget by the old widget's top-left corner.
            newWid.moveBy(oldWidget.displayBox().x, oldWidget.displayBox().y);

            // mapping from old connections to the new widget
            newWid.setScriptableProperties(CreatorUtils.transferScriptableProperties(newWid, oldWidget));
            newWid.setModel(oldWidget.getModel());

            oldWidget.remove();
            oldView.remove(oldWidget);
            oldView.add(newWid);

            // The undo activity works on oldView. The affected figures must stay in the order old,
            // then new, because undo and redo read them in that order.
            setUndoActivity(createUndoActivity(oldView));

            Vector v = new Vector();
            v.add(oldWidget);
            v.add(newWid);

            getUndoActivity().setAffectedFigures(new FigureEnumerator(v));

            mpm.updateOpenPages();

        } catch (Exception e) {
            log.error("save - could not save page ", e);
        } finally {
            // Runs on every path, including the early return after a failed save.
            privateWaitDialog.setVisible(false);
            privateWaitDialog.dispose();
        }
    }

    /**
     * The command is only enabled if the first selected figure is a widget.
     */
    public boolean isExecutable()
    {
        // Only the first figure in z-order is tested. Any later selected figures are not checked.
        Vector figs = view().selectionZOrdered();
        return ((figs != null) && (figs.size() > 0) &&
                (figs.get(0) != null) && (figs.get(0) instanceof WidgetView));
    }

    /**
     * Factory method to create an Undo activity
     * @return the new Undo activity
     */
    protected Undoable createUndoActivity(DrawingView newDrawingView) {
        return new SaveUndoActivity(newDrawingView);
    }

    /**
     * Sets a new UndoActivity.
     */
    public void setUndoActivity(Undoable newUndoableActivity) {
        myUndoableActivity = newUndoableActivity;
    }

    /**
     * Returns the current UndoActivity.
     */
    public Undoable getUndoActivity() {
        return myUndoableActivity;
    }

    /**
     * This class implements undoing the replacement of a widget by its edited version.
     */
    public class SaveUndoActivity extends UndoableAdapter
    {
        /**
         * Constructor
         */
        public SaveUndoActivity(DrawingView newDrawingView) {
            super(newDrawingView);
            setUndoable(true);
            setRedoable(true);
        }

        /**
         * Undo: remove the new figure and add the old one back.
         */
        public boolean undo() {
            // Undo is refused when the base class refuses it.
            if (!super.undo())
                return false;

            FigureEnumeration fe = getAffectedFigures();
            WidgetView oldFig = (WidgetView)fe.nextFigure();
            WidgetView newFig = (WidgetView)fe.nextFigure();

            // Mirrors execute(): the figure is released before the view swap.
            newFig.remove();
            getDrawingView().remove(newFig);
            getDrawingView().add(oldFig);

            return true;
        }

        /**
         * Redo: remove the old one and add the new one.
         */
        public boolean redo() {
            // Redo checks only isRedoable(), not the base class redo().
            if (!isRedoable())
                return false;

            FigureEnumeration fe = getAffectedFigures();
            WidgetView oldFig = (WidgetView)fe.nextFigure();
            WidgetView newFig = (WidgetView)fe.nextFigure();

            oldFig.remove();
            getDrawingView().remove(oldFig);
            getDrawingView().add(newFig);

            return true;
        }
    }
}
