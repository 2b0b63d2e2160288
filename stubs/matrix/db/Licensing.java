// Stand-in for the PLM server's licensing. It holds no licences: every user is refused, always.
package matrix.db;

import matrix.util.MatrixException;

public class Licensing {

    public static void checkFullLicense(Context context) throws MatrixException {
        throw new MatrixException("User " + context.getUser() + " does not hold the full licence");
    }
}
