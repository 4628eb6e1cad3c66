package com.briberia.monako.sam.hat;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Comparator used to sort Descriptor[] arrays by index. <br>
 * @see Descriptor <br>
 */
public class DescriptorComparator
        implements Comparator
{

    /**
     * Default constructor.
     */
    public DescriptorComparator()
    {
        super();
    }

    /**
     * Compares the indexes of the given descriptors.
     *
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    public int compare(Object arg0, Object arg1)
    {
        // The casts throw ClassCastException for anything that is not a Descriptor.
        Descriptor desc0 = (Descriptor)arg0;
        Descriptor desc1 = (Descriptor)arg1;
        int        index0 = desc0.getIndex();
        int        index1 = desc1.getIndex();

        if (index0 < index1)
        {
            return -1;
        }
        else if (index0 > index1)
        {
            return 1;
        }

        return 0;
    }

    public static Descriptor[] sortByIndex(Descriptor[] theDescriptors)
    {
        // Sorts the caller's array in place through the asList view. The returned copy has the
        // same order.
        List buffer = Arrays.asList(theDescriptors);

        Collections.sort(buffer, new DescriptorComparator());

        return (Descriptor[])buffer.toArray(new Descriptor[buffer.size()]);
    }

}
