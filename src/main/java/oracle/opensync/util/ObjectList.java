/*
 * Wraps an ArrayList of objects, so get and set keep its bounds checks and set cannot grow the
 * list.
 */
package oracle.opensync.util;

import java.util.ArrayList;

/**
 * A growable list of objects; setSize pads with nulls or cuts.
 */
public class ObjectList
{
    private ArrayList<Object> items;

    public ObjectList()
    {
        this(10);
    }

    public ObjectList(int capacity)
    {
        items = new ArrayList<Object>(capacity);
    }

    public int size()
    {
        return items.size();
    }

    public Object get(int i)
    {
        return items.get(i);
    }

    public void set(int i, Object o)
    {
        items.set(i, o);
    }

    public void setSize(int size)
    {
        while (items.size() < size)
            items.add(null);
        // After growing, this sublist is empty; when shrinking it drops every element from index
        // size on, e.g. five items and setSize(2) keep items 0 and 1.
        items.subList(size, items.size()).clear();
    }
}
