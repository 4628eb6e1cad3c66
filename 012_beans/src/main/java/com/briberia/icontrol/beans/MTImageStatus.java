/*
 * Shows one image from a set, chosen by an integer parameter read from the proxy. setImages
 * supplies the icons and the rectangle to draw them in. processAllData, processUpdate,
 * getInitialVal and setBeanEnabled(true) all read paramID; when it holds an integer, they pass it
 * to drawImage, which stores the index and repaints. Proxy reads can be switched off so that they
 * leave the picture as it is.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTParameter;

import java.awt.Graphics;
import java.beans.PropertyVetoException;
import java.rmi.RemoteException;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

public class MTImageStatus extends ProxyProcessorImplPanel {
  
  private static final Logger log = Logger.getLogger(MTImageStatus.class); 

  /**
   * Default IDs. paramIDInfo is stored and its changes are announced, but only paramID is read
   * from the proxy here.
   */
  private String paramIDInfo = "TOGGLEINFO"; 
  private String paramID = "TOGGLEVAL";
  private ImageIcon [] images;
  private boolean beanEnabled = true;

  private int val;

  //  position for image
  private int l, t, w, h;

  /**
   * When false, updateValue returns at once, so proxy data leaves the shown image unchanged while
   * direct drawImage calls still work.
   */
  private boolean acceptNotifications = true; 

  public MTImageStatus() {
    super();
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
  }
  
  /**
   * Every image is scaled into the same rectangle, at (l, t) and w by h in size. Call this before
   * any update, because drawImage reads images.length.
   */
  public void setImages(ImageIcon [] ic, int l, int t, int w, int h) {
    this.images = ic;
    this.t = t; 
    this.l = l;
    this.w = w;
    this.h = h;
  }


  /**
   * An index past the end is ignored and the current image is kept; with 3 images, for example,
   * index 3 is dropped. A negative index is stored, but paint then draws nothing.
   */
  public void drawImage(int idx) {
    if (idx >= images.length) return;
    this.val = idx;
    repaint();
  }


  public void setAcceptNotificationsFromProxy(boolean b) { 
    acceptNotifications = b;
  }



  public String getParamIDInfo() { return paramIDInfo; }

  public void setParamIDInfo(String paramIDInfo) throws PropertyVetoException {
    String oldParamIDInfo = this.paramIDInfo;
    fireVetoableChange("paramIDInfo", oldParamIDInfo, paramIDInfo);
    this.paramIDInfo = paramIDInfo;
    firePropertyChange("paramIDInfo", oldParamIDInfo, paramIDInfo);
  }
  
  public String getParamID() { return paramID; }

  public void setParamID(String paramID) throws PropertyVetoException {
    String oldParamID = this.paramID;
    fireVetoableChange("paramID", oldParamID, paramID);
    this.paramID = paramID;
    firePropertyChange("paramID", oldParamID, paramID);
  }
   
  private void updateAllData() { }

  private void updateValue() {
    // Reads paramID from the proxy. A RemoteException is logged and the image is left unchanged.
    if (!acceptNotifications) return;

    try {
      MTParameter param = (MTParameter)proxy.getParameter(paramID);

      // type 1: integer index of the image to show
      if (param != null && param.getType() == 1)
        drawImage(((Integer)param.getValue()).intValue());
    } catch(RemoteException ex) {
      log.error("updateValue", ex);
    }
  }

  @Override
  public void paint(Graphics g) {
    super.paint(g);
    // Draws nothing until images is set, or while val points outside the array or at a null slot.
    if (images == null || val < 0 || val >= images.length || images[val] == null) return;
    g.drawImage( images[val].getImage() , l, t, w, h, null);
  }

  public boolean isProxyRequired() {
    return true;
  }

  public void processAllData() {
    updateAllData(); 
    updateValue();
  }

  public void processUpdate(String p) {
    updateValue();
  }

  public void killIt() {}

  @Override
  public void getInitialVal() {
    updateValue();
  }

  public boolean isActive() { return true; }
  /**
   * Enabling reads the parameter again at once; disabling only records the flag.
   */
  public void setBeanEnabled(boolean t) {
    this.beanEnabled = t;
    if (beanEnabled) processAllData();
  }

}
