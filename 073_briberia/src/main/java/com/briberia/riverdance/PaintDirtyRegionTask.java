package com.briberia.riverdance;

import java.awt.Rectangle;

/**
 * A region waiting to be repainted: the union of its dirty rectangles and how much of it to paint.
 */
public class PaintDirtyRegionTask {

    private final ComponentRegion region;

    private final Rectangle dirtyBounds;

    private PaintingStatus paintingStatus;

    public PaintDirtyRegionTask(ComponentRegion region, int x, int y, int w, int h, PaintingStatus paintingStatus) {
        this.region = region;
        this.dirtyBounds = new Rectangle(x, y, w, h);
        this.paintingStatus = paintingStatus;
    }

    public void mergePaintingStatus(PaintingStatus other) {
        paintingStatus = paintingStatus.merge(other);
    }

    /** Adds the rectangle to the dirty bounds. */
    public void computeUnion(int x, int y, int w, int h) {
        dirtyBounds.add(new Rectangle(x, y, w, h));
    }

    public Rectangle getDirtyBounds() {
        return dirtyBounds;
    }

    public PaintingStatus getPaintingStatus() {
        return paintingStatus;
    }

    /** The painting priority of the region (higher ones paint first). */
    public int getPaintingPriority() {
        return region.getPaintingPriority();
    }

    /** Paints the dirty bounds of the region, less the stack's shape to take off. */
    public void paint() {
        region.paint(dirtyBounds.x, dirtyBounds.y, dirtyBounds.width, dirtyBounds.height, paintingStatus,
            region.getComponentRegionStack().getSubstractShape());
    }

    public String toString() {
        return "Paint " + paintingStatus.getName() + " " + region.getShortDesc() + " " + dirtyBounds;
    }
}
