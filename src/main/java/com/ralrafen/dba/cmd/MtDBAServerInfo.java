package com.ralrafen.dba.cmd;

import java.io.Serializable;

/* 
 * This class is used to pass information about the server. 
 */
public final class MtDBAServerInfo implements Serializable {

    /** Serial version id */
    private static final long serialVersionUID = 7769371248075965132L;
	
	/** Version object */
    public static class Version  implements Serializable {
    
    	/** Serial version id */
        private static final long serialVersionUID = 3451171827208929412L;

        /** Version section */
		public byte major;
        
		/** Version section */
        public byte minor;
        
        /** Version section */
        public byte release;
        
        /** Version section */
        public byte patch;

        /**
         * Constructor
         * 
         * @param major Version section to set
         * @param minor Version section to set
         * @param release Version section to set
         * @param patch Version section to set
         */
        public Version(byte major, byte minor, byte release, byte patch) {
            // Parts are stored as given. Java bytes are signed, so a part above 127 cannot be held
            // here without turning negative.
            this.major = major;
            this.minor = minor;
            this.release = release;
            this.patch = patch;
        }

        /* (non-Javadoc)
         * @see java.lang.Object#toString()
         */
        @Override
		public String toString() {
            return this.major + "." + minor + "." + release + "." + patch;
        }
    }

    /** Initial_version */
    public Version initial_version;
    
    /** Running_version */
    public Version running_version;
    
    /** Last starting date */
    public String last_start_date;
    
    /** Uptime */
    public String uptime;
    
    /** Current ltime */
    public long current_ltime;
    
    /** Replicate */
    public boolean replicate;
    
    /** Transaction enabled */
    public boolean tran_enabled;
    
    /** VC active */
    public boolean vc_active;
    
    /** Security */
    public boolean security;
    
    /** Last backup time */
    public long last_backup_time;
    
    /** Last backup date */
    public String last_backup_date;
    
    /** Autocollect */
    public boolean autocollect;
    
    /** Autocollect frequency */
    public int autocollect_freq;
    
    /** Object table clear frequency */
    public int objtabclr_freq;
    
    /** Object table clear level */
    public int objtabclr_level;
    
    /** Object table clear level size */
    public int objtabclr_level_size_l0;
    
    /** Object table clear level size */
    public int objtabclr_level_size_l1;
    
    /** Object table clear level size */
    public int objtabclr_level_size_l2;
    
    /** Last collect time */
    public long last_collect_time;
    
    /** Last collect date */
    public String last_collect_date;
    
    /** Collect run count */
    public int collect_run_count;
    
    /** Page size */
    public int pagesiz;
    
    /** Cache size */
    public int cachesiz;
    
    /** Object table size */
    public int objtablesiz;
    
    /** In memory */
    public boolean in_memory;
    
    /** IO direct */
    public boolean io_direct;
    
    /** Full initialization */
    public boolean full_init;
    
    /** Initialization size */
    public int init_siz;
    
    /** Auto extend */
    public boolean autoextend;
    
    /** Extend size */
    public int extend_siz;

    /**
     * Constructor
     * 
     * @param initial_version
     * @param running_version
     * @param last_start_date
     * @param uptime
     * @param current_ltime
     * @param replicate
     * @param tran_enabled
     * @param vc_active
     * @param security
     * @param last_backup_time
     * @param last_backup_date
     * @param autocollect
     * @param autocollect_freq
     * @param objtabclr_freq
     * @param objtabclr_level
     * @param objtabclr_level_size_l0
     * @param objtabclr_level_size_l1
     * @param objtabclr_level_size_l2
     * @param last_collect_time
     * @param last_collect_date
     * @param collect_run_count
     * @param pagesiz
     * @param cachesiz
     * @param objtablesiz
     * @param in_memory
     * @param io_direct
     * @param full_init
     * @param init_siz
     * @param autoextend
     * @param extend_siz
     */
	public MtDBAServerInfo(Version initial_version, Version running_version, String last_start_date, String uptime, 
    		long current_ltime, boolean replicate, boolean tran_enabled, 
    		boolean vc_active, boolean security, long last_backup_time, String last_backup_date, boolean autocollect,
    		int autocollect_freq, int objtabclr_freq, int objtabclr_level, int objtabclr_level_size_l0, 
    		int objtabclr_level_size_l1, int objtabclr_level_size_l2, long last_collect_time, String last_collect_date, 
    		int collect_run_count,  int pagesiz, int cachesiz, int objtablesiz, 
    		boolean in_memory, boolean io_direct, boolean full_init, int init_siz, boolean autoextend, int extend_siz) {
    	
        // Fields are assigned in parameter order. All of them are public and mutable, so the
        // values are only a snapshot from construction. The two Version arguments are stored by
        // reference and are not copied, so later changes made through the caller's Version objects
        // show here too. Many parameters share a type, so callers must keep the exact order:
        // swapping two adjacent ints or booleans compiles silently.
        this.initial_version = initial_version;
        this.running_version = running_version;
        this.last_start_date = last_start_date;
        this.uptime = uptime;
        this.current_ltime = current_ltime;
        this.replicate = replicate;
        this.tran_enabled = tran_enabled;
        this.vc_active = vc_active;
        this.security = security;
        this.last_backup_time = last_backup_time;
        this.last_backup_date = last_backup_date;
        this.autocollect = autocollect;
        this.autocollect_freq = autocollect_freq;
        this.objtabclr_freq = objtabclr_freq;
        this.objtabclr_level = objtabclr_level; 
        this.objtabclr_level_size_l0 = objtabclr_level_size_l0; 
        this.objtabclr_level_size_l1 = objtabclr_level_size_l1; 
        this.objtabclr_level_size_l2 = objtabclr_level_size_l2; 
        this.last_collect_time = last_collect_time; 
        this.last_collect_date = last_collect_date; 
        
        this.collect_run_count = collect_run_count;
        
        this.pagesiz = pagesiz;
        this.cachesiz = cachesiz;
        this.objtablesiz = objtablesiz;
        this.in_memory = in_memory;
        this.io_direct = io_direct;
        this.full_init = full_init;
        this.init_siz = init_siz;
        this.autoextend = autoextend;
        this.extend_siz = extend_siz;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
	public String toString() {
        // Only a subset of the fields is printed. The running version is labelled "Server Version"
        // and the initial version "Data Version". The collect and backup dates print "None" when
        // null, while other String fields such as uptime print "null". Every line but the last
        // ends with a space before the newline, so split on "\n" and trim if this output is
        // parsed.
        return "Server Version: " + this.running_version + " \nData Version: " + this.initial_version + " \n"
                + "Page Size: " + this.pagesiz+ " \n"
                + "Last Backup ltime: " + this.last_backup_time + " \n"
                + "Start date: " + this.last_start_date + " \n"
                + "Uptime: " + this.uptime + " \n"
                + "Last Collect Date: " + (this.last_collect_date != null ? this.last_collect_date : "None") + " \n"
                + "Last Backup Date: " + (this.last_backup_date != null ? this.last_backup_date : "None") + " \n"
                + "CACHESIZ: " + this.cachesiz + " \n"
                + "AUTOCOLLECT: " + this.autocollect + " \n"
                + "AUTOCOLLECTFREQ: " + this.autocollect_freq + " \n"
                + "OBJTABLESIZ: " + this.objtablesiz + " \n"
                + "OBJTABCLRFREQ: " + this.objtabclr_freq
                ;
    }
}
