/*
 * Builds a two-channel audio control panel: two MTSliderHAudio sliders stacked above a row of
 * lock, mute and swap check boxes, all inside a titled, inset border. The panel owns no parameter
 * itself. Each parameter ID property set on it is stored, announced through vetoable and bound
 * property events, and then pushed into the child bean that handles it. getBeans gathers the
 * children under their parameter IDs for a proxy, and killIt releases them. The property setters
 * reach into the child fields, so they must not run after killIt.
 */
package com.briberia.icontrol.beans;

import java.awt.Dimension;
import java.beans.PropertyVetoException;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Two-channel AES panel: two audio sliders plus lock, mute and swap check boxes.
 */
public class MTAES extends ProxyProcessorImplPanel implements MultipleProxyProcessor
{
	private MTSliderHAudio ch1;
	private MTSliderHAudio ch2;
	private MTCheckBox chkLock;
	private MTCheckBox chkMute;
	private MTCheckBox chkSwap;
	/**
	 * Parameter IDs come in pairs, a value ID and its Info ID. The LR pairs and the swap pair
	 * drive the check boxes, the L pairs drive ch1 and the R pairs drive ch2.
	 */
	private String paramSwapIDInfo, paramSwapID, paramMuteLRIDInfo;
	private String paramMuteLRID, paramLockLRIDInfo, paramLockLRID;
	private String paramSliderLIDInfo, paramSliderLID, paramMuteLIDInfo;
	private String paramMuteLID, paramSliderRIDInfo, paramSliderRID;
	private String paramMuteRIDInfo, paramMuteRID;
	
	/**
	 * Default border caption; updateTitle shows an empty caption instead for a null or blank
	 * title.
	 */
	private String title = "AES";
	private InsetPanel insetPanel;
	private JPanel pnlBottom;

	
/**
 * Builds the fixed set of children once; the setters later only reconfigure these children and
 * show or hide the check boxes.
 */
public MTAES() 
{
	super();
	
	setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
	
	insetPanel = new InsetPanel(15, 5, 5, 5);
	insetPanel.setLayout(new BoxLayout(insetPanel, BoxLayout.X_AXIS));
	this.add(insetPanel);
	// Must come after insetPanel is created, because updateTitle sets the border on it.
	updateTitle();

	JPanel pnlContents = new JPanel();
	insetPanel.add(pnlContents);
	pnlContents.setLayout(new BoxLayout(pnlContents, BoxLayout.Y_AXIS));
	
	ch1 = new MTSliderHAudio();
	ch2 = new MTSliderHAudio();
	pnlContents.add(ch1);
	
	// Spacer 2 pixels high between the channels. Its width may range from 100 to 500, with 200
	// preferred, so BoxLayout can size it along with the sliders.
	JPanel pnlGap1 = new JPanel();
	pnlGap1.setPreferredSize(new Dimension(200, 2));
	pnlGap1.setMinimumSize(new Dimension(100, 2));
	pnlGap1.setMaximumSize(new Dimension(500, 2));
	pnlContents.add(pnlGap1);
	
	pnlContents.add(ch2);

	// The same spacer, placed between the second slider and the check-box row.
	JPanel pnlGap2 = new JPanel();
	pnlGap2.setPreferredSize(new Dimension(200, 2));
	pnlGap2.setMinimumSize(new Dimension(100, 2));
	pnlGap2.setMaximumSize(new Dimension(500, 2));
	pnlContents.add(pnlGap2);
	
	pnlBottom = new JPanel();
	pnlBottom.setLayout(new BoxLayout(pnlBottom, BoxLayout.X_AXIS));
	
	chkLock = new MTCheckBox();
	chkMute = new MTCheckBox();
	chkSwap = new MTCheckBox();
	// An exception from any box is ignored, which also skips the setFramed calls after it, and
	// construction carries on.
	try {
	    chkLock.setFramed(false);
	    chkMute.setFramed(false);
	    chkSwap.setFramed(false);
	} catch (Exception ex) {};

	pnlBottom.add(chkLock);
	pnlBottom.add(chkMute);
	pnlBottom.add(chkSwap);	
	pnlContents.add(pnlBottom);
}

/**
 * Returns the live row panel itself, so any change made to it shows in this bean.
 */
public JPanel getCheckBoxesPanel()
{
	return pnlBottom;
}

/**
 * Returns the AES channel slider.
 */
public MTSliderHAudio getSlider(int idx)
{
	// Index 0 is the first channel and 1 the second. Any other index yields null, and so does any
	// call after killIt.
	if (idx == 0) return ch1;
	else if (idx == 1) return ch2;
	else return null;
}

private void updateTitle()
{
	// For example, the title "  AES" becomes " AES ", with one padding space on each side.
	String text = "";
	
	if (title != null && title.trim().length() != 0)
		text = " " + title.trim() + " ";
	
	insetPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), text, TitledBorder.LEADING, TitledBorder.TOP, MTBeanConstants.fnt10, MetalLookAndFeel.getControlTextColor()));
}

/**
 * Keys are parameter IDs and Info IDs. A check box is registered under both of its IDs only when
 * both are set, since Hashtable rejects null keys. Slider entries go in first, so a check box
 * replaces a slider entry if the two share an ID. The capacity 4 is only an initial size.
 */
public Hashtable getBeans()
{
	Hashtable beans = new Hashtable(4);
	beans.putAll(ch1.getBeans());
	beans.putAll(ch2.getBeans());
	if (paramLockLRID != null && paramLockLRIDInfo != null) {
	    beans.put(paramLockLRID, chkLock);
	    beans.put(paramLockLRIDInfo, chkLock);
	}
	if (paramMuteLRID != null && paramMuteLRIDInfo != null) {
	    beans.put(paramMuteLRID, chkMute);
	    beans.put(paramMuteLRIDInfo, chkMute);
	}
	if (paramSwapID != null && paramSwapIDInfo != null) {
	    beans.put(paramSwapID, chkSwap);
	    beans.put(paramSwapIDInfo, chkSwap);
	}

	return beans;
}

/**
 * Each child is shut down, detached from its proxy and dropped. The null checks make a second call
 * do nothing. Afterwards getSlider returns null and the parameter setters would fail on the null
 * children.
 */
public void killIt()
{
	if (ch1 != null) {
	    ch1.killIt();
	    ch1.setProxy(null);
	    ch1 = null;
	}
	if (ch2 != null) {
	    ch2.killIt();
	    ch2.setProxy(null);
	    ch2 = null;
	}
	if (chkLock != null) {
	    chkLock.killIt();
	    chkLock.setProxy(null);
	    chkLock = null;
	}
	if (chkMute != null) {
	    chkMute.killIt();
	    chkMute.setProxy(null);
	    chkMute = null;
	}
	if (chkSwap != null) {
	    chkSwap.killIt();
	    chkSwap.setProxy(null);
	    chkSwap = null;
	}
}


public boolean isProxyRequired()
{
	return true;
}

/**
 * The panel has no single parameter of its own, since its IDs live on the children returned by
 * getBeans. Both getters return null and both setters always veto.
 */
public String getParamID()
{
	return null;
}

public String getParamIDInfo()
{
	return null;
}

/**
 * Does nothing; the panel holds no parameter value of its own.
 */
public void processAllData()
{
}

public void processUpdate(String paramID)
{
}

/**
 * Always vetoes, with an exception carrying no event. Parameter IDs must be set through the
 * specific channel and check-box properties.
 */
public void setParamID(String paramID) throws PropertyVetoException
{
	throw new PropertyVetoException(null, null);
}

public void setParamIDInfo(String paramID) throws PropertyVetoException
{
	throw new PropertyVetoException(null, null);
}

/**
 * This Bean have no enable/disable support.
 */
public void setBeanEnabled(boolean b)
{
}

public String getTitle()
{
	return title;
}

/**
 * Listeners may veto before anything changes. The border is rebuilt before the bound change event
 * fires, so listeners already see the new caption.
 */
public void setTitle(String title) throws PropertyVetoException
{
	String oldTitle = this.title;
	fireVetoableChange("title", oldTitle, title);
	this.title = title;
	updateTitle();
	firePropertyChange("title", oldTitle, title);
}

public String getParamMuteLRID()
{
    return paramMuteLRID;
}

/**
 * Visibility is set before the veto check, so the box shows or hides to match the requested value
 * even if a listener vetoes. The ID and Info setters both drive the same box, so the later call
 * decides. For example, an ID followed by a null Info leaves the box hidden, and getBeans then
 * leaves it out.
 */
public void setParamMuteLRID(String paramMuteLRID) throws PropertyVetoException
{
	chkMute.setVisible(paramMuteLRID != null);
	String oldParamMuteLRID = this.paramMuteLRID;
	fireVetoableChange("paramMuteLRID", oldParamMuteLRID, paramMuteLRID);
	this.paramMuteLRID = paramMuteLRID;
	firePropertyChange("paramMuteLRID", oldParamMuteLRID, paramMuteLRID);
	chkMute.setParamID(paramMuteLRID);
}

public String getParamMuteLRIDInfo()
{
    return paramMuteLRIDInfo;
}

/**
 * Follows the same pattern as the ID setter above, passing the Info ID to the mute box.
 */
public void setParamMuteLRIDInfo(String paramMuteLRIDInfo) throws PropertyVetoException
{
	chkMute.setVisible(paramMuteLRIDInfo != null);
	String oldParamMuteLRIDInfo = this.paramMuteLRIDInfo;
	fireVetoableChange("paramMuteLRIDInfo", oldParamMuteLRIDInfo, paramMuteLRIDInfo);
	this.paramMuteLRIDInfo = paramMuteLRIDInfo;
	firePropertyChange("paramMuteLRIDInfo", oldParamMuteLRIDInfo, paramMuteLRIDInfo);
	chkMute.setParamIDInfo(paramMuteLRIDInfo);
}

public String getParamLockLRID()
{
    return paramLockLRID;
}

/**
 * Lock-box counterpart of setParamMuteLRID, with the same visibility and ordering rules.
 */
public void setParamLockLRID(String paramLockLRID) throws PropertyVetoException
{
	chkLock.setVisible(paramLockLRID != null);
	String oldParamLockLRID = this.paramLockLRID;
	fireVetoableChange("paramLockLRID", oldParamLockLRID, paramLockLRID);
	this.paramLockLRID = paramLockLRID;
	firePropertyChange("paramLockLRID", oldParamLockLRID, paramLockLRID);
	chkLock.setParamID(paramLockLRID);
}

public String getParamLockLRIDInfo()
{
    return paramLockLRIDInfo;
}

public void setParamLockLRIDInfo(String paramLockLRIDInfo) throws PropertyVetoException
{
	chkLock.setVisible(paramLockLRIDInfo != null);
	String oldParamLockLRIDInfo = this.paramLockLRIDInfo;
	fireVetoableChange("paramLockLRIDInfo", oldParamLockLRIDInfo, paramLockLRIDInfo);
	this.paramLockLRIDInfo = paramLockLRIDInfo;
	firePropertyChange("paramLockLRIDInfo", oldParamLockLRIDInfo, paramLockLRIDInfo);
	chkLock.setParamIDInfo(paramLockLRIDInfo);
}

public String getParamSwapID()
{
    return paramSwapID;
}

/**
 * Swap-box counterpart of the same pattern.
 */
public void setParamSwapID(String paramSwapID) throws PropertyVetoException
{
	chkSwap.setVisible(paramSwapID != null);
	String oldParamSwapID = this.paramSwapID;
	fireVetoableChange("paramSwapID", oldParamSwapID, paramSwapID);
	this.paramSwapID = paramSwapID;
	firePropertyChange("paramSwapID", oldParamSwapID, paramSwapID);
	chkSwap.setParamID(paramSwapID);
}

public String getParamSwapIDInfo()
{
    return paramSwapIDInfo;
}

public void setParamSwapIDInfo(String paramSwapIDInfo) throws PropertyVetoException
{
	chkSwap.setVisible(paramSwapIDInfo != null);
	String oldParamSwapIDInfo = this.paramSwapIDInfo;
	fireVetoableChange("paramSwapIDInfo", oldParamSwapIDInfo, paramSwapIDInfo);
	this.paramSwapIDInfo = paramSwapIDInfo;
	firePropertyChange("paramSwapIDInfo", oldParamSwapIDInfo, paramSwapIDInfo);
	chkSwap.setParamIDInfo(paramSwapIDInfo);
}

public String getParamSliderLID()
{
    return paramSliderLID;
}

/**
 * Left-channel properties go to ch1. Unlike the check boxes, the sliders are never hidden here.
 * Each value is passed on only after the veto check and the change event.
 */
public void setParamSliderLID(String paramSliderLID) throws PropertyVetoException
{
	String oldParamSliderLID = this.paramSliderLID;
	fireVetoableChange("paramSliderLID", oldParamSliderLID, paramSliderLID);
	this.paramSliderLID = paramSliderLID;
	firePropertyChange("paramSliderLID", oldParamSliderLID, paramSliderLID);
	ch1.setParamSliderID(paramSliderLID);
}

public String getParamSliderLIDInfo()
{
    return paramSliderLIDInfo;
}

public void setParamSliderLIDInfo(String paramSliderLIDInfo) throws PropertyVetoException
{
	String oldParamSliderLIDInfo = this.paramSliderLIDInfo;
	fireVetoableChange("paramSliderLIDInfo", oldParamSliderLIDInfo, paramSliderLIDInfo);
	this.paramSliderLIDInfo = paramSliderLIDInfo;
	firePropertyChange("paramSliderLIDInfo", oldParamSliderLIDInfo, paramSliderLIDInfo);
	ch1.setParamSliderIDInfo(paramSliderLIDInfo);
}

public String getParamMuteLID()
{
    return paramMuteLID;
}

public void setParamMuteLID(String paramMuteLID) throws PropertyVetoException
{
	String oldParamMuteLID = this.paramMuteLID;
	fireVetoableChange("paramMuteLID", oldParamMuteLID, paramMuteLID);
	this.paramMuteLID = paramMuteLID;
	firePropertyChange("paramMuteLID", oldParamMuteLID, paramMuteLID);
	ch1.setParamMuteID(paramMuteLID);
}

public String getParamMuteLIDInfo()
{
    return paramMuteLIDInfo;
}

public void setParamMuteLIDInfo(String paramMuteLIDInfo) throws PropertyVetoException
{
	String oldParamMuteLIDInfo = this.paramMuteLIDInfo;
	fireVetoableChange("paramMuteLIDInfo", oldParamMuteLIDInfo, paramMuteLIDInfo);
	this.paramMuteLIDInfo = paramMuteLIDInfo;
	firePropertyChange("paramMuteLIDInfo", oldParamMuteLIDInfo, paramMuteLIDInfo);
	ch1.setParamMuteIDInfo(paramMuteLIDInfo);
}

public String getParamSliderRID()
{
    return paramSliderRID;
}

/**
 * Right-channel properties mirror the left ones, this time onto ch2.
 */
public void setParamSliderRID(String paramSliderRID) throws PropertyVetoException
{
	String oldParamSliderRID = this.paramSliderRID;
	fireVetoableChange("paramSliderRID", oldParamSliderRID, paramSliderRID);
	this.paramSliderRID = paramSliderRID;
	firePropertyChange("paramSliderRID", oldParamSliderRID, paramSliderRID);
	ch2.setParamSliderID(paramSliderRID);
}

public String getParamSliderRIDInfo()
{
    return paramSliderRIDInfo;
}

public void setParamSliderRIDInfo(String paramSliderRIDInfo) throws PropertyVetoException
{
	String oldParamSliderRIDInfo = this.paramSliderRIDInfo;
	fireVetoableChange("paramSliderRIDInfo", oldParamSliderRIDInfo, paramSliderRIDInfo);
	this.paramSliderRIDInfo = paramSliderRIDInfo;
	firePropertyChange("paramSliderRIDInfo", oldParamSliderRIDInfo, paramSliderRIDInfo);
	ch2.setParamSliderIDInfo(paramSliderRIDInfo);
}

public String getParamMuteRID()
{
    return paramMuteRID;
}

public void setParamMuteRID(String paramMuteRID) throws PropertyVetoException
{
	String oldParamMuteRID = this.paramMuteRID;
	fireVetoableChange("paramMuteRID", oldParamMuteRID, paramMuteRID);
	this.paramMuteRID = paramMuteRID;
	firePropertyChange("paramMuteRID", oldParamMuteRID, paramMuteRID);
	ch2.setParamMuteID(paramMuteRID);
}

public String getParamMuteRIDInfo()
{
    return paramMuteRIDInfo;
}

public void setParamMuteRIDInfo(String paramMuteRIDInfo) throws PropertyVetoException
{
	String oldParamMuteRIDInfo = this.paramMuteRIDInfo;
	fireVetoableChange("paramMuteRIDInfo", oldParamMuteRIDInfo, paramMuteRIDInfo);
	this.paramMuteRIDInfo = paramMuteRIDInfo;
	firePropertyChange("paramMuteRIDInfo", oldParamMuteRIDInfo, paramMuteRIDInfo);
	ch2.setParamMuteIDInfo(paramMuteRIDInfo);
}

/**
 * Passes the same flag to both sliders.
 */
public void showNominal(boolean show)
{
	ch1.showNominal(show);
	ch2.showNominal(show);
}
}
