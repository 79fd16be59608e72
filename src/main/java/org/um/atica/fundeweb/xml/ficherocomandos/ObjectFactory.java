package org.um.atica.fundeweb.xml.ficherocomandos;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * Este objeto contiene de una forma conveniente métodos
 *  que permiten crear objetos del programa para 
 *  las clases de datos contenidas en el paquete
 *   <tt>org.um.atica.fundeweb.xml.ficherocomandos</tt>.
 *
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _Commands_QNAME = new QName("", "commands");
    
    /**
	 * Crea una nueva instancia de la factoría {@link org.um.atica.fundeweb.xml.ficherocomandos.ObjectFactory}.
	 */
	public ObjectFactory() {
        
    }

    /**
	 * Crea una nueva instancia del objeto {@link org.um.atica.fundeweb.xml.ficherocomandos.OperacionType}.
     * 
	 * 
	 * @return <code>OperacionType</code>
	 */
	public OperacionType createCommandsType() {
        return new OperacionType();
    }

    /**
     * Crea una nueva instancia del objeto {@link org.um.atica.fundeweb.xml.ficherocomandos.ReplaceOnFileType}.
     * 
     * @return <code>ReplaceOnFileType</code>
     */
    public ReplaceOnFileType createReplaceOnFileType() {
        return new ReplaceOnFileType();
    }

    /**
	 * Crea una nueva instancia del objeto {@link org.um.atica.fundeweb.xml.ficherocomandos.DeleteType}.
     * 
	 * 
	 * @return <code>DeleteType</code>
	 */
	public DeleteType createDeleteType() {
        return new DeleteType();
    }


    /**
     * Crea una instancia de {@link javax.xml.bind.JAXBElement }{@code <}{@link OperacionType }{@code >}.
     * 
     * 
	 * @param value contenido de <tt>commands</tt>
	 * @return el elemento <tt>commands</tt>
     */
    @XmlElementDecl(namespace = "", name = "commands")
    public JAXBElement<OperacionType> createCommands(OperacionType value) {
        return new JAXBElement<OperacionType>(_Commands_QNAME, OperacionType.class, null, value);
    }

}
