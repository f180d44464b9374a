/*
 * Mutable pair of double coordinates, passed to ReadRecord.updateLocation.
 */
package com.qihoo360.reader.model;

public class Point2D {
    public double positionX;
    public double positionY;
}
