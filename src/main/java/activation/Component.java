package activation;

/** Marks the parts of the activation library (HttpClient, ListItem). */
interface Component {
}
