package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.ChoiceProxyProcessor;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.RangeControlledListener;
import com.briberia.icontrol.beans.view.RangeControlledObject;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.beans.view.Slider2;
import com.briberia.icontrol.densite.interfaces.HCO1821_0066Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AlmPlayer;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.densite.tools.ThumbnailPlayer;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.tools.MTQueue;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionListener;
import java.awt.geom.Line2D;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.plaf.PanelUI;

public class HCO1821_66 extends MultiMenuCollapsablePanel implements HCO1821_0066Interface, OptionPanelListener , ActionListener, SelectionListener, AudioScaleControlParent, CustomizedTextProvider{

	static final int[][] WIDTH_PLAYER_1 = { {80,160,320}, {80,160,320}, {120,240,MAX_W*2}, {106,213,MAX_W*2} };
	static final int[][] HEIGHT_PLAYER_1 = { {60, 120, 240}, {60, 120, 240}, {67,135,270 * MAX_W * 2/480}, {60, 120, 240 * MAX_W * 2/426} };
	static final int[][] WIDTH_PLAYER_2 = { {80, 160, MAX_W}, {80, 160, MAX_W}, {120, MAX_W, MAX_W}, {106, MAX_W, MAX_W} };
	// maps a working format to a row of the player size tables
	static final int[] WORKING_FORMAT_TO_PLAYER_SIZE = {0,1,2,2,3,3,2,2,2,3,3,2,3};

	private static String[] ALM_PLAYER_TXT;
	int thumbSize = -1;

	ChoiceProxyProcessor chProxyProcessorTake;
	CheckBox2 chkTakeControl;

	AlmPlayer[] vuMeters;
	CustomizedRadio[] mmAlmRadio;
	JLabel[] mmAlmRadioLabels;
	int[] mmAlmDisplay;
	int[] meterStatus;

	private int[] workingFormat;
	private int[] lastWorkingFormat;
	private boolean allDataInProgress;
	private JPanelSwitch pnlSwitch;
	private int inToOut;

	/** RTSP strings, two per group */
	private String[] rtspStrings;

	/** -1 if not initialized. Contains respectively the group
		number of the player 1 & 2 */
	private int[] almPairToGroups = new int[] {-1,-1};

	/** Labels for pair 1 & 2 header */
	private JLabel[] lblPairs;

	/** interval slider */
	private Slider2 spin1Interval;
	/** last received interval value */
	private int spin1IntervalValue;
	private ThumbnailPlayer[] thPlayer;
	private CheckBox2[] thChk;
	private JPanel pnlPlayerContainer;

	int activeThCount;
	int activeThIndex;
	private int[] thChkVal;
	private int[] thBusyState;
	private int[] inputStatus;

	private MTQueue playerStateQueue;
	private boolean running;
	private int fwVersion;
	private CheckBox2 chkCS;

	public void setAudioScaleIndex(int scaleIdx) {
		vuMeters[0].setAudioScaleIndex(scaleIdx);
		// The same scale index is applied to all four meters.
		for(int i=1;i<4;i++) {
		  vuMeters[i].setAudioScaleIndex(scaleIdx);
		}
  }

	private void processAlmMMClick(int i) {
		mmAlmRadio[i].updateValue(new int[] {mmAlmDisplay[i]});
		// 0 stops the meter and 1 starts it; other values only update the radio.
		if(mmAlmDisplay[i] == 0) {
			vuMeters[i].stop();
		} else if( mmAlmDisplay[i] == 1) {
			vuMeters[i].start();
		}
	}

	private void refreshAlmMMRadio(int idx) {
		// The second choice is enabled only when the pair has a group and that channel's alarm is
		// active.
		boolean[] b = new  boolean[] { true, almPairToGroups[idx] != -1 && meterStatus[almPairToGroups[idx]*2] == 1};

		mmAlmRadio[2*idx].updateGui(ALM_PLAYER_TXT, b, true);
	  b = new  boolean[] { true, almPairToGroups[idx] != -1 && meterStatus[almPairToGroups[idx]*2+1] == 1};
	  mmAlmRadio[2*idx+1].updateGui(ALM_PLAYER_TXT, b, true);
	}

	void processRTSPStrings() {

		// checking all alarms.
		for( int i=0; i<meterStatus.length; i++) {
			if( meterStatus[i] == -1) {
				return;
			}
		}

		if(rtspStrings == null) {
			return;
		}

		int[] activated = new int[] {-1,-1};

		// Alarm states come in pairs per group, so group g uses entries 2g and 2g+1. Only the
		// first two groups in index order with an active alarm are kept.
		for( int i=0; i<meterStatus.length; i+=2) {

			if( meterStatus[i] == 1 || meterStatus[i+1]==1) {
				// one alarm at least is active
				if(activated[0] == -1) {
					activated[0] = i/2;
				} else if (activated[1] == -1) {
					activated[1] = i/2;
				} else {
					// the two first on the list.
					break;
				}
			}
		}

		// A player keeps its group only while that group is still one of the first two with an
		// active alarm; otherwise it is released and its meters stopped.
		if( almPairToGroups[0] != -1
			&& activated[0] != almPairToGroups[0]
			&& activated[1] != almPairToGroups[0] )
		{
			almPairToGroups[0] = -1;
			stopRalms( 0);
		}

		if( almPairToGroups[1] != -1
			&& activated[0] != almPairToGroups[1]
			&& activated[1] != almPairToGroups[1])
		{
			almPairToGroups[1] = -1;
			stopRalms( 1);
		}

		if(activated[0] == -1) {
			return;
		}

		// A free player takes the first active group unless the other player already shows it,
		// then the second. With player 2 on group 2 and active groups {0,2}, player 1 takes group
		// 0.
		if(almPairToGroups[0] == -1) {
			if( almPairToGroups[1] != activated[0]) {
				almPairToGroups[0] = activated[0];
				initRalms(0, almPairToGroups[0]);
			} else if( activated[1] != -1) {
				almPairToGroups[0] = activated[1];
				initRalms(0, almPairToGroups[0]);
			}
		}

		if(almPairToGroups[1] == -1) {
			if( almPairToGroups[0] != activated[0]) {
					almPairToGroups[1] = activated[0];
					initRalms(1, almPairToGroups[1]);
			} else if( activated[1] != -1) {
				almPairToGroups[1] = activated[1];
				initRalms(1, almPairToGroups[1]);
			}
		}
	}

	void stopRalms( int pair) {
		lblPairs[pair].setText("N/A");
		// Both channels are reset to 0 before the radios refresh, so the meters are stopped too.
		mmAlmDisplay[2*pair] = 0;
		mmAlmDisplay[2*pair+1] = 0;
		refreshAlmMMRadio(pair);
		processAlmMMClick(2*pair);
		processAlmMMClick(2*pair+1);
	}

	void initRalms(int pair, int groupIndex) {
		// Group indexes 0 to 3 belong to Input 1 and 4 and up to Input 2, so index 5 is Input 2
		// Group 2.
		String txt = groupIndex < 4 ?
				  " Input 1 Group " + (groupIndex+1)
				: "Input 2 Group " + (groupIndex-3);

		lblPairs[pair].setText(txt);

		vuMeters[2*pair].setURL ( rtspStrings[2*groupIndex] );
		vuMeters[2*pair+1].setURL ( rtspStrings[2*groupIndex+1] );

		refreshAlmMMRadio(pair);

		// Each group carries two AES channels, so group 2 gives AES3 and AES4.
		int grp = (groupIndex<4 ? groupIndex+1 : groupIndex-3);
		String in = (groupIndex<4 ? "Input 1" : "Input 2");
		mmAlmRadioLabels[2*pair].setText(in + " AES" + (grp*2 - 1));
	  mmAlmRadioLabels[2*pair+1].setText(in + " AES" + (grp*2));
	}

	public String getCustomizedText(Object source, int valueToCustomize) {
		if(source == spin1Interval) {
			return getIntervalStr(valueToCustomize);
		} else {
			return "";
		}
	}

	private static String getIntervalStr(int v) {
		// Values up to 59 are seconds; from 60 on they count minutes, so 60 gives "1mn" and 75
		// gives "16mn".
		return v <= 59 ? (v + "sec" ) : (v-59) + "mn";
	}

	public String getPanelVersion() {
		return "2.00";
	}

	private void updateThCheck(int idx, int val) {

		  // Only switches a shown thumbnail off; a value of 1 here is ignored.
		  if(val == 0 && thChkVal[idx] == 1) {
		  	thChkVal[idx] = 0;
				layoutThumbnailWindows();
				refreshThChk(idx);
			}
	}

  private void refreshThChk(int idx) {
	  thChk[idx].updateIndex(thChkVal[idx]);

	  if( thChkVal[idx] == 0) {
			thPlayer[idx].stop();
		} else {
		  thPlayer[idx].start();
		}
	}

  private void layoutThumbnailWindows() {

    // Layout is deferred while a full data load is in progress.
    if(allDataInProgress == true) {
    	return;
    }
   	int tmp = 0;
    for( int i=0; i<4; i++) {
	    if( thChkVal[i] == 1) {
		    tmp++;
	    }
    }

    // relayout when switching between single and multiple view, or when nothing is shown
    if( (tmp != 1 && activeThCount == 1) || (tmp == 1 && activeThCount != 1) || tmp == 0 )
    {
	    activeThCount = tmp;

	    pnlPlayerContainer.removeAll();
	    if( tmp != 0) {
        if( tmp == 1) {
          if( thChkVal[0] == 1) {
	          activeThIndex = 0;
          } else if( thChkVal[1] == 1) {
	          activeThIndex = 1;
          } else if( thChkVal[2] == 1) {
	          activeThIndex = 2;
          } else {
	          activeThIndex = 3;
          }
          // The top 12 pixels are left free for the title drawn by BackgroundPlayerPanelUI.
          thPlayer[activeThIndex].setBounds (0,12,400,308);
          pnlPlayerContainer.add(thPlayer[activeThIndex]);
          thPlayer[activeThIndex].validate();
        } else {
	        // Each cell is 200 by 160, with 12 pixels on top for the title, so a player is 148
	        // high.
	        int _w = 200, _h = 160;
	        thPlayer[0].setBounds( 0, 12, _w, _h-12);
	        pnlPlayerContainer.add(thPlayer[0]);
	        thPlayer[1].setBounds( 0, _h+12, _w, _h-12);
	        pnlPlayerContainer.add(thPlayer[1]);
	        thPlayer[2].setBounds( _w, 12, _w, _h-12);
	        pnlPlayerContainer.add(thPlayer[2]);
	        thPlayer[3].setBounds( _w, _h+12, _w, _h-12);
	        pnlPlayerContainer.add(thPlayer[3]);
	        thPlayer[0].validate();
	        thPlayer[1].validate();
	        thPlayer[2].validate();
	        thPlayer[3].validate();
        }
	    }

      pnlPlayerContainer.validate();
      pnlPlayerContainer.invalidate();
    } else {
	    activeThCount = tmp;
    }

    pnlPlayerContainer.repaint();

    refreshPlayerSize();
  }

  private void setPlayerSize(int idx, int input, int[][] w, int[][] h) {

  	if(workingFormat[input] == -1) {
	    	return;
    	}

    	int wFormat = -1;
    	// Format 13 sizes the player from the last working format seen on that input.
    	if( workingFormat[input] == 13) {
    		wFormat = lastWorkingFormat[input];
    	} else {
    		wFormat = workingFormat[input];
    	}

    	// Formats beyond the table leave the player size unchanged.
    	if ( wFormat >= WORKING_FORMAT_TO_PLAYER_SIZE.length) return;

    	// The table row comes from the working format and the column from thumbSize.
    	thPlayer[idx].setPlayerSize( w[ WORKING_FORMAT_TO_PLAYER_SIZE[wFormat]][thumbSize], h[ WORKING_FORMAT_TO_PLAYER_SIZE[wFormat]][thumbSize]);
  }

  private void refreshPlayerSize() {
    // Sizes are applied only once both working formats are known and no full data load is running.
    if(workingFormat[0] == -1 || workingFormat[1] == -1) {
      return;
    }

		// in progress.
		if(allDataInProgress) return;

		// discarding format unsupported.
    if(workingFormat[0] > 13 || workingFormat[1]>13) {
      return;
    }
    int input;
    if( activeThCount > 1) {

      // setting the player size for each player.
    	if( thChkVal[0] == 1 && thBusyState[0] == 1) {
	      setPlayerSize( 0, 0, WIDTH_PLAYER_2, HEIGHT_PLAYER_2);
	    }
    	if( thChkVal[1] == 1 && thBusyState[1] == 1) {
	      setPlayerSize( 1, 1, WIDTH_PLAYER_2, HEIGHT_PLAYER_2);
	    }
    	if( thChkVal[2] == 1 && thBusyState[2] == 1) {
	      // The third window shows the input routed to the output.
	      setPlayerSize( 2, inToOut, WIDTH_PLAYER_2, HEIGHT_PLAYER_2);
	    }
      // the 4th window displays the preview input
    	if( thChkVal[3] == 1 && thBusyState[3] == 1) {
	      setPlayerSize( 3, getPrevInput(), WIDTH_PLAYER_2, HEIGHT_PLAYER_2);
	    }
    } else if( activeThCount == 1) {
    	if( thChkVal[0] == 1) {
        input = 0;
      } else if( thChkVal[1] == 1) {
        input = 1;
      } else {
        input = inToOut;
      }
	    if( thBusyState[0] == 1)  {
		    setPlayerSize( activeThIndex, input, WIDTH_PLAYER_1, HEIGHT_PLAYER_1);
	    }
    }
  }

	/**
	 * Firmware below 120 always previews the input that is not routed to the output.
	 */
	private int getPrevInput() {
		if(fwVersion < 120) {
			return inToOut == 0 ? 1 : 0;
		} else {
			try {
				MTParameter param = (MTParameter) proxy.getParameter("vPreviewOutput");
				if(param != null) {
					int prev = ((Integer)param.getValue()).intValue();
					// vPreviewOutput 0 previews the other input, 1 input 1, 2 input 2, and any
					// other value the routed input. A missing parameter or a read error falls back
					// to the other input.
					if ( prev == 0) {
						return inToOut == 0 ? 1 : 0;
					} else if(prev == 1) {
						return 0;
					} else if(prev == 2) {
						return 1;
					} else {
						return inToOut;
					}
				}
			} catch (Exception ex){
				log.error("getPrevInput",ex);
			}
			return inToOut == 0 ? 1 : 0;
		}
	}

  /**
   * Starts or stops a shown player by comparing against the previous busy state, so it runs before
   * thBusyState is replaced.
   */
  private void checkPlayerState( int idx, int val ) {
    if( thChkVal[idx] == 1) {
      if( val == 0 && thBusyState[idx] != 0) {
        thPlayer[idx].stop();
      } else if ( val == 1 && thBusyState[idx] != 1) {
        thPlayer[idx].start();
      }
    }
	}

  private void updateStatusLabel(int in) {

    if( workingFormat[in] == -1 || inputStatus[in] == -1) {
      return;
    }
    pnlSwitch.setFormat( in, getInputTextStatus(inputStatus[in], workingFormat[in]), (inputStatus[in] >= 14));
  }

  private void processThumbnailBusyState(int[] value ) {
    for( int i=0; i< 4; i++) {
	    checkPlayerState(i, value[i]);
    }

    if( thBusyState[0] != value[0] ||
        thBusyState[1] != value[1] ||
        thBusyState[2] != value[2] ||
        thBusyState[3] != value[3] ) {
      // The received array itself becomes the stored state.
      thBusyState = value;
      refreshPlayerSize();
    }
  }

	class PlayerStateUpdaterThread extends Thread {
		public void run() {
			// A failed update is logged and the loop goes on until running is cleared.
			while( running ) {
				try {
					int[] v = (int[]) playerStateQueue.get();
					if(log.isDebugEnabled()) {
						log.debug("PlayerStateUpdaterThread.THUMBNAIL_DYNAMIC_STATE [" + v[0] + "," + v[1] + "," + v[2] + "," + v[3] + "]");
					}
					processThumbnailBusyState(v);

				} catch(Exception e) {
					log.debug("PlayerStateUpdaterThread.run ", e);
				}
			}
		}
	}

	static class _BevelBorder extends BevelBorder {

		/**
		 * Constructs a raised bevel border with the specified
		 * highlight and shadow colors.
		 *
		 * @param c1 the color used for the upper and left edges of the
		 *          border
		 * @param c2 the color used for the lower and right edges of the
		 *          border
		 */
		_BevelBorder(Color c1, Color c2) {
			super(RAISED, c1, c2, null, null);
		}

		/**
		 * Returns fixed border insets.
		 * @param c  the component for which this border insets value applies
		 */
		public Insets getBorderInsets(Component c) {
			// Fixed insets: 2 on top, 1 on each side and none at the bottom.
			return new Insets(2, 1, 0, 1);
		}

		protected void paintRaisedBevel(Component c, Graphics g, int x, int y, int width, int height) {
			Color oldColor = g.getColor();
			Graphics2D g2D = (Graphics2D) g;
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

			int       h = height;
			int       w = width;

			// Lines are drawn on half pixels with antialiasing on; translation, color and hint are
			// restored afterwards.
			g.translate(x, y);
			g.setColor(getHighlightOuterColor(c));
			Line2D.Double l1 = new Line2D.Double(0, 0, 0.5, h-1);
			Line2D.Double l2 = new Line2D.Double(0.5, 0, w, 0.5);
			g2D.draw(l1);
			g2D.draw(l2);
			g.setColor(getHighlightInnerColor(c));
			l1 = new Line2D.Double(0.5, 0.5, 0.5, h-1);
			g2D.draw(l1);

			g.setColor(getShadowOuterColor(c));
			l1 = new Line2D.Double(0, h-0.5, w-0.5, h-0.5);
			l2 = new Line2D.Double(w-0.5, 0.5, w-0.5, h-1);
			g2D.draw(l1);
			g2D.draw(l2);
			g.setColor(getShadowInnerColor(c));

			l1 = new Line2D.Double(0.5, h-1, w-0.5, h-1);
			l2 = new Line2D.Double(w-1, 0.5, w-0.5, h-2);
			g2D.draw(l1);
			g2D.draw(l2);
			g.translate(-x, -y);
			g.setColor(oldColor);
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
	  }
	}


	class BackgroundPlayerPanelUI extends PanelUI {
		public void paint(Graphics g, JComponent c) {
			super.paint(g, c);
			// Title positions match the layout, with each title 30 pixels left of the cell's
			// center.
			if(activeThCount != -1 && activeThCount != 0) {
				if(activeThCount == 1) {
					drawPlayerTitle(HCO1821_0066Interface.TH_GRP[activeThIndex], g, 170, 12);
				} else  {
					int _w = 200, _h = 160;
					if( thChkVal[0] == 1) {
						drawPlayerTitle(HCO1821_0066Interface.TH_GRP[0], g, _w/2-30, 12);
					}
					if( thChkVal[1] == 1) {
						drawPlayerTitle(HCO1821_0066Interface.TH_GRP[1], g, _w/2-30, _h+12);
					}
					if( thChkVal[2] == 1) {
						drawPlayerTitle(HCO1821_0066Interface.TH_GRP[2], g, _w+_w/2-30, 12);
					}
					if( thChkVal[3] == 1) {
						drawPlayerTitle(HCO1821_0066Interface.TH_GRP[3], g, _w+_w/2-30, _h+12);
					}
				}
			}
		}

		void drawPlayerTitle(String title, Graphics g, int x, int y) {
			g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
			g.drawString(title, x, y);
		}
	}


	class RangeListenerImpl implements RangeControlledListener {

		public void valueSelected(RangeControlledObject source, int value) {
			if( source == spin1Interval) {
				sendProxyMessage("dSwitchToRet_D", new Integer(value));
			}
		}

		/**
		 * -1 is returned for any source other than the interval slider.
		 */
		public int getLastReceivedValue(RangeControlledObject source) {
			if (source == spin1Interval) {
				return spin1IntervalValue;
			} else {
				return -1;
			}
		}
	}

	class SelectionListenerImpl implements SelectionListener {

		public void select(SelectableObject source, int selectedIndex) {
			// User selections are ignored while a full data load is in progress.
			if(allDataInProgress == true) return;

			if(source == chkCS) {
				try {
					MTParameter p = (MTParameter) proxy.getParameter("avRefOrigin");
					if(p != null) {
						Integer x = (Integer) p.getValue();
						// Clean switch cannot be enabled while avRefOrigin is 3; the user is told
						// why and nothing is sent.
						if(x != null && x.intValue() == 3) {
							JOptionPane.showMessageDialog(HCO1821_66.this, "<html><font size=3>The Clean Switch function cannot be enabled when the reference is configured to lock on the current video input. <br>To enable the Clean Switch, you must first set the reference selection to Auto, External or URS in the Reference page</font></html>");
							return;
						}
					}
					sendProxyMessage("vCSOEnabled", new Integer(selectedIndex));
				} catch (Exception ex) {
					log.error("setParameter IC_StringKeys.REF_ORIGIN",ex);
				}
			} else if(source == chkTakeControl) {
				chProxyProcessorTake.setServiceParam( "SET", new Integer(selectedIndex));
			} else {

				// Alarm radios are checked before thumbnail checkboxes, and a radio match returns
				// at once.
				int idx = -1;
				for( int i=0; i< 4; i++) {
					if( source == mmAlmRadio[i]) {
						idx = i;
						break;
					}
				}

				if( idx != -1) {
					mmAlmDisplay[idx] = selectedIndex;
					processAlmMMClick( idx);
					return;
				}

				for( int i=0; i< 4; i++) {
					if( source == thChk[i]) {
						idx = i;
						break;
					}
				}

				if( idx != -1) {
					thChkVal[idx] = selectedIndex;
					layoutThumbnailWindows();
	  			refreshThChk(idx);
				}
			}
		}
	}
}
