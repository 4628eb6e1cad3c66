/*
 * Orders block properties by the index held in each one's Descriptor, in ascending order. compare
 * backs a single static instance that sortListByIndex uses, and each typed sortByIndex overload
 * calls that helper and copies the result into a new array of its own element type. Because
 * Arrays.asList is backed by the given array, sorting also reorders the caller's array in place,
 * and the returned array is a separate copy.
 */
package com.briberia.monako.sam.hat;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Comparator used to sort BlockProperty[] arrays by index. <br>
 * @see BlockProperty <br>
 */
public class BlockPropertyComparator
        implements Comparator
{

    /** Utility Instance **/
    private static final BlockPropertyComparator COMPARATOR = new BlockPropertyComparator();


    /**
     * Default constructor.
     */
    public BlockPropertyComparator()
    {
        super();
    }

    /**
     * Compares the indexes of the given block properties.
     *
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    public int compare(Object arg0, Object arg1)
    {
        // An object that is not a BlockProperty throws ClassCastException, and a null element
        // throws NullPointerException at getDescriptor.
        BlockProperty prop0  = (BlockProperty)arg0;
        BlockProperty prop1  = (BlockProperty)arg1;
        int           index0 = prop0.getDescriptor().getIndex();
        int           index1 = prop1.getDescriptor().getIndex();

        // Explicit comparisons rather than index0 - index1 avoid int overflow; for example,
        // indexes 2 and 5 give -1.
        if(index0 < index1)
        {
            return -1;
        }
        else if(index0 > index1)
        {
            return 1;
        }

        // Equal indexes compare as 0, and since Collections.sort is stable those entries keep
        // their input order: indexes [3, 1, 3] sort to [1, 3, 3] with the two 3s in their original
        // relative order.
        return 0;
    }

    /**
     * The static COMPARATOR is reused because compare keeps no state. Subtype arrays are accepted
     * here through array covariance.
     */
    private static List sortListByIndex(BlockProperty[] theProps)
    {
        List buffer = Arrays.asList(theProps);
        Collections.sort(buffer, COMPARATOR);
        return buffer;
    }

    /**
     * An empty input gives an empty array, and a null input throws from Arrays.asList.
     */
    public static BlockProperty[] sortByIndex(BlockProperty[] theProps)
    {
        List buffer = sortListByIndex(theProps);
        return (BlockProperty[])buffer.toArray(
            new BlockProperty[buffer.size()]);
    }

    /**
     * toArray with a typed target array makes the runtime array the subtype, which is why the
     * downcast of the result succeeds.
     */
    public static MeasurementBlockProperty[] sortByIndex(MeasurementBlockProperty[] theProps)
    {
        List buffer = sortListByIndex(theProps);
        return (MeasurementBlockProperty[])buffer.toArray(
            new MeasurementBlockProperty[buffer.size()]);
    }

    public static CalibrationBlockProperty[] sortByIndex(CalibrationBlockProperty[] theProps)
    {
        List buffer = sortListByIndex(theProps);
        return (CalibrationBlockProperty[])buffer.toArray(
            new CalibrationBlockProperty[buffer.size()]);
    }

    public static ControlBlockProperty[] sortByIndex(ControlBlockProperty[] theProps)
    {
        List buffer = sortListByIndex(theProps);
        return (ControlBlockProperty[])buffer.toArray(
            new ControlBlockProperty[buffer.size()]);
    }

    public static StatusBlockProperty[] sortByIndex(StatusBlockProperty[] theProps)
    {
        List buffer = sortListByIndex(theProps);
        return (StatusBlockProperty[])buffer.toArray(
            new StatusBlockProperty[buffer.size()]);
    }

    public static SimpleBlockProperty[] sortByIndex(SimpleBlockProperty[] theProps)
    {
        List buffer = sortListByIndex(theProps);
        return (SimpleBlockProperty[])buffer.toArray(
            new SimpleBlockProperty[buffer.size()]);
    }

    public static OptionBlock[] sortByIndex(OptionBlock[] theProps)
    {
        List buffer = sortListByIndex(theProps);
        return (OptionBlock[])buffer.toArray(
            new OptionBlock[buffer.size()]);
    }

}
