/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.framework;

import java.util.EventObject;

/** Told when a tool becomes usable, active or enabled, and back. */
public interface ToolListener {
    void toolUsable(EventObject toolEvent);
    void toolUnusable(EventObject toolEvent);
    void toolActivated(EventObject toolEvent);
    void toolDeactivated(EventObject toolEvent);
    void toolEnabled(EventObject toolEvent);
    void toolDisabled(EventObject toolEvent);
}
