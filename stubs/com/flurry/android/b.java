/*
 * Stand-in for the Flurry analytics service's session listener (see a.java): called once a
 * session has started.
 */
package com.flurry.android;

public interface b {
    void a();
}
