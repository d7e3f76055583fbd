/*
 * Drives one session through the backend: init builds the server, the suffix entry is added before
 * the person beneath it, and a bind checks the stored password. A subtree search then prints each
 * match. The results are closed and closeSession unbinds the session. Every call prints its
 * integer LDAP result code, where 0 means success.
 */
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.SearchControls;

import org.belrito.backend.MemoryBackend;
import org.belrito.backend.Results;
import org.belrito.backend.Session;

/**
 * Keeps a person in a MemoryBackend, binds as that person and finds them again.
 */
public class Example {

    public static void main( String[] args ) throws Exception {
        MemoryBackend backend = new MemoryBackend( "dc=example,dc=com" );
        System.out.println( "init: " + backend.init() );
        Session session = backend.createSession( 1 );
        BasicAttributes suffix = new BasicAttributes( "objectClass", "domain" );
        suffix.put( "dc", "example" );
        // The suffix entry must exist first, because adding the person under a missing parent
        // gives result code 32 instead.
        System.out.println( "add suffix: " + session.add( "dc=example,dc=com", suffix ) );
        BasicAttributes person = new BasicAttributes( "objectClass", "person" );
        person.put( "cn", "Alice" );
        person.put( "sn", "Smith" );
        person.put( "userPassword", "secret" );
        System.out.println( "add person: " + session.add( "cn=Alice,dc=example,dc=com", person ) );
        System.out.println( "bind: " + session.bind( "cn=Alice,dc=example,dc=com", "secret" ) );
        SearchControls controls = new SearchControls();
        controls.setSearchScope( SearchControls.SUBTREE_SCOPE );
        Results results = session.search( "dc=example,dc=com", "(objectClass=person)", controls );
        while ( results.hasNext() ) {
            System.out.println( "found: " + results.next() );
        }
        System.out.println( "search: " + results.getReturnCode() );
        results.close();
        backend.closeSession( 1 );
    }
}
