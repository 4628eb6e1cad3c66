/*
 * Shows a titled column or grid of status lamps, one text label and one lamp image per item,
 * driven by two proxy parameters. processAllData reads the info parameter (type 23). Its
 * MTStatusInfo sets the title, the item texts and a colour per item, rebuilds the labels through
 * createImages when the item set first arrives or grows, and then calls updateValue. processUpdate
 * calls updateValue alone. updateValue reads the value parameter and lights lamps: either the one
 * selected index (type 1) or each item whose entry in an int array is on (type 11). The setters
 * for nbLines, nbCols, nbImages and labels share one guard that rebuilds only when the grid can
 * hold every item.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatusInfo;

import java.awt.MediaTracker;
import java.beans.PropertyVetoException;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 *
 * A bean to show the status of a set of items<br>
 * Uses two different properties : <br>
 * <li>MULTIMAGEVAL xx where xx = the index of the item which should be selected, corresponding to the list of strings (labels[])set for the bean.</li>
 * <br>
 * <li>MULTIMAGEINFO xxxx <br> This property contains a MTStatusInfo java Data Object that tells the bean the list of items to be shown.
 * The MTStatusInfo contains other objects, one for each item on the list whose status will be shown. This objects have two members: the message to be shown, and an int whose value can be 1(green),2(amber) or 3(red).
 * <br></li>
 */
public class MTMultipleImageStatus extends ProxyProcessorImplPanel {
	
    MediaTracker md;
   
	private String description = "Multi Image Status";
	private String paramID = "MULTIMAGEVAL";
	private String paramIDStatusInfo = "MULTIMAGEINFO"; 
    /**
     * Grid shape used by createImages; in the ungrouped multi-column case items fill column by
     * column, nbLines items per column.
     */
    private int nbLines = 2, nbCols = 1;
    private int nbImages = 2;
    /**
     * Item texts; createImages reads labels[0] to labels[nbImages-1], so the array must hold at
     * least nbImages entries when a rebuild runs.
     */
    private String[] labels = {"Option 1", "Option 2"};
    /**
     * Colour code per item index as read by updateValue: -1 and 0 give gray, 1 green, 2 yellow, 3
     * red, and any other value leaves the icon as it is. Replaced by the status values each time
     * new MTStatusInfo is applied.
     */
    private int[] colors = {3,0,1,2};
    /**
     * When true, the bean drops its padding and titled border and puts its own title label in row
     * 0 of the grid instead.
     */
    private boolean inGroup = false;
    /**
     * Images-only mode: inside a group the item labels are not added to the grid, and their
     * enabled state is left alone.
     */
    private boolean justImages = false;
    
    /**
     * Last applied MTStatusInfo, compared with each new one to decide whether anything must
     * change; null until the first type 23 parameter arrives.
     */
    private MTStatusInfo theInfo;
    
    private MTGridLayout layout;
    private ImageIcon gray;
    private ImageIcon green;
    private ImageIcon yellow;
    private ImageIcon red;
    private JPanel pnlBottom;
    private JLabel[] lblLabel;
    private JLabel[] lblImage;
    private JLabel title;
    private InsetPanel insetPanel = new InsetPanel(15, 10, 5, 10);
    /**
     * True until setNbCols or setNbLines is called; while true, the grid shape follows the item
     * count of incoming status info.
     */
    private boolean defaultDistribution = true;
    /**
     * Set once the first MTStatusInfo has built the labels. After that, new info only refreshes
     * label text and enabled state, unless it brings more items than were built.
     */
    private boolean created = false;
    
	/**
	 * Creates new MTMultipleImageStatus
	 */
	public MTMultipleImageStatus() {
        // Lamp images are loaded from the classpath once; gray marks an item that is off or has no
        // colour.
        gray = new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/gray.gif"));
	    green =  new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/green.gif"));
	    yellow =  new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/yellow.gif"));
	    red =  new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/red.gif"));
		initComponents();
	}
    
    /**
     * Replaces the items and lays them out one per line, rebuilding at once; unlike setLabels it
     * fires no vetoable or property change events and skips the room check.
     */
    public void setElts(String[] x){
        labels = x;
        nbImages = labels.length;
        nbLines = nbImages;
        createImages();
    }
    
	private void initComponents() {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
	}
    
    /**
     * Discards every child and builds the panel tree again: this panel holds an InsetPanel, which
     * holds pnlBottom with the grid. Every item gets a fresh label and lamp, and lamps start gray.
     * Icons lit before are lost until updateValue runs again, and enabled state is copied from
     * isEnabled at the end.
     */
    private void createImages(){
        removeAll();
        // A grouped bean gets no padding and, below, no titled border.
        if(inGroup){     
            insetPanel = new InsetPanel(0, 0, 0, 0);
        }else{
            insetPanel = new InsetPanel(15, 10, 5, 10);
        }
        insetPanel.setFont(MTBeanConstants.fnt10);
        
        insetPanel.setLayout(new BoxLayout(insetPanel, BoxLayout.X_AXIS));
        add(insetPanel);
        
        pnlBottom = new JPanel();
        insetPanel.add(pnlBottom);
    	if(!inGroup)
            insetPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                                            " " + description + " ",
                                            TitledBorder.LEADING,
                                            TitledBorder.TOP,
                                            MTBeanConstants.fnt10,
                                            MetalLookAndFeel.getControlTextColor()));
        
        // Arrays are sized to nbImages; their length later decides whether new status info needs a
        // full rebuild.
        lblImage = new JLabel[nbImages];
        lblLabel = new JLabel[nbImages];
        
        // Ungrouped grids get four units per column (label three, lamp one); grouped ones get one
        // extra row for the title and 30 units across.
        if(!inGroup)
            pnlBottom.setLayout(layout = new MTGridLayout(nbLines, nbCols*4));
        else
            pnlBottom.setLayout(layout = new MTGridLayout(nbLines+1, 30));
        
        for(int i=0; i<nbImages; i++){   
            lblLabel[i] = new JLabel(labels[i]);
            lblLabel[i].setFont(MTBeanConstants.fnt10);
            lblImage[i] = new JLabel();
            lblImage[i].setHorizontalAlignment(JLabel.CENTER);
        }
        if(inGroup){
            if(nbCols == 1){
                // Images-only: the title sits in row 0 and each lamp on the following rows at
                // offset 10; labels get their text but are not added.
                if(justImages){
                     title = new JLabel(description);
                     title.setFont(MTBeanConstants.fnt10);
                     pnlBottom.add(title, new MTGridLayoutConstraint(0, 8, 1, 20));
                     for(int i=0;i<nbImages;i++){
                         pnlBottom.add(lblImage[i],
                                        new MTGridLayoutConstraint(i+1, 10, 1, 10));    
                         lblImage[i].setHorizontalAlignment(JLabel.LEFT);
                         lblImage[i].setIcon(gray);
                         lblLabel[i].setText(labels[i]);
                    }
                }else{
                    // Each row i+1 has the label in the first 20 units and the lamp in the next
                    // 10; the title is at offset 18 of row 0.
                    title = new JLabel(description);
                    title.setFont(MTBeanConstants.fnt10);
                    pnlBottom.add(title, new MTGridLayoutConstraint(0, 18, 1, 20));
                     
                    for(int i=0;i<nbImages;i++){
                        pnlBottom.add(lblLabel[i],
                                      new MTGridLayoutConstraint(i+1, 0, 1, 20));    
                        pnlBottom.add(lblImage[i],
                                      new MTGridLayoutConstraint(i+1, 20, 1, 10));
                        lblImage[i].setHorizontalAlignment(JLabel.LEFT);    
                        lblImage[i].setIcon(gray);
                    }
                }
            }    
        }else{ 
            // Single column: item i sits on row i, label over three units and lamp in the fourth.
            if(nbCols == 1){
                for(int i=0;i<nbImages;i++){
                    pnlBottom.add(lblLabel[i],
                                  new MTGridLayoutConstraint(i, 0, 1, 3));    
                    pnlBottom.add(lblImage[i],
                                  new MTGridLayoutConstraint(i, 3, 1, 1));
                    lblImage[i].setIcon(gray);
                }
            }else{
                // Items fill column by column. nbFullCols counts completely filled columns and
                // nbInLastCol the items left over for a partial column. For 5 items in 2 lines and
                // 3 columns: nbFullCols = 2 and nbInLastCol = 1, so row 0 gets items 0, 2 and 4,
                // and row 1 gets items 1 and 3 plus a blank filler.
                int nbFullCols = nbImages/nbLines;
                int nbInLastCol = nbImages-nbFullCols*nbLines;
                int indexInLastCol = 0;
                int addedImages = 0;
                
                for(int i=0;i<nbLines; i++){
                    for(int j=0;j<nbCols; j++){
                        if(addedImages < nbImages){
                            // Partial column: only its first nbInLastCol rows get items, and the
                            // rest get blank fillers.
                            if(j == nbFullCols){
                                if(indexInLastCol < nbInLastCol){
                                    // Column-major index: row i of column j holds item i +
                                    // j*nbLines, with the label at unit 4j and the lamp at 4j+3.
                                    int index = i+j*nbLines;
                                    pnlBottom.add(lblLabel[index],
                                                  new MTGridLayoutConstraint(i, j*3+j, 1, 3));    
                                    pnlBottom.add(lblImage[index],
                                                  new MTGridLayoutConstraint(i, j*3+3+j, 1, 1));
                                    lblLabel[index].setText(labels[index]);
                                    lblImage[index].setIcon(gray);
                                    addedImages++;
                                    indexInLastCol++;    
                                }else{
                                    // Blank filler added with no constraint.
                                    pnlBottom.add(new JLabel());
                                }
                            }else if(j > nbFullCols){
                                pnlBottom.add(new JLabel());
                                    
                            }else{
                                int index = i+j*nbLines;
                                pnlBottom.add(lblLabel[index],
                                              new MTGridLayoutConstraint(i, j*3+j, 1, 3));    
                                pnlBottom.add(lblImage[index],
                                                 new MTGridLayoutConstraint(i, j*3+3+j, 1, 1)); 
                                lblLabel[index].setText(labels[index]);
                                lblImage[index].setIcon(gray);
                                addedImages++;
                            }
                        }else{
                            pnlBottom.add(new JLabel());
                        }        
                    }    
                }    
            }
        }
		// Labels and lamps take the enabled state of the last info parameter; in images-only mode
		// the labels are left as they are.
		if(!justImages) for(int i = 0;i<lblLabel.length;i++) lblLabel[i].setEnabled(isEnabled);
		for(int i = 0;i<lblImage.length;i++) lblImage[i].setEnabled(isEnabled);
        layout.invalidateLayout(pnlBottom);
    }
    
	/**
	 * Returns the description.
	 * @return String
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets the description.
	 * @param description The description to set
	 */
	public void setDescription(String description) throws PropertyVetoException {
        // Vetoable: a listener may throw before anything changes. The border is replaced directly
        // without a rebuild, and a later status info will overwrite description with its name.
        String oldDescription = this.description; 
        fireVetoableChange("description", oldDescription, description);
		this.description = description;
        firePropertyChange("description", oldDescription, description);
        insetPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                                        " " + description + " ",
                                        TitledBorder.LEADING,
                                        TitledBorder.TOP,
                                        MTBeanConstants.fnt10,
                                        MetalLookAndFeel.getControlTextColor()));

	}

	/**
	 * Returns the paramID.
	 * @return String
	 */
	public String getParamID() {
		return paramID;
	}

	/**
	 * Sets the paramID.
	 * @param paramID The paramID to set
	 */
	public void setParamID(String paramID) throws PropertyVetoException {
        String oldParamID = this.paramID; 
        fireVetoableChange("paramID", oldParamID, paramID);
		this.paramID = paramID;
        firePropertyChange("paramID", oldParamID, paramID);
	}

	/**
	 * Returns the paramIDStatusInfo.
	 * @return String
	 */
	public String getParamIDInfo() {
		return paramIDStatusInfo;
	}

	/**
	 * Sets the paramIDStatusInfo.
	 * @param paramIDStatusInfo The paramIDStatusInfo to set
	 */
	public void setParamIDInfo(String paramIDStatusInfo) throws PropertyVetoException {
        String oldParamIDStatusInfo = this.paramIDStatusInfo; 
        fireVetoableChange("paramIDStatusInfo", oldParamIDStatusInfo, paramIDStatusInfo);
        this.paramIDStatusInfo = paramIDStatusInfo;
        firePropertyChange("paramIDStatusInfo", oldParamIDStatusInfo, paramIDStatusInfo);
	}
    
    
	/**
	 * Returns the nbCols.
	 * @return int
	 */
	public int getNbCols() {
		return nbCols;
	}

	/**
	 * Sets the nbCols.
	 * @param nbCols The nbCols to set
	 */
	public void setNbCols(int nbCols) throws PropertyVetoException {
        // Setting a shape explicitly stops incoming status info from reshaping the grid.
        defaultDistribution = false;
        int oldNbCols = this.nbCols;
        fireVetoableChange("nbCols", new Integer(oldNbCols), new Integer(nbCols));
		this.nbCols = nbCols;
        firePropertyChange("nbCols", new Integer(oldNbCols), new Integer(nbCols));
        // Rebuilds only if the grid can hold every item and labels match the count. With 5 items
        // and 2 lines, setting nbCols to 2 gives 4 cells, so the value is stored but nothing is
        // rebuilt until another setter makes room.
        if(nbLines*nbCols < nbImages) return;
        if(labels.length == nbImages){
            createImages();
        }
	}

	/**
	 * Returns the nbLines.
	 * @return int
	 */
	public int getNbLines() {
		return nbLines;
	}

	/**
	 * Sets the nbLines.
	 * @param nbLines The nbLines to set
	 */
	public void setNbLines(int nbLines) throws PropertyVetoException {
        defaultDistribution = false;
        int oldNbLines = this.nbLines;
        fireVetoableChange("nbLines", new Integer(oldNbLines), new Integer(nbLines));
		this.nbLines = nbLines;
        firePropertyChange("nbLines", new Integer(oldNbLines), new Integer(nbLines));
        // Same guard as setNbCols, checked with the new line count.
        if(nbLines*nbCols < nbImages) return;
        if(labels.length == nbImages){
            createImages();
        }
	}

	/**
	 * Returns the nbImages.
	 * @return int
	 */
	public int getNbImages() {
		return nbImages;
	}

	/**
	 * Sets the nbImages.
	 * @param nbImages The nbImages to set
	 */
	public void setNbImages(int nbImages) throws PropertyVetoException {
        int oldNbImages = this.nbImages;
        fireVetoableChange("nbImages", new Integer(oldNbImages), new Integer(nbImages));
		this.nbImages = nbImages;
        firePropertyChange("nbImages", new Integer(oldNbImages), new Integer(nbImages));
        // The count alone rarely triggers a rebuild, because labels must already hold exactly the
        // new number of entries.
        if(nbLines*nbCols < nbImages) return;
        if(labels.length == nbImages){
            createImages();
        }
	}

	/**
	 * Returns the labels.
	 * @return String[]
	 */
	public String[] getLabels() {
		return labels;
	}

	/**
	 * Sets the labels.
	 * @param labels The labels to set
	 */
	public void setLabels(String[] labels) throws PropertyVetoException {
        String[] oldLabels = this.labels; 
        fireVetoableChange("labels", oldLabels, labels);
		this.labels = labels;
        firePropertyChange("labels", oldLabels, labels);
        // The check uses the new array: labels whose length differs from nbImages are stored
        // without a rebuild.
        if(nbLines*nbCols < nbImages) return;
        if(labels.length == nbImages){
            createImages();
        }    
    }
    
    /**
     * Takes effect at the next createImages; nothing is rebuilt here.
     */
    public void setShowImagesOnly(boolean b){
        justImages = b;
    }
    
    /**
	 * Returns whether the bean is shown inside a group.
	 * @return boolean
	 */
	public boolean isInGroup() {
		return inGroup;
	}

	/**
	 * Sets the inGroup.
	 * @param inGroup The inGroup to set
	 */
	public void setInGroup(boolean inGroup) throws PropertyVetoException {
	    // Only stores the flag; border and padding change at the next createImages call.
	    boolean oldInGroup = this.inGroup; 
        fireVetoableChange("inGroup", oldInGroup, inGroup);
		this.inGroup = inGroup;
        firePropertyChange("inGroup", Boolean.valueOf(oldInGroup), Boolean.valueOf(inGroup));
	}

    /**
     * Index of the lamp lit by the last single-index value, or -1 when none is lit; lets that lamp
     * be grayed when the selection moves.
     */
    private int oldX = -1;
	/**
	 * Reads the value parameter and repaints lamps in place, without rebuilding. A RemoteException
	 * leaves the lamps as they were.
	 */
	private void updateValue() {

		MTParameter param = null;

		try {

			param = (MTParameter) proxy.getParameter(paramID);
			if (param != null) {

                // single selected index
                if(param.getType() == 1){
                    int x = ( (Integer) param.getValue()).intValue();
                    if(x == -1){
                        if(oldX != -1){
                            lblImage[oldX].setIcon(gray);
                            oldX = -1;
                        }
                    }else if(x<nbImages){
                        if(x != oldX){
	                        // An item without a colour entry gets no new icon, yet it still
	                        // becomes oldX.
	                        if(x < colors.length) switch(colors[x]){
	                            case -1: lblImage[x].setIcon(gray);break;
	                            case 0: lblImage[x].setIcon(gray);break;
	                            case 1: lblImage[x].setIcon(green);break;
	                            case 2: lblImage[x].setIcon(yellow);break;
	                            case 3: lblImage[x].setIcon(red);break;
	                        }
	                        if(oldX != -1){
	                            lblImage[oldX].setIcon(gray);
	                        }
	                        oldX = x;
                        }
                    }
                // one on/off value per item
                }else if(param.getType() == 11){

		            int[] x_t = ((int[])param.getValue());
		            boolean[] exist = new boolean[x_t.length];
		            
		            for(int j=0;j<x_t.length;j++) exist[j]=false;
		            for(int j=0;j<x_t.length;j++){
		            	
	                    if(j < colors.length) switch(colors[j]){
		                    case -1: lblImage[j].setIcon(gray);break;
		                    case 0: lblImage[j].setIcon(gray);break;
		                    case 1:lblImage[j].setIcon(x_t[j]==0||x_t[j]==-1?gray:green);break;
		                    case 2:lblImage[j].setIcon(x_t[j]==0||x_t[j]==-1?gray:yellow);break;
		                    case 3:lblImage[j].setIcon(x_t[j]==0||x_t[j]==-1?gray:red);break;
		                }

		   	       }
		       }
		   }

		} catch (RemoteException ex) {
		}
	}
    
    /**
     * Applies the status info parameter, then calls updateValue so the lamps reflect the new
     * colour list even when no rebuild happened.
     */
    private void updateValueAll() {

		MTParameter param = null;

		try {

			param = (MTParameter) proxy.getParameter(paramIDStatusInfo);
			if (param != null) {
                if(param.getType() == 23){
                    // Stored before any rebuild so that createImages and the label refresh below
                    // both use it.
                    isEnabled = param.isEnabled();
					
                    MTStatusInfo tmpInfo = (MTStatusInfo)param.getValue();
                    
                    // The title follows the info name; in a group the border is left as it is.
                    if(theInfo == null || !theInfo.name.equals(tmpInfo.name) || !description.equals(tmpInfo.name)){
                        description = tmpInfo.name;	
                        if(!inGroup)
                            insetPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                                                            " " + description + " ",
                                                            TitledBorder.LEADING,
                                                            TitledBorder.TOP, 
                                                            MTBeanConstants.fnt10,
                                                            MetalLookAndFeel.getControlTextColor()));
                    }
                    
                    
                    
                    // A change is found on the first info, a different item count, or any item
                    // whose message or status differs. Identical info leaves labels and colours
                    // untouched.
                    boolean update = false;
                    if(theInfo == null){
                        update = true;
                    }else if(theInfo.status.length == tmpInfo.status.length){
                        for(int i=0;i<theInfo.status.length;i++){
                            if(!theInfo.status[i].message.equals(tmpInfo.status[i].message) || theInfo.status[i].status != tmpInfo.status[i].status){
                                update = true;
                                break;    
                            }    
                        }    
                    }else update = true;
                    if(update){
                        theInfo = tmpInfo;
		                nbImages = theInfo.status.length;
		                
                        // With the default shape, a single column grows down with the item count;
                        // otherwise nbCols is set to the item count and nbLines is kept.
                        if(defaultDistribution){
                            if(nbCols == 1){
                                nbLines = nbImages;
                            }else{
                                nbCols = nbImages;
                            }
						}
		                
		                // Fresh arrays: colors feeds updateValue, and labels feeds createImages or
		                // the label refresh below.
		                colors = new int[nbImages];
                        labels = new String[nbImages];
                    
                        for(int i=0;i<nbImages;i++){
                            labels[i] = theInfo.status[i].message;
                            colors[i] = theInfo.status[i].status;
                        }
                        
                        // After the first build, the grid is rebuilt only when the item count
                        // grows. Otherwise only label text and enabled state are updated.
                        if(created && nbImages <= lblLabel.length){
                            // When the count shrinks, labels past nbImages stay in the grid with
                            // their old text.
                            for(int i=0;i<nbImages;i++){
                                lblLabel[i].setText(labels[i]);
								lblLabel[i].setEnabled(isEnabled);
							}
                        }else{
                            createImages();
                            created = true;
                        }
		            }
                }
                
		    }    

            // Runs even when the info parameter is missing or unchanged, so every full pass
            // refreshes the lamps.
            updateValue();

		} catch (RemoteException ex) {
		}
	}
    
    public boolean isProxyRequired() {
        return true;
    }

    public void processAllData() {
        updateValueAll();
    }

    /**
     * The id is not examined; any update re-reads the value parameter.
     */
    public void processUpdate(String id) {
        updateValue();
    }
    
    public boolean isCreated(){
        return created;
    }
    
    
    public void killIt(){
    }
    
    private boolean beanEnabled = true;
	
	/**
	 * Enabled flag of the last status info parameter; applied to labels and lamps when they are
	 * built or refreshed.
	 */
	private boolean isEnabled = true;
	
    /**
     * Enabling first runs a full refresh. The loops below then set every label and lamp to the
     * bean flag, which wins over the parameter's own state, while the title is kept enabled in
     * images-only mode.
     */
    public void setBeanEnabled(boolean t){
        beanEnabled = t;
        if(beanEnabled){
            processAllData();
        }
		if(!justImages && lblLabel != null) for(int i = 0;i<lblLabel.length;i++) lblLabel[i].setEnabled(beanEnabled);
		if(lblImage != null) for(int i = 0;i<lblImage.length;i++) lblImage[i].setEnabled(beanEnabled);
        if(justImages && title != null) title.setEnabled(true);
    }    
	
}
