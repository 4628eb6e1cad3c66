/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.standard;

import CH.ifa.draw.framework.DrawingEditor;

/** Puts copies of the selected figures on the clipboard. */
public class CopyCommand extends FigureTransferCommand {

    public CopyCommand(String name, DrawingEditor newDrawingEditor) {
        super(name, newDrawingEditor);
    }

    public void execute() {
        super.execute();
        copyFigures(view().selectionElements(), view().selectionCount());
    }

    protected boolean isExecutableWithView() {
        return view().selectionCount() > 0;
    }
}
