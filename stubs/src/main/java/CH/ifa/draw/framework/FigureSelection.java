/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.framework;

/** Selected figures put on the clipboard. */
public interface FigureSelection {
    String getType();
    Object getData(String type);
}
