/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.contrib;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/** The desktop that holds the editor's internal frames; it is as large as its frames need. */
public class MDIDesktopPane extends JDesktopPane {

    public MDIDesktopPane() {
        setDragMode(JDesktopPane.OUTLINE_DRAG_MODE);
    }

    public Component add(JInternalFrame frame) {
        Component c = super.add(frame);
        if (getAllFrames().length > 1) {
            // each new frame is placed a little below and to the right of the previous one
            JInternalFrame previous = getAllFrames()[1];
            frame.setLocation(previous.getX() + 20, previous.getY() + 20);
        }
        return c;
    }

    public Dimension getPreferredSize() {
        Dimension d = new Dimension(0, 0);
        JInternalFrame[] frames = getAllFrames();
        for (int i = 0; i < frames.length; i++) {
            d.width = Math.max(d.width, frames[i].getX() + frames[i].getWidth());
            d.height = Math.max(d.height, frames[i].getY() + frames[i].getHeight());
        }
        Dimension min = super.getPreferredSize();
        return new Dimension(Math.max(d.width, min.width), Math.max(d.height, min.height));
    }
}
