package com.briberia.icontrol.routers.common.device;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * A data source that does nothing and has no streams.
 *
 */
public class NullDataSource implements SerialDataSource {

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.routers.common.device.SerialDataSource#close()
	 */
	public void close() {
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.routers.common.device.SerialDataSource#getInputStream()
	 */
	public InputStream getInputStream() {
		// With null streams, Device.writeData returns without writing, and readData ends in the
		// null-pointer path and returns null.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.routers.common.device.SerialDataSource#getOutputStream()
	 */
	public OutputStream getOutputStream() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.routers.common.device.SerialDataSource#isValid()
	 */
	public boolean isValid() {
		// Always reports itself as valid, and setValid has no effect.
		return true;
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.routers.common.device.SerialDataSource#setDataListener(com.briberia.icontrol.routers.common.device.SerialDataSourceListener)
	 */
	public void setDataListener(SerialDataSourceListener listener) {
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.routers.common.device.SerialDataSource#setValid(boolean)
	 */
	public void setValid(boolean valid) {
	}

}
