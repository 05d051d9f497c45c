// Stand-in for the Facebook SDK's HttpMethod: the methods the Graph requests use.
package com.facebook;

public enum HttpMethod {
	GET,
	DELETE
}
