/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.util;

/** The framework's own clipboard, shared by the editors of one program. */
public class Clipboard {
    private static Clipboard fgClipboard = new Clipboard();
    private Object fContents;

    private Clipboard() {
    }

    public static Clipboard getClipboard() {
        return fgClipboard;
    }

    public void setContents(Object contents) {
        fContents = contents;
    }

    public Object getContents() {
        return fContents;
    }
}
