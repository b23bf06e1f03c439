/*
 * Holds one sample of storage figures: page size, pages in use, high-water mark and capacity,
 * three feature flags, and the last collect date as text with a run count.
 */
package com.ralrafen.dba.cmd;

import java.io.Serializable;

/**
 * Monitoring class StorageManager for the MATISSE database server.
 * 
 */
public final class MtDBAMonSMInfo implements Serializable
{
	private static final long serialVersionUID = -2272140061774503624L;

	public int		        pageSize;
    public long		        pageInuse;
    public long		        pageHighwater;
    public long		        pageCapacity;
    public boolean          dataMirroring;
    public boolean          siloAutoextend;
    public boolean          autoVc;
    public String           lastCollectDate;
    public int              collectRunCount;

    /**
     * Copies by position: rollforward fills collectRunCount, and date is stored unparsed, as the
     * string given.
     */
    public MtDBAMonSMInfo(int page, long used, long high, long capacity, boolean mirroring, boolean autoextend, boolean autovc, String date, int rollforward)
    {
        pageSize = page;
        pageInuse = used;
        pageHighwater = high;
        pageCapacity = capacity;

        dataMirroring = mirroring;
        siloAutoextend = autoextend;
        autoVc = autovc;

        lastCollectDate = date;
        collectRunCount = rollforward;
    }
}
