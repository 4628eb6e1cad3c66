/*
 * Builds a Swing panel that shows and edits the upmixer settings of one processing module through
 * the owner panel's proxy. The constructor registers a GenericProxyProcessor for the module's
 * current-process parameter, so Adapter receives value updates and refreshImage maps each one to
 * one of four images, which ImagePanelUI then draws. Call setUpMaxType before init, because init
 * reads it to choose between the basic and the DUP 2.0 layout. Each control is inserted through
 * owner.insertItem_2 under the module prefix plus a parameter name, paired with a companion key
 * ending in _INFO.
 */
package com.briberia.icontrol.panel.densite.tools;

import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.MTGenericPanelInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTParameter;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.plaf.PanelUI;

import org.apache.log4j.Logger;

public class DUP701Panel extends JPanel{

        private static final Logger log = Logger.getLogger(DUP701Panel.class);
        /**
         * Supplies the proxy, the bean maps and insertItem_2 for every control; cleanUp sets it to
         * null.
         */
        private MTGenericPanelInterface owner;
        /**
         * Index into XVP1801_0073Interface.MODULES; its entry prefixes every parameter key, and
         * the index also picks the image set in init (0 uses the 17_24 files, any other index the
         * 25_32 files).
         */
        private int module;
        /**
         * Loaded in init; refreshImage copies one of them into upMaxImage.
         */
        private Image imgOff, imgUpmix, imgPass, imgAuto;
        /**
         * Image currently drawn by ImagePanelUI.paint; it stays null until refreshImage first
         * runs.
         */
        private Image upMaxImage;
        private JPanel pnlUpMax;
        /**
         * Last current-process value; it stays 0 (the off image) unless the constructor reads a
         * usable value or Adapter receives one.
         */
        private int dupImage;
        private JLabel lblVersion;
        private JLabel lblDolbyVersionSupported;
        /**
         * Defaults to 0, so init builds the basic layout unless setUpMaxType is given another
         * value first.
         */
        private int upmaxType;
        
        /**
         * When true, both layouts add an "Output Channels" combo, and the basic layout narrows its
         * width and depth sliders to make room.
         */
        private boolean outChannelsConfigurable=false;
        
        
  /**
   * Only registers the listener and reads the initial value; the visible components are built
   * later by init.
   */
  public DUP701Panel(MTGenericPanelInterface ownerPanel,int moduleIdx , boolean outChannelsConfigurable){
    
    try{
        this.owner= ownerPanel;
        this.module=moduleIdx;
        this.outChannelsConfigurable=outChannelsConfigurable;
        
        this.setLayout(new MTGridLayout(60,12));
        Adapter deAdapter = new Adapter();

        // The same processor is stored under the value key and the _INFO key, so both kinds of
        // update reach deAdapter.
        addPP(XVP1801_0073Interface.MODULES[module]+"dDUPCurrentProc",XVP1801_0073Interface.MODULES[module]+"dDUPCurrentProc"+"_INFO",deAdapter);
        // getProxyParam returns -1 when the parameter is missing or unreadable; such values, and
        // any value not below LEX.DOLBY_PROGRAM_ASSIGNMENTS.length, leave dupImage at 0. For
        // example, a read of 2 that passes the check later shows the upmix image.
        int tmp = getProxyParam(XVP1801_0073Interface.MODULES[module]+"dDUPCurrentProc");
        if (tmp != -1 && tmp < LEX.DOLBY_PROGRAM_ASSIGNMENTS.length) {
          dupImage = tmp;
        }

    }catch(Exception ex)  { 
        // Any failure is only logged, so the panel may be left without its listener or initial
        // value.
        log.error("DUP701Panel.cinit",ex);
    }
    
  }
  
  /**
   * Same as the three-argument constructor with no output-channel selector.
   */
  public DUP701Panel(MTGenericPanelInterface ownerPanel,int moduleIdx){
    this(ownerPanel,moduleIdx,false);
  }
    
  /**
   * 0 selects the basic UpMax layout, any other value the DUP 2.0 layout.
   * @param type
   */
    public void setUpMaxType(int type) {
        // Must be called before init, since only init reads upmaxType.
        this.upmaxType = type;
    }

    public void setModuleVersion(String moduleVersion) {
        // lblVersion is created inside initBasicDUP or initDUP2, so call this only after init.
        lblVersion.setText(moduleVersion);
    }

    public void setMinSupportedModuleVersion(String moduleVersion) {
        // Same timing rule as setModuleVersion; the text gets a fixed prefix before the version
        // string.
        lblDolbyVersionSupported.setText("Minimum Ver. Required: " + moduleVersion);
    }

    
    /**
     * Returns the parameter's int value, or -1 when the proxy has no such parameter or any
     * exception occurs, for example when the value is not an Integer.
     */
    private int getProxyParam(String key) {
        try {
          MTParameter p = (MTParameter) owner.getProxy().getParameter(key);          
          if (p==null) return -1;
          return ((Integer) p.getValue()).intValue();
        }catch(Exception ex) {         
          log.error("getProxyParam",ex);
        }
        return -1;
    }

    
    /**
     * Registers the processor in the owner's cloned bean map under key and, when keyI is not null,
     * also under keyI; any exception goes to the caller.
     */
    private void addPP(String key, String keyI, Adapter deAdapter)  throws Exception{
        GenericProxyProcessor pp = new GenericProxyProcessor(key, deAdapter);
        pp.setParameterID(key);
        pp.setProxy(owner.getProxy());
        owner.getBeansCloned().put(key, pp);
        if (keyI != null)
          owner.getBeansCloned().put(keyI, pp);
    }
  //Component initialization
  public void init() throws Exception {    
    MediaTracker tracker = new MediaTracker(this);
    Class cls = this.getClass();
      
    // The two branches load the same four image roles from different file sets, chosen by module
    // index.
    if (module==0) {
        String imagePathName = "/com/briberia/icontrol/images/upmax_upmix17_24.png";
        imgUpmix = new ImageIcon(cls.getResource(imagePathName)).getImage();
        tracker.addImage(imgUpmix, 0);        
        imagePathName = "/com/briberia/icontrol/images/upmax_pass17_24.png";
        imgPass = new ImageIcon(cls.getResource(imagePathName)).getImage();
        tracker.addImage(imgPass, 0);
        imagePathName = "/com/briberia/icontrol/images/upmax_auto17_24.png";
        imgAuto = new ImageIcon(cls.getResource(imagePathName)).getImage();
        tracker.addImage(imgAuto, 0);
        imagePathName = "/com/briberia/icontrol/images/upmax_off17_24.png";
        imgOff = new ImageIcon(cls.getResource(imagePathName)).getImage();
        tracker.addImage(imgOff, 0);
    }
    else{
        String imagePathName = "/com/briberia/icontrol/images/upmax_upmix25_32.png";
        imgUpmix = new ImageIcon(cls.getResource(imagePathName)).getImage();
        tracker.addImage(imgUpmix, 0);
        imagePathName = "/com/briberia/icontrol/images/upmax_pass25_32.png";
        imgPass = new ImageIcon(cls.getResource(imagePathName)).getImage();
        tracker.addImage(imgPass, 0);
        imagePathName = "/com/briberia/icontrol/images/upmax_auto25_32.png";
        imgAuto = new ImageIcon(cls.getResource(imagePathName)).getImage();
        tracker.addImage(imgAuto, 0);
        imagePathName = "/com/briberia/icontrol/images/upmax_off25_32.png";
        imgOff = new ImageIcon(cls.getResource(imagePathName)).getImage();
        tracker.addImage(imgOff, 0);
    }    
    
    // 0 selects the basic layout; any other value selects the DUP 2.0 layout.
    if (upmaxType==0) {
        initBasicDUP();
    }
    else{
          initDUP2();          
    }
    
  }

  /**
   * Builds the DUP 2.0 layout: image panel, input selectors, mode combos, LFE group, threshold and
   * level sliders, version labels and transition-speed group.
   */
  private void initDUP2() throws Exception {
    pnlUpMax= new JPanel();
    // Type 1 makes ImagePanelUI draw the image 38 pixels higher than in the basic layout.
    pnlUpMax.setUI(new ImagePanelUI(1));

    // This image area is narrower than the basic layout's (29 against 35).
    add(this.pnlUpMax,new MTGridLayoutConstraint(6,3,29,9));

    // The six input selectors sit side by side on a 50-by-1 sub-grid, each at its own offset (0,
    // 8, 17, 25, 34, 42).
    JPanel pnlInSel = new JPanel();
    this.add(pnlInSel,new MTGridLayoutConstraint(7,0,25,3));
    pnlInSel.setLayout(new MTGridLayout(50,1));

    // The cast assumes insertItem_2 returns an MTComboBox for this parameter; a different bean
    // type would throw ClassCastException out of init.
    MTComboBox cmb=(MTComboBox) owner.insertItem_2(pnlInSel, XVP1801_0073Interface.MODULES[module]+"dDUPLSelect", XVP1801_0073Interface.MODULES[module]+"dDUPLSelect_INFO", 0,0,8,1,7);
    cmb.setFramed(false);
    cmb.setCellsForComponents(0, 1);
    cmb=(MTComboBox)owner.insertItem_2(pnlInSel, XVP1801_0073Interface.MODULES[module]+"dDUPRSelect", XVP1801_0073Interface.MODULES[module]+"dDUPRSelect_INFO", 8,0,8,1,7);
    cmb.setFramed(false);
    cmb.setCellsForComponents(0, 1);
    cmb=(MTComboBox)owner.insertItem_2(pnlInSel, XVP1801_0073Interface.MODULES[module]+"dDUPCSelect", XVP1801_0073Interface.MODULES[module]+"dDUPCSelect_INFO", 17,0,8,1,7);
    cmb.setFramed(false);
    cmb.setCellsForComponents(0, 1);
    cmb=(MTComboBox)owner.insertItem_2(pnlInSel, XVP1801_0073Interface.MODULES[module]+"dDUPLFESelect", XVP1801_0073Interface.MODULES[module]+"dDUPLFESelect_INFO", 25,0,8,1,7);
    cmb.setFramed(false);
    cmb.setCellsForComponents(0, 1);

    cmb=(MTComboBox)owner.insertItem_2(pnlInSel, XVP1801_0073Interface.MODULES[module]+"dDUPLsSelect", XVP1801_0073Interface.MODULES[module]+"dDUPLsSelect_INFO", 34,0,8,1,7);
    cmb.setFramed(false);
    cmb.setCellsForComponents(0, 1);
    cmb=(MTComboBox)owner.insertItem_2(pnlInSel, XVP1801_0073Interface.MODULES[module]+"dDUPRsSelect", XVP1801_0073Interface.MODULES[module]+"dDUPRsSelect_INFO",42,0,8,1,7);
    cmb.setFramed(false);
    cmb.setCellsForComponents(0, 1);

    // The upmix-enable and reversion-mode combos are added to this panel itself rather than to the
    // selector sub-grid.
    cmb =(MTComboBox) owner.insertItem_2(this,XVP1801_0073Interface.MODULES[module]+"dDUPUpMixEnable", XVP1801_0073Interface.MODULES[module]+"dDUPUpMixEnable_INFO",0,0,4,7,7);
    cmb.setFramed(false);
    cmb.setCellsForComponents(3, 5);
    cmb =(MTComboBox) owner.insertItem_2(this,XVP1801_0073Interface.MODULES[module]+"dDUPReversionMode", XVP1801_0073Interface.MODULES[module]+"dDUPReversionMode_INFO",0,7,4,5,7);
    cmb.setFramed(false);
    cmb.setCellsForComponents(1, 1);


    // In this layout the LFE enable check box gets its own group pane; the basic layout instead
    // merges it into the LFE level slider.
    JPanel pnlLFE =  MTGenericPanel.createGroupPane(this, "LFE Output Channel", 10,10,54,0,6,6);

    MTCheckBox chk =(MTCheckBox) owner.insertItem_2(pnlLFE,XVP1801_0073Interface.MODULES[module]+"dDUPLFEEnable", XVP1801_0073Interface.MODULES[module]+"dDUPLFEEnable_INFO",0,0,10,10,2);
    chk.setFramed(false);

    // The threshold slider exists only in this layout.
    owner.insertItem_2(this,XVP1801_0073Interface.MODULES[module]+"dDUPThresh", XVP1801_0073Interface.MODULES[module]+"dDUPThresh_INFO",36,6,6,6,5);
    owner.insertItem_2(this,XVP1801_0073Interface.MODULES[module]+"dDUPCWidth", XVP1801_0073Interface.MODULES[module]+"dDUPCWidth_INFO",42,6,6,6,5);
    owner.insertItem_2(this,XVP1801_0073Interface.MODULES[module]+"dDUPSurrDepth", XVP1801_0073Interface.MODULES[module]+"dDUPSurrDepth_INFO",48,6,6,6,5);
    MTSliderH slider  = (MTSliderH) owner.insertItem_2(this,XVP1801_0073Interface.MODULES[module]+"dDUPLFELevel", XVP1801_0073Interface.MODULES[module]+"dDUPLFELevel_INFO",54,6,6,6,5);

    // Runs once pnlUpMax exists, so the value read in the constructor is shown straight away.
    refreshImage();


    // The version labels are created here and in initBasicDUP, which is why the version setters
    // need init to have run.
    lblVersion = new JLabel();
    lblVersion.setHorizontalAlignment(JLabel.CENTER);
    add(lblVersion,new MTGridLayoutConstraint(4,2,2,5));
    lblVersion.setFont(MTBeanConstants.fnt10);

    lblDolbyVersionSupported = new JLabel();
    lblDolbyVersionSupported.setHorizontalAlignment(JLabel.CENTER);
    add(lblDolbyVersionSupported,new MTGridLayoutConstraint(4,7,2,5));
    lblDolbyVersionSupported.setFont(MTBeanConstants.fnt10);

    // The transition-speed group and its two combos appear only in this layout.
    JPanel pnlTransition =  MTGenericPanel.createGroupPane(this, "AutoMAX-II Transition Speed", 10,10,36,0,12,6);
    cmb =(MTComboBox) owner.insertItem_2(pnlTransition,XVP1801_0073Interface.MODULES[module]+"dDUPUpPassSpeed", XVP1801_0073Interface.MODULES[module]+"dDUPUpPassSpeed_INFO",1,0,4,10,7);
    cmb.setFramed(false);
    cmb.setCellsForComponents(1, 1);
    cmb =(MTComboBox) owner.insertItem_2(pnlTransition,XVP1801_0073Interface.MODULES[module]+"dDUPPassUpSpeed", XVP1801_0073Interface.MODULES[module]+"dDUPPassUpSpeed_INFO",6,0,4,10,7);
    cmb.setFramed(false);
    cmb.setCellsForComponents(1, 1);

    if (outChannelsConfigurable) {     
      cmb =(MTComboBox) owner.insertItem_2(this,XVP1801_0073Interface.MODULES[module]+"dOutChannel", XVP1801_0073Interface.MODULES[module]+"dOutChannel_INFO",48,3,6,3,7);
      cmb.setFramed(true);
      cmb.setTitle("Output Channels");
      cmb.setCellsForComponents(0, 1);
        
    
    }

  }
  
  

  /**
   * Builds the basic layout; it differs from DUP 2.0 by having no threshold slider and no
   * transition-speed group, and it places the LFE check box inside the LFE level slider.
   */
  private void initBasicDUP() throws Exception {
    pnlUpMax= new JPanel();
    pnlUpMax.setUI(new ImagePanelUI(0));

    add(this.pnlUpMax,new MTGridLayoutConstraint(6,3,35,9));

    JPanel pnlInSel = new JPanel();
    this.add(pnlInSel,new MTGridLayoutConstraint(12,0,25,3));
    pnlInSel.setLayout(new MTGridLayout(50,1));

    MTComboBox cmb=(MTComboBox) owner.insertItem_2(pnlInSel, XVP1801_0073Interface.MODULES[module]+"dDUPLSelect", XVP1801_0073Interface.MODULES[module]+"dDUPLSelect_INFO",0,0,8,1,7);
    cmb.setFramed(false);
    cmb.setCellsForComponents(0, 1);
    cmb=(MTComboBox)owner.insertItem_2(pnlInSel, XVP1801_0073Interface.MODULES[module]+"dDUPRSelect", XVP1801_0073Interface.MODULES[module]+"dDUPRSelect_INFO",8,0,8,1,7);
    cmb.setFramed(false);
    cmb.setCellsForComponents(0, 1);
    cmb=(MTComboBox)owner.insertItem_2(pnlInSel, XVP1801_0073Interface.MODULES[module]+"dDUPCSelect", XVP1801_0073Interface.MODULES[module]+"dDUPCSelect_INFO",17,0,8,1,7);
    cmb.setFramed(false);
    cmb.setCellsForComponents(0, 1);
    cmb=(MTComboBox)owner.insertItem_2(pnlInSel, XVP1801_0073Interface.MODULES[module]+"dDUPLFESelect", XVP1801_0073Interface.MODULES[module]+"dDUPLFESelect_INFO",25,0,8,1,7);
    cmb.setFramed(false);
    cmb.setCellsForComponents(0, 1);

    cmb=(MTComboBox)owner.insertItem_2(pnlInSel, XVP1801_0073Interface.MODULES[module]+"dDUPLsSelect", XVP1801_0073Interface.MODULES[module]+"dDUPLsSelect_INFO",34,0,8,1,7);
    cmb.setFramed(false);
    cmb.setCellsForComponents(0, 1);
    cmb=(MTComboBox)owner.insertItem_2(pnlInSel, XVP1801_0073Interface.MODULES[module]+"dDUPRsSelect", XVP1801_0073Interface.MODULES[module]+"dDUPRsSelect_INFO",42,0,8,1,7);
    cmb.setFramed(false);
    cmb.setCellsForComponents(0, 1);

    cmb =(MTComboBox) owner.insertItem_2(this,XVP1801_0073Interface.MODULES[module]+"dDUPUpMixEnable", XVP1801_0073Interface.MODULES[module]+"dDUPUpMixEnable_INFO",0,0,4,7,7);
    cmb.setFramed(false);
    cmb.setCellsForComponents(3, 5);
    cmb =(MTComboBox) owner.insertItem_2(this,XVP1801_0073Interface.MODULES[module]+"dDUPReversionMode", XVP1801_0073Interface.MODULES[module]+"dDUPReversionMode_INFO",0,7,4,5,7);
    cmb.setFramed(false);
    cmb.setCellsForComponents(1, 1);


    // Built by hand instead of through insertItem_2 so it can be moved into the slider panel
    // below; it is registered in getBeans under both keys, and processAllData is called only after
    // its ids and proxy are set.
    MTCheckBox chk = new MTCheckBox();
    chk.setParamID(XVP1801_0073Interface.MODULES[module]+"dDUPLFEEnable");
    chk.setParamIDInfo(XVP1801_0073Interface.MODULES[module]+"dDUPLFEEnable_INFO");
    chk.setProxy(owner.getProxy());
    chk.setFramed(false);
    chk.setTextVisible(false);

    owner.getBeans().put(XVP1801_0073Interface.MODULES[module]+"dDUPLFEEnable", chk);
    owner.getBeans().put(XVP1801_0073Interface.MODULES[module]+"dDUPLFEEnable_INFO", chk);

    chk.processAllData();
    
    // Without the output combo the sliders span columns 1 to 11 (1+11=12); with it, the combo
    // takes columns 0 to 3 and the sliders start at 4 with width 8 (4+8=12).
    int startCol=1;
    int numberCol=11;
    if (outChannelsConfigurable) {
      cmb =(MTComboBox) owner.insertItem_2(this,XVP1801_0073Interface.MODULES[module]+"dOutChannel", XVP1801_0073Interface.MODULES[module]+"dOutChannel_INFO",42,0,6,4,7);
      cmb.setFramed(true);
      cmb.setTitle("Output Channels");
      cmb.setCellsForComponents(0, 1);
      
      startCol=4;
      numberCol=8;
    }
    
    owner.insertItem_2(this,XVP1801_0073Interface.MODULES[module]+"dDUPCWidth", XVP1801_0073Interface.MODULES[module]+"dDUPCWidth_INFO",42,startCol,6,numberCol,5);
    owner.insertItem_2(this,XVP1801_0073Interface.MODULES[module]+"dDUPSurrDepth", XVP1801_0073Interface.MODULES[module]+"dDUPSurrDepth_INFO",48,startCol,6,numberCol,5);
    // The LFE level slider always spans the full width, whatever outChannelsConfigurable is.
    MTSliderH slider = (MTSliderH) owner.insertItem_2(this,XVP1801_0073Interface.MODULES[module]+"dDUPLFELevel", XVP1801_0073Interface.MODULES[module]+"dDUPLFELevel_INFO",54,0,6,12,5);

    refreshImage();

    // Put the LFE enable check box in front of the slider's own components
    JPanel pnl = slider.getSliderComponentPanel();
    // The slider's own components are saved before removeAll so they can be added again inside a
    // horizontal box.
    Component[] comps = pnl.getComponents();
    pnl.removeAll();

    // A 1-by-100 grid gives the check box 9 parts and the rebuilt slider row the other 91.
    pnl.setLayout(new MTGridLayout(1,100));
    pnl.add(chk,new MTGridLayoutConstraint(0,0,1,9));
    JPanel pnlSlider  = new JPanel();
    pnlSlider.setLayout(new BoxLayout(pnlSlider,BoxLayout.X_AXIS));

    for(int i = 0; i < comps.length;i++){
        pnlSlider.add(comps[i]);
      }

    pnl.add(pnlSlider,new MTGridLayoutConstraint(0,9,1,91));
    slider.validate();
    slider.invalidate();

    lblVersion = new JLabel();
    lblVersion.setHorizontalAlignment(JLabel.CENTER);
    add(lblVersion,new MTGridLayoutConstraint(4,2,2,5));
    lblVersion.setFont(MTBeanConstants.fnt10);

    lblDolbyVersionSupported = new JLabel();
    lblDolbyVersionSupported.setHorizontalAlignment(JLabel.CENTER);
    add(lblDolbyVersionSupported,new MTGridLayoutConstraint(4,7,2,5));
    lblDolbyVersionSupported.setFont(MTBeanConstants.fnt10);
    
  }

  
  // 0 = off, 1 = pass, 2 = upmix, anything else = auto
  private void refreshImage() {
    // The switch also needs pnlUpMax, created by init, before the repaint can run.
    if (dupImage==0) upMaxImage = imgOff;
    else
      if (dupImage==1) upMaxImage = imgPass;
    else
      if (dupImage==2) upMaxImage = imgUpmix;
    else upMaxImage = imgAuto;
    pnlUpMax.repaint();
  }
  
  /**
   * Drops the owner reference; getProxyParam and addPP cannot be used after this.
   */
  public void cleanUp() {
    owner=null;
  }
  
  // Draws the current UpMax image; type 0 draws at the origin, other types shift it up by 38 pixels
  class ImagePanelUI extends PanelUI {      
      /**
       * 0 draws at the origin; any other value draws shifted up.
       */
      int type = 0;
      
      ImagePanelUI(int type) {
      super();      
      this.type=type;      
    }
    
    public void paint(Graphics g, JComponent c) {
      // Skips painting while the component has no size yet.
      if (c.getWidth()==0 || c.getHeight()==0) return;
      if (upMaxImage!=null) 
          if(type==0)
            g.drawImage(upMaxImage, 0,0,null);
          else
            g.drawImage(upMaxImage,0,-38,null);
    }
  }

  /**
   * Receives proxy updates for the keys registered through addPP.
   */
  class Adapter implements ProxyProcessorListener {
    

    public Adapter() {
    }


    public void newVal(String key,Object val) {
        
      // Only current-process updates are handled. Unlike the constructor, no range check is
      // applied here, so any value other than 0, 1 or 2 shows the auto image.
      if (key.equals(XVP1801_0073Interface.MODULES[module]+"dDUPCurrentProc")){
        DUP701Panel.this.dupImage=((Integer)val).intValue();
        refreshImage();
      }

    }

    
    /**
     * Info updates are ignored.
     */
    public void newInfo(String key,Object val) {
      
    }

  }

}
