/*
 * Stand-in for the old org.jdesktop.swing (JDNC) table classes, which no registry serves: it hands
 * the work on to the served SwingX 0.9.2 (org.jdesktop.swingx) and keeps the old names and calls.
 */
package org.jdesktop.swing.decorator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Keeps the rows whose value in the filter's column matches a regular expression.
 */
public class PatternFilter extends Filter {

    private Pattern pattern;
    private final List<Integer> toPrevious = new ArrayList<Integer>();
    private int[] fromPreviousRows = new int[0];

    public PatternFilter() {
        this(".*", 0, 0);
    }

    /**
     * @param regularExpr the expression a value must hold somewhere
     * @param matchFlags java.util.regex.Pattern flags
     * @param column the model column to test
     */
    public PatternFilter(String regularExpr, int matchFlags, int column) {
        super(column);
        pattern = Pattern.compile(regularExpr, matchFlags);
    }

    public void setPattern(String regularExpr, int matchFlags) {
        pattern = Pattern.compile(regularExpr, matchFlags);
        refresh();
    }

    public Pattern getPattern() {
        return pattern;
    }

    public boolean test(int row) {
        Object value = getInputValue(row, getColumnIndex());
        return value != null && pattern.matcher(value.toString()).find();
    }

    protected void init() {
    }

    protected void reset() {
        toPrevious.clear();
        fromPreviousRows = new int[getInputSize()];
        Arrays.fill(fromPreviousRows, -1);
    }

    protected void filter() {
        int n = getInputSize();
        for (int i = 0; i < n; i++) {
            if (test(i)) {
                fromPreviousRows[i] = toPrevious.size();
                toPrevious.add(Integer.valueOf(i));
            }
        }
    }

    public int getSize() {
        return toPrevious.size();
    }

    protected int translateFromPreviousFilter(int row) {
        return row >= 0 && row < fromPreviousRows.length ? fromPreviousRows[row] : -1;
    }

    protected int translateToPreviousFilter(int row) {
        return row >= 0 && row < toPrevious.size() ? toPrevious.get(row).intValue() : -1;
    }
}
