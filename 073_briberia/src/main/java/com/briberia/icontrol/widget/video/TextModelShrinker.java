package com.briberia.icontrol.widget.video;

import com.briberia.monako.data.types.TextModel;
import com.briberia.monako.data.types.TextModel.TextMode;
import com.briberia.monako.data.types.TextModelChangeListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * The <code>TextModelShrinker</code>
 * 'shrinks' or 'limits' a {@link com.briberia.monako.data.types.TextModel TextModel} to a specified number
 * of rows.
 * The 'shrinking' is done by mapping a greater number of lines (coming from the sourceTextModel) to fewer number of lines
 * in the resultTextModel. 
 * <p>If the source model is a TELETEXT type the lines are taken in pairs: non-empty lines are kept
 * and a pair of empty lines is kept as a single empty line.
 * <p>To meet the limit, empty lines are removed from the biggest gap between non-empty lines.
 * <p>If no gap remains then the resultTextModel is enlarged to show all the mapped lines.
 */
public final class TextModelShrinker {

    private final TextModel sourceTextModel;
    private final TextModel resultTextModel;

    // number of resul rows requested by users
    // the number of rows displayed in the resultTextModel can be >= the number of request rows
    private int requestedRowCount;
    
    /**
     * Index is the result row and value is the source row shown there. Entries stay in ascending
     * source order, so indexOf gives the result row for a source row.
     */
    private final List<Integer> rowMapping = new ArrayList<Integer>();
    
    /**
     * Create and limits textModel to the specified number of rows.
     * 
     * @param sourceTextModel the model to read the rows from
     * @param resultingTextModel the model receiving the mapped rows
     */
    public TextModelShrinker(TextModel sourceTextModel, TextModel resultingTextModel) {
        this.sourceTextModel = sourceTextModel;
        this.resultTextModel = resultingTextModel;

        // Every source change, whether to a row or to the whole model, comes back into this class
        // through this listener.
        sourceTextModel.setChangeListener(new SourceTextModelListener());

        // requestedRowCount is still 0 here, so gaps are squeezed out as far as possible and the
        // result is then sized to whatever stays mapped.
        updateModel();
    }

    /**
     * Set the number of result rows requested
     * 
     * @param resultingRowCount the requested number of rows
     */
    public final void setRequestedRowCount(int resultingRowCount) {
    	requestedRowCount = resultingRowCount;
    	// The result is resized and the mapping is rebuilt for the new count.
    	resultTextModel.setMode(resultingRowCount, sourceTextModel.getMode().getColumnCount());
    	computeRowMapping();
    }
    
    private final void updateModel() {
        // clear everything
        resultTextModel.clear();
        // The result is reset to the requested size before mapping; the shrink loop uses the
        // requested row count as its limit.
        resultTextModel.setMode(new TextMode(getRequestedRowCount(), sourceTextModel.getColumnCount()));
        
        computeRowMapping();
    }

    private final void onSourceRowUpdated(int row) {
        String sourceText = sourceTextModel.getRow(row);
        boolean isSourceTextEmpty = StringUtils.isEmpty(sourceText);
        // Text appearing in an unmapped row, or a mapped row being updated while empty, changes
        // which rows should be kept, so the whole mapping is rebuilt. An empty row that is not
        // mapped is ignored.
        if(isSourceTextEmpty == rowMapping.contains(row)) {
            // something changed like adding or removing text
            computeRowMapping();
        } 
        else if(rowMapping.contains(row)) {
            // the update involves a mapped row
            int resultRow = rowMapping.indexOf(row);
            // The mapping is unchanged, so only this one result row needs copying.
            resultTextModel.setRow(resultRow, sourceText);
            if(resultTextModel.isPenEnabled()) {
                resultTextModel.setPenLine(resultRow, sourceTextModel.getPenLine(row));
            }
        }
    }

    private final void updateAllRows() {
        for (int resultRow = 0; resultRow < rowMapping.size(); resultRow++) {
            String sourceText = sourceTextModel.getRow(rowMapping.get(resultRow));
            resultTextModel.setRow(resultRow, sourceText);
            
            if(resultTextModel.isPenEnabled()) {
                resultTextModel.setPenLine(resultRow, sourceTextModel.getPenLine(rowMapping.get(resultRow)));
            }
        }
        for (int resultRow = rowMapping.size(); resultRow < resultTextModel.getRowCount(); resultRow++) {
            resultTextModel.setRow(resultRow, "");
        }
    }

    private final void computeRowMapping() {
        rowMapping.clear();

        // Teletext example: rows "A", "", "", "", "B" map to [0, 2, 4]. Pair (0,1) keeps 0, the
        // empty pair (2,3) keeps 2, and the lone last row 4 is kept because it has text.
        if (sourceTextModel.getMode() == TextMode.TELETEXT) {
        	// Teletext mapping: lines are processed in pairs
            for (int lineNumber = 0; lineNumber < sourceTextModel.getRowCount(); lineNumber += 2) {
            	
                boolean secondLineAvailable = lineNumber + 1 < sourceTextModel.getRowCount();

                boolean lineAdded = false;
                if (!StringUtils.isEmpty(sourceTextModel.getRow(lineNumber))) {
                    rowMapping.add(lineNumber);
                    lineAdded = true;
                }

                if (secondLineAvailable && !StringUtils.isEmpty(sourceTextModel.getRow(lineNumber + 1))) {
                    rowMapping.add(lineNumber + 1);
                    lineAdded = true;
                }

                // A lone empty last row, from an odd row count, is dropped rather than kept as an
                // empty pair.
                if (!lineAdded && secondLineAvailable) {
                    rowMapping.add(lineNumber);
                }
            }
        }
        else {
        	// add all rows
            for (int lineNumber = 0; lineNumber < sourceTextModel.getRowCount(); lineNumber++) {
                rowMapping.add(lineNumber);
            }
        }

        // delete empty rows to meet the limit
        while (rowMapping.size() > getRequestedRowCount()) {
            int biggestGapRow = getBiggestGapRow();
            // -1 means no empty row is left, and the mapping then stays larger than the limit.
            if (biggestGapRow == -1) {
                break;
            }
            rowMapping.remove(biggestGapRow);
        }

        
        // enlarge the model if more rows are mapped than requested
        int requiredRowCount = Math.max(getRequestedRowCount(), rowMapping.size());
    	// The result never goes below the requested count, and an enlarged result shrinks back
    	// when fewer rows are mapped.
    	if (requiredRowCount != resultTextModel.getRowCount()) {
	        resultTextModel.setMode(new TextMode(requiredRowCount, sourceTextModel.getColumnCount()));
    	}
        updateAllRows();
    }


    private int getRequestedRowCount() {
        return requestedRowCount;
    }

    /**
     * Returns the result index of the last empty row in the longest run of empty rows, or -1 when
     * no mapped row is empty. Ties go to the earliest run. Example: texts A, "", "", B, "", C give
     * runs of 2 and 1, so index 2 is returned.
     */
    private final int getBiggestGapRow() {
        int biggestGap = 0;
        int biggestGapRow = -1;
        int gap = 0;

        for (int resultRow = 0; resultRow < rowMapping.size(); resultRow++) {
            int sourceRow = rowMapping.get(resultRow);

            String sourceText = sourceTextModel.getRow(sourceRow);
            boolean isSourceTextEmpty = StringUtils.isEmpty(sourceText);
            
            if(isSourceTextEmpty) {
                gap++;
            }
            else {
                if (gap > biggestGap) {
                    // get the previous row.
                    biggestGapRow = resultRow - 1;
                    biggestGap = gap;
                }
                
                gap = 0;
            }
        }

        // maybe the gap was at the end.
        if (gap > biggestGap) {
            // A run that reaches the end is closed at the last index.
            biggestGapRow = rowMapping.size()-1;
            biggestGap = gap;
        }

        return biggestGapRow;
    }

    private class SourceTextModelListener implements TextModelChangeListener {

        /**
         * @see TextModelChangeListener#onModelChanged()
         */
        public void onModelChanged() {
            updateModel();
        }

        /**
         * @see TextModelChangeListener#onRowChanged(int)
         */
        public void onRowChanged(int row) {
            onSourceRowUpdated(row);
        }

        /**
         * @see TextModelChangeListener#onRowAppended(int, int, int)
         */
        public void onRowAppended(int row, int index, int length) {
            onSourceRowUpdated(row);
        }

        /**
         * @see TextModelChangeListener#onPenRowChanged(int)
         */
        public void onPenRowChanged(int row) {
            onSourceRowUpdated(row);
        }

        /**
         * @see TextModelChangeListener#onPenRowAppended(int, int, int)
         */
        public void onPenRowAppended(int row, int index, int length) {
            onSourceRowUpdated(row);
        }
    }
}
