package com.briberia.adapters.dsi.plug.daq;

import com.briberia.adapters.generic.UriResolver;
import com.briberia.commons.util.URINode;
import com.briberia.monako.daq.spi.DAQBridge;
import com.briberia.monako.daq.spi.DAQException;
import com.briberia.monako.daq.spi.DAQFactoryException;
import com.briberia.monako.daq.spi.DAQManager;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.descriptor.DataDescriptor;
import com.briberia.monako.dsi.spi.DataServiceException;
import com.briberia.monako.dsi.spi.DataServiceInterface;

import java.net.URISyntaxException;

/**
 * Local implementation of the DAQ data service interface
 */
public class LocalDAQDataService implements DataServiceInterface
{
    private final DAQBridge daq;
    /**
     * Only URIs that this resolver accepts are served by this service.
     */
    private UriResolver uriResolver = new UriResolver(new String[]{"miranda.monako.daq"});

    public LocalDAQDataService() throws DataServiceException
    {
        try
        {
            // Without a bridge the service cannot be constructed. A factory failure is rethrown as
            // DataServiceException.
            daq = DAQManager.getDAQFactory().getDAQBridge();
        } catch (DAQFactoryException e)
        {
            throw new DataServiceException("Cannot get DAQ instance", e) ;
        }
    }


    public void bindListener(URINode uri, DataListener listener, DataClassEnum dataClassEnum)
            throws DataServiceException
    {
        // The check runs only when assertions are enabled. With them disabled, an unsupported URI
        // fails later, at resolution.
        assert (isUriSupported(uri)):"The DSI should not have called the" +
                " bind method of LocalDAQDataService with a non-supported URI!";
        try
        {
            URINode resolvedUri = getResolvedURI(uri);

            // ensure data class is not only advertised to DSI, but matches
            assert (checkDataClass(resolvedUri, dataClassEnum));

            daq.bindListener(listener, resolvedUri);
        } catch (DAQException e)
        {
            throw new DataServiceException("DAQ bind listener exception", e);
        } catch (URISyntaxException ex)
        {
            throw new DataServiceException("Problem in the URI syntax", ex);
        }
    }

    /**
     * Utility that will verify that dataClassEnum represents resolvedUri's data class.
     * If not, a DataServiceException is thrown.
     *
     * Returns true when no data class is given or when the DAQ doesn't know the data class
     * of the URI.
     *
     * @param resolvedUri to test
     * @return  whether we consider the dataClass to match
     * @throws DAQException
     * @throws DataServiceException
     */
    private boolean checkDataClass(URINode resolvedUri,
                                   DataClassEnum dataClassEnum) throws DataServiceException, DAQException
    {
        if(dataClassEnum == null){
            return true; //if we aren't being explicit (which is optional), we should match
        }

        // On a mismatch the method throws rather than returning false. The assert therefore only
        // ever sees true or an exception.
        DataDescriptor desc = daq.getDataDescriptor(resolvedUri);
        if (desc == null || desc.getDataClass() == null)
        {
            return true; //no known data class, so it is considered a match
        }
        // The requested class must be assignable from the DAQ's class. For example, a broader
        // requested class accepts a narrower DAQ class.
        if(!dataClassEnum.isAssignableFrom(desc.getDataClass())) {
            throw new DataServiceException("Invalid data class; expecting "+desc.getDataClass().getName() +
                        " but was passed "+dataClassEnum.getName());
        }
        return true;
    }

    public void unBindListener(URINode lUri, DataListener listener)
            throws DataServiceException
    {
        try
        {
            // The URI is resolved before the initialization check. A malformed URI is therefore
            // reported as a syntax problem even when the DAQ is not ready.
            URINode resolvedUri = getResolvedURI(lUri);
            if (!daq.isDAQInitialized())
            {
                throw new DataServiceException("DAQ not initialized");
            }
            daq.unbindListener(listener, resolvedUri);
        } catch (DAQException e)
        {
            throw new DataServiceException("DAQ unbind listener exception", e);
        } catch (URISyntaxException ex)
        {
            throw new DataServiceException("Problem in the URI syntax", ex);
        }
    }

    /**
     * Returns a resolved URINode representing this uriNode
     * @param uriNode
     * @return the resolved URINode
     * @throws URISyntaxException
     */
    private URINode getResolvedURI(URINode uriNode) throws URISyntaxException
    {
        return uriResolver.getResolvedURI(uriNode.toURI());
    }

    /**
     * Returns whether the uriNode can be resolved by this data service.
     * @param uriNode
     * @return true if the URI is supported, false otherwise
     */
    public boolean isUriSupported(URINode uriNode)
    {
        try
        {
            // Resolution is attempted only as a probe and its result is discarded. Either
            // exception means the URI is unsupported.
            uriResolver.getResolvedURI(uriNode.toURI());
			// if we succeed, then clearly the URI is supported
			return true;
        }
        catch(IllegalArgumentException iae)
        {
            return false;
        }
        catch (URISyntaxException e) {
            return false;
        }
    }

    public Data getData(URINode aUri) throws DataServiceException
    {
        assert (isUriSupported(aUri)):"The DSI should not have called the" +
                " getData method of LocalDAQDataService with a non-supported URI!";
        try
        {
            // The initialization check comes first, so an uninitialized DAQ fails before the URI
            // is resolved.
            if (!daq.isDAQInitialized())
            {
                throw new DataServiceException("DAQ not initialized");
            }
            URINode resolvedUri = getResolvedURI(aUri);
            return daq.getData(resolvedUri);
        } catch (DAQException e)
        {
            throw new DataServiceException("DAQ getData exception", e);
        } catch (URISyntaxException ex)
        {
            throw new DataServiceException("Problem in the URI syntax", ex);
        }
    }

    public Data getData(DataListener listener, URINode aUri) throws DataServiceException
    {
        assert (isUriSupported(aUri)):"The DSI should not have called the" +
                " getData method of LocalDAQDataService with a non-supported URI!";
        try
        {
            if (!daq.isDAQInitialized())
            {
                throw new DataServiceException("DAQ not initialized");
            }
            URINode resolvedUri = getResolvedURI(aUri);
            return daq.getData(listener, resolvedUri);
        } catch (DAQException e)
        {
            throw new DataServiceException("DAQ getData exception", e);
        } catch (URISyntaxException ex)
        {
            throw new DataServiceException("Problem in the URI syntax", ex);
        }
    }

    public Data getCurrentData(URINode uri) throws DataServiceException
    {
        assert (isUriSupported(uri)):"The DSI should not have called the" +
                " getData method of LocalDAQDataService with a non-supported URI!";
        try
        {
            if (!daq.isDAQInitialized())
            {
                throw new DataServiceException("DAQ not initialized");
            }
            URINode resolvedUri = getResolvedURI(uri);
            return daq.getCurrentData(resolvedUri);
        } catch (DAQException e)
        {
            throw new DataServiceException("DAQ getData exception", e);
        } catch (URISyntaxException ex)
        {
            throw new DataServiceException("Problem in the URI syntax", ex);
        }
    }

    /**
     * Forward the call to getData(URINode); the dataClassEnum is ignored.
     */
	@Deprecated
    public Data getData(URINode aUri, DataClassEnum aDataClassEnum)
            throws DataServiceException
    {
        return getData(aUri);
    }
}
