/*
 * Sorts OpenCV points by multiplying each point's coordinates, so (1,10) with product 10 sorts
 * after (2,3) with product 6.
 */
package com.lanberel.optikokumatest;

import java.util.Comparator;

import org.opencv.core.Point;

/**
 * Orders points by their x·y product.
 */
class PointProductComparator implements Comparator<Point> {

    @Override
    public int compare(Point point, Point point2) {
        return Double.compare(point.x * point.y, point2.x * point2.y);
    }
}
