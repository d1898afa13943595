/*
 * Stand-in for the Youmi ad SDK's banner sizes: only the size the reader asks for.
 */
package net.youmi.android.diy.banner;

public enum DiyAdSize {
	SIZE_MATCH_SCREENx32
}
