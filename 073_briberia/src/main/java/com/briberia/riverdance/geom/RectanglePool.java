/*
 * Keeps one shared pool of java.awt.Rectangle objects. Callers borrow a rectangle, either blank or
 * with bounds already set, and hand it back through returnRectangle so it can be reused. The
 * factory makes blank rectangles and zeroes all four fields when one is returned, with debug
 * logging around each step.
 */
package com.briberia.riverdance.geom;

import java.awt.Rectangle;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.pool.BasePoolableObjectFactory;
import org.apache.commons.pool.PoolableObjectFactory;
import org.apache.commons.pool.impl.GenericObjectPool;

public class RectanglePool extends GenericObjectPool<Rectangle> {

    private static final Log logger = LogFactory.getLog(RectanglePool.class);

    /**
     * Built once when the class loads, and the private constructors keep it the only instance. The
     * 100 goes to GenericObjectPool as its cap on objects lent out at once.
     */
    private static RectanglePool instance = new RectanglePool(
            new BasePoolableObjectFactory<Rectangle>() {
                @Override
                public Rectangle makeObject() throws Exception {
                    if (logger.isDebugEnabled()) {
                        logger.debug("makeObject() - start");
                    }

                    Rectangle returnObject = new Rectangle();
                    if (logger.isDebugEnabled()) {
                        logger.debug("makeObject() - end");
                    }
                    return returnObject;
                }

                public void passivateObject(Rectangle obj) throws Exception {
                    if (logger.isDebugEnabled()) {
                        logger.debug("passivateObject(Object) - start");
                    }

                    // Zeroing every field makes a recycled rectangle from borrowRectangle() look
                    // the same as a newly made one: empty, at the origin.
                    Rectangle rect = obj;
                    rect.height = 0;
                    rect.width = 0;
                    rect.y = 0;
                    rect.x = 0;

                    if (logger.isDebugEnabled()) {
                        logger.debug("passivateObject(Object) - end");
                    }
                }
            }, 100);

    private RectanglePool() {
        super();
    }

    private RectanglePool(PoolableObjectFactory<Rectangle> factory, int poolSize) {
        super(factory, poolSize);
    }

    public static RectanglePool getInstance() {
        return instance;
    }

    public Rectangle borrowRectangle() throws Exception {
        return borrowObject();
    }

    /**
     * setBounds overwrites whatever the pooled instance held, so borrowRectangle(5, 6, 10, 20)
     * gives a 10x20 rectangle at (5, 6) whether it is new or recycled.
     */
    public Rectangle borrowRectangle(int x, int y, int w, int h) throws Exception {
        if (logger.isDebugEnabled()) {
            logger.debug("borrowRectangle(int, int, int, int) - start");
        }

        Rectangle rect = borrowObject();
        rect.setBounds(x, y, w, h);
        if (logger.isDebugEnabled()) {
            logger.debug("borrowRectangle(int, int, int, int) - end");
        }
        return rect;
    }

    public synchronized void returnRectangle(Rectangle aRect) throws Exception {
        if (logger.isDebugEnabled()) {
            logger.debug("returnRectangle(Rectangle) - start");
        }

        returnObject(aRect);
        if (logger.isDebugEnabled()) {
            logger.debug("returnRectangle(Rectangle) - end");
        }
    }
}
