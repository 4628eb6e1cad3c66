/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.standard;

import CH.ifa.draw.framework.DrawingEditor;
import CH.ifa.draw.framework.FigureEnumeration;

/** Puts the selected figures behind all others. */
public class SendToBackCommand extends AbstractCommand {

    public SendToBackCommand(String name, DrawingEditor newDrawingEditor) {
        super(name, newDrawingEditor);
    }

    public void execute() {
        super.execute();
        FigureEnumeration fe = new ReverseFigureEnumerator(view().selectionZOrdered());
        while (fe.hasMoreElements()) {
            view().drawing().sendToBack(fe.nextFigure());
        }
        view().checkDamage();
    }

    protected boolean isExecutableWithView() {
        return view().selectionCount() > 0;
    }
}
