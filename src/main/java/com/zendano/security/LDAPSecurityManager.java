/*
 * Authenticates users against a directory server through JNDI, and lists directory entries as user
 * and group names. The constructor reads the search base and provider URL from a properties file.
 * It also fills env, a shared connection environment set for simple binds with an empty principal
 * and password. AuthenticatedUser writes the caller's credentials into env, binds once through
 * authenticate, then resets them to empty, so the searches, which open contexts from env, bind
 * anonymously. getUsers and getGroups search under the search base and return full distinguished
 * names.
 */
package com.zendano.security;

import java.io.FileInputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.naming.AuthenticationException;
import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.InvalidNameException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.InvalidAttributeValueException;
import javax.naming.directory.InvalidSearchFilterException;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * This class assume that users are stored under ou=Users label that is under
 * the searchBase label.
 */

public class LDAPSecurityManager
    extends SecurityManager {
    /**
     * Shared JNDI environment read by every bind and search; AuthenticatedUser changes its
     * credentials only for the duration of one call.
     */
    private Hashtable env;
    private String searchBase;
    private DirContext ctx;
    private SearchControls constraints;

    public LDAPSecurityManager() {
        Properties prop = new Properties();
        // A missing or unreadable file is only reported, and the defaults below then apply.
        try (FileInputStream in = new FileInputStream("security.properties")) {
            prop.load(in);
        }
        catch (Exception ex) {
            System.out.println("No security properties");
        }
        searchBase = prop.getProperty("searchBase", "dc=example,dc=com");

        env = new Hashtable();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        String provider = prop.getProperty("provider", "ldap://ldap.example");
        env.put(Context.PROVIDER_URL, provider);
        env.put(Context.SECURITY_AUTHENTICATION, "simple");
        env.put(Context.SECURITY_PRINCIPAL, "");
        env.put(Context.SECURITY_CREDENTIALS, "");
        // the users are found below ou=Users, a level under searchBase
        constraints = new SearchControls();
        // Subtree scope lets searches reach entries at any depth below searchBase.
        constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);
    }

    /**
     * The bind is the whole test: creating a context with env's credentials either succeeds or
     * throws, and each failure is logged and rethrown.
     */
    void authenticate() throws
        InvalidAttributeValueException, AuthenticationException,
        InvalidSearchFilterException,
        InvalidNameException, CommunicationException,
        NameNotFoundException, NamingException, Exception {
        try {
            // Cleared first so that, if the bind throws, the finally block does not close the
            // context left by an earlier call.
            ctx = null;
            ctx = new InitialDirContext(env);
        }
        catch (InvalidAttributeValueException ie) {
            System.out.println("comment: Error processing filter, data 0; remaining name '" + searchBase + "'");
            throw ie;
        }
        catch (AuthenticationException ae) {
            System.out.println("LOGIN ERROR (Authentication): invalid user name or password.");
            System.out.println(ae.getMessage());
            throw ae;
        }
        catch (InvalidSearchFilterException ife) {
            System.out.println("Missing 'equals'");
            System.out.println(ife.getMessage());
            throw ife;
        }
        catch (InvalidNameException ie) {
            System.out.println("LOGIN ERROR (InvalidNameException): invalid user name or password.");
            System.out.println(ie.getMessage());
            throw ie;
        }
        catch (CommunicationException ce) {
            System.out.println("LOGIN ERROR : Server is not ready or off. Or not compatible searchBase");
            System.out.println(ce.getMessage());
            throw ce;
        }
        catch (ArrayIndexOutOfBoundsException aie) {
            System.out.println("Invalid filter style; please retype the filter. may be you missed '()'");
            throw aie;
        }
        catch (NameNotFoundException nnfe) {
            System.out.println(
                "NameNotFoundException (No Such Object) remaining name: '" + searchBase + "'");
            throw nnfe;
        }
        catch (NamingException ex) {
            ex.printStackTrace();
            throw ex;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
        finally {
            // The context is closed even on success, since only the bind outcome is needed; a null
            // ctx throws here, and that is ignored.
            try {
                ctx.close();
            }
            catch (Exception ignore) {}
        }
    }

    /**
     * Uses whatever credentials env holds now; the constructor and AuthenticatedUser both leave
     * them empty.
     */
    public boolean authenticatedUser() {
        // an empty password makes a simple bind anonymous, which would always succeed
        if ("".equals(env.get(Context.SECURITY_CREDENTIALS))) {
            return false;
        }
        try {
            authenticate();
            return true;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Fetches every entry below searchBase and keeps those whose string form contains filter as a
     * case-sensitive substring, e.g. "ou=Users"; filter never reaches the server, and on
     * NamingException the matches gathered so far are returned.
     */
    public Vector CommonSearch(String filter) {
        Vector v = new Vector();
        String myFilter = "(objectclass=*)";
        try {
            ctx = new InitialDirContext(env);
            NamingEnumeration result = ctx.search(searchBase, myFilter, constraints);
            // return list of SearchResults
            while (result.hasMoreElements()) {
                SearchResult group = (SearchResult) result.next();
                String groupString = group.toString();
                if (isContainedIn(filter, groupString)) {
                    v.add(group);
                }
            }
            ctx.close();
            return v;
        }
        catch (NamingException ex) {
            ex.printStackTrace();
            try {
                ctx.close();
            }
            catch (Exception ignore) {}
        }
        return v;
    }

    public Vector SearchForUsers() {
        String filter = "ou=Users";
        return CommonSearch(filter);
    }

    public Vector SearchForGroups() {
        Vector v = new Vector();
        // Unlike CommonSearch, this filter is sent to the server as an LDAP search filter.
        String filter = "(cn= Groups)";
        // This local shadows the field; if the context cannot be created it stays null, and the
        // close below throws, which is ignored.
        DirContext ctx = null;
        try {

            ctx = new InitialDirContext(env);

            NamingEnumeration result = ctx.search(searchBase, filter, constraints);

            // return list of SearchResults
            while (result.hasMoreElements()) {
                v.add(result.next());
            }
            ctx.close();
            return v;
        }
        catch (NamingException ex) {
            ex.printStackTrace();
            try {
                ctx.close();
            }
            catch (Exception ignore) {}
        }
        return v;
    }

    private static boolean isContainedIn(String s1, String s2) {
        // true when s2 contains s1
        boolean res = false;
        // An empty s1 is found at index 0, so an empty filter keeps every entry.
        if (s2.indexOf(s1) >= 0) {
            res = true;
        }
        return res;
    }

    public SecurityManager getSecurityManager() {
        // Each call builds a new manager, which rereads the properties file.
        return new LDAPSecurityManager();
    }

    public boolean AuthenticatedUser(String domainName, String userName, String password) {
        // an empty password makes a simple bind anonymous, which would always succeed
        if (password != null && password.length() == 0) {
            return false;
        }
        try {
            env.put(Context.SECURITY_PRINCIPAL, userName);
            env.put(Context.SECURITY_CREDENTIALS, password);
            authenticate();
            return true;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        finally {
            // the searches bind anonymously again, not with the last log-in's credentials
            env.put(Context.SECURITY_PRINCIPAL, "");
            env.put(Context.SECURITY_CREDENTIALS, "");
        }
    }

    public String[] getUsers() {
        return names(SearchForUsers());
    }

    public String[] getGroups(String domain) {
        return names(SearchForGroups());
    }

    /** The full names of the entries found, which are also what a user binds with. */
    private static String[] names(Vector results) {
        // Keeps the search order; no results give an empty array.
        String[] names = new String[results.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((SearchResult) results.elementAt(i)).getNameInNamespace();
        }
        return names;
    }
}
