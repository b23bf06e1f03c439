package standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the database server's configuration handling (see README): reads and rewrites the
 * "&lt;cfg&gt;/&lt;db&gt;.cfg" files in the format gui.HostDisplayer.createConfigFile writes (lines
 * " KEY: value", '#' comments, PATH entries "primary" [| "mirror"] &lt;MB&gt;M one per line).
 */
final class ConfigFile {

	private static final Pattern KEY = Pattern.compile("^\\s*([A-Z][A-Z0-9_]*)\\s*:(.*)$");
	private static final Pattern ENTRY = Pattern.compile("\"([^\"]*)\"(?:\\s*\\|\\s*\"([^\"]*)\")?\\s*(\\d+)");

	private ConfigFile() {}

	static List<String> lines(String dbName) {
		try {
			return new ArrayList<String>(Files.readAllLines(ServerState.configFile(dbName).toPath(), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw NativeAdmin.error("Database " + ServerState.plainName(dbName) + " is not configured");
		}
	}

	/** The value of the key (PATH entries joined by newlines), or null when absent. */
	static String value(String dbName, String key) {
		List<String> lines = lines(dbName);
		int i = find(lines, key);
		if (i < 0) {
			return null;
		}
		StringBuilder v = new StringBuilder(valueOf(lines.get(i)));
		for (int j = i + 1; j < end(lines, i); j++) {
			v.append('\n').append(lines.get(j).trim());
		}
		return v.toString();
	}

	/** The key's leading integer, or -1 (CFG_INVALID_PARAMETER_VALUE) when absent. */
	static int intValue(String dbName, String key) {
		String v = value(dbName, key);
		Matcher m = v == null ? null : Pattern.compile("-?\\d+").matcher(v);
		return m != null && m.find() ? Integer.parseInt(m.group()) : -1;
	}

	/** Replaces the key's value (and its continuation lines), or appends the key. */
	static void set(String dbName, String key, String value) {
		List<String> lines = lines(dbName);
		int i = find(lines, key);
		if (i < 0) {
			lines.add(" " + key + ": " + value);
		} else {
			lines.subList(i + 1, end(lines, i)).clear();
			lines.set(i, " " + key + ": " + value);
		}
		write(ServerState.configFile(dbName), lines);
	}

	/** The PATH entries: {primary, mirror or null, size in MB}. */
	static List<String[]> dataFiles(String dbName) {
		List<String[]> files = new ArrayList<String[]>();
		String v = value(dbName, "PATH");
		if (v != null) {
			Matcher m = ENTRY.matcher(v);
			while (m.find()) {
				files.add(new String[] {m.group(1), m.group(2), m.group(3)});
			}
		}
		return files;
	}

	static void setDataFiles(String dbName, List<String[]> files) {
		StringBuilder v = new StringBuilder();
		for (String[] f : files) {
			v.append(v.length() == 0 ? "" : ",\n").append('"').append(f[0]).append('"')
					.append(f[1] == null ? "" : " | \"" + f[1] + "\"").append(' ').append(f[2]).append('M');
		}
		set(dbName, "PATH", v.toString());
	}

	static void write(File file, List<String> lines) {
		try {
			Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw NativeAdmin.error("Cannot write " + file + ": " + e.getMessage());
		}
	}

	private static int find(List<String> lines, String key) {
		for (int i = 0; i < lines.size(); i++) {
			Matcher m = KEY.matcher(lines.get(i));
			if (m.matches() && m.group(1).equals(key)) {
				return i;
			}
		}
		return -1;
	}

	/** The index after the key's line and its continuation lines (those starting with a quote). */
	private static int end(List<String> lines, int i) {
		int j = i + 1;
		while (j < lines.size() && lines.get(j).trim().startsWith("\"")) {
			j++;
		}
		return j;
	}

	private static String valueOf(String line) {
		Matcher m = KEY.matcher(line);
		m.matches();
		return m.group(2).trim();
	}
}
