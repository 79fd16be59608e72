package org.um.atica.fundeweb.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.um.atica.fundeweb.listener.BarraProgresoEvent;
import org.um.atica.fundeweb.listener.BarraProgresoListener;
import org.um.atica.fundeweb.listener.EventListener;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;

/**
 * Clase que contiene metodos de ayuda para configurar diferentes aspectos de
 * la instalacion.
 */
public class ConfiguradorUtil {
    
    /** Instancia utilizada para implementar Singleton*/
    private static ConfiguradorUtil configurador;
    
    /** Logger asociado a la clase */
    private Logger log = Logger.getLogger(ConfiguradorUtil.class.getName());
    
    /** 
     * Metodo privado obligatorio para que la clase sea Singleton y 
     * no se pueda instanciar desde fuera.  
     */
    private ConfiguradorUtil() {
        // Por ser Singleton;
    }
    
    /**
     * Metodo para obtener la unica instancia de la clase<br/>
     * <code>ConfiguradorUtil</code>
     * 
     * @return ConfiguradorUtil
     */
    public static ConfiguradorUtil getInstance() {
        if (configurador == null) {
            configurador = new ConfiguradorUtil();
        }
        return configurador;
    }
    
    /**
     * Metodo para configurar la instalacion de FundeWeb
     * 
     * @param so sistema operativo en el que se va a instalar FundeWeb
     * @param arquitectura de la instalacion
     * @param rutaFundeWeb ruta home de destino de la instalacion de FundeWeb
     * @param directorioInstalacion ruta en la que FundeWeb va a ser instalado
     * @param eventListener interfaz para comunicar eventos de consola hacia cliente
     * 
     */
    public void configuraInstalacion(String so, String arquitectura, String rutaFundeWeb, 
            String directorioInstalacion, EventListener eventListener) {
       
        // Any value other than "32", including null-safe mismatches like "64" or "x86", selects
        // the 64-bit list; a null arquitectura throws here.
        String fichero = arquitectura.equals("32") ? 
                Constantes.FICHEROS_CONFIGURABLES_WIN_32 : Constantes.FICHEROS_CONFIGURABLES_WIN_64;
        configuraFicheros(fichero, rutaFundeWeb, directorioInstalacion, eventListener);        
    }
    
    /**
     * Metodo para sustituir patrones en estos ficheros
     * 
     * @param fileName fichero que contiene lla lista de ficheros configurables
     * @param rutaFundeWeb ruta home de destino de la instalacion de FundeWeb
     * @param directorioInstalacion ruta en la que FundeWeb va a ser instalado
     * @param eventListener interfaz para comunicar eventos de consola hacia cliente
     */
    private void configuraFicheros(String fileName, String rutaFundeWeb, 
            String directorioInstalacion, EventListener eventListener) {
            
        ControladorVisual.getInstance().addTextoPanelDetalle(
                "Configurando ficheros de [" + fileName + "]\n");
        
        try {
            InputStream is = this.getClass().getClassLoader().getResourceAsStream(fileName);
            
            // If the list resource is not on the classpath, nothing is configured and nothing is
            // reported, but the bar is still set to its maximum below.
            if (is != null) {
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String leido;
                List<String> lineas = new ArrayList<String>();
                
                while ((leido = br.readLine()) != null) {
                    lineas.add(leido);
                }
                
                log.info("Numero total de lineas: " + lineas.size());
                
                // The bar's range is the total line count, comments and blanks included, so each
                // line must produce exactly one increment for the bar to finish at its maximum.
                BarraProgresoListener.notifyBarraProgresoEvent(
                        eventListener, ControladorVisual.BarraProgreso.CERO,
                        BarraProgresoEvent.BarraProgresoEventType.INIT, 0, 
                        "Sustituyendo patrones: " + fileName, 0, lineas.size());
                
                for (String linea : lineas) {
                    // Lines starting with "#" and empty lines are not file entries; they are
                    // skipped but still counted by the increment below.
                    if (!linea.startsWith("#") && !linea.isEmpty()) {
                        BarraProgresoListener.notifyBarraProgresoEvent(
                            eventListener, ControladorVisual.BarraProgreso.CERO,
                            BarraProgresoEvent.BarraProgresoEventType.SET_LABEL, 
                            "Configurando: " + fileName);
                        
                        // Each entry is taken as relative to the installation directory, for
                        // example "conf/a.txt" under "D:\inst" gives "D:\inst\conf/a.txt".
                        String rutaFichero = directorioInstalacion + File.separatorChar + linea;
                        
                        // Every enum constant triggers a full read and rewrite of the file, so
                        // later passes see the output of earlier ones, and all substitutions run
                        // before any replacement.
                        for (SustitucionesEnum s : SustitucionesEnum.values()) {
                            sustituyePatron(s, rutaFichero, rutaFundeWeb);
                        }
                        
                        for (ReemplazosEnum reemplazo : ReemplazosEnum.values()) {
                            realizaReemplazo(reemplazo, rutaFichero);
                        }
                    }
                    
                    // Sent for every line, including skipped ones, to keep the count aligned with
                    // the range given at INIT.
                    BarraProgresoListener.notifyBarraProgresoEvent(
                        eventListener, ControladorVisual.BarraProgreso.CERO,
                        BarraProgresoEvent.BarraProgresoEventType.INCREMENT, 1);
                }
            }
            
            BarraProgresoListener.notifyBarraProgresoEvent(
                eventListener, ControladorVisual.BarraProgreso.CERO,
                BarraProgresoEvent.BarraProgresoEventType.VIEW_MAXIMUN); 
        } catch (Exception e) {
            // Any failure stops processing of the remaining entries; files already rewritten keep
            // their changes.
            log.log(Level.SEVERE, "Error al configurar ficheros", e);
            ControladorVisual.getInstance().addTextoPanelDetalle(
                "Error al configurar los ficheros de [" + fileName + "]"
                + ": " + e.getMessage() + "\n");
        }
    }
    
    /**
     * Realiza un remplazo de un patron por el texto indicado en el fichero pasado
     * por parametro.
     * 
     * @param patron patron que se buscara en el fichero para sustituir
     * @param fichero fichero en el que se reemplazaran patrones
     */
    private void realizaReemplazo(ReemplazosEnum patron, String fichero) {
        
        String cadenaSustitucion = ReemplazosManager.getReemplazo(patron);    
        
        List<String> lines = new ArrayList<String>();
        String linea = null; 

        // A missing or unreadable file is only logged and left as it is; the caller goes on with
        // the next constant or file.
        try (BufferedReader in = new BufferedReader(new FileReader(fichero))) {

            while ((linea = in.readLine()) != null)  {
                // The token is the enum constant name between "@" signs; String.replace swaps
                // every occurrence literally, with no regex.
                if (linea.contains("@" + patron.name() + "@")) {
                    linea = linea.replace("@" + patron.name() + "@", cadenaSustitucion);
                }

                lines.add(linea);
            }

            in.close();

            // The file is truncated and rewritten from memory; println uses the platform line
            // separator, so original line endings are normalised and a final newline is always
            // added.
            PrintWriter out = new PrintWriter(new File(fichero));

            for (String l : lines) {
                out.println(l);
            }

            out.close();
        } catch (Exception e) {
            log.severe("Error configurando aplicacion: " + e.getMessage());
        }
    }
    
    /**
     * Sustituye el patron pasado por parametro por la ruta de instalacion
     * modificada en funcion de lo necesario
     * 
     * @param patron patron que se buscara en el fichero para sustituir
     * @param fichero fichero en el que se sustituira el patron
     * @param path ruta de instalacion con la que se construye la sustitucion
     */
    private void sustituyePatron(SustitucionesEnum patron, String fichero, String path) {
        
        // The drive separator ":\" becomes the constant's unit text. For instance, with unit text
        // ":/" and slash "/", "C:\a\b" becomes "C:/a/b" and then "C:/a/b/".
        String cadenaSustitucion = path.replace(":\\", patron.getSustitucionUnidad());
        
        // The first unit-length plus one characters (drive letter and unit text) are kept as they
        // are; only the rest has its backslashes converted. Results of three characters or fewer,
        // such as a bare drive, skip this conversion.
        if (cadenaSustitucion.length() > 3) {
            cadenaSustitucion = cadenaSustitucion.substring(0, patron.getSustitucionUnidad().length() + 1) 
                + cadenaSustitucion.substring(patron.getSustitucionUnidad().length() + 1, cadenaSustitucion.length())
                .replace("\\", patron.getFormatoBarra());
        }
        
        List<String> lines = new ArrayList<String>();
        String linea = null; 

        // The check is against the platform separator, while the appended text is the constant's
        // own slash form.
        if (!cadenaSustitucion.endsWith(File.separator)) {
            cadenaSustitucion += patron.getFormatoBarra();
        }
        
        try (BufferedReader in = new BufferedReader(new FileReader(fichero))) {

            while ((linea = in.readLine()) != null)  {
                if (linea.contains("@" + patron.name() + "@")) {
                    linea = linea.replace("@" + patron.name() + "@", cadenaSustitucion);
                }

                lines.add(linea);
            }

            in.close();

            PrintWriter out = new PrintWriter(new File(fichero));

            for (String l : lines) {
                out.println(l);
            }

            out.close();
        } catch (Exception e) {
            log.severe("Error configurando aplicacion: " + e.getMessage());
        }
    }
}
