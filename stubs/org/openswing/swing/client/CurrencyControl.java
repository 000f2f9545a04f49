// Stand-in for OpenSwing, written from the callers of this library: a numeric field for amounts of money.
package org.openswing.swing.client;

public class CurrencyControl extends NumericControl {
}
