// Stand-in for the PLM server's API: the name of an attribute type.
package matrix.db;

public class AttributeType {

    private final String name;

    public AttributeType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
