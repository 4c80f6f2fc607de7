package com.dalrinor.mjenan;

import java.util.Vector;

/**
 * The page table: the first and last text offset of each page, and the current page, counted from
 * 1.
 */
class PageBounds
{
    final Vector<Integer> starts;
    final Vector<Integer> ends;
    int currentPage = 1;

    PageBounds(int initialCapacity, int capacityIncrement)
    {
        starts = new Vector<Integer>(initialCapacity, capacityIncrement);
        ends = new Vector<Integer>(initialCapacity, capacityIncrement);
    }

    /**
     * {first, last} offsets of the 1-based page.
     */
    int[] getPageRange(int page)
    {
        return new int[]{starts.get(page - 1), ends.get(page - 1)};
    }
}
