package com.briberia.riverdance.geom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.geom.Area;

import org.junit.Test;

/**
 * The wall's shapes: a visible area written in the form the wall logs (and ShapeUtils' own
 * window reads back) is read back as the same area, holes included.
 */
public class ShapeUtilsTest {

    @Test
    public void anAreaReadsBackFromItsPrintedForm() {
        Area area = new Area(new Rectangle(0, 0, 1920, 1080));
        area.subtract(new Area(new Rectangle(343, 117, 345, 193)));
        area.subtract(new Area(ShapeUtils.getTrapezoid(new Rectangle(400, 500, 300, 40),
            ShapeUtils.WIDE_ANGLE, ShapeUtils.NARROW_ANGLE)));

        String printed = ShapeUtils.toString(area);
        Area read = new Area(ShapeUtils.getShape(printed));

        assertTrue(printed, read.equals(area));
        assertEquals("1920x1080 at (0, 0)", ShapeUtils.toString(read.getBounds()));
    }
}
