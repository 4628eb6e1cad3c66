package com.briberia.icontrol.web.figures;

import CH.ifa.draw.figures.AttributeFigure;
import CH.ifa.draw.standard.NullHandle;
import CH.ifa.draw.standard.RelativeLocator;
import CH.ifa.draw.util.StorableInput;
import CH.ifa.draw.util.StorableOutput;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A text of one or more lines (split at '\n') at an origin, in a font. Its box is the extent
 * of its lines; subclasses draw the lines. The text is not resized by handles.
 */
public class MyTextFigure extends AttributeFigure {

	protected int fOriginX;
	protected int fOriginY;
	/** Width and height of the text, as last measured by textExtent. */
	protected int fWidth;
	protected int fHeight;
	/** The lines of the text. */
	protected List allLines = new Vector();

	private String fText = "";
	private Font fFont = new Font("Helvetica", Font.PLAIN, 12);

	public MyTextFigure() {
		fOriginX = 0;
		fOriginY = 0;
	}

	public void basicDisplayBox(Point newOrigin, Point newCorner) {
		fOriginX = newOrigin.x;
		fOriginY = newOrigin.y;
	}

	public Rectangle displayBox() {
		Dimension extent = textExtent();
		return new Rectangle(fOriginX, fOriginY, extent.width, extent.height);
	}

	protected void basicMoveBy(int x, int y) {
		fOriginX += x;
		fOriginY += y;
	}

	public Vector handles() {
		Vector handles = new Vector();
		handles.addElement(new NullHandle(this, RelativeLocator.northWest()));
		handles.addElement(new NullHandle(this, RelativeLocator.northEast()));
		handles.addElement(new NullHandle(this, RelativeLocator.southEast()));
		handles.addElement(new NullHandle(this, RelativeLocator.southWest()));
		return handles;
	}

	public String getText() {
		return fText;
	}

	public void setText(String newText) {
		willChange();
		setTextShown(newText);
		changed();
	}

	/** Sets the text and splits it into its lines, without telling the listeners. */
	public void setTextShown(String newText) {
		fText = newText == null ? "" : newText;
		allLines = new Vector();
		StringTokenizer st = new StringTokenizer(fText, "\n", true);
		String last = "\n";
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			if (!token.equals("\n")) {
				allLines.add(token);
			} else if (last.equals("\n")) {
				// an empty line
				allLines.add("");
			}
			last = token;
		}
	}

	public Font getFont() {
		return fFont;
	}

	public void setFont(Font newFont) {
		willChange();
		fFont = newFont;
		changed();
	}

	/** Measures the lines in the font: the widest line, and one line height per line. */
	protected Dimension textExtent() {
		BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		FontMetrics metrics = g.getFontMetrics(fFont);
		int width = 0;
		for (int i = 0; i < allLines.size(); i++) {
			width = Math.max(width, metrics.stringWidth((String) allLines.get(i)));
		}
		g.dispose();
		fWidth = width;
		fHeight = metrics.getHeight() * Math.max(1, allLines.size());
		return new Dimension(fWidth, fHeight);
	}

	public Object clone() {
		MyTextFigure clone = (MyTextFigure) super.clone();
		clone.allLines = new Vector(allLines);
		return clone;
	}

	public void write(StorableOutput dw) {
		super.write(dw);
		dw.writeInt(fOriginX);
		dw.writeInt(fOriginY);
		dw.writeString(fText);
		dw.writeString(fFont.getName());
		dw.writeInt(fFont.getStyle());
		dw.writeInt(fFont.getSize());
	}

	public void read(StorableInput dr) throws IOException {
		super.read(dr);
		fOriginX = dr.readInt();
		fOriginY = dr.readInt();
		setTextShown(dr.readString());
		fFont = new Font(dr.readString(), dr.readInt(), dr.readInt());
	}
}
