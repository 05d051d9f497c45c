/*
 * Closes a Closeable if non-null; an IOException from close is printed, not rethrown.
 */
package com.evrania.sdk.common.utils;

import java.io.Closeable;
import java.io.IOException;

public class IOUtil {

    public static void closeStream(Closeable stream){				
		if (null != stream) {	
			try {
				stream.close();
			} catch (IOException err) {
				err.printStackTrace();
			}
		}
	}
}
