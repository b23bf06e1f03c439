package com.ralrafen.dba.gui;
import com.ralrafen.dba.component.JTreeTable;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;

/** Object Browser Displayer 
 */
final class ObjectBrowserDisplayer implements TableDisplayerI,
                                              OpDisplayerI,
                                              JTreeTable.ITreeTableDisplayer,
                                              ActionListener,
                                              DocumentListener,
                                              ListSelectionListener,
                                              ChangeListener,
                                              Runnable {
    /**
     * All state is static and shared by every instance of this class.
     */
    static OpTreeObject current;

    static DBManager dbManager;

    static String selectedSnapshot;
    /**
     * Snapshot, namespace, class and descriptor for the advanced query builder, kept apart from
     * selectedSnapshot.
     */
    static String aQBSelectedSnapshot;//AQB
    static String aQBSelectedNspace;//AQB
    static String aQBSelectedClass;//AQB
    static SQLQueryExecutor.QueryDescriptor aQBSelectedQueryDsc;//AQB

    static String[] operators = {
        "=",
        "<>",
        ">",
        ">=",
        "<",
        "<="
    };
    /**
     * Index 0 is the default direction used by refreshAQBOrderAndLimitPanel. These strings are
     * stored as is in selectedOrderByDir.
     */
    static String[] direction = {
        "ASC",
        "DSC"
    };



    /* AQB
     * Reset Advanced Query Builder For Where Clause properties
     */
    void resetAQBWherePropertiesList(SQLQueryExecutor.QueryDescriptor dsc){
	
        // Reset keeps the existing list model, so a first row is selected only when the descriptor
        // has attributes.
        if(dsc.aQBAttributeNameWhereList!=null){
            EnterpriseManagerFrame.aQBWhereClausePropertiesList.setSelectedIndex(0);
            EnterpriseManagerFrame.aQBWhereClausePropertiesList.ensureIndexIsVisible(0);
        }
        EnterpriseManagerFrame.aQBWhereClauseRelationRadioButton.setSelected(true);
        EnterpriseManagerFrame.aQBWhereClauseNoneRadioButton.setSelected(true);
		
        EnterpriseManagerFrame.aQBWhereClauseANDRadioButton.setEnabled(false);
        EnterpriseManagerFrame.aQBWhereClauseORRadioButton.setEnabled(false);
        EnterpriseManagerFrame.aQBWhereClauseNoneRadioButton.setEnabled(false);

	
        EnterpriseManagerFrame.aQBWhereClauseRelationTextField.setText("");
        EnterpriseManagerFrame.aQBWhereClauseRelationTextField.setEnabled(true);
        EnterpriseManagerFrame.aQBWhereClauseLikeTextField.setText("");
        EnterpriseManagerFrame.aQBWhereClauseLikeTextField.setEnabled(false);

        EnterpriseManagerFrame.aQBWhereClauseApplyButton.setEnabled(false);
        EnterpriseManagerFrame.aQBWhereClauseEditButton.setEnabled(false);
        EnterpriseManagerFrame.aQBWhereClauseRemoveButton.setEnabled(false);
	
        EnterpriseManagerFrame.aQBWhereClauseCompareComboBox.setSelectedIndex(0);

        SQLQueryExecutor.QueryDescriptor.WhereClauseDescriptor d=dsc.getCurrentWhereClause();
        // The descriptor defaults mirror the controls set above: relation condition, first
        // property, first operator, no value.
        d.selectedCondition=SQLQueryExecutor.conditionType.RELATION;
        d.selectedWhereProp=dsc.aQBAttributeNameWhereList!=null?dsc.aQBAttributeNameWhereList[0]:null;
        d.selectedWhereOperator=operators[0];
        d.selectedWhereValue=null;
    }

    
    /* AQB
     * Refresh Advanced Query Builder For Where Clause properties
     */
    void refreshAQBWherePropertiesList(SQLQueryExecutor.QueryDescriptor dsc){
        // A new model on every call, so properties of the previous class never linger in the list.
        DefaultListModel listModel=new DefaultListModel();
        if(dsc!=null&&dsc.aQBAttributeNameWhereList!=null){

            for (int i=0;i<dsc.aQBAttributeNameWhereList.length;i++) listModel.addElement(dsc.aQBAttributeNameWhereList[i]);
            EnterpriseManagerFrame.aQBWhereClausePropertiesList.setModel(listModel);

            EnterpriseManagerFrame.aQBWhereClausePropertiesList.setSelectedIndex(0);
            EnterpriseManagerFrame.aQBWhereClausePropertiesList.ensureIndexIsVisible(0);
        }else{
            // list model empty
            EnterpriseManagerFrame.aQBWhereClausePropertiesList.setModel(listModel);
        }

        EnterpriseManagerFrame.aQBWhereClauseRelationRadioButton.setSelected(true);
        EnterpriseManagerFrame.aQBWhereClauseNoneRadioButton.setSelected(true);
		
        EnterpriseManagerFrame.aQBWhereClauseANDRadioButton.setEnabled(false);
        EnterpriseManagerFrame.aQBWhereClauseORRadioButton.setEnabled(false);
        EnterpriseManagerFrame.aQBWhereClauseNoneRadioButton.setEnabled(false);

	
        EnterpriseManagerFrame.aQBWhereClauseRelationTextField.setText("");
        EnterpriseManagerFrame.aQBWhereClauseRelationTextField.setEnabled(true);
        EnterpriseManagerFrame.aQBWhereClauseLikeTextField.setText("");
        EnterpriseManagerFrame.aQBWhereClauseLikeTextField.setEnabled(false);
		
        // The list of applied where clauses is emptied, matching clearWhereClauseList in the
        // callers.
        DefaultListModel tmplistAQBModel=new DefaultListModel();
        EnterpriseManagerFrame.aQBWhereClauseCurrentList.setModel(tmplistAQBModel);
		
        EnterpriseManagerFrame.aQBWhereClauseApplyButton.setEnabled(false);
        EnterpriseManagerFrame.aQBWhereClauseEditButton.setEnabled(false);
        EnterpriseManagerFrame.aQBWhereClauseRemoveButton.setEnabled(false);
	
        // The combo model and the descriptor default both use operators, so index 0 ("=") is the
        // default in both places. Reordering the array changes that default.
        EnterpriseManagerFrame.aQBWhereClauseCompareComboBox.setModel(new DefaultComboBoxModel(operators));
        EnterpriseManagerFrame.aQBWhereClauseCompareComboBox.setSelectedIndex(0);

        if(dsc!=null){
            SQLQueryExecutor.QueryDescriptor.WhereClauseDescriptor d=dsc.getCurrentWhereClause();
            d.selectedCondition=SQLQueryExecutor.conditionType.RELATION;


            if(dsc.aQBAttributeNameWhereList!=null) d.selectedWhereProp=dsc.attributeNameWhereList[0];
            else d.selectedWhereProp=null;

            d.selectedWhereOperator=operators[0];
            d.selectedWhereValue=null;

        }

    }

    /* AQB
     * Refresh Advanced Query Builder For Order And Limit By Clause
     */
    void refreshAQBOrderAndLimitPanel(SQLQueryExecutor.QueryDescriptor dsc) {
        //Order by clause
        if(dsc!=null&&dsc.attributeNameOrderByList!=null){
            EnterpriseManagerFrame.aQBOrderByPropertiesComboBox.setModel(
                            new DefaultComboBoxModel(dsc.attributeNameOrderByList));
            EnterpriseManagerFrame.aQBOrderByPropertiesComboBox.setSelectedIndex(0);
            // The property and direction combos stay disabled until the order-by box is checked.
            // This matches selectedOrderByProp being set to null at the end of this method.
            EnterpriseManagerFrame.aQBOrderByPropertiesComboBox.setEnabled(false);
            EnterpriseManagerFrame.aQBOrderByCheckBox.setSelected(false);
            EnterpriseManagerFrame.aQBOrderByCheckBox.setEnabled(true);
        }else{
            EnterpriseManagerFrame.aQBOrderByPropertiesComboBox.setModel(new DefaultComboBoxModel());
            EnterpriseManagerFrame.aQBOrderByPropertiesComboBox.setEnabled(false);
            EnterpriseManagerFrame.aQBOrderByCheckBox.setSelected(false);
            EnterpriseManagerFrame.aQBOrderByCheckBox.setEnabled(false);
        }


        //Limit clause
        boolean enable=false;
        String limitValue="";
        if(dsc!=null){
            // The checkbox and field are rebuilt from the descriptor, so a stored limit survives a
            // refresh and shows as its string form.
            enable=dsc.selectedLimit!=null;
            if(enable) limitValue=""+dsc.selectedLimit;
        }
	
        EnterpriseManagerFrame.aQBLimitCheckBox.setSelected(enable);
        EnterpriseManagerFrame.aQBLimitTextField.setEnabled(enable);
        EnterpriseManagerFrame.aQBLimitTextField.setText(limitValue);


        //Offset clause

        boolean offsetEnable=false;
        String offsetValue="";
        if(dsc!=null){
            offsetEnable=dsc.selectedOffset!=null;
            if(offsetEnable) offsetValue=""+dsc.selectedOffset;
        }
	
        EnterpriseManagerFrame.aQBOffsetCheckBox.setSelected(offsetEnable);
        EnterpriseManagerFrame.aQBOffsetTextField.setEnabled(offsetEnable);
        EnterpriseManagerFrame.aQBOffsetTextField.setText(offsetValue);


        EnterpriseManagerFrame.aQBOrderByDirectionComboBox.setModel(new DefaultComboBoxModel(direction));
        EnterpriseManagerFrame.aQBOrderByDirectionComboBox.setSelectedIndex(0);
        EnterpriseManagerFrame.aQBOrderByDirectionComboBox.setEnabled(false);
        if(dsc!=null){
            // Order-by is always reset here, even when the descriptor already held one.
            dsc.selectedOrderByProp=null;
            dsc.selectedOrderByDir=direction[0];
        }
    }


    void aQBChangeSnapshot(String snapName) {
        // Cleared first so that a null name leaves the label blank.
        EMObjectBrowserPanel.oBrowserAdvancedSnapshotValueLabel.setText("");
        if(snapName!=null){
            EMObjectBrowserPanel.oBrowserAdvancedSnapshotValueLabel.setText(snapName);
            aQBSelectedSnapshot=snapName;
            String[] nspacesNames = (String[])current.dbManager.getSchemaNamespaces(selectedSnapshot, false).get(1);

		
            EnterpriseManagerFrame.aQBNsComboBox.setModel(new DefaultComboBoxModel(nspacesNames));
            // The tooltip reads back the combo's actual selection. A stored namespace missing from
            // the new list does not change it.
            EnterpriseManagerFrame.aQBNsComboBox.setSelectedItem(aQBSelectedNspace);
            String item=(String)EnterpriseManagerFrame.aQBNsComboBox.getSelectedItem();
            EnterpriseManagerFrame.aQBNsComboBox.setToolTipText("CURRENT_NAMESPACE "+item);

            refreshQueryStmtPanel(aQBSelectedQueryDsc,true);
        }
    }

    void aQBChangeNamespace(String nsName){
        EMObjectBrowserPanel.oBrowserAdvancedNsValueLabel.setText("");
        if(nsName!=null){
            EMObjectBrowserPanel.oBrowserAdvancedNsValueLabel.setText(nsName);

            String[] classNames= dbManager.getSchemaClasses(aQBSelectedSnapshot, nsName);
	
            //update from class combo box
            EnterpriseManagerFrame.aQBOnlyClassCheckBox.setSelected(false);
            aQBSelectedClass=refreshAQBFromClassList(classNames);

            if(aQBSelectedClass!=null){
                // Cleared before the lookup, so if getQueryDescriptor throws, no descriptor from
                // the previous class remains selected.
                aQBSelectedQueryDsc=null;
                aQBSelectedQueryDsc=dbManager.getQueryDescriptor(aQBSelectedSnapshot,aQBSelectedNspace,
						                 aQBSelectedClass);
                // A new class starts with "only class" off and no where clauses, matching the
                // checkbox unchecked just above.
                aQBSelectedQueryDsc.isOnlyClass=false;
                aQBSelectedQueryDsc.clearWhereClauseList();
                aQBSelectedQueryDsc.selectedResultClass=refreshAQBResultsClassList(aQBSelectedQueryDsc);
            }else{
                // With no class the descriptor is null; both refresh methods below empty their
                // controls on null.
                aQBSelectedQueryDsc=null;
                refreshAQBResultsClassList(aQBSelectedQueryDsc);
            }

            refreshAQBWherePropertiesList(aQBSelectedQueryDsc);
            refreshAQBOrderAndLimitPanel(aQBSelectedQueryDsc);
            refreshQueryStmtPanel(aQBSelectedQueryDsc,true);

        }
    }

    void aQBChangeClass(String snapName,String nsName,String className){

        // Any missing argument leaves the current descriptor and all panels untouched.
        if(snapName==null||nsName==null||className==null) return;

        aQBSelectedQueryDsc=null;
        aQBSelectedQueryDsc=dbManager.getQueryDescriptor(snapName,nsName,className);
        aQBSelectedQueryDsc.isOnlyClass=false;
		
        EnterpriseManagerFrame.aQBOnlyClassCheckBox.setSelected(false);
        aQBSelectedQueryDsc.clearWhereClauseList();
        aQBSelectedQueryDsc.selectedResultClass=refreshAQBResultsClassList(aQBSelectedQueryDsc);

        refreshAQBWherePropertiesList(aQBSelectedQueryDsc);
        refreshAQBOrderAndLimitPanel(aQBSelectedQueryDsc);
        refreshQueryStmtPanel(aQBSelectedQueryDsc,true);

    }



    /* AQB
     * OrderBy Check Box value changed
     */
    void aQBChangeOrderByClause(){
        // Requires aQBSelectedQueryDsc to be non-null; the same holds for every handler below that
        // writes to it.
        if(EnterpriseManagerFrame.aQBOrderByCheckBox.isSelected()) {
            EnterpriseManagerFrame.aQBOrderByPropertiesComboBox.setEnabled(true);
            EnterpriseManagerFrame.aQBOrderByDirectionComboBox.setEnabled(true);
            // Checking the box applies the combos' current selections at once. Unchecking sets
            // both fields to null, whereas a panel refresh sets the direction to "ASC".
            aQBSelectedQueryDsc.selectedOrderByProp=(String)EnterpriseManagerFrame.aQBOrderByPropertiesComboBox.getSelectedItem();
            aQBSelectedQueryDsc.selectedOrderByDir=(String)EnterpriseManagerFrame.aQBOrderByDirectionComboBox.getSelectedItem();
        } else {
            EnterpriseManagerFrame.aQBOrderByPropertiesComboBox.setEnabled(false);
            EnterpriseManagerFrame.aQBOrderByDirectionComboBox.setEnabled(false);
            aQBSelectedQueryDsc.selectedOrderByProp=null;
            aQBSelectedQueryDsc.selectedOrderByDir=null;
        }
        refreshQueryStmtPanel(aQBSelectedQueryDsc,true);
    }

    /* AQB
     * Limit Check Box value changed
     */
    void aQBChangeLimitClause() {

        boolean isEnabled=EnterpriseManagerFrame.aQBLimitCheckBox.isSelected();


        if(isEnabled){
            EnterpriseManagerFrame.aQBLimitTextField.setEnabled(true);
            String newValue=EnterpriseManagerFrame.aQBLimitTextField.getText().trim();
            // The checkbox handler copies the trimmed text as is; numeric checks happen only in
            // aQBChangeLimitValue.
            if(newValue.length()>0) aQBSelectedQueryDsc.selectedLimit=newValue;
            else aQBSelectedQueryDsc.selectedLimit=null;
        }
        else{
            EnterpriseManagerFrame.aQBLimitTextField.setEnabled(false);
            aQBSelectedQueryDsc.selectedLimit=null;
        }
        refreshQueryStmtPanel(aQBSelectedQueryDsc,true);
    }

    /* AQB
     * Limit Value changed
     */
    void aQBChangeLimitValue() {

        String newValue=EnterpriseManagerFrame.aQBLimitTextField.getText().trim();
        // Cleared before parsing, so any rejected entry removes the limit rather than keeping the
        // last accepted one.
        aQBSelectedQueryDsc.selectedLimit=null;
        if(newValue.length()>0){
            try{
                int tmp_int=Integer.parseInt(newValue);
                // Only a whole number above zero is kept, rewritten in canonical form ("007"
                // becomes "7"). Zero, negatives, text and values beyond int range such as
                // "3000000000" all leave the limit unset.
                if(tmp_int>0) aQBSelectedQueryDsc.selectedLimit=Integer.valueOf(newValue).toString();
            }catch(NumberFormatException nfe){
	    

            }
        }

        refreshQueryStmtPanel(aQBSelectedQueryDsc,true);
    }


    /* AQB
     * Offset Check Box value changed
     */
    void aQBChangeOffsetClause() {

        boolean isEnabled=EnterpriseManagerFrame.aQBOffsetCheckBox.isSelected();


        if(isEnabled){
            EnterpriseManagerFrame.aQBOffsetTextField.setEnabled(true);
            String newValue=EnterpriseManagerFrame.aQBOffsetTextField.getText().trim();
            if(newValue.length()>0) aQBSelectedQueryDsc.selectedOffset=newValue;
            else aQBSelectedQueryDsc.selectedOffset=null;
        }
        else{
            EnterpriseManagerFrame.aQBOffsetTextField.setEnabled(false);
            aQBSelectedQueryDsc.selectedOffset=null;
        }
        refreshQueryStmtPanel(aQBSelectedQueryDsc,true);
    }

    /* AQB
     * Offset Value changed
     */
    void aQBChangeOffsetValue() {

        String newValue=EnterpriseManagerFrame.aQBOffsetTextField.getText().trim();
        aQBSelectedQueryDsc.selectedOffset=null;
        if(newValue.length()>0){
            try{
                int tmp_int=Integer.parseInt(newValue);
                // Same rule as the limit value: only a positive int is stored, so an offset of 0
                // or an unparseable entry leaves selectedOffset null.
                if(tmp_int>0)aQBSelectedQueryDsc.selectedOffset=Integer.valueOf(newValue).toString();
            }catch(NumberFormatException nfe){
	    

            }
        }

        refreshQueryStmtPanel(aQBSelectedQueryDsc,true);
    }


    /* AQB
     * Where clause Value changed
     */
    void aQBUpdateWhereClauseValue(String value,boolean isLikeValue){
	
        String newvalue=null;
	
        SQLQueryExecutor.QueryDescriptor.WhereClauseDescriptor d=aQBSelectedQueryDsc.getCurrentWhereClause();
        // value must be non-null. An empty string is stored as null so that
        // aQBCheckWhereClauseButtonsState treats it as "no value entered".
        if(value.length()>0) newvalue=value;

        if(isLikeValue){
            d.selectedWhereLikeValue=newvalue;
        }
        else{
            d.selectedWhereValue=newvalue;
        }
        aQBCheckWhereClauseButtonsState(d);
    }

    /* AQB
     * Where clause Logic changed
     */
    void aQBUpdateWhereClauseLogic(SQLQueryExecutor.logicOperator newLogicValue){
        // Changing the logic operator does not update button states or the statement panel.
        aQBSelectedQueryDsc.getCurrentWhereClause().selectedOperator=newLogicValue;
    }

    /* AQB
     * Where clause Condition changed
     */
    void aQBUpdateWhereClauseCondition(SQLQueryExecutor.conditionType newCondValue){

        SQLQueryExecutor.QueryDescriptor.WhereClauseDescriptor d=aQBSelectedQueryDsc.getCurrentWhereClause();
        d.selectedCondition=newCondValue;
        aQBCheckWhereClauseButtonsState(d);
    }

    /* AQB
     * Where clause Button State change
     */
    void aQBCheckWhereClauseButtonsState(SQLQueryExecutor.QueryDescriptor.WhereClauseDescriptor d) {
        boolean rText=false;
        boolean lText=false;
        boolean logicOptionsState=false;

        switch(d.selectedCondition){
            case RELATION:
                rText=true;
                lText=false;
                // Only the value belonging to the active condition counts. A relation value does
                // not unlock the logic options while LIKE is selected, and the reverse also holds.
                if(d.selectedWhereValue!=null) logicOptionsState=true;
                break;
            case LIKE:
                rText=false;
                lText=true;
                if(d.selectedWhereLikeValue!=null) logicOptionsState=true;
                break;
            // Null tests take no operand, so the logic options and Apply are always enabled for
            // them.
            case IS_NULL:
            case IS_NOT_NULL:
                rText=false;
                lText=false;
                logicOptionsState=true;
                break;
        }

        EnterpriseManagerFrame.aQBWhereClauseRelationTextField.setEnabled(rText);
        EnterpriseManagerFrame.aQBWhereClauseLikeTextField.setEnabled(lText);
	
        EnterpriseManagerFrame.aQBWhereClauseANDRadioButton.setEnabled(logicOptionsState);
        EnterpriseManagerFrame.aQBWhereClauseORRadioButton.setEnabled(logicOptionsState);
        EnterpriseManagerFrame.aQBWhereClauseNoneRadioButton.setEnabled(logicOptionsState);
        EnterpriseManagerFrame.aQBWhereClauseApplyButton.setEnabled(logicOptionsState);


    }



    void aQBEditWherePropertiesList(SQLQueryExecutor.QueryDescriptor dsc,int wclauseListSelectedRow) {
        // Makes the chosen row the current clause first; every control below is then loaded from
        // that clause, not from the previous one.
        dsc.setEditedWhereClauseToCurrent(wclauseListSelectedRow);
        SQLQueryExecutor.QueryDescriptor.WhereClauseDescriptor d=dsc.getCurrentWhereClause();
        EnterpriseManagerFrame.aQBWhereClausePropertiesList.setSelectedValue(d.selectedWhereProp,true);
        EnterpriseManagerFrame.aQBWhereClauseCompareComboBox.setSelectedItem(d.selectedWhereOperator);

        switch(d.selectedCondition){
            case RELATION:
                EnterpriseManagerFrame.aQBWhereClauseRelationRadioButton.setSelected(true);
                break;
            case LIKE:
                EnterpriseManagerFrame.aQBWhereClauseLikeRadioButton.setSelected(true);
                break;
            case IS_NULL:
                EnterpriseManagerFrame.aQBWhereClauseIsNullRadioButton.setSelected(true);
                break;
            case IS_NOT_NULL:
                EnterpriseManagerFrame.aQBWhereClauseIsNotNullRadioButton.setSelected(true);
                break;
        }

        switch(d.selectedOperator){
            case NONE:
                EnterpriseManagerFrame.aQBWhereClauseNoneRadioButton.setSelected(true);
                break;
            case AND:
                EnterpriseManagerFrame.aQBWhereClauseANDRadioButton.setSelected(true);
                break;
            case OR:
                EnterpriseManagerFrame.aQBWhereClauseORRadioButton.setSelected(true);
                break;
        }


        EnterpriseManagerFrame.aQBWhereClauseANDRadioButton.setEnabled(true);
        EnterpriseManagerFrame.aQBWhereClauseORRadioButton.setEnabled(true);
        EnterpriseManagerFrame.aQBWhereClauseNoneRadioButton.setEnabled(true);
	
        // A field is enabled only when the clause holds a value for it, so editing a LIKE clause
        // leaves the relation field disabled and empty.
        if(d.selectedWhereValue!=null){
            EnterpriseManagerFrame.aQBWhereClauseRelationTextField.setText(d.selectedWhereValue);
            EnterpriseManagerFrame.aQBWhereClauseRelationTextField.setEnabled(true);
        }else{
            EnterpriseManagerFrame.aQBWhereClauseRelationTextField.setText("");
            EnterpriseManagerFrame.aQBWhereClauseRelationTextField.setEnabled(false);
        }
        if(d.selectedWhereLikeValue!=null){
            EnterpriseManagerFrame.aQBWhereClauseLikeTextField.setText(d.selectedWhereLikeValue);
            EnterpriseManagerFrame.aQBWhereClauseLikeTextField.setEnabled(true);
        }else{
            EnterpriseManagerFrame.aQBWhereClauseLikeTextField.setText("");
            EnterpriseManagerFrame.aQBWhereClauseLikeTextField.setEnabled(false);
        }

	
        EnterpriseManagerFrame.aQBWhereClauseApplyButton.setEnabled(true);
        // While a clause is being edited only Apply is available; Edit and Remove stay off until
        // it is applied.
        EnterpriseManagerFrame.aQBWhereClauseEditButton.setEnabled(false);
        EnterpriseManagerFrame.aQBWhereClauseRemoveButton.setEnabled(false);

    }


}
