/*
 * JUnit builds a new instance for each test, so each test gets a fresh backend. setUp adds the
 * base domain entry and the persons Alice and Bob directly under it. The tests then assert the raw
 * LDAP result codes that the session methods return, including the entries kept from failed
 * searches.
 */
package org.belrito.backend;

import static org.junit.Assert.*;

import java.util.List;

import javax.naming.directory.*;

import org.junit.Before;
import org.junit.Test;

/**
 * Runs each job of the contract through a MemoryBackend as a caller creates it.
 */
public class MemoryBackendTest {

    private static final String BASE = "dc=example,dc=com";
    private MemoryBackend backend = new MemoryBackend( BASE );
    private Session session;

    @Before
    public void setUp() throws Exception {
        assertEquals( 0, backend.init() );
        session = backend.createSession( 1 );
        assertEquals( 0, session.add( BASE, new BasicAttributes( "objectClass", "domain" ) ) );
        assertEquals( 0, add( "Alice", BASE ) );
        assertEquals( 0, add( "Bob", BASE ) );
    }

    /**
     * Gives each person an sn of cn plus "son" and a password of "pw" plus cn, so Alice has sn
     * Aliceson and password pwAlice.
     */
    private int add( String cn, String parent ) throws Exception {
        BasicAttributes attributes = new BasicAttributes( "objectClass", "person" );
        attributes.put( "sn", cn + "son" );
        attributes.put( "userPassword", "pw" + cn );
        return session.add( "cn=" + cn + "," + parent, attributes );
    }

    private Results search( String base, String filter, int scope, long limit, String... attrs )
            throws Exception {
        // Time limit 0, and false for both returning objects and dereferencing links.
        return session.search( base, filter, new SearchControls( scope, limit, 0, attrs, false, false ) );
    }

    @Test
    public void containsAndSessionsById() throws Exception {
        assertTrue( backend.contains( "CN=x , DC=Example,dc=com" ) );
        assertTrue( backend.contains( BASE ) );
        assertFalse( backend.contains( "dc=com" ) );
        assertSame( session, backend.getSession( 1 ) );
        backend.closeSession( 1 );
        assertNull( backend.getSession( 1 ) );
    }

    @Test
    public void bind() throws Exception {
        assertEquals( 0, session.bind( "cn=Alice," + BASE, "pwAlice" ) );
        // Code 49 is invalidCredentials, because pwBob is Bob's password, not Alice's.
        assertEquals( 49, session.bind( "cn=Alice," + BASE, "pwBob" ) );
        assertEquals( 0, session.unbind() );
    }

    @Test
    public void addRefusals() throws Exception {
        // Code 68 is entryAlreadyExists. The next call gives 32, noSuchObject, because the parent
        // ou=none was never added.
        assertEquals( 68, add( "Alice", BASE ) );
        assertEquals( 32, add( "x", "ou=none," + BASE ) );
    }

    @Test
    public void search() throws Exception {
        // Only Aliceson matches sn=Al*, and asking for sn alone leaves a single attribute on the
        // entry.
        Results results = search( BASE, "(&(objectClass=person)(sn=Al*))", 2, 0, "sn" );
        assertEquals( 0, results.getReturnCode() );
        assertEquals( 1, results.size() );
        SearchResult alice = (SearchResult) results.next();
        assertEquals( "cn=Alice," + BASE, alice.getName() );
        assertEquals( 1, alice.getAttributes().size() );
        assertFalse( results.hasNext() );
        // Scope 0 returns only the base entry, and scope 1 returns its two children.
        assertEquals( 1, search( BASE, "(objectClass=*)", 0, 0 ).size() );
        assertEquals( 2, search( BASE, "(objectClass=*)", 1, 0 ).size() );
        results = search( BASE, "(objectClass=person)", 2, 1 );
        // A count limit of 1 against two persons gives sizeLimitExceeded (4), yet the one entry
        // found is kept.
        assertEquals( 4, results.getReturnCode() );
        assertEquals( 1, results.size() );
        assertEquals( 32, search( "ou=none," + BASE, "(cn=*)", 2, 0 ).getReturnCode() );
        // An empty filter cannot be parsed, which gives filterError (87).
        assertEquals( 87, search( BASE, "", 2, 0 ).getReturnCode() );
    }

    @Test
    public void modifyThenCompare() throws Exception {
        String dn = "cn=Alice," + BASE;
        ModificationItem mod = new ModificationItem( DirContext.REPLACE_ATTRIBUTE,
                new BasicAttribute( "sn", "Jones" ) );
        assertEquals( 0, session.modify( dn, List.of( mod ) ) );
        assertEquals( 32, session.modify( "cn=x," + BASE, List.of( mod ) ) );
        // compareTrue is 6 and compareFalse is 5. The old sn was replaced, so Aliceson no longer
        // matches.
        assertEquals( 6, session.compare( dn, "sn", "Jones" ) );
        assertEquals( 5, session.compare( dn, "sn", "Aliceson" ) );
    }

    @Test
    public void modrdn() throws Exception {
        assertEquals( 0, session.modrdn( "cn=Alice," + BASE, "cn=Carol," + BASE, true ) );
        // With deleteOldDn true the old cn value is dropped, so no entry matches cn=Alice any
        // more.
        assertEquals( 0, search( BASE, "(cn=Alice)", 1, 0 ).size() );
        assertEquals( 6, session.compare( "cn=Carol," + BASE, "cn", "Carol" ) );
    }

    @Test
    public void delete() throws Exception {
        // Code 66 is notAllowedOnNonLeaf, because the base still has children. Deleting Bob twice
        // gives 0 and then 32.
        assertEquals( 66, session.delete( BASE ) );
        assertEquals( 0, session.delete( "cn=Bob," + BASE ) );
        assertEquals( 32, session.delete( "cn=Bob," + BASE ) );
    }
}
