// Stand-in for the PLM server's API: the session of one user, with the notices shown to that user.
package matrix.db;

import java.util.ArrayList;
import java.util.List;

public class Context {

    private final String user;
    private final List<String> notices = new ArrayList<>();

    public Context(String user) {
        this.user = user;
    }

    public String getUser() {
        return user;
    }

    public List<String> getNotices() {
        return notices;
    }
}
