/*
 * Shows and edits how a vertical ancillary line range is split between two groups, reading and
 * writing remote parameters through the inherited proxy. The proxy calls processAllData and
 * processUpdate, which refresh two ranges and the current split value and then redraw four From/To
 * labels through showContents. The up and down buttons step the split once on press and keep
 * stepping through ClickTimer callbacks into timerTimedOut until release. Each step sends the
 * value with setParameter, shows it in red and starts a 2000 ms MillisCountTimer; the proxy's echo
 * in updateValues stops that timer, and otherwise timeout re-reads the value.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.beans.PropertyVetoException;
import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * One panel stands for several parameters: it owns the split parameter and both info parameters,
 * and hands the two group-choice parameters to its child MTBChoice beans (see getBeans).
 */
public class MTVancGroup extends ProxyProcessorImplPanel
	implements CLickTimerListener, MultipleProxyProcessor , MillisCountTimerClient {

	/**
	 * The IDs are stored before initComponents runs, because initComponents passes the group IDs
	 * on to the two choice beans.
	 */
	public MTVancGroup(
		java.lang.String _paramIDInfo,
		java.lang.String _grp1ParamID,
	    java.lang.String _grp1ParamIDInfo,
	    java.lang.String _grp2ParamID,
	    java.lang.String _grp2ParamIDInfo,
        java.lang.String _paramIDW,
        java.lang.String _paramIDInfoW) {

	    grp1ParamID = _grp1ParamID;
	    grp1ParamIDInfo = _grp1ParamIDInfo;
	    grp2ParamID = _grp2ParamID;
	    grp2ParamIDInfo = _grp2ParamIDInfo;

        paramIDInfo = _paramIDInfo;
        paramIDInfoW = _paramIDInfoW;
        paramIDW = _paramIDW;

        // Registers with the millisecond timer before any step can call
        // MillisCountTimer.startCount on this object; killIt undoes it.
        MillisCountTimer.register( this, 1 );

        initComponents();

	}

	/**
	 * Builds the titled panel: a grid of header labels, From/To labels and the two buttons on top,
	 * and a row holding the two group choice beans below.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents

	    lblGrp1From =  new javax.swing.JLabel();
        lblGrp1To =  new javax.swing.JLabel();
        lblGrp2From =  new javax.swing.JLabel();
        lblGrp2To =  new javax.swing.JLabel();

        lblGrp1From.setFont( MTBeanConstants.fnt10 );
        lblGrp1From.setForeground(MetalLookAndFeel.getControlTextColor());
        lblGrp1From.setHorizontalAlignment( SwingConstants.CENTER );

        lblGrp1To.setFont( MTBeanConstants.fnt10 );
        lblGrp1To.setForeground(MetalLookAndFeel.getControlTextColor());
        lblGrp1To.setHorizontalAlignment( SwingConstants.CENTER );

        lblGrp2From.setFont( MTBeanConstants.fnt10 );
        lblGrp2From.setForeground(MetalLookAndFeel.getControlTextColor());
        lblGrp2From.setHorizontalAlignment( SwingConstants.CENTER );

        lblGrp2To.setFont( MTBeanConstants.fnt10 );
        lblGrp2To.setForeground(MetalLookAndFeel.getControlTextColor());
        lblGrp2To.setHorizontalAlignment( SwingConstants.CENTER );


        btnDown  = new javax.swing.JButton (  );
        btnUp  = new javax.swing.JButton (  );

        btnUp.setIcon( MTBeanConstants.spinUp );
        btnDown.setIcon( MTBeanConstants.spinDown );


        setLayout(new BoxLayout( this, BoxLayout.X_AXIS ));

        insetPanel =  new InsetPanel(20,5,5,5);

        insetPanel.setLayout(new BoxLayout( insetPanel, BoxLayout.Y_AXIS ));

        insetPanel.setBorder(BorderFactory.createTitledBorder(
                              BorderFactory.createEtchedBorder(), " Vertical Ancillary ",
                              TitledBorder.LEADING, TitledBorder.TOP,
                              MTBeanConstants.fnt10,
                              MetalLookAndFeel.getControlTextColor()) );



       insetPanel.setForeground(MetalLookAndFeel.getControlTextColor());

       add(insetPanel);

       JPanel xx = new JPanel();
       xx.setLayout(new BoxLayout( xx, BoxLayout.X_AXIS ));

       insetPanel.add(xx);

       JPanel contentsUP =  new JPanel( );
       contentsUP.setLayout( new MTGridLayout( 3, 6 ));

       xx.add( contentsUP );


       JPanel contentsBT =  new JPanel( );
       contentsBT.setLayout(new BoxLayout( contentsBT, BoxLayout.X_AXIS ));

       insetPanel.add( contentsBT );


        javax.swing.JLabel lbl1 =  new javax.swing.JLabel("From" );
        javax.swing.JLabel lbl2 =  new javax.swing.JLabel("To" );
        javax.swing.JLabel lbl3 =  new javax.swing.JLabel("Group1" );
        javax.swing.JLabel lbl4 =  new javax.swing.JLabel("Group2" );

        lbl1.setHorizontalAlignment(  SwingConstants.LEFT );
        lbl2.setHorizontalAlignment(  SwingConstants.LEFT );
        lbl3.setHorizontalAlignment(  SwingConstants.LEFT );
        lbl4.setHorizontalAlignment(  SwingConstants.LEFT );

        lbl1.setFont( MTBeanConstants.fnt10 );
        lbl1.setForeground(MetalLookAndFeel.getControlTextColor());

        lbl2.setFont( MTBeanConstants.fnt10 );
        lbl2.setForeground(MetalLookAndFeel.getControlTextColor());

        lbl3.setFont( MTBeanConstants.fnt10 );
        lbl3.setForeground(MetalLookAndFeel.getControlTextColor());

        lbl4.setFont( MTBeanConstants.fnt10 );
        lbl4.setForeground(MetalLookAndFeel.getControlTextColor());





        contentsUP.add( lbl1, new MTGridLayoutConstraint( 0, 2, 1, 2 ));
        contentsUP.add( lbl2, new MTGridLayoutConstraint( 0, 4, 1, 2 ));

        contentsUP.add( lbl3, new MTGridLayoutConstraint( 1, 0, 1, 2 ));
        contentsUP.add( lbl4, new MTGridLayoutConstraint( 2, 0, 1, 2 ));

        contentsUP.add( lblGrp1From, new MTGridLayoutConstraint( 1, 2, 1, 1 ));
        contentsUP.add( lblGrp1To, new MTGridLayoutConstraint( 1, 4, 1, 1 ));

        contentsUP.add( btnUp, new MTGridLayoutConstraint( 1, 5, 1, 1 ));
        contentsUP.add( lblGrp2From, new MTGridLayoutConstraint( 2, 2, 1, 1 ));
        contentsUP.add( lblGrp2To, new MTGridLayoutConstraint( 2, 4, 1, 1 ));
        contentsUP.add( btnDown, new MTGridLayoutConstraint( 2, 5, 1, 1 ));

        lblGrp1From.setHorizontalAlignment(  SwingConstants.LEFT );
        lblGrp1To.setHorizontalAlignment(  SwingConstants.LEFT );
        lblGrp2From.setHorizontalAlignment(  SwingConstants.LEFT );
        lblGrp2To.setHorizontalAlignment(  SwingConstants.LEFT );



        contentsBT.add( grp1 = new MTBChoice());
        contentsBT.add( grp2 = new MTBChoice());


        // Any exception while giving the choice beans their IDs is swallowed, so construction
        // still finishes.
        try
        {
            grp1.setParamID( grp1ParamID );
            grp1.setParamIDInfo( grp1ParamIDInfo );

            grp2.setParamID( grp2ParamID );
            grp2.setParamIDInfo( grp2ParamIDInfo );

        }
        catch ( Exception e ) { }


        // Both button listeners check active first, so presses do nothing while the remote
        // parameters report disabled.
        btnUp.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {

                if( !active ) return;

                btnUpMousePressed(evt);
            }

            public void mouseReleased(java.awt.event.MouseEvent evt) {

                if( !active ) return;

                btnUpMouseReleased(evt);
            }
        });
        btnDown.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {

                if( !active ) return;

                btnDownMousePressed(evt);
            }

            public void mouseReleased(java.awt.event.MouseEvent evt) {

                if( !active ) return;
                btnDownMouseReleased(evt);
            }
        });
    }//GEN-END:initComponents

	/**
	 * Release passes NONE to doClick, which stops the auto-repeat timer.
	 */
	private void btnUpMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_btnUpMouseReleased

        doClick(0);

	}//GEN-LAST:event_btnUpMouseReleased

	/**
	 * Sets clicked to INC and starts repeating first, then makes the first step right away so one
	 * click moves the value by exactly one.
	 */
	private void btnUpMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_btnUpMousePressed

        doClick(2);
        myBtnUpMousePressed(evt, 1);

	}//GEN-LAST:event_btnUpMousePressed

	private void btnDownMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_btnDownMouseReleased

		doClick(0);

	}//GEN-LAST:event_btnDownMouseReleased

	private void btnDownMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_btnDownMousePressed

        doClick(1);

		myBtnDownMousePressed( evt, 1 );

	}//GEN-LAST:event_btnDownMousePressed

	/**
	 * Steps the locally tracked value, not the last confirmed one, so repeated steps build up even
	 * before the device echoes back. The id and evt arguments are not used; timerTimedOut passes
	 * null.
	 */
	private void myBtnDownMousePressed(java.awt.event.MouseEvent evt, int id) {//GEN-FIRST:event_myBtnDownMousePressed



		// Stops at the lower bound of theRange2. The equality test relies on lastSend never going
		// below min.
		if ( lastSend == theRange2.min )
			return;

        lastSend--;
		setValue( lastSend );

	}//GEN-LAST:event_myBtnDownMousePressed

	private void myBtnUpMousePressed(java.awt.event.MouseEvent evt, int id) {//GEN-FIRST:event_myBtnUpMousePressed

		if ( lastSend == theRange2.max )
			return;

        lastSend++;

		setValue( lastSend );

	}//GEN-LAST:event_myBtnUpMousePressed

	/**
	 * Sends x as the new split, shows it at once and marks the labels red until the device
	 * confirms it. Setting sent first tells the next updateValues to keep lastSend rather than
	 * overwrite it with a possibly stale echo. If the sending code throws, the exception is
	 * printed and passed to processProxySetException.
	 */
	public void setValue( int x ) {

        try
        {

            sent = true;

            setParameter( paramIDW, "SET", new Integer( x ));
            showContents( x );
            warn( true );
            // Opens a 2000 ms window, timer id 0. If no update arrives, timeout calls
            // getInitialVal to resync with the real value.
            MillisCountTimer.startCount( this, 0, 2000 );


        }
        catch ( Exception e )
        {
            e.printStackTrace();
            processProxySetException( e );
        }
	}

	/**
	 * Reads the two range parameters. paramIDInfo gives theRange, the line numbers shown in the
	 * labels, and paramIDInfoW gives theRange2, the allowed split values. A range object is
	 * replaced only when min or max differs.
	 */
	private void updateInfoRange(){

	    try
        {

          boolean act = true;

          MTParameter param = (MTParameter)proxy.getParameter( paramIDInfo );
          // Only type 21 parameters are read as MTSliderInfo, and their enabled flag sets act.
          if( param != null && param.getType() == 21 )
          {
              act = param.isEnabled();

              // range values
              MTSliderInfo tmp = (MTSliderInfo)param.getValue();

              if ( theRange == null      ||
                   theRange.min != tmp.min  ||
                   theRange.max != tmp.max    )
              {
                theRange = tmp; // update range for all the components
              }
          }

          MTParameter param2 = (MTParameter)proxy.getParameter( paramIDInfoW );
          if( param2 != null && param2.getType() == 21 )
          {
              // When both info parameters are present, this enabled flag overrides the one from
              // paramIDInfo.
              act = param2.isEnabled();

              MTSliderInfo tmp2 = (MTSliderInfo)param2.getValue();

              if ( theRange2 == null      ||
                   theRange2.min != tmp2.min  ||
                   theRange2.max != tmp2.max    )
              {
                theRange2 = tmp2; // update range for all the components
              }
          }


          // Button enablement is only touched when the enabled state really changes; updateValues
          // then runs every time.
          if( active != act )
          {
              // if  we need to update
              active = act;
              activate( active );
          }

          // init the values ...
          updateValues();


        }
        catch( RemoteException ex )
        {
           System.err.println( ex );
        }

	}

    private void activate( boolean b ){

            btnDown.setEnabled( b );
            btnUp.setEnabled( b );

    }

	/**
	 * Reached when the 2000 ms window after setValue expires without a confirming update; the id
	 * is ignored.
	 */
	public void timeout( int id ) {

        getInitialVal();

	}

	/**
	 * Unlike updateValues, this always resets lastSend to the value read, dropping any unconfirmed
	 * local steps, and clears the red warning.
	 */
	public void getInitialVal() {

        try
        {
          MTParameter param = (MTParameter)proxy.getParameter( paramIDW );

          if( param.getType() == 1 ){
              int tmp = ((Integer)param.getValue()).intValue();
              lastVal = tmp;
              lastSend = lastVal;
              showContents( lastVal );
              warn( false );
          }
        }
        catch( RemoteException ex )
        {
           System.err.println( ex );
        }

	}

	/**
	 * While inactive, all four labels show "-" and nothing is read.
	 */
	private void updateValues() {

       if ( !active ) {
           lblGrp1From.setText( "-");
           lblGrp1To.setText( "-" );

           lblGrp2From.setText( "-" );
           lblGrp2To.setText( "-" );
           return;
       }

       try
       {

         MTParameter param = (MTParameter)proxy.getParameter( paramIDW  );


         if( param.getType() == 1 ){

             int tmp = ((Integer)param.getValue()).intValue();

             // A confirmed value has arrived, so the pending resync timeout is cancelled.
             MillisCountTimer.stopCount( this, 0 );

             lastVal = tmp;

             // The first update after a send only clears the flag and keeps lastSend. Later
             // updates, including changes made elsewhere, take the remote value into lastSend.
             if( sent ) { sent = false; }
             else { lastSend = lastVal; }


             showContents( lastVal );

             warn(  false );


         }

       }
       catch( RemoteException ex )
       {
           System.err.println( ex );
       }

    }

    /**
     * Works out how many split steps lie above theRange2.min and shows the matching slices of
     * theRange for each group. Both theRange and theRange2 must already be set.
     */
    private void showContents( int x ) {

        int numberOfLinesInGrp1 = x - (int)( theRange2.min );

        // Zero means group 1 is empty and group 2 takes the whole line range; a count equal to the
        // full span of theRange2 means the reverse. Example: theRange2 0..10, theRange 9..20, x=3
        // gives Group1 9 to 11.0 and Group2 12 to 20.
        if( numberOfLinesInGrp1 == 0 )
        {
            lblGrp1From.setText( "-" );
            lblGrp1To.setText( "-" );
            lblGrp2From.setText( String.valueOf( theRange.min ));
            lblGrp2To.setText( String.valueOf( theRange.max ) );
        }
        else if ( numberOfLinesInGrp1 == theRange2.max -theRange2.min )
        {
           lblGrp1From.setText( String.valueOf( theRange.min ));
           lblGrp1To.setText( String.valueOf( theRange.max ));
           lblGrp2From.setText( "-" );
           lblGrp2To.setText( "-" );
        }
        else{
           lblGrp1From.setText( String.valueOf( theRange.min ));
           // The -1.0 makes this double arithmetic, so the To value is printed with a decimal
           // part, such as "11.0".
           lblGrp1To.setText( String.valueOf( theRange.min + numberOfLinesInGrp1 -1.0) );
           lblGrp2From.setText( String.valueOf( theRange.min + numberOfLinesInGrp1  ) );
           lblGrp2To.setText( String.valueOf( theRange.max ) );
        }

        updateButtons( x );

    }

    /**
     * Red labels mean a sent value is not yet confirmed; showContents leaves the colour alone, so
     * callers call this themselves.
     */
    private void warn( boolean b ) {


        lblGrp1From.setForeground( b ? java.awt.Color.red : MetalLookAndFeel.getControlTextColor() );
        lblGrp2From.setForeground( b ? java.awt.Color.red : MetalLookAndFeel.getControlTextColor() );
        lblGrp1To.setForeground( b ? java.awt.Color.red : MetalLookAndFeel.getControlTextColor() );
        lblGrp2To.setForeground( b ? java.awt.Color.red : MetalLookAndFeel.getControlTextColor() );

     }

	/**
	 * Each button is disabled at its end of theRange2, which keeps the step methods' equality
	 * bounds from being passed.
	 */
	private void updateButtons( int x )
	{
        btnDown.setEnabled( active && ( x > theRange2.min ));
        btnUp.setEnabled( active && ( x < theRange2.max ));

	}

	/**
	 * Called again and again by ClickTimer while a button is held; clicked picks the direction,
	 * and NONE does nothing.
	 */
	public void timerTimedOut()
	{
        switch( clicked )
		{
            case DEC  : myBtnDownMousePressed( null, 1 ); break;
            case INC  : myBtnUpMousePressed( null, 1 ); break;
            default : break;
		}

	}

	/**
	 * Any non-NONE value starts the shared ClickTimer with this as its listener; NONE stops it.
	 */
	void doClick( int val )
	{
	    // start or stop the auto-repeat timer for the pressed button
	    clicked = val;

        if ( clicked == NONE )
		{
            ClickTimer.getInstance().stopCount();
		}
        else
		{
		   ClickTimer.getInstance().startCount( this );
		}
	}

    public void processAllData(){

        // called from the proxy
        updateInfoRange();
    }


    public void processUpdate( String id ) {

       // called from the proxy
        updateValues();
    }

    /**
     * Stops the millisecond timer callbacks and marks this bean dead for isActive.
     */
    public void killIt() {
        MillisCountTimer.unregister( this );
        activated  = false;
    }

    /**
     * Reports the lifecycle flag set by killIt, not the remote enabled state kept in active.
     */
    public boolean isActive(){
        return activated;
    }

    boolean activated = true;

    private java.lang.String paramIDInfo = "paramIDInfo";

    private java.lang.String grp1ParamID;
	private java.lang.String grp1ParamIDInfo;
    private java.lang.String grp2ParamID;
    private java.lang.String grp2ParamIDInfo;

    private java.lang.String paramIDW;

    private java.lang.String paramIDInfoW;

    /**
     * Line range shown in the labels, from paramIDInfo.
     */
    private com.briberia.icontrol.service.MTSliderInfo theRange;

 	/**
 	 * Allowed split values and the bounds for stepping, from paramIDInfoW.
 	 */
 	private com.briberia.icontrol.service.MTSliderInfo theRange2;
	/**
	 * Last value confirmed by the device.
	 */
	private int lastVal;
    /**
     * Value most recently stepped to locally; it can run ahead of lastVal while a button is held.
     */
    private int lastSend;
	/**
	 * True between setValue and the next updateValues.
	 */
	private boolean sent;

    private com.briberia.icontrol.beans.InsetPanel insetPanel;

    /**
     * Current auto-repeat direction, one of NONE, DEC or INC.
     */
    int clicked;
	final static int NONE = 0;
	final static int DEC  = 1;
	final static int INC  = 2;

 	private boolean beanEnabled = false;
    /**
     * Enabled state reported by the info parameters; it gates both button listeners and
     * updateValues.
     */
    private boolean active = true;

	private javax.swing.JLabel lblGrp1From;
	private javax.swing.JLabel lblGrp2From;
	private javax.swing.JLabel lblGrp1To;
	private javax.swing.JLabel lblGrp2To;
	private javax.swing.JButton btnDown;
	private javax.swing.JButton btnUp;

	private MTBChoice grp1;
	private MTBChoice grp2;

    /**
     * This bean's IDs are fixed by the constructor, so setting a single ID is always vetoed and
     * the getters return null.
     */
    public void setParamID( String paramID  ) throws java.beans.PropertyVetoException{

        throw new PropertyVetoException( null, null);

    }

    public void setParamIDInfo( String paramID ) throws java.beans.PropertyVetoException{

        throw new PropertyVetoException( null, null );

    }

    public String getParamID(){
        return null;
    }

    public String getParamIDInfo(){
        return null;
    }


    /**
     * Always needs a proxy, since every read goes through proxy.getParameter.
     */
    public boolean isProxyRequired(){

        return true;
    }

    /**
     * Tells the proxy which bean handles each parameter ID: the group IDs go to the child choices
     * and the three other IDs to this panel. Hashtable rejects null keys, so every ID must be
     * non-null.
     */
    public Hashtable getBeans(){

        Hashtable x = new Hashtable( 7 );


        x.put( grp1ParamID, grp1 );
        x.put( grp1ParamIDInfo, grp1 );
        x.put( grp2ParamID, grp2 );
        x.put( grp2ParamIDInfo, grp2 );

        x.put( paramIDW ,  this );
        x.put( paramIDInfoW ,  this );
        x.put( paramIDInfo, this );

        return x;

    }

    /**
    * Sets the bean enabled
    *
    * @param t true to enable the bean, false otherwise
    *
    */
    public void setBeanEnabled( boolean t ) {

    // Enabling refreshes everything from the proxy first. The buttons are then set to t directly,
    // ignoring the range limits that updateButtons would apply.
    beanEnabled = t;

    if ( beanEnabled )
        processAllData();

    btnDown.setEnabled( t );
    btnUp.setEnabled( t );
    }

}
