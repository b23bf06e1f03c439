package com.ralrafen.dba.component;

import javax.swing.tree.TreeModel;

/**
 * 트리(Tree)와 테이블(Table)의 속성(model)을 가지고 있는 Model
 *
 */
public interface TreeTableModel extends TreeModel {
	
	/**
	 * 테이블 열(column)의 갯수를 반환한다.
	 * @return 열(column)의 갯수
	 */
	int getColumnCount();

	/**
	 * 주어진 열(column)의 이름을 반환한다.
	 * @param column 열(column) 번호
	 * @return 열(column) 이름
	 */
	String getColumnName(int column);

	/**
	 * 주어진 열(column) 타입을 반환한다.
	 * @param column 열(column) 번호
	 * @return 열(column) 타입
	 */
	Class<?> getColumnClass(int column);

	/**
	 * 주어진 노드와 열(column)의 값을 반환한다.
	 * @param node 대상 노드(node)
	 * @param column 열(column) 번호
	 * @return 해당 값
	 */
	Object getValueAt(Object node, int column);

	/**
	 * 편집(수정) 가능 여부를 반환한다.
	 * @param node 대상 노드(node)
	 * @param column 열(column) 번호
	 * @return 편집 가능 여부
	 */
	boolean isCellEditable(Object node, int column);

	/**
	 * 값을 설정함
	 * @param aValue 값
	 * @param node 대상 노드(node)
	 * @param column 열(column) 번호
	 */
	void setValueAt(Object aValue, Object node, int column);

}
