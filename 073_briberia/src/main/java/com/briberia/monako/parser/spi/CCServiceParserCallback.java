package com.briberia.monako.parser.spi;

import com.briberia.monako.data.types.CCServiceModel;

/**
 * Implement this callback in order to receive parsing result
 *
 */
public interface CCServiceParserCallback {

    /**
     * This callback will be called by the parser with the result for parsed data
     *
     * @param ccServiceModel - parsing result
     */
    public void handle(CCServiceModel ccServiceModel);
}
