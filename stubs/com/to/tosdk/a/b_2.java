// Stand-in for the TOSDK ad base type (not served by Maven Central).
package com.to.tosdk.a;

public class b_2 {
}
