package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.AbstractProxyProcessor;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.RangeProxyProcessor;
import com.briberia.icontrol.beans.collapse.CollapsablelayoutListener;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuListener;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuProvider;
import com.briberia.icontrol.beans.tree.GenericTreeSelectionNodeListener;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.RangeControlledListener;
import com.briberia.icontrol.beans.view.RangeControlledObject;
import com.briberia.icontrol.beans.view.Slider2;
import com.briberia.icontrol.beans.view.Slider3;
import com.briberia.icontrol.beans.view.SpinButton;
import com.briberia.icontrol.common.gui.blockartifact.GraphRenderer;
import com.briberia.icontrol.densite.interfaces.HCP1801_0062Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.service.MTSliderInfo;
import java.awt.event.ActionListener;
import javax.swing.JPanel;

public class HCP1801_62 extends MTGenericPanel implements HCP1801_0062Interface, CollapsablelayoutListener,
        GenericTreePopupMenuListener, GenericTreePopupMenuProvider, GenericTreeSelectionNodeListener,
        AudioScaleControlParent, ActionListener, GraphRenderer.MousePointerInfoListener, OptionPanelListener
{

    /**
     * One alarm row bound to the parameter set picked by idxParams[0]: an enable box plus
     * duration, occurrence and interval sliders, and a threshold slider only when valueIncluded is
     * true.
     */
    class OneChannelPanel extends AlarmControl
    {
        RangeProxyProcessor pp_Threshold = null;
        RangeProxyProcessor pp_Duration = null;
        RangeProxyProcessor pp_Occ = null;
        RangeProxyProcessor pp_Interval = null;

        MTCheckBox chkEnable;
        Slider2 sldrThreshold;
        Slider3 sldrDuration;
        Slider3 sldrOcc;
        Slider3 sldrInterval;

        int intervalValue;

        /**
         * idxParams must hold at least one entry; only idxParams[0] is read, as the index into
         * every PARAMS_* table.
         */
        OneChannelPanel( boolean valueIncluded, String initialValUnit, int[] idxParams )
        {
            super();

            this.idxParams = idxParams;

            //_Enable, _Threshold, _Duration, _Occ, _Interval

            //Threshold
            pp_Threshold = new RangeProxyProcessor( PARAMS_V[idxParams[0]], this );
            components.add( pp_Threshold );

            //Duration
            pp_Duration = new RangeProxyProcessor( PARAMS_D[idxParams[0]], this );
            components.add( pp_Duration );

            //Occ
            pp_Occ = new RangeProxyProcessor( PARAMS_O[idxParams[0]], this );
            components.add( pp_Occ );

            //Interval
            pp_Interval = new RangeProxyProcessor( PARAMS_I[idxParams[0]], this );
            components.add( pp_Interval );


            // The enable box goes in slot 0 and the sliders in slots 1 to 4; without a threshold,
            // slot 1 stays empty.
            setLayout( new MTGridLayout( 5, 4 ) );

            //Enable
            chkEnable = new MTCheckBox();

            // Description errors are ignored here so that a failing label does not stop the panel
            // from being built.
            try
            {
                chkEnable.setDescription("Enable");
                chkEnable.setFramed(false);
            }
            catch( Exception e )
            {
            }

            add( chkEnable, new MTGridLayoutConstraint( 0, 0, 1, 2 ) );
            components.add( chkEnable );

            if( valueIncluded)
                sldrThreshold = new Slider2( true, "Threshold", true, false, 1, 1, 0, 0, 1, 1, false );

            sldrDuration = new Slider3( true, "Duration", true, false, 1, 1, 0, 0, 1, 1 );
            sldrOcc = new Slider3( true, "Occurrence", true, false, 1, 1, 0, 0, 1, 1 );
            sldrInterval = new Slider3( true, "Interval", true, false, 1, 1, 0, 0, 1, 1 );

            if( valueIncluded)
                add( sldrThreshold, new MTGridLayoutConstraint( 1, 0, 1, 4 ) );

            add( sldrDuration, new MTGridLayoutConstraint( 2, 0, 1, 4) );
            add( sldrOcc, new MTGridLayoutConstraint( 3, 0, 1, 4 ) );
            add( sldrInterval, new MTGridLayoutConstraint( 4, 0, 1, 4 ) );

            // sldrThreshold is null when valueIncluded is false, so every use of it is guarded.
            if( sldrThreshold != null)
                sldrThreshold.addRangeControlledListener( this );
            sldrDuration.addRangeControlledListener( this );
            sldrOcc.addRangeControlledListener( this );
            sldrInterval.addRangeControlledListener( this );

            // The interval labels come from getCustomizedText, which shows raw + 1 as minutes or
            // hours.
            sldrInterval.setCustomizedTextProvider( this );

            sldrInterval.setSendModeOnly( true );
            sldrInterval.showMinMax( false );
        }

        /**
         * Only strs[0] is used; a null or empty array throws, and the error is printed and
         * ignored.
         */
        void setEnabledText( String[] strs )
        {
            try
            {
                chkEnable.setDescription( strs[0] );
            }
            catch( Exception eX )
            {
                eX.printStackTrace();
            }
        }

        /**
         * Rebinds every control to the parameter IDs for idxParams[0]. The threshold is bound only
         * when its slider exists.
         */
        protected void refresh()
        {
            assignParameter1( chkEnable, PARAMS_E[idxParams[0]], PARAMS_E_INFO[idxParams[0]] );

            if( sldrThreshold != null)
                assignParameter2( pp_Threshold, PARAMS_V[idxParams[0]], PARAMS_V_INFO[idxParams[0]] );

            assignParameter2( pp_Duration, PARAMS_D[idxParams[0]], PARAMS_D_INFO[idxParams[0]] );
            assignParameter2( pp_Occ, PARAMS_O[idxParams[0]], PARAMS_O_INFO[idxParams[0]] );
            assignParameter2( pp_Interval, PARAMS_I[idxParams[0]], PARAMS_I_INFO[idxParams[0]] );
        }

        /**
         * value must be an Integer; any other type, or null for a matched name, makes the cast
         * throw. A null name is ignored.
         */
        public void newVal( String paramName, Object value )
        {
            if( idxParams == null )
                return;

            if( paramName != null )
            {
                if( sldrThreshold != null && isEqual( paramName, PARAMS_V[idxParams[0]] ) )
                {
                    sldrThreshold.updateValue( ((Integer)value).intValue() );
                }
                else if( isEqual( paramName, PARAMS_D[idxParams[0]] ))
                {
                    sldrDuration.updateValue( ((Integer)value).intValue() );
                }

                else if( isEqual( paramName, PARAMS_O[idxParams[0]] ))
                {
                    sldrOcc.updateValue( ((Integer)value).intValue() );
                }

                else if( isEqual( paramName, PARAMS_I[idxParams[0]] ))
                {
                    sldrInterval.updateValue( ((Integer)value).intValue() );

                    // The shown interval is raw + 1. Below 60 it is minutes, and from 60 up it is
                    // hours minus 59. For example, raw 58 shows 59mn, raw 59 shows 1H, and raw 61
                    // shows 3H.
                    int x = ((Integer)value).intValue()+1;

                    if ( x < 60)
                    {
                        sldrInterval.setStringValue(""+x+"mn");
                    }
                    else
                    {
                        sldrInterval.setStringValue(""+(x-59)+"H");
                    }

                    // This keeps the offset value (raw + 1), not the raw one.
                    intervalValue = x;
                }
            }
        }

        /**
         * Only MTSliderInfo updates a slider's range, step, nominal value, unit and active state.
         * Other info objects and a null ID are ignored.
         */
        public void newInfo( String paramID, Object infoObject )
        {
            if( idxParams == null )
                return;

            //Now we have the values.
            if( infoObject instanceof MTSliderInfo)
            {

                if( paramID == null )
                    return;

                double min, max, step, nominal;
                int fstep;
                String unit;
                boolean isActive;

                MTSliderInfo sl = ((MTSliderInfo)infoObject );

                min = sl.min;
                max = sl.max;
                step = sl.step;
                fstep = sl.fstep;
                nominal = sl.nominal;
                unit = sl.unit;
                isActive = sl.isActive;

                if( sldrThreshold != null && isEqual( paramID, HCP1801_0062Interface.PARAMS_V[idxParams[0]] ) )
                {
                    sldrThreshold.updateGui( min, max, step, fstep, nominal, unit, isActive );
                }
                else if( isEqual( paramID, HCP1801_0062Interface.PARAMS_D[idxParams[0]] ))
                {
                    sldrDuration.updateGui( min, max, step, fstep, nominal, unit, isActive );
                }
                else if( isEqual( paramID, HCP1801_0062Interface.PARAMS_O[idxParams[0]] ))
                {
                    sldrOcc.updateGui( min, max, step, fstep, nominal, unit, isActive );
                }
                else if( isEqual( paramID, HCP1801_0062Interface.PARAMS_I[idxParams[0]] ))
                {
                    sldrInterval.updateGui( min, max, step, fstep, nominal, unit, isActive );
                }
            }
        }

        /**
         * The raw slider value is sent, without the +1 offset used in the labels.
         */
        public void valueSelected( RangeControlledObject rcObject, int value )
        {
            if( rcObject == sldrThreshold )
            {
                sendProxyMessage( PARAMS_V[idxParams[0]], new Integer( value ) );
            }
            else if( rcObject == sldrDuration )
            {
                sendProxyMessage( PARAMS_D[idxParams[0]], new Integer( value ) );
            }
            else if( rcObject == sldrOcc )
            {
                sendProxyMessage( PARAMS_O[idxParams[0]], new Integer( value ) );
            }
            else if( rcObject == sldrInterval )
            {
                sendProxyMessage( PARAMS_I[idxParams[0]], new Integer( value ) );
            }

        }

        /**
         * Every slider gets the last interval value (raw + 1) here. It stays 0 until an interval
         * value arrives.
         */
        public int getLastReceivedValue( RangeControlledObject rcObject )
        {
            return intervalValue;
        }

        protected void cleanUp()
        {
            cleanUp( chkEnable );
            cleanUp( sldrThreshold );
            cleanUp( sldrDuration );
            cleanUp( sldrOcc );
            cleanUp( sldrInterval );
        }
    }


    /**
     * Base for alarm rows: the listener and provider methods do nothing here, and subclasses
     * override the ones they need.
     */
    class AlarmControl extends JPanel implements RangeControlledListener, CustomizedTextProvider, ProxyProcessorListener
    {

        /**
         * Replacing the indexes rebinds all controls at once through refresh.
         */
        void setIndexOfParams( int idx[] )
        {
            idxParams = idx;
            refresh();
        }

        int[] idxParams;

        protected void refresh()
        {
        }

        /**
         * Both the value ID and the info ID map to the same processor in beans, so updates for
         * either reach it. The proxy is set only after the IDs, so the data pulls that follow use
         * the new IDs.
         */
        protected void assignParameter1( ProxyProcessor pP, String paramID, String paramIDInfo )
        {
            if( pP != null )
            {
                try
                {
                    pP.setParamID( paramID );
                    pP.setParamIDInfo( paramIDInfo );
                    beans.put( paramID, pP );
                    beans.put( paramIDInfo, pP );
                    pP.setProxy( proxy );
                    pP.processAllData();
                    pP.processUpdate( paramID );
                }
                catch( Exception e )
                {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Unlike assignParameter1, only the value ID is set on the processor, no update is forced,
         * and exceptions are not caught.
         */
        protected void assignParameter2( AbstractProxyProcessor aPP, String paramID, String paramIDInfo )
        {
            if( aPP != null )
            {
                aPP.setParameterID( paramID );
                beans.put( paramID, aPP );
                beans.put( paramIDInfo, aPP );
                aPP.setProxy( proxy );
                aPP.processAllData();
            }
        }

        protected void removeParameter( String paramID, String paramIDInfo )
        {
            beans.remove( paramID );
            beans.remove( paramIDInfo );
        }

        public int getLastReceivedValue( RangeControlledObject rcObject )
        {
            return -1;
        }

        public void valueSelected( RangeControlledObject rcObject, int value )
        {
        }

        public void newInfo( String info, Object ppInfo )
        {
        }

        public void newVal( String value, Object ppVal )
        {
        }

        void setEnabledText( String[] strs )
        {
        }

        /**
         * a must not be null; callers check the name before comparing.
         */
        protected boolean isEqual( String a, String b )
        {
            return a.equals( b );
        }

        /**
         * Gives the same minutes/hours text as newVal: 0 gives 1mn, 58 gives 59mn, and 60 gives
         * 2H.
         */
        public String getCustomizedText( Object custObject, int value )
        {
            value++;

            if ( value < 60)
            {
                return ""+value+"mn";
            }
            else
            {
                return ""+(value-59)+"H";
            }
        }

        protected void cleanUp()
        {
        }

        protected void cleanUp( ProxyProcessor pP )
        {
            if ( pP!=null)
            {
                pP.killIt();
                pP = null;
            }
        }

        protected void cleanUp( Slider2 slder)
        {
            if ( slder!=null)
            {
                slder.killIt();
                slder = null;
            }
        }

        protected void cleanUp( Slider3 slder)
        {
            if ( slder!=null)
            {
                slder.killIt();
                slder = null;
            }
        }

        protected void cleanUp( SpinButton spnbtn )
        {
            if ( spnbtn!=null)
            {
                spnbtn.killIt();
                spnbtn = null;
            }
        }
    }
}
