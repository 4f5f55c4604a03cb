/*
 * Stand-in for a class of the bundled, name-obfuscated library of which only a$a$1$a is in this
 * code: the outer object that a$a$1$a can be made with.
 */
package com.google.a.a;

class a_2$a_3$1 {
}
