package com.zendano.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.AccessController;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import sun.security.action.GetPropertyAction;

/**
 *
 * This is the Main class
 */
public class Runner {
    private static final Logger fLogger =
            Logger.getLogger(Runner.class.getPackage().getName());

    /**
     * Reads the server.properties file and starts the Server.
     * Makes exit(0) if the server cannot be started.
     */
    public static void main(String[] args) {
/**/// get env
        String lineseparator = AccessController.doPrivileged(new GetPropertyAction("line.separator"));
/**/// set default
        Properties serverDefaults = new Properties();
        serverDefaults.setProperty("RMIPort", "1425");
        serverDefaults.setProperty("DBURL", "jdbc:microsoft:SQLServer://localhost:1433;DatabaseName=inas");
        serverDefaults.setProperty("Driver", "com.microsoft.jdbc.sqlserver.SQLServerDriver");
        serverDefaults.setProperty("UserName", "sa");
        serverDefaults.setProperty("ChunkSize", "32500");
        serverDefaults.setProperty("adminName", "administrator");
        serverDefaults.setProperty("saveToDb", "true");
        serverDefaults.setProperty("savePath", "c:/uploaded");
        serverDefaults.setProperty("allowNotifying", "false");
        serverDefaults.setProperty("docTotalVersionsNo", "20");
        serverDefaults.setProperty("docUserVersionsNo", "5");
        serverDefaults.setProperty("system", "");
        serverDefaults.setProperty("DatabasePort", "1521");
        serverDefaults.setProperty("DatabaseServer", "java");
        serverDefaults.setProperty("DomainName", "ExampleDomain");
        serverDefaults.setProperty("showUnReachableDocs", "true");
        serverDefaults.setProperty("showUnReachableNodes", "false");
        serverDefaults.setProperty("authenticationType","1");
        serverDefaults.setProperty("workFlowType","0");
/**/// load
        Properties serverProps = new Properties(serverDefaults);
        try {
            File fProperties = new File("server.properties");
            FileInputStream in = new FileInputStream(fProperties);
            try {
                serverProps.load(in);
            } finally {
                in.close();
            }
        } catch (IOException ex) {
            System.out.println("no Server Properties");
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
        }
/**/// start
        if (serverProps != null) {
            try {
                String sCommand = "";
                if (args == null || args.length <= 0) {
                    System.out.println("Starting a server...");
                } else {
                    sCommand = args[0];
                }
                int rmiPort =
                        Integer.parseInt(serverProps.getProperty("RMIPort").trim());
                int chunkSize =
                        Integer.parseInt(serverProps.getProperty("ChunkSize").trim());
                int databasePort =
                        Integer.parseInt(serverProps.getProperty("DatabasePort").trim());
                // parsed only to validate the value
                int docTotalVersions =
                        Integer.parseInt(serverProps.getProperty("docTotalVersionsNo").trim());
                int tmpWorkFlowType =
                        Integer.parseInt(serverProps.getProperty("workFlowType").trim());
                int tmpAuthenticationType =
                        Integer.parseInt(serverProps.getProperty("authenticationType").trim());
                

                Server.Run(rmiPort,
                        serverProps.getProperty("DBURL"),
                        serverProps.getProperty("Driver"),
                        serverProps.getProperty("UserName"),
                        chunkSize,
                        databasePort,
                        serverProps.getProperty("DatabaseServer").toLowerCase(),
                        serverProps.getProperty("DomainName") ,
                        serverProps.getProperty("UserName") ,
                        serverProps.getProperty("adminName"),
                        Boolean.valueOf(serverProps.getProperty("saveToDb").trim()).booleanValue(),
                        serverProps.getProperty("savePath")
                        ,Boolean.valueOf(serverProps.getProperty("allowNotifying").toLowerCase()).booleanValue()                        
                        , serverProps.getProperty("system").toLowerCase(),tmpWorkFlowType,tmpAuthenticationType
                        ,serverProps.getProperty("ocrPath","")
                        ,serverProps.getProperty("ocrResPath","")
                        ,serverProps.getProperty("password", "") ,sCommand);

            } catch (Exception ex) {
                ex.printStackTrace();
                System.out.println("Server is down");
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
                System.exit(0);
            }
        } else {
            System.out.println("Server is down");
            fLogger.severe("Server is down");
            System.exit(0);
        }
    }

    public static void shutdown() {
        Server.shutdown();
    }

    private static String t() {
        return "Caution: this file is critical if you are not an expert please DO NOT edit it!";
    }
}
