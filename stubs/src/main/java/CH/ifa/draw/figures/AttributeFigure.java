/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.figures;

import java.awt.Color;
import java.awt.Graphics;
import java.io.IOException;
import java.util.Hashtable;

import CH.ifa.draw.standard.AbstractFigure;
import CH.ifa.draw.util.StorableInput;
import CH.ifa.draw.util.StorableOutput;

/**
 * A figure with named attributes (FillColor, FrameColor, ...); it draws its background in
 * the fill colour and then its frame in the frame colour.
 */
public abstract class AttributeFigure extends AbstractFigure {
    private Hashtable fAttributes;
    private static Hashtable fgDefaultAttributes;

    protected AttributeFigure() {
    }

    public void draw(Graphics g) {
        Color fill = getFillColor();
        if (fill != null && !fill.equals(ColorMap.NONE)) {
            g.setColor(fill);
            drawBackground(g);
        }
        Color frame = getFrameColor();
        if (frame != null && !frame.equals(ColorMap.NONE)) {
            g.setColor(frame);
            drawFrame(g);
        }
    }

    protected void drawBackground(Graphics r) {
    }

    protected void drawFrame(Graphics r) {
    }

    public Color getFillColor() {
        return (Color) getAttribute("FillColor");
    }

    public Color getFrameColor() {
        return (Color) getAttribute("FrameColor");
    }

    private static synchronized Hashtable defaults() {
        if (fgDefaultAttributes == null) {
            fgDefaultAttributes = new Hashtable();
            fgDefaultAttributes.put("FrameColor", Color.black);
            fgDefaultAttributes.put("FillColor", new Color(0x70DB93));
            fgDefaultAttributes.put("TextColor", Color.black);
            fgDefaultAttributes.put("FontName", "Helvetica");
            fgDefaultAttributes.put("FontSize", new Integer(12));
            fgDefaultAttributes.put("FontStyle", new Integer(java.awt.Font.PLAIN));
        }
        return fgDefaultAttributes;
    }

    public static Object getDefaultAttribute(String name) {
        return defaults().get(name);
    }

    public Object getAttribute(String name) {
        if (fAttributes != null && fAttributes.containsKey(name)) {
            return fAttributes.get(name);
        }
        return getDefaultAttribute(name);
    }

    public void setAttribute(String name, Object value) {
        if (fAttributes == null) {
            fAttributes = new Hashtable();
        }
        if (value == null) {
            fAttributes.remove(name);
        }
        else {
            fAttributes.put(name, value);
        }
        changed();
    }

    public Object clone() {
        AttributeFigure clone = (AttributeFigure) super.clone();
        if (fAttributes != null) {
            clone.fAttributes = (Hashtable) fAttributes.clone();
        }
        return clone;
    }

    /** Writes the colour attributes this figure sets; the others keep their defaults. */
    public void write(StorableOutput dw) {
        super.write(dw);
        dw.writeString("attributes");
        int n = 0;
        String[] keys = { "FillColor", "FrameColor", "TextColor" };
        for (int i = 0; i < keys.length; i++) {
            if (fAttributes != null && fAttributes.get(keys[i]) instanceof Color) {
                n++;
            }
        }
        dw.writeInt(n);
        for (int i = 0; i < keys.length; i++) {
            if (fAttributes != null && fAttributes.get(keys[i]) instanceof Color) {
                dw.writeString(keys[i]);
                dw.writeColor((Color) fAttributes.get(keys[i]));
            }
        }
    }

    public void read(StorableInput dr) throws IOException {
        super.read(dr);
        String s = dr.readString();
        if (!s.equalsIgnoreCase("attributes")) {
            throw new IOException("attributes expected");
        }
        int size = dr.readInt();
        for (int i = 0; i < size; i++) {
            String key = dr.readString();
            setAttribute(key, dr.readColor());
        }
    }

    /** The colour that means "do not paint". */
    static class ColorMap {
        static final Color NONE = new Color(0xFFC79E);
    }
}
