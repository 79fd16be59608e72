package org.um.atica.fundeweb.xml;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
* Este objeto contiene de una forma conveniente métodos que permiten crear objetos del programa para las clases de datos contenidas en el paquete <tt>org.um.atica.fundeweb.xml</tt>.
*
*/
@XmlRegistry
public class ObjectFactory {

    private final static QName _FundeWeb_QNAME = new QName("http://www.example.org/propiedades", "fundeweb");

    /**
	 * Crea una nueva instancia de la factoría {@link org.um.atica.fundeweb.xml.ObjectFactory}.
	 * 
	 */
	public ObjectFactory() {
    }

    /**
	 * Crea una nueva instancia del objeto {@link org.um.atica.fundeweb.xml.Fundeweb}.
     * 
	 * 
	 * @return la clase Fundeweb
	 */
	public Fundeweb createFundeweb() {
        return new Fundeweb();
    }

    /**
	 * Crea una nueva instancia del objeto {@link org.um.atica.fundeweb.xml.ListaActualizaciones}.
	 * 
	 * @return la clase ListaActualizaciones
	 */
	public ListaActualizaciones createListaActualizaciones() {
        return new ListaActualizaciones();
    }
    /**
	 * Crea una nueva instancia del objeto {@link org.um.atica.fundeweb.xml.ListaInstalaciones}.
	 * 
	 * @return la clase ListaInstalaciones
	 */
	public ListaInstalaciones createListaInstalaciones() {
        return new ListaInstalaciones();
    }
        
    /**
	 * Crea una nueva instancia del objeto {@link org.um.atica.fundeweb.xml.Actualizacion}.
	 * 
	 * @return la clase Actualizacion
	 */
	public Actualizacion createActualizacion() {
        return new Actualizacion();
    }

    /**
	 * Crea una nueva instancia del objeto {@link org.um.atica.fundeweb.xml.Instalacion}.
	 * 
	 * @return la clase Instalacion
	 */
	public Instalacion createInstalacion() {
        return new Instalacion();
    }
    

    /**
     * Crea una instancia de {@link javax.xml.bind.JAXBElement }{@code <}{@link Fundeweb }{@code >}.
     * 
     * 
	 * @param value Valor del elemento fundeweb 
	 * @return
     *     possible object is
     *     {@link javax.xml.bind.JAXBElement }{@code <}{@link Fundeweb }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.example.org/propiedades", name = "fundeweb")
    public JAXBElement<Fundeweb> createFundeWeb(Fundeweb value) {
        return new JAXBElement<Fundeweb>(_FundeWeb_QNAME, Fundeweb.class, null, value);
    }

}
