/*
 * Supplies the colors, table sizes and icons that the GUI package shares, each through a static
 * getter that builds the object on its first call, keeps it in a private static field and returns
 * that same object on every later call. Icons are GIF files loaded from absolute classpath paths
 * through this class's getResource, so the icons directory must be on the classpath under
 * com/ralrafen/dba/gui/icons. Some getters take a flag or an index that picks one of several
 * cached variants. A few getters just delegate to another getter, so both return one shared
 * instance. The two frame images feed setIconImages, the only method here that acts on an object
 * the caller passes in rather than returning a resource.
 */
package com.ralrafen.dba.gui;

import java.awt.Color;
import java.awt.Image;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * This class contains UI general resources which are usually shared
 * among different frames and components.
 * Icons and colors are created lazily on first request and cached.
 */
final class EMUiResources {

   /**
    * Pixel height for table headers; it has the same value, 22, as TABLE_ROW_HEIGHT. Being a
    * static final constant, it is fixed at class load, unlike the lazily built fields further
    * down.
    */
   static final int TABLE_HEADER_HEIGHT = 22;
   /**
    * Gray header background, created once when the class initializes rather than on demand. Color
    * objects are immutable, so this one instance can serve every table that reads it.
    */
   static final Color TABLE_HEADER_BG_COLOR = new Color(205, 205, 205);
   /**
    * Pixel height for table body rows, matching the header height above.
    */
   static final int TABLE_ROW_HEIGHT = 22;    

   
   /**
    * Each icon field stays null until its getter first runs, then keeps the loaded ImageIcon for
    * the life of the program. Null therefore means "not requested yet", and no method in this
    * class sets a field back to null.
    */
   private static ImageIcon backupIcon;
   private static ImageIcon backupInProgressIcon;
   private static ImageIcon connectionsIcon;
   private static ImageIcon datafilesIcon;
   /**
    * Fields with the dbim prefix hold the variant that a getter returns when its imdb flag is
    * true. The db and dbim fields for one state are cached independently, so a program that asks
    * for both ends up with both loaded.
    */
   private static ImageIcon dbChangingBigIcon;
   private static ImageIcon dbimChangingBigIcon;
   private static ImageIcon dbOfflineIcon;
   private static ImageIcon dbOfflineBigIcon;
   private static ImageIcon dbimOfflineIcon;
   private static ImageIcon dbimOfflineBigIcon;
   private static ImageIcon dbOnlineIcon;
   private static ImageIcon dbOnlineBigIcon;
   private static ImageIcon dbimOnlineIcon;
   private static ImageIcon dbimOnlineBigIcon;
   private static ImageIcon dbUpPreRestoreIcon;
   private static ImageIcon dbUpPreRestoreBigIcon;
   private static ImageIcon dbimUpPreRestoreIcon;
   private static ImageIcon dbimUpPreRestoreBigIcon;
   private static ImageIcon dbInitingIcon;
   private static ImageIcon dbimInitingIcon;
   private static ImageIcon dbUpPreRestoringIcon;
   private static ImageIcon dbimUpPreRestoringIcon;
   private static ImageIcon dbStartingIcon;
   private static ImageIcon dbimStartingIcon;
   private static ImageIcon dbStoppingIcon;
   private static ImageIcon dbimStoppingIcon;
   private static ImageIcon dbOnlineOpDeniedIcon;
   private static ImageIcon dbOnlineOpDeniedBigIcon;
   private static ImageIcon dbimOnlineOpDeniedIcon;
   private static ImageIcon dbimOnlineOpDeniedBigIcon;
   private static ImageIcon fileIcon;
   private static ImageIcon fileCodeIcon;
   private static ImageIcon fileCSVIcon;
   private static ImageIcon fileODLIcon;
   private static ImageIcon fileSQLIcon;
   private static ImageIcon fileXMLIcon;
   private static ImageIcon fileXRDIcon;
   private static ImageIcon greenLightIcon;
   private static ImageIcon groupCloseIcon;
   private static ImageIcon groupOpenIcon;
   private static ImageIcon hostAddIcon;
   private static ImageIcon hostEditIcon;
   private static ImageIcon hostAliveIcon;
   private static ImageIcon hostAliveBigIcon;
   private static ImageIcon hostUnreachableIcon;
   private static ImageIcon hostUnreachableBigIcon;
   private static ImageIcon logIcon;
   private static ImageIcon monitorIcon;
   private static ImageIcon networkIcon;
   private static ImageIcon networkRefreshingIcon;
   private static ImageIcon objBrowserIcon;
   private static ImageIcon pmDeadIcon;
   private static ImageIcon pmDeadBigIcon;
   private static ImageIcon pmRunningIcon;
   private static ImageIcon pmRunningBigIcon;
   private static ImageIcon redLightIcon;
   private static ImageIcon replicationIcon;
   private static ImageIcon replicateDownIcon;
   private static ImageIcon replicateUpIcon;
   private static ImageIcon opCtrlNewIcon;
   private static ImageIcon sqlIcon;
   private static ImageIcon smlDownIcon;
   private static ImageIcon smlDownBigIcon;
   private static ImageIcon smlUpIcon;
   private static ImageIcon smlUpBigIcon;
   private static ImageIcon snapshotsIcon;
   private static ImageIcon tasksIcon;
   private static ImageIcon tasksUpBigIcon;
   private static ImageIcon tasksDownBigIcon;
   /**
    * Holds the four clock frames; getTimerIcons fills the whole array on its first call and
    * indexes it with wrap-around after that.
    */
   private static ImageIcon[] timerIcons;
   /**
    * Holds the three chart images; getChartBigIcon fills all of them together on its first call
    * and indexes with wrap-around.
    */
   private static ImageIcon[] chartsIcons;
   private static ImageIcon transactionsIcon;   
   private static ImageIcon userIcon;
   private static ImageIcon usersIcon;
   private static ImageIcon userAddIcon;
   private static ImageIcon yellowFlashLightIcon;
   private static ImageIcon yellowLightIcon;
   private static ImageIcon schemaIcon;
   private static ImageIcon nspaceIcon;
   private static ImageIcon nspaceBigIcon;
   private static ImageIcon classIcon;
   private static ImageIcon classBigIcon;
   private static ImageIcon epDictIcon;
   private static ImageIcon epDictBigIcon;
   private static ImageIcon indexIcon;
   private static ImageIcon indexBigIcon;
   private static ImageIcon methodIcon;
   private static ImageIcon methodInheritedIcon;
   private static ImageIcon methodStaticIcon;
   private static ImageIcon methodStaticInheritedIcon;
   private static ImageIcon methodBigIcon;
   private static ImageIcon methodBigStaticIcon;
   private static ImageIcon attributeIcon;
   private static ImageIcon attributeBigIcon;
   private static ImageIcon attributeInheritedIcon;
   private static ImageIcon relationshipIcon;
   private static ImageIcon relationshipBigIcon;
   private static ImageIcon relationshipInheritedIcon;
   private static ImageIcon relationshipOneWayIcon;
   private static ImageIcon relationshipOneWayInheritedIcon;
   private static ImageIcon audioIcon;
   private static ImageIcon imageIcon;
   private static ImageIcon videoIcon;
   private static ImageIcon procIcon;
   private static ImageIcon diskIcon;
   private static ImageIcon deniedIcon;
   private static ImageIcon authorizedIcon;
   private static ImageIcon dataMgrIcon;
   private static ImageIcon securityIcon;
   private static ImageIcon managementIcon;
   private static ImageIcon siloIcon;
   private static ImageIcon siloMirroredIcon;
   private static ImageIcon siloAdminIcon;
   private static ImageIcon siloMirroredAdminIcon;
   private static ImageIcon functionIcon;
   /**
    * Holds three privilege images, filled together by getPrivIcon; unlike the timer and chart
    * arrays, its index is used directly, with no wrap-around.
    */
   private static ImageIcon[] privIcon;   
   private static ImageIcon timeIcon;
   private static ImageIcon bkpFileIcon;
   private static ImageIcon dateIcon;
   private static ImageIcon bkpSetIcon;
   private static ImageIcon selectionIcon;
   private static ImageIcon listElementIcon;
   private static ImageIcon resultGridIcon;
   private static ImageIcon resultGridObjectTableIcon;
   private static ImageIcon resultGridTableIcon;
   private static ImageIcon resultFileIcon;
   private static ImageIcon resultTextIcon;
   private static ImageIcon fmDetailsIcon;
   private static ImageIcon fmListIcon;
   private static ImageIcon fmNewFolderIcon;
   private static ImageIcon fmUpFolderIcon;
   private static ImageIcon fmHomeIcon;
   private static ImageIcon fmHostIcon;
   private static ImageIcon fmFolderIcon;
   private static ImageIcon fmFloppyIcon;
   private static ImageIcon fmDiskIcon;
   private static ImageIcon nodeCollapsedIcon;
   private static ImageIcon nodeExpandedIcon;
   private static ImageIcon frame16Icon;
   /**
    * Taken from frame16Icon instead of being loaded again, so the icon and this image share one
    * decoded picture.
    */
   private static Image frame16Image;
   private static ImageIcon frame32Icon;
   /**
    * Taken from frame32Icon, in the same way frame16Image is taken from frame16Icon.
    */
   private static Image frame32Image;
   // Coloring: 
   private static Color graphColorForUsed;
   /**
    * Color fields follow the icon rule: null until their getter first builds them, and unchanged
    * after that.
    */
   private static Color graphColorForFree;
   private static Color graphColorForWarning;
   private static Color graphColorForAlert;
   private static Color tableColorForOddRows;
   private static Color tableColorForEvenRows;
   private static Color chartNodeCpuTraceColor; 
   private static Color chartProcCpuTraceColor; 
   private static Color chartCallsTraceColor; 
   private static Color chartConnTraceColor; 
   private static Color chartCacheTraceColor; 
   private static Color chartVcTraceColor; 
   private static Color chartIoreadTraceColor;
   private static Color chartIowriteTraceColor;
       
   
   /**
    * Table may paint its own cells with this color. [Table color](not-selected cells)
    */         
   static Color getTableColorForOddRows() {
      // Counterpart of getTableColorForEvenRows. The first call creates this pale color, and every
      // later call returns that same instance, so renderers that compare by reference see one
      // object.
      if(tableColorForOddRows == null) {      
         tableColorForOddRows = new Color(243, 246, 250);   
      }
      return tableColorForOddRows;
   }
   
   /**
    * Table may paint its own cells with this color. [Table color](not-selected cells)
    */
   static Color getTableColorForEvenRows() {
      // Stores the shared Color.white constant itself, so the result is equal to Color.white by
      // reference as well as by RGB value.
      if(tableColorForEvenRows == null) {      
         tableColorForEvenRows = Color.white;   
      }
      return tableColorForEvenRows;
   }
   
   /**
    * Graphic unit could paint a selected value with this color. [Graph color](used value)
    */
   static Color getGraphColorForUsed() {
      // Dark blue partner of the light blue from getGraphColorForFree. Like every color getter in
      // this class, it creates its Color once and then reuses it.
      if(graphColorForUsed == null) {
         graphColorForUsed = new Color(28, 84, 142);
      }
      return graphColorForUsed;      
   }

   /**
    * Graphic unit could paint a selected value with this color. [Graph color](free value)
    */
   static Color getGraphColorForFree() {
      // Light blue partner of the dark blue from getGraphColorForUsed. A graph that draws both can
      // tell used and free apart by shade.
      if(graphColorForFree == null) {
         graphColorForFree = new Color(112, 200, 232);
      }
      return graphColorForFree;
   }

   /**
    * Graphic unit could paint a selected value with this color. [Graph color](warning)
    */
   static Color getGraphColorForWarning() {
      // Orange that sits alongside the pure red from getGraphColorForAlert. Each of the two is
      // cached on its own field.
      if(graphColorForWarning == null) {
         graphColorForWarning = new Color(255, 171, 0);
      }
      return graphColorForWarning;      
   }

   /**
    * Graphic unit could paint a selected value with this color. [Graph color](alert)
    */
   static Color getGraphColorForAlert() {
      // Full red with no green or blue, the strongest of the four graph colors.
      if(graphColorForAlert == null) {
         graphColorForAlert = new Color(255, 0, 0);
      }  
      return graphColorForAlert;      
   }
   
   /**
    * Each chart trace getter owns one cached Color, so a chart that asks for the same trace again
    * gets the identical object.
    */
   static Color getChartNodeCpuTraceColor() {
      if(chartNodeCpuTraceColor == null) {
         chartNodeCpuTraceColor = new Color(0, 164, 0);
      } 
      return chartNodeCpuTraceColor;      
   }

   /**
    * Has the same RGB as getChartIowriteTraceColor. The two are separate objects, but Color.equals
    * compares them as equal.
    */
   static Color getChartProcCpuTraceColor() {
      if(chartProcCpuTraceColor == null) {
         chartProcCpuTraceColor = new Color(10, 22, 255);
      }      
      return chartProcCpuTraceColor;      
   }

   /**
    * Orange-red trace color; the value is created only on the first call.
    */
   static Color getChartCallsTraceColor() {
      if(chartCallsTraceColor == null) {
         chartCallsTraceColor = new Color(255, 105, 50);
      }      
      return chartCallsTraceColor;      
   }

   /**
    * Blue trace color that is close to, but not equal to, the processor CPU trace color.
    * Color.equals tells the two apart.
    */
   static Color getChartConnTraceColor() {
      if(chartConnTraceColor == null) {
         chartConnTraceColor = new Color(34, 56, 255);
      }      
      return chartConnTraceColor;      
   }

   /**
    * Red trace color; it differs from getGraphColorForAlert by its green component, so the two are
    * not equal.
    */
   static Color getChartCacheTraceColor() {
      if(chartCacheTraceColor == null) {
         chartCacheTraceColor = new Color(255, 32, 0);
      }      
      return chartCacheTraceColor;      
   }

   /**
    * Purple trace color, created on the first request and cached like the others.
    */
   static Color getChartVcTraceColor() {
      if(chartVcTraceColor == null) {
         chartVcTraceColor = new Color(156, 75, 255);
      }      
      return chartVcTraceColor;      
   }

   /**
    * Darker green than getChartNodeCpuTraceColor, so the two traces stay distinct when drawn on
    * one chart.
    */
   static Color getChartIoreadTraceColor() {
      if(chartIoreadTraceColor == null) {
         chartIoreadTraceColor = new Color(0, 96, 0);
      }      
      return chartIoreadTraceColor;      
   }

   /**
    * Same RGB as getChartProcCpuTraceColor. The object is separate but compares equal, so a chart
    * that shows both traces draws them in one color.
    */
   static Color getChartIowriteTraceColor() {
      if(chartIowriteTraceColor == null) {
         chartIowriteTraceColor = new Color(10, 22, 255);
      }      
      return chartIowriteTraceColor;      
   }
   
   /**
    * Retrieves the icon to be used for frames, Internal frames, etc.
    */
   static ImageIcon getFrame16Icon() {
      // The ImageIcon constructor waits for the image to finish loading, so the first call reads
      // the file on the calling thread and later calls return at once. A leading slash makes
      // getResource resolve the path from the classpath root rather than from this class's
      // package.
      if(frame16Icon == null) {
         frame16Icon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/icon_frame_16x16.gif"));
      }
      return frame16Icon;
   }

   /**
    * Retrieves the image (16px) to be used for frames, Internal frames, etc.
    */
   static Image getFrame16Image() {
      // Goes through getFrame16Icon, so calling this method first also loads and caches the icon.
      // The image stored here is the one held by that icon.
      if(frame16Image == null) {
         frame16Image = getFrame16Icon().getImage();
      }
      return frame16Image;
   }

   /**
    * Retrieves the icon to be used for frames, Internal frames, etc.
    */
   static ImageIcon getFrame32Icon() {
      // Same loading and caching pattern as getFrame16Icon, using the 32 px frame file.
      if(frame32Icon == null) {
         frame32Icon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/icon_frame_32x32.gif"));
      }
      return frame32Icon;
   }

   /**
    * Retrieves the image (32px) to be used for frames, Internal frames, etc.
    */
   static Image getFrame32Image() {
      // Built from getFrame32Icon, so the 32 px icon and this image share one loaded picture.
      // setIconImages reads it through this getter.
      if(frame32Image == null) {
         frame32Image = getFrame32Icon().getImage();
      }
      return frame32Image;
   }
   
   /**
    * The first call loads the backup image and caches it; every later call returns that same
    * ImageIcon.
    */
   static ImageIcon getBackupIcon() { 
      if(backupIcon == null) {
         backupIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itr_dba_bkp.gif"));
      } 
      return backupIcon;            
   }
   
   /**
    * Loads a different file from getBackupIcon and keeps it in its own field, so switching a
    * display between the two never loads either file again.
    */
   static ImageIcon getBackupInProgressIcon() { 
      if(backupInProgressIcon == null) {
         backupInProgressIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itr_dba_bkp_ch.gif"));
      } 
      return backupInProgressIcon;                        
   }

   /**
    * Cached icon for the connections entry; it is created on demand like every other icon here.
    */
   static ImageIcon getConnectionsIcon() { 
      if(connectionsIcon == null) {
         connectionsIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itr_dba_conn.gif"));
      } 
      return connectionsIcon;      
   }

   /**
    * Cached icon for the data files entry; the first call pays the load cost.
    */
   static ImageIcon getDatafilesIcon() { 
      if(datafilesIcon == null) {
         datafilesIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itr_dba_datafiles.gif"));
      } 
      return datafilesIcon;      
   }
   
   /**
    * Same as the big online icon; <code>imdb</code> selects the in-memory variant.
    */
   static ImageIcon getDbNewBigIcon(boolean imdb) {
      // Returns the very instance that getDbOnlineBigIcon caches for the same flag, so any change
      // to that method also changes this one.
      return getDbOnlineBigIcon(imdb);      
   }
   
   /**
    * Tests imdb first and returns early. A true call touches only the dbim field and a false call
    * only the db field, so a true call never loads the plain file.
    */
   static ImageIcon getDbChangingBigIcon(boolean imdb) {      
      // In-memory branch: it loads and caches its own icon, then returns before the code for the
      // plain database runs.
      if(imdb) {
         if(dbimChangingBigIcon == null) {
            dbimChangingBigIcon = new ImageIcon(EMUiResources.class.getResource(
               "/com/ralrafen/dba/gui/icons/ipl_dbim_ch.gif"));
         } 
         return dbimChangingBigIcon;      
      }

      // Reached only when imdb is false.
      if(dbChangingBigIcon == null) {
         dbChangingBigIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ipl_db_ch.gif"));
      } 
      return dbChangingBigIcon;      
   }

   /**
    * Small variant. getDbOfflineBigIcon serves the large one from a separate file, and each size
    * has its own pair of cached fields.
    */
   static ImageIcon getDbOfflineIcon(boolean imdb) { 
      if(imdb) {
         if(dbimOfflineIcon == null) {
            dbimOfflineIcon = new ImageIcon(EMUiResources.class.getResource(
               "/com/ralrafen/dba/gui/icons/itr_dbim_dn.gif"));
         } 
         return dbimOfflineIcon;      
      }
      
      if(dbOfflineIcon == null) {
         dbOfflineIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itr_db_dn.gif"));
      } 
      return dbOfflineIcon;      
   }

   /**
    * Large offline variant, chosen between the db and dbim files by the flag, in the same way as
    * the small getter.
    */
   static ImageIcon getDbOfflineBigIcon(boolean imdb) { 
      if(imdb) {
         if(dbimOfflineBigIcon == null) {
            dbimOfflineBigIcon = new ImageIcon(EMUiResources.class.getResource(
               "/com/ralrafen/dba/gui/icons/ipl_dbim_dn.gif"));
         } 
         return dbimOfflineBigIcon;                  
      }

      if(dbOfflineBigIcon == null) {
         dbOfflineBigIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ipl_db_dn.gif"));
      } 
      return dbOfflineBigIcon;            
   }

   /**
    * Small online variant. The true and false calls each load their own file once.
    */
   static ImageIcon getDbOnlineIcon(boolean imdb) { 
      if(imdb) {
         if(dbimOnlineIcon == null) {
            dbimOnlineIcon = new ImageIcon(EMUiResources.class.getResource(
               "/com/ralrafen/dba/gui/icons/itr_dbim_up.gif"));
         } 
         return dbimOnlineIcon;               
      }
      
      if(dbOnlineIcon == null) {
         dbOnlineIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itr_db_up.gif"));
      } 
      return dbOnlineIcon;            
   }

   /**
    * Also the target of getDbNewBigIcon and getDbUpdateBigIcon, which return its cached instances
    * unchanged. A change to the files here therefore shows up in all three.
    */
   static ImageIcon getDbOnlineBigIcon(boolean imdb) { 
      if(imdb) {
         if(dbimOnlineBigIcon == null) {
            dbimOnlineBigIcon = new ImageIcon(EMUiResources.class.getResource(
               "/com/ralrafen/dba/gui/icons/ipl_dbim_up.gif"));
         } 
         return dbimOnlineBigIcon;               
      }
      
      if(dbOnlineBigIcon == null) {
         dbOnlineBigIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ipl_db_up.gif"));
      } 
      return dbOnlineBigIcon;            
   }

   static ImageIcon getDbUpdateBigIcon(boolean imdb) { 
      // Example: getDbUpdateBigIcon(false) returns dbOnlineBigIcon and getDbUpdateBigIcon(true)
      // returns dbimOnlineBigIcon, loading them if needed.
      return getDbOnlineBigIcon(imdb);            
   }
   
   /**
    * Small icon for the pre-restore state; the flag picks between the db and dbim restore files.
    */
   static ImageIcon getDbUpPreRestoreIcon(boolean imdb) { 
      if(imdb) {
         if(dbimUpPreRestoreIcon == null) {
            dbimUpPreRestoreIcon = new ImageIcon(EMUiResources.class.getResource(
               "/com/ralrafen/dba/gui/icons/itr_dbim_restore.gif"));
         } 
         return dbimUpPreRestoreIcon;   
      }      
      
      if(dbUpPreRestoreIcon == null) {
         dbUpPreRestoreIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itr_db_restore.gif"));
      } 
      return dbUpPreRestoreIcon;         
   }
   
   /**
    * Large pre-restore variant, cached separately from the small one above.
    */
   static ImageIcon getDbUpPreRestoreBigIcon(boolean imdb) { 
      if(imdb) {
         if(dbimUpPreRestoreBigIcon == null) {
            dbimUpPreRestoreBigIcon = new ImageIcon(EMUiResources.class.getResource(
               "/com/ralrafen/dba/gui/icons/ipl_dbim_restore.gif"));
         } 
         return dbimUpPreRestoreBigIcon;         
      }      
      
      if(dbUpPreRestoreBigIcon == null) {
         dbUpPreRestoreBigIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ipl_db_restore.gif"));
      } 
      return dbUpPreRestoreBigIcon;         
   }
      
   /**
    * The initing, starting and stopping getters load the same file for each imdb value, but cache
    * it in three separate fields. For example, getDbInitingIcon(false) and
    * getDbStartingIcon(false) return two distinct ImageIcon objects that look identical, so a
    * reference comparison cannot tell these states apart.
    */
   static ImageIcon getDbInitingIcon(boolean imdb) { 
      if(imdb) {
         if(dbimInitingIcon == null) {
            dbimInitingIcon = new ImageIcon(EMUiResources.class.getResource(
               "/com/ralrafen/dba/gui/icons/itr_dbim_ch.gif"));
         } 
         return dbimInitingIcon;         
      }      

      if(dbInitingIcon == null) {
         dbInitingIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itr_db_ch.gif"));
      } 
      return dbInitingIcon;         
   }

   /**
    * Restoring variant; its files carry the same change suffix that the restore files lack.
    */
   static ImageIcon getDbUpPreRestoringIcon(boolean imdb) { 
      if(imdb) {
         if(dbimUpPreRestoringIcon == null) {
            dbimUpPreRestoringIcon = new ImageIcon(EMUiResources.class.getResource(
               "/com/ralrafen/dba/gui/icons/itr_dbim_restore_ch.gif"));
         } 
         return dbimUpPreRestoringIcon;         
      }
      
      if(dbUpPreRestoringIcon == null) {
         dbUpPreRestoringIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itr_db_restore_ch.gif"));
      } 
      return dbUpPreRestoringIcon;         
   }

   /**
    * Shares its file with getDbInitingIcon and getDbStoppingIcon for the same flag, while keeping
    * its own instance.
    */
   static ImageIcon getDbStartingIcon(boolean imdb) { 
      if(imdb) {
         if(dbimStartingIcon == null) {
            dbimStartingIcon = new ImageIcon(EMUiResources.class.getResource(
               "/com/ralrafen/dba/gui/icons/itr_dbim_ch.gif"));
         } 
         return dbimStartingIcon;         
      }

      if(dbStartingIcon == null) {
         dbStartingIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itr_db_ch.gif"));
      } 
      return dbStartingIcon;         
   }

   /**
    * Third user of the same change file. The first call with each flag value loads it once more,
    * into this method's own field.
    */
   static ImageIcon getDbStoppingIcon(boolean imdb) { 
      if(imdb) {
         if(dbimStoppingIcon == null) {
            dbimStoppingIcon = new ImageIcon(EMUiResources.class.getResource(
               "/com/ralrafen/dba/gui/icons/itr_dbim_ch.gif"));
         } 
         return dbimStoppingIcon;         
      }
      
      if(dbStoppingIcon == null) {
         dbStoppingIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itr_db_ch.gif"));
      } 
      return dbStoppingIcon;         
   }

   /**
    * Small icon for the online state with operations denied; the flag picks the db or dbim file.
    */
   static ImageIcon getDbOnlineOpDeniedIcon(boolean imdb) { 
      if(imdb) {
         if(dbimOnlineOpDeniedIcon == null) {
            dbimOnlineOpDeniedIcon = new ImageIcon(EMUiResources.class.getResource(
               "/com/ralrafen/dba/gui/icons/itr_dbim_lk.gif"));
         } 
         return dbimOnlineOpDeniedIcon;         
      }
      
      if(dbOnlineOpDeniedIcon == null) {
         dbOnlineOpDeniedIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itr_db_lk.gif"));
      } 
      return dbOnlineOpDeniedIcon;         
   }

   /**
    * Large counterpart of getDbOnlineOpDeniedIcon, cached in its own pair of fields.
    */
   static ImageIcon getDbOnlineOpDeniedBigIcon(boolean imdb) { 
      if(imdb) {
         if(dbimOnlineOpDeniedBigIcon == null) {
            dbimOnlineOpDeniedBigIcon = new ImageIcon(EMUiResources.class.getResource(
               "/com/ralrafen/dba/gui/icons/ipl_dbim_lk.gif"));
         } 
         return dbimOnlineOpDeniedBigIcon;         
      }
      
      if(dbOnlineOpDeniedBigIcon == null) {
         dbOnlineOpDeniedBigIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ipl_db_lk.gif"));
      } 
      return dbOnlineOpDeniedBigIcon;         
   }

   /**
    * Generic file icon. The type-specific getters that follow each load their own file and do not
    * fall back to this one.
    */
   static ImageIcon getFileIcon() {      
      if(fileIcon == null) {
         fileIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ifm_file.gif"));
      }
      return fileIcon;
   }

   /**
    * Icon for source code files, kept apart from the generic file icon.
    */
   static ImageIcon getFileCodeIcon() {      
      if(fileCodeIcon == null) {
         fileCodeIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ifm_file_src.gif"));
      }
      return fileCodeIcon;
   }

   /**
    * Icon for CSV files, loaded on first use.
    */
   static ImageIcon getFileCSVIcon() {      
      if(fileCSVIcon == null) {
         fileCSVIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ifm_file_csv.gif"));
      }
      return fileCSVIcon;
   }

   /**
    * Icon for ODL files, loaded on first use.
    */
   static ImageIcon getFileODLIcon() {      
      if(fileODLIcon == null) {
         fileODLIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ifm_file_odl.gif"));
      }
      return fileODLIcon;
   }
   
   /**
    * Icon for SQL files. It is a different file and field from getSqlIcon.
    */
   static ImageIcon getFileSQLIcon() {      
      if(fileSQLIcon == null) {
         fileSQLIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ifm_file_sql.gif"));
      }
      return fileSQLIcon;
   }

   /**
    * Icon for XML files, loaded on first use.
    */
   static ImageIcon getFileXMLIcon() {      
      if(fileXMLIcon == null) {
         fileXMLIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ifm_file_xml.gif"));
      }
      return fileXMLIcon;
   }

   /**
    * Icon for XRD files, loaded on first use.
    */
   static ImageIcon getFileXRDIcon() {      
      if(fileXRDIcon == null) {
         fileXRDIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ifm_file_xrd.gif"));
      }
      return fileXRDIcon;
   }
   
   /**
    * One of four traffic light icons (green, yellow, flashing yellow and red), each backed by its
    * own file and field.
    */
   static ImageIcon getGreenLightIcon() { 
      if(greenLightIcon == null) {
         greenLightIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ipl_traffic_g.gif"));
      } 
      return greenLightIcon;      
   }

   /**
    * Closed-group icon; getGroupOpenIcon returns the matching open form from a different file.
    */
   static ImageIcon getGroupCloseIcon() { 
      if(groupCloseIcon == null) {
         groupCloseIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itr_group_cl.gif"));
      } 
      return groupCloseIcon;   
   }

   /**
    * Open-group partner of getGroupCloseIcon; the two never share an instance.
    */
   static ImageIcon getGroupOpenIcon() { 
      if(groupOpenIcon == null) {
         groupOpenIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itr_group_op.gif"));
      } 
      return groupOpenIcon;         
   }
   
   /**
    * Icon for adding a host, loaded the first time it is requested.
    */
   static ImageIcon getHostAddIcon() { 
      if(hostAddIcon == null) {
         hostAddIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ipl_host_add.gif"));
      } 
      return hostAddIcon;            
   }
   
   /**
    * Loads the host login file, not a file of its own, for editing a host.
    */
   static ImageIcon getHostEditIcon() { 
      if(hostEditIcon == null) {
         hostEditIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ipl_host_login.gif"));
      } 
      return hostEditIcon;
   }
   
   /**
    * Uses the same file as getFmHostIcon, but each method caches its own ImageIcon, so the two
    * results differ by reference.
    */
   static ImageIcon getHostAliveIcon() { 
      if(hostAliveIcon == null) {
         hostAliveIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itr_host_up.gif"));
      } 
      return hostAliveIcon;      
   }
   
   /**
    * Large form of the alive host icon, from a separate file.
    */
   static ImageIcon getHostAliveBigIcon() { 
      if(hostAliveBigIcon == null) {
         hostAliveBigIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ipl_host_up.gif"));
      } 
      return hostAliveBigIcon;      
   }

   /**
    * Small icon for an unreachable host; getHostUnreachableBigIcon gives the large one.
    */
   static ImageIcon getHostUnreachableIcon() { 
      if(hostUnreachableIcon == null) {
         hostUnreachableIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itr_host_dn.gif"));
      } 
      return hostUnreachableIcon;      
   }
   
   /**
    * Large form of the unreachable host icon, cached apart from the small one.
    */
   static ImageIcon getHostUnreachableBigIcon() { 
      if(hostUnreachableBigIcon == null) {
         hostUnreachableBigIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ipl_host_dn.gif"));
      } 
      return hostUnreachableBigIcon;                  
   }

   /**
    * Log icon, created on first request and reused after that.
    */
   static ImageIcon getLogIcon() {   
      if(logIcon == null) {
         logIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itr_log.gif"));
      } 
      return logIcon;   
   }
   
   static ImageIcon getMetaSchemaIcon() { 
      // Delegates, so it returns the exact object that getSchemaIcon caches and loads that icon if
      // nobody has asked for it yet.
      return getSchemaIcon();
   }
      
   /**
    * Monitor icon, loaded on first request.
    */
   static ImageIcon getMonitorIcon() { 
      if(monitorIcon == null) {
         monitorIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itr_dba_mon.gif"));
      } 
      return monitorIcon;         
   }
   
   /**
    * Network icon for the steady state. getNetworkRefreshingIcon swaps in the change file while a
    * refresh runs.
    */
   static ImageIcon getNetworkIcon() {      
      if(networkIcon == null) {
         networkIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itr_network_up.gif"));
      } 
      return networkIcon;   
   }
   
   /**
    * Refreshing network icon, cached separately so switching back and forth with getNetworkIcon
    * costs no reload.
    */
   static ImageIcon getNetworkRefreshingIcon() {      
      if(networkRefreshingIcon == null) {
         networkRefreshingIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itr_network_ch.gif"));
      } 
      return networkRefreshingIcon;   
   }
   
   /**
    * Object browser icon, loaded on first request.
    */
   static ImageIcon getObjBrowserIcon() { 
      if(objBrowserIcon == null) {
         objBrowserIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itr_data_obj.gif"));
      } 
      return objBrowserIcon;      
   }
   
   /**
    * Shares its small file with getSmlDownIcon but not its instance. The large variants differ,
    * with getPmDeadBigIcon using the pm file and getSmlDownBigIcon the sm file.
    */
   static ImageIcon getPmDeadIcon() { 
      if(pmDeadIcon == null) {
         pmDeadIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itr_listener_dn.gif"));
      } 
      return pmDeadIcon;      
   }

   /**
    * Large dead-state icon, read from the pm-specific listener file.
    */
   static ImageIcon getPmDeadBigIcon() { 
      if(pmDeadBigIcon == null) {
         pmDeadBigIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ipl_listener_pm_dn.gif"));
      } 
      return pmDeadBigIcon;      
   }
   
   /**
    * Shares its small file with getSmlUpIcon but keeps a separate cached ImageIcon.
    */
   static ImageIcon getPmRunningIcon() { 
      if(pmRunningIcon == null) {
         pmRunningIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itr_listener_up.gif"));
      } 
      return pmRunningIcon;                  
   }
   
   /**
    * Large running-state icon, read from the pm-specific listener file.
    */
   static ImageIcon getPmRunningBigIcon() { 
      if(pmRunningBigIcon == null) {
         pmRunningBigIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ipl_listener_pm_up.gif"));
      } 
      return pmRunningBigIcon;                  
   }
   
   /**
    * Red traffic light, the last of the four light states.
    */
   static ImageIcon getRedLightIcon() { 
      if(redLightIcon == null) {
         redLightIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ipl_traffic_r.gif"));
      } 
      return redLightIcon;
   }

   /**
    * Replication icon, loaded on first request.
    */
   static ImageIcon getReplicationIcon() { 
      if(replicationIcon == null) {
         replicationIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itr_dba_replication.gif"));
      } 
      return replicationIcon;   
   }

   /**
    * Replication down icon, paired with getReplicateUpIcon; each is read from its own file.
    */
   static ImageIcon getReplicateDownIcon() { 
      if(replicateDownIcon == null) {
         replicateDownIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ipl_db_replica_dn.gif"));
      } 
      return replicateDownIcon;   
   }

   /**
    * Replication up icon, cached in its own field.
    */
   static ImageIcon getReplicateUpIcon() { 
      if(replicateUpIcon == null) {
         replicateUpIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ipl_db_replica_up.gif"));
      } 
      return replicateUpIcon;   
   }
   
   /**
    * Icon for creating a new op control. getOpCtrlEditIcon returns this same instance.
    */
   static ImageIcon getOpCtrlNewIcon() { 
      if(opCtrlNewIcon == null) {
         opCtrlNewIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ipl_dba_opctrl.gif"));
      } 
      return opCtrlNewIcon;            
   }
   
   static ImageIcon getOpCtrlEditIcon() { 
      // Delegation makes the edit and new icons one object, and the first call to either loads it.
      return getOpCtrlNewIcon();
   }
   
   /**
    * SQL icon for the data tree, separate from the SQL file icon.
    */
   static ImageIcon getSqlIcon() { 
      if(sqlIcon == null) {
         sqlIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itr_data_sql.gif"));
      } 
      return sqlIcon;      
   }
   
   /**
    * Same small file as getPmDeadIcon, cached in its own field.
    */
   static ImageIcon getSmlDownIcon() {      
      if(smlDownIcon == null) {
         smlDownIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itr_listener_dn.gif"));
      } 
      return smlDownIcon;
   }

   /**
    * Large down icon, read from the sm-specific listener file.
    */
   static ImageIcon getSmlDownBigIcon() {      
      if(smlDownBigIcon == null) {
         smlDownBigIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ipl_listener_sm_dn.gif"));
      } 
      return smlDownBigIcon;
   }

   /**
    * Same small file as getPmRunningIcon, cached in its own field.
    */
   static ImageIcon getSmlUpIcon() {      
      if(smlUpIcon == null) {
         smlUpIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itr_listener_up.gif"));
      } 
      return smlUpIcon;
   }
      
   /**
    * Large up icon, read from the sm-specific listener file.
    */
   static ImageIcon getSmlUpBigIcon() {      
      if(smlUpBigIcon == null) {
         smlUpBigIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ipl_listener_sm_up.gif"));
      } 
      return smlUpBigIcon;
   }
   
   /**
    * Snapshots icon, loaded on first request.
    */
   static ImageIcon getSnapshotsIcon() { 
      if(snapshotsIcon == null) {
         snapshotsIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itr_data_ver.gif"));
      } 
      return snapshotsIcon;      
   }
   
   /**
    * Small tasks icon. getTasksBigIcon gives the large ones, which depend on the running flag.
    */
   static ImageIcon getTasksIcon() { 
      if(tasksIcon == null) {
         tasksIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itr_dba_task.gif"));
      } 
      return tasksIcon;      
   }

   /**
    * A true flag gives the up image and a false flag the down image. Each is loaded only the first
    * time its flag value is passed, so a program that only ever passes true never reads the down
    * file.
    */
   static ImageIcon getTasksBigIcon(boolean running) { 
      if(running) {
         if(tasksUpBigIcon == null) {
            tasksUpBigIcon = new ImageIcon(EMUiResources.class.getResource(
               "/com/ralrafen/dba/gui/icons/ipl_dba_task_up.gif"));
         } 
         return tasksUpBigIcon;         
      }
      
      if(tasksDownBigIcon == null) {
         tasksDownBigIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ipl_dba_task_dn.gif"));
      } 
      return tasksDownBigIcon;         
   }
   
   /**
    * All four frames load on the first call, whatever the index, and later calls only pick one.
    * Java's % keeps the sign of the left operand, so a negative index such as -1 gives -1 % 4 = -1
    * and the array access throws ArrayIndexOutOfBoundsException. An ever-growing counter passed in
    * therefore works only until it overflows past Integer.MAX_VALUE into negative numbers.
    */
   static ImageIcon getTimerIcons(int index) {
      if(timerIcons == null) {
         // The array size sets the wrap-around length used below, so adding a frame needs only a
         // larger size and one more assignment.
         timerIcons = new ImageIcon[4];
         timerIcons[0] = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ipl_clock_1.gif"));
         timerIcons[1] = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ipl_clock_2.gif"));
         timerIcons[2] = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ipl_clock_3.gif"));
         timerIcons[3] = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ipl_clock_4.gif"));
      }
      // Example: index 5 gives 5 % 4 = 1, the second clock file, and index 4 wraps back to the
      // first.
      return timerIcons[index % timerIcons.length];      
   }

   /**
    * Same scheme as getTimerIcons, but with three images. Index 0 gives the chart_dn file, 1 the
    * chart_off file and 2 the plain chart file, and a negative index throws as it does there.
    */
   static ImageIcon getChartBigIcon(int index) {
      if(chartsIcons == null) {
         chartsIcons = new ImageIcon[3];
         chartsIcons[0] = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ipl_chart_dn.gif"));
         chartsIcons[1] = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ipl_chart_off.gif"));
         chartsIcons[2] = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ipl_chart.gif"));
      }
      // Example: index 3 gives 3 % 3 = 0, the first file, and index 5 gives 2, the last.
      return chartsIcons[index % chartsIcons.length];      
   }
   
   /**
    * Transactions icon, loaded on first request.
    */
   static ImageIcon getTransactionsIcon() { 
      if(transactionsIcon == null) {
         transactionsIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itr_dba_tran.gif"));
      } 
      return transactionsIcon;      
   }   

   /**
    * Single user icon, a different file from the users and add-user icons.
    */
   static ImageIcon getUserIcon() { 
      if(userIcon == null) {
         userIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itb_user.gif"));
      } 
      return userIcon;
   }   

   /**
    * Icon for a group of users, loaded on first request.
    */
   static ImageIcon getUsersIcon() { 
      if(usersIcon == null) {
         usersIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itr_users.gif"));
      } 
      return usersIcon;         
   }
   
   /**
    * Add-user icon. getUserUpdateIcon returns this same instance.
    */
   static ImageIcon getUserAddIcon() { 
      if(userAddIcon == null) {
         userAddIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ipl_user.gif"));
      } 
      return userAddIcon;         
   }
   
   static ImageIcon getUserUpdateIcon() { 
      // Delegation makes the update and add icons one object, loaded by whichever of the two is
      // called first.
      return getUserAddIcon();
   }

   /**
    * Flashing yellow light, a different file and field from the steady yellow of
    * getYellowLightIcon.
    */
   static ImageIcon getYellowFlashLightIcon() { 
      if(yellowFlashLightIcon == null) {
         yellowFlashLightIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ipl_traffic_ya.gif"));
      } 
      return yellowFlashLightIcon;
   }

   /**
    * Steady yellow light, cached separately from the flashing one.
    */
   static ImageIcon getYellowLightIcon() { 
      if(yellowLightIcon == null) {
         yellowLightIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ipl_traffic_y.gif"));
      } 
      return yellowLightIcon;
   }

   /**
    * Schema icon; getMetaSchemaIcon returns this same instance.
    */
   static ImageIcon getSchemaIcon() { 
      if(schemaIcon == null) {
         schemaIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itr_schema.gif"));
      } 
      return schemaIcon;
   }
   
   /**
    * Small namespace icon. getNamespaceBigIcon loads the large one from its own file.
    */
   static ImageIcon getNamespaceIcon() { 
      if(nspaceIcon == null) {
         nspaceIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itr_sch_ns.gif"));
      } 
      return nspaceIcon;
   }
   
   /**
    * Large namespace icon, cached apart from the small one.
    */
   static ImageIcon getNamespaceBigIcon() { 
      if(nspaceBigIcon == null) {
         nspaceBigIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ipl_sch_ns.gif"));
      } 
      return nspaceBigIcon;
   }
   
   /**
    * Small class icon for the schema tree.
    */
   static ImageIcon getClassIcon() { 
      if(classIcon == null) {
         classIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itr_sch_cls.gif"));
      } 
      return classIcon;
   }
   
   /**
    * Large class icon, from a separate file.
    */
   static ImageIcon getClassBigIcon() { 
      if(classBigIcon == null) {
         classBigIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ipl_sch_cls.gif"));
      } 
      return classBigIcon;
   }
         
   /**
    * Small icon for the epDict entry; the large form is cached on its own.
    */
   static ImageIcon getEpDictIcon() { 
      if(epDictIcon == null) {
         epDictIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itr_sch_epd.gif"));
      } 
      return epDictIcon;
   }
   
   /**
    * Large icon for the epDict entry.
    */
   static ImageIcon getEpDictBigIcon() { 
      if(epDictBigIcon == null) {
         epDictBigIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ipl_sch_epd.gif"));
      } 
      return epDictBigIcon;
   }

   /**
    * Small index icon for the schema tree.
    */
   static ImageIcon getIndexIcon() { 
      if(indexIcon == null) {
         indexIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itr_sch_idx.gif"));
      } 
      return indexIcon;
   }
   
   /**
    * Large index icon, from a separate file.
    */
   static ImageIcon getIndexBigIcon() { 
      if(indexBigIcon == null) {
         indexBigIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ipl_sch_idx.gif"));
      } 
      return indexBigIcon;
   }  

   /**
    * Uses the same file as getFunctionIcon, but caches its own instance. The four small method
    * icons cover each combination of static and inherited.
    */
   static ImageIcon getMethodIcon() { 
      if(methodIcon == null) {
         methodIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itr_sch_mth.gif"));
      } 
      return methodIcon;
   }

   /**
    * Inherited form of the method icon, from its own file.
    */
   static ImageIcon getMethodInheritedIcon() { 
      if(methodInheritedIcon == null) {
         methodInheritedIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itr_sch_mth_i.gif"));
      } 
      return methodInheritedIcon;
   }
   
   /**
    * Static form of the method icon, from its own file.
    */
   static ImageIcon getMethodStaticIcon() { 
      if(methodStaticIcon == null) {
         methodStaticIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itr_sch_mth_s.gif"));
      } 
      return methodStaticIcon;
   }

   /**
    * Form that is both static and inherited, the fourth small method variant.
    */
   static ImageIcon getMethodStaticInheritedIcon() { 
      if(methodStaticInheritedIcon == null) {
         methodStaticInheritedIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itr_sch_mth_s_i.gif"));
      } 
      return methodStaticInheritedIcon;
   }

   /**
    * Large method icon. The large set has only plain and static forms, with no inherited ones.
    */
   static ImageIcon getMethodBigIcon() { 
      if(methodBigIcon == null) {
         methodBigIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ipl_sch_mth.gif"));
      } 
      return methodBigIcon;
   }
   
   /**
    * Large static method icon, cached separately from the plain large one.
    */
   static ImageIcon getMethodBigStaticIcon() { 
      if(methodBigStaticIcon == null) {
         methodBigStaticIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ipl_sch_mth_s.gif"));
      } 
      return methodBigStaticIcon;
   }

   /**
    * Small attribute icon. The attribute set has plain, large and inherited forms.
    */
   static ImageIcon getAttributeIcon() { 
      if(attributeIcon == null) {
         attributeIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itr_sch_att.gif"));
      } 
      return attributeIcon;
   }
   
   /**
    * Large attribute icon, from a separate file.
    */
   static ImageIcon getAttributeBigIcon() { 
      if(attributeBigIcon == null) {
         attributeBigIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ipl_sch_att.gif"));
      } 
      return attributeBigIcon;
   }

   /**
    * Inherited attribute icon, from a separate file.
    */
   static ImageIcon getAttributeInheritedIcon() { 
      if(attributeInheritedIcon == null) {
         attributeInheritedIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itr_sch_att_i.gif"));
      } 
      return attributeInheritedIcon;
   }

   /**
    * Small relationship icon. The relationship set adds one-way forms to the plain, large and
    * inherited ones.
    */
   static ImageIcon getRelationshipIcon() { 
      if(relationshipIcon == null) {
         relationshipIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itr_sch_rel.gif"));
      } 
      return relationshipIcon;
   }
   
   /**
    * Large relationship icon, from a separate file.
    */
   static ImageIcon getRelationshipBigIcon() { 
      if(relationshipBigIcon == null) {
         relationshipBigIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ipl_sch_rel.gif"));
      } 
      return relationshipBigIcon;
   }

   /**
    * Inherited relationship icon, from a separate file.
    */
   static ImageIcon getRelationshipInheritedIcon() { 
      if(relationshipInheritedIcon == null) {
         relationshipInheritedIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itr_sch_rel_i.gif"));
      } 
      return relationshipInheritedIcon;
   }  

   /**
    * One-way relationship icon, from a separate file.
    */
   static ImageIcon getRelationshipOneWayIcon() { 
      if(relationshipOneWayIcon == null) {
         relationshipOneWayIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itr_sch_rel_1w.gif"));
      } 
      return relationshipOneWayIcon;
   }

   /**
    * One-way relationship icon that is also inherited, the last relationship variant.
    */
   static ImageIcon getRelationshipOneWayInheritedIcon() { 
      if(relationshipOneWayInheritedIcon == null) {
         relationshipOneWayInheritedIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itr_sch_rel_1w_i.gif"));
      } 
      return relationshipOneWayInheritedIcon;
   }

   /**
    * Audio type icon, one of three media type icons alongside image and video.
    */
   static ImageIcon getAudioIcon() {      
      if(audioIcon == null) {
         audioIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itb_type_audio.gif"));
      } 
      return audioIcon;      
   }

   /**
    * Icon for the image media type, cached like the audio and video icons.
    */
   static ImageIcon getImageIcon() {      
      if(imageIcon == null) {
         imageIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itb_type_image.gif"));
      } 
      return imageIcon;      
   }
   
   /**
    * Video type icon, loaded on first request.
    */
   static ImageIcon getVideoIcon() {      
      if(videoIcon == null) {
         videoIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itb_type_video.gif"));
      } 
      return videoIcon;      
   }

   /**
    * Same file as getFmDiskIcon, but each getter keeps its own ImageIcon.
    */
   static ImageIcon getDiskIcon() {      
      if(diskIcon == null) {
         diskIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itb_disk.gif"));
      } 
      return diskIcon;            
   }
   
   /**
    * Process icon, loaded on first request.
    */
   static ImageIcon getProcIcon() {      
      if(procIcon == null) {
         procIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itb_process.gif"));
      } 
      return procIcon;            
   }
   
   /**
    * Denied icon, paired with getAuthorizedIcon; each comes from its own file.
    */
   static ImageIcon getDeniedIcon() {      
      if(deniedIcon == null) {
         deniedIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itb_denied.gif"));
      } 
      return deniedIcon;      
   }
   
   /**
    * Authorized icon, cached apart from the denied one.
    */
   static ImageIcon getAuthorizedIcon() {      
      if(authorizedIcon == null) {
         authorizedIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itb_authorized.gif"));
      } 
      return authorizedIcon;      
   }
   
   /**
    * Data manager icon, loaded on first request.
    */
   static ImageIcon getDataMgrIcon() { 
      if(dataMgrIcon == null) {
         dataMgrIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itr_data.gif"));
      } 
      return dataMgrIcon;      
   }
   
   /**
    * Security icon, loaded on first request.
    */
   static ImageIcon getSecurityIcon() { 
      if(securityIcon == null) {
         securityIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itr_security.gif"));
      } 
      return securityIcon;      
   }
   
   /**
    * Management icon, loaded on first request.
    */
   static ImageIcon getManagementIcon() { 
      if(managementIcon == null) {
         managementIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itr_dba.gif"));
      } 
      return managementIcon;            
   }
   
   /**
    * Plain silo icon. The four silo getters cover each combination of the mirrored and admin
    * markers, one file each.
    */
   static ImageIcon getSiloIcon() {      
      if(siloIcon == null) {
         siloIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itb_db_silo.gif"));
      } 
      return siloIcon;      
   }
   
   /**
    * Mirrored silo icon, from its own file.
    */
   static ImageIcon getSiloMirroredIcon() {      
      if(siloMirroredIcon == null) {
         siloMirroredIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itb_db_silo_m.gif"));
      } 
      return siloMirroredIcon;      
   }
   
   /**
    * Admin silo icon, from its own file.
    */
   static ImageIcon getSiloAdminIcon() {      
      if(siloAdminIcon == null) {
         siloAdminIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itb_db_silo_a.gif"));
      } 
      return siloAdminIcon;      
   }
   
   /**
    * Silo icon that is both mirrored and admin, the fourth combination.
    */
   static ImageIcon getSiloMirroredAdminIcon() {      
      if(siloMirroredAdminIcon == null) {
         siloMirroredAdminIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itb_db_silo_m_a.gif"));
      } 
      return siloMirroredAdminIcon;      
   }
   
   /**
    * Loads the same file as getMethodIcon into its own field, so functions and methods look alike
    * but are distinct objects.
    */
   static ImageIcon getFunctionIcon() {      
      if(functionIcon == null) {
         functionIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itr_sch_mth.gif"));
      } 
      return functionIcon;      
   }
   
   /**
    * The index is used directly, with no wrap-around as in getTimerIcons. Values 0, 1 and 2 give
    * the three files in the order they are filled, and any other value, such as 3 or -1, throws
    * ArrayIndexOutOfBoundsException after all three files have been loaded.
    */
   static ImageIcon getPrivIcon(int p) {
      if(privIcon == null) {
         privIcon = new ImageIcon[3];
         privIcon[0] = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itb_priv_ro.gif"));
         privIcon[1] = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itb_priv_rw.gif"));
         privIcon[2] = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itb_priv_adm.gif"));
      }
      // Example: p = 1 returns the second file, the rw one, and p = 2 the adm one.
      return privIcon[p];
   }
   
   /**
    * Time icon, loaded on first request.
    */
   static ImageIcon getTimeIcon() {      
      if(timeIcon == null) {
         timeIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itb_ltime.gif"));
      } 
      return timeIcon;
   }

   /**
    * Backup file type icon, loaded on first request.
    */
   static ImageIcon getBkpFileIcon() {      
      if(bkpFileIcon == null) {
         bkpFileIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ifm_type_bkp.gif"));
      } 
      return bkpFileIcon;
   }
   
   /**
    * Date icon, loaded on first request.
    */
   static ImageIcon getDateIcon() {      
      if(dateIcon == null) {
         dateIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itb_date.gif"));
      } 
      return dateIcon;
   }
   
   /**
    * Same file as getFmFloppyIcon, but cached in its own field.
    */
   static ImageIcon getBkpSetIcon() {      
      if(bkpSetIcon == null) {
         bkpSetIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itb_backup_set.gif"));
      } 
      return bkpSetIcon;
   }
   
   /**
    * Selection type icon, loaded on first request.
    */
   static ImageIcon getSelectionIcon() {      
      if(selectionIcon == null) {
         selectionIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itb_type_selection.gif"));
      } 
      return selectionIcon;
   }
   
   /**
    * List element icon, loaded on first request.
    */
   static ImageIcon getListElementIcon() {
      if(listElementIcon == null) {
         listElementIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itb_type_list.gif"));
      }
      return listElementIcon;
   }
   
   /**
    * Grid result icon. The grid, object table, table, file and text result getters each load their
    * own file.
    */
   static ImageIcon getResultGridIcon() {
      if(resultGridIcon == null) {
         resultGridIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ibt_sql_result_grid.gif"));
      }
      return resultGridIcon;
   }
   
   /**
    * Result grid icon for the object table form.
    */
   static ImageIcon getResultGridObjectTableIcon() {
      if(resultGridObjectTableIcon == null) {
         resultGridObjectTableIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ibt_sql_result_grid_object_table.gif"));
      }
      return resultGridObjectTableIcon;
   }
   
   /**
    * Result grid icon for the table form.
    */
   static ImageIcon getResultGridTableIcon() {
      if(resultGridTableIcon == null) {
         resultGridTableIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ibt_sql_result_grid_table.gif"));
      }
      return resultGridTableIcon;
   }
   
   /**
    * Icon for results sent to a file.
    */
   static ImageIcon getResultFileIcon() {
      if(resultFileIcon == null) {
         resultFileIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ibt_sql_result_file.gif"));
      }
      return resultFileIcon;
   }
   
   /**
    * Icon for results shown as text.
    */
   static ImageIcon getResultTextIcon() {
      if(resultTextIcon == null) {
         resultTextIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ibt_sql_result_text.gif"));
      }
      return resultTextIcon;
   }
   
   /**
    * Details view icon for the file manager, paired with the list view icon.
    */
   static ImageIcon getFmDetailsIcon() { 
      if(fmDetailsIcon == null) {
         fmDetailsIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ifm_fv_detail.gif"));
      } 
      return fmDetailsIcon;
   }   

   /**
    * List view icon for the file manager.
    */
   static ImageIcon getFmListIcon() { 
      if(fmListIcon == null) {
         fmListIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ifm_fv_list.gif"));
      } 
      return fmListIcon;         
   }
   
   /**
    * New folder icon for the file manager.
    */
   static ImageIcon getFmNewFolderIcon() { 
      if(fmNewFolderIcon == null) {
         fmNewFolderIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ifm_fv_folder_new.gif"));
      } 
      return fmNewFolderIcon;         
   }

   /**
    * Up-folder icon for the file manager.
    */
   static ImageIcon getFmUpFolderIcon() { 
      if(fmUpFolderIcon == null) {
         fmUpFolderIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ifm_fv_folder_up.gif"));
      } 
      return fmUpFolderIcon;         
   }
   
   /**
    * Home folder icon for the file manager.
    */
   static ImageIcon getFmHomeIcon() { 
      if(fmHomeIcon == null) {
         fmHomeIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ifm_fv_home.gif"));
      } 
      return fmHomeIcon;         
   }
   
   /**
    * Reads the alive host file rather than a file of its own, and keeps its own copy apart from
    * getHostAliveIcon.
    */
   static ImageIcon getFmHostIcon() {      
      if(fmHostIcon == null) {
         fmHostIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itr_host_up.gif"));   
      } 
      return fmHostIcon;
   }
   
   /**
    * Folder icon for the file manager, loaded on first request.
    */
   static ImageIcon getFmFolderIcon() {      
      if(fmFolderIcon == null) {
         fmFolderIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/ifm_fv_folder.gif"));   
      } 
      return fmFolderIcon;
   }
   
   /**
    * Reads the backup set file shared with getBkpSetIcon, in a separate cached instance.
    */
   static ImageIcon getFmFloppyIcon() {      
      if(fmFloppyIcon == null) {
         fmFloppyIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itb_backup_set.gif"));   
      } 
      return fmFloppyIcon;
   }
   
   /**
    * Reads the disk file shared with getDiskIcon, in a separate cached instance.
    */
   static ImageIcon getFmDiskIcon() {      
      if(fmDiskIcon == null) {
         fmDiskIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itb_disk.gif"));   
      } 
      return fmDiskIcon;
   }
   
   static ImageIcon getNodeCollapsedIcon() { 
      if(nodeCollapsedIcon == null) {
         nodeCollapsedIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itr_node_op.gif"));
      } 
      return nodeCollapsedIcon;   
   }

   static ImageIcon getNodeExpandedIcon() { 
      if(nodeExpandedIcon == null) {
         nodeExpandedIcon = new ImageIcon(EMUiResources.class.getResource(
            "/com/ralrafen/dba/gui/icons/itr_node_cl.gif"));
      } 
      return nodeExpandedIcon;         
   }
      
   /**
    * Gives a window both frame sizes at once, so the platform can pick a size instead of scaling a
    * single image. Both images come from the shared caches, so every window gets the same Image
    * objects and each file is loaded at most once. A null window throws NullPointerException at
    * the last step, after the images have already been loaded.
    */
   static void setIconImages(final Window window) {
      // A new list on each call, handed over whole to the window.
      List<Image> images = new ArrayList<Image>();
      // The 16 px image goes first and the 32 px second; these two getters also load the frame
      // icons if nothing has requested them yet.
      images.add(getFrame16Image());
      images.add(getFrame32Image());
      window.setIconImages(images);
   }
}
