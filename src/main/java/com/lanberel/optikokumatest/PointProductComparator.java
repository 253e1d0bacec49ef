package com.lanberel.optikokumatest;

import java.util.Comparator;

import org.opencv.core.Point;

/**
 * Orders points by their x·y product, using integer comparison.
 */
class PointProductComparator implements Comparator<Point> {
    final KameraKullanKilavuzCizgili kamera;

    PointProductComparator(KameraKullanKilavuzCizgili kameraKullanKilavuzCizgili) {
        this.kamera = kameraKullanKilavuzCizgili;
    }

    @Override
    public int compare(Point point, Point point2) {
        // Only x is truncated before multiplying. For (2.7, 3.5): 2 × 3.5 = 7.0, giving 7.
        return Integer.compare((int) ((int) point.x * point.y), (int) ((int) point2.x * point2.y));
    }
}
