/*
 * Starts the server inside the test JVM and opens client sessions without the usual startup and
 * login entry points. Private `Server` fields and methods are reached by reflection. `start` reads
 * `server.properties` and any overrides, writes them into the server's static state, then creates
 * an RMI registry on a chosen port, checks and initializes the database, builds the `Server` and
 * binds it as "Server". `logIn` registers a client's remote callback object in that registry, runs
 * a trimmed server login, and fills the client's private fields from the result. `start` must
 * therefore have run before any `logIn`, and it runs only once per JVM.
 */
package com.zendano.server;

import com.zendano.inclient.ClientArgument;
import com.zendano.inclient.RemoteClient;
import com.zendano.inclient.RemoteClientInterface;
import com.zendano.inclient.RemoteOCRClientInterface;
import com.zendano.inclient.inAdministrator;
import com.zendano.inclient.inClient;
import com.zendano.incommon.FieldSet;
import com.zendano.utilities.IOFile;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.rmi.MarshalledObject;
import java.rmi.Naming;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.Properties;

/**
 * Brings the server up behind the licence gate, as Server.Run does after its licence read, and
 * opens client sessions as Server.logIn does after its seat checks. It touches no licence code and
 * makes no licence; private fields and steps are reached by reflection.
 */
public final class Launcher {

    /**
     * Loaded once by `start` and read again by `logIn` for the domain name.
     */
    public static final Properties SETTINGS = new Properties();
    /**
     * Stays null until `start` constructs the `Server`. The reflective `get` and `set` helpers
     * read and write this instance.
     */
    private static Server server;
    private static int rmiPort;

    private Launcher() {
    }

    /** Starts the server once for this JVM, with server.properties and the given overrides. */
    public static synchronized Server start(String... overrides) throws Exception {
        // Later calls return the running server and ignore their overrides. A second registry on
        // the same port would fail anyway.
        if (server != null) {
            return server;
        }
        // Read from the working directory.
        SETTINGS.load(new FileInputStream("server.properties"));
        // Overrides are key and value pairs. A trailing key without a value is skipped by the `i +
        // 1` bound.
        for (int i = 0; i + 1 < overrides.length; i += 2) {
            SETTINGS.setProperty(overrides[i], overrides[i + 1]);
        }
        String url = SETTINGS.getProperty("DBURL");
        String driver = SETTINGS.getProperty("Driver");
        String user = SETTINGS.getProperty("UserName");
        int chunkSize = Integer.parseInt(SETTINGS.getProperty("ChunkSize"));
        String savePath = SETTINGS.getProperty("savePath");
        // a free port, unless the test names the port (the small programs know only theirs)
        rmiPort = java.util.Arrays.asList(overrides).contains("RMIPort")
                ? Integer.parseInt(SETTINGS.getProperty("RMIPort")) : com.zendano.utilities.NetUtilities.getFreePort();

        Server.AUTHENTICATION_PASS = "AUTHENTICATION_PASS_PLACEHOLDER";
        Server.kind = 1;
        set("password", SETTINGS.getProperty("password"));
        set("wfType", Integer.parseInt(SETTINGS.getProperty("workFlowType")));
        set("allowNotifying", Boolean.valueOf(SETTINGS.getProperty("allowNotifying")));
        set("dBUrl", url);
        set("domainName", SETTINGS.getProperty("DomainName"));
        // Fills the server's own log properties object from `LogProperties.properties`.
        IOFile.loadLogProperties("LogProperties.properties", (Properties) get("logProperties"));
        set("ChunkSize", chunkSize);
        set("dBUserName", user);
        set("adminName", SETTINGS.getProperty("adminName"));
        set("saveToDb", Boolean.valueOf(SETTINGS.getProperty("saveToDb")));
        set("savePath", savePath);
        // 2 selects the Windows security manager and 3 the LDAP one. Any other value sets neither.
        int authentication = Integer.parseInt(SETTINGS.getProperty("authenticationType"));
        set("authenticationType", authentication);
        set("system", SETTINGS.getProperty("system"));
        Server.rmiPort = rmiPort;
        set("serverAddress", InetAddress.getLocalHost());
        Server.hostName = InetAddress.getLocalHost().getHostName();
        // The save folder is created in advance, along with any missing parents.
        new File(savePath).mkdirs();
        set("driver", driver);
        set("DBServer", SETTINGS.getProperty("DatabaseServer"));
        set("DBPort", Integer.parseInt(SETTINGS.getProperty("DatabasePort")));
        set("DBName", url.substring(url.indexOf('=') + 1));

        // Until `server` is assigned at 625, the reflective target is null, so every field set
        // here must be static, or reflection throws `NullPointerException`.
        if (authentication == 2) {
            set("securityManager", new com.zendano.security.WindowsSecurityManager());
        } else if (authentication == 3) {
            set("securityManager", new com.zendano.security.LDAPSecurityManager());
        }
        // The registry lives in this JVM on `rmiPort`. The server and every client callback object
        // are bound in it.
        Registry registry = LocateRegistry.createRegistry(rmiPort);
        set("registry", registry);
        inClient.setRegistry(registry);
        // Client code reads its static `port`, so it is pointed at the same registry port.
        Field clientPort = inClient.class.getDeclaredField("port");
        clientPort.setAccessible(true);
        clientPort.set(null, rmiPort);
        System.setSecurityManager(new java.rmi.RMISecurityManager());
        if (authentication == 2 || authentication == 3) {
            set("users", ((com.zendano.security.SecurityManager) get("securityManager")).getUsers());
        }
        // The marshalled connection settings are built here and handed to the `Server` constructor
        // at 625.
        MarshalledObject data = ServerArgument.createMarshalled(url, user, chunkSize);
        call("fillTrashStorage");
        set("serverId", System.currentTimeMillis());

        // A database that does not answer stops startup before any manager or session is created.
        if (!(Boolean) call("pingDB", new Class<?>[] {boolean.class}, true)) {
            throw new IllegalStateException("the database does not answer");
        }
        set("dbmanager", com.zendano.dbactions.DBManager.getManager(url, driver, user,
                (String) get("password"), 200, 1000, 0, false, false));
        set("dbIsReady", true);
        set("ran", true);
        if (authentication == 2 || authentication == 3) {
            // User synchronization only happens with Windows or LDAP authentication, where `users`
            // was filled above.
            call("synchronizeUsers");
        }
        Server.getDbmanager().bindUserMachine(2, Server.hostName, true);
        // The database name is the text after the first '=' in `DBURL`, as set above.
        Server.getDbmanager().initDB((String) get("DBName"));
        set("dbWasReady", true);
        if ((Boolean) get("allowNotifying")) {
            call("loadWorkFlows");
        }
        call("initOpenedDocs");
        // The server is built only after all static state is in place, then bound under "Server",
        // the name `logIn` looks up.
        server = new Server(data);
        Server.server = server;
        registry.rebind("Server", server);
        call("loadProperties", new Class<?>[] {String.class}, "properties.properties");
        Properties properties = (Properties) get("properties");
        set("singleOpenDoc", !Boolean.valueOf(properties.getProperty("allowMultipleOpen")));
        String ocr = SETTINGS.getProperty("ocrPath");
        String ocrResults = SETTINGS.getProperty("ocrResPath");
        set("ocrPath", ocr);
        set("ocrResPath", ocrResults);
        // A failure to load the native OCR library is caught and only turns OCR off.
        try {
            com.zendano.ocr.ArabicOCR.initArOCR();
            set("hasOcr", true);
        } catch (UnsatisfiedLinkError ex) {
            set("hasOcr", false);
        }
        // Each configured, non-empty OCR folder is created if needed and emptied file by file
        // through `canDelete2`, but only when OCR loaded.
        for (String folder : new String[] {ocr, ocrResults}) {
            if (folder != null && !folder.isEmpty() && (Boolean) get("hasOcr")) {
                File f = new File(folder);
                f.mkdirs();
                for (File old : f.listFiles()) {
                    call("canDelete2", new Class<?>[] {String.class}, old.getCanonicalPath());
                }
                set("ocrActive", true);
            }
        }
        Server.getDbmanager().clearTempPages(0);
        return server;
    }

    public static int port() {
        return rmiPort;
    }

    /** Opens a session of the client's type, as inClient.login and Server.logIn do past the seats. */
    public static <C extends inClient> C logIn(C client, String userName, String password) throws Exception {
        // The nanoTime suffix gives each session a distinct registry name, so several clients can
        // log in from one JVM.
        String myname = "inRemoteClient" + System.nanoTime();
        Method newRemote = inClient.class.getDeclaredMethod("newRemote");
        newRemote.setAccessible(true);
        RemoteClient remote = (RemoteClient) newRemote.invoke(client);
        remote.setOwner(client);
        // Bound before the server login because `serverLogIn` looks the remote object up by this
        // name.
        inClient.getRegistry().bind(myname, remote);
        // The client's callback object lives in this JVM, so the server side reaches it through
        // the same registry port.
        ClientArgument args = serverLogIn(userName, password, SETTINGS.getProperty("DomainName"),
                InetAddress.getLocalHost(), myname, rmiPort, client.getType(), "1793811965");
        setOn(client, "myRemote", remote);
        setOn(client, "myname", myname);
        setOn(client, "server", Naming.lookup("//127.0.0.1:" + rmiPort + "/Server"));
        setOn(client, "sessionID", args.getID());
        setOn(client, "ChunkSize", args.getChunkSize());
        setOn(client, "dbId", args.getDbId());
        client.setServerName("127.0.0.1");
        client.setServerPort(rmiPort);
        client.setUserName(userName);
        setOn(client, "Password", password);
        client.setDomainName(SETTINGS.getProperty("DomainName"));
        // The static current client becomes whichever client logged in last.
        inClient.setCurrentClient(client);
        setOn(client, "singleOpenDoc", server.isSingleOpenDoc());
        setOn(client, "authenticationType", server.getAuthenticationType());
        if (client instanceof inAdministrator) {
            ((inAdministrator) client).setConnected(true);
        }
        return client;
    }

    /** Server.logIn from its log entry on, without hasSeat and checkMaxusersValidity. */
    private static ClientArgument serverLogIn(String userName, String password, String domainName,
            InetAddress address, String clientName, int clientPort, int type, String appCode) throws Exception {
        // The log entry is written only when logging is enabled for "logIn". Otherwise `logId`
        // stays -1 and is still passed to `logDone`.
        int dbId = Server.getDbmanager().getUserId(userName);
        int logId = -1;
        if (Server.getDbmanager().isLog("logIn")) {
            FieldSet fields = new FieldSet();
            fields.setField("opid", Server.getDbmanager().getOpID("logIn"));
            fields.setField("param", userName + "," + domainName + "," + address.getHostName() + ","
                    + clientPort + "," + type + "," + appCode + ",true");
            fields.setField("userID", dbId);
            fields.setField("userhosts", address.getHostName());
            fields.setField("serverHost", ((InetAddress) get("serverAddress")).getHostName());
            logId = Server.getDbmanager().addLog(fields);
        }
        Class<?>[] user = {String.class, InetAddress.class};
        // These checks run in order. `call` rethrows what a check throws, so a failed check ends
        // the login before any session is registered.
        call("checkCodeValidity", new Class<?>[] {String.class, String.class, InetAddress.class}, appCode, userName, address);
        call("checkAdminValidity", new Class<?>[] {int.class, String.class, InetAddress.class}, type, userName, address);
        call("checkAuthentication", new Class<?>[] {String.class, String.class, String.class, InetAddress.class},
                userName, password, domainName, address);
        call("checkPingDB", user, userName, address);
        call("checkUserActivatedValidity", user, userName, address);
        call("checkUserAllowdValidity", user, userName, address);
        // Counts the login under its client type before the session object exists.
        call("increaseLoggedinClients", new Class<?>[] {int.class}, type);
        call("decrFaildLogins", new Class<?>[] {String.class, String.class}, userName, address.getHostName());
        RemoteClientInterface remote = (RemoteClientInterface) Naming.lookup("//localhost:" + clientPort + "/" + clientName);
        if (remote instanceof RemoteOCRClientInterface) {
            OCRClientRepresentation ocr = new OCRClientRepresentation();
            ocr.remote2 = (RemoteOCRClientInterface) remote;
            set("oCRClientRepresentation", ocr);
        }
        AbstractClientRepresentation session;
        // The client type picks the session class: 1 normal, 2 admin, 3 thin, 4 web admin,
        // anything else an application client.
        if (type == 1) {
            session = new NormalClientRepresentation(userName, password, domainName, address, remote);
            if ((Boolean) get("allowNotifying")) {
                ((NormalClientRepresentation) session).addNotifyListener((NotifyListener) get("notifyAdapter"));
            }
        } else if (type == 2) {
            session = new AdminRepresentation(userName, password, domainName, address, remote);
        } else if (type == 3) {
            session = new ThinClientRepresentation(userName, password, domainName, address, remote);
        } else if (type == 4) {
            session = new WebAdminRepresentation(userName, password, domainName, address, remote);
        } else {
            session = new ApplicationClientRepresentation(userName, password, domainName, address, remote);
        }
        session.setDbId(dbId);
        // The admin flag comes from the user's database id, not from the client type.
        session.setAdmin((Boolean) call("isAdminUser", new Class<?>[] {int.class}, dbId));
        server.initClientWorkflow(session);
        ((java.util.Hashtable) get("clientsIDs")).put(session.getID(), session);
        server.logDone(logId);
        return new ClientArgument(session.getID(), userName, (Integer) get("ChunkSize"), dbId, type, address);
    }

    static Object get(String name) throws Exception {
        // Reads a declared field of `Server` only, not of its superclasses. While `server` is
        // null, only static fields can be read.
        Field f = Server.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(server);
    }

    static void set(String name, Object value) throws Exception {
        // Same lookup as `get`. Writing an instance field before the server exists throws.
        Field f = Server.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(server, value);
    }

    private static void setOn(inClient client, String name, Object value) throws Exception {
        // Writes private fields of `inClient` itself. This works for subclasses such as
        // `inAdministrator` because the field is declared there.
        Field f = inClient.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(client, value);
    }

    private static Object call(String name) throws Exception {
        return call(name, new Class<?>[0]);
    }

    /** Calls a Server method by reflection, handing on what it throws. */
    static Object call(String name, Class<?>[] types, Object... args) throws Exception {
        // The parameter types must match the declaration exactly. For example, int and Integer are
        // different.
        Method m = Server.class.getDeclaredMethod(name, types);
        m.setAccessible(true);
        try {
            return m.invoke(server, args);
        } catch (java.lang.reflect.InvocationTargetException ex) {
            // The server method's own exception is rethrown. If it threw an `Error`, the
            // reflection wrapper is thrown instead.
            throw ex.getCause() instanceof Exception ? (Exception) ex.getCause() : ex;
        }
    }
}
