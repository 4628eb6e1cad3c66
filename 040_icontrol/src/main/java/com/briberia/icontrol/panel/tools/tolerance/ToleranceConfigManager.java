/*
 * Hosts a tree table of tolerance settings in a panel and links it both to device updates and to
 * the dialog that owns it. The constructor builds a ToleranceConfigModel over the given group and
 * wires it to a JXTreeTable. It registers itself as the model's listener, so each edit reaches the
 * owning ToleranceConfigPanel as a pending flag. A proxy processor registered on the parent under
 * the TOLERANCE-CONFIG-UPDATE name routes incoming values through ProxyProcessorListenerImpl into
 * model.update and a table refresh. saveChanges sends the model's changed entries back under that
 * same name, and cleanUp undoes the registration.
 */
package com.briberia.icontrol.panel.tools.tolerance;

import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.panel.ExtendedPanelInterface;
import com.briberia.icontrol.panel.ToleranceConfigPanel;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.ServiceParameterToleranceGroup;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.plaf.basic.BasicTreeUI;

import org.apache.log4j.Logger;
import org.jdesktop.swing.JXTreeTable;
import org.jdesktop.swing.decorator.AlternateRowHighlighter;
import org.jdesktop.swing.decorator.Highlighter;
import org.jdesktop.swing.decorator.HighlighterPipeline;

public class ToleranceConfigManager extends javax.swing.JPanel implements ToleranceConfigModel.Listener
{
    private static final long serialVersionUID = 1L;
    private static final Logger log = Logger.getLogger(ToleranceConfigManager.class);
  
    // //////////////////////////////////////////////////////////////////////////
	/**
	 * Creates a deep copy of an object by serializing and deserializing it.
	 * 
	 * @param obj
	 * @return the copy, or null on failure
	 */
    private static Object deepCopy(Object obj)
    {

         // The object graph must be serializable; otherwise writing throws, the exception is
         // caught below, oi stays null and the method returns null.
         ObjectInputStream oi = null;
         try
         {
             ByteArrayOutputStream bo = new ByteArrayOutputStream();
             ObjectOutputStream o = new ObjectOutputStream(bo);
             // Write object out to a byte stream
             o.writeObject(obj);
             ByteArrayInputStream bi = new ByteArrayInputStream (bo.toByteArray()); 
             oi = new ObjectInputStream(bi);
         }
         catch( Exception ex )
         {
             log.error ("deepCopy", ex);
         }
         
         if (oi == null)
             return null;
         
         // Reading rebuilds the objects from the bytes written above; an I/O or missing-class
         // failure is logged and the result is null.
         try
         {
             // Read clone back from the bytes.
             return (oi.readObject ());
         }          
         catch(IOException ex)
         {
             log.error ("deepCopy", ex);
         }
         catch(ClassNotFoundException ex)
         {
             log.error ("deepCopy", ex);
         }         
         
         return null;
    }    

    
    // //////////////////////////////////////////////////////////////////////////
    private static final int TEXT_MARGIN = 10;

    private static final int MINIMUM_COLUMN_WIDTH = 50;

    private static final int MAXIMUM_COLUMN_WIDTH = 450;

    private static final boolean COMPUTE_EDITOR_WIDTH = true;

    private static final int DARKER_DELTA = 15;
    
    // //////////////////////////////////////////////////////////////////////////
	/**
	 * Returns the given colour darkened by DARKER_DELTA on each channel.
	 * 
	 * @param color
	 * @return the darker colour
	 */
    private Color darkerColor (Color color)
    {
        // Each channel is lowered by DARKER_DELTA and clamped at 0, e.g. (240, 240, 240) becomes
        // (225, 225, 225) and a channel of 10 becomes 0; the colour is built opaque, so any alpha
        // of the input is dropped.
        int red   = Math.max(0, color.getRed()   - DARKER_DELTA);
        int green = Math.max(0, color.getGreen() - DARKER_DELTA);
        int blue  = Math.max(0, color.getBlue()  - DARKER_DELTA);
        return new Color (red, green, blue);
    }
    
    // //////////////////////////////////////////////////////////////////////////
    
    protected ServiceParameterToleranceGroup toleranceGroup;
    /**
     * Created in the constructor and shared with the table; it holds the edited copies that
     * saveChanges sends.
     */
    protected ToleranceConfigModel model;
    protected JXTreeTable treeTable;

    /**
     * Set to null by cleanUp; the null check there keeps a second cleanUp from removing the
     * listener again.
     */
    protected ExtendedPanelInterface parent;
    private boolean run = false;
    private javax.swing.JScrollPane sp;

	// CALL BACK stuff
    private java.util.Hashtable callBack = new java.util.Hashtable ();
    private int callBackAmount = 0;
    private ToleranceConfigManager.MyProgressMonitor callBackDialog;
    private Timer timeOutThread;
    private Timer hardwareTimeOutThread;
    private String hardwareSetKey;
    private boolean setPassed = true;
    private boolean overallProgressFailed = false;
    /**
     * Owning dialog; it receives the pending flag and the done signal, and cleanUp sets it to
     * null.
     */
    private ToleranceConfigPanel caller;
    private Object dummy = new Object ();
    /**
     * Kept so that cleanUp can remove the same processor instance that the constructor registered.
     */
    private com.briberia.icontrol.beans.ObjectProxyProcessor currentPP;

    // //////////////////////////////////////////////////////////////////////////
  
    /**
     *  * Constructor
     *  @param parent                   The panel object
     *  @param ag                       The parameter to be displayed
     *  @param callerDiag				The dialog
     */
    public ToleranceConfigManager (ExtendedPanelInterface parent, ServiceParameterToleranceGroup ag, ToleranceConfigPanel callerDiag)
    {
        // SAVE PARAMETERS
        this.toleranceGroup = ag;
        this.caller = callerDiag;
        
        // CREATE MODEL
        model = new ToleranceConfigModel (toleranceGroup);
        // Must be set before any edit or update, because the model calls its listener without a
        // null check.
        model.setListener(this);
        
        // CREATE TABLE
        treeTable = new JXTreeTable(model);
        
        // SET CUSTOM HIGHLIGHTER / RENDERER
        Color background = treeTable.getBackground();
        // Alternate rows use the table background and a copy that is 15 units darker on each
        // channel.
        Color darkBackground = darkerColor(background);
        AlternateRowHighlighter rowHighlighter = new AlternateRowHighlighter(background, darkBackground, null);
        treeTable.setHighlighters(new HighlighterPipeline(new Highlighter[]{ rowHighlighter }));     
        treeTable.setCellSelectionEnabled(false);
        treeTable.setRootVisible(true);

        // setJTable must run before setupCellRenderers, which reads the table reference stored
        // here.
        model.setJTable (treeTable);
        
        // RESIZE ROW HEIGHT
        treeTable.setRowHeight (20);
        
        // SETUP CELL-RENDERERS / EDITORS
        model.setupCellRenderers();

        // The renderer of the hierarchical first column is assumed to be a JTree with a
        // BasicTreeUI; the casts throw otherwise.
        JTree tree = (JTree)treeTable.getCellRenderer(0,0);
        BasicTreeUI btui = (BasicTreeUI)tree.getUI();
        btui.setRightChildIndent(10);

        tree.setShowsRootHandles(true);
        
        // getRowCount is read again on each pass, and expanding a row inserts its children as
        // later rows, so the loop also reaches nested groups and ends with the whole tree open.
        for (int i = 0; i < tree.getRowCount(); i++)
        {
            tree.expandRow(i);
        }

        
        // SETUP LAYOUT
        setLayout(new java.awt.BorderLayout());
        
        // FIX Header and alowances etc
        treeTable.getTableHeader().setReorderingAllowed (false);
        
        // ADD INTO SCROLLPANE
        sp = new javax.swing.JScrollPane (treeTable);
        
        add (sp, java.awt.BorderLayout.CENTER);

        JButton copy = new JButton ("Copy to other cards");
        copy.addActionListener (
        		new java.awt.event.ActionListener ()
        		{
        			public void actionPerformed (java.awt.event.ActionEvent e)
        			{
        				caller.showCopyDialog (caller);
        			}
        		}
        		);
        
        // FINALLY REGISTER AS PROXY LISTENER
        this.parent = parent;
        
        // Receives the values delivered through the processor below and feeds them to the model.
        ProxyProcessorListenerImpl ppListener = new ProxyProcessorListenerImpl ();
        currentPP = 
        	new com.briberia.icontrol.beans.ObjectProxyProcessor ("TOLERANCE-CONFIG-UPDATE",
        			ppListener)
        {
            // Left empty so that a direct processAllData call does nothing; the full-data handling
            // runs only through processUpdate, which calls the superclass version.
            public void processAllData ()
            {
            	// NO ACTION NEEDED.
            }
            
            public void processUpdate (String newVal)
            {
                super.processAllData ();            
            }
        };

        // ADD AS LISTENER
        parent.addParameterListener (currentPP);
    }

    // //////////////////////////////////////////////////////////////////////////
    
    /**
     * Called when this panel is to be deleted
     */
    public void cleanUp ()
    {
        // REMOVE AS PARAMETER LISTENER
        if (parent != null)
            parent.removeParameterListener (currentPP);
    
        // The listener is removed before the references are cleared, since removal needs parent;
        // afterwards newVal skips setDone because caller is null.
        parent = null;
        caller = null;

        // Clears the model's listener, so the model stops reporting pending changes to this panel.
        model.cleanUp ();
    }
    
    // //////////////////////////////////////////////////////////////////////////
    /**
     * Callback from model when new data is to be sent to the PC
     */
    @Override
	public void dataUpdated(boolean pending)
    {
        // SET PENDING / ENABLE SAVE BUTTON
    	caller.setChangesPending(pending);
    }
    
    // //////////////////////////////////////////////////////////////////////////
	/**
	 * Sets parameters modified..
	 * 
	 * @param proxy
	 */    
    public void saveChanges (MTGenericAccess proxy)
    {
		// The model's own changed map is passed on, not a copy; it stays filled until the next
		// model.update clears it, and an empty map sends nothing.
		java.util.Map params = model.getChangedParameters ();
        if (params.size() > 0)
        {
            setParameter (proxy, params);
        }
    }
    
    // //////////////////////////////////////////////////////////////////////////
	/**
	 * Sets the parameter.
	 * 
	 * @param proxy
	 * @param map
	 */    
    public void setParameter (MTGenericAccess proxy, java.util.Map map)
    {
        try
        {
            // Any failure is logged and swallowed, so the caller is not told whether the send
            // worked and the pending flag is left as it was.
            proxy.setParameter ("TOLERANCE-CONFIG-UPDATE", null, map);
        }
        catch (Exception eX)
        {
            log.error ("saveChanges - failed set parameter", eX);
        }
    }
    
    // //////////////////////////////////////////////////////////////////////////
	/*
	 * The listener which gets notified with PP updates.
	 */
    class ProxyProcessorListenerImpl implements ProxyProcessorListener
    {
        /**
         * Applies the update and refreshes the table first, then tells the dialog the operation is
         * done if the dialog is still attached.
         */
        public void newVal(String activity, Object newValue)
        {
            doNewVal (activity, newValue);
            if( caller != null )
            	caller.setDone ();
        }
        
        /**
         * 
         * @param paramName
         * @param newValue
         */
        private void doNewVal(String paramName, Object newValue)
        {
        	// UPDATE DATA
            model.update (newValue);
            
            // REFRESH TABLE
            javax.swing.table.AbstractTableModel mdl = (javax.swing.table.AbstractTableModel)treeTable.getModel ();
            // The activity name is not used and the whole map in newValue is applied; a full
            // data-changed event then makes every visible row re-read its values.
            mdl.fireTableDataChanged ();
        }
        
        /**
         * 
         * @param paramName
         * @param newValue
         */
        public void newInfo(String paramName, Object newValue)
        {
            // DO NOTHING FOR NOW
        }
    };

    // //////////////////////////////////////////////////////////////////////////
    class MyProgressMonitor extends JDialog
    {
		private static final long serialVersionUID = 423797566097426441L;
	    javax.swing.JProgressBar prog;
	    javax.swing.JButton cancel;
	    
	    /**
	     * Builds a dialog whose bar runs from start to max and begins at start; both Cancel and
	     * closing the window dispose it.
	     */
	    public MyProgressMonitor (javax.swing.JDialog parent,int start, int max)
	    {
	        super (parent, "Task progress");
	        
	        setDefaultCloseOperation (javax.swing.JDialog.DISPOSE_ON_CLOSE);
	        
	        addWindowListener (new java.awt.event.WindowAdapter()
	        {
	           public void windowClosed(java.awt.event.WindowEvent e)
	           {
	           }//eom 
	        }//eoc
	        );//eom
	        
	        prog = new javax.swing.JProgressBar (start, max);
	        prog.setValue (start);
	        prog.setStringPainted (true);
	        cancel = new javax.swing.JButton ("Cancel");
	        cancel.addActionListener (
	        		new java.awt.event.ActionListener ()
	        		{
	        			public void actionPerformed (java.awt.event.ActionEvent ae)
	        			{
	        				dispose ();
	        			}
	        		}
	        		);
	        
	        javax.swing.JPanel pane = (javax.swing.JPanel)this.getContentPane ();
	        
	        pane.setLayout (new java.awt.FlowLayout ());
	        
	        pane.add (prog);
	        pane.add (cancel);
	    }
	    
	    public void setProgress (int i)
	    {
	        prog.setValue (i);
	    }
	    
	    /**
	     * Returns the fraction of the bar's range from 0.0 to 1.0, e.g. 0.25 for a value of 50
	     * when start is 0 and max is 200.
	     */
	    public double getPercentComplete ()
	    {
	        return prog.getPercentComplete ();
	    }
	}    
}
