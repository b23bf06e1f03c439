package com.ralrafen.dba.gui;

/**
 * Look and feel setup; the default look and feel is kept.
 * 
 * 
 */
final class LafAdapter
{
    /**
     * Does nothing, so the default look and feel stays in place. Callers still have to handle the
     * declared Exception.
     */
    public static void init()
        throws Exception
    {
    }    
}
