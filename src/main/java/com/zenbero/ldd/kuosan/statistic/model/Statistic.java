/*
 * Empty serializable type with no fields or methods.
 */
package com.zenbero.ldd.kuosan.statistic.model;

import java.io.Serializable;

public class Statistic implements Serializable {
}
