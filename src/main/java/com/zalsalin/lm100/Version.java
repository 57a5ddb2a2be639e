/*
 * Holds version constants; the private constructor blocks instances.
 */
package com.zalsalin.lm100;

public class Version {
        public static final String VERSION     = "v0.1.0.0";
        public static final String CHANGE      = "$Change: 64683 $";

        // Prevent Instantiation
        private Version() { }
}
