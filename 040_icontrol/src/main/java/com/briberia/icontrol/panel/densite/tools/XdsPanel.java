package com.briberia.icontrol.panel.densite.tools;

import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.player.XDSExternalListener;

import java.awt.Color;
import java.util.Calendar;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * <b>Description :</b><br>
 * Defines the panel used to show/hide the XDS data.<br>
 */
public class XdsPanel extends JPanel implements XDSExternalListener {

    // Indexes of titles.
    private static final int CONST_PN = 0;
    private static final int CONST_DATE = 1;
    private static final int CONST_TIME = 2;
    private static final int CONST_LENGTH = 3;
    private static final int CONST_ELAPSED = 4;
    private static final int CONST_TYPE = 5;
    private static final int CONST_RATING = 6;
    private static final int CONST_TSID = 7;
    private static final int CONST_CHANNEL = 8;
    private static final int CONST_STATION_ID = 9;
    private static final int CONST_TIMEZONE = 10;
    private static final int CONST_CHANNEL_ID = 11;
    /**
     * These indexes address titles, lbls and txts alike, so they must follow the order of titles.
     */
    private static final int CONST_PROGRAM_ID = 12;

    /**
     * titles.length (13) sizes lbls and txts. The last title is always laid out below the name, so
     * a title added at the end moves into that slot.
     */
    private static final String[] titles = { "Prog. Name", "Date", "Time", "Length", "Time Elapsed", "Type",
	    "Rating", "TSID", "Channel", "Station", "Time Zone", "Channel ID", "Prog. ID" };

    /**
     * Indexed by Calendar.DAY_OF_WEEK - 1, since Calendar numbers Sunday as 1 through Saturday as
     * 7.
     */
    private static final String[] days = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };

    /**
     * A rating code minus this value indexes imageTxt: 0x26 gives "N/A", 0x27 gives "G" and 0x2F
     * gives "TVY".
     */
    private static int initialRatingValue = 0x26;
    /**
     * There are 29 entries, so only rating codes 0x26 to 0x42 map to a text; any other code throws
     * ArrayIndexOutOfBoundsException in displayXdsData.
     */
    private static final String[] imageTxt = { "N/A", "G", "PG", "PG-13", "R", "NC-17", "X", "No Rating",
	    "No Rating", "TVY", "TVY7", "TVG", "TVPG", "TV14", "TVMA", "E", "C", "C8+", "G", "PG", "14+", "18+",
	    "E", "G", "8+", "13+", "16+", "18+", "NON-US" };

    // Labels.
    JLabel lbls[] = new JLabel[titles.length];

    // Labels.
    JLabel txts[] = new JLabel[titles.length];

    JTextArea txtDesc = new JTextArea();

    // The lines.
    private String linesDesc[] = new String[15];

    /**
     * <b>Description :</b><br>
     * This constructor creates a new instance of this panel and initializes all
     * informations to their default values.
     */
    public XdsPanel() {

	// Creates a templete border of the labels.
	Border border = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.BLACK),
		BorderFactory.createLineBorder(new Color(102, 0, 102)));

	// Creates the labels of titles.
	for (int i = 0; i < lbls.length; i++) {
	    lbls[i] = new JLabel(titles[i]);
	    lbls[i].setFont(MTBeanConstants.fnt10);
	    txts[i] = new JLabel();
	    txts[i].setFont(MTBeanConstants.fnt10);
	    txts[i].setText("");
	    txts[i].setBorder(border);
	    txts[i].setHorizontalAlignment(SwingConstants.CENTER);
	}

	// Initiliazes the text area.
	txtDesc.setFont(MTBeanConstants.fnt10);
	// Lines wrap at word boundaries, so long descriptions stay within the area's width.
	txtDesc.setWrapStyleWord(true);
	txtDesc.setLineWrap(true);
	txtDesc.setEditable(false);
	txtDesc.setBorder(border);

	// Set the global layout of this panel.
	this.setLayout(new MTGridLayout(16, 5));

	// Adds the name to this panel
	this.add(lbls[CONST_PN], new MTGridLayoutConstraint(0, 0, 1, 1));
	this.add(txts[CONST_PN], new MTGridLayoutConstraint(0, 1, 1, 4));

	// Adds all other components except the last one to this panel.
	int i = 0;
	// Rows start at 2 (i + 1 for i = 1), which leaves row 1 free. The loop stops one short, so i
	// ends at 12, CONST_PROGRAM_ID, and that pair fills row 1 under the name.
	for (i = 1; i < lbls.length - 1; i++) {
	    this.add(lbls[i], new MTGridLayoutConstraint(i + 1, 0, 1, 1));
	    this.add(txts[i], new MTGridLayoutConstraint(i + 1, 1, 1, 1));
	}

	// Adds the last component (special case) below the name.
	this.add(lbls[i], new MTGridLayoutConstraint(1, 0, 1, 1));
	this.add(txts[i], new MTGridLayoutConstraint(1, 1, 1, 4));

	// Adds the description to this panel.
	InsetPanel insetPanel = new InsetPanel(5, 5, 8, 5);
	insetPanel.setLayout(new BoxLayout(insetPanel, BoxLayout.X_AXIS));
	JPanel pnlDesc = new JPanel();
	pnlDesc.setLayout(new MTGridLayout(10, 1));
	insetPanel.add(pnlDesc);

	JLabel descLabel = new JLabel("Descriptions");
	descLabel.setFont(MTBeanConstants.fnt10);
	descLabel.setHorizontalAlignment(SwingConstants.CENTER);

	pnlDesc.add(descLabel, new MTGridLayoutConstraint(0, 0, 1, 1));
	pnlDesc.add(txtDesc, new MTGridLayoutConstraint(1, 0, 9, 1));
	// Spans rows 2 to 12 and columns 2 to 4, beside the one-column value fields of the same rows.
	this.add(insetPanel, new MTGridLayoutConstraint(2, 2, 11, 3));

    }

    /**
     * <b>Description :</b><br>
     * This method call when the controller call back this panel to set the XDS
     * informations.
     * 
     * @param data The current information to be displayed
     * @param type specifies the type of the current information.
     */
    public void displayXdsData(Object data, int type) {

	// Each case casts data to the type it expects, and a different type throws ClassCastException.
	// Type values without a case change nothing.
	String text = null;
	int value = 0;
	Calendar cal;
	switch (type) {

	case 1:
	    text = imageTxt[((Integer) data).intValue() - initialRatingValue];
	    // setText runs only when the text differs. Fields start as "", so getText is never null
	    // here.
	    if (!txts[CONST_RATING].getText().equals(text)) {
		txts[CONST_RATING].setText(text);
	    }
	    break;

	case 2:

	    // Example: Monday 5 March at 09:07 gives Date "Mon 05/03" and Time "09:07 GMT".
	    // Calendar.MONTH counts from 0, hence the + 1, and " GMT" is added as literal text
	    // whatever zone the Calendar holds.
	    cal = (Calendar) data;

	    // Set the day of week.
	    text = days[cal.get(Calendar.DAY_OF_WEEK) - 1] + " ";

	    value = cal.get(Calendar.DATE);

	    if (value < 10) {
		text += "0";
	    }

	    text += value;

	    // Set the month.
	    text += "/";

	    value = cal.get(Calendar.MONTH) + 1;

	    if (value < 10) {
		text += "0";
	    }

	    text += value;

	    if (!txts[CONST_DATE].getText().equals(text)) {
		txts[CONST_DATE].setText(text);
	    }

	    // Set the hour/minute.
	    text = "";

	    value = cal.get(Calendar.HOUR_OF_DAY);

	    if (value < 10) {
		text += "0";
	    }

	    text += value;

	    text += ":";

	    value = cal.get(Calendar.MINUTE);

	    if (value < 10) {
		text += "0";
	    }

	    text += value;

	    // Set the time zone.
	    text += " GMT";

	    if (!txts[CONST_TIME].getText().equals(text)) {
		txts[CONST_TIME].setText(text);
	    }
	    break;

	case 3:

	    text = (String) data;
	    if (!txts[CONST_CHANNEL].getText().equals(text)) {
		txts[CONST_CHANNEL].setText(text);
	    }
	    break;

	case 4:

	    text = (String) data;
	    if (!txts[CONST_STATION_ID].getText().equals(text)) {
		txts[CONST_STATION_ID].setText(text);
	    }
	    break;

	case 5:
	    // The same fields are shaped differently for the Prog. ID field: 5 March at 09:07 gives
	    // "05/03-09:07".
	    cal = (Calendar) data;
	    // Set the day/month.
	    text = "";

	    value = cal.get(Calendar.DATE);

	    if (value < 10) {
		text += "0";
	    }

	    text += value;

	    text += "/";

	    value = cal.get(Calendar.MONTH) + 1;

	    if (value < 10) {
		text += "0";
	    }

	    text += value;

	    text += "-";

	    // Set the hour/minute.

	    value = cal.get(Calendar.HOUR_OF_DAY);

	    if (value < 10) {
		text += "0";
	    }

	    text += value;

	    text += ":";

	    value = cal.get(Calendar.MINUTE);

	    if (value < 10) {
		text += "0";
	    }

	    text += value;

	    if (!txts[CONST_PROGRAM_ID].getText().equals(text)) {
		txts[CONST_PROGRAM_ID].setText(text);
	    }
	    break;

	case 6:
	    text = ((Integer) data).toString();
	    if (!txts[CONST_TIMEZONE].getText().equals(text)) {
		txts[CONST_TIMEZONE].setText(text);
	    }
	    break;

	case 7:
	    System.out.println("XDS_PROGRAM_DESC " + data);
	    break;

	case 8:

	    text = "";
	    // An empty list changes nothing, one entry updates only Length, and two entries update
	    // Length and Time Elapsed.
	    List times = (List) data;

	    // Gets the program length.
	    if (times.size() > 0) {
		// Set the hour/minute.
		cal = (Calendar) times.get(0);
		text = "";
		// Length comes from the hour and minute fields, so 1 h 30 min shows "01:30".
		value = cal.get(Calendar.HOUR_OF_DAY);

		if (value < 10) {
		    text += "0";
		}

		text += value;

		text += ":";

		value = cal.get(Calendar.MINUTE);

		if (value < 10) {
		    text += "0";
		}

		text += value;

		if (!txts[CONST_LENGTH].getText().equals(text)) {
		    txts[CONST_LENGTH].setText(text);
		}
	    }

	    // Gets the program elapsed time.
	    if (times.size() > 1) {
		// Set the hour/minute/second.
		Calendar c1 = (Calendar) times.get(1);
		text = "";
		// Elapsed time adds seconds, so 12 min 5 s shows "00:12:05".
		value = c1.get(Calendar.HOUR_OF_DAY);

		if (value < 10) {
		    text += "0";
		}

		text += value;

		text += ":";

		value = c1.get(Calendar.MINUTE);

		if (value < 10) {
		    text += "0";
		}

		text += value;

		text += ":";

		value = c1.get(Calendar.SECOND);

		if (value < 10) {
		    text += "0";
		}

		text += value;

		if (!txts[CONST_ELAPSED].getText().equals(text)) {
		    txts[CONST_ELAPSED].setText(text);
		}
	    }
	    break;

	case 11:
	    text = (String) data;
	    if (!txts[CONST_CHANNEL_ID].getText().equals(text)) {
		txts[CONST_CHANNEL_ID].setText(text);
	    }

	    break;
	case 9:

	    List programName = (List) data;
	    char programNames[] = new char[programName.size()];
	    for (int i = 0; i < programName.size(); i++) {
		// Each Byte is cast straight to char, so byte values 0 to 127 become the matching ASCII
		// character. The result goes to the Type field.
		programNames[i] = (char) (((Byte) programName.get(i)).byteValue());
	    }
	    text = new String(programNames);
	    if (!txts[CONST_TYPE].getText().equals(text)) {
		txts[CONST_TYPE].setText(text);
	    }
	    break;

	case 10:
	    text = (String) data;
	    if (!txts[CONST_PN].getText().equals(text)) {
		txts[CONST_PN].setText(text);
	    }
	    break;

	case 12:
	    text = (String) data;
	    if (!txts[CONST_TSID].getText().equals(text)) {
		txts[CONST_TSID].setText(text);
	    }
	    break;
	}
    }

    /**
     * <b>Description :</b><br>
     * Displays the program descriptions to the user.
     * 
     * @param data the current program desriptions.
     * @param line the position number of line.
     */
    public void displayXdsProgramDesc(String data, int line) {

	// A line outside 0 to 14 is not stored, but the stored lines are still written out.
	if (line >= 0 && line < linesDesc.length) {
	    linesDesc[line] = data;
	}
	showLines();
    }

    /**
     * <b>Description :</b><br>
     * Removes the current status of XDS panel.
     * 
     * @param type type of the removed information.
     */
    public void eraseXdsData(int type) {

	if (type == -1) {

	    for (int i = 0; i < txts.length; i++) {
		txts[i].setText("");
	    }
	}

	// Stored description lines are cleared for every type, while the text fields are cleared only
	// for -1. The text area keeps what it already shows.
	for (int i = 0; i < linesDesc.length; i++) {
	    linesDesc[i] = null;
	}
    }

    /**
     * <b>Description :</b><br>
     * Determines if the XDS Panel is ready to receive informatios from the
     * player.
     * 
     * @return true if the XDS Panel is ready, otherwise false.
     */
    public boolean isReady() {
	return true;
    }

    /**
     * <b>Description :</b><br>
     * Writes all the lines to the text area.
     */
    private void showLines() {

	txtDesc.setText("");
	for (int i = 0; i < linesDesc.length; i++) {
	    if (linesDesc[i] != null) {
		// The area is cleared first, then each stored line is appended in order.
		txtDesc.append(linesDesc[i] + "\n");
	    }
	}
    }
}
