/*
 * Narrows ObjectList to strings; toStringArray copies each element in order into a new array,
 * casting each back to String.
 */
package oracle.opensync.util;

/**
 * A growable list of strings.
 */
public class StringList extends ObjectList
{
    public StringList(int capacity)
    {
        super(capacity);
    }

    public void setString(int i, String s)
    {
        set(i, s);
    }

    public String[] toStringArray()
    {
        String[] a = new String[size()];

        for (int i = 0; i < a.length; i++)
            a[i] = (String) get(i);

        return a;
    }
}
