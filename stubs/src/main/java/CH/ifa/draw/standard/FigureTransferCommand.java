/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.standard;

import CH.ifa.draw.framework.DrawingEditor;
import CH.ifa.draw.framework.FigureEnumeration;
import CH.ifa.draw.util.Clipboard;

/** What cut, copy and delete share: taking figures out and putting copies on the clipboard. */
public abstract class FigureTransferCommand extends AbstractCommand {

    protected FigureTransferCommand(String name, DrawingEditor newDrawingEditor) {
        super(name, newDrawingEditor);
    }

    protected void deleteFigures(FigureEnumeration fe) {
        while (fe.hasMoreElements()) {
            view().drawing().remove(fe.nextFigure());
        }
    }

    protected void copyFigures(FigureEnumeration fe, int figureCount) {
        Clipboard.getClipboard().setContents(new StandardFigureSelection(fe, figureCount));
    }

    public FigureEnumeration insertFigures(FigureEnumeration fe, int dx, int dy) {
        return view().insertFigures(fe, dx, dy, false);
    }
}
