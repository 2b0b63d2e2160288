// Stand-in for the PLM server's API: the values that BusinessObject.select read.
package matrix.db;

import java.util.Map;

import matrix.util.StringList;

public class BusinessObjectWithSelect {

    private final Map<String, StringList> data;

    BusinessObjectWithSelect(Map<String, StringList> data) {
        this.data = data;
    }

    /** The first value of the select, or "" when it has none. */
    public String getSelectData(String select) {
        StringList values = data.get(select);
        return values.isEmpty() ? "" : values.get(0);
    }

    public StringList getSelectDataList(String select) {
        return data.get(select);
    }
}
