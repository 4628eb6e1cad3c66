/*
 * Draws a live signal-path diagram for one device: five inputs, five keyer stages each with a
 * label on the program row and one on the preview row, stores feeding those stages, Program and
 * Preview outputs, and a thumbnail view with a Program/Preview toggle. The constructor that takes
 * a parent builds the drawing through SignalPath, then registers a GenericProxyProcessor per
 * watched key in the parent's cloned-bean map. Each arriving value reaches
 * ProxyProcessorImpl.newVal, which caches it in the fields below and recolours labels and wire
 * segments. Wires are HorizontalLine and VerticalLine components whose value indexes a colour map,
 * so a route is redrawn by blacking out every preview wire and lighting the chosen ones.
 * removeConfigPanel and closing the dialog opened by showDialog both end in cleanup.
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

/**
 * CUT_MODE and FADE_MODE are key-name arrays from LGK3901_0100Interface, which newVal also reads
 * unqualified through this implements clause.
 */
public class LGK3901_100_SignalPath extends MTGenericPanel implements LGK3901_0100Interface {

	private static final long  serialVersionUID = -5158596946258631746L;


private static final String FRAME_TITLE = "Signal path";


private static Logger log= Logger.getLogger(LGK3901_100_SignalPath.class);


/**
 * These counts size every array declared below. They must stay above those declarations because
 * instance initializers run in textual order, and a later position would leave them 0 when the
 * arrays are created. setupProxyProcessors and newVal still hard-code five keys, so changing a
 * count alone does not change what is watched.
 */
private int MAX_IN=5;

private int MAX_DSK=5;

/**
 * Index 0 is the Program OUT label and index 1 the Preview OUT label.
 */
private int MAX_OUT=2;

/**
 * Shared by every wire's paint, so all segments are drawn two units wide.
 */
private static final BasicStroke wideStroke = new BasicStroke(2.0f);

/**
 * Receives one notice when this panel is cleaned up. cleanup clears the reference afterwards, so
 * each registration is told at most once.
 */
public interface SignalPathListener{
    void signalPathWindowClosed(LGK3901_100_SignalPath sp);
    
}

public void setSignalPathListener(SignalPathListener listener) {
    this.listener = listener;
}

/**
 * Both start at -1, so the first value received always counts as a change and triggers a redraw.
 */
int  previewOutput=-1;
int previewInput=-1;
/**
 * Arrives whole with dStoreKeyerCfg. Entries 0 to 2 give the stage column, 0 to 4, that stores 0
 * to 2 feed. Preview-output drawing returns early while this is null.
 */
int[] storeKeyerCfg;
/**
 * All entries are -1 until a value arrives. updateDSK matches no branch for -1, so a stage with
 * only one of its two modes known is shown as off.
 */
int[] modeCutDSK={-1,-1,-1,-1,-1};
int[] modeFadeDSK={-1,-1,-1,-1,-1};
int[] inStatus={-1,-1,-1,-1,-1};
/**
 * Derived 0/1 states last pushed to lbl_dsk and lbl_dskp. The -1 start forces the first derived
 * state to be applied.
 */
int[] stateDSK={-1,-1,-1,-1,-1};
int[] stateDSKp={-1,-1,-1,-1,-1};




/**
 * Set through setSignalPathListener and consumed by cleanup.
 */
private SignalPathListener listener;
/**
 * Becomes the dialog title. The parent-taking constructor appends the node name and slot.
 */
private String title=FRAME_TITLE;
private SynopsisPanelDialog synopsisDialog;
/**
 * Supplies the proxy and the cloned-bean map. Only the two-argument constructor sets it, and the
 * proxy setup, getList and toggle selection read it.
 */
MTGenericPanel parent;

private ProxyProcessorImpl ppImpl;

/**
 * Created inside ThumbnailPanel. It stays null when that panel returns early, and cleanup checks
 * for that.
 */
private ToggleGroup tglSwitch;
/**
 * Input labels are recoloured by the IN_STATUS values. Stage labels are recoloured by
 * updateDSKStatus, and name labels by the IMAGE_NAME values.
 */
MJLabel[] lbl_in= new MJLabel[MAX_IN];
MJLabel[] lbl_dsk= new MJLabel[MAX_DSK];
MJLabel[] lbl_dskp= new MJLabel[MAX_DSK];
MJLabel[] lbl_store_fill= new MJLabel[MAX_DSK];
MJLabel[] lbl_store_key= new MJLabel[MAX_DSK];
MJLabel[] lbl_out= new MJLabel[MAX_OUT];
MJLabel[] lbl_nameDSK=new MJLabel[MAX_DSK];
ImagePanel[] img_DSK=new ImagePanel[MAX_DSK];

/**
 * Top program bus pieces. SignalPath sets indexes 0 to MAX_DSK green once, and no other method
 * touches them, so this bus is never dimmed.
 */
HorizontalLine[] wh_in_out= new HorizontalLine[MAX_DSK+2];
/**
 * Short stubs leaving the rows of inputs 1 to 4 toward the vertical chain; assigned in SignalPath.
 */
HorizontalLine wh_Fill1;
HorizontalLine wh_Key1;
HorizontalLine wh_Fill2;
HorizontalLine wh_Key2;
/**
 * Preview-row stub between the vertical chain and the first stage's preview label.
 */
HorizontalLine wh_FillsKeys_DSK1p;
/**
 * Preview-row links between adjacent stage preview labels, one per gap, hence MAX_DSK-1.
 */
HorizontalLine[] wh_DskLRp=new HorizontalLine[MAX_DSK-1];
/**
 * Two pieces of the preview row after the last stage. Prev2 reaches the Preview OUT label and is
 * lit by every preview-output case. Prev1 is lit only on the program route.
 */
HorizontalLine wh_Dsk5p_Prev1;
HorizontalLine wh_Dsk5p_Prev2;
/**
 * Vertical chain from the program row down through the Fill1, Key1, Fill2 and Key2 rows. These
 * first instances are replaced in SignalPath before anything is placed.
 */
VerticalLine wv_Pgm_Fill1=new VerticalLine();
VerticalLine wv_Fill1_Key1=new VerticalLine();
VerticalLine wv_Key1_Fill2=new VerticalLine();
VerticalLine wv_Fill2_Key2=new VerticalLine();
/**
 * Each stage column has three stacked segments: top from the program bus to the store fill stub,
 * mid between the fill and key stubs, and bottom from the key stub downward.
 */
VerticalLine[] wv_dsk_out_top=new VerticalLine[MAX_DSK];
VerticalLine[] wv_dsk_out_mid=new VerticalLine[MAX_DSK];
VerticalLine[] wv_dsk_out_bot=new VerticalLine[MAX_DSK];
/**
 * Short drop under the last column that links the preview row to the lower bus.
 */
VerticalLine wv_dsk_out_e;
/**
 * Lower bus pieces from column i to column i+1. Lighting indexes k upward carries a route from
 * column k to the last column.
 */
HorizontalLine[] wh_dsk_out=new HorizontalLine[MAX_DSK-1];
/**
 * Drop from the Key2 row to the lower bus, on the chain's column.
 */
VerticalLine wv_Key2_out;
/**
 * Lower bus piece from the vertical chain to the first stage column.
 */
HorizontalLine vh_FillsKeys_out;
/**
 * Store fill and key stubs beside each stage. Their colour maps have a third entry equal to the
 * panel background, so value 2 hides an unused stub.
 */
HorizontalLine[] wh_store_fill= new HorizontalLine[MAX_DSK];
HorizontalLine[] wh_store_key= new HorizontalLine[MAX_DSK];
//---------------------------------------------------------------------------------
//--- 
//---------------------------------------------------------------------------------
public LGK3901_100_SignalPath(DirectoryNode dn, MTGenericPanel myparent)
{
    parent=myparent;
    // Any failure while reading the node, for example a null dn, is logged and the plain title
    // kept, so the panel is still built.
    try {
        this.title = FRAME_TITLE + " for " + dn.name;
        if (dn.slot != null) {
            this.title += " [ slot: " +dn.slot + " ]";
        }
    } catch (Exception e) {
        log.error("LGK_SignalPath - ",e);
    }
       
    // Needs parent to be assigned first, because setupProxyProcessors reads it.
    initComponents2();
}
//---------------------------------------------------------------------------------
//--- 
//---------------------------------------------------------------------------------
public LGK3901_100_SignalPath(DirectoryNode dn)
{
    // This constructor sets neither parent nor any component. initComponents only logs, so no
    // drawing or subscription is made, and getList falls back to components.
    initComponents();
}
//---------------------------------------------------------------------------------
//--- 
//---------------------------------------------------------------------------------
protected void initComponents(){
	log.warn("LGK_SignalPath - initComponents");
} 

//---------------------------------------------------------------------------------
//--- 
//---------------------------------------------------------------------------------
protected void initComponents2(){
	log.warn("LGK_SignalPath - initComponents2");
    try {
        // 880 by 410 is twice SignalPath's 440 by 205 grid in each direction.
        this.setSize(880, 410);
        this.setLayout(new MTGridLayout(1, 1));
        // The diagram is built before any proxy processor exists, so the labels and wires newVal
        // touches are in place when values start arriving.
        SignalPath sp = new SignalPath();
        this.add(sp,new MTGridLayoutConstraint(0, 0, 1, 1));
        this.ppImpl=new ProxyProcessorImpl();
        // An exception here is logged and leaves the panel only partly set up.
        setupProxyProcessors();
    } catch (Exception e) {
        log.error("LGK_SignalPath.initComponents2 -",e);
    }
} 
//---------------------------------------------------------------------------------
//--- 
//---------------------------------------------------------------------------------
@Override
public void removeConfigPanel() {
	// Runs the superclass teardown and then cleanup, so the listener hears of the closing even
	// when no dialog was shown.
	super.removeConfigPanel();
	cleanup();
}
//------------------------------------------------------------
//--- SIGNAL PATH DIALOG
//---------------------------------------------------------------------------------
//--- 
//---------------------------------------------------------------------------------
public void showDialog(Component parent)
{
	// Non-modal, so the call returns at once. Each call creates a new dialog and overwrites
	// synopsisDialog.
	synopsisDialog= new SynopsisPanelDialog(parent,title, false, this);
        synopsisDialog.pack();
	synopsisDialog.setVisible(true);
}
//---------------------------------------------------------------------------------
//--- 
//---------------------------------------------------------------------------------
class SynopsisPanelDialog extends javax.swing.JDialog  {
	private static final long serialVersionUID = 310L;

	public SynopsisPanelDialog(java.awt.Component c, String title, boolean modal, JPanel pnl){
            
		// The owner is the frame that holds c, as found by JOptionPane.getFrameForComponent.
		super(JOptionPane.getFrameForComponent(c),title,modal);
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(pnl, BorderLayout.CENTER);
		// Takes its orientation from c, or from its own root pane when c is null.
		applyComponentOrientation((c == null ? getRootPane() : c).getComponentOrientation());
		
		setLocationRelativeTo(c);
		// The window listener below handles closing instead of the default action, so hiding,
		// disposal and cleanup happen together.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener( new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				formWindowClosed();  
			}	
		});
	}
	//---------------------------------------------------------------------------------
	//--- 
	//---------------------------------------------------------------------------------
	void formWindowClosed(){
	    // Acts on the outer field, which is the dialog most recently created by showDialog.
	    if(synopsisDialog!=null){
	    	synopsisDialog.setVisible(false);
	    	synopsisDialog.dispose();
	    }
	    
   		// remove all potential bean threads.
   		cleanup();
			
	}
}
//---------------------------------------------------------------------------------
//--- CLEANUP
//---------------------------------------------------------------------------------
//--- 
//---------------------------------------------------------------------------------
private void cleanup(){
	
    // The listener is notified and then cleared, so a second cleanup (dialog close followed by
    // removeConfigPanel) does not notify it again.
    if(listener!=null) {
        listener.signalPathWindowClosed(this);
        listener=null;
    }
    // Dropping the reference makes later startPlayer, stopPlayer and URL updates do nothing.
    if(thPlayer != null){
	    thPlayer.cleanUp();
	    thPlayer=null;
	}
    
    if(tglSwitch != null){
        // Passes null as the selection listener and then kills the toggle. tglSwitch itself keeps
        // its reference.
        tglSwitch.addSelectionListener(null);
        tglSwitch.killIt();
    }
}


// setup listeners to all possible Properties that this
// frame is interested in.
//---------------------------------------------------------------------------------
//--- 
//---------------------------------------------------------------------------------
private void setupProxyProcessors(){

	// Every key below goes through the same four steps: create a processor bound to the shared
	// ppImpl, store it in the parent's cloned-bean map under the key, give it the parent's proxy,
	// and call processUpdate with the key.
	String[] CUT_MODE=LGK3901_0100Interface.CUT_MODE;
	String[] FADE_MODE=LGK3901_0100Interface.FADE_MODE;
	// An alias of IMAGE_NAME, so the map key and the processor key are the same strings.
	String[] MY_IMAGE_NAME=IMAGE_NAME;
	// These three key strings must match the literals newVal compares against, and vThumb_Source
	// must match the one select sends.
	String   MY_RTSP_URL="rtspURL_Thumb";
	String   MY_THUMBNAIL="vThumb_M";
	String   MY_THUMBNAIL_SOURCE="vThumb_Source";
	GenericProxyProcessor pp;


	// dPreviewInput
	pp = new GenericProxyProcessor("dPreviewInput", ppImpl);
	parent.getBeansCloned().put("dPreviewInput", pp);
	pp.setProxy(parent.getProxy());
	// processUpdate is called as soon as the processor is registered, not only when a later change
	// arrives.
	pp.processUpdate(("dPreviewInput"));
	
	// dPreviewOutput
	pp = new GenericProxyProcessor("dPreviewOutput", ppImpl);
	parent.getBeansCloned().put("dPreviewOutput", pp);
	pp.setProxy(parent.getProxy());
	pp.processUpdate(("dPreviewOutput"));


	// dStoreKeyerCfg
	pp = new GenericProxyProcessor("dStoreKeyerCfg", ppImpl);
	parent.getBeansCloned().put("dStoreKeyerCfg", pp);
	pp.setProxy(parent.getProxy());
	pp.processUpdate(("dStoreKeyerCfg"));


	// CUT_MODE and FADE_MODE for each DSK
	for(int i=0;i<5;i++){
		// cut
		pp = new GenericProxyProcessor(CUT_MODE[i], ppImpl);
		// One cut and one fade key per stage. CUT_MODE and FADE_MODE must each hold at least five
		// names.
		parent.getBeansCloned().put(CUT_MODE[i], pp);
		pp.setProxy(parent.getProxy());
		pp.processUpdate((CUT_MODE[i]));
		// fade
		pp = new GenericProxyProcessor(FADE_MODE[i], ppImpl);
		parent.getBeansCloned().put(FADE_MODE[i], pp);
		pp.setProxy(parent.getProxy());
		pp.processUpdate((FADE_MODE[i]));
	}
	//IN_STATUS
	pp = new GenericProxyProcessor(IN_STATUS[0], ppImpl);
	// Input status keys 0 to 4, one per input label.
	parent.getBeansCloned().put(IN_STATUS[0], pp);
	pp.setProxy(parent.getProxy());
	pp.processUpdate((IN_STATUS[0]));
	pp = new GenericProxyProcessor(IN_STATUS[1], ppImpl);
	parent.getBeansCloned().put(IN_STATUS[1], pp);
	pp.setProxy(parent.getProxy());
	pp.processUpdate((IN_STATUS[1]));
	pp = new GenericProxyProcessor(IN_STATUS[2], ppImpl);
	parent.getBeansCloned().put(IN_STATUS[2], pp);
	pp.setProxy(parent.getProxy());
	pp.processUpdate((IN_STATUS[2]));
	pp = new GenericProxyProcessor(IN_STATUS[3], ppImpl);
	parent.getBeansCloned().put(IN_STATUS[3], pp);
	pp.setProxy(parent.getProxy());
	pp.processUpdate((IN_STATUS[3]));
	pp = new GenericProxyProcessor(IN_STATUS[4], ppImpl);
	parent.getBeansCloned().put(IN_STATUS[4], pp);
	pp.setProxy(parent.getProxy());
	pp.processUpdate((IN_STATUS[4]));
	
	//IMAGE_NAME
	for(int i=0;i<5;i++){
		// The processor is built with IMAGE_NAME[i] and stored under the same string through its
		// alias.
		pp = new GenericProxyProcessor(IMAGE_NAME[i], ppImpl);
		parent.getBeansCloned().put(MY_IMAGE_NAME[i], pp);
		pp.setProxy(parent.getProxy());
		pp.processUpdate((IMAGE_NAME[i]));
	}
	
	//RTSP_URL
	pp = new GenericProxyProcessor(MY_RTSP_URL, ppImpl);
	// Stream address for the thumbnail player.
	parent.getBeansCloned().put(MY_RTSP_URL, pp);
	pp.setProxy(parent.getProxy());
	pp.processUpdate((MY_RTSP_URL));
	
	//THUMBNAIL
	pp = new GenericProxyProcessor(MY_THUMBNAIL, ppImpl);
	// On/off flag for the thumbnail stream, acted on in processVideo.
	parent.getBeansCloned().put(MY_THUMBNAIL, pp);
	pp.setProxy(parent.getProxy());
	pp.processUpdate((MY_THUMBNAIL));
	
	/*Display/Switch target Program/Preview*/
	pp_thumb_source = new GenericProxyProcessor(MY_THUMBNAIL_SOURCE, ppImpl);
	// This processor is kept in a field as well as in the map.
	parent.getBeansCloned().put(MY_THUMBNAIL_SOURCE, pp_thumb_source);
	pp_thumb_source.setProxy(parent.getProxy());
	pp_thumb_source.processUpdate(MY_THUMBNAIL_SOURCE);
}

/********* PROXY PROCESSORS  START *****************/
class ProxyProcessorImpl implements ProxyProcessorListener{


	/**
	 * Info messages are ignored; only newVal drives the display.
	 */
	public void newInfo(String key, Object val) {
		// dont process info messages... not interesting here.
	}

	// notification of a newVal from the Proxy
	public void newVal(String key, Object val) {
    	
			// Keys are compared in a fixed chain, and a key that matches none is ignored. Values
			// for the integer keys are cast directly, so the proxy must send Integer objects for
			// them.
			if(key!=null) {
				if(key.equals("dPreviewInput")){
					int v=(Integer) val;
					// Only a changed value redraws. Because previewInput starts at -1, the first
					// value always redraws.
					if(previewInput!=v){
						previewInput=v;
						updatePreviewInput();
					}
				} 
				else
					if(key.equals("dPreviewOutput")){
						int v=(Integer) val;
						// Same change test as the input, but it redraws through
						// updatePreviewOuput.
						if(previewOutput!=v){
							previewOutput=v;
							updatePreviewOuput();
						}
					}					
					else if(key.equals("dStoreKeyerCfg")){
						// The array is taken as delivered and always redraws, even if unchanged,
						// because the store positions decide which stubs are shown.
						storeKeyerCfg=(int[]) val;
						updatePreviewOuput();
					}					
					else if(key.equals(CUT_MODE[0])){
						int v=(Integer) val;
						// A change in either mode of a stage re-derives both of that stage's
						// states in updateDSK.
						if(modeCutDSK[0]!=v){
							modeCutDSK[0]=v;
							updateDSK(0);
						}
					}
					else if(key.equals(CUT_MODE[1])){
						int v=(Integer) val;
						if(modeCutDSK[1]!=v){
							modeCutDSK[1]=v;
							updateDSK(1);
						}
					}
					else if(key.equals(CUT_MODE[2])){
						int v=(Integer) val;
						if(modeCutDSK[2]!=v){
							modeCutDSK[2]=v;
							updateDSK(2);
						}
					}
					else if(key.equals(CUT_MODE[3])){
						int v=(Integer) val;
						if(modeCutDSK[3]!=v){
							modeCutDSK[3]=v;
							updateDSK(3);
						}
					}
					else if(key.equals(CUT_MODE[4])){
						int v=(Integer) val;
						if(modeCutDSK[4]!=v){
							modeCutDSK[4]=v;
							updateDSK(4);
						}
					}
					else if(key.equals(FADE_MODE[0])){
						// Fade modes feed the same per-stage derivation as the cut modes above.
						int v=(Integer) val;
						if(modeFadeDSK[0]!=v){
							modeFadeDSK[0]=v;
							updateDSK(0);
						}
					}
					else if(key.equals(FADE_MODE[1])){
						int v=(Integer) val;
						if(modeFadeDSK[1]!=v){
							modeFadeDSK[1]=v;
							updateDSK(1);
						}
					}
					else if(key.equals(FADE_MODE[2])){
						int v=(Integer) val;
						if(modeFadeDSK[2]!=v){
							modeFadeDSK[2]=v;
							updateDSK(2);
						}
					}
					else if(key.equals(FADE_MODE[3])){
						int v=(Integer) val;
						if(modeFadeDSK[3]!=v){
							modeFadeDSK[3]=v;
							updateDSK(3);
						}
					}
					else if(key.equals(FADE_MODE[4])){
						int v=(Integer) val;
						if(modeFadeDSK[4]!=v){
							modeFadeDSK[4]=v;
							updateDSK(4);
						}
					}
					else if(key.equals(IN_STATUS[0])){
						int v=(Integer) val;
						if(inStatus[0]!=v){
							inStatus[0]=v;
							// With MJLabel's default maps, 0 gives a black label with white text
							// and 1 a green label with black text.
							lbl_in[0].setValue(v);
						}
					}
					else if(key.equals(IN_STATUS[1])){
						int v=(Integer) val;
						if(inStatus[1]!=v){
							inStatus[1]=v;
							lbl_in[1].setValue(v);
						}
					}
					else if(key.equals(IN_STATUS[2])){
						int v=(Integer) val;
						if(inStatus[2]!=v){
							inStatus[2]=v;
							lbl_in[2].setValue(v);
						}
					}
					else if(key.equals(IN_STATUS[3])){
						int v=(Integer) val;
						if(inStatus[3]!=v){
							inStatus[3]=v;
							lbl_in[3].setValue(v);
						}
					}
					else if(key.equals(IN_STATUS[4])){
						int v=(Integer) val;
						if(inStatus[4]!=v){
							inStatus[4]=v;
							lbl_in[4].setValue(v);
						}
					}
					else if(key.equals(IMAGE_NAME[0])){
						// A non-String value leaves the previous name and tooltip in place.
						if(val instanceof String){
							String s=val.toString();
							lbl_nameDSK[0].setText(s);
							lbl_nameDSK[0].setToolTipText(s);
						}
					}
					else if(key.equals(IMAGE_NAME[1])){
						if(val instanceof String){
							String s=val.toString();
							lbl_nameDSK[1].setText(s);
							lbl_nameDSK[1].setToolTipText(s);
						}
					}
					else if(key.equals(IMAGE_NAME[2])){
						if(val instanceof String){
							String s=val.toString();
							lbl_nameDSK[2].setText(s);
							lbl_nameDSK[2].setToolTipText(s);
						}
					}
					else if(key.equals(IMAGE_NAME[3])){
						if(val instanceof String){
							String s=val.toString();
							lbl_nameDSK[3].setText(s);
							lbl_nameDSK[3].setToolTipText(s);
						}
					}
					else if(key.equals(IMAGE_NAME[4])){
						if(val instanceof String){
							String s=val.toString();
							lbl_nameDSK[4].setText(s);
							lbl_nameDSK[4].setToolTipText(s);
						}
					}
					else if(key.equals("rtspURL_Thumb")){
						// URL values arriving before the player exists, or after cleanup, are
						// dropped.
						if(thPlayer != null){
							   thPlayer.setURL((String)val);
							}
						
					}					
					else if(key.equals("vThumb_M")){
						int m = ((Integer)val).intValue();
						// Only a change of the flag reaches processVideo.
						if(streamEnableVal != m){
							streamEnableVal = m;
							processVideo();
						}
					}	
					else if(key.equals("vThumb_Source")){
						// Pushes the index into the toggle. Its order follows the names given in
						// ThumbnailPanel: 0 is Program and 1 is Preview.
						int sel=((Integer) val).intValue();
						tglSwitch.updateValue(new int[]{sel});						

					}
					
			}
	}

}

 // UTILS
 // get the list to init properties by
    protected List getList(){
     // With a parent the parent's list is used; without one, as after the one-argument
     // constructor, this panel's own components.
     if(parent!=null)
         return parent.getComponentsList();
     else
         return components;
 }



/**
 * Created by ThumbnailPanel and released in cleanup.
 */
private ThumbnailPlayer thPlayer;
/**
 * Makes startPlayer call start only once, until stopPlayer resets the flag.
 */
private boolean mediaPlayerStarted = false;
/**
 * Holds -1 until vThumb_M arrives, and processVideo does nothing in that state.
 */
private int streamEnableVal = -1;

/* Stop the Thumbnail player*/
private void stopPlayer(){

	if(thPlayer != null ){
	    thPlayer.stop();
		mediaPlayerStarted = false;
	}
}

/* Start the Thumbnail player*/
private void startPlayer(){
	
	// Both the flag and a live player are needed, so a repeated 1 or a start after cleanup is
	// skipped.
	if(mediaPlayerStarted== false && thPlayer != null){
		mediaPlayerStarted = true;
		thPlayer.start();
	}

}

  
/* Process Thumbnail ON/OFF  flag */
private void processVideo(){
	// 0 stops the player and 1 starts it. Any other value, including the initial -1, leaves it as
	// it was.
	if(streamEnableVal != -1){
		if(streamEnableVal==0){
			stopPlayer();
		}
		else if(streamEnableVal==1){
			startPlayer();
		}
	}
}
  
/*Display/Switch target Program/Preview*/
GenericProxyProcessor pp_thumb_source=null;

/**Update the status of DSK[i]*/
private void updateDSK(int idx){
	// The two modes select a state pair. Cut 0 with fade 0 turns both labels off. Cut 0 with fade
	// 1, or cut 1 with fade 0, turns on only the preview-row label. Cut 2 with fade 2 turns both
	// on. Cut 2 with fade 3, or cut 3 with fade 2, turns on only the program-row label. Any other
	// pair, including a -1 not yet received, leaves both at 0. For example, cut 2 and fade 3 give
	// stateDSK 1 and stateDSKp 0.
	int newStateDSK=0;
	int newStateDSKp=0;
	boolean changed=false;
	
	if(modeCutDSK[idx]==0 && modeFadeDSK[idx]==0){
		newStateDSK=0;
		newStateDSKp=0;
	}
	else if(modeCutDSK[idx]==0 && modeFadeDSK[idx]==1){
		newStateDSK=0;
		newStateDSKp=1;
	}
	else if(modeCutDSK[idx]==1 && modeFadeDSK[idx]==0){
		newStateDSK=0;
		newStateDSKp=1;
	}
	else if(modeCutDSK[idx]==2 && modeFadeDSK[idx]==2){
		newStateDSK=1;
		newStateDSKp=1;
	}
	else if(modeCutDSK[idx]==2 && modeFadeDSK[idx]==3){
		newStateDSK=1;
		newStateDSKp=0;
	}
	else if(modeCutDSK[idx]==3 && modeFadeDSK[idx]==2){
		newStateDSK=1;
		newStateDSKp=0;
	}
	// The labels are touched only if at least one of the two states changed.
	if (newStateDSK!=stateDSK[idx]){
		stateDSK[idx]=newStateDSK;
		changed=true;
	}
	if (newStateDSKp!=stateDSKp[idx]){
		stateDSKp[idx]=newStateDSKp;
		changed=true;
	}
	if (changed){
		updateDSKStatus(idx);
	}
}


/** Updated the DSK labels**/
private void updateDSKStatus(int idx){
	// Pushes both states for the stage. On the grey/red maps set in SignalPath, 1 shows red. An
	// index outside 0 to 4 updates nothing.
	switch(idx){
		case 0 :
			lbl_dsk[0].setValue(stateDSK[0]);
			lbl_dskp[0].setValue(stateDSKp[0]);
	        break;
		case 1 :
			lbl_dsk[1].setValue(stateDSK[1]);
			lbl_dskp[1].setValue(stateDSKp[1]);
	        break;
		case 2 :
			lbl_dsk[2].setValue(stateDSK[2]);
			lbl_dskp[2].setValue(stateDSKp[2]);
	        break;
		case 3 :
			lbl_dsk[3].setValue(stateDSK[3]);
			lbl_dskp[3].setValue(stateDSKp[3]);
	        break;
		case 4 :
			lbl_dsk[4].setValue(stateDSK[4]);
			lbl_dskp[4].setValue(stateDSKp[4]);
	        break;
	
	}
	
}

/**Update preview input, only when the preview output shows the program*/
private void updatePreviewInput(){

	// While the preview output is anything other than 0, updatePreviewOuput owns the preview
	// wiring, so an input change is cached but not drawn. This includes the -1 held before the
	// first output value.
	if (previewOutput!=0) return;
	
	// Starts from a blank state, so the wires lit below form the whole route.
	disableAllPrevWires();

	//DSKs are transparent
	wh_FillsKeys_DSK1p.setValue(1);
	// Together with the stub above, this lights the preview row from the chain through every stage
	// to Preview OUT.
	for(int i=0;i<wh_DskLRp.length;i++){
		wh_DskLRp[i].setValue(1);
	}
	wh_Dsk5p_Prev1.setValue(1);
	wh_Dsk5p_Prev2.setValue(1);
	
	// Input 0 adds the whole vertical chain from the program row down to the Key2 row. Input 1
	// adds only the Fill2 stub and the Fill2-to-Key2 segment. Any other value leaves just the
	// preview row lit.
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
		default:
			break;
	}
}

/**Update Preview output*/
private void updatePreviewOuput(){
	// Nothing is drawn until dStoreKeyerCfg has arrived, because disableAllPrevWires and the store
	// cases index into it.
	if (storeKeyerCfg ==null) return;
	// Each case blanks all preview wires and then lights one complete route ending in
	// wh_Dsk5p_Prev2 at Preview OUT. A value outside 0 to 15 leaves the wires as they were.
	switch(previewOutput){
		//PGM
		case 0:
			// This is the same drawing as updatePreviewInput, so a change in either value gives
			// the same picture.
			disableAllPrevWires();

			//DSKs are transparent
			wh_FillsKeys_DSK1p.setValue(1);
			for(int i=0;i<wh_DskLRp.length;i++){
				wh_DskLRp[i].setValue(1);
			}
			wh_Dsk5p_Prev1.setValue(1);
			wh_Dsk5p_Prev2.setValue(1);

			if(previewInput==0){
				wv_Pgm_Fill1.setValue(1);
				wv_Fill1_Key1.setValue(1);
				wv_Key1_Fill2.setValue(1);
				wv_Fill2_Key2.setValue(1);
			}
			else if(previewInput==1){
				wh_Fill2.setValue(1);
				wv_Fill2_Key2.setValue(1);
			}
			break;
		case 1:
			disableAllPrevWires();
			
			// Taps the last stage column. Its bottom segment ends at the preview row, so it
			// continues straight into Preview OUT without the lower bus.
			wv_dsk_out_top[4].setValue(1);
			wv_dsk_out_mid[4].setValue(1);
			wv_dsk_out_bot[4].setValue(1);
			wh_Dsk5p_Prev2.setValue(1);
			
			break;
		case 2:
			disableAllPrevWires();

			// Cases 2 to 5 tap stage columns 0 to 3. Each lights the column's three segments, the
			// lower bus from that column to the last, and the drop wv_dsk_out_e up to the preview
			// row. For example, case 4 lights column 2 and wh_dsk_out[2] and [3].
			wv_dsk_out_top[0].setValue(1);
			wv_dsk_out_mid[0].setValue(1);
			wv_dsk_out_bot[0].setValue(1);
			for(int i=0;i<wh_dsk_out.length;i++){
				wh_dsk_out[i].setValue(1);
			}
			wv_dsk_out_e.setValue(1);
			wh_Dsk5p_Prev2.setValue(1);
			
			break;
		case 3:
			disableAllPrevWires();

			wv_dsk_out_top[1].setValue(1);
			wv_dsk_out_mid[1].setValue(1);
			wv_dsk_out_bot[1].setValue(1);
			for(int i=1;i<wh_dsk_out.length;i++){
				wh_dsk_out[i].setValue(1);
			}
			wv_dsk_out_e.setValue(1);
			wh_Dsk5p_Prev2.setValue(1);
			
			break;
		case 4:
			disableAllPrevWires();

			wv_dsk_out_top[2].setValue(1);
			wv_dsk_out_mid[2].setValue(1);
			wv_dsk_out_bot[2].setValue(1);
			for(int i=2;i<wh_dsk_out.length;i++){
				wh_dsk_out[i].setValue(1);
			}
			wv_dsk_out_e.setValue(1);
			wh_Dsk5p_Prev2.setValue(1);
			
			break;
		case 5:
			disableAllPrevWires();

			wv_dsk_out_top[3].setValue(1);
			wv_dsk_out_mid[3].setValue(1);
			wv_dsk_out_bot[3].setValue(1);
			for(int i=3;i<wh_dsk_out.length;i++){
				wh_dsk_out[i].setValue(1);
			}
			wv_dsk_out_e.setValue(1);
			wh_Dsk5p_Prev2.setValue(1);
			
			break;
		case 6:
			disableAllPrevWires();

			// Cases 6 to 9 start at the rows of inputs 1 to 4. Each lights that row's stub, the
			// chain from there down to Key2, wv_Key2_out, vh_FillsKeys_out and the whole lower
			// bus. For example, case 8 starts at wh_Fill2.
			wh_Fill1.setValue(1);
			wv_Fill1_Key1.setValue(1);
			wv_Key1_Fill2.setValue(1);
			wv_Fill2_Key2.setValue(1);
			wv_Key2_out.setValue(1);
			vh_FillsKeys_out.setValue(1);
			
			for(int i=0;i<wh_dsk_out.length;i++){
				wh_dsk_out[i].setValue(1);
			}
			wv_dsk_out_e.setValue(1);
			wh_Dsk5p_Prev2.setValue(1);
			
			break;
		case 7:
			disableAllPrevWires();

			wh_Key1.setValue(1);
			wv_Key1_Fill2.setValue(1);
			wv_Fill2_Key2.setValue(1);
			wv_Key2_out.setValue(1);
			vh_FillsKeys_out.setValue(1);
			
			for(int i=0;i<wh_dsk_out.length;i++){
				wh_dsk_out[i].setValue(1);
			}
			wv_dsk_out_e.setValue(1);
			wh_Dsk5p_Prev2.setValue(1);
			
			break;
		case 8:
			disableAllPrevWires();

			wh_Fill2.setValue(1);
			wv_Fill2_Key2.setValue(1);
			wv_Key2_out.setValue(1);
			vh_FillsKeys_out.setValue(1);
			
			for(int i=0;i<wh_dsk_out.length;i++){
				wh_dsk_out[i].setValue(1);
			}
			wv_dsk_out_e.setValue(1);
			wh_Dsk5p_Prev2.setValue(1);
			
			break;
		case 9:
			disableAllPrevWires();

			wh_Key2.setValue(1);
			wv_Key2_out.setValue(1);
			vh_FillsKeys_out.setValue(1);
			
			for(int i=0;i<wh_dsk_out.length;i++){
				wh_dsk_out[i].setValue(1);
			}
			wv_dsk_out_e.setValue(1);
			wh_Dsk5p_Prev2.setValue(1);
			
			break;
		// Store#0
		case 10:
			disableAllPrevWires();

				
			// Cases 10 to 15 pair up for stores 0, 1 and 2. The even case follows the fill stub
			// into the column's middle and bottom segments; the odd case follows the key stub into
			// the bottom segment only. Both then run along the lower bus from that column. For
			// example, storeKeyerCfg[0] = 2 with case 10 lights wh_store_fill[2], the mid and
			// bottom segments of column 2, and wh_dsk_out[2] and [3]. A column of 4 lights no bus
			// piece, because the loop starts at wh_dsk_out.length.
			wh_store_fill[storeKeyerCfg[0]].setValue(1);

			wv_dsk_out_mid[storeKeyerCfg[0]].setValue(1);
			wv_dsk_out_bot[storeKeyerCfg[0]].setValue(1);
			for(int i=storeKeyerCfg[0];i<wh_dsk_out.length;i++){
				wh_dsk_out[i].setValue(1);
			}
			wv_dsk_out_e.setValue(1);
			wh_Dsk5p_Prev2.setValue(1);
			
			break;
		// Key#0
		case 11:
			disableAllPrevWires();

				
			wh_store_key[storeKeyerCfg[0]].setValue(1);

			wv_dsk_out_bot[storeKeyerCfg[0]].setValue(1);
			for(int i=storeKeyerCfg[0];i<wh_dsk_out.length;i++){
				wh_dsk_out[i].setValue(1);
			}
			wv_dsk_out_e.setValue(1);
			wh_Dsk5p_Prev2.setValue(1);
			
			break;
		// Store#1
		case 12:
			disableAllPrevWires();

				
			wh_store_fill[storeKeyerCfg[1]].setValue(1);

			wv_dsk_out_mid[storeKeyerCfg[1]].setValue(1);
			wv_dsk_out_bot[storeKeyerCfg[1]].setValue(1);
			for(int i=storeKeyerCfg[1];i<wh_dsk_out.length;i++){
				wh_dsk_out[i].setValue(1);
			}
			wv_dsk_out_e.setValue(1);
			wh_Dsk5p_Prev2.setValue(1);
			
			break;
		// Key#1
		case 13:
			disableAllPrevWires();

				
			wh_store_key[storeKeyerCfg[1]].setValue(1);

			wv_dsk_out_bot[storeKeyerCfg[1]].setValue(1);
			for(int i=storeKeyerCfg[1];i<wh_dsk_out.length;i++){
				wh_dsk_out[i].setValue(1);
			}
			wv_dsk_out_e.setValue(1);
			wh_Dsk5p_Prev2.setValue(1);
			
			break;
		// Store#2
		case 14:
			disableAllPrevWires();

				
			wh_store_fill[storeKeyerCfg[2]].setValue(1);

			wv_dsk_out_mid[storeKeyerCfg[2]].setValue(1);
			wv_dsk_out_bot[storeKeyerCfg[2]].setValue(1);
			for(int i=storeKeyerCfg[2];i<wh_dsk_out.length;i++){
				wh_dsk_out[i].setValue(1);
			}
			wv_dsk_out_e.setValue(1);
			wh_Dsk5p_Prev2.setValue(1);
			
			break;
		// Key#2
		case 15:
			disableAllPrevWires();

				
			wh_store_key[storeKeyerCfg[2]].setValue(1);

			wv_dsk_out_bot[storeKeyerCfg[2]].setValue(1);
			for(int i=storeKeyerCfg[2];i<wh_dsk_out.length;i++){
				wh_dsk_out[i].setValue(1);
			}
			wv_dsk_out_e.setValue(1);
			wh_Dsk5p_Prev2.setValue(1);
			
			break;
		default:
			break;

	}
}

/**Disabled all wires*/
private void disableAllPrevWires(){

	// Sets every preview-route wire to 0, which is black in every map. wh_in_out is not touched,
	// so the program bus stays green.
	wh_Fill1.setValue(0);
	wh_Key1.setValue(0);
	wh_Fill2.setValue(0);
	wh_Key2.setValue(0);
	wh_FillsKeys_DSK1p.setValue(0);
	for(int i=0;i<wh_DskLRp.length;i++){
		wh_DskLRp[i].setValue(0);
	}
	wh_Dsk5p_Prev1.setValue(0);
	wh_Dsk5p_Prev2.setValue(0);
	wv_Pgm_Fill1.setValue(0);
	wv_Fill1_Key1.setValue(0);
	wv_Key1_Fill2.setValue(0);
	wv_Fill2_Key2.setValue(0);
	for(int i=0;i<wv_dsk_out_top.length;i++){
		wv_dsk_out_top[i].setValue(0);
		wv_dsk_out_mid[i].setValue(0);
		wv_dsk_out_bot[i].setValue(0);
	}
	for(int i=0;i<wh_dsk_out.length;i++){
		wh_dsk_out[i].setValue(0);
	}
	
	// First every store stub is hidden with value 2, the panel background, and its F/K tag is
	// blanked. Then the columns named by storeKeyerCfg[0..2] get black stubs and their tags back.
	// As a result only configured stores appear, and the array must hold at least three entries,
	// each from 0 to 4.
	for(int i=0;i<wh_store_fill.length;i++){
		wh_store_fill[i].setValue(2);
		wh_store_key[i].setValue(2);
		lbl_store_fill[i].setText("");
		lbl_store_key[i].setText("");
	}
	for(int i=0;i<3;i++){
			wh_store_fill[storeKeyerCfg[i]].setValue(0);
			wh_store_key[storeKeyerCfg[i]].setValue(0);
			lbl_store_fill[storeKeyerCfg[i]].setText("F");
			lbl_store_key[storeKeyerCfg[i]].setText("K");
	}
			
	wv_dsk_out_e.setValue(0);
	wv_Key2_out.setValue(0);
	vh_FillsKeys_out.setValue(0);
}
 



/********* PROXY PROCESSORS  END *****************/


class HorizontalLine extends JComponent{

	/**
	 * Index 0 is black and 1 is green. SignalPath gives the store stubs a third,
	 * background-coloured entry.
	 */
	Color[] colorMap={Color.BLACK,Color.GREEN};
	/**
	 * Read only when the map is replaced. setValue changes currentColor but not currentVal, so a
	 * new map starts from its first colour.
	 */
	int currentVal=0;
	Color currentColor=colorMap[currentVal];

	public HorizontalLine(){
	}
	
	public void paint(Graphics g){
		// Here h holds the width and w the height. The line runs the full width at half the
		// height.
		final int h = super.getSize().width;
		final int w = super.getSize().height;
		Graphics2D g2d = (Graphics2D) g;

		// The antialiasing hint is set to off after drawing, for whatever paints next with this
		// Graphics.
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setStroke(wideStroke);
		g2d.setColor(currentColor);
		g2d.drawLine(0,w/2,h,w/2);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_OFF);
	}
	public void setBackgroundColorMap(Color[] map){
		colorMap=map;
		currentColor=colorMap[currentVal];
		repaint();
	}
	public void setValue(int val){
		// Values outside the map are ignored. Value 2 therefore works only on the three-colour
		// store stubs; on other wires it leaves the colour unchanged.
		if(val<0 || val >= colorMap.length){
			return;
		}
		
		currentColor=colorMap[val];
		repaint();
	}
	
}
/**
 * Same colour scheme and value rule as HorizontalLine, but the segment runs downward through the
 * horizontal centre.
 */
class VerticalLine extends JComponent{
	Color[] colorMap={Color.BLACK,Color.GREEN};
	int currentVal=0;
	int offset=0;
	Color currentColor=colorMap[currentVal];

	public void paint(Graphics g){
		final int h = super.getSize().width;
		final int w = super.getSize().height;
		offset=1;
		Graphics2D g2d = (Graphics2D) g;

		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setStroke(wideStroke);
		g2d.setColor(currentColor);
		// The segment starts one unit below the top edge and runs to the bottom.
		g2d.drawLine(h/2,offset,h/2,w);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_OFF);
		
	}
	public void setColorMap(Color[] map){
		colorMap=map;
		currentColor=colorMap[currentVal];
		repaint();
	}
	public void setValue(int val){
		if(val<0 || val >= colorMap.length){
			return;
		}
		
		currentColor=colorMap[val];
		repaint();
	}
	
}
/**
 * A black box filling a 2 by 2 grid, drawn under each stage between its two labels.
 * setBackgroundColor recolours the inner panel.
 */
class ImagePanel extends JPanel{
	JPanel pnlImage;
	
	ImagePanel(){

		this.setLayout(new MTGridLayout(2, 2));
		pnlImage=new JPanel();
		pnlImage.setBackground(Color.BLACK);
		this.add(pnlImage,new MTGridLayoutConstraint(0,0,2,2));
		
	}
	
	public void setBackgroundColor(Color color){
		 pnlImage.setBackground(color);
		 repaint();
	}
}
	
/**
 * A label whose colours follow an integer value that indexes parallel background, foreground and
 * border maps.
 */
class MJLabel extends JLabel{


	Color[] backgroundColorMap={Color.BLACK,Color.GREEN};		
	Color[] foregroundColorMap={Color.WHITE,Color.BLACK};		
	Color[] borderColorMap={Color.BLACK,Color.GRAY};	
	private boolean isBold=false;
	private boolean isBordered=false;	
	private int currentVal=0;

	/**
	 * Builds one or two bold, centred lines, the second after a line break. isBordered is still
	 * false here, so no border is set; setBordered adds it later.
	 */
	MJLabel(String[] lbl){
		
		setHorizontalAlignment(JLabel.CENTER);
		String txt="<html><center><b>";
		if(lbl.length==1)
			txt+=lbl[0]+"</b></center></html>";
		else
			txt+=lbl[0]+"<br>"+lbl[1]+"</b></center></html>";
		setText(txt);
		setOpaque(true);
		this.setBackground(backgroundColorMap[currentVal]);
		this.setForeground(foregroundColorMap[currentVal]);
		if(isBordered)
			this.setBorder(BorderFactory.createLineBorder(borderColorMap[currentVal]));
		
	}

	/**
	 * With isBordered, the border takes the second border colour, grey by default, whatever the
	 * current value.
	 */
	MJLabel(String lbl, boolean isBold, boolean isBordered){
		this.isBold=isBold;
		this.isBordered=isBordered;
		
		setHorizontalAlignment(JLabel.CENTER);
		// The text is HTML, so entities are shown as characters; "&gt;empty&lt;" renders as
		// ">empty<".
		String txt="<html><center>"+lbl+"</center></html>";
		setText(txt);
		setOpaque(true);
		this.setBackground(backgroundColorMap[currentVal]);
		this.setForeground(foregroundColorMap[currentVal]);
		if(isBordered)
			this.setBorder(BorderFactory.createLineBorder(borderColorMap[1]));
		
	}

	public void setBackgroundColorMap(Color[] map){
		backgroundColorMap=map;
		this.setBackground(backgroundColorMap[currentVal]);
		repaint();
	}	
	public void setForegroundColorMap(Color[] map){
		foregroundColorMap=map;
		this.setForeground(foregroundColorMap[currentVal]);
		repaint();
	}	
	public void setBorderColorMap(Color[] map){
		borderColorMap=map;
		if(isBordered)
			this.setBorder(BorderFactory.createLineBorder(borderColorMap[currentVal]));
		repaint();
	}			

	public void setBordered(boolean isBordered){
		this.isBordered=isBordered;
		if(isBordered)
			this.setBorder(BorderFactory.createLineBorder(borderColorMap[currentVal]));
		
	}	
	/**
	 * An equal value returns at once. A new value is stored even when it is out of range for a
	 * map; in that case the colours stay as they were until the next in-range value. For example,
	 * lbl_in going from 0 to 1 turns green with black text.
	 */
	public void setValue(int newVal){

		if(currentVal==newVal) {//no data changed - so repaint is not required
			return; 
		}
		
		currentVal=newVal;
		
		if(currentVal<0 || currentVal >= backgroundColorMap.length
				|| currentVal >= foregroundColorMap.length
				|| currentVal >= borderColorMap.length){
			return;
		}

		this.setBackground(backgroundColorMap[currentVal]);
		this.setForeground(foregroundColorMap[currentVal]);
		if(isBordered)
			this.setBorder(BorderFactory.createLineBorder(borderColorMap[currentVal]));
		repaint();
		
	}

	
	public void setText(String[] txt){
		setText(txt);
		repaint();
	}

	 

	/**
	 * Text antialiasing is on for the label's own painting and back to default afterwards.
	 */
	public void paintComponent(Graphics g){
	    Graphics2D g2 = (Graphics2D) g;
	    g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	    super.paintComponent(g2);
	    g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);
	}
	

	
}

/**
 * Thumbnail area: a dark video pane holding the ThumbnailPlayer, plus a two-button Program/Preview
 * toggle whose selection is sent to the proxy.
 */
class ThumbnailPanel extends JPanel implements SelectionListener{
	
	JPanel pnlImage;
	JButton prog;
	JButton prev;
	
	ThumbnailPanel(){
	 	 // When isSolo is true nothing is built, so tglSwitch and thPlayer stay null.
	 	 if(isSolo)return;
		// On this 10 by 20 grid, the video pane takes all 10 rows and the first 15 columns. The
		// toggle takes rows 3 to 6 of the last 5 columns.
		this.setLayout(new MTGridLayout(10,20));
		pnlImage= new JPanel();
		pnlImage.setLayout(new MTGridLayout(1,1));
		pnlImage.setBackground(Color.DARK_GRAY);
		this.add(pnlImage,new MTGridLayoutConstraint(0,0,10,15));

		// Assigns the outer fields that newVal and cleanup use.
		tglSwitch = new ToggleGroup(null, 2, false, false);
		tglSwitch.setFont(MTBeanConstants.fnt12);
		String[] names=new String[]{"Program","Preview"};
		tglSwitch.updateGui(names, null, true);
        tglSwitch.addSelectionListener(this);
		this.add(tglSwitch,new MTGridLayoutConstraint(3,15,4,5));

		thPlayer = new ThumbnailPlayer("LGK3901");
		pnlImage.add(thPlayer  ,new MTGridLayoutConstraint(0,0,1,1));
	}

	
	
	/**
	 * Sends the clicked index as vThumb_Source with SET: 0 for Program and 1 for Preview,
	 * following the names array. A failure is only logged.
	 */
	public void select(SelectableObject source, int selectedIndex) {
		if(source==tglSwitch){
			try{
				parent.getProxy().setParameter("vThumb_Source","SET",new Integer(selectedIndex));
			} catch (Exception ex) {
				log.error("SelectionListenerImpl.select THUMBNAIL_SOURCE", ex);
			}
		}
	}


}

/********* SIGNAL PATH START *****************/

class SignalPath extends JPanel{

int h=super.getHeight();
int w=super.getWidth();
/**
 * All placements below are cells of a 205-row, 440-column MTGridLayout, given as row, column,
 * height and width.
 */
int lines=205;
int columns=440;

    SignalPath()
	{
	    this.setOpaque(true);
	    // Set first, because the store stubs and F/K tags read getBackground() to build their
	    // hidden colour.
	    this.setBackground(new Color(80,80,80));
	    this.setLayout(new MTGridLayout(lines,columns));

		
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
		int dskPPosY;

		int imgPosX=dskPosX;
		int imgPosY=dskPosY+dskHeight+inGapY;
		int imgWidth=dskWidth;
		int imgHeight=dskWidth;

		
		int namePosX=dskPosX;
		int namePosY;
		int nameWidth=60;
		int nameHeight=10;
		int nameGapY=20;

		
		int outPosX;
		int outWidth;
		int outHeight;

		int[] inPosYs= new int[MAX_IN];
		int[] dskPosXs= new int[MAX_DSK];
		int[] dskPPosXs= new int[MAX_DSK];
		int[] imgPosXs=new int[MAX_DSK];
		int[] namePosXs=new int[MAX_DSK];
	
		
		// inputs are grouped in pairs with extra vertical gaps
		int inPairGapY=0;
		// Extra space is 6 before inputs 1 and 3 and 3 before inputs 2 and 4. This gives rows 86,
		// 104, 119, 137 and 152, so inputs 1-2 and 3-4 sit as close pairs.
		for(int i=0;i<MAX_IN;i++){
			if(i==2 || i==4){
					inPairGapY+=inGapY/2;
				}
			else if(i==1 || i==3){
				inPairGapY+=inGapY;
			}
			
			inPosYs[i]=inPosY+inHeight*i+inPairGapY;	
			
		}

		for (int i=0;i<MAX_DSK;i++){
			// Stage columns step by 66 (44 wide plus a 22 gap): 64, 130, 196, 262 and 328. Each
			// name is centred on its stage, starting 8 cells to the left.
			dskPosXs[i]=dskPosX+dskWidth*i+inGapX*i;
			dskPPosXs[i]=dskPosXs[i];
			imgPosXs[i]=dskPosXs[i];
			namePosXs[i]=dskPosXs[i]+dskWidth/2-nameWidth/2;
		}

		//HORIZONTAL LINEs STORE
		int[] whStoreFillPosXs=new int[MAX_DSK];
		// Uses the first image height of 44, which puts the fill stubs at row 123 and the key
		// stubs at row 129, starting at each stage's right edge.
		int whStoreFillPosY=imgPosY+imgHeight/2-3;
		int[] whStoreKeyPosXs=new int[MAX_DSK];
		int whStoreKeyPosY=imgPosY+imgHeight/2+3;

		for (int i=0;i<MAX_DSK;i++){
			whStoreFillPosXs[i]=dskPosXs[i]+dskWidth;
			whStoreKeyPosXs[i]=whStoreFillPosXs[i];
			wh_store_fill[i] = new HorizontalLine();
			wh_store_fill[i].setBackgroundColorMap(new Color[]{Color.BLACK,Color.GREEN,this.getBackground()});
			this.add(wh_store_fill[i],new MTGridLayoutConstraint(whStoreFillPosY,whStoreFillPosXs[i],1,inGapX/2));					
			wh_store_key[i] = new HorizontalLine();
			wh_store_key[i].setBackgroundColorMap(new Color[]{Color.BLACK,Color.GREEN,this.getBackground()});
			this.add(wh_store_key[i],new MTGridLayoutConstraint(whStoreKeyPosY,whStoreKeyPosXs[i],1,inGapX/2));					
		}
		
		// The preview row sits on input 4's row, 152. The image is then shortened to 42 so it ends
		// 6 above that row, while the store rows computed above keep their 44-based values.
		dskPPosY=inPosYs[MAX_IN-1];
		imgHeight=inPosYs[MAX_IN-1]-imgPosY-inGapY;
		namePosY=inPosYs[MAX_IN-1]+dskHeight+nameGapY;
		outPosX=dskPosXs[MAX_IN-1]+dskWidth+inGapX;
		
		int[] outPosYs=new int[MAX_OUT];
		outWidth=inWidth;
		outHeight=18;
		outPosYs[0]=inPosY;
		// Program OUT sits at column 394 from row 86. Preview OUT starts at row 146, so its 18
		// rows end where input 4 ends, at 164.
		outPosYs[1]=inPosYs[MAX_IN-1]+inHeight-outHeight;

		// INPUT LABELs
		for(int i=0;i<MAX_IN;i++){
			lbl_in[i]=new MJLabel(new String[]{IN_LABELS_LGK[i]});
			this.add(lbl_in[i],new MTGridLayoutConstraint(inPosYs[i],inPosX,inHeight, inWidth));					
		}
		//DSK LABELs, IMAGEs and NAMEs
		for(int i=0;i<MAX_DSK;i++){
			lbl_dsk[i]=new MJLabel(new String[]{DSK_LABELS[i]});
			// Stage labels are grey when off and red when on, with a black border in both states.
			lbl_dsk[i].setBackgroundColorMap(new Color[]{Color.GRAY,Color.RED});
            lbl_dsk[i].setForegroundColorMap(new Color[]{Color.WHITE,Color.WHITE});
            lbl_dsk[i].setBorderColorMap(new Color[]{Color.BLACK,Color.BLACK});
            lbl_dsk[i].setBordered(true);
			this.add(lbl_dsk[i],new MTGridLayoutConstraint(dskPosY,dskPosXs[i],dskHeight, dskWidth));					
			
			lbl_dskp[i]=new MJLabel(new String[]{DSK_P_LABELS[i]});
			lbl_dskp[i].setBackgroundColorMap(new Color[]{Color.GRAY,Color.RED});
            lbl_dskp[i].setForegroundColorMap(new Color[]{Color.WHITE,Color.WHITE});
            lbl_dskp[i].setBorderColorMap(new Color[]{Color.BLACK,Color.BLACK});
            lbl_dskp[i].setBordered(true);
			this.add(lbl_dskp[i],new MTGridLayoutConstraint(dskPPosY,dskPosXs[i],dskHeight, dskWidth));					

			img_DSK[i]= new ImagePanel();
			this.add(img_DSK[i],new MTGridLayoutConstraint(imgPosY,dskPosXs[i],imgHeight,imgWidth));					

			lbl_nameDSK[i]= new MJLabel("&gt;empty&lt;",false,true);
			this.add(lbl_nameDSK[i],new MTGridLayoutConstraint(namePosY,namePosXs[i],nameHeight, nameWidth));					
			// The tooltip stays empty until an IMAGE_NAME value replaces it.
			lbl_nameDSK[i].setToolTipText("empty");

			lbl_store_fill[i]= new MJLabel("F",true,false);
			// Both background entries equal the panel colour, so the F/K tags never show a
			// coloured box; disableAllPrevWires only shows or blanks their text.
			lbl_store_fill[i].setBackgroundColorMap(new Color[]{this.getBackground(),this.getBackground()});
			this.add(lbl_store_fill[i],new MTGridLayoutConstraint(whStoreFillPosY-8,whStoreFillPosXs[i],8,8));					
			lbl_store_key[i]= new MJLabel("K",true,false);
			lbl_store_key[i].setBackgroundColorMap(new Color[]{this.getBackground(),this.getBackground()});
			this.add(lbl_store_key[i],new MTGridLayoutConstraint(whStoreKeyPosY+1,whStoreKeyPosXs[i],8,8));					
			
			
			
		}
		lbl_out[0]=new MJLabel(new String[]{"Program","OUT"});
		this.add(lbl_out[0],new MTGridLayoutConstraint(outPosYs[0],outPosX,outHeight,outWidth));					

		lbl_out[1]=new MJLabel(new String[]{"Preview","OUT"});
		this.add(lbl_out[1],new MTGridLayoutConstraint(outPosYs[1],outPosX,outHeight,outWidth));					
			
		//Horizontal lines
		int wh_w=inGapX; //wire width
		// The program bus runs at row 92, mid-height of input 0. Its six pieces join input 0 to
		// stage 0, each stage to the next, and the last stage to Program OUT at 394.
		int whInOutPosY=inPosY+inHeight/2;
		int whInOutPosX;
		for(int i=0;i<MAX_DSK+1;i++){
			if(i==0){ //1st Horizontal LINE
				whInOutPosX=inPosX+inWidth;
			}
			else{
				whInOutPosX=dskPosXs[i-1]+dskWidth;
			}
			wh_in_out[i] = new HorizontalLine();
			wh_in_out[i].setValue(1); //Always enabled
			this.add(wh_in_out[i],new MTGridLayoutConstraint(whInOutPosY,whInOutPosX,1,wh_w));					
		}

		/***************/	
		//VERTICAL LINEs FOR DSK 
		int wvDskOutPosY_top=whInOutPosY+1;
		// Segment rows: top 93 to 123, mid 123 to 129, and bottom from 129 down 41 rows to the
		// lower bus at 170. The columns lie at 119, 185, 251, 317 and 383, half a gap right of
		// each stage.
		int wvDskOutHeight_top=whStoreFillPosY-wvDskOutPosY_top;
		int wvDskOutLastHeight_top=wvDskOutHeight_top;

		int wvDskOutPosY_mid=whStoreFillPosY;
		int wvDskOutHeight_mid=6;
		int wvDskOutLastHeight_mid=wvDskOutHeight_mid;

		int wvDskOutPosY_bot=whStoreKeyPosY;
		int wvDskOutHeight_bot=dskPPosY+dskHeight+inGapY-wvDskOutPosY_bot;
		// For the last column the bottom segment takes the top's height of 30, so it ends at the
		// preview row rather than the lower bus.
		int wvDskOutLastHeight_bot=wvDskOutHeight_top;

		int[] wvDskOutPosX=new int[MAX_DSK];

		for (int i=0;i<MAX_DSK;i++){
			wvDskOutPosX[i]=dskPosXs[i]+dskWidth+inGapX/2;
			wv_dsk_out_top[i] = new VerticalLine();	
			wv_dsk_out_mid[i] = new VerticalLine();	
			wv_dsk_out_bot[i] = new VerticalLine();	
			if (i==MAX_DSK-1){ //last 5th input 
				this.add(wv_dsk_out_top[i],new MTGridLayoutConstraint(wvDskOutPosY_top,wvDskOutPosX[i],wvDskOutLastHeight_top,1));					
				this.add(wv_dsk_out_mid[i],new MTGridLayoutConstraint(wvDskOutPosY_mid,wvDskOutPosX[i],wvDskOutLastHeight_mid,1));					
				this.add(wv_dsk_out_bot[i],new MTGridLayoutConstraint(wvDskOutPosY_bot,wvDskOutPosX[i],wvDskOutLastHeight_bot,1));					
			}
			else{
				this.add(wv_dsk_out_top[i],new MTGridLayoutConstraint(wvDskOutPosY_top,wvDskOutPosX[i],wvDskOutHeight_top,1));					
				this.add(wv_dsk_out_mid[i],new MTGridLayoutConstraint(wvDskOutPosY_mid,wvDskOutPosX[i],wvDskOutHeight_mid,1));					
				this.add(wv_dsk_out_bot[i],new MTGridLayoutConstraint(wvDskOutPosY_bot,wvDskOutPosX[i],wvDskOutHeight_bot,1));					
			}
		}

		wv_dsk_out_e = new VerticalLine();	
		// Drop from row 158 to 170 under the last column.
		this.add(wv_dsk_out_e,new MTGridLayoutConstraint(dskPPosY+dskHeight/2,wvDskOutPosX[MAX_DSK-1],dskHeight/2+inGapY+1,1));					
		
		//Horizontal lines below the DSK vertical lines
		int wvDskOutPosY=whInOutPosY+1;
		int wvDskOutHeight=dskPPosY+dskHeight+inGapY-wvDskOutPosY;
		// The lower bus runs on row 170, and each piece spans 66 columns from one column line to
		// the next.
		int whDskOutPosY=wvDskOutPosY+wvDskOutHeight;
		int wvDskOutWidth=wvDskOutPosX[1]-wvDskOutPosX[0];

		for (int i=0;i<MAX_DSK-1;i++){	
			wh_dsk_out[i] = new HorizontalLine();
			this.add(wh_dsk_out[i],new MTGridLayoutConstraint(whDskOutPosY,wvDskOutPosX[i],1,wvDskOutWidth));					
		}	
		//Horizontal line between FILL and KEY
		int whFill1PosY=inPosYs[1]+inHeight/2;
		int whKey1PosY=inPosYs[2]+inHeight/2;
		int whFill2PosY=inPosYs[3]+inHeight/2;
		int whKey2PosY=inPosYs[4]+inHeight/2;
		int whFillKeyPosX=inPosX+inWidth;
		int whFillKeyWidth=inGapX/2;

		wh_Fill1= new HorizontalLine();
		wh_Key1= new HorizontalLine();
		wh_Fill2= new HorizontalLine();
		wh_Key2= new HorizontalLine();

		this.add(wh_Fill1,new MTGridLayoutConstraint(whFill1PosY,whFillKeyPosX,1,whFillKeyWidth));					
		this.add(wh_Key1,new MTGridLayoutConstraint(whKey1PosY,whFillKeyPosX,1,whFillKeyWidth));					
		this.add(wh_Fill2,new MTGridLayoutConstraint(whFill2PosY,whFillKeyPosX,1,whFillKeyWidth));					
		this.add(wh_Key2,new MTGridLayoutConstraint(whKey2PosY,whFillKeyPosX,1,whFillKeyWidth));					

		wh_FillsKeys_DSK1p= new HorizontalLine();
		// Continues the Key2 row from the chain at 53 to the first stage's preview label at 64.
		this.add(wh_FillsKeys_DSK1p,new MTGridLayoutConstraint(whKey2PosY,whFillKeyPosX+whFillKeyWidth+1,1,whFillKeyWidth));					
		

		//Vertical line between FILL and KEY
		wv_Pgm_Fill1= new VerticalLine();
		wv_Fill1_Key1= new VerticalLine();
		wv_Key1_Fill2= new VerticalLine();
		wv_Fill2_Key2= new VerticalLine();

		// The chain sits at column 53, each piece running from just below one row to the next: 93
		// to 110, 111 to 125, 126 to 143 and 144 to 158.
		this.add(wv_Pgm_Fill1,new MTGridLayoutConstraint(whInOutPosY+1,whFillKeyPosX+whFillKeyWidth,whFill1PosY-whInOutPosY,1));					
		this.add(wv_Fill1_Key1,new MTGridLayoutConstraint(whFill1PosY+1,whFillKeyPosX+whFillKeyWidth,whKey1PosY-whFill1PosY,1));					
		this.add(wv_Key1_Fill2,new MTGridLayoutConstraint(whKey1PosY+1,whFillKeyPosX+whFillKeyWidth,whFill2PosY-whKey1PosY,1));					
		this.add(wv_Fill2_Key2,new MTGridLayoutConstraint(whFill2PosY+1,whFillKeyPosX+whFillKeyWidth,whKey2PosY-whFill2PosY,1));					

		wv_Key2_out= new VerticalLine();
		// Runs from 159 down to the lower bus at 170.
		this.add(wv_Key2_out,new MTGridLayoutConstraint(whKey2PosY+1,whFillKeyPosX+whFillKeyWidth,whDskOutPosY-whKey2PosY,1));					

		//Horizontal Line Fills,Keys+DSK1p+DSK5p
		vh_FillsKeys_out= new HorizontalLine();
		// Runs from the chain at 53 to the first column at 119, a width of 66.
		this.add(vh_FillsKeys_out,new MTGridLayoutConstraint(whDskOutPosY,whFillKeyPosX+whFillKeyWidth,1,wvDskOutWidth));					


		for (int i=0;i<MAX_DSK-1;i++){
			wh_DskLRp[i]=new HorizontalLine();
			// Preview-row links on row 158, each 22 wide, from one stage's right edge to the next
			// stage.
			this.add(wh_DskLRp[i],new MTGridLayoutConstraint(whKey2PosY,dskPosXs[i]+dskWidth,1,inGapX));					

		}
		wh_Dsk5p_Prev1 = new HorizontalLine();
		// Prev1 covers 372 to 383 and Prev2 covers 382 to 394. They overlap at the last column, so
		// case 1 can light only the part to the right of the column.
		this.add(wh_Dsk5p_Prev1,new MTGridLayoutConstraint(whKey2PosY,dskPosXs[MAX_DSK-1]+dskWidth,1,inGapX/2));					
		wh_Dsk5p_Prev2 = new HorizontalLine();
		this.add(wh_Dsk5p_Prev2,new MTGridLayoutConstraint(whKey2PosY,dskPosXs[MAX_DSK-1]+dskWidth+inGapX/2-1,1,inGapX/2+1));					


	    //ThumbnailView
		
		ThumbnailPanel thPnl=new ThumbnailPanel();
		// Placed in the top right corner: row 4, column 314, 66 rows by 110 columns.
		this.add(thPnl,new MTGridLayoutConstraint(4,columns-126, 66,110));
		/*											   y,x, h, w */
		repaint();
	}

    }
/********* SIGNAL PATH END *****************/


}
