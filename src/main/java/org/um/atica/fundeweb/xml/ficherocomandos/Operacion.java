package org.um.atica.fundeweb.xml.ficherocomandos;

/**
 * Interfaz que define una posible operación del fichero de comandos.
 *
 */
public interface Operacion{
    // Marcador vacio
}
