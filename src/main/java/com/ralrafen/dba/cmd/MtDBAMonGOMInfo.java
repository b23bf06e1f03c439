/*
 * Holds one sample of object-manager figures: version counts, object-table sizes, page and ptable
 * cache sizes, and query-cache size and use.
 */
package com.ralrafen.dba.cmd;

import java.io.Serializable;

/**
 * Monitoring class GlobalObjectManager for the MATISSE database server.
 * 
 */
public final class MtDBAMonGOMInfo implements Serializable
{
	private static final long serialVersionUID = 4857346462503058398L;

	public long		            singleVersionCnt;
    public int		            multipleVersionCnt;
    public int		            objectTableSize;
    public int		            objectTableInuseSize;
    public int		            objectTableMaxSize;
    public int		            pageCacheSize;
    public int		            ptableCachedSize;
    public int		            queryCacheSize;
    public int		            queryCacheInuse;

    /**
     * Parameter names differ from the fields: objectoffset fills objectTableMaxSize and
     * queryoffset fills queryCacheSize. singleVersionCnt is the only long field; every other
     * figure is an int.
     */
    public MtDBAMonGOMInfo(long singleversion, int multipleversion, int objectsize, int objectused, int objectoffset, int cachesize, int ptablesize, int queryoffset, int queryused)
    {
        singleVersionCnt = singleversion;
        multipleVersionCnt = multipleversion;
        objectTableSize = objectsize;
        objectTableInuseSize = objectused;
        objectTableMaxSize = objectoffset;
        pageCacheSize = cachesize;
        ptableCachedSize = ptablesize;
        queryCacheSize = queryoffset;
        queryCacheInuse = queryused;
    }
}
