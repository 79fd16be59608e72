package org.um.atica.fundeweb.xml.ficherocomandos;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Elemento <tt>commands</tt> para el fichero de comandos.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "commandsType", propOrder = {
    "delete",
    "replaceOnFile"
})
public class OperacionType implements Operacion{

    protected List<DeleteType> delete;
    @XmlElement(name = "replace-on-file")
    protected List<ReplaceOnFileType> replaceOnFile;

    /**
	 * Obtiene la lista de operaciones <code>delete</code>. Este método devuelve una referencia 
     * a la lista en vivo, creándola vacía si aún no existe.
	 * 
	 * @return La lista de elementos {@link DeleteType }.
	 */
	public List<DeleteType> getDelete() {
        if (delete == null) {
            delete = new ArrayList<DeleteType>();
        }
        return this.delete;
    }

    /**
	 * Obtiene la lista de operaciones <code>replace-on-file</code>. Este método devuelve una referencia 
     * a la lista en vivo, creándola vacía si aún no existe.
	 * 
	 * @return La lista de elementos {@link ReplaceOnFileType }.
	 */
	public List<ReplaceOnFileType> getReplaceOnFile() {
        if (replaceOnFile == null) {
            replaceOnFile = new ArrayList<ReplaceOnFileType>();
        }
        return this.replaceOnFile;
    }


}
