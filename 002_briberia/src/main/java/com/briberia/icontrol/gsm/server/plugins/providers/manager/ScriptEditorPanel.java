package com.briberia.icontrol.gsm.server.plugins.providers.manager;

import com.briberia.common.util.EventListenerList;
import com.briberia.icontrol.common.gui.syntax.GotoLineDialog;
import com.briberia.icontrol.common.gui.syntax.JEditTextArea;
import com.briberia.icontrol.common.gui.syntax.JEditTextAreaPanel;
import com.briberia.icontrol.common.gui.syntax.JavaScriptTokenMarker;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * Script editor with JavaScript highlighting and a right-click menu; every text change is passed
 * on to the registered ChangeListeners.
 */
public class ScriptEditorPanel  extends JPanel implements DocumentListener {
	
	private static final long serialVersionUID = 400L;
	
	/** The logger for this panel. */
	private final static Logger log = Logger.getLogger(ScriptEditorPanel.class);
	
	/** The editor used to write the script changes. */	
	private final JEditTextArea scriptEditorTextArea;
	
	/** menu used as a right mouse click popup inside the editor */
	private JPopupMenu menu 		= new JPopupMenu();

	/** menu item inside the popup menu for cut operation */
	private JMenuItem cut 			= new JMenuItem("Cut");

	/** menu item inside the popup menu for copy operation */
	private JMenuItem copy 			= new JMenuItem("Copy");

	/** menu item inside the popup menu for paste operation */
	private JMenuItem paste 		= new JMenuItem("Paste");

	/** menu item inside the popup menu for goto line operation */
	private JMenuItem goToLine 		= new JMenuItem("Go to line");
	
	/**
	 * The saved flag of this ScriptEditorPanel instance.
	 */
	private boolean isSavedStatus;
	
	/** A list of data ChangeListeners. */
	private EventListenerList listeners = new EventListenerList();
	
	public ScriptEditorPanel() {	

		scriptEditorTextArea = new JEditTextArea();
		scriptEditorTextArea.setRightClickPopup(menu);
		scriptEditorTextArea.setTokenMarker(new JavaScriptTokenMarker());

		final JEditTextAreaPanel panel = new JEditTextAreaPanel(
				scriptEditorTextArea);		

		// add the listener for the menu items for cutting, copying and pasting
		cut.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				getScriptEditor().cut();
			}
		});

		copy.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				getScriptEditor().copy();
			}
		});
		
		paste.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				getScriptEditor().paste();
			}
		});

		goToLine.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) {
				showGotoLineDialog(getScriptEditor());
			} // End of public void actionPerformed(ActionEvent e).
			
		});
		
		// Each insert, removal or attribute change of the document is forwarded to the change
		// listeners.
		scriptEditorTextArea.getDocument().addDocumentListener(this);

		// add the popup menu and various menu to the popup
		menu.add(cut);
		menu.add(copy);
		menu.add(paste);
		menu.addSeparator();
		menu.add(goToLine);
		setLayout(new BorderLayout());
		add(panel, BorderLayout.CENTER);
 
	} // End of public ScriptEditorPanel().
	
	private void setContents(String contentOfEditor)
	{
		scriptEditorTextArea.setText(contentOfEditor);
		// Listeners are notified explicitly after the text is replaced, in addition to any
		// document events.
		fireTextChangeEvent();
	} // End of private void setContents(String contentOfEditor).
	
	public void addTextChangeListener(ChangeListener listener) {
		listeners.add(ChangeListener.class, listener);
	} // End of public void addTextChangeListener(ChangeListener listener).
	
	private final void fireTextChangeEvent() {
		
		listeners.fireEvent(ChangeListener.class, new EventListenerList.Callback<ChangeListener>() {

			public void invoke(ChangeListener listener) {
				// The event passed is null, so listeners must not read a source from it.
				listener.stateChanged(null);
			} // End of public void invoke(ChangeListener listener).
			
		}); // End of listeners.fireEvent.
		
	} // End of private final void fireTextChangeEvent().
	
	public boolean isBlank() {
		// Whitespace-only text counts as blank.
		return scriptEditorTextArea.getText().trim().length() <= 0;
	} // End of public boolean isBlank().
	
	public final void addFileContentToEditor(String contentOfEditor)
	{
		setContents(contentOfEditor);
	} // End of public final void addFileContentToEditor(String contentOfEditor).
	
	public final String getContentOfEditor() {
		return scriptEditorTextArea.getText();
	} // End of public final String getContentOfEditor().
	
	public void setContentOfEditor(String text) {
		// Unlike addFileContentToEditor, no change event is fired directly here.
		scriptEditorTextArea.setText(text);
	} // End of setContentOfEditor(String text).
	
	public final JEditTextArea getEditor()
	{
		return scriptEditorTextArea;
	} // End of public final JEditTextArea getEditor().
	
	public final void changedUpdate(DocumentEvent event) {
		fireTextChangeEvent();
	} // End of public final void changedUpdate(DocumentEvent event).

	public final void insertUpdate(DocumentEvent event) {
		// Inserts and removals take the same path as attribute changes, so every edit notifies.
		changedUpdate(event);
	} // End of public final void insertUpdate(DocumentEvent event).

	public final void removeUpdate(DocumentEvent event) {
		changedUpdate(event);
	} // End of public final void removeUpdate(DocumentEvent event).

	public final JEditTextArea getScriptEditor() {
		return scriptEditorTextArea;
	} // End of public JEditTextArea getScriptEditor().

	public final void showGotoLineDialog(JEditTextArea textArea) {
		final GotoLineDialog gotoLineDialog = new GotoLineDialog(textArea,
				"Go to line");

		// Packed before positioning so the dialog has its final size when shown.
		gotoLineDialog.pack();

		// Throws IllegalComponentStateException if the text area is not showing; the dialog's
		// top-left corner is placed on the text area's.
		Point location = textArea.getLocationOnScreen();
		gotoLineDialog.setLocation(location);
		gotoLineDialog.setVisible(true);
	} // End of public final void showGotoLineDialog(JEditTextArea textArea).

	public boolean isSaved() {
		return isSavedStatus;
	}

	public void setSaved(boolean status) {
		isSavedStatus = status;
	}
	
} // End of public class ScriptEditorPanel  extends JPanel implements DocumentListener.
