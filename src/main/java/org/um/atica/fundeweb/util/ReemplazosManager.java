/*
 * Maps each replacement key to its environment value by delegating to EntornoUtil.
 */
package org.um.atica.fundeweb.util;

public class ReemplazosManager {
	
	public static String getReemplazo(ReemplazosEnum reemplazo) {
		
		switch (reemplazo) {
		case USERDOMAIN:
			return EntornoUtil.getUserDomain();
		case USERPROFILE:
			return EntornoUtil.getUserProfile();
		default:
			break;
		}
			// Reached by any constant without a case, which yields an empty string.
			return "";
	}

}
