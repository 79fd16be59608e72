package org.um.atica.fundeweb.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.um.atica.fundeweb.exceptions.AbortOperationException;
import org.um.atica.fundeweb.listener.BarraProgresoEvent;
import org.um.atica.fundeweb.listener.BarraProgresoListener;
import org.um.atica.fundeweb.listener.EventListener;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;
import org.um.atica.fundeweb.xml.ficherocomandos.DeleteType;
import org.um.atica.fundeweb.xml.ficherocomandos.OperacionType;
import org.um.atica.fundeweb.xml.ficherocomandos.ReplaceOnFileType;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Clase contiene todos los metodos necesarios para ejecutar
 * las diferentes operaciones de reemplazado y borrado de partes<br/>
 * de la instalacion de FundeWeb.
 *   
 */
public class ControladorOperaciones {
    
    /** Logger asociado a la clase */
    private static Logger log = Logger.getLogger(ControladorOperaciones.class.getName());
    
    /**
     * Metodo que lee el fichero con comandos parte e los combierte en
     * operaciones concretas de tipo delete o replace, las que correspondan
     * con las partes seleccionadas para su instalacion.
     * 
     * @param modulos modulos a intalar
     * @param ficheroOperaciones fichero el que esta el xml con clases destino tipo DeleteType y ReplaceOnFileType
     * @param rutaInstalacion ruta de instalacion de FundeWeb
     */
    public static void ejecutaOperaciones(List<String> modulos, File ficheroOperaciones, 
            String rutaInstalacion) {
        
        OperacionType operacionesModulos = new OperacionType();
        // A commands file that cannot be parsed throws AbortOperationException here, before any
        // delete or replace runs.
        OperacionType operaciones = leeComandos(ficheroOperaciones);
        
        for (String modulo : modulos) {
            // A module name m only matches paths containing "/m/", so a module must appear as a
            // whole path segment with forward slashes.
            String patron = "/" + modulo + "/";
            
            for (DeleteType delete : operaciones.getDelete()) {
                // For the servers module, paths under "/dominios/" are excluded; other modules
                // take every matching path. An operation matching several selected modules is
                // added once per module.
                if ((!Constantes.MODULO_SERVIDORES.equals(modulo) 
                            && delete.getPath().contains(patron)) 
                        || (Constantes.MODULO_SERVIDORES.equals(modulo) 
                                && delete.getPath().contains(patron) 
                                && !delete.getPath().contains("/dominios/"))) {

                    operacionesModulos.getDelete().add(delete);
                }
            }
            
            for (ReplaceOnFileType replace : operaciones.getReplaceOnFile()) {
                if ((!Constantes.MODULO_SERVIDORES.equals(modulo) 
                            && replace.getFile().contains(patron)) 
                        || (Constantes.MODULO_SERVIDORES.equals(modulo) 
                                && replace.getFile().contains(patron) 
                                && !replace.getFile().contains("/dominios/"))) {

                    operacionesModulos.getReplaceOnFile().add(replace);
                }
            }
        }
        
        log.log(Level.INFO, "Ejecutandos comandos: " + ficheroOperaciones.getName() 
                + " en ruta: " + rutaInstalacion);
        ejecutaOperaciones(operacionesModulos, rutaInstalacion, new BarraProgresoListener());
    }
    
    /**
     * Metodo que lee el fichero con comandos parte e los combierte en
     * operaciones concretas de tipo delete o replace
     * 
     * @param ficheroOperaciones fichero el que esta el xml con clases destino tipo DeleteType y ReplaceOnFileType
     * @param rutaInstalacion ruta de instalacion de FundeWeb
     */
    public static void ejecutaOperaciones(File ficheroOperaciones, String rutaInstalacion) {
        
        log.log(Level.INFO, "Ejecutandos comandos: " + ficheroOperaciones.getName() 
                + " en ruta: " + rutaInstalacion);
        ejecutaOperaciones(leeComandos(ficheroOperaciones), rutaInstalacion, new BarraProgresoListener());
    }
    
    /**
     * Ejecuta las operaciones de replace o delete.
     * 
     * @param comandos comandos con lista de operaciones a realizar
     * @param rutaInstalacion ruta de instalacion de FundeWeb
     * @param eventListener interfaz para comunicar al cliente eventos de consola
     */
    private static void ejecutaOperaciones(OperacionType comandos, 
            String rutaInstalacion, EventListener eventListener) {
        
        List<DeleteType> deletes = comandos.getDelete();
        List<ReplaceOnFileType> replaces = comandos.getReplaceOnFile();
        
       // One increment per delete and per replace, so the bar ends at its maximum when all
       // operations have run.
       BarraProgresoListener.notifyBarraProgresoEvent(
                eventListener, ControladorVisual.BarraProgreso.CERO,
                BarraProgresoEvent.BarraProgresoEventType.INIT, 0, 
                "Ejecutando operaciones", 0, deletes.size() + replaces.size());
                 
        // All deletes run before any replace, so a replace targeting a deleted path fails on
        // reading and is only logged.
        for (DeleteType delete :deletes) {
            File file = new File(rutaInstalacion + File.separatorChar 
                    + delete.getPath());  
            
            ControladorVisual.getInstance().getLblProgressBar(ControladorVisual.BarraProgreso.CERO).setText(
                    "Operación: borrar [" + file.getName() + "]");
            
            log.log(Level.INFO, "Borrando fichero/directorio: " 
                + file.getAbsolutePath());
            FicherosUtil.borrarFicheroDirectorio(file);
            BarraProgresoListener.notifyBarraProgresoEvent(
                eventListener, ControladorVisual.BarraProgreso.CERO,
                BarraProgresoEvent.BarraProgresoEventType.INCREMENT, 1);
        }
        
        for (ReplaceOnFileType reemplazo : replaces) {
            reemplazaEnFichero(rutaInstalacion + File.separatorChar + reemplazo.getFile(), 
                reemplazo.getSearch(), reemplazo.getReplace(), eventListener);
            BarraProgresoListener.notifyBarraProgresoEvent(
                eventListener, ControladorVisual.BarraProgreso.CERO,
                BarraProgresoEvent.BarraProgresoEventType.INCREMENT, 1);
        }
        
        BarraProgresoListener.notifyBarraProgresoEvent(
            eventListener, ControladorVisual.BarraProgreso.CERO,
            BarraProgresoEvent.BarraProgresoEventType.VIEW_MAXIMUN);
    }   

    /**
     * Dado un patron y un fichero realiza el reemplazado del texto indicado
     * dentro del fichero.
     * 
     * @param rutaFichero fichero en el que se buscara el patron
     * @param cadenaBusqueda patron a buscar dentro del fichero
     * @param reemplazo cadena de reemplazo
     * @param eventListener interfaz para comunicar al cliente eventos de consola
     */
    private static void reemplazaEnFichero(String rutaFichero, String cadenaBusqueda, 
            String reemplazo, EventListener eventListener)  {
        
        Path path = Paths.get(rutaFichero);
        
        BarraProgresoListener.notifyBarraProgresoEvent(
                eventListener, ControladorVisual.BarraProgreso.CERO,
                BarraProgresoEvent.BarraProgresoEventType.SET_LABEL,
                "Operación: reemplazar [" + path.getFileName() + "]");
        
        log.log(Level.INFO, "Actualizando fichero: " + rutaFichero);
        
        try {
            // Bytes are decoded and later encoded with the platform default charset.
            String content = new String(Files.readAllBytes(path));
            
            // Tabs and line breaks are dropped from the search text, so indentation or wrapping of
            // it in the commands file does not become part of the pattern.
            cadenaBusqueda = cadenaBusqueda.replaceAll("\t", "");
            cadenaBusqueda = cadenaBusqueda.replaceAll("\r", "");
            cadenaBusqueda = cadenaBusqueda.replaceAll("\n", "");
            
            // If the replacement text already appears anywhere in the file, the file is left
            // untouched, so running the same commands twice does not apply them twice. An empty
            // replacement is always "contained", so it never writes.
            if (!content.contains(reemplazo)) {
                // The search text is a regular expression and the replacement may use "$" group
                // references; literal "$" or "\" in the replacement must be escaped.
                content = content.replaceAll(cadenaBusqueda, reemplazo);            
                Files.write(path, content.getBytes());
            }
        } catch (IOException e) {
            // A missing file is only logged, so the remaining operations still run.
            log.severe(e.getMessage());
        }
    }    
    
    /**
     * Obtiene el objeto JAXBContext a partir de la clase de objetos de destino
     * en este caso OperacionType del paquete org.um.atica.fundeweb.xml.ficherocomandos. 
     * 
     * @return JAXBContext asociado al paquete xml
     */
    private static JAXBContext getJaxbContext() {
        try {
            // Building from the package name needs the JAXB ObjectFactory or jaxb.index in that
            // package. On failure a dialog is shown and null is returned.
            return JAXBContext.newInstance(OperacionType.class.getPackage().getName());
        } catch (JAXBException e) {
            JOptionPane.showMessageDialog(new JFrame(), 
            "Error obteniendo contexto de instalacion", "Error", 
            JOptionPane.ERROR_MESSAGE);
            return null;
        }
    }
    
    /**
     * Lee un fichero con comandos y devuelve los comandos encapsulados 
     * en un objeto JAXB.
     * 
     * @param fichero fichero con comandos en formato xml
     * 
     * @return objetos del tipo OperacionType
     */
    private static OperacionType leeComandos(File fichero) {    
        try {
            Unmarshaller unmarshaller = getJaxbContext().createUnmarshaller();          
            // Parser sin resolucion de entidades externas
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // JAXB needs a namespace-aware parser to map elements to the generated classes.
            spf.setNamespaceAware(true);
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            XMLReader xmlReader = spf.newSAXParser().getXMLReader();
            // The system id is the file URI, so relative references in the document resolve
            // against its location.
            SAXSource source = new SAXSource(xmlReader, new InputSource(fichero.toURI().toString()));
            @SuppressWarnings("unchecked")
            JAXBElement<OperacionType> o = (JAXBElement<OperacionType>) unmarshaller.unmarshal(source);
            return o.getValue();
        } catch (JAXBException | ParserConfigurationException | SAXException e) {
            JOptionPane.showMessageDialog(new JFrame(), 
            "Error leyendo comandos de parthe: " + fichero.getParent(), 
            "Error", JOptionPane.ERROR_MESSAGE);
            // The message shows the parent directory of the commands file; callers get the abort
            // after the dialog has been closed.
            throw new AbortOperationException("Error leyendo comandos de parthe: " + fichero.getParent());
        }
    }    
}
