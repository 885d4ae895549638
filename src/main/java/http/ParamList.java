/*
 * Growable list of the Params stored under one ParamMap key. The constructor and replace leave
 * exactly one entry, while add appends more, which getParams then flattens in insertion order.
 */
package http;

import java.util.ArrayList;

public class ParamList{
    private ArrayList values = null;

    public ParamList(Param initialValue) {
        replace(initialValue);
    }

    public synchronized void add(Param value) {
        if (values == null) {
            values = new ArrayList(1);
        }

        values.add(value);
    }

    public Param get(int index) {
        return (Param)values.get(index);
    }

    public ArrayList getList() {
        return values;
    }

    public boolean hasMultiple() {
        return values != null && values.size() > 1;
    }

    public synchronized void replace(Param value) {
        if (values != null && values.size() > 0) {
            values.clear();
        }

        add(value);
    }

    public int size() {
        return values != null ? values.size() : 0;
    }
}
