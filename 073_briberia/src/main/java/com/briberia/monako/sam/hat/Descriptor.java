package com.briberia.monako.sam.hat;

import com.briberia.commons.util.URINode;

/**
 * Represent the descriptor of a Block. The descriptor contains some
 * information specific to the Block that it describes. <br>
 */
public class Descriptor
{

    public static final String QUALIFIED_ID_SEPARATOR = ".";

    /** Index of the Property in its parent's list of Properties */
    private final int index;
    /** URI of the Property. The URIs of a Property are unique and unchanged throughout the lifecycle of the Property. */
    private final URINode uri;
    /** The model class of the Block. The class must be a Block class. */
    private final Class type;
    /**
     * All fields are final, so a Descriptor cannot change after construction and its sort position
     * by index never shifts.
     */
    private final String fullyQualifiedId;
    private final String friendlyName;
    private final String description;
    /** The class of the Property's data. */
    private final Class dataClass;


    /**
     * Constructs a descriptor.
     *
     * @param theIndex Index of the Property in its parent's list of Properties
     * @param theURINode URI of the Model
     * @param theType The model class of the Block
     * @param theQualifiedId The fully qualified identifier
     * @param theDataClass The class of the Property's data
     * @param theFriendlyName The friendly name
     * @param theDescription The description; the friendly name is used when null
     */
    public Descriptor(final int theIndex,
                      final URINode theURINode,
                      final Class theType,
                      final String theQualifiedId,
                      final Class theDataClass,
                      final String theFriendlyName,
                      final String theDescription)
    {
        super();

        // These checks run only with assertions enabled (-ea). Without them, nulls and a negative
        // index are accepted without error.
        assert theURINode != null:
            "new Descriptor - The URI parameter can not be null";
        assert theIndex >= 0:
            "new Descriptor - The index parameter can not be negative";
        assert theType != null:
            "new Descriptor - The type parameter can not be null";
        assert theQualifiedId != null:
            "new Descriptor - The qualified identifier parameter can not be null";
        assert theDataClass != null:
            "new Descriptor - The data class parameter can not be null";

        this.index             = theIndex;
        this.uri               = theURINode;
        this.type              = theType;
        this.fullyQualifiedId  = theQualifiedId;
        this.dataClass         = theDataClass;
        // The friendly name is not checked and may be null.
        this.friendlyName      = theFriendlyName;

        // The description falls back to the friendly name, so it is null only when both are null.
        if(theDescription != null)
        {
            this.description       = theDescription;
        }
        else
        {
            this.description       = theFriendlyName;
        }
    }

    /**
     * Returns the index of the Model in its parent Block.
     * @return the index of the Model in its parent Block.
     */
    public int getIndex()
    {
        return this.index;
    }

    /**
     * Returns the Class of the Model.
     * @return the Class of the Model.
     */
    public Class getType()
    {
        return this.type;
    }

    /**
     * Returns the URI of the Model.
     * @return the URI of the Model.
     */
    public URINode getUri()
    {
        return this.uri;
    }

    /**
     * Returns a String representation of this descriptor.
     * @return a String representation of this descriptor.
     */
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append(Descriptor.class.getName());
        sb.append(" [");
          // The index is shown in decimal and hex; for example, 26 prints as " index=26 (0x1a)".
          sb.append(" index=").append(index).append(" (0x").append(Integer.toHexString(index)).append(")");
          sb.append("; uri=").append(uri);
          // Throws NullPointerException if type was null, which only the assertion guards against.
          sb.append("; blockType=").append(type.getName());
          sb.append("; fullyQualifiedId=").append(fullyQualifiedId);
          sb.append("; dataClass=").append(dataClass);
        sb.append(" ]");
        return sb.toString();
    }

    /**
     * @return the fully qualified identifier
     */
    public String getFullyQualifiedId()
    {
        return fullyQualifiedId;
    }

    public Class getDataClass()
    {
        return dataClass;
    }

    /**
     * @return the friendlyName
     */
    public final String getFriendlyName()
    {
        return this.friendlyName;
    }

    /**
     * @return the description
     */
    public final String getDescription()
    {
        return this.description;
    }
}
