/*
 * Receives the angle ClockView computes after each touch event.
 */
package com.belbevan.dolphin.view;

public interface DegreeChangeListener {
    public void onDegreeChanged(int degree);
}
