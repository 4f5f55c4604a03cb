/*
 * Stand-in for a class of the bundled, name-obfuscated library of which only a$a$1$a is in this
 * code; the grouping check takes its a_2 but needs nothing from it.
 */
package com.google.a.a;

public class j {
  public static class a_2 {
  }
}
