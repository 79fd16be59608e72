package org.um.atica.fundeweb.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Esta clase contiene el elemento Instalacion para el ajuste de propiedades de las instalaciones disponibles.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Instalacion", propOrder = {
    "nombreVersion",
    "idVersion",
    "sistemaOperativo",
    "arquitectura",
    "rutaDefecto",
    "nombreInstalacion"
})
public class Instalacion{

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
    @XmlElement(name = "NombreInstalacion", required = true)
    protected String nombreInstalacion;
    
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
	 * @return -int-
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
	 * Obtiene el valor de la propiedad nombreInstalacion.
	 * 
	 * @return  possible object is {@link String }  
	 */
	public String getNombreInstalacion() {
        return nombreInstalacion;
    }

    /**
	 * Define el valor de la propiedad nombreInstalacion.
	 * 
	 * @param value allowed object is {@link String }  
	 */
	public void setNombreInstalacion(String value) {
        this.nombreInstalacion = value;
    }

    /**
     * Devuelve el nombre estándar de los directorios de instalación.
     * El nombre consiste en todas las minusculas del nombre de versión, 
     * seguido por un guión y el sistema operativo en minusculas y, por último, 
     * otro guión y la arquitectura.
     * @return El nombre del directorio de instalación.
     */
    public String getNombreDirectorioInstalacion(){
        return (nombreVersion + 
                "-" + 
                sistemaOperativo + 
                "-" + 
                arquitectura).toLowerCase();
    }

    @Override
    public String toString() {
        return "Instalacion [nombreVersion=" + nombreVersion + ", idVersion=" + idVersion + ", sistemaOperativo=" + sistemaOperativo + ", arquitectura=" + arquitectura + ", rutaDefecto=" + rutaDefecto + ", nombreInstalacion=" + nombreInstalacion + "]";
    }

    
}
