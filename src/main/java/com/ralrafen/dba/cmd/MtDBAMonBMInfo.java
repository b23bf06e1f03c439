/*
 * Holds one sample of buffer-cache counters as public longs: total and full pages, pinned counts
 * split by kind with a maximum, and fetch counters, all copied from the constructor without
 * checks.
 */
package com.ralrafen.dba.cmd;

import java.io.Serializable;

/**
 * Monitoring class BufferManager for the MATISSE database server.
 * 
 */
public final class MtDBAMonBMInfo implements Serializable
{
	private static final long serialVersionUID = 676384947014390777L;

	public long		        cachePageCount;
    public long	            cacheFullpageCount;

    public long	            cachePinnedAllCount;
    public long             cachePinnedAllMaxCount;
    public long	            cachePinnedPtabCount;
    public long	            cachePinnedPsmapCount;
    public long	            cachePinnedSortlstCount;
    public long	            cachePinnedBtreeCount;

    public long	            cacheFetchCounter;
    public long	            cacheFetchReadCounter;

    /**
     * Parameter names differ from the fields, so argument order matters: pagebygoms fills
     * cacheFullpageCount, sortspace fills cachePinnedSortlstCount, getpages fills
     * cacheFetchCounter and pagereads fills cacheFetchReadCounter.
     */
    public MtDBAMonBMInfo(long pages, long pagebygoms, long pinned, long maxpinned, long pinnedptable, long pinnedpsmap, long sortspace, long pinnedbt, long getpages, long pagereads)
    {
        cachePageCount = pages;
        cacheFullpageCount = pagebygoms;

        cachePinnedAllCount = pinned;
        cachePinnedAllMaxCount = maxpinned;

        cachePinnedPtabCount = pinnedptable;
        cachePinnedPsmapCount = pinnedpsmap;
        cachePinnedSortlstCount = sortspace;
        cachePinnedBtreeCount = pinnedbt;

        cacheFetchCounter = getpages;
        cacheFetchReadCounter = pagereads;
    }
}
