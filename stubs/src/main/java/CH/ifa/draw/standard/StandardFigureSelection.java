/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.standard;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

import CH.ifa.draw.framework.FigureEnumeration;
import CH.ifa.draw.framework.FigureSelection;

/** Selected figures held as serialized bytes, so that each paste gets fresh copies. */
public class StandardFigureSelection implements FigureSelection, Transferable, Serializable {
    public static final String TYPE = "CH.ifa.draw.Figures";
    private byte[] fData;

    public StandardFigureSelection(FigureEnumeration fe, int figureCount) {
        Vector figures = new Vector(figureCount);
        while (fe.hasMoreElements()) {
            figures.addElement(fe.nextElement());
        }
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream(200);
            ObjectOutputStream writer = new ObjectOutputStream(output);
            writer.writeObject(figures);
            writer.close();
            fData = output.toByteArray();
        }
        catch (IOException e) {
            throw new IllegalStateException("figures could not be copied: " + e, e);
        }
    }

    public String getType() {
        return TYPE;
    }

    /** A new copy of the figures, as a Vector. */
    public Object getData(String type) {
        if (!type.equals(TYPE)) {
            return null;
        }
        try {
            return new ObjectInputStream(new ByteArrayInputStream(fData)).readObject();
        }
        catch (Exception e) {
            throw new IllegalStateException("figures could not be read back: " + e, e);
        }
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
