/*
 * Builds a Swing panel that draws a live signal-path diagram: five input labels, two DSK stages
 * with program and preview labels, image boxes and name labels, two output labels, a thumbnail
 * player with a Program/Preview switch, and wire segments that turn from black to green. The
 * two-argument constructor lays out the diagram first and then calls setupProxyProcessors, which
 * registers one GenericProxyProcessor per parameter key in the parent's cloned-bean map, all
 * sharing one ProxyProcessorImpl. Its newVal caches each incoming value in this panel's fields and
 * recolors labels or wires only when the value changed. Closing the dialog or removing the config
 * panel runs cleanup, which releases the player and toggle group.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.beans.view.ToggleGroup;
import com.briberia.icontrol.densite.interfaces.LGK3901_0100Interface;
import com.briberia.icontrol.jiniLookup.DirectoryNode;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.densite.tools.ThumbnailPlayer;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class DSK3901_101_SignalPath extends MTGenericPanel implements LGK3901_0100Interface
{
	private static final long serialVersionUID = -3446075384354443083L;

	private static final String FRAME_TITLE = "Signal path";
	
	private static Logger log = Logger.getLogger(DSK3901_101_SignalPath.class);
	
	/**
	 * Array sizes for the label and wire fields declared below; field initializers run in textual
	 * order, so these must stay above them. The keys handled in newVal and the switch in
	 * updateDSKStatus cover only indexes 0..4 for inputs and 0..1 for DSKs, so raising these
	 * values also needs new branches there.
	 */
	private int MAX_IN =5;
	private int MAX_DSK =2;
    private int MAX_OUT =2;
    
    /**
     * One 2-pixel stroke shared by every HorizontalLine and VerticalLine paint call.
     */
    private static final BasicStroke wideStroke = new BasicStroke(2.0f);

	
	/**
	 * -1 means no value has arrived yet, so the first real value always differs from the cache and
	 * triggers a redraw.
	 */
	int previewOutput = -1;
	int previewInput = -1;
	
	/**
	 * Caches of the last received values, indexed by input or DSK number. The DSK-related arrays
	 * are only read at indexes 0 and 1. stateDSK and stateDSKp hold the flags that updateDSK
	 * derives and start at -1, so the first derived state always counts as a change.
	 */
	int[] modeCutDSK   = new int[] {-1,-1,-1,-1,-1};  
	int[] modeFadeDSK  = new int[] {-1,-1,-1,-1,-1};
	int[] inStatus     = new int[] {-1,-1,-1,-1,-1};
	int[] stateDSK     = new int[] {-1,-1,-1,-1,-1};
	int[] stateDSKp    = new int[] {-1,-1,-1,-1,-1};
	
	
	
	/**
	 * Notified at most once: cleanup calls it and then clears the field, so a second cleanup does
	 * not repeat the callback.
	 */
	private SignalPathListener listener;
	
	/**
	 * Callback through which the owner learns that this panel was cleaned up, either because its
	 * dialog closed or because the config panel was removed.
	 */
	public interface SignalPathListener {
		void signalPathWindowClosed(DSK3901_101_SignalPath panel);
	}
	
	public void setSignalPathListener( SignalPathListener listener ) {
		this.listener = listener;
	}
	
	/**
	 * Replaced in the two-argument constructor by FRAME_TITLE plus the node name and optional
	 * slot; used as the dialog title in showDialog.
	 */
	private String title = "Signal path";
	
	/**
	 * Set by showDialog and hidden and disposed by SynopsisPanelDialog.formWindowClosed.
	 */
	private SynopsisPanelDialog synopsisDialog;
	/**
	 * Source of the proxy, the cloned-bean map and the component list. It is null when the
	 * one-argument constructor is used.
	 */
	MTGenericPanel parent;
	
	/**
	 * Single listener shared by every proxy processor; newVal tells the keys apart.
	 */
	private ProxyProcessorImpl ppImpl;
	private ToggleGroup tglSwitch;
	 
	MJLabel[] lbl_in = new MJLabel[MAX_IN]; 
	MJLabel[] lbl_dsk = new MJLabel[MAX_DSK];
	MJLabel[] lbl_dskp = new MJLabel[MAX_DSK];
	MJLabel[] lbl_out = new MJLabel[MAX_OUT];
	
	MJLabel[] lbl_nameDSK = new MJLabel[MAX_DSK];
	
 	ImagePanel[] img_DSK = new ImagePanel[MAX_DSK];
	
 	
 	/**
 	 * Program-row segments from the input to the first DSK, between DSKs, and from the last DSK
 	 * toward the output. SignalPath sets them green when it builds them, and no later code changes
 	 * them.
 	 */
 	HorizontalLine[] wh_in_out = new HorizontalLine[MAX_DSK +2];
 	HorizontalLine wh_Fill1;
 	HorizontalLine wh_Key1;
 	HorizontalLine wh_Fill2;
 	HorizontalLine wh_Key2;
 	HorizontalLine wh_FillsKeys_DSK1p;
 	/**
 	 * Preview-row links between neighbouring DSK preview labels: MAX_DSK-1 of them, so one link
 	 * for two DSKs.
 	 */
 	HorizontalLine[] wh_DskLRp = new HorizontalLine[MAX_DSK -1];
 	HorizontalLine wh_Dsk5p_Prev1;
 	HorizontalLine wh_Dsk5p_Prev2;
 	
 	VerticalLine   wv_Pgm_Fill1 = new VerticalLine();
 	VerticalLine   wv_Fill1_Key1 = new VerticalLine();
 	VerticalLine   wv_Key1_Fill2 = new VerticalLine();
 	VerticalLine   wv_Fill2_Key2 = new VerticalLine(); 	
 	/**
 	 * Vertical drops to the right of each DSK, running from the program row down toward the bottom
 	 * bus.
 	 */
 	VerticalLine[] wv_dsk_out = new VerticalLine[MAX_DSK]; 
 	VerticalLine   wv_dsk_out_e;
 	HorizontalLine[] wh_dsk_out = new HorizontalLine[MAX_DSK -1];
 	VerticalLine   wv_Key2_out;
 	HorizontalLine vh_FillsKeys_out;
 	
 	/**
 	 * Created only by ThumbnailPanel and left null in solo mode, which is why every use checks for
 	 * null.
 	 */
 	private ThumbnailPlayer thPlayer;  
 	/**
 	 * Guards startPlayer so that repeated enable values do not start the player again; stopPlayer
 	 * resets it.
 	 */
 	private boolean mediaPlayerStarted = false;
 	/**
 	 * Last "vThumb_M" value. -1 until the first one arrives, and processVideo ignores that value.
 	 */
 	private int streamEnableVal = -1;
 	  
 	GenericProxyProcessor pp_thumb_source = null;
 	

    /**
     * Builds the title from the node, for example name "A" and slot "3" give "Signal path for A [
     * slot: 3 ]". Any exception while reading dn, such as a null node, is logged and the default
     * title is kept. The diagram and proxy processors are built afterwards regardless.
     */
    public DSK3901_101_SignalPath(DirectoryNode dn, MTGenericPanel myparent)    
    {       	
    	parent = myparent;
    	
         try
        {
            title = FRAME_TITLE + " for " + dn.name;
            if(dn.slot != null)
            {
            	title +=  " [ slot: " + dn.slot + " ]";
            }
        }
        catch (Exception e)
        {
            log.error("DSK_SignalPath - ", e);
        }

    	this.initComponents2();
    }

    
    /**
     * Leaves parent null and only logs through initComponents, so no diagram is built and no proxy
     * processors are registered; dn is not read.
     */
    public DSK3901_101_SignalPath(DirectoryNode dn)
    {
    	
        
    	this.initComponents();
    }
    
    protected void initComponents(){
    	log.warn("DSK_SignalPath - initComponents");
    }
    
    /**
     * Fixes the panel at 470 by 410 with a single grid cell for the diagram. SignalPath must be
     * built before setupProxyProcessors so that the labels and wires touched by newVal exist when
     * values arrive. Any exception is logged rather than thrown, which can leave the panel partly
     * built.
     */
    protected void initComponents2(){
    	
    	log.warn("DSK_SignalPath - initComponents2");

		try
		{			
			setSize(470, 410);
			setLayout(new MTGridLayout(1, 1));
			
	    	SignalPath sp = new SignalPath();
	        add(sp,new MTGridLayoutConstraint(0, 0,1, 1));
			ppImpl = new ProxyProcessorImpl();
			setupProxyProcessors();
			
		}
		catch (Exception e)
		{
			log.error("DSK_SignalPath.initComponents2 -",e);
		}
    	
    }
    
    /**
     * Runs the superclass removal first, then releases this panel's listener, player and toggle
     * group.
     */
    public void removeConfigPanel(){
    	super.removeConfigPanel();
    	cleanup();
    }
    
    /**
     * Opens a non-modal dialog that wraps this panel. Closing it goes through the dialog's own
     * window handler, which disposes it and calls cleanup. Each call creates a new dialog and
     * overwrites synopsisDialog.
     */
    public void showDialog(Component parent){
    	synopsisDialog = new SynopsisPanelDialog(parent, title, false, this);
		synopsisDialog.pack();
		synopsisDialog.setVisible(true);
    }
    
    /**
     * Each resource is released only if present, and the listener and player fields are cleared so
     * a repeated call skips them. The toggle group has its listener replaced with null before
     * killIt.
     */
    private void cleanup(){
    	if (listener != null){
			listener.signalPathWindowClosed(this);
			listener = null;
    	}
    	
    	if (thPlayer!=null){
    		thPlayer.cleanUp();
    		thPlayer = null;
    	}
    	
    	if (tglSwitch!=null){
    	  tglSwitch.addSelectionListener(null);
    	  tglSwitch.killIt();
    	}
    }
    
    /**
     * Every key follows the same four steps: create a processor bound to ppImpl, store it in the
     * parent's cloned-bean map under the same key, attach the parent's proxy, then call
     * processUpdate with that key. The keys registered here must match the branches in
     * ProxyProcessorImpl.newVal, or their values are dropped. Requires a non-null parent, so it
     * runs only from the two-argument constructor.
     */
    private void setupProxyProcessors() {
		GenericProxyProcessor pp;
		
		pp = new GenericProxyProcessor("dPreviewInput",ppImpl);
		parent.getBeansCloned().put("dPreviewInput",pp);
		pp.setProxy(parent.getProxy());
		pp.processUpdate("dPreviewInput");
		
		pp = new GenericProxyProcessor("dPreviewOutput",ppImpl);
		parent.getBeansCloned().put("dPreviewOutput",pp);
		pp.setProxy(parent.getProxy());
		pp.processUpdate("dPreviewOutput");
		
	
		for (int i = 0; i<MAX_DSK;i++)	{
			pp = new GenericProxyProcessor(CUT_MODE[i],ppImpl);
			parent.getBeansCloned().put(CUT_MODE[i],pp);
			pp.setProxy(parent.getProxy());
			pp.processUpdate(CUT_MODE[i]);
			
			pp = new GenericProxyProcessor(FADE_MODE[i],ppImpl);
			parent.getBeansCloned().put(FADE_MODE[i],pp);
			pp.setProxy(parent.getProxy());
			pp.processUpdate(FADE_MODE[i]);
		}
		
		// The five input-status keys are registered one by one; they match lbl_in indexes 0..4
		// updated in newVal.
		pp = new GenericProxyProcessor(IN_STATUS[0],ppImpl);
		parent.getBeansCloned().put(IN_STATUS[0],pp);
		pp.setProxy(parent.getProxy());
		pp.processUpdate(IN_STATUS[0]);
		
		pp = new GenericProxyProcessor(IN_STATUS[1],ppImpl);
		parent.getBeansCloned().put(IN_STATUS[1],pp);
		pp.setProxy(parent.getProxy());
		pp.processUpdate(IN_STATUS[1]);
		
		pp = new GenericProxyProcessor(IN_STATUS[2],ppImpl);
		parent.getBeansCloned().put(IN_STATUS[2],pp);
		pp.setProxy(parent.getProxy());
		pp.processUpdate(IN_STATUS[2]);

		pp = new GenericProxyProcessor(IN_STATUS[3],ppImpl);
		parent.getBeansCloned().put(IN_STATUS[3],pp);
		pp.setProxy(parent.getProxy());
		pp.processUpdate(IN_STATUS[3]);

		pp = new GenericProxyProcessor(IN_STATUS[4],ppImpl);
		parent.getBeansCloned().put(IN_STATUS[4],pp);
		pp.setProxy(parent.getProxy());
		pp.processUpdate(IN_STATUS[4]);

		for (int i = 0; i<MAX_DSK;i++)	{
			pp = new GenericProxyProcessor(IMAGE_NAME[i],ppImpl);
			parent.getBeansCloned().put(IMAGE_NAME[i],pp);
			pp.setProxy(parent.getProxy());
			pp.processUpdate(IMAGE_NAME[i]);
		}
	
		pp = new GenericProxyProcessor("rtspURL_Thumb", ppImpl);
		parent.getBeansCloned().put("rtspURL_Thumb", pp);
		pp.setProxy(parent.getProxy());
		pp.processUpdate("rtspURL_Thumb");
		
		pp = new GenericProxyProcessor("vThumb_M", ppImpl);
		parent.getBeansCloned().put("vThumb_M", pp);
		pp.setProxy(parent.getProxy());
		pp.processUpdate("vThumb_M");
		
		// Unlike the others, this processor is also kept in a field.
		pp_thumb_source = new GenericProxyProcessor("vThumb_Source", ppImpl);
		parent.getBeansCloned().put("vThumb_Source", pp_thumb_source);
		pp_thumb_source.setProxy(parent.getProxy());
		pp_thumb_source.processUpdate("vThumb_Source");
    }
    
	/**
	 * Uses the parent's component list when there is a parent, otherwise this panel's own
	 * inherited list.
	 */
	protected List getList() {
		if (parent != null)
		  return parent.getComponentsList();
		else
		  return components;
	}
	
	/**
	 * The flag is set before start so that only the first enable after a stop starts the player.
	 */
	private void startPlayer(){
		
		if (!mediaPlayerStarted && thPlayer!=null){
		 mediaPlayerStarted = true;
		 thPlayer.start();
		}
	}
	
	/**
	 * Stops whenever a player exists, even if it was not started, and clears the flag so the next
	 * enable starts it again.
	 */
	private void stopPlayer(){
		
		if (thPlayer!=null){
		  thPlayer.stop();
		  mediaPlayerStarted = false;
		}
	}
	
	/**
	 * Maps the cached "vThumb_M" value: 0 stops, 1 starts, and any other value, including the
	 * initial -1, leaves the player as it is.
	 */
	private void processVideo(){
		
		if (streamEnableVal!=-1){
			if (streamEnableVal==0){
				stopPlayer();
			}else if (streamEnableVal==1){
				startPlayer();
			}
		}
	}
    
    class ProxyProcessorImpl implements ProxyProcessorListener
	{
		
		/**
		 * Null keys are ignored. Integer-valued keys cast val to Integer, so any other type ends
		 * in a ClassCastException. Most branches compare against the cached value and redraw only
		 * on change.
		 */
		public void newVal(String key, Object val) {
			if (key!=null){
				// Stored first because updatePreviewInput and updatePreviewOuput each read both
				// preview fields.
				if (key.equals("dPreviewInput")){
					int v = ((Integer)val).intValue();
					if (previewInput!=v){
						previewInput = v;
						updatePreviewInput();
					}
				}else if (key.equals("dPreviewOutput")){
					int v = ((Integer)val).intValue();
					if (previewOutput!=v){
						previewOutput = v;
						updatePreviewOuput();
					}
				}else if (key.equals(CUT_MODE[0])){
					int v = ((Integer)val).intValue();
					if (modeCutDSK[0]!=v){
						modeCutDSK[0] = v;
						updateDSK(0);
					}
				}else if (key.equals(CUT_MODE[1])){
					int v = ((Integer)val).intValue();
					if (modeCutDSK[1]!=v){
						modeCutDSK[1] = v;
						updateDSK(1);
					}
				}else if (key.equals(FADE_MODE[0])){
					int v = ((Integer)val).intValue();
					if (modeFadeDSK[0]!=v){
						modeFadeDSK[0] = v;
						updateDSK(0);
					}
				}else if (key.equals(FADE_MODE[1])){
					int v = ((Integer)val).intValue();
					if (modeFadeDSK[1]!=v){
						modeFadeDSK[1] = v;
						updateDSK(1);
					}
				}else if (key.equals(IN_STATUS[0])){
					int v = ((Integer)val).intValue();
					if (inStatus[0]!=v){
						inStatus[0] = v;
						lbl_in[0].setValue(v);
					}
				}else if (key.equals(IN_STATUS[1])){
					int v = ((Integer)val).intValue();
					if (inStatus[1]!=v){
						inStatus[1] = v;
						lbl_in[1].setValue(v);
					}
				}else if (key.equals(IN_STATUS[2])){
					int v = ((Integer)val).intValue();
					if (inStatus[2]!=v){
						inStatus[2] = v;
						lbl_in[2].setValue(v);
					}
				}else if (key.equals(IN_STATUS[3])){
					int v = ((Integer)val).intValue();
					if (inStatus[3]!=v){
						inStatus[3] = v;
						lbl_in[3].setValue(v);
					}
				}else if (key.equals(IN_STATUS[4])){
					int v = ((Integer)val).intValue();
					if (inStatus[4]!=v){
						inStatus[4] = v;
						lbl_in[4].setValue(v);
					}
				}else if (key.equals(IMAGE_NAME[0])){
					if (val instanceof String) {
						String s =  val.toString();
						lbl_nameDSK[0].setText(s);
						lbl_nameDSK[0].setToolTipText(s);
					}
				}else if (key.equals(IMAGE_NAME[1])){
					if (val instanceof String) {
						String s =  val.toString();
						lbl_nameDSK[1].setText(s);
						lbl_nameDSK[1].setToolTipText(s);
					}
				}else if (key.equals("rtspURL_Thumb")) {
					if (thPlayer!=null)
					  thPlayer.setURL((String)val);
				}else if (key.equals("vThumb_M")) {
					int value = ((Integer)val).intValue();
					
					if (streamEnableVal!=value){
						streamEnableVal = value;
						processVideo();
					}
				}else if (key.equals("vThumb_Source")) {
					int sel = ((Integer)val).intValue();
					
					if (tglSwitch!=null)
					  tglSwitch.updateValue(new int[]{sel});
				}
			}
		}
				
		/**
		 * Info updates are received but not used.
		 */
		public void newInfo(String key, Object val) {	
		}
		
	}
    
    /**
     * Derives two flags from a DSK's cut and fade modes: the table below sets both, and any other
     * pair, including a pair where one mode is still -1, leaves both at 0. For example, cut 2 and
     * fade 3 give stateDSK 1 and stateDSKp 0. The labels are redrawn only when at least one flag
     * differs from the cache, which is always true on the first call because the caches start at
     * -1.
     */
    private void updateDSK(int idx){
    	int newStateDSK  = 0;
    	int newStateDSKp = 0;
    	
    	boolean changed = false;
    	
    	if (modeCutDSK[idx] == 0 && modeFadeDSK[idx] == 0) {    //0,0
    		newStateDSK  = 0;
    		newStateDSKp = 0;    		
    	}else if (modeCutDSK[idx] == 0 && modeFadeDSK[idx] == 1) { //0,1
    		newStateDSK  = 0;
    		newStateDSKp = 1;    		
    	}else if (modeCutDSK[idx] == 1 && modeFadeDSK[idx] == 0) { //1,0
    		newStateDSK  = 0;
    		newStateDSKp = 1;    		
    	}else if (modeCutDSK[idx] == 2 && modeFadeDSK[idx] == 2) { //2,2
    		newStateDSK  = 1;
    		newStateDSKp = 1;    		
    	}else if (modeCutDSK[idx] == 2 && modeFadeDSK[idx] == 3) { //2,3
    		newStateDSK  = 1;
    		newStateDSKp = 0;    		
    	}else if (modeCutDSK[idx] == 3 && modeFadeDSK[idx] == 2) { //3,2
    		newStateDSK  = 1;
    		newStateDSKp = 0;    		
    	}
    	
    	if (newStateDSK!=stateDSK[idx]){
    		stateDSK[idx] = newStateDSK;
    		changed = true;
    	}
    	
    	if (newStateDSKp!=stateDSKp[idx]){
    		stateDSKp[idx] = newStateDSKp; 
    		changed = true;
    	}
    	
    	if (changed){
    		updateDSKStatus(idx);
    	}
    }
    
    /**
     * Pushes the cached flags into that DSK's program and preview labels, which turn red for 1 and
     * grey for 0. Indexes other than 0 and 1 do nothing.
     */
    private void updateDSKStatus(int idx){
    	
    	switch(idx){
    		case 0:
    			lbl_dsk[0].setValue(stateDSK[0]);
    			lbl_dskp[0].setValue(stateDSKp[0]);
    		break;
    		case 1:
    			lbl_dsk[1].setValue(stateDSK[1]);
    			lbl_dskp[1].setValue(stateDSKp[1]);
    		break;
    	}
    }
    
    /**
     * Acts only while preview output 0 is selected. For other outputs the path does not depend on
     * the input, and updatePreviewOuput case 0 repeats this logic when output 0 is chosen later.
     * It clears everything, lights the common preview chain from the Key2 row through the DSK
     * preview labels to the output, then adds the feed. Input 0 drops from the program row through
     * every fill/key row; input 1 uses the Fill2 stub. Other inputs add no feed.
     */
    private void updatePreviewInput(){
    	if (previewOutput!=0) return;
    	disableAllPrevWires();
		wh_FillsKeys_DSK1p.setValue(1);
		for (int i = 0; i < wh_DskLRp.length; i++) {
			wh_DskLRp[i].setValue(1);
		}
		wh_Dsk5p_Prev1.setValue(1);
		wh_Dsk5p_Prev2.setValue(1);
    	
    	switch(previewInput){
    	
    		case 0:
    			wv_Pgm_Fill1.setValue(1);
    			wv_Fill1_Key1.setValue(1);
        		wv_Key1_Fill2.setValue(1);
        		wv_Fill2_Key2.setValue(1);
    		break;
    		case 1: 
    			wh_Fill2.setValue(1);
    			wv_Fill2_Key2.setValue(1);
    		break;
    	}
    	
    }
    
    /**
     * Every case clears all preview wires first, so only one path is lit at a time. Values outside
     * 0..5 leave the wires as they were. Cases 2 to 5 start at the chosen fill or key stub, run
     * down the shared vertical to the bottom bus, across it, and up the last DSK's column into the
     * preview tail. The later the input, the fewer vertical segments are needed.
     */
    private void updatePreviewOuput(){
    	
    	switch(previewOutput){
    		case 0:
    			disableAllPrevWires();
    			wh_FillsKeys_DSK1p.setValue(1);
     			for (int i = 0; i < wh_DskLRp.length; i++) {
     				wh_DskLRp[i].setValue(1);
     			}    			
     			wh_Dsk5p_Prev1.setValue(1);
     			wh_Dsk5p_Prev2.setValue(1);
     			
     			if (previewInput==0){
 	    			wv_Pgm_Fill1.setValue(1);
 	    			wv_Fill1_Key1.setValue(1);
 	        		wv_Key1_Fill2.setValue(1);
 	        		wv_Fill2_Key2.setValue(1);
 	    		}else if (previewInput==1){
 	    			wh_Fill2.setValue(1);
 	    			wv_Fill2_Key2.setValue(1);
 	    		}
     			
    			break;
    		case 1:
    			// Lights only the last DSK's vertical drop and the final stub into the preview
    			// output.
    			disableAllPrevWires();
    			wv_dsk_out[1].setValue(1);
    			wh_Dsk5p_Prev2.setValue(1);
    			break;
    		case 2:  //Fill1
    			disableAllPrevWires();
                wh_Fill1.setValue(1);
                wv_Fill1_Key1.setValue(1);
        		wv_Key1_Fill2.setValue(1);
        		wv_Fill2_Key2.setValue(1);                
        		wv_Key2_out.setValue(1);
        		vh_FillsKeys_out.setValue(1);
        		for (int i = 0; i < wh_dsk_out.length; i++) {
        			wh_dsk_out[i].setValue(1);
    			}
        		wv_dsk_out_e.setValue(1);   
     			wh_Dsk5p_Prev2.setValue(1);
        		
    			break;
    		case 3:  //Key1
    			disableAllPrevWires();
        		wh_Key1.setValue(1);
        		wv_Key1_Fill2.setValue(1);
        		wv_Fill2_Key2.setValue(1);   
        		wv_Key2_out.setValue(1);
        		vh_FillsKeys_out.setValue(1);
        		for (int i = 0; i < wh_dsk_out.length; i++) {
        			wh_dsk_out[i].setValue(1);
    			}
        		wv_dsk_out_e.setValue(1);   
     			wh_Dsk5p_Prev2.setValue(1);
        		
    			break;                              
    		case 4:  //Fill2
    			disableAllPrevWires();
        		wh_Fill2.setValue(1);
        		wv_Fill2_Key2.setValue(1);   
        		wv_Key2_out.setValue(1);
        		vh_FillsKeys_out.setValue(1);
        		for (int i = 0; i < wh_dsk_out.length; i++) {
        			wh_dsk_out[i].setValue(1);
    			}
        		wv_dsk_out_e.setValue(1);   
     			wh_Dsk5p_Prev2.setValue(1);
        		
    			break;    			
    		case 5:  //Key2
    			disableAllPrevWires();
        		wh_Key2.setValue(1);
        		wv_Key2_out.setValue(1);
        		vh_FillsKeys_out.setValue(1);
        		for (int i = 0; i < wh_dsk_out.length; i++) {
        			wh_dsk_out[i].setValue(1);
    			}
        		wv_dsk_out_e.setValue(1);   
     			wh_Dsk5p_Prev2.setValue(1);
        		
    			break;    			
    	}
    	
    }
    
    /**
     * Resets every preview-path wire to color index 0. The program-row segments in wh_in_out are
     * not touched, so they stay green.
     */
    private void disableAllPrevWires(){
    	wh_Fill1.setValue(0);
    	wh_Key1.setValue(0);
    	wh_Fill2.setValue(0);
    	wh_Key2.setValue(0);
    	wh_FillsKeys_DSK1p.setValue(0);
    	for (int i = 0; i < wh_DskLRp.length; i++) {
    		wh_DskLRp[i].setValue(0);
		}
    	wh_Dsk5p_Prev1.setValue(0);
    	wh_Dsk5p_Prev2.setValue(0);
    	wv_Pgm_Fill1.setValue(0);
    	wv_Fill1_Key1.setValue(0);
		wv_Key1_Fill2.setValue(0);
		wv_Fill2_Key2.setValue(0);
		for (int i = 0; i < wv_dsk_out.length; i++) {
    		wv_dsk_out[i].setValue(0);
		}
		for (int i = 0; i < wh_dsk_out.length; i++) {
			wh_dsk_out[i].setValue(0);
		}
		wv_dsk_out_e.setValue(0);   
		wv_Key2_out.setValue(0);
		vh_FillsKeys_out.setValue(0);
    }

	/**
		Panel holding the thumbnail player and the program/preview source switch.
	*/
	class ThumbnailPanel extends JPanel implements SelectionListener{
		JPanel pnlImage;
		
		JButton prog;
		JButton prev;
		
		/**
		 * In solo mode it returns before creating anything, leaving tglSwitch and thPlayer null
		 * for the null checks elsewhere. Otherwise, on a 10 by 20 grid, the image area takes rows
		 * 0-9 and columns 0-14, and the toggle sits at row 3, column 15, 4 rows tall and 5 columns
		 * wide.
		 */
		ThumbnailPanel(){

			// No thumbnail in solo mode
        	if(isSolo) return;
			
        	this.setLayout(new MTGridLayout(10,20));
        	
        	pnlImage = new JPanel();
        	pnlImage.setLayout(new MTGridLayout(1, 1));
        	pnlImage.setBackground(Color.DARK_GRAY);
        	this.add(pnlImage, new MTGridLayoutConstraint(0, 0, 10, 15));
      
        	tglSwitch = new ToggleGroup(null, 2, false, false);
        	tglSwitch.setFont(MTBeanConstants.fnt12);
        	
			String[] names= new String[] {"Program", "Preview"};
			// The names order fixes the indexes the toggle reports: 0 for Program, 1 for Preview.
			tglSwitch.updateGui(names, null, true);
			tglSwitch.addSelectionListener(this);
			add(tglSwitch, new MTGridLayoutConstraint(3, 15,4, 5));
			
			thPlayer = new ThumbnailPlayer("DSK3901");
        	pnlImage.add(thPlayer, new MTGridLayoutConstraint(0, 0,1, 1));
		}
	
		/**
		 * Writes the chosen index to "vThumb_Source" through the parent's proxy; failures are
		 * logged. Events from any other source are ignored.
		 */
		public void select(SelectableObject source, int selectedIndex) {
			
			 if (source == tglSwitch){
				 try{
					 parent.getProxy().setParameter("vThumb_Source", "SET", new Integer(selectedIndex));
				 }catch (Exception ex){
					 log.error("SelectionListenerImpl.select THUMBNAIL_SOURCE", ex);
				}
			 }
		}
		
		
	}
	
	/**
	 * Draws a wire whose color is picked by index from colorMap; the default maps 0 to black and 1
	 * to green.
	 */
	class HorizontalLine extends JComponent{
		
	  Color[] colorMap = new Color[] {Color.BLACK,Color.GREEN};
	  int currentVal = 0;
	  Color currentColor = colorMap[currentVal];
      public HorizontalLine(){
      }
      
      /**
       * Draws a 2-pixel line across the vertical middle of the component's cell and turns
       * antialiasing off again afterwards.
       */
      public void paint(Graphics g){
         int width = getSize().width;
         int heigth = getSize().height;
         Graphics2D g2d=(Graphics2D)g;
         
         g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
         g2d.setStroke(wideStroke);
         g2d.setColor(currentColor);
         
         g2d.drawLine(0, heigth / 2, width,heigth / 2);
         g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_OFF);
       }
      
      public void setBackgroundColorMap(Color[] map){
    	  colorMap = map;
    	  currentColor = colorMap[currentVal];
    	  repaint();
      }
      
      /**
       * Indexes outside colorMap are ignored, leaving the current color.
       */
      public void setValue(int val){
    	  if (val<0 || val>=colorMap.length) return;
    	  
    	  currentColor = colorMap[val];
    	  repaint();
      }
	}
	
	/**
	 * Vertical counterpart of HorizontalLine, with the same index-to-color scheme.
	 */
	class VerticalLine extends JComponent{

	  Color[] colorMap;	   
	  int currentVal = 0;
	  int offset = 0;
	  
	  Color currentColor;
	  
      public VerticalLine(){
    	  colorMap = new Color[] {Color.BLACK,Color.GREEN};
    	  currentColor = colorMap[currentVal];
      }
      
      /**
       * Draws down the horizontal middle from y 1 to the bottom edge.
       */
      public void paint(Graphics g){
         int width = getSize().width;
         int height = getSize().height;
         Graphics2D g2d=(Graphics2D)g;
         
         g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
         g2d.setStroke(wideStroke);  
         g2d.setColor(currentColor);
         
         offset = 1;
         g2d.drawLine(width / 2, offset, width / 2, height);
         g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_OFF);
    
       }
      
      public void setColorMap(Color[] map){
    	  colorMap = map;
    	  currentColor = colorMap[currentVal];
    	  repaint();
      }
      
      public void setValue(int val){
    	  if (val<0 || val>=colorMap.length) return;
    	  
    	  currentColor = colorMap[val];
    	  repaint();
      }
      
	}
	
	/**
	 * A coloured box made of one inner panel that fills its 2 by 2 grid; setBackgroundColor
	 * recolors only that inner panel.
	 */
	class ImagePanel extends JPanel{
		JPanel pnlImage;
		ImagePanel(){
        	this.setLayout(new MTGridLayout(2,2));
        	
        	pnlImage = new JPanel();
        	pnlImage.setBackground(Color.BLACK);
        	add(pnlImage, new MTGridLayoutConstraint(0, 0, 2, 2));
		}
		
		public void setBackgroundColor(Color color){
			pnlImage.setBackground(color);
			repaint();
		}
	}
	
	/**
	 * Label whose background, foreground and optional border are chosen by one index into three
	 * parallel color maps; by default 0 is white on black and 1 is black on green.
	 */
	class MJLabel extends JLabel {
		
		Color[] backgroundColorMap = {Color.BLACK, Color.GREEN};
		Color[] foregroundColorMap = {Color.WHITE, Color.BLACK};
		Color[] borderColorMap = {Color.BLACK, Color.GRAY};
		
	  private boolean isBold = false;
	  
	  private boolean isBordered = false;
	  private int currentVal = 0;
	  
	  /**
	   * One entry gives one bold centered line; otherwise the first two entries are joined with a
	   * line break and any further entries are ignored. A border appears only if setBordered(true)
	   * is called later, since isBordered is still false here.
	   */
	  MJLabel(String[] lbl)	{
		  	super();
		  	this.setHorizontalAlignment(JLabel.CENTER);
			
		 	String txt = "<html><center><b>";
		 	if (lbl.length==1){
		 		txt+=lbl[0]+"</b></center></html>";
		 	}else{
		 		txt+=lbl[0]+"<br>"+lbl[1]+"</b></center></html>";
		 	}
		 	this.setText(txt);
		 	
		 	this.setOpaque(true);
		 	this.setBackground(backgroundColorMap[currentVal]);
		 	this.setForeground(foregroundColorMap[currentVal]);
		 	if (isBordered)	 	
		 	  this.setBorder(BorderFactory.createLineBorder(borderColorMap[currentVal]));	 	  
		}
		
		
		/**
		 * Centered, non-bold text; when bordered it uses borderColorMap[1], grey by default,
		 * instead of the current index.
		 */
		MJLabel(String lbl, boolean isBold, boolean isBordered) {
			super();
			this.isBold = isBold;
			this.isBordered = isBordered;
	        this.setHorizontalAlignment(JLabel.CENTER);
	 		
	 		String txt="<html><center>"+lbl+"</center></html>";
	 		this.setText(txt);

	 		this.setOpaque(true);

	 		this.setBackground(backgroundColorMap[currentVal]);
	 		this.setForeground(foregroundColorMap[currentVal]);

	 		if (isBordered)	 	
	 		 this.setBorder(BorderFactory.createLineBorder(borderColorMap[1]));
		}
		
		public void setBackgroundColorMap(Color[] map){
		 	backgroundColorMap = map;
		 	this.setBackground(backgroundColorMap[currentVal]);
		 	repaint();
	   }
	   
	   public void setForegroundColorMap(Color[] map){
	 		foregroundColorMap = map;
	 		this.setForeground(foregroundColorMap[currentVal]);
	 		repaint();
	   }
	   
		
		public void setBorderColorMap(Color[] map){
			borderColorMap = map;
			if (isBordered)	 	
			  this.setBorder(BorderFactory.createLineBorder(borderColorMap[currentVal]));	 			
			repaint();
		}
		
		public void setBordered(boolean _isBordered){
			this.isBordered = _isBordered;
			if (isBordered)	 	
				this.setBorder(BorderFactory.createLineBorder(borderColorMap[currentVal]));	 
		}
		
		/**
		 * Equal values return at once. The new index is stored before the range check, and an
		 * index outside any of the three maps leaves the colors unchanged.
		 */
		public void setValue(int newVal){
			if (currentVal==newVal) return;
			
			currentVal = newVal;
			
			if (currentVal<0 || currentVal>=backgroundColorMap.length || currentVal>=foregroundColorMap.length || currentVal>= borderColorMap.length) return;
			
		 	this.setBackground(backgroundColorMap[currentVal]);
		 	this.setForeground(foregroundColorMap[currentVal]);		 	
		 	
		 	if (isBordered)	 	
		 	  this.setBorder(BorderFactory.createLineBorder(borderColorMap[currentVal]));	 	  
		 	
		 	repaint();
		}
		
		public void setText(String[] txt) {
	 		this.setText(txt);
	 		repaint();
	    }
		
		/**
		 * Enables text antialiasing only while the superclass paints, then restores the default.
		 */
		public void paintComponent(Graphics g)
		{
			Graphics2D g2 = (Graphics2D)g;
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			super.paintComponent(g2);		    
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);		    
		}

	}


	/**
	 * Diagram of inputs, DSK stages, outputs and the wires between them.
	 */
	class SignalPath extends JPanel{
		
		int h = super.getHeight();
		int w = super.getWidth();
		
		int lines=205, columns=235;
		
		SignalPath(){			
			
			this.setOpaque(true);
			this.setBackground(new Color(80,80,80));
			this.setLayout(new MTGridLayout(lines, columns));
			
			// The first DSK column follows the inputs: dskPosX = 12 + 30 + 22 = 64.
			int inPosX=12;
			int inPosY=86;
			int inWidth=30;
			int inHeight=12;
			int inGapX=22;
			int inGapY=6;
										
			int dskPosX=inPosX+inWidth+inGapX;
			int dskPosY=inPosY;
			int dskWidth=44;
			int dskHeight=inHeight;
									
			int dskPPosX=dskPosX;
			
			int imgPosX = dskPosX;
			int imgPosY = dskPosY+dskHeight+inGapY;			
			int imgWidth = dskWidth;
			int imgHeight = dskWidth;
			
			int namePosX = dskPosX;
			int nameWidth = 60;
			int nameHeight = 10;
			int nameGapY = 20;
					
			int[] inPosYs = new int[MAX_IN];
			int[] dskPosXs = new int[MAX_DSK];		
			int[] dskPPosXs = new int[MAX_DSK];
			int[] imgPosXs = new int[MAX_DSK];
			int[] namePosXs = new int[MAX_DSK];
			
			int inPairGapY = 0;
			
			// Adds 6 rows before inputs 1 and 3 and 3 rows before inputs 2 and 4, which gives rows
			// 86, 104, 119, 137 and 152.
			for (int i = 0;i<MAX_IN;i++)	{
				if (i==2 || i==4){
					inPairGapY+=inGapY/2;
				}
				if (i==1 || i==3){
					inPairGapY+=inGapY;
				}
					
				inPosYs[i] = inPosY+inHeight*i+inPairGapY;
			}
															
			// DSK columns are 64 and 64 + 44 + 22 = 130. The name labels are centered under them:
			// 64 + 22 - 30 = 56 and 122.
			for (int i = 0;i<MAX_DSK;i++){				
				dskPosXs[i] = (dskPosX)+(dskWidth*i)+(inGapX*i);
				dskPPosXs[i] = dskPosXs[i];
				imgPosXs[i] = dskPosXs[i];
				namePosXs[i] = dskPosXs[i] + dskWidth/2 - nameWidth /2;
			}
			
			
			// The DSK preview row lines up with the last input (152). The image boxes fill the gap
			// from row 104: 152 - 104 - 6 = 42 rows. Names start at 152 + 12 + 20 = 184.
			int dskPPosY = inPosYs[MAX_IN-1];
			imgHeight = inPosYs[MAX_IN-1]-imgPosY-inGapY;
			int namePosY = inPosYs[MAX_IN-1]+ dskHeight + nameGapY;
			
			
			// Outputs sit at column 130 + 44 + 22 = 196. The preview output's bottom aligns with
			// the last input: 152 + 12 - 18 = 146.
			int outPosX = dskPosXs[MAX_DSK-1] + dskWidth + inGapX;						
			int[] outPosYs = new int[MAX_OUT];
			int outWidth = inWidth;
			int outHeight = 18;
			
			outPosYs[0] = inPosY;
			outPosYs[1] = inPosYs[MAX_IN-1]+inHeight-outHeight;			
					
			//add items
			for (int i = 0;i<MAX_IN;i++){				
				lbl_in[i] = new MJLabel(new String[] {LGK3901_0100Interface.IN_LABELS_LGK[i]});
				add(lbl_in[i], new MTGridLayoutConstraint(inPosYs[i],inPosX,inHeight,inWidth));
			}
			
			for (int i = 0;i<MAX_DSK;i++){				
				lbl_dsk[i] = new MJLabel(new String[] {LGK3901_0100Interface.DSK_LABELS[i]});
				lbl_dsk[i].setBackgroundColorMap(new Color[] {Color.GRAY, Color.RED});
				lbl_dsk[i].setForegroundColorMap(new Color[] {Color.WHITE, Color.WHITE});
				lbl_dsk[i].setBorderColorMap(new Color[] {Color.BLACK, Color.BLACK});
				lbl_dsk[i].setBordered(true);
				add(lbl_dsk[i], new MTGridLayoutConstraint(dskPosY,dskPosXs[i],dskHeight,dskWidth));
						
				lbl_dskp[i] = new MJLabel(new String[] {LGK3901_0100Interface.DSK_P_LABELS[i]});
				lbl_dskp[i].setBackgroundColorMap(new Color[] {Color.GRAY, Color.RED});
				lbl_dskp[i].setForegroundColorMap(new Color[] {Color.WHITE, Color.WHITE});
				lbl_dskp[i].setBorderColorMap(new Color[] {Color.BLACK, Color.BLACK});
				lbl_dskp[i].setBordered(true);
				add(lbl_dskp[i], new MTGridLayoutConstraint(dskPPosY,dskPPosXs[i],dskHeight,dskWidth));
				
				img_DSK[i] = new ImagePanel();
				img_DSK[i].setBackgroundColor(this.getBackground());
				add(img_DSK[i], new MTGridLayoutConstraint(imgPosY,imgPosXs[i],imgHeight,imgWidth));
				
				lbl_nameDSK[i] = new MJLabel("&gt;empty&lt;", false, true);
				add(lbl_nameDSK[i], new MTGridLayoutConstraint(namePosY,namePosXs[i],nameHeight,nameWidth));
				lbl_nameDSK[i].setToolTipText("empty");
			}
			
			lbl_out[0] = new MJLabel(new String[] {"Program", "OUT"});
			add(lbl_out[0], new MTGridLayoutConstraint(outPosYs[0],outPosX,outHeight,outWidth));
			
			lbl_out[1] = new MJLabel(new String[] {"Preview", "OUT"});
			add(lbl_out[1], new MTGridLayoutConstraint(outPosYs[1],outPosX,outHeight,outWidth));

			
			// Program-row wires run at row 86 + 6 = 92, starting at columns 42, 108 and 174, each
			// 22 wide. This loop fills MAX_DSK+1 entries.
			int whInOutPosY = inPosY+inHeight/2;
			for (int i = 0;i<MAX_DSK+1;i++){		
				int whInOutPosX;
				if (i==0) {
					whInOutPosX = inPosX+inWidth;
				}else {
					whInOutPosX = dskPosXs[i-1] + dskWidth;
				}
				wh_in_out[i] = new HorizontalLine();
				wh_in_out[i].setValue(1);
				add(wh_in_out[i], new MTGridLayoutConstraint(whInOutPosY,whInOutPosX,1,inGapX));
			}
			
			// Drops start at row 93 and run 77 rows, so they reach 93 + 77 = 170, the bottom bus
			// row. The last drop is 12 rows shorter, 65 rows, so it stops at row 158, the middle
			// of the DSK preview row. Drop columns are 64 + 44 + 11 = 119 and 185.
			int wvDskOutPosY = whInOutPosY+1;
			int wvDskOutHeight = (dskPPosY+dskHeight+inGapY) - wvDskOutPosY;
			int wvDskOutLastHeight = wvDskOutHeight - dskHeight/2 - inGapY;
			int[] wvDskOutPosX = new int[MAX_DSK];
			
			for (int i = 0;i<MAX_DSK;i++){				
				wvDskOutPosX[i] = dskPosXs[i] + dskWidth + inGapX/2;
				wv_dsk_out[i] = new VerticalLine();
				if (i==MAX_DSK-1){ //last one
					add(wv_dsk_out[i], new MTGridLayoutConstraint(wvDskOutPosY,wvDskOutPosX[i],wvDskOutLastHeight,1));
				} else{
					add(wv_dsk_out[i], new MTGridLayoutConstraint(wvDskOutPosY,wvDskOutPosX[i],wvDskOutHeight,1));
				}
			} 
			
			// Continues the last DSK's column below the preview row: from row 158, 13 rows, down
			// to row 170 where the bottom bus runs.
			wv_dsk_out_e = new VerticalLine();
			add(wv_dsk_out_e, new MTGridLayoutConstraint(dskPPosY+dskHeight/2,wvDskOutPosX[MAX_DSK-1],dskHeight/2+inGapY+1,1));
			
			// The bottom bus sits at row 170. Each segment spans the 66 columns between
			// neighbouring drops, 185 - 119.
			int whDskOutPosY = wvDskOutPosY + wvDskOutHeight;
			int wvDskOutWidth = wvDskOutPosX[1] - wvDskOutPosX[0];
			for (int i = 0;i<MAX_DSK-1;i++){	
				wh_dsk_out[i] = new HorizontalLine();
				add(wh_dsk_out[i], new MTGridLayoutConstraint(whDskOutPosY,wvDskOutPosX[i],1,wvDskOutWidth));
			} 
		
			
			// Fill/key stubs run at the middles of inputs 1 to 4 (rows 110, 125, 143, 158), from
			// column 42, 11 columns wide.
			int whFill1PosY = inPosYs[1]+inHeight/2;
			int whKey1PosY = inPosYs[2]+inHeight/2;
			int whFill2PosY = inPosYs[3]+inHeight/2;
			int whKey2PosY = inPosYs[4]+inHeight/2;	
			
			int whFillKeyPosX = inPosX+inWidth;
			int whFillKeyWidth = inGapX/2;			
			
			wh_Fill1 = new HorizontalLine();
			wh_Key1 = new HorizontalLine();
			wh_Fill2 = new HorizontalLine();
			wh_Key2 = new HorizontalLine();
								
			add(wh_Fill1, new MTGridLayoutConstraint(whFill1PosY,whFillKeyPosX,1,whFillKeyWidth));
			add(wh_Key1, new MTGridLayoutConstraint(whKey1PosY,whFillKeyPosX,1,whFillKeyWidth));
			add(wh_Fill2, new MTGridLayoutConstraint(whFill2PosY,whFillKeyPosX,1,whFillKeyWidth));
			add(wh_Key2, new MTGridLayoutConstraint(whKey2PosY,whFillKeyPosX,1,whFillKeyWidth));
			
			// Continues from column 54 along the Key2 row to column 64, where the first DSK
			// preview label starts.
			wh_FillsKeys_DSK1p = new HorizontalLine();
			add(wh_FillsKeys_DSK1p, new MTGridLayoutConstraint(whKey2PosY,whFillKeyPosX+whFillKeyWidth+1,1,whFillKeyWidth));
		
			wv_Pgm_Fill1 = new VerticalLine();
			wv_Fill1_Key1 = new VerticalLine();
			wv_Key1_Fill2 = new VerticalLine();
			wv_Fill2_Key2 = new VerticalLine();
			
			// Four stacked segments at column 53 join the program row (92) to rows 110, 125, 143
			// and 158; each starts one row below the row it leaves.
			add(wv_Pgm_Fill1, new MTGridLayoutConstraint(whInOutPosY+1,whFillKeyPosX+whFillKeyWidth,whFill1PosY-whInOutPosY,1));
			add(wv_Fill1_Key1, new MTGridLayoutConstraint(whFill1PosY+1,whFillKeyPosX+whFillKeyWidth,whKey1PosY-whFill1PosY,1));
			add(wv_Key1_Fill2, new MTGridLayoutConstraint(whKey1PosY+1,whFillKeyPosX+whFillKeyWidth,whFill2PosY-whKey1PosY,1));
			add(wv_Fill2_Key2, new MTGridLayoutConstraint(whFill2PosY+1,whFillKeyPosX+whFillKeyWidth,whKey2PosY-whFill2PosY,1));
			
			
			// Carries the shared vertical from the Key2 row (159) down to the bottom bus at row
			// 170; the bus then runs 66 columns from column 53 and meets the bottom-bus segments
			// that start at column 119.
			wv_Key2_out = new VerticalLine();
			add(wv_Key2_out, new MTGridLayoutConstraint(whKey2PosY+1,whFillKeyPosX+whFillKeyWidth,whDskOutPosY-whKey2PosY,1));
			
			vh_FillsKeys_out = new HorizontalLine();
			add(vh_FillsKeys_out, new MTGridLayoutConstraint(whDskOutPosY,whFillKeyPosX+whFillKeyWidth,1,wvDskOutWidth));
			
			//DSK keys and fill preview
			for (int i = 0;i<MAX_DSK-1;i++){	
				wh_DskLRp[i] = new HorizontalLine();
				add(wh_DskLRp[i], new MTGridLayoutConstraint(whKey2PosY,dskPosXs[i]+dskWidth,1,inGapX));
			} 
			
			//last DSK preview
			wh_Dsk5p_Prev1 = new HorizontalLine();
			add(wh_Dsk5p_Prev1, new MTGridLayoutConstraint(whKey2PosY,dskPosXs[MAX_DSK-1]+dskWidth,1,inGapX/2));
			wh_Dsk5p_Prev2 = new HorizontalLine();
			add(wh_Dsk5p_Prev2, new MTGridLayoutConstraint(whKey2PosY,dskPosXs[MAX_DSK-1]+dskWidth+inGapX/2-1,1,inGapX/2+1));
			
			
			// The thumbnail panel is placed from the right edge: column 235 - 126 = 109, 66 rows
			// tall and 110 columns wide.
			ThumbnailPanel thPnl = new ThumbnailPanel();
        	add(thPnl, new MTGridLayoutConstraint(4, columns - 126,66,110));
			
    		repaint();

		}
	}
	
	/*
		  Class that extend the JDialog as we need a 
		  "close" behavior which is not the default one.
	 */
	 class SynopsisPanelDialog extends JDialog
	 {
	 	private static final long serialVersionUID = 310;

	 	/**
	 	 * The owner is the frame that holds c, and the orientation comes from c, or from this
	 	 * dialog's root pane when c is null. DO_NOTHING_ON_CLOSE leaves closing to the
	 	 * windowClosing handler, so it can run cleanup.
	 	 */
	 	public SynopsisPanelDialog(
	 		final Component c,	
	        final String title,
	        final boolean modal, final JPanel pnl) {
	        super(JOptionPane.getFrameForComponent(c),
	              title,
	              modal);
	        final Container contentPane = this.getContentPane();
	        contentPane.setLayout(new BorderLayout());
	        contentPane.add(pnl, BorderLayout.CENTER);
	        this.applyComponentOrientation(((c==null) ? getRootPane() : c).getComponentOrientation());
	        
	 		setLocationRelativeTo(c);
	       	 setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
	       	 addWindowListener(new WindowAdapter() {
	       	   public void windowClosing(WindowEvent evt) {
	       	     formWindowClosed();
	       	   }
	       	 });
	    }
	 	
	    /**
	     * Hides and disposes the dialog stored by showDialog, which is this one when it was opened
	     * there, then releases the panel's resources through cleanup.
	     */
	    void formWindowClosed() {
	    	if (synopsisDialog != null) {
			    synopsisDialog.setVisible(false);
			    synopsisDialog.dispose();
			  
		    }
	    	cleanup();

	    }
	}

}
