package com.briberia.icontrol.web.view;

import CH.ifa.draw.framework.Figure;
import CH.ifa.draw.framework.FigureChangeEvent;
import CH.ifa.draw.framework.FigureEnumeration;
import CH.ifa.draw.standard.BoxHandleKit;
import CH.ifa.draw.util.StorableInput;
import CH.ifa.draw.util.StorableOutput;

import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.figures.FormattedTextFigure;
import com.briberia.icontrol.web.figures.MyGraphicalCompositeFigure;
import com.briberia.icontrol.web.figures.MyImageFigure;
import com.briberia.icontrol.web.site.Site;
import com.briberia.icontrol.web.util.MyIconkit;
import com.briberia.icontrol.web.util.Properties;
import com.briberia.icontrol.web.util.Utils;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Base class of customized figures used by the MirandaPageMaker.
 *
 * This class is in charge of:
 * - displaying a text CH.ifa.draw.standard.TextFigure and an CH.ifa.draw.standard.ImageFigure,
 *   - parsing a node of the DOM tree and building itself from it
 *   - implementing a basicDisplayBox method,
 *   - implementing support for cloning and readwrite
 *
 */
abstract public class ImageLink extends MyGraphicalCompositeFigure implements ImageObserver, Properties, GenericView
{
	private static final Logger log = Logger.getLogger(ImageLink.class);
	/**
	 * Contains the text to be displayed.
	 */
	protected FormattedTextFigure textFigure;

	/**
	 * Contains the image to display.
	 */
	protected MyImageFigure imageFigure;

	/**
	 * Integral rectangle of this Figure.
	 */
	protected Rectangle fDisplayBox = null;

	/**
	 * Set once the first full layout has run; nothing shown here resets it.
	 */
	protected boolean created = false;

	/**
	 * Default constructor.
	 */
	public ImageLink()
	{
	}

	/**
	 * Public version of <code>ImageLink(Point origin, Point corner, URL fileImage)</code>
	 * @param fileImage URL of the image file to use to construct the figure
	 */
	public ImageLink(URL fileImage)
	{
		// Both corners are 0,0; only the origin is passed to the image figure.
		this(new Point(0, 0), new Point(0, 0), fileImage);
	}

	/**
	 * Constructor Method.
	 * @param origin Left-top corner point to use in a loose context
	 * @param corner Right-bottom corner to use
	 * @param fileImage URL of the image file to use to construct the figure
	 */
	private ImageLink(Point origin, Point corner, URL fileImage)
	{
		// register the image with the icon kit
		MyIconkit.instance().registerImage(fileImage);

		//create one textFigure to hold the text and add to this compositeFigure
		textFigure = new FormattedTextFigure();
		add(textFigure);

		//create one imageFigure to hold the image and add to this compositeFigure
		imageFigure = new MyImageFigure(fileImage, origin);
		add(imageFigure);

		// The text was added first, so it is raised to draw over the image.
		bringToFront(textFigure);
	}


	/**
	 * Public initialiser
	 * @param rootNode Node that contains information on this figures aspect
	 */
	public void init( org.w3c.dom.Node rootNode, Site site, Rectangle figureBox, Rectangle imageBox)
	{
		Node textNode;

		try
		{
			NamedNodeMap nodeAttributes = rootNode.getAttributes();

			if (nodeAttributes != null)
			{
				Node family, style, weight, size, color, position, alignment;
				// This local figure shadows the field. It only replaces the current text child at
				// setTextFigure below, so an exception before that point leaves the old text in
				// place.
				FormattedTextFigure textFigure = new FormattedTextFigure();
				textNode = nodeAttributes.getNamedItem("src");
				if( textNode != null)
					textFigure.setText( (textNode.getNodeValue().indexOf("data:,") == -1 ? "" :
					                     URLDecoder.decode(textNode.getNodeValue().substring(textNode.getNodeValue().
					                         indexOf("data:,") + 6), "UTF-8")));

				// An empty or missing label becomes a single space.
				if (textFigure.getText() == null || textFigure.getText().equals(""))
					textFigure.setText(" ");

				family = nodeAttributes.getNamedItem("font-family");
				style = nodeAttributes.getNamedItem("font-style");
				weight = nodeAttributes.getNamedItem("font-weight");
				size = nodeAttributes.getNamedItem("font-size");
				color = nodeAttributes.getNamedItem("color");
				position = nodeAttributes.getNamedItem("position");
				alignment = nodeAttributes.getNamedItem("alignment");

				int fontStyle = 0;

				if (style != null)
				{
					// Italic adds Font.ITALIC (2) and bold adds 1, the value of Font.BOLD, so both
					// together give 3.
					if (style.getNodeValue().equals("italic"))
						fontStyle += Font.ITALIC;
				}

				if (weight != null)
				{
					if (weight.getNodeValue().equals("bold"))
						fontStyle++;
				}

				// Defaults are Tahoma at size 12. A non-numeric font-size throws to the outer
				// catch and skips the rest of init.
				Font font = new Font(family == null ? "Tahoma" : family.getNodeValue(), fontStyle, size == null ? 12 : Integer.parseInt(size.getNodeValue()));

				try
				{
					// A numeric position is used as is; otherwise a word is mapped. An unknown
					// word leaves the position unchanged.
					textFigure.setVerticalTextPosition(Integer.parseInt(position.getNodeValue()));
				}
				catch (Exception e)
				{
					// position given as a word instead of a number
					String value = position == null ? "" : position.getNodeValue();
					if (value.equals("Above"))
					{
						textFigure.setVerticalTextPosition(SwingConstants.TOP);
					}
					else if (value.equals("Inside"))
					{
						textFigure.setVerticalTextPosition(SwingConstants.CENTER);
					}
					else if (value.equals("Below"))
					{
						textFigure.setVerticalTextPosition(SwingConstants.BOTTOM);
					}
				}

				if (alignment != null)
				{
					textFigure.setAlignment(Integer.parseInt(alignment.getNodeValue()));
				}

				textFigure.setSize(font.getSize());
				if (color != null)
					textFigure.setTextColor(Utils.textToColor(color.getNodeValue()));
				textFigure.setPolice(font.getName());
				textFigure.setStyle(fontStyle);

				setTextFigure(textFigure);

				// Laid out after the new text figure is installed, so the layout uses the new text
				// size.
				displayBox(new Point(figureBox.x, figureBox.y), new Point(figureBox.x + figureBox.width, figureBox.y + figureBox.height));

				// Overrides only the image child after layout. displayBox() still covers it
				// because it merges the child boxes.
				if (imageBox != null)
					getImageFigure().displayBox(imageBox);
			}
		}
		catch (Exception e)
		{
			// Any failure is only logged, and init returns with whatever was applied so far.
			log.error("init", e);
		}
	}

	/**
	 * Set the basic figure boundary.
	 */
	public void basicDisplayBox(Point newOrigin, Point newCorner)
	{
		// Works for any corner order. Origin (50,50) and corner (10,20) give x=10, y=20, width 40,
		// height 30.
		fDisplayBox = new Rectangle( newOrigin);
		fDisplayBox.add(newCorner);
	}

	/**
	 * Override the container method to handle our figure specificities.
	 */
	public void displayBox(Rectangle r)
	{
		displayBox(new Point(r.x, r.y), new Point(r.x + r.width, r.y + r.height));
	}

	/**
	 * This method send back a deep clone of this figure. It duplicate
	 * all the internal pieces of the figure, including the text figure
	 * and the image figure.
	 */
	public Object clone()
	{
		Object oo = super.clone();
		ImageLink le = (ImageLink)oo;

		// Clone the elements
		if (getTextFigure() == null)
			le.setTextFigure(null);
		else
			le.setTextFigure((FormattedTextFigure)getTextFigure().clone());
		if (getImageFigure() == null)
			le.setImageFigure(null);
		else
			le.setImageFigure((MyImageFigure)getImageFigure().clone());
		// A clone always has a box, an empty one at 0,0 when the source had none.
		if (fDisplayBox == null) // Handle the case where cloning without displaBox
			le.fDisplayBox = new Rectangle(0, 0, 0, 0);
		else
			le.fDisplayBox = (Rectangle)fDisplayBox.clone();

		return le;
	}

	/**
	 * Change the name of the figure
	 */
	public void setName(String name)
	{
		getTextFigure().setText(name);
	}

	/**
	 * Return the name of the figure
	 */
	public String getName()
	{
		return getTextFigure().getText();
	}

	/**
	 * Return the pointer to the figure used to represent
	 * the text.
	 * @see FormattedTextFigure
	 */
	public FormattedTextFigure getTextFigure()
	{
		return textFigure;
	}

	/**
	 * Return the pointer to the figure used to represent
	 * the image.
	 * @see MyImageFigure
	 */
	public MyImageFigure getImageFigure()
	{
		return imageFigure;
	}


	/**
	 * Sets the internal point to the figure used to represent
	 * the text.
	 * @see FormattedTextFigure
	 */
	public void setTextFigure(FormattedTextFigure newTextFigure)
	{
		textFigure = newTextFigure;

		// Remove all previous textFigure we meet!
		FigureEnumeration fe = this.figures();
		Figure f;
		while (fe.hasMoreElements())
		{
			f = fe.nextFigure();
			if (f instanceof FormattedTextFigure)
			{
				// Removes every text child, so at most one text figure remains after the add
				// below.
				remove(f);
			}
		}

		add(newTextFigure);
		update();
	}

	/**
	 * Sets the internal pointer to the figure used to represent
	 * the image.
	 * @see MyImageFigure
	 */
	public void setImageFigure(MyImageFigure newImageFigure)
	{
		imageFigure = newImageFigure;

		// Remove all previous imageFigure we meet!
		FigureEnumeration fe = this.figures();
		Figure f;
		while (fe.hasMoreElements())
		{
			f = fe.nextFigure();
			if (f instanceof MyImageFigure)
			{
				// Removes every image child, so at most one image figure remains.
				remove(f);
			}
		}

		add(imageFigure);
	}

	/**
	 * Change the image for the figure
	 * @param fi URL of the image file
	 */
	public void changeImage(URL fi)
	{
		// A null URL only logs; the current image stays.
		if( fi != null)
		{
			imageFigure.changeImage(fi);
			update();
		}
		else
			log.error("changeImage - " +
			         "ASSERTION FAILED! New Image could not be set to " + fi);
	}

	/**
	 * Translates the figure box, the image figure and the text figure.
	 * @param x X translation distance
	 * @param y Y translation distance
	 */
	public void translate(int x, int y)
	{
		// Needs a box, so it fails before the first layout.
		fDisplayBox.translate(x, y);
		imageFigure.translate(x, y);
		textFigure.translate(x, y);
	}

	/**
	 * Sets the display box of the figure; delegates to privateDisplayBox.
	 */
	public void displayBox(Point _origin, Point _corner)
	{
		privateDisplayBox(_origin, _corner);
	}

	/**
	 * Intelligent displayBox method that compare old and new corner
	 * points of the figure in order to find how to dispatch these points
	 * into the text figure and image figure.
	 * Vertical text position: 1 = above, 0 = inside, 3 = below the image.
	 * Alignment: 0 = left, 1 = center, other = right.
	 * @param _origin the new origin point
	 * @param _corner the new corner point
	 */
	private void privateDisplayBox(Point _origin, Point _corner)
	{
		//////////////////////////
		// Compute the position of the textFigure and imageFigure
		///////////////////////////
		boolean toto = false;

		Point origin = ((Point)_origin.clone());
		Point corner = ((Point)_corner.clone());

		// Null only while no box has been stored. It also includes both child boxes, so it can be
		// wider than fDisplayBox when the text overhangs the image.
		Rectangle oldBox = displayBox();
		// Read before anything is changed; every branch below measures against these old child
		// boxes.
		Rectangle oldImageFigureDB = imageFigure.displayBox();
		Rectangle oldTextFigureDB = textFigure.displayBox();

		Rectangle newBox = new Rectangle( origin.x, origin.y, corner.x, corner.y);
		Rectangle newImageFigureDB = new Rectangle();
		Rectangle newTextFigureDB = new Rectangle();

		// This is to detect the creation process of the figure
		if( corner.equals(origin))
		{
			// First display box
			newTextFigureDB = new Rectangle(origin.x, origin.y, oldTextFigureDB.width, oldTextFigureDB.height);
			// Zero-size request: the image gets a 0x0 box at the origin and the text keeps its
			// current size there.
			newImageFigureDB = new Rectangle(origin.x, origin.y, 0, 0);
			newBox = newTextFigureDB.union( newImageFigureDB);

			imageFigure.displayBox(newImageFigureDB);
			textFigure.displayBox(newTextFigureDB);

			basicDisplayBox( new Point( newBox.x, newBox.y), new Point( newBox.x + newBox.width, newBox.y + newBox.height));
			return;
		}

		// Reached only while no box exists yet. Any earlier call, including the zero-size one
		// above, stores a box and sends later calls to the delta branch.
		if( ! created && oldBox == null)
		{
			// The figure is being displayed the first time
			if( toto)
				log.debug("    The figure is being created");

			// Below: the image fills origin to corner and the text is centred under it. Image
			// width 100 and text width 40 put the text at image.x + 30.
			if( textFigure.getVerticalTextPosition() == 3)
			{
				newImageFigureDB.setLocation( origin);
				newImageFigureDB.add( corner);

				newTextFigureDB.setLocation(newImageFigureDB.x - (oldTextFigureDB.width - newImageFigureDB.width) / 2, newImageFigureDB.y + newImageFigureDB.height);
				newTextFigureDB.add(newTextFigureDB.x + oldTextFigureDB.width, newTextFigureDB.y + oldTextFigureDB.height);
			}
			else if( textFigure.getVerticalTextPosition() == 0)
			{
				newImageFigureDB.setLocation( origin);
				newImageFigureDB.add( corner);

				newTextFigureDB.setLocation(newImageFigureDB.x - (oldTextFigureDB.width - newImageFigureDB.width) / 2, newImageFigureDB.y + (newImageFigureDB.height - oldTextFigureDB.height) / 2);
				newTextFigureDB.add(newTextFigureDB.x + oldTextFigureDB.width, newTextFigureDB.y + oldTextFigureDB.height);
			}
			else if( textFigure.getVerticalTextPosition() == 1)
			{
				// Above: the text sits at the origin and the image starts one text height lower,
				// reaching the corner. If the position is not 3, 0 or 1, both boxes here stay
				// empty at 0,0.
				newTextFigureDB.setLocation( origin);
				newTextFigureDB.add(newTextFigureDB.x + oldTextFigureDB.width, newTextFigureDB.y + oldTextFigureDB.height);

				newImageFigureDB.setLocation( origin.x, origin.y + newTextFigureDB.height);
				newImageFigureDB.add(corner);
			}

			created = true;
		}
		else
		{
			// if dxl>0 then we shrink, if <0 then we enlarge
			int dxl = 0, dxr = 0, dyt = 0, dyb = 0;
			// Edge deltas against the old box. Positive dxl or dyt shrinks from the left or top;
			// positive dxr or dyb enlarges to the right or bottom. Old x=10, width 100, new
			// corners at x 20 and 130 give dxl=10 and dxr=20.
			dxl = origin.x - oldBox.x;
			dxr = corner.x - (oldBox.x + oldBox.width);
			dyt = origin.y - oldBox.y;
			dyb = corner.y - (oldBox.y + oldBox.height);

			// Text x centred on the old image, e.g. image x=10, width 100, text width 40 gives 40.
			// Only the y set in the branches below survives; x is replaced by the alignment rule
			// after them.
			int posX = oldImageFigureDB.x + (oldImageFigureDB.width - oldTextFigureDB.width) / 2;

			// Compute the new position of text and image figure
			if( textFigure.getVerticalTextPosition() == 3)
			{
				//////////////////////////////////////////////////
				// Compute the Left Position
				//////////////////////////////////////////////////
				if(dxl == 0)
				{
					// No resizing only translate
					newImageFigureDB = (Rectangle) oldImageFigureDB.clone();
					newTextFigureDB = (Rectangle) oldTextFigureDB.clone();
					newTextFigureDB.setLocation(posX, newImageFigureDB.y + newImageFigureDB.height);
				}
				else if( oldImageFigureDB.x + dxl > oldImageFigureDB.x + oldImageFigureDB.width)
				{
					// This case is special because we move the origin "ImageFigureDB"
					// point far out the width of the image. The consequence of that
					// is that the "ImageFigureDB" width will be negative, and all of
					// the sudden the image will disappear and the corner point will
					// be the new origin point!
					newImageFigureDB.setLocation(oldImageFigureDB.x + oldImageFigureDB.width, oldImageFigureDB.y);
					// The image is flattened to width 0 at its old right edge and keeps its old
					// height.
					newImageFigureDB.add( oldImageFigureDB.x + oldImageFigureDB.width, oldImageFigureDB.y + oldImageFigureDB.height);

					newTextFigureDB.setLocation(posX, oldTextFigureDB.y);
				}
				else if( dxl < 0)    // in the case of enlarging we put the text outside on the left
				{
					newImageFigureDB = (Rectangle)oldImageFigureDB.clone();
					// Adding a point left of the box extends it. dxl=-20 on x=10, width 100 gives
					// x=-10, width 120.
					newImageFigureDB.add( oldImageFigureDB.x + dxl, oldImageFigureDB.y);
					newTextFigureDB.setLocation(posX, newImageFigureDB.y + newImageFigureDB.height);
				} else if( dxl > 0)
				{
					// in the case of shrinking we put the text back
					// Position of the image must be computed before
					newImageFigureDB.setLocation( oldImageFigureDB.x + dxl, oldImageFigureDB.y);
					// Shrinking from the left moves x right and cuts the width by the same amount.
					// x=10, width 100, dxl=30 gives x=40, width 70.
					newImageFigureDB.add( newImageFigureDB.x + oldImageFigureDB.width - dxl, newImageFigureDB.y + oldImageFigureDB.height);

					newTextFigureDB.setLocation(posX, newImageFigureDB.y + newImageFigureDB.height);
				}

				// Gives the text box the old text size. In the dxl == 0 branch it already has that
				// size, so this changes nothing there.
				newTextFigureDB.add(newTextFigureDB.x + oldTextFigureDB.width, newTextFigureDB.y + oldTextFigureDB.height);

				//////////////////////////////////////////////////
				// Compute the Right Position
				//////////////////////////////////////////////////
				if( dxr != 0)
				{
					if( dxr > 0)
					{
						// Extending the the right = Enlarging
						newImageFigureDB.add( newImageFigureDB.x + newImageFigureDB.width + dxr, newImageFigureDB.y);
						newTextFigureDB.setLocation(posX, newImageFigureDB.y + newImageFigureDB.height);
					}
					else
					{
						// check if the negativeness is stronger than the positiveness
						// of the left end!
						if( corner.x < newTextFigureDB.x + newTextFigureDB.width)
						{
							// dxr is measured again from the old image's right edge rather than
							// the old box's. With the box edge at 150 because of text, the image
							// edge at 120 and the corner at 110, dxr goes from -40 to -10.
							if( corner.x - (oldImageFigureDB.x + oldImageFigureDB.width) < 0)
								// At this point we are sure that the corner is on the left
								// of the image figure
								dxr = corner.x - (oldImageFigureDB.x + oldImageFigureDB.width);
						}

						// Above and below, an image shrunk past zero width becomes width 0 at the
						// text's horizontal midpoint.
						if( newImageFigureDB.width + dxr < 0)
							// the shrinking was too agressive, its better to put dxr back!
							newImageFigureDB = new Rectangle( newTextFigureDB.x + newTextFigureDB.width / 2, newImageFigureDB.y, 0, newImageFigureDB.height);
						else if( dxr < 0)
						{
							newImageFigureDB = new Rectangle( newImageFigureDB.x, newImageFigureDB.y, newImageFigureDB.width + dxr, newImageFigureDB.height);

							newTextFigureDB.setLocation(posX, newImageFigureDB.y + newImageFigureDB.height);
						}
					}
				}

				//////////////////////////////////////////////////
				// Compute the Top Position
				//////////////////////////////////////////////////
				if(  dyt != 0)
				{
					if( dyt < 0)
					{
						// enlarging => extending the image top position
						newImageFigureDB.add( newImageFigureDB.x, newImageFigureDB.y + dyt);
					}
					else
					{
						// shrinking => compressing the image into center
						if( newImageFigureDB.y + dyt > newTextFigureDB.y)
						{
							// The top was dragged below the text top. The image is flattened to
							// height 0 on the text top, recentred on the text.
							newImageFigureDB = new Rectangle( newTextFigureDB.x - (newImageFigureDB.width - newTextFigureDB.width) / 2, newTextFigureDB.y, newImageFigureDB.width, 0);
						}
						else if( dyt > 0 && newImageFigureDB.y + dyt <= newTextFigureDB.y)
						{
							newImageFigureDB = new Rectangle( newImageFigureDB.x, newImageFigureDB.y + dyt, newImageFigureDB.width, newImageFigureDB.height - dyt);
						}
					}
				}

				//////////////////////////////////////////////////
				// Compute the Bottom Position
				//////////////////////////////////////////////////
				if( dyb != 0)
				{
					if( dyb > 0)
					{
						// extending the image figure => we move the text
						newImageFigureDB.add( newImageFigureDB.x, newImageFigureDB.y + newImageFigureDB.height + dyb);
						newTextFigureDB = new Rectangle( newTextFigureDB.x, newImageFigureDB.y + newImageFigureDB.height, newTextFigureDB.width, newTextFigureDB.height);
					}
					else
					{
						// The bottom was dragged to or above the image top. The text moves up to
						// the image top and the image is flattened to height 0 there.
						if( newImageFigureDB.y + newImageFigureDB.height + dyb <= newImageFigureDB.y)
						{
							newTextFigureDB.setLocation( newTextFigureDB.x, newImageFigureDB.y);
							newImageFigureDB = new Rectangle( newTextFigureDB.x - (newImageFigureDB.width - newTextFigureDB.width) / 2, newTextFigureDB.y, newImageFigureDB.width, 0);
						}
						else if( dyb < 0)
						{
							newImageFigureDB = new Rectangle( newImageFigureDB.x, newImageFigureDB.y, newImageFigureDB.width, newImageFigureDB.height + dyb);
							newTextFigureDB = new Rectangle( newTextFigureDB.x, newImageFigureDB.y + newImageFigureDB.height, newTextFigureDB.width, newTextFigureDB.height);
						}
					}
				}
			}
			else if( textFigure.getVerticalTextPosition() == 1)
			{
				//////////////////////////////////////////////////
				// Compute the Left Position
				//////////////////////////////////////////////////
				if(dxl == 0)
				{
					// No resizing only translate
					newImageFigureDB = (Rectangle) oldImageFigureDB.clone();
					newTextFigureDB = (Rectangle) oldTextFigureDB.clone();
					newTextFigureDB.setLocation(posX, oldImageFigureDB.y - oldTextFigureDB.height);
				}
				else if( oldImageFigureDB.x + dxl > oldImageFigureDB.x + oldImageFigureDB.width)
				{
					// This case is special because we move the origin "ImageFigureDB"
					// point far out the width of the image. The consequence of that
					// is that the "ImageFigureDB" width will be negative, and all of
					// the sudden the image will disappear and the corner point will
					// be the new origin point!
					newImageFigureDB.setLocation(oldImageFigureDB.x + oldImageFigureDB.width, oldImageFigureDB.y);
					newImageFigureDB.add( oldImageFigureDB.x + oldImageFigureDB.width, oldImageFigureDB.y + oldImageFigureDB.height);
					newTextFigureDB.setLocation(posX, oldTextFigureDB.y);
				}
				else if( dxl < 0)    // in the case of enlarging we put the text outside on the left
				{
					newImageFigureDB = (Rectangle)oldImageFigureDB.clone();
					newImageFigureDB.add( oldImageFigureDB.x + dxl, oldImageFigureDB.y);
					newTextFigureDB.setLocation(posX, newImageFigureDB.y - oldTextFigureDB.height);
				} else if( dxl > 0)
				{
					// in the case of shrinking we put the text back
					// Position of the image must be computed before
					newImageFigureDB.setLocation( oldImageFigureDB.x + dxl, oldImageFigureDB.y);
					newImageFigureDB.add( newImageFigureDB.x + oldImageFigureDB.width - dxl, newImageFigureDB.y + oldImageFigureDB.height);

					newTextFigureDB.setLocation(posX, newImageFigureDB.y - oldTextFigureDB.height);
				}

				newTextFigureDB.add(newTextFigureDB.x + oldTextFigureDB.width, newTextFigureDB.y + oldTextFigureDB.height);

				//////////////////////////////////////////////////
				// Compute the Right Position
				//////////////////////////////////////////////////
				if( dxr != 0)
				{
					if( dxr > 0)
					{
						// Extending the the right = Enlarging
						newImageFigureDB.add( newImageFigureDB.x + newImageFigureDB.width + dxr, newImageFigureDB.y);
						newTextFigureDB.setLocation(posX, newImageFigureDB.y - newTextFigureDB.height);
					}
					else
					{
						// check if the negativeness is stronger than the positiveness
						// of the left end!
						if( corner.x < newTextFigureDB.x + newTextFigureDB.width)
						{
							if( corner.x - (oldImageFigureDB.x + oldImageFigureDB.width) < 0)
								// At this point we are sure that the corner is on the left
								// of the image figure
								dxr = corner.x - (oldImageFigureDB.x + oldImageFigureDB.width);
						}

						if( newImageFigureDB.width + dxr < 0)
							// the shrinking was too agressive, its better to put dxr back!
							newImageFigureDB = new Rectangle( newTextFigureDB.x + newTextFigureDB.width / 2, newImageFigureDB.y, 0, newImageFigureDB.height);
						else if( dxr < 0)
						{
							newImageFigureDB = new Rectangle( newImageFigureDB.x, newImageFigureDB.y, newImageFigureDB.width + dxr, newImageFigureDB.height);
							newTextFigureDB.setLocation(posX, newImageFigureDB.y - newTextFigureDB.height);
						}
					}
				}

				//////////////////////////////////////////////////
				// Compute the Top Position
				//////////////////////////////////////////////////
				if(  dyt != 0)
				{
					if( dyt < 0)
					{
						// enlarging => extending the image top position
						newImageFigureDB.add( newImageFigureDB.x, newImageFigureDB.y + dyt);
						// Above: the text is re-anchored one text height above the new image top
						// after each vertical change.
						newTextFigureDB = new Rectangle( newTextFigureDB.x, newImageFigureDB.y - newTextFigureDB.height, newTextFigureDB.width, newTextFigureDB.height);
					}
					else
					{
						// shrinking => compressing the image into center
						if( newImageFigureDB.y + dyt > newImageFigureDB.y + newImageFigureDB.height)
						{
							// The top was dragged past the image bottom. The image keeps 0 height
							// at its old bottom, with the text just above it.
							newImageFigureDB = new Rectangle( newTextFigureDB.x - (newImageFigureDB.width - newTextFigureDB.width) / 2, newImageFigureDB.y + newImageFigureDB.height, newImageFigureDB.width, 0);
							newTextFigureDB = new Rectangle( newTextFigureDB.x, newImageFigureDB.y - newTextFigureDB.height, newTextFigureDB.width, newTextFigureDB.height);
						}
						else if( dyt > 0)
						{
							// The text moves down by dyt and the image now starts right under it,
							// losing dyt of height.
							newTextFigureDB = new Rectangle( newTextFigureDB.x, newTextFigureDB.y + dyt, newTextFigureDB.width, newTextFigureDB.height);
							newImageFigureDB = new Rectangle( newImageFigureDB.x, newTextFigureDB.y + newTextFigureDB.height, newImageFigureDB.width, newImageFigureDB.height - dyt);
						}
					}
				}

				//////////////////////////////////////////////////
				// Compute the Bottom Position
				//////////////////////////////////////////////////
				if( dyb != 0)
				{
					if( dyb > 0)
					{
						// extending the image figure => we move the text
						newImageFigureDB.add( newImageFigureDB.x, newImageFigureDB.y + newImageFigureDB.height + dyb);
						newTextFigureDB = new Rectangle( newTextFigureDB.x, newImageFigureDB.y - newTextFigureDB.height, newTextFigureDB.width, newTextFigureDB.height);
					}
					else
					{
						// The image height is 0 or less after the drag. The image is flattened
						// under the text and the text is put back right above it.
						if( newImageFigureDB.y + newImageFigureDB.height + dyb <= newImageFigureDB.y)
						{
							newImageFigureDB = new Rectangle( newTextFigureDB.x - (newImageFigureDB.width - newTextFigureDB.width) / 2, newTextFigureDB.y + newTextFigureDB.height, newImageFigureDB.width, 0);
							newTextFigureDB.setLocation( newTextFigureDB.x, newImageFigureDB.y - newTextFigureDB.height);
						}
						else if( dyb < 0)
						{
							newImageFigureDB = new Rectangle( newImageFigureDB.x, newImageFigureDB.y, newImageFigureDB.width, newImageFigureDB.height + dyb);
							newTextFigureDB = new Rectangle( newTextFigureDB.x, newImageFigureDB.y - newTextFigureDB.height, newTextFigureDB.width, newTextFigureDB.height);
						}
					}
				}
			}
			else // text inside the image
			{
				// Compute the Left Position
				if(dxl == 0)
				{
					// No resizing only translate
					newImageFigureDB = (Rectangle) oldImageFigureDB.clone();
					newTextFigureDB = (Rectangle) oldTextFigureDB.clone();
					// Inside: the text is centred vertically, at y = image.y + (image.h - text.h)
					// / 2. Image height 60 and text height 20 give an offset of 20.
					newTextFigureDB.setLocation(posX, oldImageFigureDB.y + (oldImageFigureDB.height - oldTextFigureDB.height) / 2);
				}
				else if( oldImageFigureDB.x + dxl > oldImageFigureDB.x + oldImageFigureDB.width)
				{
					// This case is special because we move the origin "ImageFigureDB"
					// point far out the width of the image. The consequence of that
					// is that the "ImageFigureDB" width will be negative, and all of
					// the sudden the image will disappear and the corner point will
					// be the new origin point!
					newImageFigureDB.setLocation(oldImageFigureDB.x + oldImageFigureDB.width, oldImageFigureDB.y);
					newImageFigureDB.add( oldImageFigureDB.x + oldImageFigureDB.width, oldImageFigureDB.y + oldImageFigureDB.height);
					newTextFigureDB.setLocation(posX, oldTextFigureDB.y);
				}
				else if( dxl < 0)    // in the case of enlarging we put the text outside on the left
				{
					newImageFigureDB = (Rectangle) oldImageFigureDB.clone();
					newImageFigureDB.add( oldImageFigureDB.x + dxl, oldImageFigureDB.y);
					newTextFigureDB.setLocation(posX, newImageFigureDB.y + (newImageFigureDB.height - oldTextFigureDB.height) / 2);
				} else if( dxl > 0)
				{
					// in the case of shrinking we put the text back
					// Position of the image must be computed before
					newImageFigureDB.setLocation( oldImageFigureDB.x + dxl, oldImageFigureDB.y);
					newImageFigureDB.add( newImageFigureDB.x + oldImageFigureDB.width - dxl, newImageFigureDB.y + oldImageFigureDB.height);
					newTextFigureDB.setLocation(posX, newImageFigureDB.y + (newImageFigureDB.height - oldTextFigureDB.height) / 2);
				}

				newTextFigureDB.add(newTextFigureDB.x + oldTextFigureDB.width, newTextFigureDB.y + oldTextFigureDB.height);

				// Compute the Right Position
				if( dxr != 0)
				{
					if( dxr > 0)
					{
						// Extending the the right = Enlarging
						newImageFigureDB.add( newImageFigureDB.x + newImageFigureDB.width + dxr, newImageFigureDB.y);
						newTextFigureDB.setLocation(posX, newImageFigureDB.y + (newImageFigureDB.height - newTextFigureDB.height) / 2);
					}
					else
					{
						// check if the negativeness is stronger than the positiveness
						// of the left end!
						if( corner.x < newTextFigureDB.x + newTextFigureDB.width)
						{
							if( corner.x - (oldImageFigureDB.x + oldImageFigureDB.width) < 0)
								// At this point we are sure that the corner is on the left
								// of the image figure
								dxr = corner.x - (oldImageFigureDB.x + oldImageFigureDB.width);
						}

						// Inside, an image shrunk past zero width keeps its x instead of moving to
						// the text midpoint.
						if( newImageFigureDB.width + dxr < 0)
						{
							// the shrinking was too agressive, its better to put dxr back!
							newImageFigureDB = new Rectangle( newImageFigureDB.x, newImageFigureDB.y, 0, newImageFigureDB.height);
							newTextFigureDB.setLocation(posX, newImageFigureDB.y + (newImageFigureDB.height - newTextFigureDB.height) / 2);
						}
						else if( dxr < 0)
						{
							newImageFigureDB = new Rectangle( newImageFigureDB.x, newImageFigureDB.y, newImageFigureDB.width + dxr, newImageFigureDB.height);
							newTextFigureDB.setLocation(posX, newImageFigureDB.y + (newImageFigureDB.height - newTextFigureDB.height) / 2);
						}
					}
				}

				// Compute the Top Position
				if(  dyt != 0)
				{
					if( dyt < 0)
					{
						// enlarging => extending the image top position
						newImageFigureDB.add( newImageFigureDB.x, newImageFigureDB.y + dyt);
						newTextFigureDB = new Rectangle(newTextFigureDB.x, newImageFigureDB.y + (newImageFigureDB.height - newTextFigureDB.height) / 2, newTextFigureDB.width, newTextFigureDB.height);
					}
					else
					{
						// shrinking => compressing the image into center
						if( newImageFigureDB.y + dyt > newImageFigureDB.y + newImageFigureDB.height)
						{
							newImageFigureDB = new Rectangle( newTextFigureDB.x - (newImageFigureDB.width - newTextFigureDB.width) / 2, newImageFigureDB.y + newImageFigureDB.height, newImageFigureDB.width, 0);
							newTextFigureDB = new Rectangle( newTextFigureDB.x, newImageFigureDB.y + (newImageFigureDB.height - newTextFigureDB.height) / 2, newTextFigureDB.width, newTextFigureDB.height);
						}
						else if( dyt > 0)
						{
							newImageFigureDB = new Rectangle( newImageFigureDB.x, newImageFigureDB.y + dyt, newImageFigureDB.width, newImageFigureDB.height - dyt);
							newTextFigureDB = new Rectangle( newTextFigureDB.x, newImageFigureDB.y + (newImageFigureDB.height - newTextFigureDB.height) / 2, newTextFigureDB.width, newTextFigureDB.height);
						}
					}
				}

				// Compute the Bottom Position
				if( dyb != 0)
				{
					if( dyb > 0)
					{
						// extending the image figure => we move the text
						newImageFigureDB.add( newImageFigureDB.x, newImageFigureDB.y + newImageFigureDB.height + dyb);
						newTextFigureDB = new Rectangle( newTextFigureDB.x, newImageFigureDB.y + (newImageFigureDB.height - newTextFigureDB.height) / 2, newTextFigureDB.width, newTextFigureDB.height);
					}
					else
					{
						// Unlike the other positions, dyb equal to -height falls to the branch
						// below, which also gives height 0.
						if( newImageFigureDB.height + dyb < 0)
						{
							newImageFigureDB = new Rectangle( newImageFigureDB.x, newImageFigureDB.y, newImageFigureDB.width, 0);
							newTextFigureDB.setLocation( newTextFigureDB.x, newImageFigureDB.y + (newImageFigureDB.height - newTextFigureDB.height) / 2);
						}
						else if( dyb < 0)
						{
							newImageFigureDB = new Rectangle( newImageFigureDB.x, newImageFigureDB.y, newImageFigureDB.width, newImageFigureDB.height + dyb);
							newTextFigureDB = new Rectangle( newTextFigureDB.x, newImageFigureDB.y + (newImageFigureDB.height - newTextFigureDB.height) / 2, newTextFigureDB.width, newTextFigureDB.height);
						}
					}
				}
			}
		}

		if( toto)
			log.debug("  newImageFigureDB=" + newImageFigureDB);

		// Final text x comes only from the alignment, whatever the branches set. With image x=10,
		// width 100, text width 40: 0 gives 10, 1 gives 40, any other value gives 70.
		int posX;
		if( textFigure.getAlignment() == 0)
		{
			posX = newImageFigureDB.x;
		}
		else if( textFigure.getAlignment() == 1)
		{
			posX = newImageFigureDB.x + (newImageFigureDB.width - newTextFigureDB.width) / 2;
		}
		else
		{
			posX = newImageFigureDB.x + newImageFigureDB.width - newTextFigureDB.width;
		}
		newTextFigureDB.setLocation(posX, newTextFigureDB.y);

		if( toto)
			log.debug("  newImageFigureDB=" + newImageFigureDB);

		// Set the newDisplayBox
		newBox = newTextFigureDB.union( newImageFigureDB);

		// Children are set before fDisplayBox, so displayBox() always merges the new child boxes.
		imageFigure.displayBox(newImageFigureDB);
		textFigure.displayBox(newTextFigureDB);

		// Compute the composite Figure new box
		basicDisplayBox( new Point( newBox.x, newBox.y), new Point( newBox.x + newBox.width, newBox.y + newBox.height));

		if( toto)
			log.debug("  imageFigure.displayBox()=" + imageFigure.displayBox());
		if( toto)
			log.debug("  textFigure.displayBox()=" + textFigure.displayBox());
		if( toto)
			log.debug("  fDisplayBox=" + displayBox());

		// Send a notification that the state has changed
		willChange();
		changed();
	}

	/**
	 * Forces a recomputation of the figures box as a part of displayBox
	 */
	public void reDraw()
	{
		Rectangle rect = displayBox();

		if( rect != null)
			privateDisplayBox( new Point( rect.x, rect.y), new Point( rect.x + rect.width, rect.y + rect.height));
	}

	/**
	 * return Handles for the linkFigure, generated by BoxHandleKit.
	 */
	public Vector handles()
	{
		Vector handles = new Vector();
		BoxHandleKit.addHandles( this, handles);
		return handles;
	}

	/**
	 * Characteristic box of this figure
	 */
	public Rectangle displayBox()
	{
		if( fDisplayBox == null)
			return null;

		// A copy, so callers cannot move the stored box. The union with the child boxes also
		// covers an image box set directly by init.
		Rectangle lRectangle = new Rectangle( fDisplayBox.x, fDisplayBox.y, fDisplayBox.width, fDisplayBox.height);

		lRectangle.add(textFigure.displayBox());
		lRectangle.add(imageFigure.displayBox());

		return lRectangle;
	}

	/**
	 * Move the figure
	 * @param x X Translation distance
	 * @param y Y Translation distance
	 */
	public void basicMoveBy(int x, int y)
	{
		// Moves the stored box and every child by the same amount, keeping their relative layout.
		fDisplayBox.translate(x, y);
		FigureEnumeration fe = figures();
		while (fe.hasMoreElements())
		{
			fe.nextFigure().moveBy(x, y);
		}
	}

	/**
	 * A transparent panel placed over fDisplayBox by drawLink, which paints the two child figures
	 * in panel-local coordinates.
	 */
	private class LinkRenderer extends JPanel
	{
		private Rectangle basic = new Rectangle();

		public void paintComponent(Graphics g)
		{
			super.paintComponent(g);

			Rectangle ir = imageFigure.displayBox();

			basic.x = ir.x - fDisplayBox.x;
			basic.y = ir.y - fDisplayBox.y;
			basic.width = ir.width;
			basic.height = ir.height;

			// Child boxes are rebased to the panel origin and restored after drawing. With the panel
			// at (90,40), the image at (100,50) and the text at (120,110), they draw at (10,10) and (30,70).
			imageFigure.displayBox( basic);
			imageFigure.draw( g);
			imageFigure.displayBox( ir);

			Rectangle tr = textFigure.displayBox();

			basic.x = tr.x - fDisplayBox.x;
			basic.y = tr.y - fDisplayBox.y;
			basic.width = tr.width;
			basic.height = tr.height;

			textFigure.displayBox( basic);
			textFigure.draw( g);
			textFigure.displayBox( tr);
		}
	}


	public static boolean oldContext = false;

	/**
	 * Draws the link through its own renderer component placed on the view.
	 */
	public void draw(Graphics g)
	{
		// Ignores g; painting goes through the Swing renderer component.
		drawLink();
	}

	private transient Rectangle oldfDisplayBox;
	private transient LinkRenderer linkRenderer;
	private void drawLink()
	{
		// On the first draw or after remove(), a stale renderer is replaced. Index 0 puts the new
		// one in front of the view's other components.
		if( oldfDisplayBox == null || linkRenderer == null)
		{
			JPanel panel = MirandaPageMaker.getView();

			if( linkRenderer != null)
				panel.remove(linkRenderer);

			linkRenderer = new LinkRenderer();
			linkRenderer.setOpaque( false);
			panel.add( linkRenderer, 0);

			linkRenderer.setBounds( fDisplayBox);
			linkRenderer.repaint();
			// Cloned so in-place moves are detected; translate and basicMoveBy change fDisplayBox
			// itself, so keeping the same object would make this equals check always true.
			oldfDisplayBox = (Rectangle)fDisplayBox.clone();
		}
		else if( !oldfDisplayBox.equals( fDisplayBox))
		{
			linkRenderer.setBounds( fDisplayBox);
			linkRenderer.repaint();
			oldfDisplayBox = (Rectangle)fDisplayBox.clone();
		}
	}

	/**
	 * Removes the link renderer from its parent component.
	 */
	public void remove()
	{
		if( linkRenderer != null)
		{
			// Remove all the child components
			linkRenderer.removeAll();
			// And now remove itself from its parent
			if( linkRenderer.getParent() != null)
				linkRenderer.getParent().remove(linkRenderer);
		}

		// Clearing both makes the next draw build a new renderer.
		linkRenderer = null;
		oldfDisplayBox = null;
	}

	/**
	 * Image observer method. When a frame or the complete image is
	 * available, the figure is invalidated and an update is requested.
	 * @return false once the image is complete or loading was aborted
	 * @see ImageObserver#imageUpdate
	 */
	public boolean imageUpdate( Image img, int flags, int x, int y, int w, int h)
	{
		if( (flags & (ImageObserver.FRAMEBITS | ImageObserver.ALLBITS)) != 0)
		{
			// Repaint is requested for each new frame or a complete image.
			invalidate();
			if( listener() != null)
				listener().figureRequestUpdate( new FigureChangeEvent(this));
		}

		// Returns false once the image is complete or aborted, which stops further updates.
		return ( ((flags & (ImageObserver.ALLBITS | ImageObserver.ABORT)) == 0));
	}

	/**
	 * Storable method. This is called when the figure is written.
	 */
	public void write(StorableOutput dw)
	{
		super.write(dw);

		// read() expects exactly this order: text, image, then x, y, width, height.
		dw.writeStorable(textFigure);
		dw.writeStorable(imageFigure);
		// Needs a box; a figure never laid out has a null fDisplayBox here.
		dw.writeInt(fDisplayBox.x);
		dw.writeInt(fDisplayBox.y);
		dw.writeInt(fDisplayBox.width);
		dw.writeInt(fDisplayBox.height);
	}

	/**
	 * Storable method. This is called when the figure is
	 * reloaded.
	 * @see CH.ifa.draw.util.StorableInput#readStorable
	 */
	public void read(StorableInput drw) throws IOException
	{
		super.read(drw);

		textFigure = (FormattedTextFigure)drw.readStorable();
		imageFigure = (MyImageFigure)drw.readStorable();
		fDisplayBox = new Rectangle(drw.readInt(), drw.readInt(), drw.readInt(), drw.readInt());
		// fDisplayBox is assigned before the layout call, so the layout takes the delta path
		// against the stored box rather than the first-layout path.
		displayBox(fDisplayBox);
	}

	/**
	 * Reads the default fields from the stream.
	 */
	public void readObject(ObjectInputStream s) throws ClassNotFoundException, IOException
	{
		s.defaultReadObject();
	}

	/**
	 * Writes the default fields to the stream.
	 */
	public void writeObject(ObjectOutputStream s) throws ClassNotFoundException, IOException
	{
		s.defaultWriteObject();
	}

	public void bringToFront()
	{
		// Index 0 is frontmost and appending puts it last, behind the others. Both need a
		// renderer, which exists only after a draw.
		MirandaPageMaker.getView().add( linkRenderer, 0);
	}

	public void sendToBack()
	{
		MirandaPageMaker.getView().add( linkRenderer);
	}

	public Vector getScriptableProperties()
	{
		// Null means no scriptable properties.
		return null;
	}

	public void setScriptableProperties(Vector v)
	{
		//nothing to do here.
	}

	/**
	 * No scriptable property names.
	 * @return null
	 */
	public Object[] scriptProperties()
	{
		return null;
	}
}
