/*
 * Declares a Paint subclass that adds no members of its own.
 */
package com.welvevia.kuaiqu.view.drawtool;

import android.graphics.Paint;

public class MyPaint extends Paint {
}
