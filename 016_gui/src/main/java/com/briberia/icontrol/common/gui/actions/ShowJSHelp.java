/*
 * Swing action that opens a non-modal "Script Help" dialog showing the HTML page at a fixed URL in
 * a read-only editor pane. The two constructors accept only a JFrame or a JDialog owner, which
 * lets execute cast back to the matching JDialog constructor. Links in the page are followed
 * inside the same pane by the Hyperactive listener. A page that fails to load is only logged,
 * while any other failure while building the dialog produces an error dialog titled with the
 * stored title.
 */
package com.briberia.icontrol.common.gui.actions;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.web.command.OpenOnlineHelpCommand;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

import org.apache.log4j.Logger;

public class ShowJSHelp extends AbstractAction {

	private static final Logger log = Logger.getLogger(ShowJSHelp.class);
	private Window app;
	private URL sourceURL;
	private String title;

	public ShowJSHelp(JFrame app, ImageIcon icon, URL sourceURL, String title)
	{
		super("Script help");
		init(app, icon, sourceURL, title);
	}

	public ShowJSHelp(JDialog app, ImageIcon icon, URL sourceURL, String title)
	{
		super("Script help");
		init(app, icon, sourceURL, title);
	}

	private void init(Window app, ImageIcon icon, URL sourceURL, String title)
	{
		this.app = app;
		this.sourceURL = sourceURL;
		this.title = title;
	}

	public void actionPerformed(ActionEvent e)
	{
		execute();
	}

	public void execute()
	{
		try
		{
			JEditorPane editorPane = new JEditorPane();
			editorPane.setEditable(false);
			editorPane.addHyperlinkListener(new Hyperactive());
			
			try
			{
				// An unreadable URL is logged, and the dialog still opens with an empty pane.
				editorPane.setPage(sourceURL);
			} catch (IOException e)
			{
				log.error("execute - Attempted to read a bad URL: " + sourceURL, e);
			}

			JScrollPane editorScrollPane = new JScrollPane(editorPane);
			editorScrollPane.setVerticalScrollBarPolicy(
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			editorScrollPane.setHorizontalScrollBarPolicy(
					JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			editorScrollPane.setPreferredSize(new Dimension(640, 480));

			JDialog frame;
			// The owner is always one of the two constructor types, so the cast in the else branch
			// holds.
			if(app instanceof JDialog)
			{
				frame = new JDialog((JDialog)app, "Script Help");
			}
			else
			{
				frame = new JDialog((JFrame)app, "Script Help");
			}
			frame.getContentPane().setLayout(new BorderLayout());
			frame.getContentPane().add(editorScrollPane, BorderLayout.CENTER);
			// Non-modal, so the owning window stays usable while the help is open, and each call
			// opens another dialog.
			frame.setModal(false);
			frame.pack();
			frame.setVisible(true);
		} catch (Exception ex)
		{
			log.error("execute - Could not show script help", ex);
			ErrorDialog.showErrorDialog(app, title, " Could not show script help ", ex);

		}

	}

	/**
	 * Frame-targeted links are passed to the HTMLDocument so that only the target frame reloads.
	 * Any other activated link loads in the same pane, and http links are also handed to
	 * OpenOnlineHelpCommand first.
	 */
	class Hyperactive implements HyperlinkListener {
		public void hyperlinkUpdate(HyperlinkEvent e) {
			if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
				JEditorPane pane = (JEditorPane) e.getSource();
				if (e instanceof HTMLFrameHyperlinkEvent) {
					HTMLFrameHyperlinkEvent  evt = (HTMLFrameHyperlinkEvent)e;
					HTMLDocument doc = (HTMLDocument)pane.getDocument();
					doc.processHTMLFrameHyperlinkEvent(evt);
				} else {
					try {
						URL url = e.getURL();
						if( url.getProtocol().equals("http") )
						{
							OpenOnlineHelpCommand.execute( url.toString() );
						}
						pane.setPage( url );
					} catch (Throwable t) {
						log.error("Hyperactive.hyperlinkUpdate", t);
					}
				}
			}
		}
	}
}
