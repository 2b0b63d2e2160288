// Stand-in for the PLM server: the one in-memory database behind every Context (business objects,
// connections, the policies of the schema that the project ships, and the outbox of sent mails).
package matrix.db;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class Database {

    public static class BusObject {
        public String id, type, name, revision, owner, policy, current;
        public final Set<String> interfaces = new LinkedHashSet<>();
        public final List<String> history = new ArrayList<>();
    }

    public static class Connection {
        public String id, type, from, to;
        public final Map<String, String> attributes = new HashMap<>();
    }

    public static final Map<String, BusObject> objects = new LinkedHashMap<>();
    public static final Map<String, Connection> connections = new LinkedHashMap<>();
    /** Each mail sent: recipients, subject, text. */
    public static final List<String[]> outbox = new ArrayList<>();
    static final Map<String, List<String>> policies = new HashMap<>();
    private static int lastId;
    private static final Pattern HOP = Pattern.compile("(from|to)\\[([^\\]]+)\\]\\.(.+)");

    static {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(Database.class.getResourceAsStream("/policies.txt")))) {
            for (String line; (line = in.readLine()) != null;) {
                if (!line.isBlank() && !line.startsWith("#")) {
                    String[] parts = line.split(":");
                    policies.put(parts[0].trim(), Arrays.asList(parts[1].trim().split("\\s*,\\s*")));
                }
            }
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** Empties the database. */
    public static void clear() {
        objects.clear();
        connections.clear();
        outbox.clear();
    }

    static String newId() {
        return String.format("%08d", ++lastId);
    }

    public static BusObject get(String id) throws MatrixException {
        BusObject object = id == null ? null : objects.get(id);
        if (object == null) {
            throw new MatrixException("No business object " + id);
        }
        return object;
    }

    static StringList values(BusObject object, String select) throws MatrixException {
        Matcher hop = HOP.matcher(select);
        if (hop.matches()) {
            boolean from = hop.group(1).equals("from");
            StringList values = new StringList();
            for (Connection c : connections.values()) {
                if (c.type.equals(hop.group(2)) && (from ? c.from : c.to).equals(object.id)) {
                    values.add(value(c, hop.group(3)));
                }
            }
            return values;
        }
        // Only these basic selectables are known here; the server also answers others, such as
        // revision, policy or object attributes, where this throws.
        Collection<String> values = switch (select) {
            case "id", "physicalid" -> List.of(object.id);
            case "type" -> List.of(object.type);
            case "name" -> List.of(object.name);
            case "owner" -> List.of(object.owner);
            case "current" -> List.of(object.current);
            case "state" -> policies.get(object.policy);
            case "history" -> object.history;
            case "interface" -> object.interfaces;
            default -> throw new MatrixException("Unknown select " + select);
        };
        return new StringList(values);
    }

    private static String value(Connection c, String field) throws MatrixException {
        if (field.equals("id")) {
            return c.id;
        }
        if (field.startsWith("attribute[") && field.endsWith("]")) {
            return c.attributes.getOrDefault(field.substring(10, field.length() - 1), "");
        }
        if (field.startsWith("to.")) {
            return String.join(",", values(get(c.to), field.substring(3)));
        }
        if (field.startsWith("from.")) {
            return String.join(",", values(get(c.from), field.substring(5)));
        }
        throw new MatrixException("Unknown select " + field);
    }
}
