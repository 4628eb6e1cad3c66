/*
 * Small video player that adds a VideoViewer to the inherited player and manages its VBI overlays:
 * closed captions, V-chip and XDS. Three settings (ccType, vChipDisplay, xdsDisplay) together with
 * the URL from setCCURL decide the VBI source, whether the VBI connection is open, and which
 * overlays show. The setters apply changes only while connected. When the viewer model reports a
 * started stream, the connection is closed and then reopened with the current settings. The player
 * size follows the component bounds until setPlayerSize pins it.
 */
package com.briberia.icontrol.panel.densite.tools;

import com.briberia.icontrol.tools.ccparser2.VBIParser2;
import com.briberia.streaming.mediaplayer.core.event.StreamStartedEvent;
import com.briberia.streaming.mediaplayer.core.event.ViewerModelEvent;
import com.briberia.streaming.mediaplayer.core.viewermodel.StreamingVideoViewerModel;
import com.briberia.streaming.mediaplayer.plaf.awt.viewerui.StreamingVideoViewerUI;
import com.briberia.streaming.mediaplayer.plaf.awt.viewerui.vbi.VBIDisplayUI;
import com.briberia.streaming.mediaplayer.player.VideoViewer;

import javax.swing.BoxLayout;

import org.apache.log4j.Logger;

public final class ThumbnailPlayer extends DensiteMediaPlayer
{
  private static final long serialVersionUID = -383377469298804267L;
  
  private static final Logger log = Logger.getLogger(ThumbnailPlayer.class);
  
  /**
   * Values for ccType. CC1 to CC4 each select one caption channel in processCCDisplay; TT1 to TT4
   * match none of its cases.
   */
  public static final int NONE = 0;
  public static final int CC1 = 1;
  public static final int CC2 = 2;
  public static final int CC3 = 3;
  public static final int CC4 = 4;
  public static final int TT1 = 5;
  public static final int TT2 = 6;
  public static final int TT3 = 7;
  public static final int TT4 = 8;
  
  private String ccURL;
  private boolean vChipDisplay;
  private boolean xdsDisplay;
  private int ccType = NONE;
  /**
   * True after openVBI succeeds and until the connection is closed, so the connection is opened at
   * most once.
   */
  private boolean ccConnectionOpened = false;
  /**
   * Only stored and returned; nothing in this class applies it.
   */
  private int aspectRatio = 2;
  private int w,h;
  /**
   * Once true, reshape no longer resizes the player.
   */
  private boolean playerSizeWasSet;

  public ThumbnailPlayer(String name)
  {
    super();
    viewer = new VideoViewer(name, "SOUTHWEST", 0);
    ((VideoViewer)viewer).vbiFontMinSize(1);
    player.addViewer(viewer);
    setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
    add(player);
  }
  
  public void start()
  {
    super.start();
    setListener();
  }
  
  public int getAspectRatio()
  {
    return aspectRatio;
  }
  
  public void setAspectRatio(int ar)
  {
    aspectRatio = ar;
  }
  
  public void setCCURL(String url)
  {
    ccURL = url;
  }
    
  /**
   * The source is cleared when captions and XDS are both off, even if V-chip display is on.
   */
  private void processCC()
  {
    ((VideoViewer)viewer).vbiSourceURL((ccType == NONE && !xdsDisplay) ? null : ccURL);
  }

  
  public void setPlayerSize(int w, int h)
  {
    playerSizeWasSet = true;
    internalSetPlayerSize(w, h);
  }
  
  @Override
  public void reshape(int x, int y, int width, int height)
  {
    if( !playerSizeWasSet )
    {
      internalSetPlayerSize(width,height);
    }
    super.reshape(x, y, width, height);
  }

  private void internalSetPlayerSize(int w, int h)
  {
    // Acts only when a dimension changes. w and h start at 0, so a first request of 0 by 0 does
    // nothing.
    if( this.w != w || this.h != h )
    {
      //do call to super()
      this.w = w;
      this.h = h;
      super.setPlayerSize(w,h);
      // While connected, the VBI source is dropped before the restart and is set again only by a
      // later processCC call.
      if( connected && url != null )
      {
        ((VideoViewer)viewer).vbiSourceURL(null);
        restart();
      }
    }
  }

  /**
   * Each setter stores its value; while connected it then updates the source URL, the connection
   * and the matching overlay, in that order.
   */
  public void setDisplayCC( int type )
  {
    ccType = type;
    if( connected )
    {
      processCC();
      processCCConnection();
      processCCDisplay();
    }
  }
  
  public void setDisplayVChip( boolean b)
  {
    vChipDisplay = b; 
    if( connected )
    {
      processCC();
      processCCConnection();
      displayVChip();
    }
  }

  public void setDisplayXDS( boolean b )
  {
    xdsDisplay = b;
    if( connected )
    {
      processCC();
      processCCConnection();
      displayXDS();
    }
  }
  
  private void processCCConnection()
  {
    try
    {
      StreamingVideoViewerUI viewerUI = ((VideoViewer)viewer).getViewerUI();
      
      if (viewerUI != null) {
        // Opens only with a URL and at least one overlay wanted, and closes once all three are
        // off. Failures are logged at debug level.
        if (ccURL != null && !ccConnectionOpened && (ccType != NONE || vChipDisplay || xdsDisplay))
        {
          viewerUI.openVBI(ccURL, 1);
          ccConnectionOpened = true;
        } else if (ccConnectionOpened && ccType == NONE && !vChipDisplay && !xdsDisplay)
        {
          ccConnectionOpened = false;
          viewerUI.closeVBI();
        }
      }
    }
    catch(Exception e)
    {
      log.debug("processCCConnection", e);
    }
  }
  
  private void processCCDisplay()
  {
    try
    { 
      if( ccURL != null )
      {
        VBIDisplayUI vbiDisplayUI = ((VideoViewer)viewer).getViewerUI().getVBIDisplayUI();
        if (vbiDisplayUI != null) {
          if (ccType != NONE) {
            // Captions are turned off while the parser channel is chosen, then turned back on.
            vbiDisplayUI.setDisplayCloseCaption(false);
            if (vbiDisplayUI.getVBIProcessor() != null) {
              VBIParser2 aParser = vbiDisplayUI.getVBIProcessor().getVBIParser2();

              switch (ccType) {
              case CC1:
                aParser.parseCC(true, false, false, false);
                break;
              case CC2:
                aParser.parseCC(false, true, false, false);
                break;
              case CC3:
                aParser.parseCC(false, false, true, false);
                break;
              case CC4:
                aParser.parseCC(false, false, false, true);
              }
            }

            vbiDisplayUI.setDisplayCloseCaption(true);
            StreamingVideoViewerUI svUI = ((VideoViewer)viewer).getViewerUI();
            svUI.getVBIDisplayUI().setVBIMinFontSize(1);
          } else {
            vbiDisplayUI.setDisplayCloseCaption(false);
          }
        }
      }
    }
    catch( Exception e )
    { 
    }
  }

  private void displayVChip()
  {
    try
    {
      if (ccURL != null) {
        VBIDisplayUI vbiDisplayUI = ((VideoViewer)viewer).getViewerUI().getVBIDisplayUI();
        if (vbiDisplayUI != null)
          vbiDisplayUI.setDisplayVChip(vChipDisplay);
      }
    }
    catch(Exception e)
    {
    }
  }

  private void displayXDS()
  {
    try
    {
      if(ccURL != null)
      {
        VBIDisplayUI vbiDisplayUI = ((VideoViewer)viewer).getViewerUI().getVBIDisplayUI();
        if(vbiDisplayUI != null)
        {
          vbiDisplayUI.setDisplayXDS(xdsDisplay);
        }
      }
      // Turning XDS on also reapplies the caption settings.
      if(xdsDisplay)
      {
        processCCDisplay();
      }
    }
    catch(Exception e)
    {
    }
  }
 

  @Override
  public void viewerModelEventUpdate(ViewerModelEvent event)
  {
      Object source = event.getSource();
      // Only a stream-started event from the viewer model triggers reconfiguration.
      if( event instanceof StreamStartedEvent && source instanceof StreamingVideoViewerModel )
      {
          processConnectedState();        
      }
  }
  
  private void processConnectedState()
  {
    try
    {
      // With any overlay in use, the old VBI connection is closed first; setDisplayCC then reopens
      // it, because stopCC cleared ccConnectionOpened.
      if( ccType != NONE || vChipDisplay || xdsDisplay )
      {
        stopCC();
      }
      if( ccType != NONE || vChipDisplay || xdsDisplay )
      {
        setDisplayCC( ccType );
      }
      // V-chip and XDS are reapplied in every case; both do nothing without ccURL.
      displayVChip();
      displayXDS();
    }
    catch(Exception e)
    {
      log.error("processConnectedState",e);
    }
  }
      
  private void stopCC()
  {
    try
    {

      StreamingVideoViewerUI viewerUI = ((VideoViewer)viewer).getViewerUI();
      
      if (viewerUI != null) {
        // The flag is cleared before closeVBI, so even a failing close lets the next
        // processCCConnection open again.
        ccConnectionOpened = false;
        viewerUI.closeVBI();
      }
    }
    catch(Exception e)
    {
      log.error("stopCC",e);
    }
  }
}
