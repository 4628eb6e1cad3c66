package com.briberia.monako.data.types;

/**
 * The text that a caption or teletext decoder shows: a grid of rows of characters, each drawn
 * with a pen. A listener hears each change.
 */
public class TextModel {

    /** The size of the grid that a kind of text uses. */
    public static class TextMode {

        /** Closed captions (608 and 708): 15 rows of 32 characters. */
        public static final TextMode CC = new TextMode(15, 32);

        /** Teletext and WST: 25 rows of 40 characters. */
        public static final TextMode TELETEXT = new TextMode(25, 40);

        private final int rowCount;
        private final int columnCount;

        public TextMode(int rowCount, int columnCount) {
            this.rowCount = rowCount;
            this.columnCount = columnCount;
        }

        public int getRowCount() {
            return rowCount;
        }

        public int getColumnCount() {
            return columnCount;
        }
    }

    private TextMode mode;
    private String[] rows;
    private TextModelPen[][] pens;
    private boolean penEnabled;
    private TextModelChangeListener changeListener;

    public TextModel() {
        this(TextMode.CC);
    }

    public TextModel(TextMode mode) {
        setMode(mode);
    }

    public TextMode getMode() {
        return mode;
    }

    /** Sets the size of the grid; the text is cleared. */
    public void setMode(TextMode mode) {
        this.mode = mode;
        rows = new String[mode.getRowCount()];
        pens = new TextModelPen[mode.getRowCount()][];
        fireModelChanged();
    }

    public void setMode(int rowCount, int columnCount) {
        setMode(new TextMode(rowCount, columnCount));
    }

    public int getRowCount() {
        return mode.getRowCount();
    }

    public int getColumnCount() {
        return mode.getColumnCount();
    }

    /** The text of a row, never null. */
    public String getRow(int row) {
        String s = rows[row];
        return s == null ? "" : s;
    }

    public String getRow(Integer row) {
        return getRow(row.intValue());
    }

    public void setRow(int row, String text) {
        if (text != null && text.length() > getColumnCount()) {
            text = text.substring(0, getColumnCount());
        }
        rows[row] = text;
        if (changeListener != null) {
            changeListener.onRowChanged(row);
        }
    }

    /** Removes a row: the rows below move up and the last row is empty. */
    public void deleteRow(int row) {
        for (int i = row; i < rows.length - 1; i++) {
            rows[i] = rows[i + 1];
            pens[i] = pens[i + 1];
        }
        rows[rows.length - 1] = null;
        pens[rows.length - 1] = null;
        fireModelChanged();
    }

    /** The pen of a character, or null when none was set. */
    public TextModelPen getPen(int row, int column) {
        TextModelPen[] line = pens[row];
        return line == null || column >= line.length ? null : line[column];
    }

    /** Sets the pen of every character of a row. */
    public void setPen(int row, TextModelPen pen) {
        TextModelPen[] line = new TextModelPen[getColumnCount()];
        java.util.Arrays.fill(line, pen);
        setPenLine(row, line);
    }

    public TextModelPen[] getPenLine(int row) {
        return pens[row];
    }

    public TextModelPen[] getPenLine(Integer row) {
        return getPenLine(row.intValue());
    }

    public void setPenLine(int row, TextModelPen[] line) {
        pens[row] = line;
        if (changeListener != null) {
            changeListener.onPenRowChanged(row);
        }
    }

    public boolean isPenEnabled() {
        return penEnabled;
    }

    public void setPenEnabled(boolean penEnabled) {
        this.penEnabled = penEnabled;
    }

    /** Empties every row. */
    public void clear() {
        java.util.Arrays.fill(rows, null);
        java.util.Arrays.fill(pens, null);
        fireModelChanged();
    }

    /** Whether a row holds other characters than spaces. */
    public boolean isNotEmpty() {
        for (int i = 0; i < rows.length; i++) {
            if (rows[i] != null && rows[i].trim().length() > 0) {
                return true;
            }
        }
        return false;
    }

    /** Copies the size, the text and the pens of another model. */
    public void update(TextModel other) {
        mode = other.mode;
        rows = other.rows.clone();
        pens = other.pens.clone();
        penEnabled = other.penEnabled;
        fireModelChanged();
    }

    public TextModelChangeListener getChangeListener() {
        return changeListener;
    }

    public void setChangeListener(TextModelChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    private void fireModelChanged() {
        if (changeListener != null) {
            changeListener.onModelChanged();
        }
    }
}
