/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.standard;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.Serializable;
import java.util.Vector;

import CH.ifa.draw.framework.Figure;
import CH.ifa.draw.framework.FigureEnumeration;
import CH.ifa.draw.framework.FigureSelection;

/** Copies of selected figures; each paste gets copies of its own. */
public class StandardFigureSelection implements FigureSelection, Transferable, Serializable {
    public static final String TYPE = "CH.ifa.draw.Figures";
    private Vector fFigures;

    public StandardFigureSelection(FigureEnumeration fe, int figureCount) {
        fFigures = copies(fe, figureCount);
    }

    private static Vector copies(FigureEnumeration fe, int figureCount) {
        Vector figures = new Vector(figureCount);
        while (fe.hasMoreElements()) {
            Object copy = fe.nextFigure().clone();
            if (copy != null) {
                figures.addElement(copy);
            }
        }
        return figures;
    }

    public String getType() {
        return TYPE;
    }

    /** New copies of the figures, as a Vector. */
    public Object getData(String type) {
        if (!type.equals(TYPE)) {
            return null;
        }
        return copies(new FigureEnumerator(fFigures), fFigures.size());
    }

    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] { flavor() };
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return flavor().equals(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        return getData(TYPE);
    }

    private static DataFlavor flavor() {
        return new DataFlavor(Vector.class, TYPE);
    }
}
