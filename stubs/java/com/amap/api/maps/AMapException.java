// Stand-in for the AMap map SDK (a map renderer, not rebuilt): plain objects, no drawing.
package com.amap.api.maps;

public class AMapException extends Exception {
    public AMapException(String message) {
        super(message);
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
