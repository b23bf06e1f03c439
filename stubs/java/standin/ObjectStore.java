package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.TreeMap;

import com.ralrafen.MtException;

/**
 * Stand-in for the database's object store behind the client library stand-in (see README): the
 * objects of one database in memory, kept in one file of its database directory. The schema is
 * made of objects of a meta-schema that describes itself.
 */
public final class ObjectStore {

	/** One object: its class, its typed values by attribute and its successors by relationship. */
	public static final class Obj implements Serializable {
		private static final long serialVersionUID = 1L;
		public final int oid;
		public final int cls;
		/** attribute oid -> {Integer type, value} */
		public final HashMap<Integer, Object[]> vals = new HashMap<Integer, Object[]>();
		public final HashMap<Integer, ArrayList<Integer>> rels = new HashMap<Integer, ArrayList<Integer>>();

		Obj(int oid, int cls) {
			this.oid = oid;
			this.cls = cls;
		}
	}

	/** A state of the database: the objects, the schema version and the meta-schema names. */
	public static final class Data implements Serializable {
		private static final long serialVersionUID = 1L;
		public int nextOid = 0x1000;
		public long schemaVersion = 1;
		/** The first oid that is not part of the meta-schema. */
		public int userBase;
		public final TreeMap<Integer, Obj> objs = new TreeMap<Integer, Obj>();
		/** Classes named as successors before their CREATE CLASS. */
		public final HashSet<Integer> forward = new HashSet<Integer>();
		/** meta-schema name (class, attribute or relationship) -> oid */
		final HashMap<String, Integer> meta = new HashMap<String, Integer>();
		/** A transaction's objects of user classes, by oid: bit 1 read, 2 written, 4 created, 8 deleted. */
		public transient HashMap<Integer, Integer> touched;

		public int m(String name) {
			return meta.get(name);
		}

		public Obj get(int oid) {
			Obj o = objs.get(oid);
			if (o == null)
				throw new MtException(ERR_NOT_FOUND, "Object 0x" + Integer.toHexString(oid) + " does not exist");
			return o;
		}

		public Obj create(int cls) {
			Obj o = new Obj(nextOid++, cls);
			objs.put(o.oid, o);
			return touch(o.oid, 4);
		}

		/** The object, marked in a transaction's counts with the bit of what is done to it. */
		public Obj touch(int oid, int bit) {
			Obj o = get(oid);
			if (touched != null && o.cls >= userBase)
				touched.merge(oid, bit, (a, b) -> a | b);
			return o;
		}

		/** How many objects of user classes the transaction read, wrote, created and deleted. */
		public int[] counts() {
			int[] c = new int[4];
			for (int t : touched.values())
				for (int i = 0; i < 4; i++)
					c[i] += t >> i & 1;
			return c;
		}

		/** The value of an attribute as {type, value}, the attribute's default when none is set. */
		public Object[] value(int oid, int att) {
			Object[] v = touch(oid, 1).vals.get(att);
			if (v == null && att != m("MtDefaultValue"))
				v = value(att, m("MtDefaultValue"));
			return v != null ? v : new Object[] { 4, null };
		}

		public void set(int oid, int att, int type, Object v) {
			touch(oid, 2).vals.put(att, new Object[] { type, v });
		}

		public String str(int oid, String metaAtt) {
			return (String) value(oid, m(metaAtt))[1];
		}

		public List<Integer> succ(int oid, int rel) {
			List<Integer> l = touch(oid, 1).rels.get(rel);
			return l != null ? l : new ArrayList<Integer>();
		}

		public List<Integer> succ(int oid, String metaRel) {
			return succ(oid, m(metaRel));
		}

		/** Links a to b through rel and b to a through the inverse of rel. */
		public void link(int a, int rel, int b) {
			add(a, rel, b);
			add(b, succ(rel, "MtInverseRelationship").get(0), a);
		}

		/** Undoes link(a, rel, b). */
		public void unlink(int a, int rel, int b) {
			touch(a, 2);
			succ(a, rel).remove(Integer.valueOf(b));
			succ(b, succ(rel, "MtInverseRelationship").get(0)).remove(Integer.valueOf(a));
		}

		private void add(int a, int rel, int b) {
			ArrayList<Integer> l = touch(a, 2).rels.get(rel);
			if (l == null)
				get(a).rels.put(rel, l = new ArrayList<Integer>());
			if (!l.contains(b))
				l.add(b);
		}

		public void link(int a, String metaRel, int b) {
			link(a, m(metaRel), b);
		}

		/** Deletes an object and takes it out of the successors of the objects linked to it. */
		public void delete(int oid) {
			Obj o = touch(oid, 8);
			for (Integer rel : o.rels.keySet()) {
				int inv = succ(rel, "MtInverseRelationship").get(0);
				for (Integer b : o.rels.get(rel)) {
					Obj ob = objs.get(b);
					if (ob != null && ob.rels.get(inv) != null)
						ob.rels.get(inv).remove(Integer.valueOf(oid));
				}
			}
			objs.remove(oid);
		}

		/** The class and its superclasses, nearest first. */
		public List<Integer> lineage(int cls) {
			List<Integer> l = new ArrayList<Integer>();
			l.add(cls);
			for (int i = 0; i < l.size(); i++)
				for (Integer s : succ(l.get(i), "MtSuperClasses"))
					if (!l.contains(s))
						l.add(s);
			return l;
		}

		/** The class and all its subclasses. */
		public List<Integer> descendants(int cls) {
			List<Integer> l = new ArrayList<Integer>();
			l.add(cls);
			for (int i = 0; i < l.size(); i++)
				for (Integer s : succ(l.get(i), "MtSubClasses"))
					if (!l.contains(s))
						l.add(s);
			return l;
		}

		/** The objects of a class (of its subclasses too unless only), in oid order. */
		public List<Integer> extent(int cls, boolean only) {
			List<Integer> classes = only ? Collections.singletonList(cls) : descendants(cls);
			List<Integer> l = new ArrayList<Integer>();
			for (Obj o : objs.values())
				if (classes.contains(o.cls) && !forward.contains(o.oid))
					l.add(o.oid);
			return l;
		}

		/** The attributes (or relationships) of a class, inherited ones included. */
		public List<Integer> props(int cls, String metaRel) {
			List<Integer> l = new ArrayList<Integer>();
			for (Integer c : lineage(cls))
				for (Integer p : succ(c, metaRel))
					if (!l.contains(p))
						l.add(p);
			return l;
		}

		/** The attribute or relationship of a class with that name (any case), or -1. */
		public int prop(int cls, String name) {
			for (String r : new String[] { "MtAttributes", "MtRelationships" })
				for (Integer p : props(cls, r))
					if (name.equalsIgnoreCase(str(p, "MtName")))
						return p;
			return -1;
		}

		public boolean isAttribute(int oid) {
			return get(oid).cls == m("MtAttribute");
		}

		/** The class with that full name (any case), or -1. */
		public int findClass(String fullName) {
			return find("MtClass", fullName);
		}

		/** The object of a meta-class with that full name (any case), or -1. */
		public int find(String metaClass, String fullName) {
			int mc = m(metaClass);
			for (Obj o : objs.values())
				if (o.cls == mc && fullName.equalsIgnoreCase(str(o.oid, "MtFullName")))
					return o.oid;
			return -1;
		}

		/** Creates a schema object with its name and full name, put in namespace ns (0 = root). */
		public int schemaObject(String metaClass, String name, int ns, String nsRel) {
			Obj o = create(m(metaClass));
			set(o.oid, m("MtName"), 14, name);
			set(o.oid, m("MtFullName"), 14, ns == 0 ? name : str(ns, "MtFullName") + "." + name);
			if (ns != 0 && nsRel != null)
				link(o.oid, nsRel, ns);
			schemaVersion++;
			return o.oid;
		}

		/** Adds an attribute of that type to a class. */
		public int addAttribute(int cls, String name, int type, boolean nullable) {
			int a = schemaObject("MtAttribute", name, 0, null);
			set(a, m("MtFullName"), 14, str(cls, "MtFullName") + "." + name);
			set(a, m("MtType"), 46, type);
			set(a, m("MtNullable"), 10, nullable);
			link(cls, "MtAttributes", a);
			return a;
		}

		/**
		 * Adds a relationship to class cls towards succ, with the inverse relationship inv on succ
		 * (an automatic one when inv is null).
		 */
		public int addRelationship(int cls, String name, int[] card, int succ, String inv, int[] invCard) {
			int r = relationship(cls, name, card, succ, false);
			int i = -1;
			if (inv != null)
				i = prop(succ, inv);
			if (i < 0)
				i = relationship(succ, inv != null ? inv : name + "_inverse", invCard, cls, inv == null);
			link(r, "MtInverseRelationship", i);
			return r;
		}

		private int relationship(int cls, String name, int[] card, int succ, boolean automatic) {
			int r = schemaObject("MtRelationship", name, 0, null);
			set(r, m("MtFullName"), 14, str(cls, "MtFullName") + "." + name);
			set(r, m("MtCardinality"), 47, card);
			set(r, m("MtPreserveOrder"), 10, true);
			set(r, m("MtAutomatic"), 10, automatic);
			link(cls, "MtRelationships", r);
			link(r, "MtSuccessors", succ);
			return r;
		}
	}

	public static final int ERR_NOT_FOUND = 140804001;

	/**
	 * The meta-schema: meta-classes with their attributes, then the relationship pairs
	 * "Owner.Name min max Successor.Inverse min max".
	 */
	private static final String[][] META_CLASSES = {
			{ "MtNamespace", "MtName 14", "MtFullName 14" },
			{ "MtClass", "MtName 14", "MtFullName 14" },
			{ "MtAttribute", "MtName 14", "MtFullName 14", "MtType 46", "MtNullable 10", "MtDefaultValue 4" },
			{ "MtRelationship", "MtName 14", "MtFullName 14", "MtCardinality 47", "MtPreserveOrder 10", "MtAutomatic 10" },
			{ "MtMethod", "MtName 14", "MtFullName 14", "MtSource 8", "MtStatic 10", "MtParameterNames 15",
					"MtParameterTypes 47", "MtReturnType 46" },
			{ "MtIndex", "MtName 14", "MtFullName 14", "MtUniqueKey 10", "MtCriteriaOrder 47" },
			{ "MtEntryPointDictionary", "MtName 14", "MtFullName 14", "MtUniqueKey 10", "MtCaseSensitive 10",
					"MtMakeEntryFunction 14" } };

	private static final String[] META_RELATIONSHIPS = {
			"MtNamespace.MtNamespaceOf 0 1 MtNamespace.MtNamespaces 0 -1",
			"MtNamespace.MtNamespaceClasses 0 -1 MtClass.MtNamespaceClassOf 0 1",
			"MtNamespace.MtNamespaceIndexes 0 -1 MtIndex.MtNamespaceIndexOf 0 1",
			"MtNamespace.MtNamespaceDictionaries 0 -1 MtEntryPointDictionary.MtNamespaceDictionaryOf 0 1",
			"MtClass.MtAttributes 0 -1 MtAttribute.MtAttributeOf 0 -1",
			"MtClass.MtRelationships 0 -1 MtRelationship.MtRelationshipOf 0 1",
			"MtClass.MtMethods 0 -1 MtMethod.MtMethodOf 0 1",
			"MtClass.MtSuperClasses 0 -1 MtClass.MtSubClasses 0 -1",
			"MtClass.MtIndexes 0 -1 MtIndex.MtClasses 1 -1",
			"MtRelationship.MtSuccessors 1 -1 MtClass.MtSuccessorOf 0 -1",
			"MtRelationship.MtInverseRelationship 1 1 MtRelationship.MtInverseRelationship 1 1",
			"MtAttribute.MtEntryPointDictionaries 0 -1 MtEntryPointDictionary.MtEntryPointOf 1 1",
			"MtAttribute.MtCriteriaOf 0 -1 MtIndex.MtCriteria 1 -1" };

	/** A new database state holding only the meta-schema. */
	static Data bootstrap() {
		Data d = new Data();
		// oids first: the meta objects refer to each other
		for (String[] c : META_CLASSES) {
			d.meta.put(c[0], d.nextOid++);
			for (int i = 1; i < c.length; i++)
				if (!d.meta.containsKey(c[i].split(" ")[0]))
					d.meta.put(c[i].split(" ")[0], d.nextOid++);
		}
		for (String r : META_RELATIONSHIPS) {
			String[] p = r.split(" ");
			d.meta.put(p[0].split("\\.")[1], d.nextOid++);
			d.meta.putIfAbsent(p[3].split("\\.")[1], d.nextOid++);
		}
		int cls = d.m("MtClass"), att = d.m("MtAttribute"), rel = d.m("MtRelationship");
		for (String[] c : META_CLASSES) {
			d.objs.put(d.m(c[0]), new Obj(d.m(c[0]), cls));
			for (int i = 1; i < c.length; i++)
				d.objs.putIfAbsent(d.m(c[i].split(" ")[0]), new Obj(d.m(c[i].split(" ")[0]), att));
		}
		for (String r : META_RELATIONSHIPS) {
			String[] p = r.split(" ");
			d.objs.putIfAbsent(d.m(p[0].split("\\.")[1]), new Obj(d.m(p[0].split("\\.")[1]), rel));
			d.objs.putIfAbsent(d.m(p[3].split("\\.")[1]), new Obj(d.m(p[3].split("\\.")[1]), rel));
		}
		int name = d.m("MtName"), full = d.m("MtFullName");
		for (String[] c : META_CLASSES) {
			d.set(d.m(c[0]), name, 14, c[0]);
			d.set(d.m(c[0]), full, 14, c[0]);
			for (int i = 1; i < c.length; i++) {
				String[] a = c[i].split(" ");
				d.set(d.m(a[0]), name, 14, a[0]);
				d.set(d.m(a[0]), full, 14, a[0]);
				d.set(d.m(a[0]), d.m("MtType"), 46, Integer.parseInt(a[1]));
				d.set(d.m(a[0]), d.m("MtNullable"), 10, true);
			}
		}
		for (String r : META_RELATIONSHIPS) {
			String[] p = r.split(" ");
			for (int k = 0; k < 2; k++) {
				String[] own = p[k * 3].split("\\.");
				int o = d.m(own[1]);
				d.set(o, name, 14, own[1]);
				d.set(o, full, 14, own[1]);
				d.set(o, d.m("MtCardinality"), 47,
						new int[] { Integer.parseInt(p[k * 3 + 1]), Integer.parseInt(p[k * 3 + 2]) });
				d.set(o, d.m("MtPreserveOrder"), 10, true);
				d.set(o, d.m("MtAutomatic"), 10, false);
			}
		}
		// the relationships between meta objects need MtInverseRelationship's own inverse first
		int inv = d.m("MtInverseRelationship");
		d.add(inv, inv, inv);
		for (String r : META_RELATIONSHIPS) {
			String[] p = r.split(" ");
			d.link(d.m(p[0].split("\\.")[1]), "MtInverseRelationship", d.m(p[3].split("\\.")[1]));
		}
		for (String[] c : META_CLASSES)
			for (int i = 1; i < c.length; i++)
				d.link(d.m(c[0]), "MtAttributes", d.m(c[i].split(" ")[0]));
		for (String r : META_RELATIONSHIPS) {
			String[] p = r.split(" ");
			int a = d.m(p[0].split("\\.")[1]), b = d.m(p[3].split("\\.")[1]);
			d.link(d.m(p[0].split("\\.")[0]), "MtRelationships", a);
			d.link(a, "MtSuccessors", d.m(p[3].split("\\.")[0]));
			if (a != b) {
				d.link(d.m(p[3].split("\\.")[0]), "MtRelationships", b);
				d.link(b, "MtSuccessors", d.m(p[0].split("\\.")[0]));
			}
		}
		d.userBase = d.nextOid;
		return d;
	}

	static final String FILE = "objects.ser";

	final String dbName;
	/** The committed state; a commit replaces it with the transaction's copy. */
	public volatile Data data;
	/** Named snapshots of the committed state, by lower-case name. */
	final HashMap<String, Data> snapshots;

	@SuppressWarnings("unchecked")
	ObjectStore(String dbName) {
		this.dbName = dbName;
		Object[] saved = null;
		File f = file();
		if (f.isFile()) {
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
				saved = (Object[]) in.readObject();
			} catch (Exception e) {
				throw new MtException(140804002, "Cannot read the object store " + f + ": " + e);
			}
		}
		data = saved != null ? (Data) saved[0] : bootstrap();
		snapshots = saved != null ? (HashMap<String, Data>) saved[1] : new HashMap<String, Data>();
	}

	File file() {
		return new File(ServerState.databaseDirectory(dbName), FILE);
	}

	/** A copy of the committed state for a transaction. */
	public Data copy() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
				out.writeObject(data);
			}
			return (Data) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Makes a transaction's state the committed one and writes it to disk. */
	public synchronized void commit(Data d) {
		d.touched = null;
		data = d;
		save();
		ServerState.tick(dbName);
		NativeAdmin.replicate(dbName);
	}

	/** The state saved under a snapshot name, or null. */
	public synchronized Data snapshot(String name) {
		return snapshots.get(name.toLowerCase());
	}

	synchronized void save() {
		File f = file();
		f.getParentFile().mkdirs();
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f))) {
			out.writeObject(new Object[] { data, snapshots });
		} catch (Exception e) {
			throw new MtException(140804003, "Cannot write the object store " + f + ": " + e);
		}
	}
}
