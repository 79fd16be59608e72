/*
 * Holds the installer's shared values as static fields: user-facing labels, remote server and
 * local domain access values, file and module names, numeric limits and counts, and Windows
 * registry and plugin paths. Other classes read these fields directly, and the class has no
 * methods, so nothing here depends on call order.
 */
package org.um.atica.fundeweb.util;

/**
 * Clase que contiene las constantes utilizadas en la aplicación
 * 
 */
public class Constantes {

    public static final String ATICA_UM = "Servicio Tecnico - Entidad Ejemplo";

    public static final String RESUMEN_INSTALACION = "Resumen de instalación";

    public static final String CONTACTO = "Contacto: soporte@instalador.example";
    
    public static final String VERSION_ACTUAL = "Versión actual:";

    public static final String VER_DETALLE = "Ver detalle";

    public static final String CANCELAR = "Cancelar";

    public static final String FINALIZAR = "Finalizar";
    
    public static final String FTP = "ftp.instalador.example";

    public static final String USUARIO = "anonymous";

    public static final String PASSWORD = "";

    public static final String USUARIO_DOMINIO = "fundeweb";
    
    public static final String URL_SERVIDOR_LOCAL = "t3://localhost:7001";

    public static final String PASSWORD_DOMINIO = "CHANGE_ME";
    
    public static final String FICHERO_VERSION = "version.txt";
    
    /**
     * Unlike most fields here, this one and RAIZ_FTP are not final. Any code can reassign them at
     * runtime, and every later reader sees the new value. They are also not compile-time
     * constants, so they are not inlined into other classes.
     */
    public static String DIRECTORIO_FUNDEWEB = "FundeWeb";
    
    public static String RAIZ_FTP = "pub/Fundeweb/instalaciones";
    
    public static final String ENTORNO_ENV = "FUNDEWEB_HOME";
    
    public static final String USER_HOME = "FUNDEWEB_USER_HOME";
    
    public static final String FICHERO_OPERACIONES = "operaciones.xml";
    
    public static final String FICHERO_ICON_ICO = "icon.ico";
    
    public static final String FICHERO_ICON_PNG = "icon.png";
    
    public static final String FICHEROS_CONFIGURABLES_WIN_32 = "ficherosConfigurables-win-32.fwd";
    
    public static final String FICHEROS_CONFIGURABLES_WIN_64 = "ficherosConfigurables-win-64.fwd";
    
    public static final String FICHEROS_CONFIGURABLES_HOME = "ficherosConfigurables.fhome";
    
    public static final String FICHEROS_CONFIGURABLES_USER_HOME = "ficherosConfigurables.fUserhome";
    
    public static final String CHANGELOG_TXT_FILE = "changelog.txt";

    /**
     * The int literal 5 becomes a Byte by narrowing and then boxing. Java allows this only because
     * the constant fits in -128..127, so a value above 127 here, or in the two thread limits
     * below, would not compile.
     */
    public static final Byte MAX_REINTENTOS = 5;
    
    public static final Byte MAX_THREAD_DESCARGA = 2;
    
    public static final Byte MAX_THREAD_DESCOMPRESION = 2;
    
    public static final String MODULO_DOMINIOS = "dominios";
    
    public static final String MODULO_ECLIPSE = "eclipse";
    
    public static final String MODULO_JAVA = "java";
    
    public static final String MODULO_MAVEN_REPOSITORY = "maven_repository";
    
    public static final String MODULO_SERVIDORES = "servidores";
    
    public static final String MODULO_UTILIDADES = "utilidades";
    
    public static final String MODULO_WORKSPACE = "workspace";
    
    public static final String MODULO_FILTRAR_FICHEROS = "filtrar-ficheros";
    
    public static final String VERSION_INSTALADOR = "1.0.11";
    
    /**
     * Both operands are compile-time constants, so the title is folded at compile time. With
     * "1.0.11" it yields "Instalador FundeWeb v1.0.11". Classes compiled against an older version
     * keep their inlined string until they are recompiled.
     */
    public static final String TITULO_INSTALADOR = "Instalador FundeWeb v" + VERSION_INSTALADOR;
    
    public static final int NUMERO_FICHEROS_MODULO_DOMINIOS = 2700;
    
    public static final int NUMERO_FICHEROS_MODULO_ECLIPSE = 14700;
    
    public static final int NUMERO_FICHEROS_MODULO_JAVA = 14900;
    
    public static final int NUMERO_FICHEROS_MODULO_SERVIDORES = 7600;
    
    public static final int NUMERO_FICHEROS_MODULO_UTILIDADES = 13500;
    
    public static final int NUMERO_FICHEROS_MODULO_WORKSPACE = 800;
    
    public static final String DIRECTORIO_WEBLOGIC_1212 = "wls1212_dev";
    
    public static final String DOMINIO_WEBLOGIC_1212 = "fundeweb";  
    
    /**
     * Each backslash is doubled as a Java escape, so the runtime string has single separators,
     * such as "HKLM\SYSTEM\...".
     */
    public static final String WINDOWS_ENVIRONMENT_KEY = "HKLM\\SYSTEM\\CurrentControlSet\\Control\\Session Manager\\Environment";
    
    public static final String WINDOWS_PATH_ENVIRONMENT_VARIABLE = "Path";
    
    /**
     * The same escaping applies here, so the runtime value starts with a single backslash.
     */
    public static final String WINDOWS_64_SVN_DLL = "\\eclipse\\plugins\\org.tigris.subversion.clientadapter.javahl.win64_1.6.17";
}
