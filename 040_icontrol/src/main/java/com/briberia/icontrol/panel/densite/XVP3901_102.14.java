package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.view.DoubleRangeControlledListener;
import com.briberia.icontrol.common.gui.AudioCompressorLimiter;
import com.briberia.icontrol.common.gui.DynamicALMDisplay;
import com.briberia.icontrol.common.gui.DynamicRALMDisplay;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionPanelSMPTE;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.tools.MTQueue;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.PanelUI;
import javax.swing.plaf.metal.MetalLabelUI;

public class XVP3901_102 extends MultiMenuCollapsablePanel implements XVP1801_0073Interface, ActionListener,
    OptionPanelListener, AudioScaleControlParent, DoubleRangeControlledListener, BeanValueChangeListener,
    YCbCrPaletteListener, MillisCountTimerClient, AFDSelectionPanelSMPTE.Listener, ItemListener, ChangeListener
{
    private static final String[] CH_FIX_DLY_DYNA;

	public static double[] EXP_RATIOS;
	public static double[] COMP_RATIOS;

	public static final String[] TH_GRP;


	private boolean allDataInProgress = false;
	private int videoFormat;

	private int activeThCount;
	private int activeThIndex;
	private int[] thChkVal;
	private int[] thBusyState;
	private int aud_option;
	private int iapStatus;
	private int model;
	private MTQueue playerStateQueue;
	private boolean running;


	/**
	 * value needs at least two entries, and thBusyState must already hold two. The array is kept
	 * by reference, and the player is resized only when either entry changes.
	 */
	private void processThumbnailBusyState( int[] value )
	{
	    for( int i = 0; i < 2; i++ )
	        checkPlayerState( i, value[i] );

	    if( thBusyState[ 0 ] != value[ 0 ] || thBusyState[ 1 ] != value[ 1 ] )
	    {
	        thBusyState = value;
	        refreshPlayerSize();
	    }
	}

	private  JTabbedPane dynaPane18;
    private  JTabbedPane dynaPane916;
    private  JPanel[] pnls18;
    private  JPanel[] pnls916;

	private AudioCompressorLimiter audioPrecision1;
	private AudioCompressorLimiter audioPrecision2;
	private DynamicALMDisplay dynaAlmDisplay1;
	private DynamicALMDisplay dynaAlmDisplay2;
	private DynamicRALMDisplay dynaRalmDisplay1;
	private DynamicRALMDisplay dynaRalmDisplay2;
	private JButton btnStartAlm18;
	private JButton btnStartAlm916;

	/**
	 * Builds tabs 5 and 6, with eight channel tabs each, so CH_FIX_DLY_DYNA needs at least 16
	 * labels. The meters, ALM displays and buttons must exist beforehand. Any failure is logged
	 * and leaves the panel partly built.
	 */
	private void setupDynaProcPanel()
	{
	    try {
	    	JPanel pnl1 = insertTab( 5, "Dynamic Proc. 1-8", 4, 2 );
	        JPanel pnl2 = insertTab( 6, "Dynamic Proc. 9-16", 4, 2 );

	        btnStartAlm18 = new JButton("Dynamics for 1 min");
	        btnStartAlm18.setFont( MTBeanConstants.fnt10 );
			btnStartAlm18.addActionListener(this);

	        btnStartAlm916 = new JButton("Dynamics for 1 min");
	        btnStartAlm916.setFont( MTBeanConstants.fnt10 );
			btnStartAlm916.addActionListener(this);

	        dynaPane18 = new JTabbedPane();
	        dynaPane18.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
	        dynaPane18.setFont(MTBeanConstants.fnt10);
	      	pnl1.add( dynaPane18, new MTGridLayoutConstraint( 0, 0, 3, 2 ) );
            dynaPane18.addChangeListener(this);

	      	pnls18 = new JPanel[8];
	      	for( int i = 0; i < pnls18.length; i++ )
	      	{
	      	    pnls18[i] = createTab(dynaPane18, CH_FIX_DLY_DYNA[i], 36, 6);
	            fillDynaPanel(i, pnls18[i]);

	      	}
	      	// The meter and button start on the first channel tab; stateChanged moves them when
	      	// the selection changes.
	      	pnls18[0].add( audioPrecision1, new MTGridLayoutConstraint( 0, 4, 15, 2 ) );
	      	pnls18[0].add( btnStartAlm18, new MTGridLayoutConstraint( 34, 2, 2, 2 ) );

	      	dynaPane916 = new JTabbedPane();
	      	dynaPane916.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
	      	dynaPane916.setFont(MTBeanConstants.fnt10);
	      	pnl2.add( dynaPane916, new MTGridLayoutConstraint( 0, 0, 3, 2 ) );
            dynaPane916.addChangeListener(this);

		   	pnls916 = new JPanel[8];
	      	for( int i = 0; i < pnls916.length; i++ )
	      	{
	      	    int x = 8 + i;
	      	    pnls916[i] = createTab(dynaPane916, CH_FIX_DLY_DYNA[x], 36, 6);
	            fillDynaPanel(x, pnls916[i]);
	      	}
		    pnls916[0].add( audioPrecision2, new MTGridLayoutConstraint( 0, 4, 15, 2 ) );
		    pnls916[0].add( btnStartAlm916, new MTGridLayoutConstraint(34, 2, 2, 2 ) );

	        pnl1.add( dynaAlmDisplay1, new MTGridLayoutConstraint( 3, 0, 1, 1 ) );
	        pnl2.add( dynaAlmDisplay2, new MTGridLayoutConstraint( 3, 0, 1, 1 ) );

 	        pnl1.add( dynaRalmDisplay1, new MTGridLayoutConstraint( 3, 1, 1, 1 ) );
 	        pnl2.add( dynaRalmDisplay2, new MTGridLayoutConstraint( 3, 1, 1, 1 ) );

	    }
	    catch( Exception ex )
	    {
	        log.error( "setupDynaProcPanel", ex );
	    }
	}

	/**
	 * ch selects the same IC_StringKeys entries that refreshAP reads, so these controls and the
	 * compressor drawing show the same parameters.
	 */
	private void fillDynaPanel( int ch, final JPanel pnl ) throws Exception
	{
	    MTComboBox cmb = (MTComboBox)insertItem( pnl, IC_StringKeys.AUD_DYN_PROC_MODE[ch], IC_StringKeys.AUD_DYN_PROC_MODE_INFO[ch], 0, 0, 3, 2, 7 );
	    cmb.setFramed( false );
	    cmb.setCellsForComponents(2, 4);
	    MTCheckBox chk = (MTCheckBox)insertItem( pnl, IC_StringKeys.AUD_DYN_PROC_BYPASS[ch], IC_StringKeys.AUD_DYN_PROC_BYPASS_INFO[ch], 0, 2, 3, 2, 2 );
	    chk.setFramed( false );

	    MTSliderH sldr = (MTSliderH)insertItem( pnl, IC_StringKeys.AUD_DYN_PROC_GAIN[ch], IC_StringKeys.AUD_DYN_PROC_GAIN_INFO[ch], 3, 0, 6, 4, 5 );
	    sldr.showNominal( false );
	    sldr = (MTSliderH)insertItem( pnl, IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD[ch], IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD_INFO[ch], 9, 0, 6, 4, 5 );
	    sldr.showNominal( false );

	    JPanel pnlCompressor = createGroupPane( pnl, "Compressor", 15, 10, 15, 0, 11, 6 );
	    cmb = (MTComboBox)insertItem( pnlCompressor, IC_StringKeys.AUD_DYN_PROC_COMP_ATTACK_TIME[ch], IC_StringKeys.AUD_DYN_PROC_COMP_ATTACK_TIME_INFO[ch], 0, 0, 6, 4, 7 );
	    cmb.setFramed( false );
	    cmb.setCellsForComponents(3, 4);
	    cmb = (MTComboBox)insertItem( pnlCompressor, IC_StringKeys.AUD_DYN_PROC_COMP_RELEASE_TIME[ch], IC_StringKeys.AUD_DYN_PROC_COMP_RELEASE_TIME_INFO[ch], 0, 5, 6, 4, 7 );
	    cmb.setFramed( false );
	    cmb = (MTComboBox)insertItem( pnlCompressor, IC_StringKeys.AUD_DYN_PROC_COMP_RATIO[ch], IC_StringKeys.AUD_DYN_PROC_COMP_RATIO_INFO[ch], 8, 0, 6, 4, 7 );
	    cmb.setFramed( false );
	    cmb.setCellsForComponents(3, 4);
	    sldr = (MTSliderH)insertItem( pnlCompressor, IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD[ch], IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD_INFO[ch], 6, 4, 9, 6, 5 );
	    sldr.showNominal( false );
	    JPanel pnlExp = createGroupPane( pnl, "Expander", 9, 10, 26, 0, 8, 6 );
	    cmb = (MTComboBox)insertItem( pnlExp, IC_StringKeys.AUD_DYN_PROC_EXP_RATIO[ch], IC_StringKeys.AUD_DYN_PROC_EXP_RATIO_INFO[ch], 2, 0, 6, 4, 7 );
	    cmb.setFramed( false );
	    cmb.setCellsForComponents(3, 4);
	    sldr = (MTSliderH)insertItem( pnlExp, IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD[ch], IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD_INFO[ch], 0, 4, 9, 6, 5 );
	    sldr.showNominal( false );
	}

	/**
	 * Ignores events before both panes exist and while allDataInProgress is set. A Swing component
	 * has only one parent, so adding the shared meter and button to the selected tab moves them
	 * off the previously selected tab.
	 */
	public void stateChanged( ChangeEvent ce )
	{
        if( dynaPane18 == null || dynaPane916 == null || allDataInProgress )
            return;

        if( ce.getSource() == dynaPane18 )
        {
            JPanel pnl = pnls18[ dynaPane18.getSelectedIndex() ];
            if( pnl != null )
            {
                pnl.add( audioPrecision1, new MTGridLayoutConstraint( 0, 4, 15, 2 ) );
    	        refreshAP( audioPrecision1, dynaPane18.getSelectedIndex() );
                pnl.add( btnStartAlm18, new MTGridLayoutConstraint( 34, 2, 2, 2 ) );
            }
        }
        else if( ce.getSource() == dynaPane916 )
        {
            JPanel pnl = pnls916[ dynaPane916.getSelectedIndex() ];
            if( pnl != null )
            {
                pnl.add( audioPrecision2, new MTGridLayoutConstraint( 0, 4, 15, 2 ) );
    	        // The 9-16 pane's tabs map to parameter indices 8..15.
    	        refreshAP( audioPrecision2, 8 + dynaPane916.getSelectedIndex() );
                pnl.add( btnStartAlm916, new MTGridLayoutConstraint( 34, 2, 2, 2 ) );
            }
        }
	}

	/**
	 * idx is a channel index 0..15 into the IC_StringKeys arrays. A missing expander ratio aborts
	 * the refresh. The raw thresholds are offset: expander -80, compressor -60, limiter -20. For
	 * example, a raw compressor threshold of 40 becomes -20.
	 */
	private void refreshAP( final AudioCompressorLimiter ap, int idx )
	{
	    int tmpExpRatio = getParameter( IC_StringKeys.AUD_DYN_PROC_EXP_RATIO[idx] );
	    if (tmpExpRatio == -1) return;
	    int tmpBypass   = getParameter( IC_StringKeys.AUD_DYN_PROC_BYPASS[idx] );
	    int tmpGain     = getParameter( IC_StringKeys.AUD_DYN_PROC_GAIN[idx] );
	    int tmpLimiter  = getParameter( IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD[idx] );
	    int tmpCompRatio = getParameter( IC_StringKeys.AUD_DYN_PROC_COMP_RATIO[idx] );
	    int tmpCompThreshold = getParameter( IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD[idx] );
	    int tmpExpThreshold = getParameter( IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD[idx] );

	    ap.setBypass( tmpBypass == 1 );
	    // The raw ratio values are list indices, so EXP_RATIOS and COMP_RATIOS need an entry for
	    // every choice the combos offer.
	    ap.setExpanderRatio( EXP_RATIOS[tmpExpRatio] );
	    ap.setExpanderValue( -80 + tmpExpThreshold );
	    ap.setCompressorValue( -60 + tmpCompThreshold );
	    ap.setCompressorRatio( COMP_RATIOS[tmpCompRatio] );
	    ap.setLimiterValue( -20 + tmpLimiter );
	    ap.setGainValue( tmpGain );
	    ap.repaint();
	}

	/**
	 * Returns -1 when the parameter is absent or its value cannot be read as an Integer.
	 */
	private int getParameter( final String key )
	{
	    try {
	        MTParameter p = (MTParameter)proxy.getParameter( key );
    	    if( p == null )
    	        return -1;
            Integer val = (Integer)p.getValue();
	        return val.intValue();
	    }
	    catch( Exception ex )
	    {
	        return -1;
	    }
	}

	/**
	 * Accepts exactly 32 bytes and otherwise logs and returns, leaving every display unchanged.
	 * Only d[0..15] are repacked below: pairs 0..7 feed dynaRalmDisplay1 and pairs 8..15 feed
	 * dynaRalmDisplay2. Each pair becomes one 9-byte record.
	 */
	private void refreshMeter( byte[] d )
	{
	    if( d.length != 8 * 4 )
        {
            log.debug( "refreshMeter - array length: " + d.length );
            return;
        }

        dynaAlmDisplay1.setData(d, 16);
	    dynaAlmDisplay2.setData(d, 24);
	    byte[][] contents = new byte[4][9];
	    int msgIdx = 0;
	    for( int i = 0; i < 4; i++ )
	    {
	        contents[i][ 0] = (byte)0x89;
	        contents[i][ 1] = 0x01;
	        contents[i][ 2] = (byte)( 0x80 + 24 );
	        contents[i][ 3] = (byte)0x00;
	        contents[i][ 4] = (byte)( d[msgIdx]     & 0x3f );
	        contents[i][ 5] = (byte)( d[msgIdx + 1] & 0x3f );
	        contents[i][ 6] = 0x00;
	        contents[i][ 7] = 0x00;
	        // The top two bits of each source byte go into byte 8: the first byte's bits into bits
	        // 3-2, the second's into bits 1-0. The masks discard the sign extension from shifting
	        // a negative byte. For example, d = 0xC5, 0x87 gives bytes 4/5/8 = 0x05, 0x07, 0x0E.
	        contents[i][ 8] = (byte)( d[msgIdx] >> 4 & 0xc | d[msgIdx + 1] >> 6 & 0x3 );
	        msgIdx += 2;
	    }
	    dynaRalmDisplay1.setData( contents );

	    contents = new byte[4][9];
	    for( int i = 0; i < 4; i++ )
	    {
	        contents[i][ 0] = (byte)0x89;
	        contents[i][ 1] = 0x01;
	        contents[i][ 2] = (byte)( 0x80 + 24 );
	        contents[i][ 3] = (byte)0x00;
	        contents[i][ 4] = (byte)( d[msgIdx]     & 0x3f );
	        contents[i][ 5] = (byte)( d[msgIdx + 1] & 0x3f );
	        contents[i][ 6] = 0x00;
	        contents[i][ 7] = 0x00;
	        contents[i][ 8] = (byte)( d[msgIdx] >> 4 & 0xc | d[msgIdx + 1] >> 6 & 0x3 );
	        msgIdx += 2;
	    }
	    dynaRalmDisplay2.setData( contents );
	}

	/**
	 * The start buttons are enabled only when en is 0. All ALM displays are reset to idle whatever
	 * the value.
	 */
	private void processDynamicAlmEnabled( int en )
	{
	    btnStartAlm18.setEnabled( en == 0 );
	    btnStartAlm916.setEnabled( en == 0 );

	    dynaAlmDisplay1.setIdle();
	    dynaAlmDisplay2.setIdle();

	    dynaRalmDisplay1.setIdle();
	    dynaRalmDisplay2.setIdle();

	}


	/**
	 * Tabs 5 and 6 (dynamic processing) are enabled only when both iapStatus and aud_option are
	 * exactly 1.
	 */
	private void updateIAP()
	{
	    boolean b = (iapStatus == 1 && aud_option == 1);
		pnlTabs[5].setEnabled( b );
		pnlTabs[6].setEnabled( b );
	}

    /**
     * Models 1 and 3 disable the SD tabs (3, 8) and model 4 disables the HD tabs (2, 7). Model 2
     * enables exactly one pair: SD when videoFormat <= 1, HD otherwise.
     */
    private void processModel()
    {
        boolean sdEnabled = model != 1 && model != 3 && ( model != 2 || videoFormat <= 1 );
        boolean hdEnabled = model != 4 && ( model != 2 || videoFormat > 1 );

	    pnlTabs[2].setEnabled( hdEnabled );
		pnlTabs[7].setEnabled( hdEnabled );

		pnlTabs[3].setEnabled( sdEnabled );
		pnlTabs[8].setEnabled( sdEnabled );
		// With model 2 one pair is always disabled, so a selection left on a disabled tab moves to
		// its counterpart: 3 to 2, 8 to 7, and the reverse.
		if( model == 2 )
		{
    		if( hdEnabled )
    		{
    		    if( pnlTabs[3].isSelected() )
    		        pnlTabs[2].setSelected( true );
    		    if( pnlTabs[8].isSelected() )
    		        pnlTabs[7].setSelected( true );
    		}
    		else if( sdEnabled )
    		{
    		    if( pnlTabs[2].isSelected() )
    		        pnlTabs[3].setSelected( true );
    		    if( pnlTabs[7].isSelected() )
    		        pnlTabs[8].setSelected( true );
    		}
		}
    }

    /**
     * Runs until running is cleared. Any exception, including a queue item that is not an int[],
     * is logged and the loop carries on.
     */
    class PlayerStateUpdaterThread extends Thread
    {
        public void run()
        {
            while( running )
            {
                try {
                    int[] v = (int[])playerStateQueue.get();
                    processThumbnailBusyState( v );
                }
                catch( Exception e )
                {
                    log.debug( "PlayerStateUpdaterThread.run ", e );
                }
            }
        }

    }

    class BackgroundPlayerPanelUI extends PanelUI
    {
        public void paint( Graphics g, JComponent c )
        {
            super.paint( g, c );

            // -1 and 0 both mean no player, so no title is drawn.
            if( activeThCount == -1 || activeThCount == 0 )
                return;

            if( activeThCount == 1 )
            {
                if( model == 0 )
                    drawPlayerTitle( TH_GRP[ activeThIndex ], g, 170, 12 );
                else
                    drawPlayerTitle( "Output", g, 170, 12 );
            }
            else
            {
                // With several players, titles sit at x = 200/2 - 30 = 70, at y 12 for A and y 172
                // for B, and only for checked entries.
                int _w = 200;
                int _h = 160;
                // A
                if( thChkVal[0] == 1 )
                    drawPlayerTitle( TH_GRP[0], g, _w/2 - 30, 12   );

                // B
                if( thChkVal[1] == 1 )
                    drawPlayerTitle( TH_GRP[1], g, _w/2 - 30, 12 + _h );
            }
        }

        void drawPlayerTitle( String title, Graphics g, int x, int y )
        {
            g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
            g.drawString( title, x, y );
        }
    }

    /**
     * Label UI that fills the label's background before painting it.
     */
    public class XLabelUI extends MetalLabelUI
    {

        /* (non-Javadoc)
         * @see javax.swing.plaf.basic.BasicLabelUI#paint(java.awt.Graphics, javax.swing.JComponent)
         */
        public void paint(Graphics g, JComponent c)
        {
            g.setColor( c.getBackground() );
            g.fillRect( c.getX(), c.getY(), c.getWidth(), c.getHeight() );
            super.paint(g, c);
        }

    }
}
