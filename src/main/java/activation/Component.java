/*
 * Empty package-private interface: it declares no methods, so implementing it requires nothing.
 */
package activation;

interface Component {
}
