package org.um.atica.fundeweb.xml.ficherocomandos;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Tipo <tt>replace-on-file</tt>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "replace-on-fileType", propOrder = {
    "search",
    "replace"
})
public class ReplaceOnFileType implements Operacion {

    @XmlElement(required = true)
    protected String search;
    @XmlElement(required = true)
    protected String replace;
    @XmlAttribute(name = "file")
    protected String file;

    /**
	 * Obtiene el valor de la propiedad <code>search</code>
	 * <p>
	 * 
	 * @return  possible object is  {@link String }  
	 */
	public String getSearch() {
        return search;
    }

    /**
	 * Define el valor de la propiedad <code>search</code>
	 * <p>
	 * 
	 * @param value allowed object is {@link String }  
	 */
	public void setSearch(String value) {
        this.search = value;
    }

    /**
	 * Obtiene el valor de la propiedad <code>replace</code>
	 * <p>
	 * 
	 * @return possible object is {@link String }  
	 */
	public String getReplace() {
        return replace;
    }

    /**
	 * Define el valor de la propiedad <code>replace</code>
	 * <p>
	 * 
	 * @param value allowed object is {@link String }  
	 */
	public void setReplace(String value) {
        this.replace = value;
    }

    /**
	 * Obtiene el valor de la propiedad <code>file</code>
	 * <p>
	 * 
	 * @return  possible object is {@link String }  
	 */
	public String getFile() {
        return file;
    }

    /**
	 * Define el valor de la propiedad <code>file</code>
	 * <p>
	 * 
	 * @param value allowed object is {@link String }  
	 */
	public void setFile(String value) {
        this.file = value;
    }
}
