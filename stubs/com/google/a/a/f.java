/*
 * Stand-in for a class of the bundled, name-obfuscated library of which only a$a$1$a is in this
 * code: the grouping check and the interface of its variants.
 */
package com.google.a.a;

public class f {
  interface a_2 {
    boolean a(com.google.a.a.a_2 c, j.a_2 token, StringBuilder sb, String[] params);
  }

  /**
   * Whether the candidate in sb holds each group of params, in their order, each after the one
   * before.
   */
  static boolean a(com.google.a.a.a_2 c, j.a_2 token, StringBuilder sb, String[] params) {
    int from = 0;
    for (String group : params) {
      int at = sb.indexOf(group, from);
      if (at < 0) {
        return false;
      }
      from = at + group.length();
    }
    return true;
  }
}
