package org.um.atica.fundeweb.xml.ficherocomandos;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Tipo <tt>delete</tt>: borra un fichero o directorio, relativo al directorio
 * base de FundeWeb.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "deleteType")
public class DeleteType implements Operacion {

    @XmlAttribute(name = "path")
    protected String path;

    /**
	 * Obtiene el valor de la propiedad <code>path</code>
	 * <p>
	 * 
	 * @return possible object is {@link String }  
	 */
	public String getPath() {
        return path;
    }
}
