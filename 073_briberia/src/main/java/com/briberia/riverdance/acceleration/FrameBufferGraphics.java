/*
 * Implements Graphics2D on top of one framebuffer device and supports only solid rectangle fills
 * and horizontal or vertical lines. Every other drawing, transform, paint, composite, background,
 * hint and font-metrics call throws UnsupportedOperationException. getInstance hands out one
 * shared instance per device ID, obtained through FbAccess, and replaces its screen location on
 * each call. Coordinates and the clip are both in user space. fillRect cuts the rectangle to the
 * clip, adds location to reach physical pixels and passes the color as an ARGB int to
 * FbDevice.fillRect. create makes separate instances that are not cached, whose location and clip
 * change without touching the shared one.
 */
package com.briberia.riverdance.acceleration;

import com.briberia.riverdance.util.RiverdanceUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.util.HashMap;
import java.util.Map;

public class FrameBufferGraphics extends Graphics2D {

    /**
     * Where the pixels go. The cached instance and every clone made from it share this device.
     */
    private final FbDevice dev;

    /**
     * Absolute location coordinates of the physical screen.
     */
    private Point location = new Point(0, 0);

    /**
     * Must be non-null whenever fillRect runs, because its getRGB value is what the device writes.
     */
    private Color color = Color.BLACK;

    /**
     * Null means no BasicStroke is set; drawLine then uses a width of 1, and getStroke returns
     * null.
     */
    private BasicStroke basicStroke;

    /**
     * Clip in user coordinates, before location is added; null means unclipped. clipRect and clip
     * narrow it, and setClip replaces it.
     */
    private Rectangle clip;

    /**
     * Only stored and returned; no supported drawing call reads it.
     */
    private Font font;

    /**
     * Reused by every fillRect call so that an unclipped fill allocates no Rectangle. Its contents
     * mean something only during that call.
     */
    private final Rectangle fillRectCachedRectangle = new Rectangle();

    /**
     * One instance per device ID, filled lazily by getInstance; instances made by create are never
     * stored here.
     */
    private static final Map<String, FrameBufferGraphics> wrappers = new HashMap<>(2);

    /**
     * Returns the cached instance for deviceID and creates it on first use; an unknown ID throws
     * RuntimeException from FbAccess.getFbDevice. The location is replaced on every call, and the
     * given Point object itself is kept, so translate later moves that same Point. Clip, color,
     * stroke and font are not reset and carry over from whoever used the instance before.
     */
    public static final FrameBufferGraphics getInstance(String deviceID, Point locationOnScreen)
    {
        FrameBufferGraphics wrapper = wrappers.get(deviceID);
        if (wrapper == null)
        {
            FbDevice dev = FbAccess.getInstance().getFbDevice(deviceID);
            wrapper = new FrameBufferGraphics(dev);
            wrappers.put(deviceID, wrapper);
        }
        wrapper.location = locationOnScreen;
        return wrapper;
    }

    /**
     * Private: other code gets instances only through getInstance, or through create on an
     * instance it already has.
     */
    private FrameBufferGraphics(FbDevice dev)
    {
        this.dev = dev;
    }

    /**
     * Returns the live location Point, not a copy, so changing it moves all later drawing.
     */
    public Point getLocation()
    {
        return location;
    }

    /**
     * Clones are never cached, and dispose does nothing on them, so a dropped clone is simply
     * garbage collected.
     */
    @Override
    public Graphics create()
    {
        // The clone shares the device and copies color, stroke, location and clip, so it draws
        // where this graphics does. Location and clip are copies: moving one leaves the other.
        FrameBufferGraphics clone = new FrameBufferGraphics(dev);
        clone.setColor(getColor()); // TODO: clone attributes here.
        clone.setStroke(getStroke());
        clone.location = new Point(location);
        clone.clip = getClipBounds();
        // The font is not carried over, so the clone's getFont returns null until setFont is
        // called on it.
        return clone;
    }

    @Override
    public Graphics create(int x, int y, int width, int height)
    {
        // TODO Check defensive copies
        FrameBufferGraphics clone = (FrameBufferGraphics) create();
        // The clip is checked in user coordinates before location is added, so the copied clip
        // moves back by (x,y) with the origin. Clipping at (0,0) then limits drawing to a width
        // by height area at the translated origin, inside this graphics' clip.
        clone.translate(x, y);
        // For example, with location (10,20) and clip (0,0,100,100), create(30,40,50,50) gives
        // location (40,60) and moves the clip to (-30,-40,100,100). clipRect then cuts it to
        // (0,0,50,50), so fills can cover only screen pixels (40,60) to (89,109). With no clip,
        // clipRect simply creates (0,0,50,50).
        if (clone.clip != null) clone.clip.translate(-x, -y);
        clone.clipRect(0, 0, width, height);
        return clone;
    }

    @Override
    public Color getColor()
    {
        return color;
    }

    @Override
    public void setColor(Color c)
    {
        color = c;
    }

    /**
     * Fills always overwrite pixels with the current color, and no switch between paint mode and
     * XOR mode is accepted, not even a request for the default.
     */
    @Override
    public void setPaintMode()
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    @Override
    public void setXORMode(Color c1)
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    @Override
    public Font getFont()
    {
        return font;
    }

    @Override
    public void setFont(Font font)
    {
        this.font = font;
    }

    /**
     * No text is drawn here, so no metrics are offered even though setFont stores a font.
     */
    @Override
    public FontMetrics getFontMetrics()
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    @Override
    public FontMetrics getFontMetrics(Font f)
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    /**
     * Returns a copy, so the caller may change the result without moving the clip. Null means
     * unclipped.
     */
    @Override
    public Rectangle getClipBounds()
    {
        if (clip == null) return null;
        return new Rectangle(clip);
    }

    /**
     * Narrows the clip; on an unclipped graphics the rectangle simply becomes the clip.
     * Rectangle.intersection returns a new object, so earlier holders of the clip are not
     * affected. For example, clip (0,0,100,100) and clipRect(50,50,100,100) give (50,50,50,50).
     * Disjoint rectangles give an empty clip, and that clip stays empty through later
     * intersections.
     */
    @Override
    public void clipRect(int x, int y, int width, int height)
    {
        if (clip == null)
        {
            clip = new Rectangle(x, y, width, height);
        }
        else
        {
            clip = clip.intersection(new Rectangle(x, y, width, height));
        }

    }

    /**
     * Replaces the clip without intersecting it. An existing clip Rectangle is changed in place,
     * so a reference obtained from getClipRect sees the new bounds.
     */
    @Override
    public void setClip(int x, int y, int width, int height)
    {
        if (clip == null)
        {
            clip = new Rectangle(x, y, width, height);
        }
        else
        {
            clip.setBounds(x, y, width, height);
        }
    }

    /**
     * Returns the same copy as getClipBounds, so the result is either a Rectangle or null.
     */
    @Override
    public Shape getClip()
    {
        return getClipBounds();
    }

    /**
     * Accepts only Rectangle shapes. With no clip yet, the given Rectangle object itself becomes
     * the clip, and later setClip calls change that object in place; otherwise only its bounds are
     * copied. Null is not a Rectangle, so setClip(null) throws instead of removing the clip.
     */
    @Override
    public void setClip(Shape clip)
    {
        if (clip instanceof Rectangle)
        {
            if (this.clip == null)
            {
                this.clip = (Rectangle) clip;
            }
            else
            {
                this.clip.setBounds((Rectangle) clip);
            }
        }
        else
        {
            throw new UnsupportedOperationException("This graphics does not support this operation.");
        }

    }

    @Override
    public void copyArea(int x, int y, int width, int height, int dx, int dy)
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    @Override
    public void drawLine(int x1, int y1, int x2, int y2)
    {
        // This implementation assumes that only straight vertical and horizontal lines will be drawn. And it also
        // assumes in this case, that width of the BasicStroke is used. If we were to achieve more generality, we would have
        // to rotate the line width, and that would be expensive.
        int dx = x2 - x1;
        int dy = y2 - y1;

        // The (int) cast drops the fraction, so a 2.5 stroke gives a width of 2. The thickness
        // extends to the right of x1 for vertical lines and below y1 for horizontal ones, and is
        // not centred on the line.
        int width = basicStroke != null ? (int) basicStroke.getLineWidth() : 1;
        // Both end points are inclusive, hence the +1. For example, drawLine(5,10,5,14) becomes
        // fillRect(5,10,w,5). A single point (dx == dy == 0) takes this branch and gives a height
        // of 1. Lines drawn upward or leftward start from their other end, so drawLine(5,14,5,10)
        // gives the same fill.
        if (dx == 0)
        {
            this.fillRect(x1, Math.min(y1, y2), width, Math.abs(dy) + 1);
        }
        else if (dy == 0)
        {
            this.fillRect(Math.min(x1, x2), y1, Math.abs(dx) + 1, width);
        }
        else
        {
            throw new UnsupportedOperationException("This graphics does not support this operation.");
        }
    }

    /**
     * Cuts the rectangle to the clip, shifts it by location and sends it to the device. For
     * example, with location (100,50) and no clip, fillRect(10,10,30,30) becomes a device fill of
     * (110,60,30,30). With a clip, the rectangle drawn is the one that
     * RiverdanceUtils.intersection returns, and the device decides what happens to parts that lie
     * off the screen.
     */
    @Override
    public void fillRect(int x, int y, int width, int height)
    {
        fillRectCachedRectangle.setBounds(x, y, width, height);
        Rectangle r1;
        if (clip == null)
        {
            r1 = fillRectCachedRectangle;
        }
        else
        {
            r1 = RiverdanceUtils.intersection(fillRectCachedRectangle, clip);
        }
        // getRGB packs alpha into the top byte, followed by red, green and blue. The JNA device
        // writes that int into each pixel as it is.
        dev.fillRect(r1.x + location.x, r1.y + location.y, r1.width, r1.height, color.getRGB());
    }

    @Override
    public void drawRect(int x, int y, int width, int height)
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    @Override
    public void clearRect(int x, int y, int width, int height)
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    @Override
    public void draw3DRect(int x, int y, int width, int height, boolean raised)
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");

    }

    @Override
    public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");

    }

    @Override
    public void fill3DRect(int x, int y, int width, int height, boolean raised)
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    @Override
    public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    @Override
    public void draw(Shape s)
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    @Override
    public boolean drawImage(Image img, AffineTransform xform, ImageObserver obs)
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    @Override
    public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y)
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    @Override
    public void drawOval(int x, int y, int width, int height)
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    @Override
    public void drawRenderedImage(RenderedImage img, AffineTransform xform)
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    @Override
    public void fillOval(int x, int y, int width, int height)
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    @Override
    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle)
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    @Override
    public void drawRenderableImage(RenderableImage img, AffineTransform xform)
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    @Override
    public void drawString(String str, int x, int y)
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    @Override
    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle)
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    @Override
    public void drawString(String str, float x, float y)
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    @Override
    public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints)
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    @Override
    public void drawString(AttributedCharacterIterator iterator, int x, int y)
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    @Override
    public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints)
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    @Override
    public void drawString(AttributedCharacterIterator iterator, float x, float y)
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    @Override
    public void drawPolygon(Polygon p)
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    @Override
    public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints)
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    @Override
    public void drawGlyphVector(GlyphVector g, float x, float y)
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    @Override
    public void fillPolygon(Polygon p)
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    @Override
    public void fill(Shape s)
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    @Override
    public boolean hit(Rectangle rect, Shape s, boolean onStroke)
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    @Override
    public void drawChars(char[] data, int offset, int length, int x, int y)
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    @Override
    public GraphicsConfiguration getDeviceConfiguration()
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    @Override
    public void setComposite(Composite comp)
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    @Override
    public void drawBytes(byte[] data, int offset, int length, int x, int y)
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    @Override
    public void setPaint(Paint paint)
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    @Override
    public boolean drawImage(Image img, int x, int y, ImageObserver observer)
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    /**
     * Any stroke that is not a BasicStroke, null included, clears the stored stroke, so getStroke
     * then returns null and lines fall back to a width of 1.
     */
    @Override
    public void setStroke(Stroke s)
    {
        if (s instanceof BasicStroke)
        {
            basicStroke = (BasicStroke) s;
        }
        else
        {
            basicStroke = null;
        }
    }

    @Override
    public void setRenderingHint(RenderingHints.Key hintKey, Object hintValue)
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    @Override
    public Object getRenderingHint(RenderingHints.Key hintKey)
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    @Override
    public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer)
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    @Override
    public void setRenderingHints(Map<?, ?> hints)
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");

    }

    @Override
    public void addRenderingHints(Map<?, ?> hints)
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");

    }

    @Override
    public RenderingHints getRenderingHints()
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    @Override
    public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer)
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    /**
     * Only location moves; the clip is not adjusted. A clip set before translate(10,0) therefore
     * covers screen pixels 10 further to the right afterwards, and create(x,y,w,h) offsets its
     * clip to make up for this.
     */
    @Override
    public void translate(int x, int y)
    {
        location.translate(x, y);
    }

    /**
     * The int casts drop fractions toward zero, so translate(2.9,-2.9) moves by (2,-2).
     */
    @Override
    public void translate(double tx, double ty)
    {
        location.translate((int) tx, (int) ty);
    }

    @Override
    public void rotate(double theta)
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    @Override
    public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver observer)
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    @Override
    public void rotate(double theta, double x, double y)
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    @Override
    public void scale(double sx, double sy)
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    @Override
    public void shear(double shx, double shy)
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    @Override
    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, ImageObserver observer)
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    @Override
    public void transform(AffineTransform Tx)
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    @Override
    public void setTransform(AffineTransform Tx)
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    @Override
    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Color bgcolor, ImageObserver observer)
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    @Override
    public AffineTransform getTransform()
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    @Override
    public Paint getPaint()
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    @Override
    public Composite getComposite()
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    @Override
    public void setBackground(Color color)
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");

    }

    @Override
    public Color getBackground()
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    @Override
    public Stroke getStroke()
    {
        return basicStroke;
    }

    /**
     * Accepts only Rectangle shapes and intersects them as clipRect does, so the caller's object
     * is never kept.
     */
    @Override
    public void clip(Shape s)
    {
        if (s instanceof Rectangle)
        {
            Rectangle rect = (Rectangle) s;
            this.clipRect(rect.x, rect.y, rect.width, rect.height);
        }
        else
        {
            throw new UnsupportedOperationException("This graphics does not support this operation.");
        }

    }

    @Override
    public void dispose()
    {
        // Nothing here, this instance is reused and managed statically.
    }

    @Override
    public FontRenderContext getFontRenderContext()
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    @Override
    public void finalize()
    {
        throw new UnsupportedOperationException("This graphics does not support this operation.");
    }

    /**
     * Unlike getClipBounds, returns the clip Rectangle itself, so changing the result changes the
     * clip; null when unclipped.
     */
    @Override
    @Deprecated
    public Rectangle getClipRect()
    {
        return clip;
    }

    /**
     * With no clip, everything counts as visible. Only the clip is tested, not the screen size, so
     * an area inside the clip but off the screen still returns true.
     */
    @Override
    public boolean hitClip(int x, int y, int width, int height)
    {
        if (clip == null) return true;
        return clip.intersects(x, y, width, height);
    }

    /**
     * Writes the clip into r and returns r. With no clip, r comes back unchanged, and r must be
     * non-null whenever a clip exists.
     */
    @Override
    public Rectangle getClipBounds(Rectangle r)
    {
        if (clip != null)
        {
            r.setBounds(clip);
        }
        return r;
    }

}
