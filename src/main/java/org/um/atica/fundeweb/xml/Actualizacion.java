package org.um.atica.fundeweb.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Esta clase contiene el elemento Actualización para el ajuste de propiedades para 
 * la autoactualización de contenido en aquellas instalaciones que coincidan con las propiedades definidas.
 *  
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Actualizacion", propOrder = {
    "nombreVersion",
    "idVersion",
    "sistemaOperativo",
    "arquitectura",
    "rutaDefecto",
    "idInstalacionObjetivo"
})
public class Actualizacion{

    @XmlElement(name = "NombreVersion", required = true)
    protected String nombreVersion;
    @XmlElement(name = "IdVersion")
    protected int idVersion;
    @XmlElement(name = "SistemaOperativo", required = true)
    protected String sistemaOperativo;
    @XmlElement(name = "Arquitectura", required = true)
    protected String arquitectura;
    @XmlElement(name = "RutaDefecto", required = true)
    protected String rutaDefecto;
    @XmlElement(name = "IdInstalacionObjetivo")
    protected int idInstalacionObjetivo;

    /**
	 * Obtiene el valor de la propiedad nombreVersion.
	 * 
	 * @return  possible object is  {@link String  }  
	 */
	public String getNombreVersion() {
        return nombreVersion;
    }

    /**
	 * Define el valor de la propiedad nombreVersion.
	 * 
	 * @param value allowed object is {@link String }  
	 */
	public void setNombreVersion(String value) {
        this.nombreVersion = value;
    }

    /**
	 * Obtiene el valor de la propiedad idVersion.
	 * 
	 * @return int
	 */
	public int getIdVersion() {
        return idVersion;
    }

    /**
	 * Define el valor de la propiedad idVersion.
	 * 
	 * @param value int
	 */
	public void setIdVersion(int value) {
        this.idVersion = value;
    }


    /**
	 * Obtiene el valor de la propiedad sistemaOperativo.
	 * 
	 * @return  possible object is  {@link String }  
	 */
	public String getSistemaOperativo() {
        return sistemaOperativo;
    }

    /**
	 * Define el valor de la propiedad sistemaOperativo.
	 * 
	 * @param value allowed object is {@link String }  
	 */
	public void setSistemaOperativo(String value) {
        this.sistemaOperativo = value;
    }

    /**
	 * Obtiene el valor de la propiedad arquitectura.
	 * 
	 * @return  possible object is  {@link String }  
	 */
	public String getArquitectura() {
        return arquitectura;
    }

    /**
	 * Define el valor de la propiedad arquitectura.
	 * 
	 * @param value allowed object is {@link String }  
	 */
	public void setArquitectura(String value) {
        this.arquitectura = value;
    }

    /**
	 * Obtiene el valor de la propiedad rutaDefecto.
	 * 
	 * @return  possible object is {@link String } 
	 */
	public String getRutaDefecto() {
        return rutaDefecto;
    }

    /**
	 * Define el valor de la propiedad rutaDefecto.
	 * 
	 * @param value allowed object is {@link String }  
	 */
	public void setRutaDefecto(String value) {
        this.rutaDefecto = value;
    }

    /**
	 * Obtiene el valor de la propiedad idInstalacionObjetivo.
	 * 
	 * @return  int
	 */
	public int getIdInstalacionObjetivo() {
        return idInstalacionObjetivo;
    }

    /**
	 * Define el valor de la propiedad idInstalacionObjetivo.
	 * 
	 * @param value int
	 */
	public void setIdInstalacionObjetivo(int value) {
        this.idInstalacionObjetivo = value;
    }

    @Override
    public String toString() {
        return "Actualizacion [nombreVersion=" + nombreVersion + ", idVersion=" + idVersion + ", sistemaOperativo=" + sistemaOperativo + ", arquitectura=" + arquitectura + ", rutaDefecto=" + rutaDefecto + ", idInstalacionObjetivo=" + idInstalacionObjetivo + "]";
    }

    
}
