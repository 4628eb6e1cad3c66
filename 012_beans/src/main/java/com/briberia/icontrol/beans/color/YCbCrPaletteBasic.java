/*
 * Lets the user pick a YCbCr colour in a modal dialog and see it as RGB. showDialog builds the
 * panel, loads the initial slider positions and blocks until the dialog is hidden, then drops the
 * listener. The panel holds three sliders with matching text fields, a colour swatch, a status
 * label and buttons. Each slider change scales the positions by the step, runs them through the
 * chosen YCbCr-to-RGB matrix in getRGB and paints the swatch, flagging colours outside the RGB
 * cube. Apply, OK and Default push the slider positions to the registered listener. The public
 * static conversions work without any panel instance.
 */
package com.briberia.icontrol.beans.color;

import com.briberia.icontrol.beans.MTBeanConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;

public class YCbCrPaletteBasic extends javax.swing.JPanel implements java.awt.event.ActionListener, YCbCrPaletteSource {
   
	/**
	 * Each conversion matrix has one row per output channel, applied as a dot product with the
	 * three input components; no offset is subtracted before the product, so any centring comes
	 * from the values passed in.
	 */
	static final double[][]YCBCR_RGB_SD=new double[][]{{1.164,0,1.793},{1.164,-.213,-.534},{1.164,2.115,0}};
	static final double[][]YCBCR_RGB_SD_2=new double[][]{{1.164,0,1.596},{1.164,-.391,-.813},{1.164,2.018,0}};
	static final double[][]RGB_YCBCR_SD=new double[][]{{.183,.614,.062},{-.101,-.338,.439},{.439,-.399,-.04}};
	static final double[][]YCBCR_RGB=new double[][]{{1,0,1.402344},{1,-.34375,-.71387},{1,1.772461,0}};
	static final double[][]YCBCR_RGB_2=new double[][]{{1.164,0,1.793},{1.164,-.213,-.534},{1.164,2.115,0}};	
	/**
	 * Used only by getYCbCr_2, which maps RGB back to YCbCr with no offsets added.
	 */
	static final double[][]RGB_YCBCR=new double[][]{{.29828,.586914,.114258},{-.16867,-.33129,.49996},{.499859,-.41841,-.08145}};
	public static final int COLOR_NOT_ACCEPTED=0;
	public static final int COLOR_ACCEPTED=1;
	public static final Color DISABLED_COLOR=Color.darkGray;
	/**
	 * Selectors for getRGB; any value other than the first three falls through to YCBCR_RGB_SD_2.
	 */
	public static final int YCbCrToRGB_MATRIX_TYPE_HD=0;
	public static final int YCbCrToRGB_MATRIX_TYPE_SD=1;
	public static final int YCbCrToRGB_MATRIX_TYPE_HD_2=2;
	public static final int YCbCrToRGB_MATRIX_TYPE_SD_2=3;
	/**
	 * Scale between a slider position and the number shown in its text field, also passed to
	 * getRGB as the step; default 16, changed by setStep.
	 */
	private int GAP=16;
	static int DIM=256;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JTextField lblCb;
	private javax.swing.JTextField lblY;
	private javax.swing.JTextField lblCr;
	private javax.swing.JLabel lblRGBColor;
	private javax.swing.JLabel lblRGBStatus;
	private javax.swing.JSlider sldrCb;
	private javax.swing.JSlider sldrY;
	private javax.swing.JSlider sldrCr;
	/**
	 * Chosen component values, rewritten on every slider move by showYCbCr and again on Apply, OK
	 * or Default.
	 */
	int yVal=0;
	int cbVal=0;
	int crVal=0;
	/**
	 * Matrix range per component; each slider spans up to max minus min, and showYCbCr adds the
	 * minimum back before conversion.
	 */
	int minY,maxY;
	int minCb,maxCb;
	int minCr,maxCr;
	/**
	 * Optional; when null, sliders start at 0 and the Y text is offset by one step, otherwise
	 * indices 0, 2 and 4 give the slider minimums and apply uses positions as values directly.
	 */
	int[]displayRange;
	int yCbCrToRGBMatrixType=YCbCrToRGB_MATRIX_TYPE_HD;
	/**
	 * Created by showDialog; Cancel and OK hide it, which ends the modal wait there.
	 */
	YCbCrDialog dialog;	
	YCbCrPaletteListener listener;
	JButton btnCancel=new JButton("Cancel");
	JButton btnApply=new JButton("Apply");
	JButton btnSelect=new JButton("OK");
	JButton btnDefault=new JButton("Default");
	/**
	 * Read by initComponents, so showDialog sets it first; decides whether the Default button is
	 * added and wired.
	 */
	private boolean showDefault;
	
	/**
	 * Uses the HD matrix and no displayRange, so sliders start at 0.
	 */
	public YCbCrPaletteBasic(int minY, int maxY,int minCb,int maxCb,int minCr,int maxCr) {
		this(new int[]{minY,maxY,minCb,maxCb,minCr,maxCr},null,YCbCrToRGB_MATRIX_TYPE_HD);
	}
	/**
	 * Only stores the ranges; no components exist until showDialog calls initComponents.
	 * matrixRange holds minY, maxY, minCb, maxCb, minCr, maxCr in that order.
	 */
	public YCbCrPaletteBasic(int[]matrixRange,int[]displayRange,int yCbCrToRGBMatrixType) {		
		this.minY=matrixRange[0];
		this.maxY=matrixRange[1];
		this.minCb=matrixRange[2];
		this.maxCb=matrixRange[3];
		this.minCr=matrixRange[4];
		this.maxCr=matrixRange[5];
		this.displayRange=displayRange;
		this.yCbCrToRGBMatrixType=yCbCrToRGBMatrixType;
	}
	/**
	 * Takes raw slider positions, not scaled values, and needs initComponents to have run. Each
	 * setValue that moves a slider fires its change listener, which refreshes the text field and
	 * swatch.
	 */
	public void setYCbCrColor(int[]yCbCr){
		sldrY.setValue(yCbCr[0]);
		sldrCb.setValue(yCbCr[1]);
		sldrCr.setValue(yCbCr[2]);
	}	
	/**
	 * Called by showDialog after the modal dialog closes, so no update reaches the listener
	 * afterwards.
	 */
	public void cleanUp() {
		this.listener=null;
	}	
	public void setYCbCrPaletteListener(YCbCrPaletteListener l){
		this.listener=l;
	}
	/**
	 * Takes effect on the next slider or text event; text already shown is not rescaled.
	 */
	public void setStep(int step) {
		this.GAP=step;		
	}
	/**
	 * Position to displayed value, e.g. position 5 with GAP 16 shows 80.
	 */
	private int upConvert(int val) {
		return val*GAP;
	}
	private int upConvertRange(int val,int min) {
		return val+min;
	}
    /**
     * Column 0 holds the Y, Cb and Cr labels, column 1 their sliders, column 2 the text fields,
     * column 3 the swatch spanning all three rows; row 3 holds the button panel and, in column 3,
     * the status label. Listeners are attached before slider ranges are set, so a range change
     * that moves a slider already updates its field and swatch.
     */
    private void initComponents()
    {
        java.awt.GridBagConstraints gridBagConstraints;

        sldrCr = new javax.swing.JSlider();
        sldrY = new javax.swing.JSlider();
        sldrCb = new javax.swing.JSlider();
        lblRGBColor = new javax.swing.JLabel();
        lblRGBStatus = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        lblCb = new javax.swing.JTextField();
        lblY = new javax.swing.JTextField();
        lblCr = new javax.swing.JTextField();

        setLayout(new java.awt.GridBagLayout());


        java.awt.GridBagConstraints gridBagConstraints2;
        jLabel6.setText("Y:");
        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        add(jLabel6, gridBagConstraints2);

        jLabel3.setText("Cb:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.NONE;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        add(jLabel3, gridBagConstraints);

        jLabel5.setText("Cr:");
        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 2;
        add(jLabel5, gridBagConstraints2);

        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        add(sldrY, gridBagConstraints2);
        sldrY.setPreferredSize(new java.awt.Dimension(200, 18));
        sldrY.setPaintLabels(true);
        sldrY.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                sldrYStateChanged(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        add(sldrCb, gridBagConstraints);
        sldrCb.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                sldrCBStateChanged(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        add(sldrCr, gridBagConstraints);
        sldrCr.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                sldrCRStateChanged(evt);
            }
        });

        lblY.setPreferredSize(new java.awt.Dimension(35, 19));
        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 2;
        gridBagConstraints2.gridy = 0;
        add(lblY, gridBagConstraints2);

        lblCb.setPreferredSize(new java.awt.Dimension(35, 19));
        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 2;
        gridBagConstraints2.gridy = 1;
        add(lblCb, gridBagConstraints2);

        lblCr.setPreferredSize(new java.awt.Dimension(35, 19));
        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 2;
        gridBagConstraints2.gridy = 2;
        add(lblCr, gridBagConstraints2);

        lblRGBColor.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        lblRGBColor.setPreferredSize(new java.awt.Dimension(70, 60));
        lblRGBColor.setOpaque(true);
        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 3;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.gridheight = 3;
        gridBagConstraints2.gridwidth = 1;
        add(lblRGBColor, gridBagConstraints2);
        gridBagConstraints2.gridheight= 1;
        // Enter commits the typed number, shown as the position times GAP, to the slider. Text
        // that is not a number is replaced by the slider's current value.
        lblCr.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent ae) {
                // Integer division maps text back to a position: with GAP 16, typing 85 selects
                // position 5.
                int val=ckeckValue(lblCr.getText(),0);
                if(val!=-1){
                    lblCr.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
                    sldrCr.setValue(val/GAP);
                } else {
                    lblCr.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
                    lblCr.setText(String.valueOf(upConvert(sldrCr.getValue())));
                }
            }
        });
        lblCr.addFocusListener(new FocusAdapter() {

            public void focusLost(FocusEvent focusEvent) {
                lblCr.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
                lblCr.setText(String.valueOf(upConvert(sldrCr.getValue())));
            }
        });
        lblCr.addKeyListener(new KeyAdapter() {

            // Marks the field magenta while typed text is pending; it returns to the normal colour
            // only if the parsed text equals the slider position itself, and unparseable text
            // leaves it magenta. The Y and Cb fields behave the same way.
            public void keyTyped(KeyEvent ke) {
                lblCr.setForeground(java.awt.Color.magenta);
                try {
                    int v=Integer.parseInt(lblCr.getText());
                    if(v == sldrCr.getValue()) {
                        lblCr.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
                    } 
                } catch(Exception e) {
                    return;
                }
            }
        });
        lblY.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent ae) {
                int val=ckeckValue(lblY.getText(),1);
                if(val!=-1){
                    lblY.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
                    // Without displayRange the Y field shows (position + 1) times GAP, so one is
                    // subtracted here: typing 16 with GAP 16 selects position 0.
                    sldrY.setValue(displayRange==null ? val/GAP-1 : val/GAP);
                } else {
                    lblY.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
                    lblY.setText(String.valueOf(upConvert(sldrY.getValue())+16));
                }
            }
        });
        lblY.addFocusListener(new FocusAdapter() {

            public void focusLost(java.awt.event.FocusEvent focusEvent) {
                lblY.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
                lblY.setText(String.valueOf(upConvert(sldrY.getValue())));
            }
        });
        lblY.addKeyListener(new KeyAdapter() {

            public void keyTyped(java.awt.event.KeyEvent ke) {
                lblY.setForeground(java.awt.Color.magenta);
                try {
                    int v=Integer.parseInt(lblY.getText());
                    if(v == sldrY.getValue()) {
                        lblY.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
                    } 
                } catch(Exception e) {
                    return;
                }
            }
        });
        lblCb.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent ae) {
                int val=ckeckValue(lblCb.getText(),2);
                if(val!=-1){
                    lblCb.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
                    sldrCb.setValue(val/GAP);
                } else {
                    lblCb.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
                    lblCb.setText(String.valueOf(upConvert(sldrCb.getValue())));
                }
            }
        });
        lblCb.addFocusListener(new FocusAdapter() {

            public void focusLost(FocusEvent focusEvent) {
                lblCb.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
                lblCb.setText(String.valueOf(upConvert(sldrCb.getValue())));
            }
        });
        lblCb.addKeyListener(new KeyAdapter() {

            public void keyTyped(KeyEvent ke) {
                lblCb.setForeground(java.awt.Color.magenta);
                try {
                    int v=Integer.parseInt(lblCb.getText());
                    if(v == sldrCb.getValue()) {
                        lblCb.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
                    } 
                } catch(Exception e) {
                    return;
                }
            }
        });
        // Slider minimum is 0, or the displayRange minimum for each component.
        if(displayRange==null) {
        	sldrY.setMinimum(0);
        	sldrCb.setMinimum(0);
        	sldrCr.setMinimum(0);
        } else {
			sldrY.setMinimum(displayRange[0]);
			sldrCb.setMinimum(displayRange[2]);
			sldrCr.setMinimum(displayRange[4]);
        }
		// Maximum is the span of the matrix range, so minY 1 and maxY 15 give a maximum of 14
		// whichever minimum was chosen.
		sldrY.setMaximum(maxY-minY);
		sldrCb.setMaximum(maxCb-minCb);
		sldrCr.setMaximum(maxCr-minCr);
        
		gridBagConstraints2 = new java.awt.GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 3;
		gridBagConstraints2.gridwidth = 3;
		gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
		JPanel pnlControls=new JPanel();
		add(pnlControls,gridBagConstraints2);
		
		pnlControls.add(btnCancel);
		pnlControls.add(btnApply);
		pnlControls.add(btnSelect);
		// The Default button only exists when showDefault was true at build time.
		if(showDefault){
			pnlControls.add(btnDefault);
			btnDefault.addActionListener(this);
		}
		btnCancel.addActionListener(this);
		btnSelect.addActionListener(this);
		btnApply.addActionListener(this);
		gridBagConstraints2 = new java.awt.GridBagConstraints();
		gridBagConstraints2.gridx = 3;
		gridBagConstraints2.gridy = 3;
		gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
		add(lblRGBStatus, gridBagConstraints2);
    }

    /**
     * Cancel only hides the dialog. Apply and OK change nothing unless a listener is set; then
     * they store the chosen values and send the three slider positions, and OK also hides the
     * dialog, which lets showDialog return. Default, handled only when showDefault is on, moves
     * the sliders to positions 16, 128 and 128 and applies them.
     */
    public void actionPerformed(ActionEvent e) {
		if(e.getSource()==btnCancel){
			dialog.setVisible(false);
		} else if(e.getSource()==btnSelect || e.getSource()==btnApply){
			if(listener!=null){
				apply();
				if(displayRange==null) {
					yVal=sldrY.getValue()+minY;
					cbVal=sldrCb.getValue()+minCb;
					crVal=sldrCr.getValue()+minCr;
				} else {
					yVal=sldrY.getValue();
					cbVal=sldrCb.getValue();
					crVal=sldrCr.getValue();
				}
				listener.updateYCbCr(this,new int[]{sldrY.getValue(),sldrCb.getValue(),sldrCr.getValue()});
			}
			if(e.getSource()==btnSelect)
				dialog.setVisible(false);
		} else if(showDefault && e.getSource()==btnDefault){
			sldrY.setValue(16);
			sldrCb.setValue(128);
			sldrCr.setValue(128);
			apply();
		}
	}

	/**
	 * The listener always receives raw slider positions; only the stored yVal, cbVal and crVal add
	 * the matrix minimums, and only when displayRange is null.
	 */
	private void apply() {
		if(displayRange==null) {
			yVal=sldrY.getValue()+minY;
			cbVal=sldrCb.getValue()+minCb;
			crVal=sldrCr.getValue()+minCr;
		} else {
			yVal=sldrY.getValue();
			cbVal=sldrCb.getValue();
			crVal=sldrCr.getValue();
		}
		if(listener!=null)
			listener.updateYCbCr(this,new int[]{sldrY.getValue(),sldrCb.getValue(),sldrCr.getValue()});
	}
    // Returns the parsed value, or -1 if the text is not a number
    private int ckeckValue(String txt,int idx){
    	int v=-1;
    	try{
    		v=Integer.parseInt(txt);
    	} catch(Exception e){
			return v;
    	}
        return v;
    }

    private void sldrCBStateChanged(ChangeEvent evt)
    {
        lblCb.setText(String.valueOf(upConvert(sldrCb.getValue())));
        showYCbCr();
    }

    /**
     * Shows one step more than the position when displayRange is null, e.g. position 0 with GAP 16
     * shows 16; the Y action listener undoes this offset.
     */
    private void sldrYStateChanged(ChangeEvent evt)
    {
    	if(displayRange==null) {
			lblY.setText(String.valueOf(upConvert(sldrY.getValue()+1)));
		} else {
			lblY.setText(String.valueOf(upConvert(sldrY.getValue())));
		}
        showYCbCr();      
    }

    private void sldrCRStateChanged(ChangeEvent evt)
    {
        lblCr.setText(String.valueOf(upConvert(sldrCr.getValue())));
        showYCbCr();
    }

    /**
     * Unlike apply, always adds the matrix minimums, whatever displayRange is. A result with flag
     * 1 paints the swatch and clears the status; otherwise the swatch shows the clamped colour and
     * the status reads Invalid RGB.
     */
    private void showYCbCr() {

    	yVal=sldrY.getValue()+minY;
    	cbVal=sldrCb.getValue()+minCb;
    	crVal=sldrCr.getValue()+minCr;
        int[]x=getRGB(yVal,cbVal,crVal,GAP,yCbCrToRGBMatrixType);
        if(x[3]==1){
            Color clr=new Color(x[0],x[1],x[2]);
			lblRGBColor.setBackground(clr);
			lblRGBStatus.setText(null);
        } else {
        	Color clr=new Color(
        	checkRange(x[0]),
			checkRange(x[1]),
			checkRange(x[2]));
			lblRGBColor.setBackground(clr);
            lblRGBStatus.setText("Invalid RGB");
        }        
    }
	/**
	 * Clamps a channel to 0..255, e.g. -3 gives 0 and 300 gives 255.
	 */
	public static int checkRange(int x) {
		if(x<0)
			return 0;
		if(x>255)
			return 255;
		return x;
	}
    // Truncates, rounding up only when the fraction is above one half
    static int round(double d) {
    	// Examples: 2.5 gives 2 and 2.6 gives 3, while -2.7 gives -2, since a negative fraction
    	// never exceeds one half and the cast truncates toward zero.
    	if((d-(int)d)>0.5) {
    		return (int)Math.round(d);
    	}
    	return (int) d;
    }
    /**
     * Shorthand with step 16 and the HD matrix.
     */
    public static int[] getRGB(int y,int cb,int cr){
    	return getRGB(y,cb,cr,16,YCbCrToRGB_MATRIX_TYPE_HD);
	}
	/**
	 * Scales each input by step before the matrix product. Example with the SD matrix: y=1,
	 * cb=cr=0 and step 16 give y=16, and 1.164 * 16 = 18.624 rounds to 19 for all three channels,
	 * with flag 1.
	 */
	public static int[] getRGB(int y,int cb,int cr,int step,int matrixType){
        y=y*step;
        cb=cb*step;
        cr=cr*step;
        double[][]matrix;
        if(matrixType==YCbCrToRGB_MATRIX_TYPE_HD)
        	matrix=YCBCR_RGB;
        else if(matrixType==YCbCrToRGB_MATRIX_TYPE_SD)
        	matrix=YCBCR_RGB_SD;
		else if(matrixType==YCbCrToRGB_MATRIX_TYPE_HD_2)
			matrix=YCBCR_RGB_2;
		else
			matrix=YCBCR_RGB_SD_2;
        int r=round(matrix[0][0]*y+matrix[0][1]*cb+matrix[0][2]*cr);
        int g=round(matrix[1][0]*y+matrix[1][1]*cb+matrix[1][2]*cr);
        int b=round(matrix[2][0]*y+matrix[2][1]*cb+matrix[2][2]*cr);
        // Components off by one are clamped silently; anything further out marks the colour invalid
        int ok=1;
        // Tolerance is one unit: -1 becomes 0 and 256 becomes 255 with the flag left at 1, while
        // -2 or 257 are clamped the same way but set the flag to 0.
        if(r<-1){
        	r=0;
			ok=0;
        } else if(r<0) {
        	r=0;
        } else if(r>256)
		{
			r=255;
			ok=0;
		} else if(r>255) {
			r=255;
        }
        if(g<-1){
        	g=0;
			ok=0;
		} else if(g<0) {
        	g=0;
        } else if(g>256)
        {
			g=255;
			ok=0;
        } else if(g>255) {
			g=255;
        }
        if(b<-1){
        	b=0;
			ok=0;
        } else if(b<0) {
        	b=0;
        } else if(b>256)
        {
			b=255;
			ok=0;
        } else if(b>255) {
			b=255;
        }
        // Index 3 is the in-gamut flag read by showYCbCr: 1 valid, 0 invalid.
        return new int[]{r,g,b,ok};
    }
	/**
	 * No offsets are added, and round truncates negatives toward zero. White 255, 255, 255 gives y
	 * = 0.999452 * 255, about 254.86, which rounds to 255, with cb and cr rounding to 0.
	 */
	public static int[]getYCbCr_2(int r, int g, int b) {
		
		double[][]matrix=RGB_YCBCR;
		int y=round(matrix[0][0]*r+matrix[0][1]*g+matrix[0][2]*b);
		int cb=round(matrix[1][0]*r+matrix[1][1]*g+matrix[1][2]*b);
		int cr=round(matrix[2][0]*r+matrix[2][1]*g+matrix[2][2]*b);
		return new int[]{y,cb,cr};
		
	}
	public void showDialog(Component parent,String title, int[]initialYCbCrColor) {
		showDialog(parent,title,initialYCbCrColor,false);
	}
	/**
	 * Order matters: showDefault must be set before initComponents, the sliders must exist before
	 * setYCbCrColor, and the modal setVisible(true) blocks until Cancel or OK hides the dialog,
	 * after which cleanUp drops the listener.
	 */
	public void showDialog(Component parent,String title, int[]initialYCbCrColor,boolean showDefault){
		this.showDefault=showDefault;
		initComponents();
		setYCbCrColor(initialYCbCrColor);
		dialog=new YCbCrDialog(parent,title,true,this);
		dialog.setVisible(true);
		cleanUp();
	}
	/**
	 * Modal host for the panel, owned by the frame of the parent component.
	 */
	class YCbCrDialog extends javax.swing.JDialog
	{
		public YCbCrDialog(Component c,String title,boolean modal,YCbCrPaletteBasic chooserPane)
		{
			super(JOptionPane.getFrameForComponent(c),title,modal);
			Container contentPane=getContentPane();
			contentPane.setLayout(new BorderLayout());
			contentPane.add(chooserPane,BorderLayout.CENTER);
			// Takes orientation from the parent, or from its own root pane when the parent is
			// null.
			applyComponentOrientation(((c==null)?getRootPane():c).getComponentOrientation());
			// Packs to the panel's preferred size, centres over the parent and stays fixed in
			// size.
			pack();
			setLocationRelativeTo(c);
			setResizable(false);
		}
	}	
}
