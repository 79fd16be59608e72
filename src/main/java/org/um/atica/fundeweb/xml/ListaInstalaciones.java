package org.um.atica.fundeweb.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Contiene la lista de elementos Instalacion 
 * de este grupo de propiedades.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ListaInstalaciones", propOrder = {
    "instalacion"
})
public class ListaInstalaciones {

    @XmlElement(name = "Instalacion", required = true)
    protected List<Instalacion> instalacion;

    /**
	 * Obtiene la lista de instalaciones. Este método devuelve una referencia 
     * a la lista en vivo, creándola vacía si aún no existe.
	 * 
	 * @return La lista de elementos {@link Instalacion }. 
	 */

	public List<Instalacion> getInstalacion() {
        if (instalacion == null) {
            instalacion = new ArrayList<Instalacion>();
        }
        return this.instalacion;
    }


}
