// Stand-in for the PLM server's API: a business object of the in-memory Database, by id or by
// type, name and revision.
package matrix.db;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class BusinessObject {

    private String id;
    private String type, name, revision;

    public BusinessObject(String id) {
        this.id = id;
    }

    public BusinessObject(String type, String name, String revision, String vault) {
        this.type = type;
        this.name = name;
        this.revision = revision;
    }

    /** The id (physicalid); null for a type, name and revision that no object has. */
    public String getObjectId() {
        if (id == null) {
            for (Database.BusObject o : Database.objects.values()) {
                if (o.type.equals(type) && o.name.equals(name) && o.revision.equals(revision)) {
                    id = o.id;
                }
            }
        }
        return id;
    }

    public boolean exists(Context context) {
        return getObjectId() != null && Database.objects.containsKey(id);
    }

    /** Creates the object, owned by the context user, in the first state of the policy. */
    public void create(Context context, String policy) throws MatrixException {
        if (exists(context) || !Database.policies.containsKey(policy)) {
            throw new MatrixException("Cannot create " + type + " " + name + " with policy " + policy);
        }
        Database.BusObject o = new Database.BusObject();
        o.id = Database.newId();
        o.type = type;
        o.name = name;
        o.revision = revision;
        o.owner = context.getUser();
        o.policy = policy;
        o.current = Database.policies.get(policy).get(0);
        Database.objects.put(o.id, o);
        id = o.id;
    }

    /**
     * No triggers fire here, nor on disconnect; the server runs any triggers defined for these
     * events.
     */
    public void connect(Context context, ConnectParameters params) throws MatrixException {
        Database.BusObject me = Database.get(getObjectId());
        Database.BusObject other = Database.get(params.target.getObjectId());
        Database.Connection c = new Database.Connection();
        c.id = Database.newId();
        c.type = params.relType.getName();
        c.from = params.from ? me.id : other.id;
        c.to = params.from ? other.id : me.id;
        for (Attribute attribute : params.attributes) {
            c.attributes.put(attribute.getName(), attribute.getValue());
        }
        Database.connections.put(c.id, c);
    }

    /** Removes the first connection of that type between the two objects. */
    public void disconnect(Context context, RelationshipType type, boolean isFrom, BusinessObject other) throws MatrixException {
        String from = isFrom ? getObjectId() : other.getObjectId();
        String to = isFrom ? other.getObjectId() : getObjectId();
        for (Database.Connection c : Database.connections.values()) {
            if (c.type.equals(type.getName()) && c.from.equals(from) && c.to.equals(to)) {
                Database.connections.remove(c.id);
                return;
            }
        }
        throw new MatrixException("Not connected by " + type.getName() + ": " + from + " and " + to);
    }

    public BusinessObjectWithSelect select(Context context, StringList selects, boolean unused) throws MatrixException {
        Database.BusObject o = Database.get(getObjectId());
        Map<String, StringList> data = new LinkedHashMap<>();
        for (String select : selects) {
            data.put(select, Database.values(o, select));
        }
        return new BusinessObjectWithSelect(data);
    }

    /** Moves the object to the next state of its policy. */
    public void promote(Context context) throws MatrixException {
        Database.BusObject o = Database.get(getObjectId());
        List<String> states = Database.policies.get(o.policy);
        int next = states.indexOf(o.current) + 1;
        if (next >= states.size()) {
            throw new MatrixException("Cannot promote " + o.name + " beyond " + o.current);
        }
        o.current = states.get(next);
    }

    public void addBusinessInterface(Context context, BusinessInterface businessInterface) throws MatrixException {
        if (!Database.get(getObjectId()).interfaces.add(businessInterface.getName())) {
            throw new MatrixException(id + " already has interface " + businessInterface.getName());
        }
    }

    public void removeBusinessInterface(Context context, BusinessInterface businessInterface) throws MatrixException {
        if (!Database.get(getObjectId()).interfaces.remove(businessInterface.getName())) {
            throw new MatrixException(id + " has no interface " + businessInterface.getName());
        }
    }
}
