/*
 * Behaves exactly like GameServerActivity under a separate class name.
 */
package com.melnodex.child.storyhd.tablet.study;

public class PGameServerActivity extends GameServerActivity {
}
