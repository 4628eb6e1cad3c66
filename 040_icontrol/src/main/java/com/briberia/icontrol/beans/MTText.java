/*
 * Shows a string parameter in an editable text field beside a description and writes edits back
 * through the inherited proxy. Pressing Enter filters the text with processText, sends it with the
 * SET command, turns the text red and starts a 2000 ms count on MillisCountTimer. When that count
 * expires, timeout rereads the value, which restores the normal colour. Typing turns the text
 * magenta, and leaving the field rereads the value, which drops any edit that was not sent.
 * processAllData reads the parameter-info parameter for the description and editability and then
 * the value; processUpdate rereads the value and then notifies the change listener.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Implementation of the bean MTText, textfield
 *
 */
public class MTText
	extends ProxyProcessorImplPanel
	implements ValueGetSupported, MillisCountTimerClient {
	private JLabel lblDescription;

	private JTextField txtValue;

	public static final int LEFT = 2;
	public static final int RIGHT = 4;
	public static final int CENTER = 0;
	private int position = LEFT;

	private Font fnt = MTBeanConstants.fnt10;

    /**
     * Always -1; this bean offers its value only as text, through getStringValue.
     */
    public int getIntValue() {
		return -1;
    }

    public String getStringValue() {
		return txtValue.getText();
    }

	BeanValueChangeListener changeListener; 
	public void setBeanValueChangeListener(BeanValueChangeListener _l) {
		changeListener = _l;
	}

	public MTText() {
		// Paired with unregister in killIt; until then isActive reports true.
		MillisCountTimer.register(this,1);
		initComponents();
	}

	public void setHPosition(int x) {
		if (x == LEFT || x == RIGHT || x == CENTER) {
			position = x;
			txtValue.setHorizontalAlignment(position);
		}
	}

	public void setFont_V(Font f) {
		fnt = f;
		initComponents();
	}


	private void initComponents() {

		removeAll();

		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		if (isFramed) {
			outInsetPanel = new InsetPanel(15, 5, 5, 5);
		} else {
			outInsetPanel = new InsetPanel(0, 0, 0, 0);
		}
		outInsetPanel.setLayout(new BoxLayout(outInsetPanel, BoxLayout.X_AXIS));
		add(outInsetPanel);

		JPanel contents = new JPanel();
		outInsetPanel.add(contents);

		updateTitle();

		lblDescription = new JLabel(description);
		lblDescription.setFont(MTBeanConstants.fnt10);
		lblDescription.setHorizontalAlignment(LEFT);

		txtValue = new JTextField();
		txtValue.setFont(fnt);

		contents.setLayout(new BoxLayout(contents, BoxLayout.X_AXIS));
		InsetPanel insetPanel = new InsetPanel(0, 1, 0, 1);
		insetPanel.setLayout(new MTGridLayout(1, cellsForLabel + cellsForRLabel));

		contents.add(insetPanel);

		insetPanel.add(lblDescription, new MTGridLayoutConstraint(0, 0, 1, cellsForLabel));
		insetPanel.add(
			txtValue,
			new MTGridLayoutConstraint(0, cellsForLabel, 1, cellsForRLabel));
			
	// Each rebuild creates a new text field, so every field carries one copy of each of these
	// three listeners.
	txtValue.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
				try {
                    // If setParameter throws, the red colour and the timer are skipped and the
                    // exception goes to processProxySetException, so the text keeps its magenta
                    // edit colour.
                    setParameter(paramID, "SET", processText(txtValue.getText()));
                    txtValue.setForeground(Color.RED);		
					startTimer();
                } catch(Exception e) {
					processProxySetException(e);
				}
            }
        });
		
		txtValue.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent ime) {
				txtFocusLost();
			}
		});
			
		txtValue.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent ke) {
				txtKeyTyped();
			}
		});	
}

	private void txtFocusLost() {
		txtValue.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);		
		// Rereading the value replaces any typed text that was not sent with Enter.
		updateValue();
	}
	
	private void txtKeyTyped() {
		txtValue.setForeground(Color.magenta);		
	}

	private void startTimer() {
		// Uses counter 0 with the 2000 ms TIMEOUT; updateAllData stops this same counter.
		MillisCountTimer.startCount(this, 0, TIMEOUT);
	}
	
    private String convert(String x) {
		// Null or empty gives an empty string. Otherwise each char outside space to tilde (0x20 to
		// 0x7E) becomes a space, so a tab between a and b shows as "a b".
		if(x == null || x.equals("")) return ""; 
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < x.length(); i++) {			
			char c = x.charAt(i);
			sb.append(((c >= ' ') && (c <= '~')) ? c : ' ');
		}
		return sb.toString();
    }

	private String processText(String s) {
		// With filtering off the text is sent unchanged and with no length limit.
		if(!filtrate) return s;
		// Truncates to charNumber characters, 4 by default, before mapping, so "étés!" is cut to
		// "étés" and then mapped to "etes".
		if(s.length() > charNumber)
			s = s.substring(0,charNumber);
		final char[] conversion = s.toCharArray();
		for (int h = 0; h < s.length(); h++) {
			switch (conversion[h]) {
				case 'à' :
				case 'á' :
					conversion[h] = 'a';
					break;
				case 'è' :
				case 'é' :
					conversion[h] = 'e';
					break;
				case 'À' :
				case 'Á' :
					conversion[h] = 'A';
					break;
				case 'È' :
				case 'É' :
					conversion[h] = 'E';
					break;
				default :
					// Grave and acute a and e, in lower and upper case, lose the accent. Any other
					// char outside 0x20 to 0x7F becomes a space, so this range keeps 0x7F, which
					// convert turns into a space.
					conversion[h] = (conversion[h] >= 0x20) && (conversion[h] <= 0x7F) ? conversion[h] : 0x20;
			}
		}
		return new String(conversion);
	}

	private void updateTitle() {
		if (!isFramed)
			return;

		String t = "";
		if (title != null) {
			if (title.trim().length() != 0) {
				t = " " + title.trim() + " ";
			}
		}
		outInsetPanel.setBorder(
			BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(),
				t,
				TitledBorder.LEADING,
				TitledBorder.TOP,
				MTBeanConstants.fnt10,
				MetalLookAndFeel.getControlTextColor()));

	}

	public java.lang.String getTitle() {
		return title;
	}

	public void setTitle(java.lang.String title) throws PropertyVetoException {

		java.lang.String oldTitle = this.title;
		fireVetoableChange("title", oldTitle, title);

		this.title = title;

		updateTitle();

		firePropertyChange("title", oldTitle, title);
	}

	public java.lang.String getDescription() {
		return description;
	}

	public void setDescription(java.lang.String description) throws PropertyVetoException {
		java.lang.String oldDescription = this.description;
		fireVetoableChange("description", oldDescription, description);
		this.description = description;
		firePropertyChange("description", oldDescription, description);
		lblDescription.setText(description);
	};

	public java.lang.String getParamID() {
		return paramID;
	}

	public void setParamID(java.lang.String paramID) throws PropertyVetoException {
		java.lang.String oldParamID = this.paramID;
		fireVetoableChange("paramID", oldParamID, paramID);
		this.paramID = paramID;
		firePropertyChange("paramID", oldParamID, paramID);
	}

	public String getParamIDInfo() {
		return paramIDInfo;
	}

	public void setParamIDInfo(String paramIDInfo) throws PropertyVetoException {
		String oldParamIDInfo = this.paramIDInfo;
		fireVetoableChange("paramIDInfo", oldParamIDInfo, paramIDInfo);
		this.paramIDInfo = paramIDInfo;
		firePropertyChange("paramIDInfo", oldParamIDInfo, paramIDInfo);
	}

	/**
	 * Gets the isFramed property (boolean) value.
	 *
	 * @return The isFramed property value.
	 * @see #setFramed
	 */
	public boolean isFramed() {
		return isFramed;
	}

	/**
	 * Sets the isFramed property (boolean) value.
	 *
	 * @param isFramed The new value for the property.
	 * @see #isFramed
	 */
	public void setFramed(boolean isFramed) throws java.beans.PropertyVetoException {
		boolean oldIsFramed = this.isFramed;
		fireVetoableChange("isFramed", oldIsFramed, isFramed);
		this.isFramed = isFramed;
		firePropertyChange(
			"isFramed",
			Boolean.valueOf(oldIsFramed),
			Boolean.valueOf(isFramed));

		initComponents();
	}

	public void setCellsForComponents(int forLabel, int forRLabel) {
		cellsForLabel = forLabel;
		cellsForRLabel = forRLabel;
		initComponents();
	}

	private void updateAllData() {
		// Stops a pending red-text count, because processAllData rereads the value right after
		// this.
		MillisCountTimer.stopCount(this, 0);

		try {
			MTParameter param = (MTParameter)proxy.getParameter(paramIDInfo);
			// 24: parameter info
			if ((param != null) && (param.getType() == 24)) {
				// On each full refresh, editability follows the enabled flag of the info parameter
				// and overrides any earlier setEditable.
				txtValue.setEditable(param.isEnabled());
				MTParamInfo info = (MTParamInfo)param.getValue();
				// The label is rewritten only when the name differs from the current description.
				if (!description.equals(info.name)) {
					description = info.name;
					lblDescription.setText(description);
				}
			}
		} catch (RemoteException ex) {
		}
		;
	}

	private void updateValue() {
		try {
			MTParameter param = (MTParameter)proxy.getParameter(paramID);
			// 4: string parameter
			if ((param != null) && (param.getType() == 4)) {
				// Incoming text passes through convert, and resetting the colour ends the red or
				// magenta state.
				txtValue.setText(convert((String)param.getValue()));
				txtValue.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
			}
		} catch (RemoteException ex) {
		}
		;
	}

	public boolean isProxyRequired() {
		return true;
	}

	public void processAllData() {
		updateAllData();
		updateValue();
	}

	public void processUpdate(String id) {
		updateValue();
		// The listener is told only after the field already shows the new value.
		if(changeListener != null)
			changeListener.valueChanged(this,1);		
	}

	boolean activated = true;
	public void killIt() {
		MillisCountTimer.unregister(this);
		// Unregisters from the timer and makes isActive return false.
		activated = false;	
	}

	public void timeout(int idx) {
		// An expired count of any index rereads the value.
		getInitialVal();
	}

	public void getInitialVal() {
		updateValue();
	}
		
	public boolean isActive() {
		return activated;
	}
	public void setBeanEnabled(boolean t) {
	
	}
	
	public void setEditable(boolean b){
		txtValue.setEditable(b);
	}

	public void setCharNumber(int n){
		charNumber = n;
	}

	public void setFiltration(boolean b){
		filtrate = b;
	}
	
	private String description = "Name:";
	private String paramID = "LABELVAL";
	private String paramIDInfo = "LABELINFO";

	int cellsForLabel = 1;
	int cellsForRLabel = 1;

	/**
	 * Holds value of property isFramed.
	 */
	private boolean isFramed = false;
	private java.lang.String title = null;
	private InsetPanel outInsetPanel;
	private static final int TIMEOUT = 2000;
	/**
	 * Maximum length sent while filtrate is true; setCharNumber changes it.
	 */
	private int charNumber = 4;
	private boolean filtrate = true;
}
