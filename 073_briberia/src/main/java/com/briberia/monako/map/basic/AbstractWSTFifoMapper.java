/*
 * Drives a WST teletext parser from FIFO data and derives presence flags for pages, subtitles and
 * decoded text from how long ago each was last seen. parse feeds the current enabled page to the
 * parser and records when a page, and a subtitling page, arrived. The parser sends finished text
 * back through handle, which stores the text model and the time it came. clearOldData then
 * compares the data's timestamp with those times to clear held text and set the three presence
 * bytes to 0 or 1.
 */
package com.briberia.monako.map.basic;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.WSTData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.TextModel;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.parser.spi.ParserManager;
import com.briberia.monako.parser.spi.TextParserCallback;
import com.briberia.monako.parser.spi.TextParserException;
import com.briberia.monako.parser.spi.WstParserInterface;
import com.briberia.monako.sam.Entity;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractWSTFifoMapper extends AbstractEntityMapper implements TextParserCallback {
    private static Log log;
    /**
     * Stays null when the ParserManager cannot supply a parser. parse then does nothing, and
     * clearOldData reports text as absent.
     */
    private WstParserInterface wstParser;
    /**
     * Timestamp of the last text model delivered through handle. A value of 0 means no text is
     * held since the last clear.
     */
    private long lastUpdatedWst;

    private static final long ALARM_TIMEOUT = 1500L;
    /**
     * Timestamps of the last parsed page and of the last page the parser reported as subtitling.
     * Both start at 0.
     */
    private long lastReceivedPage;
    private long lastReceivedSubtitling;

    static
    {
        AbstractWSTFifoMapper.log = LogFactory.getLog(AbstractWSTFifoMapper.class);
    }

    public AbstractWSTFifoMapper(final String theOID, final Entity aEntity, final int aIndex, final EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        this.lastUpdatedWst = 0L;
        this.lastReceivedPage = 0L;
        this.lastReceivedSubtitling = 0L;
        // A TextParserException from getting or initialising the parser is logged rather than
        // thrown, so the mapper is still built. wstParser is null only if getWstParser itself
        // failed.
        try {
            this.wstParser = ParserManager.getInstance().getWstParser();
            this.wstParser.init(this);
        }
        catch (TextParserException e) {
            AbstractWSTFifoMapper.log.error((Object)("Can't instanciate WstParser for mapper " + theOID), (Throwable)e);
        }
    }

    protected void parse(final WSTData newData) throws DataException {
        if (this.wstParser == null) {
            return;
        }
        // Only the current, enabled page is parsed. Any other data leaves every timestamp
        // untouched, so the presence flags lapse in clearOldData.
        if (newData.isCurrentPage() && newData.isPageEnabled()) {
            if (AbstractWSTFifoMapper.log.isDebugEnabled()) {
                AbstractWSTFifoMapper.log.debug((Object)(this.uri + " Parsing Fifo data: " + ArrayUtils.toString(newData.getWstData())));
            }
            try {
                // Recorded before parsing, so a page counts as received even if the parser then
                // throws.
                this.lastReceivedPage = newData.getTimestamp();
                this.wstParser.parse(newData.getWstData(), 0, newData.getWstData().length, newData.getTimestamp());
                if (this.wstParser.isSubtitling()) {
                    this.lastReceivedSubtitling = newData.getTimestamp();
                }
            }
            catch (TextParserException e) {
                throw new DataException("Unable to parse WST data.", e);
            }
        }
    }

    protected void clearOldData(final WSTData newdata) {
        // Held text expires after getWstHold times 1000 timestamp units. Example: lastUpdatedWst
        // 7000, hold 2 and timestamp 10000 give 3000 > 2000, so the model is cleared and
        // lastUpdatedWst returns to 0 until handle runs again.
        if (newdata.getTextModel() != null && this.lastUpdatedWst != 0L && newdata.getTimestamp() - this.lastUpdatedWst > newdata.getWstHold() * 1000) {
            newdata.getTextModel().clear();
            newdata.setChanged();
            this.lastUpdatedWst = 0L;
        }
        // A page seen within 1500 timestamp units keeps presence at 1. Example: at timestamp 5000,
        // a page last seen at 3400 gives 1600, so presence drops to 0. The subtitle flag below
        // follows the same rule.
        if (newdata.getTimestamp() - this.lastReceivedPage > 1500L) {
            newdata.setTTXPresence((byte)0);
        }
        else {
            newdata.setTTXPresence((byte)1);
        }
        if (newdata.getTimestamp() - this.lastReceivedSubtitling > 1500L) {
            newdata.setTTXSubtitle((byte)0);
        }
        else {
            newdata.setTTXSubtitle((byte)1);
        }
        // With no parser, the text flag is always 0. Otherwise it becomes 0 once the last
        // processed character is older than the presence timeout times 1000.
        if (this.wstParser == null || newdata.getTimestamp() - this.wstParser.getLastCharacterProcessedTimestamp() > newdata.getTextPresenceTimeout() * 1000) {
            if (this.wstParser != null && AbstractWSTFifoMapper.log.isDebugEnabled() && newdata.getTTXText() == 1) {
                AbstractWSTFifoMapper.log.debug((Object)(this.uri + " TEXT loss alarm: ts: " + newdata.getTimestamp() + " lp: " + this.wstParser.getLastCharacterProcessedTimestamp() + " cal: " + newdata.getTextPresenceTimeout()));
            }
            newdata.setTTXText((byte)0);
        }
        else {
            newdata.setTTXText((byte)1);
        }
    }

    @Override
    public void handle(final TextModel textModel) {
        final WSTData newdata = (WSTData)this.data;
        newdata.setTextModel(textModel);
        this.lastUpdatedWst = newdata.getTimestamp();
    }

    @Override
    public void reset(final long timestamp) throws DataException {
        // Clears any held text in place rather than dropping the model, then flags the data as
        // changed. The parser and the receive timestamps are left as they are.
        super.reset(timestamp);
        final WSTData newdata = (WSTData)this.data;
        if (newdata.getTextModel() != null) {
            newdata.getTextModel().clear();
        }
        newdata.setChanged();
    }
}
