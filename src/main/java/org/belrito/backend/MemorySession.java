/*
 * Converts JNDI attributes, modifications and search entries to and from UnboundID types around a
 * shared in-memory server. Every write, bind and compare goes through code, which turns either a
 * returned result or a thrown LDAPException into an integer result code, so failures come back as
 * values. search does the same by catching LDAPSearchException and keeping its partial result.
 */
package org.belrito.backend;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.naming.directory.Attributes;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.DereferencePolicy;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.LDAPResult;
import com.unboundid.ldap.sdk.LDAPSearchException;
import com.unboundid.ldap.sdk.SearchResult;
import com.unboundid.ldap.sdk.SearchScope;
import com.unboundid.ldap.sdk.migrate.jndi.JNDIConverter;

/**
 * Session that hands each operation to an in-memory directory server in-process; its error codes
 * are the LDAP result codes that the server gives.
 */
public class MemorySession implements Session {

    /** An operation on the server. */
    private interface Operation {
        LDAPResult run() throws Exception;
    }

    private final InMemoryDirectoryServer server;

    public MemorySession( InMemoryDirectoryServer server ) {
        this.server = server;
    }

    private static int code( Operation operation ) throws Exception {
        try {
            // Only LDAPException is caught, so any other exception from the operation reaches the
            // caller.
            return operation.run().getResultCode().intValue();
        } catch ( LDAPException e ) {
            return e.getResultCode().intValue();
        }
    }

    public int bind( String dn, String clearCreds ) throws Exception {
        return code( () -> server.bind( dn, clearCreds ) );
    }

    public int unbind() throws Exception {
        // A simple bind with an empty DN and password is anonymous in LDAP, and the tests expect
        // it to return 0.
        return bind( "", "" );
    }

    public Results search( String baseDN, String filter, SearchControls searchCtls ) throws Exception {
        SearchResult result;
        try {
            // The JNDI scope constants 0, 1 and 2 line up with SearchScope base, one and sub. A
            // count limit of 0 means no limit, and the time limit is fixed at 0.
            result = server.search( baseDN, SearchScope.valueOf( searchCtls.getSearchScope() ),
                    DereferencePolicy.NEVER, (int) searchCtls.getCountLimit(), 0, false, filter,
                    searchCtls.getReturningAttributes() );
        } catch ( LDAPSearchException e ) {
            // A size-limit overrun (4) or an unparsable filter (87) lands here, and the
            // exception's result still holds any entries already found.
            result = e.getSearchResult();
        }
        List<Object> entries = new ArrayList<>();
        if ( result.getSearchEntries() != null ) {
            for ( Entry entry : result.getSearchEntries() ) {
                entries.add( JNDIConverter.convertSearchEntry( entry ) );
            }
        }
        return new MemoryResults( entries, result.getResultCode().intValue() );
    }

    public int add( String dn, Attributes attributes ) throws Exception {
        return code( () -> server.add( dn, JNDIConverter.convertAttributes( attributes ) ) );
    }

    public int delete( String dn ) throws Exception {
        return code( () -> server.delete( dn ) );
    }

    public int modify( String dn, Collection mods ) throws Exception {
        ModificationItem[] items = (ModificationItem[]) mods.toArray( new ModificationItem[0] );
        return code( () -> server.modify( dn, JNDIConverter.convertModifications( items ) ) );
    }

    public int modrdn( String dn, String newDn, boolean deleteOldDn ) throws Exception {
        return code( () -> {
            // A malformed newDn throws inside the lambda and so is reported as a result code. For
            // cn=Carol,dc=example,dc=com the new RDN is cn=Carol and the parent is
            // dc=example,dc=com.
            DN target = new DN( newDn );
            return server.modifyDN( dn, target.getRDNString(), deleteOldDn, target.getParentString() );
        } );
    }

    public int compare( String dn, String attr, Object value ) throws Exception {
        return code( () -> server.compare( dn, attr, String.valueOf( value ) ) );
    }
}
