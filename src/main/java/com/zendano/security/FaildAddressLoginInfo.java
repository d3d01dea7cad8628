/*
 * Tracks failed log-ins from one address. Each failing user name is appended to a list, and a
 * counter rises with it. Once the counter passes permittedLogins, addNewUser throws
 * ManyFailedLoginsException of kind FAILED_ADDRESS; the name is recorded before the throw.
 * removeUser removes every matching name and lowers the counter by the number removed, never below
 * zero.
 */
package com.zendano.security;

import java.util.Vector;

/*
 Address based monitoring
 */
public class FaildAddressLoginInfo {
    private String addressName = "";
    private int trialsNom = 0;
    private Vector users = new Vector();
    /**
     * Limit on recorded attempts; constructors given no limit use Integer.MAX_VALUE.
     */
    private int permittedLogins;

    public FaildAddressLoginInfo() {
        setPermittedLogins(Integer.MAX_VALUE);
    }

    public FaildAddressLoginInfo(String userName) {
        setPermittedLogins(Integer.MAX_VALUE);
        setAddressName(userName);
    }

    /**
     * The string argument becomes the address name.
     */
    public FaildAddressLoginInfo(String userName, int permittedLogins) {
        setAddressName(userName);
        setPermittedLogins(permittedLogins);
    }

    public void addNewUser(String user) throws ManyFailedLoginsException {
        users.addElement(user);
        incrTtrialsNom();
    }

    //throws ManyFailedLoginsException
    private void incrTtrialsNom() throws ManyFailedLoginsException {
        // With permittedLogins 3, the fourth call raises trialsNom to 4, which exceeds 3 and
        // throws; the third call does not.
        trialsNom++;
        if (trialsNom > permittedLogins) {
            String message = "many trials to login from a specific address";
            throw new ManyFailedLoginsException(message, ManyFailedLoginsException.FAILED_ADDRESS);
        }
    }

    private int deleteAll(String user) {
        int res = 0;
        try {
            // Names match ignoring case; a null or non-String element throws, which ends the scan,
            // and the count removed so far is returned.
            int size = users.size();
            // walk backwards so removals don't shift unvisited elements
            for (int i = size - 1; i >= 0; i--) {
                String addr = (String) users.elementAt(i);
                if (addr.equalsIgnoreCase(user)) {
                    users.removeElementAt(i);
                    res++;
                }
            }
        }
        catch (Exception e) {}
        return res;
    }

    public void removeUser(String user) {
        int deleted = deleteAll(user);
        decrTrialsNom(deleted);
    }

    private void decrTrialsNom(int ammount) {
        // Floored at zero, e.g. a counter of 2 less 3 removals gives 0.
        trialsNom -= ammount;
        if (trialsNom < 0) {
            trialsNom = 0;
        }
    }

    public String getAddressName() {
        return addressName;
    }

    public Vector getUsers() {
        // Returns the list itself, so changes made through it leave trialsNom unchanged.
        return users;
    }

    public int getTrialsNom() {
        return trialsNom;
    }

    public int getPermittedLogins() {
        return permittedLogins;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    private void setUsers(Vector users) {
        this.users = users;
    }

    private void setTrialsNom(int trialsNom) {
        this.trialsNom = trialsNom;
    }

    public void setPermittedLogins(int permittedLogins) {
        this.permittedLogins = permittedLogins;
    }
}
