/*
 * Shows a modal dialog in which the user picks one or more objects from a list and returns the
 * picks as a Vector. Both constructors pass their arguments through init, which stores them and
 * calls initComponents to build the JList, sort the caller's list and attach the listeners. The
 * Validation button, the Enter key and a double-click each copy the current selection into
 * selectedValues and dispose the dialog; Cancel only disposes, so the result stays null. Because
 * the dialog is modal, a caller calls setVisible(true), which blocks, and then reads
 * getValidatedObject.
 */
package com.briberia.icontrol.common.gui;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

/**
 * Description: get an Object chosen among a list. 
 */
public class GetObjectFromListDialog extends JDialog {


    private static final long serialVersionUID=-6124999217923135592L;
    private static final Logger log = Logger.getLogger( GetObjectFromListDialog.class ) ;

    /**
     * The selected Objects (only in case of validation of this dialog).
     */
     private Vector selectedValues=null ;
     
    /**
     * the question.
     */
    private String question = null ;
    
    /**
     * The selection mode. Either a single object, or several objects.
     */
     private int selectionMode = -1 ;
    
    /**
     * The dialog title.
     */
     private String title = null ;

    /**
     * The validation button.
     */
     private JButton btnValidation=null ;

    /**
     * The cancel button.
     */
     private JButton btnCancellation=null ;

    /**
     * The Objects to choice among.
     */
    private List allValues=null;

    private JScrollPane listScrollPane;
    private JOptionPane optionPane;
    private JList siteList;
    

    /**
     * Create dialog box.
     * @param allValues the Objects to choice among.
     * @param title the dialog title
     * @param question the question
     * @param validation The validation button's text
     * @param cancellation The cancel button's text
     */
    public GetObjectFromListDialog(List allValues, int selectionMode, String title, String question, String validation, String cancellation, JDialog owner ) {
        super( owner );
        setLocationRelativeTo(owner) ;
        init(allValues,selectionMode,title,question, validation,cancellation) ;
    }

    /**
     * Create dialog box.
     * @param allValues the Objects to choice among.
     * @param title the dialog title
     * @param question the question
     * @param validation The validation button's text
     * @param cancellation The cancel button's text
     */
    public GetObjectFromListDialog(List allValues, int selectionMode, String title, String question, String validation, String cancellation, JFrame owner ) {
        super( owner );
        init(allValues,selectionMode,title,question, validation,cancellation);
        // Set after init, so the location is computed from the size that pack gave the dialog.
        setLocationRelativeTo(owner) ;
    }
    
    /**
     * The buttons must exist before initComponents runs, because it adds listeners to them and
     * places them in the option pane.
     */
    private void init(List allValues, int selectionMode, String title, String question, String validation, String cancellation ) {
        
        this.title=title;

        btnValidation=new JButton(validation) ;
        btnCancellation=new JButton(cancellation) ;

        this.question=question ;
        
        this.selectionMode=selectionMode;
        
        // The list is kept by reference rather than copied, so the sort in initComponents reorders
        // the caller's own list.
        this.allValues=allValues ;

        initComponents() ;
    }
    
    /**
     * @return the validated object, or null if the dialog was cancelled.
     */
    public Vector getValidatedObject() {
        // Holds null until the dialog is validated by the button, the Enter key or a double-click.
        return selectedValues ;
    }

    /**
     * @return the JList.
     */
    public JList getList()
    {
        return siteList ;
    }

    /**
     * Init the components of this dialog.
     */
    protected void initComponents() {

        // Kept disabled until the selection listener below sees a non-empty selection.
        btnValidation.setEnabled(false) ;
        btnValidation.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
            optionActionPerformed(e);
        }
        }) ;

        btnCancellation.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
            optionActionPerformed(e);
        }
        }) ;

        listScrollPane = new JScrollPane();
        
        // The model reads allValues directly, so the sort two lines down still shows in the list,
        // since nothing is displayed yet.
        siteList = new JList(new SimpleListModel(allValues));
        
        siteList.setVisibleRowCount(8) ;
        
        // The caller's list must be modifiable because it is sorted in place, for example "tata",
        // "Toto", "tete" becomes "tata", "tete", "Toto" under the case-insensitive rule.
        Collections.sort(allValues, new ObjectListComparator()) ;

        // Expects a ListSelectionModel mode constant, such as MULTIPLE_INTERVAL_SELECTION in main.
        siteList.setSelectionMode(selectionMode);
        optionPane = new JOptionPane();
        Border etchedBorder = BorderFactory.createEtchedBorder();
        listScrollPane.setBorder(etchedBorder);
        listScrollPane.setViewportBorder(etchedBorder);
        listScrollPane.setAutoscrolls(true);
        siteList.addMouseListener(new java.awt.event.MouseAdapter() {
        public void mouseClicked(java.awt.event.MouseEvent evt) {
        	siteListMouseClicked(evt);
        }
        }); 
        
        siteList.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
            	if(evt.getKeyCode() == KeyEvent.VK_ENTER)
            	{
			                // Enter validates only when at least one value is selected; with an
			                // empty selection the key is ignored and the dialog stays open.
			                Object[] o=siteList.getSelectedValues() ;
			                if (o.length>0) {
				                // selectedValue is an array of Object
				                selectedValues=new Vector(Arrays.asList(o)) ;
				                dispose();
			                }
            	}
            }
        });
        
        siteList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent e) {
                // Keeps the Validation button enabled exactly while something is selected.
                btnValidation.setEnabled(!siteList.isSelectionEmpty()) ;
            }
        });
	        
        listScrollPane.setViewportView(siteList);
        
        getContentPane().setLayout(new BoxLayout(getContentPane(),BoxLayout.X_AXIS)) ;

        setTitle(title);

        // Modal, so the caller's setVisible(true) returns only after dispose, which lets main read
        // the result on the very next line.
        setModal (true);
        
        setResizable(false) ;
        
        optionPane.setOptionType(JOptionPane.YES_NO_OPTION);
            Object[] array={question, listScrollPane};
        optionPane.setMessage(array);
            // The options are the button components themselves, so clicks reach the action
            // listeners added in this method rather than setting a value on the option pane.
            Object[] options={btnValidation,btnCancellation};
        optionPane.setOptions(options);
        getContentPane().add(optionPane);
        pack();

    }
    
    private void siteListMouseClicked(java.awt.event.MouseEvent evt) {
        // A single click only changes the selection; the second click of a double-click validates
        // whatever is selected at that moment.
        if (evt.getClickCount() == 2) {
        	// selectedValue is an array of Object
            Object[] o=siteList.getSelectedValues() ;
            // A Vector, which the callers read the choice as.
            selectedValues=new Vector(Arrays.asList(o)) ;
            dispose() ;
        }
    }

    private void optionActionPerformed(java.awt.event.ActionEvent e) {
        // Any other source, which here is the Cancel button, leaves selectedValues untouched, so
        // it stays null unless it was set earlier.
        if (e.getSource().equals(btnValidation)) {
        	Object[] o=siteList.getSelectedValues() ;
        	// selectedValue is an array of Object
            selectedValues=new Vector(Arrays.asList(o));
        }
        dispose() ;
    }
    
    public void dispose() {
        super.dispose() ;
    }
    
    /**
     * Demo that shows a list containing repeated strings; duplicates are kept and end up next to
     * each other after the sort.
     */
    public static void main(String args[]) {
        
        BasicConfigurator.configure() ;
        
        List allSites=new ArrayList() ;
        allSites.add("tata") ;
        allSites.add("tete") ;
        allSites.add("titi") ;
        allSites.add("toto") ;
        allSites.add("tutu") ;
        allSites.add("tyty") ;
        allSites.add("tata") ;
        allSites.add("tete") ;
        allSites.add("titi") ;
        allSites.add("toto") ;
        allSites.add("tutu") ;
        allSites.add("tyty") ;
        allSites.add("tata") ;
        allSites.add("tete") ;
        allSites.add("titi") ;
        allSites.add("toto") ;
        allSites.add("tutu") ;
        allSites.add("tyty") ;
        
        // The cast picks the JFrame constructor, since a bare null would match both the JDialog
        // and JFrame overloads.
        GetObjectFromListDialog dialog = new GetObjectFromListDialog(allSites, ListSelectionModel.MULTIPLE_INTERVAL_SELECTION, "Title", "Question", "Validation", "Cancellation", (javax.swing.JFrame)null) ;
        dialog.setVisible(true);
        
        // The returned Vector is read through the List interface.
        List allValues=dialog.getValidatedObject() ;
        
        if (allValues!=null) {
            for (int i=0; i<allValues.size(); i++)
            {
                log.debug(i+"th value="+allValues.get(i)) ;
            }
        }

    }

    /**
     * Orders two Strings case-insensitively; otherwise, if both values are Comparable, it uses
     * their natural order (Integer 2 before 10); else it compares their toString texts
     * case-insensitively.
     */
    public static class ObjectListComparator implements Comparator {
        public int compare(Object o1, Object o2)
        {
            if ((o1 instanceof String) && (o2 instanceof String))
            {
                return String.CASE_INSENSITIVE_ORDER.compare((String)o1, (String)o2) ;
            }
            else if ((o1 instanceof Comparable) && (o2 instanceof Comparable))
            {
                return ((Comparable)o1).compareTo(o2) ;
            }
            return String.CASE_INSENSITIVE_ORDER.compare(o1.toString(), o2.toString()) ;
        }
    }
    
    /**
     * A read-only list model over the given list that looks up size and elements on each call; it
     * fires no change events of its own.
     */
    public static class SimpleListModel extends AbstractListModel {

        private static final long serialVersionUID=330L ;
    
        private List listData ;
        
        public SimpleListModel(List list)
        {
            listData=list ;
        }
        
        public int getSize() {
            return listData.size() ;
        }
        
        public Object getElementAt(int i) {
            return listData.get(i) ;
        }
        
    }
}
