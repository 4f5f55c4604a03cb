/*
 * Forwards each f.a_2 call unchanged to the static f.a, and supplies a fixed set of integer codes.
 */
package com.google.a.a;

import java.util.HashSet;
import java.util.Set;

public class a$a$1$a implements f.a_2 {
  @Override
  public boolean a(a_2 c, j.a_2 token, StringBuilder sb, String[] params) {
    return f.a(c, token, sb, params);
  }

  /**
   * Each call builds a new mutable set holding the six listed values.
   */
  static Set<Integer> a() {
    Set<Integer> out = new HashSet<>(8);
    int[] values = {0x2b, 0x2c, 0x31, 0x37, 0x3d, 0x51};
    for (int value : values) {
      out.add(value);
    }
    return out;
  }

  public a$a$1$a() {
  }

  a$a$1$a(a_2$a_3$1 outer) {
  }

  a_2$a_3$1 a;
}
