// Stand-in for the PLM server's API: the name of a relationship type.
package matrix.db;

public class RelationshipType {

    private final String name;

    public RelationshipType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
