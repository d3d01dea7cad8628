/*
 * Tracks failed log-ins for one user name. Each failing address is appended to a list, and a
 * counter rises with it. Once the counter passes permittedLogins, addNewAdress throws
 * ManyFailedLoginsException of kind FAILED_USER; the address is recorded before the throw.
 * removeAdress removes every matching address and lowers the counter by the number removed, never
 * below zero.
 */
package com.zendano.security;

import java.util.Vector;

public class FaildUserLoginInfo {
    private String userName = "";
    private int trialsNom = 0;
    private Vector addresses = new Vector();
    /**
     * Limit on recorded attempts; constructors given no limit use Integer.MAX_VALUE.
     */
    private int permittedLogins;

    public FaildUserLoginInfo() {
        setPermittedLogins(Integer.MAX_VALUE);
    }

    public FaildUserLoginInfo(String userName) {
        setPermittedLogins(Integer.MAX_VALUE);
        setUserName(userName);
    }

    public FaildUserLoginInfo(String userName, int permittedLogins) {
        setUserName(userName);
        setPermittedLogins(permittedLogins);
    }

    public void addNewAdress(String address) throws ManyFailedLoginsException {
        addresses.addElement(address);
        incrTrialsNom();
    }

    private int deleteAll(String address) {
        int res = 0;
        // Holds the vector's lock for the whole scan, so other code synchronizing on it cannot
        // interleave; a null element throws NullPointerException to the caller.
        synchronized (addresses) {
            // walk backwards so removals don't shift unvisited elements
            for (int i = addresses.size() - 1; i >= 0; i--) {
                String addr = (String) addresses.elementAt(i);
                // Matching ignores case, so "Host" and "host" both count as the same address.
                if (addr.equalsIgnoreCase(address)) {
                    addresses.removeElementAt(i);
                    res++;
                }
            }
        }
        return res;
    }

    public void removeAdress(String address) {
        int deleted = deleteAll(address);
        decrTrialsNom(deleted);
    }

    private void incrTrialsNom() throws ManyFailedLoginsException {
        trialsNom++;
        // With permittedLogins 2, the third call makes trialsNom 3, which exceeds 2 and throws.
        if (trialsNom > permittedLogins) {
            String message = "many trials to login with a specific user name";
            throw new ManyFailedLoginsException(message, ManyFailedLoginsException.FAILED_USER);
        }
    }

    private void decrTrialsNom(int ammount) {
        // Floored at zero, e.g. a counter of 1 less 2 removals gives 0.
        trialsNom -= ammount;
        if (trialsNom < 0) {
            trialsNom = 0;
        }
    }

    public String getUserName() {
        return userName;
    }

    public Vector getAddresses() {
        // Returns the list itself, so changes made through it leave trialsNom unchanged.
        return addresses;
    }

    public int getTrialsNom() {
        return trialsNom;
    }

    public int getPermittedLogins() {
        return permittedLogins;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    private void setAddresses(Vector addresses) {
        this.addresses = addresses;
    }

    private void setTrialsNom(int trialsNom) {
        this.trialsNom = trialsNom;
    }

    public void setPermittedLogins(int permittedLogins) {
        this.permittedLogins = permittedLogins;
    }
}
