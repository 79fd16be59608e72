package org.um.atica.fundeweb.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Contiene una referencia al elemento Actualizacion ,
 * para el ajuste de propiedades para la autoactualización de contenido en 
 * aquellas instalaciones que coincidan con las propiedades definidas.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ListaActualizaciones", propOrder = {
    "actualizacion"
})
public class ListaActualizaciones {

    @XmlElement(name = "Actualizacion", required = true)
    protected List<Actualizacion> actualizacion;

    /**
	 * Obtiene la lista de actualizaciones. Este método devuelve una referencia 
     * a la lista en vivo, creándola vacía si aún no existe.
	 * 
	 * @return La lista de elementos {@link Actualizacion }.
	 */

	public List<Actualizacion> getActualizacion() {
        if (actualizacion == null) {
            actualizacion = new ArrayList<Actualizacion>();
        }
        return this.actualizacion;
    }
}
