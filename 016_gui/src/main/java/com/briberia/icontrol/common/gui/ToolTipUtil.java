package com.briberia.icontrol.common.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JWindow;

/**
 * Static factories for small owned windows used as tooltips.
 */
public final class ToolTipUtil {

	
	/**
	 * Create a tool tip with a specified text.
	 * @param tipParent the parent of the tool tip
	 * @param text the tool tip text
	 * @return a GUI component that works as a tooltip for the specified parameter
	 */
	static public final JWindow createToolTip (Window tipParent, String text) {
		return createToolTip (tipParent, new JLabel (text));
	}
	
	/**
	 * Create a tool tip based on any GUI component
	 * @param tipParent the parent of the tool tip
	 * @param content the content of the tool tip
	 * @return a GUI component that works as a tooltip for the specified parameter
	 */
	static public final JWindow createToolTip (Window tipParent, Component content) {
		return new StaticToolTip(tipParent, content);
	}
	
	/**
	 * Create a tool tip with a specified text for a GUI component
	 * @param text the text of the tooltip 
	 * @param field the field that shows the tooltip while it has the focus
	 * @return a tooltip
	 */
	static public final JWindow createFieldToolTip (String text, Component field) {
		return createFieldToolTip (new JLabel(text), null, field, null);
	}
	
	/**
	 * Create a tool tip with a specified text for a GUI component
	 * @param text the text of the tooltip
	 * @param parent the parent window of the tooltip
	 * @param field the field that shows the tooltip while it has the focus
	 * @return a tooltip
	 */
	static public final JWindow createFieldToolTip (String text, Window parent, Component field) {
		return createFieldToolTip (new JLabel(text), parent, field, null);
	}
	
	/**
	 * Create a tool tip with a specified content and authority 
	 * @param content the content of the tooltip
	 * @param parent the parent window of the tooltip (may be null)
	 * @param field the field that shows the tooltip while it has the focus
	 * @param authority decides whether the tooltip is shown (may be null)
	 * @return a tooltip
	 */
	static public final JWindow createFieldToolTip (Component content, Window parent, Component field, Authority authority) {
		
		assert field != null && content != null;
		
		// Without a parent, the Frame or Dialog that holds field is used.
		if (parent == null && field != null) {
			parent = ToolTipUtil.getWindowForComponent(field);
		}
		
		final JWindow tip = createToolTip(parent,content);
		
		// Disposes the tip when its parent closes, so the tip does not outlive it.
		parent.addWindowListener (new ParentWindowListener (tip));
		field.addFocusListener (new FieldFocusListener (parent, tip, authority));
		
		return tip;
	}
	
	/**
	 * Walks up parents to the first Frame or Dialog. A component with neither reaches null and
	 * gets the shared root frame from JOptionPane.
	 */
	protected static Window getWindowForComponent(java.awt.Component comp) {
	    if (comp == null) {
	        return JOptionPane.getRootFrame();
	    }
	    if ((comp instanceof Frame) || (comp instanceof Dialog)) {
	      return (Window)comp;
	    }
	    return getWindowForComponent(comp.getParent());
	  }
	
	private static class ParentWindowListener extends WindowAdapter {
		
		final Window tip;
		
		ParentWindowListener (Window tip) {
			this.tip = tip;
		}
		public void windowClosed(WindowEvent e) {
			if (tip != null) tip.dispose();
		}
	}
	private static class FieldFocusListener implements FocusListener
	{
		final Window parent;
		final Window tip;
		final Authority auth;
		public FieldFocusListener(Window parent, Window tip, Authority auth)
		{
			super();
			assert parent != null && tip != null;
			this.parent = parent;
			this.tip = tip;
			this.auth = auth;
		}
		protected boolean isTipEnabled()
		{
			// A null authority always shows the tip. The authority is asked again on each focus
			// change, so its answer can change.
			return (auth == null || auth.isAuthorized());
		}
	    public void focusGained(FocusEvent e) {
	    	if(isTipEnabled())
	    	{
	    	    // Sits just above the parent's top-left corner: a parent at y 200 with a 20-pixel
	    	    // tip puts it at y 180.
	    	    tip.setLocation(parent.getX(),parent.getY() - tip.getHeight());
	    	    tip.setVisible(true);
	    	}
	    }
	    public void focusLost(FocusEvent e) {
	    	if(isTipEnabled())
	    	    tip.setVisible(false);
	    }
	}

	private static class StaticToolTip extends JWindow{

		
		private static final long serialVersionUID = 728881074774264410L;

		StaticToolTip(Window parent, Component content) {
			// Owned by parent, so disposing the parent also disposes the tip.
			super(parent);
			JPanel panel = new JPanel(new BorderLayout());
			panel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
			panel.add(content,BorderLayout.CENTER);
			super.setContentPane(panel);
			// Sized to the content plus its 1-pixel black border.
			super.pack();
		}
	}
	public interface Authority {
		boolean isAuthorized();
	}
	
}
