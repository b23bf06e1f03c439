package com.ralrafen.dba.cmd;

import java.io.Serializable;

/**
 * Database management class for file backup slice.
 * 
 */
public final class MtDBABackupSliceInfo implements Serializable
{
    /**
     * Keep this value fixed so that serialized slices remain readable; changing it makes
     * previously serialized instances fail to deserialize.
     */
    private static final long	serialVersionUID	= 5882349984194074392L;

    public String		name;
    public int			size;
    public long			start_ltime;
    public long			end_ltime;
    public String		rtime;

    /**
     * Constructor.
     * 
     * @param sliceName
     *            slice filename
     * @param sliceSize
     *            slice filesize
     * @param sliceStartLtime
     *            slice start log time
     * @param sliceEndLtime
     *            slice end log time
     * @param sliceRestoreTime
     *            slice restore time
     */
    public MtDBABackupSliceInfo(String sliceName, int sliceSize, long sliceStartLtime, long sliceEndLtime, String sliceRestoreTime)
    {
        name = sliceName;
        size = sliceSize;
        start_ltime = sliceStartLtime;
        end_ltime = sliceEndLtime;
        rtime = sliceRestoreTime;
    }

    public String toString()
    {
        // Fields are printed exactly as stored, so a null name or rtime appears as the text null.
        return name + " size:" + size + " start:" + start_ltime + " end: " + end_ltime + " rtime: " + rtime;
    }
}
