/*
 * Builds a Swing status panel, framed by an etched titled border, that shows two channels side by
 * side. Each channel has a lock colour box and four text status labels for encoding, mode, word
 * and frequency. Twenty string properties hold one parameter ID and one info ID for each child
 * widget, and every setter runs the bean veto and change events before handing the string on to
 * the matching widget. getBeans returns those strings mapped to their widgets, and isProxyRequired
 * reports true while the panel's own single ID stays null and cannot be set. The channel names
 * must be chosen at construction, because initC reads them only once.
 */
package com.briberia.icontrol.beans;

import java.beans.PropertyVetoException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Each widget field is paired with two string fields, an ID and an ID info, which the setters keep
 * in step with the widget. Until a setter has run, both strings are null.
 */
public class MTAESInfo extends ProxyProcessorImplPanel implements MultipleProxyProcessor {
	private MTColorBoxStatus ch1Lock;
	private MTColorBoxStatus ch2Lock;
	private MTLabelStatus ch1Encoding;
	private MTLabelStatus ch1Mode;
	private MTLabelStatus ch1Word;
	private MTLabelStatus ch1Freq;
	private MTLabelStatus ch2Encoding;
	private MTLabelStatus ch2Mode;
	private MTLabelStatus ch2Word;
	private MTLabelStatus ch2Freq;
	private String paramCh1LockIDInfo;
	private String paramCh1LockID;
	private String paramCh1EncodingIDInfo;
	private String paramCh1EncodingID;
	private String paramCh1ModeIDInfo;
	private String paramCh1ModeID;
	private String paramCh1WordIDInfo;
	private String paramCh1WordID;
	private String paramCh1FreqIDInfo;
	private String paramCh1FreqID;
	private String paramCh2LockIDInfo;
	private String paramCh2LockID;
	private String paramCh2EncodingIDInfo;
	private String paramCh2EncodingID;
	private String paramCh2ModeIDInfo;
	private String paramCh2ModeID;
	private String paramCh2WordIDInfo;
	private String paramCh2WordID;
	private String paramCh2FreqIDInfo;
	private String paramCh2FreqID;

	private InsetPanel insetPanel;
	/**
	 * Drawn in the border with one space padded on each side; updateTitle reads it each time the
	 * border is rebuilt.
	 */
	private String title = "AES";
	private String ch1N = "CH-?";
	private String ch2N = "CH-?";

   /**
    * Leaves both channel headers showing the placeholder text from the field initialisers.
    */
   public MTAESInfo() {
	initC();
  }

   /**
    * The names are stored before initC runs because initC copies them into the header labels;
    * assigning them afterwards would change nothing on screen.
    */
   public MTAESInfo(String ch1Name, String ch2Name) {
    ch1N = ch1Name;
    ch2N = ch2Name;
    initC();
  }

 	private void initC() {

	// The outer panel holds only the inset panel, which in turn holds only the contents panel, so
	// the titled border wraps the whole grid.
	this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
	insetPanel = new InsetPanel(15, 10, 10, 10);
	insetPanel.setLayout(new BoxLayout(insetPanel, BoxLayout.X_AXIS));
	JPanel pnlContents = new JPanel();
	insetPanel.add(pnlContents);

    this.add(insetPanel);
	// updateTitle must run after insetPanel is created, since it sets the border on that panel;
	// calling it any earlier would throw a NullPointerException.
	updateTitle();

	// In every add below, the first constraint value is 0 for row captions, 1 for channel 1 and 2
	// for channel 2, matching the 3 given here. The second and fourth values repeat across a row
	// so that a caption and both of its channel widgets line up; the Encoding row, for example,
	// uses 14 and 11 in all three of its adds.
	pnlContents.setLayout(new MTGridLayout(3, 49));

	JLabel lblLock = new JLabel("Fs Lock");
	lblLock.setForeground(MetalLookAndFeel.getControlTextColor());
    lblLock.setFont(MTBeanConstants.fnt10);
    pnlContents.add(lblLock, new MTGridLayoutConstraint(0, 4, 1, 9));

	// The lock row uses colour boxes rather than text labels; the boxes get their IDs only through
	// the lock setters further down.
	ch1Lock = new MTColorBoxStatus();
	ch2Lock = new MTColorBoxStatus();
	pnlContents.add(ch1Lock, new MTGridLayoutConstraint(1, 4, 1, 9));
	pnlContents.add(ch2Lock, new MTGridLayoutConstraint(2, 4, 1, 9));

	JLabel lblEncoding = new JLabel("Encoding");
	lblEncoding.setForeground(MetalLookAndFeel.getControlTextColor());
    lblEncoding.setFont(MTBeanConstants.fnt10);
    pnlContents.add(lblEncoding, new MTGridLayoutConstraint(0, 14, 1, 11));

	ch1Encoding = new MTLabelStatus();
	ch2Encoding = new MTLabelStatus();
	pnlContents.add(ch1Encoding, new MTGridLayoutConstraint(1, 14, 1, 11));
	pnlContents.add(ch2Encoding, new MTGridLayoutConstraint(2, 14, 1, 11));

	JLabel lblMode = new JLabel("Mode");
	lblMode.setForeground(MetalLookAndFeel.getControlTextColor());
    lblMode.setFont(MTBeanConstants.fnt10);
    pnlContents.add(lblMode, new MTGridLayoutConstraint(0, 26, 1, 11));

	ch1Mode = new MTLabelStatus();
	ch2Mode = new MTLabelStatus();
	pnlContents.add(ch1Mode, new MTGridLayoutConstraint(1, 26, 1, 11));
	pnlContents.add(ch2Mode, new MTGridLayoutConstraint(2, 26, 1, 11));

	JLabel lblWord = new JLabel("Word");
	lblWord.setForeground(MetalLookAndFeel.getControlTextColor());
    lblWord.setFont(MTBeanConstants.fnt10);
    pnlContents.add(lblWord, new MTGridLayoutConstraint(0, 38, 1, 6));

	ch1Word = new MTLabelStatus();
	ch2Word = new MTLabelStatus();
	pnlContents.add(ch1Word, new MTGridLayoutConstraint(1, 38, 1, 6));
	pnlContents.add(ch2Word, new MTGridLayoutConstraint(2, 38, 1, 6));

	JLabel lblFreq = new JLabel("Freq");
	lblFreq.setForeground(MetalLookAndFeel.getControlTextColor());
    lblFreq.setFont(MTBeanConstants.fnt10);
    pnlContents.add(lblFreq, new MTGridLayoutConstraint(0, 45, 1, 6));

	ch1Freq = new MTLabelStatus();
	ch2Freq = new MTLabelStatus();
	pnlContents.add(ch1Freq, new MTGridLayoutConstraint(1, 45, 1, 6));
	pnlContents.add(ch2Freq, new MTGridLayoutConstraint(2, 45, 1, 6));

	// The column headers take their text from ch1N and ch2N at this point only, and they sit at 0
	// and 4, above the first caption row that starts at 4.
	JLabel lblCh1 = new JLabel(ch1N);
	lblCh1.setForeground(MetalLookAndFeel.getControlTextColor());
    lblCh1.setFont(MTBeanConstants.fnt10);
    pnlContents.add(lblCh1, new MTGridLayoutConstraint(1,0,1,4));

 	JLabel lblCh2 = new JLabel(ch2N);
    lblCh2.setForeground(MetalLookAndFeel.getControlTextColor());
    lblCh2.setFont(MTBeanConstants.fnt10);
    pnlContents.add(lblCh2, new MTGridLayoutConstraint(2,0,1,4));


	}


	/**
	 * Replaces the whole titled border on each call instead of editing the old one. The default
	 * title "AES" is drawn as " AES " at the leading top edge, in the small font and the control
	 * text colour.
	 */
	private void updateTitle() {
		insetPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), " " + title + " ", TitledBorder.LEADING, TitledBorder.TOP, MTBeanConstants.fnt10, MetalLookAndFeel.getControlTextColor()));

	}

  /**
   * Maps each of the twenty ID strings to the widget it configures, so each widget appears under
   * two keys. Hashtable rejects null keys, so every ID and info property must be set first, or a
   * put throws NullPointerException. If two properties hold the same string, the later put wins.
   * For example, if paramCh1LockID equals paramCh2LockID, that key ends up pointing at ch2Lock. A
   * new table is built on each call.
   */
  public java.util.Hashtable getBeans() {

	java.util.Hashtable x = new java.util.Hashtable(20);
	x.put(paramCh1LockID, ch1Lock);
	x.put(paramCh1LockIDInfo, ch1Lock);
	x.put(paramCh2LockID, ch2Lock);
	x.put(paramCh2LockIDInfo, ch2Lock);

	x.put(paramCh1EncodingID, ch1Encoding);
	x.put(paramCh1EncodingIDInfo, ch1Encoding);
	x.put(paramCh2EncodingID, ch2Encoding);
	x.put(paramCh2EncodingIDInfo, ch2Encoding);

	x.put(paramCh1ModeID, ch1Mode);
	x.put(paramCh1ModeIDInfo, ch1Mode);
	x.put(paramCh2ModeID, ch2Mode);
	x.put(paramCh2ModeIDInfo, ch2Mode);

	x.put(paramCh1WordID, ch1Word);
	x.put(paramCh1WordIDInfo, ch1Word);
	x.put(paramCh2WordID, ch2Word);
	x.put(paramCh2WordIDInfo, ch2Word);

	x.put(paramCh1FreqID, ch1Freq);
	x.put(paramCh1FreqIDInfo, ch1Freq);
	x.put(paramCh2FreqID, ch2Freq);
	x.put(paramCh2FreqIDInfo, ch2Freq);

	return x;
  }
	public void killIt() {
	}
	public void setBeanEnabled(boolean t) {
	}
	/**
	 * Reports that the panel needs proxying, while getParamID and getParamIDInfo give null because
	 * the panel has no single ID of its own.
	 */
	public boolean isProxyRequired() {
	  return true;
	}
	public String getParamID() {
	  return null;
	}
	public String getParamIDInfo() {
	  return null;
	}
	public void processAllData() {
	}
	public void processUpdate(String id) {
	}
	/**
	 * Always vetoes, with null property and event values, so the panel itself can never be given
	 * one ID; IDs are assigned per widget through the twenty setters below.
	 */
	public void setParamID(String paramID) throws java.beans.PropertyVetoException {
	  throw new PropertyVetoException(null, null);
	}
	public void setParamIDInfo(String paramID) throws java.beans.PropertyVetoException {
	  throw new PropertyVetoException(null, null);
	}
  public String getTitle() {
    return title;
  }
  /**
   * The veto event fires before the assignment, so a listener that vetoes leaves the old title and
   * border in place. The border is rebuilt before the change event, so it already holds the new
   * title when listeners hear of the change.
   */
  public void setTitle(String title) throws java.beans.PropertyVetoException {
    String oldTitle = this.title;
    fireVetoableChange("title",oldTitle, title);
    this.title = title;
  	updateTitle();
    firePropertyChange("title",oldTitle, title);

  }
  public java.lang.String getParamCh1LockID() {
	return paramCh1LockID;
  }
  /**
   * Same order as setTitle: veto check, store, notify, then pass the ID on to ch1Lock. The widget
   * is updated last, so a listener reacting to the change event still finds ch1Lock on its old ID.
   * Setting the same non-null value again fires no change event, yet the ID is still sent to the
   * widget again.
   */
  public void setParamCh1LockID(java.lang.String paramCh1LockID) throws java.beans.PropertyVetoException {
	String x = this.paramCh1LockID;
	fireVetoableChange("paramCh1LockID", x, paramCh1LockID);
	this.paramCh1LockID = paramCh1LockID;
	firePropertyChange("paramCh1LockID", x, this.paramCh1LockID);
	ch1Lock.setParamID(paramCh1LockID);
  }
  public java.lang.String getParamCh1LockIDInfo() {
	return paramCh1LockIDInfo;
  }
  /**
   * The info ID goes to the widget's setParamIDInfo and becomes the second of its two keys in
   * getBeans. ID and info ID may be set in either order, since neither setter reads the other.
   */
  public void setParamCh1LockIDInfo(java.lang.String paramCh1LockIDInfo) throws java.beans.PropertyVetoException {
	String x = this.paramCh1LockIDInfo;
	fireVetoableChange("paramCh1LockIDInfo", x, paramCh1LockIDInfo);
	this.paramCh1LockIDInfo = paramCh1LockIDInfo;
	firePropertyChange("paramCh1LockIDInfo", x, this.paramCh1LockIDInfo);
	ch1Lock.setParamIDInfo(paramCh1LockIDInfo);
  }
  public java.lang.String getParamCh1EncodingID() {
	return paramCh1EncodingID;
  }
  /**
   * The encoding, mode, word and frequency setters for both channels follow the lock pattern, but
   * each targets an MTLabelStatus instead of a colour box.
   */
  public void setParamCh1EncodingID(java.lang.String paramCh1EncodingID) throws java.beans.PropertyVetoException {
	String x = this.paramCh1EncodingID;
	fireVetoableChange("paramCh1EncodingID", x, paramCh1EncodingID);
	this.paramCh1EncodingID = paramCh1EncodingID;
	firePropertyChange("paramCh1EncodingID", x, this.paramCh1EncodingID);
	ch1Encoding.setParamID(paramCh1EncodingID);
  }
  public java.lang.String getParamCh1EncodingIDInfo() {
	return paramCh1EncodingIDInfo;
  }
  public void setParamCh1EncodingIDInfo(java.lang.String paramCh1EncodingIDInfo) throws java.beans.PropertyVetoException {
	String x = this.paramCh1EncodingIDInfo;
	fireVetoableChange("paramCh1EncodingIDInfo", x, paramCh1EncodingIDInfo);
	this.paramCh1EncodingIDInfo = paramCh1EncodingIDInfo;
	firePropertyChange("paramCh1EncodingIDInfo", x, this.paramCh1EncodingIDInfo);
	ch1Encoding.setParamIDInfo(paramCh1EncodingIDInfo);
  }
  public java.lang.String getParamCh1ModeID() {
	return paramCh1ModeID;
  }
  public void setParamCh1ModeID(java.lang.String paramCh1ModeID) throws java.beans.PropertyVetoException {
	String x = this.paramCh1ModeID;
	fireVetoableChange("paramCh1ModeID", x, paramCh1ModeID);
	this.paramCh1ModeID = paramCh1ModeID;
	firePropertyChange("paramCh1ModeID", x, this.paramCh1ModeID);
	ch1Mode.setParamID(paramCh1ModeID);
  }
  public java.lang.String getParamCh1ModeIDInfo() {
	return paramCh1ModeIDInfo;
  }
  public void setParamCh1ModeIDInfo(java.lang.String paramCh1ModeIDInfo) throws java.beans.PropertyVetoException {
	String x = this.paramCh1ModeIDInfo;
	fireVetoableChange("paramCh1ModeIDInfo", x, paramCh1ModeIDInfo);
	this.paramCh1ModeIDInfo = paramCh1ModeIDInfo;
	firePropertyChange("paramCh1ModeIDInfo", x, this.paramCh1ModeIDInfo);
	ch1Mode.setParamIDInfo(paramCh1ModeIDInfo);
  }
  public java.lang.String getParamCh1WordID() {
	return paramCh1WordID;
  }
  public void setParamCh1WordID(java.lang.String paramCh1WordID) throws java.beans.PropertyVetoException {
	String x = this.paramCh1WordID;
	fireVetoableChange("paramCh1WordID", x, paramCh1WordID);
	this.paramCh1WordID = paramCh1WordID;
	firePropertyChange("paramCh1WordID", x, this.paramCh1WordID);
	ch1Word.setParamID(paramCh1WordID);
  }
  public java.lang.String getParamCh1WordIDInfo() {
	return paramCh1WordIDInfo;
  }
  public void setParamCh1WordIDInfo(java.lang.String paramCh1WordIDInfo) throws java.beans.PropertyVetoException {
	String x = this.paramCh1WordIDInfo;
	fireVetoableChange("paramCh1WordIDInfo", x, paramCh1WordIDInfo);
	this.paramCh1WordIDInfo = paramCh1WordIDInfo;
	firePropertyChange("paramCh1WordIDInfo", x, this.paramCh1WordIDInfo);
	ch1Word.setParamIDInfo(paramCh1WordIDInfo);
  }
  public java.lang.String getParamCh1FreqID() {
	return paramCh1FreqID;
  }
  public void setParamCh1FreqID(java.lang.String paramCh1FreqID) throws java.beans.PropertyVetoException {
	String x = this.paramCh1FreqID;
	fireVetoableChange("paramCh1FreqID", x, paramCh1FreqID);
	this.paramCh1FreqID = paramCh1FreqID;
	firePropertyChange("paramCh1FreqID", x, this.paramCh1FreqID);
	ch1Freq.setParamID(paramCh1FreqID);
  }
  public java.lang.String getParamCh1FreqIDInfo() {
	return paramCh1FreqIDInfo;
  }
  public void setParamCh1FreqIDInfo(java.lang.String paramCh1FreqIDInfo) throws java.beans.PropertyVetoException {
	String x = this.paramCh1FreqIDInfo;
	fireVetoableChange("paramCh1FreqIDInfo", x, paramCh1FreqIDInfo);
	this.paramCh1FreqIDInfo = paramCh1FreqIDInfo;
	firePropertyChange("paramCh1FreqIDInfo", x, this.paramCh1FreqIDInfo);
	ch1Freq.setParamIDInfo(paramCh1FreqIDInfo);
  }
  public java.lang.String getParamCh2LockID() {
	return paramCh2LockID;
  }
  /**
   * The channel 2 setters mirror channel 1 one for one and touch only the ch2 widgets, so the
   * channel prefix in a property name alone decides which column a parameter drives.
   */
  public void setParamCh2LockID(java.lang.String paramCh2LockID) throws java.beans.PropertyVetoException {
	String x = this.paramCh2LockID;
	fireVetoableChange("paramCh2LockID", x, paramCh2LockID);
	this.paramCh2LockID = paramCh2LockID;
	firePropertyChange("paramCh2LockID", x, this.paramCh2LockID);
	ch2Lock.setParamID(paramCh2LockID);
  }
  public java.lang.String getParamCh2LockIDInfo() {
	return paramCh2LockIDInfo;
  }
  public void setParamCh2LockIDInfo(java.lang.String paramCh2LockIDInfo) throws java.beans.PropertyVetoException {
	String x = this.paramCh2LockIDInfo;
	fireVetoableChange("paramCh2LockIDInfo", x, paramCh2LockIDInfo);
	this.paramCh2LockIDInfo = paramCh2LockIDInfo;
	firePropertyChange("paramCh2LockIDInfo", x, this.paramCh2LockIDInfo);
	ch2Lock.setParamIDInfo(paramCh2LockIDInfo);
  }
  public java.lang.String getParamCh2EncodingID() {
	return paramCh2EncodingID;
  }
  public void setParamCh2EncodingID(java.lang.String paramCh2EncodingID) throws java.beans.PropertyVetoException {
	String x = this.paramCh2EncodingID;
	fireVetoableChange("paramCh2EncodingID", x, paramCh2EncodingID);
	this.paramCh2EncodingID = paramCh2EncodingID;
	firePropertyChange("paramCh2EncodingID", x, this.paramCh2EncodingID);
	ch2Encoding.setParamID(paramCh2EncodingID);
  }
  public java.lang.String getParamCh2EncodingIDInfo() {
	return paramCh2EncodingIDInfo;
  }
  public void setParamCh2EncodingIDInfo(java.lang.String paramCh2EncodingIDInfo) throws java.beans.PropertyVetoException {
	String x = this.paramCh2EncodingIDInfo;
	fireVetoableChange("paramCh2EncodingIDInfo", x, paramCh2EncodingIDInfo);
	this.paramCh2EncodingIDInfo = paramCh2EncodingIDInfo;
	firePropertyChange("paramCh2EncodingIDInfo", x, this.paramCh2EncodingIDInfo);
	ch2Encoding.setParamIDInfo(paramCh2EncodingIDInfo);
  }
  public java.lang.String getParamCh2ModeID() {
	return paramCh2ModeID;
  }
  public void setParamCh2ModeID(java.lang.String paramCh2ModeID) throws java.beans.PropertyVetoException {
	String x = this.paramCh2ModeID;
	fireVetoableChange("paramCh2ModeID", x, paramCh2ModeID);
	this.paramCh2ModeID = paramCh2ModeID;
	firePropertyChange("paramCh2ModeID", x, this.paramCh2ModeID);
	ch2Mode.setParamID(paramCh2ModeID);
  }
  public java.lang.String getParamCh2ModeIDInfo() {
	return paramCh2ModeIDInfo;
  }
  public void setParamCh2ModeIDInfo(java.lang.String paramCh2ModeIDInfo) throws java.beans.PropertyVetoException {
	String x = this.paramCh2ModeIDInfo;
	fireVetoableChange("paramCh2ModeIDInfo", x, paramCh2ModeIDInfo);
	this.paramCh2ModeIDInfo = paramCh2ModeIDInfo;
	firePropertyChange("paramCh2ModeIDInfo", x, this.paramCh2ModeIDInfo);
	ch2Mode.setParamIDInfo(paramCh2ModeIDInfo);
  }
  public java.lang.String getParamCh2WordID() {
	return paramCh2WordID;
  }
  public void setParamCh2WordID(java.lang.String paramCh2WordID) throws java.beans.PropertyVetoException {
	String x = this.paramCh2WordID;
	fireVetoableChange("paramCh2WordID", x, paramCh2WordID);
	this.paramCh2WordID = paramCh2WordID;
	firePropertyChange("paramCh2WordID", x, this.paramCh2WordID);
	ch2Word.setParamID(paramCh2WordID);
  }
  public java.lang.String getParamCh2WordIDInfo() {
	return paramCh2WordIDInfo;
  }
  public void setParamCh2WordIDInfo(java.lang.String paramCh2WordIDInfo) throws java.beans.PropertyVetoException {
	String x = this.paramCh2WordIDInfo;
	fireVetoableChange("paramCh2WordIDInfo", x, paramCh2WordIDInfo);
	this.paramCh2WordIDInfo = paramCh2WordIDInfo;
	firePropertyChange("paramCh2WordIDInfo", x, this.paramCh2WordIDInfo);
	ch2Word.setParamIDInfo(paramCh2WordIDInfo);
  }
  public java.lang.String getParamCh2FreqID() {
	return paramCh2FreqID;
  }
  public void setParamCh2FreqID(java.lang.String paramCh2FreqID) throws java.beans.PropertyVetoException {
	String x = this.paramCh2FreqID;
	fireVetoableChange("paramCh2FreqID", x, paramCh2FreqID);
	this.paramCh2FreqID = paramCh2FreqID;
	firePropertyChange("paramCh2FreqID", x, this.paramCh2FreqID);
	ch2Freq.setParamID(paramCh2FreqID);
  }
  public java.lang.String getParamCh2FreqIDInfo() {
	return paramCh2FreqIDInfo;
  }
  /**
   * A null argument is stored and forwarded to ch2Freq unchanged, because the panel never checks
   * the value itself; getBeans will then throw on that key.
   */
  public void setParamCh2FreqIDInfo(java.lang.String paramCh2FreqIDInfo) throws java.beans.PropertyVetoException {
	String x = this.paramCh2FreqIDInfo;
	fireVetoableChange("paramCh2FreqIDInfo", x, paramCh2FreqIDInfo);
	this.paramCh2FreqIDInfo = paramCh2FreqIDInfo;
	firePropertyChange("paramCh2FreqIDInfo", x, this.paramCh2FreqIDInfo);
	ch2Freq.setParamIDInfo(paramCh2FreqIDInfo);
  }
}
