package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.BeanConfirmationListener;
import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.MTBChoice;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.ComboBox2;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.DoubleRangeControlledListener;
import com.briberia.icontrol.beans.view.RangeControlledListener;
import com.briberia.icontrol.beans.view.RangeControlledObject;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.beans.view.SpinButton;
import com.briberia.icontrol.beans.view.ToggleGroup;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel2;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.PresetNameDialog;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionPanelSMPTE;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicPanelUI;

public class XVP3901_102_New
extends MultiMenuCollapsablePanel2
implements XVP1801_0073Interface, XVP3901_0102Interface,
           ActionListener, OptionPanelListener,
           AudioScaleControlParent,
           DoubleRangeControlledListener, BeanValueChangeListener,
           YCbCrPaletteListener, MillisCountTimerClient,
           AFDSelectionPanelSMPTE.Listener,
           ItemListener, ChangeListener, PresetNameDialog.PresetNameDialogParent {

    // maps the AFD codes to the indexes used by AFDSelectionPanelSMPTE
    private static final int [] AFD_TO_SUPPORTED_VALUES = {
        0, 0, 0, 1, 2, 0, 0,
        0, 3, 4, 5, 6, 0, 7, 8, 9,
        10, 10, 10, 11, 12, 10, 10, 10,
        13, 14, 15, 16, 10, 17, 18, 19 };

    private static final int [] IMAGE_MONITOR_169_BOUNDS = {10, 5, 178, 136};
    private static final int [] IMAGE_MONITOR_43_BOUNDS = {10, 5, 138, 136};

    private static String SET_S = "SET";

    protected boolean allDataInProgress;

    private MTComboBox cardSystemComboBox;
    private MTBChoice rgbChoice;

    private CheckBox2[] thChk = null;

    private int[] thChkVal;
    private int[] workingFormat;
    private CustomizedRadio[] mmAlmRadio = null;
    private int mmAlmDisplay[];
    // the mask values are also kept locally, as twice the value of the
    // matching vMask* parameter

    private SpinButton spin_maskRight_HD;
    private SpinButton spin_maskLeft_HD;
    private SpinButton spin_maskTop_HD;
    private SpinButton spin_maskBottom_HD;

    private int[] mask_HD = new int[] {0, 0, 0, 0};

    private SpinButton spin_maskRight_SD;
    private SpinButton spin_maskLeft_SD;
    private SpinButton spin_maskTop_SD;
    private SpinButton spin_maskBottom_SD;

    private int[] mask_SD = new int[] {0, 0, 0, 0};

    private ImageIcon img43;
    private ImageIcon img169;

    private ToggleGroup presetsToggle_HD;
    private ToggleGroup presetsToggle_SD;

    protected AFDSelectionPanelSMPTE afdSelPanel;

    protected int afdValue;
    protected int afdMode;

    private int outFormat;
    private int outAspectRatio;
    private int afdIn;

    private MTStatusInfo in1StausValue;
    private MTStatusInfo in2StausValue;
    private MTStatusInfo audStatusValue;
    private MTStatusInfo hardFailStatusValue;
    protected int cardSystem;
    private CustomizedRadio radioInput;
    private byte[] dolbyDelayBytes;

    private ComboBox2 toggleOutPos;
    private ComboBox2 toggleOutPos_SD;

    private int hPos_out;
    private int vPos_out;
    private int hPos_out_SD;
    private int vPos_out_SD;

    // receives the values and infos sent by the server
    class Status_Choice_Adapter implements ProxyProcessorListener {

        /**
         * Each branch casts aValue to the type it expects. A wrong type or a null value throws,
         * and the catch below logs it with the parameter name appended.
         */
        public void newVal( String aParameter, Object aValue ) {
            try {
            if ( aParameter == null ) {
                return;
            }

            if ( aParameter.equals( "ARC_UPDATE" ) ){
                // Unlike the other parameters, nothing is stored here, so an ARC_UPDATE that
                // arrives during a full data load is dropped entirely.
                if ( allDataInProgress ) {
                    return;
                }
                update_ARC();
                return;
            }

            // Dolby Delay Part
            else if ( aParameter.equals( "dDolbyDelay" ) ) {
                dolbyDelayBytes = (byte[]) aValue;
                processDolbyDelayValues();
            return;
        }

        // AFD Part
            else if ( aParameter.equals( "dAFDStatusValue" ) ) {
                // The value is stored and its dependents are processed even during a full data
                // load; only the monitor redraw waits until the load ends.
                afdIn = ( (Integer) aValue).intValue();
                processAFDDependents();
                if ( allDataInProgress ) {
                    return;
                }
                setupMonitors();
                return;
            }
            else if ( aParameter.equals( "dAFDMode" ) ) {
                afdMode = ( (Integer) aValue).intValue();
                processAFDDependents();
                if ( allDataInProgress ) {
                    return;
                }
                setupMonitors();
                return;
            }

        // OUT Part
            else if ( aParameter.equals( "vOutFormat" ) ) {
                outFormat = ( (Integer) aValue).intValue();
                // outFormat 0 gives 2 and any other value gives 3. workingFormat must already be
                // allocated when the first vOutFormat arrives; otherwise the exception is only
                // logged.
                workingFormat[0] = (outFormat == 0) ? 2 : 3;
                if ( allDataInProgress ) {
                    return;
                }
                setupMonitors();
                refreshPlayerSize();
            return;
        }
            else if ( aParameter.equals( "vAspectRatioOut" ) ) {
                outAspectRatio = ( (Integer) aValue).intValue();
                if ( allDataInProgress ) {
                    return;
                }
                setupMonitors();
            return;
        }

        // DVE part
            else if ( aParameter.equals( "vPreset" ) ) {
                presetsToggle_HD.updateValue( new int[] {( (Integer) aValue).intValue()});
                return;
            }
            else if ( aParameter.equals( "vPreset_SD" ) ) {
                presetsToggle_SD.updateValue(new int[] {((Integer) aValue).intValue()});
                return;
            }
            else if ( aParameter.equals( "vMaskT" ) ) {
                // The local copy is twice the received value, e.g. 12 gives mask_HD[0] = 24, while
                // the spin button shows the raw 12. Index order is top, left, bottom, right.
                mask_HD[0] = (((Integer) aValue).intValue()) * 2;
                spin_maskTop_HD.updateValue( ((Integer) aValue));
                if ( allDataInProgress ) {
                    return;
                }
                updateMask_HD();
                return;
            }
            else if ( aParameter.equals( "vMaskL" ) ) {
                mask_HD[1] = (((Integer) aValue).intValue()) * 2;
                spin_maskLeft_HD.updateValue( ((Integer) aValue));
                if ( allDataInProgress ) {
                    return;
                }
                updateMask_HD();
                return;
            }
            else if ( aParameter.equals( "vMaskB" ) ) {
                mask_HD[2] = (((Integer) aValue).intValue()) * 2;
                spin_maskBottom_HD.updateValue( ((Integer) aValue));
                if ( allDataInProgress ) {
                    return;
                }
                updateMask_HD();
                return;
            }
            else if ( aParameter.equals( "vMaskR" ) ) {
                mask_HD[3] = (((Integer) aValue).intValue()) * 2;
                spin_maskRight_HD.updateValue( ((Integer) aValue));
                if ( allDataInProgress ) {
                    return;
                }
                updateMask_HD();
                return;
            }
            else if ( aParameter.equals( "vMaskT_SD" ) ) {
                // Same doubling and top, left, bottom, right order as mask_HD.
                mask_SD[0] = (((Integer) aValue).intValue()) * 2;
                spin_maskTop_SD.updateValue( ((Integer) aValue));
                if ( allDataInProgress ) {
                    return;
                }
                updateMask_SD();
                return;
            }
            else if ( aParameter.equals( "vMaskL_SD" ) ) {
                mask_SD[1] = (((Integer) aValue).intValue()) * 2;
                spin_maskLeft_SD.updateValue( ((Integer) aValue));
                if ( allDataInProgress ) {
                    return;
                }
                updateMask_SD();
                return;
            }
            else if ( aParameter.equals( "vMaskB_SD" ) ) {
                mask_SD[2] = (((Integer) aValue).intValue()) * 2;
                spin_maskBottom_SD.updateValue( ((Integer) aValue));
                if ( allDataInProgress ) {
                    return;
                }
                updateMask_SD();
                return;
            }
            else if ( aParameter.equals( "vMaskR_SD" ) ) {
                mask_SD[3] = (((Integer) aValue).intValue()) * 2;
                spin_maskRight_SD.updateValue( ((Integer) aValue));
                if ( allDataInProgress ) {
                    return;
                }
                updateMask_SD();
                return;
            }

            else if ( aParameter.equals( "dAFDKeepLast" ) ) {
                // The received value is ignored; only the recomputation matters.
                processAFDDependents();
            return;
        }
        else if ( aParameter.equals( "dCardSystemConfig" ) ) {
            cardSystem = ( (Integer) aValue).intValue();
            updateAudioControl();
        return;
        }
        else if ( aParameter.equals( "dAFDValue" ) ) {
            // The timer with id 0 is stopped under the panel's lock before the new AFD value is
            // stored, and before the processAFDDependents call below.
            synchronized (XVP3901_102_New.this) {
                // the processAFDDependents will be called now
                MillisCountTimer.stopCount(XVP3901_102_New.this, 0);
            }
            afdValue = ( (Integer) aValue).intValue();
            // Must follow the assignment above, since the index comes from the new code, e.g.
            // afdValue 13 gives index 7.
            int afdSelPanelIndex = AFD_TO_SUPPORTED_VALUES[afdValue];
            if (afdSelPanel != null) {
                afdSelPanel.setRealSelectedIndex( afdSelPanelIndex );
            }
            processAFDDependents();
        return;
        }

        else if ( aParameter.equals( "vXVPModel" ) ) {
            processModel(((Integer) aValue).intValue());
        return;
        }
        else if ( aParameter.equals( "dDveH" ) ) {
            hPos_out = ( (Integer) aValue).intValue();
            // The device order is swapped for the first two positions: 0 becomes 1, 1 becomes 0,
            // and every other value, even a negative one, becomes 2.
            hPos_out = ( hPos_out == 0 ) ? 1 : ( hPos_out == 1 ) ? 0 : 2;
            if ( allDataInProgress ) {
                return;
            }
            processOutPosValue();
        return;
        }
        else if ( aParameter.equals( "dDveV" ) ) {
            vPos_out = ( (Integer) aValue).intValue();
            // Same swap as dDveH: 0 and 1 trade places and anything else becomes 2.
            vPos_out = ( vPos_out == 0 ) ? 1 : ( vPos_out == 1 ) ? 0 : 2;
            if ( allDataInProgress ) {
                return;
            }
            processOutPosValue();
        return;
        }
        else if ( aParameter.equals( "dDveH_SD" ) ) {
            hPos_out_SD = ( (Integer) aValue).intValue();
            hPos_out_SD = ( hPos_out_SD == 0 ) ? 1 : ( hPos_out_SD == 1 ) ? 0 : 2;
            if ( allDataInProgress ) {
                return;
            }
            processOutPosValue_SD();
            return;
        }
        else if ( aParameter.equals( "dDveV_SD" ) ) {
            vPos_out_SD = ( (Integer) aValue).intValue();
            vPos_out_SD = ( vPos_out_SD == 0 ) ? 1 : ( vPos_out_SD == 1 ) ? 0 : 2;
            if ( allDataInProgress ) {
                return;
            }
            processOutPosValue_SD();
            return;
        }
        else if ( aParameter.equals( "dOpticFiberModule" ) ) {
            processFiberModel( ( (Integer) aValue).intValue());
            return;
        }
        }catch ( Exception e ) {
            log.error( "Status_Choice_Adapter.newVal" + aParameter, e );
        }
    }

        /**
         * There is no try/catch here, so a cast failure or a null aValue propagates to the caller.
         */
        public void newInfo( String aParameter, Object aValue ) {
            if ( aParameter == null ) {
                return;
            }
            if ( aParameter.equals( "dIn1St" ) ) {
                in1StausValue = (MTStatusInfo)aValue;
                updateIn1DB();
            }
            else if ( aParameter.equals( "dIn2St" ) ) {
                in2StausValue = (MTStatusInfo)aValue;
                updateIn2DB();
            }
            else if( aParameter.equals( "aAudioStatus" ) ) {
                audStatusValue = (MTStatusInfo)aValue;
                updateInAudDB();
            }

            else if ( aParameter.equals( "vPreset" ) ) {
                MTChoiceInfo chInfo = (MTChoiceInfo) aValue;
                String[] labels = new String[chInfo.choices.length];
                for ( int i = 0; i < labels.length; i++ ) {
                    labels[i] = chInfo.choices[i].label;
                }
                // The third argument is true unless afdMode is 2. It uses the last dAFDMode
                // received, so a preset list that arrives before the mode sees the older mode.
                presetsToggle_HD.updateGui( labels, null, afdMode != 2 );
            }
            else if ( aParameter.equals( "vPreset_SD" ) ) {
                MTChoiceInfo chInfo = (MTChoiceInfo) aValue;
                String[] labels = new String[chInfo.choices.length];
                for ( int i = 0; i < labels.length; i++ ) {
                    labels[i] = chInfo.choices[i].label;
                }
                presetsToggle_SD.updateGui( labels, null, afdMode != 2 );
            }
            else if ( aParameter.equals( "dAFDKeepLast" ) ) {
                // dAFDKeepLast triggers the same recomputation whether it arrives as a value or as
                // an info.
                processAFDDependents();
            }
            else if ( aParameter.equals( "dHardwareFailure" ) ) {
                hardFailStatusValue = (MTStatusInfo)aValue;
                updateHardFailure();
            }
        }
    }

    class RangeControlledImpl implements RangeControlledListener {

        /**
         * The raw spin value is sent, not the doubled one kept in mask_HD or mask_SD. A source
         * that matches no mask spin is ignored.
         */
        public void valueSelected( RangeControlledObject aLayout, int aValue ) {

            try {
                // masking
                if ( aLayout == spin_maskTop_HD ) {
                    setParameter( "vMaskT", SET_S, new Integer( aValue) );
                }
                else if ( aLayout == spin_maskLeft_HD ) {
                    setParameter( "vMaskL", SET_S, new Integer( aValue) );
                }
                else if ( aLayout == spin_maskBottom_HD ) {
                    setParameter( "vMaskB", SET_S, new Integer( aValue) );
                }
                else if ( aLayout == spin_maskRight_HD ) {
                    setParameter( "vMaskR", SET_S, new Integer( aValue) );
                }
                else if ( aLayout == spin_maskTop_SD ) {
                    setParameter( "vMaskT_SD", SET_S, new Integer( aValue));
                }
                else if ( aLayout == spin_maskLeft_SD ) {
                    setParameter( "vMaskL_SD", SET_S, new Integer( aValue) );
                }
                else if ( aLayout == spin_maskBottom_SD ) {
                    setParameter( "vMaskB_SD", SET_S, new Integer( aValue) );
                }
                else if ( aLayout == spin_maskRight_SD ) {
                    setParameter( "vMaskR_SD", SET_S, new Integer( aValue) );
                }
            }
            catch ( Exception ex ) {
                log.error( "RangeControlledImpl.valueSelected", ex );
            }
        }


        public int getLastReceivedValue(RangeControlledObject aLayout) {
            // Always -1, whatever the layout.
            return -1;
        }
    }

    // draws the 4:3 or the 16:9 monitor image behind the panel
    public class XPanelUI extends BasicPanelUI {

        /**
         * Defaults to false, so the 4:3 image is drawn until this is set.
         */
        boolean is_169;

        public void paint(Graphics g, JComponent c) {

            Graphics2D g2D = (Graphics2D) g;

            g2D.setRenderingHint(
               RenderingHints.KEY_ANTIALIASING,
               RenderingHints.VALUE_ANTIALIAS_ON);

            // Each image is scaled to the x, y, width and height given in its bounds array; both
            // are 136 high, and only the width differs (178 for 16:9, 138 for 4:3).
            if (is_169) {
                g2D.drawImage( img169.getImage(),
                    IMAGE_MONITOR_169_BOUNDS[0],
                    IMAGE_MONITOR_169_BOUNDS[1],
                    IMAGE_MONITOR_169_BOUNDS[2],
                    IMAGE_MONITOR_169_BOUNDS[3], null );
            }
            else {
                g2D.drawImage( img43.getImage(),
                    IMAGE_MONITOR_43_BOUNDS[0],
                    IMAGE_MONITOR_43_BOUNDS[1],
                    IMAGE_MONITOR_43_BOUNDS[2],
                    IMAGE_MONITOR_43_BOUNDS[3], null );
            }

            // The monitor image is drawn first, so anything the superclass paints goes over it.
            super.paint(g, c);
        }
    }



    // dispatches the selections made on toggles, radios and check boxes
    class SelectionListenerImpl implements SelectionListener {

        public void select(SelectableObject aLayout, int aValue) {

            if ( aLayout == presetsToggle_HD ) {
                try {
                    setParameter( "vPreset", SET_S, new Integer( aValue ) );
                }
                catch ( Exception ex ) {
                    log.error( "SelectionListenerImpl.select PRESETS", ex );
                }
            }

            else if ( aLayout == presetsToggle_SD ) {
                try {
                    setParameter( "vPreset_SD", SET_S, new Integer( aValue ) );
                }
                catch ( Exception ex ) {
                    log.error("SelectionListenerImpl.select PRESETS_SD", ex);
                }
            }
            else {
                int idx = -1;
                // click on one of the thumbnail check boxes
                for (int i = 0; i < 2; i++ ) {
                    if ( aLayout == thChk[i]) {
                        idx = i;
                        break;
                    }
                }
                if (idx != -1) {
                    thChkVal[idx] = aValue;
                    layoutThumbnailWindows();
                    refreshThChk(idx);
               // After a thumbnail check box is handled, no other source is checked.
               return;
                }
                else if ( aLayout == radioInput ) {
                    try {
                        setParameter( "dSrcSelIn", "SET", new Integer( aValue) );
                    }
                    catch ( Exception ex ) {
                        log.error( "SelectionListenerImpl.select SOURCE_SEL_IN", ex );
                    }
                }
                else if ( aLayout == toggleOutPos ) {
                    processSetToggleOutPos(aValue);
                }
                else if ( aLayout == toggleOutPos_SD ) {
                    processSetToggleOutPos_SD(aValue);
                }
                else{
                    idx = -1;
                    // There is no break, so if the same radio appeared twice the last index would
                    // win. A source that matches nothing is ignored silently.
                    for( int i = 0; i < 4; i++ ) {
                        if ( aLayout == mmAlmRadio[i] ) {
                            idx = i;
                        }
                    }
                    if ( idx == -1 ) {
                        return;
                    }
                    mmAlmDisplay[idx] = aValue;
                    processAlmMMClick( idx );
                }
            }
        }
    }


    class BeanConfirmationListenerImpl implements BeanConfirmationListener {

        public String[] getConfirmationMessage( ProxyProcessor source,
        Object valueToSend ) {

            // valueToSend must be an Integer for every source, even for sources that never need a
            // confirmation.
            int value = ((Integer)valueToSend).intValue();

            if ( source == cardSystemComboBox ) {
                // Warns only when the new configuration is lower than the current one. For
                // example, current 3 and new 2 gives the warning, while 3 to 3 or 3 to 4 returns
                // null.
                if ( getValue( "dCardSystemConfig" ) > value ) {
                    return new String[] {
                        "Card System Configuration Warning",
                        LEX.CARD_SYSTEM_WARNING_MSG
                    };
                }
                return null;
            }
            else if ( source == rgbChoice ) {
                // The proc-amp mode change asks for confirmation only when isProcSlidersNotZero()
                // is true; otherwise null is returned.
                if (isProcSlidersNotZero()) {
                    return new String[] {
                        "Please confirm your change",
                        "<HTML>You are about to change the proc-amp " +
                        "mode.<BR>The current gain/offset values will " +
                        "be used. This may adversely affect " +
                        "the output picture. <BR><BR>Are you sure you " +
                        "want to proceed?<BR><BR> Click OK to change the " +
                        "proc-amp mode. <BR>Click Cancel to keep the current " +
                        "proc-amp mode.</HTML>"
                    };
                }
                return null;
            }
            return null;
        }
    }

}
