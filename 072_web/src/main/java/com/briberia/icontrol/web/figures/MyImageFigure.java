package com.briberia.icontrol.web.figures;

import CH.ifa.draw.figures.AttributeFigure;
import CH.ifa.draw.framework.FigureChangeEvent;
import CH.ifa.draw.standard.BoxHandleKit;
import CH.ifa.draw.util.StorableInput;
import CH.ifa.draw.util.StorableOutput;

import com.briberia.icontrol.common.gui.ImageCache;
import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.creator.WebSiteCreator;
import com.briberia.icontrol.web.site.SiteVariables;
import com.briberia.icontrol.web.util.MyIconkit;
import com.briberia.icontrol.web.util.Utils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Cloneable Image Figure, to be used for the PageMaker.
 */
public class MyImageFigure extends AttributeFigure implements ImageObserver,SiteVariables{

	private static final Logger log = Logger.getLogger(MyImageFigure.class);

	protected URL fFileLocation;
	protected transient ImageCache.SmartImage fImage;
	protected Rectangle fDisplayBox;
	/**
	 * These stay at -1 until init loads an image. If a later load fails, they keep their old
	 * values.
	 */
	protected int height = -1;
	protected int width = -1;

	/**
	 * Constructs a MyImageFigure.
	 */
	public MyImageFigure() {
		fFileLocation = null;
		fImage = null;
		fDisplayBox = new Rectangle(0, 0, 0, 0);
	}

		/**
		 * Constructs a MyImageFigure with the given image file name and an anchor point.
		 * @param newFileLocation file name to be loaded as an image
		 * @param newAnchor    anchor point
		 */
		public MyImageFigure(URL newFileLocation, Point newAnchor) {
			init(newFileLocation, newAnchor);
		}

		/**
		 * If loading fails, the box collapses to an empty rectangle at 0,0 and the anchor is
		 * ignored.
		 */
		private void init(URL newFileLocation, Point newAnchor) {
			localSetImage(newFileLocation);
			if (fImage == null) {
				fDisplayBox = new Rectangle(0, 0, 0, 0);
				return;
			}
			height = fImage.getIconHeight();
			width = fImage.getIconWidth();
			fDisplayBox = new Rectangle(newAnchor.x, newAnchor.y, width, height);

		}

	
		/**
		 * @see CH.ifa.draw.framework.Figure#clone()
		 */
		public Object clone() {
			// setImage sizes the clone to the image. The box is then copied over, so the clone
			// keeps this figure's position and size.
			MyImageFigure c=new MyImageFigure();
			c.setImage(getImageLocation());
			c.fDisplayBox=(Rectangle)fDisplayBox.clone();
			return c;
		}

		public void translate(int dx, int dy) {
			fDisplayBox.translate(dx, dy);
		}

		/**
		 * Template method to process image file locations.
		 * @param newFileLocation  image file location
		 */
		protected void localSetImage(URL newFileLocation) {
			// newFileLocation must not be null.
			String r = newFileLocation.toString();
			/* Outside a JAR archive, if file: appears in the middle of the
			 * URL, everything before file: is dropped so that only the
			 * file location is kept. */
			if (  !r.startsWith("jar") &&
			      (r.indexOf("file:") > 0)
			   ) {
				try {
					// An index greater than 0 means "file:" is not at the start. For example,
					// "x:file:/a.gif" becomes "file:/a.gif".
					newFileLocation = new URL(r.substring(r.indexOf("file:")));
				} catch (MalformedURLException xcpt) {
					// If this fails, the URL is used unchanged.
					log.error("localSetImage - failed attempt to fix URL: "+r, xcpt);
				}
			}
			try {
				fFileLocation = newFileLocation;
				fImage = ImageCache.getImage(newFileLocation,
                                             new ImageCache.ImageListener(){

                                                 public void imageChanged(ImageCache.SmartImage image) {
                                                     // Repaints the whole page view once the cached image
                                                     // changes.
                                                     MirandaPageMaker.getView().repaint();
                                                 }
                                             });
				if (fImage == null) {
					log.error("localSetImage - Could not load "+newFileLocation);
					return ;
				}
				// The image is kept anyway, and init will then size the box with -1.
				if (fImage.getIconWidth()==-1){
					log.error("localSetImage - >>>>"+newFileLocation+"Could not be loaded correctly "
					 + " because of width=-1<<<<");
				}
			} catch (Exception xcpt) {
				log.error("localSetImage - Could not load "+newFileLocation, xcpt);
			}
		}

		/**
		 * Changes the file to be loaded as an image figure.
		 * @param newFileLocation  image file location
		 */
		public void changeImage(URL newFileLocation) {
			localSetImage(newFileLocation);
			// This replaces any URL rewritten by localSetImage with the one given. Unlike
			// setImage, the box is not resized.
			fFileLocation = newFileLocation;
			willChange();
		}

		/**
		 * Sets the image and resizes the display box to the image size.
		 * @param newFileLocation  image file location
		 */
		public void setImage(URL newFileLocation) {
			// Keeps the current location but resets the size to the image's own size.
			init(newFileLocation, displayBox().getLocation());
			willChange();
		}

		/**
		 * Returns the currently displayed image.
		 * @return image
		 */
		public ImageCache.SmartImage getImage() {
			return fImage;
		}

		/**
		 * Returns the name of the image file that is displayed.
		 * @return image file name
		 */
		public URL getImageLocation() {
			return fFileLocation;
		}
		
	    public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }
    
		/**
		 * @see CH.ifa.draw.framework.Figure#basicDisplayBox(Point, Point)
		 */
		public void basicDisplayBox(Point origin, Point corner) {
			// The Rectangle starts with zero size and add grows it to the corner, so the two
			// points may be given in either order.
			fDisplayBox = new Rectangle(origin);
			fDisplayBox.add(corner);
		}

		/**
		 * @see CH.ifa.draw.framework.Figure#handles()
		 */
		public Vector handles() {
			Vector handles = new Vector();
			BoxHandleKit.addHandles(this, handles);
			return handles;
		}

		/**
		 * @see CH.ifa.draw.framework.Figure#displayBox()
		 */
		public Rectangle displayBox() {
			return new Rectangle(fDisplayBox);
		}

		/**
		 * Moves the image figure.
		 * @param dx   x coordinate move distance
		 * @param dy   y coordinate move distance
		 */
		protected void basicMoveBy(int dx, int dy) {
			fDisplayBox.translate(dx, dy);
		}

		/**
		 * Draws the contents of the image figure.
		 * @see ImageCache#getImage(URL, ImageCache.ImageListener)
		 * @param g the Graphics
		 */
		public void draw(Graphics g) {
			// fImage is transient and can be null after deserialization or a failed load. In that
			// case loading is retried on every draw.
			if (fImage == null && fFileLocation != null)
				localSetImage(fFileLocation);
			if (fImage != null && fDisplayBox != null) {
				fImage.paintIcon(null, g, fDisplayBox.x, fDisplayBox.y, fDisplayBox.width, fDisplayBox.height);
			} else {
				drawGhost(g);
			}
		}

		/**
		 * If image isn't loaded draw a gray quadrangle
		 * @param g the Graphics
		 */
		protected void drawGhost(Graphics g) {
			g.setColor(Color.gray);
			g.fillRect(fDisplayBox.x, fDisplayBox.y, fDisplayBox.width, fDisplayBox.height);
		}

		/**
		 * @see ImageObserver#imageUpdate(Image, int, int, int, int, int)
		 */
		public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h) {
			// Repaints when a frame or the whole image arrives. Returning false once ALLBITS or
			// ABORT is set stops further updates.
			if ((flags & (FRAMEBITS | ALLBITS)) != 0) {
				invalidate();
				if (listener() != null) {
					listener().figureRequestUpdate(new FigureChangeEvent(this));
				}
			}
			return (flags & (ALLBITS | ABORT)) == 0;
		}

		/**
		 * Stores this image figure to a StorableOutput.
		 */
		public void write(StorableOutput dw) {
			super.write(dw);
			dw.writeInt(fDisplayBox.x);
			dw.writeInt(fDisplayBox.y);
			dw.writeInt(fDisplayBox.width);
			dw.writeInt(fDisplayBox.height);
			// The format is four box ints, then a tag ("null", "jar" or "no_jar"), then a path for
			// the last two. read must mirror this.
			if (fFileLocation==null)
				dw.writeString("null");
			else if ( fFileLocation.getProtocol().equals("jar") ){
				dw.writeString("jar");
				// The path is stored relative to /com/briberia/icontrol/web/, so read can resolve
				// it with getResource.
				dw.writeString(
					fFileLocation.getFile().substring(fFileLocation.getFile().indexOf("/com/briberia/icontrol/web/")+"/com/briberia/icontrol/web/".length())
				);
			}
			else {
				dw.writeString("no_jar");
				// The path is stored relative to the site location and rebuilt against it in read.
				dw.writeString(Utils.url2Filename(fFileLocation, WebSiteCreator.getSite().getLocation().toString()));
			}
		}	

		/**
		 * Reads an image figure from a StorableInput.
		 */
		public void read(StorableInput dr) throws IOException {
			try {
				super.read(dr);
				fDisplayBox = new Rectangle(dr.readInt(), dr.readInt(), dr.readInt(), dr.readInt());
				String s = dr.readString();
				if (s.equals("null"))
					fFileLocation = null;
				else {
					// Any tag other than "null" or "jar" is treated as a site-relative path.
					if (s.equals("jar"))
						fFileLocation = getClass().getResource("/com/briberia/icontrol/web/"+dr.readString());
					else
						fFileLocation = new URL(MirandaPageMaker.getSite().getLocation()+ "/" + dr.readString());
					MyIconkit.instance().registerImage(fFileLocation);
				}
			}  catch (Exception e) {
				// The image itself is not loaded here. draw loads it lazily because fImage is
				// still null.
				log.error("read - Could not create MyImageFigure", e);
			}
		}

		/**
		 * re-read the image file
		 */
		private void readObject(ObjectInputStream s)
			throws ClassNotFoundException, IOException {
			// fImage is transient, so it is reloaded after the default fields are restored.
			s.defaultReadObject();
			if (fFileLocation != null) {
				MyIconkit.instance().registerImage(fFileLocation);
				localSetImage(fFileLocation);
			}
		}

        /**
         * Retreive fileLocation.
         * 
         * @return URL
         */
        protected URL getFileLocation() {
            return fFileLocation;
        }

}
