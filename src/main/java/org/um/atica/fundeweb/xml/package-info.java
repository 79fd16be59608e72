/**
 * Gives the JAXB-bound classes in this package one XML namespace, with namespace-qualified element
 * names.
 */
@XmlSchema(namespace = "http://www.example.org/propiedades", elementFormDefault = XmlNsForm.QUALIFIED)
package org.um.atica.fundeweb.xml;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
