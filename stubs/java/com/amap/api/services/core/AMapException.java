// Stand-in for the AMap search SDK (a map service, not rebuilt): answers only from its arguments.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public AMapException(String message) {
        super(message);
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
