/*
 * Base of the trigger tests. Before each test it empties Database, opens a Context for user alice
 * and creates her Person, so alice owns every object the test makes. Its helpers create objects,
 * promote them step by step to a state, connect them with optional ChangeAssignmentProfile values,
 * and read states and select results. The ids returned by create are what the tests pass to the
 * triggers in their args.
 */
import java.util.List;

import org.junit.jupiter.api.BeforeEach;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.ConnectParameters;
import matrix.db.Context;
import matrix.db.Database;
import matrix.db.RelationshipType;
import matrix.util.StringList;

/** Data made in the server stand-in for the tests, and reads of it. */
abstract class ServerFixture {

    Context context;

    @BeforeEach
    void openSession() throws Exception {
        Database.clear();
        context = new Context("alice");
        create("Person", "alice");
    }

    String create(String type, String name) throws Exception {
        // A Person gets revision "-" to match getPersonObjectFromName; every other type gets "A".
        BusinessObject object = new BusinessObject(type, name, type.equals("Person") ? "-" : "A", "");
        object.create(context, type);
        return object.getObjectId();
    }

    /** Creates an object of the type and promotes it until it stands in the state. */
    String create(String type, String name, String state) throws Exception {
        String id = create(type, name);
        promoteTo(id, state);
        return id;
    }

    void promoteTo(String id, String state) throws Exception {
        // Promotes one step at a time, so the object passes through each intermediate state. A
        // state that is already current needs no promote.
        while (!current(id).equals(state)) {
            new BusinessObject(id).promote(context);
        }
    }

    void connect(String relationship, String from, String to, String... profile) throws Exception {
        ConnectParameters params = new ConnectParameters();
        params.setRelType(new RelationshipType(relationship));
        // Makes the object from the from side, so from[relationship] selects on it reach the
        // target.
        params.setFrom(true);
        params.setTarget(new BusinessObject(to));
        AttributeList attributes = new AttributeList();
        // One ChangeAssignmentProfile attribute per value given; with no values, the connection
        // carries none.
        for (String value : profile) {
            attributes.add(new Attribute(new AttributeType("ChangeAssignmentProfile"), value));
        }
        params.setAttributeList(attributes);
        new BusinessObject(from).connect(context, params);
    }

    String current(String id) throws Exception {
        // Reads the state directly from Database, without a select.
        return Database.get(id).current;
    }

    StringList select(String id, String select) throws Exception {
        return new BusinessObject(id).select(context, new StringList(List.of(select)), false).getSelectDataList(select);
    }
}
