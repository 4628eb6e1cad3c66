/*
 * A Swing radio-button panel that shows one server-side integer parameter through the bean's proxy
 * and sends the user's choice back. processAllData calls updateValueAll, which reads a choice-info
 * parameter (type 22) holding the title, labels and active flags. It then either relabels the
 * existing radios or rebuilds them with createRadios, and finally calls updateValue to select the
 * radio named by the integer parameter (type 1). A click does not keep its new state:
 * itemStateChanged restores the last server value, paints the radio red, may ask for confirmation,
 * sends SET and starts a 2000 ms timer whose timeout re-reads the value. The manualChange flag
 * stops selections set by the code from being treated as user clicks.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.beans.PropertyVetoException;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.apache.log4j.Logger;

/**
 * Radio Button group allowing the user to select one option from a list.
 */
public class MTBChoice extends LockableProxyProcessorImplPanel implements ValueGetSupported, ItemListener, MillisCountTimerClient {
	private static final long serialVersionUID = -672114260198338749L;
	private final static Logger log = Logger.getLogger(MTBChoice.class);
	private JPanel pnlBottom;
    private MTRadio[] radios;
    private JLabel[] jLabels;
    private String description = "Name";
    private String paramIDChoiceInfo = "CHOICEINFO";
    /**
     * nbLines and nbCols set the GridLayout shape; the setters only rebuild when nbLines*nbCols
     * can hold nbRadios.
     */
    private int nbLines = 2;
    private int nbCols = 1;
    private int nbRadios = 2;
    private String[] labels = { "Radio 1", "Radio 2" };
    private boolean[] active = { true, true };
    private MTChoiceInfo theInfo;
    /**
     * Starts false, so clicks are ignored until the first server update sets it to true; it is
     * cleared again while the code itself changes selections.
     */
    private boolean manualChange = false;
    /**
     * Per radio, ONE for the value last received from the server and ZERO for the rest;
     * itemStateChanged uses it to undo a click. createRadios replaces this initial four-slot array
     * with one sized nbRadios.
     */
    private Integer[] lastVal = new Integer[4];
    private Integer ZERO = new Integer(0);
    private Integer ONE = new Integer(1);
    /**
     * A 1 marks a radio painted red after a click that the server has not yet confirmed;
     * updateValue restores the colour and resets the entry to 0.
     */
    private int[] reds;
    private InsetPanel insetPanel;
    /**
     * Stays true until setNbCols or setNbLines is called; while true, updateValueAll resizes the
     * grid to match the server's choice count.
     */
    private boolean defaultDistribution = true;
    private boolean beanEnabled = true;
    /**
     * Set after the first rebuild in updateValueAll; until then every info update rebuilds the
     * radios instead of relabelling them.
     */
    private boolean created;
    private boolean setInThread = false;

    /**
     * Cleared by killIt and reported by isActive.
     */
    boolean activated = true;
    private BeanValueChangeListener changeListener;
    private boolean useInsets = true;
    private boolean showTitle = true;
    private TitledBorder border;
    /**
     * Per-radio row panels; only filled by the single-column layout.
     */
    JPanel[] contents ;
    private BeanConfirmationListener confirmListener;
    
    /** Get the int value for the numeric radio button */
    public int getIntValue(){
    	// Returns the index of the first selected radio, or -1 when none is selected, as before
    	// any server value arrives.
    	for(int i=0; i<radios.length; i++){
    		if(radios[i].isSelected()){
    			return i;
    		}
    	}
    	return -1;
    }
    
    /** Get the String value for the numeric radio button, as the radios are numeric, this method will always return null.*/
    public String getStringValue(){
    	return null;
    }
    
    public void setBeanValueChangeListener(BeanValueChangeListener listener){
    	changeListener = listener;
    }
    
    /** Creates new JComponent Choice */
    public MTBChoice() {
    	// Binds the selected index to parameter ID "CHOICEVAL" and registers as a MillisCountTimer
    	// client before building the radios.
    	setInitialParamID("CHOICEVAL");
        MillisCountTimer.register(this,1);
        setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
        this.initComponents();
    }
    
    /** Creates a MTBChoice indicating if it should useInsets and showTitle.*/
    public MTBChoice(boolean useInsets, boolean showTitle) {
    	// Unlike the no-argument constructor, this one does not call setInitialParamID.
    	this.useInsets = useInsets;
    	this.showTitle = showTitle;
        MillisCountTimer.register(this,1);
        setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
        this.initComponents();
    }

    private void initComponents() {
        this.createRadios();
    }

    /** Stores the thread usage flag.*/
    public void useThread(boolean b){
    	setInThread = b;
    }
    
    /** Set the title of this MTBChoice.*/
    public void setTitle(String title){
    	border.setTitle(title);
    }
    
    /** Initialize the radios.*/
    private void createRadios() {
        // Rebuilds the whole component tree and resets lastVal and reds to zero. In the
        // single-column branch, labels must hold at least nbRadios entries.
        this.removeAll();
        if(useInsets){
        	insetPanel = new InsetPanel(15,10,5,10);
        }else{
        	insetPanel = new InsetPanel(0,0,0,0);
        }
        insetPanel.setLayout(new BoxLayout(insetPanel,BoxLayout.X_AXIS));
        this.add(insetPanel);
        pnlBottom = new JPanel();
        insetPanel.add(pnlBottom);
        // With showTitle false the border keeps an empty title.
        String desc = showTitle?(' ' + this.description + ' '):"";
        insetPanel.setBorder(border = BorderFactory.createTitledBorder(BorderFactory
                .createEtchedBorder(), desc, TitledBorder.LEADING,
                TitledBorder.TOP, MTBeanConstants.fnt10, null));
        lastVal = new Integer[nbRadios];
        reds = new int[nbRadios];
        this.radios = new MTRadio[nbRadios];
        pnlBottom.removeAll();
        pnlBottom.setLayout(new GridLayout(this.nbLines, this.nbCols));
        contents = new JPanel[nbRadios] ;
        jLabels = new JLabel[nbRadios] ;
        for (int i = 0; i < this.nbRadios; i++) { 
            this.radios[i] = new MTRadio(i); 
            this.radios[i].setFont(MTBeanConstants.fnt10); 
            // When locked, radios keep their default enabled state. Radios past the end of active
            // are disabled.
            if(!isLocked())
            	this.radios[i].setEnabled(i < this.active.length ? active[i]
                    : false);
            this.radios[i].addItemListener(this);
            lastVal[i] = new Integer(0);
            reds[i] = 0;
        }
        // Single column: each radio sits in its own row panel next to a separate JLabel, and
        // clicks on the label are forwarded by ml. The grid layout puts the text on the radio
        // itself and leaves jLabels entries null, which is why later code checks for null.
        if(nbCols==1){
        	for (int i = 0; i < nbRadios; i++) {
                contents[i] = new JPanel();
	        	contents[i].setLayout(new BorderLayout());
	        	contents[i].setMaximumSize(new Dimension(1000,15));
		        jLabels[i] = new JLabel(labels[i]);
		        jLabels[i].setFont(MTBeanConstants.fnt10);
		        contents[i].add(radios[i],BorderLayout.WEST);
		        contents[i].add(jLabels[i],BorderLayout.CENTER);
		        pnlBottom.add(contents[i]);
		        jLabels[i].setEnabled(i < active.length ? active[i] : false);
		        jLabels[i].addMouseListener(ml);
        	}
        }else{
        	// Radios fill the grid column by column. For 5 radios in 2 lines and 3 columns:
        	// nbFullCols=2 and nbInLastCol=1, so row 0 gets 0, 2, 4 and row 1 gets 1, 3 and a
        	// blank.
        	int nbFullCols = nbRadios/nbLines ;
        	int nbInLastCol = nbRadios - (nbFullCols*nbLines) ;
        	int indexInLastCol=0;
        	int addedRadios=0 ;
        	for (int i = 0; i < nbLines; i++) { 
	        	for (int j = 0; j < nbCols; j++) { 
	        		// Once every radio is placed, the remaining cells get empty labels so that
	        		// GridLayout keeps the shape.
	        		if ( addedRadios < nbRadios ) {
	        			if ( j == nbFullCols ) {
	        				if ( indexInLastCol < nbInLastCol ) { 
		        				int index = i + ( j * nbLines ) ;
		                        pnlBottom.add(radios[index]) ;
		                        radios[index].setText(labels[index]);
		        				addedRadios++;
		        				indexInLastCol++;
	        				}else{
	        					pnlBottom.add(new JLabel());
	        				}
	        			}else if ( j > nbFullCols ) {
	        				pnlBottom.add(new JLabel());
	        			}else{
	        				int index = i + ( j * nbLines ) ;
	                        pnlBottom.add(radios[index]) ;
	                        radios[index].setText(labels[index]);
	        				addedRadios++;
	        			}
	        		}else{
	        			pnlBottom.add(new JLabel());
	        		}
	        	}
        	}
        }
    }

//-----------------------------------------------------------------------------
//  BEAN CONTRACT.
//-----------------------------------------------------------------------------
    //## description ================================================================
    public String getDescription() {
        return(this.description);
    }
    public void setDescription(String description)
            throws PropertyVetoException {
        String oldDescription = this.description ;
        // The veto check runs before any state changes, so a vetoed description leaves the field
        // and the border untouched.
        fireVetoableChange("description",oldDescription,description) ;
        this.description = description ;
        firePropertyChange("description",oldDescription,description) ;
        // The border is replaced with the new title even when showTitle is false.
        insetPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(), ' ' + description + ' ',
                TitledBorder.LEADING, TitledBorder.TOP, MTBeanConstants.fnt10, null)) ;
    }

    //## paramID ================================================================
    public String getParamIDInfo() {
        return(paramIDChoiceInfo);
    }
    public void setParamIDInfo(String paramIDChoiceInfo)
            throws PropertyVetoException {
        String oldParamIDChoiceInfo = this.paramIDChoiceInfo ;
        fireVetoableChange("paramIDChoiceInfo",oldParamIDChoiceInfo,paramIDChoiceInfo) ;
        this.paramIDChoiceInfo = paramIDChoiceInfo ;
        firePropertyChange("paramIDChoiceInfo",oldParamIDChoiceInfo,paramIDChoiceInfo) ;
    }
    
    //## nbCols ================================================================
    public int getNbCols() {
        return(this.nbCols);
    }
    public void setNbCols(int nbCols)
            throws PropertyVetoException {
    	// Set before the veto check, so even a vetoed call stops updateValueAll from resizing the
    	// grid.
    	defaultDistribution = false;
    	boolean recreate = false;
        int oldNbCols = this.nbCols ;
        fireVetoableChange("nbCols",new Integer(oldNbCols),new Integer(nbCols)) ;
        if(this.nbCols!=nbCols)recreate=true;
        this.nbCols = nbCols ;
        firePropertyChange("nbCols",new Integer(oldNbCols),new Integer(nbCols)) ;
        // Rebuilds only if the value changed, the grid has enough cells and labels matches
        // nbRadios exactly. For example, with 5 radios and 2 lines, setNbCols(2) gives 4 cells, so
        // the value is stored but the radios are not rebuilt.
        if(recreate && this.nbLines*this.nbCols>=this.nbRadios && this.labels.length==this.nbRadios)createRadios();
    }

    //## NbLines ================================================================
    public int getNbLines() {
        return(this.nbLines);
    }
    public void setNbLines(int nbLines)
            throws PropertyVetoException {
    	defaultDistribution = false;
    	boolean recreate = false;
        int oldNbLines = this.nbLines ;
        fireVetoableChange("nbLines",new Integer(oldNbLines),new Integer(nbLines)) ;
        if(this.nbLines!=nbLines)recreate=true;
        this.nbLines = nbLines;
        firePropertyChange("nbLines",new Integer(oldNbLines),new Integer(nbLines)) ;
        // Same rebuild rule as setNbCols.
        if(recreate && this.nbLines*this.nbCols>=this.nbRadios && this.labels.length==this.nbRadios)createRadios();
    }
    
    //## NbRadios ================================================================
    public int getNbRadios() {
        return(this.nbRadios);
    }
    public void setNbRadios(int nbRadios)
            throws PropertyVetoException {
    	boolean recreate = false;
        int oldNbRadios = this.nbRadios ;
        fireVetoableChange("nbRadios",new Integer(oldNbRadios),new Integer(nbRadios)) ;
        if(this.nbRadios!=nbRadios)recreate=true;
        this.nbRadios = nbRadios ;
        firePropertyChange("nbRadios",new Integer(oldNbRadios),new Integer(nbRadios)) ;
        // A changed count alone rarely rebuilds, because labels must already have the new length.
        if(recreate && this.nbLines*this.nbCols>=this.nbRadios && this.labels.length==this.nbRadios)createRadios();
    }
    
    //## Labels ================================================================
    public String[] getLabels() {
        return(this.labels);
    }
    public void setLabels(String[] labels)
    		throws PropertyVetoException {
    	String[] oldLabels = this.labels ;
    	fireVetoableChange("labels",oldLabels,labels) ;
    	this.labels = labels ;
    	firePropertyChange("labels",oldLabels,labels) ;
    	// Unlike the other setters, this rebuilds even if nothing changed and accepts more labels
    	// than radios.
    	if(this.nbLines*this.nbCols>=this.nbRadios && labels.length>=this.nbRadios)createRadios();
    }
    
    //## Active ================================================================
    public boolean[] getActive() {
        return(this.active);
    }
    public void setActive(boolean active[])
            throws PropertyVetoException {
        boolean[] oldActive = this.active ;
        fireVetoableChange("active",oldActive,active) ;
        // Only stored; it takes effect at the next createRadios or setEnable.
        this.active = active ;
        firePropertyChange("active",oldActive,active) ;
    }
//=============================================================================

    /** Receiving the new value for this bean from the server.*/
    private void updateValue() {
    	// Stops the 2000 ms confirmation count started by itemStateChanged, since a fresh value
    	// has now arrived.
    	synchronized(this){MillisCountTimer.stopCount(this,0);}
    	// Selection changes below fire item events; clearing the flag makes itemStateChanged
    	// ignore them.
    	manualChange = false;
    	MTParameter param = null;
        try {
        	param = (MTParameter)getProxy().getParameter(getParamID());
        	if (param != null) {
        		// type 1: integer value
        		if (param.getType() == 1){
        			int x = ((Integer)param.getValue()).intValue();
        			// Values at or above nbRadios are ignored. For x=2 with 4 radios, lastVal
        			// becomes 0,0,1,0 and only radio 2 stays selected.
        			if(x<this.nbRadios){
        				lastVal[x] = this.ONE;
        				radios[x].setSelected(true);
        				int i=0;
        				for (i=0; i<x; i++){
        					lastVal[i] = this.ZERO;
        					radios[i].setSelected(false);	
        				}
        				for (i=x+1; i<this.nbRadios; i++){
        					lastVal[i] = this.ZERO;
        					radios[i].setSelected(false);	
        				}
        				// A valid server value confirms the outcome of any pending click, so red
        				// radios return to the normal text colour.
        				for (i=0; i<this.nbRadios; i++)
        					if(reds[i]==1){
        						radios[i].setForeground(MetalLookAndFeel.getControlTextColor());
        						reds[i]=0;
        					}
        			}
        		}
        	}
        }catch(RemoteException ex){
            MTBChoice.log.error("updateValue", ex);
        }
        manualChange = true;
    }
    
    /** Receiving all the new parameter info given by the server.*/
    private void updateValueAll() {
    	// Stops any pending confirmation count, because the full refresh ends with updateValue.
    	synchronized(this){MillisCountTimer.stopCount(this,0);}
    	manualChange = false;
    	MTParameter param = null;
        try {
        	param = (MTParameter)getProxy().getParameter(this.paramIDChoiceInfo);
        	if (param != null) {
        		// type 22: choice info
        		if (param.getType() == 22){
        			MTChoiceInfo tmpInfo = (MTChoiceInfo)param.getValue();
        			// The title follows the server's name; it is compared with the previous info
        			// and rebuilt only when the name differs.
        			if(theInfo==null || !theInfo.name.equals(tmpInfo.name)){
        				description = tmpInfo.name;
        				insetPanel.setBorder(BorderFactory.createTitledBorder(
                                BorderFactory.createEtchedBorder(), ' '
                                        + description + ' ', TitledBorder.LEADING,
                                TitledBorder.TOP, MTBeanConstants.fnt10, null));
	    			}
        			boolean update = false;
        			boolean recreate = false;
        			// Updates on the first info, a changed count or any changed label or active
        			// flag. Only a changed count forces a rebuild, since the radio arrays must be
        			// resized.
        			if(theInfo==null){
        				update = true;
        			}else if(theInfo.choices.length!=tmpInfo.choices.length){
        				update=true;
       					recreate=true;
        			}else{
        				for(int i=0;i<theInfo.choices.length; i++){
        					if(!theInfo.choices[i].label.equals(tmpInfo.choices[i].label) ||
        							theInfo.choices[i].active!=tmpInfo.choices[i].active){
        						update = true;
        						break;
        					}	
        				}
        			}
        			if(update){
        				theInfo=tmpInfo;
        				nbRadios = theInfo.choices.length;
        				// With one column, nbLines grows to the choice count, so 3 choices give a
        				// 3-row column. Otherwise nbCols becomes the choice count and nbLines is
        				// kept.
        				if(defaultDistribution){
        					if(nbCols==1){
        						nbLines = nbRadios;
        					}else{
        						nbCols=nbRadios;
        					}
        				}
        				active = new boolean[nbRadios];
        				labels = new String[nbRadios];
        				for(int i=0;i<nbRadios;i++){
        					active[i]=theInfo.choices[i].active;
        					labels[i]=theInfo.choices[i].label;
        				}
        				// With the same count after the first build, the existing radios are
        				// relabelled and re-enabled in place. Labels live on the JLabel in one
        				// column and on the radio in a grid.
        				if(created && !recreate){
        					for(int i=0;i<nbRadios;i++){
        						radios[i].setEnabled(active[i]);
        						if(jLabels[i] != null){
        							jLabels[i].setEnabled(active[i]);
        							jLabels[i].setText(labels[i]);
        						}else{
        							radios[i].setText(labels[i]);
        						}
        					}
        				}else{
	        				createRadios();
	        				created = true;
        				}
        			}
        			// Enabled only when the server marks the parameter enabled and setBeanEnabled
        			// has not turned the bean off.
        			setEnable(param.isEnabled() && beanEnabled);
        			// The choices may have changed, so the selection is re-read last.
        			updateValue();
        		}
        	}
        }catch(RemoteException ex){
            MTBChoice.log.error("updateValueAll", ex);
        }
        manualChange = true;
    }
    
    /** Confirmation Listener, must ask the user permission before using a value.*/
    public void setBeanConfirmationListener(BeanConfirmationListener confirmListener){
    	this.confirmListener = confirmListener;
    }
    
    /** When a radio is clicked */
    public void itemStateChanged(ItemEvent event) {
        // The index is the radio's position in the radios array.
        MTRadio radio = (MTRadio)event.getSource();
        int index = radio.index;

        try{
        	// Ignores events fired while updateValue or updateValueAll change selections, and the
        	// one fired by the undo just below.
        	if(!manualChange){
        		return;
        	}
        	manualChange = false;
        	// Undoes the click locally: the shown selection stays the server's until the server
        	// reports a new value. The radios share no ButtonGroup, so clicking the selected radio
        	// also reaches here and sends its index again.
        	radios[index].setSelected(lastVal[index].intValue() == 1);
            radios[index].setForeground(Color.red);
            reds[index]=1;
        	manualChange = true;
        	if(confirmListener!=null){
        		String[] msg = confirmListener.getConfirmationMessage(this,new Integer(index));
        		// A two-element message is used as title msg[0] and text msg[1]. Cancelling
        		// re-reads the server value, which also clears the red colour.
        		if(msg!=null && msg.length==2){
	        		int response = JOptionPane.showConfirmDialog(this, msg[1], msg[0], JOptionPane.OK_CANCEL_OPTION);
	        		if(response!=JOptionPane.OK_OPTION){
	        			updateValue();
	        			return;
	        		}
        		}
        	}
            // Sends the chosen index. If no update stops the 2000 ms count, timeout re-reads the
            // value.
            setParameter(getParamID(),"SET",new Integer(index));
            synchronized(this){MillisCountTimer.startCount(this,0,2000);}
        }catch(Exception ex){
        	MTBChoice.log.error("itemStateChanged", ex);
        	// Both the send and the confirmation call are covered; failures are logged and passed
        	// to processProxySetException.
        	processProxySetException(ex);
        }
    }

    /** Receive new info from server.*/
    @Override
    public void processAllData() {
        this.updateValueAll();
        checkPermissionAndLock();
    }

    /** Receive updated parameter for this bean.*/
    public void processUpdate(String id) {
        this.updateValue();
        if(this.changeListener!=null)changeListener.valueChanged(this, 0);
    }
    
    /** Get components.*/
    public JPanel[] getContents(){
    	return contents;
    }
    
    /** 1) Unregister from Millis Timer, 2) Remove listeners.*/
    public void killIt() {
    	// Unregistering stops further timeout calls. jLabels entries are null in grid layouts, so
    	// they are checked.
    	MillisCountTimer.unregister(this);
        for (int i = 0; i < nbRadios; i++){
        	radios[i].removeItemListener(this);
        	if(jLabels[i] != null) jLabels[i].removeMouseListener(ml);
        }
        confirmListener=null;
        activated = false;
    }

    /** Process when the Millis Timer calls on this object.*/
    public void timeout(int idx) {
        // The idx argument is ignored; the timeout just re-reads the server value, under the same
        // lock used to start and stop the count.
        synchronized(this){
        	getInitialVal();
        }
    }

    /** Get Initial value when adding this bean to the hierarchy.*/
    public void getInitialVal(){
        this.updateValue();
    }

    /** Says if Object is still active.*/
    public boolean isActive() {return activated;}
    
    /** Clicks the radio when the click falls on the label's text.*/
    private void txtClick(Point p, int idx) {
    	// A click counts only if its x position lies within the rendered text width plus 3 pixels.
    	// The width is measured with a TextLayout on the label's font, so clicks in the empty part
    	// of the row do nothing.
    	String str = jLabels[idx].getText();
    	Graphics2D g = (Graphics2D)getGraphics();
    	FontRenderContext frc = g.getFontRenderContext();
    	TextLayout layout = new TextLayout(str, jLabels[idx].getFont(), frc);
    	if(layout.getBounds().getWidth()+3.0>=p.x){
    		// doClick fires itemStateChanged as a real click on the radio would.
    		radios[idx].doRadioClick();
    	}
    }
    
    /** Lock or unlock the Bean*/
    public void setBeanEnabled(boolean t){
    	beanEnabled = t;
    	// Re-enabling runs a full refresh, so the server's enabled flag applies again instead of
    	// forcing the bean on.
    	if(beanEnabled){
			processAllData();
		}else{
			setEnable(false);
    	}
    }

    /** Set the enable state for the Bean, respect also the lock.*/
    public void setEnable(boolean b){
    	// A lock blocks enabling but never disabling.
    	if(b && isLocked())
    		return;
    	enabled = b;
        for(int i=0; i<nbRadios; i++){
        	// A radio is usable only when the bean is enabled and its choice is active.
        	boolean bb = enabled && active[i];
        	radios[i].setEnabled(bb);
        	if(jLabels[i] != null) jLabels[i].setEnabled(bb);
        }
    }
    
    class MouseListenerImpl extends MouseAdapter {
        public void mouseClicked(MouseEvent me) {
            // Finds which label was clicked and forwards the click position in label coordinates.
            for(int i=0; i<jLabels.length;i++){
                if (me.getSource() == jLabels[i]) {
                    MTBChoice.this.txtClick(me.getPoint(), i);
                    break;
                }
            }
        }
    }
    /**
     * Field initializers run before the constructor body, so ml already exists when createRadios
     * attaches it.
     */
    private MouseListenerImpl ml = new MouseListenerImpl();

    /**
     * Carries its array index so that one shared item listener can tell the radios apart;
     * doRadioClick lets txtClick trigger a full click.
     */
    private class MTRadio extends JRadioButton {
		private static final long serialVersionUID = 8596159523687800379L;
		int index;
        MTRadio(int index) {
            this.index = index;
        }
        public void setEnabled(boolean b) {
        	super.setEnabled(b);
        }
        void doRadioClick(){
        	doClick();
        }
    }

}
