package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.RangeProxyProcessor;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.RangeControlledListener;
import com.briberia.icontrol.beans.view.RangeControlledObject;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.beans.view.Slider2;
import com.briberia.icontrol.densite.interfaces.HCO1821_0066Interface;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.service.MTSliderInfo;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.HashMap;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class HCO1831_67 extends com.briberia.icontrol.panel.MultiMenuCollapsablePanel implements HCO1821_0066Interface,
                                                           OptionPanelListener,ActionListener,SelectionListener,com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent,CustomizedTextProvider,ChangeListener,YCbCrPaletteListener,com.briberia.icontrol.panel.tools.SlateOverlayPanel.Listener {

    static AttributedString atProbing;
    static AttributedString atLevel;
    static AttributedString atStatus;

    public static final Border ALARM_BORDER;

    private static String[] LEVEL_VALUES;

    static final Font fntStatus;

    private static final String[] GLOBAL_ALARMS_TABLE_NAME;

    static final String[] GLOBAL_NAMES;

    static final int[] GLOBAL_TGL_TO_PARAM_CONV;

    private AlarmsPanel pnlVideo;
    private AlarmsPanel pnlAudio;
    private int alarmMode;
    /**
     * Starts at -1 until an operating mode arrives; the tables treat any non-zero mode as
     * restricted.
     */
    int panelOpMode=-1;

    class GlobalStatusItem {
    	int current1;
    	int enable1;
    	int ledColor;
    	int alarmIndex;
    	String title;
    	
    	GlobalStatusItem(String title,int alarmIndex)
    	{
    		this.title=title;
    		this.alarmIndex=alarmIndex;
    	}
    	
    	void processMsg(String key,int value)
    	{
    	    // A single item receives three keys; processMsg picks the field by key, and a key
    	    // matching none of the three is ignored.
    	    if (key.equals(HCO1821_0066Interface.PARAMS_ST[alarmIndex]))
    	        current1=value;
    	    else if (key.equals(HCO1821_0066Interface.PARAMS_E[alarmIndex]))
    	        enable1=value;
    	    else if (key.equals(HCO1821_0066Interface.PARAMS_LED[alarmIndex]))
    	        ledColor=value;
    	}
    }
    
    class AlarmCellRenderer extends JPanel implements TableCellRenderer {
    	JLabel lblProbing=new JLabel();
    	JLabel lblLevel=new JLabel();
    	JLabel lblCurrent=new JLabel();
    	
    	AlarmCellRenderer()
    	{
    		setLayout(new MTGridLayout(1,10));
			lblProbing.setFont(MTBeanConstants.fnt10);
			add(lblProbing,new MTGridLayoutConstraint(0,0,1,4));

			lblLevel.setFont(MTBeanConstants.fnt10);
			add(lblLevel,new MTGridLayoutConstraint(0,4,1,3));
				
			lblCurrent.setFont(HCO1831_67.fntStatus);
			lblCurrent.setBorder(HCO1831_67.ALARM_BORDER);
			lblCurrent.setOpaque(true);
			add(lblCurrent,new MTGridLayoutConstraint(0,7,1,2));
    	}

         public Component getTableCellRendererComponent(JTable table,
                                                        Object value,
                                                        boolean isSelected,
                                                        boolean hasFocus,
                                                        int row,
                                                        int column) {
        	StatusItem stItem=(StatusItem) value;
        	
        	if (column==1)
        	{
        		lblCurrent.setBackground(getColor(stItem.current1));
				lblProbing.setText(stItem.showEnabled ? getEnableText(stItem.enable1) : null);
				lblLevel.setText(stItem.showLevel ? getLevelText(stItem.level1) : null);
				// The level text is greyed unless probing is on (enable value 1).
				lblLevel.setEnabled(stItem.enable1==1);
        	}
        	else
        	{
        		lblCurrent.setBackground(getColor(stItem.current2));
        		
        		if (alarmMode==0)
        		{
					lblProbing.setText(stItem.showEnabled ? getEnableText(stItem.enable2) : null);
					lblLevel.setText(stItem.showLevel ? getLevelText(stItem.level2) : null);
					lblLevel.setEnabled(stItem.enable2==1);
        		}
        		else
        		{
					// In a non-zero alarm mode the second column repeats the first input's
					// settings in brackets, while the status colour still comes from current2.
					lblProbing.setText(stItem.showEnabled ? "[" + getEnableText(stItem.enable1) +"]": null);
					lblLevel.setText(stItem.showLevel ? "[" + getLevelText(stItem.level1) +"]": null);
					lblLevel.setEnabled(stItem.enable1==1);
        		}
        	}

            return this;
        }        	

         private String getEnableText(int enableValue )
         {
         	return (enableValue==1) ? " ON" : " OFF";
         }

         private String getLevelText(int levelValue)
         {
         	// An out-of-range level yields null, which clears the label instead of throwing.
         	return (levelValue>=0 && levelValue<LEVEL_VALUES.length) ? LEVEL_VALUES[levelValue] : null;
         }
   }

    class GlobalAlarmCellRenderer extends JPanel implements TableCellRenderer {
    	JLabel lblCurrent=new JLabel();
    	
    	GlobalAlarmCellRenderer()
    	{
    		setLayout(new MTGridLayout(1,10));
				
			lblCurrent.setFont(HCO1831_67.fntStatus);
			lblCurrent.setBorder(HCO1831_67.ALARM_BORDER);
			lblCurrent.setOpaque(true);
			add(lblCurrent,new MTGridLayoutConstraint(0,4,1,2));
    	}

         public Component getTableCellRendererComponent(JTable table,
                                                        Object value,
                                                        boolean isSelected,
                                                        boolean hasFocus,
                                                        int row,
                                                        int column) {
        	GlobalStatusItem stItem=(GlobalStatusItem) value;
        	
        	// The background is set only for column 3, the only column this renderer is installed
        	// on.
        	if (column==3)
        		lblCurrent.setBackground(getColor(stItem.current1));
        	
            return this;
        }       }

    class GlobalAlarmCellRendererTxt extends DefaultTableCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus, int row, int column) {

           Component c= super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
           
           boolean enabled=true;
           
           // In operating mode 1, columns 0 and 2 of the first two rows are drawn disabled,
           // matching the rows that cannot be edited.
           if (panelOpMode==1 )
           {
        	   if (column==0 || column==2)
        		   enabled=row>1;
           }

           c.setEnabled(enabled);
           
           return c;
        }
   }
    
    class InputTableHeader extends JPanel  {
        
        // Paints the table header
        public void paint(Graphics g)
        {
            int w=getWidth();
            int h=getHeight();


            // The header is split into 11 equal units: Probing 4, Level 3, Status 4. With a width
            // of 220 each unit is 20, so Level starts at x=82 and Status at x=142.
            double wid=w/11.0;

			g.setColor(MTBeanConstants.TEXTFIELD_BACKCOLOR);
            
            g.fill3DRect(2,0,(int)(wid*4-2),h,true); //Probing

            g.fill3DRect((int)(wid*4+2),0,(int)(wid*3-2),h,true); //Level

            g.fill3DRect((int)(wid*7+2),0,(int)(wid*4-2),h,true); //Status
            
            g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
            // atProbing, atLevel and atStatus must be set before the header is first painted.
            g.drawString(atProbing.getIterator(),5,(int)(h-2)); 

            g.drawString(atLevel.getIterator(),(int)(wid*4+5),(int)(h-2)); 

            g.drawString(atStatus.getIterator(),(int)(wid*7+5),(int)(h-2)); 

        }
    }
    

    public interface AlarmSelectListener extends EventListener  {
        public void alarmSelected(AlarmsPanel source, int row);
    }
    
    
    class FormatSelectionParameterPanel extends LevelAlarmPanel
    {
    	
    	MTComboBox cmb;
    	
    	FormatSelectionParameterPanel(int input)
    	{
    		super();
            try {
            	cmb=(MTComboBox)HCO1831_67.this.insertItem(this,INPUT_PREFIX[input]+"vFormatTypeIn",INPUT_PREFIX[input]+"vFormatTypeIn"+"_INFO",2,0,1,5,7);
            	
            	cmb.setCellsForComponents(3,3);
            	cmb.setFramed(false);
            	cmb.setUseInset(false);
			} catch (Exception e) {
			}
    	}
    	
    	protected void setBeanEnabled(boolean b)
    	{
    		super.setBeanEnabled(b);
    		cmb.setBeanEnabled(b);
    	}
    }


    // Parameter panel with threshold and duration sliders
    class ThresholdDuration extends LevelAlarmPanel implements RangeControlledListener,ProxyProcessorListener
    {
        RangeProxyProcessor pp_Threshold;
        Slider2 sldrThreshold;
        
        /**
         * Both processors start on input 0 keys; setParamIndex reassigns them for the chosen
         * index.
         */
        RangeProxyProcessor pp_Duration=new RangeProxyProcessor(INPUT_PREFIX[0]+PARAMS_D[1],this);
        Slider2 sldrDuration;
		
    	ThresholdDuration()
    	{
    		super();
                
    		HCO1831_67.this.components.add(pp_Duration);
			sldrDuration=new Slider2(true,"Duration",true,false,1,1,0,0,1,1,false);
			add(sldrDuration,new MTGridLayoutConstraint(3,0,2,5));
            
            pp_Threshold=new RangeProxyProcessor(INPUT_PREFIX[0]+PARAMS_V[5],this);
            HCO1831_67.this.components.add(pp_Threshold);
			sldrThreshold=new Slider2(true,"Threshold",true,false,1,1,0,0,1,1,false);
			add(sldrThreshold,new MTGridLayoutConstraint(1,0,2,5));
			
			sldrDuration.addRangeControlledListener(this);
			sldrThreshold.addRangeControlledListener(this);
    	}
    	
        void setParamIndex(int input,int index)
        {
            super.setParamIndex(input,index);

            // A null entry for the index leaves that processor on its previous key.
            if (PARAMS_D[index]!=null)
			{
                assignParameter2(pp_Duration,getMyKey(PARAMS_D),getMyKey(PARAMS_D_INFO));
			}

            if (PARAMS_V[index]!=null)
            {
                assignParameter2(pp_Threshold,getMyKey(PARAMS_V),getMyKey(PARAMS_V_INFO));
			}
        }

		public void valueSelected(RangeControlledObject source, int value) {
			
			if (source==sldrDuration)
				HCO1831_67.this.sendProxyMessage(getMyKey(PARAMS_D),new Integer(value));
			else if (source==sldrThreshold)
				HCO1831_67.this.sendProxyMessage(getMyKey(PARAMS_V),new Integer(value));
		}        	    	

		public int getLastReceivedValue(RangeControlledObject source) 
		{
			// No value is cached here, so -1 is always returned.
			return -1;
		}

         public void newInfo(String key, Object val)
         {
             // Messages are dropped until a parameter index is set (idxParam is -1) or when the
             // key is null.
             if (idxParam==-1 || key==null)
                 return;
                 
             if (val instanceof MTSliderInfo)
             {
                 MTSliderInfo sl=(MTSliderInfo) val;
                 if (isCorrectKey(PARAMS_D,key))
                     sldrDuration.updateGui(sl.min,sl.max,sl.step,sl.fstep,sl.nominal,sl.unit,true);
                 else if (isCorrectKey(PARAMS_V,key))
                     sldrThreshold.updateGui(sl.min,sl.max,sl.step,sl.fstep,sl.nominal,sl.unit,true);
             }
         }
         
         public void newVal(String key,Object val)
         {
             if (idxParam==-1 || key==null)
                 return;

             // The value must be an Integer; the slider keeps only the value from the matching
             // key.
             if (isCorrectKey(PARAMS_D,key))
                 sldrDuration.updateValue(((Integer) val).intValue());
             else if (isCorrectKey(PARAMS_V,key))
                 sldrThreshold.updateValue(((Integer) val).intValue());
         }

    	protected void setBeanEnabled(boolean b)
    	{
            super.setBeanEnabled(b);
			sldrDuration.setBeanEnabled(b);
            sldrThreshold.setBeanEnabled(b);
    	}
    	
        /**
         * Child processors and sliders are released before the parent panel cleans up.
         */
        protected void cleanUp() {
            cleanUp(pp_Threshold);
            cleanUp(sldrThreshold);
            cleanUp(pp_Duration);
            cleanUp(sldrDuration);
            
			super.cleanUp();
        }
    	
    }
    
    class DurationAlarmPanel2 extends DurationAlarmPanel implements CustomizedTextProvider
    {
    	DurationAlarmPanel2()
    	{
    		super();
			// The duration slider only sends values; its text field is read-only and its text
			// comes from getCustomizedText.
			sldrDuration.setSendModeOnly(true);
			sldrDuration.showMinMax(false);
			sldrDuration.getTextField().setEditable(false);
			sldrDuration.setCustomizedTextProvider(this);
    	}
    	
    	public String getCustomizedText(Object source, int valueToCustomize)
    	{
    		if (source==sldrDuration)
    		{
    			return getDurationSecValue(valueToCustomize);
    		}
    		
    		// Sources other than the duration slider get an empty string.
    		return "";
    	}
    	
		public void newVal(String key, Object val) 
		{
			if (idxParam==-1 || key==null)
				return;
				
			if (isCorrectKey(PARAMS_D,key) )
			{
				int v=((Integer) val).intValue();
				// Received durations above 13 are clamped to 13 before being shown and stored, so
				// a value of 20 displays as 13.
				if (v>13)
					v=13;
				sldrDuration.updateValue(v);
				sldrDuration.setStringValue(getDurationSecValue(v));
				durationValue=v;
			}
		}
    }
 
    class GlobalAlarmsTableModel extends AbstractTableModel implements ProxyProcessorListener
    {
    	ArrayList list=new ArrayList();
    	HashMap acessMap=new HashMap();
    	    	    	       
    	public int getColumnCount()
    	{
    		return GLOBAL_ALARMS_TABLE_NAME.length;
    	}
    	
    	public int getRowCount()
    	{
    		return list.size();
    	}
    	
    	public String getColumnName(int col)
    	{
    		return GLOBAL_ALARMS_TABLE_NAME[col];
    	}
    	
    	public Object getValueAt(int row,int col)
    	{
    		GlobalStatusItem stItem=(GlobalStatusItem) list.get(row);
    		
    		if (stItem==null)
    			return null;
    		
    		if (col==0)
    			return stItem.title;
    		
    		if (col==1)
    		{
    			// In operating mode 1 the first two rows always show unchecked and ignore edits,
    			// matching isCellEditable and the greyed text renderer.
    			if (panelOpMode==1 && row<2)
    				return Boolean.FALSE;
    				
    		    return stItem.enable1==1 ? Boolean.TRUE : Boolean.FALSE;
    		}
    		
    		if (col==2)
    			return LED_COLORS[stItem.ledColor];
    		
    		// Column 3 gets the item itself, which GlobalAlarmCellRenderer casts back to
    		// GlobalStatusItem.
    		return stItem;
    	}
    	    	
    	public void setValueAt(Object value,int row,int col)
    	{
    		try
    		{

        		if (col==1)
        		{
    			if (panelOpMode==1 && row<2)
    				return;
    				
                    // Table rows map to alarm indexes through GLOBAL_TGL_TO_PARAM_CONV, the same
                    // table GlobalAlarmsPanel uses when it adds rows, so row i always addresses
                    // the alarm that row i shows.
                    String key=PARAMS_E[GLOBAL_TGL_TO_PARAM_CONV[row]];
                    sendProxyMessage(key,((Boolean) value).booleanValue() ? new Integer(1) : new Integer(0));
        		}
        		else if (col==2)
        		{
        			int idx=-1;
        			
        			// The edited value is matched with equals against LED_COLORS; a value with no
        			// match sends nothing.
        			for (int i=0;i<LED_COLORS.length;i++)
        			{
        				if (LED_COLORS[i].equals(value))
        				{
        					idx=i;
        					break;
        				}
        			}

        			if (idx!=-1)
        			{
                        String key=PARAMS_LED[GLOBAL_TGL_TO_PARAM_CONV[row]];
                        sendProxyMessage(key,new Integer(idx));
        			}
        		}
    		}
    		catch(Exception eX)
    		{
    			log.error("setValueAt",eX);
    		}
    	}
    	
    	public boolean isCellEditable(int row,int col)
    	{
    	    if (panelOpMode==0)
    	        return col==1 || col==2;

    	    // Any mode other than 0, including the initial -1, locks rows 0 and 1; only columns 1
    	    // and 2 are ever editable.
    	    return (col==1 || col==2) && row>1;
    	}
    	
    	public Class getColumnClass(int col)
    	{
    		if (col==1)
    			return Boolean.class;
    			
    		return super.getColumnClass(col);	
    	}
    	
    	public void newInfo(String key,Object val)
         {
          
         }

         public void newVal(String key,Object val)
         {
         	// One item is stored under its status, enable and LED keys, so any of the three
         	// updates finds the same row.
         	GlobalStatusItem stItem=(GlobalStatusItem) acessMap.get(key);

         	if (stItem!=null)
         	{
         	    	int value=((Integer) val).intValue();

 			    	stItem.processMsg(key,value);
 			    	int row=list.indexOf(stItem);
		    		
		    		if (row!=-1)
		    		{
		    			fireTableRowsUpdated(row,row);
		    		}
         	}
         }
         
         void addAlarm(int alarmIndex,String title)
         {
         	GlobalStatusItem stItem=new GlobalStatusItem(title,alarmIndex);
         	
         	list.add(stItem);
         	
         	GenericProxyProcessor pp=new GenericProxyProcessor(PARAMS_ST[alarmIndex],this);
             components.add(pp);
         	acessMap.put(PARAMS_ST[alarmIndex],stItem);
         	
         	pp=new GenericProxyProcessor(PARAMS_E[alarmIndex],this);
             // Only the status processor goes into components; the enable and LED processors are
             // kept in beansCloned under their own keys.
             beansCloned.put(PARAMS_E[alarmIndex],pp);
         	acessMap.put(PARAMS_E[alarmIndex],stItem);
         	
         	pp=new GenericProxyProcessor(PARAMS_LED[alarmIndex],this);
             beansCloned.put(PARAMS_LED[alarmIndex],pp);
         	acessMap.put(PARAMS_LED[alarmIndex],stItem);
         }         
    }

    class GlobalAlarmsPanel extends JPanel
    {
        JTable table;
        GlobalAlarmsTableModel model;
        
        GlobalAlarmsPanel()
        {
            setLayout(new MTGridLayout(20,2));

            
            model=new GlobalAlarmsTableModel();
            table=new JTable(model);

			table.getTableHeader().setReorderingAllowed(false);
			
            
            
            JComboBox comboBox=new JComboBox();
			comboBox.setFont(MTBeanConstants.fnt10);

			for (int i=0;i<LED_COLORS.length;i++)
			{
				comboBox.addItem(LED_COLORS[i]);
			}

			// Column 2 is edited through a combo box of the LED colour names, whose values
			// setValueAt matches against LED_COLORS.
			table.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(comboBox));
			
			JScrollPane scrollPane=new JScrollPane(table);
			add(scrollPane,new MTGridLayoutConstraint(0,0,10,2));
            
	    	// Rows are added in GLOBAL_NAMES order; the row order must match
	    	// GLOBAL_TGL_TO_PARAM_CONV for setValueAt.
	    	for (int i=0;i<GLOBAL_NAMES.length;i++)
		    	model.addAlarm(GLOBAL_TGL_TO_PARAM_CONV[i],GLOBAL_NAMES[i]);

			GlobalAlarmCellRenderer cellRenderer=new GlobalAlarmCellRenderer();
			table.getColumnModel().getColumn(3).setCellRenderer(cellRenderer);

			GlobalAlarmCellRendererTxt cellRenderer2=new GlobalAlarmCellRendererTxt();
			table.getColumnModel().getColumn(0).setCellRenderer(cellRenderer2);
			table.getColumnModel().getColumn(2).setCellRenderer(cellRenderer2);
        }
        
        void updateASIMode()
        {
        	boolean alarmsEnabled=(panelOpMode==0);
        	
        }
    }
    
    class AlarmSelectListenerImpl implements AlarmSelectListener {
        public void alarmSelected(AlarmsPanel source, int row) {
            // Selections are routed by panel identity; a source that is neither panel is ignored.
            if( source == pnlVideo )
                refreshAlarmControl_V(row);
            else if( source == pnlAudio )
                refreshAlarmControl_A(row);
        }
    }
}
