// Stand-in for the TOSDK load callback (not served by Maven Central).
package com.to.tosdk.a;

public interface a_2<T> {
    /** Loaded. */
    void a(T ad);

    /** Failed. */
    void a(String error);
}
