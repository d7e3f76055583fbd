package org.belrito.backend;

/**
 * Contract for a directory backend. Sessions are addressed only by the int id given to
 * createSession; getSession and closeSession must be passed that same id. Outcomes come back two
 * ways: init returns an error code, while any method may instead throw Exception, so callers must
 * handle both.
 */
public interface Backend {

    /**
     * Initializes the backend.
     *
     * @return an error code
     * @throws Exception for backend initialization failures
     */
    int init() throws Exception;


    /**
     * Checks to see if this backend contains the DN.
     *
     * @param dn the string representation of the DN
     * @return true if dn is within this backend, false if not
     * @throws Exception for failures to process the search
     */
    public boolean contains( String dn ) throws Exception;

    /**
     * Creates or gets a new session from the backend.  When a user typically
     * authenticates to the backend a session is created for them and they are
     * supposed to initiate operations only through this session.  A session
     * contains constructs and artifacts linked to the authenticated user for
     * all of the operations performed within a session.  It can also maintain
     * internal states to improve performance.
     *
     * @param id the identifier for the session
     * @return the session
     */
    Session createSession( int id ) throws Exception;


    /**
     * Gets a session associated with a session id.  A session is created with
     * its id and returned.  If there is a need to reference the session
     * later the same id should be used to retrieve it through this method.
     *
     * @param id the identifier for the session
     * @return the session
     */
    Session getSession( int id ) throws Exception;


    /**
     * Closes a session associated with a session id.
     *
     * @param id the identifier for the session
     */
    void closeSession( int id ) throws Exception;
}
