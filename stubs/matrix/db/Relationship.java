// Stand-in for the PLM server's API: a connection, by id.
package matrix.db;

import matrix.util.MatrixException;

public class Relationship {

    private final String id;

    public Relationship(String id) {
        this.id = id;
    }

    public void remove(Context context) throws MatrixException {
        if (Database.connections.remove(id) == null) {
            throw new MatrixException("No connection " + id);
        }
    }
}
