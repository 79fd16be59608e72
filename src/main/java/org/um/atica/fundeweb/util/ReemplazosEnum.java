/*
 * Names the replacement keys that ReemplazosManager resolves to environment values.
 */
package org.um.atica.fundeweb.util;

public enum ReemplazosEnum {

	USERDOMAIN, USERPROFILE
}
