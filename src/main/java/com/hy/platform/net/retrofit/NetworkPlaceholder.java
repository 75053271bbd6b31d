/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.hy.platform.net.retrofit;

public class NetworkPlaceholder {
}
