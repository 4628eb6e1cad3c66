/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.util;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.io.BufferedReader;
import java.util.Vector;

/** Reads back what a StorableOutput wrote, creating each storable by its class name. */
public class StorableInput {
    private StreamTokenizer fTokenizer;
    private Vector fMap = new Vector();

    public StorableInput(InputStream stream) {
        Reader r;
        try {
            r = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
        }
        catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        fTokenizer = new StreamTokenizer(r);
        fTokenizer.resetSyntax();
        fTokenizer.wordChars('!', '~');
        fTokenizer.wordChars(128, 0xFFFF);
        fTokenizer.whitespaceChars(0, ' ');
        fTokenizer.quoteChar('"');
    }

    public Storable readStorable() throws IOException {
        String s = readString();
        if (s.equals("NULL")) {
            return null;
        }
        if (s.equals("REF")) {
            return (Storable) fMap.elementAt(readInt());
        }
        Storable storable;
        try {
            storable = (Storable) Class.forName(s).newInstance();
        }
        catch (Exception e) {
            throw new IOException("could not create a storable of class " + s + ": " + e);
        }
        fMap.addElement(storable);
        storable.read(this);
        return storable;
    }

    public String readString() throws IOException {
        int token = fTokenizer.nextToken();
        if (token == StreamTokenizer.TT_WORD || token == '"') {
            return fTokenizer.sval;
        }
        throw new IOException("string expected at line " + fTokenizer.lineno());
    }

    public int readInt() throws IOException {
        return (int) readLong();
    }

    public long readLong() throws IOException {
        String s = readString();
        try {
            return Long.parseLong(s);
        }
        catch (NumberFormatException e) {
            throw new IOException("number expected at line " + fTokenizer.lineno() + ": " + s);
        }
    }

    public double readDouble() throws IOException {
        String s = readString();
        try {
            return Double.parseDouble(s);
        }
        catch (NumberFormatException e) {
            throw new IOException("number expected at line " + fTokenizer.lineno() + ": " + s);
        }
    }

    public Color readColor() throws IOException {
        return new Color(readInt(), readInt(), readInt());
    }

    public boolean readBoolean() throws IOException {
        return readInt() == 1;
    }
}
