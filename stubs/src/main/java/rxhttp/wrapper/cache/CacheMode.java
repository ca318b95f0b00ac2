/** Stand-in for rxhttp's CacheMode (not served here): the one mode used, request the network and read the cache when it fails. */
package rxhttp.wrapper.cache;

public enum CacheMode {
    REQUEST_NETWORK_FAILED_READ_CACHE
}
