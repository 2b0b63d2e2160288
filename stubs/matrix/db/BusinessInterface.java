// Stand-in for the PLM server's API: an interface that a business object can carry.
package matrix.db;

public class BusinessInterface {

    private final String name;

    public BusinessInterface(String name, Vault vault) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
