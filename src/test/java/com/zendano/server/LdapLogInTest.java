/*
 * Seeds an LDAP directory over JNDI with a base entry, a Users unit and one inetOrgPerson, then
 * starts the server with authenticationType 3 and logs in against that directory. The server's
 * user list must hold the person's DN and must leave out the base entry. The user is then bound to
 * the local host name through the database manager before any log-in is tried. A wrong password
 * must raise UnAuthenticatedUserException, and the directory password must log in and out.
 */
package com.zendano.server;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zendano.inclient.inClient;
import com.zendano.security.UnAuthenticatedUserException;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Hashtable;
import javax.naming.Context;
import javax.naming.NameAlreadyBoundException;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import org.junit.Test;

/** Log-in by LDAP (authenticationType 3) against the slapd that .ci/slapd.sh starts. */
public class LdapLogInTest {

    private static final String USER = "uid=reader,ou=Users,dc=example,dc=com";

    /**
     * Builds the entry from name/value pairs, and a repeated name adds a further value to the same
     * attribute rather than replacing it. For example,
     * ("objectClass","dcObject","objectClass","organization") yields one objectClass attribute
     * with two values. The i + 1 bound drops a trailing name that has no value.
     * BasicAttributes(true) makes attribute names case-insensitive.
     */
    private static void add(DirContext ctx, String dn, String... attributes) throws Exception {
        BasicAttributes attrs = new BasicAttributes(true);
        for (int i = 0; i + 1 < attributes.length; i += 2) {
            if (attrs.get(attributes[i]) == null) {
                attrs.put(attributes[i], attributes[i + 1]);
            } else {
                attrs.get(attributes[i]).add(attributes[i + 1]);
            }
        }
        // An entry that already exists is left as it is, so the seeding can run again against the
        // same directory.
        try {
            ctx.createSubcontext(dn, attrs);
        } catch (NameAlreadyBoundException exists) {
        }
    }

    @Test
    public void aDirectoryUserLogsInWithItsDirectoryPassword() throws Exception {
        Hashtable<String, String> env = new Hashtable<>();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, "ldap://127.0.0.1:3389");
        env.put(Context.SECURITY_PRINCIPAL, "cn=admin,dc=example,dc=com");
        env.put(Context.SECURITY_CREDENTIALS, "secret");
        // Binds as the directory administrator, since writing entries needs those rights.
        DirContext ctx = new InitialDirContext(env);
        // Parents are created first, because a directory refuses a child whose parent entry is
        // missing.
        add(ctx, "dc=example,dc=com", "objectClass", "dcObject", "objectClass", "organization", "dc", "example", "o", "example");
        add(ctx, "ou=Users,dc=example,dc=com", "objectClass", "organizationalUnit", "ou", "Users");
        add(ctx, USER, "objectClass", "inetOrgPerson", "uid", "reader", "cn", "reader", "sn", "reader",
                "userPassword", "ldap-pw");
        ctx.close();

        Launcher.start("authenticationType", "3");
        assertTrue(Arrays.asList((String[]) Launcher.get("users")).contains(USER));
        assertFalse(Arrays.asList((String[]) Launcher.get("users")).contains("dc=example,dc=com"));
        Server.getDbmanager().bindUserMachine(Server.getDbmanager().getUserId(USER),
                InetAddress.getLocalHost().getHostName(), true);
        try {
            Launcher.logIn(new inClient(), USER, "not-it");
            fail("a wrong directory password was taken");
        } catch (UnAuthenticatedUserException expected) {
        }
        // Launcher.start() with no settings must still list the directory user after the failed
        // attempt.
        assertTrue(Arrays.asList(Launcher.start().getUsers()).contains(USER));
        Launcher.logIn(new inClient(), USER, "ldap-pw").logout();
    }
}
