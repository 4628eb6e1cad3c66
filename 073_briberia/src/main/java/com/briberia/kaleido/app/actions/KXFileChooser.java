package com.briberia.kaleido.app.actions;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.HeadlessException;

import javax.swing.JFileChooser;
import javax.swing.JWindow;
import javax.swing.filechooser.FileSystemView;

/**
 * A specialization of the JFileChooser class which notifies
 * {@link #cancelSelection cancel} and {@link #approveSelection approve} to the
 * specific dialog which is displaying this chooser object.
 */

public class KXFileChooser extends JFileChooser  {

    //----------------------------------------------------------
    // Data members
    //----------------------------------------------------------

    /**
     * The JWindow which contains this chooser object.
     */
    private JWindow dialog;

    /**
     * The value returned.
     */
    private int returnValue = JFileChooser.CANCEL_OPTION;
	
	//----------------------------------------------------------
	// Constructor
	//---------------------------------------------------------- 

    /** Constructs a file chooser pointing to the user's
     * default directory. This default depends on the operating
     * system. It is typically the "My Documents" folder
     * on Windows, and the home directory on Unix.
     */
    public KXFileChooser() {
        super();
    }

    /**
     * Constructs a JFileChooser using the given file system view.
     *
     * @param fsv  a FileSystemView object
     */
    public KXFileChooser(FileSystemView fsv) {
        super(fsv);
    }

    /**
     * Pops up this chooser in an undecorated window and blocks until
     * the selection is approved or cancelled.
     *
     * @param parent the parent <code>Component</code> of the dialog
     * @param approveButtonText  the text of the <code>ApproveButton</code>
     * @return the return state of the file chooser on popdown:
     * <ul>
     * <li>JFileChooser.CANCEL_OPTION
     * <li>JFileChooser.APPROVE_OPTION
     * </ul>
     * @exception HeadlessException if GraphicsEnvironment.isHeadless()
     * returns true.
     * @see java.awt.GraphicsEnvironment#isHeadless
     */
    @Override
    public int showDialog(final Component parent, final String approveButtonText)
            throws HeadlessException {
        // A null text keeps the current button text and dialog type.
        if (approveButtonText != null) {
            setApproveButtonText(approveButtonText);
            setDialogType(JFileChooser.CUSTOM_DIALOG);
        }

        // parent must be non-null. Its graphics configuration puts the owner frame, and so the
        // window, on the parent's screen. Both the window and the frame are disposed after the
        // wait.
        Frame dummyFrame = new Frame(parent.getGraphicsConfiguration());
        dummyFrame.setUndecorated(true);
        dummyFrame.setVisible(true);
        this.dialog = new JWindow(dummyFrame);
        this.dialog.setComponentOrientation(this.getComponentOrientation());

        Container contentPane = this.dialog.getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(this, BorderLayout.CENTER);

        dialog.pack();
        dialog.setLocationRelativeTo(parent);
        // The directory is rescanned before showing, so the listing reflects current contents.
        rescanCurrentDirectory();
        dialog.setVisible(true);
        requestFocus();

        // The caller blocks here until approveSelection or cancelSelection notifies the window.
        // Calling this on the thread that delivers those button events would leave nothing to wake
        // it.
        synchronized (dialog) {
            try {
                // Any wake-up, including an interrupt, ends the wait, and whatever returnValue
                // holds is returned.
                dialog.wait();
            } catch (InterruptedException ignore) {
                ignore.printStackTrace();
            }
        }

        dialog.dispose();
        dummyFrame.setVisible(false);
        dummyFrame.dispose();

        return returnValue;
    }

    @Override
    public void approveSelection() {
        super.approveSelection();
        // This is set before notifying, so the woken showDialog returns APPROVE_OPTION.
        // approveSelection relies on showDialog having created the window.
        this.returnValue = JFileChooser.APPROVE_OPTION;
        synchronized (this.dialog) {
            this.dialog.notifyAll();
        }
    }

    @Override
    public void cancelSelection() {
        super.cancelSelection();
        // This is set before notifying, so showDialog returns CANCEL_OPTION. cancelSelection needs
        // the window created by showDialog.
        this.returnValue = JFileChooser.CANCEL_OPTION;
        synchronized (this.dialog) {
            this.dialog.notifyAll();
        }
    }
}
