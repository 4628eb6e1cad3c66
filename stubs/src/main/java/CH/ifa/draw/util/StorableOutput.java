/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.util;

import java.awt.Color;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.OutputStreamWriter;
import java.util.Vector;

/**
 * Writes storables as a stream of tokens: the class name of each object, then what it writes.
 * An object written twice is written once and then referred to by its number.
 */
public class StorableOutput {
    private PrintWriter fStream;
    private Vector fMap = new Vector();

    public StorableOutput(OutputStream stream) {
        try {
            fStream = new PrintWriter(new OutputStreamWriter(stream, "UTF-8"));
        }
        catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public void writeStorable(Storable storable) {
        if (storable == null) {
            fStream.print("NULL ");
            return;
        }
        int ref = fMap.indexOf(storable);
        if (ref >= 0) {
            fStream.print("REF " + ref + " ");
            return;
        }
        fMap.addElement(storable);
        fStream.print(storable.getClass().getName() + " ");
        storable.write(this);
    }

    public void writeInt(int i) {
        fStream.print(i + " ");
    }

    public void writeLong(long l) {
        fStream.print(l + " ");
    }

    public void writeColor(Color c) {
        writeInt(c.getRed());
        writeInt(c.getGreen());
        writeInt(c.getBlue());
    }

    public void writeDouble(double d) {
        fStream.print(d + " ");
    }

    public void writeBoolean(boolean b) {
        writeInt(b ? 1 : 0);
    }

    public void writeString(String s) {
        StringBuffer sb = new StringBuffer("\"");
        for (int i = 0; s != null && i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                default: sb.append(c);
            }
        }
        sb.append("\" ");
        fStream.print(sb.toString());
    }

    public void close() {
        fStream.close();
    }

    public void flush() {
        fStream.flush();
    }
}
