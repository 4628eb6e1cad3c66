/*
 * Turns raw caption data into on-screen closed captions and rating badges. Each 56-byte block
 * passed to newData is queued, split by this thread's run into packets of 18, 18 and 20 bytes, and
 * handed to a ParserFeeder thread that passes them to the parser one at a time. The parser calls
 * back into the display methods (displayCharacter, newLine, setForeground, setCaptionStyle and
 * others), which build lists of styled text segments. showLines then paints those segments and the
 * rating image. A 16-second timer started by emptyPacket clears everything if no text or rating
 * arrives before it fires.
 */
package com.briberia.icontrol.beans.player;

import com.briberia.icontrol.tools.MTQueue;
import com.briberia.icontrol.tools.ccparser2.VBIClientInterface2;
import com.briberia.icontrol.tools.ccparser2.VBIParser2;
import com.briberia.icontrol.tools.ccparser2.ccData;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.MediaTracker;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

public class CCProcessor3 extends Thread implements VBIClientInterface2, MillisCountTimerClient
{
	/**
	 * Shared logger, also used by the ParserFeeder inner thread.
	 */
	static private final Logger log = Logger.getLogger(CCProcessor3.class);

	private ImageContainer imageContainer;


	/**
	 * Image file per rating index (rating minus firstRatingIndex); a null slot means that index
	 * has text but no picture.
	 */
	static String imageNames[] =
		{
			null,
			"MPA_G.gif",
			"MPA_PG.gif",
			"MPA_PG13.gif",
			"MPA_R.gif",
			"MPA_NC17.gif",
			null,
			null,
			null,
			"US_TVY.gif",
			"US_TVY7.gif",
			"US_TVG.gif",
			"US_TVPG.gif",
			"US_TV14.gif",
			"US_TVMA.gif",
			null,
			"CANENG_C.gif",
			"CANENG_PLUSC8.gif",
			"CANENG_G.gif",
			"CANENG_PG.gif",
			"CANENG_PLUS14.gif",
			"CANENG_PLUS18.gif",
			"CANFRE_E.gif",
			"CANFRE_G.gif",
			"CANFRE_PLUS8ANS.gif",
			"CANFRE_PLUS13ANS.gif",
			"CANFRE_PLUS16ANS.gif",
			"CANFRE_PLUS18ANS.gif",
			null };

	/**
	 * Label per rating index, with the same length (29) and order as imageNames; formattedText is
	 * built from it.
	 */
	static String imageTxt[] = { "MPA-Not Applicable", "MPA-G","MPA-PG","MPA-PG-13","MPA-R","MPA-NC-17","MPA-X Rated",
			                    "MPA-No Rating",	"US-No Rating", "US-TVY", "US-TVY7", "US-TVG", "US-TVPG", "US-TV14",
			                    "US-TVMA",  "CAN_ENG-Exempt", "CAN_ENG-Children", "CAN_ENG-Children8+", "CAN_ENG-General",
			                    "CAN_ENG-Parental Guidance", "CAN_ENG-14+", "CAN_ENG-18+", "CAN-FRA-Exemption", "CAN-FRA-General",
			                    "CAN-FRA-8+", "CAN-FRA-13+", "CAN-FRA-16+", "CAN-FRA-18+", "NON-US"};


	/**
	 * Cache of loaded rating images keyed by Integer index, filled lazily by getImage.
	 */
	Hashtable vchipImages = new Hashtable();
	private Map map =  new Hashtable();

	/**
	 * Read by both worker threads; killIt sets it false so their loops stop after the current
	 * packet.
	 */
	private volatile boolean running = true;
	/**
	 * Current rating code from the parser, or -1 when no rating is shown.
	 */
	private int rating = -1;

	/**
	 * Caption mode from setCaptionStyle: -1 means none yet, 1 uses rollupStrings, 2 and 3 use
	 * displayStrings.
	 */
	private int style = -1;

	/**
	 * Whole 56-byte blocks from newData, waiting to be split by run.
	 */
	private MTQueue queue = new MTQueue();
	/**
	 * Split packets waiting for ParserFeeder.
	 */
	private MTQueue queueToParser = new MTQueue();

	private VBIParser2 parser;

	private int xStartPoint = 50;
	private int yStartPoint = 15;
	private int xDiff = 8;
	private int yDiff = 13;

	/**
	 * Flat list of ccData segments for styles 2 and 3; displayText may replace it with the
	 * caller's list.
	 */
	private ArrayList displayStrings = new ArrayList();
	/**
	 * Roll-up text: a list of lines, each line an ArrayList of ccData segments that differ in
	 * colour or style.
	 */
	private ArrayList rollupStrings = new ArrayList();

	private int thisRow = 9;
	private int thisCol = 0;
	/**
	 * Column where the next new segment on the current roll-up line starts, while thisCol holds
	 * the last column set by the cursor.
	 */
	private int runningCol = 0;

	private boolean italics = false;
	private boolean underline = false;
	private Color foreColor = null;
	private Color backColor = null;

	boolean paused = false;
	/**
	 * Rating codes are shifted down by this value to index the image and text tables; for example,
	 * code 40 gives index 2.
	 */
	private static final int firstRatingIndex = 38; //starting code number of ratings in code database

	private volatile boolean timerStarted = false;
	private XDSExternalListener xdsDataListener;

	/**
	 * Replaced with new arrays for every block, because queued packets are read later on the
	 * feeder thread and reusing one buffer would overwrite packets still waiting.
	 */
	private byte[] pack1 = new byte[18];
	private byte[] pack2 = new byte[18];
	private byte[] pack3 = new byte[20];

	private Float fontSize;
	private double factorH = 1;
	private double factorV = 1;
	/**
	 * Rating image boxes: slot 0 (160x40) is used for MPA indices 1 to 5, and slot 1 (40x40) for
	 * all other images. All four arrays are scaled in the constructor.
	 */
	private int[] imX = {5, 5};
	private int[] imY = {12, 12};
	private int[] imW = {160, 40};
	private int[] imH = {40, 40};

	private AttributedString[] formattedText = new AttributedString[imageTxt.length];

	private ParserFeeder feeder;

	public CCProcessor3(ImageContainer imageContainer)
	{
		// Scales the layout to the container width, prebuilds the yellow rating labels, then
		// starts this thread and the feeder. setParserType must still be called before newData
		// accepts any data.
		super("CCProcessor3");

		this.imageContainer = imageContainer;
		if(imageContainer.MAX_W == -1)
		{
			fontSize = new Float(12);
			map.put(TextAttribute.SIZE, fontSize);
		}
		else
		{
			// Scales against a 352x240 base. Example: MAX_W 704 gives factorH 2, height 480,
			// factorV 2.0, yDiff 26, xStartPoint 100, xDiff 16 and font size 25. yStartPoint is
			// not scaled.
			factorH = imageContainer.MAX_W / 352d;
			int heightOfPlayer = (int)(factorH * 240d);
			factorV = heightOfPlayer / 240d;

			yDiff = (int)(heightOfPlayer * 13d / 240d);
			xStartPoint = (int)(factorH * 50);
			xDiff = (int)(factorH * xDiff);

			fontSize = new Float(yDiff-1);
			map.put(TextAttribute.SIZE, new Float(yDiff-1));

			imX[0] =(int)(imX[0] * factorH);
			imX[1] =(int)(imX[1] * factorH);
			imY[0] =(int)(imY[0] * factorV);
			imY[1] =(int)(imY[1] * factorV);
			imW[0] =(int)(imW[0] * factorH);
			imW[1] =(int)(imW[1] * factorH);
			imH[0] =(int)(imH[0] * factorV);
			imH[1] =(int)(imH[1] * factorV);
		}

		map.put(TextAttribute.SIZE, fontSize);
		map.put(TextAttribute.FOREGROUND, Color.yellow);

		for (int i = 0; i < formattedText.length; i++)
		{
			formattedText[i] = new AttributedString(imageTxt[i], map);
		}

		MillisCountTimer.register(this,1);
		start();

		//----------------------
		// Start the ParserFeeder thread
		//----------------------
		feeder = new ParserFeeder();
		feeder.start();

	}


	/**
	 * Creates the parser with this object as its callback target and turns on caption and XDS
	 * parsing. A type other than 0 or 1 leaves any earlier parser in place.
	 */
	public void setParserType(int type)
	{
		if(type == 0)
		{
			parser = new VBIParser2(this);
		}
		else if(type == 1)
		{
			parser = new VBIParser2(this, 1);
		}

		parser.parseCC(true, false, false, false);
		parser.parseXds(true);
	}

	public void setXDSExternalListener(XDSExternalListener  DataListener)
	{
		 this.xdsDataListener = DataListener;
	}

	/**
	 * Data is dropped while no parser is set, so no blocks build up before setParserType.
	 */
	public void newData(byte[] data)
	{
		if(parser == null)
			return;

		try
		{
			queue.send(data);
		}
		catch (Exception e)
		{
			log.error("newData", e);
		}
	}



	/**
	 * Each block must be at least 56 bytes long. A shorter one throws in arraycopy, and because
	 * the catch is outside the loop, this thread then stops for good.
	 */
	public void run()
	{
		byte[] d;

		try
		{
			while(running)
			{
				d = (byte[])queue.get();
				pack1 = new byte[18];
				pack2 = new byte[18];
				pack3 = new byte[20];
				System.arraycopy(d, 0, pack1, 0, 18);
				System.arraycopy(d, 18, pack2, 0, 18);
				System.arraycopy(d, 36, pack3, 0, 20);

				queueToParser.send(pack1);
				queueToParser.send(pack2);
				queueToParser.send(pack3);

			}
		}
		catch (Exception e)
		{
			log.error("run", e);
		}
	}

	/**
	 * Stops both loops, closes the queues while ignoring any errors, and drops the references.
	 * After this, painting that reaches getImage or timeout would find imageContainer null.
	 */
	public void killIt()
	{
		running = false;

		try
		{
			queue.close();
			queueToParser.close();
		}
		catch (Exception e)
		{

		}

		MillisCountTimer.unregister(this);

		if(xdsDataListener != null)
			xdsDataListener = null;

		if(imageContainer != null)
			imageContainer = null;

		if(feeder != null)
			feeder = null;

		if(parser != null)
			parser = null;

	}

	/**
	 * Called by the timer 16 seconds after emptyPacket if nothing stopped it. It clears captions
	 * and the rating, then asks for a repaint.
	 */
	public void timeout(int idx)
	{
		 resetParser();
		 imageContainer.refreshImageContent(true);
	}

	void clearCC()
	{
	}

	/**
	 * Clears the text lists and the rating, and tells the listener to erase all XDS items.
	 */
	public void resetParser()
	{
		 displayStrings.clear();
		 rollupStrings.clear();

		if(xdsDataListener != null)
			xdsDataListener.eraseXdsData(-1); //tell the UI side to erase all
		// xds items...not just Rating, etc.

	  	rating = -1;
	}

	/**
	 * Paints the rating first, then the captions. Nothing is painted while paused, and only the
	 * rating is painted while no caption mode is set or thisRow is -1.
	 */
	void showLines(Graphics g)
	{
		if(paused)
			return;

		drawRatingImage(g);

		if(style == -1 || thisRow == -1)
		{
			return;
		}

		if(style == 1)
		{

			for(int i=0; i<rollupStrings.size();i++)
			{
				ArrayList line = (ArrayList)rollupStrings.get(i);
				for(int j=0; j<line.size();j++)
				{
					ccData oneString = (ccData)line.get(j);
					if(oneString.text.length() != 0)
						g.drawString(oneString.getAttrStr().getIterator(), getX(oneString.col), getY(oneString.row));
				}
			}
		}
		else if ((style == 3) ||(style == 2))
		{
			for(int i=0; i<displayStrings.size();i++)
			{
				ccData oneString = (ccData)displayStrings.get(i);
				if(oneString.text.length() != 0)
				{
					// Font size is reapplied on each paint to display segments, because
					// displayText may supply segments built elsewhere.
					oneString.setSize(fontSize);
					g.drawString(oneString.getAttrStr().getIterator(), getX(oneString.col), getY(oneString.row));
				}

			}
		}



	}

	/**
	 * Method getX
	 *
	 * @param col
	 *
	 * @return  the xPos for a given column
	 *
	 */
	private int getX(int col)
	{
		// Example with unscaled defaults: column 3 gives 50 + 3 * 8 = 74.
		return xStartPoint + (col*xDiff);
	}

	/**
	 * Method getY
	 *
	 * @param row
	 *
	 * @return  the yPos for a given row.
	 *
	 */
	private int getY(int row)
	{
		// Example with unscaled defaults: row 9, the starting row, gives 15 + 9 * 13 = 132.
		return yStartPoint + (row * yDiff);
	}

	/**
	 * Draws the image, if that index has one, and the label at x 0, y 10 * factorV. Codes whose
	 * index falls outside 0 to 28 draw nothing; getImage also prints a message for them.
	 */
	synchronized void drawRatingImage(Graphics g)
	{

		if(paused)
			return;

		// display the rating graphic if
		// there is a rating
		if(rating != -1)
		{
			ImageIcon img = getImage(rating - firstRatingIndex);
			if(img != null)
			{
				if((rating-firstRatingIndex) >= 1 && (rating-firstRatingIndex) <= 5) //MPA image
					g.drawImage(img.getImage(),imX[0],imY[0],imW[0],imH[0], null);
				else
					g.drawImage(img.getImage(),imX[1],imY[1],imW[1],imH[1], null); //TV rating image
			}

			int textIdx = rating - firstRatingIndex;
			if(textIdx >= 0 && textIdx < formattedText.length)
			{
				g.setColor(Color.yellow);
				g.drawString(formattedText[textIdx].getIterator(), 0,(int) (10 * factorV));
			}

		}

	}


	/**
	 * Loads an image on first use, waits for it to finish with a MediaTracker, then caches it. An
	 * interrupt during the wait is ignored and the image is cached anyway. Indices with a null
	 * name return null.
	 */
	private ImageIcon getImage(int idx)
	{
		if (idx >= 0 && idx < imageNames.length)
		{
			ImageIcon ret = null;

			if (imageNames[idx] != null)
			{
				Integer i = new Integer(idx);
		    	ret = (ImageIcon)vchipImages.get(i);
		    	if (ret == null)
		    	{
					MediaTracker tracker = new MediaTracker(imageContainer);
					ImageIcon img = new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/vchip/" + imageNames[idx]));
					tracker.addImage(img.getImage(),0);

					try
					{
			    		tracker.waitForID(0);
			    	}
			    	catch (InterruptedException e)
			    	{
			    	}
					vchipImages.put(i, img);
					ret = img;
			    }
		    }
		    return ret;
		}
		else
		{
			System.out.println("CODE NON VALIDE " + idx);
		}

		return null;
	}

	/**
	 * Method displayVChipRating
	 *
	 * @param rating
	 *
	 */
	public void displayVChipRating(int rating)
	{
		// Passes the rating to the listener as type 1 without checking isReady, unlike the other
		// XDS forwarders. A new rating also stops the clear timer.
		this.rating = rating;


		if(xdsDataListener != null)
			xdsDataListener.displayXdsData(new Integer(rating), 1);


		if(timerStarted)
		{
			timerStarted = false;
			MillisCountTimer.stopCount(this, 0);
		}

	}

  	public void eraseVChipRating()
  	{
  		rating = -1;
  	}

   /**
    * The XDS forwarders pass data on only when a listener is set and reports ready; otherwise the
    * data is dropped.
    */
   public void displayXdsData(Object data, int type)
   {
   		if(xdsDataListener != null)
   		{
   			if(xdsDataListener.isReady())
   				xdsDataListener.displayXdsData(data, type);
   		}
   }

   public void displayXdsProgramDesc(String data, int line)
   {
       if(this.xdsDataListener != null)
       {
           if(this.xdsDataListener.isReady())
               xdsDataListener.displayXdsProgramDesc(data, line);
       }
   }

	public void eraseXdsData(int type)
	{
		if(xdsDataListener != null)
		{
			if(xdsDataListener.isReady())
				xdsDataListener.eraseXdsData(type);
		}
	}

  /**
   * Used only in roll-up mode. Each character is added to the last segment of the last line and
   * stops the clear timer. Once thisCol reaches 32, characters are dropped and runningCol goes
   * back to 0.
   */
  public void displayCharacter(char character)
  	{
  		if(style == -1)
  		{
  			return;
  		}

  		if(style != 1)
  			return;

  		if(timerStarted)
  		{
  			timerStarted = false;

  			MillisCountTimer.stopCount(this, 0);
  		}

  		int size = rollupStrings.size();
  		if(size == 0)
  			return;
  		ArrayList lastline = (ArrayList)rollupStrings.get(size-1);

  		int lsize = lastline.size();
  		if(lsize == 0)
  			return;
  		ccData lastString = (ccData)lastline.get(lsize-1);

  		if(thisCol < 32)
  		{
  			lastString.text = lastString.text + character;
  			runningCol++;
  		}
  		else
  		{
  			runningCol = 0;
  		}
  	}

	/**
	 * Switches to style 3 and keeps the given list itself as the display content.
	 */
	public void displayText(ArrayList text)
	{
		if(style == 3)
		{
		}
		else
		{
			style = 3;
		}

		displayStrings = text;

	}

	/**
	 * Nothing is cleared until a caption mode has been set.
	 */
	public void eraseDisplayText()
	{
		if(style == -1)
		{
			return;
		}

		displayStrings.clear();
		rollupStrings.clear();

	}

	/**
	 * In roll-up mode, starts a new line holding one empty segment at the current cursor, and
	 * stops the clear timer.
	 */
	public void newLine()
	{
		if(style == -1)
		{
			return;
		}

		if(style != 1)
			return;

		if(timerStarted)
		{
			timerStarted = false;
			MillisCountTimer.stopCount(this, 0);
		}

		if((style == 3) || (style == 2))
		{
			displayStrings.add(new ccData(thisRow,thisCol,foreColor,backColor,italics, underline,fontSize));
		}
		else
		{
			ArrayList lastline = new ArrayList();
			ccData newString = new ccData(thisRow,thisCol,foreColor,backColor,italics,underline,fontSize);
			lastline.add(newString);
			rollupStrings.add(lastline);
		}

	}

	/**
	 * Removes the last character of the last segment in the active list. It does nothing if there
	 * is no segment or the segment is empty.
	 */
	public void backspace()
	{
		if(style == -1)
		{
			return;
		}

		if((style == 3) || (style == 2))
		{
			int size = displayStrings.size();
			if(size == 0)
				return;
			ccData lastString = (ccData)displayStrings.get(size-1);
			if (lastString.text.length() >= 1)
			{
				lastString.text = lastString.text.substring(0, lastString.text.length()-1);
			}
		}
		else
		{
			int size = rollupStrings.size();
			if(size == 0)
				return;
			ArrayList lastline = (ArrayList)rollupStrings.get(size-1);

			int lsize = lastline.size();
			if(lsize == 0)
				return;
			ccData lastString = (ccData)lastline.get(lsize-1);
			if (lastString.text.length() >= 1)
			{
				lastString.text = lastString.text.substring(0, lastString.text.length()-1);
			}
		}
	}


	/**
	 * Opens a new segment only when the colour differs from the last segment's, so runs of text
	 * with the same background stay in one segment. On an existing roll-up line, the new segment
	 * starts at runningCol.
	 */
	public void setBColor(Color color)
	{
		backColor = color;

		if((style == 3) || (style == 2))
		{
			int size = displayStrings.size();
			if(size != 0)
			{

				ccData ccd = (ccData)displayStrings.get(size-1);
				if(!backColor.equals(ccd.getBackColor()))
					displayStrings.add(new ccData(thisRow,thisCol,foreColor,backColor,italics,underline,fontSize));
			}
			else
			{
				displayStrings.add(new ccData(thisRow,thisCol,foreColor,backColor,italics,underline,fontSize));
			}
		}
		else
		{
			int size = rollupStrings.size();
			if(size != 0)
			{
				ArrayList lastline = (ArrayList)rollupStrings.get(size-1);
				int lsize = lastline.size();
				if(lsize != 0)
				{
					ccData ccd = (ccData)lastline.get(lsize-1);
					if(!backColor.equals(ccd.getBackColor()))
					{
						ccData newString = new ccData(thisRow,runningCol,foreColor,backColor,italics,underline,fontSize);
						lastline.add(newString);
					}
				}
				else
				{
					lastline = new ArrayList();
					ccData newString = new ccData(thisRow,runningCol,foreColor,backColor,italics,underline,fontSize);
					lastline.add(newString);
					rollupStrings.add(lastline);
				}
			}
			else
			{
				ArrayList newline = new ArrayList();
				ccData newString = new ccData(thisRow,thisCol,foreColor,backColor,italics,underline,fontSize);
				newline.add(newString);
				rollupStrings.add(newline);
			}
		}
	}

	public void setCategory(int category)
	{
		if(category != 29)
	 		return;
    }

	/**
	 * In styles 2 and 3, the last segment is changed in place, and underline and italics can only
	 * be turned on there, not off. In roll-up mode, a change in colour, underline or italics
	 * starts a new segment at runningCol.
	 */
	public void setForeground(Color color, boolean underline, boolean italics)
	{
		// ----------------------------------------------
		// set the colors.
		// ----------------------------------------------
		foreColor = color;
		this.underline = underline;
		this.italics = italics;

		if((style == 3) || (style == 2))
		{
			int size = displayStrings.size();
			if(size != 0)
			{
				ccData ccd = (ccData)displayStrings.get(size-1);


				ccd.setForeColor(color);
				if(!ccd.getUnderline())
					ccd.setUnderline(underline);
				if(!ccd.getItalics())
					ccd.setItalics(italics);
			}
		}
		else
		{

			int size = rollupStrings.size();
			if(size != 0)
			{
				ArrayList lastline = (ArrayList)rollupStrings.get(size-1);
				int lsize = lastline.size();
				if(lsize != 0)
				{
					ccData ccd = (ccData)lastline.get(lsize-1);
					if((!foreColor.equals(ccd.getForeColor())) || (ccd.getUnderline() != underline) || (ccd.getItalics() != italics))
					{
						ccData newString = new ccData(thisRow, runningCol, foreColor, backColor, italics, underline,fontSize);
						lastline.add(newString);
					}
				}
				else
				{
					lastline = new ArrayList();
					ccData newString = new ccData(thisRow, runningCol, foreColor, backColor, italics, underline,fontSize);
					lastline.add(newString);
					rollupStrings.add(lastline);
				}
			}
			else
			{
				ArrayList newline = new ArrayList();
				ccData newString = new ccData(thisRow, thisCol, foreColor, backColor, italics, underline,fontSize);
				newline.add(newString);
				rollupStrings.add(newline);
			}
		}
	}

	public void setCursorRow(int row)
	{
		thisRow = row;
	}

	/**
	 * Also moves the start column of the last segment, so an indent that arrives after a segment
	 * is opened still positions it.
	 */
	public void setCursorIndent(int spaces, boolean underline)
	{
		thisCol = spaces;
		runningCol = thisCol;

		if((style == 3) || (style == 2))
		{
			int size = displayStrings.size();
			if(size != 0)
			{
				ccData lastString = (ccData)displayStrings.get(size-1);
				lastString.col = spaces;
			}
		}
		else
		{
			int size = rollupStrings.size();
			if(size != 0)
			{
				ArrayList lastline = (ArrayList)rollupStrings.get(size-1);

				int lsize = lastline.size();
				if(lsize == 0)
				 return;
				ccData lastString = (ccData)lastline.get(lsize-1);
				lastString.col = spaces;
			}
		}
	}

	/**
	 * Moves the column for later segments without changing any existing segment.
	 */
	public void setCursorTab(int spaces)
	{

		thisCol = spaces;
		runningCol = thisCol;
	}


   public void setCaptionStyle(int style, int lines)
   {
    	this.style = style;
    	if(style == 1 && lines >= 2 && lines <=4)
    	{
    		int size = rollupStrings.size() - lines + 1; //lines represents number of lines to display, not the size of the array
    		for(int i=0; i<size; i++)
    			rollupStrings.remove(0);

    		size = rollupStrings.size();
    		for(int i=0; i<size; i++)
    		{
    			ArrayList text = (ArrayList)rollupStrings.get(i);
    			int lsize = text.size();
    			for(int j=0; j<lsize; j++)
    			{
    				ccData ccd = (ccData)text.get(j);
    				if(ccd.row > 0)
    					ccd.row = ccd.row - 1;
    			}
    		}
    	}

   }

	/**
	 * Starts or restarts the 16000 ms timer; it is stopped when a character, a new line or a
	 * rating arrives.
	 */
	public void emptyPacket(int field)
	{
		MillisCountTimer.startCount(this, 0, 16000);
		timerStarted = true;
	}

	/**
	 * Feeds queued packets to the parser one at a time and asks for a repaint after each. It waits
	 * 100 ms between packets, so one 56-byte block takes at least 300 ms. It uses the outer
	 * running flag and the outer parser.
	 */
	class ParserFeeder extends Thread
	{
		//--------------------------------------------------
		// Constructor
		//--------------------------------------------------

		public ParserFeeder()
		{
			super("CCProcessor3.ParserFeeder");
		}

		//--------------------------------------------------
		// Thread Execution Method
		//--------------------------------------------------
		public void run()
		{
			byte[] d;
			try
			{
				while(running)
				{
					d = (byte[])queueToParser.get();

					// pause briefly after each packet to throttle
					// how fast data is fed to the parser
					parser.parseData(d);
					imageContainer.refreshImageContent(true);
					synchronized(this)
					{
						this.wait(100);
					}
				}
			}
			catch (Exception e)
			{
				CCProcessor3.log.error("ParserFeeder.run", e);
			}

		}
	}

}
