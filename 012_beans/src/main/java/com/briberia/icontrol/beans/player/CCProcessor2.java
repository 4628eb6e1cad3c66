/*
 * Decodes closed-caption and XDS data on a background thread and paints the captions and the
 * content rating. newData queues raw byte packets. run takes each packet and passes it to the
 * VBIParser, which calls back into the display methods here, and then asks the ImageContainer to
 * repaint, where showLines draws the current state. setParserType must be called first, because
 * newData drops packets while there is no parser. Roll-up text is built one character at a time
 * and moved into a circular line buffer on newLine, while pop-on text arrives as whole lines.
 */
package com.briberia.icontrol.beans.player;

import com.briberia.icontrol.tools.MTQueue;
import com.briberia.icontrol.tools.ccparser.VBIClientInterface;
import com.briberia.icontrol.tools.ccparser.VBIParser;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.MediaTracker;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;

public class CCProcessor2 extends Thread implements VBIClientInterface {

	private static int MAX_NUMBER_OF_LINES = 15;
    
    private ImageContainer imageContainer;

	/**
	 * Indexed by the rating code minus ratingOffset, so code 39 gives index 1, "MPA_G.gif"; a null
	 * entry means only the text label is drawn.
	 */
	String[] imageNames = {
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
		null
		};
    	
	/**
	 * Parallel to imageNames: the same index gives the yellow label drawn above the icon.
	 */
	String[] imageTxt = {
		"MPA-Not Applicable",
		"MPA-G",
		"MPA-PG",
		"MPA-PG-13",
		"MPA-R",
		"MPA-NC-17",
		"MPA-X Rated",
		"MPA-No Rating",
		"US-No Rating",
		"US-TVY",
		"US-TVY7",
		"US-TVG",
		"US-TVPG",
		"US-TV14",
		"US-TVMA",
		"CAN_ENG-Exempt",
		"CAN_ENG-Children",
		"CAN_ENG-Children8+",
		"CAN_ENG-General",
		"CAN_ENG-Parental Guidance",
		"CAN_ENG-14+",
		"CAN_ENG-18+",
		"CAN-FRA-Exemption",
		"CAN-FRA-General",
		"CAN-FRA-8+",
		"CAN-FRA-13+",
		"CAN-FRA-16+",
		"CAN-FRA-18+",
		"NON-US"
		};

    /**
     * Loaded icons keyed by Integer index, filled lazily by getImage so each file is read once.
     */
    Hashtable vchipImages = new Hashtable();

    /**
     * Attributes given to every caption line in drawLine: 12-point white SansSerif on black.
     */
    Map map = new Hashtable();
	boolean running = true;

	int rating = -1;
	
	int style = -1;
	
	int rows = -1;
	
	int startDisplayRow = -1;
	
	int category = -1;

	static final int _525LINE_H = 12;
	static final int _625LINE_H = 13;

	/**
	 * Roll-up line in progress; displayCharacter stops storing after 80 characters and drops the
	 * rest.
	 */
	char [] chars = new char[80];

	int chIndex = 0;
	
	// circular buffer of roll-up lines, from idxFirstLine up to (excluding) idxLastLine
	String [] linesRollUp = new String[MAX_NUMBER_OF_LINES];

	int idxFirstLine = 0;

	int idxLastLine = 0;

	Vector linesPopON = new Vector();
	
	MTQueue queue = new MTQueue();
	Object sync = new Object();
	VBIParser parser;
	boolean paused = false;
	// subtracted from the rating code to index imageNames / imageTxt
	int ratingOffset = 38;
	/**
	 * The thread starts at once, and run then blocks in queue.get until the first packet arrives.
	 */
	public CCProcessor2(ImageContainer imageContainer)
	{
		super("CCProcessor2");
        this.imageContainer = imageContainer;
		map.put(TextAttribute.SIZE, new Float(12));
		map.put(TextAttribute.FOREGROUND, Color.white);
		map.put(TextAttribute.BACKGROUND, Color.black);

		map.put(TextAttribute.FAMILY , "SansSerif");

        start();
	}
	/**
	 * Either parser is set to parse captions (first flag) and XDS data.
	 */
	public void setParserType(int type){
		if(type == 0){
			parser = new VBIParser(this);
		}
		else{
			if(type == 1)
				parser = new VBIParser(this,1);
		}
		parser.parseCC(true,false,false,false);
		parser.parseXds(true);
	}
	public void newData(byte[] data){
		
		if(parser == null)
			return;
		try{
			queue.send(data);
		}
		catch(Exception e){
		}
	}
	
	/**
	 * The loop ends when killIt clears running or closes the queue; any exception, including one
	 * from get, ends the thread without a message.
	 */
	public void run(){
		byte[] d;
		
		try
		{
			while(running){
			
			d = (byte[]) queue.get();
			parser.parseData(d);
			imageContainer.refreshImageContent(true);
			}
		}
		catch(Exception e){
		}
	}
	/**
	 * Closing the queue is what wakes a run thread that is blocked in get.
	 */
	public void killIt(){
		running = false;
		try
		{
			queue.close();
		}
		catch(Exception e){}
		imageContainer = null;
	}
	void clearCC()
	{
	}
	/**
	 * style, rows and startDisplayRow are kept, so later captions reuse the last mode and
	 * position.
	 */
	public void resetParser(){
		linesPopON.clear();
		idxFirstLine = 0;
		idxLastLine = 0;

		rating = -1;
		

		chIndex = 0;
	}
	
	/**
	 * The rating is drawn before the style check, so it still shows when no caption mode has been
	 * set.
	 */
	void showLines(Graphics g) {

		if (paused)
			return;
		
		drawRatingImage(g);
		
		if ((style == -1) || (startDisplayRow == -1)) {
			return;
		}

		final int IMAGE_W = 308;
		final int IMAGE_H = 18;

		if ((style == 1) && (idxFirstLine != idxLastLine)) {

			int x = 30;
			int y;

			// Committed lines in the ring, e.g. first 13 and last 2 give (2-13+15)%15 = 4; equal
			// indices mean empty.
			int nbLine =
				(idxLastLine - idxFirstLine + MAX_NUMBER_OF_LINES)
					% MAX_NUMBER_OF_LINES;

			int i = 0;
			int idxLine = idxFirstLine;

			while (i < (nbLine)) {
				
				// Committed lines stack upward from the cursor row, oldest highest: with row 10
				// and 3 lines they land on rows 7, 8 and 9 (row 7 gives y = 7*13+13 = 104), and
				// the line in progress goes on row 10.
				y = ((startDisplayRow - (nbLine - i)) * _625LINE_H)
					+ _625LINE_H;
				drawLine(g, linesRollUp[idxLine], x, y, IMAGE_W, IMAGE_H);
				
				i++;
				idxLine = (idxLine + 1 + MAX_NUMBER_OF_LINES) % MAX_NUMBER_OF_LINES;
			}

			y = (startDisplayRow *_625LINE_H) + _625LINE_H;
			drawLine(
				g,
				new String(chars, 0, chIndex),
				x,
				y,
				IMAGE_W,
				IMAGE_H);
		}
		else {

			if (style == 3 && linesPopON.size() != 0) {

				for (int i = 0; i < linesPopON.size(); i++) {
										

					String l = (String) linesPopON.get(i);

					if (l == null) {
						continue;
					}

					// Leading spaces become an 8-pixel indent rather than drawn blanks; a line
					// made only of spaces keeps index 0 and is drawn unchanged.
					int spaceIndex = 0;

					for (int j = 0; j < l.length(); j++) {
						if (l.charAt(j) != 32)
						{
							spaceIndex = j;
							break;
						}
					}

					if (spaceIndex != 0) {
						l = l.substring(spaceIndex);
					}

					int x = 30 + (spaceIndex * 8);
					// Pop-on lines run downward from the cursor row, one 13-pixel row each.
					int y = ((startDisplayRow + i) * _625LINE_H) + _625LINE_H;

					drawLine(g, l, x, y, IMAGE_W, IMAGE_H);




				}
			}
		}

		
	}
	
	void showLastLine(Graphics g){

		
	}
	
	/**
	 * A rating of -1 means none; an index outside the tables gives no icon and no label.
	 */
	synchronized void drawRatingImage(Graphics g){

		if(rating != -1){
			ImageIcon img = getImage(rating - ratingOffset);
			if(img != null)
				g.drawImage(img.getImage(),5,12 ,40,40,null);
			g.setColor(Color.yellow);
			if ((rating - ratingOffset >= 0) && (rating - ratingOffset < imageTxt.length))
				g.drawString(imageTxt[rating - ratingOffset],0, 10);

		}
	}
	void drawLine(Graphics g, String line, int x, int y, int w, int h) {

		if ((line == null) || (line.length() == 0)) {
			return;
		}

		AttributedString as = new AttributedString(line, map);
		
		
		g.drawString(as.getIterator(),x + 10, y + 13);
	}
	
	
	private ImageIcon getImage(int idx)
	{
			
		if ((idx < 0) || (idx >= imageNames.length)) {
			System.out.println("CODE NON VALIDE " + idx);
			return null;
		}

		
		ImageIcon ret = null;
		if(imageNames[idx] != null){	          

	        Integer i = new Integer(idx);
	        ret = (ImageIcon) vchipImages.get(i);
	        if(ret == null){
		        // The tracker blocks until the icon has fully loaded, so the first paint can draw
		        // it; if it is interrupted, the icon is still cached.
		        MediaTracker tracker = new MediaTracker(imageContainer);
		        ImageIcon img = new ImageIcon(this.getClass().getResource("/com/briberia/icontrol/images/vchip/" + imageNames[idx]));
		        tracker.addImage(img.getImage(), 0);

		        try {
		                tracker.waitForID(0);
		        } catch (InterruptedException e) {	                }
		        vchipImages.put(i, img);
		        ret = img;
	        }
		}
		return ret;
	}	

	public void displayVChipRating(int rating){
		this.rating = rating;
	}

	public void eraseVChipRating(){
		this.rating = -1;
	}
	
	public void displayXdsData(Object data, int type){
	}
	public void displayXdsProgramDesc(String data, int line){
		
	}
	public void eraseXdsData(int type){

	}
	public void displayCharacter(char character) {
		
		if (style == -1)
			return;

		// Only roll-up mode buffers characters; pop-on text comes whole through displayText.
		if(style == 1)
		{
			if (chIndex < 80)
				chars[chIndex++] = character;
		}
	}
	/**
	 * Any call switches to pop-on mode and replaces all earlier pop-on lines.
	 */
	public void displayText(Vector text){

		if (style != 3) {
			style = 3;
		}

		linesPopON.clear();
		for(int i = 0; i < text.size(); i++)
			linesPopON.add(text.get(i));
	}
	public void eraseDisplayText(){
		if (style == -1)
			return;
		linesPopON.clear();		
		idxFirstLine = 0;
		idxLastLine = 0;
	}
	public void newLine(){

		if (style == -1)
			return;
		if(style == 1){


			// With rows 3, once two lines are committed the next newLine drops the oldest, so at
			// most rows lines show, counting the one in progress.
			int rowsBetween = (idxLastLine - idxFirstLine + MAX_NUMBER_OF_LINES) % MAX_NUMBER_OF_LINES;

			if (rowsBetween == (rows - 1))
			{
				idxFirstLine = (idxFirstLine + 1) % MAX_NUMBER_OF_LINES;
			}

			linesRollUp[idxLastLine] = new String(chars, 0, chIndex);
			idxLastLine = (idxLastLine + 1) % MAX_NUMBER_OF_LINES;

			chIndex = 0;
		}
	}
	public void backspace(){
		if (style == -1)
			return;
		if(chIndex == 0) return;
		chIndex--;
	}
	public void setBackground(int color){
		
	}
	/**
	 * Only category 29 is stored; any other value leaves the field unchanged.
	 */
	public void setCategory(int category){

        if (category != 29) {
            return;
        }
        this.category = category;

	}
	public void setForeground(int color, boolean underline, boolean italics){
	}
	public void setCursorRow(int row){
		startDisplayRow = row;
	}
	public void setCursorIndent(int spaces, boolean underline){
	}
	public void setCursorTab(int spaces){
	}
	/**
	 * showLines handles style 1 as roll-up and style 3 as pop-on; rows sets the roll-up depth used
	 * by newLine.
	 */
	public void setCaptionStyle(int style, int rows){
		this.style = style;
		this.rows = rows;
	}
	public void emptyPacket(int field){
	}
}
