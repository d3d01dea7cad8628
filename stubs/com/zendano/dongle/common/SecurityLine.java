/* Stand-in for one line of dongle data, which can't be had here: no such line is ever found. */
package com.zendano.dongle.common;

public class SecurityLine {
}
