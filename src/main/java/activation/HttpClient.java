/*
 * Sends HTTP GET or POST requests through the MIDP Generic Connection Framework and returns an
 * HttpResponse whose code is -1 on failure. Static settings for host, referer, user agent and
 * profile apply to every request. Cookies from Set-Cookie headers go into one static list that is
 * shared across calls and sent back on later matching requests. sendRequest keeps the open
 * connection and input stream in static fields, writes the headers and body, and reads the
 * response headers. It reads the body only for a 200 reply, using readStream. Its finally block
 * calls closeConnection, which releases both static fields.
 */
package activation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.HttpsConnection;

public final class HttpClient implements Component{

	/**
	 * When this is non-blank, requests connect to this host instead of the URL's own host.
	 */
	private static String host;
	private static String referer;
	private static String userAgent;
	private static String profile;
	private static HttpConnection connection;
	private static InputStream inputStream;
	/**
	 * Cookies stay in the order they were stored, and a replaced cookie moves to the end.
	 */
	private static Vector cookies = new Vector();

    private HttpClient(){
	  super();
    }

	public static void setHost( String host ){
		HttpClient.host = host;
	}
    public static void setReferer(String referer) {
		HttpClient.referer = referer;
	}
	public static void setUserAgent(String userAgent) {
		HttpClient.userAgent = userAgent;
	}

	public static void setProfile(String profile) {
		HttpClient.profile = profile;
	}
	
	/**
	 * Reads the whole body with no size limit and no extra headers; a null outgoing array selects
	 * GET.
	 */
	protected static final HttpResponse send( String urlString, byte[] outgoing, String contentType ){
        return sendRequest( urlString, outgoing, false/* 是否丢弃数据*/, -1, contentType, null );
    }

	/**
	 * 发送请求并返回响应；POST 时 outgoingData 非空。
	 * 只有 200 响应才读取响应体，maxReadLimit 为 -1 时不限长度。
	 * 请求失败时响应码为 -1。
	 */
	protected static final HttpResponse sendRequest( String urlString/*url*/
            , byte[] outgoingData, boolean dontRead, int maxReadLimit
            , String outgoingContentType,Hashtable outgoingHeaders )
	{
		UrlParser rfcUrl;
		String targetHost;
		String urlHostPortion = (rfcUrl = new UrlParser( urlString )).getHost();
		String pathPortion = rfcUrl.path;
		
		HttpResponse response = new HttpResponse();
		response.url = urlString;

		// 设置了 host 时改连该主机，原主机通过 X-Online-Host 传递
		if ( !StringUtil.isBlank(host) ){targetHost = host;}
		else{ targetHost = urlHostPortion;
		}

		try{ // Regardless of HTTP Method

			connection = ( HttpConnection ) Connector.open( new StringBuffer().append( urlString.startsWith( "https://" ) ? "https://" : "http://" )
			                .append( targetHost ).append( "/" ).append( pathPortion ).toString() );

			connection.setRequestMethod( outgoingData == null ? "GET" /*or*/:"POST" );
			
			if (!StringUtil.isBlank(userAgent)){
				connection.setRequestProperty("User-Agent",userAgent);
			}
			
			if ( !StringUtil.isBlank(profile) ){
				connection.setRequestProperty( "x-wap-profile", profile );
				connection.setRequestProperty( "profile", profile );
			}
			connection.setRequestProperty( "Accept", "*/*" );

			if (!StringUtil.isBlank(host)) {
				connection.setRequestProperty( "X-Online-Host", urlHostPortion );//置服务器host头部
			}
			if (!StringUtil.isBlank(referer)) {
				connection.setRequestProperty( "Referer", referer);
			}

			// getFile gives the request path used to choose which stored cookies apply; an empty
			// result leaves the Cookie header unset.
			String cookie = buildCookieHeader( connection, connection.getFile() );
			if ( cookie.length() > 0 ){
				connection.setRequestProperty( "Cookie", cookie );
			}

			// Content-Length is the raw byte count of the body; without a content type the body is
			// labelled as form data.
			if ( outgoingData != null ){
				connection.setRequestProperty( "Content-Type",
						outgoingContentType == null
						? "application/x-www-form-urlencoded" : outgoingContentType );
				connection.setRequestProperty( "Content-Length", String.valueOf( outgoingData.length ) );
			}


			// Caller headers are set after the defaults, so a header with the same name as a
			// default is set again last; entries with blank names are skipped.
			if ( outgoingHeaders != null ){
				Enumeration outgoingHeaderEnumeration = outgoingHeaders.keys();
				while ( outgoingHeaderEnumeration.hasMoreElements() ){
					String field = (String) outgoingHeaderEnumeration.nextElement();
					String value = (String) outgoingHeaders.get(field);
					if ( !StringUtil.isBlank(field) ){
						connection.setRequestProperty( field, value );
					}
				}
			}

			// Send Request
			if ( outgoingData != null ){
				OutputStream outputStream = connection.openOutputStream();
				outputStream.write( outgoingData );
				outputStream.close();
			}

			// Response: update Headers Now
			String headerField, headerName;
			// Header indices 0 to 99 are probed, and an index with no key is skipped rather than
			// ending the loop, so gaps do not cut headers short; names are lowercased before they
			// are stored and compared.
			for( int i = 0; i < 100; i++ )
			{
				if ( ( headerField = connection.getHeaderFieldKey( i ) ) == null ){
					continue;
				}
				headerName = headerField.toLowerCase();
				headerField = connection.getHeaderField( i );
				response.headers.put( headerName, headerField );
				if ( headerName.equals( "set-cookie" ) )
				{
					Vector cookieSet = Cookie.parseSetCookie( headerField );
					for( int j = 0; j < cookieSet.size(); j++ ){
						String cookieValue = ( String ) cookieSet.elementAt( j );
						String cookieHost = connection.getHost();
						try{
							Cookie c = new Cookie( cookieValue, cookieHost  );
							// indexOf relies on Cookie.equals, so a new cookie equal to a stored
							// one replaces it; if the new one has already expired, the old one is
							// only removed, which lets a server delete a cookie.
							int cookieIdx = cookies.indexOf( c );
							Date cookieExpiry = c.getExpiry();
							if( cookieIdx >= 0 ) {// Cookie 替换更新
								cookies.removeElementAt( cookieIdx );
							}
							if( cookieExpiry == null
							 || System.currentTimeMillis() < cookieExpiry.getTime() ){ // 已过期的 Cookie 不保存
								cookies.addElement( c );
							}
						} catch( Exception e ) {
							continue;
						}
					}						
				} else if ( headerName.equals( "location" ) ){
					response.location = headerField; 
				}
			}
			int replyCode = connection.getResponseCode();
			response.code = replyCode;
			// 重定向响应不读取响应体
			if ( replyCode < 300 || replyCode > 399 ){
				switch ( replyCode ){
				case HttpConnection.HTTP_OK: /* 200 get input stream for the response */
						try{
							byte[] bodyData = readStream( inputStream = connection.openInputStream(), dontRead, maxReadLimit);
							response.body = bodyData;
							// With dontRead the body is always null, so null counts as a failure
							// only when reading was requested.
							if ( bodyData == null && !dontRead ){
								response.code = -1;// 读取响应体失败
							}
						}catch( Exception e ){
							response.code = -1;
						}
					break;
				default:
					break;
				}
			}
		} catch ( IOException ioe ){
			response.code = -1;// 请求失败
			ioe.printStackTrace();
			return response;
		}finally{
			closeConnection();
		}
		return response;
	}			

	/**
	 * Reads in 4096-byte chunks until end of stream or until the running total reaches the limit.
	 * The check runs after each whole chunk, so with a limit of 5000, two full chunks give 8192
	 * bytes before it stops. Returns null when the stream is null, when dontRead is set, or when
	 * reading throws.
	 */
	private static final byte[] readStream( InputStream in, boolean dontRead, int maximumReadLimit ){
		if ( in == null ) { return null; }
		ByteArrayOutputStream cache = null;
		if ( !dontRead ) { cache = new ByteArrayOutputStream(); }

		byte[] buffer;
        try{
            buffer = new byte[4096];
            int bytesRead;
            int bytesReadSum = 0;

            while( (bytesRead = in.read( buffer )) != -1 ){
                if ( !dontRead ) { cache.write( buffer, 0, bytesRead ); }
                bytesReadSum += bytesRead;
                if ( maximumReadLimit != -1 && bytesReadSum >= maximumReadLimit ) { break; }
            }
            return dontRead ? null : cache.toByteArray();
        } catch ( Exception ex ){
		}
		return null;
	}

	/**
	 * Each field is set to null after closing so a later call does not close it twice; close
	 * errors are ignored.
	 */
	private static void closeConnection( ){
		if( inputStream != null ){
			try
			{
				inputStream.close();
			} catch ( Exception e ){
				// ignore
			}
			inputStream = null;
		}
		if( connection != null ){
			try
			{
				connection.close();
			} catch ( Exception e ){

			}
			connection = null;
		}
	}

	private static String buildCookieHeader(HttpConnection connection, String filePath){
		String host = connection.getHost();
		if ( filePath == null ){
			filePath = "/";
		}
		boolean isHttps = connection instanceof HttpsConnection;
		String cookie = "";
		for (int i = 0; i < cookies.size(); i++){
			Cookie c = (Cookie) cookies.elementAt(i);
			// Secure cookies are sent only over an HttpsConnection. Every match is followed by ";
			// ", so two matches give "X; Y; " from their toString values, and no match gives an
			// empty string.
			if( c.matches(host, filePath) && (isHttps || !c.isSecure()) ){
				cookie = new StringBuffer().append(cookie)
				                .append(c.toString()).append("; ").toString();
			}
		}
		return cookie;
	}
}
