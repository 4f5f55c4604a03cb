/*
 * Tests pin down the grouping check's expected answers and its static set factory, both on
 * a$a$1$a. The check must accept a candidate that holds every group in order, and reject one where
 * a group comes out of order or is missing. Each call of the factory must give a separate set with
 * the same six values.
 */
package com.google.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.Set;
import org.junit.Test;

public class GroupingCheckTest {
  @Test
  public void answersWhetherTheGroupsStandInOrder() {
    a$a$1$a check = new a$a$1$a();
    String[] groups = {"650", "253", "0000"};
    assertTrue(check.a(new a_2(), new j.a_2(), new StringBuilder("650 253 0000"), groups));
    // In the stub f.a, "650" is found at 5, "253" after it at 9, and then "0000" is searched for
    // only from 12. It is not found, so the result is false.
    assertFalse(check.a(new a_2(), new j.a_2(), new StringBuilder("0000 650 253"), groups));
    // The third group "0000" is absent, so this expects every group to be required, not just a
    // prefix of them.
    assertFalse(check.a(new a_2(), new j.a_2(), new StringBuilder("650 253"), groups));
  }

  @Test
  public void givesANewChangeableSetOfSixValues() {
    Set<Integer> first = a$a$1$a.a();
    assertEquals(Set.of(0x2b, 0x2c, 0x31, 0x37, 0x3d, 0x51), first);
    // The first set is emptied before the second call, so the second set having six values shows
    // that calls share no set.
    first.clear();
    Set<Integer> second = a$a$1$a.a();
    assertNotSame(first, second);
    assertEquals(6, second.size());
  }
}
