package com.ralrafen.dba.gui;

import com.ralrafen.dba.component.JTreeTable;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.DefaultComboBoxModel;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;

/**
 * Holds the query-builder state for the object browser in static fields, so every instance shares
 * it. The selected* fields serve the simple query tab and the aQB* fields serve the advanced tab.
 * The getObjectBrowser* methods pick between them by the tab that is showing.
 */
final class ObjectBrowserDisplayer implements TableDisplayerI, OpDisplayerI, JTreeTable.ITreeTableDisplayer, ActionListener, DocumentListener, ListSelectionListener, ChangeListener, Runnable {
    static OpTreeObject current;
    static DBManager dbManager;
    
    static String selectedSnapshot;
    static String selectedNspace;
    static String selectedClass;
    static SQLQueryExecutor.QueryDescriptor selectedQueryDsc;
    
    static String aQBSelectedSnapshot;
    static String aQBSelectedNspace;
    static SQLQueryExecutor.QueryDescriptor aQBSelectedQueryDsc;
    
    static String[] operators = {"=" , "<>" , ">" , ">=" , "<" , "<="};
    static String[] direction = {"ASC" , "DSC"};
    
    /**
     * Lookups use the lower-cased name, so keys must be lower case. The table must be filled
     * before any statement is formatted.
     */
    static Hashtable<String, Integer> sqlReservedKeywords;
    
    /**
     * With action false the model is rebuilt from the descriptor. With action true only the
     * selection goes back to the first entry, so the model must already be in place. On success
     * the WHERE checkbox ends unticked but enabled, and the list stays disabled until it is
     * ticked. The first attribute is returned, so an empty list would throw. A null descriptor or
     * list empties and disables everything and returns null.
     */
    String refreshWherePropertiesComboBox(SQLQueryExecutor.QueryDescriptor queryDsc, boolean action){
	String ret = null;
	
	if (queryDsc != null && queryDsc.attributeNameWhereList != null){	    
	    if (!action){
		EMObjectBrowserPanel.oBrowserWherePropertiesComboBox.setModel(new DefaultComboBoxModel<>(queryDsc.attributeNameWhereList));
	    }
	    else {
		EMObjectBrowserPanel.oBrowserWherePropertiesComboBox.setSelectedIndex(0);
	    }	
	    EMObjectBrowserPanel.oBrowserWherePropertiesComboBox.setEnabled(false);
	    EMObjectBrowserPanel.oBrowserWhereCheckBox.setSelected(false);
	    EMObjectBrowserPanel.oBrowserWhereCheckBox.setEnabled(true);

	    ret = queryDsc.attributeNameWhereList[0];
	}
	else {
	    EMObjectBrowserPanel.oBrowserWherePropertiesComboBox.setModel(new DefaultComboBoxModel<>());
	    EMObjectBrowserPanel.oBrowserWherePropertiesComboBox.setEnabled(false);
	    EMObjectBrowserPanel.oBrowserWhereCheckBox.setSelected(false);
	    EMObjectBrowserPanel.oBrowserWhereCheckBox.setEnabled(false);
	}
	
	return ret;
    }
    
    /**
     * Always returns "=", the first operator. The control is enabled only while the WHERE checkbox
     * is ticked. The properties refresh unticks it, so when called after that refresh this leaves
     * the control disabled.
     */
    String refreshWhereOperatorComboBox(SQLQueryExecutor.QueryDescriptor queryDsc, boolean action){
	String ret = operators[0];
	
	if (!action){
	    EMObjectBrowserPanel.oBrowserWhereOperatorComboBox.setModel(new DefaultComboBoxModel<>(operators));
	}
	else {
	    EMObjectBrowserPanel.oBrowserWhereOperatorComboBox.setSelectedIndex(0);
	}
	
	if (EMObjectBrowserPanel.oBrowserWhereCheckBox.isSelected() && queryDsc != null && queryDsc.attributeNameWhereList != null){
	    EMObjectBrowserPanel.oBrowserWhereOperatorComboBox.setEnabled(true);
	}
	else{
	    EMObjectBrowserPanel.oBrowserWhereOperatorComboBox.setEnabled(false);
	}
	
	return ret;
    }
    
    /**
     * Clears the field and always returns null, so a fresh clause starts with no value.
     */
    String refreshWhereValueTextField(SQLQueryExecutor.QueryDescriptor queryDsc){
	String ret = null;
	
	EMObjectBrowserPanel.oBrowserWhereRelationTextField.setText("");
	if (EMObjectBrowserPanel.oBrowserWhereCheckBox.isSelected() && queryDsc != null && queryDsc.attributeNameWhereList != null){
	    EMObjectBrowserPanel.oBrowserWhereRelationTextField.setEnabled(true);
	}
	else{
	    EMObjectBrowserPanel.oBrowserWhereRelationTextField.setEnabled(false);
	}
	
	return ret;
    }
    
    /**
     * Always returns null, even when the list is filled, so no ORDER BY is written until the
     * checkbox is used.
     */
    String refreshOrderByPropertiesComboBox(SQLQueryExecutor.QueryDescriptor queryDsc, boolean action){
	String ret = null;
	
	if (queryDsc != null && queryDsc.attributeNameOrderByList != null) {	    
	    if (!action){
		EMObjectBrowserPanel.oBrowserOrderByPropertiesComboBox.setModel(new DefaultComboBoxModel<>(queryDsc.attributeNameOrderByList));
	    }
	    else {
		EMObjectBrowserPanel.oBrowserOrderByPropertiesComboBox.setSelectedIndex(0);
	    }
	    EMObjectBrowserPanel.oBrowserOrderByPropertiesComboBox.setEnabled(false);
	    EMObjectBrowserPanel.oBrowserOrderByCheckBox.setSelected(false);
	    EMObjectBrowserPanel.oBrowserOrderByCheckBox.setEnabled(true);
	}
	else {
	    EMObjectBrowserPanel.oBrowserOrderByPropertiesComboBox.setModel(new DefaultComboBoxModel<>());
	    EMObjectBrowserPanel.oBrowserOrderByPropertiesComboBox.setEnabled(false);
	    EMObjectBrowserPanel.oBrowserOrderByCheckBox.setSelected(false);
	    EMObjectBrowserPanel.oBrowserOrderByCheckBox.setEnabled(false);
	}
	
	return ret;
    }
    
    /**
     * Always returns "ASC". Besides direction, this also syncs the limit and offset controls.
     * Their values are read from selectedQueryDsc; the argument only decides whether they are
     * read. With a null argument both checkboxes end unticked and the fields disabled and empty.
     */
    String refreshOrderByDirectionComboBox(SQLQueryExecutor.QueryDescriptor queryDsc, boolean action){
	String ret = direction[0];
	
	if (!action){
	    EMObjectBrowserPanel.oBrowserOrderByDirectionComboBox.setModel(new DefaultComboBoxModel<>(direction));
	}
	else {
	    EMObjectBrowserPanel.oBrowserOrderByDirectionComboBox.setSelectedIndex(0);
	}
	
	if (EMObjectBrowserPanel.oBrowserOrderByCheckBox.isSelected() && queryDsc != null && queryDsc.attributeNameOrderByList != null){
	    EMObjectBrowserPanel.oBrowserOrderByDirectionComboBox.setEnabled(true);
	}
	else{
	    EMObjectBrowserPanel.oBrowserOrderByDirectionComboBox.setEnabled(false);
	}
	
	boolean ok = false;
	String val = "";
	
	if (queryDsc != null) {
	    ok = (selectedQueryDsc.selectedLimit != null);
	    if (ok) {
		val = ""+selectedQueryDsc.selectedLimit;
	    }
	}
	EMObjectBrowserPanel.oBrowserLimitCheckBox.setSelected(ok);
	EMObjectBrowserPanel.oBrowserLimitTextField.setEnabled(ok);
	EMObjectBrowserPanel.oBrowserLimitTextField.setText(val);
	
	ok = false;
	val = "";
	if (queryDsc != null) {
	    ok = (selectedQueryDsc.selectedOffset != null);
	    if (ok) {
		val = ""+selectedQueryDsc.selectedOffset;
	    }
	}
	EMObjectBrowserPanel.oBrowserOffsetCheckBox.setSelected(ok);
	EMObjectBrowserPanel.oBrowserOffsetTextField.setEnabled(ok);
	EMObjectBrowserPanel.oBrowserOffsetTextField.setText(val);	
	
	return ret;
    }
    
    /**
     * Splits on literal dots, since "[.]" is a character class, and quotes a segment that holds a
     * space. Only the first segment is checked against the keywords. For example "a.my attr"
     * becomes a."my attr".
     */
    String formatStmtResultClass(SQLQueryExecutor.QueryDescriptor queryDsc){
        StringBuilder sb = new StringBuilder("");
        
        String className = queryDsc.selectedResultClass;
        String[] splitted = className.split("[.]");
        for (int i = 0; i< splitted.length; i++){
            String toAppend = splitted[i];
            boolean quote = false;
            
            if (
                (i == 0 && sqlReservedKeywords.get(toAppend.toLowerCase()) != null)
                || toAppend.contains(" ")) {
              quote = true;
            }
            if (quote) {
                sb.append("\"");
            }
            sb.append(toAppend);
            if (quote) {
                sb.append("\"");
            }
            if (i < splitted.length - 1) {
                sb.append(".");
            }
        }
        return sb.toString();
    }
    
    /**
     * Quotes the whole name only when it is a keyword. Unlike the result-class formatting, a name
     * with a space is left as is.
     */
    static String getStandardClassName(String className) {
      
      if (sqlReservedKeywords.get(className.toLowerCase()) != null)
      {
        return "\"" + className + "\"";
      }
      else 
        return className;  
    }
    
    /**
     * Builds SELECT REF(result) FROM [ONLY] class c, then WHERE, ORDER BY, LIMIT and OFFSET. A
     * null descriptor, class or result class yields an empty statement. Action true writes the
     * advanced-tab areas, and false writes the simple-tab area.
     */
    void refreshQueryStmtPanel(SQLQueryExecutor.QueryDescriptor queryDsc, boolean action){
	String alias = "c";
	
	StringBuilder sb = new StringBuilder("");
	
	if (queryDsc != null && queryDsc.className != null && queryDsc.selectedResultClass != null){	 
	    sb.append("SELECT REF(");
	    sb.append(formatStmtResultClass(queryDsc));
	    sb.append(") FROM ");
	    if (queryDsc.isOnlyClass){
		sb.append("ONLY ");
	    }
	    sb.append(getStandardClassName(queryDsc.className));
	    sb.append(" ");
	    sb.append(alias);
	    
	    // The first clause must exist, so the clause list must never be empty.
	    SQLQueryExecutor.QueryDescriptor.WhereClauseDescriptor whereClauseDsc = queryDsc.whereClauses.get(0);
	    boolean hasWhereClause = whereClauseDsc.isValid();
	    if (!hasWhereClause) {
	      // With no valid first clause, the navigation filter becomes the whole WHERE; otherwise
	      // it is joined with AND after the chain.
	      if (queryDsc.navigationFilter != null) {
		sb.append("\n");
		sb.append("WHERE ");
		sb.append(alias);
		sb.append(".");		
		sb.append(queryDsc.navigationFilter);
	      }
	    } else {
	      sb.append("\n");
	      sb.append("WHERE ");
	      sb.append(alias);
	      sb.append(".");
	      sb.append(whereClauseDsc.toString());
	      
	      // chain further clauses until an invalid one or one without a logic operator before it
	      boolean endOfWhereList = false;
	      SQLQueryExecutor.QueryDescriptor.WhereClauseDescriptor prevWhereClauseDsc = whereClauseDsc;
	      for (int i = 1; i < queryDsc.whereClauses.size() && !endOfWhereList; i++){
		whereClauseDsc = queryDsc.whereClauses.get(i);
		
		// The operator joining clause i is stored on clause i-1, so it is read from the previous
		// clause.
		if (whereClauseDsc.isValid() 
			&& prevWhereClauseDsc.selectedOperator != SQLQueryExecutor.logicOperator.NONE) {
		  sb.append("\n");
		  sb.append(prevWhereClauseDsc.selectedOperator);
		  sb.append(" ");
		  sb.append(alias);
		  sb.append(".");
		  sb.append(whereClauseDsc.toString());
		  
		  prevWhereClauseDsc = whereClauseDsc;
		}
		else{
		  endOfWhereList = true;
		}
	      }
	      if (queryDsc.navigationFilter != null) {
		sb.append("\n");
		sb.append("AND ");
		sb.append(alias);
		sb.append(".");		
		sb.append(queryDsc.navigationFilter);
	      }
	    }
	    
	    if (queryDsc.selectedOrderByProp != null
		    && queryDsc.selectedOrderByDir != null){
		sb.append("\n");
		sb.append("ORDER BY ");
		sb.append(alias);
		sb.append(".");
		if (queryDsc.selectedOrderByProp.contains(" ")) {
		  sb.append("\"");
		}
		sb.append(queryDsc.selectedOrderByProp);
		if (queryDsc.selectedOrderByProp.contains(" ")) {
		  sb.append("\"");
		}

		sb.append(" ");
		// Only "ASC" is written as is; anything else, such as the "DSC" entry, is written as DESC.
		if (queryDsc.selectedOrderByDir.equals(direction[0])){
		    sb.append(queryDsc.selectedOrderByDir);
		}
		else{
		    sb.append("DESC");
		}
	    }
	    if (queryDsc.selectedLimit != null) {
              // LIMIT and OFFSET go on the same line, each led by a space.
              sb.append(" LIMIT ");
              sb.append(queryDsc.selectedLimit);
	    }
	    if (queryDsc.selectedOffset != null) {
              sb.append(" OFFSET ");
              sb.append(queryDsc.selectedOffset);
	    }
	}
	
	if (action){
	    EnterpriseManagerFrame.aQBStmtTextArea.setText(sb.toString());
	    EMObjectBrowserPanel.oBrowserAdvancedStmtTextArea.setText(sb.toString());
	}
	else{
	    EMObjectBrowserPanel.oBrowserStmtTextArea.setText(sb.toString());
	}

    }
    
    String getObjectBrowserStmtText(){
	String ret = "";
	if (EMObjectBrowserPanel.oBrowserQueryTabbedPane.getSelectedComponent() == EMObjectBrowserPanel.oBrowserQueryPanel){
	    ret = EMObjectBrowserPanel.oBrowserStmtTextArea.getText();
	}
	else {
	    ret = EMObjectBrowserPanel.oBrowserAdvancedStmtTextArea.getText();
	}
	
	return ret;
    }
    
    String getObjectBrowserSelectedSnapshot(){
	String ret = null;
	if (EMObjectBrowserPanel.oBrowserQueryTabbedPane.getSelectedComponent() == EMObjectBrowserPanel.oBrowserQueryPanel){
	    ret = selectedSnapshot;
	}
	else {
	    ret = aQBSelectedSnapshot;
	}
	
	return ret;
    }
    
    String getObjectBrowserSelectedNamespace(){
	String ret = null;
	if (EMObjectBrowserPanel.oBrowserQueryTabbedPane.getSelectedComponent() == EMObjectBrowserPanel.oBrowserQueryPanel){
	    ret = selectedNspace;
	}
	else {
	    ret = aQBSelectedNspace;
	}
	
	return ret;
    }
    
    SQLQueryExecutor.QueryDescriptor getObjectBrowserSelectedQueryDsc(){
	SQLQueryExecutor.QueryDescriptor ret = null;
	if (EMObjectBrowserPanel.oBrowserQueryTabbedPane.getSelectedComponent() == EMObjectBrowserPanel.oBrowserQueryPanel){
	    ret = selectedQueryDsc;
	}
	else {
	    ret = aQBSelectedQueryDsc;
	}
	
	return ret;	
    }
    
    void refreshBrowserQueryPanel(boolean action){
	selectedSnapshot = refreshSnapshotComboBox(dbManager.getDBSnapshots(), action );
	changeSnapshot(selectedSnapshot);
    }
    
    /**
     * Element 1 of the namespace result holds the names. The new model selects its first entry,
     * and setSelectedItem keeps that entry when the earlier namespace is absent. The tooltip reads
     * the selection back to show what actually applies.
     */
    void changeSnapshot(String selSnapshot){
	selectedSnapshot = selSnapshot;
	String[] nsNames = (String[])current.dbManager.getSchemaNamespaces(selectedSnapshot, false).get(1);
	EMObjectBrowserPanel.oBrowserNsComboBox.setModel(new DefaultComboBoxModel<>(nsNames));
	EMObjectBrowserPanel.oBrowserNsComboBox.setSelectedItem(selectedNspace);
	
	String curNs = (String)EMObjectBrowserPanel.oBrowserNsComboBox.getSelectedItem();
	EMObjectBrowserPanel.oBrowserNsComboBox.setToolTipText("CURRENT_NAMESPACE " + curNs);
    }
    
    /**
     * The properties refresh must run before the operator and value refreshes, because it unticks
     * the WHERE checkbox they test. With action true the stored clauses are cleared first. The
     * descriptor returned for a class is used without a null check.
     */
    void changeNamespace(String namesp, boolean action){
	String[] classNames = dbManager.getSchemaClasses(selectedSnapshot, namesp);

	EMObjectBrowserPanel.oBrowserOnlyClassCheckBox.setSelected(false);
	
	selectedClass = refreshFromClassComboBox(classNames, action );

	if (selectedClass != null){
            selectedQueryDsc = null;
	    selectedQueryDsc = dbManager.getQueryDescriptor(selectedSnapshot, selectedNspace, selectedClass);
            selectedQueryDsc.isOnlyClass = false;
	    if (action)
		selectedQueryDsc.clearWhereClauseList();	    
	    
	    selectedQueryDsc.selectedResultClass = refreshResultsClassComboBox(selectedQueryDsc, action );

            SQLQueryExecutor.QueryDescriptor.WhereClauseDescriptor whereClauseDsc = selectedQueryDsc.getCurrentWhereClause();
            whereClauseDsc.selectedCondition = SQLQueryExecutor.conditionType.RELATION;
	    whereClauseDsc.selectedWhereProp = refreshWherePropertiesComboBox(selectedQueryDsc, action );
	    whereClauseDsc.selectedWhereOperator = refreshWhereOperatorComboBox(selectedQueryDsc, action );
	    whereClauseDsc.selectedWhereValue = refreshWhereValueTextField(selectedQueryDsc);
            whereClauseDsc.selectedOperator = SQLQueryExecutor.logicOperator.NONE;
	    
	    selectedQueryDsc.selectedOrderByProp = refreshOrderByPropertiesComboBox(selectedQueryDsc, action );
	    selectedQueryDsc.selectedOrderByDir = refreshOrderByDirectionComboBox(selectedQueryDsc, action );
	    
	    refreshQueryStmtPanel(selectedQueryDsc, false);
	}
	else{
	    selectedQueryDsc = null;
	    refreshResultsClassComboBox(selectedQueryDsc, action );
	    refreshWherePropertiesComboBox(selectedQueryDsc, action );
	    refreshWhereOperatorComboBox(selectedQueryDsc, action );
	    refreshWhereValueTextField(selectedQueryDsc);
	    refreshOrderByPropertiesComboBox(selectedQueryDsc, action );
	    refreshOrderByDirectionComboBox(selectedQueryDsc, action );

	    refreshQueryStmtPanel(selectedQueryDsc, false);
	}
    }
    
    /**
     * Same steps as a namespace change with action false, except that stored where clauses are
     * kept.
     */
    void changeClass(String snapshot, String namesp, String cls){
	selectedQueryDsc = null;
	selectedQueryDsc = dbManager.getQueryDescriptor(snapshot, namesp, cls);

	EMObjectBrowserPanel.oBrowserOnlyClassCheckBox.setSelected(false);
        selectedQueryDsc.isOnlyClass = false;
	
	selectedQueryDsc.selectedResultClass = refreshResultsClassComboBox(selectedQueryDsc, false );
	
        SQLQueryExecutor.QueryDescriptor.WhereClauseDescriptor whereClauseDsc = selectedQueryDsc.getCurrentWhereClause();
        whereClauseDsc.selectedCondition = SQLQueryExecutor.conditionType.RELATION;
	whereClauseDsc.selectedWhereProp = refreshWherePropertiesComboBox(selectedQueryDsc, false );
	whereClauseDsc.selectedWhereOperator = refreshWhereOperatorComboBox(selectedQueryDsc, false );
	whereClauseDsc.selectedWhereValue = refreshWhereValueTextField(selectedQueryDsc);
        whereClauseDsc.selectedOperator = SQLQueryExecutor.logicOperator.NONE;
	
	selectedQueryDsc.selectedOrderByProp = refreshOrderByPropertiesComboBox(selectedQueryDsc, false );
	selectedQueryDsc.selectedOrderByDir = refreshOrderByDirectionComboBox(selectedQueryDsc, false );
	
	refreshQueryStmtPanel(selectedQueryDsc, false);
    }

    /**
     * "Only" results add a filter such as "owner IS NOT NULL", written as "WHERE c.owner IS NOT
     * NULL". The tooltip is set even when the descriptor is null.
     */
    void changeClassResult(SQLQueryExecutor.QueryDescriptor qDesc, String selResClass, boolean onlyClass, boolean action){
      if (qDesc != null) {
        qDesc.selectedResultClass = selResClass;
        if(onlyClass){
          qDesc.navigationFilter = qDesc.selectedResultClass + " IS NOT NULL";
        } else {
          qDesc.navigationFilter = null;
        }
        refreshQueryStmtPanel(qDesc, action);
      }
      
      if (action) {
	EnterpriseManagerFrame.aQBFromResultList.setToolTipText(selResClass);
      } else {
	EMObjectBrowserPanel.oBrowserResultClassComboBox.setToolTipText(selResClass);
      }
    }
    
    /**
     * Requires a selected descriptor. A blank or all-space value is stored as null. Unticking
     * clears the clause fields.
     */
    void changeWhereClause(){
        SQLQueryExecutor.QueryDescriptor.WhereClauseDescriptor whereClauseDsc = selectedQueryDsc.getCurrentWhereClause();
	if (EMObjectBrowserPanel.oBrowserWhereCheckBox.isSelected()){
	    EMObjectBrowserPanel.oBrowserWhereOperatorComboBox.setEnabled(true);
	    EMObjectBrowserPanel.oBrowserWhereRelationTextField.setEnabled(true);
	    EMObjectBrowserPanel.oBrowserWherePropertiesComboBox.setEnabled(true);
				
	    whereClauseDsc.selectedWhereProp = (String)EMObjectBrowserPanel.oBrowserWherePropertiesComboBox.getSelectedItem();
	    whereClauseDsc.selectedWhereOperator = (String)EMObjectBrowserPanel.oBrowserWhereOperatorComboBox.getSelectedItem();
	    
	    String tmp = EMObjectBrowserPanel.oBrowserWhereRelationTextField.getText().trim();
	    if (tmp.length() > 0){
		whereClauseDsc.selectedWhereValue = tmp;
	    }
	    else{
		whereClauseDsc.selectedWhereValue = null;
	    }
	}
	else{
	    EMObjectBrowserPanel.oBrowserWhereOperatorComboBox.setEnabled(false);
	    EMObjectBrowserPanel.oBrowserWhereRelationTextField.setEnabled(false);
	    EMObjectBrowserPanel.oBrowserWherePropertiesComboBox.setEnabled(false);
	    whereClauseDsc.selectedWhereProp = null;
	    whereClauseDsc.selectedWhereOperator = null;
	    whereClauseDsc.selectedWhereValue = null;
	}
	    
	refreshQueryStmtPanel(selectedQueryDsc, false);
    }
    
    /**
     * Unticking nulls both fields, which drops ORDER BY from the statement.
     */
    void changeOrderByClause(){
	if (EMObjectBrowserPanel.oBrowserOrderByCheckBox.isSelected()){
	    EMObjectBrowserPanel.oBrowserOrderByPropertiesComboBox.setEnabled(true);
	    EMObjectBrowserPanel.oBrowserOrderByDirectionComboBox.setEnabled(true);
				
	    selectedQueryDsc.selectedOrderByProp = (String)EMObjectBrowserPanel.oBrowserOrderByPropertiesComboBox.getSelectedItem();
	    selectedQueryDsc.selectedOrderByDir = (String)EMObjectBrowserPanel.oBrowserOrderByDirectionComboBox.getSelectedItem();
	}
	else{
	    EMObjectBrowserPanel.oBrowserOrderByPropertiesComboBox.setEnabled(false);
	    EMObjectBrowserPanel.oBrowserOrderByDirectionComboBox.setEnabled(false);
	    selectedQueryDsc.selectedOrderByProp = null;
	    selectedQueryDsc.selectedOrderByDir = null;
	}
	    
	refreshQueryStmtPanel(selectedQueryDsc, false);
    }

}
