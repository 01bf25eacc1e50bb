// Stand-in for ThinDownloadManager's DefaultRetryPolicy (not served by any registry here): the app
// only creates one with the default settings.
package com.thin.downloadmanager;

/**
 * The library's class holds a timeout, a retry count and a backoff multiplier; this one holds
 * nothing.
 */
public class DefaultRetryPolicy implements RetryPolicy {
}
