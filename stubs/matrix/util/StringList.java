// Stand-in for the PLM server's API: a list of strings.
package matrix.util;

import java.util.ArrayList;
import java.util.Collection;

public class StringList extends ArrayList<String> {

    public StringList() {
    }

    public StringList(Collection<String> values) {
        super(values);
    }
}
