package com.briberia.icontrol.web.figures;

import CH.ifa.draw.util.StorableInput;
import CH.ifa.draw.util.StorableOutput;

import com.briberia.icontrol.web.creator.CreatorVariables;
import com.briberia.icontrol.web.util.Properties;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.IOException;

import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Formatted Text Figure
 *
 */
public class FormattedTextFigure extends MyTextFigure
                                 implements CreatorVariables, Properties,
                                            SwingConstants {

	private final static Logger log = Logger.getLogger(FormattedTextFigure.class);

	protected int verticalTextPosition;
	// 0 for left, 1 for center, any other value for right
	protected int alignment = 1;
	private String police;
	private Color blockColor;
	private Color textColor;
	private int size;
	private boolean isBold = false;
	private boolean isItalic = false;
	private Dimension dim=null;
	
	
	// offset between the text and the border
	private final int OFFSET=0;
	private final int X_OFFSET=0;
	private final int VERT=0;
	private final int HOR=0;	

	/**
	 * Constructs a formatted text figure.
	 */
	public FormattedTextFigure() {
		// Uses the inherited setTextShown rather than setText, so update does not run before
		// police and size are assigned below. dim stays an empty Dimension until a setter calls
		// update.
		setTextShown("Assign\ntext");
		verticalTextPosition = SwingConstants.CENTER;
		alignment = 1;
		blockColor = Color.white;
		textColor = Color.black;
		police = "Tahoma";
		size = 18;
		isBold = true;
		isItalic = false;
		dim=new Dimension();
	}
	
	/**
	 * @see CH.ifa.draw.framework.Figure#clone()
	 */
	public Object clone() {
	    // Each setter below calls update, and update runs once more at the end, so the clone's
	    // font and extent match the copied fields.
	    Object o=super.clone();
	    FormattedTextFigure f=(FormattedTextFigure)o;
	    f.setAlignment(getAlignment());
	    // setBlockColor writes the "FillColor" attribute and setTextColor the "TextColor" one.
	    f.setBlockColor(getBlockColor());
	    f.setPolice(getPolice());
	    f.setVerticalTextPosition(getVerticalTextPosition());	   
	    f.setSize(getSize());
	    f.setBold(isBold());	
	    f.setItalic(isItalic());
	    f.setText(getText());
	    f.setTextColor(getTextColor());
	    f.update();	   
	    return o;	
	}
	

	/**
	 * @see CH.ifa.draw.framework.Figure#translate(int, int)
	 */
	
	public void translate(int x, int y) {
		// Only the origin moves. The size held in dim is unchanged.
		fOriginX += x; 
		fOriginY += y;
	}	

	/**
	 * @see CH.ifa.draw.framework.Figure#displayBox()
	 */
	public Rectangle displayBox() {
		// OFFSET, X_OFFSET, VERT and HOR are all 0, so all three branches give the same box: the
		// origin plus dim.
		if (getAlignment()==0){
			return new Rectangle(fOriginX+OFFSET, fOriginY,
						   dim.width + X_OFFSET, dim.height + VERT*allLines.size() + HOR);
		} else if (getAlignment()==1){
			return new Rectangle(fOriginX, fOriginY,
						   dim.width + OFFSET, dim.height + VERT*allLines.size() + HOR);
		}	
		else {
			return new Rectangle(fOriginX-OFFSET, fOriginY,
						   dim.width + X_OFFSET, dim.height + VERT*allLines.size() + HOR);
		}				  
	}

	/**
	 * Rebuilds the font from the current settings and recomputes the text extent.
	 */
	private void update() {
		// Bold adds 1 and italic adds 2, matching Font.BOLD and Font.ITALIC. For example, both set
		// gives 3, which is BOLD|ITALIC.
		int style=0;
		if (isBold())	style++;
		if (isItalic()) style=style+2;
		setFont(new Font(police, style, size));
		// The extent depends on the font, so it must be recomputed after setFont.
		dim = textExtent();
	}
	
	
	/**
	 * Draws the formatted text figure frame.
	 */
	public void drawFrame(Graphics g) {
		g.setFont(getFont());
		// This is the color last written by setTextColor.
		g.setColor((Color) getAttribute("TextColor"));
		FontMetrics metrics = g.getFontMetrics(getFont());
		// The result is discarded. displayBox still uses dim as set by update.
		textExtent();
		// the drawFrame method draws the text according to the alignment, either :
		// 		0 for left,
		// 		1 for center,
		// 		any other value for right
		String line;
		int widthOfLine;
		
		if (getAlignment()==0) {			
			for (int i=0; i<allLines.size(); i++) {
				line= (String) allLines.get(i);
				// Line i has its baseline at (i+1) ascents below the origin. With an ascent of 14,
				// the third line sits at fOriginY + 42.
				g.drawString(line, fOriginX+OFFSET, fOriginY + (metrics.getAscent() + VERT)*(i+1));
			}
		}
  		else if (getAlignment()==1) {			
			for (int i=0; i<allLines.size(); i++) {
				line= (String) allLines.get(i);
                // Center text horizontally					
				widthOfLine = metrics.stringWidth(line);
				// The integer halvings can shift a line by one pixel off true center.
				g.drawString(line, fOriginX + fWidth / 2  - widthOfLine / 2,
 				             fOriginY + (metrics.getAscent() + VERT)*(i+1));
			}
		}
		else {
			for (int i=0; i<allLines.size(); i++) {
				line=(String)allLines.get(i);
				widthOfLine = metrics.stringWidth(line);
				// The line's right end is placed at fOriginX + fWidth.
				g.drawString(line, fOriginX+fWidth - widthOfLine - OFFSET,
					 	fOriginY + (metrics.getAscent() + VERT)*(i+1));
			}
		}		
	}
	
	
	/**
	 * Set the text of the text figure.
	 * @param newText the new text
	 */
	public void setText(String newText) {
		super.setTextShown(newText);
		// Recomputes dim so the display box follows the new text.
		update();
	}

	
	/**
	 * Get the block color of the figure
	 */
	public Color getBlockColor() {
		return blockColor;
	} 
	
	/**
	 * Set the block color of the figure 
	 */
	public void setBlockColor(Color blockColor) {
		this.blockColor=blockColor;
		setAttribute("FillColor", blockColor);
		update();
	} 
	
	
	/**
	 * Get the text color of the figure
	 */
	public Color getTextColor() {
		return textColor;
	} 
	
	/**
	 * Set the text color of the figure 
	 */
	public void setTextColor(Color textColor) {
		this.textColor=textColor;
		setAttribute("TextColor", textColor);
		update();
	} 

	
	/**
	 * Get the police of the figure
	 */
	public String getPolice() {
		return police;
	} 
	
	/**
	 * Set the police of the figure 
	 */
	public void setPolice(String police) {
		this.police=police;
		update();
	} 
	
	
	/**
	 * Get the size of the figure
	 */
	public int getSize() {
		return size;
	} 
	
	/**
	 * Set the size of the figure 
	 */
	public void setSize(int size) {
		this.size=size;
		update();
	} 
	
	/**
	 *  Set the style of this figure to one of BOLD,ITALIC or both. <BR>
	 *  Style is one of the following values : {@link java.awt.Font#BOLD} and/or 
	 * {@link java.awt.Font#ITALIC}.
	 * 
	 * @param style 0 for PLAIN, 1 for BOLD,  2 for ITALIC, 3 for BOLD and ITALIC
	 */
	public void setStyle(int style) {
		// Any value other than 1, 2 or 3 gives plain. Each setter calls update, so the font is
		// rebuilt twice.
		if (style==3) {
			setBold(true); setItalic(true);}
		else if (style==1) {
			setBold(true); setItalic(false);	
		}
		else if (style==2) {setItalic(true); setBold(false);	
		} else {setItalic(false); setBold(false);}		
	}
 
	
	/**
	 * Get the style of the figure
	 * @return 0 for Plain , 1 for Bold, 2 for Italic, 3 for Bold and Italic
	 */
	public int getStyle() {
		int style=0;
		if (isBold()) style++;
		if (isItalic()) style=style+2;
		return style;
	}
	
		
	/**
	 * Get the bold property of the figure
	 */
	public boolean isBold() {
		return isBold;
	} 

	/**
	 * Get the italic property of the figure
	 */
	public boolean isItalic() {
		return isItalic;
	} 
	
	
	/**
	 * Set the italic style 
	 */
	public void setItalic(boolean b) {
		this.isItalic=b;
		update();
	} 
	
	/**
	 * Set the bold style 
	 */
	public void setBold(boolean b) {
		this.isBold=b;
		update();
	} 
	
	
	/**
	 * Gets the vertical text position.
	 */
	public int getVerticalTextPosition() {
		return verticalTextPosition;
	}

	/**
	 * Sets the vertical text position. 
	 */
	public void setVerticalTextPosition(int textPosition) {
		if (textPosition == verticalTextPosition)
			return;
		verticalTextPosition = textPosition;
	}
	
	
	/**
	 * Gets the alignment position. One of :
	 * 				0 for left,
	 * 				1 for center,
	 * 				any other value for right
	 * 
	 */
	public int getAlignment() {
		return alignment;
	}

	/**
	 * Sets the alignment position. One of :
	 * 				0 for left,
	 * 				1 for center,
	 * 				any other value for right
	 */
	public void setAlignment(int textPosition) {
		// No update is needed, since alignment does not change the font or the extent.
		alignment=textPosition;
	}


	/**
	 * Writes the formatted text figure content to the StorableOutput.
	 */
	public void write(StorableOutput dw) {
		
		// The field order here must match read exactly. This writes the freshly measured extent,
		// not dim.
		super.write(dw);
		Dimension e = textExtent();
		dw.writeInt(e.width);
		dw.writeInt(e.height);
		dw.writeInt(verticalTextPosition);
		dw.writeInt(alignment);
		dw.writeString(police);
		dw.writeInt(blockColor.getRGB());
		dw.writeInt(textColor.getRGB());
		dw.writeInt(size);
		dw.writeBoolean(isBold());
		dw.writeBoolean(isItalic());
	
	}

	/**
	 * Reads the formatted text figure from the StorableInput.
	 */
	public void read(StorableInput dr) throws IOException {
		try{
			super.read(dr);
			
			// Arguments are evaluated left to right, so width is read before height, as written.
			dim = new Dimension(dr.readInt(), dr.readInt());
			verticalTextPosition = dr.readInt();
			alignment = dr.readInt();
			police=dr.readString();
			// new Color(int) ignores the alpha byte, so colors read back are always opaque.
			blockColor=new Color(dr.readInt());
			textColor=new Color(dr.readInt());
			size=dr.readInt();
			// The font is not rebuilt here. It keeps its previous value until a setter calls
			// update.
			isBold=dr.readBoolean();
			isItalic=dr.readBoolean();
		} catch (Exception e) {
			// Fields read before the failure keep their new values.
			log.error("read - Could create FormattedTextFigure", e);
		}
	}

}
