/*
 * Answers user, group and credential queries through native methods; getSecurityManager returns a
 * fresh instance on each call.
 */
package com.zendano.security;

public class WindowsSecurityManager extends SecurityManager{
	public WindowsSecurityManager() {
		super();
	}

	static {
		// Runs once when the class initialises; if the library is missing, loading this class
		// fails with UnsatisfiedLinkError.
		System.loadLibrary("inusers");
	}

	@Override
	public native String[] getUsers();

	@Override
	public native boolean AuthenticatedUser(String Username, String Password,
			String Server);

	public native String getUserGroup(String strUserName);

	public native String[] getGroupUsers(String gName);

	@Override
	public native String[] getGroups(String pUserName);

	public native String[] getuserGroups(String Username, String Domain);
	@Override
	public SecurityManager getSecurityManager()
	{
		return  new WindowsSecurityManager();
	}
}
