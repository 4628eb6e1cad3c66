/*
 * Shows one picture from an ImageIcon array, scaled into a fixed rectangle over the panel's normal
 * painting. The picture is chosen by an integer parameter read from a proxy. setImages supplies
 * the array and rectangle. processAllData, processUpdate, getInitialVal and setBeanEnabled(true)
 * all lead to updateValue. updateValue fetches the parameter named by paramID and, when its type
 * is 1, hands its integer to drawImage. drawImage stores the index and requests a repaint, and
 * paint draws that entry.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTParameter;

import java.awt.Graphics;
import java.beans.PropertyVetoException;
import java.rmi.RemoteException;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

public class MTImageStatus
  extends ProxyProcessorImplPanel {

  private static final Logger log = Logger.getLogger( MTImageStatus.class.getName() );

    private String     paramIDInfo = "TOGGLEINFO";
    private String     paramID     = "TOGGLEVAL";
    private ImageIcon[]  images;
    private boolean      beanEnabled = true;

    /**
     * Index of the picture to draw; it starts at 0, so the first image shows as soon as images are
     * set.
     */
    private int val;

  private int left;
  private int top;
  private int width;
  private int height;


    /** Creates a new instance of MTImageStatus */
    public MTImageStatus() {
        this.setLayout( new BoxLayout( this, javax.swing.BoxLayout.X_AXIS ) );
    }

    /**
     * Must run before drawImage, which reads images.length and would fail on a null array.
     */
    public void setImages( ImageIcon ic[], int left, int top, int width, int height) {
      images=ic;
      this.top = top;
      this.left = left;
      this.width = width;
      this.height = height;
    }

    public void drawImage( int val ) {
      // Indices at or past the end are ignored; negative ones are stored, and paint then draws
      // nothing. With three images, drawImage(3) keeps the current picture and drawImage(-1)
      // blanks it.
      if( val >= images.length) return;
      this.val = val;
      this.repaint();
    }

    private boolean acceptNotifications=true;

    public void setAcceptNotificationsFromProxy( boolean t ) {
      acceptNotifications = t;
    }

    public String getParamIDInfo() { return paramIDInfo; }
    public void setParamIDInfo( String paramIDInfo )
    throws PropertyVetoException {
        String oldParamIDInfo = this.paramIDInfo;

        fireVetoableChange( "paramIDInfo", oldParamIDInfo, paramIDInfo );

        this.paramIDInfo = paramIDInfo;

        firePropertyChange( "paramIDInfo", oldParamIDInfo, paramIDInfo );
    }

    public String getParamID() { return paramID; }
    public void setParamID( String paramID )
    throws PropertyVetoException {
        String oldParamID = this.paramID;

        fireVetoableChange( "paramID", oldParamID, paramID );

        this.paramID = paramID;

        firePropertyChange( "paramID", oldParamID, paramID );
    }

    private void updateAllData() {
    }

    private void updateValue() {
        // When notifications are switched off, the proxy is not read and the picture stays as it
        // is.
        if( !acceptNotifications ) return;

        try {
            MTParameter param = (MTParameter)proxy.getParameter( paramID );

            if( param==null ) {
                return;
            }

            // Only type 1 values are read, as Integer; other types leave the picture unchanged.
            if( param.getType()== 1 ) {
              drawImage( ((Integer)param.getValue()).intValue() );
            }

        } catch( RemoteException ex ) {
            log.error( "updateValue", ex );
        }
    }

  public void paint(Graphics g)
  {
            // The base painting runs first, so the picture is drawn on top of the background.
            super.paint(g);
   if(images != null)
   {
    if(val >= 0 && val < images.length)
    {
      // A null entry draws nothing; otherwise the image is scaled to width by height at left, top.
      if (images[val]!=null)
        g.drawImage(images[val].getImage(), left, top, width, height, null);
    }
   }
  }


  public boolean isProxyRequired()   {
      return true;
  }

  public void processAllData()   {
      updateAllData();
      updateValue();
  }

  public void processUpdate( String id )   {
      updateValue();
  }

    public void killIt() { }

    /* Refreshes the displayed image from the current parameter value. */
    public void getInitialVal()
    {
        updateValue();
    }

    public boolean isActive()
    {
        return true;
    }

    /**
     * Disabling only records the flag; enabling also refreshes the picture at once.
     */
    public void setBeanEnabled( boolean enabled ) {
        beanEnabled = enabled;

        if( beanEnabled ) {
            processAllData();
        }
    }




}
