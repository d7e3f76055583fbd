/*
 * Builds one in-memory directory server for the suffix and gives every session created afterwards
 * that same server, so entries added through one session are visible to the others. init must run
 * before createSession, since each session captures the server the field holds at that moment. A
 * second init makes a new, empty server that only later sessions use.
 */
package org.belrito.backend;

import java.util.HashMap;
import java.util.Map;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.sdk.DN;

/**
 * Backend whose entries are kept in memory by the UnboundID LDAP SDK's in-memory directory
 * server, holding one suffix; its sessions are kept by id.
 */
public class MemoryBackend implements Backend {

    private final String suffix;
    private final Map<Integer, Session> sessions = new HashMap<>();
    private InMemoryDirectoryServer server;

    public MemoryBackend( String suffix ) {
        this.suffix = suffix;
    }

    public int init() throws Exception {
        server = new InMemoryDirectoryServer( new InMemoryDirectoryServerConfig( suffix ) );
        return 0;
    }

    public boolean contains( String dn ) throws Exception {
        // The true flag counts the suffix itself as contained, and DN parsing ignores case and
        // spaces, so "CN=x , DC=Example,dc=com" matches.
        return new DN( dn ).isDescendantOf( suffix, true );
    }

    public Session createSession( int id ) throws Exception {
        Session session = new MemorySession( server );
        // A duplicate id replaces the old mapping without unbinding the earlier session.
        sessions.put( id, session );
        return session;
    }

    public Session getSession( int id ) throws Exception {
        return sessions.get( id );
    }

    public void closeSession( int id ) throws Exception {
        // An unknown id is ignored.
        Session session = sessions.remove( id );
        if ( session != null ) {
            session.unbind();
        }
    }
}
