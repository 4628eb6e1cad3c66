/*
 * Reports counts of mappers, data entities, statuses and descriptors by passing each getter on to
 * one of four registries supplied at construction, and writes text dumps of mappers to a file. The
 * two dump methods follow the same steps: open the file, log its canonical path, print one line
 * per buffer reader with extra details when the reader is a Mapper, then flush and close. A
 * failure to open or to close is logged and rethrown unchecked. The bin count used by
 * getActiveMappersInBinsCount comes from a system property read once at class load.
 */
package com.briberia.monako.map.spi;

import com.briberia.monako.data.descriptor.DataDescriptorFactory;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.BufferReader;
import com.briberia.monako.map.Mapper;
import com.briberia.monako.map.MapperRegistry;
import com.briberia.monako.map.basic.DebouncedStatusPropertyMapper;
import com.briberia.monako.map.basic.TimeBaseDebouncedStatusPropertyMapper;
import com.briberia.monako.sam.Model;
import com.briberia.monako.sam.ProbingProperty;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.UndeclaredThrowableException;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Audit information on mappers
 */
public final class MapperAudit implements MapperAuditMBean {
	/**
	 * Used when the system property is absent or is not a parseable int.
	 */
	private static final int DEFAULT_SUB_SAMPLING_VALUE = 30;

	public static final String SUB_SAMPLING_VALUE_KEY =
		"com.briberia.monako.map.spi.MapperAudit.maxCount";

	private static Log log = LogFactory.getLog(MapperAudit.class);

	private final MapperRegistry mapperRegistry;
	private final DataRegistry dataRegistry;
	private final DataDescriptorFactory descriptorsFactory;
	private final StatusRegistry statusRegistry;

	/**
	 * Integer.getInteger reads the property once at class initialization, so changing it later has
	 * no effect; for example, -D...maxCount=10 gives 10, and no property gives 30.
	 */
	public static final int SUB_SAMPLING_COUNT =
		Integer.getInteger(SUB_SAMPLING_VALUE_KEY, DEFAULT_SUB_SAMPLING_VALUE);

	public MapperAudit(
		MapperRegistry aMapperRegistry,
		DataRegistry theDataRegistry,
		StatusRegistry theStatusRegistry, DataDescriptorFactory theDescriptorsFactory) {
		mapperRegistry = aMapperRegistry;
		dataRegistry = theDataRegistry;
		statusRegistry = theStatusRegistry;
		descriptorsFactory = theDescriptorsFactory;
	}

	public int getActiveMappersCount() {
		return mapperRegistry.getActivatedCount();
	}

	public int getActiveLongTermMappersCount() {
		return mapperRegistry.getActivatedLongTermArray().length;
	}

	public int getActiveHiPriorityMappersCount() {
		return mapperRegistry.getActivatedHiPriorityArray().length;
	}

	public int getActiveMappersInBinsCount() {
		int mappersCount = 0;
		// Adds up the array lengths of bins 0 to SUB_SAMPLING_COUNT-1, so the default setting
		// queries 30 bins.
		for (int sampleCount = 0; sampleCount < SUB_SAMPLING_COUNT; sampleCount++) {
			mappersCount += mapperRegistry.getActivatedArray(sampleCount).length;
		}
		return mappersCount;
	}

	public int getTotalMappersCount() {
		return mapperRegistry.getTotalMappersCount();
	}

	public int getTotalDataEntityCount() {
		return dataRegistry.getEntityDataCount();
	}

	public int getTotalStatusCount() {
		return statusRegistry.getDataSize();
	}

	public int getTotalDataDescriptorsCount() {
		return descriptorsFactory.getAllDescriptors().length;
	}

	public void dumpActiveMappers(String aFile) {
		// A null or blank name writes nothing and throws nothing.
		if (StringUtils.isBlank(aFile))
			return;

		PrintStream out = null;
		FileOutputStream outputStream = null;

		File outFile = new File(aFile);
		try {
			outputStream = new FileOutputStream(outFile);
		} catch (FileNotFoundException e1) {
			String msg = "Unable to dump active mappers information in file '" + aFile + "': " + e1.getMessage();
			if (log.isWarnEnabled())
				log.warn(msg);
			// Wrapping the checked exception lets it leave a method that declares no throws
			// clause.
			throw new UndeclaredThrowableException(e1, msg);
		}
		out = new PrintStream(outputStream);

		// If the canonical path can't be resolved, a warning is logged and the dump goes on.
		try {
			if (log.isInfoEnabled())
				log.info("Dumping descriptors in file " + outFile.getCanonicalFile());
		} catch (IOException e1) {
			String msg = "Unable to get canonical form of file '" + aFile + "': " + e1.getMessage();			
			if (log.isWarnEnabled())
				log.warn(msg);
		}

		int highPriorityCount = 0;
		BufferReader[] readers = mapperRegistry.getActivatedArray();
		for (BufferReader reader : readers) {
			String info = reader.getOID();

			// Readers that are not Mappers print only their OID.
			if (reader instanceof Mapper) {
				Mapper mapper = (Mapper) reader;

				// At most one debouncer suffix is added, and the incremental check is tested
				// first.
				if (mapper instanceof DebouncedStatusPropertyMapper)
					info += "; (incr-debouncer)";
				else if (mapper instanceof TimeBaseDebouncedStatusPropertyMapper)
					info += getTimeBasedDebouncerInfo((TimeBaseDebouncedStatusPropertyMapper) mapper);
				
				if (mapper.isFifoBasedMapper()) {
					info +=
						"; Fifo type " + mapper.getFifoType() + "; " + mapper.getFifoKey()
							+ "; Fifo Endianness " + mapper.getFifoEndianness();
				}

				String priority = "";
				if (mapper.isHighPriority()) {
					priority = "; high priority ";
					highPriorityCount++;
				} else {
					priority = "; low priority ";
				}

				// Rebuilds the line with the index first, for example "index; OID; suffixes; URI;
				// high priority ; date", where the date is taken from the mapper data's timestamp.
				info =
					mapper.getIndex() + "; " + info + "; " + mapper.getURI() + priority + "; " + new Date(mapper.getData().getTimestamp());
			}
			out.println(info);
		}
		// Only Mappers can add to the high-priority count, while the total counts every activated
		// reader, including readers that are not Mappers.
		out.println("highPriorityCount: " + highPriorityCount);
		out.println("total Count: " + readers.length);
		out.println();

		// A flush or close failure is logged and then rethrown unchecked, just like an open
		// failure.
		try {
			if (outputStream != null) {
				outputStream.flush();
				outputStream.close();
			}
		} catch (IOException e) {
			String msg = "Unable to flush and close outputstream for file '" + aFile + "': " + e.getMessage();
			if (log.isWarnEnabled())
				log.warn(msg);
			throw new UndeclaredThrowableException(e, msg);
		}
		
	}

	public void dumpMappers(String aFile) {
		if (StringUtils.isBlank(aFile))
			return;

		PrintStream out = null;
		FileOutputStream outputStream = null;

		File outFile = new File(aFile);
		try {
			outputStream = new FileOutputStream(outFile);
		} catch (FileNotFoundException e1) {
			String msg = "Unable to dump active mappers information in file '" + aFile + "': " + e1.getMessage();
			if (log.isWarnEnabled())
				log.warn(msg);
			throw new UndeclaredThrowableException(e1, msg);			
		}
		out = new PrintStream(outputStream);

		try {
			if (log.isInfoEnabled())
				log.info("Dumping descriptors in file " + outFile.getCanonicalFile());
		} catch (IOException e1) {
			String msg = "Unable to get canonical form of file '" + aFile + "': " + e1.getMessage();
			if (log.isWarnEnabled())
				log.warn(msg);
		}
		
		// Lists readers from getBufferReaderArray instead of getActivatedArray, and it keeps no
		// priority tally.
		BufferReader[] readers = mapperRegistry.getBufferReaderArray();
		for (BufferReader reader : readers) {
			String oid = reader.getOID();
			// This form with a trailing "..." is printed only for readers that are not Mappers,
			// because Mappers replace it below.
			String info = oid + "...";

			if (reader instanceof Mapper) {
				Mapper mapper = (Mapper) reader;
				String mask = " ";
				Model model = mapper.getModel();
				// A mask in brackets is shown only when the model is both probing and a property,
				// and the cast assumes such a model is a ProbingProperty; in every other case a
				// single space sits between "URI=" and the URI.
				if (model.isProbing() && model.isProperty()) {
					ProbingProperty prop = (ProbingProperty) model;
					mask = "[" + prop.getMask() + "]";
				}

				info =
					mapper.getIndex() + " - URI=" + mask + mapper.getURI() + "; " + new Date(mapper.getData().getTimestamp()) + "; OID="
						+ oid;

				if (mapper instanceof DebouncedStatusPropertyMapper)
					info += "; (incr-debouncer)";
				else if (mapper instanceof TimeBaseDebouncedStatusPropertyMapper)
					info += getTimeBasedDebouncerInfo((TimeBaseDebouncedStatusPropertyMapper) mapper);
				
				// Unlike the active dump, this line leaves out the FIFO endianness.
				if (mapper.isFifoBasedMapper()) {
					info += "; Fifo type " + mapper.getFifoType() + "; " + mapper.getFifoKey();
				}
			}
			out.println(info);
		}
		out.println();

		try {
			if (outputStream != null) {
				outputStream.flush();
				outputStream.close();
			}
		} catch (IOException e) {
			String msg = "Unable to flush and close outputstream for file '" + aFile + "': " + e.getMessage();
			if (log.isWarnEnabled())
				log.warn(msg);
			throw new UndeclaredThrowableException(e, msg);
		}

	}
	
	/**
	 * Returns the same value that sets the number of bins summed in getActiveMappersInBinsCount.
	 */
	public int getMaxCount() {
		return SUB_SAMPLING_COUNT;
	}

	private String getTimeBasedDebouncerInfo(TimeBaseDebouncedStatusPropertyMapper mapper) {
		return "; (" + mapper.getDebouncerInfo() + ")";
	}

    /**
     * @see com.briberia.monako.map.spi.MapperAuditMBean#getMapperString(java.lang.String)
     */
    public String getMapperString(String oid) {
        return mapperRegistry.get(oid).toString();
    }
}
