/*
 * Generic reply holder whose data is a plain list of strings next to status, message, count,
 * total, error, token and udpated.
 */
package com.norbevio.yybb.toc.entity;

import java.util.List;

public class DefaultResult {
	public String status;// "S",
	public String message;// "",
	public String count;// "",
	public String total;// "",
	public List<String> data;
	public String error;// "",
	public String token;// "",
	public String udpated;// ""

	@Override
	public String toString() {
		// The data list is not printed; the text shows data='' whatever the list holds.
		return "DefaultResult{data='', status='" + status
				+ "', message='" + message + "', count='" + count + "', total='"
				+ total + "', error='" + error + "', token='" + token
				+ "', udpated='" + udpated + "'}";
	}

}
