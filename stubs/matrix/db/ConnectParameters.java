// Stand-in for the PLM server's API: what BusinessObject.connect makes.
package matrix.db;

public class ConnectParameters {

    RelationshipType relType;
    boolean from;
    BusinessObject target;
    AttributeList attributes = new AttributeList();

    public void setRelType(RelationshipType relType) {
        this.relType = relType;
    }

    /** true: the object connect is called on is the from end. */
    public void setFrom(boolean from) {
        this.from = from;
    }

    public void setTarget(BusinessObject target) {
        this.target = target;
    }

    public void setAttributeList(AttributeList attributes) {
        this.attributes = attributes;
    }
}
