package de.calratix;

/**
 * Static bindings to the native matrix32 library. The Java short and int parameters are signed 16
 * and 32 bit values, so callers must cast literals to short. Values above 32767 wrap to negative
 * numbers.
 */
public class Matrix {

    /**
     * Kept only for the error message. mapLibraryName gives the platform file name, e.g.
     * "matrix32.dll" on Windows or "libmatrix32.so" on Linux.
     */
    private static String libName = System.mapLibraryName("matrix32");

     static {
        try {
        	// Runs once, when the class is first initialized. The library is searched on
        	// java.library.path, and every native method below depends on it being loaded.
        	System.loadLibrary("matrix32");
        } catch (UnsatisfiedLinkError e) {
            System.err.println("Unable to load library [" + libName + "]");
            // Rethrowing makes class initialization fail, so later uses of this class raise
            // NoClassDefFoundError instead of failing at the first native call.
            throw e;
        }
    }

    /// <summary>Basis Funktionen</summary>
    public static native short Init_MatrixAPI();

    public static native short Release_MatrixAPI();

    public static native int GetVersionAPI();

    public static native int GetVersionDRV();

    public static native int GetVersionDRV_USB();

    public static native void SetW95Access(short enable);

    public static native short GetPortAdr(short portIndex);


    // Druckeranpassung


    public static native short PausePrinterActivity();

    public static native short ResumePrinterActivity();

    ////////////////////////////////////////////////////
    // Dongle Funktionen
    ////////////////////////////////////////////////////


    /// <summary>Anzahl CalraTix Dongles suchen</summary>
    public static native short Dongle_Find();

    /// <summary>Anzahl CalraTix Dongles suchen</summary>
    /// <param name="MaxDevices">Buffer für die einzelnen Suchergebnisse</param>
    public static native short Dongle_FindEx(short[] MaxDevices);

    /// <summary>Anzahl CalraTix Dongles bestimmen (an einem Port)</summary>
    public static native short Dongle_Count(short PortNumber);

    /// <summary>Dongle Programmversion lesen</summary>
    public static native int Dongle_Version(short PortNumber, short NumberAtPort);

    /// <summary>Dongle Model ID lesen</summary>
    public static native int Dongle_Model(short PortNumber, short NumberAtPort);

    /// <summary>Größe des lesbaren Datenbereiches ermitteln</summary>
    public static native short Dongle_MemSize(short PortNumber, short NumberAtPort);

    /// <summary>Daten aus dem Userdatenbereich des Dongles lesen</summary>
    /// <param name="Data">Array, in das die Daten gelesen werden sollen</param>
    public static native short Dongle_ReadData(int dwID, int[] Data, short Addr, short Lenght, short UserPassword);

    /// <summary>Daten aus dem Userdatenbereich des Dongles lesen</summary>
    /// <param name="Data">Array, in das die Daten gelesen werden sollen</param>
    public static native short Dongle_ReadDataEx(int dwID, int[] Data, short Addr, short Lenght, short UserPassword, short Flags);


    /// <summary>CalraTix Dongle Seriennummer auslesen</summary>
    public static native int Dongle_ReadSerNr(int dwID, short PortNumber, short NumberAtPort);


    /// <summary>Daten in den Userdatenbereich des Dongles schreiben</summary>
    /// <param name="Data">Array mit den zu schreibenden Daten</param>
    public static native short Dongle_WriteData(int dwID, int[] Data, short Addr, short Lenght, short UserPassword);

    /// <summary>Daten in den Userdatenbereich des Dongles schreiben</summary>
    /// <param name="Data">Array mit den zu schreibenden Daten</param>
    public static native short Dongle_WriteDataEx(int dwID, int[] Data, short Addr, short Lenght, short UserPassword, short Flags);


    /// <summary>Schreibt den Key in den Dongle.</summary>
    public static native short Dongle_WriteKey(int dwID, int[] Key, short PortNumber, short NumberAtPort);

    /// <summary>Liest das KeyFlag.</summary>
    public static native short Dongle_GetKeyFlag(int dwID, short PortNumber, short NumberAtPort);

    /// <summary>Verschlüsselt einen Datenblock mit dem Key im Calratix.</summary>
    public static native short Dongle_EncryptData(int dwID, int[] Data, short PortNumber, short NumberAtPort);

    /// <summary>Entschlüsselt einen Datenblock mit dem Key im Calratix.</summary>
    public static native short Dongle_DecryptData(int dwID, int[] Data, short PortNumber, short NumberAtPort);


    public static native short SetConfig_MatrixNet(short Index, String Value);

    public static native int GetConfig_MatrixNet(short Index);

    public static native short LogIn_MatrixNet(int dwID, short User, short Password);

    public static native short LogOut_MatrixNet(int dwID, short User, short Password);

}
