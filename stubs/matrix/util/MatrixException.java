// Stand-in for the PLM server's API: what the server throws when it refuses a call.
package matrix.util;

public class MatrixException extends Exception {

    public MatrixException(String message) {
        super(message);
    }
}
