package com.dalrinor.mjenan;

import java.util.Vector;

/**
 * The page table: the first and last text offset of each page, and the current page, counted from
 * 1.
 */
class PageBounds
{
    final Vector<Integer> firstIds;
    final Vector<Integer> lastIds;
    int pageCount = 1;

    PageBounds(int initialCapacity, int capacityIncrement)
    {
        firstIds = new Vector<Integer>(initialCapacity, capacityIncrement);
        lastIds = new Vector<Integer>(initialCapacity, capacityIncrement);
    }

    /**
     * {first, last} offsets of the 1-based page.
     */
    int[] getPageRange(int page)
    {
        return new int[]{firstIds.get(page - 1), lastIds.get(page - 1)};
    }
}
