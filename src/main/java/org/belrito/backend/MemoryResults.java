/*
 * Walks a fixed list with an index cursor that hasNext and next share. size, getAll and iterator
 * read the whole list whatever the cursor's position.
 */
package org.belrito.backend;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Results over a list of entries already found, with the return code of the search.
 */
public class MemoryResults implements Results {

    private List<?> entries;
    private final int returnCode;
    private int next;

    public MemoryResults( List<?> entries, int returnCode ) {
        this.entries = entries;
        this.returnCode = returnCode;
    }

    public boolean hasNext() throws Exception {
        return next < entries.size();
    }

    public Object next() throws Exception {
        // Calling this past the end throws IndexOutOfBoundsException from List.get, so check
        // hasNext first.
        return entries.get( next++ );
    }

    public int getReturnCode() throws Exception {
        return returnCode;
    }

    public void close() throws Exception {
        // Swapping in an empty list makes hasNext false and size 0 from here on, while the return
        // code is kept.
        entries = Collections.emptyList();
    }

    public int size() throws Exception {
        return entries.size();
    }

    public Collection getAll() throws Exception {
        return entries;
    }

    public Iterator iterator() throws Exception {
        return entries.iterator();
    }
}
