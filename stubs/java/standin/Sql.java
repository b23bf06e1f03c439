/*
 * Interprets object-SQL text in memory. lex splits the text into tokens, and Parser turns each
 * statement into an Op whose body closure later runs against the handle's data. SELECT bodies
 * build Result rows, and DML and DDL bodies change the data got from db.write(). Stmt and Result
 * are InvocationHandlers behind dynamic proxies of the library's JDBC interfaces. Each execution
 * clears the previous statement's result set, update count and CALL value before parsing.
 */
package standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import com.ralrafen.MtDatabase;
import com.ralrafen.MtException;
import com.ralrafen.reflect.MtType;
import com.ralrafen.sql.MtCallableStatement;
import com.ralrafen.sql.MtResultSet;
import com.ralrafen.sql.MtResultSetMetaData;
import com.ralrafen.sql.MtSQLValue;
import com.ralrafen.sql.MtStatement;

/**
 * Stand-in for the database's SQL engine behind the client library stand-in (see README): a small
 * interpreter of the object SQL dialect the program issues (SELECT with REF(), ONLY, UNFILTERED,
 * path navigation, COUNT, LOCATE, ENTRY_POINT, hex oids, ORDER BY, LIMIT / OFFSET) and of the plainest
 * CREATE NAMESPACE / CLASS / INDEX / METHOD / ENTRY_POINT DICTIONARY, CALL (of a method whose body
 * declares variables and returns a value), INSERT / UPDATE / DELETE / COMMIT / ROLLBACK, whose values may
 * be ? parameters bound with setObject. Statements, result sets and their metadata are proxies of
 * the library's JDBC interfaces.
 */
public final class Sql {

	static final int ERR_SYNTAX = 140804200;
	static final int ERR_SEMANTIC = 140804201;

	private Sql() {}

	/** A new statement on the handle; with autoCommit each statement that writes is committed. */
	public static MtStatement statement(MtDatabase db, boolean autoCommit) {
		return (MtStatement) proxy(MtCallableStatement.class, new Stmt(db, autoCommit));
	}

	/** Gives a statement of prepareCall the SQL that execute() runs. */
	public static void prepare(MtStatement s, String sql) {
		((Stmt) Proxy.getInvocationHandler(s)).prepared = sql;
	}

	private static Object proxy(Class<?> type, InvocationHandler h) {
		return Proxy.newProxyInstance(Sql.class.getClassLoader(), new Class<?>[] { type }, h);
	}

	/** The answer of a proxy to Object's methods and to the JDBC methods it does not offer. */
	private static Object common(Object proxy, Method m, Object[] a) throws SQLException {
		switch (m.getName()) {
		case "hashCode":
			return System.identityHashCode(proxy);
		case "equals":
			return proxy == a[0];
		case "toString":
			return m.getDeclaringClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
		// setEscapeProcessing is accepted and ignored here, whereas JDBC turns escape processing
		// on or off. Escape syntax is never translated, and the lexer rejects a brace as an
		// unexpected character.
		case "setEscapeProcessing":
			return null;
		default:
			throw new SQLFeatureNotSupportedException(m.getName() + " is not supported");
		}
	}

	/** An SQL error with its 1-based position in the statement. */
	static final class SqlError extends SQLException {
		private static final long serialVersionUID = 1L;
		final int pos;

		SqlError(String msg, int code, int pos) {
			super(msg + (pos > 0 ? " (position " + pos + ")" : ""), "42000", code);
			this.pos = pos;
		}
	}

	// ------------------------------------------------------------------ statements

	private interface Body {
		void run() throws SQLException;
	}

	/** A parsed statement: its statement-type code, its class and what running it does. */
	private static final class Op {
		final int type;
		String cls;
		Body body;

		Op(int type) {
			this.type = type;
		}
	}

	private static final class Stmt implements InvocationHandler {
		final MtDatabase db;
		final boolean autoCommit;
		String prepared;
		/** The values bound to the ? parameters, by 1-based index. */
		final HashMap<Integer, Object> params = new HashMap<Integer, Object>();
		int resultType = 21;
		final HashMap<Integer, String> info = new HashMap<Integer, String>();
		Object resultSet;
		int updateCount = -1;
		/** The value a CALL returned, {type, value}. */
		Object[] returned;
		List<Integer> selection = new ArrayList<Integer>();

		Stmt(MtDatabase db, boolean autoCommit) {
			this.db = db;
			this.autoCommit = autoCommit;
		}

		public Object invoke(Object proxy, Method m, Object[] a) throws Throwable {
			switch (m.getName()) {
			case "parse":
				return run((String) a[0], false);
			case "execute":
				run(a == null ? prepared : (String) a[0], true);
				// JDBC's execute reports whether the first result is a ResultSet. Here a text of
				// several statements gives true when any SELECT in it ran, because later
				// statements do not clear resultSet.
				return resultSet != null;
			case "executeQuery":
				run((String) a[0], true);
				if (resultSet == null)
					throw new SqlError("The statement is not a query", ERR_SEMANTIC, 0);
				return resultSet;
			case "setObject":
				// JDBC's setObject throws when the index matches no parameter marker. Here any
				// index is stored without a check and is read only if a ? with that position is
				// parsed.
				params.put((Integer) a[0], a[1]);
				return null;
			case "getResultSet":
				return resultSet;
			case "getUpdateCount":
				return updateCount;
			case "getResultType":
				return resultType;
			case "getStmtInfo":
				return info.get(a[0]);
			case "getParamType":
				return returned == null ? 4 : returned[0];
			// CallableStatement.getObject in JDBC returns the OUT parameter at the given index.
			// Here the index is ignored: every index gives the value the last CALL returned, or
			// null after any other statement.
			case "getParamValue":
			case "getObject":
				return returned == null ? null : returned[1];
			// close does nothing here. In JDBC, closing a statement also closes its current result
			// set and makes later calls fail, but this statement and its result set stay usable.
			case "close":
				return null;
			default:
				return common(proxy, m, a);
			}
		}

		/** Parses (and when run is set, runs) every statement of sql; returns the last one's code. */
		int run(String sql, boolean run) throws SQLException {
			info.clear();
			resultSet = null;
			updateCount = -1;
			returned = null;
			resultType = 21;
			Parser p = new Parser(sql, this);
			try {
				while (!p.eof()) {
					if (p.accept(";"))
						continue;
					Op op = p.statement();
					resultType = op.type;
					if (op.cls != null) {
						info.put(2, op.type == 2 ? op.cls : null);
						info.put(17, op.cls);
					}
					if (run) {
						op.body.run();
						if (autoCommit && op.type >= 8 && op.type != 15 && db.isTransactionInProgress())
							db.commit();
					}
				}
			} catch (SqlError e) {
				resultType = 21;
				info.put(7, String.valueOf(e.pos));
				throw e;
			} catch (MtException e) {
				resultType = 21;
				throw new SQLException(e.getMessage(), "42000", e.getErrorCode(), e);
			} finally {
				if (run)
					db.request();
			}
			return resultType;
		}
	}

	// ------------------------------------------------------------------ result sets

	private static final class Result implements InvocationHandler {
		final MtDatabase db;
		final String[] names;
		final int[] types;
		final List<MtSQLValue[]> rows;
		final List<Integer> objects;
		final long qualified;
		int cursor;

		Result(MtDatabase db, String[] names, int[] types, List<MtSQLValue[]> rows, List<Integer> objects,
				long qualified) {
			this.db = db;
			this.names = names;
			this.types = types;
			this.rows = rows;
			this.objects = objects;
			this.qualified = qualified;
		}

		public Object invoke(Object proxy, Method m, Object[] a) throws Throwable {
			switch (m.getName()) {
			case "next":
				return ++cursor <= rows.size();
			case "absolute":
				// In JDBC's absolute a negative row counts from the end, so -1 is the last row.
				// Here any negative value is clamped to 0, before the first row, and false is
				// returned.
				cursor = Math.max(0, Math.min((Integer) a[0], rows.size() + 1));
				return cursor >= 1 && cursor <= rows.size();
			case "getTotalNumObjects":
				return (long) rows.size();
			case "getTotalNumQualified":
				return qualified;
			case "getSQLValue":
				return value((Integer) a[0]);
			case "getObject":
				return value((Integer) a[0]).value;
			case "getString":
				Object v = value((Integer) a[0]).value;
				return v == null ? null : v.toString();
			case "getOidClassName":
				return db.data().str(db.data().get(objects.get(cursor - 1)).cls, "MtFullName");
			case "getMetaData":
				return proxy(MtResultSetMetaData.class, this);
			case "getColumnCount":
				return names.length;
			case "getColumnName":
			case "getColumnLabel":
				return names[(Integer) a[0] - 1];
			case "getColumnMtType":
				return types[(Integer) a[0] - 1];
			case "getColumnType":
				return jdbcType(types[(Integer) a[0] - 1]);
			// This close is a no-op, so unlike a closed JDBC result set the cursor, values and
			// metadata stay readable after it.
			case "close":
				return null;
			default:
				return common(proxy, m, a);
			}
		}

		MtSQLValue value(int col) throws SQLException {
			if (cursor < 1 || cursor > rows.size() || col < 1 || col > names.length)
				throw new SqlError("No current row or no column " + col, ERR_SEMANTIC, 0);
			return rows.get(cursor - 1)[col - 1];
		}

		static int jdbcType(int mtType) {
			switch (mtType) {
			case 14: return Types.VARCHAR;
			case 8: return Types.LONGVARCHAR;
			case 46: return Types.INTEGER;
			case 50: return Types.BIGINT;
			case 18: return Types.DOUBLE;
			case 9: return Types.CHAR;
			case 10: return Types.BIT;
			default: return Types.OTHER;
			}
		}
	}

	// ------------------------------------------------------------------ lexer

	private static final class Tok {
		final char kind; // I identifier, Q quoted identifier, S string, N number, H hex oid, P punctuation, E end
		final String text;
		final int pos;

		Tok(char kind, String text, int pos) {
			this.kind = kind;
			this.text = text;
			this.pos = pos;
		}
	}

	static List<Tok> lex(String s) throws SQLException {
		List<Tok> l = new ArrayList<Tok>();
		int i = 0, n = s.length();
		while (i < n) {
			char c = s.charAt(i);
			int st = i;
			if (Character.isWhitespace(c)) {
				i++;
			} else if (s.startsWith("--", i)) {
				while (i < n && s.charAt(i) != '\n')
					i++;
			} else if (s.startsWith("/*", i)) {
				i = s.indexOf("*/", i + 2);
				if (i < 0)
					throw new SqlError("Unterminated comment", ERR_SYNTAX, st + 1);
				i += 2;
			} else if (Character.isLetter(c) || c == '_') {
				while (i < n && (Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '_' || s.charAt(i) == '$'))
					i++;
				l.add(new Tok('I', s.substring(st, i), st + 1));
			} else if (c == '\'' || c == '"') {
				StringBuilder b = new StringBuilder();
				i++;
				while (true) {
					if (i >= n)
						throw new SqlError("Unterminated quote", ERR_SYNTAX, st + 1);
					if (s.charAt(i) == c) {
						if (i + 1 < n && s.charAt(i + 1) == c) {
							b.append(c);
							i += 2;
							continue;
						}
						i++;
						break;
					}
					b.append(s.charAt(i++));
				}
				l.add(new Tok(c == '"' ? 'Q' : 'S', b.toString(), st + 1));
			} else if ((c == '0') && i + 1 < n && (s.charAt(i + 1) == 'x' || s.charAt(i + 1) == 'X')) {
				i += 2;
				while (i < n && Character.digit(s.charAt(i), 16) >= 0)
					i++;
				l.add(new Tok('H', s.substring(st + 2, i), st + 1));
			} else if (Character.isDigit(c) || (c == '.' && i + 1 < n && Character.isDigit(s.charAt(i + 1)))) {
				while (i < n && (Character.isDigit(s.charAt(i)) || s.charAt(i) == '.'))
					i++;
				if (i < n && (s.charAt(i) == 'e' || s.charAt(i) == 'E')) {
					i++;
					if (i < n && (s.charAt(i) == '+' || s.charAt(i) == '-'))
						i++;
					while (i < n && Character.isDigit(s.charAt(i)))
						i++;
				}
				l.add(new Tok('N', s.substring(st, i), st + 1));
			} else {
				String two = i + 1 < n ? s.substring(i, i + 2) : "";
				if (two.equals("<=") || two.equals(">=") || two.equals("<>") || two.equals("!=") || two.equals("::")) {
					i += 2;
				} else if ("(),.;=<>*+-?".indexOf(c) >= 0) {
					i++;
				} else {
					throw new SqlError("Unexpected character '" + c + "'", ERR_SYNTAX, st + 1);
				}
				l.add(new Tok('P', s.substring(st, i), st + 1));
			}
		}
		l.add(new Tok('E', "", n + 1));
		return l;
	}

	// ------------------------------------------------------------------ parser and evaluation

	/** A value while evaluating: {Integer type, value}; objects are {1, Integer oid}. */
	private interface Ev {
		List<Object[]> eval(int oid) throws SQLException;
	}

	private static final class Parser {
		final String sql;
		final List<Tok> toks;
		final Stmt stmt;
		final MtDatabase db;
		int at;
		String alias;
		/** The number of ? parameters read so far. */
		int param;
		/** The parameters and variables of the method being called, by lower-case name. */
		HashMap<String, Object[]> vars;

		Parser(String sql, Stmt stmt) throws SQLException {
			this.sql = sql;
			this.toks = lex(sql == null ? "" : sql);
			this.stmt = stmt;
			this.db = stmt.db;
		}

		Tok peek() {
			return toks.get(at);
		}

		boolean eof() {
			return peek().kind == 'E';
		}

		boolean is(String word) {
			Tok t = peek();
			return (t.kind == 'I' || t.kind == 'P') && t.text.equalsIgnoreCase(word);
		}

		boolean accept(String word) {
			if (!is(word))
				return false;
			at++;
			return true;
		}

		void expect(String word) throws SQLException {
			if (!accept(word))
				throw error("'" + word + "' expected");
		}

		SqlError error(String msg) {
			Tok t = peek();
			return new SqlError(msg + (t.kind == 'E' ? " at the end" : " near '" + t.text + "'"), ERR_SYNTAX, t.pos);
		}

		String name() throws SQLException {
			Tok t = peek();
			if (t.kind != 'I' && t.kind != 'Q')
				throw error("Name expected");
			at++;
			return t.text;
		}

		/** A possibly qualified name: ns.sub.Name or "ns"."Name". */
		String qualifiedName() throws SQLException {
			StringBuilder b = new StringBuilder(name());
			while (accept("."))
				b.append('.').append(name());
			return b.toString();
		}

		int number() throws SQLException {
			int sign = accept("-") ? -1 : 1;
			Tok t = peek();
			if (t.kind != 'N')
				throw error("Number expected");
			at++;
			return sign * Integer.parseInt(t.text);
		}

		Op statement() throws SQLException {
			Tok t = peek();
			if (accept("SELECT"))
				return select();
			if (accept("INSERT"))
				return insert();
			if (accept("UPDATE"))
				return update();
			if (accept("DELETE"))
				return delete();
			if (accept("CREATE")) {
				if (accept("NAMESPACE"))
					return createNamespace();
				if (accept("CLASS"))
					return createClass();
				boolean isStatic = accept("STATIC");
				if (isStatic || accept("INSTANCE")) {
					expect("METHOD");
					return createMethod(isStatic);
				}
				if (accept("ENTRY_POINT")) {
					expect("DICTIONARY");
					return createDictionary();
				}
				boolean unique = accept("UNIQUE");
				if (accept("INDEX"))
					return createIndex(unique);
				throw error("NAMESPACE, CLASS, STATIC or INSTANCE METHOD, INDEX or ENTRY_POINT expected");
			}
			if (accept("CALL"))
				return call();
			if (accept("COMMIT") || accept("ROLLBACK")) {
				final boolean commit = t.text.equalsIgnoreCase("COMMIT");
				accept("WORK");
				Op op = new Op(commit ? 6 : 7);
				op.body = () -> {
					if (db.isTransactionInProgress()) {
						if (commit)
							db.commit();
						else
							db.rollback();
					}
				};
				return op;
			}
			throw new SqlError("Unsupported statement near '" + t.text + "'", ERR_SYNTAX, t.pos);
		}

		// ---- class resolution

		ObjectStore.Data data() {
			return db.data();
		}

		/** The class named name: a full name, or a name in the current namespace or the root. */
		int resolveClass(String name) {
			return resolve("MtClass", name);
		}

		/** The object of a meta-class named name: a full name, or a name in the current namespace or the root. */
		int resolve(String metaClass, String name) {
			ObjectStore.Data d = data();
			String ns = db.getSqlCurrentNamespace();
			int c = -1;
			if (ns != null && !ns.isEmpty())
				c = d.find(metaClass, ns + "." + name);
			return c >= 0 ? c : d.find(metaClass, name);
		}

		int classOf(String name, Tok at) throws SqlError {
			int c = resolveClass(name);
			if (c < 0)
				throw new SqlError("Class " + name + " does not exist", ERR_SEMANTIC, at.pos);
			return c;
		}

		// ---- SELECT

		Op select() throws SQLException {
			if (!accept("UNFILTERED"))
				accept("FILTERED");
			List<Ev> items = new ArrayList<Ev>();
			List<String> names = new ArrayList<String>();
			List<Integer> kinds = new ArrayList<Integer>(); // 1 = REF, 0 = value, -1 = star, -2 = COUNT(*)
			List<int[]> declaredTypes = new ArrayList<int[]>();
			do {
				int start = at;
				if (peek().kind == 'I' && toks.get(at + 1).text.equals(".") && toks.get(at + 2).text.equals("*"))
					at += 2;
				if (accept("*")) {
					items.add(null);
					names.add("*");
					kinds.add(-1);
					declaredTypes.add(null);
					continue;
				}
				if (is("COUNT") && toks.get(at + 1).text.equals("(") && toks.get(at + 2).text.equals("*")) {
					at += 3;
					expect(")");
					items.add(null);
					names.add("COUNT(*)");
					kinds.add(-2);
					declaredTypes.add(null);
					continue;
				}
				boolean ref = is("REF");
				int[] holder = new int[1];
				Ev e = operand(holder);
				items.add(e);
				kinds.add(ref ? 1 : 0);
				declaredTypes.add(holder);
				String label = text(start, at);
				if (!ref && label.indexOf('(') < 0)
					label = label.substring(label.lastIndexOf('.') + 1);
				if (accept("AS"))
					label = name();
				names.add(label);
			} while (accept(","));
			expect("FROM");
			boolean only = accept("ONLY");
			final Tok clsTok = peek();
			final String clsName = qualifiedName();
			alias = null;
			if ((peek().kind == 'I' || peek().kind == 'Q') && !is("WHERE") && !is("ORDER") && !is("LIMIT"))
				alias = name();
			Ev where = accept("WHERE") ? condition() : null;
			List<Ev> order = new ArrayList<Ev>();
			List<Boolean> desc = new ArrayList<Boolean>();
			if (accept("ORDER")) {
				expect("BY");
				do {
					order.add(operand(new int[1]));
					desc.add(accept("DESC"));
					if (!desc.get(desc.size() - 1))
						accept("ASC");
				} while (accept(","));
			}
			int limit = -1, offset = 0;
			if (accept("LIMIT")) {
				limit = number();
				if (accept("OFFSET"))
					offset = number();
			}
			final int lim = limit, off = offset;
			Op op = new Op(2);
			boolean defaultSelection = clsName.equalsIgnoreCase("DefaultSelection");
			op.cls = defaultSelection ? null : clsName;
			op.body = () -> {
				ObjectStore.Data d = data();
				List<Integer> objs;
				int cls = -1;
				if (defaultSelection) {
					objs = new ArrayList<Integer>(stmt.selection);
				} else {
					cls = classOf(clsName, clsTok);
					objs = d.extent(cls, only);
				}
				List<Integer> matched = new ArrayList<Integer>();
				for (Integer o : objs)
					if (where == null || truth(where.eval(o)))
						matched.add(o);
				if (!order.isEmpty()) {
					final List<List<Object[]>> keys = new ArrayList<List<Object[]>>();
					for (Ev e : order)
						for (Integer o : matched)
							keys.add(e.eval(o));
					List<Integer> idx = new ArrayList<Integer>();
					for (int i = 0; i < matched.size(); i++)
						idx.add(i);
					final int n = matched.size();
					idx.sort((x, y) -> {
						for (int k = 0; k < order.size(); k++) {
							int c = compare(first(keys.get(k * n + x)), first(keys.get(k * n + y)));
							if (c != 0)
								return desc.get(k) ? -c : c;
						}
						return 0;
					});
					List<Integer> sorted = new ArrayList<Integer>();
					for (Integer i : idx)
						sorted.add(matched.get(i));
					matched = sorted;
				}
				// columns: a star stands for OID and every attribute of the class
				List<String> colNames = new ArrayList<String>();
				List<Ev> cols = new ArrayList<Ev>();
				List<Integer> colKinds = new ArrayList<Integer>();
				List<int[]> colTypes = new ArrayList<int[]>();
				for (int i = 0; i < items.size(); i++) {
					if (kinds.get(i) == -1) {
						if (cls < 0)
							cls = matched.isEmpty() ? d.m("MtClass") : d.get(matched.get(0)).cls;
						colNames.add("OID");
						cols.add(o -> Collections.singletonList(new Object[] { 14, hex(o) }));
						colKinds.add(0);
						colTypes.add(new int[] { 14 });
						for (Integer a : d.props(cls, "MtAttributes")) {
							final int att = a;
							colNames.add(d.str(a, "MtName"));
							cols.add(o -> Collections.singletonList(data().value(o, att)));
							colKinds.add(0);
							colTypes.add(new int[] { (Integer) d.value(a, d.m("MtType"))[1] });
						}
					} else {
						colNames.add(names.get(i));
						cols.add(items.get(i));
						colKinds.add(kinds.get(i));
						colTypes.add(declaredTypes.get(i));
					}
				}
				List<MtSQLValue[]> rows = new ArrayList<MtSQLValue[]>();
				List<Integer> rowObjects = new ArrayList<Integer>();
				long qualified;
				if (kinds.size() == 1 && kinds.get(0) == -2) {
					rows.add(new MtSQLValue[] { new MtSQLValue(46, 46, matched.size(), true) });
					rowObjects.add(0);
					qualified = 1;
				} else if (cols.size() == 1 && colKinds.get(0) == 1) {
					// a single REF column: one row per object reached
					List<Integer> reached = new ArrayList<Integer>();
					for (Integer o : matched)
						for (Object[] v : cols.get(0).eval(o))
							if (v[1] != null && !reached.contains(v[1]))
								reached.add((Integer) v[1]);
					qualified = reached.size();
					for (Integer o : window(reached, lim, off)) {
						rows.add(new MtSQLValue[] { new MtSQLValue(1, 1, db.upcast(o), true) });
						rowObjects.add(o);
					}
					stmt.selection = new ArrayList<Integer>(rowObjects);
				} else {
					qualified = matched.size();
					for (Integer o : window(matched, lim, off)) {
						MtSQLValue[] row = new MtSQLValue[cols.size()];
						for (int c = 0; c < row.length; c++)
							row[c] = sqlValue(cols.get(c).eval(o), colKinds.get(c), colTypes.get(c));
						rows.add(row);
						rowObjects.add(o);
					}
				}
				int[] types = new int[colNames.size()];
				for (int c = 0; c < types.length; c++)
					types[c] = colKinds.get(c) == 1 ? 1 : colKinds.get(c) == -2 ? 46
							: colTypes.get(c)[0] != 0 ? colTypes.get(c)[0] : typeOf(rows, c);
				stmt.resultSet = proxy(MtResultSet.class, new Result(db, colNames.toArray(new String[0]), types, rows,
						rowObjects, qualified));
			};
			return op;
		}

		List<Integer> window(List<Integer> l, int limit, int offset) {
			int from = Math.min(offset, l.size());
			int to = limit < 0 ? l.size() : Math.min(l.size(), from + limit);
			return l.subList(from, to);
		}

		MtSQLValue sqlValue(List<Object[]> vals, int kind, int[] declared) {
			if (kind == 1) {
				Object[] v = first(vals);
				return v == null ? new MtSQLValue(1, 4, null, true) : new MtSQLValue(1, 1, db.upcast((Integer) v[1]), true);
			}
			int type = declared[0];
			if (vals.isEmpty())
				return new MtSQLValue(type, 4, null, true);
			if (vals.size() == 1 && (Integer) vals.get(0)[0] != 1) {
				Object[] v = vals.get(0);
				return new MtSQLValue(type != 0 ? type : (Integer) v[0], (Integer) v[0], v[1], true);
			}
			Object[] objects = new Object[vals.size()];
			for (int i = 0; i < objects.length; i++)
				objects[i] = (Integer) vals.get(i)[0] == 1 ? db.upcast((Integer) vals.get(i)[1]) : vals.get(i)[1];
			return new MtSQLValue(2, 2, objects, true);
		}

		int typeOf(List<MtSQLValue[]> rows, int c) {
			for (MtSQLValue[] r : rows)
				if (r[c].rowtype != 4)
					return r[c].rowtype;
			return 4;
		}

		String text(int from, int to) {
			StringBuilder b = new StringBuilder();
			for (int i = from; i < to; i++) {
				Tok t = toks.get(i);
				if (b.length() > 0 && t.kind != 'P' && toks.get(i - 1).kind != 'P')
					b.append(' ');
				b.append(t.kind == 'S' ? "'" + t.text + "'" : t.kind == 'H' ? "0x" + t.text : t.text);
			}
			return b.toString();
		}

		// ---- expressions

		Ev condition() throws SQLException {
			Ev l = conjunction();
			while (accept("OR")) {
				final Ev a = l, b = conjunction();
				l = o -> bool(truth(a.eval(o)) || truth(b.eval(o)));
			}
			return l;
		}

		Ev conjunction() throws SQLException {
			Ev l = negation();
			while (accept("AND")) {
				final Ev a = l, b = negation();
				l = o -> bool(truth(a.eval(o)) && truth(b.eval(o)));
			}
			return l;
		}

		Ev negation() throws SQLException {
			if (accept("NOT")) {
				final Ev a = negation();
				return o -> bool(!truth(a.eval(o)));
			}
			return predicate();
		}

		Ev predicate() throws SQLException {
			if (is("ENTRY_POINT") && toks.get(at + 1).text.equals("("))
				return entryPoint();
			final Ev a = operand(new int[1]);
			if (accept("IS")) {
				final boolean not = accept("NOT");
				expect("NULL");
				return o -> {
					boolean isNull = true;
					for (Object[] v : a.eval(o))
						isNull &= v[1] == null;
					return bool(isNull != not);
				};
			}
			boolean not = accept("NOT");
			if (accept("LIKE")) {
				final Ev b = operand(new int[1]);
				return o -> {
					Object[] p = first(b.eval(o));
					boolean r = false;
					for (Object[] v : a.eval(o))
						r |= v[1] != null && p != null && v[1].toString().matches(like(p[1].toString()));
					return bool(r != not);
				};
			}
			if (not)
				throw error("LIKE expected");
			for (final String op : new String[] { "=", "<>", "!=", "<=", ">=", "<", ">" }) {
				if (accept(op)) {
					final Ev b = operand(new int[1]);
					return o -> {
						List<Object[]> bv = b.eval(o);
						for (Object[] x : a.eval(o))
							for (Object[] y : bv)
								if (x[1] != null && y[1] != null && holds(op, compare(x, y)))
									return bool(true);
						return bool(false);
					};
				}
			}
			return a;
		}

		/**
		 * ENTRY_POINT(dictionary) = / LIKE value: whether the object's attribute of the dictionary
		 * has an entry (with make-full-text-entry, each of its words) equal to / like the value.
		 */
		Ev entryPoint() throws SQLException {
			at += 2;
			final Tok dt = peek();
			final String dict = qualifiedName();
			expect(")");
			final boolean like = accept("LIKE");
			if (!like)
				expect("=");
			final Ev b = operand(new int[1]);
			return o -> {
				ObjectStore.Data d = data();
				int x = resolve("MtEntryPointDictionary", dict);
				if (x < 0)
					throw new SqlError("Entry point dictionary " + dict + " does not exist", ERR_SEMANTIC, dt.pos);
				int att = d.succ(x, "MtEntryPointOf").get(0);
				Object[] p = first(b.eval(o));
				Object v = d.value(o, att)[1];
				if (p == null || p[1] == null || v == null || !d.props(d.get(o).cls, "MtAttributes").contains(att))
					return bool(false);
				boolean cs = Boolean.TRUE.equals(d.value(x, d.m("MtCaseSensitive"))[1]);
				String key = cs ? p[1].toString() : p[1].toString().toLowerCase();
				String text = cs ? v.toString() : v.toString().toLowerCase();
				for (String e : "make-full-text-entry".equals(d.str(x, "MtMakeEntryFunction"))
						? text.split("[^\\p{L}\\p{N}]+") : new String[] { text })
					if (like ? e.matches(like(key)) : e.equals(key))
						return bool(true);
				return bool(false);
			};
		}

		Ev operand(int[] declaredType) throws SQLException {
			Tok t = peek();
			if (accept("(")) {
				Ev e = condition();
				expect(")");
				return e;
			}
			if (t.kind == 'S' || t.kind == 'N' || t.kind == 'H' || is("TRUE") || is("FALSE") || is("NULL") || is("-")
					|| ((is("DATE") || is("TIMESTAMP")) && toks.get(at + 1).kind == 'S')) {
				final Object[] v = literal();
				return o -> Collections.singletonList(v);
			}
			if ((is("REF") || is("COUNT") || is("LOCATE")) && toks.get(at + 1).text.equals("(")) {
				at += 2;
				if (t.text.equalsIgnoreCase("LOCATE")) {
					final Ev s = operand(new int[1]);
					expect(",");
					final Ev in = operand(new int[1]);
					expect(")");
					return o -> {
						Object[] x = first(s.eval(o)), y = first(in.eval(o));
						int i = x == null || y == null || x[1] == null || y[1] == null ? 0
								: y[1].toString().indexOf(x[1].toString()) + 1;
						return Collections.singletonList(new Object[] { 46, i });
					};
				}
				final Ev e = path(declaredType);
				expect(")");
				if (t.text.equalsIgnoreCase("COUNT"))
					return o -> Collections.singletonList(new Object[] { 46, e.eval(o).size() });
				return o -> {
					List<Object[]> l = new ArrayList<Object[]>();
					for (Object[] v : e.eval(o))
						if ((Integer) v[0] == 1)
							l.add(v);
					return l;
				};
			}
			return path(declaredType);
		}

		/** alias.name.name... , where a name is an attribute, a relationship, a class (a filter), MtOid or a method(). */
		Ev path(final int[] declaredType) throws SQLException {
			final List<Tok> steps = new ArrayList<Tok>();
			Tok t = peek();
			if (t.kind != 'I' && t.kind != 'Q')
				throw error("Expression expected");
			steps.add(t);
			at++;
			while (accept("."))
				steps.add(toks.get(at++));
			final boolean method = accept("(");
			if (method)
				expect(")");
			return o -> {
				if (vars != null && steps.size() == 1 && vars.containsKey(steps.get(0).text.toLowerCase()))
					return Collections.singletonList(vars.get(steps.get(0).text.toLowerCase()));
				String a = alias;
				ObjectStore.Data d = data();
				List<Object[]> cur = Collections.singletonList(new Object[] { 1, o });
				int from = steps.get(0).text.equalsIgnoreCase(a) && steps.size() > 1 ? 1 : 0;
				if (steps.size() == 1 && steps.get(0).text.equalsIgnoreCase(a))
					return cur;
				for (int i = from; i < steps.size(); i++) {
					Tok s = steps.get(i);
					List<Object[]> next = new ArrayList<Object[]>();
					for (Object[] v : cur) {
						if ((Integer) v[0] != 1)
							throw new SqlError("'" + s.text + "' applied to a value", ERR_SEMANTIC, s.pos);
						int obj = (Integer) v[1];
						if (method && i == steps.size() - 1) {
							if (!s.text.equalsIgnoreCase("isPredefinedObject") && !s.text.equalsIgnoreCase("isMetaSchema"))
								throw new SqlError("Unknown method " + s.text, ERR_SEMANTIC, s.pos);
							next.add(bool(obj < d.userBase).get(0));
						} else if (s.text.equalsIgnoreCase("MtOid") || s.text.equalsIgnoreCase("OID")) {
							next.add(new Object[] { 14, hex(obj) });
						} else {
							int p = d.prop(d.get(obj).cls, s.text);
							if (p >= 0 && d.isAttribute(p)) {
								declaredType[0] = (Integer) d.value(p, d.m("MtType"))[1];
								next.add(d.value(obj, p));
							} else if (p >= 0) {
								for (Integer x : d.succ(obj, p))
									next.add(new Object[] { 1, x });
							} else {
								// a class name filters the objects: those of that class or a subclass
								boolean known = false;
								for (ObjectStore.Obj c : d.objs.values())
									if (c.cls == d.m("MtClass") && (s.text.equalsIgnoreCase(d.str(c.oid, "MtName"))
											|| s.text.equalsIgnoreCase(d.str(c.oid, "MtFullName")))) {
										known = true;
										if (d.descendants(c.oid).contains(d.get(obj).cls))
											next.add(v);
									}
								if (!known)
									throw new SqlError("Unknown property " + s.text, ERR_SEMANTIC, s.pos);
							}
						}
					}
					cur = next;
				}
				return cur;
			};
		}

		/** A literal as {type, value}; a ? is the next bound value, a BigDecimal being a number and anything else a string. */
		Object[] literal() throws SQLException {
			Tok t = peek();
			if (accept("?")) {
				Object v = stmt.params.get(++param);
				return new Object[] { v == null ? 4 : v instanceof BigDecimal ? 54 : 14, v };
			}
			if (accept("TRUE") || accept("FALSE"))
				return new Object[] { 10, t.text.equalsIgnoreCase("TRUE") };
			if (accept("NULL"))
				return new Object[] { 4, null };
			if (accept("DATE") || accept("TIMESTAMP")) {
				Tok s = toks.get(at++);
				return new Object[] { t.text.equalsIgnoreCase("DATE") ? 26 : 30, calendar(s) };
			}
			boolean minus = accept("-");
			Tok v = toks.get(at++);
			if (v.kind == 'N')
				return new Object[] { 54, new BigDecimal(minus ? "-" + v.text : v.text) };
			if (minus)
				throw error("Number expected");
			if (v.kind == 'S')
				return new Object[] { 14, v.text };
			if (v.kind == 'H')
				return new Object[] { 14, hex(Integer.parseInt(v.text, 16)) };
			at--;
			throw error("Literal expected");
		}

		// ---- DML

		/** The value given to attribute att, converted to its type. */
		Object[] convert(int att, Object[] lit, Tok pos) throws SqlError {
			ObjectStore.Data d = data();
			int type = (Integer) d.value(att, d.m("MtType"))[1];
			Object v = lit[1];
			if (v == null) {
				if (!Boolean.TRUE.equals(d.value(att, d.m("MtNullable"))[1]))
					throw new SqlError("Attribute " + d.str(att, "MtName") + " is not nullable", ERR_SEMANTIC, pos.pos);
				return new Object[] { 4, null };
			}
			try {
				switch (type) {
				case 8: case 14: return new Object[] { type, v.toString() };
				case 9: return new Object[] { type, v.toString().charAt(0) };
				case 10: if (v instanceof Boolean) return new Object[] { type, v }; break;
				case 18: return new Object[] { type, ((BigDecimal) v).doubleValue() };
				case 22: return new Object[] { type, ((BigDecimal) v).floatValue() };
				case 34: case 50: return new Object[] { type, ((BigDecimal) v).longValueExact() };
				case 38: return new Object[] { type, ((BigDecimal) v).byteValueExact() };
				case 42: return new Object[] { type, ((BigDecimal) v).shortValueExact() };
				case 46: return new Object[] { type, ((BigDecimal) v).intValueExact() };
				case 54: return new Object[] { type, v };
				case 26: case 30: return new Object[] { type, v instanceof Calendar ? v : calendar(new Tok('S', v.toString(), pos.pos)) };
				default: break;
				}
			} catch (ClassCastException | ArithmeticException e) {
				// reported below
			}
			throw new SqlError("Value " + v + " does not fit attribute " + d.str(att, "MtName") + " of type "
					+ MtType.toString(type), ERR_SEMANTIC, pos.pos);
		}

		/** Sets attribute or relationship p of object o to a literal (relationships take hex oids or NULL). */
		void assign(ObjectStore.Data d, int o, int p, Object[] lit, Tok pos) throws SqlError {
			if (d.isAttribute(p)) {
				Object[] v = convert(p, lit, pos);
				d.set(o, p, (Integer) v[0], v[1]);
				return;
			}
			for (Integer s : new ArrayList<Integer>(d.succ(o, p)))
				d.unlink(o, p, s);
			if (lit[1] == null)
				return;
			if (!(lit[1] instanceof String) || !((String) lit[1]).startsWith("0x"))
				throw new SqlError("An object (hex oid) is expected for relationship " + d.str(p, "MtName"), ERR_SEMANTIC, pos.pos);
			int s = Integer.parseInt(((String) lit[1]).substring(2), 16);
			int succCls = d.succ(p, "MtSuccessors").get(0);
			if (!d.objs.containsKey(s) || !d.descendants(succCls).contains(d.get(s).cls))
				throw new SqlError("Object " + lit[1] + " is not a " + d.str(succCls, "MtName"), ERR_SEMANTIC, pos.pos);
			d.link(o, p, s);
		}

		int property(ObjectStore.Data d, int cls, Tok t) throws SqlError {
			int p = d.prop(cls, t.text);
			if (p < 0)
				throw new SqlError("Unknown property " + t.text, ERR_SEMANTIC, t.pos);
			return p;
		}

		Op insert() throws SQLException {
			expect("INTO");
			final Tok clsTok = peek();
			final String clsName = qualifiedName();
			final List<Tok> cols = new ArrayList<Tok>();
			expect("(");
			do {
				cols.add(peek());
				name();
			} while (accept(","));
			expect(")");
			expect("VALUES");
			final List<List<Object[]>> rows = new ArrayList<List<Object[]>>();
			final List<Tok> rowToks = new ArrayList<Tok>();
			do {
				rowToks.add(peek());
				expect("(");
				List<Object[]> r = new ArrayList<Object[]>();
				do {
					r.add(literal());
				} while (accept(","));
				expect(")");
				if (r.size() != cols.size())
					throw new SqlError("The number of values does not match the number of columns", ERR_SYNTAX,
							rowToks.get(rowToks.size() - 1).pos);
				rows.add(r);
			} while (accept(","));
			Op op = new Op(10);
			op.cls = clsName;
			op.body = () -> {
				int cls = classOf(clsName, clsTok);
				ObjectStore.Data d = db.write();
				for (List<Object[]> r : rows) {
					int o = d.create(cls).oid;
					List<Integer> given = new ArrayList<Integer>();
					for (int i = 0; i < cols.size(); i++) {
						int p = property(d, cls, cols.get(i));
						assign(d, o, p, r.get(i), cols.get(i));
						given.add(p);
					}
					for (Integer a : d.props(cls, "MtAttributes"))
						if (!given.contains(a) && !Boolean.TRUE.equals(d.value(a, d.m("MtNullable"))[1])
								&& (Integer) d.value(a, d.m("MtDefaultValue"))[0] == 4)
							throw new SqlError("Attribute " + d.str(a, "MtName") + " is not nullable and has no value",
									ERR_SEMANTIC, clsTok.pos);
				}
				stmt.updateCount = rows.size();
			};
			return op;
		}

		Op update() throws SQLException {
			final Tok clsTok = peek();
			final String clsName = qualifiedName();
			alias = (peek().kind == 'I' || peek().kind == 'Q') && !is("SET") ? name() : null;
			expect("SET");
			final List<Tok> cols = new ArrayList<Tok>();
			final List<Object[]> vals = new ArrayList<Object[]>();
			do {
				Tok c = peek();
				name();
				if (accept(".")) {
					c = peek();
					name();
				}
				cols.add(c);
				expect("=");
				vals.add(literal());
			} while (accept(","));
			final Ev where = accept("WHERE") ? condition() : null;
			Op op = new Op(8);
			op.cls = clsName;
			op.body = () -> {
				int cls = classOf(clsName, clsTok);
				int n = 0;
				for (Integer o : data().extent(cls, false)) {
					if (where != null && !truth(where.eval(o)))
						continue;
					ObjectStore.Data d = db.write();
					for (int i = 0; i < cols.size(); i++)
						assign(d, o, property(d, cls, cols.get(i)), vals.get(i), cols.get(i));
					n++;
				}
				stmt.updateCount = n;
			};
			return op;
		}

		Op delete() throws SQLException {
			expect("FROM");
			final Tok clsTok = peek();
			final String clsName = qualifiedName();
			alias = (peek().kind == 'I' || peek().kind == 'Q') && !is("WHERE") ? name() : null;
			final Ev where = accept("WHERE") ? condition() : null;
			Op op = new Op(9);
			op.cls = clsName;
			op.body = () -> {
				int cls = classOf(clsName, clsTok);
				List<Integer> gone = new ArrayList<Integer>();
				for (Integer o : data().extent(cls, false))
					if (where == null || truth(where.eval(o)))
						gone.add(o);
				if (!gone.isEmpty()) {
					ObjectStore.Data d = db.write();
					for (Integer o : gone)
						d.delete(o);
				}
				stmt.updateCount = gone.size();
			};
			return op;
		}

		// ---- DDL

		Op createNamespace() throws SQLException {
			final Tok t = peek();
			final String full = qualifiedName();
			Op op = new Op(16);
			op.body = () -> {
				ObjectStore.Data d = db.write();
				if (d.find("MtNamespace", full) >= 0)
					throw new SqlError("Namespace " + full + " already exists", ERR_SEMANTIC, t.pos);
				int parent = 0;
				String path = null;
				for (String part : full.split("\\.")) {
					path = path == null ? part : path + "." + part;
					int ns = d.find("MtNamespace", path);
					if (ns < 0)
						ns = d.schemaObject("MtNamespace", part, parent, "MtNamespaceOf");
					parent = ns;
				}
			};
			return op;
		}

		/** An attribute or relationship definition of CREATE CLASS. */
		private final class Def {
			Tok name;
			int type;
			boolean nullable = true;
			Object[] dflt;
			boolean relationship;
			Tok succ;
			String succName;
			int[] card;
			String inverse;
		}

		Op createClass() throws SQLException {
			final Tok t = peek();
			final String full = qualifiedName();
			final List<Tok> supers = new ArrayList<Tok>();
			final List<String> superNames = new ArrayList<String>();
			if (accept("UNDER")) {
				do {
					supers.add(peek());
					superNames.add(qualifiedName());
				} while (accept(","));
			}
			final List<Def> defs = new ArrayList<Def>();
			expect("(");
			if (!is(")")) {
				do {
					defs.add(definition());
				} while (accept(","));
			}
			expect(")");
			Op op = new Op(16);
			op.cls = full;
			op.body = () -> {
				ObjectStore.Data d = db.write();
				String ns = db.getSqlCurrentNamespace();
				String fullName = full.contains(".") || ns == null || ns.isEmpty() ? full : ns + "." + full;
				int cls = d.findClass(fullName);
				if (cls >= 0 && !d.forward.remove(cls))
					throw new SqlError("Class " + fullName + " already exists", ERR_SEMANTIC, t.pos);
				if (cls < 0)
					cls = newClass(d, fullName, t);
				for (int i = 0; i < supers.size(); i++)
					d.link(cls, "MtSuperClasses", classOf(superNames.get(i), supers.get(i)));
				for (Def f : defs) {
					if (d.prop(cls, f.name.text) >= 0 && !f.relationship)
						throw new SqlError("Property " + f.name.text + " already exists", ERR_SEMANTIC, f.name.pos);
					if (!f.relationship) {
						int a = d.addAttribute(cls, f.name.text, f.type, f.nullable);
						if (f.dflt != null) {
							Object[] v = convert(a, f.dflt, f.name);
							d.set(a, d.m("MtDefaultValue"), (Integer) v[0], v[1]);
						}
						continue;
					}
					int succ = resolveClass(f.succName);
					if (succ < 0 && f.succName.equalsIgnoreCase(full))
						succ = cls;
					if (succ < 0) {
						String sn = f.succName.contains(".") || ns == null || ns.isEmpty() ? f.succName : ns + "." + f.succName;
						succ = newClass(d, sn, f.succ);
						d.forward.add(succ);
					}
					int existing = d.prop(cls, f.name.text);
					if (existing >= 0) {
						// made earlier as the inverse named by the other class
						int inv = d.succ(existing, "MtInverseRelationship").get(0);
						if (f.inverse == null || !f.inverse.equalsIgnoreCase(d.str(inv, "MtName")))
							throw new SqlError("Property " + f.name.text + " already exists", ERR_SEMANTIC, f.name.pos);
						d.set(existing, d.m("MtCardinality"), 47, f.card);
						continue;
					}
					d.addRelationship(cls, f.name.text, f.card, succ, f.inverse, new int[] { 0, -1 });
				}
			};
			return op;
		}

		Op createIndex(final boolean unique) throws SQLException {
			final Tok t = peek();
			final String name = name();
			expect("ON");
			final Tok clsTok = peek();
			final String clsName = qualifiedName();
			final List<Tok> criteria = new ArrayList<Tok>();
			final List<Integer> order = new ArrayList<Integer>();
			expect("(");
			do {
				criteria.add(peek());
				name();
				order.add(accept("DESC") ? 1 : 0);
				if (order.get(order.size() - 1) == 0)
					accept("ASC");
			} while (accept(","));
			expect(")");
			Op op = new Op(16);
			op.cls = clsName;
			op.body = () -> {
				int cls = classOf(clsName, clsTok);
				ObjectStore.Data d = db.write();
				int[] atts = new int[criteria.size()];
				for (int i = 0; i < atts.length; i++)
					atts[i] = attribute(d, cls, criteria.get(i));
				int x = namespaced(d, "MtIndex", "MtNamespaceIndexOf", name, cls, t);
				d.set(x, d.m("MtUniqueKey"), 10, unique);
				int[] o = new int[atts.length];
				for (int i = 0; i < atts.length; i++) {
					o[i] = order.get(i);
					d.link(x, "MtCriteria", atts[i]);
				}
				d.set(x, d.m("MtCriteriaOrder"), 47, o);
				d.link(x, "MtClasses", cls);
			};
			return op;
		}

		/** The attribute of class cls named by t. */
		int attribute(ObjectStore.Data d, int cls, Tok t) throws SqlError {
			int a = property(d, cls, t);
			if (!d.isAttribute(a))
				throw new SqlError(t.text + " is not an attribute", ERR_SEMANTIC, t.pos);
			return a;
		}

		/** A new schema object of metaClass named name, in the namespace of class cls; refused when its full name exists. */
		int namespaced(ObjectStore.Data d, String metaClass, String nsRel, String name, int cls, Tok t) throws SqlError {
			int ns = d.succ(cls, "MtNamespaceClassOf").isEmpty() ? 0 : d.succ(cls, "MtNamespaceClassOf").get(0);
			String full = ns == 0 ? name : d.str(ns, "MtFullName") + "." + name;
			if (d.find(metaClass, full) >= 0)
				throw new SqlError(metaClass.substring(2) + " " + full + " already exists", ERR_SEMANTIC, t.pos);
			return d.schemaObject(metaClass, name, ns, nsRel);
		}

		Op createDictionary() throws SQLException {
			final Tok t = peek();
			final String name = name();
			expect("ON");
			final Tok clsTok = peek();
			final String clsName = qualifiedName();
			expect("(");
			final Tok attTok = peek();
			name();
			expect(")");
			final String make = accept("MAKE_ENTRY") ? name() : null;
			Op op = new Op(16);
			op.cls = clsName;
			op.body = () -> {
				int cls = classOf(clsName, clsTok);
				ObjectStore.Data d = db.write();
				int att = attribute(d, cls, attTok);
				int x = namespaced(d, "MtEntryPointDictionary", "MtNamespaceDictionaryOf", name, cls, t);
				d.set(x, d.m("MtMakeEntryFunction"), 14, make);
				d.link(x, "MtEntryPointOf", att);
			};
			return op;
		}

		/** CREATE STATIC|INSTANCE METHOD m (p1 T1, ...) RETURNS T FOR C BEGIN ... END. */
		Op createMethod(final boolean isStatic) throws SQLException {
			final Tok t = peek();
			final String name = name();
			final List<String> params = new ArrayList<String>();
			final List<Integer> types = new ArrayList<Integer>();
			expect("(");
			if (!is(")")) {
				do {
					params.add(name());
					types.add(type());
				} while (accept(","));
			}
			expect(")");
			expect("RETURNS");
			final int returns = type();
			expect("FOR");
			final Tok clsTok = peek();
			final String clsName = qualifiedName();
			final Tok begin = peek();
			body();
			final String source = sql.substring(begin.pos - 1, toks.get(at - 1).pos + 2);
			Op op = new Op(16);
			op.cls = clsName;
			op.body = () -> {
				int cls = classOf(clsName, clsTok);
				ObjectStore.Data d = db.write();
				for (Integer m : d.succ(cls, "MtMethods"))
					if (name.equalsIgnoreCase(d.str(m, "MtName")))
						throw new SqlError("Method " + name + " already exists", ERR_SEMANTIC, t.pos);
				int m = d.schemaObject("MtMethod", name, 0, null);
				d.set(m, d.m("MtFullName"), 14, d.str(cls, "MtFullName") + "." + name);
				d.set(m, d.m("MtSource"), 8, source);
				d.set(m, d.m("MtStatic"), 10, isStatic);
				d.set(m, d.m("MtParameterNames"), 15, params.toArray(new String[0]));
				d.set(m, d.m("MtParameterTypes"), 47, types.stream().mapToInt(Integer::intValue).toArray());
				d.set(m, d.m("MtReturnType"), 46, returns);
				d.link(cls, "MtMethods", m);
			};
			return op;
		}

		/**
		 * A method body, BEGIN DECLARE v T [DEFAULT expr]; ... RETURN expr; END, run on object o with
		 * the parameters in vars; any other statement is refused.
		 */
		Ev body() throws SQLException {
			expect("BEGIN");
			final List<String> names = new ArrayList<String>();
			final List<Ev> values = new ArrayList<Ev>();
			while (accept("DECLARE")) {
				names.add(name().toLowerCase());
				type();
				values.add(accept("DEFAULT") ? condition() : null);
				expect(";");
			}
			if (!accept("RETURN"))
				throw new SqlError("Unsupported statement near '" + peek().text + "'", ERR_SYNTAX, peek().pos);
			final Ev result = condition();
			expect(";");
			expect("END");
			return o -> {
				for (int i = 0; i < names.size(); i++)
					vars.put(names.get(i), values.get(i) == null ? single(Collections.emptyList()) : single(values.get(i).eval(o)));
				return result.eval(o);
			};
		}

		/** CALL C::m(args) of a static method, or CALL LOOKUP("C", '0x<oid>').m(args) of an instance method. */
		Op call() throws SQLException {
			final Tok clsTok;
			final String clsName;
			Object[] target = null;
			if (accept("LOOKUP")) {
				expect("(");
				clsTok = peek();
				clsName = qualifiedName();
				expect(",");
				target = literal();
				expect(")");
				expect(".");
			} else {
				clsTok = peek();
				clsName = qualifiedName();
				expect("::");
			}
			final Tok t = peek();
			final String name = name();
			final List<Ev> args = new ArrayList<Ev>();
			expect("(");
			if (!is(")")) {
				do {
					args.add(condition());
				} while (accept(","));
			}
			expect(")");
			if (target != null && !String.valueOf(target[1]).startsWith("0x"))
				throw new SqlError("An object (hex oid) is expected in LOOKUP", ERR_SEMANTIC, clsTok.pos);
			final int o = target == null ? 0 : Integer.parseInt(String.valueOf(target[1]).substring(2), 16);
			Op op = new Op(18);
			op.cls = clsName;
			op.body = () -> {
				int cls = classOf(clsName, clsTok);
				ObjectStore.Data d = data();
				int m = -1;
				for (Integer x : d.props(cls, "MtMethods"))
					if (m < 0 && name.equalsIgnoreCase(d.str(x, "MtName"))
							&& Boolean.TRUE.equals(d.value(x, d.m("MtStatic"))[1]) == (o == 0))
						m = x;
				if (m < 0)
					throw new SqlError("Unknown " + (o == 0 ? "static" : "instance") + " method " + name, ERR_SEMANTIC, t.pos);
				String[] params = (String[]) d.value(m, d.m("MtParameterNames"))[1];
				if (params.length != args.size())
					throw new SqlError("Method " + name + " takes " + params.length + " arguments", ERR_SEMANTIC, t.pos);
				Parser p = new Parser(d.str(m, "MtSource"), stmt);
				p.vars = new HashMap<String, Object[]>();
				for (int i = 0; i < params.length; i++)
					p.vars.put(params[i].toLowerCase(), single(args.get(i).eval(o)));
				stmt.returned = single(p.body().eval(o));
			};
			return op;
		}

		int newClass(ObjectStore.Data d, String fullName, Tok t) throws SqlError {
			int dot = fullName.lastIndexOf('.');
			int ns = 0;
			if (dot > 0) {
				ns = d.find("MtNamespace", fullName.substring(0, dot));
				if (ns < 0)
					throw new SqlError("Namespace " + fullName.substring(0, dot) + " does not exist", ERR_SEMANTIC, t.pos);
			}
			return d.schemaObject("MtClass", fullName.substring(dot + 1), ns, "MtNamespaceClassOf");
		}

		Def definition() throws SQLException {
			Def f = new Def();
			f.name = peek();
			name();
			if (accept("REFERENCES")) {
				f.relationship = true;
				boolean many = accept("SET") || accept("LIST");
				expect("(");
				f.succ = peek();
				f.succName = qualifiedName();
				expect(")");
				f.card = many ? new int[] { 0, -1 } : new int[] { 0, 1 };
				if (accept("CARDINALITY")) {
					expect("(");
					f.card[0] = number();
					expect(",");
					f.card[1] = accept("N") ? -1 : number();
					expect(")");
				}
				if (accept("INVERSE")) {
					String inv = qualifiedName();
					f.inverse = inv.substring(inv.lastIndexOf('.') + 1);
				}
				return f;
			}
			f.type = type();
			while (true) {
				if (accept("DEFAULT")) {
					f.dflt = literal();
				} else if (accept("NOT")) {
					expect("NULL");
					f.nullable = false;
				} else if (!accept("NULL")) {
					break;
				}
			}
			return f;
		}

		private final String[] typeNames = { "TEXT 8", "CHAR 9", "CHARACTER 9", "BOOLEAN 10", "STRING 14",
				"VARCHAR 14", "DOUBLE 18", "FLOAT 22", "REAL 22", "DATE 26", "TIMESTAMP 30", "INTERVAL 34", "BYTE 38",
				"TINYINT 38", "BYTES 39", "BLOB 39", "SHORT 42", "SMALLINT 42", "INTEGER 46", "INT 46", "LONG 50",
				"BIGINT 50", "NUMERIC 54", "DECIMAL 54", "AUDIO 5", "IMAGE 6", "VIDEO 7" };

		int type() throws SQLException {
			boolean list = accept("LIST");
			if (list)
				expect("(");
			Tok t = peek();
			int type = -1;
			for (String tn : typeNames)
				if (t.kind == 'I' && tn.startsWith(t.text.toUpperCase() + " "))
					type = Integer.parseInt(tn.split(" ")[1]);
			if (type < 0 || (list && (type == 39 || type < 8)))
				throw error("Type expected");
			at++;
			if (accept("(")) {
				number();
				if (accept(","))
					number();
				expect(")");
			}
			if (list) {
				expect(")");
				type = type == 10 ? 11 : type == 8 ? 15 : type + 1;
			}
			return type;
		}
	}

	// ------------------------------------------------------------------ value helpers

	static String hex(int oid) {
		return "0x" + Integer.toHexString(oid);
	}

	static List<Object[]> bool(boolean b) {
		return Collections.singletonList(new Object[] { 10, b });
	}

	static boolean truth(List<Object[]> l) {
		for (Object[] v : l)
			if (Boolean.TRUE.equals(v[1]))
				return true;
		return false;
	}

	static Object[] first(List<Object[]> l) {
		return l.isEmpty() ? null : l.get(0);
	}

	/** The first value, NULL when there is none. */
	static Object[] single(List<Object[]> l) {
		return l.isEmpty() ? new Object[] { 4, null } : l.get(0);
	}

	static boolean holds(String op, int c) {
		switch (op) {
		case "=": return c == 0;
		case "<": return c < 0;
		case "<=": return c <= 0;
		case ">": return c > 0;
		case ">=": return c >= 0;
		default: return c != 0;
		}
	}

	/** Compares two values: nulls first, numbers by value, objects by their hex oid. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static int compare(Object[] x, Object[] y) {
		Object a = x == null ? null : x[1], b = y == null ? null : y[1];
		if (a == null || b == null)
			return a == null ? (b == null ? 0 : -1) : 1;
		if (x[0].equals(1))
			a = hex((Integer) a);
		if (y[0].equals(1))
			b = hex((Integer) b);
		if (a instanceof Number && b instanceof Number)
			return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString()));
		if (a instanceof Calendar && b instanceof Calendar)
			return ((Calendar) a).compareTo((Calendar) b);
		if (a instanceof Boolean && b instanceof Boolean)
			return ((Boolean) a).compareTo((Boolean) b);
		if (a instanceof String && b instanceof String && ((String) a).startsWith("0x") && ((String) b).startsWith("0x"))
			return ((String) a).compareToIgnoreCase((String) b);
		if (a instanceof Comparable && a.getClass() == b.getClass())
			return ((Comparable) a).compareTo(b);
		return a.toString().compareTo(b.toString());
	}

	static String like(String pattern) {
		StringBuilder b = new StringBuilder();
		for (char c : pattern.toCharArray())
			b.append(c == '%' ? ".*" : c == '_' ? "." : java.util.regex.Pattern.quote(String.valueOf(c)));
		return b.toString();
	}

	static GregorianCalendar calendar(Tok s) throws SqlError {
		for (String f : new String[] { "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" }) {
			try {
				SimpleDateFormat p = new SimpleDateFormat(f);
				p.setLenient(false);
				GregorianCalendar c = new GregorianCalendar();
				c.setTime(p.parse(s.text));
				return c;
			} catch (ParseException e) {
				// try the next form
			}
		}
		throw new SqlError("Date or timestamp expected: '" + s.text + "'", ERR_SYNTAX, s.pos);
	}
}
