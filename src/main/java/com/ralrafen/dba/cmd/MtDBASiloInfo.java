package com.ralrafen.dba.cmd;

import java.io.Serializable;

/* 
 * This class is passing information about the selected silo in the server. 
 */
public final class MtDBASiloInfo implements Serializable {

    /** Serial version id */
    private static final long serialVersionUID = -2783978566607816307L;
	
	/** Invalid vc level */
    public static final int INVALID_VC_LEVEL = -1;
    
    /** Silo id */
    public int id;
    
    /** Silo path */
    public String path;
    
    /** Silo mirrored path */
    public String mpath;
    
    /** Silo size */
    public long size;
    
    /** Size used */
    public long used;
    
    /** Silo high water mark */
    public long hwm;
    
    /** Silo status */
    public String status;
    
    /** Silo mirror status */
    public String mStatus;
    
    /** Adm active */
    public boolean admActive;
    
    /** Vc level */
    public int vcLvl;
    
    /** Vc position */
    public long vcPos;
    
    /** Vc high water mark */
    public long vcHwm;

    /**
     * Constructor
     * 
     * @param id Silo id
     * @param path Silo path
     * @param mpath Silo mirrored path
     * @param size Silo size
     * @param used Size used
     * @param hwm High water mark
     * @param status Status
     * @param mStatus Mirror status
     * @param admActive Adm active
     * @param vcLvl Vc level
     * @param vcPos Vc position
     * @param vcHwm Vc high water mark
     */
    public MtDBASiloInfo(int id, String path, String mpath, long size, long used, 
        long hwm, String status, String mStatus, boolean admActive, int vcLvl, long vcPos, long vcHwm) {
    	
        // Values are stored without checks. The sizes, hwm and vc fields are longs, while id and
        // vcLvl are ints.
        this.id = id;
        this.path = path;
        this.mpath = mpath;
        this.size = size;
        this.used = used;
        this.hwm = hwm;
        this.status = status;
        this.mStatus = mStatus;
        this.admActive = admActive;
        this.vcLvl = vcLvl;
        this.vcPos = vcPos;
        this.vcHwm = vcHwm;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
	public String toString() {
    	// Example output: "3 '/d/a.silo:/m/a.silo' used: 10 size: 20 hwm: 15 status: ok/ok
    	// admActive: true vcLvl: 0 vcPos: 0 vcHwm: 0". Without a mirror path, both ":/m/a.silo"
    	// and "/ok" drop out.
    	final StringBuilder sb = new StringBuilder(String.valueOf(id));
    	
    	sb.append(" '");
    	sb.append(path);
    	
        // The mirror path is shown only when mpath is non-null and non-empty. The null test must
        // come first, or equals throws on null.
        if ((mpath != null) && !mpath.equals("")) {
            sb.append(":");
            sb.append(mpath);
        }
        
        sb.append("' used: ");
        sb.append(used);
        sb.append(" size: ");
        sb.append(size);
        sb.append(" hwm: ");
        sb.append(hwm);
        sb.append(" status: ");
        sb.append(status);
        
        // This uses the same condition as the mirror path above, so mStatus prints only beside a
        // mirror path. Keep the two tests identical.
        if ((mpath != null) && !mpath.equals("")) {
            sb.append("/");
            sb.append(mStatus);
        }
        
        sb.append(" admActive: ");
        sb.append(admActive);
        
        sb.append(" vcLvl: ");
        sb.append(vcLvl);
        sb.append(" vcPos: ");
        sb.append(vcPos);
        sb.append(" vcHwm: ");
        sb.append(vcHwm);
        
        return sb.toString();
    }
}
