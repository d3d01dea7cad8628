package com.zendano.security;

/**
 * resposible for all authentication process and retreiving all security
 * information from the outside System
 */
public abstract class SecurityManager {
    public abstract com.zendano.security.SecurityManager getSecurityManager();

    public abstract boolean AuthenticatedUser(String domainName, String userName, String password);

    public abstract String[] getUsers();

    public abstract String[] getGroups(String domain);
}
