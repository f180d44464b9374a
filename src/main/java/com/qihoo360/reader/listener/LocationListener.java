package com.qihoo360.reader.listener;

public interface LocationListener {
    /**
     * Receives an untyped payload together with a latitude and longitude pair.
     */
    void onLocation(Object data, double lat, double lon);
}
