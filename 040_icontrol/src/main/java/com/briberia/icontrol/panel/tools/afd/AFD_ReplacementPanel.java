/*
 * A Swing panel that lets a user map each of 20 input AFD codes, ten 4:3 and ten 16:9, to a
 * replacement code chosen from the combined list of all 20. Each row's combo box defaults to its
 * own position in that combined list, and any other selection is drawn in a mismatch color.
 * setReplacement loads an index array into the combos, Apply and OK send the selected indices to a
 * Listener, and Default asks the listener for default settings. showDialog wraps the panel in a
 * non-modal dialog, and cleanUp, reached from OK, Cancel or closing the window, notifies the
 * listener, detaches all handlers and disposes the dialog.
 */
package com.briberia.icontrol.panel.tools.afd;

import com.briberia.icontrol.beans.MTBeanConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.apache.log4j.Logger;

public class AFD_ReplacementPanel extends JPanel implements ActionListener, ItemListener
	{
	private static final long serialVersionUID = 1L;

	private static final Logger log = Logger.getLogger( AFD_ReplacementPanel.class);

	private static String[] AFD_CODES_43  = { "4:3_2", "4:3_3", "4:3_4", "4:3_8", "4:3_9", "4:3_10", "4:3_11", "4:3_13", "4:3_14", "4:3_15" };
	private static String[] AFD_CODES_169 = { "16:9_2", "16:9_3", "16:9_4", "16:9_8", "16:9_9", "16:9_10", "16:9_11", "16:9_13", "16:9_14", "16:9_15" };

	/**
	 * This is 10, so the 16:9 codes occupy indices 10 to 19 of AFD_CODES, and cmb169[i]
	 * corresponds to combined index 10 + i.
	 */
	private static final int START_169_IDX = AFD_CODES_43.length;

	private static String[] AFD_CODES = new String[AFD_CODES_43.length + AFD_CODES_169.length ];

	/**
	 * Static initializers run in textual order, so both source arrays and the empty AFD_CODES
	 * already exist when this block fills it.
	 */
	static
		{
		System.arraycopy( AFD_CODES_43,  0, AFD_CODES, 0,              AFD_CODES_43.length);
		System.arraycopy( AFD_CODES_169, 0, AFD_CODES, START_169_IDX,   AFD_CODES_169.length);
		}

	private static final String TXT_APPLY = "Apply";
	private static final String TXT_OK = "OK";
	private static final String TXT_CLOSE = "Cancel";


	private JButton btnDefault;
	private JButton btnCancel;
	private JButton btnApply;
	private JButton btnOK;


	private AFDComboBox[] cmb43;
	private AFDComboBox[] cmb169;

	/**
	 * This array is indexed like AFD_CODES and needs at least 20 entries; each entry is the
	 * combined-list index to select, and -1 leaves that combo untouched.
	 */
	private int[] replacements;

	private Listener listener;

	private AFD_ReplacementDialog dialog;

	/**
	 * The UIManager key lets the look and feel override this color; without it, a darkened magenta
	 * is used.
	 */
	private Color mismatchColor = loadColor( "browser.deviceMismatchColor", Color.MAGENTA.darker() );



	/** Creates new form AFDReplacementPanel */
	public AFD_ReplacementPanel()
		{


		JPanel pnlControl = new JPanel();

		JPanel pnlCombos = new JPanel();
		pnlCombos.setLayout( new GridBagLayout());

		cmb43  = new AFDComboBox[AFD_CODES_43.length];
		cmb169 = new AFDComboBox[AFD_CODES_169.length];

		GridBagConstraints gridBagConstraints = new GridBagConstraints();


		// An empty 40-pixel column 2 separates the 4:3 columns (0 and 1) from the 16:9 columns (3
		// and 4).
		JPanel pnlSep = new JPanel();
		pnlSep.setPreferredSize( new Dimension( 40, 20));
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		pnlCombos.add( pnlSep, gridBagConstraints);


		JLabel lbl = new JLabel( "Input AFD");
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		pnlCombos.add( lbl, gridBagConstraints);
		lbl.setPreferredSize( new Dimension( 70, 20));

		lbl = new JLabel( "Replacement AFD");
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		pnlCombos.add( lbl, gridBagConstraints);


		lbl = new JLabel( "Input AFD");
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		pnlCombos.add( lbl, gridBagConstraints);
		lbl.setPreferredSize( new Dimension( 70, 20));

		lbl = new JLabel( "Replacement AFD");
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		pnlCombos.add( lbl, gridBagConstraints);




		for ( int i=0; i < AFD_CODES_43.length; i++)
			{
			lbl = new JLabel( AFD_CODES_43[i]);
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = i + 1;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			pnlCombos.add( lbl, gridBagConstraints);
			// The default index is the row's own position, so row 0 (4:3_2) counts as unchanged
			// when index 0, "4:3_2", is selected.
			cmb43[i] = new AFDComboBox( AFD_CODES, i);
			cmb43[i].setPreferredSize( new Dimension( 100, 20));
			cmb43[i].addItemListener( this);
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = i + 1;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			pnlCombos.add( cmb43[i], gridBagConstraints);
			}

		for ( int i=0; i < AFD_CODES_169.length; i++)
			{

			lbl = new JLabel( AFD_CODES_169[i]);
			gridBagConstraints.gridx = 3;
			gridBagConstraints.gridy = i + 1;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			pnlCombos.add( lbl, gridBagConstraints);
			// For example, i = 0 gives default index 10, which is "16:9_2" in AFD_CODES.
			cmb169[i] = new AFDComboBox( AFD_CODES, START_169_IDX + i );
			cmb169[i].setPreferredSize( new Dimension( 100, 20));
			cmb169[i].addItemListener( this);
			gridBagConstraints.gridx = 4;
			gridBagConstraints.gridy = i + 1;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			pnlCombos.add( cmb169[i], gridBagConstraints);
			}



		setLayout( new BorderLayout());

		JScrollPane jScrollPane1 = new JScrollPane();
		this.add( jScrollPane1, BorderLayout.CENTER);
		jScrollPane1.setViewportView( pnlCombos);

		this.add( pnlControl, BorderLayout.SOUTH);


		btnCancel = new JButton( TXT_CLOSE);
		btnOK  	  = new JButton( TXT_OK);
		btnApply  = new JButton( TXT_APPLY);
		btnDefault  = new JButton( "Default...");

		btnCancel.addActionListener( this);
		btnOK.addActionListener( this);
		btnApply.addActionListener( this);
		btnDefault.addActionListener( this);

		btnCancel.setFont( MTBeanConstants.fnt10);
		btnOK.setFont( MTBeanConstants.fnt10);
		btnApply.setFont( MTBeanConstants.fnt10);
		btnDefault.setFont( MTBeanConstants.fnt10);

		pnlControl.add( btnDefault);
		pnlControl.add( btnOK);
		pnlControl.add( btnCancel);
		pnlControl.add( btnApply);


		}


	/**
	 * Returns the look-and-feel color for the key, or the given fallback when the key has no
	 * color.
	 */
	private static Color loadColor( final String mtName, final Color normalColor)
		{
		Color c = UIManager.getColor( mtName);

		if ( c == null)
			return normalColor;

		return c;
		}


	public void setListener( Listener l)
		{
		this.listener = l;
		}

	/**
	 * Keeps the caller's array reference and copies its values into the combos; a null array
	 * leaves the combos unchanged.
	 */
	public void setReplacement( int[] rep)
		{
		this.replacements = rep;
		refreshReplacements();
		}

	/**
	 * The listener is notified before it is cleared so that it can still identify this panel;
	 * after this, the buttons and combos no longer reach the panel, and a second call does nothing
	 * further.
	 */
	public void cleanUp()
		{
		if ( listener != null)
			listener.replacementPanelClosed( this);

		listener = null;

		btnOK.removeActionListener( this);
		btnApply.removeActionListener( this);
		btnCancel.removeActionListener( this);
		btnDefault.removeActionListener( this);

		if ( dialog != null)
			{
			dialog.dispose();
			dialog = null;
			}

		for ( int i=0; i < cmb43.length; i++)
			{
			cmb43[i].removeItemListener( this);
			}

		for ( int i=0; i < cmb169.length; i++)
			{
			cmb169[i].removeItemListener( this);
			}
		}



	/**
	 * While true, itemStateChanged ignores events, so selections set from code neither enable
	 * Apply nor recolor with the brighter "user edited" shade.
	 */
	private boolean localChange;




	private void refreshReplacements()
		{
		if ( replacements != null)
			{
			localChange = true;
			for ( int i=0; i < cmb43.length; i++)
				{
				// A -1 entry keeps the combo's current selection and color.
				if ( replacements[i] != -1)
					{
					cmb43[i].setSelectedIndex( replacements[i] );
					// For example, replacements[2] == 2 keeps row 2 in normal text, while
					// replacements[2] == 12 marks it in the mismatch color.
					cmb43[i].setForeground( replacements[i] == cmb43[i].afdDefaultValue ? MetalLookAndFeel.getControlTextColor() : mismatchColor);
					}
				}
			for ( int i=0; i < cmb169.length; i++)
				{
				if ( replacements[i + START_169_IDX] != -1)
					{
					cmb169[i].setSelectedIndex( replacements[i + START_169_IDX] );
					cmb169[i].setForeground(  replacements[i + START_169_IDX] == cmb169[i].afdDefaultValue ? MetalLookAndFeel.getControlTextColor() : mismatchColor);
					}
				}

			localChange = false;
			// The loaded values count as saved, so Apply is disabled; before any non-null array is
			// loaded, Apply keeps the enabled state it was created with.
			refreshButtons( false);
			}
		}

	private void refreshButtons( boolean changed)
		{
		btnApply.setEnabled( changed);
		}

	/** Respond to buttons
	 *
	 * @param ae The ActionEvent object
	 *
	 */
	public void actionPerformed( ActionEvent ae)
		{
		if ( ae.getSource() ==  btnOK )
			{
			do_OK();
			}
		else
			if ( ae.getSource() == btnApply )
				{
				do_Apply();
				}
		else
			if ( ae.getSource() == btnCancel )
				{
				do_Cancel();
				}
			else
				if ( ae.getSource() == btnDefault )
					{
					// Default does nothing without a listener; on confirm, the stored array is
					// first pushed back into the combos, and then the listener is asked for
					// defaults.
					if ( listener != null )
						if ( JOptionPane.showConfirmDialog( this, "Are You sure you want to load default settings ?", "Load Default AFD Settings", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION)
							{
							refreshReplacements();
							listener.replacementDefault( this);
							}
					}


		}


	private void do_OK()
		{
		do_Apply();
		cleanUp();
		}

	private void do_Apply()
		{
		if ( listener != null)
			{
			// There are 20 slots, indexed the same way as AFD_CODES, each holding the selected
			// combined-list index of its row.
			byte[] sel = new byte[ cmb43.length + cmb169.length];

			for ( int i=0; i < cmb43.length; i++)
				sel[i] = (byte) cmb43[i].getSelectedIndex();   // safe, max 19

			for ( int i=0; i < cmb169.length; i++)
				sel[START_169_IDX + i] = (byte) cmb169[i].getSelectedIndex(); // safe, max 19

			// Listener failures are only logged, so do_OK still proceeds to cleanUp after a failed
			// apply.
			try
				{
				listener.replacementApply( this, sel);
				}
			catch ( Exception ex)
				{
				log.error( "do_Apply", ex );
				}

			}
		}

	private void do_Cancel()
		{

		cleanUp();
		}


	/**
	 * The dialog is non-modal, so this returns at once; the reference is kept so that cleanUp can
	 * dispose of it.
	 */
	public void showDialog( Component parent, String title, int w, int h)
		{
		dialog = new AFD_ReplacementDialog( parent, title, false, this);
		dialog.setSize( w, h);
		dialog.setResizable( false);
		dialog.setVisible( true);
		}


	/**
	 * A selection change fires both a deselect and a select event, and each one recolors from the
	 * current selection; the brighter mismatch shade separates edits made by the user from
	 * mismatches loaded by setReplacement.
	 */
	public void itemStateChanged( ItemEvent e)
		{
		if ( !localChange )
			{
			refreshButtons( true);
			AFDComboBox cmb = (AFDComboBox) e.getSource();
			cmb.setForeground( cmb.getSelectedIndex() == cmb.afdDefaultValue ? MetalLookAndFeel.getControlTextColor() : mismatchColor.brighter());
			}
		}



	/**
	 * The dialog hosts this panel, and every way of closing it goes through cleanUp.
	 */
	private class AFD_ReplacementDialog extends JDialog
		{
		public AFD_ReplacementDialog( Component c, String title, boolean modal, AFD_ReplacementPanel chooserPane)
			{
			super( JOptionPane.getFrameForComponent( c), title, modal);

			Container contentPane = getContentPane();
			contentPane.setLayout( new BorderLayout());
			contentPane.add( chooserPane);
			// Closing the window does not dispose the dialog directly; the window listener calls
			// cleanUp, which notifies the listener and disposes the dialog.
			setDefaultCloseOperation( DO_NOTHING_ON_CLOSE);

			addWindowListener( new WindowAdapter()
				{
				public void windowClosing( WindowEvent evt)
					{
					cleanUp();
					}
				} );
			// The orientation is taken from the parent, or from the dialog's own root pane when no
			// parent is given.
			applyComponentOrientation( (( c == null) ? getRootPane() : c).getComponentOrientation());

			setLocationRelativeTo( c);
			this.pack();
			}
		}






	/**
	 * Callbacks receive the panel itself, so one listener can serve several panels; the selection
	 * array uses the AFD_CODES indexing.
	 */
	public interface Listener
	{
	public void replacementApply( AFD_ReplacementPanel rp, byte[] selection);
	public void replacementDefault( AFD_ReplacementPanel rp);
	public void replacementPanelClosed( AFD_ReplacementPanel rp);
	}


	/**
	 * Renders combo entries so that only the entry at idxOK, the row's default, appears in normal
	 * text and every other entry appears in the mismatch color.
	 */
	class ComboCellRenderer extends BasicComboBoxRenderer
		{
		int idxOK;

		public ComboCellRenderer( int idxOK)
			{
			setOpaque( true);
			this.idxOK = idxOK;
			}

		public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
			{
			Component c = super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus);

			c.setForeground( (idxOK == index) ? MetalLookAndFeel.getControlTextColor() : mismatchColor );

			return c;
			}
		}


	/**
	 * A combo box over the full 20-code list that remembers its row's default index for coloring
	 * and comparison.
	 */
	class AFDComboBox extends JComboBox
		{
		int afdDefaultValue;
		ComboCellRenderer rend;
		AFDComboBox( String[] vals, int afdDefaultValue)
			{
			super( vals);
			this.afdDefaultValue = afdDefaultValue;
			rend = new ComboCellRenderer(afdDefaultValue);
			setRenderer( rend );
			}
		}

	}
