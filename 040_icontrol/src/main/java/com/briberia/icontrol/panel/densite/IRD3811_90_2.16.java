package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.view.TextField2;
import com.briberia.icontrol.common.gui.table.CheckboxTableHeaderRenderer;
import com.briberia.icontrol.densite.interfaces.IRD3801_0089Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionListener;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionListener;
import java.awt.geom.Line2D;
import java.util.Arrays;
import java.util.Map;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.plaf.basic.BasicPanelUI;
import javax.swing.plaf.basic.BasicProgressBarUI;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class IRD3811_90_2 extends MultiMenuCollapsablePanel implements IRD3801_0089Interface, OptionPanelListener, TextField2.Listener,
		ActionListener, AFDSelectionListener, MillisCountTimerClient, CheckboxTableHeaderRenderer.CheckboxTableHeaderRendererInterface {

	protected boolean tr290ErrorTimeoutSupported;
	protected String[] programs;

	private int decodedProgram;
	protected int cardModel;
	private int program1Source;
	private int program2Source;

	private int mdProgConfig;
	private int mdInsert;

	private int[] mCA_DECRIPTION_LIST_tmp;
    protected Map mPMT_CA_MAP;

    private JTable caListTable;
    private ProgrmListingTableRenderer caListTableRenderer;

	protected boolean ethInputSupported_3811;
		
	protected String[] ALARMS_TIMEOUT;
	

	static final Font fntStatus;

	public static final BevelBorder ALARM_BORDER;
	
	private static final String[] COLUMN_DVBCI;
	
	
    class ProgrmListingTableModel extends AbstractTableModel {
    	
    	public String getColumnName(int column) {
    		return COLUMN_DVBCI[column];
    	}		
    	
    	public int getColumnCount() {
    		return 3;
    	}

    	public int getRowCount() {
    		// The table is empty when there are no programs or the CA list is not valid.
    		if((programs != null)&&(isValidCAList())) {
    			return programs.length;
    		} else {
    			return 0;
    		}
    	}
    	
    	public Class getColumnClass(int col) {
    		if(col == 0) return Boolean.class;    		
    		return super.getColumnClass(col);    		
    	}
    	    	    	
    	public boolean isCellEditable(int row, int col) {
    		// Only the checkbox column can be edited, and only for rows where getCANameForRow is
    		// true.
    		return (col == 0) && getCANameForRow(row);    		
    	}
    	
		public Object getValueAt(int row, int col) {
			
			if(isValidCAList()) {
				if(col == 1) {
					if((programs != null)&&(programs.length > row)) {
						return programs[row];
					}
				} else if(col == 0) {
					if((programs != null)&&(programs.length > row)&&(mCA_DECRIPTION_LIST_tmp != null)&&
						(mPMT_CA_MAP != null)) {
						// Rows are expected as "id:name" with a numeric id. Any other split is
						// skipped, and a non-numeric id makes parseInt throw
						// NumberFormatException.
						String[] id_name=programs[row].split(":");
						if((id_name != null)&&(id_name.length == 2)) {
							int i,ca;
							int id=Integer.parseInt(id_name[0]);
							String caName;
							// The decoded program counts as selected whenever its CA has a name,
							// even if it is not in the list.
							if(id == decodedProgram) {
								ca=((Integer)mPMT_CA_MAP.get(new Integer(id))).intValue();
		    					caName = LEX.getCA_Name(ca);
		    					return (caName == null)? Boolean.FALSE : Boolean.TRUE;
							}
		    				for(i=0;i<mCA_DECRIPTION_LIST_tmp.length;i++) {
		    					if(id == mCA_DECRIPTION_LIST_tmp[i]) {
		    						ca=((Integer)mPMT_CA_MAP.get(new Integer(id))).intValue();
			    					caName = LEX.getCA_Name(ca);
			    					return (caName == null)? Boolean.FALSE : Boolean.TRUE;		    						
		    					}
		    				}
						}
					}
					return Boolean.FALSE;					
				} else if(col == 2) {
					if((programs != null)&&(programs.length > row)&&(mCA_DECRIPTION_LIST_tmp != null)&&
							(mPMT_CA_MAP != null)) {
						String[] id_name=programs[row].split(":");
						if((id_name != null)&&(id_name.length == 2)) {
							int id=Integer.parseInt(id_name[0]);
							int ca=((Integer)mPMT_CA_MAP.get(new Integer(id))).intValue();
	    					String caName = LEX.getCA_Name(ca);
	    					// Only the low 16 bits of the CA value are shown next to its name. A
	    					// CA without a name is shown as "Clear".
	    					return (caName != null)? (caName+decAndHex(ca&0xFFFF, false)) : "Clear";
						}
					}
				}
			}
    		return null;
		}

		public void setValueAt(Object value, int row, int col) {
			if(col == 0) {
				// The list is copied so the stored one stays unchanged; the device gets the edited
				// copy and only the device's answer changes what is shown.
				int[] list=new int[mCA_DECRIPTION_LIST_tmp.length];
				System.arraycopy(mCA_DECRIPTION_LIST_tmp, 0, list, 0, list.length);
				boolean b=((Boolean)value).booleanValue();

				String[] id_name=programs[row].split(":");
				if((id_name == null)||(id_name.length != 2)) return;
				
				int id=Integer.parseInt(id_name[0]);
				// The decoded program is always shown as checked and can never be toggled from the
				// table.
				if(id == decodedProgram) return;
				
				int ca=((Integer)mPMT_CA_MAP.get(new Integer(id))).intValue();
				// A program without a CA name cannot enter the list.
				if(LEX.getCA_Name(ca) == null) return;
				
				boolean sendIt=false;
				
				if(b) {
					// put the program into the first free (0xFFFF) slot
					for(int i=0;i<list.length;i++) {
						// A slot counts as free when its low 16 bits are all ones, so -1 also
						// counts (-1 & 0xFFFF == 0xFFFF). If no slot is free, nothing is sent.
						if((list[i]&0xFFFF) == 0xFFFF) {
							list[i]=id;
							sendIt=true;
							break;
						}
					}
				} else {
					// remove the program and shift the following entries down
					Arrays.fill(list, -1);
					for(int i=0;i<mCA_DECRIPTION_LIST_tmp.length;i++) {
						if(mCA_DECRIPTION_LIST_tmp[i] == id) {
							if(i < (mCA_DECRIPTION_LIST_tmp.length-1)) {
								System.arraycopy(mCA_DECRIPTION_LIST_tmp, i+1, list, i, mCA_DECRIPTION_LIST_tmp.length-i-1);
							}
							sendIt=true;
							break;
						} else {
							list[i]=mCA_DECRIPTION_LIST_tmp[i];
						}
					}					
				}
				if(sendIt) {
					try {
						setParameter("dCA_DECRIPTION_LIST", "SET", list);
					} catch(Exception ex) {
						log.error("setValueAt CA_DECRIPTION_LIST ", ex);
					}
				}
			}
		}

		public void fireTableStructureChanged() {
			// A structure change rebuilds the columns and drops custom renderers, so the renderer
			// must be set again after super.
			super.fireTableStructureChanged();
			IRD3811_90_2.this.resizeJTable();
			TableColumnModel columnModel = caListTable.getColumnModel();
			columnModel.getColumn(1).setCellRenderer(caListTableRenderer);
		}    	
    }
    
    class PanelGenGrapth extends JPanel {
    	
    	public void paint(Graphics g) {
    		super.paint(g);
    		int w,h;
    		
    		w=getWidth();
    		h=getHeight();

    		// Shapes are placed on a 10 by 14 grid scaled to the panel size.
    		double wZ=w/10.0;
    		double hZ=h/14.0;
    		
    		// In configs 1 and 3 the second program path is always drawn black.
    		boolean is1Prog=(mdProgConfig == 1)||(mdProgConfig == 3);
    		
    		// Source 0 colours the upper input branch and any other value colours the lower one.
    		// The other branch is always black.
    		if(program1Source == 0) {
    			g.setColor((mdInsert==1)?Color.GREEN:Color.BLACK);
    			g.fillRect((int)(wZ*3),(int)(hZ*2), (int)(wZ*1)+2, 5);
    			g.fillRect((int)(wZ*4),(int)(hZ*2), 5, (int)(hZ*1.5));
    			
    			g.setColor(Color.BLACK);
    			g.fillRect((int)(wZ*3),(int)(hZ*5), (int)(wZ*1)+2, 5);
    			g.fillRect((int)(wZ*4),(int)(hZ*3.5), 5, (int)(hZ*1.5)+5);
    		} else {
    			g.setColor(Color.BLACK);
    			g.fillRect((int)(wZ*3),(int)(hZ*2), (int)(wZ*1)+2, 5);
    			g.fillRect((int)(wZ*4),(int)(hZ*2), 5, (int)(hZ*1.5));
    			
    			g.setColor((mdInsert==1)?Color.GREEN:Color.BLACK);
    			g.fillRect((int)(wZ*3),(int)(hZ*5), (int)(wZ*1)+2, 5);
    			g.fillRect((int)(wZ*4),(int)(hZ*3.5), 5, (int)(hZ*1.5)+6);
    		} 
			g.setColor((mdInsert==1)?Color.GREEN:Color.BLACK);
			g.fillRect((int)(wZ*4),(int)(hZ*3.5)-2, (int)(wZ*1), 5);

    		if(program2Source == 0) {
    			g.setColor(((mdInsert==1)&&!(is1Prog))?Color.GREEN:Color.BLACK);
    			g.fillRect((int)(wZ*3),(int)(hZ*9), (int)(wZ*1)+2, 5);
    			g.fillRect((int)(wZ*4),(int)(hZ*9), 5, (int)(hZ*1.5));
    			
    			g.setColor(Color.BLACK);
    			g.fillRect((int)(wZ*3),(int)(hZ*12), (int)(wZ*1)+2, 5);
    			g.fillRect((int)(wZ*4),(int)(hZ*10.5), 5, (int)(hZ*1.5)+6);
    		} else {
    			g.setColor(Color.BLACK);
    			g.fillRect((int)(wZ*3),(int)(hZ*9), (int)(wZ*1)+2, 5);
    			g.fillRect((int)(wZ*4),(int)(hZ*9), 5, (int)(hZ*1.5));
    			
    			g.setColor(((mdInsert==1)&&!(is1Prog))?Color.GREEN:Color.BLACK);
    			g.fillRect((int)(wZ*3),(int)(hZ*12), (int)(wZ*1)+2, 5);
    			g.fillRect((int)(wZ*4),(int)(hZ*10.5), 5, (int)(hZ*1.5)+5);
    		} 
			g.setColor(((mdInsert==1)&&!(is1Prog))?Color.GREEN:Color.BLACK);
			g.fillRect((int)(wZ*4),(int)(hZ*10.5)-2, (int)(wZ*1), 5);

			g.setColor((mdInsert==1)?Color.GREEN:Color.BLACK);
			g.fillRect((int)(wZ*8),(int)(hZ*3)+5, (int)(wZ*1), 5);
			g.fillRect((int)(wZ*9),(int)(hZ*3)+5, 5, (int)(hZ*4));

			g.setColor(((mdInsert==1)&&!(is1Prog))?Color.GREEN:Color.BLACK);
			g.fillRect((int)(wZ*8),(int)(hZ*10)+5, (int)(wZ*1)+5, 5);
			g.fillRect((int)(wZ*9),(int)(hZ*7)+4, 5, (int)(hZ*3)+2);

			g.setColor((mdInsert==1)?Color.GREEN:Color.BLACK);
			g.fillRect((int)(wZ*9),(int)(hZ*6.5)+5, (int)(wZ*1), 5);
    	}
    }

    
    class InputSelectionUI extends BasicPanelUI {
    	public void paint(Graphics g, JComponent c) {
    		Graphics2D g2D = (Graphics2D)g;
    		int h,w;
    		
    		w=c.getWidth();
    		h=c.getHeight();
    		
    		if((w==0)||(h==0)) return;
    		
    		// Two bands when cardModel is 0 and there is no Ethernet input, otherwise three. For
    		// example, with a height of 90 and three bands, lines are drawn at 30, 61 and 91.
    		h = h / ((cardModel == 0x0) && (!ethInputSupported_3811) ? 2 : 3);
    		
			g2D.setPaint(MetalLookAndFeel.getControlTextColor());
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

			g2D.drawLine(0, h, w, h);
    		g2D.drawLine(0, h*2+1, w, h*2+1);

    		if((cardModel != 0x0) || (ethInputSupported_3811)) {
    			g2D.drawLine(0, h*3+1, w, h*3+1);    			
    		}
    		g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    	}
    }    

	class SignalStrength_DVB extends BasicProgressBarUI {

		public void paint(Graphics g, JComponent c) {
			super.paint(g, c);
			int w = c.getWidth();
			int h = c.getHeight();
			if(w == 0)
				return;
			if(c instanceof JProgressBar) {
				JProgressBar pb = (JProgressBar)c;
				int v = pb.getValue();
				String s = new StringBuffer().append(v).append(" dBm").toString();				
				// Only the exact values -70 and -25 get the red edge mark, on the left and right
				// edge respectively.
				if(v == -70) {
					g.setColor(Color.RED.darker());
					g.fillRect(0, 0, 2, h);
					g.setColor(Color.RED);
				} else if(v == -25) {
					g.setColor(Color.RED.darker());
					g.fillRect(w-2, 0, 2, h);
					g.setColor(Color.RED);
				} else {
					g.setColor(Color.BLACK);
				}
				((Graphics2D)g).drawString(s, 40, 11);
			}
		}
	}
	
	class SignalStrengthBarUI extends BasicProgressBarUI {

		int endRed;
		int endOrange;
		
		SignalStrengthBarUI(int endRed, int endOrange) {
			this.endRed = endRed;
			this.endOrange = endOrange;
		}
		
		BasicStroke bs=new BasicStroke(1.0f);
		
		public void paint(Graphics g, JComponent c) {
			super.paint(g, c);
			int w = c.getWidth();
			int h = c.getHeight();
			if(w == 0)
				return;
			h = h / 5;
			if(c instanceof JProgressBar) {
				JProgressBar pb = (JProgressBar)c;
				double diff = pb.getMaximum()-pb.getMinimum();

				g.setColor(Color.RED.darker());
				// endRed and endOrange are offsets in range units and are scaled to pixels. For
				// example, with a range of 100 and a width of 200, an endRed of 30 gives 60 px.
				// Only the top fifth of the bar gets the colour bands.
				int _endRed = (int) (endRed * w / diff);
				g.fillRect(0, 0, _endRed, h);
				g.setColor(Color.YELLOW);
				int _endOrange = (int) (endOrange * w / diff);
				g.fillRect(_endRed, 0, _endOrange-_endRed, h);
				g.setColor(Color.GREEN.darker());
				g.fillRect(_endOrange, 0, w-_endOrange, h);
			}
		}
	}

    static class _BevelBorder extends BevelBorder
    {
        _BevelBorder(Color color1, Color color2)
        {
            super(0, color1, color2, null, null);
        }

        protected void paintRaisedBevel(Component c, Graphics g, int x, int y, int width, int height)
        {
        	Color oldColor = g.getColor();
        	Graphics2D g2D = (Graphics2D)g;
        	Line2D.Double l1, l2;
        	// Half-pixel coordinates with antialiasing give thin one-pixel lines. The translation
        	// and colour are undone at the end.
        	g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        	int h = height;
        	int w = width;
        	g.translate(x, y);

        	g.setColor(getHighlightOuterColor(c));

        	l1 = new Line2D.Double(0.0,0.0,0.5,h-1);
        	l2 = new Line2D.Double(0.5,0.0,w,0.5);

        	g2D.draw(l1);
        	g2D.draw(l2);


        	g.setColor(getHighlightInnerColor(c));

        	l1 = new Line2D.Double(0.5,0.5,0.5,h-1); 

        	g2D.draw(l1);

        	g.setColor(getShadowOuterColor(c));

        	l1 = new Line2D.Double(0,h-0.5 , w-0.5,h-0.5); 
        	l2 = new Line2D.Double(w-0.5,0.5 ,w-0.5,h-1 );

        	g2D.draw(l1);
        	g2D.draw(l2);

        	g.setColor(getShadowInnerColor(c));

        	l1 = new Line2D.Double(0.5,h-1 , w-0.5,h-1                         ); 
        	l2 = new Line2D.Double(w-1 ,0.5, w-0.5,h-2 );

        	g2D.draw(l1);
        	g2D.draw(l2);


        	g.translate(-x, -y);
        	g.setColor(oldColor);
        	g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
        }

        public Insets getBorderInsets(Component c)
        {
            // The top inset of 2 matches the two lines drawn at the top. The bottom inset is 0.
            return new Insets(2, 1, 0, 1);
        }
    }
	
    class StatusItem {
    	
    	int current;
    	int latch;
    	
    	String title;
    	
    	int alarmIndex;
    	int pidIndex;
    	int enable;
    	int count;
    	/**
    	 * Both stay -1 until a message for them arrives.
    	 */
    	int pid=-1;
    	int timeoutVal=-1;
    	
    	StatusItem(int alarmIndex, int pidIndex) {
    		title=ALARM_NAMES[alarmIndex];
    		this.alarmIndex=alarmIndex;
    		this.pidIndex=pidIndex;
    	}
    	
    	void processMsg(String key, int value) {
    		// The first key that matches wins, so a key is applied to only one field.
    		if(key.equals(ALARMS_ST[alarmIndex])) {
    			current=value;
    			// A status of 3 latches until resetLatch runs while the current status is no
    			// longer 3. Any other status only sets the latch to 2 when it is not already 3.
    			if(current == 3) {
    				latch=3;
    			} else if(latch != 3) {
    				latch=2;
    			}
    		} else if(key.equals(ALARMS_EN[alarmIndex])) {
    			enable=value;
    		} else if(key.equals(ALARMS_COUNT[alarmIndex])) {
    			count=value;
    		} else if((pidIndex != -1)&&(key.equals(ALARMS_PID[pidIndex]))) {
    			pid=value;
    		} else if((ALARMS_TIMEOUT[alarmIndex] != null)&&(key.equals(ALARMS_TIMEOUT[alarmIndex]))) {
    			timeoutVal=value;
    		}
    	}
    	
    	void resetLatch() {
			if(current != 3) {
				latch=2;
			}
    	}
    }
    
	class AlarmCellRenderer extends JPanel implements TableCellRenderer {
		
		JLabel lblCurrent;
		JLabel lblLatch;
		
		AlarmCellRenderer() {
			lblCurrent=new JLabel();
			lblLatch=new JLabel();
			setLayout(new MTGridLayout(1, 10));
			lblCurrent.setFont(fntStatus);
			lblCurrent.setBorder(ALARM_BORDER);
			lblCurrent.setOpaque(true);
			// Current and latch each take half of the 10-column row.
			add(lblCurrent, new MTGridLayoutConstraint(0, 0, 1, 5));
			lblLatch.setFont(fntStatus);
			lblLatch.setBorder(ALARM_BORDER);
			lblLatch.setOpaque(true);
			add(lblLatch, new MTGridLayoutConstraint(0, 5, 1, 5));			
		}
		
		
		
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			
			// One panel is reused for every cell. In other columns it is returned with the colours
			// it already had.
			StatusItem stItem=(StatusItem)value;
			
			if(tr290ErrorTimeoutSupported) {
				// With error timeouts the table has one more column, so the status moves from
				// column 3 to column 4.
				if(column == 4) {				
					lblCurrent.setBackground(getColor(stItem.current));
					lblLatch.setBackground(getColor(stItem.latch));
				}
			} else {
				if(column == 3) {				
					lblCurrent.setBackground(getColor(stItem.current));
					lblLatch.setBackground(getColor(stItem.latch));
				}				
			}
			return this;
		}					
	}

}
