/*
 * Host, port and path stored as strings, all null until assigned.
 */
package unnamed;

public class ServerInfo {
   public String path;
   public String host;
   public String port;

}
