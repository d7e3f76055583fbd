package org.belrito.backend;

import java.util.Collection;

import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;

/**
 * A session with a backend that maintains state and constraints on operations
 * associated with a particular caller identity.
 */
public interface Session
{
    /**
     * Handles a bind operation.
     *
     * @param dn the dn of the user trying to authenticate
     * @param clearCreds the raw credential passed in the bind request
     * @return an error code
     * @throws Exception
     *             if anything goes wrong obtaining the dn or credentials
     */
    int bind( String dn, String clearCreds ) throws Exception;


    /**
     * Closes down bind sessions cleaning up any backend resources at the end
     * of an unauthenticated or authenticated bind.
     *
     * @return an error code
     */
    int unbind() throws Exception;


    /**
     * Handles a search operation.  An appropriate result set is returned
     * given the input search parameters.  How the result set is constructed
     * is on a per backend implementation basis.
     *
     * @param baseDN the search base
     * @param filter the search filter
     * @param searchCtls the search controls
     * @return a Results of matching entries
     * @throws Exception if anything goes wrong
     */
    Results search( String baseDN, String filter,
                    SearchControls searchCtls ) throws Exception;


    /**
     * Adds an entry to the directory identified by a distinguished name
     * using a set of attributes.
     *
     * @param dn dn
     * @param attributes the set of attributes used to initialize the entry
     * @return an error code
     * @throws Exception for failures to add the entry
     */
    int add( String dn, Attributes attributes ) throws Exception;


    /**
     * Deletes an entry from the directory by the distinguished name.
     *
     * @param dn the string form of the entry's distinguished name
     * @return an error code
     * @throws Exception for failures to delete the entry
     */
    int delete( String dn ) throws Exception;


    /**
     * Modifies an entry within the directory.
     *
     * @param dn the distinguished name of the entry
     * @param mods the sequential list of modifications to apply
     * @return an error code
     * @throws Exception for failures to modify attributes
     */
    int modify( String dn, Collection mods ) throws Exception;


    /**
     * Renames an entry within the directory.
     *
     * @param dn the distinguished name of the entry
     * @param newDn the new distinguished name
     * @param deleteOldDn boolean value indicating whether or not to delete old dn
     * @return an error code
     * @throws Exception for failures to rename the entry
     */
    int modrdn( String dn, String newDn, boolean deleteOldDn ) throws Exception;


    /**
     * Compares the value of a named attribute of an entry.
     *
     * @param dn the distinguished name of the entry
     * @param attr the attribute to compare
     * @param value the value to check
     * @return an error code
     * @throws Exception for failures to compare the attribute
     */
    int compare( String dn, String attr, Object value ) throws Exception;
}
