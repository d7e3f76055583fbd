package org.belrito.backend;

import java.util.Collection;
import java.util.Iterator;

/**
 * Cursor over the entries of one operation, handed out as plain Objects. Callers must treat a size
 * of -1 as unknown rather than empty. getAll reads the whole result set at once, so prefer hasNext
 * and next for large sets, and call close to release resources.
 */
public interface Results
{
    /**
     * Tests to see if another Result exists in this Results instance.
     *
     * @return true if another Result exists, false otherwise
     * @throws Exception for problems reading the Results
     */
    boolean hasNext() throws Exception;


    /**
     * Gets the next Result.
     *
     * @return the next Result
     * @throws Exception for problems reading the Results
     */
    Object next() throws Exception;


    /**
     * Gets the return code of the operation that produced these results.
     *
     * @return the return code
     * @throws Exception for any problems reading
     */
    int getReturnCode() throws Exception;


    /**
     * Closes the Results resource releasing any system resources.
     *
     * @throws Exception for problems reading the Results
     */
    void close() throws Exception;


    /**
     * Gets the resultset size if it can be calculated, otherwise it returns
     * -1.
     *
     * @return the resultset size, or -1 if it cannot be calculated
     * @throws Exception for any problems reading
     */
    int size() throws Exception;


    /**
     * Gets all entries as a collection.  This causes the entire results to
     * be read.
     *
     * @return all the entries from the results
     */
    public Collection getAll() throws Exception;


    /**
     * Gets an Iterator for this Results.
     *
     * @return an Iterator
     */
    Iterator iterator() throws Exception;
}
