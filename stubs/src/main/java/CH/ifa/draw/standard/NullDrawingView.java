/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.standard;

import java.util.Hashtable;

import CH.ifa.draw.framework.DrawingEditor;
import CH.ifa.draw.framework.DrawingView;

/** The view of an editor that shows no drawing: it takes no part in editing. */
public class NullDrawingView extends StandardDrawingView {
    private static Hashtable drawingViewManager = new Hashtable();

    protected NullDrawingView(DrawingEditor editor) {
        super(editor, 0, 0);
    }

    public boolean isInteractive() {
        return false;
    }

    /** One null view per editor. */
    public static synchronized DrawingView getManagedDrawingView(DrawingEditor editor) {
        DrawingView view = (DrawingView) drawingViewManager.get(editor);
        if (view == null) {
            view = new NullDrawingView(editor);
            drawingViewManager.put(editor, view);
        }
        return view;
    }

    public static boolean isNullDrawingView(DrawingView view) {
        return view instanceof NullDrawingView;
    }
}
