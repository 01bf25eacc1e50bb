// Stand-in for ThinDownloadManager's RetryPolicy (not served by any registry here): the app only
// holds one in a field, so the type has no members.
package com.thin.downloadmanager;

/**
 * The library's interface declares timeout, retry-count and retry methods; this stub declares
 * none.
 */
public interface RetryPolicy {
}
