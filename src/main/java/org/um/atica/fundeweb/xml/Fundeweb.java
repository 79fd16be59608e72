package org.um.atica.fundeweb.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Contiene el elemento principal para el fichero properties.xml
 * Este elemento estará constituido por la referencia a los elementos listaInstalaciones 
 * y/o listaActualizaciones.
 *  
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FundeWeb", propOrder = {
    "listaInstalaciones",
    "listaActualizaciones"
})
public class Fundeweb {

    @XmlElement(name = "ListaInstalaciones", required = true)
    protected ListaInstalaciones listaInstalaciones;
    @XmlElement(name = "ListaActualizaciones")
    protected ListaActualizaciones listaActualizaciones;

    /**
	 * Obtiene el valor de la propiedad listaInstalaciones.
	 * 
	 * @return  possible object is {@link ListaInstalaciones }
	 */
	public ListaInstalaciones getListaInstalaciones() {
        return listaInstalaciones;
    }

    /**
	 * Define el valor de la propiedad listaInstalaciones.
	 * 
	 * @param value allowed object is {@link ListaInstalaciones }  
	 */
	public void setListaInstalaciones(ListaInstalaciones value) {
        this.listaInstalaciones = value;
    }

    /**
	 * Obtiene el valor de la propiedad listaActualizaciones.
	 * 
	 * @return  possible object is {@link ListaActualizaciones }
	 */
	public ListaActualizaciones getListaActualizaciones() {
        return listaActualizaciones;
    }

    /**
	 * Define el valor de la propiedad listaActualizaciones.
	 * 
	 * @param value allowed object is {@link ListaActualizaciones }  
	 */
	public void setListaActualizaciones(ListaActualizaciones value) {
        this.listaActualizaciones = value;
    }

}
