package com.briberia.icontrol.common.gui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

/**
 * Description: get a String typed by the user. 
 */
public class GetStringDialog extends JDialog {


    private static final long serialVersionUID=-7748364984702580723L;
    private static final Logger log = Logger.getLogger( GetStringDialog.class ) ;

    /**
     * The typed String (only in case of validation of this dialog).
     */
    private String typedText =null ;
     
    /**
     * the question.
     */
    private String question = null ;
    
    /**
     * The dialog title.
     */
    private String title = null ;

    /**
     * The validation button's text.
     */
    private String btnString1=null ;

    /**
     * The cancel button's text.
     */
    private String btnString2=null ;


    private JOptionPane optionPane;
    private JTextField locationName ;
    
    /**
     * Create dialog box.
     * @param title the dialog title
     * @param question the question
     * @param validation The validation button's text
     * @param cancellation The cancel button's text
     */
    public GetStringDialog(String title, String  question, String validation, String cancellation, JFrame owner ) {

    	// The owner may be null, as main shows.
    	super( owner );
        
        this.title=title;

        btnString1=validation ;
        btnString2=cancellation ;

        this.question=question ;
        
        initComponents() ;
    }
    
    /**
     * Create dialog box.
     * @param title the dialog title
     * @param question the question
     * @param validation The validation button's text
     * @param cancellation The cancel button's text
     * @param defaultValue a default value for the dialog
     */
    public GetStringDialog(String title, String  question, String validation, String cancellation, JFrame owner, String defaultValue) {
    	// The default text is applied after the field is built by the main constructor; a null
    	// default leaves the field empty.
    	this(title, question, validation, cancellation, owner) ;
    	
    	if (defaultValue!=null) {
    		// set the defaultValue
			locationName.setText(defaultValue) ;
    	}

    }
    
    /**
     * @return the typed String, or null if the dialog was cancelled.
     */
    public String getValidatedText() {
        return typedText ;
    }
    
    /**
     * Init the components of this dialog.
     */
    private void initComponents() {

        locationName = new JTextField();
        optionPane = new JOptionPane();
        // Gives the text field a fixed preferred size of 120 by 20 pixels.
        locationName.setPreferredSize(new java.awt.Dimension(120, 20));
        locationName.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            textFieldActionPerformed(evt);
        }
        });
        getContentPane().setLayout(new BoxLayout(getContentPane(),BoxLayout.X_AXIS)) ;

        setTitle(title) ;
        setLocationRelativeTo(this) ;
        
        setModal (true);
        
        setResizable(false) ;
        
        optionPane.setMessageType(JOptionPane.QUESTION_MESSAGE);
        optionPane.setOptionType(JOptionPane.YES_NO_OPTION);
            Object[] array={question, locationName};
        optionPane.setMessage(array);
            // The options are the button texts, and the choice is found by comparing against
            // btnString1. If both texts are equal, cancel would also validate.
            Object[] options={btnString1,btnString2};
        optionPane.setOptions(options);
        optionPane.addPropertyChangeListener(new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            optionPanePropertyChange(evt);
        }
        }) ;
        getContentPane().add(optionPane);
        pack();
    }

    private void optionPanePropertyChange(PropertyChangeEvent evt) {
        String prop = evt.getPropertyName();
        
        // Only value changes from this pane while it is shown count. The reset below fires another
        // change that comes back here and is dropped by the next check.
        if (isVisible() && (evt.getSource() == optionPane)
                && (prop.equals(JOptionPane.VALUE_PROPERTY) ||
                    prop.equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
            Object value = optionPane.getValue();
                
            if (value == JOptionPane.UNINITIALIZED_VALUE) {
                //ignore reset
                return;
            }
                
            //Reset the JOptionPane's value.
            //If you don't do this, then if the user
            //presses the same button next time, no
            //property change event will be fired.
            optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);
                
            // Validating an empty field gives "", not null. Cancelling, or closing the window,
            // leaves typedText null.
            if (value.equals(btnString1)) {
                typedText=locationName.getText() ;
            }
            dispose() ;
        }        
    }

    private void textFieldActionPerformed(java.awt.event.ActionEvent evt) {
         // Enter in the field acts as validation: setting the pane value fires VALUE_PROPERTY,
         // which is handled like a click on the first button.
         optionPane.setValue(btnString1) ;
    }

    public static void main(String args[])
    {
        BasicConfigurator.configure() ;
        
        GetStringDialog dialog = new GetStringDialog("Title", "Question", "Validation", "Cancellation", null) ;
        dialog.setVisible(true);
        
        String ip=dialog.getValidatedText() ;
        
        log.debug("main - ip="+ip) ;
    }

}
