/*
 * Runs SQL text typed by a user against a database reached through DBManager, and keeps the
 * outcome of the most recent run in fields that the getters read back. executeQuery is
 * self-contained: it opens a version-access context, copies every row into a QueryResultSet and
 * releases the context. execute and parse share one kept connection, sqlActiveConnection, which is
 * released after each call unless isSqlInputInUse asks to keep it or execute leaves rows still to
 * be fetched. QueryResultSet holds rows in pages and can fetch further pages from the still-open
 * cursor on demand. QueryDescriptorManager caches per-class lists of property paths built by
 * getAllClassProperties, and the static format methods turn result codes and return values into
 * message text.
 */
package com.ralrafen.dba.gui;

import com.ralrafen.MtDatabase;
import com.ralrafen.MtException;
import com.ralrafen.reflect.MtAttribute;
import com.ralrafen.reflect.MtClass;
import com.ralrafen.reflect.MtObject;
import com.ralrafen.reflect.MtRelationship;
import com.ralrafen.reflect.MtType;
import com.ralrafen.sql.MtCallableStatement;
import com.ralrafen.sql.MtConnection;
import com.ralrafen.sql.MtResultSet;
import com.ralrafen.sql.MtResultSetMetaData;
import com.ralrafen.sql.MtSQLValue;
import com.ralrafen.sql.MtStatement;

import java.sql.CallableStatement;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * One instance keeps the state of a single in-flight statement: execute and parse both read and
 * overwrite the same connection and result fields, so a second call replaces what the getters
 * report for the first.
 */
final class SQLQueryExecutor {
    private DBManager dbManager = null;
    /**
     * Connection reused by execute and parse while it is non-null. It is set back to null each
     * time the context is released, so the next call asks DBManager for a new one.
     */
    private MtDatabase sqlActiveConnection;
    /**
     * Copied from the connection each time one is used, and zeroed on release; cancelRunningQuery
     * passes it to DBManager to stop the connection that is running.
     */
    private int sqlActiveConnectionId;
    private QueryDescriptorManager queryDscMgr;

    // Result Return by execute method for execute or executeQuery
    private QueryResultSet resultSetForSQL = null;
    /**
     * Filled from statement info after a run; execute tries info code 2 first and falls back to
     * code 17 when that is null.
     */
    private String classResultSetForSQL = null;
    /**
     * Set by execute when the result is to be shown as a collection of objects, either a single
     * column of type code 1 or an expanded method return value.
     */
    private boolean isObjectCollectionForSQL = false;
    /**
     * Server-side totals for the last result; formatReturnValueToRows also overwrites both with
     * the number of rows it builds.
     */
    private long resultTotalCountForSQL = 0;
    private long resultQualifiedCountForSQL = 0;
    private long updateCountForSQL = 0;
    /**
     * Statement result code; formatQueryExecutionResult turns the same codes into messages, for
     * example 18 into "One method executed.".
     */
    private int resultTypeForSQL = 0;
    /**
     * One-shot slot written by setParamValues and emptied by getParamValue.
     */
    private Object paramsValueForSQL = null;
    private int errorLineForSQL = 0;
    private int errorPositionForSQL = 0;
    /**
     * Error details filled only when execute catches an SQLException; 20 is also forced into
     * resultTypeForSQL when a method name is found here.
     */
    private String stmtMethodForSQL = null;
    private String stmtExecErrorStackForSQL = null;

    /**
     * Durations in milliseconds measured with System.currentTimeMillis; compile time is always
     * left at 0 by execute.
     */
    private long timingCompilForSQL = 0;
    private long timingExecForSQL = 0;
    private long timingProjForSQL = 0;

    /**
     * Starts with no connection and the same empty result state that resetResultContextForSQL
     * restores; the descriptor manager is an inner class and so is bound to this instance.
     */
    public SQLQueryExecutor(DBManager dbManager) {
        this.dbManager = dbManager;
        queryDscMgr = new QueryDescriptorManager();
        sqlActiveConnection = null;
        sqlActiveConnectionId = 0;
        
        resultSetForSQL = null;
        classResultSetForSQL = null;
        isObjectCollectionForSQL = false;
        resultTotalCountForSQL = 0;
        resultQualifiedCountForSQL = 0;
        updateCountForSQL = 0;
        resultTypeForSQL = 0;
        paramsValueForSQL = null;
        errorLineForSQL = 0;
        errorPositionForSQL = 0;
        stmtMethodForSQL = null;
        stmtExecErrorStackForSQL = null;

        timingCompilForSQL = 0;
        timingExecForSQL = 0;
        timingProjForSQL = 0;
    }

    public QueryDescriptorManager getQDM() {
        return queryDscMgr;
    }

    /**
     * Fills the three parallel column arrays of rset, indexed from 0, from metadata columns
     * numbered from 1. colTypes chooses a Java class for display: standard JDBC types map
     * directly, with TINYINT and SMALLINT widened to Integer and FLOAT treated as Double. Any
     * other type is looked up by the driver's own type code, which needs rset_md to be an
     * MtResultSetMetaData, otherwise the cast throws ClassCastException.
     */
    private void insertColumnDsc(QueryResultSet rset, ResultSetMetaData rset_md, int colCnt) throws SQLException {
        String[] colNames = new String[colCnt];

        for (int i = 0; i < colCnt; i++) {
            colNames[i] = rset_md.getColumnName(i + 1);
        }

        rset.colNames = colNames;

        Class<?>[] colTypes = new Class<?>[colCnt];
        for (int i = 0; i < colCnt; i++) {
            // Example: a SMALLINT column gets Integer.class, while a column whose JDBC type is not
            // listed and whose driver code is 6 gets ImageType.class; unmatched codes end as
            // Object.class.
            switch (rset_md.getColumnType(i + 1)) {
            case Types.VARCHAR:
            case Types.LONGVARCHAR:
                colTypes[i] = String.class;
                break;
            case Types.DATE:
                colTypes[i] = Date.class;
                break;
            case Types.INTEGER:
            case Types.TINYINT:
            case Types.SMALLINT:
                colTypes[i] = Integer.class;
                break;
            case Types.BIGINT:
                colTypes[i] = Long.class;
                break;
            case Types.DOUBLE:
            case Types.FLOAT:
                colTypes[i] = Double.class;
                break;
            case Types.CHAR:
                colTypes[i] = Character.class;
                break;
            case Types.BIT:
                colTypes[i] = Boolean.class;
                break;
            default:
                // Media and blob columns are recognized by their Matisse type
                switch (((MtResultSetMetaData) rset_md).getColumnMtType(i + 1)) {
                case 39:
                    colTypes[i] = BlobType.class;
                    break;
                case 6:
                    colTypes[i] = ImageType.class;
                    break;
                case 7:
                    colTypes[i] = VideoType.class;
                    break;
                case 5:
                    colTypes[i] = AudioType.class;
                    break;
                default:
                    colTypes[i] = Object.class;
                    break;
                }
            }
        }
        rset.colTypes = colTypes;

        // The raw driver type code is kept for every column, including those already mapped from
        // their JDBC type, so later code can tell apart columns that share a Java class.
        int[] colMtTypes = new int[colCnt];
        for (int i = 0; i < colCnt; i++) {
            colMtTypes[i] = ((MtResultSetMetaData) rset_md).getColumnMtType(i + 1);
        }
        rset.colMtTypes = colMtTypes;
    }

    /**
     * Runs a read-only query against a given snapshot and namespace and returns every row already
     * loaded; nothing stays open afterwards. It uses its own database context rather than
     * sqlActiveConnection, but it does overwrite classResultSetForSQL and the two count fields
     * that the getters of this class report. Column descriptors are added only when addColumnsDsc
     * is true, otherwise colNames, colTypes and colMtTypes stay null.
     */
    public QueryResultSet executeQuery(String query, String snapshot, String namespace, boolean addColumnsDsc) throws SQLException {
        MtDatabase database = null;
        Statement stmt = null;
        QueryResultSet results = null;

        try {
            // If opening the context or creating the statement fails, the context is cleared
            // before rethrowing so the DBManager does not keep a half-set context; database may
            // still be null at that point.
            database = dbManager.setDatabaseContext(DBManager.DBContextMode.VERSION, snapshot, namespace);
            stmt = database.createStatement();
        } catch (MtException e) {
            dbManager.clearDatabaseContext(database);
            throw e;
        } catch (SQLException e) {
            dbManager.clearDatabaseContext(database);
            throw e;
        }

        try {
            MtResultSet rset = (MtResultSet) stmt.executeQuery(query);
            // Statement info code 2 is read right after execution and stored as the result class.
            this.classResultSetForSQL = ((MtStatement) stmt).getStmtInfo(2);

            // Read the result set
            ResultSetMetaData rset_md = null;
            rset_md = rset.getMetaData();
            int colCnt = rset_md.getColumnCount();

            // Fetch result
            int rsetRowCnt = 0;

            MtSQLValue row[] = null;

            // Fetch all results
            resultTotalCountForSQL = rset.getTotalNumObjects();
            // The two counts come from the server before any row is read and are narrowed to int
            // to size the page table; more rows than the total still fit because addRow appends
            // pages.
            resultQualifiedCountForSQL = rset.getTotalNumQualified();

            // Read the result set
            results = new QueryResultSet((int) resultTotalCountForSQL, (int) resultQualifiedCountForSQL);

            // With addColumnsDsc false, the column arrays of the result are left null.
            if (addColumnsDsc == true) {
                insertColumnDsc(results, rset_md, colCnt);
            }

            // Unlike execute, every row is read here in one pass, with no lazy paging.
            while (rset.next() == true) {
                row = new MtSQLValue[colCnt];

                for (int i = 0; i < colCnt; i++) {
                    row[i] = rset.getSQLValue(i + 1);
                }

                // The counter is incremented before use so it is a 1-based row number;
                // getRowPagesOffset turns it into a 1-based page, for example row 100 goes to page
                // 1 and row 101 to page 2 with 100 rows per page.
                rsetRowCnt++;
                results.addRow(results.getRowPagesOffset(rsetRowCnt), row);
            }
            rset.close();

        } catch (SQLException e) {
            throw e;
        } finally {
            // Runs whether or not the query failed: the statement is closed, version access ended
            // and the context cleared, and any error during this cleanup is dropped so it cannot
            // hide the original exception.
            try {
                stmt.close();

                database.endVersionAccess();
                dbManager.clearDatabaseContext(database);

            } catch (Exception ignoreException) {
            }
        }
        return results;
    }

    /**
     * Called at the start of execute so that no getter reports values left from the previous
     * statement once a new one begins.
     */
    private void resetResultContextForSQL() {
        this.resultSetForSQL = null;
        this.classResultSetForSQL = null;
        this.isObjectCollectionForSQL = false;
        this.resultTotalCountForSQL = 0;
        this.resultQualifiedCountForSQL = 0;
        this.updateCountForSQL = 0;
        this.resultTypeForSQL = 0;
        this.paramsValueForSQL = null;
        this.errorLineForSQL = 0;
        this.errorPositionForSQL = 0;
        this.stmtMethodForSQL = null;
        this.stmtExecErrorStackForSQL = null;

        this.timingCompilForSQL = 0;
        this.timingExecForSQL = 0;
        this.timingProjForSQL = 0;
    }

    /**
     * Null unless the last execute built a result set in this class; it stays null when
     * isSqlInputInUse was true.
     */
    public QueryResultSet getQueryResultSet() {
        return this.resultSetForSQL;
    }

    /**
     * Update count reported by the driver for the last non-query statement; 0 after a query.
     */
    public long getUpdateCount() {
        return updateCountForSQL;
    }

    /**
     * Server total of the last result, or the number of rows built from a method return value.
     */
    public long getRowCount() {
        return this.resultTotalCountForSQL;
    }

    public long getQualifiedRowCount() {
        return this.resultQualifiedCountForSQL;
    }

    /**
     * Result code of the last execute; the codes are the ones formatQueryExecutionResult turns
     * into text.
     */
    public int getResultType() {
        return this.resultTypeForSQL;
    }

    /**
     * Set from statement info code 7 when execute or parse fails, and 0 otherwise.
     */
    public int getErrorPosition() {
        return this.errorPositionForSQL;
    }

    /**
     * Always 0 after execute, which measures execution and projection but not compilation.
     */
    public long getCompilationTiming() {
        return this.timingCompilForSQL;
    }

    /**
     * Milliseconds spent inside stmt.execute().
     */
    public long getExecutionTiming() {
        return this.timingExecForSQL;
    }

    /**
     * Milliseconds spent reading the result after execution, including the first preload of rows.
     */
    public long getProjectionTiming() {
        return this.timingProjForSQL;
    }

    public String getStmtMethod() {
        return this.stmtMethodForSQL;
    }

    /**
     * Filled from statement info code 9 only after a failed execute.
     */
    public String getStmtMethodExecutionStackTrace() {
        return this.stmtExecErrorStackForSQL;
    }

    /**
     * True only when the last execute decided the result is an object collection.
     */
    public boolean isObjectCollectionResultSet() {
        return this.isObjectCollectionForSQL;
    }

    public String getClassResultSet() {
        return this.classResultSetForSQL;
    }

    /**
     * Lets a caller replace the result class that execute recorded.
     */
    public void setClassResultSet(String classResultSetForSQL) {
        this.classResultSetForSQL = classResultSetForSQL;
    }

    /**
     * Reads and clears the stored return value, so a second call returns null until setParamValues
     * runs again.
     */
    public Object getParamValue(int position) {
        Object value = this.paramsValueForSQL;
        this.paramsValueForSQL = null;
        return value;
    }

    /**
     * Stores a method return value in a printable form. A single MtObject becomes "0x" plus its
     * toString() followed by its class name in brackets. An array is converted element by element
     * only when its first element is an MtObject; later elements that are not MtObjects leave null
     * entries in the String array. Empty arrays and every other value are stored unchanged.
     */
    protected void setParamValues(Object paramValue) throws Exception {
        if (MtObject.class.isInstance(paramValue)) {
            StringBuilder value = new StringBuilder();
            value.append("0x" + paramValue.toString());
            value.append("[" + ((MtObject) paramValue).getMtClass().getMtName() + "]");
            this.paramsValueForSQL = value.toString();

        } else if (Object[].class.isInstance(paramValue)) {
            Object[] arrayOfObj = (Object[]) paramValue;
            if (arrayOfObj.length > 0) {
                Object val = arrayOfObj[0];
                if (MtObject.class.isInstance(val)) {
                    String[] newValues = new String[arrayOfObj.length];
                    StringBuilder value = new StringBuilder();
                    value.append("0x" + val.toString());
                    value.append("[" + ((MtObject) val).getMtClass().getMtName().toString() + "]");
                    newValues[0] = value.toString();

                    // Starts at 1 because element 0 was converted above.
                    for (int i = 1; i < arrayOfObj.length; i++) {

                        val = arrayOfObj[i];
                        if (MtObject.class.isInstance(val)) {
                            value = new StringBuilder();
                            value.append("0x" + val.toString());
                            value.append("[" + ((MtObject) val).getMtClass().getMtName().toString() + "]");
                            newValues[i] = value.toString();
                        }
                    }
                    this.paramsValueForSQL = newValues;

                } else {
                    this.paramsValueForSQL = paramValue;
                }
            } else {
                this.paramsValueForSQL = paramValue;
            }
        } else {
            this.paramsValueForSQL = paramValue;
        }
    }

    /**
     * Turns a method return value into single-column rows of rset and sets both count fields to
     * the number of rows added. Object arrays and the six primitive array types give one row per
     * element; anything else, including null, gives one row. An empty array still produces a
     * single row holding null, so the result never has zero rows. Example: int[]{4, 5, 6} adds
     * three rows on page 1 and both counts become 3.
     */
    void formatReturnValueToRows(QueryResultSet rset, Object returnValue, int type_mt) {
        // Convert returnValue to SQLValue and add Row(s) to Query Result Set
        int nbRows = 0;
        // The SQL type code is derived from the driver type through MtType.basicType, except that
        // type code 2 is sent as 1.
        int sqlType = MtType.basicType(type_mt);

        if (type_mt == 2) {
            sqlType = 1;
        }

        // Cleared first so the count reflects only the rows built here.
        resultTotalCountForSQL = 0;

        // First check if a list/a set has been returned.
        if (Object[].class.isInstance(returnValue) == true) {
            // Return Value is a list/a set
            Object[] arrayOfType = (Object[]) returnValue;
            // Rows are numbered from 1 as they are added; once past the pages that rset was
            // created with, addRow appends new pages, so 250 elements fill pages 1 to 3.
            if (arrayOfType.length > 0) {
                for (int i = 0; i < arrayOfType.length; i++) {
                    // Convert this list/set item
                    MtSQLValue[] row = new MtSQLValue[1];
                    row[0] = new MtSQLValue(type_mt, sqlType, arrayOfType[i], true);

                    nbRows++;
                    rset.addRow(rset.getRowPagesOffset(nbRows), row);

                }
            } else {
                // An empty list is shown as one row with a null value rather than no rows.
                MtSQLValue[] row = new MtSQLValue[1];
                row[0] = new MtSQLValue(type_mt, sqlType, null, true);
                nbRows++;
                rset.addRow(rset.getRowPagesOffset(nbRows), row);
            }
        } else if (short[].class.isInstance(returnValue) == true) {
            // Primitive arrays do not go through basicType: each array kind uses its own fixed
            // pair of driver and SQL type codes, and each element is boxed into its row.
            short[] arrayOfType = (short[]) returnValue;
            if (arrayOfType.length > 0) {
                for (int i = 0; i < arrayOfType.length; i++) {
                    // Convert this list/set item
                    MtSQLValue[] row = new MtSQLValue[1];
                    row[0] = new MtSQLValue(43, 42, arrayOfType[i], true);

                    nbRows++;
                    rset.addRow(rset.getRowPagesOffset(nbRows), row);

                }
            } else {
                MtSQLValue[] row = new MtSQLValue[1];
                row[0] = new MtSQLValue(43, 42, null, true);
                nbRows++;
                rset.addRow(rset.getRowPagesOffset(nbRows), row);
            }
        } else if (int[].class.isInstance(returnValue) == true) {
            int[] arrayOfType = (int[]) returnValue;
            if (arrayOfType.length > 0) {
                for (int i = 0; i < arrayOfType.length; i++) {
                    // Convert this list/set item
                    MtSQLValue[] row = new MtSQLValue[1];
                    row[0] = new MtSQLValue(47, 46, arrayOfType[i], true);

                    nbRows++;
                    rset.addRow(rset.getRowPagesOffset(nbRows), row);

                }
            } else {
                MtSQLValue[] row = new MtSQLValue[1];
                row[0] = new MtSQLValue(47, 46, null, true);
                nbRows++;
                rset.addRow(rset.getRowPagesOffset(nbRows), row);
            }
        } else if (long[].class.isInstance(returnValue) == true) {
            long[] arrayOfType = (long[]) returnValue;
            if (arrayOfType.length > 0) {
                for (int i = 0; i < arrayOfType.length; i++) {
                    // Convert this list/set item
                    MtSQLValue[] row = new MtSQLValue[1];
                    row[0] = new MtSQLValue(51, 50, arrayOfType[i], true);

                    nbRows++;
                    rset.addRow(rset.getRowPagesOffset(nbRows), row);

                }
            } else {
                MtSQLValue[] row = new MtSQLValue[1];
                row[0] = new MtSQLValue(51, 50, null, true);
                nbRows++;
                rset.addRow(rset.getRowPagesOffset(nbRows), row);
            }
        } else if (float[].class.isInstance(returnValue) == true) {
            float[] arrayOfType = (float[]) returnValue;
            if (arrayOfType.length > 0) {
                for (int i = 0; i < arrayOfType.length; i++) {
                    // Convert this list/set item
                    MtSQLValue[] row = new MtSQLValue[1];
                    row[0] = new MtSQLValue(23, 22, arrayOfType[i], true);

                    nbRows++;
                    rset.addRow(rset.getRowPagesOffset(nbRows), row);

                }
            } else {
                MtSQLValue[] row = new MtSQLValue[1];
                row[0] = new MtSQLValue(23, 22, null, true);
                nbRows++;
                rset.addRow(rset.getRowPagesOffset(nbRows), row);
            }
        } else if (double[].class.isInstance(returnValue) == true) {
            double[] arrayOfType = (double[]) returnValue;
            if (arrayOfType.length > 0) {
                for (int i = 0; i < arrayOfType.length; i++) {
                    // Convert this list/set item
                    MtSQLValue[] row = new MtSQLValue[1];
                    row[0] = new MtSQLValue(19, 18, arrayOfType[i], true);

                    nbRows++;
                    rset.addRow(rset.getRowPagesOffset(nbRows), row);

                }
            } else {
                MtSQLValue[] row = new MtSQLValue[1];
                row[0] = new MtSQLValue(19, 18, null, true);
                nbRows++;
                rset.addRow(rset.getRowPagesOffset(nbRows), row);
            }
        } else if (boolean[].class.isInstance(returnValue) == true) {
            boolean[] arrayOfType = (boolean[]) returnValue;
            if (arrayOfType.length > 0) {
                for (int i = 0; i < arrayOfType.length; i++) {
                    // Convert this list/set item
                    MtSQLValue[] row = new MtSQLValue[1];
                    row[0] = new MtSQLValue(11, 10, arrayOfType[i], true);

                    nbRows++;
                    rset.addRow(rset.getRowPagesOffset(nbRows), row);

                }
            } else {
                MtSQLValue[] row = new MtSQLValue[1];
                row[0] = new MtSQLValue(11, 10, null, true);
                nbRows++;
                rset.addRow(rset.getRowPagesOffset(nbRows), row);
            }
        } else {
            // Return Value is a single value
            MtSQLValue[] row = new MtSQLValue[1];
            // A single value, or null, is wrapped with the caller's type code and the derived SQL
            // type.
            row[0] = new MtSQLValue(type_mt, sqlType, returnValue, true);

            nbRows++;
            rset.addRow(rset.getRowPagesOffset(nbRows), row);
        }
        // Both totals equal the rows built, so a later getTotalRowCount on a set created with
        // counts (1, 0) still reports the real number via totalExpectedRowsCount.
        resultTotalCountForSQL = nbRows;
        resultQualifiedCountForSQL = nbRows;
    }

    /**
     * Describes a one-column result and fills it from returnValue; colType serves both as the
     * column type code and as the type used to wrap each value.
     */
    void buildSingleColumnResultSet(QueryResultSet rset, String colName, Class<?> colClass, int colType, Object returnValue) {
        rset.colNames = new String[] { colName };
        rset.colTypes = new Class<?>[] { colClass };
        rset.colMtTypes = new int[] { colType };

        // Add rows to the Query Result Set
        formatReturnValueToRows(rset, returnValue, colType);
    }

    /**
     * Asks DBManager to stop the connection whose id was recorded by the last execute or parse.
     */
    public void cancelRunningQuery() throws Exception {
        dbManager.killActiveConnection(sqlActiveConnectionId);
    }

    /**
     * Runs one statement on the kept connection and returns true when the caller should show a
     * result set rather than only a message. Setup uses sqlActiveConnection, creating it if
     * needed; a setup failure releases it and rethrows. After execution the outcome is one of: a
     * query result read by loadSubset, an update count, or a method return value shown as a
     * one-column result or fetched as an object selection. The finally block commits, or rolls
     * back after an error, and releases the connection unless isSqlInputInUse is true or rows are
     * still left to fetch lazily.
     */
    public boolean execute(String sqlStmt, String snapshot, String namespace, boolean isNamespaceChanged, boolean isSqlInputInUse, boolean expandReturnValue) throws Exception {
        CallableStatement stmt = null;
        ResultSet rset = null;
        boolean query = false;
        boolean transact_complete = true;
        boolean rolled_back = false;

        // Reset current Result Descriptors
        resetResultContextForSQL();

        // Default snaphost is crrent
        String namedSnapshot = DBManager.formatSnapshotName(snapshot);

        // A connection kept from an earlier call with isSqlInputInUse true is reused here, so its
        // open transaction or version access carries over.
        try {
            // Create the new database connection
            if (sqlActiveConnection == null) {
                // Set context
                sqlActiveConnection = dbManager.setDatabaseContext();
            }
            // Recorded before anything else can fail so cancelRunningQuery can reach this
            // connection while the statement runs.
            sqlActiveConnectionId = sqlActiveConnection.getConnectionId();

            // Create a separated MtConnection from DBContext
            MtConnection conn = new MtConnection(sqlActiveConnection, false);
            // Auto-commit is turned off so that the finally block alone decides between commit and
            // rollback.
            if (conn.getAutoCommit() == true) {
                conn.setAutoCommit(false);
            }

            // Read-only follows the connection's option 2 being 1; a named snapshot below forces
            // read-only whatever this gives.
            boolean isReadonly = sqlActiveConnection.getOption(2) == 1;
            conn.setReadOnly(isReadonly);

            // A null name from formatSnapshotName means the current data is used and no version
            // access is started.
            if (namedSnapshot != null) {
                conn.setSnapshot(namedSnapshot);
                conn.setReadOnly(true);

                // Version access is only started when neither a transaction nor a version access
                // is open, since a reused connection may already be in one.
                if ((!sqlActiveConnection.isTransactionInProgress()) && (!sqlActiveConnection.isVersionAccessInProgress())) {
                    sqlActiveConnection.startVersionAccess(namedSnapshot);
                }
            }

            // The namespace is only sent when the caller says it changed, so a reused connection
            // keeps the one set earlier.
            if (isNamespaceChanged == true) {
                sqlActiveConnection.setSqlCurrentNamespace(namespace);
            }

            // A callable statement is used so that a method call's return value can be read from
            // parameter 0 later.
            stmt = conn.prepareCall(sqlStmt);
            // With escape processing off, JDBC escape syntax in the text is not rewritten by the
            // driver and the statement reaches the server as typed.
            stmt.setEscapeProcessing(false);

        } catch (MtException e) {
            // On a setup failure the context is released and both connection fields cleared, so
            // the next call starts from a new connection.
            dbManager.clearDatabaseContext(sqlActiveConnection);
            sqlActiveConnection = null;
            sqlActiveConnectionId = 0;

            throw e;
        } catch (SQLException e) {
            dbManager.clearDatabaseContext(sqlActiveConnection);
            sqlActiveConnection = null;
            sqlActiveConnectionId = 0;

            throw e;
        }

        // From here on any SQLException is handled by the catch below, and the finally block
        // always runs the release logic.
        try {
            // Reset here as well, because the branches below set it only in some cases.
            isObjectCollectionForSQL = false;

            long ts1 = System.currentTimeMillis();
            query = stmt.execute();
            long ts2 = System.currentTimeMillis();
            timingExecForSQL = ts2 - ts1;
            // No separate compile step is timed, so the compile figure is always 0.
            timingCompilForSQL = 0;

            ts1 = System.currentTimeMillis();
            // query is true when the statement produced a result set; it is also forced to true
            // further down for method calls so that their return value appears as a result set.
            if (query) {
                rset = stmt.getResultSet();
                resultTypeForSQL = ((MtStatement) stmt).getResultType();
                classResultSetForSQL = ((MtStatement) stmt).getStmtInfo(2);
                // When info code 2 gives no class, info code 17 is used instead.
                if (classResultSetForSQL == null) {
                    classResultSetForSQL = ((MtStatement) stmt).getStmtInfo(17);
                }

            } else {
                // Non-query statements report an update count; info code 17 is used directly as
                // the result class.
                updateCountForSQL = stmt.getUpdateCount();
                resultTypeForSQL = ((MtStatement) stmt).getResultType();
                classResultSetForSQL = ((MtStatement) stmt).getStmtInfo(17);

                // But we need to check for possible return value if the
                // statement being executed is a SQL Method ...

                if ((resultTypeForSQL == 18) || (resultTypeForSQL == 19)) {
                    // Result codes 18 and 19 carry a return value in parameter 0; its type code
                    // decides how it is shown.
                    int sqlType = ((MtCallableStatement) stmt).getParamType(0);
                    // Return types other than codes 1 and 2 are plain values: they are formatted
                    // and stored for getParamValue and, when no input session is in use, shown as
                    // a one-column String result named Return Value.
                    if ((2 != sqlType) && (1 != sqlType)) {
                        setParamValues(stmt.getObject(0));

                        // With an input session kept open, the value is only stored and query
                        // stays false, so no result set is built.
                        if (isSqlInputInUse == false) {
                            query = true; // special way to force display

                            // Result Set instead of Messages pane
                            resultSetForSQL = new QueryResultSet(1, 0);

                            // The result set is created with counts (1, 0) so it starts with one
                            // empty page that the return value fills.
                            buildSingleColumnResultSet(resultSetForSQL, "Return Value", String.class, sqlType, stmt.getObject(0));
                        }

                    } else if (expandReturnValue == true) {
                        // The method returns objects: show them as an object collection
                        query = true; // special way to force display
                        // Type codes 1 and 2 with expandReturnValue true: the returned objects are
                        // listed as one Object column and flagged as a collection.
                        isObjectCollectionForSQL = true;

                        // Result Set instead of Messages pane
                        resultSetForSQL = new QueryResultSet(1, 0);

                        // The class comes from info code 2 here, replacing the code 17 value set
                        // above.
                        buildSingleColumnResultSet(resultSetForSQL, "Return Value", Object.class, sqlType, stmt.getObject(0));

                        classResultSetForSQL = ((MtStatement) stmt).getStmtInfo(2);

                    } else {
                        // Otherwise the objects are read back by running a select on the same
                        // statement, whose result set then goes through the normal reading path
                        // below.
                        query = true; // special way to force display
                        // Result Set instead of Messages pane

                        // Let's run the next query to get return type
                        // and objets ...

                        ((MtCallableStatement) stmt).getParamValue(0);
                        // The statement's result type and class are taken again from this select,
                        // replacing the method call's values.
                        rset = stmt.executeQuery("SELECT * FROM DefaultSelection");
                        resultTypeForSQL = ((MtStatement) stmt).getResultType();
                        classResultSetForSQL = ((MtStatement) stmt).getStmtInfo(2);
                        if (classResultSetForSQL == null) {
                            classResultSetForSQL = ((MtStatement) stmt).getStmtInfo(17);
                        }
                    }
                }
            }

            MtResultSetMetaData rset_md = null;
            // rset is null after a plain update or when the return value was already turned into a
            // result set above.
            if (rset != null) {
                if (isSqlInputInUse == false) {
                    // Read the result set
                    rset_md = (MtResultSetMetaData) rset.getMetaData();
                    int colCnt = rset_md.getColumnCount();

                    // Exactly one column whose driver type code is 1 marks the result as an object
                    // collection; every other shape clears the flag.
                    if ((colCnt == 1) && (rset_md.getColumnMtType(1) == 1)) {
                        isObjectCollectionForSQL = true;
                    } else {
                        isObjectCollectionForSQL = false;
                    }

                    // Totals come from the server before rows are read, so they are known even
                    // though only part of the rows is loaded now.
                    MtResultSet mtuRset = (MtResultSet) rset;
                    // Fetch all results
                    resultTotalCountForSQL = mtuRset.getTotalNumObjects();
                    resultQualifiedCountForSQL = mtuRset.getTotalNumQualified();

                    // Initialize a QueryResultSet for all qualified objects
                    this.resultSetForSQL = new QueryResultSet((int) resultTotalCountForSQL, (int) resultQualifiedCountForSQL);

                    // Column descriptors are always added here, unlike executeQuery where they are
                    // optional.
                    insertColumnDsc(this.resultSetForSQL, rset_md, colCnt);

                    // The first column whose name equals OID, ignoring case, has its value
                    // replaced during loading; -1 means none was found.
                    int oid_col_offset = -1;
                    for (int i = 0; i < colCnt; i++) {
                        if (0 == rset_md.getColumnName(i + 1).compareToIgnoreCase("OID")) {
                            oid_col_offset = i;
                            break;
                        }
                    }

                    // Allow to preload the first sub result set in order to
                    // display the first page quickly
                    transact_complete = resultSetForSQL.loadSubset(stmt, mtuRset, colCnt, oid_col_offset);

                } else {
                    // With an input session in use, only the counts are kept and no rows are read.
                    resultSetForSQL = null;
                    // Fetch all results
                    resultTotalCountForSQL = ((MtResultSet) rset).getTotalNumObjects();
                    resultQualifiedCountForSQL = ((MtResultSet) rset).getTotalNumQualified();
                }
            }

            // ts1 was reset before reading results, so this measures only the reading phase.
            ts2 = System.currentTimeMillis();
            timingProjForSQL = ts2 - ts1;

        } catch (SQLException e) {
            // The result type is read even on failure so the caller can pick a message.
            resultTypeForSQL = ((MtStatement) stmt).getResultType();

            // This one error code is reported as result type 20 and the method returns without
            // rethrowing; rolled_back stays false, so the finally block commits any open
            // transaction.
            if (e.getErrorCode() == 140804120) {
                resultTypeForSQL = 20;
                return query;
            }

            // A real exception occured, get its detailed information
            // and release the connection
            isSqlInputInUse = false;
            // isSqlInputInUse is forced false so the finally block releases the connection, and
            // rolled_back makes it roll back instead of commit.
            rolled_back = true;
            // Info code 7 holds the error position as a decimal number when present.
            String lineStr = ((MtCallableStatement) stmt).getStmtInfo(7);

            if (lineStr != null) {
                this.errorPositionForSQL = Integer.parseInt(lineStr);
            }

            // A method name from info code 21 means the error came from a method, and the result
            // type becomes 20.
            this.stmtExecErrorStackForSQL = ((MtStatement) stmt).getStmtInfo(9);
            this.stmtMethodForSQL = ((MtStatement) stmt).getStmtInfo(21);
            if (stmtMethodForSQL != null) {
                resultTypeForSQL = 20;
            }

            throw e;

        } finally {
            // Release the statement
            try {
                // When transact_complete is false, loadSubset still needs the statement and cursor
                // to fetch more rows, so nothing is closed or released here.
                if (transact_complete)
                    stmt.close();

                // Release happens only when no input session is kept and all rows were read;
                // otherwise sqlActiveConnection stays set and is reused by the next call.
                if ((isSqlInputInUse == false) && transact_complete) {
                    if (sqlActiveConnection.isTransactionInProgress() == true) {
                        try {
                            // Any failure in the try block sets rolled_back, so its changes are
                            // undone; success commits.
                            if (rolled_back) {
                                sqlActiveConnection.rollback();
                            } else {
                                sqlActiveConnection.commit();
                            }
                        } catch (Exception e) {
                            // A commit or rollback failure clears the id and propagates, which
                            // skips the release below while sqlActiveConnection stays set.
                            sqlActiveConnectionId = 0;
                            throw e;
                        } finally {
                            // if the commit raises an exception, the
                            // transaction is rolled back here
                            if (sqlActiveConnection.isTransactionInProgress() == true) {
                                // Runs after a failed commit, so a transaction left open by that
                                // failure is rolled back.
                                sqlActiveConnection.rollback();
                            }
                        }
                    } else if (sqlActiveConnection.isVersionAccessInProgress()) {
                        // Without a transaction, a version access started for a named snapshot is
                        // closed instead.
                        sqlActiveConnection.endVersionAccess();
                    }

                    // The connection is handed back to DBManager and forgotten, so the next
                    // execute or parse creates a new one.
                    dbManager.clearDatabaseContext(sqlActiveConnection);
                    sqlActiveConnection = null;
                    sqlActiveConnectionId = 0;
                }

            } catch (Exception ex) {
                throw ex;
            } finally {
                // Only the local reference is dropped; the result set may still be held by
                // resultSetForSQL for lazy loading.
                rset = null;
            }

        }
        return query;
    }

    /**
     * Checks the syntax of sqlStmt without executing it and returns the statement type code that
     * formatQueryParsingResult turns into text, or throws with errorPositionForSQL set. Connection
     * handling mirrors execute: the kept connection is reused or created, and released afterwards
     * unless isSqlInputInUse is true.
     */
    public int parse(String sqlStmt, String snapshot, String namespace, boolean isNamespaceChanged, boolean isSqlInputInUse) throws Exception {
        MtStatement stmt = null;
        int stmtType = -1;

        // Re-Init other returned context attributes
        errorLineForSQL = 0;
        errorPositionForSQL = 0;

        // The formatted name is not kept: parse does not set a snapshot on the connection.
        DBManager.formatSnapshotName(snapshot);

        try {
            // A connection kept from an earlier call is reused, with its namespace unchanged
            // unless isNamespaceChanged is true.
            if (sqlActiveConnection == null) {
                // Create a new database Connection
                // Set context
                sqlActiveConnection = dbManager.setDatabaseContext();
            }
            sqlActiveConnectionId = sqlActiveConnection.getConnectionId();

            if (isNamespaceChanged == true) {
                sqlActiveConnection.setSqlCurrentNamespace(namespace);
            }

            stmt = sqlActiveConnection.createStatement();

        } catch (MtException e) {
            dbManager.clearDatabaseContext(sqlActiveConnection);
            sqlActiveConnection = null;
            sqlActiveConnectionId = 0;

            throw e;
        } catch (SQLException e) {
            dbManager.clearDatabaseContext(sqlActiveConnection);
            sqlActiveConnection = null;
            sqlActiveConnectionId = 0;

            throw e;
        }

        // parse returns the statement type code; -1 is returned only if no code was obtained.
        try {
            // Parse the statement
            stmtType = stmt.parse(sqlStmt);

        } catch (SQLException e) {
            // On a parse error the connection is always released
            isSqlInputInUse = false;
            // Same position lookup as in execute, from statement info code 7.
            String lineStr = stmt.getStmtInfo(7);
            if (lineStr != null) {
                this.errorPositionForSQL = Integer.parseInt(lineStr);
            }

            throw e;
        } finally {
            try {
                // Release after parsing never commits: an open transaction is rolled back,
                // otherwise an open version access is ended.
                stmt.close();
                if (isSqlInputInUse == false) {
                    if ((sqlActiveConnection.isTransactionInProgress() == true)) {
                        sqlActiveConnection.rollback();
                    } else if ((sqlActiveConnection.isVersionAccessInProgress())) {
                        sqlActiveConnection.endVersionAccess();
                    }

                    dbManager.clearDatabaseContext(sqlActiveConnection);
                    sqlActiveConnection = null;
                    sqlActiveConnectionId = 0;
                }

            } catch (Exception e) {
                throw e;
            }
        }
        return stmtType;
    }

    /**
     * Returns column 1 of every row as a String, in row order; an empty result gives an empty
     * vector rather than null.
     */
    private Vector<Object> executeSchemaQuery(MtDatabase db, String query) throws SQLException {
        Statement stmt = null;
        ResultSet rset = null;
        Vector<Object> elemsList = null;

        stmt = db.createStatement();
        rset = stmt.executeQuery(query);

        elemsList = new Vector<Object>();

        while (rset.next() == true) {
            elemsList.add(rset.getString(1));
        }

        rset.close();
        stmt.close();

        return elemsList;
    }

    /**
     * Marker classes used as colTypes entries for media columns; each extends BlobType, so it is
     * also a BlobType.
     */
    public static class VideoType extends BlobType {
    }

    public static class ImageType extends BlobType {
    }

    public static class AudioType extends BlobType {
    }

    /**
     * Holder for an icon, a label and raw bytes; the fields are package-private and nothing in
     * this class sets them.
     */
    public static class BlobType {
        ImageIcon icon;
        String label;
        byte data[];
    }

    /**
     * Page-based row store for one result. Rows live in rowPages, one Vector of rows per page of
     * rowsPerPage rows, with null placeholders for pages not yet loaded. When a query has more
     * rows than loadSubset reads at first, the statement and cursor are kept and getRow fetches
     * missing pages through preloadPage until the cursor runs out, after which both are closed.
     */
    class QueryResultSet {
        public String colNames[] = null;
        public Class<?>[] colTypes = null;
        public int[] colMtTypes = null;

        /**
         * Read from ROW_PER_PAGE_MIN when the object is created, so a later change to that static
         * only affects later result sets.
         */
        private int rowsPerPage = ROW_PER_PAGE_MIN;
        private int totalObjectsCount;
        private int qualifiedObjectsCount;

        /**
         * Largest row position known from added rows, counted as full pages before the last one
         * plus that page's size.
         */
        private int totalExpectedRowsCount = 0;
        /**
         * Rows added so far; preloadPage compares it with totalExpectedRowsCount to decide that
         * loading is complete.
         */
        private int totalLoadedRowCount = 0;
        /**
         * Becomes true the first time preloadPage reaches the end of the cursor and never goes
         * back to false.
         */
        private boolean noMoreReached = false;
        /**
         * Number of entries in rowPages, including null placeholders; it grows when rows or
         * requests go past the initial size.
         */
        private int pagesCnt;
        private Vector<Object> rowPages;
        /**
         * True when no cursor is kept or the cursor has been read to the end and closed;
         * loadSubset and preloadPage set it.
         */
        private boolean loaded;

        // If result set is not fully loaded then create the result set with
        // the real keeped index of OID (0 based)
        // and the prepared statement for query result set to be closed when
        // fully loaded
        private int colCnt;
        /**
         * Index of the OID column, or -1; 0 until loadSubset sets it.
         */
        private int oidColOffset;
        /**
         * Kept only while rows remain to be fetched, and closed together with mtRset once
         * everything is loaded.
         */
        private CallableStatement stmt;
        private MtResultSet mtRset;

        /**
         * The page table is sized from totalObjectsCount alone; qualifiedObjectsCount is only
         * reported back.
         */
        public QueryResultSet(int totalObjectsCount, int qualifiedObjectsCount) {
            this.qualifiedObjectsCount = qualifiedObjectsCount;
            this.totalObjectsCount = totalObjectsCount;

            // Ceiling division: 250 objects at 100 per page give 2 + 1 = 3 pages; 200 give exactly
            // 2; 0 gives none.
            pagesCnt = totalObjectsCount / rowsPerPage + (totalObjectsCount % rowsPerPage == 0 ? 0 : 1);

            rowPages = new Vector<Object>(pagesCnt);
            for (int i = 0; i < pagesCnt; i++) {
                rowPages.add(null);
            }
            // A new set counts as loaded; only loadSubset can mark it as needing further fetches.
            loaded = true;

            colCnt = 0;
            oidColOffset = 0;
            this.stmt = null;
            this.mtRset = null;
        }

        /**
         * pageRowNb is a 1-based page number, as returned by getRowPagesOffset. Within the table,
         * the page vector is created on first use; past the end, a new page is appended at the end
         * regardless of the number asked for, so callers must fill pages in order there.
         */
        public void addRow(int pageRowNb, MtSQLValue[] row) {
            Vector<Object> pageVect = null;
            if (pageRowNb - 1 < pagesCnt) {
                pageVect = (Vector<Object>) rowPages.get(pageRowNb - 1);
                if (pageVect == null) {
                    pageVect = new Vector<Object>(rowsPerPage);
                    rowPages.setElementAt(pageVect, pageRowNb - 1);
                }
            } else {
                pageVect = new Vector<Object>(rowsPerPage);
                rowPages.add(pageVect);
                pagesCnt++;
            }
            pageVect.add(row);
            totalLoadedRowCount += 1;
            // Example with 100 per page: the 20th row added to page 3 gives (3 - 1) * 100 + 20 =
            // 220.
            totalExpectedRowsCount = Math.max(totalExpectedRowsCount, ((pageRowNb - 1) * rowsPerPage) + pageVect.size());
        }

        private MtSQLValue[] getRow(int pageNb, int pageRowOffset) {
            // An empty array is what callers receive for any row that does not exist or cannot be
            // loaded.
            MtSQLValue[] row = new MtSQLValue[] {};

            // Check here if the referenced page is loaded
            // If page not loaded then call method to read the concerned
            // next rows in the result set

            if ((pageNb - 1 < 0) || ((pageNb - 1 >= pagesCnt) && ((loaded == true) || (noMoreReached == true)))) {
                return row;
            }

            // A page past the table end while rows may still come grows the table with null pages:
            // with 5 pages and a request for page 8, 3 placeholders are added.
            int missingPages = (pageNb - 1) - pagesCnt + 1;
            for (int i = 0; i < missingPages; i++) {
                rowPages.add(null);
                pagesCnt++;
            }

            @SuppressWarnings("unchecked")
            Vector<Object> v = (Vector<Object>) rowPages.get(pageNb - 1);
            // A null page triggers a fetch from the cursor; if nothing is fetched the page stays
            // null and the empty row is returned.
            if (v == null) {
                // Need to preload an enough number of rows to get the concerned
                // page
                preloadPage(pageNb);
                v = (Vector<Object>) rowPages.get(pageNb - 1);
            }

            // An offset past the page's rows, for example on a short last page, also yields the
            // empty row.
            if ((v != null) && (pageRowOffset < v.size())) {
                row = (MtSQLValue[]) v.get(pageRowOffset);
            }

            return row;
        }

        /**
         * Maps a 0-based row index to a 1-based page and an offset. With 100 per page: index 99 is
         * page 1 offset 99, index 100 is page 2 offset 0, and index 250 is page 3 offset 50.
         */
        public MtSQLValue[] getRow(int rowIndex) {
            return getRow(((rowIndex + 1) / rowsPerPage) + (((rowIndex + 1) % rowsPerPage) == 0 ? 0 : 1), (rowIndex % rowsPerPage));
        }

        /**
         * pageNb is 1-based and must lie within the table, otherwise Vector.get throws; an
         * unloaded page counts as 0 rows.
         */
        public int getRowCount(int pageNb) {
            int size = 0;
            Vector<?> v = (Vector<?>) rowPages.get(pageNb - 1);
            if (v != null) {
                size = v.size();
            }
            return size;
        }

        public int getQualifiedRowCount() {
            return qualifiedObjectsCount;
        }

        /**
         * Reports the larger of the server total and the rows known so far. While more rows may
         * still come and the known rows have reached the server total, one is added: 500 known of
         * a reported 500 with the cursor still open gives 501.
         */
        public int getTotalRowCount() {
            int totalCount = Math.max(totalObjectsCount, totalExpectedRowsCount);
            if ((loaded == false) && (noMoreReached == false) && (totalExpectedRowsCount >= totalObjectsCount)) {
                totalCount++;
            }
            return totalCount;
        }

        /**
         * Recounted from the pages themselves, so it only includes rows actually stored.
         */
        public int getTotalLoadedRowCount() {
            int totalCount = 0;
            for (int i = 0; i < rowPages.size(); i++) {
                Vector<?> v = (Vector<?>) rowPages.get(i);
                if (v != null) {
                    totalCount += v.size();
                }
            }
            return totalCount;
        }

        /**
         * Ceiling division from a 1-based row count to a 1-based page: 1 to 100 give page 1, 101
         * gives page 2, and 0 gives 0.
         */
        public int getRowPagesOffset(int rowsCnt) {
            return rowsCnt / rowsPerPage + ((rowsCnt % rowsPerPage == 0) ? 0 : 1);
        }

        // Keep the statement and the result set to lazy load the rest of the
        // result set if it is not fully loaded ...
        // Preload a maximum of ROW_PER_PAGE_MAX rows
        public boolean loadSubset(CallableStatement stmt, MtResultSet mtRset, int colCnt, int oidColNb) throws SQLException {
            // The cursor, statement and OID column are stored first so preloadPage can continue
            // from them later. Up to ROW_PER_PAGE_MAX rows are read now; the cursor is moved one
            // row past the last one stored before stopping, so the return value tells whether any
            // row remains. Example: 320 rows are all read, everything is closed and true is
            // returned; 800 rows stop after 500 and false is returned with the cursor left open.
            this.stmt = stmt;
            this.mtRset = mtRset;
            this.colCnt = colCnt;
            this.oidColOffset = oidColNb;

            // Default max for pre-loaded rows set size
            int maxPreloadedSize = ROW_PER_PAGE_MAX;

            int qualifiedRowCnt = 0;

            MtSQLValue[] row = null;
            // next is read ahead of the loop so the loop always knows whether another row exists.
            boolean next = mtRset.next();
            while ((next == true)) {
                row = new MtSQLValue[this.colCnt];
                for (int i = 0; i < this.colCnt; i++) {
                    if (this.oidColOffset == i) {
                        // The OID column holds the result of getOidClassName wrapped with type
                        // code 14, in place of the value the cursor would give.
                        row[i] = new MtSQLValue(14, 14, mtRset.getOidClassName(i + 1), true);
                    } else {
                        row[i] = mtRset.getSQLValue(i + 1);
                    }
                }
                qualifiedRowCnt++;
                addRow(getRowPagesOffset(qualifiedRowCnt), row);

                next = mtRset.next();

                // Stopping on multiples of the batch size makes each call read at most
                // ROW_PER_PAGE_MAX rows.
                if ((qualifiedRowCnt % maxPreloadedSize) == 0) {
                    break;
                }
            }

            // A false return makes execute leave the statement and connection open so later pages
            // can still be fetched.
            loaded = (next == false);
            if (loaded == true) {
                mtRset.close();
                this.stmt.close();
            }

            return loaded;
        }

        // Preload page must load the entire page in one time contrary to loadSubSet ...
        private void preloadPage(int pageNb) {
            // Load the next page only
            int nextLazyLoadSize = ROW_PER_PAGE_MIN;

            // Fills one page by moving the cursor to its first row, so pages can be loaded out of
            // order. At most ROW_PER_PAGE_MIN rows are read, which is one page while rowsPerPage
            // keeps its default. Once the cursor has ended and every expected row is stored, the
            // set is marked loaded and the cursor and statement are closed.
            int qualifiedRowCnt = 0;

            MtSQLValue[] row = null;
            boolean next = false;
            // After everything is loaded the cursor is closed, so nothing more is fetched.
            if (loaded == true) {
                return;
            }

            // Cursor positions are 1-based: page 7 at 100 per page starts at row 601.
            int firstRowCnt = ((pageNb - 1) * rowsPerPage) + 1;
            try {
                // absolute returns false when the row does not exist, in which case the loop is
                // skipped and the end is noted below.
                next = mtRset.absolute(firstRowCnt);
                while ((next == true)) {
                    row = new MtSQLValue[this.colCnt];
                    for (int i = 0; i < this.colCnt; i++) {
                        if (this.oidColOffset == i) {
                            row[i] = new MtSQLValue(14, 14, mtRset.getOidClassName(i + 1), true);
                        } else {
                            row[i] = mtRset.getSQLValue(i + 1);
                        }
                    }
                    qualifiedRowCnt++;
                    addRow(pageNb, row);

                    next = mtRset.next();

                    // Stops after one batch even if the cursor has more rows, leaving them for the
                    // page that needs them.
                    if ((qualifiedRowCnt % nextLazyLoadSize) == 0) {
                        break;
                    }
                }
                // Latches: a later call that stops early on a full batch cannot reset it.
                if (noMoreReached == false) {
                    noMoreReached = (next == false);
                }
                // Both conditions are needed, because pages loaded out of order can leave gaps
                // even after the cursor has reached its end.
                if ((noMoreReached == true) && (totalExpectedRowsCount == totalLoadedRowCount)) {
                    loaded = true;
                    mtRset.close();
                    this.stmt.close();
                }

            } catch (SQLException e) {
                // preloadPage declares no checked exceptions, so cursor errors are wrapped in the
                // unchecked MtException and surface from getRow.
                throw new MtException(0, e.getMessage());
            }
        }

        /**
         * Forces the pages covering a range to be loaded by reading their first rows. Only whole
         * pages count: a length of 250 at 100 per page loads 2 pages, and a length below
         * rowsPerPage loads none.
         */
        public void preloadPages(int startRowIndex, int length) {
            int pageNb = ((startRowIndex + 1) / rowsPerPage) + (((startRowIndex + 1) % rowsPerPage) == 0 ? 0 : 1);
            int pageNbMax = (length) / rowsPerPage;
            for (int i = 0; i < pageNbMax; i++) {
                getRow(pageNb + i, 0);
            }
        }

        /**
         * Reports whether the rows of a range can be reached. When the range covers a page that is
         * not stored yet and a cursor exists, the cursor is moved to its first row, and any
         * exception there makes the result false. Fully stored ranges are always accessible.
         */
        public boolean accessibleRows(int startRowIndex, int length) {
            boolean allLoaded = true;
            boolean accessible = true;

            int pageNb = ((startRowIndex + 1) / rowsPerPage) + (((startRowIndex + 1) % rowsPerPage) == 0 ? 0 : 1);
            int pageNbMax = (length) / rowsPerPage;
            // Once everything is loaded, the range is cut to the pages that actually hold rows.
            if (loaded == true) {
                // Only the loaded pages are checked
                int loadedPagesCnt = totalLoadedRowCount / rowsPerPage + ((totalLoadedRowCount % rowsPerPage == 0) ? 0 : 1);
                if (pageNb + pageNbMax > loadedPagesCnt) {
                    pageNbMax = loadedPagesCnt - pageNb;
                }
            }
            for (int i = 0; i < pageNbMax; i++) {
                int curPage = pageNb + i - 1;
                if (curPage >= pagesCnt) {
                    allLoaded = false;
                    break;
                }

                @SuppressWarnings("unchecked")
                Vector<Object> v = (Vector<Object>) rowPages.get(curPage);
                if (v == null) {
                    allLoaded = false;
                    break;
                }
            }
            try {
                // The probe only runs when some page in the range is missing.
                if ((allLoaded == false) && (mtRset != null)) {
                    this.mtRset.absolute(1);
                }
            } catch (Exception e) {
                accessible = false;
            }
            return accessible;
        }

        /**
         * Unwraps the value of each column; a missing row gives an empty array.
         */
        public Object[] getObjectRow(int rowIndex) {
            MtSQLValue[] sqlRow = getRow(rowIndex);
            int len = sqlRow.length;

            Object[] row = new Object[len];

            for (int i = 0; i < len; i++) {
                row[i] = sqlRow[i].value;
            }
            return row;
        }

        /**
         * rowIndex must address an existing row; for a missing one the empty row makes the column
         * lookup throw ArrayIndexOutOfBoundsException.
         */
        public MtSQLValue getSQLValueAt(int rowIndex, int colIndex) {
            MtSQLValue[] rowTmp = getRow(rowIndex);
            return rowTmp[colIndex];
        }

        public Object getObjectAt(int rowIndex, int colIndex) {
            MtSQLValue[] rowTmp = getRow(rowIndex);
            return rowTmp[colIndex].value;
        }

    }

    /**
     * Public, non-final page sizes: MIN is the page size and the preloadPage batch, MAX is the
     * loadSubset batch.
     */
    public static int ROW_PER_PAGE_MIN = 100;
    public static int ROW_PER_PAGE_DEFAULT = 200;
    public static int ROW_PER_PAGE_MEAN = 300;
    public static int ROW_PER_PAGE_MAX = 500;

    /**
     * Builds QueryDescriptor objects for classes and keeps them so each class is described only
     * once per snapshot and namespace.
     */
    class QueryDescriptorManager {

        /**
         * Keyed by snapshot, namespace and class name joined with "-"; a null part appears as the
         * text "null" in the key.
         */
        private Hashtable<String, QueryDescriptor> queryDescCache;

        public QueryDescriptorManager() {
            queryDescCache = new Hashtable<String, QueryDescriptor>();
        }

        /**
         * Builds a descriptor by asking getAllClassProperties for attribute and class paths at
         * depths 0, 1 and 2 and combining them. Example: a class with attributes a and b and a
         * relation r to class C with attribute x gives attributeNameWhereList OID, a, b, r.C.OID,
         * r.C.x, and attributeNameOrderByList a, b. Each call opens and closes its own database
         * context. An empty list leaves the matching array null.
         */
        protected QueryDescriptor create(String snapshot, String namespace, String clsName) {
            QueryDescriptor qryDesc = new QueryDescriptor();
            // Retrieve all qualified attributes for the given class
            qryDesc.snapshot = snapshot;
            qryDesc.className = clsName;
            // A namespace named Root, or none, leaves the class name unqualified.
            if ((namespace != null) && (!namespace.equals("Root"))) {
                qryDesc.fullClassName = namespace + "." + clsName;
            } else {
                qryDesc.fullClassName = clsName;
            }

            String fullClassName = qryDesc.fullClassName;

            try {

                // Depth 0 attribute paths start with the OID entry, followed by the class's own
                // attributes.
                Vector<String> aQBAttrBases = getAllClassProperties(snapshot, fullClassName, "MtAttribute", 0);

                Vector<String> attributeNameOrderByList = new Vector<String>(aQBAttrBases);

                // Copied before the OID entry is removed from the order-by list below, so the
                // where list keeps OID.
                Vector<String> attributeNameWhereList = new Vector<String>(attributeNameOrderByList);

                // Depth 1 adds paths through one relationship, depth 2 through two; the plain
                // where list stops at depth 1.
                Vector<String> aQBAttrInc1 = getAllClassProperties(snapshot, fullClassName, "MtAttribute", 1);
                Vector<String> aQBAttrNRes1 = new Vector<String>(attributeNameWhereList);

                if (aQBAttrInc1.size() > 0) {
                    aQBAttrNRes1.addAll(aQBAttrInc1);
                }
                Vector<String> aQBAttrInc2 = getAllClassProperties(snapshot, fullClassName, "MtAttribute", 2);
                Vector<String> aQBAttrNRes2 = new Vector<String>(aQBAttrNRes1);

                if (aQBAttrInc2.size() > 0) {
                    aQBAttrNRes2.addAll(aQBAttrInc2);
                }

                // The OID entry is not offered for ordering
                if (attributeNameOrderByList.size() > 0) {
                    attributeNameOrderByList.remove(0);
                }

                if (attributeNameOrderByList.size() > 0) {
                    qryDesc.attributeNameOrderByList = attributeNameOrderByList.toArray(new String[attributeNameOrderByList.size()]);
                }
                if (aQBAttrNRes1.size() > 0) {
                    qryDesc.attributeNameWhereList = aQBAttrNRes1.toArray(new String[aQBAttrNRes1.size()]);
                }

                // The extended where list is set only when the class has depth 0 attributes,
                // although it contains all three depths.
                if (aQBAttrBases.size() > 0) {
                    qryDesc.aQBAttributeNameWhereList = aQBAttrNRes2.toArray(new String[aQBAttrNRes2.size()]);
                }

                // Class paths follow the same scheme: depth 0 is the class itself plus one
                // relationship step, and the extended list adds depths 1 and 2.
                Vector<String> aQBClassBases = getAllClassProperties(snapshot, fullClassName, "MtClass", 0);
                Vector<String> resultClassNameList = new Vector<String>(aQBClassBases);

                Vector<String> aQBClassInc1 = getAllClassProperties(snapshot, fullClassName, "MtClass", 1);
                Vector<String> aQBClassNRes1 = new Vector<String>(resultClassNameList);

                if (aQBClassInc1.size() > 0) {
                    aQBClassNRes1.addAll(aQBClassInc1);
                }
                Vector<String> aQBClassInc2 = getAllClassProperties(snapshot, fullClassName, "MtClass", 2);
                Vector<String> aQBClassNRes2 = new Vector<String>(aQBClassNRes1);

                if (aQBClassInc2.size() > 0) {
                    aQBClassNRes2.addAll(aQBClassInc2);
                }

                if (resultClassNameList.size() > 0) {
                    qryDesc.resultClassNameList = resultClassNameList.toArray(new String[resultClassNameList.size()]);
                }
                if (aQBClassNRes2.size() > 0) {
                    qryDesc.aQBResultClassNameList = aQBClassNRes2.toArray(new String[aQBClassNRes2.size()]);
                }
            } catch (Exception e) {
                // A lookup failure is logged and the descriptor is returned with whatever lists
                // were set before the failure; the rest stay null.
                EMLogManager.logTrace(e, dbManager.getQualifiedName());
            }

            return qryDesc;
        }

        /**
         * Returns the cached descriptor for the key, creating and storing it on first request;
         * later changes to the descriptor are kept for the same key.
         */
        public QueryDescriptor get(String snapshot, String namespace, String clsName) {
            String qName = snapshot + "-" + namespace + "-" + clsName;

            QueryDescriptor qryDesc = queryDescCache.get(qName);
            if (qryDesc == null) {
                qryDesc = create(snapshot, namespace, clsName);
                queryDescCache.put(qName, qryDesc);
            }
            return qryDesc;
        }
    }

    /**
     * Kind of test a where clause performs; NONE means not yet chosen and never counts as valid.
     */
    public enum conditionType {
        NONE, RELATION, LIKE, IS_NULL, IS_NOT_NULL
    }

    public enum logicOperator {
        NONE, AND, OR, NOT
    }

    /**
     * Editable state of a query being built for one class: result class, filter, where clauses,
     * ordering, limit and offset, plus the path lists used to offer choices. It always starts with
     * one empty where clause.
     */
    class QueryDescriptor {
        String snapshot = null;
        boolean isOnlyClass = false;
        String className = null;
        String fullClassName;

        /**
         * Set by callers only; nothing in this class reads these two fields except toString.
         */
        String selectedResultClass = null;
        String navigationFilter = null;

        /**
         * editedWhereClausePosition is -1 when no clause is being edited; removeWhereClauseAt
         * adjusts both positions depending on that.
         */
        int selectedWhereClausePosition; // Contains the position of the
        // last
        // selected where clause in the list
        int editedWhereClausePosition; // Contains the position of the
        // clause being edited in the list or -1 if none
        Vector<WhereClauseDescriptor> whereClauses = new Vector<WhereClauseDescriptor>();

        // Order by clause
        String selectedOrderByProp;
        String selectedOrderByDir;
        String selectedLimit;
        String selectedOffset;

        // Accelerator class names path lists
        String[] resultClassNameList;
        String[] aQBResultClassNameList;

        // Accelerator attribute names path lists
        String[] attributeNameWhereList;
        String[] aQBAttributeNameWhereList;
        String[] attributeNameOrderByList;

        /**
         * One empty clause is created so getCurrentWhereClause has a clause at position 0.
         */
        public QueryDescriptor() {
            whereClauses.add(new WhereClauseDescriptor());
            selectedWhereClausePosition = 0;
            editedWhereClausePosition = -1;
            selectedOrderByProp = null;
            selectedOrderByDir = null;
            selectedLimit = null;
            selectedOffset = null;

            resultClassNameList = null;
            aQBResultClassNameList = null;

            attributeNameWhereList = null;
            aQBAttributeNameWhereList = null;
            attributeNameOrderByList = null;
        }

        /**
         * Multi-line debug text of the whole descriptor; null lists print only their headings.
         */
        @Override
        public String toString() {
            StringBuilder descString = new StringBuilder("");

            descString.append("Snapshot:" + snapshot);
            descString.append("\nClass name:" + className);
            descString.append("\nResult Class Name List");
            if (resultClassNameList != null)
                for (int i = 0; i < resultClassNameList.length; i++) {
                    descString.append("\n" + i + ":" + resultClassNameList[i]);
                }
            descString.append("\nAQB Result Class Name List");
            if (aQBResultClassNameList != null)
                for (int i = 0; i < aQBResultClassNameList.length; i++) {
                    descString.append("\n" + i + ":" + aQBResultClassNameList[i]);
                }
            descString.append("\nAttribute Name Where List:");
            if (attributeNameWhereList != null)
                for (int i = 0; i < attributeNameWhereList.length; i++) {
                    descString.append("\n" + i + ":" + attributeNameWhereList[i]);
                }
            descString.append("\nAQB Attribute Name Where List:");
            if (aQBAttributeNameWhereList != null)
                for (int i = 0; i < aQBAttributeNameWhereList.length; i++) {
                    descString.append("\n" + i + ":" + aQBAttributeNameWhereList[i]);
                }
            descString.append("\nAttribute Name OrderBy List:");
            if (attributeNameOrderByList != null)
                for (int i = 0; i < attributeNameOrderByList.length; i++) {
                    descString.append("\n" + i + ":" + attributeNameOrderByList[i]);
                }

            descString.append("\nselectedResultClass: " + selectedResultClass);
            descString.append("\nnavigationFilter: " + navigationFilter);
            descString.append("\nWhere Clauses List:");
            for (int i = 0; i < whereClauses.size(); i++) {
                WhereClauseDescriptor clause = whereClauses.get(i);
                descString.append("\nClauses " + i + ":");
                descString.append("\nselectedCondition: " + clause.selectedCondition);
                descString.append("\nselectedWhereProp: " + clause.selectedWhereProp);
                descString.append("\nselectedWhereOperator: " + clause.selectedWhereOperator);
                descString.append("\nselectedWhereValue: " + clause.selectedWhereValue);
                descString.append("\nselectedOperator: " + clause.selectedOperator);
            }
            descString.append("\nselectedOrderByProp: " + selectedOrderByProp);
            descString.append("\nselectedOrderByDir: " + selectedOrderByDir);
            descString.append("\n");

            return descString.toString();
        }

        /**
         * Editing a clause also makes it the selected one.
         */
        public void setEditedWhereClauseToCurrent(int position) {
            this.editedWhereClausePosition = position;
            this.selectedWhereClausePosition = position;
        }

        /**
         * Ending an edit selects the last clause; on an empty list this gives -1.
         */
        public void resetEditedWhereClauseToCurrent() {
            this.editedWhereClausePosition = -1;
            this.selectedWhereClausePosition = this.whereClauses.size() - 1;
        }

        /**
         * Throws ArrayIndexOutOfBoundsException when the selected position is outside the list.
         */
        public WhereClauseDescriptor getCurrentWhereClause() {
            return whereClauses.get(this.selectedWhereClausePosition);
        }

        /**
         * New clauses are appended and become selected.
         */
        public WhereClauseDescriptor createCurrentWhereClause() {
            WhereClauseDescriptor clause = new WhereClauseDescriptor();
            whereClauses.add(clause);
            this.selectedWhereClausePosition = whereClauses.size() - 1;
            return clause;
        }

        /**
         * While a clause is being edited, positions only shift when an earlier clause is removed:
         * editing 3 and removing 1 moves both to 2. Removing the edited clause itself leaves the
         * positions on whatever clause moved into that spot. Without an edit, the last clause is
         * selected.
         */
        public void removeWhereClauseAt(int clausePosition) {
            whereClauses.removeElementAt(clausePosition);
            if (editedWhereClausePosition != -1) {
                if (clausePosition < editedWhereClausePosition) {
                    editedWhereClausePosition--;
                    selectedWhereClausePosition--;
                }
            } else {
                selectedWhereClausePosition = whereClauses.size() - 1;
            }
        }

        /**
         * Resets to the initial shape of one empty clause so a current clause always exists.
         */
        public void clearWhereClauseList() {
            whereClauses.clear();
            whereClauses.add(new WhereClauseDescriptor());
            this.selectedWhereClausePosition = whereClauses.size() - 1;
            this.editedWhereClausePosition = -1;
        }

        /**
         * One condition of the where part; toString renders it as SQL text, and toString(true)
         * adds the logic operator that joins it to the next clause.
         */
        class WhereClauseDescriptor {
            conditionType selectedCondition = conditionType.NONE;
            String selectedWhereProp; // Selected property
            String selectedWhereOperator; // Selected relational operator
            String selectedWhereValue; // Selected comparison value
            String selectedWhereLikeValue; // Selected LIKE operator like value
            logicOperator selectedOperator = logicOperator.NONE; // Selected logic operator

            public WhereClauseDescriptor() {
            }

            /**
             * A clause is valid when the fields its condition needs are set: property, operator
             * and value for RELATION, property for the null tests, property and pattern for LIKE;
             * NONE is never valid.
             */
            public boolean isValid() {
                boolean isClauseValid = false;

                switch (selectedCondition) {
                case RELATION: {
                    isClauseValid = ((selectedWhereProp != null) && (selectedWhereOperator != null) && (selectedWhereValue != null));
                }
                break;
                case IS_NOT_NULL:
                case IS_NULL: {
                    isClauseValid = ((selectedWhereProp != null));
                }
                break;
                case LIKE: {
                    isClauseValid = (selectedWhereProp != null) && (selectedWhereLikeValue != null);
                }
                break;
                }
                return isClauseValid;
            }

            /**
             * The operator is printed by its enum name, so AND, OR or NOT follow the condition.
             */
            public String toString(boolean withOperator) {
                StringBuilder clauseStr = new StringBuilder("");

                clauseStr.append(this.toString());

                if ((withOperator) && (selectedOperator != logicOperator.NONE)) {
                    clauseStr.append(" ");
                    clauseStr.append(selectedOperator);
                }

                return clauseStr.toString();
            }

            /**
             * Quotes each dot-separated part of the property path that contains a space, leaving
             * the others bare: rel.My Class.name becomes rel."My Class".name.
             */
            private String formatProperty() {
                StringBuilder clauseStr = new StringBuilder("");

                if (selectedWhereProp != null) {
                    String[] propTokens = selectedWhereProp.split("[.]");
                    for (int i = 0; i < propTokens.length; i++) {
                        if (propTokens[i].contains(" ")) {
                            clauseStr.append("\"");
                        }
                        clauseStr.append(propTokens[i]);
                        if (propTokens[i].contains(" ")) {
                            clauseStr.append("\"");
                        }
                        if (i < propTokens.length - 1) {
                            clauseStr.append(".");
                        }
                    }
                } else {
                    // A null property is appended as the text "null".
                    clauseStr.append(selectedWhereProp);
                }

                return clauseStr.toString();
            }

            /**
             * Property, a space, then the condition text: for example "age > 5", "name IS NULL" or
             * "name LIKE 'A%'" when the value includes its quotes. NONE leaves only the property
             * and a trailing space.
             */
            @Override
            public String toString() {
                StringBuilder clauseStr = new StringBuilder("");
                clauseStr.append(formatProperty());

                clauseStr.append(" ");
                switch (selectedCondition) {
                case RELATION: {
                    clauseStr.append(selectedWhereOperator);
                    clauseStr.append(" ");
                    clauseStr.append(selectedWhereValue);
                }
                break;
                case IS_NULL: {
                    clauseStr.append("IS NULL");
                }
                break;
                case IS_NOT_NULL: {
                    clauseStr.append("IS NOT NULL");
                }
                break;
                case LIKE: {
                    clauseStr.append("LIKE ");
                    clauseStr.append(selectedWhereLikeValue);
                }
                break;
                }

                return clauseStr.toString();

            }
        }
    }

    /**
     * Lists property paths of a class for the query builder, reading the schema through its own
     * VERSION context for the given snapshot. property_type MtAttribute gives attribute paths,
     * MtRelationship gives relationship names and MtClass gives class paths; depth is how many
     * relationship steps the paths follow. Any other type or depth yields an empty vector. Paths
     * join relationship and class names with dots.
     */
    public Vector<String> getAllClassProperties(String snapshot, String fullClassName, String property_type, int depth) {
        Vector<String> properties = new Vector<String>();
        MtDatabase database = null;

        // The snapshot name is normalized first so it matches what execute uses.
        snapshot = DBManager.formatSnapshotName(snapshot);

        try {
            database = dbManager.setDatabaseContext(DBManager.DBContextMode.VERSION, snapshot, null);

            // The class is looked up by its full name, including a namespace prefix when one was
            // added.
            MtClass clazz = MtClass.get(database, fullClassName);
            if (property_type.equals("MtAttribute")) {
                // Depth 0: the OID entry first, then every attribute name as it comes from
                // getAllMtAttributes.
                if (depth == 0) {
                    properties.add("OID");
                    String prop = null;
                    MtAttribute[] mtAttributes = clazz.getAllMtAttributes();
                    for (int j = 0; j < mtAttributes.length; j++) {
                        prop = mtAttributes[j].getMtName();
                        properties.add(prop);
                    }
                } else if (depth == 1) {
                    String prop = null;
                    // Depth 1: for each relationship and each successor class, rel.Class.OID
                    // followed by rel.Class.attr for every attribute of that class.
                    MtRelationship[] mtRelationships = DBManager.getAllClassRelationships(clazz, false);
                    for (int i = 0; i < mtRelationships.length; i++) {
                        MtClass[] mtRelClasses = mtRelationships[i].getMtSuccessors();
                        String relName = mtRelationships[i].getMtName();
                        for (int k = 0; k < mtRelClasses.length; k++) {
                            String className = mtRelClasses[k].getMtName();
                            prop = relName + "." + className + ".OID";
                            properties.add(prop);
                            MtAttribute[] mtAttributes = mtRelClasses[k].getAllMtAttributes();
                            for (int j = 0; j < mtAttributes.length; j++) {
                                prop = relName + "." + className + "." + mtAttributes[j].getMtName();
                                properties.add(prop);
                            }
                        }
                    }
                } else if (depth == 2) {
                    String prop = null;
                    // Depth 2: same form through two relationships, rel.Class.rel2.Class2.attr,
                    // skipping any second-step class equal to the starting class so paths do not
                    // lead back to it.
                    MtRelationship[] mtRelationships = DBManager.getAllClassRelationships(clazz, false);
                    for (int i = 0; i < mtRelationships.length; i++) {
                        String relName = mtRelationships[i].getMtName();
                        MtClass[] mtRelClasses = mtRelationships[i].getMtSuccessors();
                        for (int k = 0; k < mtRelClasses.length; k++) {
                            String className = mtRelClasses[k].getMtName();
                            MtRelationship[] mtRelationships2 = DBManager.getAllClassRelationships(mtRelClasses[k], false);
                            for (int l = 0; l < mtRelationships2.length; l++) {
                                String rel2Name = mtRelationships2[l].getMtName();
                                MtClass[] mtRelClasses2 = mtRelationships2[l].getMtSuccessors();
                                for (int m = 0; m < mtRelClasses2.length; m++) {
                                    if (!clazz.equals(mtRelClasses2[m])) {
                                        String className2 = mtRelClasses2[m].getMtName();
                                        prop = relName + "." + className + "." + rel2Name + "." + className2 + ".OID";
                                        properties.add(prop);
                                        MtAttribute[] mtAttributes2 = mtRelClasses2[m].getAllMtAttributes();
                                        for (int j = 0; j < mtAttributes2.length; j++) {
                                            prop = relName + "." + className + "." + rel2Name + "." + className2 + "." + mtAttributes2[j].getMtName();
                                            properties.add(prop);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (property_type.equals("MtRelationship")) {
                // Relationships give names only, and only at depth 0.
                if (depth == 0) {
                    String prop = null;
                    MtRelationship[] mtRelationships = DBManager.getAllClassRelationships(clazz, false);
                    for (int i = 0; i < mtRelationships.length; i++) {
                        prop = mtRelationships[i].getMtName();
                        properties.add(prop);
                    }
                }
            } else if (property_type.equals("MtClass")) {
                // Class depth 0: the class itself, then rel.Class for each successor through one
                // relationship.
                if (depth == 0) {
                    String prop = null;
                    prop = clazz.getMtName();
                    properties.add(prop);
                    MtRelationship[] mtRelationships = DBManager.getAllClassRelationships(clazz, false);
                    for (int i = 0; i < mtRelationships.length; i++) {
                        String relName = mtRelationships[i].getMtName();
                        MtClass[] mtRelClasses = mtRelationships[i].getMtSuccessors();
                        for (int k = 0; k < mtRelClasses.length; k++) {
                            prop = relName + "." + mtRelClasses[k].getMtName();
                            properties.add(prop);
                        }
                    }
                } else if (depth == 1) {
                    // Class depth 1: rel.Class.rel2.Class2, again leaving out second-step classes
                    // equal to the starting class.
                    String prop = null;
                    MtRelationship[] mtRelationships = DBManager.getAllClassRelationships(clazz, false);
                    for (int i = 0; i < mtRelationships.length; i++) {
                        String relName = mtRelationships[i].getMtName();
                        MtClass[] mtRelClasses = mtRelationships[i].getMtSuccessors();
                        for (int k = 0; k < mtRelClasses.length; k++) {
                            String className = mtRelClasses[k].getMtName();
                            MtRelationship[] mtRelationships2 = DBManager.getAllClassRelationships(mtRelClasses[k], false);
                            for (int l = 0; l < mtRelationships2.length; l++) {
                                String rel2Name = mtRelationships2[l].getMtName();
                                MtClass[] mtRelClasses2 = mtRelationships2[l].getMtSuccessors();
                                for (int m = 0; m < mtRelClasses2.length; m++) {
                                    if (!clazz.equals(mtRelClasses2[m])) {
                                        prop = relName + "." + className + "." + rel2Name + "." + mtRelClasses2[m].getMtName();
                                        properties.add(prop);
                                    }
                                }
                            }
                        }
                    }
                } else if (depth == 2) {
                    // Class depth 2 goes one step further, rel.Class.rel2.Class2.rel3.Class3, with
                    // the starting class excluded at both the second and third steps.
                    String prop = null;
                    MtRelationship[] mtRelationships = DBManager.getAllClassRelationships(clazz, false);
                    for (int i = 0; i < mtRelationships.length; i++) {
                        String relName = mtRelationships[i].getMtName();
                        MtClass[] mtRelClasses = mtRelationships[i].getMtSuccessors();
                        for (int k = 0; k < mtRelClasses.length; k++) {
                            String className = mtRelClasses[k].getMtName();
                            MtRelationship[] mtRelationships2 = DBManager.getAllClassRelationships(mtRelClasses[k], false);
                            for (int l = 0; l < mtRelationships2.length; l++) {
                                String rel2Name = mtRelationships2[l].getMtName();
                                MtClass[] mtRelClasses2 = mtRelationships2[l].getMtSuccessors();
                                for (int m = 0; m < mtRelClasses2.length; m++) {
                                    if (!clazz.equals(mtRelClasses2[m])) {
                                        String className2 = mtRelClasses2[m].getMtName();
                                        MtRelationship[] mtRelationships3 = DBManager.getAllClassRelationships(mtRelClasses2[m], false);
                                        for (int p = 0; p < mtRelationships3.length; p++) {
                                            String rel3Name = mtRelationships3[p].getMtName();
                                            MtClass[] mtRelClasses3 = mtRelationships3[p].getMtSuccessors();
                                            for (int q = 0; q < mtRelClasses3.length; q++) {
                                                if (!clazz.equals(mtRelClasses3[q])) {
                                                    prop = relName + "." + className + "." + rel2Name + "." + className2 + "." + rel3Name + "." + mtRelClasses3[q].getMtName();
                                                    properties.add(prop);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (MtException e) {
            // MtException is unchecked, so rethrowing it needs no throws clause; the finally block
            // still releases the context.
            throw e;
        } finally {
            try {
                // Version access is ended and the context released even after a failure, and
                // cleanup errors are dropped so they cannot replace the original one.
                if (database != null) {
                    database.endVersionAccess();
                    dbManager.clearDatabaseContext(database);
                }
            } catch (Exception e2) {
                // ignore exception
            }
        }
        return properties;
    }

    /**
     * Builds the "> " message shown after execute for a result type code, using the counts for the
     * select, update, delete and insert codes. Counts above 1 take a plural s, and 0 gives a "No
     * objects" message. Unknown codes are reported with their number.
     */
    public static StringBuilder formatQueryExecutionResult(int resultType, long updateCount, long totalCount) {
        StringBuilder message = new StringBuilder("> ");

        switch (resultType) {
        case 1: {
            message.append("One statement allocated.");
        }
            break;
        // For selections updateCount is the number selected and totalCount is mentioned only when
        // larger: (2, 1, 5) gives "> 1 object selected. 5 objects qualified.".
        case 2: {
            if (updateCount > 0) {
                message.append(updateCount);
                message.append(" object");
                if (updateCount > 1) {
                    message.append('s');
                }
                message.append(" selected.");
            } else {
                message.append("No objects selected.");
            }
            if (totalCount > updateCount) {
                message.append(" ");
                message.append(totalCount);
                message.append(" object");
                if (totalCount > 1) {
                    message.append('s');
                }
                message.append(" qualified.");
            }
        }
            break;
        case 3: {
            message.append("Transaction started.");
        }
            break;
        case 4: {
            message.append("Option added.");
        }
            break;
        case 5: {
            message.append("Selection dropped.");
        }
            break;
        case 6: {
            message.append("Transaction committed.");
        }
            break;
        case 7: {
            message.append("Transaction aborted.");
        }
            break;
        case 8: {
            if (updateCount > 0) {
                message.append(updateCount);
                message.append(" object");
                if (updateCount > 1) {
                    message.append('s');
                }
                message.append(" updated.");
            } else {
                message.append("No objects updated.");
            }
        }
            break;
        case 9: {
            if (updateCount > 0) {
                message.append(updateCount);
                message.append(" object");
                if (updateCount > 1) {
                    message.append('s');
                }
                message.append(" deleted.");
            } else {
                message.append("No objects deleted.");
            }
        }
            break;
        case 10: {
            if (updateCount > 0) {
                message.append(updateCount);
                message.append(" object");
                if (updateCount > 1) {
                    message.append('s');
                }
                message.append(" inserted.");
            } else {
                message.append("No objects inserted.");
            }
        }
            break;
        case 11: {
            message.append("Properties added to the class.");
        }
            break;
        case 12: {
            message.append("Properties removed from the class.");
        }
            break;
        case 13: {
            message.append("Properties updated.");
        }
            break;
        case 14: {
            message.append("Properties renamed.");
        }
            break;
        case 15: {
            message.append("Schema object dropped.");
        }
            break;
        case 16: {
            message.append("Schema object created.");
        }
            break;
        case 17: {
            message.append("Operation on Events completed.");
        }
            break;
        case 18: {
            message.append("One method executed.");
        }
            break;
        case 19: {
            message.append("One block statement executed.");
        }
            break;
        case 20: {
            message.append("SQL Methods compiled.");
        }
            break;
        case 21: {
            message.append("One error reported.");
        }
            break;
        // Codes outside 1 to 21 still give a message, with the code in parentheses.
        default: {
            message.append("Unknown statement type (" + resultType + ") reported.");
        }
            break;
        }
        return message;
    }

    /**
     * Maps the type code returned by parse to a one-line message; codes outside 1 to 21 are
     * reported with their number.
     */
    public static String formatQueryParsingResult(int stmtType) {
        String parsedStmtStr = "";
        String stmtTypeStr;
        switch (stmtType) {
        case 1: {
            stmtTypeStr = "Allocated statement successfully parsed.";
        }
            break;
        case 2: {
            stmtTypeStr = "Select statement successfully parsed.";
        }
            break;
        case 3: {
            stmtTypeStr = "Set Transaction statement successfully parsed.";
        }
            break;
        case 4: {
            stmtTypeStr = "Set Option statement successfully parsed.";
        }
            break;
        case 5: {
            stmtTypeStr = "Drop Selection statement successfully parsed.";
        }
            break;
        case 6: {
            stmtTypeStr = "Commit Transaction statement successfully parsed.";
        }
            break;
        case 7: {
            stmtTypeStr = "Rollback Transaction statement successfully parsed.";
        }
            break;
        case 8: {
            stmtTypeStr = "Update statement successfully parsed.";
        }
            break;
        case 9: {
            stmtTypeStr = "Delete statement successfully parsed.";
        }
            break;

        case 10: {
            stmtTypeStr = "Insert statement successfully parsed.";
        }
            break;
        case 11: {
            stmtTypeStr = "Alter Add statement successfully parsed.";
        }
            break;
        case 12: {
            stmtTypeStr = "Alter Drop statement successfully parsed.";
        }
            break;
        case 13: {
            stmtTypeStr = "Alter Alter statement successfully parsed.";
        }
            break;
        case 14: {
            stmtTypeStr = "Alter Rename statement successfully parsed.";
        }
            break;

        case 15: {
            stmtTypeStr = "Drop statement successfully parsed.";
        }
            break;
        case 16: {
            stmtTypeStr = "Create statement successfully parsed.";
        }
            break;
        case 17: {
            stmtTypeStr = "Event statement successfully parsed.";
        }
            break;
        case 18: {
            stmtTypeStr = "Call Method statement successfully parsed.";
        }
            break;
        case 19: {
            stmtTypeStr = "Block statement successfully parsed.";
        }
            break;
        case 20: {
            stmtTypeStr = "Compile Method statement successfully parsed.";
        }
            break;
        case 21: {
            stmtTypeStr = "One error reported.";
        }
            break;
        default: {
            stmtTypeStr = "Unknown statement type (" + stmtType + ") reported.";
        }
        }

        parsedStmtStr = stmtTypeStr;

        return parsedStmtStr;
    }

    /**
     * Renders a return value for the messages pane. An Object array prints its length and then its
     * items in parentheses, one per line, with String items in single quotes: {"a", 2} gives "a
     * list with 2 element(s)" followed by ( 'a', then 2). Any other value, null included, is
     * appended through string concatenation followed by a newline.
     */
    public static StringBuilder formatReturnValue(Object returnValue) {
        StringBuilder resMsg = new StringBuilder("\nReturn value: ");

        Object val;

        if (Object[].class.isInstance(returnValue) == true) {
            // Return Value is a list/a set
            Object[] oArray = (Object[]) returnValue;
            resMsg.append("a list with " + oArray.length);
            resMsg.append(" element(s)\n");
            resMsg.append("( ");

            if (oArray.length > 0) {
                val = oArray[0];
                if (String.class.isInstance(val)) {
                    resMsg.append("'" + val + "'");
                } else {
                    resMsg.append(val);
                }
            }

            // Items after the first are each preceded by a comma and a new indented line.
            for (int i = 1; i < oArray.length; i++) {
                resMsg.append(",");
                resMsg.append(" \n  ");
                val = oArray[i];
                if (String.class.isInstance(val)) {
                    resMsg.append("'" + val + "'");
                } else {
                    resMsg.append(val);
                }
            }

            resMsg.append(")\n");

        } else {
            // Return Value is a single value
            resMsg.append(returnValue + "\n");
        }

        return resMsg;
    }
}
