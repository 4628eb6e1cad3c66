package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.ValueGetSupported;
import com.briberia.icontrol.beans.color.YCbCrPaletteBasic;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.color.YCbCrPaletteSource;
import com.briberia.icontrol.beans.view.DoubleRangeControlledListener;
import com.briberia.icontrol.beans.view.DoubleRangeControlledObject;
import com.briberia.icontrol.beans.view.SpinButton3;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AlmPlayer;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionListener;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionPanel;
import com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.rmi.RemoteException;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class XVP1801_73 extends MultiMenuCollapsablePanel implements XVP1801_0073Interface, ActionListener,
                                                                                   OptionPanelListener,
                                                                                   AudioScaleControlParent,
                                                                                   DoubleRangeControlledListener,
                                                                                   BeanValueChangeListener,
                                                                                   YCbCrPaletteListener,
                                                                                   MillisCountTimerClient,
                                                                                   AFDSelectionListener,
                                                                                   ItemListener {

    /**
     * One instance is shared by every panel and by every INC and DEC request, so any change to it
     * affects all of them.
     */
    private static MTParameter UPDATE_VAL_ONE = new MTParameter(new Integer(1),1,true,1);

    /**
     * Operation codes for setParameter. SET sends an absolute value, while INC and DEC step by
     * UPDATE_VAL_ONE.
     */
    private static String SET_S = "SET";
    private static String INC_S = "INC";
    private static String DEC_S = "DEC";

    /**
     * While true, processModel records a new model but does not call checkModel.
     */
    private boolean allDataInProgress;

    // confirmation listener
    private BeanConfirmationListenerImpl confirmatonListener;

    // profiles
    private JButton        btnProfiles;
    private ProfileTransferPanel profiler;

    //card modules
    private MTComboBox cardSystemComboBox;

    //COLOR
    private MTSliderH sliderLuma_G;
    private MTSliderH sliderB;
    private MTSliderH sliderR;
    private MTSliderH sliderBlack_Offset_G;
    private MTSliderH slider_Offset_B;
    private MTSliderH slider_Offset_R;

    //OPTIONS
    private OptionPanel oppFull;
    private JTabbedPane paneOptions;


    // LEVEL METERS
    private AlmPlayer[] vuMeters;
    private JButton[] btnReset;


    //HD
    private SpinButton3 hd_spin_vcrop;
    private SpinButton3 hd_spin_line;

    private SpinButton3 hd_spin_hcrop;
    private SpinButton3 hd_spin_col;
    private SpinButton3 hd_spin_side_lbox;
    private SpinButton3 hd_spin_ana;

    private MTSliderH sliderTimingH_HD;
    private MTSliderH sliderTimingV_HD;
    private MTComboBox hdFieldMode;

    private JButton btnBg_HD;
    //YCbCr values
    private int [] yCbCrColor_HD;
    private YCbCrPaletteBasic yCbCrSelector_HD;

    // AFD
    protected JButton btnAFDPreset;
    protected AFDSelectionPanel afdSelPanel;
    protected int afdValue;
    protected JTextField txtAFDValue;
    protected JLabel lblAFD;
    protected int afdMode;

    private int outFormat;
    private int typeConv;

    //STATUS
    private JLabel lblTimingValue;
    private DashItemStatus in1StatusDbItem;
    private DashItemStatus in2StatusDbItem;
    private MTStatusInfo in1StausValue;
    private MTStatusInfo in2StausValue;
    private MTStatusInfo hardFailStatusValue;

    private int aud_option;
    private int cardSystem;
    private int model;

    private JButton btnFactory;

    private JTabbedPane audioPaneMixer1;

    private JTextField lblCardModel;

    private JButton[] btnAutoDelay;


    //////////////////////////////////////////////////////////////////////////////////
    //                          P R O F I L E S                                     //
    //////////////////////////////////////////////////////////////////////////////////

    class ProfileOwner implements ProfileOwnerWindow{

        /**
         * Clearing profiler lets showProfile open a new window. While it is non-null, showProfile
         * returns at once.
         */
        public void profileWIndowClosed(){
            profiler = null;
        }

        /**
         * Only the window state decides the result: false after the window has closed, true
         * otherwise. Neither data argument is examined.
         */
        public boolean isEquals(Object outgoingData, Object incomingData){
            if ( profiler==null)
                 return false;

            return true;
        }
    }

    //////////////////////////////////////////////////////////////////////////////////
    //                          S E T U P    M E T H O D S                          //
    //////////////////////////////////////////////////////////////////////////////////


    private void setupMixChannel_HD(JPanel pnlCh1, int ch1 ) throws Exception{
              // Builds one mixer channel. ch1 indexes every AUD_*_KEYS array, so it must be within
              // their length. Source A and Source B groups each get an ABUS select, a channel
              // select and a level slider.
              MTComboBox cmb;
              //operation MODE
              cmb = (MTComboBox)insertItem(pnlCh1, AUD_OP_MODE_KEYS[ch1],AUD_OP_MODE_KEYS_I[ch1],0,0,4,3,7);
              cmb.setFramed(true);
              cmb.setCellsForComponents( 0, 1 );
              cmb.setTitle("Operation Mode");

              cmb = (MTComboBox)insertItem(pnlCh1, AUD_LEVEL_SUM_KEYS[ch1],AUD_LEVEL_SUM_KEYS_I[ch1],0,3,4,2,7);
              cmb.setFramed(true);
              cmb.setCellsForComponents( 0, 1 );
              cmb.setTitle("SUM (A+B) Level");

              MTCheckBox ch;
              // The cast goes through Object because a direct cast from insertItem's return type
              // is rejected at compile time. A wrong item still fails at run time with
              // ClassCastException.
              ch = (MTCheckBox)(Object)insertItem(pnlCh1, AUD_MUTE_MIX_KEYS[ch1],AUD_MUTE_MIX_KEYS_I[ch1],0,5,4,2,2);
              ch.setFramed(false);

              JPanel pnlA = createGroupPane(pnlCh1,"Source A",1,9,4,0,6,8);
              cmb = (MTComboBox)insertItem(pnlA, AUD_ABUS_SEL_SRC_A_KEYS[ch1],AUD_ABUS_SEL_SRC_A_KEYS_I[ch1],0,0,1,2,7);
              cmb.setFramed(true);
              cmb.setCellsForComponents( 0, 1 );
              cmb.setTitle("ABUS Select");

              cmb = (MTComboBox)insertItem(pnlA, AUD_CH_SEL_SRC_A_KEYS[ch1],AUD_CH_SEL_SRC_A_KEYS_I[ch1],0,2,1,2,7);
              cmb.setFramed(true);
              cmb.setCellsForComponents( 0, 1 );
              cmb.setTitle("Channel");

              addSlider(pnlA,AUD_LVL_SRC_A_KEYS[ch1],AUD_LVL_SRC_A_KEYS_I[ch1],0,4,1,5);

              JPanel pnlB = createGroupPane(pnlCh1,"Source B",1,9,10,0,6,8);
              cmb = (MTComboBox)insertItem(pnlB, AUD_ABUS_SEL_SRC_B_KEYS[ch1],AUD_ABUS_SEL_SRC_B_KEYS_I[ch1],0,0,1,2,7);
              cmb.setFramed(true);
              cmb.setCellsForComponents( 0, 1 );
              cmb.setTitle("ABUS Select");

              cmb = (MTComboBox)insertItem(pnlB, AUD_CH_SEL_SRC_B_KEYS[ch1],AUD_CH_SEL_SRC_B_KEYS_I[ch1],0,2,1,2,7);
              cmb.setFramed(true);
              cmb.setCellsForComponents( 0, 1 );
              cmb.setTitle("Channel");

              addSlider(pnlB,AUD_LVL_SRC_B_KEYS[ch1],AUD_LVL_SRC_B_KEYS_I[ch1],0,4,1,5);
   }

   private void addSlider(JPanel parent,String key, String Key_INFO, int x, int y, int l, int c){
           insertItem(parent,key,Key_INFO,   x,y,l,c,5);
   }

   private void setupAbusPanel() throws Exception{
           JPanel pnlAbus = insertTab(9,"ABUS",18,6);
           JPanel config = createGroupPane(pnlAbus,"Multiple Card Config",11,1,2,1,4,4);
           // Changes to the card system go through confirmatonListener before they are applied.
           cardSystemComboBox = (MTComboBox)insertItem(config,"dCardSystemConfig","dCardSystemConfig_INFO",   8,0,3,1,7);
           cardSystemComboBox.setFramed(false);
           cardSystemComboBox.setUseInset(false);
           cardSystemComboBox.setBeanConfirmationListener(confirmatonListener);
           insertItem(config,"dAbusA1Pres",     "dAbusA1Pres_INFO",     0,0,3,1,0);
           insertItem(config,"dAbusA2Pres",     "dAbusA2Pres_INFO",     3,0,3,1,0);
   }


   private void setupTestPanel() throws Exception{
           JPanel pnl = insertTab(13,"Test",10,4);
           MTCheckBox chk = (MTCheckBox)(Object)insertItem(pnl,"vTest","vTest_INFO",   1,1,1,2,2);
           chk.setFramed(false);
   }


   private void setupRefPanel() throws Exception{
           JPanel pnl = insertTab(8,"Reference",15,4);
           JPanel refStatus = createGroupPane(pnl,"Reference Presence",2,1,1,1,2,2);
           insertItem(refStatus,"dRefExtPres", "dRefExtPres_INFO",   0,0,1,1,0);
           insertItem(refStatus,"dRefURSPres", "dRefURSPres_INFO",   1,0,1,1,0);
           insertItem(pnl,"avRefOrigin", "avRefOrigin_INFO",   3,1,4,2,4);
           insertItem(pnl,"dUrsType", "dUrsType_INFO",   7,1,3,2,4);
   }

   // utilities

   private int getValue(String key){
           // Returns -1 when the parameter is missing or cannot be read as an Integer, so -1
           // cannot be told apart from a real value of -1.
           MTParameter param;
           try{
                     param = (MTParameter)proxy.getParameter(key);
                     if ( param==null ) return -1;
                     return ((Integer)param.getValue()).intValue();
           }catch(Exception eX){ return -1; }
   }

   private void updateAudioControl(){
          // Tab 4 follows either the audio option or a multi-card system, while tab 6 needs the
          // audio option alone. If both are off and one of those tabs is selected, selection moves
          // to tab 0 so it does not stay on a disabled tab.
          boolean en = aud_option==1 || cardSystem>0;
          pnlTabs[4].setEnabled(en);
          pnlTabs[6].setEnabled(aud_option==1);
          if (aud_option==0&& cardSystem==0  &&
                             (pnlTabs[4].isSelected()|| pnlTabs[6].isSelected()))
                             pnlTabs[0].setSelected(true);

          // When disabled, selection moves to index 8, outside the eight disabled tabs. This
          // requires audioPaneMixer1 to hold at least nine tabs.
          for ( int i=0; i<8; i++) audioPaneMixer1.setEnabledAt(i,en);
          if ( !en ) audioPaneMixer1.setSelectedIndex(8);
   }


    /**
    * Action Listener Interface
    */
    public void actionPerformed(ActionEvent e){

            if ( e.getSource()==btnProfiles )  showProfile();
            else if ( e.getSource()==btnFactory)  loadFactory();
            else if ( e.getSource()==btnBg_HD){
                yCbCrSelector_HD = new YCbCrPaletteBasic(new int[] {16-32, 239,   -128, 127,    -128, 127},
                                                         new int[] {1, 255-1,        1, 255-1,   1, 255-1},
                                                         (outFormat==2)?3:2);
                yCbCrSelector_HD.setStep(1);
                yCbCrSelector_HD.setYCbCrPaletteListener(this);
                yCbCrSelector_HD.showDialog(this,"Background Colors",yCbCrColor_HD,true);
                // Once showDialog returns, the field is cleared, so updateYCbCr no longer treats
                // callbacks from this palette as coming from the HD background selector.
                yCbCrSelector_HD = null;
            }
            else if ( e.getSource()==btnAFDPreset) showAFDDialog();
            else {
                  // Auto-delay buttons are matched first, and a match returns before the reset
                  // buttons are scanned. btnAutoDelay may be null, in which case this step is
                  // skipped.
                  int idx = -1;
                  if ( btnAutoDelay!=null )
                                 for ( int i=0; i<8; i++) if ( e.getSource()==btnAutoDelay[i]) idx = i;
                  if ( idx !=-1 ) {
                                 setAutoAdjust(idx);
                                 return;
                  }
                  idx = -1;
                  // Assumes btnReset and vuMeters each hold at least four entries. Reset button i
                  // clears the counter of meter i.
                  for ( int i=0; i<4; i++) if ( e.getSource()==btnReset[i]) idx = i;
                  if ( idx!=-1 ) vuMeters[idx].resetCounter();
            }
    }

   /**
    * YCbCrPaletteListener interface
    */
     public void updateYCbCr( YCbCrPaletteSource src, int[] yCbCr){
          // Only the palette opened from btnBg_HD is forwarded. A failed send is dropped without
          // logging.
          if ( src==yCbCrSelector_HD){
               try{
                    setParameter("vBG_COLOR", SET_S, yCbCr);
               }catch(Exception ex){};
          }
     }

     //////////////////////////////////////////////////////////////////////////////////
     //                          P R O F I L E S                                     //
     //////////////////////////////////////////////////////////////////////////////////

     private void showProfile(){
             // Allows at most one profile window at a time.
             if ( profiler!=null) return;
             try{

                  // If no firmware data comes back, no profile window is opened and profiler stays
                  // null.
                  MTFirmwareData fw = (MTFirmwareData)proxy.getParameter(new MTFirmwareData(100));
                  if ( fw!=null){
                            profiler = new ProfileTransferPanel(super.proxy,"XVP1801",true,new ProfileOwner(),fw);
                            Integer[] ids = PROFILES_XVP;
                            profiler.setProfilesList(ids,MTProfileData.getPresetTexts(ids));
                            profiler.setCompareExtraParameters(true);
                            profiler.setVisible(true);
                            profiler.setResizable(false);
                            profiler.setCompare(false);
                            profiler.pack();
                  }
             }catch(Exception e){
                      log.error("showProfile",e);
             }
     }



   /**
    * AFD
    */


    private void showAFDDialog(){

            try{
                    MTParameter param = (MTParameter)super.proxy.getParameter("vFormatIn");

                    // A missing vFormatIn counts as format 0, which picks the wider 490-pixel
                    // layout.
                    int inFormat = 0;
                    if ( param!=null) inFormat = ((Integer)param.getValue()).intValue();

                    // Input formats 0 and 1 get the first flag set and a 490-pixel-wide dialog.
                    // Other formats get 300 pixels, and the height is always 560.
                    afdSelPanel = new AFDSelectionPanel((inFormat<=1),true,true);
                    afdSelPanel.setAFDSelectionListener(this);
                    int w;
                    if ( inFormat<=1) w = 490;
                    else w = 300;
                    afdSelPanel.showDialog(this,"Select AFD",afdValue,w,560);
                    // The null check is needed because processAFDDependents can close and clear
                    // afdSelPanel while the dialog is up, when AFD control becomes disabled.
                    if ( afdSelPanel!=null ){
                           afdSelPanel.cleanUp();
                           afdSelPanel = null;
                    }
            }catch(RemoteException rex){
                    log.error("processAFDDependents",rex);
            }
    }


    public void afdApply(AFDSelectionPanel source){
            // A value is sent only when the armed panel is set and differs from the current
            // selection. The timer is started even if the send fails.
            int idx = source.getArmedPanelIndex();
            if ( idx!=source.getRealSelectedIndex() && idx!=-1){
                     try{
                       setParameter("dAFDValue", SET_S, new Integer(idx));
                     }catch(Exception e){};
                     synchronized(this){
                                MillisCountTimer.startCount(this,1,1000);
                     }
            }
   }




    protected void processAFDDependents(){

           try{
                     // fix status
                     boolean enabled;
                     // Mode 3 always enables manual AFD selection. In any other mode it is enabled
                     // only when the keep-last choice is active and its value is 0.
                     if ( afdMode == 3 ){
                                lblAFD.setText(" Forced");
                                enabled = true;
                     }
                     else{
                                lblAFD.setText(" Default");
                                MTParameter pInfo = (MTParameter)proxy.getParameter("dAFDKeepLast_INFO");
                                MTChoiceInfo chInfo = (MTChoiceInfo)pInfo.getValue();

                                MTParameter pVal = (MTParameter)proxy.getParameter("dAFDKeepLast");
                                int keepLast =  ((Integer)pVal.getValue()).intValue();
                                enabled = chInfo.isActive && keepLast==0;
                     }
                     btnAFDPreset.setEnabled(enabled);
                     txtAFDValue.setEnabled(enabled);
                     // afdValue must be a valid index into AFD_NAME_NORMALIZED whenever AFD is
                     // enabled. When disabled, the field is emptied.
                     txtAFDValue.setText(enabled?AFD_NAME_NORMALIZED[afdValue]:null);

                     // An open AFD dialog is closed as soon as AFD selection becomes disabled.
                     if ( afdSelPanel!=null && !enabled){
                         afdSelPanel.cleanUp();
                         afdSelPanel = null;
                     }
                     // Runs after the AFD state is settled, so processOutPos sees the updated
                     // controls.
                     processOutPos();

           }catch(RemoteException rex){
                     log.error("processAFDDependents",rex);
           }
    }

   /**
    * STATUS
    */
    private void updateTimingValue(Object val){
            // A null timing value means no reference, shown in alarm red.
            if (val==null){
                 lblTimingValue.setForeground(MTBeanConstants.ALARM_RED);
                 lblTimingValue.setText("Missing Reference");
            }
            else
            {
                 lblTimingValue.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
                 lblTimingValue.setText(val.toString());
            }
    }


    /**
 * COLOR
 */

    private boolean isProcSlidersNotZero(){

            // Returns true at the first slider that reads non-zero. A value that is not an integer
            // string ends the check with false, so later sliders are not examined.
            int tmp;
            try{
                  tmp = Integer.parseInt(sliderBlack_Offset_G.getStringValue());
                  if ( tmp!=0) return true;
                  tmp = Integer.parseInt(slider_Offset_B.getStringValue());
                  if ( tmp!=0) return true;
                  tmp = Integer.parseInt(slider_Offset_R.getStringValue());
                  if ( tmp!=0) return true;

                  tmp = Integer.parseInt(sliderLuma_G.getStringValue());
                  if ( tmp!=0) return true;
                  tmp = Integer.parseInt(sliderB.getStringValue());
                  if ( tmp!=0) return true;
                  tmp = Integer.parseInt(sliderR.getStringValue());
                  if ( tmp!=0) return true;

            }catch(Exception ex){  return false; }

            return false;
    }



    /**
    * DoubleRangeControlledListener Interface
    */
    public void valueSelected(DoubleRangeControlledObject source, double value){
            try{
                    // Crop, size and ana spin values are percentages sent as fractions, for
                    // example 25 becomes 0.25. Line and column values are sent as ints truncated
                    // toward zero, so 12.7 becomes 12.
                    if ( source == hd_spin_vcrop ) setParameter("vVcrop",SET_S,   new Double(value/100.0d));
                    else if ( source == hd_spin_line) setParameter("vVpos_IC",SET_S, new Integer((int)value));
                    else if ( source == hd_spin_hcrop) setParameter("vHcrop",SET_S, new Double(value/100.0d));
                    else if ( source == hd_spin_col)   setParameter("vHpos_IC",SET_S, new Integer((int)value));
                    else if ( source == hd_spin_side_lbox) {
                                // With outFormat 2, typeConv 1 sends the size to vHSize and any
                                // other typeConv to vVSize. Every other output format always uses
                                // vHSize. incValue and decValue must keep this same mapping.
                                if (outFormat==2){
                                              setParameter((typeConv==1)?"vHSize":"vVSize",SET_S,   new Double(value/100.0d));
                                }
                                else
                                       setParameter("vHSize",SET_S,   new Double(value/100.0d));
                    }
                    else if ( source == hd_spin_ana)   setParameter("vAna",SET_S, new Double(value/100.0d));

            }catch( Exception ex) { log.error("valueSelected",ex); };
    }

    /**
     * Each step sends UPDATE_VAL_ONE to the same key chosen by valueSelected for that control.
     */
    public void incValue(DoubleRangeControlledObject source){
            try{
                    if ( source == hd_spin_vcrop ) setParameter("vVcrop",INC_S,   UPDATE_VAL_ONE);
                    else if ( source == hd_spin_line) setParameter("vVpos_IC",INC_S, UPDATE_VAL_ONE);
                    else if ( source == hd_spin_hcrop) setParameter("vHcrop",INC_S,   UPDATE_VAL_ONE);
                    else if ( source == hd_spin_col)   setParameter("vHpos_IC", INC_S, UPDATE_VAL_ONE);
                    else if ( source == hd_spin_side_lbox) {
                                if (outFormat==2){
                                             setParameter( (typeConv==1)?"vHSize":"vVSize",INC_S,   UPDATE_VAL_ONE);
                                }
                                else setParameter("vHSize",INC_S,   UPDATE_VAL_ONE);
                    }
                    else if ( source == hd_spin_ana)   setParameter("vAna", INC_S, UPDATE_VAL_ONE);

            }catch( Exception ex) { log.error("incValue",ex); }
    }

    public void decValue(DoubleRangeControlledObject source){
            try{
                    if ( source == hd_spin_vcrop ) setParameter("vVcrop",DEC_S,   UPDATE_VAL_ONE);
                    else if ( source == hd_spin_line) setParameter("vVpos_IC",DEC_S, UPDATE_VAL_ONE);
                    else if ( source == hd_spin_hcrop) setParameter("vHcrop",DEC_S,   UPDATE_VAL_ONE);
                    else if ( source == hd_spin_col)   setParameter("vHpos_IC", DEC_S, UPDATE_VAL_ONE);
                    else if ( source == hd_spin_side_lbox) {
                              if (outFormat==2){
                                             setParameter((typeConv==1)?"vHSize":"vVSize",DEC_S,   UPDATE_VAL_ONE);
                              }
                              else setParameter("vHSize",DEC_S,   UPDATE_VAL_ONE);
                    }
                    else if ( source == hd_spin_ana)   setParameter("vAna", DEC_S, UPDATE_VAL_ONE);

            }catch( Exception ex) { log.error("decValue",ex); }
    }

    /**
    * BeanValueChangeListener Interface
    */
    public void valueChanged(ValueGetSupported source, int type){

            // A change to either HD timing slider or the field mode recomputes the total timing
            // delay.
            if ( source==sliderTimingH_HD || source==sliderTimingV_HD ||
                 source== hdFieldMode
               ) updateTimingDelayTotal_HD();
    }

    /**
    * MODEL
    */

   private void processModel(int mdl){

           // Acts only when the model actually changes. A repeated value does nothing.
           if ( model!=mdl ){
                     model = mdl;
                     if ( allDataInProgress ) return;

                     checkModel(false);
           }
   }

   private void checkModel(boolean startup){
        if ( oppFull!=null){

                // At startup with model 0, the options tab at index 2 is removed instead of
                // filling the option text. A RuntimeException, such as fewer than three tabs, is
                // logged and ignored.
                if ( startup && model==0 ) try{
                                                    paneOptions.removeTabAt(2);
                                           }catch(RuntimeException re){  log.error("checkModel",re); }
                else {
                    // The full-option entry is enabled only for model 0.
                    oppFull.setOptionEnabled(model==0);
                    try{
                               MTParameter param = (MTParameter)proxy.getParameter("serialNumber");
                               if (param!=null){
                                       String sn = (String)param.getValue();
                                       String txt  = null;
                                       // A model beyond TEXT_MODELS leaves txt null, so the text
                                       // area keeps its previous content.
                                       if ( model<TEXT_MODELS.length)
                                                  txt =  new StringBuffer().append("Current Card Model : ").append(TEXT_MODELS[model]).append("\n")
                                                          .append("XVP-1801-FULL-OPT (Full Option).\n").append("XVP-1801-FULL-OPT is a software option that enables all options for the XVP-1801. For additional details, ")
                                                          .append("please consult our Web site at http://www.vendor.example.\n\n").append("To activate the option on this card, please contact Acme Video Systems Customer Service at ")
                                                          .append("+1-555-555-0100, and specify card serial number: " ).append(sn).toString();

                                              if (txt!=null)  oppFull.getOptionTextArea().setText(txt);
                               }
                  }catch(Exception eX){ log.error("checkModel",eX);   }
               }
        }
        // The card model label is updated even when oppFull is null. An out-of-range model leaves
        // the label unchanged.
        if ( model<TEXT_MODELS.length) lblCardModel.setText(TEXT_MODELS[model]);
    }

    ///////////////////////////////////////////////////////////////////////////////////
    //                  D A S H B O A R D - U P D A T E R                            //
    ///////////////////////////////////////////////////////////////////////////////////


   private void updateIn1DB(){
          // Only the first status entry is used, so a non-null status must hold at least one
          // element.
          if ( in1StausValue.status!=null)
                   updateInDB(in1StausValue.status[0].rcpVal,in1StatusDbItem);
   }

   private void updateIn2DB(){
        if ( in2StausValue.status!=null)
                 updateInDB(in2StausValue.status[0].rcpVal,in2StatusDbItem);
   }

    /**
     * The hard-failure dashboard item is refreshed only when status data is present.
     */
    private void updateHardFailure(){
        if ( hardFailStatusValue.status!=null)
                 updateHardFailureDB();
    }

}
