/*
 * Declares an empty public class with no fields or methods.
 */
package com.fenlebex.hyperspaceLITE;

public class Aardvark {

}
