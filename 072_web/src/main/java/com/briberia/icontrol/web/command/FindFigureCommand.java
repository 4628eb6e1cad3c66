/*
 * Provides a drawing command that opens a non-modal dialog for finding a figure by its script name
 * and selecting it in the current drawing view. execute builds the inner dialog, which fills its
 * list from the drawing's sorted ID list and runs a search whenever the user picks a list entry or
 * releases a key in the text field. A search that finds a figure replaces the view's selection,
 * turns on the yellow highlight, scrolls the figure into view and updates the application's
 * selection count. The list and the text field keep each other in step through their listeners.
 */
package com.briberia.icontrol.web.command;

import CH.ifa.draw.framework.Figure;
import CH.ifa.draw.standard.AbstractCommand;

import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.creator.MyMDI_DrawApplication;
import com.briberia.icontrol.web.model.MyStandardDrawing;
import com.briberia.icontrol.web.view.WebCreatorDrawingView;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FindFigureCommand extends AbstractCommand {

	/**
	 * Kept with its concrete type so the dialog can use it as its owner window and call
	 * displayFigureSelectionCount after each successful selection.
	 */
	MirandaPageMaker app = null;

	public static final String DEFAULT_COMMAND_NAME = "Find & select figure...";
	
	public FindFigureCommand(String commandName, MirandaPageMaker editor) {
		super(commandName, editor);
		app = editor;
	}

	// ----------------------------------------------------------------------------------------------

	public void execute() {
		
		// Each run builds a fresh dialog, so its name list is read from the drawing as it is at
		// that moment.
		FindFigureCommand.FindFigureDialog dialog = new FindFigureCommand.FindFigureDialog();
		dialog.pack();
		dialog.setVisible(true);

	} // execute()
	
	// ----------------------------------------------------------------------------------------------

    // this command should be enabled only if a site has been created or loaded and displayed
    @Override
	public boolean isExecutable() {
    	// Enabled only when a site exists and the current MDI frame exists and is visible; the
    	// frame is null-checked before isVisible is called on it.
    	return (MirandaPageMaker.getSite() != null)
    		   && (MyMDI_DrawApplication.getCurrentFrame() != null)
    		   && MyMDI_DrawApplication.getCurrentFrame().isVisible();
    }

	// ----------------------------------------------------------------------------------------------

	private class FindFigureDialog extends JDialog {

		private static final long serialVersionUID = 1L;
	
		private static final String LIST_LABEL = "Available script names :";
	
		private static final String TITLE = "Select figure by script name";
	
		private static final String CLOSE_BT_TEXT = "Close";
	
		private static final String ERROR_TITLE = "Figure not found";
	
		private static final String TEXTFIELD_LABEL = " Enter script name :";
	
		private static final String REFRESH_BT_TEXT = "Refresh list";
	
		/**
		 * Fills the typed name into the error text, e.g. "logo" gives: The figure corresponding to
		 * "logo" cannot be found.
		 */
		private MessageFormat messageFormat = new MessageFormat(" The figure corresponding to \"{0}\" cannot be found.");
	
		private JTextField textField = null;
	
		private JList scriptNameList = null;
	
		/**
		 * Last figure found by a search; its display box is the area scrolled into view.
		 */
		private Figure currentFigure = null;
	
		private JButton refreshButton = null;
	
	
		/**
		 * The Constructor
		 */
		public FindFigureDialog() {
			super(app, TITLE);
			// Non-modal, so the user can keep working in the drawing while the dialog stays open.
			this.setModal(false);
			this.setResizable(false);
			this.getContentPane().setLayout(new BorderLayout());
			this.getContentPane().add(buildTopPanel(), BorderLayout.CENTER);
			this.getContentPane().add(makeBottomPanel(), BorderLayout.SOUTH);
		} // Constructor()
		
		// ----------------------------------------------------------------------------------------------
	
		private JPanel buildTopPanel() {
	
			GridBagConstraints constraints = new GridBagConstraints();
			JPanel topPanel = new JPanel(new GridBagLayout());
			topPanel.setBorder(BorderFactory.createTitledBorder(""));
	
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.anchor = GridBagConstraints.WEST;
			// REMAINDER puts every component on its own row, stacked top to bottom in order of
			// increasing gridy.
			constraints.gridwidth = GridBagConstraints.REMAINDER;	
			constraints.gridx = 0;
			constraints.gridy = 0;
			constraints.insets = new Insets(2, 2, 2, 2);
	
			JLabel textFieldLabel = new JLabel(TEXTFIELD_LABEL);
			topPanel.add(textFieldLabel, constraints);
	
			constraints.gridy++;
			textField = new JTextField(20);
			topPanel.add(textField, constraints);
			constraints.gridy++;
			JLabel listLabel = new JLabel(LIST_LABEL);
			topPanel.add(listLabel, constraints);
			constraints.gridy++;
			topPanel.add(createList(), constraints);
	
			constraints.gridy++;
			refreshButton = new JButton(REFRESH_BT_TEXT);
			topPanel.add(refreshButton);
	
			// Must run after the text field, list and refresh button have been created, because
			// the listeners are attached to those fields.
			addAllListeners();
	
			return topPanel;
		} // buildTopPanel()
	
		// ----------------------------------------------------------------------------------------------
	
		private JScrollPane createList() {
	
			// The view's drawing must be a MyStandardDrawing, or the cast throws
			// ClassCastException.
			List nameList = ((MyStandardDrawing) view().drawing()).getSortedIdList();
			scriptNameList = new JList(nameList.toArray());
			scriptNameList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	
			JScrollPane scrollPane = new JScrollPane(scriptNameList,
					ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
					ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	
			scrollPane.setPreferredSize(new Dimension(200, 140));
			scrollPane.setBorder(BorderFactory.createEtchedBorder());
	
			return scrollPane;
		
		} // createList()
		
		// ----------------------------------------------------------------------------------------------
	
		private void addAllListeners() {
	
			// listener to the jlist
			scriptNameList.addListSelectionListener(new ListSelectionListener() {
	
				public void valueChanged(ListSelectionEvent e) {
	
					// Choosing an entry copies it into the text field and searches at once, so the
					// list and the text field show the same name.
					String name = (String) scriptNameList.getSelectedValue();
					textField.setText(name);
					// perform searche
					performFigureSearchAndSelect(name);
	
				} // valueChanged()
	
			});
	
			// listener to the textfield
			textField.addFocusListener(new FocusAdapter() {
	
				@Override
				public void focusGained(FocusEvent e) {
					// Selecting all text on focus lets a new name be typed over the old one
					// without deleting it first.
					textField.selectAll();
				} // focusGained()
	
			});
	
			// Searches on every released key, so the highlight follows the typing: while typing
			// toward "button1", partial text such as "but" matches no ID and only turns the
			// highlight off, and the full "button1" selects the figure.
			textField.addKeyListener(new KeyAdapter() {
				
				@Override
				public void keyReleased(KeyEvent keyevent) {
					
					// perform searche
					performFigureSearchAndSelect(textField.getText());
					selectNameInList(textField.getText());
		
				} // keyReleased()
	
			});
		
			// listener for refresh button
			refreshButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					// Reloads the names from the drawing, so IDs added or removed after the dialog
					// opened show up in the list.
					List list = ( (MyStandardDrawing) view().drawing()).getSortedIdList();
					scriptNameList.setListData(list.toArray());
				} // actionPerformed()
	
			});
			
		} // addAllListeners()
	
		// ----------------------------------------------------------------------------------------------
	
		/**
		 * Creates the bottom panel with "close" button.
		 */
		private JPanel makeBottomPanel() {
	
			JPanel bottomPanel = new JPanel();
			JButton closeButton = new JButton(CLOSE_BT_TEXT);
			closeButton.addActionListener(new ActionListener() {
	
				// Turns the yellow highlight off before closing, so it does not stay on the view
				// after the dialog is gone.
				public void actionPerformed(ActionEvent e) {
					((WebCreatorDrawingView)view()).setDrawYellowRect(false);
					dispose();
				} // actionPerformed()

			});
	
			bottomPanel.add(closeButton);
	
			return bottomPanel;
		} // makeBottomPanel()
		
		// -----------------------------------------------------------------------------------------------
	
		/**
		 * Searches the drawing for the figure with the given id and selects it.
		 * 
		 * @param name
		 */
		private void performFigureSearchAndSelect(String name) {
		
			// An ID must be known to the drawing before findFigure is called; for an unknown ID
			// the else branch only clears the highlight and leaves the current selection as it is.
			if (((MyStandardDrawing) view().drawing()).containsID(name)) {
				Figure figureToSelect = ( (MyStandardDrawing) view().drawing()).findFigure(name);
				// A known ID whose figure cannot be found falls through to the error dialog below.
				if (figureToSelect != null) {
					currentFigure = figureToSelect;
					// The selection is cleared first, so the found figure ends up as the only
					// selected one.
					view().clearSelection();
					view().addToSelection(figureToSelect);
					((WebCreatorDrawingView)view()).setDrawYellowRect(true);
					((WebCreatorDrawingView)view()).scrollRectToVisible(currentFigure.displayBox().getBounds());
					((WebCreatorDrawingView)view()).repaint();
					app.displayFigureSelectionCount();
				} else {
					// MessageFormat takes its arguments as an array, here with the single {0}
					// value.
					Object args[] = { name };
					JOptionPane.showMessageDialog(this, messageFormat.format(args), ERROR_TITLE, JOptionPane.ERROR_MESSAGE);
					// re-focus on the textfield
					textField.requestFocus();
				} // if
			} else {
				((WebCreatorDrawingView)view()).setDrawYellowRect(false);
				((WebCreatorDrawingView)view()).repaint();
			}
		} // performFigureSearchAndSelect()
		
		// -----------------------------------------------------------------------------------------------
	
		/**
		 * Select the name in the JList
		 * 
		 * @param name
		 */
		private void selectNameInList(final String name) {
			// Deferred until the current key event has been fully handled; setSelectedValue then
			// fires the list listener, which writes the same name back into the text field and
			// searches once more.
			SwingUtilities.invokeLater(new Runnable() {
	
				public void run() {
	
					// An empty field leaves the list selection unchanged.
					if (!name.equals("")) {
						scriptNameList.setSelectedValue(name, true);
					}
	
				} // run()
	
			});
	
		} // selectNameInList()

	} // class FindFigureDialog

} // class
