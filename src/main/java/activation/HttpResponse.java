package activation;

import java.util.Hashtable;

/**
 * Plain holder for one request's outcome. Package code sets the fields directly, and nothing here
 * checks them.
 */
final class HttpResponse {
	/** the address asked for */
	String url;
	/** response headers, names in lower case */
	Hashtable headers = new Hashtable();
	/** set by HttpClient from the Location header */
	String location;
	/** HTTP status, -1 when the request failed */
	int code;
	/** the body, read only for 200 */
	byte[] body;
}
