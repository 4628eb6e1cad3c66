/*
 * Scaler pool whose init builds one LocalVideoWindowConfig per scaler for this head, each with its
 * own writer and with ids 0 to maxScalers-1. It pushes each window's layout as soon as the window
 * is created.
 */
package com.briberia.monako.config.spi;

import com.briberia.monako.config.WindowConfig;
import com.briberia.monako.config.local.LocalVideoWindowConfig;
import com.briberia.monako.data.spi.WriterFactory;
import com.briberia.monako.data.spi.WriterFactorySelector;

public class AXO2ScalerPool extends ScalerPool{

	public AXO2ScalerPool(int headNumber, int maxScalers) {
		super(headNumber, maxScalers);
	}

	@Override
	protected void init() {
		WriterFactory writerFactory = WriterFactorySelector.getInstance().getWriterFactory();
		for(byte i = 0; i < getMaxScalers(); ++i) {
			WindowConfig window = new LocalVideoWindowConfig(writerFactory.newWriter(), (byte)headNumber, i);
			scalerPool.add(window);
			window.applyWindowLayout();
		}
	}

}
