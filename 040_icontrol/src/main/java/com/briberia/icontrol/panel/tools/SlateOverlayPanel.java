/*
 * Shows editable, centred white text over a painted grey box, either as a caption-style overlay or
 * as a full slate, and lets the user edit it within limits. The mode chosen in the constructor
 * picks one of two UI delegates, and init must run before any other method because it creates the
 * text pane and installs that delegate. The delegates, calculateBox and CenteredBoxView share wBox
 * and yBox, so the box that is painted and the offset of the laid-out text agree. MyKeyListener
 * uses wBox and the line count to refuse keys that would overflow the box. SlateOverlayDialog
 * wraps a panel with OK/Apply/Cancel and passes the text to a Listener.
 */
package com.briberia.icontrol.panel.tools;

import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.plaf.basic.BasicEditorPaneUI;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BoxView;
import javax.swing.text.ComponentView;
import javax.swing.text.EditorKit;
import javax.swing.text.Element;
import javax.swing.text.IconView;
import javax.swing.text.JTextComponent;
import javax.swing.text.LabelView;
import javax.swing.text.ParagraphView;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

import org.apache.log4j.Logger;

public class SlateOverlayPanel extends JComponent
{
	private static final long serialVersionUID = -5836798109843783881L;
	
	private static final Logger log =Logger.getLogger(SlateOverlayPanel.class);

	public static final Font DefaultFont = new Font("Arial", Font.PLAIN, 11);


	
	/**
	 * Compared with key characters in keyPressed; 10 is the newline character that Enter produces.
	 */
	private static final int CR = 10;
	
	public static final int POSITION_TOP 	= 0;
	public static final int POSITION_BOTTOM = 1;
	
	public static final int MODE_OVERLAY = 0;
	public static final int MODE_SLATE = 1; 
	
	
	/**
	 * Receives the edited text each time Apply or OK is pressed in a SlateOverlayDialog.
	 */
	public static interface Listener
	{
		public void setText(SlateOverlayDialog p, String text);
	}
	
	public static class SlateOverlayDialog extends JDialog implements ActionListener
	{
		private static final long serialVersionUID = 5488386802310812969L;

		JButton btnOK, btnApply, btnCancel;

		SlateOverlayPanel.Listener listener;
		SlateOverlayPanel  panel;
		
		/**
		 * The panel fills the centre and the button row sits at the bottom; orientation comes from
		 * c, or from the dialog's root pane when c is null.
		 */
		public SlateOverlayDialog(Component c, SlateOverlayPanel panel, String title, boolean modal, SlateOverlayPanel.Listener listener)
		{
			super(JOptionPane.getFrameForComponent(c), title, modal);
			this.listener = listener;
			this.panel = panel;
			
			Container	contentPane = getContentPane();
			contentPane.setLayout(new BorderLayout());
			contentPane.add(panel, BorderLayout.CENTER);
			
			JPanel pnlControls = new JPanel();
			contentPane.add(pnlControls, BorderLayout.SOUTH);
			
			

			btnOK 		= new JButton("OK");
			btnApply 	= new JButton("Apply");
			btnCancel 	= new JButton("Cancel");

			pnlControls.add(btnOK);

			pnlControls.add(btnApply);
			pnlControls.add(btnCancel);

			btnOK.setFont(MTBeanConstants.fnt10);			
			btnApply.setFont(MTBeanConstants.fnt10);
			btnCancel.setFont(MTBeanConstants.fnt10);
			
			btnOK.addActionListener(this);
			btnCancel.addActionListener(this);
			btnApply.addActionListener(this);
			
			applyComponentOrientation((c == null ? getRootPane() : c).getComponentOrientation());


			setLocationRelativeTo(c);
		}
		
		
		public SlateOverlayPanel getSlateOverlayPanel()
		{
			return panel;
		}

		/**
		 * 
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e)
		{
			if(e.getSource() == btnOK) 
			{
				actionOK();
			}
			else if(e.getSource() == btnApply) 
			{
				actionApply();			
			}
			else if(e.getSource() == btnCancel) 
			{
				actionCancel();
			}
		}

		/**
		 * Applies first, so the listener has the text before close clears the listener.
		 */
		private void actionOK()
		{
			actionApply();
			close(); 
		}

		/**
		 * Sends the full current text, whether or not it was edited.
		 */
		private void actionApply()
		{
			listener.setText(this, panel.getTextComponent().getText());
		}

		
		private void actionCancel()
		{
			close(); 
		}
		
		/**
		 * Clears listener and panel and detaches the buttons, so after closing the dialog can't
		 * apply again and getSlateOverlayPanel returns null.
		 */
		private void close()
		{
			listener = null;
			panel = null;
			
			setVisible(false);
			
			btnOK.removeActionListener(this);
			btnCancel.removeActionListener(this);
			btnApply.removeActionListener(this);

		}
		
	}

	
	/**
	 * Fill colour of the box; replaced by an opaque half-brightness colour once a slate background
	 * colour is set.
	 */
	private Color SEMI_TRANS_GRAY = new Color(120,120,120,150);
	
	private JTextPane edit;
	private _StyledEditorKit ek;
	private BasicEditorPaneUI ui;
	private int align = POSITION_TOP;
	private Font usedFont = DefaultFont;
	
	private int mode;
	/**
	 * Fractions of width [0] and height [1] left outside the box, split evenly on both sides.
	 */
	private double[] gapPercent = {0,0};
	
	private Color slateBackColor;
	
	/**
	 * Box width and top, written during painting and read by the key listener and the text views;
	 * -1 in yBox means not yet computed.
	 */
	private int wBox;
	private int yBox = -1;

	private MyKeyListener kListener = new MyKeyListener();

	/**
	 * A mode other than the two known values leaves ui null, so the text pane keeps its default
	 * UI.
	 */
	public SlateOverlayPanel(int mode, double[] gapPercent, Font f)
	{
		this.mode = mode;
		this.gapPercent = gapPercent;
		this.usedFont = f;
		
		if (this.mode == MODE_OVERLAY)
		{
			ui = new BasicEditorPaneUI_Overlay();
		}
		else if ( mode == MODE_SLATE)
		{
			ui = new BasicEditorPaneUI_Slate();
		}
	
		this.setLayout(new MTGridLayout(1,1));
	}
	
	public void setSlateBackgroundColor(Color c)
	{
		slateBackColor = c;
		// Halves each channel, e.g. (200,100,50) gives (100,50,25).
		SEMI_TRANS_GRAY = new Color(c.getRed()/2, c.getGreen()/2, c.getBlue()/2);
		repaint();
	}
	
	public JTextComponent getTextComponent()
	{
		return edit;
	}

	/**
	 * Builds a new text pane on each call; the whole inserted text is given centred paragraphs,
	 * and any exception is only logged.
	 */
	public void init(String initialText) 
	{
		try
		{
			edit = new JTextPane();	
			edit.setCaretColor(Color.white);
			edit.setForeground(Color.white);
			ek = new _StyledEditorKit();
			edit.setEditorKit(ek);
			edit.addKeyListener(kListener);
			edit.setFont(usedFont);
		
			SimpleAttributeSet attrs= new SimpleAttributeSet();
			StyleConstants.setAlignment(attrs, StyleConstants.ALIGN_CENTER);
			
			StyledDocument doc = (StyledDocument) this.edit.getDocument();
			doc.insertString(0, initialText, attrs);
			doc.setParagraphAttributes(0,doc.getLength()-1, attrs, false);
			
			this.add(edit, new MTGridLayoutConstraint(0,0,1,1));
		}
		catch (Exception ex)		
		{
			log.error("init", ex);
		}
		
		// The custom UI goes on last, and its getEditorKit returns the kit made just above.
		if (ui != null)
			edit.setUI(ui);
	}
	
	
	public void setOverlayPosition(int pos)
	{
		this.align = pos;
		refreshText();
	}
	
	/**
	 * Rebuilds the text pane through init with the same text and editable flag, so changes such as
	 * a new overlay position are laid out again.
	 */
	public void refreshText()
	{
		String x = edit.getText();
		boolean en = edit.isEditable();
		ek.deinstall(edit);
		this.remove(edit);
		edit.removeKeyListener(kListener);
		this.init(x);
		edit.setEditable(en);		
		this.validate();
		edit.validate();
		edit.invalidate();
	}

	/**
	 * Only detaches the key listener; the pane stays in place.
	 */
	public void cleanUp()
	{
		if ( edit != null )
 		{
 			edit.removeKeyListener(kListener);		
 		}
	}
	
	  // Shifts the laid-out children down to the top of the text box
    class CenteredBoxView extends BoxView {

        public CenteredBoxView(Element elem, int axis) {
            super(elem, axis);
        }

        /**
         * Moves every child down by yBox, so the text starts at the top of the painted box; yBox
         * is computed here only if painting hasn't set it yet.
         */
        protected void layoutMajorAxis(int targetSpan, int axis, int[] offsets, int[] spans) {
            super.layoutMajorAxis(targetSpan, axis, offsets, spans);
            if (yBox == -1)				
            	yBox = calculateBox();
			
            for (int i = 0; i < offsets.length; i++) 
            {
                offsets[i] += yBox;
            }
        }
    }


    
    /**
     * Same geometry as the overlay painter: with w=400, h=300 and gaps {0.1,0.2}, wBox=360, box
     * height 240 and yl=30.
     */
    private int calculateBox()
	{
	    int w, h;
		int yl;
		
	    w = edit.getWidth();
		h = edit.getHeight();
		yl = 0;
		
		// Before the pane has a size, the stored yBox is returned unchanged, which is -1 until the
		// first paint.
		if ( w == 0 || h == 0 )
			return yBox;
		else
		{
			wBox  = w - (int)((double)w*gapPercent[0]);
			int hBox = h - (int)((double)h*gapPercent[1]);
			yl = (h-hBox)/2;
			yBox = yl;
			
			if (align == POSITION_BOTTOM)
			{
				int hBoxMax= h - (int)((double)h*gapPercent[1]);
				String txt = edit.getText();
				String[] lines = getLines(txt , null);
				// At the bottom, each line takes an eighth of the box height: 2 lines give
				// 30+240-60=210.
				yBox = yl + hBoxMax - lines.length*hBoxMax/8;
			}
		}

		return yBox;
	}

    /**
     * String.split drops trailing empty strings, and an empty text still yields one empty line.
     */
    static String[] getLines(String txt, String delim)
    {
    	if (delim != null)
    		return txt.split(delim);
    	return txt.split("\r\n");
    }

    
    class _StyledEditorKit extends StyledEditorKit {

		private static final long serialVersionUID = 7049285729641189932L;

		

		public ViewFactory getViewFactory() {
            return new StyledViewFactory();
        }
    }



    /**
     * Matches the usual styled view kinds, except that sections get CenteredBoxView so the whole
     * text is offset; unknown kinds fall back to LabelView.
     */
    class StyledViewFactory implements ViewFactory {

        public View create(Element elem) {
            String kind = elem.getName();
            if (kind != null) {
                if (kind.equals(AbstractDocument.ContentElementName)) {
                    return new LabelView(elem);
                } else if (kind.equals(AbstractDocument.ParagraphElementName)) {
                    return new ParagraphView(elem);
               } else if (kind.equals(AbstractDocument.SectionElementName)) {
                    return new CenteredBoxView(elem, View.Y_AXIS);
                } else if (kind.equals(StyleConstants.ComponentElementName)) {
                    return new ComponentView(elem);
                } else if (kind.equals(StyleConstants.IconElementName)) {
                    return new IconView(elem);
                }
            }

            // default to text display
            return new LabelView(elem);
        }
    }

	class BasicEditorPaneUI_Overlay extends BasicEditorPaneUI 
	{
		/**
		 * @return   The editorKit value
		 */
		public EditorKit getEditorKit(JTextComponent tc) 
		{
			// Returns the panel's current kit so the custom view factory is used.
			return ek;
		}

		/**
		 * Paint a solid rectangle on the background
		 * 
		 * @param g
		 */
		protected void paintBackground(Graphics g) 
		{
			super.paintBackground(g);
			
			JTextPane c = (JTextPane) getComponent();
			String txt = c.getText();
			
			if ( txt == null )
				return;
							
			// Box height grows by an eighth of the available height per line, e.g. 240/8=30, so 2
			// lines give 60 (+5 when drawn).
			String[] lines = getLines(txt , null);
			
			if (lines == null)
				return;
			
			int hBox, xBox, yl;
			
			int w = c.getWidth();
			int h = c.getHeight();
			
			// Size is zero before the first layout, so nothing is drawn yet.
			if ( w == 0 || h == 0 ) // We don't know yet
				return;
			
			// Gray background
			g.setColor(SEMI_TRANS_GRAY);
			
			wBox  = w - (int)((double)w*gapPercent[0]);
			
			int hBoxMax = h - (int)((double)h*gapPercent[1]);
			yl = (h-hBoxMax)/2;
			
			hBox = hBoxMax/8;
			hBox *= lines.length;
			
			xBox = (w - wBox)/2;
			
			yBox = yl;
			if (align == POSITION_BOTTOM)
			{
				// Anchors the box to the bottom edge of the available area, as calculateBox does
				// for the text.
				yBox= yl + hBoxMax - lines.length*hBoxMax/8;
			}
			
			g.fill3DRect(xBox, yBox, wBox, hBox+5, true);
	    }
	}
	
	
	class BasicEditorPaneUI_Slate extends BasicEditorPaneUI 
	{
		/**
		 * @return   The editorKit value
		 */
		public EditorKit getEditorKit(JTextComponent tc) 
		{
			return ek;
		}

		/**
		 * Paint a solid rectangle on the background
		 * 
		 * @param g
		 */
		protected void paintBackground(Graphics g) 
		{
			// The slate fills the whole pane with the background colour, then draws a box of fixed
			// size centred inside it, regardless of the text.
			super.paintBackground(g);
			JComponent c = getComponent();
			
			int w, h;
			int xBox, hBox;
			
			w = c.getWidth();
			h = c.getHeight();
			
			if ( w == 0 || h == 0 )  // We don't know yet
				return;
			
			g.setColor(slateBackColor);
			g.fillRect(0,0, w, h);
		    
			// Gray background
			g.setColor(SEMI_TRANS_GRAY);
			
			wBox  = w - (int)((double)w*gapPercent[0]);
			hBox = h - (int)((double)h*gapPercent[1]);
			xBox = (w - wBox)/2;
			yBox = (h-hBox)/2;
			
			g.fill3DRect(xBox, yBox, wBox, hBox, true);
	    }
	}

    public class MyKeyListener extends KeyAdapter
 	{    	
    	 /**
    	  * A one-character line becomes an empty line; otherwise a trailing newline causes the
    	  * last two characters (a \r\n pair) to be dropped before one \n is added.
    	  */
    	 void appendLine(StringBuffer sb, String l)
    	 {
    		 if ( l.length() == 1)
    			 sb.append("\n");
    		 else
    		 {
    			 if (l.endsWith("\n")) 
    				 l = l.substring(0, l.length()-2);			
    			
    			 sb.append(l); 
        		 sb.append("\n");
    		 } 
    	 }
 		
			
	/**
	 * Consumes the key when the current line would no longer fit in the box
	 */
	public void keyTyped(KeyEvent evt) 
	{
		
			

 		// Only the exact Ctrl-only modifier set is blocked; Ctrl combined with other modifiers
 		// passes this check.
 		int ch = evt.getKeyChar();
 		int m = evt.getModifiers();

 		if (m == Event.CTRL_MASK)
 		{
 			evt.consume();
 			return;
 		}
		
		// Printable ASCII is checked for width; backspace passes; every other typed character is
		// consumed here, while Enter is limited in keyPressed.
		if (ch >= 0x20 && ch <= 0x7e)
		{
	 		JTextComponent c = (JTextComponent)evt.getSource();

			String txt = c.getText();
			
			if ( txt == null )
				return;
							
			String[] lines = getLines(txt , "\r");
			
			if (lines == null)
				return;
			
			double wText;
			int line = -1;

			if ( lines.length == 1 )
				line = 0;
			else
			{		
				int acc = 0, i;
				int caretPos;
				
				for ( i = 0; i < lines.length; i++)
				 {
					caretPos = c.getCaretPosition();
					if ( acc >= caretPos)
					{
						line = i - 1;
						break;
					}
					acc += lines[i].length();
				}
				if ( line == -1 )
					line = lines.length-1;
			}
		
			if ( line >= lines.length)				
				return;
			else
			{
				if (  lines[line].length()> 0)
				{
					// Measures the line as it stands, without the key being typed, in the panel's
					// font.
					FontRenderContext frc = ((Graphics2D)getGraphics()).getFontRenderContext();
					TextLayout tl = new TextLayout(lines[line], usedFont, frc);
					Rectangle2D bounds = tl.getBounds();
					
					wText = bounds.getWidth();
		
					int i;
					int numOfSartSpace = 0;
					
					for ( i = 0; i < lines[line].length(); i++ )
					{
						// Leading blanks and newlines are counted separately at a fixed 6.12
						// pixels each.
						if ( lines[line].charAt(i) == '\n' || lines[line].charAt(i) == ' ')
						{
							numOfSartSpace++;
						}					
						else
							break;
					}				
					
					int numOfTrailingSpace = 0;
					// Trailing spaces are counted only when the line isn't all leading blanks, so
					// a blank line is not counted twice.
					if (lines[line].endsWith(" ") && numOfSartSpace < lines[line].length())
					{
						for ( i = lines[line].length()-1; i >= 0; i-- )
						{
							if ( lines[line].charAt(i) == ' ')
							{
								numOfTrailingSpace++;
							}					
							else
								break;
						}
					}			
		
					wText += numOfSartSpace*6.12;
					wText += numOfTrailingSpace*6.12;
		
					// Keeps a 10-pixel margin: with wBox=360, typing is refused once the line is
					// wider than 350.
					if ( wText > (wBox-10) ) 
					{
						evt.consume();
						return;
					}
				}
			}
		}
		else if ( ch == 0x0008)
		{
			//allow back space
		}
		else
		{
			evt.consume();
			return;
		}
	}

	
	public void keyPressed(KeyEvent evt) 
 	{
 		int m = evt.getModifiers();
 		
 		if (m == Event.CTRL_MASK )
 		{
 			evt.consume();
 			return;
 		}
 		
 		JTextComponent c = (JTextComponent)evt.getSource();
 
		String txt = c.getText();
		
		if ( txt == null )
			return;
						
		// Splits on \r\n here, unlike keyTyped, and the caret search uses a strict comparison.
		String[] lines = getLines(txt , null);
		
		if (lines == null)
			return;
		
		int line = -1;
		if ( lines.length == 1 )
			line = 0;
		else
		{		
			int acc = 0, i;
			for ( i = 0; i < lines.length; i++)
			 {
				if ( acc > c.getCaretPosition())
				{
					line = i - 1;
					break;
				}
				acc += lines[i].length();
			}
			if ( line == -1 )
				line = lines.length-1;
		}
		
 		int ch = evt.getKeyChar();

 		// Enter is refused once the line limit is reached: eight lines for a slate, matching the
 		// per-line eighth of the box height, and three for an overlay.
 		if ( ch == CR ) 
 		{
 			if (mode == MODE_SLATE)
 			{
 				if ( line == 7 || lines.length == 8 )
 				{
 					evt.consume();
 					return;
 				}
 			}
 			else // MODE_OVERLAY
 			{
 				
 				// Also refuses Enter on the second of two lines when that line holds a single
 				// character.
 				if ( line == 2 || lines.length == 3 || ( line==1 && lines.length == 2 && lines[line].length() == 1 ))
 				{
 					evt.consume();
 					return;
 				}
 			}
 			
 		}
 	}

	
	}	
}
