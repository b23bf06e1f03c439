package com.ralrafen.dba.cmd;

import java.io.Serializable;

/* 
 * This class is containing information for the current Machine, on which the Database server is running.
 */

public final class MtDBASystemInfo implements Serializable {

    /** Serial version id */
    private static final long serialVersionUID = 7908359966712656748L;
    
	/** Machine host id */
	public String HostId;
    
	/** Physical memory */
    public int physicalMemory;
    
    /** Processors */
    public int processors;
    
    /** Processor type */
    public String processorType;
    
    /** Swap size */
    public int swapSize;
    
    /** Processes */
    public int processes;
    
    /** Used memory */
    public int usedMem;
    
    /** Free disk space */
    public int freeDisksSpace;
    
    /** Disks capacity */
    public int disksCapacity;
    
    /** CPU activity. */
    public int cpuActivity;

    /**
     * Constructor
     * 
     * @param hostId Machine host id
     * @param physicalMemory Physical memory
     * @param processors Processors
     * @param processorType Processors type
     * @param swapSize Swap size
     * @param processes Processes
     * @param usedMem Used memory
     * @param freeDisksSpace Free disks space
     * @param disksCapacity Disks capacity
     * @param cpuActivity CPU activity
     */
    public MtDBASystemInfo(String hostId, int physicalMemory, int processors, 
    		String processorType, int swapSize, int processes, int usedMem, 
    		int freeDisksSpace, int disksCapacity, int cpuActivity) {
    	
        // The field HostId is capitalised and the parameter is not, so the assignment works
        // without "this.". If the parameter were renamed to HostId, this line would assign the
        // parameter to itself and the field would stay null.
        HostId = hostId;
        this.physicalMemory = physicalMemory;
        this.processors = processors;
        this.processorType = processorType;
        this.swapSize = swapSize;
        this.processes = processes;
        this.usedMem = usedMem;
        this.freeDisksSpace = freeDisksSpace;
        this.disksCapacity = disksCapacity;
        this.cpuActivity = cpuActivity;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
	public String toString() {
        // processorType is not printed. Memory, swap and disk values are raw ints with no unit
        // attached. Example: "HostId: h1 Memory: 4096 CPUs: 4 Swap: 2048 ...".
        return "HostId: " + this.HostId + 
                " Memory: " + this.physicalMemory + 
                " CPUs: " + this.processors +
                " Swap: " + this.swapSize + 
                " Processes: " + this.processes + 
                " Used mem: " + this.usedMem + 
                " Free disk: " + this.freeDisksSpace + 
                " Capacity disk: " + this.disksCapacity+ 
                " Cpu activity: " + this.cpuActivity;
    }
}
