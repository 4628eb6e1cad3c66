/*
 * Shows a titled group of radio buttons bound to a remote integer parameter. The number of
 * buttons, their labels and their enabled flags come from a separate choice-info parameter.
 * processAllData calls updateValueAll, which reads the choice info, rebuilds or relabels the
 * buttons and then calls updateValue to select the button matching the current value. A user click
 * goes through itemStateChanged: it restores the shown state, marks the button red, may ask for
 * confirmation, sends the index with setParameter and starts a 2000 ms timer whose timeout rereads
 * the value. The shared manualChange flag keeps programmatic selection changes from being sent
 * back as user input.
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

public class MTBChoice extends LockableProxyProcessorImplPanel 
			implements ValueGetSupported,	ItemListener, MillisCountTimerClient {

	private static final long serialVersionUID = -672114260198338749L;

	private static final Logger log = Logger.getLogger(MTBChoice.class);
	
	private JPanel pnlBottom;
	private MTRadio[] radios;
	private JLabel[] jLabels;

	
	private String description = "Name";
	private String paramIDChoiceInfo = "CHOICEINFO";

	private int nbLines = 2;
	private int nbCols = 1;
	private int nbRadios = 2;
	
	private String[] labels = {"Radio 1", "Radio 2" };
	private boolean[] active = {true, true };
	
	private MTChoiceInfo theInfo;
	
	/**
	 * True only while selection changes should count as user clicks. The update methods clear it
	 * around their setSelected calls and set it again afterwards, and itemStateChanged clears it
	 * while it works.
	 */
	private boolean manualChange = false;
	/**
	 * Holds ONE for the button that the last read value selects and ZERO for the others.
	 * itemStateChanged uses it to put a clicked button back to that state until the parameter
	 * reports the change. createRadios replaces it with an array of nbRadios entries.
	 */
	private Integer[] lastVal = new Integer[4];
	
	private Integer ZERO = new Integer(0);
	private Integer ONE = new Integer(1);
	/**
	 * Holds 1 for each button painted red after a click that is still waiting for the parameter.
	 * updateValue resets those entries to 0 and the text to the theme color.
	 */
	private int[]  reds;
	
	private InsetPanel insetPanel;
	
	/**
	 * Stays true until setNbCols or setNbLines is called. While it is true, updateValueAll resizes
	 * the single line or column so it holds every choice.
	 */
	private boolean defaultDistribution = true;
	
	private boolean beanEnabled = true;
	
	/* remember the fact that this bean has already been created*/
	private boolean created;

	private boolean setInThread = false;
	boolean activated = true;

	private BeanValueChangeListener changeListener;
	
	private boolean useInsets = true;
	
	private boolean showTitle = true;
	
	private TitledBorder border;

	
	/**
	 * Returns the index of the first selected radio, or -1 when none is selected, as happens after
	 * construction before any value has been read.
	 */
	public int getIntValue() {
		for (int i = 0; i < radios.length; i++) {
			if (radios[i].isSelected()) return i;
		}
		return -1;
	}
	
	public String getStringValue() {
		return null;
	}
	
	public void setBeanValueChangeListener(BeanValueChangeListener listener) {
		changeListener = listener;
	}

	public MTBChoice() {
		super();
		
		setInitialParamID("CHOICEVAL");

		// Registers with the timer. itemStateChanged later starts count 0, and its timeout rereads
		// the value.
		MillisCountTimer.register(this, 1);
		
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
				
		initComponents();
	}

	/**
	 * Unlike the no-argument constructor, this one does not call setInitialParamID. The two flags
	 * must be set before initComponents because createRadios reads them.
	 */
	public MTBChoice(boolean useInsets, boolean showTitle) {
		super();
		
		this.useInsets = useInsets;
		this.showTitle = showTitle;
		
		MillisCountTimer.register(this, 1);
		
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
				
		initComponents();
	}

	JPanel[] contents;

	private void initComponents() {
	
		createRadios();
		
	}
	
	public void useThread(boolean b) {
		setInThread = b;
	}
		
	public void setTitle(String title){
		border.setTitle(title);
	}
	
	public void setBorderVisible(boolean isVisible){
		useInsets = false;
		createRadios();
	}
	/**
	 * Rebuilds the whole panel from nbRadios, nbLines, nbCols, labels and active. It replaces
	 * radios, lastVal, reds, contents and jLabels with fresh arrays, so any shown selection is
	 * lost until updateValue runs again.
	 */
	private void createRadios() 
	{
		
		removeAll();
		
		if (useInsets) {
			insetPanel = new InsetPanel(15,10,5,10);
		}
		else {
			insetPanel = new InsetPanel(0,0,0,0);
		}
		insetPanel.setLayout(new BoxLayout(insetPanel, BoxLayout.X_AXIS));
		add(insetPanel);
		pnlBottom = new JPanel();
		insetPanel.add(pnlBottom);

		// With showTitle false the titled border is still created, with an empty title, so
		// setTitle can put text in it later.
		String desc = showTitle?(' ' + description + ' '):"";
		insetPanel.setBorder(border = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
							desc,
							TitledBorder.LEADING, TitledBorder.TOP, MTBeanConstants.fnt10, null));
	
		lastVal = new Integer[nbRadios];
		reds = new int[nbRadios];
		radios = new MTRadio[nbRadios];

		pnlBottom.removeAll();
		pnlBottom.setLayout(new GridLayout(nbLines, nbCols));	
		contents = new JPanel[nbRadios];
		jLabels = new JLabel[nbRadios];
		
		for (int i = 0; i < nbRadios; i++) {
			radios[i] = new MTRadio(i);
			radios[i].setFont(MTBeanConstants.fnt10);
			
			// The active flags are applied only when the bean is unlocked. Buttons whose index is
			// past the end of active are disabled.
			if (!isLocked()) {
				radios[i].setEnabled(i < active.length?active[i]:false);
			}
			
			radios[i].addItemListener(this);
			lastVal[i] = new Integer(0);
			reds[i] = 0;
		}
		
		// In a single column each radio sits in its own row panel next to a separate JLabel, and
		// clicks on that text are routed through txtClick. In the grid layout the button carries
		// its own text and jLabels stays all null, which is why other methods null-check it.
		if (nbCols == 1) {
			for (int i = 0; i < nbRadios; i++) {
				
				contents[i] = new JPanel();
				contents[i].setLayout(new BorderLayout());
				contents[i].setMaximumSize(new Dimension(1000, 15));

				jLabels[i] = new JLabel(labels[i]);
				jLabels[i].setFont(MTBeanConstants.fnt10);
				
				contents[i].add(radios[i], BorderLayout.WEST);
				contents[i].add(jLabels[i], BorderLayout.CENTER);
				
				pnlBottom.add(contents[i]);
				
				jLabels[i].setEnabled(i < active.length?active[i]:false);
		
				jLabels[i].addMouseListener(ml);
				
			}
		}
		else {
			
			// GridLayout fills cells row by row, but index i + j * nbLines numbers the radios down
			// each column. For example, 5 radios in 2 lines and 3 columns give nbFullCols 2 and
			// nbInLastCol 1. Row 0 then holds radios 0, 2 and 4, and row 1 holds 1, 3 and an empty
			// label.
			int nbFullCols = nbRadios / nbLines;
			int nbInLastCol = nbRadios - nbFullCols * nbLines;
			int indexInLastCol = 0;
			int addedRadios = 0;
			
			for (int i = 0; i < nbLines; i++) {
				for (int j = 0; j < nbCols; j++) {
					if (addedRadios < nbRadios) {
						
						if (j == nbFullCols) {
							if (indexInLastCol < nbInLastCol) {
								int index = i + j * nbLines; 
								pnlBottom.add(radios[index]);
								radios[index].setText(labels[index]);
								addedRadios++;
								indexInLastCol++;
							} else {
								pnlBottom.add(new JLabel());
							}
						} else if (j > nbFullCols) {
							// Cells past the partial column get empty labels so every grid cell is
							// filled.
							pnlBottom.add(new JLabel());
						} else {
							int index = i + j * nbLines; 
							pnlBottom.add(radios[index]);
							radios[index].setText(labels[index]);
							addedRadios++;
						}
					} else {
						pnlBottom.add(new JLabel());
					}
				}
			}
		}
	}
	
	// properties
	
	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description) throws PropertyVetoException
	{
		String oldDescription = this.description;
		fireVetoableChange("description", oldDescription, description);
		this.description = description;
		firePropertyChange("description", oldDescription, description);

		// The border is rebuilt here with the padded title, whatever the value of showTitle.
		insetPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
							' ' + description + ' ',
							TitledBorder.LEADING, TitledBorder.TOP, MTBeanConstants.fnt10, null));
	}
	
	public String getParamIDInfo()
	{
		return paramIDChoiceInfo;
	}

	public void setParamIDInfo(String paramIDChoiceInfo) throws PropertyVetoException
	{
		String oldParamIDChoiceInfo = this.paramIDChoiceInfo;
		fireVetoableChange("paramIDChoiceInfo", oldParamIDChoiceInfo, paramIDChoiceInfo);
		this.paramIDChoiceInfo = paramIDChoiceInfo;
		firePropertyChange("paramIDChoiceInfo", oldParamIDChoiceInfo, paramIDChoiceInfo);
	}
	
	public int getNbCols()
	{
		return nbCols;
	}

	public void setNbCols(int nbCols) throws PropertyVetoException
	{
		// The layout is rebuilt only when the value changes, the grid has at least nbRadios cells
		// and labels has exactly nbRadios entries. Otherwise the value waits for a later
		// createRadios. For example, 3 radios with nbLines 1 need an nbCols of 3 or more.
		defaultDistribution = false;
		boolean recreate = false;
		
		int oldNbCols = this.nbCols;
		fireVetoableChange("nbCols", new Integer(oldNbCols), new Integer(nbCols));
		if (this.nbCols != nbCols ) recreate = true;		
		this.nbCols = nbCols;
		firePropertyChange("nbCols", new Integer(oldNbCols), new Integer(nbCols));
		
		if (recreate && (nbLines*nbCols>=nbRadios) && labels.length == nbRadios) {
			createRadios();		
		}
	}
	
	public int getNbLines()
	{
		return nbLines;
	}

	public void setNbLines(int nbLines) throws PropertyVetoException
	{
		defaultDistribution = false;
		boolean recreate = false;
		
		int oldNbLines = this.nbLines;
		fireVetoableChange("nbLines", new Integer(oldNbLines), new Integer(nbLines));
		if (this.nbLines != nbLines) recreate = true;
		this.nbLines = nbLines;
		firePropertyChange("nbLines", new Integer(oldNbLines), new Integer(nbLines));
		
		// Follows the same rebuild rule as setNbCols.
		if (recreate && (nbLines*nbCols>=nbRadios) && labels.length == nbRadios) {
			createRadios();		
		}
	}
	
	public int getNbRadios()
	{
		return nbRadios;
	}
	
	public void setNbRadios(int nbRadios) throws PropertyVetoException
	{
		boolean recreate = false;
		
		int oldNbRadios = this.nbRadios;
		fireVetoableChange("nbRadios", new Integer(oldNbRadios), new Integer(nbRadios));
		if (this.nbRadios != nbRadios) recreate = true;		
		this.nbRadios = nbRadios;
		firePropertyChange("nbRadios", new Integer(oldNbRadios), new Integer(nbRadios));
		// Setting the count alone rebuilds only if labels already has that many entries. Otherwise
		// a later setLabels with matching length triggers the rebuild.
		if (recreate && (nbLines*nbCols>=nbRadios) && labels.length == nbRadios) {
			createRadios();		
		}
		
	}
	
	public String[] getLabels()
	{
		return labels;
	}
	
	public void setLabels(String[] labels) throws PropertyVetoException
	{
		String[] oldLabels = this.labels;
		fireVetoableChange("labels", oldLabels, labels);
		this.labels = labels;
		firePropertyChange("labels", oldLabels, labels);
		// Accepts more labels than radios and rebuilds on every call once the grid has room.
		if ((nbLines*nbCols>=nbRadios) && ( labels.length >= nbRadios)) {
			createRadios();		
		}
	}
	
	public boolean[] getActive()
	{
		return active;
	}
	
	public void setActive(boolean[] active) throws PropertyVetoException
	{
		boolean[] oldActive = this.active;
		fireVetoableChange("active", oldActive, active);
		// Only stores the flags. They take effect on the next createRadios or setEnable.
		this.active = active;
		firePropertyChange("active", oldActive, active);
	}



	/**
	 * Stops the post-click count, then reads the value parameter. A type 1 value x selects radio
	 * x, deselects all others, records ONE or ZERO in lastVal, and restores the normal color on
	 * buttons marked red. A value of nbRadios or more leaves the display unchanged.
	 */
	private void updateValue() 
	{
		synchronized (this) {
			MillisCountTimer.stopCount(this, 0);
		}
		// Cleared so the setSelected calls below are not treated as user clicks by
		// itemStateChanged.
		manualChange = false;
		MTParameter param  = null;
		
		try {
			param  = (MTParameter)getProxy().getParameter(getParamID());

			// type 1: integer value
			if (param != null && param.getType() == 1) {
	
				int x = ((Integer)param.getValue()).intValue();
				if (x < nbRadios) { // security !!!
					lastVal[x] = ONE;
					radios[x].setSelected(true);
				
					int i = 0;
					for (i = 0; i < x; i++) {
						lastVal[i] = ZERO;
						radios[i].setSelected(false);
					}
				
					for (i = x + 1; i < nbRadios; i++) {
						lastVal[i] = ZERO;
						radios[i].setSelected(false);
					}
					for (i = 0; i < nbRadios; i++) {
						if (reds[i] == 1) {
							radios[i].setForeground(MetalLookAndFeel.getControlTextColor());
							reds[i] = 0;
						}
					}
				}
			}

		}
		catch (RemoteException ex) {
			log.error("updateValue", ex);
		}
		
		manualChange = true;

	 }
	
	
	/**
	 * Reads the choice info and compares it with the cached theInfo. A different choice count
	 * rebuilds the panel, a changed label or active flag only relabels and re-enables the existing
	 * widgets, and identical info changes nothing. It then applies the parameter's enabled flag
	 * combined with beanEnabled, and ends with updateValue.
	 */
	private void updateValueAll(){
			
		synchronized (this) {
			MillisCountTimer.stopCount(this, 0);
		}

		manualChange = false;
		MTParameter param = null;
		try {
			
			param = (MTParameter)getProxy().getParameter(paramIDChoiceInfo);
			
			// type 22: choice info
			if (param != null && param.getType() == 22) {
	
				MTChoiceInfo tmpInfo = (MTChoiceInfo)param.getValue();
				
				// The title is refreshed on the first read, or when the name differs from the
				// current description.
				if (theInfo == null || !description.equals(tmpInfo.name)) {
					description = tmpInfo.name;
					String desc = showTitle?' ' + description + ' ':"";
					insetPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
										   desc,
										   TitledBorder.LEADING, TitledBorder.TOP, MTBeanConstants.fnt10, null));
				}			
				
				boolean update = false;
				boolean recreate = false;
				
				if (theInfo == null) {	
					update = true;
				}
				else {
					if (theInfo.choices.length == tmpInfo.choices.length) {
						for (int i = 0; i < theInfo.choices.length; i++) {
							if (!theInfo.choices[i].label.equals(tmpInfo.choices[i].label) ||
								 theInfo.choices[i].active != tmpInfo.choices[i].active) 
							{
								update = true;
								break;
							}
						}
					}
					else {
						update = true;
						recreate = true;
					}
				}
				
				if (update) {
					theInfo = tmpInfo;
					nbRadios = theInfo.choices.length;
					
					if (defaultDistribution) {
						// For example, with nbCols 1 and 4 choices, nbLines becomes 4. With any
						// other nbCols, nbCols becomes 4.
						if (nbCols == 1) nbLines = nbRadios;
						else nbCols = nbRadios;
					}
							
					active = new boolean[nbRadios];
					labels = new String[nbRadios];
					for (int i = 0; i < nbRadios; i++) {
						active[i] = theInfo.choices[i].active;
						labels[i] = theInfo.choices[i].label;
					}
					
					// The first update always rebuilds because created starts false, even when the
					// choice count matches the defaults.
					if (created && !recreate) {
		
						for (int i = 0; i < nbRadios; i++) {
							radios[i].setEnabled(active[i]);
							if (jLabels[i] != null) {
								jLabels[i].setEnabled(active[i]);
								jLabels[i].setText(labels[i]);
							}
							else {
								radios[i].setText(labels[i]);
							}
						}
						
					}
					else {
						createRadios();
						created = true;
					}
				}
				setEnable(param.isEnabled() && beanEnabled);
				updateValue();
			}
		}
		catch (RemoteException ex) {
			log.error("updateValueAll", ex);
		}
		
		manualChange = true;
		
	 }
	
	public void setBeanConfirmationListener (BeanConfirmationListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	private BeanConfirmationListener confirmListener;
	
	/**
	 * Acts only while manualChange is true. Clearing the flag first keeps the setSelected below
	 * from re-entering this method. When confirmListener returns a two-element title and message
	 * and the user cancels the dialog, the value is reread. Otherwise the index is sent with SET
	 * and a 2000 ms count starts, so the parameter is reread if no update arrives.
	 */
	public void itemStateChanged(ItemEvent event)
	{
		MTRadio radio = (MTRadio) event.getSource();

		int index = radio.index;
		
		try {

			if (!manualChange) return;
			
			manualChange = false; 
				
		 	// Undoes the visual toggle, so the selection moves only when updateValue reports the
		 	// new value.
		 	radios[index].setSelected(lastVal[index].intValue() == 1);
			radios[index].setForeground(Color.red);
			reds[index] = 1;

			if (confirmListener != null)
			{
				String [] msg = confirmListener.getConfirmationMessage(this, new Integer(index));
				
				if (msg != null && msg.length == 2){ 
					if (javax.swing.JOptionPane.showConfirmDialog(this,msg[1],msg[0],javax.swing.JOptionPane.OK_CANCEL_OPTION)
							!= javax.swing.JOptionPane.OK_OPTION) {
							// updateValue ends by setting manualChange back to true, so returning
							// here leaves user input enabled.
							updateValue();
							return;  //user cancelled
					}
				}
			}
			
			manualChange = true;
		
			setParameter(getParamID(), "SET", new Integer(index));
			
			synchronized (this) {
				MillisCountTimer.startCount(this, 0, 2000);
			}		
		}
		catch (Exception ex) {
			log.error("itemStateChanged", ex);
			// Failures from setParameter or the listener are passed to processProxySetException.
			processProxySetException(ex);
		}
		
	}

	public void processAllData(){
		updateValueAll();
		checkPermissionAndLock();
	}
	
	public void processUpdate(String id){
		updateValue();
		
		if (changeListener != null) {
			changeListener.valueChanged(this, 0);
		}
		
	}
	
	public JPanel[] getContents(){
		return contents;
	}
	
	/**
	 * Detaches from the timer and from every listener so no further clicks or timeouts reach the
	 * bean. isActive then returns false.
	 */
	public void killIt() {
		
		MillisCountTimer.unregister(this);

		for (int i = 0; i < nbRadios; i++) {
			radios[i].removeItemListener(this) ;
			if (jLabels[i] != null) jLabels[i].removeMouseListener(ml);
		}
		
		confirmListener = null;

		 activated = false;
	}

	/**
	 * Runs when the count started after a click runs out. The reread also restores colors and
	 * stops the count.
	 */
	public void timeout(int idx){
		synchronized (this) {
			getInitialVal();
		}
	}
	public void getInitialVal(){
		updateValue();
	}
	
	public boolean isActive(){
		return activated;
	}
	
	/**
	 * Carries its position so itemStateChanged can find the lastVal and reds entries for the
	 * source button.
	 */
	private class MTRadio extends JRadioButton
	{
		private static final long serialVersionUID = 8596159523687800379L;
		
		int index;
		MTRadio(int index){
			this.index = index;
		}
		
		public void setEnabled(boolean b) {
			super.setEnabled(b);
		}

		void doRadioClick(){
			doClick();
		}
	}

	public void setBeanEnabled (boolean t) {
		beanEnabled = t;
		// Enabling rereads everything through processAllData, so the final state also depends on
		// the parameter's enabled flag and on the lock.
		if (beanEnabled) {
			processAllData();
		}
		else {
			setEnable(false);
		}
	}

	/**
	 * Enabling is refused while the bean is locked, but disabling always applies. Each button ends
	 * up enabled only if both the bean and its active flag allow it.
	 */
	public void setEnable(boolean b) {
		if(b && isLocked()) return;
		
		enabled = b;
		for (int i = 0; i < nbRadios; i++) {
			boolean bb = enabled && active[i];
			radios[i].setEnabled(bb);
			if (jLabels[i] != null) jLabels[i].setEnabled(bb);
		}
	}
	
	/**
	 * Finds which label was clicked and passes the point to txtClick.
	 */
	class MouseListenerImpl extends MouseAdapter {
		
		public void mouseClicked(MouseEvent me) {
			
			for (int i = 0; i < jLabels.length; i++){
				if (me.getSource() == jLabels[i]) {
					txtClick(me.getPoint(), i);
					return;
				}
			}
		}
		
	}
	
	private MouseListenerImpl ml = new MouseListenerImpl();
	
	/**
	 * Measures the label text with the panel's font render context. It clicks the radio only when
	 * the click's x lies within the text width plus 3 pixels, so clicks on blank space to the
	 * right of a label are ignored.
	 */
	private void txtClick(Point p, int idx) {
		
		String str = jLabels[idx].getText(); 
		Graphics2D g = (Graphics2D)getGraphics();
		
		FontRenderContext frc = g.getFontRenderContext();
		TextLayout layout =
            new TextLayout(str, jLabels[idx].getFont(), frc);
		if ((layout.getBounds().getWidth() + 3) >= p.x) {
			radios[idx].doRadioClick();
		}
	}
	
	
}
